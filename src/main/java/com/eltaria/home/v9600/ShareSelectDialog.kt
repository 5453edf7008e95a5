package com.eltaria.home.v9600

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.util.Pair
import android.view.View
import androidx.compose.ui.platform.ComposeView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.eltaria.base.common.MobAgentUtils
import com.eltaria.base.component.CustomBottomSheetDialog
import com.eltaria.common.net.IAppApi
import com.eltaria.net.RetrofitManager
import com.eltaria.net.consumer.JsonConsumer
import com.eltaria.net.consumer.ThrowableConsumer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class ShareSelectDialog : BottomSheetDialogFragment() {
    var onMoodClick: (() -> Unit)? = null
    var onPhotoClick: (() -> Unit)? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style must be set before onCreateDialog reads the theme.
        setStyle(STYLE_NORMAL, com.eltaria.R.style.BottomSheetDialogStyle)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = CustomBottomSheetDialog(requireContext(), theme, 0, 0)
        val composeView = ComposeView(requireContext())
        composeView.setContent {
            ShareSelectScreen({
                dismiss()
            }, {
                MobAgentUtils.addAgent(
                    requireContext(),
                    "xqd_community_dailyfdttc_click",
                    Pair.create("type", "照片")
                )
                // The callback runs before dismiss, and the tap is still logged and the sheet
                // closed when no callback is set.
                onPhotoClick?.invoke()
                dismiss()
            }, {
                MobAgentUtils.addAgent(
                    requireContext(),
                    "xqd_community_dailyfdttc_click",
                    Pair.create("type", "一句话")
                )
                onMoodClick?.invoke()
                dismiss()
            })
        }
        dialog.setContentView(composeView)
        setupDialog(dialog, composeView)
        return dialog
    }

    /**
     * Every dismissal path (close button, option tap, swipe or outside touch) ends here, so the
     * close request is sent once per dismissal.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        val ctx = context
        // The fragment may already be detached when dismissal finishes, and the consumers need a
        // context, so the request is skipped then.
        if(ctx == null){
            return
        }
        val retrofit = RetrofitManager.getRetrofit()
        retrofit.create(IAppApi::class.java).closeDialogPop(23)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : JsonConsumer<String>(ctx) {
                override fun onSuccess(data: String) {
                }
            }, object : ThrowableConsumer(ctx) {
                // The result depends only on the sign of the code: true for positive codes, false
                // for zero or negative ones.
                override fun onErrorAll(code: Int, message: String): Boolean {
                    return code > 0
                }
            })
    }

    private fun setupDialog(dialog: CustomBottomSheetDialog, composeView: ComposeView) {
        // 设置透明背景并让弹层高度包裹内容
        dialog.setOnShowListener { dialogInterface ->
            val parent = composeView.parent as? View
            parent?.setBackgroundColor(resources.getColor(android.R.color.transparent, null))
            dialog.setBottomSheetWrapContent()
        }

        // 设置底部弹层行为
        val bottomSheetBehavior = dialog.getBottomSheetBehavior()
        bottomSheetBehavior?.apply {
            isDraggable = true
            // Opens fully expanded rather than at a peek height.
            state = BottomSheetBehavior.STATE_EXPANDED
        }
    }

    override fun onStart() {
        super.onStart()
        // onStart runs again each time the fragment restarts, so the exposure event can be logged
        // more than once per dialog.
        MobAgentUtils.addAgent(
            requireContext(),
            "xqd_community_dailyfdttc_exposure"
        )
    }

}
