/*
 * Renders each purchase option (count, coin price, optional discount) into a list row and lets one
 * row be marked as selected. onBindItemHolder reads the option from mDataList, writes the text,
 * then applies discount styling and selection styling. setDefSelect stores the chosen position and
 * redraws the list.
 */
package com.eltaria.net.goldbuy;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eltaria.base.R;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;

public class BuyOldPhotoAdapter extends ListBaseAdapter<OldPhotoPriceBean.ListsBean> {

    /**
     * Position of the highlighted row, where -1 means none has been chosen; in that case
     * onBindItemHolder leaves the background and select icon untouched.
     */
    private int defItem = -1;

    public BuyOldPhotoAdapter(Context context) {
        super(context);
    }

    /**
     * 取小数点后的部分，并去掉末尾的一个0
     */
    public String changeInteger(String s) {
        if (TextUtils.isEmpty(s)) {
            return "";
        }
        // Keeps the text after the first dot and drops one trailing 0, so "8.50" gives "50" then
        // "5", and "0.85" gives "85".
        int i = s.indexOf(".");
        String substring = s.substring(i + 1, s.length());
        String substring1 = substring.substring(substring.length() - 1, substring.length());
        if ("0".equals(substring1)) {
            substring = substring.substring(0, substring.length() - 1);
        }
        return substring;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_buy_old_photographs_base;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        OldPhotoPriceBean.ListsBean itemData = mDataList.get(position);
        TextView photoPage = holder.getView(R.id.tv_photo_page);
        TextView photoGold = holder.getView(R.id.tv_photo_gold);
        TextView tvDiscount = holder.getView(R.id.tv_discount);
        ImageView ivDialogSelect = holder.getView(R.id.iv_dialog_select);
        RelativeLayout rlBuyOldRootView = holder.getView(R.id.rl_buy_old_root_view);
        photoPage.setText(itemData.getNumber() + "张");
        photoGold.setText(itemData.getPoints() + "金币");

        // A discount of exactly "0" means no discount. Any other value shows the label with the
        // trimmed number, falling back to the raw string when trimming leaves nothing.
        if (!"0".equals(itemData.getDiscount())) {
            tvDiscount.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(changeInteger(itemData.getDiscount()))) {
                tvDiscount.setText(changeInteger(itemData.getDiscount()) + "折");
            } else {
                tvDiscount.setText(itemData.getDiscount() + "折");
            }
        } else {
            tvDiscount.setVisibility(View.GONE);
        }

        // Runs after the discount block and overrides it. The selected row gets the white
        // background and check icon and loses its discount label; other rows get the alternate
        // background and reapply the same "0" rule.
        if (defItem != -1) {
            if (defItem == position) {
                rlBuyOldRootView.setBackgroundResource(R.drawable.shape_old_photo_ffffff_r8_);
                ivDialogSelect.setVisibility(View.VISIBLE);
                tvDiscount.setVisibility(View.GONE);
            } else {
                rlBuyOldRootView.setBackgroundResource(R.drawable.shape_old_photo_fffaee_r8_);
                ivDialogSelect.setVisibility(View.GONE);
                if (!"0".equals(itemData.getDiscount())) {
                    tvDiscount.setVisibility(View.VISIBLE);
                } else {
                    tvDiscount.setVisibility(View.GONE);
                }
            }
        }

    }

    public void setDefSelect(int defPosition) {
        this.defItem = defPosition;
        // Rebinds every row so both the new and the previous selection are restyled.
        notifyDataSetChanged();
    }
}
