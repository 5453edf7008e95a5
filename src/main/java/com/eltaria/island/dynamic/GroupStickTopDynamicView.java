package com.eltaria.island.dynamic;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.eltaria.R;
import com.eltaria.found.entity.GroupDynamicTopBean;
import com.eltaria.found.entity.GroupDynamicTopMainBean;
import com.eltaria.island.datasource.IIslandApi;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.widget.listener.OnItemClickListener;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Header of a group's dynamics: the group's top (recommended) dynamics as a horizontal strip.
 * "More" opens the full top list; the view hides itself while the group has none.
 */
public class GroupStickTopDynamicView extends LinearLayout {
    private RecyclerView dynamicRv;
    private TextView moreTv;
    private StickTopDynamicAdapter adapter;
    private String gid;
    private int role;

    public GroupStickTopDynamicView(@NonNull Context context) {
        this(context, null);
    }

    public GroupStickTopDynamicView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        inflate(context, R.layout.layout_group_stick_top_dynamic, this);
        dynamicRv = findViewById(R.id.dynamicRv);
        moreTv = findViewById(R.id.moreTv);
        dynamicRv.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        adapter = new StickTopDynamicAdapter(context);
        dynamicRv.setAdapter(adapter);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                GroupDynamicTopBean topBean = adapter.getDataList().get(position);
                ARouter.getInstance().build("/app/DiscoveryDynamicDetailActivity")
                        .withString("dynamic_id", String.valueOf(topBean.wid)).navigation(getContext());
            }
        });
        moreTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ARouter.getInstance().build("/app/GroupStickTopDynamicActivity")
                        .withString("gid", gid)
                        .withInt("role", role)
                        .navigation(getContext());
            }
        });
        setVisibility(GONE);
    }

    /** Loads the top dynamics of group gid; role is the viewer's role in it. */
    public void setData(String gid, int role) {
        this.gid = gid;
        this.role = role;
        RetrofitManager.getRetrofit().create(IIslandApi.class)
                .getGroupTopWork(gid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<GroupDynamicTopMainBean>(getContext()) {
                    @Override
                    public void onSuccess(GroupDynamicTopMainBean mainBean) throws Exception {
                        if (mainBean != null && mainBean.list != null && !mainBean.list.isEmpty()) {
                            adapter.setDataList(mainBean.list);
                            setVisibility(VISIBLE);
                        } else {
                            adapter.clear();
                            setVisibility(GONE);
                        }
                    }
                }, new ThrowableConsumer(getContext()) {
                    @Override
                    public boolean onErrorAll(int code, String errorMessage) throws Exception {
                        setVisibility(GONE);
                        return super.onErrorAll(code, errorMessage);
                    }
                });
    }
}
