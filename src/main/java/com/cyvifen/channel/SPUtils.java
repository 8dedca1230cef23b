/*
 * Wraps the private "quicksdk" preference file with boolean reads that default to false and writes
 * that commit at once. The constructor creates one editor, and every write reuses it.
 */
package com.cyvifen.channel;

import android.content.Context;
import android.content.SharedPreferences;

public class SPUtils {

    private SharedPreferences mSharedPreferences;
    private SharedPreferences.Editor mEditor;

    public SPUtils(Context context) {
        mSharedPreferences = context.getSharedPreferences("quicksdk", Context.MODE_PRIVATE);
        mEditor = mSharedPreferences.edit();
    }

    public Boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    public Boolean getBoolean(String key, boolean defValue) {
        return mSharedPreferences.getBoolean(key, defValue);
    }

    public void setBoolean(String key, boolean value) {
        mEditor.putBoolean(key, value);
        mEditor.commit();
    }

}
