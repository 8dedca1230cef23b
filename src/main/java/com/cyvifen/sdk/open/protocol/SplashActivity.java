/*
 * Splash screen that first settles whether the user must accept the agreements, then fades a
 * splash image out over three seconds and acts on that decision. initData reads or sets the
 * isAgree flag in the CyvifenSDK preferences, loading the agreement URLs into CyvifenGlobal from
 * assets/cyvifen_protocol.json when a decision is still needed. initView starts the fade, and the
 * end of the fade calls checkStatement. checkStatement either shows ProtocolDialog or goes
 * straight to toGameActivity, which starts the activity named by the GAME_ACTIVITY meta-data and
 * finishes the splash.
 */
package com.cyvifen.sdk.open.protocol;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;

import com.cyvifen.PreferenceStore;
import com.cyvifen.SdkUtils;
import com.cyvifen.CyvifenGlobal;
import com.cyvifen.sdk.utils.ChannelUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

public class SplashActivity extends Activity {
    public ImageView mIvSplash;
    public Animation mAnimation;
    public Context mContext;

    /**
     * Decides whether consent is needed and records it in isAgree. Must run after mContext is set,
     * because it also binds the shared PreferenceStore to the CyvifenSDK preferences.
     */
    private void initData() {
        PreferenceStore store = PreferenceStore.getInstance();
        if (mContext != null) {
            store.sharedPreferences = mContext.getSharedPreferences("CyvifenSDK", Context.MODE_PRIVATE);
            store.editor = store.sharedPreferences.edit();
        }
        // Once consent is stored, the rest is skipped, so CyvifenGlobal's agreement URLs are not
        // filled on this path.
        boolean isAgree = PreferenceStore.getInstance().sharedPreferences.getBoolean("isAgree", false);
        if (isAgree) {
            return;
        }

        // 1.获取 assets 目录
        AssetManager am = mContext.getAssets();
        // 2.查看 assets 是否含有 cyvifen_protocol.json 文件
        boolean isContainPrivacyConfig = false;
        try {
            //调用list("")方法，取到assets根目录下的文件及文件夹，返回一个字符串数组
            String[] names = am.list("");
            // The flag becomes true only on an exact name match, and the loop breaks there, so it
            // ends true exactly when some root asset has that name; an IOException from list
            // leaves it false.
            if (names != null) {
                //遍历文件数组，匹配 assets 中是否有 cyvifen_protocol.json 文件
                for (String name : names) {
                    //判断是否是 cyvifen_protocol.json 文件
                    if (name.equals("cyvifen_protocol.json")) {
                        isContainPrivacyConfig = true;
                        break;
                    } else {
                        isContainPrivacyConfig = false;
                    }
                }
            } else {
                isContainPrivacyConfig = false;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        // No config file means there are no agreements to show, so consent is recorded as given
        // and the dialog never appears.
        if (!isContainPrivacyConfig) {
            PreferenceStore noConfigStore = PreferenceStore.getInstance();
            noConfigStore.editor.putBoolean("isAgree", true);
            noConfigStore.editor.commit();
            return;
        }

        JSONObject object = null;
        String str = null;
        try {
            InputStream is = mContext.getAssets().open("cyvifen_protocol.json");
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(is, StandardCharsets.UTF_8));// 字节流换成高效字符流
            StringBuilder stringBuilder = new StringBuilder();
            // Lines are appended without their line breaks; any read failure resets str to null,
            // so parsing is skipped.
            while ((str = bufferedReader.readLine()) != null) {// 当字符串不为空是进行循环
                stringBuilder.append(str);//追加
            }

            bufferedReader.close();
            str = stringBuilder.toString();
        } catch (Exception e) {
            e.printStackTrace();
            str = null;
        }
        if (str != null) {
            try {
                object = new JSONObject(str);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        try {
            // With a missing or unparsable file, or a key left out, that URL becomes "".
            CyvifenGlobal.privacyAgreementUrl = object == null || !object.has("privacy_agreement") ? "" : object.getString("privacy_agreement");
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }

        try {
            CyvifenGlobal.userAgreementUrl = object == null || !object.has("user_agreement") ? "" : object.getString("user_agreement");
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }

        // 两个协议都没有配置有效地址时，直接视为已同意
        boolean noProtocolUrl = isDefaultPlaceholderFormat(CyvifenGlobal.privacyAgreementUrl) && isDefaultPlaceholderFormat(CyvifenGlobal.userAgreementUrl);
        PreferenceStore resultStore = PreferenceStore.getInstance();
        resultStore.editor.putBoolean("isAgree", noProtocolUrl);
        resultStore.editor.commit();
    }

    private boolean isDefaultPlaceholderFormat(String siteUrl) {
        if (siteUrl != null && !siteUrl.isEmpty() && !(siteUrl.startsWith("${") && siteUrl.endsWith("}"))) {
            return !siteUrl.startsWith("http://")
                    && !siteUrl.startsWith("https://");
        }
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //全屏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        //去掉标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);

        //透明化状态栏
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }

        //刘海屏适配
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            getWindow().setAttributes(lp);
        }

        mContext = this;
        // requestWindowFeature above has to run before this setContentView, because window
        // features cannot be requested once content is added.
        setContentView(SdkUtils.getResourceId(this, "layout", "cyvifen_activity_game_splash"));

        // initData runs before initView so that isAgree is already stored when the fade ends and
        // checkStatement reads it.
        initData();
        initView();
    }

    private void initView() {
        mIvSplash = findViewById(SdkUtils.getResourceId(mContext, "id", "iv_game_splash"));
        int splashResId = SdkUtils.getResourceId(mContext, "drawable", "cyvifen_game_splash");
        mIvSplash.setImageResource(splashResId);

        mAnimation = new AlphaAnimation(1.0f, 0.0f);
        mAnimation.setDuration(3000);
        // fillAfter keeps the image fully transparent once the 3000 ms fade ends, instead of
        // letting it reappear while the dialog or the next activity comes up.
        mAnimation.setFillAfter(true);
        mAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                checkStatement();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        mIvSplash.startAnimation(mAnimation);
    }

    /**
     * Runs once per launch, when the fade ends. The dialog is attached to this activity, so its
     * callbacks decide what happens next: onAgree continues to the game activity, and onDisAgree
     * closes every activity in the task and stops the process with System.exit(0).
     */
    private void checkStatement() {
        boolean isAgree = PreferenceStore.getInstance().sharedPreferences.getBoolean("isAgree", false);
        if (!isAgree) {
            ProtocolDialog protocolDialog = new ProtocolDialog(this, new ProtocolDialog.AgreementCallBack() {
                @Override
                public void onAgree() {
                    toGameActivity();
                }

                @Override
                public void onDisAgree() {
                    finishAffinity();
                    System.exit(0);
                }
            });
            protocolDialog.show();
        } else {
            toGameActivity();
        }
    }

    public void toGameActivity() {
        // If the meta-data names no loadable class, or is missing, the error is only logged and the
        // splash still finishes, leaving no activity on screen.
        Class cls = null;
        String className = ChannelUtils.getActivityMetaData(mContext, SplashActivity.class, "GAME_ACTIVITY");
        try {
            cls = Class.forName(className);
            Intent intent = new Intent(mContext, cls);
            startActivity(intent);
        } catch (ClassNotFoundException | NullPointerException e) {
            e.printStackTrace();
        }

        // Finishing removes the splash from the back stack, so Back from the game activity does
        // not return here.
        finish();
    }
}
