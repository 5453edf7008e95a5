package im.zego.connection;

import java.util.HashMap;

/**
 * 云控配置类
 */
public abstract class ZegoCloudSetting {

    /**
     * 设置用户ID
     */
    public abstract void setUserID(String userID);

    /**
     * 设置鉴权 token
     */
    public abstract void setToken(String token);

    /**
     * 设置自定义参数
     */
    public abstract void setCustomParam(String paramKey, String paramValue);

    /**
     * 拉取云控配置，结果经事件回调通知
     */
    public abstract void fetchCloudSettingConfig();

    /**
     * 本地缓存的云控配置
     */
    public abstract HashMap<String, String> getCloudSettingCacheConfig();
}
