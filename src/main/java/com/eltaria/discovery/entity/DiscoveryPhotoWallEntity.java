/*
 * Holds the photo wall list, whose entries can be both Java-serialized and parcelled between
 * Android components. Each entry's writeToParcel writes a fixed sequence of ints, strings, flag
 * bytes and the nested user. The Parcel constructor and readFromParcel read that sequence back in
 * the same order, so changing one of the three without the others shifts every later field. The
 * linked dynamic entity and the ad object are not in the parcel, so they are null on an entry
 * rebuilt from one.
 */
package com.eltaria.discovery.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.eltaria.bean.UserInfoBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DiscoveryPhotoWallEntity implements Serializable {
    public List<Listbean> list = new ArrayList<>();

    public static class Listbean implements Serializable, Parcelable {

        public int id;
        public int objType;
        public int objId;
        public int annexId;
        public int annexType;
        public String url;
        public String coverUrl;
        public int praiseNum;
        public boolean isHot;
        public boolean isPraise;
        public boolean isFollow;

        public int duration;
        public boolean needAnim;

        public UserInfoBean user;
        public DiscoveryDynamicEntity dynamicEntity;
        //数据类型，默认为1
        private int dataType =1;
        //显示广告
        private TTNativeExpressAd byteAdData;


        /**
         * Returns 1 unless setDataType or a parcel has set another value.
         */
        public int getDataType() {
            return dataType;
        }

        public void setDataType(int dataType) {
            this.dataType = dataType;
        }


        public TTNativeExpressAd getByteAdData() {
            return byteAdData;
        }

        /**
         * Held only in memory; a parcelled copy has no ad.
         */
        public void setByteAdData(TTNativeExpressAd byteAdData) {
            this.byteAdData = byteAdData;
        }

        /**
         * Lets Android rebuild single entries through the Parcel constructor and allocate arrays
         * of the requested size.
         */
        public static final Creator<Listbean> CREATOR = new Creator<Listbean>() {
            @Override
            public Listbean createFromParcel(Parcel in) {
                return new Listbean(in);
            }

            @Override
            public Listbean[] newArray(int size) {
                return new Listbean[size];
            }
        };

        @Override
        public void writeToParcel(Parcel parcel, int i) {
            // This order is the parcel layout: id, objType, objId, annexId, annexType, url,
            // coverUrl, praiseNum, three flag bytes, user, needAnim, duration, dataType.
            parcel.writeInt(id);
            parcel.writeInt(objType);
            parcel.writeInt(objId);
            parcel.writeInt(annexId);
            parcel.writeInt(annexType);
            parcel.writeString(url);
            parcel.writeString(coverUrl);
            parcel.writeInt(praiseNum);
            // Booleans go out as one byte, 1 or 0, and readers treat any nonzero byte as true.
            parcel.writeByte((byte) (isHot ? 1 : 0));
            parcel.writeByte((byte) (isPraise ? 1 : 0));
            parcel.writeByte((byte) (isFollow ? 1 : 0));
            // Writes the user with its class name so the reader can recreate it, or a null marker
            // when user is null.
            parcel.writeParcelable(user, i);
            parcel.writeByte((byte) (needAnim ? 1 : 0));
            parcel.writeInt(duration);
            parcel.writeInt(dataType);
        }

        @Override
        public int describeContents() {
            // No file descriptors are written, so the contents mask is 0.
            return 0;
        }

        /**
         * Reads in exactly writeToParcel's order, as the Parcel constructor does.
         */
        public void readFromParcel(Parcel in) {
            id = in.readInt();
            objType = in.readInt();
            objId = in.readInt();
            annexId = in.readInt();
            annexType = in.readInt();
            url = in.readString();
            coverUrl = in.readString();
            praiseNum = in.readInt();
            isHot = in.readByte() != 0;
            isPraise = in.readByte() != 0;
            isFollow = in.readByte() != 0;
            // Uses UserInfoBean's class loader to rebuild the user; if a null marker was written,
            // user becomes null.
            user = in.readParcelable(UserInfoBean.class.getClassLoader());
            needAnim = in.readByte() != 0;
            duration = in.readInt();
            dataType = in.readInt();

        }

        /**
         * Leaves every field at its Java default except dataType, which its initializer sets to 1.
         */
        public Listbean() {
        }

        /**
         * The last read overwrites dataType, so the default of 1 only applies to entries built
         * with the empty constructor.
         */
        public Listbean(Parcel in) {
            id = in.readInt();
            objType = in.readInt();
            objId = in.readInt();
            annexId = in.readInt();
            annexType = in.readInt();
            url = in.readString();
            coverUrl = in.readString();
            praiseNum = in.readInt();
            isHot = in.readByte() != 0;
            isPraise = in.readByte() != 0;
            isFollow = in.readByte() != 0;
            user = in.readParcelable(UserInfoBean.class.getClassLoader());
            needAnim = in.readByte() != 0;
            duration = in.readInt();
            dataType = in.readInt();
        }
    }


}
