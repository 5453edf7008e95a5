/*
 * Hosts the recommend-friends home screen: a header of entry tiles above a child list fragment,
 * all inside a pull-to-refresh layout. initViews binds the header views and click handlers, and
 * loadData installs the child list under a fixed tag. refresh, showFilterDialog, startNewTask and
 * the pull-to-refresh listener look that child up through the same tag and forward to it. The app
 * bar's offset decides whether a pull may start a refresh, and onResume re-reads stored values to
 * decide whether the fill-in tip and the ranking avatar are shown.
 */
package com.eltaria.home;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bytedance.applog.tracker.Tracker;
import com.google.android.material.appbar.AppBarLayout;
import com.opensource.svgaplayer.SVGAImageView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.eltaria.ActivityConTroller;
import com.eltaria.CommonUserInfoUtil;
import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.common.sp.SpContants;
import com.eltaria.base.common.sp.SpManager;
import com.eltaria.base.component.BaseFragment;
import com.eltaria.net.NetContants;
import com.eltaria.net.glide.GlideUtil;
import com.eltaria.util.log.LogUtil;
import com.eltaria.widget.round.RoundRectImageView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.jetbrains.annotations.NotNull;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

public class MainRecommendFriendFragment extends BaseFragment implements AppBarLayout.OnOffsetChangedListener {

    private SmartRefreshLayout srl;

    private AppBarLayout scrollAppbar;

    private View llFillTips;

    private TextView tvGroupChatTips;

    private RoundRectImageView charmRankingIv;

    private SVGAImageView charmRankingSvg;

    private ImageView discoverGroupIv;

    private LinearLayout svgLayoutLl;

    /**
     * Overwritten on every lookup, so it holds whichever instance the last lookup returned.
     */
    private FindFriendFragment findFriendFragment;

    // Sentinel so that the first offset update always applies
    private int scrollOffset = 4444;

    /**
     * Reuses the child attached under the "MainRecommendFriend" tag, the tag loadData commits
     * with; if none is attached yet, it builds a new instance but does not add it.
     */
    private FindFriendFragment getMainRecommendFriendFragment() {
        findFriendFragment = (FindFriendFragment) getChildFragmentManager().findFragmentByTag("MainRecommendFriend");
        if (findFriendFragment == null) {
            findFriendFragment = FindFriendFragment.newInstance(1, true);
        }
        return findFriendFragment;
    }


    /**
     * Reads the stored ranking avatar URL. A non-empty value shows the layout, loads the image and
     * decodes the bundled animation asset. An empty value hides the whole layout.
     */
    private void getOldPhotoInfo() {
        String oldPhoto = SpManager.getUserInstance().getString(SpContants.HOME_CHARM_AVATAR);
        if (!TextUtils.isEmpty(oldPhoto)) {
            svgLayoutLl.setVisibility(View.VISIBLE);
            GlideUtil.loadIcon(mContext, oldPhoto, charmRankingIv);
            SVGAParser parser = new SVGAParser(mContext);
            parser.decodeFromAssets("home_charm_ranking.svga", new SVGAParser.ParseCompletion() {
                @Override
                public void onComplete(SVGAVideoEntity videoItem) {
                    SVGADrawable drawable = new SVGADrawable(videoItem);
                    charmRankingSvg.setImageDrawable(drawable);
                    charmRankingSvg.startAnimation();
                }

                // A decode failure is ignored; the layout stays visible with just the avatar
                // image.
                @Override
                public void onError() {
                }
            });
        } else {
            svgLayoutLl.setVisibility(View.GONE);
        }

    }

    /**
     * Picks the first label for hours 6 through 22 and the second otherwise. For example, 22:59
     * gives hour 22 and the first label, while 23:00 or 05:30 give the second. It is only called
     * from initViews, so the label stays fixed until the view is rebuilt.
     */
    private CharSequence getTips() {
        Calendar calendar = Calendar.getInstance();
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        return hour >= 6 && hour < 23 ? "正在热聊" : "正在休息";
    }

    /**
     * The arguments bundle is empty, but it is set so the fragment has arguments.
     */
    public static MainRecommendFriendFragment newInstance() {
        Bundle args = new Bundle();
        MainRecommendFriendFragment fragment = new MainRecommendFriendFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Object layout() {
        return R.layout.fragment_recommend_friend;
    }

    @Override
    public void initViews(View view) {
        getTitleBarHelper().hideTitleBar();

        srl = view.findViewById(R.id.srl);
        tvGroupChatTips = view.findViewById(R.id.tvGroupChatTips);
        tvGroupChatTips.setText(getTips());
        charmRankingIv = view.findViewById(R.id.charmRankingIv);
        charmRankingSvg = view.findViewById(R.id.charmRankingSvg);
        discoverGroupIv = view.findViewById(R.id.findBlindDateIv);
        svgLayoutLl = view.findViewById(R.id.svgLayoutLl);

        view.findViewById(R.id.sameCityFriendFl).setOnClickListener(v -> {
            Tracker.onClick(v);
            MobAgentUtils.addAgent(mContext, "xqd_makefriends_city");
            ARouter.getInstance().build("/app/SearchUserByCityActivity").navigation(mContext);
        });

        view.findViewById(R.id.findBlindDateFl).setOnClickListener(v -> {
            Tracker.onClick(v);
            ARouter.getInstance().build("/app/MatchMakingActivity").navigation(mContext);
        });

        view.findViewById(R.id.charmFl).setOnClickListener(v -> {
            Tracker.onClick(v);
            MobAgentUtils.addAgent(mContext, "xqd_home_charm_ranklist");
            ARouter.getInstance().build("/app/WebActivity").withString("Web", NetContants.getH5URL() + "/album/pages/island/lists").navigation(mContext);
        });

        view.findViewById(R.id.groupChatFl).setOnClickListener(v -> {
            Tracker.onClick(v);
            MobAgentUtils.addAgent(mContext, "xqd_makefriends_groupchat");
            ActivityConTroller.toChatSpecialGroup(mContext);
        });

        llFillTips = view.findViewById(R.id.llFillTips);
        view.findViewById(R.id.tvToFill).setOnClickListener(v -> {
            Tracker.onClick(v);
            MobAgentUtils.addAgent(mContext, "xqd_makefriends_improve_information");
            // Hides the tip only after the user-info flow reports it has finished, not right after
            // the click.
            CommonUserInfoUtil.getInstance().hasUserInfo(getContext(), new CommonUserInfoUtil.OnUserInfoListener() {
                @Override
                public void isFinished() {
                    llFillTips.setVisibility(View.GONE);
                }
            });
        });
        view.findViewById(R.id.ivCloseToFill).setOnClickListener(v -> {
            Tracker.onClick(v);
            // Stores today's date, which onResume compares against to keep the tip hidden for the
            // rest of the day.
            SpManager.getUserInstance().putString("TIPS_FILL_USER_INFO_MAIN_TIMESTAMP", sdf.format(new Date()));
            llFillTips.setVisibility(View.GONE);
        });

        // This id comes from the com.bxmb.xqd R class, not com.eltaria.R like the other views.
        scrollAppbar = view.findViewById(com.bxmb.xqd.R.id.scrollAppbar);
        scrollAppbar.addOnOffsetChangedListener(this);

        // A pull refresh is delegated to the child list, which receives the layout so it can end
        // the refresh itself.
        srl.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull @NotNull RefreshLayout refreshLayout) {
                getMainRecommendFriendFragment().refresh(refreshLayout);
            }
        });
    }

    /**
     * With the yyyy-MM-dd pattern, comparing two formatted strings gives the same order as
     * comparing the dates, which onResume relies on.
     */
    private static final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

    @Override
    public void loadData() {
        // Replacing under the fixed tag means a later lookup finds this same child. Allowing state
        // loss lets the commit proceed even after state has been saved.
        getChildFragmentManager().beginTransaction()
                .replace(R.id.fragmentContainerFl, getMainRecommendFriendFragment(), "MainRecommendFriend")
                .commitAllowingStateLoss();
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int offset) {
        LogUtil.d("offset: " + offset);
        // Pulling to refresh is allowed only while the app bar is fully expanded. An offset of 0
        // enables it; an offset of -120, when the bar is partly collapsed, disables it.
        if (scrollOffset != offset) {
            scrollOffset = offset;
            srl.setEnabled(scrollOffset == 0);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Guards against onResume running before initViews has bound the tip view.
        if (llFillTips != null) {
            String dateStr = SpManager.getUserInstance().getString("TIPS_FILL_USER_INFO_MAIN_TIMESTAMP");
            // Hidden when the tip was closed today (or later)
            boolean visibleAfterOneDay = !TextUtils.isEmpty(dateStr)
                    && dateStr.compareTo(sdf.format(new Date())) >= 0;
            // The tip shows only when it was not closed today and the state from
            // CommonUserInfoUtil is above zero. For example, with a stored date from an earlier
            // day and a state of 1, the tip is visible.
            llFillTips.setVisibility((visibleAfterOneDay || CommonUserInfoUtil.getState() <= 0) ? View.GONE : View.VISIBLE);
        }
        // Re-run on each resume so a newly stored avatar URL is picked up.
        getOldPhotoInfo();
    }

    public void refresh() {
        // Passes null because no refresh layout started this refresh.
        getMainRecommendFriendFragment().refresh(null);
    }

    public void showFilterDialog() {
        getMainRecommendFriendFragment().showFilterDialog(null, "左上角按钮");
    }

    public void startNewTask() {
        getMainRecommendFriendFragment().startNewTask(100L);
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart and onStop send matching enter and leave page events with the same pageId.
        MobAgentUtils.addPageAgent(mContext, "xqd_makefriends_page_recommend", pageId);
    }

    @Override
    public void onStop() {
        super.onStop();
        MobAgentUtils.addPageAgent(mContext, "xqd_makefriends_leftpage_recommend", pageId);
    }
}
