/*
 * Shows answer strings with at most one selected row, tracked by index in selectPosition.
 * setSelectPosition redraws only the old and new rows, and onBindItemHolder compares each position
 * with that index to show the check icon and selected state.
 */
package com.eltaria.adpater

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.compose.runtime.internal.StabilityInferred

import com.eltaria.base.R
import com.eltaria.widget.recyclerview.ListBaseAdapter
import com.eltaria.widget.recyclerview.SuperViewHolder

@StabilityInferred(parameters = 0)
class HonestAnswerAdapter(context: Context) : ListBaseAdapter<String>(context) {

    /**
     * -1 means nothing is selected; the index is not adjusted when the list contents change.
     */
    private var selectPosition = -1

    override fun getLayoutId(): Int {
        return R.layout.item_honest_answer
    }

    fun getSelectPosition(): Int {
        return selectPosition
    }

    override fun onBindItemHolder(holder: SuperViewHolder?, position: Int) {
        val bean = dataList[position]
        val tvContent = holder?.getView(R.id.tvContent) as TextView?
        val ivSelect = holder?.getView(R.id.ivSelect) as ImageView?
        ivSelect?.visibility = if (position == selectPosition) View.VISIBLE else View.GONE
        tvContent?.isSelected = position == selectPosition
        tvContent?.text = bean


    }

    fun setSelectPosition(position: Int) {
        if (selectPosition == position) return
        // From -1, picking 2 redraws only row 2; picking 5 afterwards redraws row 2 to clear it,
        // then row 5. Picking the current index returns early with no redraw.
        if (selectPosition == -1) {
            selectPosition = position
            notifyItemChanged(position)
        } else {
            notifyItemChanged(selectPosition)
            selectPosition = position
            notifyItemChanged(selectPosition)
        }
    }
}
