/*
 * Base for channel account adapters: it forwards login, logout, exit and role-data submission to a
 * channel SDK. It answers support queries from a list that supportedMethods() builds once, during
 * construction. mChannelSdk must be assigned before any forwarding method runs. switchLogin,
 * loginCustom and postGiftCode do nothing here.
 */
package com.cyvifen.sdk.adapter;

import android.app.Activity;

import com.cyvifen.sdk.open.BaseChannelSdk;
import com.cyvifen.sdk.open.CyvifenRoleInfo;
import com.cyvifen.GameAdapter;
import com.cyvifen.SdkUtils;

import java.util.Arrays;
import java.util.List;

public abstract class CyvifenUserAdapter implements GameAdapter {
    public BaseChannelSdk mChannelSdk;
    public Activity mActivity;
    public List<String> mSupportedMethods;

    public CyvifenUserAdapter(Activity activity){
        mActivity = activity;
        // supportedMethods() runs inside this constructor, so an override sees its subclass's
        // fields before they are initialised.
        mSupportedMethods = Arrays.asList(supportedMethods());
    }

    @Override
    public boolean isSupportMethod(String method) {
        // Matching is exact and case-sensitive: "login" is supported but "Login" is not.
        return mSupportedMethods.contains(method);
    }

    public void switchLogin() {
    }

    public String[] supportedMethods(){
        return new String[]{"login", "logout", "exit", "submitExtraData"};
    }

    public void loginCustom(String param) {
    }

    @Override
    public void login() {
        mChannelSdk.login();
    }


    @Override
    public void logout() {
        mChannelSdk.logout();
    }

    public void postGiftCode(String param) {
    }

    @Override
    public void exit() {
        mChannelSdk.exit();
    }

    @Override
    public boolean submitExtraData(CyvifenRoleInfo infoData) {
        // When offline, the role data is not sent, a toast is shown and false is returned.
        if (!SdkUtils.isNetworkAvailable(mActivity)){
            SdkUtils.toastOnMainThread("网络异常，请检查网络连接");
            return false;
        }
        return mChannelSdk.submitExtraData(infoData);
    }
}
