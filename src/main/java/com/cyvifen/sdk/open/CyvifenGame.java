/*
 * Static entry point that the game calls. init hands the activity to CyvifenSDK, and login refuses
 * to run until that init has finished. orderAndPay, submitRoleInfo and logout return silently
 * unless CyvifenSDK reports a login. Actions record their name with ApiStatusChecker and queue a
 * task on the main thread only when SdkManager has a userAdapter. The lifecycle hooks log and then
 * forward to ActivityCallBack in both their Activity and deprecated forms.
 */
package com.cyvifen.sdk.open;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;

import com.cyvifen.ApiConfig;
import com.cyvifen.ApiStatusChecker;
import com.cyvifen.DeviceParams;
import com.cyvifen.ExitTask;
import com.cyvifen.HttpClient;
import com.cyvifen.LoginTask;
import com.cyvifen.LogoutTask;
import com.cyvifen.OrderManager;
import com.cyvifen.OrderPayTask;
import com.cyvifen.PayManager;
import com.cyvifen.RoleDataSubmitTask;
import com.cyvifen.RoleSubmitCallback;
import com.cyvifen.SdkManager;
import com.cyvifen.SdkResultCallback;
import com.cyvifen.SdkUtils;
import com.cyvifen.SupportChecker;
import com.cyvifen.sdk.defaultSdk.ActivityCallBack;

import java.util.HashMap;
import java.util.Map;

public class CyvifenGame {
  public static final String TAG = "CyvifenGame";
  
  public static void init(Activity activity) {
    // A null activity fails here, before anything reaches CyvifenSDK.
    if (activity == null)
      throw new NullPointerException("activity can't be null!"); 
    CyvifenLog.dLog("CyvifenGame", "init");
    CyvifenSDK.getInstance().init(activity);
  }
  
  public static boolean isLogin() {
    return CyvifenSDK.getInstance().isLogin();
  }
  
  public static void login() {
    // Before init finishes, login shows a toast and returns without recording the call.
    if (!CyvifenSDK.getInstance().isInitFinish) {
      SdkUtils.toastOnMainThread("SDK尚未初始化");
      return;
    } 
    CyvifenLog.dLog("CyvifenGame", "login");
    SdkManager sdkManager = SdkManager.getInstance();
    // The call is recorded before the userAdapter check, so it counts even when no LoginTask is
    // queued.
    ApiStatusChecker.getInstance().recordCall("login");
    CyvifenSDK.getInstance().checkNotice("2");
    if (sdkManager.userAdapter != null)
      CyvifenSDK.getInstance().runOnMainThread(new LoginTask(sdkManager)); 
  }
  
  /**
   * orderInfo must be non-null because toString is called on it for the log. When checkOrderInfo()
   * returns false, nothing is queued.
   */
  public static void orderAndPay(CyvifenOrderInfo orderInfo) {
    if (!isLogin())
      return; 
    CyvifenLog.dLog("CyvifenGame", "orderAndPay->" + orderInfo.toString());
    PayManager payManager = PayManager.getInstance();
    if (orderInfo.checkOrderInfo())
      CyvifenSDK.getInstance().runOnMainThread(new OrderPayTask(payManager, orderInfo)); 
  }
  
  /**
   * Two independent paths, and both can run. The first is a signed POST to unite/RoleLogUp, made
   * only when a login result exists. The second is a channel task, queued only when the adapter
   * supports "submitExtraData".
   */
  public static void submitRoleInfo(CyvifenRoleInfo roleInfo) {
    if (!isLogin())
      return; 
    CyvifenLog.dLog("CyvifenGame", "submitRoleInfo->" + roleInfo.toString());
    SdkManager sdkManager = SdkManager.getInstance();
    if (roleInfo.checkRoleInfo()) {
      ApiStatusChecker.getInstance().recordCall("submitExtraData");
      OrderManager orderManager = OrderManager.getInstance();
      SdkResultCallback sdkResultCallback = new SdkResultCallback(sdkManager);
      if (CyvifenSDK.getInstance().getLoginResult() != null) {
        HashMap<String, String> params = DeviceParams.getParams();
        // Role fields are added after the device parameters, so a role field replaces a device
        // parameter that has the same key.
        params.putAll(roleInfo.toMap());
        // Signing comes last, over the combined map, so every field has to be in place before this
        // call.
        Map<String, String> requestParams = SdkUtils.signParams(params);
        HttpClient.getInstance().post(ApiConfig.BASE_URL + "unite/RoleLogUp", requestParams, new RoleSubmitCallback(orderManager, sdkResultCallback), true);
      } 
      SupportChecker userAdapter = sdkManager.userAdapter;
      if (userAdapter != null && userAdapter.isSupportMethod("submitExtraData"))
        CyvifenSDK.getInstance().runOnMainThread(new RoleDataSubmitTask(sdkManager, roleInfo)); 
    } 
  }
  
  public static void logout() {
    if (!isLogin())
      return; 
    CyvifenLog.dLog("CyvifenGame", "logout");
    SdkManager sdkManager = SdkManager.getInstance();
    ApiStatusChecker.getInstance().recordCall("logout");
    if (sdkManager.userAdapter != null)
      CyvifenSDK.getInstance().runOnMainThread(new LogoutTask(sdkManager)); 
  }
  
  /**
   * exit needs neither init nor login. "exit" is recorded before checkAllApis runs, so exit itself
   * counts as called.
   */
  public static void exit() {
    CyvifenLog.dLog("CyvifenGame", "exit");
    SdkManager sdkManager = SdkManager.getInstance();
    ApiStatusChecker.getInstance().recordCall("exit");
    // in check mode, warn instead of exiting while required APIs were never called
    if (ApiStatusChecker.shouldSkipCheck() && !ApiStatusChecker.getInstance().checkAllApis()) {
      SdkUtils.logDebugOnMainThread("API错误提示", "存在部分重要接口没调用，用“接口检查”为关键字查看打印日志！");
    } else if (sdkManager.userAdapter != null) {
      CyvifenSDK.getInstance().runOnMainThread(new ExitTask(sdkManager));
    } 
  }
  
  public static void setSDKListener(SDKListener sdkListener) {
    // A null listener fails here instead of being stored in CyvifenSDK.
    if (sdkListener == null)
      throw new NullPointerException("SDKListener can't be null!"); 
    CyvifenLog.dLog("CyvifenGame", "setSDKListener");
    CyvifenSDK.getInstance().setSDKListener(sdkListener);
  }
  
  /**
   * Each hook below only logs and calls the ActivityCallBack method with the same name and
   * arguments.
   */
  @Deprecated
  public static void onCreate() {
    CyvifenLog.dLog("CyvifenGame", "onCreate");
    ActivityCallBack.getInstance().onCreate();
  }
  
  public static void onCreate(Activity activity) {
    CyvifenLog.dLog("CyvifenGame", "onCreate");
    ActivityCallBack.getInstance().onCreate(activity);
  }
  
  @Deprecated
  public static void onStart() {
    CyvifenLog.dLog("CyvifenGame", "onStart");
    ActivityCallBack.getInstance().onStart();
  }
  
  public static void onStart(Activity activity) {
    CyvifenLog.dLog("CyvifenGame", "onStart");
    ActivityCallBack.getInstance().onStart(activity);
  }
  
  @Deprecated
  public static void onResume() {
    CyvifenLog.dLog("CyvifenGame", "onResume");
    ActivityCallBack.getInstance().onResume();
  }
  
  public static void onResume(Activity activity) {
    CyvifenLog.dLog("CyvifenGame", "onResume");
    ActivityCallBack.getInstance().onResume(activity);
  }
  
  public static void onNewIntent(Activity activity, Intent intent) {
    CyvifenLog.dLog("CyvifenGame", "onNewIntent");
    ActivityCallBack.getInstance().onNewIntent(activity, intent);
  }
  
  @Deprecated
  public static void onNewIntent(Intent intent) {
    CyvifenLog.dLog("CyvifenGame", "onNewIntent");
    ActivityCallBack.getInstance().onNewIntent(intent);
  }
  
  public static void onConfigurationChanged(Activity activity, Configuration newConfig) {
    CyvifenLog.dLog("CyvifenGame", "onConfigurationChanged");
    ActivityCallBack.getInstance().onConfigurationChanged(activity, newConfig);
  }
  
  @Deprecated
  public static void onConfigurationChanged(Configuration newConfig) {
    CyvifenLog.dLog("CyvifenGame", "onConfigurationChanged");
    ActivityCallBack.getInstance().onConfigurationChanged(newConfig);
  }
  
  public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    CyvifenLog.dLog("CyvifenGame", "onActivityResult");
    ActivityCallBack.getInstance().onActivityResult(activity, requestCode, resultCode, data);
  }
  
  @Deprecated
  public static void onActivityResult(int requestCode, int resultCode, Intent data) {
    CyvifenLog.dLog("CyvifenGame", "onActivityResult");
    ActivityCallBack.getInstance().onActivityResult(requestCode, resultCode, data);
  }
  
  public static void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
    CyvifenLog.dLog("CyvifenGame", "onRequestPermissionsResult");
    ActivityCallBack.getInstance().onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
  }
  
  @Deprecated
  public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    CyvifenLog.dLog("CyvifenGame", "onRequestPermissionsResult");
    ActivityCallBack.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
  }
  
  public static void onPause(Activity activity) {
    CyvifenLog.dLog("CyvifenGame", "onPause");
    ActivityCallBack.getInstance().onPause(activity);
  }
  
  @Deprecated
  public static void onPause() {
    CyvifenLog.dLog("CyvifenGame", "onPause");
    ActivityCallBack.getInstance().onPause();
  }
  
  public static void onStop(Activity activity) {
    CyvifenLog.dLog("CyvifenGame", "onStop");
    ActivityCallBack.getInstance().onStop(activity);
  }
  
  @Deprecated
  public static void onStop() {
    CyvifenLog.dLog("CyvifenGame", "onStop");
    ActivityCallBack.getInstance().onStop();
  }
  
  public static void onRestart(Activity activity) {
    CyvifenLog.dLog("CyvifenGame", "onRestart");
    ActivityCallBack.getInstance().onRestart(activity);
  }
  
  @Deprecated
  public static void onRestart() {
    CyvifenLog.dLog("CyvifenGame", "onRestart");
    ActivityCallBack.getInstance().onRestart();
  }
  
  public static void onDestroy(Activity activity) {
    CyvifenLog.dLog("CyvifenGame", "onDestroy");
    ActivityCallBack.getInstance().onDestroy(activity);
  }
  
  @Deprecated
  public static void onDestroy() {
    CyvifenLog.dLog("CyvifenGame", "onDestroy");
    ActivityCallBack.getInstance().onDestroy();
  }
  
  public static void onBackPressed(Activity activity) {
    CyvifenLog.dLog("CyvifenGame", "onBackPressed");
    ActivityCallBack.getInstance().onBackPressed(activity);
  }
  
  @Deprecated
  public static void onBackPressed() {
    CyvifenLog.dLog("CyvifenGame", "onBackPressed");
    ActivityCallBack.getInstance().onBackPressed();
  }
}
