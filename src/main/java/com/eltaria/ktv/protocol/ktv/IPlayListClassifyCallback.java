/*
 * Callback delivering an error code and the PlaylistClassifyInfo result.
 */
package com.eltaria.ktv.protocol.ktv;

import com.eltaria.ktv.bean.ktv.PlaylistClassifyInfo;

public interface IPlayListClassifyCallback<T> {
    void onPlayListClassify(int errorCode, PlaylistClassifyInfo classifyInfo);
}
