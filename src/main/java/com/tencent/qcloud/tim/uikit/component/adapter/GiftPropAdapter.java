/*
 * Binds prop entries from GiftPropBean into the shared gift-grid layout, showing name, icon and
 * points price. One position can be highlighted through setSelected, which rebinds all rows. The
 * selected row gets the checked background, bold title and hidden tag.
 */
package com.tencent.qcloud.tim.uikit.component.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.bean.GiftPropBean;
import com.tencent.qcloud.tim.uikit.R;
import com.eltaria.net.glide.GlideMediaUtil;
import com.eltaria.util.ToolNumberFormatBigNum;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;

public class GiftPropAdapter extends ListBaseAdapter<GiftPropBean.ListBean.CarBean> {
    /**
     * -1 matches no position, so no row starts highlighted.
     */
    private int selected = -1;

    public GiftPropAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_gift;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        GiftPropBean.ListBean.CarBean dto = getDataList().get(position);

        // A null entry returns early, leaving the recycled row's previous content.
        if (dto == null) {
            return;
        }

        ImageView ivCover = holder.getView(R.id.giftImage);
        TextView tvSelectedMoney = holder.getView(R.id.tvMoneySelected);
        TextView tvTitle = holder.getView(R.id.tvTitle);
        TextView tvMoney = holder.getView(R.id.tvMoney);
        TextView tvLeftCount = holder.getView(R.id.tvLeftCount);
        TextView tvLocked = holder.getView(R.id.tvLocked);
        TextView tvGiftTag = holder.getView(R.id.giftTagTv);

        tvTitle.setText(dto.getName());
        // Props carry no count, so the badge from the shared layout is hidden on every bind.
        tvLeftCount.setVisibility(View.GONE);
        GlideMediaUtil.loadIcon(mContext, dto.getIcon(), R.mipmap.default_icon, ivCover);
        tvMoney.setText(ToolNumberFormatBigNum.getTenThousandOfANumber(dto.getPoints()));

        if (selected != position) {
            holder.itemView.setBackgroundResource(0);
            tvSelectedMoney.setVisibility(View.GONE);
            tvTitle.setTypeface(Typeface.DEFAULT);
        } else {
            holder.itemView.setBackgroundResource(R.mipmap.bg_gift_checked_v2);
            tvTitle.setTypeface(Typeface.DEFAULT_BOLD);
            tvSelectedMoney.setVisibility(View.GONE);
            tvGiftTag.setVisibility(View.GONE);
        }
    }


    /**
     * Stores the highlight and rebinds every row so the old highlight clears; -1 removes it.
     */
    @SuppressLint("NotifyDataSetChanged")
    public void setSelected(int selected) {
        this.selected = selected;
        notifyDataSetChanged();
    }
}
