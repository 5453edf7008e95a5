/*
 * Runs a one-to-one truth-question flow: it fetches a question, shows it with its answers in a
 * dialog, and either sends the question to another user or lets the receiver pick and send an
 * answer. getHonestQuestionFirst must be called first, because it stores the target user and the
 * first question that showQuestionDialog reads. The exchange button fetches the next page and
 * redraws the open dialog, and the confirm button posts the current question's id to the stored
 * user. showAnswerDialog reuses the same layout for the receiving side. Every dialog reads
 * curQuestion, toUid and page, which live in this singleton and persist between dialogs.
 */
package com.tencent.qcloud.tim.uikit.utils

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.cyteno.dialog.base.DismissController
import com.cyteno.dialog.common.ADialog
import com.tencent.api.IChatApi
import com.tencent.qcloud.tim.uikit.R
import com.tencent.qcloud.tim.uikit.modules.chat.C2CChatManagerKit
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfoUtil
import com.eltaria.adpater.HonestAnswerAdapter
import com.eltaria.base.common.MobAgentUtils
import com.eltaria.bean.HonestQuestionBean
import com.eltaria.net.RetrofitManager
import com.eltaria.net.consumer.JsonConsumer
import com.eltaria.net.consumer.ThrowableConsumer
import com.eltaria.net.http.base.ProgressDialog
import com.eltaria.util.AppToast
import com.eltaria.widget.recyclerview.ListBaseAdapter

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * 单聊真心话问答弹框
 */
object C2CHonestDialogUtil {
    /**
     * The question on screen. It is replaced by each non-null fetch and by showAnswerDialog, and
     * sendHonest posts its id.
     */
    private var curQuestion: HonestQuestionBean? = null
    /**
     * Set only in getHonestQuestionFirst. sendHonest relies on it, so sending works only after
     * that call has run.
     */
    private var toUid: String = ""
    /**
     * The first fetch uses this value as is, while each exchange pre-increments it, giving
     * requests for page 1, then 2, then 3. Nothing here resets it, so later dialogs continue from
     * the last page used.
     */
    private var page = 1


    /**
     * Requests the next page and, on success, updates the open dialog's title and answer list in
     * place instead of rebuilding the dialog. A null result closes the dialog and shows a toast
     * saying that no question bank is set up.
     */
    private fun getHonestQuestionExchange(
        context: Context,
        tvQuestion: TextView?, recyclerView: RecyclerView?,
        dismissController: DismissController
    ) {
        // Each of the callbacks below cancels this progress dialog before doing anything else, so
        // it never outlives the request.
        ProgressDialog.show(context, false)
        RetrofitManager.getRetrofit()
            .create(IChatApi::class.java)
            .getHonestQuestion((++page))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : JsonConsumer<HonestQuestionBean>(context) {
                override fun onSuccess(t: HonestQuestionBean?) {
                    ProgressDialog.cancel()
                    if (t == null) {
                        dismissController.dismissDialog()
                        AppToast.showCustomText1(context, "未配置题库，请联系客服")
                        return
                    }
                    curQuestion = t
                    tvQuestion?.text = curQuestion?.title
                    (recyclerView?.adapter as HonestAnswerAdapter).setDataList(t.answerArr)
                }
            }, object : ThrowableConsumer(context) {
                // A positive code shows the server message as a toast and returns true. A zero or
                // negative code returns false without showing a toast from this method.
                override fun onErrorAll(code: Int, message: String?): Boolean {
                    ProgressDialog.cancel()
                    if (code <= 0) {
                        return false
                    }
                    AppToast.showCustomText1(context, message)
                    return true
                }
            })

    }

    /**
     * Posts the current question's id together with toUid. On success it closes the question
     * dialog and shows a "sent" toast, and on failure the dialog stays open.
     */
    private fun sendHonest(
        context: Context,
        dismissController: DismissController
    ) {
        ProgressDialog.show(context, false)
        RetrofitManager.getRetrofit()
            .create(IChatApi::class.java)
            .sendHonest(curQuestion?.id, toUid)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : JsonConsumer<String>(context) {
                override fun onSuccess(t: String?) {
                    ProgressDialog.cancel()
                    dismissController.dismissDialog()
                    AppToast.showCustomText1(context, "发送成功")
                }
            }, object : ThrowableConsumer(context) {
                override fun onErrorAll(code: Int, message: String?): Boolean {
                    ProgressDialog.cancel()
                    if (code <= 0) {
                        return false
                    }
                    AppToast.showCustomText1(context, message)
                    return true
                }
            })
    }

    /**
     * Receives the chosen answer as a 1-based position.
     */
    interface OnAnswerSelectListener {
        fun onAnswerSelect(position: Int)
    }

    /**
     * Builds the sender-side dialog from whatever curQuestion holds when it is created. Its
     * exchange and confirm buttons lead to getHonestQuestionExchange and sendHonest.
     */
    fun showQuestionDialog(context: Context) {
        ADialog.newBuilder().with(context)
            .width(0.8f)
            .gravity(Gravity.CENTER)
            .layoutId(R.layout.dialog_honest_question)
            .viewFetcher { rootView, dismissController ->
                val tvQuestion = rootView.findViewById<TextView>(R.id.tvQuestion)
                val tvExchange = rootView.findViewById<TextView>(R.id.tvExchange)
                val recyclerView = rootView.findViewById<RecyclerView>(R.id.recyclerView)
                val tvSure = rootView.findViewById<TextView>(R.id.tvSure)
                // This is the question fetched just before the dialog was opened, or the last one
                // shown if the dialog is opened directly.
                tvQuestion.text = curQuestion?.title
                if (recyclerView != null) {
                    recyclerView.layoutManager = LinearLayoutManager(context)
                    val adapter: ListBaseAdapter<String> = HonestAnswerAdapter(context)
                    MobAgentUtils.addAgent(context, "xqd_chat_zhenxinhua_answer")
                    adapter.setDataList(curQuestion?.answerArr)
                    recyclerView.adapter = adapter
                }
                tvExchange.setOnClickListener {
                    MobAgentUtils.addAgent(context, "xqd_chat_zhenxinhua_huan")
                    getHonestQuestionExchange(context, tvQuestion, recyclerView, dismissController)
                }
                tvSure.setOnClickListener {
                    MobAgentUtils.addAgent(context, "xqd_chat_zhenxinhua_send")
                    sendHonest(context, dismissController)
                }
            }
            .viewOnClickDismissListener(R.id.ivClose) { view, currentDialogView -> }
            .create()
            .show()
    }


    /**
     * This is the entry point. It records the target user, then fetches the page currently held in
     * page without incrementing it, and opens the dialog only after a question arrives.
     */
    fun getHonestQuestionFirst(context: Context, toUid: String) {
        this.toUid = toUid
        ProgressDialog.show(context, false)
        RetrofitManager.getRetrofit().create(IChatApi::class.java).getHonestQuestion(page)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                object : JsonConsumer<HonestQuestionBean>(context) {
                    override fun onSuccess(t: HonestQuestionBean?) {
                        ProgressDialog.cancel()
                        // With no question returned, only a toast appears and no dialog opens.
                        if (t == null) {
                            AppToast.showCustomText1(context, "未配置题库，请联系客服")
                            return
                        }
                        curQuestion = t
                        showQuestionDialog(context)
                    }
                },
                object : ThrowableConsumer(context) {
                    override fun onErrorAll(code: Int, message: String?): Boolean {
                        ProgressDialog.cancel()
                        if (code <= 0) {
                            return false
                        }
                        AppToast.showCustomText1(context, message)
                        return true
                    }
                }
            )
    }

    /**
     * Overwrites the shared curQuestion with the question carried in the message, replacing any
     * question the sender side was holding.
     */
    fun showAnswerDialog(
        context: Context, messageQuestionBean: HonestQuestionBean?,
        onAnswerSelectListener: OnAnswerSelectListener
    ) {
        curQuestion = messageQuestionBean
        ADialog.newBuilder().with(context)
            .width(0.8f)
            .gravity(Gravity.CENTER)
            .layoutId(R.layout.dialog_honest_question)
            .viewFetcher { rootView, dismissController ->
                val tvQuestion = rootView.findViewById<TextView>(R.id.tvQuestion)
                val tvExchange = rootView.findViewById<TextView>(R.id.tvExchange)
                val recyclerView = rootView.findViewById<RecyclerView>(R.id.recyclerView)
                val tvSure = rootView.findViewById<TextView>(R.id.tvSure)
                // The exchange button is hidden on the answering side, so its listener below is
                // set but the user cannot reach it.
                tvExchange.visibility = View.GONE
                tvQuestion.text = curQuestion?.title
                if (recyclerView != null) {
                    recyclerView.layoutManager = LinearLayoutManager(context)
                    val adapter = HonestAnswerAdapter(context)
                    adapter.setDataList(curQuestion?.answerArr)
                    // A tap only records the row in the adapter. Nothing is sent until confirm is
                    // pressed.
                    adapter.setOnItemClickListener { view, position -> adapter.setSelectPosition(position) }
                    recyclerView.adapter = adapter
                }
                tvExchange.setOnClickListener {
                    getHonestQuestionExchange(context, tvQuestion, recyclerView, dismissController)
                }
                tvSure.setOnClickListener {
                    val selectPosition = (recyclerView?.adapter as HonestAnswerAdapter).getSelectPosition()
                    // A value of -1 means no answer has been picked, so a toast asks for one and
                    // the dialog stays open.
                    if (selectPosition == -1) {
                        AppToast.showCustomText1(context, "请选择真心话答案")
                        return@setOnClickListener
                    }
                    // The listener gets the position shifted by one, while the message below
                    // indexes answerArr with the raw position. For example, tapping the first row
                    // reports 1 and quotes answerArr[0].
                    onAnswerSelectListener.onAnswerSelect(selectPosition + 1)
                    // Sends a message whose text has two lines: "问: " followed by the title, then
                    // "答: " followed by the chosen answer.
                    C2CChatManagerKit.getInstance().sendMessage(
                        MessageInfoUtil.buildSincereAnswerMessage(
                            "问: ${curQuestion?.title}\n" +
                                    "答: ${curQuestion?.answerArr!![selectPosition]}"
                        ), false, null
                    )
                    // Closes the dialog only after the listener has been called and the message
                    // has been handed off.
                    dismissController.dismissDialog()
                }
            }
            .viewOnClickDismissListener(R.id.ivClose) { view, currentDialogView -> }
            .create()
            .show()
    }
}
