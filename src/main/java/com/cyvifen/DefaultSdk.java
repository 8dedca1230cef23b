/*
 * Lazily created singleton that keeps the host Activity and reports initialization as finished
 * straight away: first a CODE_INIT_SUCCESS result, then an InitResult built with false;
 * DefaultUserAdapter's constructor is what triggers it.
 */
package com.cyvifen;

import android.app.Activity;

import com.cyvifen.sdk.open.InitResult;
import com.cyvifen.sdk.open.CyvifenLog;
import com.cyvifen.sdk.open.CyvifenOrderInfo;
import com.cyvifen.sdk.open.CyvifenCode;
import com.cyvifen.sdk.open.CyvifenSDK;

/**
 * Default Sdk
 */
public class DefaultSdk {
    public static DefaultSdk instance;
    public Activity activity;
    public CyvifenOrderInfo orderInfo;

    public static DefaultSdk getInstance() {
        if (instance == null) {
            instance = new DefaultSdk();
        }
        return instance;
    }

    public void init(Activity activity) {
        CyvifenLog.dLog("Default SDK Init");
        // The activity is stored before the callbacks fire; DefaultUserAdapter's login and logout
        // later read it back through this singleton.
        this.activity = activity;
        CyvifenSDK.getInstance().onResult(CyvifenCode.CODE_INIT_SUCCESS, "CyvifenSdk Default Sdk init success !");
        InitResult initResult = new InitResult(false);
        CyvifenSDK.getInstance().onInitResult(initResult);
    }

}
