package com.milavex.sdk;

import java.util.HashMap;
import java.util.LinkedHashMap;

/**
 * Ordered map of media URLs; index lookup follows insertion order, starting with the
 * "URL_KEY_DEFAULT" entry.
 */
public class UrlList {

    public LinkedHashMap urlMap = new LinkedHashMap();
    public String title = "";
    public HashMap<String, String> headers = new HashMap<>();
    public boolean loop = false;
    //当存在多个资源时的索引
    public int currentIndex;

    public UrlList(String url, String title) {
        urlMap.put("URL_KEY_DEFAULT", url);
        this.title = title;
        this.currentIndex = 0;
    }

    public Object getCurrentUrl() {
        return getUrl(currentIndex);
    }

    /**
     * Walks the keys in insertion order; an index out of range, including a negative one, gives
     * null.
     */
    public Object getUrl(int index) {
        int current = 0;
        for (Object key : urlMap.keySet()) {
            if (current == index) {
                return urlMap.get(key);
            }
            current++;
        }
        return null;
    }
}
