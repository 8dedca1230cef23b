package com.cyvifen;

/**
 * 回调接口
 */
public interface OrderCallback {
    /**
     * 请求成功
     * @param orderResult CyvifenOrderResult
     */
    void onSuccess(OrderResult orderResult);

    /**
     * 请求失败
     * @param errorMsg String
     */
    void onFailed(String errorMsg);
}
