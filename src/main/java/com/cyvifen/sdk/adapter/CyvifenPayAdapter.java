/*
 * Base for channel payment adapters: it keeps the host Activity and a channel SDK, and hands each
 * order to that SDK once a network check passes.
 */
package com.cyvifen.sdk.adapter;

import android.app.Activity;

import com.cyvifen.PayAdapter;
import com.cyvifen.sdk.open.BaseChannelSdk;
import com.cyvifen.sdk.open.CyvifenOrderInfo;
import com.cyvifen.SdkUtils;

public abstract class CyvifenPayAdapter implements PayAdapter {
    public Activity mActivity;
    public BaseChannelSdk mChannelSdk;

    public CyvifenPayAdapter(Activity activity){
        mActivity = activity;
    }

    @Override
    public boolean isSupportMethod(String method) {
        // Accepts every method name. A subclass overrides this to narrow it.
        return true;
    }

    public String getOrderExtension() {
        return "";
    }

    @Override
    public void pay(CyvifenOrderInfo info) {
        // With no network a toast is shown and the order never reaches mChannelSdk. mChannelSdk
        // must be assigned before this runs.
        if (!SdkUtils.isNetworkAvailable(mActivity)){
            SdkUtils.toastOnMainThread("网络异常，请检查网络连接");
            return;
        }
        mChannelSdk.pay(info);
    }
}
