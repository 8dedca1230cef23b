/*
 * Drives the default SDK's screens with Robolectric: the exit dialog's two buttons, the login
 * page's URL routing and its cancel report, and the pay page. The pay page is filled through
 * javascript: loads once it finishes loading, and it submits the order to the test server only
 * when the page calls pay.
 */
package com.cyvifen;

import android.app.Activity;
import android.app.Dialog;
import android.webkit.WebView;

import com.cyvifen.host.AppTestBase;
import com.cyvifen.sdk.defaultSdk.CyvifenGameActivity;
import com.cyvifen.sdk.open.CyvifenGame;
import com.cyvifen.sdk.open.CyvifenOrderInfo;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The default SDK's own screens: the exit dialog and the login and pay pages. */
public class DefaultPagesTest extends AppTestBase {
    /**
     * Base URL of the bundled HTML pages; each page asserted below is this prefix plus a file
     * name.
     */
    static final String HTML = "file:///android_asset/septemsdk/html/";

    /**
     * Resolves a view id by resource name in the app's package; getIdentifier gives 0 for an
     * unknown name.
     */
    static int id(String name) {
        return app().getResources().getIdentifier(name, "id", app().getPackageName());
    }

    @Test
    public void exitDialogCancelStaysAndConfirmFinishes() {
        withoutChannel();
        Activity game = initGame();
        CyvifenGame.exit();
        Dialog exit = ShadowDialog.getLatestDialog();
        assertTrue(exit instanceof ExitDialog && exit.isShowing());
        // Cancel hides the dialog but leaves the game activity running; a second exit then opens a
        // new dialog, whose confirm button finishes the game.
        exit.findViewById(id("btn_cancel")).performClick();
        assertFalse(exit.isShowing());
        assertFalse(game.isFinishing());

        CyvifenGame.exit();
        Dialog again = ShadowDialog.getLatestDialog();
        assertTrue(again instanceof ExitDialog && again.isShowing());
        again.findViewById(id("btn_confirm")).performClick();
        assertFalse(again.isShowing());
        assertTrue(game.isFinishing());
    }

    @Test
    public void loginPageOpensOtherSitesOutsideAndClosedReportsCancel() {
        withoutChannel();
        Activity game = initGame();
        CyvifenGame.login();
        CyvifenGameActivity page = startNext(game);
        assertEquals(HTML + "login.html", shadowOf(page.webView).getLastLoadedUrl());
        assertSame(page, shadowOf(page.webView).getJavascriptInterface("js2java"));
        // A site outside the asset folder is not loaded in the WebView, which stays on login.html;
        // instead it is handed to another activity through an intent carrying that URL.
        page.webViewClient.shouldOverrideUrlLoading(page.webView, "https://www.example.com/");
        assertEquals(HTML + "login.html", shadowOf(page.webView).getLastLoadedUrl());
        assertEquals("https://www.example.com/", shadowOf(page).getNextStartedActivity().getDataString());
        // A page under the asset folder is loaded in place.
        page.webViewClient.shouldOverrideUrlLoading(page.webView, HTML + "payCenter.html");
        assertEquals(HTML + "payCenter.html", shadowOf(page.webView).getLastLoadedUrl());
        page.close();
        assertTrue(page.isFinishing());
        // Closing the page reports result code 4 with the user-closed message to the game's
        // listener.
        assertTrue(listener.events.toString(), listener.has("onResult 4 用户关闭登陆界面"));
    }

    @Test
    public void payPageShowsOrderSubmitsItAndHoldsBackOnCheckOrder() throws Exception {
        String shipped;
        // The shipped payCenter.html must define payWay and initOrderInfor and call js2java.pay,
        // the hooks the pay page relies on below.
        try (InputStream in = app().getAssets().open("septemsdk/html/payCenter.html")) {
            shipped = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        }
        assertTrue(shipped.contains("function payWay") && shipped.contains("function initOrderInfor")
                && shipped.contains("js2java.pay"));
        Activity game = loginByPage();
        assertTrue(listener.has("onAuthResult u1 true"));

        // With channel 1 and the pay adapter reloaded, orderAndPay opens the default pay page
        // checked next.
        CyvifenGlobal.params.mParams.put("cyvifen_channel", "1");
        PayManager.getInstance().initAdapter();
        CyvifenOrderInfo order = validOrder();
        // Price 9.90 times buyNum 3 gives the total of 29.70 that payWay must carry.
        order.price = "9.90";
        order.buyNum = "3";
        CyvifenGame.orderAndPay(order);
        CyvifenGameActivity pay = startNext(game);
        assertEquals(HTML + "payCenter.html", shadowOf(pay.webView).getLastLoadedUrl());
        List<String> loads = new ArrayList<>();
        // Swapping in a recording WebView after the page has started lets the test count the
        // loadUrl calls made by onPageFinished.
        pay.webView = new WebView(pay) {
            @Override
            public void loadUrl(String url) {
                loads.add(url);
                super.loadUrl(url);
            }
        };
        pay.webViewClient.onPageFinished(pay.webView, HTML + "payCenter.html");
        // Exactly two loads happen on payCenter.html: payWay with the total, product and role name
        // first, then initOrderInfor with cp1.
        assertEquals(2, loads.size());
        assertTrue(loads.get(0), loads.get(0).startsWith("javascript:payWay(") && loads.get(0).contains("￥29.70")
                && loads.get(0).contains("60元宝礼包") && loads.get(0).contains("角色一"));
        assertTrue(loads.get(1), loads.get(1).startsWith("javascript:initOrderInfor(") && loads.get(1).contains("cp1"));

        // No order is submitted until the page calls pay; the answer then loads checkOrder.html as
        // the third URL.
        assertFalse(server.paths.contains("unite/SubmitOrder"));
        pay.pay("");
        idleUntil(() -> loads.size() == 3);
        assertTrue(server.paths.contains("unite/SubmitOrder"));
        assertEquals(HTML + "checkOrder.html", loads.get(2));
        pay.webViewClient.onPageFinished(pay.webView, HTML + "checkOrder.html");
        // Once checkOrder.html has finished loading, the back key is held and the page stays open.
        pay.onBackPressed();
        assertFalse(pay.isFinishing());
    }
}
