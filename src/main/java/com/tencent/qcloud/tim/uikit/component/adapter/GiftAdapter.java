/*
 * Binds Gift entries into the shared gift-grid item layout, turning each gift's price, stock,
 * labels, expiry and fan-club lock into text, badges and colours. Three setters (hide
 * money-saving-card tag, live-prop source, join-club status) change how later binds read the same
 * gift, so they should be set before data is shown or followed by a refresh. setSelected stores
 * one highlighted position and rebinds every row. In live-prop mode the cover URL and send cost
 * replace the icon and money, and the label-based price and count texts are skipped;
 * formatExpireTime turns the remaining-seconds value into the short validity label.
 */
package com.tencent.qcloud.tim.uikit.component.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.qcloud.tim.uikit.R;
import com.eltaria.bean.Gift;
import com.eltaria.net.glide.GlideMediaUtil;
import com.eltaria.util.CreateViewDrawable;
import com.eltaria.util.ToolNumberFormatBigNum;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;

public class GiftAdapter extends ListBaseAdapter<Gift> {

    /**
     * Adapter position drawn as selected; the start value -1 matches no row, so nothing is
     * highlighted until setSelected is called.
     */
    private int selected = -1;
    /**
     * When true, label-3 gifts keep their count badge even at zero stock (showing the card's
     * surplus count) and never get the type tag while unselected.
     */
    private boolean isHideMoneySavingCardTag = false;
    /**
     * Switches binding to the cover URL and send-cost price, skipping the regular price and
     * remaining-count texts.
     */
    private boolean isLivePropSource = false;

    /**
     * Only stores the value; rows already on screen keep their lock state until they are bound
     * again, for example after setSelected.
     */
    public void setJoinLiveClubStatus(int joinLiveClubStatus) {
        this.joinLiveClubStatus = joinLiveClubStatus;
    }

    /**
     * Read only by the fan-lock check, where 0 makes gifts with an unlock level show the lock
     * overlay; it is 0 until set.
     */
    private int joinLiveClubStatus;

    public GiftAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_gift;
    }

    /**
     * Treats the argument as seconds and returns only the largest non-zero unit. Days round up
     * when the leftover hours reach 12: 129600 s is 1 day 12 h and gives "2天", while 90000 s (1
     * day 1 h) gives "1天". Below a day, 3700 s gives "1小时", 150 s gives "2分钟" and 59 s gives
     * "59秒"; 0 would give "0秒", though the binder calls it only for positive values.
     */
    public String formatExpireTime(long expireDate) {
        long day = expireDate / (24 * 60 * 60);
        long hour = expireDate / (60 * 60) % 24;
        long min = expireDate / 60 % 60;
        long sec = expireDate % 60;

        if (day >= 1) {
            // Half a day or more of leftover hours bumps the day count, so the label never
            // understates by more than half a day.
            if (hour >= 12) {
                return (++day) + "天";
            }
            return day + "天";
        }

        if (hour >= 1) {
            return hour + "小时";
        }
        if (min >= 1) {
            return min + "分钟";
        }
        return sec + "秒";
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        Gift dto = getDataList().get(position);

        // A null entry returns early, leaving the recycled row as its previous bind drew it.
        if (dto == null) {
            return;
        }

        ImageView ivCover = holder.getView(R.id.giftImage);
        TextView tvSelectedMoney = holder.getView(R.id.tvMoneySelected);
        TextView tvTitle = holder.getView(R.id.tvTitle);
        TextView tvMoney = holder.getView(R.id.tvMoney);
        TextView tvLeftCount = holder.getView(R.id.tvLeftCount);
        TextView tvGiftTag = holder.getView(R.id.giftTagTv);
        LinearLayout validityLl = holder.getView(R.id.giftValidityLl);
        TextView validityTimeTv = holder.getView(R.id.validityTimeTv);
        LinearLayout fansLockLl = holder.getView(R.id.liveFansLockLl);
        TextView fansLeveTv = holder.getView(R.id.liveFansLeveTv);
        TextView originalPriceTv = holder.getView(R.id.originalPriceTv);
        TextView giftNamingTv = holder.getView(R.id.giftNamingTv);

        tvTitle.setText(dto.getName());
        // The count badge shows for gifts in stock, and also for label-3 cards under the hide flag
        // so their surplus count can appear.
        if (dto.getNumber() > 0) {
            tvLeftCount.setVisibility(View.VISIBLE);
        } else if (dto.getLabel() == 3 && isHideMoneySavingCardTag) {
            tvLeftCount.setVisibility(View.VISIBLE);
        } else {
            tvLeftCount.setVisibility(View.GONE);
        }
        // The struck-through original price appears only when a card price exists; its text is
        // filled only in the non-live branch.
        originalPriceTv.setVisibility(dto.getCardMoney() > 0 ? View.VISIBLE : View.GONE);
        originalPriceTv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

        // Optional naming tag; an empty or null tag name hides it.
        if (!TextUtils.isEmpty(dto.getTagName())) {
            giftNamingTv.setVisibility(View.VISIBLE);
            giftNamingTv.setText(dto.getTagName());
        } else {
            giftNamingTv.setVisibility(View.GONE);
        }
        // Live-prop rows take both image and price from other fields and bypass all label-based
        // pricing below.
        if (isLivePropSource) {
            GlideMediaUtil.loadIcon(mContext, dto.getCoverUrl(), R.mipmap.default_icon, ivCover);
            tvMoney.setText(ToolNumberFormatBigNum.getTenThousandOfANumber(dto.getSendCostCoin()));
        } else {
            GlideMediaUtil.loadIcon(mContext, dto.getIcon(), R.mipmap.default_icon, ivCover);
            //剩余数量
            if (dto.getLabel() == 3 && isHideMoneySavingCardTag) {
                if (dto.getNumber() > 0) {
                    tvLeftCount.setBackgroundResource(R.drawable.shape_ff3e3e_stroke_ffffff_r_);
                    tvLeftCount.setText(String.valueOf(dto.getNumber()));
                } else {
                    tvLeftCount.setBackgroundResource(R.drawable.shape_f76936_stroke_ffffff_r_);
                    tvLeftCount.setText(String.format("余:%d", dto.getCardSurplusNum()));
                }
            } else {
                tvLeftCount.setBackgroundResource(R.drawable.shape_ff3e3e_stroke_ffffff_r_);
                tvLeftCount.setText(String.valueOf(dto.getNumber()));
            }

            // Price text precedence: labelType 1 wins, then a zero price, then an unused VIP free
            // send, then the card price over the normal price. For example, money 500 with
            // cardMoney 300 shows 300, with 500 struck through beside it.
            if (dto.getLabelType() == 1) {
                tvMoney.setText("专属");
            } else if (dto.getMoney() == 0) {
                tvMoney.setText("免费");
            } else if (dto.getIsVipFree() == 1 && dto.getVipFreeFinish() == 0) {
                tvMoney.setText("0");
            } else {
                //剩余数量,省钱卡价格元气值显示
                if (dto.getCardMoney() > 0) {
                    tvMoney.setText(ToolNumberFormatBigNum.getTenThousandOfANumber(dto.getCardMoney()));
                    originalPriceTv.setText(ToolNumberFormatBigNum.getTenThousandOfANumber(dto.getMoney()));
                } else {
                    tvMoney.setText(ToolNumberFormatBigNum.getTenThousandOfANumber(dto.getMoney()));
                }
            }

            // Same precedence as the main price, minus the labelType and card-price cases, applied
            // to the selected-price text.
            if (dto.getMoney() == 0) {
                tvSelectedMoney.setText("免费");
            } else if (dto.getIsVipFree() == 1 && dto.getVipFreeFinish() == 0) {
                tvSelectedMoney.setText("0");
            } else {
                tvSelectedMoney.setText(ToolNumberFormatBigNum.getTenThousandOfANumber(dto.getMoney()));
            }
        }

        //粉丝专属礼物
        if (dto.getFandomGiftUnlockLevel() > 0 && joinLiveClubStatus == 0) {
            fansLockLl.setVisibility(View.VISIBLE);
            fansLeveTv.setText(String.format("Lv.%d", dto.getFandomGiftUnlockLevel()));
        } else {
            fansLockLl.setVisibility(View.GONE);
        }

        // Zero or negative expiry hides the validity row; positive values are formatted as
        // seconds.
        if (dto.getExpireTime() > 0) {
            validityLl.setVisibility(View.VISIBLE);
            validityTimeTv.setText(formatExpireTime(dto.getExpireTime()));
        } else {
            validityLl.setVisibility(View.GONE);
        }

        // Unselected rows get the plain background and normal title and compute the corner tag;
        // the selected row gets the highlight background, bold title and no tag.
        if (selected != position) {
            holder.itemView.setBackgroundResource(0);
            tvSelectedMoney.setVisibility(View.GONE);
            tvTitle.setTypeface(Typeface.DEFAULT);
            // Base visibility is set first; the chain below then sets text and colour, and its
            // final else hides the tag for gifts matching none of the tested cases.
            if (dto.getLabel() == 3 && isHideMoneySavingCardTag) {
                tvGiftTag.setVisibility(View.GONE);
            } else {
                tvGiftTag.setVisibility(dto.getGiftType() > 0 || dto.getUpDown() == 2 || dto.getLabelType() == 1 ? View.VISIBLE : View.GONE);
            }
            // The chain's order decides which tag wins when fields overlap. The withdrawal flag
            // outranks every gift type tested after it, and upDown 2 is checked between types 7
            // and 8, so a type-8 gift with upDown 2 shows the upDown tag, not the type-8 one.
            if (dto.getGiftType() == 22) {
                tvGiftTag.setText("盲盒");
                tvGiftTag.setBackground(CreateViewDrawable.setViewDrawable(mContext, "#7C63FB"));
            } else if (dto.getGiftType() == 21) {
                tvGiftTag.setText("省钱卡");
                tvGiftTag.setBackground(CreateViewDrawable.setViewDrawable(mContext, "#E85923"));
            } else if (dto.getGiftType() == 1) {
                tvGiftTag.setText("会员");
                tvGiftTag.setBackground(CreateViewDrawable.setViewDrawable(mContext, "#FF7A00"));
            } else if (dto.getGiftType() == 16) {
                tvGiftTag.setText("守护");
                tvGiftTag.setBackground(CreateViewDrawable.setViewDrawable(mContext, "#0D8911"));
            } else if (dto.getGiftType() == 20) {
                tvGiftTag.setText("群特权");
                tvGiftTag.setBackground(CreateViewDrawable.setViewDrawable(mContext, "#FF7500"));
            } else if (dto.getGiftType() == 19) {
                tvGiftTag.setText("周四半价");
                tvGiftTag.setBackground(CreateViewDrawable.setViewDrawable(mContext, "#FE215D"));
            } else if (dto.getGiftType() == 18) {
                tvGiftTag.setText("告白墙");
                tvGiftTag.setBackground(CreateViewDrawable.setViewDrawable(mContext, "#E23F87"));
            } else if (dto.getGiftType() == 17) {
                tvGiftTag.setText("至尊");
                tvGiftTag.setBackground(CreateViewDrawable.setViewDrawable(mContext, "#9A672C"));
            } else if (dto.getShowWithdrawalTag() == 1) {
                tvGiftTag.setText("限时提现");
                tvGiftTag.setBackground(CreateViewDrawable.setViewDrawable(mContext, "#F48B12"));
            } else if (dto.getGiftType() == 15) {
                tvGiftTag.setText("可提现");
                tvGiftTag.setBackground(CreateViewDrawable.setViewDrawable(mContext, "#B95AFE"));
            } else if (dto.getGiftType() == 9) {
                tvGiftTag.setText("寻宝");
                tvGiftTag.setBackground(CreateViewDrawable.setViewDrawable(mContext, "#FF0838"));
            } else if (dto.getGiftType() == 2) {
                tvGiftTag.setText("会员免费");
                tvGiftTag.setBackground(CreateViewDrawable.setViewDrawable(mContext, "#FF7A00"));
            } else if (dto.getGiftType() == 6) {
                tvGiftTag.setText("会员优惠");
                tvGiftTag.setBackground(CreateViewDrawable.setViewDrawable(mContext, "#FF7A00"));
            } else if (dto.getGiftType() == 13) {
                tvGiftTag.setText(String.format("Lv%d群", dto.getGroupLevel()));
                tvGiftTag.setBackground(CreateViewDrawable.setViewDrawable(mContext, "#288DFF"));
            } else if (dto.getGiftType() == 14) {
                tvGiftTag.setText(String.format("魅力%d", dto.getCharmLevel()));
                tvGiftTag.setBackground(CreateViewDrawable.setViewDrawable(mContext, "#FF190B"));
            } else if (dto.getGiftType() == 11) {
                tvGiftTag.setText("折扣");
                tvGiftTag.setBackground(CreateViewDrawable.setViewDrawable(mContext, "#FF0838"));
            } else if (dto.getGiftType() == 4) {
                tvGiftTag.setText("活动限定");
                tvGiftTag.setBackground(CreateViewDrawable.setViewDrawable(mContext, "#5C26CD"));
            } else if (dto.getGiftType() == 5) {
                tvGiftTag.setText("限时");
                tvGiftTag.setBackground(CreateViewDrawable.setViewDrawable(mContext, "#16A222"));
            } else if (dto.getGiftType() == 7) {
                tvGiftTag.setText("已领完");
                tvGiftTag.setBackground(CreateViewDrawable.setViewDrawable(mContext, "#7E7E7E"));
            } else if (dto.getUpDown() == 2) {
                tvGiftTag.setText("减少魅力");
                tvGiftTag.setBackground(CreateViewDrawable.setViewDrawable(mContext, "#081C4F"));
            } else if (dto.getGiftType() == 8) {
                tvGiftTag.setText("限量");
                tvGiftTag.setBackground(CreateViewDrawable.setViewDrawable(mContext, "#7C63FB"));
            } else if (dto.getGiftType() == 10) {
                tvGiftTag.setText("抢守护");
                tvGiftTag.setBackground(CreateViewDrawable.setViewDrawable(mContext, "#FF365B"));
            } else if (dto.getGiftType() == 12) {
                tvGiftTag.setText(String.format("财富%d级", dto.getWealthLevel()));
                tvGiftTag.setBackground(CreateViewDrawable.setViewDrawable(mContext, "#FFAC00"));
            } else if (dto.getGiftType() == 3) {
                // Type 3 takes its text and colour from gender 1 or 2.
                if (dto.getGender() == 1) {
                    tvGiftTag.setText("男性限定");
                    tvGiftTag.setBackground(CreateViewDrawable.setViewDrawable(mContext, "#7C63FB"));
                } else if (dto.getGender() == 2) {
                    tvGiftTag.setText("女性限定");
                    tvGiftTag.setBackground(CreateViewDrawable.setViewDrawable(mContext, "#FE369E"));
                }
            } else if (dto.getLabelType() == 1) {
                tvGiftTag.setText("长老");
                tvGiftTag.setBackground(CreateViewDrawable.setViewDrawable(mContext, "#08080A"));
            } else {
                tvGiftTag.setVisibility(View.GONE);
            }
        } else {
            holder.itemView.setBackgroundResource(R.mipmap.bg_gift_checked_v2);
            tvTitle.setTypeface(Typeface.DEFAULT_BOLD);
            tvSelectedMoney.setVisibility(View.GONE);
            tvGiftTag.setVisibility(View.GONE);
        }
    }

    /**
     * Takes effect on the next bind; no refresh is triggered here.
     */
    public void setHideMoneySavingCardTag(boolean isHideMoneySavingCardTag) {
        this.isHideMoneySavingCardTag = isHideMoneySavingCardTag;
    }

    /**
     * Takes effect on the next bind; no refresh is triggered here.
     */
    public void setLivePropSource(boolean livePropSource) {
        isLivePropSource = livePropSource;
    }

    /**
     * Stores the new highlight and rebinds every row, which both clears the old highlight and
     * draws the new one; -1 clears it.
     */
    public void setSelected(int selected) {
        this.selected = selected;
        notifyDataSetChanged();
    }

}
