/*
 * Runs the SDK's HTTP layer against the test server. It covers signed parameters and the error
 * texts for a missing path, a server-side refusal and a non-JSON body. It also covers the request
 * and role signs, replies that lack a sign or a domain, and the domain-race waiter shutting its
 * pool. Answer captures whichever callback fires, and post waits for it.
 */
package com.cyvifen;

import com.cyvifen.host.AppTestBase;
import com.cyvifen.sdk.open.CyvifenSDK;
import com.cyvifen.sdk.utils.ChannelUtils;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicBoolean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class RequestsTest extends AppTestBase {

    /** Records the one answer that HttpClient, or a callback it hands on to, gives. */
    static class Answer implements HttpClient.Callback, StringCallback {
        volatile String failed;
        volatile String success;

        @Override
        public void onFailed(String errorMessage) {
            // A null message is stored as "null", so the wait in post still sees a failure.
            failed = errorMessage == null ? "null" : errorMessage;
        }

        @Override
        public void onSuccess(String response) {
            success = response;
        }
    }

    /**
     * Idles until either field is set, so it returns on the first answer of either kind.
     */
    private static Answer post(String url, Map<String, String> params, boolean decrypt) {
        Answer answer = new Answer();
        HttpClient.getInstance().post(url, params, answer, decrypt);
        idleUntil(() -> answer.failed != null || answer.success != null);
        return answer;
    }

    @Test
    public void signedRequestsAndTheirErrorPaths() throws Exception {
        initGame();
        HashMap<String, String> common = DeviceParams.getParams();
        assertEquals("1001", common.get("game_id"));
        assertEquals("a1b2c3d4e5f60718", common.get("android_id"));
        assertEquals("1", common.get("os"));
        // signParams replaces game_id and os with values other than the plain ones in the common
        // params, and sets transmission_mod to "2".
        Map<String, String> signed = SdkUtils.signParams(new HashMap<>());
        assertNotEquals("1001", signed.get("game_id"));
        assertNotEquals("1", signed.get("os"));
        assertEquals("2", signed.get("transmission_mod"));

        // A missing path surfaces as HTTP Error: 404; a server-side refusal passes its own message
        // through, here the empty-uid error.
        assertEquals("HTTP Error: 404", post(server.baseUrl() + "unite/Nothing", signed, true).failed);
        assertEquals("uid不能为空", post(server.baseUrl() + "unite/LoginVerify", signed, true).failed);

        // Port 0 lets the system pick a free port. This server answers 200 with a body that is not
        // JSON, which must end in a failure and never a success.
        HttpServer plain = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        plain.createContext("/", exchange -> {
            byte[] body = "not json".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        plain.start();
        try {
            Answer answer = post("http://127.0.0.1:" + plain.getAddress().getPort() + "/", signed, false);
            assertNotNull(answer.failed);
            assertNull(answer.success);
        } finally {
            plain.stop(0);
        }
    }

    @Test
    public void requestSignFollowsInputAndRoleSignComesFromServer() {
        initGame();
        // The request sign is the same for equal input and changes when the input changes.
        String a = ChannelUtils.getRequestSign(Collections.singletonMap("role", "a"));
        assertEquals(a, ChannelUtils.getRequestSign(Collections.singletonMap("role", "a")));
        assertNotEquals(a, ChannelUtils.getRequestSign(Collections.singletonMap("role", "b")));

        // The role sign comes from the server, so a verified login is awaited first; the answer is
        // a 32-character lowercase hex string.
        CyvifenSDK.getInstance().onLoginResult(new HashMap<>(Collections.singletonMap("uid", "u1")));
        idleUntil(() -> CyvifenSDK.getInstance().isLogin());
        String[] sign = {null};
        ChannelUtils.getSubmitRoleSign(Collections.singletonMap("role_name", "r1"), "enterServer", s -> sign[0] = s);
        idleUntil(() -> sign[0] != null);
        assertTrue(sign[0], sign[0].matches("[0-9a-f]{32}"));
    }

    @Test
    public void repliesWithoutSignOrDomainStillReachTheCaller() {
        initGame();
        Answer sign = new Answer();
        // A reply without a sign fails with the fixed prefix followed by the raw body.
        new SignResponseHandler(OrderManager.getInstance(), sign).onSuccess("{}");
        assertEquals("获取签名失败->{}", sign.failed);
        assertNull(sign.success);

        String base = ApiConfig.BASE_URL;
        Answer domain = new Answer();
        // A reply holding only a timestamp still answers success with an empty string and leaves
        // ApiConfig.BASE_URL unchanged.
        new DomainCheckCallback(OrderManager.getInstance(), domain).onSuccess("{\"timestamp\":\"1\"}");
        idleUntil(() -> domain.failed != null || domain.success != null);
        assertEquals("", domain.success);
        assertEquals(base, ApiConfig.BASE_URL);
    }

    @Test
    public void domainRaceWaiterShutsItsPoolWhenATesterIsCancelled() throws Exception {
        ExecutorService executor = Executors.newCachedThreadPool();
        CountDownLatch hold = new CountDownLatch(1);
        Future<?> tester = executor.submit(() -> {
            hold.await();
            return null;
        });
        Thread waiter = new Thread(new ApiTestWaiter(Collections.singletonList(tester), new AtomicBoolean(true), null, executor));
        waiter.start();
        // Spins until the waiter is parked, so the cancel below happens while it is waiting on the
        // tester.
        while (waiter.getState() != Thread.State.WAITING) {
            Thread.sleep(5);
        }
        tester.cancel(true);
        waiter.join(10000);
        // A cancelled tester must make the waiter shut down its executor.
        assertTrue(executor.isShutdown());
    }
}
