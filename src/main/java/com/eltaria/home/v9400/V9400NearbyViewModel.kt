/*
 * Backs a nearby-users list: pages of users come back through two observables on MainViewModel,
 * one for same-city and one for roaming, and both feed a single MediatorLiveData. loadData,
 * refresh, loadMore and enterRoamingAndLoad reset the page counter and busy flags, then fetchUsers
 * sends the request. The isRoaming flag decides which source's results are accepted. A greet
 * records its position and uid before it is sent, and the response is matched back by uid to mark
 * the user and open a chat. Exposure, click and dwell tracking are deduplicated per uid for as
 * long as the ViewModel lives.
 */
package com.eltaria.home.v9400

import android.app.Application
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.util.Pair

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.eltaria.ActivityConTroller
import com.eltaria.base.common.MobAgentUtils
import com.eltaria.base.common.RecAgentUtils
import com.eltaria.base.common.V2RecAgentUtils
import com.eltaria.base.common.sp.UserConfig
import com.eltaria.bean.PredestinedMember
import com.eltaria.broadcast.BroadcastManager
import com.eltaria.home.bean.FriendsResult
import com.eltaria.home.bean.GreetBean
import com.eltaria.home.datasource.IMainApi
import com.eltaria.home.datasource.MainViewModel
import com.eltaria.net.RetrofitManager
import com.eltaria.util.ABTestUtils
import com.eltaria.util.UserVisitorUtil

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.util.HashMap
import java.util.HashSet

import org.json.JSONObject

/**
 * V9400 附近 Tab ViewModel
 */
@Suppress("UNCHECKED_CAST")
class V9400NearbyViewModel(private val application: Application) : AndroidViewModel(application) {

    /**
     * Only sends the network requests; list and greet results come back through its observables,
     * which this class subscribes to in init.
     */
    private val mainViewModel = MainViewModel(application)

    /**
     * Every update posts a new list instance, so observers see a change even when only one user's
     * flag was altered.
     */
    private val _users = MediatorLiveData<List<PredestinedMember>>()
    val users: LiveData<List<PredestinedMember>> get() = _users

    private val _isRefreshing = MutableLiveData(false)
    val isRefreshing: LiveData<Boolean> get() = _isRefreshing

    private val _isLoadingMore = MutableLiveData(false)
    val isLoadingMore: LiveData<Boolean> get() = _isLoadingMore

    // 是否还有更多数据
    private val _hasMore = MutableLiveData(true)
    val hasMore: LiveData<Boolean> get() = _hasMore

    // 列表是否滑到顶部
    private val _isAtTop = MutableLiveData(true)
    val isAtTop: LiveData<Boolean> get() = _isAtTop

    // 是否处于漫游模式
    private val _isRoaming = MutableLiveData(false)
    val isRoaming: LiveData<Boolean> get() = _isRoaming

    // 漫游地名称
    private val _roamCityName = MutableLiveData("")
    val roamCityName: LiveData<String> get() = _roamCityName

    // 当前城市名称
    private val _currentCityName = MutableLiveData("")
    val currentCityName: LiveData<String> get() = _currentCityName

    /**
     * Holds the next page to request. handleResult increments it after each non-null result, and
     * loadData, refresh and enterRoamingAndLoad reset it to pageStart.
     */
    private var currentPage = 1
    private val pageStart = 1
    var filterGender = 0
        private set
    // 筛选年份
    var filterYear: String = ""
        private set
    var filterInterest = 0
        private set
    var filterDistance = 0
        private set
    // 筛选地域：0=不限 1=同城市 2=同省区
    var sameCity = 0
        private set
    // 筛选性别意向
    var genderIntention = 0
        private set
    // 筛选交友意向
    var friendIntention = 0
        private set
    /**
     * Set only by parseCondition; applyFilter and saveFilterOnly leave it as it was, yet it is
     * still sent with filtered first-page requests.
     */
    private var highAvatar = 0
    // 筛选条件是否被设置过
    var isFilterSet = false
        private set
    // 漫游地区码，0 表示非漫游
    private var roamAdCode = 0

    private val _errorMsg = MutableLiveData<String>()
    val errorMsg: LiveData<String> get() = _errorMsg

    // 打招呼成功事件：Pair<位置, uid>
    private val _greetSuccess = MutableLiveData<Pair<Int, String>>()
    val greetSuccess: LiveData<Pair<Int, String>> get() = _greetSuccess

    // 打招呼请求发出时的位置与 uid
    private val pendingGreetUids = HashMap<Int, String>()

    // 已曝光用户uid集合，防止重复上报
    private val exposureUidSet = HashSet<String>()
    // V2推荐系统曝光去重集合
    private val v2ExposedUidSet = HashSet<String>()
    // 已停留上报的用户uid集合
    private val dwellExposureUidSet = HashSet<String>()
    // 用户卡停留计时
    private val dwellTimeMap = HashMap<String, Long>()
    /**
     * Each dwell message uses the negated numeric uid as its what, so uid "123" posts what=-123.
     * That value is checked against the bundle here, and onUserCardInvisible cancels with
     * removeMessages(-123).
     */
    private val dwellHandler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            val visitorId = msg.data.getInt("visitorId")
            if (msg.what == -1 * visitorId) onUserCardDwellCompleted(visitorId.toString())
        }
    }

    private val _svipStatus = MutableLiveData(UserConfig.getInstance().isSVip)
    val svipStatus: LiveData<Boolean> get() = _svipStatus

    init {
        _users.value = emptyList()

        // Same-city results are dropped while roaming and roam results are dropped otherwise, so a
        // late response from the mode just left cannot overwrite the list.
        _users.addSource(mainViewModel.getSameCityObservable()) { result ->
            if (_isRoaming.value == true) return@addSource
            handleResult(result)
        }
        _users.addSource(mainViewModel.getRoamObservable()) { result ->
            if (_isRoaming.value != true) return@addSource
            handleResult(result)
        }
        // Observed without a lifecycle owner, so greet responses keep arriving for the whole life
        // of the ViewModel.
        mainViewModel.getGreetObservable().observeForever { greetBean ->
            handleGreetResult(greetBean)
        }
    }

    /**
     * 处理打招呼响应：更新列表中指定用户的 isGreet 字段
     */
    private fun handleGreetResult(greetBean: GreetBean?) {
        if (greetBean == null) return
        // The response echoes the position passed to mainViewModel.greet; a negative value carries
        // no position and is ignored.
        val sentPosition = greetBean.getPosition()
        if (sentPosition < 0) return
        val currentUsers = _users.value ?: emptyList()
        // The greet response carries the position captured when it was sent. The user is looked
        // up again by the uid recorded for that position, since the list may have changed.
        val sentUid = pendingGreetUids.remove(sentPosition) ?: return
        val position = currentUsers.indexOfFirst { it.getUid() == sentUid }
        if (position < 0) return
        if (position >= currentUsers.size) return
        val newList = currentUsers.toMutableList()
        val user = newList[position]
        // This sets the flag on the shared user object; copying the list is what makes the
        // LiveData emit.
        user.setIsGreet(1)
        _users.value = newList
        // 发送打招呼成功事件
        _greetSuccess.value = Pair(position, user.getUid() ?: "")
        // 延迟跳转聊天页
        android.os.Handler(android.os.Looper.getMainLooper()).postDelayed({
            // Runs 500 ms after the greetSuccess event, which gives the UI time to show the
            // greeted state before the chat opens.
            ActivityConTroller.toChatUser(getApplication(), user.getUid(), user.getNickname(),
                if (user.getIsPopularity() == 1) "人气卡" else "")
        }, 500)
    }

    private fun handleResult(result: FriendsResult?) {
        // A null result counts as the end of data: both spinners stop and hasMore becomes false,
        // so loadMore stops requesting.
        if (result == null) {
            _isRefreshing.value = false
            _isLoadingMore.value = false
            _hasMore.value = false
            return
        }
        val list = result.getLists() ?: emptyList()
        // The first page replaces the list and later pages append. For example, 20 users on page 1
        // and then 15 on page 2 gives 35 users, with currentPage at 3.
        if (currentPage == pageStart) {
            _users.value = list
        } else {
            val old = _users.value ?: emptyList()
            _users.value = old + list
        }
        currentPage++
        _hasMore.value = list.isNotEmpty()
        // Cleared for both spinners whichever request produced the result, since only one of them
        // can be active at a time through these entry points.
        _isRefreshing.value = false
        _isLoadingMore.value = false
    }

    // ======== 筛选 ========

    fun applyFilter(context: Context, gender: Int, interest: Int, year: String, region: Int, distance: Int, genderIntention: Int, friendIntention: Int) {
        this.filterGender = gender
        this.filterInterest = interest
        this.filterYear = year
        this.sameCity = region
        this.filterDistance = distance
        this.genderIntention = genderIntention
        this.friendIntention = friendIntention
        isFilterSet = true
        // loadData returns early if a load is in flight; in that case the new filter is stored but
        // only used on the next first-page load.
        loadData(context)
    }

    // ======== 加载数据 ========

    fun loadData(context: Context) {
        // Ignored while any load is active. It also refreshes the SVIP status before the request.
        if (_isRefreshing.value == true || _isLoadingMore.value == true) return
        _svipStatus.value = UserConfig.getInstance().isSVip
        currentPage = pageStart
        _hasMore.value = true
        _isRefreshing.value = true
        fetchUsers(context)
    }

    fun refresh(context: Context) {
        // Pull-to-refresh is allowed only for SVIP users. Others get the spinner stopped and an
        // empty errorMsg posted for the UI to react to.
        if (!isSvip()) {
            _isRefreshing.value = false
            _errorMsg.value = ""
            return
        }
        // Unlike loadData, refresh does not check isRefreshing, so a refresh during a refresh
        // sends another first-page request.
        if (_isLoadingMore.value == true) {
            _isRefreshing.value = false
            return
        }
        currentPage = pageStart
        _hasMore.value = true
        _isRefreshing.value = true
        fetchUsers(context)
    }

    fun loadMore(context: Context) {
        // Blocked while loading more, once a page has come back empty, or while a refresh is
        // running.
        if (_isLoadingMore.value == true || _hasMore.value == false) return
        if (_isRefreshing.value == true) return
        _isLoadingMore.value = true
        fetchUsers(context)
    }

    private fun fetchUsers(context: Context) {
        // Roaming requests use pages of 10 for roamAdCode; normal requests use pages of 20.
        if (_isRoaming.value == true) {
            // 漫游模式
            mainViewModel.getRoamUsers(context, currentPage, 10, roamAdCode)
        } else {
            // 正常模式：首页且设置过筛选条件时带筛选参数
            if (isFilterSet && currentPage == pageStart) {
                // Filter parameters go only with the first page; later pages use the plain call.
                mainViewModel.getSameCityFriends(
                    context, currentPage, 20, 0,
                    filterGender, filterYear, filterInterest, filterDistance,
                    sameCity, genderIntention, highAvatar, friendIntention
                )
            } else {
                mainViewModel.getSameCityFriends(context, currentPage, 20, 0)
            }
        }
    }

    // ======== 漫游 ========

    /**
     * 进入漫游模式：显示漫游地数据
     * @param cityName 漫游地名称
     * @param adCode 漫游地区码
     * @param context 上下文，用于重新加载列表
     */
    fun enterRoamingAndLoad(cityName: String, adCode: Int, context: Context) {
        // isRoaming must be set before fetchUsers, or the roam result would be dropped by the gate
        // in init. This path skips loadData's busy check and forces isLoadingMore off.
        _isRoaming.value = true
        _roamCityName.value = cityName
        roamAdCode = adCode
        // 重置分页，重新加载漫游数据
        currentPage = pageStart
        _hasMore.value = true
        _isRefreshing.value = true
        _isLoadingMore.value = false
        fetchUsers(context)
    }

    /**
     * 退出漫游模式：恢复正常数据
     * @param context 上下文，用于重新加载列表
     */
    fun exitRoaming(context: Context) {
        // Both busy flags are cleared first, or loadData's busy check could skip the reload back
        // to normal data.
        _isRoaming.value = false
        _roamCityName.value = ""
        roamAdCode = 0
        _isRefreshing.value = false
        _isLoadingMore.value = false
        loadData(context)
    }

    /**
     * 设置当前城市名称
     */
    fun setCurrentCity(cityName: String) {
        _currentCityName.value = cityName
    }

    // ======== 互动 ========

    fun greet(context: Context, user: PredestinedMember, position: Int) {
        MobAgentUtils.addAgent(context, "xqd_newhome_nearbdzh_click")
        if (!TextUtils.isEmpty(user.getDatagrandId())) {
            val datagrandId = user.getDatagrandId()
            RecAgentUtils.pushFriendDatagrandBhv(12, datagrandId, "")
        }
        // Keyed by list position, so greeting at the same position again before a response
        // replaces the earlier uid.
        user.getUid()?.let { pendingGreetUids[position] = it }
        mainViewModel.greet(context, user.getUid(), user.getNickname(), position, "V9400附近", true)
    }

    // ======== 埋点 ========

    fun onUserCardExposed(user: PredestinedMember, position: Int) {
        // Each uid is reported once per ViewModel, even if its card scrolls in and out many times.
        if (exposureUidSet.contains(user.getUid())) return
        exposureUidSet.add(user.getUid())
        MobAgentUtils.addAgent(application, 3, "xqd_home_usercard_exposure",
            Pair.create("uid", user.getUid()), Pair.create("pagename", "附近"))
        // 用户卡片展示埋点
        MobAgentUtils.addAgent(application, 3, "xqd_show_newuserpage_userrecommend_card",
            Pair.create("uid", user.getUid()), Pair.create("pagename", "附近"), Pair.create("switchstate", "小图"))
        BroadcastManager.newBuilder(application, ".friend.expose.user")
            .withString("uid", user.getUid()).sendBroadCast()
        // V2曝光去重：同uid只上报一次
        if (!v2ExposedUidSet.contains(user.getUid())) {
            v2ExposedUidSet.add(user.getUid())
            // A uid that is not numeric is sent as 0.
            V2RecAgentUtils.trackExpose(user.getRequest_id(),
                listOf(user.getUid().toIntOrNull() ?: 0), "user", "home", listOf(position))
        }
        if (!TextUtils.isEmpty(user.getDatagrandId())) {
            RecAgentUtils.pushFriendDatagrandBhv(1, user.getDatagrandId(), "")
        }
        // Sends 5 while roaming and 3 otherwise.
        mainViewModel.unrecommend(application, user.getUid(), if (_isRoaming.value == true) 5 else 3)
    }

    fun onUserCardClickTrack(user: PredestinedMember) {
        MobAgentUtils.addAgent(application, "xqd_click_newuserpage_userrecommend_card",
            Pair.create("switchstate", "小图"), Pair.create("uid", user.getUid()))
        MobAgentUtils.addAgent(application, 3, "xqd_home_usercard_view",
            Pair.create("uid", user.getUid()))
        // Click tracking has no dedupe: every click is reported.
        V2RecAgentUtils.trackClick(user.getRequest_id(),
            listOf(user.getUid().toIntOrNull() ?: 0), "user", "home")
        if (!TextUtils.isEmpty(user.getDatagrandId())) {
            RecAgentUtils.pushFriendDatagrandBhv(3, user.getDatagrandId(), "")
        }
    }

    fun onUserCardVisible(user: PredestinedMember) {
        // Skipped if the dwell was already reported or a timer is already running for this uid.
        if (dwellExposureUidSet.contains(user.getUid())) return
        if (dwellTimeMap.containsKey(user.getUid())) return
        val uid = user.getUid() ?: return
        // A non-numeric uid gets no dwell tracking, because the handler message needs an int id.
        val visitorId = uid.toIntOrNull() ?: return
        dwellTimeMap[uid] = System.currentTimeMillis()
        val message = Message()
        val bundle = Bundle()
        bundle.putInt("visitorId", visitorId)
        message.what = -1 * visitorId
        message.data = bundle
        // The dwell counts as completed if the card stays visible for 5000 ms.
        dwellHandler.sendMessageDelayed(message, 5000L)
    }

    fun onUserCardInvisible(user: PredestinedMember) {
        val uid = user.getUid() ?: return
        val visitorId = uid.toIntOrNull() ?: return
        if (dwellTimeMap.containsKey(uid)) {
            // The timer is cancelled only when the card leaves before 5 s. For example, visible at
            // 0 and invisible at 3.2 s gives 3.2, so the message is removed; at 6 s it has already
            // been delivered.
            val startTime = dwellTimeMap.get(uid)!!.toLong()
            dwellTimeMap.remove(uid)
            val stayTime = (System.currentTimeMillis() - startTime) / 1000.0f
            if (stayTime < 5.0f) dwellHandler.removeMessages(-1 * visitorId)
        }
    }

    private fun onUserCardDwellCompleted(uid: String) {
        // Guards against a second delivery for the same uid.
        if (dwellExposureUidSet.contains(uid)) return
        dwellExposureUidSet.add(uid)
        dwellTimeMap.remove(uid)
        MobAgentUtils.addAgent(application, "xqd_show_homepage_user_datacard_fourseconds")
        UserVisitorUtil.addUserVisitor(application, uid, 13)
    }

    fun notifyScrollAtTop(isAtTop: Boolean) {
        _isAtTop.value = isAtTop
    }

    // ======== 工具 ========

    override fun onCleared() {
        super.onCleared()
        // Drops pending dwell messages so none fire after the ViewModel is cleared.
        dwellHandler.removeCallbacksAndMessages(null)
        _users.removeSource(mainViewModel.getSameCityObservable())
        _users.removeSource(mainViewModel.getRoamObservable())
    }

    fun parseCondition(conditionJson: String?) {
        // A null or blank string leaves all filter fields unchanged.
        if (conditionJson.isNullOrBlank()) return
        try {
            // Malformed JSON throws here, before any field is assigned, so the filters stay as
            // they were.
            val json = JSONObject(conditionJson)
            filterGender = json.optInt("gender", 0)
            filterYear = json.optString("age_region", "")
            filterInterest = json.optInt("interest", 0)
            filterDistance = json.optInt("distance", 0)
            // 地域：common_province > 0 → 同省区(2)；否则取 common_city
            sameCity = if (json.optInt("common_province", 0) > 0) 2 else json.optInt("common_city", 0)
            genderIntention = json.optInt("gender_intention", 0)
            friendIntention = json.optInt("friend_intention", 0)
            highAvatar = json.optInt("high_avatar", 0)
            // is_set > 0 表示设置过筛选条件
            isFilterSet = json.optInt("is_set", 0) > 0
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Stores the filter locally and saves it to the server without reloading the list.
     */
    fun saveFilterOnly(context: Context, gender: Int, interest: Int, year: String, region: Int, distance: Int, genderIntention: Int, friendIntention: Int) {
        this.filterGender = gender
        this.filterInterest = interest
        this.filterYear = year
        this.sameCity = region
        this.filterDistance = distance
        this.genderIntention = genderIntention
        this.friendIntention = friendIntention
        isFilterSet = true
        var common_province = 0
        var common_city = 0
        // The reverse of parseCondition's mapping: region 1 becomes common_city=1, region 2
        // becomes common_province=1, and any other value sends both as 0.
        when (region) {
            1 -> common_city = 1
            2 -> common_province = 1
            else -> {}
        }
        val params = HashMap<String, Any>()
        params["gender"] = gender
        params["age_region"] = year
        params["interest"] = interest
        params["distance"] = distance
        params["common_city"] = common_city
        params["common_province"] = common_province
        params["gender_intention"] = genderIntention
        // friend_intention is sent only when the friend A/B test is open.
        if (ABTestUtils.isOpenFriendTest()) params["friend_intention"] = friendIntention
        // The save runs on the io scheduler; its result and any error are both ignored.
        RetrofitManager.getRetrofit()
            .create(IMainApi::class.java)
            .saveCondition(params)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ }, { })
    }

    fun isSvip(): Boolean = UserConfig.getInstance().isSVip
    fun isVip(): Boolean = UserConfig.getInstance().isVip

    fun onVipPaySuccess(context: Context) {
        // The SVIP status is updated before loadData so the UI sees it before the first page
        // reloads.
        _svipStatus.value = UserConfig.getInstance().isSVip
        loadData(context)
    }

    class Factory(private val application: Application) : ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // modelClass is ignored; the factory always builds this ViewModel and casts it to T.
            return V9400NearbyViewModel(application) as T
        }
    }
}
