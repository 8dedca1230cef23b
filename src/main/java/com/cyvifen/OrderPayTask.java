/*
 * Starts a purchase: records the call, then routes it by channel. For channel 1 the game's order
 * info goes straight to the pay adapter on the main thread. For any other channel the order is
 * first submitted to the backend, and the returned order id, price, count, pay way, extension,
 * callback and notify URL are merged into the same order info. It then opens the returned web
 * payment page in CyvifenGameActivity when one is given, or dispatches to the pay adapter
 * otherwise. A failed submission only shows the error as a toast.
 */
package com.cyvifen;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.cyvifen.sdk.defaultSdk.CyvifenGameActivity;
import com.cyvifen.sdk.open.CyvifenLog;
import com.cyvifen.sdk.open.CyvifenOrderInfo;
import com.cyvifen.sdk.open.CyvifenSDK;

/**
 * <b> 提交至后台生成订单ID，并构造下单参数。 </b> <br>
 */
public class OrderPayTask implements Runnable {
    public final CyvifenOrderInfo orderInfo;

    public OrderPayTask(PayManager manager, CyvifenOrderInfo params) {
        this.orderInfo = params;
    }

    @Override
    public void run() {
        ApiStatusChecker.getInstance().recordCall("orderAndPay");
        // 检测支付渠道，如果是聚合渠道，走chl=1的逻辑
        if (Integer.parseInt(CyvifenGlobal.params.getCurrChannel()) == 1) {
            CyvifenLog.eLog("聚合渠道，弹出聚合支付");
            PayManager payManager = PayManager.getInstance();
            // Without a pay adapter the request is dropped with no message to the player.
            if (payManager.payAdapter != null) {
                CyvifenSDK.getInstance().runOnMainThread(new PayDispatchTask(payManager, orderInfo));
            }
            return;
        }
        OrderManager.getInstance().submitOrder(orderInfo, new OrderCallback() {
            @Override
            public void onSuccess(OrderResult result) {
                // 合并一些必传参数，一个接口，适配游戏传过来的参数
                orderInfo.setOrderID(result.order);
                orderInfo.setPrice(result.productPrice);
                orderInfo.setBuyNum(result.productCount);
                orderInfo.setPayWay(result.payWay + "");
                orderInfo.setExtension(result.extension);
                // The extension map is replaced only for a non-empty extension, so an empty one
                // keeps whatever map the order info already had.
                if (!TextUtils.isEmpty(result.extension)) {
                    orderInfo.setExtensionMap(SdkUtils.jsonToMap(result.extension));
                }
                orderInfo.setCallBack(result.callBack);
                // An empty notifyUrl from the backend keeps the notify URL the game supplied.
                if (!TextUtils.isEmpty(result.notifyUrl)) {
                    orderInfo.setPayNotifyUrl(result.notifyUrl);
                }
                if (!TextUtils.isEmpty(result.webChannelUrl)) {
                    Activity activity = CyvifenSDK.getInstance().getActivity();
                    Intent intent = new Intent(activity, CyvifenGameActivity.class);
                    intent.putExtra("url", result.webChannelUrl);
                    // The merged order goes to the web payment page as the payParams extra.
                    intent.putExtra("payParams", orderInfo);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    activity.startActivity(intent);
                } else {
                    PayManager payManager = PayManager.getInstance();
                    if (payManager.payAdapter != null) {
                        // Same dispatch as the channel 1 branch, but with the order info now
                        // carrying the backend's values.
                        CyvifenSDK.getInstance().runOnMainThread(new PayDispatchTask(payManager, orderInfo));
                    }
                }
            }
            @Override
            public void onFailed(String error) {
                SdkUtils.toastOnMainThread(error);
            }
        });
    }
}
