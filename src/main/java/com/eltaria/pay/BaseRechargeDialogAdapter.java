/*
 * Binds recharge packages into selectable tiles that show points, a price converted from fen to
 * yuan, and an optional wealth bonus. setDefSelect marks one item as selected and redraws every
 * item, and taps on any item go to the registered item listener. When the recharge-activity flag
 * is on and an activity config bean is set, items with a description get a tinted badge. The badge
 * icon comes from the first attached info object that has both a name and an icon, and the points
 * row shifts down to make room for it. The flag and the config take effect on the next bind.
 */
package com.eltaria.pay;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eltaria.base.R;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.bean.BuyGoldEntity;
import com.eltaria.net.glide.GlideUtil;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;

import java.math.BigDecimal;

public class BaseRechargeDialogAdapter extends ListBaseAdapter<BuyGoldEntity.ListBean> {
    /**
     * -1 means no item is selected; any other value is compared with the adapter position in
     * onBindItemHolder.
     */
    private int defItem = -1;
    private OnItemListener mOnItemListener;
    private boolean isRechargeActivity = false;
    private BuyGoldEntity.ActivityConfigBean mActivityConfigBean;

    public void setActivityConfigBean(BuyGoldEntity.ActivityConfigBean mActivityConfigBean) {
        this.mActivityConfigBean = mActivityConfigBean;
    }

    public BaseRechargeDialogAdapter(Context context) {
        super(context);
    }
    /**
     * Rounds to the nearest pixel: 20dp at density 2.75 gives 20 * 2.75 + 0.5 = 55.5, cast to 55.
     */
    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_buy_gold_photographs;
    }

    @SuppressLint({"SetTextI18n", "DefaultLocale"})
    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        // Reads mDataList directly, so the position must be within the current data list.
        BuyGoldEntity.ListBean bean = mDataList.get(position);
        TextView mTvPhotoDetailPage = holder.getView(R.id.tv_photo_page);
        TextView mTvPhotoDetailGold = holder.getView(R.id.tv_photo_gold);
        TextView mTvPhotoDetail = holder.getView(R.id.tv_discount);
        ImageView mIvSelect = holder.getView(R.id.iv_dialog_select);
        RelativeLayout itemBg = holder.getView(R.id.rl_buy_old_root_view);
        ImageView activityTextureIv = holder.getView(R.id.activityTextureIv);
        LinearLayout ll_photo_page = holder.getView(R.id.ll_photo_page);
        RelativeLayout activityLayout = holder.getView(R.id.giftActivityRl);
        TextView giftNameTv = holder.getView(R.id.giftNameTv);

        TextView wealthTv = holder.getView(R.id.wealthTv);
        // The wealth text is set even when it is hidden; a wealth of 0 hides the row, and 50 shows
        // "+50财富值".
        wealthTv.setVisibility(bean.getWealth() > 0 ? View.VISIBLE : View.GONE);
        wealthTv.setText(String.format("+%d财富值",bean.getWealth()));
        mTvPhotoDetailPage.setText(String.valueOf(bean.getPoints()));
        // The price arrives in fen and is shown in yuan, so 600 becomes "6.00元".
        mTvPhotoDetailGold.setText(fen2yuanconvert(bean.getMoney())+"元");
        holder.itemView.setOnClickListener(v -> {
            // Unlike the other callbacks, this one is not null-checked, so setOnItemListener must
            // be called before any item can be tapped.
            mOnItemListener.onItemClick(v, position);
        });
        // With defItem at -1 neither branch runs, so tiles keep the layout's default background
        // and check icon.
        if (defItem != -1) {
            if (defItem == position) {
                itemBg.setBackgroundResource(R.drawable.shape_old_photo_ffffff_r8_);
                mIvSelect.setVisibility(View.VISIBLE);
            } else {
                itemBg.setBackgroundResource(R.drawable.shape_old_photo_fffaee_r8_);
                mIvSelect.setVisibility(View.INVISIBLE);
            }
        }

        // A badge needs the activity flag, a config bean and at least one of the two descriptions;
        // if any of these is missing, the else branch hides it.
        if (isRechargeActivity && null != mActivityConfigBean && (!TextUtils.isEmpty(bean.getDesc()) ||
                !TextUtils.isEmpty(bean.getAnchorDesc()))) {
            activityLayout.setVisibility(View.VISIBLE);

            // mutate() gives this view's background its own state, so the tint below does not
            // spread to other views that share the drawable.
            if (activityLayout.getBackground() != null)
                activityLayout.getBackground().mutate();

            // Color.parseColor throws IllegalArgumentException for text it cannot parse, so
            // pay_color must be a color string such as "#D32C13".
            if (!TextUtils.isEmpty(mActivityConfigBean.getPay_color())) {
                activityLayout.getBackground().setTint(Color.parseColor(mActivityConfigBean.getPay_color()));
            }else{
                activityLayout.getBackground().setTint(Color.parseColor("#D32C13"));
            }

            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)ll_photo_page.getLayoutParams();

            // Pushes the points row down 20dp to make room for the badge. The else branch resets it
            // so a recycled holder does not keep the margin.
            lp.setMargins(0, dip2px(mContext,20), 0 ,0);

            ll_photo_page.setLayoutParams(lp);

            // Checks the attached info objects in a fixed priority order, and the first one with
            // both a name and an icon supplies the badge icon. Each object reached in this chain
            // is dereferenced without a null check.
            if (!TextUtils.isEmpty(bean.getGiftInfo().getName()) && !TextUtils.isEmpty(bean.getGiftInfo().getIcon())) {
                activityTextureIv.setVisibility(View.VISIBLE);
                GlideUtil.loadIcon(mContext, bean.getGiftInfo().getIcon(), activityTextureIv);
                giftNameTv.setText(bean.getDesc());
            } else if (!TextUtils.isEmpty(bean.getGiftGoodsInfo().getName()) && !TextUtils.isEmpty(bean.getGiftGoodsInfo().getIcon())) {
                activityTextureIv.setVisibility(View.VISIBLE);
                GlideUtil.loadIcon(mContext, bean.getGiftGoodsInfo().getIcon(), activityTextureIv);
                giftNameTv.setText(bean.getDesc());
            } else if (!TextUtils.isEmpty(bean.getAvatarDecoration().getName()) && !TextUtils.isEmpty(bean.getAvatarDecoration().getIcon())) {
                activityTextureIv.setVisibility(View.VISIBLE);
                GlideUtil.loadIcon(mContext, bean.getAvatarDecoration().getIcon(), activityTextureIv);
                giftNameTv.setText(bean.getDesc());
            } else if (!TextUtils.isEmpty(bean.getMessageDecoration().getName()) && !TextUtils.isEmpty(bean.getMessageDecoration().getIcon())) {
                activityTextureIv.setVisibility(View.VISIBLE);
                GlideUtil.loadIcon(mContext, bean.getMessageDecoration().getIcon(), activityTextureIv);
                giftNameTv.setText(bean.getDesc());
            } else if (!TextUtils.isEmpty(bean.getProfileDecoration().getName()) && !TextUtils.isEmpty(bean.getProfileDecoration().getIcon())) {
                activityTextureIv.setVisibility(View.VISIBLE);
                GlideUtil.loadIcon(mContext, bean.getProfileDecoration().getIcon(), activityTextureIv);
                giftNameTv.setText(bean.getDesc());
            } else {
                // With no icon to show, the badge shows text only; for user type 3 the anchor
                // description is used when it is present, otherwise the description.
                activityTextureIv.setVisibility(View.GONE);

                if (UserConfig.getInstance().getType() == 3 && !TextUtils.isEmpty(bean.getAnchorDesc())){
                    giftNameTv.setText(bean.getAnchorDesc());
                }else{
                    giftNameTv.setText(bean.getDesc());
                }
            }
        } else {
            // Hiding the badge here keeps a recycled holder from showing the previous item's
            // badge.
            activityLayout.setVisibility(View.GONE);
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)ll_photo_page.getLayoutParams();
            lp.setMargins(0, 0, 0 ,0);
            ll_photo_page.setLayoutParams(lp);
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    public void setDefSelect(int position) {
        this.defItem = position;
        notifyDataSetChanged();
    }

    public interface OnItemListener {
        void onItemClick(View view, int position);
    }

    public void setOnItemListener(OnItemListener mOnItemListener) {
        this.mOnItemListener = mOnItemListener;
    }

    /**
     * No refresh is triggered here, so the flag shows up only on items bound after it changes.
     */
    public void setRechargeActivity(boolean rechargeActivity) {
        isRechargeActivity = rechargeActivity;
    }

    private String fen2yuanconvert(int fen) {
        // Converts fen to yuan with 2 decimals, rounding half up. 1999 gives
        // "19.99", and 5 gives "0.05".
        BigDecimal money = (new BigDecimal(fen)).divide(new BigDecimal(100), 2, BigDecimal.ROUND_HALF_UP);
        // A BigDecimal with scale 2 always prints two decimals, so 100 fen gives "1.00" and -5
        // gives "-0.05".
        return money.toString();
    }
}
