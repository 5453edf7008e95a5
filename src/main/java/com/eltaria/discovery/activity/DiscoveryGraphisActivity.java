/*
 * Shows a tabbed pager of article categories, with one tab and one DiscoveryGraphisFragment for
 * each entry of the "tags" list in the launching intent. initParams reads that list and the
 * starting tab. initViews finds the tab layout and the pager, then hands off to initTabView.
 * initTabView builds the tab titles from each tag's tagText and creates each page's fragment from
 * the tagType of the tag at the same index. Tapping the already selected tab refreshes that page,
 * and a scan timer runs only between onResume and onPause.
 */
package com.eltaria.discovery.activity;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.eltaria.R;
import com.eltaria.base.component.BaseActivity;
import com.eltaria.common.widget.TaskScanTimeView;
import com.eltaria.discovery.adapter.holder.SimpleBoldDiscoveryViewHolder;
import com.eltaria.discovery.entity.DiscoveryGraphicsEntity;
import com.eltaria.discovery.entity.DiscoveryTabEntity;
import com.eltaria.discovery.fragment.DiscoveryGraphisFragment;
import com.eltaria.discovery.listener.SimpleGradientBoldListener;
import com.eltaria.discovery.util.DiscoveryUtils;
import com.eltaria.widget.tablayout.OnItemClickListener;
import com.eltaria.widget.tablayout.SuperTabLayout;
import com.eltaria.widget.viewpager.VpFactory;
import com.eltaria.widget.viewpager.VpStateFragmentAdapter;
import com.eltaria.widget.viewpager.VpViewPager;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/app/DiscoveryGraphisActivity")
public class DiscoveryGraphisActivity extends BaseActivity {
    private SuperTabLayout stl;
    private VpViewPager vvp;
    /**
     * Raw list of DiscoveryTabEntity built in initTabView; its size is the page count the adapter
     * factory reports, so it has to stay in step with graphicsTagList.
     */
    private ArrayList tabs;

    private VpStateFragmentAdapter vpFragmentAdapter;
    /**
     * Index values for tabIndex; a launcher passes one of them as the "tabIndex" extra, and 0 is
     * used when the extra is missing.
     */
    public final static int MEI_WEN_TAB = 0;
    public final static int YANG_SHENG_TAB = 1;
    public int tabIndex = MEI_WEN_TAB;
    public List<DiscoveryGraphicsEntity.DiscoveryGraphicsData> graphicsTagList;

    @Override
    public Object layout() {
        return R.layout.activity_discovery_graphis;
    }

    @Override
    public void initParams() {
        super.initParams();
        // The "tags" extra must be supplied, since initTabView iterates this list without a null
        // check.
        graphicsTagList = getIntent().getParcelableArrayListExtra("tags");
        tabIndex = getIntent().getIntExtra("tabIndex", MEI_WEN_TAB);
    }

    @Override
    public void initViews(View view) {
        getTitleBarHelper().setTitle("美文养生");
        getTitleBarHelper().setLightStyle();
        stl = (SuperTabLayout) view.findViewById(com.bxmb.xqd.R.id.stl);
        vvp = (VpViewPager) view.findViewById(com.eltaria.tim.R.id.vvp);

        initTabView();
    }

    private void initTabView() {
        // Clearing and then notifying the previous adapter lets initTabView run again without
        // leaving old pages attached; on the first call the adapter is still null and both steps
        // are skipped.
        if (null != vpFragmentAdapter) {
            vpFragmentAdapter.clear();
        }
        tabs = new ArrayList<>();
        for (DiscoveryGraphicsEntity.DiscoveryGraphicsData data : graphicsTagList) {
            DiscoveryTabEntity entity = new DiscoveryTabEntity();
            entity.title = data.tagText;
            tabs.add(entity);
        }

        if (null != vpFragmentAdapter) {
            vpFragmentAdapter.notifyDataSetChanged();
        }

        // Keeps every page alive off screen, e.g. four tags keep all four fragments loaded, so
        // switching tabs does not recreate them.
        vvp.setOffscreenPageLimit(tabs.size());

         vpFragmentAdapter = new VpStateFragmentAdapter(getSupportFragmentManager(), new VpFactory<Fragment>() {
            @Override
            public int totalCount() {
                return tabs.size();
            }

            @Override
            public Fragment createView(int position) {
                // Position maps straight onto the tag list, so page i loads the tagType of the
                // same tag whose tagText titles tab i.
                return DiscoveryGraphisFragment.newInstance(graphicsTagList.get(position).tagType);
            }
        });

        vvp.setAdapter(vpFragmentAdapter);

        stl.bindData(R.layout.widget_layout_tab_more_discovery, tabs, new SimpleBoldDiscoveryViewHolder(this), true);

        // Selects tabIndex when the tabs are first shown, e.g. an extra of 1 opens on
        // YANG_SHENG_TAB.
        stl.setUpWithViewPager(vvp, tabIndex, new SimpleGradientBoldListener());

        stl.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                int currentItem = vvp.getCurrentItem();
                // Switching to another tab is handled through setUpWithViewPager; this handler
                // only acts on a repeat tap on the current page, and only when that page's
                // fragment is attached.
                if (currentItem == position) {
                    //再次点击当前标签时刷新
                    Fragment fragment = vpFragmentAdapter.getAttachedFragment(position);
                    if(fragment!=null){
                        if(fragment instanceof DiscoveryGraphisFragment){
                            ((DiscoveryGraphisFragment)fragment).refresh();
                        }
                    }

                }
            }
        });
    }

    @Override
    public void loadData() {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with endTimerWithScan in onPause, so the timer only counts while this screen is
        // in front.
        DiscoveryUtils.startTimerWithScan((TaskScanTimeView) findViewById(R.id.taskScanTimeView), 138);
    }

    @Override
    public void onPause() {
        super.onPause();
        DiscoveryUtils.endTimerWithScan();
    }
}
