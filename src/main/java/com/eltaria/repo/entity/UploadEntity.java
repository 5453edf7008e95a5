/*
 * A plain holder for one upload item: id, path, author, media type, coordinates, status, size,
 * duration and group id. Identity rests only on id and exact class, so two instances with the same
 * id are interchangeable in sets and maps. The constructors each fill a different subset of fields
 * and leave the rest at 0 or null. The two subclasses add their own fields on top of this one.
 */
package com.eltaria.repo.entity;

import androidx.annotation.NonNull;
import androidx.room.Ignore;

import java.util.Objects;

public class UploadEntity {

    /**
     * The only field that equals and hashCode use.
     */
    private int id;

    private String path;

    private String author;

    private int mediaType;

    private double latitude;

    private double longitude;

    private int status;

    private int width;

    private int height;

    private int duration;

    private int groupId;

    public UploadEntity() {
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        UploadEntity that = (UploadEntity) o;
        // The getClass comparison means that a subclass instance is never equal to a base
        // instance, or to a different subclass, even when the ids match.
        return id == that.id;
    }

    public String getAuthor() {
        return author;
    }

    public int getDuration() {
        return duration;
    }

    public int getGroupId() {
        return groupId;
    }

    public int getHeight() {
        return height;
    }

    public int getId() {
        return id;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public int getMediaType() {
        return mediaType;
    }

    public String getPath() {
        return path;
    }

    public int getStatus() {
        return status;
    }

    public int getWidth() {
        return width;
    }

    /**
     * The hash covers only the id, matching equals. Changing the id
     * after insertion into a HashSet or HashMap can make the entry unreachable.
     */
    @Override
    public int hashCode() {
        // Objects.hash boxes the id into a one-element array and yields 31 + id; for example, id 5
        // gives 36.
        return Objects.hash(id);
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setMediaType(int mediaType) {
        this.mediaType = mediaType;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    @Override
    public String toString() {
        // Prints only id, path, mediaType, latitude, longitude and status. Author, width, height,
        // duration and groupId are left out.
        return "UploadEntity{" +
                "id=" + id +
                ", path='" + path + '\'' +
                ", mediaType='" + mediaType + '\'' +
                ", latitude=" + latitude +
                ", longitude=" + longitude +
                ", status=" + status +
                '}';
    }

    @Ignore
    public UploadEntity(int id, @NonNull String path, int mediaType, double latitude, double longitude, int status) {
        this.id = id;
        this.path = path;
        this.mediaType = mediaType;
        this.latitude = latitude;
        this.longitude = longitude;
        this.status = status;
    }

    /**
     * Status comes last, after duration. groupId stays 0 and author stays null.
     */
    public UploadEntity(int id, String path, int mediaType, double latitude, double longitude, int width, int height, int duration, int status) {
        this.id = id;
        this.path = path;
        this.mediaType = mediaType;
        this.latitude = latitude;
        this.longitude = longitude;
        this.width = width;
        this.height = height;
        this.duration = duration;
        this.status = status;
    }

    /**
     * Matches the previous constructor except for a groupId placed right after longitude. Because
     * every trailing argument is an int, passing ten values chooses this one, and each value after
     * longitude moves one slot to the right.
     */
    public UploadEntity(int id, String path, int mediaType, double latitude, double longitude, int groupId, int width, int height, int duration, int status) {
        this.id = id;
        this.path = path;
        this.mediaType = mediaType;
        this.latitude = latitude;
        this.longitude = longitude;
        this.groupId = groupId;
        this.width = width;
        this.height = height;
        this.duration = duration;
        this.status = status;
    }

    /**
     * Matches the nine-value constructor with author added at the end. groupId stays 0.
     */
    public UploadEntity(int id, String path, int mediaType, double latitude, double longitude, int width, int height, int duration, int status, String author) {
        this.id = id;
        this.path = path;
        this.mediaType = mediaType;
        this.latitude = latitude;
        this.longitude = longitude;
        this.width = width;
        this.height = height;
        this.duration = duration;
        this.status = status;
        this.author = author;
    }
}
