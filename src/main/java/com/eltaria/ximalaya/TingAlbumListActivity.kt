/*
 * Hosts a tab strip and a pager for one audio category, with one album-list page per tag fetched
 * for that category. initParams reads the category from the intent. initViews sets the title and
 * subscribes to the tag stream, and loadData then requests the tags. Each tag emission replaces
 * tagList and calls initTab, which builds a pager of TingAlbumListFragment pages, one for each tab
 * label. Selecting a page logs an analytics event, and tapping the tab that is already selected
 * refreshes that page.
 */
package com.eltaria.ximalaya

import android.util.Pair
import android.view.View

import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.ViewPager

import com.alibaba.android.arouter.facade.annotation.Route
import com.eltaria.R
import com.eltaria.base.common.MobAgentUtils
import com.eltaria.base.component.BaseActivity
import com.eltaria.discovery.listener.SimpleGradientBoldListener
import com.eltaria.widget.tablayout.OnItemClickListener
import com.eltaria.widget.tablayout.SuperTabLayout
import com.eltaria.widget.viewpager.VpFactory
import com.eltaria.widget.viewpager.VpStateFragmentAdapter
import com.eltaria.widget.viewpager.VpViewPager
import com.eltaria.ximalaya.adapter.holder.SimpleWrapViewHolder
import com.eltaria.ximalaya.entity.TingCategoryEntity
import com.eltaria.ximalaya.entity.TingTagsEntity
import kotlinx.android.synthetic.main.activity_ting_album_list.*

@Route(path = "/app/TingAlbumListActivity")
class TingAlbumListActivity : BaseActivity() {

    lateinit var tingCategoryEntity: TingCategoryEntity.ListBean
    lateinit var viewModel: TingViewModel

    var vpFragmentAdapter: VpStateFragmentAdapter? = null
    var tabs: MutableList<String> = ArrayList()
    var tagList: List<TingTagsEntity.ListBean> = ArrayList()

    /**
     * 初始化顶部选项卡
     */
    private fun initTab() {
        // On the first build the adapter is still null, so nothing is cleared; on later builds the
        // previous adapter is cleared before it is replaced.
        vpFragmentAdapter?.clear()
        tagList.forEach {
            tabs.add(it.tag_name)
        }
        vpFragmentAdapter = VpStateFragmentAdapter(
            supportFragmentManager,
            object : VpFactory<Fragment?>() {
                // Each page is built from the category id and name plus the tab label at its
                // position, so the fragment requests albums by that tag name text.
                override fun createView(position: Int): Fragment? {
                    val newInstance = TingAlbumListFragment.newInstance(
                        tingCategoryEntity.id,
                        tingCategoryEntity.category_name,
                        tabs[position]
                    )
                    return newInstance
                }

                // The page count follows tabs, so the pager has one page per tab label.
                override fun totalCount(): Int {
                    return tabs.size
                }
            })
        vvp.setOffscreenPageLimit(5)
        vvp.setAdapter(vpFragmentAdapter)
        vvp.setOnPageChangeListener(object : ViewPager.OnPageChangeListener{
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {

            }

            override fun onPageSelected(position: Int) {
                var tagName = tabs[position]
                // The event carries the category name and the tag name at the selected position.
                MobAgentUtils.addAgent(mContext, "xqd_fm_type_tagtab", Pair("fmtype", tingCategoryEntity.category_name), Pair("fmtag_name", tagName))
            }
        })
        stl.bindData(R.layout.widget_layout_tab_more_ting, tabs, SimpleWrapViewHolder(mContext), true);
        stl.setUpWithViewPager(vvp,0, SimpleGradientBoldListener())
        stl.setOnItemClickListener(object :OnItemClickListener{
            override fun onItemClick(v: View?, position: Int) {
                // Only a tap on the tab already shown triggers a refresh; taps on other tabs are
                // handled by the pager binding set up above.
                if (vvp.getCurrentItem() == position) {
                    val frag: TingAlbumListFragment =
                                vpFragmentAdapter!!.getAttachedFragment(position) as TingAlbumListFragment
                    frag?.refresh()
                }
            }
        })
    }

    override fun initParams() {
        super.initParams()
        // The launching code must put a TingCategoryEntity.ListBean under the "data" key; a
        // missing or different extra makes this cast throw.
        tingCategoryEntity = intent.getSerializableExtra("data") as TingCategoryEntity.ListBean
    }

    override fun layout(): Any {
        return R.layout.activity_ting_album_list
    }

    override fun initViews(view: View?) {
        titleBarHelper.setLightStyle()
        titleBarHelper.setTitle(tingCategoryEntity.category_name)
        viewModel = ViewModelProvider(this, TingViewModel.Factory(application)).get(TingViewModel::class.java)
        // The observer is tied to this activity's lifecycle, and every emission rebuilds the tabs
        // from the new list.
        viewModel.getTingTagsObservable().observe(this, Observer {
            tagList = it.list
            initTab()
        })
    }

    override fun loadData() {
        // The result reaches initTab through the observer registered in initViews, so initViews
        // has to run first.
        viewModel.fetchTingTagList(mContext, tingCategoryEntity.id, 0)
    }
}
