/*
 * Defines the set of live-room actions as no-op methods, so a subclass overrides only the actions
 * it handles. A call to any action that is not overridden does nothing.
 */
package com.eltaria.live;

import com.eltaria.bean.LiveBeforeBean;

/**
 * Every method has an empty body, so a caller needs no null or capability check before invoking an
 * action.
 */
public abstract class ILive {

    //发起连线
    public void toLive() {}

    //停止推流
    public void stopLive(){}

    //静音
    public void muteAnchorMic(){}

    //切换摄像头
    public void swithFace(){}

    //清屏
    public void clearScreen(){}

    //开启预约
    public void reserverFace(){}

    //举报 - 投诉
    public void reportLive(){}

    //更多
    public void moreLive(){}

    //拉黑
    public void groupCard(){}

    //直播间整体风格
    public void toLiveDecor(){}

    //连麦
    public void toMicSeat(){}

    //视频美化 - 滤镜
    public void showFilter(){}

    //皮肤美化
    public void showSkinCare(){}

    //选择分辨率
    public void selectResolution(String labelName){}

    //选择直播封面
    public void selectLiveCover(){}

    //选择直播背景
    public void selectLiveBg(){}

    //直播节目单
    public void selectLiveProgram(){}
    //直播
    public void toLivePc(){}

    //是否静音本地声音
    public void muteLocalVideoStream(boolean isMute){}

    public void sendGift(){}

    /**
     * Receives the data prepared before a broadcast starts; by default it is ignored.
     */
    public void onBeforeLive(LiveBeforeBean liveBeforeBean){}

    public void toLiveInteraction() {}
    public void sendHorn() {}

    public void toLivePk() {}

    public void showPackBack() {}

    public void selectLiveWish() {}

    public void shareLive() {}


}
