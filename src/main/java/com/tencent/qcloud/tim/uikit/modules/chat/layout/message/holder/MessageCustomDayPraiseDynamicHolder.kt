/*
 * Renders a chat message about a liked post. The message's custom element bytes are parsed as JSON
 * into MessageCustom, and its content string is parsed again into MessageDayPraiseDynamic.
 * getVariableLayout names the layout, initVariableViews binds its views into the lateinit fields,
 * and layoutVariableViews fills them for one message. initVariableViews must have run before
 * layoutVariableViews, because every field it reads is lateinit. The bubble is mirrored for sent
 * versus received messages, and a tap opens the post through ARouter using the post's id.
 */
package com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder

import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.alibaba.android.arouter.launcher.ARouter
import com.tencent.bean.MessageDayPraiseDynamic
import com.tencent.qcloud.tim.uikit.R
import com.tencent.qcloud.tim.uikit.modules.message.MessageCustom
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo
import com.eltaria.net.glide.GlideUtil
import com.eltaria.util.DensityUtil
import com.eltaria.util.FontUtil
import com.eltaria.widget.round.RoundRectImageView

class MessageCustomDayPraiseDynamicHolder(itemView: View) : MessageContentHolder(itemView) {
    private val TAG = MessageCustomDayPraiseDynamicHolder::class.java.simpleName

    private var showItemHashSet = HashSet<String>()


    /**
     * These fields are lateinit because they are assigned by findViewById in initVariableViews
     * rather than in the constructor.
     */
    private lateinit var leftLineIv: ImageView
    private lateinit var rightLineIv: ImageView
    private lateinit var textBgIv: RoundRectImageView
    private lateinit var tvTips: TextView
    private lateinit var ivCover: ImageView
    private lateinit var tvTitle: TextView
    private lateinit var tvDate: TextView
    private lateinit var clContent: ConstraintLayout

    override fun getVariableLayout(): Int {
        return com.tencent.qcloud.tim.uikit.R.layout.message_adapter_day_praise_dynamic
    }
    override fun initVariableViews() {
        textBgIv = rootView.findViewById(R.id.textBgIv)
        tvTips = rootView.findViewById(R.id.tvTips)
        ivCover = rootView.findViewById(R.id.ivCover)
        tvTitle = rootView.findViewById(R.id.tvTitle)
        tvDate = rootView.findViewById(R.id.tvDate)
        clContent = rootView.findViewById(R.id.clContent)
        leftLineIv = rootView.findViewById(R.id.leftLineIv)
        rightLineIv = rootView.findViewById(R.id.rightLineIv)


    }

    /**
     * The whole bind sits in one try, so a bad payload stops partway and leaves the views showing
     * whatever they held before.
     */
    override fun layoutVariableViews(msg: MessageInfo, position: Int) {
        try {
            // The custom element data is a byte array, and String(data) decodes it as UTF-8. The
            // result is parsed twice: first the envelope, then its content string.
            val data = msg.timMessage.customElem.data
            val messageCustom = gson.fromJson(String(data), MessageCustom::class.java)
            val dynamicBean =
                gson.fromJson(messageCustom.content, MessageDayPraiseDynamic::class.java)
            GlideUtil.loadIcon(itemView.context, dynamicBean.baseUrl, ivCover)
            if (!showItemHashSet.contains("chatDynamic")){
                showItemHashSet.add("chatDynamic")
            }
            tvTips.text = dynamicBean.praiseStr
            // These layout params are changed in place. Each branch sets one horizontal anchor and
            // resets the other to -1 (unset), because this holder is reused across sent and
            // received messages. Leaving both anchors set would constrain tvTips on both sides.
            val tvTipsLayoutParams = tvTips.layoutParams as ConstraintLayout.LayoutParams
            if (msg.isSelf) {
                tvTipsLayoutParams.startToStart = -1
                tvTipsLayoutParams.endToEnd = R.id.clInfo
                textBgIv.setImageResource(R.drawable.shape_cc7c63fb)
                tvTips.setTextColor(Color.parseColor("#FFFFFF"))
                leftLineIv.visibility = View.GONE
                rightLineIv.visibility = View.VISIBLE
                // Eight radii in pairs. Here the third and fourth values are 4dp and the rest are
                // 12dp. The received branch flattens the first pair instead, so the two bubble
                // shapes mirror each other.
                val type = floatArrayOf(
                    DensityUtil.dip2px(itemView.context, 12f).toFloat(),
                    DensityUtil.dip2px(itemView.context, 12f).toFloat(),
                    DensityUtil.dip2px(itemView.context, 4f).toFloat(),
                    DensityUtil.dip2px(itemView.context, 4f).toFloat(),
                    DensityUtil.dip2px(itemView.context, 12f).toFloat(),
                    DensityUtil.dip2px(itemView.context, 12f).toFloat(),
                    DensityUtil.dip2px(itemView.context, 12f).toFloat(),
                    DensityUtil.dip2px(itemView.context, 12f).toFloat()
                )
                textBgIv.setRadius(type)
            } else {
                tvTipsLayoutParams.endToEnd = -1
                tvTipsLayoutParams.startToStart = R.id.clInfo
                tvTips.setTextColor(Color.parseColor("#1F1F1F"))
                textBgIv.setImageResource(R.drawable.shape_ffffff)
                leftLineIv.visibility = View.VISIBLE
                rightLineIv.visibility = View.GONE
                val type = floatArrayOf(
                    DensityUtil.dip2px(itemView.context, 4f).toFloat(),
                    DensityUtil.dip2px(itemView.context, 4f).toFloat(),
                    DensityUtil.dip2px(itemView.context, 12f).toFloat(),
                    DensityUtil.dip2px(itemView.context, 12f).toFloat(),
                    DensityUtil.dip2px(itemView.context, 12f).toFloat(),
                    DensityUtil.dip2px(itemView.context, 12f).toFloat(),
                    DensityUtil.dip2px(itemView.context, 12f).toFloat(),
                    DensityUtil.dip2px(itemView.context, 12f).toFloat()
                )
                textBgIv.setRadius(type)
            }
            // Both texts use the same FontUtil size step, 7, and it is reapplied on every bind.
            tvTips.textSize = FontUtil.getFontSize(7)
            tvTitle.textSize = FontUtil.getFontSize(7)
            // A null or empty content falls back to the fixed title "最近动态".
            tvTitle.text = if (dynamicBean.content.isNullOrEmpty()) {
                "最近动态"
            } else {
                dynamicBean.content
            }
            tvDate.text = dynamicBean.releaseTime

            // The listener is replaced on each bind so that it captures this message's
            // dynamicBean.id. The route path and the "dynamic_id" key must match what the
            // destination screen reads.
            clContent.setOnClickListener {
                ARouter.getInstance().build("/app/DiscoveryDynamicDetailActivity")
                    .withString("dynamic_id", dynamicBean.id)
                    .navigation(itemView.context)
            }


        } catch (e: java.lang.Exception) {
            // Failures are only printed, and nothing is shown to the user.
            e.printStackTrace()
        }
    }
}
