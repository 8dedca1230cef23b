package com.cyvifen;

import android.app.Activity;
import android.app.Dialog;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.cyvifen.sdk.open.CyvifenLog;
import com.cyvifen.sdk.open.CyvifenSDK;

import java.net.URLEncoder;

public class NoticeDialog extends Dialog {
    public WebView webView;
    public Activity activity;

    public NoticeDialog(Activity context, String url) {
        super(context, SdkUtils.getStyleId(context, "Cyvifen_Dialog_Style"));
        this.activity = context;
        setContentView(SdkUtils.getResourceId(context, "layout", "cyvifen_dialog_notice"));
        // Back presses and outside taps are ignored, so the page has to call close() to dismiss
        // the dialog.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        setupWebView();
        CyvifenLog.dLog("CyvifenNoticeDialog", "url->" + url);
        webView.loadUrl(url);
    }

    public final void setupWebView() {
        webView = findViewById(SdkUtils.getResourceId(activity, "id", "webview"));
        // webview 基础配置
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);
        // Registered before the constructor calls loadUrl, so the page's first scripts can already
        // call js2notice.
        webView.addJavascriptInterface(this, "js2notice");
        // Clearing the cache and using LOAD_NO_CACHE makes each notice load fresh from its URL.
        webView.clearCache(true);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setBlockNetworkImage(false);
        // Mixed content mode exists from API 21; compatibility mode lets an https page load some
        // http resources.
        if (Build.VERSION.SDK_INT >= 21) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
    }

    @JavascriptInterface
    public void close() {
        CyvifenLog.dLog("CyvifenNoticeDialog", "close");
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dismiss();
            }
        });
    }

    /**
     * 具有跳转性质的方法，需要切换到 UI 线程
     *
     * @param url 要打开的地址
     */
    @JavascriptInterface
    public void openUrl(String url) {
        CyvifenLog.dLog("CyvifenNoticeDialog", "openUrl->" + url);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Activity activity = CyvifenSDK.getInstance().getActivity();
                if (url.startsWith("weixin:")) {
                    SdkUtils.openUri(activity, url);
                } else if (url.contains("work.weixin.qq.com")) {
                    String schema = null;
                    if (url.contains("work.weixin.qq.com/ca/")) {
                        schema = "weixin://biz/ww/profile/" + URLEncoder.encode(url + "?caschema=1");
                    } else if (url.contains("work.weixin.qq.com/kfid/")) {
                        // The kfid URL is inserted whole and unencoded into the kefu scheme.
                        schema = String.format("weixin://biz/ww/kefu/%s?schema=1&refkey=", url);
                    }
                    // 如果成功格式化成了schema，则进行跳转。失败就不跳。
                    if (!TextUtils.isEmpty(schema)) {
                        SdkUtils.openUri(activity, schema);
                    }
                } else {
                    SdkUtils.openUri(activity, url);
                }
            }
        });
    }
}
