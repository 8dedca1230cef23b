package com.cyvifen.sdk.open;

import android.util.Log;

import com.cyvifen.SdkLogWriter;

/**
 * Static logging front for the SDK. Every call is dropped unless logcat is true, which the
 * CyvifenParams constructor sets from the cyvifen_logcat value.
 */
public class CyvifenLog {

    public static String TAG = "CyvifenSdk";
    public static boolean logcat = false;

    public static void wLog(final String prefix, final String msg) {
        if (logcat)
            Log.w(TAG + "_" + prefix, msg);
    }

    public static void eLog(final String prefix, final String msg) {
        if (logcat)
            Log.e(TAG + "_" + prefix, msg);
    }

    public static void dLog(final String prefix, final String msg) {
        if (logcat)
            Log.d(TAG + "_" + prefix, msg);
    }

    public static void dLog(final String msg) {
        if (logcat)
            Log.d(TAG, msg);
    }

    public static void eLog(final String msg) {
        // This passes TAG as the prefix, so the tag comes out as "CyvifenSdk_CyvifenSdk", not the
        // plain TAG.
        eLog(TAG, msg);
    }

    public static void log(String msg) {
        if (!logcat) return;
        Object[] args = {TAG, msg};
        // This is the only method that goes through SdkLogWriter instead of calling
        // android.util.Log directly.
        SdkLogWriter.log(Log.INFO, SdkLogWriter.LogType.GENERAL, args);
    }

    public static void log(String prefix, String msg) {
        if (!logcat) return;
        Log.i(TAG + "_" + prefix, msg);
    }
}
