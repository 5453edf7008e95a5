/*
 * Shows one discussion group's chat screen. It loads the group's details through IslandViewModel.
 * Each detail it receives either closes the screen (forbidden or unregistered group) or stores the
 * bean, rebuilds a GroupInfo and swaps in a new ChatFragment, then a delayed Handler message asks
 * that fragment to refresh a second later. Title-bar taps open a profile sheet, a member list or
 * an action sheet whose entries depend on the user's role, and most actions go back through the
 * view model, whose observers toast, broadcast, update the fragment or finish. mIslandBean is
 * shared state that many methods dereference with !!, so they only work once the first detail has
 * arrived.
 */
package com.eltaria.island

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.util.Pair
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModelProvider

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.cyteno.dialog.common.ADialog
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAParser
import com.tencent.imsdk.v2.V2TIMCallback
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMMessage
import com.tencent.qcloud.tim.uikit.modules.chat.C2CChatManagerKit
import com.tencent.qcloud.tim.uikit.modules.chat.GroupChatManagerKit
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationDressUtil
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationManagerKit
import com.tencent.qcloud.tim.uikit.modules.group.info.GroupInfo
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfoUtil
import com.tencent.qcloud.tim.uikit.utils.GroupDressDialogUtil
import com.eltaria.R
import com.eltaria.base.common.MobAgentUtils
import com.eltaria.base.common.sp.UserConfig
import com.eltaria.base.component.BaseActivity
import com.eltaria.base.component.StatusBarUtil
import com.eltaria.bean.IslandBean
import com.eltaria.broadcast.BroadcastManager
import com.eltaria.broadcast.XReceiver
import com.eltaria.island.datasource.IIslandApi
import com.eltaria.island.datasource.IslandViewModel
import com.eltaria.island.util.ActivityExt
import com.eltaria.island.util.ActivityExt.getMyColor
import com.eltaria.island.util.ViewAnimationExt
import com.eltaria.island.util.ViewAnimationExt.doMarginAnimation
import com.eltaria.login.util.ShareUtils
import com.eltaria.net.RetrofitManager
import com.eltaria.net.consumer.JsonConsumer
import com.eltaria.net.consumer.ThrowableConsumer
import com.eltaria.net.glide.GlideMediaUtil
import com.eltaria.net.http.base.ProgressDialog
import com.eltaria.tim.ChatFragment
import com.eltaria.tim.ConversationSelectActivity
import com.eltaria.tim.GroupDrawDialog
import com.eltaria.util.AppToast
import com.eltaria.util.ColorUtil
import com.eltaria.util.DisplayUtil
import com.eltaria.util.PhotoDestroyUtil
import com.eltaria.util.TaskGuideManager
import com.eltaria.widget.UserHeaderView
import com.eltaria.widget.flow.FlowLayout

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.net.URL

import org.json.JSONObject

/**
 * Other screens open this one through ARouter with this path, passing the "GID" extra and
 * optionally "parentId".
 */
@Route(path = "/app/DiscussDetailActivity")
class DiscussDetailActivity : BaseActivity() {
    //root布局
    private lateinit var titleRoot: ConstraintLayout

    //返回按钮
    private lateinit var tvBack: TextView

    //标题
    lateinit var tvTitle: TextView

    //更多
    private lateinit var tvMore: TextView

    //群成员标识
    lateinit var tvDiscussMember: TextView
    /**
     * Its margin is animated between 31dp and 112dp when tvDiscussMember is tapped.
     */
    private lateinit var viewMemberGuide: View

    //座驾动画
    lateinit var svgaIvCar: SVGAImageView

    //chatFragment
    private lateinit var mChatFragment: ChatFragment

    /**
     * Created in initViews; attachObservable subscribes to its observables, which drive every
     * screen update after a request.
     */
    private lateinit var viewModel: IslandViewModel
    /**
     * Null when the "GID" extra is missing, because getStringExtra returns null; tvMore and the
     * first detail request read the extra again directly instead of using this field.
     */
    var gid: String? = ""
    private var parentId: String? = ""
    /**
     * Null until islandDetailObservable first emits; after that it always holds the latest
     * accepted detail, including local edits to decorationStatus and absorbed_status.
     */
    var mIslandBean: IslandBean? = null

    override fun layout(): Any = R.layout.layout_discuss_detail

    /**
     * The receiver reads gid and viewModel only when a broadcast arrives, by which time this
     * method and initViews have normally set both.
     */
    override fun initParams() {
        super.initParams()
        // The three suffixes after the receiver are the actions listened for; onReceive compares
        // each incoming action with the package name plus the same suffix.
        broadcastManager.register(
            object : XReceiver() {
                override fun onReceive(context: Context?, intent: Intent) {
                    if (intent.action == mContext.packageName + ".change.group.info") {
                        // Passes false as the third argument, where the first load in initViews
                        // passes true; the new bean goes through islandDetailObservable and
                        // rebuilds the chat fragment.
                        viewModel.getIslandDetail(mContext, gid, false)
                    } else if (intent.action == mContext.packageName + ".buy.group.dress") {
                        // Updates the cached bean so a later tvTitle colour decision matches the
                        // dressed state; does nothing to the bean if details have not loaded.
                        mIslandBean?.decorationStatus = 1
                        tvTitle.setTextColor(ColorUtil.getInstance().getColor(R.color.color_036efd))
                    }else if(intent.action == mContext.packageName + ".group.sign.draw"){
                        // A missing extra becomes an empty string, so the check below skips the
                        // dialog.
                        var luckSerect = intent.getStringExtra("luckSecret")?:""
                        if (!TextUtils.isEmpty(luckSerect)) {
                            showGroupDrawDialog(luckSerect)
                        }
                    }
                }
            },".change.group.info",".group.sign.draw",".buy.group.dress"
        )
        //获取群id
        gid = intent.getStringExtra("GID")
        parentId = intent.getStringExtra("parentId")


    }


    override fun initViews(v: View) {
        titleBarHelper.hideTitleBar()
        titleRoot = findViewById(R.id.titleRoot)
        tvBack = findViewById(R.id.tvBack)
        tvTitle = findViewById(R.id.tvTitle)
        tvMore = findViewById(R.id.tvMore)
        viewMemberGuide = findViewById(R.id.viewMemberGuide)
        tvDiscussMember = findViewById(R.id.tvDiscussMember)
        svgaIvCar = findViewById(R.id.svgaIvCar)
        // A negative top margin equal to the status bar height lifts the title root under the
        // status bar; a 72px status bar gives topMargin -72.
        val layoutParams = titleRoot.layoutParams as ViewGroup.MarginLayoutParams
        layoutParams.topMargin = -StatusBarUtil.getHeight(mContext)
        titleRoot.layoutParams = layoutParams
        setStatusBar(true, getMyColor(R.color.white))

        // Built with IslandViewModel.Factory so the model gets the application instance.
        viewModel = ViewModelProvider(this, IslandViewModel.Factory(application)).get(IslandViewModel::class.java)

        tvBack.setOnClickListener {
            onBackPressed()
        }

        tvMore.setOnClickListener {
            MobAgentUtils.addAgent(mContext, "xqd_island_more")
            val groupIDList: MutableList<String> = ArrayList()
            // Falls back to an empty string when the extra is missing, so the list always holds
            // one id.
            groupIDList.add(intent.getStringExtra("GID") ?: "")
            // The SDK result goes to DiscussDetailGroupInfoCallback, which receives this activity.
            V2TIMManager.getGroupManager().getGroupsInfo(groupIDList, DiscussDetailGroupInfoCallback(
                this@DiscussDetailActivity
            ))

        }

        tvTitle.setOnClickListener {
            showDiscussProfile()
        }

        tvDiscussMember.setOnClickListener {
            // Selected animates the guide from 112dp down to 31dp and opens the member list;
            // unselected animates from 31dp to 112dp. The selection flag is not changed here, only
            // the end callbacks get the activity.
            if (tvDiscussMember.isSelected) {
                viewMemberGuide.doMarginAnimation(
                    3,
                    DisplayUtil.dip2px(mContext, 112f),
                    DisplayUtil.dip2px(mContext, 31f),
                    DiscussDetailToggleAnimEnd1(
                        this@DiscussDetailActivity
                    )
                )
                // The bundle fields come from mIslandBean, so they are null if details have not
                // loaded yet.
                ARouter.getInstance().build("/app/DiscussMemberActivity")
                    .withBundle("bundle", createDiscussMemberBundle()).navigation(mContext)
            } else {
                viewMemberGuide.doMarginAnimation(
                    3,
                    DisplayUtil.dip2px(mContext, 31f),
                    DisplayUtil.dip2px(mContext, 112f),
                    DiscussDetailToggleAnimEnd2(
                        this@DiscussDetailActivity
                    )
                )
            }
        }


        // Observers are registered before the first request so its result reaches the handlers in
        // attachObservable.
        attachObservable()
        viewModel.getIslandDetail(mContext, intent.getStringExtra("GID"), true)
    }


    private fun attachObservable() {
        viewModel.islandDetailObservable.observe(this, { bean ->
            if (bean.isForbidden) {
                finish()
                return@observe
            }
            if (bean.isUnregister) {
                // Sends ".delete.conversation" with the group id so listeners can drop the
                // conversation before this screen closes.
                BroadcastManager.newBuilder(mContext, ".delete.conversation")
                    .withString("ISLAND_ID", bean.gid)
                    .sendBroadCast()
                finish()
                return@observe
            }
            // Stored first because getGroupCarDisplay, parseMyRole and later dialogs all read the
            // bean.
            this.mIslandBean = bean
            getGroupCarDisplay()
            tvTitle.setTextColor(
                if (mIslandBean?.decorationStatus == 1) ColorUtil.getInstance().getColor(R.color.color_036efd) else ColorUtil.getInstance()
                    .getColor(
                        R.color.gray_1e1e1e
                    )
            )
            //更新当前群的cosplay角色
            PhotoDestroyUtil.setCurGroupCosplayRole(bean.identity)
            tvTitle.text = bean.name
            // The GroupInfo argument is 2 when adcode is positive and 0 otherwise, e.g. adcode
            // 310000 gives 2, adcode 0 gives 0.
            val chatInfo = GroupInfo(if (bean.adcode > 0) 2 else 0)
            chatInfo.setId(intent.getStringExtra("GID"))
            chatInfo.setChatName(bean.name)
            chatInfo.setWithTitleBar(false)
            // Input shows only when isJoin is positive, and the chat is marked dissolved when
            // canChat is 0 or less.
            chatInfo.setShowInput(bean.isJoin > 0)
            chatInfo.setDissolved(bean.canChat <= 0)
            chatInfo.setFrom("群组-聊天")
            chatInfo.setWelcomeMessage(bean.welcomeMessage)
            chatInfo.setUnreadCount(bean.unread)
            chatInfo.setLeftCoinCount(bean.groupPoints)
            chatInfo.setFocuseIn(bean.absorbed_status > 0)
            chatInfo.setKtv(bean.ktv)
            chatInfo.setDiscuss(true)
            chatInfo.setIsjoin(mIslandBean?.isJoin!!)
            chatInfo.setParentId(mIslandBean?.parentId)
            chatInfo.setLastButtonState(2)
            // Every emission, including reloads triggered by the change-info broadcast, creates a
            // new fragment that replaces the previous one in flContent.
            mChatFragment = ChatFragment.newInstance(chatInfo)
            // True only for role 1; parseMyRole returns 2 when the uid is also listed in
            // managerSplits, so the flag is then false.
            mChatFragment.setiAmOwner(parseMyRole() == 1)

            supportFragmentManager.beginTransaction().replace(R.id.flContent, mChatFragment).commit()
            // Each emission queues one more message; the handler then calls
            // mChatFragment.refresh(2) after 1000ms.
            handler.sendEmptyMessageDelayed(0, 1000)
        })

        viewModel.leaveIslandObservable.observe(this, { isLeave ->
            if (isLeave) {
                finish()
            }
        })

        viewModel.focuseInObservable.observe(this, {
            // mChatFragment is assigned in the same callback that sets mIslandBean, so a non-null
            // bean means the fragment below exists.
            if (mIslandBean == null) return@observe
            AppToast.showCustomText1(
                mContext,
                if (it > 0) "已开启专注模式" else "已解除专注模式，可接收红包等一切消息"
            )
            // Keeps the bean, the shared ConversationDressUtil value and the fragment in step with
            // the new status.
            mIslandBean?.absorbed_status = it
            ConversationDressUtil.absorbedStatus = mIslandBean!!.absorbed_status
            ConversationDressUtil.absorbedStatus = mIslandBean!!.absorbed_status
            mChatFragment.updateFocuseInState(it > 0)
        })

        viewModel.discussDestroyObservable.observe(this, {
            // On success, tells listeners through ".discuss.destroy", removes the local
            // conversation, then closes.
            if (it) {
                AppToast.showShortText(mContext, "解散成功")
                BroadcastManager.newBuilder(mContext, ".discuss.destroy").sendBroadCast()
                ConversationManagerKit.getInstance().deleteConversation(gid, true)
                finish()
            }
        })
    }

    /**
     * Replaces only the left drawable and keeps the top, right and bottom ones from tvTitle's
     * current compound drawables.
     */
    private fun updateTitleFocuseIn() {
        val drawables = tvTitle.compoundDrawables
        val drawable: Drawable? = if (mIslandBean != null) {
            if (mIslandBean!!.absorbed_status > 0) resources.getDrawable(R.mipmap.icon_title_focus_in) else null
        } else {
            null
        }
        tvTitle.setCompoundDrawablesWithIntrinsicBounds(drawable, drawables[1], drawables[2], drawables[3])
    }

    /**
     * SPECIAL_GROUP is always false for discussion groups opened from here.
     */
    private fun createDiscussMemberBundle(): Bundle {
        val bundle = Bundle()
        bundle.putString("GID", mIslandBean?.gid)
        bundle.putString("GROUP_NAME", mIslandBean?.name)
        bundle.putString("GROUP_DESC", mIslandBean?.introduction)
        bundle.putBoolean("SPECIAL_GROUP", false)
        bundle.putString("ACTIVE_URL", mIslandBean?.activeUrl)
        return bundle
    }


    /**
     * Returns 0 for a plain member, 1 for the owner, 2 for a uid in the comma-separated
     * managerSplits; the manager check runs last and wins. Example: managerSplits "12,34" with uid
     * "34" gives 2. Needs a loaded bean.
     */
    private fun parseMyRole(): Int {
        val currentUid = UserConfig.getInstance().uid
        val ownerId = mIslandBean!!.ownerUid
        var myRole = 0
        if (ownerId == currentUid) {
            myRole = 1
        }
        if (mIslandBean != null) {
            val managerSplits = mIslandBean!!.managerSplits
            if (managerSplits != null) {
                // Splits without trimming, so "12, 34" yields " 34", which does not match uid
                // "34".
                val split = managerSplits.split(",").toTypedArray()
                if (split.contains(currentUid)) {
                    myRole = 2
                }
            }
        }
        return myRole
    }


    private fun showDiscussProfile() {
        // Does nothing until details have loaded.
        if (mIslandBean == null) return
        // With peopleNumber 25 and name "A" the text reads "25位<A>的群友正在分享、交流".
        val content =
            java.lang.String.format("%d位<%s>的群友正在分享、交流", mIslandBean!!.peopleNumber, mIslandBean!!.name)
        (ADialog.newBuilder()
            .with(mContext)
            .layoutId(R.layout.dialog_discuss_profile)
            .width(1.0f)
            .gravity(Gravity.BOTTOM) as ADialog.ABuilder)
            .viewText(R.id.tvCreateDate, "本讨论组创建于" + mIslandBean!!.group_created_at)
            .viewText(R.id.tvTitle, mIslandBean!!.name)
            .viewText(R.id.tvId, "ID：" + mIslandBean!!.gid)
            .viewText(R.id.tvDesc, content)
            .viewText(R.id.tvProfile, mIslandBean!!.introduction)
            .viewFetcher { view, controller ->
                val ivAvatar = view.findViewById<ImageView>(R.id.rriv_header)
                // Shows icon_default_island when the avatar is missing or fails to load.
                GlideMediaUtil.loadIcon(mContext, mIslandBean!!.avatar, R.mipmap.icon_default_island, ivAvatar)
            }
            .viewOnClickDismissListener(R.id.tvCancel, null).show()
    }

    /**
     * All loading starts in initViews, so this hook has nothing to do.
     */
    override fun loadData() {}


    /**
     * Runs on the main looper and ignores the message content: any message triggers a refresh.
     * onDestroy removes pending messages.
     */
    private var handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            setNoticeOrTopic()
        }
    }

    private fun setNoticeOrTopic() {
        // Called only from the handler, whose messages are sent after mChatFragment is assigned.
        mChatFragment.refresh(2)
    }

    /**
     * Builds a bottom sheet whose FlowLayout holds action tiles; which tiles appear depends on
     * ownership, role, adcode and the dress state. isTop and role are read once, when the sheet
     * opens.
     */
    fun showMoreDialog(isDonotDistrub: Boolean) {
        if (mIslandBean == null) return
        val isTop: Boolean = ConversationManagerKit.getInstance().isTop(gid)
        // Role from managerSplits; the edit and dissolve tiles below use getRoleValue, which reads
        // the managers list instead.
        val role = parseMyRole()
        (ADialog.newBuilder()
            .with(mContext)
            .layoutId(R.layout.dialog_layout_more_win)
            .width(1.0f)
            .gravity(Gravity.BOTTOM) as ADialog.ABuilder)
            .viewFetcher { view, controller ->
                (view.findViewById<View>(R.id.tvMoreTitle) as TextView).text = "谈论组分享"
                val flList = view.findViewById<View>(R.id.flList) as FlowLayout
                view.findViewById<View>(R.id.flDiscussion).visibility = View.GONE
                view.findViewById<View>(R.id.rlMoreWx).visibility = View.GONE
                // The award icon shows only for users whose stored LEVEL is 2 or higher.
                view.findViewById<ImageView>(R.id.shareChatAwardIv).visibility =
                    if (UserConfig.getInstance().getInt("LEVEL") >= 2) View.VISIBLE else View.GONE

                //置顶
                val stickTv = createTextView(if (isTop) "取消置顶" else "聊天置顶", R.drawable.selector_stick) {
                    controller.dismissDialog()
                    MobAgentUtils.addAgent(
                        mContext, "xqd_chat_group_top",
                        Pair<String, String>("groupid", gid),
                        Pair<String, String>("groupname", mIslandBean?.name)
                    )
                    // SetTopCallback gets the state before the toggle.
                    ConversationManagerKit.getInstance().setConversationTop(gid, !isTop, SetTopCallback(this@DiscussDetailActivity,isTop))
                }
                stickTv.setSelected(isTop)
                flList.addView(stickTv)
                //举报
                if (mIslandBean!!.ownerUid != UserConfig.getInstance().uid) {
                    val report = createTextView("举报", R.mipmap.tip_off_round_white) {
                        controller.dismissDialog()
                        MobAgentUtils.addAgent(mContext, "xqd_island_more_report")
                        ARouter.getInstance().build("/app/ReportActivity")
                            .withString("contentId", gid).withInt("type", 7)
                            .withInt("fromType", 4).navigation(
                                mContext
                            )
                    }
                    flList.addView(report)
                }
                //删除聊天
                val deleteTv = createTextView("删除聊天", R.mipmap.icon_delete_conversation) {
                    controller.dismissDialog()
                    MobAgentUtils.addAgent(
                        mContext, "xqd_chat_deletemessage",
                        Pair<String, String>("chattype", "讨论组")
                    )
                    showDeleteDialog()
                }
                flList.addView(deleteTv)


                //移出群聊
                if (role > 0 && mIslandBean?.adcode?:0<=0) {
                    val removeTv = createTextView(
                        "移出", R.mipmap.icon_remove_people
                    ) {controller.dismissDialog()
                        MobAgentUtils.addAgent(mContext, "xqd_group_shiftout")
                        ARouter.getInstance().build("/app/IslandMemberRemoveActivity")
                            .withInt("MYROLE", role)
                            .withString("GROUP_ID", mIslandBean?.gid)
                            .navigation(mContext)
                    }
                    flList.addView(removeTv)
                }

                //消息免打扰
                flList.addView(
                    createTextView(
                        if (isDonotDistrub) "取消免打扰" else "消息免打扰", R.mipmap.icon_donot_distrub
                    ) {
                        controller.dismissDialog()
                        MobAgentUtils.addAgent(mContext, "xqd_island_more_nodisturb")
                        // The title icon is changed right away, before the SDK reports the result
                        // to DoNotDisturbCallback, which gets the old state.
                        val iCallback: V2TIMCallback = DoNotDisturbCallback(this@DiscussDetailActivity,isDonotDistrub)
                        if(isDonotDistrub){
                            // Leaving do-not-disturb restores normal receiving and clears all four
                            // title drawables.
                            V2TIMManager.getMessageManager().setGroupReceiveMessageOpt(gid,V2TIMMessage.V2TIM_RECEIVE_MESSAGE,iCallback)
                            this@DiscussDetailActivity.tvTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
                        }else{
                            // Entering do-not-disturb mutes notifications and puts the flag icon
                            // on the right of the title.
                            V2TIMManager.getMessageManager().setGroupReceiveMessageOpt(gid,V2TIMMessage.V2TIM_RECEIVE_NOT_NOTIFY_MESSAGE,iCallback)
                            this@DiscussDetailActivity.tvTitle.setCompoundDrawablesWithIntrinsicBounds(
                                0,
                                0,
                                R.mipmap.icon_chat_donot_distrupt_flag,
                                0
                            )
                        }
                    }
                )

                //退群
                val quitTv = createTextView("退群", R.mipmap.exit_round_white) {
                    controller.dismissDialog()
                    MobAgentUtils.addAgent(mContext, "xqd_island_more_quit")
                    showExitWin()
                }
                flList.addView(quitTv)

                //专注模式
                val focuseInTv = createTextView(
                    if (mIslandBean!!.absorbed_status > 0) "已专注" else "专注模式",
                    if (mIslandBean!!.absorbed_status > 0) R.mipmap.icon_focuse_in else R.mipmap.icon_focuse_out
                ) {
                    controller.dismissDialog()
                    showFocuseInDialog(mIslandBean!!.absorbed_status > 0)
                }
                flList.addView(focuseInTv)

                //编辑
                if (this@DiscussDetailActivity.getRoleValue() > 0) {
                    val editTv = createTextView(
                        "编辑",
                        R.mipmap.icon_edit_island
                    ) {
                        controller.dismissDialog()
                        MobAgentUtils.addAgent(mContext, "xqd_island_edit")
                        // Guards the navigation in case the bean is gone when the tile is tapped.
                        if (mIslandBean == null) return@createTextView
                        ARouter.getInstance().build("/app/EditDiscussActivity").withSerializable("ISLAND", mIslandBean)
                            .navigation(this@DiscussDetailActivity.mContext)
                    }
                    flList.addView(editTv)
                }
                //聊天背景
                val bgTv = createTextView("更换聊天背景", R.mipmap.icon_change_chat_bg) {
                    controller.dismissDialog()
                    MobAgentUtils.addAgent(
                        mContext, "xqd_chat_changebackground",
                        Pair<String, String>("pagename", "讨论组")
                    )
                    ARouter.getInstance().build("/tim/V6300SelectGroupChatBgActivity").withString("chatId", gid)
                        .navigation(this@DiscussDetailActivity.mContext)
                }
                flList.addView(bgTv)

                //解散
                if (this@DiscussDetailActivity.getRoleValue() > 0) {
                    val distoryDiscictTv = createTextView("解散", R.mipmap.ic_distory_discuss) {
                        controller.dismissDialog()
                        showDestroyDialog()
                    }
                    flList.addView(distoryDiscictTv)
                }

                //装扮
                val decorationTv = createTextView("装扮本群", R.mipmap.ic_grouo_dress) {
                    // Unlike the other tiles, this one leaves the sheet open; gid must be non-null
                    // here.
                    GroupDressDialogUtil.init(this@DiscussDetailActivity.mContext, gid!!, GroupDressCallback(this@DiscussDetailActivity))
                }
                flList.addView(decorationTv)
            }
            .viewOnClickDismissListener(R.id.flChat) { view: View?, view1: View? ->
                MobAgentUtils.addAgent(mContext, "xqd_taolunzu_share")
                // Request code 100 ties the chosen conversation back to onActivityResult, which
                // sends the group card.
                val intent = Intent(mContext, ConversationSelectActivity::class.java)
                val content = String.format("[邀您入讨论组] %s", mIslandBean!!.name)
                intent.putExtra("CONTENT", content)
                intent.putExtra("TYPE", 5)
                intent.putExtra("CONVERSATION_TYPE", 1) //聊天会话
                startActivityForResult(intent, 100)
            }
            .viewOnClickDismissListener(R.id.tvWeChat) { view: View?, view1: View? ->
                MobAgentUtils.addAgent(mContext, "xqd_group_share_wechat")
                // Only a successful share completes task 121.
                ShareUtils.shareUrlToWechat(
                    mContext,
                    mIslandBean!!.shareUrl,
                    "",
                    "来我的群聊天抢红包",
                    mIslandBean!!.introduction
                ) { shareState: Boolean ->
                    if (shareState) {
                        TaskGuideManager.getInstance().completeTask(mContext, 121, false)
                    }
                }
            }
            .viewOnClickDismissListener(R.id.tv_cancel, null).show()
    }


    private fun showNoticeOrTopicDialog(isNotice: Boolean) {
        // One layout serves both notice and topic; isNotice switches the title, button texts and
        // whether editing is offered.
        if (mIslandBean == null) return
        (ADialog.newBuilder()
            .with(mContext)
            .layoutId(R.layout.dialog_group_notice)
            .width(1.0f)
            .gravity(Gravity.BOTTOM) as ADialog.ABuilder)
            .viewText(R.id.tvTitle, if (isNotice) "群公告" else "群话题")
            .viewText(R.id.tvConfirm, if (isNotice) "知道了" else "去参与")
            .viewText(R.id.tvTips, if (isNotice) "仅群主和副群主可编辑" else "快来参与群聊话题吧！")
            .viewText(R.id.tvOwnerName, mIslandBean!!.establish_name)
            .viewText(R.id.tvTime, mIslandBean!!.created_at)
            .viewText(R.id.tvContent, mIslandBean?.topic_content)
            .viewFetcher { view, controller ->
                val tvOwnerName = view.findViewById<TextView>(R.id.tvOwnerName)
                val headerView = view.findViewById<UserHeaderView>(R.id.headerView)
                // An owner_sf of 1 shows the admin icon, any other positive value the manager
                // icon, and 0 or missing shows none.
                if (mIslandBean?.owner_sf?:0 > 0) {
                    tvOwnerName.setCompoundDrawablesWithIntrinsicBounds(
                        0, 0, if (mIslandBean?.owner_sf == 1) R.mipmap.icon_admin else R.mipmap.icon_manager, 0
                    )
                }
                headerView
                    .with()
                    .setAvatar(mIslandBean!!.establish_avatar)
                    .setShowVip(mIslandBean?.establish_is_show?:0)
                    .setDecoration(mIslandBean!!.establish_avatar_decoration)
                    .build()
                val userTypeIV = view.findViewById<ImageView>(R.id.userTypeIV)
                // owner_type 1 to 3 picks a badge; any other value, including null, hides the
                // badge view.
                when (mIslandBean?.owner_type) {
                    1 -> userTypeIV.setImageResource(R.mipmap.icon_mvp)
                    2 -> userTypeIV.setImageResource(R.mipmap.icon_v)
                    3 -> userTypeIV.setImageResource(R.mipmap.icon_vt)
                    else -> userTypeIV.visibility = View.GONE
                }
                val textView = view.findViewById<TextView>(R.id.tvEdit)
                // Editing is offered only for notices and only when user_sf is 1 or 2.
                textView.isVisible = isNotice && (mIslandBean!!.user_sf == 1 || mIslandBean!!.user_sf == 2)
                textView.setOnClickListener {
                    controller.dismissDialog()
                    ARouter.getInstance().build("/app/EditGroupNoticeActivity")
                        .withString("notice", mIslandBean?.topic_content).withString(
                            "gid",
                            mIslandBean?.gid
                        ).withBoolean("discuss", true).navigation(mContext)
                }
            }
            .viewOnClickDismissListener(R.id.tvClose, null) //关闭
            .viewOnClickDismissListener(R.id.tvConfirm) { view, controller ->
                if (!isNotice) {
                    //去参与
                    MobAgentUtils.addAgent(mContext, "xqd_groupchat_qunhuati_canyu")
                    //把话题填入输入框
                    val builder = SpannableStringBuilder("#")
                    // For topic "abc" the builder holds "#abc " (length 5), and the span covers 0
                    // to 4, colouring "#abc" but not the trailing space.
                    builder.append(mIslandBean?.topic_content).append(" ")
                    builder.setSpan(
                        ForegroundColorSpan(Color.parseColor("#1896FF")), 0, builder.length - 1,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    mChatFragment.showInputText(builder)
                }
            }
            .show()
    }

    private fun getGroupCarDisplay() {
        // Requests on the IO scheduler and handles results on the main thread.
        RetrofitManager.getRetrofit().create(IIslandApi::class.java).getGroupShowName(gid, 1)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : JsonConsumer<String>(mContext) {
                public override fun onSuccess(json: String) {
                    // Both the success and error paths cancel any open ProgressDialog.
                    ProgressDialog.cancel()
                    try {
                        val item = JSONObject(json)
                        // getString throws when "carAnimation" is absent, and a malformed URL also
                        // throws; the catch below swallows both so the car view stays as it was.
                        val carAnim = item.getString("carAnimation")
                        if (!TextUtils.isEmpty(carAnim)) {
                            // Made visible before decoding; GroupCarSvgaCallback receives the
                            // parsed animation.
                            svgaIvCar.visibility = View.VISIBLE
                            val parser = SVGAParser(svgaIvCar.context)
                            parser.decodeFromURL(URL(carAnim), GroupCarSvgaCallback(this@DiscussDetailActivity))
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }, object : ThrowableConsumer(mContext) {
                override fun onErrorAll(code: Int, message: String): Boolean {
                    ProgressDialog.cancel()
                    // Returns true exactly when it showed the server message, i.e. for positive
                    // codes.
                    if (code > 0) AppToast.makeShortToast(this@DiscussDetailActivity.mContext, message)
                    return code > 0
                }
            })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Handles only the share picker started with request code 100.
        if (resultCode == RESULT_OK && requestCode == 100 && data != null) {
            val id = data.getStringExtra("ID")
            val conversationId = data.getStringExtra("CONVERSATION_ID")
            val conversationName = data.getStringExtra("CONVERSATION_NAME")
            // The type defaults to 1, which sendIslandCardMessage treats as a one-to-one chat.
            val conversationType = data.getIntExtra("CONVERSATION_TYPE", 1)
            // Needs a non-empty conversation id and name; the card is sent to id, which falls back
            // to an empty string.
            if (!TextUtils.isEmpty(conversationId) && !TextUtils.isEmpty(conversationName)) {
                //分享讨论组卡片
                sendIslandCardMessage(conversationType, id ?: "", conversationName)
            }
        }
    }


    /**
     * 编辑群成员的权限
     */
    private fun getRoleValue(): Int {
        // Returns 1 for the owner, 2 for a uid found in the managers list, else 0; unlike
        // parseMyRole the owner check wins here.
        var role = 0
        val uid = UserConfig.getInstance().uid

        //群主
        if (uid == mIslandBean?.ownerUid) {
            role = 1
        } else {  //管理员
            // Dereferences the bean, so it must be loaded when the user is not the owner.
            if (!mIslandBean!!.managers.isNullOrEmpty()) {
                for (member in mIslandBean!!.managers) {
                    if (UserConfig.getInstance().uid == member.uid) {
                        role = 2
                        break
                    }
                }
            }
        }
        return role
    }

    /**
     * 是否确定删除聊天
     */
    private fun showDeleteDialog() {
        // Confirming closes the screen and deletes the local conversation for gid.
        ADialog.newBuilder()
            .with(mContext)
            .layoutId(R.layout.dialog_chat_confirm)
            .width(0.8f)
            .viewOnClickDismissListener(R.id.tvCancel, null)
            .viewOnClickDismissListener(R.id.tvConfirm) { view, controller ->
                finish()
                ConversationManagerKit.getInstance().deleteConversation(gid, true)
            }
            .show()
    }

    /**
     * 是否确定退出群聊
     */
    private fun showExitWin() {
        // Confirming asks the view model to leave; leaveIslandObservable closes the screen when it
        // reports true.
        ADialog.newBuilder()
            .with(mContext)
            .layoutId(R.layout.dialog_select)
            .width(0.8f)
            .viewText(R.id.tv_title, "是否退出群组")
            .viewText(R.id.tv_confirm, "退出")
            .viewOnClickDismissListener(R.id.tv_cancel, null)
            .viewOnClickDismissListener(R.id.tv_confirm) { view, controller ->
                viewModel.leaveIsland(mContext, gid, true)
            }
            .show()
    }

    /**
     * 是否确定开启或解除专注模式
     */
    private fun showFocuseInDialog(currentFocuseInState: Boolean) {
        (ADialog.newBuilder()
            .with(mContext)
            .width(0.8f)
            .layoutId(R.layout.dialog_select2)
            .viewText(R.id.tvTitle, "温馨提示")
            .viewText(
                R.id.tvContent,
                if (!currentFocuseInState) "开启专注模式后，只能看到大家的聊天内容哦，看不到群内的红包，无法抢红包哦。" else "解除专注模式后，可接收群内红包等一切消息。"
            ) as ADialog.ABuilder)
            .viewText(R.id.tvCancel, if (!currentFocuseInState) "不开启" else "不解除")
            .viewText(R.id.tvConfirm, if (!currentFocuseInState) "确定开启" else "确定解除")
            .viewOnClickDismissListener(R.id.tvCancel, null)
            .viewOnClickDismissListener(R.id.tvConfirm) { view, controller ->
                viewModel.focuseIn(mContext, gid, if (!currentFocuseInState) 1 else 0)
            }
            .show()
    }

    /**
     * 群抽奖弹框
     */
    private fun showGroupDrawDialog(luckSecret:String) {
        // Skips the dialog when a draw broadcast arrives while the activity is closing, since its
        // FragmentManager can no longer show fragments.
        if (!isFinishing && !isDestroyed) {
            GroupDrawDialog.newInstance(luckSecret, ArrayList()).show(supportFragmentManager, "groupDraw")
        }
    }

    /**
     * 是否确定解散讨论组
     */
    private fun showDestroyDialog() {
        // tvJoin is the confirm button; the result comes back through discussDestroyObservable.
        ADialog.newBuilder()
            .with(mContext)
            .layoutId(R.layout.dialog_destroy_discuss)
            .width(0.8f)
            .viewOnClickDismissListener(R.id.tvCancel, null)
            .viewOnClickDismissListener(R.id.tvJoin) { view, controller ->
                viewModel.destroyDiscuss(mContext, gid)
            }
            .show()
    }

    private fun sendIslandCardMessage(conversationType: Int, id: String, conversationName: String) {
        // Fields are null if details have not loaded.
        val info = MessageInfoUtil.buildDiscussCardMsg(mIslandBean?.gid, mIslandBean?.avatar, mIslandBean?.name, mIslandBean?.introduction)
        // Type 1 goes out as a one-to-one message, any other type as a group message.
        if (conversationType == 1) {
            C2CChatManagerKit.sendMessage(info, id, conversationName)
        } else {
            GroupChatManagerKit.sendMessage(info, id, conversationName)
        }
        // The toast is shown right after the send call, without waiting for a send result.
        AppToast.showShortText(mContext, "讨论组卡片分享成功")
    }

    /**
     * Sizes are multiples of 8dp in pixels: at density 3 the unit is 24px, giving a 240px by 288px
     * tile with 24px padding between icon and text.
     */
    private fun createTextView(text: String, iconRes: Int, onClickListener: View.OnClickListener): TextView {
        val mWidthDp = 8f
        val proportion = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            mWidthDp,
            resources.displayMetrics
        )
        val tv = TextView(mContext)
        val layoutParams = ViewGroup.LayoutParams(
            (10 * proportion).toInt(),
            (12 * proportion).toInt()
        )
        tv.layoutParams = layoutParams
        tv.setCompoundDrawablesWithIntrinsicBounds(0, iconRes, 0, 0)
        tv.text = text
        tv.gravity = Gravity.CENTER_HORIZONTAL
        tv.compoundDrawablePadding = proportion.toInt()
        tv.setTextColor(ContextCompat.getColor(this, R.color.color_4d4d4d))
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f)
        tv.setOnClickListener { onClickListener.onClick(it) }
        return tv
    }

    /**
     * Removing pending messages stops a queued refresh from reaching the fragment after destroy;
     * the cosplay role set in the detail observer is reset.
     */
    override fun onDestroy() {
        super.onDestroy()
        handler.removeCallbacksAndMessages(null)
        PhotoDestroyUtil.setCurGroupCosplayRole("")
    }
}
