/*
 * Holds a discussion theme: titles and texts, image URLs, counters, follow and participation
 * flags, a host, group chats, vote items, reward entries and a group topic config. Instances can
 * travel as parcels or through Java serialization. writeToParcel and the Parcel constructor form a
 * matched pair that must list fields in the same order. Everything else is plain accessors with no
 * checks.
 */
package com.eltaria.discovery.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.eltaria.bean.IslandBean;

import java.io.Serializable;
import java.util.List;

/**
 * The two paths differ: Java serialization covers every non-transient field, but the parcel
 * carries only the fields writeToParcel writes, so initiateGroup, host, items, rewardInfo and
 * groupTopicConfig are null on a copy rebuilt from a parcel.
 */
public class DiscoveryThemeEntity implements Parcelable, Serializable {
    private int id;
    private String title;
    private String talkTitle;
    private String summary;
    private String content;
    /**
     * The misspelt name is used by the field, its getter and its setter, so a rename must change
     * all three.
     */
    private String backgroudUrl;
    private String thumbnailUrl;
    private String discussions;
    private int unType;
    private int realBrowseNum;
    private int sumNum;
    private int shareNum;
    /**
     * An int despite the is prefix, written and read with writeInt and readInt.
     */
    private int isTopicItemId;
    private boolean whetherFollow;
    private int talkNum;
    private int isContribute; // 是否参加聊天室
    private String talkNumStr; // 圈子讨论按钮

    private List<IslandBean> initiateGroup; // 谁发起的群聊
    private OperationEntity.AuthorBean host;  // 是谁发起的群聊

    /**
     * Vote items; only Java serialization carries them, the parcel does not.
     */
    private List<VoteEntity> items;

    private List<RewardTopicConfig> rewardInfo; // 奖励字段集合
    private GroupTopicConfig groupTopicConfig; // 圈子讨论按钮文案

    /**
     * One reward line: a description prefix, an icon and a name. It is Parcelable itself, though
     * the outer writeToParcel does not write rewardInfo.
     */
    public static class RewardTopicConfig implements Parcelable, Serializable {
        public String rewardTypeDesc; // 奖励前面的字段部分
        public String icon; // 奖励小图标
        public String name; // 奖励字段

        /**
         * Leaves all three strings null.
         */
        public RewardTopicConfig() {
        }

        @Override
        public int describeContents() {
            return 0;
        }
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Writes the three strings in order; the Parcel constructor reads them in the same
            // order, and a null string comes back as null.
            dest.writeString(this.rewardTypeDesc);
            dest.writeString(this.icon);
            dest.writeString(this.name);
        }

        public RewardTopicConfig(String rewardTypeDesc, String icon, String name) {
            this.rewardTypeDesc = rewardTypeDesc;
            this.icon = icon;
            this.name = name;
        }

        /**
         * Must stay in step with writeToParcel; swapping two reads would swap the values.
         */
        public RewardTopicConfig(Parcel parcel) {
            rewardTypeDesc = parcel.readString();
            icon = parcel.readString();
            name = parcel.readString();
        }

        /**
         * Rebuilds single entries through the Parcel constructor and allocates arrays of the
         * requested size.
         */
        public static final Parcelable.Creator<RewardTopicConfig> CREATOR = new Parcelable.Creator<RewardTopicConfig>() {
            @Override
            public RewardTopicConfig createFromParcel(Parcel parcel) {
                return new RewardTopicConfig (parcel);
            }

            @Override
            public RewardTopicConfig[] newArray(int size) {
                return new RewardTopicConfig[size];
            }
        };
    }

    /**
     * Serializable but not Parcelable, so it cannot be written to a parcel directly.
     */
    public static class GroupTopicConfig implements Serializable{
        public long startTime; // 开始时间
        public long endTime; // 结束时间
        public String participateDesc; // 参与讨论按钮的文案
        public String rewardDesc; // 奖励按钮的文案
    }

    public String getBackgroudUrl() {
        return backgroudUrl;
    }

    public String getContent() {
        return content;
    }

    public String getDiscussions() {
        return discussions;
    }

    public GroupTopicConfig getGroupTopicConfig() {
        return groupTopicConfig;
    }

    public OperationEntity.AuthorBean getHost() {
        return host;
    }

    public int getId() {
        return id;
    }

    /**
     * Returns the stored list itself, possibly null; changes to it change this entity.
     */
    public List<IslandBean> getInitiateGroup() {
        return initiateGroup;
    }

    public int getIsContribute() {
        return isContribute;
    }

    public int getIsTopicItemId() {
        return isTopicItemId;
    }

    public List<VoteEntity> getItems() {
        return items;
    }

    public int getRealBrowseNum() {
        return realBrowseNum;
    }

    /**
     * Null after a parcel round trip, so callers must check before iterating.
     */
    public List<RewardTopicConfig> getRewardInfo() {
        return rewardInfo;
    }

    public int getShareNum() {
        return shareNum;
    }

    public int getSumNum() {
        return sumNum;
    }

    public String getSummary() {
        return summary;
    }

    public int getTalkNum() {
        return talkNum;
    }

    public String getTalkNumStr() {
        return talkNumStr;
    }

    public String getTalkTitle() {
        return talkTitle;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public String getTitle() {
        return title;
    }

    public int getUnType() {
        return unType;
    }

    /**
     * False until set or read back as a nonzero byte from a parcel.
     */
    public boolean isWhetherFollow() {
        return whetherFollow;
    }

    public void setBackgroudUrl(String backgroudUrl) {
        this.backgroudUrl = backgroudUrl;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setDiscussions(String discussions) {
        this.discussions = discussions;
    }

    public void setGroupTopicConfig(GroupTopicConfig groupTopicConfig) {
        this.groupTopicConfig = groupTopicConfig;
    }

    public void setHost(OperationEntity.AuthorBean host) {
        this.host = host;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setInitiateGroup(List<IslandBean> initiateGroup) {
        this.initiateGroup = initiateGroup;
    }

    public void setIsContribute(int isContribute) {
        this.isContribute = isContribute;
    }

    public void setIsTopicItemId(int isTopicItemId) {
        this.isTopicItemId = isTopicItemId;
    }

    public void setItems(List<VoteEntity> items) {
        this.items = items;
    }

    public void setRealBrowseNum(int realBrowseNum) {
        this.realBrowseNum = realBrowseNum;
    }

    public void setRewardInfo(List<RewardTopicConfig> rewardInfo) {
        this.rewardInfo = rewardInfo;
    }

    public void setShareNum(int shareNum) {
        this.shareNum = shareNum;
    }

    public void setSumNum(int sumNum) {
        this.sumNum = sumNum;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setTalkNum(int talkNum) {
        this.talkNum = talkNum;
    }

    public void setTalkNumStr(String talkNumStr) {
        this.talkNumStr = talkNumStr;
    }

    public void setTalkTitle(String talkTitle) {
        this.talkTitle = talkTitle;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUnType(int unType) {
        this.unType = unType;
    }

    public void setWhetherFollow(boolean whetherFollow) {
        this.whetherFollow = whetherFollow;
    }

    /**
     * Rebuilds themes through the Parcel constructor and allocates arrays of the requested size.
     */
    public static final Parcelable.Creator<DiscoveryThemeEntity> CREATOR = new Parcelable.Creator<DiscoveryThemeEntity>() {
        @Override
        public DiscoveryThemeEntity createFromParcel(Parcel in) {
            return new DiscoveryThemeEntity(in);
        }

        @Override
        public DiscoveryThemeEntity[] newArray(int size) {
            return new DiscoveryThemeEntity[size];
        }
    };

    @Override
    public int describeContents() {
        // No file descriptors are written, so the contents mask is 0.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.title);
        dest.writeString(this.talkTitle);
        dest.writeString(this.summary);
        dest.writeString(this.content);
        // thumbnailUrl is written before backgroudUrl, the reverse of their declared order; the
        // Parcel constructor follows this same order.
        dest.writeString(this.thumbnailUrl);
        dest.writeString(this.backgroudUrl);
        dest.writeString(this.discussions);
        dest.writeInt(this.unType);
        dest.writeInt(this.realBrowseNum);
        dest.writeInt(this.sumNum);
        dest.writeInt(this.shareNum);
        // talkNum goes before isTopicItemId, again unlike the declared order; reordering here
        // without the constructor would swap the two values.
        dest.writeInt(this.talkNum);
        dest.writeInt(this.isTopicItemId);
        // The boolean travels as one byte, 1 or 0; the reader treats any nonzero byte as true.
        dest.writeByte((byte) (this.whetherFollow ? 1 : 0));
        dest.writeInt(this.isContribute);
        dest.writeString(this.talkNumStr);
    }

    /**
     * Leaves strings and lists null, ints 0 and whetherFollow false.
     */
    public DiscoveryThemeEntity() {
    }

    /**
     * Reads id, seven strings, six ints, the follow byte, isContribute and talkNumStr, exactly in
     * writeToParcel's order; a mismatch would misread every later field.
     */
    public DiscoveryThemeEntity(Parcel in) {
        this.id = in.readInt();
        this.title = in.readString();
        this.talkTitle = in.readString();
        this.summary = in.readString();
        this.content = in.readString();
        this.thumbnailUrl = in.readString();
        this.backgroudUrl = in.readString();
        this.discussions = in.readString();
        this.unType = in.readInt();
        this.realBrowseNum = in.readInt();
        this.sumNum = in.readInt();
        this.shareNum = in.readInt();
        this.talkNum = in.readInt();
        this.isTopicItemId = in.readInt();
        this.whetherFollow = in.readByte() != 0;
        this.isContribute = in.readInt();
        this.talkNumStr = in.readString();
    }
}
