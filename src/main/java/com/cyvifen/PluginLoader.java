/*
 * Creates plugin objects by reflection from a map of integer plugin types to class names.
 * createPlugin looks up the name, loads the class, and calls its one-Activity constructor with
 * CyvifenSDK's current activity. An unknown type, a missing class, or a missing or throwing
 * constructor each returns null, so callers must check for null. Only the last three failures also
 * show a toast. The map starts empty and is filled through the public pluginClassNames field.
 */
package com.cyvifen;

import android.app.Activity;

import com.cyvifen.sdk.open.CyvifenLog;
import com.cyvifen.sdk.open.CyvifenSDK;

import java.util.HashMap;
import java.util.Map;

public class PluginLoader {

    public static PluginLoader instance;

    public PluginLoader() {
    }

    public static PluginLoader getInstance() {

        if (instance == null) {
            instance = new PluginLoader();
        }
        return instance;
    }

    /**
     * The reference is final, but the contents are mutable and not synchronized.
     */
    public final Map<Integer, String> pluginClassNames =new HashMap<>();


    public Object createPlugin(int type) {
        String pluginName = null;
        Object obj = null;
        Class<?> cls = null;

        // An unregistered type always yields null.
        if (!pluginClassNames.containsKey(type)) {
            CyvifenLog.wLog("CyvifenSdk", "The config of the CyvifenSdk is not support plugin type:" + type);
            return null;
        }

        try {
            pluginName = pluginClassNames.get(type);
            CyvifenLog.dLog("CyvifenSdk", String.format("type is %d ,pluginName is %s", type, pluginName));
            // Class.forName resolves the name with this class's loader, so the plugin class must
            // be loadable from it.
            cls = Class.forName(pluginName);
        } catch (ClassNotFoundException e1) {
            CyvifenLog.dLog("Error:","插件不存在:"+e1.getMessage());
            SdkUtils.toastOnMainThread("插件不存在:"+e1.getMessage());
            e1.printStackTrace();
            return null;
        }

        try {
            // Looks up a declared constructor taking exactly one Activity; a non-public one throws
            // IllegalAccessException, which is caught below and returns null.
            obj = cls.getDeclaredConstructor(Activity.class)
                    .newInstance(CyvifenSDK.getInstance().getActivity());
        } catch (Exception e) {
            // getCause is null for exceptions such as NoSuchMethodException; the exception itself
            // is shown then.
            Throwable cause = e.getCause() != null ? e.getCause() : e;
            CyvifenLog.dLog("Error:","加载插件失败:"+cause.toString());
            SdkUtils.toastOnMainThread("加载插件失败:"+cause.toString());
            e.printStackTrace();
            return null;
        }
        return obj;
    }
}
