/*
 * Collects one life-experience record, either military service when the intent type is "1" or
 * countryside service otherwise, made of a start date, an end date and a place, and submits it to
 * the server. initViews builds the screen and calls getUserInfo, which pre-fills any stored
 * record. The date pickers, the address picker result and the loaded record each hide a hint view,
 * and the completion button's style follows those three hints. On completion the input is
 * validated, sent through getMatchUsers, and the reply picks one of six dialog variants. The
 * dialog variant is kept in the shared state field, and a cleared record is reported to the caller
 * when the user leaves.
 */
package com.eltaria.mine.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.cyteno.dialog.base.OnClickDismissListener;
import com.cyteno.dialog.common.ADialog;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;
import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.base.component.BaseActivity;
import com.eltaria.bean.UserExperienceBean;
import com.eltaria.bean.UserInfoBean;
import com.eltaria.common.net.IAppApi;
import com.eltaria.login.net.ILoginApi;
import com.eltaria.matchmaking.PickerDialogUtil;
import com.eltaria.mine.utils.ActivityCollector;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.net.http.base.ProgressDialog;
import com.eltaria.util.AppToast;
import com.eltaria.util.FastlyDotsClickUtils;
import com.eltaria.util.log.LogUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

/**
 * 当兵经历 和 下乡经历
 */
@Route(path = "/app/UserExperienceActivity")
public class UserExperienceActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Shown in the header; replaced by the TITLE extra when the launching intent carries one.
     */
    private String title = "当兵经历";
    private ImageView ivImage;
    private TextView tvTitle;
    private LinearLayout llBeginTime;
    private LinearLayout llEndTime;
    private LinearLayout llSite;
    /**
     * Full-height container whose measured height is used to size the three input rows, and whose
     * background color depends on the experience type.
     */
    private FrameLayout flaoyutBUttonColor;

    //开始时间，结束时间，选择地点
    private View viewBegin, viewEnd, viewSite;
    //开始，结束时间，地点，中文标签
    private TextView tvSelectBeginTime, tvSelectEndTime, tvSelectSite, tvSiteText;
    //完成按钮，清空按钮
    private TextView tvAccomplish, cleanExperienceTv;

    //当兵经历和下乡经历的分类判断
    private String intentType = "1";

    //省市县
    private String province, city, county, town = "";

    /**
     * Set by the dialog's view fetcher to "1", "2", "5" or "6", and read later by the dialog's
     * main button listener to choose where to navigate.
     */
    private String state = "0";

    /**
     * Stays null until getUserInfo succeeds; while it is null, pressing complete does not submit.
     */
    private UserInfoBean mUserInfoBean;

    /**
     * Becomes true only after the server confirms a clear, and makes onBackPressed hand a result
     * back to the caller.
     */
    private boolean isEmptyExperience = false;
    @Override
    public void initParams() {
        super.initParams();
        // Each extra overrides its default only when present, so a missing TITLE or INTENT_TYPE
        // keeps the soldier defaults.
        if (getIntent().hasExtra("TITLE")) {
            title = getIntent().getStringExtra("TITLE");
        }

        if (getIntent().hasExtra("INTENT_TYPE")) {
            // The value must be a number, because clearExperience receives it through
            // Integer.parseInt; "1" selects the soldier visuals and any other value selects the
            // countryside ones.
            intentType = getIntent().getStringExtra("INTENT_TYPE");
        }
        ActivityCollector.addActivity(this);
    }

    @SuppressLint({"CutPasteId", "ResourceAsColor"})
    @Override
    public void initViews(View root) {
        setStatusBar(true, 0);
        // The layout supplies its own title text and back button, so the base title bar is hidden.
        getTitleBarHelper().hideTitleBar();
        tvTitle = findViewById(R.id.tvTitle);
        ivImage = findViewById(R.id.iv_image);
        cleanExperienceTv = findViewById(R.id.cleanExperienceTv);
        tvTitle.setText(title);

        flaoyutBUttonColor = findViewById(R.id.flyout_button_color);
        llBeginTime = findViewById(R.id.ll_begin_time);
        llEndTime = findViewById(R.id.ll_end_time);
        llSite = findViewById(R.id.ll_site);


        // Posting defers the sizing until after layout, when getHeight returns the measured
        // container height instead of 0.
        flaoyutBUttonColor.post(new Runnable() {
            @Override
            public void run() {
                int height = flaoyutBUttonColor.getHeight();

                ViewGroup.LayoutParams layoutParams = llBeginTime.getLayoutParams();// 取控件llBeginTime当前的布局参数
                // Each row gets 9 percent of the container height, truncated to whole pixels; a
                // container 1600 px tall gives rows of 144 px.
                var tempH = (int) (height * 0.09);
                layoutParams.height = tempH;// 控件的高强制(单位为：px)
                llBeginTime.setLayoutParams(layoutParams);// 使设置好的布局参数应用到控件llBeginTime

                ViewGroup.LayoutParams layoutParams1 = llBeginTime.getLayoutParams();// 取控件llBeginTime当前的布局参数
                layoutParams1.height = tempH;// 控件的高强制(单位为：px)
                llEndTime.setLayoutParams(layoutParams1);// 使设置好的布局参数应用到控件llEndTime

                ViewGroup.LayoutParams layoutParams2 = llBeginTime.getLayoutParams();// 取控件llBeginTime当前的布局参数
                layoutParams2.height = tempH;// 控件的高强制(单位为：px)
                llSite.setLayoutParams(layoutParams2);// 使设置好的布局参数应用到控件llSite
            }
        });

        // The three rows, the clear button and the completion button all route to onClick below,
        // which switches on the view id.
        llBeginTime.setOnClickListener(this);
        llEndTime.setOnClickListener(this);
        llSite.setOnClickListener(this);
        cleanExperienceTv.setOnClickListener(this);
        //返回点击
        findViewById(R.id.tvBack).setOnClickListener(v -> onBackPressed());

        tvSelectBeginTime = findViewById(R.id.tv_select_begin_time);
        tvSelectEndTime = findViewById(R.id.tv_select_end_time);
        tvSiteText = findViewById(R.id.tv_site_text);
        tvSelectSite = findViewById(R.id.tv_select_site);
        viewBegin = findViewById(R.id.view_begin);
        viewEnd = findViewById(R.id.view_end);
        viewSite = findViewById(R.id.view_site);
        tvAccomplish = findViewById(R.id.tv_accomplish);
        tvAccomplish.setOnClickListener(this);

        // Label, header image and background color are picked by the same test, so only the exact
        // string "1" gives the soldier look.
        tvSiteText.setText("1".equals(intentType) ? "当兵地点" : "下乡地点");
        ivImage.setImageResource("1".equals(intentType) ? R.mipmap.bg_soldier : R.mipmap.bg_countryside);
        flaoyutBUttonColor.setBackgroundColor(ContextCompat.getColor(mContext, "1".equals(intentType) ? R.color.color_8C6923 : R.color.color_8F9720));

        // Runs asynchronously; until it returns, the fields show the layout's placeholder texts
        // and the hints stay visible.
        getUserInfo(mContext);
    }

    @Override
    public void loadData() {

    }

    @Override
    public Object layout() {
        return R.layout.activity_user_experience;
    }

    @SuppressLint({"NonConstantResourceId", "SimpleDateFormat"})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_begin_time:
                // The picker callback writes the chosen date as yyyy-MM-dd, the same pattern
                // timeCompare and dateDiff parse, hides the start hint and re-evaluates the button
                // style.
                PickerDialogUtil.showExperienceDateDialog(mContext,"1960-01-01", (date, v1) -> {
                    tvSelectBeginTime.setText(new SimpleDateFormat("yyyy-MM-dd").format(date));
                    viewBegin.setVisibility(View.GONE);

                    changeTextViewBackground();
                });
                break;
            case R.id.ll_end_time:
                PickerDialogUtil.showExperienceDateDialog(mContext,"1960-01-01", (date, v1) -> {
                    tvSelectEndTime.setText(new SimpleDateFormat("yyyy-MM-dd").format(date));
                    viewEnd.setVisibility(View.GONE);

                    changeTextViewBackground();
                });
                break;
            case R.id.ll_site:
                // Opens the address picker with request code 1001; the chosen parts come back in
                // onActivityResult.
                ARouter.getInstance().build("/app/AddressSelectActivity").navigation((Activity) mContext, 1001);
                break;
            case R.id.tv_accomplish:
                // The text views double as the model, so validation compares their contents
                // against the placeholder strings shown before a choice is made.
                var strStartTime = tvSelectBeginTime.getText().toString();
                var endStartTime = tvSelectEndTime.getText().toString();
                if (!TextUtils.isEmpty(strStartTime) && !"请选择开始时间".equals(strStartTime)) {
                    // An empty or untouched end date is treated as ongoing and replaced with
                    // today's date before comparison.
                    if (TextUtils.isEmpty(endStartTime) || "请选择结束时间".equals(endStartTime)) {
                        endStartTime = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
                    }
                    // Only the untouched placeholder text blocks submission here; any other text,
                    // including an empty string, passes this check.
                    if ("选择地点".equals(tvSelectSite.getText().toString())) {
                        ToastUtil.toastShortMessage("请选择地点");
                        return;
                    }

                    // timeCompare returns 3 only when the end is strictly after the start, 1 when
                    // it is earlier, 2 when they are equal and 0 when parsing fails, so only case
                    // 3 can submit.
                    var timeCompareStatus = timeCompare(strStartTime, endStartTime);
                    switch (timeCompareStatus) {
                        case 0:
                            // This branch never submits. It can only show the future-date toast,
                            // which appears when dateDiff(now, end) returns more than 1.
                            if (!TextUtils.isEmpty(endStartTime)) {
                                String nowTime = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
                                long days = dateDiff(nowTime, endStartTime);
                                if (days > 1) {
                                    ToastUtil.toastShortMessage("结束时间不可超过当前时间");
                                    return;
                                }
                            }
                            break;
                        case 1:
                            ToastUtil.toastShortMessage("结束时间要大于开始时间哦");
                            break;
                        case 2:
                            ToastUtil.toastShortMessage("结束时间要大于开始时间哦");
                            break;
                        case 3:
                            // The double-click guard keeps a quick second tap from sending a
                            // second request while the first is in flight.
                            if (mUserInfoBean != null && !FastlyDotsClickUtils.isFastDoubleClick()){
                                getMatchUsers(intentType, strStartTime, endStartTime, mUserInfoBean);
                            }
                            break;
                    }
                } else {
                    ToastUtil.toastShortMessage("请选择开始时间");
                }
                break;
            case R.id.cleanExperienceTv:
                if ("1".equals(intentType)){
                    MobAgentUtils.addAgent(mContext,"xqd_mine_profile_history_army_delete");
                }else{
                    MobAgentUtils.addAgent(mContext,"xqd_mine_profile_history_countryside_delete");
                }

                // The clear request goes out without confirmation; the fields are emptied only
                // after the server replies successfully.
                clearExperience(Integer.parseInt(intentType));
                break;
        }
    }

    /**
     * description:
     * 两个日期相差的天数
     */
    private long dateDiff(String stry, String strEnd) {
        // Subtracts the second date from the first and divides by 86,400,000 ms, truncating. A
        // first date five days after the second returns 5, the same day returns 1, and one day
        // apart, any negative difference or a parse failure returns 0.
        SimpleDateFormat sd = new SimpleDateFormat("yyyy-MM-dd");
        long days = 0;
        try {
            long n = sd.parse(stry).getTime() - sd.parse(strEnd).getTime();
            days = n / (1000 * 60 * 60 * 24);
            if (days > 1) return days;
            if (days == 0) return 1;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * description:
     * 比较两个时间的大小
     */
    public static int timeCompare(String time1, String time2) {
        // Stays 0 when either string fails to parse, because the exception is caught and only
        // logged.
        var result = 0;
        // 注意：传过来的时间格式必须要和这里填入的时间格式相同
        var dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        try {
            //将字符串形式的时间转化为Date类型的时间
            var a = dateFormat.parse(time1);
            var b = dateFormat.parse(time2);
            if (b.getTime() < a.getTime()) {
                result = 1;
            } else if (b.getTime() == a.getTime()) {

                result = 2;
            } else if (b.getTime() > a.getTime()) {
                result = 3;
            }
        } catch (Exception e) {
            LogUtil.d("时间比较错误" + e.toString());
        }
        return result;
    }

    private void getMatchUsers(String type, String strStartTime, String endStartTime, UserInfoBean userInfoBean) {
        // Repeats the ongoing-end default so the method also works if called with an empty end
        // date.
        if (!TextUtils.isEmpty(strStartTime) && TextUtils.isEmpty(endStartTime)) {
            endStartTime = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        }
        // The request body holds the type, both dates, the four place parts with null turned into
        // "", an always-empty village, and an id.
        var map = new HashMap<String, Object>(13);
        map.put("type", type);
        map.put("startTime", strStartTime);
        map.put("endTime", endStartTime);

        map.put("province", !TextUtils.isEmpty(province) ? province : "");
        map.put("city", !TextUtils.isEmpty(city) ? city : "");
        map.put("county", !TextUtils.isEmpty(county) ? county : "");
        map.put("town", !TextUtils.isEmpty(town) ? town : "");
        map.put("village", "");

        // The id is that of the first stored record of the same type, or "" when the user has none
        // of that type.
        if ("1".equals(type)) {
            MobAgentUtils.addAgent(mContext, "xqd_mine_profile_history_army_done");
            if (userInfoBean.getSoliderList() != null && userInfoBean.getSoliderList().size() > 0) {
                map.put("id",userInfoBean.getSoliderList().get(0).getId());
            }else{
                map.put("id","");
            }
        } else {
            MobAgentUtils.addAgent(mContext, "xqd_mine_profile_history_countryside_done");
            if (userInfoBean.getCountryList() != null && userInfoBean.getCountryList().size() > 0){
                map.put("id",userInfoBean.getCountryList().get(0).getId());
            }else{
                map.put("id","");
            }

        }
        // The progress dialog is cancelled in both the success and the error handler, so every
        // outcome closes it.
        ProgressDialog.show(mContext, false, "数据加载中");
        // The request runs on the IO scheduler and both handlers run on the main thread, where
        // they touch views.
        RetrofitManager.getRetrofit().create(IAppApi.class).addOrEdit(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<UserExperienceBean>(mContext) {
                    @Override
                    public void onSuccess(UserExperienceBean userExperienceBean) {
                        ProgressDialog.cancel();
                        // Branch order decides the dialog. With matches the result is 3 or 4. With
                        // no matches and no record of the other type it is 1 or 2. Otherwise the
                        // else block picks 5 or 6.
                        if ("1".equals(type) && userExperienceBean.getMatchList().size() > 0) {//当兵经历有匹配结果
                            showExperienceDateDialog("3", userExperienceBean);
                        } else if ("2".equals(type) && userExperienceBean.getMatchList().size() > 0) {//下乡经历有匹配结果
                            showExperienceDateDialog("4", userExperienceBean);
                        } else if ("1".equals(type) && userExperienceBean.getMatchList().size() <= 0 && (mUserInfoBean.getCountryList() == null || mUserInfoBean.getCountryList().size() <= 0)) {//当兵经历无匹配结果，且无下乡经历
                            showExperienceDateDialog("1", userExperienceBean);
                        } else if ("2".equals(type) && userExperienceBean.getMatchList().size() <= 0 && (mUserInfoBean.getSoliderList() == null || mUserInfoBean.getSoliderList().size() <= 0)) {//下乡经历无匹配结果，且无当兵经历
                            showExperienceDateDialog("2", userExperienceBean);
                        } else {

                            // b1 is true when the user already has at least one experience of
                            // either kind. size() is only evaluated on a non-null list.
                            var b1 = (mUserInfoBean.getCountryList() != null && mUserInfoBean.getCountryList().size() > 0) || (mUserInfoBean.getSoliderList() != null && mUserInfoBean.getSoliderList().size() > 0);
                            // The type test is repeated here, so a type other than "1" or "2"
                            // leaves both flags false and no dialog is shown.
                            var b2 = ("1".equals(type) && b1) && (null == userExperienceBean.getMatchList() || userExperienceBean.getMatchList().size() <= 0);
                            var b3 = ("2".equals(type) && b1) && (null == userExperienceBean.getMatchList() || userExperienceBean.getMatchList().size() <= 0);

                            if (b2) {//当兵经历无匹配结果
                                showExperienceDateDialog("5", userExperienceBean);
                            } else if (b3) {//下乡经历无匹配结果
                                showExperienceDateDialog("6", userExperienceBean);
                            }
                        }
                    }
                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int code, String msg) throws Exception {
                        ProgressDialog.cancel();
                        // A toast appears only for a positive code; the same comparison becomes
                        // the boolean returned to ThrowableConsumer.
                        if (code > 0) {
                            AppToast.showShortText(mContext, msg);
                        }
                        return code > 0;
                    }
                });
    }

    /**
     * 提示弹窗
     * type
     * 1,当兵经历无匹配结果
     * 2,下乡经历无匹配结果
     * 3,当兵经历有匹配结果
     * 4.下乡经历有匹配结果
     * 5.当兵经历无匹配结果，已有下乡经历
     * 6.下乡经历无匹配结果，已有当兵经历
     */
    public void showExperienceDateDialog(String type, UserExperienceBean userExperienceBean) {
        // The view fetcher fills text and images for the requested variant and records it in
        // state, which the main button listener reads when tapped.
        var aBuilder = ADialog.newBuilder().with(mContext)
                .layoutId(R.layout.dialog_experience_type)
                .viewFetcher((view, controller) -> {
                    LinearLayout rlBackground = view.findViewById(R.id.rl_background);
                    TextView tvExperienceTitle = view.findViewById(R.id.tv_experience_title);
                    TextView tvExperienceText = view.findViewById(R.id.tv_experience_text);
                    ImageView ivNewFriend = view.findViewById(R.id.iv_new_friend);
                    ImageView ivOperation = view.findViewById(R.id.iv_operation);
                    switch (type) {
                        case "3":
                            MobAgentUtils.addAgent(mContext, "xqd_mine_find_army");
                            tvExperienceTitle.setText("找到以下岛友可能是战友");
                            tvExperienceText.setText("快去聊聊光辉事迹");
                            ivNewFriend.setImageDrawable(ContextCompat.getDrawable(mContext, R.mipmap.icon_dialog_look));
                            rlBackground.setBackground(ContextCompat.getDrawable(mContext, R.mipmap.bg_dialog_comrade));
                            // Variants 3 and 4 share state "2", so both open the match list; the
                            // list title is chosen from intentType, not from the variant.
                            state = "2";
                            break;
                        case "4":
                            MobAgentUtils.addAgent(mContext, "xqd_mine_find_countryside");
                            tvExperienceTitle.setText("找到以下岛友可能是知青");
                            tvExperienceText.setText("快去聊聊光辉事迹");
                            ivNewFriend.setImageDrawable(ContextCompat.getDrawable(mContext, R.mipmap.icon_dialog_look));
                            rlBackground.setBackground(ContextCompat.getDrawable(mContext, R.mipmap.bg_dialog_seek));
                            state = "2";
                            break;
                        case "1":
                            MobAgentUtils.addAgent(mContext, "xqd_mine_history_army_done_countryside");
                            tvExperienceTitle.setText("正在努力为您寻找战友");
                            tvExperienceText.setText("请继续去完善个人资料吧");
                            ivNewFriend.setImageDrawable(ContextCompat.getDrawable(mContext, R.mipmap.icon_dialog_perfect));
                            rlBackground.setBackground(ContextCompat.getDrawable(mContext, R.mipmap.bg_dialog_comrade));
                            // Variants 1 and 2 share state "1", which sends the user to profile
                            // editing.
                            state = "1";
                            break;
                        case "2":
                            MobAgentUtils.addAgent(mContext, "xqd_mine_history_countryside_done_army");
                            tvExperienceTitle.setText("正在努力为您寻找知青");
                            tvExperienceText.setText("请继续去完善个人资料吧");
                            ivNewFriend.setImageDrawable(ContextCompat.getDrawable(mContext, R.mipmap.icon_dialog_perfect));
                            rlBackground.setBackground(ContextCompat.getDrawable(mContext, R.mipmap.bg_dialog_seek));
                            state = "1";
                            break;
                        case "5":
                            // Only variants 5 and 6 reveal the iv_operation button, so its
                            // listener below can only fire for them.
                            ivOperation.setVisibility(View.VISIBLE);
                            tvExperienceTitle.setText("正在努力为您寻找战友");
                            tvExperienceText.setText("先去认识些新朋友吧");
                            ivNewFriend.setImageDrawable(ContextCompat.getDrawable(mContext, R.mipmap.icon_dialog_newfriend));
                            rlBackground.setBackground(ContextCompat.getDrawable(mContext, R.mipmap.bg_dialog_comrade));
                            state = "5";
                            break;
                        case "6":
                            ivOperation.setVisibility(View.VISIBLE);
                            tvExperienceTitle.setText("正在努力为您寻找知青");
                            tvExperienceText.setText("先去认识些新朋友吧");
                            ivNewFriend.setImageDrawable(ContextCompat.getDrawable(mContext, R.mipmap.icon_dialog_newfriend));
                            rlBackground.setBackground(ContextCompat.getDrawable(mContext, R.mipmap.bg_dialog_seek));
                            state = "6";
                            break;
                    }

                    ivNewFriend.setOnClickListener(this);
                })
                .viewOnClickDismissListener(R.id.iv_new_friend, (view, dismissView) -> {
                    // State "1" opens profile editing with the loaded user info, "2" opens the
                    // match list with the server reply, and "5" or "6" open the main screen on tab
                    // 0. Every path then finishes this activity.
                    if ("1".equals(state)) {
                        ARouter.getInstance().build("/app/UserInfoEditActivity").withParcelable("userinfo", mUserInfoBean).navigation(mContext);
                    } else if ("2".equals(state)) {
                        ARouter.getInstance().build("/app/ExperienceResultsListActivity").withString("TITLE", "1".equals(intentType) ? "战友" : "知青").withSerializable("DATA", userExperienceBean).navigation(mContext);
                    } else if ("5".equals(state) || "6".equals(state)) {
                        MobAgentUtils.addAgent(mContext,"xqd_mine_meetnew");
                        ARouter.getInstance().build("/app/MainActivity").withInt("jumpTab", 0).navigation(mContext);
                    }
                    finish();
                })
                .viewOnClickDismissListener(R.id.closeIV, new OnClickDismissListener() {
                    @Override
                    public void onClick(View view, View dialogView) {
                        // Closing routes through onBackPressed, so a cleared record is still
                        // reported to the caller.
                        onBackPressed();
                    }
                }).viewOnClickDismissListener(R.id.iv_operation, new OnClickDismissListener() {
                    @Override
                    public void onClick(View view, View dialogView) {
                        // Records the event and opens the main screen on tab 4; unlike the main
                        // button, it does not call finish here.
                        MobAgentUtils.addAgent(mContext,"xqd_mine_back");
                        ARouter.getInstance().build("/app/MainActivity").withInt("jumpTab", 4).navigation(mContext);
                    }
                })
                .width(0.8f)
                .height(-2)
                .outsideTouchable(false)
                .gravity(Gravity.CENTER);
        // The builder sets a width of 0.8f and disables outside touches, so the dialog closes only
        // through its own buttons.
        aBuilder.create().show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the address picker's successful result is handled; a cancelled pick leaves the
        // previous place untouched.
        if (resultCode == RESULT_OK && requestCode == 1001) {
            // Each part becomes "" when missing, so the stored fields never hold null after a
            // successful pick.
            province = !TextUtils.isEmpty(data.getStringExtra("province")) ? data.getStringExtra("province") : "";
            city = !TextUtils.isEmpty(data.getStringExtra("city")) ? data.getStringExtra("city") : "";
            county = !TextUtils.isEmpty(data.getStringExtra("county")) ? data.getStringExtra("county") : "";
            town = !TextUtils.isEmpty(data.getStringExtra("town")) ? data.getStringExtra("town") : "";
            // The parts are joined with no separator for display; parts "A", "B", "C" and "" show
            // as "ABC".
            var stringBuffer1 = new StringBuffer().append(province).append(city).append(county).append(town);
            tvSelectSite.setText(stringBuffer1);
            viewSite.setVisibility(View.GONE);

            changeTextViewBackground();
        }
    }

    public void getUserInfo(Context context) {
        // Fetches the profile for the UID stored in UserConfig; the response supplies both the
        // record to pre-fill and the lists getMatchUsers and the result handler consult later.
        RetrofitManager.getRetrofit()
                .create(ILoginApi.class)
                .getUserInfo(UserConfig.getInstance().getString("UID"))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<UserInfoBean>(context) {
                    @Override
                    public void onSuccess(UserInfoBean data) throws Exception {
                        mUserInfoBean = data;
                        // Only the first record of the matching list is shown. Its dates and place
                        // are copied into the text views and the place fields, so an unchanged
                        // resubmit sends the same values.
                        if ("1".equals(intentType)) {
                            if (data.getSoliderList() != null && data.getSoliderList().size() > 0) {
                                var soldierBean = mUserInfoBean.getSoliderList().get(0);
                                tvSelectBeginTime.setText(soldierBean.getExp_start_time());
                                tvSelectEndTime.setText(soldierBean.getExp_end_time());
                                var stringBuffer1 = new StringBuffer().append(soldierBean.getProvince()).append(soldierBean.getCity()).append(soldierBean.getCounty()).append(soldierBean.getTown());
                                tvSelectSite.setText(stringBuffer1);

                                province = soldierBean.getProvince();
                                city = soldierBean.getCity();
                                county = soldierBean.getCounty();
                                town = soldierBean.getTown();
                                // Pre-filled data counts as chosen, so all three hints are hidden
                                // and the button switches to its active style.
                                hideTipIcon();
                            } else {
                                // With no stored record of this type there is nothing to clear, so
                                // the clear button is hidden.
                                cleanExperienceTv.setVisibility(View.GONE);
                            }
                        } else if ("2".equals(intentType)) {
                            if (data.getCountryList() != null && data.getCountryList().size() > 0) {
                                var countrysideBean = mUserInfoBean.getCountryList().get(0);
                                tvSelectBeginTime.setText(countrysideBean.getExp_start_time());
                                tvSelectEndTime.setText(countrysideBean.getExp_end_time());
                                var stringBuffer1 = new StringBuffer().append(countrysideBean.getProvince()).append(countrysideBean.getCity()).append(countrysideBean.getCounty()).append(countrysideBean.getTown());
                                tvSelectSite.setText(stringBuffer1);

                                province = countrysideBean.getProvince();
                                city = countrysideBean.getCity();
                                county = countrysideBean.getCounty();
                                town = countrysideBean.getTown();
                                hideTipIcon();
                            } else {
                                cleanExperienceTv.setVisibility(View.GONE);
                            }
                        }
                    }
                }, new ThrowableConsumer(context) {
                    @Override
                    public boolean onErrorAll(int code, String message) throws Exception {
                        // Positive codes toast the message and return true; other codes return
                        // false and are left to ThrowableConsumer.
                        if (code > 0) {
                            AppToast.showShortText(context, message);
                            return true;
                        }
                        return false;
                    }
                });
    }

    /**
     * description:
     * 隐藏提示 view 并判定TextView 背景
     */
    public void hideTipIcon() {
        // Hides all three hints at once for pre-filled data, then restyles the completion button
        // to match.
        viewBegin.setVisibility(View.GONE);
        viewEnd.setVisibility(View.GONE);
        viewSite.setVisibility(View.GONE);

        changeTextViewBackground();
    }

    /**
     * description:
     * 根据提示 view 的状态设置完成按钮背景
     */
    public void changeTextViewBackground() {
        // The purple active style appears only when all three hints are hidden, meaning start, end
        // and place have each been chosen or loaded.
        if (listenTextViewBackground()) {
            tvAccomplish.setBackground(ContextCompat.getDrawable(mContext, R.drawable.shape_7c63fb_r));
            tvAccomplish.setTextColor(Color.parseColor("#FFFFFF"));
        } else {
            tvAccomplish.setBackground(ContextCompat.getDrawable(mContext, R.drawable.shape_f5f6fa_r_));
            tvAccomplish.setTextColor(Color.parseColor("#1e1e1e"));
        }
    }

    /**
     * description:
     * 提示 view 是否全部隐藏
     */
    public boolean listenTextViewBackground() {
        // Each hint is checked against GONE, so INVISIBLE still counts as pending.
        if (viewBegin.getVisibility() != View.GONE) {
            return false;
        }
        if (viewEnd.getVisibility() != View.GONE) {
            return false;
        }
        if (viewSite.getVisibility() != View.GONE) {
            return false;
        }
        return true;
    }

    /**
     * description:
     * 清空 当兵经历和下乡经历
     */
    public void clearExperience(int type) {
        // The numeric type is sent as is; the screen is reset only in the success handler.
        RetrofitManager.getRetrofit()
                .create(IAppApi.class)
                .clearExperience(type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(mContext) {
                    @Override
                    public void onSuccess(String name) throws Exception {
                        // After clearing, the start date is empty, so the completion check shows
                        // the start-date toast until a new start date is picked.
                        tvSelectBeginTime.setText("");
                        tvSelectEndTime.setText("");
                        tvSelectSite.setText("");
                        isEmptyExperience = true;
                        // This grey style overrides the one set by changeTextViewBackground until
                        // a later pick calls it again.
                        tvAccomplish.setBackground(ContextCompat.getDrawable(mContext, R.mipmap.bg_shape_gradient_gray));
                        tvAccomplish.setTextColor(Color.parseColor("#8F939B"));
                    }
                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int code, String message) throws Exception {
                        if (code > 0) {
                            AppToast.showShortText(mContext, message);
                            return true;
                        }
                        return false;
                    }
                });
    }

    @Override
    public void onBackPressed() {
        // The result must be set before super.onBackPressed finishes the activity, otherwise the
        // caller would not receive isDelExperience.
        if (isEmptyExperience){
            Intent intent = new Intent();
            intent.putExtra("isDelExperience","Empty");
            setResult(RESULT_OK,intent);
        }
        super.onBackPressed();

    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
