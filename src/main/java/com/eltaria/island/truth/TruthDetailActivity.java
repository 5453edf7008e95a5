package com.eltaria.island.truth;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.tencent.api.IChatApi;
import com.eltaria.R;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.base.component.BaseActivity;
import com.eltaria.bean.ChatInfo;
import com.eltaria.bean.TruthDetailBean;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.net.glide.GlideMediaUtil;
import com.eltaria.net.http.base.ProgressDialog;
import com.eltaria.util.AppToast;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 真心话详情, opened from the truth question and answer messages of a group chat ("bid" the
 * question, "gid" the group). Shows the question and its answers (TruthAnswerFragment); a member
 * the question was put to (isSelect 1) who has not answered yet can answer here.
 */
@Route(path = "/app/TruthDetailActivity")
public class TruthDetailActivity extends BaseActivity {

    private String bid;
    private String gid;

    private ImageView avatarIv;
    private TextView nameTv;
    private TextView questionTv;
    private TextView rewardTv;
    private View answerLl;
    private EditText answerEt;
    private TruthAnswerFragment answerFragment;

    @Override
    public void initParams() {
        super.initParams();
        bid = getIntent().getStringExtra("bid");
        gid = getIntent().getStringExtra("gid");
    }

    @Override
    public Object layout() {
        return R.layout.activity_truth_detail;
    }

    @Override
    public void initViews(View rootView) {
        getTitleBarHelper().setTitle("真心话");
        avatarIv = rootView.findViewById(R.id.avatarIv);
        nameTv = rootView.findViewById(R.id.nameTv);
        questionTv = rootView.findViewById(R.id.questionTv);
        rewardTv = rootView.findViewById(R.id.rewardTv);
        answerLl = rootView.findViewById(R.id.answerLl);
        answerEt = rootView.findViewById(R.id.answerEt);
        TextView answerTv = rootView.findViewById(R.id.answerTv);
        answerTv.setOnClickListener(v -> answer());
    }

    @Override
    public void loadData() {
        RetrofitManager.getRetrofit().create(IChatApi.class)
                .fetchTruthDetail(bid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<TruthDetailBean>(mContext) {
                    @Override
                    public void onSuccess(TruthDetailBean detailBean) throws Exception {
                        showDetail(detailBean);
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

    private void showDetail(TruthDetailBean detailBean) {
        GlideMediaUtil.loadIcon(mContext, detailBean.braveAvatar, avatarIv);
        nameTv.setText(detailBean.braveNickname);
        questionTv.setText(detailBean.braveTitle);
        rewardTv.setText(String.format("回答奖励%s金币", String.valueOf(detailBean.braveRewardPoint)));
        answerLl.setVisibility(detailBean.isSelect == 1 && !hasAnswered(detailBean) ? View.VISIBLE : View.GONE);

        if (answerFragment == null) {
            ChatInfo chatInfo = new ChatInfo();
            chatInfo.setId(gid);
            chatInfo.setType(2);
            answerFragment = TruthAnswerFragment.newInstance(chatInfo, detailBean);
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.flContent, answerFragment)
                    .commitAllowingStateLoss();
        } else {
            answerFragment.refreshData(detailBean);
        }
    }

    private static boolean hasAnswered(TruthDetailBean detailBean) {
        if (detailBean.list != null) {
            String uid = UserConfig.getInstance().getUid();
            for (TruthDetailBean.Answer answer : detailBean.list) {
                if (uid.equals(answer.uid)) {
                    return true;
                }
            }
        }
        return false;
    }

    private void answer() {
        String answer = answerEt.getText().toString().trim();
        if (TextUtils.isEmpty(answer)) {
            AppToast.showCustomText1(mContext, "请输入你的回答");
            return;
        }
        ProgressDialog.show(mContext, false);
        RetrofitManager.getRetrofit().create(IChatApi.class)
                .answerTruth(gid, answer, bid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(mContext) {
                    @Override
                    public void onSuccess(String data) throws Exception {
                        ProgressDialog.cancel();
                        answerEt.setText("");
                        AppToast.showShortText(mContext, "回答成功");
                        loadData();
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
}
