/*
 * Binds quick-reply items for a live room, using each entity's own type as the view type. Type 2
 * rows use the gift layout, with an icon, a name and a price, and every other type uses the plain
 * text comment layout.
 */
package com.eltaria.live.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltaria.R;
import com.eltaria.common.entity.LiveQuickReplyEntity;
import com.eltaria.net.glide.GlideMediaUtil;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;

public class LiveFastCommentAdapter extends ListBaseAdapter<LiveQuickReplyEntity> {

    public LiveFastCommentAdapter(Context context) {
        super(context);
    }

    @Override
    public int getItemViewType(int position) {
        // The entity's type value is used directly as the view type, so getLayoutId and
        // onBindItemHolder both branch on the same number.
        return getDataList().get(position).getType();
    }

    @Override
    public int getLayoutId(int viewType) {
        if (viewType == 2) {
            return R.layout.item_live_fast_gift;
        } else {
            return R.layout.item_live_fast_comment;
        }
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {

        LiveQuickReplyEntity entity = getDataList().get(position);

        // The holder's view type matches the entity type returned by getItemViewType, so this
        // selects the gift branch for type 2.
        if (holder.getItemViewType() == 2) {
            ImageView giftIconIv = (ImageView) holder.getView(R.id.giftIconIv);
            TextView giftNameTv = (TextView) holder.getView(R.id.giftNameTv);
            ImageView coinsIconIv = (ImageView) holder.getView(R.id.coinsIconIv);
            TextView coinsTv = (TextView) holder.getView(R.id.coinsTv);

            GlideMediaUtil.loadIcon(mContext, entity.getIcon(), giftIconIv);

            // An empty name leaves the name view's text untouched.
            if (!TextUtils.isEmpty(entity.getName())) {
                giftNameTv.setText(entity.getName());
            }

            // A price above zero shows the coin icon and the amount; for example, money 50 shows
            // "50". A price of zero or less hides the icon and shows the free label instead.
            if (entity.getMoney() > 0) {
                coinsIconIv.setVisibility(View.VISIBLE);
                coinsTv.setText(String.valueOf(entity.getMoney()));
            } else {
                coinsIconIv.setVisibility(View.GONE);
                coinsTv.setText("免费");
            }

        } else {
            //评论
            TextView commentTv = (TextView) holder.getView(R.id.liveFastCommentTv);
            // As with gifts, an empty name leaves the comment text untouched.
            if (!TextUtils.isEmpty(entity.getName())) {
                commentTv.setText(entity.getName());
            }

        }
    }
}
