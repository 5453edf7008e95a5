/*
 * Lists PK match rankings, one row per entry with rank number, avatar, nickname and score. It only
 * binds display data and attaches no click handling.
 */
package com.eltaria.live.adapter;

import android.content.Context;
import android.widget.TextView;

import com.eltaria.R;
import com.eltaria.live.bean.MatchPkResultBean;
import com.eltaria.net.glide.GlideMediaUtil;
import com.eltaria.util.ToolNumberFormatBigNum;
import com.eltaria.widget.imageview.CircleImageView;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;

public class MatchPkResultAdapter extends ListBaseAdapter<MatchPkResultBean.RankingDTO> {

    public MatchPkResultAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_match_pk_result;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, final int position) {
        MatchPkResultBean.RankingDTO item = getDataList().get(position);
        TextView numberTv = (TextView) holder.getView(R.id.numberTv);
        CircleImageView userAvatarIv = (CircleImageView) holder.getView(R.id.userAvatarIv);
        TextView userNickNameTv = (TextView) holder.getView(R.id.userNickNameTv);
        TextView pkValueTv = (TextView) holder.getView(R.id.pkValueTv);

        // The rank text comes from the entry itself, not from the row position.
        numberTv.setText(String.valueOf(item.getRanking()));
        GlideMediaUtil.loadIcon(mContext, item.getAvatar(), userAvatarIv);
        userNickNameTv.setText(item.getNickname());
        // The score is formatted with ToolNumberFormatBigNum.formatGroupActiveValue, then suffixed
        // with a space and the PK value label.
        pkValueTv.setText(ToolNumberFormatBigNum.formatGroupActiveValue(item.getScore()) + " PK值");
    }

}
