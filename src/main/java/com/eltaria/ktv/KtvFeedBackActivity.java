/*
 * Shows a feedback screen for a KTV room: the user types up to 300 characters, a live counter and
 * a clear icon follow the text, and a title-bar button posts the text with the room id taken from
 * the launching intent. loadData relies on the views found in initViews and on desc set in
 * initParams, so both must run before it. A successful post shows a toast and finishes the screen;
 * a failed one hides the loading view and may show the server message.
 */
package com.eltaria.ktv;

import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.eltaria.R;
import com.eltaria.base.component.BaseActivity;
import com.eltaria.net.IKTVApi;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.util.AppToast;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

@Route(path = "/app/KtvFeedBackActivity")
public class KtvFeedBackActivity extends BaseActivity implements View.OnClickListener {
    private EditText descET;
    private TextView descTV;
    private View saveBtn;
    private ImageView closeIV;

    /**
     * Builds the submit label for the title bar, with padding scaled by scaledDensity; at a scale
     * of 3.0 that is 45 px left and right and 12 px top and bottom.
     */
    private TextView getRightTextView() {
        TextView tv = new TextView(mContext);
        tv.setText("提交意见");
        float scale = mContext.getResources().getDisplayMetrics().scaledDensity;
        int leftPadding = (int) (15 * scale);
        int topPadding = (int) (4 * scale);
        tv.setPadding(leftPadding, topPadding, leftPadding, topPadding);
        tv.setBackgroundResource(R.drawable.shape_7c63fb_r);
        tv.setTextSize(15);
        tv.setTextColor(getResources().getColor(R.color.colorWhite));
        tv.setGravity(Gravity.CENTER);
        return tv;
    }

    private String desc;
    private String roomId;

    /**
     * Submits the feedback instead of storing it. Empty text stops here with a toast and sends no
     * request. Otherwise a loading view is shown, the request runs on the io scheduler, and both
     * callbacks run on the main thread, where each one hides the loading view.
     */
    private void setDesc(String desc) {
        if (TextUtils.isEmpty(desc)) {
            AppToast.showShortText(mContext, "请先输入意见反馈再提交");
            return;
        }
        getTitleBarHelper().showLoadingView(mContext);
        Map<String, String> map = new HashMap<>();
        map.put("feedback", desc);
        // roomId is null when the launching intent carried no roomId extra.
        map.put("id", roomId);
        RetrofitManager.getRetrofit().create(IKTVApi.class)
                .ktvFeedBack(map)
                .subscribeOn(Schedulers.io())//设置subscribe()执行在io线程
                .observeOn(AndroidSchedulers.mainThread())//设置observable执行在UI线程
                .subscribe(new JsonConsumer<String>(mContext) {
                    @Override
                    public void onSuccess(String o) throws Exception {
                        getTitleBarHelper().hideLoadingView();
                        AppToast.showShortText(mContext, "意见反馈已提交！示例应用会尽快优化您反馈的问题");
                        finish();
                    }
                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int errorCode, String errorStr) throws Exception {
                        getTitleBarHelper().hideLoadingView();
                        // Only positive error codes show the message as a toast, and the method
                        // returns true in exactly that case.
                        if (errorCode > 0) {
                            AppToast.showShortText(mContext, errorStr);
                        }
                        return errorCode > 0;
                    }
                });
    }

    @Override
    public void initParams() {
        super.initParams();
        roomId = getIntent().getStringExtra("roomId");
        // desc is assigned nowhere else, so it is always "" here and loadData starts with an empty
        // field and a counter of "0/300".
        if (desc == null) {
            desc = "";
        }
    }

    @Override
    public void initViews(View view) {
        getTitleBarHelper().setTitle("意见反馈");
        saveBtn = getRightTextView();
        getTitleBarHelper().addView(saveBtn, true, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the text at click time without trimming, so setDesc sees leading and
                // trailing spaces.
                setDesc(descET.getText().toString());
            }
        });
        descET = findViewById(R.id.helloET);
        descTV = findViewById(R.id.descTV);
        closeIV = findViewById(R.id.closeIV);
        closeIV.setOnClickListener(this);
    }

    @Override
    public Object layout() {
        return R.layout.activity_ktv_feedback;
    }

    @Override
    public void loadData() {
        descET.setText(desc);
        descTV.setText(desc.length() + "/300");
        closeIV.setVisibility(TextUtils.isEmpty(desc) ? View.GONE : View.VISIBLE);
        // LengthFilter caps input at 300 characters, so the counter never goes past "300/300".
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
                // Runs after every edit, including the setText("") done by the clear icon. The
                // counter counts raw characters, spaces included, but visibility uses trimmed
                // text, so input made only of spaces hides both the submit button and the clear
                // icon.
                descTV.setText(descET.getText().length() + "/300");
                saveBtn.setVisibility(TextUtils.isEmpty(descET.getText().toString().trim()) ? View.GONE : View.VISIBLE);
                closeIV.setVisibility(TextUtils.isEmpty(descET.getText().toString().trim()) ? View.GONE : View.VISIBLE);
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.closeIV) {
            // setText("") also fires the text watcher, which hides closeIV and saveBtn and resets
            // the counter to "0/300".
            descET.setText("");
            descTV.setText(descET.getText().length() + "/300");
            saveBtn.setVisibility(View.GONE);

        }
    }
}
