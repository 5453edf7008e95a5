/*
 * Binds charm records, one gift per row, into a RecyclerView. onCreateViewHolder inflates a row
 * and FollowViewHolder caches its views, then onBindViewHolder fills them from the
 * CharmRecordEntity at that position. The isSelf, isRecord and isShowDialog flags, fixed at
 * construction, decide whether a sender's identity is masked, whether the source line and the
 * send-back button appear, and what is passed on when the avatar is tapped. Click listeners are
 * set again on every bind, so each recycled row acts on its current entity.
 */
package com.eltaria.charm;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.qcloud.tim.uikit.component.face.GiftManager;
import com.eltaria.ActivityConTroller;
import com.eltaria.R;
import com.eltaria.base.bean.CharmRecordEntity;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.common.adapter.BaseRecycleViewAdapter;
import com.eltaria.net.glide.GlideUtil;
import com.eltaria.util.AppToast;
import com.eltaria.util.ToolsUtils;
import com.eltaria.util.log.LogUtil;
import com.eltaria.widget.UserHeaderView;
import com.eltaria.widget.VipNickTextView;
import com.eltaria.widget.recyclerview.SuperViewHolder;

import java.text.SimpleDateFormat;
import java.util.Date;

public class CharmRecordAdapter extends BaseRecycleViewAdapter {

    /**
     * When false, rows with a nonzero hideCharmStatus show the mystery avatar and a name from
     * ToolsUtils.desensitizeName, an avatar tap stops after reporting its event, and the source
     * line and send button depend on isRecord alone.
     */
    private boolean isSelf;
    /**
     * Only the four-argument constructor sets this; otherwise it stays false. Together with isSelf
     * it enables the source line and the send-back button.
     */
    private boolean isRecord;

    /**
     * Passed unchanged to ActivityConTroller.charmToUserDetail when an avatar tap opens a profile.
     */
    private boolean isShowDialog;

    /**
     * Leaves isRecord false.
     */
    public CharmRecordAdapter(Context context, boolean isSelf, boolean isShowDialog) {
        super(context);
        this.isSelf = isSelf;
        this.isShowDialog = isShowDialog;
    }

    public CharmRecordAdapter(Context context, boolean isSelf, boolean isRecord, boolean isShowDialog) {
        super(context);
        this.isSelf = isSelf;
        this.isRecord = isRecord;
        this.isShowDialog = isShowDialog;
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        FollowViewHolder viewHolder = (FollowViewHolder) holder;
        CharmRecordEntity entity = (CharmRecordEntity) getItem(position);
        // The sender is masked only when the list is not the viewer's own and the entry has a
        // nonzero hideCharmStatus; the uid, VIP flag and decoration are still passed to the header
        // view.
        if (!isSelf && entity.getHideCharmStatus() != 0) {
            viewHolder.headIV.with()
                    .setAvatar(mContext.getDrawable(R.mipmap.icon_mystery_avatar))
                    .setUid(String.valueOf(entity.getUid()))
                    .setShowVip(entity.getIsShow())
                    .setShowDefaultDecoration(true)
                    .setDecoration(entity.getAvatarDecoration())
                    .setAvatarStatus(entity.getAvatarStatus())
                    .build();
        } else {
            viewHolder.headIV.with()
                    .setAvatar(entity.getAvatar())
                    .setUid(String.valueOf(entity.getUid()))
                    .setShowVip(entity.getIsShow())
                    .setShowDefaultDecoration(true)
                    .setDecoration(entity.getAvatarDecoration())
                    .setAvatarStatus(entity.getAvatarStatus())
                    .build();
        }
        GlideUtil.loadImage(mContext, entity.getGiftIcon(), viewHolder.giftImg, R.mipmap.default_header_icon);

        // The VIP nickname colour is applied first, then the text is set below.
        viewHolder.userNameTV.setShowVipColor(entity.getVipNicknameColor()).build();
        if (!isSelf && entity.getHideCharmStatus() != 0) {
            viewHolder.userNameTV.setText(ToolsUtils.desensitizeName(entity.getNickname()));
        } else {
            viewHolder.userNameTV.setText(entity.getNickname());
        }

        // A private gift overrides the masking above and shows the hidden-VIP badge. Unless the
        // list is the viewer's own or the viewer is the sender, the name is desensitized and the
        // avatar is rebuilt as the mystery image with setShowVip(1), without the uid or
        // decoration.
        if (entity.getIsPrivate() == 1) {
            //是否为隐形VIP
            viewHolder.ivVipHidePic.setVisibility(View.VISIBLE);
            if (isSelf) {
                viewHolder.userNameTV.setVisibility(View.VISIBLE);
            } else {
                //送礼人是否为当前用户
                if (entity.getUid().equals(UserConfig.getInstance().getUid())) {
                    viewHolder.userNameTV.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.userNameTV.setText(ToolsUtils.desensitizeName(entity.getNickname()));
                    viewHolder.headIV.with()
                            .setAvatar(mContext.getDrawable(R.mipmap.icon_mystery_avatar))
                            .setShowVip(1)
                            .setShowDefaultDecoration(true)
                            .build();
                }
            }
        } else {
            // Hidden on every non-private row because a recycled view may still show the badge
            // from an earlier private entry.
            viewHolder.ivVipHidePic.setVisibility(View.GONE);
            viewHolder.userNameTV.setVisibility(View.VISIBLE);
        }

        String remark = "";
        // A count above one adds an xN suffix. For example, remark Rose, number 3 and charm 30
        // give Rosex3 followed by 30 in red, with the font tag rendered by Html.fromHtml.
        if (entity.getNumber() > 1) {
            remark = entity.getRemark() + "x" + entity.getNumber() + " <font color='#FF3E3E'>" + entity.getCharm() + "</font>";
        } else {
            remark = entity.getRemark() + " <font color='#FF3E3E'>" + entity.getCharm() + "</font>";
        }
        viewHolder.giftNameTV.setText(Html.fromHtml(remark));

        // The source line needs both a type and a title. It reads as the type, a full-width colon,
        // then the title, and it shows only when isSelf or isRecord is true.
        if (TextUtils.isEmpty(entity.getSource_type()) || TextUtils.isEmpty(entity.getSourceTitle())) {
            viewHolder.giftDesTV.setVisibility(View.GONE);
        } else {
            if (isSelf || isRecord) {
                viewHolder.giftDesTV.setText(entity.getSource_type() + "：" + entity.getSourceTitle());
                viewHolder.giftDesTV.setVisibility(View.VISIBLE);
            } else {
                viewHolder.giftDesTV.setVisibility(View.GONE);
            }
        }

        // createdAt holds seconds as a string, so it is multiplied by 1000 for Date; for example,
        // "90" becomes 90000 ms. A null or non-numeric value is caught and logged, and timeTV
        // keeps whatever text the recycled view had.
        try {
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            String date = formatter.format(new Date(Long.parseLong(entity.getCreatedAt()) * 1000L));
            viewHolder.timeTV.setText(date);
        } catch (Exception e) {
            LogUtil.e(e.getMessage());
        }

        // Every tap passes one of two event keys to MobAgentUtils, chosen by whether the sender is
        // the current user. Navigation follows only when isSelf is true, hideCharmStatus is not 1
        // and the uid is non-empty.
        viewHolder.headIV.setOnClickListener((l) -> {
            if (entity.getUid().equals(UserConfig.getInstance().getUid())) {
                //魅力值我的  进入个人中心
                MobAgentUtils.addAgent(mContext, "xqd_charm_mine_user");
            } else {
                //进入别人主页
                MobAgentUtils.addAgent(mContext, "xqd_mine_editprofile_headphoto");
            }

            if (!isSelf || entity.getHideCharmStatus() == 1) {
                return;
            }
            if (TextUtils.isEmpty(entity.getUid())) {
                return;
            }

            if (entity.getIsPrivate() == 1) {
                if (isSelf || entity.getUid().equals(UserConfig.getInstance().getUid())) {
                    ActivityConTroller.charmToUserDetail(mContext, entity,false, isShowDialog);
                    return;
                }
                MobAgentUtils.addAgent(mContext, "xqd_vip_mysterious"
                        , new Pair<>("uid", UserConfig.getInstance().getUid())
                        , new Pair<>("pagename", "魅力值"));

                if (UserConfig.getInstance().getIsVip()) {
                    AppToast.showShortText(mContext, "此会员开启了私密送礼");
                } else {
                    ActivityConTroller.toVipExplainRoute(mContext);
                }
                return;
            }

            ActivityConTroller.charmToUserDetail(mContext, entity,false, isShowDialog);
        });

        // The send-back button shows only on the viewer's own list or a record list, and never on
        // a row whose sender is the viewer.
        if ((isSelf || isRecord) && !TextUtils.equals(UserConfig.getInstance().getUid(), entity.getUid())) {
            viewHolder.sendGiftIV.setVisibility(View.VISIBLE);
        } else {
            viewHolder.sendGiftIV.setVisibility(View.GONE);
        }

        viewHolder.sendGiftIV.setOnClickListener(v -> {
            // Disabling the button for 800 ms means quick repeated taps don't each open a gift
            // dialog.
            viewHolder.sendGiftIV.setEnabled(false);
            viewHolder.sendGiftIV.postDelayed(new Runnable() {
                @Override
                public void run() {
                    viewHolder.sendGiftIV.setEnabled(true);
                }
            }, 800);
            MobAgentUtils.addAgent(mContext, 3, "xqd_charm_btn_return");
            // The gift dialog is built for this row's sender uid and nickname.
            GiftManager.Builder builder = new GiftManager.Builder();
            builder.with(mContext)
                    .setUid(entity.getUid())
                    .setNickName(entity.getNickname())
                    .showGiftDialog();
        });
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // There is only one row type. attachToRoot is false because RecyclerView attaches the view
        // itself.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_adapter_charm_record, parent, false);
        return new FollowViewHolder(view);
    }

    /**
     * Looks up each row view once when the holder is created, so binding doesn't search the view
     * tree again.
     */
    public class FollowViewHolder extends SuperViewHolder {
        UserHeaderView headIV;
        VipNickTextView userNameTV;
        TextView giftNameTV;
        TextView timeTV;
        ImageView sendGiftIV;
        TextView giftDesTV;
        ImageView giftImg;
        ImageView ivVipHidePic;//隐形VIP标示

        public FollowViewHolder(View itemView) {
            super(itemView);
            headIV = itemView.findViewById(R.id.headIV);
            userNameTV = itemView.findViewById(R.id.userNameTV);
            ivVipHidePic = itemView.findViewById(R.id.ivVipHidePic);
            giftNameTV = itemView.findViewById(R.id.giftNameTV);
            giftDesTV = itemView.findViewById(R.id.giftDesTV);
            timeTV = itemView.findViewById(R.id.timeTV);
            giftImg = itemView.findViewById(R.id.giftImg);
            sendGiftIV = itemView.findViewById(R.id.sendGiftIV);
        }
    }
}
