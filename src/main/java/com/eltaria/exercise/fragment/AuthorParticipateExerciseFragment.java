/*
 * Hosts the author's two member tabs for one activity, pending review and current members, in a
 * pager with a tab strip. initParams reads the activity and registers a receiver for the
 * audit-number broadcast that the pending tab sends. The receiver stores the count and asks the
 * tab adapter to rebuild its titles. initViews creates both child fragments once, hands the same
 * instances to the pager factory, and builds tab titles whose first title carries a count badge
 * when the stored count is above zero. The indicator and pager are then bound so that swipes and
 * tab taps stay in step.
 */
package com.eltaria.exercise.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.badge.BadgeAnchor;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.badge.BadgeRule;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import com.tencent.qcloud.tim.uikit.component.face.DressBoldTransitionPagerTitleView;
import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.component.BaseFragment;
import com.eltaria.bean.OfflineExerciseDetailBean;
import com.eltaria.broadcast.XReceiver;
import com.eltaria.ktv.utils.MiscUtils;
import com.eltaria.util.DisplayUtil;
import com.eltaria.widget.viewpager.VpFactory;
import com.eltaria.widget.viewpager.VpStateFragmentAdapter;
import com.eltaria.widget.viewpager.VpViewPager;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.badge.BadgePagerTitleView;

public class AuthorParticipateExerciseFragment extends BaseFragment {

    private MagicIndicator magicIndicator;
    private CommonNavigator commonNavigator;
    private CommonNavigatorAdapter tabAdapter;
    private VpViewPager vvp;
    private VpStateFragmentAdapter vpFragmentAdapter;
    private List<Fragment> exerciseList;
    private List<String> tagTitles;
    private OfflineExerciseDetailBean exerciseBean;
    /**
     * Last pending-member count received by broadcast. A value of 0 means the first tab shows no
     * badge.
     */
    private int updateAuditNumber = 0;

    public static AuthorParticipateExerciseFragment newInstance(OfflineExerciseDetailBean exerciseBean) {

        AuthorParticipateExerciseFragment fragment = new AuthorParticipateExerciseFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("exerciseBean", exerciseBean);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void initParams() {
        super.initParams();

        exerciseBean = (OfflineExerciseDetailBean) getArguments().getSerializable("exerciseBean");

        // Registered here, before initViews builds the tabs, so a count that arrives early is
        // still kept.
        broadcastManager.register(new XReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Only the full action, the package name followed by this suffix, is handled.
                if (intent.getAction().equals(mContext.getPackageName() + ".refresh.exercise.audit.number")) {
                    int auditNumber = intent.getIntExtra("auditNumber", 0);
                    updateAuditNumber = auditNumber;
                    // The adapter is null until initViews runs. Until then the count is only
                    // stored, and it is used when the titles are first built.
                    if (tabAdapter != null) {
                        // Rebuilding the titles calls getTitleView again, which is where the badge
                        // for the new count is made or left off.
                        tabAdapter.notifyDataSetChanged();
                    }

                }

            }
        }, ".refresh.exercise.audit.number");
    }


    @Override
    public void initViews(View view) {


        getTitleBarHelper().hideTitleBar();
        magicIndicator = view.findViewById(R.id.magicIndicator);
        commonNavigator = new CommonNavigator(mContext);
        commonNavigator.setAdjustMode(true);
        vvp = view.findViewById(R.id.vvp);


        exerciseList = new ArrayList<>();
        tagTitles = new ArrayList<>();
        tagTitles.add("待审核");
        tagTitles.add("活动成员");
        // Index 0 is the pending list and index 1 the member list. This matches the title order
        // above and the position checks in getTitleView.
        exerciseList.add(AuthorCheckUserListFragment.newInstance(exerciseBean));
        exerciseList.add(AuthorJoinExerciseUserListFragment.newInstance(exerciseBean));

        vpFragmentAdapter = new VpStateFragmentAdapter(getChildFragmentManager(), new VpFactory<Fragment>() {
            @Override
            public int totalCount() {
                return exerciseList.size();
            }

            @Override
            public Fragment createView(int position) {
                // Returns the stored instance rather than a new one, so the pager shows the two
                // fragments built above.
                return exerciseList.get(position);
            }
        });

        tabAdapter = new CommonNavigatorAdapter() {

            @Override
            public int getCount() {
                return exerciseList.size();
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setLineWidth(MiscUtils.dp2px(context, 12));
                indicator.setLineHeight(MiscUtils.dp2px(context, 4));
                indicator.setColors(Color.parseColor("#ff7011"));
                indicator.setRoundRadius(20f);
                // MODE_EXACTLY keeps the line at the set 12dp width instead of stretching it to
                // the title width.
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                return indicator;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int position) {
                BadgePagerTitleView badgePagerTitleView = new BadgePagerTitleView(context);
                badgePagerTitleView.setPadding(DisplayUtil.dip2px(requireContext(), 10),0, DisplayUtil.dip2px(requireContext(), 10),0);
                // Only the first tab can get a badge, and only when the count is positive. Once
                // removals bring the count to 0, the title is rebuilt without a badge.
                if (position == 0) {
                    if (updateAuditNumber > 0) {
                        TextView badgeTextView = (TextView) LayoutInflater.from(mContext).inflate(R.layout.simple_count_badge_layout, null);
                        badgeTextView.setText(String.valueOf(updateAuditNumber));
                        badgePagerTitleView.setBadgeView(badgeTextView);


                        // Places the badge at the right edge of the title content, 13dp down from
                        // its top.
                        badgePagerTitleView.setXBadgeRule(new BadgeRule(BadgeAnchor.CONTENT_RIGHT, 0));
                        badgePagerTitleView.setYBadgeRule(new BadgeRule(BadgeAnchor.CONTENT_TOP, UIUtil.dip2px(mContext, 13)));
                    }
                }
                DressBoldTransitionPagerTitleView titleView = new DressBoldTransitionPagerTitleView(context);
                titleView.setText(tagTitles.get(position));
                badgePagerTitleView.setInnerPagerTitleView(titleView);

                // Keeps the badge showing when its tab is selected, so it changes only when a new
                // count arrives.
                badgePagerTitleView.setAutoCancelBadge(false);
                badgePagerTitleView.setOnClickListener(v -> {

                    if (position == 0) {
                        MobAgentUtils.addAgent(mContext, "xqd_offlineactivity_detail_pending");
                    } else {
                        MobAgentUtils.addAgent(mContext, "xqd_offlineactivity_detail_number");
                    }
                    // Jumps straight to the page without a scroll animation.
                    vvp.setCurrentItem(position, false);
                });
                return badgePagerTitleView;
            }
        };
        commonNavigator.setAdapter(tabAdapter);
        vvp.setAdapter(vpFragmentAdapter);
        magicIndicator.setNavigator(commonNavigator);
        // Forwards pager scroll and selection events to the indicator, so the highlighted tab
        // follows swipes as well as taps.
        ViewPagerHelper.bind(magicIndicator, vvp);

    }

    @Override
    public Object layout() {
        return R.layout.fragment_author_participate_exercise;
    }

    @Override
    public void loadData() {


    }


}
