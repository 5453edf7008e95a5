/*
 * Holds the state for a set of discovery, group, step, health, drinking, morning and park screens,
 * fetching each piece from the app's Retrofit API and publishing it through its own
 * MediatorLiveData field. Every fetch method follows the same path: build an IAppApi client from
 * RetrofitManager, run the call on the RxJava io scheduler, switch to the Android main thread, and
 * then either store the parsed bean in the matching field or store null on failure. A screen calls
 * a fetch method with a Context and observes the matching getter, so it must attach an observer
 * and treat null as a failed load. The fields are the only shared state, and each field is written
 * by exactly one method; the share call writes none. The nested Factory lets a ViewModelProvider
 * build the model from an Application.
 */
package com.eltaria.found.datasource;

import android.app.Application;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.eltaria.bean.UserInfoBean;
import com.eltaria.common.net.IAppApi;
import com.eltaria.found.adapter.EntryGroupDynamicVoteBean;
import com.eltaria.found.entity.DrinkHomeBean;
import com.eltaria.found.entity.DrinkWaterBean;
import com.eltaria.found.entity.EntryGroupCoverBean;
import com.eltaria.found.entity.FoundExerciseBean;
import com.eltaria.found.entity.FoundGroupBean;
import com.eltaria.found.entity.FoundGroupDetailBean;
import com.eltaria.found.entity.FoundHomeBean;
import com.eltaria.found.entity.FoundHomeInterestedGroupBean;
import com.eltaria.found.entity.FoundIndexSplendidBean;
import com.eltaria.found.entity.FoundRecommendUserBean;
import com.eltaria.found.entity.GroupCoverBean;
import com.eltaria.found.entity.HealthHomeBean;
import com.eltaria.found.entity.HealthSignBean;
import com.eltaria.found.entity.MorningEnrollInfoBean;
import com.eltaria.found.entity.MorningRecordBean;
import com.eltaria.found.entity.ParkHomeLiveRankBean;
import com.eltaria.found.entity.SleepHealthBean;
import com.eltaria.found.entity.StepHomeBean;
import com.eltaria.found.entity.StepRankBean;
import com.eltaria.found.v5900.bean.ParkHomeBean;
import com.eltaria.mine.entity.HomeFoundTopBean;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.net.http.base.ProgressDialog;
import com.eltaria.util.AppToast;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.Map;

/**
 * Extends AndroidViewModel, so it keeps the Application it was built with and outlives
 * configuration changes of the screens that use it. The fetch methods do not use that Application.
 * Each call takes its own Context, which goes to the JSON and error consumers and to any toast.
 */
public class FoundViewModel extends AndroidViewModel {
    /**
     * Each field below holds the latest outcome of one request. A success replaces the value with
     * the parsed bean and a failure replaces it with null. When two calls for the same field are
     * in flight, whichever finishes last decides the value.
     */
    private final MediatorLiveData<FoundHomeBean> mFoundHomeData;
    private final MediatorLiveData<UserInfoBean> mUserData;
    private final MediatorLiveData<FoundGroupDetailBean> mFoundGroupDetailData;
    /**
     * Holds a whole list per response, not a single bean. Each new response replaces the list
     * outright.
     */
    private final MediatorLiveData<List<FoundGroupBean>> mFoundRecommendGroupData;
    private final MediatorLiveData<GroupCoverBean> mGroupCoverData;
    private final MediatorLiveData<FoundHomeInterestedGroupBean> mFoundInterestedGroupData;
    private final MediatorLiveData<FoundRecommendUserBean> mFoundRecommendUserData;
    private final MediatorLiveData<List<FoundExerciseBean>> mFoundExerciseObservation;
    private final MediatorLiveData<FoundIndexSplendidBean> mFoundIndexSplendidObservation;
    private final MediatorLiveData<HomeFoundTopBean> mFoundHomeTopDataObservation;
    private final MediatorLiveData<StepRankBean> mStepRankDataObservation;
    /**
     * Holds the literal "success" after a praise call succeeds and null after it fails. The
     * server's own response text is never stored here.
     */
    private final MediatorLiveData<String> mStepPraiseObservation;
    /**
     * Same convention as the praise field: "success" or null, written by stepInvite.
     */
    private final MediatorLiveData<String> mStepInviteObservation;
    private final MediatorLiveData<HealthSignBean> mHealthSignDataObservation;
    private final MediatorLiveData<HealthHomeBean> mHealthHomeObservation;
    private final MediatorLiveData<String> mStepsReportingObservation;
    private final MediatorLiveData<DrinkHomeBean> mDrinkHomeObservation;
    private final MediatorLiveData<DrinkWaterBean> mDrinkWaterObservation;
    private final MediatorLiveData<SleepHealthBean> mFetchSleepObservation;
    private final MediatorLiveData<StepHomeBean> mStepHomeObservation;
    private final MediatorLiveData<MorningEnrollInfoBean> mHealthEnrollInfoObservation;
    private final MediatorLiveData<MorningRecordBean> mMorningRecordObservation;
    private final MediatorLiveData<EntryGroupCoverBean> mEntryGroupCoverObservation;
    /**
     * Holds the bean returned by a vote request, or null when the vote fails.
     */
    private final MediatorLiveData<EntryGroupDynamicVoteBean> mEntryGroupDynamicVoteObservation;
    private final MediatorLiveData<ParkHomeBean> mParkHomeObservation;
    private final MediatorLiveData<ParkHomeLiveRankBean> mParkHomeLiveRankData;

    /**
     * Every field starts as an empty MediatorLiveData with no value set. An observer attached
     * before the first response is therefore not called until a fetch completes.
     */
    public FoundViewModel(@NonNull Application application) {
        super(application);
        this.mFoundHomeData = new MediatorLiveData<>();
        this.mUserData = new MediatorLiveData<>();
        this.mFoundGroupDetailData = new MediatorLiveData<>();
        this.mFoundRecommendGroupData = new MediatorLiveData<>();
        this.mGroupCoverData = new MediatorLiveData<>();
        this.mFoundInterestedGroupData = new MediatorLiveData<>();
        this.mFoundRecommendUserData = new MediatorLiveData<>();
        this.mFoundExerciseObservation = new MediatorLiveData<>();
        this.mFoundIndexSplendidObservation = new MediatorLiveData<>();
        this.mFoundHomeTopDataObservation = new MediatorLiveData<>();
        this.mStepRankDataObservation = new MediatorLiveData<>();
        this.mStepPraiseObservation = new MediatorLiveData<>();
        this.mStepInviteObservation = new MediatorLiveData<>();
        this.mHealthSignDataObservation = new MediatorLiveData<>();
        this.mHealthHomeObservation = new MediatorLiveData<>();
        this.mStepsReportingObservation = new MediatorLiveData<>();
        this.mDrinkHomeObservation = new MediatorLiveData<>();
        this.mDrinkWaterObservation = new MediatorLiveData<>();
        this.mFetchSleepObservation = new MediatorLiveData<>();
        this.mStepHomeObservation = new MediatorLiveData<>();
        this.mHealthEnrollInfoObservation = new MediatorLiveData<>();
        this.mMorningRecordObservation = new MediatorLiveData<>();
        this.mEntryGroupCoverObservation = new MediatorLiveData<>();
        this.mEntryGroupDynamicVoteObservation = new MediatorLiveData<>();
        this.mParkHomeObservation = new MediatorLiveData<>();
        this.mParkHomeLiveRankData = new MediatorLiveData<>();
    }

    /**
     * Loads the health sign-in home data into mHealthSignDataObservation, read through
     * getHealthSignDataObservation.
     */
    public void healthSignHome(Context mContext) {
        // A new IAppApi client is created on every call. subscribeOn(io) keeps the network work
        // off the main thread. observeOn(mainThread) is required because LiveData.setValue must
        // run on the main thread, and every callback below calls it directly.
        RetrofitManager.getRetrofit()
                .create(IAppApi.class)
                .fetchHealthSingHome()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<HealthSignBean>(mContext) {
                               @Override
                               public void onSuccess(HealthSignBean healthSignBean) throws Exception {
                                   // setValue notifies active observers at once on the main
                                   // thread.
                                   mHealthSignDataObservation.setValue(healthSignBean);
                               }
                           }
                        , new ThrowableConsumer(mContext) {
                            @Override
                            public boolean onErrorAll(int code, String msg_hint) throws Exception {
                                // Null is stored before the code check, so observers see the
                                // failure whether or not a toast is shown.
                                mHealthSignDataObservation.setValue(null);
                                // A positive code shows msg_hint as a short toast and returns
                                // true. Zero or negative codes show nothing here and return false,
                                // which leaves the outcome to however ThrowableConsumer treats
                                // that return value.
                                if (code > 0) {
                                    AppToast.showShortText(mContext, msg_hint);
                                    return true;
                                }
                                return false;
                            }
                        });
    }

    /**
     * Same flow as healthSignHome. It calls fetchHealthHome and fills mHealthHomeObservation,
     * including null on failure and a toast for positive error codes.
     */
    public void healthHome(Context mContext) {
        RetrofitManager.getRetrofit()
                .create(IAppApi.class)
                .fetchHealthHome()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<HealthHomeBean>(mContext) {
                               @Override
                               public void onSuccess(HealthHomeBean mHealthHomeBean) throws Exception {
                                   mHealthHomeObservation.setValue(mHealthHomeBean);
                               }
                           }
                        , new ThrowableConsumer(mContext) {
                            @Override
                            public boolean onErrorAll(int code, String msg_hint) throws Exception {
                                mHealthHomeObservation.setValue(null);
                                if (code > 0) {
                                    AppToast.showShortText(mContext, msg_hint);
                                    return true;
                                }
                                return false;
                            }
                        });
    }



    /**
     * Returns the field itself, typed as MediatorLiveData. A caller can therefore also set its
     * value or add sources to it, not only observe it.
     */
    public MediatorLiveData<HealthSignBean> getHealthSignDataObservation() {
        return mHealthSignDataObservation;
    }

    public MediatorLiveData<HealthHomeBean> getHealthHomeObservation() {
        return mHealthHomeObservation;
    }

    public MediatorLiveData<StepRankBean> getStepRankDataObservation() {
        return mStepRankDataObservation;
    }
    //获取运动排行榜数据
    public void getStepRankData(Context mContext) {
        // Fills mStepRankDataObservation through fetchStepRank. Failure stores null and, for a
        // positive code, toasts the server hint.
        RetrofitManager.getRetrofit()
                .create(IAppApi.class)
                .fetchStepRank()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<StepRankBean>(mContext) {
                               @Override
                               public void onSuccess(StepRankBean mStepRandBean) throws Exception {
                                   mStepRankDataObservation.setValue(mStepRandBean);
                               }
                           }
                        , new ThrowableConsumer(mContext) {
                            @Override
                            public boolean onErrorAll(int code, String msg_hint) throws Exception {
                                mStepRankDataObservation.setValue(null);
                                if (code > 0) {
                                    AppToast.showShortText(mContext, msg_hint);
                                    return true;
                                }
                                return false;
                            }
                        });
    }
    public MediatorLiveData<StepHomeBean> getStepHomeObservation() {
        return mStepHomeObservation;
    }

    /**
     * yearMonth and day go unchanged, in that order, to stepHome. The result lands in
     * mStepHomeObservation, read through getStepHomeObservation.
     */
    public void fetchStepHome(Context mContext, String yearMonth,String day) {
        RetrofitManager.getRetrofit()
                .create(IAppApi.class)
                .stepHome(yearMonth,day)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<StepHomeBean>(mContext) {
                               @Override
                               public void onSuccess(StepHomeBean homeBean) throws Exception {
                                   mStepHomeObservation.setValue(homeBean);
                               }
                           }
                        , new ThrowableConsumer(mContext) {
                            @Override
                            public boolean onErrorAll(int code, String msg_hint) throws Exception {
                                // Unlike most methods here, this one shows no toast itself. After
                                // clearing the value, it hands the code and hint to
                                // ThrowableConsumer's own onErrorAll and returns that answer.
                                mStepHomeObservation.setValue(null);
                                return super.onErrorAll(code, msg_hint);
                            }
                        });
    }

    //运动点赞
    public void praiseStep(Context mContext, int walkId,int position) {
        // walkId and position are passed straight to prrWalkPraise. The String payload from the
        // server is ignored on success.
        RetrofitManager.getRetrofit()
                .create(IAppApi.class)
                .prrWalkPraise(walkId,position)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(mContext) {
                               @Override
                               public void onSuccess(String mWalkPraiseBean) throws Exception {
                                   // A fixed "success" is stored. LiveData notifies on every
                                   // setValue even when the value is unchanged, so two successful
                                   // praises in a row each reach the observer.
                                   mStepPraiseObservation.setValue("success");
                               }
                           }
                        , new ThrowableConsumer(mContext) {
                            @Override
                            public boolean onErrorAll(int code, String msg_hint) throws Exception {

                                // Null tells the observer the praise failed. A positive code also
                                // toasts the hint.
                                mStepPraiseObservation.setValue(null);
                                if (code > 0) {
                                    AppToast.showShortText(mContext, msg_hint);
                                    return true;
                                }
                                return false;
                            }
                        });
    }

    public void stepInvite(Context mContext, int walkId) {
        // Sends walkInvite for walkId and reports through mStepInviteObservation with the same
        // "success" or null convention as praiseStep, including the toast for positive error
        // codes.
        RetrofitManager.getRetrofit()
                .create(IAppApi.class)
                .walkInvite(walkId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(mContext) {
                               @Override
                               public void onSuccess(String mWalkPraiseBean) throws Exception {
                                   mStepInviteObservation.setValue("success");
                               }
                           }
                        , new ThrowableConsumer(mContext) {
                            @Override
                            public boolean onErrorAll(int code, String msg_hint) throws Exception {

                                mStepInviteObservation.setValue(null);
                                if (code > 0) {
                                    AppToast.showShortText(mContext, msg_hint);
                                    return true;
                                }
                                return false;
                            }
                        });
    }

    public MediatorLiveData<String> getStepPraiseObservation() {
        return mStepPraiseObservation;
    }

    public MediatorLiveData<String> getStepInviteObservation() {
        return mStepInviteObservation;
    }

    public void putShareHealthSing(Context mContext) {
        // Fire-and-forget: the share request writes no LiveData. The only visible effect is a
        // toast when the failure code is positive.
        RetrofitManager.getRetrofit()
                .create(IAppApi.class)
                .shareHealthSing()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(mContext) {
                               // Success is ignored on purpose in the sense that nothing
                               // downstream waits on it. No observer is told the share went
                               // through.
                               @Override
                               public void onSuccess(String mHealthHomeBean) throws Exception {

                               }
                           }
                        , new ThrowableConsumer(mContext) {
                            @Override
                            public boolean onErrorAll(int code, String msg_hint) throws Exception {

                                if (code > 0) {
                                    AppToast.showShortText(mContext, msg_hint);
                                    return true;
                                }
                                return false;
                            }
                        });
    }
    //获取发现首页信息
    public void foundHome(Context mContext) {
        // Fills mFoundHomeData, which screens read through getFoundHomeDate. Errors store null and
        // toast the hint for positive codes.
        RetrofitManager.getRetrofit()
                .create(IAppApi.class)
                .getFoundHome()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<FoundHomeBean>(mContext) {
                               @Override
                               public void onSuccess(FoundHomeBean foundHomeBean) throws Exception {
                                   mFoundHomeData.setValue(foundHomeBean);
                               }
                           }
                        , new ThrowableConsumer(mContext) {
                            @Override
                            public boolean onErrorAll(int code, String msg_hint) throws Exception {
                                mFoundHomeData.setValue(null);
                                if (code > 0) {
                                    AppToast.showShortText(mContext, msg_hint);
                                    return true;
                                }
                                return false;
                            }
                        });
    }

    public void drinkHome(Context mContext ) {
        // Calls fetchDrinkHome with no arguments and fills mDrinkHomeObservation, or null on
        // failure.
        RetrofitManager.getRetrofit()
                .create(IAppApi.class)
                .fetchDrinkHome()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<DrinkHomeBean>(mContext) {
                               @Override
                               public void onSuccess(DrinkHomeBean drinkHomeBean) throws Exception {
                                   mDrinkHomeObservation.setValue(drinkHomeBean);
                               }
                           }
                        , new ThrowableConsumer(mContext) {
                            @Override
                            public boolean onErrorAll(int code, String msg_hint) throws Exception {
                                mDrinkHomeObservation.setValue(null);
                                if (code > 0) {
                                    AppToast.showShortText(mContext, msg_hint);
                                    return true;
                                }
                                return false;
                            }
                        });
    }

    public void drinkWater(Context mContext ) {
        // drinkWater() takes no arguments, so the request carries nothing from the caller except
        // the Context used by the consumers. The returned DrinkWaterBean, or null on failure, goes
        // to mDrinkWaterObservation.
        RetrofitManager.getRetrofit()
                .create(IAppApi.class)
                .drinkWater()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<DrinkWaterBean>(mContext) {
                               @Override
                               public void onSuccess(DrinkWaterBean drinkWaterBean) throws Exception {
                                   mDrinkWaterObservation.setValue(drinkWaterBean);
                               }
                           }
                        , new ThrowableConsumer(mContext) {
                            @Override
                            public boolean onErrorAll(int code, String msg_hint) throws Exception {
                                mDrinkWaterObservation.setValue(null);
                                if (code > 0) {
                                    AppToast.showShortText(mContext, msg_hint);
                                    return true;
                                }
                                return false;
                            }
                        });
    }



    /**
     * This is the only getter for mFoundHomeData, which foundHome fills.
     */
    public MediatorLiveData<FoundHomeBean> getFoundHomeDate() {
        return mFoundHomeData;
    }

    public MediatorLiveData<DrinkHomeBean> getDrinkHomeObservation() {
        return mDrinkHomeObservation;
    }

    public MediatorLiveData<DrinkWaterBean> getDrinkWaterObservation() {
        return mDrinkWaterObservation;
    }

    //获取用户信息
    public void getUserinfo(Context mContext, String accid) {
        // accid is passed as-is to getUserInfo. The result is published in mUserData, which
        // getUserInfoObservable exposes.
        RetrofitManager.getRetrofit()
                .create(IAppApi.class)
                .getUserInfo(accid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<UserInfoBean>(mContext) {
                               @Override
                               public void onSuccess(UserInfoBean userBean) throws Exception {
                                   mUserData.setValue(userBean);
                               }
                           }
                        , new ThrowableConsumer(mContext) {
                            @Override
                            public boolean onErrorAll(int code, String msg_hint) throws Exception {
                                mUserData.setValue(null);
                                if (code > 0) {
                                    AppToast.showShortText(mContext, msg_hint);
                                    return true;
                                }
                                return false;
                            }
                        });
    }

    public MediatorLiveData<ParkHomeLiveRankBean> getParkHomeLiveRankDataObservation() {
        return mParkHomeLiveRankData;
    }

    public void fetchParkHomeLiveRank(Context mContext ) {
        // Fills mParkHomeLiveRankData from getParkHomeLiveRankData.
        RetrofitManager.getRetrofit()
                .create(IAppApi.class)
                .getParkHomeLiveRankData()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<ParkHomeLiveRankBean>(mContext) {

                               @Override
                               public void onSuccess(ParkHomeLiveRankBean result) throws Exception {
                                   mParkHomeLiveRankData.setValue(result);
                               }
                           }
                        , new ThrowableConsumer(mContext) {
                            @Override
                            public boolean onErrorAll(int code, String msg_hint) throws Exception {

                                // Failures are silent here: the value is cleared but no toast is
                                // shown.
                                mParkHomeLiveRankData.setValue(null);

                                // Returns the same true or false as the toasting methods without
                                // the toast. For example, code 500 returns true, while code 0 or
                                // -1 returns false.
                                return code > 0;
                            }
                        });
    }



    //获取首页置顶图
    public void getFoundHighlightsData(Context mContext) {
        // This no-argument overload fills mFoundHomeTopDataObservation with a HomeFoundTopBean.
        // The four-argument overload below fills a different field with a different bean type, so
        // observers must pick the getter that matches the overload they called.
        RetrofitManager.getRetrofit()
                .create(IAppApi.class)
                .getHomeTopData()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<HomeFoundTopBean>(mContext) {
                               @Override
                               public void onSuccess(HomeFoundTopBean indexSplendidBeans) throws Exception {
                                   mFoundHomeTopDataObservation.setValue(indexSplendidBeans);
                               }
                           }
                        , new ThrowableConsumer(mContext) {
                            @Override
                            public boolean onErrorAll(int code, String msg_hint) throws Exception {
                                mFoundHomeTopDataObservation.setValue(null);
                                if (code > 0) {
                                    AppToast.showShortText(mContext, msg_hint);
                                    return true;
                                }
                                return false;
                            }
                        });
    }

    public void getFoundHighlightsData(Context mContext, int walkId, String month, String day) {
        // walkId, month and day go unchanged to getHomeHighlightsData. The FoundIndexSplendidBean,
        // or null on failure, goes to mFoundIndexSplendidObservation, read through
        // getFoundIndexSplendidObservation.
        RetrofitManager.getRetrofit()
                .create(IAppApi.class)
                .getHomeHighlightsData(walkId,month,day)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<FoundIndexSplendidBean>(mContext) {
                               @Override
                               public void onSuccess(FoundIndexSplendidBean indexSplendidBeans) throws Exception {
                                   mFoundIndexSplendidObservation.setValue(indexSplendidBeans);
                               }
                           }
                        , new ThrowableConsumer(mContext) {
                            @Override
                            public boolean onErrorAll(int code, String msg_hint) throws Exception {
                                mFoundIndexSplendidObservation.setValue(null);
                                if (code > 0) {
                                    AppToast.showShortText(mContext, msg_hint);
                                    return true;
                                }
                                return false;
                            }
                        });
    }
    public MediatorLiveData<FoundIndexSplendidBean> getFoundIndexSplendidObservation() {
        return mFoundIndexSplendidObservation;
    }

    public void getFoundExerciseData(Context mContext, int page) {
        // page is forwarded to getWonderful, and the whole list in each response replaces the
        // previous value. Calling page 1 and then page 2 leaves only page 2's list in the field,
        // so any appending across pages has to happen in the observer.
        RetrofitManager.getRetrofit()
                .create(IAppApi.class)
                .getWonderful(page)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<FoundExerciseBean>(mContext) {
                               @Override
                               public void onSuccess(List<FoundExerciseBean> indexSplendidBeans) throws Exception {
                                   mFoundExerciseObservation.setValue(indexSplendidBeans);
                               }
                           }
                        , new ThrowableConsumer(mContext) {
                            @Override
                            public boolean onErrorAll(int code, String msg_hint) throws Exception {
                                mFoundExerciseObservation.setValue(null);
                                if (code > 0) {
                                    AppToast.showShortText(mContext, msg_hint);
                                    return true;
                                }
                                return false;
                            }
                        });
    }

    /**
     * Exposes the latest single page of exercise items, or null after a failed page load.
     */
    public MediatorLiveData<List<FoundExerciseBean>> getFoundExerciseObservation() {
        return mFoundExerciseObservation;
    }

    //获取首页置顶图
    public MediatorLiveData<HomeFoundTopBean> getFoundHomeTopDataObservation() {
        return mFoundHomeTopDataObservation;
    }

    public void getFoundGroupDetail(Context mContext, int groupId) {
        // groupId is passed unchanged to getFoundGroupDetailData. The detail bean, or null on
        // failure, is read through getFoundGroupDetailObservable.
        RetrofitManager.getRetrofit()
                .create(IAppApi.class)
                .getFoundGroupDetailData(groupId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<FoundGroupDetailBean>(mContext) {
                               @Override
                               public void onSuccess(FoundGroupDetailBean foundGroupDetaileBeans) throws Exception {
                                   mFoundGroupDetailData.setValue(foundGroupDetaileBeans);
                               }
                           }
                        , new ThrowableConsumer(mContext) {
                            @Override
                            public boolean onErrorAll(int code, String msg_hint) throws Exception {
                                mFoundGroupDetailData.setValue(null);
                                if (code > 0) {
                                    AppToast.showShortText(mContext, msg_hint);
                                    return true;
                                }
                                return false;
                            }
                        });
    }

    public MediatorLiveData<FoundGroupDetailBean> getFoundGroupDetailObservable() {
        return mFoundGroupDetailData;
    }

    public void getFoundInterestedGroupData(Context mContext, Map<String, Object> map) {
        // The caller's map is handed directly to getInterestedGroupData, so its keys and values
        // make up the request parameters. The result goes to mFoundInterestedGroupData.
        RetrofitManager.getRetrofit()
                .create(IAppApi.class)
                .getInterestedGroupData(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<FoundHomeInterestedGroupBean>(mContext) {
                               @Override
                               public void onSuccess(FoundHomeInterestedGroupBean foundHomeInterestedGroupBeans) throws Exception {
                                   mFoundInterestedGroupData.setValue(foundHomeInterestedGroupBeans);
                               }
                           }
                        , new ThrowableConsumer(mContext) {
                            @Override
                            public boolean onErrorAll(int code, String msg_hint) throws Exception {
                                mFoundInterestedGroupData.setValue(null);
                                if (code > 0) {
                                    AppToast.showShortText(mContext, msg_hint);
                                    return true;
                                }
                                return false;
                            }
                        });
    }

    public MediatorLiveData<FoundHomeInterestedGroupBean> getFoundInterestedGroup() {
        return mFoundInterestedGroupData;
    }

    public void getFoundInterestedUserData(Context mContext, Map<String, Object> params) {
        // params is forwarded unchanged to getInterestedUserData. The result lands in
        // mFoundRecommendUserData, exposed by getFoundRecommendUserObservable.
        RetrofitManager.getRetrofit()
                .create(IAppApi.class)
                .getInterestedUserData(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<FoundRecommendUserBean>(mContext) {
                               @Override
                               public void onSuccess(FoundRecommendUserBean foundRecommendUserBeans) throws Exception {
                                   mFoundRecommendUserData.setValue(foundRecommendUserBeans);
                               }
                           }
                        , new ThrowableConsumer(mContext) {
                            @Override
                            public boolean onErrorAll(int code, String msg_hint) throws Exception {
                                mFoundRecommendUserData.setValue(null);
                                if (code > 0) {
                                    AppToast.showShortText(mContext, msg_hint);
                                    return true;
                                }
                                return false;
                            }
                        });
    }

    public MediatorLiveData<FoundRecommendUserBean> getFoundRecommendUserObservable() {
        return mFoundRecommendUserData;
    }

    public void getFoundRecommendGroupData(Context mContext, Map<String, Object> params) {
        // params is forwarded unchanged to getFoundRecommendGroup. Each response's list replaces
        // the previous one in mFoundRecommendGroupData rather than being merged with it.
        RetrofitManager.getRetrofit()
                .create(IAppApi.class)
                .getFoundRecommendGroup( params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<FoundGroupBean>(mContext) {
                               @Override
                               public void onSuccess(List<FoundGroupBean> foundGroupBeans) throws Exception {
                                   mFoundRecommendGroupData.setValue(foundGroupBeans);
                               }
                           }
                        , new ThrowableConsumer(mContext) {
                            @Override
                            public boolean onErrorAll(int code, String msg_hint) throws Exception {
                                mFoundRecommendGroupData.setValue(null);
                                if (code > 0) {
                                    AppToast.showShortText(mContext, msg_hint);
                                    return true;
                                }
                                return false;
                            }
                        });
    }

    public MediatorLiveData<List<FoundGroupBean>> getFoundRecommendGroupObservable() {
        return mFoundRecommendGroupData;
    }

    //显示圈子封面
    public void getGroupCoverData(Context mContext, int groupId) {
        // groupId goes straight to getGroupCover. The cover bean, or null on failure, is published
        // through getGroupCoverObservable.
        RetrofitManager.getRetrofit()
                .create(IAppApi.class)
                .getGroupCover(groupId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<GroupCoverBean>(mContext) {
                               @Override
                               public void onSuccess(GroupCoverBean groupCoverBeans) throws Exception {
                                   mGroupCoverData.setValue(groupCoverBeans);
                               }
                           }
                        , new ThrowableConsumer(mContext) {
                            @Override
                            public boolean onErrorAll(int code, String msg_hint) throws Exception {
                                mGroupCoverData.setValue(null);
                                if (code > 0) {
                                    AppToast.showShortText(mContext, msg_hint);
                                    return true;
                                }
                                return false;
                            }
                        });
    }

    public MediatorLiveData<GroupCoverBean> getGroupCoverObservable() {
        return mGroupCoverData;
    }

    /**
     * Returns the LiveData that getUserinfo writes, holding the user for the most recently
     * completed accid request.
     */
    public MediatorLiveData<UserInfoBean> getUserInfoObservable() {
        return mUserData;
    }


    /**
     * Private, and the only writer of mFetchSleepObservation. It calls fetchHealthSleep and stores
     * the bean or null.
     */
    private void fetchSleepDialog(Context context){
        RetrofitManager.getRetrofit()
                .create(IAppApi.class)
                .fetchHealthSleep()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<SleepHealthBean>(context) {
                               @Override
                               public void onSuccess(SleepHealthBean bean) throws Exception {
                                   mFetchSleepObservation.setValue(bean);
                               }
                           }
                        , new ThrowableConsumer(context) {
                            @Override
                            public boolean onErrorAll(int code, String msg_hint) throws Exception {
                                mFetchSleepObservation.setValue(null);
                                // As in fetchStepHome, no toast is shown here. After clearing, the
                                // base onErrorAll decides the result.
                                return super.onErrorAll(code, msg_hint);
                            }
                        });
    }

    public MediatorLiveData<SleepHealthBean> getFetchSleepObservation() {
        return mFetchSleepObservation;
    }


    public MediatorLiveData<MorningEnrollInfoBean> getHealthEnrollInfoObservation() {
        return mHealthEnrollInfoObservation;
    }

    /**
     * Shows a ProgressDialog before the request and cancels it in both callbacks, so the dialog
     * closes whether the call succeeds or fails. The result goes to mHealthEnrollInfoObservation.
     */
    public void fetchMorningHomeData(Context context) {
        ProgressDialog.show(context, false, "请等待...");
        RetrofitManager.getRetrofit()
                .create(IAppApi.class)
                .fetchMorningHome()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<MorningEnrollInfoBean>(context) {
                               @Override
                               public void onSuccess(MorningEnrollInfoBean bean) throws Exception {
                                   // The dialog is cancelled before setValue, so it is already
                                   // gone when observers react to the new value.
                                   ProgressDialog.cancel();
                                   mHealthEnrollInfoObservation.setValue(bean);
                               }
                           }
                        , new ThrowableConsumer(context) {
                            @Override
                            public boolean onErrorAll(int code, String msg_hint) throws Exception {
                                // Cancelling first on failure too keeps the dialog from staying up
                                // after an error. The error is then passed to the base onErrorAll
                                // after the value is cleared.
                                ProgressDialog.cancel();
                                mHealthEnrollInfoObservation.setValue(null);
                                return super.onErrorAll(code, msg_hint);
                            }
                        });
    }

    public MediatorLiveData<MorningRecordBean> getMorningRecordObservation() {
        return mMorningRecordObservation;
    }

    /**
     * The page comes from the caller and the second argument is fixed at 10 for every call. Each
     * response replaces the previous MorningRecordBean rather than adding to it.
     */
    public void fetchMorningRecordData(Context context,int page) {
        RetrofitManager.getRetrofit()
                .create(IAppApi.class)
                .getMorningRecord(page,10)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<MorningRecordBean>(context) {
                               @Override
                               public void onSuccess(MorningRecordBean bean) throws Exception {
                                   mMorningRecordObservation.setValue(bean);
                               }
                           }
                        , new ThrowableConsumer(context) {
                            @Override
                            public boolean onErrorAll(int code, String msg_hint) throws Exception {
                                // Clears the record to null, then lets the base onErrorAll handle
                                // the code and hint.
                                mMorningRecordObservation.setValue(null);
                                return super.onErrorAll(code, msg_hint);
                            }
                        });
    }

    public MediatorLiveData<EntryGroupCoverBean> getEntryGroupCoverObservation() {
        return mEntryGroupCoverObservation;
    }

    public void fetchEntryGroupCoverData(Context context, Map<String,Object> map) {
        // The map is forwarded unchanged to getEntryGroupData. The EntryGroupCoverBean, or null on
        // failure, is published through getEntryGroupCoverObservation.
        RetrofitManager.getRetrofit()
                .create(IAppApi.class)
                .getEntryGroupData(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<EntryGroupCoverBean>(context) {
                               @Override
                               public void onSuccess(EntryGroupCoverBean bean) throws Exception {
                                   mEntryGroupCoverObservation.setValue(bean);
                               }
                           }
                        , new ThrowableConsumer(context) {
                            @Override
                            public boolean onErrorAll(int code, String msg_hint) throws Exception {
                                mEntryGroupCoverObservation.setValue(null);
                                return super.onErrorAll(code, msg_hint);
                            }
                        });
    }

    public MediatorLiveData<EntryGroupDynamicVoteBean> getEntryGroupDynamicVoteObservation() {
        return mEntryGroupDynamicVoteObservation;
    }

    public void entryGroupVote(Context context, int voteId) {
        // Sends vote for voteId and publishes the returned bean. Failures clear the value without
        // a toast.
        RetrofitManager.getRetrofit()
                .create(IAppApi.class)
                .vote(voteId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<EntryGroupDynamicVoteBean>(context) {
                               @Override
                               public void onSuccess(EntryGroupDynamicVoteBean bean) throws Exception {
                                   mEntryGroupDynamicVoteObservation.setValue(bean);
                               }
                           }
                        , new ThrowableConsumer(context) {
                            @Override
                            public boolean onErrorAll(int code, String msg_hint) throws Exception {
                                mEntryGroupDynamicVoteObservation.setValue(null);
                                // Returns true for positive codes and false otherwise, with no
                                // message shown to the user.
                                return code > 0;
                            }
                        });
    }



    public MediatorLiveData<ParkHomeBean> getParkHomeObservation() {
        return mParkHomeObservation;
    }

    public void fetchParkHome(Context context) {
        // Fills mParkHomeObservation from getParkHomeData. As with the live rank call, failures
        // store null silently and return code > 0.
        RetrofitManager.getRetrofit()
                .create(IAppApi.class)
                .getParkHomeData()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<ParkHomeBean>(context) {
                               @Override
                               public void onSuccess(ParkHomeBean bean) throws Exception {
                                   mParkHomeObservation.setValue(bean);
                               }
                           }
                        , new ThrowableConsumer(context) {
                            @Override
                            public boolean onErrorAll(int code, String msg_hint) throws Exception {
                                mParkHomeObservation.setValue(null);
                                return code > 0;
                            }
                        });
    }

    /**
     * Lets a ViewModelProvider build this model when no instance exists yet for the owner. The
     * provider keeps and returns the existing instance on later requests, so create runs once per
     * store and key.
     */
    public static class Factory implements ViewModelProvider.Factory {
        private Application application;

        public Factory(Application application) {
            this.application = application;
        }

        @NonNull
        @Override
        public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
            // Ignores modelClass and always builds a new FoundViewModel with the stored
            // Application, cast to the requested T. Callers should therefore request
            // FoundViewModel.class with this factory.
            return (T) new FoundViewModel(application);
        }
    }
}
