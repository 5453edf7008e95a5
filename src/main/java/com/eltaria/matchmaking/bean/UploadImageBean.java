/*
 * Holds one image's id, local path and remote url, plus an int upload state whose named values are
 * the STATE_ constants. The class never changes that state itself; callers set it. Equality rests
 * on identifiers only, so a bean can be matched by whichever of id, path or url it already has.
 */
package com.eltaria.matchmaking.bean;

import android.text.TextUtils;

import java.util.Objects;

public class UploadImageBean {

    /**
     * STATE_NONE is 0, the default of uploadState, so every new bean reports it until
     * setUploadState is called.
     */
    public static final int STATE_NONE = 0;
    public static final int STATE_COMPRESS_FAILED = 1;
    public static final int STATE_COMPRESS_SUCCESS = 2;
    public static final int STATE_UPLOAD_FAILED = 3;
    public static final int STATE_UPLOAD_SUCCESS = 4;


    private String id;
    private String path;
    private String url;
    private int uploadState;


    public UploadImageBean() {
    }

    public UploadImageBean(String id, String path, String url) {
        this.id = id;
        this.path = path;
        this.url = url;
    }

    public String getId() {
        return id;
    }

    public String getPath() {
        return path;
    }

    public int getUploadState() {
        return uploadState;
    }

    public String getUrl() {
        return url;
    }

    @Override
    public int hashCode() {
        return Objects.hash(id, path, url);
    }

    /**
     * Two beans are equal as soon as any non-empty one of id, path or url matches.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        UploadImageBean that = (UploadImageBean) o;
        // Example: ids both empty, paths both "a.jpg", urls different; id is skipped, path
        // matches, result true. uploadState never takes part.
        if (!TextUtils.isEmpty(id)) {
            if (Objects.equals(id, that.id)) {
                return true;
            }
        }
        if (!TextUtils.isEmpty(path)) {
            if (Objects.equals(path, that.path)) {
                return true;
            }
        }
        if (!TextUtils.isEmpty(url)) {
            if (Objects.equals(url, that.url)) {
                return true;
            }
        }
        return false;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setPath(String path) {
        this.path = path;
    }

    /**
     * Any int is accepted, not only the STATE_ constants.
     */
    public void setUploadState(int uploadState) {
        this.uploadState = uploadState;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
