/*
 * Callback returning a string result on success or an error message.
 */
package com.cyvifen;

public interface StringCallback {
    void onSuccess(String result);
    void onFailed(String errorMsg);
}
