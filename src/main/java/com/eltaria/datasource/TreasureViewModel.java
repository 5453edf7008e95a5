/*
 * Drives several screens' network requests and hands each result to a matching LiveData holder.
 * Every request method builds the API from RetrofitManager, runs the call on the io scheduler and
 * delivers the result on the main thread. On success it sets the parsed response, or the literal
 * "success" for cancel and hide-name. On any error it sets null and shows a short toast only for
 * positive error codes. Callers observe a holder first, then trigger its method; a null value
 * means the request failed.
 */
package com.eltaria.datasource;

import android.app.Application;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.eltaria.base.common.IBaseApi;
import com.eltaria.bean.StockTreasureBean;
import com.eltaria.bean.TreasureFilterBean;
import com.eltaria.bean.TreasureHomeBean;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.util.AppToast;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;

public class TreasureViewModel extends AndroidViewModel {

    /**
     * Each public field is the same instance its getter returns, so observers may use either.
     */
    public final MediatorLiveData<TreasureHomeBean> mTreasureHomeDataObservable = new MediatorLiveData<>();
    public final MediatorLiveData<StockTreasureBean> mStockTreasureDataObservable = new MediatorLiveData<>();
    public final MediatorLiveData<String> mCancelObservable = new MediatorLiveData<>();
    public final MediatorLiveData<String> mHideUserObservable = new MediatorLiveData<>();
    public final MediatorLiveData<TreasureFilterBean> mTreasureFilterObservable = new MediatorLiveData<>();

    /**
     * Factory for creating [TreasureViewModel] with constructor parameter
     */
    public static class Factory implements ViewModelProvider.Factory {
        private Application application;

        /**
         * Holds the Application that create passes to every new TreasureViewModel.
         */
        public Factory(Application application) {
            this.application = application;
        }

        @NonNull
        @Override
        public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
            // Ignores modelClass and always builds a TreasureViewModel. The unchecked cast only
            // suits requests for this class or one of its supertypes.
            return (T) new TreasureViewModel(application);
        }
    }

    public TreasureViewModel(@NonNull Application application) {
        super(application);
    }

    /**
     * Sends the order id to the cancel endpoint and discards the response body. Observers of
     * mCancelObservable receive "success" or null.
     */
    public void cancelGiftOrder(Context mContext, int orderId) {
        RetrofitManager.getRetrofit()
                .create(IBaseApi.class)
                .cancelOrder(orderId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(mContext) {
                    @Override
                    public void onSuccess(String s) throws Exception {
                        mCancelObservable.setValue("success");
                    }
                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int code, String message) throws Exception {
                        // Null is set before the code check, so observers learn of the failure
                        // even when no toast is shown. Positive codes toast the server message and
                        // return true; zero or negative codes return false.
                        mCancelObservable.setValue(null);
                        if (code > 0) {
                            AppToast.showShortText(mContext, message);
                            return true;
                        }
                        return false;
                    }
                });
    }

    public MediatorLiveData<String> getCancelObservable() {
        return mCancelObservable;
    }

    /**
     * Takes no parameters. The parsed TreasureFilterBean, or null on failure, goes to
     * mTreasureFilterObservable.
     */
    public void getFilterData(Context mContext) {
        RetrofitManager.getRetrofit()
                .create(IBaseApi.class)
                .fetchFilterGift()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<TreasureFilterBean>(mContext) {
                    @Override
                    public void onSuccess(TreasureFilterBean response) throws Exception {
                        mTreasureFilterObservable.setValue(response);
                    }
                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int code, String message) throws Exception {
                        mTreasureFilterObservable.setValue(null);
                        if (code > 0) {
                            AppToast.showShortText(mContext, message);
                            return true;
                        }
                        return false;
                    }
                });
    }

    public MediatorLiveData<String> getHideUserObservable() {
        return mHideUserObservable;
    }

    /**
     * The params map is forwarded unchanged to fetchStockTreasure, so its keys and values are
     * entirely up to the caller.
     */
    public void getStockTreasureData(Context mContext, HashMap<String, Object> params) {
        RetrofitManager.getRetrofit()
                .create(IBaseApi.class)
                .fetchStockTreasure(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<StockTreasureBean>(mContext) {
                    @Override
                    public void onSuccess(StockTreasureBean response) throws Exception {
                        mStockTreasureDataObservable.setValue(response);
                    }
                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int code, String message) throws Exception {
                        // A failed refresh replaces any earlier stock data with null, so observers
                        // must handle null rather than keep showing old data.
                        mStockTreasureDataObservable.setValue(null);
                        if (code > 0) {
                            AppToast.showShortText(mContext, message);
                            return true;
                        }
                        return false;
                    }
                });
    }

    public MediatorLiveData<StockTreasureBean> getStockTreasureDataObservable() {
        return mStockTreasureDataObservable;
    }

    public MediatorLiveData<TreasureFilterBean> getTreasureFilterObservable() {
        return mTreasureFilterObservable;
    }

    /**
     * Each call starts an independent request. With overlapping calls, observers see values in
     * completion order, not call order.
     */
    public void getTreasureHomeData(Context mContext) {
        RetrofitManager.getRetrofit()
                .create(IBaseApi.class)
                .fetchTreasureHome()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<TreasureHomeBean>(mContext) {
                    @Override
                    public void onSuccess(TreasureHomeBean response) throws Exception {
                        mTreasureHomeDataObservable.setValue(response);
                    }
                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int code, String message) throws Exception {
                        mTreasureHomeDataObservable.setValue(null);
                        if (code > 0) {
                            AppToast.showShortText(mContext, message);
                            return true;
                        }
                        return false;
                    }
                });
    }

    public MediatorLiveData<TreasureHomeBean> getTreasureHomeDataObservable() {
        return mTreasureHomeDataObservable;
    }

    /**
     * The type is only forwarded to the endpoint. The observable receives "success" rather than
     * the type, so the value alone cannot show which setting was applied.
     */
    public void hideUserName(Context mContext, int type) {
        RetrofitManager.getRetrofit()
                .create(IBaseApi.class)
                .hideUserName(type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(mContext) {
                    @Override
                    public void onSuccess(String s) throws Exception {
                        mHideUserObservable.setValue("success");
                    }
                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int code, String message) throws Exception {
                        // Same error policy as the other requests: clear to null, then toast only
                        // positive codes.
                        mHideUserObservable.setValue(null);
                        if (code > 0) {
                            AppToast.showShortText(mContext, message);
                            return true;
                        }
                        return false;
                    }
                });
    }
}
