/*
 * Displays the result of a claimed friend reward. It shows the current user's avatar and nickname
 * from UserConfig, plus the reward and claim date from a MessageFriendReward passed as the
 * "friendReward" extra. Everything is bound once in initViews, and loadData does nothing.
 */
package com.eltaria.tim

import android.view.View
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.tencent.qcloud.tim.uikit.modules.message.custom.MessageFriendReward
import com.eltaria.base.common.sp.UserConfig
import com.eltaria.base.component.BaseActivity
import com.eltaria.net.glide.GlideUtil
import com.eltaria.widget.imageview.CircleImageView

@Route(path = "/tim/FriendRewardResultActivity")
class FriendRewardResultActivity : BaseActivity() {

    private  lateinit var        tvBack : TextView
    private  lateinit var        ivHead : CircleImageView
    private  lateinit var        tvNick : TextView
    private  lateinit var        tvReward: TextView
    private  lateinit var        tvDate :TextView

    override fun layout(): Any {
        return R.layout.activity_friend_reward_result
    }

    override fun initViews(view: View?) {
        setStatusBar(false, 0)
        titleBarHelper.hideTitleBar()
        // view is nullable in this override; the !! throws on a null root, and the later lookups
        // rely on the resulting smart cast.
        tvBack = view!!.findViewById(R.id.tvBack)
        ivHead = view.findViewById(R.id.ivHead)
        tvNick = view.findViewById(R.id.tvNick)
        tvReward = view.findViewById(R.id.tvReward)
        tvDate = view.findViewById(R.id.tvDate)
        tvBack.setOnClickListener {
            onBackPressed()
        }
        // This is a non-null cast, so the intent must carry a MessageFriendReward under
        // "friendReward".
        val messageFriendRewardBean = intent.getSerializableExtra("friendReward") as MessageFriendReward
        GlideUtil.loadIcon(mContext, UserConfig.getInstance().avatar, ivHead)
        tvNick.text = UserConfig.getInstance().nickName
        tvReward.text = messageFriendRewardBean.reward.toString()
        // The reward_date value is shown after a fixed label prefix.
        tvDate.text = ("领取时间: " + messageFriendRewardBean.reward_date)
    }

    override fun loadData() {


    }
}
