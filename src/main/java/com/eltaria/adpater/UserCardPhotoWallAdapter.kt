/*
 * Shows each MessagePhotoWallBean's photoUrl as a cover image in item_recommend_user_photo,
 * passing the load to GlideMediaUtil.loadIcon with the adapter's mContext. Every entry in the list
 * gets a row, unlike UserCardPhotoWallAdapter2, which caps the count.
 */
package com.eltaria.adpater

import android.content.Context
import android.widget.ImageView

import androidx.compose.runtime.internal.StabilityInferred

import com.eltaria.base.R
import com.eltaria.bean.MessagePhotoWallBean
import com.eltaria.net.glide.GlideMediaUtil
import com.eltaria.widget.recyclerview.ListBaseAdapter
import com.eltaria.widget.recyclerview.SuperViewHolder

@StabilityInferred(parameters = 0)
class UserCardPhotoWallAdapter(context: Context) : ListBaseAdapter<MessagePhotoWallBean>(context) {

    override fun getLayoutId(): Int {
        return R.layout.item_recommend_user_photo
    }

    override fun onBindItemHolder(holder: SuperViewHolder?, position: Int) {
        val bean = dataList[position]
        // The load starts on every bind, so a recycled view is given the new row's URL each time.
        val ivCover = holder?.getView(R.id.ivCover) as ImageView?
        GlideMediaUtil.loadIcon(mContext, bean.photoUrl, ivCover)
    }
}
