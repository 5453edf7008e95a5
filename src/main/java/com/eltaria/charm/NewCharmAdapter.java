/*
 * Binds each charm record into a list row showing who changed the user's charm, by how much, when
 * and through what action, and wires taps on the row to gift, profile, chat or VIP screens. One
 * flag, isSelf, is set through setShowEndIcon and separates the user's own charm page from another
 * user's page. It controls the trailing action area, the behavior line, nickname masking and
 * whether tapping the avatar navigates. Inside onBindItemHolder every visibility step runs first
 * and the row height is chosen last from their results, so any new optional line must be set
 * before the height block.
 */
package com.eltaria.charm;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;


import com.tencent.qcloud.tim.uikit.component.face.GiftManager;
import com.eltaria.ActivityConTroller;
import com.eltaria.R;
import com.eltaria.base.bean.CharmRecordEntity;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.common.utils.ScreenUtils;
import com.eltaria.net.glide.GlideUtil;
import com.eltaria.util.AppToast;
import com.eltaria.util.ToolsUtils;
import com.eltaria.widget.UserHeaderView;
import com.eltaria.widget.VipNickTextView;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;

import java.text.SimpleDateFormat;
import java.util.Date;

public class NewCharmAdapter extends ListBaseAdapter<CharmRecordEntity> {
    /**
     * False means the list belongs to another user; it is read on every bind, so a change only
     * affects rows bound afterwards.
     */
    private boolean isSelf = false;

    public NewCharmAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_new_charm;
    }

    @SuppressLint("DefaultLocale")
    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        // Every listener below captures this record and each bind replaces them, so a recycled row
        // always acts on the record it currently shows.
        CharmRecordEntity bean = getDataList().get(position);

        UserHeaderView headView = (UserHeaderView) holder.getView(R.id.headIv);
        VipNickTextView nickNameView = (VipNickTextView) holder.getView(R.id.nickNameTv);
        ImageView vipHideView = (ImageView) holder.getView(R.id.vipHideTagIv);
        TextView charmCountView = (TextView) holder.getView(R.id.charmCountTv);
        TextView charmBehaviorView = (TextView) holder.getView(R.id.charmBehaviorTv);
        TextView charmDateView = (TextView) holder.getView(R.id.charmDateTv);


        LinearLayout oldCharmDataLayout = (LinearLayout) holder.getView(R.id.oldCharmDataLl);
        ImageView giftImageView = (ImageView) holder.getView(R.id.giftImg);
        ImageView sendGiftView = (ImageView) holder.getView(R.id.sendGiftIv);
        ImageView receiptView = (ImageView) holder.getView(R.id.receiptIv);
        LinearLayout endDataTypeLayout = (LinearLayout) holder.getView(R.id.endDataTypeLl);
        TextView giftDesView = (TextView) holder.getView(R.id.giftDesTv);

        // The trailing area starts visible on the own page, but the undo branches of the behavior
        // line hide it again for that row.
        endDataTypeLayout.setVisibility(isSelf ? View.VISIBLE : View.GONE);

        // A nonzero hide status swaps in the mystery avatar; the private-record step further down
        // can rebuild the avatar again because it runs later.
        headView.with().setAvatar(bean.getHideCharmStatus() == 0 ? bean.getAvatar() : R.mipmap.icon_mystery_avatar).setUid(String.valueOf(bean.getUid())).setShowVip(bean.getIsShow()).setDecoration(bean.getAvatarDecoration()).setAvatarStatus(bean.getAvatarStatus()).setShowDefaultDecoration(true).build();

        // Type 0 uses the older layout with the gift icon instead of a receipt badge; every other
        // type shows a badge picked by type.
        if (bean.getType() == 0) {
            oldCharmDataLayout.setVisibility(View.VISIBLE);
            receiptView.setVisibility(View.GONE);
            GlideUtil.loadImage(mContext, bean.getGiftIcon(), giftImageView, R.mipmap.default_header_icon);
        } else {
            oldCharmDataLayout.setVisibility(View.GONE);
            receiptView.setVisibility(android.view.View.VISIBLE);
            // Type 6 gets the rebate badge, types 1 and 2 the thanks badge, type 3 the material
            // badge and types 4 and 5 the chat badge; any other type sets no image.
            switch (bean.getType()) {
                case 0:
                case 6:
                    receiptView.setImageResource(R.mipmap.icon_charm_rebate);
                    break;
                case 1:
                case 2:
                    receiptView.setImageResource(R.mipmap.icon_charm_thanks);
                    break;
                case 3:
                    receiptView.setImageResource(R.mipmap.icon_charm_material);
                    break;
                case 4:
                case 5:
                    receiptView.setImageResource(R.mipmap.icon_charm_chat);
                    break;
                default:
                    break;
            }
        }
        // The description is hidden when this remark is empty. A count above one adds
        // a suffix, for example remark "Rose" with number 3 shows "Rose X3".
        if (!com.alibaba.android.arouter.utils.TextUtils.isEmpty(bean.getRemark())) {
            giftDesView.setVisibility(View.VISIBLE);
            giftDesView.setText(bean.getNumber() > 1 ? bean.getRemark() + " X" + bean.getNumber() : bean.getRemark());
        } else {
            giftDesView.setVisibility(View.GONE);
        }
        // The badge listener is attached on every bind, including type 0 rows where the badge is
        // hidden.
        receiptView.setOnClickListener(new android.view.View.OnClickListener() {

            @Override
            public void onClick(android.view.View v) {
                // Tapping the badge opens the gift dialog for types 0, 1, 2 and 6, the profile for
                // type 3 and a chat for types 4 and 5; other types do nothing.
                switch (bean.getType()) {
                    case 0:
                    case 1:
                    case 2:
                    case 6:
                        new GiftManager.Builder()
                                .with(mContext)
                                .setUid(bean.getUid())
                                .setNickName(bean.getNickname())
                                .showGiftDialog();
                        break;
                    case 3:
                        ActivityConTroller.toUserDetail(mContext, bean.getUid());
                        break;
                    case 4:
                    case 5:
                        ActivityConTroller.toChatUser(mContext, bean.getUid(), bean.getNickname());
                        break;
                    default:
                        break;
                }
            }

        });
        // Nicknames longer than four characters are cut to four plus an ellipsis, for example
        // "Alexander" becomes "Alex…"; an empty or null nickname leaves the text empty.
        StringBuilder builder = new StringBuilder();
        if (!com.alibaba.android.arouter.utils.TextUtils.isEmpty(bean.getNickname())) {
            if (bean.getNickname().length() > 4) {
                builder.append(bean.getNickname().substring(0, 4));
                builder.append("…");
            } else {
                builder.append(bean.getNickname());
            }
        }

        // On another user's page, records with a nonzero hide status pass the shortened name
        // through desensitizeName before it is shown.
        nickNameView.setShowVipColor(bean.getVipNicknameColor())
                .build().setText(!isSelf && bean.getHideCharmStatus() != 0 ? ToolsUtils.desensitizeName(builder.toString()) : builder.toString());
        // The private marker depends only on the private flag, whichever page is shown.
        vipHideView.setVisibility(bean.getIsPrivate() == 1 ? android.view.View.VISIBLE : android.view.View.GONE);
        // The charm amount arrives as a string; the behavior branches below parse it as an
        // integer.
        charmCountView.setText(bean.getCharm());

        // Branch order matters: types 4 and 5 first, then negative amounts for types 1 to 3, which
        // are undo actions and also hide the trailing area, then positive amounts, and finally the
        // source fallback. A type 1 to 3 record with amount "0" therefore reaches the fallback.
        // Integer.parseInt throws NumberFormatException if the amount there is not a plain
        // integer.
        if (!isSelf) {
            charmBehaviorView.setVisibility(android.view.View.GONE);
        } else {

            // Types 4 and 5 always get a message phrase whatever the amount, type 4 for a reply
            // and type 5 for a new message.
            if (bean.getType() == 4 || bean.getType() == 5) {
                charmBehaviorView.setVisibility(android.view.View.VISIBLE);
                if (bean.getType() == 4) {
                    charmBehaviorView.setText("回复了您的消息");
                } else {
                    charmBehaviorView.setText("给您发了新消息");
                }
            } else if (bean.getType() == 1 && Integer.parseInt(bean.getCharm()) < 0) {
                charmBehaviorView.setVisibility(android.view.View.VISIBLE);
                charmBehaviorView.setText("取消点赞");
                endDataTypeLayout.setVisibility(android.view.View.GONE);
            } else if (bean.getType() == 2 && Integer.parseInt(bean.getCharm()) < 0) {
                charmBehaviorView.setVisibility(android.view.View.VISIBLE);
                charmBehaviorView.setText("删除评论");
                endDataTypeLayout.setVisibility(android.view.View.GONE);
            } else if (bean.getType() == 3 && Integer.parseInt(bean.getCharm()) < 0) {
                charmBehaviorView.setVisibility(android.view.View.VISIBLE);
                charmBehaviorView.setText("取消关注");
                endDataTypeLayout.setVisibility(android.view.View.GONE);
            } else if (bean.getType() == 1 && Integer.parseInt(bean.getCharm()) > 0) {
                charmBehaviorView.setVisibility(android.view.View.VISIBLE);
                charmBehaviorView.setText("点赞了您发布的内容");
            } else if (bean.getType() == 2 && Integer.parseInt(bean.getCharm()) > 0) {
                charmBehaviorView.setVisibility(android.view.View.VISIBLE);
                charmBehaviorView.setText("评论了您发布的内容");
            } else if (bean.getType() == 3 && Integer.parseInt(bean.getCharm()) > 0) {
                charmBehaviorView.setVisibility(android.view.View.VISIBLE);
                charmBehaviorView.setText("成为了您的新粉丝");
            } else if (com.alibaba.android.arouter.utils.TextUtils.isEmpty(bean.getSource_type()) || com.alibaba.android.arouter.utils.TextUtils.isEmpty(bean.getSourceTitle())) {
                charmBehaviorView.setVisibility(android.view.View.GONE);
            } else {
                charmBehaviorView.setVisibility(android.view.View.VISIBLE);
                charmBehaviorView.setText(String.format("%s:%s", bean.getSource_type(), bean.getSourceTitle()));
            }
        }
        // Private senders stay hidden unless this is the user's own page and the record is their
        // own. Non-private records always show the nickname.
        if (bean.getIsPrivate() == 1) {
            if (isSelf && bean.getUid().equals(UserConfig.getInstance().getUid())) {
                nickNameView.setVisibility(android.view.View.VISIBLE);
            } else {
                nickNameView.setVisibility(android.view.View.GONE);
                // This rebuild replaces the avatar chosen earlier in the bind, so other users'
                // private records show the mystery avatar regardless of their hide status.
                headView.with().setAvatar(R.mipmap.icon_mystery_avatar).setShowVip(1).build();
            }
        } else {
            nickNameView.setVisibility(android.view.View.VISIBLE);
        }

        // Row height depends on which of the optional lines are shown
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Heights in dp are 120 when both the gift description and the behavior line show, 105
        // when the behavior line is hidden but the old gift layout shows, 98 when the behavior
        // line shows, and 82 otherwise. For example a type 0 record on another user's page has no
        // behavior line and gets 105 dp.
        if (giftDesView.getVisibility() == android.view.View.VISIBLE && charmBehaviorView.getVisibility() == View.VISIBLE) {
            params.height = ScreenUtils.dip2px(mContext, 120);
        } else if (charmBehaviorView.getVisibility() == View.GONE && oldCharmDataLayout.getVisibility() == View.VISIBLE) {
            params.height = ScreenUtils.dip2px(mContext, 105);
        } else if (charmBehaviorView.getVisibility() == View.VISIBLE) {
            params.height = ScreenUtils.dip2px(mContext, 98);
        } else {
            params.height = ScreenUtils.dip2px(mContext, 82);
        }


        holder.itemView.setLayoutParams(params);
        // createdAt is given in seconds
        charmDateView.setText(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date((Long.parseLong(bean.getCreatedAt()) * 1000L))));

        headView.setOnClickListener(v -> {
            // The analytics event depends on whether the tapped record belongs to the signed-in
            // user, and it is sent on every avatar tap even when no navigation follows.
            if (bean.getUid().equals(UserConfig.getInstance().getUid())) {
                MobAgentUtils.addAgent(mContext,"xqd_charm_mine_user");
            } else {
                MobAgentUtils.addAgent(mContext,"xqd_mine_editprofile_headphoto");
            }
            // Navigation happens only on the self page for non-hidden records with a uid. Private
            // records sent by another user do not open the detail page.
            if (isSelf && bean.getHideCharmStatus() != 1 && !TextUtils.isEmpty(bean.getUid())) {
                // For another sender's private record, a VIP viewer only gets a toast saying the
                // member turned on private gifting, while a non-VIP viewer is sent to the VIP
                // explanation page; both log the mysterious-sender event with the viewer's uid.
                if (bean.getIsPrivate() == 1 && !bean.getUid().equals(UserConfig.getInstance().getUid())) {
                    MobAgentUtils.addAgent(mContext, "xqd_vip_mysterious", new Pair<>("uid", UserConfig.getInstance().getUid()), new Pair<>("pagename", "魅力值"));

                    if (UserConfig.getInstance().getIsVip()) {
                        AppToast.showShortText(mContext, "此会员开启了私密送礼");
                    } else {
                        ActivityConTroller.toVipExplainRoute(mContext);
                    }
                } else {
                    // In every other navigating case the detail screen opens with the whole record
                    // and the current page flag.
                    ActivityConTroller.charmToUserDetail(mContext, bean, false, isSelf);
                }
            }
        });

        sendGiftView.setOnClickListener(new android.view.View.OnClickListener() {

            @Override
            public void onClick(android.view.View v) {
                // Unlike the shortened label, the gift dialog receives the full nickname.
                new GiftManager.Builder()
                        .with(mContext)
                        .setUid(bean.getUid())
                        .setNickName(bean.getNickname())
                        .showGiftDialog();

            }
        });
    }

    /**
     * Rows already bound keep the state they were drawn with, so callers must refresh the list
     * after changing this.
     */
    public void setShowEndIcon(boolean selfPage) {
        this.isSelf = selfPage;
    }
}
