/*
 * Turns the HTTP reply of a signature request into a result for a StringCallback. A transport
 * failure passes its error on, and a success body is parsed as JSON whose "sign" string goes to
 * the listener; every failure message starts with the same prefix.
 */
package com.cyvifen;

import com.cyvifen.sdk.open.CyvifenLog;

import org.json.JSONException;
import org.json.JSONObject;

public class SignResponseHandler implements HttpClient.Callback {

    public final StringCallback listener;

    public SignResponseHandler(OrderManager manager, StringCallback listener) {
        this.listener = listener;
    }

    @Override
    public void onFailed(String errMsg) {
        listener.onFailed("获取签名失败->" + errMsg);
    }

    @Override
    public void onSuccess(String result) {
        CyvifenLog.dLog("RequestManager","获取签名成功->" + result);
        JSONObject object;
        try {
            // Malformed JSON throws here, and the catch below reports it with the parser's
            // message.
            object = new JSONObject(result);
            // A valid JSON reply without a "sign" key is a failure too.
            if (object.has("sign")) {
                listener.onSuccess(object.getString("sign"));
            } else {
                listener.onFailed("获取签名失败->" + result);
            }
        } catch (JSONException e) {
            listener.onFailed("获取签名失败->" + e.getMessage());
        }
    }
}
