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
        SupportChecker payHandler = SdkStateHolder.getInstance().payHandler;
        if (payHandler != null && payHandler.isSupportMethod("buy")) {
            float price = Float.valueOf(orderInfo.getPrice());
            int count = Integer.valueOf(orderInfo.getBuyNum());
            SdkStateHolder holder = SdkStateHolder.getInstance();
            String productName = orderInfo.getProductName();
            ReportAdapter statsAdapter = holder.payHandler;
            if (statsAdapter != null) {
                statsAdapter.report(productName, count, price);
            }
        }
        // 上报完成后，继续下单请求
        payHelper.payAdapter.pay(orderInfo);
    }
}
