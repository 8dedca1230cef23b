/*
 * Resolves a FIREDG/PHONE_INFO directory under one of three roots and creates it when it is
 * absent. The roots are the external storage root, the app's internal files directory, and the
 * app's external files directory. Each getter returns the absolute path, or null when external
 * storage is not mounted, the root is unavailable, or the directory cannot be created. All three
 * share ensureDir for the exists-or-create step.
 */
package com.cyvifen;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class PhoneInfoDir {

    // 外部存储根目录 /sdcard -> /storage/emulated/0 -> storage/sdcard0/
    public String getSdcardPhoneInfoDir() {
        // The shared external root is only used while storage reports MEDIA_MOUNTED; any other
        // state, such as read-only, returns null.
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return null;
        }

        final String sdcard = Environment.getExternalStorageDirectory().getAbsolutePath();
        String dir = sdcard + File.separator + "FIREDG" + File.separator + "PHONE_INFO";
        boolean res = ensureDir(dir);

        if (res) {
            return dir;
        }
        return null;

    }

    // /data/data/<packagename>/files
    public String getInternalPhoneInfoDir(Context context) {
        // The internal files directory needs no mount check, so only a failed creation returns
        // null.
        String dir = context.getFilesDir().getAbsolutePath() + File.separator + "FIREDG" + File.separator + "PHONE_INFO";
        boolean res = ensureDir(dir);

        if (res) {
            return dir;
        }
        return null;
    }

    /**
     * An existing path is accepted as it is; otherwise mkdirs also creates any missing parent
     * directories and returns whether the creation succeeded.
     */
    public final boolean ensureDir(String dir) {
        File file = new File(dir);
        boolean res = file.exists();
        if (!res) {
            res = file.mkdirs();
        }
        return res;
    }

    // 由系统 API 得到，路径： storage/sdcard0/Android/data/<packagename>/files/<arg>
    public String getExternalFilesPhoneInfoDir(Context context) {
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return null;
        }
        // getExternalFilesDir may return null even when mounted; there is no directory then.
        File filesDir = context.getExternalFilesDir("");
        if (filesDir == null) {
            return null;
        }
        String dir = filesDir.getAbsolutePath() + File.separator + "FIREDG" + File.separator + "PHONE_INFO";
        boolean res = ensureDir(dir);
        if (res) {
            return dir;
        }
        return null;
    }

}
