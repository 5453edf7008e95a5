/*
 * Pop-up banner data: an image, a link to open and an id flag.
 */
package com.eltaria.live.bean;

public class LiveBannerBean {
    public String popImg;
    public String popUrl;
    public int popId; //是否有跳转标识
}
