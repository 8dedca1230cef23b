/*
 * Runnable that calls login on the SdkManager's user adapter; run does not check that adapter for
 * null.
 */
package com.cyvifen;

public class LoginTask implements Runnable {
    public final SdkManager userManager;


    public LoginTask(SdkManager userManager) {
        this.userManager = userManager;
    }

    @Override
    public void run() {
        userManager.userAdapter.login();
    }
}
