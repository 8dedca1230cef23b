/*
 * Handles a host-check result by toasting a reported exception, or else by pointing
 * ApiConfig.BASE_URL at a non-empty host. In both cases the wrapped StringCallback then succeeds.
 */
package com.cyvifen;

import android.text.TextUtils;

import com.cyvifen.sdk.open.CyvifenLog;

public class CheckHostCallback implements ApiResultListener {
    public final StringCallback callback;

    public CheckHostCallback(OrderManager orderManager, StringCallback callback) {
        this.callback = callback;
    }

    public void onHostChecked(String host, Exception exc) {
        if (exc != null) {
            SdkUtils.toastOnMainThread(exc.getMessage());
        } else {
            CyvifenLog.dLog("RequestManager", "CheckHost->" + host);
            if (!TextUtils.isEmpty(host)) {
                ApiConfig.BASE_URL = "https://api." + host + "/";
            }
        }
        // This also runs after an error, so the caller carries on with the previous BASE_URL.
        this.callback.onSuccess("");
    }
}
