/*
 * Runnable that submits role data through the manager's user adapter. When the adapter returns
 * false, it logs an error and shows a debug message on the main thread.
 */
package com.cyvifen;

import com.cyvifen.sdk.open.CyvifenLog;
import com.cyvifen.sdk.open.CyvifenRoleInfo;

public class RoleDataSubmitTask implements Runnable {
    public final CyvifenRoleInfo roleInfo;
    public final SdkManager manager;

    public RoleDataSubmitTask(SdkManager manager, CyvifenRoleInfo roleInfo) {
        this.manager = manager;
        this.roleInfo = roleInfo;
    }

    @Override
    public void run() {
        String message = "请检查接入sdk的角色数据上传接口是否正确！";
        // userAdapter must already be set by loadUserAdapter, or this throws NullPointerException.
        if (!this.manager.userAdapter.submitExtraData(this.roleInfo)) {
            String title = "角色数据上传有误";
            CyvifenLog.eLog(title, message);
            SdkUtils.logDebugOnMainThread(title, message);
        }
    }
}
