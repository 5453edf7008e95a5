/*
 * Runs the login screen, where phone or WX login is allowed only after the user ticks a
 * privacy-agreement checkbox. After the view is attached, loadData shows a privacy dialog until it
 * has been accepted once. On acceptance it fetches app config, stores a device id (OAID, or IMEI
 * after asking for the phone-state permission) and then calls installApp. On later launches it
 * reads appRegisterWay from the config to choose the old or new login flow and stores the result
 * under "isOldLogin". In the old flow a tip and an animation sit above the checkbox while it is
 * unchecked, and the checkbox state is mirrored into PrivacyDialog's static agreement flag, which
 * onResume reads back.
 */
package com.eltaria.login.ui;

import android.Manifest;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bytedance.sdk.commonsdk.biz.proguard.ra.CompletionListener;
import com.bytedance.sdk.commonsdk.biz.proguard.ra.PermissionRequest;
import com.eltaria.base.common.APPConfigs;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.common.sp.SpManager;
import com.eltaria.bean.AppConfigBean;
import com.eltaria.login.R;
import com.eltaria.login.util.WXUtil;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.glide.GlideMediaUtil;
import com.eltaria.util.ABUtils;
import com.eltaria.util.DensityUtil;
import com.eltaria.util.DevicesUtil;

public class LoginFragment extends LoginParentFragment implements View.OnClickListener {


	private RelativeLayout phoneLoginBtnLL;
	private CheckBox selectCB;
	/**
	 * Markers for the last used login method, chosen in onResume from the stored "lastLoginType".
	 */
	private ImageView lastLoginPhone, lastLoginWx;
	private ImageView privacyTipsIv;
	private ImageView privacyAnimIv;


	/**
	 * The arguments bundle is always empty; it is attached only so that getArguments() is
	 * non-null.
	 */
	public static LoginFragment newInstance() {
		Bundle args = new Bundle();
		LoginFragment fragment = new LoginFragment();
		fragment.setArguments(args);
		return fragment;
	}

	/**
	 * Shows the tip and the animation, and lets a tap on the animation tick the checkbox, which
	 * hides both again through the checkbox listener in the old flow.
	 */
	private void showPrivateTipsAnim() {
		privacyTipsIv.setVisibility(View.VISIBLE);
		privacyAnimIv.setVisibility(View.VISIBLE);
		GlideMediaUtil.loadIcon(mContext,R.drawable.login_agree,privacyAnimIv);
		privacyAnimIv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				selectCB.setChecked(true);
			}
		});
		// The nested posts delay placement until layout has run; before that, getWidth and
		// getHeight return 0 and the margins would be wrong.
		privacyTipsIv.post(new Runnable() {
			@Override
			public void run() {
				selectCB.post(new Runnable() {
					@Override
					public void run() {
						// position the tips and animation relative to the checkbox on screen
						Rect loginTypeRect = new Rect();
						selectCB.getGlobalVisibleRect(loginTypeRect);
						ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) privacyTipsIv.getLayoutParams();
						// Global screen coordinates are used directly as margins, so the placement
						// lines up only when the parent starts at the screen origin. Example: left
						// 100, tip width 80, checkbox width 20 gives leftMargin 100 - 30 = 70,
						// which centres the tip over the box; topMargin puts the tip's bottom edge
						// on the box's top edge.
						layoutParams.leftMargin = loginTypeRect.left - (privacyTipsIv.getWidth() - selectCB.getWidth()) / 2;
						layoutParams.topMargin = loginTypeRect.top - privacyTipsIv.getHeight();
						privacyTipsIv.setLayoutParams(layoutParams);

						ViewGroup.MarginLayoutParams animParams = (ViewGroup.MarginLayoutParams) privacyAnimIv.getLayoutParams();
						// With scaled density 3, left 100, animation width 60 and checkbox width
						// 20: leftMargin = 100 - (40 + 12) = 48 and topMargin = top - 18.
						animParams.leftMargin = (int) (loginTypeRect.left - (privacyAnimIv.getWidth() - selectCB.getWidth() + (DensityUtil.getScaledDensity(mContext) * 4)));
						animParams.topMargin = (int) (loginTypeRect.top - (DensityUtil.getScaledDensity(mContext) * 6));
						privacyAnimIv.setLayoutParams(animParams);
					}
				});


			}
		});
	}


	/**
	 * Binds the views and click handlers, then forces the checkbox off. CompoundButton calls the
	 * listener only on a real change, so that last call logs events only if the box started
	 * checked.
	 */
	@Override
	public void initViews(View rootView) {
		getTitleBarHelper().hideTitleBar();
		selectCB = rootView.findViewById(R.id.selectCB);
		phoneLoginBtnLL = rootView.findViewById(R.id.phoneLoginBtnLL);
		WXLoginBtnLL = rootView.findViewById(R.id.WXLoginBtnLL);
		lastLoginPhone = rootView.findViewById(R.id.iv_last_phone);
		lastLoginWx = rootView.findViewById(R.id.iv_last_wx);
		privacyTipsIv = rootView.findViewById(R.id.privacyTipsIv);
		privacyAnimIv = rootView.findViewById(R.id.privacyAnimIv);

		phoneLoginBtnLL.setOnClickListener(this);
		WXLoginBtnLL.setOnClickListener(this);
		rootView.findViewById(R.id.userAgreementTV).setOnClickListener(this);
		rootView.findViewById(R.id.privacyPolicyTV).setOnClickListener(this);

		SpManager.getCommonInstance().getString("CHANNEL");
		// Logs agree or disagree events, toggles the old-flow tip and animation, and records the
		// choice in PrivacyDialog, which showAgreePrivacy and onResume depend on.
		selectCB.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					MobAgentUtils.addAgent(mContext, "xqd_new_login_privacy_on_v2");
					MobAgentUtils.addAgent(mContext, "xqd_click_homepage_agreement_term_agree");
				} else {
					MobAgentUtils.addAgent(mContext, "xqd_new_login_privacy_off_v2");
					MobAgentUtils.addAgent(mContext, "xqd_click_homepage_agreement_term_disagree");
				}
				if (isOldLogin) {
					privacyTipsIv.setVisibility(isChecked ? View.GONE : View.VISIBLE);
					privacyAnimIv.setVisibility(isChecked ? View.GONE : View.VISIBLE);
				}
				PrivacyDialog.setIsAgreePrivacy(isChecked);
			}
		});
		selectCB.setChecked(false);
	}


	@Override
	public Object layout() {
		return R.layout.fragment_login;
	}


	/**
	 * Nothing runs if the view is not yet created; posting defers the work until the view is
	 * attached.
	 */
	@Override
	public void loadData() {
		if (getView() != null) {
			getView().post(new Runnable() {
				@Override
				public void run() {
					boolean firstPrivacy = SpManager
							.getCommonInstance().getBoolean("show_agree_privacy_dialog");
					// The dialog is shown until "show_agree_privacy_dialog" has been stored as
					// true, which happens only on acceptance.
					if (!firstPrivacy) {
						// The callback receives true when the user agrees; declining only clears
						// the checkbox, so the dialog appears again on the next load.
						PrivacyDialog privacyDialog = new PrivacyDialog(mContext, value -> {
								if (value) {
                                    SpManager.getCommonInstance().putBoolean("show_agree_privacy_dialog", true);
									MobAgentUtils.addAgent(mContext, "xqd_home_privacy_notice_agree_v2");
									DevicesUtil.getAppConfigData(mContext, new JsonConsumer<String>(mContext) {
										@Override
										public void onSuccess(String s) throws Exception {
											super.onSuccess(s);
											DevicesUtil.initOAID(APPConfigs.getInstance().getAppContext(),new IIdentifierListener() {
												@Override
												public void OnSupport(boolean isSupport, IdSupplier _supplier) {
													Log.e("Privacy oaid", " oaid support= "+isSupport);
													// Null when the SDK reports no support or gives no
													// supplier; either case, or an empty id, takes the
													// IMEI branch.
													final String[] oaid = {_supplier != null && isSupport ? _supplier.getOAID() : null};
                                                    if (!TextUtils.isEmpty(oaid[0])) {
														Log.d("Privacy oaid", " oaid=" + oaid[0]);
														SpManager.getCommonInstance().putString("OAID", oaid[0]);
														installApp(mContext, new ILoginListener() {
															@Override
															public void onInstallAppSuccess() {
																if (isOldLogin) {
																	showPrivateTipsAnim();
																}
															}
														});
													}else {
														// no OAID available: request the phone state permission and fall back to IMEI
														PermissionRequest.sRationaleEnabled = false;
														PermissionRequest.requestPermissions(new CompletionListener() {
															@Override
															public void onComplete(boolean success, String msg) {
																PermissionRequest.sRationaleEnabled = true;
																// installApp runs whether or not permission was
																// granted; the IMEI is read only when it was.
																if (success) {
                                                                    DevicesUtil.initIMEI(APPConfigs.getInstance().getAppContext());
																}
																Log.d("Privacy imei", " imei=" + SpManager.getCommonInstance().getString("IMEI"));
																installApp(mContext, new ILoginListener() {
																	@Override
																	public void onInstallAppSuccess() {
																		if (isOldLogin) {
																			showPrivateTipsAnim();
																		}
																	}
																});
															}
														}, getActivity(),
																Manifest.permission.READ_PHONE_STATE);
													}
												}
											});

										}
									});
									// The checkbox is cleared even after acceptance, so the user
									// must still tick it on this screen before logging in.
									selectCB.setChecked(false);


								} else {
									selectCB.setChecked(false);
								}
						});
						privacyDialog.firstLoginPrivacyDialog(mContext);
					}else {
						DevicesUtil.getAppConfigData(mContext, new JsonConsumer<String>(mContext) {
							@Override
							public void onSuccess(String s) throws Exception {
								super.onSuccess(s);
								AppConfigBean bean = AppConfigBean.getData();
								if (bean!=null&&bean.appConfig!=null){
									AppConfigBean.AppConfigbean appConfigbean = bean.appConfig;
									// A value of 1 selects the old flow (AB value 11) and 2 the
									// new one (AB value 12). Any other value, or missing config,
									// falls through to the stored "isOldLogin" flag.
									if (appConfigbean.appRegisterWay == 1 || appConfigbean.appRegisterWay == 2){
										isOldLogin = appConfigbean.appRegisterWay == 1;
										ABUtils.setAbValue(isOldLogin ? 11 : 12);
										SpManager.getCommonInstance().putBoolean("isOldLogin", isOldLogin);
										if (isOldLogin) {
											showPrivateTipsAnim();
										}
										return;
									}
								}
								isOldLogin = SpManager.getCommonInstance().getBoolean("isOldLogin");
								if (isOldLogin) {
									showPrivateTipsAnim();
								}
							}
						});

					}
				}
			});
		}
	}


	/**
	 * Type 1 means phone login and any other value means WX login. showAgreePrivacy returns true
	 * when login must stop because the box is unticked.
	 */
	public void login(final int type) {
		if (type == 1) {
			if (showAgreePrivacy(selectCB, "loginHome", null)) {
				return;
			}
			String oaid = SpManager.getCommonInstance().getString("OAID");
			// A missing OAID is sent as an empty string so the event pair never holds null.
			MobAgentUtils.addAgent(mContext, 3, "xqd_new_login_phone",new Pair<String,String>("oaid",oaid == null ? "" : oaid));
			MobAgentUtils.addAgent(mContext, "xqd_click_phone_number_login",new Pair<String,String>("oaid",oaid == null ? "" : oaid));
			// Disabled to block repeat taps; onResume enables it again.
			phoneLoginBtnLL.setEnabled(false);
			loginPhone();
		} else {
			// The callback calls login again with the same type after the user acts in the privacy
			// prompt, so an agreement made there continues the WX login.
			if (showAgreePrivacy(selectCB, "loginHome", new PrivacyDialog.PrivacyInterface() {
				@Override
				public void privacyClick(boolean selected) {
					login(type);
				}
			})) {
				return;
			}
			if (!WXUtil.isWXAppInstalled(mContext)) {
				Toast.makeText(mContext, "未安装微信客户端!", Toast.LENGTH_SHORT).show();
				return;
			}
			DevicesUtil.init(APPConfigs.getInstance().getAppContext());
			WXLoginBtnLL.setEnabled(false);//避免连续点击
			WXLoginBtnLL.setClickable(false);
			MobAgentUtils.addAgent(mContext, 3, "xqd_new_login_wechat");
			MobAgentUtils.addAgent(mContext, "xqd_click_wechat_login");
			WXUtil.sendAuth(mContext);
		}
	}

	/**
	 * Buttons map to login types 1 and 2; the two text links open the agreement pages in the
	 * routed web activity.
	 */
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.phoneLoginBtnLL) {
			login(1);
		} else if (id == R.id.WXLoginBtnLL) {
			login(2);
		} else if (id == R.id.userAgreementTV) {
			ARouter.getInstance().build("/app/WebActivity").withTransition(0, 0).withString("Web", "https://h5.app.example/album/pages/agreement/user").navigation(mContext);
		} else if (id == R.id.privacyPolicyTV) {
			ARouter.getInstance().build("/app/WebActivity").withTransition(0, 0).withString("Web", "https://h5.app.example/album/pages/agreement/privacy").navigation(mContext);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		MobAgentUtils.addAgent(mContext, "xqd_show_login_homepage");
		phoneLoginBtnLL.setEnabled(true);
		// Restores the checkbox from the static flag; if this changes its state, the listener logs
		// the agree or disagree events again.
		selectCB.setChecked(PrivacyDialog.isAgreePrivacy());
		// With no stored value both markers keep their layout visibility; any value other than
		// "phone" shows the WX marker.
		if (!TextUtils.isEmpty(SpManager.getCommonInstance().getString("lastLoginType"))) {
			if ("phone".equals(SpManager.getCommonInstance().getString("lastLoginType"))) {
				lastLoginPhone.setVisibility(View.VISIBLE);
				lastLoginWx.setVisibility(View.GONE);
			} else {
				lastLoginPhone.setVisibility(View.GONE);
				lastLoginWx.setVisibility(View.VISIBLE);
			}
		}
	}
}
