/*
 * Network errors and replies that are not a JSON object both end in LoginCallback.onFailed with a
 * prefixed message. A reply that parses ends in onSuccess instead, so each reply reaches exactly
 * one of the two.
 */
package com.cyvifen;

import com.cyvifen.sdk.open.LoginResult;
import com.cyvifen.sdk.open.CyvifenLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录校验请求回调：校验成功时解析为LoginResult并回调LoginCallback
 */
public class LoginVerifyCallback implements HttpClient.Callback {
    public final LoginCallback callback;

    public LoginVerifyCallback(OrderManager orderManager, LoginCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onFailed(String errorMessage) {
        CyvifenLog.eLog("RequestManager", "登录校验失败->" + errorMessage);
        callback.onFailed("登录校验失败->" + errorMessage);
    }

    @Override
    public void onSuccess(String response) {
        CyvifenLog.dLog("RequestManager", "登录校验成功->" + response);
        try {
            JSONObject json = new JSONObject(response);
            LoginResult result = new LoginResult();
            // optString yields an empty string for a missing field instead of throwing, so only a
            // body that is not a JSON object fails. setSuc(true) marks any parsed reply as a
            // success.
            result.setGame_uid(json.optString("game_uid"));
            result.setClient_uid(json.optString("client_uid"));
            result.setToken(json.optString("token"));
            result.setExtension(json.optString("extension"));
            result.setSuc(true);
            callback.onSuccess(result);
        } catch (JSONException e) {
            CyvifenLog.dLog("RequestManager", "登录校验数据异常->" + e.getMessage());
            callback.onFailed("登录校验数据异常->" + e.getMessage());
        }
    }
}
