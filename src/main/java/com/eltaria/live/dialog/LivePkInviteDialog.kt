package com.eltaria.live.dialog

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import android.view.View
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.platform.ComposeView
import androidx.lifecycle.ViewModelProvider
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.eltaria.R
import com.eltaria.base.component.CustomBottomSheetDialog
import com.eltaria.live.bean.LivePkLivingEntity
import com.eltaria.net.http.base.ProgressDialog
import com.eltaria.util.AppToast

class LivePkInviteDialog : BottomSheetDialogFragment() {

    companion object {
        private const val ARG_LIVE_ID = "liveId"

        @JvmStatic
        fun newInstance(liveId: Int) = LivePkInviteDialog().apply {
            arguments = Bundle().apply { putInt(ARG_LIVE_ID, liveId) }
        }
    }

    private lateinit var viewModel: LivePkInviteViewModel
    private var confirmDialog: AlertDialog? = null 
    private var settingDialog: LivePkSettingDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.BottomSheetDialogStyle)
        val factory = LivePkInviteViewModel.Factory(requireActivity().application)
        viewModel = ViewModelProvider(requireActivity(), factory).get(LivePkInviteViewModel::class.java)
        // The ViewModel is scoped to the activity, so a pending event or invite state from an
        // earlier showing would otherwise fire again or show stale "inviting" marks when this
        // sheet reopens.
        viewModel.clearPkStatusEvent()
        viewModel.clearInviteState()

        // A missing argument falls back to live id 0.
        val liveId = arguments?.getInt(ARG_LIVE_ID, 0) ?: 0
        viewModel.setCurrentLiveId(liveId)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = CustomBottomSheetDialog(requireContext(), theme, 0, 0)
        val composeView = ComposeView(requireContext()).apply {
            setContent {
                val pkStatusEvent = viewModel.pkStatusEvent.value

                LaunchedEffect(pkStatusEvent) {
                    pkStatusEvent?.let { event ->
                        when (event) {
                            is LivePkInviteViewModel.PkStatusEvent.Accepted -> {
                                // An accepted invite closes the whole sheet, so the other branches
                                // keep it open for another invite.
                                dismiss()
                            }
                            is LivePkInviteViewModel.PkStatusEvent.Rejected -> {
                                AppToast.showCustomText1(requireContext(), event.message)
                            }
                            is LivePkInviteViewModel.PkStatusEvent.Cancelled -> {
                                AppToast.showCustomText1(requireContext(), "您已取消邀请")
                            }
                            is LivePkInviteViewModel.PkStatusEvent.Timeout -> {
                                
                            }
                        }
                        // Clearing after handling lets an identical later event change the key and
                        // run this effect again; without it the same status would be handled only
                        // once.
                        viewModel.clearPkStatusEvent()
                    }
                }

                PkInviteScreen(
                    followLivingList = viewModel.followLivingList.value,
                    recommendLivingList = viewModel.recommendLivingList.value,
                    followLivingCount = viewModel.followLivingCount.value,
                    invitingUid = viewModel.invitingUid,
                    onInviteClick = { user -> handleInviteClick(user) },
                    onSettingsClick = { showSettingDialog() },
                    onCloseClick = { dismissAllowingStateLoss() },
                    onLoadMore = {
                        if (!viewModel.isLoading.value) {
                            viewModel.loadMoreRecommend()
                        }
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
            // The sheet container behind the Compose content is made transparent once shown, so
            // the style's rounded background is not covered.
            val parentView = view.parent as? View
            parentView?.setBackgroundColor(resources.getColor(android.R.color.transparent, null))
        }
        
        dialog.bottomSheetBehavior?.apply {
            // Dragging is off and the sheet opens fully expanded, so it only closes through the
            // close action or dismissal.
            isDraggable = false 
            state = BottomSheetBehavior.STATE_EXPANDED
        }

        // The sheet takes 87% of screen height, e.g. 2000 px tall gives 1740 px.
        val dialogHeight = (resources.displayMetrics.heightPixels * 0.87).toInt()
        dialog.setBottomSheetHeight(dialogHeight)
    }

    
    private fun handleInviteClick(user: LivePkLivingEntity.LivingUser) {
        // Tapping the user already being invited cancels that invite instead of sending a second
        // one.
        if (viewModel.isInviting(user.uid)) {
            ProgressDialog.show(requireContext(), false)
            viewModel.cancelPkInvite(
                onSuccess = {
                    ProgressDialog.cancel()
                    AppToast.showCustomText1(requireContext(), "已取消邀请")
                },
                onError = { errorMsg ->
                    ProgressDialog.cancel()
                    AppToast.showCustomText1(requireContext(), errorMsg)
                }
            )
        } else {
            
            sendInvite(user)
        }
    }

    
    private fun sendInvite(user: LivePkLivingEntity.LivingUser) {
        ProgressDialog.show(requireContext(), false)
        
        viewModel.sendPkInvite(
            targetUser = user,
            onSuccess = {
                ProgressDialog.cancel()
                AppToast.showCustomText1(requireContext(), "已发送pk邀请，等待对方接受")
            },
            onError = { errorMsg ->
                ProgressDialog.cancel()
                AppToast.showCustomText1(requireContext(), errorMsg)
            }
        )
    }

    private fun showChangeTargetConfirmDialog(newUser: LivePkLivingEntity.LivingUser) {
        // Any earlier confirm dialog is dismissed first so only one is ever on screen.
        confirmDialog?.dismiss()
        confirmDialog = AlertDialog.Builder(requireContext())
            .setMessage("是否更换PK对象？")
            .setPositiveButton("确认更换") { dialog, _ ->
                dialog.dismiss()
                ProgressDialog.show(requireContext(), false)
                // The old invite is cancelled first and the new one sent only on success; the
                // progress dialog stays up across both calls and is closed by the send callbacks.
                viewModel.cancelPkInvite(
                    onSuccess = {
                        sendInvite(newUser)
                    },
                    onError = { error ->
                        ProgressDialog.cancel()
                        AppToast.showCustomText1(requireContext(), error)
                    }
                )
            }
            .setNegativeButton("取消") { dialog, _ ->
                dialog.dismiss()
            }
            .create()
        confirmDialog?.show()
    }

    private fun showSettingDialog() {
        // Replaces any open settings dialog rather than stacking a second copy.
        settingDialog?.dismiss()
        settingDialog = LivePkSettingDialog.newInstance()
        settingDialog?.show(childFragmentManager, "LivePkSettingDialog")
    }
    
    override fun onResume() {
        super.onResume()
        // The living list is refetched on every resume, so it refreshes after returning from other
        // screens.
        viewModel.fetchLivingList()
    }
}
