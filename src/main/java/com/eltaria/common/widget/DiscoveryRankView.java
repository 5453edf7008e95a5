/*
 * Loads a recommended ranking from the server and shows it in a four-column grid. init attaches
 * the adapter to the child RecyclerView before the request starts, so the grid is in place, still
 * empty, while the response is pending. The request runs on an IO thread, and the result is
 * applied on the main thread.
 */
package com.eltaria.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.eltaria.R;
import com.eltaria.common.adapter.DiscoveryRankTopAdapter;
import com.eltaria.discovery.entity.DiscoverTopRankBean;
import com.eltaria.discovery.net.IDiscoveryApi;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class DiscoveryRankView extends LinearLayout {
    private RecyclerView recyclerView;
    private DiscoveryRankTopAdapter discoveryRankTopAdapter;

    public DiscoveryRankView(Context context) {
        super(context);
    }

    public DiscoveryRankView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void init(Context context){
         recyclerView =findViewById(R.id.recyclerView);
         discoveryRankTopAdapter =new DiscoveryRankTopAdapter(context);
        // Four items per row, so eight entries fill two rows.
        recyclerView.setLayoutManager(new GridLayoutManager(context,4));
        recyclerView.setAdapter(discoveryRankTopAdapter);
        RetrofitManager.getRetrofit().create(IDiscoveryApi.class).fetchRecommendDiscoveryRank().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new JsonConsumer<DiscoverTopRankBean>(getContext()) {
            @Override
            public void onSuccess(List<DiscoverTopRankBean> discoverTopRankBeans) throws Exception {
                super.onSuccess(discoverTopRankBeans);
                // An empty response leaves whatever the adapter already holds in place instead of
                // clearing it.
                if(discoverTopRankBeans.size()>0){
                    discoveryRankTopAdapter.setDataList(discoverTopRankBeans);
                }
            }
        }, new ThrowableConsumer(getContext()) {
            @Override
            public boolean onErrorAll(int code, String msg) throws Exception {
                // Failures are left to the base consumer, and the view is not hidden.
                return super.onErrorAll(code, msg);
            }
        });
    }
}
