/*
 * Drives the app's launch screens under Robolectric and checks what each one shows and which
 * activity it starts next. The launcher's splash must show a privacy dialog once, store consent in
 * the "quicksdk" preferences and start the SDK splash. The SDK splash must animate for 3000 ms,
 * then offer a consent dialog with two agreement links, store consent in "CyvifenSDK" and start
 * MainActivity. MainActivity's WebView must load the game before login with no token, reload with
 * the login fields once login completes, and repeat that after a logout. The helpers id, next and
 * asset are used by every test, and each test starts from AppTestBase's reset.
 */
package com.cyvifen;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetManager;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.webkit.WebView;
import android.widget.TextView;

import com.cyvifen.channel.SplashActivity;
import com.cyvifen.host.AppTestBase;
import com.cyvifen.minigame.MainActivity;
import com.cyvifen.minigame.MiniGameJs;
import com.cyvifen.sdk.open.CyvifenSDK;
import com.cyvifen.sdk.open.protocol.ProtocolDetailDialog;
import com.cyvifen.sdk.open.protocol.ProtocolDialog;
import com.quicksdk.User;
import com.quicksdk.entity.UserInfo;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The screens as the app shows them: launch splash, consent, game host. */
public class ScreensTest extends AppTestBase {

    /**
     * Looks up a view id by its resource name at run time, so the tests need no compiled R class
     * of the app; getIdentifier returns 0 when no such id exists.
     */
    static int id(String name) {
        return app().getResources().getIdentifier(name, "id", app().getPackageName());
    }

    /**
     * Pops the next start recorded for this activity, so each call consumes one intent. It returns
     * null when nothing was started, which the tests use to prove that no navigation has happened
     * yet.
     */
    static String next(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    /**
     * Reads a whole asset as one UTF-8 string. The \A delimiter matches only at the start of
     * input, so next() returns everything; an empty asset would make next() throw
     * NoSuchElementException.
     */
    static String asset(String name) throws Exception {
        try (InputStream in = app().getAssets().open(name)) {
            return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        }
    }

    /**
     * The launch intent must resolve to the channel splash. The test idles 1000 ms before it
     * expects the dialog, so any delay the splash uses must fit in that time, and nothing may be
     * started before the user accepts.
     */
    @Test
    public void channelSplashAsksPrivacyOnceThenStartsSdkSplash() {
        Intent launch = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());
        Activity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        idleFor(1000);
        AlertDialog privacy = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(privacy.isShowing());
        assertEquals("隐私协议", shadowOf(privacy).getTitle().toString());
        assertEquals(null, next(splash));
        // Accepting must do two things: store isAgree=true in the "quicksdk" preferences and start
        // the SDK splash.
        privacy.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleFor(10);
        assertTrue(app().getSharedPreferences("quicksdk", Context.MODE_PRIVATE).getBoolean("isAgree", false));
        String sdkSplash = com.cyvifen.sdk.open.protocol.SplashActivity.class.getName();
        assertEquals(sdkSplash, next(splash));

        // A second launch in the same test sees the stored consent. assertSame proves no new
        // dialog was made, and the splash must go straight to the SDK splash and finish itself.
        Activity again = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        idleFor(1000);
        assertSame(privacy, ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(sdkSplash, next(again));
        assertTrue(again.isFinishing());
    }

    @Test
    public void sdkSplashConsentShowsAgreementsAndIsRemembered() throws Exception {
        Activity splash = Robolectric.buildActivity(com.cyvifen.sdk.open.protocol.SplashActivity.class).setup().get();
        // The splash image carries a 3000 ms animation, so the test idles 3100 ms to get past its
        // end before it looks for the consent dialog.
        assertEquals(3000, splash.findViewById(id("iv_game_splash")).getAnimation().getDuration());
        idleFor(3100);
        Dialog consent = ShadowDialog.getLatestDialog();
        assertTrue(consent instanceof ProtocolDialog && consent.isShowing());
        TextView desc = consent.findViewById(id("all_permission_desc"));
        // The description must hold exactly two ClickableSpans. The loop below assumes the
        // returned array puts the privacy link first and the user link second.
        ClickableSpan[] links = ((Spanned) desc.getText()).getSpans(0, desc.length(), ClickableSpan.class);
        assertEquals(2, links.length);
        // Expected URLs are read from the bundled cyvifen_protocol.json under the keys
        // privacy_agreement and user_agreement.
        JSONObject urls = new JSONObject(asset("cyvifen_protocol.json"));
        String[][] expected = {{"privacy_agreement", "隐私政策"}, {"user_agreement", "用户协议"}};
        for (int i = 0; i < 2; i++) {
            // Each link must open a ProtocolDetailDialog whose WebView loads that agreement's URL
            // and whose title matches. Closing it must leave the consent dialog still showing.
            links[i].onClick(desc);
            Dialog detail = ShadowDialog.getLatestDialog();
            assertTrue(detail instanceof ProtocolDetailDialog && detail.isShowing());
            WebView page = detail.findViewById(id("webview"));
            assertEquals(urls.getString(expected[i][0]), shadowOf(page).getLastLoadedUrl());
            assertEquals(expected[i][1], ((TextView) detail.findViewById(id("tv_title"))).getText().toString());
            detail.findViewById(id("iv_close")).performClick();
            assertFalse(detail.isShowing());
        }
        assertTrue(consent.isShowing());
        assertEquals(null, next(splash));
        // Agreeing must close the dialog, start MainActivity and store isAgree in "CyvifenSDK", a
        // different preferences file from the channel splash's "quicksdk".
        consent.findViewById(id("btn_agree")).performClick();
        assertFalse(consent.isShowing());
        assertEquals(MainActivity.class.getName(), next(splash));
        assertTrue(app().getSharedPreferences("CyvifenSDK", Context.MODE_PRIVATE).getBoolean("isAgree", false));

        // Keeps the latest dialog so the test can prove that a second splash opens none. After its
        // animation it must go straight to MainActivity.
        Dialog last = ShadowDialog.getLatestDialog();
        Activity again = Robolectric.buildActivity(com.cyvifen.sdk.open.protocol.SplashActivity.class).setup().get();
        idleFor(3100);
        assertSame(last, ShadowDialog.getLatestDialog());
        assertEquals(MainActivity.class.getName(), next(again));
    }

    /** The SDK splash on assets whose protocol json leaves out the privacy agreement. */
    public static class UserAgreementOnlySplash extends com.cyvifen.sdk.open.protocol.SplashActivity {
        /**
         * Static so that the test can set it before Robolectric creates the activity; getAssets
         * then serves the zip built in the test.
         */
        static AssetManager assets;

        @Override
        public AssetManager getAssets() {
            return assets;
        }
    }

    /**
     * Writes a zip whose assets/cyvifen_protocol.json holds only user_agreement, so the splash
     * reads that file instead of the bundled one. The missing key must come out as an empty
     * privacy URL.
     */
    @Test
    public void protocolJsonWithOneAgreementAsksConsentForIt() throws Exception {
        File apk = File.createTempFile("assets", ".zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(apk))) {
            out.putNextEntry(new ZipEntry("assets/cyvifen_protocol.json"));
            out.write("{\"user_agreement\": \"https://www.example.com/user.html\"}".getBytes(StandardCharsets.UTF_8));
        }
        UserAgreementOnlySplash.assets = new AssetManager();
        UserAgreementOnlySplash.assets.addAssetPath(apk.getPath());
        Robolectric.buildActivity(UserAgreementOnlySplash.class).setup();
        assertEquals("", CyvifenGlobal.privacyAgreementUrl);
        assertEquals("https://www.example.com/user.html", CyvifenGlobal.userAgreementUrl);
        // The default of true lets this pass only if isAgree is present and false, so the splash
        // must have written false itself.
        assertFalse(app().getSharedPreferences("CyvifenSDK", Context.MODE_PRIVATE).getBoolean("isAgree", true));
        apk.delete();
    }

    @Test
    public void gameHostLoadsGameThenLoginDataAndAgainAfterLogout() {
        // A channel user is set in advance, so the login that follows MainActivity's start
        // succeeds as uid 10001 with no login screen.
        User.getInstance().user = new UserInfo("10001", "player10001", "channel-token-10001");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        WebView game = main.findViewById(id("game_webview"));
        // The page must have a MiniGameJs bound under the name AggH5Game.
        assertTrue(shadowOf(game).getJavascriptInterface("AggH5Game") instanceof MiniGameJs);
        String url = shadowOf(game).getLastLoadedUrl();
        // The first load happens before login: it carries isAppType and cid but no token.
        assertTrue(url, url.startsWith("https://cdn.minigame-cdn.example/unite/h5sdk/1001/59/sdk.html?"));
        assertTrue(url, url.contains("isAppType=Android") && url.contains("cid=") && !url.contains("token="));
        // idleUntil also waits for background work, so the reload with token= may come after a
        // server reply.
        idleUntil(() -> shadowOf(game).getLastLoadedUrl().contains("token="));
        url = shadowOf(game).getLastLoadedUrl();
        String token = CyvifenSDK.getInstance().getLoginResult().getToken();
        for (String pair : new String[]{"uid=10001", "game_uid=10001", "client_uid=10001", "token=" + token, "isAppType=Android"}) {
            // Wrapping the query in & on both sides turns each check into a whole-pair match. For
            // uid=10001, a pair such as client_uid=10001 cannot match, because "&uid=" needs the &
            // right before uid.
            assertTrue(url, ("&" + url.substring(url.indexOf('?') + 1) + "&").contains("&" + pair + "&"));
        }

        // After logout the URL must first lose its token. A later login must then reload with a
        // token different from the first one.
        CyvifenSDK.getInstance().onLogout();
        idleFor(10);
        assertFalse(shadowOf(game).getLastLoadedUrl().contains("token="));
        idleUntil(() -> shadowOf(game).getLastLoadedUrl().contains("token="));
        assertFalse(shadowOf(game).getLastLoadedUrl().contains(token));
    }
}
