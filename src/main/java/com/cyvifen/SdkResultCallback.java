/*
 * Reports role-submission outcomes to CyvifenSDK. Success sends CODE_SUBMIT_ROLE_SUCCESS to both
 * onResult and onSubmitRole. Failure sends CODE_SUBMIT_ROLE_FAILED to both and also toasts the
 * message on the main thread.
 */
package com.cyvifen;

import com.cyvifen.sdk.open.CyvifenCode;
import com.cyvifen.sdk.open.CyvifenSDK;

public class SdkResultCallback implements StringCallback {

    public SdkResultCallback(SdkManager manager) {
    }

    @Override
    public void onSuccess(String msg) {
        CyvifenSDK.getInstance().onResult(CyvifenCode.CODE_SUBMIT_ROLE_SUCCESS, msg);
        CyvifenSDK.getInstance().onSubmitRole(CyvifenCode.CODE_SUBMIT_ROLE_SUCCESS, msg);
    }

    @Override
    public void onFailed(String msg) {
        CyvifenSDK.getInstance().onResult(CyvifenCode.CODE_SUBMIT_ROLE_FAILED, msg);
        CyvifenSDK.getInstance().onSubmitRole(CyvifenCode.CODE_SUBMIT_ROLE_FAILED, msg);
        SdkUtils.toastOnMainThread(msg);
    }
}
