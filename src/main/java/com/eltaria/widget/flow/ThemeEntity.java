/*
 * Holds one tag's ids, names, color, link and hierarchy fields, and setName, setTagName and
 * setTitle each write all three name fields. Every field travels through a Parcel. FlowLayout
 * shows getTagName on each tag and matches selections through equals.
 */
package com.eltaria.widget.flow;

import android.os.Parcel;
import android.os.Parcelable;

public class ThemeEntity extends TopicEntity {

    private String name;
    private String tagName;
    private int tagId;
    private String title;
    private String color;
    private String tagUrl;
    private String parent_id;
    private String level;
    private int id;

    public ThemeEntity() {

    }

    /**
     * Fills both ids with id and all three name fields with name.
     */
    public ThemeEntity(int id, String name, String color) {
        this.tagId = id;
        this.id = id;
        this.tagName = name;
        this.name = name;
        this.title = name;
        this.color = color;
    }

    /**
     * Reads fields in the exact order writeToParcel writes them; changing one order without the
     * other mixes up fields.
     */
    public ThemeEntity(Parcel parcel) {
        tagId = parcel.readInt();
        id = parcel.readInt();
        name = parcel.readString();
        tagName = parcel.readString();
        title = parcel.readString();
        color = parcel.readString();
        tagUrl = parcel.readString();
        parent_id = parcel.readString();
        level = parcel.readString();
    }

    /**
     * Equal only for the same class with matching tagId and id; names, color and the rest are
     * ignored.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null || getClass() != obj.getClass()) return false;
        ThemeEntity tag = (ThemeEntity) obj;
        return tagId == tag.tagId && id == tag.id;
    }

    public String getColor() {
        return color;
    }

    public String getLevel() {
        return level;
    }

    public String getName() {
        return name;
    }

    public String getParent_id() {
        return parent_id;
    }

    /**
     * The id wins when positive, otherwise tagId: id 3 with tagId 7 gives 3, and id 0 with tagId 7
     * gives 7.
     */
    public int getTagId() {
        return id > 0 ? id : tagId;
    }

    /**
     * Adds a ＋ prefix when either id is -1, otherwise #, then the first non-null of name, tagName
     * and title. For id -1 and name Art the result is ＋Art; if all three names are null, string
     * concatenation appends null.
     */
    public String getTagName() {
        String tagName = "";
        if (tagId == -1 || id == -1) {
            tagName += "＋";
        } else {
            tagName += "#";
        }
        if (this.name != null) {
            tagName += this.name;
        } else if (this.tagName != null) {
            tagName += this.tagName;
        } else {
            tagName += this.title;
        }
        return tagName;
    }

    public String getTagUrl() {
        return tagUrl;
    }

    public int getThemeId() {
        return id;
    }

    @Override
    public String getTitle() {
        return title;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public void setName(String name) {
        this.name = name;
        this.tagName = name;
        this.title = name;
    }

    public void setParent_id(String parent_id) {
        this.parent_id = parent_id;
    }

    /**
     * Writes the value into both tagId and id.
     */
    public void setTagId(int tagId) {
        this.tagId = tagId;
        this.id = tagId;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
        this.name = tagName;
        this.title = tagName;
    }

    public void setTagUrl(String tagUrl) {
        this.tagUrl = tagUrl;
    }

    @Override
    public void setTitle(String title) {
        this.title = title;
        this.tagName = title;
        this.name = title;
    }

    @Override
    public String toString() {
        return "ThemeEntity{" +
                "id=" + id +
                "name=" + name +
                ", tagName='" + tagName + '\'' +
                ", title='" + title + '\'' +
                ", color='" + color + '\'' +
                ", tagUrl='" + tagUrl + '\'' +
                ", parent_id='" + parent_id + '\'' +
                ", level='" + level + '\'' +
                '}';
    }

    /**
     * Both ints come first, then the seven strings; the Parcel constructor reads them back in this
     * exact order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(tagId);
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeString(tagName);
        dest.writeString(title);
        dest.writeString(color);
        dest.writeString(tagUrl);
        dest.writeString(parent_id);
        dest.writeString(level);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Lets Android rebuild ThemeEntity objects and arrays from a Parcel through the Parcel
     * constructor.
     */
    public static final Parcelable.Creator<ThemeEntity> CREATOR = new Parcelable.Creator<ThemeEntity>() {
        @Override
        public ThemeEntity createFromParcel(Parcel source) {
            return new ThemeEntity(source);
        }

        @Override
        public ThemeEntity[] newArray(int size) {
            return new ThemeEntity[size];
        }
    };
}
