/*
 * Shows the Alipay withdrawal record passed in through the intent (real name, account and ID
 * number) and lets the user edit and resubmit it. initParams reads the record. initViews looks up
 * the fields and calls bindInfo, which fills them and sets isEdit to decide whether they start
 * locked. The confirm button unlocks the fields on the first tap, and a later tap calls
 * bindWithdrawAliInfo, which validates the account and posts it. checkWidthInfo is a longer path:
 * it verifies the name and ID with the server before running the same bind.
 */
package com.eltaria.mine.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.eltaria.R;
import com.eltaria.base.component.BaseActivity;
import com.eltaria.common.net.IAppApi;
import com.eltaria.common.push.jiguang.ExampleUtil;
import com.eltaria.mine.entity.BindWithdrawInfoBean;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.util.AppToast;
import com.eltaria.util.WithdrawRepeatMaterialDialog;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

@Route(path = "/app/UpdateWithdrawInfoFromAli")
public class UpdateWithdrawInfoFromAli extends BaseActivity {

    /**
     * Read from the "bindInfoBean" extra in initParams, so it is null when the launching intent
     * carried no such extra.
     */
    private BindWithdrawInfoBean mBindWithdrawInfoBean;
    private EditText userNameEt,userAliAccountEt,userIdEt;
    private TextView confirmTv;

    /**
     * False while the fields are locked and the button reads 编辑资料; true once a tap on the button
     * submits.
     */
    private boolean isEdit = false;
    /**
     * The Alipay values that were bound when the screen opened. Only bindInfo sets them, and only
     * when an account exists, so otherwise they stay null.
     */
    private String oldName,oldAccount,oldIdCard;

    @Override
    public Object layout() {
        return R.layout.activity_bind_ali_info;
    }

    @Override
    public void initParams() {
        super.initParams();
        // The cast expects a BindWithdrawInfoBean; any other Serializable stored under this key
        // throws ClassCastException here.
        mBindWithdrawInfoBean = (BindWithdrawInfoBean) getIntent().getSerializableExtra("bindInfoBean");
    }

    @Override
    public void initViews(View initView) {
        getTitleBarHelper().setTitle("支付宝账号信息");

        userNameEt = findViewById(R.id.userNameEt);
        userAliAccountEt = findViewById(R.id.userAliAccountEt);
        userIdEt = findViewById(R.id.userIdEt);
        confirmTv = findViewById(R.id.confirmTv);
        // bindInfo writes into the views found above, so it must follow the findViewById calls. It
        // also runs before the listener is attached, so isEdit already holds its starting value.
        bindInfo();
        confirmTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button works in two steps. With a bound account, the first tap sets isEdit,
                // enables all three fields and relabels the button 确认, and the second tap submits.
                // Without a bound account isEdit is already true, so the first tap submits.
                if (!isEdit) {
                    isEdit = true;
                    userNameEt.setEnabled(true);
                    userAliAccountEt.setEnabled(true);
                    userIdEt.setEnabled(true);
                    confirmTv.setText("确认");
                } else {
                    bindWithdrawAliInfo();
                }
            }
        });
    }

    public void bindInfo() {
        // A record counts as bound only when the Alipay part exists and its account is non-empty.
        // A name or ID with an empty account is treated as unbound.
        if (mBindWithdrawInfoBean != null && mBindWithdrawInfoBean.getAli() != null && !TextUtils.isEmpty(mBindWithdrawInfoBean.getAli().getAccount())) {
            userNameEt.setText(mBindWithdrawInfoBean.getAli().getName());
            userAliAccountEt.setText(mBindWithdrawInfoBean.getAli().getAccount());
            userIdEt.setText(mBindWithdrawInfoBean.getAli().getIdcard());
            oldAccount = mBindWithdrawInfoBean.getAli().getAccount();
            oldName = mBindWithdrawInfoBean.getAli().getName();
            oldIdCard = mBindWithdrawInfoBean.getAli().getIdcard();
            isEdit = false;
        } else {
            isEdit = true;
        }
        // In the unbound case nothing is disabled here, so the fields keep whatever enabled state
        // the layout gives them.
        if (!isEdit) {
            userNameEt.setEnabled(false);
            userAliAccountEt.setEnabled(false);
            userIdEt.setEnabled(false);
            confirmTv.setText("编辑资料");
        }
    }

    /**
     * Returns true only when all three trimmed field values equal the given ones; for example, an
     * old name "Li" matches field text " Li ".
     */
    public boolean isRepeat(String oldAccount,String oldName,String oldIdCard) {
        boolean d1 = TextUtils.equals(oldName, userNameEt.getText().toString().trim());
        boolean d2 = TextUtils.equals(oldAccount, userAliAccountEt.getText().toString().trim());
        boolean d3 = TextUtils.equals(oldIdCard, userIdEt.getText().toString().trim());
        return d1 && d2 && d3;
    }

    public void bindWithdrawAliInfo() {
        // Only the account is checked and sent on this path; the typed name and ID do not reach
        // this request.
        if (TextUtils.isEmpty(userAliAccountEt.getText().toString().trim())) {
            AppToast.showCustomText1(mContext, "请输入支付宝账号");
            return;
        }
        // When ExampleUtil.isAliZhiFuBao returns true for the trimmed account, the submit stops
        // with an error toast.
        if (ExampleUtil.isAliZhiFuBao(userAliAccountEt.getText().toString().trim())) {
            AppToast.showCustomText1(mContext, "请输入正确的支付宝账号");
            return;
        }

        Map<String, Object> map = new HashMap<>();
        map.put("account", userAliAccountEt.getText().toString().trim());
        // The request runs on the IO scheduler and both callbacks run on the main thread, so they
        // can show toasts and call onBackPressed.
        RetrofitManager.getRetrofit()
                .create(IAppApi.class)
                .bindAliAccount(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(mContext) {
                    @Override
                    public void onSuccess(String data) throws Exception {
                        AppToast.showShortText(mContext, "修改成功");
                        onBackPressed();
                    }
                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int errorCode, String errorMsg) throws Exception {
                        // Positive error codes show the server message and return true. Zero or
                        // negative codes return false and are left to ThrowableConsumer.
                        if (errorCode > 0) {
                            AppToast.showShortText(mContext, errorMsg);
                            return true;
                        }
                        return false;
                    }
                });
    }

    @Override
    public void loadData() {

    }

    /**
     * Checks run in order: name, then account (empty, then ExampleUtil.isAliZhiFuBao), then ID.
     * The first failing check shows its toast and returns before any request is made.
     */
    public void checkWidthInfo() {
        if (TextUtils.isEmpty(userNameEt.getText().toString().trim())) {
            AppToast.showCustomText1(mContext, "请输入真实姓名");
            return;
        }
        if (TextUtils.isEmpty(userAliAccountEt.getText().toString().trim())) {
            AppToast.showCustomText1(mContext, "请输入支付宝账号");
            return;
        }
        if (ExampleUtil.isAliZhiFuBao(userAliAccountEt.getText().toString().trim())) {
            AppToast.showCustomText1(mContext, "请输入正确的支付宝账号");
            return;
        }
        if (TextUtils.isEmpty(userIdEt.getText().toString().trim())) {
            AppToast.showCustomText1(mContext, "请输入证件号");
            return;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("name", userNameEt.getText().toString().trim());
        map.put("idcard", userIdEt.getText().toString().trim());
        RetrofitManager.getRetrofit().create(IAppApi.class)
                .checkWithNameCard(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(mContext) {
                    @Override
                    public void onSuccess(String data) throws Exception {
                        // Empty data does nothing. optInt yields 0 for a missing status, so only a
                        // status of exactly 1 goes on to bindWithdrawAliInfo, which repeats the
                        // account checks; any other value opens the WithdrawRepeatMaterialDialog.
                        // Malformed JSON makes the JSONObject constructor throw out of onSuccess.
                        if (!TextUtils.isEmpty(data)) {
                            JSONObject jsonObject = new JSONObject(data);
                            if (jsonObject.optInt("status") == 1) {
                                bindWithdrawAliInfo();
                            } else {
                                WithdrawRepeatMaterialDialog.getInstance().ageInterceptDialog(mContext);
                            }
                        }
                    }
                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int errorCode, String errorMsg) throws Exception {
                        if (errorCode > 0) {
                            AppToast.showShortText(mContext, errorMsg);
                            return true;
                        }
                        return false;
                    }
                });
    }
}
