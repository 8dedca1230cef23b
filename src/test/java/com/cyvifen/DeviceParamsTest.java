/*
 * Checks that the device id saved in phone_info.json is what the next parameter load reads back.
 * Also checks that a UUID-form device id is made even when Build.SERIAL is null.
 */
package com.cyvifen;

import android.app.Activity;
import android.os.Build;

import com.cyvifen.host.AppTestBase;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class DeviceParamsTest extends AppTestBase {

    @Test
    public void savedDeviceIdIsReadBackByNextLoad() {
        Activity activity = initGame();
        String first = DeviceParams.getParams().get("imei");
        File internal = new File(app().getFilesDir(), "FIREDG/PHONE_INFO/phone_info.json");
        // The first load writes the id to the internal copy as a one-key JSON object.
        assertEquals("{\"imei\":\"" + first + "\"}", FileHelper.readFile(internal.getPath()));
        // every copy that the first load wrote (in this host only the internal one)
        for (String dir : SdkUtils.getPhoneInfoDirs(activity)) {
            File file = new File(dir, "phone_info.json");
            if (file.exists()) {
                // Every existing copy is overwritten, so the next load cannot read the old id from
                // any of them.
                assertTrue(FileHelper.writeFile("{\"imei\":\"my-device-1\"}", false, file.getPath(), false));
            }
        }
        // Clearing imeiLoaded makes getParams read the files again instead of keeping the loaded
        // id.
        DeviceParams.imeiLoaded = false;
        assertEquals("my-device-1", DeviceParams.getParams().get("imei"));
    }

    @Test
    public void deviceIdIsMadeWithoutASerial() {
        String serial = Build.SERIAL;
        ReflectionHelpers.setStaticField(Build.class, "SERIAL", null);
        try {
            assertTrue(SdkUtils.getDeviceId().matches("[0-9a-f]{8}(-[0-9a-f]{4}){3}-[0-9a-f]{12}"));
        } finally {
            ReflectionHelpers.setStaticField(Build.class, "SERIAL", serial);
        }
    }
}
