/*
 * Contract for user adapters covering exit, login, logout and role-data submission, each probed
 * through isSupportMethod.
 */
package com.cyvifen;

import com.cyvifen.sdk.open.CyvifenRoleInfo;

public interface GameAdapter extends SupportChecker {
    void exit();

    void login();

    void logout();

    boolean submitExtraData(CyvifenRoleInfo cyvifenRoleInfo);
}
