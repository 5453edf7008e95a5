/*
 * Wraps the game HTTP endpoints for a screen: each request method builds the IGameApi service from
 * RetrofitManager, runs the call on the io scheduler and delivers the reply on the Android main
 * thread. Five of the eight request methods publish their outcome into one of five
 * MediatorLiveData fields, which the UI reads through the matching getter; a failure is published
 * as a marker value (empty string, null or -1). exchangeDiamond and getGetDailyDiamond instead
 * pass success to a consumer the caller supplies, and kickOut publishes nothing. Every method that
 * opens the ProgressDialog closes it in both its success callback and its error callback.
 */
package com.eltaria.game;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.eltaria.net.IGameApi;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.net.http.base.ProgressDialog;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.json.JSONObject;

public class GameViewModel extends AndroidViewModel {

    /**
     * Each field holds the latest outcome of one request type, and no source is added to any of
     * them in this class, so they act as plain settable LiveData. Replies are observed on the main
     * thread, which is why setValue, a main-thread-only call, is allowed in every callback.
     */
    private final MediatorLiveData<GameHomeBean> mFetchGameHomeDataObservable = new MediatorLiveData<>();
    private final MediatorLiveData<String> mCreateRoomObservable = new MediatorLiveData<>();
    private final MediatorLiveData<String> mStartRoomObservable = new MediatorLiveData<>();
    private final MediatorLiveData<String> mCancelMatchObservable = new MediatorLiveData<>();
    private final MediatorLiveData<Integer> mGetAdDiamondObservable = new MediatorLiveData<>();

    public GameViewModel(@NonNull Application application) {
        super(application);
    }

    /**
     * 取消匹配
     */
    public void cancelMatch(Context context, @Nullable String roomId) {

        // The dialog is shown before subscribing so it covers the whole request, and both
        // callbacks cancel it. roomId may be null and is handed to the API unchanged.
        ProgressDialog.show(context, false);
        RetrofitManager.getRetrofit().create(IGameApi.class).cancelMatch(roomId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(context) {
                    @Override
                    public void onSuccess(String entity) throws Exception {
                        ProgressDialog.cancel();
                        // Observers tell success from failure by this literal versus the empty
                        // string posted in the error branch.
                        mCancelMatchObservable.setValue("success");
                    }
                }, new ThrowableConsumer(context) {
                    @Override
                    public boolean onErrorAll(int errCode, String errMsg) throws Exception {
                        ProgressDialog.cancel();
                        mCancelMatchObservable.setValue("");
                        return super.onErrorAll(errCode, errMsg);
                    }
                });
    }

    /**
     * 创建游戏房间
     */
    public void createGameRoom(Context context) {

        ProgressDialog.show(context, false);
        RetrofitManager.getRetrofit().create(IGameApi.class).createRoom()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(context) {
                    @Override
                    public void onSuccess(String data) throws Exception {
                        ProgressDialog.cancel();
                        // An empty body posts nothing, so observers get no notification at all in
                        // that case.
                        if (!TextUtils.isEmpty(data)) {
                            JSONObject json = new JSONObject(data);
                            // optString yields an empty string when id is absent, which observers
                            // cannot tell apart from the empty string posted on error; a body of
                            // {"id":"r1"} posts r1.
                            String id = json.optString("id");
                            mCreateRoomObservable.setValue(id);
                        }
                    }
                }, new ThrowableConsumer(context) {
                    @Override
                    public boolean onErrorAll(int errCode, String errMsg) throws Exception {
                        ProgressDialog.cancel();
                        mCreateRoomObservable.setValue("");
                        return super.onErrorAll(errCode, errMsg);
                    }
                });
    }

    /**
     * 兑换钻石
     */
    public void exchangeDiamond(Context context, String diamond, JsonConsumer<String> consumer) {
        // No dialog is shown and no LiveData is touched here. A null consumer is tolerated and
        // simply drops the success value. Errors never reach the consumer; they go only to the
        // ThrowableConsumer defined below, which defers to its superclass.
        RetrofitManager.getRetrofit().create(IGameApi.class).exchangeDiamond(diamond)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(context) {
                    @Override
                    public void onSuccess(String entity) throws Exception {
                        if (consumer != null) {
                            consumer.onSuccess(entity);
                        }
                    }
                }, new ThrowableConsumer(context) {
                    @Override
                    public boolean onErrorAll(int errCode, String errMsg) throws Exception {
                        return super.onErrorAll(errCode, errMsg);
                    }
                });
    }

    /**
     * 获取首页信息
     */
    public void fetchGameHomeData(Context context, int pageNum, int pageSize) {

        // Unlike the other LiveData methods, no progress dialog is shown; pageNum and pageSize are
        // forwarded unchanged.
        RetrofitManager.getRetrofit().create(IGameApi.class).fetchGameHome(pageNum, pageSize)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<GameHomeBean>(context) {
                    @Override
                    public void onSuccess(GameHomeBean entity) throws Exception {
                        mFetchGameHomeDataObservable.setValue(entity);
                    }
                }, new ThrowableConsumer(context) {
                    @Override
                    public boolean onErrorAll(int errCode, String errMsg) throws Exception {
                        // null marks failure, so observers must null-check the home data before
                        // using it.
                        mFetchGameHomeDataObservable.setValue(null);
                        return super.onErrorAll(errCode, errMsg);
                    }
                });
    }

    /**
     * 获取广告钻石
     */
    public void getAdDiamond(Context context) {
        ProgressDialog.show(context, false);
        RetrofitManager.getRetrofit().create(IGameApi.class).getAdDiamonds()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(context) {
                    @Override
                    public void onSuccess(String entity) throws Exception {
                        ProgressDialog.cancel();
                        // The dialog is cancelled before parsing, so a body that is not a JSON
                        // object still leaves it closed. optInt returns 0 when surplusAdTimes is
                        // missing or not numeric, and 0 maps to -1: {"surplusAdTimes":3} posts 3,
                        // while {"surplusAdTimes":0} or {} posts -1.
                        JSONObject json = new JSONObject(entity);
                        int remainNum = json.optInt("surplusAdTimes");
                        if (remainNum == 0) {
                            // 没有剩余的广告次数
                            mGetAdDiamondObservable.setValue(-1);
                        } else {
                            mGetAdDiamondObservable.setValue(remainNum);
                        }
                    }
                }, new ThrowableConsumer(context) {
                    @Override
                    public boolean onErrorAll(int errCode, String errMsg) throws Exception {
                        ProgressDialog.cancel();
                        // Failure reuses -1, so observers see the same value for no ads left and
                        // for a failed request.
                        mGetAdDiamondObservable.setValue(-1);
                        return super.onErrorAll(errCode, errMsg);
                    }
                });
    }

    /**
     * Latest remaining ad count, or -1 when none remain or the request failed.
     */
    public MediatorLiveData<Integer> getAdDiamondObservable() {
        return mGetAdDiamondObservable;
    }

    /**
     * Holds "success" after a completed cancel and an empty string after a failed one.
     */
    public MediatorLiveData<String> getCancelMatchObservable() {
        return mCancelMatchObservable;
    }

    /**
     * Holds the created room id, or an empty string on failure or when the reply lacks an id.
     */
    public MediatorLiveData<String> getCreateRoomObservable() {
        return mCreateRoomObservable;
    }

    /**
     * Holds the latest home data, or null after a failed fetch.
     */
    public MediatorLiveData<GameHomeBean> getFetchGameHomeDataObservable() {
        return mFetchGameHomeDataObservable;
    }

    /**
     * 领取每日钻石
     */
    public void getGetDailyDiamond(Context context, String diamond, final JsonConsumer<String> consumer) {
        // The caller's consumer is subscribed directly as the success handler. RxJava rejects a
        // null consumer here, so it must be non-null. It receives the reply on the main thread,
        // and errors bypass it.
        RetrofitManager.getRetrofit().create(IGameApi.class).getDailyDiamond(diamond)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(consumer, new ThrowableConsumer(context) {
                    @Override
                    public boolean onErrorAll(int errCode, String errMsg) throws Exception {
                        return super.onErrorAll(errCode, errMsg);
                    }
                });
    }

    /**
     * Holds the roomId that was passed to startGame (null if that was null) on success, and an
     * empty string on failure.
     */
    public MediatorLiveData<String> getStartRoomObservable() {
        return mStartRoomObservable;
    }

    /**
     * 踢出房间
     *
     * @param roomId 房间ID
     * @param userId 踢出的用户ID
     */
    public void kickOut(Context context, @NonNull String roomId, @NonNull String userId) {

        ProgressDialog.show(context, false);
        // No result is published, so callers get no direct signal of success; only the dialog is
        // managed here.
        RetrofitManager.getRetrofit().create(IGameApi.class).kickOut(roomId, userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(context) {
                    @Override
                    public void onSuccess(String entity) throws Exception {
                        ProgressDialog.cancel();
                    }
                }, new ThrowableConsumer(context) {
                    @Override
                    public boolean onErrorAll(int errCode, String errMsg) throws Exception {
                        ProgressDialog.cancel();
                        return super.onErrorAll(errCode, errMsg);
                    }
                });
    }

    /**
     * 开始游戏
     */
    public void startGame(Context context, @Nullable String roomId) {

        ProgressDialog.show(context, false);
        RetrofitManager.getRetrofit().create(IGameApi.class).startGame(roomId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(context) {
                    @Override
                    public void onSuccess(String entity) throws Exception {
                        ProgressDialog.cancel();
                        // Echoes the roomId argument captured by the callback rather than anything
                        // in the reply.
                        mStartRoomObservable.setValue(roomId);
                    }
                }, new ThrowableConsumer(context) {
                    @Override
                    public boolean onErrorAll(int errCode, String errMsg) throws Exception {
                        ProgressDialog.cancel();
                        mStartRoomObservable.setValue("");
                        return super.onErrorAll(errCode, errMsg);
                    }
                });
    }

    /**
     * Lets a ViewModelProvider build GameViewModel with the Application its constructor needs.
     * Each call to create returns a new instance cast to the requested type.
     */
    public static class Factory implements ViewModelProvider.Factory {

        private Application application;

        public Factory(Application application) {
            this.application = application;
        }

        @NonNull
        @Override
        public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
            return (T) new GameViewModel(application);
        }
    }
}
