package org.jalvonia.app.analytics;

/**
 * Used to identify each tracker. Each tracker has its own configuration file.
 */
public enum TrackerName {
    /**
     * Each constant picks one XML config in MBApplication.getTracker.
     */
    APP_TRACKER,
    GLOBAL_TRACKER,
    /**
     * Also the fallback: getTracker loads this config for any unmatched name.
     */
    ECOMMERCE_TRACKER,
}
