/*
 * Builds a two-page follow screen: a MagicIndicator tab strip above a swipeable pager, with a back
 * label that closes the activity. The uid, pageType and nickname that initParams reads from the
 * launching intent are passed to the first page in initViews, so they must be set before initViews
 * runs. The navigator adapter and the pager adapter both size and index themselves from the same
 * fragments list, and titles come from tagTitle at the same index, so the two lists must stay the
 * same length and order. Selecting the second page, by tapping its title or by swiping, records
 * the "xqd_mine_page_follow_recommend" event.
 */
package com.eltaria.mine.activity;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.facade.annotation.Route;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import com.tencent.qcloud.tim.uikit.component.face.FollowBoldTransitionPagerTitleView;
import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.component.BaseActivity;
import com.eltaria.ktv.utils.MiscUtils;
import com.eltaria.mine.fragment.FollowFragment;
import com.eltaria.search.SearchRecommendUserFragment;
import com.eltaria.util.DisplayUtil;
import com.eltaria.widget.viewpager.VpFactory;
import com.eltaria.widget.viewpager.VpStateFragmentAdapter;
import com.eltaria.widget.viewpager.VpViewPager;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;

@Route(path = "/app/FollowRootActivity")
public class FollowRootActivity extends BaseActivity {
  private MagicIndicator magicIndicator;
  private VpViewPager vvp;
  private TextView backTv;

  //标题tag集合 指示器
  private List<String> tagTitle;
  /**
   * Supplies the tab titles and the underline to magicIndicator; it is attached in initViews only
   * after its adapter is set.
   */
  private CommonNavigator commonNavigator;
  private VpStateFragmentAdapter vpFragmentAdapter;
  private List<Fragment> fragments;

  private int pageType;
  private String uid;
  private String nickname;

  @Override
  public void initParams() {
    super.initParams();
    // uid and nickname stay null when the extra is absent, and pageType falls back to 0.
    uid = getIntent().getStringExtra("uid");
    pageType = getIntent().getIntExtra("pageType", 0);
    nickname = getIntent().getStringExtra("nickname");
  }

  @Override
  public Object layout() {
    return R.layout.activity_follow_root;
  }

  @Override
  public void loadData() {

  }

  @Override
  public void initViews(View viewContent) {
    setStatusBar(true, 0);
    getTitleBarHelper().hideTitleBar();

    fragments = new ArrayList<>();
    tagTitle = new ArrayList<>();
    magicIndicator = findViewById(R.id.magicIndicator);
    backTv = findViewById(R.id.backTv);
    vvp = findViewById(R.id.vvp);

    commonNavigator = new CommonNavigator(mContext);
    // Adjust mode splits the strip width evenly between the titles instead of letting them scroll.
    commonNavigator.setAdjustMode(true);

    tagTitle.add("我的关注");
    tagTitle.add("推荐关注");

    // Page 0 gets the caller's pageType, nickname and uid; page 1 takes only a false flag.
    fragments.add(FollowFragment.newInstance(0, pageType, nickname, uid));
    fragments.add(SearchRecommendUserFragment.newInstance(false));

    commonNavigator.setAdapter(new CommonNavigatorAdapter() {
      @Override
      public int getCount() {
        // The title count follows fragments, so tagTitle.get(position) below needs at least as
        // many titles as pages or it throws.
        return fragments.size();
      }

      @Override
      public IPagerIndicator getIndicator(Context context) {
        LinePagerIndicator linePagerIndicator = new LinePagerIndicator(context);
        // MODE_EXACTLY draws the underline at the fixed 12dp width given here rather than the
        // title's width, giving a 12dp by 4dp bar.
        linePagerIndicator.setLineWidth(MiscUtils.dp2px(context, 12));
        linePagerIndicator.setLineHeight(MiscUtils.dp2px(context, 4));
        linePagerIndicator.setColors(Color.parseColor("#1E1E1E"));
        linePagerIndicator.setRoundRadius(20);
        linePagerIndicator.setMode(LinePagerIndicator.MODE_EXACTLY);
        return linePagerIndicator;
      }

      @Override
      public IPagerTitleView getTitleView(Context context, final int position) {
        FollowBoldTransitionPagerTitleView titleView = new FollowBoldTransitionPagerTitleView(context);
        titleView.setPadding(DisplayUtil.dip2px(mContext, 10), 0, DisplayUtil.dip2px(mContext, 10), 0);
        titleView.setText(tagTitle.get(position));
        // A tap moves the pager; tapping the second title also records the recommend event.
        titleView.setOnClickListener(view -> {
          vvp.setCurrentItem(position);
          if (position == 1) {
            MobAgentUtils.addAgent(mContext, "xqd_mine_page_follow_recommend");
          }
        });
        return titleView;
      }
    });


    // The factory hands back the instances already built above instead of creating new ones per
    // position.
    vpFragmentAdapter = new VpStateFragmentAdapter(getSupportFragmentManager(),
        new VpFactory<Fragment>() {
          @Override
          public int totalCount() {
            return fragments.size();
          }

          @Override
          public Fragment createView(int position) {
            return fragments.get(position);
          }
        });

    vvp.setAdapter(vpFragmentAdapter);
    magicIndicator.setNavigator(commonNavigator);
    // Binding forwards the pager's scroll and selection to the indicator, so the underline follows
    // swipes as well as taps.
    ViewPagerHelper.bind(magicIndicator, vvp);
    vvp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
      @Override
      public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

      }

      @Override
      public void onPageSelected(int position) {
        // Position 1 is the recommend page, the same index the title tap checks.
        vvp.setCurrentItem(position);
        if (position == 1) {
          MobAgentUtils.addAgent(mContext, "xqd_mine_page_follow_recommend");
        }
      }

      @Override
      public void onPageScrollStateChanged(int state) {

      }
    });

    backTv.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        onBackPressed();
      }
    });
  }
}
