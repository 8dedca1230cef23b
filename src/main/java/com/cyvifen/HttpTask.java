/*
 * Performs one HTTP request on a worker thread and turns the JSON envelope into a callback. Both
 * GET query strings and POST form bodies come from buildQuery. A 200 reply is read, optionally
 * decoded with SdkUtils.decodeParamsToJson, and parsed. A "code" of 1 gives success, while any
 * other code, any non-200 status or any exception gives failure. Either outcome is posted to the
 * client's mainHandler, and the connection is disconnected in every case.
 */
package com.cyvifen;

import com.cyvifen.sdk.open.CyvifenLog;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONObject;

public class HttpTask implements Runnable {
    public final HttpClient client;
    public final String url;
    public final String method;
    public final Map<String, String> params;
    public final boolean decrypt;
    public final HttpClient.Callback callback;

    public HttpTask(HttpClient client, String url, String method, Map<String, String> params, boolean decrypt, HttpClient.Callback callback) {
        this.client = client;
        this.url = url;
        this.method = method;
        this.params = params;
        this.decrypt = decrypt;
        this.callback = callback;
    }

    @Override
    public void run() {
        HttpURLConnection connection = null;
        try {
            String target = this.url;
            // Methods other than GET and POST send no params at all.
            if ("GET".equals(this.method) && this.params != null) {
                target = target + "?" + HttpClient.buildQuery(this.client, this.params);
            }
            URL requestUrl = new URL(target);
            connection = (HttpURLConnection) requestUrl.openConnection();
            if (connection instanceof HttpsURLConnection) {
                HttpClient.enableTrustAll(connection);
            }
            connection.setRequestMethod(this.method);
            // Both limits are 5000 ms. A timeout throws, and the catch below reports it through
            // postFailure.
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);
            if ("POST".equals(this.method) && this.params != null) {
                // setDoOutput must come before getOutputStream, or the output stream cannot be
                // opened.
                connection.setDoOutput(true);
                String body = HttpClient.buildQuery(this.client, this.params);
                OutputStream outputStream = connection.getOutputStream();
                try {
                    outputStream.write(body.getBytes("UTF-8"));
                } finally {
                    outputStream.close();
                }
            }
            // This call sends the request and waits for the status.
            int responseCode = connection.getResponseCode();
            if (responseCode == HttpURLConnection.HTTP_OK) {
                String response = HttpClient.readStream(this.client, connection.getInputStream());
                if (this.decrypt) {
                    response = SdkUtils.decodeParamsToJson(response);
                }
                CyvifenLog.dLog("HttpUtils", response);
                JSONObject json = new JSONObject(response);
                // A missing or non-numeric "code" throws and becomes a failure. For example,
                // {"code":1,"data":{"id":5}} gives onSuccess("{\"id\":5}"), {"code":1,"msg":"ok"}
                // gives "ok", and {"code":0,"msg":"bad"} gives onFailed("bad").
                if (1 == json.getInt("code")) {
                    if (json.has("data")) {
                        JSONObject data = json.getJSONObject("data");
                        this.client.mainHandler.post(new SuccessCallbackTask(this.client, this.callback, data.toString()));
                    } else {
                        String msg = json.getString("msg");
                        this.client.mainHandler.post(new SuccessCallbackTask(this.client, this.callback, msg));
                    }
                } else {
                    HttpClient.postFailure(this.client, this.callback, json.getString("msg"));
                }
            } else {
                // Any status other than 200 fails, so a 404 reports "HTTP Error: 404".
                HttpClient.postFailure(this.client, this.callback, "HTTP Error: " + responseCode);
            }
        } catch (Exception e) {
            // The exception's message is passed on as it is, even when it is null.
            HttpClient.postFailure(this.client, this.callback, e.getMessage());
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
