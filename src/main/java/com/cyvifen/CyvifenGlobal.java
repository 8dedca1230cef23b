/*
 * Static state shared across the SDK; params must be assigned before ApiStatusChecker reads it.
 */
package com.cyvifen;

import com.cyvifen.sdk.open.CyvifenParams;

public class CyvifenGlobal {
    public static  String privacyAgreementUrl = "";
    public static  String userAgreementUrl = "";
    public static  CyvifenParams params;
    public static  long lastCallTime;


}
