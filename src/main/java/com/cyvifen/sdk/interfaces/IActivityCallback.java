/*
 * Lifecycle events that an activity receiver can be given. Each event comes in a form that takes
 * the Activity and a deprecated form that does not. CyvifenGame forwards every hook under the same
 * name to ActivityCallBack in both forms.
 */
package com.cyvifen.sdk.interfaces;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;

public interface IActivityCallback {
  void onCreate(Activity activity);
  
  void onStart(Activity activity);
  
  void onRestart(Activity activity);
  
  void onDestroy(Activity activity);
  
  void onPause(Activity activity);
  
  void onResume(Activity activity);
  
  void onStop(Activity activity);
  
  void onBackPressed(Activity activity);
  
  void onConfigurationChanged(Activity activity, Configuration newConfig);
  
  void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);
  
  void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults);
  
  void onNewIntent(Activity activity, Intent intent);
  
  /**
   * The deprecated overloads below repeat the events above without an Activity argument.
   */
  @Deprecated
  void onCreate();
  
  @Deprecated
  void onStart();
  
  @Deprecated
  void onRestart();
  
  @Deprecated
  void onDestroy();
  
  @Deprecated
  void onPause();
  
  @Deprecated
  void onResume();
  
  @Deprecated
  void onStop();
  
  @Deprecated
  void onBackPressed();
  
  @Deprecated
  void onConfigurationChanged(Configuration newConfig);
  
  @Deprecated
  void onActivityResult(int requestCode, int resultCode, Intent data);
  
  @Deprecated
  void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
  
  @Deprecated
  void onNewIntent(Intent intent);
}
