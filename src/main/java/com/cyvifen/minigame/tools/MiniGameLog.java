/*
 * Static logging wrapper that prefixes each tag with TAG plus "_". A message is written only when
 * enable is true and LOG_LEVEL reaches the method's threshold: e needs 1, w needs 2, d needs 3 and
 * i needs 4.
 */
package com.cyvifen.minigame.tools;

import android.util.Log;

public class MiniGameLog
{

	public static boolean enable      = true;
	/**
	 * With the default Log.INFO (4), every method logs; setting 3 drops i, and 0 silences all
	 * four.
	 */
	public static int     LOG_LEVEL   = Log.INFO;
	public static String  TAG         = "MiniGame";

	public static void d(String type, String log)
	{
		if(enable)
		{
			if(LOG_LEVEL >= 3)
			{
				Log.d(TAG + "_" + type, "" + log);
			}
		}
	}

	public static void e(String type, String log)
	{
		if(enable)
		{
			if(LOG_LEVEL >= 1)
			{
				Log.e(TAG + "_" + type, "" + log);
			}
		}
	}

	public static void i(String type, String log)
	{
		if(enable)
		{
			if(LOG_LEVEL >= 4)
			{
				Log.i(TAG + "_" + type, "" + log);
			}
		}
	}

	public static void setLogLevel(int logLevel)
	{
		LOG_LEVEL = logLevel;
	}

	public static void w(String type, String log)
	{
		if(enable)
		{
			if(LOG_LEVEL >= 2)
			{
				Log.w(TAG + "_" + type, "" + log);
			}
		}
	}

}
