/*
 * Holds the single pay adapter for the current channel. initAdapter picks DefaultPayment for
 * channel "1" and otherwise loads a plugin implementation through SdkUtils.createPluginInstance.
 * When no plugin instance is created it falls back to DefaultPayment, so after initAdapter
 * payAdapter is never null.
 */
package com.cyvifen;

import android.app.Activity;

import com.cyvifen.sdk.adapter.CyvifenPayAdapter;
import com.cyvifen.sdk.open.CyvifenSDK;

/**
 * <b>持有当前渠道的 {@link PayAdapter} </b><br>
 */
public class PayManager {

    public static PayManager instance;

    public PayAdapter payAdapter;

    public static PayManager getInstance() {
        if (instance == null) {
            instance = new PayManager();
        }
        return instance;
    }

    public void initAdapter() {
        // 聚合渠道
        if (CyvifenGlobal.params.getCurrChannel().equals("1")) {
            payAdapter = new DefaultPayment();
        } else {
            Activity activity = CyvifenSDK.getInstance().getActivity();
            payAdapter = SdkUtils.createPluginInstance(activity, PayAdapter.class, CyvifenPayAdapter.class);
            if (payAdapter == null) {
                payAdapter = new DefaultPayment();
            }
        }


    }
}
