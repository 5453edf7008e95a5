/*
 * Shows the recommend page of discovery: a rank view, recommended topics, an optional editorial
 * entry and an optional font adjust view above a feed child fragment, inside an AppBarLayout and a
 * SmartRefreshLayout. initViews binds the views, reads user preferences to decide which header
 * parts appear, reuses or adds the feed fragment, and then installs the refresh listener. Pulling
 * down reloads the rank, the topics and the feed's current tab. triggerRefresh expands the header,
 * scrolls the feed to the top and starts the same refresh from code.
 */
package com.eltaria.discovery.fragment;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.alibaba.android.arouter.launcher.ARouter;
import com.google.android.material.appbar.AppBarLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.common.sp.SpContants;
import com.eltaria.base.common.sp.SpManager;
import com.eltaria.base.component.BaseFragment;
import com.eltaria.common.widget.DiscoveryAdjustFontView;
import com.eltaria.common.widget.V6700DiscoveryRecommendTopicView;
import com.eltaria.home.v9200.V9200RankView;
import com.eltaria.net.glide.GlideUtil;

public class V8400RecommendedDiscoveryFragment extends BaseFragment {
    private V9200RankView v9200RankView;
    private V6700DiscoveryRecommendTopicView recommendTopicView;
    private View editoriaCl;
    private ImageView editorIv;
    private DiscoveryAdjustFontView adjustFontView;
    /**
     * Points at the feed actually attached in containerFl, whether reused or newly added, so
     * refresh and scroll calls reach the visible instance.
     */
    private V6700DiscoveryFragment v6700DiscoveryFragment;
    private AppBarLayout appBarLayout;
    private SmartRefreshLayout smartRefreshLayout;


    @Override
    public Object layout() {
        return R.layout.fragment_v8400_recommended_discovery;
    }

    @Override
    public void loadData() {

    }

    @Override
    public void initViews(View view) {
        getTitleBarHelper().hideTitleBar();
        v9200RankView = view.findViewById(R.id.v9200RankView);
        recommendTopicView = view.findViewById(R.id.recommendTopicView);
        editoriaCl = view.findViewById(R.id.editoriaCl);
        editorIv = view.findViewById(R.id.editorIv);
        adjustFontView = view.findViewById(R.id.adjustFontView);
        smartRefreshLayout = view.findViewById(R.id.smartRefreshLayout);
        appBarLayout = view.findViewById(R.id.scrollAppbar);
        v9200RankView.setData("popular_recommend");
        recommendTopicView.init();
        // An IS_EDITOR value of exactly 1 shows the editorial entry with the stored icon; any
        // other value, including the default, hides it.
        if (SpManager.getUserInstance().getInt(SpContants.IS_EDITOR) == 1) {
            editoriaCl.setVisibility(View.VISIBLE);
            GlideUtil.loadIcon(mContext, SpManager.getUserInstance().getString(SpContants.IS_EDITOR_IMG), editorIv);
            editoriaCl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    MobAgentUtils.addAgent(mContext, "xqd_community_article_recommend_editorial_office");
                    ARouter.getInstance().build("/app/EditoriaActivity").navigation(mContext);
                }
            });
        } else {
            editoriaCl.setVisibility(View.GONE);
        }
        // A positive COMMUNITY_RECOMMEND_SET enables the font adjust view; zero or a negative
        // value hides it.
        if(SpManager.getUserInstance().getInt(SpContants.COMMUNITY_RECOMMEND_SET)>0){
            adjustFontView.init();
        }else {
            adjustFontView.setVisibility(View.GONE);
        }
        // The feed is added as a child fragment into containerFl, unless one is already there.
        // commitAllowingStateLoss lets the transaction go through even after state has been saved.
        if (getChildFragmentManager().findFragmentById(R.id.containerFl) instanceof V6700DiscoveryFragment) {
            // After the fragment manager restores its state, the old feed is already in the
            // container; reusing it keeps a second feed from being stacked on top.
            v6700DiscoveryFragment = (V6700DiscoveryFragment) getChildFragmentManager().findFragmentById(R.id.containerFl);
        } else {
            v6700DiscoveryFragment = V6700DiscoveryFragment.newInstance(0, "社区");
            getChildFragmentManager().beginTransaction()
                    .add(R.id.containerFl, v6700DiscoveryFragment)
                    .commitAllowingStateLoss();
        }

        setupRefreshLayout();
    }

    public static V8400RecommendedDiscoveryFragment newInstance() {
        V8400RecommendedDiscoveryFragment fragment = new V8400RecommendedDiscoveryFragment();
        return fragment;
    }

    public void startTask() {
    }

    private void setupRefreshLayout(){
        // The listener can only be installed when the layout contains the refresh view.
        if (smartRefreshLayout == null) {
            return;
        }
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                if (v9200RankView != null) {
                    v9200RankView.refreshData();
                }
                if (recommendTopicView != null) {
                    recommendTopicView.refreshData();
                }
                if (v6700DiscoveryFragment != null) {
                    v6700DiscoveryFragment.refreshCurrentTab();
                }
                // The spinner closes right after the three refresh calls return, without waiting
                // for any callback from them.
                refreshLayout.finishRefresh();
            }
        });
    }

    /**
     * Expands the header without animation and scrolls the feed to the top first, so the refresh
     * header is in reach when autoRefresh runs.
     */
    public void triggerRefresh() {
        if (appBarLayout != null) {
            appBarLayout.setExpanded(true, false);
        }
        if (v6700DiscoveryFragment != null) {
            v6700DiscoveryFragment.scrollToTop();
        }
        if (smartRefreshLayout != null) {
            // Starts the refresh after a 100 ms delay, which runs the onRefresh listener installed
            // in setupRefreshLayout.
            smartRefreshLayout.autoRefresh(100);
        }
    }

}
