/*
 * Default payment handler. When a user is logged in with a token and the order is not null, it
 * stores the order on the DefaultSdk singleton and computes the total. It then opens
 * CyvifenGameActivity on the bundled pay-center page and expects the result through
 * startActivityForResult. A missing login or a null order only shows a toast.
 */
package com.cyvifen;

import android.content.Intent;

import com.cyvifen.sdk.defaultSdk.CyvifenGameActivity;
import com.cyvifen.sdk.open.LoginResult;
import com.cyvifen.sdk.open.CyvifenOrderInfo;
import com.cyvifen.sdk.open.CyvifenSDK;

import java.math.BigDecimal;

/**
 * SDK 默认的支付对象
 */
public class DefaultPayment implements PayAdapter {

    @Override
    public boolean isSupportMethod(String methodName) {
        // Reports every method name as supported.
        return true;
    }

    @Override
    public void pay(CyvifenOrderInfo productInfo) {
        DefaultSdk sdk = DefaultSdk.getInstance();
        LoginResult loginResult = CyvifenSDK.getInstance().getLoginResult();
        if (loginResult != null && loginResult.getToken() != null) {
            if (productInfo == null) {
                SdkUtils.toastOnMainThread("支付数据为空，请检查数据");
            } else {
                sdk.orderInfo = productInfo;
                // Total is the unit price times buyNum; for example, price "6.00" and buyNum "3"
                // give 18.00. A non-numeric price or buyNum throws NumberFormatException here.
                BigDecimal price = new BigDecimal(productInfo.getPrice()).multiply(BigDecimal.valueOf(Integer.parseInt(sdk.orderInfo.getBuyNum())));
                Intent intent = new Intent(sdk.activity, CyvifenGameActivity.class);
                intent.putExtra("url", "file:///android_asset/septemsdk/html/payCenter.html");
                intent.putExtra("price", "" + price);
                intent.putExtra("payParams", sdk.orderInfo);
                intent.putExtra("subject", productInfo.getProductDesc());
                intent.putExtra("account", productInfo.getRoleName());
                // Request code 121 marks this pay flow when the activity result comes back.
                sdk.activity.startActivityForResult(intent, 121);
            }
        } else {
            SdkUtils.toastOnMainThread("还没登陆，请先登陆");
        }
    }
}
