/*
 * Serializable record of one activity advert; jumpUrl and baseUrl start as empty strings, so
 * readers get empty text rather than null.
 */
package com.eltaria.common.entity;

import java.io.Serializable;

public class ActivityAdEntity implements Serializable {
    /**
     * id : 11
     * jumpType : 1
     * jumpUrl :
     * coverUrl : file/app/ad/2018/11/www.jpg
     * baseUrl :
     */

    public int id;
    public int jumpType;
    public String jumpUrl = "";
    public String coverUrl;
    public String baseUrl = "";
    public int bid;
}
