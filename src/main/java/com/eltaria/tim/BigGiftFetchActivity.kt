/*
 * Shows what the current user got from a group big-gift bonus, built entirely from a JSON result
 * passed in the launching intent, and lets them answer the sender. initViews binds the views,
 * parses the result into bigGiftBean, looks up the user's own entry in the member list and fills
 * the title, icon, remaining-count text and member list. Only then does it call addListener, whose
 * handlers read bigGiftBean and the SENDERID, SENDERNAME, GID and GNAME extras. Return-gift posts
 * a gift message to the group and thanks posts an @-message; each then closes the screen.
 */
package com.eltaria.tim

import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.facade.annotation.Route
import kotlin.random.Random
import com.alibaba.android.arouter.launcher.ARouter
import com.google.gson.Gson
import com.tencent.bean.BigGiftFetchMemberBean
import com.tencent.bean.BigGiftFetchResulBean
import com.tencent.qcloud.tim.uikit.component.face.GiftManager
import com.tencent.qcloud.tim.uikit.component.face.OnSendGiftMsgListener
import com.tencent.qcloud.tim.uikit.modules.chat.GroupChatManagerKit
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfoUtil
import com.tencent.qcloud.tim.uikit.modules.message.custom.MessageAt
import com.tencent.qcloud.tim.uikit.modules.message.custom.MessageGift
import com.eltaria.base.common.MobAgentUtils
import com.eltaria.base.common.sp.UserConfig
import com.eltaria.base.component.BaseActivity
import com.eltaria.ext.colorSpan
import com.eltaria.net.glide.GlideUtil
import com.eltaria.tim.adapter.BigGiftMemberAdapter
import com.eltaria.util.AppToast

@Route(path = "/tim/BigGiftFetchActivity")
class BigGiftFetchActivity : BaseActivity() {

    private lateinit var tvBack: TextView
    private lateinit var tvMore: TextView
    private lateinit var tvTitle: TextView
    private lateinit var ivBonusGift: ImageView
    private lateinit var ivIcon: ImageView
    private lateinit var tvLeft: TextView
    private lateinit var recyclerView: RecyclerView
    private lateinit var ivBonusAppreciate: ImageView
    private lateinit var clGuide: ConstraintLayout
    private lateinit var clBtn: ConstraintLayout
    /**
     * Set once in initViews from the RESULT extra. The return-gift handler reads its bonusId, so
     * it must be assigned before any click.
     */
    private lateinit var bigGiftBean: BigGiftFetchResulBean
    /**
     * One phrase is picked at random per thanks message. Each phrase begins with a space so it
     * stays apart from the mention text placed before it.
     */
    private val thanksWords =
        arrayOf(" 谢谢你的礼物，很贴心哦", " 感谢你的福袋,我抢到了很幸运哦", " 人美心善说的就是你吧,非常感谢！", " 非常感谢,祝你天天好心情哦", " 谢谢你这么大方,恭喜发财哦")

    /**
     * Stays null when the current uid is missing from the result list. That null case picks the
     * plain description title and skips the guide, button and icon setup.
     */
    private var myGift: BigGiftFetchMemberBean? = null

    private fun addListener() {
        //送礼物回礼
        ivBonusGift.setOnClickListener {
            MobAgentUtils.addAgent(mContext, "xqd_groupchat_dalibao_huili")
            GiftManager.Builder()
                .with(mContext)
                .setGiftBonusId(bigGiftBean.bonusId)
                .setGiftScene(0)
                .setUid(intent.getStringExtra("SENDERID"))
                .setNickName(intent.getStringExtra("SENDERNAME"))
                .setSource(4, intent.getStringExtra("GID"), intent.getStringExtra("GNAME"))
                .setGiftSendListener(object : OnSendGiftMsgListener() {
                    // The dialog's gift is readdressed to the original sender. Its title gets
                    // "@nickname" plus a U+2005 space, the same mention format the thanks message
                    // uses. When messageGift is null the safe calls leave every field unset.
                    override fun onSendGift(messageGift: MessageGift?, isPrivate: Int) {
                        super.onSendGift(messageGift, isPrivate)
                        messageGift?.uid = intent.getStringExtra("SENDERID")
                        messageGift?.nickname = intent.getStringExtra("SENDERNAME")
                        if (messageGift != null) {
                            messageGift.title = messageGift.title + String.format("@%s\u2005", messageGift.nickname)
                        }
                        messageGift?.v6220Title = MessageGift.formatV6220Title(messageGift?.name, messageGift?.nickname, true)
                        GroupChatManagerKit.sendMessage(
                            MessageInfoUtil.buildGiftMsg(
                                messageGift
                            ),
                            intent.getStringExtra("GID"),
                            intent.getStringExtra("GNAME")
                        )
                        // Closes the screen only after the gift message has been handed to
                        // GroupChatManagerKit.
                        onBackPressed()
                    }
                }).showGiftDialog()
        }

        //发送感谢
        ivBonusAppreciate.setOnClickListener {
            MobAgentUtils.addAgent(mContext, "xqd_groupchat_dalibao_thanks")
            var uid = intent.getStringExtra("SENDERID")
            var nickname = intent.getStringExtra("SENDERNAME")
            var content = String.format("@%s\u2005", intent.getStringExtra("SENDERNAME")) + thanksWords[Random.Default.nextInt(thanksWords.size)]
            var messageAt = MessageAt(uid, nickname, content)
            GroupChatManagerKit.sendMessage(
                MessageInfoUtil.buildAtMsg(
                    messageAt
                ),
                intent.getStringExtra("GID"),
                intent.getStringExtra("GNAME")
            )
            AppToast.showCustomText1(mContext, "感谢成功")
            onBackPressed()
        }

    }

    override fun layout(): Any = R.layout.activity_fetch_big_gift

    override fun initViews(decorView: View?) {
        setStatusBar(false, 0)
        titleBarHelper.hideTitleBar()
        // The `!!` throws if no decor view is passed. Every lateinit view is bound here, before
        // addListener runs at the end of this method.
        tvBack = decorView!!.findViewById(R.id.tvBack)
        tvMore = decorView.findViewById(R.id.tvMore)
        tvTitle = decorView.findViewById(R.id.tvTitle)
        clBtn = decorView.findViewById(R.id.clBtn)
        ivBonusGift = decorView.findViewById(R.id.ivBonusGift)
        ivIcon = decorView.findViewById(R.id.ivIcon)
        tvLeft = decorView.findViewById(R.id.tvLeft)
        recyclerView = decorView.findViewById(R.id.recyclerView)
        ivBonusAppreciate = decorView.findViewById(R.id.ivBonusAppreciate)
        clGuide = decorView.findViewById(R.id.clGuide)
        tvBack.setOnClickListener {
            onBackPressed()
        }
        tvMore.setOnClickListener {
            ARouter.getInstance().build("/tim/BigGiftRecordActivity").navigation(mContext)
        }
        bigGiftBean =
            Gson().fromJson(intent.getStringExtra("RESULT"), BigGiftFetchResulBean::class.java)
        if (!bigGiftBean.list.isNullOrEmpty()) {
            // The loop does not stop at the first match, so if the same uid appears more than once
            // the last entry wins.
            for (giftMemberBean in bigGiftBean.list) {
                if (TextUtils.equals(giftMemberBean.uid, UserConfig.getInstance().uid)) {
                    myGift = giftMemberBean
                }
            }
        }
        // When the user has no share, only bonusDetailDesc is shown. clBtn, ivBonusGift and
        // clGuide keep their layout defaults.
        if (myGift == null) {
            tvTitle.text = bigGiftBean.bonusDetailDesc
        } else {
            setGuideVisible()
            //自己发的大礼包不显示回礼和感谢按钮
            clBtn.visibility =
                if (UserConfig.getInstance().uid.equals(intent.getStringExtra("SENDERID")))
                    View.GONE
                else
                    View.VISIBLE
            // The return-gift button depends on isRewardStatus. The thanks button stays visible
            // whenever clBtn is shown.
            ivBonusGift.visibility =
                if (bigGiftBean.isRewardStatus) View.VISIBLE else View.GONE
            var content = SpannableStringBuilder().apply {
                append("恭喜您抢到\"${bigGiftBean.giftName}\"大礼\n")
                // With a giftCharm of 10, the second line reads "魅力值+10", colored with
                // color_fa4013.
                val charmStr = SpannableString("魅力值+${myGift?.giftCharm}").colorSpan(R.color.color_fa4013)
                append(charmStr)
            }
            tvTitle.text = content
            GlideUtil.loadImage(
                mContext,
                bigGiftBean.giftIcon,
                ivIcon,
                R.mipmap.ic_big_gift_default
            )
        }
        tvLeft.text = bigGiftBean.bonusSurplusDesc
        recyclerView.layoutManager = LinearLayoutManager(mContext)
        val adapter =
            BigGiftMemberAdapter(mContext)
        // The adapter gets the whole list, including the user's own entry.
        adapter.setDataList(bigGiftBean.list)
        recyclerView.adapter = adapter
        addListener()
    }

    //岛龄小于3的用户只显示一次引导
    private fun setGuideVisible() {
        // The flag defaults to true and is set to false as soon as the guide is shown. So a user
        // with islandAge below 3 sees it on at most one visit.
        if (UserConfig.getInstance().islandAge < 3 && UserConfig.getInstance().getBoolean(
                "SHOW_BIG_GIFT_GUIDE",
                true
            )
        ) {
            clGuide.visibility = View.VISIBLE
            UserConfig.getInstance().setBoolean("SHOW_BIG_GIFT_GUIDE", false)
        }
    }

    /**
     * Left empty because initViews builds everything from the intent extras, with no network load.
     */
    override fun loadData() {

    }

}
