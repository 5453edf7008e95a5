/*
 * Extends UploadEntity with two string ids, beautyId and filterId. The full constructor hands the
 * shared upload fields to the parent and then stores the two ids.
 */
package com.eltaria.repo.entity;

import androidx.annotation.NonNull;

public class UploadDecorateEntity extends UploadEntity {

    private String beautyId, filterId;

    public UploadDecorateEntity() {
    }

    public String getBeautyId() {
        return beautyId;
    }

    public String getFilterId() {
        return filterId;
    }

    public void setBeautyId(String beautyId) {
        this.beautyId = beautyId;
    }

    public void setFilterId(String filterId) {
        this.filterId = filterId;
    }

    /**
     * Equality is inherited and compares only id and class. So beautyId and filterId never affect
     * equals or hashCode, and an instance of this class never equals a plain UploadEntity that has
     * the same id.
     */
    public UploadDecorateEntity(int id, @NonNull String path, int mediaType, double latitude, double longitude, int status, String beautyId, String filterId) {
        super(id, path, mediaType, latitude, longitude, status);
        this.beautyId = beautyId;
        this.filterId = filterId;
    }
}
