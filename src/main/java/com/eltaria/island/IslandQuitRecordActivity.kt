/*
 * Shows the quit records of the group whose gid comes from the intent, 20 per page, in a
 * pull-to-refresh list. Refresh and load-more share one request method, getRecord. The page and
 * clean fields tell it which page to ask for and whether to replace or append the results.
 * Failures restore the refresh control and, for load-more, the page number.
 */
package com.eltaria.island

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.eltaria.R
import com.eltaria.base.component.BaseActivity
import com.eltaria.island.adapter.GroupQuitRecordAdapter
import com.eltaria.island.bean.GroupQuitListBean
import com.eltaria.island.datasource.IIslandApi
import com.eltaria.net.RetrofitManager
import com.eltaria.net.consumer.JsonConsumer
import com.eltaria.net.consumer.ThrowableConsumer
import com.eltaria.util.AppToast
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * @explain 退出记录
 */
@Route(path = "/app/IslandQuitRecordActivity")
class IslandQuitRecordActivity : BaseActivity() {

    /**
     * 页号
     */
    private var page = 1

    /**
     * 是否刷新数据（非加载更多数据）
     */
    private var clean = true

    /**
     * 刷新控件
     */
    private lateinit var smartRefresh: SmartRefreshLayout

    /**
     * 退群记录
     */
    private lateinit var recyclerView: RecyclerView

    override fun layout(): Any = R.layout.activity_island_quit_record

    override fun initViews(view: View?) {
        titleBarHelper.setTitle("退群记录")
        smartRefresh = findViewById(R.id.smartRefresh)
        recyclerView = findViewById(R.id.recyclerView)
        // Both callbacks set page and clean before requesting, because the response handlers read
        // them to decide how to use the result.
        smartRefresh.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener{
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // Page is advanced before the request and is rolled back on failure, so a
                // failed load-more asks for that page again on the next try.
                page += 1
                clean = false
                getRecord()
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                // Resets to the first page so the response replaces the list instead of extending
                // it.
                page = 1
                clean = true
                getRecord()
            }
        })

        recyclerView.layoutManager = LinearLayoutManager(mContext)
        recyclerView.adapter = GroupQuitRecordAdapter(mContext)
    }

    override fun loadData() {
        // Uses the lateinit smartRefresh, so it needs initViews to have run first; the first load
        // goes through the refresh path.
        smartRefresh.autoRefresh()
    }

    private fun getRecord(){
        // Sends the current page, the gid (empty if missing) and a page size of 20.
        val params = HashMap<String,Any>()
        params["page"] = page
        params["gid"] = intent.getStringExtra("gid") ?: ""
        params["number"] = 20
        RetrofitManager.getRetrofit()
                .create(IIslandApi::class.java)
                .getGroupQuitRecord(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : JsonConsumer<GroupQuitListBean>(mContext){
                    override fun onSuccess(list: MutableList<GroupQuitListBean>?) {
                        // An empty or null page ends a refresh normally but keeps the old rows on
                        // screen, while for load-more it marks that no further data exists.
                        if (list.isNullOrEmpty()) {
                            if (clean)
                                smartRefresh.finishRefresh()
                            else
                                smartRefresh.finishLoadMoreWithNoMoreData()
                            return
                        }

                        // Refresh replaces the adapter's rows, and load-more appends the new page
                        // after the existing ones.
                        if (clean) {
                            smartRefresh.finishRefresh()
                            (recyclerView.adapter as GroupQuitRecordAdapter).setDataList(list)
                        } else {
                            smartRefresh.finishLoadMore()
                            (recyclerView.adapter as GroupQuitRecordAdapter).addAll(list)
                        }
                    }

                }, object : ThrowableConsumer(mContext){
                    override fun onErrorAll(code: Int, message: String?): Boolean {
                        if (clean)
                            smartRefresh.finishRefresh(false)
                        else {
                            // E.g. a failed request for page 3 sets page back to 2, so the next
                            // load-more asks for 3 again.
                            page -= 1
                            smartRefresh.finishLoadMore(false)
                        }
                        // Only positive codes show the server message; the method returns whether
                        // it showed it.
                        if (code > 0)
                            AppToast.showShortText(mContext, message)
                        return code > 0
                    }
                })
    }
}
