/*
 * Wraps the ambassador calls of IChatApi for Android screens. Each public action method builds the
 * Retrofit service, runs the request on the RxJava io scheduler and handles the result on the main
 * thread. Most successful results go into their own MediatorLiveData, which screens reach through
 * the matching getter and observe. Failures go to a ThrowableConsumer that toasts the server's
 * description when the error code is positive. Most calls show a progress dialog before the
 * request and cancel it in both callbacks. doHello reports to a caller-supplied consumer instead,
 * and getMyAmbassadorChatMember writes uids into ConversationDressUtil instead of a LiveData.
 */
package com.tencent.api;

import android.content.Context;

import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.ViewModel;

import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationDressUtil;
import com.eltaria.bean.AmbassChatedResultBean;
import com.eltaria.bean.AmbassadorMemberBean;
import com.eltaria.bean.MyAmbassChatResultBean;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.net.http.base.ProgressDialog;
import com.eltaria.util.AppToast;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class AmbassadorViewModel extends ViewModel {
    /**
     * Holds the latest payload from getAmbassadorMember. The MediatorLiveData is used as a plain
     * settable holder, with no sources added to it.
     */
    private final MediatorLiveData<AmbassadorMemberBean> mAmbassadorMemberLiveData = new MediatorLiveData<>();
    /**
     * Receives the list item returned by exchangeAmbassadorMember, not a full
     * AmbassadorMemberBean.
     */
    private final MediatorLiveData<AmbassadorMemberBean.AmbassadorMemberListBean> mAmbassadorExchangeLiveData = new MediatorLiveData<>();
    /**
     * This holder and the other Boolean holders are only ever set to true, when their change call
     * succeeds. Failures leave them untouched, so observers only ever learn of success.
     */
    private final MediatorLiveData<Boolean> mAmbassadorSettingLiveData = new MediatorLiveData<>();
    private final MediatorLiveData<Boolean> mAmbassadorSettingWordLiveData = new MediatorLiveData<>();
    /**
     * Carries each page from getChatedMemberList. Pages of every type share this one holder and
     * are told apart by the type stamped onto the bean.
     */
    private final MediatorLiveData<AmbassChatedResultBean> mAmbassadorChatedLiveData = new MediatorLiveData<>();
    private final MediatorLiveData<Boolean> mAmbassadorSeeNewLiveData = new MediatorLiveData<>();

    /**
     * Getters return the mutable holder itself, so callers can observe it and could also set it.
     * LiveData replays the last value to each new observer.
     */
    public MediatorLiveData<AmbassadorMemberBean> getAmbassadorMemberLiveData() {
        return mAmbassadorMemberLiveData;
    }

    /**
     * isLoading decides whether a progress dialog is shown. The same flag gates the cancel calls
     * in both callbacks, so cancel is only called when this call opened the dialog.
     */
    public void getAmbassadorMember(Context context, boolean isLoading) {
        if (isLoading) {
            ProgressDialog.show(context, false, "请等待...");
        }
        // subscribeOn(io) keeps the network call off the main thread. observeOn(mainThread) is
        // needed because LiveData.setValue throws when called from any other thread.
        RetrofitManager.getRetrofit().create(IChatApi.class)
                .getAmbassadorMember()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<AmbassadorMemberBean>(context) {
                    @Override
                    public void onSuccess(AmbassadorMemberBean bean) throws Exception {
                        if (isLoading) {
                            ProgressDialog.cancel();
                        }
                        mAmbassadorMemberLiveData.setValue(bean);
                    }
                }, new ThrowableConsumer(context) {
                    @Override
                    public boolean onErrorAll(int errorCode, String errorDesc) throws Exception {
                        if (isLoading) {
                            ProgressDialog.cancel();
                        }
                        // Only positive error codes are toasted with the server's description;
                        // zero or negative codes stay silent here. The return value reports the
                        // same test to whatever invokes onErrorAll.
                        if (errorCode > 0) {
                            AppToast.showShortText(context, errorDesc);
                        }
                        return errorCode > 0;
                    }
                });

    }

    public MediatorLiveData<AmbassadorMemberBean.AmbassadorMemberListBean> getAmbassadorExchangeLiveData() {
        return mAmbassadorExchangeLiveData;
    }

    /**
     * Sends both strings exactly as given, with no null or empty checks. Unlike
     * getAmbassadorMember, the dialog is always shown, and it is cancelled on both success and
     * error.
     */
    public void exchangeAmbassadorMember(Context context, String wechatNo, String invitationCode) {
        ProgressDialog.show(context, false, "请等待...");
        RetrofitManager.getRetrofit().create(IChatApi.class)
                .exchangeAmbassadorMember(wechatNo, invitationCode)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<AmbassadorMemberBean.AmbassadorMemberListBean>(context) {
                    @Override
                    public void onSuccess(AmbassadorMemberBean.AmbassadorMemberListBean bean) throws Exception {
                        ProgressDialog.cancel();
                        mAmbassadorExchangeLiveData.setValue(bean);
                    }
                }, new ThrowableConsumer(context) {
                    @Override
                    public boolean onErrorAll(int errorCode, String errorDesc) throws Exception {
                        ProgressDialog.cancel();
                        if (errorCode > 0) {
                            AppToast.showShortText(context, errorDesc);
                        }
                        return errorCode > 0;
                    }
                });
    }

    public MediatorLiveData<Boolean> getAmbassadorSettingLiveData() {
        return mAmbassadorSettingLiveData;
    }

    /**
     * status is passed straight through. The response string is ignored, and success is signalled
     * by setting mAmbassadorSettingLiveData to true.
     */
    public void changeAmbassadorSetting(Context context, int status) {
        ProgressDialog.show(context, false, "请等待...");
        RetrofitManager.getRetrofit().create(IChatApi.class)
                .changeAmbassadorSetting(status)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(context) {
                    @Override
                    public void onSuccess(String str) throws Exception {
                        ProgressDialog.cancel();
                        // The value is always true, so a second successful change sets an equal
                        // value. That still notifies active observers, because setValue dispatches
                        // even when the value is unchanged.
                        mAmbassadorSettingLiveData.setValue(true);
                    }
                }, new ThrowableConsumer(context) {
                    @Override
                    public boolean onErrorAll(int errorCode, String errorDesc) throws Exception {
                        ProgressDialog.cancel();
                        if (errorCode > 0) {
                            AppToast.showShortText(context, errorDesc);
                        }
                        return errorCode > 0;
                    }
                });
    }

    public MediatorLiveData<Boolean> getAmbassadorSettingWordLiveData() {
        return mAmbassadorSettingWordLiveData;
    }

    /**
     * Same flow as changeAmbassadorSetting: the word is sent unchanged and success is reported on
     * mAmbassadorSettingWordLiveData.
     */
    public void changeAmbassadorWord(Context context, String word) {
        ProgressDialog.show(context, false, "请等待...");
        RetrofitManager.getRetrofit().create(IChatApi.class)
                .changeAmbassadorWord(word)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(context) {
                    @Override
                    public void onSuccess(String str) throws Exception {
                        ProgressDialog.cancel();
                        mAmbassadorSettingWordLiveData.setValue(true);
                    }
                }, new ThrowableConsumer(context) {
                    @Override
                    public boolean onErrorAll(int errorCode, String errorDesc) throws Exception {
                        ProgressDialog.cancel();
                        if (errorCode > 0) {
                            AppToast.showShortText(context, errorDesc);
                        }
                        return errorCode > 0;
                    }
                });
    }

    /**
     * Instead of a LiveData, success goes to the caller's consumer, which may be null. The success
     * toast is shown before the consumer runs.
     */
    public void doHello(Context context, String hello, JsonConsumer<String> consumer) {
        ProgressDialog.show(context, false, "请等待...");
        RetrofitManager.getRetrofit().create(IChatApi.class)
                .doHello(hello)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(context) {
                    @Override
                    public void onSuccess(String str) throws Exception {
                        ProgressDialog.cancel();
                        AppToast.showCustomText1(context, "打招呼成功!");
                        if (consumer != null) {
                            consumer.onSuccess(str);
                        }
                    }

                    // Overrides the list form of onSuccess and only adds the toast after the base
                    // class's handling. The caller's consumer is reached only through the
                    // single-string form above.
                    @Override
                    public void onSuccess(List<String> strings) throws Exception {
                        super.onSuccess(strings);
                        AppToast.showCustomText1(context, "打招呼成功!");
                    }
                }, new ThrowableConsumer(context) {
                    @Override
                    public boolean onErrorAll(int errorCode, String errorDesc) throws Exception {
                        ProgressDialog.cancel();
                        if (errorCode > 0) {
                            AppToast.showShortText(context, errorDesc);
                        }
                        return errorCode > 0;
                    }
                });
    }

    public MediatorLiveData<AmbassChatedResultBean> getAmbassadorChatedLiveData() {
        return mAmbassadorChatedLiveData;
    }

    /**
     * No progress dialog here, so paging calls stay silent. type, pageNum and pageSize go to the
     * server unchanged, and type is captured by the success callback.
     */
    public void getChatedMemberList(Context context, final int type, int pageNum, int pageSize) {
        RetrofitManager.getRetrofit().create(IChatApi.class)
                .getChatedMemberList(type, pageNum, pageSize)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<AmbassChatedResultBean>(context) {
                    @Override
                    public void onSuccess(AmbassChatedResultBean bean) throws Exception {
                        // Stamping the request's type onto the result overwrites whatever the
                        // parsed bean held. For example, a call with type 2 always yields a bean
                        // whose type is 2, so one observer can route pages by type.
                        bean.setType(type);
                        mAmbassadorChatedLiveData.setValue(bean);
                    }
                }, new ThrowableConsumer(context) {
                    @Override
                    public boolean onErrorAll(int errorCode, String errorDesc) throws Exception {
                        if (errorCode > 0) {
                            AppToast.showShortText(context, errorDesc);
                        }
                        return errorCode > 0;
                    }
                });

    }

    public MediatorLiveData<Boolean> getAmbassadorSeeNewLiveData() {
        return mAmbassadorSeeNewLiveData;
    }

    /**
     * Follows the same flow as changeAmbassadorSetting against a different endpoint. Success sets
     * mAmbassadorSeeNewLiveData to true, and the response text is discarded.
     */
    public void changeAmbassadorSeeNew(Context context, int status) {
        ProgressDialog.show(context, false, "请等待...");
        RetrofitManager.getRetrofit().create(IChatApi.class)
                .changeAmbassadorSeeNew(status)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(context) {
                    @Override
                    public void onSuccess(String str) throws Exception {
                        ProgressDialog.cancel();
                        mAmbassadorSeeNewLiveData.setValue(true);
                    }
                }, new ThrowableConsumer(context) {
                    @Override
                    public boolean onErrorAll(int errorCode, String errorDesc) throws Exception {
                        ProgressDialog.cancel();
                        if (errorCode > 0) {
                            AppToast.showShortText(context, errorDesc);
                        }
                        return errorCode > 0;
                    }
                });
    }

    /**
     * Runs with no dialog and no LiveData. The result is written into the ConversationDressUtil
     * singleton, so callers must read it from there once the request completes.
     */
    public void getMyAmbassadorChatMember(Context context) {
        RetrofitManager.getRetrofit().create(IChatApi.class)
                .getMyAmbassadorChatMember()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<MyAmbassChatResultBean>(context) {
                    @Override
                    public void onSuccess(MyAmbassChatResultBean bean) throws Exception {
                        // A null bean or a null uid array skips the save, leaving any previously
                        // stored uids in place.
                        if (bean != null && bean.getUidArray() != null) {
                            ConversationDressUtil.INSTANCE.saveAmbassadorMemberUids(bean.getUidArray());
                        }
                    }
                }, new ThrowableConsumer(context) {
                    @Override
                    public boolean onErrorAll(int errorCode, String errorDesc) throws Exception {
                        if (errorCode > 0) {
                            AppToast.showShortText(context, errorDesc);
                        }
                        return errorCode > 0;
                    }
                });
    }
}
