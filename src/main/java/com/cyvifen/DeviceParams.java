/*
 * Builds the common parameter map sent with SDK requests. The first time gameId is empty,
 * getParams fills the static fields from CyvifenGlobal.params through initParams. On its first
 * successful pass it also resolves a persistent device identifier, the Android ID and the OAID,
 * then sets imeiLoaded so later calls skip that work. The identifier is read from phone_info.json
 * in the sd card, external files or internal directory; when none is found it comes from the
 * telephony service or is generated, then written to every directory SdkUtils.getPhoneInfoDirs
 * lists. Each call copies the fields into a fresh map and adds a time value plus, when a login
 * token exists, the user fields.
 */
package com.cyvifen;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.cyvifen.sdk.bean.CyvifenPhoneInfo;
import com.cyvifen.sdk.open.LoginResult;
import com.cyvifen.sdk.open.CyvifenLog;
import com.cyvifen.sdk.open.CyvifenParams;
import com.cyvifen.sdk.open.CyvifenSDK;
import com.cyvifen.sdk.utils.oaid.DeviceIdentifier;

import java.io.File;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <b> 公共请求参数与设备信息 </b><br>
 */
public class DeviceParams {
    /**
     * Static cache shared by all calls; an empty gameId is how getParams tells that initParams has
     * not run yet.
     */
    public static String gameId = "";
    public static String clientId = "";
    public static String adId = "";
    public static String imei = "0000000000000000";
    public static String androidId = "";
    public static String sdkVersionCode = "";
    public static String sdkVersionName = "";
    public static String versionCode = "";
    public static String packetVersion = "";
    public static String subId = "";
    public static String device = "";
    public static String oaid = "";
    public static String os = "";

    /**
     * Set only at the end of the identifier block, so if that block throws first, the next call
     * tries it again.
     */
    public static boolean imeiLoaded;

    public static HashMap<String, String> getParams() {
        if (TextUtils.isEmpty(gameId)) {
            // param init
            initParams(CyvifenSDK.getInstance().getActivity(), CyvifenGlobal.params);
        }
        HashMap<String, String> map = new HashMap<>();
        if (!imeiLoaded) {
            CyvifenLog.dLog("get imei", "get imei");
            Context context = CyvifenSDK.getInstance().getActivity();
            // The identifier lookup needs a Context; with no current activity the whole call fails
            // here and imeiLoaded stays false.
            if (context == null) {
                throw new NullPointerException("context can`t be null");
            }

            String deviceId = null;
            String uniqueDeviceID = null;
            // 读 IMEI
            PhoneInfoDir phoneDir = new PhoneInfoDir();
            String path = null;
            try {
                boolean found = false;
                boolean mounted = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
                boolean canRead = SdkUtils.hasPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE);
                // The sd card location is tried only when storage is mounted and
                // READ_EXTERNAL_STORAGE is granted; otherwise path is null and the search starts
                // at the external files directory.
                if (mounted && canRead) {
                    path = phoneDir.getSdcardPhoneInfoDir();
                } else {
                    path = null;
                }
                // 依次尝试 sd 卡、外部文件目录、内部目录，读到即停止
                File dirFile;
                if (!TextUtils.isEmpty(path)) {
                    path = path + File.separator + "phone_info.json";
                    dirFile = new File(path);
                    if (dirFile.exists()) {
                        // A file that exists but parses to null does not count as found, so the
                        // search moves on to the next directory.
                        CyvifenPhoneInfo phoneInfo = SdkUtils.parsePhoneInfo(FileHelper.readFile(path));
                        if (phoneInfo != null) {
                            uniqueDeviceID = phoneInfo.phone;
                            found = true;
                        }
                    }
                }
                if (!found) {
                    path = phoneDir.getExternalFilesPhoneInfoDir(context);
                    if (!TextUtils.isEmpty(path)) {
                        path = path + File.separator + "phone_info.json";
                        dirFile = new File(path);
                        if (dirFile.exists()) {
                            CyvifenPhoneInfo phoneInfo = SdkUtils.parsePhoneInfo(FileHelper.readFile(path));
                            if (phoneInfo != null) {
                                uniqueDeviceID = phoneInfo.phone;
                                found = true;
                            }
                        }
                    }
                    if (!found) {
                        path = phoneDir.getInternalPhoneInfoDir(context);
                        if (!TextUtils.isEmpty(path)) {
                            path = path + File.separator + "phone_info.json";
                            dirFile = new File(path);
                            if (dirFile.exists()) {
                                CyvifenPhoneInfo phoneInfo = SdkUtils.parsePhoneInfo(FileHelper.readFile(path));
                                if (phoneInfo != null) {
                                    uniqueDeviceID = phoneInfo.phone;
                                    found = true;
                                }
                            }
                        }
                    }
                }
                // Here path holds the last location tried, so the log shows where the search
                // ended.
                if (!found) {
                    CyvifenLog.dLog("loadDeviceUUID", "读取的IMEI路径：" + path);
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Any exception during the search discards a value already read, so the identifier
                // is rebuilt below.
                uniqueDeviceID = null;
            }

            // Only when no stored identifier was found is one derived and saved; a found one is
            // used as is, and no files are rewritten.
            if (TextUtils.isEmpty(uniqueDeviceID)) {
                try {
                    // 尝试获取 imei
                    TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                    // getDeviceId is called only when READ_PHONE_STATE is granted; otherwise
                    // deviceId stays null and the generated id is used.
                    if (SdkUtils.hasPermission(context, Manifest.permission.READ_PHONE_STATE)) {
                        deviceId = tm.getDeviceId();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Log.i("CyvifenSdk >> " + context.getPackageName(), "android id :" + deviceId);
                // 如果获取不到，则自行生成一个 imei
                if (TextUtils.isEmpty(deviceId) || "9774d56d682e549c".equals(deviceId)) {
                    CyvifenLog.wLog("android is null", "通过 getUniquePsuedoID 生成的imei：" + SdkUtils.getDeviceId());
                    uniqueDeviceID = SdkUtils.getDeviceId();
                } else {
                    uniqueDeviceID = deviceId;
                }
                // 首次保存，需要全部路径都保存一份
                try {
                    CyvifenPhoneInfo phoneInfo = new CyvifenPhoneInfo();
                    phoneInfo.phone = uniqueDeviceID;
                    JSONObject obj = new JSONObject();
                    try {
                        obj.put("imei", phoneInfo.phone);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    String phoneInfoStr = obj.toString();
                    List<String> dirs = SdkUtils.getPhoneInfoDirs(context);
                    if (dirs.size() > 0) {
                        boolean result;
                        for (String dir : dirs) {
                            path = dir + File.separator + "phone_info.json";
                            File file = new File(path);
                            if (file.exists()) {
                                file.delete();
                            }
                            result = FileHelper.writeFile(phoneInfoStr, true, path, false);
                            CyvifenLog.wLog("imei 信息存储结果", "path:" + path + "result:" + result);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            imei = uniqueDeviceID;
            // The Android ID and OAID are read once here, together with the identifier; an OAID
            // failure is swallowed and leaves oaid at its previous value, initially empty.
            androidId = Settings.Secure.getString(CyvifenSDK.getInstance().getActivity().getContentResolver(), Settings.Secure.ANDROID_ID);
            try {
                oaid = DeviceIdentifier.getOAID(CyvifenSDK.getInstance().getActivity());
            } catch (Exception e) {
                e.printStackTrace();
            }
            imeiLoaded = true;
        }


        map.put("game_id", gameId);
        map.put("client_id", clientId);
        map.put("ad_id", adId);
        map.put("imei", imei);
        map.put("android_id", androidId);
        map.put("sdkVersionCode", sdkVersionCode);
        map.put("sdkVersionName", sdkVersionName);
        map.put("versionCode", versionCode);
        map.put("packetVersion", packetVersion);
        map.put("subId", subId);
        map.put("device", device);
        map.put("os", os);
        map.put("oaid", oaid);
        // Current Unix time in seconds combined with CyvifenGlobal.lastCallTime, sent as a string.
        map.put("time", System.currentTimeMillis() / 1000 + CyvifenGlobal.lastCallTime + "");
        // 添加用户信息
        LoginResult loginResult = CyvifenSDK.getInstance().getLoginResult();
        // User fields are added only when there is a non-null token, the same logged-in test
        // DefaultUserAdapter.login uses.
        if (loginResult != null && loginResult.getToken() != null) {
            map.put("game_uid", loginResult.getGame_uid());
            map.put("client_uid", loginResult.getClient_uid());
            map.put("token", loginResult.getToken());
        }
        // 日志中不输出 token
        HashMap<String, String> logMap = new HashMap<>(map);
        if (logMap.containsKey("token")) {
            logMap.put("token", "***");
        }
        CyvifenLog.dLog("HttpParams", logMap.toString());
        return map;
    }

    /**
     * Fills the static fields from the channel params and the installed package; the + "" steps
     * turn the values into strings.
     */
    public static void initParams(Context context, CyvifenParams params) {
        gameId = params.getGame_id() + "";
        clientId = params.getCurrChannel();
        adId = params.getADChannel(context) + "";
        sdkVersionCode = params.getSDKVersionCode();
        sdkVersionName = params.getSDKVersionName();

        int vCode = 0;
        PackageManager pm = context.getPackageManager();
        try {
            // If the package lookup fails, versionCode is sent as "0".
            vCode = pm.getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        versionCode = vCode + "";
        packetVersion = params.getPacketVersion();
        subId = params.getSubId() + "";

        String PHONE_DEVICE = Build.MODEL;
        String PHONE_SYS_VERSION = Build.VERSION.RELEASE;
        // The network label uses the Application's ConnectivityManager; with no active or no
        // available network it stays empty, so device holds two spaces in a row.
        ConnectivityManager connectivityManager = (ConnectivityManager) CyvifenSDK.getInstance().getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connectivityManager.getActiveNetworkInfo();
        String strNetStatus = "";
        if (info != null && info.isAvailable()) {
            if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                // WIFI情况
                strNetStatus = "WIFI";

            } else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
                // 手机流量，后面可以表示网线型号（3G，4G等）
                strNetStatus = info.getSubtypeName();
                // Starts from the subtype name, then maps known subtypes to "2G", "3G" or "4G"; an
                // unknown subtype keeps its name unless that name is one of the three 3G standards
                // listed in the default branch.
                switch (info.getSubtype()) {
                    case TelephonyManager.NETWORK_TYPE_GPRS:
                    case TelephonyManager.NETWORK_TYPE_CDMA:
                    case TelephonyManager.NETWORK_TYPE_EDGE:
                    case TelephonyManager.NETWORK_TYPE_IDEN:
                    case TelephonyManager.NETWORK_TYPE_1xRTT:
                        strNetStatus = "2G";
                        break;
                    case TelephonyManager.NETWORK_TYPE_EVDO_0:
                    case TelephonyManager.NETWORK_TYPE_EVDO_A:
                    case TelephonyManager.NETWORK_TYPE_EHRPD:
                    case TelephonyManager.NETWORK_TYPE_HSDPA:
                    case TelephonyManager.NETWORK_TYPE_HSPA:
                    case TelephonyManager.NETWORK_TYPE_HSUPA:
                    case TelephonyManager.NETWORK_TYPE_UMTS:
                    case TelephonyManager.NETWORK_TYPE_EVDO_B:
                    case TelephonyManager.NETWORK_TYPE_HSPAP:
                        strNetStatus = "3G";
                        break;
                    case TelephonyManager.NETWORK_TYPE_LTE:
                        strNetStatus = "4G";
                        break;
                    default:
                        // 中国移动 联通 电信 三种3G制式
                        if (strNetStatus.equalsIgnoreCase("TD-SCDMA") || strNetStatus.equalsIgnoreCase("WCDMA") || strNetStatus.equalsIgnoreCase("CDMA2000")) {
                            strNetStatus = "3G";
                        }
                        break;
                }
            }
        }
        // For a device on LTE this gives "<maker> <model> 4G Android <release>".
        device = Build.MANUFACTURER + " " + PHONE_DEVICE + " " + strNetStatus + " " + "Android" + " " + PHONE_SYS_VERSION;
        os = "1"; // 即 Android
    }
}
