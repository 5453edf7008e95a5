/*
 * Holds the full description of one album as public fields with snake_case names, plus nested
 * types for the announcer and the latest updated track. All three classes implement Serializable,
 * and every field is a primitive, a String or one of these nested types, so the whole object can
 * go into an Intent or Bundle. Unset numbers read as 0 and unset booleans as false, so an absent
 * value looks the same as a real zero or false.
 */
package com.eltaria.ximalaya.entity;

import java.io.Serializable;

public class TingAlbumDetailEntity implements Serializable {

    public String kind;
    public int id;
    public int category_id;
    public int is_finished;
    public boolean is_paid;
    public String meta;
    public String album_title;
    public String album_intro;
    public String cover_url;
    public String cover_url_small;
    public String cover_url_middle;
    public String cover_url_large;
    public AnnouncerBean announcer;
    public int include_track_count;
    public int free_track_count;
    public long play_count;
    public String play_count_str;
    public int favorite_count;
    public int subscribe_count;
    public boolean is_vip_exclusive;
    public boolean is_vipfree;
    public String album_tags;
    public String album_score;
    public int composed_price_type;
    public int copyright_source;
    public String sale_intro;
    public String buy_notes;
    public String detail_banner_url;
    public String wrap_cover_url;
    public String selling_point;
    public String recommend_reason;
    public int estimated_track_count;
    public String album_rich_intro;
    public String short_intro;
    public String short_rich_intro;
    public String speaker_title;
    public String speaker_intro;
    public String speaker_content;
    public int share_count;
    public boolean can_download;
    public String quality_score;
    public boolean is_free_listen;
    public boolean tracks_natural_ordered;
    public boolean is_activity;
    public String free_track_ids;
    public boolean is_gradient_activity;
    /**
     * Timestamps are long rather than int, so values beyond the int range fit.
     */
    public long updated_at;
    public long created_at;
    public LastUptrackBean last_uptrack;
    public String expected_revenue;
    public long lastListenVoiceId;
    public boolean has_sample;

    /**
     * Summary of the most recently updated track. Its timestamps are long as well, while its id
     * and duration are int.
     */
    public static class LastUptrackBean implements Serializable {
        public int track_id;
        public long updated_at;
        public String track_title;
        public long created_at;
        public int duration;
    }

    public static class AnnouncerBean implements Serializable {
        public String kind;
        public int id;
        public int anchor_grade;
        public String avatar_url;
        public String nickname;
        public int verify_type;
        public boolean is_verified;
    }
}
