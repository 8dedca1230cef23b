package com.cyvifen.start;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.cyvifen.host.AppTestBase;
import com.cyvifen.minigame.MainActivity;
import com.quicksdk.User;
import com.quicksdk.entity.UserInfo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: does what Android does at launch, inside Robolectric. The manifest's Application is
 * created, then the LAUNCHER activity and each activity that it starts in turn, with the
 * game-server stand-in on 127.0.0.1 and one user signed in to the channel's stand-in. It prints
 * each screen, taps where a screen waits for the user, and ends once MainActivity has loaded the
 * game URL with the login data. Run it with the command that the README gives.
 */
public class AppStart extends AppTestBase {

    private static void say(String line) {
        System.out.println("[start] " + line);
    }

    private static Activity show(Activity activity) {
        say("screen: " + activity.getClass().getName());
        return activity;
    }

    @Test
    public void start() {
        say("game server stand-in at " + server.baseUrl());
        // This user must be set before launch, because User.login answers onCancel while the field
        // is null.
        User.getInstance().user = new UserInfo("10001", "player10001", "channel-token-10001");
        say("channel sign-in stand-in holds user 10001");
        Intent launch = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        // The launcher class is read from the manifest, so a change of launcher needs no change
        // here.
        Activity splash = show(Robolectric.buildActivity(activityClass(launch), launch).setup().get());
        idleFor(1000);
        AlertDialog privacy = ShadowAlertDialog.getLatestAlertDialog();
        // The privacy dialog may not appear, so it is tapped only when one is showing.
        if (privacy != null && privacy.isShowing()) {
            say("dialog: " + shadowOf(privacy).getTitle() + " - " + shadowOf(privacy).getMessage());
            privacy.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            say("tapped " + privacy.getButton(DialogInterface.BUTTON_POSITIVE).getText());
        }
        Activity consent = show(startNext(splash));
        say("splash image fades for 3 s");
        // 3100 ms covers the 3 s fade plus 100 ms of margin.
        idleFor(3100);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            TextView text = dialog.findViewById(id("all_permission_desc"));
            say("dialog: " + text.getText());
            dialog.findViewById(id("btn_agree")).performClick();
            say("tapped " + ((TextView) dialog.findViewById(id("btn_agree"))).getText());
        }
        MainActivity main = (MainActivity) show(startNext(consent));
        WebView webView = main.findViewById(id("game_webview"));
        // This is a one-element array because the lambda can capture only effectively final
        // locals; it keeps the last printed URL so that each URL prints once.
        String[] shown = {null};
        idleUntil(() -> {
            String url = shadowOf(webView).getLastLoadedUrl();
            if (url != null && !url.equals(shown[0])) {
                shown[0] = url;
                say("webview loads " + url);
            }
            // The run ends only at a URL that carries "token=", which means login has finished.
            return url != null && url.contains("token=");
        });
        say("logged in: the game URL carries uid and token");
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            // The exception is wrapped so the checked failure ends the run and keeps its cause.
            throw new RuntimeException(e);
        }
    }

    private static int id(String name) {
        // getIdentifier gives 0 when no id of this name exists in the app's resources.
        return app().getResources().getIdentifier(name, "id", app().getPackageName());
    }
}
