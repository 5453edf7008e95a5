/*
 * Shows the recent-visitor list in a pull-to-refresh screen. initViews finds the views, wires the
 * refresh listener and installs an adapter whose item clicks open another screen. loadData then
 * starts an automatic refresh, which runs onRefresh and so getMyVisitorList. The request runs on
 * the io scheduler and its result is handled on the main thread. There the clean flag set by the
 * listener decides which indicator is closed and whether the rows replace the adapter data or are
 * added to it.
 */
package com.eltaria.mine.activity

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.alibaba.android.arouter.launcher.ARouter
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.tencent.qcloud.tim.uikit.utils.ToastUtil
import com.eltaria.R
import com.eltaria.base.common.MobAgentUtils
import com.eltaria.base.component.BaseActivity
import com.eltaria.bean.MyVisitorMessageResultBean
import com.eltaria.common.net.IAppApi
import com.eltaria.mine.adapter.MyVisitorMessageAdapter
import com.eltaria.net.RetrofitManager
import com.eltaria.net.consumer.JsonConsumer
import com.eltaria.net.consumer.ThrowableConsumer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * Registered with ARouter under this path so other code can open the screen by string, the same
 * way the item click below opens /app/MyVisitorActivity.
 */
@Route(path = "/app/MyVisitorMessageActivity")
class MyVisitorMessageActivity : BaseActivity() {

    private lateinit var smartLayout: SmartRefreshLayout
    private lateinit var recyclerView: RecyclerView
    private lateinit var clNoData: ConstraintLayout
    /**
     * Page counter; reset to 1 on refresh and incremented on each load-more, though the request
     * below takes no page argument: it answers the whole list, so load-more is turned off.
     */
    private var page: Int = 1
    /**
     * Set by the listener before every request. When true, the response replaces the adapter data
     * and closes the refresh header; when false, it is appended and closes the load-more footer.
     */
    var clean = true //是否是第一页数据

    override fun layout(): Any {
        return R.layout.activity_just_list
    }

    override fun loadData() {
        // Uses smartLayout, so initViews must already have assigned it, or the lateinit access
        // throws.
        smartLayout.autoRefresh()
    }

    override fun initViews(view: View) {
        titleBarHelper.setTitle("最近访客")
        smartLayout = findViewById<SmartRefreshLayout>(R.id.smartLayout)!!
        recyclerView = findViewById<RecyclerView>(R.id.recyclerView)!!
        clNoData = findViewById<ConstraintLayout>(R.id.clNoData)!!

        smartLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                page++
                clean = false
                getMyVisitorList()
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                page = 1
                clean = true
                getMyVisitorList()
            }
        })
        smartLayout.setEnableLoadMore(false)
        recyclerView.layoutManager = LinearLayoutManager(mContext)
        var adapter = MyVisitorMessageAdapter(mContext)
        // The clicked position is ignored: every row logs the same analytics event and opens the
        // same visitor screen.
        adapter.setOnItemClickListener(fun(_: View, position: Int) {
            MobAgentUtils.addAgent(adapter.mContext, "xqd_visitor_seeyou")

            ARouter.getInstance().build("/app/MyVisitorActivity").navigation(adapter.mContext)
        })
        recyclerView.adapter = adapter
    }

    private fun getMyVisitorList() {
        RetrofitManager.getRetrofit()
                .create(IAppApi::class.java)
                .myVisitorList
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    object :
                        JsonConsumer<MyVisitorMessageResultBean?>(mContext) {
                        // Both branches read clean at response time, so a second request fired
                        // before this one returns can change which path is taken.
                        override fun onSuccess(result: MyVisitorMessageResultBean?) {
                            if (clean) {
                                smartLayout.finishRefresh()
                            } else {
                                // On a load-more, an empty or null page ends paging, so the footer
                                // stops offering more.
                                if (result?.list.isNullOrEmpty()) {
                                    //数据没有了，限制上滑
                                    smartLayout.finishLoadMoreWithNoMoreData()
                                } else {
                                    smartLayout.finishLoadMore()
                                }
                            }
                            // A null or empty result leaves the adapter data untouched. For
                            // example, if a refresh returns nothing while three rows are shown,
                            // the three rows stay and clNoData stays hidden.
                            if (!result?.list.isNullOrEmpty()) {
                                if (clean) {
                                    (recyclerView.adapter as MyVisitorMessageAdapter).setDataList(result?.list)
                                } else {
                                    (recyclerView.adapter as MyVisitorMessageAdapter).dataList.addAll(result?.list!!)
                                }
                            }
                            // Decided from the adapter's total size, not from this response, so
                            // the empty-state view appears only when no rows are held at all.
                            clNoData.visibility =
                                if ((recyclerView.adapter as MyVisitorMessageAdapter).dataList.size > 0) {
                                    View.GONE
                                } else {
                                    View.VISIBLE
                                }
                        }
                    },
                    object : ThrowableConsumer(mContext) {
                        override fun onErrorAll(code: Int, message: String): Boolean {
                            // Only positive codes show their message. Any other code closes the
                            // indicator without a toast.
                            if (code > 0) {
                                ToastUtil.toastShortMessage(message)
                            }
                            if (clean) {
                                smartLayout.finishRefresh()
                            } else {
                                smartLayout.finishLoadMore()
                            }
                            return true
                        }
                    }
                )
    }

}
