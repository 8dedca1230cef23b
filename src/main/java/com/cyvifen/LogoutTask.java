/*
 * Runnable for logout. If the user adapter exists and reports support for "logout", the adapter
 * handles it. Otherwise the SDK reports CODE_LOGOUT_SUCCESS and then fires onLogout directly,
 * without any dialog.
 */
package com.cyvifen;

import com.cyvifen.sdk.open.CyvifenCode;
import com.cyvifen.sdk.open.CyvifenSDK;

public class LogoutTask implements Runnable {
    public final SdkManager userManager;

    public LogoutTask(SdkManager userManager) {
        this.userManager = userManager;
    }

    @Override
    public void run() {
        boolean handled = userManager.userAdapter != null && userManager.userAdapter.isSupportMethod("logout");
        if (handled) {
            userManager.userAdapter.logout();
        } else {
            CyvifenSDK.getInstance().onResult(CyvifenCode.CODE_LOGOUT_SUCCESS, "logout success!");
            CyvifenSDK.getInstance().onLogout();
        }
    }
}
