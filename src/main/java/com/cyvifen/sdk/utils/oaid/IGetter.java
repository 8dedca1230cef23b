package com.cyvifen.sdk.utils.oaid;

/**
 * Callback for IOAID.doGet: success delivers the OAID, failure delivers the exception.
 */
public interface IGetter {
  /**
   * 获取 OAID 成功时调用
   *
   * @param oaid 获取到的 OAID
   */
  void onOAIDGetComplete(String oaid);

  /**
   * 获取 OAID 失败时调用
   *
   * @param error 获取 OAID 期间产生的异常
   */
  void onOAIDGetError(Exception error);
}
