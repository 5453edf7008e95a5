/*
 * Lists welcome-animation dress items as selectable cards, with at most one selected. Selection is
 * kept in two places: each bean's selected flag, which drives the card's selected state and which
 * of two overlay images shows, and tempIndex, the position of the selected item. A click clears
 * the old bean, marks the new one, redraws both positions and hands the item to the listener. The
 * first bind that runs while a listener is attached also calls the listener once for its row, so
 * the host can show a first preview.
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
import com.eltaria.util.ToolNumberFormatBigNum;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;
import com.eltaria.widget.round.RoundRectImageView;

public class HomeWelcomeAnimationAdapter extends ListBaseAdapter<DressDetailsBean> {
    /**
     * Position of the selected item, or -1 when none is set; setTempIndex lets the host seed it so
     * the first click clears an item that was already selected.
     */
    private int tempIndex = -1;
    private OnDressWelcomeAnimationClickListener onDressClickListener;
    /**
     * Stays true until the listener has been called from a bind or any card has been clicked.
     */
    private boolean isFirstLoad = true;

    public HomeWelcomeAnimationAdapter(Context context) {
        super(context);
    }

    public interface OnDressWelcomeAnimationClickListener {
        void onWelcomeAnimationClick(int pos, DressDetailsBean dressDetailsBean);
    }


    @Override
    public int getLayoutId() {
        return R.layout.itme_home_welcome_animation;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        DressDetailsBean dressDetailsBean = getDataList().get(position);
        RoundRectImageView coverBgView = holder.getView(R.id.coverBgIv);
        TextView titleView = holder.getView(R.id.coverTitleTv);
        TextView tagView = holder.getView(R.id.coverTagTv);
        TextView haveTipView = holder.getView(R.id.haveTipTv);

        ConstraintLayout coverRoot = holder.getView(R.id.coverRootLl);
        ImageView goldView = holder.getView(R.id.goldIv);
        TextView dayTagView = holder.getView(R.id.dayTagTv);
        RoundRectImageView unselectedView = holder.getView(R.id.unselectedIv);
        RoundRectImageView selectedView = holder.getView(R.id.selectedIv);
        ImageView vipStatusView = holder.getView(R.id.vipStatusIv);
        // The root's selected state and the overlay pair both follow the bean's flag, so
        // notifyItemChanged on a position is enough to redraw its selection.
        coverRoot.setSelected(dressDetailsBean.isSelected());
        if (dressDetailsBean.isSelected()) {
            unselectedView.setVisibility(View.GONE);
            selectedView.setVisibility(View.VISIBLE);
        } else {
            unselectedView.setVisibility(View.VISIBLE);
            selectedView.setVisibility(View.GONE);
        }

        // The badge shows for any vip_status above 0, so both 1 and 2.
        vipStatusView.setVisibility(dressDetailsBean.getVip_status() > 0 ? View.VISIBLE : View.GONE);

        GlideMediaUtil.loadIcon(mContext, dressDetailsBean.getIcon(), coverBgView);
        titleView.setText(dressDetailsBean.getName());

        // Red tag text for vip_status 2 or ad_free_days above 0, dark text for the rest.
        if (dressDetailsBean.getVip_status() == 2 || dressDetailsBean.getAd_free_days() > 0) {
            tagView.setTextColor(Color.parseColor("#FF5F55"));
        } else {
            tagView.setTextColor(Color.parseColor("#1e1e1e"));
        }

        // The first match wins. Status 1 for a non-SVIP user shows the members-only label; status
        // 1 for an SVIP user with points adds the formatted price and coin icon; status 2 shows
        // SVIP free; ad_free_days above 0 shows free. For example, status 1, an SVIP user, 0
        // points and no ad days falls to the last branch: empty tag, coin icon hidden.
        if (dressDetailsBean.getVip_status()==1&& !UserConfig.getInstance().getIsSVip()){
            tagView.setText("会员专享");
            goldView.setVisibility(View.GONE);
        }else if(dressDetailsBean.getVip_status() == 1 && UserConfig.getInstance().getIsSVip()&&dressDetailsBean.getPoints()>0){
            tagView.setText(String.format("会员专享:%s",ToolNumberFormatBigNum.getTenThousandOfANumber(dressDetailsBean.getPoints())));
            goldView.setVisibility(View.VISIBLE);
        }else if (dressDetailsBean.getVip_status() == 2) {//SVip专享免费
            tagView.setText("SVIP免费");
            goldView.setVisibility(View.GONE);
        } else if (dressDetailsBean.getAd_free_days()>0){
            tagView.setText("免费");
            goldView.setVisibility(View.GONE);
        } else {
            // Only vip_status 0 with points shows the coin icon; any other status with points sets
            // just the price text.
            if (dressDetailsBean.getVip_status()==0&&dressDetailsBean.getPoints()>0){
                goldView.setVisibility(View.VISIBLE);
                tagView.setText(ToolNumberFormatBigNum.getTenThousandOfANumber(dressDetailsBean.getPoints()));
            }else{
                // With no points, the tag text is cleared and the gold icon hidden, so a recycled
                // holder does not keep the previous binding's price.
                if(dressDetailsBean.getPoints()>0){
                    tagView.setText(ToolNumberFormatBigNum.getTenThousandOfANumber(dressDetailsBean.getPoints()));
                }else{
                    tagView.setText("");
                    goldView.setVisibility(View.GONE);
                }
            }

        }


        // The day tag shows when get_id is 0 or less and expire_day is above 0, so 7 gives "7天".
        // haveTipView shows when get_id is above 0 and vip_status is not -1.
        dayTagView.setVisibility((dressDetailsBean.getGet_id() <= 0 && dressDetailsBean.getExpire_day() > 0) ? View.VISIBLE : View.GONE);
        haveTipView.setVisibility((dressDetailsBean.getGet_id() > 0 && dressDetailsBean.getVip_status() != -1) ? View.VISIBLE : View.GONE);
        dayTagView.setText(String.format("%d天", dressDetailsBean.getExpire_day()));

        // The listener check is inside, so binds that run before a listener is set do not use up
        // the one-time call.
        if (isFirstLoad) {
            if (onDressClickListener != null) {
                isFirstLoad = false;
                onDressClickListener.onWelcomeAnimationClick(position, dressDetailsBean);
            }
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any click ends the automatic first call, and the tapped root is marked at once,
                // before its redraw.
                isFirstLoad = false;
                coverRoot.setSelected(true);
                // With no earlier selection, only the clicked item is marked. Clicking the
                // selected item again returns early and skips the listener. Example: tempIndex 2
                // and a click on 5 clears and redraws item 2, then sets tempIndex to 5 and marks
                // and redraws item 5.
                if (tempIndex == -1) {
                    tempIndex = position;
                    dressDetailsBean.setSelected(true);
                    notifyItemChanged(tempIndex);
                } else {
                    if (tempIndex == position) {
                        return;
                    }
                    getDataList().get(tempIndex).setSelected(false);
                    notifyItemChanged(tempIndex);
                    tempIndex = position;
                    getDataList().get(tempIndex).setSelected(true);
                    notifyItemChanged(tempIndex);
                }

                if (onDressClickListener != null) {
                    onDressClickListener.onWelcomeAnimationClick(position, dressDetailsBean);
                }
            }
        });

    }

    public void setOnDressClickListener(OnDressWelcomeAnimationClickListener onDressClickListener) {
        this.onDressClickListener = onDressClickListener;
    }

    /**
     * Seeds the position without changing any bean or redrawing. The next click uses it directly
     * as a list index, so it must be -1 or a valid position.
     */
    public void setTempIndex(int tempIndex) {
        this.tempIndex = tempIndex;
    }
}
