/*
 * Validation helpers for strings: emptiness, digits only, 10- or 13-digit timestamps, and a full
 * match against a caller-supplied regex. formatTime turns a millisecond timestamp into seconds.
 * Every check returns false for null or empty input.
 */
package com.cyvifen;

import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 字符串检查器
 */
public class StringChecker {
    public String errorMsg = "";

    public StringChecker() {

    }

    public boolean isEmpty(String str) {
        return TextUtils.isEmpty(str);

    }

    public boolean isNumber(String str) {
        if (TextUtils.isEmpty(str)) {
            return false;
        }
        // matches needs the whole string to be digits, so "12a" fails and "007" passes.
        return str.matches("\\d+");
    }

    public boolean isTimeStamp(String str) {
        if (TextUtils.isEmpty(str)) {
            return false;
        }
        //10位证明是秒，13位是毫秒
        return str.matches("^\\d{10}$|^\\d{13}$");
    }

    public String formatTime(String timestamp) {
        // Expects input already accepted by isTimeStamp: ten digits pass through unchanged, while
        // any other length is divided by 1000 with truncation, for example "1234567890123" gives
        // "1234567890".
        if (timestamp.length() == 10) {
            return timestamp;
        }
        long temp = Long.parseLong(timestamp) / 1000;
        return String.valueOf(temp);
    }

    public boolean isValidate(String str, String regExp) {

        if (TextUtils.isEmpty(str) || TextUtils.isEmpty(regExp)) {
            return false;
        }

        // The pattern is compiled on every call, and matches requires the whole string to fit it,
        // not just a substring.
        Pattern pattern = Pattern.compile(regExp);
        Matcher matcher = pattern.matcher(str);
        return matcher.matches();

    }

}
