/*
 * Shows one kind of ambassador chat member list, chosen by the integer type in the fragment
 * arguments, as a paged pull-to-refresh list. loadData attaches the refresh and load-more
 * callbacks. They set page and clean, then ask AmbassadorViewModel for 10 items. The live data
 * observer set up in initViews then either replaces or appends to mList and hands it to the
 * adapter. loadData uses views assigned in initViews, so initViews must run first. For type 3, a
 * broadcast updates one member's reward flags in place and redraws that row.
 */
package com.eltaria.tim.ambassador

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.tencent.api.AmbassadorViewModel
import com.eltaria.ActivityConTroller
import com.eltaria.base.component.BaseFragment
import com.eltaria.bean.AmbassChatedResultBean
import com.eltaria.broadcast.XReceiver
import com.eltaria.tim.R
import com.eltaria.tim.adapter.AmbassadorChatMemberAdapter

class AmbassadorMemberBaseFragment : BaseFragment() {
    /**
     * Page numbers start at 1: onRefresh resets to 1, and onLoadMore increments before requesting.
     */
    private var page = 1
    /**
     * When true, the next result replaces mList (refresh); when false it is appended (load more).
     */
    private var clean = true
    /**
     * Read from the arguments; 1, 2 and 3 each get their own empty-list text in loadData.
     */
    var type = 1
    /**
     * Backs the adapter and also resolves click positions, so its order must match the adapter's
     * rows.
     */
    private val mList = arrayListOf<AmbassChatedResultBean.AmbassadorMemberListBean>()
    override fun initParams() {
        super.initParams()
        type = requireArguments().getInt("type")
        // Registered for every type, but the handler only acts when type is 3.
        broadcastManager.register(object : XReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                if (intent != null && intent.action == mContext.packageName + ".ambassador.chat.red.pocket") {
                    if (type == 3) {
                        val uid = intent.getStringExtra("uid")
                        val rewardType = intent.getIntExtra("rewardType", 0)
                        // Relies on the AmbassadorChatMemberAdapter attached in loadData already
                        // being set on the RecyclerView.
                        val adapter = recyclerView.adapter as AmbassadorChatMemberAdapter
                        val iterator = adapter.dataList.iterator()
                        var index = -1
                        while (iterator.hasNext()) {
                            val bean = iterator.next() as AmbassChatedResultBean.AmbassadorMemberListBean
                            if (bean.uid == uid) {
                                // 1 marks the thank reward as received, and 2 sets rewardStatus.
                                // Any other value changes nothing, but the matched row is still
                                // redrawn.
                                when (rewardType) {
                                    1 -> bean.isGetThankReward = 1
                                    2 -> bean.rewardStatus = 1
                                }
                                index = adapter.dataList.indexOf(bean)
                                break
                            }
                        }
                        // index stays -1 when no member has the broadcast uid, so no row is
                        // redrawn.
                        if (index != -1) {
                            recyclerView.adapter?.notifyItemChanged(index)
                        }
                    }
                }
            }

        }, ".ambassador.chat.red.pocket")
    }

    private lateinit var recyclerView: RecyclerView
    private lateinit var smartRefresh: SmartRefreshLayout
    private lateinit var clNoData: View
    private lateinit var tvNoData: TextView
    override fun initViews(view: View?) {
        titleBarHelper.hideTitleBar()
        recyclerView = view!!.findViewById(R.id.recyclerView)
        smartRefresh = view.findViewById(R.id.smartRefresh)
        clNoData = view.findViewById(R.id.clNoData)
        tvNoData = view.findViewById(R.id.tvNoData)
        ambassadorViewModel =
            ViewModelProvider(this).get(AmbassadorViewModel::class.java)
        ambassadorViewModel.ambassadorChatedLiveData.observe(viewLifecycleOwner, Observer { bean ->
            if (clean) {
                mList.clear()
                smartRefresh.finishRefresh()
            } else {
                if (bean.lists.isNullOrEmpty()) {
                    smartRefresh.finishLoadMoreWithNoMoreData()
                } else {
                    smartRefresh.finishLoadMore()
                }
            }
            // A null lists value is treated as an empty page.
            mList.addAll(bean.lists.orEmpty())
            // The empty view depends on the merged list, so it shows only when a refresh returns
            // no members.
            clNoData.visibility =
                if (mList.isEmpty()) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
            val adapter = recyclerView.adapter as AmbassadorChatMemberAdapter
            adapter.setDataList(mList)

        })

    }

    override fun layout(): Any {
        return R.layout.fragment_ambassador_member
    }

    private lateinit var ambassadorViewModel: AmbassadorViewModel
    override fun loadData() {
        // Each callback sets page and clean before getList, so the observer knows whether to
        // replace or append the result.
        smartRefresh.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                page++
                clean = false
                getList()
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                page = 1
                clean = true
                getList()
            }

        })
        recyclerView.layoutManager = LinearLayoutManager(requireActivity())
        val adapter = AmbassadorChatMemberAdapter(requireActivity(), type)
        // Positions index into mList, which the observer keeps in sync with the adapter.
        adapter.setOnItemClickListener { view, position ->
            ActivityConTroller.toChatUser(
                mContext,
                mList[position].uid,
                mList[position].nickname
            )
        }
        recyclerView.adapter = adapter
        // Starts the first load through onRefresh above, fetching page 1 with clean set to true.
        smartRefresh.autoRefresh()
        // Any other type keeps the layout's default text.
        when (type) {
            1 -> tvNoData.text = "目前您还没有已帮助的新岛友\n快去迎接新岛友吧！"
            2 -> tvNoData.text = "目前您还没有达标岛友\n继续加油"
            3 -> tvNoData.text = "目前还没有达标“友谊奖励金”的岛友\n继续加油"
        }
    }

    private fun getList() {
        // Reads the type again from the arguments with a default of 1, rather than from the type
        // field. The page size is 10.
        ambassadorViewModel.getChatedMemberList(
            mContext,
            requireArguments().getInt("type", 1),
            page, 10
        )
    }

    companion object {
        /**
         * The type stored here is read back by initParams and getList.
         */
        fun getInstance(type: Int): Fragment {
            val fragment =
                AmbassadorMemberBaseFragment()
            val bundle = Bundle()
            bundle.putInt("type", type)
            fragment.arguments = bundle
            return fragment
        }
    }
}
