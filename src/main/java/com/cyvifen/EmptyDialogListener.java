/*
 * Dialog click listener that does nothing; the DefaultSdk argument is accepted and ignored.
 */
package com.cyvifen;

import android.content.DialogInterface;

public class EmptyDialogListener implements DialogInterface.OnClickListener {

    public EmptyDialogListener(DefaultSdk parent) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

    }
}
