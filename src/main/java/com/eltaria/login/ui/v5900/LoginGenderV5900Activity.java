/*
 * Step 1 of the progress view: the user taps one of two gender pictures, and the choice is sent to
 * the server before the flow moves on to the age page. onClick keeps the choice in the gender
 * field and restyles the submit button. Submit calls setGender, whose success handler stores the
 * value, starts saveCondition and getUserInfo, and navigates without waiting for either of them.
 * Going back logs an event, runs the default back handling and then sends a broadcast.
 */
package com.eltaria.login.ui.v5900;

import android.content.Context;
import android.graphics.Color;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.base.component.BaseActivity;
import com.eltaria.bean.UserInfoBean;
import com.eltaria.broadcast.BroadcastManager;
import com.eltaria.login.R;
import com.eltaria.login.net.ILoginApi;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.util.AppToast;
import com.eltaria.util.log.LogUtil;
import com.eltaria.widget.LoginScheduleView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

@Route(path = "/login/LoginGenderV5900Activity")
public class LoginGenderV5900Activity extends BaseActivity implements View.OnClickListener {

    private ImageView genderManIv;
    private ImageView genderWomanIv;
    private TextView submitGenderTv;

    /**
     * -1 means nothing is chosen yet; the man picture sets 1 and the woman picture sets 2, and
     * submit is refused while the value is still -1.
     */
    private int gender = -1;

    private LoginScheduleView loginScheduleView;

    @Override
    public void initViews(View view) {
        setStatusBar(true, 0);
        getTitleBarHelper().hideTitleBar();
        genderManIv = findViewById(R.id.genderManIv);
        genderWomanIv = findViewById(R.id.genderWomanIv);
        submitGenderTv = findViewById(R.id.submitGenderTv);
        loginScheduleView = findViewById(R.id.loginScheduleView);
        // Marks step 1 in the progress view.
        loginScheduleView.initView(mContext, 1);

        genderManIv.setOnClickListener(this);
        genderWomanIv.setOnClickListener(this);
        submitGenderTv.setOnClickListener(this);
    }

    @Override
    public Object layout() {
        return R.layout.layout_login_gender_v5900;
    }

    @Override
    public void loadData() {
    }

    @Override
    public void onBackPressed() {
        MobAgentUtils.addAgent(mContext, "xqd_new_gender_goback");
        super.onBackPressed();
        // The broadcast named ".login.hide.code" is sent through BroadcastManager after the
        // default back handling has run.
        BroadcastManager.newBuilder(mContext, ".login.hide.code").sendBroadCast();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        int repeatCount = event.getRepeatCount();
        // The first back-key event (repeat count 0) returns false without calling super; repeated
        // back events and all other keys go to the base handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && repeatCount == 0) {
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.genderManIv) {
            // Selecting one picture clears the other, so after any tap on a picture only that
            // picture is selected.
            genderManIv.setSelected(true);
            genderWomanIv.setSelected(false);
            gender = 1;
            // The button style changes on the first choice; later calls apply the same style
            // again.
            updateSubmitStyle();
        } else if (view.getId() == R.id.genderWomanIv) {
            genderWomanIv.setSelected(true);
            genderManIv.setSelected(false);
            gender = 2;
            updateSubmitStyle();
        } else if (view.getId() == R.id.submitGenderTv) {
            if (gender == -1) {
                // 还未选择性别
                AppToast.showCustomText1(mContext, "请选择性别");
                return;
            }
            setGender(gender);
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        // Logs a page-leave event on pause, paired with the page-show event logged on resume, both
        // tagged with pageId.
        MobAgentUtils.addPageAgent(mContext, "xqd_new_leftpage_gender", pageId);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobAgentUtils.addPageAgent(mContext, "xqd_new_page_gender", pageId);
    }

    public void updateSubmitStyle() {
        // Sets white text and the filled background. Nothing in this class resets them, so the
        // button keeps this look once any gender is picked.
        submitGenderTv.setTextColor(Color.parseColor("#FFFFFF"));
        submitGenderTv.setBackgroundResource(R.drawable.shape_7c63fb_r);
    }

    private void setGender(final int gender) {

        Map<String, String> map = new HashMap<>();
        // The gender is sent as the text "1" or "2".
        map.put("gender", String.valueOf(gender));

        RetrofitManager.getRetrofit().create(ILoginApi.class)
                .editUserInfo(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(mContext) {
                    @Override
                    public void onSuccess(String baseBean) throws Exception {
                        // Stored locally only after the server accepts it; the avatar page reads
                        // "GENDER" to choose its hint picture.
                        UserConfig.getInstance().setInt("GENDER", gender);
                        // saveCondition gets the other value, e.g. a man's choice of 1 sends 2 and
                        // a woman's choice of 2 sends 1.
                        saveCondition(gender == 1 ? 2 : 1);

                        //重新获取用户信息
                        getUserInfo(LoginGenderV5900Activity.this.mContext);

                        // Navigation starts at once; saveCondition and getUserInfo complete on
                        // their own, and their results do not hold it back.
                        ARouter.getInstance().build("/login/LoginAgeV5900Activity").navigation(LoginGenderV5900Activity.this.mContext);
                    }
                }, new ThrowableConsumer(mContext) {

                    @Override
                    public boolean onErrorAll(int code, String errorMessage) throws Exception {
                        // Only positive codes show the server message, and the page stays so the
                        // user can submit again.
                        if (code > 0) {
                            AppToast.showShortText(LoginGenderV5900Activity.this.mContext, errorMessage);
                        }
                        return code > 0;
                    }
                });
    }


    private void saveCondition(int gender) {
        HashMap<String, Object> map = new HashMap<>();
        // The value is put as an Integer into an Object map, unlike the string map used by
        // setGender.
        map.put("gender", gender);

        RetrofitManager.getRetrofit().create(ILoginApi.class)
                .saveCondition(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(mContext) {
                    // A successful save needs no action on this page.
                    @Override
                    public void onSuccess(String baseBean) throws Exception {

                    }

                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int code, String errorMessage) throws Exception {
                        if (code > 0) {
                            AppToast.showShortText(LoginGenderV5900Activity.this.mContext, errorMessage);
                        }
                        return code > 0;
                    }
                });
    }

    private void getUserInfo(final Context context) {
        // getClass() here names the activity, while the same call inside the consumers below names
        // the anonymous consumer class.
        LogUtil.printStamp(getClass(), "getUserInfo");

        // The request uses the "UID" string already held in UserConfig.
        String uid = UserConfig.getInstance().getString("UID");

        RetrofitManager.getRetrofit().create(ILoginApi.class)
                .getUserInfo(uid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<UserInfoBean>(context) {
                    @Override
                    public void onSuccess(UserInfoBean userInfoBean) throws Exception {
                        LogUtil.printStamp(getClass(), "getUserInfo onSuccess");
                        // The fetched bean is handed to UserConfig.init to refresh the stored user
                        // data.
                        UserConfig.init(userInfoBean);
                    }
                }, new ThrowableConsumer(context) {
                    @Override
                    public boolean onErrorAll(int code, String errorMessage) throws Exception {
                        LogUtil.printStamp(getClass(), "getUserInfo onErrorAll");
                        // A positive code shows the server message and returns true; any other
                        // code shows nothing and returns false.
                        if (code > 0) {
                            // 获取用户信息失败
                            AppToast.showShortText(context, errorMessage);
                            return true;
                        }
                        return false;
                    }
                });
    }


}
