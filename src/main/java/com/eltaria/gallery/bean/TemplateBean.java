/*
 * Describes one album template as a set of String fields with matching getters and setters. It is
 * Serializable so a whole template can travel inside a Bundle, which AlbumPageFragment.newInstance
 * does with putSerializable. Of these fields, the album screens read only the id, title, SVGA
 * address, background music address and big cover address.
 */
package com.eltaria.gallery.bean;

import java.io.Serializable;

/**
 * Every field is a String, so default Java serialization covers the whole object with no custom
 * read or write methods.
 */
public class TemplateBean implements Serializable {

    /**
     * Appended as the pid query parameter when AlbumActivity opens the template editor page.
     */
    public String id;
    public String status;
    public String classX;
    /**
     * Shown as the page name in AlbumActivity whenever refreshUI selects this template.
     */
    public String title;
    /**
     * Passed to new URL in AlbumPageFragment, so a value that is not a well-formed URL makes the
     * page fall back to the static cover.
     */
    public String svga;
    public String weights;
    public String class_name;
    public String cover_size_small;
    /**
     * Sent to SoundPlayerManager through the fragment's handler and stored in
     * AlbumActivity.CURRENT_AUDIO_URL when the page resumes.
     */
    public String bgm_url;
    public String bgm_id;
    public String canvas_tran;
    public String photo_tran;
    /**
     * Loaded with Glide both into the background pager of AlbumActivity and into the cover image
     * of AlbumPageFragment.
     */
    public String cover_size_big;
    public String created_at;
    public String updated_at;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getClassX() {
        return classX;
    }

    public void setClassX(String classX) {
        this.classX = classX;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSvga() {
        return svga;
    }

    public void setSvga(String svga) {
        this.svga = svga;
    }

    public String getWeights() {
        return weights;
    }

    public void setWeights(String weights) {
        this.weights = weights;
    }

    public String getClass_name() {
        return class_name;
    }

    public void setClass_name(String class_name) {
        this.class_name = class_name;
    }

    public String getCover_size_small() {
        return cover_size_small;
    }

    public void setCover_size_small(String cover_size_small) {
        this.cover_size_small = cover_size_small;
    }

    public String getBgm_url() {
        return bgm_url;
    }

    public void setBgm_url(String bgm_url) {
        this.bgm_url = bgm_url;
    }

    public String getBgm_id() {
        return bgm_id;
    }

    public void setBgm_id(String bgm_id) {
        this.bgm_id = bgm_id;
    }

    public String getCanvas_tran() {
        return canvas_tran;
    }

    public void setCanvas_tran(String canvas_tran) {
        this.canvas_tran = canvas_tran;
    }

    public String getPhoto_tran() {
        return photo_tran;
    }

    public void setPhoto_tran(String photo_tran) {
        this.photo_tran = photo_tran;
    }

    public String getCover_size_big() {
        return cover_size_big;
    }

    public void setCover_size_big(String cover_size_big) {
        this.cover_size_big = cover_size_big;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public String getUpdated_at() {
        return updated_at;
    }

    public void setUpdated_at(String updated_at) {
        this.updated_at = updated_at;
    }
}
