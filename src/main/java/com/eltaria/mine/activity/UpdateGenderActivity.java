/*
 * Lets the user pick a gender (1 or 2, one per row) and submits it through UpdateUserInfoDialog
 * with type 2. loadData marks the stored GENDER and copies it into the gender field, which every
 * save sends. When getAvatarQuality() is 2, save first shows a warning dialog and submits only on
 * confirm; otherwise it submits at once. The contact text hands off to ActivityConTroller.toKefu.
 */
package com.eltaria.mine.activity;

import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.cyteno.dialog.base.OnClickDismissListener;
import com.cyteno.dialog.common.ADialog;
import com.eltaria.ActivityConTroller;
import com.eltaria.R;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.base.component.BaseActivity;
import com.eltaria.mine.dialog.UpdateUserInfoDialog;
import com.eltaria.widget.ViewFactory;

@Route(path = "/app/UpdateGenderActivity")
public class UpdateGenderActivity extends BaseActivity implements View.OnClickListener {

    private TextView contactStaffTv;
    private ViewGroup genderManLL;
    private ViewGroup genderWomenLL;
    private TextView updateTipTv;

    /**
     * 0 means no gender is known; the saved selection marks the view and sets this too,
     * so save sends the gender that is shown selected.
     */
    private int gender = 0;

    /**
     * Cancel only dismisses. Confirm submits with the same arguments as the direct save path.
     * Touching outside does not close the dialog.
     */
    private void showAvatarAuthWarningDialog() {
        ADialog.newBuilder().with(this)
                .layoutId(R.layout.dialog_cancel_confirm)
                .viewVisible(R.id.titleTv, View.GONE)
                .viewVisible(R.id.titleLineView, View.GONE)
                .viewText(R.id.tvContent, "修改性别会导致头像真人认证失败，是否继续？")
                .viewText(R.id.tvCancel, "我再想想")
                .viewText(R.id.tvConfirm, "确认")
                .viewOnClickDismissListener(R.id.tvCancel, null)
                .viewOnClickDismissListener(R.id.tvConfirm, new OnClickDismissListener() {
                    @Override
                    public void onClick(View view, View dialogView) {
                        UpdateUserInfoDialog.getInstance().updateUserInfoShowDialog(UpdateGenderActivity.this, 2, gender + "", 0);
                    }
                })
                .outsideTouchable(false)
                .create()
                .show();
    }

    @Override
    public void initParams() {
        super.initParams();
    }

    @Override
    public void initViews(View view) {
        getTitleBarHelper().setTitle("");
        getTitleBarHelper().addView(ViewFactory.create7C63FBTextView(mContext, "保存"),
                true,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Avatar quality 2 routes through the warning dialog first.
                        if (UserConfig.getInstance().getAvatarQuality() == 2) {
                            showAvatarAuthWarningDialog();
                        } else {
                            // Gender is sent as a string, so with no stored gender and no pick
                            // this sends "0".
                            UpdateUserInfoDialog.getInstance().updateUserInfoShowDialog(UpdateGenderActivity.this, 2, gender + "", 0);
                        }
                    }
                });

        updateTipTv = findViewById(R.id.updateTipTv);
        contactStaffTv = findViewById(R.id.contactStaffTv);
        contactStaffTv.setOnClickListener(this);
        genderManLL = findViewById(R.id.genderManLL);
        genderManLL.setOnClickListener(this);
        genderWomenLL = findViewById(R.id.genderWomenLL);
        genderWomenLL.setOnClickListener(this);

        // The tip text is built from HTML font tags so the count "1" is coloured differently from
        // the words around it.
        updateTipTv.setText(Html.fromHtml("<font color='#FF6000' size='18px'>每位岛友仅有</font><font color='#1E1E1E' size='18px'>1</font><font color='#FF6000' size='18px'>次免费修改性别的机会。</font>"));
    }

    @Override
    public Object layout() {
        return R.layout.activity_update_gender;
    }

    @Override
    public void loadData() {
        // Any stored value other than 1 or 2 leaves both rows unselected and gender at 0.
        if (UserConfig.getInstance().getInt("GENDER") == 2) {
            genderWomenLL.setSelected(true);
            gender = 2;
        } else if (UserConfig.getInstance().getInt("GENDER") == 1) {
            genderManLL.setSelected(true);
            gender = 1;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.genderManLL:
                // The two rows act as a single choice: selecting one clears the other and sets
                // gender to match.
                genderManLL.setSelected(true);
                genderWomenLL.setSelected(false);
                gender = 1;
                break;
            case R.id.genderWomenLL:
                genderManLL.setSelected(false);
                genderWomenLL.setSelected(true);
                gender = 2;
                break;
            case R.id.contactStaffTv:
                ActivityConTroller.toKefu(mContext);
                break;
        }
    }
}
