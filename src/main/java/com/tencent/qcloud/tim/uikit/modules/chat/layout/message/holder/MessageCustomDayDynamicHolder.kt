/*
 * Renders a custom chat message carrying a DayDynamicBean, decoded from the custom element bytes
 * through MessageCustom in two JSON steps. It shows a cover, a title, a date, a gender-based tip
 * and a praise icon. It logs an exposure event once per holder instance. Tapping the praise icon
 * calls the praise API. On success it sends a follow-up praise message into the current C2C chat
 * and marks the bean praised. Tapping the content logs an event and opens the dynamic detail
 * screen through ARouter.
 */
package com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder

import android.util.Pair
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.alibaba.android.arouter.launcher.ARouter
import com.tencent.api.IChatApi
import com.tencent.bean.MessageDayPraiseDynamic
import com.tencent.qcloud.tim.uikit.R
import com.tencent.qcloud.tim.uikit.modules.chat.C2CChatManagerKit
import com.tencent.qcloud.tim.uikit.modules.message.MessageCustom
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfoUtil
import com.eltaria.base.common.MobAgentUtils
import com.eltaria.bean.DayDynamicBean
import com.eltaria.net.RetrofitManager
import com.eltaria.net.consumer.JsonConsumer
import com.eltaria.net.consumer.ThrowableConsumer
import com.eltaria.net.glide.GlideUtil
import com.eltaria.net.http.base.ProgressDialog
import com.eltaria.util.AppToast
import com.eltaria.util.FontUtil
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class MessageCustomDayDynamicHolder(itemView: View) : MessageEmptyHolder(itemView) {

    private val TAG = MessageCustomDayDynamicHolder::class.java.simpleName
    private lateinit var ivCover: ImageView
    private lateinit var tvTips: TextView
    private lateinit var tvTitle: TextView
    private lateinit var tvDate: TextView
    private lateinit var praiseIv: ImageView
    private lateinit var clContent: ConstraintLayout
    /**
     * This set only ever holds "chatDynamic". The exposure event therefore fires once per holder
     * instance, and a reused holder bound to another dynamic does not log it again.
     */
    private var showItemHashSet = HashSet<String>()


    override fun getVariableLayout(): Int {
        return R.layout.message_adapter_day_dynamic
    }

    override fun initVariableViews() {
        ivCover = rootView.findViewById(R.id.ivCover)
        tvTips = rootView.findViewById(R.id.tvTips)
        tvTitle = rootView.findViewById(R.id.tvTitle)
        tvDate = rootView.findViewById(R.id.tvDate)
        praiseIv = rootView.findViewById(R.id.praiseIv)
        clContent = rootView.findViewById(R.id.clContent)
    }

    override fun layoutViews(msg: MessageInfo, position: Int) {
        super.layoutViews(msg, position)
        try {
            val data = String(msg.timMessage.customElem.data)
            val custom: MessageCustom = gson.fromJson(data, MessageCustom::class.java)
            val bean: DayDynamicBean = gson.fromJson(custom.content, DayDynamicBean::class.java)
            GlideUtil.loadIcon(itemView.context, bean.baseUrl, ivCover)

            if (!showItemHashSet.contains("chatDynamic")) {
                showItemHashSet.add("chatDynamic")
                //私聊动态exposure 曝光
                MobAgentUtils.addAgent(
                    itemView.context,
                    "xqd_chat_recentarticles_exposure",
                    Pair("contentid", bean.id),
                )

            }


            tvTitle.textSize = FontUtil.getFontSize(6)
            tvDate.textSize = FontUtil.getFontSize(7)

            // Null or empty content falls back to a fixed title.
            tvTitle.text = if (bean.content.isNullOrEmpty())"最近动态" else bean.content
            // Gender 1 and 2 each pick their own pronoun, and any other value uses the combined
            // form.
            tvTips.text = "${when(bean.gender){1-> "他" 2-> "她" else -> "他/她"}}最近的动态"
            tvDate.text = bean.releaseTime

            //点赞
            praiseIv.setImageResource(if (bean.praiseState == 1) R.mipmap.icon_day_dynamic_praise else R.mipmap.icon_day_dynamic_no_praise)
            praiseIv.setOnClickListener {
                // An already praised bean shows a toast and sends no request.
                if (bean.praiseState == 1) {
                    AppToast.showCustomText1(itemView.context, "已经点赞了")
                    return@setOnClickListener
                }
                // The dialog is cancelled in both the success and the error callbacks.
                ProgressDialog.show(itemView.context, false)

                val map = HashMap<String, Any>()

                map["aims"] = 1
                map["id"] = bean.id
                map["msgType"] = 1
                // This reads the chat currently set on the C2CChatManagerKit singleton, so that
                // chat must be open.
                map["msgTypeId"] = C2CChatManagerKit.getInstance().currentChatInfo.id
                // The id joins seq, random and timestamp with underscores, so 12, 345 and 1600
                // give "12_345_1600".
                map["msgId"] = "${msg.timMessage.seq}_${msg.timMessage.random}_${msg.timMessage.timestamp}"
                map["msgData"] = bean

                // The request runs on the io scheduler and the callbacks run on the main thread,
                // so they can touch the views.
                val observable =
                    RetrofitManager.getRetrofit().create(IChatApi::class.java).praise(map)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                observable.subscribe(
                    object : JsonConsumer<String>(itemView.context) {
                        override fun onSuccess(t: String) {
                            super.onSuccess(t)
                            ProgressDialog.cancel()
                            // The fields are copied before praiseState is set to 1 below, so the
                            // sent message carries the state from before the praise.
                            val um = MessageDayPraiseDynamic()
                            um.praiseStr = "❤️ 我很喜欢你的动态"
                            um.id = bean.id
                            um.baseUrl = bean.baseUrl
                            um.content = bean.content
                            um.releaseTime = bean.releaseTime
                            um.praiseNum = bean.praiseNum
                            um.commentNum = bean.commentNum
                            um.gender = bean.gender
                            um.praiseState = bean.praiseState
                            C2CChatManagerKit.getInstance().sendMessage(MessageInfoUtil.buildDayPraiseDynamic(um), false, null)
                            // This blocks repeat requests through the early return above. The
                            // change lives only on the bean decoded for this bind, so rebinding
                            // re-parses the message and restores its stored state.
                            bean.praiseState = 1
                            praiseIv.setImageResource(R.mipmap.icon_day_dynamic_praise)
                        }
                    },
                    object : ThrowableConsumer(itemView.context) {
                        override fun onErrorAll(code: Int, message: String?): Boolean {
                            ProgressDialog.cancel()
                            // The dialog is closed first, then the base class handles the error
                            // and supplies the return value.
                            return super.onErrorAll(code, message)
                        }
                    }
                )
            }


            //跳转
            clContent.setOnClickListener {
                // The click event is logged before navigation, keyed by the dynamic id that is
                // also passed as dynamic_id.
                MobAgentUtils.addAgent(itemView.context, "xqd_chat_recentarticles", Pair("contentid", bean.id))
                ARouter.getInstance().build("/app/DiscoveryDynamicDetailActivity")
                    .withString("dynamic_id", bean.id)
                    .navigation(itemView.context)
            }
        } catch (e: Exception) {
            // Parse or binding failures are printed and skipped, leaving the previous view
            // contents and listeners in place.
            e.printStackTrace()
        }
    }
}
