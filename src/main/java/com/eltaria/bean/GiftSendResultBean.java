/*
 * Public fields only: limit_no, series and msg. series is typed GiftSeriesBean, not the nested
 * SeriesDTO with its int id.
 */
package com.eltaria.bean;

import java.io.Serializable;

public class GiftSendResultBean implements Serializable {

    /**
     * limit_no : 1
     * series : {"id":100100}
     * msg :
     */

    public int limit_no ;
    /**
     * id : 100100
     */

    public GiftSeriesBean series;
    public String msg;

    public static class SeriesDTO {
        public int id;
        public String title;
    }
}
