/*
 * Profile header strip that shows follow, fan, group and charm counts, used both on the viewer's
 * own page and on other users' pages. init binds the child views, fills in the counts, sets the
 * unread dots and greys out counts that a VIP has hidden. It then installs click handlers that log
 * an analytics event and either open the matching list screen or, for a hidden list on another
 * VIP's profile, show a privacy dialog. mPageType is read inside the handlers at tap time, and
 * dressUpdateColor only reaches views that init has already bound.
 */
package com.eltaria.common.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bytedance.applog.tracker.Tracker;
import com.cyteno.dialog.common.FragDialog;
import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.common.sp.SpContants;
import com.eltaria.base.common.sp.SpManager;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.bean.UserInfoBean;
import com.eltaria.mine.activity.FollowFansActivity;

import com.alibaba.android.arouter.launcher.ARouter;

public class UserExtraInfoView extends LinearLayout {

    public TextView tv_follower_count;
    public TextView tv_following_count;
    public TextView tvFrinesText;
    public TextView charmCount;
    public LinearLayout mineFollowing;
    public View mineFans;
    public View fansPointView;
    public LinearLayout mineGroupLL;
    public TextView groupCountTv;
    public View charmPointView;
    public View mineCharmLL;
    /**
     * Page type forwarded to the list screens opened from here; it stays 0 until setPageType is
     * called.
     */
    private int mPageType = 0;

    public UserExtraInfoView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Greys out the count of each list that a VIP user has marked invisible, and only when that
     * user is not the signed-in one, so counts on the viewer's own profile keep their colour.
     */
    private void setVipInter(UserInfoBean userInfoBean) {
        if (!UserConfig.getInstance().getUid().equals(String.valueOf(userInfoBean.getUid()))) {
            if (userInfoBean.isVip() && userInfoBean.getInvisibleFollow() == 1) {
                tv_following_count.setTextColor(Color.parseColor("#8F939B"));
            }
            if (userInfoBean.isVip() && userInfoBean.getInvisibleFans() == 1) {
                tv_follower_count.setTextColor(Color.parseColor("#8F939B"));
            }
            if (userInfoBean.isVip() && userInfoBean.getInvisibleGroup() == 1) {
                groupCountTv.setTextColor(Color.parseColor("#8F939B"));
            }
            if (userInfoBean.isVip() && userInfoBean.getInvisibleCharm() == 1) {
                charmCount.setTextColor(Color.parseColor("#8F939B"));
            }

        }
    }

    /**
     * Must run after the layout children exist, because it looks them up by id on every call; a
     * null bean leaves the view unbound and without click handlers.
     */
    @SuppressLint("SetTextI18n")
    public void init(final UserInfoBean userInfoBean) {
        if (userInfoBean == null) {
            return;
        }
        // True when the shown profile belongs to the signed-in user; both ids are compared as
        // strings, so a numeric uid 1024 matches "1024".
        final boolean isLookMySelf = TextUtils.equals(UserConfig.getInstance().getUid(), String.valueOf(userInfoBean.getUid()));
        mineFollowing = findViewById(R.id.mineFollowing);
        tv_following_count = findViewById(R.id.tv_following_count);
        mineFans = findViewById(R.id.mineFans);
        fansPointView = findViewById(R.id.fansPointView);
        tvFrinesText = findViewById(R.id.tv_frines_text);
        tv_follower_count = findViewById(R.id.tv_good_friends_count);
        mineGroupLL = findViewById(R.id.mineGroupLL);
        groupCountTv = findViewById(R.id.groupCountTv);
        mineCharmLL = findViewById(R.id.mineCharmLL);
        charmCount = findViewById(R.id.charmCount);
        charmPointView = findViewById(R.id.charmPointView);
        // The fans label is set here whatever text the layout holds.
        tvFrinesText.setText("粉丝");
        tv_follower_count.setText(userInfoBean.getFans() + "");
        tv_following_count.setText(userInfoBean.getFollows() + "");
        charmCount.setText(userInfoBean.getCharms() + "");
        groupCountTv.setText(String.valueOf(userInfoBean.getGroups()));
        // The fans dot shows only on the viewer's own profile and only while the stored tip equals
        // 新; any other value, including a missing one, hides it.
        String tips = SpManager.getUserInstance().getString("GOOD_FRIENDS_TIPS");
        if (TextUtils.equals(tips, "新") && isLookMySelf) {
            fansPointView.setVisibility(View.VISIBLE);
        } else {
            fansPointView.setVisibility(View.GONE);
        }
        // The charm dot needs both unseen charm entries (newCharm above zero) and the viewer's own
        // profile.
        if (userInfoBean.getNewCharm() > 0
                && TextUtils.equals(UserConfig.getInstance().getUid(), String.valueOf(userInfoBean.getUid()))) {
            charmPointView.setVisibility(View.VISIBLE);
        } else {
            charmPointView.setVisibility(View.GONE);
        }
        // Runs after the counts are set and only changes their colour, so the numbers stay
        // visible.
        setVipInter(userInfoBean);
        mineFollowing.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker.onClick(v);
                // Own profile opens the following list in mode 1 with the page type; another
                // user's profile uses mode 3 with that user's uid, gender and nickname, unless the
                // list is hidden.
                if (UserConfig.getInstance().getUid().equals(String.valueOf(userInfoBean.getUid()))) {
                    MobAgentUtils.addAgent(getContext(), 3, "xqd_mine_attention");
                    FollowFansActivity.start(getContext(), 1, mPageType);
                } else {
                    MobAgentUtils.addAgent(getContext(), 3, "xqd_personpage_attention");
                    if (userInfoBean.isVip() && userInfoBean.getInvisibleFollow() == 1) {
                        vipInterDialog("关注列表");
                        return;
                    }
                    FollowFansActivity.start(getContext(), 3, userInfoBean.getUid(), userInfoBean.getGenderHe(), userInfoBean.getNickname());
                }
            }
        });

        mineFans.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker.onClick(v);
                // The fan tip flag is stored as seen on every tap, before any branch, including
                // taps that end in the privacy dialog.
                SpManager.getUserInstance().putBoolean(SpContants.MAIN_FAN_TIP, true);
                if (UserConfig.getInstance().getUid().equals(String.valueOf(userInfoBean.getUid()))) {
                    MobAgentUtils.addAgent(getContext(), 3, "xqd_mine_fans");
                    // On the own profile, page type 1 routes to the friends screen by path with
                    // uid and page type; any other type opens the fans list in mode 2.
                    if (mPageType == 1) {
                        ARouter.getInstance()
                                .build("/app/MyFriendsActivity")
                                .withInt("pageType", mPageType)
                                .withString("uid", String.valueOf(userInfoBean.getUid()))
                                .navigation(getContext());
                    } else {
                        FollowFansActivity.start(getContext(), 2, mPageType);
                    }
                } else {
                    MobAgentUtils.addAgent(getContext(), 3, "xqd_personpage_fans");
                    // For another user, a VIP with hidden fans gets the dialog and no navigation;
                    // otherwise mode 4 opens that user's fans.
                    if (userInfoBean.isVip() && userInfoBean.getInvisibleFans() == 1) {
                        vipInterDialog("粉丝列表");
                        return;
                    }
                    FollowFansActivity.start(getContext(), 4, userInfoBean.getUid(), userInfoBean.getGenderHe(), userInfoBean.getNickname());
                }
            }
        });

        mineGroupLL.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker.onClick(v);
                // Both branches reach the same group screen; the own-profile branch differs only
                // in the logged event and never shows the dialog.
                if (UserConfig.getInstance().getUid().equals(String.valueOf(userInfoBean.getUid()))) {
                    MobAgentUtils.addAgent(getContext(), 3, "xqd_mine_group");
                } else {
                    MobAgentUtils.addAgent(getContext(), 3, "xqd_group_btn_personpage");
                    if (userInfoBean.isVip() && userInfoBean.getInvisibleGroup() == 1) {
                        vipInterDialog("群组列表");
                        return;
                    }

                }
                // The uid goes as an int extra here, while the charm and friends routes pass it as
                // a string.
                ARouter.getInstance()
                        .build("/app/UserGroupActivity").withInt("uid", userInfoBean.getUid()).withString(
                        "nickName", userInfoBean.getNickname())
                        .withString("gender", userInfoBean.getGenderHe())
                        .withInt("pageType", mPageType)
                        .navigation(getContext());
            }
        });

        mineCharmLL.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker.onClick(v);
                if (UserConfig.getInstance().getUid().equals(String.valueOf(userInfoBean.getUid()))) {
                    MobAgentUtils.addAgent(getContext(), 3, "xqd_charm_btn_mine");
                } else {
                    MobAgentUtils.addAgent(getContext(), 3, "xqd_charm_btn_personpage");
                    if (userInfoBean.isVip() && userInfoBean.getInvisibleCharm() == 1) {
                        vipInterDialog("魅力列表");
                        return;
                    }
                }
                ARouter.getInstance()
                        .build("/app/CharmActivity")
                        .withString("uid", String.valueOf(userInfoBean.getUid()))
                        .withString("charm", charmCount.getText().toString())
                        .withInt("pageType", mPageType)
                        .withString("nickname", userInfoBean.getNickname())
                        .navigation(getContext());
            }
        });
    }

    /**
     * Applies a dress text colour (e.g. "#FFFFFF") to the counts; views not yet bound by init and
     * values that are not colours are left as they are.
     */
    public void dressUpdateColor(String color) {
        int textColor;
        try {
            textColor = Color.parseColor(color);
        } catch (IllegalArgumentException e) {
            return;
        }
        // Because every count is recoloured, calling this after init also replaces the grey that
        // setVipInter gave to hidden lists.
        TextView[] views = {tv_following_count, tv_follower_count, tvFrinesText, groupCountTv, charmCount};
        for (TextView view : views) {
            if (view != null) {
                view.setTextColor(textColor);
            }
        }
    }

    /**
     * Can be set before or after init, since the handlers read mPageType when tapped, not when
     * installed.
     */
    public void setPageType(int pageType) {
        this.mPageType = pageType;
    }

    /**
     * Logs an analytics event carrying the signed-in uid, then shows a cancelable dialog saying
     * the given list is not visible because of this member's privacy settings, with a confirm
     * button that dismisses it; type is inserted into the message, for example the fans list
     * label.
     */
    public void vipInterDialog(String type) {
        MobAgentUtils.addAgent(getContext(), "xqd_vip_privacy_know", new Pair<String, String>("uid",
                UserConfig.getInstance().getUid()));
        FragDialog.newBuilder()
                .cancelable(true)
                .outsideTouchable(true)
                .layoutId(R.layout.dialog_know_base)
                .backCancelable(true)
                .viewText(com.eltaria.tim.R.id.titleTv, "温馨提示")
                .viewText(R.id.tvContent, "由于该会员用户隐私设置，" + type + "不可见。")
                .viewText(R.id.tvConfirm, "我知道了")
                .viewOnClickDismissListener(R.id.tvConfirm, null)
                .with(getContext())
                .width(0.8f)
                .show();

    }
}
