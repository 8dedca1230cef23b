/*
 * Lazily created singleton, using double-checked locking, that writes boolean flags through a
 * SharedPreferences editor.
 */
package com.cyvifen;

import android.content.SharedPreferences;

public class PreferenceStore {

    public static PreferenceStore instance;

    public SharedPreferences sharedPreferences;
    public SharedPreferences.Editor editor;

    public static PreferenceStore getInstance() {
        if (instance == null) {
            synchronized (PreferenceStore.class) {
                if (instance == null) {
                    instance = new PreferenceStore();
                }
            }
        }
        return instance;
    }

    public void saveBoolean(String key, boolean value) {
        // editor must be assigned before saveBoolean is called; commit writes on the calling
        // thread, and its result is not checked.
        editor.putBoolean(key, value);
        editor.commit();
    }
}
