package com.eltaria.discovery.viewmodel;

import android.app.Application;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.eltaria.discovery.net.IDiscoveryApi;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * View model of the publish pages: fetches the pre-publish config (bonus option, hint texts,
 * forward texts, AB-test flags) that the pages read as a JSON string.
 */
public class DiscoveryPublishViewModel extends AndroidViewModel {

    private final MediatorLiveData<String> mBeforeWorkObservable;

    public DiscoveryPublishViewModel(@NonNull Application application) {
        super(application);
        mBeforeWorkObservable = new MediatorLiveData<>();
    }

    public MediatorLiveData<String> getBeforeWorkObservable() {
        return mBeforeWorkObservable;
    }

    /**
     * Loads the pre-publish config; observers get the raw data JSON. A failed request posts
     * nothing, so the pages keep their default hints.
     */
    public void beforeSaveWork(Context context) {
        RetrofitManager.getRetrofit()
                .create(IDiscoveryApi.class)
                .beforeSaveWork()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(context) {
                    @Override
                    public void onSuccess(String result) throws Exception {
                        mBeforeWorkObservable.setValue(result);
                    }
                }, new ThrowableConsumer(context) {
                    @Override
                    public boolean onErrorAll(int errorCode, String errorMessage) throws Exception {
                        return true;
                    }
                });
    }

    public static class Factory implements ViewModelProvider.Factory {
        private final Application application;

        public Factory(Application application) {
            this.application = application;
        }

        @NonNull
        @Override
        public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
            return (T) new DiscoveryPublishViewModel(application);
        }
    }
}
