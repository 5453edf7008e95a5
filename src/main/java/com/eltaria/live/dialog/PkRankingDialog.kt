package com.eltaria.live.dialog

import android.app.Dialog
import android.os.Bundle
import android.view.View
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.ComposeView
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.eltaria.R
import com.eltaria.base.component.CustomBottomSheetDialog
import com.eltaria.live.bean.PkRankingEntity
import com.eltaria.live.net.ILiveApi
import com.eltaria.net.RetrofitManager
import com.eltaria.net.consumer.JsonConsumer
import com.eltaria.net.consumer.ThrowableConsumer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * Bottom sheet showing PK ranking; data is loaded on every resume and kept in Compose state so the
 * screen redraws when it arrives.
 */
class PkRankingDialog : BottomSheetDialogFragment() {
    /**
     * Backed by mutableStateOf so that writes from the network callbacks recompose
     * PkRankingScreen.
     */
    private var rankingData: PkRankingEntity? by mutableStateOf(null)

    companion object {
        private const val ARG_LIVE_ID = "liveId"
        private const val ARG_PK_ID = "pkId"
        private const val ARG_IS_ANCHOR = "isAnchor"
        private const val ARG_IS_MY_SIDE = "isMySide"

        fun newInstance(
            liveId: Int,
            pkId: String,
            isAnchor: Boolean,
            isMySide: Boolean
        ): PkRankingDialog {
            return PkRankingDialog().apply {
                arguments = Bundle().apply {
                    putInt(ARG_LIVE_ID, liveId)
                    putString(ARG_PK_ID, pkId)
                    putBoolean(ARG_IS_ANCHOR, isAnchor)
                    putBoolean(ARG_IS_MY_SIDE, isMySide)
                }
            }
        }
    }

    /**
     * Read from arguments each time, so values survive recreation; missing arguments give 0, "",
     * false and true.
     */
    private val liveId: Int
        get() = arguments?.getInt(ARG_LIVE_ID) ?: 0

    private val pkId: String
        get() = arguments?.getString(ARG_PK_ID) ?: ""

    private val isAnchor: Boolean
        get() = arguments?.getBoolean(ARG_IS_ANCHOR) ?: false

    private val isMySide: Boolean
        get() = arguments?.getBoolean(ARG_IS_MY_SIDE) ?: true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.BottomSheetDialogStyle)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = CustomBottomSheetDialog(requireContext(), theme, 0, 0)

        val composeView = ComposeView(requireContext()).apply {
            setContent {
                PkRankingScreen(
                    rankingData = rankingData,
                    isAnchor = isAnchor,
                    isMySide = isMySide,
                    onDismiss = {
                        dismiss()
                    }
                )
            }
        }

        dialog.setContentView(composeView)
        setupDialog(dialog, composeView)
        return dialog
    }

    private fun setupDialog(dialog: CustomBottomSheetDialog, view: ComposeView) {
        dialog.setOnShowListener {
            (view.parent as? View)?.setBackgroundColor(
                resources.getColor(
                    android.R.color.transparent,
                    null
                )
            )
            // 设置固定高度
            val screenHeight = resources.displayMetrics.heightPixels
            // Fixed at 60% of the screen, for example 2400 px tall gives 1440 px.
            dialog.setBottomSheetHeight((screenHeight * 0.6).toInt()) // 60%屏幕高度
        }
        dialog.bottomSheetBehavior?.apply {
            isDraggable = false
            state = com.google.android.material.bottomsheet.BottomSheetBehavior.STATE_EXPANDED
        }
    }

    /**
     * Runs on every resume, so returning to the dialog refetches and replaces the ranking.
     */
    override fun onResume() {
        super.onResume()
        fetchRankingData()
    }

    private fun fetchRankingData() {
        val map = HashMap<String, Any>().apply {
            put("liveId", liveId)
            put("pkId", pkId)
        }

        RetrofitManager.getRetrofit().create(ILiveApi::class.java)
            .fetchPkRanking(map)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : JsonConsumer<PkRankingEntity>(requireContext()) {
                // Runs on the main thread because of observeOn, so the state write is made on the
                // UI thread.
                override fun onSuccess(data: PkRankingEntity) {
                    rankingData = data
                }

            }, object : ThrowableConsumer(requireContext()) {
                // Any failure clears earlier data, so a refetch that fails after a success leaves
                // an empty list rather than stale rows.
                override fun onErrorAll(code: Int, message: String): Boolean {
                    // 排行数据接口失败时，不关闭弹窗，只是显示空数据
                    rankingData = null
                    return true // 表示已处理
                }
            })

    }
}
