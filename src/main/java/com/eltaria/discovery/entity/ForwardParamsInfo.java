/*
 * Groups a uid, nickname and content as three String fields with no logic.
 */
package com.eltaria.discovery.entity;

import java.io.Serializable;

public class ForwardParamsInfo implements Serializable {

    public String uid;
    public String nickname;
    public String content;
}
