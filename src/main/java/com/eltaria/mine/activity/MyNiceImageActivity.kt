/*
 * Shows photo-wall pictures for the user id held in UserConfig in a two-column staggered grid,
 * with pull-to-refresh and load-more paging. The refresh and load-more callbacks set page and then
 * call loadData, which asks DiscoveryViewModel for that page. The LiveData observer then replaces
 * the adapter data when page is 1 and appends it otherwise, and it also shows or hides the empty
 * view. Broadcasts for praise toggles and deletions patch adapter rows in place. Item clicks open
 * a preview with nearby items, and praise taps are routed to one of two view-model calls by object
 * type.
 */
package com.eltaria.mine.activity

import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.alibaba.android.arouter.facade.annotation.Route
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.alibaba.android.arouter.launcher.ARouter
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.eltaria.R
import com.eltaria.base.common.MobAgentUtils
import com.eltaria.base.common.sp.UserConfig
import com.eltaria.base.component.BaseActivity
import com.eltaria.broadcast.XReceiver
import com.eltaria.discovery.activity.DiscoveryPublishActivity
import com.eltaria.discovery.adapter.DiscoveryPhotoAdapter
import com.eltaria.discovery.entity.DiscoveryPhotoWallEntity
import com.eltaria.discovery.viewmodel.DiscoveryViewModel

@Route(path = "/app/MyNiceImageActivity")
class MyNiceImageActivity: BaseActivity() {

    private lateinit var smartRefresh: SmartRefreshLayout
    private lateinit var recyclerView: RecyclerView
    private lateinit var clNoData: ConstraintLayout
    private lateinit var tvGoDynamic: TextView

    /**
     * One-based page counter: refresh resets it to 1 and load more adds one. The observer reads it
     * to choose between replacing and appending, so it must be set before loadData runs.
     */
    private var page = 1
    private var clean = true
    private lateinit var viewModel: DiscoveryViewModel

    override fun layout(): Any {
        return R.layout.activity_my_nick_image
    }

    override fun initViews(rootView: View?) {
        getTitleBarHelper().setTitle("我的美图")
        smartRefresh = findViewById<SmartRefreshLayout>(R.id.smartRefresh)!!
        recyclerView = findViewById<RecyclerView>(R.id.recyclerView)!!
        clNoData = findViewById<ConstraintLayout>(R.id.clNoData)!!
        tvGoDynamic = findViewById<TextView>(R.id.tvGoDynamic)!!
        viewModel =
            ViewModelProvider(this, DiscoveryViewModel.Factory(application)).get(DiscoveryViewModel::class.java)


        // The receiver compares each action with the package name followed by one of these
        // suffixes.
        broadcastManager.register(object : XReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                val action = intent!!.action
                // Praise toggle: a praised item with praiseNum 5 becomes unpraised with 4, and the
                // reverse gives 6. The "ACTION_PRAISE" payload is passed to the adapter so the row
                // can be rebound partially.
                if ((mContext.packageName + ".refresh.photo.wall.praise") == action) {
                    val photoId = intent.getIntExtra("picId", 0)
                    // An id of 0 is what getIntExtra returns when the extra is absent, so such
                    // broadcasts change nothing.
                    if (photoId > 0) {
                        var n = 0
                        // The loop has no break, so every item whose objId matches is toggled, and
                        // n stays equal to the adapter position.
                        for (item in (recyclerView.adapter as DiscoveryPhotoAdapter).dataList) {
                            if (item.objId == photoId) {

                                item.isPraise = !item.isPraise
                                item.praiseNum =
                                    if (item.isPraise) item.praiseNum + 1 else item.praiseNum - 1
                                recyclerView.adapter?.notifyItemChanged(n, "ACTION_PRAISE")
                            }
                            n++
                        }
                    }
                } else if ((mContext.packageName + ".delete.photo.wall.refresh") == action) {
                    val photoId = intent.getIntExtra("photoId", 0)
                    if (photoId > 0) {
                        var n = 0
                        var removeIndex = -1
                        // removeIndex keeps the last matching position. With 8 items and a match
                        // at 3, the code notifies removal at 3 and rebinds positions 3 onward (8 −
                        // 3 = 5 items), then removes one entry from the list.
                        for (item in (recyclerView.adapter as DiscoveryPhotoAdapter).dataList) {
                            if (item.objId == photoId) {
                                recyclerView.adapter?.notifyItemRemoved(n)
                                recyclerView.adapter?.notifyItemRangeChanged(
                                    n,
                                    (recyclerView.adapter as DiscoveryPhotoAdapter).dataList.size - n
                                )
                                removeIndex = n
                            }
                            n++
                        }
                        // -1 means no item matched, so the list is left untouched.
                        if (removeIndex >= 0) {
                            (recyclerView.adapter as DiscoveryPhotoAdapter).dataList.removeAt(removeIndex)
                        }
                    }
                }

            }

        }, ".refresh.photo.wall.praise", ".delete.photo.wall.refresh")

        smartRefresh.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                clean = false
                page += 1
                loadData()
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                clean = true
                page = 1
                loadData()
            }
        }
        )

        // Two vertical columns, where each item keeps its own height.
        recyclerView.layoutManager =
            StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        val adapter = DiscoveryPhotoAdapter(mContext)
        adapter.setOnItemClickListener { view, position ->
            // The preview gets up to ten items on each side of the clicked one
            val datas = ArrayList<DiscoveryPhotoWallEntity.Listbean>()
            val size = adapter.dataList!!.size

            // Example: with 30 items and a click at 15, the window is [5, 25), which gives 10
            // items before and 10 from the clicked one onward. A click at 3 starts at 0.
            val startIndex = Math.max(0, position - 10)
            val endIndex = Math.min(size, position + 10)
            val preDatas = adapter.dataList!!.subList(startIndex, position)
            val nextDatas = adapter.dataList!!.subList(position, endIndex)

            datas.addAll(preDatas)
            datas.addAll(nextDatas)

            val rect = Rect()
            view!!.getGlobalVisibleRect(rect)
            ARouter.getInstance()!!.build("/app/NicePhotoPreviewActivity")!!
                .withParcelableArrayList("datalist", datas)
                .withInt("initPosition", datas.indexOf(adapter.dataList!![position])).withParcelable(
                    "globalRect",
                    rect
                )
                .withInt("initPage", page)
                .withInt("pageType", 2)
                .navigation(mContext)

        }
        // Operation 2 with a map payload is handled as a praise tap. Items of objType 1 use praise
        // with type 5 and the item id, and the rest use the map's CONTENT_ID with praisePhotoWall.
        adapter.setListener { _, operation, position, obj ->
            if (operation == 2 && obj is HashMap<*, *>) {
                val imgBean = adapter.dataList!![position]
                if (imgBean != null && imgBean.objType == 1) {
                    viewModel.praise(mContext, 5, imgBean.id.toString())
                } else {
                    val id: String = (obj as Map<*, *>)["CONTENT_ID"] as String
                    viewModel.praisePhotoWall(mContext, id)
                }
            }
        }
        recyclerView.adapter = adapter

        // Paging is ended by this observer. Page 1 finishes the refresh, a later page with items
        // finishes the load more, and a later page that is null or empty marks that no more data
        // remains.
        viewModel!!.getPhotoWallEntityObservable()!!.observe(this,object : Observer<DiscoveryPhotoWallEntity>{
            override fun onChanged(it: DiscoveryPhotoWallEntity) {
                if (page == 1) {
                    smartRefresh.finishRefresh()
                } else {
                    if (it.list != null && !it.list.isEmpty())
                        smartRefresh.finishLoadMore()
                    else smartRefresh.finishLoadMoreWithNoMoreData()
                }
                if (page == 1)
                    (recyclerView.adapter as DiscoveryPhotoAdapter).setDataList(it.list)
                else (recyclerView.adapter as DiscoveryPhotoAdapter).addAll(it.list)
                // The empty view is shown only when the adapter's list is null or has no items
                // after the merge.
                clNoData.visibility =
                    if ((recyclerView.adapter as DiscoveryPhotoAdapter).dataList != null &&
                        (recyclerView.adapter as DiscoveryPhotoAdapter).dataList.isNotEmpty()
                    ) View.GONE else View.VISIBLE
            }

        })

        tvGoDynamic.setOnClickListener { view -> DiscoveryPublishActivity.startSelf(mContext, true, null) }
        // This starts the refresh animation and fires onRefresh, so the first page loads through
        // the same path as a manual pull.
        smartRefresh.autoRefresh()
    }

    /**
     * Requests the photo list with type 2 for the current page and the stored user id. The result
     * reaches the view through the observer registered in initViews.
     */
    override fun loadData() {
        val params = HashMap<String, Any>()
        params.put("type", 2)
        params.put("page", page)
        params.put("userId", UserConfig.getInstance().getUid())
        viewModel!!.getPhotoWallList(mContext, params)
    }

    override fun onResume() {
        super.onResume()
        // Records one analytics event key when the screen becomes visible and a different key in
        // onPause, so each pair marks an entry and an exit.
        MobAgentUtils.addAgent(mContext, "xqd_page_mine_prettypic")
    }

    override fun onPause() {
        super.onPause()
        MobAgentUtils.addAgent(mContext, "xqd_leftpage_mine_prettypic")
    }

}
