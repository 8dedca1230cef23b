/*
 * Gives each Robolectric test a freshly reset app. A @Before step empties the static singletons
 * and SDK fields that would otherwise carry over between tests in one JVM, points
 * ApiConfig.BASE_URL at the local GameServer and makes a Recorder the SDK listener. The helpers
 * then drive the real flows in order: initGame initialises the SDK in a plain activity,
 * loginByPage logs in through the default SDK's page, and idleUntil and idleFor advance the main
 * looper while background HTTP replies arrive. Subclasses read outcomes as strings from
 * listener.events and requests from server.paths.
 */
package com.cyvifen.host;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;

import com.cyvifen.ApiConfig;
import com.cyvifen.ApiStatusChecker;
import com.cyvifen.CyvifenGlobal;
import com.cyvifen.DefaultSdk;
import com.cyvifen.DeviceParams;
import com.cyvifen.PayManager;
import com.cyvifen.PreferenceStore;
import com.cyvifen.SdkManager;
import com.cyvifen.gameserver.GameServer;
import com.cyvifen.sdk.defaultSdk.ActivityCallBack;
import com.cyvifen.sdk.defaultSdk.CyvifenGameActivity;
import com.cyvifen.sdk.open.BaseChannelSdk;
import com.cyvifen.sdk.open.CyvifenGame;
import com.cyvifen.sdk.open.CyvifenOrderInfo;
import com.cyvifen.sdk.open.CyvifenSDK;
import com.cyvifen.sdk.open.InitResult;
import com.cyvifen.sdk.open.LoginResult;
import com.cyvifen.sdk.open.SDKListener;
import com.quicksdk.Payment;
import com.quicksdk.Sdk;
import com.quicksdk.User;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * A fresh app for each test: the singletons that the app keeps reset, the game-server stand-in on
 * loopback under ApiConfig.BASE_URL, and a listener that records what the SDK reports.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    /**
     * Static and created once, so one server on one port serves every test in the JVM; resetApp
     * clears its recorded state instead of replacing it.
     */
    public static GameServer server;
    /**
     * A new Recorder for each test instance; resetApp hands it to the SDK as its listener.
     */
    public final Recorder listener = new Recorder();

    /** Records each SDK result as a line: "onResult 1 ...", "onInitResult", "onAuthResult uid true". */
    public static class Recorder extends SDKListener {
        /**
         * Callbacks may arrive off the test thread. Copy-on-write lets has() and the tests' stream
         * filters iterate while events are still being added.
         */
        public final List<String> events = new CopyOnWriteArrayList<>();
        /**
         * volatile so that the test thread's idleUntil loop sees the value set by the callback.
         */
        public volatile LoginResult loginResult;

        @Override
        public void onInitResult(InitResult initResult) {
            // Each override calls super before it records, so SDKListener's own handling still
            // runs.
            super.onInitResult(initResult);
            events.add("onInitResult");
        }

        @Override
        public void onAuthResult(LoginResult loginResult) {
            super.onAuthResult(loginResult);
            this.loginResult = loginResult;
            // Logged in a form such as "onAuthResult u2 true", which the tests compare as a whole
            // string.
            events.add("onAuthResult " + loginResult.getGame_uid() + " " + loginResult.isSuc());
        }

        @Override
        public void onSubmitRole(int status, String message) {
            super.onSubmitRole(status, message);
            events.add("onSubmitRole " + status);
        }

        @Override
        public void onLogout() {
            super.onLogout();
            events.add("onLogout");
        }

        @Override
        public void onExitResult() {
            super.onExitResult();
            events.add("onExitResult");
        }

        @Override
        public void onResult(int code, String message) {
            super.onResult(code, message);
            // The message is included, so tests can match full lines such as "onResult 4 Quick Sdk
            // login cancel".
            events.add("onResult " + code + " " + message);
        }

        /**
         * A prefix match: has("onResult 2") also matches a line beginning "onResult 20".
         */
        public boolean has(String prefix) {
            for (String event : events) {
                if (event.startsWith(prefix)) {
                    return true;
                }
            }
            return false;
        }
    }

    @Before
    public void resetApp() throws Exception {
        // Created only on the first test; later tests reuse it.
        if (server == null) {
            server = new GameServer();
        }
        server.paths.clear();
        server.notice = null;
        server.webChannelUrl = null;
        server.clockOffset = 0;
        // Points the app's API base at this server, so requests built from BASE_URL reach it.
        ApiConfig.BASE_URL = server.baseUrl();
        // Puts back the channel classes in case an earlier test hid them with withoutChannel.
        ShadowDexFile.withChannel = true;
        // a device always has an android id; the host's starts without one
        Settings.Secure.putString(app().getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
        // Static singletons persist between tests in one JVM; nulling them here drops any state
        // left by the previous test.
        ApiStatusChecker.instance = null;
        SdkManager.instance = null;
        PayManager.instance = null;
        DefaultSdk.instance = null;
        BaseChannelSdk.instance = null;
        PreferenceStore.instance = null;
        DeviceParams.gameId = "";
        DeviceParams.imeiLoaded = false;
        CyvifenGlobal.lastCallTime = 0;
        // CyvifenSDK is not nulled. Its fields are reset one by one, and the new listener is set
        // directly.
        CyvifenSDK sdk = CyvifenSDK.getInstance();
        sdk.activity = null;
        sdk.hasGameActivity = false;
        sdk.loginResult = null;
        sdk.initResult = null;
        sdk.isInitFinish = false;
        sdk.sdkListener = listener;
        // Rebuilt after withChannel is set, the same order that withoutChannel keeps when it
        // clears the flag.
        ActivityCallBack.instance = null;
        ActivityCallBack.getInstance().registerActivityCallBack(app());
        // Clears what the com.quicksdk classes recorded, so each test sees only its own calls,
        // user, role and order.
        Sdk.getInstance().calls.clear();
        User.getInstance().user = null;
        User.getInstance().roleInfo = null;
        Payment.getInstance().orderInfo = null;
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Leaves out the channel adapter, as a build of the default SDK would. */
    public static void withoutChannel() {
        // The flag must change before ActivityCallBack is rebuilt on the next two lines.
        ShadowDexFile.withChannel = false;
        ActivityCallBack.instance = null;
        ActivityCallBack.getInstance().registerActivityCallBack(app());
    }

    /** Runs the main looper, its clock going on, and the worker threads' answers as they come, until cond holds. */
    public static void idleUntil(BooleanSupplier cond) {
        // Gives up after 20 s of wall-clock time. Each round moves the looper clock 10 ms and then
        // sleeps 10 ms of real time, so worker threads can answer and post back.
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            idleFor(10);
            if (cond.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        // Fails the test only when the condition never held within the 20 s.
        fail("timed out");
    }

    public static void idleFor(long millis) {
        // Runs due tasks and moves the paused main looper's clock forward by millis, so delayed
        // posts up to that time run; it does not wait for other threads.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** A plain game activity, with the SDK initialised in it through CyvifenGame. */
    public Activity initGame() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CyvifenGame.setSDKListener(listener);
        CyvifenGame.init(activity);
        // The wait also ends on an event starting "onResult 2", so that result stops it instead of
        // running into the 20 s timeout.
        idleUntil(() -> listener.has("onInitResult") || listener.has("onResult 2"));
        return activity;
    }

    /** Logs in through the default SDK's login page and its js2java bridge; returns the game activity. */
    public Activity loginByPage() {
        // Runs without the channel, so login starts the default SDK's CyvifenGameActivity. The
        // test then calls its login bridge with a JSON username and password.
        withoutChannel();
        Activity game = initGame();
        CyvifenGame.login();
        CyvifenGameActivity page = startNext(game);
        page.login("{\"username\":\"u1\",\"password\":\"p1\"}");
        idleUntil(() -> listener.has("onAuthResult"));
        return game;
    }

    /** An order that passes checkOrderInfo, 2 x 6.00, each field set as the H5 bridge sets it. */
    public static CyvifenOrderInfo validOrder() {
        // The price is a string with two decimals, "6.00"; MiniGameJsTest shows that a price of
        // "6" is refused.
        CyvifenOrderInfo order = new CyvifenOrderInfo();
        order.cpOrderId = "cp1";
        order.productId = "1";
        order.productName = "60元宝";
        order.productDesc = "60元宝礼包";
        order.price = "6.00";
        order.buyNum = "2";
        order.coinNum = "100";
        order.serverId = "1";
        order.serverName = "一区";
        order.roleId = "r1";
        order.roleName = "角色一";
        order.roleLevel = "10";
        order.ratio = "10";
        order.vip = "1";
        order.currencyName = "元宝";
        order.addTime = "1700000000";
        order.callBack = "cb";
        order.extension = "";
        order.payNotifyUrl = "";
        return order;
    }

    /** The activity that the given one started last, created and shown. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T startNext(Activity from) {
        // Idles the looper first so that a posted start is recorded. It then pops that intent and
        // builds the class it names with the same intent; if nothing was started, intent is null
        // and this throws NullPointerException.
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(from).getNextStartedActivity();
        try {
            Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(cls, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e);
        }
    }
}
