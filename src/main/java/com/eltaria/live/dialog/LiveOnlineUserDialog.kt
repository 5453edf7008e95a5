/*
 * Shows a bottom dialog listing the users online in a live room, loaded page by page from ILiveApi
 * with pull-to-refresh and load-more. onCreateDialog builds the dialog, and its view callback runs
 * initViews, which binds the views, wires the listeners and adapter, and starts the first refresh.
 * Refresh and load-more set the shared page and clean fields before calling fetchOnlineUser, whose
 * callbacks read them to decide whether to replace or append rows. Clicking a row toggles manager
 * status through setLiveManager, and the self row and getUserInfoDialog open a user info dialog
 * through LiveViewModel. All values come from arguments set by newInstance.
 */
package com.eltaria.live.dialog

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.util.Pair
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.cyteno.dialog.common.ADialog
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.tencent.api.ChatViewModel
import com.tencent.qcloud.tim.uikit.utils.DateTimeUtil
import com.eltaria.R
import com.eltaria.base.common.MobAgentUtils
import com.eltaria.base.common.sp.UserConfig
import com.eltaria.bean.UserInfoBean
import com.eltaria.ktv.protocol.IRoomBaseCallback
import com.eltaria.live.adapter.LiveOnlineUserAdapter
import com.eltaria.live.bean.OnlineUserMainBean
import com.eltaria.live.net.ILiveApi
import com.eltaria.live.util.LiveRoomManager
import com.eltaria.live.viewmodel.LiveViewModel
import com.eltaria.liveoperation.LiveDialogUtil
import com.eltaria.net.RetrofitManager
import com.eltaria.net.consumer.JsonConsumer
import com.eltaria.net.consumer.ThrowableConsumer
import com.eltaria.net.glide.GlideUtil
import com.eltaria.net.http.base.ProgressDialog
import com.eltaria.util.AppToast
import com.eltaria.util.DialogLiveTypeUtil

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.util.HashMap

/**
 * 在线用户列表
 **/
class LiveOnlineUserDialog : DialogFragment() {
    /**
     * Page number sent with the next request, starting at 1. Refresh resets it to 1, load-more
     * raises it before the request, and a failed load-more lowers it again.
     */
    private var page: Int = 1
    /**
     * True when the current request is a refresh, so its result replaces the list. False means a
     * load-more, so its result is appended. Both callbacks of fetchOnlineUser read it.
     */
    private var clean: Boolean = true
    private lateinit var smartRefresh: SmartRefreshLayout
    private lateinit var recyclerView: RecyclerView
    private lateinit var tvCount: TextView
    /**
     * Activity-scoped model assigned in initViews. Until then it is null, and getUserInfoDialog
     * and the self-row click do nothing.
     */
    var liveViewModel : LiveViewModel?= null
    private var chatViewModel : ChatViewModel ?= null
    private lateinit var ivCancel: ImageView
    private lateinit var statusLl: LinearLayout // 主播必看
    private lateinit var audienceTipLl: LinearLayout // 观众必看
    private lateinit var selfInfoCl: ViewGroup
    private lateinit var selfAvatarIv: ImageView
    private lateinit var selfNameTv: TextView
    private lateinit var selfDurationTv: TextView
    /**
     * currentUserRole from the last successful fetch, 0 before any. It is passed to every user
     * info dialog and picks the analytics label in getUserInfoDialog.
     */
    var myRole = 0

    /**
     * Requests the current page for the "liveId" argument on the io scheduler and handles the
     * result on the main thread, so the callbacks can update views directly.
     */
    private fun fetchOnlineUser() {
        RetrofitManager.getRetrofit().create(
            ILiveApi::class.java)
            .fetchOnlineUserFromLive(requireArguments().getInt("liveId"), page)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : JsonConsumer<OnlineUserMainBean?>(context) {
                override fun onSuccess(mainBean: OnlineUserMainBean?) {
                    super.onSuccess(mainBean)
                    if (mainBean == null) return
                    // The count shows the server total rather than the loaded rows. For example,
                    // total 12 gives "12人".
                    tvCount.text = "${mainBean.total}人"
                    this@LiveOnlineUserDialog.myRole = mainBean.currentUserRole
                    // A refresh only ends the refresh state. A load-more that returns an empty or
                    // null list marks the footer as having no more data, so paging stops until the
                    // next refresh.
                    if (clean) {
                        smartRefresh.finishRefresh()
                    } else {
                        if (mainBean.list.isNullOrEmpty()) {
                            smartRefresh.finishLoadMoreWithNoMoreData()
                        } else {
                            smartRefresh.finishLoadMore()
                        }
                    }
                    // A refresh replaces the rows even when the list is empty. A load-more appends
                    // only a non-empty list.
                    if (clean) {
                        val adapter = recyclerView.adapter as LiveOnlineUserAdapter
                        adapter.setDataList(mainBean.list)
                    } else {
                        if (!mainBean.list.isNullOrEmpty()) {
                            val adapter = recyclerView.adapter as LiveOnlineUserAdapter
                            adapter.addAll(mainBean.list)
                        }
                    }
                    // The self row is updated only on page 1, so load-more pages leave it
                    // unchanged. It is shown only when myInfo is present and LiveRoomManager
                    // allows fandom display, and duration is passed as seconds to
                    // formatSecondsTo00.
                    if (page == 1) {
                        if (mainBean.myInfo != null && LiveRoomManager.getInstance().isShowFandom) {
                            selfInfoCl.visibility = View.VISIBLE
                            GlideUtil.loadIcon(context, mainBean.myInfo.avatar, selfAvatarIv)
                            selfNameTv.text = mainBean.myInfo.nickname
                            selfDurationTv.text = String.format("时长 %s", DateTimeUtil.formatSecondsTo00(mainBean.myInfo.duration.toLong()))
                        } else {
                            selfInfoCl.visibility = View.GONE
                        }
                    }
                }
            }, object : ThrowableConsumer(context) {
                // A toast appears only for a positive code. The returned flag is true exactly when
                // this method has shown the message.
                override fun onErrorAll(code: Int, message: String): Boolean {
                    if (code > 0) {
                        AppToast.showCustomText1(context, message)
                    }
                    // The refresh or load-more state must be ended on failure too, or the
                    // indicator keeps spinning. Here a failed load-more undoes page++, so
                    // the next load-more asks for the same page again.
                    if (clean) {
                        smartRefresh.finishRefresh()
                    } else {
                        page--
                        smartRefresh.finishLoadMore()
                    }
                    return code > 0
                }
            })
    }

    /**
     * Runs once from the dialog's view callback with the inflated layout. It finishes by calling
     * autoRefresh, so the first load goes through the same onRefresh path as a manual pull.
     */
    private fun initViews(rootView: View?) {
        // Analytics event whose type is one label for role 0 and the other label for any other
        // role.
        MobAgentUtils.addAgent(requireContext(),"xqd_live_userlist" , Pair("type", if( requireArguments().getInt("role",0)==0) "观众身份" else "主播身份"))
        chatViewModel = ViewModelProvider(requireActivity()).get(
            ChatViewModel::class.java
        )
        liveViewModel = ViewModelProvider(requireActivity()).get(LiveViewModel::class.java)
        // Each kick-out emission refreshes the list from page 1, so removed users drop out of it.
        liveViewModel?.kickOutObservable?.observe(this) {
            smartRefresh.autoRefresh()
        }
        // The !! throws if the view callback passes a null root.
        smartRefresh = rootView!!.findViewById(R.id.smartRefresh)
        recyclerView = rootView.findViewById(R.id.recyclerView)
        ivCancel = rootView.findViewById(R.id.ivCancel)
        tvCount = rootView.findViewById(R.id.tvCount)
        statusLl = rootView.findViewById(R.id.statusLl)
        audienceTipLl = rootView.findViewById(R.id.audienceTipLl)
        selfInfoCl = rootView.findViewById(R.id.selfInfoCl)
        selfAvatarIv = rootView.findViewById(R.id.selfAvatarIv)
        selfNameTv = rootView.findViewById(R.id.selfNameTv)
        selfDurationTv = rootView.findViewById(R.id.selfDurationTv)
        val isAnchor = requireArguments().getBoolean("isAnchor")
        // An anchor sees statusLl and everyone else sees audienceTipLl, so exactly one of the two
        // is visible.
        statusLl.visibility = if (isAnchor) View.VISIBLE else View.GONE
        audienceTipLl.visibility = if (!requireArguments().getBoolean("isAnchor")) View.VISIBLE else View.GONE
        // Loads the current user's own info for this live and opens the info dialog with the
        // forbidden-toggle and kick flags both false. A failed load is ignored.
        selfInfoCl.setOnClickListener {
            //自己点击看自己的情况
            var liveIdText = requireArguments().getInt("liveId").toString()
            if (liveViewModel != null) {
                liveViewModel!!
                    .getUserInfo(context, UserConfig.getInstance().uid, liveIdText, true, object : IRoomBaseCallback<UserInfoBean> {
                        override fun loadFailed(errorCode: Int, errorMsg: String) {}
                        override fun loadSuccess(data: UserInfoBean) {
                            LiveDialogUtil.showUserInfoDialog(
                                context,
                                liveViewModel,
                                chatViewModel,
                                data,
                                false,
                                data.forbiddenTalk == 1,
                                false,
                                liveIdText.toInt(),
                                requireArguments().getString("liveTitle"),
                                this@LiveOnlineUserDialog.myRole
                            )
                        }
                    })
            }
        }
        // Each path sets page and clean before fetching, because the callbacks read them to finish
        // the right indicator and to replace or append rows.
        smartRefresh.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                page++
                clean = false
                fetchOnlineUser()
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                page = 1
                clean = true
                fetchOnlineUser()
            }
        })
        recyclerView.setLayoutManager(LinearLayoutManager(recyclerView.getContext()))
        val adapter = LiveOnlineUserAdapter(recyclerView.getContext())
        adapter.setRole(requireArguments().getInt("role", 0))
        // A user whose appVersion is below 4300 gets the low-version dialog and no change. Any
        // other user has their manager status toggled.
        adapter.setOnItemClickListener { _, pos ->
            if(adapter.dataList[pos].appVersion<4300){
                DialogLiveTypeUtil.showVersionLowDialog(recyclerView.getContext())
                return@setOnItemClickListener
            }
            MobAgentUtils.addAgent(requireContext(),"xqd_live_userlist_set_manager")
            setLiveManager(pos)
        }
        adapter.setListener(LiveOnlineUserClickListener(adapter, this, recyclerView))
        recyclerView.setAdapter(adapter)
        // autoRefresh animates the header and calls onRefresh, which loads page 1.
        smartRefresh.autoRefresh()
    }

    /**
     * Sends operateType 2 to remove a current manager or 1 to add one. Shows a non-cancelable
     * progress dialog until either callback cancels it.
     */
    private fun setLiveManager(position: Int) {
        val map = HashMap<String, Any>()
        map["liveId"] = requireArguments().getInt("liveId")
        map["userId"] = (recyclerView.adapter as LiveOnlineUserAdapter).dataList[position].uid
        // 操作类型: 1-添加, 2-移除(如果之前就不是房管，则走添加，如果之前是房管，则走移除)
        map["operateType"] = if ((recyclerView.adapter as LiveOnlineUserAdapter).dataList[position].isManager) 2 else 1
        ProgressDialog.show(requireContext(), false)
        RetrofitManager.getRetrofit().create(ILiveApi::class.java).setLiveManager(map)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : JsonConsumer<String?>(context) {
                // On success the local isManager flag is flipped and only that row is redrawn,
                // without refetching the list.
                override fun onSuccess(result: String?) {
                    super.onSuccess(result)
                    ProgressDialog.cancel()
                    (recyclerView.adapter as LiveOnlineUserAdapter).dataList[position].isManager =
                        !(recyclerView.adapter as LiveOnlineUserAdapter).dataList[position].isManager
                    recyclerView.adapter?.notifyItemChanged(position)
                    AppToast.showCustomText1(context, "设置成功")
                }
            }, object : ThrowableConsumer(context) {
                override fun onErrorAll(code: Int, message: String): Boolean {
                    ProgressDialog.cancel()
                    if (code > 0) {
                        AppToast.showCustomText1(context, message)
                    }
                    return code > 0
                }
            })
    }

    /**
     * Builds a bottom dialog at 0.8 height that closes on outside touch, back and the ivCancel
     * button. All view setup is left to initViews in the view callback.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return ADialog.newBuilder().with(requireContext())
            .height(0.8f)
            .gravity(Gravity.BOTTOM)
            .layoutId(R.layout.dialog_live_online_user)
            .viewFetcher { view, _ ->
                initViews(view)
            }
            .viewOnClickListener(R.id.ivCancel) { _, _ ->
                dismiss()
            }
            .outsideTouchable(true)
            .backCancelable(true)
            .cancelable(true)
            .create()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
    }

    /**
     * Loads the user with uid mUid for this live and opens the info dialog with the given
     * forbidden and kick options. The analytics event is logged only after a successful load.
     */
    fun getUserInfoDialog(
        mUid: String,
        isShowForbidden: Boolean,
        canKick: Boolean,
        liveId: Int,
    ) {
        if (liveViewModel == null) return
        liveViewModel!!.getUserInfo(
            context,
            mUid,
            "" + liveId,
            true,
            object : IRoomBaseCallback<UserInfoBean> {
                override fun loadFailed(errorCode: Int, errorMsg: String) {}
                override fun loadSuccess(data: UserInfoBean) {
                    MobAgentUtils.addAgent(requireContext(),"xqd_live_userlist_userhead" , Pair("type", if(myRole==0) "观众身份" else "主播身份"))
                    LiveDialogUtil.showUserInfoDialog(
                        context,
                        liveViewModel,
                        chatViewModel,
                        data,
                        isShowForbidden,
                        data.forbiddenTalk == 1,
                        canKick,
                        liveId,
                        requireArguments().getString("liveTitle"),
                        this@LiveOnlineUserDialog.myRole
                    )
                }
            })
    }

    companion object {
        /**
         * Puts role, liveId, liveTitle and isAnchor into the arguments that requireArguments reads
         * throughout the dialog.
         */
        fun newInstance(
            role: Int,
            liveId: Int,
            liveTitle: String,
            isAnchor: Boolean,
        ): LiveOnlineUserDialog {
            val dialog = LiveOnlineUserDialog()
            val bundle = Bundle()
            bundle.putInt("role", role)
            bundle.putInt("liveId", liveId)
            bundle.putString("liveTitle", liveTitle)
            bundle.putBoolean("isAnchor", isAnchor)
            dialog.setArguments(bundle)
            return dialog
        }
    }
}
