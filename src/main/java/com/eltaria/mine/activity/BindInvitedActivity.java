/*
 * Binds an invitation code once. The typed code goes to the server through Retrofit with RxJava,
 * and on success it is saved in UserConfig under "INVITEDCODE". loadData reads that key: if it
 * holds a code, the field shows it and is locked, and the confirm row is hidden. Otherwise the
 * focus and text listeners are installed. The confirm button starts disabled and is enabled only
 * while the field has text. During a request it is disabled, and either result re-enables it.
 */
package com.eltaria.mine.activity;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.eltaria.R;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.base.component.BaseActivity;
import com.eltaria.common.net.IAppApi;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.util.AppToast;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

@Route(path = "/app/BindInvitedActivity")
public class BindInvitedActivity extends BaseActivity implements View.OnClickListener {

    private TextView confirmBtn;
    private EditText invitedET;
    private LinearLayout confirmLL;

    @Override
    public void initViews(View contentView) {
        setStatusBar(true,Color.WHITE);
        getTitleBarHelper().setTitle("绑定邀请码");
        invitedET=(EditText)findViewById(R.id.invitedET);
        confirmBtn = (TextView) findViewById(R.id.confirmBtn);
        confirmLL=(LinearLayout)findViewById(R.id.confirmLL);
        confirmBtn.setOnClickListener(this);
        // Stays disabled until afterTextChanged first sees a non-empty field.
        confirmBtn.setEnabled(false);
    }

    @Override
    public void loadData() {
        // A saved code makes the screen read-only: the field is locked and shows the stored value.
        if(!TextUtils.isEmpty(UserConfig.getInstance().getString("INVITEDCODE"))){
            invitedET.setText(UserConfig.getInstance().getString("INVITEDCODE"));
            invitedET.setEnabled(false);
            invitedET.setBackgroundResource(R.drawable.shape_f5f7fa_r10);
            confirmLL.setVisibility(View.GONE);
        }else{
            // These listeners are attached only in the unbound case, so a locked field gets
            // neither the focus border nor button toggling.
            invitedET.setOnFocusChangeListener(new MyEditFocusChangeListener());
            invitedET.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    // Typing one character (length 1) enables the button with white text and the
                    // active background. Clearing the field returns it to the disabled look.
                    if(editable.length()>0){
                        confirmBtn.setEnabled(true);
                        confirmBtn.setTextColor(Color.WHITE);
                        confirmLL.setBackgroundResource(R.mipmap.bg_login_confirm_btn);
                    }else {
                        confirmBtn.setEnabled(false);
                        confirmBtn.setTextColor(Color.parseColor("#1E1E1E"));
                        confirmLL.setBackgroundResource(R.mipmap.bg_login_unconfirm_btn);

                    }
                }
            });
        }
    }

    @Override
    public Object layout() {
        return R.layout.activity_bind_invited;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.confirmBtn:
                // A second empty-text guard, in case a click arrives with an empty field.
                if(TextUtils.isEmpty(invitedET.getText().toString())){
                    return;
                }
                // Disabled for the length of the request, so repeated taps cannot send duplicate
                // bind calls.
                confirmBtn.setEnabled(false);
                getTitleBarHelper().showLoadingView(mContext);
                // The request runs on the IO scheduler and is observed on the main thread, so both
                // callbacks can touch views directly.
                RetrofitManager.getRetrofit().create(IAppApi.class)
                        .bindInvited(invitedET.getText().toString())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new JsonConsumer<String>(mContext) {
                            @Override
                            public void onSuccess(String info) throws Exception {
                                confirmBtn.setEnabled(true);
                                getTitleBarHelper().hideLoadingView();
                                // Saving the code here makes later visits take the locked branch
                                // in loadData.
                                UserConfig.getInstance().setString("INVITEDCODE",invitedET.getText().toString());
                                invitedET.setText(invitedET.getText().toString());
                                invitedET.setEnabled(false);
                                invitedET.setBackgroundResource(R.drawable.shape_f5f7fa_r10);
                                confirmLL.setVisibility(View.GONE);
                            }
                        }, new ThrowableConsumer(mContext) {
                            @Override
                            public boolean onErrorAll(int code, String msg) throws Exception {
                                confirmBtn.setEnabled(true);
                                getTitleBarHelper().hideLoadingView();
                                // A toast with the server message appears only for codes above
                                // zero. The method returns code > 0, so it returns false for zero
                                // or negative codes.
                                if (code > 0) {
                                    AppToast.showShortText(mContext, msg);
                                }
                                return code > 0;
                            }
                        });
                break;
            default:
                break;
        }

    }

    /**
     * Switches the field's background between a highlighted border while focused and the plain
     * shape when focus leaves.
     */
    public class MyEditFocusChangeListener implements View.OnFocusChangeListener {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (hasFocus) {
                v.setBackgroundResource(R.drawable.border_f5f7fa_1896ff_b2_r10);
            } else {
                v.setBackgroundResource(R.drawable.shape_f5f7fa_r10);
            }
        }
    }

}
