/*
 * Shows a paged list of offline activities and fetches it from one of two IAppApi endpoints,
 * chosen by the pageFrom argument. newInstance stores pageFrom in the arguments, initViews reads
 * it and builds the adapter, and loadData issues the first request. Load-more increments
 * currentPage before fetching, while refresh is given a parent SmartRefreshLayout and resets
 * currentPage to 1. fetchData's callbacks replace or append the adapter data, toggle the empty
 * view and finish both loading indicators. On page 1 they also broadcast the canCreate flag.
 */
package com.eltaria.offline_activity

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.eltaria.R
import com.eltaria.base.common.MobAgentUtils
import com.eltaria.base.component.BaseFragment
import com.eltaria.broadcast.BroadcastManager
import com.eltaria.common.net.IAppApi
import com.eltaria.gallery.ui.widget.SpaceItemDecoration
import com.eltaria.mobagent.V8410Agent
import com.eltaria.net.RetrofitManager
import com.eltaria.net.consumer.JsonConsumer
import com.eltaria.net.consumer.ThrowableConsumer
import com.eltaria.util.AppToast
import com.eltaria.util.DensityUtil
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import okhttp3.ResponseBody

open class OfflineListFragment : BaseFragment() {

    lateinit var recyclerView: RecyclerView
    lateinit var adapter: OfflineListAdapter
    var emptyTv: View? = null
    /**
     * One-based page index sent with each request; a response for page 1 replaces the list instead
     * of appending to it.
     */
    var currentPage = 1
    var refreshLayout: SmartRefreshLayout? = null
    /**
     * Set by refresh so that fetchData's callbacks can stop the parent's refresh indicator.
     */
    var parentRefreshLayout: SmartRefreshLayout? = null
    lateinit var pageFrom: String


    override fun layout(): Any? {
        return R.layout.fragment_offline_list
    }

    override fun initViews(view: View?) {
        this.titleBarHelper.hideTitleBar()
        val bundle = arguments
        if (bundle != null) {
            // A missing key becomes an empty string, which selects the personal-list endpoint in
            // fetchData.
            pageFrom = bundle.getString("pageFrom", "") ?: ""
        }
        refreshLayout = view?.findViewById(R.id.refreshLayout)
        recyclerView = view?.findViewById<RecyclerView>(R.id.recyclerView)!!
        emptyTv = view?.findViewById(R.id.emptyTv)
        // Must run after pageFrom is read, because the adapter takes its value at construction.
        adapter = OfflineListAdapter(mContext, pageFrom)
        recyclerView.setLayoutManager(LinearLayoutManager(mContext))
        recyclerView.addItemDecoration(SpaceItemDecoration(DensityUtil.dip2px(context, 18f), 1))
        recyclerView.setAdapter(adapter)
        // Position indexes the adapter's current data list, and that row's jumpUrl is opened
        // through the web page route.
        adapter.setOnItemClickListener { _, position ->
            MobAgentUtils.addAgent(mContext, V8410Agent.XQD_DYJH_SIGNUPCARD_CLICK)
            val bean = adapter.dataList[position]
            ARouter.getInstance().build("/app/WebActivity").withString("Web", bean.jumpUrl).navigation(mContext)
        }
        // This layout only loads more; pull-to-refresh comes from the parent layout passed into
        // refresh.
        refreshLayout?.setEnableRefresh(false)
        refreshLayout?.setOnLoadMoreListener {
            // Incremented before the request, so the callbacks see the number of the page being
            // loaded.
            currentPage++
            fetchData()
        }
    }

    override fun loadData() {
        fetchData()
    }

    fun refresh(refreshLayout: SmartRefreshLayout) {
        parentRefreshLayout = refreshLayout
        currentPage = 1
        fetchData()
    }


    fun fetchData() {
        // Any pageFrom other than PAGE_FOME_HOT uses the personal list, and both endpoints ask for
        // 10 items. The request runs on the io scheduler and results arrive on the main thread,
        // where the views are updated.
        var itemSingle: Observable<ResponseBody> = (if (PAGE_FOME_HOT == pageFrom) {
            RetrofitManager.getRetrofit().create(IAppApi::class.java).getOfflineActivityList(currentPage, 10)
        } else {
            RetrofitManager.getRetrofit().create(IAppApi::class.java).getOfflineActivityMyList(currentPage, 10)
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
        var consumer: JsonConsumer<OfflineActivityMainBean?> = object : JsonConsumer<OfflineActivityMainBean?>(mContext) {
            override fun onSuccess(mainBean: OfflineActivityMainBean?) {
                super.onSuccess(mainBean)
                refreshLayout?.finishLoadMore()
                parentRefreshLayout?.finishRefresh()
                // canCreate is broadcast only when the response is for the first page and is
                // non-null.
                if (currentPage == 1) {
                    if (mainBean != null) {
                        BroadcastManager.newBuilder(mContext, ".refresh.offline.activity")
                            .withInt("canCreate", mainBean.canCreate)
                            .sendBroadCast();
                    }
                }
                if (mainBean != null) {
                    val list = mainBean.list
                    // A null or empty list on page 1 shows the empty view, and on any page it sets
                    // no-more-data, which stops further load-more.
                    if (list != null && list.size > 0) {
                        emptyTv?.visibility = View.GONE
                        refreshLayout?.visibility = View.VISIBLE
                        if (currentPage == 1) {
                            // Clears a no-more-data flag left from an earlier paging run, so
                            // load-more works again after a refresh.
                            refreshLayout?.setNoMoreData(false)
                            adapter.setDataList(list)
                        } else {
                            adapter.addAll(list)
                        }
                    } else {
                        if (currentPage == 1) {
                            emptyTv?.visibility = View.VISIBLE
                            refreshLayout?.visibility = View.GONE
                        }
                        refreshLayout?.setNoMoreData(true)

                    }
                }
            }
        }
        // Errors finish both the load-more and the parent refresh indicators. Only page
        // 1 switches to the empty view.
        itemSingle.subscribe(consumer, object : ThrowableConsumer(mContext) {
            override fun onErrorAll(code: Int, message: String?): Boolean {
                refreshLayout?.finishLoadMore()
                parentRefreshLayout?.finishRefresh()
                if (!TextUtils.isEmpty(message)) {
                    AppToast.showCustomText1(mContext, message)
                }
                if (currentPage == 1) {
                    emptyTv?.visibility = View.VISIBLE
                    refreshLayout?.visibility = View.GONE
                }
                // The base handler's result is returned after the local view updates are done.
                return super.onErrorAll(code, message)
            }
        })
    }

    companion object {
        /**
         * newInstance stores these values, and fetchData and the adapter compare pageFrom against
         * them.
         */
        var PAGE_FOME_HOT = "hot"
        var PAGE_FOME_MINE = "mine"

        fun newInstance(pageFrom: String): OfflineListFragment {
            var bundle: Bundle = Bundle()
            var fragment: OfflineListFragment = OfflineListFragment()
            bundle.putString("pageFrom", pageFrom)
            fragment.arguments = bundle
            return fragment
        }
    }
}
