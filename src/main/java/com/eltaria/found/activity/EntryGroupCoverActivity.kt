/*
 * Shows one group's contest cover screen: a header about the group, a two-column grid of entered
 * works, and a bottom bar with the current user's entry, score or rank. Every load goes through
 * loadActivityData, and the response arrives in the entryGroupCoverObservation observer. That
 * observer reads the shared page field to choose between refreshing and appending, and it fills
 * the header only for page 1. Voting stores the tapped item, calls entryGroupVote, and then
 * updates counters kept on this screen. An Rx interval timer counts the shared second field down
 * to the next ticket round, reloads page 1 when it reaches zero, and is disposed in onDestroy.
 */
package com.eltaria.found.activity

import android.text.TextUtils
import android.util.Pair
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.eltaria.ActivityConTroller
import com.eltaria.R
import com.eltaria.base.common.MobAgentUtils
import com.eltaria.base.component.BaseActivity
import com.eltaria.bean.IslandBean
import com.eltaria.broadcast.BroadcastManager
import com.eltaria.found.adapter.EntryGroupDynamicAdapter
import com.eltaria.found.adapter.EntryGroupDynamicVoteBean
import com.eltaria.found.adapter.GroupTagAdapter
import com.eltaria.found.datasource.FoundViewModel
import com.eltaria.found.entity.EntryGroupCoverBean
import com.eltaria.island.datasource.IslandViewModel
import com.eltaria.net.NetContants
import com.eltaria.net.glide.GlideMediaUtil
import com.eltaria.util.AppToast
import com.eltaria.util.DateUtil
import com.eltaria.widget.flow.TopicEntity
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.observers.DisposableObserver
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit

/**
 * 参赛群封面页
 */
@Route(path = "/app/EntryGroupCoverActivity")
class EntryGroupCoverActivity: BaseActivity() {
    /**
     * Pull-to-refresh container; its refresh and load-more callbacks drive page and
     * loadActivityData.
     */
    lateinit var srl: SmartRefreshLayout
    private lateinit var groupTagRv: RecyclerView
    private lateinit var collectWorksRv: RecyclerView
    private lateinit var groupAvatarIv: ImageView
    private lateinit var groupTitleTv: TextView
    private lateinit var levelTv:TextView
    private lateinit var classifyTv: TextView
    private lateinit var authorityTv: TextView
    private lateinit var authenticationLl: View
    private lateinit var authenticationTv: TextView

    private lateinit var infoGroup: Group
    private lateinit var joinGroupTv: TextView
    private lateinit var userBottomHeadIv: ImageView
    private lateinit var userBottomNameTv: TextView
    private lateinit var participationTv: TextView
    private lateinit var userBottomScoreTv: TextView
    private lateinit var requestTv: TextView
    private lateinit var bottomCl: ConstraintLayout
    private lateinit var groupEntryNumberTv: TextView
    private lateinit var entryNumTv: TextView
    private lateinit var groupInfoCl: View

    /**
     * Set on every response, including later pages; while true, the participate button does
     * nothing.
     */
    var isEndActivity:Boolean=false //活动是否结束

    /**
     * Updated only by page-1 responses that include a group, and passed to toGroupAndCheckJoin
     * when the header is tapped.
     */
    var isJoinGroup = false //是否加入群

    /**
     * Both view models are assigned in initViews and used only through ?. calls.
     */
    var viewModel: FoundViewModel?=null
    var isLandViewModel: IslandViewModel?=null

    /**
     * All three values come from the launching intent and default to 0 when the extra is absent.
     */
    var type:Int=0
    var activityId:Int=0
    var gid:Int=0

    /**
     * Page most recently requested; the cover observer reads the current value to decide between
     * replacing and appending.
     */
    var page=1
    /**
     * The topic id and title are copied from every response and used to build the TopicEntity when
     * the user taps to participate.
     */
    var topId:Int=0
    var topicTitle=""
    /**
     * Total votes shown in the header; -1 until a page-1 response seeds it, and vote results
     * change the label only once it is above -1.
     */
    var localVoteNum=-1
    /**
     * The user's remaining tickets, seeded from myTicketNum and decremented on each successful
     * vote; at 0 the ticket countdown appears.
     */
    var localMyVoteNum=0
    /**
     * timeStatus of the last page-1 response, or -1 before one arrives; onPause logs only for 2, 4
     * and 5.
     */
    var activityState=-1

    /**
     * The work most recently sent to entryGroupVote; the vote result observer bumps its score and
     * finds its row with indexOf.
     */
    var voteDiscoveryBean: EntryGroupCoverBean.ListBean? = null


    override fun initParams() {
        super.initParams()
        // Reads the launch extras before initViews runs, so gid and activityId are set before any
        // request.
        type = intent.getIntExtra("type", 0)
        activityId = intent.getIntExtra("activityId", 0)
        gid = intent.getIntExtra("gid", 0)
    }

    /**
     * Binds views, view models, adapters, observers and click handlers; the first request is sent
     * from onResume, not from here.
     */
    override fun initViews(rootView: View?) {
        titleBarHelper.setTitle("参赛群")
        srl = findViewById(R.id.srl)
        groupTagRv = findViewById(R.id.groupTagRv)
        collectWorksRv = findViewById(R.id.collectWorksRv)
        groupAvatarIv = findViewById(R.id.groupAvatarIv)
        groupTitleTv = findViewById(R.id.groupTitleTv)
        levelTv = findViewById(R.id.levelTv)
        classifyTv = findViewById(R.id.classifyTv)
        authorityTv = findViewById(R.id.authorityTv)
        authenticationLl = findViewById(R.id.authenticationLl)
        authenticationTv = findViewById(R.id.authenticationTv)
        infoGroup = findViewById(R.id.infoGroup)
        joinGroupTv = findViewById(R.id.joinGroupTv)
        userBottomHeadIv = findViewById(R.id.userBottomHeadIv)
        userBottomNameTv = findViewById(R.id.userBottomNameTv)
        participationTv = findViewById(R.id.participationTv)
        userBottomScoreTv = findViewById(R.id.userBottomScoreTv)
        requestTv = findViewById(R.id.requestTv)
        bottomCl = findViewById(R.id.bottomCl)
        groupEntryNumberTv = findViewById(R.id.groupEntryNumberTv)
        entryNumTv = findViewById(R.id.entryNumTv)
        groupInfoCl = findViewById(R.id.groupInfoCl)

        // Scoped to this activity through ViewModelProvider(this).
        viewModel= ViewModelProvider(this, FoundViewModel.Factory(application)).get(
            FoundViewModel::class.java)
        isLandViewModel = ViewModelProvider(this, IslandViewModel.Factory(application)).get(
            IslandViewModel::class.java)

        // Tags scroll horizontally in one row, while the works below use a two-column grid.
        groupTagRv.layoutManager= LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL,false)
        groupTagRv.adapter= GroupTagAdapter(mContext)

        collectWorksRv.layoutManager= GridLayoutManager(mContext, 2)
        collectWorksRv.adapter=

            EntryGroupDynamicAdapter(mContext)


        viewModel?.entryGroupCoverObservation?.observe(this, object : Observer<EntryGroupCoverBean>{
            override fun onChanged(bean: EntryGroupCoverBean) {
                // The page value decides which loading indicator to stop: a refresh for page 1,
                // load-more otherwise.
                if (page==1){
                    srl.finishRefresh()
                }else{
                    srl.finishLoadMore()
                }
                //作品
                if (bean.list.size>0){
                    // An empty list skips both branches, so a page-1 response with no works leaves
                    // the previous items in the adapter.
                    if (page == 1){
                        (collectWorksRv.adapter as EntryGroupDynamicAdapter).setDataList(bean.list)
                    }else{
                        (collectWorksRv.adapter as EntryGroupDynamicAdapter).addAll(bean.list)
                    }
                }
                (collectWorksRv.adapter as EntryGroupDynamicAdapter).setVoteText(bean.activity.timeStatus>2)

                //群信息
                if (bean.group != null){
                    // Header, bottom bar and counters are rebuilt only from page 1; later pages
                    // add works only.
                    if (page==1){
                        GlideMediaUtil.loadIcon(mContext,bean.group.avatar,groupAvatarIv)
                        groupTitleTv.text=bean.group.name
                        // An empty tag list keeps whatever tags the adapter already holds.
                        if (bean.group.tag.size>0){
                            (groupTagRv.adapter as GroupTagAdapter).setDataList(bean.group.tag)
                        }
                        levelTv.text = "Lv"+bean.group.level
                        classifyTv.text = bean.group.interestType
                        // The badge is only ever made visible here, so it stays shown after a
                        // later response with another authType.
                        if (bean.group.authType==5){
                            authorityTv.visibility=View.VISIBLE
                        }
                        if (!TextUtils.isEmpty(bean.group.recommendIntroduction)){
                            authenticationLl.visibility=View.VISIBLE
                            authenticationTv.text=bean.group.recommendIntroduction
                        }
                        //0没加入 1已加入
                        isJoinGroup = (bean.group.joinStatus==1)

                        //2:征集期 4:投票期 5:结束期
                        activityState = bean.activity.timeStatus

                        (collectWorksRv.adapter as EntryGroupDynamicAdapter).setGid(gid.toString())
                        (collectWorksRv.adapter as EntryGroupDynamicAdapter).setActivityState(activityState)
                        // Logs the page view with the state label; states other than 2, 4 and 5
                        // log nothing.
                        when(bean.activity.timeStatus){
                            2->{
                                MobAgentUtils.addAgent(mContext,
                                    "xqd_page_group_active", Pair("gid",
                                        gid.toString())
                                ,Pair("state","征集期")
                                )
                            }
                            4->{
                                MobAgentUtils.addAgent(mContext,
                                    "xqd_page_group_active", Pair("gid",
                                        gid.toString())
                                ,Pair("state","投票期")
                                )
                            }
                            5->{
                                MobAgentUtils.addAgent(mContext,
                                    "xqd_page_group_active", Pair("gid",
                                        gid.toString())
                                ,Pair("state","结束期")
                                )
                            }
                        }


                        // Non-members see only the join button. Members get the info group with
                        // their avatar and name, then a state-specific bar.
                        if (bean.group.joinStatus==0){ //0不是群成员
                            infoGroup.visibility = View.GONE
                            joinGroupTv.visibility = View.VISIBLE
                        }else{
                            infoGroup.visibility = View.VISIBLE
                            joinGroupTv.visibility = View.GONE

                            GlideMediaUtil.loadIcon(mContext,bean.myInfo.avatar,userBottomHeadIv)
                            userBottomNameTv.text=bean.myInfo.nickname
                            if (bean.activity.timeStatus==2){//征集期
                                // In the collection period, -1 shows the participate and rules
                                // buttons; any other value is shown as the user's score.
                                if (bean.myScore==-1){ //-1未参加
                                    participationTv.visibility=View.VISIBLE
                                    userBottomScoreTv.visibility=View.GONE
                                    requestTv.visibility= View.VISIBLE
                                    participationTv.text="我要参赛"
                                }else{
                                    participationTv.visibility=View.GONE
                                    requestTv.visibility= View.GONE
                                    userBottomScoreTv.visibility=View.VISIBLE
                                    userBottomScoreTv.text= bean.myScore.toString()+"分值"
                                }
                            }else if(bean.activity.timeStatus==4||bean.activity.timeStatus==5){//排名期
                                // In the voting or ended period, a rank of -1 hides the whole
                                // bottom bar. Otherwise it shows the vote count and the rank, for
                                // example "第3名".
                                if (bean.myRank==-1){
                                    infoGroup.visibility = View.GONE
                                    requestTv.visibility= View.GONE
                                    bottomCl.visibility=View.GONE
                                }else{
                                    infoGroup.visibility = View.VISIBLE
                                    requestTv.visibility= View.GONE
                                    bottomCl.visibility=View.VISIBLE
                                    userBottomScoreTv.text= bean.myScore.toString()+"票"
                                    participationTv.text= "第"+bean.myRank+"名"
                                }
                            }
                        }

                        //活动
                        localVoteNum=bean.ticketSum
                        localMyVoteNum=bean.myTicketNum
                        // States 1 and 2 share the participant-count texts built from userNum, the
                        // activity title and collectNum.
                        if (bean.activity.timeStatus == 1 || bean.activity.timeStatus == 2){

                            //征集期
                            val nameSourceNumStr = String.format("%d人参与【%s】", bean.userNum,bean.activity.title)
                            groupEntryNumberTv.text=nameSourceNumStr

                            val slogan = String.format("共%d人参赛，前%d名可通过征集", bean.userNum,bean.activity.collectNum)
                            entryNumTv.text=slogan
                        }else if (bean.activity.timeStatus == 4){
                            //投票期
                            val nameSourceNumStr = String.format("共获得%d票", bean.ticketSum)
                            groupEntryNumberTv.text=nameSourceNumStr

                            // With no tickets left, more than 86400 seconds (one day) shows a
                            // fixed month/day/hour/minute text, and anything shorter starts the
                            // ticking countdown; for example, 3600 shows "59 分钟 59 秒后" after the
                            // first tick.
                            if (bean.myTicketNum<=0){
                                // Reassigning second while a timer is already running makes that
                                // timer continue from the new value, because startTimer won't
                                // start a second one.
                                second=bean.seconds
                                if (bean.seconds>86400){
                                    entryNumTv.text= String.format("获得新一轮票数时间：%s后",DateUtil.convertSecondsToMonthDayHourMinute(second))
                                }else{
                                    startTimer(entryNumTv)
                                }
                            }else{
                                entryNumTv.text=String.format("还有%d票，去投给你喜欢的作品吧", bean.myTicketNum)
                            }
                        }else if (bean.activity.timeStatus == 5){
                            //结束期
                            val nameSourceNumStr = String.format("共获得%d票", bean.ticketSum)
                            groupEntryNumberTv.text=nameSourceNumStr

                            val endTip = String.format("活动已结束,\n活动期：%s-%s",
                                DateUtil.getDate6(bean.activity.collectStartTime),
                                DateUtil.getDate6(bean.activity.voteEndTime))
                                    entryNumTv.text= endTip

                        }
                    }
                }

                // These fields are refreshed by every page, not only page 1.
                topId = bean.activity.topicId
                topicTitle = bean.activity.topicTitle
                isEndActivity = bean.activity.timeStatus == 5

                // Marks each work in this response as votable only in state 4; this runs after the
                // list has already been given to the adapter.
                for (i in bean.list.indices){
                    bean.list[i].isVote = bean.activity.timeStatus == 4
                }

            }
        })

        isLandViewModel?.newJoinIslandObservable?.observe(this, object : Observer<String> {
            override fun onChanged(joinIslandStatus: String) {
                // Only "true" and "403" are acted on: "true" broadcasts the join and opens the
                // island detail on tab 0, "403" shows a pending-approval toast, and anything else
                // is ignored.
                if (!TextUtils.isEmpty(joinIslandStatus)){
                    if ("true" == joinIslandStatus){
                        //send join island true
                        val jumpTo = ".join.island"
                        BroadcastManager.newBuilder(mContext, jumpTo).
                        withString("ISLAND_ID", gid.toString()).sendBroadCast()

                        ARouter.getInstance().build("/app/IslandDetailActivity")
                            .withString("GID",gid.toString()).withInt("TAB_INDEX",0).
                            navigation(mContext)
                    }else if ("403" == joinIslandStatus){
                        AppToast.showCustomText1(mContext,"已申请，等待群主审核")
                    }
                }
            }

        })

        joinGroupTv.setOnClickListener { // 加入社群
            MobAgentUtils.addAgent(mContext, "xqd_group_active_jionin", Pair(
                "gid",gid.toString()))
            // The result comes back through newJoinIslandObservable above.
            isLandViewModel?.joinIsland(mContext,gid.toString(),true)
        }
        requestTv.setOnClickListener { //参赛规则
            MobAgentUtils.addAgent(mContext, "xqd_group_active_rule", Pair(
                "gid",gid.toString()))
            // The rules page address is built from the H5 base URL plus a fixed path.
            ActivityConTroller.toPage(mContext, NetContants.getH5URL()+"/common/rank/group_activity_rule")
        }
        groupInfoCl.setOnClickListener { // 进入群
            // Passes the current membership flag so the target can choose between entering and
            // checking.
            ActivityConTroller.toGroupAndCheckJoin(mContext, gid.toString(), isJoinGroup)
        }
        (collectWorksRv.adapter as EntryGroupDynamicAdapter).setVoteClickListener { bean ->
            if (bean!=null){
                // Remembers the tapped work so the vote result can update that row; a null item is
                // ignored.
                voteDiscoveryBean=bean
                viewModel?.entryGroupVote(mContext,bean.id)
            }
        }

        viewModel?.entryGroupDynamicVoteObservation?.observe(this,
            object : Observer<EntryGroupDynamicVoteBean>{
                override fun onChanged(bean: EntryGroupDynamicVoteBean) {

                    if (bean!=null){
                        // Only a successful vote changes anything; a failed one gives no feedback
                        // here.
                        if (bean.isSuccess()){
                            AppToast.showCustomText1(mContext,"投票成功")
                            if (voteDiscoveryBean != null){
                                // Adds one to the item's score locally and redraws only its row
                                // instead of reloading the list.
                                voteDiscoveryBean!!.score = voteDiscoveryBean!!.score+1
                                val index = (collectWorksRv.adapter as EntryGroupDynamicAdapter).dataList.indexOf(voteDiscoveryBean)
                                (collectWorksRv.adapter as EntryGroupDynamicAdapter).notifyItemChanged(index)

                                // For example, a header showing 10 votes reads "共获得11票" after a
                                // successful vote.
                                if (localVoteNum>-1){
                                    localVoteNum+=1
                                    val nameSourceNumStr = String.format("共获得%d票", localVoteNum)
                                    groupEntryNumberTv.text=nameSourceNumStr
                                }

                                // When the last ticket is used (1 → 0), the countdown is started
                                // from the seconds in the vote response, with the same one-day
                                // split as the cover response.
                                if (localMyVoteNum > 0){
                                    localMyVoteNum-=1

                                    if (localMyVoteNum==0){
                                        second=bean.seconds
                                        if (bean.seconds>86400){
                                            val endTip = String.format("获得新一轮票数时间：%s后",DateUtil.convertSecondsToMonthDayHourMinute(second))
                                            entryNumTv.text=endTip
                                        }else{
                                            startTimer(entryNumTv)
                                        }
                                    }else{
                                        val endTip = String.format("还有%d票，去投给你喜欢的作品吧", localMyVoteNum)
                                        entryNumTv.text=endTip
                                    }
                                }
                            }

                        }
                    }
                }
            }
        )

        // Opens the publish screen with this group and topic preset; the group name is read from
        // the header text, so it is empty until page 1 has loaded.
        participationTv.setOnClickListener {
            if (!isEndActivity){

                MobAgentUtils.addAgent(mContext, "xqd_group_active_entrant", Pair(
                    "gid",gid.toString()))

                var islandBean = IslandBean()
                var topicEntity = TopicEntity()
                islandBean.gid=gid.toString()
                islandBean.name=groupTitleTv.text.toString()
                topicEntity.id = topId.toString()
                topicEntity.title = topicTitle
                topicEntity.unType = 1
                ARouter.getInstance().build("/app/DiscoveryPublishActivity")
                    .withSerializable("ISLAND",islandBean).withSerializable("TOPIC",topicEntity)
                    .navigation(mContext)
            }
        }

        srl.setOnRefreshListener {
            // Refresh restarts at page 1; load-more pre-increments, so from page 1 it requests
            // page 2 and stores 2 before the response arrives.
            page = 1
            loadActivityData(page)
        }
        srl.setOnLoadMoreListener {
            loadActivityData(++page)
        }
    }

    /**
     * Sends gid, page and activityId to the view model; the result arrives in the
     * entryGroupCoverObservation observer.
     */
    private fun loadActivityData(pageParam:Int){
        val params: MutableMap<String, Any> = HashMap()
        params["gid"] = gid
        params["page"] = pageParam
        params["activityId"] = activityId
        viewModel?.fetchEntryGroupCoverData(mContext,params)
    }

    override fun layout(): Any = R.layout.layout_entry_group_cover

    /**
     * Left empty; loading is started in onResume and by the refresh layout.
     */
    override fun loadData() {

    }

    /**
     * Logs leaving the page with the same state labels used when page 1 loaded.
     */
    override fun onPause() {
        super.onPause()
        when(activityState){
            2->{
                MobAgentUtils.addAgent(mContext,
                    "xqd_leftpage_group_active", Pair("gid",
                        gid.toString())
                    ,Pair("state","征集期")
                )
            }
            4->{
                MobAgentUtils.addAgent(mContext,
                    "xqd_leftpage_group_active", Pair("gid",
                        gid.toString())
                    ,Pair("state","投票期")
                )
            }
            5->{
                MobAgentUtils.addAgent(mContext,
                    "xqd_leftpage_group_active", Pair("gid",
                        gid.toString())
                    ,Pair("state","结束期")
                )
            }
        }
    }

    /**
     * Each return to the foreground reloads page 1, which rebuilds the header and reseeds the
     * local vote counters from the server.
     */
    override fun onResume() {
        super.onResume()
        page=1
        loadActivityData(page)
    }

    /**
     * Disposes the countdown so its ticks stop after the activity is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        endTimer()
    }

    /**
     * Seconds until the next ticket round; set from the server just before startTimer, and
     * decremented once per tick.
     */
    var second: Long =0  //获得新一轮票数时间
    //启动计时
    var disposableObserver: DisposableObserver<*>? =null
    /**
     * Does nothing if a timer already exists. The interval runs on the io scheduler and delivers
     * ticks on the main thread, so the TextView is updated there.
     */
    fun startTimer(timerTv:TextView){
        if (disposableObserver==null){
            val observer: DisposableObserver<Long> = object : DisposableObserver<Long>() {
                override fun onNext(aLong: Long) {
                    second -= 1
                    // At zero the timer is disposed first, then page 1 is reloaded so the server
                    // can report the new ticket count.
                    if (second == 0L) {
                        endTimer()
                        page=1
                        loadActivityData(page)
                    }else{
                        val nameSourceNumStr = String.format("获得新一轮票数时间：%s", formatSecondsTo00(second))
                        timerTv.text=nameSourceNumStr
                    }
                }
                override fun onError(e: Throwable) {}
                override fun onComplete() {}
            }
            disposableObserver = observer
            Observable.interval(1, TimeUnit.SECONDS).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(observer)
        }
    }

    /**
     * Safe to call repeatedly: it disposes and clears the observer only if one is present.
     */
    fun endTimer() {
        if (disposableObserver!=null) {
            disposableObserver!!.dispose()
            disposableObserver = null
        }
    }

    /**
     * Always shows seconds, plus every larger unit from the largest non-zero one down; for
     * example, 90061 gives 1 day (86400), 1 hour (3600), 1 minute and 1 second, "1 天 1 小时 1 分钟 1
     * 秒后", and 61 gives "1 分钟 1 秒后".
     */
    fun formatSecondsTo00(timeSeconds: Long): String {
        val temp: String
        var hours = 0L
        var minutes = 0L
        var seconds = 0L
        val days = timeSeconds / 86400
        hours = timeSeconds % 86400 / 3600
        minutes = timeSeconds % 3600 / 60
        seconds = timeSeconds % 60
        if (days > 0) {
            temp = "$days 天 $hours 小时 $minutes 分钟 $seconds 秒后"
        } else if (hours > 0) {
            temp = "$hours 小时 $minutes 分钟 $seconds 秒后"
        } else if (minutes > 0) {
            temp = "$minutes 分钟 $seconds 秒后"
        } else {
            temp = "$seconds 秒后"
        }
        return temp
    }
}
