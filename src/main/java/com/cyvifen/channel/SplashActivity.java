/*
 * Splash screen that, once the splash ends, decides whether to show the channel privacy dialog
 * before it starts the game activity. If no config asset names a privacy or user URL, or the
 * stored "isAgree" flag is already true, it goes straight to the game. Otherwise agreeing stores
 * the flag and continues, and refusing closes the splash.
 */
package com.cyvifen.channel;

import android.content.Intent;
import android.graphics.Color;

import com.quicksdk.BaseCallBack;
import com.quicksdk.QuickSdkSplashActivity;
import com.quicksdk.Sdk;

import java.util.Map;

/**
 * @description: 启动页
 */
public class SplashActivity extends QuickSdkSplashActivity {

    private SPUtils mSPUtils;
    @Override
    public int getBackgroundColor() {
        return Color.WHITE;
    }

    @Override
    public void onSplashStop() {
        // 初始化sp
        mSPUtils = new SPUtils(this);
        // 渠道在此调用协议接口
        Map<String, String> map = YouJiaQuickUtils.getAssetPropConfig(this, "cyvifen_config.properties");
        // A null map means the properties asset could not be read; either URL key on its own is
        // enough to require the dialog.
        if (map == null || (!map.containsKey("PrivacyUrl") && !map.containsKey("UserUrl"))) {
            toGameActivity();
        } else {
            if (mSPUtils.getBoolean("isAgree", false)) {
                toGameActivity();
            } else {
                // 调用渠道sdk
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Sdk.getInstance().showPrivace(SplashActivity.this, new BaseCallBack() {
                            @Override
                            public void onFailed(Object... objects) {
                                SplashActivity.this.finish();
                            }

                            @Override
                            public void onSuccess(Object... objects) {
                                mSPUtils.setBoolean("isAgree", true);
                                toGameActivity();
                            }

                        });
                    }
                });
            }
        }
    }

    /*
     * 跳转游戏启动Activity
     */
    private void toGameActivity() {
        // The game activity class name comes from this activity's own "GAME_ACTIVITY" meta-data.
        String activityMetaData = YouJiaQuickUtils.getActivityMetaData(this, SplashActivity.class, "GAME_ACTIVITY");
        Class<?> gameActivityClass;
        try {
            // Class.forName throws when the meta-data is empty, null or names no class; the
            // exception is only printed and finish is not reached, so the splash stays open.
            gameActivityClass = Class.forName(activityMetaData);
            startActivity(new Intent(this, gameActivityClass));
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
