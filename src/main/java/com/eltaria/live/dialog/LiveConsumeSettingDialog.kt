/*
 * Shows a bottom sheet where the user turns a daily and a single-payment gift spending reminder on
 * or off and picks an amount for each. The fragment takes an activity-scoped
 * LiveConsumeSettingViewModel and hosts the Compose screen. The screen reads the view model's
 * state and sends every change back through callbacks. Each callback writes the new value into the
 * view model at once, then calls saveConfig with a trailing lambda that puts the earlier value
 * back. Amount rows open one shared LiveConsumeAmountDialog built from the view model's option
 * lists, which onResume fetches while both lists are empty.
 */
package com.eltaria.live.dialog

import android.app.Dialog
import android.os.Bundle
import android.view.View
import androidx.compose.ui.platform.ComposeView
import androidx.lifecycle.ViewModelProvider
import com.alibaba.android.arouter.launcher.ARouter
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.eltaria.R
import com.eltaria.base.component.CustomBottomSheetDialog
import com.eltaria.net.NetContants
import android.app.Application
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * The fragment keeps no setting values of its own. It reads and writes everything through
 * viewModel, and the Compose screen recomposes from that state.
 */
class LiveConsumeSettingDialog : BottomSheetDialogFragment() {

    companion object {
        @JvmStatic
        fun newInstance(): LiveConsumeSettingDialog {
            return LiveConsumeSettingDialog()
        }
    }

    /**
     * Scoped to the activity, so selections and fetched options outlive this fragment and are
     * still there when the sheet is shown again. It is assigned in onCreate, which runs before
     * onCreateDialog and onResume use it.
     */
    internal lateinit var viewModel: LiveConsumeSettingViewModel
    /**
     * Both amount rows share this one reference, so opening either picker first dismisses
     * whichever picker was opened last.
     */
    private var amountDialog: LiveConsumeAmountDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run in onCreate, before onCreateDialog, because onCreateDialog passes the resulting
        // theme into the dialog constructor.
        setStyle(STYLE_NORMAL, R.style.BottomSheetDialogStyle)
        val factory = LiveConsumeSettingViewModel.Factory(requireActivity().application)
        // Passing requireActivity() as the owner means every fragment of the same activity shares
        // one instance.
        viewModel = ViewModelProvider(requireActivity(), factory)[LiveConsumeSettingViewModel::class.java]
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val context = requireContext()
        val dialog = CustomBottomSheetDialog(context, theme, 0, 0)

        val composeView = ComposeView(context).apply {
            setContent {
                // Both switch callbacks follow the same optimistic pattern: remember the old flag,
                // write the new one so the UI flips at once, and send the save.
                ConsumeSettingScreen(
                    model = viewModel,
                    onDailyAmountClick = { showDailyAmountDialog() },
                    onSingleAmountClick = { showSingleAmountDialog() },
                    onDailyEnabledChange = { enabled ->
                        val previousEnabled = viewModel.dailyPayEnabled.value
                        viewModel.dailyPayEnabled.value = enabled
                        val value = if (enabled) viewModel.selectedDailyPay.value else 0
                        viewModel.saveConfig("dayPay", value, requireContext()) {
                            // Runs only if saveConfig calls it, and restores the flag captured
                            // before the tap. When enabling, the saved value is the selected
                            // amount, for example ("dayPay", 500). When disabling, 0 is sent,
                            // while selectedDailyPay keeps 500 locally.
                            viewModel.dailyPayEnabled.value = previousEnabled
                        }
                    },
                    onSingleEnabledChange = { enabled ->
                        val previousEnabled = viewModel.singlePayEnabled.value
                        viewModel.singlePayEnabled.value = enabled
                        val value = if (enabled) viewModel.selectedSinglePay.value else 0
                        viewModel.saveConfig("singlePay", value, requireContext()) {
                            // Same rollback as the daily switch, under the "singlePay" key.
                            viewModel.singlePayEnabled.value = previousEnabled
                        }
                    },
                    onCloseClick = { dismiss() },
                    onExplainClick = {
                        ARouter.getInstance().build("/app/WebActivity")
                            .withString("Web", NetContants.getH5URL() + "/album/pages/activity/notice?id=884")
                            .navigation(requireContext())
                    }
                )
            }
        }

        // The content view is set before setupDialog so that composeView has a parent by the time
        // the show listener looks it up.
        dialog.setContentView(composeView)
        setupDialog(dialog, composeView)
        return dialog
    }

    private fun setupDialog(dialog: CustomBottomSheetDialog, composeView: ComposeView) {
        dialog.setOnShowListener {
            // Once the dialog is shown, the ComposeView's parent is the sheet container. Clearing
            // its background lets the rounded white corners drawn by the screen show through.
            val bottomSheet = composeView.parent as? View
            bottomSheet?.setBackgroundColor(resources.getColor(android.R.color.transparent, null))
            dialog.setBottomSheetWrapContent()
        }

        val behavior = dialog.getBottomSheetBehavior()
        // The behavior may be null, in which case dragging and the expanded state are left at
        // their defaults.
        if (behavior != null) {
            // With dragging off and the state set to expanded, the sheet cannot be swiped down.
            // The back icon calls dismiss().
            behavior.setDraggable(false)
            behavior.state = BottomSheetBehavior.STATE_EXPANDED
        }
    }

    private fun showDailyAmountDialog() {
        // Without options there is nothing to pick, so the tap does nothing until fetchConfig
        // fills the list.
        if (viewModel.dailyPayOptions.value.isEmpty()) return

        // Dismissing the old picker keeps two pickers from stacking when rows are tapped quickly.
        amountDialog?.dismiss()
        val currentAmount = viewModel.selectedDailyPay.value
        amountDialog = LiveConsumeAmountDialog.newInstance(
            title = "设置日提醒额度（元）",
            currentVal = currentAmount,
            options = viewModel.dailyPayOptions.value,
            onSelected = { amount ->
                val previousAmount = viewModel.selectedDailyPay.value
                viewModel.selectedDailyPay.value = amount
                viewModel.saveConfig("dayPay", amount, requireContext()) {
                    // Restores the prior amount if saveConfig invokes the rollback. For example,
                    // going from 100 to 200 and then rolling back shows 100 again.
                    viewModel.selectedDailyPay.value = previousAmount
                }
            }
        )
        // Using childFragmentManager ties the picker's lifetime to this fragment.
        amountDialog?.show(childFragmentManager, "LiveConsumeAmountDialog")
    }

    private fun showSingleAmountDialog() {
        // Same guard as the daily picker, checked against the single-payment options.
        if (viewModel.singlePayOptions.value.isEmpty()) return

        amountDialog?.dismiss()
        val currentAmount = viewModel.selectedSinglePay.value
        amountDialog = LiveConsumeAmountDialog.newInstance(
            title = "设置单次提醒额度（元）",
            currentVal = currentAmount,
            options = viewModel.singlePayOptions.value,
            onSelected = { amount ->
                val previousAmount = viewModel.selectedSinglePay.value
                viewModel.selectedSinglePay.value = amount
                viewModel.saveConfig("singlePay", amount, requireContext()) {
                    viewModel.selectedSinglePay.value = previousAmount
                }
            }
        )
        // It is shown under the same tag as the daily picker, since only one picker exists at a
        // time.
        amountDialog?.show(childFragmentManager, "LiveConsumeAmountDialog")
    }

    override fun onResume() {
        super.onResume()
        // The fetch happens only while both lists are empty. Once either list has loaded,
        // resuming, for example after returning from the explanation page, does not fetch again.
        if (viewModel.dailyPayOptions.value.isEmpty() && viewModel.singlePayOptions.value.isEmpty()) {
            viewModel.fetchConfig()
        }
    }
}

/**
 * Stateless about writes: it only reads the view model's four values and reports taps through the
 * callbacks. The caller must update the model, or the UI will not change.
 */
@Composable
fun ConsumeSettingScreen(
    model: LiveConsumeSettingViewModel,
    onDailyAmountClick: () -> Unit,
    onSingleAmountClick: () -> Unit,
    onDailyEnabledChange: (Boolean) -> Unit,
    onSingleEnabledChange: (Boolean) -> Unit,
    onCloseClick: () -> Unit,
    onExplainClick: () -> Unit
) {
    // Reading through `by` subscribes this composable to each State, so any write from the
    // fragment or a rollback recomposes the screen.
    val dailyPayEnabled by model.dailyPayEnabled
    val selectedDailyPay by model.selectedDailyPay
    val singlePayEnabled by model.singlePayEnabled
    val selectedSinglePay by model.selectedSinglePay

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(Color.White, RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp))
            .padding(horizontal = 16.dp)
    ) {
        // 头部标题和关闭按钮
        Spacer(modifier = Modifier.height(12.dp))

        // 标题栏
        Box(
            modifier = Modifier
                .fillMaxWidth(),
            contentAlignment = Alignment.Center
        ) {
            // 关闭按钮

            val closeInteractionSource = remember { MutableInteractionSource() }
            // The back icon sits at the start edge of the centered Box, and the title stays in the
            // middle. A null indication removes the press ripple.
            Icon(
                painter = painterResource(id = R.mipmap.icon_back_b),
                contentDescription = "返回",
                tint = colorResource(R.color.color_1e1e1e),
                modifier = Modifier
                    .align(Alignment.CenterStart)
                    .size(20.dp)
                    .clickable(
                        interactionSource = closeInteractionSource,
                        indication = null,
                        onClick = onCloseClick
                    )

            )
            Text(
                text = "礼物消费提醒",
                color = colorResource(R.color.color_1e1e1e),
                fontSize = 18.sp,
                fontWeight = FontWeight.Bold
            )

            // Each clickable icon remembers its own interaction source, so the two icons do not
            // share press state.
            val interactionSourceV13 = remember { MutableInteractionSource() }

            Icon(
                painter = painterResource(id = R.mipmap.icon_topic_illustrate),
                contentDescription = "说明",
                tint = colorResource(R.color.color_1e1e1e),
                modifier = Modifier
                    .align(Alignment.CenterEnd)
                    .size(20.dp)
                    .clickable(
                        interactionSource = interactionSourceV13,
                        indication = null,
                        onClick = onExplainClick
                    ))
        }
        Spacer(modifier = Modifier.height(24.dp))




        // Each amount row sits inside AnimatedVisibility, so it slides away when its switch is
        // off. The value it shows still survives in the model.
        Column(
            modifier = Modifier.fillMaxWidth()
        ) {
            // 每日消费提醒开关
            SettingSwitchItem(
                title = "每日消费提醒",
                checked = dailyPayEnabled,
                onCheckedChange = onDailyEnabledChange
            )

            // 每日消费提醒额度设置 - 仅当开关开启时显示
            AnimatedVisibility(visible = dailyPayEnabled) {
                // The inner divider starts at 22dp to line up with the start padding of
                // SettingItem.
                Column {
                    // 添加分割线（缩进显示）
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(1.dp)
                            .padding(start = 22.dp, end = 16.dp)
                            .background(Color(0xFFEEEEEE))
                    )
                    // The amount is shown as a plain integer string, for example "500", with no
                    // unit, because the title already says 元.
                    SettingItem(
                        title = "设置日消费提醒额(元)",
                        value = "$selectedDailyPay",
                        onClick = onDailyAmountClick
                    )
                }
            }

            // 分割线
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(1.dp)
                    .padding(horizontal = 16.dp)
                    .background(Color(0xFFEEEEEE))
            )

            // 单次消费提醒开关
            SettingSwitchItem(
                title = "单次消费提醒",
                checked = singlePayEnabled,
                onCheckedChange = onSingleEnabledChange
            )

            // 单次消费提醒额度设置 - 仅当开关开启时显示
            AnimatedVisibility(visible = singlePayEnabled) {
                // Same structure as the daily block, driven by singlePayEnabled.
                Column {
                    // 添加分割线（缩进显示）
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(1.dp)
                            .padding(start = 22.dp, end = 16.dp)
                            .background(Color(0xFFEEEEEE))
                    )
                    SettingItem(
                        title = "设置单次消费提醒额(元)",
                        value = "$selectedSinglePay",
                        onClick = onSingleAmountClick
                    )
                }
            }
        }

        // Fixed spacing pushes the notice text below the settings list.
        Spacer(modifier = Modifier.height(45.dp))

        // Centered on its own with align, because the parent Column does not center its children.
        Text(
            text = "云朵平台倡导理性消费，树立绿色消费理念",
            color = Color(0xFF888888),
            fontSize = 14.sp,
            fontWeight = FontWeight.Medium,
            modifier = Modifier.align(alignment = Alignment.CenterHorizontally)
        )

        Spacer(modifier = Modifier.height(25.dp))
    }
}

/**
 * Builds a real view model from a bare Application. All callbacks are no-ops, and the trailing
 * lambda fills onExplainClick.
 */
@Preview(showBackground = true, backgroundColor = 0xFFF5F5F5)
@Composable
private fun ConsumeSettingScreenPreview() {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(Color.White)
    ) {

        ConsumeSettingScreen(
            model = LiveConsumeSettingViewModel(application = Application()),
            onDailyAmountClick = {},
            onSingleAmountClick = {},
            onDailyEnabledChange = {},
            onSingleEnabledChange = {}, onCloseClick = {  }
        ) { }
    }
}

/**
 * A row that opens a picker. The title's weight(1f) takes the free width, pushing the value and
 * the arrow to the end.
 */
@Composable
private fun SettingItem(
    title: String,
    value: String,
    onClick: () -> Unit
) {
    val interactionSource = remember { MutableInteractionSource() }

    // Padding comes after clickable, so the padded area is part of the tap target.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(interactionSource = interactionSource, indication = null, onClick = onClick)
            .padding(start = 22.dp, top = 14.dp, end = 16.dp, bottom = 14.dp),
        verticalAlignment = Alignment.CenterVertically

    ) {
        Text(
            text = title,
            color = colorResource(R.color.color_1e1e1e),
            fontSize = 16.sp,
            fontWeight = FontWeight.Medium,
            modifier = Modifier.weight(1f)
        )

        Text(
            text = value,
            color = colorResource(R.color.color_1e1e1e),
            fontSize = 16.sp
        )

        Spacer(modifier = Modifier.width(5.dp))

        Icon(
            painter = painterResource(id = R.mipmap.arrow_right_sqr),
            contentDescription = "更多",
            tint = colorResource(R.color.color_1e1e1e),
            modifier = Modifier.size(18.dp)
        )
    }
}

/**
 * Draws the switch as a swapped image, not a Switch control. A tap anywhere on the row reports the
 * negated value.
 */
@Composable
private fun SettingSwitchItem(
    title: String,
    checked: Boolean,
    onCheckedChange: (Boolean) -> Unit
) {
    val interactionSource = remember { MutableInteractionSource() }

    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(interactionSource = interactionSource, indication = null,
                onClick = { onCheckedChange(!checked) })
            .padding(horizontal = 16.dp, vertical = 14.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = title,
            color = colorResource(R.color.color_1e1e1e),
            fontSize = 16.sp,
            fontWeight = FontWeight.Medium,
            modifier = Modifier.weight(1f)
        )

        Icon(
            painter = painterResource(
                id = if (checked) R.mipmap.icon_v9_switch_on else R.mipmap.icon_v9_switch_off
            ),
            contentDescription = if (checked) "开启" else "关闭",
            tint = Color.Unspecified,
            modifier = Modifier
                .width(45.dp)
                .height(24.dp)
        )

    }
}
