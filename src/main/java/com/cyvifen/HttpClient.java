/*
 * Runs HTTP requests off the main thread and hands the results back on it. post wraps each request
 * in an HttpTask on a pool of five threads. That task builds bodies with buildQuery, reads replies
 * with readStream and prepares HTTPS through enableTrustAll. It then posts a SuccessCallbackTask
 * or FailureCallbackTask to mainHandler, so Callback methods run on the main looper. Callers share
 * the single instance from getInstance.
 */
package com.cyvifen;

import android.os.Handler;
import android.os.Looper;

import com.cyvifen.sdk.open.CyvifenLog;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URLEncoder;
import java.security.SecureRandom;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;

public class HttpClient {
    /**
     * volatile makes double-checked locking work: other threads see either null or a fully built
     * instance.
     */
    public static volatile HttpClient instance = null;
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * At most five requests run at once, and further ones queue.
     */
    public final ExecutorService executor = Executors.newFixedThreadPool(5);

    /**
     * HttpTask posts exactly one of these two per request, on the main thread.
     */
    public interface Callback {
        void onFailed(String errorMessage);

        void onSuccess(String response);
    }

    public HttpClient() {
    }

    /**
     * The second null check inside the lock stops two racing threads from each creating an
     * instance.
     */
    public static HttpClient getInstance() {
        if (instance == null) {
            synchronized (HttpClient.class) {
                if (instance == null) {
                    instance = new HttpClient();
                }
            }
        }
        return instance;
    }

    /**
     * Lines are joined without separators, so "a\nb" reads as "ab". The reader uses the platform
     * default charset, and the client argument is unused.
     */
    public static String readStream(HttpClient client, InputStream inputStream) throws IOException {
        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
        StringBuilder sb = new StringBuilder();
        while (true) {
            String readLine = bufferedReader.readLine();
            if (readLine == null) {
                break;
            }
            sb.append(readLine);
        }
        bufferedReader.close();
        return sb.toString();
    }

    /**
     * A null value makes encode throw. An empty map gives "".
     */
    public static String buildQuery(HttpClient client, Map<String, String> map) throws UnsupportedEncodingException {
        // Entries follow the map's iteration order, and both key and value are form-encoded. For
        // example {a:"1 2", b:"x"} gives "a=1+2&b=x".
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : map.entrySet()) {
            sb.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append("=");
            sb.append(URLEncoder.encode(entry.getValue(), "UTF-8")).append("&");
        }
        // This drops the trailing "&" left after the last pair.
        if (sb.length() > 0) {
            sb.deleteCharAt(sb.length() - 1);
        }
        String query = sb.toString();
        CyvifenLog.dLog("HttpUtils", query);
        return query;
    }

    public static void postFailure(HttpClient client, Callback callback, String errorMessage) {
        // The failure is posted rather than called directly, so onFailed runs on the main thread
        // even when called from a worker.
        client.mainHandler.post(new FailureCallbackTask(client, callback, errorMessage));
    }

    /**
     * Builds an SSL context around TrustAllManager. For HTTPS connections, it installs that
     * context's socket factory and an AllowAllHostnameVerifier.
     */
    public static void enableTrustAll(HttpURLConnection httpURLConnection) {
        TrustManager[] trustManagers = {new TrustAllManager()};
        try {
            SSLContext sslContext = SSLContext.getInstance("SSL");
            sslContext.init(null, trustManagers, new SecureRandom());
            if (httpURLConnection instanceof HttpsURLConnection) {
                HttpsURLConnection httpsURLConnection = (HttpsURLConnection) httpURLConnection;
                httpsURLConnection.setSSLSocketFactory(sslContext.getSocketFactory());
                httpsURLConnection.setHostnameVerifier(new AllowAllHostnameVerifier());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void post(String url, Map<String, String> data, Callback callback, boolean decrypt) {
        CyvifenLog.log("HttpUtils", "url->" + url);
        // This returns at once. The request is always a POST, and decrypt makes HttpTask decode
        // the body before parsing it.
        this.executor.execute(new HttpTask(this, url, "POST", data, decrypt, callback));
    }
}
