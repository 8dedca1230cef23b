/*
 * Default ISdkListener in which each callback only records its own name with ApiStatusChecker. A
 * game can subclass it and override the callbacks it needs. An override that does not call super
 * leaves that callback's name unrecorded.
 */
package com.cyvifen.sdk.open;

import com.cyvifen.ApiStatusChecker;
import com.cyvifen.sdk.interfaces.ISdkListener;

public class SDKListener implements ISdkListener {
  public void onInitResult(InitResult initResult) {
    ApiStatusChecker.getInstance().recordCall("onInitResult");
  }
  
  public void onAuthResult(LoginResult loginResult) {
    ApiStatusChecker.getInstance().recordCall("onAuthResult");
  }
  
  public void onSubmitRole(int status, String message) {
    ApiStatusChecker.getInstance().recordCall("onSubmitRole");
  }
  
  public void onPayResult(PayResult payResult) {
    ApiStatusChecker.getInstance().recordCall("onPayResult");
  }
  
  public void onLogout() {
    ApiStatusChecker.getInstance().recordCall("onLogout");
  }
  
  public void onExitResult() {
    ApiStatusChecker.getInstance().recordCall("onExitResult");
  }
  
  public void onResult(int code, String message) {
    ApiStatusChecker.getInstance().recordCall("onResult");
  }
  
  public SDKListener() {}
}
