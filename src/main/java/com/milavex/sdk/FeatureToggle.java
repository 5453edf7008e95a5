package com.milavex.sdk;

/**
 * Lazily created process-wide singleton, using double-checked locking on a volatile field.
 */
public class FeatureToggle {

    private static volatile FeatureToggle instance;


    public static FeatureToggle getInstance() {
        if (instance == null) {
            synchronized (FeatureToggle.class) {
                if (instance == null) {
                    instance = new FeatureToggle();
                }
            }
        }
        return instance;
    }

    private Boolean initialValue;
    private boolean enabled;

    private void notifyChanged() {
        // intentionally empty
    }

    /**
     * Sets the feature value, remembering the first value ever set. Calls notifyChanged() when the value changes.
     */
    public void setEnabled(boolean value) {
        // Only the first call sets initialValue. Later calls never change it.
        if (initialValue == null) {
            initialValue = value;
        }
        if (enabled != value) {
            notifyChanged();
        }
        this.enabled = value;
    }

    /**
     * Always returns true.
     */
    public static boolean isAvailable() {
        return true;
    }
}
