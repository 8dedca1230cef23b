/*
 * Runnable that reports a purchase to the report handler when one exists and supports "buy", and
 * then always calls pay on the manager's adapter with the same order.
 */
package com.cyvifen;

import com.cyvifen.sdk.open.CyvifenOrderInfo;

public class PayDispatchTask implements Runnable {
    public final PayManager payHelper;
    public final CyvifenOrderInfo orderInfo;


    public PayDispatchTask(PayManager payHelper, CyvifenOrderInfo data) {
        this.payHelper = payHelper;
        this.orderInfo = data;
    }

    @Override
    public void run() {
        // 尝试上报支付统计
        ReportAdapter payHandler = SdkStateHolder.getInstance().payHandler;
        if (payHandler != null && payHandler.isSupportMethod("buy")) {
            float price = Float.valueOf(orderInfo.getPrice());
            int count = Integer.valueOf(orderInfo.getBuyNum());
            payHandler.report(orderInfo.getProductName(), count, price);
        }
        // 上报完成后，继续下单请求
        payHelper.payAdapter.pay(orderInfo);
    }
}
