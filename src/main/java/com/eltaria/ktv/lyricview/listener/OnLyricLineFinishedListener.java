package com.eltaria.ktv.lyricview.listener;

import com.eltaria.ktv.lyricview.model.LineInfo;

/**
 * 歌词滚动结束回调
 */
public interface OnLyricLineFinishedListener {

    /**
     * 一行歌词显示结束
     *
     * @param position 当前行数
     * @param info     已经结束的行
     */
    void onLyricLineFinished(int position, LineInfo info);
}
