/*
 * ViewModel that holds two MediatorLiveData streams of TransmitterBean and hands them out so
 * observers can react when the other side sends a value. transmitDataToActivity sets the stream
 * returned by getFragmentObservable, and transmitDataToFragment sets the stream returned by
 * getActivityObservable. Factory builds the instance for ViewModelProvider.
 */
package com.eltaria.base;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

public class TransmitViewModel extends ViewModel {

    private final MediatorLiveData<TransmitterBean> mActivityObservable;
    private final MediatorLiveData<TransmitterBean> mFragmentObservable;

    /**
     * Both streams start with no value, so observers receive nothing until the first transmit
     * call.
     */
    public TransmitViewModel(@NonNull Application application) {
        //初始化LiveData
        mActivityObservable = new MediatorLiveData<>();
        mFragmentObservable = new MediatorLiveData<>();
    }

    public MediatorLiveData<TransmitterBean> getActivityObservable() {
        return mActivityObservable;
    }

    public MediatorLiveData<TransmitterBean> getFragmentObservable() {
        return mFragmentObservable;
    }

    public void transmitDataToActivity(TransmitterBean transmitterBean) {
        // setValue must run on the main thread, and observers of this stream only see the latest
        // value.
        mFragmentObservable.setValue(transmitterBean);
    }

    public void transmitDataToFragment(TransmitterBean transmitterBean) {
        mActivityObservable.setValue(transmitterBean);
    }


    public static class Factory implements ViewModelProvider.Factory {

        private Application application;

        public Factory(Application application) {
            this.application = application;
        }

        @NonNull
        @Override
        public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
            // The modelClass argument is not consulted; every call builds a new TransmitViewModel
            // and casts it to T.
            return (T) new TransmitViewModel(application);
        }
    }
}
