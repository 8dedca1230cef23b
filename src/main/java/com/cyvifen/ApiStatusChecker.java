/*
 * Tracks which SDK calls and callbacks the host game has made, warns about integration mistakes,
 * and stores the names in the "AllApiStatus" preferences under the "apiStatus" key. recordCall
 * records each name once along with the time of its first call. The first onResume compares init
 * against onStart and onResume, then starts an ApiStatusLoader thread. onExitResult is saved at
 * once by a StatusSaveTask. checkAllApis reports every expected name missing from both calledApi
 * and savedApi, then saveApiStatus rewrites the stored list from both lists. The shared instance
 * must be created after CyvifenSDK holds its application, and the channel checks need
 * CyvifenGlobal.params to be set.
 */
package com.cyvifen;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;

import com.cyvifen.sdk.open.CyvifenLog;
import com.cyvifen.sdk.open.CyvifenSDK;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ApiStatusChecker {


    /**
     * Created on the first getInstance call; the field is public, so it can also be assigned
     * directly.
     */
    public static ApiStatusChecker instance;

    /**
     * Builds the instance on the first call and returns that same object from then on.
     */
    public static ApiStatusChecker getInstance() {
        if (instance == null) {
            instance = new ApiStatusChecker();
        }
        return instance;
    }

    /**
     * Application context from CyvifenSDK, used here and by StatusSaveTask to open the
     * AllApiStatus preferences.
     */
    public Context appContext;
    /**
     * Names recorded by recordCall in this run, each at most once; it is a synchronized list
     * because saveApiStatus reads it from a background thread.
     */
    public List<String> calledApi;
    /**
     * Counted the same as calledApi in every check; saveApiStatus removes from it any name that is
     * also in calledApi before writing both lists.
     */
    public List<String> savedApi;
    /**
     * Time in milliseconds of the first recordCall for each name; this is a plain HashMap with no
     * synchronization.
     */
    public Map<String, Long> callTimeMap;

    /**
     * Reads the application from CyvifenSDK, so it must be created only after the SDK holds its
     * application.
     */
    public ApiStatusChecker() {
        this.appContext = CyvifenSDK.getInstance().getApplication();
        this.calledApi = Collections.synchronizedList(new ArrayList<String>(10));
        this.savedApi = Collections.synchronizedList(new ArrayList<String>(10));
        callTimeMap = new HashMap<>();
    }

    /**
     * 当前渠道为visual或check设置不为0时返回true
     */
    public static boolean shouldSkipCheck() {
        // Both values come from CyvifenGlobal.params, so it must be assigned before this runs; the
        // "visual" channel skips the check whatever the check value is.
        String channel = CyvifenGlobal.params.getCurrChannel();
        int check = CyvifenGlobal.params.getCheck();
        if (channel.equals("visual")) {
            return true;
        }
        return check != 0;
    }

    public void checkActivityLaunchMode(Activity activity) {
        // Only these channel ids are checked, compared as strings with the current channel; for
        // example "59" goes on to the check, while "60" logs a warning and returns.
        Integer[] checkedChannels = new Integer[]{
                0,
                59,
                38
        };
        List<String> channels = new ArrayList<>();
        for (Integer channel : checkedChannels) {
            channels.add(String.valueOf(channel));
        }
        String currChannel = CyvifenGlobal.params.getCurrChannel();
        if (!channels.contains(currChannel)) {
            Object[] args = {"channel(" + CyvifenGlobal.params.getCurrChannel() + ") 不需要检查Activity"};
            SdkLogWriter.log(Log.WARN, SdkLogWriter.LogType.GENERAL, args);
            return;
        }

        boolean isLauncher = SdkUtils.isLaunchActivity(activity);

        boolean isLauncherModeSet = false;

        try {
            // Only launchMode is read; if the component lookup throws, the mode counts as not set
            // and the activity is reported.
            ActivityInfo info = activity.getPackageManager().getActivityInfo(activity.getComponentName(), PackageManager.GET_META_DATA);
            int mode = info.launchMode;
            if (mode == ActivityInfo.LAUNCH_SINGLE_TASK) {
                isLauncherModeSet = true;
            }

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // The activity passes only when it is the launcher activity and also declares singleTask;
        // a singleTask activity that is not the launcher is still reported.
        if (isLauncher && isLauncherModeSet) {
            return;
        }

        String aimActivityName = activity.getClass().getName();
        CyvifenLog.eLog("launch Activity检查", aimActivityName + "该Activity没按文档设置");
        SdkUtils.logDebugOnMainThread("launch Activity检查", aimActivityName + "该Activity没按文档设置");

    }

    /**
     * 记录接口调用情况
     *
     * @param apiName 接口名称
     */
    public void recordCall(String apiName) {
        //如果如果已经成功或失败不再是记录接口调置
        if (calledApi.contains(apiName) || savedApi.contains(apiName)) {
            // Each name is recorded only once, so a later call or a name already in savedApi
            // leaves the first-call time unchanged, and only the first onResume runs the lifecycle
            // check.
            return;
        }
        calledApi.add(apiName);
        callTimeMap.put(apiName, System.currentTimeMillis());

        //监测到onResume调用时检查生命周期
        if (apiName.equals("onResume")) {
            String apiTag = "CyvifenSdk_init";
            String initName = "init";
            // Labelled block, so that the onStart warning can skip the onResume comparison with a
            // break.
            lifecycleCheck:
            if (callTimeMap.containsKey(initName)) {
                // Example: init at 1000 and onStart at 900 logs the onStart warning and stops;
                // init at 1000, onStart at 1200 and onResume at 1300 logs that the init timing is
                // correct.
                Long initTime = callTimeMap.get(initName);
                String onStartName = "onStart";
                boolean hasOnStart = callTimeMap.containsKey(onStartName);
                if (hasOnStart) {
                    Long onStartTime = callTimeMap.get(onStartName);
                    if (initTime > onStartTime) {
                        CyvifenLog.eLog(apiTag, "sdk的init、onCreate接口不能迟于onStart");
                        SdkUtils.logDebugOnMainThread("生命周期提示", "生命周期接入不正确：sdk的init、onCreate接口不能迟于onStart");
                        // 已提示过，不再检查onResume
                        break lifecycleCheck;
                    }
                }
                String onResumeName = "onResume";
                boolean hasOnResume = callTimeMap.containsKey(onResumeName);
                if (hasOnResume) {
                    Long onResumeTime = callTimeMap.get(onResumeName);
                    if (initTime > onResumeTime) {
                        CyvifenLog.eLog(apiTag, "sdk的init、onCreate接口不能迟于onResume");
                        SdkUtils.logDebugOnMainThread("生命周期提示", "生命周期接入不正确：sdk的init、onCreate接口不能迟于onResume");
                    } else {
                        Log.d(apiTag, "初始化的时间点正确！");
                    }
                } else {
                    Log.d(apiTag, "初始化的时间点正确！");
                }
            } else {
                // An onResume with no earlier init recorded is reported as a lifecycle error on
                // both log paths.
                CyvifenLog.eLog(apiTag, "onResume结束，但没执行sdk的init、onCreate！");
                SdkUtils.logDebugOnMainThread("生命周期提示", "生命周期接入不正确：onResume在sdk的init、onCreate之前执行");
            }

            // Starts after the first onResume whatever the lifecycle result was.
            new Thread(new ApiStatusLoader(this)).start();

        }
        // onExitResult 调用后单独保存接口状态
        if ("onExitResult".equals(apiName) && !TextUtils.isEmpty(apiName)) {
            // Only onExitResult is saved right away, on a new thread; every other name waits for
            // saveApiStatus.
            new Thread(new StatusSaveTask(this, apiName)).start();
        }
    }

    /**
     * Required calls and lifecycle callbacks clear the flag when missing; result callbacks in
     * resultCallbacks are logged but never fail the check.
     */
    public boolean checkAllApis() {
        Map<String, String> map = new HashMap<>();
        // Stays true only if every required API and every checked lifecycle callback is found in
        // calledApi or savedApi; a missing result callback is logged but never clears it.
        boolean isCheck = true;
        String[] requiredApis = {
                "init",
                "login",
                "logout",
                "submitExtraData",
                "exit"
        };
        for (String s : requiredApis) {
            if (!calledApi.contains(s) && !savedApi.contains(s)) {
                CyvifenLog.eLog("接口检查", s + "接口还没调用,请检查是否正确接入！");
                map.put(s, "0");
                isCheck = false;
            } else {
                map.put(s, "1");
            }
        }

        String[] resultCallbacks = {
                "onInitResult",
                "onAuthResult",
                "onLogout",
                "onExitResult",
                "onPayResult",
        };
        for (String s : resultCallbacks) {
            if (!calledApi.contains(s) && !savedApi.contains(s)) {
                CyvifenLog.eLog("接口检查", s + "接口还没调用,请检查是否正确接入！");
                map.put(s, "0");
            } else {
                map.put(s, "1");
            }
        }

        String[] lifecycleApis = {
                "onCreate",
                "onStart",
                "onResume",
                "onPause",
                "onStop",
                "onRestart",
                "onNewIntent",
                "onBackPressed",
                "onActivityResult",
                "onConfigurationChanged"
        };
        // onConfigurationChanged and onBackPressed fall to the else branch, so they count as
        // present even when they were never called.
        for (String s : lifecycleApis) {
            if (!calledApi.contains(s) && !savedApi.contains(s)
                    && !s.equals("onConfigurationChanged")
                    && !s.equals("onBackPressed")) {
                CyvifenLog.eLog("接口检查", s + "接口还没调用,请检查是否正确接入！");
                map.put(s, "0");
                isCheck = false;
            } else {
                map.put(s, "1");
            }
        }
        // The save runs on its own thread, so this method returns without waiting for the write.
        saveApiStatus();
        return isCheck;
    }

    public void saveApiStatus() {
        // Runs on a background thread while recordCall may still add to the lists, so both lists are
        // synchronized and calledApi is walked as a snapshot.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // This is the same file and key that StatusSaveTask appends to, but this write
                // replaces the whole stored value.
                SharedPreferences spApiStatus = appContext.getSharedPreferences(
                        "AllApiStatus", Context.MODE_PRIVATE);
                // Removes names already in calledApi from savedApi so the saved list has no
                // duplicates across the two lists.
                for (String called : calledApi.toArray(new String[0])) {
                    if (savedApi.contains(called)) {
                        savedApi.remove(called);
                    }
                }
                // calledApi entries come first, then the rest of savedApi; for example, calledApi
                // [init, login] and savedApi [login, exit] give "init,login,exit".
                List<String> allNames = new ArrayList<>();
                allNames.addAll(calledApi);
                allNames.addAll(savedApi);

                StringBuilder apiNameStr = new StringBuilder();
                for (String name :
                        allNames) {
                    apiNameStr.append(name).append(",");
                }
                String strNames = apiNameStr.toString();
                // With both lists empty the string is "" and is saved as it is.
                String apiNames = strNames.isEmpty() ? strNames : strNames.substring(0, strNames.length() - 1);
                SharedPreferences.Editor editor = spApiStatus.edit();
                editor.putString("apiStatus", apiNames);
                // commit blocks until the value is written, which happens on this background
                // thread and not on the caller's.
                editor.commit();
            }
        }).start();
    }

}
