/*
 * Base for the SDK's full-screen, title-less, non-cancelable dialogs. The constructor fixes the
 * whole setup order: window flags, inflation of the layout named by layoutName(), a 300 by 300 dp
 * content area sized through SdkUtils.dpToPx, then the initView and initData hooks. Those hooks
 * run inside the superclass constructor, so a subclass's field initializers and constructor body
 * run only after them.
 */
package com.cyvifen.sdk.open.protocol;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.cyvifen.SdkUtils;

public abstract class BaseDialog extends Dialog {
    public Context mContext;
    public View mContentView;

    public BaseDialog(Context context) {
        super(context, SdkUtils.getStyleId(context, "Cyvifen_Dialog_Style"));
        this.mContext = context;

        // Window features must be requested before setContentView adds content, so initDialog has
        // to stay ahead of the setContentView call below.
        initDialog();
        LayoutInflater inflater = LayoutInflater.from(mContext);
        mContentView = inflater.inflate(SdkUtils.getResourceId(mContext, "layout", layoutName()), null);
        int width = SdkUtils.dpToPx(mContext, 300);
        int height = SdkUtils.dpToPx(mContext, 300);
        setContentView(mContentView, new LinearLayout.LayoutParams(width, height));
        initView();
        initData();
        // With both off, neither the back key nor a tap outside closes the dialog; only a call to
        // dismiss() does.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    private void initDialog() {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        getWindow().setStatusBarColor(Color.TRANSPARENT);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
            layoutParams.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            getWindow().setAttributes(layoutParams);
        }
    }

    public abstract String layoutName();

    public abstract void initView();

    public abstract void initData();
}
