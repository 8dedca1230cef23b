/*
 * Holds only the product name of a payment result handed to the game.
 */
package com.cyvifen.sdk.open;

/**
 * 支付结果，经 SDKListener.onPayResult 交给游戏
 */
public class PayResult {
    public String productName;

    public String getProductName() {
        return this.productName;
    }
}
