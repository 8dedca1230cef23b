/*
 * Wraps a string map of SDK settings and reads typed values from it. It also reads two channel
 * numbers from entry names inside the installed APK and a SubId from manifest meta-data.
 * Construction installs the map and sets CyvifenLog.logcat from it, so logging follows the config
 * from then on. Getters fall back to defaults only when a key is absent. Numeric getters parse
 * with Integer.parseInt and throw on non-numeric text.
 */
package com.cyvifen.sdk.open;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import java.io.IOException;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class CyvifenParams {

    public static final String AD_PREFIX = "ad_";

    /**
     * Every lookup goes through this map. The constructor swaps in the caller's map, so that map
     * must be non-null or contains throws NullPointerException.
     */
    public Map<String, String> mParams = new HashMap<>();
    /**
     * When this is above zero, getLogicChannel returns it directly and skips the APK scan.
     */
    public int logicChannel = 0;
    /**
     * When this is above zero, getADChannel returns it directly and skips the APK scan.
     */
    public int adChannel = 0;

    /**
     * The given map replaces the default empty map. Building an instance also switches CyvifenLog
     * output on or off as a side effect: it is on only when cyvifen_logcat is 1.
     */
    public CyvifenParams(Map<String, String> params) {
        mParams = params;
        CyvifenLog.logcat = (getLogcat() == 1);
    }

    public int getInt(String key) {
        return getInt(key, 0);
    }

    /**
     * The default goes to a string and back, so a missing key with default 5 yields "5" and then
     * 5; a stored value such as "abc" throws NumberFormatException.
     */
    public int getInt(String key, int defaultValue) {
        return Integer.parseInt(getString(key, "" + defaultValue));
    }

    public String getString(String key) {
        return getString(key, "");
    }

    /**
     * Presence is tested with containsKey, so a key mapped to null returns null, not the default.
     */
    public String getString(String key, String defaultValue) {
        return contains(key) ? mParams.get(key) : defaultValue;
    }

    public String getSDKVersionName() {
        return getString("cyvifen_SDK_VERSION_NAME", "0.0.0");
    }

    public String getSDKVersionCode() {
        return getString("cyvifen_SDK_VERSION_CODE", "0");
    }

    public int getGame_id() {
        return getInt("cyvifen_gameId");
    }

    public String getAppKey() {
        return getString("cyvifen_appKey");
    }

    public int getInitOaid() {
        return getInt("cyvifen_oaid");
    }

    public String getAuthURL() {
        return getString("cyvifen_url_auth");
    }

    public int getLogcat() {
        return getInt("cyvifen_logcat");
    }

    public int getTest() {
        return getInt("cyvifen_test");
    }

    //渠道号
    public String getCurrChannel() {
        return getString("cyvifen_channel", "1");
    }

    // 读取 AndroidManifest 中 meta-data 的 SubId
    public int getSubId() {
        // Starts empty, so a missing SubId or a failed lookup ends as 0. An integer meta-data
        // value 12 becomes "12" through concatenation and parses to 12. Non-numeric text throws at
        // parseInt, which sits outside the try.
        String subId = "";
        Context context = CyvifenSDK.getInstance().getApplication();
        ApplicationInfo appInfo = null;
        try {
            appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (appInfo.metaData != null && appInfo.metaData.containsKey("SubId")) {
                subId = "" + appInfo.metaData.get("SubId");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return TextUtils.isEmpty(subId) ? 0 : Integer.parseInt(subId);
    }

    public String getPacketVersion() {
        return getString("PacketVersion", "1");
    }

    public int getCheck() {
        return getInt("cyvifen_check");
    }

    public boolean contains(String key) {
        return mParams.containsKey(key);
    }

    // 从 APK 内 META-INF/ad_xxx_<id> 条目名中解析广告渠道号
    public int getADChannel(Context context) {
        // A field value above zero is used as is, with no APK scan. The scanned channelId is
        // never stored into that field.
        if (adChannel > 0) return adChannel;
        // Stays "0" when no entry matches or the APK cannot be read, so the method then returns 0.
        String channelId = "0";
        String sourceDir = context.getApplicationInfo().sourceDir;
        String fileName = "META-INF/" + AD_PREFIX;
        try (ZipFile zipFile = new ZipFile(sourceDir)) {
            Enumeration<? extends ZipEntry> entries = zipFile.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                String name = entry.getName();
                // Only the first matching entry in the zip's order is used; the loop breaks even
                // when that name yields no id.
                if (name.startsWith(fileName)) {
                    String[] split = name.split("/");
                    if (split.length > 1) {
                        // For "META-INF/ad_37_x", split[1] is "ad_37_x" and id[1] is "37"; any
                        // later underscore parts are dropped.
                        String[] id = split[1].split("_");
                        if (id.length >= 2) {
                            channelId = id[1];
                        }
                    }
                    break;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return Integer.parseInt(channelId);
    }

    // 从 APK 内 META-INF/fdchannel_<id> 条目名中解析逻辑渠道号
    public int getLogicChannel(Context context) {
        if (logicChannel > 0) return logicChannel;
        String channel = "0";
        String sourceDir = context.getApplicationInfo().sourceDir;
        String fileName = "META-INF/" + "fdchannel_";
        try (ZipFile zipFile = new ZipFile(sourceDir)) {
            Enumeration<? extends ZipEntry> entries = zipFile.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                String name = entry.getName();
                if (name.startsWith(fileName)) {
                    // This finds the first underscore in the whole name, which is the one in the
                    // prefix, so "META-INF/fdchannel_105" gives "105". Everything after it is
                    // kept, so "fdchannel_10_a" gives "10_a", and parseInt then throws
                    // NumberFormatException.
                    int i = name.indexOf('_');
                    if (i == -1) break;
                    channel = name.substring(i + 1);
                    break;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return Integer.parseInt(channel);
    }
}
