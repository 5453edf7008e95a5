/*
 * Public id, intro and title strings with no accessors; each stays null until assigned.
 */
package com.eltaria.bean;

import java.io.Serializable;

/**
 * @功能:礼物列表友好提示
 */
public class GiftFriendlyBean implements Serializable {

    /**
     * id : 1
     * intro :
     * title :
     */

    public String id;
    public String intro;
    public String title;



}
