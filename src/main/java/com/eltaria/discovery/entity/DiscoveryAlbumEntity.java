/*
 * Serializable album data. getTitle replaces the default album's stored title with a display title
 * based on the owner's nickname.
 */
package com.eltaria.discovery.entity;

import android.text.TextUtils;

import java.io.Serializable;

public class DiscoveryAlbumEntity implements Serializable {
    public int id;
    public int viewNum;
    public int articleNum;
    public int updatedAt;
    public int status;
    public int type;
    public String coverImg;
    public String shareUrl;
    public String title;
    public String describe;
    public String createdAt;
    public String uid;
    public boolean isCollect;
    public User user;

    /**
     * If the title equals "默认作品集", this returns "<nickName>的专栏" when the user has a nickname, or
     * "默认专栏" otherwise. For example, the nickname "Ann" gives "Ann的专栏". Any other title, including
     * null or empty, is returned as stored.
     */
    public String getTitle() {
        if (!TextUtils.isEmpty(title) && TextUtils.equals("默认作品集", title)) {
            if (user != null && !TextUtils.isEmpty(user.nickName)) {
                return String.format("%s的专栏",user.nickName);
            }
            return "默认专栏";
        }
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Adds no fields, so it reuses AuthorBean's fields, including the nickName read by getTitle.
     */
    public static class User extends OperationEntity.AuthorBean {
    }
}
