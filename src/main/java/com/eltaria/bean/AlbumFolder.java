package com.eltaria.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * A group of media files shown as one folder (a bucket on the device, or a dated gather);
 * a new folder starts with an empty file list that callers fill.
 */
public class AlbumFolder implements Serializable {
    private String bucketId;
    private String name;
    private String path;
    private String date;
    private String thumbPath;
    /**
     * Marks a folder whose files came in since the last scan.
     */
    private boolean isNew;
    private List<AlbumFile> albumFiles = new ArrayList<>();

    public AlbumFolder() {
    }

    public AlbumFolder(String bucketId, String path) {
        this.bucketId = bucketId;
        this.path = path;
    }

    public List<AlbumFile> getAlbumFiles() {
        return albumFiles;
    }

    public void setAlbumFiles(List<AlbumFile> albumFiles) {
        this.albumFiles = albumFiles;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public boolean isNew() {
        return isNew;
    }

    public void setNew(boolean isNew) {
        this.isNew = isNew;
    }

    public String getThumbPath() {
        return thumbPath;
    }

    public void setThumbPath(String thumbPath) {
        this.thumbPath = thumbPath;
    }

    /**
     * Two folders are the same when bucket id and path both match; the scanners look folders up
     * by these two alone.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof AlbumFolder)) return false;
        AlbumFolder that = (AlbumFolder) o;
        return Objects.equals(bucketId, that.bucketId) && Objects.equals(path, that.path);
    }

    @Override
    public int hashCode() {
        return Objects.hash(bucketId, path);
    }
}
