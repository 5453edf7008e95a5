/*
 * Vertical banner list for one channel. The constructor inflates the layout, sets a linear list
 * with density-scaled spacing and attaches a banner adapter. setData then fetches that channel's
 * banners off the main thread and passes a non-empty result, together with the channel's name, to
 * the adapter. An empty or null result leaves the previous list in place, and a failure shows the
 * server's message as a toast.
 */
package com.eltaria.home.v9200;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.eltaria.R;
import com.eltaria.common.entity.ParkBannerBean;
import com.eltaria.discovery.net.IDiscoveryApi;
import com.eltaria.gallery.ui.widget.SpaceItemDecoration;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.util.AppToast;
import com.eltaria.util.DensityUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

/**
 * Description: 首页频道轮播view
 */
public class V9200ChannelBannerView extends ConstraintLayout {
    private RecyclerView bannerRv;

    private V9200ChannelBannerAdapter adapter;

    public V9200ChannelBannerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // inflate with this as the parent attaches the layout to this view, so rootView is this
        // view itself.
        View rootView = inflate(context, R.layout.layout_v9200_channel_banner, this);
        bannerRv = rootView.findViewById(R.id.bannerRv);
        bannerRv.setLayoutManager(new LinearLayoutManager(context));
        // Spacing of 15 multiplied by the scaled density and truncated to whole pixels, so a
        // factor of 3 gives 45.
        bannerRv.addItemDecoration(new SpaceItemDecoration((int) (15 * DensityUtil.getScaledDensity(getContext())), 1));
        adapter = new V9200ChannelBannerAdapter(getContext());
        bannerRv.setAdapter(adapter);
    }

    public void setData(ChannelTabBean channelTabBean) {
        // Each call starts a new request; if calls overlap, the reply that arrives last decides
        // what the list shows.
        RetrofitManager.getRetrofit().create(IDiscoveryApi.class).getWorkChannelBanner(channelTabBean.channelId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<ParkBannerBean>(getContext()) {
                    @Override
                    public void onSuccess(List<ParkBannerBean> beanList) throws Exception {
                        super.onSuccess(beanList);
                        // Guards against an empty reply wiping out banners that are already shown.
                        if (beanList != null && beanList.size() > 0) {
                            // The name is set before the data so that clicks on the new cards
                            // report this channel.
                            adapter.setChannelName(channelTabBean.name);
                            adapter.setDataList(beanList);
                        }
                    }
                }, new ThrowableConsumer(getContext()) {
                    @Override
                    public boolean onErrorAll(int code, String result) throws Exception {
                        // Shows a toast only for a non-empty message, then lets the base handler
                        // decide the return value.
                        if (!TextUtils.isEmpty(result)) {
                            AppToast.showCustomText1(getContext(), result);
                        }
                        return super.onErrorAll(code, result);
                    }
                });
    }
}
