/*
 * Runnable that shows its message as a short toast on CyvifenSDK's current activity; it must run
 * on the main thread.
 */
package com.cyvifen;

import android.widget.Toast;

import com.cyvifen.sdk.open.CyvifenSDK;

public final class ToastTask implements Runnable {

    public final String message;

    public ToastTask(String message) {
        this.message = message;
    }

    @Override
    public void run() {
        Toast.makeText(CyvifenSDK.getInstance().getActivity(), message, Toast.LENGTH_SHORT).show();
    }
}
