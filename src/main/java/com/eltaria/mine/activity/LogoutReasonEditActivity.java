/*
 * Free-text version of the deletion reason step. It reads the category id, type and name from the
 * intent, asks the user to describe the reason, and caps the entry at 1000 characters. Submit
 * requires non-blank text, removes line breaks, and sends commitOfflog with id, the fixed string
 * "0" in place of selected ids, and the text. On code 200 it closes LogoutReasonParentActivity and
 * itself, then opens LogoutAccountActivity with the id returned in data.
 */
package com.eltaria.mine.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.eltaria.R;
import com.eltaria.base.component.ActivityManager;
import com.eltaria.base.component.BaseActivity;
import com.eltaria.common.net.IAppApi;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.net.http.base.ProgressDialog;
import com.eltaria.util.AppToast;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import okhttp3.ResponseBody;

import org.json.JSONObject;

/**
 * 注销其他理由描述
 */
@Route(path = "/app/LogoutReasonEditActivity")
public class LogoutReasonEditActivity extends BaseActivity {

    private TextView titleTv;
    private EditText editText;

    /**
     * id is sent as the first commitOfflog argument; values are 0 when absent from the intent.
     */
    int id, type;
    String typeName;

    /**
     * Same submit button as the child reason screen. At scaledDensity 2.0, the padding is 44 px
     * horizontal and 8 px vertical.
     */
    private TextView getRightTextView() {
        TextView textView = new TextView(mContext);
        textView.setText("提交");
        float density = mContext.getResources().getDisplayMetrics().scaledDensity;
        int l = (int) (density * 22.0f);
        int t = (int) (density * 4.0f);
        textView.setPadding(l, t, l, t);
        textView.setBackgroundResource(R.drawable.shape_7c63fb_r);
        textView.setTextSize(15);
        textView.setTextColor(getResources().getColor(R.color.colorWhite));
        textView.setGravity(Gravity.CENTER);
        return textView;
    }


    @Override
    public void initParams() {
        super.initParams();
        type = getIntent().getIntExtra("type", 0);
        id = getIntent().getIntExtra("id", 0);
        typeName = getIntent().getStringExtra("typeName");
    }

    @Override
    public void initViews(View view) {
        getTitleBarHelper().setTitle("账号注销");
        titleTv = view.findViewById(R.id.titleTv);
        editText = view.findViewById(R.id.editText);
        titleTv.setText("关于" + typeName + "," + "\n" + "请问您离开的具体原因是什么呢？");
        getTitleBarHelper().addView(getRightTextView(), true, v -> {
            // The check uses trimmed text, so whitespace-only input is rejected before any request
            // is made.
            if (TextUtils.isEmpty(editText.getText().toString().trim())) {
                AppToast.showCustomText1(mContext, "请填写原因");
                return;
            }
            ProgressDialog.show(mContext, false);
            // Removes each CR and LF after trimming, so the reason is sent as one line.
            String text = editText.getText().toString().trim().replaceAll("\n|\r", "");
            RetrofitManager.getRetrofit()
                    .create(IAppApi.class)
                    .commitOfflog(id, "0", text)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<ResponseBody>() {
                        @Override
                        public void accept(ResponseBody responseBody) throws Exception {
                            ProgressDialog.cancel();
                            JSONObject jsonObject = new JSONObject(responseBody.string());
                            // Only code 200 advances. Otherwise the dialog is dismissed and the
                            // user stays here to retry.
                            if (jsonObject.optInt("code") == 200) {
                                JSONObject data = jsonObject.optJSONObject("data");
                                int reasonId = data.optInt("id");
                                // Closes the parent reason screen through ActivityManager, then
                                // this one, before routing on with the new reasonId.
                                ActivityManager.getInstance().finish("com.eltaria.mine.activity.LogoutReasonParentActivity");
                                finish();
                                ARouter.getInstance().build("/app/LogoutAccountActivity").withInt("reasonId", reasonId).navigation(mContext);
                            }
                        }
                    }, new ThrowableConsumer(mContext) {
                        @Override
                        public boolean onErrorAll(int errorCode, String description) throws Exception {
                            // Dismisses the progress dialog before the base error handling runs.
                            ProgressDialog.cancel();
                            return super.onErrorAll(errorCode, description);
                        }
                    });

        });
        // On overflow, keeps the first 1000 characters, moves the cursor to the end and shows a
        // toast. The re-entrant call sees exactly 1000 characters and stops.
        editText.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!TextUtils.isEmpty(s)) {
                    int maxCount = 1000;
                    if (s.length() > maxCount) {
                        editText.setText(s.subSequence(0, maxCount));
                        editText.setSelection(maxCount);
                        AppToast.showShortText(mContext, String.format("最多输入%d个字，请修改后提交", maxCount));
                    }
                }
            }
        });
        // Gives the text box focus as soon as the views are set up.
        editText.requestFocus();
    }

    @Override
    public Object layout() {
        return R.layout.activity_reason_edit;
    }

    @Override
    public void loadData() {
    }

}
