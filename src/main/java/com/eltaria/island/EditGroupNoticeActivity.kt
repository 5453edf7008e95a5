/*
 * Lets the user write or publish a group notice and sends it through IslandViewModel. The page
 * type and the old notice come from the intent. A live counter tracks the text, and topic
 * suggestions fetched from the network can fill the input. Save asks for confirmation only when
 * the text is non-empty and differs from the old notice, then calls editNotice. Either of the view
 * model's two edit observables broadcasts the current text as a Topic and closes the page.
 */
package com.eltaria.island

import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Pair
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.tencent.bean.GroupRelevantBean
import com.tencent.qcloud.tim.uikit.utils.GroupAnnounceDialogUtil
import com.eltaria.R
import com.eltaria.base.common.APPConfigs
import com.eltaria.base.common.MobAgentUtils
import com.eltaria.base.component.BaseActivity
import com.eltaria.broadcast.BroadcastManager
import com.eltaria.discovery.entity.RecommendHeadEntity
import com.eltaria.discovery.net.IDiscoveryApi
import com.eltaria.island.adapter.EditGroupNoticeTopicAdapter
import com.eltaria.island.datasource.IslandViewModel
import com.eltaria.net.RetrofitManager
import com.eltaria.net.consumer.JsonConsumer
import com.eltaria.net.consumer.ThrowableConsumer
import com.eltaria.util.AppToast
import com.eltaria.widget.ViewFactory
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * @explain 编辑群公告
 */
@Route(path = "/app/EditGroupNoticeActivity")
class EditGroupNoticeActivity : BaseActivity() {

    /**
     * Heading whose text is chosen from pageType at the end of initViews.
     */
    private lateinit var noticeTitleTv:TextView

    /**
     * 输入框
     */
    private lateinit var etContent: EditText

    /**
     * 输入框字符计数
     */
    private lateinit var tvCount: TextView

    /**
     * 话题推荐列表
     */
    private lateinit var topicRv: RecyclerView

    /**
     * 页面类型：0编辑，1新建
     */
    private var pageType: Int = 0

    /**
     * 原公告内容
     */
    private var noticeContent: String? = ""

    private var viewModel: IslandViewModel? = null

    override fun layout(): Any = R.layout.activity_edit_group_notice

    override fun initParams() {
        super.initParams()
        // Defaults to 0 when the extra is absent, so the page falls back to the edit title.
        pageType = intent.getIntExtra("pageType", 0)
        // May be null when no notice was passed; the save check compares against this value to
        // detect unchanged text.
        noticeContent = intent.getStringExtra("notice")
    }

    override fun initViews(view: View?) {
        etContent = findViewById(R.id.etContent)
        tvCount = findViewById(R.id.tvCount)
        noticeTitleTv = findViewById(R.id.noticeTitleTv)
        topicRv = findViewById(R.id.topicRv)

        val factory = IslandViewModel.Factory(application)
        viewModel = ViewModelProvider(this, factory).get(
            IslandViewModel::class.java
        )

        // Reads the input at the moment the observable fires, not when save was tapped, and
        // broadcasts through the application context before closing.
        viewModel?.editIslandObservable?.observe(this, {
            val topic = GroupRelevantBean.Topic()
            topic.topic_content = etContent.text.toString()
            topic.type = "1"
            // Seconds rather than milliseconds, e.g. 12_345 ms becomes 12.
            topic.created_at = System.currentTimeMillis() / 1000
            BroadcastManager.newBuilder(APPConfigs.getInstance().appContext, ".group.announcement.update")
                    .withSerializable("topicData", topic)
                    .sendBroadCast()
            finish()
        })

        // Same Topic payload as above, but sent with the ".change.group.info" action through the
        // activity context.
        viewModel?.editDiscussObservable?.observe(this,{
            val topic = GroupRelevantBean.Topic()
            topic.topic_content = etContent.text.toString()
            topic.type = "1"
            topic.created_at = System.currentTimeMillis() / 1000
            BroadcastManager.newBuilder(mContext, ".change.group.info")
                    .withSerializable("topicData", topic)
                    .sendBroadCast()
            finish()
        })

        // Save button: empty text shows a toast, unchanged text just closes the page, and changed
        // text opens a confirm dialog whose positive button calls editNotice while the negative
        // one does nothing.
        titleBarHelper.addView(ViewFactory.createCustomTextView(mContext,"保存",
            R.drawable.shape_7c63fb_r,75,30),true) {
            if (etContent.text.toString().isEmpty())
                AppToast.showCustomText1(mContext, "内容不能为空")
            else {
                val notice = etContent.text.toString()
                // TextUtils.equals accepts a null noticeContent, so any non-empty text counts as
                // changed when no notice was passed.
                if (!TextUtils.isEmpty(notice) && !TextUtils.equals(notice, noticeContent))
                    GroupAnnounceDialogUtil.showEditConfirmDialog(mContext, 2,
                            { dialog, which ->
                                editNotice()
                            }) { dialog, which -> }
                else
                    finish()
            }
        }

        etContent.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {
            }

            override fun afterTextChanged(s: Editable?) {
                // Counter shows current length over the limit, e.g. 120 characters gives
                // "120/300"; the toast fires only when the length is exactly 300.
                tvCount.text = "${etContent.text.toString().length}/300"
                if (etContent.text.toString().length == 300)
                    AppToast.showCustomText1(mContext, "群组公告限300字以内哦")
            }
        })
        // Set after the watcher is attached so the counter starts from the old notice, e.g. a
        // 42-character notice shows "42/300".
        etContent.setText(noticeContent)

        topicRv.layoutManager = LinearLayoutManager(mContext)
        topicRv.adapter = EditGroupNoticeTopicAdapter(mContext)
        (topicRv.adapter as EditGroupNoticeTopicAdapter).setOnAdapterListener { topic ->
            if (topic.isNotEmpty()) {
                // Replaces the whole input rather than appending, and the change passes through
                // the watcher, updating the counter.
                etContent.setText("今日话题:$topic")
                MobAgentUtils.addAgent(mContext, "xqd_click_group_announcement_page_topic",
                    Pair("type", topic))
            }
            else
                etContent.setText("")
        }

        // Only pageType 1 gets the publish title and the page-show analytics event; every other
        // value gets the edit title.
        if(pageType == 1){
            noticeTitleTv.text = "发布群公告"
            MobAgentUtils.addAgent(mContext,"xqd_show_group_announcement_page")
        }else
            noticeTitleTv.text = "编辑群公告"
    }

    override fun loadData() {
        getTopicData()
    }

    /**
     * Fetches hot topics on an IO thread and handles them on the main thread; an empty or null
     * result leaves the adapter as it was, and errors go to the default ThrowableConsumer.
     */
    private fun getTopicData(){
        RetrofitManager.getRetrofit()
                .create(IDiscoveryApi::class.java)
                .fetchRecommendHotTopic()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : JsonConsumer<RecommendHeadEntity>(mContext){
                    override fun onSuccess(entity: RecommendHeadEntity?) {
                        super.onSuccess(entity)
                        if (entity != null && entity.top.size > 0)
                            (topicRv.adapter as EditGroupNoticeTopicAdapter).setDataList(entity.top)
                    }
                }, object : ThrowableConsumer(mContext){})
    }

    private fun editNotice(){
        val params = HashMap<String,Any>()
        // A missing gid is sent as an empty string; success comes back through the observers
        // registered in initViews.
        params["gid"] = intent.getStringExtra("gid") ?: ""
        params["topicContent"] = etContent.text.toString()
        params["topicSource"] = 1
        // The "discuss" extra, false if absent, is passed on to the view model unchanged.
        viewModel?.editGroupNotice(mContext,params,intent.getBooleanExtra("discuss",false))
    }
}
