/*
 * Binds a grid of gift entries and replaces its contents through DiffUtil. An entry with id 0 is
 * shown as an unconfigured placeholder with a default image and a count of x0. Other entries show
 * their name, icon, count and an optional label tag. updateData diffs a copy of the current list
 * against the new one, dispatches the changes, then refills the same backing list.
 */
package com.eltaria.mine.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.DiffUtil;

import com.eltaria.R;
import com.eltaria.bean.GiftWallListBean;
import com.eltaria.mine.utils.GiftWallDiffUtilCallBack;
import com.eltaria.net.glide.GlideMediaUtil;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;
import com.eltaria.widget.round.RoundRectImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户送礼物墙的adapter
 */
public class MineUserGiftWallAdapter extends ListBaseAdapter<GiftWallListBean> {

    private String uid;

    public MineUserGiftWallAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_mine_user_gift_wall;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        GiftWallListBean bean = getDataList().get(position);
        RoundRectImageView img = (RoundRectImageView) holder.getView(R.id.giftIconIv);
        TextView name = (TextView) holder.getView(R.id.giftWallNameTv);
        TextView tvNum = (TextView) holder.getView(R.id.giftNumTv);
        ImageView img_tag_gift = (ImageView) holder.getView(R.id.giftTagIv);
        if (bean.getId() == 0) {
            name.setText("未配置");
            GlideMediaUtil.loadIcon(mContext, R.mipmap.bg_gift_wall_newdef, img);
            tvNum.setText("x0");
        } else {
            name.setText(bean.getName());
            img.setVisibility(View.VISIBLE);
            GlideMediaUtil.loadIcon(mContext, bean.getIcon(), img);
            tvNum.setVisibility(View.VISIBLE);
            tvNum.setText("x" + bean.getNumber());
            // Label 1 and label 2 select different tag images. Any other positive value, and any
            // value of 0 or below, hides the tag view.
            if (bean.getLabel() > 0) {
                img_tag_gift.setVisibility(View.VISIBLE);
                if (bean.getLabel() == 1) {
                    img_tag_gift.setImageResource(R.mipmap.icon_mine_guard_tag);
                } else if (bean.getLabel() == 2) {
                    img_tag_gift.setImageResource(R.mipmap.icon_mine_supremacy_tag);
                } else {
                    img_tag_gift.setVisibility(View.GONE);
                }
            } else {
                img_tag_gift.setVisibility(View.GONE);
            }
        }
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void updateData(List<GiftWallListBean> giftWallListBeans) {
        List<GiftWallListBean> giftWallListBeanList = this.getDataList();
        // The callback gets a copy of the current items, so it holds the old contents
        // independently of the clear and addAll that follow.
        DiffUtil.calculateDiff(
                new GiftWallDiffUtilCallBack(new ArrayList<>(giftWallListBeanList), giftWallListBeans)
        ).dispatchUpdatesTo(this);
        // The adapter's own list object is kept and only its contents are replaced, so getDataList
        // keeps returning the same instance.
        giftWallListBeanList.clear();
        giftWallListBeanList.addAll(giftWallListBeans);
    }

}
