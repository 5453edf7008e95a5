/*
 * Shows a horizontal strip of recommended islands, fed by an IslandViewModel. fetchIslandList asks
 * the view model for the list with "0" and false. The constructor's observer passes each non-null
 * result to bindData with the source "chat". bindData wires the adapter, layout manager and click
 * handlers on its first call. It then shows the strip with the new items, or hides the whole view
 * when there are none.
 */
package com.eltaria.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.util.Pair;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

import com.eltaria.ActivityConTroller;
import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.bean.IslandBean;
import com.eltaria.discovery.adapter.RecommendIslandAdapter;
import com.eltaria.discovery.adapter.ViewPagerLayoutManager;
import com.eltaria.island.bean.TypeIslandList;
import com.eltaria.island.datasource.IslandViewModel;
import com.eltaria.widget.listener.OnItemClickListener;

import java.util.List;

public class ChatRecommendIslandView extends LinearLayout {

    RecyclerView recyclerView;
    RecommendIslandAdapter mIslandListAdapter;
    List<IslandBean> islandBeans;
    LinearLayout titleLl;

    /**
     * The hosting context must be a FragmentActivity here and a LifecycleOwner in the constructor,
     * or the casts throw ClassCastException when the view is created.
     */
    private IslandViewModel viewModel = new IslandViewModel(((FragmentActivity) getContext()).getApplication());

    public ChatRecommendIslandView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // A null result is ignored and leaves the current items on screen.
        viewModel.getTypeIslandListObservable().observe(((LifecycleOwner) getContext()), new Observer<TypeIslandList>() {
            @Override
            public void onChanged(TypeIslandList typeIslandList) {
                if (typeIslandList != null) {
                    bindData(typeIslandList.getList(), "chat");
                }
            }
        });

    }

    public void bindData(List<IslandBean> islandBeans, final String from) {
        this.islandBeans = islandBeans;
        // Setup runs only on the first call, detected by the adapter still being null; titleLl and
        // recyclerView must already be inflated children by then.
        if (mIslandListAdapter == null) {
            titleLl = (LinearLayout) findViewById(R.id.titleLl);
            recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
            mIslandListAdapter = new RecommendIslandAdapter(getContext());
            recyclerView.setAdapter(mIslandListAdapter);
            recyclerView.setLayoutManager(new ViewPagerLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
            mIslandListAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(View v, int pos) {
                    // The event records the from value of the bindData call that created this
                    // listener, so later calls with another from do not change it.
                    MobAgentUtils.addAgent(getContext(), "xqd_chat_recommend_card", new Pair<String, String>("pagename", from));
                    IslandBean bean = mIslandListAdapter.getDataList().get(pos);
                    if (bean == null) {
                        return;
                    }
                    // An isJoin above zero counts as joined, so 1 gives true while 0 or a negative
                    // value gives false.
                    ActivityConTroller.toGroupAndCheckJoin(getContext(), bean.getGid(), bean.getIsJoin() <= 0 ? false : true);
                }


            });
            titleLl.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    MobAgentUtils.addAgent(getContext(), "xqd_interest_attention_island_more");
                    ActivityConTroller.toIslandFindPage(getContext());
                }
            });
        }
        // A null or empty list hides the view without clearing the adapter, so the old items stay
        // in the adapter while hidden.
        if (islandBeans != null && islandBeans.size() > 0) {
            Log.d("recommendIslandView", "recommendIslandView data size >0 show");
            setVisibility(VISIBLE);
            mIslandListAdapter.setDataList(islandBeans);
            IslandBean islandBean = islandBeans.get(0);
            // Only the first item's gid is reported as exposed, once per non-empty bindData call,
            // under a fixed page name rather than the from argument.
            MobAgentUtils.addAgent(getContext(), "xqd_group_card_exposure",
                    new Pair<String, String>("pagename", "聊天"),
                    new Pair<String, String>("gid", islandBean.getGid()));
        } else {
            Log.d("recommendIslandView", "recommendIslandView data size 0 gone");
            setVisibility(GONE);
        }
    }


    public void fetchIslandList() {
        viewModel.getTypeIslandList(getContext(), "0", false);
    }
}
