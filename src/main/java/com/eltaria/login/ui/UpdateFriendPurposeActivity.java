/*
 * Lets the user pick one of three friend-purpose options, preselects the value saved in user
 * preferences, and sends the choice to the server through editUserInfo. The pageType extra decides
 * the flow: for type 1 (data completion) the progress header is shown and success moves on to the
 * current-address page. For any other type, success shows a toast and goes back. The saved
 * preference is overwritten only after the server call succeeds.
 */
package com.eltaria.login.ui;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.eltaria.FinishNavigationCallback;
import com.eltaria.base.common.IBaseApi;
import com.eltaria.base.common.sp.SpContants;
import com.eltaria.base.common.sp.SpManager;
import com.eltaria.base.component.BaseActivity;
import com.eltaria.login.R;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.util.AppToast;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

@Route(path = "/login/UpdateFriendPurposeActivity")
public class UpdateFriendPurposeActivity extends BaseActivity {

    private TextView backTv;
    private RadioGroup rgPurpose;
    private ProgressBar progressGold;
    private TextView confirmBtn;
    private RelativeLayout progressAllRl;

    /**
     * 0 means nothing is chosen yet; 1, 2 and 3 match the intention type stored in preferences and
     * sent to the server.
     */
    private int friend_purpose = 0;
    /**
     * Defaults to PERFECT_DATA_TYPE when the extra is missing. Any value other than 1 gets the
     * edit behaviour, not only EDIT_DATA_TYPE.
     */
    private int pageType = 1;
    public static final int PERFECT_DATA_TYPE = 1;
    public static final int EDIT_DATA_TYPE = 2;

    @Override
    public void initParams() {
        super.initParams();
        pageType = getIntent().getIntExtra("pageType", PERFECT_DATA_TYPE);
    }

    @Override
    public void initViews(View view) {
        setStatusBar(true, Color.TRANSPARENT);
        getTitleBarHelper().hideTitleBar();
        backTv = (TextView) findViewById(R.id.backTv);
        rgPurpose = (RadioGroup) findViewById(R.id.rgPurpose);
        progressGold = (ProgressBar) findViewById(R.id.progressGold);
        confirmBtn = (TextView) findViewById(R.id.confirmBtn);
        progressAllRl = (RelativeLayout) findViewById(R.id.progressAllRl);

        if (pageType == PERFECT_DATA_TYPE) {
            progressAllRl.setVisibility(View.VISIBLE);
            confirmBtn.setText("下一步");
        } else {
            progressAllRl.setVisibility(View.GONE);
            confirmBtn.setText("保存");
        }

        // Defaults to -1 when nothing is stored. Any value outside 1 to 3 leaves no option checked
        // and friend_purpose at 0, so confirm refuses until the user picks one. The preset runs
        // before the change listener is attached, which is why each case sets friend_purpose
        // itself.
        int friendIntentionType = SpManager.getUserInstance().getInt(SpContants.FRIEND_INTENTION_TYPE, -1);
        switch (friendIntentionType) {
            case 1:
                rgPurpose.check(R.id.rbMeetFriends);
                friend_purpose = 1;
                break;

            case 2:
                rgPurpose.check(R.id.rbIntimacy);
                friend_purpose = 2;
                break;
            case 3:
                rgPurpose.check(R.id.rbRandom);
                friend_purpose = 3;
                break;
        }

        // Any checked id other than the first two maps to 3, not only rbRandom.
        rgPurpose.setOnCheckedChangeListener((radioGroup, checkId) -> {
            if (checkId == R.id.rbMeetFriends) {
                friend_purpose = 1;
            } else if (checkId == R.id.rbIntimacy) {
                friend_purpose = 2;
            } else {
                friend_purpose = 3;
            }
        });

        backTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UpdateFriendPurposeActivity.this.onBackPressed();
            }
        });

        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Blocks the request while nothing is chosen and shows a toast instead.
                if (friend_purpose == 0) {
                    AppToast.showCustomText1(mContext, "\u8bf7\u9009\u62e9\u4ea4\u53cb\u76ee\u7684");
                    return;
                }
                editFriendPurpose();
            }
        });

    }

    @Override
    public Object layout() {
        return R.layout.activity_update_friend_purpose;
    }

    @Override
    public void loadData() {

    }

    /**
     * 完善信息-》择友倾向操作
     */
    @SuppressLint("CheckResult")
    public void editFriendPurpose() {
        // The server receives the purpose as a decimal string, for example purpose 2 is sent as
        // intention "2".
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("intention", String.valueOf(friend_purpose));

        RetrofitManager.getRetrofit()
                .create(IBaseApi.class)
                .editUserInfo(paramsMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(mContext) {
                    @Override
                    public void onSuccess(String object) {
                        // Stored only after success, so a failed request leaves the saved
                        // preference and the next preselection unchanged.
                        SpManager.getUserInstance().putInt(SpContants.FRIEND_INTENTION_TYPE, friend_purpose);
                        if (pageType == PERFECT_DATA_TYPE) {
                            // Opens the next data-completion step with no transition animation and
                            // passes a FinishNavigationCallback built with this activity's
                            // context.
                            ARouter.getInstance().build("/login/LoginCurrentAddressActivity")
                                    .withTransition(0, 0)
                                    .navigation(UpdateFriendPurposeActivity.this.mContext, new FinishNavigationCallback(UpdateFriendPurposeActivity.this.mContext));
                        } else {
                            AppToast.showCustomText1(UpdateFriendPurposeActivity.this.mContext, "修改成功");
                            UpdateFriendPurposeActivity.this.onBackPressed();
                        }
                    }
                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int code, String message) throws Exception {
                        return code > 0;
                    }
                });
    }
}
