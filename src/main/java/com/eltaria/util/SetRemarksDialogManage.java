/*
 * Shows a one-button dialog for setting a remark on another account and sends it to the server. A
 * single shared instance exposes showSetRemarksDialog. The text field is read when the button is
 * pressed: an empty value only shows a toast, and otherwise the remark is posted for
 * targetAccount. A toast follows on success or on a server error.
 */
package com.eltaria.util;

import android.content.Context;
import android.text.TextUtils;
import android.widget.EditText;

import com.cyteno.dialog.common.ADialog;
import com.eltaria.base.R;
import com.eltaria.base.common.IBaseApi;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class SetRemarksDialogManage {
    /**
     * Eager singleton; the class keeps no state, so one instance serves all callers.
     */
    public final static SetRemarksDialogManage instance = new SetRemarksDialogManage();

    public static SetRemarksDialogManage getInstance() {
        return instance;
    }


    public void showSetRemarksDialog(Context context, String targetAccount) {

        ADialog.newBuilder().with(context).width(0.8f)
                .layoutId(R.layout.dialog_one_button_edit)
                .viewText(R.id.tvSure, "确定")
                .viewOnClickDismissListener(R.id.tvSure, (view, controller) -> {
                    EditText etPassword = view.findViewById(R.id.etContent);
                    // Empty input stops here with a prompt and sends nothing; whitespace-only text
                    // passes this check.
                    if (TextUtils.isEmpty(etPassword.getText().toString())) {
                        AppToast.showCustomText1(context, "请输入昵称");
                        return;
                    }
                    String notes = etPassword.getText().toString();
                    // The request runs on the IO scheduler and reports back on the main thread,
                    // where the toasts are shown.
                    RetrofitManager
                            .getRetrofit().create(IBaseApi.class)
                            .setC2cRemarks(targetAccount, notes)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new JsonConsumer<String>(context) {
                                @Override
                                public void onSuccess(String result) throws Exception {
                                    AppToast.showCustomText1(context, "设置成功");

                                }
                            }, new ThrowableConsumer(context) {
                                @Override
                                public boolean onErrorAll(int errCode, String errMsg) throws Exception {
                                    // Only positive error codes show the server message and are
                                    // marked handled; others return false for ThrowableConsumer to
                                    // deal with.
                                    if (errCode > 0) {
                                        AppToast.showCustomText1(context, errMsg);
                                    }
                                    return errCode > 0;
                                }
                            });

                })
                .viewOnClickDismissListener(R.id.ivBack, null)
                .show();

    }

}
