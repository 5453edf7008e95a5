package com.eltaria.gallery.veltatix;

import android.text.TextUtils;

import com.eltaria.gallery.bean.SkinCareBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Map;

/**
 * One effect material (filter, AR prop, makeup, skin, beauty shape...) as the server lists it and
 * as NvAssetManager downloads it. uuid names it locally; effectId is the id the effect SDK gave
 * the installed package; strength is the value chosen for it.
 */
public class NvAsset implements Serializable {

    public static final int DOWNLOAD_STATUS_NONE = 0;
    public static final int DOWNLOAD_STATUS_PENDING = 1;
    public static final int DOWNLOAD_STATUS_IN_PROGRESS = 2;
    public static final int DOWNLOAD_STATUS_FAILED = 3;
    public static final int DOWNLOAD_STATUS_FINISHED = 4;

    //服务端字段
    public String id;
    public String uuid;
    public String code;
    public String name;
    public String coverUrl;
    //素材包地址
    public String fileUrl;
    //授权文件地址
    public String licUrl;
    public String className;
    public int type;
    public int configType;
    //美肤分类 1~4
    public int beautyCategoryType;
    public float defaultValue;
    public float startValue;
    public float endValue;
    public Map<String, Object> param;
    public ArrayList<NvAsset> children;
    public SkinCareBean skinCareBean;

    //本地字段
    public int assetType;
    public String remotePackageUrl;
    public String localDirPath;
    public String effectId;
    public double strength;
    public int downloadProgress;
    public int downloadStatus = DOWNLOAD_STATUS_NONE;
    public int version;
    public int remoteVersion;

    public String getId() {
        return id;
    }

    /**
     * Downloaded and installed: there is a local copy and the SDK knows its package.
     */
    public boolean isUsable() {
        return !TextUtils.isEmpty(localDirPath) && downloadStatus == DOWNLOAD_STATUS_FINISHED;
    }

    public boolean hasRemoteAsset() {
        return !TextUtils.isEmpty(remotePackageUrl) || !TextUtils.isEmpty(fileUrl);
    }

    public boolean hasUpdate() {
        return isUsable() && hasRemoteAsset() && remoteVersion > version;
    }

    /**
     * The package is downloaded and installed, so effectId may be written to an effect.
     */
    public boolean isInstallingFinished() {
        return downloadStatus == DOWNLOAD_STATUS_FINISHED && !TextUtils.isEmpty(effectId);
    }

    /**
     * AR Scene parameter that takes the installed package id of this beauty shape.
     */
    public String getBeautyPackageId() {
        return (className == null ? "" : className) + " Custom Package Id";
    }

    /**
     * AR Scene parameter that takes the strength of this beauty shape.
     */
    public String getBeautyShapeId() {
        return (className == null ? "" : className) + " Degree";
    }

    /**
     * Takes over every field of other (children and params by reference).
     */
    public void copyAsset(NvAsset other) {
        if (other == null) {
            return;
        }
        id = other.id;
        uuid = other.uuid;
        code = other.code;
        name = other.name;
        coverUrl = other.coverUrl;
        fileUrl = other.fileUrl;
        licUrl = other.licUrl;
        className = other.className;
        type = other.type;
        configType = other.configType;
        beautyCategoryType = other.beautyCategoryType;
        defaultValue = other.defaultValue;
        startValue = other.startValue;
        endValue = other.endValue;
        param = other.param;
        children = other.children;
        skinCareBean = other.skinCareBean;
        assetType = other.assetType;
        remotePackageUrl = other.remotePackageUrl;
        localDirPath = other.localDirPath;
        effectId = other.effectId;
        strength = other.strength;
        downloadProgress = other.downloadProgress;
        downloadStatus = other.downloadStatus;
        version = other.version;
        remoteVersion = other.remoteVersion;
    }
}
