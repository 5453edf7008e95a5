/*
 * Holds one page of an album list: paging counters, a tag name, a category id and the albums
 * themselves. TingAlbumListAdapter reads AlbumsBean for its rows, using cover_url_large,
 * play_count with play_count_str, album_title, album_intro, announcer.nickname and
 * include_track_count.
 */
package com.eltaria.ximalaya.entity;

import java.util.List;

public class TingAlbumEntity {

    public int total_count;
    public int total_page;
    public int current_page;
    public String tag_name;
    public int category_id;
    public List<AlbumsBean> albums;

    /**
     * These nested classes do not implement Serializable. Their announcer and track types are
     * separate classes from the same-named ones in TingAlbumDetailEntity.
     */
    public static class AlbumsBean {
        public String kind;
        public int id;
        public int category_id;
        public int is_finished;
        /**
         * Timestamps and flags here are boxed, so they stay null when unset. The primitive int and
         * long fields read as 0 instead.
         */
        public Long updated_at;
        public Long created_at;
        public Boolean can_download;
        public String album_title;
        public String album_intro;
        public String cover_url_small;
        public String cover_url_middle;
        public String cover_url_large;
        public AnnouncerBean announcer;
        public int include_track_count;
        public long play_count;
        public String play_count_str;
        public int favorite_count;
        public int subscribe_count;
        public String album_tags;
        public int share_count;
        public LastUptrackBean last_uptrack;

        public static class LastUptrackBean {
            public int track_id;
            public Long updated_at;
            public String track_title;
            public Long created_at;
            public int duration;
        }

        public static class AnnouncerBean {
            public String kind;
            public int id;
            public String avatar_url;
            public String nickname;
            public Boolean is_verified;
        }
    }
}
