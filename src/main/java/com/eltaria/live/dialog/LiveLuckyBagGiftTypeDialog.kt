/*
 * Shows a bottom sheet where the user picks how lucky-bag gifts are split, and writes that choice
 * into the activity-scoped LiveLuckyBagViewModel. onCreate sets the style and obtains the shared
 * view model. onCreateDialog builds a CustomBottomSheetDialog around a ComposeView that hosts
 * GiftTypeSelectScreen. setupDialog then clears the container background and makes the sheet
 * expanded and non-draggable. Picking a row stores its index as giftType, clears any existing gift
 * selection and coin total, runs the optional callback and dismisses.
 */
package com.eltaria.live.dialog

import android.app.Dialog
import android.os.Bundle
import android.view.View
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.ViewModelProvider
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.eltaria.R
import com.eltaria.base.component.CustomBottomSheetDialog

/**
 * 礼物类型选择对话框
 */
class LiveLuckyBagGiftTypeDialog : BottomSheetDialogFragment() {
    
    /**
     * Assigned in onCreate, before the selection handler built in onCreateDialog can read it;
     * being activity-scoped, it is the same instance other fragments of this activity get through
     * the same provider.
     */
    private lateinit var viewModel: LiveLuckyBagViewModel
    
    /**
     * Optional hook that runs after a choice has been written to the view model; closing with the
     * icon never calls it.
     */
    private var onSelectedCallback: (() -> Unit)? = null
    
    companion object {
        const val REQUEST_KEY = "gift_type_request"
        const val RESULT_KEY_SHOULD_SHOW_GIFT_LIST = "should_show_gift_list"
        const val RESULT_KEY_TYPE = "gift_type"

        /**
         * A null argument leaves the callback unset; a non-null one is stored through
         * setOnSelectedCallback.
         */
        fun newInstance(onSelected: (() -> Unit)? = null): LiveLuckyBagGiftTypeDialog {
            return LiveLuckyBagGiftTypeDialog().apply {
                onSelected?.let { setOnSelectedCallback(it) }
            }
        }
    }
    
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must be set here, because onCreateDialog runs later and builds the dialog with this
        // theme.
        setStyle(STYLE_NORMAL, R.style.BottomSheetDialogStyle)
        
        viewModel = ViewModelProvider(
            requireActivity(),
            LiveLuckyBagViewModel.Factory(requireActivity().application)
        )[LiveLuckyBagViewModel::class.java]
    }
    
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = CustomBottomSheetDialog(
            requireContext(),
            theme,
            0,
            0
        )
        
        val composeView = ComposeView(requireContext()).apply {
            setContent {
                // Order matters here: giftType is written and the selection reset first, so the
                // callback already sees the updated view model, and dismiss comes last.
                GiftTypeSelectScreen(
                    onTypeSelected = { type ->
                        viewModel.giftType.value = type
                        if (viewModel.selectedGifts.value.isNotEmpty()) {
                            // Any existing selection is dropped when a type is picked. For
                            // example, with three gifts chosen, picking 拼手气 gives giftType 1, an
                            // empty selectedGifts and totalCoins 0. This also happens when the
                            // same type is picked again, because only emptiness is checked.
                            viewModel.selectedGifts.value = emptyList()
                            viewModel.totalCoins.value = 0L
                        }
                        onSelectedCallback?.invoke()
                        dismiss()
                    },
                    onDismiss = { dismiss() }
                )
            }
        }
        
        dialog.setContentView(composeView)
        
        setupDialog(dialog, composeView)
        
        return dialog
    }
    
    private fun setupDialog(dialog: CustomBottomSheetDialog, composeView: ComposeView) {
        // Runs when the sheet is shown. Making the ComposeView's parent transparent lets the
        // Column's white rounded top corners show, and then setBottomSheetWrapContent is applied.
        dialog.setOnShowListener {
            val parent = composeView.parent as? View
            parent?.setBackgroundColor(resources.getColor(android.R.color.transparent, null))

            dialog.setBottomSheetWrapContent()
        }
        
        // If bottomSheetBehavior is null, nothing here is applied; otherwise the sheet opens fully
        // expanded and cannot be dragged, so a swipe down does not close it.
        dialog.bottomSheetBehavior?.apply {
            isDraggable = false
            state = BottomSheetBehavior.STATE_EXPANDED
        }
    }
    
    /**
     * 设置选择回调
     */
    fun setOnSelectedCallback(callback: () -> Unit): LiveLuckyBagGiftTypeDialog {
        // Returns this so it can be chained; any earlier callback is replaced.
        this.onSelectedCallback = callback
        return this
    }
}

/**
 * 礼物分配方式选择: 0 每人相同, 1 拼手气 (the index kept in LiveLuckyBagViewModel.giftType).
 */
@Composable
fun GiftTypeSelectScreen(
    onTypeSelected: (Int) -> Unit,
    onDismiss: () -> Unit
) {
    // List positions are the type values passed to onTypeSelected, so reordering or inserting
    // entries changes what every stored giftType means.
    val types = listOf("每人相同", "拼手气")
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(Color.White, RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp))
            .padding(horizontal = 16.dp)
    ) {
        Spacer(modifier = Modifier.height(12.dp))

        Box(
            modifier = Modifier.fillMaxWidth(),
            contentAlignment = Alignment.Center
        ) {
            Text(
                text = "礼物分配",
                color = colorResource(R.color.color_1e1e1e),
                fontSize = 18.sp,
                fontWeight = FontWeight.Bold
            )

            // Close icon with no ripple (indication null) that only calls onDismiss, so the view
            // model stays untouched.
            Icon(
                painter = painterResource(R.mipmap.icon_close_black_24),
                contentDescription = "关闭",
                modifier = Modifier
                    .size(20.dp)
                    .align(Alignment.CenterEnd)
                    .clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null
                    ) { onDismiss() },
                tint = colorResource(R.color.color_999999)
            )
        }

        Spacer(modifier = Modifier.height(16.dp))

        types.forEachIndexed { index, text ->
            Column {
                // clickable comes before padding, so the 20dp vertical padding is part of the tap
                // target; each row remembers its own interaction source.
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .clickable(
                            interactionSource = remember { MutableInteractionSource() },
                            indication = null
                        ) { onTypeSelected(index) }
                        .padding(vertical = 20.dp),
                    contentAlignment = Alignment.Center
                ) {
                    Text(
                        text = text,
                        color = colorResource(R.color.color_1e1e1e),
                        fontSize = 16.sp
                    )
                }
                // Dividers go only between rows: with two types, one divider follows 每人相同 and none
                // follows 拼手气.
                if (index < types.lastIndex) {
                    Divider(
                        color = Color(0xFFEEEEEE),
                        thickness = 1.dp
                    )
                }
            }
        }

        Spacer(modifier = Modifier.height(16.dp))
    }
}
