/*
 * Shows one swipeable page of recommended entries whose data is fetched by the hosting
 * IntelligentActivity, not by the fragment itself. Pull-to-refresh and load-more hand the current
 * tab, a hot flag and a page number to the activity. The activity then pushes results back through
 * setTabData and setTalentData, and stops the spinner through finishLoad. setTabData must run
 * before the first gesture, because both listeners index mTabDatas with mTabIndex.
 */
package com.eltaria.discovery.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.eltaria.R;
import com.eltaria.base.component.BaseFragment;
import com.eltaria.discovery.activity.IntelligentActivity;
import com.eltaria.discovery.adapter.RecommendedTalentAdapter;
import com.eltaria.discovery.entity.IntelligentEntity;
import com.eltaria.widget.MaterialHeader;

import java.util.List;

/**
 * 智能版块左右滑动Fragment
 */
public class IntelligentFragment extends BaseFragment {

    /**
     * Page sent to the activity: reset to 1 on refresh and raised by one on each load-more.
     */
    private int page = 1;
    //顶部导航列表header
    private MaterialHeader header;
    private SmartRefreshLayout srl;
    private RecyclerView rvIntelligentList;
    //智能页面Activity
    private IntelligentActivity intelligentActivity;
    //智能页面Adapter
    private RecommendedTalentAdapter recommendedTalentAdapter;
    //列表数据
    private List<IntelligentEntity.ListBean> mIntelligentList;
    //顶部导航数据
    private List<IntelligentEntity.TableBean> mTabDatas;
    //顶部导航选择项
    private int mTabIndex;

    /**
     * The page name stored under "pagename" is read back in initViews to build the adapter, so
     * instances must come from here.
     */
    public static IntelligentFragment newInstance(String pageName) {
        Bundle args = new Bundle();
        args.putString("pagename", pageName);
        IntelligentFragment fragment = new IntelligentFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Object layout() {
        return R.layout.fragment_intelligent;
    }

    public void emptyData() {
        recommendedTalentAdapter.clear();
    }

    /**
     * The page passed in picks which indicator to stop: 1 ends the refresh header, any other value
     * ends the load-more footer.
     */
    public void finishLoad(int page) {
        if (page == 1) srl.finishRefresh();
        else {
            srl.finishLoadMore();
        }

    }

    @Override
    public void initViews(View mRoot) {

        getTitleBarHelper().hideTitleBar();
        rvIntelligentList = (RecyclerView) mRoot.findViewById(R.id.rv_intelligent_list);
        header = (MaterialHeader) mRoot.findViewById(R.id.header);
        srl = (SmartRefreshLayout) mRoot.findViewById(R.id.srl);
        // getArguments() is only set when the fragment was built by newInstance.
        recommendedTalentAdapter = new RecommendedTalentAdapter(mContext, getArguments().getString("pagename"));
        rvIntelligentList.setLayoutManager(new LinearLayoutManager(mContext));
        //设置适配器
        rvIntelligentList.setAdapter(recommendedTalentAdapter);
        //下拉刷新，重新调接口
        srl.setOnRefreshListener(refreshLayout -> {
            page = 1;
            // The host is cast on each gesture, so this fragment must live inside
            // IntelligentActivity.
            intelligentActivity = (IntelligentActivity) getActivity();
            // A negative tab index sends no request.
            if (mTabIndex >= 0) {
                // The tab id must parse as an integer: an id of "-1" sends flag 1, any other
                // number sends 0.
                int isHot = Integer.parseInt(mTabDatas.get(mTabIndex).getId());
                intelligentActivity.getIntelligentData(mTabIndex, isHot == -1 ? 1 : 0, page);
            }
        });
        //上拉加载数据
        srl.setOnLoadMoreListener(refreshLayout -> {
            // Incremented before the request, so the first load-more asks for page 2.
            page++;
            intelligentActivity = (IntelligentActivity) getActivity();
            if (mTabIndex >= 0) {
                int isHot = Integer.parseInt(mTabDatas.get(mTabIndex).getId());
                intelligentActivity.getIntelligentData(mTabIndex, isHot == -1 ? 1 : 0, page);
            }
        });
    }

    @Override
    public void loadData() {

    }

    public void scrollToPosition() {
        rvIntelligentList.scrollToPosition(0);
    }

    /**
     * 获取不同页面数据时 出现空数据页面,高亮对应tab
     *
     * @param tabIndex
     */
    public void setNoDataTabIndex(int tabIndex) {
        // Only the selected index changes; the tab list set earlier is kept.
        mTabIndex = tabIndex;
    }

    /**
     * 设置不同页面对应数据
     *
     * @param tabDatas
     * @param tabIndex
     */
    public void setTabData(List<IntelligentEntity.TableBean> tabDatas, int tabIndex) {
        mTabDatas = tabDatas;
        mTabIndex = tabIndex;
    }

    /**
     * 获取列表数据
     *
     * @param intelligentList
     */
    public void setTalentData(List<IntelligentEntity.ListBean> intelligentList, int page) {
        // A null list for the first page returns early and leaves the rows already shown
        // untouched.
        if (intelligentList == null && page <= 1) return;
        mIntelligentList = intelligentList;
        // The adapter gets the current tab list and index before the rows on every call.
        recommendedTalentAdapter.setAdapterTabData(mTabDatas, mTabIndex);
        // Page 1 or lower replaces the list; a higher page appends to it.
        if (page <= 1) {
            recommendedTalentAdapter.setDataList(mIntelligentList);
        } else {
            recommendedTalentAdapter.addAll(mIntelligentList);
        }
    }
}
