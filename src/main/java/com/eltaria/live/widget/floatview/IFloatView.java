package com.eltaria.live.widget.floatview;

/**
 * 功能描述: 小播放窗接口
 */
public interface IFloatView {

    /**
     * 设置小播放窗监听
     */
    void setFloatViewListener(FloatViewListener listener);

    /**
     * 获取窗口参数
     */
    FloatViewParams getParams();

    /**
     * 设置销毁时的一系列处理操作，比如：要停止该页面的音频播放等；
     */
    void setDestory();
}
