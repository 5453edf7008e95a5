/*
 * Binds the rows of a works list whose data are plain strings. Each bind looks up the row's cover
 * image, title, author avatar, nickname, score and vote views by id from the holder.
 */
package com.eltaria.found.adapter;

import android.content.Context;
import android.widget.TextView;

import com.eltaria.R;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;
import com.eltaria.widget.round.RoundRectImageView;

public class GroupWorksAdapter extends ListBaseAdapter<String> {
    public GroupWorksAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_group_works;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        RoundRectImageView topImgIv = (RoundRectImageView) holder.getView(R.id.topImgIv);
        TextView titleTv = (TextView) holder.getView(R.id.titleTv);
        RoundRectImageView userHeadIv = (RoundRectImageView) holder.getView(R.id.userHeadIv);
        TextView userNickTv = (TextView) holder.getView(R.id.userNickTv);
        TextView scoreTv = (TextView) holder.getView(R.id.scoreTv);
        TextView voteTv = (TextView) holder.getView(R.id.voteTv);

    }
}
