/*
 * Lets the user edit a birth date as three short fields (a two-digit year read as 19xx, then month
 * and day) and submits it through UpdateUserInfoDialog. loadData starts a request that fills
 * freeBirthdayBean and isFreeUpdate, which decide whether the save tap shows the free-change
 * prompt or the paid one, and it prefills the fields from the stored "BIRTHDAY" string. Text
 * watchers move focus forward as the fields fill. Key listeners move focus back on a repeated
 * delete in an empty field, and the dayDel and monthDel flags carry that state between presses.
 */
package com.eltaria.mine.activity;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.base.component.BaseActivity;
import com.eltaria.common.net.IAppApi;
import com.eltaria.mine.dialog.UpdateUserInfoDialog;
import com.eltaria.mine.entity.FreeBirthdayBean;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.util.AgeInterceptDialog;
import com.eltaria.util.AppToast;
import com.eltaria.util.log.LogUtil;
import com.eltaria.widget.ViewFactory;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

@Route(path = "/app/UpdateAgeActivity")
public class UpdateAgeActivity extends BaseActivity {

    private ConstraintLayout hideAgeCl;
    private ImageView ageSwitcherIv;
    private TextView tvTips ;
    private EditText yearET;
    private EditText monthET;
    private EditText dayET;

    /**
     * Two-digit year, month and day as prefilled from the stored birthday by loadData; they stay
     * null when the prefill throws before reaching them.
     */
    private String oldYear,oldMonth,oldDay;
    private TextView freeUpdateTipTv;
    private FreeBirthdayBean freeBirthdayBean;
    private String userInfoEdit = "0";
    /**
     * Armed by a delete release that finds the day field empty. A second such release moves focus
     * back to month, and any non-empty text disarms it.
     */
    private boolean dayDel=false;
    private boolean monthDel=false;
    /**
     * True only after the free-birthday check succeeds with getIsFree() == 1, so until then a save
     * tap takes the paid path.
     */
    private boolean isFreeUpdate = false;

    /**
     * Runs the request on the io scheduler and handles the result on the main thread. A null body
     * leaves the cached state untouched. The server message replaces the tip text only when
     * non-empty.
     */
    private void checkIsFreeBirthday() {
        RetrofitManager.getRetrofit().create(IAppApi.class).checkIsFreeBirthday()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<FreeBirthdayBean>(mContext) {
                    @Override
                    public void onSuccess(FreeBirthdayBean data) throws Exception {
                        if(data == null) {
                            return;
                        }
                        freeBirthdayBean = data;
                        isFreeUpdate = data.getIsFree() == 1;

                        if(!TextUtils.isEmpty(data.getMsg())) {
                            freeUpdateTipTv.setText(data.getMsg());
                        }

                        // Selected means age secrecy 0; the save handler maps it back with
                        // isSelected() ? 0 : 1, so the switch round-trips the server value.
                        ageSwitcherIv.setSelected(data.getAgeSecrecy() == 0);
                    }
                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int code, String errors) throws Exception {
                        // Only positive error codes are toasted, and true is returned just for
                        // those.
                        if(code > 0) {
                            AppToast.showShortText(mContext, errors);
                        }
                        return code > 0;
                    }
                });

    }
    @Override
    public void initParams() {
        super.initParams();
        // userInfoEdit keeps its "0" default when the launching intent has no such extra.
        if (getIntent().hasExtra("userInfoEdit")){
            userInfoEdit = getIntent().getStringExtra("userInfoEdit");
        }
    }

    @Override
    public void initViews(View view) {
        getTitleBarHelper().setTitle("");
        getTitleBarHelper().addView(ViewFactory.create7C63FBTextView(mContext, "保存"), true, v -> {

            // The year field holds only the last two digits, so "19" is prefixed: "85" parses to
            // 1985, while an empty field gives 0.
            int year = Integer.parseInt(TextUtils.isEmpty(yearET.getText()) ? "0" : "19" + yearET.getText().toString());
            int month = Integer.parseInt(TextUtils.isEmpty(monthET.getText().toString()) ? "0" : monthET.getText().toString());
            int day = Integer.parseInt(TextUtils.isEmpty(dayET.getText().toString()) ? "0" : dayET.getText().toString());
            // Any year up to 1920 shows the age intercept dialog instead of the date error. This
            // includes the 0 from an empty field, a one-digit entry such as "5" (195), and "15"
            // (1915).
            if (year <= 1920) {
                AgeInterceptDialog.showAgeInterceptDialog(mContext,"20后的小友",true);
                return;
            }
            // Month and day must be non-zero and at most 12 and 31. Day is bounded by 31 for every
            // month, so 2-31 passes.
            if (month == 0||day == 0||year <1900||year >2020 ||month>12 || day >31){
                //提示设置正确的日期
                AppToast.showShortText(mContext,"请输入正确的生日");
                // Red tip text marks the rejected date; a valid date resets it to grey below.
                tvTips.setTextColor(Color.parseColor("#FF3B32"));
                return;
            }

            tvTips.setTextColor(Color.parseColor("#8F939B"));
            MobAgentUtils.addAgent(mContext,"xqd_date_age_next");
            // Month and day are zero-padded: 1985, 3 and 7 become "1985-03-07".
            String date = year +"-"+(month < 10 ? "0" + month : month) +"-"+(day < 10 ? "0" + day : day);

            // The last argument passed to the dialog is the age secrecy value, 0 when the switcher
            // is selected and 1 otherwise.
            if(isFreeUpdate) {    //免费修改生日
                UpdateUserInfoDialog.getInstance().updateUserBirthDayDialog(mContext, UpdateAgeActivity.this, date, year,"仅有1次免费修改生日机会，确定修改本次信息吗？", ageSwitcherIv.isSelected() ? 0 : 1);
            }else {
                //付费修改生日
                MobAgentUtils.addAgent(mContext,"xqd_mine_profile_notice_editage_coin");
                // freeBirthdayBean stays null until the request succeeds with data, so a tap
                // before then, or after a failed request, does nothing here.
                if (freeBirthdayBean == null) {
                    return;
                }
                // The paid prompt fills its coin cost from the cached bean's getPoints().
                UpdateUserInfoDialog.getInstance().updateUserBirthDayDialog(mContext, UpdateAgeActivity.this, date, year,String.format("您已经使用过免费修改机会，再次修改需支付%d金币，确定要修改吗？",freeBirthdayBean.getPoints()), ageSwitcherIv.isSelected() ? 0 : 1);
            }
        });
        yearET = findViewById(R.id.yearET);
        freeUpdateTipTv = findViewById(R.id.freeUpdateTipTv);
        monthET = findViewById(R.id.monthET);
        dayET = findViewById(R.id.dayET);

        tvTips = findViewById(R.id.tvTips);
        hideAgeCl = findViewById(R.id.hideAgeCl);
        ageSwitcherIv = findViewById(R.id.ageSwitcherIv);

        // The hide-age row is shown only when the stored gender is 2.
        if (UserConfig.getInstance().getGender() == 2) {
            hideAgeCl.setVisibility(View.VISIBLE);
        } else {
            hideAgeCl.setVisibility(View.GONE);
        }

        ageSwitcherIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ageSwitcherIv.setSelected(!ageSwitcherIv.isSelected());
            }
        });
    }

    @Override
    public Object layout() {
        return R.layout.activity_update_age;
    }

    @Override
    public void loadData() {
        // The request is asynchronous, so the prefill below runs before its result arrives.
        checkIsFreeBirthday();

        try {
            // Expects "yyyy-MM-dd": "1985-03-07" fills 85, 03 and 07. A null value or fewer than
            // three parts throws, which is only logged, and fields set before the failure keep
            // their text.
            String [] birthday = UserConfig.getInstance().getString("BIRTHDAY").split("-");
            yearET.setText(birthday[0].length()>2?birthday[0].substring(2):birthday[0]);
            oldYear=birthday[0].length()>2?birthday[0].substring(2):birthday[0];
            monthET.setText(birthday[1]);
            oldMonth=monthET.getText().toString().trim();
            dayET.setText(birthday[2]);
            oldDay=dayET.getText().toString().trim();
            // Places the cursor at the end of the prefilled day.
            dayET.setSelection(birthday[2].length());
        }
        catch (Exception e){
            LogUtil.e(e.getMessage());
        }
        // All three fields share one focus behaviour, a highlighted border while focused.
        yearET.setOnFocusChangeListener(new MyEditFocusChangeListener());
        monthET.setOnFocusChangeListener(new MyEditFocusChangeListener());
        dayET.setOnFocusChangeListener(new MyEditFocusChangeListener());
        yearET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {


            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The watcher detaches itself while rewriting the field so its own setText does
                // not re-enter it, then re-attaches at the end.
                yearET.removeTextChangedListener(this);
                // Input longer than two characters is cut back to the first two. Exactly two
                // characters moves focus to month.
                if (editable.length() > 2) {
                    yearET.setText(editable.subSequence(0, 2));
                    yearET.setSelection(2);
                } else if (editable.length() == 2) {
                    monthET.requestFocus();
                }
                yearET.addTextChangedListener(this);
            }
        });
        monthET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {


            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The watcher detaches itself while rewriting month and day text, for the same
                // re-entry reason as the year watcher.
                monthET.removeTextChangedListener(this);

                // Any typed text disarms the back-jump, so emptying the field again needs two
                // delete releases before focus moves.
                if(!editable.toString().isEmpty()) {
                    monthDel = false;
                }
                // A first digit above 1 cannot start a two-digit month. Month keeps that digit and
                // the last character goes to day: "35" leaves month 3 and day 5, and focus moves
                // to day.
                if (editable.length() >= 2 && (Integer.parseInt(editable.subSequence(0, 1).toString()) > 1)  ) {
                    monthET.setText(editable.subSequence(0, 1));
                    dayET.setText(editable.toString().substring(editable.length()-1));
                    dayET.setSelection(1);
                    dayET.requestFocus();
                } else if (editable.length() >= 2 && editable.charAt(0) == '1' && (Integer.parseInt(editable.subSequence(editable.length()-1, editable.length()).toString()) > 2) ) {
                    monthET.setText(editable.subSequence(0, 1));
                    dayET.setText(editable.toString().substring(editable.length()-1));
                    dayET.setSelection(1);
                    dayET.requestFocus();
                } else if (editable.length() > 2) {
                    monthET.setText(editable.subSequence(0, 2));
                    monthET.setSelection(2);
                } else if (editable.length() == 2) {
                    dayET.requestFocus();
                }

                monthET.addTextChangedListener(this);
            }
        });
        dayET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Typing into day disarms dayDel, mirroring the month watcher.
                if(!editable.toString().isEmpty()) {
                    dayDel = false;
                }
            }
        });

        dayET.setOnKeyListener(new android.view.View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Acts only on the release of the delete key. The first release that finds day
                // empty arms dayDel. The next one moves focus to the end of the month field and
                // consumes the event.
                if(keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_UP) {
                    if(TextUtils.isEmpty(dayET.getText().toString().trim())) {
                        if(dayDel) {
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

        monthET.setOnKeyListener(new android.view.View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Same two-step back-jump as the day field, from an empty month to the end of the
                // year field.
                if(keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_UP) {
                    if(TextUtils.isEmpty(monthET.getText().toString().trim())) {
                        if(monthDel) {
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

    /**
     * Swaps each field's background by focus: the bordered drawable while focused, the plain one
     * otherwise.
     */
    public class MyEditFocusChangeListener implements View.OnFocusChangeListener {

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (hasFocus) {
                v.setBackgroundResource(R.drawable.border_f5f7fa_7c63fb_b2_r10);
            } else {
                v.setBackgroundResource(R.drawable.shape_f5f7fa_r10);
            }
        }
    }
}
