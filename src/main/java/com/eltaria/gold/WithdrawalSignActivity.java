/*
 * Runs the withdrawal signing screen, where the user confirms a withdrawal agreement by giving a
 * real name and an ID number. The avatar and nickname come from UserConfig. loadData fetches the
 * agreement title and url into agreementTitle and agreementUrl, and the agreement link and the
 * reminder dialog read those fields later. Until that request succeeds, both fields are null.
 * Tapping sign checks consent and then both fields before signAgreement posts the trimmed values.
 * Both requests subscribe on the IO scheduler and deliver results on the main thread, so their
 * callbacks can touch views directly.
 */
package com.eltaria.gold;

import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.eltaria.ActivityConTroller;
import com.eltaria.R;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.base.component.BaseActivity;
import com.eltaria.common.net.IAppApi;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.net.glide.GlideMediaUtil;
import com.eltaria.util.AppToast;
import com.eltaria.util.DialogV8300Manage;
import com.eltaria.widget.imageview.CircleImageView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.json.JSONObject;

/**
 * Registered with ARouter under this path, so other screens open it by this string rather than by
 * class.
 */
@Route(path = "/app/WithdrawalSignActivity")
public class WithdrawalSignActivity extends BaseActivity {

    private ImageView blackIv;
    private CircleImageView userAvatarIv;
    private TextView nickNameTv;
    private TextView userNameEt;
    private TextView idCardEt;
    private TextView agreementTv;
    private CheckBox checkBox;
    private TextView signTv;

    /**
     * Written only by fetchAgreementContent; optString turns a missing key into an empty string
     * rather than null.
     */
    private String agreementTitle;
    private String agreementUrl;

    @Override
    public void initViews(View view) {
        // The shared title bar is hidden, so the layout's own blackIv acts as the back button.
        getTitleBarHelper().hideTitleBar();
        setStatusBar(true, 0);

        userAvatarIv = findViewById(R.id.userAvatarIv);
        nickNameTv = findViewById(R.id.nickNameTv);
        userNameEt = findViewById(R.id.userNameEt);
        idCardEt = findViewById(R.id.idCardEt);
        agreementTv = findViewById(R.id.agreementTv);
        checkBox = findViewById(R.id.checkBox);
        signTv = findViewById(R.id.signTv);
        blackIv = findViewById(R.id.blackIv);

        blackIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        GlideMediaUtil.loadIcon(mContext, UserConfig.getInstance().getAvatar(), userAvatarIv);
        nickNameTv.setText(UserConfig.getInstance().getNickName());

        agreementTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Before the agreement request succeeds, or when it returns no url, a tap on the
                // link does nothing.
                if(!TextUtils.isEmpty(agreementUrl)) {
                    ActivityConTroller.toPage(mContext, agreementUrl);
                }
            }
        });

        signTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order: consent, then name, then ID number, and each failure
                // returns early, so a tap shows at most one prompt. The reminder dialog's confirm
                // callback only ticks the box and does not submit, so the user must tap sign
                // again.
                if (!checkBox.isChecked()) {
                    DialogV8300Manage.getInstance()
                            .setOnAgreementRemindClickListener(() -> {
                                checkBox.setChecked(true);
                            }).showAgreementRemindDialog(mContext, agreementTitle, agreementUrl);
                    return;
                }

                // An empty name shows a toast prompt and stops before any request.
                if (userNameEt.getText().toString().isEmpty()) {
                    AppToast.showCustomText1(mContext, "请填写真实姓名");
                    return;
                }

                if (idCardEt.getText().toString().isEmpty()) {
                    AppToast.showCustomText1(mContext, "请填写身份证号");
                    return;
                }

                // The trimmed values are the ones sent to the server.
                String userName = userNameEt.getText().toString().trim();
                String idCard = idCardEt.getText().toString().trim();

                signAgreement(userName, idCard);
            }
        });
    }

    @Override
    public Object layout() {
        return R.layout.activity_withdraw_sign;
    }

    @Override
    public void loadData() {
        fetchAgreementContent();
    }

    /**
     * Fetches the agreement title and url that the link and the consent reminder dialog display.
     */
    private void fetchAgreementContent() {
        RetrofitManager
                .getRetrofit()
                .create(IAppApi.class)
                .fetchAgreementContent()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(mContext) {

                    @Override
                    public void onSuccess(String response) throws Exception {
                        // A body that is not a JSON object makes this constructor throw, and
                        // because onSuccess declares throws Exception, the error leaves the
                        // callback.
                        JSONObject object = new JSONObject(response);

                        agreementTitle = object.optString("title");
                        agreementUrl = object.optString("url");
                        // An empty title keeps the layout's default link text.
                        if(!TextUtils.isEmpty(agreementTitle)) {
                            agreementTv.setText(agreementTitle);
                        }

                    }
                }, new ThrowableConsumer(mContext) {

                    @Override
                    public boolean onErrorAll(int errorCode, String errString) throws Exception {
                        // Positive error codes are shown to the user as a toast and return true.
                        // Zero or negative codes return false without a toast.
                        if (errorCode > 0) {
                            AppToast.showShortText(WithdrawalSignActivity.this.mContext, errString);
                            return true;
                        }
                        return false;
                    }
                });
    }

    /**
     * Sends the name and ID number and reacts to the server's status and message.
     */
    private void signAgreement(String userName, String idCard) {
        RetrofitManager
                .getRetrofit()
                .create(IAppApi.class)
                .signAgreement(userName, idCard)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(mContext) {

                    @Override
                    public void onSuccess(String response) throws Exception {
                        JSONObject object = new JSONObject(response);
                        int status = object.optInt("status");
                        String msg = object.optString("msg");

                        // Any non-empty message is shown whatever the status, so a rejected sign
                        // still gets feedback.
                        if(!TextUtils.isEmpty(msg)) {
                            AppToast.showCustomText1(WithdrawalSignActivity.this.mContext, msg);
                        }

                        // Only status 1 leaves the screen. Any other status keeps the user here to
                        // retry, including a missing one, for which optInt yields 0.
                        if(status == 1) {
                            onBackPressed();
                        }
                    }
                }, new ThrowableConsumer(mContext) {

                    @Override
                    public boolean onErrorAll(int errorCode, String errString) throws Exception {
                        if (errorCode > 0) {
                            AppToast.showShortText(WithdrawalSignActivity.this.mContext, errString);
                            return true;
                        }
                        return false;
                    }
                });
    }
}
