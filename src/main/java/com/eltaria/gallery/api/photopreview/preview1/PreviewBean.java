/*
 * Holds one item for the photo preview pager: a picture or video with remote and local locations,
 * a caption, an owner, and lock, burn-after-reading and blind-picture fields. Each constructor
 * fixes mediaType to 1 or 2 from the location fields it takes, and setters let callers such as the
 * pager factory rewrite fields later. The bean travels between components as a Parcelable, so the
 * Parcel constructor must read fields in exactly the order writeToParcel writes them. equals
 * matches items by type, caption and any shared non-empty location rather than by id.
 */
package com.eltaria.gallery.api.photopreview.preview1;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

public class PreviewBean implements Parcelable {

    public static final int PAGE_USERINFO_DEFAULT = 1;
    public static final int PAGE_BLIND_ALBUM = 2;

	private int mediaType;//1图片2视频

    private String fileUrl;
    private String filePath;
    private String imgUrl;
    private String imgPath;

    private String des;
    private String id;
    public int showPhotoWallPraise;
    public String uid;
    private int lock;

    private int readingBurningBool;

    private int unlockBlindPic;

    private int buyBlindImgCoins;

    private int unLockBlindSource;

    private String pageFrom;

    public int getBuyBlindImgCoins() {
        return buyBlindImgCoins;
    }

    public String getDes() {
        return des;
    }

    public String getFilePath() {
        return filePath;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public String getId() {
        return id;
    }

    public String getImgPath() {
        return imgPath;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public int getLock() {
        return lock;
    }

    public int getMediaType() {
        return mediaType;
    }

    public String getPageFrom() {
        return pageFrom;
    }

    public int getReadingBurningBool() {
        return readingBurningBool;
    }

    public int getShowPhotoWallPraise() {
        return showPhotoWallPraise;
    }

    public String getUid() {
        return uid;
    }

    public int getUnLockBlindSource() {
        return unLockBlindSource;
    }

    public int getUnlockBlindPic() {
        return unlockBlindPic;
    }

    public void setBuyBlindImgCoins(int buyBlindImgCoins) {
        this.buyBlindImgCoins = buyBlindImgCoins;
    }

    public void setDes(String des) {
        this.des = des;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImgPath(String imgPath) {
        this.imgPath = imgPath;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setLock(int lock) {
        this.lock = lock;
    }

    public void setMediaType(int mediaType) {
        this.mediaType = mediaType;
    }

    public void setPageFrom(String pageFrom) {
        this.pageFrom = pageFrom;
    }

    public void setReadingBurningBool(int readingBurningBool) {
        this.readingBurningBool = readingBurningBool;
    }

    public void setShowPhotoWallPraise(int showPhotoWallPraise) {
        this.showPhotoWallPraise = showPhotoWallPraise;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setUnLockBlindSource(int unLockBlindSource) {
        this.unLockBlindSource = unLockBlindSource;
    }

    public void setUnlockBlindPic(int unlockBlindPic) {
        this.unlockBlindPic = unlockBlindPic;
    }


	/**
	 * Only sets id, so mediaType stays 0. The pager factory then resolves no path for it and shows
	 * it through the image fragment branch.
	 */
	public PreviewBean(String id) {
		this.id = id;
	}

	//图片预览
	public PreviewBean(String fileUrl, String filePath, String des) {
		mediaType = 1;
		this.fileUrl = fileUrl;
		this.filePath = filePath;
		this.des = des;
	}


	/**
	 * Same as the three-argument picture constructor but also sets lock. The pager factory
	 * overwrites lock when it builds the page, so this value does not reach the pager.
	 */
	public PreviewBean(String fileUrl, String filePath, String des, int lock) {
		mediaType = 1;
		this.fileUrl = fileUrl;
		this.filePath = filePath;
		this.des = des;
		this.lock = lock;
	}

	//视频预览
	public PreviewBean(String fileUrl, String filePath, String imgUrl, String imgPath, String des) {
		mediaType = 2;
		this.fileUrl = fileUrl;
		this.filePath = filePath;
		this.imgUrl = imgUrl;
		this.imgPath = imgPath;
		this.des = des;
	}

	//带阅后即焚标记的图片预览
	public PreviewBean(String imgUrl,String imgPath,int readingBurningBool){
		mediaType = 1;
		this.imgUrl = imgUrl;
		this.fileUrl = this.imgUrl;
		this.imgPath = imgPath;
		this.readingBurningBool = readingBurningBool;
	}

	/**
	 * Chains to the picture constructor, so mediaType is 1, and then adds the id.
	 */
	public PreviewBean(String id, String fileUrl, String filePath, String des) {
		this(fileUrl, filePath, des);
		this.id = id;
	}

	/**
	 * Chains to the video constructor, so mediaType is 2, and then adds the id.
	 */
	public PreviewBean(String id, String fileUrl, String filePath, String imgUrl, String imgPath, String des) {
		this(fileUrl, filePath, imgUrl, imgPath, des);
		this.id = id;
	}

	/**
	 * Two items are equal when type and des match and any one of the four non-empty locations matches, so
	 * two items sharing only a filePath compare equal. hashCode is not overridden, so hash-based
	 * collections do not follow this rule.
	 */
	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;
		PreviewBean that = (PreviewBean) o;
		return mediaType == that.mediaType
				&& (sameLocation(fileUrl, that.fileUrl) || sameLocation(filePath, that.filePath)
						|| sameLocation(imgUrl, that.imgUrl) || sameLocation(imgPath, that.imgPath))
				&& Objects.equals(des, that.des);
	}

	/**
	 * Null or empty strings never count as a match. For example, filePath "" on both beans gives
	 * false here, so beans whose only shared values are empty paths are not equal.
	 */
	private static boolean sameLocation(String a, String b) {
		return a != null && !a.isEmpty() && a.equals(b);
	}

	/**
	 * Lists only the type, the four locations and the caption. id, uid, lock and the blind-picture
	 * fields are left out.
	 */
	@Override
	public String toString() {
		return "PreviewBean{" +
				"mediaType=" + mediaType +
				", fileUrl='" + fileUrl + '\'' +
				", filePath='" + filePath + '\'' +
				", imgUrl='" + imgUrl + '\'' +
				", imgPath='" + imgPath + '\'' +
				", des='" + des + '\'' +
				'}';
	}

	/**
	 * Reads in the same order writeToParcel writes: id, mediaType, the four locations, des, and
	 * then the owner, lock and blind-picture fields, ending with pageFrom. A field added to one
	 * method but not at the same position in the other shifts every later read onto the wrong
	 * value.
	 */
	public PreviewBean(Parcel in) {
		id = in.readString();
		mediaType = in.readInt();
		fileUrl = in.readString();
		filePath = in.readString();
		imgUrl = in.readString();
		imgPath = in.readString();
		des = in.readString();
		showPhotoWallPraise = in.readInt();
		uid = in.readString();
		lock = in.readInt();
		readingBurningBool = in.readInt();
		unlockBlindPic = in.readInt();
		buyBlindImgCoins = in.readInt();
		unLockBlindSource = in.readInt();
		pageFrom = in.readString();
	}

	/**
	 * The flags argument is not used. Every field is written, including the public uid and
	 * showPhotoWallPraise.
	 */
	@Override
	public void writeToParcel(Parcel parcel, int i) {
		parcel.writeString(id);
		parcel.writeInt(mediaType);
		parcel.writeString(fileUrl);
		parcel.writeString(filePath);
		parcel.writeString(imgUrl);
		parcel.writeString(imgPath);
		parcel.writeString(des);
		parcel.writeInt(showPhotoWallPraise);
		parcel.writeString(uid);
		parcel.writeInt(lock);
		parcel.writeInt(readingBurningBool);
		parcel.writeInt(unlockBlindPic);
		parcel.writeInt(buyBlindImgCoins);
		parcel.writeInt(unLockBlindSource);
		parcel.writeString(pageFrom);
	}

	/**
	 * Returns 0 because nothing written needs special handling such as a file descriptor.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Android reads this static field to rebuild beans from a Parcel. createFromParcel delegates
	 * to the Parcel constructor, and newArray returns an array of nulls of the requested size.
	 */
	public static final Parcelable.Creator<PreviewBean> CREATOR = new Parcelable.Creator<PreviewBean>() {
		@Override
		public PreviewBean createFromParcel(Parcel in) {
			return new PreviewBean(in);
		}

		@Override
		public PreviewBean[] newArray(int size) {
			return new PreviewBean[size];
		}
	};

}
