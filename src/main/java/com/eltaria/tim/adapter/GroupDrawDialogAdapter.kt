/*
 * Shows a grid of face-down draw cards, each bound from a GroupDrawItemBean, and turns a tapped
 * card over to reveal its active points. A tap on a card's back image runs a chain of animators:
 * the back turns edge-on, then the points face turns in while a level image rises and fades out.
 * When the face has settled, the adapter's item click listener gets the position, so the caller
 * hears of the result only after the reveal. The hasDraw flag, shared by all rows, blocks further
 * taps once a card worth points has been drawn, and reset clears it for a new round.
 */
package com.eltaria.tim.adapter

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.content.Context
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.util.Pair
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.cyteno.dialog.base.DismissController
import com.cyteno.dialog.base.OnClickDismissListener
import com.cyteno.dialog.base.OnClickListener
import com.cyteno.dialog.base.OnViewFetcher
import com.cyteno.dialog.common.ADialog
import com.tencent.bean.GroupDrawItemBean
import com.eltaria.ActivityConTroller
import com.eltaria.base.common.MobAgentUtils
import com.eltaria.base.common.sp.UserConfig
import com.eltaria.ext.colorSpan
import com.eltaria.ext.textSizeSpan
import com.eltaria.tim.R
import com.eltaria.util.DensityUtil
import com.eltaria.util.VipPayManager
import com.eltaria.widget.recyclerview.ListBaseAdapter
import com.eltaria.widget.recyclerview.SuperViewHolder

class GroupDrawDialogAdapter(context: Context) : ListBaseAdapter<GroupDrawItemBean>(context) {

    private var hasDraw = false//是否抽取过，true抽取过了，false还没抽取

    private var showAnim = false
    private var curPosition = 0

    override fun getLayoutId(): Int {
        return R.layout.item_dialog_group_draw
    }

    private fun showResultDialog(result: GroupDrawItemBean) {
        ADialog.newBuilder()
            .with(mContext)
            .width(0.8f)
            .layoutId(R.layout.dialog_group_draw_result)
            .viewFetcher(object : OnViewFetcher {
                override fun onFetcher(rootView: View?, dismissController: DismissController?) {
                    val tvTitle = rootView?.findViewById<TextView>(R.id.tvTitle)
                    val tvContent = rootView?.findViewById<TextView>(R.id.tvContent)
                    tvTitle?.text = if (result.getActive() == 0) "再抽一次" else "群活跃值+${result.getActive()}分"
                    tvContent?.text = result.getDesc()
                }
            })
            .viewOnClickDismissListener(R.id.tvSure, object : OnClickDismissListener {
                override fun onClick(rootView: View?, currView: View?) {}
            })
            .cancelable(true)
            .backCancelable(true)
            .outsideTouchable(true)
            .create()
            .show()
    }

    private fun showResultTryDialog(result: GroupDrawItemBean) {
        ADialog.newBuilder()
            .with(mContext)
            .width(0.8f)
            .layoutId(R.layout.dialog_group_draw_result_try)
            .viewFetcher(object : OnViewFetcher {
                override fun onFetcher(rootView: View?, dismissController: DismissController?) {
                    val tvTitle = rootView?.findViewById<TextView>(R.id.tvTitle)
                    val tvContent = rootView?.findViewById<TextView>(R.id.tvContent)
                    tvTitle?.text = if (result.getActive() == 0) "再抽一次" else "群活跃值+${result.getActive()}分"
                    tvContent?.text = result.getDesc()
                }
            })
            .viewOnClickDismissListener(R.id.tvSure) { _, _ ->
                //开通会员
                MobAgentUtils.addAgent(mContext, "xqd_groupchat_tiyanvipyindao", Pair("option", "开通会员"))
                val builder = VipPayManager.Builder()
                    .setDefaultPrivilegeIndex(17)
                    .setPageFromName("群内抽奖")
                    .setMainOpenMember(true)
                builder.setFragmentManager((mContext as AppCompatActivity).supportFragmentManager).showVipDialog()
            }
            .viewOnClickListener(R.id.tvCancel, object : OnClickListener {
                override fun onClick(view: View?, controller: DismissController?) {
                    MobAgentUtils.addAgent(mContext, "xqd_groupchat_tiyanvipyindao", Pair("option", "查看会员介绍"))
                    ActivityConTroller.toVipExplainRoute(mContext)
                }
            })
            .cancelable(true)
            .backCancelable(true)
            .outsideTouchable(true)
            .create()
            .show()
    }

    /**
     * 当前Item动画
     */
    fun flipAnimation(ivBg: ImageView?, tvContent: TextView?, viewSelect: View?, levelAnimIv: View?, position: Int, showSelect: Boolean) {
        // Pixel offsets below are written in scaled units and multiplied by this factor.
        val density = DensityUtil.getScaledDensity(mContext)
        // The face starts edge-on so it stays invisible until the second half of the turn brings
        // it round.
        tvContent?.rotationY = -90f
        // First half of the flip: the back turns from flat to edge-on, speeding up, so that the
        // face's slowing turn from -90 to 0 looks like one continuous rotation.
        val rotationY1 = ObjectAnimator.ofFloat(ivBg, "rotationY", 0f, 90f)
        rotationY1.duration = 500
        rotationY1.interpolator = AccelerateInterpolator()

        val rotationY2 = ObjectAnimator.ofFloat(tvContent, "rotationY", -90f, 0f)
        rotationY2.duration = 500
        rotationY2.interpolator = DecelerateInterpolator()

        // The level image rises higher for positions past the first three. For example, position 3
        // with a factor of 2 rises to -250 * 2 = -500 px, while position 1 rises to -200 px.
        val rotationY3 = ObjectAnimator.ofFloat(levelAnimIv, "translationY", 0f, (if (position > 2) -250 else -100) * density)
        rotationY3.duration = 1000
        rotationY3.interpolator = AccelerateInterpolator()

        rotationY1.addListener(object : AnimatorListenerAdapter() {
            // Only when the back is fully edge-on are the face and level image shown, and the face
            // turn and the rise start together. Starting them earlier would show both sides at
            // once.
            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                ivBg?.visibility = View.VISIBLE
                tvContent?.visibility = View.VISIBLE
                levelAnimIv?.visibility = View.VISIBLE
                rotationY2.start()
                rotationY3.start()
            }
        })
        rotationY2.addListener(object : AnimatorListenerAdapter() {
            // This fires once the face is flat, after 1000 ms in all (two 500 ms halves).
            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                viewSelect?.visibility = View.GONE
                // The trial draw event is logged only for users whose config says they are not
                // VIP.
                if (!UserConfig.getInstance().isVip) {
                    //非会员的试用抽卡统计
                    MobAgentUtils.addAgent(mContext, "xqd_groupchat_tiyanvipchouka")
                }
                // Hands the face view and position to whatever listener the base adapter holds, so
                // the listener runs only after the reveal has finished.
                getOnItemClickListener()?.onItemClick(tvContent, position)
            }
        })
        rotationY3.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                // The rise takes 1000 ms and starts together with the face turn, so the level
                // image disappears about when the face settles.
                levelAnimIv?.visibility = View.GONE
            }
        })
        rotationY1.start()
    }

    /**
     * Runs the same two-half flip as flipAnimation, but the rise lasts 3000 ms and, when the face
     * settles, it only hides the selection view. It sends no event and calls no item listener.
     */
    fun flipAnimationJust(ivBg: ImageView?, tvContent: TextView?, viewSelect: View?, levelAnimIv: View?, position: Int, showSelect: Boolean) {
        val density = DensityUtil.getScaledDensity(mContext)
        tvContent?.rotationY = -90f
        val rotationY1 = ObjectAnimator.ofFloat(ivBg, "rotationY", 0f, 90f)
        rotationY1.duration = 500
        rotationY1.interpolator = AccelerateInterpolator()

        val rotationY2 = ObjectAnimator.ofFloat(tvContent, "rotationY", -90f, 0f)
        rotationY2.duration = 500
        rotationY2.interpolator = DecelerateInterpolator()

        val rotationY3 = ObjectAnimator.ofFloat(levelAnimIv, "translationY", 0f, (if (position > 2) -250 else -100) * density)
        rotationY3.duration = 3000
        rotationY3.interpolator = AccelerateInterpolator()

        rotationY1.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                ivBg?.visibility = View.VISIBLE
                tvContent?.visibility = View.VISIBLE
                levelAnimIv?.visibility = View.VISIBLE
                rotationY2.start()
                rotationY3.start()
            }
        })
        rotationY2.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                viewSelect?.visibility = View.GONE
            }
        })
        rotationY3.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                levelAnimIv?.visibility = View.GONE
            }
        })
        rotationY1.start()
    }

    override fun onBindItemHolder(holder: SuperViewHolder?, position: Int) {
        // Items come from the base adapter's list, so the position must be within its bounds.
        val item = mDataList[position]
        val ivBg = holder?.getView(R.id.ivBg) as ImageView?
        val tvContent = holder?.getView(R.id.tvContent) as TextView?
        val viewSelect = holder?.getView<View>(R.id.viewSelect)

        val levelAnimIv = holder?.getView(R.id.levelAnimIv) as ImageView?
        viewSelect?.visibility = View.GONE
        tvContent?.apply {
            // The number and the unit are built as two spans with their own colour and size (24
            // versus 12), so the points read larger than the unit.
            val builder = SpannableStringBuilder()
            builder.append(SpannableString("+${item.getActive()}").colorSpan(R.color.color_ff451a).textSizeSpan(mContext, 24f))
            builder.append(SpannableString("分").colorSpan(R.color.color_1e1e1e).textSizeSpan(mContext, 12f))
            text = builder
        }
        levelAnimIv?.translationY = 0f
        // The level picks both the face background and the rising image. Any level outside 1 to 4
        // uses the level 1 pair.
        when (item.getLevel()) {
            1 -> {
                tvContent?.setBackgroundResource(R.mipmap.ic_group_draw_level_01)
                levelAnimIv?.setImageResource(R.mipmap.ic_group_draw_level_anim_01)
            }
            2 -> {
                tvContent?.setBackgroundResource(R.mipmap.ic_group_draw_level_02)
                levelAnimIv?.setImageResource(R.mipmap.ic_group_draw_level_anim_02)
            }
            3 -> {
                tvContent?.setBackgroundResource(R.mipmap.ic_group_draw_level_03)
                levelAnimIv?.setImageResource(R.mipmap.ic_group_draw_level_anim_03)
            }
            4 -> {
                tvContent?.setBackgroundResource(R.mipmap.ic_group_draw_level_04)
                levelAnimIv?.setImageResource(R.mipmap.ic_group_draw_level_anim_04)
            }
            else -> {
                tvContent?.setBackgroundResource(R.mipmap.ic_group_draw_level_01)
                levelAnimIv?.setImageResource(R.mipmap.ic_group_draw_level_anim_01)
            }
        }
        ivBg?.visibility = View.VISIBLE
        tvContent?.visibility = View.GONE
        viewSelect?.visibility = View.GONE
        levelAnimIv?.visibility = View.GONE
        ivBg?.rotationY = 0f
        tvContent?.rotationY = 0f
        levelAnimIv?.translationY = 0f
        ivBg?.setImageResource(R.mipmap.ic_group_draw_item_default)
        ivBg?.setOnClickListener {
            // Once a card worth points has been drawn, taps on every card are ignored until reset.
            if (hasDraw) return@setOnClickListener
            // The item is marked selected before the animation starts, so a second tap on the same
            // card during the flip is ignored and it cannot flip twice.
            if (item.isSelect()) return@setOnClickListener
            item.setSelect(true)
            flipAnimation(ivBg, tvContent, viewSelect, levelAnimIv, position, true)
            // hasDraw is set right after the flip starts, not when it ends, and only for a nonzero
            // card. Drawing a card worth 0 leaves the other cards tappable.
            hasDraw = item.getActive() != 0
        }
        holder?.itemView?.setOnClickListener {
        }
    }

    /**
     * 重置
     */
    fun reset() {
        // Clears only the fields and does not notify the list. Rows keep their current look until
        // they are next bound.
        hasDraw = false
        showAnim = false
        curPosition = 0
    }

    fun setShowAnim(showAnim: Boolean, curPosition: Int) {
        this.showAnim = showAnim
        this.curPosition = curPosition
        // Rebinding every row runs onBindItemHolder again, which turns all shown cards back to
        // their default back image.
        notifyDataSetChanged()
    }
}
