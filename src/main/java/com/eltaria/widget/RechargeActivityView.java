package com.eltaria.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.eltaria.adpater.RechargeActivityAdapter;
import com.eltaria.bean.RechargeActivityBean;
import com.eltaria.net.BaseVipApi;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 充值有礼活动位: the recharge activity banners of a page, one per screen width, swiped
 * sideways. init asks the server for the banners of the given place; the view stays hidden while
 * there are none. The banners (activity or rank) are RechargeActivityAdapter's.
 */
public class RechargeActivityView extends RecyclerView {
    private RechargeActivityAdapter adapter;

    public RechargeActivityView(@NonNull Context context) {
        super(context);
        setVisibility(GONE);
    }

    public RechargeActivityView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setVisibility(GONE);
    }

    public RechargeActivityView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setVisibility(GONE);
    }

    /**
     * @param pageName the page, for the banners' click statistics
     * @param from     the place the server picks the banners for
     */
    public void init(Context context, String pageName, int from) {
        if (adapter == null) {
            adapter = new RechargeActivityAdapter(context, pageName);
            setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
            new PagerSnapHelper().attachToRecyclerView(this);
            setAdapter(adapter);
        }
        RetrofitManager.getRetrofit().create(BaseVipApi.class)
                .getRechargeActivity(from)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<RechargeActivityBean>(context) {
                    @Override
                    public void onSuccess(RechargeActivityBean bean) throws Exception {
                        showBanners(bean == null ? null : Collections.singletonList(bean));
                    }

                    @Override
                    public void onSuccess(List<RechargeActivityBean> list) throws Exception {
                        showBanners(list);
                    }
                }, new ThrowableConsumer(context) {
                    @Override
                    public boolean onErrorAll(int code, String msg) throws Exception {
                        setVisibility(GONE);
                        return true;
                    }
                });
    }

    private void showBanners(List<RechargeActivityBean> list) {
        List<RechargeActivityBean> banners = new ArrayList<>();
        if (list != null) {
            for (RechargeActivityBean bean : list) {
                if (bean != null) {
                    banners.add(bean);
                }
            }
        }
        adapter.setDataList(banners);
        setVisibility(banners.isEmpty() ? GONE : VISIBLE);
    }
}
