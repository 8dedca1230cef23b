package com.cyvifen.sdk.utils.oaid;

/**
 * Source of an OAID. Callers can check supported() before calling doGet.
 */
public interface IOAID {
  /**
   * 是否支持
   *
   * @return 是否支持
   */
  boolean supported();

  /**
   * 获取 OAID
   *
   * @param callback 结果回调
   */
  void doGet(IGetter callback);
}
