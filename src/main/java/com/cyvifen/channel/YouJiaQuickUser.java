/*
 * User adapter that sets the shared YouJiaQuickSdk instance as its channel SDK and calls its init
 * with the constructing activity.
 */
package com.cyvifen.channel;

import android.app.Activity;

import com.cyvifen.sdk.adapter.CyvifenUserAdapter;

/**
 * @description: Quick user
 */
public class YouJiaQuickUser extends CyvifenUserAdapter {


    public YouJiaQuickUser(Activity activity) {
        super(activity);
        mChannelSdk = YouJiaQuickSdk.getInstance();
        mChannelSdk.init(activity);
    }
}
