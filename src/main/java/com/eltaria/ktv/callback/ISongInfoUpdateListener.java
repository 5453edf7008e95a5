/*
 * Listener handed a list of NotifyOrderListUpdateInfo.SongsDTO, the entry type Gson builds from an
 * order-list payload.
 */
package com.eltaria.ktv.callback;

import com.eltaria.ktv.bean.notify.NotifyOrderListUpdateInfo;

import java.util.List;

public interface ISongInfoUpdateListener {

    void onSongInfoUpdate(List<NotifyOrderListUpdateInfo.SongsDTO> orderListInfo);
}
