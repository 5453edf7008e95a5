/*
 * Shows two group lists: the user's own extension groups in a top section, and a paged list of
 * other groups below it with pull-to-refresh and load-more. Each onResume fetches the own list
 * behind a progress dialog. A successful answer calls autoRefresh, which triggers onRefresh and so
 * loads page 1 of the other list. The fields page and clean are set by the refresh listener before
 * each request and read by the response callbacks. They decide whether rows are replaced or
 * appended and which finish call ends the indicator. The empty-state view appears only when both
 * lists are empty on page 1.
 */
package com.eltaria.home

import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.alibaba.android.arouter.launcher.ARouter
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.eltaria.ActivityConTroller
import com.eltaria.R
import com.eltaria.base.component.BaseActivity
import com.eltaria.bean.ExtensionIslandBean
import com.eltaria.bean.OtherExtensionIslandBean
import com.eltaria.island.datasource.IIslandApi
import com.eltaria.net.RetrofitManager
import com.eltaria.net.consumer.JsonConsumer
import com.eltaria.net.consumer.ThrowableConsumer
import com.eltaria.net.http.base.ProgressDialog
import com.eltaria.tim.adapter.GroupExtensionIslandAdapter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

@Route(path = "/app/GroupExtensionActivity")
class GroupExtensionActivity : BaseActivity() {
    private lateinit var titleRoot: ConstraintLayout
    private lateinit var tvBack: TextView
    private lateinit var tvMore: TextView
    private lateinit var smartRefresh: SmartRefreshLayout
    private lateinit var recyclerViewMy: RecyclerView
    private lateinit var recyclerView: RecyclerView
    private lateinit var clNoData: ConstraintLayout
    private lateinit var tvBonusLeft: TextView
    private lateinit var llTop: View

    /**
     * True means the request in flight is a refresh, which replaces the lower list and ends with
     * finishRefresh. False means a load-more, which appends rows and ends with finishLoadMore.
     */
    private var clean = true
    /**
     * A 1-based page number sent with a page size of 10. For example, a refresh sets it to 1, and
     * two load-mores after that request pages 2 and 3.
     */
    private var page = 1

    override fun layout(): Any = R.layout.activity_group_extension

    override fun initViews(view: View?) {
        getTitleBarHelper().hideTitleBar()
        
        titleRoot = findViewById(R.id.titleRoot)
        tvBack = findViewById(R.id.tvBack)
        tvMore = findViewById(R.id.tvMore)
        smartRefresh = findViewById(R.id.smartRefresh)
        recyclerViewMy = findViewById(R.id.recyclerViewMy)
        recyclerView = findViewById(R.id.recyclerView)
        clNoData = findViewById(R.id.clNoData)
        tvBonusLeft = findViewById(R.id.tvBonusLeft)
        llTop = findViewById(R.id.llTop)

        tvBack.setOnClickListener { onBackPressed() }

        smartRefresh.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                page = 1
                clean = true
                getOtherExtensionGroupList()
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // The page advances before the request, so the response handled with clean false
                // belongs to this new page.
                page++
                clean = false
                getOtherExtensionGroupList()
            }
        })

        recyclerViewMy.layoutManager = LinearLayoutManager(mContext)
        // The true flag marks this adapter as the own-groups list. A tap opens the chat for the
        // group at that position, and the cast assumes every item is an ExtensionIslandBean.
        val adapter = GroupExtensionIslandAdapter(mContext, true)
        adapter.setOnItemClickListener { _, position ->
            val data = adapter.dataList[position] as ExtensionIslandBean
            ActivityConTroller.toChatGroup(mContext, data.gid)
        }
        recyclerViewMy.adapter = adapter

        recyclerView.layoutManager = LinearLayoutManager(mContext)
        // The lower list gets the false flag and no click listener.
        recyclerView.adapter = GroupExtensionIslandAdapter(mContext, false)

        tvMore.setOnClickListener {
            ARouter.getInstance().build("/app/MyGroupExtensionActivity").navigation(mContext)
        }
    }

    /**
     * Nothing loads here. Fetching happens in onResume, so both lists reload every time the screen
     * becomes visible again, such as on return from MyGroupExtensionActivity.
     */
    override fun loadData() {
    }

    override fun onResume() {
        super.onResume()
        getMyExtensionGroupList()
    }

        /**
         * Both success overloads close the dialog and call autoRefresh, so the lower list loads
         * only after this request succeeds. On error the dialog closes, but no refresh starts.
         */
        private fun getMyExtensionGroupList() {
            ProgressDialog.show(mContext, false)
            RetrofitManager.getRetrofit()
                .create(IIslandApi::class.java)
                .myExtensionGroupList
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : JsonConsumer<ExtensionIslandBean>(mContext) {
                    // A non-empty list shows the top section and fills the own adapter, and an
                    // empty one hides that section. clNoData is not shown here. That choice waits
                    // for the refresh response, which checks this adapter's data.
                    override fun onSuccess(list: List<ExtensionIslandBean>?) {
                        super.onSuccess(list)
                        ProgressDialog.cancel()
                        val notEmpty = !list.isNullOrEmpty()
                        if (notEmpty) {
                            clNoData.visibility = View.GONE
                            llTop.visibility = View.VISIBLE
                            (recyclerViewMy.adapter as GroupExtensionIslandAdapter).setDataList(list)
                        } else {
                            llTop.visibility = View.GONE
                        }
                        smartRefresh.autoRefresh()
                    }
    
                    // A response delivered as a single object hides the top section, so only the
                    // lower list's refresh follows.
                    override fun onSuccess(t: ExtensionIslandBean?) {
                        ProgressDialog.cancel()
                        llTop.visibility = View.GONE
                        smartRefresh.autoRefresh()
                    }
                }, object : ThrowableConsumer(mContext) {
                    // The dialog closes on any error, and the handler returns whether the code is
                    // positive.
                    override fun onErrorAll(code: Int, message: String): Boolean {
                        ProgressDialog.cancel()
                        return code > 0
                    }
                })
        }

        private fun getOtherExtensionGroupList() {
            RetrofitManager.getRetrofit()
                .create(IIslandApi::class.java)
                .getOtherExtensionGroupList(page, 10)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : JsonConsumer<OtherExtensionIslandBean>(mContext) {
                    // The recruit button and the bonus text change on every response, whether
                    // refresh or load-more. A null t hides the button, and the template then shows
                    // "null" for both numbers.
                    override fun onSuccess(t: OtherExtensionIslandBean?) {
                        tvMore.visibility =
                            if (t?.recruitStatus == 1) View.VISIBLE else View.GONE
                        tvBonusLeft.text =
                            "群组新人最多可领取${t?.getLimit}个招募红包，您已领取${t?.getNumber}个"
    
                        if (clean) {
                            smartRefresh.finishRefresh()
                            // The empty state is shown only when page 1 of other groups is empty
                            // and the own list holds nothing. The return then skips setDataList,
                            // so the lower list keeps its earlier rows. For example, with 2 own
                            // groups and an empty page 1, clNoData stays hidden and the lower list
                            // is set to the empty result.
                            if (t?.list.isNullOrEmpty() && page == 1) {
                                val adapter =
                                    recyclerViewMy.adapter as GroupExtensionIslandAdapter
                                if (adapter.dataList.isNullOrEmpty()) {
                                    clNoData.visibility = View.VISIBLE
                                    return
                                }
                            }
                            clNoData.visibility = View.GONE
                            (recyclerView.adapter as GroupExtensionIslandAdapter).setDataList(
                                t?.list
                            )
                        } else {
                            // An empty load-more page ends with finishLoadMoreWithNoMoreData. page
                            // keeps its advanced value until the next refresh resets it to 1.
                            if (t?.list.isNullOrEmpty()) {
                                smartRefresh.finishLoadMoreWithNoMoreData()
                            } else {
                                smartRefresh.finishLoadMore()
                                (recyclerView.adapter as GroupExtensionIslandAdapter).addAll(
                                    t?.list
                                )
                            }
                            clNoData.visibility = View.GONE
                        }
                    }
                }, object : ThrowableConsumer(mContext) {
                    override fun onErrorAll(code: Int, message: String): Boolean {
                        // Errors end whichever indicator matches the current request type, so the
                        // spinner does not stay visible after a failed request.
                        if (clean) {
                            smartRefresh.finishRefresh()
                        } else {
                            smartRefresh.finishLoadMore()
                        }
                        return code > 0
                    }
                })
        }
}
