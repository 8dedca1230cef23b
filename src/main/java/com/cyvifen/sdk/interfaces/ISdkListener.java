/*
 * Callbacks the game receives for SDK results: init, login, role submission, payment, logout and
 * exit, plus a generic code-and-message result.
 */
package com.cyvifen.sdk.interfaces;

import com.cyvifen.sdk.open.InitResult;
import com.cyvifen.sdk.open.LoginResult;
import com.cyvifen.sdk.open.PayResult;

public interface ISdkListener {
  void onInitResult(InitResult initResult);
  
  void onAuthResult(LoginResult loginResult);
  
  void onSubmitRole(int code, String message);
  
  void onPayResult(PayResult payResult);
  
  void onLogout();
  
  void onExitResult();
  
  void onResult(int code, String message);
}
