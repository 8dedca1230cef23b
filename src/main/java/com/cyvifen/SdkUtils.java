/*
 * Static helpers shared by the SDK. They cover resource and unit lookups, a scan of the app's own
 * dex files for a channel plugin class, and a device identifier built from build fields. They also
 * include an HTTP probe for API domains, request parameter signing and encoding, JSON conversions
 * and small posts to the main thread. No helper keeps state between calls; each works only on its
 * arguments and platform services.
 */
package com.cyvifen;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.cyvifen.sdk.bean.CyvifenPhoneInfo;
import com.cyvifen.sdk.open.CyvifenLog;
import com.cyvifen.sdk.open.CyvifenSDK;
import com.cyvifen.sdk.utils.EncryptUtils;

import dalvik.system.DexFile;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SdkUtils {
    /**
     * 将DP转PX
     *
     * @param context {@link Context}
     * @param dp      int
     * @return int
     */
    public static int dpToPx(Context context, int dp) {
        // Rounds to the nearest pixel: 10 dp at density 2.75 gives 27.5, which rounds to 28.
        float density = context.getResources().getDisplayMetrics().density;
        return Math.round(dp * density);
    }

    public static int getResourceId(Context context, String folderName, String resourceName) {
        // getIdentifier returns 0 when no resource of that name and type exists in the app's
        // package.
        return context.getResources().getIdentifier(resourceName, folderName, context.getPackageName());
    }

    /**
     * Scans the base APK and any split APKs for a top-level class in package com.cyvifen.channel.
     * The first class that has one of the given types among its superclasses is built through a
     * constructor that takes an Activity. Returns null when no class matches.
     */
    public static <T> T createPluginInstance(Context context, Class<T> pluginType, Class<?>... baseClasses) {
        Class<?> pluginClass = null;

        try {
            ArrayList<DexFile> dexFiles = new ArrayList<>();
            // The base APK and each split APK are separate dex sources, and a plugin class may sit
            // in any of them.
            dexFiles.add(new DexFile(context.getPackageCodePath()));

            String[] splitSourceDirs = context.getApplicationInfo().splitSourceDirs;
            if (splitSourceDirs != null) {
                for (String split : splitSourceDirs) {
                    dexFiles.add(new DexFile(split));
                }
            }

            boolean found = false;

            for (DexFile dexFile : dexFiles) {
                Enumeration<String> entries = dexFile.entries();

                while (entries.hasMoreElements()) {
                    String className = entries.nextElement();
                    int lastDotIndex = className.lastIndexOf('.');
                    boolean excludeClass = false;

                    // A '$' marks a nested or anonymous class, which is never taken as a plugin.
                    boolean excludeInnerClasses = className.contains("$");
                    // Only the exact package is accepted. A class such as com.cyvifen.channel.sub.X
                    // has a different prefix before its last dot and is skipped, as is a name with
                    // no dot at all.
                    boolean excludeNotDomainClasses = (lastDotIndex == -1) || !className.substring(0, lastDotIndex).equals("com.cyvifen.channel");

                    if (excludeInnerClasses || excludeNotDomainClasses) {
                        excludeClass = true;
                    }
                    if (excludeClass)
                        continue;

                    try {
                        // Class.forName loads and initializes each candidate in the package, so
                        // its static initializers run even when it does not match.
                        Class<?> clazz = Class.forName(className);
                        for (Class<?> baseClass : baseClasses) {
                            // Only the superclass chain is walked, so a match needs a base class
                            // to be an exact ancestor. Implemented interfaces are not checked, and
                            // an empty baseClasses never matches.
                            Class<?> superClass = clazz.getSuperclass();
                            boolean isSubclass = false;
                            while (superClass != null) {
                                if (superClass == baseClass) {
                                    isSubclass = true;
                                    break;
                                }
                                superClass = superClass.getSuperclass();
                            }
                            if (isSubclass) {
                                found = true;
                                break;
                            }
                        }
                        // found stays true once set, so the first matching class ends the scan of
                        // this dex file.
                        if (found) {
                            pluginClass = clazz;
                            break;
                        }
                    } catch (ClassNotFoundException e) {
                        e.printStackTrace();
                    }
                }
                // 找到插件类后停止扫描其余dex
                if (pluginClass != null) {
                    break;
                }
            }
            // Every opened dex file is closed once the scan ends.
            for (DexFile dexFile : dexFiles) {
                dexFile.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        if (pluginClass == null) {
            return null;
        }

        try {
            // The plugin needs a constructor declared with exactly one Activity parameter and is
            // given the SDK singleton's activity. A missing or failing constructor becomes a
            // RuntimeException rather than null, and cast throws ClassCastException if the built
            // object is not a pluginType.
            Constructor<?> ctor = pluginClass.getDeclaredConstructor(Activity.class);
            return pluginType.cast(ctor.newInstance(CyvifenSDK.getInstance().getActivity()));
        } catch (NoSuchMethodException | IllegalAccessException | InstantiationException | InvocationTargetException e) {
            throw new RuntimeException("Failed to instantiate " + pluginClass.getName(), e);
        }
    }

    /**
     * 获取设备标识
     *
     * @return 客户端唯一标识
     */
    public static String getDeviceId() {
        String BOARD = Build.BOARD;//主板
        String BRAND = Build.BRAND;//安卓系统定制商
        String CPU_ABI = Build.CPU_ABI;//CPU指令集
        String DEVICE = Build.DEVICE;//设备参数
        String DISPLAY = Build.DISPLAY;//显示屏参数
        String HOST = Build.HOST;//编译主机
        String ID = Build.ID;//编译版本号
        String MANUFACTURER = Build.MANUFACTURER;//硬件制造商
        String MODEL = Build.MODEL;//型号
        String PRODUCT = Build.PRODUCT;//产品名称
        String TAGS = Build.TAGS;//描述Build的标签
        String TYPE = Build.TYPE;//构建类型
        String USER = Build.USER;//User名
        // Each of the 13 build strings adds one digit after the fixed prefix: its length modulo
        // 10, so a MODEL of length 12 adds 2. The string is therefore always 15 digits long.
        String hardwareDigits = "52" + BOARD.length() % 10 + BRAND.length() % 10 + CPU_ABI.length() % 10 + DEVICE.length() % 10
                + DISPLAY.length() % 10 + HOST.length() % 10 + ID.length() % 10 + MANUFACTURER.length() % 10 + MODEL.length() % 10
                + PRODUCT.length() % 10 + TAGS.length() % 10 + TYPE.length() % 10 + USER.length() % 10; //使用硬件信息拼凑出来的15位号码
        String serial = null;
        try {
            // SERIAL is read by reflection, so any failure to read it, including a missing field
            // or a null value, falls into the catch.
            serial = Build.class.getField("SERIAL").get(null).toString();
            //上面这个就是获取serial号，
            return new UUID(hardwareDigits.hashCode(), serial.hashCode()).toString();
        } catch (Exception e) {
            // Without a readable serial, a fixed word stands in for it.
            serial = "serial";
            // Both halves of the UUID are 32-bit hash codes sign-extended to long, so the ID stays
            // the same for a device as long as its build fields and serial do not change.
            return new UUID(hardwareDigits.hashCode(), serial.hashCode()).toString();
        }
    }

    /**
     * 检查指定的API域名是否可以使用：
     * 请求测试接口，响应码为200且内容包含success时返回该域名，否则返回null
     */
    public static String checkApiDomain(String domain) throws IOException {
        // 构建测试接口URL
        String testUrl = "https://api." + domain + "/api/test"; // 测试接口路径
        HttpURLConnection connection = null;

        try {
            // 创建HTTP连接并设置请求参数
            URL url = new URL(testUrl);
            connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("GET");
            connection.setConnectTimeout(10000); // 10秒超时连接
            connection.setReadTimeout(10000);    // 10秒超时读取

            // 发送请求并获取响应
            int responseCode = connection.getResponseCode();
            // getResponseCode sends the request. An unreachable host or a timeout throws
            // IOException out to the caller instead of returning null, and the finally block still
            // disconnects.
            StringBuilder response = new StringBuilder();
            // A non-200 reply without a body has no error stream to read, and fails the check.
            if (responseCode != HttpURLConnection.HTTP_OK && connection.getErrorStream() == null) {
                return null;
            }

            // 读取响应内容（兼容不同状态码）
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                    responseCode == HttpURLConnection.HTTP_OK ? connection.getInputStream() : connection.getErrorStream()
            ))) {
                String line;
                while ((line = reader.readLine()) != null) {
                    response.append(line);
                }
            }

            // 响应码为200且内容包含success视为可用
            if (responseCode == HttpURLConnection.HTTP_OK && response.toString().contains("success")) {
                // contains is a plain substring test on the joined lines, so any 200 body with
                // success anywhere in it passes. A non-200 body is read but always fails the
                // check.
                return domain; // 校验通过
            }
        } finally {
            if (connection != null) {
                connection.disconnect(); // 确保释放连接资源
            }
        }
        return null; // 校验未通过
    }

    /**
     * Collects the phone info directories that exist or can be made, in a fixed order: sdcard,
     * external files, then internal. The list is empty when none can.
     */
    public static List<String> getPhoneInfoDirs(Context context) {
        List<String> dirs = new ArrayList<>();
        PhoneInfoDir phoneInfoDir = new PhoneInfoDir();
        if (!TextUtils.isEmpty(phoneInfoDir.getSdcardPhoneInfoDir())) {
            dirs.add(phoneInfoDir.getSdcardPhoneInfoDir());
        }
        if (!TextUtils.isEmpty(phoneInfoDir.getExternalFilesPhoneInfoDir(context))) {
            dirs.add(phoneInfoDir.getExternalFilesPhoneInfoDir(context));
        }
        if (!TextUtils.isEmpty(phoneInfoDir.getInternalPhoneInfoDir(context))) {
            dirs.add(phoneInfoDir.getInternalPhoneInfoDir(context));
        }
        return dirs;
    }

    /**
     * Opens the asset twice: first to log its raw text, then to parse it as a properties file, so
     * a failure in the first read is only logged. Returns null when the asset cannot be opened or
     * parsed, and otherwise a map with trimmed keys and values.
     */
    public static Map<String, String> loadPropConfig(Context context, String path) {
        try {
            // 1. 读取原始文件内容
            StringBuilder originalContent = new StringBuilder();
            try (InputStream is = context.getAssets().open(path);
                 BufferedReader reader = new BufferedReader(new InputStreamReader(is))) {
                String line;
                while ((line = reader.readLine()) != null) {
                    originalContent.append(line).append("\n");
                }
                // 打印原始内容
                Log.d("PropConfig", "文件原始内容:\n" + originalContent.toString());
            } catch (IOException e) {
                Log.e("PropConfig", "读取文件原始内容失败", e);
            }

            // 2. 加载properties文件并打印解析后的结果
            Properties properties = new Properties();
            try (InputStream inputStream = context.getAssets().open(path)) {
                // Properties.load reads the stream as ISO 8859-1, while the raw log above uses the
                // default charset of InputStreamReader.
                properties.load(inputStream);

                // 转换为Map，键值去除首尾空白
                Map<String, String> configMap = new HashMap<>();
                for (Map.Entry<Object, Object> entry : properties.entrySet()) {
                    // Trimming can make two property keys equal, such as a and an escaped a with a
                    // trailing space. The first one met in the Properties iteration order wins.
                    String key = entry.getKey().toString().trim();
                    String value = entry.getValue().toString().trim();
                    // 已存在的键不覆盖
                    if (!configMap.containsKey(key)) {
                        configMap.put(key, value);
                    }
                }

                // 打印解析后的Map
                StringBuilder mapContent = new StringBuilder();
                for (Map.Entry<String, String> entry : configMap.entrySet()) {
                    mapContent.append(entry.getKey()).append("=").append(entry.getValue()).append("\n");
                }
                Log.d("PropConfig", "解析后的Map内容:\n" + mapContent.toString());

                return configMap;
            }
        } catch (Exception e) {
            Log.e("PropConfig", "处理properties文件异常", e);
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Builds the parameters in order: device parameters, then the caller's fields over them, then
     * a sign over that combined map. Every value, the sign included, is then replaced by its
     * encoded form, and transmission_mod is added last, neither signed nor encoded. For example,
     * fields {uid: 7} yield the device keys, uid and sign, all encoded, plus transmission_mod=2.
     */
    public static Map<String, String> signParams(Map<String, String> paramsMap) {
        Map<String, String> params = DeviceParams.getParams();
        if (paramsMap != null) {
            params.putAll(paramsMap);
        }
        String sign = EncryptUtils.sign(params);
        params.put("sign", sign);
        CyvifenLog.dLog("加密前参数：" + SdkUtils.mapToJson(params));
        Map<String, String> encodeMap = new HashMap<>();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            String value = EncryptUtils.encode(entry.getValue());
            encodeMap.put(entry.getKey(), value);
        }
        params.putAll(encodeMap);
        //当前传输模式
        params.put("transmission_mod", "2");
        return params;
    }

    public static void logDebugOnMainThread(String title, String message) {
        // Returns at once unless ApiStatusChecker.shouldSkipCheck() is true, so the dialog only
        // appears in that mode. Otherwise the task is posted to the main looper, so callers may be
        // on any thread.
        if (!ApiStatusChecker.shouldSkipCheck()) {
            return;
        }
        // 获取主线程Handler
        Handler handler = new Handler(Looper.getMainLooper());

        handler.post(new MessageDialogTask(title, message));
    }

    public static boolean isLaunchActivity(Activity activity) {
        boolean result;

        // An activity counts as the launcher only if its intent has ACTION_MAIN and
        // CATEGORY_LAUNCHER; a null category set counts as not a launcher. Both outcomes are
        // logged at error level.
        Intent intent = activity.getIntent();
        String action = intent.getAction();
        Set<String> categories = intent.getCategories();

        // 是否是主页面 Activity
        result = Intent.ACTION_MAIN.equals(action) && categories != null && categories.contains(Intent.CATEGORY_LAUNCHER);

        if (result) {
            CyvifenLog.eLog("Launch activity Check", "<<<<<<<Is launch activity <<<<<<<");
        } else {
            CyvifenLog.eLog("Launch activity Check", "<<<<<<<not launch activity <<<<<<<");
        }
        return result;
    }


    public static int getStyleId(Context context, String resourceName) {
        // Works like getResourceId with the style type, and gives 0 when the style is absent.
        return context.getResources().getIdentifier(resourceName, "style", context.getPackageName());
    }

    /**
     * Reverses the reply encoding key by key. Each value is decoded with EncryptUtils, read as
     * pairs of lowercase hex digits into bytes and turned back into a string. It is then stored as
     * a JSON array, object or plain string by the same bracket test as mapToJson. A value that
     * fails to parse as JSON is left out of the result.
     */
    public static String decodeParamsToJson(String result) {
        JSONObject decodeJson = new JSONObject();
        // jsonToMap drops keys with empty values, so those keys are absent from the output.
        Map<String, String> resultMap = jsonToMap(result);
        for (Map.Entry<String, String> entry : resultMap.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            String decodeValue = EncryptUtils.decode(value);
            int len = decodeValue.length() / 2;
            ByteArrayOutputStream bos = new ByteArrayOutputStream(len);
            final String CHAR_LIST = "0123456789abcdef";
            for (int i = 0; i < decodeValue.length(); i += 2) {
                // Each pair packs two hex digits into one byte: '4' and 'a' give 4 << 4 | 10 = 74.
                // The digit string is expected to have an even length.
                bos.write((CHAR_LIST.indexOf(decodeValue.charAt(i)) << 4 | CHAR_LIST.indexOf(decodeValue.charAt(i + 1))));
            }
            // bos.toString turns the bytes back into text with the platform default charset.
            decodeValue = bos.toString();
            try {
                if (decodeValue.contains("[") && decodeValue.contains("]")) {
                    decodeJson.put(key, new JSONArray(decodeValue));
                } else if (decodeValue.contains("{") && decodeValue.contains("}")) {
                    decodeJson.put(key, new JSONObject(decodeValue));
                } else {
                    decodeJson.put(key, decodeValue);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return decodeJson.toString();
    }

    /**
     * Null values are skipped. A value holding both [ and ] is parsed as an array, else one
     * holding both { and } as an object, else it is kept as text. For example, "[1,2]" becomes a
     * JSON array, while "a[b]" fails to parse, so its key is logged and left out.
     */
    public static String mapToJson(Map<String, String> params) {
        // 创建一个空的JSONObject
        JSONObject jsonObject = new JSONObject();

        // 遍历输入的Map
        for (Map.Entry<String, String> entry : params.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();

            try {
                // 如果值为空，则跳过
                if (value == null) {
                    continue;
                }
                // 如果值是一个数组（包含"["和"]"）
                if (value.contains("[") && value.contains("]")) {
                    jsonObject.put(key, new JSONArray(value));
                } else if (value.contains("{") && value.contains("}")) {
                    // 如果值是一个对象（包含"{"和"}"）
                    jsonObject.put(key, new JSONObject(value));
                } else {
                    // 否则直接作为字符串添加
                    jsonObject.put(key, value);
                }
            } catch (Exception e) {
                CyvifenLog.eLog(e.getMessage());
            }
        }

        // 返回生成的JSON字符串
        return jsonObject.toString();
    }

    public static boolean isNetworkAvailable(Context context) {
        try {
            // Any exception, such as a missing service, gives false, the same result as no active
            // or usable network.
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = cm.getActiveNetworkInfo();
            return networkInfo != null && networkInfo.isAvailable();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Returns null for empty input or for text not wrapped in braces. Otherwise it always returns
     * an object with phone set from the imei field, and if that field is missing the object comes
     * back with phone unset.
     */
    public static CyvifenPhoneInfo parsePhoneInfo(String phoneInfoJson) {
        // 如果传入的json字符串为空，则返回null
        if (TextUtils.isEmpty(phoneInfoJson)) {
            return null;
        }

        // 检查json字符串是否以"{"开头且以"}"结尾
        if (!phoneInfoJson.startsWith("{") || !phoneInfoJson.endsWith("}")) {
            CyvifenLog.eLog("getPhoneInfo", "数据格式有误!数据详情：" + phoneInfoJson);
            return null;
        }

        CyvifenPhoneInfo phoneInfo = new CyvifenPhoneInfo();
        try {
            JSONObject jsonObject = new JSONObject(phoneInfoJson);
            phoneInfo.phone = jsonObject.getString("imei");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return phoneInfo;
    }

    /**
     * 按自定义比较器对参数排序
     */
    public static Map<String, String> sortParams(Map<String, String> params) {
        // Null or empty input gives null rather than an empty map. Otherwise StringComparator sets
        // the order, and keys it judges equal collapse into one entry.
        if (null == params || params.isEmpty()) {
            return null;
        }
        Map<String, String> treeMap = new TreeMap<>(new StringComparator());
        treeMap.putAll(params);
        return treeMap;
    }

    public static boolean hasPermission(Context context, String permission) {
        // Android 6.0 以下默认视为已授权
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || 
               context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static void openUri(Context context, String uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        // NEW_TASK is needed because context may not be an Activity. When no app can handle the
        // URI, a toast is shown instead of starting one.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            SdkUtils.toastOnMainThread("应用未安装");
        } else {
            context.startActivity(intent);
        }
    }

    public static void toastOnMainThread(String msg) {
        // A Handler on the main looper lets this be called from any thread; the toast shows once
        // the main thread runs the task.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new ToastTask(msg));
    }

    /**
     * Returns an empty map for empty input and keeps whatever was read before a parse error.
     * getString turns values that are not strings into text, so a number 5 becomes "5", and empty
     * strings are dropped.
     */
    public static Map<String, String> jsonToMap(String json) {
        Map<String, String> map = new HashMap<>();
        if (TextUtils.isEmpty(json)) {
            return map;
        }
        try {
            JSONObject jsonObject = new JSONObject(json);
            Iterator<String> keys = jsonObject.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                String value = jsonObject.getString(key);
                if (!TextUtils.isEmpty(value)) {
                    map.put(key, value);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return map;
    }
}
