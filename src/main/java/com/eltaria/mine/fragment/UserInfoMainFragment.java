package com.eltaria.mine.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.eltaria.R;
import com.eltaria.base.component.BaseFragment;
import com.eltaria.bean.UserInfoBean;
import com.eltaria.discovery.fragment.DiscoveryAlbumSelectFragment;
import com.eltaria.discovery.fragment.DiscoveryUserDynamicFragment;
import com.eltaria.ktv.utils.MiscUtils;
import com.eltaria.util.DisplayUtil;
import com.eltaria.widget.viewpager.VpFactory;
import com.eltaria.widget.viewpager.VpStateFragmentAdapter;
import com.tencent.qcloud.tim.uikit.component.face.CharmBoldTransitionPagerTitleView;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

/**
 * 个人主页下半部分：资料、动态、专辑三个 tab。jumpDynamic 时直接打开动态 tab，否则打开 jumpIndex 指定的 tab。
 */
public class UserInfoMainFragment extends BaseFragment {

    private static final String ARG_USER = "userInfoBean";
    private static final String ARG_JUMP_DYNAMIC = "jumpDynamic";
    private static final String ARG_JUMP_INDEX = "jumpIndex";

    /** Tab order: 0 资料, 1 动态, 2 专辑. */
    private static final int TAB_DYNAMIC = 1;

    private UserInfoBean userInfoBean;
    private boolean jumpDynamic;
    private int jumpIndex;

    public static UserInfoMainFragment newInstance(UserInfoBean userInfoBean, boolean jumpDynamic, int jumpIndex) {
        Bundle args = new Bundle();
        args.putSerializable(ARG_USER, userInfoBean);
        args.putBoolean(ARG_JUMP_DYNAMIC, jumpDynamic);
        args.putInt(ARG_JUMP_INDEX, jumpIndex);
        UserInfoMainFragment fragment = new UserInfoMainFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initParams() {
        super.initParams();
        Bundle args = getArguments();
        if (args != null) {
            userInfoBean = (UserInfoBean) args.getSerializable(ARG_USER);
            jumpDynamic = args.getBoolean(ARG_JUMP_DYNAMIC);
            jumpIndex = args.getInt(ARG_JUMP_INDEX);
        }
    }

    @Override
    public Object layout() {
        return R.layout.fragment_user_info_main;
    }

    @Override
    public void initViews(View rootView) {
        getTitleBarHelper().hideTitleBar();
        if (userInfoBean == null) {
            return;
        }
        String uid = String.valueOf(userInfoBean.getUid());
        final List<String> titles = new ArrayList<>();
        final List<Fragment> fragments = new ArrayList<>();
        titles.add("资料");
        fragments.add(UserInfoFragment.newInstance(uid));
        titles.add("动态");
        fragments.add(DiscoveryUserDynamicFragment.newInstance(uid, userInfoBean.getNickname()));
        titles.add("专辑");
        fragments.add(DiscoveryAlbumSelectFragment.newInstance(uid, 3, false, userInfoBean.getNickname()));

        MagicIndicator magicIndicator = rootView.findViewById(R.id.magicIndicator);
        final ViewPager vvp = rootView.findViewById(R.id.vvp);
        vvp.setOffscreenPageLimit(fragments.size());
        vvp.setAdapter(new VpStateFragmentAdapter(getChildFragmentManager(), new VpFactory<Fragment>() {
            @Override
            public int totalCount() {
                return fragments.size();
            }

            @Override
            public Fragment createView(int position) {
                return fragments.get(position);
            }
        }));
        CommonNavigator commonNavigator = new CommonNavigator(mContext);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return titles.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                CharmBoldTransitionPagerTitleView titleView = new CharmBoldTransitionPagerTitleView(context);
                titleView.setPadding(DisplayUtil.dip2px(mContext, 10f), 0, DisplayUtil.dip2px(mContext, 10f), 0);
                titleView.setText(titles.get(index));
                titleView.setOnClickListener(v -> vvp.setCurrentItem(index));
                return titleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setLineWidth(MiscUtils.dp2px(context, 16));
                indicator.setLineHeight(MiscUtils.dp2px(context, 4));
                indicator.setColors(Color.parseColor("#ff7011"));
                indicator.setRoundRadius(10);
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                return indicator;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        ViewPagerHelper.bind(magicIndicator, vvp);

        int index = jumpDynamic ? TAB_DYNAMIC : Math.max(0, Math.min(jumpIndex, fragments.size() - 1));
        vvp.setCurrentItem(index, false);
    }

    @Override
    public void loadData() {
    }
}
