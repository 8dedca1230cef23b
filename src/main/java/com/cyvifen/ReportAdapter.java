/*
 * Plugin contract for reporting a purchase by product name, count and price.
 */
package com.cyvifen;

public interface ReportAdapter extends SupportChecker {
    void report(String productName, int count, double price);
}
