/*
 * Shows recommended wares with an icon, a name, a like count and a price made of gold coins, money
 * or both. Whether points and cost_rmb are positive decides which of the gold and money rows
 * appear. The formatting helpers turn the raw numbers into display text.
 */
package com.eltaria.found.adapter;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eltaria.R;
import com.eltaria.found.entity.CommodityBean;
import com.eltaria.net.glide.GlideUtil;
import com.eltaria.util.FontUtil;
import com.eltaria.util.ToolNumberFormatBigNum;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;
import com.eltaria.widget.round.RoundRectImageView;

public class HealthCommendWaresAdapter extends ListBaseAdapter<CommodityBean.ListBean> {

    public HealthCommendWaresAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_health_commend_wares;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        CommodityBean.ListBean bean = getDataList().get(position);
        RoundRectImageView waresIv = (RoundRectImageView) holder.getView(R.id.waresIv);
        TextView waresNameTv = (TextView) holder.getView(R.id.waresNameTv);
        TextView priceTv = (TextView) holder.getView(R.id.priceTv);
        LinearLayout moneyLl = (LinearLayout) holder.getView(R.id.moneyLl);
        TextView goldTv = (TextView) holder.getView(R.id.goldTv);
        TextView likeNumberTv = (TextView) holder.getView(R.id.likeNumberTv);
        LinearLayout goldLl = (LinearLayout) holder.getView(R.id.goldLl);
        TextView unitTv = (TextView) holder.getView(R.id.unitTv);
        // Both price texts get the DIN condensed bold typeface on every bind, whichever rows end
        // up visible.
        priceTv.setTypeface(FontUtil.getInstance().getDinCondensedBoldTypeFace(mContext));
        goldTv.setTypeface(FontUtil.getInstance().getDinCondensedBoldTypeFace(mContext));

        GlideUtil.loadIcon(mContext, bean.getIcon(), waresIv);
        waresNameTv.setText(bean.getName());


        // There are four cases, set by whether points and cost_rmb are positive. Both positive
        // shows gold and money, with a "+" before the money so it reads as an addition. Only cost
        // shows money alone, only points shows gold alone, and neither hides both rows. For 20000
        // points the unit reads "万金币"; for 500 points it reads "金币".
        if (bean.getPoints() > 0 && bean.getCost_rmb() > 0){
            goldLl.setVisibility(View.VISIBLE);
            moneyLl.setVisibility(View.VISIBLE);
            goldTv.setText(ToolNumberFormatBigNum.getTenThousandOfANumber(bean.getPoints(), ""));
            unitTv.setText(bean.getPoints() >= 10000 ? "万金币" : "金币");
            priceTv.setText("+" + ToolNumberFormatBigNum.fen2yuanconvert(bean.getCost_rmb()));
        }else if (bean.getPoints() <= 0 && bean.getCost_rmb() > 0){
            goldLl.setVisibility(View.GONE);
            moneyLl.setVisibility(View.VISIBLE);
            priceTv.setText(ToolNumberFormatBigNum.fen2yuanconvert(bean.getCost_rmb()));
        }else if (bean.getPoints() > 0 && bean.getCost_rmb() <= 0){
            goldLl.setVisibility(View.VISIBLE);
            moneyLl.setVisibility(View.GONE);
            unitTv.setText(bean.getPoints() >= 10000 ? "万金币" : "金币");
            goldTv.setText(ToolNumberFormatBigNum.getTenThousandOfANumber(bean.getPoints(), ""));
        }else {
            goldLl.setVisibility(View.GONE);
            moneyLl.setVisibility(View.GONE);
        }

        // The like count is formatted with %d in the default locale and followed by "人喜欢".
        likeNumberTv.setText(String.format("%d人喜欢", bean.getLike_num()));
    }
}
