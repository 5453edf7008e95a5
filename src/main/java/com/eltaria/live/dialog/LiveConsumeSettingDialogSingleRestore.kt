package com.eltaria.live.dialog

/** 恢复之前选中的单次支出金额 */
private class LiveConsumeSettingDialogSingleRestore(private val dialog: LiveConsumeSettingDialog, private val previousValue: Int) : () -> Unit { override fun invoke() { dialog.viewModel.selectedSinglePay.value = previousValue } }
