/*
 * Collects a new user's gender, nickname and city during registration, then saves them and moves
 * on to the age page. Taps on the gender images, the nickname field, the suggestion button and the
 * two city views update shared fields, and each change repaints the next button through
 * checkFormValidity. The next button runs submitForm, which validates the fields and starts a
 * forbidden-words check on the nickname. Only a passing check leads to submitUserInfo, whose
 * success chains saveCondition and getUserInfo, and the latter navigates onward. Network calls run
 * on the IO scheduler and deliver results on the main thread.
 */
package com.eltaria.login.ui.v8800;

import android.Manifest;
import android.content.Intent;
import android.graphics.Rect;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bytedance.sdk.commonsdk.biz.proguard.ra.CompletionListener;
import com.bytedance.sdk.commonsdk.biz.proguard.ra.PermissionRequest;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.base.component.BaseActivity;
import com.eltaria.bean.UserInfoBean;
import com.eltaria.login.R;
import com.eltaria.login.bean.LoginRecommendNickBean;
import com.eltaria.login.net.ILoginApi;
import com.eltaria.mobagent.V8800Agent;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.net.http.base.ProgressDialog;
import com.eltaria.util.AppToast;
import com.eltaria.util.FastlyDotsClickUtils;
import com.eltaria.util.LocalManager;
import com.eltaria.util.TaskGuideManager;
import com.eltaria.widget.RiskControlEditTextView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

/**
 * V8800 登录注册流程 - 基本信息填写页
 */
@Route(path = "/login/LoginBaseInfoV8800Activity")
public class LoginBaseInfoV8800Activity extends BaseActivity {

    // 常量定义
    private static final int REQUEST_CITY = 20001;
    private ImageView aiRecommendIv;
    private LinearLayout aiRecommendNickLl;
    private ImageView genderManIv;
    private ImageView genderWomanIv;
    private TextView locationCityDisplayTv;
    private TextView locationCityTv;
    private TextView loginNextTv;
    private RandomNicknameAdapter nicknameAdapter;
    private RiskControlEditTextView nicknameInputEt;
    private TextView nicknameLimitTv;
    private RecyclerView randomNicknameRv;
    /**
     * Stays -1 until a gender image is tapped, then holds 1 for the man image or 2 for the woman
     * image. Both the AI suggestion and submission are refused while it is -1.
     */
    private int gender = -1;
    /**
     * Trimmed nickname text, kept in step with the input box by the text watcher, so a chosen
     * suggestion also passes through the watcher's trim.
     */
    private String nickname = "";
    /**
     * Shown city label and its area code, filled either by the city picker result or by the
     * current location lookup; the code is sent as currentCityAdcode on submit.
     */
    private String cityName = "";
    private String cityCode = "";

    /**
     * 检查表单有效性并更新按钮状态
     */
    private void checkFormValidity() {
        // Only the three required fields are checked here, not the 8-character limit, so a
        // 9-character nickname still turns the button orange and is rejected later in submitForm.
        // The button is only recoloured, never disabled, which is why submitForm repeats these
        // checks.
        boolean isValid = gender != -1 && !TextUtils.isEmpty(nickname) && !TextUtils.isEmpty(cityName);
        if (isValid) {
            loginNextTv.setBackgroundResource(R.drawable.shape_ff7011_r);
        } else {
            loginNextTv.setBackgroundResource(R.drawable.shape_adadad_r);
        }
    }

    /**
     * AI生成昵称
     */
    private void getAiNickName(int gender) {
        // Returns before the dialog is shown, so a rapid second tap starts neither a dialog nor
        // another request.
        if (FastlyDotsClickUtils.isFastDoubleClick()) return;
        
        ProgressDialog.show(mContext, false, "生成中...");
        RetrofitManager.getRetrofit().create(ILoginApi.class)
                .getAiNicknameRecommend(gender)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(mContext) {
                    @Override
                    public void onSuccess(String respJson) throws Exception {
                        // Cancelled before parsing so that a JSON parse exception thrown from here
                        // does not leave the progress dialog on screen.
                        ProgressDialog.cancel();
                        JSONArray jsonArray = new JSONArray(respJson);
                        List<LoginRecommendNickBean> data = new ArrayList<>();
                        // Empty entries are skipped and the rest trimmed, e.g. ["a", "", "b", "c",
                        // "d"] yields a, b, c, d before the cap below.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            String jname = jsonArray.optString(i);
                            if (!TextUtils.isEmpty(jname)) {
                                LoginRecommendNickBean nickBean = new LoginRecommendNickBean();
                                nickBean.setNickName(jname.trim());
                                nickBean.setSelected(false);
                                data.add(nickBean);
                            }
                        }
                        // Keeps at most the first three suggestions; with a, b, c, d the adapter
                        // receives a, b, c.
                        if (data.size() > 3) {
                            data = data.subList(0, 3);
                        }
                        nicknameAdapter.setDataList(data);
                        // The suggestion row becomes visible only after a successful response, so
                        // a failed request leaves it in its previous state.
                        aiRecommendNickLl.setVisibility(View.VISIBLE);
                    }
                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int errorCode, String message) throws Exception {
                        ProgressDialog.cancel();
                        if (!TextUtils.isEmpty(message)) {
                            // Unlike the other error handlers on this page, a toast is shown for
                            // any non-empty message whatever the error code.
                            AppToast.showCustomText1(mContext, message);
                        }
                        return errorCode > 0;
                    }
                });
    }

    /**
     * 获取当前位置
     */
    private void getCurrentLocation() {
        // The tap is logged before the permission result, so it is counted even when permission is
        // then denied.
        MobAgentUtils.addAgent(mContext, V8800Agent.XQD_REGISTER_FIRSTNAMEDWCS_CLICK);
        CompletionListener listener = new CompletionListener() {
            @Override
            public void onComplete(boolean allGranted, String shouldShowRequestPermissionRationale) {
                if (!allGranted) {
                    AppToast.showCustomText1(mContext, "获取位置需要定位权限");
                    return;
                }

                LocalManager.getInstance().getCurrentLocation((latitude, longitude, addrInfo) -> {
                    if (addrInfo != null && addrInfo.length > 0) {
                        // This local shadows the field of the same name, which is why the
                        // assignments below go through LoginBaseInfoV8800Activity.this.
                        String cityName = addrInfo[0];
                        String locationDetail = addrInfo.length > 4 ? addrInfo[4] : null;
                        // The area code is taken from the fourth entry when present and otherwise
                        // becomes empty.
                        cityCode = addrInfo.length > 3 ? addrInfo[3] : "";
                        
                        if (TextUtils.isEmpty(cityName)) {
                            AppToast.showCustomText1(mContext, "无法获取当前位置，请手动选择城市");
                            return;
                        }
                        
                        // When the first entry contains 市 it is used as is; otherwise the fifth
                        // entry is preferred when present, and the first entry is the last
                        // fallback.
                        if (cityName.contains("市")) {
                            LoginBaseInfoV8800Activity.this.cityName = cityName;
                        } else if (!TextUtils.isEmpty(locationDetail)) {
                            LoginBaseInfoV8800Activity.this.cityName = locationDetail;
                        } else {
                            LoginBaseInfoV8800Activity.this.cityName = cityName;
                        }
                        
                        locationCityTv.setText(LoginBaseInfoV8800Activity.this.cityName);
                        checkFormValidity();
                    } else {
                        AppToast.showCustomText1(mContext, "无法获取当前位置，请手动选择城市");
                    }
                });
            }
        };
        // Both coarse and fine location are asked for together; the listener's allGranted is what
        // decides whether the lookup runs.
        PermissionRequest.requestPermissions(listener, mContext,
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION);
    }

    /**
     * 初始化视图组件
     */
    private void initViewComponents(View view) {
        genderManIv = view.findViewById(R.id.genderManIv);
        genderWomanIv = view.findViewById(R.id.genderWomanIv);
        nicknameInputEt = view.findViewById(R.id.nicknameInputEt);
        nicknameLimitTv = view.findViewById(R.id.nicknameLimitTv);
        aiRecommendIv = view.findViewById(R.id.aiRecommendIv);
        aiRecommendNickLl = view.findViewById(R.id.aiRecommendNickLl);
        randomNicknameRv = view.findViewById(R.id.randomNicknameRv);
        locationCityTv = view.findViewById(R.id.locationCityTv);
        locationCityDisplayTv = view.findViewById(R.id.locationCityDisplayTv);
        loginNextTv = view.findViewById(R.id.loginNextTv);

        // 设置RecyclerView
        nicknameAdapter = new RandomNicknameAdapter(mContext);
        // Horizontal, non-reversed list, so the suggestions sit in one row left to right.
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false);
        randomNicknameRv.setLayoutManager(layoutManager);
        randomNicknameRv.setAdapter(nicknameAdapter);
        nicknameAdapter.setOnRandomNickNameListener(nickName -> onNicknameSelected(nickName));
        
        // 添加间距
        randomNicknameRv.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view,
                                       @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                // Spacing is in pixels: the first item gets 15 on the right only, the last 15 on
                // the left only, and middle items both, so neighbouring items are 30 apart and the
                // row's outer edges get none. With a single item only the right offset is set.
                int position = parent.getChildAdapterPosition(view);
                int itemCount = parent.getAdapter().getItemCount();
                
                if (position == 0) {
                    outRect.right = 15;
                } else if (position == itemCount - 1) {
                    outRect.left = 15;
                } else {
                    outRect.left = 15;
                    outRect.right = 15;
                }
            }
        });

        setupListeners();
    }

    /**
     * 处理昵称选择后的操作
     */
    public void onNicknameSelected(String nickName) {
        // Setting the text below also fires the text watcher, which trims this value again,
        // updates the counter and re-checks the form.
        this.nickname = nickName;
        nicknameInputEt.setText(nickName);
        checkFormValidity();
    }

    /**
     * 保存用户条件偏好
     */
    private void saveCondition(int gender) {
        HashMap<String, Object> map = new HashMap<>();
        // Only the gender key is sent; the value comes from submitUserInfo.
        map.put("gender", gender);
        RetrofitManager.getRetrofit().create(ILoginApi.class)
                .saveCondition(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(mContext) {
                    @Override
                    public void onSuccess(String respJson) throws Exception {
                    }
                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int errorCode, String message) throws Exception {
                        // Toasts only for positive error codes; other failures pass silently.
                        if (errorCode > 0) {
                            AppToast.showShortText(mContext, message);
                        }
                        return errorCode > 0;
                    }
                });
    }

    /**
     * 选择城市
     */
    private void selectCity() {
        // Started with a request code so the chosen city comes back through onActivityResult.
        ARouter.getInstance().build("/login/LoginCityChooseActivity").navigation(this, REQUEST_CITY);
    }

    /**
     * 选择性别
     */
    private void selectGender(int gender) {
        this.gender = gender;
        // Exactly one of the two images is shown selected after each tap, since the gender values
        // 1 and 2 each match only one of them.
        genderManIv.setSelected(gender == 1);
        genderWomanIv.setSelected(gender == 2);
        checkFormValidity();
    }

    /**
     * 设置监听器
     */
    private void setupListeners() {
        genderManIv.setOnClickListener(v -> selectGender(1));
        genderWomanIv.setOnClickListener(v -> selectGender(2));

        // 昵称输入监听
        nicknameInputEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The counter shows the trimmed length against 8, e.g. typing "  ab " shows 2/8.
                nickname = s.toString().trim();
                nicknameLimitTv.setText(String.format("%d/8", nickname.length()));
                checkFormValidity();
            }
        });

        aiRecommendIv.setOnClickListener(v -> showRandomNicknames());
        locationCityTv.setOnClickListener(v -> selectCity());
        locationCityDisplayTv.setOnClickListener(v -> getCurrentLocation());
        loginNextTv.setOnClickListener(v -> submitForm());
    }

    /**
     * 显示随机昵称
     */
    private void showRandomNicknames() {
        // AI suggestions are requested per gender, so the request is refused until a gender is
        // picked.
        if (gender == -1) {
            AppToast.showCustomText1(mContext, "请先选择性别");
            return;
        }
        MobAgentUtils.addAgent(mContext, V8800Agent.XQD_REGISTER_FIRSTNAMEAITJ_CLICK);
        getAiNickName(gender);
    }

    /**
     * 提交表单
     */
    private void submitForm() {
        // Checks run in this order and the first failure shows its own toast and stops; the length
        // rule is checked only once the three fields are non-empty.
        if (gender == -1) {
            AppToast.showCustomText1(mContext, "请选择性别");
            return;
        }
        if (TextUtils.isEmpty(nickname)) {
            AppToast.showCustomText1(mContext, "请输入昵称");
            return;
        }
        if (TextUtils.isEmpty(cityName)) {
            AppToast.showCustomText1(mContext, "请选择所在城市");
            return;
        }

        if (nickname.length() > 8) {
            AppToast.showCustomText1(mContext, "昵称长度不能超过8个字符");
            return;
        }

        nicknameInputEt.startCheckingForbiddenWords(nickname);
        nicknameInputEt.setPageFrom("注册流程");
        nicknameInputEt.setSourceType(27);
        // Submission waits for this listener: an error result only toasts and leaves the user on
        // the page, while success logs the tap, shows the dialog and submits.
        nicknameInputEt.setOnCheckingForbiddenWords(new RiskControlEditTextView.OnCheckingForbiddenWordsListener() {
            @Override
            public void onCheckingForbiddenWordsError() {
                super.onCheckingForbiddenWordsError();
                AppToast.showCustomText1(mContext, "昵称包含违规内容，请修改");
            }

            @Override
            public void onCheckingForbiddenWordsSuccess() {
                super.onCheckingForbiddenWordsSuccess();
                MobAgentUtils.addAgent(mContext, V8800Agent.XQD_REGISTER_FIRSTNAMEXYB_CLICK);
                // This dialog is cancelled inside both result handlers of submitUserInfo.
                ProgressDialog.show(mContext, false, "提交中...");
                submitUserInfo();
            }
        });
    }

    /**
     * 提交用户信息
     */
    private void submitUserInfo() {
        Map<String, String> map = new HashMap<>();
        map.put("nickname", nickname);
        // Gender is sent as text, "1" or "2"; the area code may be empty when the location lookup
        // had no fourth entry.
        map.put("gender", String.valueOf(gender));
        map.put("currentCityAdcode", cityCode);

        RetrofitManager.getRetrofit().create(ILoginApi.class)
                .editUserInfo(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(mContext) {

                    @Override
                    public void onSuccess(String respJson) throws Exception {
                        ProgressDialog.cancel();
                        // The chosen gender is stored locally before the follow-up calls start.
                        UserConfig.getInstance().setInt("GENDER", gender);
                        // Sends the opposite value of the user's gender, e.g. a user with gender 1
                        // saves a condition of 2, and gender 2 saves 1.
                        saveCondition(gender == 1 ? 2 : 1);
                        // Runs only after the edit succeeds, so a failed edit never reaches the
                        // navigation in getUserInfo.
                        getUserInfo();
                    }
                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int errorCode, String message) throws Exception {
                        ProgressDialog.cancel();
                        if (errorCode > 0) {
                            AppToast.showShortText(mContext, message);
                        }
                        return errorCode > 0;
                    }
                });
    }

    /**
     * 获取用户信息
     */
    private void getUserInfo() {
        RetrofitManager.getRetrofit().create(ILoginApi.class)
                .getUserInfo(UserConfig.getInstance().getString("UID"))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<UserInfoBean>(mContext) {
                    @Override
                    public void onSuccess(UserInfoBean userInfoBean) throws Exception {
                        // The local user config is rebuilt from the fetched profile before the
                        // reward task and navigation use it.
                        UserConfig.init(userInfoBean);
                        TaskGuideManager.getInstance().completeRegisterRewardTask(mContext, 181);

                        // Opens the age page without finishing this activity.
                        ARouter.getInstance().build("/login/LoginAgeV8800Activity").navigation();
                    }
                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int errorCode, String message) throws Exception {
                        // No dialog is open at this point; on any failure the user simply stays on
                        // this page.
                        if (errorCode > 0) {
                            AppToast.showShortText(mContext, message);
                            return true;
                        }
                        return false;
                    }
                });
    }


    @Override
    public Object layout() {
        return R.layout.activity_login_base_info_v8800;
    }

    /**
     * Does not call super, so the back key does nothing on this page.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    public void initViews(View view) {
        setStatusBar(true, 0);
        getTitleBarHelper().hideTitleBar();
        
        // 初始化视图组件
        initViewComponents(view);
    }

    /**
     * Nothing is loaded up front; suggestions and location are fetched only when tapped.
     */
    @Override
    public void loadData() {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Ignores results from other requests, cancelled picks and a missing intent.
        if (requestCode == REQUEST_CITY && resultCode == RESULT_OK && data != null) {
            cityName = data.getStringExtra("city");
            // The picker's adcode extra becomes the code that submitUserInfo sends.
            cityCode = data.getStringExtra("adcode");
            if (!TextUtils.isEmpty(cityName)) {
                locationCityTv.setText(cityName);
                checkFormValidity();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The page exposure event is logged on every resume, including returns from the city
        // picker.
        MobAgentUtils.addPageAgent(mContext, V8800Agent.XQD_REGISTER_FIRSTNAME_EXPOSURE, pageId);
    }
}
