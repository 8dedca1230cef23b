/*
 * Runs on its own thread, started by ApiStatusChecker.recordCall when onExitResult is recorded. It
 * reads the stored list, returns early when the name is already there, and otherwise appends it
 * with one comma separator and commits. saveApiStatus writes the same key by replacing the whole
 * value, so whichever thread commits last decides what is stored.
 */
package com.cyvifen;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.Arrays;

/**
 * Appends one API name to the comma-separated "apiStatus" preference, skipping names already
 * present as a whole entry.
 */
public class StatusSaveTask implements Runnable {

    public final ApiStatusChecker checker;
    public final String apiName;

    public StatusSaveTask(ApiStatusChecker apiStatusChecker, String name) {
        this.checker = apiStatusChecker;
        this.apiName = name;
    }

    @Override
    public void run() {
        SharedPreferences spApiStatus = checker.appContext.getSharedPreferences("AllApiStatus", Context.MODE_PRIVATE);
        // Returns null when nothing has been saved yet, which the isEmpty checks below treat like
        // an empty string.
        String apiStatusSettings = spApiStatus.getString("apiStatus", null);

        // 退出接口执行成功或者失败后，保存接口状态。
        if (!TextUtils.isEmpty(apiStatusSettings) && Arrays.asList(apiStatusSettings.split(",")).contains(apiName)) {
            // 防止将重复的接口保存到配置文件。
            return;
        }
        // Examples: null or "" becomes "onExitResult", "init," becomes "init,onExitResult", and
        // "init,login" becomes "init,login,onExitResult".
        if (TextUtils.isEmpty(apiStatusSettings)) {
            // sp文件中为空则直接保存接口名称
            apiStatusSettings = apiName;
        } else if (apiStatusSettings.endsWith(",")) {
            // sp文件中最后一个字符是逗号则接口名称保存到末尾
            apiStatusSettings = apiStatusSettings + apiName;
        } else {
            // sp文件中最后一个字符不是逗号则逗号添加到末尾然后接口名称再添加到末尾
            apiStatusSettings = apiStatusSettings + "," + apiName;
        }
        SharedPreferences.Editor editor = spApiStatus.edit();
        editor.putString("apiStatus", apiStatusSettings);
        // commit blocks until written, which happens on this task's own thread.
        editor.commit();
    }
}
