/*
 * Loads the selectable interest tags from the server into a three-column grid and lets the user
 * pick several of them, with the adapter holding the only record of what is selected. Each time
 * the adapter reports a selection, and after each successful list load, the count label and the
 * next button's colour are refreshed from the adapter's count. On "next", fewer than three picks
 * only shows a toast. Otherwise the ids of the picks are sent to the register endpoint, and on
 * success an interest flag is stored, a reward task is completed and the purpose page opens. The
 * load callback uses the adapter built in initViewComponents, so initViews must run before
 * loadData.
 */
package com.eltaria.login.ui.v8800;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.base.component.BaseActivity;
import com.eltaria.bean.InterestingBean;
import com.eltaria.login.R;
import com.eltaria.login.bean.RegisterTagBean;
import com.eltaria.login.net.ILoginApi;
import com.eltaria.mobagent.V8800Agent;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.net.http.base.ProgressDialog;
import com.eltaria.util.AppToast;
import com.eltaria.util.TaskGuideManager;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 登录兴趣选择界面
 * 提供用户兴趣标签的多选功能，用户可从预设的兴趣列表中选择多个兴趣标签
 * 支持实时验证用户选择数量，达到最低要求后激活提交按钮
 * 完成兴趣选择后将用户信息提交至服务器，并导航至下一个页面
 */
@Route(path = "/login/LoginInterestV8800Activity")
public class LoginInterestV8800Activity extends BaseActivity {
    // 返回按钮文本视图
    private TextView backTv;
    // 兴趣列表 RecyclerView
    private RecyclerView interestListRv;
    // 已选择兴趣数量文本视图
    private TextView selectedInterestCountTv;
    // 下一步按钮文本视图
    private TextView loginInterestNextTv;
    // 兴趣选择适配器
    private InterestSelectionAdapter interestSelectionAdapter;

    @Override
    public void initViews(View view) {
        // The screen draws behind a transparent status bar and hides the shared title bar, so
        // backTv in the layout is the on-screen way back.
        setStatusBar(true, Color.TRANSPARENT);
        getTitleBarHelper().hideTitleBar();
        initViewComponents(view);
    }

    @Override
    public Object layout() {
        return R.layout.activity_login_interest_v8800;
    }

    @Override
    public void loadData() {
        loadInterestData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // 记录页面曝光事件
        MobAgentUtils.addPageAgent(mContext, V8800Agent.XQD_REGISTER_THIRDINTEREST_EXPOSURE, pageId);
    }

    private void initViewComponents(View view) {
        backTv = view.findViewById(R.id.backTv);
        interestListRv = view.findViewById(R.id.interestListRv);
        selectedInterestCountTv = view.findViewById(R.id.selectedInterestCountTv);
        loginInterestNextTv = view.findViewById(R.id.loginInterestNextTv);

        // 初始化适配器
        interestSelectionAdapter = new InterestSelectionAdapter(mContext);
        // Three columns, so 10 interests fill rows of 3, 3, 3 and 1.
        interestListRv.setLayoutManager(new GridLayoutManager(mContext, 3));
        interestListRv.setAdapter(interestSelectionAdapter);

        // 设置兴趣选择监听器
        interestSelectionAdapter.setOnInterestListener(new InterestSelectionAdapter.OnInterestListener() {
            @Override
            public void onSelected() {
                // 记录兴趣选择事件
                MobAgentUtils.addAgent(mContext, V8800Agent.XQD_REGISTER_THIRDINTEREST_CLICK);
                // The count is never stored in this class. Both helpers read it back from the
                // adapter, so the label and the button always match the adapter's selection.
                updateSelectedCount();
                checkFormValidity();
            }
        });

        // 设置下一步按钮点击事件
        loginInterestNextTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitInterestInfo();
            }
        });

        // 设置返回按钮点击事件
        backTv.setOnClickListener(v -> onBackPressed());
    }

    /**
     * 提交用户选择的兴趣信息
     * 进行数量验证，收集选中的兴趣ID，向服务器提交数据并处理响应
     */
    private void submitInterestInfo() {
        // 验证至少选择3个兴趣
        if (interestSelectionAdapter.getSelectedCount() < 3) {
            // The button stays clickable even while it is grey, so this check is the real gate. It
            // uses the same minimum of 3 as checkFormValidity and the label.
            AppToast.showShortText(mContext, "请至少选择3个兴趣哦~");
            return;
        }

        // 记录兴趣选择完成事件
        MobAgentUtils.addAgent(mContext, V8800Agent.XQD_REGISTER_THIRDINTERESTXYB_CLICK);

        // 获取选中的兴趣数据
        ArrayList<InterestingBean> selectedData = interestSelectionAdapter.getSelectedData();
        List<Integer> interestIds = new ArrayList<>();
        List<String> interestNames = new ArrayList<>();
        List<InterestingBean> interestBeans = new ArrayList<>();

        // 收集选中的兴趣ID和名称
        for (int i = 0; i < selectedData.size(); i++) {
            InterestingBean interestingBean = selectedData.get(i);
            // Each selected id must be a decimal integer string, because Integer.parseInt throws
            // NumberFormatException for anything else and the submit stops there.
            interestIds.add(Integer.parseInt(interestingBean.getId()));
            interestNames.add(interestingBean.getName());
            interestBeans.add(interestingBean);
        }

        // 将List<Integer>转换为int[]数组
        int[] intArray = new int[interestIds.size()];
        // The boxed ids are copied into a primitive array in the same order. For example, ids "4",
        // "17", "9" become [4, 17, 9].
        for (int i = 0; i < interestIds.size(); i++) {
            intArray[i] = interestIds.get(i);
        }

        // 显示提交进度对话框
        ProgressDialog.show(mContext, false, "提交中...");

        // 准备提交参数
        Map<String, Object> params = new HashMap<>();
        // The id array is the only parameter put into the register request.
        params.put("interest", intArray);

        // 执行注册请求
        RetrofitManager.getRetrofit().create(ILoginApi.class)
                .addRegister(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(mContext) {
                    @Override
                    public void onSuccess(String s) throws Exception {
                        // The dialog is closed before the flag, the reward task and the
                        // navigation, so it does not stay over the page that opens next.
                        ProgressDialog.cancel();

                        // 更新用户兴趣状态
                        UserConfig.getInstance().setBoolean("ISHASINTEREST", true);

                        // 任务奖励
                        TaskGuideManager.getInstance().completeRegisterRewardTask(mContext, 183);
                        // 导航至目的选择界面
                        ARouter.getInstance().build("/login/LoginPurposeV8800Activity").navigation();
                    }
                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int code, String msg) throws Exception {
                        // Both outcomes close the dialog. Only a positive code shows the server
                        // message, and the handler returns true in exactly that case. A zero or
                        // negative code leaves the page silent, and the user can tap next again.
                        ProgressDialog.cancel();
                        if (code > 0)
                            AppToast.showShortText(mContext, msg);
                        return code > 0;
                    }
                });
    }

    /**
     * 检查表单有效性
     * 根据已选择的兴趣数量，设置下一步按钮的背景样式(是否激活)
     */
    private void checkFormValidity() {
        // Orange means enough picks and grey means too few. For example, 2 selected gives grey and
        // 3 gives orange.
        if (interestSelectionAdapter.getSelectedCount() >= 3) {
            loginInterestNextTv.setBackgroundResource(R.drawable.shape_ff7011_r);
        } else {
            loginInterestNextTv.setBackgroundResource(R.drawable.shape_adadad_r);
        }
    }

    private void updateSelectedCount() {
        int selectedCount = interestSelectionAdapter.getSelectedCount();
        // The label shows the current count next to the fixed minimum of three. For example, 2
        // selected shows 2 in the text.
        selectedInterestCountTv.setText("已选择" + selectedCount + "个（至少选择3个）");
    }

    /**
     * 加载兴趣数据
     * 从服务器API获取可选兴趣列表，并更新兴趣选择适配器的数据
     */
    private void loadInterestData() {
        // 获取兴趣列表数据
        RetrofitManager.getRetrofit().create(ILoginApi.class)
                .getInterestList2()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<RegisterTagBean>(mContext) {
                    @Override
                    public void onSuccess(RegisterTagBean tagBean) throws Exception {
                        // A null body leaves the grid, the label and the button exactly as they
                        // were.
                        if (tagBean == null) return;

                        // 更新兴趣列表数据
                        interestSelectionAdapter.setDataList(tagBean.getInterest());
                        // The refresh runs after the list is replaced, so the label and button
                        // show whatever count the adapter reports for the new data.
                        updateSelectedCount();
                        checkFormValidity();
                    }
                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int code, String msg) throws Exception {
                        // This load shows no progress dialog, so the error path has nothing to
                        // cancel and only toasts when the code is positive.
                        if (code > 0)
                            AppToast.showShortText(mContext, msg);
                        return code > 0;
                    }
                });
    }
}
