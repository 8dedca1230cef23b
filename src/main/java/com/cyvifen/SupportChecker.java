/*
 * Lets an adapter report, by method name such as "exit", whether it supports a call.
 */
package com.cyvifen;

public interface SupportChecker {
    boolean isSupportMethod(String methodName);
}
