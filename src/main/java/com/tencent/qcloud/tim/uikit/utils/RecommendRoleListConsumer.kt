/*
 * Success callback that puts a fetched recommendation list into the dialog's adapter.
 */
package com.tencent.qcloud.tim.uikit.utils

import android.content.Context
import com.eltaria.adpater.GroupRecommendRoleAdapter
import com.eltaria.bean.GroupDressBuyItemBean
import com.eltaria.net.consumer.JsonConsumer

/**
 *
 * 获取群角色推荐列表回调
 *
 * */
class RecommendRoleListConsumer(context: Context, private val adapter: GroupRecommendRoleAdapter): JsonConsumer<GroupDressBuyItemBean>(context) {

    override fun onSuccess(t: List<GroupDressBuyItemBean>?) {
        // A null or empty response leaves the adapter's current list in place.
        if(!t.isNullOrEmpty()){
            adapter.setDataList(t)
            adapter.notifyDataSetChanged()
        }
    }
}
