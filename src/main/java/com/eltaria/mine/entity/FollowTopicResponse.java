/*
 * Holds a total count and a page of FollowTopicEntity items in public fields.
 */
package com.eltaria.mine.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class FollowTopicResponse implements Serializable {
    public int total;

    /**
     * Starts empty rather than null, but being public it can still be reassigned.
     */
    public List<FollowTopicEntity> list = new ArrayList<>();
}
