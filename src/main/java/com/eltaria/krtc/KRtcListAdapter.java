/*
 * Binds a mixed list for the room grid, where String entries render as section titles and
 * RoomListInfo.RoomListDTO entries as room cards. getItemViewType picks type 1 for strings and 2
 * otherwise, getLayoutId maps that type to a layout, and onBindItemHolder branches on the same
 * instanceof test to fill the matching views.
 */
package com.eltaria.krtc;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltaria.R;
import com.eltaria.ktv.bean.RoomListInfo;
import com.eltaria.net.glide.GlideMediaUtil;
import com.eltaria.net.glide.GlideUtil;
import com.eltaria.util.DensityUtil;
import com.eltaria.widget.UserHeaderView;
import com.eltaria.widget.gallary.ImageLayout;
import com.eltaria.widget.gallary.ImageLoader;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;

import java.util.ArrayList;
import java.util.List;

public class KRtcListAdapter extends ListBaseAdapter<Object> {
    public KRtcListAdapter(Context context) {
        super(context);
    }

    /**
     * Collects each room user's avatar URL in order; an empty users list returns null rather than
     * an empty list, which the binder reads as hiding the avatar row.
     */
    public List<String> getHeaders(RoomListInfo.RoomListDTO room) {
        if (!room.users.isEmpty()) {
            List<String> users = new ArrayList<>();
            for (RoomListInfo.RoomListDTO.Users user : room.users) {
                users.add(user.avatar);
            }
            return users;
        }
        return null;
    }

    @Override
    public int getItemViewType(int position) {
        // Any String counts as a title row, so every other object is treated as a room card and
        // later cast to RoomListDTO.
        if (getDataList().get(position) instanceof String) {
            return 1;
        }
        return 2;
    }

    @Override
    public int getLayoutId(int viewType) {
        return (viewType == 1) ? R.layout.item_krtc_list_title : R.layout.item_krtc_list;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {

        Object o = getDataList().get(position);
        if (o instanceof String) {
            TextView titleTv = (TextView) holder.getView(R.id.titleTv);
            titleTv.setText(o.toString());
        } else {
            RoomListInfo.RoomListDTO room = (RoomListInfo.RoomListDTO) o;
            FrameLayout root = (FrameLayout) holder.getView(R.id.rootFl);
            ImageView coverIv = (ImageView) holder.getView(R.id.coverIv);
            UserHeaderView headerView = (UserHeaderView) holder.getView(R.id.creteHeaderView);
            TextView createNameTv = (TextView) holder.getView(R.id.createNameTv);
            ImageLayout ilHeaders = (ImageLayout) holder.getView(R.id.il_headers);
            TextView krtcNameTv = (TextView) holder.getView(R.id.krtcNameTv);
            TextView krtcBrowseTv = (TextView) holder.getView(R.id.krtcBrowseTv);
            TextView krtcMemberNumTv = (TextView) holder.getView(R.id.krtcMemberNumTv);
            // Card height is fixed at 220 times the scaled density, so a scaled density of 3.0
            // gives 660 pixels, independent of the grid column width.
            ViewGroup.LayoutParams layoutParams = root.getLayoutParams();
            layoutParams.height = (int) (220 * DensityUtil.getScaledDensity(mContext));
            root.setLayoutParams(layoutParams);

            GlideUtil.loadImage(mContext, room.coverImg, coverIv, R.mipmap.default_icon);
            headerView.with()
                    .setShowVip(room.isShow)
                    .setAvatar(room.avatar)
                    .setDecoration(room.avatarDecoration)
                    .setAvatarStatus(room.avatarStatus)
                    .build();
            createNameTv.setText(room.nickname);

            // With no users the avatar row is hidden, so a recycled holder does not show
            // avatars from the room it showed before.
            List<String> s = getHeaders(room);
            if (s != null) {
                ilHeaders.setVisibility(View.VISIBLE);
                ilHeaders.setDatas(s, new ImageLoader() {
                    @Override
                    public void load(String value, ImageView imageview) {
                        // An entry equal to "END" gets the local more-avatars icon; every other
                        // value is loaded as an avatar URL with the default header icon as
                        // fallback.
                        if ("END".equals(value)) {
                            imageview.setImageResource(R.mipmap.icon_header_more); //更多头像图标
                        } else {
                            GlideMediaUtil.loadIcon(mContext, value, R.mipmap.default_header_icon, imageview);
                        }

                    }
                });
            } else {
                ilHeaders.setVisibility(View.INVISIBLE);
            }
            krtcNameTv.setText(room.title);
            // Popularity is shown behind a fixed label, and the viewer count is turned into text
            // with String.valueOf before display.
            krtcBrowseTv.setText("人气 "+room.popularity);
            krtcMemberNumTv.setText(String.valueOf(room.viewPeopleNumber));
        }
    }
}
