/*
 * A second variant of the same panel, with the same init, onClick and setUserInfoData flow. It has
 * no live-list row and no live badge. Its gold badge uses its own MINE_RECHARGE_USER_AWARD_TIP
 * flag. Its reserve badge reads and writes the same MAIN_RESERVE_LIVE_TIP key as the live panel,
 * so a reserve tap in either panel hides both badges on their next init. setUserInfoData here does
 * not keep the bean, because no branch reads it.
 */
package com.eltaria.live.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bytedance.applog.tracker.Tracker;
import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.common.sp.SpContants;
import com.eltaria.base.common.sp.SpManager;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.bean.UserInfoBean;
import com.eltaria.mine.activity.MyDynamicActivity;

import com.alibaba.android.arouter.launcher.ARouter;

/**
 * The constructors only forward to LinearLayout, so init must run after inflation and before any
 * click.
 */
public class MineUserAuthorityFunctionView extends LinearLayout implements View.OnClickListener
{
    private LinearLayout mineIssueUserLl; //发布的话题
    private LinearLayout mineCollectUserLl; //我的收藏
    private LinearLayout mineReserveUserLl; //我的预约
    private LinearLayout mineGoldUserLl; //我的金币
    private LinearLayout mineVisitorUserLl; //我的访客
    private LinearLayout mineTopicUserLl; //我的话题
    private LinearLayout mineEngagementUserLl; //职业相亲
    private LinearLayout mineCourseUserLl; //小鹅课程
    private LinearLayout mineStationUserLl; //喜马拉雅入口
    private TextView mineGoldUserTv; //我的金币
    private ImageView mineGoldUserIv;
    /**
     * Assigned in init; it is null until then, and most onClick branches pass it to analytics and
     * navigation.
     */
    private Context mContext;
    private ImageView reserveLiveUserNewIv; //预约直播 new红点

    public MineUserAuthorityFunctionView(Context context)
    {
        super(context);
    }

    public MineUserAuthorityFunctionView(Context context, @Nullable AttributeSet attrs)
    {
        super(context, attrs);
    }

    public MineUserAuthorityFunctionView(Context context, @Nullable AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Each id must be present among the inflated children, or the matching setOnClickListener call
     * gets a null row.
     */
    public void init(Context context)
    {
        mContext = context;
        mineIssueUserLl = findViewById(R.id.mineIssueUserLl);
        mineCollectUserLl = findViewById(R.id.mineCollectUserLl);
        mineReserveUserLl = findViewById(R.id.mineReserveUserLl);
        mineGoldUserLl = findViewById(R.id.mineGoldUserLl);
        mineVisitorUserLl = findViewById(R.id.mineVisitorUserLl);
        mineTopicUserLl = findViewById(R.id.mineTopicUserLl);
        mineStationUserLl = findViewById(R.id.mineStationUserLl);
        mineEngagementUserLl = findViewById(R.id.mineEngagementUserLl);
        reserveLiveUserNewIv = findViewById(R.id.reserveLiveUserNewIv);
        mineGoldUserTv = findViewById(R.id.mineGoldUserTv);
        mineGoldUserIv = findViewById(R.id.mineGoldUserIv);
        mineCourseUserLl = findViewById(R.id.mineCourseUserLl);

        mineIssueUserLl.setOnClickListener(this);
        mineCollectUserLl.setOnClickListener(this);
        mineReserveUserLl.setOnClickListener(this);
        mineGoldUserLl.setOnClickListener(this);
        mineVisitorUserLl.setOnClickListener(this);
        mineTopicUserLl.setOnClickListener(this);
        mineStationUserLl.setOnClickListener(this);
        mineEngagementUserLl.setOnClickListener(this);
        mineCourseUserLl.setOnClickListener(this);

        // The badge shows while the shared reserve flag is false. A reserve tap from either panel
        // sets it true.
        if (!SpManager.getUserInstance().getBoolean(SpContants.MAIN_RESERVE_LIVE_TIP))
        {
            reserveLiveUserNewIv.setVisibility(VISIBLE);
        }
        // The gold badge shows only if the user award tip is unseen and the recharge-activity flag
        // is false. If RECHARGE_ACTIVITY is true, the badge is never turned visible here.
        boolean rechargeActivity = SpManager.getUserInstance().getBoolean(SpContants.RECHARGE_ACTIVITY, false);
        if (!SpManager.getUserInstance().getBoolean(SpContants.MINE_RECHARGE_USER_AWARD_TIP) && !rechargeActivity)
        {
            mineGoldUserIv.setVisibility(VISIBLE);
        }

    }

    /**
     * The lint suppression is needed because R.id values are used as switch case labels.
     */
    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View view)
    {
        // Every tap is logged before the id switch, even one that reaches default.
        Tracker.onClick(view);
        switch (view.getId())
        {//发布
            case R.id.mineIssueUserLl:
                MobAgentUtils.addAgent(mContext, "xqd_mine_myrelease");
                ARouter.getInstance().build("/app/MyPublishActivity").navigation(mContext);
                break;
            case R.id.mineCollectUserLl:
                MobAgentUtils.addAgent(mContext, "xqd_mine_mycollection");
                MyDynamicActivity.start(mContext);
                break;
            case R.id.mineReserveUserLl:
                // Saving the flag before hiding the badge and navigating keeps the badge hidden
                // across later inits of both panels.
                SpManager.getUserInstance().putBoolean(SpContants.MAIN_RESERVE_LIVE_TIP, true);
                reserveLiveUserNewIv.setVisibility(GONE);
                MobAgentUtils.addAgent(mContext, "xqd_mine_live_subscribe");
                ARouter.getInstance().build("/app/MyReserveLiveActivity").navigation(mContext);
                break;
            case R.id.mineGoldUserLl: //我的金币
                // Only the user-variant award flag is written here; the live panel's gold badge
                // keeps its own flag.
                SpManager.getUserInstance().putBoolean(SpContants.MINE_RECHARGE_USER_AWARD_TIP, true);
                mineGoldUserIv.setVisibility(GONE);
                MobAgentUtils.addAgent(mContext, "xqd_mine_mycoins");
                ARouter.getInstance().build("/app/GoldActivity").navigation(mContext);
                break;
            case R.id.mineVisitorUserLl:
                MobAgentUtils.addAgent(mContext, "xqd_mine_visitor");
                ARouter.getInstance().build("/app/MyVisitorActivity").navigation(mContext);
                break;
            case R.id.mineTopicUserLl: //我的话题
                MobAgentUtils.addAgent(mContext, "xqd_mine_mytopic");
                ARouter.getInstance().build("/app/FollowTopicListActivity").navigation(mContext);
                break;
            case R.id.mineCourseUserLl:
                MobAgentUtils.addAgent(mContext, "xqd_mine_course");
                // The course URL is read from the common store. If it is empty the branch returns
                // after logging and does not open anything.
                String kecheng = SpManager.getCommonInstance().getString("XIAOE_HOME_URL");
                if (TextUtils.isEmpty(kecheng))
                {
                    return;
                }
                ARouter
                        .getInstance()
                        .build("/app/WebActivity")
                        .withString("Web", kecheng)
                        .navigation(mContext);
                break;
            case R.id.mineEngagementUserLl:
                MobAgentUtils.addAgent(mContext, "xqd_mine_childrendate");
                ARouter.getInstance().build("/app/MatchMakingActivity").navigation(mContext);
                break;
            case R.id.mineStationUserLl:
                MobAgentUtils.addAgent(mContext, "xqd_square_fm_btn");
                // This uses the view's getContext() instead of mContext.
                ARouter.getInstance().build("/app/XimalayaActivity").navigation(getContext());
                break;
            default:
                break;
        }
    }

    /**
     * The argument must be non-null. The points are shown as text and cached in UserConfig under
     * "POINTS", the same key the live panel writes.
     */
    public void setUserInfoData(UserInfoBean userInfoBean)
    {
        mineGoldUserTv.setText(String.valueOf(userInfoBean.getPoints()));
        UserConfig.getInstance().setLong("POINTS", userInfoBean.getPoints());
    }
}
