/*
 * Base for a channel SDK adapter. init stores the activity, registers listeners, and then
 * initializes with the global CyvifenGlobal.params. Subclasses supply login, pay, role submission,
 * logout and exit.
 */
package com.cyvifen.sdk.open;

import android.app.Activity;

import com.cyvifen.CyvifenGlobal;

public abstract class BaseChannelSdk {
  public static BaseChannelSdk instance;
  
  public Activity mActivity;
  
  public void identify() {}
  
  public abstract void exit();
  
  /**
   * Both checks default to true; subclasses can override them.
   */
  public boolean isIdentify() {
    return true;
  }
  
  public boolean isAdult() {
    return true;
  }
  
  public void init(Activity activity) {
    this.mActivity = activity;
    // registerSDKListener runs before initSDK, so listeners are in place before initialization
    // starts.
    registerSDKListener();
    initSDK(activity, CyvifenGlobal.params);
  }
  
  public abstract void initSDK(Activity activity, CyvifenParams params);
  
  public abstract void registerSDKListener();
  
  public abstract void login();
  
  public abstract void pay(CyvifenOrderInfo orderInfo);
  
  public abstract boolean submitExtraData(CyvifenRoleInfo roleInfo);
  
  public abstract void logout();
  
  public String getOrderExtension() {
    return "";
  }
}
