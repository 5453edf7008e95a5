/*
 * Fills a partner-mode profile header from one UserInfoBean: init looks up the child views, then
 * sets text, visibility, images and SVGA animations, and wires the tap handlers. init must run
 * after the layout's children exist inside this view, because every view field is filled by
 * findViewById there and stays null until then. The bean and the context are kept in fields and
 * captured by lambdas, so the handlers act on the data passed to init. Taps either route to other
 * screens through ARouter, or open the remark dialog (showSetRemarksDialog) or the VIP privacy
 * dialog (vipInterDialog). The remark dialog updates the shown name and sends a broadcast after
 * the server accepts a new remark.
 */
package com.eltaria.mine.v6300;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.opensource.svgaplayer.SVGADrawable;
import com.cyteno.dialog.common.ADialog;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.tencent.api.IChatApi;
import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.base.component.AvatarAuthGuideDialogFragment;
import com.eltaria.bean.UserFirstRankInfoBean;
import com.eltaria.bean.UserInfoBean;
import com.eltaria.bean.UserNameplateBean;
import com.eltaria.broadcast.BroadcastManager;
import com.eltaria.common.widget.UserInfoLiveTagView;
import com.eltaria.mine.activity.FollowFansActivity;
import com.eltaria.mine.dialog.ZodiacMatchDialog;
import com.eltaria.mobagent.V8800Agent;
import com.eltaria.net.NetContants;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.net.glide.GlideMediaUtil;
import com.eltaria.net.glide.GlideUtil;
import com.eltaria.util.AppToast;
import com.eltaria.util.ClipBoardUtil;
import com.eltaria.util.DensityUtil;
import com.eltaria.util.FontUtil;
import com.eltaria.util.ToolsUtils;
import com.eltaria.util.VipPayManager;
import com.eltaria.widget.RankCommonTextView;
import com.eltaria.widget.VipNickTextView;
import com.eltaria.widget.flow.FlowLayout;
import com.eltaria.widget.round.RoundRectImageView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.net.MalformedURLException;
import java.net.URL;

public class UserInfoPartnerModeTopView extends ConstraintLayout {

    private RoundRectImageView ownHeadIv;
    private SVGAImageView ownSvgIv;
    private SVGAImageView othersSvgIv;
    private RoundRectImageView othersHeadIv;
    private VipNickTextView partnerUserNameTv;
    private TextView partnerUserDescTv;
    private LinearLayout partnerUserFollowLl;
    private TextView partnerUserFollowNumBerTv;
    private LinearLayout partnerUserFansLl;
    private TextView partnerUserFansNumBerTv;
    private LinearLayout partnerUserGroupLl;
    private TextView partnerUserGroupNumBerTv;
    private FlowLayout partnerInterestTagFl;
    private TextView accompanyDayTv;
    private UserInfoLiveTagView liveTagView;
    private SVGAImageView heartbeatSvgIv;
    private SVGAImageView meteorSvgIv;
    private ImageView remarkIv;
    private TextView userId;
    private ImageView topZodiacHarmonyIv;
    private RankCommonTextView rankCommonTv;
    private FlowLayout nameplateTagFl;
    private ImageView realAuthIv;
    private ImageView avatarAuthTagIv;
    private ImageView partnerVipTagIv;

    private UserInfoBean mUserInfoBean;
    private Context mContext;

    /**
     * No constructor looks up child views or reads data; the view fields and mUserInfoBean stay
     * null until init is called.
     */
    public UserInfoPartnerModeTopView(@NonNull Context context) {
        super(context);
    }

    public UserInfoPartnerModeTopView(@NonNull Context context,
                                      @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public UserInfoPartnerModeTopView(@NonNull Context context,
                                      @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Binds everything in one pass. userInfoBean must be non-null because it is dereferenced at
     * once. mContext is used for loads, dialogs and routing, while some handlers use getContext()
     * instead. Calling init again re-binds the fields and replaces the listeners rather than
     * adding new ones.
     */
    public void init(Context mContext, UserInfoBean userInfoBean) {
        this.mContext = mContext;
        this.mUserInfoBean = userInfoBean;
        meteorSvgIv = findViewById(R.id.meteorSvgIv);
        ownSvgIv = findViewById(R.id.ownSvgIv);
        ownHeadIv = findViewById(R.id.ownHeadIv);
        this.partnerVipTagIv = findViewById(R.id.partnerVipTagIv);
        heartbeatSvgIv = findViewById(R.id.heartbeatSvgIv);
        othersSvgIv = findViewById(R.id.othersSvgIv);
        othersHeadIv = findViewById(R.id.othersHeadIv);
        partnerUserNameTv = findViewById(R.id.partnerUserNameTv);
        partnerUserDescTv = findViewById(R.id.partnerUserDescTv);
        partnerUserFollowLl = findViewById(R.id.partnerUserFollowLl);
        partnerUserFollowNumBerTv = findViewById(R.id.partnerUserFollowNumBerTv);
        partnerUserFansLl = findViewById(R.id.partnerUserFansLl);
        partnerUserFansNumBerTv = findViewById(R.id.partnerUserFansNumBerTv);
        partnerUserGroupLl = findViewById(R.id.partnerUserGroupLl);
        partnerUserGroupNumBerTv = findViewById(R.id.partnerUserGroupNumBerTv);
        partnerInterestTagFl = findViewById(R.id.partnerInterestTagFl);
        accompanyDayTv = findViewById(R.id.accompanyDayTv);
        liveTagView = findViewById(R.id.liveTagView);
        remarkIv = findViewById(R.id.remarkIv);
        userId = findViewById(R.id.userId);
        topZodiacHarmonyIv = findViewById(R.id.topZodiacHarmonyIv);
        rankCommonTv = findViewById(R.id.rankCommonTv);
        nameplateTagFl = findViewById(R.id.nameplateTagFl);
        realAuthIv = findViewById(R.id.realAuthIv);
        avatarAuthTagIv = findViewById(R.id.avatarAuthTagIv);

        //相伴天数
        if (userInfoBean.getChum() != null && userInfoBean.getChum().getTimeDiff() > 0) {
            // The label is shown only when a chum exists with a positive day count. For example,
            // timeDiff 12 puts 12 into the format string, while 0 or a missing chum sets GONE, so
            // the label takes no space in the layout.
            accompanyDayTv.setVisibility(View.VISIBLE);
            accompanyDayTv.setText(String.format("相伴%d天", userInfoBean.getChum().getTimeDiff()));
        } else {
            accompanyDayTv.setVisibility(View.GONE);
        }

        // The meteor background is a remote SVGA file: the remote base URL joined with a path held
        // in a string resource, then fetched and started by playGiftSvg.
        playGiftSvg(meteorSvgIv, NetContants.getRemoteFileUrl() + mContext.getString(R.string.bg_userinfo_meteor));

        //头像
        if (TextUtils.isEmpty(userInfoBean.getAvatar())) {
            // With no avatar, gender 1 gets the male placeholder and every other value, including
            // 0 and 2, gets the female placeholder.
            ownHeadIv.setImageResource(userInfoBean.getGender() == 1 ? R.mipmap.icon_login_gender_man_new : R.mipmap.icon_login_gender_woman_new);
        } else {
            GlideMediaUtil.loadIcon(this.mContext, userInfoBean.getAvatar(), ownHeadIv);
        }
        // The partner's avatar comes from the chum object, unlike the own avatar above, which
        // comes from the bean itself.
        GlideMediaUtil.loadIcon(this.mContext, userInfoBean.getChum().getAvatar(), othersHeadIv);

        //昵称
        partnerUserNameTv.setShowVipColor(userInfoBean.getVipNicknameColor())
                .build()
                .setText(!TextUtils.isEmpty(userInfoBean.getRemark()) ? userInfoBean.getRemark() : userInfoBean.getNickname());


        // The three local animations are chained through their completion callbacks: left side
        // first, then right side, then the unlimited heart. Each side is parked on its last frame
        // so it stays still once it has been built.
        ToolsUtils.playLocalSvg(mContext, ownSvgIv, "user_info_partner_left.svga", videoItem -> {
            int frames = videoItem.getFrames();
            // Frames are zero-based, so 30 frames park on frame 29. The false argument shows that
            // frame without playing. An entity with one frame or none is left as it is.
            if (1 < frames) {
                /*最后一帧定帧*/
                ownSvgIv.stepToFrame(frames - 1, false);
            }
            ToolsUtils.playLocalSvg(mContext, othersSvgIv, "user_info_partner_right.svga", videoItem1 -> {
                int frames1 = videoItem1.getFrames();
                if (1 < frames1) {
                    /*最后一帧定帧*/
                    othersSvgIv.stepToFrame(frames1 - 1, false);
                }
                // The loop count is set before the replacement heart file starts, so the unlimited
                // heart repeats 9999 times on the same view.
                heartbeatSvgIv.setLoops(9999);
                ToolsUtils.playLocalSvg(mContext, heartbeatSvgIv, "user_info_partner_perch_unlimited_heart.svga");
            });
        });

        // This runs right after the chain is started, so the first heart plays with 100 loops. It
        // keeps playing until the right-side callback loads the unlimited heart into
        // heartbeatSvgIv in its place.
        heartbeatSvgIv.setLoops(100);
        ToolsUtils.playLocalSvg(mContext, heartbeatSvgIv, "user_info_partner_perch_heart.svga");

        //性别、年龄、属相
        StringBuilder description = new StringBuilder();
        // Only gender 1 and 2 get their own labels; 0 and any other value fall back to the unknown
        // label. For example, gender 2, ageSecrecy 0, age 25 and a zodiac value give the female
        // label, " · 25" with the age suffix, then " · " with the zodiac prefix and value.
        description.append(userInfoBean.getGender() == 0 ? "未知":
                (userInfoBean.getGender() == 1? "男":
                        (userInfoBean.getGender() == 2? "女":"未知"))
        );
        // ageSecrecy 1 replaces the age number with the secrecy word; any other value shows
        // getAge().
        if (userInfoBean.getAgeSecrecy() == 1) {
            description.append(" · ").append("保密");
        } else {
            description.append(" · ").append(userInfoBean.getAge()).append("岁");
        }
        description.append(" · ").append("属").append(userInfoBean.getZodiac());
        partnerUserDescTv.setText(description.toString());

        //id
        userId.setText("ID: " + userInfoBean.getUid());
        // A tap shows the toast and then copies the numeric uid, as a string, to the clipboard.
        userId.setOnClickListener(v -> {
            if (!TextUtils.isEmpty(String.valueOf(userInfoBean.getUid()))) {
                AppToast.showCustomText1(mContext, "已复制岛友号");
                ClipBoardUtil.copyTextToClipboard(mContext, "Label", String.valueOf(userInfoBean.getUid()));
            }
        });

        //真人认证
        if (userInfoBean.getDataRealNameAuth() == 1) {
            // The real-name badge appears only when the flag is exactly 1; other values hide it.
            realAuthIv.setVisibility(View.VISIBLE);
        } else {
            realAuthIv.setVisibility(View.GONE);
        }

        // 头像认证标识
        if (userInfoBean.getAvatarQuality() == 2) {
            // Avatar quality 2 marks a certified avatar. The tap handler below repeats the same
            // test, so the dialog's certified flag matches the badge.
            avatarAuthTagIv.setVisibility(View.VISIBLE);
        } else {
            avatarAuthTagIv.setVisibility(View.GONE);
        }
        
        // 头像认证标识点击事件
        avatarAuthTagIv.setOnClickListener(v -> {
            // 显示头像认证说明弹框
            if (getContext() instanceof FragmentActivity) {
                // The dialog is built with the avatar URL and certification read when the tap
                // happens. If the hosting context is not a FragmentActivity, the tap does nothing
                // because there is no fragment manager to show it.
                String currentAvatarUrl = userInfoBean.getAvatar();
                boolean isCurrentAvatarCertified = userInfoBean.getAvatarQuality() == 2;
                AvatarAuthGuideDialogFragment dialog = AvatarAuthGuideDialogFragment.Companion.newInstance(
                    currentAvatarUrl, 
                    isCurrentAvatarCertified
                );

                dialog.show(((FragmentActivity) getContext()).getSupportFragmentManager(), "AvatarAuthGuideDialog");
            }
        });

        // 顶部星座匹配标签
        if (userInfoBean.getZodiacMatch() == null || TextUtils.isEmpty(userInfoBean.getZodiacMatch().getLabelIcon())) {
            // The zodiac icon is hidden when the match data is missing or has no label icon. The
            // listener is attached in both cases, but a GONE view receives no taps.
            topZodiacHarmonyIv.setVisibility(View.GONE);
        } else {
            topZodiacHarmonyIv.setVisibility(View.VISIBLE);
            GlideMediaUtil.loadIcon(mContext, userInfoBean.getZodiacMatch().getLabelIcon(), topZodiacHarmonyIv);
        }
        // The handler checks zodiacMatch for null again before showing the shared
        // ZodiacMatchDialog with the whole bean.
        topZodiacHarmonyIv.setOnClickListener(v -> {
            if (userInfoBean.getZodiacMatch() != null) {
                ZodiacMatchDialog.getInstance().showZodiacMatchDialog(mContext, userInfoBean);
            }
        });

        // 顶部榜单标签
        if (userInfoBean.getRankFirstInfo() == null
                || TextUtils.isEmpty(userInfoBean.getRankFirstInfo().getT())) {
            // A rank type string is required before any text is built. buildRankText can still
            // return empty for an unknown type, an unknown period or a rank of 0 or less, hence
            // the second visibility check.
            rankCommonTv.setVisibility(View.GONE);
        } else {
            String rankText = buildRankText(userInfoBean.getRankFirstInfo());
            if (!TextUtils.isEmpty(rankText)) {
                rankCommonTv.setVisibility(View.VISIBLE);
                rankCommonTv.setText(rankText);
            } else {
                rankCommonTv.setVisibility(View.GONE);
            }
        }

        // 顶部勋章标签
        showNameplate(userInfoBean);

        // The VIP badge follows isVip() of the displayed user only.
        if (userInfoBean.isVip()) {
            partnerVipTagIv.setVisibility(View.VISIBLE);
        } else {
            partnerVipTagIv.setVisibility(View.GONE);
        }

        // 顶部数据标签
        partnerUserFollowNumBerTv.setTypeface(FontUtil.getInstance().getDinCondensedBoldTypeFace(mContext));
        // All three count views use the same condensed bold typeface from the FontUtil singleton.
        partnerUserFansNumBerTv.setTypeface(FontUtil.getInstance().getDinCondensedBoldTypeFace(mContext));
        partnerUserGroupNumBerTv.setTypeface(FontUtil.getInstance().getDinCondensedBoldTypeFace(mContext));

        // isOwn compares the logged-in uid string with the profile's uid turned into a string. It
        // decides count masking, whether the remark icon shows, and which screen each count opens.
        // mUserInfoBean below is the same object as userInfoBean.
        boolean isOwn = TextUtils.equals(UserConfig.getInstance().getUid(), String.valueOf(userInfoBean.getUid()));
        // A count is masked with "*" only on another user's profile whose matching invisible flag
        // is 1; the owner always sees real numbers.
        if (!isOwn && userInfoBean.getInvisibleFollow() == 1) {
            partnerUserFollowNumBerTv.setText("*");
        } else {
            partnerUserFollowNumBerTv.setText(String.valueOf(mUserInfoBean.getFollows()));
        }
        if (!isOwn && userInfoBean.getInvisibleFans() == 1) {
            partnerUserFansNumBerTv.setText("*");
        } else {
            partnerUserFansNumBerTv.setText(String.valueOf(mUserInfoBean.getFans()));
        }
        if (!isOwn && userInfoBean.getInvisibleGroup() == 1) {
            partnerUserGroupNumBerTv.setText("*");
        } else {
            partnerUserGroupNumBerTv.setText(String.valueOf(mUserInfoBean.getGroups()));
        }
        // 备注
        if (!isOwn) {
            // The remark icon is made visible only for other users. On one's own profile its
            // visibility is not set here, so the layout's value applies.
            remarkIv.setVisibility(View.VISIBLE);
            remarkIv.setOnClickListener(v -> {
                // The tap is tracked first, then the dialog opens with the uid and the nickname,
                // not the remark.
                MobAgentUtils.addAgent(getContext(), "xqd_click_mypage_notes");
                showSetRemarksDialog(String.valueOf(userInfoBean.getUid()), userInfoBean.getNickname());
            });
        }

        // 关注
        partnerUserFollowLl.setOnClickListener(v -> {
            // The owner opens the follow root screen with the logged-in uid. For others, the
            // privacy dialog (status 1) needs both isVip and the hidden flag. A non-VIP user with
            // the flag set shows "*" above yet still opens FollowFansActivity in mode 3.
            if (isOwn) {
                ARouter.getInstance().build("/app/FollowRootActivity")
                        .withString("uid", UserConfig.getInstance().getUid())
                        .withString("nickname", userInfoBean.getNickname())
                        .navigation(getContext());
            } else {
                if (userInfoBean.isVip() && userInfoBean.getInvisibleFollow() == 1) {
                    vipInterDialog("关注列表", 1);
                } else {
                    FollowFansActivity.start(getContext(), 3, userInfoBean.getUid()
                            , userInfoBean.getGenderHe(), userInfoBean.getNickname());
                }
            }
        });

        // 粉丝
        partnerUserFansLl.setOnClickListener(v -> {
            // The owner opens the friends screen. For others, the fans list uses mode 4, or the
            // privacy dialog with status 2 when the user is VIP and fans are hidden.
            if (isOwn) {
                ARouter.getInstance().build("/app/MyFriendsActivity")
                        .withString("uid", String.valueOf(userInfoBean.getUid())).navigation(getContext());
            } else {
                if (userInfoBean.isVip() && userInfoBean.getInvisibleFans() == 1) {
                    vipInterDialog("粉丝列表", 2);
                } else {
                    FollowFansActivity.start(getContext(), 4, userInfoBean.getUid()
                            , userInfoBean.getGenderHe(), userInfoBean.getNickname());
                }
            }
        });

        // 群组
        partnerUserGroupLl.setOnClickListener(v -> {
            // Groups use the same screen for owner and others. Only a VIP other user with hidden
            // groups gets the privacy dialog, with status 3.
            if (!isOwn && (userInfoBean.isVip() && userInfoBean.getInvisibleGroup() == 1)) {
                vipInterDialog("群组列表", 3);
            } else {
                ARouter.getInstance().build("/app/UserGroupActivity")
                        .withInt("uid", userInfoBean.getUid())
                        .withString("nickName", userInfoBean.getNickname())
                        .withString("gender", userInfoBean.getGenderHe())
                        .navigation(getContext());
            }
        });
    }

    /**
     * Builds the rank label from three parts and returns "" if any part is unusable. For example,
     * t "wealth", d "week" and r 3 map to the wealth and week words and give the label with rank
     * 3.
     */
    private String buildRankText(UserFirstRankInfoBean rankBean) {
        if (rankBean == null) {
            return "";
        }

        // 将type值转换为对应的文本
        String rankType = getRankTypeText(rankBean.getT());
        // 将周期值转换为对应的文本
        String period = getRankPeriodText(rankBean.getD());
        int rank = rankBean.getR();

        // Each mapper returns "" for an unknown code, so one unknown part, or a rank of 0 or less,
        // suppresses the whole label.
        if (rankType.isEmpty() || period.isEmpty() || rank <= 0) {
            return "";
        }

        return String.format("%s榜%s榜第%d名", rankType, period, rank);
    }

    /**
     * 将type值转换为对应的文本
     */
    private String getRankTypeText(String type) {
        // Switching on a null String throws NullPointerException, so null is turned into "" before
        // the switch.
        if (type == null) {
            return "";
        }
        switch (type) {
            case "anchor":
                return "主播";
            case "anchor-new":
                return "主播新人";
            case "talent":
                return "作者";
            case "wealth":
                return "财富";
            case "charm":
                return "魅力";
            default:
                return "";
        }
    }

    /**
     * 将周期值转换为对应的文本
     */
    private String getRankPeriodText(String desc) {
        // Same null guard as the type mapper; codes outside year, month, week and day give "".
        if (desc == null) {
            return "";
        }
        switch (desc) {
            case "year":
                return "年";
            case "month":
                return "月";
            case "week":
                return "周";
            case "day":
                return "日";
            default:
                return "";
        }
    }

    /**
     * 勋章点击事件
     */
    private void onNameplateClick() {
        // Every nameplate image shares this handler: track the click, then open the nameplate
        // dress screen, whichever badge was tapped.
        MobAgentUtils.addAgent(mContext, V8800Agent.XQD_MINE_MEDAL_CLICK);
        ARouter.getInstance().build("/app/NameplateDressActivity").navigation(mContext);
    }

    /**
     * 解析URL中的图片宽高参数
     * @param url 图片URL
     * @return 包含宽高的数组，[width, height]
     */
    private static int[] parseImageDimensions(String url) {
        // Returns [0, 0] unless both width and height query parameters are present. If width
        // parses but height is not numeric, the result is [width, 0], and the caller treats any
        // zero as missing. For example, "...?width=120&height=30" gives [120, 30].
        int width = 0;
        int height = 0;

        try {
            Uri uri = Uri.parse(url);
            String widthStr = uri.getQueryParameter("width");
            String heightStr = uri.getQueryParameter("height");

            if (widthStr != null && heightStr != null) {
                width = Integer.parseInt(widthStr);
                height = Integer.parseInt(heightStr);
            }
        } catch (NumberFormatException e) {
            // 解析失败时高度为 0
            e.printStackTrace();
        }

        return new int[]{width, height};
    }

    /**
     * Decodes a remote SVGA file and starts it on the given view when decoding completes. Decode
     * errors are ignored, so the view stays empty. A malformed URL is only printed.
     */
    private void playGiftSvg(SVGAImageView svgaImageView, String url) {
        SVGAParser parser = new SVGAParser(mContext);
        try {
            parser.decodeFromURL(new URL(url), new SVGAParser.ParseCompletion() {
                @Override
                public void onError() {

                }

                @Override
                public void onComplete(@NonNull SVGAVideoEntity videoItem) {
                    svgaImageView.setImageDrawable(new SVGADrawable(videoItem));
                    svgaImageView.startAnimation();
                }
            });
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
    }


    /**
     * 显示顶部勋章标签
     */
    private void showNameplate(UserInfoBean mUserInfoBean) {
        // With no nameplates the method returns before touching visibility, so the container keeps
        // whatever visibility the layout gave it.
        if (mUserInfoBean.getNamePlates() == null || mUserInfoBean.getNamePlates().isEmpty()) {
            return;
        }

        nameplateTagFl.setVisibility(View.VISIBLE);
        // Old badge views are removed first, so rebuilding never duplicates them.
        nameplateTagFl.removeAllViews();

        float density = DensityUtil.getScreenDendity(getContext());
        for (UserNameplateBean nameplate : mUserInfoBean.getNamePlates()) {
            ImageView imageView = new ImageView(getContext());

            // 解析图片URL中的宽高参数
            int[] dimensions = parseImageDimensions(nameplate.getIcon());
            int iconWidth = dimensions[0];
            int iconHeight = dimensions[1];

            // 默认宽高180×44
            if (iconWidth == 0 || iconHeight == 0) {
                // A missing or zero dimension falls back to a 180 by 44 ratio, so the width
                // calculation never divides by zero.
                iconWidth = 180;
                iconHeight = 44;
            }

            // 固定高度为 22dp
            float controlHeight = 22 * density;
            // 根据原始图片比例计算缩放后的宽度，保持宽高比
            int controlWidth = (int) (iconWidth * (controlHeight / iconHeight));

            // Height is fixed at 22dp and the width keeps the icon's ratio. At density 3 the
            // height is 66px; a 120x30 icon gives 120*(66/30)=264px, and the 180x44 default gives
            // 180*1.5=270px.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(controlWidth, (int) controlHeight);
            imageView.setLayoutParams(params);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);

            GlideUtil.loadIcon(getContext(), nameplate.getIcon(), imageView);
            imageView.setOnClickListener(v -> onNameplateClick());
            nameplateTagFl.addView(imageView);
        }
    }

    /**
     * Shows the remark dialog. The nickname line appears only when a nickname was passed. An empty
     * input only shows a toast. Otherwise the remark is sent on the io scheduler and its result is
     * handled on the main thread.
     */
    public void showSetRemarksDialog(String uid, String userNickName) {
        ADialog.newBuilder()
                .with(getContext())
                .width(0.8f)
                .layoutId(R.layout.dialog_one_button_edit)
                .viewFetcher((view, dismissController) -> {
                    // The show event is tracked when the dialog's views are fetched, not when the
                    // remark is confirmed.
                    MobAgentUtils.addAgent(getContext(), "xqd_show_notes_popup");
                    TextView userNickNameTv = view.findViewById(R.id.userNickNameTv);
                    if (!TextUtils.isEmpty(userNickName)) {
                        userNickNameTv.setVisibility(View.VISIBLE);
                        userNickNameTv.setText(String.format("用户昵称:%s", userNickName));
                    }
                })
                .viewOnClickDismissListener(R.id.tvSure, (v, dialog) -> {
                    EditText etContent = v.findViewById(R.id.etContent);
                    if (TextUtils.isEmpty(etContent.getText().toString())) {
                        AppToast.showCustomText1(getContext(), "请输入昵称");
                    } else {
                        String newRemarks = etContent.getText().toString();
                        RetrofitManager.getRetrofit().create(IChatApi.class).setC2cRemarks(String.valueOf(uid), newRemarks)
                                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new JsonConsumer<String>(getContext()) {
                                    @Override
                                    public void onSuccess(String jsonVal) throws Exception {
                                        AppToast.showCustomText1(getContext(), "设置成功");
                                        MobAgentUtils.addAgent(getContext(), "xqd_click_notes_popup_complete", new Pair<>("state", "完成备注"));
                                        // Setting the name view to the new remark matches init,
                                        // which prefers a remark over the nickname. The broadcast
                                        // carries the same text under the key "remarks".
                                        partnerUserNameTv.setText(newRemarks);
                                        BroadcastManager.newBuilder(getContext(), ".set.remarks")
                                                .withString("remarks", newRemarks)
                                                .sendBroadCast();
                                    }
                                }, new ThrowableConsumer(getContext()) {
                                    @Override
                                    public boolean onErrorAll(int errCode, String errTips) throws Exception {
                                        // Every failure is tracked as an incomplete remark. Only a
                                        // positive error code shows the server's tip and returns
                                        // true; codes of 0 or less return false.
                                        MobAgentUtils.addAgent(getContext(), "xqd_click_notes_popup_complete", new Pair<>("state", "未完成备注"));
                                        if (errCode > 0) {
                                            AppToast.showCustomText1(getContext(), errTips);
                                            return true;
                                        }
                                        return false;
                                    }
                                });

                    }
                })
                .viewOnClickDismissListener(R.id.ivBack, (v, dialog) -> {})
                .show();
    }

    /**
     * 对方设置了VIP隐私时的提示弹框
     */
    public void vipInterDialog(String listStr, int vipPrivacyStatus) {
        // The layout depends on the viewer's own SVIP flag: SVIP viewers get a plain
        // acknowledgement, everyone else gets the VIP restriction tip. The dialog cannot be
        // dismissed by back, by outside touch or by cancel.
        int layoutId = UserConfig.getInstance().getIsSVip() ? R.layout.dialog_know_base : R.layout.dialog_vip_restrict_tip;
        ADialog.newBuilder()
                .with(mContext)
                .cancelable(false)
                .outsideTouchable(false)
                .backCancelable(false)
                .layoutId(layoutId)
                .width(0.8f)
                .viewFetcher((view, dismissController) -> {
                    TextView tvContent = view.findViewById(R.id.tvContent);
                    tvContent.setText(String.format("由于该会员设置了VIP隐私设置，%s不可见。", listStr));
                    TextView confirm = view.findViewById(R.id.tvConfirm);
                    TextView titleTv = view.findViewById(R.id.titleTv);
                    if (UserConfig.getInstance().getIsSVip()) {
                        confirm.setText("我知道了");
                        titleTv.setText("温馨提示");
                    } else {
                        // The tracking type is derived by replacing the list word in listStr with
                        // the hidden word; the click event below repeats this, so both events
                        // carry the same type.
                        String infoType = listStr.replace("列表", "隐藏");
                        MobAgentUtils.addAgent(mContext, "xqd_show_otherpage_privacyhide_popup",
                                new Pair<>("type", infoType));
                    }
                    confirm.setOnClickListener(v -> {
                        // The dialog closes first. SVIP viewers stop there, while others go on to
                        // the VIP purchase flow.
                        dismissController.dismissDialog();
                        if (UserConfig.getInstance().getIsSVip()) {
                            return;
                        }

                        String infoType = listStr.replace("列表", "隐藏");
                        MobAgentUtils.addAgent(mContext, "xqd_click_otherpage_privacyhide_popup_hide",
                                new Pair<>("type", infoType));

                        // The purchase flow needs mContext to be an AppCompatActivity for its
                        // fragment manager; any other context makes this cast throw.
                        new VipPayManager.Builder()
                                .setDefaultPrivilegeIndex(10)
                                .setPageFromName("他人资料页")
                                .setMainOpenMember(true)
                                .setFragmentManager(((AppCompatActivity) mContext).getSupportFragmentManager())
                                .addPaymentSuccessListener(new VipPayManager.OnPaymentSuccessListener() {
                                    @Override
                                    public void onPaymentSuccess() {
                                        // After a successful payment, the status passed in (1
                                        // follows, 2 fans, 3 groups, from the handlers in init) is
                                        // handed on so the matching privacy setting can be
                                        // applied.
                                        new VipPayManager.Builder()
                                                .setContext(mContext)
                                                .setVipPrivacyStatus(vipPrivacyStatus)
                                                .setVipPaymentSuccess();
                                    }
                                }).showVipDialog();
                    });
                })
                .viewOnClickDismissListener(R.id.tvCancel, null)
                .show();
    }
}
