package com.eltaria.login.ui;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.eltaria.base.common.sp.SpContants;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.base.component.BaseActivity;
import com.eltaria.login.R;
import com.eltaria.login.bean.PurposeBean;
import com.eltaria.login.net.ILoginApi;
import com.eltaria.login.ui.v8800.PurposeSelectionAdapter;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.net.http.base.ProgressDialog;
import com.eltaria.util.AppToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 交友目的 (v6900 sign-up step, after the age page): the user picks what they are here for and
 * it is saved as the profile's intention. In sign-up the avatar step follows; opened from the
 * profile editor ("pageSource" 2) the page just closes after saving.
 */
@Route(path = "/login/LoginAimV6900Activity")
public class LoginAimV6900Activity extends BaseActivity {

    private static final int PAGE_SOURCE_EDIT = 2;

    private PurposeSelectionAdapter purposeSelectionAdapter;
    private TextView nextTv;
    private int pageSource;

    @Override
    public Object layout() {
        return R.layout.activity_login_aim_v6900;
    }

    @Override
    public void initViews(View view) {
        setStatusBar(true, 0);
        getTitleBarHelper().hideTitleBar();
        pageSource = getIntent().getIntExtra("pageSource", 0);
        RecyclerView aimListRv = view.findViewById(R.id.aimListRv);
        nextTv = view.findViewById(R.id.nextTv);
        view.findViewById(R.id.backTv).setOnClickListener(v -> onBackPressed());
        purposeSelectionAdapter = new PurposeSelectionAdapter(mContext);
        aimListRv.setLayoutManager(new LinearLayoutManager(mContext));
        aimListRv.setAdapter(purposeSelectionAdapter);
        purposeSelectionAdapter.setOnPurposeListener(this::checkFormValidity);
        nextTv.setText(pageSource == PAGE_SOURCE_EDIT ? "保存" : "下一步");
        nextTv.setOnClickListener(v -> submitAim());
    }

    @Override
    public void loadData() {
        int current = UserConfig.getInstance().getInt(SpContants.FRIEND_INTENTION_TYPE);
        List<PurposeBean> aims = new ArrayList<>();
        aims.add(aim("1", R.mipmap.icon_purpose_dating, "兴趣交友", "结交志同道合的朋友", current));
        aims.add(aim("2", R.mipmap.icon_purpose_relationship, "相亲恋爱", "寻找另一半", current));
        aims.add(aim("3", R.mipmap.icon_purpose_any, "记录分享", "记录日常，分享美好", current));
        purposeSelectionAdapter.setDataList(aims);
        checkFormValidity();
    }

    private static PurposeBean aim(String id, int res, String name, String desc, int current) {
        PurposeBean bean = new PurposeBean();
        bean.setPurposeId(id);
        bean.setPurposeRes(res);
        bean.setPurposeName(name);
        bean.setPurposeDesc(desc);
        bean.setSelected(String.valueOf(current).equals(id));
        return bean;
    }

    private void checkFormValidity() {
        nextTv.setBackgroundResource(purposeSelectionAdapter.getSelectedCount() > 0
                ? R.drawable.shape_ff7011_r : R.drawable.shape_adadad_r);
    }

    private void submitAim() {
        if (purposeSelectionAdapter.getSelectedCount() == 0) {
            AppToast.showShortText(mContext, "请至少选择1个目的");
            return;
        }
        final String aimId = purposeSelectionAdapter.getSelectedPurposeId();
        ProgressDialog.show(mContext, false, "提交中...");
        Map<String, String> params = new HashMap<>();
        params.put("intention", aimId);
        RetrofitManager.getRetrofit().create(ILoginApi.class)
                .editUserInfo(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(mContext) {
                    @Override
                    public void onSuccess(String data) throws Exception {
                        ProgressDialog.cancel();
                        UserConfig.getInstance().setInt(SpContants.FRIEND_INTENTION_TYPE, Integer.parseInt(aimId));
                        // The profile's aim follows the chosen intention; the avatar step reads it.
                        UserConfig.getInstance().setInt(SpContants.USER_AIM, Integer.parseInt(aimId));
                        if (pageSource == PAGE_SOURCE_EDIT) {
                            setResult(RESULT_OK);
                            finish();
                        } else {
                            ARouter.getInstance().build("/login/LoginUploadAvatarV5900Activity")
                                    .withTransition(0, 0)
                                    .navigation(mContext);
                        }
                    }
                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int code, String reason) throws Exception {
                        ProgressDialog.cancel();
                        if (code > 0) {
                            AppToast.showShortText(mContext, reason);
                        }
                        return code > 0;
                    }
                });
    }
}
