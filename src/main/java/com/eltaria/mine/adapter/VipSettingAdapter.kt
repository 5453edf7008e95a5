/*
 * Binds the switchable member settings, grouped under section titles. Each row shows the bean's
 * texts, an optional animated member tag and the switch state. A switch change becomes a listener
 * call only if settings are enabled, the button is pressed and the network is available. Otherwise
 * the user gets a toast, or the change is dropped.
 */
package com.eltaria.mine.adapter

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.eltaria.R
import com.eltaria.common.widget.switchview.VipSettingSwitchButton
import com.eltaria.mine.entity.VipSettingBean
import com.eltaria.net.NetworkUtils
import com.eltaria.util.AppToast
import com.eltaria.widget.recyclerview.ListBaseAdapter
import com.eltaria.widget.recyclerview.SuperViewHolder

class VipSettingAdapter(
    var context: Context,
    var listener: IOnItemListener
) : ListBaseAdapter<VipSettingBean>(context) {
    /**
     * 是否可设置
     */
    var isEnable = false

    override fun getLayoutId(): Int {
        return R.layout.layout_item_vip_setting
    }

    override fun onBindItemHolder(holder: SuperViewHolder, position: Int) {

        var data = mDataList[position]

        var title = holder.itemView.findViewById<TextView>(R.id.tvTitle)!!
        var tvSetting = holder.itemView.findViewById<TextView>(R.id.tvSetting)!!
        var tvDes = holder.itemView.findViewById<TextView>(R.id.tvDes)!!
        var ivSettingVipTag = holder.itemView.findViewById<ImageView>(R.id.ivSettingVipTag)!!
        var switchButton = holder.itemView.findViewById<VipSettingSwitchButton>(R.id.vipSwitch)!!

        // Section titles appear only at positions 0, 3 and 6, so the data is expected to come in
        // groups of three rows, each carrying its group's parentTitle.
        title.visibility = if (position == 0 || position == 3 || position == 6) View.VISIBLE else View.GONE
        title.text = data.parentTitle
        tvSetting.text = data.title
        tvDes.text = data.des

        if (data.showTag) {
            ivSettingVipTag.visibility = View.VISIBLE
            // The tag is loaded as a GIF from a local drawable and scaled with fitCenter.
            Glide.with(mContext).asGif().load(R.drawable.gif_rect_vip).apply(RequestOptions().fitCenter()).into(ivSettingVipTag)
        } else {
            ivSettingVipTag.visibility = View.GONE
        }

        //开关状态设置
        switchButton.isChecked = data.isOpen
        try {
            // The listener is replaced on every bind, so a recycled switch reports the current
            // row's data. The callback's own position argument is ignored.
            switchButton.setOnSwitchListner { button, position1, isChecked ->
                if (!isEnable) {
                    AppToast.showShortText(mContext, "会员专属功能，请先开通会员")
                    return@setOnSwitchListner
                }
                // Events while the button is not pressed are ignored, so state changes not made by
                // touch are not sent to the listener.
                if (button.isPressed) {
                    if (!NetworkUtils.isNetAvailable(mContext)) {
                        AppToast.showShortText(mContext, "当前网络不可用，请检查网络设置")
                        return@setOnSwitchListner
                    }
                    // 设置开关的状态
                    listener.onSwitchChange(data.parentPosition, data.paramsPosition, position,!isChecked)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }


    /**
     * The implementer receives both the bean's indices and the row position, and is expected to
     * apply the change itself.
     */
    interface IOnItemListener {
        fun onSwitchChange(
            parentPosition: Int,
            paramPosition: Int,
            position: Int,
            isChecked: Boolean
        )
    }

}
