/*
 * Turns RoomListInfo.RoomListDTO rows into room cards or banner rows for a RecyclerView. With
 * pageType 3 the adapter becomes an endlessly repeating horizontal strip: it reports
 * Integer.MAX_VALUE items and maps each position back onto the data with modulo, giving square
 * cards with two and a half visible across the screen. Other page types give a two-column grid of
 * taller cards. Each item's viewType picks the layout, and the isShowRedTag flag decides during
 * binding whether the room type label shows.
 */
package com.eltaria.found.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.Glide;
import com.eltaria.R;
import com.eltaria.common.widget.RtcPartyBannerView;
import com.eltaria.ktv.bean.RoomListInfo;
import com.eltaria.net.glide.GlideMediaUtil;
import com.eltaria.util.DensityUtil;
import com.eltaria.util.ToolNumberFormatBigNum;
import com.eltaria.widget.UserHeaderView;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;

/**
 * ktv适配器
 */
public class FoundKtvListAdapter extends ListBaseAdapter<RoomListInfo.RoomListDTO> {
    private int pageType;
    /**
     * Holds the item currently being bound; each onBindItemHolder call overwrites it, so it is
     * only meaningful inside that call.
     */
    private RoomListInfo.RoomListDTO bean;
    public FoundKtvListAdapter(Context context,int pageType) {
        super(context);
        this.pageType=pageType;
    }

    @Override
    public int getItemCount() {
        // With three or more items the strip never reaches an end; with one or two items they show
        // once. An empty list returns 0, so no modulo by zero is ever attempted.
        if (pageType==3) {
            if(getDataList().size()>0){
                if(getDataList().size()>=3){
                    return Integer.MAX_VALUE;
                }else{
                    return getDataList().size();
                }
            }
            return 0;
        }else{
            return getDataList().size();
        }
    }

    @Override
    public int getItemViewType(int position) {
        // 循环列表的位置需要取余
        int index = pageType == 3 ? position % getDataList().size() : position;
        return getDataList().get(index).viewType;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        if (holder instanceof DefaultViewHolder) {
            ConstraintLayout rootCl = (ConstraintLayout) holder.getView(R.id.rootCl);
            if(pageType==3){
                bean= getDataList().get(position % getDataList().size());
                // Screen width minus 32 times the scaled density, divided by 2.5. On a 1080 px
                // screen with a value of 3 this gives (1080 - 96) / 2.5 = 393.6, so a 393 px
                // square card.
                float valueDP = (DensityUtil.getScreenWidth(mContext) - DensityUtil.getScaledDensity(mContext) * 32) / 2.5f;
                FrameLayout.LayoutParams param = new FrameLayout.LayoutParams((int) valueDP, (int) valueDP);
                param.leftMargin = (int) (DensityUtil.getScaledDensity(mContext) * 4);
                param.rightMargin = (int) (DensityUtil.getScaledDensity(mContext) * 4);
                rootCl.setLayoutParams(param);
            }else{
                bean= getDataList().get(position);
                // Grid cells take half of the width left after 40 units of spacing and are 1.2
                // times as tall. Example: (1080 - 120) / 2 = 480 wide and 576 tall.
                float valueDP = (DensityUtil.getScreenWidth(mContext) - DensityUtil.getScaledDensity(mContext) * 40) / 2;
                FrameLayout.LayoutParams param = new FrameLayout.LayoutParams((int) valueDP, (int) (valueDP*1.2f));
                param.leftMargin = (int) (DensityUtil.getScaledDensity(mContext) * 4);
                param.rightMargin = (int) (DensityUtil.getScaledDensity(mContext) * 4);
                param.bottomMargin = (int) (DensityUtil.getScaledDensity(mContext) * 8);
                rootCl.setLayoutParams(param);
            }

            ImageView bgIv = holder.getView(R.id.bgIv);
            TextView titleTv = holder.getView(R.id.titleTv);
            TextView memberTv = holder.getView(R.id.memberTv);
            TextView activeTv = holder.getView(R.id.activeTv);
            ImageView lockIv = holder.getView(R.id.lockIv);
            UserHeaderView roomHeadIv = holder.getView(R.id.roomHeadIv);
            TextView roomTagTv = holder.getView(R.id.roomTagTv);
            ImageView roomAnimIv = holder.getView(R.id.roomAnimIv);

            // An enterCheck of 0 hides the lock icon; any other value shows it.
            lockIv.setVisibility(bean.enterCheck == 0 ? View.GONE : View.VISIBLE);
            GlideMediaUtil.loadIcon(mContext, bean.bgImage, bgIv);

            //房主头像
            if (!TextUtils.isEmpty(bean.avatar)) {
                // Avatar status and decoration are cleared explicitly so a recycled header shows
                // nothing left over from an earlier room.
                roomHeadIv.with()
                        .setAvatar(bean.avatar)
                        .setAvatarStatus(null)
                        .setDecoration(null)
                        .setShowDefaultDecoration(false)
                        .build();
            } else {
                roomHeadIv.with()
                        .setAvatar(R.mipmap.default_header_icon)
                        .setDecoration(null)
                        .setShowDefaultDecoration(false)
                        .build();
            }

            //房间类型标签
            Glide.with(mContext)
                    .asGif()
                    .load(R.drawable.party_room_anim)
                    .into(roomAnimIv);
            // Type 0 gets the orange singing label and every other type the grey chat label.
            if (isShowRedTag) {
                roomTagTv.setVisibility(View.VISIBLE);
                if (bean.type == 0) {
                    roomTagTv.setTextColor(Color.parseColor("#FA4013"));
                    roomTagTv.setText("唱歌");
                } else {
                    roomTagTv.setTextColor(Color.parseColor("#4D4D4D"));
                    roomTagTv.setText("语聊");
                }
            } else {
                roomTagTv.setVisibility(View.GONE);
            }
            // A room with a current song gets its title on one line with a suffix appended;
            // otherwise the plain title may wrap to two lines.
            if (!TextUtils.isEmpty(bean.nowSongName)) {
                titleTv.setMaxLines(1);
                titleTv.setText(bean.title + "在唱");
            } else {
                titleTv.setMaxLines(2);
                titleTv.setText(bean.title);
            }
            memberTv.setText(bean.viewPeopleNumber + "人");
            activeTv.setText(ToolNumberFormatBigNum.getTenThousandOfANumber(bean.popularity));
        } else if (holder instanceof BannerViewHolder) {
            RtcPartyBannerView rtcPartyBannerView=holder.getView(R.id.rtcPartyBannerView);
            // The banner row ignores the position and the data list and always initialises the
            // banner with 5.
            rtcPartyBannerView.init(5);
        }
    }
    /**
     * Defaults to showing the type label until setShowRedTag(false) is called.
     */
    boolean  isShowRedTag = true;
    public void setShowRedTag(boolean showRedTag) {
        isShowRedTag = showRedTag;
    }

    @NonNull
    @Override
    public SuperViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only viewType 0 inflates the room card; any other value inflates the banner layout.
        if (viewType == 0) {
            return new DefaultViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_found_ktv_list, parent, false));
        } else {
            return new BannerViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_found_ktv_banner, parent, false));

        }
    }

    public class DefaultViewHolder extends SuperViewHolder {
        public DefaultViewHolder(View itemView) {
            super(itemView);
        }
    }

    public class BannerViewHolder extends SuperViewHolder {
        public BannerViewHolder(View itemView) {
            super(itemView);
        }
    }
}
