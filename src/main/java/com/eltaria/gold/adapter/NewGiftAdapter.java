/*
 * Binds each Gift into a grid tile showing its icon, name, price, stock badge, category tag and a
 * buy or send button. Three adapter fields change the rendering: selected (the highlighted
 * position), isGive (give-only mode) and isHideMoneySavingCardTag (a display mode for label-3
 * savings-card gifts). Only setSelected triggers a redraw; setGive and setHideMoneySavingCardTag
 * just store their flag. The selected tile replaces its tag and price with a button row and shows
 * the price in the title slot. Taps on that row go to buyGiftClickListener: send with type 2 in
 * give mode, send with type 1 when stock is held, otherwise buy.
 */
package com.eltaria.gold.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eltaria.R;
import com.eltaria.bean.Gift;
import com.eltaria.net.glide.GlideMediaUtil;
import com.eltaria.util.CreateViewDrawable;
import com.eltaria.util.ToolNumberFormatBigNum;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;

public class NewGiftAdapter extends ListBaseAdapter<Gift> {
    /**
     * Must be set before any button row is tapped; the click handler calls it without a null
     * check.
     */
    private buyGiftClickListener mBuyGiftClickListener;
    /**
     * Highlighted adapter position; -1 matches no row.
     */
    private int selected = -1;
    /**
     * Give-only mode: every tap sends with type 2, and savings-card prices are ignored.
     */
    private boolean isGive = false;
    //是否隐藏未得到时的省钱卡标签
    private boolean isHideMoneySavingCardTag = false;

    public NewGiftAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_new_gold_gift;
    }

    public int getSelected() {
        return selected;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, final int position) {

        final Gift gift = getDataList().get(position);
        if (gift == null)
            return;
        // The gift id is stored on the row view so callers can find a gift's tile from the view.
        holder.itemView.setTag(gift.getId());
        // Binding modifies the gift bean itself and clears its dialog-source flag each time the
        // tile is drawn.
        gift.setGiftDialogSource(false);
        ImageView giftImage = holder.getView(R.id.giftImage);//礼物图标
        TextView tvMoneySelected = holder.getView(R.id.tvMoneySelected);//礼物金额
        TextView tvTitle = holder.getView(R.id.tvTitle);//礼物名称
        TextView tvMoney = holder.getView(R.id.tvMoney);//金额
        TextView tvLeftCount = holder.getView(R.id.tvLeftCount);//礼物的数量
        TextView tvLocked = holder.getView(R.id.tvLocked);//是否锁
        RelativeLayout buyGiftRl = holder.getView(R.id.buyGiftRl);//购买礼物的按钮
        TextView buyGiftTv = holder.getView(R.id.buyGiftTv);//购买礼物的按钮
        TextView giftTagTv = holder.getView(R.id.giftTagTv);//礼物标签
        TextView originalPriceTv = holder.getView(R.id.originalPriceTv);//原价
        GlideMediaUtil.loadIcon(mContext, gift.getIcon(), R.mipmap.default_icon, giftImage);
        tvTitle.setText(gift.getName());//礼物的名称

        //设置礼物数量
        if (gift.getNumber() > 0)
            tvLeftCount.setVisibility(View.VISIBLE);
        else {
            // With no stock, the badge stays visible only for label-3 gifts in the hide-card mode.
            if (gift.getLabel() == 3 && isHideMoneySavingCardTag)
                tvLeftCount.setVisibility(View.VISIBLE);
            else
                tvLeftCount.setVisibility(View.GONE);
        }
        // In that mode, outside give mode, a label-3 gift with stock shows its count on red; with
        // no stock it shows the remaining card uses on pink, e.g. 4 gives "余:4".
        if (gift.getLabel() == 3 && !isGive && isHideMoneySavingCardTag) {
            if (gift.getNumber() > 0) {
                //显示数量
                tvLeftCount.setBackgroundResource(R.drawable.shape_ff3e3e_stroke_ffffff_r_);
                tvLeftCount.setText(String.valueOf(gift.getNumber()));
            } else {
                //显示省钱卡数量
                tvLeftCount.setBackgroundResource(R.drawable.shape_ff4ba2_stroke_ffffff_r_);
                tvLeftCount.setText(String.format("余:%d", gift.getCardSurplusNum()));
            }
        } else {
            //显示数量
            tvLeftCount.setBackgroundResource(R.drawable.shape_ff3e3e_stroke_ffffff_r_);
            tvLeftCount.setText(String.valueOf(gift.getNumber()));
        }

        //设置原价
        originalPriceTv.setVisibility(!isGive && gift.getCardMoney() > 0 ? View.VISIBLE : View.GONE);
        // The original price is struck through; it shows only outside give mode when a card price
        // exists.
        originalPriceTv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

        //价格
        if (gift.getMoney() == 0) {
            //免费
            tvMoney.setText(gift.getLabelType() == 1 ? "专属" : "免费");
        } else if (gift.getIsVipFree() == 1 && gift.getVipFreeFinish() == 0) {
            // Price order, first match wins: free or exclusive when the price is 0, "0" for an
            // unfinished VIP-free gift, the card price (with the struck original) outside give
            // mode, otherwise the normal price.
            tvMoney.setText("0");
        } else if (gift.getCardMoney() > 0 && !isGive) {
            tvMoney.setText(ToolNumberFormatBigNum.getTenThousandOfANumber(gift.getCardMoney()));//已购买省钱卡
            originalPriceTv.setText(ToolNumberFormatBigNum.getTenThousandOfANumber(gift.getMoney()));
        } else {
            tvMoney.setText(ToolNumberFormatBigNum.getTenThousandOfANumber(gift.getMoney()));
        }
        //选中状态下的显示金额
        if (gift.getMoney() == 0)
            tvMoneySelected.setText("免费");
        else if (gift.getIsVipFree() == 1
                && gift.getVipFreeFinish() == 0)
            tvMoneySelected.setText("0");
        else
            tvMoneySelected.setText(ToolNumberFormatBigNum.getTenThousandOfANumber(gift.getMoney()));

        //设置购买按钮的文字
        if (isGive) {
            buyGiftTv.setText("去赠送");
        } else {
            // This default button text is replaced in the selected branch below, which is the only
            // place the button row is visible.
            if (gift.getNumber() >= 1) {
                buyGiftTv.setText("去赠送");
            } else {
                buyGiftTv.setText("购买");

            }
        }
        // Unselected tiles show the price and tag and hide the button row.
        if (selected != position) {
            holder.itemView.setBackgroundColor(Color.parseColor("#FFFFFF"));//未选中状态下的颜色
            buyGiftRl.setVisibility(View.GONE);
            tvMoney.setVisibility(View.VISIBLE);
            // The hide-card mode hides the tag of label-3 gifts outside give mode; otherwise the
            // tag shows when the gift type is positive, up/down is 2, or label type is 1.
            if (gift.getLabel() == 3 && isHideMoneySavingCardTag && !isGive)
                giftTagTv.setVisibility(View.GONE);
            else
                giftTagTv.setVisibility(gift.getGiftType() <= 0
                        && gift.getUpDown() != 2
                        && gift.getLabelType() != 1 ? View.GONE : View.VISIBLE);
            // The first matching check sets the tag. Up/down 2 is tested after type 7 and before
            // type 8, so a type-8, 10, 12 or 3 gift with up/down 2 shows "减少魅力".
            if (gift.getGiftType() == 21) {
                giftTagTv.setText("省钱卡");
                giftTagTv.setBackground(CreateViewDrawable.setViewDrawable(mContext, "#E85923"));
            } else if (gift.getGiftType() == 1) {
                giftTagTv.setText("会员");
                giftTagTv.setBackground(CreateViewDrawable.setViewDrawable(mContext, "#FF7A00"));
            } else if (gift.getGiftType() == 9) {
                giftTagTv.setText("寻宝");
                giftTagTv.setBackground(CreateViewDrawable.setViewDrawable(mContext, "#FF0838"));
            } else if (gift.getGiftType() == 2) {
                giftTagTv.setText("会员免费");
                giftTagTv.setBackground(CreateViewDrawable.setViewDrawable(mContext, "#FF7A00"));
            } else if (gift.getGiftType() == 6) {
                giftTagTv.setText("会员优惠");
                giftTagTv.setBackground(CreateViewDrawable.setViewDrawable(mContext, "#FF7A00"));
            } else if (gift.getGiftType() == 18) {
                giftTagTv.setText("告白墙");
                giftTagTv.setBackground(CreateViewDrawable.setViewDrawable(mContext, "#E23F87"));
            } else if (gift.getGiftType() == 13) {
                // The level number comes from the gift, e.g. group level 3 gives "Lv3群".
                giftTagTv.setText(String.format("Lv%d群", gift.getGroupLevel()));
                giftTagTv.setBackground(CreateViewDrawable.setViewDrawable(mContext, "#288DFF"));
            } else if (gift.getGiftType() == 14) {
                giftTagTv.setText(String.format("魅力%d", gift.getCharmLevel()));
                giftTagTv.setBackground(CreateViewDrawable.setViewDrawable(mContext, "#FF190B"));
            } else if (gift.getGiftType() == 11) {
                giftTagTv.setText("折扣");
                giftTagTv.setBackground(CreateViewDrawable.setViewDrawable(mContext, "#FF0838"));
            } else if (gift.getGiftType() == 4) {
                giftTagTv.setText("活动限定");
                giftTagTv.setBackground(CreateViewDrawable.setViewDrawable(mContext, "#5C26CD"));
            } else if (gift.getGiftType() == 5) {
                giftTagTv.setText("限时");
                giftTagTv.setBackground(CreateViewDrawable.setViewDrawable(mContext, "#16A222"));
            } else if (gift.getGiftType() == 7) {
                giftTagTv.setText("已领完");
                giftTagTv.setBackground(CreateViewDrawable.setViewDrawable(mContext, "#7E7E7E"));
            } else if (gift.getUpDown() == 2) {
                giftTagTv.setText("减少魅力");
                giftTagTv.setBackground(CreateViewDrawable.setViewDrawable(mContext, "#081C4F"));
            } else if (gift.getGiftType() == 8) {
                giftTagTv.setText("限量");
                giftTagTv.setBackground(CreateViewDrawable.setViewDrawable(mContext, "#7C63FB"));
            } else if (gift.getGiftType() == 10) {
                giftTagTv.setText("抢守护");
                giftTagTv.setBackground(CreateViewDrawable.setViewDrawable(mContext, "#FF365B"));
            } else if (gift.getGiftType() == 12) {//财富等级
                giftTagTv.setText(String.format("财富%d级", gift.getWealthLevel()));
                giftTagTv.setBackground(CreateViewDrawable.setViewDrawable(mContext, "#FFAC00"));
            } else if (gift.getGiftType() == 3) {//性别限定
                // A gender-limited gift with a gender other than 1 or 2 keeps the tag text and
                // background left on the recycled view.
                if (gift.getGender() == 1) {
                    giftTagTv.setText("男性限定");
                    giftTagTv.setBackground(CreateViewDrawable.setViewDrawable(mContext, "#7C63FB"));
                } else if (gift.getGender() == 2) {
                    giftTagTv.setText("女性限定");
                    giftTagTv.setBackground(CreateViewDrawable.setViewDrawable(mContext, "#FE369E"));
                }
            } else if (gift.getLabelType() == 1) {
                giftTagTv.setText("长老");
                giftTagTv.setBackground(CreateViewDrawable.setViewDrawable(mContext, "#08080A"));
            }
        } else {
            // The selected tile hides the price and tag, shows the button row, and moves the price
            // into the title text.
            holder.itemView.setBackgroundResource(R.mipmap.bg_item_dress);
            buyGiftRl.setVisibility(View.VISIBLE);
            tvMoney.setVisibility(View.GONE);
            giftTagTv.setVisibility(View.GONE);
            //设置购买按钮的文字
            if (gift.getIsVipFree() == 1
                    && gift.getVipFreeFinish() != 1
                    && gift.getNumber() <= 0) {
                buyGiftTv.setText("领取");
            } else {
                if (gift.getNumber() >= 1) {
                    buyGiftTv.setText("去赠送");
                } else {
                    buyGiftTv.setText("购买");
                }
            }
            // The title uses the same price order as the unselected price, e.g. a gift priced 0
            // with label type 1 shows "专属".
            if (gift.getMoney() == 0) {
                //免费
                tvTitle.setText(gift.getLabelType() == 1 ? "专属" : "免费");
            } else if (gift.getIsVipFree() == 1
                    && gift.getVipFreeFinish() == 0)
                tvTitle.setText("0");
            else if (gift.getCardMoney() > 0 && !isGive)
                tvTitle.setText(ToolNumberFormatBigNum.getTenThousandOfANumber(gift.getCardMoney()));//已购买省钱卡
            else
                tvTitle.setText(ToolNumberFormatBigNum.getTenThousandOfANumber(gift.getMoney()));
        }
        buyGiftRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click decision uses the current isGive and stock at tap time, so changes
                // made after binding take effect without a redraw.
                if (isGive) {
                    mBuyGiftClickListener.sendGiftListener(position, 2);
                } else {
                    if (gift.getNumber() >= 1) {//赠送
                        mBuyGiftClickListener.sendGiftListener(position, 1);
                    } else {//购买
                        mBuyGiftClickListener.buyGiftListener(position);
                    }
                }
            }
        });
    }

    public void setBuyGiftClickListener(buyGiftClickListener buyGiftClickListener) {
        mBuyGiftClickListener = buyGiftClickListener;
    }

    /**
     * sendType is 2 when the tap happened in give mode and 1 when a held gift is sent.
     */
    public interface buyGiftClickListener {
        void sendGiftListener(int pos, int sendType);//赠送礼物

        void buyGiftListener(int pos);//购买礼物

    }

    /**
     * Every row is rebound so both the old and the new selected tiles update.
     */
    public void setSelected(int selected) {
        this.selected = selected;
        notifyDataSetChanged();
    }

    /**
     * Only stores the flag; rows already on screen keep their look until the next rebind.
     */
    public void setGive(boolean give) {
        isGive = give;
    }

    /**
     * 设置是否隐藏未得到时的省钱卡标签
     *
     * @param hideMoneySavingCardTag 是否隐藏
     */
    public void setHideMoneySavingCardTag(boolean hideMoneySavingCardTag) {
        // Only stores the flag, so the caller must refresh the list for label-3 badges and tags to
        // change.
        isHideMoneySavingCardTag = hideMoneySavingCardTag;
    }
}
