/*
 * Binds honor-board cards for a group, where each card's type picks its title from TITLE_MAP and
 * decides its colour scheme. Types up to 3 use the blue scheme and the rest use the pink one. A
 * card whose user has a non-empty nickname shows that avatar and nickname; any other card shows a
 * placeholder background and vacancy text. The owner flag from setGroupOwner changes only the
 * empty type 4 card.
 */
package com.eltaria.island.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltaria.R;
import com.eltaria.island.bean.IsLandHonorBean;
import com.eltaria.net.glide.GlideMediaUtil;
import com.eltaria.widget.imageview.CircleImageView;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;

import java.util.HashMap;
import java.util.Map;

public class IsLandInfoHonorBoardAdapter extends ListBaseAdapter<IsLandHonorBean> {
    /**
     * Maps type codes 1 to 6 to card titles; for a type outside this map, get returns null.
     */
    public static final Map<Integer,String> TITLE_MAP = new HashMap<Integer,String>(){{
        put(1,"总贡献最高");
        put(2,"本群最美");
        put(3,"最强守护");
        put(4,"今日明星");
        put(5,"今日最美");
        put(6,"今日守护");
    }};
    /**
     * Read only while binding, so cards that are already bound keep their old image until they are
     * bound again.
     */
    private boolean isGroupOwner = false;

    public IsLandInfoHonorBoardAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_island_info_honor_board;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        IsLandHonorBean isLandHonorBean = getDataList().get(position);
        TextView rankTitleTv = holder.getView(R.id.rankTitleTv);
        CircleImageView userAvatarIv = holder.getView(R.id.userAvatarIv);
        ImageView honorBoardIv = holder.getView(R.id.honorBoardIv);
		TextView nickNameTv = holder.getView(R.id.nickNameTv);
        rankTitleTv.setText(TITLE_MAP.get(isLandHonorBean.getType()));

        boolean isBlueHonorBoard;//勋绩蓝色的
        // A user object with a null or empty nickname counts as an empty slot, so no avatar is
        // loaded for it.
        boolean isRealExistUser = isLandHonorBean.getUser() != null && !TextUtils.isEmpty(isLandHonorBean.getUser().getNickname());
        // Types 1, 2 and 3 are blue; 4 and above, and also 0 or negative values, are pink.
        isBlueHonorBoard = (isLandHonorBean.getType() <= 3);

        nickNameTv.setBackgroundResource(isBlueHonorBoard ? R.drawable.border_7c63fb_r :R.drawable.border_66ff4ba1_r);
        nickNameTv.setTextColor(Color.parseColor(isBlueHonorBoard ? "#ff7011" :"#FF4BA1"));
        rankTitleTv.setBackgroundResource(isBlueHonorBoard ? R.drawable.shape_7c63fb_r : R.drawable.shape_ff4ba1_r);
        if (isRealExistUser) {
            honorBoardIv.setImageResource(isBlueHonorBoard ? R.mipmap.bg_island_honor_board_blue_info :R.mipmap.bg_island_honor_board_pink_info);
            GlideMediaUtil.loadIcon(mContext,isLandHonorBean.getUser().getAvatar(),userAvatarIv);
            nickNameTv.setText(isLandHonorBean.getUser().getNickname());
        }else {
            // The empty type 4 card shows a different image to the group owner than to other
            // users, while other empty cards pick only by colour scheme.
            if (isLandHonorBean.getType() == 4) {//use to control the honor button;
                honorBoardIv.setImageResource(isGroupOwner ? R.mipmap.bg_island_honor_board_pink_set : R.mipmap.bg_island_honor_board_pink_def);
            }else {
                honorBoardIv.setImageResource(isBlueHonorBoard ? R.mipmap.bg_island_honor_board_blue_def :R.mipmap.bg_island_honor_board_pink_def);
            }
             nickNameTv.setText("虚位以待");
        }
    }

    public void setGroupOwner(boolean isOwner) {
        isGroupOwner = isOwner;
    }
}
