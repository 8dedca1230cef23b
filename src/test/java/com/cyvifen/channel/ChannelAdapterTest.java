/*
 * Exercises the adapter classes in com.cyvifen.channel through the public CyvifenGame calls, as a
 * game would make them. The com.quicksdk singletons User, Payment, QuickSDK and Sdk are set and
 * read directly: their fields decide what the channel returns and record what reached it. Each
 * test starts from AppTestBase's reset and calls initGame to install the adapters; most then log
 * in with the login helper before the role, pay or exit calls. Outcomes are read from the
 * Recorder's event strings, which carry the code and message that onResult received.
 */
package com.cyvifen.channel;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.cyvifen.PayManager;
import com.cyvifen.SdkManager;
import com.cyvifen.host.AppTestBase;
import com.cyvifen.sdk.open.CyvifenGame;
import com.cyvifen.sdk.open.CyvifenOrderInfo;
import com.cyvifen.sdk.open.CyvifenRoleInfo;
import com.cyvifen.sdk.open.PayResult;
import com.quicksdk.Payment;
import com.quicksdk.QuickSDK;
import com.quicksdk.Sdk;
import com.quicksdk.User;
import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;
import com.quicksdk.entity.UserInfo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The channel adapter on the com.quicksdk stand-in, driven through CyvifenGame as a game does. */
public class ChannelAdapterTest extends AppTestBase {

    /**
     * The cast reaches mInitSuccess; it throws ClassCastException if getInstance returns any other
     * class.
     */
    private static YouJiaQuickSdk channel() {
        return (YouJiaQuickSdk) YouJiaQuickSdk.getInstance();
    }

    /**
     * Sets the channel user first so login resolves without a screen. It clears loginResult so the
     * wait cannot pass on an earlier login, then waits for onAuthResult.
     */
    private void login(String uid) {
        User.getInstance().user = new UserInfo(uid, "name" + uid, "tok" + uid);
        listener.loginResult = null;
        CyvifenGame.login();
        idleUntil(() -> listener.loginResult != null);
    }

    /**
     * onStart before init must be held back: 600 ms later the channel is still not initialised and
     * Sdk has recorded no onStart. After init, the same call must reach Sdk.
     */
    @Test
    public void initUsesChannelAndLifecycleWaitsForIt() {
        Activity early = Robolectric.buildActivity(Activity.class).setup().get();
        CyvifenGame.onStart(early);
        idleFor(600);
        assertFalse(channel().mInitSuccess);
        assertFalse(Sdk.getInstance().calls.contains("onStart"));

        Activity activity = initGame();
        assertTrue(listener.events.contains("onResult 1 Quick Sdk init success"));
        assertTrue(listener.has("onInitResult"));
        assertTrue(SdkManager.getInstance().userAdapter instanceof YouJiaQuickUser);
        assertTrue(PayManager.getInstance().payAdapter instanceof YouJiaQuickPay);
        assertTrue(channel().mInitSuccess);
        CyvifenGame.onStart(activity);
        idleFor(600);
        assertTrue(Sdk.getInstance().calls.contains("onStart"));
    }

    @Test
    public void loginCancelledThenVerifiedByServer() {
        initGame();
        // No channel user is set, so this login comes back as a cancel (code 4) and no auth result
        // may follow.
        CyvifenGame.login();
        idleFor(100);
        assertTrue(listener.events.contains("onResult 4 Quick Sdk login cancel"));
        assertFalse(listener.has("onAuthResult"));

        // With a user set, login must pass the server check: game_uid equals the channel uid u9
        // and a non-empty token is issued.
        login("u9");
        assertEquals("u9", listener.loginResult.getGame_uid());
        assertTrue(listener.loginResult.isSuc());
        assertFalse(listener.loginResult.getToken().isEmpty());
        assertTrue(CyvifenGame.isLogin());
    }

    @Test
    public void switchAccountLogsOutAndServesNextLoginOnce() {
        initGame();
        login("u1");
        // A switch-account success from the channel must act as a logout first: onResult 5,
        // onLogout, and isLogin turning false.
        QuickSDK.getInstance().switchAccountNotifier.onSuccess(new UserInfo("u2", "n2", "t2"));
        assertTrue(listener.events.contains("onResult 5 Quick Sdk logout success"));
        assertTrue(listener.has("onLogout"));
        assertFalse(CyvifenGame.isLogin());

        // User is cleared, so this login can only succeed from the switched user u2. Its auth must
        // be the last event, and no cancel (code 4) may appear.
        User.getInstance().user = null;
        listener.loginResult = null;
        CyvifenGame.login();
        idleUntil(() -> listener.loginResult != null);
        assertEquals("onAuthResult u2 true", listener.events.get(listener.events.size() - 1));
        assertFalse(listener.has("onResult 4"));

        // the switched user serves one login only; the next one opens the channel's login again
        CyvifenGame.login();
        // No idle before this check, so the cancel for this second login must be reported
        // synchronously inside login().
        assertTrue(listener.events.contains("onResult 4 Quick Sdk login cancel"));

        // Events are cleared so the whole list after logout can be compared: the logout result,
        // then onLogout, in that order and nothing else.
        listener.events.clear();
        CyvifenGame.logout();
        idleFor(100);
        assertEquals(Arrays.asList("onResult 5 Quick Sdk logout success", "onLogout"), listener.events);
    }

    @Test
    public void roleDataReachesChannelPerType() {
        initGame();
        login("u1");
        // Each row holds dataType, gender code, party name sent, expected gender text and expected
        // party name. Gender "0" must arrive as 男 and "1" or "2" as 女; a party name of "" or "0"
        // must arrive as 无帮派, while a real name passes through.
        String[][] cases = {{"1", "0", "", "男", "无帮派"}, {"2", "1", "青龙帮", "女", "青龙帮"}, {"3", "2", "0", "女", "无帮派"}};
        for (String[] c : cases) {
            CyvifenRoleInfo role = new CyvifenRoleInfo();
            role.dataType = c[0];
            role.serverID = "1";
            role.serverName = "一区";
            role.roleID = "r1";
            role.roleName = "角色一";
            role.roleLevel = "10";
            role.createTime = "1700000000";
            role.vipLv = "1";
            role.balance = "100";
            role.gender = c[1];
            role.occupationId = "3";
            role.occupationName = "剑客";
            role.power = "999";
            role.partyId = "7";
            role.partyName = c[2];
            role.partyMasterId = "m1";
            role.partyMasterName = "会长";
            role.updateTime = "1700000000";
            role.extension = "";
            // Cleared each round, so sent can only be what this submit passed on.
            User.getInstance().roleInfo = null;
            CyvifenGame.submitRoleInfo(role);
            GameRoleInfo sent = User.getInstance().roleInfo;
            assertEquals(c[0], "r1", sent.gameRoleID);
            // isCreate must be true only for dataType "1" and false for "2" and "3".
            assertEquals(c[0], "1".equals(c[0]), User.getInstance().isCreate);
            assertEquals(c[0], c[3], sent.gameRoleGender);
            assertEquals(c[0], c[4], sent.partyName);
        }
        // the role log requests answer before the test ends
        idleUntil(() -> listener.events.stream().filter(e -> e.startsWith("onSubmitRole 9")).count() == 3);
    }

    @Test
    public void orderGoesThroughServerToChannelPayUnpaid() {
        initGame();
        login("u1");
        // Waits for the CheckOnline request that follows login before ordering.
        idleUntil(() -> server.paths.contains("unite/CheckOnline"));
        // Records pay results only. The channel order is left unpaid, so 100 ms after it arrives
        // no pay result may have been reported.
        Recorder payWatch = new Recorder() {
            @Override
            public void onPayResult(PayResult payResult) {
                events.add("onPayResult");
            }
        };
        CyvifenGame.setSDKListener(payWatch);
        CyvifenOrderInfo order = validOrder();
        CyvifenGame.orderAndPay(order);
        idleUntil(() -> Payment.getInstance().orderInfo != null);
        assertTrue(server.paths.contains("unite/SubmitOrder"));
        OrderInfo paid = Payment.getInstance().orderInfo;
        // The amount is the per-item price of 6.00 from validOrder; the count of 2 arrives
        // separately and is not multiplied in.
        assertEquals(6.0, paid.amount, 0);
        assertEquals(2, paid.count);
        assertEquals("60元宝", paid.goodsName);
        // The order's orderID is filled during the flow and must be an SO-prefixed id, not the
        // cpOrderId "cp1".
        assertEquals(order.orderID, paid.cpOrderID);
        assertTrue(paid.cpOrderID, paid.cpOrderID.startsWith("SO"));
        idleFor(100);
        assertTrue(payWatch.events.toString(), payWatch.events.isEmpty());
    }

    @Test
    public void exitAsksFirstAndReportsOnConfirm() {
        initGame();
        CyvifenGame.exit();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("退出", shadowOf(dialog).getTitle().toString());
        assertEquals("是否退出游戏?", shadowOf(dialog).getMessage().toString());
        // Declining must close the dialog and report nothing. A second exit then confirms and must
        // report exit success (code 11) and onExitResult.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idleFor(100);
        assertFalse(dialog.isShowing());
        assertFalse(listener.has("onExitResult"));

        CyvifenGame.exit();
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleFor(100);
        assertTrue(listener.events.contains("onResult 11 Quick Sdk exit success"));
        assertTrue(listener.has("onExitResult"));
    }
}
