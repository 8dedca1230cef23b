/*
 * Empty marker type; callers here cast it to CheckHostCallback before use.
 */
package com.cyvifen;

public interface ApiResultListener {
}
