package com.cyvifen.sdk.open;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.cyvifen.ApiStatusChecker;
import com.cyvifen.CyvifenGlobal;
import com.cyvifen.InitCallback;
import com.cyvifen.CyvifenInitResult;
import com.cyvifen.LoginCallback;
import com.cyvifen.NoticeDialog;
import com.cyvifen.OrderManager;
import com.cyvifen.PayManager;
import com.cyvifen.SdkManager;
import com.cyvifen.SdkUtils;
import com.cyvifen.StringCallback;
import com.cyvifen.sdk.defaultSdk.ActivityCallBack;

import java.util.Map;

/**
 * The SDK's core: holds the application, the game activity, the listener, the init answer and the
 * login, and runs init and the login check against the game server.
 */
public class CyvifenSDK {
    public static CyvifenSDK instance;

    public Application application;
    public Activity activity;
    /**
     * Set once init has handed over the game's activity; until then the app's latest activity serves.
     */
    public boolean hasGameActivity;
    /**
     * Until the game sets its own, results go to a plain SDKListener that only records them.
     */
    public SDKListener sdkListener = new SDKListener();
    public CyvifenInitResult initResult;
    public LoginResult loginResult;
    public boolean isInitFinish;

    /**
     * Created lazily on the first call, with no locking.
     */
    public static CyvifenSDK getInstance() {
        if (instance == null) {
            instance = new CyvifenSDK();
        }
        return instance;
    }

    public Application getApplication() {
        return application;
    }

    public Activity getActivity() {
        return activity;
    }

    public void appCreate(Application app) {
        this.application = app;
        // CyvifenGlobal.params is replaced on each call with the values read from
        // cyvifen_config.properties.
        CyvifenGlobal.params = new CyvifenParams(SdkUtils.loadPropConfig(app, "cyvifen_config.properties"));
        ActivityCallBack.getInstance().registerActivityCallBack(app);
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity created, Bundle savedInstanceState) {
                // A created activity is treated as resumed, so the field points at it even before
                // its onResume.
                onActivityResumed(created);
            }

            @Override
            public void onActivityResumed(Activity resumed) {
                // Once init has handed over the game's activity, later activities, such as the
                // SDK's own pages, never replace it.
                if (!hasGameActivity) {
                    activity = resumed;
                }
            }

            @Override
            public void onActivityStarted(Activity started) {
            }

            @Override
            public void onActivityPaused(Activity paused) {
            }

            @Override
            public void onActivityStopped(Activity stopped) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity saved, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity destroyed) {
            }
        });
    }

    public void onAppAttachBaseContext(Application app, Context context) {
        this.application = app;
    }

    public void onAppConfigurationChanged(Application app, Configuration configuration) {
    }

    /**
     * Domain check, then the init request, then the user and pay adapters, each once the step
     * before has answered.
     */
    public void init(Activity activity) {
        this.activity = activity;
        // Set before the domain check starts, so activities opened while init runs don't take the
        // field over.
        this.hasGameActivity = true;
        ApiStatusChecker.getInstance().recordCall("init");
        ApiStatusChecker.getInstance().checkActivityLaunchMode(activity);
        final OrderManager orderManager = OrderManager.getInstance();
        // The domain race answers on a worker thread, so each answer goes on on the main thread.
        orderManager.checkDomain(new StringCallback() {
            @Override
            public void onSuccess(String result) {
                runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        initGame(orderManager);
                    }
                });
            }

            @Override
            public void onFailed(String errorMsg) {
                // A failed domain check doesn't stop init. It takes the same path as a success.
                onSuccess(errorMsg);
            }
        });
    }

    public void initGame(OrderManager orderManager) {
        orderManager.initGame(new InitCallback() {
            @Override
            public void onSuccess(CyvifenInitResult responseData) {
                CyvifenLog.dLog("CyvifenSDK", "init->" + responseData);
                // initResult is stored before the adapters load, so checkNotice can read it later.
                initResult = responseData;
                SdkManager.getInstance().loadUserAdapter();
                PayManager.getInstance().initAdapter();
            }

            @Override
            public void onFailed(String errorMsg) {
                // Init failure is reported through onResult only. This path doesn't call
                // onInitResult, so it doesn't set isInitFinish.
                onResult(CyvifenCode.CODE_INIT_FAIL, errorMsg);
            }
        });
    }

    public void setSDKListener(SDKListener sdkListener) {
        this.sdkListener = sdkListener;
    }

    public void onResult(int code, String message) {
        sdkListener.onResult(code, message);
    }

    public void onInitResult(InitResult result) {
        // Set before the listener hears, so a listener that calls back into the SDK already sees
        // init as finished.
        isInitFinish = true;
        sdkListener.onInitResult(result);
        // The after-init notice comes after the listener has had the result.
        checkNotice("1");
    }

    /**
     * Shows the init answer's notice when its ntp is this stage: "1" after init, "2" at login.
     */
    public void checkNotice(String stage) {
        // Calling equals on stage lets a null ntp pass quietly. stage itself must not be null.
        if (initResult == null || initResult.notice == null || !stage.equals(initResult.notice.ntp)) {
            return;
        }
        // url is read now. The activity is read only when the Runnable runs.
        final String url = initResult.notice.url;
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                new NoticeDialog(activity, url).show();
            }
        });
    }

    /**
     * The login data that the channel or the default login page hands over is checked by the
     * server before the game hears of it.
     */
    public void onLoginResult(Map<String, String> loginData) {
        final OrderManager orderManager = OrderManager.getInstance();
        orderManager.loginVerify(loginData, new LoginCallback() {
            @Override
            public void onSuccess(LoginResult result) {
                loginResult = result;
                // The game hears of the login before the online check starts.
                sdkListener.onAuthResult(result);
                orderManager.checkOnline();
            }

            @Override
            public void onFailed(String message) {
                onResult(CyvifenCode.CODE_LOGIN_FAIL, message);
                // On failure the game gets the fail code, then still gets onAuthResult with an
                // empty LoginResult. loginResult keeps any earlier value.
                sdkListener.onAuthResult(new LoginResult());
            }
        });
    }

    public LoginResult getLoginResult() {
        return loginResult;
    }

    public boolean isLogin() {
        // In this class only onLogout clears loginResult, so a failed login after a good one still
        // counts as logged in.
        return loginResult != null;
    }

    public void onLogout() {
        loginResult = null;
        sdkListener.onLogout();
    }

    public void onExitResult() {
        sdkListener.onExitResult();
    }

    public void onSubmitRole(int code, String message) {
        sdkListener.onSubmitRole(code, message);
    }

    public void runOnMainThread(Runnable runnable) {
        // On the main thread the runnable runs at once, before this returns. Otherwise it is
        // posted and runs later.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            new Handler(Looper.getMainLooper()).post(runnable);
        }
    }
}
