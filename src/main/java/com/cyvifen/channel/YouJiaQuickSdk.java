/*
 * Adapts the Quick channel SDK to the CyvifenSDK callback interface. registerSDKListener installs
 * notifiers that turn Quick's init, login, logout, account-switch and exit events into CyvifenSDK
 * result codes and callbacks. initSDK, login, logout, pay, exit and submitExtraData turn Cyvifen
 * calls and data into Quick calls. Shared state links the two sides: mInitSuccess is set by the
 * init notifier and read by the activity callback, and isSwitch with switchUser carries an account
 * switch over to the next login call.
 */
package com.cyvifen.channel;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.util.Log;

import com.quicksdk.Payment;
import com.quicksdk.QuickSDK;
import com.quicksdk.Sdk;
import com.quicksdk.User;
import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;
import com.quicksdk.entity.UserInfo;
import com.quicksdk.notifier.ExitNotifier;
import com.quicksdk.notifier.InitNotifier;
import com.quicksdk.notifier.LoginNotifier;
import com.quicksdk.notifier.LogoutNotifier;
import com.quicksdk.notifier.PayNotifier;
import com.quicksdk.notifier.SwitchAccountNotifier;
import com.cyvifen.sdk.open.BaseChannelSdk;
import com.cyvifen.sdk.open.InitResult;
import com.cyvifen.sdk.open.CyvifenCode;
import com.cyvifen.sdk.open.CyvifenLog;
import com.cyvifen.sdk.open.CyvifenOrderInfo;
import com.cyvifen.sdk.open.CyvifenParams;
import com.cyvifen.sdk.open.CyvifenRoleInfo;
import com.cyvifen.sdk.open.CyvifenSDK;

import java.util.HashMap;
import java.util.Map;

/**
 * @description: 渠道sdk
 */
public class YouJiaQuickSdk extends BaseChannelSdk {

    private static final String TAG = "Quick Sdk";
    /**
     * Package-private so YouJiaQuickActivityCallback can gate lifecycle forwarding; only the init
     * notifier's onSuccess sets it, and nothing here resets it.
     */
    boolean mInitSuccess;

    @Override
    public void exit() {
        CyvifenLog.wLog(TAG, "exit start");

        // When Quick reports that it shows its own exit dialog, exit is handed over at once;
        // otherwise a local dialog asks "Exit the game?" first, and the cancel button just
        // dismisses it.
        if (QuickSDK.getInstance().isShowExitDialog()) {
            Sdk.getInstance().exit(mActivity);
        } else {
            new AlertDialog.Builder(mActivity)
                    .setTitle("退出")
                    .setMessage("是否退出游戏?")
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog,
                                            int which) {
                            // Completion reaches CyvifenSDK through the exit notifier, not through
                            // this call.
                            Sdk.getInstance().exit(mActivity);
                        }
                    })
                    .setNegativeButton("取消", null)
                    .show();
        }
    }

    @Override
    public void initSDK(Activity activity, CyvifenParams params) {

        CyvifenLog.dLog(TAG,"initSDK();");

        String productCode = params.getString("productCode");
        String productKey = params.getString("productKey");
        //sdk生命周期之onCreate 初始化
        Sdk.getInstance().onCreate(mActivity);
        // init returns nothing; the outcome arrives later through the init notifier, which reports
        // CODE_INIT_SUCCESS or CODE_INIT_FAIL.
        Sdk.getInstance().init(mActivity, productCode, productKey);
    }

    /**
     * Set by the switch-account notifier and cleared by the next login, so only that one login
     * replays the switched account.
     */
    private boolean isSwitch = false;
    @Override
    public void login() {
        CyvifenLog.wLog(TAG, "login start");
        // Trace: the user switches account in the Quick UI, and the notifier reports a logout and
        // stores the new uid, user_name and token. When the game then calls login, this branch
        // hands that map to onLoginResult without opening Quick's login UI again.
        if (isSwitch) {
            isSwitch = false;
            CyvifenSDK.getInstance().onLoginResult(switchUser);
        } else {
            // The outcome returns through the login notifier that registerSDKListener installed.
            User.getInstance().login(mActivity);
        }
    }

    @Override
    public void logout() {
        Log.d(TAG, "logout");
        // The outcome returns through the logout notifier, which reports success or failure with
        // its own result codes.
        User.getInstance().logout(mActivity);
    }

    @Override
    public void pay(CyvifenOrderInfo orderInfo) {

        CyvifenLog.wLog("pay start", "原始参数：" + orderInfo.toString());

        //创建支付角色信息
        GameRoleInfo roleInfo = new GameRoleInfo();
        // Role fields for payment are copied straight from the order, and the party name is fixed
        // to "无".
        roleInfo.setServerID(orderInfo.getServerId());
        roleInfo.setServerName(orderInfo.getServerName());
        roleInfo.setGameRoleName(orderInfo.getRoleName());
        roleInfo.setGameRoleID(orderInfo.getRoleId());
        roleInfo.setGameUserLevel(orderInfo.getRoleLevel());
        roleInfo.setVipLevel(orderInfo.getVip());
        roleInfo.setGameBalance(orderInfo.getCoinNum()); //游戏内的货币数量
        roleInfo.setPartyName("无");
        roleInfo.setRoleCreateTime(orderInfo.getAddTime());

        //创建支付订单基本信息
        OrderInfo quickOrderInfo = new OrderInfo();
        // The game order ID fills both the CP order ID and the pass-through extras. Count and
        // amount are parsed from strings, so a non-numeric buyNum or price throws
        // NumberFormatException before Payment.pay is reached.
        quickOrderInfo.setCpOrderID(orderInfo.getOrderID());
        //商品名称
        quickOrderInfo.setGoodsName(orderInfo.getProductName());
        //商品数量
        quickOrderInfo.setCount(Integer.parseInt(orderInfo.getBuyNum()));
        //支付金额
        quickOrderInfo.setAmount(Double.parseDouble(orderInfo.getPrice()));
        //商品ID
        quickOrderInfo.setGoodsID(orderInfo.getProductId());
        //商品描述
        quickOrderInfo.setGoodsDesc(orderInfo.getProductDesc());
        //游戏透传参数
        quickOrderInfo.setExtrasParams(orderInfo.getOrderID());
        // The pay notifier callbacks are empty, so this class reports no payment result to
        // CyvifenSDK.
        Payment.getInstance().pay(mActivity, quickOrderInfo, roleInfo);
    }

    @Override
    public void registerSDKListener() {
        //注册所有接口回调
        QuickSDK.getInstance()
                .setInitNotifier(new InitNotifier() {
                    @Override
                    public void onSuccess() {
                        //初始化成功
                        mInitSuccess = true;
                        // The flag is set first; then CyvifenSDK gets both a generic result code
                        // and a typed InitResult.
                        CyvifenSDK.getInstance()
                                .onResult(CyvifenCode.CODE_INIT_SUCCESS, TAG + " init success");
                        InitResult result = new InitResult(true);
                        CyvifenSDK.getInstance().onInitResult(result);
                    }

                    @Override
                    public void onFailed(String code, String msg) {
                        // Failure sends only the result code; no InitResult follows, and Quick's
                        // code and msg are not passed on.
                        CyvifenSDK.getInstance()
                                .onResult(CyvifenCode.CODE_INIT_FAIL, TAG + " init failure");

                    }
                })
                .setLoginNotifier(new LoginNotifier() {
                    @Override
                    public void onSuccess(final UserInfo userInfo) {
                        // A null userInfo produces no callback of any kind.
                        if (userInfo != null) {
                            // The map carries uid, user_name and token, the same three keys the
                            // account-switch path stores in switchUser.
                            Map<String, String> loginResult = new HashMap<String, String>() {{
                                put("uid", userInfo.getUID());
                                put("user_name", userInfo.getUserName());
                                put("token", userInfo.getToken());
                            }};
                            CyvifenSDK.getInstance().onLoginResult(loginResult);
                        }
                    }

                    @Override
                    public void onFailed(String code, String msg) {
                        // Failure puts Quick's code in the message; cancel uses the same
                        // CODE_LOGIN_FAIL code and differs only in message text.
                        CyvifenSDK.getInstance()
                                .onResult(CyvifenCode.CODE_LOGIN_FAIL, TAG + " login failure " + code);
                    }

                    @Override
                    public void onCancel() {
                        CyvifenSDK.getInstance().onResult(CyvifenCode.CODE_LOGIN_FAIL, TAG + " login cancel");
                    }
                })
                .setLogoutNotifier(new LogoutNotifier() {
                    /**
                     * 注销成功
                     */
                    @Override
                    public void onSuccess() {
                        // Result code 5 reports logout success and is followed by onLogout; code 6
                        // reports logout failure.
                        CyvifenSDK.getInstance().onResult(CyvifenCode.CODE_LOGOUT_SUCCESS, TAG + " logout success");
                        CyvifenSDK.getInstance().onLogout();
                    }

                    @Override
                    public void onFailed(String code, String msg) {
                        CyvifenSDK.getInstance()
                                .onResult(CyvifenCode.CODE_LOGOUT_FAIL, TAG + " logout fail");
                    }
                }).setSwitchAccountNotifier(new SwitchAccountNotifier() {
            @Override
            public void onSuccess(final UserInfo userinfo) {
                // A switch is first reported as a logout, then the new account is kept for the
                // next login(); a null userinfo is ignored and leaves isSwitch unchanged.
                if (userinfo != null) {
                    isSwitch = true;
                    CyvifenSDK.getInstance()
                            .onResult(CyvifenCode.CODE_LOGOUT_SUCCESS, TAG + " logout success");
                    CyvifenSDK.getInstance().onLogout();
                    switchUser = new HashMap<String, String>() {{
                        put("uid", userinfo.getUID());
                        put("user_name", userinfo.getUserName());
                        put("token", userinfo.getToken());
                    }};
                }
            }

            @Override
            public void onFailed(String code, String msg) {
                // Switch failure and cancel are reported as login failures, the same as in the
                // plain login notifier.
                CyvifenSDK.getInstance()
                        .onResult(CyvifenCode.CODE_LOGIN_FAIL, TAG + " login failure");
            }

            @Override
            public void onCancel() {
                CyvifenSDK.getInstance().onResult(CyvifenCode.CODE_LOGIN_FAIL, TAG + " login cancel");
            }
        })
                .setPayNotifier(new PayNotifier() {
                    @Override
                    public void onSuccess(String orderID, String productId, String extraParams) {
                    }

                    @Override
                    public void onFailed(String orderID, String productId, String extraParams) {
                    }

                    @Override
                    public void onCancel(String productId) {
                    }
                })
                .setExitNotifier(new ExitNotifier() {
                    @Override
                    public void onSuccess() {
                        // Success sends a result code and then onExitResult; the onFailed branch
                        // below sends nothing.
                        CyvifenSDK.getInstance().onResult(CyvifenCode.CODE_EXIT_SUCCESS, TAG + " exit success");
                        CyvifenSDK.getInstance().onExitResult();
                    }

                    @Override
                    public void onFailed(String code, String msg) {

                    }
                });
    }

    @Override
    public boolean submitExtraData(CyvifenRoleInfo roleInfo) {

        CyvifenLog.wLog("submitExtraData()", roleInfo.toString());
        // An empty party name or "0" becomes "无帮派"; gender "0" maps to "男", and any other value,
        // including an empty one, maps to "女".
        String partyName =roleInfo.getPartyName();
        if (partyName.isEmpty()||partyName.equals("0")) {
            partyName = "无帮派";
        }
        String gender = roleInfo.getGender().equals("0") ? "男" : "女";
        //创建角色信息
        GameRoleInfo gameRoleInfo = new GameRoleInfo();
        gameRoleInfo.setServerID(roleInfo.getServerID());
        gameRoleInfo.setServerName(roleInfo.getServerName());
        gameRoleInfo.setGameRoleName(roleInfo.getRoleName());
        gameRoleInfo.setGameRoleID(roleInfo.getRoleID());
        gameRoleInfo.setGameUserLevel(roleInfo.getRoleLevel());
        gameRoleInfo.setVipLevel(roleInfo.getVipLv());
        gameRoleInfo.setGameBalance(roleInfo.getBalance());  //游戏虚拟币余额
        gameRoleInfo.setPartyName(partyName);
        gameRoleInfo.setRoleCreateTime(roleInfo.getCreateTime());
        gameRoleInfo.setPartyId(roleInfo.getPartyId());
        gameRoleInfo.setGameRoleGender(gender);
        gameRoleInfo.setGameRolePower(roleInfo.getPower());
        gameRoleInfo.setPartyRoleId(roleInfo.getPartyMasterId());//帮派/公会会长id
        gameRoleInfo.setPartyRoleName(roleInfo.getPartyMasterName());//帮派/公会会长名称
        gameRoleInfo.setProfessionId(roleInfo.getOccupationId());//角色职业id
        gameRoleInfo.setProfession(roleInfo.getOccupationName());//角色职业名称
        gameRoleInfo.setFriendlist("无");
        // Data type "1" calls setGameRoleInfo with true, and "2" or "3" with false; any other
        // value sends nothing, yet the method still returns true.
        switch (roleInfo.getDataType()) {
            case "2":
            case "3":
                User.getInstance().setGameRoleInfo(mActivity, gameRoleInfo, false);
                break;
            case "1":
                User.getInstance().setGameRoleInfo(mActivity, gameRoleInfo, true);
                break;
        }
        return true;
    }

    public static BaseChannelSdk getInstance() {
        // Lazily creates the shared instance on first call; the field is not declared in this
        // class, so it comes from BaseChannelSdk.
        if (instance == null) {
            instance = new YouJiaQuickSdk();
        }
        return instance;
    }

    /**
     * Account from the last successful switch; null until one happens, and read only by login
     * while isSwitch is set.
     */
    private Map<String, String> switchUser;
}
