package com.cyvifen;

public interface ReportAdapter extends SupportChecker {
    /**
     * Parameters keep their given names.
     */
    void report(String str, int i, double d);
}
