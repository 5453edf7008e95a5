/*
 * Screen where a user completes a profile: avatar, nickname, gender, a two-digit birth year with
 * month and day, current city, hometown, friend purpose and a description of up to 300 characters.
 * loadData starts getUserinfo to prefill the form, and input watchers move focus between the year,
 * month and day boxes. Avatar and city choices come back through picker callbacks and
 * onActivityResult into shared fields such as avatar, cityAdcode and currentCityAdcode. Confirm
 * validates the form and, for a changed birthday, asks getIsFree first. saveUserData then uploads
 * a local avatar if needed, and updateUserInfo posts everything, caches it in UserConfig and
 * finishes with RESULT_OK. The friend purpose is sent on its own as soon as a radio button
 * changes.
 */
package com.eltaria.mine.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Pair;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bytedance.sdk.commonsdk.biz.proguard.ra.CompletionListener;
import com.bytedance.sdk.commonsdk.biz.proguard.ra.PermissionRequest;
import com.cyteno.dialog.base.DismissController;
import com.cyteno.dialog.base.OnClickDismissListener;
import com.cyteno.dialog.base.OnDismissListener;
import com.cyteno.dialog.common.ADialog;
import com.cyteno.dialog.common.FragDialog;
import com.cyteno.media.GalleryUtil;
import com.cyteno.media.scan.Callback;
import com.eltaria.ActivityConTroller;
import com.eltaria.R;
import com.eltaria.base.bean.UploadFileResponseBean;
import com.eltaria.base.common.IBaseApi;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.common.sp.SpContants;
import com.eltaria.base.common.sp.SpManager;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.base.component.BaseActivity;
import com.eltaria.bean.AlbumFile;
import com.eltaria.bean.PopularityInfoBean;
import com.eltaria.bean.UserInfoBean;
import com.eltaria.common.net.IAppApi;
import com.eltaria.mine.entity.IsFreeBean;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.net.glide.GlideUtil;
import com.eltaria.net.http.base.ProgressDialog;
import com.eltaria.net.progress.OnProgressImpl;
import com.eltaria.net.upload.UploadFileManager;
import com.eltaria.util.AgeInterceptDialog;
import com.eltaria.util.AppToast;
import com.eltaria.util.BaseGoldRechargeDialog;
import com.eltaria.util.LocalManager;
import com.eltaria.util.UploadAvatarDialog;
import com.eltaria.util.UserPopularityInfoUtils;
import com.eltaria.util.log.LogUtil;
import com.eltaria.widget.imageview.CircleImageView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * ARouter registers the screen under this path, so it is opened by the path string rather than by
 * class.
 */
@Route(path = "/app/CompleteInfoActivity")
public class CompleteInfoActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Holds either a local file path from the gallery or camera, or a remote URL from the server
     * profile or an upload; saveUserData tells them apart by an http: or https: substring.
     */
    private String avatar;//头像
    private int gender;//性别
    private String birthday;//生日
    /**
     * Hometown code sent as cityAdcode; set from the server profile or from the hometown picker
     * (request code 2).
     */
    private String cityAdcode;//老家
    /**
     * String form of the server's hometown code, copied into cityAdcode only when the hometown
     * name is also present.
     */
    private String homeCityCode;//老家
    /**
     * Current-city code sent to the server; filled from the profile, from the city picker (request
     * code 1) or from the device location lookup.
     */
    private String currentCityAdcode;//当前城市
    /**
     * Numeric current-city code from the server; 0 counts as unknown and, like an empty
     * currentAddress, lets loadData start the location lookup.
     */
    private int currentCityCode;//当前城市
    private String currentAddress;//当前城市
    private String homeAddress;//老家
    private CircleImageView headIV;
    private EditText nickNameET, descET, yearET, monthET, dayET;
    private TextView descTV, tvTips, backTv;
    private TextView tvCityStr, tvHometownStr;
    private TextView defaultAvatarTipTv;
    private ImageView avatarIrregularIv, cameraIv;
    private LinearLayout genderManLL, genderWomenLL;
    private ImageView ivLocation, ivHome;
    /**
     * dayDel and monthDel arm a two-step backspace: the first delete key on an empty box sets the
     * flag, and the second moves focus to the previous box. Typing any character clears the flag
     * again.
     */
    private boolean dayDel = false;
    private boolean monthDel = false;
    private RadioGroup rgPurpose;
    /**
     * 0 means no purpose chosen and blocks confirm; 1, 2 and 3 mirror the three radio buttons and
     * the stored FRIEND_INTENTION_TYPE value.
     */
    private int friend_purpose = 0;

    @Override
    public Object layout() {
        return R.layout.activity_complete_info;
    }

    /**
     * Wires the birthday and description inputs, prefills the description from UserConfig, starts
     * the profile fetch and, when no current city is known, asks for location permission.
     */
    @Override
    public void loadData() {
        MobAgentUtils.addAgent(mContext, "xqd_mine_lead_edit_mix_userinfo");
        // The profile arrives on a later main-thread callback, so the city check at the end of
        // this method reads whatever currentAddress and currentCityCode hold now, not the fetched
        // values.
        getUserinfo();

        yearET.setOnFocusChangeListener(new MyEditFocusChangeListener());
        monthET.setOnFocusChangeListener(new MyEditFocusChangeListener());
        dayET.setOnFocusChangeListener(new MyEditFocusChangeListener());
        descET.setText(UserConfig.getInstance().getString("USER_DESC"));
        // The counter shows the saved length over 300, e.g. a 42-character description reads
        // 42/300, or the placeholder hint when nothing is saved.
        descTV.setText(TextUtils.isEmpty(UserConfig.getInstance().getString("USER_DESC")) ? "限300字以内" : UserConfig.getInstance().getString("USER_DESC").length() + "/300");
        nickNameET.setOnFocusChangeListener(new MyEditFocusChangeListener());
        yearET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The watcher detaches itself while it may call setText, since setText would
                // re-enter afterTextChanged; it is reattached at the end.
                yearET.removeTextChangedListener(this);
                // The year box keeps two digits: a third digit is cut, e.g. 957 becomes 95 with
                // the caret at the end, and a complete two-digit year moves focus to the month
                // box. Confirm later prefixes 19, so 95 stands for 1995.
                if (s.length() > 2) {
                    yearET.setText(s.subSequence(0, 2));
                    yearET.setSelection(2);
                } else if (s.length() == 2) {
                    monthET.requestFocus();
                }
                yearET.addTextChangedListener(this);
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
                // Any text in the month box disarms the two-step backspace.
                if (s.toString().length() != 0) {
                    monthDel = false;
                }
                // A first digit above 1 can't start a two-digit month, so the second digit moves
                // to the day box: typing 35 leaves month 3 and day 5, with focus on day.
                // Integer.parseInt expects digits here.
                if (s.length() >= 2 && Integer.parseInt(s.subSequence(0, 1).toString()) > 1) {
                    monthET.setText(s.subSequence(0, 1));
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
                if (s.toString().length() != 0) {
                    dayDel = false;
                }
            }
        });
        dayET.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the key-up of DEL counts, so each press is handled once. Deleting the last
                // digit leaves the box empty with dayDel false, and that press arms it. The next
                // DEL on the empty box jumps to the end of the month text and consumes the event.
                if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_UP) {
                    if (TextUtils.isEmpty(dayET.getText().toString().trim())) {
                        if (dayDel){
                            monthET.requestFocus();
                            monthET.setSelection(monthET.getText().length());
                            return true;
                        }
                        dayDel = true;
                    }
                }
                return false;
            }
        });
        monthET.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Same two-step backspace as the day box, stepping back into the year box.
                if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_UP) {
                    if (TextUtils.isEmpty(monthET.getText().toString().trim())) {
                        if (monthDel){
                            yearET.requestFocus();
                            yearET.setSelection(yearET.getText().length());
                            return true;
                        }
                        monthDel = true;
                    }
                }
                return false;
            }
        });

        descET.setOnFocusChangeListener(new MyEditFocusChangeListener());
        // The length filter stops input at 300 characters, the same limit the counter shows.
        descET.setFilters(new InputFilter[]{new InputFilter.LengthFilter(300)});
        descET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Recomputes the counter on every edit; an emptied box shows the hint again.
                descTV.setText(descET.getText().length() > 0 ? descET.getText().length() + "/300" : "限300字以内");
            }
        });

        // Location is only requested when there is no usable current city; a denied permission
        // ends the lookup with nothing changed.
        if (TextUtils.isEmpty(currentAddress) || currentCityCode == 0) {
            PermissionRequest.requestPermissions(new CompletionListener() {
                @Override
                public void onComplete(boolean isGranted, String msg) {
                    if (!isGranted) return;
                    LocalManager.getInstance().getCurrentLocation(new LocalManager.LocationListener() {
                        @Override
                        public void onResult(double latitude, double longitude, String[] address) {
                            // The fourth entry of the location result is used as the area code and
                            // the first as the displayed city. The city is shown only when a code
                            // came back, and currentAddress itself is not updated.
                            if (!TextUtils.isEmpty(address[3])) {
                                currentCityAdcode = address[3];
                                tvCityStr.setText(address[0]);
                            }
                        }
                    });
                }
            }, this, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        }
    }

    /**
     * Gives the focused box a bordered background and restores the plain one on focus loss; shared
     * by the nickname, description and birthday boxes.
     */
    public class MyEditFocusChangeListener implements View.OnFocusChangeListener {
        @Override
        public void onFocusChange(View view, boolean b) {
            if (b) {
                view.setBackgroundResource(R.drawable.border_f5f7fa_7c63fb_b2_r10);
            } else {
                view.setBackgroundResource(R.drawable.shape_f5f7fa_r10);
            }
        }
    }

    /**
     * Binds the views and click targets that loadData and the callbacks below use, and restores
     * the saved friend purpose.
     */
    @Override
    public void initViews(View view) {
        setStatusBar(true, 0);
        getTitleBarHelper().hideTitleBar();
        headIV = findViewById(R.id.headIV);
        nickNameET = findViewById(R.id.nickNameET);
        descET = view.findViewById(R.id.helloET);
        descTV = view.findViewById(R.id.descTV);
        yearET = findViewById(R.id.yearET);
        monthET = findViewById(R.id.monthET);
        dayET = findViewById(R.id.dayET);
        tvTips = findViewById(R.id.tvTips);

        tvCityStr = findViewById(R.id.tv_city_str);
        tvHometownStr = findViewById(R.id.tv_hometown_str);
        genderManLL = findViewById(R.id.genderManLL);
        genderManLL.setOnClickListener(this);
        genderWomenLL = findViewById(R.id.genderWomenLL);
        genderWomenLL.setOnClickListener(this);
        ivLocation = findViewById(R.id.iv_location);
        ivHome = findViewById(R.id.iv_home);

        findViewById(R.id.avatarCl).setOnClickListener(this);
        findViewById(R.id.confirmBtn).setOnClickListener(this);
        findViewById(R.id.ll_select_city).setOnClickListener(this);
        findViewById(R.id.ll_select_hometown).setOnClickListener(this);
        defaultAvatarTipTv = findViewById(R.id.defaultAvatarTipTv);
        avatarIrregularIv = findViewById(R.id.avatarIrregularIv);
        cameraIv = findViewById(R.id.cameraIv);
        backTv = findViewById(R.id.backTv);
        backTv.setOnClickListener(this);

        rgPurpose = findViewById(R.id.rgPurpose);

        // The saved intention defaults to -1. Any value other than 1, 2 or 3 leaves no button
        // checked and friend_purpose at 0, so confirm asks for a choice.
        int friendintention = SpManager.getUserInstance().getInt(SpContants.FRIEND_INTENTION_TYPE, -1);

        switch (friendintention) {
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

        // The listener is attached after the initial check above, so restoring the saved choice
        // doesn't resend it. Each later change goes to the server at once through
        // editFriendPurpose, and any id other than the first two counts as purpose 3.
        rgPurpose.setOnCheckedChangeListener((radioGroup, i) -> {
            if (i == R.id.rbMeetFriends) {
                friend_purpose = 1;
                editFriendPurpose(1);
            } else if (i == R.id.rbIntimacy) {
                friend_purpose = 2;
                editFriendPurpose(2);
            } else {
                friend_purpose = 3;
                editFriendPurpose(3);
            }
        });

        nickNameET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                nickNameET.removeTextChangedListener(this);
                // Newlines are removed so the nickname stays on one line. Only text that held one
                // is set again, with the caret at the end. The listener is detached meanwhile to
                // avoid recursion.
                if (!TextUtils.isEmpty(s)) {
                    String nickName = s.toString().replaceAll("\n", "");
                    nickName = nickName.replaceAll("\n\r", "");
                    if (!nickName.equals(s.toString())) {
                        nickNameET.setText(nickName);
                        //光标指定
                        nickNameET.setSelection(nickName.length());
                    }
                }
                nickNameET.addTextChangedListener(this);
            }
        });
    }

    /**
     * Request code 1 comes from the current-city picker and 2 from the hometown picker, both
     * opened in onClick. A null Intent leaves the previous values untouched.
     */
    @SuppressLint("UseCompatLoadingForDrawables")
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data == null) {
            return;
        }
        if (requestCode == 1) {
            currentCityAdcode = data.getStringExtra("adcode");
            tvCityStr.setText(data.getStringExtra("city"));
        } else if (requestCode == 2) {
            cityAdcode = data.getStringExtra("adcode");
            tvHometownStr.setText(data.getStringExtra("city"));
            // Only the hometown choice updates ivLocation. In getUserinfo the same icon marks a
            // known hometown, while ivHome marks a known current city.
            ivLocation.setImageDrawable(getDrawable(R.mipmap.icon_login_location_selected));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backTv:
                onBackPressed();
                break;
            case R.id.ll_select_city:
                // The request code tells onActivityResult which field the chosen city fills.
                ARouter.getInstance().build("/login/LoginCityChooseActivity").navigation(this, 1);
                break;
            case R.id.ll_select_hometown:
                MobAgentUtils.addAgent(mContext, 3, "xqd_date_city_choicehome");
                ARouter.getInstance().build("/login/LoginCityChooseActivity").navigation(this, 2);
                break;
            case R.id.avatarCl:
                showCameraChooseDialog();
                break;
            case R.id.confirmBtn:
                // Validation runs in order and stops at the first failure with a toast: avatar,
                // then a nickname that is not blank and does not start with the prefix checked
                // below, then birthday, hometown and friend purpose.
                if (TextUtils.isEmpty(avatar)) {
                    AppToast.showCustomText1(mContext, "您还没有填写头像");
                    return;
                }

                if (TextUtils.isEmpty(nickNameET.getText().toString().trim())) {
                    AppToast.showCustomText1(mContext, "您还没有填写昵称");
                    return;
                }

                if (nickNameET.getText().toString().startsWith("岛友")) {
                    AppToast.showCustomText1(mContext, "请修改昵称");
                    return;
                }

                // Empty boxes count as 0. A filled year gets 19 in front, so 95 becomes 1995, and
                // year is 0 only when its box is empty.
                int year = Integer.parseInt(TextUtils.isEmpty(yearET.getText()) ? "0" : "19" + yearET.getText().toString());
                int month = Integer.parseInt(TextUtils.isEmpty(monthET.getText().toString()) ? "0" : monthET.getText().toString());
                int day = Integer.parseInt(TextUtils.isEmpty(dayET.getText().toString()) ? "0" : dayET.getText().toString());

                // All three at zero means no birthday was typed at all.
                if (year == 0 && month == 0 && day == 0) {
                    AppToast.showCustomText1(mContext, "您还没有填写生日");
                    return;
                }
                // This also catches an empty year with a month or day filled, since year is then
                // 0, so such entries get the age dialog rather than the format error.
                if (year <= 1920) {
                    AgeInterceptDialog.showAgeInterceptDialog(mContext, "20后的小友", true);
                    return;
                }
                Calendar ca = Calendar.getInstance();
                int currentYear = ca.get(Calendar.YEAR);
                // A missing month or day, a year after the current one, a month above 12 or a day
                // above 31 is refused, and the hint turns red.
                if (month == 0 || day == 0 || year > currentYear || month > 12 || day > 31) {
                    AppToast.showShortText(mContext, "请输入正确的生日");
                    tvTips.setTextColor(Color.parseColor("#FF3B32"));
                    return;
                }
                // Restores the hint's normal color once the date passes.
                tvTips.setTextColor(Color.parseColor("#8F939B"));

                if (TextUtils.isEmpty(tvHometownStr.getText().toString())) {
                    AppToast.showShortText(mContext, "您还没有填写家乡");
                    return;
                }
                if (friend_purpose == 0) {
                    AppToast.showShortText(mContext, "您还没有选择交友目的");
                    return;
                }

                // Zero-pads month and day: 1995, 3 and 7 give 1995-03-07, the same form that
                // getUserinfo splits on hyphens.
                birthday = year + "-" + (month < 10 ? ("0" + month) : month) + "-" + (day < 10 ? ("0" + day) : day);
                MobAgentUtils.addAgent(mContext, "xqd_mine_data_whole_preserve");
                String oldDate = UserConfig.getInstance().getString("BIRTHDAY");
                // When a different birthday was saved before, getIsFree first asks the server
                // whether the edit is free. A first birthday or an unchanged one is saved
                // directly.
                if (!birthday.equals(oldDate) && !TextUtils.isEmpty(oldDate)) {
                    getIsFree();
                } else {
                    saveUserData();
                }
                break;
            case R.id.genderManLL:
                // Gender values 1 and 2 match those getUserinfo reads from the profile; until one
                // is chosen or loaded, the field stays 0.
                genderManLL.setSelected(true);
                genderWomenLL.setSelected(false);
                gender = 1;
                break;
            case R.id.genderWomenLL:
                genderManLL.setSelected(false);
                genderWomenLL.setSelected(true);
                gender = 2;
                break;
            default:
                break;
        }
    }


    /**
     * Maps a year to its zodiac animal by the offset from 1900 modulo 12, e.g. 1995 gives 95 % 12
     * = 11, the pig. Years before 1900 return the unknown text.
     */
    private String getYear(int year) {
        if (year < 1900) {
            return "未知";
        }

        int start = 1900;
        String[] years = new String[]{"鼠", "牛", "虎", "兔", "龙", "蛇", "马", "羊", "猴", "鸡", "狗", "猪"};
        int y_pos = (year - start) % 12;
        return years[y_pos];

    }

    /**
     * Opens the shared upload dialog with album and camera handlers. A picked image only sets
     * avatar to its local path and shows it; the upload waits until save.
     */
    public void showCameraChooseDialog() {
        UploadAvatarDialog.getInstance().addUpLoadAvatarListener(new UploadAvatarDialog.OnUpLoadAvatarListener() {

            @Override
            public void onUpLoadAlbum() {
                MobAgentUtils.addAgent(mContext, "xqd_mine_data_photo_guide_album");

                GalleryUtil.startGalleryForImage(mContext, "用户登录流程头像选择", true, 0, new Callback<List<AlbumFile>>() {
                    @Override
                    public void scanComplete(List<AlbumFile> data) {
                        // Only the first chosen file is used, and only if it has a path.
                        if (data != null && !data.isEmpty() && data.get(0) != null && !TextUtils.isEmpty(data.get(0).getPath())) {
                            avatar = data.get(0).getPath();
                            GlideUtil.loadImage(mContext, avatar, headIV);
                            // A new picture shows the default-avatar tip and hides the
                            // irregular-avatar marker that getUserinfo may have shown.
                            defaultAvatarTipTv.setVisibility(View.VISIBLE);
                            avatarIrregularIv.setVisibility(View.GONE);
                        }
                    }
                });

            }

            @Override
            public void onUpLoadCamera() {
                MobAgentUtils.addAgent(mContext, "xqd_mine_data_photo_guide_picture");
                captureGallery();
            }
        }).showUploadAvatarDialog(mContext);
    }


    public void captureGallery() {
        // The camera result follows the album rules: a non-empty path replaces avatar and the
        // preview.
        GalleryUtil.startShoot(mContext, false, true, (AlbumFile data) -> {
            if (data != null && !TextUtils.isEmpty(data.getPath())) {
                CompleteInfoActivity.this.avatar = data.getPath();
                GlideUtil.loadImage(mContext, CompleteInfoActivity.this.avatar, headIV);
                defaultAvatarTipTv.setVisibility(View.VISIBLE);
                avatarIrregularIv.setVisibility(View.GONE);
            }
        });
    }


    //修改用户信息
    public void saveUserData() {
        // Picks the save path from avatar: empty sends no avatar, a URL is sent as is, and a local
        // path is uploaded first.
        if (TextUtils.isEmpty(avatar)) {
            updateUserInfo("", gender, nickNameET.getText().toString(), birthday, descET.getText().toString());
        } else if (avatar.contains("http:") || avatar.contains("https:")) {
            updateHandPicture(birthday, true);
        } else {
            updateHandPicture(birthday, false);
        }
    }

    /**
     * 上传头像后更新用户信息
     *
     * @param birthday 生日
     * @param bl       true-头像已是网络地址,直接更新;false-先上传本地头像
     */
    public void updateHandPicture(String birthday, boolean bl) {

        // true skips the upload; false shows a blocking progress dialog while the local file is
        // uploaded.
        if (bl) {

            updateUserInfo(avatar, gender, nickNameET.getText().toString(), birthday, descET.getText().toString());
            return;
        }
        ProgressDialog.show(mContext, false, "请等待...");
        UploadFileManager.Builder builder = new UploadFileManager.Builder();
        UploadFileManager manager = builder.build();
        manager.uploadAvatar(mContext, avatar, new OnProgressImpl() {
            @Override
            public void onCompleted(Object o) {
                super.onCompleted(o);
                ProgressDialog.cancel();
                final UploadFileResponseBean data = (UploadFileResponseBean) o;
                // Replacing avatar with the returned URL means pressing confirm again after a
                // failed update sends the URL rather than uploading the file again.
                avatar = data.getBaseUrl();
                updateUserInfo(avatar, gender, nickNameET.getText().toString(), birthday, descET.getText().toString());
            }
        });
    }

    /**
     * 修改用户信息
     */
    private void updateUserInfo(final String avatar, final int gender, final String nickName, final String birthday, final String desc) {
        // An empty avatar or birthday is left out of the request map. Gender, nickname, both city
        // codes and the introduction are always put, even while a code is still null.
        getTitleBarHelper().showLoadingView(mContext);
        Map<String, String> map = new HashMap<>();
        if (!TextUtils.isEmpty(avatar)) {
            map.put("avatar", avatar);
        }
        map.put("gender", String.valueOf(gender));
        map.put("nickname", nickName);
        if (!TextUtils.isEmpty(birthday)) {
            map.put("birthday", birthday);
        }
        map.put("cityAdcode", cityAdcode);
        map.put("currentCityAdcode", currentCityAdcode);
        map.put("introduction", desc);
        RetrofitManager.getRetrofit().create(IAppApi.class).editUserInfoToll(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(mContext) {
                    @Override
                    public void onSuccess(String data) throws Exception {
                        // On success the sent values are copied into UserConfig. Birthday and
                        // description are written only when non-empty, and a sent avatar also
                        // resets DEFAULT_AVATAR to 0.
                        getTitleBarHelper().hideLoadingView();
                        if (!TextUtils.isEmpty(avatar)) {
                            UserConfig.getInstance().setString("AVATAR", avatar);
                            UserConfig.getInstance().setInt("DEFAULT_AVATAR", 0);
                        }
                        UserConfig.getInstance().setInt("GENDER", gender);
                        UserConfig.getInstance().setString("NICKNAME", nickName);
                        if (!TextUtils.isEmpty(birthday)) {
                            UserConfig.getInstance().setString("BIRTHDAY", birthday);
                        }
                        if (!TextUtils.isEmpty(desc)) {
                            UserConfig.getInstance().setString("USER_DESC", desc);
                            UserConfig.getInstance().setString("INTRODUCTION", desc);
                        }
                        // City names are cached from the visible text, not derived from the codes
                        // that were sent.
                        UserConfig.getInstance().setString("CURRENTCITYNAME", tvCityStr.getText().toString());
                        UserConfig.getInstance().setString("CITYNAME", tvHometownStr.getText().toString());
                        SpContants.getInstance().isShowPickMonthDayDialog = false;
                        AppToast.showShortText(mContext, "更新成功，您看起来是有故事的人");
                        // The popularity refresh starts just before finish; its result goes to
                        // UserPopularityInfoUtils, not to this screen.
                        getPopularityInfoData();
                        setResult(RESULT_OK);
                        finish();
                    }
                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int code, String message) throws Exception {
                        getTitleBarHelper().hideLoadingView();
                        // Positive codes are handled here and return true; others return false.
                        // Code 20002 opens the recharge dialog, and a successful payment repeats
                        // the update with the same avatar, gender and birthday but the current
                        // nickname and description text.
                        if (code > 0) {
                            if (code == 20002) {
                                BaseGoldRechargeDialog dialog = new BaseGoldRechargeDialog();
                                dialog.setPagename("完善信息");
                                dialog.show(getSupportFragmentManager(), "dialog");
                                dialog.setPayResultSuccessCallBack(new BaseGoldRechargeDialog.PayResultSuccessCallBack() {
                                    @Override
                                    public void onPaySuccess() {
                                        updateUserInfo(avatar, gender, nickNameET.getText().toString(), birthday, descET.getText().toString());
                                    }
                                });
                            } else {
                                AppToast.showShortText(mContext, message);
                            }
                            return true;
                        }
                        return false;
                    }
                });
    }

    /**
     * Shown after getIsFree when the birthday changed. Status 1 offers to confirm the change;
     * other statuses offer customer service instead. Back and outside taps can't close it, so one
     * of the two buttons decides.
     */
    public void updateGenDerDialog(int status, String msg) {
        FragDialog.newBuilder()
                .cancelable(false)
                .outsideTouchable(false)
                .layoutId(R.layout.dialog_cancel_confirm)
                .backCancelable(false)
                .viewText(R.id.titleTv, "温馨提示")
                .viewText(R.id.tvContent, msg)
                .viewText(R.id.tvCancel, "暂不修改")
                .viewText(R.id.tvConfirm, status == 1 ? "确认修改" : "联系客服")
                .viewOnClickDismissListener(R.id.tvCancel, new OnClickDismissListener() {
                    @Override
                    public void onClick(View view, View dialogView) {
                        // Declining saves everything else with an empty birthday, which
                        // updateUserInfo leaves out, so the birthday is neither sent nor cached.
                        updateUserInfo(avatar, gender, nickNameET.getText().toString(), "", descET.getText().toString());
                    }
                })
                .viewOnClickDismissListener(R.id.tvConfirm, new OnClickDismissListener() {
                    @Override
                    public void onClick(View view, View dialogView) {
                        if (status == 1) {
                            // Confirming goes through saveUserData, so a local avatar is still
                            // uploaded first and the formatted birthday is sent.
                            saveUserData();
                        } else {
                            ActivityConTroller.toKefu(mContext);
                        }
                    }
                })
                .with(mContext)
                .width(.8f)
                .show();
    }


    /**
     * Back never leaves directly; it opens the quit confirmation.
     */
    @Override
    public void onBackPressed() {
        showQuitDialog();
    }


    public void showQuitDialog() {
        ADialog.newBuilder().with(mContext)
                .layoutId(R.layout.dialog_information_hint)
                .viewFetcher((View view, DismissController controller) -> controller.dismissDialog())
                .viewOnClickDismissListener(R.id.rl_quit, new OnClickDismissListener() {
                    @Override
                    public void onClick(View view, View dialogView) {
                        // super.onBackPressed is called so that this class's override, which would
                        // open the dialog again, is skipped.
                        CompleteInfoActivity.super.onBackPressed();
                        MobAgentUtils.addAgent(mContext, "xqd_mine_page_data_tips_left", new Pair<String, String>("pagename", "完善资料_全部显示"));
                    }
                })
                .viewOnClickDismissListener(R.id.rl_continue, null)
                .onDismissListener(new OnDismissListener() {
                    @Override
                    public void onDismiss(View view) {
                        // The same event is logged on any dismissal, including after the continue
                        // button.
                        MobAgentUtils.addAgent(mContext, "xqd_mine_page_data_tips_left", new Pair<String, String>("pagename", "完善资料_全部显示"));
                    }
                })
                .width(0.8f)
                .height(-2f)
                .outsideTouchable(false)
                .gravity(Gravity.CENTER)
                .create()
                .show();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Logs a page-show event each time the screen becomes visible; onStop logs the matching
        // leave event.
        MobAgentUtils.addAgent(mContext, "xqd_mine_page_data_whole");
    }

    @Override
    public void onStop() {
        super.onStop();
        MobAgentUtils.addAgent(mContext, "xqd_mine_leftpage_data_whole");
    }


    /**
     * Fetches the profile for the current uid and prefills the form. Setting the year text runs
     * the year watcher, so a two-digit year moves focus to the month box.
     */
    public void getUserinfo() {
        RetrofitManager.getRetrofit().create(IAppApi.class).getUserInfo(UserConfig.getInstance().getUid())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new JsonConsumer<UserInfoBean>(mContext) {
                            @Override
                            public void onSuccess(UserInfoBean bean) throws Exception {
                                avatar = bean.getAvatar();
                                nickNameET.setText(bean.getNickname());
                                try {
                                    // Birthday 1995-03-07 fills 95, 3 and 07: the century is
                                    // dropped, and Integer.parseInt strips the month's leading
                                    // zero. A missing or malformed birthday throws inside the try
                                    // and is only logged, so the rest of the profile still loads.
                                    String[] ss = bean.getBirthday().split("-");
                                    yearET.setText(ss[0].length() > 2 ? ss[0].substring(2) : ss[0]);
                                    monthET.setText(String.valueOf(Integer.parseInt(ss[1])));
                                    dayET.setText(ss[2]);
                                } catch (Exception e) {
                                    LogUtil.e(e.getMessage());
                                }
                                currentAddress = bean.getCurrentCity();
                                currentCityCode = bean.getCurrentCityAdcode();
                                // The current city is shown only when both its name and its code
                                // are present; a code of 0 counts as missing.
                                if (!TextUtils.isEmpty(currentAddress) && currentCityCode != 0) {
                                    currentCityAdcode = String.valueOf(currentCityCode);
                                    tvCityStr.setText(currentAddress);
                                    ivHome.setImageResource(R.mipmap.icon_login_location_selected);
                                }

                                homeAddress = bean.getCityName();
                                homeCityCode = String.valueOf(bean.getCityAdcode());
                                // The hometown fills the form only when both its name and its code
                                // string are non-empty.
                                if (!TextUtils.isEmpty(homeAddress) && !TextUtils.isEmpty(homeCityCode)) {
                                    cityAdcode = homeCityCode;
                                    tvHometownStr.setText(homeAddress);
                                    ivLocation.setImageResource(R.mipmap.icon_login_location_selected);
                                }

                                // A gender other than 1 or 2 selects neither button and leaves the
                                // gender field as it was.
                                if (bean.getGender() == 2) {
                                    genderWomenLL.setSelected(true);
                                    gender = 2;
                                } else if (bean.getGender() == 1) {
                                    genderManLL.setSelected(true);
                                    gender = 1;
                                }
                                // A default avatar shows the upload placeholder, hides the camera
                                // badge and logs the prompt event. Otherwise, with cached
                                // popularity data, an avatar score below 10 swaps the tip for the
                                // irregular-avatar marker and logs the same event.
                                if (bean.getIsDefaultAvatar() == 1) {
                                    GlideUtil.loadImage(mContext, R.mipmap.icon_upload_avatar_default, headIV);
                                    defaultAvatarTipTv.setVisibility(View.VISIBLE);
                                    avatarIrregularIv.setVisibility(View.GONE);
                                    cameraIv.setVisibility(View.GONE);
                                    MobAgentUtils.addAgent(mContext, "xqd_show_noncompliance_promptlayer", new Pair<String, String>("from", "首页完善资料页"));
                                } else {
                                    // Popularity data is read from the cache that
                                    // getPopularityInfoData fills; with none cached, the avatar is
                                    // shown in the normal layout.
                                    if (UserPopularityInfoUtils.getPopularityInfoData() != null) {
                                        cameraIv.setVisibility(View.VISIBLE);
                                        if (UserPopularityInfoUtils.getPopularityInfoData().getAvatarScore() < 10) {
                                            // An empty avatar, or one whose URL contains the host
                                            // string checked here, loads an empty path and leaves
                                            // the placeholder image.
                                            if (!TextUtils.isEmpty(avatar) && !avatar.contains("thirdwx.qlogo.cn")) {
                                                GlideUtil.loadImage(mContext, avatar, headIV, R.mipmap.default_header_icon);
                                            } else {
                                                GlideUtil.loadImage(mContext, "", headIV, R.mipmap.default_header_icon);
                                            }
                                            defaultAvatarTipTv.setVisibility(View.GONE);
                                            avatarIrregularIv.setVisibility(View.VISIBLE);
                                            MobAgentUtils.addAgent(mContext, "xqd_show_noncompliance_promptlayer", new Pair<String, String>("from", "首页完善资料页"));
                                        } else {
                                            defaultAvatarTipTv.setVisibility(View.VISIBLE);
                                            avatarIrregularIv.setVisibility(View.GONE);
                                            if (!TextUtils.isEmpty(avatar) && !avatar.contains("thirdwx.qlogo.cn")) {
                                                GlideUtil.loadImage(mContext, avatar, headIV, R.mipmap.default_header_icon);
                                            } else {
                                                GlideUtil.loadImage(mContext, "", headIV, R.mipmap.default_header_icon);
                                            }
                                        }
                                    } else {
                                        defaultAvatarTipTv.setVisibility(View.VISIBLE);
                                        avatarIrregularIv.setVisibility(View.GONE);
                                        cameraIv.setVisibility(View.VISIBLE);
                                        if (!TextUtils.isEmpty(avatar) && !avatar.contains("thirdwx.qlogo.cn")) {
                                            GlideUtil.loadImage(mContext, avatar, headIV, R.mipmap.default_header_icon);
                                        } else {
                                            GlideUtil.loadImage(mContext, "", headIV, R.mipmap.default_header_icon);
                                        }
                                    }
                                }
                            }
                        },
                        new ThrowableConsumer(mContext) {
                            @Override
                            public boolean onErrorAll(int code, String message) throws Exception {
                                // Positive codes are toasted and return true; others return false.
                                if (code > 0) {
                                    AppToast.showShortText(mContext, message);
                                    return true;
                                }
                                return false;
                            }
                        });
    }

    /**
     * Refreshes the cached popularity data that getUserinfo reads for the avatar score. A null
     * response keeps the old cache, and errors show nothing here.
     */
    public void getPopularityInfoData() {
        RetrofitManager.getRetrofit().create(IBaseApi.class).fetchPopularityInfo()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new JsonConsumer<PopularityInfoBean>(mContext) {
                            @Override
                            public void onSuccess(PopularityInfoBean data) {
                                if (data != null) {
                                    UserPopularityInfoUtils.setPopularityInfoData(data);
                                }

                            }
                        },
                        new ThrowableConsumer(mContext) {
                            @Override
                            public boolean onErrorAll(int code, String message) throws Exception {
                                return code > 0;

                            }
                        });
    }

    /**
     * Sends only the intention field. The SpManager copy changes only after the server accepts it,
     * so initViews restores the last accepted choice.
     */
    public void editFriendPurpose(int friendintention) {
        Map<String, String> params = new HashMap<>();

        params.put("intention", String.valueOf(friendintention));

        RetrofitManager.getRetrofit().create(IBaseApi.class).editUserInfo(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new JsonConsumer<String>(mContext) {
                            @Override
                            public void onSuccess(String data) {
                                SpManager.getUserInstance().putInt(SpContants.FRIEND_INTENTION_TYPE,friendintention);
                            }
                        },
                        new ThrowableConsumer(mContext) {
                            @Override
                            public boolean onErrorAll(int code, String message) throws Exception {
                                return code > 0;
                            }
                        });
    }

    /**
     * Asks the server whether a birthday change is free. A null body ends the flow with nothing
     * saved; otherwise updateGenDerDialog lets the user decide.
     */
    private void getIsFree() {
        RetrofitManager.getRetrofit().create(IAppApi.class).checkUserInfoToll()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new JsonConsumer<IsFreeBean>(mContext) {
                            @Override
                            public void onSuccess(IsFreeBean data) throws Exception {
                                if (data == null) return;
                                updateGenDerDialog(data.getStatus(), data.getMsg());
                            }
                        },
                        new ThrowableConsumer(mContext) {
                            @Override
                            public boolean onErrorAll(int code, String message) throws Exception {
                                if (code > 0) {
                                    AppToast.showShortText(mContext, message);
                                }
                                return code > 0;
                            }
                        });
    }
}
