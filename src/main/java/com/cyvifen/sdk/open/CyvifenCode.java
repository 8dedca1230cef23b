/*
 * Integer result codes sent with onResult. Each action has a success and failure pair between 1
 * and 12, and 0 stands for no network.
 */
package com.cyvifen.sdk.open;

public class CyvifenCode {
  public static final int CODE_INIT_SUCCESS = 1;
  
  public static final int CODE_INIT_FAIL = 2;
  
  public static final int CODE_LOGIN_SUCCESS = 3;
  
  public static final int CODE_LOGIN_FAIL = 4;
  
  public static final int CODE_LOGOUT_SUCCESS = 5;
  
  public static final int CODE_LOGOUT_FAIL = 6;
  
  public static final int CODE_PAY_SUCCESS = 7;
  
  public static final int CODE_PAY_FAIL = 8;
  
  public static final int CODE_SUBMIT_ROLE_SUCCESS = 9;
  
  public static final int CODE_SUBMIT_ROLE_FAILED = 10;
  
  public static final int CODE_EXIT_SUCCESS = 11;
  
  public static final int CODE_EXIT_FAILED = 12;
  
  /**
   * Zero lies outside the 1–12 pairs, so it can't be mistaken for an action result.
   */
  public static final int CODE_NO_NETWORK = 0;
}
