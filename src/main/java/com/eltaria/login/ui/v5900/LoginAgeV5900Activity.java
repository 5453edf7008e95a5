/*
 * Collects the last two digits of a birth year in the 1900s in two input boxes, checks the result
 * and sends it to the server as the user's birthday. initViews links the boxes: typing one
 * character in the first box moves focus to the second, and a second delete on the emptied second
 * box moves focus back. The abYearTewDel flag is shared by the second box's text watcher and its
 * key listener. onClick either skips to the aim page or builds the year and passes it to
 * updateAge, whose success handler saves the year locally and opens that same aim page.
 */
package com.eltaria.login.ui.v5900;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.base.component.BaseActivity;
import com.eltaria.login.R;
import com.eltaria.login.net.ILoginApi;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.util.AgeInterceptDialog;
import com.eltaria.util.AppToast;
import com.eltaria.util.FastlyDotsClickUtils;
import com.eltaria.widget.LoginScheduleView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

/**
 * 年龄
 */
@Route(path = "/login/LoginAgeV5900Activity")
public class LoginAgeV5900Activity extends BaseActivity implements View.OnClickListener {

    private TextView skipTv;
    private EditText yearOneET;

    private EditText yearTwoET;
    private TextView confirmBtn;
    private LoginScheduleView loginScheduleView;
    /**
     * Armed by the first delete-key release that finds the second box empty, so the next such
     * release moves focus back; any text typed into the second box disarms it again.
     */
    private boolean abYearTewDel = false;

    /**
     * Focuses the given box and asks the window to show the soft keyboard; initViews calls it with
     * the first box so typing can start at once.
     */
    private void showSoftInputFromWindow(EditText editText) {
        editText.requestFocus();
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
    }

    @Override
    public void initViews(View view) {
        setStatusBar(true, 0);
        getTitleBarHelper().hideTitleBar();
        skipTv = findViewById(R.id.skipTv);
        yearOneET = findViewById(R.id.yearOneET);
        yearTwoET = findViewById(R.id.yearTwoET);
        confirmBtn = findViewById(R.id.confirmBtn);
        loginScheduleView = findViewById(R.id.loginScheduleView);
        // The second argument is the step shown by the progress view: the gender page passes 1,
        // this page 2 and the avatar page 4.
        loginScheduleView.initView(mContext, 2);

        skipTv.setOnClickListener(this);
        confirmBtn.setOnClickListener(this);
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
                // The watcher takes itself off while it runs and adds itself back at the end, so a
                // text change made inside the body would not call it again.
                yearOneET.removeTextChangedListener(this);
                // Only a length of exactly one moves focus, e.g. typing "9" into an empty box
                // jumps to the second box, while a text of length 2 leaves focus here.
                if (editable.length() == 1) {
                    yearTwoET.requestFocus();
                }
                yearOneET.addTextChangedListener(this);
            }
        });

        yearTwoET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                yearTwoET.removeTextChangedListener(this);
                // Non-empty text disarms the back-step. Trace: with "5" in the box, one delete
                // empties it and its key release arms the flag, and a second delete release then
                // returns focus to the first box.
                if (!editable.toString().isEmpty()) {
                    abYearTewDel = false;
                }
                yearTwoET.addTextChangedListener(this);

            }
        });

        yearTwoET.setOnKeyListener((view12, i, keyEvent) -> {
            if (i == KeyEvent.KEYCODE_DEL) {
                // Acts on key release only, when the delete has already emptied the box.
                if (keyEvent.getAction() == KeyEvent.ACTION_UP) {
                    if (TextUtils.isEmpty(yearTwoET.getText().toString().trim())) {
                        if (abYearTewDel) {
                            // Focus returns with the cursor after the first box's text, and
                            // returning true consumes this key event.
                            yearOneET.requestFocus();
                            yearOneET.setSelection(yearOneET.getText().length());
                            return true;
                        } else {
                            abYearTewDel = true;
                        }
                    }
                }
            }
            // Returning false lets the delete key go on to the box's normal handling.
            return false;
        });

        MobAgentUtils.addAgent(mContext, "xqd_mine_page_data_age");
    }

    @Override
    public Object layout() {
        return R.layout.layout_login_age_v5900;
    }

    @Override
    public void loadData() {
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
        if (view.getId() == R.id.skipTv) {
            MobAgentUtils.addAgent(mContext, "xqd_new_birthday_skip");
            // Skipping opens the aim page with no transition and sends no birthday; the same page
            // opens after a successful save.
            ARouter.getInstance().build("/login/LoginAimV6900Activity").withTransition(0, 0).navigation(mContext);
        } else if (view.getId() == R.id.confirmBtn) {
            if (FastlyDotsClickUtils.isFastDoubleClick()) {
                // 防快速点击
                return;
            }

            MobAgentUtils.addAgent(mContext, "xqd_click_nextstep_yearborn_page");
            // Built as "19" + digit + digit, e.g. "9" and "5" give "1995". An empty box makes a
            // shorter string, e.g. "19" + "9" gives "199", which is rejected below.
            StringBuilder builder = new StringBuilder();
            builder.append("19");
            builder.append(yearOneET.getText().toString());
            builder.append(yearTwoET.getText().toString());

            // A text shorter than four characters means a box is empty, so it is not sent.
            if (builder.length() < 4) {
                AppToast.showShortText(mContext, "请输入正确的生日");
                return;
            }
            // Input that is not a digit makes parseInt throw NumberFormatException.
            int age = Integer.parseInt(builder.toString());
            // The parsed year is compared with the current year from the device calendar, and a
            // later year gets the same message as a short input.
            int year = Calendar.getInstance().get(Calendar.YEAR);

            if (age > year) {
                AppToast.showShortText(mContext, "请输入正确的生日");
                return;
            }

            // The text sent is the same four-character string that was parsed, e.g. "1995".
            updateAge(builder.toString());
        }
    }

    public void updateAge(final String birthday) {

        // birthday carries the four-character year, and birthdayType is always "1" from this page.
        Map<String, String> map = new HashMap<>();
        map.put("birthday", birthday);
        map.put("birthdayType", String.valueOf(1));

        // The request runs on the IO scheduler and its handlers on the main thread, so both
        // handlers can touch views and start navigation.
        RetrofitManager.getRetrofit().create(ILoginApi.class)
                .editUserInfo(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(mContext) {
                    @Override
                    public void onSuccess(String baseBean) throws Exception {
                        getTitleBarHelper().hideLoadingView();

                        MobAgentUtils.addAgent(LoginAgeV5900Activity.this.mContext, "xqd_click_bornday_complete_yearborn_page");

                        // The year is saved locally under "BIRTHDAY" only after the server accepts
                        // it, and then the aim page opens with no transition.
                        UserConfig.getInstance().setString("BIRTHDAY", birthday);
                        ARouter.getInstance().build("/login/LoginAimV6900Activity").withTransition(0, 0).navigation(LoginAgeV5900Activity.this.mContext);
                    }
                }, new ThrowableConsumer(mContext) {

                    @Override
                    public boolean onErrorAll(int code, String errorMessage) throws Exception {
                        getTitleBarHelper().hideLoadingView();
                        // Code 398 shows the age-intercept dialog with the server's message; every
                        // other code, zero and negative ones included, shows the message as a
                        // toast.
                        switch (code) {
                            case 398:
                                //被年龄拦截
                                AgeInterceptDialog.showAgeInterceptDialog(LoginAgeV5900Activity.this.mContext, errorMessage, true);
                                break;
                            default:
                                AppToast.showShortText(LoginAgeV5900Activity.this.mContext, errorMessage);
                                break;
                        }
                        // Returns true only for a positive code.
                        return code > 0;
                    }
                });
    }
}
