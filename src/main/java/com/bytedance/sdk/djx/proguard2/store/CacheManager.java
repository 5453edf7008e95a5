package com.bytedance.sdk.djx.proguard2.store;

import android.text.TextUtils;

import com.bytedance.sdk.djx.proguard2.layout2.IndexData;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class CacheManager {
    private static volatile CacheManager instance;

    private final Map<String, Map<String, Object>> namespaces = Collections.synchronizedMap(new HashMap<>());
    private final List<Object> observers = new CopyOnWriteArrayList<>();

    /**
     * Get the singleton instance of the class,
     * initialization will be performed if it is empty.
     *
     * @return Singleton instance
     */
    public static CacheManager getInstance() {
        // Double-checked locking. The field is volatile so other threads never see a partly built
        // instance.
        if (instance == null) {
            synchronized (CacheManager.class) {
                if (instance == null) {
                    instance = new CacheManager();
                }
            }
        }
        return instance;
    }

    private CacheManager() {
        // cannot be created externally
    }

    /**
     * Check if a namespace exists.
     *
     * @param namespace Namespace
     * @return true if the namespace exists, false otherwise
     */
    public boolean contains(String namespace) {
        return namespaces.containsKey(namespace);
    }

    /**
     * The first registration of a namespace wins, and later calls with the same name change
     * nothing.
     */
    public void register(String namespace, List<IndexData> items) {
        if (contains(namespace)) {
            return;
        }
        Map<String, Object> chapters = Collections.synchronizedMap(new HashMap<>());
        int index = 1; // marks every fifth item starting from the tenth
        for (IndexData item : items) {
            // With 1-based counting this picks items 10, 15, 20, which are list indices 9, 14, 19.
            // Null items and empty ids still advance the count.
            boolean interval = (index >= 10) && ((index - 10) % 5 == 0);
            if (interval && item != null && !TextUtils.isEmpty(item.getId())) {
                // Values are null; the map records only which ids were picked.
                chapters.put(item.getId(), null);
            }
            index++;
        }
        namespaces.put(namespace, chapters);
    }

}
