/*
 * Holds LiveData for the message screens and fills it from Retrofit requests made through IAppApi.
 * Each request subscribes on the io scheduler and delivers on the Android main thread. It then
 * sets its own LiveData to the response data on success, or to null on failure, so observers have
 * to treat null as a failed request. Screens call a request method and observe the matching
 * getter. The praise and comment lists share one tiding LiveData and differ only in the type
 * argument, 1 or 2. Factory builds the view model around an Application for ViewModelProvider.
 */
package com.eltaria.message.viewmodel;

import android.app.Application;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.eltaria.R;
import com.eltaria.common.net.AppObserver;
import com.eltaria.common.net.IAppApi;
import com.eltaria.message.entity.MessageListEntity;
import com.eltaria.message.entity.PromotionEntity;
import com.eltaria.message.entity.TidingEntity;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.net.http.base.BaseResultEntity;
import com.eltaria.net.http.base.ProgressDialog;
import com.eltaria.util.AppToast;
import com.eltaria.util.log.LogUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class MessageViewModel extends AndroidViewModel {
    public static final String TAG = "MessageViewModel";
    private final MediatorLiveData<MessageListEntity> mMessageListObservable;           //消息列表
    private final MediatorLiveData<String> mClearMessageObservable;                     //清空消息结果
    private final MediatorLiveData<String> mMessageCountObservable;         //消息未读条数
    private final MediatorLiveData<List<PromotionEntity>> mPromotionListObservable;     //官方消息
    /**
     * Receives both praise and comment lists, so one observer cannot tell from the value which
     * request produced it.
     */
    private final MediatorLiveData<List<TidingEntity>> mTidingListObservable;
    private final MediatorLiveData<String> mPraiseThankObservable;                    //谢
    public MessageViewModel(@NonNull Application application) {
        super(application);
        mMessageListObservable = new MediatorLiveData<>();
        mClearMessageObservable = new MediatorLiveData<>();
        mMessageCountObservable = new MediatorLiveData<>();
        mPromotionListObservable = new MediatorLiveData<>();
        mTidingListObservable = new MediatorLiveData<>();
        mPraiseThankObservable  = new MediatorLiveData<>();
    }

    /**
     * 谢
     */
    public void praiseThank(Context context, int id) {
        // The result string is parsed as JSON and only its msg field is published. optString
        // yields an empty string when msg is absent.
        RetrofitManager.getRetrofit().create(IAppApi.class)
                .dynamicThank(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(context) {

                    @Override
                    public void onSuccess(String result) throws Exception {
                        JSONObject json=new JSONObject(result);
                        String resultStr=json.optString("msg");
                        mPraiseThankObservable.setValue(resultStr);
                    }
                }, new ThrowableConsumer(context) {
                    @Override
                    public boolean onErrorAll(int code, String message) throws Exception {
                        // Publishes null and returns true for every error code, while the list
                        // requests below return code > 0.
                        mPraiseThankObservable.setValue(null);
                        return true;
                    }
                });
    }


    /**
     * 点赞/评论列表
     */
    public void getTidingList(Context context, boolean needLoading, int type, int page, int pageSize, int cursor) {
        // When needLoading is set, the progress dialog is shown before the request, and both the
        // success and the error path cancel it.
        if (needLoading) ProgressDialog.show(context, false);
        RetrofitManager.getRetrofit().create(IAppApi.class)
                .getTidings(type, page, pageSize, cursor)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<TidingEntity>(context) {

                    @Override
                    public void onSuccess(List<TidingEntity> result) throws Exception {
                        if (needLoading) ProgressDialog.cancel();
                        mTidingListObservable.setValue(result);
                    }
                }, new ThrowableConsumer(context) {
                    @Override
                    public boolean onErrorAll(int code, String message) throws Exception {
                        if (needLoading) ProgressDialog.cancel();
                        mTidingListObservable.setValue(null);
                        return code > 0;
                    }
                });
    }

    /**
     * 赞列表
     */
    public void getPraiseList(Context context, boolean needLoading, int page, int pageSize, int cursor) {
        // Type 1 selects praises. The result arrives in the shared tiding LiveData.
        getTidingList(context, needLoading, 1, page, pageSize, cursor);
    }

    public MediatorLiveData<List<TidingEntity>> getTidingListObservable() {
        return mTidingListObservable;
    }

    public MediatorLiveData<String> getPraiseThankObservable() {
        return mPraiseThankObservable;
    }

    /**
     * 评论列表
     */
    public void getCommentList(Context context, boolean needLoading, int page, int pageSize, int cursor) {
        // Type 2 selects comments. The result arrives in the same LiveData as praises.
        getTidingList(context, needLoading, 2, page, pageSize, cursor);
    }


    /**
     * 官方消息列表
     */
    public void getPromotionList(Context context, boolean needLoading) {
        if (needLoading) ProgressDialog.show(context, false);
        RetrofitManager.getRetrofit().create(IAppApi.class)
                .getOfficialNewsList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<PromotionEntity>(context) {

                    @Override
                    public void onSuccess(List<PromotionEntity> result) throws Exception {
                        if (needLoading) ProgressDialog.cancel();
                        mPromotionListObservable.setValue(result);
                    }
                }, new ThrowableConsumer(context) {
                    @Override
                    public boolean onErrorAll(int code, String message) throws Exception {
                        if (needLoading) ProgressDialog.cancel();
                        mPromotionListObservable.setValue(null);
                        return code > 0;
                    }
                });
    }

    public MediatorLiveData<List<PromotionEntity>> getPromotionListObservable() {
        return mPromotionListObservable;
    }

    /**
     * Sends the key with a fixed 1 and publishes the raw result string as the unread count, or
     * null on error.
     */
    public void getMessageUnreadCount(Context context, String key) {
        RetrofitManager.getRetrofit().create(IAppApi.class)
                .getMessageUnreadCount(key, 1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(context) {
                    @Override
                    public void onSuccess(String code) throws Exception {
                        mMessageCountObservable.setValue(code);
                    }
                }, new ThrowableConsumer(context) {
                    @Override
                    public boolean onErrorAll(int code, String message) throws Exception {
                        mMessageCountObservable.setValue(null);
                        return true;
                    }
                });
    }

    public MediatorLiveData<String> getMessageCountObservable() {
        return mMessageCountObservable;
    }

    /**
     * 清空信息
     */
    public void clearMessage(Context context, String key) {
        // Sends the key with a fixed 1. MessageFragment passes an empty key and acts only on
        // non-empty data, so a success with empty data leaves its list as it is.
        RetrofitManager.getRetrofit().create(IAppApi.class)
                .clearMessage(key, 1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new AppObserver<String>(context, false) {
                    @Override
                    public void onSuccees(BaseResultEntity<String> response) {
                        mClearMessageObservable.setValue(response.getData());
                    }

                    @Override
                    public void onFailure(Throwable e, boolean netWorkError) {
                        // Network failures also show the shared network-error toast. Other
                        // failures only publish null.
                        mClearMessageObservable.setValue(null);
                        if (netWorkError)
                            AppToast.makeShortToast(context, context.getResources().getString(R.string.txt_network_error));
                    }

                    @Override
                    public void onCodeError(BaseResultEntity<String> response) {
                        // A server error code publishes null, shows a failure toast and logs the
                        // server message.
                        mClearMessageObservable.setValue(null);
                        AppToast.makeShortToast(context, "消息清空失败");
                        LogUtil.e(TAG + response.getMessage());
                    }

                });
    }
    public MediatorLiveData<String> getClearMessageObservable() {
        return mClearMessageObservable;
    }

    /**
     * The caller builds params itself; MessageFragment sends client, page and pageNum. Every
     * failure publishes null, which the fragment handles as an empty page: the empty view on page
     * 1, and the end of paging on later pages.
     */
    public void getMessageList(Context context, Map<String, String> params) {
        RetrofitManager.getRetrofit().create(IAppApi.class)
                .getMessageList(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new AppObserver<MessageListEntity>(context, true) {
                    @Override
                    public void onSuccees(BaseResultEntity<MessageListEntity> response) {
                        mMessageListObservable.setValue(response.getData());
                    }

                    @Override
                    public void onFailure(Throwable e, boolean netWorkError) {
                        mMessageListObservable.setValue(null);
                        if (netWorkError)
                            AppToast.makeShortToast(context, context.getResources().getString(R.string.txt_network_error));
                    }

                    @Override
                    public void onCodeError(BaseResultEntity<MessageListEntity> response) {
                        mMessageListObservable.setValue(null);
                        AppToast.makeShortToast(context, "消息列表获取失败");
                        LogUtil.e(TAG + response.getMessage());
                    }

                });
    }

    public MediatorLiveData<MessageListEntity> getMessageListObservable() {
        return mMessageListObservable;
    }

    /**
     * Stores the Application and passes it to each MessageViewModel it creates.
     */
    public static class Factory implements ViewModelProvider.Factory {

        private Application application;

        public Factory(Application application) {
            this.application = application;
        }

        @NonNull
        @Override
        public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
            // The unchecked cast assumes modelClass is MessageViewModel. Asking this factory for
            // any other class fails with a ClassCastException where the result is used.
            return (T) new MessageViewModel(application);
        }

    }
}
