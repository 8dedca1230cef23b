/*
 * Static helpers for the channel code: one reads a string meta-data entry declared on an activity,
 * the other loads a properties file from assets into a map of trimmed strings. Both print and
 * absorb errors; the meta-data read falls back to "", and the properties load returns null.
 */
package com.cyvifen.channel;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class YouJiaQuickUtils {

    /**
     * 获取activity的meta-data
     * @param context 上下文
     * @param activityClass 读取activity
     * @param key meta-data的key
     * @return meta-data对应的value
     */
    public static String getActivityMetaData(Context context, Class<?> activityClass, String key) {
        try {
            ComponentName componentName = new ComponentName(context, activityClass);
            ActivityInfo activityInfo = context.getPackageManager().getActivityInfo(componentName, PackageManager.GET_META_DATA);
            // metaData is null when the activity declares no meta-data; Bundle.getString gives
            // null for an absent key, so callers may get either null or "".
            Bundle bundle = activityInfo.metaData;

            if (bundle!= null){

                return bundle.getString(key);

            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 获取渠道配置
     * @param context 上下文
     * @param fileName properties文件名称
     * @return 自定义配置
     */
    public static Map<String, String> getAssetPropConfig(Context context, String fileName){
        try {
            Properties properties = new Properties();
            // try-with-resources closes the asset stream even if load throws; a missing file
            // throws IOException, which the catch below turns into null.
            try (InputStream in = context.getAssets().open(fileName)) {
                properties.load(in);
            }

            Map<String,String> map = new HashMap<>();
            for (Map.Entry<Object, Object> entry : properties.entrySet()) {
                // Trimming can make two distinct property keys equal, and the containsKey check
                // then keeps whichever entry the Properties iteration yields first.
                String key = entry.getKey().toString().trim();
                String value = entry.getValue().toString().trim();
                if (!map.containsKey(key)) {
                    map.put(key,value);
                }
            }
            return map;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


}
