/*
 * Shows a fixed list of three friendship purposes, lets the user pick one, and submits the choice.
 * The adapter owns the selection. The activity reads it through getSelectedCount and
 * getSelectedPurposeId, recolours the next button after each tap, and checks the selection again
 * on submit. Submitting sends the purpose id to the server; on success it completes a reward task,
 * stores the id locally and opens the avatar upload page. For purpose "1" a separate request also
 * saves an opposite-gender condition.
 */
package com.eltaria.login.ui.v8800;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.common.sp.SpContants;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.base.component.BaseActivity;
import com.eltaria.login.R;
import com.eltaria.login.bean.PurposeBean;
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
 * V8800登录流程：交友目的选择页面
 */
@Route(path = "/login/LoginPurposeV8800Activity")
public class LoginPurposeV8800Activity extends BaseActivity {

    private TextView backTv;
    private RecyclerView purposeListRv;
    private TextView loginPurposeNextTv;
    
    /**
     * Created in initViewComponents and the only holder of the selection; loadPurposeData,
     * checkFormValidity and submitPurposeInfo all read it, so the views must be set up before
     * loadData runs or these calls hit a null adapter.
     */
    private PurposeSelectionAdapter purposeSelectionAdapter;

    @Override
    public Object layout() {
        return R.layout.activity_login_purpose_v8800;
    }

    @Override
    public void initViews(View view) {
        setStatusBar(true, 0);
        getTitleBarHelper().hideTitleBar();
        initViewComponents(view);
    }

    @Override
    public void loadData() {
        loadPurposeData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Logs the exposure on every resume, so coming back from a later page records it again.
        MobAgentUtils.addPageAgent(mContext, V8800Agent.XQD_REGISTER_FOURTHJYMD_EXPOSURE,pageId);
    }

    private void initViewComponents(View view) {
        backTv = view.findViewById(R.id.backTv);
        purposeListRv = view.findViewById(R.id.purposeListRv);
        loginPurposeNextTv = view.findViewById(R.id.loginPurposeNextTv);

        purposeSelectionAdapter = new PurposeSelectionAdapter(mContext);
        purposeListRv.setLayoutManager(new LinearLayoutManager(mContext));
        purposeListRv.setAdapter(purposeSelectionAdapter);

        // Runs after every tap, including one that clears the choice, so the click event is logged
        // and the button colour is recomputed in both directions.
        purposeSelectionAdapter.setOnPurposeListener(new PurposeSelectionAdapter.OnPurposeListener() {
            @Override
            public void onSelected() {
                MobAgentUtils.addAgent(mContext, V8800Agent.XQD_REGISTER_FOURTHJYMD_CLICK);
                checkFormValidity();
            }
        });

        // 下一步按钮点击事件
        loginPurposeNextTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button is never disabled, only recoloured, so a tap while grey still reaches
                // submitPurposeInfo, which does its own check.
                submitPurposeInfo();
            }
        });

        // 返回按钮点击事件
        backTv.setOnClickListener(v -> onBackPressed());
    }

    private void loadPurposeData() {
        // The three purposes are built locally with ids "1" to "3", all unselected; the chosen id
        // string is sent as the intention and later parsed to an int, so ids must stay numeric.
        List<PurposeBean> purposeDataList = new ArrayList<>();

        // 添加交友目的数据
        PurposeBean purposeBean1 = new PurposeBean();
        purposeBean1.setPurposeId("1");
        purposeBean1.setPurposeRes(R.mipmap.icon_purpose_dating);
        purposeBean1.setPurposeName("兴趣交友");
        purposeBean1.setPurposeDesc("结交志同道合的朋友");
        purposeBean1.setSelected(false);
        purposeDataList.add(purposeBean1);

        PurposeBean purposeBean2 = new PurposeBean();
        purposeBean2.setPurposeId("2");
        purposeBean2.setPurposeRes(R.mipmap.icon_purpose_relationship);
        purposeBean2.setPurposeName("相亲恋爱");
        purposeBean2.setPurposeDesc("寻找另一半");
        purposeBean2.setSelected(false);
        purposeDataList.add(purposeBean2);

        PurposeBean purposeBean3 = new PurposeBean();
        purposeBean3.setPurposeId("3");
        purposeBean3.setPurposeRes(R.mipmap.icon_purpose_any);
        purposeBean3.setPurposeName("记录分享");
        purposeBean3.setPurposeDesc("记录日常，分享美好");
        purposeBean3.setSelected(false);
        purposeDataList.add(purposeBean3);

        purposeSelectionAdapter.setDataList(purposeDataList);
        // Nothing is selected yet, so this sets the grey background and gives the button its
        // starting look.
        checkFormValidity();
    }

    private void checkFormValidity() {
        // The adapter is single-choice, so the count is only 0 or 1; the result changes just the
        // background drawable.
        boolean isPurposeSelected = purposeSelectionAdapter.getSelectedCount() > 0;
        
        if (isPurposeSelected) {
            loginPurposeNextTv.setBackgroundResource(R.drawable.shape_ff7011_r);
        } else {
            loginPurposeNextTv.setBackgroundResource(R.drawable.shape_adadad_r);
        }
    }


    private void submitPurposeInfo() {
        int selectedCount = purposeSelectionAdapter.getSelectedCount();
        // Guards against a tap on the grey button, since clicks are not blocked while nothing is
        // chosen.
        if (selectedCount == 0) {
            AppToast.showShortText(mContext, "请至少选择1个目的");
            return;
        }
        String purposeId = purposeSelectionAdapter.getSelectedPurposeId();
        int genderInt = UserConfig.getInstance().getGender();
        // Example: stored gender 1 gives newGender 2; gender 2, or any other value such as 0,
        // gives 1. Purposes "2" and "3" skip this request.
        if("1".equals(purposeId)){
            int newGender = genderInt==1? 2: 1;
            //兴趣交友：保存异性条件
            saveCondition(newGender);
        }
        MobAgentUtils.addAgent(mContext, V8800Agent.XQD_REGISTER_FOURTHJYMDXYB_CLICK);
         // Called without waiting for saveCondition, so the two requests run side by side and
         // navigation does not depend on the condition being saved.
         submitUserPurpose(purposeId);
    }

    /**
     * The request's result is not used: success does nothing and a failure only shows a toast.
     */
    private void saveCondition(final int gender) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("gender", gender);

        RetrofitManager.getRetrofit().create(ILoginApi.class)
                .saveCondition(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(mContext) {
                               @Override
                               public void onSuccess(String data) throws Exception {

                               }
                           }
                        , new ThrowableConsumer(mContext) {
                            @Override
                            public boolean onErrorAll(int code, String reason) throws Exception {
                                // The reason is shown only for positive codes, and the returned
                                // flag is simply whether the code was positive.
                                if (code > 0) {
                                    AppToast.showShortText(mContext, reason);
                                }
                                return code > 0 ? true : false;
                            }
                        });
    }


    private void submitUserPurpose(final String purposeId) {
        // The dialog is cancelled in both the success and the error callback, so each way out of
        // the request closes it.
        ProgressDialog.show(mContext, false, "提交中...");
        
        Map<String, String> purposeParams = new HashMap<>();
        purposeParams.put("intention", purposeId);
        RetrofitManager.getRetrofit().create(ILoginApi.class)
                .editUserInfo(purposeParams)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(mContext) {
                               @Override
                               public void onSuccess(String data) throws Exception {
                                   // purposeId here is one of "1" to "3", because
                                   // submitPurposeInfo returns early when nothing is selected; for
                                   // example "2" is stored as int 2. The activity is not finished
                                   // before navigating.
                                   ProgressDialog.cancel();
                                   
                                   // 完成注册任务
                                   TaskGuideManager.getInstance().completeRegisterRewardTask(mContext, 184);
                                   
                                   // 保存交友目的到本地配置
                                   UserConfig.getInstance().setInt(SpContants.FRIEND_INTENTION_TYPE, 
                                           Integer.parseInt(purposeId));
                                   
                                   // 跳转到头像上传页面
                                   ARouter.getInstance().build("/login/LoginAvatarUploadV8800Activity").navigation();
                               }
                           }
                        , new ThrowableConsumer(mContext) {
                            @Override
                            public boolean onErrorAll(int code, String reason) throws Exception {
                                // Cancelled before the code check, so the dialog closes even when
                                // no toast is shown.
                                ProgressDialog.cancel();
                                if (code > 0) {
                                    AppToast.showShortText(mContext, reason);
                                }
                                return code > 0 ? true : false;
                            }
                        });
    }
}
