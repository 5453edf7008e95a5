package com.eltaria.login.bean;

import java.io.Serializable;

public class ActivateBean implements Serializable {
    private VersionConfig versionConfig;
    private String imConfig;
    private UrlConfigBean urlConfig;
    private boolean hasOfficialNews;

    public VersionConfig getVersionConfig() {
        return versionConfig;
    }

    public void setVersionConfig(VersionConfig versionConfig) {
        this.versionConfig = versionConfig;
    }

    public String getImConfig() {
        return imConfig;
    }

    public void setImConfig(String imConfig) {
        this.imConfig = imConfig;
    }

    public UrlConfigBean getUrlConfig() {
        return urlConfig;
    }

    public void setUrlConfig(UrlConfigBean urlConfig) {
        this.urlConfig = urlConfig;
    }

    public boolean isHasOfficialNews() {
        return hasOfficialNews;
    }

    public void setHasOfficialNews(boolean hasOfficialNews) {
        this.hasOfficialNews = hasOfficialNews;
    }

    public static class VersionConfig implements Serializable {
        private String versionCode;
        private String updateType;
        private String url;
        private String updateTitle;
        private String updateContent;

        public String getVersionCode() {
            return versionCode;
        }

        public void setVersionCode(String versionCode) {
            this.versionCode = versionCode;
        }

        public String getUpdateType() {
            return updateType;
        }

        public void setUpdateType(String updateType) {
            this.updateType = updateType;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getUpdateTitle() {
            return updateTitle;
        }

        public void setUpdateTitle(String updateTitle) {
            this.updateTitle = updateTitle;
        }

        public String getUpdateContent() {
            return updateContent;
        }

        public void setUpdateContent(String updateContent) {
            this.updateContent = updateContent;
        }
    }

    public static class UrlConfigBean implements Serializable {
        private String kefuUrl;
        private String homeXiaoe;
        private String fissionUrl;

        public String getKefuUrl() {
            return kefuUrl;
        }

        public void setKefuUrl(String kefuUrl) {
            this.kefuUrl = kefuUrl;
        }

        public String getHomeXiaoe() {
            return homeXiaoe;
        }

        public void setHomeXiaoe(String homeXiaoe) {
            this.homeXiaoe = homeXiaoe;
        }

        public String getFissionUrl() {
            return fissionUrl;
        }

        public void setFissionUrl(String fissionUrl) {
            this.fissionUrl = fissionUrl;
        }
    }
}
