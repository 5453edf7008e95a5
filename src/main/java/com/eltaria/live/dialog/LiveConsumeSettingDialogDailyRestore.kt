package com.eltaria.live.dialog

/** 恢复之前选中的日结支出金额 */
private class LiveConsumeSettingDialogDailyRestore(private val dialog: LiveConsumeSettingDialog, private val previousValue: Int) : () -> Unit { override fun invoke() { dialog.viewModel.selectedDailyPay.value = previousValue } }
