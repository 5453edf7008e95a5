/*
 * Binds join-request rows for group management. Each row shows the applicant, the inviter and a
 * "new" tag. It shows either the agree and ignore buttons or, once the request is handled, who
 * handled it and the outcome. Button clicks go to OnInviteAdapterListener with a state and the
 * bound position, and ignoring first needs confirmation in a dialog. The uid given to setUid marks
 * that user's rows with a tinted background.
 */
package com.eltaria.island.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;

import com.cyteno.dialog.common.ADialog;
import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.island.bean.GroupInviteBean;
import com.eltaria.island.datasource.IslandViewModel;
import com.eltaria.net.glide.GlideUtil;
import com.eltaria.widget.UserHeaderView;
import com.eltaria.widget.VipNickTextView;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;

public class IslandInviteListAdapter extends ListBaseAdapter<GroupInviteBean> {
    /**
     * Compared with each item's uid to choose the row tint. setUid stores an empty string instead
     * of null or empty input.
     */
    private String uid;
    private IslandViewModel viewModel;
    /**
     * Receives the agree and ignore actions. While it is null, the buttons only log analytics
     * events.
     */
    private OnInviteAdapterListener adapterListener;

    public IslandInviteListAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_item_island_invite;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        GroupInviteBean data = mDataList.get(position);
        LinearLayout rootLayout = (LinearLayout) holder.getView(R.id.ll_item_root);
        UserHeaderView headIV = (UserHeaderView) holder.getView(R.id.headIV);
        TextView passInviteTv = (TextView) holder.getView(R.id.passInviteTv);
        TextView agreeInviteTv = (TextView) holder.getView(R.id.agreeInviteTv);
        ImageView gradeIV = (ImageView) holder.getView(R.id.gradeIV);
        VipNickTextView nameTv = (VipNickTextView) holder.getView(R.id.nameTv);
        TextView infoTv = (TextView) holder.getView(R.id.infoTv);
        TextView contentTv = (TextView) holder.getView(R.id.contentTv);
        TextView tvHasDone = (TextView) holder.getView(R.id.tvHasDone);  //被xx处理
        Group groupButton = (Group) holder.getView(R.id.groupButton);
        TextView tvApplyStatu = (TextView) holder.getView(R.id.tvApplyStatu);
        TextView tvInviterName = (TextView) holder.getView(R.id.tvInviterName);
        TextView tvNew = (TextView) holder.getView(R.id.tvNew);
        // The background is mutated before tinting, so the tint does not spread to other rows that
        // share the same drawable state.
        Drawable background = rootLayout.getBackground();
        if (background != null) {
            background.mutate();
        }
        // Prefixing with "" turns the item's uid into a string for the comparison. The matching
        // row gets the translucent tint and every other row gets opaque white.
        background.setTint(Color.parseColor(("" + data.uid).equals(uid) ? "#1A036EFD" : "#FFFFFF"));

        tvNew.setVisibility(TextUtils.isEmpty(data.isNewSignDesc) ? View.GONE : View.VISIBLE);
        tvNew.setText(data.isNewSignDesc);
        // An empty applyUid or "0" means the request is still pending, so the buttons show and the
        // handler texts are cleared. Otherwise the buttons hide, and the handler nickname is shown
        // with "同意入群" when applyStatus is 1, or "忽略申请" for any other value.
        if (TextUtils.isEmpty(data.applyUid) || "0".equals(data.applyUid)) {
            groupButton.setVisibility(View.VISIBLE);
            tvHasDone.setText("");
            tvApplyStatu.setText("");
        } else {
            groupButton.setVisibility(View.GONE);
            tvHasDone.setText("已被\"群管理-" + data.applyNickname);
            tvApplyStatu.setText("\"" + (data.applyStatus == 1 ? "同意入群" : "忽略申请"));
        }

        headIV.with()
                .setType(0)
                .setAvatar(data.avatar)
                .setUid(String.valueOf(data.uid))
                .setShowVip(data.isShow)
                .setDecoration(data.avatarDecoration)
                .setAvatarStatus(data.avatarStatus)
                .build();
        // The level icon falls back to the level-1 image while loading or when it cannot load.
        GlideUtil.loadImage(mContext, data.levelIcon, gradeIV, R.mipmap.icon_grade_level1_1);
        // The nickname is parsed as HTML, so markup inside it is rendered rather than shown as
        // text.
        nameTv.setText(Html.fromHtml(data.nickname));
        // The inviter line is hidden when invitedNickname is empty, but its text is still set.
        tvInviterName.setVisibility(TextUtils.isEmpty(data.invitedNickname) ? View.GONE : View.VISIBLE);
        tvInviterName.setText("来自“" + data.invitedNickname + "“的邀请");
        // The info line starts with the gender name and adds each non-empty part after " / ". For
        // example, gender G, age tag 25, no zodiac and city C gives "G / 25 / C".
        StringBuffer buffer = new StringBuffer();
        infoTv.setText(buffer.append(data.getGenderName())
                .append(TextUtils.isEmpty(data.ageTag) ? "" : " / " + data.ageTag)
                .append(TextUtils.isEmpty(data.zodiac) ? "" : " / 属" + data.zodiac)
                .append(TextUtils.isEmpty(data.currentCityName) ? "" : " / " + data.currentCityName)
                .toString());
        contentTv.setText(TextUtils.isEmpty(data.introduction) ? "这个人很害羞，还没留下介绍" : data.introduction);

        // The position is captured at bind time. Ignoring reports state 2 with it only after the
        // user taps the confirm button.
        passInviteTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobAgentUtils.addAgent(mContext, "xqd_groupaudit_ignore");
                ADialog.newBuilder()
                        .with(mContext)
                        .layoutId(R.layout.dialog_cancel_confirm)
                        .viewText(R.id.titleTv, "忽略申请")
                        .viewText(R.id.tvContent, "忽略申请对方将不能加入您的群,是否忽略?")
                        .width(0.9f)
                        .height(-2.0f)
                        .viewText(R.id.tvCancel, "再想想")
                        .viewText(R.id.tvConfirm, "确定忽略")
                        .viewOnClickDismissListener(R.id.tvCancel, null)
                        .viewOnClickDismissListener(R.id.tvConfirm, (dialog, view) -> {
                            if (adapterListener != null) {
                                adapterListener.onInvite(2, position);
                            }
                        })
                        .outsideTouchable(false)
                        .gravity(Gravity.CENTER)
                        .create()
                        .show();
            }
        });
        // Agreeing reports state 1 right away, with no confirmation dialog.
        agreeInviteTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobAgentUtils.addAgent(mContext, "xqd_groupaudit_agree");
                if (adapterListener != null) {
                    adapterListener.onInvite(1, position);
                }
            }
        });
    }

    public void setUid(String uid) {
        if (TextUtils.isEmpty(uid)) {
            this.uid = "";
        } else {
            this.uid = uid;
        }
    }

    /**
     * Both are stored together. Only the listener is read by the row buttons in this adapter.
     */
    public void setViewModel(IslandViewModel viewModel, OnInviteAdapterListener listener) {
        this.viewModel = viewModel;
        this.adapterListener = listener;
    }

    public interface OnInviteAdapterListener {
        /**
         * @param state 1同意 2忽略
         */
        void onInvite(int state, int pos);
    }
}
