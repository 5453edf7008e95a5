/*
 * Edits the user's self-introduction, limited to 300 characters, and saves it with editUserInfo.
 * The save button first runs the field's forbidden-word check and sends the request only from its
 * success callback. On success the text is stored under two UserConfig keys and handed back to the
 * caller as the "desc" result extra before the screen finishes. A character counter and the save
 * button's visibility track the field, and the close icon clears it.
 */
package com.eltaria.mine.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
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
import com.eltaria.widget.RiskControlEditTextView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

@Route(path = "/app/UpdateDescActivity")
public class UpdateDescActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Bound to the layout's helloET view; besides holding the text, it runs the forbidden-word
     * check before saving.
     */
    private RiskControlEditTextView descET;

    private TextView descTV;
    private ImageView closeIV;

    private View saveBtn;

    /**
     * Starting text from the intent, never null after initParams because loadData reads its
     * length.
     */
    private String desc;

    /**
     * Padding is derived from scaledDensity, so it grows with the font scale. At scaledDensity 3
     * it is 45 px across and 12 px tall.
     */
    private TextView getRightTextView() {
        final TextView textView = new TextView(mContext);
        textView.setText("保存");
        final float densityScale = mContext.getResources().getDisplayMetrics().scaledDensity;
        final int w = (int) (15 * densityScale);
        final int h = (int) (4 * densityScale);
        textView.setPadding(w, h, w, h);
        textView.setBackgroundResource(R.drawable.shape_7c63fb_r);
        textView.setTextSize(15);
        textView.setTextColor(getResources().getColor(R.color.colorWhite));
        textView.setGravity(Gravity.CENTER);
        return textView;
    }

    /**
     * Shows the loading view and sends the text as "introduction". Both the success and the error
     * path hide the loading view again.
     */
    private void setDesc(final String desc) {
        getTitleBarHelper().showLoadingView(mContext);
        final Map<String, String> params = new HashMap<>();
        params.put("introduction", desc);

        RetrofitManager.getRetrofit().create(IAppApi.class).editUserInfo(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(mContext) {
                    @Override
                    public void onSuccess(String data) throws Exception {
                        getTitleBarHelper().hideLoadingView();

                        // Both keys get the same text so readers of either see the new
                        // introduction.
                        UserConfig.getInstance().setString("USER_DESC", desc); //保存到UserConfig
                        UserConfig.getInstance().setString("INTRODUCTION", desc);

                        final Intent intent = new Intent();
                        intent.putExtra("desc", desc);
                        // The caller receives the new text in the "desc" extra only after the
                        // server accepted it.
                        setResult(Activity.RESULT_OK, intent);
                        finish();


                    }
                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int code, String errors) throws Exception {
                        getTitleBarHelper().hideLoadingView();
                        // Only positive error codes are toasted. The screen stays open either way
                        // so the user can retry.
                        if(code > 0) {
                            AppToast.showShortText(mContext, errors);
                        }
                        return code > 0;
                    }
                });
    }

    @Override
    public void initParams() {
        super.initParams();

        desc = getIntent().getStringExtra("desc");
        if(desc == null) {
            desc = "";
        }
    }

    @Override
    public void initViews(View view) {
        getTitleBarHelper().setTitle("个人介绍");
        saveBtn = getRightTextView();
        getTitleBarHelper().addView(saveBtn, true, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty text does nothing. Otherwise the text read when the check succeeds is what
                // gets saved.
                if (!TextUtils.isEmpty(descET.getText().toString())){
                    descET.startCheckingForbiddenWords(descET.getText().toString());
                    descET.setPageFrom("修改个人介绍");
                    descET.setSourceType(6);
                    descET.setOnCheckingForbiddenWords(new RiskControlEditTextView.OnCheckingForbiddenWordsListener() {
                        @Override
                        public void onCheckingForbiddenWordsSuccess() {
                            super.onCheckingForbiddenWordsSuccess();
                            setDesc(descET.getText().toString());
                        }
                    });
                }
            }
        });

        descET = findViewById(R.id.helloET);
        descTV = findViewById(R.id.descTV);
        closeIV = findViewById(R.id.closeIV);
        closeIV.setOnClickListener(this);

    }

    @Override
    public Object layout() {
        return R.layout.activity_update_desc;
    }

    @Override
    public void loadData() {
        descET.setText(desc);
        descTV.setText(desc.length() + "/300");
        // The 300 limit applies to edits made after the initial text is set.
        descET.setFilters(new InputFilter[]{new InputFilter.LengthFilter(300)});

        descET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                descTV.setText(descET.getText().length() + "/300");
                // Save is hidden while the text is empty or only whitespace, and shown again once
                // real text is typed.
                saveBtn.setVisibility(TextUtils.isEmpty(descET.getText().toString().trim()) ? View.GONE : View.VISIBLE);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.closeIV:
                // Clearing also hides save, matching the watcher's rule for empty text.
                descET.setText("");
                descTV.setText(descET.getText().length() + "/300");
                saveBtn.setVisibility(View.GONE);
                break;
        }
    }
}
