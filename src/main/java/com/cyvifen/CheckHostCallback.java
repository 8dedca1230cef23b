package com.cyvifen;

import android.text.TextUtils;

import com.cyvifen.sdk.open.CyvifenLog;

/**
 * Always reports success, even on error, so callers continue with the current BASE_URL.
 */
public class CheckHostCallback implements ApiResultListener {
    public final StringCallback callback;

    public CheckHostCallback(OrderManager orderManager, StringCallback callback) {
        this.callback = callback;
    }

    public void onHostChecked(String str, Exception exc) {
        StringCallback stringCallback;
        if (exc != null) {
            // On error only a toast is shown and BASE_URL stays unchanged.
            SdkUtils.toastOnMainThread(exc.getMessage());
            stringCallback = this.callback;
        } else {
            CyvifenLog.dLog("RequestManager", "CheckHost->" + str);
            if (!TextUtils.isEmpty(str)) {
                // An empty host keeps the previous BASE_URL.
                ApiConfig.BASE_URL = "https://api." + str + "/";
            }
            stringCallback = this.callback;
        }
        stringCallback.onSuccess("");
    }
}
