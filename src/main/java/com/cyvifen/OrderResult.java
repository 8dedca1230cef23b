/*
 * Plain data holder for an order request's result, as handed to OrderCallback.onSuccess. Every
 * field is public and unset except extension, which starts as an empty string, while payWay
 * defaults to 0. toString labels some fields with snake_case names.
 */
package com.cyvifen;

public class OrderResult {
    public String order;
    public String extension;
    public String callBack;
    public String productPrice;
    public String productCount;
    public String notifyUrl;
    public int payWay;
    public String webChannelUrl;

    public OrderResult() {
        this.extension = "";
    }

    @Override
    public String toString() {
        return "CyvifenOrderResult{" +
                "order='" + order + '\'' +
                ", extension='" + extension + '\'' +
                ", callBack='" + callBack + '\'' +
                ", product_price='" + productPrice + '\'' +
                ", product_count='" + productCount + '\'' +
                ", notifyUrl='" + notifyUrl + '\'' +
                ", payWay=" + payWay +
                ", url_web_channel='" + webChannelUrl + '\'' +
                '}';
    }
}
