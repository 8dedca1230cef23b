/*
 * Calls the MiniGameJs bridge methods directly with JSON strings shaped like the ones the H5 game
 * sends. It checks that orders reach the order flow and server, that role reports reach the server
 * and the listener, and that broken input is refused with a toast. order and role build those
 * payloads, and channelLogin logs in through the channel user before the order and role tests.
 * channelLogin then waits for the CheckOnline report so that later requests do not overlap it.
 */
package com.cyvifen.minigame;


import com.cyvifen.ApiConfig;
import com.cyvifen.host.AppTestBase;
import com.cyvifen.minigame.tools.ParamsTools;
import com.cyvifen.sdk.open.CyvifenGame;
import com.cyvifen.sdk.open.CyvifenRoleInfo;
import com.quicksdk.Payment;
import com.quicksdk.User;
import com.quicksdk.entity.UserInfo;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class MiniGameJsTest extends AppTestBase {
    private final MiniGameJs js = new MiniGameJs();
    /**
     * Seconds rather than milliseconds, as the payloads' time fields use. It is taken once when
     * the class loads, so every payload in a run carries the same value.
     */
    private static final long NOW = System.currentTimeMillis() / 1000;

    /**
     * Only product_price varies. product_count, role_vip and add_time go in as JSON numbers and
     * the rest as strings.
     */
    private static String order(String price) throws Exception {
        return new JSONObject().put("out_trade_no", "cp001").put("product_id", "101")
                .put("product_name", "钻石").put("product_desc", "60钻石").put("product_price", price)
                .put("exchange_rate", "10").put("product_count", 2).put("currency_name", "钻石")
                .put("server_id", "1").put("server_name", "一服").put("role_id", "r1").put("role_name", "张三")
                .put("role_level", "10").put("role_balance", "100").put("role_vip", 1).put("add_time", NOW)
                .put("call_back", "cb123").put("notify_url", "").put("extension", "").toString();
    }

    /**
     * data_type is "2" here, yet the server must see 1, 2 or 3 depending on the method called, so
     * each role method must set its own type.
     */
    private static String role() throws Exception {
        return new JSONObject().put("data_type", "2").put("server_id", "1").put("server_name", "一服")
                .put("role_id", "r1").put("role_name", "张三").put("role_level", "10").put("role_create_time", NOW)
                .put("role_vip", 1).put("role_balance", "100").put("role_gender", "0")
                .put("role_occupation_id", "3").put("role_occupation_name", "法师").put("role_power", "999")
                .put("party_id", "p1").put("party_name", "帮派").put("party_master_id", "m1")
                .put("party_master_name", "会长").put("add_time", NOW).put("extension", "ext").toString();
    }

    private void channelLogin() {
        initGame();
        // The user is set after init, so the next login succeeds through the channel without a
        // screen.
        User.getInstance().user = new UserInfo("u1", "n1", "t1");
        CyvifenGame.login();
        idleUntil(() -> listener.has("onAuthResult"));
        // the online report follows the login; the server takes one request at a time
        idleUntil(() -> server.paths.contains("unite/CheckOnline"));
    }

    @Test
    public void orderAndPayFromH5ReachesOrderFlowAndBadOrderIsRefused() throws Exception {
        channelLogin();
        js.orderAndPay(order("6.00"));
        idleUntil(() -> Payment.getInstance().orderInfo != null);
        assertTrue(server.paths.contains("unite/SubmitOrder"));
        // Cleared so that the second wait passes only for the order sent without role_balance.
        Payment.getInstance().orderInfo = null;
        JSONObject noBalance = new JSONObject(order("6.00"));
        noBalance.remove("role_balance");
        js.orderAndPay(noBalance.toString());
        idleUntil(() -> Payment.getInstance().orderInfo != null);

        server.paths.clear();
        // A price of "6" instead of "6.00" must be refused before any request: a toast naming the
        // price field and no SubmitOrder.
        js.orderAndPay(order("6"));
        idleFor(100);
        String toast = ShadowToast.getTextOfLatestToast();
        assertTrue(toast, toast.contains("price字段") && toast.endsWith("请按文档接入！"));
        assertFalse(server.paths.contains("unite/SubmitOrder"));
    }

    @Test
    public void roleCallsSubmitTheirDataTypeAndUnreachableServerReports10() throws Exception {
        channelLogin();
        // Each role call must end in onSubmitRole 9 and send its own data_type: create 1, enter 2,
        // upgrade 3. The last one goes to RoleLogUp.
        js.roleCreate(role());
        idleUntil(() -> listener.events.contains("onSubmitRole 9"));
        assertEquals("1", server.lastRequest.getString("data_type"));
        assertTrue(listener.has("onResult 9"));
        js.roleEnterGame(role());
        idleUntil(() -> listener.events.stream().filter("onSubmitRole 9"::equals).count() == 2);
        assertEquals("2", server.lastRequest.getString("data_type"));
        js.roleUpgrade(role());
        idleUntil(() -> listener.events.stream().filter("onSubmitRole 9"::equals).count() == 3);
        assertEquals("3", server.lastRequest.getString("data_type"));
        assertEquals("unite/RoleLogUp", server.paths.get(server.paths.size() - 1));

        // Binds a free port and closes it at once, so BASE_URL points at a port with no listener.
        // The failed request must report code 10 to onSubmitRole and onResult and show a toast.
        try (ServerSocket closed = new ServerSocket(0)) {
            ApiConfig.BASE_URL = "http://127.0.0.1:" + closed.getLocalPort() + "/";
        }
        js.roleEnterGame(role());
        idleUntil(() -> listener.has("onSubmitRole 10"));
        assertTrue(listener.has("onResult 10"));
        idleFor(100);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("保存角色信息失败"));
    }

    @Test
    public void checkRoleInfoListsEveryBrokenRule() throws Exception {
        initGame();
        CyvifenRoleInfo good = ParamsTools.jsonToRoleInfo(role());
        assertTrue(good.checkRoleInfo());
        idleFor(100);
        // Counts toasts after the good check so that the bad check can be shown to add exactly one
        // toast listing every broken field.
        int toasts = ShadowToast.shownToastCount();

        CyvifenRoleInfo bad = ParamsTools.jsonToRoleInfo(role());
        // Four broken rules: data type "4", server id "a1", create time "123" and an empty role
        // name.
        bad.setDataType("4");
        bad.setServerID("a1");
        bad.setCreateTime("123");
        bad.setRoleName("");
        assertFalse(bad.checkRoleInfo());
        idleFor(100);
        String toast = ShadowToast.getTextOfLatestToast();
        assertTrue(toast, toast.contains("dataType") && toast.contains("serverID字段")
                && toast.contains("createTime") && toast.contains("roleName字段") && toast.endsWith("请按文档接入！"));
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
    }
}
