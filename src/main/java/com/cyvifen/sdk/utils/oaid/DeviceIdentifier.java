/*
 * Returns the device's OAID from DefaultImpl, or an empty string when it is unsupported, null or
 * fails.
 */
package com.cyvifen.sdk.utils.oaid;

import android.content.Context;

import com.cyvifen.sdk.utils.oaid.impl.DefaultImpl;

public final class DeviceIdentifier {

    /**
     * 获取 OAID，不支持或获取失败时返回空字符串
     */
    public static String getOAID(Context context) {
        IOAID oaid = new DefaultImpl();
        if (!oaid.supported()) {
            return "";
        }
        // The one-element array lets the anonymous getter store its answer; the method returns
        // whatever the array holds once doGet has returned.
        final String[] result = {""};
        oaid.doGet(new IGetter() {
            @Override
            public void onOAIDGetComplete(String value) {
                result[0] = value == null ? "" : value;
            }

            @Override
            public void onOAIDGetError(Exception error) {
                result[0] = "";
            }
        });
        return result[0];
    }
}
