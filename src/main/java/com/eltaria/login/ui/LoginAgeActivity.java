/*
 * Collects a user's birthday after login or from profile editing, sends it to the server, and then
 * routes to the next screen. Two intent extras, read in initParams, decide which skip links and
 * progress views initViews shows. An A/B flag then picks one of two inputs: two single-digit boxes
 * for the last digits of a 19xx year (plan A), or year, month and day boxes that move focus as
 * digits are typed (plan B). A date-picker dialog path also exists. Every confirm path ends in
 * updateAge, which stores the birthday locally on success and picks the next route from the same
 * extras and further A/B flags.
 */
package com.eltaria.login.ui;

import android.graphics.Color;
import android.graphics.Paint;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.cyteno.dialog.picker.Callback;
import com.eltaria.ActivityConTroller;
import com.eltaria.FinishNavigationCallback;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.common.sp.SpContants;
import com.eltaria.base.common.sp.SpManager;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.base.component.BaseActivity;
import com.eltaria.login.R;
import com.eltaria.login.net.ILoginApi;
import com.eltaria.login.util.PickLoginAgeDialog;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.util.ABTestUtils;
import com.eltaria.util.AgeInterceptDialog;
import com.eltaria.util.AppToast;
import com.eltaria.util.DialogLiveWindowIntercept;
import com.eltaria.util.FastlyDotsClickUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 编辑用户信息
 */
@Route(path = "/login/LoginAgeActivity")
public class LoginAgeActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Read from the "loginInit" extra; 1 hides the skip and later links and makes the back button
     * go to the login screen instead of popping this page.
     */
    private int loginInit = 0;
    /**
     * Read from the "perfectType" extra; 0 is the post-login flow and 1 shows the progress row and
     * hides skipping. In renewalUi, any nonzero value leaves plan B's button and link visibility
     * untouched. It also picks which analytics events and post-save routes are used.
     */
    private int perfectType = 0;
    private LinearLayout conventionLoginAgeLl;
    private LinearLayout pickBirthdayLl;
    private TextView confirmTv;
    private LinearLayout trialLoginAgeLl;
    private TextView tvSkip;
    private EditText yearET;
    private EditText monthET;
    private EditText dayET;
    /**
     * Set by a first DEL on an empty day box and cleared when the box gets text again; a second
     * DEL while it is set moves focus back to the month box.
     */
    private boolean dayDel = false;
    /**
     * Same two-press back-delete flag for the month box, which hands focus back to the year box.
     */
    private boolean monthDel = false;
    /**
     * Same two-press back-delete flag for plan A's second year box, which hands focus back to the
     * first box.
     */
    private boolean abYearTewDel = false;
    private TextView confirmBtn;
    /**
     * The two-digit year, month and day split out of the stored birthday in loadPlanB, used only
     * to prefill plan B's boxes.
     */
    private String yearText;
    private String monthText;
    private String dayText;
    private String birthday;
    private TextView tvTips;
    private RelativeLayout rlSchedule;
    private ProgressBar progressGold;
    private TextView tvSpeciesTip;
    private TextView passTv;
    private LinearLayout inviteCodeLl;
    private TextView pickBirthdayTv;
    private LinearLayout abLoginAgeLl;
    private EditText yearOneET, yearTwoET;
    private TextView abConfirmBtn;
    private TextView abPassTv;
    /**
     * Seed date for the picker dialog; each pick overwrites it, so reopening the dialog starts
     * from the last chosen date.
     */
    private String defaultBirthdayStr = "1960-01-01";

    @Override
    public void initParams() {
        super.initParams();
        // Each extra is read only when present, so a missing extra keeps the field's initial 0.
        if (getIntent().hasExtra("loginInit")) {
            loginInit = getIntent().getIntExtra("loginInit", 0);
        }
        if (getIntent().hasExtra("perfectType")) {
            perfectType = getIntent().getIntExtra("perfectType", 0);
        }
    }

    /**
     * Focuses the box and sets the window's soft input mode to visible, so the keyboard opens with
     * the page.
     */
    private void showSoftInputFromWindow(EditText et) {
        et.requestFocus();
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
    }

    @Override
    public Object layout() {
        return R.layout.activity_login_age;
    }

    @Override
    public void initViews(View mainView) {
        // Wires every view and click listener before the visibility rules below run, since those
        // rules and the plan loaders touch these fields.
        setStatusBar(true, 0);
        getTitleBarHelper().hideTitleBar();
        findViewById(R.id.backTv).setOnClickListener(this);
        pickBirthdayLl = findViewById(R.id.pickBirthdayLl);
        confirmTv = findViewById(R.id.confirmTv);
        trialLoginAgeLl = findViewById(R.id.trialLoginAgeLl);
        tvSkip = findViewById(R.id.tv_skip);
        conventionLoginAgeLl = findViewById(R.id.conventionLoginAgeLl);
        yearET = findViewById(R.id.yearET);
        monthET = findViewById(R.id.monthET);
        dayET = findViewById(R.id.dayET);
        confirmBtn = findViewById(R.id.confirmBtn);
        confirmBtn.setOnClickListener(this);
        confirmTv.setOnClickListener(this);
        tvTips = findViewById(R.id.tvTips);
        rlSchedule = findViewById(R.id.rl_schedule);
        progressGold = findViewById(R.id.progress_gold);
        tvSpeciesTip = findViewById(R.id.tv_species_tip);
        passTv = findViewById(R.id.passTv);
        inviteCodeLl = findViewById(R.id.inviteCodeLl);
        pickBirthdayTv = findViewById(R.id.pickBirthdayTv);
        abLoginAgeLl = findViewById(R.id.abLoginAgeLl);
        yearOneET = findViewById(R.id.yearOneET);
        yearTwoET = findViewById(R.id.yearTwoET);
        abConfirmBtn = findViewById(R.id.abConfirmBtn);
        abPassTv = findViewById(R.id.abPassTv);
        abConfirmBtn.setOnClickListener(this);
        abPassTv.setOnClickListener(this);


        pickBirthdayLl.setOnClickListener(this);
        tvSkip.setOnClickListener(this);
        passTv.setOnClickListener(this);
        passTv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);


        // Profile-edit flow (perfectType 1) shows the progress row and never offers skipping;
        // otherwise skipping is offered unless loginInit is 1.
        if (1 == perfectType) {
            rlSchedule.setVisibility(View.VISIBLE);
            tvSkip.setVisibility(View.GONE);
            passTv.setVisibility(View.GONE);
            inviteCodeLl.setVisibility(View.GONE);
        } else {
            rlSchedule.setVisibility(View.GONE);
            if (loginInit == 1) {
                tvSkip.setVisibility(View.GONE);
                passTv.setVisibility(View.GONE);
            } else {
                tvSkip.setVisibility(View.VISIBLE);
                passTv.setVisibility(View.VISIBLE);
            }
        }

        // Each render* call runs before its loader so the buttons and links start out matching the
        // empty or prefilled boxes, not only after the first keystroke.
        if (ABTestUtils.isUserLoginBirthTest()) {
            abLoginAgeLl.setVisibility(View.VISIBLE);
            trialLoginAgeLl.setVisibility(View.GONE);
            renewalAbUi();
            loadPlanA();
        } else {
            trialLoginAgeLl.setVisibility(View.VISIBLE);
            abLoginAgeLl.setVisibility(View.GONE);
            renewalUi();
            loadPlanB();
        }

        if (perfectType == 0) {
            MobAgentUtils.addAgent(mContext, "xqd_new_page_birthday");
        } else {
            MobAgentUtils.addAgent(mContext, "xqd_mine_page_data_age");
        }

    }

    @Override
    public void loadData() {

    }

    // A 方案 生日选择
    public void loadPlanA() {
        //埋点 年龄页展示
        MobAgentUtils.addAgent(mContext, "xqd_show_yearborn_page");
        // Plan A opens the keyboard on the first year box; typing one digit there moves focus to
        // the second box.
        showSoftInputFromWindow(yearOneET);
        yearOneET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The watcher is detached while it acts and reattached afterwards, so any edit
                // made inside it cannot call it again.
                yearOneET.removeTextChangedListener(this);
                if (editable.length() == 1) {
                    yearTwoET.requestFocus();
                }
                yearOneET.addTextChangedListener(this);
                // Re-evaluated on every change, so the confirm button appears as soon as both
                // boxes hold a digit and hides again when one is cleared.
                renewalAbUi();

            }
        });
        yearTwoET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }


            @Override
            public void afterTextChanged(Editable s) {
                yearTwoET.removeTextChangedListener(this);
                // Typing into the box clears the back-delete flag, so the next DEL on an empty box
                // must again be pressed twice before focus jumps back.
                if (!s.toString().isEmpty()) {
                    abYearTewDel = false;
                }
                yearTwoET.addTextChangedListener(this);
                renewalAbUi();
            }
        });
        // Fires on key release only. The first DEL on an empty box just arms the flag; the second
        // moves focus to the end of the first box and consumes the key by returning true.
        yearTwoET.setOnKeyListener((v, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_UP) {
                if (TextUtils.isEmpty(yearTwoET.getText().toString().trim())) {
                    if (abYearTewDel) {
                        yearOneET.requestFocus();
                        yearOneET.setSelection(yearOneET.getText().length());
                        return true;
                    } else {
                        abYearTewDel = true;
                    }
                }
            }
            return false;
        });
    }

    public void loadPlanB() {
        // Prefill from the locally stored birthday. For example, "1985-03-07" gives year "85",
        // month "03" and day "07", and the boxes are filled only when all three parts are
        // non-empty.
        birthday = UserConfig.getInstance().getString("BIRTHDAY");
        if (!TextUtils.isEmpty(birthday)) {
            String[] split = birthday.split("-");
            if (split.length >= 3) {
                if (split[0] != null)
                    yearText = split[0].substring(split[0].length() - 2, split[0].length());
                if (split[1] != null)
                    monthText = split[1];
                if (split[2] != null)
                    dayText = split[2];
            }
        }

        if (!TextUtils.isEmpty(yearText) && !TextUtils.isEmpty(monthText) && !TextUtils.isEmpty(dayText)) {
            // Text is set before the watchers below are attached, so prefilling does not trigger
            // their focus jumps or digit splitting.
            yearET.setText(yearText);
            monthET.setText(monthText);
            dayET.setText(dayText);
        }

        // Each box gets its own listener instance; the listener keeps no state and only swaps the
        // background on focus.
        yearET.setOnFocusChangeListener(new MyEditFocusChangeListener());
        monthET.setOnFocusChangeListener(new MyEditFocusChangeListener());
        dayET.setOnFocusChangeListener(new MyEditFocusChangeListener());

        showSoftInputFromWindow(yearET);

        //埋点
        MobAgentUtils.addAgent(mContext, "xqd_new_birthday_inputbox");


        yearET.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                yearET.removeTextChangedListener(this);
                // Keeps the year to two digits by cutting anything longer to its first two; for
                // example "854" becomes "85". A second digit moves focus on to the month box.
                if (s.length() > 2) {
                    yearET.setText(s.subSequence(0, 2));
                    yearET.setSelection(2);
                } else if (s.length() == 2) {
                    monthET.requestFocus();
                }
                yearET.addTextChangedListener(this);
                renewalUi();
            }
        });
        monthET.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                monthET.removeTextChangedListener(this);
                // Non-empty text clears the month back-delete flag, restarting its two-press rule.
                if (!s.toString().isEmpty()) {
                    monthDel = false;
                }
                // A leading digit above 1 cannot start a two-digit month, so the second digit is
                // moved into the day box. For example, typing "35" leaves month "3" and day "5"
                // with focus on the day box.
                if (s.length() >= 2 && Integer.parseInt(s.subSequence(0, 1).toString()) > 1) {
                    monthET.setText(s.subSequence(0, 1));
                    // Writing to the day box runs the day watcher, which refreshes the button
                    // state and clears the day back-delete flag.
                    dayET.setText(s.toString().substring(s.length() - 1));
                    dayET.setSelection(1);
                    dayET.requestFocus();
                } else if (s.length() >= 2 && s.charAt(0) != '0' && Integer.parseInt(s.subSequence(s.length() - 1, s.length()).toString()) > 2) {
                    monthET.setText(s.subSequence(0, 1));
                    dayET.setText(s.toString().substring(s.length() - 1));
                    dayET.setSelection(1);
                    dayET.requestFocus();
                } else if (s.length() > 2) {
                    monthET.setText(s.subSequence(0, 2));
                    monthET.setSelection(2);
                } else if (s.length() == 2) {
                    dayET.requestFocus();
                }
                monthET.addTextChangedListener(this);
                renewalUi();
            }
        });
        dayET.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Unlike the other watchers, this one changes no text, so it does not need to
                // detach itself.
                if (!s.toString().isEmpty()) {
                    dayDel = false;
                }
                renewalUi();
            }
        });
        // Puts the cursor after any prefilled year, so typing continues rather than inserting
        // before it.
        yearET.setSelection(yearET.getText().length());
        // Two-press back-delete from the day box to the end of the month box, consumed only on the
        // second press.
        dayET.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_UP) {
                    if (TextUtils.isEmpty(dayET.getText().toString().trim())) {
                        if (dayDel) {
                            monthET.requestFocus();
                            monthET.setSelection(monthET.getText().length());
                            return true;
                        } else {
                            dayDel = true;
                        }
                    }
                }
                return false;
            }
        });
        // Two-press back-delete from the month box to the end of the year box.
        monthET.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_UP) {
                    if (TextUtils.isEmpty(monthET.getText().toString().trim())) {
                        if (monthDel) {
                            yearET.requestFocus();
                            yearET.setSelection(yearET.getText().length());
                            return true;
                        } else {
                            monthDel = true;
                        }
                    }
                }
                return false;
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back-press analytics depend on the flow and the A/B flag, then normal back handling
        // runs.
        if (perfectType == 0) {
            MobAgentUtils.addAgent(mContext, "xqd_new_age_goback");
        }
        if (ABTestUtils.isUserLoginBirthTest()) {
            MobAgentUtils.addAgent(mContext, "xqd_click_return_yearborn_page");
        }

        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // In the loginInit 1 flow, back opens the login screen; otherwise it goes through
        // onBackPressed so its analytics still fire.
        if (id == R.id.backTv) {
            if (loginInit == 1) {
                ActivityConTroller.toLogin(this);
            } else {
                onBackPressed();
            }
        } else if (id == R.id.pickBirthdayLl) {
            // 新用户--->登录后生日页--->年龄选择点击
            MobAgentUtils.addAgent(mContext, "xqd_new_birthday_inputbox");
            // The picker starts at the last chosen or default date. Its result is formatted as
            // yyyy-MM-dd, shown in the text view, and kept as the next default. Skip is hidden
            // once a date is picked.
            PickLoginAgeDialog.showPickerAgeDialog(mContext, defaultBirthdayStr, new Callback<Date>() {
                @Override
                public void callback(Date date, Integer integer) {
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                    String pickerDate = sdf.format(date);
                    defaultBirthdayStr = pickerDate;
                    pickBirthdayTv.setText(pickerDate);
                    tvSkip.setVisibility(View.GONE);
                    // 新用户--->登录后生日页--->选择完成
                    MobAgentUtils.addAgent(mContext, "xqd_new_birthday_confirm");
                }
            });
        } else if (id == R.id.confirmTv) {
            // The picker path needs a picked date; its shown text is sent as the birthday
            // unchanged.
            if (TextUtils.isEmpty(pickBirthdayTv.getText().toString())) {
                AppToast.showShortText(mContext, "您还没有选择生日");
                return;
            }
            if (perfectType != 0) {
                MobAgentUtils.addAgent(mContext, "xqd_mine_data_age_next");
            }
            // Resets the tip color that a failed plan B check may have changed, then shows the
            // loading view, which updateAge hides in both its success and error callbacks.
            tvTips.setTextColor(Color.parseColor("#8F939B"));
            getTitleBarHelper().showLoadingView(mContext);
            updateAge(pickBirthdayTv.getText().toString());
        } else if (id == R.id.passTv || id == R.id.abPassTv || id == R.id.tv_skip) {
            // The three skip-style links log different events but share the routing below.
            if (v.getId() == R.id.tv_skip) {
                if (ABTestUtils.isUserLoginBirthTest()) {
                    MobAgentUtils.addAgent(mContext, "xqd_click_skip_yearborn_page");
                }else {
                    // 新用户--->登录后生日页--->跳过(输入生日与跳过共存)
                    MobAgentUtils.addAgent(mContext, "xqd_new_birthday_skip");
                }

            } else {
                if (v.getId() == R.id.abPassTv) {
                    MobAgentUtils.addAgent(mContext, "xqd_click_later_yearborn_page");
                } else {
                    // 新用户--->登录后生日页--->暂不输入
                    MobAgentUtils.addAgent(mContext, "xqd_new_birthday_later");
                }
            }
            if (ABTestUtils.isChangeLoginTest()) {
                ActivityConTroller.toMain(this, true);
            } else {
                // "DEFAULT_AVATAR" defaults to 1 when absent, so users with no stored value go to
                // avatar upload; any other value goes to the interests page.
                int sex = SpManager.getUserInstance().getInt("DEFAULT_AVATAR", 1);
                if (sex == 1) {
                    ARouter.getInstance().build("/login/LoginUploadAvatarActivity").withTransition(0, 0).navigation(mContext);
                } else {
                    ARouter.getInstance().build("/login/LoginInterestActivity").withTransition(0, 0).navigation(mContext);
                }
            }
        } else if (id == R.id.confirmBtn) {
            // 新用户--->登录后生日页--->点击下一步
            MobAgentUtils.addAgent(mContext, 3, "xqd_date_age_next");
            // The two-digit year is read as 19xx, and empty boxes become 0. For example, year
            // "85", month "3", day "7" gives 1985, 3 and 7.
            int year = Integer.parseInt(TextUtils.isEmpty(yearET.getText()) ? "0" : "19" + yearET.getText().toString());
            int month = Integer.parseInt(TextUtils.isEmpty(monthET.getText().toString()) ? "0" : monthET.getText().toString());
            int day = Integer.parseInt(TextUtils.isEmpty(dayET.getText().toString()) ? "0" : dayET.getText().toString());
            // An empty year (0) or any 19xx up to 1920, such as "20" giving 1920, opens the age
            // dialog instead of saving; "21" giving 1921 passes on to the month and day checks.
            if (year <= 1920) {
                // 老UI 生日页20后弹窗展示
                AgeInterceptDialog.showAgeInterceptDialog(mContext, "20后的小友", true);
                MobAgentUtils.addAgent(mContext, "xqd_new_birthday_notice_20s_btn");
                return;
            } else if (month == 0 || day == 0 || year > 2023 || month > 12 || day > 31) {
                AppToast.showShortText(mContext, "请输入正确的生日");
                tvTips.setTextColor(Color.parseColor("#FF3B32"));
                return;
            }
            // Month and day are zero-padded, so 1985, 3, 7 is sent as "1985-03-07".
            updateAge(year + "-" + (month < 10 ? "0" + month : month) + "-" + (day < 10 ? "0" + day : day));
        } else if (id == R.id.abConfirmBtn) {
            // 出生年月第二方案，防止重复点击
            if (FastlyDotsClickUtils.isFastDoubleClick()) {
                return;
            }
            StringBuilder builder = new StringBuilder();
            // Builds a 19xx year from the two boxes; for example "8" and "5" give "1985". The
            // button is shown only when both boxes have text, so both parts are present here.
            builder.append(19).append(yearOneET.getText().toString()).append(yearTwoET.getText().toString());
            // A year later than the device's current calendar year is refused with the same toast
            // and tip color as plan B.
            if (Integer.parseInt(builder.toString()) > Calendar.getInstance().get(Calendar.YEAR)) {
                AppToast.showShortText(mContext, "请输入正确的生日");
                tvTips.setTextColor(Color.parseColor("#FF3B32"));
                return;
            }
            MobAgentUtils.addAgent(mContext, "xqd_click_nextstep_yearborn_page");
            // Plan A sends only the year with birthdayType 1, which marks it as a year-only entry.
            updateAge(builder.toString(), 1);
        }
    }

    /**
     * Plan A shows the confirm button only once both year boxes have a digit. Until then the skip
     * and later links are shown instead, unless the flow hides skipping.
     */
    public void renewalAbUi() {
        // Plan A enables the button only when both year boxes have text.
        boolean isBtnEnable = !TextUtils.isEmpty(yearOneET.getText().toString()) && !TextUtils.isEmpty(yearTwoET.getText().toString());
        if (isBtnEnable) {
            abConfirmBtn.setVisibility(View.VISIBLE);
            abPassTv.setVisibility(View.GONE);
            tvSkip.setVisibility(View.GONE);
            abConfirmBtn.setBackground(getResources().getDrawable(R.drawable.shape_7c63fb_r));
            abConfirmBtn.setTextColor(Color.WHITE);
        } else {
            abConfirmBtn.setVisibility(View.GONE);
            // Skip and later links come back only outside the profile-edit and loginInit 1 flows,
            // which matches the rules in initViews.
            if (perfectType != 1 && loginInit != 1) {
                tvSkip.setVisibility(View.VISIBLE);
                abPassTv.setVisibility(View.VISIBLE);
            }
            abConfirmBtn.setBackground(getResources().getDrawable(R.drawable.shape_white_r));
            abConfirmBtn.setTextColor(Color.parseColor("#1E1E1E"));
        }
    }

    public void renewalUi() {
        // Plan B's button is styled as enabled only when all three boxes have text.
        boolean isBtnEnable = !TextUtils.isEmpty(yearET.getText().toString()) && !TextUtils.isEmpty(monthET.getText().toString()) && !TextUtils.isEmpty(dayET.getText().toString());
        // 老UI生日页面布局，输入生日与跳过共存
        if (isBtnEnable) {
            // Outside the post-login flow, showing or hiding the button and links is left to
            // initViews; only the button's colors change.
            if (perfectType == 0) {
                confirmBtn.setVisibility(View.VISIBLE);
                passTv.setVisibility(View.GONE);
                tvSkip.setVisibility(View.GONE);
            }
            confirmBtn.setBackground(getResources().getDrawable(R.drawable.shape_7c63fb_r));
            confirmBtn.setTextColor(Color.WHITE);
        } else {
            if (perfectType == 0) {
                confirmBtn.setVisibility(View.GONE);
                // In the loginInit 1 flow, clearing a box hides the button but does not bring back
                // skip and later.
                if (loginInit != 1) {
                    tvSkip.setVisibility(View.VISIBLE);
                    passTv.setVisibility(View.VISIBLE);
                }
            }
            confirmBtn.setBackground(getResources().getDrawable(R.drawable.shape_white_r));
            confirmBtn.setTextColor(Color.parseColor("#1E1E1E"));
        }
    }


    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Leaving the page logs an event that depends on the flow, on every stop and not only on
        // finish.
        if (perfectType == 0) {
            MobAgentUtils.addAgent(mContext, "xqd_new_leftpage_birthday");
        } else {
            MobAgentUtils.addAgent(mContext, "xqd_mine_leftpage_data_age");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Closes a dialog on each resume; any exception is printed and ignored, so the page still
        // resumes.
        try {
            DialogLiveWindowIntercept.closeDialogLive();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Default entry point for full-date paths, sent as birthdayType 0.
     */
    public void updateAge(String birthday) {
        updateAge(birthday, 0);
    }

    public void updateAge(String birthday, int birthdayType) {
        // Sends the birthday and its type as form fields. The request runs on the IO scheduler and
        // the result is handled on the main thread, so the callbacks can touch views.
        Map<String, String> params = new HashMap<>();
        params.put("birthday", birthday);
        // 1：表明为第二方案上报（即：用户选择出生年月）
        params.put("birthdayType", String.valueOf(birthdayType));

        RetrofitManager.getRetrofit().create(ILoginApi.class).editUserInfo(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(mContext) {
                    @Override
                    public void onSuccess(String s) throws Exception {
                        getTitleBarHelper().hideLoadingView();
                        // The saved value is what loadPlanB reads to prefill the boxes the next
                        // time this page opens.
                        UserConfig.getInstance().setString("BIRTHDAY", birthday);
                        if (birthdayType == 1) {
                            //  修改用户年龄页面新版本点击完成
                            MobAgentUtils.addAgent(mContext, "xqd_click_bornday_complete_yearborn_page");
                        }
                        // Routing after a save: under the change-login test, profile edit goes to
                        // the address page and the other flows go to main. Without it, the
                        // post-login flow goes to avatar or interests, and profile edit goes to
                        // purpose or address.
                        if (ABTestUtils.isChangeLoginTest()) {
                            if (perfectType == 1) {
                                ARouter.getInstance().build("/login/LoginCurrentAddressActivity").withTransition(0, 0).navigation(mContext, new FinishNavigationCallback(mContext));
                            } else {
                                ActivityConTroller.toMain(LoginAgeActivity.this, true);
                            }
                        } else {
                            if (perfectType == 0) {
                                // 登录后首次填写生日的埋点
                                MobAgentUtils.addAgent(mContext, "xqd_new_birthday_data", new Pair<String, String>("birthday", birthday));

                                // 原老UI 新用户生日页面点击“下一步”按钮
                                MobAgentUtils.addAgent(mContext, "xqd_new_birthday_next");
                                // Under the avatar test the stored default-avatar value picks
                                // avatar upload or interests, the same way as the skip links;
                                // without it, avatar upload is always next.
                                if (ABTestUtils.ismUserLoginAvatarTest()) {
                                    int sex = SpManager.getUserInstance().getInt("DEFAULT_AVATAR", 1);
                                    if (sex == 1) {
                                        ARouter.getInstance().build("/login/LoginUploadAvatarActivity").withTransition(0, 0).navigation(mContext);
                                    } else {
                                        ARouter.getInstance().build("/login/LoginInterestActivity").withTransition(0, 0).navigation(mContext);
                                    }
                                } else {
                                    ARouter.getInstance().build("/login/LoginUploadAvatarActivity").withTransition(0, 0).navigation(mContext);
                                }
                            } else {
                                // A friend-intention value of -1, the default when none is stored,
                                // sends the user to set a purpose first; any stored value skips
                                // straight to the address page.
                                if (SpManager.getUserInstance().getInt(SpContants.FRIEND_INTENTION_TYPE, -1) == -1) {
                                    ARouter.getInstance().build("/login/UpdateFriendPurposeActivity").withTransition(0, 0).navigation(mContext, new FinishNavigationCallback(mContext));
                                } else {
                                    ARouter.getInstance().build("/login/LoginCurrentAddressActivity").withTransition(0, 0).navigation(mContext, new FinishNavigationCallback(mContext));
                                }
                            }
                        }
                    }
                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int code, String errMessage) throws Exception {
                        getTitleBarHelper().hideLoadingView();
                        // Code 398 shows the server's message in the age dialog rather than a
                        // toast; every other code shows it as a toast.
                        if (code == 398) {
                            AgeInterceptDialog.showAgeInterceptDialog(mContext, errMessage, true);
                        } else {
                            AppToast.showShortText(mContext, errMessage);
                        }
                        return code > 0;
                    }
                });
    }

    /**
     * Gives a focused box the highlighted border and an unfocused box the plain background.
     */
    public class MyEditFocusChangeListener implements View.OnFocusChangeListener {
        @Override
        public void onFocusChange(View view, boolean b) {
            if (b)
                view.setBackgroundResource(R.drawable.border_f5f7fa_1896ff_b2_r10);
            else
                view.setBackgroundResource(R.drawable.shape_f5f7fa_r10);
        }
    }

}
