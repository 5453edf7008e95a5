/*
 * Binds one grid cell in a shop list whose items can be any of eight NewGoldBean item types, all
 * held as plain Objects in one list. onBindItemHolder checks the item's runtime type. An item
 * named "查看全部" switches the cell to the view-all panel, and any other item fills in the icon,
 * title and price, plus a coloured tag for gifts. After that branch, every item has its image and
 * background view resized and gets a click listener. The listener reports the item id and the
 * bound position through the callback set with setGiftClickInterface. updateImageViewMargin insets
 * the icon when the background square is shown and removes the inset when it is hidden.
 */
package com.eltaria.gold.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.gold.bean.NewGoldBean;
import com.eltaria.net.glide.GlideMediaUtil;
import com.eltaria.util.CreateViewDrawable;
import com.eltaria.util.DensityUtil;
import com.eltaria.util.DisplayUtil;
import com.eltaria.util.ToolNumberFormatBigNum;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;
import com.eltaria.widget.round.RoundRectImageView;

/**
 * Items are typed as Object so one list can mix the bean classes. A bean of any other class
 * matches no content branch but is still resized and gets a click listener that does nothing.
 */
public class NewGoldAdapter extends ListBaseAdapter<Object> {
    /**
     * Context from the constructor, used for icon loading, tag background drawables, dp-to-pixel
     * conversion and the analytics event.
     */
    private Context mContext;
    /**
     * Null until setGiftClickInterface is called. The click listener calls it with no null check,
     * so it must be set before any cell can be tapped.
     */
    private giftClickInterface mGiftClickInterface;

    public NewGoldAdapter(Context context) {
        super(context);
        mContext = context;
    }

    /**
     * All item types share this one layout; each bind shows or hides its sub-views instead of
     * using separate view types.
     */
    @Override
    public int getLayoutId() {
        return R.layout.item_new_gold;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        // The position captured here is also the one the click listener reports, so a click gives
        // the index the cell had when it was bound.
        Object bean = getDataList().get(position);
        RoundRectImageView mGoldGiftIv = holder.getView(R.id.goldGiftIv);
        TextView mGoldGiftTitle = holder.getView(R.id.goldGiftTitle);
        TextView mGoldGiftPrice = holder.getView(R.id.goldPriceTv);
        ConstraintLayout giftCL = holder.getView(R.id.giftCl);
        ConstraintLayout allGiftCl = holder.getView(R.id.allGiftCl);
        TextView mTagTv = holder.getView(R.id.giftTagTv);
        View bgView = holder.getView(R.id.bgView);
        mGoldGiftPrice.setVisibility(View.VISIBLE);
        // The type checks run in a fixed order and a bean matches at most one branch; the click
        // listener below repeats the same order.
        if (bean instanceof NewGoldBean.GiftsBean) {
            NewGoldBean.GiftsBean item = (NewGoldBean.GiftsBean) bean;
            // A sentinel item named "查看全部" shows only the view-all panel and hides the regular
            // cell and the tag; it loads no icon and sets no title or price.
            if (TextUtils.equals("查看全部", item.getName())) {
                giftCL.setVisibility(View.GONE);
                allGiftCl.setVisibility(View.VISIBLE);
                mTagTv.setVisibility(View.GONE);
            } else {
                giftCL.setVisibility(View.VISIBLE);
                // INVISIBLE rather than GONE keeps the view-all panel's space in the layout while
                // it is hidden.
                allGiftCl.setVisibility(View.INVISIBLE);
                mGoldGiftTitle.setMaxLines(1);
                bgView.setVisibility(View.VISIBLE);
                // Passing false keeps a 5dp inset around the icon, matching the visible background
                // square; branches that hide bgView pass true for zero margins.
                updateImageViewMargin(mGoldGiftIv, false);
                GlideMediaUtil.loadIcon(mContext, item.getIcon(), mGoldGiftIv);
                mGoldGiftTitle.setText(item.getName());
                // The tag is made visible when giftType is above zero or upDown is 2. The chain
                // below then picks its text and colour, and its final else hides the tag again for
                // types it has no label for, e.g. giftType 9 with upDown 1.
                mTagTv.setVisibility(item.getGiftType() > 0 || item.getUpDown() == 2 ? View.VISIBLE : View.GONE);
                mGoldGiftPrice.setText(ToolNumberFormatBigNum.getTenThousandOfANumber(item.getPoints()) + "金币");
                // Order matters here: types 1 to 7 are tested before the upDown check, so a type 5
                // item with upDown 2 shows "限时", but types 8 and 11 come after it, so a type 8
                // item with upDown 2 shows "减少魅力".
                if (item.getGiftType() == 1) {//会员价
                    mTagTv.setText("会员");
                    mTagTv.setBackground(CreateViewDrawable.setViewDrawable(mContext, "#FF7A00"));
                } else if (item.getGiftType() == 2) {//会员免费
                    mTagTv.setText("会员免费");
                    mTagTv.setBackground(CreateViewDrawable.setViewDrawable(mContext, "#FF7A00"));
                } else if (item.getGiftType() == 3) {//性别限定
                    // For type 3 the label and colour depend on gender, with separate text and
                    // colour for 1 and for 2.
                    if (item.getGender() == 1) {
                        mTagTv.setText("男性限定");
                        mTagTv.setBackground(CreateViewDrawable.setViewDrawable(mContext, "#7C63FB"));
                    } else if (item.getGender() == 2) {
                        mTagTv.setText("女性限定");
                        mTagTv.setBackground(CreateViewDrawable.setViewDrawable(mContext, "#FE369E"));
                    }
                } else if (item.getGiftType() == 4) {//活动限定
                    mTagTv.setText("活动限定");
                    mTagTv.setBackground(CreateViewDrawable.setViewDrawable(mContext, "#5C26CD"));
                } else if (item.getGiftType() == 5) {//限时
                    mTagTv.setText("限时");
                    mTagTv.setBackground(CreateViewDrawable.setViewDrawable(mContext, "#16A222"));
                } else if (item.getGiftType() == 6) {//会员优惠
                    mTagTv.setText("会员优惠");
                    mTagTv.setBackground(CreateViewDrawable.setViewDrawable(mContext, "#FF7A00"));
                } else if (item.getGiftType() == 7) {//已领完
                    mTagTv.setText("已领完");
                    mTagTv.setBackground(CreateViewDrawable.setViewDrawable(mContext, "#7E7E7E"));
                } else if (item.getUpDown() == 2) {
                    mTagTv.setText("减少魅力");
                    mTagTv.setBackground(CreateViewDrawable.setViewDrawable(mContext, "#081C4F"));
                } else if (item.getGiftType() == 8) {
                    mTagTv.setText("限量");
                    mTagTv.setBackground(CreateViewDrawable.setViewDrawable(mContext, "#7C63FB"));
                } else if (item.getGiftType() == 11) {
                    mTagTv.setText("折扣");
                    mTagTv.setBackground(CreateViewDrawable.setViewDrawable(mContext, "#FF0838"));
                } else {
                    // Also reached for giftType 0 with upDown other than 2, where the tag was
                    // already hidden above.
                    mTagTv.setVisibility(View.GONE);
                }
            }
        } else if (bean instanceof NewGoldBean.GoodsBean) {
            // Goods cells hide the background square, drop the icon margin and show only the icon
            // and name, with no price or tag.
            NewGoldBean.GoodsBean item = (NewGoldBean.GoodsBean) bean;
            if (TextUtils.equals("查看全部", item.getName())) {
                giftCL.setVisibility(View.GONE);
                allGiftCl.setVisibility(View.VISIBLE);
                mTagTv.setVisibility(View.GONE);
            } else {
                giftCL.setVisibility(View.VISIBLE);
                allGiftCl.setVisibility(View.INVISIBLE);
                // INVISIBLE keeps bgView's space, and it is still resized after the branches, so
                // the cell keeps the same size as types whose background is shown.
                bgView.setVisibility(View.INVISIBLE);
                updateImageViewMargin(mGoldGiftIv, true);
                GlideMediaUtil.loadIcon(mContext, item.getIcon(), mGoldGiftIv);
                mGoldGiftTitle.setText(item.getName());
                // The price is hidden here; every bind sets it back to VISIBLE before the
                // branches run, so other item types show it again on a recycled view.
                mGoldGiftPrice.setVisibility(View.GONE);
                mTagTv.setVisibility(View.GONE);
            }
        } else if (bean instanceof NewGoldBean.AvatarDecorationBean) {
            NewGoldBean.AvatarDecorationBean item = (NewGoldBean.AvatarDecorationBean) bean;
            if (TextUtils.equals("查看全部", item.getName())) {
                giftCL.setVisibility(View.GONE);
                allGiftCl.setVisibility(View.VISIBLE);
                mTagTv.setVisibility(View.GONE);
            } else {
                giftCL.setVisibility(View.VISIBLE);
                allGiftCl.setVisibility(View.INVISIBLE);
                mGoldGiftTitle.setMaxLines(1);
                bgView.setVisibility(View.VISIBLE);
                updateImageViewMargin(mGoldGiftIv, false);
                GlideMediaUtil.loadIcon(mContext, item.getIcon(), mGoldGiftIv);
                mGoldGiftTitle.setText(item.getName());

                // The price has three states, tested in order: a positive ad_free_days shows "免费",
                // otherwise vip_status 2 shows "SVIP免费", otherwise the formatted points. For
                // example, ad_free_days 3 with vip_status 2 shows "免费". The colour is set in every
                // state, so a recycled cell does not keep an earlier colour.
                if (item.getAd_free_days() > 0) {
                    mGoldGiftPrice.setTextColor(Color.parseColor("#FF5F55"));
                    mGoldGiftPrice.setText("免费");
                } else if (item.getVip_status() == 2) {
                    mGoldGiftPrice.setTextColor(Color.parseColor("#FF5F55"));
                    mGoldGiftPrice.setText("SVIP免费");
                } else {
                    mGoldGiftPrice.setTextColor(Color.parseColor("#4d4d4d"));
                    mGoldGiftPrice.setText(ToolNumberFormatBigNum.getTenThousandOfANumber(item.getPoints()) + "金币");
                }
                mTagTv.setVisibility(View.GONE);
            }
        } else if (bean instanceof NewGoldBean.MessageDecorationBean) {
            NewGoldBean.MessageDecorationBean item = (NewGoldBean.MessageDecorationBean) bean;
            if (TextUtils.equals("查看全部", item.getName())) {
                giftCL.setVisibility(View.GONE);
                allGiftCl.setVisibility(View.VISIBLE);
                mTagTv.setVisibility(View.GONE);
            } else {
                giftCL.setVisibility(View.VISIBLE);
                allGiftCl.setVisibility(View.INVISIBLE);
                bgView.setVisibility(View.VISIBLE);
                updateImageViewMargin(mGoldGiftIv, false);
                mGoldGiftTitle.setMaxLines(1);
                GlideMediaUtil.loadIcon(mContext, item.getIcon(), mGoldGiftIv);
                mGoldGiftTitle.setText(item.getName());
                if (item.getAd_free_days() > 0) {
                    mGoldGiftPrice.setTextColor(Color.parseColor("#FF5F55"));
                    mGoldGiftPrice.setText("免费");
                } else if (item.getVip_status() == 2) {
                    mGoldGiftPrice.setTextColor(Color.parseColor("#FF5F55"));
                    mGoldGiftPrice.setText("SVIP免费");
                } else {
                    mGoldGiftPrice.setTextColor(Color.parseColor("#4d4d4d"));
                    mGoldGiftPrice.setText(ToolNumberFormatBigNum.getTenThousandOfANumber(item.getPoints()) + "金币");
                }
                mTagTv.setVisibility(View.GONE);
            }
        } else if (bean instanceof NewGoldBean.ProfileDecorationBean) {
            // Profile decorations use the same price rules as avatar decorations but the
            // borderless, zero-margin icon of goods cells.
            NewGoldBean.ProfileDecorationBean item = (NewGoldBean.ProfileDecorationBean) bean;
            if (TextUtils.equals("查看全部", item.getName())) {
                giftCL.setVisibility(View.GONE);
                allGiftCl.setVisibility(View.VISIBLE);
                mTagTv.setVisibility(View.GONE);
            } else {
                giftCL.setVisibility(View.VISIBLE);
                allGiftCl.setVisibility(View.INVISIBLE);
                mGoldGiftTitle.setMaxLines(1);
                bgView.setVisibility(View.INVISIBLE);
                updateImageViewMargin(mGoldGiftIv, true);
                GlideMediaUtil.loadIcon(mContext, item.getIcon(), mGoldGiftIv);
                mGoldGiftTitle.setText(item.getName());
                if (item.getAd_free_days() > 0) {
                    mGoldGiftPrice.setText("免费");
                    mGoldGiftPrice.setTextColor(Color.parseColor("#FF5F55"));
                } else if (item.getVip_status() == 2) {
                    mGoldGiftPrice.setText("SVIP免费");
                    mGoldGiftPrice.setTextColor(Color.parseColor("#FF5F55"));
                } else {
                    mGoldGiftPrice.setTextColor(Color.parseColor("#4d4d4d"));
                    mGoldGiftPrice.setText(ToolNumberFormatBigNum.getTenThousandOfANumber(item.getPoints()) + "金币");
                }
                mTagTv.setVisibility(View.GONE);
            }
        } else if (bean instanceof NewGoldBean.CarDecorationBean) {
            NewGoldBean.CarDecorationBean item = (NewGoldBean.CarDecorationBean) bean;
            if (TextUtils.equals("查看全部", item.getName())) {
                giftCL.setVisibility(View.GONE);
                allGiftCl.setVisibility(View.VISIBLE);
                mTagTv.setVisibility(View.GONE);
            } else {
                giftCL.setVisibility(View.VISIBLE);
                allGiftCl.setVisibility(View.INVISIBLE);
                mGoldGiftTitle.setMaxLines(1);
                bgView.setVisibility(View.INVISIBLE);
                updateImageViewMargin(mGoldGiftIv, true);
                GlideMediaUtil.loadIcon(mContext, item.getIcon(), mGoldGiftIv);
                mGoldGiftTitle.setText(item.getName());
                mGoldGiftPrice.setText(ToolNumberFormatBigNum.getTenThousandOfANumber(item.getPoints()) + "金币");
                mTagTv.setVisibility(View.GONE);
                // This runs on every bind of a car cell, so scrolling the cell out and back in, or
                // refreshing the data, records the exposure event again.
                MobAgentUtils.addAgent(mContext,"xqd_mine_wallet_car_exposure");
            }
        } else if (bean instanceof NewGoldBean.HomeWelcomeDetailsBean) {
            // Welcome and cover details use the same layout and price rules as profile
            // decorations; they differ only in the size applied after the branches.
            NewGoldBean.HomeWelcomeDetailsBean item = (NewGoldBean.HomeWelcomeDetailsBean) bean;
            if (TextUtils.equals("查看全部", item.getName())) {
                giftCL.setVisibility(View.GONE);
                allGiftCl.setVisibility(View.VISIBLE);
                mTagTv.setVisibility(View.GONE);
            } else {
                giftCL.setVisibility(View.VISIBLE);
                allGiftCl.setVisibility(View.INVISIBLE);
                mGoldGiftTitle.setMaxLines(1);
                bgView.setVisibility(View.INVISIBLE);
                updateImageViewMargin(mGoldGiftIv, true);
                GlideMediaUtil.loadIcon(mContext, item.getIcon(), mGoldGiftIv);
                mGoldGiftTitle.setText(item.getName());
                if (item.getAd_free_days() > 0) {
                    mGoldGiftPrice.setText("免费");
                    mGoldGiftPrice.setTextColor(Color.parseColor("#FF5F55"));
                } else if (item.getVip_status() == 2) {
                    mGoldGiftPrice.setText("SVIP免费");
                    mGoldGiftPrice.setTextColor(Color.parseColor("#FF5F55"));
                } else {
                    mGoldGiftPrice.setTextColor(Color.parseColor("#4d4d4d"));
                    mGoldGiftPrice.setText(ToolNumberFormatBigNum.getTenThousandOfANumber(item.getPoints()) + "金币");
                }
                mTagTv.setVisibility(View.GONE);
            }
        } else if (bean instanceof NewGoldBean.HomeCoverDetailsBean) {
            NewGoldBean.HomeCoverDetailsBean item = (NewGoldBean.HomeCoverDetailsBean) bean;
            if (TextUtils.equals("查看全部", item.getName())) {
                giftCL.setVisibility(View.GONE);
                allGiftCl.setVisibility(View.VISIBLE);
                mTagTv.setVisibility(View.GONE);
            } else {
                giftCL.setVisibility(View.VISIBLE);
                allGiftCl.setVisibility(View.INVISIBLE);
                mGoldGiftTitle.setMaxLines(1);
                bgView.setVisibility(View.INVISIBLE);
                updateImageViewMargin(mGoldGiftIv, true);
                GlideMediaUtil.loadIcon(mContext, item.getIcon(), mGoldGiftIv);
                mGoldGiftTitle.setText(item.getName());
                if (item.getAd_free_days() > 0) {
                    mGoldGiftPrice.setText("免费");
                    mGoldGiftPrice.setTextColor(Color.parseColor("#FF5F55"));
                } else if (item.getVip_status() == 2) {
                    mGoldGiftPrice.setText("SVIP免费");
                    mGoldGiftPrice.setTextColor(Color.parseColor("#FF5F55"));
                } else {
                    mGoldGiftPrice.setTextColor(Color.parseColor("#4d4d4d"));
                    mGoldGiftPrice.setText(ToolNumberFormatBigNum.getTenThousandOfANumber(item.getPoints()) + "金币");
                }
                mTagTv.setVisibility(View.GONE);
            }
        }
        // Both casts need bgView and the icon to be direct children of a ConstraintLayout; any
        // other parent throws ClassCastException here.
        ViewGroup.MarginLayoutParams bgViewLayoutParams = (ConstraintLayout.LayoutParams) bgView.getLayoutParams();
        ViewGroup.MarginLayoutParams imageViewLayoutParams = (ConstraintLayout.LayoutParams) mGoldGiftIv.getLayoutParams();
        // Cover details get a 4:3 rectangle that is cropped to fill, e.g. a factor of 3.0 gives
        // 420 by 315 pixels. Setting the same size on both views keeps the background and the
        // image aligned.
        if (bean instanceof NewGoldBean.HomeCoverDetailsBean) {
            // the scaled size is truncated to an int after scaling
            int w = (int) (DensityUtil.getScaledDensity(mContext) * 140);
            int h = (int) (DensityUtil.getScaledDensity(mContext) * 105);
            bgViewLayoutParams.width = w;
            bgViewLayoutParams.height = h;
            bgView.setLayoutParams(bgViewLayoutParams);
            imageViewLayoutParams.width = w;
            imageViewLayoutParams.height = h;
            mGoldGiftIv.setLayoutParams(imageViewLayoutParams);
            mGoldGiftIv.setScaleType(ImageView.ScaleType.CENTER_CROP);
        } else {
            // The size is cast to an int after multiplying by the density.
            int w = (int) (DensityUtil.getScaledDensity(mContext) * 90);
            // Every other type gets a square, e.g. a factor of 3.0 gives 270 by 270, with the
            // image fitted inside rather than cropped.
            bgViewLayoutParams.width = w;
            bgViewLayoutParams.height = w;
            bgView.setLayoutParams(bgViewLayoutParams);
            imageViewLayoutParams.width = w;
            imageViewLayoutParams.height = w;
            mGoldGiftIv.setLayoutParams(imageViewLayoutParams);
            mGoldGiftIv.setScaleType(ImageView.ScaleType.FIT_CENTER);
        }
        // Each bind replaces the previous listener, so a recycled cell never reports the item it
        // showed before.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (bean instanceof NewGoldBean.GiftsBean) {
                    mGiftClickInterface.giftClick(((NewGoldBean.GiftsBean) bean).getId(), position);
                } else if (bean instanceof NewGoldBean.GoodsBean) {
                    mGiftClickInterface.giftClick(((NewGoldBean.GoodsBean) bean).getId(), position);
                } else if (bean instanceof NewGoldBean.AvatarDecorationBean) {
                    mGiftClickInterface.giftClick(((NewGoldBean.AvatarDecorationBean) bean).getId(), position);
                } else if (bean instanceof NewGoldBean.MessageDecorationBean) {
                    mGiftClickInterface.giftClick(((NewGoldBean.MessageDecorationBean) bean).getId(), position);
                } else if (bean instanceof NewGoldBean.ProfileDecorationBean) {
                    mGiftClickInterface.giftClick(((NewGoldBean.ProfileDecorationBean) bean).getId(), position);
                } else if (bean instanceof NewGoldBean.CarDecorationBean) {
                    // Car cells report 0 as the id, so only the position tells car items apart.
                    mGiftClickInterface.giftClick(0, position);
                } else if (bean instanceof NewGoldBean.HomeWelcomeDetailsBean) {
                    mGiftClickInterface.giftClick(((NewGoldBean.HomeWelcomeDetailsBean) bean).getId(), position);
                } else if (bean instanceof NewGoldBean.HomeCoverDetailsBean) {
                    mGiftClickInterface.giftClick(((NewGoldBean.HomeCoverDetailsBean) bean).getId(), position);
                }
            }
        });
    }

    /**
     * Single-method callback that receives the clicked item's id and the position it was bound at.
     */
    public interface giftClickInterface {
        void giftClick(int girtId, int postion);
    }

    public void setGiftClickInterface(giftClickInterface giftClickInterface) {
        mGiftClickInterface = giftClickInterface;
    }

    /**
     * Passing true clears all four margins; passing false sets 5dp on each side, converted to
     * pixels. The params are then set back on the view so the layout applies the change.
     */
    public void updateImageViewMargin(ImageView imageView, boolean is) {
        ViewGroup.MarginLayoutParams params = (ConstraintLayout.LayoutParams) imageView.getLayoutParams();
        if (is) {
            params.setMargins(0, 0, 0, 0);
        } else {
            params.setMargins(DisplayUtil.dip2px(mContext, 5.0F), DisplayUtil.dip2px(mContext, 5.0F), DisplayUtil.dip2px(mContext, 5.0F), DisplayUtil.dip2px(mContext, 5.0F));
        }
        imageView.setLayoutParams(params);
    }
}
