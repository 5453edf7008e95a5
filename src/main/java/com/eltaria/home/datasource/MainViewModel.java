/*
 * Fetches data for the home, friend-finding, live-room, flower, greeting and ChatTrunk screens and
 * hands each result to a screen through its own MediatorLiveData field, exposed by a matching
 * getter. Almost every public method builds a Retrofit service from RetrofitManager, runs the
 * request on Schedulers.io() and handles the result on the Android main thread. The success
 * callback writes the parsed value to its field. The error callback usually writes null, shows a
 * toast only for a positive server code, and returns whether the code was positive. Some fields,
 * such as mFriendsObservable and mGuardObservable, are written by several methods, so observers
 * see whichever response arrives last.
 */
package com.eltaria.home.datasource;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.tencent.bean.ImBean;
import com.tencent.qcloud.tim.uikit.modules.chat.C2CChatManagerKit;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationDressUtil;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfoUtil;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;
import com.eltaria.base.bean.TopAnnouncementBean;
import com.eltaria.base.common.APPConfigs;
import com.eltaria.base.common.IBaseApi;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.common.sp.SpContants;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.bean.AppExitBean;
import com.eltaria.bean.InterestingBean;
import com.eltaria.bean.PopularityInfoBean;
import com.eltaria.bean.TodayFateBean;
import com.eltaria.bean.UserInfoBean;
import com.eltaria.bean.UserTipsBean;
import com.eltaria.broadcast.BroadcastManager;
import com.eltaria.common.net.IAppApi;
import com.eltaria.home.bean.CourseBannerBean;
import com.eltaria.home.bean.CourseBean;
import com.eltaria.home.bean.FlowerCountBean;
import com.eltaria.home.bean.FriendsResult;
import com.eltaria.home.bean.GreetBean;
import com.eltaria.home.bean.HelloSuccessBean;
import com.eltaria.home.bean.HomeSelfHeatBean;
import com.eltaria.home.bean.MainBannerBean;
import com.eltaria.home.bean.SignalMarkBean;
import com.eltaria.home.trunk.bean.ChatTrunkRecommendBean;
import com.eltaria.home.trunk.bean.ChatTrunkUserBean;
import com.eltaria.home.trunk.bean.TrunkSayHiBean;
import com.eltaria.island.bean.FollowResultBean;
import com.eltaria.island.datasource.IIslandApi;
import com.eltaria.live.bean.CreateLiveBean;
import com.eltaria.login.net.ILoginApi;
import com.eltaria.mine.entity.PaidCurseBean;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ServerException;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.net.http.base.ProgressDialog;
import com.eltaria.util.ABTestUtils;
import com.eltaria.util.AppToast;
import com.eltaria.util.PhotoDestroyUtil;
import com.eltaria.util.log.LogUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no state besides the LiveData fields, and every write uses setValue, which LiveData allows
 * only on the main thread. That holds for writes made inside callbacks that observe on
 * AndroidSchedulers.mainThread(). It also holds for the direct write in getTodayFate's else
 * branch, but only if getTodayFate itself is called on the main thread. A new request that posts
 * from a callback must therefore keep observeOn(AndroidSchedulers.mainThread()) or switch to
 * postValue.
 */
public class MainViewModel extends AndroidViewModel {

    //所有课程
    private final MediatorLiveData<List<CourseBean>> mCourseObservable = new MediatorLiveData<>();
    //裂变弹窗
    private final MediatorLiveData<List<CourseBannerBean>> mFissionObservable = new MediatorLiveData<>();
    //推荐的伴侣
    private final MediatorLiveData<FriendsResult> mFriendsObservable = new MediatorLiveData<>();
    //深度模式
    private final MediatorLiveData<List<UserInfoBean>> mSuperFriendsObservable = new MediatorLiveData<>();
    //关注用户
    private final MediatorLiveData<FollowResultBean> mFollowUserObservable = new MediatorLiveData<>();
    /**
     * Written by getFlowerNum with the raw remaining count from the server plus the uid and name
     * the caller passed in, so one observer can tell which user the count was fetched for. It is
     * set to null when the request fails or the body cannot be parsed.
     */
    private final MediatorLiveData<FlowerCountBean> mFlowerNumObservable = new MediatorLiveData<>();
    /**
     * Receives the very UserTipsBean instance the caller gave to sendFlower, after its content and
     * surplus count have been overwritten. Failures write nothing here, so observers only ever see
     * successful sends.
     */
    private final MediatorLiveData<UserTipsBean> mSendFlowerObservable = new MediatorLiveData<>();
    /**
     * Receives the caller's UserTipsBean from welcome after its content text is replaced. A failed
     * request writes nothing, so the last successful bean stays as the current value.
     */
    private final MediatorLiveData<UserTipsBean> mWelcomeObservable = new MediatorLiveData<>();
    /**
     * Fed by the position-taking greet overload. A bean whose position is -1 means the server
     * reported no remaining greetings. Otherwise the bean carries the list position, the block
     * status and the remaining count. Failures leave it unchanged.
     */
    private final MediatorLiveData<GreetBean> mGreetObservable = new MediatorLiveData<>();
    //老照片 草稿箱 个数
    private final MediatorLiveData<Integer> mOldPhotoDraftCountObservable = new MediatorLiveData<>();
    //主页banner
    private final MediatorLiveData<MainBannerBean> mMainBannerObservable = new MediatorLiveData<>();
    /**
     * Set by getSignalMark on success only; errors leave the previous mark in place, so observers
     * never receive null from this field.
     */
    private final MediatorLiveData<SignalMarkBean> mSignalMarkObservable = new MediatorLiveData<>();
    //设置是否在推荐列表里显示自己
    private final MediatorLiveData<Integer> mRecommendOrNotObservable = new MediatorLiveData<>();
    //接收问候短信
    private final MediatorLiveData<Integer> mCanReceiveGreetMessageOrNotObservable = new MediatorLiveData<>();
    /**
     * Filled by getUserInfo for the uid stored under "UID" in UserConfig. Errors do not clear it,
     * so a stale value remains after a failed refresh.
     */
    private final MediatorLiveData<UserInfoBean> mUserInfoObservable = new MediatorLiveData<>();
    /**
     * One page of paid courses, fetched fifteen at a time by getPaidCourse. A failed page leaves
     * the field holding the previous page rather than null.
     */
    private final MediatorLiveData<List<PaidCurseBean>> mPaidCourseObservable = new MediatorLiveData<>();

    /**
     * Interest list from getInterestList; written only on success.
     */
    private final MediatorLiveData<List<InterestingBean>> mInterestObservable = new MediatorLiveData<>();
    /**
     * createLiveRoom writes the created bean here on success and null on failure, so observers
     * must handle both.
     */
    private final MediatorLiveData<CreateLiveBean> mChangeLiveRoomObservable = new MediatorLiveData<>();
    /**
     * Echoes the raw server string from liveFeedback; only success writes to it.
     */
    private final MediatorLiveData<String> mLiveFeedbackObservable = new MediatorLiveData<>();
    /**
     * Raw server string from editLiveRoom, written only after a successful edit or delete.
     */
    private final MediatorLiveData<String> mEditLiveRoomObservable = new MediatorLiveData<>();
    /**
     * Holds the do-not-disturb value that was sent, written only after the server accepts it, so
     * it mirrors what noDistrub also stored in UserConfig.
     */
    private final MediatorLiveData<Integer> mNoDistrubObservable = new MediatorLiveData<>();
    /**
     * Shared by both setGuardConfig overloads; each writes the value it sent, never a value read
     * back from the server. An observer cannot tell from this field which config type was changed.
     */
    private final MediatorLiveData<Integer> mGuardObservable = new MediatorLiveData<>();
    /**
     * Raw JSON text of the saved filter conditions from getCondition; observers parse it
     * themselves. Failures do not clear it.
     */
    private final MediatorLiveData<String> mConditionObservable = new MediatorLiveData<>();
    /**
     * Receives only the list inside TopAnnouncementBean, not the bean itself. It is written on
     * success only.
     */
    private final MediatorLiveData<List<TopAnnouncementBean.ListBean>> mTopBroadcastObservable = new MediatorLiveData<>();

    /**
     * 同城
     */
    private final MediatorLiveData<FriendsResult> mSameCityObservable = new MediatorLiveData<>();

    /**
     * 漫游
     */
    private final MediatorLiveData<FriendsResult> mRoamObservable = new MediatorLiveData<>();


    /*
    今日一遇
    **/
    private final MediatorLiveData<TodayFateBean> mTodayFateObservable = new MediatorLiveData<>();

    /*
     * 跳过一遇提醒
     * */
    private final MediatorLiveData<String> mTodaySkipObservable = new MediatorLiveData<>();

    /*
     * 清空跳过记录
     * */
    private final MediatorLiveData<String> mEmptyTodaySkipRecordObservable = new MediatorLiveData<>();

    /**
     * 自热信息
     */
    private final MediatorLiveData<HomeSelfHeatBean> mSelfHeatObservable = new MediatorLiveData<>();

    /**
     * 购买热度延时 反馈
     */
    private final MediatorLiveData<String> mBuyHeatExtensionObservable = new MediatorLiveData<>();
    /**
     * 首页自热人群修改 反馈
     */
    private final MediatorLiveData<String> mHomeSelfRangeObservable = new MediatorLiveData<>();
    /**
     * 弹窗数据
     */
    private final MediatorLiveData<AppExitBean> mAppExitStructObservable = new MediatorLiveData<>();


    /**
     * 树洞
     */
    private final MediatorLiveData<ChatTrunkUserBean> mChatTrunkUserObservable = new MediatorLiveData<>();
    /**
     * One page of the user's own ChatTrunk friends, ten per page, or null when
     * getMyTrunkFriendsData fails.
     */
    private final MediatorLiveData<ChatTrunkUserBean> mMyTrunkFriendsObservable = new MediatorLiveData<>();

    /**
     * Server string from changeChatUserData, or null on failure.
     */
    private final MediatorLiveData<String> getChangeChatUserObservable = new MediatorLiveData<>();
    /**
     * Say-hi results for every pageFrom value other than "CTC"; see trunkSayHi for the routing.
     */
    private final MediatorLiveData<TrunkSayHiBean> getTrunkSaiHiObservable = new MediatorLiveData<>();
    /**
     * ChatTrunk recommendation from getTrunkRecommendData, or null on failure.
     */
    private final MediatorLiveData<ChatTrunkRecommendBean> getTrunkRecommendBeanObservable = new MediatorLiveData<>();
    /**
     * Say-hi results only when trunkSayHi was called with pageFrom exactly "CTC". Both success and
     * failure for that caller land here, so it never mixes with the other say-hi field.
     */
    private final MediatorLiveData<TrunkSayHiBean> getTrunkCTCSaiHiObservable = new MediatorLiveData<>();

    /*
     * 一键问好
     * */
    private final MediatorLiveData<HelloSuccessBean> getSayHiSuccessObservable = new MediatorLiveData<>();
    /**
     * Popularity info from getPopularityInfoData, or null on failure.
     */
    private final MediatorLiveData<PopularityInfoBean> getPopularityInfoObservable = new MediatorLiveData<>();


    public MediatorLiveData<AppExitBean> getAppExitStructObservable() {
        return mAppExitStructObservable;
    }

    public MediatorLiveData<String> getBuyHeatExtensionObservable() {
        return mBuyHeatExtensionObservable;
    }

    public MediatorLiveData<Integer> getCanReceiveGreetMessageOrNotObservable() {
        return mCanReceiveGreetMessageOrNotObservable;
    }

    public MediatorLiveData<String> getChangeChatUserObservable() {
        return getChangeChatUserObservable;
    }

    /**
     * The caller's map is passed to getChatTrunkUser unchanged, so it decides every request
     * parameter. The result or a null reaches mChatTrunkUserObservable on the main thread.
     */
    public void getChatTrunkUserData(Context context, Map<String, Object> map) {
        RetrofitManager.getRetrofit().create(IMainApi.class)
                .getChatTrunkUser(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<ChatTrunkUserBean>(context) {
                    @Override
                    public void onSuccess(ChatTrunkUserBean data) {
                        mChatTrunkUserObservable.setValue(data);
                    }
                }, new ThrowableConsumer(context) {
                    @Override
                    public boolean onErrorAll(int code, String message) throws Exception {
                        // Null is written for every failure, including non-positive codes that
                        // raise no toast, so an observer learns of each failed request and must
                        // treat null as the failure signal.
                        mChatTrunkUserObservable.setValue(null);
                        if (code > 0) {
                            AppToast.showShortText(context, message);
                        }
                        return code > 0;
                    }
                });
    }

    /**
     * Builds the query from the given page and a fixed "number" of ten; note that "number" goes in
     * as the string "10" while page stays an int.
     */
    public void getMyTrunkFriendsData(Context context, int page) {
        Map<String, Object> map = new HashMap<>();
        map.put("page", page);
        map.put("number", "10");
        RetrofitManager.getRetrofit().create(IMainApi.class)
                .getMyTrunkUser(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<ChatTrunkUserBean>(context) {
                    @Override
                    public void onSuccess(ChatTrunkUserBean msg) {
                        mMyTrunkFriendsObservable.setValue(msg);
                    }
                }, new ThrowableConsumer(context) {
                    @Override
                    public boolean onErrorAll(int code, String message) throws Exception {
                        mMyTrunkFriendsObservable.setValue(null);
                        if (code > 0) {
                            AppToast.showShortText(context, message);
                        }
                        return code > 0;
                    }
                });
    }

    /**
     * Takes no parameters; the recommendation or null lands in getTrunkRecommendBeanObservable.
     */
    public void getTrunkRecommendData(Context context) {
        RetrofitManager.getRetrofit().create(IMainApi.class)
                .getChatTrunkRecommend()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<ChatTrunkRecommendBean>(context) {
                    @Override
                    public void onSuccess(ChatTrunkRecommendBean data) {
                        getTrunkRecommendBeanObservable.setValue(data);
                    }
                }, new ThrowableConsumer(context) {
                    @Override
                    public boolean onErrorAll(int code, String message) throws Exception {
                        getTrunkRecommendBeanObservable.setValue(null);
                        if (code > 0) {
                            AppToast.showShortText(context, message);
                        }
                        return code > 0;
                    }
                });
    }

    public MediatorLiveData<ChatTrunkRecommendBean> getTrunkRecommendUser() {
        return getTrunkRecommendBeanObservable;
    }

    /**
     * Routes the result by pageFrom. "CTC".equals(pageFrom) is case-sensitive and null-tolerant,
     * so "CTC" goes to getTrunkCTCSaiHiObservable, while "ctc", null or any other value goes to
     * getTrunkSaiHiObservable. Example: calling with pageFrom "CTC" and a failing request posts
     * null only to the CTC field, leaving the other say-hi field untouched.
     */
    public void trunkSayHi(Context context, String toUserId, String pageFrom) {
        RetrofitManager.getRetrofit().create(IMainApi.class)
                .trunkChat(toUserId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<TrunkSayHiBean>(context) {
                    @Override
                    public void onSuccess(TrunkSayHiBean data) {
                        if ("CTC".equals(pageFrom)){
                            getTrunkCTCSaiHiObservable.setValue(data);
                        }else {
                            getTrunkSaiHiObservable.setValue(data);
                        }

                    }
                }, new ThrowableConsumer(context) {
                    @Override
                    public boolean onErrorAll(int code, String message) throws Exception {
                        // Failures post null to the same observable that the success would use.
                        if ("CTC".equals(pageFrom)){
                            getTrunkCTCSaiHiObservable.setValue(null);
                        }else {
                            getTrunkSaiHiObservable.setValue(null);
                        }
                        if (code > 0) {
                            AppToast.showShortText(context, message);
                        }
                        return code > 0;
                    }
                });
    }

    public MediatorLiveData<TrunkSayHiBean> getTrunkSaiHiObservable() {
        return getTrunkSaiHiObservable;
    }

    public MediatorLiveData<TrunkSayHiBean> getGetTrunkCTCSaiHiObservable() {
        return getTrunkCTCSaiHiObservable;
    }

    public MediatorLiveData<ChatTrunkUserBean> getChatTrunkUserObservable() {
        return mChatTrunkUserObservable;
    }

    public MediatorLiveData<ChatTrunkUserBean> getMyTrunkFriendsObservable() {
        return mMyTrunkFriendsObservable;
    }

    /**
     * Sends only the userId; the server's reply string, or null on failure, goes to
     * getChangeChatUserObservable.
     */
    public void changeChatUserData(Context context, String userId) {
        RetrofitManager.getRetrofit().create(IMainApi.class)
                .changeChatUser(userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(context) {
                    @Override
                    public void onSuccess(String msg) {
                        getChangeChatUserObservable.setValue(msg);
                    }
                }, new ThrowableConsumer(context) {
                    @Override
                    public boolean onErrorAll(int code, String message) throws Exception {
                        getChangeChatUserObservable.setValue(null);
                        if (code > 0) {
                            AppToast.showShortText(context, message);
                        }
                        return code > 0;
                    }
                });
    }

    public MediatorLiveData<HelloSuccessBean> getSayHiObservable() {
        return getSayHiSuccessObservable;
    }

    public MediatorLiveData<PopularityInfoBean> getPopularityInfo() {
        return getPopularityInfoObservable;
    }

    public MediatorLiveData<String> getEmptyTodaySkipRecord() {
        return mEmptyTodaySkipRecordObservable;
    }

    public MediatorLiveData<HomeSelfHeatBean> getSelfHeatObservable() {
        return mSelfHeatObservable;
    }

    public MediatorLiveData<String> getHomeSelfRangeObservable() {
        return mHomeSelfRangeObservable;
    }

    public MediatorLiveData<String> getTodaySkipObservable() {
        return mTodaySkipObservable;
    }

    public MediatorLiveData<TodayFateBean> getTodayFateObservable() {
        return mTodayFateObservable;
    }

    public MediatorLiveData<List<TopAnnouncementBean.ListBean>> getTopBroadcastObservable() {
        return mTopBroadcastObservable;
    }

    public MediatorLiveData<String> getConditionObservable() {
        return mConditionObservable;
    }

    public MediatorLiveData<Integer> getNoDistrubObservable() {
        return mNoDistrubObservable;
    }

    public MediatorLiveData<Integer> getGuardConfigObservable() {
        return mGuardObservable;
    }

    public MediatorLiveData<String> getEditLiveRoomObservable() {
        return mEditLiveRoomObservable;
    }

    public MediatorLiveData<String> getLiveFeedbackObservable() {
        return mLiveFeedbackObservable;
    }

    public MediatorLiveData<CreateLiveBean> getChangeLiveRoomObservable() {
        return mChangeLiveRoomObservable;
    }

    public MediatorLiveData<List<InterestingBean>> getInterestObservable() {
        return mInterestObservable;
    }

    public MediatorLiveData<List<PaidCurseBean>> getPaidCourseObservable() {
        return mPaidCourseObservable;
    }

    public MediatorLiveData<UserInfoBean> getUserInfoObservable() {
        return mUserInfoObservable;
    }


    public MediatorLiveData<Integer> getRecommendOrNotObservable() {
        return mRecommendOrNotObservable;
    }

    public MediatorLiveData<SignalMarkBean> getSignalMarkObservable() {
        return mSignalMarkObservable;
    }

    public MediatorLiveData<MainBannerBean> getMainBannerObservable() {
        return mMainBannerObservable;
    }

    public MediatorLiveData<Integer> getOldPhotoDraftCountObservable() {
        return mOldPhotoDraftCountObservable;
    }

    public MediatorLiveData<GreetBean> getGreetObservable() {
        return mGreetObservable;
    }

    public MediatorLiveData<UserTipsBean> getWelcomeObservable() {
        return mWelcomeObservable;
    }

    public MediatorLiveData<UserTipsBean> getSendFlowerObservable() {
        return mSendFlowerObservable;
    }

    public MediatorLiveData<FlowerCountBean> getFlowerNumObservable() {
        return mFlowerNumObservable;
    }

    public MediatorLiveData<FollowResultBean> getFollowUserObservable() {
        return mFollowUserObservable;
    }

    public MediatorLiveData<List<UserInfoBean>> getSuperFriendsObservable() {
        return mSuperFriendsObservable;
    }

    public MediatorLiveData<FriendsResult> getFriendsObservable() {
        return mFriendsObservable;
    }

    public MediatorLiveData<List<CourseBannerBean>> getFissionObservable() {
        return mFissionObservable;
    }

    public MediatorLiveData<List<CourseBean>> getCourseObservable() {
        return mCourseObservable;
    }

    /**
     * AndroidViewModel needs the Application; all other state is created by the field initializers
     * above, so nothing else has to be set up here.
     */
    public MainViewModel(@NonNull Application application) {
        super(application);

    }

    /**
     * Overrides the list form of onSuccess, so the course data arrives as a List and is written
     * as-is. Null is written on any failure.
     */
    public void getCourse(Context context) {
        RetrofitManager.getRetrofit().create(IMainApi.class).getCourseList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<CourseBean>(context) {
                    @Override
                    public void onSuccess(List<CourseBean> msg) {
                        mCourseObservable.setValue(msg);
                    }
                }, new ThrowableConsumer(context) {
                    @Override
                    public boolean onErrorAll(int code, String message) throws Exception {
                        mCourseObservable.setValue(null);
                        if (code > 0) {
                            AppToast.showShortText(context, message);
                        }
                        return code > 0;
                    }
                });
    }

    /**
     * Same flow as getCourse but through mainDialogPop, writing a list of CourseBannerBean or null
     * to mFissionObservable.
     */
    public void getFission(Context context) {
        RetrofitManager.getRetrofit().create(IMainApi.class).mainDialogPop()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<CourseBannerBean>(context) {
                    @Override
                    public void onSuccess(List<CourseBannerBean> msg) {
                        mFissionObservable.setValue(msg);
                    }
                }, new ThrowableConsumer(context) {
                    @Override
                    public boolean onErrorAll(int code, String message) throws Exception {
                        mFissionObservable.setValue(null);
                        if (code > 0) {
                            AppToast.showShortText(context, message);
                        }
                        return code > 0;
                    }
                });
    }

    /**
     * Public entry for the filtered friend list. It forwards to the private overload with
     * isRecently set to true, so on page 1 the filters are first saved to the server and only then
     * is the list fetched. Later pages skip the save.
     */
    public void getRecommendFriends(Context context, int page, int isAll, int gender, int interest, String age, int locationType, int intention, int hotType, int featured) {
        getRecommendFriends(context, true, page, isAll, gender, interest, age, locationType, intention, hotType, featured);
    }


    /**
     * Fixes the page size at 10 and forwards to the twelve-argument overload, which decides
     * whether the filters must be saved first.
     */
    public void getSameCityFriends(Context context, int page, int isAll, int gender, String age, int interest, int skip, int location, int intention, int hotType, int featured) {
        getSameCityFriends(context, page, 10, isAll, gender, age, interest, skip, location, intention, hotType, featured);
    }

    /**
     * Requests one page with a fixed size of 10; the list or null goes to mSuperFriendsObservable.
     */
    public void getSuperFriends(Context context, int page) {
        RetrofitManager.getRetrofit().create(IMainApi.class).getSuperFriends(page, 10)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<UserInfoBean>(context) {
                    @Override
                    public void onSuccess(List<UserInfoBean> msg) {
                        mSuperFriendsObservable.setValue(msg);
                    }
                }, new ThrowableConsumer(context) {
                    @Override
                    public boolean onErrorAll(int code, String message) throws Exception {
                        mSuperFriendsObservable.setValue(null);
                        if (code > 0) {
                            AppToast.showShortText(context, message);
                        }
                        return code > 0;
                    }
                });
    }

    /**
     * Fire-and-forget follow. It shows no progress dialog, writes no LiveData and ignores the
     * reply, so the caller gets no result back from this overload.
     */
    public void followUser(Context context, String uid) {
        RetrofitManager.getRetrofit().create(IIslandApi.class).followUser(uid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(context) {
                    @Override
                    public void onSuccess(String msg) throws Exception {

                    }
                }, new ThrowableConsumer(context) {
                    @Override
                    public boolean onErrorAll(int code, String message) throws Exception {
                        return code > 0;
                    }
                });
    }

    /**
     * Full follow/unfollow toggle. hasFollow only picks the toast text (unfollow text when true,
     * follow text when false); the same followUser endpoint is called either way. position is
     * passed through so the observer can update the right list row.
     */
    public void followUser(Context context, String uid, boolean hasFollow, int position, boolean showProgress) {
        if (showProgress) {
            ProgressDialog.show(context, false, "数据加载中");
        }
        RetrofitManager.getRetrofit().create(IIslandApi.class).followUser(uid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(context) {
                    @Override
                    public void onSuccess(String msg) throws Exception {
                        if (showProgress) {
                            ProgressDialog.cancel();
                        }
                        AppToast.makeShortToast(context, hasFollow ? "取消关注成功" : "关注成功");
                        // The success toast is shown before this parse, so it still appears when
                        // msg is not a JSON object and the JSONObject constructor throws before
                        // the bean is posted. A missing "status" key gives optInt's default of 0.
                        FollowResultBean bean = new FollowResultBean(position, new JSONObject(msg).optInt("status"));
                        mFollowUserObservable.setValue(bean);
                    }
                }, new ThrowableConsumer(context) {
                    @Override
                    public boolean onErrorAll(int code, String message) throws Exception {
                        // The dialog is closed on both paths only when this call opened it, so
                        // showProgress must match between show and cancel.
                        if (showProgress) {
                            ProgressDialog.cancel();
                        }
                        if (code > 0) {
                            AppToast.makeShortToast(context, message);
                        }
                        return code > 0;
                    }
                });
    }

    /**
     * Greets one user by wrapping the uid in a single-element array under "toUids". The outcome is
     * reported only through the caller's consumer, not through any LiveData field. If consumer is
     * null the reply is parsed but nothing else happens, including no chat message. Errors return
     * true and never reach the consumer.
     */
    public void greet(Context context, String uid, String name, String pageFrom, JsonConsumer<String> consumer) {
        Map<String, Object> map = new HashMap<>();
        map.put("toUids", new String[]{uid});
        RetrofitManager.getRetrofit().create(IBaseApi.class).greetFriendOneKey(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(context) {
                    @Override
                    public void onSuccess(String msg) throws Exception {
                        JSONObject object = new JSONObject(msg);
                        String message = object.optString("message");
                        int blockHelloStatus = object.optInt("blockHelloStatus");
                        if (consumer != null) {
                            // A blockHelloStatus of 1 makes the consumer receive "1001" and sends
                            // no chat message. Any other value, including 0 when the key is
                            // missing, makes it receive "1" and then send the hello message built
                            // from the server's "message" text with pageFrom.
                            if (blockHelloStatus == 1) {
                                consumer.onSuccess("1001");
                            } else {
                                consumer.onSuccess("1");
                                C2CChatManagerKit.sendMessage(MessageInfoUtil.buildHelloMsg(message, pageFrom), uid, name);
                            }
                        }

                    }
                }, new ThrowableConsumer(context) {
                    @Override
                    public boolean onErrorAll(int code, String message) throws Exception {
                        return true;
                    }
                });
    }

    /**
     * Position-aware greet used by list screens. It optionally shows a progress dialog, sends the
     * same one-key greet request, and reports through mGreetObservable. The network failure path
     * shows a fixed failure toast and posts nothing, so observers see only server-accepted
     * outcomes.
     */
    public void greet(Context context, String uid, String name, int position, String pageFrom, boolean showProgress) {
        if (showProgress) {
            ProgressDialog.show(context, false, "请等待");
        }
        Map<String, Object> map = new HashMap<>();
        map.put("toUids", new String[]{uid});
        RetrofitManager.getRetrofit().create(IBaseApi.class).greetFriendOneKey(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(context) {
                    @Override
                    public void onSuccess(String msg) throws Exception {
                        if (showProgress) {
                            ProgressDialog.cancel();
                        }

                        GreetBean greetBean = new GreetBean();
                        JSONObject object = new JSONObject(msg);
                        int chatAssistantStatus = object.optInt("chatAssistantStatus");
                        greetBean.setChatAssistantStatus(chatAssistantStatus);
                        int surplusNum = object.optInt("surplus");
                        // A missing "surplus" key reads as 0 and takes this branch. Example:
                        // surplus 0 posts a bean with position -1 and chatAssistantStatus, but
                        // sends no message and shows no toast. Surplus 3 posts the caller's
                        // position, the block status and 3, after sending the hello message and
                        // showing the success toast.
                        if (surplusNum <= 0) {
                            greetBean.setPosition(-1);
                            mGreetObservable.setValue(greetBean);
                        } else {
                            int blockHelloStatus = object.optInt("blockHelloStatus");
                            greetBean.setPosition(position);
                            greetBean.setBlockHelloStatus(blockHelloStatus);

                            greetBean.setSurplus(surplusNum);

                            C2CChatManagerKit.sendMessage(MessageInfoUtil.buildHelloMsg(object.optString("message"), pageFrom), uid, name);
                            AppToast.showShortText(context, "问好成功");
                            mGreetObservable.setValue(greetBean);
                        }
                    }
                }, new ThrowableConsumer(context) {
                    @Override
                    public boolean onErrorAll(int code, String message) throws Exception {
                        if (showProgress) {
                            ProgressDialog.cancel();
                        }
                        AppToast.showShortText(context, "问好失败");
                        return true;
                    }
                });
    }

    /**
     * Sends the uids string as given. The HelloSuccessBean or null goes to
     * getSayHiSuccessObservable, and no toast is shown even for positive error codes.
     */
    public void dayRecommendGreet(Context context, String uids) {
        RetrofitManager.getRetrofit().create(IMainApi.class).dayRecommendGreet(uids)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<HelloSuccessBean>(context) {
                    @Override
                    public void onSuccess(HelloSuccessBean data) {
                        getSayHiSuccessObservable.setValue(data);
                    }
                }, new ThrowableConsumer(context) {
                    @Override
                    public boolean onErrorAll(int code, String message) throws Exception {
                        getSayHiSuccessObservable.setValue(null);
                        return code > 0;
                    }
                });
    }

    /**
     * Reads the draft count from "num"; a missing key posts 0. Request errors only close the
     * dialog and post nothing, so the field keeps its last count.
     */
    public void oldPhotoDraftCount(Context context, boolean showProgress) {
        if (showProgress) {
            ProgressDialog.show(context, false, "数据加载中");
        }
        RetrofitManager.getRetrofit().create(IMainApi.class).oldPhotoDraftCount()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(context) {
                    @Override
                    public void onSuccess(String msg) throws Exception {
                        if (showProgress) {
                            ProgressDialog.cancel();
                        }
                        JSONObject object = new JSONObject(msg);
                        int num = object.optInt("num");
                        mOldPhotoDraftCountObservable.setValue(num);
                    }
                }, new ThrowableConsumer(context) {
                    @Override
                    public boolean onErrorAll(int code, String message) throws Exception {
                        if (showProgress) {
                            ProgressDialog.cancel();
                        }
                        return true;
                    }
                });
    }

    /**
     * Fetches the remaining flower count. The count is both cached in UserConfig and posted with
     * the uid and name the caller is about to act on. Because of the try block, an unparseable
     * body posts null instead of escaping from onSuccess.
     */
    public void getFlowerNum(Context context, String uid, String name, boolean showProgress) {
        if (showProgress) {
            ProgressDialog.show(context, false, "数据加载中");
        }
        RetrofitManager.getRetrofit().create(IMainApi.class).getFlowerNum()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(context) {
                    @Override
                    public void onSuccess(String msg) throws Exception {
                        if (showProgress) {
                            ProgressDialog.cancel();
                        }
                        try {
                            JSONObject object = new JSONObject(msg);
                            int num = object.optInt("surplusNum");
                            // The cached value is clamped at zero while the posted bean keeps the
                            // raw number. Example: surplusNum -2 stores 0 under
                            // "FLOWER_LEFT_COUNT" but posts a FlowerCountBean holding -2.
                            UserConfig.getInstance().setInt("FLOWER_LEFT_COUNT", num < 0 ? 0 : num);
                            mFlowerNumObservable.setValue(new FlowerCountBean(num, uid, name));
                        } catch (Exception exception) {
                            mFlowerNumObservable.setValue(null);
                        }
                    }
                }, new ThrowableConsumer(context) {
                    @Override
                    public boolean onErrorAll(int code, String message) throws Exception {
                        if (showProgress) {
                            ProgressDialog.cancel();
                        }
                        mFlowerNumObservable.setValue(null);
                        if (code > 0) {
                            AppToast.makeShortToast(context, message);
                        }
                        return code > 0;
                    }
                });
    }

    /**
     * Overwrites tipsBean's content before the request starts, so the bean is already changed even
     * if the send then fails. Only the uid is sent; the name is used later to address the chat
     * message.
     */
    public void sendFlower(Context context, UserTipsBean tipsBean) {
        tipsBean.setContent("已收到您的鲜花");
        RetrofitManager.getRetrofit().create(IMainApi.class).sendFlower(tipsBean.getUid())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<ImBean>(context) {
                    @Override
                    public void onSuccess(ImBean o) throws Exception {
                        int num = o.getSurplusNum();
                        // Caches two counters from the reply: the flower count clamped at zero,
                        // and the ad counter stored as received. tipsBean keeps the raw flower
                        // count.
                        UserConfig.getInstance().setInt("FLOWER_LEFT_COUNT", num < 0 ? 0 : num);
                        tipsBean.setSurplusNum(o.getSurplusNum());
                        UserConfig.getInstance().setInt("SURPLUS_AD_NUM", o.getSurplusAdNum());
                        // The flower chat message is sent only when the remaining count is zero or
                        // more. The bean is posted in every success case, so observers must check
                        // its surplus to tell a sent flower from a refused one. Example:
                        // surplusNum -1 posts the bean without messaging.
                        if (o.getSurplusNum() >= 0) {
                            C2CChatManagerKit.sendMessage(MessageInfoUtil.buildFlowerMsg(o.getMessage()), tipsBean.getUid(), tipsBean.getName());
                        }
                        mSendFlowerObservable.setValue(tipsBean);
                    }
                }, new ThrowableConsumer(context) {
                    @Override
                    public boolean onErrorAll(int code, String message) throws Exception {
                        // Failures post nothing; they toast the server message for positive codes
                        // and a fixed failure text otherwise.
                        ToastUtil.toastShortMessage(code > 0 ? message : "送花失败");
                        return true;
                    }
                });
    }

    /**
     * One-key flower sending with no target and no LiveData. Its only effects are the clamped
     * "FLOWER_LEFT_COUNT" cache and a toast, so screens must re-read the cache to see the new
     * count.
     */
    public void sendFlowerOneKey(Context context) {
        RetrofitManager.getRetrofit().create(IMainApi.class).sendFlowerOneKey()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(context) {
                    @Override
                    public void onSuccess(String msg) throws Exception {
                        JSONObject object = new JSONObject(msg);
                        int num = object.optInt("surplusNum");
                        UserConfig.getInstance().setInt("FLOWER_LEFT_COUNT", num < 0 ? 0 : num);

                        ToastUtil.toastShortMessage("送花成功");
                    }
                }, new ThrowableConsumer(context) {
                    @Override
                    public boolean onErrorAll(int code, String message) throws Exception {
                        ToastUtil.toastShortMessage(code > 0 ? message : "送花失败");
                        return true;
                    }
                });
    }

    /**
     * Like sendFlower, the bean's content is replaced before the request is sent. On success the
     * server's message text becomes a welcome chat message to tipsBean's user, and the same bean
     * is then posted.
     */
    public void welcome(Context context, UserTipsBean tipsBean, boolean showProgress) {
        if (showProgress) {
            ProgressDialog.show(context, false, "数据加载中");
        }
        tipsBean.setContent("已收到您的欢迎消息");
        RetrofitManager.getRetrofit().create(IIslandApi.class).welcome(tipsBean.getUid())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<ImBean>(context) {
                    @Override
                    public void onSuccess(ImBean msg) throws Exception {
                        if (showProgress) {
                            ProgressDialog.cancel();
                        }
                        C2CChatManagerKit.sendMessage(MessageInfoUtil.buildWelcomeMsg(msg.getMessage()), tipsBean.getUid(), tipsBean.getName());
                        mWelcomeObservable.setValue(tipsBean);
                    }
                }, new ThrowableConsumer(context) {
                    @Override
                    public boolean onErrorAll(int code, String message) throws Exception {
                        if (showProgress) {
                            ProgressDialog.cancel();
                        }
                        // Positive codes normally toast the server message, but 406 is left
                        // silent; the return value still treats 406 as a positive code.
                        if (code > 0 && code != 406) {
                            AppToast.makeShortToast(context, message);
                        }
                        return code > 0;
                    }
                });
    }


    /**
     * Both the request and its callbacks run on Schedulers.io(), which is acceptable only because
     * they just log. Writing a LiveData with setValue from here would throw, since setValue needs
     * the main thread. The three trailing 1 arguments are fixed for every call.
     */
    public void unrecommend(Context context, String uid) {
        RetrofitManager.getRetrofit().create(IMainApi.class).unrecommend(uid, 1, 1, 1)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new JsonConsumer<String>(context) {
                    @Override
                    public void onSuccess(String res) throws Exception {
                        LogUtil.d(res);
                    }
                }, new ThrowableConsumer(context) {
                    @Override
                    public boolean onErrorAll(int code, String message) throws Exception {
                        return true;
                    }
                });
    }

    /**
     * Same as the two-argument form but passes the caller's showMyself before the same three fixed
     * 1 values; again the callbacks stay on the io thread.
     */
    public void unrecommend(Context context, String uid, int showMyself) {
        RetrofitManager.getRetrofit().create(IMainApi.class).unrecommend(uid, showMyself, 1, 1, 1)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new JsonConsumer<String>(context) {
                    @Override
                    public void onSuccess(String res) throws Exception {
                        LogUtil.d(res);
                    }
                }, new ThrowableConsumer(context) {
                    @Override
                    public boolean onErrorAll(int code, String message) throws Exception {
                        return true;
                    }
                });
    }

    /**
     * Caches and posts the status that was sent, not one read from the reply, and only after
     * success. On failure neither UserConfig nor the LiveData changes, so a toggle bound to the
     * observer stays at its old state.
     */
    public void recommendOrNot(Context context, int status) {
        RetrofitManager.getRetrofit().create(IMainApi.class).recommendOrNot(status)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(context) {
                    @Override
                    public void onSuccess(String res) throws Exception {
                        UserConfig.getInstance().setInt("SHOW_IN_RECOMMEND_LIST", status);

                        mRecommendOrNotObservable.setValue(status);
                    }
                }, new ThrowableConsumer(context) {
                    @Override
                    public boolean onErrorAll(int code, String message) throws Exception {
                        if (code > 0) {
                            AppToast.showShortText(context, message);
                        }
                        return code > 0;
                    }
                });
    }

    /**
     * Writes the server config key "canReceiveDailyGreetings" with the given value. On success it
     * mirrors that value into UserConfig under "CANRECEIVEDAILYGREETINGS" and posts it; on failure
     * nothing local changes.
     */
    public void receiveGreetMessageOrNot(Context context, int isSave) {
        RetrofitManager.getRetrofit().create(IAppApi.class).editConfig("canReceiveDailyGreetings", isSave)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(context) {
                    @Override
                    public void onSuccess(String res) throws Exception {
                        UserConfig.getInstance().setInt("CANRECEIVEDAILYGREETINGS", isSave);
                        mCanReceiveGreetMessageOrNotObservable.setValue(isSave);
                    }
                }, new ThrowableConsumer(context) {
                    @Override
                    public boolean onErrorAll(int code, String message) throws Exception {
                        if (code > 0) {
                            AppToast.showShortText(context, message);
                        }
                        return code > 0;
                    }
                });
    }

    /**
     * The uid is read from UserConfig when the call is made, so an empty stored uid is sent as is.
     * Only success writes mUserInfoObservable.
     */
    public void getUserInfo(Context context) {
        RetrofitManager.getRetrofit().create(ILoginApi.class).getUserInfo(UserConfig.getInstance().getString("UID"))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<UserInfoBean>(context) {
                    @Override
                    public void onSuccess(UserInfoBean msg) throws Exception {
                        mUserInfoObservable.setValue(msg);
                    }
                }, new ThrowableConsumer(context) {
                    @Override
                    public boolean onErrorAll(int code, String message) throws Exception {
                        if (code > 0) {
                            AppToast.showShortText(context, message);
                        }
                        return code > 0;
                    }
                });
    }

    /**
     * Posts the PopularityInfoBean, or null plus a toast for positive codes on failure.
     */
    public void getPopularityInfoData(Context context) {
        RetrofitManager.getRetrofit().create(IBaseApi.class).fetchPopularityInfo()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<PopularityInfoBean>(context) {
                    @Override
                    public void onSuccess(PopularityInfoBean data) {
                        getPopularityInfoObservable.setValue(data);
                    }
                }, new ThrowableConsumer(context) {
                    @Override
                    public boolean onErrorAll(int code, String message) throws Exception {
                        getPopularityInfoObservable.setValue(null);
                        if (code > 0) {
                            AppToast.showShortText(context, message);
                        }
                        return code > 0;
                    }
                });
    }

    /**
     * Uses the two-argument ProgressDialog.show form and a fixed page size of 15. Both callbacks
     * close the dialog only when showProgress was true.
     */
    public void getPaidCourse(Context context, int page, boolean showProgress) {
        if (showProgress) {
            ProgressDialog.show(context, true);
        }
        RetrofitManager.getRetrofit().create(IMainApi.class).getPaidCourseList(page, 15)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<PaidCurseBean>(context) {
                    @Override
                    public void onSuccess(List<PaidCurseBean> msg) {
                        if (showProgress) {
                            ProgressDialog.cancel();
                        }
                        mPaidCourseObservable.setValue(msg);
                    }
                }, new ThrowableConsumer(context) {
                    @Override
                    public boolean onErrorAll(int code, String message) throws Exception {
                        if (showProgress) {
                            ProgressDialog.cancel();
                        }
                        if (code > 0) {
                            AppToast.showShortText(context, message);
                        }
                        return code > 0;
                    }
                });
    }

    /**
     * Banner errors are silent: the dialog closes and onErrorAll returns true for every code, with
     * no toast and no LiveData write.
     */
    public void getMainBanner(Context context, boolean showProgress) {
        if (showProgress) {
            ProgressDialog.show(context, false, "数据加载中");
        }
        RetrofitManager.getRetrofit().create(IMainApi.class).mainBanner()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<MainBannerBean>(context) {
                    @Override
                    public void onSuccess(MainBannerBean msg) throws Exception {
                        if (showProgress) {
                            ProgressDialog.cancel();
                        }
                        mMainBannerObservable.setValue(msg);
                    }
                }, new ThrowableConsumer(context) {
                    @Override
                    public boolean onErrorAll(int code, String message) throws Exception {
                        if (showProgress) {
                            ProgressDialog.cancel();
                        }
                        return true;
                    }
                });
    }

    /**
     * Posts the SignalMarkBean on success; failures only toast positive codes.
     */
    public void getSignalMark(Context context) {
        RetrofitManager.getRetrofit().create(IMainApi.class).signalMark()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<SignalMarkBean>(context) {
                    @Override
                    public void onSuccess(SignalMarkBean msg) throws Exception {
                        mSignalMarkObservable.setValue(msg);
                    }
                }, new ThrowableConsumer(context) {
                    @Override
                    public boolean onErrorAll(int code, String message) throws Exception {
                        if (code > 0) {
                            AppToast.showShortText(context, message);
                        }
                        return code > 0;
                    }
                });
    }

    /**
     * Same shape as getPaidCourse: optional dialog, a list written on success, and nothing written
     * on failure.
     */
    public void getInterestList(Context context, boolean showProgress) {
        if (showProgress) {
            ProgressDialog.show(context, true);
        }
        RetrofitManager.getRetrofit().create(IMainApi.class).getInterestList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<InterestingBean>(context) {
                    @Override
                    public void onSuccess(List<InterestingBean> msg) {
                        if (showProgress) {
                            ProgressDialog.cancel();
                        }
                        mInterestObservable.setValue(msg);
                    }
                }, new ThrowableConsumer(context) {
                    @Override
                    public boolean onErrorAll(int code, String message) throws Exception {
                        if (showProgress) {
                            ProgressDialog.cancel();
                        }
                        if (code > 0) {
                            AppToast.showShortText(context, message);
                        }
                        return code > 0;
                    }
                });
    }

    /**
     * Fire-and-forget report of the given guide type; neither callback changes any state.
     */
    public void putLiveGuide(Context context, int type) {
        RetrofitManager.getRetrofit().create(IAppApi.class).doneKtvRoomGuide(type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(context) {
                    @Override
                    public void onSuccess(String msg) {

                    }
                }, new ThrowableConsumer(context) {
                    @Override
                    public boolean onErrorAll(int code, String message) {
                        return code > 0;
                    }
                });
    }

    /**
     * The caller's map is sent unchanged. Success shows a custom toast before posting the created
     * bean. Failure posts null and toasts only when the code is positive and the message is not
     * empty.
     */
    public void createLiveRoom(Context context, Map<String, Object> map) {
        RetrofitManager.getRetrofit().create(IMainApi.class).createLiveRoom(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<CreateLiveBean>(context) {
                    @Override
                    public void onSuccess(CreateLiveBean msg) throws Exception {
                        AppToast.showCustomText1(context, "发布直播预告成功");
                        mChangeLiveRoomObservable.setValue(msg);
                    }

                }, new ThrowableConsumer(context) {
                    @Override
                    public boolean onErrorAll(int code, String message) throws Exception {
                        mChangeLiveRoomObservable.setValue(null);
                        if (code > 0 && !TextUtils.isEmpty(message)) {
                            AppToast.showShortText(context, message);
                        }
                        return code > 0;
                    }
                });
    }

    /**
     * onSuccess unboxes map.get("isDel") with an int cast, so the caller must put an Integer under
     * "isDel". If it is missing the unboxing throws a NullPointerException, and another type
     * throws a ClassCastException. A value of 0 shows the edit toast; any other value shows the
     * delete toast.
     */
    public void editLiveRoom(Context context, Map<String, Object> map) {
        RetrofitManager.getRetrofit().create(IMainApi.class).editLiveRoom(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(context) {
                    @Override
                    public void onSuccess(String msg) throws Exception {
                        if ((int) map.get("isDel") == 0) {
                            AppToast.showCustomText1(context, "编辑直播预告成功");
                        } else {
                            AppToast.showCustomText1(context, "删除成功");
                        }
                        mEditLiveRoomObservable.setValue(msg);
                    }

                }, new ThrowableConsumer(context) {
                    @Override
                    public boolean onErrorAll(int code, String message) throws Exception {
                        mChangeLiveRoomObservable.setValue(null);
                        if (code > 0 && !TextUtils.isEmpty(message)) {
                            AppToast.showShortText(context, message);
                        }
                        return code > 0;
                    }
                });
    }

    /**
     * Always shows the progress dialog, with no opt-out flag, and both callbacks cancel it. The
     * server reply string is posted only on success.
     */
    public void liveFeedback(Context context, String anchorUid, String content) {
        ProgressDialog.show(context, true);
        RetrofitManager.getRetrofit().create(IMainApi.class).liveFeedback(anchorUid, content)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(context) {
                    @Override
                    public void onSuccess(String msg) {
                        ProgressDialog.cancel();
                        mLiveFeedbackObservable.setValue(msg);
                    }

                }, new ThrowableConsumer(context) {
                    @Override
                    public boolean onErrorAll(int code, String message) throws Exception {
                        ProgressDialog.cancel();
                        if (code > 0) {
                            AppToast.showShortText(context, message);
                        }
                        return code > 0;
                    }
                });
    }


    /**
     * Writes the "noDisturb" server config, then on success caches the value under "NO_DISTURB"
     * and posts it. Like the other config setters, a failure leaves both the cache and the
     * observer unchanged.
     */
    public void noDistrub(Context context, int value) {
        RetrofitManager.getRetrofit().create(IAppApi.class).editConfig("noDisturb", value)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(context) {
                    @Override
                    public void onSuccess(String msg) throws Exception {
                        UserConfig.getInstance().setInt("NO_DISTURB", value);
                        mNoDistrubObservable.setValue(value);
                    }

                }, new ThrowableConsumer(context) {
                    @Override
                    public boolean onErrorAll(int code, String message) throws Exception {
                        if (code > 0) {
                            AppToast.showShortText(context, message);
                        }
                        return code > 0;
                    }
                });
    }

    /**
     * Sends config type 101 with the given value. Success caches the value under
     * SpContants.MINE_GUARD_STATUS and posts it to mGuardObservable.
     */
    public void setGuardConfig(Context context, int value) {
        RetrofitManager.getRetrofit().create(IAppApi.class).setMemberConfig(101, value)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(context) {
                    @Override
                    public void onSuccess(String msg) throws Exception {
                        UserConfig.getInstance().setInt(SpContants.MINE_GUARD_STATUS, value);

                        mGuardObservable.setValue(value);
                    }

                }, new ThrowableConsumer(context) {
                    @Override
                    public boolean onErrorAll(int code, String message) throws Exception {
                        if (code > 0) {
                            AppToast.showShortText(context, message);
                        }
                        return code > 0;
                    }
                });
    }

    /**
     * Generic form that takes the config type from the caller. Unlike the type-101 overload it
     * caches nothing in UserConfig and only posts the value, into the same mGuardObservable.
     */
    public void setGuardConfig(Context context, int type, int value) {
        RetrofitManager.getRetrofit().create(IAppApi.class).setMemberConfig(type, value)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(context) {
                    @Override
                    public void onSuccess(String msg) throws Exception {
                        mGuardObservable.setValue(value);
                    }

                }, new ThrowableConsumer(context) {
                    @Override
                    public boolean onErrorAll(int code, String message) throws Exception {
                        if (code > 0) {
                            AppToast.showShortText(context, message);
                        }
                        return code > 0;
                    }
                });
    }

    /**
     * Final step of the recommended-friends flow. Both branches of the private getRecommendFriends
     * end here, either directly or after the filters are saved. The FriendsResult or null lands in
     * mFriendsObservable, which getLastestFriends also writes.
     */
    private void getMeetFriends(Context context, int page, int isAll) {
        // meetAdd() is evaluated as part of the log argument, so deleting this log line would also
        // drop that call.
        LogUtil.d("meet num = " + PhotoDestroyUtil.INSTANCE.meetAdd());
        RetrofitManager.getRetrofit().create(IMainApi.class).getRecommendFriends(page, isAll)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<FriendsResult>(context) {
                    @Override
                    public void onSuccess(FriendsResult msg) {
                        mFriendsObservable.setValue(msg);
                    }
                }, new ThrowableConsumer(context) {
                    @Override
                    public boolean onErrorAll(int code, String message) throws Exception {
                        if (code > 0) {
                            AppToast.showShortText(context, message);
                        }
                        mFriendsObservable.setValue(null);
                        return code > 0;
                    }
                });
    }


    /**
     * The saved filter conditions are posted as raw text, and failures write nothing.
     */
    public void getCondition(Context context) {
        RetrofitManager.getRetrofit().create(IMainApi.class).getCondition()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(context) {
                    @Override
                    public void onSuccess(String msg) throws Exception {
                        mConditionObservable.setValue(msg);
                    }
                }, new ThrowableConsumer(context) {
                    @Override
                    public boolean onErrorAll(int code, String message) throws Exception {
                        if (code > 0) {
                            AppToast.showShortText(context, message);
                        }
                        return code > 0;
                    }
                });
    }

    /**
     * Only extensionTime goes to the server; convertTime is used just for the analytics label.
     */
    public void buyHeatExtension(Context mContext, int extensionTime, int convertTime) {
        RetrofitManager.getRetrofit().create(IMainApi.class)
                .buyHeatExtension(extensionTime)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(mContext) {
                    @SuppressLint("DefaultLocale")
                    @Override
                    public void onSuccess(String data) {
                        try {
                            // The analytics event is sent before parsing, so it is recorded even
                            // when the reply is not valid JSON. Example: convertTime 2 gives the
                            // label "2小时". A JSONException is only printed, so observers then get
                            // no value at all, neither tips nor null. The DefaultLocale
                            // suppression covers this String.format call, which has no Locale
                            // argument.
                            MobAgentUtils.addAgent(mContext, "xqd_makefriends_myself_up", new Pair<>("option", String.format("%d小时", convertTime)));
                            JSONObject jsonObject = new JSONObject(data);
                            String tips = jsonObject.optString("tips");
                            mBuyHeatExtensionObservable.setValue(tips);
                        } catch (JSONException jsonException) {
                            jsonException.printStackTrace();
                        }
                    }
                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int code, String message) throws Exception {
                        mBuyHeatExtensionObservable.setValue(null);

                        if (code > 0) {
                            AppToast.showShortText(mContext, message);
                        }
                        return code > 0;
                    }
                });
    }

    /**
     * Factory that ignores modelClass and always builds a MainViewModel for the stored
     * Application.
     */
    public static class Factory implements ViewModelProvider.Factory {

        private Application application;

        public Factory(Application application) {
            this.application = application;
        }

        @NonNull
        @Override
        public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
            // Unchecked cast: asking this factory for any other ViewModel class returns a
            // MainViewModel typed as T, and the caller fails with a ClassCastException.
            return (T) new MainViewModel(application);
        }
    }

    /**
     * Requests pages of ten without any filter-saving step. It writes to the same
     * mFriendsObservable as the recommend flow, so a screen using both sees whichever response
     * arrived last.
     */
    public void getLastestFriends(Context context, int page, int isAll) {
        RetrofitManager.getRetrofit().create(IMainApi.class).getLastestFriends(page, 10, isAll)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<FriendsResult>(context) {
                    @Override
                    public void onSuccess(FriendsResult msg) {
                        mFriendsObservable.setValue(msg);
                    }
                }, new ThrowableConsumer(context) {
                    @Override
                    public boolean onErrorAll(int code, String message) throws Exception {
                        mFriendsObservable.setValue(null);
                        if (code > 0) {
                            AppToast.showShortText(context, message);
                        }
                        return code > 0;
                    }
                });
    }

    /**
     * 获取当日一遇
     */
    public void getTodayFate(Context context) {
        // The request runs only when registration did not lead into the main screen and
        // getOneHello() is non-zero. In every other case the else branch posts null at once and
        // synchronously, so an observer gets a result on both paths.
        if (!APPConfigs.getInstance().isRegisterIntoMain() && ConversationDressUtil.INSTANCE.getOneHello() != 0) {
            ProgressDialog.show(context, true);
            RetrofitManager.getRetrofit().create(IMainApi.class)
                    .getTodayFate()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new JsonConsumer<TodayFateBean>(context) {
                        @Override
                        public void onSuccess(TodayFateBean msg) {
                            ProgressDialog.cancel();
                            mTodayFateObservable.setValue(msg);
                        }

                        // When the reply is delivered through the list form, the base handler runs
                        // and the dialog is closed, but nothing is posted. The observer then
                        // receives no value for that request.
                        @Override
                        public void onSuccess(List<TodayFateBean> msg) throws Exception {
                            super.onSuccess(msg);
                            ProgressDialog.cancel();
                        }
                    }, new ThrowableConsumer(context) {
                        @Override
                        public boolean onErrorAll(int code, String message) throws Exception {
                            ProgressDialog.cancel();
                            mTodayFateObservable.setValue(null);
                            if (code > 0) {
                                AppToast.showShortText(context, message);
                            }
                            return code > 0;
                        }
                    });
        } else {
            // Posted on the calling thread with setValue, which is why this method has to be
            // called on the main thread.
            mTodayFateObservable.setValue(null);
        }
    }

    /**
     * Always shows a non-cancellable progress dialog via the two-argument form and closes it in
     * each of the three callbacks.
     */
    public void getQuitAppTips(Context context) {
        ProgressDialog.show(context, false);
        RetrofitManager.getRetrofit().create(IMainApi.class)
                .getQuitAppTips()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<AppExitBean>(context) {
                    @Override
                    public void onSuccess(AppExitBean data) throws Exception {
                        super.onSuccess(data);
                        ProgressDialog.cancel();
                        mAppExitStructObservable.setValue(data);
                    }

                    // A reply delivered as a list is treated as "no exit dialog": null is posted
                    // after the base handler runs. Only the single-object form yields data.
                    @Override
                    public void onSuccess(List<AppExitBean> msg) throws Exception {
                        super.onSuccess(msg);
                        ProgressDialog.cancel();
                        mAppExitStructObservable.setValue(null);
                    }
                }, new ThrowableConsumer(context) {
                    @Override
                    public boolean onErrorAll(int code, String message) throws Exception {
                        ProgressDialog.cancel();
                        if (code > 0) {
                            AppToast.showCustomText1(context, message);
                        }
                        return code > 0;
                    }
                });
    }

    /**
     * Posts only the list inside the reply. Failures write nothing and toast the server message
     * for positive codes.
     */
    public void getTopBroadcast(Context context) {
        RetrofitManager.getRetrofit().create(IAppApi.class)
                .getTopNotice()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<TopAnnouncementBean>(context) {
                    @Override
                    public void onSuccess(TopAnnouncementBean data) throws Exception {
                        mTopBroadcastObservable.setValue(data.getList());
                    }

                }, new ThrowableConsumer(context) {
                    // Same result as returning code > 0 directly; the branches just make the toast
                    // and the true return go together.
                    @Override
                    public boolean onErrorAll(int code, String message) throws Exception {
                        if (code > 0) {
                            AppToast.showShortText(context, message);
                            return true;
                        }
                        return false;
                    }
                });
    }

    /**
     * Saves the caller's map through saveCondition, the same endpoint the friend filters use.
     * checkedType only chooses the analytics label.
     */
    public void setHomeSelfRange(Context mContext, HashMap<String, Object> map, int checkedType) {
        RetrofitManager.getRetrofit().create(IMainApi.class)
                .saveCondition(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(mContext) {
                    @Override
                    public void onSuccess(String data) throws Exception {
                        // Types 1, 2 and 3 each log the same event with a different option label.
                        // Any other value logs nothing, yet the method still posts "success"
                        // below.
                        switch (checkedType) {
                            case 1:
                                MobAgentUtils.addAgent(mContext, "xqd_makefriends_myself_fanwei", new Pair<>("option", "全部"));
                                break;
                            case 2:
                                MobAgentUtils.addAgent(mContext, "xqd_makefriends_myself_fanwei", new Pair<>("option", "男性"));
                                break;
                            case 3:
                                MobAgentUtils.addAgent(mContext, "xqd_makefriends_myself_fanwei", new Pair<>("option", "女性"));
                                break;

                        }
                        mHomeSelfRangeObservable.setValue("success");
                    }
                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int code, String message) throws Exception {
                        mHomeSelfRangeObservable.setValue(null);
                        if (code > 0) {
                            AppToast.showShortText(mContext, message);
                        }
                        return code > 0;
                    }
                });
    }

    /**
     * Reports a click for the given id together with the fixed value 101. Results are only logged,
     * and errors return true without any feedback.
     */
    public void clickMainDialogPage(Context mContext, int loveConsulantId) {
        RetrofitManager.getRetrofit().create(IMainApi.class)
                .clickMainDialogPage(loveConsulantId, 101)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(mContext) {
                    @Override
                    public void onSuccess(String msg) throws Exception {
                        LogUtil.d(msg);
                    }
                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int code, String message) throws Exception {
                        return true;
                    }
                });
    }

    /**
     * Unlike the other requests this one subscribes with a plain Consumer<ResponseBody> and checks
     * the code field itself. Success posts a blank string, so observers react to the emission, not
     * to its content.
     */
    public void todaySkipFate(Context context) {
        ProgressDialog.show(context, true);
        RetrofitManager.getRetrofit().create(IMainApi.class).todayFateSkip()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ResponseBody>() {
                    // A non-200 code leads to the ServerException below, which reaches the error
                    // consumer just as a transport error does. The progress dialog is cancelled in
                    // both callbacks.
                    @Override
                    public void accept(ResponseBody responseBody) throws Exception {
                        // Cancelled first so the dialog closes even if parsing throws; the error
                        // callback cancels again, which covers failures before the body arrives.
                        ProgressDialog.cancel();
                        // string() consumes the body, so it can be read only once in this
                        // callback.
                        JSONObject object = new JSONObject(responseBody.string());

                        int code = object.optInt("code");
                        if (code != 200) {
                            // The "cost" and "data" fields are removed so the exception message
                            // carries only the remaining envelope, such as the code and the server
                            // message.
                            object.remove("cost");
                            object.remove("data");
                            throw new ServerException(object.toString());
                        }
                        mTodaySkipObservable.setValue("");

                    }
                }, new ThrowableConsumer(context) {
                    @Override
                    public boolean onErrorAll(int code, String message) throws Exception {
                        ProgressDialog.cancel();
                        if (code > 0) {
                            AppToast.showShortText(context, message);
                        }
                        return code > 0;
                    }
                });
    }

    /**
     * Always reports a non-null string: "success" or "error". Observers can therefore switch on
     * the text instead of checking for null.
     */
    public void emptyTodaySkipRecord(Context mContext) {
        RetrofitManager.getRetrofit()
                .create(IMainApi.class)
                .emptyTodaySkipRecord()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(mContext) {
                    @Override
                    public void onSuccess(String data) {
                        mEmptyTodaySkipRecordObservable.setValue("success");
                    }
                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int code, String message) throws Exception {
                        mEmptyTodaySkipRecordObservable.setValue("error");
                        if (code > 0) {
                            AppToast.showShortText(mContext, message);
                        }
                        return code > 0;
                    }
                });
    }

    /**
     * Posts the HomeSelfHeatBean, or null with a toast for positive codes on failure.
     */
    public void getSelfHeatData(Context mContext) {
        RetrofitManager.getRetrofit().create(IMainApi.class)
                .getHomeSelfHeat()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<HomeSelfHeatBean>(mContext) {
                    @Override
                    public void onSuccess(HomeSelfHeatBean data) {
                        mSelfHeatObservable.setValue(data);
                    }
                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int code, String message) throws Exception {
                        mSelfHeatObservable.setValue(null);
                        if (code > 0) {
                            AppToast.showShortText(mContext, message);
                        }
                        return code > 0;
                    }
                });
    }


    /**
     * Saves the same-city filters as conditions on page 1, then loads the page. Pages after the
     * first are loaded directly.
     */
    public void getSameCityFriends(Context context, int page, int size, int isAll, int gender, String age, int interest, int skip, int location, int intention, int hotType, int featured) {
        // Later pages skip the save and go through the three-argument overload, which uses a size
        // of 10 regardless of the size passed here. Example: page 2 with size 20 requests page 2
        // with 10 users.
        if (page > 1) {
            getSameCityFriends(context, page, isAll);
            return;
        }
        HashMap<String, Object> map = new HashMap<>();
        map.put("gender", gender);
        map.put("age_region", age);
        map.put("interest", interest);
        map.put("distance", skip);
        // location maps to two flags: 1 sets common_city, 2 sets common_province, and any other
        // value leaves both 0. skip is sent as the distance value.
        map.put("common_city", location == 1 ? 1 : 0);
        map.put("common_province", location == 2 ? 1 : 0);
        map.put("high_avatar", hotType);
        // friend_intention is added only while the friend A/B test is open, so the server sees the
        // key only for users in that test.
        if (ABTestUtils.isOpenFriendTest()) {
            map.put("friend_intention", featured);
        }
        map.put("number", size);
        // As in getMeetFriends, conditionAdd() runs inside the log argument and would disappear
        // with the log line.
        LogUtil.d("save Condition num = " + PhotoDestroyUtil.INSTANCE.conditionAdd());
        RetrofitManager.getRetrofit().create(IMainApi.class)
                .saveCondition(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(context) {
                    @Override
                    public void onSuccess(String msg) throws Exception {
                        // After a successful save, a ".filter.condition.changed" broadcast is sent
                        // first and the list is then loaded with the caller's size. A failed save
                        // posts null and never fetches the list.
                        BroadcastManager.newBuilder(context, ".filter.condition.changed").sendBroadCast();
                        getSameCityFriends(context, page, size, isAll);
                    }
                }, new ThrowableConsumer(context) {
                    @Override
                    public boolean onErrorAll(int code, String message) throws Exception {
                        mSameCityObservable.setValue(null);
                        if (code > 0) {
                            AppToast.showShortText(context, message);
                        }
                        return code > 0;
                    }
                });
    }

    public MediatorLiveData<FriendsResult> getSameCityObservable() {
        return mSameCityObservable;
    }

    public MediatorLiveData<FriendsResult> getRoamObservable() {
        return mRoamObservable;
    }

    /**
     * 漫游
     */
    public void getRoamUsers(Context context, int page, int size, int type) {

        // Fetches roaming users by page, size and type into mRoamObservable; there is no
        // filter-saving step on this path.
        RetrofitManager.getRetrofit().create(IAppApi.class).fetchRoamUsers(page, size, type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<FriendsResult>(context) {
                    @Override
                    public void onSuccess(FriendsResult msg) {
                        mRoamObservable.setValue(msg);
                    }
                }, new ThrowableConsumer(context) {
                    @Override
                    public boolean onErrorAll(int code, String message) throws Exception {
                        // The toast depends only on the message being non-empty, not on the code,
                        // and uses the custom toast style. Null is posted afterwards in every
                        // failure case.
                        if (!TextUtils.isEmpty(message)) {
                            AppToast.showCustomText1(context, message);
                        }
                        mRoamObservable.setValue(null);
                        return code > 0;
                    }
                });
    }

    /**
     * Convenience form with a fixed page size of 10; the twelve-argument overload also uses it for
     * pages after the first.
     */
    public void getSameCityFriends(Context context, int page, int isAll) {
        getSameCityFriends(context, page, 10, isAll);
    }

    /**
     * 同城
     */
    public void getSameCityFriends(Context context, int page, int size, int isAll) {
        // Fetches same-city users directly, without saving filters, and writes the result or null
        // to mSameCityObservable. As with the other log lines, cityAdd() only runs because it is
        // part of the log argument.
        LogUtil.d("same city num = " + PhotoDestroyUtil.INSTANCE.cityAdd());
        RetrofitManager.getRetrofit().create(IAppApi.class).fetchSameCityUser(page, size, isAll)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<FriendsResult>(context) {
                    @Override
                    public void onSuccess(FriendsResult msg) {

                        mSameCityObservable.setValue(msg);
                    }
                }, new ThrowableConsumer(context) {
                    @Override
                    public boolean onErrorAll(int code, String message) throws Exception {
                        if (code > 0) {
                            AppToast.showShortText(context, message);
                        }
                        mSameCityObservable.setValue(null);
                        return code > 0;
                    }
                });

    }


    /**
     * Passes isRecently false, so the private overload never saves filters and always goes
     * straight to getMeetFriends. The zero and empty filter values here are therefore never sent.
     */
    public void getRecommendFriends(Context context, int page, int isAll, int hotType) {
        getRecommendFriends(context, false, page, isAll, 0, 0, "", 0, 0, hotType, 0);
    }


    /**
     * 附近的人（meet）
     */
    private void getRecommendFriends(Context context, boolean isRecently, int page, int isAll, int gender, int interest, String age, int commonCityType, int intention, int hotType, int featured) {
        // Filters are saved only on page 1 of a call that came with isRecently true. Example:
        // (true, page 1) saves then fetches; (true, page 3) or (false, page 1) fetch directly.
        if (!isRecently || page != 1) {
            getMeetFriends(context, page, isAll);
            return;
        }
        // Unlike the same-city map, this one sends intention as gender_intention and has no
        // distance or number keys.
        Map<String, Object> map = new HashMap<>();
        map.put("gender", gender);
        map.put("age_region", age);
        map.put("interest", interest);
        map.put("common_city", commonCityType == 1 ? 1 : 0);
        map.put("common_province", commonCityType == 2 ? 1 : 0);
        map.put("gender_intention", intention);
        map.put("high_avatar", hotType);

        if (ABTestUtils.isOpenFriendTest()) {
            map.put("friend_intention", featured);
        }
        LogUtil.d("save condition num = " + PhotoDestroyUtil.INSTANCE.conditionAdd());
        RetrofitManager.getRetrofit().create(IMainApi.class).saveCondition(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(context) {
                    @Override
                    public void onSuccess(String msg) throws Exception {
                        BroadcastManager.newBuilder(context, ".filter.condition.changed").sendBroadCast();
                        getMeetFriends(context, page, isAll);
                    }
                }, new ThrowableConsumer(context) {
                    @Override
                    public boolean onErrorAll(int code, String message) throws Exception {
                        if (code > 0) {
                            AppToast.showShortText(context, message);
                        }
                        // A failed save posts null to mFriendsObservable and skips the fetch, so
                        // the list observer sees the failure even though no list was requested.
                        mFriendsObservable.setValue(null);
                        return code > 0;
                    }
                });
    }

    /**
     * Builds the query in a different key style from the saved-condition flow: isAll, age, gender
     * and interest are always sent. Province or city is added only for the matching
     * commonCityType.
     */
    private void getRecommendFriendsFromDatagrand(Context context, int isAll, int gender, int interest, String age, int commonCityType) {
        Map<String, Object> map = new HashMap<>();
        map.put("isAll", isAll);
        map.put("age", age);
        map.put("gender", gender);

        // commonCityType 2 sends commonProvince=1, and 1 sends the cached "CURRENTCITYCODE" from
        // UserConfig as currentCityAdcode. Any other value sends neither key, so the request has
        // no region limit.
        if (commonCityType == 2) {
            map.put("commonProvince", 1);
        } else if (commonCityType == 1) {
            map.put("currentCityAdcode", UserConfig.getInstance().getInt("CURRENTCITYCODE"));
        }

        map.put("interest", interest);
        RetrofitManager.getRetrofit().create(IMainApi.class).getRecommendFriendsFromDatagrand(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<FriendsResult>(context) {
                    @Override
                    public void onSuccess(FriendsResult msg) {
                        mFriendsObservable.setValue(msg);
                    }
                }, new ThrowableConsumer(context) {
                    @Override
                    public boolean onErrorAll(int code, String message) throws Exception {

                        if (code > 0) {
                            AppToast.showShortText(context, message);
                        }
                        mFriendsObservable.setValue(null);
                        return code > 0;
                    }
                });

    }

}
