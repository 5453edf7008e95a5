/*
 * Shows a list of candidate partners, each with an avatar, a nickname and a status view whose
 * selected state mirrors the bean's flag. A tap selects that row and clears the one before it.
 * tempIndex holds the selected position, and the old and new rows are redrawn with
 * notifyItemChanged. The listener then receives the chosen user. Tapping the row that is already
 * selected does nothing, not even a callback.
 */
package com.eltaria.mine.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.eltaria.R;
import com.eltaria.mine.entity.UserPartnerBean;
import com.eltaria.net.glide.GlideMediaUtil;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;
import com.eltaria.widget.round.RoundRectImageView;

public class UserPartnerDialogAdapter extends ListBaseAdapter<UserPartnerBean.UsersBean> {
    private onSelectUserListener callback;
    /**
     * Position chosen by the last tap. It is -1 until the first tap.
     */
    private int tempIndex = -1;

    public UserPartnerDialogAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_diaolog_user_partner;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, final int position) {
        final UserPartnerBean.UsersBean usersBean = getDataList().get(position);
        RoundRectImageView imgIv = (RoundRectImageView) holder.getView(R.id.avatarIv);
        TextView nikeNameTv = (TextView) holder.getView(R.id.nikeNameTv);
        final TextView statusTv = (TextView) holder.getView(R.id.statusTv);
        View divideView = holder.getView(R.id.divideView);

        // Every row but the last shows a divider, so the list has no line after its final entry.
        divideView.setVisibility(position == getDataList().size() - 1 ? View.GONE : View.VISIBLE);

        GlideMediaUtil.loadIcon(mContext, usersBean.getAvatar(), imgIv);

        nikeNameTv.setText(usersBean.getNickname());
        statusTv.setSelected(usersBean.isSelected());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Marks the status view at once, before the rows rebind, so the tap shows
                // immediately.
                statusTv.setSelected(true);
                if (tempIndex == -1) {
                    tempIndex = position;
                    usersBean.setSelected(true);
                    notifyItemChanged(tempIndex);
                } else {
                    // Repeating a tap on the current row returns early, and the listener is not
                    // called again.
                    if (tempIndex == position) {
                        return;
                    }
                    // Clears the old row's flag and redraws it before moving tempIndex. Moving it
                    // first would redraw only the new row, for example leaving row 2 still marked
                    // when row 5 is chosen.
                    getDataList().get(tempIndex).setSelected(false);
                    notifyItemChanged(tempIndex);
                    tempIndex = position;
                    getDataList().get(tempIndex).setSelected(true);
                    notifyItemChanged(tempIndex);
                }

                if (callback != null) {
                    callback.onSelectUserClick(usersBean);
                }

            }
        });


    }

    public void setCallback(UserPartnerDialogAdapter.onSelectUserListener callback) {
        this.callback = callback;
    }

    public interface onSelectUserListener {
        void onSelectUserClick(UserPartnerBean.UsersBean usersBean);
    }
}
