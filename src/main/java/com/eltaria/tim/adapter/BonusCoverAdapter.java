/*
 * Shows red-packet cover choices in a list, using the chat type given at construction to pick both
 * the row layout and the cover image. getLayoutId and onBindItemHolder test the same value, so the
 * image always matches the row size, and a bean marked as selected shows its check mark.
 */
package com.eltaria.tim.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.bean.BonusCoverBean;
import com.eltaria.net.glide.GlideUtil;
import com.eltaria.tim.R;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;

/**
 * Description: 抢红包封面
 */
public class BonusCoverAdapter extends ListBaseAdapter<BonusCoverBean> {

    /**
     * Fixed at construction. The value 2 selects the large layout, the new cover URL and the large
     * placeholder, and any other value selects the small ones.
     */
    private int chatType;

    public BonusCoverAdapter(Context context, int type) {
        super(context);
        this.chatType = type;
    }

    @Override
    public int getLayoutId() {
        return chatType == 2 ? R.layout.item_bonus_vip_cover : R.layout.item_bonus_vip_cover_small;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        BonusCoverBean bean = mDataList.get(position);

        ImageView ivCover = holder.getView(R.id.ivCover);
        TextView tvName = holder.getView(R.id.tvName);
        ImageView ivSelect = holder.getView(R.id.ivSelect);

        tvName.setText(bean.getCoverName());
        // The mark is hidden when the bean is not selected, so a reused row does not keep an
        // earlier item's mark.
        ivSelect.setVisibility(bean.isSelect() ? View.VISIBLE : View.GONE);

        if (chatType == 2) {
            GlideUtil.loadImage(mContext, bean.getCoverNewUrl(), ivCover,R.mipmap.icon_bonus_large);
        } else {
            GlideUtil.loadImage(mContext, bean.getCoverUrl(), ivCover,R.mipmap.icon_bonus);
        }
    }
}
