package com.eltaria.bean;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

import java.io.File;

/**
 * One media file on the device (image, video or audio) as the picker and the publish screens
 * pass it around. mediaType is 1 for an image, 2 for a video, 4 for audio. It is Parcelable
 * only: CropActivity hands it to Intent.putExtra, which a Serializable as well would make
 * ambiguous.
 */
public class AlbumFile implements Parcelable {
    private long dateLastModify;
    private String path;
    private String bucketId;
    private String bucketDisplayName;
    private String gatherName;
    private int id;
    private int mediaType;
    private Bitmap albumCover;
    private long albumId;
    private long size;
    private String displayName;
    private String title;
    private String mimeType;
    private int duration;
    private String artist;
    private int width;
    private int height;
    private double latitude;
    private double longitude;
    private int orientation;
    private File albumCoverFile;
    private int destroy;
    private long dateCreate;
    private String coverUrl;
    private String content;
    private long videoDuration;

    public AlbumFile() {
    }

    public AlbumFile(int mediaType) {
        this.mediaType = mediaType;
    }

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    protected AlbumFile(Parcel in) {
        dateLastModify = in.readLong();
        path = in.readString();
        bucketId = in.readString();
        bucketDisplayName = in.readString();
        gatherName = in.readString();
        id = in.readInt();
        mediaType = in.readInt();
        albumCover = in.readParcelable(Bitmap.class.getClassLoader());
        albumId = in.readLong();
        size = in.readLong();
        displayName = in.readString();
        title = in.readString();
        mimeType = in.readString();
        duration = in.readInt();
        artist = in.readString();
        width = in.readInt();
        height = in.readInt();
        latitude = in.readDouble();
        longitude = in.readDouble();
        orientation = in.readInt();
        String coverFile = in.readString();
        albumCoverFile = coverFile == null ? null : new File(coverFile);
        destroy = in.readInt();
        dateCreate = in.readLong();
        coverUrl = in.readString();
        content = in.readString();
        videoDuration = in.readLong();
    }
    public long getDateLastModify() {
        return dateLastModify;
    }

    public void setDateLastModify(long dateLastModify) {
        this.dateLastModify = dateLastModify;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getBucketId() {
        return bucketId;
    }

    public void setBucketId(String bucketId) {
        this.bucketId = bucketId;
    }

    public String getBucketDisplayName() {
        return bucketDisplayName;
    }

    public void setBucketDisplayName(String bucketDisplayName) {
        this.bucketDisplayName = bucketDisplayName;
    }

    /**
     * Latitude first, longitude second.
     */
    public double[] getLocation() {
        return new double[]{latitude, longitude};
    }

    public String getGatherName() {
        return gatherName;
    }

    public void setGatherName(String gatherName) {
        this.gatherName = gatherName;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getMediaType() {
        return mediaType;
    }

    public void setMediaType(int mediaType) {
        this.mediaType = mediaType;
    }

    public Bitmap getAlbumCover() {
        return albumCover;
    }

    public void setAlbumCover(Bitmap albumCover) {
        this.albumCover = albumCover;
    }

    public long getAlbumId() {
        return albumId;
    }

    public void setAlbumId(long albumId) {
        this.albumId = albumId;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMimeType() {
        return mimeType;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public String getArtist() {
        return artist;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public int getOrientation() {
        return orientation;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    public File getAlbumCoverFile() {
        return albumCoverFile;
    }

    public void setAlbumCoverFile(File albumCoverFile) {
        this.albumCoverFile = albumCoverFile;
    }

    public int getDestroy() {
        return destroy;
    }

    public void setDestroy(int destroy) {
        this.destroy = destroy;
    }

    public long getDateCreate() {
        return dateCreate;
    }

    public void setDateCreate(long dateCreate) {
        this.dateCreate = dateCreate;
    }

    /**
     * Width first, height second, in pixels.
     */
    public int[] getPxSize() {
        return new int[]{width, height};
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getVideoDuration() {
        return videoDuration;
    }

    public void setVideoDuration(long videoDuration) {
        this.videoDuration = videoDuration;
    }

    /**
     * Equal when both ids match and are non-zero, otherwise when paths match.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof AlbumFile)) return false;
        AlbumFile that = (AlbumFile) o;
        if (id != 0 && id == that.id) {
            return true;
        }
        return path != null && path.equals(that.path);
    }

    @Override
    public int hashCode() {
        return path != null ? path.hashCode() : 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(dateLastModify);
        dest.writeString(path);
        dest.writeString(bucketId);
        dest.writeString(bucketDisplayName);
        dest.writeString(gatherName);
        dest.writeInt(id);
        dest.writeInt(mediaType);
        dest.writeParcelable(albumCover, flags);
        dest.writeLong(albumId);
        dest.writeLong(size);
        dest.writeString(displayName);
        dest.writeString(title);
        dest.writeString(mimeType);
        dest.writeInt(duration);
        dest.writeString(artist);
        dest.writeInt(width);
        dest.writeInt(height);
        dest.writeDouble(latitude);
        dest.writeDouble(longitude);
        dest.writeInt(orientation);
        dest.writeString(albumCoverFile == null ? null : albumCoverFile.getPath());
        dest.writeInt(destroy);
        dest.writeLong(dateCreate);
        dest.writeString(coverUrl);
        dest.writeString(content);
        dest.writeLong(videoDuration);
    }

    public static final Creator<AlbumFile> CREATOR = new Creator<AlbumFile>() {
        @Override
        public AlbumFile createFromParcel(Parcel in) {
            return new AlbumFile(in);
        }

        @Override
        public AlbumFile[] newArray(int size) {
            return new AlbumFile[size];
        }
    };
}
