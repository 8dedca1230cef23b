package com.cyvifen;

import java.util.Comparator;

/**
 * Raw Comparator; non-String arguments throw ClassCastException and null throws
 * NullPointerException.
 */
public final class StringComparator implements Comparator {
    // 实现接口中的方法
    @Override
    public int compare(Object p1, Object p2) {
        return ((String)p1).compareTo((String)p2);
    }
}
