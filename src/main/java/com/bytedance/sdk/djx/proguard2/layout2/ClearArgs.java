/*
 * Carries the ids that a clear operation should keep, as a non-null array.
 */
package com.bytedance.sdk.djx.proguard2.layout2;

import androidx.annotation.NonNull;

import java.util.Arrays;

public class ClearArgs {
    @NonNull
    private final String[] excludeIds;

    /**
     * Delegates with an empty array, so getExcludeIds returns an array of length 0, never null.
     */
    public ClearArgs() {
        this(new String[]{});
    }

    public ClearArgs(@NonNull String[] excludeIds) {
        this.excludeIds = excludeIds;
    }

    @NonNull
    public String[] getExcludeIds() {
        return excludeIds;
    }

    @Override
    public String toString() {
        return "ClearArgs{" +
                "excludeIds=" + Arrays.toString(excludeIds) +
                '}';
    }
}
