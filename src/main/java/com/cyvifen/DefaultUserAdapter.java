/*
 * Fallback account adapter. Its constructor initializes DefaultSdk, login opens a bundled login
 * page in CyvifenGameActivity, logout asks for confirmation in a dialog, and exit shows
 * ExitDialog. The remaining hooks only check their input or show a toast. Login and logout use the
 * Activity held by DefaultSdk, while exit uses CyvifenSDK's activity.
 */
package com.cyvifen;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.Toast;

import com.cyvifen.sdk.adapter.CyvifenUserAdapter;
import com.cyvifen.sdk.defaultSdk.CyvifenGameActivity;
import com.cyvifen.sdk.open.LoginResult;
import com.cyvifen.sdk.open.CyvifenLog;
import com.cyvifen.sdk.open.CyvifenRoleInfo;
import com.cyvifen.sdk.open.CyvifenSDK;

/**
 * 默认的账号管理实现，需要继承 CyvifenUserAdapter
 */
public class DefaultUserAdapter extends CyvifenUserAdapter {

    public DefaultUserAdapter(Activity activity) {
        super(activity);
        // Login and logout read sdk.activity, which is only set by this init call.
        DefaultSdk.getInstance().init(activity);
    }

    @Override
    public void login() {
        DefaultSdk sdk = DefaultSdk.getInstance();
        CyvifenLog.dLog("Default SDK Login");
        LoginResult loginResult = CyvifenSDK.getInstance().getLoginResult();
        // A stored login result with a non-null token counts as logged in; in that case only a
        // toast asking to switch accounts is shown and no page opens.
        if (loginResult != null && loginResult.getToken() != null) {
            Toast.makeText(sdk.activity, "已经登录，请切换账号登陆", Toast.LENGTH_SHORT).show();
        } else {
            Intent intent = new Intent(sdk.activity, CyvifenGameActivity.class);
            intent.putExtra("url", "file:///android_asset/septemsdk/html/login.html");
            // Request code 121 is the code the login page's result comes back with in
            // sdk.activity's onActivityResult.
            sdk.activity.startActivityForResult(intent, 121);
        }
    }

    @Override
    public void logout() {
        DefaultSdk sdk = DefaultSdk.getInstance();
        CyvifenLog.dLog("Default SDK Logout");
        // When not logged in, nothing is shown and no logout callback fires.
        if (CyvifenSDK.getInstance().isLogin()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(sdk.activity);
            builder.setTitle("切换帐号");
            builder.setMessage("需要切换么？");
            builder.setCancelable(true);
            // The positive button carries the cancel label and the neutral button carries the
            // confirm label, so only the neutral button reaches LogoutDialogListener.
            builder.setPositiveButton("取消", new EmptyDialogListener(sdk));
            builder.setNeutralButton("确定", new LogoutDialogListener(sdk));
            builder.show();
        }
    }

    @Override
    public void exit() {
        new ExitDialog(CyvifenSDK.getInstance().getActivity()).show();
    }

    @Override
    public boolean submitExtraData(CyvifenRoleInfo data) {
        // Reports success for any non-null role info without sending it anywhere.
        return data != null;
    }

    @Override
    public void postGiftCode(String giftCode) {
        // Only shows a toast; the gift code itself is not used.
        SdkUtils.toastOnMainThread("调用[上传礼包兑换码]接口成功，还需要经过打包工具来打出最终的渠道包");
    }
}
