/*
 * Binds each live-room entry to a card showing a cover image, an interest tag on a rounded
 * translucent backing, the nickname, a popularity count, and a set of badges and status icons. The
 * badges follow a precedence: an official image hides every other badge, user type 5 shows only
 * the agency badge, and any other entry shows the live-type label and tag image according to its
 * own fields. The bonus image and the live-status icon are decided on their own, apart from that
 * precedence.
 */
package com.eltaria.home.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eltaria.R;
import com.eltaria.bean.LiveListBean;
import com.eltaria.net.glide.GlideMediaUtil;
import com.eltaria.util.DensityUtil;
import com.eltaria.util.ToolNumberFormatBigNum;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;
import com.eltaria.widget.round.RoundRectImageView;

public class LiveRoomAdapter extends ListBaseAdapter<LiveListBean.ListsBean> {

    public LiveRoomAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_room_live;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        // getInterest() is used without a null check, so every entry must carry an interest.
        LiveListBean.ListsBean listsBean = getDataList().get(position);
        RoundRectImageView coverIv = holder.getView(R.id.coverIv);
        RelativeLayout interestTagRl = holder.getView(R.id.interestTagRl);
        ImageView liveStatusIv = holder.getView(R.id.playStatusIv);
        TextView interestTagTv = holder.getView(R.id.interestTagTv);
        TextView nickNameTv = holder.getView(R.id.nickNameTv);
        TextView activeTv = holder.getView(R.id.activeTv);
        ImageView liveTagIv = holder.getView(R.id.liveTagIv);
        TextView liveTypeTv = holder.getView(R.id.liveTypeTv);
        ImageView officialIv = holder.getView(R.id.officialIv);
        ImageView redPackIv = holder.getView(R.id.redPackIv);
        ImageView agencyIv = holder.getView(R.id.agencyIv);

        GlideMediaUtil.loadIcon(mContext, listsBean.getCoverPic(), coverIv);
        interestTagTv.setText(listsBean.getInterest().getName());
        nickNameTv.setText(listsBean.getNickname());
        // The raw popularity number is passed through ToolNumberFormatBigNum for display instead
        // of being shown as is.
        activeTv.setText(ToolNumberFormatBigNum.getTenThousandOfANumber(listsBean.getPopularity()));
        // Every branch below sets the visibility of each badge it controls, because a recycled
        // view would otherwise keep badges from the entry it showed before.
        if(!TextUtils.isEmpty(listsBean.liveOfficialImg)) {
            officialIv.setVisibility(View.VISIBLE);
            liveTypeTv.setVisibility(View.GONE);
            liveTagIv.setVisibility(View.GONE);
            agencyIv.setVisibility(View.GONE);
            GlideMediaUtil.loadIcon(mContext, listsBean.liveOfficialImg, officialIv);
        } else {
            if(listsBean.getUserType() == 5) {
                agencyIv.setVisibility(View.VISIBLE);
                officialIv.setVisibility(View.GONE);
                liveTypeTv.setVisibility(View.GONE);
                liveTagIv.setVisibility(View.GONE);
            } else {
                officialIv.setVisibility(View.GONE);
                agencyIv.setVisibility(View.GONE);
                // Only a liveType of exactly 1 shows the label; every other value hides it.
                if(listsBean.liveType == 1) {
                    liveTypeTv.setVisibility(View.VISIBLE);
                } else {
                    liveTypeTv.setVisibility(View.GONE);
                }

                // The tag image is shown only when both the tag info and its image URL are
                // present.
                if(listsBean.getTagInfo() != null && !TextUtils.isEmpty(listsBean.getTagInfo().getImg())) {
                    liveTagIv.setVisibility(View.VISIBLE);
                    GlideMediaUtil.loadIcon(mContext, listsBean.getTagInfo().getImg(), liveTagIv);
                } else {
                    liveTagIv.setVisibility(View.GONE);
                }
            }
        }

        // This check is independent of the badge precedence above, so the bonus image can appear
        // together with the official badge.
        if(!TextUtils.isEmpty(listsBean.liveBonusImg)) {
            redPackIv.setVisibility(View.VISIBLE);
            GlideMediaUtil.loadIcon(mContext, listsBean.liveBonusImg, redPackIv);
        } else {
            redPackIv.setVisibility(View.GONE);
        }

        // Statuses 3, 2 and 1 each load a different icon into the same view; any other value, 0
        // included, hides it.
        if(listsBean.getLiveStatus() == 3){
            liveStatusIv.setVisibility(View.VISIBLE);
            GlideMediaUtil.loadIcon(mContext,R.drawable.live,liveStatusIv);
        }else if(listsBean.getLiveStatus() == 2){
            liveStatusIv.setVisibility(View.VISIBLE);
            GlideMediaUtil.loadIcon(mContext,R.mipmap.icon_live_status_2,liveStatusIv);
        }else if (listsBean.getLiveStatus() == 1){
            liveStatusIv.setVisibility(View.VISIBLE);
            GlideMediaUtil.loadIcon(mContext,R.mipmap.icon_live_status_1,liveStatusIv);
        }else {
            liveStatusIv.setVisibility(View.GONE);
        }
        // Only setColor fills the drawable, so it paints one solid translucent colour and the
        // orientation and linear gradient type make no visible difference.
        int startColor = Color.parseColor("#991E1E1E");
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setOrientation(GradientDrawable.Orientation.TL_BR);
        gradientDrawable.setColor(startColor);
        // The radius, scaled by the screen density from DensityUtil, is far larger than the tag's
        // height, which gives the backing fully rounded ends.
        gradientDrawable.setCornerRadius(1000 * DensityUtil.getScreenDendity(mContext));
        gradientDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        interestTagRl.setBackground(gradientDrawable);
    }
}
