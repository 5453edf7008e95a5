/*
 * Feeds a looping carousel of recommended rooms from a list that mixes group chat rooms with sing
 * and voice rooms. getItemCount reports Integer.MAX_VALUE whenever the list is not empty, and each
 * position wraps onto the list by modulo. Each bind stretches the item to fill its parent. It then
 * fills the cover, tag, name, viewer count and entry label according to the item's runtime type.
 */
package com.eltaria.home.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltaria.R;
import com.eltaria.home.bean.ChatRoomListBean;
import com.eltaria.ktv.bean.RoomListInfo;
import com.eltaria.net.glide.GlideMediaUtil;
import com.eltaria.net.glide.GlideUtil;
import com.eltaria.util.ToolNumberFormatBigNum;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;

public class HomeRecommendKtvAdapter extends ListBaseAdapter<Object> {
    public HomeRecommendKtvAdapter(Context context) {
        super(context);
    }

    @Override
    public int getItemCount() {
        // An empty list gives 0 items, so the modulo in onBindItemHolder never divides by zero.
        // Any data makes the carousel effectively endless.
        return getDataList().isEmpty() ? 0 : Integer.MAX_VALUE;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_home_recommend_ktv;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        // Example: with 3 items, position 7 shows item 7 % 3 = 1.
        Object object = mDataList.get(position % getDataList().size());
        ViewGroup.LayoutParams params = holder.itemView.getLayoutParams();
        // The size is reset on every bind so each page fills the carousel.
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        holder.itemView.setLayoutParams(params);

        ImageView coverIv = (ImageView) holder.getView(R.id.coverIv);
        TextView tagTv = (TextView) holder.getView(R.id.tagTv);
        TextView nameTv = (TextView) holder.getView(R.id.nameTv);
        TextView peopleTv = (TextView) holder.getView(R.id.peopleTv);
        TextView popularTv = (TextView) holder.getView(R.id.popularTv);
        TextView goTv = (TextView) holder.getView(R.id.goTv);
        // Popularity is hidden by default, and only sing or voice rooms show it. The reset is
        // needed because views are recycled between the two types.
        popularTv.setVisibility(View.GONE);

        // Items of any other type leave the text and images from the view's previous bind.
        if (object instanceof ChatRoomListBean.ChatRoomsbean){
            ChatRoomListBean.ChatRoomsbean bean= (ChatRoomListBean.ChatRoomsbean) object;
            GlideUtil.loadIcon(mContext,bean.avatar,coverIv);
            nameTv.setText(bean.name);
            tagTv.setText("群聊");
            tagTv.setCompoundDrawablesRelativeWithIntrinsicBounds(R.mipmap.icon_groupchat_white,0,0,0);
            peopleTv.setText(String.format("%d",bean.peopleNumber));
            goTv.setText("进入群聊");
        }else if (object instanceof RoomListInfo.RoomListDTO){
            RoomListInfo.RoomListDTO bean= (RoomListInfo.RoomListDTO) object;
            GlideMediaUtil.loadIcon(mContext,bean.avatar,coverIv);
            popularTv.setVisibility(View.VISIBLE);
            // A type of 0 gets the "sing" tag and 1 gets the "voice chat" tag. Both use the same
            // singing icon.
            if (bean.type==0){
                tagTv.setText("唱歌");
            }else if (bean.type==1){
                tagTv.setText("语聊");
            }
            tagTv.setCompoundDrawablesRelativeWithIntrinsicBounds(R.mipmap.icon_sing_white,0,0,0);

            // When a song is playing, the name takes one line with a "singing" suffix. Otherwise
            // it may use two lines.
            if (!TextUtils.isEmpty(bean.nowSongName)){
                nameTv.setMaxLines(1);
                nameTv.setText(bean.title+"在唱");
            }else {
                nameTv.setMaxLines(2);
                nameTv.setText(bean.title);
            }

            peopleTv.setText(""+bean.viewPeopleNumber);
            // The raw popularity number is formatted by ToolNumberFormatBigNum before display.
            popularTv.setText(ToolNumberFormatBigNum.getTenThousandOfANumber(bean.popularity));
            goTv.setText("进入房间");
        }
    }
}
