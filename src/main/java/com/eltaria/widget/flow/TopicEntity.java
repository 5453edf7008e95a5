/*
 * Holds one topic's text, count and display fields with getters and setters, and moves it between
 * components either as a Parcelable or through Java serialization. Gson fills it from JSON, with
 * isNew passing through a custom adapter. Parcel transfer relies on writeToParcel and the Parcel
 * constructor handling every field in the same order and with matching types; CREATOR hands each
 * parcel to that constructor. Equality and hashing look only at id and title, so two topics with
 * the same id and title but different counts are treated as the same entry.
 */
package com.eltaria.widget.flow;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

import com.google.gson.annotations.JsonAdapter;
import com.eltaria.net.adapter.Boolean2IntegerAdapter;

import java.io.Serializable;

public class TopicEntity implements Parcelable, Serializable {
    /**
     * id, uid and title start as empty strings with the no-argument constructor, but setters and
     * the Parcel constructor can leave them null.
     */
    private String id = "";
    private String uid = "";
    private String title = "";
    private String displayTitle;
    private String summary;
    private String content;
    private String thumbnailUrl;
    private String backgroudUrl;
    private int unType;
    /**
     * Counts are stored as strings; nothing in this class parses them as numbers.
     */
    private String sumNum;
    private String shareNum;
    private String talkNum;

    private String realBrowseNum;

    private int uiType;
    private String typeTitleString;

    private boolean isHotType;
    private boolean selected;

    private int isRanking;
    private int createFrom;
    private int relationId;
    private int status;
    /**
     * Gson reads and writes this field through Boolean2IntegerAdapter instead of its default int
     * handling; code can also set it as an Integer or as a boolean.
     */
    @JsonAdapter(Boolean2IntegerAdapter.class)
    private int isNew;
    private int hotSpot;

    /**
     * Only the value 1 counts as new; 0, 2 or any other value returns false.
     */
    public boolean isNewBoolean() {
        return isNew == 1;
    }

    public TopicEntity() {
    }

    public String getId() {
        return this.id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return this.title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDisplayTitle() {
        return this.displayTitle;
    }

    public void setDisplayTitle(String displayTitle) {
        this.displayTitle = displayTitle;
    }

    public String getSummary() {
        return this.summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getContent() {
        return this.content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getThumbnailUrl() {
        return this.thumbnailUrl;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public String getBackgroudUrl() {
        return this.backgroudUrl;
    }

    public void setBackgroudUrl(String backgroudUrl) {
        this.backgroudUrl = backgroudUrl;
    }

    public int getUnType() {
        return this.unType;
    }

    public void setUnType(int unType) {
        this.unType = unType;
    }

    public String getSumNum() {
        return this.sumNum;
    }

    public void setSumNum(String sumNum) {
        this.sumNum = sumNum;
    }

    public String getShareNum() {
        return this.shareNum;
    }

    public void setShareNum(String shareNum) {
        this.shareNum = shareNum;
    }

    public String getTalkNum() {
        return this.talkNum;
    }

    public void setTalkNum(String talkNum) {
        this.talkNum = talkNum;
    }

    public boolean isSelected() {
        return this.selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * Builds a debug string from id through selected; uid and the int fields declared after
     * selected are not included.
     */
    public String toString() {
        return "TopicEntity{id='" + this.id + '\'' + ", title='" + this.title + '\'' + ", summary='" + this.summary + '\'' + ", content='" + this.content + '\'' + ", thumbnailUrl='" + this.thumbnailUrl + '\'' + ", backgroudUrl='" + this.backgroudUrl + '\'' + ", unType=" + this.unType + ", sumNum='" + this.sumNum + '\'' + ", shareNum='" + this.shareNum + '\'' + ", talkNum='" + this.talkNum + '\'' + ", realBrowseNum='" + this.realBrowseNum + '\'' + ", uiType=" + this.uiType + ", typeTitleString='" + this.typeTitleString + '\'' + ", isHotType=" + this.isHotType + ", selected=" + this.selected + '}';
    }

    public int getUiType() {
        return this.uiType;
    }

    public void setUiType(int uiType) {
        this.uiType = uiType;
    }

    public String getTypeTitleString() {
        return this.typeTitleString;
    }

    public void setTypeTitleString(String typeTitleString) {
        this.typeTitleString = typeTitleString;
    }

    public boolean isHotType() {
        return this.isHotType;
    }

    public void setHotType(boolean hotType) {
        this.isHotType = hotType;
    }

    public String getRealBrowseNum() {
        return this.realBrowseNum;
    }

    public void setRealBrowseNum(String realBrowseNum) {
        this.realBrowseNum = realBrowseNum;
    }

    public String getUid() {
        return this.uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public int getIsRanking() {
        return this.isRanking;
    }

    public void setIsRanking(int isRanking) {
        this.isRanking = isRanking;
    }

    public int getCreateFrom() {
        return this.createFrom;
    }

    public void setCreateFrom(int createFrom) {
        this.createFrom = createFrom;
    }

    public int getRelationId() {
        return this.relationId;
    }

    public void setRelationId(int relationId) {
        this.relationId = relationId;
    }

    public int getStatus() {
        return this.status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Autoboxes the stored int, so this never returns null.
     */
    public Integer getIsNew() {
        return this.isNew;
    }

    /**
     * Unboxes the argument, so passing null throws NullPointerException.
     */
    public void setIsNew(Integer isNew) {
        this.isNew = isNew;
    }

    public int getHotSpot() {
        return this.hotSpot;
    }

    public void setHotSpot(int hotSpot) {
        this.hotSpot = hotSpot;
    }

    /**
     * Returns 0 because the parcel holds only strings, ints and bytes, with no file descriptors.
     */
    public int describeContents() {
        return 0;
    }

    /**
     * Equality uses only id and title. Passing null, or an object that is not a TopicEntity,
     * returns false. The id or title of this object, or of the other one, can be null after
     * setId, setTitle or reading a parcel; two null values compare as equal.
     */
    public boolean equals(@Nullable Object obj) {
        if (!(obj instanceof TopicEntity)) {
            return false;
        }
        TopicEntity other = (TopicEntity) obj;
        String otherId = other.getId();
        String otherTitle = other.getTitle();
        return (this.id == null ? otherId == null : this.id.equals(otherId))
                && (this.title == null ? otherTitle == null : this.title.equals(otherTitle));
    }

    /**
     * Built from the same two fields as equals, so equal objects give equal hashes. A null id or
     * title hashes as 0. If either string hashes to 0, the product is 0.
     */
    public int hashCode() {
        return (this.id == null ? 0 : this.id.hashCode()) * (this.title == null ? 0 : this.title.hashCode());
    }

    /**
     * Write order is the wire format: the Parcel constructor reads fields back in exactly this
     * sequence, so adding, removing or reordering a field here needs the same change there, or
     * every later field is read from the wrong position.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.title);
        dest.writeString(this.displayTitle);
        dest.writeString(this.summary);
        dest.writeString(this.content);
        dest.writeString(this.thumbnailUrl);
        dest.writeString(this.backgroudUrl);
        dest.writeInt(this.unType);
        dest.writeString(this.sumNum);
        dest.writeString(this.shareNum);
        dest.writeString(this.talkNum);
        dest.writeString(this.realBrowseNum);
        dest.writeInt(this.uiType);
        dest.writeString(this.typeTitleString);
        // Booleans go out as one byte, 1 for true and 0 for false; the reader treats any nonzero
        // byte as true.
        dest.writeByte((byte) (this.isHotType ? 1 : 0));
        dest.writeByte((byte) (this.selected ? 1 : 0));
        dest.writeInt(this.isRanking);
        dest.writeString(this.uid);
        dest.writeInt(this.createFrom);
        dest.writeInt(this.relationId);
        dest.writeInt(this.status);
        dest.writeInt(this.isNew);
        dest.writeInt(this.hotSpot);
    }

    /**
     * Boolean overload stores true as 1 and false as 0, the values isNewBoolean tests for.
     */
    public void setIsNew(boolean isNew) {
        this.isNew = isNew ? 1 : 0;
    }

    /**
     * Mirrors writeToParcel field for field; readString returns null for a string written as null,
     * so any string field, including id, uid and title, can be null here.
     */
    public TopicEntity(Parcel in) {
        this.id = in.readString();
        this.title = in.readString();
        this.displayTitle = in.readString();
        this.summary = in.readString();
        this.content = in.readString();
        this.thumbnailUrl = in.readString();
        this.backgroudUrl = in.readString();
        this.unType = in.readInt();
        this.sumNum = in.readString();
        this.shareNum = in.readString();
        this.talkNum = in.readString();
        this.realBrowseNum = in.readString();
        this.uiType = in.readInt();
        this.typeTitleString = in.readString();
        this.isHotType = in.readByte() != 0;
        this.selected = in.readByte() != 0;
        this.isRanking = in.readInt();
        this.uid = in.readString();
        this.createFrom = in.readInt();
        this.relationId = in.readInt();
        this.status = in.readInt();
        this.isNew = in.readInt();
        this.hotSpot = in.readInt();
    }

    /**
     * Android uses this static field to rebuild TopicEntity objects and arrays from parcels;
     * newArray only allocates null slots.
     */
    public static final Creator<TopicEntity> CREATOR = new Creator<TopicEntity>() {
        public TopicEntity createFromParcel(Parcel source) {
            return new TopicEntity(source);
        }

        public TopicEntity[] newArray(int size) {
            return new TopicEntity[size];
        }
    };
}
