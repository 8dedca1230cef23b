package com.cyvifen;

import com.cyvifen.sdk.open.CyvifenSDK;

/**
 * Forwards login-style results to the SDK: code 9 on success, code 10 on failure.
 */
public class SdkResultCallback implements StringCallback {

    public SdkResultCallback(SdkManager manager) {
    }

    @Override
    public void onSuccess(String msg) {
        CyvifenSDK.getInstance().onResult(9, msg);
        CyvifenSDK.getInstance().onSubmitRole(9, msg);
    }

    @Override
    public void onFailed(String msg) {
        CyvifenSDK.getInstance().onResult(10, msg);
        CyvifenSDK.getInstance().onSubmitRole(10, msg);
        // Only failures show a toast.
        SdkUtils.toastOnMainThread(msg);
    }
}
