package com.cyvifen;

import java.util.Comparator;

/**
 * Compares in String's natural order; null throws NullPointerException.
 */
public final class StringComparator implements Comparator<String> {
    // 实现接口中的方法
    @Override
    public int compare(String p1, String p2) {
        return p1.compareTo(p2);
    }
}
