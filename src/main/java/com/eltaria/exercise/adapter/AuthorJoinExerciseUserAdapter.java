/*
 * Binds the list of members who joined an activity, as seen by its author: avatar, nickname and
 * "gender | city". A remove button reports type 3 with position and member id to the listener from
 * setUserOperationIf. The remove button is hidden on the logged-in user's own row.
 */
package com.eltaria.exercise.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.eltaria.R;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.exercise.bean.ExerciseMemberBean;
import com.eltaria.widget.UserHeaderView;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;

public class AuthorJoinExerciseUserAdapter extends ListBaseAdapter<ExerciseMemberBean> {
    /**
     * Null until setUserOperationIf is called, and remove taps are ignored while it is null.
     */
    private userOperation mUserOperationIf;

    public AuthorJoinExerciseUserAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_join_exercise_user;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        ExerciseMemberBean item = getDataList().get(position);
        UserHeaderView headIv = (UserHeaderView) holder.getView(R.id.headIv);
        TextView nickNameTv = (TextView) holder.getView(R.id.nickNameTv);
        TextView userInfoTv = (TextView) holder.getView(R.id.userInfoTv);
        TextView removeTv = (TextView) holder.getView(R.id.removeTv);

        nickNameTv.setText(item.getNickName());
        userInfoTv.setText(item.getGenderName() + " | " + item.getCurrentCity());

        headIv.with()
                .setShowVip(item.getShowVip())
                .setAvatar(item.getAvatar())
                .setDecoration(item.getAvatarDecoration())
                .setAvatarStatus(item.getAvatarStatus())
                .setShowDefaultDecoration(true)
                .build();

        // Compares the member uid, turned into a string, with the logged-in uid from UserConfig.
        // When they match the button is GONE, so the current user's own row offers no removal.
        removeTv.setVisibility(TextUtils.equals(String.valueOf(item.getUid()), UserConfig.getInstance().getUid()) ? View.GONE : View.VISIBLE);

        // Reports type 3 for removal, with the position from this bind and the member id.
        removeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mUserOperationIf != null) {
                    mUserOperationIf.operationUser(position, item.getId(), 3);
                }
            }
        });
    }

    public void setUserOperationIf(userOperation userOperationIf) {
        this.mUserOperationIf = userOperationIf;
    }

    /**
     * A separate type from the same-named interface in AuthorCheckUserAdapter, with the same
     * signature. Here the type is always 3.
     */
    public interface userOperation {
        void operationUser(int position, int id, int type);
    }

}
