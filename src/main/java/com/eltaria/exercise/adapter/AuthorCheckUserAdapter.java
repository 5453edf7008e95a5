/*
 * Binds rows of a member review list: avatar, nickname and "gender | city". Each row also has
 * reject and agree buttons. A tap only reports position, member id and a type (2 for reject, 1 for
 * agree) to the listener set with setUserOperationIf. The listener carries out the decision, since
 * the adapter changes nothing itself.
 */
package com.eltaria.exercise.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.eltaria.R;
import com.eltaria.exercise.bean.ExerciseMemberBean;
import com.eltaria.widget.UserHeaderView;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;

//审核列表
public class AuthorCheckUserAdapter extends ListBaseAdapter<ExerciseMemberBean> {
    /**
     * Stays null until setUserOperationIf is called. Until then, button taps do nothing.
     */
    private userOperation mUserOperationIf;

    public AuthorCheckUserAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_exercise_author_check_user;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        ExerciseMemberBean item = getDataList().get(position);
        UserHeaderView headIv = (UserHeaderView) holder.getView(R.id.headIv);
        TextView nickNameTv = (TextView) holder.getView(R.id.nickNameTv);
        TextView userInfoTv = (TextView) holder.getView(R.id.userInfoTv);
        TextView rejectTv = (TextView) holder.getView(R.id.rejectTv);
        TextView agreeTv = (TextView) holder.getView(R.id.agreeTv);

        nickNameTv.setText(item.getNickName());
        userInfoTv.setText(item.getGenderName() + " | " + item.getCurrentCity());

        // The header builder is applied fresh on every bind, so a recycled row never keeps the
        // previous member's avatar, decoration or VIP mark.
        headIv.with()
                .setShowVip(item.getShowVip())
                .setAvatar(item.getAvatar())
                .setDecoration(item.getAvatarDecoration())
                .setAvatarStatus(item.getAvatarStatus())
                .setShowDefaultDecoration(true)
                .build();
        // The listener receives the position captured at this bind together with the member id.
        // Type 2 means reject.
        rejectTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(mUserOperationIf!=null){
                    mUserOperationIf.operationUser(position,item.getId(),2);
                }
            }
        });
        // Type 1 means agree, reported the same way as reject.
        agreeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(mUserOperationIf!=null){
                    mUserOperationIf.operationUser(position,item.getId(),1);
                }
            }
        });

    }

    public void setUserOperationIf(userOperation userOperationIf) {
        this.mUserOperationIf = userOperationIf;
    }

    /**
     * Callback contract: adapter position, member id, and action type. This adapter sends 1 or 2.
     */
    public interface userOperation {
        void operationUser(int position, int id, int type);
    }

}
