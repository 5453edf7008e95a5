/*
 * Hosts the two user lists as swipeable tabs: SendGiftNewUserFragment first and
 * NoGiftReceivedUserFragment second, each loading its own data. A MagicIndicator tab bar built on
 * a CommonNavigator follows the VpViewPager. fragments and tagTitle are kept as parallel lists, so
 * index i gives both a tab's page and its title. Tapping a title moves the pager, and pager scroll
 * events are forwarded back to the indicator to animate the highlight. Enter and leave page events
 * are reported in onResume and onStop.
 */
package com.eltaria.grade;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.facade.annotation.Route;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.component.BaseActivity;
import com.eltaria.widget.viewpager.VpFactory;
import com.eltaria.widget.viewpager.VpStateFragmentAdapter;
import com.eltaria.widget.viewpager.VpViewPager;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ClipPagerTitleView;
import net.lucode.hackware.magicindicator.ViewPagerHelper;

/**
 * type== 1 新人用户
 * type==2  未收过礼物的人
 */
@Route(path = "/app/SendNewUserGiftActivity")
public class SendNewUserGiftActivity extends BaseActivity {
    private CommonNavigator commonNavigator;
    private MagicIndicator magicIndicator;
    private  VpStateFragmentAdapter vpFragmentAdapter;
    private VpViewPager vvp;
    /**
     * Page fragments, created once in initViews and returned as the same instances whenever the
     * pager adapter asks for a position.
     */
    private List<Fragment> fragments;
    /**
     * Tab titles by index; it must hold an entry for every fragment, since getTitleView reads
     * tagTitle.get(index) for each of them.
     */
    private List<String> tagTitle;
    @Override
    public void initViews(View view) {
        getTitleBarHelper().setTitle("新人列表");
        magicIndicator = findViewById(R.id.magicIndicator);
        vvp = findViewById(R.id.vvp);

        fragments=new ArrayList<>();
        tagTitle=new ArrayList<>();

        fragments.add(SendGiftNewUserFragment.newInstance());
        fragments.add(NoGiftReceivedUserFragment.newInstance());

        tagTitle.add("新岛友");
        tagTitle.add("未收过礼物的人");

        commonNavigator=new CommonNavigator(mContext);
        commonNavigator.setAdjustMode(true);//全部填充充满屏幕
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {

            @Override
            public int getCount() {
                // The tab count follows the fragment list, so a tab is added by adding to both
                // lists in the same order.
                return fragments.size();
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                //线性移动的 下标滑动
                LinePagerIndicator linePagerIndicator=new LinePagerIndicator(context);
                // The indicator is a pill that fills the tab height less 1dp above and below.
                // Example: with scaledDensity and density both 3, height is 150px, padding 3px,
                // line height 144px and radius 72px, half the height, which rounds both ends.
                float height=50 *mContext.getResources().getDisplayMetrics().scaledDensity;
                float padding= UIUtil.dip2px(context,1.0);
                linePagerIndicator.setLineHeight(height-padding*2);

                linePagerIndicator.setRoundRadius((height-padding*2) / 2);//数值 身高一半 右边是圆形
                linePagerIndicator.setYOffset(padding);//边距
                linePagerIndicator.setColors(Color.parseColor("#ff7011"));
                return linePagerIndicator;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                //设置 每个 文字名称
                ClipPagerTitleView clipPagerTitleView=new ClipPagerTitleView(context);
                clipPagerTitleView.setText(tagTitle.get(index));
                clipPagerTitleView.setTextColor(Color.parseColor("#1E1E1E"));
                // Parts of the title covered by the orange indicator are drawn white, and the rest
                // stays dark.
                clipPagerTitleView.setClipColor(Color.WHITE);
                clipPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //点击滑动动画
                        vvp.setCurrentItem(index);
                        //跳转会调用 磁力滑动
                        magicIndicator.onPageSelected(index);
                        // Offset 0 tells the indicator that the tapped tab is fully in place.
                        magicIndicator.onPageScrolled(index,0,0);
                    }
                });
                return clipPagerTitleView;
            }
        });

        // The factory hands back the prebuilt fragment at each position rather than creating a new
        // one.
        vpFragmentAdapter = new VpStateFragmentAdapter(getSupportFragmentManager(), new VpFactory<Fragment>() {
            @Override
            public int totalCount() {
                return fragments.size();
            }

            @Override
            public Fragment createView(int position) {
                return fragments.get(position);
            }
        });

        vvp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
                // 不能少 手动拖着切换动画
                magicIndicator.onPageScrollStateChanged(state);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // 不能少 手动拖着切换动画
                magicIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels);

            }
            @Override
            public void onPageSelected(int position) {
                // 不能少 手动拖着切换动画
                magicIndicator.onPageSelected(position);
            }
        });
        vvp.setAdapter(vpFragmentAdapter);

        magicIndicator.setNavigator(commonNavigator);
        //设置关联 切换动画
        ViewPagerHelper.bind(magicIndicator, vvp);
    }

    @Override
    public Object layout() {
        return R.layout.activity_send_gift_new_user;
    }

    /**
     * Nothing to load here; each tab fragment fetches its own list.
     */
    @Override
    public void loadData() {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Reports the page-enter event with the base class's pageId on every resume.
        MobAgentUtils.addPageAgent(mContext, "xqd_page_mine_leveltask_nonegift", pageId);
    }
    @Override
    public void onStop() {
        super.onStop();
        // Reports a separate leave event each time the activity stops, pairing with the one sent
        // in onResume.
        MobAgentUtils.addPageAgent(mContext, "xqd_leftpage_mine_leveltask_nonegift", pageId);
    }
}
