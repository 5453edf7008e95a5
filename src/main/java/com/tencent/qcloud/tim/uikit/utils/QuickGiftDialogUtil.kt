/*
 * Shows a centered quick-gift confirmation dialog for one gift. It logs an exposure event, binds
 * the gift's name, price, icon and luck hints, and refreshes the user's points. Pressing send logs
 * a second event, closes the dialog and passes the gift to the caller's listener.
 */
package com.tencent.qcloud.tim.uikit.utils

import android.content.Context
import android.util.Pair
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.cyteno.dialog.common.ADialog
import com.tencent.qcloud.tim.uikit.R
import com.eltaria.base.common.MobAgentUtils
import com.eltaria.bean.Gift
import com.eltaria.net.glide.GlideMediaUtil
import com.eltaria.util.UserPointsUtil

object QuickGiftDialogUtil {

    fun inquireGold(mContext: Context) {
        //查询当前金币
        UserPointsUtil.fetchUserPoints(mContext)
    }

    fun showQuickGiftDialog(context: Context, gift: Gift, listener: OnQuickGiftSendListener) {
        // isLuck values 1, 2 and 3 get their own labels. Any other value, including 0, uses the
        // same label as 1. The send handler uses the same mapping.
        MobAgentUtils.addAgent(context,"xqd_chatgift_exposure", Pair("type",when (gift.isLuck) {
            1 -> "普通礼物"
            2 -> "幸运礼物"
            3 -> "首次必爆"
            else -> "普通礼物"
        }))

        ADialog.newBuilder()
            .with(context)
            .layoutId(R.layout.dialog_quick_gift)
            .gravity(Gravity.CENTER)
            .width(0.8f)
            .viewFetcher { rootView, dismissController ->
                val tvSend = rootView.findViewById<TextView>(R.id.tvSend)
                val tvTips = rootView.findViewById<TextView>(R.id.tvTips)
                val ivGift = rootView.findViewById<ImageView>(R.id.ivGift)
                val tvPrice = rootView.findViewById<TextView>(R.id.tvPrice)
                val tvGiftName = rootView.findViewById<TextView>(R.id.tvGiftName)
                val tvLuck = rootView.findViewById<TextView>(R.id.tvLuck)
                tvLuck.text = gift.luckTip
                // The luck label shows for any isLuck of 1 or more. The tips line shows only for
                // exactly 1. The send text and background switch for 2 and above. For example,
                // isLuck 2 shows the label, hides the tips and uses the gradient button.
                tvLuck.visibility = if (gift.isLuck >= 1) View.VISIBLE else View.GONE
                tvGiftName.text = gift.name
                tvPrice.text = gift.money.toString()
                // The points refresh runs each time the dialog view is bound.
                inquireGold(context)

                // The moving icon is used when it is present; a null or empty value falls back to
                // the static icon.
                if (gift.moveIcon.isNullOrEmpty()){
                    GlideMediaUtil.loadIcon(context, gift.icon, ivGift)
                }else{
                    GlideMediaUtil.loadIcon(context, gift.moveIcon,ivGift)
                }

                tvTips.visibility = if (gift.isLuck == 1) View.VISIBLE else View.GONE
                tvTips.text = "此礼物为幸运礼物有概率变为远超\n" + gift.money + "金币价值的礼物"

                tvSend.text = if (gift.isLuck <= 1) {
                    "赠送"
                } else {
                    "本次赠送必中幸运礼"
                }
                tvSend.setBackgroundResource(if (gift.isLuck <= 1) {
                    R.drawable.shape_7c63fb_r
                } else {
                    R.drawable.shape_gra_f8e1c9_efc18c_r24
                })

                tvSend.setOnClickListener {

                    MobAgentUtils.addAgent(context,"xqd_chatgift", Pair("type",when (gift.isLuck) {
                        1 -> "普通礼物"
                        2 -> "幸运礼物"
                        3 -> "首次必爆"
                        else -> "普通礼物"
                    }))
                    // The dialog is closed before the listener runs. Nothing is closed if
                    // dismissController is null.
                    dismissController?.dismissDialog()
                    listener.onQuickGiftSend(gift)
                }
            }
            .viewOnClickDismissListener(R.id.ivClose, null) //点击id忽略dismiss
            .create()
            .show()
    }

    /**
     * Callback that receives the same Gift that was passed to showQuickGiftDialog, once the user
     * presses send.
     */
    interface OnQuickGiftSendListener {
        fun onQuickGiftSend(gift: Gift)
    }
}
