/*
 * Binds a grid of cover backgrounds and lets the user pick one, keeping the picked flag on the
 * beans and the picked position in tempIndex. Each bind draws badges from is_use and vip_status,
 * then a price or status label from the VIP, ad-free, expiry and points fields. On the first bind
 * of an item already flagged selected, the listener is told once, so the caller learns the initial
 * choice. A click moves the flag from tempIndex to the tapped item, refreshes both rows and
 * reports the item.
 */
package com.eltaria.mine.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.eltaria.R;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.bean.DressDetailsBean;
import com.eltaria.net.glide.GlideMediaUtil;
import com.eltaria.util.DateUtil;
import com.eltaria.util.ToolNumberFormatBigNum;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;
import com.eltaria.widget.round.RoundRectImageView;

public class CoverBackgroundAdapter extends ListBaseAdapter<DressDetailsBean> {


    private OnDressClickListener onDressClickListener;
    /**
     * -1 means no position is tracked yet; setTempIndex lets the caller align it with a
     * preselected item so the first click clears that item's flag.
     */
    private int tempIndex = -1;
    private boolean isFirstLoad = true;

    public CoverBackgroundAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_cover_background;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        final DressDetailsBean item = getDataList().get(position);
        RoundRectImageView coverAvatar = holder.getView(R.id.coverBgIv);
        final TextView defaultTagTv = holder.getView(R.id.defaultTagTv);
        TextView coverTitleTv = holder.getView(R.id.coverTitleTv);
        final TextView cleanCoverTv = holder.getView(R.id.coverTagTv);
        ImageView vipTagIv = holder.getView(R.id.vipTagIv);
        TextView tvHaveTip = holder.getView(R.id.haveTipTv);
        ConstraintLayout coverRootLl = holder.getView(R.id.coverRootLl);
        final TextView useTagTv = holder.getView(R.id.useTagTv);
        ImageView goldTagIv = holder.getView(R.id.goldIv);
        TextView dayTagTv = holder.getView(R.id.dayTagTv);


        GlideMediaUtil.loadIcon(mContext, item.getShopping_cover(), coverAvatar);
        coverRootLl.setSelected(item.isSelected());
        coverTitleTv.setText(item.getName());

        // is_use == 1 shows only the in-use tag; otherwise vip_status -1 shows the default tag, 1
        // the VIP icon, and any other value none of them.
        if (item.getIs_use() == 1) {
            useTagTv.setVisibility(View.VISIBLE);
            defaultTagTv.setVisibility(View.GONE);
            vipTagIv.setVisibility(View.GONE);
        } else {
            if (item.getVip_status() == -1) {
                defaultTagTv.setVisibility(View.VISIBLE);
                vipTagIv.setVisibility(View.GONE);
                useTagTv.setVisibility(View.GONE);
            } else if (item.getVip_status() == 1) {
                defaultTagTv.setVisibility(View.GONE);
                vipTagIv.setVisibility(View.VISIBLE);
                useTagTv.setVisibility(View.GONE);
            } else {
                defaultTagTv.setVisibility(View.GONE);
                vipTagIv.setVisibility(View.GONE);
                useTagTv.setVisibility(View.GONE);
            }
        }
        // The tip shows only when get_id > 0 and the item is not the vip_status -1 default.
        tvHaveTip.setVisibility(item.getGet_id() > 0 && item.getVip_status() != -1 ? View.VISIBLE : View.GONE);
        // The day tag shows when get_id <= 0 and expire_day > 0, and its text is set even while
        // hidden; expire_day 7 gives "7天".
        dayTagTv.setVisibility(item.getGet_id() <= 0 && item.getExpire_day() > 0 ? View.VISIBLE : View.GONE);
        dayTagTv.setText(String.format("%d天", item.getExpire_day()));
        // Items with vip_status 2 or ad-free days get the highlight text colour, and all others
        // get the plain one.
        if (item.getVip_status() == 2 || item.getAd_free_days() > 0) {
            cleanCoverTv.setTextColor(Color.parseColor("#FF5F55"));
        } else {
            cleanCoverTv.setTextColor(Color.parseColor("#1e1e1e"));
        }

        // Priority order: default, then members-only for non-VIP users, then members-only with
        // price for VIP users when points > 0, then vip_status 2, then the rest. A vip_status 1
        // item with points 0 for a VIP user falls through to the final branch.
        if (item.getVip_status() == -1) {
            cleanCoverTv.setText("系统默认");
            goldTagIv.setVisibility(View.GONE);
        } else if (item.getVip_status() == 1 && !UserConfig.getInstance().getIsVip()) {
            cleanCoverTv.setText("会员专享");
            goldTagIv.setVisibility(View.GONE);
        } else if (item.getVip_status() == 1 && UserConfig.getInstance().getIsVip() && item.getPoints() > 0) {
            cleanCoverTv.setText(String.format("会员专享:%s", ToolNumberFormatBigNum.getTenThousandOfANumber(item.getPoints())));
            goldTagIv.setVisibility(View.VISIBLE);
        } else if (item.getVip_status() == 2) {
            cleanCoverTv.setText("SVIP免费");
            goldTagIv.setVisibility(View.GONE);
        } else {
            if (item.getAd_free_days() > 0) {//免广告
                cleanCoverTv.setText("免费");
                goldTagIv.setVisibility(View.GONE);
            } else {
                // Some paths set neither text nor gold icon, so both are cleared first to keep a
                // recycled row from showing the label of the previous item.
                cleanCoverTv.setText("");
                goldTagIv.setVisibility(View.GONE);
                // Time-limited items with a stop_time and a get_id > 0 show the remaining days,
                // with stop_time converted from seconds to milliseconds by the *1000L. Otherwise
                // an expiring item shows its points price and gold icon when points > 0.
                if ((item.getExpire_day() > 0 || item.getStop_time() != 0)) {
                    if ((item.getGet_id() > 0) && item.getStop_time() != 0) {
                        cleanCoverTv.setText(String.format("剩余%s", DateUtil.getCoverBackBetweenDays(item.getStop_time() * 1000L)));
                        goldTagIv.setVisibility(View.GONE);
                    } else {
                        if (item.getExpire_day() > 0) {
                            if (item.getPoints() > 0) {
                                cleanCoverTv.setText(ToolNumberFormatBigNum.getTenThousandOfANumber(item.getPoints()));
                                goldTagIv.setVisibility(View.VISIBLE);
                            } else {
                                goldTagIv.setVisibility(View.GONE);
                            }
                        }
                    }
                } else {
                    // Permanent items with vip_status 0 show their points price; for example,
                    // points 5000 with expire_day 0 and stop_time 0 shows the formatted 5000 with
                    // the gold icon.
                    if (item.getVip_status() == 0) {
                        if (item.getPoints() > 0) {
                            goldTagIv.setVisibility(View.VISIBLE);
                            cleanCoverTv.setText(ToolNumberFormatBigNum.getTenThousandOfANumber(item.getPoints()));
                        }
                    }
                }

            }
        }
        // Fires once per adapter lifetime, until setFirstLoad(true) re-arms it, for the first
        // bound item already flagged selected.
        if (isFirstLoad && item.isSelected()) {
            isFirstLoad = false;
            if (onDressClickListener != null) {
                onDressClickListener.onDressClick(position, item);
            }
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Marks the view at once for visual feedback before notifyItemChanged rebinds it
                // from the bean's flag.
                coverRootLl.setSelected(true);
                if (tempIndex == -1) {
                    tempIndex = position;
                    item.setSelected(true);
                    notifyItemChanged(tempIndex);
                } else {
                    // Tapping the already picked item returns early, so the listener is not called
                    // again.
                    if (tempIndex == position) {
                        return;
                    }
                    // Clears the old item's flag before setting the new one so that exactly one
                    // bean, as tracked by tempIndex, stays selected.
                    getDataList().get(tempIndex).setSelected(false);
                    notifyItemChanged(tempIndex);
                    tempIndex = position;
                    getDataList().get(tempIndex).setSelected(true);
                    notifyItemChanged(tempIndex);
                }

                if (onDressClickListener != null) {
                    onDressClickListener.onDressClick(position, item);
                }
            }
        });
    }

    public void setOnDressClickListener(OnDressClickListener onDressClickListener) {
        this.onDressClickListener = onDressClickListener;
    }

    public void setTempIndex(int tempIndex) {
        this.tempIndex = tempIndex;
    }

    /**
     * Passing true re-arms the one-time report of the preselected item for the next bind.
     */
    public void setFirstLoad(boolean firstLoad) {
        isFirstLoad = firstLoad;
    }

    public interface OnDressClickListener {
        void onDressClick(int position, DressDetailsBean dressDetailsBean);
    }
}
