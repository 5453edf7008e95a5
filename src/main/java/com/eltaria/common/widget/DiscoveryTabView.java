/*
 * A RecyclerView that lays out every tab in one grid row and keeps a ViewPager's page in step with
 * the selected tab. bindData must run first: setSelectedTab and getTabAdapter depend on the
 * adapter and pager it stores, and the pager must already have an adapter because its page count
 * is read. Tapping the tab titled "视频" opens a separate screen instead of switching pages. Other
 * taps notify the optional listener, move the pager and mark the tab. TabAdapter redraws all tabs
 * when the selection changes and shows a badge from each tab's feedNum.
 */
package com.eltaria.common.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.discovery.entity.DiscoveryTabEntity;
import com.eltaria.login.citypicker.adapter.decoration.GridItemDecoration;
import com.eltaria.util.ABTestUtils;
import com.eltaria.util.DensityUtil;
import com.eltaria.widget.listener.OnItemClickListener;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;

import java.util.List;

/**
 * 社区 标签view
 */
public class DiscoveryTabView extends RecyclerView {
    List<DiscoveryTabEntity> mTabList;
    TabAdapter adapter;
    ViewPager viewPager;

    /**
     * Optional outside listener, told about taps on non-video tabs only.
     */
    OnItemClickListener mListener;

    public DiscoveryTabView(@NonNull Context context) {
        super(context);
    }

    public DiscoveryTabView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Each call adds one more GridItemDecoration on top of any added before.
     */
    public void bindData(ViewPager viewPager, List<DiscoveryTabEntity> tabList,int selectPos){
        this.viewPager = viewPager;
        mTabList = tabList;
        adapter = new TabAdapter(getContext());
        // The span count equals the tab count, so all tabs share a single row; GridLayoutManager
        // rejects a span count of 0, so an empty list fails here.
        this.setLayoutManager(new GridLayoutManager(getContext(),mTabList.size()));
        // A 12-unit gap converted to pixels with the scaled density.
        this.addItemDecoration(new GridItemDecoration(mTabList.size(), (int)(12 * DensityUtil.getScaledDensity(getContext()))));
        this.setAdapter(adapter);

        adapter.setDataList(mTabList);
        adapter.setSelectPos(selectPos);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, int position) {
                String item = adapter.getDataList().get(position).title;
                if("视频".equals(item)){
                    MobAgentUtils.addAgent(getContext(), "xqd_community_article_video_tab");
                    ARouter.getInstance().build("/app/discovery/DiscoveryVideosActivity").navigation();
                }else{
                    if(mListener != null){
                        mListener.onItemClick(itemView, position);
                    }
                    // Clamps to the last page, e.g. 4 tabs over a 3-page pager sends tab 3 to page
                    // 2, while the adapter still marks position 3.
                    int maxPage = viewPager.getAdapter().getCount() - 1;
                    viewPager.setCurrentItem(Math.min(position, maxPage));
                    adapter.setSelectPos(position);
                }
            }
        });
        // The initial page is clamped the same way as in the click path.
        int maxPage = viewPager.getAdapter().getCount() - 1;
        viewPager.setCurrentItem(Math.min(selectPos, maxPage));
    }

    public TabAdapter getTabAdapter(){
        return adapter;
    }

    public void setOnItemClickListener(OnItemClickListener listener){
        mListener = listener;
    }

    /**
     * Ignored when pos is already selected. Unlike a tap, this never notifies mListener and never
     * opens the video screen; pos 5 with 3 pages shows page 2.
     */
    public void setSelectedTab(int pos){
        if(adapter.getSelectPos() != pos){
            int maxPage = viewPager.getAdapter().getCount();
            if(pos >= maxPage){
                viewPager.setCurrentItem(maxPage - 1);
            }else{
                viewPager.setCurrentItem(pos);
            }
            adapter.setSelectPos(pos);
        }
    }

    public static class TabAdapter extends ListBaseAdapter<DiscoveryTabEntity> {

        /**
         * Index of the highlighted tab; rows are compared to it on every bind.
         */
        private int selectPos = 0;

        public TabAdapter(Context context) {
            super(context);
        }

        @Override
        public int getLayoutId() {
            return R.layout.layout_discovery_tab;
        }

        @Override
        public void onBindItemHolder(SuperViewHolder holder, int position) {
            DiscoveryTabEntity info = getDataList().get(position);
            TextView tab = holder.getView(R.id.tabTv);
            TextView newPointTv = holder.getView(R.id.newPointTv);
            View tabPointView = holder.getView(R.id.tabPointView);
            tab.setText(info.title);
            // The selected tab gets white text, a background picked by the A/B flag and
            // info.unSelectRes as its top icon; unselected tabs use info.selectRes.
            if (selectPos == position){
                tab.setTypeface(Typeface.DEFAULT);
                tab.setTextColor(Color.parseColor("#FFFFFF"));
                tab.setBackgroundResource(ABTestUtils.isOpenDiscoveryTest() ? R.drawable.shape_7c63fb_r8 : R.drawable.shape_4eb4fe_205fff_r8);
                tab.setCompoundDrawablesWithIntrinsicBounds(0, info.unSelectRes, 0, 0);
            }else{
                tab.setTypeface(Typeface.DEFAULT);
                tab.setTextColor(Color.parseColor("#4D4D4D"));
                tab.setBackgroundResource(R.drawable.shape_f4f7fa_r8);
                tab.setCompoundDrawablesWithIntrinsicBounds(0, info.selectRes,0,0);
            }
            // Reset both badges first, because recycled holders keep the previous row's state.
            newPointTv.setVisibility(View.GONE);
            tabPointView.setVisibility(View.GONE);
            // A negative feedNum shows a plain dot, a positive one shows the count capped at "99+"
            // (150 shows "99+"), and zero shows neither.
            if(info.feedNum < 0){
                tabPointView.setVisibility(View.VISIBLE);
            }else if(info.feedNum > 0){
                newPointTv.setVisibility(View.VISIBLE);
                newPointTv.setText(info.feedNum > 99 ? "99+" : String.valueOf(info.feedNum));
            }
        }

        /**
         * Redraws every row so the old and new highlighted tabs both update.
         */
        public void setSelectPos(int pos){
            selectPos = pos;
            notifyDataSetChanged();
        }

        public int getSelectPos(){
            return selectPos;
        }
    }
}
