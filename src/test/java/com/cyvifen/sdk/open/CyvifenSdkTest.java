/*
 * Tests the SDK's init, plugin loading, login, notice and logout flows through the base class's
 * helpers, against a local server. Each test sets server fields such as the clock offset or the
 * notice before calling initGame. It then checks the request paths the server recorded, the
 * strings on the listener, the SDK singletons, and the Robolectric shadows of dialogs, toasts and
 * started activities.
 */
package com.cyvifen.sdk.open;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;

import com.cyvifen.ApiConfig;
import com.cyvifen.DeviceParams;
import com.cyvifen.NoticeDialog;
import com.cyvifen.PluginLoader;
import com.cyvifen.SdkManager;
import com.cyvifen.host.AppTestBase;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.Arrays;
import java.util.HashMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CyvifenSdkTest extends AppTestBase {

    @Test
    public void initChecksDomainThenInitsAndTakesServerTime() {
        // The offset must be set before init, because the CheckDomain answer carries the server's
        // timestamp plus this offset. With 3600, the device params' time should read one hour
        // ahead.
        server.clockOffset = 3600;
        withoutChannel();
        initGame();
        assertTrue(listener.has("onInitResult"));
        assertTrue(CyvifenSDK.getInstance().isInitFinish);
        // Init without a channel is expected to send exactly these two requests, CheckDomain
        // first.
        assertEquals(Arrays.asList("unite/CheckDomain", "unite/Init"), server.paths);
        long time = Long.parseLong(DeviceParams.getParams().get("time"));
        // Allows 5 seconds of slack between the two clock reads. For example, if now is 1,000,000
        // s, the time must fall within 1,003,595 to 1,003,605.
        assertEquals(System.currentTimeMillis() / 1000 + 3600, time, 5);
    }

    @Test
    public void pluginWithoutActivityConstructorIsNotLoaded() {
        initGame();
        PluginLoader loader = new PluginLoader();
        // Maps plugin id 1 to java.lang.Object, which has no constructor taking an Activity, so
        // creation is expected to return null.
        loader.pluginClassNames.put(1, Object.class.getName());
        assertNull(loader.createPlugin(1));
        // The failure toast is read only after idling, so it has time to appear.
        idleFor(100);
        // The toast text is the load-failure prefix followed by the exception, here
        // NoSuchMethodException.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("加载插件失败:java.lang.NoSuchMethodException"));
    }

    @Test
    public void initWithoutServerReportsResult2() throws Exception {
        // Port 0 makes the OS pick a free loopback port. Once the socket closes at the end of this
        // block, nothing listens there, so requests to BASE_URL cannot connect.
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            ApiConfig.BASE_URL = "http://127.0.0.1:" + socket.getLocalPort() + "/";
        }
        withoutChannel();
        initGame();
        // When the server cannot be reached, the test expects code 2 on the listener, no
        // onInitResult and no user adapter.
        assertTrue(listener.has("onResult 2"));
        assertFalse(listener.has("onInitResult"));
        assertNull(SdkManager.getInstance().userAdapter);
    }

    @Test
    public void loginPageLogsInThroughServer() {
        loginByPage();
        assertTrue(listener.has("onAuthResult u1 true"));
        assertFalse(listener.loginResult.getToken().isEmpty());
        assertTrue(CyvifenGame.isLogin());
        // CheckOnline comes after login verification, so the test waits for it before comparing
        // the full path list.
        idleUntil(() -> server.paths.contains("unite/CheckOnline"));
        assertEquals(Arrays.asList("unite/CheckDomain", "unite/Init", "unite/LoginVerify", "unite/CheckOnline"),
                server.paths);
    }

    @Test
    public void refusedLoginReportsResult4() {
        withoutChannel();
        initGame();
        // An empty map carries no uid. The server answers LoginVerify with code 0 and "uid不能为空",
        // which should reach the listener as result 4 with the text shown below.
        CyvifenSDK.getInstance().onLoginResult(new HashMap<>());
        // Verification goes over HTTP, so the test waits until an auth result is recorded.
        idleUntil(() -> listener.has("onAuthResult"));
        assertTrue(listener.has("onResult 4 登录校验失败->uid不能为空"));
        assertFalse(listener.loginResult.isSuc());
        assertFalse(CyvifenGame.isLogin());
    }

    @Test
    public void noticeShowsAtLoginAndOpensWeixinLinks() throws Exception {
        // The Init answer carries this notice. The test expects it to be shown only at login, not
        // right after init.
        server.notice = new JSONObject().put("ntp", "2").put("url", "https://notice.example/n.html");
        withoutChannel();
        Activity game = initGame();
        idleFor(100);
        Dialog shown = ShadowDialog.getLatestDialog();
        assertFalse(shown instanceof NoticeDialog && shown.isShowing());
        CyvifenGame.login();
        idleFor(100);
        NoticeDialog notice = (NoticeDialog) ShadowDialog.getLatestDialog();
        assertTrue(notice.isShowing());
        assertEquals("https://notice.example/n.html", shadowOf(notice.webView).getLastLoadedUrl());

        // Registers an activity whose filter takes VIEW intents with the weixin scheme, so those
        // intents resolve in Robolectric's package manager.
        ShadowPackageManager pm = shadowOf(app().getPackageManager());
        ComponentName weixin = new ComponentName("com.tencent.mm", "com.tencent.mm.Ui");
        pm.addActivityIfNotPresent(weixin);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("weixin");
        pm.addIntentFilterForActivity(weixin, filter);
        notice.openUrl("https://work.weixin.qq.com/ca/abc");
        idleFor(100);
        Intent profile = shadowOf(game).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, profile.getAction());
        assertTrue(profile.getDataString().startsWith("weixin://biz/ww/profile/"));
        notice.openUrl("https://work.weixin.qq.com/kfid/kf1");
        idleFor(100);
        assertTrue(shadowOf(game).getNextStartedActivity().getDataString().startsWith("weixin://biz/ww/kefu/"));

        ((NoticeDialog) shadowOf(notice.webView).getJavascriptInterface("js2notice")).close();
        idleFor(100);
        // The close above goes through the js2notice object that the WebView exposes to page
        // script, and it must dismiss the dialog.
        assertFalse(notice.isShowing());
    }

    @Test
    public void logoutConfirmsSwitchAccount() {
        loginByPage();
        CyvifenGame.logout();
        idleFor(100);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The confirmation is titled 切换帐号, and its neutral button is the one that confirms.
        assertEquals("切换帐号", shadowOf(dialog).getTitle().toString());
        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        idleFor(100);
        // Confirming is expected to report result 5 and onLogout and to leave the game logged out.
        assertTrue(listener.has("onResult 5"));
        assertTrue(listener.has("onLogout"));
        assertFalse(CyvifenGame.isLogin());
    }
}
