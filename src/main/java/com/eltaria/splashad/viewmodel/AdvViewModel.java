/*
 * Loads the splash advertisement and the user's setting for hiding it from the app API, then hands
 * each result to screens through LiveData. Each request runs on the io scheduler and delivers on
 * the main thread. There the callbacks publish either the result or null, so observers receive a
 * value on success and on failure alike. The splash response is parsed into a BannerAutoField with
 * Gson, while the hide-setting response is published as the raw string. The nested Factory
 * supplies the Application that the constructor needs.
 */
package com.eltaria.splashad.viewmodel;

import android.app.Application;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.google.gson.Gson;
import com.eltaria.bean.BannerAutoField;
import com.eltaria.common.net.IAppApi;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.util.AppToast;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class AdvViewModel extends AndroidViewModel {

    // 开屏广告
    private final MediatorLiveData<BannerAutoField> mPromotionListObservable = new MediatorLiveData<>();
    // 屏蔽开屏广告
    private final MediatorLiveData<String> mUserShieldOpenScreenAdStatusObservable = new MediatorLiveData<>();

    private final MediatorLiveData<String> appConfigObservable = new MediatorLiveData<>();


    public AdvViewModel(@NonNull Application application) {
        super(application);
    }

    public MediatorLiveData<BannerAutoField> getPromotionListObservable() {
        return mPromotionListObservable;
    }
    /**
     *  加载开屏广告
     */
    public void getSplashAd(Context context) {
        // Delivery on the main thread is required because LiveData.setValue may only be called
        // there.
        RetrofitManager.getRetrofit()
                .create(IAppApi.class)
                .getSplashAds()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(context) {
                    @Override
                    public void onSuccess(String json) {
                        try {
                            Gson gson=new Gson();
                            BannerAutoField bannerAutoField = gson.fromJson(json, BannerAutoField.class);
                            mPromotionListObservable.setValue(bannerAutoField);
                        } catch (Exception e) {
                            // A response that Gson cannot parse publishes null, the same signal
                            // observers get for a request error.
                            if (mPromotionListObservable != null) {
                                mPromotionListObservable.setValue(null);
                            }
                            e.printStackTrace();
                        }
                    }
                }, new ThrowableConsumer(context) {
                    @Override
                    public boolean onErrorAll(int errCode, String errMsg) throws Exception {
                        if (mPromotionListObservable != null) {
                            mPromotionListObservable.setValue(null);
                        }
                        // Positive error codes return true and zero or negative codes return
                        // false, so 500 gives true and -1 gives false.
                        return errCode > 0;
                    }
                });
    }

    /**
     *  获取屏蔽开屏广告状态
     */
    public void getUserShieldOpenScreenAdStatus(Context context, int uid) {
        RetrofitManager.getRetrofit()
                .create(IAppApi.class)
                .getUserShieldOpenScreenAdStatus(uid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(context) {
                    @Override
                    public void onSuccess(String data) {
                        // The data string is passed on unparsed, and observers interpret it
                        // themselves.
                        mUserShieldOpenScreenAdStatusObservable.setValue(data);
                    }
                }, new ThrowableConsumer(context) {
                    @Override
                    public boolean onErrorAll(int errCode, String errMsg) throws Exception {
                        mUserShieldOpenScreenAdStatusObservable.setValue(null);
                        // Only positive codes show the server message as a toast, while null is
                        // published for every error either way.
                        if (errCode > 0) {
                            AppToast.showShortText(context, errMsg);
                        }

                        return errCode > 0;
                    }
                });
    }

    public MediatorLiveData<String> getUserShieldOpenScreenAdStatusObservable() {
        return mUserShieldOpenScreenAdStatusObservable;
    }



    /**
     * AndroidViewModel takes the Application in its constructor, so this factory keeps one to pass
     * along.
     */
    public static class Factory implements ViewModelProvider.Factory {

        private Application application;

        public Factory(Application application) {
            this.application = application;
        }

        @NonNull
        @Override
        public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
            // The requested class is not checked, so every call yields an AdvViewModel cast to T.
            return (T) new AdvViewModel(application);
        }
    }
}
