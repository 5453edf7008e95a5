/*
 * Shows up to four PictureBean photos in the same item_recommend_user_photo layout, loading each
 * photoUrl through GlideMediaUtil.loadIcon. getItemCount caps the row count, so binding only ever
 * reads the first four entries.
 */
package com.eltaria.adpater

import android.content.Context
import android.widget.ImageView

import androidx.compose.runtime.internal.StabilityInferred

import com.eltaria.base.R
import com.eltaria.bean.PictureBean
import com.eltaria.net.glide.GlideMediaUtil
import com.eltaria.widget.recyclerview.ListBaseAdapter
import com.eltaria.widget.recyclerview.SuperViewHolder

@StabilityInferred(parameters = 0)
class UserCardPhotoWallAdapter2(context: Context) : ListBaseAdapter<PictureBean>(context) {

    /**
     * With 2 pictures this returns 2; with 7 it returns 4, so only the first four are shown.
     */
    override fun getItemCount(): Int {
        return if(mDataList.size < 4){
            dataList.size
        }else{
            4
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.item_recommend_user_photo
    }

    override fun onBindItemHolder(holder: SuperViewHolder?, position: Int) {
        // The position is always below the capped count, so indexing dataList stays in range.
        val bean = dataList[position]
        val ivCover = holder?.getView(R.id.ivCover) as ImageView?
        GlideMediaUtil.loadIcon(mContext, bean.photoUrl, ivCover)
    }
}
