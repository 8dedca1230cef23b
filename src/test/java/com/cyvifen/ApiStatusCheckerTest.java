/*
 * Robolectric tests for the SDK's API-call checks. In check mode, missing required calls,
 * lifecycle calls made before init, and the launch mode of the game activity on listed channels
 * each raise an alert dialog. Recorded call status is saved to the AllApiStatus preferences and
 * picked up by the next checker. Lifecycle calls reach the channel half a second late.
 */
package com.cyvifen;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;

import com.cyvifen.host.AppTestBase;
import com.cyvifen.sdk.open.CyvifenGame;
import com.cyvifen.sdk.open.CyvifenSDK;
import com.quicksdk.Sdk;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ApiStatusCheckerTest extends AppTestBase {

    /**
     * Scans every dialog shown during the test, not only the latest, so false means no AlertDialog
     * with that title was ever shown.
     */
    private static boolean shown(String title) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof AlertDialog && title.equals(String.valueOf(shadowOf((AlertDialog) dialog).getTitle()))) {
                return true;
            }
        }
        return false;
    }

    private static void checkMode() {
        // Check mode is turned on by putting cyvifen_check "1" straight into the loaded config
        // params rather than the properties file.
        CyvifenGlobal.params.mParams.put("cyvifen_check", "1");
    }

    @Test
    public void exitInCheckModeWarnsWhileRequiredCallsAreMissing() {
        initGame();
        checkMode();
        CyvifenGame.exit();
        idleFor(100);
        // In check mode, with required calls still missing, exit shows the API error dialog
        // instead of the exit dialog, and the game never gets onExitResult.
        assertTrue(shown("API错误提示"));
        assertFalse(shown("退出"));
        assertFalse(listener.has("onExitResult"));
    }

    @Test
    public void lifecycleReachesChannelHalfASecondLater() {
        Activity activity = initGame();
        CyvifenGame.onResume(activity);
        // At 499 ms of idled time the channel call has not arrived; one more millisecond delivers
        // it.
        idleFor(499);
        assertFalse(Sdk.getInstance().calls.contains("onResume"));
        idleFor(1);
        assertTrue(Sdk.getInstance().calls.contains("onResume"));
    }

    @Test
    public void callsBeforeInitAnswerOnTheAppsActivity() {
        checkMode();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Before init, only a toast answers: there is no listener event and no server request.
        CyvifenGame.login();
        idleFor(10);
        assertEquals("SDK尚未初始化", ShadowToast.getTextOfLatestToast());
        assertTrue(listener.events.isEmpty());
        assertTrue(server.paths.isEmpty());
        // Lifecycle calls made on the app's own activity before init raise the lifecycle warning.
        CyvifenGame.onCreate(activity);
        CyvifenGame.onStart(activity);
        CyvifenGame.onResume(activity);
        idleFor(10);
        assertTrue(shown("生命周期提示"));
    }

    @Test
    public void initAfterOnStartWarnsInCheckMode() throws Exception {
        checkMode();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CyvifenGame.onStart(activity);
        // the calls are timed in milliseconds: init must come later than onStart
        idleFor(10);
        Thread.sleep(10);
        CyvifenGame.init(activity);
        CyvifenGame.onResume(activity);
        idleUntil(() -> listener.has("onInitResult"));
        assertTrue(shown("生命周期提示"));
    }

    @Test
    public void statusSavedOnPauseIsLoadedByNextChecker() {
        Activity activity = initGame();
        CyvifenGame.onPause(activity);
        idleFor(500);
        SharedPreferences prefs = app().getSharedPreferences("AllApiStatus", Context.MODE_PRIVATE);
        idleUntil(() -> prefs.getString("apiStatus", "").contains("onPause"));

        // Dropping the singleton makes getInstance build a fresh checker, which must find both
        // init and onPause in what the previous checker saved.
        ApiStatusChecker.instance = null;
        ApiStatusChecker next = ApiStatusChecker.getInstance();
        CyvifenGame.onResume(activity);
        idleUntil(() -> next.savedApi.contains("init") && next.savedApi.contains("onPause"));
    }

    @Test
    public void checkAllApisNeedsRequiredAndLifecycleCalls() throws Exception {
        initGame();
        // Running the check on a separate checker leaves apiStatus stored as an empty string; the
        // test waits for that before recording.
        new ApiStatusChecker().checkAllApis();
        SharedPreferences prefs = app().getSharedPreferences("AllApiStatus", Context.MODE_PRIVATE);
        idleUntil(() -> "".equals(prefs.getString("apiStatus", null)));
        ApiStatusChecker checker = ApiStatusChecker.getInstance();
        for (String name : new String[]{"login", "logout", "submitExtraData", "exit", "onCreate", "onStart",
                "onResume", "onPause", "onStop", "onNewIntent", "onActivityResult"}) {
            checker.recordCall(name);
        }
        // The eleven recorded names are not enough; recording onRestart as the twelfth makes the
        // check pass.
        assertFalse(checker.checkAllApis());
        checker.recordCall("onRestart");
        assertTrue(checker.checkAllApis());
        Thread.sleep(50);
    }

    @Test
    public void launchModeIsCheckedForListedChannelsOnly() {
        checkMode();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Without init, the SDK's activity is set by hand for the launch-mode check.
        CyvifenSDK.getInstance().activity = activity;
        // Channel 7 is not among the listed channels, so no launch Activity dialog appears;
        // channel 59 is listed, and the same call then shows the dialog.
        CyvifenGlobal.params.mParams.put("cyvifen_channel", "7");
        ApiStatusChecker.getInstance().checkActivityLaunchMode(activity);
        idleFor(100);
        assertFalse(shown("launch Activity检查"));
        CyvifenGlobal.params.mParams.put("cyvifen_channel", "59");
        ApiStatusChecker.getInstance().checkActivityLaunchMode(activity);
        idleFor(100);
        assertTrue(shown("launch Activity检查"));
    }
}
