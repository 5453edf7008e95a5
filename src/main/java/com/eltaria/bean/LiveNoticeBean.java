/*
 * A Serializable holder for one room notice, with a public id and content text.
 */
package com.eltaria.bean;

import java.io.Serializable;

public class LiveNoticeBean implements Serializable {
    public int id;//	公告id
    public String content;//	公告内容
}
