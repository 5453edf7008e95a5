/*
 * Shows the WeChat profile (avatar and nickname) together with the name and ID bound for WeChat
 * withdrawal, and rebinds the WeChat account. initParams reads the profile and the bound record
 * from the intent. initViews shows the profile and calls bindInfo, which fills the two fields and
 * sets isEdit. The button unlocks the fields on the first tap and later calls
 * bindWithdrawWeChatInfo. checkWidthInfo first verifies the name and ID with the server and, when
 * the status is 1, runs that same bind.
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
import com.eltaria.gold.bean.UserWeChatInfoBean;
import com.eltaria.mine.entity.BindWithdrawInfoBean;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.net.glide.GlideUtil;
import com.eltaria.util.AppToast;
import com.eltaria.util.WithdrawRepeatMaterialDialog;
import com.eltaria.widget.imageview.CircleImageView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

@Route(path = "/app/UpdateWithdrawInfoFromWeChat")
public class UpdateWithdrawInfoFromWeChat extends BaseActivity {

    /**
     * Supplies the avatar, nickname and openid; the openid is the only value the bind request
     * sends.
     */
    private UserWeChatInfoBean mUserWeChatInfoBean;
    /**
     * Read from the "bindInfoBean" extra, so it is null when the intent carried no such extra.
     */
    private BindWithdrawInfoBean mBindWithdrawInfoBean;
    private CircleImageView headerIv;
    private TextView nickNameTv;
    private EditText userWxNameEt, userWxIdEt;
    private TextView confirmTv;

    /**
     * False while the fields are locked and the button reads 编辑资料; true once a tap on the button
     * submits.
     */
    private boolean isEdit = false;
    /**
     * Only bindInfo sets these, and only when a WeChat account is bound. No old account is kept
     * because the screen shows only the name and ID.
     */
    private String oldName, oldIdCard;

    @Override
    public Object layout() {
        return R.layout.activity_bind_wechat_info;
    }

    @Override
    public void initParams() {
        super.initParams();
        // The profile may be null. The header display and bindWithdrawWeChatInfo both guard
        // against that.
        mUserWeChatInfoBean = (UserWeChatInfoBean) getIntent().getSerializableExtra("mUserWeChatInfoBean");
        mBindWithdrawInfoBean = (BindWithdrawInfoBean) getIntent().getSerializableExtra("bindInfoBean");
    }

    @Override
    public void initViews(View initView) {

        getTitleBarHelper().setTitle("微信账号信息");

        headerIv = findViewById(R.id.headerIv);
        nickNameTv = findViewById(R.id.nickNameTv);

        userWxNameEt = findViewById(R.id.userWxNameEt);
        userWxIdEt = findViewById(R.id.userWxIdEt);
        confirmTv = findViewById(R.id.confirmTv);
        // Without a profile, the avatar and nickname views keep whatever content the layout gives
        // them.
        if (mUserWeChatInfoBean != null) {
            GlideUtil.loadIcon(mContext,mUserWeChatInfoBean.getAvatar(),headerIv);
            nickNameTv.setText(mUserWeChatInfoBean.getNickname());
        }

        // bindInfo writes into the fields found above, so it must follow the findViewById calls
        // and run before the listener reads isEdit.
        bindInfo();
        confirmTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a bound account, the first tap unlocks both fields and relabels the button
                // 确认, and the second tap submits. With no bound account isEdit starts true, so the
                // first tap submits.
                if (!isEdit) {
                    isEdit = true;
                    userWxNameEt.setEnabled(true);
                    userWxIdEt.setEnabled(true);
                    confirmTv.setText("确认");
                } else {
                    bindWithdrawWeChatInfo();
                }
            }
        });

    }

    public void bindInfo() {
        // The record counts as bound when the WeChat part has a non-empty account, even though the
        // account itself is never displayed.
        if (mBindWithdrawInfoBean != null && mBindWithdrawInfoBean.getWechat() != null && !TextUtils.isEmpty(mBindWithdrawInfoBean.getWechat().getAccount())) {
            userWxNameEt.setText(mBindWithdrawInfoBean.getWechat().getName());
            userWxIdEt.setText(mBindWithdrawInfoBean.getWechat().getIdcard());
            oldName = mBindWithdrawInfoBean.getWechat().getName();
            oldIdCard = mBindWithdrawInfoBean.getWechat().getIdcard();
            isEdit = false;
        } else {
            isEdit = true;
        }
        // In the unbound case nothing is disabled here, so the fields keep the enabled state the
        // layout gives them.
        if (!isEdit) {
            userWxNameEt.setEnabled(false);
            userWxIdEt.setEnabled(false);
            confirmTv.setText("编辑资料");
        }

    }

    /**
     * Returns true only when both trimmed fields equal the given values; for example, an old ID
     * "A1" matches field text "A1 ".
     */
    public boolean isRepeat(String oldName, String oldIdCard) {
        boolean d1 = TextUtils.equals(oldName, userWxNameEt.getText().toString().trim());
        boolean d2 = TextUtils.equals(oldIdCard, userWxIdEt.getText().toString().trim());
        return d1 && d2;
    }

    public void bindWithdrawWeChatInfo() {
        // Returns silently without a toast when there is no profile or openid. The request sends
        // only the openid, not the typed name or ID.
        if (mUserWeChatInfoBean == null || TextUtils.isEmpty(mUserWeChatInfoBean.getOpenid())) {
            return;
        }

        Map<String, Object> map = new HashMap<>();
        map.put("openid", mUserWeChatInfoBean.getOpenid());
        // The request runs on the IO scheduler and the callbacks run on the main thread, where the
        // toast and onBackPressed are called.
        RetrofitManager.getRetrofit()
                .create(IAppApi.class)
                .bindWeChatAccount(map)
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
     * Sends the trimmed name and ID exactly as typed, empty or not, because no field checks run
     * before this request.
     */
    public void checkWidthInfo() {
        Map<String, Object> map = new HashMap<>();
        map.put("name", userWxNameEt.getText().toString().trim());
        map.put("idcard", userWxIdEt.getText().toString().trim());
        RetrofitManager.getRetrofit().create(IAppApi.class)
                .checkWithNameCard(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(mContext) {
                    @Override
                    public void onSuccess(String data) throws Exception {
                        // Empty data does nothing. A missing status reads as 0 through optInt, so
                        // only a status of exactly 1 leads to bindWithdrawWeChatInfo; any other
                        // value opens the WithdrawRepeatMaterialDialog. Malformed JSON makes the
                        // JSONObject constructor throw out of onSuccess.
                        if (!TextUtils.isEmpty(data)) {
                            JSONObject jsonObject = new JSONObject(data);
                            if (jsonObject.optInt("status") == 1) {
                                bindWithdrawWeChatInfo();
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
