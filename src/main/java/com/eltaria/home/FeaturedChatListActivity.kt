/*
 * Shows a vertical list of agents that the app API returns from a single fetch. initViews builds
 * the RecyclerView, its adapter and the back button. loadData then starts one request on the IO
 * scheduler, and its result arrives on the main thread, where it replaces the adapter's data.
 * Errors with a positive code are shown as a short toast.
 */
package com.eltaria.home

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.eltaria.R
import com.eltaria.base.component.BaseActivity
import com.eltaria.common.net.IAppApi
import com.eltaria.home.adapter.AgentListAdapter
import com.eltaria.home.bean.AgentEntity
import com.eltaria.net.RetrofitManager
import com.eltaria.net.consumer.JsonConsumer
import com.eltaria.net.consumer.ThrowableConsumer
import com.eltaria.util.AppToast
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

@Route(path = "/app/FeaturedChatListActivity")
class FeaturedChatListActivity : BaseActivity() {
    private lateinit var agentRv: RecyclerView
    private lateinit var adapter: AgentListAdapter

    override fun layout(): Any = R.layout.activity_featured_chat_list

    override fun initViews(view: View?) {
        setStatusBar(true, 0)
        getTitleBarHelper().hideTitleBar()
        
        agentRv = findViewById(R.id.agentRv)
        agentRv.layoutManager = LinearLayoutManager(this)
        // The adapter is lateinit and is read in onSuccess, so initViews must have run before any
        // response arrives.
        adapter = AgentListAdapter(this)
        agentRv.adapter = adapter

        findViewById<View>(R.id.backTv).setOnClickListener { finish() }
    }

    override fun loadData() {
        loadAgentList()
    }

    private fun loadAgentList() {
        RetrofitManager.getRetrofit()
            .create(IAppApi::class.java)
            .fetchAIPickList()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : JsonConsumer<AgentEntity>(mContext) {
                // A response whose list is null leaves the adapter and its current rows unchanged,
                // and the full dataset is redrawn only when a list is present.
                override fun onSuccess(t: AgentEntity) {
                    super.onSuccess(t)
                    t.list?.let {
                        adapter.setDataList(it)
                        adapter.notifyDataSetChanged()
                    }
                }
            }, object : ThrowableConsumer(mContext) {
                // The toast appears only for positive codes, and the handler returns true in every
                // case, whatever the code.
                override fun onErrorAll(code: Int, message: String): Boolean {
                    if (code > 0) {
                        AppToast.showShortText(this@FeaturedChatListActivity.mContext, message)
                    }
                    return true
                }
            })
    }
}
