/*
 * Lists InterestingBean names as tags in item_recommend_user_interest, setting the text size from
 * FontUtil.getFontSize(1) on each bind before the name. No selection or click handling is done
 * here.
 */
package com.eltaria.adpater

import android.content.Context
import android.widget.TextView

import androidx.compose.runtime.internal.StabilityInferred

import com.eltaria.base.R
import com.eltaria.bean.InterestingBean
import com.eltaria.util.FontUtil
import com.eltaria.widget.recyclerview.ListBaseAdapter
import com.eltaria.widget.recyclerview.SuperViewHolder

@StabilityInferred(parameters = 0)
class UserCardInterestAdapter(context: Context) : ListBaseAdapter<InterestingBean>(context) {

    override fun getLayoutId(): Int {
        return R.layout.item_recommend_user_interest
    }

    override fun onBindItemHolder(holder: SuperViewHolder?, position: Int) {
        val bean = dataList[position]
        val tvContent = holder?.getView(R.id.tvContent) as TextView?
        tvContent?.let {
            // The Kotlin textSize setter calls setTextSize(float), so the value from FontUtil is
            // read as sp.
            it.textSize = FontUtil.getFontSize(1)
        }
        tvContent?.let {
            it.text = bean.name
        }
    }
}
