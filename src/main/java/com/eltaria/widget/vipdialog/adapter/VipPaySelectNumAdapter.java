/*
 * Binds purchase plans from a BuyGoldEntity.ListBean list into cards, each showing a discount
 * label, bonus wealth, duration in months, a whole-yuan price and an optional gift. The card at
 * selectPosition has its views marked selected. A card tap only reports its position to the
 * OnAdapterListener; the host must call setSelect to move the highlight, which rebinds every item.
 * The view fields are overwritten on each bind and hold the views of the last bound item.
 */
package com.eltaria.widget.vipdialog.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.eltaria.base.R;
import com.eltaria.bean.BuyGoldEntity;
import com.eltaria.net.glide.GlideMediaUtil;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;

import java.math.BigDecimal;

/**
 *
 *  选择付费
 */
public class VipPaySelectNumAdapter extends ListBaseAdapter<BuyGoldEntity.ListBean> {


    private OnAdapterListener mListener;
    private CardView cardView;
    private TextView itemVipPayTitle;//赠送财富值
    private ConstraintLayout itemVipPayContent;
    private LinearLayout llItemVipPayContent;
    private TextView itemVipPayState;
    private TextView itemVipPayTime;
    private TextView itemVipPayUnit;
    private TextView itemVipPayAmount;//价格
    // 赠送礼物
    private ImageView giftIconIv;
    private TextView giftSizeTv;
    private ConstraintLayout giftCl;

    /**
     * Starts at 0, so the first plan is highlighted until setSelect is called.
     */
    private int  selectPosition = 0;

    public VipPaySelectNumAdapter(Context context) {
        super(context);
    }

    public void addListener(OnAdapterListener listener) {
        this.mListener = listener;
    }

    @SuppressLint({"SetTextI18n", "DefaultLocale"})
    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        BuyGoldEntity.ListBean bean = getDataList().get(position);
        cardView = holder.getView(R.id.cardView);
        itemVipPayTitle = holder.getView(R.id.itemVipPayTitle);
        itemVipPayContent = holder.getView(R.id.itemVipPayContent);
        llItemVipPayContent = holder.getView(R.id.llItemVipPayContent);
        itemVipPayState = holder.getView(R.id.itemVipPayState);
        itemVipPayTime = holder.getView(R.id.itemVipPayTime);
        itemVipPayUnit = holder.getView(R.id.itemVipPayUnit);
        itemVipPayAmount = holder.getView(R.id.itemVipPayAmount);

        giftIconIv = holder.getView(R.id.giftIconIv);
        giftSizeTv = holder.getView(R.id.giftSizeTv);
        giftCl = holder.getView(R.id.giftCl);
        // The first plan gets a fixed label chosen by whether its discount is nonzero; every later
        // plan shows its discount as a tenths figure.
        if (position ==0){
            if (bean.getDiscount() != 0) {
                itemVipPayState.setText("首次购买");
            }else {
                itemVipPayState.setText("每天仅一元");
            }

        }else {
            float discount = bean.getDiscount();
            // A discount of 80 gives 80f / 100 * 10 = 8.0, shown as 限时8.0折.
            itemVipPayState.setText("限时"+(discount/100)*10 +"折");
        }

        itemVipPayTitle.setText(String.format("送%d财富值",bean.getWealth()));
        itemVipPayTime.setText(bean.getVipLength() + "个月");
        // Converts cents to yuan, then strips the decimal point and everything after it, so 1999
        // becomes 19.99 and is shown as 19.
        itemVipPayAmount.setText(fen2yuanconvert(bean.getMoney()).replaceAll("[.](.*)",""));

        // The gift row appears only when gift info exists with a non-empty icon; otherwise it is
        // hidden so a recycled card does not keep another plan's gift.
        if (bean.getGiftInfo() != null && !TextUtils.isEmpty(bean.getGiftInfo().getIcon())) {
            giftCl.setVisibility(View.VISIBLE);
            GlideMediaUtil.loadIcon(mContext,bean.getGiftInfo().getIcon(), giftIconIv);
            giftSizeTv.setText(String.format("x%d",bean.getGiftInfo().getNumber()));
        } else {
            giftCl.setVisibility(View.GONE);
        }

        if (selectPosition == position) {
            itemVipPayTitle.setSelected(true);
            itemVipPayContent.setSelected(true);
            llItemVipPayContent.setSelected(true);
            itemVipPayAmount.setSelected(true);
            itemVipPayUnit.setSelected(true);
        } else {
            itemVipPayTitle.setSelected(false);
            itemVipPayContent.setSelected(false);
            llItemVipPayContent.setSelected(false);
            itemVipPayAmount.setSelected(false);
            itemVipPayUnit.setSelected(false);
        }
        // The listener receives the position captured at bind time; the selection changes only if
        // the listener calls setSelect.
        cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.setSelectPosition(position);
                }
            }
        });

        //获取显示的屏幕的宽
        int screenWidth = mContext.getResources().getDisplayMetrics().widthPixels;
        // Each card is 40 percent of the screen width, e.g. 1080 px / 2.5 = 432 px; this is set
        // here because the item is inflated without a parent.
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams((int) (screenWidth/2.5), ViewGroup.LayoutParams.WRAP_CONTENT);
        holder.itemView.setLayoutParams(layoutParams);
    }


    public void setSelect(int  position){
        selectPosition = position;
        notifyDataSetChanged();
    }
    /**
     * Sets the width only when it differs; a view with no layout params throws inside the try, and
     * the exception is only printed.
     */
    public static void setViewLayoutParams(View view,int width){
        try {
            ViewGroup.LayoutParams params = view.getLayoutParams();
            if(params.width != width){
                params.width = width;
                view.setLayoutParams(params);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    @Override
    public SuperViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // A null root drops the layout's own root layout params, which onBindItemHolder replaces
        // with its width-based ones.
        return new SuperViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_vip_pay_num, null));
    }

    public interface OnAdapterListener {
        void setSelectPosition(int position);
    }
    private String fen2yuanconvert(int amount) {
        // Divides by 100 to two decimals, rounding half up, e.g. 1999 gives 19.99.
        return new BigDecimal(amount).divide(new BigDecimal(100), 2, BigDecimal.ROUND_HALF_UP).toString();
    }
}
