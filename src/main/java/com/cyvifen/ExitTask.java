/*
 * Runnable that exits through the loaded user adapter when that adapter reports support for
 * "exit". Otherwise it shows an ExitDialog on the SDK's current activity.
 */
package com.cyvifen;

import com.cyvifen.sdk.open.CyvifenSDK;

public class ExitTask implements Runnable {
    public final SdkManager manager;

    public ExitTask(SdkManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        if (this.manager.userAdapter != null && this.manager.userAdapter.isSupportMethod("exit")) {
            this.manager.userAdapter.exit();
        } else {
            new ExitDialog(CyvifenSDK.getInstance().getActivity()).show();
        }
    }
}
