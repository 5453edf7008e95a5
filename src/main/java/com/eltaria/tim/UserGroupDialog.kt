/*
 * Bottom dialog that lists groups and shares one as a card into the one-to-one chat whose id was
 * given to newInstance. pageFrom picks the mode once, inside initViews. When it is empty, the
 * dialog loads created and joined groups with getOtherGroups into a UserGroupDialogAdapter.
 * Otherwise it loads getMyGroup into a MyGroupDialogAdapter. Tapping a row logs an analytics
 * event, builds an island card message, sends it through C2CChatManagerKit to CHAT_ID, shows a
 * toast and dismisses the dialog. setPageFrom therefore has to be called before the dialog's views
 * are created.
 */
package com.eltaria.tim

import android.app.Dialog
import android.os.Bundle
import android.util.Pair
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cyteno.dialog.common.ADialog
import com.tencent.api.IChatApi
import com.tencent.qcloud.tim.uikit.modules.chat.C2CChatManagerKit
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfoUtil
import com.eltaria.base.common.MobAgentUtils
import com.eltaria.base.common.sp.UserConfig
import com.eltaria.bean.IslandBean
import com.eltaria.bean.MyGroupIslandBean
import com.eltaria.bean.OtherIslandBean
import com.eltaria.net.RetrofitManager
import com.eltaria.net.consumer.JsonConsumer
import com.eltaria.net.consumer.ThrowableConsumer
import com.eltaria.net.http.base.ProgressDialog
import com.eltaria.tim.adapter.MyGroupDialogAdapter
import com.eltaria.tim.adapter.UserGroupDialogAdapter
import com.eltaria.util.AppToast
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * 用户选择群组弹框
 */
class UserGroupDialog : DialogFragment() {

    /**
     * These four views are bound in initViews, which runs from ADialog's viewFetcher; reading them
     * earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var recyclerView: RecyclerView
    private lateinit var ivClose: ImageView
    private lateinit var tvNoData: TextView
    private lateinit var clNoData: ConstraintLayout

    //来自单聊界面还是群聊界面分享卡片
    //没有就是单聊
    private var pageFrom = ""

    companion object {
        /**
         * The uid is kept in the fragment arguments under "CHAT_ID" and is read back as the
         * receiver by both send methods.
         */
        fun newInstance(uid: String): UserGroupDialog {
            val dialogFragment = UserGroupDialog()
            val bundle = Bundle()
            bundle.putString("CHAT_ID", uid)
            dialogFragment.arguments = bundle
            return dialogFragment
        }
    }

    /**
     * This only affects the adapter and loader choice if it is called before onCreateDialog; the
     * click handlers reread it, but only for their analytics page name.
     */
    fun setPageFrom(pageFrom: String) {
        this.pageFrom = pageFrom
    }

    /**
     * initViews runs from the viewFetcher callback, so the lateinit views and the adapter exist
     * only after ADialog has inflated dialog_user_group.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return ADialog.newBuilder()
                .with(requireContext())
                .height(0.8f)
                .gravity(Gravity.BOTTOM)
                .layoutId(R.layout.dialog_user_group)
                .viewFetcher { view, controller -> initViews(view) }
                .viewOnClickListener(R.id.ivClose) { _, controller -> controller.dismissDialog() }
                .outsideTouchable(false)
                .backCancelable(false)
                .create()
    }

    private fun initViews(rootView: View?) {
        // The `!!` throws if rootView is null or has no recyclerView; after it, rootView is
        // smart-cast to non-null, so the following lookups need no `?.`.
        recyclerView = rootView?.findViewById<RecyclerView>(R.id.recyclerView)!!
        ivClose = rootView.findViewById(R.id.ivClose)
        tvNoData = rootView.findViewById(R.id.tvNoData)
        clNoData = rootView.findViewById(R.id.clNoData)
        // An empty pageFrom is reported under the page name "单聊" (one-to-one chat).
        val pageName = if (pageFrom.isEmpty()) "单聊" else pageFrom
        MobAgentUtils.addAgent(context, "xqd_invitegroup_choice_exposure", Pair("pagename", pageName))

        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
        // The adapter type chosen here must match the bean type that the click handler casts
        // dataList items to.
        if (pageFrom.isEmpty()) {
            val adapter = UserGroupDialogAdapter(recyclerView.context)
            adapter.setOnItemClickListener { view, position ->
                MobAgentUtils.addAgent(recyclerView.context, "xqd_chat_Sendgroupinvitation",
                        Pair("uid", UserConfig.getInstance().uid), Pair("pagename", if (pageFrom.isEmpty()) "单聊" else pageFrom))
                // `position` indexes dataList directly, so each row corresponds to one IslandBean
                // from the loaded list.
                sendIslandCardMessage(adapter.dataList[position] as IslandBean)
            }
            recyclerView.adapter = adapter
        } else {
            val adapter = MyGroupDialogAdapter(recyclerView.context)
            adapter.setOnItemClickListener { _, position ->
                MobAgentUtils.addAgent(recyclerView.context, "xqd_chat_Sendgroupinvitation",
                        Pair("uid", UserConfig.getInstance().uid), Pair("pagename", if (pageFrom.isEmpty()) "单聊" else pageFrom))
                sendMyIslandCardMessage(adapter.dataList[position] as MyGroupIslandBean.ListsBean)
            }
            recyclerView.adapter = adapter
        }
        // The same condition picks the loader, so the adapter cast inside each loader's onSuccess
        // matches the adapter set above.
        if (pageFrom.isEmpty()) {
            loadData()
        } else {
            loadMyCreateData()
        }
    }

    /**
     * The request runs on the io scheduler and results arrive on the main thread, so the callbacks
     * can touch the adapter and clNoData directly.
     */
    private fun loadData() {
        ProgressDialog.show(context, true, "数据加载中")
        RetrofitManager.getRetrofit().create(IChatApi::class.java)
                .getOtherGroups(UserConfig.getInstance().uid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : JsonConsumer<OtherIslandBean>(context) {
                    override fun onSuccess(otherIslandBean: OtherIslandBean) {
                        ProgressDialog.cancel()
                        val islandBeanList: ArrayList<IslandBean> = ArrayList()
                        // Created groups come first, then joined ones; for example, 2 created and
                        // 3 joined give 5 rows, with the created groups at indices 0 and 1.
                        islandBeanList.addAll(otherIslandBean.createGroups)
                        islandBeanList.addAll(otherIslandBean.joinGroups)
                        (recyclerView.adapter as UserGroupDialogAdapter).setDataList(islandBeanList)
                        // The empty-state layout is shown when the list is null or has no items,
                        // and hidden otherwise.
                        clNoData.visibility = if ((recyclerView.adapter as UserGroupDialogAdapter).dataList.isNullOrEmpty()) View.VISIBLE else View.GONE
                    }
                }, object : ThrowableConsumer(context) {
                    // The progress dialog is closed on any error; a toast appears only for a
                    // positive code, and the method returns true in exactly that case.
                    override fun onErrorAll(code: Int, message: String): Boolean {
                        ProgressDialog.cancel()
                        if (code > 0) {
                            AppToast.showShortText(this@UserGroupDialog.context, message)
                        }
                        return code > 0
                    }
                })
    }

    private fun loadMyCreateData() {
        ProgressDialog.show(context, true, "数据加载中")
        RetrofitManager.getRetrofit().create(IChatApi::class.java)
                .getMyGroup(1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : JsonConsumer<MyGroupIslandBean>(context) {
                    override fun onSuccess(myGroupIslandBean: MyGroupIslandBean) {
                        ProgressDialog.cancel()
                        (recyclerView.adapter as MyGroupDialogAdapter).setDataList(myGroupIslandBean.lists)
                        clNoData.visibility = if ((recyclerView.adapter as MyGroupDialogAdapter).dataList.isNullOrEmpty()) View.VISIBLE else View.GONE
                    }
                }, object : ThrowableConsumer(context) {
                    override fun onErrorAll(code: Int, message: String): Boolean {
                        // Same error handling as loadData: close the progress dialog, and toast
                        // and return true only when code is positive.
                        ProgressDialog.cancel()
                        if (code > 0) {
                            AppToast.showShortText(this@UserGroupDialog.context, message)
                        }
                        return code > 0
                    }
                })
    }

    /**
     * 发送分享卡片信息
     */
    private fun sendIslandCardMessage(mIslandBean: IslandBean) {
        // The receiver is read from the CHAT_ID argument; if the fragment has no arguments, null
        // is passed.
        val chatInfo = MessageInfoUtil.buildIslandCardMsg(mIslandBean.gid,
                mIslandBean.avatar, mIslandBean.name, mIslandBean.introduction)
        C2CChatManagerKit.sendMessage(chatInfo, arguments?.getString("CHAT_ID"), "")
        AppToast.showShortText(context, "小岛卡片分享成功")
        // The toast and dismiss follow the send call directly, without waiting on any result from
        // sendMessage.
        dismiss()
    }

    /**
     * 发送分享卡片信息
     */
    private fun sendMyIslandCardMessage(mIslandBean: MyGroupIslandBean.ListsBean) {
        // This bean's gid is converted with toString before it goes into the same card builder
        // that sendIslandCardMessage uses.
        val chatInfo = MessageInfoUtil.buildIslandCardMsg(mIslandBean.gid.toString(),
                mIslandBean.avatar, mIslandBean.name, mIslandBean.introduction)
        C2CChatManagerKit.sendMessage(chatInfo, arguments?.getString("CHAT_ID"), "")
        // Same send path as sendIslandCardMessage, but the toast says "邀请成功" (invitation
        // succeeded).
        AppToast.showShortText(context, "邀请成功")
        dismiss()
    }
}
