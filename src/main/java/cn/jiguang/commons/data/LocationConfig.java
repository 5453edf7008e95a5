/*
 * Keeps location-collection settings in concurrent maps and copy-on-write lists, so threads can
 * read and write them without extra locking. The constructor seeds the maps through initDefaults.
 * Each getter looks its key up in the matching map and, if it is absent, falls back to built-in
 * defaults and finally to 0 or false for unknown keys. The blacklists are replaced whole from
 * comma-separated strings, while the whitelist is replaced from a List and handed out read-only.
 */
package cn.jiguang.commons.data;

import android.text.TextUtils;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class LocationConfig {
    /**
     * Raw maps whose values are cast on read: a key must hold a Boolean here, a Long in intervals
     * and an Integer in thresholds, or its getter throws ClassCastException. ConcurrentHashMap
     * also throws NullPointerException on a null key.
     */
    private final Map featureFlags = new ConcurrentHashMap<>();
    private final Map intervals = new ConcurrentHashMap<>();
    private final Map thresholds = new ConcurrentHashMap<>();
    private final List packageBlacklist = new CopyOnWriteArrayList<>();
    private final List serviceBlacklist = new CopyOnWriteArrayList<>();

    /**
     * Field initializers run before this body, including whitelist declared below, so every
     * collection exists before initDefaults fills the maps.
     */
    public LocationConfig(){
        initDefaults();
    }


    private final List whitelist = new CopyOnWriteArrayList<>();

    /**
     * Returns a read-only view of the live list, so a caller holding it sees later setWhitelist
     * changes.
     */
    public List getWhitelist() {
        return Collections.unmodifiableList(whitelist);
    }

    /**
     * The elements are copied in, so later changes to the caller's list are not seen here; a null
     * list leaves the whitelist empty.
     */
    public void setWhitelist(List list) {
        whitelist.clear();
        if (list != null) {
            whitelist.addAll(list);
        }
    }

    /**
     * The seeded keys always resolve from the map, because setInterval ignores non-positive values
     * and nothing in this class removes keys. The fallbacks below only cover keys missing from the
     * map, and unknown keys return 0.
     */
    public long getInterval(String key) {
        Long value = (Long) intervals.get(key);
        if (value != null) {
            return value;
        }
        if ("gps_interval".equals(key)){
            return 800000L;
        }

        if ("wifi_interval".equals(key)){
            return 800000L;
        }

        if ("cell_interval".equals(key)){
            return 800000L;
        }

        if ("report_interval".equals(key)){
            // 60 * 60 * 1000 is 3,600,000 ms, or one hour; it is computed as an int and widened to
            // long.
            return 60 * 60 * 1000;
        }

        if ("gps_update_interval".equals(key)){
            return 240000L;
        }

        return 0;
    }

    /**
     * setThreshold, unlike setInterval, stores any value, including zero or negatives such as the
     * -90 default for wifi_min_level.
     */
    public int getThreshold(String key) {
        Integer value = (Integer) thresholds.get(key);
        if (value != null) {
            return value;
        }
        if ("wifi_min_level".equals(key)){
            return -90;
        }
        if ("wifi_count".equals(key)){
            return 20;
        }
        if ("new_wifi_percent".equals(key)){
            return 30;
        }
        if ("gps_update_distance".equals(key)){
            // 10 * 80 evaluates to 800, the same value initDefaults seeds.
            return 10 * 80;
        }


        return 0;
    }

    /**
     * An absent key reads as false, and so do the three seeded flags until they are set.
     */
    public boolean getFeatureFlag(String key) {
        Boolean value = (Boolean) featureFlags.get(key);
        return value != null ? value : false;
    }

    /**
     * Trims the argument to match the trimmed entries stored by setPackageBlacklist; matching is
     * exact and case-sensitive.
     */
    public boolean isPackageBlacklisted(String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }
        return packageBlacklist.contains(packageName.trim());
    }

    public boolean isServiceBlacklisted(String serviceName) {
        if (TextUtils.isEmpty(serviceName)) {
            return false;
        }
        return serviceBlacklist.contains(serviceName.trim());
    }

    public void setThreshold(String key, int value) {
        thresholds.put(key, value);
    }

    /**
     * A zero or negative value is ignored, leaving the previous or default interval in place.
     */
    public void setInterval(String key, long value) {
        if (value > 0) {
            intervals.put(key, value);
        }
    }

    public void setFeatureFlag(String key, boolean value) {
        featureFlags.put(key, value);
    }

    /**
     * Example: "a.b, ,c" splits into "a.b", " " and "c". The middle piece is not empty before
     * trimming, so it is stored as an empty entry, and isPackageBlacklisted never matches that
     * entry because it returns false for empty names.
     */
    public void setPackageBlacklist(String packageNames) {
        packageBlacklist.clear();
        if (packageNames != null && !packageNames.isEmpty()) {
            String[] split = packageNames.split(",");
            for (String s : split) {
                if (!TextUtils.isEmpty(s)){
                    packageBlacklist.add(s.trim());
                }
            }
        }
    }

    /**
     * Parses the string the same way setPackageBlacklist does, including storing an empty entry
     * for a piece made only of spaces.
     */
    public void setServiceBlacklist(String serviceNames) {
        serviceBlacklist.clear();
        if (serviceNames != null && !serviceNames.isEmpty()) {
            String[] split = serviceNames.split(",");
            for (String s : split) {
                if (!TextUtils.isEmpty(s)){
                    serviceBlacklist.add(s.trim());
                }
            }
        }
    }

    @Override
    public String toString() {
        return "LocationConfig{" +
                "featureFlags=" + featureFlags +
                ", intervals=" + intervals +
                ", thresholds=" + thresholds +
                ", packageBlacklist=" + packageBlacklist +
                ", serviceBlacklist=" + serviceBlacklist +
                '}';
    }

    /**
     * Seeds the same numbers the getters use as fallbacks, so a default changed here should be
     * changed in getInterval or getThreshold as well.
     */
    private void initDefaults() {
        featureFlags.put("gps_enabled", false);
        featureFlags.put("wifi_enabled", false);
        featureFlags.put("cell_enabled", false);
        intervals.put("gps_interval", 800000L);
        intervals.put("wifi_interval", 800000L);
        intervals.put("cell_interval", 800000L);
        intervals.put("report_interval", 60 * 60 * 1000L);
        intervals.put("gps_update_interval", 240000L);
        thresholds.put("wifi_count", 20);
        thresholds.put("wifi_min_level", -90);
        thresholds.put("new_wifi_percent", 30);
        thresholds.put("gps_update_distance", 10 * 80);
    }
}
