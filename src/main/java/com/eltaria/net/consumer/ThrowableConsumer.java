/*
 * Central RxJava error handler: sorts a failure into a status code, a user-facing message and
 * optional extra data, runs side effects for some server codes, then offers the result to subclass
 * hooks before showing a toast. Server errors arrive either as ServerException, whose message is
 * the response envelope JSON, or as HTTP exceptions whose error body has the same code and message
 * fields. Code 401 clears stored credentials and logs out without reaching the hooks. Returning
 * true from the two-argument onErrorAll suppresses the closing toast.
 */
package com.eltaria.net.consumer;

import android.accounts.NetworkErrorException;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;

import com.jakewharton.retrofit2.adapter.rxjava2.HttpException;
import com.eltaria.base.common.LogoutManager;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.common.RemoteLogUtil;
import com.eltaria.base.common.sp.SpManager;
import com.eltaria.base.component.ActivityManager;
import com.eltaria.net.http.base.ProgressDialog;
import com.eltaria.util.AppToast;
import com.eltaria.util.CoinsRechargeErrorManage;
import com.eltaria.util.DialogUtil;
import com.eltaria.util.FollowLimitDialog;
import com.eltaria.util.ForbadeActionDialogUtil;

import io.reactivex.functions.Consumer;

import java.net.ProtocolException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ClassName ThrowableConsumer
 * @Description 对retrofit上传输的异常拦截器
 */
public abstract class ThrowableConsumer implements Consumer<Throwable> {
    private void logError(Throwable t, int code, String msg) {

    }

    /**
     * Subclass hook; returning true marks the error as handled, so accept shows no toast.
     */
    public boolean onErrorAll(int code, String msg) throws Exception {
        return false;
    }

    /**
     * Called instead of the two-argument hook only for status 416 with non-empty data; its return
     * value is ignored and no toast follows on that path.
     */
    public boolean onErrorAll(int code, String msg,String data) throws Exception {
        return false;
    }


    private final Context context;

    public ThrowableConsumer(Context context) {
        this.context = context;
    }

    @Override
    public void accept(Throwable throwable) throws Exception {
        // Transport, timeout and parse failures leave the status at 0, so hooks see 0 with only a
        // message.
        int errorStatus = 0;
        String errorMsg = "";
        String errorData = "";
        throwable.printStackTrace();
        if (throwable instanceof SocketException || throwable instanceof NetworkErrorException
                || throwable instanceof UnknownHostException || throwable instanceof ProtocolException) {
            errorMsg = "网络出错了！";
        } else if (throwable instanceof SocketTimeoutException) {
            errorMsg = "连接超时了！";
        } else if (throwable instanceof JSONException || throwable instanceof com.alibaba.fastjson.JSONException) {
            errorMsg = "数据出错了！";
        } else if (throwable instanceof ServerException) {
            // The message must be JSON; if it is not, this constructor throws out of accept.
            JSONObject jsonObject = new JSONObject(throwable.getMessage());
            errorStatus = jsonObject.optInt("code");
            String message = jsonObject.optString("message");
            if (errorStatus == 401) {
                errorMsg = "登录失效，请重新登陆!";
                logError(throwable, errorStatus, errorMsg);
                RemoteLogUtil.log(2, -101, "token 失效");
                AppToast.showShortText(context, errorMsg, 4);
                // Token and user id are removed before logout, and the early return skips both the
                // hooks and the closing toast.
                SpManager.getCommonInstance().remove("TOKEN");
                SpManager.getCommonInstance().remove("UID");
                LogoutManager.logout(context);
                return;
            } else if (errorStatus == 416) {
                // The raw data string is kept and the message stays empty, which routes this error
                // to the three-argument hook.
                errorData=jsonObject.optString("data");
            } else if (errorStatus == 406) {
                // The dialog is given an Activity; when the context is not one, the last tracked
                // activity is used.
                if (context instanceof Activity) {
                    ForbadeActionDialogUtil.showDialog(context, message);
                } else {
                    ForbadeActionDialogUtil.showDialog(ActivityManager.getInstance().getLast(), message);
                }
            } else if (errorStatus == 421) {
                // The dialog needs an AppCompatActivity; otherwise the last tracked activity is used.
                Context host = context instanceof AppCompatActivity ? context : ActivityManager.getInstance().getLast();
                // With no AppCompatActivity available the dialog is skipped, and the empty message
                // means no toast either.
                if (host instanceof AppCompatActivity) {
                    new CoinsRechargeErrorManage.Builder()
                            .setContext(host)
                            .setManager(((AppCompatActivity) host).getSupportFragmentManager())
                            .showCoinRechargeDialog();
                }
            } else if (errorStatus == 423) {
                MobAgentUtils.addAgent(context, "xqd_spam_blocked_exposure");
                if (context instanceof Activity) {
                    ForbadeActionDialogUtil.showForbadeUserDialog(context, message);
                } else {
                    ForbadeActionDialogUtil.showForbadeUserDialog(ActivityManager.getInstance().getLast(), message);
                }
            }else if (errorStatus == 407) {
                DialogUtil.showBindAccountError(context);
                // The server message is also set, so after the bind dialog the closing toast shows
                // it unless a hook returns true.
                errorMsg = message;
            }else if (errorStatus == 404) {
                errorMsg = message;
                // Falls back to fixed text when the server sends no message.
                if (TextUtils.isEmpty(errorMsg)) {
                    errorMsg = "链接错误！";
                }
            }else if (errorStatus == 430) {//关注频繁弹框
                if (context instanceof Activity) {
                    FollowLimitDialog.checkErrorDialog(context,errorStatus,message);
                } else {
                    FollowLimitDialog.checkErrorDialog(ActivityManager.getInstance().getLast(),errorStatus,message);
                }
                // The progress dialog is dismissed; the message stays empty, so no toast follows.
                ProgressDialog.cancel();
            } else {
                errorMsg = message;
            }
        } else if (throwable instanceof HttpException) {
            if (((HttpException) throwable).response() != null && ((HttpException) throwable).response().errorBody() != null) {
                try {
                    // The error body is consumed here and cannot be read again.
                    String msg=((HttpException) throwable).response().errorBody().string();
                    JSONObject jsonObject = new JSONObject(msg);
                    String message = jsonObject.optString("message");
                    errorStatus = jsonObject.optInt("code");
                    if (errorStatus == 401) {
                        errorMsg = "登录失效，请重新登陆!";
                        logError(throwable, errorStatus, errorMsg);
                        RemoteLogUtil.log(2, -101, "token 失效");
                        AppToast.showShortText(context, errorMsg, 4);
                        SpManager.getCommonInstance().remove("TOKEN");
                        SpManager.getCommonInstance().remove("UID");
                        LogoutManager.logout(context);
                        return;
                    } else if (errorStatus == 412) {
                        // The message is also set, so the closing toast repeats it unless
                        // onErrorAll returns true.
                        AppToast.showCustomText1(context, message);
                        errorMsg = message;
                    } else if (errorStatus == 416) {
                        errorData=jsonObject.optString("data");
                    } else if (errorStatus == 406) {
                        if (context instanceof Activity) {
                            ForbadeActionDialogUtil.showDialog(context, message);
                        } else {
                            ForbadeActionDialogUtil.showDialog(ActivityManager.getInstance().getLast(), message);
                        }
                    } else if (errorStatus == 421) {
                        new CoinsRechargeErrorManage.Builder()
                                .setContext(context)
                                .setManager(((AppCompatActivity) context).getSupportFragmentManager())
                                .showCoinRechargeDialog();
                    } else if (errorStatus == 423) {
                        MobAgentUtils.addAgent(context, "xqd_spam_blocked_exposure");
                        if (context instanceof Activity) {
                            ForbadeActionDialogUtil.showForbadeUserDialog(context, message);
                        } else {
                            ForbadeActionDialogUtil.showForbadeUserDialog(ActivityManager.getInstance().getLast(), message);
                        }
                    } else {
                        errorMsg = message;
                    }
                    // A 404 reaches here through the final else branch with errorMsg set to the
                    // server message; an empty one gets fallback text.
                    if (errorStatus == 404) {
                        if (TextUtils.isEmpty(errorMsg)) {
                            errorMsg = "链接错误！";
                        }
                    }
                } catch (Exception e) {
                    // Any failure while reading or parsing the error body ends here; errorData
                    // matters only when the status is 416, so otherwise the hooks and toast just
                    // see the generic text.
                    errorData = errorMsg;
                    errorMsg = "网络错误";
                }
            } else {
                // With no response or error body, a toast is shown and the hooks are never called.
                logError(throwable, 0, "网络错误");
                AppToast.showShortText(context, "网络错误");
                return;
            }
        } else {
            // Any other throwable keeps status 0 and an empty message, so only the hook sees it
            // and no toast is shown.
            throwable.printStackTrace();
        }
        logError(throwable, errorStatus, errorMsg);
        if (errorStatus==416 && !TextUtils.isEmpty(errorData)) {
            onErrorAll(errorStatus, errorMsg, errorData);
        } else {
            if (onErrorAll(errorStatus, errorMsg)) {
                return;
            }
            // Branches that only show a dialog (406, 421, 423, 430) leave the message empty and
            // skip this toast.
            if (!TextUtils.isEmpty(errorMsg)) {
                AppToast.showShortText(context, errorMsg);
            }
        }
    }


}
