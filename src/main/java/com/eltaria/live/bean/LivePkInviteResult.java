package com.eltaria.live.bean;

import java.io.Serializable;

/**
 * Reply to a PK invite, carrying only the pkId.
 */
public class LivePkInviteResult implements Serializable {
    public String pkId;
}
