/*
 * Holds three string-keyed override maps: a Y offset, a background resource int and a visibility
 * flag. All three start null and are stored and returned by reference. Serializing a ViewManager
 * needs the Map implementations set here to be Serializable, as HashMap is.
 */
package com.sdk.mobile.manager.login.manager;

import java.io.Serializable;
import java.util.Map;

public class ViewManager implements Serializable {

    public Map<String, Integer> viewsOffsetY;

    public Map<String, Integer> viewsBackgroundResource;

    public Map<String, Boolean> viewsVisibility;

    public Map<String, Integer> getViewsBackgroundResource() {
        return viewsBackgroundResource;
    }

    public Map<String, Integer> getViewsOffsetY() {
        return viewsOffsetY;
    }

    public Map<String, Boolean> getViewsVisibility() {
        return viewsVisibility;
    }

    public void setViewsBackgroundResource(Map<String, Integer> viewsBackgroundResource) {
        this.viewsBackgroundResource = viewsBackgroundResource;
    }

    public void setViewsOffsetY(Map<String, Integer> viewsOffsetY) {
        this.viewsOffsetY = viewsOffsetY;
    }

    public void setViewsVisibility(Map<String, Boolean> viewsVisibility) {
        this.viewsVisibility = viewsVisibility;
    }
}
