/*
 * Read-only list of activity participants showing avatar, nickname, "gender | city" and join time.
 * Tapping a row opens that user's detail page with the uid passed as a string. Unlike the author
 * adapters, it has no callback.
 */
package com.eltaria.exercise.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.eltaria.ActivityConTroller;
import com.eltaria.R;
import com.eltaria.exercise.bean.ExerciseMemberBean;
import com.eltaria.widget.UserHeaderView;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;

public class ParticipateExerciseAdapter extends ListBaseAdapter<ExerciseMemberBean> {

    public ParticipateExerciseAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_participate_exercise;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        ExerciseMemberBean item = getDataList().get(position);
        UserHeaderView headIv = (UserHeaderView) holder.getView(R.id.headIv);
        TextView nickNameTv = (TextView) holder.getView(R.id.nickNameTv);
        TextView userInfoTv = (TextView) holder.getView(R.id.userInfoTv);
        TextView joinTimeTv = (TextView) holder.getView(R.id.joinTimeTv);

        headIv.with()
                .setShowVip(item.getShowVip())
                .setAvatar(item.getAvatar())
                .setDecoration(item.getAvatarDecoration())
                .setAvatarStatus(item.getAvatarStatus())
                .setShowDefaultDecoration(true)
                .build();

        nickNameTv.setText(item.getNickName());
        userInfoTv.setText(item.getGenderName() + " | " + item.getCurrentCity());
        // The creation time string is shown exactly as the bean holds it, with no formatting here.
        joinTimeTv.setText(item.getCreatedAt());
        // The click listener is set again on each bind, so a recycled row opens the user it now
        // shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ActivityConTroller.toUserDetail(mContext,String.valueOf(item.getUid()));
            }
        });
    }



}
