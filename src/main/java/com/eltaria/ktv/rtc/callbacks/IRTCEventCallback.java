package com.eltaria.ktv.rtc.callbacks;

import com.eltaria.ktv.bean.HostSEIInfo;

import im.zego.zegoexpress.constants.ZegoAudioRoute;
import im.zego.zegoexpress.constants.ZegoUpdateType;
import im.zego.zegoexpress.entity.ZegoNetworkSpeedTestQuality;
import im.zego.zegoexpress.entity.ZegoNetworkTimeInfo;
import im.zego.zegoexpress.entity.ZegoPlayStreamQuality;
import im.zego.zegoexpress.entity.ZegoPublishStreamQuality;
import im.zego.zegoexpress.entity.ZegoStream;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * 监听RTC事件
 *
 */
public interface IRTCEventCallback {

    /**
     * 房间重连回调
     */
    void onRoomReconnected();

    /**
     * 音量变化回调，返回房间所有人音量
     */
    void onUserVolumeUpdate(HashMap<String,Float> volumes);

    /**
     * 主播音频通路切换回调
     * @param audioRoute 音频设备类型：扬声器、耳机等
     */
    void onAudioRouteChange(ZegoAudioRoute audioRoute);

    /**
     * 收到流信息，主要用于流的增删
     */
    void onRoomStreamUpdate(String roomID, ZegoUpdateType updateType, ArrayList<ZegoStream> streamList, JSONObject extendedData);;

    /**
     * 网络测速质量回调
     */
    void onNetworkSpeedTestQualityUpdate(ZegoNetworkSpeedTestQuality quality);

    /**
     * 收到SEI
     */
    void onPlayerRecvSEI(String streamID, HostSEIInfo seiInfo);

    /**
     * 回调：推流质量更新
     */
    void onPublisherQualityUpdate(String streamID, ZegoPublishStreamQuality quality, ZegoNetworkTimeInfo timeInfo);

    /**
     * 回调：拉流质量更新
     */
    void onPlayerQualityUpdate(String streamID, ZegoPlayStreamQuality quality);
}
