/*
 * Runs a group idiom-chain game in a bottom DialogFragment, choosing between two panels by the
 * type field of the bean passed through newInstance. With type 1 the player picks one idiom from a
 * two-column grid and reports it to start a chain. Otherwise the player taps characters from a
 * five-column option grid into a four-slot answer row, and filling the last slot submits it.
 * initViews wires the views and adapters once, then calls refreshData; each network callback
 * rewrites the shared bean and calls refreshData again, which rebuilds the lists and resets the
 * selection indices.
 */
package com.eltaria.tim.game

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.launcher.ARouter
import com.cyteno.dialog.base.OnClickDismissListener
import com.cyteno.dialog.common.ADialog
import com.tencent.api.IChatApi
import com.tencent.bean.GroupGameDialogDataBean
import com.tencent.bean.GroupGameIdiomBean
import com.tencent.bean.IdiomChapterBean
import com.tencent.bean.IdiomReportBean
import com.tencent.qcloud.tim.uikit.R
import com.eltaria.base.common.MobAgentUtils
import com.eltaria.broadcast.BroadcastManager
import com.eltaria.net.NetContants
import com.eltaria.net.RetrofitManager
import com.eltaria.net.consumer.JsonConsumer
import com.eltaria.net.consumer.ThrowableConsumer
import com.eltaria.net.glide.GlideUtil
import com.eltaria.net.http.base.ProgressDialog
import com.eltaria.tim.adapter.GroupGameAnswerAdapter
import com.eltaria.tim.adapter.GroupGameIdiomAdapter
import com.eltaria.tim.adapter.GroupGameOptionAdapter
import com.eltaria.util.AppToast
import com.eltaria.widget.imageview.CircleImageView

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * Expects its bean under the "data" argument, so create it with newInstance rather than the bare
 * constructor.
 */
class GroupGameDialog : DialogFragment() {

    /**
     * Read from the arguments in initViews and then changed by the fetch callbacks; its type, gid
     * and chapter or report data drive every request and refresh.
     */
    private var groupGameDialogData: GroupGameDialogDataBean? = null
    private var clAnswer: ConstraintLayout? = null
    private var clReport: ConstraintLayout? = null
    private var tvIndex: TextView? = null
    private var tvPreIdiom: TextView? = null
    private var ivGroupGameRank: ImageView? = null
    private var recyclerViewIdiom: RecyclerView? = null
    private var tvReport: TextView? = null
    private var ivClose: ImageView? = null
    private var tvRankDefault: TextView? = null
    private var recyclerViewAnswer: RecyclerView? = null
    private var recyclerViewOption: RecyclerView? = null
    private var llRank: LinearLayout? = null

    /**
     * Position of the highlighted idiom in report mode, or -1 when none is chosen; reporting is
     * refused while it is -1.
     */
    private var curIdiomIndex = -1
    /**
     * Position of the highlighted option character, or -1 before the first tap.
     */
    private var curOptionIndex = -1
    /**
     * Next answer slot that an option tap writes into; it starts at 2, so the player fills only
     * slots 2 and 3, and slots 0 and 1 keep what refreshData loaded.
     */
    private var curAnswerIndex = 2

    /**
     * The fragment owns these three lists and hands them to the adapters; refreshData clears and
     * refills them in place instead of replacing them.
     */
    private var idiomList = ArrayList<GroupGameIdiomBean>()
    private var answerList = ArrayList<GroupGameIdiomBean>()
    private var optionList = ArrayList<GroupGameIdiomBean>()

    /**
     * Builds the sheet through ADialog at the bottom, with outsideTouchable and backCancelable
     * enabled; viewFetcher passes the inflated root to initViews, so every view lookup happens
     * there.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return ADialog.newBuilder().with(requireContext()).gravity(Gravity.BOTTOM)
            .layoutId(R.layout.dialog_group_game).viewFetcher { dialog, controller ->
                initViews(dialog)
            }.viewOnClickListener(R.id.ivClose) { dialog, controller ->
                MobAgentUtils.addAgent(requireContext(), "xqd_homepage_sign_close")
                controller.dismissDialog()
            }.outsideTouchable(true).backCancelable(true).create()
    }

    /**
     * Logs a different analytics event on close, depending on whether type is 1.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        if (groupGameDialogData?.type == 1) {
            MobAgentUtils.addAgent(context, "xqd_page_group_gragongame_answer")
        } else {
            MobAgentUtils.addAgent(context, "xqd_leftpage_group_gragongame_answer")
        }
    }


    /**
     * Reads the bean first, because later listeners and refreshData depend on it. All three
     * adapters are installed before refreshData runs, since it casts each RecyclerView's adapter.
     */
    private fun initViews(dialog: View?) {
        groupGameDialogData = requireArguments().getSerializable("data") as GroupGameDialogDataBean
        clAnswer = dialog?.findViewById(R.id.clAnswer)
        clReport = dialog?.findViewById(R.id.clReport)
        tvIndex = dialog?.findViewById(R.id.tvIndex)
        tvPreIdiom = dialog?.findViewById(R.id.tvPreIdiom)

        ivGroupGameRank = dialog?.findViewById(R.id.ivGroupGameRank)
        // Opens the web ranking page for this group, appending the bean's gid as a query parameter
        // to the H5 base URL.
        ivGroupGameRank?.setOnClickListener {
            MobAgentUtils.addAgent(context, "xqd_group_gragongame_rank")
            //排行榜
            ARouter.getInstance().build("/app/WebActivity").withString(
                "Web", NetContants.getH5URL() + "/common/idiomsSolitaire?gid=${groupGameDialogData?.gid}"
            ).navigation(requireContext())
        }

        recyclerViewIdiom = dialog?.findViewById(R.id.recyclerViewIdiom)

        recyclerViewIdiom?.run {
            layoutManager = GridLayoutManager(requireContext(), 2)
            val adapter = GroupGameIdiomAdapter(requireContext())
            // Single selection: the first tap selects an item, and a tap on another item clears
            // the old highlight and moves it there. A tap on the item already selected does
            // nothing, so a choice can be changed but not removed.
            adapter.setOnItemClickListener { view, position ->
                if (curIdiomIndex == -1) {
                    curIdiomIndex = position
                    idiomList[position].isSelect = true
                    adapter.notifyItemChanged(curIdiomIndex)
                } else if (curIdiomIndex != position) {
                    idiomList[curIdiomIndex].isSelect = false
                    adapter.notifyItemChanged(curIdiomIndex)
                    curIdiomIndex = position
                    idiomList[position].isSelect = true
                    adapter.notifyItemChanged(curIdiomIndex)
                }
            }
            setAdapter(adapter)
        }

        tvReport = dialog?.findViewById(R.id.tvReport)
        // Reporting needs a chosen idiom, because reportGroupIdiom indexes idiomList with
        // curIdiomIndex.
        tvReport?.setOnClickListener {
            if (curIdiomIndex == -1) {
                AppToast.showCustomText1(requireContext(), "请先选择一个成语")
                return@setOnClickListener
            }
            MobAgentUtils.addAgent(context, "xqd_group_gragongame_start")
            reportGroupIdiom()
        }

        ivClose = dialog?.findViewById(R.id.ivClose)
        ivClose?.setOnClickListener {
            if (groupGameDialogData?.type == 1) {
                MobAgentUtils.addAgent(context, "xqd_group_gragongame_close")
            } else {
                MobAgentUtils.addAgent(context, "xqd_group_gragongame_answer_close")
            }

            dismiss()
        }

        tvRankDefault = dialog?.findViewById(R.id.tvRankDefault)

        recyclerViewAnswer = dialog?.findViewById(R.id.recyclerViewAnswer)
        recyclerViewAnswer?.run {
            layoutManager = GridLayoutManager(requireContext(), 4)
            val adapter = GroupGameAnswerAdapter(requireContext())
            adapter.setDataList(answerList)
            setAdapter(adapter)
        }
        recyclerViewOption = dialog?.findViewById(R.id.recyclerViewOption)
        recyclerViewOption?.run {
            layoutManager = GridLayoutManager(requireContext(), 5)
            val adapter = GroupGameOptionAdapter(requireContext())
            adapter.setDataList(optionList)
            // Only while curAnswerIndex is at most 3, copies the tapped character into the current
            // answer slot and highlights the tapped option.
            adapter.setOnItemClickListener { view, position ->
                val groupIdiomBean = adapter.dataList[position]
                if (curAnswerIndex <= 3) {
                    (recyclerViewAnswer?.adapter as GroupGameAnswerAdapter).dataList[curAnswerIndex].name =
                        groupIdiomBean.name
                    recyclerViewAnswer?.adapter?.notifyItemChanged(curAnswerIndex)
                    // The post-increment compares the old value. From 2, the first tap fills slot
                    // 2 and moves to 3. The second tap fills slot 3, sees 3, submits and moves to
                    // 4, after which taps are ignored until the index is reset.
                    if ((curAnswerIndex++) == 3) {
                        commitGroupIdiom()
                    }
                    // Unlike the idiom grid, tapping the option that is already highlighted still
                    // clears and re-sets its highlight.
                    if (curOptionIndex == -1) {
                        curOptionIndex = position
                        optionList[position].isSelect = true
                        adapter.notifyItemChanged(curOptionIndex)
                    } else {
                        optionList[curOptionIndex].isSelect = false
                        adapter.notifyItemChanged(curOptionIndex)
                        curOptionIndex = position
                        optionList[position].isSelect = true
                        adapter.notifyItemChanged(curOptionIndex)
                    }
                }
            }
            setAdapter(adapter)
        }

        llRank = dialog?.findViewById(R.id.llRank)

        refreshData()
    }

    /**
     * Shows one panel and hides the other (type 1 versus anything else) and logs a page view. It
     * also resets all three selection indices, so a reload starts with nothing chosen and slot 2
     * next.
     */
    private fun refreshData() {
        val isReport = groupGameDialogData?.type == 1
        clAnswer?.visibility = if (isReport) View.GONE else View.VISIBLE
        clReport?.visibility = if (isReport) View.VISIBLE else View.GONE
        if (isReport) {
            MobAgentUtils.addAgent(context, "xqd_page_group_gragongame")
        } else {
            MobAgentUtils.addAgent(context, "xqd_page_group_gragongame_answer")
        }

        curIdiomIndex = -1
        curOptionIndex = -1
        curAnswerIndex = 2

        if (isReport) {
            val avatars = groupGameDialogData?.idiomReportBean?.avatars
            // With no avatars, the ranking row gives way to a default text. Otherwise the old
            // avatar views are removed before one is added per URL, so repeated refreshes do not
            // stack them.
            if (avatars.isNullOrEmpty()) {
                llRank?.visibility = View.GONE
                tvRankDefault?.visibility = View.VISIBLE
            } else {
                llRank?.visibility = View.VISIBLE
                tvRankDefault?.visibility = View.GONE
                llRank?.removeAllViews()
                //显示排名头像
                for (i in avatars.indices) {
                    llRank?.addView(createGroupGameRankView(i, avatars[i]))
                }
            }

            idiomList.clear()
            // The report bean and its idiomList must be non-null here, because the !! throws
            // otherwise. Each entry is copied with isSelect false, so no idiom starts highlighted.
            for (idiomBean in groupGameDialogData?.idiomReportBean?.idiomList!!) {
                idiomList.add(GroupGameIdiomBean(idiomBean.id, idiomBean.name, false))
            }
            (recyclerViewIdiom?.adapter as GroupGameIdiomAdapter).setDataList(idiomList)
        } else {
            val idiomChapterBean = groupGameDialogData?.idiomChapterBean
            tvIndex?.text = idiomChapterBean?.level
            tvPreIdiom?.text = idiomChapterBean?.previous

            answerList.clear()
            // The chapter and its now list must be non-null; each given character becomes an
            // answer slot.
            for (idiom in idiomChapterBean?.now!!) {
                answerList.add(GroupGameIdiomBean(idiom, false))
            }

            // Pads the row to four slots with blank entries flagged true. For example, two given
            // characters yield two filled slots and two blank ones, which matches curAnswerIndex
            // starting at 2.
            while (answerList.size < 4) {
                answerList.add(GroupGameIdiomBean("", true))
            }

            (recyclerViewAnswer?.adapter as GroupGameAnswerAdapter).setDataList(answerList)

            optionList.clear()
            // now_select must be non-null; each entry becomes an unselected option.
            for (idiom in idiomChapterBean.now_select!!) {
                optionList.add(GroupGameIdiomBean(idiom, false))
            }

            (recyclerViewOption?.adapter as GroupGameOptionAdapter).setDataList(optionList)
        }
    }

    /**
     * Loads the current chapter for this gid, sets the bean to type 2 and refreshes into the
     * answer panel. On failure it closes the whole game dialog and shows a toast only for a
     * positive error code.
     */
    private fun getCurIdiomChapter() {
        ProgressDialog.show(requireContext(), false)
        RetrofitManager.getRetrofit().create(IChatApi::class.java)
            .getCurIdiomChapter(groupGameDialogData?.gid)
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : JsonConsumer<IdiomChapterBean>(requireContext()) {
                override fun onSuccess(data: IdiomChapterBean?) {
                    ProgressDialog.cancel()
                    groupGameDialogData?.type = 2
                    groupGameDialogData?.idiomChapterBean = data
                    refreshData()
                }

            }, object : ThrowableConsumer(requireContext()) {
                // Returns whether the code is positive, the same condition under which the message
                // is shown.
                override fun onErrorAll(code: Int, message: String): Boolean {
                    ProgressDialog.cancel()
                    dismiss()
                    if (code > 0) {
                        AppToast.showCustomText1(requireContext(), message)
                    }
                    return code > 0
                }
            })
    }

    /**
     * Fetches the report data for this gid and refreshes into the report panel with type 1; unlike
     * getCurIdiomChapter, a failure leaves the dialog open.
     */
    fun getIdiomReportDetail() {
        ProgressDialog.show(requireContext(), false)
        RetrofitManager.getRetrofit().create(IChatApi::class.java)
            .getIdiomReportDetail(groupGameDialogData?.gid)
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : JsonConsumer<IdiomReportBean>(requireContext()) {
                override fun onSuccess(data: IdiomReportBean?) {
                    super.onSuccess(data)
                    ProgressDialog.cancel()
                    groupGameDialogData?.type = 1
                    groupGameDialogData?.idiomReportBean = data
                    refreshData()
                }

            }, object : ThrowableConsumer(requireContext()) {
                override fun onErrorAll(code: Int, message: String): Boolean {
                    ProgressDialog.cancel()
                    if (code > 0) {
                        AppToast.showCustomText1(requireContext(), message)
                    }
                    return code > 0
                }
            })
    }

    /**
     * Sends the chosen idiom's id for this group. On success it broadcasts ".report.group.idiom"
     * and closes; on error it also closes, toasting only for a positive code. No progress dialog
     * is shown for this request.
     */
    private fun reportGroupIdiom() {
        RetrofitManager.getRetrofit().create(IChatApi::class.java).reportGroupIdiom(
            groupGameDialogData?.gid, idiomList[curIdiomIndex].id
        ).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(
                object : JsonConsumer<String>(requireContext()) {
                    override fun onSuccess(data: String?) {
                        BroadcastManager.newBuilder(
                            requireContext(), ".report.group.idiom"
                        ).sendBroadCast()
                        dismiss()
                    }
                }, object : ThrowableConsumer(requireContext()) {
                    override fun onErrorAll(code: Int, message: String?): Boolean {
                        if (code > 0) {
                            AppToast.showCustomText1(requireContext(), message)
                        }
                        dismiss()
                        return code > 0
                    }
                })
    }

    /**
     * Submits the joined answer together with the group and chapter id. On success it broadcasts
     * the same event as reporting and offers a continue dialog.
     */
    private fun commitGroupIdiom() {
        ProgressDialog.show(requireContext(), false)
        RetrofitManager.getRetrofit().create(IChatApi::class.java).commitGroupIdiom(
            groupGameDialogData?.gid, groupGameDialogData?.idiomChapterBean?.id, getSelectIdiom()
        ).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(
                object : JsonConsumer<String>(requireContext()) {
                    override fun onSuccess(data: String?) {
                        ProgressDialog.cancel()
                        BroadcastManager.newBuilder(
                            requireContext(), ".report.group.idiom"
                        ).sendBroadCast()
                        showGameContinueDialog("接龙成功\n已自动发起下一关接龙")
                    }
                }, object : ThrowableConsumer(requireContext()) {
                    override fun onErrorAll(code: Int, message: String?): Boolean {
                        ProgressDialog.cancel()
                        // 501 and 502 open the game-over dialog with type 1 or 2, and 503 reloads
                        // the chapter from the server. Any other code is not handled here beyond
                        // the return value.
                        when (code) {
                            501 -> {
                                showGameOverDialog(1, "接龙已结束\n发起新的接龙吧！")
                            }

                            502 -> {
                                showGameOverDialog(2, "接龙已通关\n发起新的接龙吧！")
                            }

                            503 -> {
                                getCurIdiomChapter()
                                AppToast.showCustomText1(requireContext(), message)
                            }

                            // Rejected answer: clears slots 2 and 3, sets the next slot back to 2
                            // and removes the option highlight, so the player can try again
                            // without a reload.
                            504 -> {
                                curAnswerIndex = 2
                                answerList[3].name = ""
                                answerList[2].name = ""
                                recyclerViewAnswer?.adapter?.notifyItemChanged(3)
                                recyclerViewAnswer?.adapter?.notifyItemChanged(2)
                                (recyclerViewOption?.adapter as GroupGameOptionAdapter).dataList[curOptionIndex].isSelect =
                                    false
                                (recyclerViewOption?.adapter as GroupGameOptionAdapter).notifyItemChanged(
                                    curOptionIndex
                                )
                                curOptionIndex = -1
                                AppToast.showCustomText1(requireContext(), message)
                            }
                        }
                        return code > 0
                    }
                })
    }

    /**
     * Joins the names of all four slots in order, and blank padding adds nothing; slots "a", "b",
     * "c", "d" give "abcd".
     */
    private fun getSelectIdiom(): String {
        val sb = StringBuilder()
        for (groupGameIdiomBean in answerList) {
            sb.append(groupGameIdiomBean.name)
        }
        return sb.toString()
    }

    /**
     * Inflates one ranking avatar without a parent, loads the URL into the circular image and
     * picks a badge by position.
     */
    private fun createGroupGameRankView(index: Int, url: String): View {
        val rankView = LayoutInflater.from(requireContext()).inflate(
            R.layout.item_group_game_rank, null, false
        )
        val ivGroupRank = rankView.findViewById<CircleImageView>(R.id.ivGroupRank)
        val ivGroupRankHeadTag = rankView.findViewById<ImageView>(R.id.ivGroupRankHeadTag)
        GlideUtil.loadIcon(requireContext(), url, ivGroupRank)
        ivGroupRankHeadTag.setImageResource(
            when (index) {
                0 -> R.mipmap.ic_group_game_rank1
                1 -> R.mipmap.ic_group_game_rank2
                else -> R.mipmap.ic_group_game_rank3
            }
        )
        return rankView
    }

    /**
     * Shows a follow-up sheet with outsideTouchable off. Its confirm button logs an event and
     * loads the next chapter into this same dialog, and its close button dismisses the game
     * dialog.
     */
    private fun showGameContinueDialog(content: String) {
        ADialog.newBuilder().with(requireContext()).layoutId(R.layout.dialog_group_game_continue)
            .viewText(
                R.id.tvContent, content
            ).viewOnClickDismissListener(R.id.tvSure, object : OnClickDismissListener {
                override fun onClick(rootView: View?, currView: View?) {
                    MobAgentUtils.addAgent(context, "xqd_group_gragongame_answer_continue")
                    getCurIdiomChapter()
                }
            }).viewOnClickDismissListener(R.id.ivClose, object : OnClickDismissListener {
                override fun onClick(rootView: View?, currView: View?) {
                    dismiss()
                }
            }).outsideTouchable(false).show()
    }

    /**
     * Shows the end-of-game sheet with outsideTouchable off; both buttons get listeners built from
     * the type and this fragment.
     */
    private fun showGameOverDialog(type: Int, content: String) {
        ADialog.newBuilder().with(requireContext()).layoutId(R.layout.dialog_group_game_over)
            .viewText(R.id.tvContent, content).viewOnClickDismissListener(
                R.id.tvCancel, GameOverCancelListener(type, this)
            ).viewOnClickDismissListener(R.id.tvSure, GameOverStartListener(type, this))
            .outsideTouchable(false).show()
    }

    companion object {
        /**
         * Stores the bean as a Serializable under "data", the key that initViews reads back with
         * requireArguments.
         */
        fun newInstance(groupGameDialogData: GroupGameDialogDataBean): GroupGameDialog {
            val dialog = GroupGameDialog()
            val bundle = Bundle()
            bundle.putSerializable("data", groupGameDialogData)
            dialog.arguments = bundle
            return dialog
        }
    }
}
