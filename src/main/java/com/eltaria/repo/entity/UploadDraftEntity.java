/*
 * Extends UploadEntity with one int, homeDraft, and leaves equality to the parent's id-only check.
 */
package com.eltaria.repo.entity;

import androidx.annotation.NonNull;

public class UploadDraftEntity extends UploadEntity {

    private int homeDraft;

    public UploadDraftEntity() {
    }

    public int getHomeDraft() {
        return homeDraft;
    }

    public void setHomeDraft(int homeDraft) {
        this.homeDraft = homeDraft;
    }

    /**
     * homeDraft comes first in the parameter list, ahead of the id passed to super, so callers
     * must not confuse the two leading ints.
     */
    public UploadDraftEntity(int homeDraft, int id, @NonNull String path, int mediaType,
                             double latitude, double longitude, int status) {
        super(id, path, mediaType, latitude, longitude, status);
        this.homeDraft = homeDraft;
    }
}
