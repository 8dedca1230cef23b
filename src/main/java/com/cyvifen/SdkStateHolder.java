/*
 * Singleton created on first use that carries a ReportAdapter in payHandler, which stays null
 * until assigned.
 */
package com.cyvifen;

public class SdkStateHolder {
    public static SdkStateHolder instance;

    public SdkStateHolder() {
    }

    public static SdkStateHolder getInstance() {
        if (instance == null) {
            instance = new SdkStateHolder();
        }
        return instance;
    }

    public ReportAdapter payHandler;

}
