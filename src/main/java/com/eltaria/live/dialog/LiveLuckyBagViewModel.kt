/*
 * Holds the editable state of a lucky-bag creation dialog as Compose mutable state, loads the
 * anchor's coin balance, the bag configuration and the selectable gifts, and validates and submits
 * a creation request. Selected gifts are (id, count) pairs whose prices are looked up in
 * giftDetailsMap, which fetchLuckyBagGiftList fills, so ids not yet in the map are priced at zero.
 * UI-side indices for gift type and join type are zero-based and are shifted by one both when
 * filling from an existing bag and when building the request. submitLuckyBag checks completeness,
 * the quota against the gift count and the balance, in that order, before calling the API and
 * toggling isLoading around the call.
 */
package com.eltaria.live.dialog

import android.app.Application
import android.util.Log

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.eltaria.bean.Gift
import com.eltaria.bean.LiveDetailBean
import com.eltaria.live.bean.LuckyBagConfigEntity
import com.eltaria.live.bean.LuckyBagCreateRequest
import com.eltaria.live.bean.LuckyBagGiftEntity
import com.eltaria.live.net.ILiveApi
import com.eltaria.net.RetrofitManager
import com.eltaria.net.consumer.JsonConsumer
import com.eltaria.net.consumer.ThrowableConsumer
import com.eltaria.util.UserPointsUtil

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * 直播福袋 ViewModel
 * 管理福袋状态和业务逻辑
 */
class LiveLuckyBagViewModel(application: Application) : AndroidViewModel(application) {

    companion object {
        private const val TAG = "LiveLuckyBagViewModel"
        /**
         * canSubmit accepts a winner quota only in the range 1 to this value.
         */
        const val MAX_WINNER_COUNT = 99
        const val MAX_CONTENT_LENGTH = 10
        const val MAX_GIFT_COUNT = 99
        const val MAX_GIFT_TYPES = 5
    }

    // 基本状态
    var liveId = mutableStateOf(0)
    /**
     * Stays 0 until fetchAnchorCoins succeeds, so before that any non-zero gift total fails
     * hasEnoughCoins and the balance check in submitLuckyBag.
     */
    var anchorCoins = mutableStateOf(0L)
    
    // 礼物类型状态 - -1表示未选择，0表示每人相同，1表示拼手气
    val giftType = mutableStateOf(-1) // 使用index形式，-1表示暂未选择
    
    // 选中的礼物列表
    val selectedGifts = mutableStateOf<List<Pair<String, Int>>>(emptyList())
    // 礼物总数
    val totalGiftCount: Int
        get() = selectedGifts.value.sumOf { it.second }
    
    // 基本设置状态
    val winnerCount = mutableStateOf("")
    /**
     * Sent unchanged as openMinute and restored to 3 by clearData.
     */
    val openTimeMinutes = mutableStateOf(3) // 默认3分钟
    val joinType = mutableStateOf(0) // 0=评论任意内容，1=评论指定内容，2=加入粉丝团
    val specifyContent = mutableStateOf("")
    /**
     * A cached value that only updateTotalCoins refreshes, so code that changes the selection, the
     * type or the quota must call it to keep this current.
     */
    val totalCoins = mutableStateOf(0L)
    val isLoading = mutableStateOf(false)
    
    // 资源列表
    var giftList = mutableStateOf<List<Gift>>(emptyList())
    var luckyBagConfig = mutableStateOf<LuckyBagConfigEntity?>(null)
    /**
     * Keyed by gift id, the same string used as the first element of each selectedGifts pair.
     */
    var giftDetailsMap = mutableStateOf<Map<String, Gift>>(emptyMap())
    
    /**
     * 清空数据
     */
    fun clearData() {
        // 重置状态
        giftType.value = -1
        // Only the form fields are reset; liveId, anchorCoins and the loaded gift list and config
        // keep their values.
        selectedGifts.value = emptyList()
        winnerCount.value = ""
        openTimeMinutes.value = 3
        joinType.value = 0
        specifyContent.value = ""
        totalCoins.value = 0
    }
    
    /**
     * 获取主播金币
     */
    fun fetchAnchorCoins() {
        // The balance is stored only on success; on failure anchorCoins keeps its previous value.
        UserPointsUtil.fetchUserPoints(getApplication(), false, object : JsonConsumer<Long>(getApplication()) {
            override fun onSuccess(points: Long) {
                super.onSuccess(points)
                anchorCoins.value = points
            }
        })
    }
    
    /**
     * 获取福袋配置
     */
    fun fetchLuckyBagConfig() {
        val api = RetrofitManager.getRetrofit().create(ILiveApi::class.java)
        
        api.fetchLuckyBagConfig()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : JsonConsumer<LuckyBagConfigEntity>(getApplication()) {
                override fun onSuccess(result: LuckyBagConfigEntity) {
                    luckyBagConfig.value = result
                }
            }, object : ThrowableConsumer(getApplication()) {
                override fun onErrorAll(code: Int, message: String): Boolean {
                    Log.e(TAG, "fetchLuckyBagConfig error: $code, $message")
                    return code > 0
                }
            })
    }
    
    /**
     * 获取福袋礼物列表
     */
    fun fetchLuckyBagGiftList() {
        val api = RetrofitManager.getRetrofit().create(ILiveApi::class.java)
        
        // The constant 3 is passed through as the only argument of the gift-list request.
        api.fetchLuckyBagGiftList(3)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : JsonConsumer<LuckyBagGiftEntity>(getApplication()) {
                override fun onSuccess(result: LuckyBagGiftEntity) {
                    // 按照金币(money)从低到高排序
                    val sortedList = result.gift?.sortedBy { it.money } ?: emptyList()
                    // A null gift list becomes empty, and the list is ordered by money ascending,
                    // so cheaper gifts come first.
                    giftList.value = sortedList
                    
                    // 将礼物详情放入Map，方便后续快速查找
                    giftDetailsMap.value = sortedList.associateBy { it.id }
                }
            }, object : ThrowableConsumer(getApplication()) {
                override fun onErrorAll(code: Int, message: String): Boolean {
                    Log.e(TAG, "fetchLuckyBagGiftList error: $code, $message")
                    return code > 0
                }
            })
    }
    
    /**
     * 从LuckyBagInfo填充数据
     */
    fun fillDataFromLuckyBagInfo(luckyInfo: LiveDetailBean.LuckyBagInfo) {
        // Converts the API's one-based codes to UI indices, e.g. type 2 becomes 1 (拼手气) and
        // participateWay 3 becomes 2 (加入粉丝团).
        giftType.value = luckyInfo.type - 1
        winnerCount.value = luckyInfo.quota.toString()
        joinType.value = luckyInfo.participateWay - 1
        specifyContent.value = luckyInfo.participateContent ?: ""
        
        // 记录已选中的礼物
        selectedGifts.value = luckyInfo.giftConfig?.map {
            Pair(it.id, it.number)
        } ?: emptyList()
        
        // Prices come from giftDetailsMap, so if the gift list has not loaded yet the recomputed
        // total counts these gifts as zero.
        updateTotalCoins()
    }
    
    fun formatCoins(coins: Long): String {
        // Example: 123456 becomes 12.3456, rounds half-up to 12.35 and shows "12.35万"; 20000
        // becomes 2.00, loses its trailing zeros and shows "2万"; 9999 stays "9999".
        return if (coins >= 10000) {
            val wan = coins.toDouble() / 10000.0
            val df = java.math.BigDecimal(wan).setScale(2, java.math.RoundingMode.HALF_UP)
            df.stripTrailingZeros().toPlainString() + "万"
        } else {
            coins.toString()
        }
    }
    
    /**
     * 更新总金币数
     */
    fun updateTotalCoins() {
        totalCoins.value = calculateTotalCoins()
    }
    
    /**
     * 计算总金币
     */
    fun calculateTotalCoins(): Long {
        // 计算所有选中礼物的金币总和
        var giftCoins = 0L
        // Example: gift A at 10 coins ×2 plus gift B at 5 coins ×1 gives 25; with giftType 0 and
        // quota "3" the result is 75, with giftType 1 it stays 25.
        selectedGifts.value.forEach { (id, count) ->
            val gift = giftDetailsMap.value[id]
            giftCoins += (gift?.money ?: 0).toLong() * count
        }
        
        // 如果是每人相同，需要再乘以中奖名额
        if (giftType.value == 0) { // 每人相同
            // A blank or non-numeric quota counts as 0, which makes the same-for-everyone total 0.
            val quota = winnerCount.value.toIntOrNull() ?: 0
            giftCoins *= quota
        }
        
        return giftCoins
    }
    
    /**
     * 设置直播间ID
     */
    fun setLiveId(id: Int) {
        liveId.value = id
    }
    
    /**
     * 是否可以提交
     */
    fun canSubmit(): Boolean {
        // Requires at least one selected gift, a numeric quota from 1 to MAX_WINNER_COUNT, and
        // non-blank content when joinType is 1 (specified comment).
        return selectedGifts.value.isNotEmpty() && 
               winnerCount.value.isNotBlank() && winnerCount.value.toIntOrNull()?.let { it > 0 && it <= MAX_WINNER_COUNT } ?: false &&
               (joinType.value != 1 || specifyContent.value.isNotBlank())
    }
    
    /**
     * 是否金币充足
     */
    fun hasEnoughCoins(): Boolean {
        // Recomputes from the current selection rather than reading the cached totalCoins.
        return calculateTotalCoins() <= anchorCoins.value
    }
    
    /**
     * 获取礼物类型显示文本
     */
    fun getGiftTypeText(): String {
        // With no gifts selected the text reads unselected whatever giftType holds.
        if (selectedGifts.value.isEmpty()) return "暂未选择"
        
        return when (giftType.value) {
            0 -> "每人相同"
            1 -> "拼手气"
            else -> "暂未选择"
        }
    }
    
    /**
     * 获取参与方式显示文本
     */
    fun getJoinTypeText(): String {
        // Values outside 0..2 fall back to the text of option 0.
        return when (joinType.value) {
            0 -> "评论任意内容"
            1 -> "评论指定内容"
            2 -> "加入粉丝团"
            else -> "评论任意内容"
        }
    }
    
    /**
     * 获取开奖时间显示文本
     */
    fun getOpenTimeText(): String {
        return "${openTimeMinutes.value}分钟后"
    }
    
    /**
     * 提交福袋 - 使用Retrofit调用API
     */
    fun submitLuckyBag(onSuccess: () -> Unit, onError: (String) -> Unit) {
        // Each failed check reports through onError and returns before isLoading is set, so the
        // loading flag is only raised for a real request.
        if (!canSubmit()) {
            onError("请完善福袋信息")
            return
        }
        
        // 验证中奖名额不超过礼物总数
        if (giftType.value == 1) { // 拼手气模式下检查
            // Only in lucky-draw mode: the quota may not exceed the summed gift counts, e.g.
            // counts 3 and 1 give 4, so a quota of 5 is rejected.
            val totalGiftCount = selectedGifts.value.sumOf { it.second }
            val winnerCountValue = winnerCount.value.toIntOrNull() ?: 0
            if (winnerCountValue > totalGiftCount) {
                onError("中奖名额不可高于总礼物个数")
                return
            }
        }
        
        // 检查金币数量
        val totalMoney = calculateTotalCoins()
        if (totalMoney > anchorCoins.value) {
            onError("金币不足")
            return
        }
        
        // 显示加载
        isLoading.value = true
        
        // 准备请求数据
        val request = LuckyBagCreateRequest()
        request.liveId = this.liveId.value
        // giftType must already be 0 or 1 here; canSubmit requires gifts but does not check
        // giftType itself.
        request.type = giftType.value + 1 // 转换为API需要的值（1或2）
        request.quota = winnerCount.value.toIntOrNull() ?: 0
        request.openMinute = openTimeMinutes.value
        request.participateWay = joinType.value + 1 // 转换为API需要的值（1,2,3）
        // Content is sent only for the specified-comment join type; other join types send null.
        request.participateContent = if (joinType.value == 1) specifyContent.value else null
        
        // 准备礼物配置
        val giftConfigList = selectedGifts.value.map { (id, count) ->
            val config = LuckyBagCreateRequest.GiftConfig()
            // Gift ids are kept as strings in the UI state; a non-numeric id is sent as 0.
            config.id = id.toIntOrNull() ?: 0
            config.number = count
            config
        }
        request.config = giftConfigList
        
        // 调用接口
        val api = RetrofitManager.getRetrofit().create(ILiveApi::class.java)
        api.createLuckyBag(request)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : JsonConsumer<String>(getApplication()) {
                override fun onSuccess(result: String) {
                    // isLoading is cleared on both the success and error paths before the caller's
                    // callback runs.
                    isLoading.value = false
                    onSuccess.invoke()
                }
            }, object : ThrowableConsumer(getApplication()) {
                override fun onErrorAll(code: Int, message: String): Boolean {
                    isLoading.value = false
                    // An empty server message is replaced with a generic failure text.
                    onError.invoke(message.ifEmpty { "创建福袋失败" })
                    return code > 0
                }
            })
    }
    
    /**
     * 计算单份礼物总金币
     */
    fun getPerGiftCoins(): Long {
        // Same gift sum as calculateTotalCoins but never multiplied by the quota, so the two match
        // whenever giftType is not 0.
        var total = 0L
        selectedGifts.value.forEach { (id, count) ->
            val gift = giftDetailsMap.value[id]
            total += (gift?.money ?: 0).toLong() * count
        }
        return total
    }

    /**
     * ViewModel工厂
     */
    class Factory(private val application: Application) : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // modelClass is not inspected; every request returns a new LiveLuckyBagViewModel cast
            // to T.
            return LiveLuckyBagViewModel(application) as T
        }
    }
}
