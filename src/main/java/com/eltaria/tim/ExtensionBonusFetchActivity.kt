/*
 * Shows a claimed group bonus. The sender's avatar and nickname come from the "bean" extra, and
 * the current user's avatar and nickname come from UserConfig. The date and amount shown are taken
 * from the first bonusInfo entry. initParams stores the bean and initViews reads it, so the bean
 * must be set before the views are bound. Both buttons, like the system back key, go through
 * onBackPressed, which also opens the group chat; tvMore opens the bonus record screen.
 */
package com.eltaria.tim

import android.view.View
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.eltaria.ActivityConTroller
import com.eltaria.base.common.sp.UserConfig
import com.eltaria.base.component.BaseActivity
import com.eltaria.bean.GroupExtensionBonusBean
import com.eltaria.net.glide.GlideUtil
import com.eltaria.widget.imageview.CircleImageView

@Route(path = "/tim/ExtensionBonusFetchActivity")
class ExtensionBonusFetchActivity : BaseActivity() {

    /**
     * Stays null until initParams sets it; initViews relies on it being filled by then.
     */
    private var extensionBonusBean: GroupExtensionBonusBean? = null
    private lateinit var ivHead: CircleImageView
    private lateinit var ivMyHead: CircleImageView
    private lateinit var tvMyNick: TextView
    private lateinit var tvName: TextView
    private lateinit var tvDate: TextView
    private lateinit var tvPrice: TextView
    private lateinit var tvGoldCount: TextView
    private lateinit var tvGoIsland: TextView
    private lateinit var tvBack: TextView
    private lateinit var tvMore: TextView

    override fun layout(): Any {
        return R.layout.acitivity_extension_bonus_fetch
    }

    override fun initParams() {
        // The cast is to a non-null type, so the intent must carry a GroupExtensionBonusBean under
        // "bean", or this line throws.
        extensionBonusBean = intent.getSerializableExtra("bean") as GroupExtensionBonusBean
    }

    override fun initViews(view: View) {
        setStatusBar(false, 0)
        titleBarHelper.hideTitleBar()
        ivHead = view.findViewById(R.id.ivHead)
        ivMyHead = view.findViewById(R.id.ivMyHead)
        tvMyNick = view.findViewById(R.id.tvMyNick)
        tvName = view.findViewById(R.id.tvName)
        tvDate = view.findViewById(R.id.tvDate)
        tvPrice = view.findViewById(R.id.tvPrice)
        tvGoldCount = view.findViewById(R.id.tvGoldCount)
        tvGoIsland = view.findViewById(R.id.tvGoIsland)
        tvBack = view.findViewById(R.id.tvBack)
        tvMore = view.findViewById(R.id.tvMore)
        GlideUtil.loadIcon(mContext, extensionBonusBean?.avatar, ivHead)
        GlideUtil.loadIcon(mContext,  UserConfig.getInstance().avatar, ivMyHead)
        tvMyNick.text =  UserConfig.getInstance().nickName
        tvName.text = extensionBonusBean?.nickname
        // Only the first bonusInfo entry is used, so the list must be non-null and non-empty here.
        tvDate.text = extensionBonusBean?.bonusInfo!![0].createdAt
        // The same amount is shown twice, here with a suffix and plain in tvGoldCount; an amount
        // of 50 gives "50金币" and "50".
        tvPrice.text = "${extensionBonusBean?.bonusInfo!![0].amount}金币"
        tvGoldCount.text = "${extensionBonusBean?.bonusInfo!![0].amount}"
        tvGoIsland.setOnClickListener {
            onBackPressed()
        }
        tvBack.setOnClickListener {
            onBackPressed()
        }

        //红包记录
        tvMore.setOnClickListener {
            ARouter.getInstance().build("/tim/BonusRecordActivity").navigation(mContext)
        }

    }

    override fun onBackPressed() {
        super.onBackPressed()
        // After the normal back handling, this asks ActivityConTroller to open the group chat
        // named by the "gid" extra, so both buttons lead there as well.
        ActivityConTroller.toChatGroup(mContext, intent.getStringExtra("gid"))
    }

    override fun loadData() {

    }
}
