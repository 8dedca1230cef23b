/* Stand-in for the channel SDK (com.quicksdk), which no registry serves: keeps the order and always answers unpaid. */
package com.quicksdk;

import android.app.Activity;

import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;

public class Payment {
    private static final Payment INSTANCE = new Payment();

    public OrderInfo orderInfo;
    public GameRoleInfo roleInfo;

    public static Payment getInstance() {
        return INSTANCE;
    }

    public void pay(Activity activity, OrderInfo orderInfo, GameRoleInfo roleInfo) {
        this.orderInfo = orderInfo;
        this.roleInfo = roleInfo;
        QuickSDK.getInstance().payNotifier.onFailed(
                orderInfo.cpOrderID, orderInfo.goodsID, orderInfo.extrasParams);
    }
}
