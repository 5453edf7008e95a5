/*
 * Serializable holder of a url, func code, source and live id.
 */
package com.eltaria.bean;

import java.io.Serializable;

public class HuiMaiLiveUrlEntity implements Serializable {

    public  String url;
    public  int func;
    public  String source;
    public  String liveId;
}
