/*
 * Shows a paged, pull-to-refresh list of albums for one category and tag, and opens an album's
 * detail screen when a row is tapped. newInstance stores the category and tag in the arguments,
 * and initParams reads them back. onActivityCreated wires the ViewModel, the adapter, the list
 * listeners and the result observer. Every request, whether initial, load-more or refresh, passes
 * the current page and a page size of 20. handleDataResult then replaces or appends rows and
 * advances page. loadData uses viewModel, which is assigned only in onActivityCreated.
 */
package com.eltaria.ximalaya

import android.os.Bundle
import android.util.Pair
import android.view.View

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager

import com.alibaba.android.arouter.launcher.ARouter
import com.github.jdsjlzx.interfaces.OnLoadMoreListener
import com.github.jdsjlzx.interfaces.OnRefreshListener
import com.github.jdsjlzx.recyclerview.LRecyclerView
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter
import com.eltaria.R
import com.eltaria.base.common.MobAgentUtils
import com.eltaria.base.component.BaseFragment
import com.eltaria.widget.listener.OnItemClickListener
import com.eltaria.ximalaya.adapter.TingAlbumListAdapter
import com.eltaria.ximalaya.entity.TingAlbumEntity
import kotlinx.android.synthetic.main.fragment_ting_album.*

class TingAlbumListFragment : BaseFragment() {

    lateinit var viewModel: TingViewModel

    companion object {
        /**
         * The keys written here must match the ones read back in initParams.
         */
        fun newInstance(categoryId: Int, categoryName: String, tagName: String): TingAlbumListFragment {
            val bundle = Bundle()
            val fragment = TingAlbumListFragment()
            bundle.putInt("categoryId", categoryId)
            bundle.putString("categoryName", categoryName)
            bundle.putString("tagName", tagName)
            fragment.arguments = bundle;
            return fragment
        }
    }
    /**
     * 分类id
     */
    var categoryId: Int = 0
    /**
     * 分类名
     */
    lateinit var categoryName: String
    /**
     * tag name
     */
    lateinit var tagName: String
    /**
     * 翻页   首页是1
     */
    val FIRST_PAGE: Int = 1
    val count: Int = 20
    // Holds the next page to request; handleDataResult increments it after each result.
    var page: Int = FIRST_PAGE

    lateinit var mAdapter: TingAlbumListAdapter

    override fun initParams() {
        super.initParams()
        // These !! assertions throw if the fragment was created without the arguments from
        // newInstance.
        categoryId = arguments!!.getInt("categoryId", 0)
        categoryName = arguments!!.getString("categoryName")!!
        tagName = arguments!!.getString("tagName")!!
    }

    override fun layout(): Any {
        return R.layout.fragment_ting_album
    }

    override fun initViews(view: View?) {

    }

    override fun loadData() {
        viewModel.fetchTingAlbumList(mContext, categoryId, tagName, page, count)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        titleBarHelper.hideTitleBar()
        // Using the fragment as the owner gives each tag page its own ViewModel, so pages do not
        // share album results.
        viewModel = ViewModelProvider(this, TingViewModel.Factory(activity?.application)).get(TingViewModel::class.java)
        mAdapter = TingAlbumListAdapter(mContext)
        albumRecyclerView.setLayoutManager(LinearLayoutManager(mContext))
        albumRecyclerView.setAdapter(LRecyclerViewAdapter(mAdapter))
        albumRecyclerView.setLoadMoreEnabled(true)
        albumRecyclerView.setPullRefreshEnabled(true)
        // Load-more reuses page, which already points past the last page received.
        albumRecyclerView.setOnLoadMoreListener(object : OnLoadMoreListener{
            override fun onLoadMore() {
                viewModel.fetchTingAlbumList(mContext, categoryId, tagName, page, count)
            }
        })
        albumRecyclerView.setOnRefreshListener(object : OnRefreshListener{
            override fun onRefresh() {
                // Resetting to the first page makes the next result replace the list instead of
                // appending to it.
                page = FIRST_PAGE
                viewModel.fetchTingAlbumList(mContext, categoryId, tagName, page, count)
            }
        })
        mAdapter.setOnItemClickListener(object : OnItemClickListener{
            override fun onItemClick(view: View?, position: Int) {
                // position indexes the adapter's data list, whose items are cast to AlbumsBean for
                // the title and id.
                MobAgentUtils.addAgent(mContext, "xqd_fm_details", Pair("fmtype", categoryName), Pair("fmtag_name", tagName), Pair("fmname", (mAdapter.getDataList().get(position) as TingAlbumEntity.AlbumsBean).album_title), Pair("pagename", "专辑列表"))
                ARouter.getInstance().build("/app/TingAlbumDetailActivity")
                    .withInt("albumId", (mAdapter.getDataList().get(position) as TingAlbumEntity.AlbumsBean).id)
                    .withString("categoryName", categoryName)
                    .withString("tagName", tagName)
                    .navigation(mContext)
            }
        })
        viewModel.getTingAlbumObservable().observe(this, Observer {
            // Ends the list's refresh or load state on every result, before the rows are applied.
            albumRecyclerView.refreshComplete(0)
            handleDataResult(it)
        })
    }

    private fun handleDataResult(it: TingAlbumEntity) {
        // Example: page starts at 1, so the first result sets the list and page becomes 2. A
        // load-more then fetches page 2, appends it, and page becomes 3. When current_page equals
        // total_page, for instance 3 of 3, further loading is marked as finished.
        if (page == FIRST_PAGE) {
            mAdapter.setDataList(it.albums)
        } else {
            mAdapter.addAll(it.albums)
        }
        page++
        if (it.current_page == it.total_page) {
            albumRecyclerView.setNoMore(true)
        }
    }

    // Called by the activity when its selected tab is tapped again; it scrolls to the top and then
    // starts the list's refresh.
    fun refresh() {
        albumRecyclerView.scrollToPosition(0)
        albumRecyclerView.refresh()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
