/*
 * Turns the init-game response into a CyvifenInitResult for an InitCallback. app_version is kept,
 * pack_state and sdk_version must be present, and an optional notice object needs both ntp and
 * url. A missing field or a parse error logs an error and reaches onFailed with a prefixed
 * message, just as a request failure does.
 */
package com.cyvifen;

import com.cyvifen.sdk.open.CyvifenLog;

import org.json.JSONException;
import org.json.JSONObject;

public class InitGameCallback implements HttpClient.Callback {
    public final InitCallback callback;

    /**
     * The OrderManager argument is not kept.
     */
    public InitGameCallback(OrderManager orderManager, InitCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onSuccess(String response) {
        try {
            JSONObject json = new JSONObject(response);
            CyvifenInitResult result = new CyvifenInitResult();
            result.appVersion = json.getString("app_version");
            // pack_state and sdk_version are required but not held
            json.getString("pack_state");
            json.getString("sdk_version");
            // Without "notice", result.notice is left unset here.
            if (json.has("notice")) {
                JSONObject noticeJson = json.getJSONObject("notice");
                CyvifenInitResult.Notice notice = new CyvifenInitResult.Notice();
                notice.ntp = noticeJson.getString("ntp");
                notice.url = noticeJson.getString("url");
                result.notice = notice;
            }
            this.callback.onSuccess(result);
        } catch (JSONException e) {
            CyvifenLog.eLog("RequestManager", "返回数据异常->" + e.getMessage());
            this.callback.onFailed("返回数据异常->" + e.getMessage());
        }
    }

    @Override
    public void onFailed(String errorMessage) {
        CyvifenLog.eLog("RequestManager", "初始化游戏失败->" + errorMessage);
        this.callback.onFailed("初始化游戏失败->" + errorMessage);
    }
}
