/*
 * Holds Compose state for two consume settings, a daily and a single pay, and syncs them with the
 * server. fetchConfig starts two independent requests. Each one fills its own options, enabled
 * flag and selected amount, then reports through a shared completion check. isLoading clears only
 * after both requests have reported, whether they succeeded or failed. saveConfig sends one
 * setting at a time and calls the caller's rollback if the request fails.
 */
package com.eltaria.live.dialog

import android.app.Application
import android.content.Context
import android.util.Log

import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.eltaria.live.bean.LiveConsumeSettingEntity
import com.eltaria.live.net.ILiveApi
import com.eltaria.net.RetrofitManager
import com.eltaria.net.consumer.JsonConsumer
import com.eltaria.net.consumer.ThrowableConsumer
import com.eltaria.net.http.base.ProgressDialog

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class LiveConsumeSettingViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * modelClass is ignored, so every call builds a new LiveConsumeSettingViewModel and casts it
     * to T without a check.
     */
    class Factory(private val application: Application) : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return LiveConsumeSettingViewModel(application) as T
        }
    }

    /**
     * Set true only when the server's stored value is positive. A value of zero or less counts as
     * disabled.
     */
    val dailyPayEnabled = mutableStateOf(false)
    val dailyPayOptions = mutableStateOf<List<LiveConsumeSettingEntity.ConfigItem>>(emptyList())
    /**
     * Starts at DEFAULT_AMOUNT and is replaced once the daily config arrives.
     */
    val selectedDailyPay = mutableStateOf(DEFAULT_AMOUNT)

    val singlePayEnabled = mutableStateOf(false)
    val singlePayOptions = mutableStateOf<List<LiveConsumeSettingEntity.ConfigItem>>(emptyList())
    val selectedSinglePay = mutableStateOf(DEFAULT_AMOUNT)

    /**
     * True from the start of fetchConfig until both config requests have reported back.
     */
    val isLoading = mutableStateOf(false)

    /**
     * onSuccess runs once, after both requests finish, even if one or both of them failed.
     */
    fun fetchConfig(onSuccess: (() -> Unit)? = null) {
        isLoading.value = true
        // Both result handlers are observed on the main thread, so these captured flags and the
        // check are not updated concurrently.
        var dayPayFetched = false
        var singlePayFetched = false
        // 两项配置都返回（成功或失败）后结束加载
        val onBothFetched = {
            if (dayPayFetched && singlePayFetched) {
                isLoading.value = false
                onSuccess?.invoke()
            }
        }

        RetrofitManager.getRetrofit()
            .create(ILiveApi::class.java)
            .fetchConsumeConfig(CONFIG_DAY_PAY)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                object : JsonConsumer<LiveConsumeSettingEntity>(getApplication()) {
                    override fun onSuccess(result: LiveConsumeSettingEntity) {
                        // A null configList becomes an empty list, so the options state is never
                        // null.
                        dailyPayOptions.value = result.configList ?: emptyList()
                        dailyPayEnabled.value = result.value > 0

                        val defaultOption = result.configList?.find { it.defaultVal == 1 }
                        // If value is 2000, the selection is 2000. If value is 0 and an item with
                        // defaultVal 1 has value 3000, the selection is 3000. If no such item
                        // exists, the selection is 5000.
                        selectedDailyPay.value = if (result.value > 0) {
                            result.value
                        } else {
                            defaultOption?.value ?: DEFAULT_AMOUNT
                        }
                        dayPayFetched = true
                        onBothFetched()
                    }
                },
                object : ThrowableConsumer(getApplication()) {
                    override fun onErrorAll(code: Int, message: String): Boolean {
                        Log.e(TAG, "fetchDayPayConfig error: $code, $message")
                        // A failure still marks this half as done, so the loading state can end.
                        dayPayFetched = true
                        onBothFetched()
                        return code > 0
                    }
                }
            )

        RetrofitManager.getRetrofit()
            .create(ILiveApi::class.java)
            .fetchConsumeConfig(CONFIG_SINGLE_PAY)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                object : JsonConsumer<LiveConsumeSettingEntity>(getApplication()) {
                    override fun onSuccess(result: LiveConsumeSettingEntity) {
                        singlePayOptions.value = result.configList ?: emptyList()
                        singlePayEnabled.value = result.value > 0

                        val defaultOption = result.configList?.find { it.defaultVal == 1 }
                        selectedSinglePay.value = if (result.value > 0) {
                            result.value
                        } else {
                            defaultOption?.value ?: DEFAULT_AMOUNT
                        }
                        singlePayFetched = true
                        onBothFetched()
                    }
                },
                object : ThrowableConsumer(getApplication()) {
                    override fun onErrorAll(code: Int, message: String): Boolean {
                        Log.e(TAG, "fetchSinglePayConfig error: $code, $message")
                        // A failure still marks this half as done, so the loading state can end.
                        singlePayFetched = true
                        onBothFetched()
                        return code > 0
                    }
                }
            )
    }

    /**
     * This method never touches the selected values. On failure, onRollback is left to restore
     * them, for example by a restore callback that resets selectedSinglePay to its earlier amount.
     */
    fun saveConfig(config: String, value: Int, context: Context, onRollback: () -> Unit) {
        ProgressDialog.show(context, false)
        RetrofitManager.getRetrofit()
            .create(ILiveApi::class.java)
            .setConsumeConfig(config, value)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                object : JsonConsumer<String>(getApplication()) {
                    override fun onSuccess(result: String) {
                        // The progress dialog is closed on both the success and error paths.
                        ProgressDialog.cancel()
                    }
                },
                object : ThrowableConsumer(getApplication()) {
                    override fun onErrorAll(code: Int, message: String): Boolean {
                        ProgressDialog.cancel()
                        Log.e(TAG, "saveConfig error: $config, $code, $message")
                        // Rollback runs after the dialog is cancelled and the error is logged.
                        onRollback()
                        return false
                    }
                }
            )
    }

    companion object {
        private const val TAG = "LiveConsumeSettingViewModel"
        /**
         * The keys sent to fetchConsumeConfig to pick which setting is loaded.
         */
        private const val CONFIG_DAY_PAY = "dayPay"
        private const val CONFIG_SINGLE_PAY = "singlePay"
        /**
         * The fallback amount, used when the server value is not positive and no option has
         * defaultVal 1.
         */
        private const val DEFAULT_AMOUNT = 5_000
    }
}
