/*
 * Carries an upload URL and a list of option strings, set through either constructor or the
 * setters.
 */
package com.eltaria.h5.entity;

import java.util.List;

public class UploadProgressEntity {

    private String url;

    private List<String> options;

    public UploadProgressEntity() {
    }

    /**
     * Keeps the caller's list reference, so later changes to that list show up through getOptions.
     */
    public UploadProgressEntity(String url, List<String> options) {
        this.url = url;
        this.options = options;
    }

    public List<String> getOptions() {
        return options;
    }

    public String getUrl() {
        return url;
    }

    public void setOptions(List<String> options) {
        this.options = options;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Prints the options list through the list's own toString.
     */
    @Override
    public String toString() {
        return "UploadProgressEntity{" +
                "url='" + url + '\'' +
                ", options=" + options +
                '}';
    }
}
