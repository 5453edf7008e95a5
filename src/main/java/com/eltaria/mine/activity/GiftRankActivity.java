/*
 * Shows the user's received and sent gifts as two swipeable pages under a custom two-tab strip,
 * plus a button that opens the gift dialog addressed to the current user. initViews fills parallel
 * title and fragment lists, then wires a CommonNavigator whose title views move the pager.
 * ViewPagerHelper.bind ties the indicator to the pager, so the title selection callbacks fire on
 * taps and on swipes alike. Tab styling is done in those callbacks by swapping backgrounds and
 * toggling two top views that the tabs share. A page-change listener and the lifecycle hooks
 * record analytics events.
 */
package com.eltaria.mine.activity;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.facade.annotation.Route;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import com.tencent.qcloud.tim.uikit.component.face.GiftManager;
import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.base.component.BaseActivity;
import com.eltaria.mine.fragment.MyReceivedGiftFragment;
import com.eltaria.mine.fragment.MySentGiftFragment;
import com.eltaria.widget.viewpager.VpFactory;
import com.eltaria.widget.viewpager.VpStateFragmentAdapter;
import com.eltaria.widget.viewpager.VpViewPager;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView;

@Route(path = "/app/GiftRankActivity")
public class GiftRankActivity extends BaseActivity implements View.OnClickListener {

    private TextView blackTv;
    private ImageView sendSelfGiftIv;
    private MagicIndicator magicIndicator;
    private VpViewPager vvp;
    /**
     * Tab titles. Index i pairs with fragments index i; the navigator counts this list and the
     * pager counts fragments, so the two lists must keep the same length.
     */
    private List<String> tagTitle;
    /**
     * Page instances are built once in initViews and handed out by position, so a position always
     * yields the same object.
     */
    private List<Fragment> fragments;
    private VpStateFragmentAdapter vpFragmentAdapter;
    private CommonNavigator commonNavigator;
    /**
     * Decoration above the first tab, visible only while that tab is selected; sentTabTopView
     * plays the same role for the second tab.
     */
    private View receiveTabTopView;
    private View sentTabTopView;

    @Override
    public void initViews(View rootView) {
        setStatusBar(true, 0);
        // The title bar is hidden; blackTv in this layout gives the back action instead.
        getTitleBarHelper().hideTitleBar();
        // Titles and fragments are added in the same order so that position 0 is received and
        // position 1 is sent; the callbacks below rely on this mapping.
        fragments = new ArrayList<>();
        tagTitle = new ArrayList<>();
        tagTitle.add("我收到的");
        tagTitle.add("我发出的");
        fragments.add(MyReceivedGiftFragment.newInstance());
        fragments.add(MySentGiftFragment.newInstance());
        blackTv = findViewById(R.id.blackTv);
        magicIndicator = findViewById(R.id.magicIndicator);
        vvp = findViewById(R.id.vvp);
        receiveTabTopView = findViewById(R.id.receiveTabTopView);
        sentTabTopView = findViewById(R.id.sentTabTopView);
        sendSelfGiftIv = findViewById(R.id.sendSelfGiftIv);
        blackTv.setOnClickListener(this);
        sendSelfGiftIv.setOnClickListener(this);
        commonNavigator = new CommonNavigator(mContext);
        // Adjust mode spreads the tabs evenly across the strip width instead of letting it scroll.
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return tagTitle.size();
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                // No sliding indicator is drawn; the selected tab is marked only by its own
                // background and the top views.
                return null;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, int index) {
                CommonPagerTitleView commonPagerTitleView = new CommonPagerTitleView(context);
                // Each tab inflates its own copy of the tab layout, so tabLl, tabTv and tabView
                // belong to that tab alone, while the two top views are shared activity fields.
                commonPagerTitleView.setContentView(R.layout.layout_giftt_rank_tab);
                LinearLayout tabLl = commonPagerTitleView.findViewById(R.id.tabLl);
                TextView tabTv = commonPagerTitleView.findViewById(R.id.tabTv);
                View tabView = commonPagerTitleView.findViewById(R.id.tabView);
                tabTv.setText(tagTitle.get(index));
                // A tap only changes the pager page; the styling follows through the selection
                // callbacks that bind forwards.
                commonPagerTitleView.setOnClickListener(v -> vvp.setCurrentItem(index));
                commonPagerTitleView.setOnPagerTitleChangeListener(new CommonPagerTitleView.OnPagerTitleChangeListener() {  //设置切换变色
                    @Override
                    public void onSelected(int index, int totalCount) {
                        tabLl.setBackgroundResource(R.drawable.shape_ffffff);
                        if (index == 0) {
                            receiveTabTopView.setVisibility(View.VISIBLE);
                        } else {
                            sentTabTopView.setVisibility(View.VISIBLE);
                        }
                        tabView.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onDeselected(int index, int totalCount) {
                        // Deselection restores a side-specific rounded shape: the left shape for
                        // tab 0 and the right shape for the other tab, matching their places in
                        // the strip.
                        if (index == 0) {
                            tabLl.setBackgroundResource(R.drawable.shape_gift_rank_left_r10);
                            receiveTabTopView.setVisibility(View.INVISIBLE);
                        } else {
                            tabLl.setBackgroundResource(R.drawable.shape_gift_rank_right_r10);
                            sentTabTopView.setVisibility(View.INVISIBLE);
                        }
                        tabView.setVisibility(View.INVISIBLE);
                    }

                    // onLeave and onEnter are empty, so nothing animates during a swipe; the
                    // styles switch only when a selection completes.
                    @Override
                    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
                    }

                    @Override
                    public void onEnter(int index, int totalCount, float leavePercent, boolean leftToRight) {
                    }
                });
                return commonPagerTitleView;
            }
        });

        // The factory returns the prebuilt fragments rather than creating new ones.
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
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Runs on every page change, whether from a swipe or a tab tap, and logs which tab
                // was chosen: position 0 is received, anything else is sent.
                if (position == 0) {
                    MobAgentUtils.addAgent(mContext,"xqd_mine_giftlist_receivedtab");
                } else {
                    MobAgentUtils.addAgent(mContext,"xqd_mine_giftlist_senedtab");
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // The adapter is set first so the pager has its pages; the navigator is then attached, and
        // bind forwards the pager's scroll and selection to the title callbacks.
        vvp.setAdapter(vpFragmentAdapter);
        magicIndicator.setNavigator(commonNavigator);
        ViewPagerHelper.bind(magicIndicator, vvp);
    }


    @Override
    public Object layout() {
        return R.layout.activiy_gift_rank;
    }

    @Override
    public void loadData() {

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.blackTv) {
           // The back text closes the screen the same way as the system back key.
           onBackPressed();
        }else if (v.getId() == R.id.sendSelfGiftIv) {
            MobAgentUtils.addAgent(mContext,"xqd_mine_giftlist_giftself");
            // Opens the gift dialog with the current user's own uid and nickname as the recipient,
            // using fixed source values.
            new GiftManager.Builder()
                    .with(mContext)
                    .setUid(UserConfig.getInstance().getUid())
                    .setNickName(UserConfig.getInstance().getNickName())
                    .setSource(0, "0", "")
                    .showGiftDialog();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Logs a page-enter event on each resume; it is paired with the leave event in onStop
        // under the same pageId.
        MobAgentUtils.addPageAgent(mContext,"xqd_page_mine_giftlist_receivedtab", pageId);
    }

    @Override
    public void onStop() {
        super.onStop();
        MobAgentUtils.addPageAgent(mContext,"xqd_leftpage_mine_giftlist_receivedtab", pageId);
    }
}
