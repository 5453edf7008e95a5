/*
 * Lets the user pick one option for a question passed in from the question picker, and saves it as
 * their test config. initParams reads the question and loadData turns its option map into adapter
 * rows. Tapping a row stores the selection in the adapter and enables the complete button, and
 * onClick then submits the selected key together with the question id. A successful save closes
 * both the picker and this page; a failure keeps the user here.
 */
package com.eltaria.mine.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.eltaria.R;
import com.eltaria.base.component.ActivityManager;
import com.eltaria.base.component.BaseActivity;
import com.eltaria.mine.MineChemistryAvatarView;
import com.eltaria.mine.adapter.FitAnswerAnswerAdapter;
import com.eltaria.mine.entity.FitAnswerConfigListBean;
import com.eltaria.mine.net.IMineApi;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.net.http.base.ProgressDialog;
import com.eltaria.util.AppToast;
import com.eltaria.util.FastlyDotsClickUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 选择答案页（契合度测试-Step2）
 *
 * 输入：透传的 {@link FitAnswerConfigListBean.QuestionItem}。
 * 行为：
 *   1) 在 RecyclerView 中展示该题的全部选项；
 *   2) 默认未选中 → 完成按钮禁用；选中任意一项后启用，点击时调
 *      {@link IMineApi#setFitAnswerConfig(int, String)} 提交，
 *      成功后通过 {@link ActivityManager} 关掉选择问题页并 finish 自身。
 */
@Route(path = "/app/FitAnswerSelectAnswerActivity")
public class FitAnswerSelectAnswerActivity extends BaseActivity implements View.OnClickListener {

    /** 入参：选择的问题 */
    public static final String EXTRA_QUESTION = "extra_question";

    private ImageView backIv;
    private TextView titleTv;
    private MineChemistryAvatarView chemistryAvatarView;
    private TextView yourQuestionTv;
    private RecyclerView answerRv;
    private TextView completeBtn;

    private FitAnswerAnswerAdapter answerAdapter;
    private FitAnswerConfigListBean.QuestionItem question;

    @Override
    public Object layout() {
        return R.layout.activity_fit_answer_select_answer;
    }

    @Override
    public void initParams() {
        super.initParams();
        Serializable s = getIntent().getSerializableExtra(EXTRA_QUESTION);
        // The cast yields null when the extra is absent; loadData checks for that and closes the
        // page.
        question = (FitAnswerConfigListBean.QuestionItem) s;
    }

    @Override
    public void initViews(View view) {
        setStatusBar(true, 0);
        getTitleBarHelper().hideTitleBar();

        backIv = view.findViewById(R.id.backIv);
        titleTv = view.findViewById(R.id.titleTv);
        chemistryAvatarView = view.findViewById(R.id.chemistryAvatarView);
        yourQuestionTv = view.findViewById(R.id.yourQuestionTv);
        answerRv = view.findViewById(R.id.answerRv);
        completeBtn = view.findViewById(R.id.completeBtn);

        if (chemistryAvatarView != null) {
            chemistryAvatarView.initAvatarView(mContext);
        }

        titleTv.setText("选择答案 2/2");
        backIv.setOnClickListener(this);
        completeBtn.setOnClickListener(this);
        // The button stays disabled until the first option tap below enables it, and nothing in
        // this class disables it again.
        completeBtn.setEnabled(false);

        answerRv.setLayoutManager(new LinearLayoutManager(mContext));
        answerAdapter = new FitAnswerAnswerAdapter(mContext);
        answerRv.setAdapter(answerAdapter);
        answerAdapter.setOnItemClickListener((v, position) -> {
            if (FastlyDotsClickUtils.isFastDoubleClick()) return;
            // The selection lives in the adapter; onClick reads it back through getSelectedItem.
            answerAdapter.setSelectedPosition(position);
            completeBtn.setEnabled(true);
        });
    }

    @Override
    public void loadData() {
        // Without a question there is nothing to show or submit, so the page closes after a toast.
        if (question == null) {
            AppToast.showCustomText1(mContext, "问题数据丢失");
            finish();
            return;
        }
        yourQuestionTv.setText(question.getTitle());

        List<FitAnswerAnswerAdapter.AnswerOptionItem> options =
                buildOptionList(question.getOption());
        // Rows are cleared before being added, so calling loadData again does not duplicate the
        // options.
        answerAdapter.getDataList().clear();
        answerAdapter.getDataList().addAll(options);
        answerAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        if (FastlyDotsClickUtils.isFastDoubleClick()) return;

        int id = v.getId();
        if (id == R.id.backIv) {
            finish();
            return;
        }
        if (id == R.id.completeBtn) {
            FitAnswerAnswerAdapter.AnswerOptionItem selected = answerAdapter.getSelectedItem();
            // Guards against the adapter reporting no selection even though the button is enabled.
            if (selected == null) {
                AppToast.showCustomText1(mContext, "请先选择答案");
                return;
            }
            // The question's id is sent as the configId parameter, together with the option's map
            // key rather than its display text.
            submitAndFinish(question.getId(), selected.optionKey);
            return;
        }
    }

    // ============================================================
    //  工具
    // ============================================================

    /**
     * 将 option Map 转成 List —— 保持 Map 的迭代顺序；
     * 值不是字符串时用 key 作为展示文本。
     */
    private List<FitAnswerAnswerAdapter.AnswerOptionItem> buildOptionList(Map<String, Object> optionMap) {
        List<FitAnswerAnswerAdapter.AnswerOptionItem> list = new ArrayList<>();
        // A null map gives an empty list, which leaves the answer list empty.
        if (optionMap == null) return list;
        for (Map.Entry<String, Object> entry : optionMap.entrySet()) {
            String key = entry.getKey();
            Object value = entry.getValue();
            // For example, {"A":"Often","B":3} gives the rows (A,"Often") and (B,"B"), because 3
            // is not a String.
            String displayText = value instanceof String ? (String) value : key;
            list.add(new FitAnswerAnswerAdapter.AnswerOptionItem(key, displayText));
        }
        return list;
    }

    /**
     * 提交后把 FitAnswerSelectQuestionActivity 关掉、本页 finish。
     */
    private void finishToProfile() {
        // 按 canonicalName 关闭 FitAnswerSelectQuestionActivity，然后 finish 本页
        ActivityManager.getInstance().finish(FitAnswerSelectQuestionActivity.class.getCanonicalName());
        // The picker is closed by its canonical class name through ActivityManager before this
        // page finishes, so neither step of the flow stays open afterwards.
        finish();
    }

    private void submitAndFinish(int configId, String optionKey) {
        // The dialog is cancelled in both callbacks, so it closes whether the request succeeds or
        // fails.
        ProgressDialog.show(mContext, false, "提交中...");
        RetrofitManager.getRetrofit()
                .create(IMineApi.class)
                .setFitAnswerConfig(configId, optionKey)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(mContext) {
                    @Override
                    public void onSuccess(String data) throws Exception {
                        ProgressDialog.cancel();
                        AppToast.showCustomText1(mContext, "设置成功");
                        // 提交成功：关闭选择流程
                        finishToProfile();
                    }
                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int errorcode, String message) throws Exception {
                        ProgressDialog.cancel();
                        // A toast appears only for positive error codes, matching the return
                        // value. The page stays open either way, so the user can tap complete
                        // again.
                        if (errorcode > 0) {
                            AppToast.showShortText(mContext, message == null ? "设置失败" : message);
                        }
                        return errorcode > 0;
                    }
                });
    }
}
