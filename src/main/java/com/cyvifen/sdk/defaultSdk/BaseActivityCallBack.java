/*
 * Logs every IActivityCallback hook under a subclass-supplied tag, so a channel subclass overrides
 * only the events it handles, plus getTag. Each Activity-taking hook appends the activity's
 * toString, or a null marker. Each deprecated no-arg hook logs only the event name.
 * ActivityCallBack's dispatchers call only the Activity-taking hooks, so overriding just a no-arg
 * hook will not catch their events.
 */
package com.cyvifen.sdk.defaultSdk;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;

import com.cyvifen.sdk.interfaces.IActivityCallback;
import com.cyvifen.sdk.open.CyvifenLog;

/**
 * Default IActivityCallback in which every hook only logs. Subclasses override the events they
 * need. A concrete subclass under com.cyvifen.channel is what registerActivityCallBack(Application)
 * discovers.
 */
public abstract class BaseActivityCallBack implements IActivityCallback {

    /**
     * Called once for every logged event to supply the log tag, so whatever it returns labels
     * every line this class writes.
     */
    public abstract String getTag();

    @Override
    public void onStop(Activity activity) {
        // A null activity is logged rather than dereferenced. The deprecated ActivityCallBack
        // paths can pass null when CyvifenSDK has no current activity.
        CyvifenLog.dLog(getTag(), "onStop();" + (activity == null ? "activity is null" : "activity info:" + activity.toString()));
    }

    /**
     * No ActivityCallBack dispatcher calls this no-arg form. Stop events arrive through
     * onStop(Activity).
     */
    @Override
    @Deprecated
    public void onStop() {
        CyvifenLog.dLog(getTag(), "onStop();");
    }

    @Override
    public void onStart(Activity activity) {
        CyvifenLog.dLog(getTag(), "onStart();" + (activity == null ? "activity is null" : "activity info:" + activity.toString()));
    }

    @Override
    @Deprecated
    public void onStart() {
        CyvifenLog.dLog(getTag(), "onStart();");
    }

    /**
     * Runs 500 ms after the host's resume when relayed through ActivityCallBack, not at the moment
     * of resume.
     */
    @Override
    public void onResume(Activity activity) {
        CyvifenLog.dLog(getTag(), "onResume();" + (activity == null ? "activity is null" : "activity info:" + activity.toString()));
    }

    @Override
    @Deprecated
    public void onResume() {
        CyvifenLog.dLog(getTag(), "onResume();");
    }

    @Override
    public void onRestart(Activity activity) {
        CyvifenLog.dLog(getTag(), "onRestart();" + (activity == null ? "activity is null" : "activity info:" + activity.toString()));
    }

    @Override
    @Deprecated
    public void onRestart() {
        CyvifenLog.dLog(getTag(), "onRestart();");
    }

    /**
     * Only the activity is logged. The request code, permissions and grant results are ignored
     * here, so a subclass that asks for permissions must override this to act on them.
     */
    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        CyvifenLog.dLog(getTag(), "onRequestPermissionsResult();" + (activity == null ? "activity is null" : "activity info:" + activity.toString()));
    }

    @Override
    @Deprecated
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        CyvifenLog.dLog(getTag(), "onRequestPermissionsResult();");
    }

    @Override
    public void onPause(Activity activity) {
        CyvifenLog.dLog(getTag(), "onPause();" + (activity == null ? "activity is null" : "activity info:" + activity.toString()));
    }

    @Override
    @Deprecated
    public void onPause() {
        CyvifenLog.dLog(getTag(), "onPause();");
    }

    /**
     * The incoming intent is neither logged nor stored. A subclass that needs it must override
     * this.
     */
    @Override
    public void onNewIntent(Activity activity, Intent intent) {
        CyvifenLog.dLog(getTag(), "onNewIntent();" + (activity == null ? "activity is null" : "activity info:" + activity.toString()));
    }

    @Override
    @Deprecated
    public void onNewIntent(Intent intent) {
        CyvifenLog.dLog(getTag(), "onNewIntent();");
    }

    @Override
    public void onDestroy(Activity activity) {
        CyvifenLog.dLog(getTag(), "onDestroy();" + (activity == null ? "activity is null" : "activity info:" + activity.toString()));
    }

    @Override
    @Deprecated
    public void onDestroy() {
        CyvifenLog.dLog(getTag(), "onDestroy();");
    }

    @Override
    public void onCreate(Activity activity) {
        CyvifenLog.dLog(getTag(), "onCreate();" + (activity == null ? "activity is null" : "activity info:" + activity.toString()));
    }

    @Override
    @Deprecated
    public void onCreate() {
        CyvifenLog.dLog(getTag(), "onCreate();");
    }

    /**
     * newConfig is ignored here. Only the activity appears in the log line.
     */
    @Override
    public void onConfigurationChanged(Activity activity, Configuration newConfig) {
        CyvifenLog.dLog(getTag(), "onConfigurationChanged();" + (activity == null ? "activity is null" : "activity info:" + activity.toString()));
    }

    @Override
    @Deprecated
    public void onConfigurationChanged(Configuration newConfig) {
        CyvifenLog.dLog(getTag(), "onConfigurationChanged();");
    }

    @Override
    public void onBackPressed(Activity activity) {
        CyvifenLog.dLog(getTag(), "onBackPressed();" + (activity == null ? "activity is null" : "activity info:" + activity.toString()));
    }

    @Override
    @Deprecated
    public void onBackPressed() {
        CyvifenLog.dLog(getTag(), "onBackPressed();");
    }

    /**
     * The request code, result code and data Intent are neither logged nor used. A subclass
     * handling results must override this.
     */
    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        CyvifenLog.dLog(getTag(), "onActivityResult();" + (activity == null ? "activity is null" : "activity info:" + activity.toString()));
    }

    /**
     * Not reached from ActivityCallBack, which forwards results only to the Activity-taking
     * overload.
     */
    @Override
    @Deprecated
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        CyvifenLog.dLog(getTag(), "onActivityResult();");
    }
}
