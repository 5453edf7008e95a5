/*
 * Login entry screen offering phone login and WX login, both gated on a privacy agreement
 * checkbox. The checkbox, its title text and an overlay view all toggle the same checked state,
 * which is mirrored into PrivacyDialog's static flag; onResume restores the box from that flag. On
 * the first load the privacy dialog is shown until the user agrees, which is recorded in a common
 * preference. Agreeing fetches the app config, then tries to read an OAID and falls back to asking
 * for the phone-state permission to read the IMEI, and calls installApp in either case.
 */
package com.eltaria.login.ui;

import android.Manifest;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bytedance.sdk.commonsdk.biz.proguard.ra.CompletionListener;
import com.bytedance.sdk.commonsdk.biz.proguard.ra.PermissionRequest;
import com.eltaria.base.common.APPConfigs;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.common.sp.SpManager;
import com.eltaria.login.R;
import com.eltaria.login.util.WXUtil;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.util.DevicesUtil;

public class LoginChannelFragment extends LoginParentFragment implements View.OnClickListener {
    private ConstraintLayout wxLoginCl;
    private ConstraintLayout phoneLoginCl;
    private CheckBox selectCB;
    private TextView userAgreementTV;
    private TextView privacyPolicyTV;
    private TextView agreementTitleTv;
    private View loginOverlaySelectView;

    /**
     * Creates the fragment with an empty argument bundle.
     */
    public static LoginChannelFragment newInstance() {
        Bundle args = new Bundle();
        LoginChannelFragment fragment = new LoginChannelFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initViews(View mainView) {
        getTitleBarHelper().hideTitleBar();
        wxLoginCl = (ConstraintLayout) mainView.findViewById(R.id.wxLoginCl);
        phoneLoginCl = (ConstraintLayout) mainView.findViewById(R.id.phoneLoginCl);
        selectCB = (CheckBox) mainView.findViewById(R.id.selectCB);
        userAgreementTV = (TextView) mainView.findViewById(R.id.userAgreementTV);
        privacyPolicyTV = (TextView) mainView.findViewById(R.id.privacyPolicyTV);
        agreementTitleTv = mainView.findViewById(R.id.agreementTitleTv);
        loginOverlaySelectView = mainView.findViewById(R.id.loginOverlaySelectView);
        wxLoginCl.setOnClickListener(this);
        phoneLoginCl.setOnClickListener(this);
        userAgreementTV.setOnClickListener(this);
        privacyPolicyTV.setOnClickListener(this);
        // Writes every checked change into PrivacyDialog. The title text and the overlay toggle
        // the box, which also fires this listener, so the flag is written twice with the same
        // value.
        selectCB.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                selectCB.setChecked(true);
            } else {
                selectCB.setChecked(false);
            }
            PrivacyDialog.setIsAgreePrivacy(isChecked);
        });
        // Makes the agreement title a larger tap target that toggles the same checkbox.
        agreementTitleTv.setOnClickListener(v -> {
            selectCB.setChecked(!selectCB.isChecked());
            PrivacyDialog.setIsAgreePrivacy(selectCB.isChecked());
        });
        loginOverlaySelectView.setOnClickListener(v -> {
            selectCB.setChecked(!selectCB.isChecked());
            PrivacyDialog.setIsAgreePrivacy(selectCB.isChecked());
        });
    }

    @Override
    public Object layout() {
        return R.layout.activity_channel_login;
    }

    @Override
    public void loadData() {
        if (getView() != null) {
            // Posting to the view's queue defers the dialog until after the current layout pass,
            // once the fragment's view exists.
            getView().post(new Runnable() {
                @Override
                public void run() {
                    // The preference is set only on agreement, so declining brings the dialog back
                    // on the next load.
                    if (!SpManager.getCommonInstance().getBoolean("show_agree_privacy_dialog")) {
                        new PrivacyDialog(mContext, new PrivacyDialog.PrivacyInterface() {
                            @Override
                            public void privacyClick(boolean isAgree) {
                                if (isAgree) {
                                    SpManager.getCommonInstance().putBoolean("show_agree_privacy_dialog", true);
                                    MobAgentUtils.addAgent(mContext, "xqd_home_privacy_notice_agree_v2");
                                    // imei、oaid 初始化
                                    DevicesUtil.getAppConfigData(mContext, new JsonConsumer<String>(mContext) {
                                        @Override
                                        public void onSuccess(String result) throws Exception {
                                            super.onSuccess(result);
                                            // Tries the OAID first: a non-empty value is stored
                                            // under "OAID" and installApp runs. If it is
                                            // unsupported or empty, the flow falls through to the
                                            // phone-state permission request.
                                            DevicesUtil.initOAID(APPConfigs.getInstance().getAppContext(), (isSupport, idSupplier) -> {
                                                Log.e("Privacy oaid", " oaid support= " + isSupport);
                                                String oaid = idSupplier != null && isSupport ? idSupplier.getOAID() : null;
                                                if (!TextUtils.isEmpty(oaid)) {
                                                    Log.d("Privacy oaid", " oaid=" + oaid);
                                                    SpManager.getCommonInstance().putString("OAID", oaid);
                                                    installApp(mContext, new ILoginListener() {
                                                        @Override
                                                        public void onInstallAppSuccess() {
                                                        }
                                                    });
                                                } else {
                                                    // Rationale prompts are turned off for this one
                                                    // request and turned back on in its completion. The
                                                    // IMEI is read only if permission is granted, but
                                                    // installApp runs whether or not it is.
                                                    PermissionRequest.sRationaleEnabled = false;
                                                    PermissionRequest.requestPermissions(new CompletionListener() {
                                                        @Override
                                                        public void onComplete(boolean result, String message) {
                                                            PermissionRequest.sRationaleEnabled = true;
                                                            if (result) {
                                                                DevicesUtil.initIMEI(APPConfigs.getInstance().getAppContext());
                                                            }
                                                            Log.d("Privacy imei", " imei=" + SpManager.getCommonInstance().getString("IMEI"));

                                                            installApp(mContext, new ILoginListener() {
                                                                @Override
                                                                public void onInstallAppSuccess() {
                                                                }
                                                            });
                                                        }
                                                    }, getActivity(), Manifest.permission.READ_PHONE_STATE);
                                                }

                                            });
                                        }
                                    });
                                    // Both branches leave the box unchecked, so the flag written
                                    // below is false and the user still has to tick the box before
                                    // a login button proceeds.
                                    selectCB.setChecked(false);
                                } else {
                                    selectCB.setChecked(false);
                                }
                                PrivacyDialog.setIsAgreePrivacy(selectCB.isChecked());
                            }
                        }).firstLoginPrivacyDialog(mContext);
                    }
                }
            });
        }

    }


    /**
     * When the client is missing, only a toast is shown. Otherwise the button is disabled before
     * the auth request is sent, so repeated taps cannot start a second request; onResume enables
     * it again.
     */
    public void loginWx() {
        if (!WXUtil.isWXAppInstalled(mContext)) {
            Toast.makeText(mContext, "未安装微信客户端!", Toast.LENGTH_SHORT).show();
        } else {
            DevicesUtil.init(APPConfigs.getInstance().getAppContext());
            wxLoginCl.setEnabled(false);
            wxLoginCl.setClickable(false);
            WXUtil.sendAuth(mContext);
        }
    }

    @Override
    public void onClick(View v) {
        // When showAgreePrivacy returns true the click stops here; the phone path passes no
        // callback, so after agreeing the user has to tap again.
        if (v.getId() == R.id.phoneLoginCl) {
            if(showAgreePrivacy(selectCB, "loginChannel", null))return;
            loginPhone();
        } else if (v.getId() == R.id.wxLoginCl) {
            // For WeChat the prompt's callback, which showAgreePrivacy calls only when the user
            // agrees, calls loginWx, and loginWx runs straight away only when no prompt was shown.
            if(showAgreePrivacy(selectCB, "loginChannel", new PrivacyDialog.PrivacyInterface() {
                @Override
                public void privacyClick(boolean isAgree) {
                    loginWx();
                }
            }))return;
            loginWx();
        } else if (v.getId() == R.id.userAgreementTV) {
            //用户协议
            ARouter.getInstance()
                    .build("/app/WebActivity")
                    .withTransition(0, 0)
                    .withString("Web", "https://h5.example/album/pages/agreement/user")
                    .navigation(mContext);
        } else if (v.getId() == R.id.privacyPolicyTV) {
            //隐私政策
            ARouter.getInstance()
                    .build("/app/WebActivity")
                    .withTransition(0, 0)
                    .withString("Web", "https://h5.example/album/pages/agreement/privacy")
                    .navigation(mContext);
        }
    }

    /**
     * Re-enables both login buttons, including the WX one disabled in loginWx, and syncs the box
     * with the static agreement flag, which the privacy dialog may have changed.
     */
    @Override
    public void onResume() {
        super.onResume();
        phoneLoginCl.setEnabled(true);
        wxLoginCl.setEnabled(true);
        wxLoginCl.setClickable(true);
        selectCB.setChecked(PrivacyDialog.isAgreePrivacy());
    }
}
