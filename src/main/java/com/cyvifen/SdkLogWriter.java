package com.cyvifen;

import android.util.Log;

import com.cyvifen.sdk.open.CyvifenLog;

/**
 * Writes SDK messages to the Android log under CyvifenLog's tag.
 */
public class SdkLogWriter {

    public enum LogType {
        GENERAL
    }

    /**
     * The args are joined with spaces and written at the given priority, e.g. Log.WARN.
     */
    public static void log(int priority, LogType type, Object[] args) {
        StringBuilder message = new StringBuilder();
        for (Object arg : args) {
            if (message.length() > 0) {
                message.append(' ');
            }
            // A null arg is appended as "null". An empty args array writes an empty message.
            message.append(arg);
        }
        Log.println(priority, CyvifenLog.TAG, message.toString());
    }
}
