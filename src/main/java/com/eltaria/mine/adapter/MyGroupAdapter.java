/*
 * Binds the user's group entries, as IslandBean items, into item_adapter_mine_group rows. Each row
 * shows up to three member avatars, the name, introduction, participant count and a logo with a
 * default image. A cover overlay is shown unless isEnabled is 0, with the text "审核未通过" when
 * isEnabled is 2 and a waiting message otherwise. A row tap is passed to the base adapter's
 * itemListener with action 3, the row position and the bean.
 */
package com.eltaria.mine.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.eltaria.R;
import com.eltaria.bean.IslandBean;
import com.eltaria.common.adapter.BaseRecycleViewAdapter;
import com.eltaria.net.glide.GlideMediaUtil;
import com.eltaria.net.glide.GlideUtil;
import com.eltaria.widget.gallary.ImageLayout;
import com.eltaria.widget.recyclerview.SuperViewHolder;
import com.eltaria.widget.round.RoundRectImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的群组
 */
public class MyGroupAdapter extends BaseRecycleViewAdapter{

    /**
     * Holds the context that the base adapter uses for inflation and image loading.
     */
    public MyGroupAdapter(Context context) {
        super(context);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        FollowViewHolder followViewHolder = (FollowViewHolder) holder;
        final IslandBean bean = (IslandBean) getItem(position);
        // The view is fetched through SuperViewHolder's lookup rather than the holder's own
        // headersIL field.
        ImageLayout headersIL = followViewHolder.getView(R.id.headersIL);
        //最多显示三张头像
        List<String> avatars = new ArrayList<>();
        // Copies at most the first three avatars. The break after index 2 means five avatars give
        // indices 0, 1 and 2 only. getAvatars() must not be null.
        for (int i = 0; i < bean.getAvatars().size(); i++) {
            avatars.add(bean.getAvatars().get(i));
            if (i == 2) {
                break;
            }
        }

        // setDatas is skipped when the member list is empty. Each avatar loads with the default
        // header image as a placeholder.
        if(avatars.size()!=0){
            headersIL.setDatas(avatars, (adapter, imageView) -> GlideMediaUtil.loadIcon(mContext, adapter, R.mipmap.default_header_icon, imageView));
        }

        followViewHolder.titleTV.setText(bean.getName());
        followViewHolder.descTV.setText(bean.getIntroduction());
        // The count is followed by a suffix, so 12 becomes "12人参与".
        followViewHolder.joinCountTV.setText(bean.getPeopleNumber()+"人参与");

        // The logo falls back to the default island icon.
        GlideUtil.loadImage(mContext,bean.getAvatar(), followViewHolder.logoImg,R.mipmap.icon_default_island);

        // The click sends action code 3 and the position captured at bind time. Below it, the
        // review cover is hidden only for isEnabled == 0.
        followViewHolder.itemView.setOnClickListener(view -> itemListener.onBtnClick(view, 3,position, bean));

        //根据审核状态判断是否显示审核状态
        followViewHolder.getView(R.id.flExamineCover).setVisibility(bean.getIsEnabled()==0 ? View.GONE : View.VISIBLE);
        ((TextView) followViewHolder.getView(R.id.tvExamineContent)).setText(
                bean.getIsEnabled()==2 ? "审核未通过" : "请耐心等待审核通过");

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // A single layout serves every row.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_adapter_mine_group, parent, false);
        return new FollowViewHolder(view);
    }

    /**
     * Caches the row's fixed views when the row is created, so binding does not have to look them
     * up again.
     */
    public class FollowViewHolder extends SuperViewHolder {
        ImageLayout headersIL;
        RoundRectImageView logoImg;
        TextView titleTV;
        TextView descTV;
        TextView joinCountTV;
        public FollowViewHolder(View itemView) {
            super(itemView);
            headersIL = itemView.findViewById(R.id.headersIL);
            logoImg = itemView.findViewById(R.id.logoImg);
            titleTV = itemView.findViewById(R.id.titleTV);
            descTV = itemView.findViewById(R.id.descTV);
            joinCountTV = itemView.findViewById(R.id.joinCountTV);
        }
    }
}
