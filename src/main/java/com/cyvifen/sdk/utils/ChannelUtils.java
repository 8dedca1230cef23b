/*
 * Static helpers for the SDK's channel layer: reading manifest metadata and resource IDs, building
 * request signatures, and posting role data to the server. getRequestSign gathers device fields
 * from DeviceParams and the login result from CyvifenSDK, merges the caller's parameters and hands
 * the map to EncryptUtils.sign. getSubmitRoleSign posts role data only when a login result exists,
 * and passes a successful reply to a SignCallBack. Lookups mostly return "" instead of null, but
 * getActivityMetaData can return null and getValueFromJson throws on bad JSON.
 */
package com.cyvifen.sdk.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.cyvifen.ApiConfig;
import com.cyvifen.DeviceParams;
import com.cyvifen.HttpClient;
import com.cyvifen.OrderManager;
import com.cyvifen.SdkUtils;
import com.cyvifen.CyvifenGlobal;
import com.cyvifen.SignResponseHandler;
import com.cyvifen.StringCallback;
import com.cyvifen.sdk.open.LoginResult;
import com.cyvifen.sdk.open.CyvifenSDK;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ChannelUtils {
  public static HashMap<String, String> getCommonParams(){

    return DeviceParams.getParams();
  }

  public static String getMetaData(Context context, String field) {
    try {
      ApplicationInfo appInfo= context.getPackageManager()
        .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
      // Non-string metadata values, such as integers or booleans declared in the manifest, become
      // text through the concatenation with "".
      if (appInfo.metaData != null && appInfo.metaData.containsKey(field)) {
        Object value = appInfo.metaData.get(field);
        return value + "";
      }
    } catch (Exception e) {
      // Any failure is printed and falls through to "", so callers cannot tell a missing key from
      // an error.
      e.printStackTrace();
    }
    return "";
  }


  /**
   * 获取包含指定键的 Activity 元数据值。
   *
   * 此方法尝试从指定的 Activity 的元数据中获取与给定键关联的值。
   *
   * @param context 上下文，用于获取应用程序包管理器以检索活动信息。
   * @param activityClass 需要检查元数据的活动类
   * @param metaDataKey 要检索的元数据键
   * @return 如果该 Activity 有元数据，则返回该键对应的值（键不存在时为 null）；否则返回空字符串。
   */
  public static String getActivityMetaData(Context context, Class<?> activityClass, String metaDataKey) {
    try {
      ComponentName name = new ComponentName(context, activityClass);
      Bundle metaData = context.getPackageManager().getActivityInfo(name, PackageManager.GET_META_DATA).metaData;
      if (metaData != null) {
          // Bundle.getString also returns null when the key holds a non-string value, so callers
          // must handle null as well as "".
          return metaData.getString(metaDataKey);
      }
    } catch (PackageManager.NameNotFoundException e) {
    }
    return "";

  }

  /**
   * 根据资源类型和资源名称获取资源 ID。
   *
   * @param context 上下文对象，用于获取应用程序资源。
   * @param resourceType 资源的类型，例如 "drawable"、"string" 等。
   * @param resourceName 资源的名称。
   * @return 返回资源 ID，如果找不到资源则返回 0。
   */
  public static int getIdByName(Context context, String resourceType, String resourceName) {
    return context.getResources().getIdentifier(resourceName, resourceType, context.getPackageName());
  }


  /**
   * 获取样式ID
   *
   * 本方法根据给定的样式名称查询应用程序的资源，获取对应的样式资源ID
   *
   * @param context 上下文对象，用于获取应用程序资源
   * @param styleName 样式的名称，用于在资源中定位对应的样式
   * @return 返回样式资源的ID，如果找不到对应的样式，则返回0
   */
  public static int getStyleId(Context context, String styleName) {
    return context.getResources().getIdentifier(styleName, "style", context.getPackageName());
  }


  /**
   * 生成请求签名值
   *
   * 这个方法用于生成请求参数的签名值
   *
   * @param extraParams 需要额外添加的签名参数
   * @return 返回生成的签名值
   */
  public static String getRequestSign(Map<String, String> extraParams) {
    // The device fields below come from DeviceParams, so it is initialised from the SDK's current
    // activity when the game id is still empty.
    if (TextUtils.isEmpty(DeviceParams.gameId)) {
      DeviceParams.initParams(CyvifenSDK.getInstance().getActivity(), CyvifenGlobal.params);
    }

    HashMap<String, String> commonSignParams = new HashMap<>();
    commonSignParams.put("game_id", DeviceParams.gameId);
    commonSignParams.put("channel_id", DeviceParams.clientId);
    commonSignParams.put("imei", DeviceParams.imei);

    LoginResult loginResult = CyvifenSDK.getInstance().getLoginResult();
    // channel_uid is signed only for a login result with a non-null token.
    if(loginResult != null && loginResult.getToken() != null){
      commonSignParams.put("channel_uid", loginResult.getClient_uid());
    }
    // Caller entries are merged last, so an extra key such as "game_id" replaces the common value.
    commonSignParams.putAll(extraParams);
    Map<String, String> params = SdkUtils.sortParams(commonSignParams);
    // EncryptUtils.sign sorts the map again and appends the app key before hashing.
    return EncryptUtils.sign(params);
  }


  /**
   * 向服务端上报角色信息并获取签名，未登录时不做处理
   */
  public static void getSubmitRoleSign(Map<String, String> roleParams, String submitEvent,final SignCallBack callBack) {
    OrderManager orderManager = OrderManager.getInstance();
    StringCallback signCallback = new StringCallback() {
      @Override
      public void onFailed(String msg) {
        // A failure only shows a toast; callBack is never invoked, so callers must not wait on it
        // for errors.
        SdkUtils.toastOnMainThread("获取签名失败->" + msg);
      }

      @Override
      public void onSuccess(String msg) {
        callBack.onSuccess(msg);
      }
    };
    // Without a login result no request is sent and neither callback fires.
    if (CyvifenSDK.getInstance().getLoginResult() != null) {
      HashMap<String, String> params = DeviceParams.getParams();
      // The submitEvent argument travels under role_id, while the whole role map is sent as one
      // JSON string in extension.
      params.put("role_id", submitEvent);
      params.put("extension", SdkUtils.mapToJson(roleParams));
      Map<String, String> requestParams = SdkUtils.signParams(params);
      HttpClient.getInstance().post(ApiConfig.BASE_URL + "unite/ChannelRoleUp", requestParams, new SignResponseHandler(orderManager, signCallback), true);
    }
  }

  public interface SignCallBack {
    //获取上报签名成功
    void onSuccess(String sign);
  }

  public static String getValueFromJson(String key, String data) {
    try {
      JSONObject json = new JSONObject(data);
      // A missing key gives ""; getString turns non-string values such as numbers into text.
      return json.has(key) ? json.getString(key) : "";
    } catch (JSONException e) {
      // Malformed JSON is rethrown unchecked, so callers get a RuntimeException rather than an
      // empty result.
      throw new RuntimeException(e);
    }
  }
}
