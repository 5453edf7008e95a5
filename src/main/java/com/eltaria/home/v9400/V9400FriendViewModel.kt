/*
 * Drives a dating-friend list screen. It requests recommended users from V9400FriendRepository,
 * turns them into an ordered list of card items, and publishes the list, loading, error and
 * gift-dialog state through LiveData. For non-SVIP users, the first ten users become free cards.
 * These are followed by an optional auth guide card, a VIP guide card, the remaining users flagged
 * as paid, and a closing banner and footer. Card clicks, exposures and gift sends are forwarded to
 * several tracking utilities, with exposures deduplicated per uid. Filter fields come either from
 * a condition JSON via parseCondition or from saveFilterPreference, which also sends them to the
 * repository.
 */
package com.eltaria.home.v9400

import android.app.Application
import android.util.Pair
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.eltaria.base.common.MobAgentUtils
import com.eltaria.base.common.RecAgentUtils
import com.eltaria.base.common.V2RecAgentUtils
import com.eltaria.base.common.sp.SpManager
import com.eltaria.base.common.sp.UserConfig
import com.eltaria.bean.Gift
import com.eltaria.broadcast.BroadcastManager
import com.eltaria.home.bean.DatingFriendItem
import com.eltaria.home.bean.DatingFriendUser
import org.json.JSONObject

/**
 * 交友列表 ViewModel
 */
class V9400FriendViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * The defaults describe a hidden dialog with no user or gift; dismissGiftDialog falls back to
     * this when no state was ever set.
     */
    data class GiftDialogState(
        val show: Boolean = false,
        val user: DatingFriendUser? = null,
        val gift: Gift? = null
    )

    /**
     * showCard is true exactly when at least one of the other two flags is true.
     */
    data class AuthGuideState(
        val showCard: Boolean,
        val showRealAvatar: Boolean,
        val showAvatarAuth: Boolean
    )

    companion object {
        private const val FREE_VIEW_COUNT_NON_VIP = 10
        private const val KEY_GIFT_NEVER_REMIND = "dating_gift_912_never_remind"
    }

    private val repository = V9400FriendRepository(application)

    private val _datingItems = MutableLiveData<List<DatingFriendItem>>()
    val datingItems: LiveData<List<DatingFriendItem>> = _datingItems

    private val _isLoading = MutableLiveData<Boolean>()
    val isLoading: LiveData<Boolean> = _isLoading

    private val _errorMsg = MutableLiveData<String>()
    val errorMsg: LiveData<String> = _errorMsg

    private val _giftDialogState = MutableLiveData<GiftDialogState>()
    val giftDialogState: LiveData<GiftDialogState> = _giftDialogState

    /**
     * Replaced on every successful fetch and read by showGiftDialog, so it stays null until the
     * first response arrives.
     */
    var recommendGift: Gift? = null
        private set

    var filterGender: Int = 0
        private set
    var sameRegion: Int = 0
        private set
    var genderIntention: Int = 0
        private set
    var friendIntention: Int = 0
        private set
    var isFilterSet: Boolean = false
        private set
    var filterInterest: Int = 0
        private set

    /** 年龄区间筛选条件 */
    var filterYear: String = ""
        private set

    fun loadData() {
        fetchRecommendUsers()
    }

    /**
     * 请求推荐用户列表
     */
    private fun fetchRecommendUsers() {
        // Both callbacks reset the flag, so it returns to false whether the request succeeds or
        // fails.
        _isLoading.value = true
        repository.getRecommendFriends(
            1,
            1,
            { response ->
                _isLoading.value = false
                recommendGift = response.gift
                _datingItems.value = buildListItems(response.users, response.avatarReal)
            },
            { error ->
                _isLoading.value = false
                // A null error message is replaced by the default text, so observers always
                // receive a non-null string.
                _errorMsg.value = error ?: "加载失败"
            }
        )
    }

    /**
     * 构建列表 item
     */
    private fun buildListItems(data: List<DatingFriendUser>, avatarReal: Boolean): List<DatingFriendItem> {
        val items = mutableListOf<DatingFriendItem>()
        // For SVIP users this is Int.MAX_VALUE, so take keeps every user and drop leaves none,
        // which means no paid cards are produced.
        val freeLimit = getDailyFreeLimit()

        var freeIndex = 0
        for (user in data.take(freeLimit)) {
            items.add(DatingFriendItem.UserCard(user, freeIndex++))
        }

        // 认证引导卡 — 按判定规则动态显示
        val authState = DatingAuthChecker.checkAuthGuide(avatarReal)
        if (authState.showCard) {
            items.add(DatingFriendItem.AuthGuideCard(
                authState.showRealAvatar,
                authState.showAvatarAuth
            ))
        }

        // VIP 引导卡（展示配额以外的用户卡片）
        if (!UserConfig.getInstance().isSVip) {
            // Added for every non-SVIP user, even when ten or fewer users arrive and no paid cards
            // follow it.
            items.add(DatingFriendItem.VipGuideCard)
        }
        var paidIndex = 0
        // Indexes continue after the free block. With 15 users and a limit of 10, free cards get 0
        // to 9 and the five paid cards get 10 to 14, each flagged true.
        for (user in data.drop(freeLimit)) {
            items.add(DatingFriendItem.UserCard(user, freeLimit + paidIndex++, true))
        }

        // The banner and the footer are always the last two items, whatever the user count.
        items.add(DatingFriendItem.MatchChatBanner)
        items.add(DatingFriendItem.ListFooter)

        return items
    }

    /**
     * 发送礼物弹窗状态
     */
    fun showGiftDialog(user: DatingFriendUser) {
        // Passes the current recommendGift, which may be null if no fetch has succeeded yet.
        _giftDialogState.value = GiftDialogState(
            show = true,
            user = user,
            gift = recommendGift
        )
    }

    fun dismissGiftDialog() {
        // Only the show flag is cleared, so the last user and gift remain in the state.
        _giftDialogState.value = _giftDialogState.value?.copy(
            show = false
        ) ?: GiftDialogState()
    }

    fun isGiftNeverRemind(): Boolean {
        // Stored in the user-scoped SpManager instance and read with a default of false.
        return SpManager.getUserInstance().getBoolean(KEY_GIFT_NEVER_REMIND, false)
    }

    fun setGiftNeverRemind(neverRemind: Boolean) {
        SpManager.getUserInstance().putBoolean(KEY_GIFT_NEVER_REMIND, neverRemind)
    }

    // 已上报曝光的用户 UID，避免滑动时重复上报
    private val exposureUidSet = HashSet<String>()

    // V2 已上报曝光的用户 UID
    private val v2ExposedUidSet = HashSet<String>()

    /**
     * 用户卡片被发送礼物时上报 V2 聊天+打赏双事件
     */
    fun onGiftSendSuccessTrack(user: DatingFriendUser, giftId: String) {
        // A uid or giftId that is not a valid integer is sent as 0; the gift count is fixed at 1.
        val requestId = user.requestId
        // 礼物打赏事件
        V2RecAgentUtils.trackSendGift(
            requestId,
            user.uid.toIntOrNull() ?: 0,
            giftId.toIntOrNull() ?: 0,
            1,
            "home"
        )
        // 聊天事件
        V2RecAgentUtils.trackChat(
            requestId,
            user.uid.toIntOrNull() ?: 0,
            "home"
        )
    }

    /**
     * 用户卡片被点击时上报 V2 点击事件
     */
    fun onUserCardClickTrack(user: DatingFriendUser) {
        V2RecAgentUtils.trackClick(
            user.requestId,
            listOf(user.uid.toIntOrNull() ?: 0),
            "user",
            "home"
        )
        // The datagrand behaviour is pushed only when an id exists; clicks use code 3, while
        // exposures below use code 1.
        if (user.datagrandId.isNotEmpty()) {
            RecAgentUtils.pushFriendDatagrandBhv(3, user.datagrandId, "")
        }
    }

    /**
     * 用户卡片曝光时上报
     */
    fun onUserCardExposed(user: DatingFriendUser, position: Int) {
        // Both uid sets live as long as the ViewModel and refresh never clears them, so a user
        // shown again after a refresh is not reported a second time.
        if (exposureUidSet.contains(user.uid)) return
        exposureUidSet.add(user.uid)

        // MobAgent 埋点
        val application = getApplication<Application>()
        MobAgentUtils.addAgent(
            application, 3, "xqd_home_usercard_exposure",
            Pair.create("uid", user.uid),
            Pair.create("pagename", "交友列表")
        )

        // 广播曝光事件
        BroadcastManager.newBuilder(application, ".friend.expose.user")
            .withString("uid", user.uid)
            .sendBroadCast()

        // 友元 DistrBhv 埋点
        if (user.datagrandId.isNotEmpty()) {
            RecAgentUtils.pushFriendDatagrandBhv(1, user.datagrandId, "")
        }

        // V2 埋点上报（每个用户仅一次）
        if (!v2ExposedUidSet.contains(user.uid)) {
            v2ExposedUidSet.add(user.uid)
            // position is the caller's list position, reported as a single-element list alongside
            // the uid.
            V2RecAgentUtils.trackExpose(
                user.requestId,
                listOf(user.uid.toIntOrNull() ?: 0),
                "user",
                "home",
                listOf(position)
            )
        }

        // 推荐曝光
        repository.unrecommend(user.uid, 1)
    }

    fun refresh() {
        fetchRecommendUsers()
    }

    /**
     * 获取每日免费展示配额
     */
    fun getDailyFreeLimit(): Int {
        // Used both to split the list into free and paid cards and as the public quota value.
        return if (UserConfig.getInstance().isSVip) Int.MAX_VALUE else FREE_VIEW_COUNT_NON_VIP
    }

    /**
     * 认证引导判定
     *
     * | 有真实头像 | 有形象 | 显示卡片 |
     * | 是         | 是     | 否       |
     * | 否         | 是     | 是       |
     * | 是         | 否     | 是       |
     * | 否         | 否     | 是       |
     */
    object DatingAuthChecker {

        /**
         * The avatar counts as certified only when avatarQuality equals 2. For example, with
         * hasRealAvatar true and avatarQuality 1, the card shows with only the avatar-auth prompt.
         */
        fun checkAuthGuide(hasRealAvatar: Boolean): AuthGuideState {
            val user = UserConfig.getInstance()
            val isAvatarCert = user.avatarQuality == 2

            val showCard = !hasRealAvatar || !isAvatarCert
            return AuthGuideState(
                showCard = showCard,
                showRealAvatar = !hasRealAvatar,
                showAvatarAuth = !isAvatarCert
            )
        }
    }

    /**
     * 解析征友筛选条件 JSON
     */
    fun parseCondition(jsonStr: String?) {
        // A null or blank input returns early and leaves all previous filter values unchanged.
        if (jsonStr.isNullOrBlank()) return
        try {
            val json = JSONObject(jsonStr)
            filterGender = json.optInt("gender", 0)
            filterYear = json.optString("age_region", "")
            filterInterest = json.optInt("interest", 0)
            val commonProvince = json.optInt("common_province", 0)
            // A positive common_province forces 2; otherwise the common_city value is used, for
            // example 0 or 1.
            sameRegion = if (commonProvince > 0) 2 else json.optInt("common_city", 0)
            genderIntention = json.optInt("gender_intention", 0)
            friendIntention = json.optInt("friend_intention", 0)
            // Any positive is_set value marks the filter as set.
            isFilterSet = json.optInt("is_set", 0) > 0
        } catch (e: Exception) {
            // Malformed JSON throws in the JSONObject constructor before any field is assigned, so
            // the filters keep their old values.
            e.printStackTrace()
        }
    }

    /**
     * 保存征友偏好设置（筛选条件）
     */
    fun saveFilterPreference(
        gender: Int,
        interest: Int,
        year: String,
        region: Int,
        genderIntention: Int,
        friendIntention: Int
    ) {
        // 更新本地状态
        this.filterGender = gender
        this.filterInterest = interest
        this.filterYear = year
        this.sameRegion = region
        this.genderIntention = genderIntention
        this.friendIntention = friendIntention
        // The filter is marked as set locally right away; saveCondition here has no callback, so
        // the result of the server save is not observed.
        this.isFilterSet = true

        // API 保存到服务端
        repository.saveCondition(
            gender, interest, year,
            region, genderIntention, friendIntention
        )
    }

    override fun onCleared() {
        super.onCleared()
    }
}
