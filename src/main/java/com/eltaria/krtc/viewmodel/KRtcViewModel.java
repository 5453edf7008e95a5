package com.eltaria.krtc.viewmodel;

import android.app.Application;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.eltaria.ktv.bean.RoomListInfo;
import com.eltaria.net.IKTVApi;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * K歌房列表
 */
public class KRtcViewModel extends ViewModel {

    private final Application application;

    private final MediatorLiveData<RoomListInfo> roomListObserver = new MediatorLiveData<>();   //房间列表，请求失败时为 null

    public KRtcViewModel(Application application) {
        this.application = application;
    }

    public MediatorLiveData<RoomListInfo> getRoomListObserver() {
        return roomListObserver;
    }

    /**
     * 分页取K歌房列表
     */
    public void fetchKtvList(Context context, int page, int pageNum) {
        RetrofitManager.getRetrofit().create(IKTVApi.class).fetchKtvList(page, pageNum)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<RoomListInfo>(context) {
                    @Override
                    public void onSuccess(RoomListInfo roomListInfo) throws Exception {
                        super.onSuccess(roomListInfo);
                        roomListObserver.setValue(roomListInfo);
                    }
                }, new ThrowableConsumer(context) {
                    @Override
                    public boolean onErrorAll(int code, String message) throws Exception {
                        roomListObserver.setValue(null);
                        return super.onErrorAll(code, message);
                    }
                });
    }

    @SuppressWarnings({"unchecked", "NullableProblems"})
    public static class Factory implements ViewModelProvider.Factory {

        private final Application application;

        public Factory(Application application) {
            this.application = application;
        }

        @NonNull
        @Override
        public ViewModel create(@NonNull Class modelClass) {
            return new KRtcViewModel(application);
        }
    }
}
