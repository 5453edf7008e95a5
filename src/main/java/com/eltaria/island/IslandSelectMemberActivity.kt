/*
 * Lets the user pick one group member, either to hand over the owner role or to remove that
 * member, depending on the action passed in the intent. initParams reads the action, the group id
 * and the caller's role. initViews binds the views, builds the paged list and registers the view
 * model's success observers. loadData observes the member list and requests the first page, and
 * each later load-more request reuses the currentPage and lastTime values that every response
 * updates. Tapping a row stores that member and enables the confirm button, whose dialog calls the
 * view model; on success the screen shows a toast and closes.
 */
package com.eltaria.island

import android.graphics.Typeface
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.facade.annotation.Route
import com.github.jdsjlzx.recyclerview.LRecyclerView
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter
import com.cyteno.dialog.common.ADialog
import com.eltaria.R
import com.eltaria.base.common.APPConfigs
import com.eltaria.base.common.MobAgentUtils
import com.eltaria.base.component.BaseActivity
import com.eltaria.bean.IslandMemberBean
import com.eltaria.island.adapter.IslandSelectMemberAdapter
import com.eltaria.island.datasource.IslandViewModel
import com.eltaria.util.AppToast

@Route(path = "/app/IslandSelectMemberActivity")
class IslandSelectMemberActivity : BaseActivity() {
    private lateinit var titleTv: TextView
    private lateinit var backIv: ImageView
    private lateinit var confirmTv: TextView
    private lateinit var recyclerView: LRecyclerView
    var memberAdapter: IslandSelectMemberAdapter? = null
    var viewModel: IslandViewModel? = null
    /**
     * Read from the REQUEST_ACTION extra. If the extra is absent it stays 0, which matches neither
     * constant, so no title is set and confirming the dialog calls nothing.
     */
    var action = 0 ///操作   1.选择新群主   2. 移除群成员

    companion object {
        const val ACTION_SELECT_ADMIN = 1
        const val ACTION_REMOVE_GROUP_MEMBER = 2
    }

    val FIRST_PAGE = 1
    val PAGE_COUNT = 15
    /**
     * This is the next page to request. It rises by one after each non-empty response, and
     * loadData checks it to decide whether to replace or append the list.
     */
    var currentPage = 1
    //方便分页
    var lastTime = 0
    var groupId:String = ""
    /**
     * Read from the MYROLE extra, defaulting to 1. loadData filters which members are listed by
     * this value.
     */
    var myRole = 1

    /**
     * Called only from the row click handler, so the button becomes usable once a member has been
     * picked.
     */
    private fun enablehConfirmBtn() {
        confirmTv.isEnabled = true
        confirmTv.isClickable = true
        confirmTv.typeface = Typeface.DEFAULT_BOLD
        confirmTv.setBackgroundResource(R.mipmap.discover_upload)
        confirmTv.setTextColor(confirmTv.resources.getColor(R.color.colorWhite))
    }

    /**
     * Applied once in initViews, so nothing can be confirmed before a row is tapped.
     */
    private fun unEnableConfirmBtn() {
        confirmTv.isEnabled = false
        confirmTv.isClickable = false
        confirmTv.typeface = Typeface.DEFAULT
        confirmTv.setBackgroundResource(R.mipmap.discover_not_upload)
        confirmTv.setTextColor(confirmTv.resources.getColor(R.color.color_8F939B))
    }

    override fun initParams() {
        super.initParams()
        action = intent.getIntExtra("REQUEST_ACTION",0)
        // The !! throws if GROUP_ID is missing, so every caller must pass it.
        groupId = intent.getStringExtra("GROUP_ID")!!
        myRole = intent.getIntExtra("MYROLE",1)
    }

    override fun initViews(view: View?) {
        titleBarHelper.hideTitleBar()
        titleTv = findViewById<TextView>(R.id.titleTv)
        backIv = findViewById<ImageView>(R.id.backIv)
        confirmTv = findViewById<TextView>(R.id.confirmTv)
        recyclerView = findViewById<LRecyclerView>(R.id.recyclerView)
        when(action){
            ACTION_SELECT_ADMIN -> {
                titleTv.text = "选择新群主"
            }
            ACTION_REMOVE_GROUP_MEMBER -> {
                titleTv.text = "移除成员"
            }
            else ->     AppToast.showCustomText1(mContext ,"注意action 没有传")
        }

        backIv.setOnClickListener {
            this.finish()
        }
        confirmTv.setOnClickListener {
            showConfirmDialog()
        }
        memberAdapter = IslandSelectMemberAdapter(mContext)

        recyclerView.layoutManager = LinearLayoutManager(mContext)
        recyclerView.adapter = LRecyclerViewAdapter(memberAdapter)
        recyclerView.setPullRefreshEnabled(false);
        recyclerView.setLoadMoreEnabled(true)
        // Each load-more fetches currentPage, using lastTime as the cursor. Both values are
        // advanced by the list observer in loadData.
        recyclerView.setOnLoadMoreListener {
            viewModel?.getIslandMemberList(mContext, groupId, currentPage, PAGE_COUNT, lastTime,true)
        }
        //点击条目
        memberAdapter?.setOnItemClickListener { _, position ->
            val mDataList = memberAdapter?.dataList
            // Positions index the filtered list held by the adapter. Tapping a role 1 row is
            // ignored and leaves the current selection as it was.
            val memberBean:IslandMemberBean? = mDataList?.get(position) as IslandMemberBean? ///本次不允许选择群主成员
            if(memberBean?.role == 1){
                return@setOnItemClickListener
            }
            // Records the chosen uid on the adapter and redraws every row.
            memberAdapter?.selectUid = memberBean?.uid
            memberAdapter?.notifyDataSetChanged()
            enablehConfirmBtn()
            islandMemberBean =  memberBean
        }
        unEnableConfirmBtn()
        // Every call on viewModel is null-safe, so if it were still null when loadData runs,
        // observing and loading would be skipped without any error.
        viewModel = ViewModelProvider(this, IslandViewModel.Factory(
            application
        )).get(IslandViewModel::class.java)
        // Both result observers react the same way: they show a toast and finish the activity.
        viewModel?.deleteGroupMemberObservable?.observe(this,object :Observer<String>{
            override fun onChanged(t: String) {
                //移出成功toast
                AppToast.showCustomText1(mContext,"移出成功")
                //关闭本页
                finish()
            }
        })
        viewModel?.transferGroupObservable?.observe(this,object :Observer<String>{
            override fun onChanged(t: String) {
                AppToast.showCustomText1(mContext,"转交成功")
                finish()
            }
        })
    }

    override fun layout(): Any? {
        return R.layout.activity_island_select_member
    }

    override fun loadData() {
        viewModel?.islandMemberListObservable?.observe(this,object : Observer<List<IslandMemberBean?>> {
            override fun onChanged(islandMemberBeans: List<IslandMemberBean?>) {
                recyclerView.refreshComplete(PAGE_COUNT);
                // The cursor comes from the unfiltered response, so paging still advances when
                // every member of a page is filtered out.
                lastTime = islandMemberBeans.lastOrNull()?.lastTime ?: 0
                //过滤 去掉不能选择的群主 或者副群主
                val filterList = islandMemberBeans.filter {
                    // For example, with myRole 2, a page of 15 holding one role 1 member and two
                    // role 2 members shows 12 rows.
                    when(myRole){
                        1 -> { ///群主不能选择群主成员
                            if(it?.role == 1 ) false else true
                        }
                        2 -> { ///2、副群主不能选择副群主成员和群主
                            if(it?.role == 1 || it?.role == 2) false else true
                        }
                        else -> true
                    }
                }
                // On the first page the list is replaced, and on later pages it is appended. A
                // page whose filtered list is empty leaves the adapter untouched.
                if (currentPage == FIRST_PAGE) {
                    if (filterList.isNotEmpty()) {
                        memberAdapter?.setDataList(filterList)
                    }
                } else {
                    if (filterList.isNotEmpty()) {
                        memberAdapter?.addAll(filterList)
                    }
                }
                //到最后一页 设置没有更多
                if (islandMemberBeans.isEmpty()) {
                    // Only an empty raw response ends paging. A non-empty page moves currentPage
                    // forward even if none of its members are shown.
                    recyclerView.setNoMore(true);
                } else {
                    currentPage ++
                }
            }
        })//获取成员列表
        // The first request uses page 1 and a lastTime of 0.
        viewModel?.getIslandMemberList(mContext, groupId, currentPage, PAGE_COUNT, lastTime,true)
    }

    /**
     * Stays null until a row is tapped. The confirm button is disabled until then.
     */
    var islandMemberBean: IslandMemberBean? = null
    /**
     * 展示确认弹窗
     */
    fun showConfirmDialog(){
        // The title names the selected member. It stays empty for any other action value.
        var titleStr = ""
        if(action == ACTION_SELECT_ADMIN){
            MobAgentUtils.addAgent(APPConfigs.getInstance().appContext, "xqd_group_choice_sure");
            titleStr = "是否将群主转交给"+islandMemberBean?.nickname
        }else if(action == ACTION_REMOVE_GROUP_MEMBER){
            MobAgentUtils.addAgent(APPConfigs.getInstance().appContext, "xqd_group_shiftout_out");
            titleStr = "是否要移除群成员"+islandMemberBean?.nickname
        }
        // Cancel only passes an event key to MobAgentUtils. Confirm passes a key and then asks the
        // view model to transfer the group or delete the member by uid. The outcome reaches the
        // observers set in initViews.
        ADialog.newBuilder()
            .with(mContext)
            .layoutId(R.layout.dialog_select)
            .width(0.80f)
            .viewText(R.id.tv_title,titleStr)
            .viewText(R.id.tv_confirm,"确定")
            .viewOnClickDismissListener(R.id.tv_cancel) { _, _ ->
                if(action == ACTION_SELECT_ADMIN){
                    MobAgentUtils.addAgent(APPConfigs.getInstance().appContext, "xqd_group_choice_window_cancel");
                } else if(action == ACTION_REMOVE_GROUP_MEMBER){
                    MobAgentUtils.addAgent(APPConfigs.getInstance().appContext, "xqd_group_shiftout_window_cancel");
                }
            }//取消
            .viewOnClickDismissListener(R.id.tv_confirm) { _, _ ->
                if(action == ACTION_SELECT_ADMIN){
                    MobAgentUtils.addAgent(APPConfigs.getInstance().appContext, "xqd_group_choice_window_sure");
                    viewModel?.transferGroup(mContext,groupId,islandMemberBean?.uid)
                }else if(action == ACTION_REMOVE_GROUP_MEMBER){
                    MobAgentUtils.addAgent(APPConfigs.getInstance().appContext, "xqd_group_shiftout_window_sure");
                    viewModel?.deleteGroupMember(mContext,groupId,islandMemberBean?.uid)
                }

            }//確定
            .show();
    }



}
