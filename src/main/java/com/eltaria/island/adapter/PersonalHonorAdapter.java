/*
 * Binds group-owner honor records into rows showing avatar, nickname, relation name and creation
 * date.
 */
package com.eltaria.island.adapter;

import android.content.Context;
import android.widget.TextView;

import com.eltaria.R;
import com.eltaria.island.bean.GroupOwnerHonorBean;
import com.eltaria.net.glide.GlideMediaUtil;
import com.eltaria.util.DateUtil;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;
import com.eltaria.widget.round.RoundRectImageView;

import java.util.Date;

public class PersonalHonorAdapter extends ListBaseAdapter<GroupOwnerHonorBean.HonorListBean> {


  public PersonalHonorAdapter(Context context) {
    super(context);
  }

  @Override
  public int getLayoutId() {
    return R.layout.item_personal_honor;
  }

  @Override
  public void onBindItemHolder(SuperViewHolder holder, int position) {
    GroupOwnerHonorBean.HonorListBean itemData = getDataList().get(position);
    RoundRectImageView useIcon = holder.getView(R.id.userAvatarIv);
    TextView nickNameTv = holder.getView(R.id.nickNameTv);
    TextView groupTitleTv = holder.getView(R.id.groupTitleTv);
    TextView timeTv = holder.getView(R.id.timeTv);
    GlideMediaUtil.loadIcon(mContext, itemData.getAvatar(), useIcon);

    nickNameTv.setText(itemData.getNickname());
    groupTitleTv.setText(itemData.getRelationName());
    long lTime;
    try {
      // createdAt is read as seconds, and multiplying by 1000 gives the milliseconds Date expects.
      // For example, "1700000000" becomes 1700000000000 ms before formatting with YYYY_MM_DD.
      lTime = Long.parseLong(itemData.getCreatedAt());
      timeTv.setText(DateUtil.convertDate(new Date(lTime * 1000), DateUtil.YYYY_MM_DD));
    } catch (NumberFormatException e) {
      // When the value is null or not a number, the date text is cleared so a recycled row shows
      // no earlier date.
      timeTv.setText("");
      e.printStackTrace();
    }

  }
}
