/*
 * Holds a list of article items, each Serializable and also Parcelable. The Parcel constructor and
 * writeToParcel must handle the same fields in the same order: ints and strings as they are,
 * booleans as single bytes. user and coverInfo are never written to the parcel, so an item rebuilt
 * from a parcel has them null. Adding a field to parceling means adding it at the same position in
 * both methods.
 */
package com.eltaria.discovery.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DiscoveryGraphicsEntity implements Serializable {

    public List<DiscoveryGraphicsData> list = new ArrayList<>();

    public static class DiscoveryGraphicsData implements Serializable, Parcelable {
        public int id;
        public int uid;
        public String coverUrl;
        public int coverType;
        public int tagType;
        public String title;
        public String shortContent;
        public int status;
        public int browserNum;
        public int praiseNum;
        public int commentNum;
        public int shareNum;
        public String releasedAt;
        public boolean isPraise;
        public boolean isCollect;
        public OperationEntity.AuthorBean user;
        public String shareUrl;
        public boolean needAnim;
        public CoverInfo coverInfo;
        public String tagText;

        public DiscoveryGraphicsData() {
        }

        /**
         * Reads fields in exactly the order writeToParcel writes them. Reading one out of place
         * shifts every later field.
         */
        public DiscoveryGraphicsData(Parcel in) {
            id = in.readInt();
            uid = in.readInt();
            coverUrl = in.readString();
            coverType = in.readInt();
            tagType = in.readInt();
            title = in.readString();
            shortContent = in.readString();
            status = in.readInt();
            browserNum = in.readInt();
            praiseNum = in.readInt();
            commentNum = in.readInt();
            shareNum = in.readInt();
            releasedAt = in.readString();
            // A byte of 1 comes back as true and 0 as false. Any nonzero byte also reads as true.
            isPraise = in.readByte() != 0;
            isCollect = in.readByte() != 0;
            shareUrl = in.readString();
            needAnim = in.readByte() != 0;
            tagText = in.readString();
        }

        /**
         * Android uses this CREATOR to rebuild items and arrays from a Parcel.
         */
        public static final Creator<DiscoveryGraphicsData> CREATOR = new Creator<DiscoveryGraphicsData>() {
            @Override
            public DiscoveryGraphicsData createFromParcel(Parcel in) {
                return new DiscoveryGraphicsData(in);
            }

            @Override
            public DiscoveryGraphicsData[] newArray(int size) {
                return new DiscoveryGraphicsData[size];
            }
        };

        @Override
        public int describeContents() {
            // Returns 0 because no file descriptors are written.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel parcel, int i) {
            parcel.writeInt(id);
            parcel.writeInt(uid);
            parcel.writeString(coverUrl);
            parcel.writeInt(coverType);
            parcel.writeInt(tagType);
            parcel.writeString(title);
            parcel.writeString(shortContent);
            parcel.writeInt(status);
            parcel.writeInt(browserNum);
            parcel.writeInt(praiseNum);
            parcel.writeInt(commentNum);
            parcel.writeInt(shareNum);
            parcel.writeString(releasedAt);
            // Booleans are written as one byte each, 1 or 0, to match the readByte checks in the
            // constructor.
            parcel.writeByte((byte) (isPraise ? 1 : 0));
            parcel.writeByte((byte) (isCollect ? 1 : 0));
            parcel.writeString(shareUrl);
            parcel.writeByte((byte) (needAnim ? 1 : 0));
            parcel.writeString(tagText);
        }

        /**
         * Not part of the parcel, so it survives only through the Serializable path.
         */
        public static class CoverInfo implements Serializable {
            public int type; // 0 图片 1 视频
            public String coverUrl;
            public String srcUrl;
        }
    }
}
