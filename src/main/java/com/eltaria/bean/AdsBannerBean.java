/*
 * A serializable banner record with public fields and no accessors.
 */
package com.eltaria.bean;

import java.io.Serializable;

public class AdsBannerBean implements Serializable {
    public String coverUrl;
    public int jumpType;/**{"WEB_VIEW","1"; "MEET_AD_WEBVIEW","8" ;"PROMOTION_INFO","5"*/
    public String jumpUrl;
    public int bannerId;
}
