/*
 * Holds a single int follow status code, with no check on its range.
 */
package com.eltaria.discovery.entity;

public class FollowResultEntity {
    public int status;// 0-未关注，1-已关注，2-被关注，3-相互关注
}
