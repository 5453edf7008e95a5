package com.eltaria.common.push;

/**
 * 推送/H5 消息的共享状态
 */
public class MessageReceiverManager {

    private static volatile MessageReceiverManager instance;

    //最近一次同步运动数据的健康页地址
    private String healthUrl;

    private MessageReceiverManager() {
    }

    public static MessageReceiverManager getInstance() {
        if (instance == null) {
            synchronized (MessageReceiverManager.class) {
                if (instance == null) {
                    instance = new MessageReceiverManager();
                }
            }
        }
        return instance;
    }

    public void setHealthUrl(String healthUrl) {
        this.healthUrl = healthUrl;
    }
}
