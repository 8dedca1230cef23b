/*
 * Reads app-level settings: resource ids by name, manifest meta-data, and a channel value taken
 * from the name of a marker entry inside the APK's META-INF folder. Lookup failures are caught and
 * printed, so callers get an empty string, null or a default value instead of an exception.
 */
package com.cyvifen.minigame.tools;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class MiniGameTools
{
	private static final String TAG = "MiniGameTools";

	/**
	 * Walks the installed APK's zip entries in order and returns the first name that starts with
	 * META-INF/ plus the keyword. It returns "" when nothing matches or the file cannot be read.
	 */
	private static String findTargetEntryName(String apkPath, String keyword)
	{
		String targetEntryName = "";
		String prefix          = "META-INF/" + keyword;
		try
		{
			try(ZipFile zipFile = new ZipFile(apkPath))
			{
				Enumeration<? extends ZipEntry> entries = zipFile.entries();
				while(entries.hasMoreElements())
				{
					ZipEntry entry     = entries.nextElement();
					String   entryName = entry.getName();
					if(entryName.startsWith(prefix))
					{
						targetEntryName = entryName;
						break;
					}
				}
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		return targetEntryName;
	}

	public static int getIdByName(Context context, String resourceType, String resourceName)
	{
		return context.getResources().getIdentifier(resourceName, resourceType, context.getPackageName());
	}

	public static String getLogicChannel(Context context, String keyword)
	{
		String apkPath         = context.getApplicationInfo().sourceDir;
		String logicChannelStr = findTargetEntryName(apkPath, keyword);
		if(!TextUtils.isEmpty(logicChannelStr))
		{
			logicChannelStr = logicChannelStr.replace(keyword + "_", "");
		}
		else
		{
			// Used when no marker entry is found or the APK could not be read.
			logicChannelStr = "1"; // 默认值
		}
		return logicChannelStr;
	}

	public static String getMetaData(Context ctx, String key)
	{
		String value = null;
		try
		{
			ApplicationInfo info = ctx.getPackageManager()
									  .getApplicationInfo(ctx.getPackageName(), PackageManager.GET_META_DATA);
			// A missing key is logged and gives null. A present value is turned into text with
			// toString, so numeric meta-data comes back as its decimal string.
			if(info.metaData == null || !info.metaData.containsKey(key))
			{
				MiniGameLog.e("TFSDK", "The meta-data key does not exist: " + key);
				return value;
			}

			Object valueObj = info.metaData.get(key);

			if(valueObj != null)
			{
				value = valueObj.toString();
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		return value;
	}
}
