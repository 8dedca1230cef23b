/*
 * Dialog click listener that reports a successful logout for any button. It logs, sends
 * CODE_LOGOUT_SUCCESS through CyvifenSDK.onResult, and then calls onLogout. The DefaultSdk
 * argument is ignored.
 */
package com.cyvifen;

import android.content.DialogInterface;

import com.cyvifen.sdk.open.CyvifenLog;
import com.cyvifen.sdk.open.CyvifenCode;
import com.cyvifen.sdk.open.CyvifenSDK;

public class LogoutDialogListener implements DialogInterface.OnClickListener {

    public LogoutDialogListener(DefaultSdk parent) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        CyvifenLog.dLog("CyvifenSdk DefaultSDK", "Logout interface");
        CyvifenSDK.getInstance().onResult(CyvifenCode.CODE_LOGOUT_SUCCESS, "CODE_LOGOUT_SUCCESS!");
        CyvifenSDK.getInstance().onLogout();
    }
}
