/*
 * Fills a profile header layout from a UserInfoBean. initView looks up every child view by id and
 * fills in gender, age, mood, match percentage and a top-rank label. It then shows follow, fan,
 * group, charm and wealth values, and puts "*" in place of a value when another user's matching
 * invisible flag is 1. Each block gets a click listener. The viewer's own pages open through
 * ARouter routes, another user's through FollowFansActivity, ARouter or dialogs, and hidden data
 * through vipInterDialog. vipInterDialog picks one of two layouts by the viewer's SVIP status, and
 * for non-SVIP viewers its confirm button leads into VipPayManager's payment flow.
 */
package com.eltaria.mine.v7600;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.alibaba.android.arouter.launcher.ARouter;
import com.cyteno.dialog.base.DismissController;
import com.cyteno.dialog.base.OnViewFetcher;
import com.cyteno.dialog.common.ADialog;
import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.bean.UserFirstRankInfoBean;
import com.eltaria.bean.UserInfoBean;
import com.eltaria.mine.activity.FollowFansActivity;
import com.eltaria.mine.dialog.ZodiacMatchDialog;
import com.eltaria.net.glide.GlideMediaUtil;
import com.eltaria.util.FontUtil;
import com.eltaria.util.ToolNumberFormatBigNum;
import com.eltaria.util.VipPayManager;
import com.eltaria.utlis.DialogManage;
import com.eltaria.widget.MatchScoreTextView;
import com.eltaria.widget.RankCommonTextView;
import com.eltaria.widget.flow.FlowLayout;

/**
 * Every view field stays null until initView runs, because the three constructors only forward to
 * ConstraintLayout. initView must therefore be called after the children exist, or findViewById
 * returns null.
 */
public class UserBasicInfoView7600 extends ConstraintLayout {

    private TextView topGenderTv;
    private TextView topAgeTv;
    private ImageView topZodiacIv;
    private ImageView topZodiacHarmonyIv;
    private FlowLayout nameplateTagFl;
    private LinearLayout topMoodLl;
    private TextView topMoodTv;
    private ImageView topMoodIv;
    private View bigInfoView;
    private LinearLayout userFollowLl;
    private TextView userFollowNumBerTv;
    private LinearLayout userFansLl;
    private TextView userFansNumBerTv;
    private View buddyInfoView;
    private LinearLayout userGroupLl;
    private TextView userGroupNumBerTv;
    private LinearLayout userCharmLl;
    private TextView userCharmNumBerTv;
    private LinearLayout userWealthLl;
    private TextView userWealthNumBerTv;
    private View divideView;
    /**
     * Shows the label from buildRankText and is hidden whenever that label would be empty.
     */
    private RankCommonTextView rankCommonTv;
    private MatchScoreTextView matchScoreTv;

    public UserBasicInfoView7600(@NonNull Context context) {
        super(context);
    }

    public UserBasicInfoView7600(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public UserBasicInfoView7600(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Joins the translated type and period with the rank into one label. For example, type
     * "charm", period "month" and rank 2 give "魅力榜月榜第2名". An unknown code or a rank of 0 or below
     * gives "", which initView uses to hide rankCommonTv.
     */
    private String buildRankText(UserFirstRankInfoBean rankInfo) {
        if (rankInfo == null) {
            return "";
        }
        String type = getRankTypeText(rankInfo.getT());
        String period = getRankPeriodText(rankInfo.getD());
        int number = rankInfo.getR();
        if (type.isEmpty() || period.isEmpty() || number <= 0){
            return "";
        }
        return String.format("%s榜%s榜第%d名", type, period, number);
    }

    /**
     * Matching is exact and case-sensitive, so "Day" or any value outside the four codes returns
     * "" and blanks the whole rank label.
     */
    private String getRankPeriodText(String desc) {
        // The null check comes first because a Java switch on a null String throws
        // NullPointerException.
        if (desc == null) return "";
        switch (desc) {
            case "day":
                return "日";
            case "week":
                return "周";
            case "month":
                return "月";
            case "year":
                return "年";
            default:
                return "";
        }
    }

    /**
     * "anchor" and "anchor-new" are separate exact matches. Any code not listed here returns "",
     * which makes buildRankText return "".
     */
    private String getRankTypeText(String type) {
        if (type == null) return "";
        switch (type) {
            case "wealth":
                return "财富";
            case "charm":
                return "魅力";
            case "anchor":
                return "主播";
            case "anchor-new":
                return "主播新人";
            case "talent":
                return "作者";
            default:
                return "";
        }
    }

    /**
     * The order is bind views, size the count texts, fill header fields, compute isOwn, fill
     * counts, then attach listeners. The listeners capture userInfo and isOwn, so showing a
     * different user takes another call.
     */
    public void initView(Context mContext, UserInfoBean userInfo){
        topGenderTv = findViewById(R.id.topGenderTv);
        topAgeTv = findViewById(R.id.topAgeTv);
        topZodiacIv = findViewById(R.id.topZodiacIv);
        topZodiacHarmonyIv = findViewById(R.id.topZodiacHarmonyIv);
        topMoodLl = findViewById(R.id.topMoodLl);
        topMoodTv = findViewById(R.id.moodTitleTv);
        topMoodIv = findViewById(R.id.moodIv);
        userFollowLl = findViewById(R.id.userFollowLl);
        userFollowNumBerTv = findViewById(R.id.userFollowNumBerTv);
        userFansLl = findViewById(R.id.userFansLl);
        userFansNumBerTv = findViewById(R.id.userFansNumBerTv);
        userGroupLl = findViewById(R.id.userGroupLl);
        userGroupNumBerTv = findViewById(R.id.userGroupNumBerTv);
        userCharmLl = findViewById(R.id.userCharmLl);
        userCharmNumBerTv = findViewById(R.id.userCharmNumBerTv);
        userWealthLl = findViewById(R.id.userWealthLl);
        userWealthNumBerTv = findViewById(R.id.userWealthNumBerTv);
        bigInfoView = findViewById(R.id.bigInfoView);
        buddyInfoView = findViewById(R.id.buddyInfoView);
        nameplateTagFl = findViewById(R.id.nameplateTagFl);
        divideView = findViewById(R.id.divideView);
        rankCommonTv = findViewById(R.id.rankCommonTv);
        matchScoreTv = findViewById(R.id.matchScoreTv);

        // All five count views get the same size from FontUtil.getFontSize(6).
        if (userFollowNumBerTv != null) {
            userFollowNumBerTv.setTextSize(FontUtil.getFontSize(6));
        }
        if (userFansNumBerTv != null) {
            userFansNumBerTv.setTextSize(FontUtil.getFontSize(6));
        }
        if (userGroupNumBerTv != null) {
            userGroupNumBerTv.setTextSize(FontUtil.getFontSize(6));
        }
        if (userCharmNumBerTv != null) {
            userCharmNumBerTv.setTextSize(FontUtil.getFontSize(6));
        }
        if (userWealthNumBerTv != null) {
            userWealthNumBerTv.setTextSize(FontUtil.getFontSize(6));
        }

        topGenderTv.setText(userInfo.getGenderName());
        // With %d the age must be an integer type; an age of 25 renders as "25岁".
        topAgeTv.setText(String.format("%d岁", userInfo.getAge()));

        // The mood row shows only when a mood object exists and its id is positive. An id of 0 or
        // below hides it just like a null mood does.
        boolean hasMood = (userInfo.getMood() != null && userInfo.getMood().getId() > 0);

        if (hasMood) {
            topMoodLl.setVisibility(View.VISIBLE);
            GlideMediaUtil.loadIcon(mContext, userInfo.getMood().getIcon(), topMoodIv);
            topMoodTv.setText(userInfo.getMood().getName());
        }else {
            topMoodLl.setVisibility(View.GONE);
        }
        // A percentage of 0 or below hides the view. For 87 the text is "匹配度87%", because the
        // doubled % in the format yields a literal percent sign.
        if (userInfo.getMatchPercentage() > 0) {
            matchScoreTv.setVisibility(View.VISIBLE);
            matchScoreTv.setText(String.format("匹配度%s%%", userInfo.getMatchPercentage()));
        }else {
            matchScoreTv.setVisibility(View.GONE);
        }

        // The outer test only needs a non-empty type code. buildRankText can still return "" for
        // an unknown type or period or a non-positive rank, so the inner test hides the label in
        // those cases too.
        if (userInfo.getRankFirstInfo() != null && !TextUtils.isEmpty(userInfo.getRankFirstInfo().getT())) {
            // 构建显示文本
            String rankText = buildRankText(userInfo.getRankFirstInfo());

            if (!TextUtils.isEmpty(rankText)) {
                rankCommonTv.setVisibility(View.VISIBLE);
                rankCommonTv.setText(rankText);
            }else {
                rankCommonTv.setVisibility(View.GONE);
            }
        }else {
            rankCommonTv.setVisibility(View.GONE);
        }

        // The listener reads zodiacMatch at click time and does nothing when it is null. A fit of
        // exactly 3 sends one event key and any other fit sends the other, before the dialog
        // opens.
        topZodiacHarmonyIv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (userInfo.getZodiacMatch() != null) {
                    if (userInfo.getZodiacMatch().getFit() == 3) {
                        MobAgentUtils.addAgent(mContext, "xqd_userspace_sh_click");
                    } else {
                        MobAgentUtils.addAgent(mContext, "xqd_userspace_lh_click");
                    }

                    ZodiacMatchDialog.getInstance().showZodiacMatchDialog(mContext, userInfo);
                }
            }
        });

        // The stored uid string is compared with the profile uid in decimal form. TextUtils.equals
        // returns false when only one side is null, so an unset stored uid treats every profile as
        // another user's.
        boolean isOwn = TextUtils.equals(UserConfig.getInstance().getUid(),  String.valueOf(userInfo.getUid()));
        // A value is masked only for another user's profile with the flag exactly 1; the owner
        // always sees the real number. The same rule repeats for fans, groups, charm and wealth
        // below.
        if(!isOwn && userInfo.getInvisibleFollow() == 1){
            userFollowNumBerTv.setText("*");
        }else {
            userFollowNumBerTv.setText(String.valueOf(userInfo.getFollows()));
        }

        if(!isOwn && userInfo.getInvisibleFans() == 1){
            userFansNumBerTv.setText("*");
        }else {
            userFansNumBerTv.setText(String.valueOf(userInfo.getFans()));
        }

        if(!isOwn && userInfo.getInvisibleGroup() == 1){
            userGroupNumBerTv.setText("*");
        }else {
            userGroupNumBerTv.setText(String.valueOf(userInfo.getGroups()));
        }

        //魅力 等级显示
        if(!isOwn && userInfo.getInvisibleCharm() == 1){
            userCharmNumBerTv.setText("*");
        }else {
            userCharmNumBerTv.setText(String.format("%d", userInfo.getCharmsLevelInfo().level));
        }

        //财富 等级显示
        if(!isOwn && userInfo.getInvisibleWealth() == 1){
            userWealthNumBerTv.setText("*");
        }else {
            // When wealth level info is present its level is shown. Otherwise the raw wealth
            // amount goes through ToolNumberFormatBigNum.formatNum.
            if(userInfo.getWealthLevelInfo() != null){
                userWealthNumBerTv.setText(String.format("%d", userInfo.getWealthLevelInfo().level));
            }else {
                userWealthNumBerTv.setText(ToolNumberFormatBigNum.formatNum(userInfo.getWealth()));
            }
        }
        /*
         * 设置上部分的点击事件
         * */
        userFollowLl.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                //【关注】点击
                if (isOwn) {
                    // The own-follow route takes the uid from UserConfig as a string. The group
                    // route passes uid with withInt and uses "nickName" instead of "nickname", so
                    // each target page must read the key and type its route sends.
                    ARouter.getInstance().build("/app/FollowRootActivity")
                            .withString("uid", UserConfig.getInstance().getUid())
                            .withString("nickname", userInfo.getNickname())
                            .navigation(getContext());
                } else {
                    // For another user, the VIP dialog appears only when the profile owner isVip
                    // and follows are hidden. In all other cases FollowFansActivity opens with
                    // mode 3; the fans block passes 4.
                    if(userInfo.isVip() && userInfo.getInvisibleFollow() == 1){
                        vipInterDialog("关注列表");
                        return;
                    }
                    FollowFansActivity.start(getContext(), 3, userInfo.getUid() , userInfo.getGenderHe(), userInfo.getNickname());
                }
            }
        });
        userFansLl.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                //【粉丝】点击
                if (isOwn) {
                    ARouter.getInstance().build("/app/MyFriendsActivity")
                            .withString("uid", String.valueOf(userInfo.getUid()))
                            .navigation(getContext());
                } else {
                    if(userInfo.isVip() && userInfo.getInvisibleFans() == 1){
                        vipInterDialog("粉丝列表");
                        return;
                    }
                    FollowFansActivity.start(getContext(), 4, userInfo.getUid() , userInfo.getGenderHe(), userInfo.getNickname());
                }
            }
        });
        userGroupLl.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                //【群组】点击
                if (!isOwn && userInfo.isVip() && userInfo.getInvisibleGroup() == 1) {
                    vipInterDialog("群组列表");
                    return;
                }
                ARouter.getInstance().build("/app/UserGroupActivity")
                        .withInt("uid", userInfo.getUid())
                        .withString("nickName", userInfo.getNickname())
                        .withString("gender", userInfo.getGenderHe())
                        .navigation(getContext());

            }
        });
        userCharmLl.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isOwn) {
                    ARouter.getInstance().build("/app/NewCharmActivity")
                            .withString("uid", String.valueOf(userInfo.getUid()))
                            .navigation(getContext());
                } else {
                    // Unlike follows, fans and groups, charm checks only the invisible flag, not
                    // isVip. It passes 4 as the privacy status to reapply after payment; wealth
                    // below passes 5.
                    if (userInfo.getInvisibleCharm() == 1) {
                        vipInterDialog("魅力值", 4);
                    } else {
                        ARouter.getInstance().build("/app/CharmActivity")
                                .withString("uid", String.valueOf(userInfo.getUid()))
                                .withString("charm", String.valueOf(userInfo.getCharms()))
                                .withString("nickname", userInfo.getNickname())
                                .navigation(getContext());
                    }
                }
            }
        });
        userWealthLl.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                //【财富值】点击，查看他人财富值弹出等级弹窗
                if (isOwn) {
                    ARouter.getInstance().build("/app/WealthActivity")
                            .withString("uid", String.valueOf(userInfo.getUid()))
                            .navigation(getContext());
                } else {
                    if (userInfo.getInvisibleWealth() == 1) {
                        vipInterDialog("财富值", 5);
                    } else {
                        DialogManage.getInstance().showUserWealthDialog(getContext(), userInfo);
                    }
                }
            }
        });
    }

    /**
     * Passes -1, which onPaymentSuccess treats as no privacy status to apply, so list dialogs only
     * open the payment flow.
     */
    public void vipInterDialog(String listStr) {
        vipInterDialog(listStr, -1);
    }

    /**
     * getIsSVip is read here, in the fetcher and again on confirm. All three reads decide one
     * path, so they agree unless the status changes while the dialog is open.
     */
    public void vipInterDialog(String listStr, int vipPrivacyStatus) {
        final int layoutId;
        if (UserConfig.getInstance().getIsSVip()) {
            layoutId = R.layout.dialog_know_base;
        } else {
            layoutId = R.layout.dialog_vip_restrict_tip;
        }
        // The dialog ignores outside touches and the back key, so only tvConfirm or tvCancel
        // closes it. tvCancel is registered with a null listener and only dismisses.
        ADialog.newBuilder()
                .with(getContext())
                .cancelable(false)
                .outsideTouchable(false)
                .backCancelable(false)
                .layoutId(layoutId)
                .width(0.8f)
                .viewFetcher(new OnViewFetcher() {
                    @Override
                    public void onFetcher(View view, DismissController dismissController) {
                        // tvContent and tvConfirm are used without null checks in both layouts.
                        // titleTv is set only on the SVIP path, so dialog_know_base must provide
                        // it.
                        TextView tvContent = view.findViewById(R.id.tvContent);
                        tvContent.setText(String.format("由于该会员设置了VIP隐私设置，%s不可见。",
                                listStr));
                        TextView tvConfirm = view.findViewById(R.id.tvConfirm);
                        TextView titleTv = view.findViewById(R.id.titleTv);
                        if (UserConfig.getInstance().getIsSVip()) {
                            tvConfirm.setText("我知道了");
                            titleTv.setText("温馨提示");
                        } else {
                            // "关注列表" becomes "关注隐藏" for the event type. "魅力值" and "财富值" contain no
                            // "列表" and pass through unchanged.
                            String type = listStr.replace("列表", "隐藏");
                            MobAgentUtils.addAgent(getContext(), "xqd_show_otherpage_privacyhide_popup", new Pair<>("type", type));
                        }

                        tvConfirm.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The dialog closes before the SVIP check, so SVIP viewers just
                                // dismiss while others go on to logging and payment.
                                dismissController.dismissDialog();
                                if (UserConfig.getInstance().getIsSVip()) {
                                    return;
                                }
                                String type = listStr.replace("列表", "隐藏");
                                MobAgentUtils.addAgent(getContext(), "xqd_click_otherpage_privacyhide_popup_hide", new Pair<>("type", type));
                                // setFragmentManager casts getContext() to AppCompatActivity, so
                                // this view must be inflated with that activity as its context, or
                                // the cast throws ClassCastException.
                                new VipPayManager.Builder()
                                        .setDefaultPrivilegeIndex(10)
                                        .setPageFromName("他人资料页")
                                        .setMainOpenMember(true)
                                        .setFragmentManager(((AppCompatActivity) getContext()).getSupportFragmentManager())
                                        .addPaymentSuccessListener(new VipPayManager.OnPaymentSuccessListener() {
                                            @Override
                                            public void onPaymentSuccess() {
                                                // Only charm (4) and wealth (5) reach this branch. A
                                                // second builder then sends that status through
                                                // setVipPaymentSuccess with the current context.
                                                if (vipPrivacyStatus != -1) {
                                                    new VipPayManager.Builder().setContext(getContext())
                                                            .setVipPrivacyStatus(vipPrivacyStatus)
                                                            .setVipPaymentSuccess();
                                                }
                                            }
                                        })
                                        .showVipDialog();
                            }
                        });
                    }
                })
                .viewOnClickDismissListener(R.id.tvCancel, null)
                .show();
    }

}
