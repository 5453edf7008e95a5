/*
 * Shows an rps game result card from a custom message without the usual bubble: showBuble returns
 * false and the content frame background is cleared. The payload's content is decoded as
 * MessageRpsGame, and its rps value is kept in currentRps. When the message is flagged for
 * animation, a placeholder drawable is shown first. A main-thread Handler then swaps in the result
 * image after one second and clears the flag, so later binds show the result at once.
 */
package com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder

import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.ImageView

import androidx.constraintlayout.widget.ConstraintLayout

import com.tencent.qcloud.tim.uikit.R
import com.tencent.qcloud.tim.uikit.modules.message.MessageCustom
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo
import com.tencent.qcloud.tim.uikit.modules.message.custom.MessageRpsGame
import com.eltaria.net.glide.GlideMediaUtil
import com.eltaria.util.DensityUtil
import com.eltaria.widget.round.RoundRectImageView

class MessageRpsGameHolder(itemView: View) : MessageContentHolder(itemView) {
    override fun getVariableLayout(): Int {
        return R.layout.message_rps_game_holder
    }

    private var bgRps: RoundRectImageView? = null
    private var ivRps: ImageView? = null
    private var clContent: ConstraintLayout? = null

    override fun initVariableViews() {
        bgRps = rootView.findViewById(R.id.bgRps)
        ivRps = rootView.findViewById(R.id.ivRps)
        clContent = rootView.findViewById(R.id.clContent)
    }

    override fun layoutVariableViews(msg: MessageInfo, position: Int) {
        msgContentFrame.background = null
        // The two radius arrays differ only in which pair of entries gets 4dp instead of 12dp;
        // dip2px converts each dp value to pixels for the current display.
        bgRps?.run {
            if (msg.isSelf) {
                val radius: FloatArray = floatArrayOf(
                    DensityUtil.dip2px(itemView.context, 12f).toFloat(),
                    DensityUtil.dip2px(itemView.context, 12f).toFloat(),
                    DensityUtil.dip2px(itemView.context, 4f).toFloat(),
                    DensityUtil.dip2px(itemView.context, 4f).toFloat(),
                    DensityUtil.dip2px(itemView.context, 12f).toFloat(),
                    DensityUtil.dip2px(itemView.context, 12f).toFloat(),
                    DensityUtil.dip2px(itemView.context, 12f).toFloat(),
                    DensityUtil.dip2px(itemView.context, 12f).toFloat()
                )
                setRadius(radius)


            } else {
                val radius: FloatArray = floatArrayOf(
                    DensityUtil.dip2px(itemView.context, 4f).toFloat(),
                    DensityUtil.dip2px(itemView.context, 4f).toFloat(),
                    DensityUtil.dip2px(itemView.context, 12f).toFloat(),
                    DensityUtil.dip2px(itemView.context, 12f).toFloat(),
                    DensityUtil.dip2px(itemView.context, 12f).toFloat(),
                    DensityUtil.dip2px(itemView.context, 12f).toFloat(),
                    DensityUtil.dip2px(itemView.context, 12f).toFloat(),
                    DensityUtil.dip2px(itemView.context, 12f).toFloat()
                )
                setRadius(radius)

            }
        }
        val bytes = msg.timMessage.customElem.data
        val data = String(bytes)
        try {
            val messageCustom = gson.fromJson(data, MessageCustom::class.java)
            currentRps =
                gson.fromJson(messageCustom.content, MessageRpsGame::class.java).rps
            if (msg.isNeedPlayAnim) {
                ivRps?.run {
                    GlideMediaUtil.loadIcon(itemView.context, R.drawable.icon_rps, this)
                }
                // The delayed block reads currentRps when it runs, not when it is posted. It sets
                // isNeedPlayAnim to false on the message, so rebinding the same message skips the
                // placeholder.
                handler.postDelayed({
                    ivRps?.run {
                        setImageResource(getRpsImage(currentRps))
                    }
                    msg.isNeedPlayAnim = false
                }, 1000)
            } else ivRps?.run {
                setImageResource(getRpsImage(currentRps))
            }
            // Clears any click and long-click listeners on msgContentFrame, so neither gesture
            // runs a handler on this card.
            msgContentFrame.setOnClickListener(null)
            msgContentFrame.setOnLongClickListener(null)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    private var currentRps: Int = 0
    /**
     * Bound to the main looper so the delayed image swap runs on the UI thread.
     */
    private val handler = Handler(Looper.getMainLooper())


    /**
     * Maps rps 1, 2 and 3 to their result images; any other value, including the field's initial
     * 0, falls back to the first image.
     */
    private fun getRpsImage(rps: Int): Int {
        return when (rps) {
            1 -> R.mipmap.icon_rps_msg_1
            2 -> R.mipmap.icon_rps_msg_2
            3 -> R.mipmap.icon_rps_msg_3
            else -> R.mipmap.icon_rps_msg_1
        }
    }

    override fun showBuble(): Boolean {
        return false
    }
}
