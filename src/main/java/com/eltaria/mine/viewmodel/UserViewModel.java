/*
 * Fetches user-related data over Retrofit and publishes each result into a LiveData holder that
 * views read through the getters. Every request method builds a service from RetrofitManager, runs
 * the call on the IO scheduler and delivers the result on the main thread. There, a JsonConsumer
 * success callback sets the matching holder, and a ThrowableConsumer error callback usually sets
 * it to null and shows a toast only when the HTTP code is positive. The search holder is shared by
 * getUserById and searchUser, so whichever of those requests completes last decides its value.
 * Factory supplies the Application that this ViewModel needs.
 */
package com.eltaria.mine.viewmodel;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.eltaria.bean.IslandMemberBean;
import com.eltaria.bean.LiveTaskMainBean;
import com.eltaria.bean.UserInfoBean;
import com.eltaria.common.net.IAppApi;
import com.eltaria.discovery.net.IDiscoveryApi;
import com.eltaria.grade.bean.ScoreTaskEntity;
import com.eltaria.mine.entity.MyValue;
import com.eltaria.net.IRecAgentApi;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.net.http.base.ProgressDialog;
import com.eltaria.util.AppToast;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * No holder here is given a source through addSource, so each MediatorLiveData is used only as a
 * mutable LiveData that the request callbacks set.
 */
public class UserViewModel extends AndroidViewModel {
    public static final String TAG = "UserViewModel";

    private final MediatorLiveData<String> userSendUrgeObservable = new MediatorLiveData<>();
    private final MediatorLiveData<String> userSendBlessingObservable = new MediatorLiveData<>();
    /**
     * Set only on success: a failed getMyValue leaves the last value in place and notifies no
     * observer.
     */
    private final MediatorLiveData<MyValue> myValueObservable = new MediatorLiveData<>();
    private final MediatorLiveData<UserInfoBean> userInfoObservable = new MediatorLiveData<>();
    /**
     * Like myValueObservable, this holder changes only on success; errors never reset it.
     */
    private final MediatorLiveData<ScoreTaskEntity> scoreTaskObservable = new MediatorLiveData<>();
    private final MediatorLiveData<List<IslandMemberBean>> recommendUserObservable = new MediatorLiveData<>();
    /**
     * Receives either a page of search results or a list of zero or one entries built by
     * getUserById. Null marks a failed request from either path.
     */
    private final MediatorLiveData<List<IslandMemberBean>> searchUserObservable = new MediatorLiveData<>();
    private final MediatorLiveData<LiveTaskMainBean> liveTaskObservable = new MediatorLiveData<>();
    /**
     * Holds the status field from the black-list check, or null when the request failed.
     */
    private final MediatorLiveData<Integer> mCheckBlackObservable = new MediatorLiveData<>();

    public UserViewModel(@NonNull Application application) {
        super(application);
    }

    /**
     * These are consecutive codes from 1 to 9, each derived from UPDATE_USER_NAME. For example,
     * UPDATE_USER_LIFESHOW is 1 + 8 = 9, so changing the base shifts every code after it.
     */
    public static final int UPDATE_USER_NAME = 1;
    public static final int UPDATE_USER_AVATAR = UPDATE_USER_NAME + 1;
    public static final int UPDATE_USER_BIRTHDAY = UPDATE_USER_NAME + 2;
    public static final int UPDATE_USER_GENDER = UPDATE_USER_NAME + 3;
    public static final int UPDATE_USER_BGIMG = UPDATE_USER_NAME + 4;
    public static final int UPDATE_USER_PWD = UPDATE_USER_NAME + 5;
    public static final int UPDATE_USER_TYPE = UPDATE_USER_NAME + 6;
    public static final int UPDATE_USER_PHONE = UPDATE_USER_NAME + 7;
    public static final int UPDATE_USER_LIFESHOW = UPDATE_USER_NAME + 8;

    public void checkUserBlack(Context context,String uid) {
        // The call itself runs on the IO scheduler while both callbacks run on the main thread.
        // That placement matters because LiveData.setValue throws when it is called off the main
        // thread.
        RetrofitManager.getRetrofit().create(IAppApi.class)
                .checkUserBlack(uid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(context) {
                    @Override
                    public void onSuccess(String result) throws Exception {
                        JSONObject jsonObject = new JSONObject(result);
                        // optInt yields 0 when status is absent or not a number, so a missing
                        // field and a real status of 0 publish the same value.
                        int status = jsonObject.optInt("status");
                        mCheckBlackObservable.setValue(status);
                    }
                }, new ThrowableConsumer(context) {
                    @Override
                    public boolean onErrorAll(int httpCode, String errorMsg) throws Exception {
                        // Null separates a failure from any numeric status. No toast is shown on
                        // this path; the result only reports whether the HTTP code is positive.
                        mCheckBlackObservable.setValue(null);
                        return httpCode > 0;
                    }
                });
    }

    /**
     * Forwards offset unchanged, together with a fixed page size of 10, to fetchRecommendUsers.
     */
    public void fetchRecommendUser(Context context, final int offset) {
        RetrofitManager.getRetrofit()
                .create(IDiscoveryApi.class)
                .fetchRecommendUsers(offset,10)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<IslandMemberBean>(context) {
                    @Override
                    public void onSuccess(List<IslandMemberBean> islandMemberBeans) throws Exception {
                        // Whatever list the consumer hands over is published unchanged, so each
                        // call replaces rather than extends the previous page.
                        recommendUserObservable.setValue(islandMemberBeans);
                    }
                }, new ThrowableConsumer(context) {
                    @Override
                    public boolean onErrorAll(int httpCode, String errorMsg) throws Exception {
                        // Null is published before the toast, so observers are notified even for
                        // failures without a positive HTTP code, and those failures show no toast
                        // here.
                        recommendUserObservable.setValue(null);
                        if(httpCode > 0){
                            AppToast.showCustomText1(context,errorMsg);
                        }
                        return httpCode > 0;
                    }
                });
    }

    public MediatorLiveData<Integer> getCheckBlackObservable() {
        return mCheckBlackObservable;
    }

    /**
     * Loads the live task data. A failure publishes null, then toasts and returns true only for a
     * positive HTTP code, and returns false otherwise.
     */
    public void getLiveTaskList(Context mContext) {
        IRecAgentApi api = RetrofitManager.getRetrofit().create(IRecAgentApi.class);
        api.getLiveTaskList().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<LiveTaskMainBean>(mContext) {
                    @Override
                    public void onSuccess(LiveTaskMainBean result) throws Exception {
                        liveTaskObservable.setValue(result);
                    }
                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int httpCode, String errorMsg) throws Exception {
                        liveTaskObservable.setValue(null);
                        if (httpCode > 0) {
                            AppToast.showShortText(mContext, errorMsg);
                            return true;
                        } else {
                            return false;
                        }
                    }
                });
    }

    public MediatorLiveData<LiveTaskMainBean> getLiveTaskObservable() {
        return liveTaskObservable;
    }

    /**
     * Unlike getLiveTaskList, the error path never touches myValueObservable, so a failure is
     * visible only as a toast, and only for positive HTTP codes.
     */
    public void getMyValue(Context context) {
        RetrofitManager.getRetrofit()
                .create(IAppApi.class)
                .getMyValue()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<MyValue>(context) {
                    @Override
                    public void onSuccess(MyValue result) throws Exception {
                        myValueObservable.setValue(result);
                    }
                }, new ThrowableConsumer(context) {
                    @Override
                    public boolean onErrorAll(int httpCode, String errorMsg) throws Exception {
                        if (httpCode > 0) {
                            AppToast.showShortText(context, errorMsg);
                            return true;
                        } else {
                            return false;
                        }
                    }
                });
    }

    public MediatorLiveData<MyValue> getMyValueObservable() {
        return myValueObservable;
    }

    public MediatorLiveData<List<IslandMemberBean>> getRecommendUserObservable() {
        return recommendUserObservable;
    }

    public void getScoreTaskData(Context mContext) {
        IAppApi api = RetrofitManager.getRetrofit().create(IAppApi.class);
        // Calls gradeHome and publishes the ScoreTaskEntity. As in getMyValue, failures leave
        // scoreTaskObservable unchanged.
        api.gradeHome().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<ScoreTaskEntity>(mContext) {
                    @Override
                    public void onSuccess(ScoreTaskEntity result) throws Exception {
                        scoreTaskObservable.setValue(result);
                    }
                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int httpCode, String errorMsg) throws Exception {
                        if (httpCode > 0) {
                            AppToast.showShortText(mContext, errorMsg);
                            return true;
                        } else {
                            return false;
                        }
                    }
                });
    }

    public MediatorLiveData<ScoreTaskEntity> getScoreTaskObservable() {
        return scoreTaskObservable;
    }

    public MediatorLiveData<List<IslandMemberBean>> getSearchUserObservable() {
        return searchUserObservable;
    }

    /**
     * Looks up one user by uid and reshapes the reply into the same list form that searchUser
     * publishes, so a single observer can render either result.
     */
    public void getUserById(Context context, final String uid) {
        RetrofitManager.getRetrofit()
                .create(IAppApi.class)
                .getUserInfo(uid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<UserInfoBean>(context) {
                    @Override
                    public void onSuccess(UserInfoBean userInfoBean) throws Exception {
                        // A null or empty nickname counts as no match. An empty list is published
                        // rather than null, because null stays reserved for a failed request. A
                        // reply without a nickname therefore yields a list of size 0.
                        List<IslandMemberBean> list = new ArrayList<>();
                        if (!TextUtils.isEmpty(userInfoBean.getNickname())) {
                            IslandMemberBean islandMemberBean = new IslandMemberBean();
                            // The uid is turned into text through String.valueOf, and each display
                            // field is copied across one by one into the new bean.
                            islandMemberBean.setUid(String.valueOf(userInfoBean.getUid()));
                            islandMemberBean.setAvatar(userInfoBean.getAvatar());
                            islandMemberBean.setNickname(userInfoBean.getNickname());
                            islandMemberBean.setCurrentCity(userInfoBean.getCurrentCity());
                            islandMemberBean.setLevelIcon(userInfoBean.getLevelIcon());
                            islandMemberBean.setGender(userInfoBean.getGender());
                            islandMemberBean.setAgeTag(userInfoBean.getAgeTag());
                            islandMemberBean.setIntroduction(userInfoBean.getIntroduction());
                            islandMemberBean.setIsFollow(userInfoBean.getIsFollow());
                            islandMemberBean.setType(userInfoBean.getType());
                            islandMemberBean.setInterestTags(userInfoBean.getInterestTags());
                            islandMemberBean.setIsShow(userInfoBean.getIsShow());
                            islandMemberBean.setVipNicknameColor(userInfoBean.getVipNicknameColor());
                            islandMemberBean.setAvatarDecoration(userInfoBean.getAvatarDecoration());
                            list.add(islandMemberBean);
                        }
                        searchUserObservable.setValue(list);
                    }
                }, new ThrowableConsumer(context) {
                    @Override
                    public boolean onErrorAll(int httpCode, String errorMsg) throws Exception {
                        // The failure path matches searchUser's except for the toast style, so
                        // observers of the shared holder see null for a failure from either path.
                        searchUserObservable.setValue(null);
                        if (httpCode > 0) {
                            AppToast.showShortText(context, errorMsg);
                            return true;
                        } else {
                            return false;
                        }
                    }
                });
    }

    /**
     * Always shows the progress dialog; the three-argument overload lets a caller skip it.
     */
    public void getUserInfo(Context context, String uid) {
        getUserInfo(context, uid, true);
    }

    public MediatorLiveData<UserInfoBean> getUserInfoObservable() {
        return userInfoObservable;
    }


    /**
     * Passes uid and currentSize to searchUsers with a fixed page size of 20.
     */
    public void searchUser(Context context, String uid, int currentSize) {
        RetrofitManager.getRetrofit()
                .create(IAppApi.class)
                .searchUsers(uid, currentSize, 20)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<IslandMemberBean>(context) {
                    @Override
                    public void onSuccess(List<IslandMemberBean> islandMemberBeans) {
                        // Each page replaces the holder's value, so combining it with earlier
                        // pages is left to the observer.
                        searchUserObservable.setValue(islandMemberBeans);
                    }
                }, new ThrowableConsumer(context) {
                    @Override
                    public boolean onErrorAll(int httpCode, String errorMsg) throws Exception {
                        searchUserObservable.setValue(null);
                        if (httpCode > 0) {
                            // This path uses showCustomText1, as fetchRecommendUser does, where
                            // the other methods use showShortText.
                            AppToast.showCustomText1(context, errorMsg);

                        }
                        return httpCode > 0;
                    }
                });
    }


    public void getUserInfo(Context context, String uid, boolean showDialog) {
        // When showDialog is false no dialog is shown, yet both callbacks below still call
        // ProgressDialog.cancel.
        if (showDialog) ProgressDialog.show(context, false, "加载中");
        RetrofitManager.getRetrofit()
                .create(IAppApi.class)
                .getUserInfo(uid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<UserInfoBean>(context) {
                    @Override
                    public void onSuccess(UserInfoBean userInfoBean) throws Exception {
                        // The dialog is cancelled before the value is published, so observers run
                        // after it has been dismissed.
                        ProgressDialog.cancel();
                        userInfoObservable.setValue(userInfoBean);
                    }
                }, new ThrowableConsumer(context) {
                    @Override
                    public boolean onErrorAll(int httpCode, String errorMsg) throws Exception {
                        // Null is published first, so observers are notified on
                        // every failure.
                        userInfoObservable.setValue(null);
                        // The dialog is cancelled on every failure, a timeout or lost network
                        // included; those leave their toast to the consumer.
                        ProgressDialog.cancel();
                        if (httpCode > 0) {
                            AppToast.showShortText(context, errorMsg);

                            return true;
                        } else {
                            return false;
                        }
                    }
                });
    }

    /**
     * Hands the Application to UserViewModel, whose only constructor takes one.
     */
    public static class Factory implements ViewModelProvider.Factory {
        private Application application;

        public Factory(Application application) {
            this.application = application;
        }

        @NonNull
        @Override
        public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
            // Returns a new UserViewModel for whatever class is requested, using an unchecked cast
            // to T.
            return (T) new UserViewModel(application);
        }
    }
}
