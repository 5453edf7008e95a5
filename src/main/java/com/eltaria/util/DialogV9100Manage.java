/*
 * Shows, through one shared instance, a centered 80%-width notice telling the user that video and
 * voice calls with the named user are unavailable, with a single confirm button that dismisses it.
 */
package com.eltaria.util;

import android.content.Context;
import android.view.Gravity;

import com.cyteno.dialog.common.ADialog;
import com.eltaria.base.R;

public class DialogV9100Manage {

	public final static DialogV9100Manage instance = new DialogV9100Manage();
	
	public static DialogV9100Manage getInstance() {
		return instance;
	}


	/**
	 *不匹配等级视频、语音弹窗
	 */
	public void showChatCallInterceptDialog(Context context, String otherName) {
		// A null otherName appears literally as "null" in the message, because String.format
		// renders null arguments that way.
		String message = String.format("实在不好意思，%s暂时不能跟您视频和语音呢，之后我会慢慢升级努力的，望您海涵。", otherName);

		ADialog.newBuilder()
				.with(context)
				.layoutId(R.layout.dialog_base_know)
				.width(.8f)
				.outsideTouchable(false)
				.gravity(Gravity.CENTER)
				.viewText(R.id.titleTv,"温馨提示")
				.viewText(R.id.tvContent,message)
				.viewText(R.id.tvConfirm,"知道了")
				.viewOnClickDismissListener(R.id.tvConfirm, null)
				.show();

	}
}
