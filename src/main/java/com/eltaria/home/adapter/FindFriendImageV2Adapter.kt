/*
 * Backs a friend-finding list that mixes member cards, operation and live banners and two marker
 * strings ("MoreImgFilter", "SvipIntro"). getItemViewType picks a view type per item, getLayoutId
 * picks a layout per type, and ordinary member cards switch layout on the friends A/B group.
 * onBindItemHolder fills each type, and member cards get their item view tagged with the member.
 * The attach/detach hooks and the scroll listener use that tag to keep the on-screen cards in
 * views, and a card that stays fully inside the RecyclerView for 500 ms is reported once through
 * the view model's unrecommend and remembered in unrecommendList. Tapping a card's operator icon
 * either opens the profile or fetches chat tips through fetchChatInfo, and ChatInfoConsumer then
 * opens the chat or shows a limit dialog.
 */
package com.eltaria.home.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.util.Pair
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.cyteno.dialog.common.ADialog
import com.tencent.api.IChatApi
import com.tencent.bean.FriendlyBean
import com.eltaria.ActivityConTroller
import com.eltaria.R
import com.eltaria.base.common.MobAgentUtils
import com.eltaria.base.common.RecAgentUtils
import com.eltaria.base.common.sp.UserConfig
import com.eltaria.bean.InterestingBean
import com.eltaria.bean.PredestinedMember
import com.eltaria.broadcast.BroadcastManager
import com.eltaria.home.DatingMemberIntroCardView
import com.eltaria.home.bean.FriendOperationBean
import com.eltaria.home.datasource.MainViewModel
import com.eltaria.net.RetrofitManager
import com.eltaria.net.consumer.JsonConsumer
import com.eltaria.net.glide.GlideMediaUtil
import com.eltaria.net.glide.GlideUtil
import com.eltaria.util.ABTestUtils
import com.eltaria.util.log.LogUtil
import com.eltaria.widget.VipNickTextView
import com.eltaria.widget.recyclerview.ListBaseAdapter
import com.eltaria.widget.recyclerview.SuperViewHolder
import com.eltaria.widget.round.RoundRectImageView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * fromType changes behaviour throughout: 0 makes getState always return 2, 1 shows the city in the
 * info line and pushes a recommend exposure, and any value other than 1 shows the distance
 * instead. The page name sent to analytics is 推荐 for 1, 最新 for 2 and 同城 otherwise.
 */
open class FindFriendImageV2Adapter(context: Context, listType: String, val fromType: Int) :
    ListBaseAdapter<Any>(context) {
    /**
     * Receives the unrecommend call when a card counts as exposed. If it is null, the member is
     * still added to unrecommendList, so that member is not reported again later.
     */
    internal var viewModel: MainViewModel? = null
    /**
     * Set through setOnClickClubberListener. Only onClickFriendAvatar is called by this adapter,
     * from the cover image tap.
     */
    private var onMyClickClubberListener: OnClickClubberListener? = null
    /**
     * True for any scroll state other than idle. The scroll listener writes it and reads it
     * straight back to decide whether to run the exposure checks.
     */
    private var isScrolling = false
    /**
     * Captured in onAttachedToRecyclerView. Until then checkView returns at once, so no exposure
     * can be recorded.
     */
    private var recyclerView: RecyclerView? = null

    //RecyclerView 最左上角的位置，用于检测view的上下左右方位，
    private val rvLocation = intArrayOf(0, 0)

    //RecyclerView 高度
    private var rvHeight = 0

    //在对方列表里曝光过的对象
    private val unrecommendList: MutableList<Any> = ArrayList()

    //是否初始化过svip引导卡片
    private val svipCardInitializedSet = HashSet<View>()

    /**
     * Item views that are attached to the window and carry a tag. This is the set that
     * checkAllViews re-examines when scrolling stops. Views are added in onViewAttachedToWindow,
     * removed on detach, and the whole list is cleared by setDataList.
     */
    private val views: MutableList<View> = ArrayList()


    /**
     * Callback for taps on a member card. The position is the one passed into onBindItemHolder
     * when the card was bound, not the position at tap time.
     */
    interface OnClickClubberListener {
        fun onClickFriendAvatar(head: View, position: Int)
        fun onClick()
    }

    /**
     * Reports whether the data holds the marker string that getItemViewType maps to
     * TYPE_SVIP_INTRO. Callers can use it to avoid inserting the marker twice.
     */
    fun hasSvipIntro(): Boolean {
        return mDataList.any { it is String && it == "SvipIntro" }
    }

    /**
     * The window location is read inside post so that it is taken after layout and is not left at
     * zero. rvLocation is written only here, so a later move of the list within the window is not
     * reflected in the visibility checks.
     */
    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        this.recyclerView = recyclerView
        //放在UI线程安全，因为只有UI线程才能调用
        recyclerView?.post { recyclerView.getLocationInWindow(rvLocation) }
        recyclerView.addOnScrollListener(scrollListener)
    }

    private val scrollListener: RecyclerView.OnScrollListener =
        object : RecyclerView.OnScrollListener() {
            // Checks run only when the state returns to idle. A card that scrolled fully into view
            // during a drag or fling therefore gets its 500 ms timer only after the list comes to
            // rest.
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                isScrolling = newState != RecyclerView.SCROLL_STATE_IDLE
                if (!isScrolling) {
                    if (views.isEmpty()) {
                        return
                    }
                    checkAllViews()
                }
            }

            // Only defers to super, so no exposure checks happen mid-scroll.
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
            }
        }

    /**
     * Open so that a subclass can change how the tracked views are re-checked. Each view goes
     * through checkView, which skips members that were already reported.
     */
    open fun checkAllViews() {
        for (itemView in views) {
            checkView(itemView)
        }
    }


    /**
     * Example: type 203 gives layout_home_find_more_frend. Any type not listed falls to the member
     * card layout, which is item_home_list_image_v6000 for A/B groups "a" and "b" and
     * item_home_list_image_v2 otherwise. The group is read again on every call.
     */
    override fun getLayoutId(type: Int): Int {
        return when (type) {
            TYPE_OPERATION -> R.layout.item_friend_operation
            TYPE_BIG_HOME_LIVE -> R.layout.item_friend_operation_live
            TYPE_MORE_FRIENDS -> R.layout.layout_home_find_more_frend
            TYPE_SVIP_INTRO -> R.layout.layout_home_svip_intro
            else -> {
                when (ABTestUtils.getIsFriendsAb()) {
                    "a", "b" -> {
                        R.layout.item_home_list_image_v6000
                    }
                    else -> {
                        R.layout.item_home_list_image_v2
                    }
                }
            }
        }
    }

    /**
     * Only views with a tag are tracked, and that tag is set just for member cards during binding.
     * Operation, live, banner and svip views are therefore ignored here.
     */
    override fun onViewAttachedToWindow(holder: SuperViewHolder) {
        super.onViewAttachedToWindow(holder)
        if (holder.itemView.tag == null) {
            return
        }
        views.add(holder.itemView)
        checkView(holder.itemView)
    }

    /**
     * An untagged view returns before super is called, which mirrors the attach filter so that
     * only tracked views are removed.
     */
    override fun onViewDetachedFromWindow(holder: SuperViewHolder) {
        if (holder.itemView.tag == null) {
            return
        }
        views.remove(holder.itemView)
        super.onViewDetachedFromWindow(holder)
    }

    /**
     * Skips views without a tag and members already reported. On the first check rvHeight is still
     * 0, so the height is read in a posted runnable after layout and the check runs there; later
     * checks use the cached height directly.
     */
    private fun checkView(view: View) {
        if (recyclerView == null) {
            return
        }
        val tag = view.getTag()
        if (tag == null || unrecommendList.contains(tag)) {
            return
        }
        if (rvHeight > 0) {
            actionCheckView(view, tag)
        } else {
            recyclerView?.post(Runnable {
                rvHeight = recyclerView?.height!!
                actionCheckView(view, tag)
            })
        }
    }

    /**
     * 检测View是否完全显示在RecyclerView中，停留500毫秒后标记为已曝光
     */
    private fun actionCheckView(view: View, tag: Any) {
        // Only the vertical axis is tested, using window coordinates for both the item and the
        // list.
        val location = intArrayOf(0, 0)
        view.getLocationInWindow(location)
        val viewTop = location[1].toFloat()
        val viewHeight = view.height
        // Example: list top 200 and height 1000 give a visible band from 200 to 1200. An item at
        // top 300 with height 400 ends at 700 and counts as fully shown. An item at top 150 fails
        // the first test, and one at top 900 with height 400 ends at 1300 and fails the second.
        if (viewTop >= rvLocation[1] && viewTop + viewHeight <= rvLocation[1] + rvHeight) {
            // view完全在RecyclerView中
            view.removeCallbacks(null)
            // After 500 ms the view's current tag is compared with the member captured now. If the
            // view was recycled and rebound to another member during the delay, the tags differ
            // and nothing is reported. The tag is cast to PredestinedMember, which holds because
            // only member cards are tagged in this adapter.
            view.postDelayed({
                if (tag == view.tag) {
                    //仍在列表中，过了500毫秒还未移除
                    LogUtil.d("pre Uid:$tag")
                    viewModel?.unrecommend(mContext, (tag as PredestinedMember).uid)
                    // Once a member is in this list, checkView returns early for it, using
                    // PredestinedMember equality. This keeps each member to a single unrecommend
                    // call while the list lives.
                    unrecommendList.add(tag)
                }
            }, 500L)
        }
    }


    /**
     * Builds at most three tags. The string labels come first with fixed ids and one shared color,
     * followed by the user's interests that are not in the common list. Example: labels [同乡, 战友],
     * interests [A, B, C] and common [B] give [同乡, 战友, A, C], which is cut to [同乡, 战友, A].
     */
    private fun getAllInterstTags(
        tagStr: List<String>,
        userInterest: List<InterestingBean>?,
        commonInterest: List<InterestingBean>?
    ): List<InterestingBean> {
        val tags = ArrayList<InterestingBean>()
        tagStr?.let {
            for (itmTag in it) {
                // Any label other than the four listed gets id "-3".
                val id = when (itmTag) {
                    "同城" -> "-1"
                    "同乡" -> "-2"
                    "战友" -> "-4"
                    "知青" -> "-5"
                    else -> "-3"
                }
                tags.add(InterestingBean(id, itmTag, "#0581E9"))
            }
        }
        userInterest?.let {
            val size = it.size
            for (i in 0 until size) {
                val tag = it[i]
                // A null common list keeps every user interest. Membership uses InterestingBean
                // equality.
                if (commonInterest == null || !commonInterest.contains(tag)) {
                    tags.add(tag)
                }
            }
        }
        val showTags = ArrayList<InterestingBean>()
        if (tags.size > 0) {
            try {
                // Math.min keeps the end index within range, so a list shorter than three is
                // returned whole.
                showTags.addAll(tags.subList(0, Math.min(3, tags.size)))
            } catch (e: Exception) {
                showTags.addAll(tags)
            }
        }
        return showTags
    }


    /**
     * Joins gender, age and location with " | ", adding the separator only when something is
     * already in the builder. Example: gender 男, age 30, fromType 2 and distance 5.23 give "男 |
     * 30岁 | 5.2公里". The age part (or 保密) is always added, so the result is never empty.
     */
    private fun getInfoSsb(predestinedMember: PredestinedMember): CharSequence {
        val ssb = SpannableStringBuilder()
        if (!TextUtils.isEmpty(predestinedMember.genderName)) {
            ssb.append(predestinedMember.genderName)
        }
        if (predestinedMember.ageSecrecy == 1) {
            //年龄保密
            if (!TextUtils.isEmpty(ssb)) ssb.append(" | ")
            ssb.append("保密")
        } else {
            if (!TextUtils.isEmpty(ssb)) ssb.append(" | ")
            ssb.append(String.format("%d岁", predestinedMember.age))
        }
        if (fromType == 1) {
            //推荐
            if (!TextUtils.isEmpty(predestinedMember.currentCity)) {
                if (!TextUtils.isEmpty(ssb)) ssb.append(" | ")
                ssb.append(predestinedMember.currentCity)

            }
        } else {
            if (!TextUtils.isEmpty(ssb)) ssb.append(" | ")
            var showDistance = "3公里内"
            // Distances below 3 show the fixed text 3公里内. From 3 upward the value is printed with
            // one decimal in the default locale, so 3.04 becomes 3.0公里.
            if (predestinedMember.distance >= 3) {
                showDistance = String.format("%.1f公里", predestinedMember.distance)
            }
            ssb.append(showDistance)
        }
        return ssb
    }

    /**
     * Returns 0, 1 or 2, and onBindItemHolder maps these to the operator icon. The new-member test
     * comes first, so isNew=1 with isWelcome=0 gives 0 even if isGreet is set. isNew=0 with
     * isGreet=0 gives 1, and isGreet=1 gives 2. fromType 0 skips all of these and returns 2.
     */
    fun getState(predestinedMember: PredestinedMember): Int {
        if (fromType == 0) {
            return 2
        }
        if (predestinedMember.isNew > 0 && predestinedMember.isWelcome <= 0) {
            //                置灰问好
            return 0
        }
        if (predestinedMember.isGreet <= 0) {
            //可问好,不可聊天
            return 1
        }
        return 2

    }


    /**
     * Headers are subtracted so the data list is indexed from 0. Operation beans with relationType
     * 4 become the live type, and every other relationType becomes TYPE_OPERATION. The two marker
     * strings map to their types. Any other string or a member keeps the super type, which
     * getLayoutId sends to the member card layout.
     */
    override fun getItemViewType(position: Int): Int {
        val superType = super.getItemViewType(position)
        val o = mDataList.get(position - mHeaderViews.size)
        if (o is FriendOperationBean) {
            return when (o.relationType) {
                4 -> {
                    //直播显示
                    TYPE_BIG_HOME_LIVE
                }
                else -> {
                    TYPE_OPERATION
                }
            }
        } else if (o is String) {
            when (o) {
                "MoreImgFilter" -> {
                    return TYPE_MORE_FRIENDS
                }
                "SvipIntro" -> {
                    return TYPE_SVIP_INTRO
                }
            }
        }
        return superType
    }

    /**
     * Partial rebind: super runs first, then only the "REFRESH_OPERATOR_TAG" payload on a member
     * item is handled, swapping the operator icon without rebinding the whole card. The first
     * payload is cast to String, so callers must post only String payloads here.
     */
    override fun onBindItemHolder(holder: SuperViewHolder, position: Int, payloads: MutableList<Any>) {
        super.onBindItemHolder(holder, position, payloads)
        if (payloads.isEmpty()) return
        val payload = payloads[0] as String
        val data = mDataList[position]
        //        刷新打招呼/私聊
        if ("REFRESH_OPERATOR_TAG" == payload && data is PredestinedMember) {
            val ivOperator: ImageView = holder.getView(R.id.ivOperator)
            val predestinedMember: PredestinedMember = data
            // Same icon choice as the full bind. State 0 always uses the greet icon. Groups "a"
            // and "b" differ only in the state 1 icon, and every other group uses the v7800 icons
            // whether or not the blind date flag is set.
            when (ABTestUtils.getIsFriendsAb()) {
                "a" -> {
                    when (getState(predestinedMember)) {
                        0 -> {
                            //未聊天未问好
                            GlideUtil.loadIcon(mContext, R.mipmap.icon_home_greet, ivOperator)
                        }
                        1 -> {
                            // 未聊天
                            GlideUtil.loadIcon(mContext, R.mipmap.icon_v2_home_big_sayhi, ivOperator)
                        }
                        else -> {
                            //已经聊天了
                            GlideUtil.loadIcon(mContext, R.mipmap.icon_v2_home_big_chat, ivOperator)
                        }
                    }
                }
                "b" -> {
                    when (getState(predestinedMember)) {
                        0 -> {
                            //未聊天未问好
                            GlideUtil.loadIcon(mContext, R.mipmap.icon_home_greet, ivOperator)
                        }
                        1 -> {
                            // 未聊天
                            GlideUtil.loadIcon(mContext, R.mipmap.icon_v6000_home_sayhi, ivOperator)
                        }
                        else -> {
                            //已经聊天了
                            GlideUtil.loadIcon(mContext, R.mipmap.icon_v2_home_big_chat, ivOperator)
                        }
                    }
                }
                else -> {
                    //盲盒
                    if (predestinedMember.isShowBlindDateTag) {
                        when (getState(predestinedMember)) {
                            0 -> {
                                //未聊天未问好
                                GlideUtil.loadIcon(mContext, R.mipmap.icon_home_greet, ivOperator)
                            }
                            1 -> {
                                // 未聊天
                                GlideUtil.loadIcon(mContext, R.mipmap.icon_home_sayhi_v7800, ivOperator)
                            }
                            else -> {
                                //已经聊天了
                                GlideUtil.loadIcon(mContext, R.mipmap.icon_home_chat_v7800, ivOperator)
                            }
                        }
                    } else {
                        when (getState(predestinedMember)) {
                            0 -> {
                                //未聊天未问好
                                GlideUtil.loadIcon(mContext, R.mipmap.icon_home_greet, ivOperator)
                            }
                            1 -> {
                                // 未聊天
                                GlideUtil.loadIcon(mContext, R.mipmap.icon_home_sayhi_v7800, ivOperator)
                            }
                            else -> {
                                //已经聊天了
                                GlideUtil.loadIcon(mContext, R.mipmap.icon_home_chat_v7800, ivOperator)
                            }
                        }
                    }

                }
            }
            // Hides the icon on the user's own card with GONE, while the full bind uses INVISIBLE
            // and keeps its space.
            ivOperator.visibility =
                if (TextUtils.equals(UserConfig.getInstance().uid, predestinedMember.uid))
                    View.GONE
                else View.VISIBLE
        }
    }

    /**
     * Tracked views belong to the old data, so the list is cleared before new data arrives. Views
     * come back only as onViewAttachedToWindow fires for them again.
     */
    override fun setDataList(list: Collection<Any>?) {
        views.clear()
        super.setDataList(list)
    }

    /**
     * Supplies the view model that receives unrecommend calls from the exposure check.
     */
    fun setViewModel(viewModel: MainViewModel?) {
        this.viewModel = viewModel
    }

    /**
     * Full bind, dispatched on the same view type that chose the layout. Item data is read with
     * mDataList[position] directly.
     */
    @SuppressLint("SetTextI18n")
    override fun onBindItemHolder(holder: SuperViewHolder, position: Int) {
        when (getItemViewType(position)) {
            TYPE_OPERATION -> {
                // Each bind reports an operation exposure, so scrolling an item back into view
                // reports it again.
                val friendOperationBean = mDataList[position] as FriendOperationBean
                val ivCover = holder.getView(R.id.ivCover) as ImageView
                val titleTv = holder.getView(R.id.titleTv) as TextView
                val hotTv = holder.getView(R.id.hotTv) as TextView
                GlideUtil.loadImage(mContext, friendOperationBean.img, ivCover, R.mipmap.default_icon)
                titleTv.text = friendOperationBean.title
                // relationType 1 and 3 share the red background and 2 uses the orange one. Any
                // other value leaves whatever background the layout or the recycled view already
                // had.
                when (friendOperationBean.relationType) {
                    1 -> {
                        hotTv.setBackgroundResource(R.drawable.shape_ff7a72_r4)
                    }
                    2 -> {
                        hotTv.setBackgroundResource(R.drawable.shape_faab0c_r4)
                    }
                    3 -> {
                        hotTv.setBackgroundResource(R.drawable.shape_ff7a72_r4)
                    }
                }
                // A null button text keeps the previous text, which may be left over from a
                // recycled view.
                if (friendOperationBean.leftButtonText != null) {
                    hotTv.text = friendOperationBean.leftButtonText
                }

                RecAgentUtils.pushFriendOperationBhv("" + friendOperationBean.id, 1)
                MobAgentUtils.addAgent(
                    mContext, "xqd_makefriends_list_recommend_exposure",
                    Pair("id", "" + friendOperationBean.id)
                )
            }
            // The animated live badge is shown only when liveStatus is 3. A tap opens the live
            // room by relationId, and the bean is captured at bind time.
            TYPE_BIG_HOME_LIVE -> {
                val friendOperationBean = mDataList[position] as FriendOperationBean
                val ivCover = holder.getView(R.id.ivCover) as ImageView
                val titleTv = holder.getView(R.id.titleTv) as TextView
                val avatarStatusAnimIv = holder.getView(R.id.avatarStatusAnimIv) as ImageView
                val avatarStatusCl = holder.getView(R.id.avatarStatusCl) as ConstraintLayout
                GlideUtil.loadImage(mContext, friendOperationBean.img, ivCover, R.mipmap.default_icon)
                GlideMediaUtil.loadIcon(mContext, R.drawable.douflow_live_anim, avatarStatusAnimIv)
                when (friendOperationBean.liveStatus) {
                    3 -> {
                        avatarStatusCl.visibility = View.VISIBLE
                    }
                    else -> {
                        avatarStatusCl.visibility = View.GONE
                    }
                }
                titleTv.text = friendOperationBean.title
                RecAgentUtils.pushFriendOperationBhv("" + friendOperationBean.id, 1)
                holder.itemView.setOnClickListener {
                    ActivityConTroller.jumpLive(mContext, friendOperationBean.relationId)
                }
            }
            // The banner's exposure event is sent on every bind. A tap sends a local broadcast,
            // and whoever listens for it handles the mode switch.
            TYPE_MORE_FRIENDS -> {
                MobAgentUtils.addAgent(mContext, "xqd_show_newuserpage_moreuser_banner")
                val tvMoreFriends = holder.getView(R.id.moreFindFriendTv) as TextView
                tvMoreFriends.setOnClickListener {
                    MobAgentUtils.addAgent(mContext, "xqd_click_newuserpage_moreuser_banner")
                    BroadcastManager.newBuilder(mContext, ".friend.toggle.small.mode").sendBroadCast()
                }
            }
            // The set is keyed by item view, so each view instance initialises its card once, even
            // when rebound. The set keeps a reference to every such view for as long as the
            // adapter lives.
            TYPE_SVIP_INTRO -> {
                val svipApply = holder.getView(R.id.memberSvipView) as DatingMemberIntroCardView
                if (!svipCardInitializedSet.contains(holder.itemView)) {
                    svipApply.initSvipCardView(mContext)
                    svipCardInitializedSet.add(holder.itemView)
                }
            }
            else -> {
                // Member card: two exposure events and an exposure broadcast go out on every bind,
                // with the page name taken from fromType in the same way in both events.
                val predestinedMember: PredestinedMember = mDataList[position] as PredestinedMember
                LogUtil.d(predestinedMember.uid)
                MobAgentUtils.addAgent(
                    mContext, 3, "xqd_home_usercard_exposure",
                    Pair("uid", predestinedMember.uid),
                    Pair("pagename", if (fromType == 1) "推荐" else if (fromType == 2) "最新" else "同城")
                )
                val fromTypeH =
                    if (fromType == 1) {
                        "推荐"
                    } else if (fromType == 2) {
                        "最新"
                    } else {
                        "同城"
                    }
                MobAgentUtils.addAgent(
                    mContext, 3, "xqd_show_newuserpage_userrecommend_card",
                    Pair("uid", predestinedMember.uid), Pair("pagename", fromTypeH),
                    Pair("switchstate", "大图"),
                    Pair("type", ABTestUtils.getNewComerPageName())
                )
                //通知新用户头像墙某item曝光
                BroadcastManager.newBuilder(mContext, ".friend.expose.user")
                    .withString("uid", predestinedMember.uid).sendBroadCast()
                // The recommend exposure push is sent only for the recommend page (fromType 1).
                if (fromType == 1) {
                    RecAgentUtils.pushFriendDatagrandBhv(1, predestinedMember.datagrandId, "")
                }
                // The tag turns this view into a tracked card for the attach hook and the exposure
                // timer. actionCheckView compares the tag by this member object.
                holder.itemView.setTag(predestinedMember)
                val tvNick = holder.getView(R.id.tvNick) as VipNickTextView
                val tvInfo = holder.getView(R.id.tvInfo) as TextView
                val ivImage = holder.getView(R.id.ivImage) as RoundRectImageView
                val tvImageCount = holder.getView(R.id.tvImageCount) as TextView
                val ivOperator = holder.getView(R.id.ivOperator) as ImageView
                val ivCover = holder.getView(R.id.ivCover) as RoundRectImageView
                // Computed once and reused by the icon selection below.
                var state = getState(predestinedMember)
                val tvCity = holder.getView(R.id.tvCity) as TextView
                val recyclerViewTags = holder.getView(R.id.recyclerViewTags) as RecyclerView
                val tvTag = holder.getView(R.id.tvTag) as TextView
                val realAuthIv = holder.getView(R.id.realAuthIv) as ImageView
                val onlineTimeTv = holder.getView(R.id.onlineTimeTv) as TextView
                val blindTagTv = holder.getView(R.id.blindTagTv) as TextView
                val openPopularityTv = holder.getView(R.id.openPopularityTv) as TextView
                val userVipIv = holder.getView(R.id.userVipIv) as ImageView
                val matchScoreTv = holder.getView(R.id.matchScoreTv) as TextView
                val topUserInfoIv = holder.getView(R.id.topUserInfoIv) as ImageView
                // The blind date flag alone picks between the two header icons.
                topUserInfoIv.setImageResource(
                    if (predestinedMember.isShowBlindDateTag) R.mipmap.icon_home_want_blind
                    else R.mipmap.icon_home_blind_understand
                )
                // The badge shows only when the decoration exists and isShow is 1. vipLevel 2 uses
                // the svip drawable and any other level the plain vip icon.
                predestinedMember.vipDecoration?.let {
                    if (it.isShow == 1) {
                        userVipIv.visibility = View.VISIBLE
                        val i = if (it.vipLevel == 2) R.drawable.svip else R.mipmap.icon_vip
                        GlideMediaUtil.loadIcon(mContext, i, userVipIv)
                    } else {
                        userVipIv.visibility = View.GONE
                    }
                } ?: run {
                    userVipIv.visibility = View.GONE
                }
                // Example: a matchPercentage of 85 gives 匹配度85%, where %% is a literal percent
                // sign. INVISIBLE keeps the label's space when there is no score.
                if (predestinedMember.matchPercentage > 0) {
                    matchScoreTv.visibility = View.VISIBLE
                    val s = String.format("匹配度%s%%", predestinedMember.matchPercentage)
                    matchScoreTv.text = s
                } else {
                    matchScoreTv.visibility = View.INVISIBLE
                }

                // Popularity wins over blind date: when both are set, only the popularity label
                // shows, and tapping it opens the popularity page.
                val isPopularity = predestinedMember.isPopularity == 1
                val isBlindDate = predestinedMember.isShowBlindDateTag && !isPopularity
                openPopularityTv.visibility = if (isPopularity) View.VISIBLE else View.GONE
                blindTagTv.visibility = if (isBlindDate) View.VISIBLE else View.GONE
                openPopularityTv.setOnClickListener {
                    ARouter.getInstance().build("/app/PopularityInfoActivity").navigation(mContext)
                }
                // The vip color is built before the text is assigned. A non-empty remark replaces
                // the nickname.
                tvNick
                    .setShowVipColor(predestinedMember.vipNicknameColor)
                    .build()

                if (!TextUtils.isEmpty(predestinedMember.remark)) {
                    tvNick.text = predestinedMember.remark
                } else {
                    tvNick.text = predestinedMember.nickname
                }

                // Operator icon per A/B group and state, matching the payload refresh path. State
                // 0 always shows the greet icon.
                when (ABTestUtils.getIsFriendsAb()) {
                    "a" -> {
                        when (state) {
                            0 -> {
                                //未聊天未问好
                                GlideUtil.loadIcon(mContext, R.mipmap.icon_home_greet, ivOperator)
                            }
                            1 -> {
                                // 未聊天
                                GlideUtil.loadIcon(mContext, R.mipmap.icon_v2_home_big_sayhi, ivOperator)
                            }
                            else -> {
                                //已经聊天了
                                GlideUtil.loadIcon(mContext, R.mipmap.icon_v2_home_big_chat, ivOperator)
                            }
                        }
                    }
                    "b" -> {
                        when (state) {
                            0 -> {
                                //未聊天未问好
                                GlideUtil.loadIcon(mContext, R.mipmap.icon_home_greet, ivOperator)
                            }
                            1 -> {
                                // 未聊天
                                GlideUtil.loadIcon(mContext, R.mipmap.icon_v6000_home_sayhi, ivOperator)
                            }
                            else -> {
                                //已经聊天了
                                GlideUtil.loadIcon(mContext, R.mipmap.icon_v2_home_big_chat, ivOperator)
                            }
                        }
                    }
                    else -> {
                        if (predestinedMember.isShowBlindDateTag) {
                            when (state) {
                                0 -> {
                                    //未聊天未问好
                                    GlideUtil.loadIcon(mContext, R.mipmap.icon_home_greet, ivOperator)
                                }
                                1 -> {
                                    // 未聊天
                                    GlideUtil.loadIcon(mContext, R.mipmap.icon_home_sayhi_v7800, ivOperator)
                                }
                                else -> {
                                    //已经聊天了
                                    GlideUtil.loadIcon(mContext, R.mipmap.icon_home_chat_v7800, ivOperator)
                                }
                            }
                        } else {
                            when (state) {
                                0 -> {
                                    //未聊天未问好
                                    GlideUtil.loadIcon(mContext, R.mipmap.icon_home_greet, ivOperator)
                                }
                                1 -> {
                                    // 未聊天
                                    GlideUtil.loadIcon(mContext, R.mipmap.icon_home_sayhi_v7800, ivOperator)
                                }
                                else -> {
                                    //已经聊天了
                                    GlideUtil.loadIcon(mContext, R.mipmap.icon_home_chat_v7800, ivOperator)
                                }
                            }
                        }

                    }
                }
                // Uses the position captured at bind time, which can be stale if items move
                // without a rebind.
                ivCover.setOnClickListener {
                    onMyClickClubberListener?.onClickFriendAvatar(it, position)
                }
                // The user's own card hides the icon but keeps its space.
                ivOperator.visibility =
                    if (TextUtils.equals(UserConfig.getInstance().uid, predestinedMember.uid))
                        View.INVISIBLE
                    else View.VISIBLE
                // Disabling the view for 800 ms ignores repeat taps. Blind date members go
                // straight to their profile. Everyone else triggers a chat tips request, whose
                // consumer holds this bind's member, position and icon.
                ivOperator.setOnClickListener {
                    it.isEnabled = false
                    it.postDelayed({
                        it.isEnabled = true
                    }, 800)
                    //盲盒
                    if (predestinedMember.isShowBlindDateTag) {
                        ActivityConTroller.toUserDetail(mContext,predestinedMember.uid)
                    } else {
                        val activity = mContext
                        fetchChatInfo(
                            predestinedMember,
                            ChatInfoConsumer(
                                predestinedMember,
                                this,
                                position,
                                ivOperator,
                                activity
                            )
                        )
                    }
                }

                // The age part is always present, so the info line is shown in practice.
                val infoSsb = getInfoSsb(predestinedMember)

                if (TextUtils.isEmpty(infoSsb)) {
                    tvInfo.visibility = View.GONE
                } else {
                    tvInfo.setText(infoSsb)
                    tvInfo.visibility = View.VISIBLE
                }
                // Loads the avatar with a default head image as the placeholder.
                GlideUtil.loadIcon(mContext, predestinedMember.avatar, ivCover, R.mipmap.ic_home_default_head_new)

                val listTagStr = ArrayList<String>()
                if (predestinedMember.isCommonCity == 1) {
                    listTagStr.add("同乡")
                }
                if (predestinedMember.isSoldier == 1) {
                    listTagStr.add("战友")
                }
                if (predestinedMember.isEducatedYouth == 1) {
                    listTagStr.add("知青")
                }

                // Because && binds tighter than ||, the badge shows when (avatarStatus is non-null
                // with type > 0) or recentGid > 0. Type 1 shows the red 直播中 badge. Otherwise
                // recentGid > 0 shows the purple 群聊中 badge. A positive type other than 1 with no
                // group leaves the badge visible with no background and no text.
                if (predestinedMember.avatarStatus != null && predestinedMember.avatarStatus.type > 0 || predestinedMember.recentGid > 0) {
                    realAuthIv.visibility = View.GONE
                    GlideMediaUtil.loadIcon(
                        mContext,
                        R.drawable.douflow_live_anim,
                        holder.getView(R.id.avatarStatusAnimIv) as ImageView
                    )
                    (holder.getView(R.id.avatarStatusCl) as ViewGroup).visibility = View.VISIBLE
                    onlineTimeTv.visibility = View.GONE
                    if (predestinedMember.avatarStatus?.type == 1) {
                        (holder.getView(R.id.avatarStatusCl) as ViewGroup).setBackgroundResource(R.drawable.shape_99ff215d)
                        (holder.getView(R.id.avatarStatusTv) as TextView).setText("直播中")
                    } else {
                        (holder.getView(R.id.avatarStatusCl) as ViewGroup).setBackgroundResource(0)
                        (holder.getView(R.id.avatarStatusTv) as TextView).setText("")
                        if (predestinedMember.recentGid > 0) {
                            (holder.getView(R.id.avatarStatusCl) as ViewGroup).setBackgroundResource(R.drawable.shape_997c63fb)
                            (holder.getView(R.id.avatarStatusTv) as TextView).setText("群聊中")
                        }
                    }
                } else {
                    (holder.getView(R.id.avatarStatusCl) as ViewGroup).visibility = View.GONE
                    // Without a live or group badge, online status beats the last-wake text.
                    // Example: onlineStatus 0 with lastWakeTxt "1小时前" shows that text on a dark
                    // background. With neither, the label is hidden. realAuthIv is changed only in
                    // the branches that show a label, so in the last case it keeps its previous
                    // visibility.
                    if (predestinedMember.onlineStatus > 0 || !TextUtils.isEmpty(predestinedMember.lastWakeTxt)) {
                        realAuthIv.visibility = View.GONE
                        onlineTimeTv.visibility = View.VISIBLE
                        if (predestinedMember.onlineStatus > 0) {
                            //在线
                            onlineTimeTv.setBackgroundResource(R.drawable.shape_990fd716)
                            onlineTimeTv.setText("在线")
                        } else if (!TextUtils.isEmpty(predestinedMember.lastWakeTxt)) {
                            onlineTimeTv.setBackgroundResource(R.drawable.shape_99000000)
                            onlineTimeTv.setText(predestinedMember.lastWakeTxt)
                        }
                    } else {
                        onlineTimeTv.visibility = View.GONE
                    }
                }
            }
        }
    }


    /**
     * Inner, so it can reach mContext, mHeaderViews and showFirstGreetDialog. It handles the chat
     * tips response for one tapped card.
     */
    private inner class ChatInfoConsumer(
        val predestinedMember: PredestinedMember,
        val adapter: FindFriendImageV2Adapter,
        val position: Int,
        val ivOperator: ImageView,
        val activity: Context?
    ) :
        JsonConsumer<FriendlyBean>(activity) {
        /**
         * A null response or chatMap does nothing. With zero unread messages and a maximum above
         * zero, the chat opens, the first greet dialog may appear, and the icon switches to chat.
         * Any other case also switches the icon to chat and then shows the server prompt, or one
         * of two limit dialogs depending on whether the member is new.
         */
        override fun onSuccess(t: FriendlyBean?) {

            //查看私聊次数以及最大次数，已经超出，就可以开启私聊功能了
            t?.chatMap?.apply {
                if (unReadMsgCount == 0 && unReadMsgCount < this.maxUnReadMsgCount) {
                    if (predestinedMember.isFirstGreet == 1) {

                        showFirstGreetDialog()
                    }
                    // The header count is added back so the chat screen gets the adapter position
                    // rather than the data index.
                    ActivityConTroller.toChat(
                        activity,
                        predestinedMember.uid,
                        position+mHeaderViews.size,
                        "findFriend", true
                    )

                    when (ABTestUtils.getIsFriendsAb()) {
                        "a" -> {
//                            完成问好动画，改成已经聊天了
                            GlideUtil.loadIcon(mContext, R.mipmap.icon_v2_home_big_chat, ivOperator)
                        }
                        "b" -> {
//                            完成问好动画，改成私聊
                            GlideUtil.loadIcon(mContext, R.mipmap.icon_v2_home_big_chat, ivOperator)
                        }
                        else -> {
//                            完成问好动画，改成私聊
                            GlideUtil.loadIcon(mContext, R.mipmap.icon_home_chat_v7800, ivOperator)
                        }
                    }

                } else {
                    //超出次数
                    GlideUtil.loadIcon(mContext, R.mipmap.icon_home_chat_v7800, ivOperator)
                    // A non-empty server prompt takes priority over the local limit dialogs and is
                    // shown with a single close button.
                    if (!TextUtils.isEmpty(t.prompt)) {
                        ADialog.newBuilder()
                            .with(mContext).layoutId(R.layout.dialog_membership_centeropen)
                            .viewText(R.id.tvContent, t.prompt)
                            .width(0.7f)
                            .viewText(R.id.tvSure, "关闭")
                            .viewOnClickDismissListener(R.id.tvSure, null)
                            .create().show()
                    } else {
                        //超出，提醒开启私聊，需要区分是否是新人,新人开启 问好功能
                        if (predestinedMember.isNew <= 0) { // 老人开启私聊
                            maxUnReadPrivateMessage(t.total, t.maxNum)

                        } else { //新人开启问好
                            maxUnReadFirstGreet(t.maxNum)
                        }

                    }
                }

            }
        }

        /**
         * Example: total 5 with maxCount 3 switches to the longer text and the purchase button
         * label. total 2 with maxCount 3 keeps 开启. Both templates receive total and a highlighted
         * HTML fragment. The short template has one %s, so String.format ignores the extra
         * argument. Either button opens the same purchase screen, and only the analytics event
         * differs.
         */
        private fun maxUnReadPrivateMessage(
            total: Int,
            maxCount: Int
        ) {
            LogUtil.d("total=$total,maxCount=$maxCount")
            var tips = "您已经私聊过了%s位异性，开启私聊可继续与其他人聊天？"
            var rightTips = "开启"
            if (total > maxCount) {
                tips = "您已经私聊过了%s位异性，开启私聊可继续与其他人聊天%s，是否开启？"
                rightTips = "购买充值"

            }
            MobAgentUtils.addAgent(
                mContext,
                "xqd_show_openprivatechat_card"
            )
            ADialog.newBuilder()
                .with(mContext).layoutId(R.layout.dialog_chat_operator)
                .width(0.8f)
                .viewText(R.id.tvTitle, "开启私聊")
                .viewText(
                    R.id.tvContent, String.format(
                        tips, total,
                        String.format("<font color='#FF7A72'><big>%s</big></font>", "每消耗一个常用语2魂值")
                    )
                )
                .viewText(R.id.tvLeft, "暂不开启")
                .viewText(R.id.tvRight, rightTips)
                .viewOnClickDismissListener(
                    R.id.tvLeft
                ) { v, dialog1 ->
                    MobAgentUtils.addAgent(mContext, "xqd_close_openprivatechat_card")
                }
                .viewOnClickDismissListener(
                    R.id.tvRight
                ) { v, dialog1 ->
                    ActivityConTroller.toHippoBuyActivity(
                        mContext,
                        MobAgentUtils.NEW_COMER_OPEN_PRIVATE
                    )
                    MobAgentUtils.addAgent(mContext, "xqd_open_openprivatechat_card")
                    MobAgentUtils.addAgent(
                        mContext,
                        if (rightTips == "开启") "xqd_deduct_openprivatechat_card" else "xqd_purchase_openprivatechat_card"
                    )
                }
                .create().show()
        }

        /**
         * Tells a new member that their daily free greets, max per day, are used up, and offers to
         * open profile completion.
         */
        private fun maxUnReadFirstGreet(max: Int) {

            ADialog.newBuilder()
                .with(mContext).layoutId(R.layout.dialog_ambassador_save)
                .viewText(R.id.tvTitle, "温馨提示")
                .viewText(
                    R.id.tvContent,
                    String.format("您每天免费问好%s人，请明日再来。\n完善本人头像可大大提升问好成功率哦~", max)
                )
                .viewText(R.id.tvSure, "前往设置")
                .viewText(R.id.tvCancel, "关闭")
                .viewOnClickDismissListener(
                    R.id.tvSure
                ) { v, dialog12 ->
                    ARouter.getInstance().build("/app/CompleteInfoActivity")
                        .withTransition(0, 0).navigation(mContext)
                }
                .viewOnClickDismissListener(R.id.tvCancel, null)
                .create().show()
        }

    }

    //连接接口
    fun fetchChatInfo(
        predestinedMember: PredestinedMember,
        jsonConsumer: JsonConsumer<FriendlyBean>
    ) {

        // The request runs on the io scheduler and the result arrives on the main thread for the
        // consumer. Popularity members are queried with type 3 and everyone else with 1. Errors
        // are only logged, so a failed request changes nothing on screen apart from the icon
        // re-enabling after its 800 ms delay.
        RetrofitManager.getRetrofit()
            .create(IChatApi::class.java)
            .userChatTipsCheck(predestinedMember.uid, if (predestinedMember.isPopularity == 1) 3 else 1)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(jsonConsumer, { throwable -> LogUtil.d(throwable.message) })
    }


    /**
     * 首次问好后提示设置本人头像
     */
    fun showFirstGreetDialog() {
        // Shown from ChatInfoConsumer before the chat opens, when the member is flagged as a first
        // greet. The confirm button opens profile completion, and cancel just dismisses.
        ADialog.newBuilder()
            .with(mContext).width(0.8f).with(mContext).layoutId(R.layout.dialog_ambassador_save)
            .viewText(R.id.tvTitle, "温馨提示")
            .viewText(
                R.id.tvContent,
                "恭喜您首次完成问好！好看的真实本人头像会大大提高您的交友成功率哦！快去设置本人头像吧。"
            )
            .viewText(R.id.tvSure, "前往设置")
            .viewText(R.id.tvCancel, "取消")
            .viewOnClickDismissListener(
                R.id.tvSure
            ) { v, dialog12 ->
                ARouter.getInstance().build("/app/CompleteInfoActivity")
                    .withTransition(0, 0).navigation(mContext)
            }
            .viewOnClickDismissListener(R.id.tvCancel, null)
            .create().show()
    }

    /**
     * Passing null removes the listener, after which avatar taps do nothing.
     */
    fun setOnClickClubberListener(listener: OnClickClubberListener?) {
        onMyClickClubberListener = listener
    }

    /**
     * getLayoutId and getItemViewType compare against these ids, and any other type falls through
     * to the member card layout. The last two are public so code outside the adapter can refer to
     * them.
     */
    companion object {
        private const val TYPE_OPERATION = 200
        private const val TYPE_BIG_HOME_LIVE = 201
        const val TYPE_MORE_FRIENDS = 203
        const val TYPE_SVIP_INTRO = 204
    }
}
