package com.cyvifen;

/**
 * Callback for the SDK init request, passing the parsed CyvifenInitResult.
 */
public interface InitCallback {
    void onSuccess(CyvifenInitResult responseData);

    void onFailed(String errorMsg);
}
