/*
 * Holds the PK settings as Compose MutableState fields and keeps them in step with the server
 * through ILiveApi using RxJava. fetchConfig loads the server's own setting and the duration
 * options and overwrites the editable fields. updateConfig posts the edited minute and status and,
 * on success, copies them into currentConfig. currentConfig stays null until a fetch returns a
 * self entry, and callers check this before submitting. Both requests subscribe on the io
 * scheduler and observe on the main thread, so every state write happens on the main thread.
 */
package com.eltaria.live.dialog

import android.app.Application
import android.util.Log
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.eltaria.live.bean.LivePkSettingEntity
import com.eltaria.live.net.ILiveApi
import com.eltaria.net.RetrofitManager
import com.eltaria.net.consumer.JsonConsumer
import com.eltaria.net.consumer.ThrowableConsumer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class LivePkSettingViewModel(application: Application) : AndroidViewModel(application) {
    
    companion object {
        private const val TAG = "LivePkSettingViewModel"
    }
    
    // 状态
    val currentConfig = mutableStateOf<LivePkSettingEntity.Self?>(null)
    val timeOptions = mutableStateOf<List<LivePkSettingEntity.ConfigItem>>(emptyList())
    /**
     * A value of 0 means no duration is set; the screen then shows the placeholder unless an
     * option has 0 minutes.
     */
    val selectedMinute = mutableStateOf(0)
    /**
     * Maps to the server status, where true is sent as 1 and false as 0.
     */
    val acceptPk = mutableStateOf(false)
    val isLoading = mutableStateOf(false)
    
    /**
     * 获取PK配置
     */
    fun fetchConfig(onSuccess: (() -> Unit)? = null, onError: ((String) -> Unit)? = null) {
        isLoading.value = true
        RetrofitManager.getRetrofit()
            .create(ILiveApi::class.java)
            .fetchPkConfig()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : JsonConsumer<LivePkSettingEntity>(getApplication()) {
                override fun onSuccess(result: LivePkSettingEntity) {
                    isLoading.value = false
                    currentConfig.value = result.self
                    timeOptions.value = result.config ?: emptyList()
                    // When self is missing, minute falls back to 0 and acceptPk to false while
                    // currentConfig stays null; any status other than 1 reads as not accepting.
                    selectedMinute.value = result.self?.minute ?: 0
                    acceptPk.value = result.self?.status == 1
                    onSuccess?.invoke()
                }
            }, object : ThrowableConsumer(getApplication()) {
                override fun onErrorAll(code: Int, message: String): Boolean {
                    isLoading.value = false
                    Log.e(TAG, "fetchConfig error: $code, $message")
                    onError?.invoke(message.ifEmpty { "获取配置失败" })
                    return code > 0
                }
            })
    }

    /**
     * 判断配置是否变化
     */
    fun hasConfigChange(): Boolean {
        val self = currentConfig.value ?: return false
        // Example: with server minute 10 and status 1, choosing 10 minutes with acceptPk false
        // gives 0 != 1, so the result is true.
        return selectedMinute.value != self.minute ||
               (if (acceptPk.value) 1 else 0) != self.status
    }

    /**
     * 更新配置
     */
    fun updateConfig(onSuccess: (() -> Unit)? = null, onError: ((String) -> Unit)? = null) {
        isLoading.value = true
        // The values are captured before the request, so the success branch records exactly what
        // was sent even if the fields change in the meantime.
        val minute = selectedMinute.value
        val status = if (acceptPk.value) 1 else 0
        RetrofitManager.getRetrofit()
            .create(ILiveApi::class.java)
            .setPkConfig(minute, status)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : JsonConsumer<String>(getApplication()) {
                override fun onSuccess(result: String) {
                    isLoading.value = false
                    // 更新当前配置
                    currentConfig.value?.apply {
                        this.minute = minute
                        this.status = status
                    }
                    onSuccess?.invoke()
                }
            }, object : ThrowableConsumer(getApplication()) {
                override fun onErrorAll(code: Int, message: String): Boolean {
                    isLoading.value = false
                    Log.e(TAG, "updateConfig error: $code, $message")
                    onError?.invoke(message.ifEmpty { "设置失败" })
                    return code > 0
                }
            })
    }

    /**
     * ViewModel Factory
     */
    class Factory(private val application: Application) : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // Ignores modelClass and always builds a LivePkSettingViewModel with the stored
            // Application.
            return LivePkSettingViewModel(application) as T
        }
    }
}
