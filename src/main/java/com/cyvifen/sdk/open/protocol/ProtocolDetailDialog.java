/*
 * Full-screen dialog that shows one agreement page in a WebView, with a title and a close icon.
 * The caller picks the page with setType before show(), and show() then sets the title and loads
 * the matching URL from CyvifenGlobal.
 */
package com.cyvifen.sdk.open.protocol;

import android.content.Context;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvifen.SdkUtils;
import com.cyvifen.CyvifenGlobal;

public class ProtocolDetailDialog extends BaseDialog {

    public TextView mTvTitle;
    public WebView mWebView;
    /**
     * These initializers run after BaseDialog's constructor has already called initView, which is
     * why mTvTitle and mWebView carry none: an initializer there would overwrite the views
     * initView just found.
     */
    public int mType = AGREEMENT_DEFAULT;
    static final int AGREEMENT_PRIVACY = 1001;
    static final int AGREEMENT_DEFAULT = 1002;
    public String mUrl = "";

    public ProtocolDetailDialog(Context context) {
        super(context);
    }

    @Override
    public String layoutName() {
        return "cyvifen_dialog_protocol_detail";
    }

    @Override
    public void initView() {
        mTvTitle = findViewById(SdkUtils.getResourceId(mContext, "id", "tv_title"));
        ImageView ivClose = findViewById(SdkUtils.getResourceId(mContext, "id", "iv_close"));
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        mWebView = findViewById(SdkUtils.getResourceId(mContext, "id", "webview"));
        mWebView.setVerticalScrollBarEnabled(false);
        mWebView.setHorizontalScrollBarEnabled(false);
        mWebView.getSettings().setJavaScriptEnabled(true);//激活js
        mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        mWebView.getSettings().setSupportZoom(true);
        mWebView.getSettings().setNeedInitialFocus(false);
        mWebView.getSettings().setSavePassword(false);
        mWebView.getSettings().setSaveFormData(false);
        mWebView.getSettings().setTextZoom(100);
        // Returning true consumes every long press, so the page offers no text selection or
        // context menu.
        mWebView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });
    }

    @Override
    public void initData() {

    }

    /**
     * Takes AGREEMENT_PRIVACY or AGREEMENT_DEFAULT; any other value leaves the layout's title in
     * place and loads whatever mUrl already holds, which starts out empty.
     */
    public void setType(int type) {
        this.mType = type;
    }

    @Override
    public void show() {
        super.show();
        switch (mType) {
            case AGREEMENT_PRIVACY:
                // These globals are filled by SplashActivity from the privacy_agreement and
                // user_agreement keys in cyvifen_protocol.json.
                mUrl = CyvifenGlobal.privacyAgreementUrl;
                mTvTitle.setText("隐私政策");
                break;
            case AGREEMENT_DEFAULT:
                mUrl = CyvifenGlobal.userAgreementUrl;
                mTvTitle.setText("用户协议");
                break;
        }
        // For example, setType(1001) and then show() loads CyvifenGlobal.privacyAgreementUrl under
        // the privacy title.
        mWebView.loadUrl(mUrl);
    }
}
