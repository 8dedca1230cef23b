/*
 * Callback for an online check that logs a debug line on success and ignores failures; the
 * OrderManager argument is not kept.
 */
package com.cyvifen;

import com.cyvifen.sdk.open.CyvifenLog;

public class OnlineCheckCallback implements HttpClient.Callback {
    public OnlineCheckCallback(OrderManager orderManager) {
    }

    @Override
    public void onSuccess(String response) {
        CyvifenLog.dLog("Check Online Success");
    }

    @Override
    public void onFailed(String errorMessage) {
    }
}
