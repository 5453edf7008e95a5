/*
 * Shows two prompt dialogs through one shared instance: one asks whether to leave a live room
 * before a lucky-bag draw, and one reports a failed ID check. In the ID dialog, code 1001 turns
 * the button into an upgrade action that opens this app's store listing. That launch first tries a
 * store URI chosen by device brand, then falls back to a web page for the same brand, and ends in
 * a toast when neither can be opened.
 */
package com.eltaria.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import com.cyteno.dialog.base.OnClickDismissListener;
import com.cyteno.dialog.common.ADialog;
import com.eltaria.ActivityConTroller;
import com.eltaria.base.R;

public class DialogV9300Manage {

	public final static DialogV9300Manage instance = new DialogV9300Manage();
	
	public static DialogV9300Manage getInstance() {
		return instance;
	}

	/**
	 * 仍要退出福袋抽奖时的回调
	 */
	public interface OnCancelLuckyBagListener {

		void onCancelLuckyBag();
	}

	/**
	 * Maps a lowercase brand to a web store page for this package name, and any brand not listed
	 * gets the default page. Every branch returns a non-empty string.
	 */
	private String getWebMarketUrl(String brand, Context context) {
		switch (brand) {
			case "xiaomi":
				return "https://app.mi.com/details?id=" + context.getPackageName();
			case "huawei":
			case "honor":
			case "nova":
				return "https://appgallery.huawei.com/app/" + context.getPackageName();
			case "samsung":
				return "https://www.samsung.com/us/apps/" + context.getPackageName();
			case "oppo":
				return "https://www.oppo.com/appstore/app/" + context.getPackageName();
			case "vivo":
				return "https://www.vivo.com.cn/appstore/app/" + context.getPackageName();
			case "meizu":
				return "https://app.meizu.com/apps/" + context.getPackageName();
			default:
				return "https://play.google.com/store/apps/details?id=" + context.getPackageName();
		}
	}

	/**
	 * Reached only after the store URI could not be opened. Each failure path, whether no handler
	 * resolves the intent or parsing or launching throws, ends in the same toast.
	 */
	private void jumpWebMarket(String brand, Context context) {
		String webUrl = getWebMarketUrl(brand, context);
		if (!TextUtils.isEmpty(webUrl)) {
			try {
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(webUrl));
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				// 检查是否有浏览器可以处理
				if (intent.resolveActivity(context.getPackageManager()) != null) {
					context.startActivity(intent);
				} else {
					AppToast.showCustomText1(context,"检查更新失败，请手动前往应用市场下载最新版本");
				}
			} catch (Exception e) {
				e.printStackTrace();
				AppToast.showCustomText1(context,"检查更新失败，请手动前往应用市场下载最新版本");
			}
		}else {
			AppToast.showCustomText1(context,"检查更新失败，请手动前往应用市场下载最新版本");
		}
	}

	private void showUpDataDialog(Context context) {
		// 获取设备品牌
		String brand = SystemUtil.getDeviceBrand().toLowerCase();

		// 根据品牌构建市场 URL
		String marketUrl;
		switch (brand) {
			case "xiaomi": // 小米
				marketUrl = "market://details?id=" + context.getPackageName();
				break;
			case "huawei": // 华为
			case "honor": // 荣耀
			case "nova":
				marketUrl = "market://details?id=" + context.getPackageName();
				break;
			case "samsung": // 三星
				marketUrl = "samsungapps://ProductDetail/" + context.getPackageName();
				break;
			case "oppo": // OPPO
				marketUrl = "market://details?id=" + context.getPackageName();
				break;
			case "vivo": // vivo
				marketUrl = "vivomarket://details?id=" + context.getPackageName();
				break;
			case "meizu": // 魅族
				marketUrl = "mstore://details?id=" + context.getPackageName();
				break;
			default: // 其他品牌或原生 Android
				marketUrl = "market://details?id=" + context.getPackageName();
				break;
		}
		// If no activity resolves the URI, or building or starting the intent throws, control
		// moves to the web fallback with the same brand.
		try {
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(marketUrl));
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK); // 添加标志以从非 Activity 上下文启动
			// 检查是否有市场客户端可以处理
			if (intent.resolveActivity(context.getPackageManager()) != null) {
				context.startActivity(intent);
			} else {
				jumpWebMarket(brand, context);
			}
		} catch (Exception e) {
			e.printStackTrace();
			jumpWebMarket(brand, context);
		}
	}

	/**
	 * 取消福袋中奖提示弹窗
	 */
	public void showCancelLuckyBagDialog(Context context, OnCancelLuckyBagListener onCancelClick) {

		ADialog.newBuilder()
				.with(context)
				.layoutId(R.layout.dialog_know_two)
				.width(.8f)
				.outsideTouchable(false)
				.gravity(Gravity.CENTER)
				.viewText(R.id.titleTv,"温馨提示")
				.viewText(R.id.tvContent,"您已参与福袋抽奖，开奖前退出直播间将会失去中奖资格，确定要退出吗？")
				.viewText(R.id.tvConfirm,"留下等开奖")
				.viewText(R.id.tvCancel,"仍要退出")
				.viewOnClickDismissListener(R.id.tvConfirm, null)
				.viewOnClickDismissListener(R.id.tvCancel, new OnClickDismissListener() {
					@Override
					public void onClick(View view, View dialogView) {
						// Both buttons close the dialog, but only "仍要退出" reports to the caller;
						// with a null listener it behaves like the confirm button.
						if(onCancelClick!=null) {
							onCancelClick.onCancelLuckyBag();
						}
					}
				})
				.show();

	}

	/**
	 * 认证失败 提示弹窗
	 */
	public void showIdCardAuthFailDialog(Context mContext, String content, int errorCode) {
			// The button text and the click action both depend on errorCode: 1001 gives the
			// upgrade button and the store launch, while any other code, e.g. 0, gives the support
			// button that calls ActivityConTroller.toKefu.
			ADialog.newBuilder()
					.cancelable(true)
					.outsideTouchable(true)
					.layoutId(R.layout.dialog_know_base)
					.backCancelable(true)
					.viewText(R.id.titleTv,"认证失败")
					.viewText(R.id.tvContent,content)
					.viewText(R.id.tvConfirm,errorCode == 1001 ? "升级版本" : "联系客服")
					.viewOnClickDismissListener(R.id.tvConfirm, new OnClickDismissListener() {
						@Override
						public void onClick(View v, View dialogView) {
							if (errorCode == 1001) {
								showUpDataDialog(mContext);
							} else {
								ActivityConTroller.toKefu(mContext);
							}
						}
					})
					.with(mContext)
					.width(0.8f)
					.show();
	}

}
