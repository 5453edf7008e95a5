/*
 * Hosts a two-page ViewPager, with a filter list and a special-effect list under custom tabs, and
 * one strength seek bar shared by both pages. A selection in either child clears the other child's
 * selection and records the kind (1 filter, 2 effect) and the asset. It then resets strength to
 * 100 and reports through changeMode. Later seek bar moves resend the same kind and asset with the
 * new progress. Tab and page switches call the shown child's addDataChangeListener and clear a
 * persisted red-dot flag on the effect tab. Every report is skipped while onActivityCreated has
 * attached no listener.
 */
package com.eltaria.gallery.veltatix;

import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.bytedance.applog.tracker.Tracker;
import com.google.android.material.tabs.TabLayout;
import com.cyteno.media.base.BaseFragment;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.common.sp.APPSharedUtils;
import com.eltaria.gallery.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Bottom panel with two tabs, filter and special effect, sharing one strength seek bar; choices
 * are forwarded to the VeltaTixListener found in onActivityCreated.
 */
public class FilterParentFragment extends BaseFragment implements View.OnClickListener {

    public SeekBar filterSeekBar;
    public LinearLayout filterSeekLl;
    public TabLayout filterTab;
    public ViewPager viewpager;
    public FilterFragment mFilterFragment;
    public SpecialEffectFragment mSpecialEffectFragment;
    private VeltaTixListener veltaTixListener;
    private String TAG = FilterParentFragment.class.getSimpleName();
    public List<Fragment> mFragments = new ArrayList<>();
    public FilterPageAdapter mPageAdapter;
    /**
     * Kind last chosen: 1 for filter, 2 for effect, 0 before any selection. A null selection
     * leaves both this and mNvAsset at their previous values.
     */
    private int seekBarType;

    private NvAsset mNvAsset;
    /**
     * Host page kind, compared with the two constants below to choose analytics event names when a
     * tab is selected.
     */
    private int pageFilter;
    public static final int PAGE_CAMERA_FILTER = 1;
    public static final int PAGE_LIVE_FILTER = 2;

    /**
     * The page kind goes into the arguments so initParams can read it again when the system
     * recreates the fragment.
     */
    public static FilterParentFragment newInstance(int pageFilter) {
        Bundle args = new Bundle();
        FilterParentFragment fragment = new FilterParentFragment();
        args.putInt("pageFilter",pageFilter);//  1 拍照页面 2 直播页面
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public boolean initParams() {
        Log.d(TAG, " initParams");
        // Arguments must come from newInstance. A missing key reads as 0, which matches neither
        // constant, so tab selection then logs no event.
        pageFilter = getArguments().getInt("pageFilter");
        return false;
    }

    @Override
    public int layoutId() {
        return R.layout.fragment_filter_parent;
    }

    @Override
    public void loadData() {
        super.loadData();
        Log.d(TAG, " loadData");
    }

    @Override
    public void initViews(View parent) {
        super.initViews(parent);
        Log.d(TAG, " initViews");
        viewpager = parent.findViewById(R.id.viewpager);
        filterTab = parent.findViewById(R.id.filterTab);
        filterSeekBar = parent.findViewById(R.id.filterSeekBar);
        filterSeekLl = parent.findViewById(R.id.filterSeekLl);
        parent.findViewById(R.id.iv_close).setOnClickListener(this);
        mFilterFragment = FilterFragment.newInstance();
        mSpecialEffectFragment = SpecialEffectFragment.newInstance();

        mFilterFragment.addListener(new AbsMakeUpSkinFragment.OnSelectListener() {
            @Override
            public void selectItem(NvAsset nvAsset) {
                // Only one list may show a selection, so choosing a filter first clears the effect
                // list.
                mSpecialEffectFragment.resetSelectStatus();
                if (nvAsset == null) {
                    // A null asset means the filter was deselected. The seek bar hides, but the
                    // last kind and asset stay stored.
                    filterSeekLl.setVisibility(View.INVISIBLE);
                } else {
                    // Kind and asset are stored before setProgress because, when progress is not
                    // already 100, setProgress fires onProgressChanged at once. That callback
                    // forwards these fields, so setting them afterward would report the previous
                    // item.
                    seekBarType = 1;
                    mNvAsset = nvAsset;
                    filterSeekBar.setProgress(100);
                    filterSeekLl.setVisibility(View.VISIBLE);
                }
                if (veltaTixListener != null) {
                    // Reported even for null so the receiver can drop the filter. Right after a
                    // reset from another value, this repeats the report onProgressChanged just
                    // sent.
                    veltaTixListener.changeMode(1, nvAsset, filterSeekBar.getProgress());
                }
            }
        });

        mSpecialEffectFragment.addListener(new DisplayAndEffectFragment.OnSelectFilterListener() {
            @Override
            public void selectItem(NvAsset nvAsset) {
                // Mirror of the filter path: the filter list is cleared, and the kind becomes 2
                // before the progress reset.
                mFilterFragment.resetSelectStatus();
                if (nvAsset == null) {
                    filterSeekLl.setVisibility(View.INVISIBLE);
                } else {
                    seekBarType = 2;
                    mNvAsset = nvAsset;
                    filterSeekBar.setProgress(100);
                    filterSeekLl.setVisibility(View.VISIBLE);
                }
                if (veltaTixListener != null) {
                    veltaTixListener.changeMode(2, nvAsset, filterSeekBar.getProgress());
                }
            }
        });

        filterSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Runs for user drags and for programmatic setProgress alike, since fromUser is
                // ignored. For example, dragging to 40 after choosing an effect sends
                // changeMode(2, asset, 40).
                if (veltaTixListener != null) {
                    veltaTixListener.changeMode(seekBarType, mNvAsset, filterSeekBar.getProgress());
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                Tracker.onStopTrackingTouch(seekBar);
            }
        });
        mFragments.add(mFilterFragment);
        mFragments.add(mSpecialEffectFragment);

        // The child fragment manager ties both pages' lifecycles to this fragment rather than to
        // the activity.
        mPageAdapter = new FilterPageAdapter(getChildFragmentManager(), mFragments);
        viewpager.setAdapter(mPageAdapter);

        // setupWithViewPager builds plain tabs from the adapter, and removeAllTabs drops them. The
        // custom tabs added below must keep the mFragments order, because the tab listener casts
        // mFragments.get(position) by index.
        filterTab.setupWithViewPager(viewpager);
        filterTab.removeAllTabs();
        RelativeLayout itemOne = (RelativeLayout) LayoutInflater.from(mContext)
                .inflate(R.layout.view_filter_tab_text, null);
        ((TextView) itemOne.findViewById(R.id.tabTv)).setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        ((TextView) itemOne.findViewById(R.id.tabTv)).setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        ((TextView) itemOne.findViewById(R.id.tabTv)).setText("滤镜");
        ((ImageView) itemOne.findViewById(R.id.effectPoint)).setVisibility(View.INVISIBLE);


        RelativeLayout itemTwo = (RelativeLayout) LayoutInflater.from(mContext)
                .inflate(R.layout.view_filter_tab_text, null);
        ((TextView) itemTwo.findViewById(R.id.tabTv)).setText("特效");
        // The red dot shows while the persisted flag is true. Opening the effect page by tab or by
        // swipe sets the flag false, so the dot stays hidden in later sessions.
        if (APPSharedUtils.getFilterEffectTabPoint(mContext)) {
            ((ImageView) itemTwo.findViewById(R.id.effectPoint)).setVisibility(View.VISIBLE);
        } else {
            ((ImageView) itemTwo.findViewById(R.id.effectPoint)).setVisibility(View.INVISIBLE);
        }

        // The filter tab starts selected, and its text was already styled bold at 16sp above. The
        // listener added after this line therefore does not run for this first selection.
        filterTab.addTab(filterTab.newTab().setCustomView(itemOne), true);
        filterTab.addTab(filterTab.newTab().setCustomView(itemTwo), false);
        filterTab.addOnTabSelectedListener(new TabLayout.BaseOnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                //选中了tab的逻辑
                TextView textView = ((TextView) tab.getCustomView().findViewById(R.id.tabTv));
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                // Position 0 is the filter page and any other position is the effect page,
                // matching the two entries in mFragments.
                if (tab.getPosition() == 0) {
                    if(pageFilter == PAGE_CAMERA_FILTER){
                        MobAgentUtils.addAgent(mContext, 3, "camera_filter_filter");
                    }else if(pageFilter == PAGE_LIVE_FILTER){
                        MobAgentUtils.addAgent(mContext, 3, "xqd_mclive_filter_filtertab");
                    }
                    ((FilterFragment) mFragments.get(tab.getPosition())).addDataChangeListener();
                } else {
                    if(pageFilter == PAGE_CAMERA_FILTER){
                        MobAgentUtils.addAgent(mContext, 3, "camera_filter_effect");
                    }else if(pageFilter == PAGE_LIVE_FILTER){
                        MobAgentUtils.addAgent(mContext, 3, "xqd_mclive_filter_effecttab");
                    }
                    ((SpecialEffectFragment) mFragments.get(tab.getPosition())).addDataChangeListener();
                    // The flag and the dot are cleared together so the stored state and the
                    // visible tab agree.
                    APPSharedUtils.setFilterEffectTabPoint(mContext, false);
                    ((ImageView) tab.getCustomView().findViewById(R.id.effectPoint)).setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                // A deselected tab returns to 13sp normal text, the counterpart of the 16sp bold
                // set on selection.
                TextView text = ((TextView) tab.getCustomView().findViewById(R.id.tabTv));
                //未选中tab的逻辑
                text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
                text.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                //再次点击tab的逻辑
            }
        });

        viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Swipes between pages repeat the child refresh and red-dot clearing done on tab
                // selection. The effect tab is found by fixed index 1.
                if (position == 0) {
                    MobAgentUtils.addAgent(mContext, 3, "camera_filter_filter");
                    ((FilterFragment) mFragments.get(position)).addDataChangeListener();
                } else if (position == 1) {
                    MobAgentUtils.addAgent(mContext, 3, "camera_filter_effect");
                    ((SpecialEffectFragment) mFragments.get(position)).addDataChangeListener();
                    APPSharedUtils.setFilterEffectTabPoint(mContext, false);
                    ((ImageView) filterTab.getTabAt(1).getCustomView().findViewById(R.id.effectPoint)).setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Log.d(TAG, " onActivityCreated");
        Object listener;
        // The listener is taken from the parent fragment when nested, else the activity; if
        // neither implements VeltaTixListener, selections and close are silently dropped.
        if (getParentFragment() != null) {
            listener = getParentFragment();
        } else {
            listener = getActivity();
        }
        if (listener instanceof VeltaTixListener) {
            veltaTixListener = (VeltaTixListener) listener;
        }
    }

    @Override
    public void onClick(View v) {
        Tracker.onClick(v);
        // Close is only forwarded; hiding or removing the panel is left to the listener.
        if (v.getId() == R.id.iv_close) {
            if (veltaTixListener != null) {
                veltaTixListener.closeView();
            }
        }
    }
}
