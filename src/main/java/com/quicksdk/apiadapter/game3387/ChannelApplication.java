/*
 * Empty Application subclass whose two constructors do nothing; the int argument is ignored.
 */
package com.quicksdk.apiadapter.game3387;

import android.app.Application;

public class ChannelApplication extends Application {

	public ChannelApplication() {
	}

	public ChannelApplication(int i) {
	}

}
