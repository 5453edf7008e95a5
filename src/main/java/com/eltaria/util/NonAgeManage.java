/*
 * Shows the minor-mode dialogs: an invitation to turn the mode on, a notice when a feature is
 * blocked, and a password dialog. The password dialog runs in one of four modes (set, update,
 * verify, close). Its text listener stores the entered digits on the Builder, and its confirm
 * button sends the mode and password to the registered onNonAgeCallBack. Every show method passes
 * mContext to the dialog, so addContext must be called before showing anything. The entry state is
 * held in Builder fields and stays there for as long as the Builder exists.
 */
package com.eltaria.util;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.cyteno.dialog.base.CommonUtil;
import com.cyteno.dialog.base.DismissController;
import com.cyteno.dialog.base.OnClickDismissListener;
import com.cyteno.dialog.base.OnViewFetcher;
import com.cyteno.dialog.common.ADialog;
import com.eltaria.base.R;
import com.eltaria.base.common.sp.SpContants;
import com.eltaria.base.common.sp.SpManager;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.widget.PasswordEditText;

/**
 * 青少年模式管理类
 */
public class NonAgeManage {

    /**
     * The values 1 to 4 select the wording in showNonAgePwdDialog. The same value is passed back
     * as the type argument of onSetNonAgePwdListener.
     */
    public static final int NONAGE_PWD_SETTING = 1;
    public static final int NONAGE_PWD_UPDATE = 2;
    public static final int NONAGE_PWD_VERIFY = 3;
    // 关闭模式
    public static final int NONAGE_PWD_CLOSED = 4;   //关闭模式
    

    public static class Builder {

        private Context mContext;
        /**
         * Counts how many complete entries have been made in set mode. Once this count is 1 or
         * more, each later complete entry is treated as the confirmation. Nothing in this class
         * sets it back to 0.
         */
        private int enterFrequency = 0; //输入次数,在设置密码的时候使用
        /**
         * Holds the first set-mode entry as an int, so the two entries are compared by numeric
         * value and not as text. It is -1 until the first entry has been parsed.
         */
        private int lastPassword = -1;
        /**
         * Mirrors the isFullText flag of the most recent text change. The confirm button checks it
         * together with nonAgePwd.
         */
        private boolean isEditComplete = false;
        /**
         * Holds the accepted password. It starts empty, so confirm shows the "请输入密码" toast until a
         * complete entry has been accepted.
         */
        private String nonAgePwd = "";
        private onNonAgeCallBack nonAgeCallBack;
        private onForgotPwdCallBack onForgotPwdCallBack;

        /**
         * The setters return this so they can be chained. For example,
         * addContext(ctx).addNonAgePwdCallback(cb).showNonAgePwdDialog(NONAGE_PWD_SETTING).
         */
        public Builder addContext(Context context) {
            this.mContext = context;
            return this;
        }

        public Builder addForgotPwdCallBack(onForgotPwdCallBack callBack) {
            this.onForgotPwdCallBack = callBack;
            return this;
        }

        public Builder addNonAgePwdCallback(onNonAgeCallBack nonAgeCallback) {
            this.nonAgeCallBack = nonAgeCallback;
            return this;
        }

        /**
         * 展示加入青少年模式弹窗
         */
        public void showMinorModeTipDialog() {
            // A centred dialog at 85% width. The join button routes to the minor-mode screen, and
            // the close button only writes a preference flag.
            ADialog.newBuilder()
                    .with(mContext)
                    .layoutId(R.layout.dialog_minor_tip)
                    .width(0.85f)
                    .gravity(Gravity.CENTER)
                    .viewOnClickDismissListener(R.id.joinMinorModeTv, new OnClickDismissListener() {
                        @Override
                        public void onClick(View view, View contentView) {
                            // 去开启青少年模式
                            ARouter.getInstance().build("/app/NonageModeActivity").navigation();
                        }
                    }).viewOnClickDismissListener(R.id.closeTv, new OnClickDismissListener() {
                // Sets SHOW_MINOR_MODE_DIALOG to true in the per-user preferences when the tip is
                // closed. Callers can read that key to decide whether to show this tip again.
                @Override
                public void onClick(View view, View contentView) {
                    //关闭弹窗
                    SpManager.getUserInstance().putBoolean(SpContants.SHOW_MINOR_MODE_DIALOG, true);
                }
            })
                    .show();
        }




        /**
         * 展示青少年模式拦截提示弹窗
         */
        public void showNonAgeInterceptTipDialog(String text) {
            // Puts the caller's text into contentTv. The button that leaves minor mode routes to
            // the same screen as the join button above. closeTv has a null listener, so it adds no
            // action of its own.
            ADialog.newBuilder()
                    .with(mContext)
                    .layoutId(R.layout.dialog_nonage_intercep_tip)
                    .width(0.8f)
                    .gravity(Gravity.CENTER)
                    .viewText(R.id.contentTv,text)
                    .viewOnClickDismissListener(R.id.closeMinorModeTv, new OnClickDismissListener() {
                        @Override
                        public void onClick(View view, View contentView) {
                            ARouter.getInstance().build("/app/NonageModeActivity").navigation();
                        }
                    })
                    .viewOnClickDismissListener(R.id.closeTv, null)
                    .show();
        }

        /**
         * @param dialogType 1:设置    2：修改
         */
        public void showNonAgePwdDialog(int dialogType) {
            // The password dialog's views are looked up inside viewFetcher, so every listener
            // below closes over those view instances and over the dismissController of this one
            // dialog.
            ADialog.newBuilder()
                    .with(mContext)
                    .layoutId(R.layout.dialog_nonage_pwd)
                    .width(0.8f)
                    .gravity(Gravity.CENTER)
                    .viewFetcher((contentView, dismissController) -> {
                        TextView tvTitle = contentView.findViewById(R.id.titleTv);
                        TextView tvContent = contentView.findViewById(R.id.contentTv);
                        PasswordEditText inputEditText = contentView.findViewById(R.id.passwordEt);
                        TextView updatePwdTv = contentView.findViewById(R.id.updatePwdTv);
                        TextView tvConfirm = contentView.findViewById(R.id.tvConfirm);

                        // Posts to the password field and runs 500 ms later. It opens the soft
                        // keyboard only if CommonUtil reports that the keyboard is not already
                        // showing.
                        inputEditText.postDelayed(() -> {
                            if (!CommonUtil.isShowSoftInput(mContext)) {
                                CommonUtil.showSoftInput(mContext, inputEditText);
                            }

                        }, 500);

                        // Only the title, the hint and whether the "update password" link is
                        // visible depend on dialogType. The link is shown in verify and update
                        // modes. Any other value leaves the layout's default text.
                        switch (dialogType) {
                            case NONAGE_PWD_SETTING:
                                tvTitle.setText("设置青少年密码");
                                tvContent.setText("开启或关闭青少年模式时，输入以下密码即可快速操作。");
                                updatePwdTv.setVisibility(View.GONE);
                                break;
                            case NONAGE_PWD_VERIFY:
                                tvTitle.setText("请输入青少年密码");
                                tvContent.setText("已设置青少年模式密码，输入以下密码即可快速操作");
                                updatePwdTv.setVisibility(View.VISIBLE);
                                break;
                            case NONAGE_PWD_CLOSED:
                                tvTitle.setText("关闭青少年模式");
                                tvContent.setText("请输入青少年密码");
                                updatePwdTv.setVisibility(View.GONE);
                                break;
                            case NONAGE_PWD_UPDATE:
                                tvTitle.setText("青少年密码");
                                tvContent.setText("已设置青少年模式密码，输入现在密码后可以修改密码");
                                updatePwdTv.setVisibility(View.VISIBLE);
                                break;
                            default:
                                break;
                        }

                        // Runs on every edit. Only a complete entry (isFullText) can change the
                        // stored password.
                        inputEditText.setOnTextChangeListener(new PasswordEditText.OnTextChangeListener() {
                            @Override
                            public void onTextChange(String text, boolean isFullText) {
                                isEditComplete = isFullText;
                                if (isFullText) {
                                    // Set mode asks for the password twice. For example, a first
                                    // complete entry of "1234" stores lastPassword = 1234 and
                                    // raises enterFrequency to 1. A second entry of "1243" gives
                                    // the mismatch toast, while "1234" is accepted into nonAgePwd.
                                    if (dialogType == NONAGE_PWD_SETTING) {
                                        //如果是设置青少年密码，类似二次确认密码
                                        if (enterFrequency == 0) {
                                            //保存密码
                                            lastPassword = Integer.parseInt(text);
                                            // Clears the field and changes the hint so the same
                                            // field takes the confirmation entry. nonAgePwd stays
                                            // empty at this step, so confirm is rejected until the
                                            // second entry matches.
                                            inputEditText.setText(null);
                                            tvContent.setText("请再次输入刚刚设置的密码");
                                            enterFrequency++;
                                        } else if (enterFrequency >= 1) {
                                            //对比和第一次密码的一致性
                                            if (lastPassword != Integer.parseInt(text)) {
                                                // On a mismatch the field is cleared and the method
                                                // returns. nonAgePwd keeps whatever value it had
                                                // before.
                                                AppToast.showCustomText1(mContext, "和刚才输入的密码不一致");
                                                inputEditText.setText(null);
                                                return;
                                            } else {
                                                //一致，保存密码
                                                nonAgePwd = text;
                                            }
                                        }
                                    } else {
                                        // Update, verify and close modes take a single complete
                                        // entry as the password, with no second entry to compare
                                        // against.
                                        nonAgePwd = text;
                                    }
                                }
                            }
                        });

                        tvConfirm.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Both conditions must hold. If the user deletes a digit after a
                                // match, isEditComplete turns false while nonAgePwd keeps the old
                                // value, so confirm is refused.
                                if (isEditComplete && !TextUtils.isEmpty(nonAgePwd)) {
                                    // Each case forwards its own mode constant. The dialog is
                                    // dismissed only when a callback is registered, so without one
                                    // the confirm button does nothing visible.
                                    switch (dialogType) {
                                        case NONAGE_PWD_SETTING:
                                            if (nonAgeCallBack != null) {
                                                nonAgeCallBack.onSetNonAgePwdListener(NONAGE_PWD_SETTING, nonAgePwd);
                                                dismissController.dismissDialog();
                                            }
                                            break;
                                        case NONAGE_PWD_UPDATE:
                                            if (nonAgeCallBack != null) {
                                                nonAgeCallBack.onSetNonAgePwdListener(NONAGE_PWD_UPDATE, nonAgePwd);
                                                dismissController.dismissDialog();
                                            }
                                            break;
                                        case NONAGE_PWD_VERIFY:
                                            if (nonAgeCallBack != null) {
                                                nonAgeCallBack.onSetNonAgePwdListener(NONAGE_PWD_VERIFY, nonAgePwd);
                                                dismissController.dismissDialog();
                                            }
                                            break;
                                        case NONAGE_PWD_CLOSED:
                                            if (nonAgeCallBack != null) {
                                                nonAgeCallBack.onSetNonAgePwdListener(NONAGE_PWD_CLOSED, nonAgePwd);
                                                dismissController.dismissDialog();
                                            }
                                            break;  //关闭模式
                                        default:
                                            break;
                                    }
                                } else {
                                    AppToast.showCustomText1(mContext, "请输入密码");
                                }
                            }
                        });
                    })
                    .viewOnClickDismissListener(R.id.tvCancel, null)
                    .viewOnClickDismissListener(R.id.updatePwdTv, new OnClickDismissListener() {
                        @Override
                        public void onClick(View view, View contentView) {
                            // Chooses the IDCardActivity request by the stored FRIEND_REAL_AUTH
                            // value. A value of 0 sends request_page_type 4 plus realSource 1. Any
                            // other value sends request_page_type 5 only.
                            if(UserConfig.getInstance().getInt(SpContants.FRIEND_REAL_AUTH)==0){
                                ARouter.getInstance()
                                        .build("/app/IDCardActivity")
                                        .withInt("request_page_type", 4)
                                        .withInt("realSource",1)
                                        .navigation(mContext);
                            }else{
                                ARouter.getInstance()
                                        .build("/app/IDCardActivity")
                                        .withInt("request_page_type", 5)
                                        .navigation(mContext);
                            }

                        }
                    })
                    .show();
        }

        /**
         * type is one of the NONAGE_PWD_* constants. pwd is the text of the accepted entry.
         */
        public interface onNonAgeCallBack {
            void onSetNonAgePwdListener(int type, String pwd);
        }

        public interface onForgotPwdCallBack {
            void inForgotPwdListener();
        }
    }
}
