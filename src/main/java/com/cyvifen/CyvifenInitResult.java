/*
 * Parsed result of the SDK init request: an app version plus an optional notice carrying ntp and
 * url. toString prints pack_state and sdk_version as the literal null.
 */
package com.cyvifen;

public class CyvifenInitResult {

    public String appVersion;
    public Notice notice;


    public static class Notice {

        public String ntp;
        public String url;

        @Override
        public String toString() {
            return "Notice{" +
                    "ntp='" + ntp + '\'' +
                    ", url='" + url + '\'' +
                    '}';
        }
    }

    @Override
    public String toString() {
        return "CyvifenInitResult{" +
                "app_version='" + appVersion + '\'' +
                ", pack_state='" + null + '\'' +
                ", sdk_version='" + null + '\'' +
                ", notice=" + notice +
                '}';
    }
}
