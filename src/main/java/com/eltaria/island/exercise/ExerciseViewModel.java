/*
 * Holds three LiveData streams for group exercises: a history page, the result of creating an
 * exercise, and one exercise's detail. Each stream is fed by its own Retrofit request. Requests
 * run on the io scheduler and deliver on the main thread, where setValue must be called, and
 * screens observe the matching getter. Failures are handled per stream: the list posts null,
 * creation posts an empty string, and the detail posts nothing but may close the calling activity.
 */
package com.eltaria.island.exercise;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.eltaria.common.net.IAppApi;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.net.http.base.ProgressDialog;
import com.eltaria.util.AppToast;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class ExerciseViewModel extends ViewModel {
    private final MediatorLiveData<ExerciseHistoryBean> exerciseListObservable;
    private final MediatorLiveData<String> createExerciseObservable;
    private final MediatorLiveData<ExerciseBean> exerciseDetailObservable;
    public ExerciseViewModel(@NonNull Application application) {
        exerciseListObservable=new MediatorLiveData<>();
        createExerciseObservable=new MediatorLiveData<>();
        exerciseDetailObservable=new MediatorLiveData<>();
    }

    @SuppressWarnings("unchecked")
    public static class Factory implements ViewModelProvider.Factory {
        private Application application;

        public Factory(Application application) {
            this.application = application;
        }

        @Override
        public @NonNull
        ViewModel create(@NonNull Class modelClass) {
            return new ExerciseViewModel(application);
        }
    }

    /**
     * Fetches one page of the history list; page and pageSize go straight to the API.
     */
    public void getExerciseList(final Context context, int page, int pageSize){
        RetrofitManager.getRetrofit().create(IAppApi.class)
                .getGroupExerciseList(page,pageSize)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<ExerciseHistoryBean>(context) {
                    @Override
                    public void onSuccess(ExerciseHistoryBean bean){
                        exerciseListObservable.setValue(bean);
                    }
                }, new ThrowableConsumer(context){
                    @Override
                    public boolean onErrorAll(int resultCode, String errorMsg){
                        // Posting null on failure lets observers tell a failed page apart from a
                        // returned one.
                        exerciseListObservable.setValue(null);
                        if (resultCode > 0)
                            AppToast.showShortText(context, errorMsg);
                        // Positive codes are toasted, and the return value is that same test.
                        return resultCode > 0;
                    }
                });

    }

    public MediatorLiveData<ExerciseHistoryBean> getExerciseListObservable() {
        return exerciseListObservable;
    }

    /**
     * Shows a progress dialog that both the success path and the error path cancel before posting
     * their result.
     */
    public void createExercise(final Context context, int id, String content){
        ProgressDialog.showNoCount(context, true, "请等待...");
        RetrofitManager.getRetrofit().create(IAppApi.class)
                .createExercise(id,content)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(context) {
                    @Override
                    public void onSuccess(String bean){
                        ProgressDialog.cancel();
                        createExerciseObservable.setValue(bean);
                    }
                }, new ThrowableConsumer(context){
                    @Override
                    public boolean onErrorAll(int resultCode, String errorMsg){
                        ProgressDialog.cancel();
                        // Failure posts an empty string, so observers cannot treat every posted
                        // value as a success.
                        createExerciseObservable.setValue("");
                        if (resultCode > 0)
                            AppToast.showShortText(context, errorMsg);
                        return resultCode > 0;
                    }
                });
    }

    /**
     * Same as the two-argument version, except that type is forwarded to the API.
     */
    public void createExercise(final Context context, int id, String content, int type){
        ProgressDialog.showNoCount(context, true, "请等待...");
        RetrofitManager.getRetrofit().create(IAppApi.class)
                .createExercise(id,content,type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(context) {
                    @Override
                    public void onSuccess(String bean){
                        ProgressDialog.cancel();
                        createExerciseObservable.setValue(bean);
                    }
                }, new ThrowableConsumer(context){
                    @Override
                    public boolean onErrorAll(int resultCode, String errorMsg){
                        ProgressDialog.cancel();
                        createExerciseObservable.setValue("");
                        if (resultCode > 0)
                            AppToast.showShortText(context, errorMsg);
                        return resultCode > 0;
                    }
                });

    }

    public MediatorLiveData<String> getCreateExerciseObservable() {
        return createExerciseObservable;
    }

    public void fetchExerciseDetail(final Context context, int id){
        RetrofitManager.getRetrofit().create(IAppApi.class)
                .getGroupExerciseDetail(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<ExerciseBean>(context) {
                    @Override
                    public void onSuccess(ExerciseBean bean){
                        // Only a success reaches the observable, so a failure leaves the last
                        // detail in place.
                        exerciseDetailObservable.setValue(bean);
                    }
                }, new ThrowableConsumer(context){
                    @Override
                    public boolean onErrorAll(int resultCode, String errorMsg){
                        if (resultCode > 0) {
                            AppToast.showShortText(context, errorMsg);
                            // A 400 result code, after its message is toasted, finishes the
                            // calling screen when the context is an Activity.
                            if (resultCode == 400) {
                                if (context instanceof Activity) {
                                    ((Activity) context).finish();
                                }
                            }
                        }
                        // The return value is the same positive-code test that decides the toast.
                        return resultCode > 0;
                    }
                });
    }

    public MediatorLiveData<ExerciseBean> getExerciseDetailObservable() {
        return exerciseDetailObservable;
    }
}
