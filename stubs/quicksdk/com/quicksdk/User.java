/* Stand-in for the channel SDK (com.quicksdk), which no registry serves: login answers with the user put in the public field. */
package com.quicksdk;

import android.app.Activity;

import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.UserInfo;

public class User {
    private static final User INSTANCE = new User();

    /** The signed-in user, set by the caller (a test or the app's start runner). */
    public UserInfo user;
    public GameRoleInfo roleInfo;
    public boolean isCreate;

    public static User getInstance() {
        return INSTANCE;
    }

    public void login(Activity activity) {
        if (user != null) {
            QuickSDK.getInstance().loginNotifier.onSuccess(user);
        } else {
            QuickSDK.getInstance().loginNotifier.onCancel();
        }
    }

    public void logout(Activity activity) {
        QuickSDK.getInstance().logoutNotifier.onSuccess();
    }

    public void setGameRoleInfo(Activity activity, GameRoleInfo roleInfo, boolean isCreate) {
        this.roleInfo = roleInfo;
        this.isCreate = isCreate;
    }
}
