package com.cyvifen;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Arrays;
import java.util.List;

/**
 * api开关load
 */
public class ApiStatusLoader implements Runnable{

    public final ApiStatusChecker owner;

    public ApiStatusLoader(ApiStatusChecker owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // Reads the comma-separated list saved under "apiStatus"; when nothing is saved yet,
        // savedApi is left unchanged.
        SharedPreferences sp = owner.appContext.getSharedPreferences("AllApiStatus", Context.MODE_PRIVATE);
        String allStatus = sp.getString("apiStatus", null);
        if (allStatus == null) {
            return;
        }
        List<String> splitList = Arrays.asList(allStatus.split(","));
        // Entries are appended without trimming or de-duplication, so "a,,b" adds an empty entry.
        owner.savedApi.addAll(splitList);
    }
}
