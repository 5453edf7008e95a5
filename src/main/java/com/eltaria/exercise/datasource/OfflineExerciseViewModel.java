/*
 * Exposes the offline-exercise network calls to UI code as LiveData. Each request method sends one
 * IAppApi call through RetrofitManager and writes its outcome into exactly one MediatorLiveData,
 * which callers get from a matching getter and observe. Requests run on the io scheduler and
 * results are delivered on the main thread, so every setValue happens there. On success the
 * channel stores a list, a detail bean, a parsed id or the string "success". Every error callback
 * stores null and shows a toast when the error code is positive. Factory builds the model from an
 * Application.
 */
package com.eltaria.exercise.datasource;

import android.app.Application;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.eltaria.bean.OfflineExerciseDetailBean;
import com.eltaria.common.net.IAppApi;
import com.eltaria.exercise.bean.ExerciseMemberBean;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.util.AppToast;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class OfflineExerciseViewModel extends AndroidViewModel {

  /**
   * There is one channel per request method. The String channels carry "success" on success, or
   * the new id for publishing, and null on failure, so observers must check for null.
   */
  private final MediatorLiveData<String> mPublishExerciseObserver;
  private final MediatorLiveData<OfflineExerciseDetailBean> mExerciseDetailObserver;
  private final MediatorLiveData<List<OfflineExerciseDetailBean>> mExerciseDataObserver;
  private final MediatorLiveData<List<OfflineExerciseDetailBean>> mMyExerciseDataObserver;
  private final MediatorLiveData<List<ExerciseMemberBean>> mExerciseUserObserver;
  private final MediatorLiveData<String> mRegisterExerciseObserver;
  private final MediatorLiveData<String> mExerciseUserOperateObserver;
  private final MediatorLiveData<String> mCancelRegisterObserver;
  private final MediatorLiveData<String> mCancelExerciseObserver;

  /**
   * All channels start with no value, so an attached observer is not called until the first
   * matching request completes.
   */
  public OfflineExerciseViewModel(@NonNull Application application) {
    super(application);
    mPublishExerciseObserver = new MediatorLiveData<>();
    mExerciseDetailObserver = new MediatorLiveData<>();
    mExerciseDataObserver = new MediatorLiveData<>();
    mMyExerciseDataObserver = new MediatorLiveData<>();
    mExerciseUserObserver = new MediatorLiveData<>();
    mRegisterExerciseObserver = new MediatorLiveData<>();
    mExerciseUserOperateObserver = new MediatorLiveData<>();
    mCancelRegisterObserver = new MediatorLiveData<>();
    mCancelExerciseObserver = new MediatorLiveData<>();
  }

  /**
   * Sends applyExerciseData for exerciseId; the outcome lands in mRegisterExerciseObserver, read
   * through getRegisterExerciseObserver.
   */
  public void applyExercise(final Context mContext, int exerciseId) {
    // A new IAppApi service is created on each call. subscribeOn(io) keeps the request off the
    // main thread. observeOn(mainThread) is required because LiveData.setValue throws when called
    // from any other thread.
    RetrofitManager.getRetrofit().create(IAppApi.class)
      .applyExerciseData(
        exerciseId
      ).subscribeOn(Schedulers.io())
      .observeOn(AndroidSchedulers.mainThread())
      .subscribe(new JsonConsumer<String>(mContext) {
        @Override
        public void onSuccess(String s) throws Exception {
          // The response body is ignored; only the fact of success is reported.
          mRegisterExerciseObserver.setValue("success");
        }
      }, new ThrowableConsumer(mContext) {
        @Override
        public boolean onErrorAll(int code, String msg) throws Exception {
          // Null is set before the code check so observers learn of every failure, even when no
          // toast is shown.
          mRegisterExerciseObserver.setValue(null);
          // Only a positive code shows msg and returns true. A code of zero or below shows nothing
          // here and returns false to ThrowableConsumer.
          if (code > 0) {
            AppToast.showShortText(mContext, msg);
            return true;
          }
          return false;
        }
      });
  }

  /**
   * Passes exerciseId and reason through unchanged. It follows the same success/null/toast pattern
   * as applyExercise, reported through getCancelExerciseStatusObserver.
   */
  public void cancelExercise(final Context mContext, int exerciseId, String reason) {
    RetrofitManager.getRetrofit().create(IAppApi.class)
      .cancelExerciseData(
        exerciseId, reason
      ).subscribeOn(Schedulers.io())
      .observeOn(AndroidSchedulers.mainThread())
      .subscribe(new JsonConsumer<String>(mContext) {
        @Override
        public void onSuccess(String s) throws Exception {
          mCancelExerciseObserver.setValue("success");
        }
      }, new ThrowableConsumer(mContext) {
        @Override
        public boolean onErrorAll(int code, String msg) throws Exception {
          mCancelExerciseObserver.setValue(null);
          if (code > 0) {
            AppToast.showShortText(mContext, msg);
            return true;
          }
          return false;
        }
      });
  }

  /**
   * Same pattern as applyExercise, calling cancelRegistery; the result is read through
   * getCancelStatusRegisterObserver.
   */
  public void cancelRegister(final Context mContext, int exerciseId) {
    RetrofitManager.getRetrofit().create(IAppApi.class)
      .cancelRegistery(
        exerciseId
      ).subscribeOn(Schedulers.io())
      .observeOn(AndroidSchedulers.mainThread())
      .subscribe(new JsonConsumer<String>(mContext) {
        @Override
        public void onSuccess(String s) throws Exception {
          mCancelRegisterObserver.setValue("success");
        }
      }, new ThrowableConsumer(mContext) {
        @Override
        public boolean onErrorAll(int code, String msg) throws Exception {
          mCancelRegisterObserver.setValue(null);
          if (code > 0) {
            AppToast.showShortText(mContext, msg);
            return true;
          }
          return false;
        }
      });
  }

  /**
   * Sends exerciseId, recordId and status as given, with no checking here; the result is read
   * through getExerciseUserStatusObserver.
   */
  public void exerciseUserOperate(final Context mContext, int exerciseId, int recordId, int status) {
    RetrofitManager.getRetrofit().create(IAppApi.class)
      .exerciseUserOperateData(
        exerciseId, recordId, status
      ).subscribeOn(Schedulers.io())
      .observeOn(AndroidSchedulers.mainThread())
      .subscribe(new JsonConsumer<String>(mContext) {
        @Override
        public void onSuccess(String s) throws Exception {
          mExerciseUserOperateObserver.setValue("success");
        }
      }, new ThrowableConsumer(mContext) {
        @Override
        public boolean onErrorAll(int code, String msg) throws Exception {
          mExerciseUserOperateObserver.setValue(null);
          if (code > 0) {
            AppToast.showShortText(mContext, msg);
            return true;
          }
          return false;
        }
      });
  }

  public MediatorLiveData<String> getCancelExerciseStatusObserver() {
    return mCancelExerciseObserver;
  }

  /**
   * Returns the channel fed by cancelRegister.
   */
  public MediatorLiveData<String> getCancelStatusRegisterObserver() {
    return mCancelRegisterObserver;
  }

  /**
   * params goes to getExerciseList as is. Each result replaces whatever mExerciseDataObserver
   * held, so a later call overwrites the earlier list rather than appending to it.
   */
  public void getExerciseDataList(final Context mContext, Map<String, Object> params) {
    RetrofitManager.getRetrofit().create(IAppApi.class)
      .getExerciseList(
        params
      ).subscribeOn(Schedulers.io())
      .observeOn(AndroidSchedulers.mainThread())
      .subscribe(new JsonConsumer<OfflineExerciseDetailBean>(mContext) {
        // The consumer is typed on the element bean, and the overridden onSuccess receives the
        // whole List.
        @Override
        public void onSuccess(List<OfflineExerciseDetailBean> beanList) throws Exception {
          mExerciseDataObserver.setValue(beanList);
        }
      }, new ThrowableConsumer(mContext) {
        @Override
        public boolean onErrorAll(int code, String msg) throws Exception {
          // Null, not an empty list, marks failure, so observers tell failure apart with a null
          // check.
          mExerciseDataObserver.setValue(null);
          if (code > 0) {
            AppToast.showShortText(mContext, msg);
            return true;
          }
          return false;
        }
      });
  }

  public MediatorLiveData<List<OfflineExerciseDetailBean>> getExerciseDataListObserver() {
    return mExerciseDataObserver;
  }

  /**
   * Requests one exercise by id through getExtensionDetail and stores the bean, or null on
   * failure.
   */
  public void getExerciseDetailData(final Context mContext, int exerciseId) {
    RetrofitManager.getRetrofit().create(IAppApi.class)
      .getExtensionDetail(
        exerciseId
      ).subscribeOn(Schedulers.io())
      .observeOn(AndroidSchedulers.mainThread())
      .subscribe(new JsonConsumer<OfflineExerciseDetailBean>(mContext) {
        @Override
        public void onSuccess(OfflineExerciseDetailBean detailBean) throws Exception {
          mExerciseDetailObserver.setValue(detailBean);
        }
      }, new ThrowableConsumer(mContext) {
        @Override
        public boolean onErrorAll(int code, String msg) throws Exception {
          mExerciseDetailObserver.setValue(null);
          if (code > 0 ) {
            AppToast.showShortText(mContext, msg);
            return true;
          }
          return false;
        }
      });
  }

  public MediatorLiveData<OfflineExerciseDetailBean> getExerciseDetailObserver() {
    return mExerciseDetailObserver;
  }

  /**
   * params go through unchanged; the participant list arrives as ExerciseMemberBean items.
   */
  public void getExerciseUserList(final Context mContext, Map<String, Object> params) {
    RetrofitManager.getRetrofit().create(IAppApi.class)
      .getExerciseUserList(
        params
      ).subscribeOn(Schedulers.io())
      .observeOn(AndroidSchedulers.mainThread())
      .subscribe(new JsonConsumer<ExerciseMemberBean>(mContext) {
        @Override
        public void onSuccess(List<ExerciseMemberBean> bean) throws Exception {
          mExerciseUserObserver.setValue(bean);
        }
      }, new ThrowableConsumer(mContext) {
        @Override
        public boolean onErrorAll(int code, String msg) throws Exception {
          mExerciseUserObserver.setValue(null);
          if (code > 0) {
            AppToast.showShortText(mContext, msg);
            return true;
          }
          return false;
        }
      });
  }

  public MediatorLiveData<List<ExerciseMemberBean>> getExerciseUserObserver() {
    return mExerciseUserObserver;
  }

  /**
   * Returns the channel fed by exerciseUserOperate.
   */
  public MediatorLiveData<String> getExerciseUserStatusObserver() {
    return mExerciseUserOperateObserver;
  }

  /**
   * No filter parameters are sent. The result goes to mMyExerciseDataObserver, kept apart from
   * mExerciseDataObserver so the two lists never overwrite each other.
   */
  public void getMyExerciseDataList(final Context mContext) {
    RetrofitManager.getRetrofit().create(IAppApi.class)
      .getMyExerciseData()
      .subscribeOn(Schedulers.io())
      .observeOn(AndroidSchedulers.mainThread())
      .subscribe(new JsonConsumer<OfflineExerciseDetailBean>(mContext) {
        @Override
        public void onSuccess(List<OfflineExerciseDetailBean> bean) throws Exception {
          mMyExerciseDataObserver.setValue(bean);
        }
      }, new ThrowableConsumer(mContext) {
        @Override
        public boolean onErrorAll(int code, String msg) throws Exception {
          mMyExerciseDataObserver.setValue(null);
          if (code > 0 ) {
            AppToast.showShortText(mContext, msg);
            return true;
          }
          return false;
        }
      });
  }

  public MediatorLiveData<List<OfflineExerciseDetailBean>> getMyExerciseDataObserver() {
    return mMyExerciseDataObserver;
  }

  public MediatorLiveData<String> getPublishExerciseObserver() {
    return mPublishExerciseObserver;
  }

  public MediatorLiveData<String> getRegisterExerciseObserver() {
    return mRegisterExerciseObserver;
  }

  /**
   * Sends params to publishOrEditExercise; on success the channel receives the exercise id as a
   * String rather than "success".
   */
  public void publishExercise(final Context mContext, Map<String, Object> params) {
    RetrofitManager.getRetrofit().create(IAppApi.class)
      .publishOrEditExercise(
        params
      ).subscribeOn(Schedulers.io())
      .observeOn(AndroidSchedulers.mainThread())
      .subscribe(new JsonConsumer<String>(mContext) {
        @Override
        public void onSuccess(String data) throws Exception {
          // data must be a JSON object string. optInt returns 0 when "id" is absent or not
          // convertible to a number, so a body of {"id":57} publishes "57" while {} publishes "0".
          JSONObject jsonObject = new JSONObject(data);
          int id = jsonObject.optInt("id");
          mPublishExerciseObserver.setValue(String.valueOf(id));
        }
      }, new ThrowableConsumer(mContext) {
        @Override
        public boolean onErrorAll(int code, String msg) throws Exception {
          mPublishExerciseObserver.setValue(null);
          if (code > 0 ) {
            AppToast.showShortText(mContext, msg);
            return true;
          }
          return false;
        }
      });
  }

  /**
   * Needed because the constructor takes an Application argument; the provider calls create to
   * build the model.
   */
  public static class Factory implements ViewModelProvider.Factory {

    private Application application;

    public Factory(Application application) {
      this.application = application;
    }

    @Override
    @NonNull
    public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
      // modelClass is not consulted. The result is always a new OfflineExerciseViewModel on the
      // stored Application, cast unchecked to T, so this factory suits only this class.
      return (T) new OfflineExerciseViewModel(application);
    }
  }
}
