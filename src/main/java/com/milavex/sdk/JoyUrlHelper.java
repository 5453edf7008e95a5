/*
 * Reads the joy_url and joy_dir entries from an ad unit's setting map, where each entry is an
 * ExtField tagged with a DataType, and copies them into a request parameter map. The readers
 * swallow exceptions such as a null map or a failed cast and return a fixed fallback instead of
 * throwing.
 */
package com.milavex.sdk;

import android.text.TextUtils;

import com.milavex.sdk.base.models.MilavexAdUnit;
import com.milavex.sdk.base.models.rtb.DataType;
import com.milavex.sdk.base.models.rtb.ExtField;

import java.util.HashMap;
import java.util.Objects;

/**
 * joy_url / joy_dir 配置读取工具
 */
public class JoyUrlHelper {

    public static String getJoyUrl(MilavexAdUnit milavexAdUnit) {
        // The URL is returned only when the entry is a non-empty string that starts with "http".
        // An int-typed entry, an empty string or a relative value all give "".
        if (hasJoyUrl(milavexAdUnit)) {
            try {
                ExtField extField = (ExtField) milavexAdUnit.getSettingMap().get("joy_url");
                if (extField != null && extField.data_type == DataType.TYPE_STRING && !TextUtils.isEmpty(extField.string_val)) {
                    String joy_url = extField.string_val;
                    if (joy_url.startsWith("http")) {
                        return joy_url;
                    }
                }
            } catch (Exception e) {
            }
        }
        return "";
    }

    public static boolean isJoyDirect(MilavexAdUnit milavexAdUnit) {
        // Direct is the default. A null unit, a missing or non-int entry, or any exception all
        // give true. Only an int value decides: 0 means direct, so 1 gives false.
        boolean direct = true;
        if (milavexAdUnit == null) {
            return true;
        }
        try {
            ExtField extField = (ExtField) milavexAdUnit.getSettingMap().get("joy_dir");
            if (extField != null && extField.data_type == DataType.TYPE_INT && extField.int_val != null) {
                direct = extField.int_val.intValue() == 0;
            }
        } catch (Exception e) {
        }
        return direct;
    }

    public static boolean hasJoyUrl(MilavexAdUnit milavexAdUnit) {
        if (milavexAdUnit == null) {
            return false;
        }
        try {
            // Checks only that the entry is present. Its type and content are not examined, so a
            // non-string joy_url still counts.
            return milavexAdUnit.getSettingMap().get("joy_url") != null;
        } catch (Exception e) {
        }
        return false;
    }

    public static HashMap<String, Object> putJoyParams(MilavexAdUnit milavexAdUnit, HashMap<String, Object> hashMap) {
        // A null map is replaced, so the caller always gets a usable map back.
        if (hashMap == null) {
            hashMap = new HashMap<>();
        }
        if (hasJoyUrl(milavexAdUnit)) {
            try {
                // Copies the raw string_val without the http check that getJoyUrl applies. If this
                // step throws, joy_dir is still added below.
                hashMap.put("joy_url", ((ExtField) Objects.requireNonNull(milavexAdUnit.getSettingMap().get("joy_url"))).string_val);
            } catch (Exception e) {
            }
            // Stored as the text "true" or "false".
            hashMap.put("joy_dir", "" + isJoyDirect(milavexAdUnit));
        }
        return hashMap;
    }
}
