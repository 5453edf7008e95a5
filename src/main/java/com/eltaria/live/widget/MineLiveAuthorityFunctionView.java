/*
 * A LinearLayout panel of entry rows for the user's own page, wired up in code rather than in the
 * constructors. init looks up the child rows and badge icons, makes this view the one click
 * listener for every row, and shows each "new" badge whose flag in the per-user SpManager store is
 * still unset. onClick sends the tap to analytics, then navigates by ARouter path or by starting
 * an activity directly. For badge rows it first saves the flag and hides the badge, so a later
 * init leaves the badge hidden. setUserInfoData shows the points count and keeps the bean, which
 * the live-list row reads when tapped.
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
 * The constructors only forward to LinearLayout, so init must be called once the children are
 * inflated, and before any click.
 */
public class MineLiveAuthorityFunctionView extends LinearLayout implements View.OnClickListener
{
    private LinearLayout mineLiveLl; //直播管理入口
    private LinearLayout mineIssueLiveLl; //发布的话题
    private LinearLayout mineCollectLiveLl; //我的收藏
    private LinearLayout mineReserveLiveLl; //我的预约
    private LinearLayout mineGoldLiveLl; //我的金币
    private LinearLayout mineVisitorLiveLl; //我的访客
    private LinearLayout mineTopicLiveLl; //我的话题
    private LinearLayout mineCourseLiveLl; //我的小鹅课程
    private LinearLayout mineEngagementLiveLl; //职业相亲
    private LinearLayout mineStationLl; //喜马拉雅电台
    private TextView mineGoldLiveTv; //我的金币
    private ImageView mineGoldLiveIv;
    /**
     * Set by init and used for analytics and most navigation; it is null until init runs.
     */
    private Context mContext;
    private ImageView reserveLiveNewIv; //预约直播 new红点
    private ImageView liveNewIv;

    /**
     * Null until setUserInfoData runs; the live-list branch of onClick reads it.
     */
    private UserInfoBean mUserInfoBean;

    public MineLiveAuthorityFunctionView(Context context)
    {
        super(context);
    }

    public MineLiveAuthorityFunctionView(Context context, @Nullable AttributeSet attrs)
    {
        super(context, attrs);
    }

    public MineLiveAuthorityFunctionView(Context context, @Nullable AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The finds are by id inside this view, so every id must exist in the inflated children, or
     * the setOnClickListener calls that follow get a null row.
     */
    public void init(Context context)
    {
        mContext = context;
        mineIssueLiveLl = findViewById(R.id.mineIssueLiveLl);
        mineCollectLiveLl = findViewById(R.id.mineCollectLiveLl);
        mineReserveLiveLl = findViewById(R.id.mineReserveLiveLl);
        mineLiveLl = findViewById(R.id.mineLiveLl);
        mineGoldLiveLl = findViewById(R.id.mineGoldLiveLl);
        mineVisitorLiveLl = findViewById(R.id.mineVisitorLiveLl);
        mineTopicLiveLl = findViewById(R.id.mineTopicLiveLl);
        mineCourseLiveLl = findViewById(R.id.mineCourseLiveLl);
        mineStationLl = findViewById(R.id.mineStationLl);
        mineEngagementLiveLl = findViewById(R.id.mineEngagementLiveLl);
        reserveLiveNewIv = findViewById(R.id.reserveLiveNewIv);
        liveNewIv = findViewById(R.id.liveNewIv);

        mineGoldLiveTv = findViewById(R.id.mineGoldLiveTv);
        mineGoldLiveIv = findViewById(R.id.mineGoldLiveIv);

        mineIssueLiveLl.setOnClickListener(this);
        mineCollectLiveLl.setOnClickListener(this);
        mineReserveLiveLl.setOnClickListener(this);
        mineLiveLl.setOnClickListener(this);
        mineGoldLiveLl.setOnClickListener(this);
        mineVisitorLiveLl.setOnClickListener(this);
        mineTopicLiveLl.setOnClickListener(this);
        mineCourseLiveLl.setOnClickListener(this);
        mineStationLl.setOnClickListener(this);
        mineEngagementLiveLl.setOnClickListener(this);

        // A badge shows only while its flag reads false. The matching onClick branch writes it
        // true, so the badge shows until the row's first tap and then stays off on later inits.
        if (!SpManager.getUserInstance().getBoolean(SpContants.MAIN_LIVE_TIP))
        {
            liveNewIv.setVisibility(VISIBLE);
        }
        if (!SpManager.getUserInstance().getBoolean(SpContants.MAIN_RESERVE_LIVE_TIP))
        {
            reserveLiveNewIv.setVisibility(VISIBLE);
        }
        // The gold badge needs two conditions: the award tip is unseen and the recharge-activity
        // flag is false. For example, if RECHARGE_ACTIVITY is true, init leaves the badge at its
        // layout visibility even on a first visit.
        boolean rechargeActivity = SpManager.getUserInstance().getBoolean(SpContants.RECHARGE_ACTIVITY, false);
        if (!SpManager.getUserInstance().getBoolean(SpContants.MINE_RECHARGE_LIVE_AWARD_TIP) && !rechargeActivity)
        {
            mineGoldLiveIv.setVisibility(VISIBLE);
        }

    }

    /**
     * The lint suppression is needed because the switch uses R.id values as case labels, and lint
     * flags resource ids as possibly non-constant.
     */
    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View view)
    {
        // The tap is recorded for every view, before dispatch, including ids that fall through to
        // default.
        Tracker.onClick(view);
        switch (view.getId())
        {//发布
            case R.id.mineIssueLiveLl:
                MobAgentUtils.addAgent(mContext, "xqd_mine_myrelease");
                ARouter.getInstance().build("/app/MyPublishActivity").navigation(mContext);
                break;
            case R.id.mineCollectLiveLl:
                MobAgentUtils.addAgent(mContext, "xqd_mine_mycollection");
                MyDynamicActivity.start(mContext);
                break;
            case R.id.mineReserveLiveLl:
                // The flag is saved before the badge is hidden and the screen changes, so the
                // badge stays off the next time init runs. The other panel reads the same key.
                SpManager.getUserInstance().putBoolean(SpContants.MAIN_RESERVE_LIVE_TIP, true);
                reserveLiveNewIv.setVisibility(GONE);
                MobAgentUtils.addAgent(mContext, "xqd_mine_live_subscribe");
                ARouter.getInstance().build("/app/MyReserveLiveActivity").navigation(mContext);
                break;
            case R.id.mineLiveLl:
                SpManager.getUserInstance().putBoolean(SpContants.MAIN_LIVE_TIP, true);
                liveNewIv.setVisibility(GONE);
                MobAgentUtils.addAgent(mContext, "xqd_mine_livedetail");
                // This needs setUserInfoData to have run. A null or empty course URL becomes ""
                // for columnUrl, the uid is sent as a string, and the avatar is passed as it is.
                ARouter
                        .getInstance()
                        .build("/app/LiveListActivity")
                        .withString("columnUrl", TextUtils.isEmpty(mUserInfoBean.getCourseUrl()) ? "" : mUserInfoBean.getCourseUrl())
                        .withString("uId", String.valueOf(mUserInfoBean.getUid()))
                        .withString("avatar", mUserInfoBean.getAvatar())
                        .navigation(mContext);
                break;
            case R.id.mineGoldLiveLl: //我的金币
                mineGoldLiveIv.setVisibility(GONE);
                SpManager.getUserInstance().putBoolean(SpContants.MINE_RECHARGE_LIVE_AWARD_TIP, true);
                MobAgentUtils.addAgent(mContext, "xqd_mine_mycoins");
                ARouter.getInstance().build("/app/GoldActivity").navigation(mContext);
                break;
            case R.id.mineVisitorLiveLl:
                MobAgentUtils.addAgent(mContext, "xqd_mine_visitor");
                ARouter.getInstance().build("/app/MyVisitorActivity").navigation(mContext);
                break;
            case R.id.mineTopicLiveLl: //我的话题
                MobAgentUtils.addAgent(mContext, "xqd_mine_mytopic");
                ARouter.getInstance().build("/app/FollowTopicListActivity").navigation(mContext);
                break;
            case R.id.mineCourseLiveLl:
                MobAgentUtils.addAgent(mContext, "xqd_mine_course");
                // The URL comes from the common store, not the per-user one. If it is empty the
                // method returns without navigating, and the analytics event has already been
                // sent.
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
            case R.id.mineEngagementLiveLl:
                MobAgentUtils.addAgent(mContext, "xqd_mine_childrendate");
                ARouter.getInstance().build("/app/MatchMakingActivity").navigation(mContext);
                break;
            case R.id.mineStationLl:
                MobAgentUtils.addAgent(mContext, "xqd_square_fm_btn");
                // This navigation uses the view's own getContext(), not the mContext captured in
                // init.
                ARouter.getInstance().build("/app/XimalayaActivity").navigation(getContext());
                break;
            default:
                break;
        }
    }

    /**
     * The bean must be non-null. The points value is shown as decimal text (for example 120 shows
     * "120") and is also cached in UserConfig under "POINTS".
     */
    public void setUserInfoData(UserInfoBean userInfoBean)
    {
        mUserInfoBean = userInfoBean;
        mineGoldLiveTv.setText(String.valueOf(userInfoBean.getPoints()));
        UserConfig.getInstance().setLong("POINTS", userInfoBean.getPoints());
    }
}
