package com.eltaria.ktv.callback;

import com.eltaria.ktv.bean.SongCategoryListBean;

/**
 * One callback reports both outcomes, so check errorCode before using data.
 */
public interface IZegoCopyrightedMusicCallback {

    /**
     * @param errorCode 错误码
     * @param data      返回的数据对象
     */
    void onData(int errorCode, SongCategoryListBean data);
}
