/*
 * Holds one book record with author, category, cover, timing and section data, and passes it
 * between Android components as a Parcelable. Several getters derive their value instead of
 * returning the field. cover and first fall back to other fields, second gains a '#' prefix,
 * occur_time is converted from a date string, and list is parsed from stored JSON into
 * SectionEntity items on every call. writeToParcel and the Parcel constructor must handle the
 * fields in the same order.
 */
package com.eltaria.familybook.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;

public class BookEntity  implements Parcelable {
    private String avatar;
    private String cover;
    private String cover_id;
    private String h5_url;
    /**
     * Defaults to 1, so an entity that never has cover_type set takes the URL-based cover path in
     * DraftListAdapter.
     */
    private int cover_type = 1;
    private String create_time;
    private String family_id;
    private int first_cate_id;
    private String first_name;
    private String first;
    private int id;
    /**
     * Stored as a JSON string. getList() parses it on each call, so changes made to a returned
     * list are not written back here.
     */
    private String list;
    private String nickname;
    private String occur_location;
    private String occur_time;
    private int second_cate_id;
    private String second_name;
    private String second;
    private int status;
    private String title;
    private boolean unread;
    private String user_id;
    private int vice_num;
    private String video_url;
    private String img_url;

    public String getAvatar() {
        return avatar;
    }

    /**
     * Falls back to cover_id when cover is null or empty; for example, cover "" with cover_id "42"
     * returns "42".
     */
    public String getCover() {
        return TextUtils.isEmpty(cover) ? cover_id : cover;
    }

    public int getCover_type() {
        return cover_type;
    }

    public String getCreate_time() {
        return create_time;
    }

    public String getFamily_id() {
        return family_id;
    }

    /**
     * Falls back to first_name only when first is null. An empty first is returned as is, unlike
     * getCover and getSecond, which test for empty text.
     */
    public String getFirst() {
        return first == null ? first_name : first;
    }

    public int getFirst_cate_id() {
        return first_cate_id;
    }

    public String getH5_url() {
        return h5_url;
    }

    public int getId() {
        return id;
    }

    public String getImg_url() {
        return img_url;
    }

    /**
     * Parses list with fastjson. If parsing throws, the stack trace is printed and null is
     * returned, so callers must handle null.
     */
    public List<SectionEntity> getList() {
        try {
            return JSON.parseArray(list, SectionEntity.class);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

    }

    public String getNickname() {
        return nickname;
    }

    public String getOccur_location() {
        return occur_location;
    }

    /**
     * A value containing '-' is parsed as yyyy-MM-dd in the device's default time zone and
     * returned as whole seconds since the epoch, in decimal. A value with no '-', or one that
     * fails to parse, is returned unchanged.
     */
    public String getOccur_time() {
        if (occur_time != null && occur_time.contains("-")) {
            try {
                return String.valueOf((int) (new SimpleDateFormat("yyyy-MM-dd").parse(occur_time).getTime() / 1000));
            } catch (ParseException e) {
            }
        }
        return occur_time;
    }

    public String getSecond() {
        // second takes priority over second_name, and either gets a '#' prefix. For example,
        // second "Trip" gives "#Trip"; empty second with second_name "Trip" also gives "#Trip"; if
        // both are empty the result is null.
        return TextUtils.isEmpty(second) ? (TextUtils.isEmpty(second_name) ? null : "#" + second_name) : "#" + second;
    }

    public int getSecond_cate_id() {
        return second_cate_id;
    }

    public int getStatus() {
        return status;
    }

    public String getTitle() {
        return title;
    }

    public String getUser_id() {
        return user_id;
    }

    public int getVice_num() {
        return vice_num;
    }

    public String getVideo_url() {
        return video_url;
    }

    public boolean isUnread() {
        return unread;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setCover_id(String cover_id) {
        this.cover_id = cover_id;
    }

    public void setCover_type(int cover_type) {
        this.cover_type = cover_type;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public void setFamily_id(String family_id) {
        this.family_id = family_id;
    }

    public void setFirst(String first) {
        this.first = first;
    }

    public void setFirst_cate_id(int first_cate_id) {
        this.first_cate_id = first_cate_id;
    }

    public void setFirst_name(String first_name) {
        this.first_name = first_name;
    }

    public void setH5_url(String h5_url) {
        this.h5_url = h5_url;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }

    public void setList(String list) {
        this.list = list;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setOccur_location(String occur_location) {
        this.occur_location = occur_location;
    }

    public void setOccur_time(String occur_time) {
        this.occur_time = occur_time;
    }

    public void setSecond(String second) {
        this.second = second;
    }

    public void setSecond_cate_id(int second_cate_id) {
        this.second_cate_id = second_cate_id;
    }

    public void setSecond_name(String second_name) {
        this.second_name = second_name;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUnread(boolean unread) {
        this.unread = unread;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public void setVice_num(int vice_num) {
        this.vice_num = vice_num;
    }

    public void setVideo_url(String video_url) {
        this.video_url = video_url;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.avatar);
        dest.writeString(this.cover);
        dest.writeString(this.cover_id);
        dest.writeString(this.h5_url);
        dest.writeInt(this.cover_type);
        dest.writeString(this.create_time);
        dest.writeString(this.family_id);
        dest.writeInt(this.first_cate_id);
        dest.writeString(this.first_name);
        dest.writeString(this.first);
        dest.writeInt(this.id);
        dest.writeString(this.list);
        dest.writeString(this.nickname);
        dest.writeString(this.occur_location);
        dest.writeString(this.occur_time);
        dest.writeInt(this.second_cate_id);
        dest.writeString(this.second_name);
        dest.writeString(this.second);
        dest.writeInt(this.status);
        dest.writeString(this.title);
        // The boolean is written as a single byte, 1 or 0, and read back as true for any nonzero
        // value.
        dest.writeByte(this.unread ? (byte) 1 : (byte) 0);
        dest.writeString(this.user_id);
        dest.writeInt(this.vice_num);
        dest.writeString(this.video_url);
        dest.writeString(this.img_url);
    }

    /**
     * Keeps a no-argument constructor available now that the Parcel constructor is declared.
     */
    public BookEntity() {
    }

    public BookEntity(Parcel in) {
        this.avatar = in.readString();
        this.cover = in.readString();
        this.cover_id = in.readString();
        this.h5_url = in.readString();
        this.cover_type = in.readInt();
        this.create_time = in.readString();
        this.family_id = in.readString();
        this.first_cate_id = in.readInt();
        this.first_name = in.readString();
        this.first = in.readString();
        this.id = in.readInt();
        this.list = in.readString();
        this.nickname = in.readString();
        this.occur_location = in.readString();
        this.occur_time = in.readString();
        this.second_cate_id = in.readInt();
        this.second_name = in.readString();
        this.second = in.readString();
        this.status = in.readInt();
        this.title = in.readString();
        this.unread = in.readByte() != 0;
        this.user_id = in.readString();
        this.vice_num = in.readInt();
        this.video_url = in.readString();
        this.img_url = in.readString();
    }

    /**
     * createFromParcel rebuilds an entity through the Parcel constructor, and newArray only
     * allocates an empty array of the requested size.
     */
    public static final Creator<BookEntity> CREATOR = new Creator<BookEntity>() {
        @Override
        public BookEntity createFromParcel(Parcel source) {
            return new BookEntity(source);
        }

        @Override
        public BookEntity[] newArray(int size) {
            return new BookEntity[size];
        }
    };
}
