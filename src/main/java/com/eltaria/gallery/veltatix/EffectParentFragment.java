/*
 * Hosts a two-page ViewPager, a DisplayFragment for props and a SpecialEffectFragment for effects,
 * linked to a TabLayout whose tabs use custom views. Each child's asset selection is passed to a
 * VeltaTixListener taken from the parent fragment or the activity; every callback checks that
 * listener for null first. initViews builds the pages and tabs and wires the callbacks. Tab taps
 * and swipes both update currentPosition, re-register the shown child's data-change listener and
 * send an analytics event. Opening the effect page clears the stored tab-point flag and hides that
 * tab's dot.
 */
package com.eltaria.gallery.veltatix;

import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Pair;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.common.sp.APPSharedUtils;
import com.eltaria.base.component.BaseFragment;
import com.eltaria.gallery.R;

import java.util.ArrayList;
import java.util.List;

public class EffectParentFragment extends BaseFragment implements View.OnClickListener {

    private String TAG = EffectParentFragment.class.getSimpleName();

    /**
     * Passes defaultTab -1, which fails the range check in initViews, so the pager stays on its
     * first page.
     */
    public static EffectParentFragment newInstance(int pageFrom) {
        return newInstance(pageFrom, -1);
    }

    /**
     * The arguments are read back in initParams and initViews under these same keys; with two
     * pages, only a defaultTab of 0 or 1 changes the starting page.
     */
    public static EffectParentFragment newInstance(int pageFrom, int defaultTab) {
        Bundle bundle = new Bundle();
        EffectParentFragment fragment = new EffectParentFragment();
        bundle.putInt("pageFrom", pageFrom);
        bundle.putInt("defaultTab", defaultTab);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void initParams() {
        // getInt returns 0 here if the key is missing; initViews reads the key again with
        // PAGE_CAMERA_FROM as its default.
        pageFrom = getArguments().getInt("pageFrom");

    }

    @Override
    public Object layout() {
        return R.layout.fragment_effect_parent;
    }

    @Override
    public void initViews(View root) {
        if (getArguments() != null) {
            pageFrom = getArguments().getInt("pageFrom", PAGE_CAMERA_FROM);//1-拍摄页 2-直播
            defaultTabPosition = getArguments().getInt("defaultTab", -1);//0道具 1特效
        }

        getTitleBarHelper().hideTitleBar();
        viewpager = (ViewPager) root.findViewById(R.id.viewpager);
        filterTab = root.findViewById(R.id.filterTab);
        root.findViewById(R.id.iv_close).setOnClickListener(this);

        // New child pages are made on each call, and mFragments is cleared below so that a
        // repeated call does not add duplicate pages.
        displayFragment = DisplayFragment.newInstance();
        mSpecialEffectFragment = SpecialEffectFragment.newInstance();

        // Prop selections are forwarded as changeMode(2, asset, 0) even when the asset is null;
        // only the analytics event needs a non-null asset for its name.
        displayFragment.addListener(new DisplayAndEffectFragment.OnSelectFilterListener() {
            @Override
            public void selectItem(NvAsset nvAsset) {
                if (veltaTixListener != null) {
                    veltaTixListener.changeMode(2, nvAsset, 0);
                }

                if (nvAsset != null) {
                    MobAgentUtils.addAgent(mContext, "xqd_mclive_props_chosetype", new Pair<String, String>("typename", nvAsset.name));
                }
            }
        });

        // Effect selections go out as changeMode(5, asset, 100) and handle null the same way as
        // the prop callback.
        mSpecialEffectFragment.addListener(new DisplayAndEffectFragment.OnSelectFilterListener() {
            @Override
            public void selectItem(NvAsset nvAsset) {
                if (veltaTixListener != null) {
                    veltaTixListener.changeMode(5, nvAsset, 100);
                }

                if (nvAsset != null) {
                    MobAgentUtils.addAgent(mContext, "xqd_mclive_effects_chosetype", new Pair<String, String>("typename", nvAsset.name));
                }
            }
        });
        mFragments.clear();
        mFragments.add(displayFragment);
        mFragments.add(mSpecialEffectFragment);
        // The limit equals the page count (2), so the page that is off screen is kept alive along
        // with its state.
        viewpager.setOffscreenPageLimit(mFragments.size());
        mPageAdapter = new FilterPageAdapter(getChildFragmentManager(), mFragments);
        viewpager.setAdapter(mPageAdapter);
        filterTab.setupWithViewPager(viewpager);
        // setupWithViewPager creates tabs from the adapter; they are removed and replaced by
        // custom-view tabs so that each tab has the tabTv label and effectPoint dot that the
        // listeners look up.
        filterTab.removeAllTabs();

        // The prop tab starts in the selected style (16sp bold) with its dot hidden; the effect
        // tab keeps the layout defaults, including its dot.
        View propTabView = (RelativeLayout) LayoutInflater.from(mContext).inflate(R.layout.view_filter_tab_text, null);
        ((TextView) (propTabView.findViewById(R.id.tabTv))).setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        ((TextView) (propTabView.findViewById(R.id.tabTv))).setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        ((TextView) (propTabView.findViewById(R.id.tabTv))).setText("道具");
        ((ImageView) (propTabView.findViewById(R.id.effectPoint))).setVisibility(View.INVISIBLE);

        View effectTabView = (RelativeLayout) LayoutInflater.from(mContext).inflate(R.layout.view_filter_tab_text, null);
        ((TextView) (effectTabView.findViewById(R.id.tabTv))).setText("特效");

        // Both tabs are added before the listener below is attached, so the selection logic does
        // not run for the initial prop tab.
        filterTab.addTab(filterTab.newTab().setCustomView(propTabView), true);
        filterTab.addTab(filterTab.newTab().setCustomView(effectTabView), false);

        // The selected tab is restyled to 16sp bold and the unselected one to 13sp normal; only
        // the two known pageFrom values send analytics.
        filterTab.addOnTabSelectedListener(new TabLayout.BaseOnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                TextView textView = tab.getCustomView().findViewById(R.id.tabTv);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

                // Position 0 is the prop page; any other position is handled as the effect page,
                // which matches the cast order in mFragments.
                if (tab.getPosition() == 0) {
                    if (pageFrom == PAGE_CAMERA_FROM) {
                        MobAgentUtils.addAgent(mContext, 3, "camera_filter_filter");
                    } else if (pageFrom == PAGE_LIVE_FROM) {
                        MobAgentUtils.addAgent(mContext, 3, "xqd_mclive_filter_filtertab");
                    }
                    ((DisplayFragment) mFragments.get(tab.getPosition())).addDataChangeListener();
                } else {
                    if (pageFrom == PAGE_CAMERA_FROM) {
                        MobAgentUtils.addAgent(mContext, 3, "camera_filter_effect");
                    } else if (pageFrom == PAGE_LIVE_FROM) {
                        MobAgentUtils.addAgent(mContext, 3, "xqd_mclive_filter_effecttab");
                    }
                    ((SpecialEffectFragment) mFragments.get(tab.getPosition())).addDataChangeListener();
                    // Opening the effect tab clears the stored flag and hides this tab's dot.
                    APPSharedUtils.setFilterEffectTabPoint(mContext, false);
                    ((ImageView) tab.getCustomView().findViewById(R.id.effectPoint)).setVisibility(View.INVISIBLE);
                }
                currentPosition = tab.getPosition();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                TextView textView = tab.getCustomView().findViewById(R.id.tabTv);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
                textView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        // Swipes reach this listener as well as the tab listener, so both paths set
        // currentPosition and re-register the child's data listener; this path uses the camera
        // event names for any pageFrom.
        viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                currentPosition = position;
                if (position == 0) {
                    MobAgentUtils.addAgent(mContext, 3, "camera_filter_filter");
                    ((DisplayFragment) mFragments.get(position)).addDataChangeListener();
                } else if (position == 1) {
                    MobAgentUtils.addAgent(mContext, 3, "camera_filter_effect");
                    ((SpecialEffectFragment) mFragments.get(position)).addDataChangeListener();
                    // Index 1 is the effect tab because of the order in which the tabs were added
                    // above.
                    APPSharedUtils.setFilterEffectTabPoint(mContext, false);
                    ((ImageView) filterTab.getTabAt(1).getCustomView().findViewById(R.id.effectPoint)).setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // 设置默认选中的tab
        if (defaultTabPosition >=0 && defaultTabPosition < mFragments.size()) {
            // Runs only for 0 or 1 with two pages; a default of -1 leaves the pager on page 0.
            viewpager.setCurrentItem(defaultTabPosition);
        }
    }

    @Override
    public void loadData() {

    }

    /**
     * Index of the page shown last; setAssetDataChangeListener reads it to decide which child to
     * cast.
     */
    private int currentPosition;

    public static final int PAGE_CAMERA_FROM = 1;
    public static final int PAGE_LIVE_FROM = 2;
    public static final int TAB_EFFECT = 1;
    public static final int TAB_PROP = 0;
    /**
     * Holds PAGE_CAMERA_FROM or PAGE_LIVE_FROM; any other value skips the analytics in the tab
     * listener.
     */
    private int pageFrom;

    DisplayFragment displayFragment;
    SpecialEffectFragment mSpecialEffectFragment;

    ViewPager viewpager;
    FilterPageAdapter mPageAdapter;
    /**
     * Index 0 holds the prop page and index 1 the effect page; every cast to DisplayFragment or
     * SpecialEffectFragment depends on this order.
     */
    List<Fragment> mFragments = new ArrayList<>();
    TabLayout filterTab;

    /**
     * The listener is taken from the parent fragment when nested, otherwise from the hosting
     * activity; if neither implements VeltaTixListener all callbacks become no-ops.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Object parentFragment;
        if (getParentFragment() != null) {
            parentFragment = getParentFragment();
        } else {
            parentFragment = getActivity();
        }
        if (parentFragment instanceof VeltaTixListener) {
            veltaTixListener = (VeltaTixListener) parentFragment;
        }
    }

    private VeltaTixListener veltaTixListener;


    @Override
    public void onClick(View v) {
        // Closing is left to the listener; with no listener attached, the tap does nothing.
        if (v.getId() == R.id.iv_close) {
            if (veltaTixListener != null) {
                veltaTixListener.closeView();
            }
        }
    }

    public void resetEffectParams() {
        // The field is null until initViews runs, and in that case the reset is skipped.
        if (mSpecialEffectFragment != null) {
            mSpecialEffectFragment.resetSelectStatus();
        }
    }

    /**
     * 监听接口需要外部调用
     */
    public void setAssetDataChangeListener() {
        // Does nothing while mFragments is empty; index 0 is cast to DisplayFragment and any other
        // index to SpecialEffectFragment.
        if (mFragments != null && mFragments.size() > 0) {
            if (mFragments.get(currentPosition) == null) {
                return;
            }
            if (currentPosition == 0) {
                ((DisplayFragment) mFragments.get(currentPosition)).addDataChangeListener();
            } else {
                ((SpecialEffectFragment) mFragments.get(currentPosition)).addDataChangeListener();
            }
        }
    }

    /**
     * -1 means no preferred tab; initViews overwrites it from the arguments.
     */
    private int defaultTabPosition = -1;

    /**
     * 切换到道具或者特效页面
     * @param tabPosition 0 道具  1 特效
     **/
    public void switchToTab(int tabPosition) {
        // Ignored while viewpager is null or when the index is outside the page list; a page
        // change then runs the onPageSelected logic above.
        if (viewpager != null && tabPosition >= 0 && tabPosition < mFragments.size()) {
            viewpager.setCurrentItem(tabPosition);
        }
    }
}
