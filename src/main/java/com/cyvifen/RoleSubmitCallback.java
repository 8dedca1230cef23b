/*
 * Passes the save-role reply text to a StringCallback after logging it; failures get a prefixed
 * message.
 */
package com.cyvifen;

import com.cyvifen.sdk.open.CyvifenLog;

/**
 * 保存角色请求回调：结果回调给StringCallback
 */
public class RoleSubmitCallback implements HttpClient.Callback {
    public final StringCallback callback;

    public RoleSubmitCallback(OrderManager orderManager, StringCallback callback) {
        // orderManager未使用
        this.callback = callback;
    }

    @Override
    public void onFailed(String errorMessage) {
        // 网络请求失败时回调给StringCallback的onFailed
        CyvifenLog.eLog("RequestManager", "保存角色信息失败->" + errorMessage);
        callback.onFailed("保存角色信息失败->" + errorMessage);
    }

    @Override
    public void onSuccess(String response) {
        // 成功时回调给StringCallback的onSuccess
        CyvifenLog.dLog("RequestManager", "提交角色成功->" + response);
        // The raw body is forwarded without parsing, so the caller handles any JSON in it.
        callback.onSuccess(response);
    }
}
