package com.eltaria.live.dialog

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import androidx.compose.ui.platform.ComposeView
import androidx.lifecycle.ViewModelProvider
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.eltaria.R
import com.eltaria.base.common.MobAgentUtils
import com.eltaria.base.component.CustomBottomSheetDialog
import com.eltaria.mobagent.V9100Agent
import com.eltaria.util.AppToast
import com.eltaria.util.BaseGoldRechargeDialog

/**
 * 发布福袋对话框 - BottomSheet
 *
 * 实现方案：使用 ComposeView 在 BottomSheet 中渲染 Compose 内容
 */
class LiveLuckyBagMainDialog : BottomSheetDialogFragment() {

    companion object {
        private const val ARG_LIVE_ID = "live_id"

        fun newInstance(liveId: Int): LiveLuckyBagMainDialog {
            return LiveLuckyBagMainDialog().apply {
                arguments = Bundle().apply {
                    putInt(ARG_LIVE_ID, liveId)
                }
            }
        }
    }

    /**
     * Scoped to the activity, so the gift, time and join-type child dialogs can share this state;
     * clearData on dismiss resets it for the next opening.
     */
    private lateinit var viewModel: LiveLuckyBagViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.BottomSheetDialogStyle)

        // 创建 ViewModel
        viewModel = ViewModelProvider(
            requireActivity(),
            LiveLuckyBagViewModel.Factory(requireActivity().application)
        ).get(LiveLuckyBagViewModel::class.java)

        // 设置 liveId
        arguments?.let { bundle ->
            val liveId = bundle.getInt(ARG_LIVE_ID, 0)
            // A missing argument leaves liveId unset; a missing key stores 0.
            viewModel.liveId.value = liveId
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val bottomSheetDialog = CustomBottomSheetDialog(
            requireContext(),
            theme,
            0,
            0,
        )

        // 加载数据
        viewModel.fetchLuckyBagConfig()
        // Config, gift list and coins are fetched each time the dialog is created, before the
        // Compose content reads them.
        viewModel.fetchLuckyBagGiftList()
        viewModel.fetchAnchorCoins()

        // 创建 ComposeView 承载 Compose UI
        val composeView = ComposeView(requireContext()).apply {
            setContent {
                LuckyBagMainScreen(
                    viewModel = viewModel,
                    onDismiss = { dismiss() },
                    onShowRecord = { showRecordDialog() },
                    onShowGiftType = { showGiftTypeDialog() },
                    onShowGiftList = { showGiftListDialog() },
                    onShowOpenTime = { showOpenTimeDialog() },
                    onShowJoinType = { showJoinTypeDialog() },
                    onShowRecharge = { showRechargeDialog() },
                    onSubmit = { submitLuckyBag() }
                )
            }
        }

        bottomSheetDialog.setContentView(composeView)

        // 配置 BottomSheet
        setupDialog(bottomSheetDialog, composeView)

        return bottomSheetDialog
    }

    /**
     * 设置 Dialog 的行为
     */
    private fun setupDialog(bottomSheetDialog: CustomBottomSheetDialog, composeView: ComposeView) {
        // 设置 BottomSheet
        bottomSheetDialog.setOnShowListener { dialog ->
            // 父容器背景设为透明
            val parent = composeView.parent as? View
            // The sheet container's own background would otherwise show behind the Compose
            // content.
            parent?.setBackgroundColor(resources.getColor(android.R.color.transparent, null))

            // 自适应内容高度
            bottomSheetDialog.setBottomSheetWrapContent()
        }

        // 禁止拖动并展开
        val bottomSheetBehavior: BottomSheetBehavior<*>? = bottomSheetDialog.getBottomSheetBehavior()
        // Applied right after creation; without the behavior nothing happens here, and isDraggable
        // false keeps a swipe from closing the sheet.
        bottomSheetBehavior?.apply {
            isDraggable = false
            state = BottomSheetBehavior.STATE_EXPANDED
        }
    }

    /**
     * 显示设置价值对话框
     */
    private fun showGiftTypeDialog() {
        val dialog = LiveLuckyBagGiftTypeDialog.newInstance()
        dialog.setOnSelectedCallback {
            // Choosing a value type goes straight on to the gift list, so the host picks a gift
            // right after.
            showGiftListDialog()
        }
        dialog.show(childFragmentManager, "gift_type")
    }

    /**
     * 显示礼物列表对话框
     */
    private fun showGiftListDialog() {
        val dialog = LiveLuckyBagGiftListDialog.newInstance()
        dialog.show(childFragmentManager, "gift_list")
    }

    /**
     * 显示领取时间对话框
     */
    private fun showOpenTimeDialog() {
        val dialog = LiveLuckyBagTimeDialog.newInstance()
        dialog.show(childFragmentManager, "open_time")
    }

    /**
     * 显示参加福袋方式对话框
     */
    private fun showJoinTypeDialog() {

        val jd = LiveLuckyBagJoinTypeDialog.newInstance()
        jd.setOnSelectCallback {
            // The selected item's id is shifted down by one before storing, so an item with id 1
            // becomes joinType 0.
            viewModel.joinType.value = it.id - 1
        }
        jd.show(childFragmentManager, "join_type")
    }

    /**
     * 显示充值对话框
     */
    private fun showRechargeDialog() {
        val dialog = BaseGoldRechargeDialog()
        dialog.setPagename("福袋-充值金币")
        dialog.show(childFragmentManager, "recharge")
        // Registered after show; on a successful payment the coin balance is fetched again so
        // hasEnoughCoins sees the new amount.
        dialog.setPayResultSuccessCallBack {
            viewModel.fetchAnchorCoins()
        }
    }

    /**
     * 显示福袋记录对话框
     */
    private fun showRecordDialog() {
        val dialog = LiveLuckyBagRecordDialog.newInstance()
        dialog.show(childFragmentManager, "lucky_bag_record")
    }

    /**
     * 提交福袋
     */
    private fun submitLuckyBag() {
        // 检查是否可以提交
        if (!viewModel.canSubmit()) {
            AppToast.showCustomText1(requireContext(), "请完善福袋信息")
            return
        }

        // 检查金币是否足够
        if (!viewModel.hasEnoughCoins()) {
            AppToast.showCustomText1(requireContext(), "金币不足，请充值")
            // 弹出充值对话框
            showRechargeDialog()
            return
        }

        // Logged only once both checks have passed, just before the submit request.
        MobAgentUtils.addAgent(requireContext(), V9100Agent.XQD_LIVE_LUCKYBAG_ZBKQ_CLICK)

        // 开启福袋
        viewModel.submitLuckyBag(
            onSuccess = {
                dismiss()
            },
            onError = { errorMsg ->
                AppToast.showCustomText1(
                    requireContext(),
                    errorMsg
                )
            }
        )
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // 清空ViewModel的数据
        viewModel.clearData()
    }
}
