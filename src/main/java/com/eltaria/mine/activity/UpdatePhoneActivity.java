/*
 * Binds a phone number to the account or changes the existing one, chosen by the "bindType" extra:
 * "1" binds and any other value changes. The user can pick a dialing prefix through a district
 * picker whose result sets tel, requests an SMS code through LoginViewModel while a 60-second
 * countdown runs on the fetch button, and then confirms. Binding calls bindUserPhone directly;
 * changing first asks checkChangePhone whether a change is allowed and calls editUserPhone only
 * when it is. When the page was opened right after registration, leaving it logs the user out
 * instead of going back.
 */
package com.eltaria.mine.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.cyteno.dialog.base.OnClickDismissListener;
import com.cyteno.dialog.common.ADialog;
import com.eltaria.ActivityConTroller;
import com.eltaria.FinishNavigationCallback;
import com.eltaria.R;
import com.eltaria.base.common.LogoutManager;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.common.sp.SpManager;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.base.component.BaseActivity;
import com.eltaria.bean.ChangeAccountMainEntity;
import com.eltaria.common.net.IAppApi;
import com.eltaria.login.net.LoginViewModel;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.util.AppToast;
import com.eltaria.util.DialogUtil;
import com.eltaria.util.ForbadeActionDialogUtil;
import com.eltaria.util.log.LogUtil;
import com.eltaria.widget.MediumTextView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.json.JSONObject;

@Route(path = "/app/UpdatePhoneActivity")
public class UpdatePhoneActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Request code for the district picker launched from rl_update_phone and matched in
     * onActivityResult.
     */
    private static final int REQUEST_PHONE_DISTRICT = 1;
    private EditText etPhone;
    private EditText etVerificationCode;
    private MediumTextView tvBindUpdateText;
    private Button getVerifyBtn;
    private TextView confirmBtn, ktvBindTipTv;
    private LoginViewModel viewModel;
    /**
     * 60 doubles as the idle value: a code may be fetched only while it equals 60, and the handler
     * restores it when the countdown ends.
     */
    private int countSeconds = 60;
    private String bindType = "0"; // 0=修改手机号,1=绑定手机号,
    private TextView tvPhoneDistrict, tvSelectPhone, backTv;
    private RelativeLayout rlUpdatePhone;
    /**
     * Dialing prefix sent with the SMS, bind and edit requests; stays +86 until the picker returns
     * another.
     */
    private String tel = "+86";
    private boolean isKtvBindPhone = false;
    private boolean isRegisterBind = false;

    @SuppressLint("HandlerLeak")
    private Handler mCountHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            if (countSeconds > 1) {
                --countSeconds;
                getVerifyBtn.setBackgroundResource(R.drawable.border_white_8f939b_r10);
                getVerifyBtn.setText(countSeconds + "(s)");
                getVerifyBtn.setTextColor(Color.parseColor("#8F939B"));
                mCountHandler.sendEmptyMessageDelayed(0, 1000);
            } else {
                countSeconds = 60;
                getVerifyBtn.setBackgroundResource(R.drawable.border_white_7c63fb_r10);
                getVerifyBtn.setTextColor(Color.parseColor("#ff7011"));
                getVerifyBtn.setText("重新获取");
            }
        }
    };

    /**
     * Returns the raw phone text, or null after a toast when it is empty; no format or length
     * check happens here.
     */
    private String obtainPhone() {
        String phone = null;
        if (TextUtils.isEmpty(etPhone.getText())) {
            AppToast.showShortText(this, "请输入手机号码");
            return null;
        } else {
            phone = etPhone.getText().toString();
        }
        return phone;
    }

    private String obtainVerifyCode() {
        String verifyCode = null;
        if (TextUtils.isEmpty(etVerificationCode.getText())) {
            AppToast.showShortText(this, "请输入验证码");
            return null;
        } else {
            verifyCode = etVerificationCode.getText().toString();
            // The code must be exactly four digits: "1234" passes, while "123", "12345" or "12a4"
            // show the error toast and yield null.
            if (verifyCode.length() != 4 || !TextUtils.isDigitsOnly(verifyCode)) {
                AppToast.showShortText(this, "验证码错误");
                return null;
            }
        }
        return verifyCode;
    }

    private void showEditPhoneLimitTips(final String desc) {
        // Falls back to a built-in notice about the once-a-year change limit when the server
        // description is null or empty.
        ADialog.newBuilder().with(mContext).layoutId(R.layout.dialog_know_base).width(0.85f).gravity(Gravity.CENTER)
                .viewText(R.id.titleTv, "温馨提示").viewText(R.id.tvContent, TextUtils.isEmpty(desc) ? "尊敬的用户您好，星辰APP一年内只允许变更一次手机号！" : desc)
                .viewText(R.id.tvConfirm, "知道了")

                .viewOnClickDismissListener(R.id.tvConfirm, new OnClickDismissListener() {
                    @Override public void onClick(View v, View dialogView) {

                    }
                }).show();
    }

    /**
     * Swaps the field background between a focused and an idle drawable as focus moves.
     */
    public class MyEditFocusChangeListener implements View.OnFocusChangeListener {
        @Override
        public void onFocusChange(View view, boolean isFocus) {
            if (isFocus) {
                view.setBackgroundResource(R.drawable.border_f5f7fa_1896ff_b2_r10);
            } else {
                view.setBackgroundResource(R.drawable.shape_f5f7fa_r10);
            }
        }
    }

    private void startCountBack() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Shows the starting value at once; the first handler message follows immediately
                // and replaces it with the first decremented value.
                getVerifyBtn.setText("" + countSeconds);
                mCountHandler.sendEmptyMessage(0);
            }
        });
    }

    @Override
    public void initParams() {
        super.initParams();
        // bindType keeps its default "0", the change-number mode, unless the caller supplies the
        // extra.
        if (getIntent().hasExtra("bindType")) {
            bindType = getIntent().getStringExtra("bindType");
        }
        isKtvBindPhone = getIntent().getBooleanExtra("isKtvBindPhone", false);
        isRegisterBind = getIntent().getBooleanExtra("isRegisterBind", false);
    }

    @Override
    public void initViews(View rootview) {
        getTitleBarHelper().hideTitleBar();
        setStatusBar(true, Color.TRANSPARENT);
        etPhone = findViewById(R.id.et_phone);
        etVerificationCode = findViewById(R.id.et_verification_code);
        getVerifyBtn = findViewById(R.id.btn_fetch_verification_code);
        tvBindUpdateText = findViewById(R.id.tv_bind_update_text);
        rlUpdatePhone = findViewById(R.id.rl_update_phone);
        tvPhoneDistrict = findViewById(R.id.tv_phone_district);
        tvSelectPhone = findViewById(R.id.tv_select_phone);
        getVerifyBtn.setOnClickListener(this);
        confirmBtn = findViewById(R.id.btn_confirm);
        confirmBtn.setOnClickListener(this);
        rlUpdatePhone.setOnClickListener(this);
        ktvBindTipTv = findViewById(R.id.ktvBindTipTv);
        backTv = findViewById(R.id.backTv);
        backTv.setOnClickListener(this);
        if ("1".equals(bindType)) {
            tvBindUpdateText.setText("绑定手机号");
        } else {
            tvBindUpdateText.setText("修改手机号");
        }
        // The extra tip line appears only when the caller passes isKtvBindPhone as true.
        ktvBindTipTv.setVisibility(isKtvBindPhone ? View.VISIBLE : View.GONE);
    }

    @Override
    public Object layout() {
        return R.layout.activity_update_phone;
    }

    @Override
    public void loadData() {
        final ViewModelProvider.Factory factory = new LoginViewModel.Factory(getApplication());
        // Built with the custom factory because LoginViewModel needs the Application; tied to this
        // activity's lifecycle.
        viewModel = new ViewModelProvider(UpdatePhoneActivity.this, factory).get(LoginViewModel.class);
        viewModel.getSendShortMsgObservable().observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(@Nullable Integer integer) {
                // The send result is only logged; onClick has already started the countdown
                // whatever this value is.
                LogUtil.d(String.valueOf(integer));
            }
        });
        etPhone.requestFocus();
    }

    @Override
    @SuppressLint("SetTextI18n")
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A picker closed without a result delivers null data and leaves the previous prefix in
        // place.
        if (data == null) {
            return;
        }
        switch (requestCode) {
            case REQUEST_PHONE_DISTRICT:
                // If the picker returns no "tel", tel becomes null and the fetch button refuses to
                // send until a prefix is chosen again.
                tel = data.getStringExtra("tel");
                String phoneName = data.getStringExtra("phoneName");
                tvPhoneDistrict.setText(phoneName + tel);
                tvSelectPhone.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        if ("1".equals(bindType)) {
            // 注册后自动跳绑定手机页面  —— ‘返回’事件
            MobAgentUtils.addAgent(mContext, "xqd_register_bind_phone_return");
        }
        // In the post-registration flow, back does not return to the previous page: the stored UID
        // and TOKEN are removed and LogoutManager takes over.
        if (isRegisterBind) {
            SpManager.getCommonInstance().remove("UID");
            SpManager.getCommonInstance().remove("TOKEN");
            LogoutManager.logout(mContext);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.backTv:
                this.onBackPressed();
                break;
            case R.id.btn_fetch_verification_code:
                String phone = obtainPhone();
                if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(tel)) {
                    return;
                }
                // Sending only while the countdown is idle stops repeated taps from requesting
                // several codes within the same countdown.
                if (countSeconds == 60) {
                    viewModel.sendShortMsg(this, phone, tel);
                    startCountBack();
                }
                break;
            case R.id.btn_confirm:
                final String phone2 = obtainPhone();
                if (TextUtils.isEmpty(phone2)) {
                    // A missing phone also clears any entered code.
                    etVerificationCode.setText("");
                    return;
                }
                String code = obtainVerifyCode();
                if (TextUtils.isEmpty(code)) {
                    return;
                }
                // The loading view shown here is hidden inside the network callbacks below, not at
                // the end of this method.
                getTitleBarHelper().showLoadingView(mContext);
                if (bindType.equals("1")) {// 绑定手机号
                    RetrofitManager.getRetrofit().create(IAppApi.class).bindUserPhone(phone2,code,tel).subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread()).subscribe(new JsonConsumer<ChangeAccountMainEntity>(mContext) {

                        @Override
                        public void onSuccess(ChangeAccountMainEntity changeAccountEntity) throws Exception {
                            getTitleBarHelper().hideLoadingView();
                            // An empty users list means the number was bound to this account;
                            // otherwise the returned entity is passed to ChangeAccountActivity
                            // instead.
                            if (changeAccountEntity.users.size() == 0) {
                                UserConfig.getInstance().setString("PHONE", phone2);
                                // The post-registration flow goes on to the main screen with the
                                // "login_join" marker before this page finishes.
                                if (isRegisterBind) {
                                    ActivityConTroller.loginToMain(UpdatePhoneActivity.this, "login_join");
                                }
                                Intent intent = new Intent();
                                // The result re-reads the phone field through obtainPhone rather
                                // than reusing phone2.
                                intent.putExtra("phone", obtainPhone());
                                setResult(RESULT_OK, intent);
                                finish();
                            } else {
                                ARouter.getInstance().build("/app/ChangeAccountActivity").withSerializable("changeAccountEntity",changeAccountEntity)
                                        .navigation(mContext, new FinishNavigationCallback(mContext));
                            }
                        }
                    }, new ThrowableConsumer(mContext) {
                        @Override
                        public boolean onErrorAll(int errCode, final String serverResponse) throws Exception {
                            getTitleBarHelper().hideLoadingView();
                            if (errCode > 0) {
                                // Code 408 gets a dedicated dialog titled as a number that cannot
                                // be bound; other positive codes show the server text as a toast.
                                if (errCode == 408) {
                                    DialogUtil.showNotBindAccountError(mContext,"此手机号无法被绑定",serverResponse);
                                }else {
                                    AppToast.showShortText(mContext, serverResponse);
                                }
                            }
                            return errCode > 0;
                        }
                    });
                } else {// 修改手机号
                    // Change mode is two requests in sequence: this permission check, then the
                    // edit inside its success callback.
                    RetrofitManager.getRetrofit().create(IAppApi.class).checkChangePhone(phone2).subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread()).subscribe(new JsonConsumer<String>(mContext) {
                        @Override
                        public void onSuccess(String s) throws Exception {
                            JSONObject jSONObject = new JSONObject(s);
                            // optBoolean yields false when "status" is missing, so such a body is
                            // treated as a refusal; for example {"status":false,"desc":""} shows
                            // the built-in limit text.
                            boolean status = jSONObject.optBoolean("status");
                            String desc = jSONObject.optString("desc");
                            if (status) {
                                // The edit carries the same phone, code and prefix that were used
                                // for the check.
                                RetrofitManager.getRetrofit().create(IAppApi.class).editUserPhone(phone2,code,tel).subscribeOn(Schedulers.io())
                                        .observeOn(AndroidSchedulers.mainThread()).subscribe(new JsonConsumer<String>(mContext) {
                                    @Override
                                    public void onSuccess(String s) throws Exception {
                                        getTitleBarHelper().hideLoadingView();
                                        UserConfig.getInstance().setString("PHONE", phone2);
                                        Intent intent = new Intent();
                                        intent.putExtra("phone", obtainPhone());
                                        setResult(RESULT_OK, intent);
                                        finish();
                                    }
                                }, new ThrowableConsumer(mContext) {
                                    @Override
                                    public boolean onErrorAll(int errCode, final String serverResponse) throws Exception {
                                        getTitleBarHelper().hideLoadingView();
                                        if (errCode > 0) {
                                            // Code 202 opens the restricted-action dialog with the
                                            // server text, other positive codes become a toast;
                                            // the outer check request handles its errors the same
                                            // way.
                                            if (errCode == 202) {
                                                ForbadeActionDialogUtil.showDialog(mContext, serverResponse);
                                            } else {
                                                AppToast.showShortText(mContext, serverResponse);
                                            }
                                        }
                                        return errCode > 0;
                                    }
                                });
                            }else {
                                getTitleBarHelper().hideLoadingView();
                                showEditPhoneLimitTips(desc);
                            }


                        }
                    }, new ThrowableConsumer(mContext) {
                        @Override
                        public boolean onErrorAll(int errCode, final String serverResponse) throws Exception {
                            getTitleBarHelper().hideLoadingView();
                            if (errCode > 0) {
                                if (errCode == 202) {
                                    ForbadeActionDialogUtil.showDialog(mContext, serverResponse);
                                } else {
                                    AppToast.showShortText(mContext, serverResponse);
                                }
                            }
                            return errCode > 0;
                        }
                    });
                }
                break;
            case R.id.rl_update_phone:
                // The picker's answer comes back through onActivityResult under
                // REQUEST_PHONE_DISTRICT.
                ARouter.getInstance().build("/app/ChoicePhoneDistrictActivity").navigation(this, REQUEST_PHONE_DISTRICT);
                break;
            default:
                break;

        }
    }




    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so returning from the district picker records the exposure event
        // again.
        if ("1".equals(bindType)) {// 注册后自动跳绑定手机页面  ——返回此页面
            MobAgentUtils.addAgent(mContext, "xqd_register_bind_phone_exposure");
        }
    }
}
