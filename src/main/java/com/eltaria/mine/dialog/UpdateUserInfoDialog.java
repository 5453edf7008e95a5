/*
 * Confirms and submits changes to the user's gender or birthday through one shared instance.
 * updateUserInfoShowDialog stores the request in instance fields, and getIsFree asks the server
 * about that field. updateGenDerDialog shows the reply; its confirm button either runs an age
 * check and then editUserinfo, or calls ActivityConTroller.toKefu. editUserinfo saves the accepted
 * value in UserConfig and finishes the stored activity. A second path, updateUserBirthDayDialog
 * followed by updateUserBirthDayData, takes everything as arguments and can show a gold recharge
 * dialog instead of saving.
 */
package com.eltaria.mine.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.cyteno.dialog.base.OnClickDismissListener;
import com.cyteno.dialog.common.FragDialog;
import com.eltaria.ActivityConTroller;
import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.common.net.IAppApi;
import com.eltaria.mine.entity.IsFreeBean;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.net.http.base.ProgressDialog;
import com.eltaria.util.AgeInterceptDialog;
import com.eltaria.util.AppToast;
import com.eltaria.util.BaseGoldRechargeDialog;
import com.eltaria.util.DialogV8700Manage;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * The instance fields form one pending edit shared by getIsFree, updateGenDerDialog and
 * editUserinfo, so only one such edit can be in flight at a time.
 */
public class UpdateUserInfoDialog {

    /**
     * 2 selects gender and any other value selects birthday; it is reset to 0 after a successful
     * save.
     */
    public int mType;
    private String mValue;
    /**
     * Birth year used by the under-40 check in updateGenDerDialog; 0 skips that check.
     */
    private int mYear;
    private Context mContext;
    private AppCompatActivity mActivity;

    /**
     * The singleton keeps the last activity passed to updateUserInfoShowDialog until the next call
     * overwrites it.
     */
    @SuppressLint("StaticFieldLeak")
    private static UpdateUserInfoDialog instance;

    /**
     * Lazy creation without synchronization, so it relies on being called from one thread, such as
     * the main thread.
     */
    public static UpdateUserInfoDialog getInstance() {
        if (instance == null) {
            instance = new UpdateUserInfoDialog();
        }
        return instance;
    }

    /**
     * Every later step reads these fields, so this must run before editUserinfo, which is public
     * but depends on mType and mValue being set here.
     */
    public void updateUserInfoShowDialog(AppCompatActivity context, int type, String value, int year) {
        mContext = context;
        mActivity = context;
        mType = type;
        mValue = value;
        mYear = year;
        getIsFree();
    }

    private void getIsFree() {
        Map<String, Object> params = new HashMap<>();
        // The server is asked about the same field that editUserinfo will later send: "gender" for
        // type 2 and "birthday" otherwise.
        if (mType == 2) {
            //性别
            params.put("field", "gender");
        } else {
            //年龄
            params.put("field", "birthday");
        }
        // The request runs on the IO scheduler and both callbacks run on the main thread, so they
        // can show dialogs and toasts directly.
        RetrofitManager.getRetrofit().create(IAppApi.class).updateIsFree(params)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<IsFreeBean>(mContext) {
                               @Override
                               public void onSuccess(IsFreeBean isFreeBean) throws Exception {
                                   ProgressDialog.cancel();
                                   // A null body only dismisses the progress dialog, and the user
                                   // sees no confirmation dialog.
                                   if (isFreeBean == null) return;
                                   updateGenDerDialog(isFreeBean.getStatus(), isFreeBean.getMsg());

                               }
                           }

                        , new ThrowableConsumer(mContext) {
                            @Override
                            public boolean onErrorAll(int code, String msg) throws Exception {
                                ProgressDialog.cancel();
                                // Only positive error codes show the server message; the result of
                                // code > 0 is returned to ThrowableConsumer.
                                if (code > 0) {
                                    AppToast.showShortText(mContext, msg);
                                }
                                return code > 0;
                            }
                        });

    }

    /**
     * 更改用户信息，（年龄，性别）
     */
    public void editUserinfo() {
        Map<String, Object> params = new HashMap<>();
        // The stored value goes out unchanged under the key chosen by mType, for example
        // {"gender": "1"} or {"birthday": mValue}.
        if (mType == 2) {
            //性别
            params.put("gender", mValue);
        } else {
            //年龄
            params.put("birthday", mValue);
        }
        RetrofitManager.getRetrofit().create(IAppApi.class).editnlyUserInfo(params)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(mContext) {
                               @Override
                               public void onSuccess(String jsonBeans) throws Exception {
                                   ProgressDialog.cancel();
                                   if (mType == 2) {
                                       // For gender, mValue must parse as an int; otherwise
                                       // parseInt throws before the pending state is cleared and
                                       // before the activity finishes.
                                       UserConfig.getInstance().setInt("GENDER", Integer.parseInt(mValue));
                                   } else {
                                       UserConfig.getInstance().setString("BIRTHDAY", mValue);
                                   }
                                   // Clearing the pending edit means a repeated editUserinfo call
                                   // would send an empty birthday unless updateUserInfoShowDialog
                                   // runs again.
                                   mType = 0;
                                   mValue = "";
                                   if (mActivity != null)
                                       mActivity.finish();
                               }
                           }

                        , new ThrowableConsumer(mContext) {
                            @Override
                            public boolean onErrorAll(int code, String msg) throws Exception {
                                ProgressDialog.cancel();
                                // Code 20002 is shown through DialogV8700Manage's alert instead of
                                // a toast; it still returns true because 20002 is positive.
                                if (code == 20002) {
                                    DialogV8700Manage.getInstance().showRealNameBlockAlert(mContext, msg);
                                    return code > 0;
                                }
                                if (code > 0) {
                                    AppToast.showShortText(mContext, msg);
                                }
                                return code > 0;
                            }
                        });
    }

    /**
     * A one-button notice that cannot be cancelled by back press or outside touch; the confirm
     * button only dismisses it.
     */
    public void updateErrDialog(Context context, String msg) {
        FragDialog.newBuilder()
                .cancelable(false)
                .outsideTouchable(false)
                .layoutId(R.layout.dialog_know_base)
                .backCancelable(false)
                .viewText(R.id.titleTv, "温馨提示")
                .viewText(R.id.tvContent, msg)
                .viewText(R.id.tvConfirm, "我知道了")
                .viewOnClickDismissListener(R.id.tvConfirm, null)
                .with(context).width(0.8f)
                .show();
    }

    /*
     * status=1 时可确认修改，否则引导联系客服
     * */
    public void updateGenDerDialog(final int status, String content) {
        // The confirm label and its action both depend on status, so the text shown always matches
        // what the tap does.
        FragDialog.newBuilder()
                .cancelable(false)
                .outsideTouchable(false)
                .layoutId(R.layout.dialog_cancel_confirm)
                .backCancelable(false)
                .viewText(R.id.titleTv, "温馨提示")
                .viewText(R.id.tvContent, content)
                .viewText(R.id.tvCancel, "暂不修改")
                .viewText(R.id.tvConfirm, status == 1 ? "确认修改" : "联系客服")
                .viewOnClickDismissListener(R.id.tvCancel, null)
                .viewOnClickDismissListener(R.id.tvConfirm, new OnClickDismissListener() {
                    @Override
                    public void onClick(View dialogContent, View dialogView) {

                        // Only status 1 leads to saving; any other status, including 0 or negative
                        // values, calls toKefu instead.
                        if (status == 1) {
                            // The user is blocked when the birth year is less than 40 years before
                            // the current year. For example, if mYear is 30 years earlier, 30 < 40
                            // and the intercept dialog opens. The message names the year current
                            // year − 40; gender 1 and gender 2 get different wording, and any
                            // other gender skips the check.
                            if (mYear != 0 && UserConfig.getInstance().getGender() == 1 && (Calendar.getInstance().get(Calendar.YEAR) - mYear) < 40) {
                                AgeInterceptDialog.showAgeInterceptDialog(mContext, Calendar.getInstance().get(Calendar.YEAR) - 40 + "年后出生的小友", true);
                                return;
                            } else if (mYear != 0 && UserConfig.getInstance().getGender() == 2 && (Calendar.getInstance().get(Calendar.YEAR) - mYear) < 40) {
                                AgeInterceptDialog.showAgeInterceptDialog(mContext, Calendar.getInstance().get(Calendar.YEAR) - 40 + "年后出生的女性小友", true);
                                return;
                            }
                            // Reached only when no intercept applied, including when mYear is 0.
                            editUserinfo();
                        } else {
                            ActivityConTroller.toKefu(mContext);
                        }
                    }
                })
                .with(mContext).width(0.8f)
                .show();
    }

    /**
     * Takes all values as parameters and touches no instance fields, so it does not depend on
     * updateUserInfoShowDialog.
     */
    public void updateUserBirthDayData(Context context, AppCompatActivity activity, String birthDay, int ageSecrecy) {
        RetrofitManager.getRetrofit().create(IAppApi.class).editnlyUserBirthday(birthDay, ageSecrecy)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(context) {
                               @Override
                               public void onSuccess(String jsonBeans) throws Exception {
                                   ProgressDialog.cancel();
                                   // An empty body or "[]" skips the JSON parse and goes straight
                                   // to saving; any other body must be a JSON object, or the
                                   // constructor throws.
                                   if (!TextUtils.isEmpty(jsonBeans) && !jsonBeans.equals("[]")) {
                                       JSONObject object = new JSONObject(jsonBeans);
                                       // A balanceInsufficient value of 1 opens the recharge
                                       // dialog and returns without saving or finishing. That
                                       // branch casts context, so it must be an AppCompatActivity.
                                       if (object.optInt("balanceInsufficient") == 1) {
                                           BaseGoldRechargeDialog dialog = new BaseGoldRechargeDialog();
                                           dialog.setPagename("修改年龄");
                                           dialog.show(((AppCompatActivity) context).getSupportFragmentManager(), "dialog");
                                           return;
                                       }
                                   }
                                   // The local birthday is updated only after the server accepts
                                   // it, and RESULT_OK then tells the caller the change was
                                   // applied.
                                   UserConfig.getInstance().setString("BIRTHDAY", birthDay);
                                   if (activity != null) {
                                       activity.setResult(Activity.RESULT_OK);
                                       activity.finish();
                                   }
                               }
                           }

                        , new ThrowableConsumer(context) {
                            @Override
                            public boolean onErrorAll(int code, String msg) throws Exception {
                                ProgressDialog.cancel();
                                // Unlike editUserinfo, this handler also shows messages for
                                // non-positive codes whenever msg is non-empty.
                                if (code == 20002) {
                                    DialogV8700Manage.getInstance().showRealNameBlockAlert(context, msg);
                                } else if (!TextUtils.isEmpty(msg)) {
                                    AppToast.showCustomText1(context, msg);
                                }
                                return code > 0;

                            }
                        });
    }

    /**
     * Shows the server-provided text value and, on confirm, runs the same under-40 check as
     * updateGenDerDialog, using mEditYear before calling updateUserBirthDayData.
     */
    public void updateUserBirthDayDialog(Context mContext, AppCompatActivity activity, String birthDay, int mEditYear, String value, int ageSecrecy) {

        FragDialog.newBuilder()
                .cancelable(false)
                .outsideTouchable(false)
                .layoutId(R.layout.dialog_cancel_confirm)
                .backCancelable(false)
                .viewText(R.id.titleTv, "温馨提示")
                .viewText(R.id.tvContent, value)
                .viewText(R.id.tvCancel, "暂不修改")
                .viewText(R.id.tvConfirm, "确认修改")
                .viewOnClickDismissListener(R.id.tvCancel, new OnClickDismissListener() {
                    @Override
                    public void onClick(View dialogContent, View dialogView) {
                        // Both buttons log an analytics event only when the text contains the
                        // 10000-coin payment phrase, so free edits produce no event.
                        if (value.contains("支付10000金币")) {
                            MobAgentUtils.addAgent(mContext, "xqd_mine_profile_notice_editage_coin_cancel");
                        }
                    }
                })
                .viewOnClickDismissListener(R.id.tvConfirm, new OnClickDismissListener() {
                    @Override
                    public void onClick(View dialogContent, View dialogView) {
                        if (mEditYear != 0 && UserConfig.getInstance().getGender() == 1 && (Calendar.getInstance().get(Calendar.YEAR) - mEditYear) < 40) {
                            AgeInterceptDialog.showAgeInterceptDialog(mContext, Calendar.getInstance().get(Calendar.YEAR) - 40 + "年后出生的小友", true);
                            return;
                        } else if (mEditYear != 0 && UserConfig.getInstance().getGender() == 2 && (Calendar.getInstance().get(Calendar.YEAR) - mEditYear) < 40) {
                            AgeInterceptDialog.showAgeInterceptDialog(mContext, Calendar.getInstance().get(Calendar.YEAR) - 40 + "年后出生的女性小友", true);
                            return;
                        }
                        if (value.contains("支付10000金币")) {
                            MobAgentUtils.addAgent(mContext, "xqd_mine_profile_notice_editage_coin_done");
                        }
                        // The dialog is dismissed by the click listener, and the save result is
                        // handled asynchronously in updateUserBirthDayData.
                        updateUserBirthDayData(mContext, activity, birthDay, ageSecrecy);

                    }
                })
                .with(mContext).width(0.8f)
                .show();


    }

}
