/*
 * Runnable that shows a one-button alert with the given title and message on CyvifenSDK's current
 * activity.
 */
package com.cyvifen;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.cyvifen.sdk.open.CyvifenSDK;

public final class MessageDialogTask implements Runnable {

    public final String title;

    public final String message;

    public MessageDialogTask(String title, String message) {
        this.title = title;
        this.message = message;
    }

    @Override
    public void run() {
        // The dialog is built when run is called, so the task has to run on the UI thread; the
        // confirm button's listener is empty, and pressing it just closes the alert.
        AlertDialog.Builder alert = new AlertDialog.Builder(CyvifenSDK.getInstance().getActivity());
        alert.setTitle(title);
        alert.setMessage(message);
        alert.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // do nothing
            }
        });
        alert.show();
    }
}
