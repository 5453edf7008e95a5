/*
 * Binds followed users into selectable rows, each with an avatar, a nickname rendered from HTML,
 * and a follow badge whose icon and size depend on whether the follow is mutual. The caller
 * supplies the click callback and the chosen uid. A row tap marks that row's selector and passes
 * the position to the callback, but it does not change selectedUid. A previously marked row
 * therefore stays marked until setSelectedUid is called and the rows bind again.
 */
package com.eltaria.trumpet.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eltaria.R;
import com.eltaria.net.glide.GlideUtil;
import com.eltaria.trumpet.entity.SearchFollowUserBean;
import com.eltaria.util.DensityUtil;
import com.eltaria.widget.UserHeaderView;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;

/**
 * 选择好友
 */
public class ChooseFollowAdapter extends ListBaseAdapter<SearchFollowUserBean.ListBean> {
    /**
     * Receives row taps; the click handler calls it without a null check, so it has to be set
     * before any row can be tapped.
     */
    private followItemOnClick mFollowItemOnClick;
    /**
     * Chosen uid as a string, compared with String.valueOf of each row's numeric uid; null or
     * empty leaves every selector unselected.
     */
    private String selectedUid;

    public ChooseFollowAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_choose_follow;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder SuperViewHolder, int i) {
        final TextView selectionView = (TextView) SuperViewHolder.getView(R.id.followSelectorTv);
        final UserHeaderView recordBtn = (UserHeaderView) SuperViewHolder.getView(R.id.headerNumTv);
        final TextView nickNameTv = (TextView) SuperViewHolder.getView(R.id.nickNameTv);
        final ImageView attentionImageView = (ImageView) SuperViewHolder.getView(R.id.followStatusIv);
        final SearchFollowUserBean.ListBean listBean = getDataList().get(i);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) attentionImageView.getLayoutParams();
        // Mutual follows get the 88-unit badge and others the 64-unit one, both 30 units tall,
        // each scaled by the factor DensityUtil returns; with a factor of 2 the mutual badge is
        // 176 by 60 pixels.
        if (listBean.getFollowEachOther()) {
            layoutParams.width = (int) (DensityUtil.getScaledDensity(mContext) * 88);
            layoutParams.height = (int) (DensityUtil.getScaledDensity(mContext) * 30);
            GlideUtil.loadIcon(mContext, R.mipmap.icon_purple_attention_88, attentionImageView);
        } else {
            layoutParams.width = (int) (DensityUtil.getScaledDensity(mContext) * 64);
            layoutParams.height = (int) (DensityUtil.getScaledDensity(mContext) * 30);
            GlideUtil.loadIcon(mContext, R.mipmap.icon_add_purple_64, attentionImageView);
        }
        // Setting the edited params back on the view makes it lay out again at the new size.
        attentionImageView.setLayoutParams(layoutParams);
        recordBtn.with()
                .setAvatar(listBean.getAvatar())
                .setDecoration(listBean.getAvatarDecoration())
                .setAvatarStatus(listBean.getAvatarStatus())
                .build();

        // Parsed as HTML so markup inside the nickname shows as styled text rather than raw tags.
        nickNameTv.setText(Html.fromHtml(listBean.getNickname()));

        // Rows are recycled, so both branches set the selected state explicitly instead of relying
        // on whatever the last bind left.
        if (TextUtils.isEmpty(selectedUid) || !String.valueOf(listBean.getUid()).equals(selectedUid)) {
            selectionView.setSelected(false);
        } else {
            selectionView.setSelected(true);
        }
        // Captures the bind-time position i and marks the selector at once, before the callback
        // runs.
        SuperViewHolder.itemView.setOnClickListener(v -> {
            selectionView.setSelected(true);
            mFollowItemOnClick.itemClick(i);
        });
    }

    public void setFollowItemOnClick(followItemOnClick followItemOnClick) {
        mFollowItemOnClick = followItemOnClick;
    }

    public interface followItemOnClick {
        void itemClick(int position);
    }

    /**
     * Only stores the value; visible rows reflect it only after they bind again, for example after
     * a data-changed notification.
     */
    public void setSelectedUid(String uid) {
        selectedUid = uid;
    }
}
