/*
 * Shows a list of recommended islands that the user can open or join, plus links to the full
 * recommendation screen. init may be called again and again. The first call builds the adapter,
 * the view model and every listener, and each call then puts in the given list or hides the view
 * when it is empty. A join tap records its position and asks the view model to join. When the view
 * model reports success, the item at that position is marked joined, a join broadcast is sent and
 * the island's detail screen opens.
 */
package com.eltaria.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.eltaria.ActivityConTroller;
import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.bean.IslandBean;
import com.eltaria.broadcast.BroadcastManager;
import com.eltaria.island.adapter.IslandListAdapter;
import com.eltaria.island.datasource.IslandViewModel;
import com.eltaria.widget.listener.OnItemClickListener;

import java.util.List;

public class DiscoveryRecommendIslandView extends LinearLayout{
    IslandListAdapter mIslandListAdapter;
    /**
     * Created with the hosting activity's application, so the context must be a FragmentActivity.
     */
    private IslandViewModel viewModel;
    /**
     * Links a join request to its later result; it holds -1 once a result has been applied.
     */
    private int joinPosition;
    List<IslandBean> islandBeans;
    RecyclerView recyclerView;
    LinearLayout titleLl;


    public DiscoveryRecommendIslandView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Marks the item joined or not and notifies a change at that position. Returns null when no
     * item exists there.
     */
    private IslandBean refreshItem(final int position,boolean isJoin){
        final IslandBean islandBean = mIslandListAdapter.getItemData(position);
        if (islandBean == null) {
            return null;
        }
        islandBean.setIsJoin(isJoin?1:0);
        mIslandListAdapter.notifyItemChanged(position);
        return islandBean;
    }
    /**
     * A null adapter marks the first call. Later calls skip the setup and only replace the data.
     */
    public void init(List<IslandBean> islandBeans){
        this.islandBeans=islandBeans;
        if(mIslandListAdapter==null){
            // Casts the context to FragmentActivity; any other context type throws
            // ClassCastException here.
            viewModel = new IslandViewModel(((FragmentActivity)getContext()).getApplication());
            titleLl=findViewById(R.id.titleLl);
            recyclerView=findViewById(R.id.recyclerView);
            mIslandListAdapter = new IslandListAdapter(getContext());
            recyclerView.setAdapter(mIslandListAdapter);
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            mIslandListAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    IslandBean islandBean = mIslandListAdapter.getItemData(position);
                    if (islandBean == null) {
                        return;
                    }
                    // Opens the group with the island's id and with whether its join flag is above
                    // 0.
                    ActivityConTroller.toGroupAndCheckJoin(getContext(), islandBean.getGid(), islandBean.getIsJoin()>0);
                }
            });
            mIslandListAdapter.setJoinListener(new IslandListAdapter.JoinListener() {
                @Override
                public void join(View v, int position) {
                    // Stored before the request so that the observer below knows which row to
                    // update when the result arrives.
                    joinPosition = position;
                    IslandBean islandBean = mIslandListAdapter.getItemData(position);
                    if (islandBean != null) {
                        if (viewModel != null)
                            viewModel.joinIsland(getContext(), islandBean.getGid(), true);
                    }
                }
            });

            // The context also serves as the LifecycleOwner, so updates follow that activity's
            // lifecycle. Only true values have any effect.
            viewModel.getJoinIslandObservable().observe((LifecycleOwner) getContext(), new Observer<Boolean>() {
                @Override
                public void onChanged(Boolean isChecked) {
                    if (isChecked){
                        if (mIslandListAdapter != null && joinPosition >= 0){
                            // refreshItem returns null when no item exists at that position;
                            // joinPosition is reset so a repeated emission is not reapplied.
                            IslandBean islandBean =  refreshItem(joinPosition, isChecked);
                            joinPosition = -1;
                            if (islandBean == null) {
                                return;
                            }

                            // Receivers registered for ".join.island" get the island id.
                            // Navigation to the detail screen follows the broadcast.
                            BroadcastManager.newBuilder(getContext(), ".join.island")
                                    .withString("ISLAND_ID", islandBean.getGid()).sendBroadCast();

                            ARouter.getInstance().build("/app/IslandDetailActivity")
                                    .withString("GID",islandBean.getGid())
                                    .navigation(getContext());

                        }
                    }

                }
            });
            // The title row and the "more" link both open the recommended-islands screen; only the
            // link also logs an event.
            titleLl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ARouter.getInstance().build("/app/RecommendIslandActivity").navigation();
                }
            });
            findViewById(R.id.recommendMoreTv).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MobAgentUtils.addAgent(getContext(),"xqd_interest_attention_island_more");
                    ARouter.getInstance().build("/app/RecommendIslandActivity").navigation();
                }
            });

        }
        // A null or empty list hides the view; otherwise the adapter receives the list as given.
        if(islandBeans!=null&&islandBeans.size()>0){
            setVisibility(VISIBLE);
            mIslandListAdapter.setDataList(islandBeans);
        }else{
            setVisibility(GONE);
        }
    }


}
