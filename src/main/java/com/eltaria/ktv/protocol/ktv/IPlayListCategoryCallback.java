/*
 * Callback delivering an error code and the PlaylistCategoryInfo result.
 */
package com.eltaria.ktv.protocol.ktv;

import com.eltaria.ktv.bean.ktv.PlaylistCategoryInfo;

public interface IPlayListCategoryCallback<T> {
    void onPlayListCategory(int errorCode, PlaylistCategoryInfo categoryInfo);
}
