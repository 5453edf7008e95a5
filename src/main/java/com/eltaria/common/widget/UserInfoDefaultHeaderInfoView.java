/*
 * Fills a user profile header from a UserInfoBean: nickname, avatar with decoration, level icon,
 * avatar-quality tag, a one-line detail summary, rank info and an anonymous-visit entry. Call init
 * after inflation. It binds the child views and resizes the header through updateTopViewHeight,
 * depending on whether rank info exists. It also wires click handlers that route to the avatar and
 * grade screens or open dialogs. Confirming the anonymous-visit dialog either runs the VIP payment
 * flow first or calls setAnonymousVisit directly. setAnonymousVisit posts the setting and, on
 * success, hides the entry and stores INVISIBLE_VISIT = 1 in UserConfig.
 */
package com.eltaria.common.widget;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.cyteno.dialog.base.DismissController;
import com.cyteno.dialog.base.OnClickDismissListener;
import com.cyteno.dialog.base.OnViewFetcher;
import com.cyteno.dialog.common.ADialog;
import com.opensource.svgaplayer.SVGAImageView;
import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.base.component.AvatarAuthGuideDialogFragment;
import com.eltaria.bean.UserInfoBean;
import com.eltaria.common.net.IAppApi;
import com.eltaria.common.utils.ScreenUtils;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.net.glide.GlideUtil;
import com.eltaria.net.http.base.ProgressDialog;
import com.eltaria.util.AppToast;
import com.eltaria.util.VipPayManager;
import com.eltaria.widget.UserHeaderView;
import com.eltaria.widget.UserRankView;
import com.eltaria.widget.VipNickTextView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

public class UserInfoDefaultHeaderInfoView extends ConstraintLayout {


    /**
     * This is the only constructor and it takes attributes, so the view is built from XML. Its
     * children are looked up later, in init.
     */
    public UserInfoDefaultHeaderInfoView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    private VipNickTextView userNickNameTv;
    private ImageView gradeIv;
    private ImageView avatarAuthTagIv;
    private TextView userDetailedTv;
    private TextView anonymousVisitTv;
    private UserRankView userRankView;
    private ConstraintLayout detailedInfoCl;
    private ImageView defaultHeaderBg;
    private SVGAImageView userTopSvga;
    private UserHeaderView headIv;

    /**
     * A null bean returns before binding. updateTopViewHeight is called from here only after
     * detailedInfoCl, defaultHeaderBg and userTopSvga are bound.
     */
    public void init(Context context, UserInfoBean userInfoBean) {
        if (userInfoBean == null) {
            return;
        }

        userNickNameTv = findViewById(R.id.userNickNameTv);
        gradeIv = findViewById(R.id.gradeIv);
        avatarAuthTagIv = findViewById(R.id.avatarAuthTagIv);
        userDetailedTv = findViewById(R.id.userDetailedTv);
        anonymousVisitTv = findViewById(R.id.anonymousVisitTv);
        userRankView = findViewById(R.id.userRankView);
        headIv = findViewById(R.id.headIv);
        detailedInfoCl = findViewById(R.id.detailedInfoCl);
        defaultHeaderBg = findViewById(R.id.defaultHeaderBg);
        userTopSvga = findViewById(R.id.userTopSvga);

        // The rank view is initialised only for a non-empty list and hidden otherwise. The same
        // size check then picks the taller or shorter header heights.
        if (userInfoBean.getRankInfo().size() > 0) {
            userRankView.init(context, userInfoBean.getRankInfo(), "\u4e2a\u4eba\u4e3b\u9875");
        } else {
            userRankView.setVisibility(GONE);
        }

        updateTopViewHeight(context, userInfoBean.getRankInfo().size() > 0);


        // setMineHeadUrl receives "isMine" when the logged-in uid in UserConfig equals the
        // profile's uid in string form, and an empty string otherwise.
        headIv.with()
                .setType(userInfoBean.getType())
                .setAvatar(userInfoBean.getAvatar())
                .setIsLive(userInfoBean.getIsLive())
                .setLiveUrl(userInfoBean.getLiveUrl())
                .setUid(String.valueOf(userInfoBean.getUid()))
                .setMineHeadUrl(UserConfig.getInstance().getUid().equals(String.valueOf(userInfoBean.getUid())) ? "isMine" : "")
                .setShowVip(userInfoBean.getIsShow())
                .setPlayVipAnim(true)
                .setDecoration(userInfoBean.getAvatarDecoration())
                .setAvatarStatus(userInfoBean.getAvatarStatus())
                .setShowDefaultDecoration(true)
                .build();

        // Both branches open /app/ShowAvatarActivity with the profile uid. They differ only in the
        // analytics event name and in where headUrl comes from.
        headIv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Own profile shows the avatar stored in the local config
                if (UserConfig.getInstance().getUid().equals(String.valueOf(userInfoBean.getUid()))) {
                    MobAgentUtils.addAgent(getContext(), 3, "xqd_mine_avatar_click");
                    ARouter.getInstance().build("/app/ShowAvatarActivity")
                            .withString("headUrl", UserConfig.getInstance().getAvatar())
                            .withString("uid", String.valueOf(userInfoBean.getUid()))
                            .navigation(getContext());
                } else {
                    MobAgentUtils.addAgent(getContext(), 3, "xqd_personpage_avatar_click");
                    ARouter.getInstance().build("/app/ShowAvatarActivity")
                            .withString("headUrl", userInfoBean.getAvatar())
                            .withString("uid", String.valueOf(userInfoBean.getUid()))
                            .navigation(getContext());
                }

            }
        });

        // A non-empty remark is shown in place of the nickname.
        userNickNameTv.setShowVipColor(userInfoBean.getVipNicknameColor()).build()
                .setText(!TextUtils.isEmpty(userInfoBean.getRemark()) ? userInfoBean.getRemark() : userInfoBean.getNickname());
        gradeIv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ARouter.getInstance().build("/app/GradeActivity").navigation(getContext());
            }
        });
        // icon_grade_level1_1 is handed to GlideUtil as the default image for the level icon.
        GlideUtil.loadImage(context, userInfoBean.getLevelIcon(), gradeIv, R.mipmap.icon_grade_level1_1);

        // Only avatarQuality 2 shows the tag. The click handler recomputes the same check to pass
        // isAuth to the guide dialog.
        avatarAuthTagIv.setVisibility(userInfoBean.getAvatarQuality() == 2 ? VISIBLE : GONE);

        avatarAuthTagIv.setOnClickListener(v -> {
            // The guide dialog needs a FragmentActivity's fragment manager. In any other context
            // the tap does nothing.
            if (getContext() instanceof FragmentActivity) {
                String avatarUrl = userInfoBean.getAvatar();
                boolean isAuth = userInfoBean.getAvatarQuality() == 2;
                AvatarAuthGuideDialogFragment.Companion.newInstance(avatarUrl, isAuth).show(
                        ((FragmentActivity) getContext()).getSupportFragmentManager(),
                        "AvatarAuthGuideDialog"
                );
            }
        });

        // Builds the detail line as gender, age with a suffix, and city, joined by " | ". Each
        // flag equal to 1 adds one more " | " segment, in the order countrymen, soldier, educated
        // youth. For example, only isSoldier = 1 gives four segments.
        StringBuilder builder = new StringBuilder();
        builder.append(userInfoBean.getGenderName())
                .append(" | ")
                .append(userInfoBean.getAge())
                .append("\u5c81")
                .append(" | ")
                .append(userInfoBean.getCurrentCity());
        if (userInfoBean.getIsCountrymen() == 1) {
            builder.append(" | ")
                    .append("\u540c\u4e61");
        }
        if (userInfoBean.getIsSoldier() == 1) {
            builder.append(" | ")
                    .append("\u6218\u53cb");
        }
        if (userInfoBean.getIsEducatedYouth() == 1) {
            builder.append(" | ")
                    .append("\u77e5\u9752");
        }
        userDetailedTv.setText(builder.toString());
        // Anonymous visit entry is offered only on other users' profiles while it is still off
        if (userInfoBean.getType() == 3 && !UserConfig.getInstance().getUid().equals(String.valueOf(userInfoBean.getUid()))) {
            // Type 3 on another user's profile hides the entry whatever INVISIBLE_VISIT holds.
            anonymousVisitTv.setVisibility(GONE);
        } else if (UserConfig.getInstance().getInt("INVISIBLE_VISIT") == 0
                && !UserConfig.getInstance().getUid().equals(String.valueOf(userInfoBean.getUid()))) {
            anonymousVisitTv.setVisibility(VISIBLE);
            anonymousVisitTv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog reuses dialog_cancel_confirm, setting the title and button texts
                    // by id. tvContent is filled through the view fetcher with HTML that adds a
                    // coloured second paragraph.
                    ADialog.newBuilder()
                            .with(getContext())
                            .width(0.8f)
                            .layoutId(R.layout.dialog_cancel_confirm)
                            .viewText(R.id.titleTv, "\u5f00\u542f\u533f\u540d\u8bbf\u95ee")
                            .viewText(R.id.tvCancel, "\u6682\u4e0d\u5f00\u542f")
                            .viewText(R.id.tvConfirm, "\u542f\u7528\u533f\u540d")
                            .viewFetcher(new OnViewFetcher() {
                                @Override
                                public void onFetcher(View view, DismissController dismissController) {
                                    ((TextView) view.findViewById(R.id.tvContent)).setText(Html.fromHtml("\u60a8\u662f\u5426\u8981\u5f00\u542f\u533f\u540d\u8bbf\u95ee\uff1f\u5f00\u542f\u540e\uff0c\u4ee5\u540e\u8bbf\u95ee\u5176\u4ed6\u7528\u6237\u8d44\u6599\u53ef\u4ee5\u4e0d\u7559\u75d5\u8ff9" + "<br/><br/>" + "<font color='#FF5F55'>\u6b64\u529f\u80fd\u4e3a\u4f1a\u5458\u529f\u80fd</font>"));
                                }
                            })
                            .viewOnClickDismissListener(R.id.tvCancel, new OnClickDismissListener() {
                                @Override
                                public void onClick(View view, View dismissView) {
                                    // Both buttons log the same event name, told apart only by the
                                    // switchstate value.
                                    MobAgentUtils.addAgent(getContext(), "xqd_vip_invisible_open", new Pair<>("switchstate", "\u6682\u4e0d\u5f00\u542f"));
                                }
                            })
                            .viewOnClickDismissListener(R.id.tvConfirm, new OnClickDismissListener() {
                                @Override
                                public void onClick(View view, View dismissView) {
                                    MobAgentUtils.addAgent(getContext(), "xqd_vip_invisible_open", new Pair<>("switchstate", "\u542f\u7528\u533f\u540d"));
                                    // Non-members must buy a membership before anonymous visit is enabled
                                    if (!UserConfig.getInstance().getIsSVip()) {
                                        // This branch casts the context to AppCompatActivity to
                                        // get a fragment manager, passing privilege index 9.
                                        // setAnonymousVisit runs only from the payment-success
                                        // listener, so a payment that does not succeed leaves the
                                        // setting off.
                                        new VipPayManager.Builder()
                                                .setDefaultPrivilegeIndex(9)
                                                .setPageFromName("\u4e2a\u4eba\u4fe1\u606f\u5f00\u4f1a\u5458")
                                                .setMainOpenMember(true)
                                                .setFragmentManager(((AppCompatActivity) getContext()).getSupportFragmentManager())
                                                .addPaymentSuccessListener(() -> setAnonymousVisit("\u5df2\u6210\u529f\u5f00\u901a\u4f1a\u5458\u5e76\u4e3a\u60a8\u6253\u5f00\u4e86\u533f\u540d\u8bbf\u95ee\u4e3b\u9875\uff0c\u8bbf\u95ee\u4ed6\u4eba\u4e3b\u9875\u4e0d\u7559\u75d5\u8ff9"))
                                                .showVipDialog();
                                    } else {
                                        // Users for whom getIsSVip is true get the setting
                                        // immediately, with a different toast text.
                                        setAnonymousVisit("\u60a8\u6253\u5f00\u4e86\u533f\u540d\u8bbf\u95ee\u4e3b\u9875\uff0c\u8bbf\u95ee\u4ed6\u4eba\u4e3b\u9875\u4e0d\u7559\u75d5\u8ff9");
                                    }
                                }
                            })
                            .show();
                }
            });
        } else {
            // Reached on the user's own profile or once INVISIBLE_VISIT is non-zero, for example
            // after setAnonymousVisit succeeds.
            anonymousVisitTv.setVisibility(GONE);
        }
    }

    /**
     * Adjusts the heights of the header background, the SVGA view and the info block.
     *
     * @param isRankInfo whether the user has rank info to show
     */
    public void updateTopViewHeight(Context context, boolean isRankInfo) {

        // This reads fields that init binds, so it must not run before init. The casts require
        // these three views to be direct children of a ConstraintLayout.
        ConstraintLayout.LayoutParams layoutParams = (LayoutParams) detailedInfoCl.getLayoutParams();
        ConstraintLayout.LayoutParams headerBgParams = (LayoutParams) defaultHeaderBg.getLayoutParams();
        ConstraintLayout.LayoutParams svgaParams = (LayoutParams) userTopSvga.getLayoutParams();

        // With rank info, each height is 30 dp larger: the background and SVGA view are 280
        // instead of 250, and the info block is 150 instead of 120.
        if (isRankInfo) {
            headerBgParams.height = ScreenUtils.dip2px(context, 280);
            svgaParams.height = ScreenUtils.dip2px(context, 280);
            layoutParams.height = ScreenUtils.dip2px(context, 150);
        } else {
            headerBgParams.height = ScreenUtils.dip2px(context, 250);
            svgaParams.height = ScreenUtils.dip2px(context, 250);
            layoutParams.height = ScreenUtils.dip2px(context, 120);
        }
        // The params are set back on each view so the new heights take effect in the next layout
        // pass.
        defaultHeaderBg.setLayoutParams(headerBgParams);
        userTopSvga.setLayoutParams(svgaParams);
        detailedInfoCl.setLayoutParams(layoutParams);
    }

    /**
     * Sends invisibleVisit = "1" to setVipSettingInfo on the io scheduler and handles the result
     * on the main thread.
     */
    private void setAnonymousVisit(String toastContent) {
        Map<String, Object> param = new HashMap<>();
        param.put("invisibleVisit", "1");
        RetrofitManager.getRetrofit().create(IAppApi.class)
                .setVipSettingInfo(param)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(getContext()) {
                    @Override
                    public void onSuccess(String success) {
                        // After a successful response the entry is hidden and INVISIBLE_VISIT is
                        // stored as 1. Later init calls then fall through to the branch that keeps
                        // the entry hidden.
                        AppToast.showCustomText1(UserInfoDefaultHeaderInfoView.this.getContext(), toastContent);
                        anonymousVisitTv.setVisibility(GONE);
                        UserConfig.getInstance().setInt("INVISIBLE_VISIT", 1);
                    }
                }, new ThrowableConsumer(getContext()) {
                    @Override
                    public boolean onErrorAll(int code, String message) {
                        // Any error cancels the progress dialog. Only positive codes show the
                        // server message, and the same code > 0 result is returned to
                        // ThrowableConsumer.
                        ProgressDialog.cancel();
                        if (code > 0) {
                            AppToast.showCustomText1(UserInfoDefaultHeaderInfoView.this.getContext(), message);
                        }
                        return code > 0;
                    }
                });


    }
}
