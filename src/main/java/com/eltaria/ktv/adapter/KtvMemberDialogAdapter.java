/*
 * Lists room members as avatars in a dialog and tracks one selected row. Tapping a row stores its
 * position and redraws every row so only that one shows as selected. The tap is then passed on to
 * the listener.
 */
package com.eltaria.ktv.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.eltaria.R;
import com.eltaria.ktv.bean.UserInfo;
import com.eltaria.widget.UserHeaderView;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;

/**
 *  ktv弹窗中的成员列表
 */
public class KtvMemberDialogAdapter extends ListBaseAdapter<UserInfo>  {
    /**
     * Right margin, in scaled units, applied to each row's root layout; 0 leaves no gap.
     */
    private int margin = 0;

    /**
     * -1 means no row is selected, so no row's frame is marked selected.
     */
    private int selectPosition = -1;

    public KtvMemberDialogAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.ktv_dialog_mic_item;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, final int position) {
        RelativeLayout rootLayout = holder.getView(R.id.rootFl);
        ViewGroup.MarginLayoutParams rootLl = (ViewGroup.MarginLayoutParams) rootLayout.getLayoutParams();
        rootLl.rightMargin = (int) (margin * mContext.getResources().getDisplayMetrics().scaledDensity);
        UserInfo roomMember = mDataList.get(position);
        UserHeaderView iconV = holder.getView(R.id.mic_icon);
        FrameLayout layout = holder.getView(R.id.micLL);
        FrameLayout flLayout = holder.getView(R.id.micFv);
        // Set on every bind so a recycled row drops a selection it showed earlier.
        flLayout.setSelected(position==selectPosition);
        iconV.with().setAvatar(roomMember.getAvatar())
                .setPlayVipAnim(false)
                .setShowVip(roomMember.isShow)
                .setDecoration(roomMember.getAvatarDecoration())
                .setAvatarStatus(roomMember.avatarStatus)
                .build();
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectPosition = position;
                // A full redraw is needed because the previously selected row has to be cleared as
                // well.
                notifyDataSetChanged();
                if(onItemClickListener != null){
                    onItemClickListener.onItemClick(v,position);
                }
            }
        });
    }

    private OnDialogItemClickListener onItemClickListener;

    public void setOnDialogItemClickListener(OnDialogItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public interface OnDialogItemClickListener{
        void onItemClick(View view, int position);
    }

}
