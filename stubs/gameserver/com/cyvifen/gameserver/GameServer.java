/*
 * Stand-in for the game server, which is not rebuilt here: a small HTTP server on 127.0.0.1 that
 * the tests and the start point ApiConfig.BASE_URL at. It reads each form value as the app encodes
 * it (EncryptUtils, SdkUtils.decodeParamsToJson) and answers as HttpTask reads it with decrypt set:
 * {"code", "msg", "data"}, each value EncryptUtils.encode'd, each answer computed from the request.
 */
package com.cyvifen.gameserver;

import com.cyvifen.SdkUtils;
import com.cyvifen.sdk.utils.EncryptUtils;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public class GameServer implements HttpHandler {
    public final HttpServer server;
    /** The request paths in the order they came, e.g. "unite/Init". */
    public final List<String> paths = new CopyOnWriteArrayList<>();
    /** The decoded fields of the last request. */
    public volatile JSONObject lastRequest;
    /** How far this server's clock runs ahead of the device's, in seconds. */
    public volatile long clockOffset;
    /** The notice that the init answer carries, {"ntp", "url"}; none while null. */
    public volatile JSONObject notice;
    /** The web pay page that an order answer names; none while null. */
    public volatile String webChannelUrl;
    private final AtomicInteger orders = new AtomicInteger();

    public GameServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this);
        server.start();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(1);
        paths.add(path);
        try {
            JSONObject request = readForm(exchange.getRequestBody());
            lastRequest = request;
            JSONObject data = new JSONObject();
            String msg = "success";
            switch (path) {
                case "unite/CheckDomain":
                    data.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000 + clockOffset));
                    data.put("domain", "");
                    break;
                case "unite/Init":
                    data.put("app_version", request.optString("versionCode"));
                    data.put("pack_state", request.optString("packetVersion"));
                    data.put("sdk_version", request.optString("sdkVersionName"));
                    if (notice != null) {
                        data.put("notice", notice);
                    }
                    break;
                case "unite/LoginVerify":
                    String uid = request.optString("uid");
                    if (uid.isEmpty()) {
                        answer(exchange, "0", "uid不能为空", null);
                        return;
                    }
                    data.put("game_uid", uid);
                    data.put("client_uid", uid);
                    data.put("token", md5(uid + ":" + request.optString("token") + ":" + request.optString("password")
                            + ":" + request.optString("time") + ":" + System.nanoTime()));
                    data.put("extension", new JSONObject().put("user_name",
                            request.optString("user_name", request.optString("username"))).toString());
                    break;
                case "unite/SubmitOrder":
                    data.put("order_code", "SO" + System.currentTimeMillis() + orders.incrementAndGet());
                    data.put("call_back", request.optString("call_back"));
                    data.put("extension", request.optString("extension"));
                    data.put("product_price", request.optString("product_price"));
                    data.put("product_count", request.optString("product_count"));
                    if (webChannelUrl != null) {
                        data.put("url_web_channel", webChannelUrl);
                    }
                    break;
                case "unite/RoleLogUp":
                    data = null;
                    msg = "角色" + request.optString("role_name") + "上报成功";
                    break;
                case "unite/ChannelRoleUp":
                    data.put("sign", md5(request.optString("role_id") + request.optString("extension")));
                    break;
                case "unite/CheckOnline":
                    data = null;
                    msg = "在线";
                    break;
                default:
                    exchange.sendResponseHeaders(404, -1);
                    exchange.close();
                    return;
            }
            answer(exchange, "1", msg, data);
        } catch (Exception e) {
            exchange.sendResponseHeaders(500, -1);
            exchange.close();
        }
    }

    private static JSONObject readForm(InputStream in) throws Exception {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            body.write(buffer, 0, n);
        }
        JSONObject encoded = new JSONObject();
        for (String pair : body.toString("UTF-8").split("&")) {
            int eq = pair.indexOf('=');
            if (eq <= 0) {
                continue;
            }
            String key = URLDecoder.decode(pair.substring(0, eq), "UTF-8");
            // transmission_mod is the one field that is sent as it is
            if (!key.equals("transmission_mod")) {
                encoded.put(key, URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return new JSONObject(SdkUtils.decodeParamsToJson(encoded.toString()));
    }

    private static void answer(HttpExchange exchange, String code, String msg, JSONObject data) throws Exception {
        JSONObject answer = new JSONObject();
        answer.put("code", EncryptUtils.encode(code));
        answer.put("msg", EncryptUtils.encode(msg));
        if (data != null) {
            answer.put("data", EncryptUtils.encode(data.toString()));
        }
        byte[] bytes = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String md5(String text) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }
}
