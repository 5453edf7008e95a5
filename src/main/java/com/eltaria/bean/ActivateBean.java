/*
 * Carries settings returned at app activation: web URLs, version-update info, popup minute counts,
 * an IM signature, plus flags and a warning text. The nested config types are non-static inner
 * classes that each hold a reference to their enclosing ActivateBean. Every type is Serializable,
 * so a whole bean can be passed or stored through Java serialization with its nested objects.
 * Fields without initializers default to null, 0 or false.
 */
package com.eltaria.bean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the serialized form changes whenever a field is added or
 * removed here or in an inner class.
 */
public class ActivateBean implements Serializable {

    private UrlConfig urlConfig;
    /**
     * Starts as an empty string rather than null, but setPrivacyUpDate still accepts null.
     */
    private String privacyUpDate = "";
    private VersionConfig versionConfig;
    private PopMinutesBean popMinutes;
    private ImConfig imConfig;
    private boolean hasOfficialNews;
    /**
     * An int, so it reads 0 when the response omits it.
     */
    private int birthdayPage;
    private String warn;

    public int getBirthdayPage() {
        return birthdayPage;
    }

    public void setBirthdayPage(int birthdayPage) {
        this.birthdayPage = birthdayPage;
    }

    public ImConfig getImConfig() {
        return imConfig;
    }

    public void setImConfig(ImConfig imConfig) {
        this.imConfig = imConfig;
    }

    public PopMinutesBean getPopMinutes() {
        return popMinutes;
    }

    public void setPopMinutes(PopMinutesBean popMinutes) {
        this.popMinutes = popMinutes;
    }

    /**
     * The boolean getter keeps the field name after "is", which gives isHasOfficialNews.
     */
    public boolean isHasOfficialNews() {
        return hasOfficialNews;
    }

    public void setHasOfficialNews(boolean hasOfficialNews) {
        this.hasOfficialNews = hasOfficialNews;
    }

    public UrlConfig getUrlConfig() {
        return urlConfig;
    }

    public void setUrlConfig(UrlConfig urlConfig) {
        this.urlConfig = urlConfig;
    }

    public String getPrivacyUpDate() {
        return privacyUpDate;
    }

    public void setPrivacyUpDate(String privacyUpDate) {
        this.privacyUpDate = privacyUpDate;
    }

    public VersionConfig getVersionConfig() {
        return versionConfig;
    }

    public void setVersionConfig(VersionConfig versionConfig) {
        this.versionConfig = versionConfig;
    }

    public String getWarn() {
        return warn;
    }

    public void setWarn(String warn) {
        this.warn = warn;
    }

    /**
     * Being an inner class, it can only be created through an existing ActivateBean, and
     * serializing it also writes that enclosing bean.
     */
    public class UrlConfig implements Serializable {

        private String homeXiaoe;
        private String fissionUrl;
        private String warmTipUrl;
        private String kefuUrl;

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

        public String getWarmTipUrl() {
            return warmTipUrl;
        }

        public void setWarmTipUrl(String warmTipUrl) {
            this.warmTipUrl = warmTipUrl;
        }

        public String getKefuUrl() {
            return kefuUrl;
        }

        public void setKefuUrl(String kefuUrl) {
            this.kefuUrl = kefuUrl;
        }
    }

    /**
     * versionCode and updateType are Strings, so a numeric version comparison has to parse them
     * first.
     */
    public class VersionConfig implements Serializable {
        /**
         * An int flag read through getIsPop, not a boolean.
         */
        private int isPop;
        private String time;
        private String url;
        private String versionName;
        private String updateType;
        private String versionCode;
        private String updateTitle;
        private String updateContent;

        public int getIsPop() {
            return isPop;
        }

        public void setIsPop(int isPop) {
            this.isPop = isPop;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getVersionName() {
            return versionName;
        }

        public void setVersionName(String versionName) {
            this.versionName = versionName;
        }

        public String getUpdateType() {
            return updateType;
        }

        public void setUpdateType(String updateType) {
            this.updateType = updateType;
        }

        public String getVersionCode() {
            return versionCode;
        }

        public void setVersionCode(String versionCode) {
            this.versionCode = versionCode;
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
    /**
     * Holds only the signature string; it is null when absent.
     */
    public class ImConfig implements Serializable{
        private String userSig;

        public String getUserSig() {
            return userSig;
        }

        public void setUserSig(String userSig) {
            this.userSig = userSig;
        }
    }
    /**
     * The sample values in its comment are 10 for both fields. An int field that was not sent
     * reads 0.
     */
    public class PopMinutesBean implements Serializable {
        /**
         * adMinutes : 10
         * payMinutes : 10
         */

        private int adMinutes;
        private int payMinutes;

        public int getAdMinutes() {
            return adMinutes;
        }

        public void setAdMinutes(int adMinutes) {
            this.adMinutes = adMinutes;
        }

        public int getPayMinutes() {
            return payMinutes;
        }

        public void setPayMinutes(int payMinutes) {
            this.payMinutes = payMinutes;
        }
    }
}
