/*
 * Shows the user's friends in a paged pull-to-refresh list and lets the user send their remaining
 * daily flowers to them in one action. initViews binds the views, registers a broadcast receiver
 * that redraws the flower count, and sets refresh and load-more listeners. Those listeners set
 * page and clean and then call loadFriendList, whose callbacks read clean to decide whether to
 * replace or append adapter data. The one-key button checks the loaded list and the stored count,
 * then opens a confirmation dialog. That dialog takes uids from the adapter and passes them to
 * sendFlower, which stores the server's remaining counts, redraws the label and sends a flower
 * chat message to each uid.
 */
package com.eltaria.flower

import android.content.Context
import android.content.Intent
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.util.Pair
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.fastjson.JSON
import com.cyteno.dialog.common.ADialog
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.tencent.api.IChatApi
import com.tencent.bean.ImBean
import com.tencent.qcloud.tim.uikit.modules.chat.C2CChatManagerKit
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfoUtil
import com.tencent.qcloud.tim.uikit.utils.ToastUtil
import com.eltaria.R
import com.eltaria.base.common.MobAgentUtils
import com.eltaria.base.common.sp.SpManager
import com.eltaria.base.common.sp.UserConfig
import com.eltaria.base.component.BaseActivity
import com.eltaria.bean.UserInfoBean
import com.eltaria.broadcast.XActions
import com.eltaria.broadcast.XReceiver
import com.eltaria.ext.colorSpan
import com.eltaria.net.RetrofitManager
import com.eltaria.net.consumer.JsonConsumer
import com.eltaria.net.consumer.ThrowableConsumer
import com.eltaria.net.http.base.ProgressDialog
import com.eltaria.util.AppToast
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.json.JSONObject

@Route(path = "/app/SendFlowerToFriendActivity")
class SendFlowerToFriendActivity : BaseActivity() {
    private lateinit var smartRefresh: SmartRefreshLayout
    private lateinit var recyclerView: RecyclerView
    private lateinit var ivOneKey: View
    private lateinit var tvFlowerCount: TextView
    /**
     * Page number sent to the server; onRefresh resets it to 1 and onLoadMore increments it before
     * each request.
     */
    private var page = 1
    /**
     * When true, the response replaces the adapter data and finishes a refresh; when false, it
     * appends and finishes a load-more.
     */
    private var clean = true
    override fun layout(): Any {
        return R.layout.activity_send_flower_to_friend
    }

    private fun loadFriendList() {
        // Requests 15 friends per page on the io scheduler and handles the result on the main
        // thread, so the adapter and refresh layout are touched only from the UI thread.
        RetrofitManager.getRetrofit().create(IChatApi::class.java)
            .getFriends(page, 15)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : JsonConsumer<String>(mContext) {
                override fun onSuccess(string: String) {
                    val jsonObject = JSONObject(string)
                    val jsonArray = jsonObject.optJSONArray("list")
                    val list = JSON.parseArray(jsonArray.toString(), UserInfoBean::class.java)
                    // A refresh clears the adapter before anything is added, so an empty first
                    // page leaves the list empty; for load-more, an empty page tells the layout
                    // there is no more data.
                    if (clean) {
                        (recyclerView.adapter as FlowerFriendsAdapter).clear()
                        smartRefresh.finishRefresh()
                    } else {
                        if (list.isNullOrEmpty())
                            smartRefresh.finishLoadMoreWithNoMoreData()
                        else
                            smartRefresh.finishLoadMore()
                    }
                    // An empty or null page adds nothing; otherwise setDataList fills the list
                    // after a refresh and addAll appends after a load-more.
                    if (!list.isNullOrEmpty()) {
                        if (clean)
                            (recyclerView.adapter as FlowerFriendsAdapter).setDataList(list)
                        else
                            (recyclerView.adapter as FlowerFriendsAdapter).addAll(list)
                    }
                }
            }, object : ThrowableConsumer(mContext) {
                override fun onErrorAll(code: Int, msg: String): Boolean {
                    // On failure a refresh empties the list, and a failed load-more marks the
                    // layout as having no more data.
                    if (clean) {
                        (recyclerView.adapter as FlowerFriendsAdapter).clear()
                        smartRefresh.finishRefresh()
                    } else
                        smartRefresh.finishLoadMoreWithNoMoreData()
                    // Only positive codes show the server message here, and the returned flag is
                    // true only in that case.
                    if (code > 0) {
                        AppToast.showShortText(mContext, msg)
                    }
                    return code > 0
                }
            })
    }

    private fun sendFlower(uids: ArrayList<String>) {
        // The dialog stays up until either callback cancels it.
        ProgressDialog.show(mContext, false)
        RetrofitManager.getRetrofit().create(IChatApi::class.java)
            .sendLeftFlower(uids)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : JsonConsumer<ImBean>(mContext) {
                override fun onSuccess(bean: ImBean) {
                    ProgressDialog.cancel()
                    // A negative surplusNum is stored as 0, so setFlowerStr and the one-key check
                    // never read a negative count; for example -1 is saved as 0.
                    UserConfig.getInstance().setInt("FLOWER_LEFT_COUNT", if (bean.surplusNum < 0) 0 else bean.surplusNum)
                    UserConfig.getInstance().setInt("SURPLUS_AD_NUM", bean.surplusAdNum)
                    setFlowerStr()
                    // A non-negative surplusNum gives the success text with the remaining count; a
                    // negative one gives the "all sent" text instead.
                    val msg = if (bean.surplusNum>=0) String.format("送花成功，今日剩余送花次数：%d次", bean.surplusNum) else "已经送完啦！"
                    AppToast.showShortText(mContext, msg)
                    // The flower chat message goes to each selected uid only when surplusNum is
                    // non-negative; with a negative value no message is sent.
                    for (uid in uids) {
                        if (bean.surplusNum>=0)
                      C2CChatManagerKit.sendMessage(MessageInfoUtil.buildFlowerMsg(bean.message), uid, "", null)
                    }
                }
            }, object : ThrowableConsumer(mContext) {
                override fun onErrorAll(code: Int, msg: String): Boolean {
                    ProgressDialog.cancel()
                    // Non-positive codes fall back to a generic send-failed text.
                    ToastUtil.toastShortMessage(if (code > 0) msg else "送花失败")
                    return true
                }
            })
    }

    /**
     * Builds the label from the FLOWER_LEFT_COUNT value with the number colored; it is called at
     * start-up, after a send and on the broadcast.
     */
    private fun setFlowerStr() {
        val builder  = SpannableStringBuilder()
        builder.append("您今日还剩")
        builder.append(
            SpannableString(
              SpManager.getUserInstance().getInt("FLOWER_LEFT_COUNT").toString()
                    ).colorSpan(R.color.color_fa4013)
        )
        builder.append("朵鲜花,鲜花当日有效")
        tvFlowerCount.text = builder
    }

    private fun showTipsDialog(leftCount: Int) {
        ADialog.newBuilder()
            .with(mContext)
            .layoutId(R.layout.dialog_flower_onekey_info)
            .width(0.8f)
            .cancelable(true)
            .outsideTouchable(true)
            .viewOnClickDismissListener(R.id.tvSure) { _: View?, _: View? ->
                MobAgentUtils.addAgent(
                    mContext, "xqd_songhua_yijian", Pair("option", "确认")
                )
                val lst = ArrayList<String>()
                // Sends to the first min(loaded friends, leftCount) entries in adapter order; for
                // example, with 20 friends loaded and 5 flowers left, the first 5 uids are sent.
                // Only pages already loaded are counted.
                val size = (recyclerView.adapter as FlowerFriendsAdapter).dataList.size.coerceAtMost(leftCount)
                (0 until size).forEach {
                    val userInfoBean = (recyclerView.adapter as FlowerFriendsAdapter).getDataList()[it] as UserInfoBean?
                    lst.add(userInfoBean?.uid.toString())
                }
                sendFlower(lst)
            }
            .viewOnClickDismissListener(R.id.tvCancel) { _: View?, _: View? ->
                MobAgentUtils.addAgent(
                    mContext, "xqd_songhua_yijian", Pair("option", "取消")
                )
            }.create().show()
    }

    override fun initViews(view: View) {
        titleBarHelper.setTitle("我的好友")
        smartRefresh = findViewById(R.id.smartRefresh)
        recyclerView = findViewById(R.id.recyclerView)
        ivOneKey = findViewById(R.id.ivOneKey)
        tvFlowerCount = findViewById(R.id.tvFlowerCount)
        // Redraws the flower count when the ".send.flower.to.friend" broadcast arrives.
        broadcastManager.register(object :XReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                if (XActions.equals(mContext,".send.flower.to.friend",intent?.action)) {
                    setFlowerStr()
                }
            }
        },".send.flower.to.friend")
        smartRefresh.setOnRefreshLoadMoreListener(object :OnRefreshLoadMoreListener{
            override fun onRefresh(refreshLayout: RefreshLayout) {
                // A refresh restarts paging from the first page and replaces the list.
                page = 1
                clean = true
                loadFriendList()
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // A load-more asks for the next page and appends to the list.
                page++
                clean = false
                loadFriendList()
            }
        })
        ivOneKey.setOnClickListener(View.OnClickListener { v: View? ->
            val dataList =(recyclerView.adapter as FlowerFriendsAdapter).dataList
            if (dataList.isNullOrEmpty()) {
                AppToast.showCustomText1(mContext, "您还没有好友")
                return@OnClickListener
            }
            // A missing value reads as 0, so the user sees the no-flowers message rather than the
            // dialog.
            val leftCount = UserConfig.getInstance().getInt("FLOWER_LEFT_COUNT",0)
            if(leftCount<=0) {
                AppToast.showCustomText1(mContext,"您没有剩余的鲜花")
            }else {
                showTipsDialog(leftCount)
            }
        })
        recyclerView.layoutManager = LinearLayoutManager(mContext)
        // The adapter must be set before autoRefresh, because every load callback casts
        // recyclerView.adapter to FlowerFriendsAdapter.
        recyclerView.adapter = FlowerFriendsAdapter(
            mContext
        )
        setFlowerStr()
        // Triggers onRefresh, which loads the first page.
        smartRefresh.autoRefresh()
    }

    /**
     * Data loading starts from the autoRefresh call in initViews rather than here.
     */
    override fun loadData() {

    }
}
