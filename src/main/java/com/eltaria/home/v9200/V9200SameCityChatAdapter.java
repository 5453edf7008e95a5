/*
 * Binds same-city chat room rows with name, active count, a fixed icon and the room avatar. Taps
 * on the join button are forwarded to one listener as a data index. Rows are matched by gid and
 * count as unchanged when member count, name and avatar agree.
 */
package com.eltaria.home.v9200;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eltaria.R;
import com.eltaria.home.bean.ChatRoomListBean;
import com.eltaria.net.glide.GlideMediaUtil;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;
import com.eltaria.widget.round.RoundRectImageView;

public class V9200SameCityChatAdapter extends ListBaseAdapter<ChatRoomListBean.ChatRoomsbean> {

    /**
     * Single listener. While it is null, join taps do nothing.
     */
    private OnItemClickListener mListener;

    public V9200SameCityChatAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_v9200_same_city_chat;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, final int position) {
        final ChatRoomListBean.ChatRoomsbean bean = getDataList().get(position);

        RoundRectImageView groupAvatarIv = holder.getView(R.id.groupAvatarIv);
        LinearLayout infoLl = holder.getView(R.id.infoLl);
        ImageView gifIconIv = holder.getView(R.id.gifIconIv);
        TextView groupTitleTv = holder.getView(R.id.groupTitleTv);
        TextView activeCountTv = holder.getView(R.id.activeCountTv);
        TextView joinGroupTv = (TextView) holder.getView(R.id.joinGroupTv);
        View divideView = holder.getView(R.id.divideView);

        groupTitleTv.setText(bean.name);
        // For example, 35 gives "35人活跃".
        activeCountTv.setText(bean.peopleNumber + "人活跃");
        // Every row loads the same bundled drawable into this icon through Glide.
        GlideMediaUtil.loadIcon(mContext, R.drawable.v9200_same_city_chat, gifIconIv);
        GlideMediaUtil.loadIcon(mContext, bean.avatar, groupAvatarIv);

        // The data index is read from the holder at click time, as the base adapter's item clicks
        // do, so it stays current after an insert or remove without a rebind.
        joinGroupTv.setOnClickListener(v -> {
            // Subtracts getCustomAdapterPosition(0) to turn the layout position into a data index.
            // If it returns 1, a holder at layout position 4 reports 3. A result below 0, such as
            // from a holder with no position (-1), is dropped.
            int pos = holder.getLayoutPosition() - getCustomAdapterPosition(0);
            if (mListener != null && pos >= 0) {
                mListener.onJoinClick(pos);
            }
        });

        // The row at the last index of the current list hides its divider.
        if (position == getDataList().size() - 1) {
            divideView.setVisibility(View.GONE);
        } else {
            divideView.setVisibility(View.VISIBLE);
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    public interface OnItemClickListener {
        void onJoinClick(int pos);
    }

    @Override
    public boolean areContentsTheSame(ChatRoomListBean.ChatRoomsbean oldItem, ChatRoomListBean.ChatRoomsbean newItem) {
        return oldItem.peopleNumber == newItem.peopleNumber &&
                oldItem.name.equals(newItem.name) &&
                oldItem.avatar.equals(newItem.avatar);
    }

    @Override
    public boolean areItemsTheSame(ChatRoomListBean.ChatRoomsbean oldItem, ChatRoomListBean.ChatRoomsbean newItem) {
        return oldItem.gid == newItem.gid;
    }
}
