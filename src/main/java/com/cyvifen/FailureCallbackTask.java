/*
 * Runnable that passes a stored error message to a callback's onFailed. HttpClient.postFailure
 * posts it to the main handler so that failure is delivered there.
 */
package com.cyvifen;

public class FailureCallbackTask implements Runnable {
    public final HttpClient.Callback callback;
    public final String message;

    public FailureCallbackTask(HttpClient client, HttpClient.Callback callback, String message) {
        this.callback = callback;
        this.message = message;
    }

    @Override
    public void run() {
        this.callback.onFailed(this.message);
    }
}
