// Stand-in for the getConf reply of the NetEase liveness SDK (com.netease.nis.alivedetected.entity.GetConfigResponse), which no registry here serves.
package com.netease.nis.alivedetected.entity;

/** The getConf reply as Gson reads it: a code, a message and the encrypted result JSON. */
public class GetConfigResponse {

    public int code;
    public String msg;
    public String result;

    /** The decrypted result: detection actions, switches, the session token and upload settings. */
    public static class Result {
        public String token;
        public String actions;
        public String hdActions;
        public boolean asyncUploadImage;
        public boolean needCloudCheck;
        public boolean needHdImage;
        public boolean needSample;
        public boolean needReduceCheck;
        public int reduceCount;
        public SampleConfig sampleConfig;
        public NosConfig nosConfig;
    }

    /** How often sample images are taken; sampleTime is in seconds. */
    public static class SampleConfig {
        public String sampleTime;
    }

    /** Where the action images go: the bucket and one upload slot per image. */
    public static class NosConfig {
        public String bucketName;
        public AvatarImageData avatarData;
        public AvatarImageData avatarErrorData;
        public ActionImageData[] checkImageDatas;
        public ActionImageData[] errorImageDatas;
    }

    /** Upload slot for the face image. */
    public static class AvatarImageData {
        public String xNosToken;
        public String objectName;
    }

    /** Upload slot for one action image. */
    public static class ActionImageData {
        public String xNosToken;
        public String objectName;
    }
}
