/*
 * Binds voice-room list entries to rows of layout_item_live, showing category, title, an online
 * count, a voice-flow icon and a strip of member avatars. onBindItemHolder takes the LiveRoomBean
 * at the row's position and fills each view. Avatar URLs are collected into a list and handed to
 * an ImageLayout, whose loader callback fetches each one through GlideMediaUtil along with the
 * default header icon.
 */
package com.tencent.liteav.trtcvoiceroom.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.liteav.trtcvoiceroom.R;
import com.tencent.liteav.trtcvoiceroom.entity.LiveRoomBean;
import com.eltaria.net.glide.GlideMediaUtil;
import com.eltaria.widget.gallary.ImageLayout;
import com.eltaria.widget.gallary.ImageLoader;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Module:   LiveListAdapter
 *
 * Function: 直播列表适配器
 */
public class LiveListAdapter extends ListBaseAdapter<LiveRoomBean> {

    public LiveListAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_item_live;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        LiveRoomBean item = getDataList().get(position);
        TextView mTvCategory = (TextView) holder.getView(R.id.tv_category);
        TextView mTvTitle = (TextView) holder.getView(R.id.tv_title);
        TextView mTvOnline = (TextView) holder.getView(R.id.tv_online);
        ImageView mIvAudioFlow = (ImageView) holder.getView(R.id.iv_audio_flow);
        ImageLayout mIlHeaders = (ImageLayout) holder.getView(R.id.il_headers);

        GlideMediaUtil.loadIcon(mContext, R.drawable.icon_voice_flow_dynamic, 0, mIvAudioFlow);
        mTvCategory.setText(item.categoryName);
        mTvTitle.setText(item.title);
        // An empty or null number shows as zero: an empty string formats to "0人在线", while "12"
        // gives "12人在线".
        mTvOnline.setText(String.format("%s人在线", TextUtils.isEmpty(item.number) ? "0" : item.number));


        List<LiveRoomBean.UserBean> users = item.users;
        // The avatar strip is filled only when users is non-null; otherwise the ImageLayout is not
        // touched on this bind.
        if (users != null) {
            List<String> mAvatars = new ArrayList<>();
            for (LiveRoomBean.UserBean user : users) {
                mAvatars.add(user.avatar);
            }
            // The anonymous loader loads whatever string it receives as mark into the ImageView it
            // is given, via GlideMediaUtil.
            mIlHeaders.setDatas(mAvatars, 4, new ImageLoader() {
                @Override
                public void load(String mark, ImageView imageView) {
                    GlideMediaUtil.loadIcon(mContext, mark, R.mipmap.default_header_icon, imageView);
                }
            });
        }
    }

    /**
     * Passes payloads straight to the base class without any partial-update handling of its own.
     */
    @Override
    public void onBindViewHolder(SuperViewHolder holder, int position, List<Object> payloads) {
        super.onBindViewHolder(holder, position, payloads);
    }
}
