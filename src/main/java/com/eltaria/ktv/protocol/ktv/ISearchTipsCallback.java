/*
 * Search tips callback carrying an error code and a SearchTipsInfo result.
 */
package com.eltaria.ktv.protocol.ktv;

import com.eltaria.ktv.bean.ktv.SearchTipsInfo;

public interface ISearchTipsCallback<T> {
    void onSearchTips(int errorCode, SearchTipsInfo searchTipsInfo);
}
