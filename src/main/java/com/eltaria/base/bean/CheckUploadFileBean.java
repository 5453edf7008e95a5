/*
 * Serializable result of an upload check. It holds a status flag, an UploadFileResponseBean and an
 * UploadConfig carrying access key fields, an expiration, a security token, a bucket and an
 * endpoint.
 */
package com.eltaria.base.bean;

import java.io.Serializable;

public class CheckUploadFileBean implements Serializable {

    private boolean status;
    private UploadConfig uploadConfig;
    private UploadFileResponseBean data;

    public UploadFileResponseBean getData() {
        return data;
    }

    public void setData(UploadFileResponseBean data) {
        this.data = data;
    }

    /**
     * The boolean getter uses the get prefix rather than is.
     */
    public boolean getStatus() {
        return status;
    }

    public UploadConfig getUploadConfig() {
        return uploadConfig;
    }



    public void setStatus(boolean status) {
        this.status = status;
    }

    public void setUploadConfig(UploadConfig uploadConfig) {
        this.uploadConfig = uploadConfig;
    }

    public static class UploadConfig implements Serializable {
        public String AccessKeyId;
        public String AccessKeySecret;
        /**
         * Expiration is kept as a raw string and is not parsed here.
         */
        public String Expiration;
        public String SecurityToken;
        public String bucket;
        public String endpoint;
    }
}
