/*
 * Three application-level callbacks, for create, base-context attach and configuration change.
 */
package com.cyvifen.sdk.interfaces;

import android.content.Context;
import android.content.res.Configuration;

public interface IApplicationListener {
  void onProxyCreate();
  
  void onProxyAttachBaseContext(Context context);
  
  void onProxyConfigurationChanged(Configuration configuration);
}
