/*
 * Shows the purchasable photo-count packages as a list. Each row shows its count, its gold-coin
 * price and an optional discount badge. One row can be marked as chosen through setDefSelect,
 * which stores the index and redraws every row. onBindItemHolder then restyles the chosen row and
 * hides its badge.
 */
package com.eltaria.gallery.api.photopreview.preview2;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eltaria.gallery.R;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;

public class BuyOldPhotoAdapter extends ListBaseAdapter<OldPhotoPriceBean.ListsBean> {
    /**
     * Index of the chosen row; -1 means nothing is chosen, and then rows keep the background and
     * select icon the layout or a recycled view already had.
     */
    private int defItem = -1;

    public BuyOldPhotoAdapter(Context context) {
        super(context);
    }

    /**
     * Takes the text after the first "." and drops one trailing "0". For example, "0.85" gives
     * "85", "0.80" gives "80" and then "8", and "9" (with no dot, so indexOf is -1 and the start
     * is 0) stays "9". For "1.0" it returns "", and the caller then falls back to the raw value.
     */
    public String changeInteger(String fraction) {
        if (TextUtils.isEmpty(fraction))
            return "";
        String substring = fraction.substring(fraction.indexOf(".") + 1, fraction.length());
        if ("0".equals(substring.substring(substring.length() - 1, substring.length()))) {
            return substring.substring(0, substring.length() - 1);
        }
        return substring;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_buy_old_photographs;
    }

    @SuppressLint("SetTextI18n")
    @Override

    public void onBindItemHolder(SuperViewHolder holder, int position) {
        OldPhotoPriceBean.ListsBean mData = mDataList.get(position);
        TextView tv_page = (TextView) holder.getView(R.id.tv_photo_page);
        TextView tv_gold = (TextView) holder.getView(R.id.tv_photo_gold);
        TextView tv_discount = (TextView) holder.getView(R.id.tv_discount);
        ImageView iv_dialog_select = (ImageView) holder.getView(R.id.iv_dialog_select);
        RelativeLayout rl_buy_old_root_view = (RelativeLayout) holder.getView(R.id.rl_buy_old_root_view);
        tv_page.setText(mData.getNumber() + "张");
        tv_gold.setText(mData.getPoints() + "金币");

        // A discount of exactly "0" hides the badge; any other string shows it, formatted by
        // changeInteger or shown raw when that returns empty.
        if (!"0".equals(mData.getDiscount())) {
            tv_discount.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(changeInteger(mData.getDiscount()))) {
                tv_discount.setText(changeInteger(mData.getDiscount()) + "折");
            } else {
                tv_discount.setText(mData.getDiscount() + "折");
            }
        } else {
            tv_discount.setVisibility(View.GONE);
        }

        if (defItem != -1) {
            if (defItem == position) {
                rl_buy_old_root_view.setBackgroundResource(R.drawable.shape_old_photo_ffffff_r8_);
                iv_dialog_select.setVisibility(View.VISIBLE);
                // The chosen row hides its badge even if it has a discount.
                tv_discount.setVisibility(View.GONE);
            } else {
                rl_buy_old_root_view.setBackgroundResource(R.drawable.shape_old_photo_fffaee_r8_);
                iv_dialog_select.setVisibility(View.GONE);
                // The discount visibility is set again here because a recycled view may still
                // carry the hidden badge of a previously chosen row.
                if (!"0".equals(mData.getDiscount())) {
                    tv_discount.setVisibility(View.VISIBLE);
                } else {
                    tv_discount.setVisibility(View.GONE);
                }
            }
        }
    }

    public void setDefSelect(int defItem) {
        this.defItem = defItem;
        notifyDataSetChanged();
    }
}
