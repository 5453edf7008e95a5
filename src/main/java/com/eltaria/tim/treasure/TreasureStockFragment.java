/*
 * Builds the spot-market screen as a row of filter tabs over a pager, with one page per filter.
 * loadData asks TreasureViewModel for filter data. When the result holds any gift groups, it
 * flattens every group's entries into filtersData. It then builds both the tab titles and the page
 * factory from that same list, so tab i and page i stay in step. Each page is a
 * TreasureCommodityFragment built from the filter id plus the show type and bundle bean taken from
 * the arguments.
 */
package com.eltaria.tim.treasure;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import com.eltaria.base.component.BaseFragment;
import com.eltaria.bean.GiftTreasureBundleBean;
import com.eltaria.bean.TreasureFilterBean;
import com.eltaria.datasource.TreasureViewModel;
import com.eltaria.tim.R;
import com.eltaria.widget.viewpager.VpFactory;
import com.eltaria.widget.viewpager.VpStateFragmentAdapter;
import com.eltaria.widget.viewpager.VpViewPager;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView;

/**
 * description: 现货寻宝界面
 */
public class TreasureStockFragment extends BaseFragment {
    //默认类型，不显示送朋友选项
    public static final int SHOW_TYPE_DEFAULT = 0;
    //寻宝点击送朋友选项
    public static final int SHOW_TYPE_GIFT = 1;

    private MagicIndicator tabMagicIndicator;
    private VpViewPager vvp;
    private CommonNavigator commonNavigator;
    /**
     * Flat list of filter entries from every group. The tab count and the page count are both read
     * from it.
     */
    private List<TreasureFilterBean.GiftsBean.ListsBean> filtersData = new ArrayList<>();
    private VpStateFragmentAdapter vpFragmentAdapter;
    private TreasureViewModel viewModel;
    /**
     * Passed to every page through TreasureCommodityFragment.newInstance.
     */
    private int showViewType = SHOW_TYPE_DEFAULT;
    /**
     * Stays null when the one-argument newInstance was used, and is then passed on to pages as
     * null.
     */
    private GiftTreasureBundleBean giftTreasureBundleBean;

    /**
     * Both values go into the arguments Bundle so they survive the system recreating the fragment.
     * initParams reads them back.
     */
    public static TreasureStockFragment newInstance(int showType, GiftTreasureBundleBean giftTreasureBundleBean) {
        Bundle args = new Bundle();
        args.putInt("showViewType", showType);
        args.putSerializable("giftTreasureBundleBean", giftTreasureBundleBean);
        TreasureStockFragment fragment = new TreasureStockFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initParams() {
        super.initParams();
        // Without arguments, both fields keep their defaults. getSerializable also returns null
        // when its key was never put.
        if (getArguments() != null) {
            showViewType = getArguments().getInt("showViewType", SHOW_TYPE_DEFAULT);
            giftTreasureBundleBean = (GiftTreasureBundleBean) getArguments().getSerializable("giftTreasureBundleBean");
        }
    }

    @Override
    public void initViews(View view) {
        //隐藏标题栏
        getTitleBarHelper().hideTitleBar();
        // Relies on the fragment being attached, since it reads the host activity's Application.
        viewModel = new ViewModelProvider(this, new TreasureViewModel.Factory(getActivity().getApplication())).get(TreasureViewModel.class);
        tabMagicIndicator = (MagicIndicator) view.findViewById(R.id.tabMagicIndicator);
        vvp = (VpViewPager) view.findViewById(R.id.vvp);
        // Only created here. Its adapter is set later, when filter data arrives in loadData.
        commonNavigator = new CommonNavigator(mContext);
    }


    /**
     * Variant without a bundle bean, so pages receive null for it.
     */
    public static TreasureStockFragment newInstance(int showType) {
        Bundle args = new Bundle();
        args.putInt("showViewType", showType);
        TreasureStockFragment fragment = new TreasureStockFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Object layout() {
        return R.layout.fragment_treasure_stock;
    }

    @Override
    public void loadData() {
        // Uses the viewModel and commonNavigator set up in initViews. The request fires here and
        // its result is delivered through the filter observable.
        viewModel.getFilterData(mContext);
        viewModel.getTreasureFilterObservable().observe(this, bean -> {
            if (bean == null) return;
            // With no gift groups nothing is built, and the tabs and pager stay empty.
            if (bean.getGifts().size() > 0) {
                if (filtersData == null) {
                    filtersData = new ArrayList<>();
                }
                // Cleared before refilling, so a repeated result replaces the tabs instead of
                // adding to them. For example, groups of 2 and 3 entries give 5 tabs.
                filtersData.clear();
                for (int i = 0; i < bean.getGifts().size(); i++) {
                    filtersData.addAll(bean.getGifts().get(i).getLists());
                }
                //创建tab
                commonNavigator.setAdapter(new CommonNavigatorAdapter() {
                    @Override
                    public int getCount() {
                        return filtersData.size();
                    }

                    @Override
                    public IPagerIndicator getIndicator(Context context) {
                        // Returning null means no underline or other indicator is drawn. Selection
                        // shows only through the title view.
                        return null;
                    }

                    @Override
                    public IPagerTitleView getTitleView(Context context, int index) {
                        CommonPagerTitleView commonPagerTitleView = new CommonPagerTitleView(context);
                        commonPagerTitleView.setContentView(R.layout.layout_treasure_filter_tab);
                        TextView tabTv = commonPagerTitleView.findViewById(R.id.tabTv);
                        tabTv.setText(filtersData.get(index).getName());
                        // Tapping a tab moves the pager. ViewPagerHelper.bind below carries pager
                        // swipes back to the tabs.
                        commonPagerTitleView.setOnClickListener(v -> vvp.setCurrentItem(index));
                        commonPagerTitleView.setOnPagerTitleChangeListener(new CommonPagerTitleView.OnPagerTitleChangeListener() {
                            @Override
                            public void onSelected(int index, int totalCount) {
                                // A selected tab's text is marked selected and bold, and
                                // onDeselected reverts both.
                                tabTv.setSelected(true);
                                tabTv.setTypeface(Typeface.DEFAULT_BOLD);
                            }

                            @Override
                            public void onDeselected(int index, int totalCount) {
                                tabTv.setSelected(false);
                                tabTv.setTypeface(Typeface.DEFAULT);
                            }

                            @Override
                            public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {

                            }

                            @Override
                            public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {

                            }
                        });
                        return commonPagerTitleView;
                    }
                });
                //创建ViewPager内容
                vpFragmentAdapter = new VpStateFragmentAdapter(getChildFragmentManager(), new VpFactory<Fragment>() {
                    @Override
                    public int totalCount() {
                        return filtersData.size();
                    }

                    @Override
                    public Fragment createView(int index) {
                        return TreasureCommodityFragment.newInstance(filtersData.get(index).getId(), showViewType,giftTreasureBundleBean);
                    }
                });
                vvp.setAdapter(vpFragmentAdapter);
                tabMagicIndicator.setNavigator(commonNavigator);
                // Links pager scrolling and selection to the indicator once both have their
                // adapters.
                ViewPagerHelper.bind(tabMagicIndicator, vvp);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
