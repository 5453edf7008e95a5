/*
 * Backs a live-stream PK invite dialog by loading followed and recommended live users, sending or
 * cancelling an invite, and reacting to PK status messages. Each request goes through ILiveApi on
 * the RxJava io scheduler and is observed on the main thread, so results are written into Compose
 * MutableState on the UI thread. invitingUid and currentPkId together mark an ongoing invite: a
 * successful send sets them, while cancelling or a reject, cancel or timeout status clears them.
 * currentLiveId must be set before sendPkInvite. currentPage and hasMore drive paging, and
 * fetchLivingList resets them before loadMoreRecommend continues from page 2.
 */
package com.eltaria.live.dialog

import android.app.Application
import android.util.Log
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.eltaria.bean.LivePkStatusBean
import com.eltaria.live.bean.LivePkInviteResult
import com.eltaria.live.bean.LivePkLivingEntity
import com.eltaria.live.net.ILiveApi
import com.eltaria.net.RetrofitManager
import com.eltaria.net.consumer.JsonConsumer
import com.eltaria.net.consumer.ThrowableConsumer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * PK邀请对话框ViewModel
 *
 * 管理PK邀请相关的数据和状态
 */
class LivePkInviteViewModel(application: Application) : AndroidViewModel(application) {

    // PK状态事件
    sealed class PkStatusEvent {
        /**
         * Carries the whole status bean so observers and onPkAccepted get the same data for the
         * accepted PK.
         */
        data class Accepted(val message: LivePkStatusBean) : PkStatusEvent()
        data class Rejected(val message: String) : PkStatusEvent()
        object Cancelled : PkStatusEvent()
        object Timeout : PkStatusEvent()
    }

    // 列表数据
    val followLivingList: MutableState<List<LivePkLivingEntity.LivingUser>> =
        mutableStateOf<List<LivePkLivingEntity.LivingUser>>(emptyList())

    val recommendLivingList: MutableState<List<LivePkLivingEntity.LivingUser>> =
        mutableStateOf<List<LivePkLivingEntity.LivingUser>>(emptyList())

    /**
     * Only fetchLivingList sets this, from the follow list's size, because loadMoreRecommend grows
     * only the recommend list.
     */
    val followLivingCount: MutableState<Int> = mutableStateOf(0)

    // 邀请状态 - 记录正在邀请的用户UID
    val invitingUid: MutableState<Int> = mutableStateOf<Int>(0)

    // 当前PK ID（用于取消邀请）
    var currentPkId: String = ""

    // 当前直播间ID
    var currentLiveId = 0

    // PK状态事件
    val pkStatusEvent: MutableState<PkStatusEvent?> = mutableStateOf<PkStatusEvent?>(null)

    // 加载状态
    val isLoading: MutableState<Boolean> = mutableStateOf(false)

    // 当前页码（用于加载更多）
    private var currentPage = 1
    /**
     * PAGE_SIZE is both the requested page size and the threshold for deciding whether another
     * page exists.
     */
    companion object {
        private const val TAG = "LivePkInviteViewModel"
        private const val PAGE_SIZE = 20
    }

    // 当前是否还有更多数据
    private var hasMore = true

    /**
     * 获取正在邀请的用户信息
     */
    fun getInvitingUser(): LivePkLivingEntity.LivingUser? {
        val uid = invitingUid.value
        // A uid of 0 or below means no invite is pending, so no lookup is done.
        if (uid <= 0) return null
        // 先从追播列表查找
        var user = followLivingList.value.find { it.uid == uid }
        // 再从推荐列表查找
        if (user == null) {
            // The follow list is searched first, so a uid present in both lists resolves to its
            // follow entry.
            user = recommendLivingList.value.find { it.uid == uid }
        }
        return user
    }

    /**
     * 判断某个用户是否正在被邀请
     */
    fun isInviting(uid: Int): Boolean {
        return invitingUid.value == uid
    }

    /**
     * 从第一页重新加载列表数据
     */
    fun fetchLivingList(onSuccess: (() -> Unit)? = null, onError: ((String) -> Unit)? = null) {
        isLoading.value = true
        // Resetting to page 1 before the request means a later loadMoreRecommend asks for page 2.
        currentPage = 1
        val observable = RetrofitManager.getRetrofit()
            .create(ILiveApi::class.java)
            .fetchPkLivingList(currentPage, PAGE_SIZE)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())

        observable.subscribe(object : JsonConsumer<LivePkLivingEntity>(getApplication()) {
            override fun onSuccess(entity: LivePkLivingEntity) {
                isLoading.value = false
                followLivingList.value = entity.followLiving ?: emptyList()
                recommendLivingList.value = entity.living ?: emptyList()
                followLivingCount.value = followLivingList.value.size
                // Only the recommend list is paged. For example, 20 recommended users gives
                // hasMore true, while 13 gives false and stops further loads.
                hasMore = (entity.living?.size ?: 0) >= PAGE_SIZE
                onSuccess?.invoke()
            }
        }, object : ThrowableConsumer(getApplication()) {
            override fun onErrorAll(code: Int, msg: String): Boolean {
                isLoading.value = false
                Log.e(TAG, "fetchLivingList error: $code, $msg")
                onError?.invoke(msg.ifEmpty { "获取列表失败" })
                return code > 0
            }
        })
    }

    /**
     * 加载更多推荐数据
     */
    fun loadMoreRecommend(onSuccess: (() -> Unit)? = null, onError: ((String) -> Unit)? = null) {
        // Returns silently when the last page is known to be short or any fetch, including a
        // refresh, is still in flight.
        if (!hasMore || isLoading.value) return
        isLoading.value = true
        // The page is advanced before the request, for example from 1 to 2, and is rolled back in
        // the error path.
        currentPage++

        val observable = RetrofitManager.getRetrofit()
            .create(ILiveApi::class.java)
            .fetchPkLivingList(currentPage, PAGE_SIZE)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())

        observable.subscribe(object : JsonConsumer<LivePkLivingEntity>(getApplication()) {
            override fun onSuccess(entity: LivePkLivingEntity) {
                isLoading.value = false
                val newList = entity.living ?: emptyList()
                // 追加到现有列表
                recommendLivingList.value = recommendLivingList.value + newList
                hasMore = newList.size >= PAGE_SIZE
                onSuccess?.invoke()
            }
        }, object : ThrowableConsumer(getApplication()) {
            override fun onErrorAll(code: Int, msg: String): Boolean {
                isLoading.value = false
                // Restores the previous page so the next load-more retries the same page instead
                // of skipping it.
                currentPage-- // 回退页码
                Log.e(TAG, "loadMoreRecommend error: $code, $msg")
                onError?.invoke(msg.ifEmpty { "加载更多失败" })
                return code > 0
            }
        })
    }

    /**
     * 发送PK邀请
     *
     * @param user 被邀请的用户
     * @param onSuccess 成功回调
     * @param onError 错误回调
     */
    fun sendPkInvite(
        user: LivePkLivingEntity.LivingUser,
        onSuccess: (() -> Unit)? = null,
        onError: ((String) -> Unit)? = null
    ) {
        // Both id checks fail synchronously through onError, without any network call.
        if (currentLiveId <= 0) {
            onError?.invoke("直播间ID无效")
            return
        }

        if (user.liveId <= 0) {
            onError?.invoke("对方直播间ID无效")
            return
        }

        // 检查是从追播还是推荐获取的
        val isFromFollow = followLivingList.value.any { it.uid == user.uid }
        // type: 1-追播，2-推荐
        val type = if (isFromFollow) 1 else 2

        val observable = RetrofitManager.getRetrofit()
            .create(ILiveApi::class.java)
            .invitePk(currentLiveId, user.liveId, type)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())

        observable.subscribe(object : JsonConsumer<LivePkInviteResult>(getApplication()) {
            override fun onSuccess(result: LivePkInviteResult) {
                // 记录邀请的用户
                invitingUid.value = user.uid
                // A null pkId is stored as an empty string, which makes cancelPkInvite refuse
                // until a new id arrives.
                currentPkId = result.pkId ?: ""
                onSuccess?.invoke()
            }
        }, object : ThrowableConsumer(getApplication()) {
            override fun onErrorAll(code: Int, msg: String): Boolean {
                onError?.invoke(msg.ifEmpty { "发送邀请失败" })
                return code > 0
            }
        })
    }

    /**
     * 取消PK邀请
     *
     * @param onSuccess 成功回调
     * @param onError 错误回调
     */
    fun cancelPkInvite(
        onSuccess: (() -> Unit)? = null,
        onError: ((String) -> Unit)? = null
    ) {
        // An empty id means no invite was sent, or it was already cleared by a cancel or a status
        // message.
        if (currentPkId.isEmpty()) {
            onError?.invoke("PK ID无效")
            return
        }

        val observable = RetrofitManager.getRetrofit()
            .create(ILiveApi::class.java)
            .pkStatus(currentPkId, 3) // 3:取消
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())

        observable.subscribe(object : JsonConsumer<String>(getApplication()) {
            override fun onSuccess(result: String) {
                // State is cleared only on success, so after a failed cancel the invite still
                // counts as ongoing.
                invitingUid.value = 0
                currentPkId = ""
                onSuccess?.invoke()
            }
        }, object : ThrowableConsumer(getApplication()) {
            override fun onErrorAll(code: Int, msg: String): Boolean {
                onError?.invoke(msg.ifEmpty { "取消邀请失败" })
                return code > 0
            }
        })
    }

    /**
     * Assigned by the owner of this ViewModel and called after the Accepted event is set; a null
     * value skips the call.
     */
    var onPkAccepted: ((LivePkStatusBean) -> Unit)? = null

    /**
     * 处理 PK 状态消息
     *
     * @return 是否处理了该消息（用于事件消费）
     */
    fun handlePkStatusMessage(message: LivePkStatusBean): Boolean {
        // Status 1 keeps invitingUid and currentPkId. Statuses 2 to 4 clear both before posting
        // their event, and any other status changes nothing.
        when (message.status) {
            1 -> {
                // 对方接受
                pkStatusEvent.value = PkStatusEvent.Accepted(message)
                // 通知外部组件处理跳转
                onPkAccepted?.invoke(message)
            }
            2 -> {
                // 对方拒绝
                invitingUid.value = 0
                currentPkId = ""
                pkStatusEvent.value = PkStatusEvent.Rejected("对方拒绝PK，换个主播试试吧")
            }
            3 -> {
                // 取消
                invitingUid.value = 0
                currentPkId = ""
                pkStatusEvent.value = PkStatusEvent.Cancelled
            }
            4 -> {
                // 超时
                invitingUid.value = 0
                currentPkId = ""
                pkStatusEvent.value = PkStatusEvent.Timeout
            }
        }
        // Returns true for every status, including unmatched ones.
        return true
    }

    /**
     * 清除邀请状态
     */
    fun clearInviteState() {
        // Clears only the local state and makes no server call, unlike cancelPkInvite.
        invitingUid.value = 0
        currentPkId = ""
    }

    /**
     * 清除事件
     */
    fun clearPkStatusEvent() {
        // Cancelled and Timeout are singletons, and the default mutableStateOf policy ignores an
        // equal value, so resetting to null lets a repeated event register as a change.
        pkStatusEvent.value = null
    }

    /**
     * 检查是否有正在进行的邀请
     */
    fun hasOngoingInvite(): Boolean {
        // Treats any positive uid as an ongoing invite; this matches the sentinel check in
        // getInvitingUser.
        return invitingUid.value > 0
    }

    /**
     * ViewModel Factory
     */
    class Factory(
        private val application: Application
    ) : ViewModelProvider.Factory {
        /**
         * Always constructs LivePkInviteViewModel whatever modelClass is requested; the unchecked
         * cast relies on callers asking for this type.
         */
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            @Suppress("UNCHECKED_CAST")
            return LivePkInviteViewModel(application) as T
        }
    }
}
