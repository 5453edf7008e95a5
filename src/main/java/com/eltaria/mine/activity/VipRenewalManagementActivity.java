/*
 * Shows a two-tab screen for managing membership renewal. The header holds the current user's
 * avatar, nickname and membership status, and the pager holds a renewal-info page and an
 * activation-history page. initViews builds the parallel titleList and fragmentList, wires the
 * pager adapter and the tab navigator from them, and binds the indicator to the pager. loadData
 * then fetches the user's profile by uid on an IO thread and fills the header on the main thread.
 * Both adapters read the two lists by index, so the lists must keep the same length and order.
 */
package com.eltaria.mine.activity;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.facade.annotation.Route;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import com.tencent.qcloud.tim.uikit.component.face.GiftRecordTransitionPagerTitleView;
import com.eltaria.R;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.base.component.BaseActivity;
import com.eltaria.bean.UserInfoBean;
import com.eltaria.common.net.IAppApi;
import com.eltaria.mine.fragment.VipActivationHistoryFragment;
import com.eltaria.mine.fragment.VipRenewalInfoFragment;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.net.glide.GlideMediaUtil;
import com.eltaria.util.AppToast;
import com.eltaria.util.DisplayUtil;
import com.eltaria.widget.NoScrollViewPager;
import com.eltaria.widget.round.RoundRectImageView;
import com.eltaria.widget.viewpager.VpFactory;
import com.eltaria.widget.viewpager.VpStateFragmentAdapter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;

@Route(path = "/app/VipRenewalManagementActivity")
public class VipRenewalManagementActivity extends BaseActivity {

    private MagicIndicator magicIndicator;
    private CommonNavigator commonNavigator;
    /**
     * Tab labels, where entry i labels fragment i in fragmentList.
     */
    private List<String> titleList;
    private List<Fragment> fragmentList;
    private VpStateFragmentAdapter vpFragmentAdapter;
    private NoScrollViewPager vvp;
    private RoundRectImageView userAvatarIv;
    private TextView nickNameTv;
    private TextView vipStateTv;
    /**
     * Background image behind the tabs, swapped by the title click handler to match the chosen
     * tab.
     */
    private ImageView tabBgIv;
    private TextView backTv;
    @Override
    public void initViews(View mRootView) {
        setStatusBar(true,0);
        getTitleBarHelper().hideTitleBar();
        titleList = new ArrayList<>();
        fragmentList = new ArrayList<>();
        titleList.add("自动续费");
        titleList.add("开通记录");
        commonNavigator = new CommonNavigator(mContext);
        backTv = findViewById(R.id.backTv);
        userAvatarIv = findViewById(R.id.userAvatarIv);
        nickNameTv = findViewById(R.id.nickNameTv);
        vipStateTv = findViewById(R.id.vipStateTv);
        tabBgIv = findViewById(R.id.tabBgIv);
        magicIndicator = findViewById(R.id.magicIndicator);
        vvp = findViewById(R.id.vvp);
        backTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        // The first fragment shows under the first title and the second under the second, so a new
        // tab means adding to both lists at the same position.
        fragmentList.add(VipRenewalInfoFragment.newInstance());
        fragmentList.add(VipActivationHistoryFragment.newInstance());
        // The factory hands back the instances created above rather than building new ones, so
        // each position keeps the same fragment object.
        vpFragmentAdapter = new VpStateFragmentAdapter(getSupportFragmentManager(), new VpFactory<Fragment>() {
            @Override
            public int totalCount() {
                return fragmentList.size();
            }

            @Override
            public Fragment createView(int position) {
                return fragmentList.get(position);
            }
        });
        // Adjust mode spreads the two titles across the navigator width instead of laying them out
        // as a scrolling row.
        this.commonNavigator.setAdjustMode(true);
        this.commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return fragmentList.size();
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                // No indicator is supplied, so the selected tab is shown only by the title colors
                // and by the tabBgIv image.
                return null;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                GiftRecordTransitionPagerTitleView CharmBoldTransitionPagerTitleView = new GiftRecordTransitionPagerTitleView(context);
                CharmBoldTransitionPagerTitleView.setPadding(DisplayUtil.dip2px(mContext, 10f), 0,
                        DisplayUtil.dip2px(mContext, 10f), 0);
                // Dark text for the selected title and a light tone for the unselected one.
                CharmBoldTransitionPagerTitleView.setmSelectedColor(Color.parseColor("#1F1F1F"));
                CharmBoldTransitionPagerTitleView.setmNormalColor(Color.parseColor("#E8DABB"));
                CharmBoldTransitionPagerTitleView.setText((CharSequence)titleList.get(index));
                // Tapping a title selects its page and swaps the tab background: index 0 gets the
                // first image and any other index the second. The background changes only here, so
                // a page change that does not come through this click keeps the old image.
                CharmBoldTransitionPagerTitleView.setOnClickListener( view -> {
                    vvp.setCurrentItem(index);
                    if (index==0){
                        tabBgIv.setImageResource(R.mipmap.bg_renewal_management_tab_01);
                    }else {
                        tabBgIv.setImageResource(R.mipmap.bg_renewal_management_tab_02);
                    }
                });
                return CharmBoldTransitionPagerTitleView;
            }
        });
        vvp.setAdapter(vpFragmentAdapter);
        magicIndicator.setNavigator(commonNavigator);
        // bind forwards the pager's scroll and selection events to the indicator, so the
        // highlighted title follows the current page.
        ViewPagerHelper.bind(magicIndicator, vvp);

    }

    @Override
    public Object layout() {
        return R.layout.activity_vip_renewal_management;
    }

    @Override
    public void loadData() {
        // The header views are filled only by this request and keep their layout defaults until it
        // succeeds.
        loadUserInfo();
    }

    public void loadUserInfo(){
        // Requests the profile of the logged-in uid on an IO thread and delivers the result on the
        // main thread, where the header views can be touched.
        RetrofitManager.getRetrofit().create(IAppApi.class).getUserInfo(UserConfig.getInstance().getUid())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<UserInfoBean>(mContext) {
                    @Override
                    public void onSuccess(UserInfoBean bean) throws Exception {
                        GlideMediaUtil.loadIcon(mContext,bean.getAvatar(),userAvatarIv);
                        nickNameTv.setText(bean.getNickname());
                        // Status text: isVip false with endTime 1 gives the expired text. isVip
                        // true gives the renew text whatever endTime is. isVip false with endTime
                        // 0 gives the open-membership text.
                        if(!bean.isVip()&&bean.getEndTime()>0){
                            vipStateTv.setText("您的会员已过期");
                        }else {
                            if (bean.isVip()){
                                vipStateTv.setText("续费会员");
                            }else {
                                vipStateTv.setText("开通会员");
                            }
                        }
                    }
                },new ThrowableConsumer(mContext){
                    @Override
                    public boolean onErrorAll(int code, String errorMsg) throws Exception {
                        // Only errors with a positive code show their message as a toast. The
                        // method returns the same test, so it reports true exactly when the toast
                        // was shown.
                        if(code>0){
                            AppToast.showShortText(mContext,errorMsg);
                        }
                        return code>0;
                    }
                });
    }
}
