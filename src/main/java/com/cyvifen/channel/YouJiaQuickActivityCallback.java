/*
 * Forwards the host activity's lifecycle and result callbacks to the Quick Sdk singleton, each
 * only after the channel SDK has set its mInitSuccess flag. A call that arrives before init
 * succeeds is dropped, not queued. onConfigurationChanged and onNewIntent pass only the
 * configuration or intent, while the others pass the activity.
 */
package com.cyvifen.channel;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;

import com.quicksdk.Sdk;
import com.cyvifen.sdk.defaultSdk.BaseActivityCallBack;

/**
 * @description: the activity callback for channel
 */
public class YouJiaQuickActivityCallback extends BaseActivityCallBack {

    /**
     * Holds the shared YouJiaQuickSdk once, captured when this callback is constructed; the cast
     * relies on the shared instance being a YouJiaQuickSdk.
     */
    YouJiaQuickSdk mYouJiaQuickSdk = (YouJiaQuickSdk) YouJiaQuickSdk.getInstance();
    @Override
    public String getTag() {
        return "Quick ActivityCallback";
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        if (mYouJiaQuickSdk.mInitSuccess)
            Sdk.getInstance().onActivityResult(activity, requestCode, resultCode, data);
    }

    @Override
    public void onConfigurationChanged(Activity activity, Configuration newConfig) {
        if (mYouJiaQuickSdk.mInitSuccess)
            Sdk.getInstance().onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate(Activity mainActivity) {
        // initSDK calls Sdk onCreate itself before init, so an onCreate dropped here while the
        // flag is still false does not leave Quick without it.
        if (mYouJiaQuickSdk.mInitSuccess)
        Sdk.getInstance().onCreate(mainActivity);
    }

    @Override
    public void onDestroy(Activity activity) {
        if (mYouJiaQuickSdk.mInitSuccess)
            Sdk.getInstance().onDestroy(activity);
    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {
        if (mYouJiaQuickSdk.mInitSuccess)
        Sdk.getInstance().onNewIntent(intent);
    }

    @Override
    public void onPause(Activity activity) {
        if (mYouJiaQuickSdk.mInitSuccess)
        Sdk.getInstance().onPause(activity);
    }

    @Override
    public void onRestart(Activity activity) {
        if (mYouJiaQuickSdk.mInitSuccess)
        Sdk.getInstance().onRestart(activity);
    }

    @Override
    public void onResume(Activity activity) {
        if (mYouJiaQuickSdk.mInitSuccess)
        Sdk.getInstance().onResume(activity);
    }

    @Override
    public void onStart(Activity activity) {
        if (mYouJiaQuickSdk.mInitSuccess)
        Sdk.getInstance().onStart(activity);
    }

    @Override
    public void onStop(Activity activity) {
        if (mYouJiaQuickSdk.mInitSuccess)
        Sdk.getInstance().onStop(activity);
    }
}
