/*
 * Provides one shared UploadFileManager subclass that adds nothing but a single eagerly built
 * instance.
 */
package com.eltaria.discovery.upload;

import com.eltaria.common.utils.UploadFileManager;

public class DiscoveryUploadManager extends UploadFileManager {

    private String TAG = DiscoveryUploadManager.class.getSimpleName();
    /**
     * Built when the class loads, so every getInstance call returns this same object.
     */
    private static final DiscoveryUploadManager instance = new DiscoveryUploadManager();

    public static DiscoveryUploadManager getInstance() {
        return instance;
    }

}
