/*
 * Callback receiving a LoginResult on success or a message on failure.
 */
package com.cyvifen;

import com.cyvifen.sdk.open.LoginResult;

public interface LoginCallback {
    void onSuccess(LoginResult result);
    void onFailed(String message);
}
