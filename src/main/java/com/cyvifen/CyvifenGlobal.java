package com.cyvifen;

import com.cyvifen.sdk.open.CyvifenParams;

/**
 * Process-wide mutable state; params is null until something assigns it.
 */
public class CyvifenGlobal {
    public static  String channel = "";
    public static  String channelVersion = "";
    public static  CyvifenParams params;
    public static  long lastCallTime;


}
