/*
 * Lets the user edit their nickname: the current value arrives as the "nickname" intent extra and
 * prefills the input, and a save action in the title bar checks the entry before sending it. The
 * click handler checks length and emptiness, then starts the forbidden-word check in
 * RiskControlEditTextView, and its success callback calls updateNickName. Only a successful server
 * response stores the name, returns it to the caller and closes the page.
 */
package com.eltaria.mine.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.eltaria.R;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.base.component.BaseActivity;
import com.eltaria.common.net.IAppApi;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.util.AppToast;
import com.eltaria.util.FastlyDotsClickUtils;
import com.eltaria.utlis.DialogManage;
import com.eltaria.widget.RiskControlEditTextView;
import com.eltaria.widget.ViewFactory;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

@Route(path = "/app/UpdateNickNameActivity")
public class UpdateNickNameActivity extends BaseActivity {
    private RiskControlEditTextView updateNickNameEt;

    private String nickname;

    @Override
    public void initParams() {
        super.initParams();
        // Stored for initViews, which prefills the input only when this value is non-empty.
        nickname = getIntent().getStringExtra("nickname");
    }

    @Override
    public void initViews(View rootview) {
        getTitleBarHelper().setTitle("");
        getTitleBarHelper().addView(ViewFactory.create7C63FBTextView(mContext, "保存"), true, view -> {
            // Length is measured on the trimmed text in UTF-16 units, so eight characters pass
            // while nine, such as "abcdefghi", open the dialog and stop here.
            if (updateNickNameEt.getText().toString().trim().length() > 8) {

                DialogManage.getInstance().showToastMessageDialog(mContext, "昵称字数不可以超过8个字哦~再想一个吧");
                return;
            }
            // Checked after the length rule, so an over-long entry still shows its dialog on each
            // tap; a tap the helper treats as repeated within 1000 ms is dropped.
            if (FastlyDotsClickUtils.isFastDoubleClick(1000)) {
                return;
            }
            if (!TextUtils.isEmpty(updateNickNameEt.getText().toString())) {
                updateNickNameEt.startCheckingForbiddenWords(updateNickNameEt.getText().toString());
                updateNickNameEt.setPageFrom("修改昵称");
                updateNickNameEt.setSourceType(1);
                // The nickname is sent only from this success callback, and it is sent trimmed.
                updateNickNameEt.setOnCheckingForbiddenWords(new RiskControlEditTextView.OnCheckingForbiddenWordsListener() {
                    @Override
                    public void onCheckingForbiddenWordsSuccess() {
                        super.onCheckingForbiddenWordsSuccess();
                        updateNickName(updateNickNameEt.getText().toString().trim());


                    }
                });

            } else {
                DialogManage.getInstance().showToastMessageDialog(mContext, "请输入昵称");
            }

        });
        updateNickNameEt = findViewById(R.id.updateNickNameEt);
        if (!TextUtils.isEmpty(nickname)) {
            updateNickNameEt.setText(nickname);
            // Placing the cursor at the trimmed length keeps the index within the text, since
            // trimming can only shorten it; with trailing spaces the cursor lands before them.
            updateNickNameEt.setSelection(nickname.trim().length());
            updateNickNameEt.requestFocus();
        }

    }

    @Override
    public Object layout() {
        return R.layout.activity_update_nickname;
    }

    @Override
    public void loadData() {

    }

    /**
     * Posts the nickname as the single "nickname" field on an IO thread and handles the result on
     * the main thread, where the toast, result and navigation calls must run.
     */
    public void updateNickName(String nickname) {
        Map<String, Object> params = new HashMap<>();
        params.put("nickname", nickname);
        RetrofitManager.getRetrofit().create(IAppApi.class).editnlyUserInfo(params).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new JsonConsumer<String>(mContext) {
            @Override
            public void onSuccess(String s) throws Exception {
                AppToast.showShortText(mContext, "修改成功");
                // The result extra key is "nickName", spelled differently from the "nickname"
                // extra this page reads on entry.
                UserConfig.getInstance().setString("NICKNAME", nickname);
                Intent intent = new Intent();
                intent.putExtra("nickName", nickname);
                setResult(RESULT_OK, intent);
                onBackPressed();
            }
        }, new ThrowableConsumer(mContext) {
            @Override
            public boolean onErrorAll(int code, String msg) throws Exception {
                // Only positive error codes show the server message, and the method returns true
                // for exactly those codes.
                if (code > 0) {
                    AppToast.showShortText(mContext, msg);
                }
                return code > 0;
            }
        });
    }

}
