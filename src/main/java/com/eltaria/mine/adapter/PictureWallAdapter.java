/*
 * Shows a grid of picture thumbnails. The total count picNum is shown on the ninth cell only when
 * there are more than nine pictures. URLs containing "forbidden" are loaded only when the uid
 * given to setUid equals the current user's uid.
 */
package com.eltaria.mine.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.eltaria.R;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.bean.PictureBean;
import com.eltaria.net.glide.GlideUtil;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;
import com.eltaria.widget.round.RoundRectImageView;

public class PictureWallAdapter extends ListBaseAdapter<PictureBean> {

     int picNum;
    private String uid;

    public PictureWallAdapter(Context context, int picNum) {
        super(context);
        this.picNum=picNum;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_adapter_picture_wall;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        PictureBean bean = mDataList.get(position);
        RoundRectImageView ivLogo = holder.getView(R.id.logoImg);
        TextView picNumTV = holder.getView(R.id.picNumTV);

        // uid stays null until setUid is called; the equals check is then false, so only URLs
        // without "forbidden" are loaded.
        if (UserConfig.getInstance().getUid().equals(uid)) {
            GlideUtil.loadImage(mContext,bean.getPhotoUrl(), ivLogo);
        }else {
            if (!bean.getPhotoUrl().contains("forbidden")) {
                GlideUtil.loadImage(mContext,bean.getPhotoUrl(), ivLogo);
            }
        }
        picNumTV.setText("共" +picNum+"张");

        // Example: picNum 12 shows "共12张" on position 8 and hides it on every other cell, while
        // picNum 9 hides it everywhere.
        if (position == 8&&picNum>9) {
            picNumTV.setVisibility(View.VISIBLE);
        }else {
            picNumTV.setVisibility(View.GONE);
        }
    }

    public void setUid(String uid){
        this.uid = uid;
    }



}
