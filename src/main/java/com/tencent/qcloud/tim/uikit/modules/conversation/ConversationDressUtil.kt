package com.tencent.qcloud.tim.uikit.modules.conversation

import android.content.Context
import android.util.Log

import com.tencent.bean.GroupMemberRoleBean
import com.tencent.qcloud.tim.uikit.modules.conversation.base.ConversationBonusGiftBean
import com.tencent.qcloud.tim.uikit.modules.conversation.base.ConversationBoxBean
import com.tencent.qcloud.tim.uikit.modules.conversation.base.ConversationHelloBean
import com.tencent.qcloud.tim.uikit.modules.conversation.base.ConversationUserDressBean
import com.eltaria.IC2CFloatCallback
import com.eltaria.IHelloCallback
import com.eltaria.base.bean.SocketLiveUser
import com.eltaria.base.common.IBaseApi
import com.eltaria.base.common.sp.SpManager
import com.eltaria.bean.MatchInfoBean
import com.eltaria.bean.SocketTwainUpBean
import com.eltaria.net.RetrofitManager
import com.eltaria.net.consumer.JsonConsumer
import com.eltaria.net.consumer.ThrowableConsumer
import com.eltaria.util.ToolsUtils

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * 会话列表角标数据暂存工具类
 * 缓存会话列表页面所有需要展示打扮及数据的数据
 *
 */
object ConversationDressUtil {

    //会话列表角标数据
    private val dressMap = HashMap<String, ConversationUserDressBean>()
    //群身份信息
    private val groupRoleMap = HashMap<String, List<GroupMemberRoleBean>>()
    //key：群id ;value 有新动态的uid集合
    private val newDyanmicMap = HashMap<String, HashSet<Int>>()
    //私聊红包数据
    private val bonusGiftMap = HashMap<String, ConversationBonusGiftBean>()
    //社群内大使身份缓存字段
    private val ambassadorMemberUids = ArrayList<String>()
    var oldClearStatus = 0
    var oldClearUrl = ""
    //会话数据最近一次请求的时间，用于限制请求频率
    private val groupRequestLimitMap = HashMap<String, Long>()

    //特殊社群id，以逗号分隔
    private var specialGroupInfo: String = ""

    /**
     * Uids added by saveHelloUids, checked by hasHelloUid and dropped by removeHellUid.
     */
    private val helloUids = HashSet<String>()

    //key：群id；value：排行榜前三的uid集合
    private val groupRankTop3Map = HashMap<String, HashSet<Int>>()

    //悬浮窗会话变化回调
    private var c2cFloatCallback: IC2CFloatCallback? = null

    var closeAuthGroupStatus = 0

    var youngModelStatus = 0

    var giftBoxStatus = 0

    //支持悬浮窗的会话列表
    private val c2cFloatUids = HashSet<String>()

    private var helloStateCallback: IHelloCallback? = null

    var groupGameStatus = 0

    /**
     * The private flags from here on are reached only through the get/set pairs further down, and
     * they reset to their defaults when the process restarts.
     */
    private var swipeGuide = 0
    private var showFeedVipGuide = 0

    private var conversationAdMarker = 0

    var userCardRecommendStatus = 0

    var sponsorStatus = 0

    var groupPropStatus = 0

    var praiseGroupMemberStatus = 0
    var chickenStatus = 0

    var shieldSystemCount = 0
    var pokerStatus = 0
    var luckGiftStatus = 0
    private var sincereWordsStatus = 0

    var workPkStatus = 0

    /**
     * Keyed by uid. saveTwainUpBean replaces any earlier bean for the same uid.
     */
    private var twainUpMap = HashMap<String, SocketTwainUpBean>()

    var autoFlowerTipsStatus = 0
    var giftDownLoadStatus = 0

    var decorationStatus = 0

    var absorbedStatus = 0

    /**
     * Keyed by SocketLiveUser.uid and filled by saveLiveUserList.
     */
    private var liveUserMap = HashMap<String, SocketLiveUser>()

    var drawLotsUrl: String = ""

    var showOldUserUpgradeSvipDialog: Boolean = false

    private var heroic = 0
    private var ktvGuide = 0
    private var giftScenesAB = 0
    private var ktvMicGuide = 0
    private var notSign = 0
    private var nowSign = 0
    private var homeAB = 0
    private var isOpenShareGiftWall = 0
    private var liveTabGuide = 0
    private var popularity = 0

    var bonusWarnPop = 0

    /**
     * Starts at 1, while every other flag in this object starts at 0.
     */
    var oneHello = 1
    var drawLotsStatus = 0
    private var giftMarketTab = 0
    var ktvStatus = 0
    var homeTabStatus = 0
    private var homeMeetAge = 0
    private var guardLevel = 0
    var worksPoetry = 0
    var braveWordsStatus = 0
    var pangolinStartPageStatus = 0
    var sudGameStatus = 0
    var scratchCardStatus = 0
    /**
     * Stays null until saveConversationBox is called.
     */
    private var conversationBoxBean: ConversationBoxBean? = null
    var bonusIllustrate = 0
    var unExposeAtTextNum = 0
    var unExposeAtGiftNum = 0
    var unExposeAtBonusNum = 0

    var jumpGroupPageStatus = 0


    /**
     * Keyed by uid string. addMatchUid takes the key from its caller, while saveMatchUids builds
     * it from bean.uid.toString(), so both must produce the same text for lookups to agree.
     */
    private val matchUids: HashMap<String, MatchInfoBean> = HashMap()
    fun addMatchUid(uid: String, matchInfoBean: MatchInfoBean) {
        matchUids[uid] = matchInfoBean
    }
    /**
     * Builds IBaseApi from RetrofitManager and runs fetchHelloLogs on the io scheduler. The result
     * is delivered on the Android main thread to a FetchHelloUidsConsumer that wraps context and
     * jsonConsumer, and any error goes to throwableConsumer.
     */
    fun fetchHelloUids(
        context: Context,
        jsonConsumer: JsonConsumer<ConversationHelloBean>,
        throwableConsumer: ThrowableConsumer
    ) {
        RetrofitManager.getRetrofit()
            .create(IBaseApi::class.java)
            .fetchHelloLogs()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(FetchHelloUidsConsumer(context,jsonConsumer), throwableConsumer)
    }

    fun saveTwainUpBean(uid: String, bean: SocketTwainUpBean) {
        twainUpMap.put(uid, bean)
    }

    /**
     * A null or empty gid or list leaves the earlier entry untouched. Otherwise the whole set for
     * gid is replaced, and duplicate uids collapse into one entry.
     */
    fun saveGroupRankTop3Map(gid: String?, uidList: List<Int>?) {
        if (gid.isNullOrEmpty() || uidList.isNullOrEmpty()) {
            return
        }
        groupRankTop3Map[gid] = uidList.toHashSet()
    }

    /**
     * uid must be all ASCII digits before it is turned into an Int and looked up. For example,
     * with a stored set {1024, 7}, "1024" returns true, while "12a" and "" return false.
     */
    fun hasShowGroupRankTop3(gid: String?, uid: String?): Boolean {
        if (gid.isNullOrEmpty()) {
            return false
        }
        if (uid.isNullOrEmpty() || !uid.matches("^[0-9]+$".toRegex())) {
            return false
        }
        if (groupRankTop3Map.containsKey(gid) && ToolsUtils.isNumeric(uid)) {
            return (groupRankTop3Map[gid]?.contains(uid.toInt())) == true
        }
        return false
    }

    /**
     * Checks contains before adding, so a single call never adds a duplicate. The check scans the
     * whole list.
     */
    fun saveAmbassadorMemberUid(uid: String) {
        if (!ambassadorMemberUids.contains(uid)) {
            ambassadorMemberUids.add(uid)
        }
    }

    fun saveAmbassadorMemberUids(uids: List<String>) {
        for (uid in uids) {
            if (!ambassadorMemberUids.contains(uid)) {
                ambassadorMemberUids.add(uid)
            }
        }
        ambassadorMemberUids.addAll(uids)
    }

    /**
     * Exact string match found by a linear scan of the list.
     */
    fun isAmbassadorMember(uid: String): Boolean {
        return ambassadorMemberUids.contains(uid)
    }

    fun setSpecialGroupInfo(data: String) {
        specialGroupInfo = data
    }

    /**
     * Splits specialGroupInfo on commas at every call and does not trim the parts. With "11,22",
     * "22" matches. With "11, 22", the second part is " 22", so "22" does not match.
     */
    fun isSpecialGroup(groupId: String?): Boolean {
        if (groupId.isNullOrEmpty()) {
            return false
        }
        if (specialGroupInfo.isEmpty()) {
            return false
        }
        val groups = HashSet<String>()
        for (gid in specialGroupInfo.split(",")) {
            groups.add(gid)
        }

        return groups.contains(groupId)
    }

    /**
     * Returns true when gid has never been stamped, or when its last stamp is more than 60,000 ms
     * old. For example, with a stamp of 100000, a check at 160000 gives a difference of 60000,
     * which is not greater, so it returns false; at 160001 it returns true. A clock set backwards
     * gives a negative difference and returns false.
     */
    fun shouldRequestUnReadData(gid: String?): Boolean {
        if (gid.isNullOrEmpty()) {
            return false
        }
        if (groupRequestLimitMap.containsKey(gid)) {
            val currentTime = System.currentTimeMillis()
            val preTime = groupRequestLimitMap[gid]!!
            return (currentTime - preTime) > 60 * 1000
        } else {
            return true
        }
    }

    /**
     * Keys dressMap and the request stamps by bean.uid. saveGroup writes the same two maps by gid,
     * so a uid and a gid with equal text overwrite each other.
     */
    fun saveDress(data: List<ConversationUserDressBean>?) {
        if (data.isNullOrEmpty()) {
            return
        }
        for (bean in data) {
            dressMap[bean.uid] = bean
            groupRequestLimitMap[bean.uid] = System.currentTimeMillis()
        }
    }

    /**
     * Same as saveDress but keyed by bean.gid. Each stamp it stores is also logged at error level
     * under tag "wt".
     */
    fun saveGroup(data: List<ConversationUserDressBean>?) {
        if (data.isNullOrEmpty()) {
            return
        }
        for (bean in data) {
            dressMap[bean.gid] = bean
            groupRequestLimitMap[bean.gid] = System.currentTimeMillis()
            Log.e("wt",groupRequestLimitMap[bean.gid].toString())
        }
    }

    /**
     * Lets a caller set the throttle stamp directly. The value is compared with
     * System.currentTimeMillis in shouldRequestUnReadData, so it must be in epoch milliseconds.
     */
    fun saveGroupDataTimeStamp(gid: String?, timeStamp: Long) {
        if (gid.isNullOrEmpty()){
            return
        }
        groupRequestLimitMap[gid] = timeStamp
    }

    fun saveGroupRole(gid: String?, roleData: List<GroupMemberRoleBean>?) {
        if (gid.isNullOrEmpty() || roleData.isNullOrEmpty()) {
            return
        }
        groupRoleMap[gid] = roleData
    }

    /**
     * An empty list leaves the earlier set in place, so an entry cannot be cleared through this
     * method. Otherwise the uids are copied into a new HashSet for fast lookup.
     */
    fun saveNewDynamic(gid: String?, uidList: MutableList<Int>?) {
        if (gid.isNullOrEmpty() || uidList.isNullOrEmpty()) {
            return
        }
        newDyanmicMap[gid] = uidList.toHashSet()
    }


    fun saveHelloUids(uids: MutableList<String>) {
        for (uid in uids) {
            if (!helloUids.contains(uid)) {
                helloUids.add(uid)
            }
        }
    }

    fun hasHelloUid(uid: String) : Boolean {
        return helloUids.contains(uid)
    }

    fun removeHellUid(uid: String) {
        helloUids.remove(uid)
    }

    /**
     * Reads the same dressMap as getGroupUnRead. Returns null for a null or empty key or for an
     * unknown key.
     */
    fun getUserDress(uid: String?): ConversationUserDressBean? {
        if (uid.isNullOrEmpty()) {
            return null
        }
        if (dressMap.containsKey(uid)) {
            return dressMap[uid]
        } else {
            return null
        }
    }

    fun getGroupUnRead(gid: String?): ConversationUserDressBean? {
        if (gid.isNullOrEmpty()) {
            return null
        }
        if (dressMap.containsKey(gid)) {
            return dressMap[gid]
        } else {
            return null
        }
    }

    fun hasUserDress(uid: String?): Boolean {
        if (uid.isNullOrEmpty()) {
            return false
        }
        return dressMap.containsKey(uid)
    }

    /**
     * Takes the same digits-only gate as hasShowGroupRankTop3. A digit string outside the Int
     * range passes the regex, and toInt then throws NumberFormatException.
     */
    fun hasNewDynamic(gid: String?, uid: String?): Boolean {
        if (gid.isNullOrEmpty() || uid.isNullOrEmpty() || !uid.matches("^[0-9]+$".toRegex())) {
            return false
        }
        if (newDyanmicMap.containsKey(gid)) {
            val uids = newDyanmicMap[gid]
            return uids?.contains(uid.toInt()) == true
        }
        return false
    }

    /**
     * Returns -1 when gid or uid is null or empty, when the group has no cached roles, or when uid
     * is not in the list. When duplicate uids are present, the first matching bean's role wins.
     */
    fun getUserRole(gid: String?, uid: String?): Int {
        if (gid.isNullOrEmpty()) {
            return -1
        }
        if (uid.isNullOrEmpty() ) {
            return -1
        }
        if (groupRoleMap.containsKey(gid)) {
            val roles = groupRoleMap[gid]
            roles?.let {
                for (bean in it) {
                    if (uid == bean.uid) {
                        return bean.role
                    }
                }
            }
        }
        return -1
    }


    /**
     * Also returns true for uid keys written by saveDress, because both kinds of key share
     * dressMap.
     */
    fun hasGroupUnread(gid: String?): Boolean {
        if (gid.isNullOrEmpty()) {
            return false
        }
        return dressMap.containsKey(gid)
    }

    fun saveBonusGift(uid: String, data: ConversationBonusGiftBean) {
        bonusGiftMap[uid] = data
    }

    fun getBonusGift(uid: String): ConversationBonusGiftBean? {
        return bonusGiftMap[uid]
    }

    /**
     * Calls the callback once, and only if at least one uid was new. For example, with {a} saved,
     * saving [a, b] adds b and dispatches {a, b}, while saving [a] dispatches nothing. The
     * callback receives the live set itself.
     */
    fun saveC2CFloatUids(uids: MutableList<String>) {
        var needDispatch = false
        for (uid in uids) {
            if (!c2cFloatUids.contains(uid)) {
                c2cFloatUids.add(uid)
                needDispatch = true
            }
        }
        if (needDispatch) {
            c2cFloatCallback?.onCallback(c2cFloatUids)
        }
    }

    /**
     * Dispatches only when uid was actually in the set.
     */
    fun removeC2CFloatUid(uid: String) {
        if (c2cFloatUids.remove(uid)) {
            c2cFloatCallback?.onCallback(c2cFloatUids)
        }
    }

    fun hasC2CFloatUid(uid: String): Boolean {
        return c2cFloatUids.contains(uid)
    }

    /**
     * Only one callback is held. A new one replaces the old one, and null stops dispatches.
     */
    fun setC2CFloatCallback(callback: IC2CFloatCallback?) {
        c2cFloatCallback = callback
    }

    /**
     * Returns the internal mutable set, so changes made by the caller change this cache too.
     */
    fun getC2CFloatUids(): HashSet<String> {
        return c2cFloatUids
    }

    fun setSwipeGuideStatus(status: Int) {
        swipeGuide = status
    }

    fun getSwipeGuideStatus(): Int {
        return swipeGuide
    }

    /**
     * The names of a get/set pair and its field do not always match: HomeFriends reads and writes
     * homeAB, ConversationAd uses conversationAdMarker, and SincereWord/Sincere use
     * sincereWordsStatus.
     */
    fun setHomeFriendsStatus(status: Int) {
        homeAB = status
    }

    fun getHomeFriendsStatus(): Int {
        return homeAB
    }

    fun setNowSignStatus(status: Int) {
        nowSign = status
    }

    fun getNowSignStatus(): Int {
        return nowSign
    }

    fun setLiveTabGuideStatus(status: Int) {
        liveTabGuide = status
    }

    fun getLiveTabGuideStatus(): Int {
        return liveTabGuide
    }

    fun setPopularityStatus(status: Int) {
        popularity = status
    }

    fun getPopularityStatus(): Int {
        return popularity
    }

    fun setFeedVipGuideStatus(status: Int) {
        showFeedVipGuide = status
    }

    fun getFeedVipGuideStatus(): Int {
        return showFeedVipGuide
    }

    fun setOpenShareGiftWallStatus(status: Int) {
        isOpenShareGiftWall = status
    }

    fun getOpenShareGiftWallStatus(): Int {
        return isOpenShareGiftWall
    }

    fun setNotSignStatus(status: Int) {
        notSign = status
    }

    fun getNotSignStatus(): Int {
        return notSign
    }

    fun setKtvGuideStatus(status: Int) {
        ktvGuide = status
    }

    fun getKtvGuideStatus(): Int {
        return ktvGuide
    }

    fun setHeroicStatus(status: Int) {
        heroic = status
    }

    fun getHeroicStatus(): Int {
        return heroic
    }

    fun setGiftScenesABStatus(status: Int) {
        giftScenesAB = status
    }

    fun getGiftScenesABStatus(): Int {
        return giftScenesAB
    }

    fun setGiftMarketTabStatus(status: Int) {
        giftMarketTab = status
    }

    fun getGiftMarketTabStatus(): Int {
        return giftMarketTab
    }

    fun setKtvMicGuideStatus(status: Int) {
        ktvMicGuide = status
    }

    fun getKtvMicGuideStatus(): Int {
        return ktvMicGuide
    }

    fun setConversationAdStatus(status: Int) {
        conversationAdMarker = status
    }

    fun getConversationAdStatus(): Int {
        return conversationAdMarker
    }

    fun setSincereWordStatus(status: Int) {
        sincereWordsStatus = status
    }

    fun getSincereStatus(): Int {
        return sincereWordsStatus
    }

    fun saveConversationBox(conversationBox: ConversationBoxBean) {
        conversationBoxBean = conversationBox
    }

    fun getConversationBox(): ConversationBoxBean? {
        return conversationBoxBean
    }

    /**
     * Holds a single callback that is replaced on every call.
     */
    fun setHelloCallback(callback: IHelloCallback?) {
        helloStateCallback = callback
    }

    fun getHelloCallback(): IHelloCallback? {
        return helloStateCallback
    }

    fun getTwainUpBean(uid: String): SocketTwainUpBean? {
        return twainUpMap[uid]
    }

    fun setHomeMeetAgeStatus(status: Int) {
        homeMeetAge = status
    }

    fun getHomeMeetAgeStatus(): Int {
        return homeMeetAge
    }

    /**
     * Stored in SpManager's user instance under "GROUP_POP_STATUS", so it survives a restart.
     * Reads default to 0.
     */
    fun setGroupPopStatus(status: Int) {
        SpManager.getUserInstance().putInt("GROUP_POP_STATUS", status)
    }

    fun getGroupPopStatus(): Int {
        return SpManager.getUserInstance().getInt("GROUP_POP_STATUS", 0)
    }

    fun setGuardLevelStatus(status: Int) {
        guardLevel = status
    }

    fun getGuardLevelStatus(): Int {
        return guardLevel
    }


    /**
     * A level of 0 or below is ignored, so a stored positive level cannot be lowered to 0 through
     * this method.
     */
    fun saveGroupMemberLevel(id: String, level: Int) {
        if (level > 0) {
            groupMemberMap[id] = level
        }
    }

    /**
     * Returns 0 for an unknown id. Because every stored value is a non-null Int, the nullable
     * result is never null here.
     */
    fun getGroupMemberLevel(gid: String): Int? {
        return if (groupMemberMap.containsKey(gid)) {
            groupMemberMap[gid]
        } else {
            0
        }
    }

    /**
     * Declared after the methods that use it. The object initialises all its properties before any
     * method can run, so the order does no harm.
     */
    private val groupMemberMap = HashMap<String, Int>()


    fun getMatchUid(uid: String): MatchInfoBean? {
        return matchUids[uid]
    }

    fun hasMatchUid(uid: String): Boolean {
        return matchUids.containsKey(uid)
    }

    fun removeMatchUid(uid: String) {
        matchUids.remove(uid)
    }

    /**
     * Each bean is stored under bean.uid.toString(). A later bean with the same uid replaces an
     * earlier one.
     */
    fun saveMatchUids(uids: List<MatchInfoBean>) {
        for (bean in uids) {
            matchUids[bean.uid.toString()] = bean
        }
    }

    private var groupCardNickName: String = ""
    fun saveGroupCardNickName(nickName: String) {
        groupCardNickName = nickName
    }

    fun getGroupCardNickName(): String {
        return groupCardNickName
    }

    /**
     * Stored in SpManager's user instance under "AI_CHAT_STATUS" and written by seAiChatStatus.
     * Reads default to 0.
     */
    fun getAiChatStatus(): Int {
        return SpManager.getUserInstance().getInt("AI_CHAT_STATUS", 0)
    }

    fun seAiChatStatus(status: Int) {
        SpManager.getUserInstance().putInt("AI_CHAT_STATUS", status)
    }

    fun getLiveUser(liveUid: String): SocketLiveUser? {
        return liveUserMap[liveUid]
    }

    fun hasLiveUser(uid: String): Boolean {
        return liveUserMap.containsKey(uid)
    }

    /**
     * Merges into the map. An entry with an existing uid overwrites the old one, and entries
     * missing from the list are never removed.
     */
    fun saveLiveUserList(liveUserList: ArrayList<SocketLiveUser>) {
        liveUserList.forEach { liveUserMap[it.uid] = it }
    }
}
