package com.eltaria.home.v9600

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import androidx.compose.ui.platform.ComposeView

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.tencent.qcloud.tim.uikit.component.face.FaceManager
import com.eltaria.R
import com.eltaria.base.common.MobAgentUtils
import com.eltaria.base.common.sp.SpContants
import com.eltaria.base.common.sp.SpManager
import com.eltaria.base.common.sp.UserConfig
import com.eltaria.base.component.CustomBottomSheetDialog
import com.eltaria.broadcast.BroadcastManager
import com.eltaria.common.net.IAppApi
import com.eltaria.net.RetrofitManager
import com.eltaria.net.consumer.JsonConsumer
import com.eltaria.net.consumer.ThrowableConsumer

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class FontOptimizePopDialog : BottomSheetDialogFragment() {

    var onSwitchLargeFont: (() -> Unit)? = null

    private fun setupDialog(dialog: CustomBottomSheetDialog, view: ComposeView) {
        // The sheet container's background is cleared and wrap-content is applied only after
        // showing, once the view has a parent.
        dialog.setOnShowListener { _ ->
            (view.parent as? View)?.setBackgroundColor(resources.getColor(android.R.color.transparent, null))
            dialog.setBottomSheetWrapContent()
        }
        // Dragging is off and the sheet opens fully expanded, so it can only be closed by its
        // buttons.
        dialog.bottomSheetBehavior?.let {
            it.isDraggable = false
            it.state = BottomSheetBehavior.STATE_EXPANDED
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.BottomSheetDialogStyle)
        // Back press cannot close the dialog either; the buttons are the only way out.
        setCancelable(false)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = CustomBottomSheetDialog(requireContext(), theme, 0, 0)
        dialog.setCanceledOnTouchOutside(false)
        val view = ComposeView(requireContext()).apply {
            setContent {
                // The large-font setting is saved and broadcast before the callback runs, so
                // listeners see the new value; the pop flag is set to 0 so it is not shown again.
                FontOptimizePopScreen(onClickListener = {
                    MobAgentUtils.addAgent(requireContext(), "xqd_newcomer_largefonttcqd_click")
                    SpManager.getUserInstance().putInt(SpContants.ADJUST_FONT_SIZE, 1)
                    BroadcastManager.newBuilder(context, ".adjust.font.scale")
                        .sendBroadCast()
                    FaceManager.loadEmojiFiles()
                    // 保存为已弹窗一次
                    UserConfig.getInstance().setInt(SpContants.V9600_FONT_OPTIMIZE_POP, 0)
                    onSwitchLargeFont?.invoke()
                    dismiss()
                }, cancelClickListener = {
                    dismiss()
                })
            }
        }
        dialog.setContentView(view)
        setupDialog(dialog, view)
        return dialog
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Returns early when the fragment is already detached, so no request is made without a
        // context.
        val context = context?:return
        // Every dismiss reports the close to the server, whether the user confirmed or cancelled.
        RetrofitManager.getRetrofit().create(IAppApi::class.java).closeDialogPop(21)
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : JsonConsumer<String>(context) {
                override fun onSuccess(data: String?) {
                }

            }, object : ThrowableConsumer(context) {
                // Returns code > 0, so only positive server codes count as handled.
                override fun onErrorAll(code: Int, msg: String?): Boolean {
                    return code > 0

                }

            })
    }

    override fun onStart() {
        super.onStart()
        MobAgentUtils.addAgent(requireContext(), "xqd_newcomer_largefonttc_exposure")
    }

}
