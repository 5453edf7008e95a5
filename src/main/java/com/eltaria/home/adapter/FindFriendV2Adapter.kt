/*
 * Binds a mixed home-feed list in which each row is a member card, a blind-date member card, an
 * operation or live banner, an ad slot, a popularity banner, a prompt row or an island group.
 * getItemViewType picks the row type from the data item's class or marker string, and getLayoutId
 * maps that type to a layout. Member cards store their bean in the item view's tag. Attach, detach
 * and the idle-scroll listener read that tag to report exposure once per bean and to run a
 * five-second dwell timer through mHandler. The greet button calls fetchChatInfo and then
 * sendFlower, and afterwards refreshes only the operator icon through the REFRESH_OPERATOR_TAG
 * payload.
 */
package com.eltaria.home.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.Rect
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.Html
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.util.Pair
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.tencent.api.IChatApi
import com.tencent.bean.FriendlyBean
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationDressUtil
import com.eltaria.ActivityConTroller
import com.eltaria.R
import com.eltaria.ad.AdGuideOpenVipView
import com.eltaria.ads.MGAdsManager
import com.eltaria.base.common.MobAgentUtils
import com.eltaria.base.common.RecAgentUtils
import com.eltaria.base.common.V2RecAgentUtils
import com.eltaria.base.common.sp.SpContants
import com.eltaria.base.common.sp.SpManager
import com.eltaria.base.common.sp.UserConfig
import com.eltaria.bean.BaseVipDecorationBean
import com.eltaria.bean.InterestingBean
import com.eltaria.bean.IslandBean
import com.eltaria.bean.PictureBean
import com.eltaria.bean.PredestinedMember
import com.eltaria.bean.UserInfoDetailValueBean
import com.eltaria.broadcast.BroadcastManager
import com.eltaria.common.widget.DramaView
import com.eltaria.ext.colorSpan
import com.eltaria.home.DatingMemberIntroCardView
import com.eltaria.home.bean.FriendOperationBean
import com.eltaria.home.bean.FriendsAdsBean
import com.eltaria.home.datasource.IMainApi
import com.eltaria.home.datasource.MainViewModel
import com.eltaria.island.widget.IslandMeetHeartUserView
import com.eltaria.island.widget.RecommendCommonIslandView
import com.eltaria.matchmaking.bean.BlindBean
import com.eltaria.net.RetrofitManager
import com.eltaria.net.consumer.JsonConsumer
import com.eltaria.net.glide.GlideMediaUtil
import com.eltaria.net.glide.GlideUtil
import com.eltaria.util.ABTestUtils
import com.eltaria.util.UserPopularityInfoUtils
import com.eltaria.util.UserVisitorUtil
import com.eltaria.util.log.LogUtil
import com.eltaria.util.span.SpanBean
import com.eltaria.util.span.SpanUtil
import com.eltaria.widget.MatchScoreTextView
import com.eltaria.widget.ViewFactory
import com.eltaria.widget.recyclerview.CenterLayoutManager
import com.eltaria.widget.recyclerview.ListBaseAdapter
import com.eltaria.widget.recyclerview.SuperViewHolder
import com.eltaria.widget.round.RoundRectImageView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.text.DecimalFormat
import java.util.concurrent.ConcurrentHashMap

/**
 * fromType selects the page context. Values 1 and 2 get their own analytics page names and every
 * other value a third. 1 also switches on recommendation tracking and unrecommend source 1, and 3
 * shows distance instead of province. 0 makes getState always report chat. listType is only copied
 * into mListType.
 */
open class FindFriendV2Adapter(context: Context, listType: String, val fromType: Int) : ListBaseAdapter<Any>(
    context
) {

    /**
     * Set in onAttachedToRecyclerView. checkView returns at once while it is null, so no exposure
     * is reported before the adapter is attached to a list.
     */
    private var recyclerView: RecyclerView? = null
    /**
     * True for any scroll state other than idle. Only scrollListener updates it.
     */
    private var isScrolling: Boolean = false
    private var rvHeight: Int = 0
    /**
     * Filled with the list's window position inside a post, so the value is read after the first
     * layout pass rather than before the list has been placed.
     */
    private val rvLocation = IntArray(2)
    /**
     * 165 dp converted to pixels by dp2px at construction. For example, at density 3.0 this is 495
     * px.
     */
    private val smallRvMinWidth: Int = dp2px(context, 165f)

    private var meetAvatarType: Int = 0

    /**
     * Receives taps on the promotion row and on member avatars. Every call site uses ?., so a null
     * listener makes those taps do nothing.
     */
    var onMyClickClubberListener: OnClickClubberListener? = null
    /**
     * Receives taps from the filter prompt rows. Null makes those buttons inert, for the same
     * reason.
     */
    var onMyFilterListener: OnFilterListener? = null


    /**
     * Beans already reported as exposed. checkView skips any tag found here, so each bean is
     * reported at most once. Nothing in this class removes entries, so the guard also survives
     * setDataList.
     */
    private val unrecommendList = mutableListOf<Any>()

    /**
     * Maps a uid to the time of its first attach. onViewDetachedFromWindow reads and removes the
     * entry to decide whether the pending five-second dwell message must be cancelled.
     */
    private val recTimeHashMap: MutableMap<String, Long> = ConcurrentHashMap<String, Long>()

    /**
     * Uids whose five-second dwell mHandler has already recorded. onViewAttachedToWindow schedules
     * no new timer for these uids.
     */
    private val exposureUidSet = HashSet<String?>()
    /**
     * Uids already sent to V2RecAgentUtils.trackExpose for the current data set. setDataList
     * clears it, so a refreshed list reports those users again.
     */
    private val v2ExposedUidSet = HashSet<String>()
    /**
     * Runs the delayed auto-close of the completion popularity banner. Each popularity bind calls
     * removeCallbacksAndMessages(null) on it first, so at most one close is pending at a time.
     */
    private var handler = Handler()

    private var mListType = "0"

    init {
        mListType = listType
    }

    var viewModel: MainViewModel? = null

    /**
     * Posts the check so it runs after the row is laid out. The row counts as exposed only if the
     * view still carries the same bean, meaning it was not rebound in the meantime, and its local
     * visible rect starts at top 0, meaning its top edge is not clipped. For example, a row half
     * scrolled off the top has a visible top above 0, so it is skipped until a later idle check
     * finds it fully in place.
     */
    private fun actionCheckView(view: View, tag: Any) {
        view.removeCallbacks(null)
        view.post {
            val bounds = Rect()
            view.getLocalVisibleRect(bounds)
            if (tag === view.tag && bounds.top == 0) {
                // The bean is recorded before any reporting, so later checkView calls for it stop
                // before posting another check.
                unrecommendList.add(tag)
                val bean = tag as PredestinedMember
                // The pagename label maps fromType 1 and 2 to their own values and any other value
                // to the third label. The next event repeats the same mapping and adds the list
                // switch state and the A/B page name.
                MobAgentUtils.addAgent(
                    mContext,
                    3,
                    "xqd_home_usercard_exposure",
                    *arrayOf(
                        Pair("uid", bean.uid),
                        Pair("pagename", when (fromType) { 1-> {
                            "推荐" }
                            2 -> {
                                "最新"
                            } else -> {
                                "同城"
                            }
                        })
                    )
                )
                MobAgentUtils.addAgent(
                    mContext,
                    3,
                    "xqd_show_newuserpage_userrecommend_card",
                    *arrayOf(
                        Pair("uid", bean.uid),
                        Pair("pagename", when (fromType) { 1 -> {
                            "推荐" }
                            2 -> {
                                "最新"
                            } else -> {
                                "同城"
                            }
                        }),
                        Pair("switchstate", "列表"),
                        Pair("type", ABTestUtils.getNewComerPageName()),
                    )
                )
                // Sends the exposed uid as a broadcast under this action name, for every page
                // type.
                BroadcastManager.newBuilder(mContext, ".friend.expose.user")
                    .withString("uid", bean.uid)
                    .sendBroadCast()
                // Only fromType 1 feeds the behaviour tracker and the V2 exposure tracker. The V2
                // call is made once per uid per data set, guarded by v2ExposedUidSet. It needs the
                // uid and request_id from the bean, and the uid must be a decimal integer string
                // for toInt().
                if(fromType == 1){
                    RecAgentUtils.pushFriendDatagrandBhv(1,bean.uid,"")
                    if (!v2ExposedUidSet.contains(bean.uid)) {
                        v2ExposedUidSet.add(bean.uid)
                        V2RecAgentUtils.trackExpose(
                            bean.request_id,
                            listOf(bean.uid.toInt()),
                            "user",
                            "home",
                            null
                        )
                    }
                }

                // Calls unrecommend with source 1 for fromType 1 and 3 for any other page. The
                // call is skipped while viewModel has not been assigned.
                viewModel?.unrecommend(mContext, bean.uid, if (fromType != 1) 3 else 1)
            }
        }
    }
    /**
     * Receives the delayed dwell messages scheduled in onViewAttachedToWindow. Each message's what
     * is the negated uid and its bundle carries the uid itself, so the what check confirms the
     * pair before the uid is marked, passed to addUserVisitor with 13, and reported. For example,
     * uid 5021 arrives as what -5021 with visitorId 5021.
     */
    private val mHandler = @SuppressLint("HandlerLeak")
    object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            val data = msg.data
            val uid = data.getInt("visitorId")
            if (msg.what == uid * -1) {
                exposureUidSet.add(uid.toString())
                UserVisitorUtil.addUserVisitor(mContext, uid.toString(), 13)
                MobAgentUtils.addAgent(mContext, "xqd_show_homepage_user_datacard_fourseconds")
            }
        }
    }

    /**
     * Keeps only the user's interests that are absent from commonInterest, compared by equals,
     * then binds at most the first of them as a tag. For example, interests [A, B, C] with common
     * [B] leave [A, C], and only [A] is bound. If every interest is shared, or userInterest is
     * null, an empty list is bound, which clears tags left on a reused view.
     */
    private fun bindStringTagAndSelfInterest(
        rvExtraTags: RecyclerView,
        userInterest: List<InterestingBean>?,
        commonInterest: List<InterestingBean>?,
    ) {
        val selfInterested = mutableListOf<InterestingBean>()

        userInterest?.let {
            it.forEach{
                if(commonInterest == null || !commonInterest.contains(it)){
                    selfInterested.add(it)
                }
            }
        }

        val carryList = mutableListOf<InterestingBean>()

        if(selfInterested.size > 0){
            // coerceAtMost(1) keeps the end index within the list size. The catch only falls back
            // to binding the whole filtered list.
            try {
                carryList.addAll(selfInterested.subList(0, selfInterested.size.coerceAtMost(1)))
            } catch (ex : Exception){
                carryList.addAll(selfInterested)
            }
        }

        ViewFactory.bindRvTags(rvExtraTags, carryList, 6, 1001)
    }

    /**
     * Entry point for exposure checks, called from attach and from idle scrolling. Rows without a
     * tag (every non-member row type) and beans already in unrecommendList are ignored, as is
     * everything before the adapter is attached.
     */
    private fun checkView(view: View) {
        if (recyclerView == null) return
        val tag = view.tag
        if (tag == null || unrecommendList.contains(tag)) return
        actionCheckView(view, tag)
    }

    /**
     * Builds a two-colour line: a grey label plus the current city in dark grey, then four spaces,
     * a second grey label and the hometown. Each part is added only when its field is non-empty,
     * so a missing current city leaves the line starting with the four spaces.
     */
    private fun getCitySsb(predestinedMember: PredestinedMember): CharSequence {
        val cityColor: Int = Color.parseColor("#8F939B")
        val contentColor: Int = Color.parseColor("#4D4D4D")
        val ssb = SpannableStringBuilder()
        if (!TextUtils.isEmpty(predestinedMember.currentCity)) {
            ssb.append(
                SpanUtil.convertTo(
                    SpanBean("当前：", cityColor)
                )
            ).append(
                SpanUtil.convertTo(
                    SpanBean(predestinedMember.currentCity, contentColor)
                )
            )
        }
        if (!TextUtils.isEmpty(predestinedMember.cityName)) {
            ssb.append("    ").append(
                SpanUtil.convertTo(
                    SpanBean("家乡：", cityColor)
                )
            ).append(
                SpanUtil.convertTo(
                    SpanBean(predestinedMember.cityName, contentColor)
                )
            )
        }
        return ssb
    }

    /**
     * Joins gender, age and then either distance or province with " | ". The separator is added
     * only when something already precedes it, so missing fields never leave a leading bar. For
     * example, gender present, age 25 shown, fromType 3 and distance 5.26 give gender | 25岁 |
     * 5.3KM.
     */
    private fun getInfoSsb(predestinedMember: PredestinedMember): CharSequence {
        val ssb = SpannableStringBuilder()
        if (!TextUtils.isEmpty(predestinedMember.genderName)) {
            ssb.append(predestinedMember.genderName)
        }
        // When the global age status is 1, the age comes from ageSecrecy and age, with secrecy 1
        // showing a fixed word instead of the number. Otherwise the ready-made ageTag is used,
        // skipping it when it is empty or equals the zero-age text.
        if (ConversationDressUtil.getHomeMeetAgeStatus() == 1) {
            if (!TextUtils.isEmpty(ssb)) {
                ssb.append(" | ")
            }
            if (predestinedMember.ageSecrecy == 1) {
                ssb.append("保密")
            } else {
                val age = String.format("%d岁", predestinedMember.age)
                ssb.append(age)
            }
        } else if (!TextUtils.isEmpty(predestinedMember.ageTag) && predestinedMember.ageTag != "0岁") {
            if (!TextUtils.isEmpty(ssb)) {
                ssb.append(" | ")
            }
            ssb.append(predestinedMember.ageTag)
        }
        // The distance page (fromType 3) shows distance instead of province. Anything under 3
        // becomes a fixed text, and larger values are formatted to one decimal with a KM suffix,
        // for example 12.34 becomes 12.3KM. Other pages append the current province when it is
        // present.
        if (fromType == 3) {
            if (!TextUtils.isEmpty(ssb)) {
                ssb.append(" | ")
            }
            var distance = ""
            if (predestinedMember.distance < 3) {
                distance = "3公里内"
            } else {
                distance = String.format("%.1fKM", predestinedMember.distance)
            }
            ssb.append(distance)
        } else {
            if (!TextUtils.isEmpty(predestinedMember.currentProvince)) {
                if (!TextUtils.isEmpty(ssb)) {
                    ssb.append(" | ")
                }
                ssb.append(predestinedMember.currentProvince)
            }
        }
        return ssb
    }

    /**
     * 1 打招呼
     * 2 聊天
     */
    internal fun getState(predestinedMember: PredestinedMember): Int {
        // Returns 2 (chat) or 1 (greet). fromType 0 always gets chat. Otherwise a user counts as
        // chat only when isGreet is positive, and a new user must also have isWelcome positive.
        // For example, isNew 1, isWelcome 0 and isGreet 1 still return 1.
        if (fromType == 0) return 2

        if (predestinedMember.isNew > 0) {

            return if (predestinedMember.isWelcome > 0) {
                if (predestinedMember.isGreet > 0) {
                    2
                } else {
                    1
                }
            } else {
                //未欢迎的新用户显示打招呼
                1
            }
        } else {
            return if (predestinedMember.isGreet > 0) {
                2
            } else {
                1
            }
        }
    }

    /**
     * Saves the list for exposure checks, reads its window position after layout, and registers
     * scrollListener so that each return to idle re-runs the exposure checks on attached member
     * rows.
     */
    @SuppressLint("RestrictedApi")
    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        this.recyclerView = recyclerView
        if (recyclerView != null) {
            recyclerView.post { recyclerView.getLocationInWindow(rvLocation) }
        }
        recyclerView.addOnScrollListener(scrollListener)
    }

    /**
     * Maps each row type to its layout. Any unmatched type, including the base member type 0,
     * falls through to the member card layout.
     */
    override fun getLayoutId(viewType: Int): Int {
        if (viewType == TYPE_CLUBBER) {
            return R.layout.layout_filter_clubber
        } else if (viewType == TYPE_TRY_OTHER_FILTER) {
            return R.layout.layout_filter_other_card
        } else if (viewType == TYPE_FILTER) {
            return R.layout.layout_filter_card
        } else if (viewType == TYPE_RECOMMEND_GROUP) {
            return R.layout.layout_recommend_common_island
        } else if (viewType == TYPE_RECOMMEND_BLINDDATE) {
            return R.layout.layout_chat_recommend_blinddate
        } else if (viewType == TYPE_LEVEL_LOW) {
            return R.layout.layout_filter_level_low
        } else if (viewType == TYPE_MATCH_FILTER_NEW) {
            return R.layout.layout_filter_match_new
        }else if(viewType == TYPE_OPERATION){
            return R.layout.layout_friend_operation
        }else if(viewType == TYPE_HOME_LIVE){
            return R.layout.layout_friend_operation_live
        }else if(viewType == TYPE_HOME_POPULARITY){
            return R.layout.layout_friend_lift_popularity
        }else if(viewType == TYPE_HOME_BLIND_DATE){
            return R.layout.layout_friend_blind_date_user
        }else if(viewType == TYPE_FRIENDS_AD){
            return R.layout.item_friends_ad_native_express
        }else if(viewType == TYPE_MEET_HEART_USER){
            return R.layout.item_friends_meet_heart_user
        }
        else if(viewType == TYPE_SVIP_INTRO){
            return R.layout.layout_home_svip_intro
        }
        return R.layout.layout_item_predestined_member_v6000
    }

    /**
     * Only a base type of 0, a data row, is refined here; other base types pass through unchanged.
     * The data index subtracts the header count, so position 3 with one header reads mDataList[2].
     */
    override fun getItemViewType(position: Int): Int {
        val itemViewType = super.getItemViewType(position)
        if (itemViewType == 0) {
            val dataItem = mDataList[position - mHeaderViews.size]
            if (dataItem is PredestinedMember) {
                val member = dataItem
                // Members flagged for the blind-date tag get their own card type. All other
                // members keep type 0 and the default member layout.
                if (member.isShowBlindDateTag()) {
                    return TYPE_HOME_BLIND_DATE
                }
                return itemViewType
            } else if (dataItem is BlindBean) {
                return TYPE_RECOMMEND_BLINDDATE
            } else if(dataItem is FriendOperationBean){
                val rData: FriendOperationBean = dataItem
                val relationType = rData?.relationType
                // relationType 4 selects the live banner. Any other relation type, including null,
                // selects the plain operation banner.
                if (relationType == 4) {
                    return TYPE_HOME_LIVE
                }else{
                    return TYPE_OPERATION
                }
            }else if (dataItem is FriendsAdsBean){
                return TYPE_FRIENDS_AD
            } else if (dataItem is String) {
                // Marker strings in the list select prompt and banner rows. An unknown string
                // falls back to the island group type, as does any other class, which is how the
                // island list bound under TYPE_RECOMMEND_GROUP gets its type.
                return when (dataItem) {
                    "Filter" -> TYPE_FILTER
                    "TryOtherFilter" -> TYPE_TRY_OTHER_FILTER
                    "Clubber" -> TYPE_CLUBBER
                    "LevelLow" -> TYPE_LEVEL_LOW
                    "MatchFilterNew"-> TYPE_MATCH_FILTER_NEW
                    "HomePopularity" -> TYPE_HOME_POPULARITY
                    "HomeRecommendHeartMeet"-> TYPE_MEET_HEART_USER
                    "SvipIntro"-> TYPE_SVIP_INTRO
                    else -> TYPE_RECOMMEND_GROUP
                }
            } else {
                return TYPE_RECOMMEND_GROUP
            }
        }
        return itemViewType
    }

    /**
     * Partial rebind path reached through notifyItemChanged with a payload. After the base call,
     * an empty payload list stops here. A REFRESH_OPERATOR_TAG payload on a member redraws only
     * the greet/chat icon and leaves the rest of the card as it was bound. The first payload is
     * cast directly, so it must be a String.
     */
    override fun onBindItemHolder(holder: SuperViewHolder, position: Int, payloads: List<Any>) {
        super.onBindItemHolder(holder, position, payloads)

        if (payloads.isEmpty()) return

        val tag = payloads[0] as String

        val dataItem: Any = mDataList[position]
        if (REFRESH_OPERATOR_TAG == tag && dataItem is PredestinedMember) {
            var operatorIv: ImageView? = holder.getView(R.id.iv_operator)
            // Falls back to findViewById when the holder's cached lookup returns null.
            if (operatorIv == null) {
                operatorIv = holder.itemView.findViewById(R.id.iv_operator)
            }
            operatorIv?.let {
                updateOperatorIcon(it, dataItem)
            }
        }
    }

    open fun setOnClickClubberListener(onClickClubberListener: OnClickClubberListener?) {
        onMyClickClubberListener = onClickClubberListener
    }

    fun setOnFilterListener(onFilterListener: OnFilterListener?) {
        onMyFilterListener = onFilterListener
    }

    fun setMeetAvatarType(avatarType: Int) {
        meetAvatarType = avatarType
    }

    /**
     * Only member cards carry a tag, so other rows return at once. The row is checked for exposure
     * and added to views for later idle checks. Unless the uid's dwell was already recorded, a
     * message for it is scheduled 5000 ms later. recTimeHashMap keeps only the first attach time,
     * so a repeated attach does not restart the measured interval.
     */
    public override fun onViewAttachedToWindow(holder: SuperViewHolder) {
        super.onViewAttachedToWindow(holder)
        if (holder.itemView.tag == null) return
        checkView(holder.itemView)
        views.add(holder.itemView)
        val user = holder.itemView.tag as PredestinedMember
        if (!exposureUidSet.contains(user.uid)) {
            if (!recTimeHashMap.containsKey(user.uid)) {
                recTimeHashMap.put(user.uid, System.currentTimeMillis())
            }
            val message = Message()
            val bundle = Bundle()
            bundle.putInt("visitorId", user.uid.toInt())
            // The negated uid becomes what, so removeMessages in onViewDetachedFromWindow can
            // cancel exactly this user's timer. For example, uid 5021 gives -5021.
            message.what = user.uid.toInt() * -1
            message.data = bundle
            mHandler.sendMessageDelayed(message, (5 * 1000).toLong())
        }
    }

    /**
     * Removes the row from idle checks. If the row was attached for less than five seconds, the
     * pending dwell message is cancelled by its negated uid. For example, an attach at 0 s and a
     * detach at 3.2 s give offset 3.2 and cancel what -5021. A detach at 6 s leaves nothing to
     * cancel, because the message has already run.
     */
    public override fun onViewDetachedFromWindow(holder: SuperViewHolder) {
        if (holder.itemView.tag == null) return
        views.remove(holder.itemView)
        val user = holder.itemView.tag as PredestinedMember
        val id = user.uid
        val curTime = System.currentTimeMillis()
        if (recTimeHashMap.containsKey(id)) {
            val startTime = recTimeHashMap[id]
            recTimeHashMap.remove(id)
            // startTime!! is non-null because containsKey was just checked and no other code
            // removes entries from this map.
            val offset: Float = (curTime - startTime!!) / 1000.0f
            if (offset < 5) {
                mHandler.removeMessages(-1 * id.toInt())
            }
        }
        super.onViewDetachedFromWindow(holder)
    }



    /**
     * Full bind. Each special row type is handled in its own branch and returns early; anything
     * left over is a default member card. The view type is recomputed here so that the branch
     * matches the layout chosen for the holder.
     */
    @SuppressLint("SetTextI18n")
    override fun onBindItemHolder(holder: SuperViewHolder, position: Int) {
        val viewType = getItemViewType(position)
        if (viewType == TYPE_MEET_HEART_USER){
            val ivHeartMeetUser: IslandMeetHeartUserView = holder.itemView as IslandMeetHeartUserView
            // Initialised only on fromType 1 and only once per adapter, guarded by the marker 1 in
            // recommendUserExpos. clearRecommendUserExpos lets the next bind initialise it again.
            // Other pages bind nothing in this row.
            if( fromType == 1 && !recommendUserExpos.contains(1)){
                ivHeartMeetUser.initMeetHeartUserView(mContext)
                recommendUserExpos.add(1)
            }
            return
        }
        else if (viewType == TYPE_SVIP_INTRO){
            val ivSvipView: DatingMemberIntroCardView = holder.getView(R.id.memberSvipView)
            // Initialised once per item view instance. A recycled holder is not set up twice,
            // while a freshly inflated one is.
            if( !svipCardInitializedSet.contains(holder.itemView)){
                ivSvipView.initSvipCardView(mContext)
                svipCardInitializedSet.add(holder.itemView)
            }
            return
        }
        else if (viewType == TYPE_FRIENDS_AD){
            val adsBean = mDataList[position] as FriendsAdsBean
            val adViewLl = holder.getView<LinearLayout>(R.id.adViewLl)
            val adShowFl: ViewGroup = holder.getView(R.id.adShowFl)
            val adGuideOpenVipView = holder.getView<AdGuideOpenVipView>(R.id.adGuideOpenVipView)
            val dramaView = holder.getView<DramaView>(R.id.dramaView)
            // Bean viewType 2 shows the drama view and clears any ad left in the reused container.
            // Any other value shows the VIP guide and asks MGAdsManager to render adsView into
            // adShowFl, with ads type 1 and this page name.
            if(adsBean.viewType == 2){
                adShowFl.removeAllViews()
                adViewLl.visibility = View.GONE
                dramaView.visibility = View.VISIBLE
            } else {
                adViewLl.visibility = View.VISIBLE
                dramaView.visibility = View.GONE

                adGuideOpenVipView.initAdGuideOpenVipView("首页用户列表")
                MGAdsManager.with(mContext)
                    .setAdsType(1)
                    .setPageFrom("home_friends_ads")
                    .showAdsView(adShowFl,null, adsBean.adsView)
            }
            return
        }
        else if(viewType == TYPE_OPERATION){
            val rData: FriendOperationBean = mDataList[position] as FriendOperationBean
            val ivCover = holder.getView<ImageView>(R.id.ivCover)
            val titleTv = holder.getView<TextView>(R.id.titleTv)
            val contentTv = holder.getView<TextView>(R.id.contentTv)
            val operatorTv = holder.getView<TextView>(R.id.operatorTv)
            val hotTv = holder.getView<TextView>(R.id.hotTv)

            GlideUtil.loadImage(mContext,rData.img, ivCover,R.mipmap.default_icon)
            titleTv.text = rData.title
            contentTv.text = rData.describe
            operatorTv.text = rData.rightButtonText
            hotTv.text = rData.leftButtonText
            val relationType = rData?.relationType
            // relationType 1 and 3 share the red badge style and 2 uses the orange one. Other
            // values set no style, so the badge keeps whatever was applied to the reused view
            // before.
            when (relationType) {
                1 -> {
                    hotTv.setBackgroundResource(R.drawable.shape_1aff7a72_r4)
                    hotTv.setTextColor(Color.parseColor("#ffff5f55"))
                }
                2 -> {
                    hotTv.setBackgroundResource(R.drawable.shape_1afaab0c_r4)
                    hotTv.setTextColor(Color.parseColor("#ffed6a0c"))
                }
                3 -> {
                    hotTv.setBackgroundResource(R.drawable.shape_1aff7a72_r4)
                    hotTv.setTextColor(Color.parseColor("#ffff5f55"))
                }
            }
            // Exposure is pushed and logged on every bind, so a banner scrolled back into view is
            // reported again.
            RecAgentUtils.pushFriendOperationBhv(rData.id.toString(),1)
            MobAgentUtils.addAgent(mContext, "xqd_makefriends_list_recommend_exposure", Pair("id", rData.id.toString()))
            return
        }else if(viewType == TYPE_RECOMMEND_BLINDDATE){
            val rData: BlindBean = mDataList[position] as BlindBean
            val tvName = holder.getView<TextView>(R.id.tvName)
            val tvDesc = holder.getView<TextView>(R.id.tvDesc)
            val tvHello = holder.getView<TextView>(R.id.tvHello)
            val rcivHeader = holder.getView<ImageView>(R.id.rcivHeader)
            val tvLocation = holder.getView<TextView>(R.id.tvLocation)
            val blindBackgroundCl: ConstraintLayout = holder.getView(R.id.blindBackgroundCl)
            tvName.text = rData.nickname
            // For example, age 28 and height 170 produce 28岁 | 170cm. Gender 2 picks the female
            // icon and any other value the male icon.
            val desc: String = String.format("%d岁 | %dcm", rData.age, rData.height)
            tvDesc.text = desc
            tvDesc.setCompoundDrawablesWithIntrinsicBounds(
                if (rData.gender == 2) R.mipmap.icon_blind_sex_woman else R.mipmap.icon_blind_sex_man, 0, 0,
                0
            )
            tvHello.text = rData.declaration
            if (TextUtils.isEmpty(rData.cityName)) {
                tvLocation.visibility = View.GONE
            } else {
                tvLocation.visibility = View.VISIBLE
                tvLocation.text = rData.cityName
            }
            // The real-name icon goes at the end of the name only when getRealNameAuth() is
            // positive. Otherwise 0 clears any icon left from a previous bind.
            tvName.setCompoundDrawablesWithIntrinsicBounds(
                0,
                0,
                if (rData.getRealNameAuth() > 0) R.mipmap.icon_friends_real_auth else 0,
                0
            )
            GlideUtil.loadImage(mContext, rData.avatar, rcivHeader, R.mipmap.default_icon)
            return
        }else if(viewType == TYPE_CLUBBER){
            // Logged on every bind of the promotion row. Taps on the whole row are forwarded to
            // onMyClickClubberListener.onClick.
            MobAgentUtils.addAgent(mContext, "xqd_vip_homeexposure")
            holder.itemView.setOnClickListener {
                onMyClickClubberListener?.onClick()
            }
            return
        }else if(viewType == TYPE_TRY_OTHER_FILTER){
            // fromType 1 shows one explanation and every other page shows the other. In both cases
            // the button forwards to onClickFilter.
            holder.getView<TextView>(R.id.tvDes).text = if (fromType == 1) {
                "当前符合筛选条件用户较少，已为您推荐更多用户，您也可以试试其他筛选项"
            } else {
                "当前附近人较少，已为您推荐更多用户"
            }
            holder.getView<View>(R.id.tvFilter).setOnClickListener {
                onMyFilterListener?.onClickFilter()
            }
            return
        }else if(viewType == TYPE_FILTER){
            holder.getView<View>(R.id.ivFilter).setOnClickListener {
                onMyFilterListener?.onClickFilter()
            }
            return
        }else if(viewType == TYPE_LEVEL_LOW){
            holder.getView<View>(R.id.tvFilter).setOnClickListener {
                // Opens the grade screen through ARouter by its route path, using mContext.
                ARouter.getInstance().build("/app/GradeActivity").navigation(mContext)
            }
            return
        }else if(viewType == TYPE_MATCH_FILTER_NEW){
            val tvTitle = holder.getView<TextView>(R.id.tvTitle)
            // Only the middle word gets the color_fa4013 span. The button below forwards to
            // onMatchFilterClick rather than onClickFilter.
            tvTitle.text = SpannableStringBuilder().apply {
                append("亲爱的新用户欢迎登岛：\n闲趣岛是一个温馨友爱的大集体，岛内")
                append(SpannableString("免费").colorSpan(R.color.color_fa4013))
                append("聊天交友哦，您可以设置交友意向")
            }
            holder.getView<View>(R.id.tvFilter).setOnClickListener {
                onMyFilterListener?.onMatchFilterClick()
            }
            return
        }else if(viewType == TYPE_RECOMMEND_GROUP){
            // The page source is 4 for fromType 1 and 2 otherwise. The data item is a list of
            // islands, and only its first element is passed to the view.
            val islandView = (holder.itemView as RecommendCommonIslandView).setPageFrom(if (fromType == 1) 4 else 2)
            val islandList = mDataList[position] as List<IslandBean?>
            islandView.init(islandList.subList(0, 1))
            return
        }else if(viewType == TYPE_HOME_LIVE){
            val rData: FriendOperationBean = mDataList[position] as FriendOperationBean
            val ivCover = holder.getView<ImageView>(R.id.ivCover)
            val titleTv = holder.getView<TextView>(R.id.titleTv)
            val contentTv = holder.getView<TextView>(R.id.contentTv)
            val operatorTv = holder.getView<TextView>(R.id.operatorTv)
            val avatarStatusAnimIv = holder.getView<ImageView>(R.id.avatarStatusAnimIv)
            val avatarStatusCl = holder.getView<LinearLayout>(R.id.avatarStatusCl)

            GlideUtil.loadImage(mContext,rData.img, ivCover,R.mipmap.default_icon)
            GlideMediaUtil.loadIcon(mContext,R.drawable.live,avatarStatusAnimIv)
            // The status badge shows only for liveStatus 3, although the animated icon is loaded
            // on every bind. Taps open the live screen for relationId.
            if(rData.liveStatus == 3){
                avatarStatusCl.visibility = View.VISIBLE
            }else{
                avatarStatusCl.visibility = View.GONE
            }
            titleTv.text = rData.title
            contentTv.text = rData.describe
            RecAgentUtils.pushFriendOperationBhv(rData.id.toString(),1)

            holder.itemView.setOnClickListener {
                ActivityConTroller.jumpLive(mContext, rData.relationId);
            }
            return
        } else if (viewType == TYPE_HOME_POPULARITY) {
            // The banner is rebuilt on each bind: the container is emptied, and any auto-close
            // pending from an earlier bind is cancelled before one card is added. Priority order
            // is incomplete profile first, then status 1, 2 and 3. Any other status adds no card
            // and leaves the container empty.
            val cardContainerLl = holder.getView<ViewGroup>(R.id.popularContainer)
            cardContainerLl.removeAllViews()
            val status = UserPopularityInfoUtils.isShowFriendsPopularity()
            handler.removeCallbacksAndMessages(null)
            if (UserPopularityInfoUtils.checkInfoProgress()) {
                val popularityView: View =
                    LayoutInflater.from(mContext).inflate(R.layout.layout_friend_no_popularity, null)
                val warnTitleTv = popularityView.findViewById<TextView>(R.id.warnTitleTv)
                val liftPopularityTv = popularityView.findViewById<TextView>(R.id.liftPopularityTv)
                val warnTv = popularityView.findViewById<TextView>(R.id.warnTv)
                val closeTipCardIv = popularityView.findViewById<ImageView>(R.id.closeTipCardIv)
                // The profile-completion card hides its close icon, so this card cannot be
                // dismissed from the row.
                closeTipCardIv.visibility = View.GONE
                liftPopularityTv.text = "去完善"
                warnTitleTv.text = "完善资料，可收到更多消息"
                warnTv.text = "您资料不完善，人气值低"
                MobAgentUtils.addAgent(mContext,"xqd_show_homepage_information_banner")
                cardContainerLl.addView(popularityView)
            } else if (status == 1) {
                val popularityView: View =
                    LayoutInflater.from(mContext).inflate(R.layout.layout_friend_no_popularity, null)
                val warnTitleTv = popularityView.findViewById<TextView>(R.id.warnTitleTv)
                val liftPopularityTv = popularityView.findViewById<TextView>(R.id.liftPopularityTv)
                val warnTv = popularityView.findViewById<TextView>(R.id.warnTv)
                val closeTipCardIv = popularityView.findViewById<ImageView>(R.id.closeTipCardIv)
                closeTipCardIv.visibility = View.VISIBLE
                // The texts are set only when popularity data exists; without data the inflated
                // defaults stay. realLevel 1 picks one message and every other level the other.
                if (UserPopularityInfoUtils.getPopularityInfoData() != null) {
                    liftPopularityTv.text = "去提升"
                    warnTitleTv.text = "提升人气可收到更多消息"
                    if (UserPopularityInfoUtils.getPopularityInfoData().realLevel === 1) {
                        warnTv.text = "您交友消息很少"
                    } else {
                        warnTv.text = "您交友消息较少"
                    }
                    MobAgentUtils.addAgent(mContext,"xqd_show_homepage_popularity_banner");
                }
                // Closing stores 4 under the V7500 close key and removes the row at the position
                // captured when this bind ran.
                closeTipCardIv.setOnClickListener {
                    SpManager.getUserInstance().putInt(SpContants.V7500_POPULAR_CARD_CLOSE_MAX_TIP, 4)
                    remove(position)
                }
                cardContainerLl.addView(popularityView)
            } else if (status == 2) {
                val popularityView: View =
                    LayoutInflater.from(mContext).inflate(R.layout.layout_friend_use_popularity, null)
                cardContainerLl.addView(popularityView)
                popularityView.findViewById<ImageView>(R.id.closeIv).setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View?) {
                        //关闭显示进度
                        MobAgentUtils.addAgent(mContext,"xqd_click_homepage_Improving_banner_close");
                        // Closing the in-progress card stores 1 under its close key before
                        // removing the row at the bound position.
                        SpManager.getUserInstance().putInt(SpContants.V7100_POPULAR_CLOSE_STATUS, 1)
                        remove(position)
                    }
                })
                MobAgentUtils.addAgent(mContext,"xqd_show_homepage_Improving_banner");
            } else if (status == 3) {
                val popularityView: View =
                    LayoutInflater.from(mContext).inflate(R.layout.layout_friend_finish_popularity, null)
                cardContainerLl.addView(popularityView)
                popularityView.findViewById<ImageView>(R.id.closeIv).setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View?) {
                        //关闭提升完成
                        MobAgentUtils.addAgent(mContext,"xqd_click_homepage_upgradecompleted_banner_close");
                        SpManager.getUserInstance().putInt(SpContants.V7100_FINISH_POPULAR_CLOSE_STATUS, 1)
                        remove(position)
                    }
                })
                // After the completion banner has shown for 10 seconds, it is marked closed and
                // removed at its current position in the list.
                handler.postDelayed(object : Runnable {
                    override fun run() {
                        //延迟10秒关闭
                        SpManager.getUserInstance().putInt(SpContants.V7100_FINISH_POPULAR_CLOSE_STATUS, 1)
                        // Looks up the marker again, because rows before it may have moved during
                        // the 10 s. An index of -1 means the banner is already gone, and nothing
                        // is removed.
                        val currentIndex = mDataList.indexOf("HomePopularity")
                        if (currentIndex >= 0) remove(currentIndex)
                    }
                }, 10000)
                MobAgentUtils.addAgent(mContext,"xqd_show_homepage_upgradecompleted_banner");
            }
            // Taps do nothing until popularity data is loaded. An incomplete profile always opens
            // the profile completion screen. Otherwise the status captured in this bind only
            // chooses the analytics event, and every case opens the popularity screen.
            holder.itemView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    if (UserPopularityInfoUtils.getPopularityInfoData() != null) {
                        if (UserPopularityInfoUtils.checkInfoProgress()) {
                            MobAgentUtils.addAgent(mContext,"xqd_click_homepage_information_banner_Improve");
                            ARouter.getInstance().build("/app/CompleteInfoActivity").navigation(mContext)
                            return
                        }
                        if (status == 2) {
                            MobAgentUtils.addAgent(mContext,"xqd_click_homepage_Improving_banner_view");
                        } else if (status == 3) {
                            MobAgentUtils.addAgent(mContext,"xqd_click_homepage_upgradecompleted_banner_improve");
                        } else {
                            MobAgentUtils.addAgent(mContext,"xqd_click_homepage_popularity_banner_improve");
                        }
                        ARouter.getInstance().build("/app/PopularityInfoActivity").navigation(mContext)
                    }
                }
            })
            return
        }
        else if (viewType == TYPE_HOME_BLIND_DATE) {
            // Blind-date member card. It repeats the member card's VIP, info, tag, photo and intro
            // rules on its own views. It adds an online/last-wake line, a greet button and a
            // button that opens the matchmaking screen.
            val rData = mDataList[position] as PredestinedMember
            val blindCoverIv = holder.getView<ImageView>(R.id.blindCoverIv)
            val nickNameTv = holder.getView<TextView>(R.id.nickNameTv)
            val blindUnderstandIv = holder.getView<ImageView>(R.id.blindUnderstandIv)
            val wantBlindIv = holder.getView<ImageView>(R.id.wantBlindIv)
            val userDescInfoTv = holder.getView<TextView>(R.id.userDescInfoTv)
            val onlineTimeTv = holder.getView<TextView>(R.id.onlineTimeTv)
            val lastWakeTimeLl = holder.getView<LinearLayout>(R.id.lastWakeTimeLl)
            val lastWakeTimeTv = holder.getView<TextView>(R.id.lastWakeTimeTv)
            val blindTagTv = holder.getView<TextView>(R.id.blindTagTv)
            val blindPopularityTv = holder.getView<TextView>(R.id.blindPopularityTv)
            val userVipIv = holder.getView<ImageView>(R.id.userVipIv)
            val realAuthIv = holder.getView<ImageView>(R.id.realAuthIv)
            val userTagLl = holder.getView<LinearLayout>(R.id.userTagLl)
            val extraTagTv = holder.getView<TextView>(R.id.extraTagTv)
            val rvExtraTags = holder.getView<RecyclerView>(R.id.rv_extra_tags)
            val llSmall = holder.getView<LinearLayout>(R.id.llSmall)
            val rvSmall = holder.getView<RecyclerView>(R.id.rv_small)
            val userJobTitleTv = holder.getView<TextView>(R.id.userJobTitleTv)
            val newProfileTv = holder.getView<TextView>(R.id.newProfileTv)
            val dynamicReminderTv = holder.getView<TextView>(R.id.dynamicReminderTv)
            val profileTv = holder.getView<TextView>(R.id.profileTv)

            //相亲卡片曝光
            MobAgentUtils.addAgent(mContext,"xqd_show_homepage_blinddatecard");
            GlideMediaUtil.loadIcon(mContext, rData.avatar, blindCoverIv)
            nickNameTv.text = rData.nickname
            val infoSsb = getInfoSsb(rData)
            val vipDecoration: BaseVipDecorationBean? = rData.getVipDecoration()
            if (vipDecoration != null) {
                // The VIP icon shows only when isShow is 1. Level 2 swaps in the SVIP drawable,
                // and a null decoration hides the icon.
                if (vipDecoration.isShow === 1) {
                    userVipIv.visibility = View.VISIBLE
                    var resId: Int = R.mipmap.icon_vip
                    if (vipDecoration.getVipLevel() == 2) {
                        resId = R.drawable.svip
                    }
                    GlideUtil.loadIcon(mContext, resId, userVipIv)
                } else {
                    userVipIv.visibility = View.GONE
                }
            } else {
                userVipIv.visibility = View.GONE
            }
            if (TextUtils.isEmpty(infoSsb)) {
                userDescInfoTv.visibility = View.GONE
            } else {
                userDescInfoTv.text = infoSsb
                userDescInfoTv.visibility = View.VISIBLE
            }

            // Popularity members show the popularity label in place of the blind-date tag, and all
            // others show the tag.
            if (rData.isPopularity === 1) {
                blindPopularityTv.visibility = View.VISIBLE
                blindTagTv.visibility = View.GONE
            } else {
                blindPopularityTv.visibility = View.GONE
                blindTagTv.visibility = View.VISIBLE
            }

            // A layout without the tag list hides the whole tag row. Otherwise interests are
            // bound, with one fixed default interest used when the member has none, and commonText
            // shows only when it is non-empty.
            if (rvExtraTags == null) {
                userTagLl.visibility = View.GONE
            } else {
                userTagLl.visibility = View.VISIBLE
                rvExtraTags.visibility = View.VISIBLE

                if(rData.getUserInterest().isNotEmpty()){
                    bindStringTagAndSelfInterest(
                        rvExtraTags,
                        rData.getUserInterest(),
                        rData.getCommonInterest()
                    )
                }else{
                    bindStringTagAndSelfInterest(rvExtraTags, listOf(InterestingBean("情感交友", 0)), rData.getCommonInterest())
                }

                if (!TextUtils.isEmpty(rData.commonText)) {
                    extraTagTv.visibility = View.VISIBLE
                    extraTagTv.text = rData.commonText
                } else {
                    extraTagTv.visibility = View.GONE
                }
            }
            // When there are photos, the photo strip replaces every intro text. The layout manager
            // and adapter are created only when the reused view lacks them, so a rebind only swaps
            // the data.
            if (rData.photoWall.size > 0) {
                dynamicReminderTv.visibility = View.GONE
                profileTv.visibility = View.GONE
                newProfileTv.visibility = View.GONE
                userJobTitleTv.visibility = View.GONE
                llSmall.visibility = View.VISIBLE
                val layoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT
                )
                rvSmall.layoutParams = layoutParams

                if (rvSmall.layoutManager !is CenterLayoutManager) {
                    rvSmall.layoutManager = CenterLayoutManager(mContext, RecyclerView.HORIZONTAL, false)
                }
                if (rvSmall.adapter !is FindImageV2Adapter) {
                    rvSmall.adapter = FindImageV2Adapter(mContext)
                }
                // The signed-in user sees their own first four photos unfiltered. Others see up to
                // four photos whose URL does not contain forbidden. For example, six photos with
                // one such URL leave five, and the first four are shown.
                if (UserConfig.getInstance().getUid() == rData.uid) {
                    try {
                        (rvSmall.adapter as FindImageV2Adapter)
                            .setDataList(
                                rData.photoWall.subList(
                                    0, rData.photoWall.size.coerceAtMost(4)
                                )
                            )
                    } catch (ex: Exception) {
                        (rvSmall.adapter as FindImageV2Adapter).setDataList(rData.photoWall)
                    }
                } else {
                    val filterPhotoList = mutableListOf<PictureBean>()

                    for (i in rData.photoWall.indices) {
                        val pictureBean: PictureBean = rData.getPhotoWall().get(i) as PictureBean
                        val forbidden = "forbidden"
                        if (!pictureBean.getPhotoUrl().contains(forbidden)) {
                            filterPhotoList.add(rData.photoWall.get(i))
                        }
                    }

                    try {
                        (rvSmall.adapter as FindImageV2Adapter).setDataList(
                            filterPhotoList.subList(
                                0, filterPhotoList.size.coerceAtMost(4)
                            )
                        )
                    } catch (ex: Exception) {
                        (rvSmall.adapter as FindImageV2Adapter).setDataList(filterPhotoList)
                    }
                }
            } else {
                llSmall.visibility = View.GONE
                profileTv.visibility = View.GONE
                dynamicReminderTv.visibility = View.GONE
                // Without photos exactly one text slot is shown, chosen in this order: a
                // default-flagged non-empty introduction, the profession, the post count, and
                // finally the introduction or a fixed fallback sentence.
                if (rData.isDefaultIntroduction === 1 && !TextUtils.isEmpty(rData.introduction)) {
                    var introduction = rData.getIntroduction()
                    introduction = introduction.trim { it <= ' ' }
                    newProfileTv.visibility = View.VISIBLE
                    userJobTitleTv.visibility = View.GONE
                    profileTv.visibility = View.GONE
                    dynamicReminderTv.visibility = View.GONE
                    newProfileTv.text = introduction
                } else if (!TextUtils.isEmpty(rData.professionName)) {
                    userJobTitleTv.visibility = View.VISIBLE
                    profileTv.visibility = View.GONE
                    newProfileTv.visibility = View.GONE
                    dynamicReminderTv.visibility = View.GONE
                    userJobTitleTv.text = rData.professionName
                } else if (rData.works > 0) {
                    dynamicReminderTv.visibility = View.VISIBLE

                    newProfileTv.visibility = View.GONE
                    profileTv.visibility = View.GONE
                    userJobTitleTv.visibility = View.GONE
                    var works = "<font color='#FFED6A0C'>" + rData.works + "</font>"
                    // Counts of 10000 and above are divided by 10000 and formatted with at most
                    // one decimal, then followed by the unit suffix. For example, 12345 becomes
                    // 1.2 and 10000 becomes 1. The format call wraps the coloured count in a
                    // second font tag, and Html.fromHtml renders the markup.
                    if (rData.works >= 10000) {
                        val df = DecimalFormat("#.#")
                        works = "<font color='#FFED6A0C'>" + df.format(rData.works / 10000.0) + "万条</font>"
                    }
                    val worksFormat = String.format("%s发了 %s 条精彩动态", rData.getGenderHe(), "<font color='#FFED6A0C'>" + works + "</font>")
                    dynamicReminderTv.text = Html.fromHtml(worksFormat)
                } else {
                    dynamicReminderTv.visibility = View.GONE
                    userJobTitleTv.visibility = View.GONE
                    newProfileTv.visibility = View.GONE

                    profileTv.visibility = View.VISIBLE
                    if (!TextUtils.isEmpty(rData.introduction)) {
                        profileTv.text = rData.getIntroduction().trim { it <= ' ' }
                    } else {
                        profileTv.text = "希望在闲趣岛能够结识兴趣相投的朋友"
                    }
                }
            }
            // An online status takes precedence over the last-wake text. When neither is present,
            // both views are hidden.
            if (rData.onlineStatus > 0 || !TextUtils.isEmpty(rData.lastWakeTxt)) {
                if (rData.onlineStatus > 0) {
                    onlineTimeTv.visibility = View.VISIBLE
                    lastWakeTimeLl.visibility = View.GONE
                } else if (!TextUtils.isEmpty(rData.lastWakeTxt)) {
                    onlineTimeTv.visibility = View.GONE
                    lastWakeTimeLl.visibility = View.VISIBLE
                    lastWakeTimeTv.text = rData.lastWakeTxt
                } else {
                    lastWakeTimeLl.visibility = View.GONE
                    onlineTimeTv.visibility = View.GONE
                }
            } else {
                lastWakeTimeLl.visibility = View.GONE
                onlineTimeTv.visibility = View.GONE
            }

            // The icon follows getState and is hidden on the user's own card. Taps go through
            // handleGreetOrChat with this card's source label.
            updateOperatorIcon(blindUnderstandIv, rData)

            blindUnderstandIv.setOnClickListener {
                handleGreetOrChat(blindUnderstandIv, rData, position, "相亲卡片打招呼")
            }

            // Each tap is logged, then the matchmaking screen opens by route path.
            wantBlindIv.setOnClickListener {
                MobAgentUtils.addAgent(mContext,"xqd_click_homepage_blinddatecard_iwant");
                ARouter.getInstance().build("/app/MatchMakingActivity").navigation(mContext)
            }
            return
        }

        // Default member card. Storing the bean as the item view's tag is what lets
        // onViewAttachedToWindow, checkView and onViewDetachedFromWindow treat this row as a
        // member; the other row types never set a tag.
        val rData = mDataList[position] as PredestinedMember
        LogUtil.d(rData.uid)
        holder.itemView.tag = rData
        val ivCover = holder.getView<RoundRectImageView>(R.id.ivCover)
        // Avatar taps pass the clicked view and the position captured in this bind to the
        // listener.
        ivCover.setOnClickListener { view ->
            onMyClickClubberListener?.onClickFriendAvatar(
                view,
                position
            )
        }
        val tvName = holder.getView<TextView>(R.id.tv_name)
        val tvInfo = holder.getView<TextView>(R.id.tv_info)
        val tvProfile = holder.getView<TextView>(R.id.tv_profile)
        val roleTypeIv = holder.getView<ImageView>(R.id.roleTypeIv)
        val rvSmall = holder.getView<RecyclerView>(R.id.rv_small)
        val llSmall = holder.getView<LinearLayout>(R.id.llSmall)
        val ivFlag = holder.getView<ImageView>(R.id.iv_flag)
        val gradeIV = holder.getView<ImageView>(R.id.gradeIV)
        val extraTagTv = holder.getView<TextView>(R.id.extraTagTv)
        val rvExtraTags = holder.getView<RecyclerView>(R.id.rv_extra_tags)
        val ivOperator = holder.getView<ImageView>(R.id.iv_operator)
        val dynamicReminderTv = holder.getView<TextView>(R.id.dynamicReminderTv)
        val tvDistance = holder.getView<TextView>(R.id.tv_distance)
        val realAuthIv = holder.getView<ImageView>(R.id.realAuthIv)
        val onlineTimeTv = holder.getView<TextView>(R.id.onlineTimeTv)
        val openPopularityTv = holder.getView<TextView>(R.id.openPopularityTv)
        val lastWakeTimeCl = holder.getView<LinearLayout>(R.id.lastWakeTimeCl)
        val lastWakeTimeTv = holder.getView<TextView>(R.id.lastWakeTimeTv)
        val clInfo: ConstraintLayout = holder.getView(R.id.clInfo)
        val userTagLl = holder.getView<LinearLayout>(R.id.userTagLl)
        val layoutParams: ConstraintLayout.LayoutParams =
            clInfo.getLayoutParams() as ConstraintLayout.LayoutParams
        val userJobTitleTv = holder.getView<TextView>(R.id.userJobTitleTv)
        val newProfileTv = holder.getView<TextView>(R.id.newProfileTv)
        val userVipIv = holder.getView<ImageView>(R.id.userVipIv)
        val matchScoreTv = holder.getView<MatchScoreTextView>(R.id.matchScoreTv)

        val vipDecoration: BaseVipDecorationBean? = rData.getVipDecoration()
        // Same VIP icon rule as the blind-date card: shown only for isShow 1, with level 2 using
        // the SVIP drawable.
        if (vipDecoration != null) {
            if (vipDecoration.isShow === 1) {
                userVipIv.visibility = View.VISIBLE
                var resId: Int = R.mipmap.icon_vip
                if (vipDecoration.getVipLevel() == 2) {
                    resId = R.drawable.svip
                }
                GlideMediaUtil.loadIcon(mContext, resId, userVipIv)
            } else {
                userVipIv.visibility = View.GONE
            }
        } else {
            userVipIv.visibility = View.GONE
        }
        // A non-positive percentage hides the score as INVISIBLE, so the view keeps its space. For
        // example, 87 renders as 匹配度87%.
        if(rData.matchPercentage > 0) {
            matchScoreTv.visibility = View.VISIBLE
            matchScoreTv.setText(String.format("匹配度%s%%", rData.matchPercentage));
        } else {
            matchScoreTv.visibility = View.INVISIBLE
        }

        if(rData.dataRealNameAuth == 1){
            realAuthIv.setVisibility(View.VISIBLE)
        }else{
            realAuthIv.setVisibility(View.GONE)
        }

        // Popularity members are logged on every bind and get a shortcut to the popularity screen.
        // Other members have it hidden.
        if (rData.isPopularity === 1) {
            MobAgentUtils.addAgent(mContext,"xqd_show_popularitycard_usercard", Pair("uid", rData.uid))
            openPopularityTv.visibility = View.VISIBLE
            openPopularityTv.setOnClickListener {
                MobAgentUtils.addAgent(mContext,"xqd_click_popularitycard_usercard_improve", Pair("uid", rData.uid))
                ARouter.getInstance().build("/app/PopularityInfoActivity").navigation(mContext)
            }
        } else {
            openPopularityTv.visibility = View.GONE
        }

        //昵称展示
        tvName.setTextColor(ContextCompat.getColor(mContext,
            when(rData.getVipNicknameColor()){
                1 -> R.color.color_FF7A00
                else -> R.color.gray_1e1e1e
            }
        ))

        //等级展示
        GlideUtil.loadImage(mContext, rData.newLevelIcon, gradeIV, R.mipmap.icon_grade_level1_1)

        // A non-empty remark replaces the nickname in the name view.
        if (!TextUtils.isEmpty(rData.remark)) {
            tvName.setText(rData.remark)
        } else {
            tvName.setText(rData.nickname)
        }
        GlideUtil.loadIcon(mContext, rData.avatar, ivCover)
        val infoSsb = getInfoSsb(rData)
        if (TextUtils.isEmpty(infoSsb)) {
            tvInfo.visibility = View.GONE
        } else {
            tvInfo.text = infoSsb
            tvInfo.visibility = View.VISIBLE
        }


        // Falls back to findViewById if the cached lookup is null. The click listener captures the
        // position from this bind for the later payload refresh.
        var operatorIv: ImageView? = ivOperator
        if (operatorIv == null) {
            operatorIv = holder.itemView.findViewById(R.id.iv_operator)
        }
        operatorIv?.let { _operator ->
            updateOperatorIcon(_operator, rData)
            _operator.setOnClickListener {
                handleGreetOrChat(_operator, rData, position)
            }
        }
        // Same tag rules as the blind-date card: at most one interest not shared with the viewer,
        // a default interest when the member has none, and commonText only when present.
        if (rvExtraTags == null) {
            userTagLl.visibility = View.GONE
        } else {
            userTagLl.visibility = View.VISIBLE
            rvExtraTags.visibility = View.VISIBLE

            if(rData.getUserInterest().isNotEmpty()){
                bindStringTagAndSelfInterest(rvExtraTags, rData.getUserInterest(), rData.getCommonInterest())
            }else{
                bindStringTagAndSelfInterest(rvExtraTags, listOf(InterestingBean("情感交友", 0)), rData.getCommonInterest())
            }

            if (!TextUtils.isEmpty(rData.commonText)) {
                extraTagTv.visibility = View.VISIBLE
                extraTagTv.text = rData.commonText
            } else {
                extraTagTv.visibility = View.GONE
            }
        }

        // Same photo-strip and single-intro-slot rules as the blind-date card. roleTypeIv is
        // hidden on both paths.
        if (rData.photoWall.size > 0) {
            dynamicReminderTv.visibility = View.GONE


            tvProfile.visibility = View.GONE

            roleTypeIv.visibility = View.GONE
            newProfileTv.visibility = View.GONE
            userJobTitleTv.visibility = View.GONE
            llSmall.visibility = View.VISIBLE
            val layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
            rvSmall.setLayoutParams(layoutParams)

            if (rvSmall.getLayoutManager() !is CenterLayoutManager) {
                rvSmall.setLayoutManager(CenterLayoutManager(mContext, RecyclerView.HORIZONTAL, false))
            }
            if (rvSmall.getAdapter() !is FindImageV2Adapter) {
                rvSmall.setAdapter(FindImageV2Adapter(mContext))
            }
            if (UserConfig.getInstance().getUid() == rData.uid) {
                try {
                    (rvSmall.getAdapter() as FindImageV2Adapter)
                        .setDataList(
                            rData.photoWall.subList(
                                0,
                                rData.photoWall.size.coerceAtMost(4)
                            )
                        )
                } catch (ex: Exception) {
                    (rvSmall.getAdapter() as FindImageV2Adapter).setDataList(rData.photoWall)
                }
            } else {
                val filterPhotoList = mutableListOf<PictureBean>()

                for (i in rData.photoWall.indices) {
                    val pictureBean: PictureBean = rData.getPhotoWall().get(i) as PictureBean
                    val forbidden = "forbidden"
                    if (!pictureBean.getPhotoUrl().contains(forbidden)) {
                        filterPhotoList.add(rData.photoWall.get(i))
                    }
                }

                try {
                    (rvSmall.getAdapter() as FindImageV2Adapter).setDataList(
                        filterPhotoList.subList(
                            0,
                            filterPhotoList.size.coerceAtMost(4)
                        )
                    )
                } catch (ex: Exception) {
                    (rvSmall.getAdapter() as FindImageV2Adapter).setDataList(filterPhotoList)
                }
            }
        } else {
            llSmall.visibility = View.GONE
            roleTypeIv.visibility = View.GONE

            if (rData.isDefaultIntroduction === 1 && !TextUtils.isEmpty(rData.introduction)) {
                var introduction = rData.getIntroduction()
                introduction = introduction.trim { it <= ' ' }
                newProfileTv.visibility = View.VISIBLE
                userJobTitleTv.visibility = View.GONE
                tvProfile.visibility = View.GONE
                dynamicReminderTv.visibility = View.GONE
                newProfileTv.text = introduction
            } else if (!TextUtils.isEmpty(rData.professionName)) {
                userJobTitleTv.visibility = View.VISIBLE
                tvProfile.visibility = View.GONE
                newProfileTv.visibility = View.GONE
                dynamicReminderTv.visibility = View.GONE
                userJobTitleTv.text = rData.professionName
            } else if (rData.works > 0) {
                dynamicReminderTv.visibility = View.VISIBLE

                newProfileTv.visibility = View.GONE
                tvProfile.visibility = View.GONE
                userJobTitleTv.visibility = View.GONE
                var works = "<font color='#FFED6A0C'>" + rData.works + "</font>"
                if (rData.works >= 10000) {
                    val df = DecimalFormat("#.#")
                    works = "<font color='#FFED6A0C'>" + df.format(rData.works / 10000.0) + "万条</font>"
                }
                val worksFormat = String.format("%s发了 %s 条精彩动态", rData.getGenderHe(), "<font color='#FFED6A0C'>" + works + "</font>")
                dynamicReminderTv.text = Html.fromHtml(worksFormat)
            } else {
                dynamicReminderTv.visibility = View.GONE
                userJobTitleTv.visibility = View.GONE
                newProfileTv.visibility = View.GONE

                tvProfile.visibility = View.VISIBLE
                if (!TextUtils.isEmpty(rData.introduction)) {
                    tvProfile.text = rData.getIntroduction().trim { it <= ' ' }
                } else {
                    tvProfile.text = "希望在闲趣岛能够结识兴趣相投的朋友"
                }
            }
        }

        // Tapping the post reminder logs a click and opens the user's detail page with
        // isJumpDynamic set, for this bean's uid.
        dynamicReminderTv.setOnClickListener {
            MobAgentUtils.addAgent(mContext,"xqd_makefriends_content_see");

            val userInfoDetailValueBean = UserInfoDetailValueBean()
            userInfoDetailValueBean.uid = rData.uid
            userInfoDetailValueBean.isJumpDynamic = true
            ActivityConTroller.toUserInfoDetailActivity(mContext, userInfoDetailValueBean)
        }

        // An avatar status type above 0, or a positive recent group id, shows the animated badge
        // instead of the online or last-wake text. Type 1 gets the live style. Otherwise a
        // positive group id gets the group style, and with neither the badge stays visible but has
        // no text or background.
        if (rData.getAvatarStatus() != null && rData.getAvatarStatus().type > 0 ||
            rData.getRecentGid() > 0
        ) {
            realAuthIv.visibility = View.GONE
            ivFlag.visibility = View.GONE

            GlideMediaUtil.loadIcon(
                mContext, R.drawable.douflow_live_anim,
                holder.getView<ImageView>(R.id.avatarStatusAnimIv)
            )
            holder.getView<ViewGroup>(R.id.avatarStatusCl).visibility = View.VISIBLE
            onlineTimeTv.visibility = View.GONE

            if (rData.dataRealNameAuth == 1) {
                realAuthIv.visibility = View.VISIBLE
            } else {
                realAuthIv.visibility = View.GONE
            }

            if (rData.getAvatarStatus()?.type == 1) {
                holder.getView<ViewGroup>(R.id.avatarStatusCl)
                    .setBackgroundResource(R.drawable.shape_99ff215d_r8)
                holder.getView<TextView>(R.id.avatarStatusTv).text = "直播中"
            } else {
                holder.getView<ViewGroup>(R.id.avatarStatusCl).setBackgroundResource(0)
                holder.getView<TextView>(R.id.avatarStatusTv).text = ""
                if (rData.getRecentGid() > 0) {
                    holder.getView<ViewGroup>(R.id.avatarStatusCl)
                        .setBackgroundResource(R.drawable.shape_997c63fb_bottom_r8)
                    holder.getView<TextView>(R.id.avatarStatusTv).text = "群聊中"
                }
            }
        } else {
            holder.getView<ViewGroup>(R.id.avatarStatusCl).visibility = View.GONE

            // Without a badge, online status shows the online text and hides real-name. Last-wake
            // text shows that text, with real-name following dataRealNameAuth. With neither, only
            // real-name follows dataRealNameAuth, and ivFlag is left as it was.
            if (rData.onlineStatus > 0 || !TextUtils.isEmpty(rData.lastWakeTxt)) {
                realAuthIv.visibility = View.GONE
                ivFlag.visibility = View.GONE

                if (rData.onlineStatus > 0) {
                    onlineTimeTv.visibility = View.VISIBLE
                    lastWakeTimeCl.visibility = View.GONE
                    realAuthIv.visibility = View.GONE
                } else if (!TextUtils.isEmpty(rData.lastWakeTxt)) {
                    onlineTimeTv.visibility = View.GONE
                    lastWakeTimeCl.visibility = View.VISIBLE
                    lastWakeTimeTv.text = rData.lastWakeTxt
                    if (rData.dataRealNameAuth == 1) {
                        realAuthIv.visibility = View.VISIBLE
                    } else {
                        realAuthIv.visibility = View.GONE
                    }
                }
            } else {
                onlineTimeTv.visibility = View.GONE
                lastWakeTimeCl.visibility = View.GONE

                if(rData.dataRealNameAuth == 1){
                    realAuthIv.visibility = View.VISIBLE
                }else{
                    realAuthIv.visibility = View.GONE
                }
            }
        }

    }

    /**
     * 打招呼/聊天
     */
    private fun handleGreetOrChat(
        operatorIv: ImageView,
        predestinedMember: PredestinedMember,
        position: Int,
        fromSource: String = ""
    ) {
        // The button is disabled for 800 ms so repeated taps within that window start only one
        // request chain. The chat-tips check uses source 3 for popularity members and 1 otherwise.
        // Only onSuccess from the consumer goes on to send the flower.
        operatorIv.isEnabled = false
        operatorIv.postDelayed({ operatorIv.isEnabled = true }, 800)
        fetchChatInfo(
            predestinedMember.uid,
            if (predestinedMember.isPopularity == 1) 3 else 1,
            object : JsonConsumer<FriendlyBean>(mContext) {
                override fun onSuccess(friendlyBean: FriendlyBean?) {
                    sayHelloSendFlowerWithCallback(mContext, predestinedMember, position, operatorIv)
                }
            })
    }

    /**
     * Subscribes on the io scheduler and observes on the main thread, so jsonConsumer runs on the
     * UI thread. Errors are only printed, so callers get no callback on failure.
     */
    fun fetchChatInfo(uid: String, from: Int, jsonConsumer: JsonConsumer<FriendlyBean>) {
        RetrofitManager.getRetrofit().create(
            IChatApi::class.java
        ).userChatTipsCheck(uid, from)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(jsonConsumer, { throwable -> throwable.printStackTrace() })
    }

    /**
     * Sends a flower. On success it marks the bean greeted so getState can return chat, redraws
     * the given icon at once, and posts a payload update so whichever holder now shows that
     * position refreshes only its icon. Failures are printed and leave the bean unchanged.
     */
    internal fun sayHelloSendFlowerWithCallback(
        context: Context?,
        predestinedMember: PredestinedMember,
        position: Int,
        operatorIv: ImageView?
    ) {
        RetrofitManager.getRetrofit().create(
            IMainApi::class.java
        ).sendFlower(predestinedMember.uid)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    predestinedMember.isGreet = 1
                    operatorIv?.let { updateOperatorIcon(it, predestinedMember) }
                    notifyItemChanged(position, REFRESH_OPERATOR_TAG)
                }, { throwable -> throwable.printStackTrace() }
            )
    }

    /**
     * Same request, but it does not set isGreet. The payload refresh therefore recomputes the icon
     * from the bean as it was before the send.
     */
    open fun sayHelloSendFlower(
        context: Context?,
        predestinedMember: PredestinedMember,
        position: Int
    ) {
        RetrofitManager.getRetrofit().create(
            IMainApi::class.java
        ).sendFlower(predestinedMember.uid)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { notifyItemChanged(position, REFRESH_OPERATOR_TAG) },
                { throwable -> throwable.printStackTrace() }
            )
    }

    /**
     * Member item views currently attached, added and removed by the attach and detach callbacks.
     * scrollListener rechecks all of them when scrolling stops.
     */
    private val views: MutableList<View?> = ArrayList<View?>()
    private val scrollListener: RecyclerView.OnScrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
        }

        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)
            // Dragging and settling both count as scrolling. Exposure checks run only once the
            // list is idle and at least one member view is attached.
            isScrolling = newState != RecyclerView.SCROLL_STATE_IDLE

            if (!isScrolling && !views.isEmpty()) {
                checkAllViews()
            }
        }
    }

    /**
     * Runs checkView on every attached member view. The !! relies on views receiving only non-null
     * item views from onViewAttachedToWindow.
     */
    open fun checkAllViews() {
        for (view in views) {
            checkView((view)!!)
        }
    }

    /**
     * Clears the per-list state before the base class takes the new data, so the previous list
     * does not suppress V2 tracking of the new one. unrecommendList, exposureUidSet and
     * recTimeHashMap are kept.
     */
    override fun setDataList(list: Collection<Any?>) {
        views.clear()
        v2ExposedUidSet.clear()
        super.setDataList(list)
    }

    /**
     * getState gives 1 for the greet icon and 2 for the chat icon. The button is hidden on the
     * signed-in user's own card, comparing uid strings with TextUtils.equals.
     */
    fun updateOperatorIcon(operatorIv: ImageView, predestinedMember: PredestinedMember) {
        val state: Int = getState(predestinedMember)
        GlideUtil.loadIcon(
            mContext, if (state == 0 || state == 1) R.mipmap.icon_home_sayhi_v7800 else R.mipmap.icon_home_chat_v7800,
            operatorIv
        )
        operatorIv.visibility =
            if (TextUtils.equals(UserConfig.getInstance().getUid(), predestinedMember.getUid())) View.GONE else View.VISIBLE
    }

    /**
     * Holds the marker 1 once the meet-heart row has been initialised. clearRecommendUserExpos
     * empties it.
     */
    private val recommendUserExpos = HashSet<Int>()
    /**
     * Item views whose SVIP card was already initialised, keyed by view identity.
     */
    private val svipCardInitializedSet = HashSet<View>()
    fun clearRecommendUserExpos(){
        recommendUserExpos.clear()
    }

    /**
     * Implemented by the host to react to the filter and match-filter prompt buttons.
     */
    interface OnFilterListener {
        fun onClickFilter()

        fun onMatchFilterClick()
    }

    /**
     * Implemented by the host for promotion-row taps and for member avatar taps, which receive the
     * bound position.
     */
    interface OnClickClubberListener {
        fun onClick()
        fun onClickFriendAvatar(view: View?, position: Int)
    }

    companion object {

        /**
         * Resulting values: filter rows 102 to 107, recommend group 101, operation 200, live 201,
         * popularity 202, blind-date member 203, ad 204, meet-heart 205 and SVIP 206. All of them
         * differ from each other and from the base member type 0.
         */
        private const val TYPE_FILTER = 102
        private const val TYPE_TRY_OTHER_FILTER = TYPE_FILTER + 1
        private const val TYPE_CLUBBER = TYPE_FILTER + 2
        private const val TYPE_RECOMMEND_BLINDDATE = TYPE_FILTER + 3
        private const val TYPE_LEVEL_LOW = TYPE_FILTER + 4
        private const val TYPE_MATCH_FILTER_NEW = TYPE_FILTER + 5
        private const val TYPE_HOME_LIVE = TYPE_FILTER + 99
        private const val TYPE_HOME_POPULARITY = TYPE_HOME_LIVE + 1
        private const val TYPE_HOME_BLIND_DATE = TYPE_HOME_LIVE + 2
        private const val TYPE_FRIENDS_AD = TYPE_HOME_LIVE + 3
        private const val TYPE_MEET_HEART_USER = TYPE_HOME_LIVE + 4
        private const val TYPE_OPERATION = 200
        private const val TYPE_RECOMMEND_GROUP = 101
        private const val TYPE_SVIP_INTRO = TYPE_FILTER + 104
        private const val HAPPEN_DURATION = 500

        /**
         * Converts with the display density and truncates the result. For example, 165 dp at
         * density 2.75 gives 453.75, returned as 453.
         */
        fun dp2px(context: Context, dpVal: Float): Int {
            return TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                dpVal, context.resources.displayMetrics
            ).toInt()
        }

        /**
         * Payload marker passed to notifyItemChanged. The payload bind overload compares the first
         * payload with it to refresh only the operator icon.
         */
        const val REFRESH_OPERATOR_TAG: String = "REFRESH_OPERATOR_TAG"
    }
}
