/*
 * Application subclass that runs the channel application's own callbacks first, then forwards
 * create, base-context attach and configuration changes to the CyvifenSDK singleton.
 */
package com.cyvifen.sdk.open;

import android.content.Context;
import android.content.res.Configuration;

import com.quicksdk.apiadapter.game3387.ChannelApplication;

public class CyvifenApplication extends ChannelApplication {
  
  public CyvifenApplication() {
    super(0);
  }
  
  public void onCreate() {
    super.onCreate();
    CyvifenSDK.getInstance().appCreate(this);
  }
  
  /**
   * Android calls attachBaseContext before onCreate, so the SDK receives onAppAttachBaseContext
   * before appCreate.
   */
  public void attachBaseContext(Context context) {
    super.attachBaseContext(context);
    CyvifenSDK.getInstance().onAppAttachBaseContext(this, context);
  }
  
  public void onConfigurationChanged(Configuration configuration) {
    super.onConfigurationChanged(configuration);
    CyvifenSDK.getInstance().onAppConfigurationChanged(this, configuration);
  }
}
