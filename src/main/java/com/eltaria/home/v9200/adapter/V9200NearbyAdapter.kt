/*
 * Runs a nearby-users list with three row kinds: user cards, a recommended island group row (a
 * data item that is a List), and an end-of-results prompt shown for the string "TryOtherFilter".
 * getItemViewType picks the kind, getLayoutId maps it to a layout, and onBindItemHolder sends it
 * to the matching bind method. User-card item views are tracked in views and checked on attach and
 * whenever scrolling stops; a card whose top edge is visible is reported once per model and handed
 * to the view model's unrecommend. Separately, each attached card starts a 5-second timer through
 * mHandler that records a visitor unless the card is detached first. setViewModel must be called
 * before greeting or unrecommend calls do anything, since both go through a nullable viewModel.
 */
package com.eltaria.home.v9200.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Rect
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.util.Pair
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.eltaria.ActivityConTroller
import com.eltaria.R
import com.eltaria.base.common.MobAgentUtils
import com.eltaria.base.common.RecAgentUtils
import com.eltaria.base.common.sp.UserConfig
import com.eltaria.bean.IslandBean
import com.eltaria.bean.PictureBean
import com.eltaria.bean.PredestinedMember
import com.eltaria.bean.UserInfoDetailValueBean
import com.eltaria.broadcast.BroadcastManager
import com.eltaria.home.adapter.NearByImageAdapter
import com.eltaria.home.datasource.MainViewModel
import com.eltaria.island.datasource.IIslandApi
import com.eltaria.net.RetrofitManager
import com.eltaria.net.glide.GlideMediaUtil
import com.eltaria.net.glide.GlideUtil
import com.eltaria.util.UserVisitorUtil
import com.eltaria.widget.UserHeaderView
import com.eltaria.widget.recyclerview.CenterLayoutManager
import com.eltaria.widget.recyclerview.ListBaseAdapter
import com.eltaria.widget.recyclerview.SuperViewHolder
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.ArrayList
import java.util.HashSet
import java.util.concurrent.ConcurrentHashMap

class V9200NearbyAdapter(context: Context) : ListBaseAdapter<Any>(context) {

    companion object {
        /**
         * Payload passed to notifyItemChanged so that a partial rebind only redraws the greet/chat
         * button of a user card.
         */
        const val REFRESH_OPERATOR_TAG = "REFRESH_OPERATOR_TAG"
        /**
         * Custom view types, returned in place of base type 0 for data items that are a List or
         * the "TryOtherFilter" marker string.
         */
        private const val TYPE_RECOMMEND_GROUP = 101
        private const val TYPE_TRY_OTHER_FILTER = 103
    }

    /**
     * Invoked when the end-of-results row is tapped.
     */
    interface OnFilterListener {
        fun onClickFilter()
    }

    /**
     * True while the list is being dragged or is settling; exposure checks run only when it turns
     * back to idle.
     */
    private var isScrolling = false
    private var recyclerView: RecyclerView? = null
    private val rvLocation = IntArray(2)
    /**
     * Time in milliseconds when each uid's card was first attached in the current visit, removed
     * again on detach; used to decide whether the visitor timer is cancelled.
     */
    private val recTimeHashMap = ConcurrentHashMap<String, Long>()
    /**
     * Uids whose 5-second visitor record has already fired, so later attaches schedule no new
     * timer for them.
     */
    private val exposureUidSet = HashSet<String>()
    /**
     * Models already reported as exposed; checkView skips any model in this list, so each model is
     * reported at most once (matched by equals).
     */
    private val unrecommendList: MutableList<Any> = ArrayList()
    /**
     * Item views of user cards that are currently attached, scanned by checkAllViews; cleared when
     * the data is replaced.
     */
    private val views: MutableList<View> = ArrayList()
    private var viewModel: MainViewModel? = null
    private var filterListener: OnFilterListener? = null

    /**
     * Uses the no-argument Handler constructor, so it runs on the looper of the thread that
     * creates the adapter.
     */
    private val mHandler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            val id = msg.data.getInt("visitorId")
            // Message what is the negated uid, set in onViewAttachedToWindow; for uid 1234 the
            // what is -1234 and the bundle holds 1234, so the two match.
            if (msg.what == id * -1) { //取反
                exposureUidSet.add(id.toString())
                UserVisitorUtil.addUserVisitor(mContext, id.toString(), 13)
                MobAgentUtils.addAgent(mContext, "xqd_show_homepage_user_datacard_fourseconds")
            }
        }
    }

    /**
     * When scrolling stops, all attached cards are checked again, because a card partly clipped at
     * attach time may now be fully in view.
     */
    private val scrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)
            isScrolling = newState != RecyclerView.SCROLL_STATE_IDLE
            if (!isScrolling && !views.isEmpty()) {
                checkAllViews()
            }
        }
    }

    override fun onAttachedToRecyclerView(rv: RecyclerView) {
        super.onAttachedToRecyclerView(rv)
        recyclerView = rv
        // Posted so the window location is read after the RecyclerView has been laid out.
        rv.post { rv.getLocationInWindow(rvLocation) }
        rv.addOnScrollListener(scrollListener)
    }

    /**
     * Partial-update path: the base class binds first, and the operator button is redrawn only
     * when a payload is present.
     */
    public override fun onBindItemHolder(
        holder: SuperViewHolder,
        position: Int,
        payloads: MutableList<Any>,
    ) {
        super.onBindItemHolder(holder, position, payloads)
        // An empty payload list means a full bind, which needs no extra work here.
        if (payloads.isEmpty()) return
        if (REFRESH_OPERATOR_TAG == payloads[0] as String && mDataList[position] is PredestinedMember) {
            var operatorIv: ImageView? = null
            operatorIv = holder.getView(R.id.operatorIv) as ImageView?
            if (operatorIv == null) {
                operatorIv = holder.itemView.findViewById(R.id.operatorIv)
            }
            operatorIv?.also { iv ->
                val item = mDataList[position] as PredestinedMember
                val state = getState(item)
                // Same icon rule as bindUserCard: state 1 shows the say-hi icon, state 2 the chat
                // icon.
                if (state == 0 || state == 1) {
                    iv.setImageResource(R.mipmap.icon_home_sayhi_v7800)
                } else {
                    iv.setImageResource(R.mipmap.icon_home_chat_v7800)
                }
                // The button is hidden on the signed-in user's own card.
                iv.visibility = if (TextUtils.equals(UserConfig.getInstance().uid, item.uid)) View.GONE else View.VISIBLE
            }
        }
    }

    /**
     * Re-runs the exposure check for every attached user card.
     */
    fun checkAllViews() {
        for (itemView in views) {
            checkView(itemView)
        }
    }

    /**
     * Does nothing until the adapter is attached to a RecyclerView, or for views without a tag.
     * Only bindUserCard sets a tag.
     */
    private fun checkView(iv: View) {
        if (recyclerView == null) return
        val model = iv.tag ?: return
        if (!unrecommendList.contains(model)) {
            actionCheckView(iv, model)
        }
    }

    /**
     * The check is posted so it runs after layout, once the view's visible rectangle is final.
     */
    private fun actionCheckView(iv: View, model: Any) {
        iv.removeCallbacks(null)
        iv.post {
            val rc = Rect()
            iv.getLocalVisibleRect(rc)
            // The tag comparison drops the check if the view was rebound to another item before
            // the posted block ran. A local visible rect with top 0 means the card's top edge is
            // not clipped.
            if (model === iv.tag && rc.top == 0) {
                // Marks the model before reporting so later checks skip it.
                unrecommendList.add(model)
                val item = model as PredestinedMember
                MobAgentUtils.addAgent(mContext,
                    3,
                    "xqd_home_usercard_exposure",
                    Pair("uid", item.uid),
                    Pair("pagename", "附近"))

                MobAgentUtils.addAgent(mContext,
                    3,
                    "xqd_show_newuserpage_userrecommend_card",
                    Pair("uid", item.uid),
                    Pair("pagename", "附近"),
                    Pair("switchstate", "小图"))

                BroadcastManager
                    .newBuilder(mContext, ".friend.expose.user")
                    .withString("uid", item.uid)
                    .sendBroadCast()
                RecAgentUtils.pushFriendDatagrandBhv(1, item.uid, "")

                // Sends the exposed uid to the view model; this is skipped when no view model has
                // been set.
                viewModel?.unrecommend(mContext, item.uid, 3)
            }
        }
    }

    /**
     * Only user cards carry a tag, so group and filter rows are neither tracked nor timed.
     */
    override fun onViewAttachedToWindow(holder: SuperViewHolder) {
        super.onViewAttachedToWindow(holder)
        if (holder.itemView.tag == null) return
        val itemView = holder.itemView
        checkView(itemView)
        // Kept so that checkAllViews can check this card again when scrolling stops.
        views.add(itemView)
        val item = holder.itemView.tag as PredestinedMember
        if (!exposureUidSet.contains(item.uid)) {
            // Keeps the earliest attach time if the card is attached again before a detach clears
            // the entry.
            if (!recTimeHashMap.containsKey(item.uid)) {
                recTimeHashMap[item.uid] = System.currentTimeMillis()
            }
            val msg = Message()
            val bundle = Bundle()
            bundle.putInt("visitorId", item.uid.toInt())
            // uid.toInt() requires a decimal integer uid. The negated uid is the message what, so
            // each uid has its own removable timer.
            msg.what = item.uid.toInt() * -1
            msg.data = bundle
            // Fires after 5000 ms unless onViewDetachedFromWindow removes it first.
            mHandler.sendMessageDelayed(msg, 5000)
        }
    }

    /**
     * Stops tracking the card and cancels its visitor timer if it was on screen for less than 5
     * seconds.
     */
    override fun onViewDetachedFromWindow(holder: SuperViewHolder) {
        if (holder.itemView.tag == null) return
        views.remove(holder.itemView)
        val item = holder.itemView.tag as PredestinedMember
        val uid = item.uid
        val nowTime = System.currentTimeMillis()
        val firstTime: Long
        // Without a recorded attach time there is no timer to judge, so the method only calls
        // super and returns.
        if (recTimeHashMap.containsKey(uid)) {
            firstTime = recTimeHashMap[uid]!!
            recTimeHashMap.remove(uid)
        } else {
            super.onViewDetachedFromWindow(holder)
            return
        }
        // Example: attached at t=0 and detached at t=3200 ms gives 3.2 < 5, so the -uid message is
        // removed. Detaching at t=6000 ms is too late to cancel, because the message already fired
        // at 5000 ms.
        if ((nowTime - firstTime) / 1000f < 5f) //展示不足5s则取消访客记录
            mHandler.removeMessages(item.uid.toInt() * -1)
        super.onViewDetachedFromWindow(holder)
    }

    /**
     * Only base type 0 (an ordinary data item) is refined further. Other base types, such as
     * headers, pass through unchanged.
     */
    override fun getItemViewType(position: Int): Int {
        val itemViewType = super.getItemViewType(position)
        if (itemViewType == 0) {
            // The adapter position is shifted by the header count to index into the data list.
            // With 1 header, position 3 reads mDataList[2].
            val item = mDataList[position - mHeaderViews.size]
            if (item is String && item == "TryOtherFilter") return TYPE_TRY_OTHER_FILTER
            if (item is List<*>) return TYPE_RECOMMEND_GROUP
        }
        return itemViewType
    }

    /**
     * Every type other than the two custom ones uses the user-card layout.
     */
    public override fun getLayoutId(type: Int): Int {
        return when (type) {
            TYPE_RECOMMEND_GROUP -> R.layout.layout_item_v9200_nearby_group
            TYPE_TRY_OTHER_FILTER -> R.layout.layout_filter_clubber
            else -> R.layout.layout_item_v9200_nearby
        }
    }

    fun setOnFilterListener(listener: OnFilterListener) {
        this.filterListener = listener
    }

    @SuppressLint("SetTextI18n")
    public override fun onBindItemHolder(holder: SuperViewHolder, position: Int) {
        // Dispatches on the view type already chosen by getItemViewType.
        when (holder.itemViewType) {
            TYPE_RECOMMEND_GROUP -> bindRecommendGroup(holder, position)
            TYPE_TRY_OTHER_FILTER -> bindTryOtherFilter(holder)
            else -> bindUserCard(holder, position)
        }
    }

    /**
     * Binds an island card from the first IslandBean in the list item. The row is left unbound if
     * the item is not a List or holds no IslandBean.
     */
    private fun bindRecommendGroup(holder: SuperViewHolder, position: Int) {
        val item = mDataList[position] as? List<*> ?: return
        val bean = item.filterIsInstance<IslandBean>().firstOrNull() ?: return
        
        val cover = holder.getView(R.id.ivCover) as ImageView
        val tvName = holder.getView(R.id.tv_name) as TextView
        val tvInfo = holder.getView(R.id.tv_info) as TextView
        val tvIntro = holder.getView(R.id.newProfileTv) as TextView
        val tvOperator = holder.getView(R.id.operatorTv) as TextView
        
        GlideUtil.loadImage(mContext, bean.avatar, cover, R.mipmap.default_icon)
        tvName.text = bean.name
        // Shows the hot post when one exists and falls back to the introduction otherwise.
        tvIntro.text = if (TextUtils.isEmpty(bean.hotPost)) bean.introduction else bean.hotPost
        tvInfo.text = buildTagValue(bean)
        
        // Tapping the cover behaves exactly like tapping the operator button.
        cover.setOnClickListener { tvOperator.performClick() }
        
        tvOperator.setOnClickListener {
            MobAgentUtils.addAgent(mContext, "xqd_newhome_nearbyjqz_click")
            // A member (isJoin == 1) goes straight to the detail page. Otherwise a join request is
            // sent first, and the detail page opens only if it succeeds.
            if (bean.isJoin == 1) {
                // 进入详情页
                ARouter.getInstance().build("/app/IslandDetailActivity")
                    .withString("GID", bean.gid)
                    .withInt("TAB_INDEX", 0)
                    .navigation(mContext)
            } else {
                // 申请加入
                val retrofit = RetrofitManager.getRetrofit().create(IIslandApi::class.java)
                // The request runs on the io scheduler and its result is handled on the main
                // thread. A failure only prints the stack trace, with no navigation.
                retrofit.joinIsland(bean.gid, "")
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        // 加入成功后进入详情页
                        ARouter.getInstance().build("/app/IslandDetailActivity")
                            .withString("GID", bean.gid)
                            .withInt("TAB_INDEX", 0)
                            .navigation(mContext)
                    }, { throwable ->
                        throwable.printStackTrace()
                    })
            }
        }
    }

    /**
     * Joins recommendTags with " · ": ["a","b","c"] becomes "a · b · c". Null or empty tags give
     * "".
     */
    private fun buildTagValue(bean: IslandBean): String {
        val sb = StringBuilder()
        bean.recommendTags?.forEachIndexed { index, tag ->
            if (index > 0) sb.append(" · ")
            sb.append(tag)
        }
        return sb.toString()
    }

    /**
     * Binds a user card and stores the item as the view tag, which the attach, detach and exposure
     * logic later read back.
     */
    private fun bindUserCard(holder: SuperViewHolder, position: Int) {
        val item = mDataList[position] as? PredestinedMember ?: return
        val cover = holder.getView(R.id.ivCover) as UserHeaderView
        val isSelf = TextUtils.equals(UserConfig.getInstance().uid, item.uid)
        holder.itemView.tag = item
        
        cover.with()
            .setAvatar(item.avatar)
            .setUid(item.uid)
            .setDecoration(item.avatarDecoration)
            .setAvatarStatus(item.avatarStatus)
            .setShowDefaultDecoration(true)
            .build()

        val tvName = holder.getView(R.id.tv_name) as TextView
        tvName.text = item.nickname
        val tvInfo = holder.getView(R.id.tv_info) as TextView
        tvInfo.text = getInfoSsb(item)
        
        val newProfileTv = holder.getView(R.id.newProfileTv) as TextView
        newProfileTv.text = getCitySsb(item)
        // Hides the intro line when it is blank after trimming.
        newProfileTv.visibility = if (TextUtils.isEmpty(newProfileTv.text.toString().trim())) View.GONE else View.VISIBLE
        
        val userVipIv = holder.getView(R.id.userVipIv) as ImageView
        val vipInfo = item.vipDecoration
        if (vipInfo != null && vipInfo.isShow == 1) {
            userVipIv.visibility = View.VISIBLE
            // A vipLevel of 2 shows the svip drawable; any other level shows the regular vip icon.
            val vipResId = if (vipInfo.vipLevel == 2) R.drawable.svip else R.mipmap.icon_vip
            GlideMediaUtil.loadIcon(mContext, vipResId, userVipIv)
        } else {
            userVipIv.visibility = View.GONE
        }
        
        val realAuthIv = holder.getView(R.id.realAuthIv) as ImageView
        realAuthIv.visibility = if (item.dataRealNameAuth == 1) View.VISIBLE else View.GONE

        val cl_info = holder.getView(R.id.clInfo) as ViewGroup
        val llSmall = holder.getView(R.id.llSmall) as ViewGroup
        val rvSmall = holder.getView(R.id.rv_small) as RecyclerView
        
        // The photo strip is shown only when the member has more than one photo.
        if (item.photoWall.size > 1) {
            llSmall.visibility = View.VISIBLE
            rvSmall.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            // The layout manager and adapter are created once per RecyclerView and reused on later
            // binds; only the data is replaced.
            if (rvSmall.layoutManager !is CenterLayoutManager) {
                rvSmall.layoutManager = CenterLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false)
            }
            if (rvSmall.adapter !is NearByImageAdapter) {
                rvSmall.adapter = NearByImageAdapter(mContext)
            }
            // The user's own card shows its first photos unfiltered, at most 3.
            if(UserConfig.getInstance().uid == item.uid) {
                try { (rvSmall.adapter as NearByImageAdapter).setDataList(item.photoWall.subList(0, Math.min(item.photoWall.size, 3))) } 
                catch (e:Exception){ (rvSmall.adapter as NearByImageAdapter).setDataList(item.photoWall) }
            } else {
                // For other users, photos whose URL contains "forbidden" are dropped before taking
                // the first 3. With 5 photos of which 2 are dropped, 3 remain and all 3 are shown.
                val list = ArrayList<PictureBean>()
                for(i in item.photoWall.indices){
                    if(!item.photoWall[i].photoUrl.contains("forbidden")){ list.add(item.photoWall[i]) }
                }
                try { (rvSmall.adapter as NearByImageAdapter).setDataList(list.subList(0, Math.min(list.size, 3))) } 
                catch (e:Exception){ (rvSmall.adapter as NearByImageAdapter).setDataList(list) }
            }
        } else {
            llSmall.visibility = View.GONE
        }
        
        val operatorIv = holder.getView(R.id.operatorIv) as ImageView
        // No greet/chat button on the user's own card.
        if(isSelf) {
            operatorIv.visibility = View.GONE
        } else {
            operatorIv.visibility = View.VISIBLE
            val state = getState(item)
            // getState returns 1 or 2: state 1 shows the say-hi icon, state 2 the chat icon.
            operatorIv.setImageResource(if (state == 0 || state == 1) R.mipmap.icon_home_sayhi_v7800 else R.mipmap.icon_home_chat_v7800)
            operatorIv.setOnClickListener {
                handleGreetOrChat(item, position)
            }
        }
        
        // Tapping anywhere on the card opens the user's profile.
        val clRoot = holder.getView(R.id.userCardCl) as ConstraintLayout
        clRoot.setOnClickListener {
            onUserClick(item, position)
        }
    }

    /**
     * Builds the info line as age, distance and, when online, "在线", joined by thin-spaced dots.
     * Age 25 at distance 2.4 gives "25岁 · 3公里内"; distance 5.26 gives "5.3KM".
     */
    private fun getInfoSsb(item: PredestinedMember): CharSequence {
        val ssb = SpannableStringBuilder()
        ssb.append(String.format("%s岁", item.age.toString()))
        // The age text is always there, so the separator is always appended.
        if (!TextUtils.isEmpty(ssb)) ssb.append("\u2009·\u2009")
        // Distances under 3 are shown as "3公里内" instead of a number.
        val distanceStr = if (item.distance < 3) "3公里内" else String.format("%.1fKM", item.distance)
        ssb.append(distanceStr)
        if (item.onlineStatus == 1) {
            ssb.append("\u2009·\u2009").append("在线")
        }
        return ssb
    }

    /**
     * The intro line shows the member's introduction text as it is.
     */
    private fun getCitySsb(item: PredestinedMember): CharSequence {
        return item.introduction
    }

    /**
     * New members with no welcome yet (isNew > 0, isWelcome <= 0) are state 1. Everyone else is
     * state 2 if already greeted and state 1 if not.
     */
    private fun getState(item: PredestinedMember): Int {
        return if (item.isNew > 0 && item.isWelcome <= 0) {
            1
        } else {
            if (item.isGreet > 0) 2 else 1
        }
    }

    /**
     * The row is left unbound when the layout has no tvContent view.
     */
    private fun bindTryOtherFilter(holder: SuperViewHolder) {
        val tvContent = holder.getView(R.id.tvContent) as TextView? ?: return
        tvContent.text = "已展示所有筛选结果"
        tvContent.setOnClickListener {
            filterListener?.onClickFilter()
        }
    }

    /**
     * In state 1 the method greets first, then opens the chat. In state 2 it opens the chat at
     * once.
     */
    private fun handleGreetOrChat(item: PredestinedMember, position: Int) {
        MobAgentUtils.addAgent(mContext, "xqd_newhome_nearbdzh_click")
        val state = getState(item)
        if (state == 0 || state == 1) {
            viewModel?.greet(mContext, item.uid, item.nickname, position, "首页附近用户问好", true)
            // Marks the member as greeted and redraws only the button through the payload. A
            // member still in the new-and-unwelcomed case keeps state 1 and the say-hi icon.
            item.isGreet = 1
            notifyItemChanged(position, REFRESH_OPERATOR_TAG)
            // The chat opens 500 ms after the greet request is made. The Handler is created on the
            // calling thread's looper.
            Handler().postDelayed({
                ActivityConTroller.toChatUser(mContext, item.uid, item.nickname, if (item.isPopularity == 1) "人气卡" else "")
            }, 500)
        } else {
            ActivityConTroller.toChatUser(mContext, item.uid, item.nickname, if (item.isPopularity == 1) "人气卡" else "")
        }
    }

    /**
     * Logs the click events, then opens the profile page with tabs hidden.
     */
    private fun onUserClick(item: PredestinedMember, position: Int) {
        MobAgentUtils.addAgent(mContext, "xqd_newhome_nearbyjgrzy_click")
        MobAgentUtils.addAgent(mContext, "xqd_click_newuserpage_userrecommend_card", Pair("switchstate", "小图"), Pair("uid", item.uid))
        MobAgentUtils.addAgent(mContext, 3, "xqd_home_usercard_view", Pair("uid", item.uid))
        val bean = UserInfoDetailValueBean()
        bean.uid = item.uid
        bean.setShowTab(false)
        // The recent group is passed on only when the member has one.
        if (item.recentGroup != null) {
            bean.setRecentGroup(item.recentGroup)
        }
        ActivityConTroller.toUserInfoDetailActivity(mContext, bean, Pair("uid", item.uid), Pair("pagename", "同城"))
    }

    /**
     * Supplies the view model used for greeting and unrecommend calls. If it is null, those calls
     * are skipped.
     */
    fun setViewModel(viewModel: MainViewModel?) {
        this.viewModel = viewModel
    }

    /**
     * Clears the tracked views before the data is replaced, because their tags refer to the old
     * items.
     */
    override fun setDataList(list: MutableCollection<*>?) {
        views.clear()
        super.setDataList(list)
    }
}
