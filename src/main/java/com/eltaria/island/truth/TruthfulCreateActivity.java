package com.eltaria.island.truth;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.tencent.api.IChatApi;
import com.eltaria.R;
import com.eltaria.base.component.BaseActivity;
import com.eltaria.bean.IslandBean;
import com.eltaria.bean.TruthConfigBean;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.net.http.base.ProgressDialog;
import com.eltaria.util.AppToast;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;

/**
 * 发起真心话 in the group passed as the IslandBean "data". The question is typed, or taken from the
 * question bank (TruthQuestionActivity, first question type of the config); the config also gives
 * the rules text and the reward.
 */
@Route(path = "/app/TruthfulCreateActivity")
public class TruthfulCreateActivity extends BaseActivity {

    private static final int REQUEST_CODE_QUESTION = 1001;

    private IslandBean islandBean;
    private TruthConfigBean configBean;

    private EditText questionEt;
    private TextView descTv;
    private TextView rewardTv;

    @Override
    public void initParams() {
        super.initParams();
        islandBean = (IslandBean) getIntent().getSerializableExtra("data");
    }

    @Override
    public Object layout() {
        return R.layout.activity_truthful_create;
    }

    @Override
    public void initViews(View rootView) {
        getTitleBarHelper().setTitle("真心话");
        questionEt = rootView.findViewById(R.id.questionEt);
        descTv = rootView.findViewById(R.id.descTv);
        rewardTv = rootView.findViewById(R.id.rewardTv);
        TextView questionBankTv = rootView.findViewById(R.id.questionBankTv);
        TextView publishTv = rootView.findViewById(R.id.publishTv);

        questionBankTv.setOnClickListener(v -> {
            if (configBean == null || configBean.wordsType == null || configBean.wordsType.isEmpty()) {
                return;
            }
            TruthConfigBean.WordsTypeBean type = configBean.wordsType.get(0);
            ARouter.getInstance().build("/app/TruthQuestionActivity")
                    .withString("typeId", type.id)
                    .withString("typeName", type.name)
                    .navigation((Activity) mContext, REQUEST_CODE_QUESTION);
        });
        publishTv.setOnClickListener(v -> publish());
    }

    @Override
    public void loadData() {
        RetrofitManager.getRetrofit().create(IChatApi.class)
                .fetchTruthConfig()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<TruthConfigBean>(mContext) {
                    @Override
                    public void onSuccess(TruthConfigBean data) throws Exception {
                        configBean = data;
                        descTv.setText(data.wordsDesc);
                        rewardTv.setText(String.format("回答奖励%s金币", String.valueOf(data.wordsRewardPoint)));
                        if (TextUtils.isEmpty(questionEt.getText()) && !TextUtils.isEmpty(data.wordsRand)) {
                            questionEt.setText(data.wordsRand);
                        }
                    }
                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int code, String msg) throws Exception {
                        if (code > 0) {
                            AppToast.showShortText(mContext, msg);
                        }
                        return code > 0;
                    }
                });
    }

    private void publish() {
        String title = questionEt.getText().toString().trim();
        if (TextUtils.isEmpty(title)) {
            AppToast.showCustomText1(mContext, "请输入真心话问题");
            return;
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("gid", islandBean.getGid());
        params.put("title", title);
        ProgressDialog.show(mContext, false);
        RetrofitManager.getRetrofit().create(IChatApi.class)
                .publishTruthQuestion(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(mContext) {
                    @Override
                    public void onSuccess(String data) throws Exception {
                        ProgressDialog.cancel();
                        AppToast.showShortText(mContext, "真心话已发起");
                        finish();
                    }
                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int code, String msg) throws Exception {
                        ProgressDialog.cancel();
                        if (code > 0) {
                            AppToast.showShortText(mContext, msg);
                        }
                        return code > 0;
                    }
                });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_QUESTION && resultCode == RESULT_OK && data != null) {
            String question = data.getStringExtra("question");
            questionEt.setText(question);
            questionEt.setSelection(questionEt.getText().length());
        }
    }
}
