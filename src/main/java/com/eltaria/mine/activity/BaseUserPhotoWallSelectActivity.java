/*
 * Shows a two-page screen for choosing a photo for the uid passed in the launch intent. Page 0
 * picks from the user's existing photo wall and page 1 uploads from the phone. initParams must run
 * before initViews, because both fragments are created with that uid. The tab strip and the view
 * pager both read phoneFragments, and the titles come from tagTitles, so the two lists must stay
 * the same length and order. ViewPagerHelper keeps the indicator in step with swipes. switchTab
 * and jumpSharePage let other code change pages from outside.
 */
package com.eltaria.mine.activity;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.facade.annotation.Route;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import com.tencent.qcloud.tim.uikit.component.face.FindGroupBoldTransitionPagerTitleView;
import com.eltaria.R;
import com.eltaria.base.component.BaseActivity;
import com.eltaria.ktv.utils.MiscUtils;
import com.eltaria.mine.fragment.UploadPhotoFragment;
import com.eltaria.mine.fragment.UserPhotoWallSelectFragment;
import com.eltaria.util.DisplayUtil;
import com.eltaria.widget.viewpager.VpFactory;
import com.eltaria.widget.viewpager.VpStateFragmentAdapter;
import com.eltaria.widget.viewpager.VpViewPager;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

/**
 * 用户相册选择页面
 * 分为 已有相册照片，与手机相册上传两个
 */
@Route(path = "/app/BaseUserPhotoWallSelectActivity")
public class BaseUserPhotoWallSelectActivity extends BaseActivity implements View.OnClickListener {
    private MagicIndicator magicIndicator;
    private VpViewPager vvp;
    private TextView backIV;
    private String uid;
    /**
     * Page indices; they match the order in which initViews adds the fragments and titles.
     */
    public static final int SELECT_SHARE_PHOTO_TAG = 0;
    public static final int UPLOAD_PHOTO_TAG = 1;

    /**
     * Each fragment is created once and kept here. createView hands back the stored instance
     * instead of building a new one.
     */
    private List<Fragment> phoneFragments;
    private List<String> tagTitles;
    /**
     * Kept in its own field so jumpSharePage can ask this page to reload.
     */
    private UserPhotoWallSelectFragment userPhotoWallSelectFragment;

    /**
     * Returns true only while the upload page (index 1) is showing. It reads vvp, so it needs
     * initViews to have run.
     */
    public boolean checkIsFragmentIndex(){
        boolean isIndex = false;
        int index = vvp.getCurrentItem();

        if(index == UPLOAD_PHOTO_TAG){
            isIndex = true;
        }

        return isIndex;
    }

    @Override
    public void initParams() {
        super.initParams();
        // Whatever this extra holds, including null when it is absent, goes as-is to both
        // fragments.
        uid = getIntent().getStringExtra("uid");

    }

    @Override
    public void initViews(View contentView) {
        getTitleBarHelper().hideTitleBar();
        tagTitles = new ArrayList<>();
        phoneFragments = new ArrayList<>();

        magicIndicator = (MagicIndicator) findViewById(R.id.magicIndicator);
        vvp = (VpViewPager) findViewById(R.id.vvp);
        backIV = findViewById(R.id.backIV);
        backIV.setOnClickListener(this);
        CommonNavigator commonNavigator = new CommonNavigator(mContext);
        // Adjust mode spreads the two titles evenly across the width of the strip.
        commonNavigator.setAdjustMode(true);
        // Titles are index-aligned with phoneFragments: index 0 is the photo wall and index 1 is
        // the upload page.
        tagTitles.add("选择照片");
        tagTitles.add("手机上传");

        userPhotoWallSelectFragment = UserPhotoWallSelectFragment.newInstance(uid);
        phoneFragments.add(userPhotoWallSelectFragment);
        phoneFragments.add(UploadPhotoFragment.newInstance(uid));
        // Both adapters take their count from phoneFragments.size(). A page added without a
        // matching title would make tagTitles.get throw in getTitleView.
        VpStateFragmentAdapter mAdapter = new VpStateFragmentAdapter(getSupportFragmentManager(), new VpFactory<Fragment>() {
            @Override
            public int totalCount() {
                return phoneFragments.size();
            }

            @Override
            public Fragment createView(int position) {
                return phoneFragments.get(position);
            }

        });

        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return phoneFragments.size();
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // Because of MODE_EXACTLY further down, the line is drawn at this fixed 20dp width
                // instead of the title's width.
                indicator.setLineWidth(MiscUtils.dp2px(context, 20));
                indicator.setLineHeight(MiscUtils.dp2px(context, 4));
                indicator.setColors(Color.parseColor("#ff7011"));
                indicator.setRoundRadius(20);
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                return indicator;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                FindGroupBoldTransitionPagerTitleView titleView = new FindGroupBoldTransitionPagerTitleView(context);
                titleView.setPadding(DisplayUtil.dip2px(mContext, 10), 0, DisplayUtil.dip2px(mContext, 10), 0);
                titleView.setText(tagTitles.get(index));
                // index is captured per title, so tapping the second title moves the pager to item
                // 1.
                titleView.setOnClickListener(v -> vvp.setCurrentItem(index));
                return titleView;
            }
        });


        vvp.setAdapter(mAdapter);
        magicIndicator.setNavigator(commonNavigator);
        // Binding comes after both adapters are set, so pager scrolls drive the indicator's
        // position.
        ViewPagerHelper.bind(magicIndicator, vvp);
    }

    @Override
    public void loadData() {

    }

    @Override
    public Object layout() {
        return R.layout.activity_base_user_photo_wall_select;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.backIV) {
            finish();
        }
    }

    /**
     * 切换标签
     */
    public void switchTab(int i) {
        // The null check lets this be called before initViews without crashing.
        if (vvp != null)
            vvp.setCurrentItem(i);
    }

    /**
     * 跳转到选择照片页并重新拉取照片墙数据
     */
    public void jumpSharePage(){
        // The page is switched first and the photo wall is then refetched for the same uid. This
        // path has no vvp null check.
        vvp.setCurrentItem(SELECT_SHARE_PHOTO_TAG);
        userPhotoWallSelectFragment.fetchPhotoWallData(uid);
    }
}
