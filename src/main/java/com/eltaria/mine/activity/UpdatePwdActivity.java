/*
 * Password-change screen. newInstance packs a target uid and a user number into the intent, and
 * loadData reads them back, shows the number, builds a UserViewModel and wires the show-password
 * toggle for the new-password field. The confirm button validates the trimmed new password,
 * showing a toast when it is blank or shorter than six characters.
 */
package com.eltaria.mine.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import com.cyteno.dialog.common.ADialog;
import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.component.BaseActivity;
import com.eltaria.mine.viewmodel.UserViewModel;
import com.eltaria.util.AppToast;

/**
 * Not route-annotated; it is started through newInstance.
 */
public class UpdatePwdActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "UpdatePwdActivity";


    /**
     * Read from the intent in loadData; when empty, loadData stops before any further setup.
     */
    private String careUid;


    private TextView userNumberTV;


    private EditText userOldPwdET;
    private EditText userNewPwdET;


    private TextView confirmBtn; //确认按钮

    private CheckBox showPassCB;
    private CheckBox showPassCBRepeat;


    private UserViewModel userViewModel;

    private String userNumber;





    /**
     * The extra keys here are the same names loadData reads back, so they must stay in step.
     */
    public static void newInstance(Context context, String careUid, String userNumber) {
        Intent intent = new Intent(context, UpdatePwdActivity.class);

        intent.putExtra("careUid", careUid);
        intent.putExtra("userNumber", userNumber);

        context.startActivity(intent);
    }




    /**
     * Builds a centered dialog showing the given text as its title, with the confirm and content
     * views hidden. It cannot be dismissed by touching outside, and its single button dismisses it
     * and finishes the activity.
     */
    private void showSuccessDialog(String txt) {
        ADialog.newBuilder()
                .with(mContext)
                .layoutId(R.layout.dialog_success)
                .viewVisible(R.id.confirmTV, View.GONE)
                .viewVisible(R.id.contentTV, View.GONE)
                .viewText(R.id.titleTV, txt)
                .width(0.8f)
                .height(-2f)
                .viewIcon(R.id.iconIV, BitmapFactory.decodeResource(getResources(), R.mipmap.icon_check_green_48))
                .viewText(R.id.cancelTV, "好的")
                .viewOnClickDismissListener(R.id.cancelTV, (dialog, view1) -> finish())
                .outsideTouchable(false)
                .gravity(Gravity.CENTER)
                .create()
                .show();
    }


    @Override
    public void initViews(View v) {
        getTitleBarHelper().setTitle(getResources().getString(R.string.txt_title_update_pwd));

        userNumberTV = findViewById(R.id.userNumberTV);
        userOldPwdET = findViewById(R.id.userOldPwdET);
        userNewPwdET = findViewById(R.id.userNewPwdET);

        confirmBtn = findViewById(R.id.confirmBtn);

        showPassCB = findViewById(R.id.showPassCB);
        showPassCBRepeat = findViewById(R.id.showPassCBRepeat);


        confirmBtn.setOnClickListener(this);

    }

    @Override
    public Object layout() {
        return R.layout.activity_update_pwd;
    }

    @Override
    public void loadData() {
        careUid = getIntent().getStringExtra("careUid");
        userNumber = getIntent().getStringExtra("userNumber");
        // With no careUid the view model is not created, the number is not shown and the toggle
        // listener is never attached.
        if (TextUtils.isEmpty(careUid)) {
            return;
        }
        userViewModel = new ViewModelProvider(this, new UserViewModel.Factory(getApplication())).get(UserViewModel.class);


        userNumberTV.setText(userNumber);

        // Only the second checkbox is wired, and it toggles the new-password field between visible
        // and masked text.
        showPassCBRepeat.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    //如果选中，显示密码
                    userNewPwdET.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_CLASS_TEXT);
                } else {
                    //否则隐藏密码
                    userNewPwdET.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
                }
                // Changing the input type can move the cursor, so it is put back at the end of the
                // text.
                userNewPwdET.setSelection(userNewPwdET.getText().toString().length());
            }
        });


    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.confirmBtn:

                // Both checks use trimmed text, so spaces alone count as empty and padding does
                // not count toward length; for example "  abc12 " trims to 5 characters and gets
                // the length toast.
                if (TextUtils.isEmpty(userNewPwdET.getText().toString().trim())) {
                    AppToast.showShortText(mContext,"请输入密码!");
                    return;
                }
                if (6 > userNewPwdET.getText().toString().trim().length()) {
                    AppToast.showShortText(mContext, getResources().getString(R.string.txt_toast_name_pwd_wrong));
                }


                break;

        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Marks the page start for analytics each time the screen resumes.
        MobAgentUtils.pageStart("修改密码页面");
    }


}
