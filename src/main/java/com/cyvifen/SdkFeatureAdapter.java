/*
 * Marker contract that adds nothing beyond SupportChecker's isSupportMethod probe.
 */
package com.cyvifen;

public interface SdkFeatureAdapter extends SupportChecker {
}
