/*
 * Binds KTV room cards and passes taps to a listener set by the host, so the adapter does no
 * navigation itself. An item whose bean is null, or whose kid is not positive, is drawn as a
 * create-room placeholder, and tapping it reports null to the listener. Any other item shows the
 * room's avatar, title, type tag and lock. Card backgrounds rotate through three drawables by
 * position.
 */
package com.eltaria.found.v5900.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltaria.R;
import com.eltaria.found.v5900.bean.ParkHomeBean;
import com.eltaria.net.glide.GlideUtil;
import com.eltaria.widget.imageview.CircleImageView;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;

public class ParkKtvAdapter extends ListBaseAdapter<ParkHomeBean.KtvBean.ListBean> {

    public ParkKtvAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_park_ktv;
    }


    /**
     * Receives the tapped room's bean, or null when the tapped card is the create-room
     * placeholder.
     */
    public interface OnKtvRoomClickListener {
        void onKtvRoomClick(ParkHomeBean.KtvBean.ListBean bean);
    }


    /**
     * Indexed by position modulo its length, so positions 0, 3 and 6 share the first drawable and
     * position 4 gets the second.
     */
    int[] bgRes = new int[]{R.drawable.shape_f6eafe_ebeef5_r8, R.drawable.shape_f5e9e9_fcebfd_r8, R.drawable.shape_fef1eb_f3f6eb_r8};
    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        ParkHomeBean.KtvBean.ListBean bean = getDataList().get(position);
        ImageView bgIv = (ImageView) holder.getView(R.id.bgIv);
        CircleImageView avatarIv = (CircleImageView) holder.getView(R.id.avatarIv);
        TextView roomTitleTv = (TextView) holder.getView(R.id.ktvRoomAuthorTv);
        TextView roomTagTv = (TextView) holder.getView(R.id.roomTagTv);
        ImageView lockIv = (ImageView) holder.getView(R.id.lockIv);
        // With ellipsize cleared, a long title is cut off at the view edge without an ellipsis.
        roomTitleTv.setEllipsize(null);
        bgIv.setBackgroundResource(bgRes[position%bgRes.length]);
        if (bean != null && bean.getKid() > 0) {
            GlideUtil.loadIcon(mContext, bean.getAvatar(), avatarIv);
            roomTitleTv.setText(bean.getTitle());
            // Type 0 is labelled as singing; any other value, not only 1, is labelled as chatting.
            roomTagTv.setText(String.format("%s", bean.getType() == 0 ? "唱歌" : "聊天"));
            // The lock icon shows only when enterCheck is exactly 1; every other value hides it,
            // including on recycled views.
            lockIv.setVisibility(bean.getEnterCheck() == 1 ? View.VISIBLE : View.GONE);
        } else {
            GlideUtil.loadIcon(mContext, R.mipmap.icon_ktv_default, avatarIv);
            roomTitleTv.setText("创建房间");
            roomTagTv.setText("唱歌/聊天");
            lockIv.setVisibility(View.GONE);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // If no listener has been set, taps do nothing.
                if(clickListener != null) {
                    if(bean != null && bean.getKid() > 0) {
                        clickListener.onKtvRoomClick(bean);
                    } else {
                        clickListener.onKtvRoomClick(null);
                    }
                }
            }
        });
    }

    /**
     * Stays null until setClickListener is called. It is read when the tap happens, so it can be
     * set before or after the items bind.
     */
    private OnKtvRoomClickListener clickListener;

    public void setClickListener(OnKtvRoomClickListener clickListener) {
        this.clickListener = clickListener;
    }


}
