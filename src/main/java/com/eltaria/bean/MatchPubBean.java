/*
 * A Serializable holder for a match prompt's isAgree flag, title, and two ids, noticeMsgId and
 * matchId, which are kept as strings.
 */
package com.eltaria.bean;

import java.io.Serializable;

public class MatchPubBean implements Serializable {
    public int isAgree; //1是点了拒绝，我不想交朋友
    public String noticeMsgId, matchId;
    //标题
    public String title;
}
