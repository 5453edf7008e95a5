/*
 * Feeds a mixed friend-finding list in a RecyclerView. Each data item's runtime type, or its
 * marker string, picks a view type and layout, and onBindItemHolder fills member cards, blind-date
 * cards, operation and live banners, filter prompts and recommended groups. Member cards carry
 * their uid as the item view tag, and that tag drives exposure tracking. Tagged views are kept in
 * views while attached and checked on attach and again whenever scrolling goes idle; a uid whose
 * card top is fully visible is reported once and remembered in unrecommendList. The greeting
 * button fetches chat info through fetchChatInfo, and a payload bind with REFRESH_OPERATOR_TAG
 * later redraws only that button from getState.
 */
package com.eltaria.home.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.Rect
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.util.Log
import android.util.Pair
import android.util.TypedValue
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
import com.eltaria.ActivityConTroller
import com.eltaria.R
import com.eltaria.base.common.MobAgentUtils
import com.eltaria.base.common.RecAgentUtils
import com.eltaria.base.common.sp.UserConfig
import com.eltaria.bean.InterestingBean
import com.eltaria.bean.IslandBean
import com.eltaria.bean.PictureBean
import com.eltaria.bean.PredestinedMember
import com.eltaria.bean.UserInfoDetailValueBean
import com.eltaria.broadcast.BroadcastManager
import com.eltaria.ext.colorSpan
import com.eltaria.home.bean.FriendOperationBean
import com.eltaria.home.datasource.IMainApi
import com.eltaria.home.datasource.MainViewModel
import com.eltaria.island.widget.RecommendCommonIslandView
import com.eltaria.matchmaking.bean.BlindBean
import com.eltaria.net.RetrofitManager
import com.eltaria.net.consumer.JsonConsumer
import com.eltaria.net.glide.GlideMediaUtil
import com.eltaria.net.glide.GlideUtil
import com.eltaria.util.ABTestUtils
import com.eltaria.util.log.LogUtil
import com.eltaria.util.span.SpanBean
import com.eltaria.util.span.SpanUtil
import com.eltaria.widget.ViewFactory
import com.eltaria.widget.recyclerview.CenterLayoutManager
import com.eltaria.widget.recyclerview.ListBaseAdapter
import com.eltaria.widget.recyclerview.SuperViewHolder
import com.eltaria.widget.round.RoundRectImageView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * fromType selects page behaviour. With 0, every member's button state is 2. With 1, the adapter
 * uses recommend wording, the datagrand push and unrecommend mode 1. With 3, distances are shown.
 * The exposure page name is chosen from 1 and 2, and every other value falls to the same-city
 * name.
 */
open class FindFriendAdapter(context: Context, listType: String, internal val fromType: Int) :
    ListBaseAdapter<Any>(context) {
    /**
     * True while the list is in any state other than SCROLL_STATE_IDLE; set by scrollListener.
     */
    private var isScrolling: Boolean = false
    private var rvHeight = 0
    private val rvLocation = IntArray(2)
    /**
     * Set in onAttachedToRecyclerView; checkView returns at once while it is still null.
     */
    private var recyclerView: RecyclerView? = null
    private val smallRvMinWidth: Int
    /**
     * Uids already reported as exposed. checkView skips any tag found here, so each uid is
     * reported at most once for this adapter's lifetime; setDataList does not clear this list.
     */
    private val unrecommendList = ArrayList<Any>()
    /**
     * Overwritten in init by the listType constructor argument.
     */
    private var mListType: String = "0"

    companion object {
        /**
         * View types start at 101, apart from 0, which getItemViewType keeps for plain member
         * rows.
         */
        private const val TYPE_RECOMMEND_GROUP = 101  //推荐小组
        private const val TYPE_FILTER = 102
        private const val TYPE_TRY_OTHER_FILTER = 103   // 试试其他筛选
        private const val TYPE_CLUBBER = 104
        private const val TYPE_RECOMMEND_BLINDDATE = 105
        private const val TYPE_LEVEL_LOW = 106
        private const val TYPE_MATCH_FILTER_NEW = 107  // 新用户筛选

        /**
         * Both 200 and 201 come from FriendOperationBean; relationType 4 picks the live layout.
         */
        private const val TYPE_OPERATION = 200  //APP运营位
        private const val TYPE_HOME_LIVE = 201  //首页直播

        /**
         * When this string is the first payload, the payload overload of onBindItemHolder redraws
         * only the greeting button of a PredestinedMember card.
         */
        const val REFRESH_OPERATOR_TAG = "REFRESH_OPERATOR_TAG"

        /**
         * Converts dp to pixels with the display density and truncates toward zero. For example,
         * 165 dp at density 2.75 gives 453.75 and so 453.
         */
        fun dp2px(context: Context, dpVal: Float) = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            dpVal, context.resources.displayMetrics
        ).toInt()

        private const val HAPPEN_DURATION = 500

    }

    /**
     * Implemented by the host. onClickFilter serves the filter and try-other-filter cards, and
     * onMatchFilterClick serves the new-user match card.
     */
    interface OnFilterListener {
        fun onClickFilter()

        fun onMatchFilterClick()
    }

    var onMyFilterListener: OnFilterListener? = null
    var onMyClickClubberListener: OnClickClubberListener? = null
    internal var viewModel: MainViewModel? = null

    init {
        // Pixel width for 165 dp, computed once from the constructor context.
        smallRvMinWidth = dp2px(context, 165f)
        this.mListType = listType
    }

    /**
     * Only rows the base adapter reports as type 0 are refined, and the data index subtracts the
     * header count. A PredestinedMember keeps 0 and so the member layout. Known strings act as
     * markers for the prompt cards. Any other object, including an unknown string, becomes a
     * recommended-group row, which onBindItemHolder then casts to a List of IslandBean.
     */
    override fun getItemViewType(position: Int): Int {
        var viewType = super.getItemViewType(position)

        if (viewType == 0) {
            val baseItem = mDataList[position - mHeaderViews.size]
            when {
                baseItem is PredestinedMember -> {
                    return viewType
                }
                baseItem is BlindBean -> viewType = TYPE_RECOMMEND_BLINDDATE
                baseItem is FriendOperationBean -> viewType =
                    if (baseItem.relationType == 4) TYPE_HOME_LIVE else TYPE_OPERATION

                baseItem is String -> {
                    viewType = when (baseItem) {
                        "Filter" -> TYPE_FILTER
                        "Clubber" -> TYPE_CLUBBER
                        "LevelLow" -> TYPE_LEVEL_LOW
                        "MatchFilterNew" -> TYPE_MATCH_FILTER_NEW
                        "TryOtherFilter" -> TYPE_TRY_OTHER_FILTER
                        else -> TYPE_RECOMMEND_GROUP
                    }
                }

                else -> viewType = TYPE_RECOMMEND_GROUP
            }
        }

        return viewType
    }

    /**
     * Every type not listed, including 0 for member cards, falls to the member layout. The A/B
     * switch chooses its big variant again on each call.
     */
    override fun getLayoutId(viewType: Int): Int {
        var layoutId: Int
        when (viewType) {
            TYPE_FILTER -> layoutId = R.layout.layout_filter_card
            TYPE_TRY_OTHER_FILTER -> layoutId = R.layout.layout_filter_other_card
            TYPE_RECOMMEND_GROUP -> layoutId = R.layout.layout_recommend_common_island
            TYPE_RECOMMEND_BLINDDATE -> layoutId = R.layout.layout_chat_recommend_blinddate
            TYPE_OPERATION -> layoutId = R.layout.layout_friend_operation
            TYPE_HOME_LIVE -> layoutId = R.layout.layout_friend_operation_live
            TYPE_CLUBBER -> layoutId = R.layout.layout_filter_clubber
            TYPE_LEVEL_LOW -> layoutId = R.layout.layout_filter_level_low
            TYPE_MATCH_FILTER_NEW -> layoutId = R.layout.layout_filter_match_new
            else -> {
                layoutId = if (ABTestUtils.isHomeCardTest()) {
                    R.layout.layout_item_predestined_member_big
                } else {
                    R.layout.layout_item_predestined_member
                }
            }
        }
        return layoutId
    }

    /**
     * Keeps the RecyclerView for checkView and adds scrollListener, so exposure is rechecked when
     * scrolling settles. The window location is read in a posted runnable, after layout.
     */
    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        this.recyclerView = recyclerView
        recyclerView?.post {
            recyclerView.getLocationInWindow(rvLocation)
        }
        recyclerView.addOnScrollListener(scrollListener)
    }

    /**
     * Partial rebind: with no payloads it returns after the base call; otherwise only the first
     * payload is read, and it must be a String. For REFRESH_OPERATOR_TAG on a member card, it
     * repeats the full bind's state-to-icon mapping and hides the button on the user's own card,
     * so both places must change together.
     */
    override fun onBindItemHolder(holder: SuperViewHolder, position: Int, payloads: MutableList<Any>) {
        super.onBindItemHolder(holder, position, payloads)

        if (payloads.isEmpty()) {
            return
        }

        val payload = payloads[0] as String
        val data = mDataList[position]
        if (REFRESH_OPERATOR_TAG == payload && data is PredestinedMember) {
            val operationIv = holder.getView(R.id.iv_operator) as ImageView

            val state = getState(data)
            val opIconId = when (state) {
                0 -> R.mipmap.icon_home_greet
                1 -> R.mipmap.icon_home_sayhi_v7800
                else -> R.mipmap.icon_home_chat_v7800
            }

            GlideUtil.loadIcon(mContext, opIconId, operationIv)

            operationIv.visibility = if (TextUtils.equals(
                    UserConfig.getInstance().uid,
                    data.uid
                )
            ) {
                View.GONE
            } else {
                View.VISIBLE
            }
        }

    }

    open fun setOnClickClubberListener(onClickClubberListener: OnClickClubberListener?) {
        this.onMyClickClubberListener = onClickClubberListener
    }

    fun setOnFilterListener(onFilterListener: OnFilterListener?) {
        this.onMyFilterListener = onFilterListener
    }

    open fun setViewModel(viewModel: MainViewModel?) {
        this.viewModel = viewModel
    }

    /**
     * Maps a member to the greeting button state. fromType 0 always gives 2. Otherwise a new
     * member not yet welcomed (isNew > 0, isWelcome <= 0) gives 1, a greeted member gives 2, and
     * everyone else gives 1. Example: fromType 1, isNew 1, isWelcome 0 and isGreet 1 give 1,
     * because the new-member rule is tested first.
     */
    internal fun getState(predestinedMember: PredestinedMember): Int {
        return when {
            fromType == 0 -> 2
            predestinedMember.isNew > 0 && predestinedMember.isWelcome <= 0 -> 1
            predestinedMember.isGreet > 0 -> 2
            else -> 1
        }
    }

    /**
     * Only tagged views, which are member cards, take part in exposure. Each one is checked as
     * soon as it appears and is then kept in views for rechecks on idle scroll.
     */
    override fun onViewAttachedToWindow(holder: SuperViewHolder) {
        super.onViewAttachedToWindow(holder)
        if (holder.itemView.tag == null) {
            return
        }

        Log.d("FindFriendAdapter", " onViewAttachedToWindow checkView tag: ${holder.itemView.tag}")
        checkView(holder.itemView)
        views.add(holder.itemView)
    }

    /**
     * Removing the view stops idle-scroll rechecks for it. An untagged view returns early and also
     * skips the base call.
     */
    override fun onViewDetachedFromWindow(holder: SuperViewHolder) {
        if (holder.itemView.tag == null) {
            return
        }
        views.remove(holder.itemView)
        super.onViewDetachedFromWindow(holder)
    }

    @SuppressLint("SetTextI18n")
    override fun onBindItemHolder(holder: SuperViewHolder, position: Int) {
        // Each non-member view type is bound in its own branch, which returns early. The code
        // after the chain binds a PredestinedMember.
        val viewType = getItemViewType(position)
        if (viewType == TYPE_OPERATION) {
            val operation = mDataList[position] as FriendOperationBean

            val ivCover = holder.getView(R.id.ivCover) as ImageView
            val titleTv = holder.getView(R.id.titleTv) as TextView
            val contentTv = holder.getView(R.id.contentTv) as TextView
            val operatorTv = holder.getView(R.id.operatorTv) as TextView
            val hotTv = holder.getView(R.id.hotTv) as TextView

            GlideUtil.loadImage(mContext, operation.img, ivCover, R.mipmap.default_icon)
            titleTv.text = operation.title
            contentTv.text = operation.describe
            operatorTv.text = operation.rightButtonText
            hotTv.text = operation.leftButtonText

            // relationType 1 and 3 share the red label style and 2 uses orange; this code sets no
            // style for other values.
            when (operation.relationType) {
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

            // Exposure is reported on every bind of this card, to both the recommendation log and
            // analytics. Member cards instead go through the once-only check in actionCheckView.
            RecAgentUtils.pushFriendOperationBhv(operation.id.toString(), 1)
            MobAgentUtils.addAgent(
                mContext,
                "xqd_makefriends_list_recommend_exposure",
                Pair("id", operation.id.toString())
            )
            return
        } else if (viewType == TYPE_RECOMMEND_BLINDDATE) {
            val blindDate = mDataList[position] as BlindBean

            MobAgentUtils.addAgent(mContext, "xqd_xq_xqgg")

            val tvName = holder.getView(R.id.tvName) as TextView
            val tvDesc = holder.getView(R.id.tvDesc) as TextView
            val tvHello = holder.getView(R.id.tvHello) as TextView
            val rcivHeader = holder.getView(R.id.rcivHeader) as ImageView //头像
            val tvLocation = holder.getView(R.id.tvLocation) as TextView
            val blindCl = holder.getView(R.id.blindBackgroundCl) as ConstraintLayout
            // The background tests gender 1 and the sex icon below tests gender 2; each test falls
            // back to the other option.
            if (blindDate.gender == 1) {
                blindCl.setBackgroundResource(R.mipmap.bg_home_blind_man)
            } else {
                blindCl.setBackgroundResource(R.mipmap.bg_home_blind_female)
            }

            tvName.text = blindDate.nickname

            // Example: age 56 and height 165 give 56岁 | 165cm.
            val age: String = String.format("%d岁 | %dcm", blindDate.age, blindDate.height)
            tvDesc.text = age
            val sex = if (blindDate.gender == 2) R.mipmap.icon_blind_sex_woman else R.mipmap.icon_blind_sex_man
            tvDesc.setCompoundDrawablesWithIntrinsicBounds(sex, 0, 0, 0)

            tvHello.text = blindDate.declaration

            if (TextUtils.isEmpty(blindDate.cityName)) {
                tvLocation.visibility = View.GONE
            } else {
                tvLocation.visibility = View.VISIBLE
                tvLocation.text = blindDate.cityName
            }

            // Passing 0 as the end drawable removes any badge left on a recycled view.
            val realAuth = if (blindDate.realNameAuth > 0) R.mipmap.icon_friends_real_auth else 0
            tvName.setCompoundDrawablesWithIntrinsicBounds(0, 0, realAuth, 0)

            GlideUtil.loadImage(mContext, blindDate.avatar, rcivHeader, R.mipmap.default_icon)
            return
        } else if (viewType == TYPE_CLUBBER) {
            MobAgentUtils.addAgent(mContext, "xqd_vip_homeexposure")

            // The tap is forwarded only when a clubber listener has been set.
            holder.itemView.setOnClickListener {
                onMyClickClubberListener?.let {
                    it.onClick()
                }
            }
            return
        } else if (viewType == TYPE_TRY_OTHER_FILTER) {
            val tv_des = holder.getView(R.id.tvDes) as TextView
            // On fromType 1 the text says few users matched the filter and suggests other filters;
            // any other page says few people are nearby.
            if (fromType == 1) {
                tv_des.text = "当前符合筛选条件用户较少，已为您推荐更多用户，您也可以试试其他筛选项"
            } else {
                tv_des.text = "当前附近人较少，已为您推荐更多用户"
            }

            val tvTryFilter = holder.getView<View>(R.id.tvFilter)
            tvTryFilter.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    onMyFilterListener?.let {
                        it.onClickFilter()
                    }
                }
            })
            return
        } else if (viewType == TYPE_FILTER) {
            val ivFilter = holder.getView<View>(R.id.ivFilter)
            ivFilter.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    onMyFilterListener?.let {
                        it.onClickFilter()
                    }
                }
            })
            return


        } else if (viewType == TYPE_LEVEL_LOW) {
            // Opens the grade screen through ARouter with the adapter context.
            val tvTryFilter = holder.getView<View>(R.id.tvFilter)
            tvTryFilter.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    ARouter.getInstance().build("/app/GradeActivity").navigation(mContext)
                }
            })
            return
        } else if (viewType == TYPE_MATCH_FILTER_NEW) {
            val tvTitle = holder.getView(R.id.tvTitle) as TextView

            // Only the word 免费 is colored, with color_fa4013 through colorSpan; the rest of the
            // welcome text stays plain.
            val builder = SpannableStringBuilder()
            builder.append("亲爱的新用户欢迎登岛：\n星语港是一个温馨友爱的大集体，岛内")
            builder.append(SpannableString("免费").colorSpan(R.color.color_fa4013))
            builder.append("聊天交友哦，您可以设置交友意向")
            tvTitle.text = builder

            val tvTryFilter = holder.getView<View>(R.id.tvFilter)
            tvTryFilter.setOnClickListener(View.OnClickListener {
                onMyFilterListener?.let {
                    it.onMatchFilterClick()
                }
            })
            return
        } else if (viewType == TYPE_RECOMMEND_GROUP) {
            (holder.itemView as RecommendCommonIslandView)
                .setPageFrom(
                    if (fromType == 1) 4 else 2
                ).init((mDataList[position] as List<IslandBean?>).subList(0, 1))
            // The item above must be a List of IslandBean with at least one element, and only the
            // first element is shown. The page source passed is 4 on fromType 1 and 2 otherwise.
            return
        } else if (viewType == TYPE_HOME_LIVE) {
            // An operation item with relationType 4. liveStatus 3 shows the animated live badge,
            // and a tap opens the live room given by relationId.
            val operation = mDataList[position] as FriendOperationBean

            val ivCover = holder.getView(R.id.ivCover) as ImageView
            val titleTv = holder.getView(R.id.titleTv) as TextView
            val contentTv = holder.getView(R.id.contentTv) as TextView
            val operatorTv = holder.getView(R.id.operatorTv) as TextView
            val avatarStatusAnimIv = holder.getView(R.id.avatarStatusAnimIv) as ImageView
            val avatarStatusCl = holder.getView(R.id.avatarStatusCl) as LinearLayout

            titleTv.text = operation.title
            contentTv.text = operation.describe

            // Only the recommendation log records this exposure; no analytics event is sent in
            // this branch.
            RecAgentUtils.pushFriendOperationBhv(operation.id.toString(), 1)

            GlideMediaUtil.loadIcon(mContext, R.drawable.live, avatarStatusAnimIv)

            GlideUtil.loadImage(mContext, operation.img, ivCover, R.mipmap.default_icon)

            if (operation.liveStatus == 3) {
                avatarStatusCl.visibility = View.VISIBLE
            } else {
                avatarStatusCl.visibility = View.GONE
            }

            holder.itemView.setOnClickListener {
                ActivityConTroller.jumpLive(mContext, operation.relationId)
            }
            return
        }

        // Reaching this point means the type was 0 or another unmatched value, so the item is
        // expected to be a PredestinedMember.
        val predestinedMember = mDataList[position] as PredestinedMember
        LogUtil.d(predestinedMember.uid)
        // This uid tag marks the view for exposure tracking in onViewAttachedToWindow, and
        // actionCheckView compares it by identity.
        holder.itemView.tag = predestinedMember.uid

        val tvName = holder.getView(R.id.tv_name) as TextView
        val tvInfo = holder.getView(R.id.tv_info) as TextView
        val tvProfile = holder.getView(R.id.tv_profile) as TextView
        val rvSmall = holder.getView(R.id.rv_small) as RecyclerView
        val llSmall = holder.getView(R.id.llSmall) as LinearLayout
        val iv_flag = holder.getView(R.id.iv_flag) as ImageView
        val ivGrade = holder.getView(R.id.gradeIV) as ImageView
        val rvTags = holder.getView(R.id.rv_extra_tags) as RecyclerView
        val operationIv = holder.getView(R.id.iv_operator) as ImageView
        val dynamic = holder.getView(R.id.dynamicReminderTv) as TextView
        val distance = holder.getView(R.id.tv_distance) as TextView
        val realAuthIv = holder.getView(R.id.realAuthIv) as ImageView

        if (predestinedMember.dataRealNameAuth == 1) {
            realAuthIv.visibility = View.VISIBLE
            realAuthIv.setImageResource(R.mipmap.icon_friends_real_auth)
        } else {
            realAuthIv.visibility = View.GONE
        }

        // vipNicknameColor 1 makes the name orange; on the nearby page the distance follows the
        // same rule.
        tvName.setTextColor(
            ContextCompat.getColor(
                mContext,
                if (predestinedMember.vipNicknameColor == 1)
                    R.color.color_FF7A00
                else
                    R.color.gray_1e1e1e
            )
        )

        if (fromType == 3) { //附近
            // Distances below 3 collapse to the within-3-km text; otherwise one decimal is shown,
            // so 5.26 gives 5.3公里.
            distance.text = if (predestinedMember.distance < 3) "3公里内" else String.format(
                "%.1f公里",
                predestinedMember.distance
            )
            distance.setTextColor(
                ContextCompat.getColor(
                    mContext,
                    if (predestinedMember.vipNicknameColor == 1)
                        R.color.color_FF7A00
                    else
                        R.color.gray_1e1e1e
                )
            )
            distance.visibility = View.VISIBLE
        } else {
            distance.visibility = View.GONE
        }

        // type 1 is tested before isNew, so a member who matches both shows only the MVP flag.
        if (predestinedMember.type == 1) {
            iv_flag.visibility = View.VISIBLE
            iv_flag.setImageResource(R.mipmap.icon_mvp_member_small)
        } else if (predestinedMember.isNew > 0) {
            iv_flag.setImageResource(R.mipmap.icon_new_member_small)
            iv_flag.visibility = View.VISIBLE
        } else {
            iv_flag.visibility = View.GONE
        }

        GlideUtil.loadImage(mContext, predestinedMember.newLevelIcon, ivGrade, R.mipmap.icon_grade_level1_1)

        tvName.text = predestinedMember.nickname

        val ivCover = holder.getView(R.id.ivCover) as RoundRectImageView
        GlideUtil.loadIcon(mContext, predestinedMember.avatar, ivCover)

        val infoSsb = getInfoSsb(predestinedMember)

        // An empty result hides the info line instead of leaving a blank row.
        if (TextUtils.isEmpty(infoSsb)) {
            tvInfo.visibility = View.GONE
        } else {
            tvInfo.text = infoSsb
            tvInfo.visibility = View.VISIBLE
        }

        // Same state-to-icon mapping as the payload bind: 1 gives the say-hi icon and 2 the chat
        // icon.
        val state = getState(predestinedMember)
        val opIconId = when (state) {
            0 -> R.mipmap.icon_home_greet
            1 -> R.mipmap.icon_home_sayhi_v7800
            else -> R.mipmap.icon_home_chat_v7800
        }

        GlideUtil.loadIcon(mContext, opIconId, operationIv)

        // The greeting button is hidden on the signed-in user's own card.
        operationIv.visibility = when {
            TextUtils.equals(
                UserConfig.getInstance().uid,
                predestinedMember.uid
            ) -> View.GONE
            else -> View.VISIBLE
        }

        // The button is disabled at once and ReEnableRunnable is posted 800 ms later, so taps in
        // that window are ignored while the chat-info request runs. The consumer receives the
        // member, this adapter, the position and the button.
        operationIv.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                v.isEnabled = false
                v.postDelayed(ReEnableRunnable(v), 800)
                fetchChatInfo(
                    predestinedMember.uid,
                    ChatInfoConsumer(predestinedMember, this@FindFriendAdapter, position, operationIv, mContext)
                )
            }
        })

        // Only one of four things is shown, in this priority: the photo strip, then relation or
        // interest tags, then a recent-post line, then the profile text.
        if (predestinedMember.photoWall.isNotEmpty()) {
            tvProfile.visibility = View.GONE
            rvTags.visibility = View.GONE
            dynamic.visibility = View.GONE
            llSmall.visibility = View.VISIBLE

            // Layout params are reset to wrap content on every bind, replacing whatever the
            // recycled view held.
            rvSmall.layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )

            // The layout manager and adapter are created only when the recycled view lacks one of
            // the right class; otherwise they are reused.
            if (rvSmall.layoutManager !is CenterLayoutManager) {
                rvSmall.layoutManager = CenterLayoutManager(mContext, RecyclerView.HORIZONTAL, false)
            }
            if (rvSmall.adapter !is FindImageAdapter) {
                rvSmall.adapter = FindImageAdapter(mContext)
            }
            // On the user's own card, the first three photos are shown without filtering. For
            // other members, photos whose URL contains forbidden are dropped first. Example: five
            // photos with one forbidden leave four, and three of those are shown.
            if (UserConfig.getInstance().uid == predestinedMember.uid) {
                try {
                    (rvSmall.adapter as FindImageAdapter).setDataList(
                        predestinedMember.photoWall.subList(
                            0,
                            Math.min(predestinedMember.photoWall.size, 3)
                        )
                    )
                } catch (e: Exception) {
                    (rvSmall.adapter as FindImageAdapter).setDataList(predestinedMember.photoWall)
                }
            } else {
                val beans = ArrayList<PictureBean>()
                for (i in predestinedMember.photoWall.indices) {
                    val url = (predestinedMember.photoWall[i] as PictureBean).photoUrl
                    if (!url.contains("forbidden")) {
                        beans.add(predestinedMember.photoWall[i])
                    }
                }
                try {
                    (rvSmall.adapter as FindImageAdapter).setDataList(beans.subList(0, Math.min(beans.size, 3)))
                } catch (e: Exception) {
                    (rvSmall.adapter as FindImageAdapter).setDataList(beans)
                }
            }

        } else {
            llSmall.visibility = View.GONE
            val tags = ArrayList<String>()
            // Flags are collected in a fixed order: 同乡, 战友, 知青, 同城. When any is present,
            // bindStringTagAndSelfInterest merges them with the member's interests.
            if (predestinedMember.isCommonCity == 1) {
                tags.add("同乡")
            }
            if (predestinedMember.isSoldier == 1) {
                tags.add("战友")
            }
            if (predestinedMember.isEducatedYouth == 1) {
                tags.add("知青")
            }
            if (predestinedMember.isCommonCurrentCity == 1) {
                tags.add("同城")
            }
            if (tags.isNotEmpty()) {
                tvProfile.visibility = View.GONE
                rvTags.visibility = View.VISIBLE
                dynamic.visibility = View.GONE
                bindStringTagAndSelfInterest(
                    rvTags,
                    tags,
                    predestinedMember.userInterest,
                    predestinedMember.commonInterest
                )
            } else {
                rvTags.visibility = View.GONE
                // With no tags, a non-empty contentTime shows a tappable new-post line; otherwise
                // the introduction or a default greeting text appears.
                if (!TextUtils.isEmpty(predestinedMember.contentTime)) {
                    dynamic.visibility = View.VISIBLE
                    tvProfile.visibility = View.GONE
                    dynamic.text = "${predestinedMember.contentTime}发布了新动态"
                } else {
                    dynamic.visibility = View.GONE
                    tvProfile.visibility = View.VISIBLE
                    if (!TextUtils.isEmpty(predestinedMember.introduction)) {
                        // The trim predicate it <= ' ' strips spaces and every control character
                        // at both ends.
                        tvProfile.text = predestinedMember.introduction.trim { it <= ' ' }
                    } else {
                        tvProfile.text = "希望在星语港能够结识兴趣相投的朋友"
                    }
                }
            }
        }

        // The listener is set even when the line is hidden. A tap logs an analytics event and
        // opens the member's detail page with the jump-to-posts flag set.
        dynamic.setOnClickListener {
            MobAgentUtils.addAgent(mContext, "xqd_makefriends_content_see")

            val vo = UserInfoDetailValueBean().apply {
                uid = predestinedMember.uid
                setJumpDynamic(true)
            }
            ActivityConTroller.toUserInfoDetailActivity(mContext, vo)
        }

        // A positive avatarStatus type overrides the real-name and member flags: both are hidden
        // and the animated badge is shown. Types 1, 2 and 3 choose live, singing and voice-room
        // styling; other positive types show the badge without setting its background or text
        // here.
        if (predestinedMember.avatarStatus != null && predestinedMember.avatarStatus.type > 0) {
            realAuthIv.visibility = View.GONE
            iv_flag.visibility = View.GONE

            GlideMediaUtil.loadIcon(mContext, R.drawable.live, holder.getView(R.id.avatarStatusAnimIv) as ImageView)
            (holder.getView(R.id.avatarStatusCl) as ViewGroup).visibility = View.VISIBLE

            when (predestinedMember.avatarStatus.type) {
                1 -> {
                    (holder.getView(R.id.avatarStatusCl) as ViewGroup).setBackgroundResource(R.drawable.shape_ff5f55_00ff5f55_r8)
                    (holder.getView(R.id.avatarStatusTv) as TextView).text = "直播中"
                }
                2 -> {
                    (holder.getView(R.id.avatarStatusCl) as ViewGroup).setBackgroundResource(R.drawable.shape_2983ff_002983ff_r8)
                    (holder.getView(R.id.avatarStatusTv) as TextView).text = "唱歌中"
                }
                3 -> {
                    (holder.getView(R.id.avatarStatusCl) as ViewGroup).setBackgroundResource(R.drawable.shape_07c160_0007c160_r8)
                    (holder.getView(R.id.avatarStatusTv) as TextView).text = "语聊室中"
                }
            }
        } else {
            (holder.getView(R.id.avatarStatusCl) as ViewGroup).visibility = View.GONE
        }
    }

    private val scrollListener: RecyclerView.OnScrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)
            // Exposure is checked only once scrolling stops, so
            // cards that fly past are not counted.
            this@FindFriendAdapter.isScrolling = RecyclerView.SCROLL_STATE_IDLE != newState
            // Rechecks run only when the list comes to rest and at least one tagged view is
            // tracked.
            if (!isScrolling && views.isNotEmpty()) {
                checkAllViews()
            }
        }

        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
        }
    }

    /**
     * Gate before the visibility test. Nothing happens before the adapter is attached to a
     * RecyclerView, for untagged views, or for uids already reported.
     */
    private fun checkView(view: View) {
        if (recyclerView == null) {
            return
        }

        val tag: Any? = view.tag
        if (tag == null || unrecommendList.contains(tag)) {
            return
        }

        actionCheckView(view, tag)
    }


    /**
     * Tagged member-card views currently attached to the window. Filled in onViewAttachedToWindow
     * and emptied by detach and by setDataList.
     */
    private val views = ArrayList<View>()
    /**
     * The visibility test runs in a posted runnable, after layout. getLocalVisibleRect gives the
     * visible part in the view's own coordinates, so top 0 means the top edge is not clipped. A
     * card cut off at the top is skipped and tried again on the next idle scroll. On success the
     * uid is stored first, so later checks stop in checkView, and then the reports are sent.
     */
    private fun actionCheckView(view: View, tag: Any) {
        view.removeCallbacks(null)
        view.post {
            val vRect = Rect()
            view.getLocalVisibleRect(vRect)
            // the view may have been rebound to another item meanwhile
            if (tag !== view.tag) {
                return@post
            }

            if (vRect.top == 0) {
                unrecommendList.add(tag)
                Log.d("FindFriendAdapter", " actionCheckView exposure pre Uid:${tag}")
                // The tag is used as the String uid set in onBindItemHolder. The page name follows
                // fromType: 1 is recommend, 2 is latest, and anything else, including 0 and 3, is
                // same-city.
                MobAgentUtils.addAgent(
                    mContext, 3, "xqd_home_usercard_exposure",
                    Pair("uid", tag as String),
                    Pair(
                        "pagename",
                        when (fromType) {
                            1 -> "推荐"
                            2 -> "最新"
                            else -> "同城"
                        }
                    )
                )
                // Other components listening for .friend.expose.user receive the exposed uid in
                // this broadcast.
                BroadcastManager.newBuilder(mContext, ".friend.expose.user")
                    .withString("uid", tag)
                    .sendBroadCast()

                if (fromType == 1) {
                    RecAgentUtils.pushFriendDatagrandBhv(1, tag, "")
                }

                // The unrecommend mode is 1 on the recommend page and 3 on every other page;
                // without a view model this step is skipped.
                if (viewModel != null && viewModel != null) {
                    viewModel!!.unrecommend(
                        mContext, tag, if (fromType == 1) {
                            1
                        } else {
                            3
                        }
                    )
                }
            }
        }
    }

    /**
     * Called on idle scroll. checkView filters out uids already reported, so repeated calls do not
     * report the same uid again.
     */
    open fun checkAllViews() {
        for (view in views) {
            checkView(view)
        }
    }

    /**
     * Tracked views are dropped before the base adapter replaces the data. unrecommendList is
     * kept, so uids already reported stay reported.
     */
    override fun setDataList(dataList: Collection<Any?>) {
        views.clear()
        super.setDataList(dataList)
    }

    /**
     * Sends a flower to the member on the io thread and handles the result on the main thread. The
     * success consumer receives the context, this adapter, the member and the position; errors go
     * to SayHelloFlowerErrorConsumer with the context.
     */
    open fun sayHelloSendFlower(context: Context?, predestinedMember: PredestinedMember, position: Int) {
        RetrofitManager.getRetrofit()
            .create(IMainApi::class.java)
            .sendFlower(predestinedMember.uid)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                SayHelloFlowerConsumer(
                    context, this, predestinedMember, position
                ),
                SayHelloFlowerErrorConsumer(
                    context
                )
            )
    }

    /**
     * Builds at most three tags. Each relation string becomes an InterestingBean with a fixed
     * negative id and color #0581E9, unknown strings getting -3. The member's own interests that
     * are not in commonInterest follow. Example: tags 同乡 and 同城 with interests A and shared B give
     * 同乡, 同城, A. A null interest list adds nothing, and a null commonInterest keeps every
     * interest.
     */
    private fun bindStringTagAndSelfInterest(
        rvTags: RecyclerView,
        tags: List<String>,
        interest: List<InterestingBean>?,
        commonInterest: List<InterestingBean>?
    ) {

        val newList = mutableListOf<InterestingBean>()

        var bean: InterestingBean

        var i = 0
        while (tags.isNotEmpty() && i < tags.size) {
            val id = when (tags[i]) {
                "同乡" -> "-2"
                "同城" -> "-1"
                "战友" -> "-4"
                "知青" -> "-5"
                else -> "-3"
            }
            bean = InterestingBean(id, tags[i], "#0581E9")
            newList.add(bean)
            i++

        }

        interest?.forEach {
            if (commonInterest?.contains(it) != true) {
                newList.add(it)
            }
        }

        val subList = mutableListOf<InterestingBean>()
        if (newList.isNotEmpty()) {
            try {
                subList.addAll(newList.subList(0, minOf(3, newList.size)))
            } catch (e: Exception) {
                subList.addAll(newList)
            }
        }

        ViewFactory.bindRvTags(rvTags, subList as ArrayList<InterestingBean>?, 8, 5)

    }

    /**
     * Builds current-city and hometown parts, each a gray label followed by a darker value. The
     * four spaces are appended whenever a hometown exists, so with no current city they lead the
     * text.
     */
    private fun getCitySsb(predestinedMember: PredestinedMember): CharSequence {
        val grayColor = Color.parseColor("#8F939B")
        val colorTv = Color.parseColor("#4D4D4D")
        val builder = SpannableStringBuilder()
        if (!TextUtils.isEmpty(predestinedMember.currentCity)) {
            builder.append(
                SpanUtil.convertTo(
                    SpanBean("当前：", grayColor)
                )
            ).append(
                SpanUtil.convertTo(
                    SpanBean(predestinedMember.currentCity, colorTv)
                )
            )
        }
        if (!TextUtils.isEmpty(predestinedMember.cityName)) {
            builder.append("    ").append(
                SpanUtil.convertTo(
                    SpanBean("家乡：", grayColor)
                )
            ).append(
                SpanUtil.convertTo(SpanBean(predestinedMember.cityName, colorTv))
            )
        }
        return builder
    }

    /**
     * Joins gender, age and one city with a | separator, adding the separator only when something
     * precedes it. An age tag of 0岁 is skipped, and currentCity wins over cityName. Example:
     * gender 女, age 56岁, an empty currentCity and hometown X give 女 | 56岁 | X.
     */
    private fun getInfoSsb(predestinedMember: PredestinedMember): CharSequence {
        val builder = SpannableStringBuilder()
        if (!TextUtils.isEmpty(predestinedMember.genderName)) {
            builder.append(predestinedMember.genderName)
        }
        if (!TextUtils.isEmpty(predestinedMember.ageTag) && !predestinedMember.ageTag.equals("0岁")) {
            if (!TextUtils.isEmpty(builder)) {
                builder.append(" | ")
            }
            builder.append(predestinedMember.ageTag)
        }

        if (!TextUtils.isEmpty(predestinedMember.currentCity)) {
            if (!TextUtils.isEmpty(builder)) {
                builder.append(" | ")
            }
            builder.append(predestinedMember.currentCity)
        } else if (!TextUtils.isEmpty(predestinedMember.cityName)) {
            if (!TextUtils.isEmpty(builder)) {
                builder.append(" | ")
            }
            builder.append(predestinedMember.cityName)
        }
        return builder
    }


    /**
     * Requests the chat tips for the uid on the io thread and delivers the result on the main
     * thread. Errors go to FetchChatInfoErrorHandler instead of the consumer.
     */
    fun fetchChatInfo(uid: String, jsonConsumer: JsonConsumer<FriendlyBean>) {
        RetrofitManager.getRetrofit()
            .create(IChatApi::class.java)
            .userChatTipsCheck(uid, 1)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(jsonConsumer, {
                FetchChatInfoErrorHandler.invoke(it)
            })
    }

    /**
     * Single callback for taps on the clubber card.
     */
    interface OnClickClubberListener {
        fun onClick()
    }
}
