package com.cyvifen;

import android.text.TextUtils;

import com.cyvifen.sdk.open.CyvifenLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads server time and domain. A blank or missing domain, malformed JSON or a failed request falls
 * back to OrderManager.startApiCheck.
 */
public class DomainCheckCallback implements HttpClient.Callback {
    public final OrderManager orderManager;
    public final StringCallback callback;

    public DomainCheckCallback(OrderManager orderManager, StringCallback callback) {
        this.orderManager = orderManager;
        this.callback = callback;
    }

    @Override
    public void onSuccess(String response) {
        try {
            CyvifenLog.dLog(response);
            JSONObject json = new JSONObject(response);
            if (json.has("timestamp")) {
                String timestamp = json.optString("timestamp");
                if (!TextUtils.isEmpty(timestamp)) {
                    // Stores the server-minus-local offset in seconds, e.g. 1700000100 −
                    // 1700000000 = 100.
                    CyvifenGlobal.lastCallTime = Long.parseLong(timestamp) - (System.currentTimeMillis() / 1000);
                }
            }
            // Without a "domain" key, optString gives "" and the fallback runs as for a blank one.
            String domain = json.optString("domain");
            if (!TextUtils.isEmpty(domain)) {
                ApiConfig.BASE_URL = "https://api." + domain + "/";
                this.callback.onSuccess("");
            } else {
                OrderManager.startApiCheck(this.orderManager, this.callback);
            }
        } catch (JSONException e) {
            OrderManager.startApiCheck(this.orderManager, this.callback);
        }
    }

    @Override
    public void onFailed(String errorMessage) {
        OrderManager.startApiCheck(this.orderManager, this.callback);
    }
}
