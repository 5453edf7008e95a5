/*
 * Renders system tip rows in the chat list. For each MessageInfo, layoutViews chooses one of three
 * displays: plain or HTML text in mChatTipsTv, a card with image and button in customCl, or a
 * flow-rate card in flowRateTipCl. It first applies styling from properties and rewrites recalled
 * messages. For custom elements it then decodes the UTF-8 payload as JSON into MessageCustom and
 * branches on businessID. The chat_do_it branch parses a MessageTipsWithButton and branches again
 * on its numeric type. Views are reused across binds, so the display paths reset visibility, and
 * layoutViews clears the text view's click listener, before new content is set.
 */
package com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder

import android.graphics.Color
import android.text.Html
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.util.Log
import android.util.Pair
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import com.alibaba.fastjson.JSON
import com.alibaba.android.arouter.launcher.ARouter
import com.google.gson.Gson
import com.cyteno.dialog.common.ADialog
import com.tencent.qcloud.tim.uikit.R
import com.tencent.qcloud.tim.uikit.modules.message.MessageCustom
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo
import com.tencent.qcloud.tim.uikit.modules.message.custom.MessageGroup
import com.tencent.qcloud.tim.uikit.modules.message.custom.MessageInvite
import com.tencent.qcloud.tim.uikit.modules.message.custom.MessageRpsGameInvite
import com.tencent.qcloud.tim.uikit.modules.message.custom.MessageTipsWithButton
import com.tencent.qcloud.tim.uikit.utils.MyLinkedMovementMethod
import com.tencent.qcloud.tim.uikit.utils.TUIKitConstants
import com.eltaria.base.bean.SvgaBean
import com.eltaria.base.common.MobAgentUtils
import com.eltaria.base.common.sp.UserConfig
import com.eltaria.ext.clickSpan
import com.eltaria.ext.colorSpan
import com.eltaria.net.glide.GlideMediaUtil
import com.eltaria.util.AppToast
import com.eltaria.util.ColorUtil
import com.eltaria.util.DensityUtil
import com.eltaria.util.VipPayManager
import com.eltaria.widget.MediumTextView
import com.eltaria.widget.SvgaUtil
import com.eltaria.widget.round.RoundRectImageView

/**
 * 内容是系统消息的UI展示类
 */
class MessageTipsHolder(itemView: View) : MessageEmptyHolder(itemView) {
    /**
     * Log tag taken from the class name, used by the debug logs in layoutViews.
     */
    private val TAG: String = MessageTipsHolder::class.java.simpleName
    /**
     * Main tip text view, found in initVariableViews; every plain, HTML or spanned tip is written
     * here, so any access before that assignment throws.
     */
    private lateinit var mChatTipsTv: TextView

    /**
     * Views of the image-and-button card used by chat_do_it types 6, 12 and 14; updateCustomTipsUI
     * switches customCl between VISIBLE and GONE.
     */
    private lateinit var customCl: ViewGroup
    private lateinit var leftIv: RoundRectImageView
    private lateinit var titleTv: TextView
    private lateinit var descTv: TextView
    private lateinit var maskIv: ImageView
    private lateinit var rightBtnTv: TextView

    /**
     * Number badge on the card; only type 12 shows it, and only when the number is above zero.
     */
    private lateinit var rewardNumBerTv: TextView

    /**
     * Views of the flow-rate card; updateCustomTipsUI makes flowRateTipCl visible only for type
     * 16, and defCustomTipsUI hides it again.
     */
    private lateinit var flowRateTipCl: ConstraintLayout
    private lateinit var flowRateNameTv: MediumTextView
    private lateinit var flowRateCardTv: TextView
    private lateinit var buyFlowRateTv: MediumTextView

    /**
     * Overload taking a uid: marks the range [start, start + len) of ssb as a link that reports
     * MESSAGE_CLICK_TYPE_GROUP_ROLE_CLICK with that uid, and colours it blue. Used by the invite
     * and remove-member spans to make each nickname tappable; the caller must pass the exact
     * offset and length of the name inside the formatted text.
     */
    private fun addClickAndForgroundSpan(
        uid: String,
        ssb: SpannableStringBuilder,
        start: Int,
        len: Int
    ) {
        // The click span and the colour span cover the same range; SPAN_EXCLUSIVE_EXCLUSIVE keeps
        // them from growing when text is inserted at either edge.
        ssb.setSpan(object : ClickableSpan() {

            override fun onClick(widget: View) {
                // The listener is checked before the call because the span can be clicked long
                // after binding.
                if (onItemClickListener != null) {
                    // Position 0 is sent rather than the adapter position, so receivers of this
                    // tag can rely only on the uid payload.
                    onItemClickListener.onMessageTypeClick(
                        0,
                        "MESSAGE_CLICK_TYPE_GROUP_ROLE_CLICK",
                        uid
                    )
                }
            }
        }, start, start + len, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        val textColor = Color.parseColor("#189BFF")
        // NoUnderlineForegroundSpan paints the range in the link colour; its body is not part of
        // this holder.
        ssb.setSpan(NoUnderlineForegroundSpan(textColor), start, start + len, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
    }

    /**
     * Shown when a non-VIP user taps the luck-draw link: a one-button dialog whose confirm button
     * records an analytics event and opens the VIP purchase sheet.
     */
    private fun showLuckDrawVipDialog() {
        val vipDialog =
            ADialog.newBuilder().with(itemView.context).width(0.8f)
                .layoutId(R.layout.dialog_base_one_button)
                .viewText(R.id.titleTv, "请先开通会员")
                .viewText(
                    R.id.tvContent,
                    "会员专享完成群任务额外抽卡机会,抽卡后享受额外群活动活跃值加分哦!开通会员后记得来群里完成群任务哦!"
                )
                .viewText(R.id.tvConfirm, "我也要开会员")
                .viewOnClickDismissListener(R.id.tvConfirm) { _, _ ->
                    MobAgentUtils.addAgent(itemView.context, "xqd_groupchat_vipyindao")
                    // The cast requires the item view's context to be an AppCompatActivity,
                    // because the purchase sheet needs its support fragment manager; any other
                    // context makes the cast throw.
                    VipPayManager.Builder()
                        .setDefaultPrivilegeIndex(17)
                        .setPageFromName("群抽奖开会员")
                        .setFragmentManager((itemView.context as AppCompatActivity).supportFragmentManager)
                        .showVipDialog()
                }
        // The dialog is built anew on every tap and is not kept by the holder.
        vipDialog.create().show()
    }

    /**
     * Resets the row to plain-text mode by showing the tip text and hiding both cards. Every text
     * path calls it first, so a reused row that last showed a card does not keep showing it.
     */
    private fun defCustomTipsUI() {
        mChatTipsTv.visibility = View.VISIBLE
        customCl.visibility = View.GONE
        flowRateTipCl.visibility = View.GONE
    }

    /**
     * Sets which layout a chat_do_it tip uses and fills the card views for types 6, 12, 14 and 16.
     * layoutViews calls it before writing mChatTipsTv; for other types it only restores the
     * plain-text layout. pos is forwarded in the click events.
     */
    private fun updateCustomTipsUI(
        type: Int,
        pos: Int,
        tipsBean: MessageTipsWithButton
    ) {
        // Type 16 uses only the flow-rate card and records an exposure event every time it is
        // bound.
        if (type == 16) {
            customCl.visibility = View.GONE
            mChatTipsTv.visibility = View.GONE
            flowRateTipCl.visibility = View.VISIBLE
            MobAgentUtils.addAgent(itemView.context, "xqd_show_group_exposurecard")
        } else {
            // All other types start from plain-text mode. The image radius and padding are cleared
            // here because type 14 changes them and a reused view would otherwise keep them.
            mChatTipsTv.visibility = View.VISIBLE
            customCl.visibility = View.GONE
            flowRateTipCl.visibility = View.GONE
            leftIv.setRadius(0)
            leftIv.setPadding(0, 0, 0, 0)
        }
        // Types 6, 12 and 14 then switch to the customCl card; any other type keeps the plain-text
        // state set just above.
        when (type) {
            // Type 6 card: nickname title, description, image with an SVGA preview on tap, and a
            // buy button that sends the whole bean.
            6 -> {
                mChatTipsTv.visibility = View.GONE
                customCl.visibility = View.VISIBLE
                // The mask and the number badge are hidden explicitly because other card types may
                // have shown them on this reused view.
                maskIv.visibility = View.GONE
                rewardNumBerTv.visibility = View.GONE

                customCl.setBackgroundResource(R.drawable.shape_e3e4ff_r8)
                titleTv.setTextColor(Color.parseColor("#ff7011"))
                descTv.setTextColor(Color.parseColor("#FF4D4D4D"))

                titleTv.text = tipsBean.nickname
                descTv.text = tipsBean.desc


                // Tapping the title opens the user card for tipsBean.uid.
                titleTv.setOnClickListener {
                    onItemClickListener.onMessageTypeClick(pos, "MESSAGE_CLICK_TYPE_SHOW_USER_CARD", tipsBean.uid)
                }
                leftIv.setOnClickListener {
                    // The preview passes tipsBean.animation with empty and "0" companion arguments
                    // to SvgaBean.
                    SvgaUtil.displaySvg(itemView.context, SvgaBean(tipsBean.animation, "", "0"))
                }

                GlideMediaUtil.loadIcon(itemView.context, tipsBean.img, leftIv)
                rightBtnTv.setBackgroundResource(R.drawable.shape_white_r)
                rightBtnTv.setTextColor(Color.parseColor("#FF1E1E1E"))
                rightBtnTv.text = "去购买"

                // Sends the whole bean so the receiver has the item details for
                // MESSAGE_CLICK_TYPE_BUY_CAR.
                rightBtnTv.setOnClickListener {
                    onItemClickListener.onMessageTypeClick(pos, "MESSAGE_CLICK_TYPE_BUY_CAR", tipsBean)
                }
            }

            // Type 12 card: congratulation title with the nickname, an optional reward count, an
            // SVGA preview on the image, and a button that opens the treasure hunt screen.
            12 -> {
                mChatTipsTv.visibility = View.GONE
                customCl.visibility = View.VISIBLE
                maskIv.visibility = View.GONE

                // A number of zero or less hides the badge; for example, number = 3 shows "3".
                if (tipsBean.number > 0) {
                    rewardNumBerTv.visibility = View.VISIBLE
                    rewardNumBerTv.text = tipsBean.number.toString()
                } else {
                    rewardNumBerTv.visibility = View.GONE
                }

                customCl.setBackgroundResource(R.drawable.shape_ffefd3_fff7e6_r4)
                titleTv.setTextColor(Color.parseColor("#ff7011"))
                descTv.setTextColor(Color.parseColor("#FF572910"))

                titleTv.text = "恭喜 ${tipsBean.nickname}"

                titleTv.setOnClickListener {
                    onItemClickListener.onMessageTypeClick(pos, "MESSAGE_CLICK_TYPE_SHOW_USER_CARD", tipsBean.uid)
                }
                leftIv.setOnClickListener {
                    SvgaUtil.displaySvg(itemView.context, SvgaBean(tipsBean.animation, "", "0"))
                }

                descTv.text = tipsBean.desc
                GlideMediaUtil.loadIcon(itemView.context, tipsBean.img, leftIv)
                rightBtnTv.setBackgroundResource(R.drawable.shape_white_r)
                rightBtnTv.setTextColor(Color.parseColor("#FF1E1E1E"))
                rightBtnTv.text = "去寻宝"
                // This button routes directly through ARouter instead of going through
                // onItemClickListener, logging an analytics event first.
                rightBtnTv.setOnClickListener {
                    MobAgentUtils.addAgent(itemView.context, "xqd_treasure_prizeentrance")
                    ARouter.getInstance().build("/tim/TreasureHuntActivity").navigation(itemView.context)
                }
            }

            // Type 14 card: the avatar is shown with the mask, a radius and padding, and the
            // button text and action depend on whether the viewer is the user in the tip.
            14 -> {
                mChatTipsTv.visibility = View.GONE
                customCl.visibility = View.VISIBLE
                maskIv.visibility = View.VISIBLE
                rewardNumBerTv.visibility = View.GONE

                customCl.setBackgroundResource(R.drawable.shape_ffefd3_fff7e6_r4)
                titleTv.setTextColor(Color.parseColor("#ff7011"))
                descTv.setTextColor(Color.parseColor("#FF572910"))

                // The else branch near the top of this method resets the radius to 0 when the row
                // is later bound to another type.
                leftIv.setRadius(1000) //设置圆角

                titleTv.text = "恭喜 ${tipsBean.nickname}"
                descTv.text = tipsBean.desc

                // Padding is twice the scaled density, truncated to an int; for example, a scaled
                // density of 2.75 gives 5 px on every side.
                val padding = (DensityUtil.getScaledDensity(itemView.context) * 2).toInt()
                leftIv.setPadding(padding, padding, padding, padding)
                GlideMediaUtil.loadIcon(itemView.context, tipsBean.avatar, leftIv)

                // Title and avatar both open the user card of tipsBean.uid.
                titleTv.setOnClickListener {
                    onItemClickListener.onMessageTypeClick(pos, "MESSAGE_CLICK_TYPE_SHOW_USER_CARD", tipsBean.uid)
                }
                leftIv.setOnClickListener {
                    onItemClickListener.onMessageTypeClick(pos, "MESSAGE_CLICK_TYPE_SHOW_USER_CARD", tipsBean.uid)
                }
                rightBtnTv.setBackgroundResource(R.drawable.shape_ff5f55_r)
                rightBtnTv.setTextColor(Color.parseColor("#FFFFFFFF"))
                // The viewer's own tip reads "去庆祝". For another user the pronoun follows gender:
                // "1" gives "他" and any other value, including null, gives "她".
                rightBtnTv.text = if (UserConfig.getInstance().uid == tipsBean.uid) {
                    "去庆祝"
                } else {
                    "恭喜${if ("1" == tipsBean.gender) "他" else "她"}"
                }

                // Uses the same uid test as the label, so the button text and the action always
                // match: the own user gets MESSAGE_CLICK_TYPE_BIG_GIFT_TIPS and others get
                // MESSAGE_CLICK_TYPE_SEND_GIFT.
                rightBtnTv.setOnClickListener {
                    if (UserConfig.getInstance().uid == tipsBean.uid) {
                        onItemClickListener.onMessageTypeClick(pos, "MESSAGE_CLICK_TYPE_BIG_GIFT_TIPS", tipsBean)
                    } else {
                        onItemClickListener.onMessageTypeClick(pos, "MESSAGE_CLICK_TYPE_SEND_GIFT", tipsBean)
                    }
                }
            }

            // Type 16 fills the flow-rate card; the plain text view and customCl were already
            // hidden above.
            16 -> {
                // Names longer than 4 characters are cut to their first 4 plus "..."; for example,
                // a 6-character name becomes 4 characters followed by "...", while a 4-character
                // name is kept whole.
                val nickname = if (tipsBean.nickname.length > 4) {
                    "${tipsBean.nickname.substring(startIndex = 0, endIndex = 4)}..."
                } else {
                    tipsBean.nickname
                }
                flowRateNameTv.text = "${nickname}"
                // Without a flowCard the sentence falls back to the generic card name.
                val flowRateStr = if (tipsBean.flowCard != null) {
                    "为群购买了${tipsBean.flowCard}"
                } else {
                    "为群购买了流量卡"
                }

                val flowRateSpan = SpannableString(flowRateStr)
                // Highlights at most the first two characters of flowCard at their first
                // occurrence in the sentence. For example, a one-character flowCard gives
                // coerceAtMost(1) = 1, and only that character is coloured.
                if (tipsBean.flowCard != null) {
                    val flowCard = tipsBean.flowCard.substring(startIndex = 0, endIndex = 2.coerceAtMost(tipsBean.flowCard.length))
                    // An empty flowCard yields an empty prefix, and the span is skipped.
                    if (flowCard.isNotEmpty()) {
                        val flowIndex = flowRateStr.indexOf(flowCard)
                        flowRateSpan.setSpan(ForegroundColorSpan(Color.parseColor("#FFEE00")),
                            flowIndex,
                            flowIndex + flowCard.length,
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                    }
                }
                flowRateCardTv.text = flowRateSpan

                // uid is compared through toString(), so the viewer's own purchase shows "去查看" and
                // anyone else's shows "去宣传".
                buyFlowRateTv.text = if (UserConfig.getInstance().uid == tipsBean.uid.toString()) {
                    "去查看"
                } else {
                    "去宣传"
                }

                // Logs the click, then reports MESSAGE_CLICK_TYPE_GROUP_FLOW_RATE with the buyer's
                // uid.
                buyFlowRateTv.setOnClickListener {
                    MobAgentUtils.addAgent(itemView.context, "xqd_click_group_exposurecard")
                    onItemClickListener.onMessageTypeClick(pos, "MESSAGE_CLICK_TYPE_GROUP_FLOW_RATE", tipsBean.uid)
                }
            }
        }
    }

    /**
     * Layout inflated for the variable part of this row; it holds every view looked up in
     * initVariableViews.
     */
    override fun getVariableLayout(): Int {
        return R.layout.message_adapter_content_tips
    }

    /**
     * Binds all lateinit views from rootView; it must have run before layoutViews or
     * updateCustomTipsUI touches any of them.
     */
    override fun initVariableViews() {
        mChatTipsTv = rootView.findViewById(R.id.chat_tips_tv)
        customCl = rootView.findViewById(R.id.customCl)
        leftIv = rootView.findViewById(R.id.leftIv)
        titleTv = rootView.findViewById(R.id.titleTv)
        descTv = rootView.findViewById(R.id.descTv)
        maskIv = rootView.findViewById(R.id.maskIv)
        rightBtnTv = rootView.findViewById(R.id.rightBtnTv)
        // The tip text gets MyLinkedMovementMethod as its default. Several layoutViews branches
        // replace it with LinkMovementMethod before setting clickable spans.
        mChatTipsTv.movementMethod = MyLinkedMovementMethod()

        rewardNumBerTv = rootView.findViewById(R.id.rewardNumBerTv)
        flowRateTipCl = rootView.findViewById(R.id.flowRateTipCl)
        flowRateNameTv = rootView.findViewById(R.id.flowRateNameTv)
        flowRateCardTv = rootView.findViewById(R.id.flowRateCardTv)
        buyFlowRateTv = rootView.findViewById(R.id.buyFlowRateTv)
    }

    /**
     * Overload without a uid, used for the luck-draw link: a tap logs an event, then tells a VIP
     * user to finish the group task first and shows a non-VIP user the VIP dialog.
     */
    private fun addClickAndForgroundSpan(
        ssb: SpannableStringBuilder,
        start: Int,
        len: Int
    ) {
        val clickSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                MobAgentUtils.addAgent(itemView.context, "xqd_groupchat_vipshishi")
                // The VIP state is read at click time, not at bind time, so it reflects the user's
                // status when they tap.
                if (UserConfig.getInstance().isVip) {
                    AppToast.showCustomText1(itemView.context, "请先完成群任务才可以触发额外抽卡加分哦")
                } else {
                    showLuckDrawVipDialog()
                }
            }
        }
        // The link range is [start, start + len) and is styled blue without an underline, like the
        // uid overload.
        ssb.setSpan(clickSpan, start, start + len, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        val textColor = Color.parseColor("#189BFF")
        ssb.setSpan(NoUnderlineForegroundSpan(textColor), start, start + len, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
    }

    /**
     * Appends the fixed five-character link text to content and makes only that tail clickable.
     * For example, content of length 10 gives a builder of length 15 and a span over indexes 10 to
     * 15.
     */
    private fun createLuckTrySpan(content: String): CharSequence {
        // The literal 5 in the next line must match the length of this appended text; changing the
        // text without changing the 5 moves the link.
        val builder = SpannableStringBuilder(content + "我也要试试")
        addClickAndForgroundSpan(builder, builder.length - 5, 5)
        return builder
    }

    /**
     * Builds the "“A” invited “B” to join the group" line with both names tappable. When the
     * viewer is the inviter or the invitee, that name becomes "你". A non-empty groupDesc switches
     * to the longer invite wording and appends groupDesc after the sentence.
     */
    private fun createInviteSpan(messageInvite: MessageInvite): CharSequence {
        val isInviteContent = TextUtils.equals(UserConfig.getInstance().uid, messageInvite.uid)
        val firstNickname = if (isInviteContent) "你" else messageInvite.nickname

        val inviteWay = if (TextUtils.isEmpty(messageInvite.groupDesc)) {
            "邀请"
        } else {
            "邀请微信好友"
        }

        // Checked separately from the inviter, so a tip where both uids equal the viewer shows "你"
        // twice.
        val otherEqualMine = TextUtils.equals(UserConfig.getInstance().uid, messageInvite.otherUid)
        val secondNickname = if (otherEqualMine) {
            "你"
        } else {
            messageInvite.otherNickname
        }
        val inviteContentStr = if (TextUtils.isEmpty(messageInvite.groupDesc)) {
            "“%s”$inviteWay“%s”加入了本群"
        } else {
            "“%s”$inviteWay“%s”加入了本群${messageInvite.groupDesc}"
        }
        // Both names go into the quoted %s slots; the link offsets below assume the template
        // starts with a left quote and places the invite word directly between the closing and
        // opening quotes.
        val inviteContent: CharSequence = String.format(inviteContentStr, firstNickname, secondNickname)
        val spannableString = SpannableStringBuilder(inviteContent)
        val nicknameLen = firstNickname.length
        // The first name starts at index 1, just after the leading left quote.
        addClickAndForgroundSpan(messageInvite.uid, spannableString, 1, nicknameLen)
        // 第二个昵称位于“第一个昵称”+邀请方式+左引号之后
        val offset: Int = nicknameLen + inviteWay.length + 2 + 1
        // The offset counts the first name, the invite word, the two quote marks before it and the
        // opening quote. For example, with the name "你" (1) and "邀请" (2), the offset is 1 + 2 + 2
        // + 1 = 6, which is where the second name starts.
        addClickAndForgroundSpan(messageInvite.otherUid, spannableString, offset, secondNickname.length)
        return spannableString
    }

    /**
     * Builds the "“owner” removed “member” from the group" line with both names linked to their
     * ids. The viewer's own name is shown as "你".
     */
    private fun createRemoveMemberSpan(messageGroup: MessageGroup): CharSequence {
        val isInviteContent = TextUtils.equals(UserConfig.getInstance().uid, messageGroup.ownerId.toString())
        val firstNickname: String = if (isInviteContent) "你" else messageGroup.ownerName

        val otherEqualMine = TextUtils.equals(UserConfig.getInstance().uid, messageGroup.memberId.toString())
        val secondNickname: String = if (otherEqualMine) {
            "你"
        } else {
            messageGroup.memberName
        }
        // The template has no variable middle word: one left quote, the first name, a closing
        // quote, the one-character verb and a left quote come before the second name.
        val inviteContent: CharSequence = String.format("“%s”将“%s”移除群聊", firstNickname, secondNickname)
        val spannableString = SpannableStringBuilder(inviteContent)
        val nicknameLen = firstNickname.length
        addClickAndForgroundSpan(messageGroup.ownerId.toString(), spannableString, 1, nicknameLen)
        // The second name starts after the first name plus 3 fixed characters and its own opening
        // quote. For example, with the first name "你", the offset is 1 + 3 + 1 = 5.
        val offset: Int = nicknameLen + 3 + 1
        addClickAndForgroundSpan(messageGroup.memberId.toString(), spannableString, offset, secondNickname.length)
        return spannableString
    }

    /**
     * Binds one tip row. It applies the configured style, rewrites recalled messages, returns
     * early on rows that are unsupported, have no custom element, or have no JSON payload, and
     * otherwise dispatches on the businessID of the decoded payload.
     */
    override fun layoutViews(msg: MessageInfo, position: Int) {
        super.layoutViews(msg, position)
        // Serialises the whole message with Gson for the debug log on every bind.
        Log.d(TAG, "msg: ${Gson().toJson(msg)}")
        // Styling from properties is applied only when set: a null bubble, a colour of 0 or a size
        // of 0 leaves the view's current value.
        val messageBubble = properties.tipsMessageBubble
        if (messageBubble != null) {
            mChatTipsTv.background = properties.tipsMessageBubble
        }
        val fontColor = properties.tipsMessageFontColor
        if (fontColor != 0) {
            mChatTipsTv.setTextColor(fontColor)
        }
        val fontSize = properties.tipsMessageFontSize
        if (fontSize != 0) {
            mChatTipsTv.setTextSize(fontSize.toFloat())
        }
        // Types 17 and 18 below attach a click listener to the whole text view, so it is cleared
        // here first; otherwise a reused row would keep the previous row's action.
        mChatTipsTv.setOnClickListener(null)
        // For status 275 the extra is replaced with recall text. The sender sees one wording,
        // group members see the sender's name card (or fromUser if the card is empty), and
        // one-to-one chats see a third wording.
        if (msg.getStatus() == 275) {
            if (msg.isSelf) {
                msg.setExtra("您撤回了一条消息")
            } else {
                if (msg.isGroup) {
                    // The name is passed through covert2HTMLString because the extra is later
                    // rendered with Html.fromHtml.
                    msg.setExtra(
                        TUIKitConstants.covert2HTMLString(
                            if (TextUtils.isEmpty(msg.groupNameCard)) msg.fromUser else msg.groupNameCard
                        ) + "撤回了一条消息"
                    )
                } else {
                    msg.setExtra("对方撤回了一条消息")
                }
            }
        }
        if (msg.getExtra() != null) {
            // An extra equal to this exact placeholder marks a type this client cannot render, and
            // the row shows an upgrade notice instead.
            if (TextUtils.equals("[自定义消息]", msg.getExtra().toString())) {
                defCustomTipsUI()
                mChatTipsTv.text = Html.fromHtml(TUIKitConstants.covert2HTMLString("[不支持此消息类型]请升级到最新版本查看"))
                return
            }
        }
        // Without a message object, or with an element type other than 2, only status 275 or a
        // message type from 256 to 264 that has an extra gets text. Any other case returns and
        // leaves the text untouched.
        if (msg.timMessage == null || msg.timMessage.elemType != 2) {
            if ((msg.getStatus() == 275 || msg.getMsgType() >= 256 && msg.getMsgType() <= 264) && msg.getExtra() != null) {
                defCustomTipsUI()
                // Html.fromHtml renders markup in the extra instead of showing the raw tags.
                mChatTipsTv.text = Html.fromHtml(msg.getExtra().toString()) // 以避免把HTML标签直接显示出来
            }
            return
        }

        // From here the message is read as a custom element whose data bytes are decoded as UTF-8.
        val customElem = msg.timMessage.customElem // 自定义消息
        val data = customElem.data
        val customStr = String(data, Charsets.UTF_8)
        // An empty payload uses the same extra fallback as above, then returns.
        if (TextUtils.isEmpty(customStr)) {
            if ((msg.getStatus() == 275 || msg.getMsgType() >= 256 && msg.getMsgType() <= 264) && msg.getExtra() != null) {
                Log.d(TAG, "msg.extra: ${msg.getExtra()}")
                defCustomTipsUI()
                mChatTipsTv.text = Html.fromHtml(msg.getExtra().toString()) // 以避免把HTML标签直接显示出来
            }
            return
        }
        // Only text that starts with "{" and ends with "}" is treated as JSON; anything else takes
        // the extra fallback. This check runs before parsing, so plain-text payloads never reach
        // gson.
        if (!customStr.startsWith("{") || !customStr.endsWith("}")) {
            if ((msg.getStatus() == 275 || msg.getMsgType() >= 256 && msg.getMsgType() <= 264) && msg.getExtra() != null) {
                Log.d(TAG, "msg.extra: ${msg.getExtra()}")
                defCustomTipsUI()
                mChatTipsTv.text = Html.fromHtml(msg.getExtra().toString()) // 以避免把HTML标签直接显示出来
            }
            return
        }
        // Parsed with gson into MessageCustom; every branch below reads businessID and content
        // from it.
        val messageCustom = gson.fromJson(customStr, MessageCustom::class.java)
        Log.d(TAG, "businessID: ${messageCustom.businessID} content: ${messageCustom.content}")
        // Every businessID branch starts from plain-text mode; chat_do_it may switch to a card
        // afterwards through updateCustomTipsUI.
        defCustomTipsUI()
        when (messageCustom.businessID) {
            "msg_online_tips" -> {
                // The content is shown with a suffix marking the tip as visible only to the
                // viewer.
                mChatTipsTv.text = "${messageCustom.content}(此提示仅您可见)"
            }

            "group_task_luck_try" -> {
                // VIP users get the bare content; others get the content followed by the luck-draw
                // link.
                val content = if (UserConfig.getInstance().isVip) {
                    messageCustom.content
                } else {
                    createLuckTrySpan(messageCustom.content)
                }
                mChatTipsTv.text = content
            }

            "msg_invite_tips_special" -> {
                // LinkMovementMethod is set so taps on the name spans reach their ClickableSpan.
                mChatTipsTv.movementMethod = LinkMovementMethod.getInstance()
                // Parsed with fastjson; a null result falls back to the raw content.
                val messageInvite = JSON.parseObject(messageCustom.content, MessageInvite::class.java)
                if (messageInvite == null) {
                    mChatTipsTv.text = messageCustom.content
                } else {
                    mChatTipsTv.text = createInviteSpan(messageInvite)
                }
            }

            "msg_tips_special" -> {
                // Without a uid the raw content is shown; with one, the wording depends on whether
                // the viewer is that uid.
                if (TextUtils.isEmpty(messageCustom.uid)) {
                    mChatTipsTv.text = messageCustom.content
                } else {
                    if (UserConfig.getInstance().uid == messageCustom.uid) {
                        mChatTipsTv.text = "你在心动四选一中对TA表达了好感"
                    } else {
                        mChatTipsTv.text = "TA在心动四选一中对你表达了好感"
                    }
                }
            }

            "rps_game_invite" -> {
                mChatTipsTv.movementMethod = LinkMovementMethod.getInstance()
                // A null result leaves the text as it was.
                val messageRpsInvite = gson.fromJson(messageCustom.content, MessageRpsGameInvite::class.java)
                if (messageRpsInvite != null) {
                    // The IM message id is copied onto the invite so the accept handler receives
                    // it together with the invite.
                    messageRpsInvite.msgId = msg.timMessage.msgID
                    // The inviter sees a waiting line. Others see a prompt followed by "已接收邀请"
                    // when status is above zero, or an accept link when it is not.
                    val isInviteSelf = UserConfig.getInstance().uid == messageRpsInvite.fromUid
                    val spannableString = SpannableStringBuilder()
                    if (isInviteSelf) {
                        spannableString.append("已向对方发送猜拳邀请，等待对方确认")
                    } else {
                        spannableString.append("对方想再玩一把猜拳游戏  ")
                        if (messageRpsInvite.status > 0) {
                            spannableString.append("已接收邀请")
                        } else {
                            val spanString = SpannableString("接受邀请")
                            spannableString.append(
                                ((spanString).clickSpan(object : ClickableSpan() {
                                        override fun onClick(widget: View) {
                                            // Reports MESSAGE_CLICK_TYPE_RPS_ACCEPT_INVITE with
                                            // the invite object, which by now carries msgId.
                                            onItemClickListener.onMessageTypeClick(
                                                position,
                                                "MESSAGE_CLICK_TYPE_RPS_ACCEPT_INVITE",
                                                messageRpsInvite
                                            )
                                        }

                                        override fun updateDrawState(ds: TextPaint) {
                                            super.updateDrawState(ds)
                                            ds.color = Color.parseColor("#FF70CE")
                                            ds.isUnderlineText = false
                                        }
                                    })).colorSpan(R.color.color_7c63fb)
                            )
                        }
                    }
                    mChatTipsTv.text = spannableString
                }
            }

            "group_info_change" -> {
                mChatTipsTv.movementMethod = LinkMovementMethod.getInstance()
                // Only a parsed group change of type 100 gets the remove-member sentence; any
                // other type, or a failed parse, shows the content with the viewer-only suffix.
                val messageGroup = JSON.parseObject(messageCustom.content, MessageGroup::class.java)
                if (messageGroup != null) {
                    if (messageGroup.type == 100) {
                        mChatTipsTv.text = createRemoveMemberSpan(messageGroup)
                        // This return is needed because the suffix line below would otherwise
                        // overwrite the span text.
                        return
                    }
                }
                mChatTipsTv.text = "${messageCustom.content}(此提示仅您可见)"
            }

            "chat_do_it" -> {
                mChatTipsTv.movementMethod = LinkMovementMethod.getInstance()
                // The tip bean is parsed with fastjson; its type first sets the layout and then
                // picks the text below.
                val messageTipsWithButton = JSON.parseObject(messageCustom.content, MessageTipsWithButton::class.java)
                // Must run before the text is set because it decides whether mChatTipsTv or one of
                // the cards is visible; for types 6, 12, 14 and 16 the else branch still writes
                // content into the hidden text view.
                updateCustomTipsUI(messageTipsWithButton.type, position, messageTipsWithButton)
                when (messageTipsWithButton.type) {
                    // Types 2, 5, 7, 8, 9, 11, 13 and 23 share one pattern: the content, then an
                    // action link appended only when the tip's uid is not the viewer's, so users
                    // do not get an action on their own activity.
                    2 -> {
                        val builder = SpannableStringBuilder()
                        builder.append(messageTipsWithButton.content)
                        if (messageTipsWithButton.uid != UserConfig.getInstance().uid) {
                            val shanxinfashe =
                                SpannableString("感谢这位屿友的付出")
                            // Each appended link overrides updateDrawState to use the link colour
                            // without an underline, and is also wrapped by colorSpan with the same
                            // colour resource.
                            builder.append(((shanxinfashe).clickSpan(object : ClickableSpan() {
                                override fun onClick(widget: View) {
                                    // Reports MESSAGE_CLICK_TYPE_GROUP_DRESS_THANK with the whole
                                    // bean.
                                    onItemClickListener.onMessageTypeClick(
                                        position,
                                        "MESSAGE_CLICK_TYPE_GROUP_DRESS_THANK",
                                        messageTipsWithButton
                                    )
                                }

                                override fun updateDrawState(ds: TextPaint) {
                                    super.updateDrawState(ds)
                                    ds.color = ColorUtil.getInstance().getColor(R.color.color_036efd)
                                    ds.isUnderlineText = false
                                }
                            })).colorSpan(R.color.color_036efd))
                        }
                        mChatTipsTv.text = builder
                    }

                    // Type 3 always appends the redress link, with no uid check, so the viewer's
                    // own tip gets it too.
                    3 -> {
                        val builder = SpannableStringBuilder()
                        builder.append(messageTipsWithButton.content)

                        val huanzhuang =
                            SpannableString("重新装扮")
                        builder.append(((huanzhuang).clickSpan(object : ClickableSpan() {
                            override fun onClick(widget: View) {
                                onItemClickListener.onMessageTypeClick(
                                    position,
                                    "MESSAGE_CLICK_TYPE_GROUP_DRESS_BUY",
                                    messageTipsWithButton
                                )
                            }

                            override fun updateDrawState(ds: TextPaint) {
                                super.updateDrawState(ds)
                                ds.color = ColorUtil.getInstance().getColor(R.color.color_036efd)
                                ds.isUnderlineText = false
                            }
                        })).colorSpan(R.color.color_036efd))
                        mChatTipsTv.text = builder
                    }

                    // Type 4 always appends the renewal link. Unlike most types it reports the
                    // whole MessageInfo rather than the parsed bean.
                    4 -> {
                        val builder = SpannableStringBuilder()
                        builder.append(messageTipsWithButton.content)

                        val xufei =
                            SpannableString("请续费")
                        builder.append(((xufei).clickSpan(object : ClickableSpan() {
                            override fun onClick(widget: View) {
                                onItemClickListener.onMessageTypeClick(
                                    position,
                                    "MESSAGE_CLICK_TYPE_GROUP_ROLE_BUY",
                                    msg
                                )
                            }

                            override fun updateDrawState(ds: TextPaint) {
                                super.updateDrawState(ds)
                                ds.color = ColorUtil.getInstance().getColor(R.color.color_036efd)
                                ds.isUnderlineText = false
                            }
                        })).colorSpan(R.color.color_036efd))
                        mChatTipsTv.text = builder
                    }

                    // Type 5 appends the make-up sign-in link for other users' tips and sends
                    // MESSAGE_CLICK_TYPE_SIGN_FIX with the bean.
                    5 -> {
                        val builder = SpannableStringBuilder()
                        builder.append(messageTipsWithButton.content)
                        if (messageTipsWithButton.uid != UserConfig.getInstance().uid) {
                            val buQianSpan =
                                SpannableString("我也要补签")
                            builder.append(((buQianSpan).clickSpan(object : ClickableSpan() {
                                override fun onClick(widget: View) {
                                    onItemClickListener.onMessageTypeClick(
                                        position,
                                        "MESSAGE_CLICK_TYPE_SIGN_FIX",
                                        messageTipsWithButton
                                    )
                                }

                                override fun updateDrawState(ds: TextPaint) {
                                    super.updateDrawState(ds)
                                    ds.color = ColorUtil.getInstance().getColor(R.color.color_036efd)
                                    ds.isUnderlineText = false
                                }
                            })).colorSpan(R.color.color_036efd))
                        }
                        mChatTipsTv.text = builder
                    }

                    // Type 7 appends the "去试试" link for other users' tips and sends
                    // MESSAGE_CLICK_TYPE_BUY_LOTTERY with the bean.
                    7 -> {
                        val builder = SpannableStringBuilder()
                        builder.append(messageTipsWithButton.content)
                        if (messageTipsWithButton.uid != UserConfig.getInstance().uid) {
                            val buQianSpan =
                                SpannableString("去试试")
                            builder.append(((buQianSpan).clickSpan(object : ClickableSpan() {
                                override fun onClick(widget: View) {
                                    onItemClickListener.onMessageTypeClick(
                                        position,
                                        "MESSAGE_CLICK_TYPE_BUY_LOTTERY",
                                        messageTipsWithButton
                                    )
                                }

                                override fun updateDrawState(ds: TextPaint) {
                                    super.updateDrawState(ds)
                                    ds.color = ColorUtil.getInstance().getColor(R.color.color_036efd)
                                    ds.isUnderlineText = false
                                }
                            })).colorSpan(R.color.color_036efd))
                        }
                        mChatTipsTv.text = builder
                    }

                    // Type 8 appends the group-role link for other users' tips and sends
                    // MESSAGE_CLICK_TYPE_BUY_ROLE with the bean.
                    8 -> {
                        val builder = SpannableStringBuilder()
                        builder.append(messageTipsWithButton.content)
                        if (messageTipsWithButton.uid != UserConfig.getInstance().uid) {
                            val buyRoleSpan =
                                SpannableString("我也要换群身份")
                            builder.append(((buyRoleSpan).clickSpan(object : ClickableSpan() {
                                override fun onClick(widget: View) {
                                    onItemClickListener.onMessageTypeClick(
                                        position,
                                        "MESSAGE_CLICK_TYPE_BUY_ROLE",
                                        messageTipsWithButton
                                    )
                                }

                                override fun updateDrawState(ds: TextPaint) {
                                    super.updateDrawState(ds)
                                    ds.color = ColorUtil.getInstance().getColor(R.color.color_036efd)
                                    ds.isUnderlineText = false
                                }
                            })).colorSpan(R.color.color_036efd))
                        }
                        mChatTipsTv.text = builder
                    }

                    // Type 9 appends the gifting link for other users' tips and sends
                    // MESSAGE_CLICK_TYPE_SEND_CAR with the bean.
                    9 -> {
                        val builder = SpannableStringBuilder()
                        builder.append(messageTipsWithButton.content)
                        if (messageTipsWithButton.uid != UserConfig.getInstance().uid) {
                            val wozhuangsong =
                                SpannableString("我也要赠送")
                            builder.append(((wozhuangsong).clickSpan(object : ClickableSpan() {
                                override fun onClick(widget: View) {
                                    onItemClickListener.onMessageTypeClick(
                                        position,
                                        "MESSAGE_CLICK_TYPE_SEND_CAR",
                                        messageTipsWithButton
                                    )
                                }

                                override fun updateDrawState(ds: TextPaint) {
                                    super.updateDrawState(ds)
                                    ds.color = ColorUtil.getInstance().getColor(R.color.color_036efd)
                                    ds.isUnderlineText = false
                                }
                            })).colorSpan(R.color.color_036efd))
                        }
                        mChatTipsTv.text = builder
                    }

                    // Type 10 appends two links separated by three spaces. Both log the same
                    // analytics event with an "option" value naming the chosen link; the thanks
                    // link sends the bean and the donate link sends the MessageInfo.
                    10 -> {
                        val builder = SpannableStringBuilder()
                        builder.append(messageTipsWithButton.content)
                        if (messageTipsWithButton.uid != UserConfig.getInstance().uid) {
                            val biaoshinigulie =
                                SpannableString("表示鼓励")
                            val biaoshiniguliePan = (biaoshinigulie).clickSpan(object : ClickableSpan() {
                                override fun onClick(widget: View) {
                                    MobAgentUtils.addAgent(
                                        itemView.context,
                                        "xqd_groupchat_qunjinbi_juantips",
                                        Pair("option", "表示鼓励")
                                    )
                                    onItemClickListener.onMessageTypeClick(
                                        position,
                                        "MESSAGE_CLICK_TYPE_BONUS_DONATE_THANKS",
                                        messageTipsWithButton
                                    )
                                }

                                override fun updateDrawState(ds: TextPaint) {
                                    super.updateDrawState(ds)
                                    ds.color = ColorUtil.getInstance().getColor(R.color.color_036efd)
                                    ds.isUnderlineText = false
                                }
                            })

                            // The first link is built apart from the append so colorSpan can wrap
                            // it before the spacer follows.
                            builder.append((biaoshiniguliePan).colorSpan(R.color.color_036efd))
                            builder.append("   ")

                            val wozhunaxian =
                                SpannableString("我也要捐献")
                            builder.append(((wozhunaxian).clickSpan(object : ClickableSpan() {
                                override fun onClick(widget: View) {
                                    MobAgentUtils.addAgent(
                                        itemView.context,
                                        "xqd_groupchat_qunjinbi_juantips",
                                        Pair("option", "我也要捐献")
                                    )

                                    onItemClickListener.onMessageTypeClick(
                                        position,
                                        "MESSAGE_CLICK_TYPE_BONUS_DONATE_TOO",
                                        msg
                                    )
                                }

                                override fun updateDrawState(ds: TextPaint) {
                                    super.updateDrawState(ds)
                                    ds.color = ColorUtil.getInstance().getColor(R.color.color_036efd)
                                    ds.isUnderlineText = false
                                }
                            })).colorSpan(R.color.color_036efd))
                        }
                        mChatTipsTv.text = builder
                    }

                    // Type 11 appends the gift link for other users' tips; it logs an event first
                    // and sends MESSAGE_CLICK_TYPE_SEND_GIFT with the bean.
                    11 -> {
                        val builder = SpannableStringBuilder()
                        builder.append(messageTipsWithButton.content)
                        if (messageTipsWithButton.uid != UserConfig.getInstance().uid) {
                            val wojiusong =
                                SpannableString("我也要送")
                            builder.append(((wojiusong).clickSpan(object : ClickableSpan() {
                                override fun onClick(widget: View) {
                                    MobAgentUtils.addAgent(itemView.context, "xqd_groupchat_welcomenew_tipssend")
                                    onItemClickListener.onMessageTypeClick(
                                        position,
                                        "MESSAGE_CLICK_TYPE_SEND_GIFT",
                                        messageTipsWithButton
                                    )
                                }

                                override fun updateDrawState(ds: TextPaint) {
                                    super.updateDrawState(ds)
                                    ds.color = ColorUtil.getInstance().getColor(R.color.color_036efd)
                                    ds.isUnderlineText = false
                                }
                            })).colorSpan(R.color.color_036efd))
                        }
                        mChatTipsTv.text = builder
                    }

                    // Type 13 appends the scratch-card link for other users' tips; it logs an
                    // event and sends the tag with a null payload.
                    13 -> {
                        val builder = SpannableStringBuilder()
                        builder.append(messageTipsWithButton.content)
                        if (messageTipsWithButton.uid != UserConfig.getInstance().uid) {
                            val guaguafaSpan =
                                SpannableString("我也要刮")
                            builder.append(((guaguafaSpan).clickSpan(object : ClickableSpan() {
                                override fun onClick(widget: View) {
                                    MobAgentUtils.addAgent(itemView.context, "xqd_guaguaka_qunguaguaka_tips")
                                    onItemClickListener.onMessageTypeClick(
                                        position,
                                        "MESSAGE_CLICK_TYPE_GUA_GUA_CARD_TIPS",
                                        null
                                    )
                                }

                                override fun updateDrawState(ds: TextPaint) {
                                    super.updateDrawState(ds)
                                    ds.color = ColorUtil.getInstance().getColor(R.color.color_036efd)
                                    ds.isUnderlineText = false
                                }
                            })).colorSpan(R.color.color_036efd))
                        }
                        mChatTipsTv.text = builder
                    }

                    // Type 15 adds a nickname sentence with luckActive only when a nickname is
                    // present, then always appends the accelerate link, even on the viewer's own
                    // tip. For example, luckActive = 20 gives "...为群加速,+20活跃," followed by the
                    // link.
                    15 -> {
                        val builder = SpannableStringBuilder()
                        if (!TextUtils.isEmpty(messageTipsWithButton.nickname)) {
                            builder.append("${messageTipsWithButton.nickname}")
                            builder.append("为群加速,")
                            builder.append("+")
                            builder.append(SpannableString(messageTipsWithButton.luckActive.toString()))
                            builder.append("活跃,")
                        }
                        val qujiasu =
                            SpannableString("去加速")
                        builder.append(((qujiasu).clickSpan(object : ClickableSpan() {
                            override fun onClick(widget: View) {
                                // Sends the uid of the tip rather than the bean.
                                onItemClickListener.onMessageTypeClick(
                                    position,
                                    "MESSAGE_CLICK_TYPE_GROUP_ACCELERATE",
                                    messageTipsWithButton.uid
                                )
                            }

                            override fun updateDrawState(ds: TextPaint) {
                                super.updateDrawState(ds)
                                ds.color = ColorUtil.getInstance().getColor(R.color.color_036efd)
                                ds.isUnderlineText = false
                            }
                        })).colorSpan(R.color.color_036efd))
                        mChatTipsTv.text = builder
                    }

                    // Type 17 needs both content and redStr; otherwise the text is not written. It
                    // colours the first occurrence of redStr, so for content "ABCDE" with redStr
                    // "CD" the span covers indexes 2 to 4.
                    17 -> {
                        if (!TextUtils.isEmpty(messageTipsWithButton.content) && !TextUtils.isEmpty(messageTipsWithButton.redStr)) {
                            val intimacyMsg = SpannableString(messageTipsWithButton.content)
                            intimacyMsg.setSpan(ForegroundColorSpan(Color.parseColor("#FF215D")),
                                messageTipsWithButton.content.indexOf(messageTipsWithButton.redStr),
                                messageTipsWithButton.content.indexOf(messageTipsWithButton.redStr)
                                        + messageTipsWithButton.redStr.length,
                                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                            mChatTipsTv.text = intimacyMsg
                            // The whole text view is made clickable here rather than a span; the
                            // listener is cleared again at the start of the next bind.
                            mChatTipsTv.setOnClickListener {
                                if (onItemClickListener != null) {
                                    onItemClickListener.onMessageTypeClick(position,
                                        "MESSAGE_CLICK_INTIMACY_JUMP",
                                        msg)
                                }
                            }
                        }
                    }

                    // Type 18 builds an HTML line: "你" or the nickname, cut to 5 characters plus
                    // "..." when longer, then a fixed verb and an orange "群公告" tag. Empty content
                    // leaves the text unset.
                    18 -> {
                        if (!TextUtils.isEmpty(messageTipsWithButton.content)) {
                            val nameStr = StringBuilder()
                            if (UserConfig.getInstance().uid == messageTipsWithButton.uid) {
                                nameStr.append("你")
                            } else {
                                if (!TextUtils.isEmpty(messageTipsWithButton.nickname)) {
                                    // For example, a 7-character nickname shows its first 5
                                    // characters followed by "...".
                                    val name = if (messageTipsWithButton.nickname.length > 5) {
                                        "${messageTipsWithButton.nickname.substring(startIndex = 0, endIndex = 5)}..."
                                    } else {
                                        messageTipsWithButton.nickname
                                    }
                                    nameStr.append(name)
                                }
                            }
                            val text = nameStr.append("看完了").append(" ")
                                .append("<font color='#ff7011'>群公告</font>")
                            // Rendered with Html.fromHtml so the font tag colours the announcement
                            // word instead of appearing as text.
                            mChatTipsTv.text = Html.fromHtml(text.toString())
                            // Like type 17, the whole row is clickable; it logs an event and then
                            // sends MESSAGE_CLICK_TYPE_GROUP_ANNOUNCE_TIPS with the MessageInfo.
                            mChatTipsTv.setOnClickListener {
                                MobAgentUtils.addAgent(itemView.context, "xqd_click_group_notice_prompt")
                                if (onItemClickListener != null) {
                                    onItemClickListener.onMessageTypeClick(position,
                                        "MESSAGE_CLICK_TYPE_GROUP_ANNOUNCE_TIPS",
                                        msg)
                                }
                            }
                        }
                    }

                    // Types 19 and 20 share one link whose click handling lives in
                    // TipsButtonClickSpan, which receives the bean, this holder, the position and
                    // the message.
                    19, 20 -> {
                        val builder = SpannableStringBuilder()
                        builder.append(messageTipsWithButton.content)
                        if (messageTipsWithButton.uid != UserConfig.getInstance().uid) {
                            val buQianSpan =
                                SpannableString("点击查看")

                            builder.append(
                                ((buQianSpan).clickSpan(TipsButtonClickSpan(
                                            messageTipsWithButton,
                                            this,
                                            position,
                                            msg
                                        ))).colorSpan(R.color.color_036efd)
                            )
                        }
                        mChatTipsTv.text = builder
                    }

                    // Type 21 does not append text. It links the fixed phrase inside the content
                    // at its first occurrence, and only on other users' tips; if the phrase is
                    // absent, the content is shown plain.
                    21 -> {
                        val message =
                            messageTipsWithButton.content
                        val study = "本群最美"

                        val se = SpannableStringBuilder()
                        se.append(message)
                        if (messageTipsWithButton.uid != UserConfig.getInstance().uid) {
                            // For example, content "XY本群最美" gives index 2, and the span covers
                            // indexes 2 to 6.
                            val index = message.indexOf(study)
                            if (index >= 0) {
                                se.setSpan(
                                    object : ClickableSpan() {
                                        override fun onClick(widget: View) {
                                            onItemClickListener.onMessageTypeClick(
                                                position,
                                                "MESSAGE_CLICK_TYPE_GROUP_MOST_BEAUTIFUL",
                                                null
                                            )
                                        }

                                        override fun updateDrawState(ds: TextPaint) {
                                            super.updateDrawState(ds)
                                            ds.color = ColorUtil.getInstance()
                                                .getColor(R.color.color_036efd)
                                            ds.isUnderlineText = false
                                        }
                                    },
                                    index, index + study.length,
                                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                                ) //显示相应颜色
                                // A separate ForegroundColorSpan over the same range keeps the
                                // phrase coloured on top of the ClickableSpan's own drawing.
                                se.setSpan(
                                    ForegroundColorSpan(
                                        ColorUtil.getInstance()
                                            .getColor(R.color.color_036efd)
                                    ),
                                    index, index + study.length,
                                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                                ) //显示相应颜色
                            }
                        }
                        mChatTipsTv.text = se
                    }

                    // Type 22 follows the type 21 pattern with a different phrase and reports
                    // MESSAGE_CLICK_TYPE_GROUP_BEST_GUARD.
                    22 -> {
                        val message =
                            messageTipsWithButton.content
                        val study = "本群最佳守护"

                        val se = SpannableStringBuilder()
                        se.append(message)
                        if (messageTipsWithButton.uid != UserConfig.getInstance().uid) {
                            val index = message.indexOf(study)
                            if (index >= 0) {
                                se.setSpan(
                                    object : ClickableSpan() {
                                        override fun onClick(widget: View) {
                                            onItemClickListener.onMessageTypeClick(
                                                position,
                                                "MESSAGE_CLICK_TYPE_GROUP_BEST_GUARD",
                                                null
                                            )
                                        }

                                        override fun updateDrawState(ds: TextPaint) {
                                            super.updateDrawState(ds)
                                            ds.color = ColorUtil.getInstance()
                                                .getColor(R.color.color_036efd)
                                            ds.isUnderlineText = false
                                        }
                                    },
                                    index, index + study.length,
                                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                                ) //显示相应颜色
                                se.setSpan(
                                    ForegroundColorSpan(
                                        ColorUtil.getInstance()
                                            .getColor(R.color.color_036efd)
                                    ),
                                    index, index + study.length,
                                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                                ) //显示相应颜色
                            }
                        }
                        mChatTipsTv.text = se
                    }

                    // Type 23 appends a link for other users' tips that sends the group id taken
                    // from the outer MessageCustom rather than from the bean.
                    23 -> {
                        val builder = SpannableStringBuilder()
                        builder.append(messageTipsWithButton.content)
                        if (messageTipsWithButton.uid != UserConfig.getInstance().uid) {
                            val guaguafaSpan =
                                SpannableString("快去群里看看")
                            builder.append(((guaguafaSpan).clickSpan(object : ClickableSpan() {
                                override fun onClick(widget: View) {
                                    onItemClickListener.onMessageTypeClick(
                                        position,
                                        "MESSAGE_CLICK_TYPE_GROUP_GAME_JUMP",
                                        messageCustom.gid
                                    )
                                }

                                override fun updateDrawState(ds: TextPaint) {
                                    super.updateDrawState(ds)
                                    ds.color = ColorUtil.getInstance().getColor(R.color.color_036efd)
                                    ds.isUnderlineText = false
                                }
                            })).colorSpan(R.color.color_036efd))
                        }
                        mChatTipsTv.text = builder
                    }

                    // Type 24 links the first occurrence of the VIP phrase inside the content on
                    // other users' tips and reports MESSAGE_CLICK_TYPE_VIP_JUMP with no payload.
                    24 -> {
                        val builder = SpannableStringBuilder()
                        builder.append(messageTipsWithButton.content)
                        if (messageTipsWithButton.uid != UserConfig.getInstance().uid) {
                            val message = messageTipsWithButton.content
                            val studyVip = "开会员"
                            // The index is searched in the bean content, which equals the builder
                            // text because it is the only thing appended.
                            val index = message.indexOf(studyVip)
                            if (index >= 0) {
                                builder.setSpan(
                                    object : ClickableSpan() {
                                        override fun onClick(widget: View) {
                                            onItemClickListener.onMessageTypeClick(
                                                position,
                                                "MESSAGE_CLICK_TYPE_VIP_JUMP",
                                                null
                                            )
                                        }

                                        override fun updateDrawState(ds: TextPaint) {
                                            super.updateDrawState(ds)
                                            ds.color = ColorUtil.getInstance()
                                                .getColor(R.color.color_036efd)
                                            ds.isUnderlineText = false
                                        }
                                    },
                                    index, index + studyVip.length,
                                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                                ) //显示相应颜色
                                builder.setSpan(
                                    ForegroundColorSpan(
                                        ColorUtil.getInstance()
                                            .getColor(R.color.color_036efd)
                                    ),
                                    index, index + studyVip.length,
                                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                                ) //显示相应颜色
                            }
                        }
                        mChatTipsTv.text = builder
                    }

                    // Type 25 inverts the usual test: the view link appears only on the viewer's
                    // own tip, and only while rotateStatus is 0; the click handling lives in
                    // GroupTransferClickSpan.
                    25 -> {
                        val builder = SpannableStringBuilder()
                        builder.append(messageTipsWithButton.content)
                        if (messageTipsWithButton.uid == UserConfig.getInstance().uid
                            && messageTipsWithButton.rotateStatus == 0
                        ) {
                            val linkSpan =
                                SpannableString("去查看>")
                            builder.append(
                                ((linkSpan).clickSpan(GroupTransferClickSpan(
                                            msg,
                                            this,
                                            position
                                        ))).colorSpan(R.color.color_036efd)
                            )
                        }

                        mChatTipsTv.text = builder
                    }

                    else -> {
                        // Types without a branch, including the card types 6, 12, 14 and 16, get
                        // the raw content.
                        mChatTipsTv.text = messageTipsWithButton.content
                    }
                }
            }

            else -> {
                // An unknown businessID uses the same extra fallback as the early returns; if that
                // condition fails, the row keeps the plain-text layout with whatever text it
                // already had.
                if ((msg.getStatus() == 275 || msg.getMsgType() >= 256 && msg.getMsgType() <= 264) && msg.getExtra() != null) {
                    defCustomTipsUI()
                    mChatTipsTv.text = Html.fromHtml(msg.getExtra().toString()) // 以避免把HTML标签直接显示出来
                }
            }
        }
    }

}
