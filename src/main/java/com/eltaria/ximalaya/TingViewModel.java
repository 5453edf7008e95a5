package com.eltaria.ximalaya;

import android.app.Application;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.ximalaya.entity.TingAlbumDetailEntity;
import com.eltaria.ximalaya.entity.TingAlbumEntity;
import com.eltaria.ximalaya.entity.TingTagsEntity;
import com.ximalaya.ting.android.opensdk.model.track.TrackList;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * View model for the audio album screens. Each request posts its result to its own LiveData on the
 * main thread. Track pages go to one of two LiveData: pages loaded before the loaded window
 * (pull to refresh) to the "pull" one, all others to the "detail" one.
 */
public class TingViewModel extends AndroidViewModel {
    private final MediatorLiveData<TingTagsEntity> mTingTagsObservable = new MediatorLiveData<>();
    private final MediatorLiveData<TingAlbumEntity> mTingAlbumObservable = new MediatorLiveData<>();
    private final MediatorLiveData<TingAlbumDetailEntity> mTingAlbumDetailObservable = new MediatorLiveData<>();
    private final MediatorLiveData<TrackList> mTingAlbumMusicDetailObservable = new MediatorLiveData<>();
    private final MediatorLiveData<TrackList> mTingAlbumMusicListPullObservable = new MediatorLiveData<>();

    public static class Factory implements ViewModelProvider.Factory {

        private Application application;

        public Factory(Application application) {
            this.application = application;
        }

        @Override
        @NonNull
        public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
            return (T) new TingViewModel(application);
        }
    }

    public TingViewModel(Application application) {
        super(application);
    }

    private TingApi api() {
        return RetrofitManager.getRetrofit().create(TingApi.class);
    }

    public void fetchTingTagList(Context context, int categoryId, int type) {
        api().getTagList(categoryId, type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<TingTagsEntity>(context) {
                    @Override
                    public void onSuccess(TingTagsEntity entity) throws Exception {
                        if (entity != null) {
                            mTingTagsObservable.setValue(entity);
                        }
                    }
                }, new ThrowableConsumer(context) {
                });
    }

    public MediatorLiveData<TingTagsEntity> getTingTagsObservable() {
        return mTingTagsObservable;
    }

    public void fetchTingAlbumList(Context context, int categoryId, String tagName, int page, int count) {
        api().getAlbumList(categoryId, tagName, page, count)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<TingAlbumEntity>(context) {
                    @Override
                    public void onSuccess(TingAlbumEntity entity) throws Exception {
                        if (entity != null) {
                            mTingAlbumObservable.setValue(entity);
                        }
                    }
                }, new ThrowableConsumer(context) {
                });
    }

    public MediatorLiveData<TingAlbumEntity> getTingAlbumObservable() {
        return mTingAlbumObservable;
    }

    public void fetchTingAlbumDetail(Context context, int albumId) {
        api().getAlbumDetail(albumId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<TingAlbumDetailEntity>(context) {
                    @Override
                    public void onSuccess(TingAlbumDetailEntity entity) throws Exception {
                        if (entity != null) {
                            mTingAlbumDetailObservable.setValue(entity);
                        }
                    }
                }, new ThrowableConsumer(context) {
                });
    }

    public MediatorLiveData<TingAlbumDetailEntity> getTingAlbumDetailObservable() {
        return mTingAlbumDetailObservable;
    }

    /**
     * isPull: the page lies before the loaded window and is posted to the pull LiveData, to be put
     * in front; otherwise it is appended.
     */
    public void fetchTingAlbumMusicList(Context context, int albumId, int page, int pageSize, boolean isPull) {
        // Pages start at 1; there is nothing before the first one.
        if (page < 1) {
            return;
        }
        api().getAlbumTracks(albumId, page, pageSize)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<TrackList>(context) {
                    @Override
                    public void onSuccess(TrackList trackList) throws Exception {
                        if (trackList == null) {
                            return;
                        }
                        if (isPull) {
                            mTingAlbumMusicListPullObservable.setValue(trackList);
                        } else {
                            mTingAlbumMusicDetailObservable.setValue(trackList);
                        }
                    }
                }, new ThrowableConsumer(context) {
                });
    }

    /** Loads the page holding trackId, the first page shown when a track was listened to before. */
    public void fetchTingAlbumMusicListFromTrack(Context context, int albumId, long trackId, int pageSize) {
        api().getTracksFromTrack(albumId, trackId, pageSize)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<TrackList>(context) {
                    @Override
                    public void onSuccess(TrackList trackList) throws Exception {
                        if (trackList != null) {
                            mTingAlbumMusicDetailObservable.setValue(trackList);
                        }
                    }
                }, new ThrowableConsumer(context) {
                });
    }

    public MediatorLiveData<TrackList> getTingAlbumMusicDetailObservable() {
        return mTingAlbumMusicDetailObservable;
    }

    public MediatorLiveData<TrackList> getTingAlbumMusicListPullObservable() {
        return mTingAlbumMusicListPullObservable;
    }

    /** Tells the server which track of the album was played last; the answer is not used. */
    public void pushTingLastTrack(Context context, int albumId, long trackId) {
        api().pushLastTrack(albumId, trackId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(context) {
                    @Override
                    public void onSuccess(String data) throws Exception {
                    }
                }, new ThrowableConsumer(context) {
                });
    }
}
