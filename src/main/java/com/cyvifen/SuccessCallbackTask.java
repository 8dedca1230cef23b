/*
 * Runnable that passes a response string to a callback's onSuccess. HttpTask posts it to the main
 * handler so success is delivered on the main thread.
 */
package com.cyvifen;

public class SuccessCallbackTask implements Runnable {
    public final HttpClient.Callback callback;
    public final String message;

    public SuccessCallbackTask(HttpClient client, HttpClient.Callback callback, String message) {
        this.callback = callback;
        this.message = message;
    }

    @Override
    public void run() {
        this.callback.onSuccess(this.message);
    }
}
