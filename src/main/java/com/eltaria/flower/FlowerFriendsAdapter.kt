/*
 * Shows a friend list in which each row can send that friend a flower. onBindItemHolder fills each
 * row with the avatar, level icon, a card tinted by gender, the name, a profile summary, the
 * introduction and interest tags. Taps on the row or the avatar open the user detail screen, and
 * the flower button calls sendFlower. sendFlower shows a progress dialog and posts the uid off the
 * main thread. On success it saves the remaining counts in UserConfig, sends a broadcast, shows a
 * toast and may send an IM flower message; on failure it closes the dialog and shows an error
 * toast.
 */
package com.eltaria.flower

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.util.Pair
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.tencent.api.IChatApi
import com.tencent.bean.ImBean
import com.tencent.qcloud.tim.uikit.modules.chat.C2CChatManagerKit
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfoUtil
import com.tencent.qcloud.tim.uikit.utils.ToastUtil
import com.eltaria.ActivityConTroller
import com.eltaria.R
import com.eltaria.base.common.MobAgentUtils
import com.eltaria.base.common.sp.UserConfig
import com.eltaria.bean.UserInfoBean
import com.eltaria.broadcast.BroadcastManager
import com.eltaria.net.RetrofitManager
import com.eltaria.net.consumer.JsonConsumer
import com.eltaria.net.consumer.ThrowableConsumer
import com.eltaria.net.glide.GlideUtil
import com.eltaria.net.http.base.ProgressDialog
import com.eltaria.util.AppToast
import com.eltaria.widget.UserHeaderView
import com.eltaria.widget.ViewFactory
import com.eltaria.widget.VipNickTextView
import com.eltaria.widget.recyclerview.ListBaseAdapter
import com.eltaria.widget.recyclerview.SuperViewHolder
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * 功能介绍：好友列表
 */
class FlowerFriendsAdapter(context: Context) : ListBaseAdapter<UserInfoBean>(context) {

    override fun getLayoutId(): Int = R.layout.item_adapter_myfriends

    override fun onBindItemHolder(holder: SuperViewHolder, position: Int) {
        // The non-null assertion throws if the list holds null at this position.
        val data = dataList[position]!!
        val rootView = holder.itemView.findViewById<LinearLayout>(R.id.container)
        val headIV: UserHeaderView = holder.itemView.findViewById(R.id.headIV)
        val userNameTV: VipNickTextView = holder.itemView.findViewById(R.id.userNameTV)
        val isFollowIv = holder.itemView.findViewById<ImageView>(R.id.isFollowIv)
        val tvSendFlower = holder.itemView.findViewById<TextView>(R.id.tvSendFlower)
        val userInfoTV = holder.itemView.findViewById<TextView>(R.id.userInfoTV)
        val descTV = holder.itemView.findViewById<TextView>(R.id.descTV)
        val rvTags: RecyclerView = holder.itemView.findViewById(R.id.tags)
        val gradeIV = holder.itemView.findViewById<ImageView>(R.id.gradeIV)
        val userOperationCl = holder.itemView.findViewById<ConstraintLayout>(R.id.userOperationCl)
        // Rows are recycled, so visibility is set again on every bind instead of relying on what
        // the layout inflated.
        userOperationCl.visibility = View.GONE
        isFollowIv.visibility = View.GONE
        tvSendFlower.visibility = View.VISIBLE

        headIV.with().setType(data.type).setAvatar(data.avatar)
            .setIsLive(data.isLive).setLiveUrl(data.liveUrl)
            .setUid(data.uid.toString()).setShowVip(data.isShow)
            .setDecoration(data.avatarDecoration).setAvatarStatus(data.avatarStatus)
            .build()

        headIV.setOnClickListener {
            ActivityConTroller.toUserDetail(mContext, data.uid.toString())
        }
        GlideUtil.loadImage(mContext, data.levelIcon, gradeIV, R.mipmap.icon_grade_level1_1)


        // Mutating gives this row its own drawable state, so tinting one card does not recolour
        // other rows that share the same background drawable.
        rootView.background?.mutate()
        // Only gender value 2 gets the #FFF3F1 tint; every other value, including 0, falls to
        // #ECF6FF.
        when (data.gender) {
            2 -> {
                rootView.background.setTint(Color.parseColor("#FFF3F1"))
            }
            else -> {
                rootView.background.setTint(Color.parseColor("#ECF6FF"))
            }
        }

        userNameTV.setShowVipColor(data.vipNicknameColor).build()
        userNameTV.text = data.nickname
        // Each empty field is dropped together with its separator, and the zodiac gets a 属 prefix.
        // For example genderName "女", ageTag "95后", an empty zodiac and city "上海" give "女 / 95后 /
        // 上海".
        userInfoTV.text = data.genderName +
                (if (TextUtils.isEmpty(data.ageTag)) "" else (" / " + data.ageTag)) +
                (if (TextUtils.isEmpty(data.zodiac)) "" else (" / 属" + data.zodiac)) +
                (if (TextUtils.isEmpty(data.currentCity)) "" else (" / " + data.currentCity))
        // A null or empty introduction shows the placeholder text; any other text is wrapped in
        // Chinese quote marks.
        descTV.text = if (TextUtils.isEmpty(data.introduction)) "“这个人很害羞，还没留下介绍”" else ("“" + data.introduction + "”")

        ViewFactory.bindRvTags(rvTags, data.interestTags)

        holder.itemView.setOnClickListener {
            ActivityConTroller.toUserDetail(mContext, data.uid.toString())
        }

        holder.itemView.setOnClickListener {
            ActivityConTroller.toUserDetail(mContext, data.uid.toString())
        }
        tvSendFlower.setOnClickListener {
            // The analytics event is logged before the request, so it is recorded even when
            // sending fails.
            MobAgentUtils.addAgent(mContext, "xqd_songhua_dandu", Pair("option", "确认"))
            sendFlower(data.uid)
        }

    }


    private fun sendFlower(uid: Int) {
        // The API takes a list of user ids; here it always holds one id.
        val userids = mutableListOf<String>()
        userids.add(uid.toString())
        // The dialog stays up until onSuccess or onErrorAll cancels it, so both paths must call
        // cancel.
        ProgressDialog.show(mContext, false)
        // The request runs on the IO scheduler, and the results come back on the main thread so
        // the callbacks can touch dialogs and toasts.
        RetrofitManager.getRetrofit()
            .create(IChatApi::class.java)
            .sendLeftFlower(userids)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : JsonConsumer<ImBean>(mContext) {
                override fun onSuccess(imBean: ImBean) {
                    ProgressDialog.cancel()
                    UserConfig.getInstance()
                        .setInt("FLOWER_LEFT_COUNT", if (imBean.surplusNum < 0) 0 else imBean.surplusNum)
                    UserConfig.getInstance()
                        .setInt("SURPLUS_AD_NUM", imBean.surplusAdNum)
                    // Notifies any receivers registered for this action that a flower was sent.
                    BroadcastManager.newBuilder(this@FlowerFriendsAdapter.mContext, ".send.flower.to.friend").sendBroadCast()
                    // A surplusNum of 3 shows "送花成功，今日剩余送花次数：3次", and -1 shows "已经送完啦！".
                    AppToast.showShortText(
                        this@FlowerFriendsAdapter.mContext, if (imBean.surplusNum >= 0) {
                            String.format("送花成功，今日剩余送花次数：%d次", imBean.surplusNum)
                        } else {
                            "已经送完啦！"
                        }
                    )
                    // The IM flower message, built from the text the server returns, is sent only
                    // when surplusNum is 0 or more, the same case that shows the success toast.
                    if (imBean.surplusNum >= 0) {
                        // 发送送花消息到IM
                        C2CChatManagerKit.sendMessage(
                            MessageInfoUtil.buildFlowerMsg(
                                imBean.message
                            ), uid.toString(), "", null
                        )
                    }


                }
            }, object : ThrowableConsumer(mContext) {
                override fun onErrorAll(code: Int, message: String): Boolean {
                    ProgressDialog.cancel()
                    // A code of 0 or less shows the generic failure text; a positive code shows
                    // the server's message.
                    ToastUtil.toastShortMessage(
                        if (code <= 0) "送花失败" else message
                    )
                    return true
                }
            })
    }

}
