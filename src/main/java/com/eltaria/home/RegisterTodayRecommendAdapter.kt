/*
 * Binds each recommended member in a list to one card row, showing avatar, badges, a gender/age
 * line, one interest tag, and then either up to four photos or a single line of profile text
 * picked by priority. onBindItemHolder fills the views and wires the clicks: the avatar click goes
 * to the registered OnItemClickListener, the operator icon starts a chat-tips request whose result
 * goes to GreetOrChatConsumer, and the text line opens the member's detail page. getState chooses
 * between the greet icon and the chat icon. The listener is only used if setOnItemClickListener
 * was called before the clicks happen.
 */
package com.eltaria.home

import android.annotation.SuppressLint
import android.content.Context
import android.text.Html
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.tencent.api.IChatApi
import com.tencent.bean.FriendlyBean
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationDressUtil
import com.eltaria.ActivityConTroller
import com.eltaria.R
import com.eltaria.base.common.MobAgentUtils
import com.eltaria.base.common.sp.UserConfig
import com.eltaria.bean.BaseVipDecorationBean
import com.eltaria.bean.InterestingBean
import com.eltaria.bean.PictureBean
import com.eltaria.bean.PredestinedMember
import com.eltaria.bean.UserInfoDetailValueBean
import com.eltaria.home.adapter.FindImageV2Adapter
import com.eltaria.mobagent.V8800Agent
import com.eltaria.net.RetrofitManager
import com.eltaria.net.consumer.JsonConsumer
import com.eltaria.net.glide.GlideMediaUtil
import com.eltaria.net.glide.GlideUtil
import com.eltaria.util.log.LogUtil
import com.eltaria.widget.ViewFactory
import com.eltaria.widget.recyclerview.CenterLayoutManager
import com.eltaria.widget.recyclerview.ListBaseAdapter
import com.eltaria.widget.recyclerview.SuperViewHolder
import com.eltaria.widget.round.RoundRectImageView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.text.DecimalFormat

/**
 * Each item is a PredestinedMember taken from mDataList, and every row uses the same layout
 * whatever its view type.
 */
class RegisterTodayRecommendAdapter(context: Context) : ListBaseAdapter<PredestinedMember>(context) {
    override fun getLayoutId(type: Int): Int {
        return R.layout.layout_item_register_today_recommend
    }

    /**
     * Stays null until setOnItemClickListener is called, and avatar clicks are ignored until then.
     */
    private var onItemClickListener: OnItemClickListener? = null

    interface OnItemClickListener {
        fun onClickFriendAvatar(view: View, position: Int)
    }


    /**
     * Views are reused between rows, so every branch sets visibility on each view it touches;
     * otherwise a recycled row would keep state from another member.
     */
    @SuppressLint("SetTextI18n")
    override fun onBindItemHolder(holder: SuperViewHolder, position: Int) {
        val predestinedMember = mDataList[position]
        LogUtil.d(predestinedMember.uid)
        // The member is stored on the row view so code that only holds the view can get its data
        // back.
        holder.itemView.tag = predestinedMember
        val ivCover = holder.getView(R.id.ivCover) as RoundRectImageView
        // The lambda captures the position at bind time, and the listener receives that index
        // together with the clicked view.
        ivCover.setOnClickListener{
            onItemClickListener?.onClickFriendAvatar(it, position)
        }
        val tvName = holder.getView(R.id.tv_name) as TextView
        val tvInfo = holder.getView(R.id.tv_info) as TextView
        val tvProfile = holder.getView(R.id.tv_profile) as TextView
        val roleTypeIv = holder.getView(R.id.roleTypeIv) as ImageView
        val rvSmall = holder.getView(R.id.rv_small) as RecyclerView
        val llSmall = holder.getView(R.id.llSmall) as LinearLayout
        val gradeIv = holder.getView(R.id.gradeIV) as ImageView

        val extraTagTv = holder.getView(R.id.extraTagTv) as TextView
        // Cast to a nullable type because this view may be missing from the inflated layout; when
        // it is, the whole tag row is hidden further down.
        val rvExtraTags = holder.getView(R.id.rv_extra_tags) as RecyclerView?
        val ivOperator = holder.getView(R.id.iv_operator) as ImageView
        val dynamicReminderTv = holder.getView(R.id.dynamicReminderTv) as TextView
        val tvDistance = holder.getView(R.id.tv_distance) as TextView
        val realAuthIv = holder.getView(R.id.realAuthIv) as ImageView
        val lastWakeTimeTv = holder.getView(R.id.lastWakeTimeTv) as TextView
        val clInfo = holder.getView(R.id.clInfo) as ConstraintLayout
        val userTagLl = holder.getView(R.id.userTagLl) as LinearLayout

        val userJobTitleTv = holder.getView(R.id.userJobTitleTv) as TextView
        val newProfileTv = holder.getView(R.id.newProfileTv) as TextView


        val userVipIv = holder.getView(R.id.userVipIv) as ImageView
        // The VIP badge shows only when a decoration exists and isShow is 1. vipLevel 2 picks the
        // svip drawable and any other level picks the plain VIP icon.
        predestinedMember.vipDecoration?.let {
            if (it.isShow == 1){
                userVipIv.visibility = View.VISIBLE
                val res = if (it.vipLevel == 2)R.drawable.svip else R.mipmap.icon_vip
                GlideMediaUtil.loadIcon(mContext, res, userVipIv)
            }else{
                userVipIv.visibility = View.GONE
            }
        }?: run { userVipIv.visibility = View.GONE }
        if (predestinedMember.dataRealNameAuth == 1) {
            realAuthIv.visibility = View.VISIBLE
        } else {
            realAuthIv.visibility = View.GONE
        }
        // Members with vipNicknameColor 1 get the highlight colour and everyone else gets the
        // default dark grey.
        tvName.setTextColor(ContextCompat.getColor(mContext,
            if (predestinedMember.vipNicknameColor == 1) R.color.color_FF7A00 else R.color.gray_1e1e1e))

        //等级
        GlideUtil.loadImage(mContext,predestinedMember.newLevelIcon, gradeIv,R.mipmap.icon_grade_level1_1)

        // A non-empty remark is shown in place of the member's own nickname.
        if (!TextUtils.isEmpty(predestinedMember.remark)) {
            tvName.text = predestinedMember.remark
        } else {
            tvName.text = predestinedMember.nickname
        }
        GlideUtil.loadIcon(mContext, predestinedMember.avatar, ivCover)
        // tvInfo is hidden when getInfoSsb builds nothing, so the row has no empty gap.
        val infoSsb = getInfoSsb(predestinedMember)
        if (TextUtils.isEmpty(infoSsb)){
            tvInfo.visibility = View.GONE
        }else{
            tvInfo.text = infoSsb
            tvInfo.visibility = View.VISIBLE
        }
        updateOperatorIcon(ivOperator, predestinedMember)
        ivOperator.setOnClickListener { v: View? -> handleGreetOrChat(ivOperator, predestinedMember, position) }
        if (rvExtraTags != null) {
            userTagLl.visibility = View.VISIBLE
            rvExtraTags.visibility = View.VISIBLE
            // With no interests of the member's own, a single built-in tag with id 0 is shown, so
            // the tag list is never empty.
            if (predestinedMember.userInterest != null&&predestinedMember.userInterest.isNotEmpty()){
                bindStringTagAndSelfInterest(rvExtraTags, predestinedMember.userInterest, predestinedMember.commonInterest)
            }else{
                val listOf = listOf(InterestingBean("情感交友",0))
                bindStringTagAndSelfInterest(rvExtraTags, listOf, predestinedMember.commonInterest)
            }
            if (!TextUtils.isEmpty(predestinedMember.commonText)){
                extraTagTv.visibility = View.VISIBLE
                extraTagTv.text = predestinedMember.commonText
            }else{
                extraTagTv.visibility = View.GONE
            }
        } else {
            userTagLl.visibility = View.GONE
        }

        // Text lines are chosen in this order: photos, then a default introduction, then
        // profession, then a works count, then the plain introduction or fixed text. Only one line
        // is visible at a time.
        if (predestinedMember.photoWall.size > 0) {
            tvProfile.visibility = View.GONE
            dynamicReminderTv.visibility = View.GONE
            roleTypeIv.visibility = View.GONE
            newProfileTv.visibility = View.GONE
            userJobTitleTv.visibility = View.GONE
            llSmall.visibility = View.VISIBLE
            // Wrap-content params let the photo strip take only the width of its thumbnails.
            rvSmall.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT)
            // The layout manager and adapter are created only when they are missing, so a recycled
            // row keeps its existing ones.
            if (rvSmall.layoutManager !is CenterLayoutManager) {
                rvSmall.layoutManager = CenterLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false)
            }
            if (rvSmall.adapter !is FindImageV2Adapter) {
                rvSmall.adapter = FindImageV2Adapter(mContext)
            }
            // The viewer's own card lists the first four photos. Other members' cards first drop
            // every photo whose URL contains "forbidden" and then keep the first four that remain.
            if (UserConfig.getInstance().uid == predestinedMember.uid) {
                try {
                    (rvSmall.adapter as FindImageV2Adapter).setDataList(predestinedMember.photoWall.subList(0, minOf(predestinedMember.photoWall.size, 4)))
                } catch (e: Exception) {
                    (rvSmall.adapter as FindImageV2Adapter).setDataList(predestinedMember.photoWall)
                }
            } else {
                //他人资料只展示未被屏蔽的照片
                val list: MutableList<PictureBean> = ArrayList()
                for (i in predestinedMember.photoWall.indices) {
                    if (!predestinedMember.photoWall[i].photoUrl.contains("forbidden")) {
                        list.add(predestinedMember.photoWall[i])
                    }
                }
                try {
                    (rvSmall.adapter as FindImageV2Adapter).setDataList(list.subList(0, minOf(list.size, 4)))
                } catch (e: Exception) {
                    (rvSmall.adapter as FindImageV2Adapter).setDataList(list)
                }
            }
        } else {
            llSmall.visibility = View.GONE
            roleTypeIv.visibility = View.GONE
            // The default introduction is used only when isDefaultIntroduction is 1 and the text
            // is not empty. It is trimmed of leading and trailing control characters and spaces.
            if (predestinedMember.isDefaultIntroduction == 1&& !TextUtils.isEmpty(predestinedMember.introduction)){
                val introduction = predestinedMember.introduction.trim { it <= ' ' }
                newProfileTv.visibility = View.VISIBLE
                userJobTitleTv.visibility = View.GONE
                tvProfile.visibility = View.GONE
                dynamicReminderTv.visibility = View.GONE
                newProfileTv.text = introduction
            }else{
                if (!TextUtils.isEmpty(predestinedMember.professionName)){
                    userJobTitleTv.visibility = View.VISIBLE
                    tvProfile.visibility = View.GONE
                    newProfileTv.visibility = View.GONE
                    dynamicReminderTv.visibility = View.GONE
                    userJobTitleTv.text = predestinedMember.professionName
                }else{
                    // A works count of zero or less falls through to tvProfile. That view shows
                    // the trimmed introduction, or fixed text when there is none.
                    if (predestinedMember.works > 0) {
                        dynamicReminderTv.visibility = View.VISIBLE
                        newProfileTv.visibility = View.GONE
                        tvProfile.visibility = View.GONE
                        userJobTitleTv.visibility = View.GONE
                        val worksStr: String
                        // Counts of 10000 or more are shown in units of ten thousand with one
                        // decimal place. For example, 12345 gives 1.2345, which "#.#" formats as
                        // 1.2. Smaller counts such as 9999 are printed as they are.
                        worksStr = if (predestinedMember.works >= 10000) {
                            val decimalFormat = DecimalFormat("#.#")
                            "<font color='#FFED6A0C'>" + decimalFormat.format(predestinedMember.works / 10000.0) + "万条</font>"
                        } else {
                            "<font color='#FFED6A0C'>" + predestinedMember.works + "</font>"
                        }
                        // The coloured count is placed into the sentence next to genderHe, and
                        // Html.fromHtml turns the font tags into coloured spans.
                        dynamicReminderTv.text =
                            Html.fromHtml(String.format("%s发了 %s 条精彩动态", predestinedMember.genderHe, "<font color='#FFED6A0C'>" + worksStr + "</font>"))
                    } else {
                        dynamicReminderTv.visibility = View.GONE
                        userJobTitleTv.visibility = View.GONE
                        newProfileTv.visibility = View.GONE
                        tvProfile.visibility = View.VISIBLE
                        if (!TextUtils.isEmpty(predestinedMember.introduction)) {
                            tvProfile.text = predestinedMember.introduction.trim { it <= ' ' }
                        } else {
                            tvProfile.text = "希望在闲趣岛能够结识兴趣相投的朋友"
                        }
                    }
                }

            }
        }

        // The listener is set on every bind, even when the view is hidden. It logs an event and
        // opens the member's detail page with the jump-to-dynamics flag set.
        dynamicReminderTv.setOnClickListener {
            MobAgentUtils.addAgent(mContext, "xqd_makefriends_content_see")
            val param = UserInfoDetailValueBean()
            param.uid = predestinedMember.uid
            param.setJumpDynamic(true)
            ActivityConTroller.toUserInfoDetailActivity(mContext, param)
        }
    }

    /**
     * Builds a line such as "X | 25岁" from genderName and the age. The " | " separator is added
     * only when text is already in the builder.
     */
    private fun getInfoSsb(predestinedMember: PredestinedMember): CharSequence{
        var ssb = SpannableStringBuilder()
        if (!TextUtils.isEmpty(predestinedMember.genderName)){
            ssb.append(predestinedMember.genderName)
        }
        // When getHomeMeetAgeStatus returns 1, the numeric age is always shown, or 保密 if
        // ageSecrecy is 1. Otherwise ageTag is used, but it is skipped when it is empty or exactly
        // "0岁".
        if (ConversationDressUtil.getHomeMeetAgeStatus() == 1){
            if (!TextUtils.isEmpty(ssb)){
                ssb.append(" | ")
            }
            if (predestinedMember.ageSecrecy == 1){    // 1保密
                ssb.append("保密")
            }else{
                ssb.append(String.format("%d岁", predestinedMember.age))
            }
        }else{
            if (!TextUtils.isEmpty(predestinedMember.ageTag)&&predestinedMember.ageTag != "0岁"){
                if (!TextUtils.isEmpty(ssb)){
                    ssb.append(" | ")
                }
                ssb.append(predestinedMember.ageTag)
            }
        }
        return ssb
    }

    /**
     * Returns 1 for a new member who has not been welcomed (isNew > 0 and isWelcome <= 0).
     * Otherwise it returns 2 if isGreet > 0, and 1 in every other case. For example, isNew 0 with
     * isGreet 1 gives 2.
     */
    fun getState(predestinedMember: PredestinedMember): Int {
        return if (predestinedMember.isNew > 0 && predestinedMember.isWelcome <= 0) {
            1
        } else if (predestinedMember.isGreet > 0) {
            2
        } else {
            1
        }
    }

    /**
     * The fromSource parameter defaults to an empty string and is not used inside this method.
     */
    private fun handleGreetOrChat(operatorIv: ImageView, predestinedMember: PredestinedMember, position: Int, fromSource: String = "") {
        // The button is disabled for 800 ms so a quick double tap cannot send two requests.
        operatorIv.isEnabled = false
        operatorIv.postDelayed({ operatorIv.isEnabled = true }, 800)
        MobAgentUtils.addAgent(mContext, V8800Agent.XQD_REGISTER_SEVENTHXPYDZH_CLICK)
        // Passes source 3 for popular members and 1 for everyone else. The response is handled by
        // GreetOrChatConsumer, which receives the member, this adapter, the icon and the context.
        fetchChatInfo(predestinedMember.uid,
            if (predestinedMember.isPopularity == 1) 3 else 1,
            GreetOrChatConsumer(predestinedMember, this, operatorIv, mContext))
    }

    /**
     * State 1 shows the say-hi icon and state 2 shows the chat icon. The icon is hidden on the
     * viewer's own card.
     */
    fun updateOperatorIcon(operatorIv: ImageView, predestinedMember: PredestinedMember) {
        val state = getState(predestinedMember)
        GlideUtil.loadIcon(mContext, if (state == 0 || state == 1) R.mipmap.icon_home_sayhi_v7800 else R.mipmap.icon_home_chat_v7800, operatorIv)
        operatorIv.setVisibility(if (TextUtils.equals(UserConfig.getInstance().uid, predestinedMember.uid)) View.GONE else View.VISIBLE)
    }

    /**
     * 绑定兴趣标签
     */
    private fun bindStringTagAndSelfInterest(recyclerView: RecyclerView, infoTags: List<InterestingBean>, list: List<InterestingBean>) {
        // Keeps the member's interests that are not in the common list, comparing them with
        // contains. The result is then cut down to its first entry, so at most one tag is shown.
        val newList = ArrayList<InterestingBean>()
        if (infoTags != null) {
            for (i in infoTags.indices) {
                val interestingBean = infoTags[i]
                if (list != null && list.contains(interestingBean)) {
                } else {
                    newList.add(interestingBean)
                }
            }
        }
        val newList2 = ArrayList<InterestingBean>()
        if (newList.size > 0) {
            try {
                newList2.addAll(newList.subList(0, 1.coerceAtMost(newList.size)))
            } catch (e: Exception) {
                newList2.addAll(newList)
            }
        }
        // An empty list is still passed on when every interest is shared.
        ViewFactory.bindRvTags(recyclerView, newList2, 6, 1001)
    }

    /**
     * The request runs on the IO scheduler and the result is delivered on the main thread so the
     * consumer can touch views. Errors are only printed as stack traces.
     */
    private fun fetchChatInfo(uid: String, from: Int, jsonConsumer: JsonConsumer<FriendlyBean>) {
        val flowable  = RetrofitManager.getRetrofit().create(IChatApi::class.java).userChatTipsCheck(uid, from)
        flowable.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(jsonConsumer, Throwable::printStackTrace)

    }


    /**
     * Replaces any listener set before. Rows bound earlier use the new one too, because their
     * click lambdas read this field at the moment of the click.
     */
    fun setOnItemClickListener(onItemClickListener: OnItemClickListener){
        this.onItemClickListener = onItemClickListener
    }
}
