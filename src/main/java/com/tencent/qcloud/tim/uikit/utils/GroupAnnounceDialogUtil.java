/*
 * Shows two dialogs built with ADialog's builder. One is a full-width, bottom-anchored dialog that
 * presents a group notice or group topic from an IslandBean; the other asks for confirmation
 * before a notice is published. Each method sets static texts and button listeners on the builder.
 * It then does per-view work in a viewFetcher callback, which receives the inflated view and a
 * dismiss controller, and ends with show(). Analytics events are recorded through MobAgentUtils.
 * The content dialog can also route on to an edit page or to a jump URL.
 */
package com.tencent.qcloud.tim.uikit.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.cyteno.dialog.base.DismissController;
import com.cyteno.dialog.base.OnClickDismissListener;
import com.cyteno.dialog.base.OnDismissListener;
import com.cyteno.dialog.base.OnViewFetcher;
import com.cyteno.dialog.base.builder.BaseBuilder;
import com.cyteno.dialog.common.ADialog;
import com.tencent.qcloud.tim.uikit.R;
import com.eltaria.ActivityConTroller;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.bean.IslandBean;
import com.eltaria.net.glide.GlideMediaUtil;
import com.eltaria.widget.UserHeaderView;
import com.eltaria.widget.round.RoundRectImageView;

public class GroupAnnounceDialogUtil {
    public static void showContentDialog(Context context, IslandBean islandBean,
                                         OnClickDismissListener confirmOnClickDismissListener, OnDismissListener dismissListener) {
        // The type string "1" selects the notice variant; any other value, including null, gives
        // the topic variant. The variant decides the title, button and tip texts, whether editing
        // is offered, and whether the caller's confirm listener is attached to tvConfirm at all.
        // For notices tvConfirm is registered with null instead.
        boolean isNotice = TextUtils.equals(islandBean.getType(), "1");

        ADialog.newBuilder().with(context)
                .layoutId(R.layout.dialog_group_notice)
                .width(1.0f)
                .gravity(Gravity.BOTTOM)
                .viewText(R.id.tvTitle, isNotice ? "群公告" : "群话题")
                .viewText(R.id.tvConfirm, isNotice ? "知道了" : "去参与")
                .viewText(R.id.tvTips, isNotice ? "仅群主和副群主可编辑" : "快来参与群聊话题吧！")
                .viewText(R.id.tvOwnerName, islandBean.getEstablish_name())
                .viewText(R.id.tvTime, islandBean.getCreated_at())
                .viewText(R.id.tvContent, islandBean.getTopic_content())
                .viewFetcher((view, dismissController) -> {
                    TextView tvEdit = view.findViewById(R.id.tvEdit);
                    // The edit entry is visible only for notices and only when getUser_sf() is 1
                    // or 2; in every other case it is GONE, so its click listener cannot fire.
                    tvEdit.setVisibility(isNotice && (islandBean.getUser_sf() == 1 || islandBean.getUser_sf() == 2) ? View.VISIBLE : View.GONE);
                    tvEdit.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The dialog is dismissed first, then the edit event is logged and
                            // ARouter navigates by path, passing the current content as "notice",
                            // the group id as "gid" and discuss=false.
                            dismissController.dismissDialog();
                            MobAgentUtils.addAgent(context, "xqd_chatgroup_notice_edit");
                            ARouter.getInstance().build("/app/EditGroupNoticeActivity")
                                    .withString("notice", islandBean.getTopic_content())
                                    .withString("gid", islandBean.getGid())
                                    .withBoolean("discuss", false)
                                    .navigation(context);
                        }
                    });

                    TextView tvOwnerName = view.findViewById(R.id.tvOwnerName);
                    UserHeaderView headerView = view.findViewById(R.id.headerView);

                    RoundRectImageView bannerIv = view.findViewById(R.id.bannerIv);
                    TextView tvBannerTitle = view.findViewById(R.id.bannerTitleTv);
                    // The banner title and image are switched to VISIBLE only when their fields
                    // are non-empty; otherwise they keep the visibility the layout gives them. The
                    // title gets " >>" appended, so "abc" shows as "abc >>".
                    if (!TextUtils.isEmpty(islandBean.getTopic_jump_desc())) {
                        tvBannerTitle.setVisibility(View.VISIBLE);
                        tvBannerTitle.setText(String.format("%s >>", islandBean.getTopic_jump_desc()));
                    }

                    if (!TextUtils.isEmpty(islandBean.getTopic_banner())) {
                        bannerIv.setVisibility(View.VISIBLE);
                        GlideMediaUtil.loadIcon(context, islandBean.getTopic_banner(), bannerIv);
                    }

                    // The title and the image open the same jump URL through ActivityConTroller
                    // and ignore taps when that URL is empty, so a banner shown without a URL does
                    // nothing on click.
                    tvBannerTitle.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (!TextUtils.isEmpty(islandBean.getTopic_jump_url())) {
                                ActivityConTroller.toPage(context, islandBean.getTopic_jump_url());
                            }
                        }
                    });
                    bannerIv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (!TextUtils.isEmpty(islandBean.getTopic_jump_url())) {
                                ActivityConTroller.toPage(context, islandBean.getTopic_jump_url());
                            }
                        }
                    });

                    // getOwner_sf() of 1 puts icon_admin to the right of the owner name, and 2
                    // puts icon_manager there; 0, negative and other values leave the name without
                    // a drawable.
                    if (islandBean.getOwner_sf() > 0) {
                        if (islandBean.getOwner_sf() == 1) {
                            tvOwnerName.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.icon_admin, 0);
                        } else if (islandBean.getOwner_sf() == 2) {
                            tvOwnerName.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.icon_manager, 0);
                        }
                    }

                    // The creator's avatar, VIP flag and avatar decoration are applied together,
                    // and build() commits them to the header view.
                    headerView.with()
                            .setAvatar(islandBean.getEstablish_avatar())
                            .setShowVip(islandBean.getEstablish_is_show())
                            .setDecoration(islandBean.getEstablish_avatar_decoration())
                            .build();
                    ImageView userTypeIV = view.findViewById(R.id.userTypeIV);
                    // Owner types 1, 2 and 3 each pick an icon, with case 3 taking its image from
                    // the base module's resources rather than this module's R. Any other value
                    // hides userTypeIV.
                    switch (islandBean.getOwner_type()) {
                        case 1:
                            userTypeIV.setImageResource(R.mipmap.icon_mvp);
                            break;
                        case 2:
                            userTypeIV.setImageResource(R.mipmap.icon_v);
                            break;
                        case 3:
                            userTypeIV.setImageResource(com.eltaria.base.R.mipmap.icon_vt);
                            break;
                        default:
                            userTypeIV.setVisibility(View.GONE);
                            break;
                    }
                })
                .viewOnClickDismissListener(R.id.tvClose, null)
                .viewOnClickDismissListener(R.id.tvConfirm, isNotice ? null : confirmOnClickDismissListener)
                .onDismissListener(dismissListener)
                .show();
    }

    /**
     * pageType 1 and 2 are the only values that log events, each with its own "from" label; any
     * other value shows the same dialog without logging. The title and its divider line are
     * hidden, so only the question and the two buttons remain.
     */
    public static void showEditConfirmDialog(Context context, int pageType,
                                             OnClickDismissListener confirmOnClickDismissListener,
                                             OnClickDismissListener cancelOnClickDismissListener) {
        ADialog.newBuilder()
                .with(context)
                .width(0.8f)
                .layoutId(R.layout.dialog_cancel_confirm)
                .viewVisible(R.id.titleTv, View.GONE)
                .viewVisible(R.id.titleLineView, View.GONE)
                .viewFetcher((view, controller) -> {
                    // The show event is logged when the dialog's view is set up in the
                    // viewFetcher, not on any click.
                    if (pageType == 1) {
                        MobAgentUtils.addAgent(context, "xqd_show_group_release_notice_popup", new Pair<>("from", "设置编辑页"));
                    } else if (pageType == 2) {
                        MobAgentUtils.addAgent(context, "xqd_show_group_release_notice_popup", new Pair<>("from", "群公告编辑页"));
                    }

                    TextView tvContent = view.findViewById(R.id.tvContent);
                    tvContent.setGravity(Gravity.CENTER);
                    tvContent.setText("发布群公告会通知全部群成员是否发布？");
                })
                .viewText(R.id.tvCancel, "取消")
                .viewText(R.id.tvConfirm, "确定")
                .viewOnClickDismissListener(R.id.tvCancel, cancelOnClickDismissListener)
                .viewOnClickDismissListener(R.id.tvConfirm, new OnClickDismissListener() {
                    // Confirm logs its click event for pageType 1 or 2, then forwards to the
                    // caller's listener only if one was passed. Cancel gets the caller's cancel
                    // listener directly, with no logging.
                    @Override
                    public void onClick(View dialogView, View clickView) {
                        if (pageType == 1) {
                            MobAgentUtils.addAgent(context, "xqd_click_group_release_notice_popup_yes", new Pair<>("from", "设置编辑页"));
                        } else if (pageType == 2) {
                            MobAgentUtils.addAgent(context, "xqd_click_group_release_notice_popup_yes", new Pair<>("from", "群公告编辑页"));
                        }
                        if (confirmOnClickDismissListener != null) {
                            confirmOnClickDismissListener.onClick(dialogView, clickView);
                        }
                    }
                })
                .show();
    }

}
