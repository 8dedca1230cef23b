/*
 * Payment adapter that sets the shared YouJiaQuickSdk instance as its channel SDK when it is
 * constructed.
 */
package com.cyvifen.channel;

import android.app.Activity;

import com.cyvifen.sdk.adapter.CyvifenPayAdapter;

/**
 * @description: Quick支付
 */
public class YouJiaQuickPay extends CyvifenPayAdapter {
    public YouJiaQuickPay(Activity activity) {
        super(activity);
        mChannelSdk = YouJiaQuickSdk.getInstance();
    }
}
