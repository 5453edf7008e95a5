/*
 * Lets the user enter an Alipay account, checks the trimmed text, and sends it to GoldViewModel
 * for binding. When the view model's bind LiveData emits, the screen returns RESULT_OK with
 * "bindInfo" set to "zhifubao" and closes. The view model has to be built in initViews before the
 * click listener or the observer can use it. The name and ID fields are looked up but not read
 * here. The start, stop and back callbacks each log an analytics event through MobAgentUtils.
 */
package com.eltaria.gold;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.component.BaseActivity;
import com.eltaria.common.push.jiguang.ExampleUtil;
import com.eltaria.gold.datasource.GoldViewModel;
import com.eltaria.util.AppToast;

import java.util.HashMap;
import java.util.Map;

@Route(path = "/app/BindAliInfoActivity")
public class BindAliInfoActivity extends BaseActivity {

    private EditText userNameEt;
    private EditText userAliAccountEt;
    private EditText userIdEt;
    private TextView confirmTv;
    private GoldViewModel goldViewModel;

    @Override
    public Object layout() {
        return R.layout.activity_bind_ali_info;
    }

    @Override
    public void loadData() {
    }

    @Override
    public void initViews(View view) {
        getTitleBarHelper().setTitle("支付宝账号信息");
        // The view model is scoped to this activity through a factory that takes the Application.
        // It must exist before the listener and observer below use it.
        goldViewModel = new ViewModelProvider(this, new GoldViewModel.Factory(getApplication())).get(GoldViewModel.class);
        userNameEt = findViewById(R.id.userNameEt);
        userAliAccountEt = findViewById(R.id.userAliAccountEt);
        userIdEt = findViewById(R.id.userIdEt);
        confirmTv = findViewById(R.id.confirmTv);
        confirmTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming means input made only of spaces counts as empty, so a toast is shown
                // and no request is sent.
                if (TextUtils.isEmpty(userAliAccountEt.getText().toString().trim())) {
                    AppToast.showCustomText1(mContext,"请输入支付宝账号");
                    return;
                }
                // When isAliZhiFuBao returns true for the trimmed text, a format error toast is
                // shown and the method returns without sending.
                if (ExampleUtil.isAliZhiFuBao(userAliAccountEt.getText().toString().trim())) {
                    AppToast.showCustomText1(mContext,"请输入正确的支付宝账号");
                    return;
                }
                // The request carries only the "account" key, read and trimmed again from the
                // field.
                Map<String, Object> params = new HashMap<String, Object>();
                params.put("account", userAliAccountEt.getText().toString().trim());
                goldViewModel.bindAliAccount(mContext, params);
            }
        });
        // The observer is tied to this activity's lifecycle. It ignores the emitted string, so any
        // emission is treated as success: it sets the result and finishes.
        goldViewModel.getBindAliAccount().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String bindAliAccount) {
                Intent intent = new Intent();
                intent.putExtra("bindInfo", "zhifubao");
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Logged after super.onBackPressed, which normally finishes the activity.
        MobAgentUtils.addAgent(mContext, "xqd_withdraw_info_alipay_back");
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart runs each time the screen becomes visible, so returning from another screen logs
        // this event again.
        MobAgentUtils.addAgent(mContext, "xqd_page_withdraw_info_alipay");
    }

    @Override
    public void onStop() {
        super.onStop();
        MobAgentUtils.addAgent(mContext, "xqd_leftpage_set_withdraw_alipay");
    }
}
