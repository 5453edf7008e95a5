/*
 * Registration step where the user writes a self-introduction and may pick one career tag. The job
 * list is fetched to build one tappable tag per job, and a tap stores that job in selectedCareer.
 * selectedCareer is then read both by AI generation, which sends its id or null, and by the final
 * submit. Completing requires non-empty trimmed text and runs the edit view's forbidden-word
 * check; the check's success listener calls submitFakeData. That method sends the profession and
 * the introduction, saves them locally, marks the register-into-main flag and opens the main
 * screen. Skipping sets the same flag and goes to main without sending anything.
 */
package com.eltaria.login.ui.v8800;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.eltaria.ActivityConTroller;
import com.eltaria.base.common.APPConfigs;
import com.eltaria.base.common.IBaseApi;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.common.sp.SpContants;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.base.component.BaseActivity;
import com.eltaria.bean.GroupDressBuyItemBean;
import com.eltaria.login.R;
import com.eltaria.login.net.ILoginApi;
import com.eltaria.mobagent.V8800Agent;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.net.http.base.ProgressDialog;
import com.eltaria.util.AppToast;
import com.eltaria.util.DensityUtil;
import com.eltaria.util.FastlyDotsClickUtils;
import com.eltaria.util.TaskGuideManager;
import com.eltaria.widget.RiskControlEditTextView;
import com.eltaria.widget.flow.FlowLayout;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 完善个人信息界面
 * 用于用户注册流程中，允许用户填写自我介绍和选择职业状态
 * 提供AI自动生成自我介绍功能，并完成注册流程后跳转至主界面
 */
@Route(path = "/login/LoginPerfectInfoV8800Activity")
public class LoginPerfectInfoV8800Activity extends BaseActivity implements View.OnClickListener {
    // 返回按钮
    private TextView backTv;
    // 字符计数显示文本视图
    private TextView charCountTv;
    // 跳过完善信息文本视图
    private TextView skipPerfectTv;
    // 完成按钮
    private TextView completeBtn;
    // 自我介绍输入框（带风控功能）
    private RiskControlEditTextView selfIntroEt;
    // 职业状态选择流式布局
    private FlowLayout careerStatusFl;
    // AI生成介绍按钮容器
    private ViewGroup aiGenerateCl;

    // 当前选中的职业项
    private GroupDressBuyItemBean selectedCareer = null;

    @Override
    public void initViews(View view) {
        setStatusBar(true, Color.TRANSPARENT);
        getTitleBarHelper().hideTitleBar();
        backTv = view.findViewById(R.id.backTv);
        careerStatusFl = view.findViewById(R.id.careerStatusFl);
        aiGenerateCl = view.findViewById(R.id.aiGenerateCl);
        selfIntroEt = view.findViewById(R.id.selfIntroEt);
        charCountTv = view.findViewById(R.id.charCountTv);
        completeBtn = view.findViewById(R.id.completeBtn);
        skipPerfectTv = view.findViewById(R.id.skipPerfectTv);

        aiGenerateCl.setOnClickListener(this);
        completeBtn.setOnClickListener(this);
        skipPerfectTv.setOnClickListener(this);
        backTv.setOnClickListener(this);

        // 初始化职业选择和文本输入监听
        initFlowLayout();
        initEditTextListener();
        // The watcher only fires on changes, so the counter is seeded by hand here. The 300 is
        // only display text, and no length limit is applied in this class.
        charCountTv.setText("0/300");
    }

    @Override
    public Object layout() {
        return R.layout.activity_login_perfect_info_v8800;
    }

    @Override
    public void loadData() {
        // 记录页面曝光事件
        MobAgentUtils.addAgent(mContext, V8800Agent.XQD_REGISTER_SIXTHZWJS_EXPOSURE);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.aiGenerateCl) {
            // AI生成自我介绍
            MobAgentUtils.addAgent(mContext, V8800Agent.XQD_REGISTER_SIXTHAIZWJS_CLICK);
            // Generation can run with or without a chosen career, and its result overwrites the
            // text field.
            generateAiIntroduction();
        } else if (id == R.id.completeBtn) {
            // 完成信息填写
            completeAction();
        } else if (id == R.id.skipPerfectTv) {
            // 跳过完善信息
            APPConfigs.getInstance().setRegisterIntoMain(true);
            // This sets the same register-into-main flag as a successful submit, but no
            // introduction or career is sent or saved locally.
            ActivityConTroller.toMain(this);
        } else if (id == R.id.backTv) {
            // 返回上一页
            onBackPressed();
        }
    }

    /**
     * 完成注册流程
     * 验证自我介绍内容，提交用户信息并完成注册流程
     * 包括风控检查、API提交和主页面跳转
     */
    private void completeAction() {
        // Repeated taps within the utility's double-click window are ignored, so a double tap
        // cannot start two checks and two submits.
        if (FastlyDotsClickUtils.isFastDoubleClick()) {
            return;
        }

        // Whitespace-only text trims to empty and is rejected. The forbidden-word check below gets
        // the untrimmed text, but the trimmed text is what gets submitted. For example, "  hi " is
        // checked as typed and sent as "hi".
        final String introduction = selfIntroEt.getText().toString().trim();
        if (TextUtils.isEmpty(introduction)) {
            AppToast.showShortText(mContext, "请输入自我介绍");
            return;
        }

        // 记录完成注册事件
        MobAgentUtils.addAgent(mContext, V8800Agent.XQD_REGISTER_SIXTHZWJSWC_CLICK);

        // 显示提交进度
        ProgressDialog.show(mContext, false, "提交中...");

        // 风控检查，检测自我介绍是否包含敏感词
        selfIntroEt.startCheckingForbiddenWords(selfIntroEt.getText().toString());
        selfIntroEt.setPageFrom("注册自我介绍");
        selfIntroEt.setSourceType(15);
        // Each tap installs a new listener that captures that tap's text. The progress dialog
        // shown above is only closed by the callbacks inside submitFakeData.
        selfIntroEt.setOnCheckingForbiddenWords(new RiskControlEditTextView.OnCheckingForbiddenWordsListener() {
            @Override
            public void onCheckingForbiddenWordsSuccess() {
                // 风控检查通过，提交用户信息
                submitFakeData(introduction);
            }
        });
    }

    private void generateAiIntroduction() {
        if (FastlyDotsClickUtils.isFastDoubleClick()) {
            return;
        }
        ProgressDialog.show(mContext, false, "生成中...");
        // The career id is sent when a tag was tapped, and null otherwise, for example when the
        // job list failed to load.
        RetrofitManager.getRetrofit().create(ILoginApi.class)
                .generateAiIntroduction(selectedCareer != null ? selectedCareer.getId() : null)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(mContext) {
                    @Override
                    public void onSuccess(String s) throws Exception {
                        ProgressDialog.cancel();
                        // The body is parsed as a JSON object, and only a non-empty "introduction"
                        // value replaces the field. Setting the text also fires the watcher, so
                        // the counter updates to match.
                        if (!TextUtils.isEmpty(s)) {
                            JSONObject object = new JSONObject(s);
                            String introduction = object.optString("introduction");
                            if (!TextUtils.isEmpty(introduction)) {
                                selfIntroEt.setText(introduction);
                            }
                        }
                    }
                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int code, String msg) throws Exception {
                        ProgressDialog.cancel();
                        // Unlike the other handlers, this one toasts any non-empty message,
                        // whatever the code. It still returns true only for positive codes.
                        if (!TextUtils.isEmpty(msg)) {
                            AppToast.showCustomText1(mContext, msg);
                        }
                        return code > 0;
                    }
                });
    }

    private void initFlowLayout() {
        // 获取职业列表
        RetrofitManager.getRetrofit().create(IBaseApi.class)
                .getJobList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<GroupDressBuyItemBean>(mContext) {
                    @Override
                    public void onSuccess(List<GroupDressBuyItemBean> items) throws Exception {
                        ProgressDialog.cancel();
                        // A null or empty list leaves the layout untouched. Otherwise the old
                        // children are removed first, so a second load does not duplicate the
                        // tags.
                        if (items != null && items.size() > 0) {
                            careerStatusFl.removeAllViews();
                            for (final GroupDressBuyItemBean item : items) {
                                TextView textView = new TextView(mContext);
                                textView.setText(item.getName());
                                textView.setTextSize(15);
                                textView.setTextColor(0xFF1F1F1F);
                                textView.setBackgroundResource(R.drawable.shape_eff0f3_r);
                                // The padding is converted from 15dp and 8dp to pixels for the
                                // current screen density.
                                int paddingHorizontal = DensityUtil.dip2px(mContext, 15);
                                int paddingVertical = DensityUtil.dip2px(mContext, 8);
                                textView.setPadding(paddingHorizontal, paddingVertical, paddingHorizontal,
                                        paddingVertical);
                                // Each listener captures its own item, so a tap selects the job
                                // that tag was built from.
                                textView.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        handleCareerSelect(v, item);
                                    }
                                });
                                careerStatusFl.addView(textView);
                            }
                        }
                    }
                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int code, String msg) throws Exception {
                        ProgressDialog.cancel();
                        if (code > 0)
                            AppToast.showShortText(mContext, msg);

                        return code > 0;
                    }
                });

    }

    /**
     * 处理职业选择事件
     * 更新UI显示选中的职业，并记录选择的职业
     *
     * @param view        被点击的视图
     * @param careerItem  选择的职业数据
     */
    private void handleCareerSelect(View view, GroupDressBuyItemBean careerItem) {
        // Every tag is reset to the default style first, which leaves only one highlighted. The
        // cast to TextView relies on initFlowLayout adding nothing but TextViews.
        for (int i = 0; i < careerStatusFl.getChildCount(); i++) {
            TextView tempView = (TextView) careerStatusFl.getChildAt(i);
            tempView.setTextColor(0xFF1F1F1F);
            tempView.setBackgroundResource(R.drawable.shape_eff0f3_r);
        }

        TextView selectedView = (TextView) view;
        selectedView.setTextColor(0xFFff7011);
        selectedView.setBackgroundResource(R.drawable.border_1aff7011_ff7011_r);

        // Tapping the same tag again just re-selects it. The shown code has no way to clear a
        // selection.
        selectedCareer = careerItem;

        // The click event carries the career name under the key "type".
        MobAgentUtils.addAgent(mContext, V8800Agent.XQD_REGISTER_SIXTHZWJSZY_CLICK,
                new Pair<>("type", careerItem.getName()));
    }

    private void initEditTextListener() {
        selfIntroEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence text, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence text, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable text) {
                // The count uses the raw text, including spaces. For example, "  hi" shows 4/300.
                int currentLength = text.length();
                charCountTv.setText(currentLength + "/300");
            }
        });
    }

    /**
     * 提交用户信息到服务器
     * 包括自我介绍和职业信息，完成后更新用户状态并跳转到主页面
     *
     * @param selfIntro    用户编写的自我介绍内容
     */
    private void submitFakeData(final String selfIntro) {
        Map<String, String> params = new HashMap<>();

        // "profession" is only sent when a career was picked. "introduction" is always sent.
        if (selectedCareer != null) {
            params.put("profession", selectedCareer.getId());
        }

        params.put("introduction", selfIntro);

        // 调用接口提交用户信息
        RetrofitManager.getRetrofit().create(ILoginApi.class)
                .editUserInfo(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(mContext) {
                    @Override
                    public void onSuccess(String s) throws Exception {
                        ProgressDialog.cancel();

                        // The reward task runs before the local saves and the navigation.
                        TaskGuideManager.getInstance().completeRegisterRewardTask(mContext, 506);

                        if (selectedCareer != null) {
                            // The profession name is saved locally only when a career is selected,
                            // read at the time the response arrives.
                            UserConfig.getInstance().setString(SpContants.PROFESSION_NAME, selectedCareer.getName());
                        }

                        UserConfig.getInstance().setString("INTRODUCTION", selfIntro);
                        // The flag is set before toMain, matching the skip path.
                        APPConfigs.getInstance().setRegisterIntoMain(true);

                        ActivityConTroller.toMain(LoginPerfectInfoV8800Activity.this);
                    }
                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int code, String msg) throws Exception {
                        ProgressDialog.cancel();
                        // The dialog from completeAction is closed on failure too. Only positive
                        // codes toast, and the page stays open so the user can retry.
                        if (code > 0)
                            AppToast.showShortText(mContext, msg);

                        return code > 0;
                    }
                });
    }

}
