package com.cyvifen;

/**
 * Callback for the SDK init request, passing the parsed InitResult2.
 */
public interface InitCallback {
    void onSuccess(InitResult2 responseData);

    void onFailed(String errorMsg);
}
