/*
 * Shows a paged list of the user's promoted groups with pull-to-refresh and load-more, and opens
 * the group chat for a tapped row. The page and clean fields are shared state: each listener sets
 * them before getMyAllExtensionGroupList runs. The success and error callbacks then read clean to
 * decide how to end the refresh animation and whether to replace or append adapter rows. onResume
 * uses smartRefresh, so it depends on initViews having assigned the lateinit views first.
 */
package com.eltaria.home

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.facade.annotation.Route
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.eltaria.ActivityConTroller
import com.eltaria.R
import com.eltaria.base.component.BaseActivity
import com.eltaria.bean.ExtensionIslandBean
import com.eltaria.island.datasource.IIslandApi
import com.eltaria.net.RetrofitManager
import com.eltaria.net.consumer.JsonConsumer
import com.eltaria.net.consumer.ThrowableConsumer
import com.eltaria.tim.adapter.MyGroupExtensionIslandAdapter

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * 我的群来推广页面
 */
@Route(path = "/app/MyGroupExtensionActivity")
class MyGroupExtensionActivity : BaseActivity() {

    private lateinit var smartRefresh: SmartRefreshLayout// 刷新View
    private lateinit var recyclerView: RecyclerView// RecyclerView
    private lateinit var clNoData: ConstraintLayout// NoData
    /**
     * Pages are numbered from 1, and each request asks for 10 items.
     */
    private var page = 1     //当前页数
    private var clean = true //刷新列表状态:true(下拉刷新),false(加载更多)

    override fun layout(): Any {
        return R.layout.activity_my_group_extension
    }

    override fun loadData() {
    }

    override fun initViews(view: View?) {
        titleBarHelper.setTitle("选择要推广的群组")
        smartRefresh = findViewById(R.id.smartRefresh)
        recyclerView = findViewById(R.id.recyclerView)
        clNoData = findViewById(R.id.clNoData)

        smartRefresh.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // The page is advanced before the request and rolled back if the request fails.
                page++
                clean = false
                getMyAllExtensionGroupList()
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                // Refresh always restarts at page 1 so that the result replaces the list instead
                // of being appended.
                page = 1
                clean = true
                getMyAllExtensionGroupList()
            }
        })

        recyclerView.layoutManager =
            LinearLayoutManager(mContext)
        // The click handler reads gid from the adapter's dataList at the clicked position, so the
        // rows shown and dataList must stay in the same order.
        recyclerView.adapter =
            MyGroupExtensionIslandAdapter(
                mContext,
                false
            )
        (recyclerView.adapter as MyGroupExtensionIslandAdapter).setOnItemClickListener { itemView, position ->
            ActivityConTroller.toChatGroup(
                mContext,
                (recyclerView.adapter as MyGroupExtensionIslandAdapter).dataList[position].gid//群组ID
            )
        }
    }

    /**
     * 获取我的所有推广群组
     */
    private fun getMyAllExtensionGroupList() {

        // The request runs on the io scheduler and results arrive on the main thread, so both
        // callbacks can touch views directly. page is read from the field when this call is built.
        val mCall = RetrofitManager.getRetrofit().create(
            IIslandApi::class.java
        )
            .getMyAllExtensionGroupList(
                page,
                10
            )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())

        mCall.subscribe(object : JsonConsumer<ExtensionIslandBean>(mContext) {
            override fun onSuccess(dataList: List<ExtensionIslandBean>?) {
                // A refresh only ends the refresh animation. A load-more that returns nothing is
                // marked as having no more data. For example, after pages 1 and 2 have loaded,
                // onLoadMore sets page to 3. If page 3 comes back empty,
                // finishLoadMoreWithNoMoreData is called and the adapter keeps the rows from pages
                // 1 and 2. page stays at 3 because it is rolled back only on error.
                if (clean) {
                    smartRefresh.finishRefresh()
                } else {
                    if (dataList.isNullOrEmpty()) {
                        smartRefresh.finishLoadMoreWithNoMoreData()
                    } else {
                        smartRefresh.finishLoadMore()
                    }
                }
                // An empty refresh response shows the no-data view; an empty load-more keeps the
                // earlier rows in the adapter.
                if (dataList.isNullOrEmpty()) {
                    //显示无数据
                    if (clean) clNoData.visibility = View.VISIBLE
                } else {
                    //隐藏无数据
                    clNoData.visibility = View.GONE
                    // setDataList replaces the rows on refresh, and addAll appends the new page on
                    // load-more.
                    if (clean) {
                        (recyclerView.adapter as MyGroupExtensionIslandAdapter).setDataList(
                            dataList
                        )
                    } else {
                        (recyclerView.adapter as MyGroupExtensionIslandAdapter).addAll(
                            dataList
                        )
                    }
                }
            }
        }, object : ThrowableConsumer(mContext) {
            override fun onErrorAll(
                code: Int,
                error: String?
            ): Boolean {
                // For example, a failed request for page 3 leaves page at 2, so the next load-more
                // asks for page 3 again. A failed refresh leaves page at 1.
                if (clean) {
                    smartRefresh.finishRefresh()
                } else {
                    smartRefresh.finishLoadMore()
                    page--
                }
                // The value handed back to ThrowableConsumer is true only when code is positive.
                return code > 0
            }
        })

    }

    override fun onResume() {
        super.onResume()

        // Every resume, including a return from a group chat opened here, reloads the list from
        // page 1 through the onRefresh path.
        smartRefresh.autoRefresh()
    }
}
