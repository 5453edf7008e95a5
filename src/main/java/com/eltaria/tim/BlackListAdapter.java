/*
 * Binds each blacklisted user's nickname and avatar to a row and forwards taps on the row's remove
 * view to an optional listener, passing the row position. The listener is read when the tap
 * happens, so it may be set after rows are bound.
 */
package com.eltaria.tim;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.bean.BlackUserBean;
import com.eltaria.net.glide.GlideUtil;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;

public class BlackListAdapter extends ListBaseAdapter<BlackUserBean> {
    private OnBtnClickListener onBtnClickListener;

    public BlackListAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_item_black;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, final int position) {
        BlackUserBean blackUserBean = mDataList.get(position);
        TextView userNameTV = holder.getView(R.id.userNameTV);
        userNameTV.setText(blackUserBean.getNickname());
        ImageView headIV = holder.getView(R.id.headIV);
        // The default header icon is passed in for the avatar image.
        GlideUtil.loadImage(mContext, blackUserBean.getAvatar(), headIV,R.mipmap.default_header_icon);
        View moveOutTV = holder.getView(R.id.isMoveOutTV);
        // The position captured when the row was bound is the one passed on, and taps are ignored
        // while no listener is set.
        moveOutTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onBtnClickListener != null) {
                    onBtnClickListener.onBtnClick(position);
                }
            }
        });
    }

    public void setOnBtnClickListener(OnBtnClickListener onBtnClickListener) {
        this.onBtnClickListener = onBtnClickListener;
    }


    /**
     * Receives the adapter position of the row whose button was tapped.
     */
    public interface OnBtnClickListener {
        void onBtnClick(int position);
    }
}
