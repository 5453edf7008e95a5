/*
 * Publishes posts and their supporting data through the app's network API and exposes each result
 * as its own observable for the screen. The theme list, theme creation, photo publishing and audio
 * upload calls each run on the IO scheduler and deliver on the main thread, so every observable is
 * set with setValue from the main thread. On failure, publishing and audio upload set their
 * observable to null so observers can tell failure from success, while theme creation and the
 * theme list leave their observable untouched. The nested Factory builds the view model from an
 * Application, because the constructor needs one.
 */
package com.eltaria.discovery.viewmodel;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.eltaria.base.bean.UploadFileResponseBean;
import com.eltaria.bean.FamilyEntity;
import com.eltaria.common.net.IAppApi;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.RetrofitManagerUD;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.util.AppToast;
import com.eltaria.util.DateUtil;
import com.eltaria.util.StringUtil;
import com.eltaria.widget.flow.ThemeEntity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PublishViewModel extends AndroidViewModel {

    /**
     * One observable per request type; each holds the latest result for that request. The
     * family-list and text-check observables are exposed here, but nothing in this class sets
     * them.
     */
    private final MediatorLiveData<List<ThemeEntity>> mThemeListObservable;
    private final MediatorLiveData<ThemeEntity> mThemeCreateObservable;
    private final MediatorLiveData<String> mPublishObservable;
    private final MediatorLiveData<List<FamilyEntity>> mFamilyListObservable;
    private final MediatorLiveData<UploadFileResponseBean> mUploadAudioObservable;
    private final MediatorLiveData<Boolean> mTextCheckObservable;

    public PublishViewModel(@NonNull Application application) {
        super(application);
        mThemeListObservable = new MediatorLiveData<>();
        mThemeCreateObservable = new MediatorLiveData<>();
        mPublishObservable = new MediatorLiveData<>();
        mFamilyListObservable = new MediatorLiveData<>();
        mUploadAudioObservable = new MediatorLiveData<>();
        mTextCheckObservable = new MediatorLiveData<>();
    }

    /**
     * Creates a theme named topicName and posts the created ThemeEntity to the theme-create
     * observable.
     */
    public void createTheme(Context context, String type, String topicName) {
        // type must be a decimal integer string: "2" is sent as 2, while a non-numeric value makes
        // Integer.parseInt throw NumberFormatException before any request is made.
        RetrofitManager.getRetrofit().create(IAppApi.class).createTheme(Integer.parseInt(type), topicName)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<ThemeEntity>(context) {
                    @Override
                    public void onSuccess(ThemeEntity response) throws Exception {
                        mThemeCreateObservable.setValue(response);
                    }
                }, new ThrowableConsumer(context) {

                    @Override
                    public boolean onErrorAll(int code, String msg) throws Exception {
                        // Positive error codes show the server message as a toast and return true;
                        // zero or negative codes return false without a toast.
                        if (code > 0) {
                            AppToast.showCustomText1(context, msg);
                            return true;
                        }
                        return false;
                    }
                });
    }

    public MediatorLiveData<List<FamilyEntity>> getFamilyListObservable() {
        return mFamilyListObservable;
    }

    public MediatorLiveData<String> getPublishObservable() {
        return mPublishObservable;
    }

    public MediatorLiveData<Boolean> getTextCheckObservable() {
        return mTextCheckObservable;
    }

    public MediatorLiveData<ThemeEntity> getThemeCreateObservable() {
        return mThemeCreateObservable;
    }

    public MediatorLiveData<List<ThemeEntity>> getThemeListObservable() {
        return mThemeListObservable;
    }

    public MediatorLiveData<UploadFileResponseBean> getUploadAudioObservable() {
        return mUploadAudioObservable;
    }

    /**
     * Fetches the themes for filmType and posts the list to the theme-list observable; on error
     * nothing is posted or shown.
     */
    public void loadThemeList(Context context, String filmType) {
        RetrofitManager.getRetrofit().create(IAppApi.class).getThemeList(filmType)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<ThemeEntity>(context) {
                    @Override
                    public void onSuccess(List<ThemeEntity> response) throws Exception {
                        mThemeListObservable.setValue(response);
                    }
                }, new ThrowableConsumer(context) {

                    @Override
                    public boolean onErrorAll(int code, String msg) throws Exception {
                        // Reports true only for positive codes; unlike the other calls, no toast
                        // is shown here.
                        return code > 0;
                    }
                });
    }

    /**
     * Same as the full overload with showShare2Wechat set to false, so the "wechat" key is never
     * sent.
     */
    public void publishPhoto(Context context, int filmType, String[] familys, String title, Integer[] labels,
                             String[] detail, int audio,String groupName) {
        publishPhoto(context, filmType, familys, title, labels, detail, audio, groupName,false);
    }

    /**
     * Builds the publish body as a map; familys, title, labels and detail are always included,
     * even when null.
     */
    public void publishPhoto(Context context, int filmType, String[] familys, String title, Integer[] labels,
                             String[] detail, int audio,String groupName, boolean showShare2Wechat) {
        Map<String, Object> map = new HashMap<>();
        map.put("familys", familys);
        map.put("title", title);
        map.put("labels", labels);
        map.put("detail", detail);
        // The "wechat" flag is sent as 1 only when requested and left out otherwise; no 0 is ever
        // sent.
        if(showShare2Wechat){
            map.put("wechat",1);
        }
        // type goes as a string, so filmType 3 is sent as "3", while audio is sent as a number.
        map.put("type", String.valueOf(filmType));
        // Audio ids of zero or below count as "no audio" and leave the key out; for example audio
        // 0 omits it and 15 sends 15.
        if (audio > 0) {
            map.put("audio", audio);
        }
        // Null and empty group names are both left out.
        if(!TextUtils.isEmpty(groupName)){
            map.put("groupName",groupName);
        }

        RetrofitManager.getRetrofit().create(IAppApi.class).publishPhoto(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(context) {
                    @Override
                    public void onSuccess(String response) throws Exception {
                        mPublishObservable.setValue(response);
                    }
                }, new ThrowableConsumer(context) {
                    @Override
                    public boolean onErrorAll(int code, String msg) throws Exception {
                        // Cleared before the code check, so observers get null on every failure,
                        // whether or not a toast follows.
                        mPublishObservable.setValue(null);
                        if (code > 0) {
                            AppToast.showCustomText1(context, msg);
                            return true;
                        }
                        return false;
                    }
                });
    }

    /**
     * Uploads the audio file at path with its extension, the current time and duration, and posts
     * the response or null on any error.
     */
    public void uploadAudio(Context context, String path, int duration) {
        // The extension is taken from the path string itself, so a path without one sends whatever
        // StringUtil.getExtension returns for it.
        String extension = StringUtil.getExtension(path);
        Map<String, Object> fileParams = new HashMap<>();
        fileParams.put("extension", extension);
        fileParams.put("filming_time", DateUtil.getCurrentDateWithTime());
        fileParams.put("duration", duration);
        fileParams.put("file", new File(path));
        RetrofitManagerUD.getInstance().uploadFileCommon(fileParams, new JsonConsumer<UploadFileResponseBean>(context) {
            @Override
            public void onSuccess(UploadFileResponseBean response) throws Exception {
                mUploadAudioObservable.setValue(response);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // Any throwable maps to a null value; the error itself is dropped.
                mUploadAudioObservable.setValue(null);
            }
        });
    }

    /**
     * Lets a ViewModelProvider construct this AndroidViewModel with the stored Application.
     */
    public static class Factory implements ViewModelProvider.Factory {

        private Application application;

        public Factory(Application application) {
            this.application = application;
        }

        @NonNull
        @Override
        public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
            // Always builds a PublishViewModel whatever modelClass is asked for; the cast to T is
            // unchecked.
            return (T) new PublishViewModel(application);
        }
    }
}
