/*
 * Shows a screen of three tabs: a MagicIndicator tab strip tied to a ViewPager2 with one fragment
 * per tab, each built with its 1-based tab number. tabStrs is shared state. The navigator reads it
 * for the tab count and titles, and loadData rewrites its entries with counts and then asks the
 * navigator to redraw. Title clicks set the pager item, and the pager's page callbacks feed scroll
 * state back to the indicator, so the two stay in step. initViews must run first, because
 * loadData's observer uses the magicIndicator it binds and the navigator it installs.
 */
package com.eltaria.tim.ambassador

import android.content.Context
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.alibaba.android.arouter.facade.annotation.Route
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import com.tencent.api.AmbassadorViewModel
import com.tencent.qcloud.tim.uikit.component.face.BoldTransitionPagerTitleView
import com.eltaria.base.component.BaseActivity
import com.eltaria.tim.R
import com.eltaria.util.ColorUtil
import com.eltaria.util.DisplayUtil
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator

@Route(path = "/tim/AmbassadorChatActivity")
class AmbassadorChatActivity : BaseActivity() {

    private lateinit var tvBack: TextView
    private lateinit var viewPager: ViewPager2
    private lateinit var magicIndicator: MagicIndicator
    private lateinit var navigatorAdapter: CommonNavigatorAdapter

    /**
     * These are the tab labels and also the tab count. The array stays mutable because loadData
     * replaces each entry with its label plus a count, and getTitleView reads it again on every
     * navigator refresh.
     */
    private var tabStrs = arrayOf("升级中", "感谢卡", "奖励金")

    /**
     * initViews fills this in tab order, so index i holds the fragment built with i + 1 and pager
     * positions match tab indices.
     */
    private var fragments = ArrayList<Fragment>()

    /**
     * getCount and getTitleView read tabStrs each time they are called, so notifyDataSetChanged on
     * the navigator rebuilds the titles from its current contents. This needs viewPager and
     * magicIndicator to be bound already.
     */
    private fun initMagicIndicator() {
        val commonNavigator = CommonNavigator(mContext)

        navigatorAdapter = object : CommonNavigatorAdapter() {

            override fun getCount(): Int {
                return tabStrs.size
            }

            override fun getIndicator(context: Context): IPagerIndicator {
                val indicator = LinePagerIndicator(context)
                // With MODE_EXACTLY the line is drawn at the fixed lineWidth set below, 44dp,
                // rather than at the title's width.
                indicator.mode = LinePagerIndicator.MODE_EXACTLY
                indicator.lineWidth = DisplayUtil.dip2px(context, 44F).toFloat()
                indicator.startInterpolator = AccelerateInterpolator()
                indicator.endInterpolator = DecelerateInterpolator(1.6f)
                indicator.lineHeight = DisplayUtil.dip2px(context, 4F).toFloat()
                indicator.roundRadius = DisplayUtil.dip2px(context, 2F).toFloat()
                indicator.yOffset = DisplayUtil.dip2px(mContext, 1F).toFloat()
                indicator.setColors(
                    ColorUtil.getInstance().getColor(R.color.color_3265f6),
                    ColorUtil.getInstance().getColor(R.color.color_4289f7)
                )
                return indicator
            }

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val titleView = BoldTransitionPagerTitleView(context)
                titleView.text = tabStrs[index]
                titleView.textSize = 18f
                titleView.setmNormalColor(ColorUtil.getInstance().getColor(R.color.color_707070))
                titleView.setmSelectedColor(ColorUtil.getInstance().getColor(R.color.color_036efd))
                // A title tap only moves the pager, and the page callback registered in
                // initViewPager then updates the indicator.
                titleView.setOnClickListener {
                    viewPager.currentItem = index
                }
                return titleView
            }
        }

        // Adjust mode spreads the three titles across the full width instead of making them
        // scroll.
        commonNavigator.isAdjustMode = true
        commonNavigator.adapter = navigatorAdapter
        magicIndicator.navigator = commonNavigator
    }


    private fun initViewPager() {
        viewPager.adapter = object : FragmentStateAdapter(supportFragmentManager, lifecycle) {
            // This returns the prebuilt instances from fragments rather than creating new ones, so
            // it relies on that list being filled before the adapter is attached.
            override fun createFragment(position: Int) = fragments[position]
            override fun getItemCount() = fragments.size
        }

        // All three events are forwarded so the indicator line follows a swipe as it happens, not
        // only the final selection.
        viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageScrollStateChanged(state: Int) {
                magicIndicator.onPageScrollStateChanged(state)
            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
                magicIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels)
            }

            override fun onPageSelected(position: Int) {
                magicIndicator.onPageSelected(position)
            }
        })
    }

    override fun layout(): Any = R.layout.activity_ambassador_chat

    override fun initViews(view: View?) {
        setStatusBar(false, 0)
        titleBarHelper.hideTitleBar()

        // The view is unwrapped with !!, so this expects a non-null root view.
        tvBack = view!!.findViewById(R.id.tvBack)
        viewPager = view.findViewById(R.id.viewPager)
        magicIndicator = view.findViewById(R.id.magicIndicator)

        tvBack.setOnClickListener {
            onBackPressed()
        }

        for (i in tabStrs.indices) {
            val fragment = AmbassadorMemberBaseFragment.getInstance(i + 1)
            fragments.add(fragment)
        }

        initMagicIndicator()
        initViewPager()
    }

    /**
     * The observer is registered before the requests are sent.
     */
    override fun loadData() {
        val viewModel = ViewModelProvider(this)[AmbassadorViewModel::class.java]
        viewModel.ambassadorChatedLiveData.observe(this, {
            // The label at index type - 1 gets "(total)" appended only when total is non-zero. For
            // example, type 2 with total 5 makes the second label its base text followed by "(5)".
            // Types other than 1 to 3 change no label but still trigger a redraw.
            when (it.type) {
                1 -> tabStrs[it.type - 1] = "升级中" + if (it.total != 0) "(" + it.total + ")" else ""
                2 -> tabStrs[it.type - 1] = "感谢卡" + if (it.total != 0) "(" + it.total + ")" else ""
                3 -> tabStrs[it.type - 1] = "奖励金" + if (it.total != 0) "(" + it.total + ")" else ""
            }
            magicIndicator.navigator.notifyDataSetChanged()
        })

        // One call is made per tab, passing the types 1 to 3 that the observer maps back through
        // type - 1.
        for ((index, _) in tabStrs.withIndex()) {
            viewModel.getChatedMemberList(mContext, index + 1, 1, 10)
        }
    }
}
