/*
 * Shows a group's top dynamic items in a horizontal list, with an image in its place when there is
 * nothing to show. The attribute constructor inflates the layout, sets up the list and adapter,
 * and opens a detail screen for a tapped item. init requests the items for the group's gid. On a
 * non-empty result it fills the adapter. On an empty result or an error it shows the empty image
 * instead.
 */
package com.eltaria.found;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.eltaria.R;
import com.eltaria.found.entity.GroupCoverBean;
import com.eltaria.found.entity.GroupDynamicTopBean;
import com.eltaria.found.entity.GroupDynamicTopMainBean;
import com.eltaria.island.datasource.IIslandApi;
import com.eltaria.island.dynamic.StickTopDynamicAdapter;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.util.HorizontalItemDecoration;
import com.eltaria.widget.listener.OnItemClickListener;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class GroupCoverDynamicView extends ConstraintLayout {
    RecyclerView dynamicRv;
    ImageView emptyIv;
    StickTopDynamicAdapter adapter;

    public GroupCoverDynamicView(@NonNull Context context) {
        super(context);
    }

    public GroupCoverDynamicView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        View viewRoot = inflate(context, R.layout.layout_group_cover_dynamic, this);
        dynamicRv = (RecyclerView) viewRoot.findViewById(R.id.dynamicRv);
        emptyIv = (ImageView) viewRoot.findViewById(R.id.emptyIv);
        LinearLayoutManager llm = new LinearLayoutManager(context,LinearLayoutManager.HORIZONTAL,false);
        dynamicRv.setLayoutManager(llm);
        // Adds spacing between the horizontal items; the 10 is passed with the context to
        // HorizontalItemDecoration.
        dynamicRv.addItemDecoration(new HorizontalItemDecoration(10,context));
        adapter = new StickTopDynamicAdapter(context);
        dynamicRv.setAdapter(adapter);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The clicked position indexes the adapter's current data list, and the item's wid
                // is sent as the string "dynamic_id".
                GroupDynamicTopBean topBean = adapter.getDataList().get(position);
                ARouter.getInstance().build("/app/DiscoveryDynamicDetailActivity")
                        .withString("dynamic_id", String.valueOf(topBean.wid)).navigation(getContext());
            }
        });

    }

    public void init(GroupCoverBean groupCoverBean) {
        // The request runs on the io scheduler and results arrive on the main thread, so the
        // visibility and adapter changes below run on the UI thread.
        RetrofitManager.getRetrofit().create(IIslandApi.class)
                .getGroupTopWork(String.valueOf(groupCoverBean.getGid()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<GroupDynamicTopMainBean>(getContext()) {
                    @Override
                    public void onSuccess(GroupDynamicTopMainBean mainBean) throws Exception {
                        super.onSuccess(mainBean);
                        // A null or empty list is treated the same as no data and shows the empty
                        // image.
                        if (mainBean.list != null && !mainBean.list.isEmpty()) {
                            dynamicRv.setVisibility(VISIBLE);
                            emptyIv.setVisibility(GONE);
                            adapter.setDataList(mainBean.list);
                        } else {
                            dynamicRv.setVisibility(GONE);
                            emptyIv.setVisibility(VISIBLE);
                        }
                    }
                }, new ThrowableConsumer(getContext()) {
                    @Override
                    public boolean onErrorAll(int code, String errorMessage) throws Exception {
                        // Errors also switch to the empty image before the base error handling
                        // result is returned.
                        dynamicRv.setVisibility(GONE);
                        emptyIv.setVisibility(VISIBLE);
                        return super.onErrorAll(code, errorMessage);
                    }
                });
    }
}
