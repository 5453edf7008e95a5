/*
 * Exposes one shared instance whose single method shows a centered, non-cancelable risk notice at
 * 80% width from a fixed layout, with the tvSure view registered as a dismiss button and no extra
 * callback.
 */
package com.eltaria.util;

import android.content.Context;
import android.view.Gravity;

import com.cyteno.dialog.common.ADialog;
import com.eltaria.base.R;

public class DialogV8900Manage {

	public final static DialogV8900Manage instance = new DialogV8900Manage();
	
	public static DialogV8900Manage getInstance() {
		return instance;
	}


	/**
	 * 提币风险提示弹窗
	 */
	public void showWithdrawalRiskReminderDialog(Context context) {
		ADialog.newBuilder()
				.with(context)
				.width(.8f)
				.cancelable(false)
				.outsideTouchable(true)
				.gravity(Gravity.CENTER)
				.layoutId(R.layout.dialog_withdrawal_risk_reminder)
				.viewOnClickDismissListener(R.id.tvSure, null)
				.show();
	}

}
