/*
 * Shows up to three visitor avatars, each with a blur overlay drawn from the avatar image view,
 * and removes the right margin of the last item shown.
 */
package com.eltaria.mine.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.eltaria.R;
import com.eltaria.common.widget.BlurringView;
import com.eltaria.net.glide.GlideUtil;
import com.eltaria.widget.imageview.CircleImageView;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;

public class VisitorGuideVipAdapter extends ListBaseAdapter<String> {

    public VisitorGuideVipAdapter(Context context) {
        super(context);
    }

    @Override
    public int getItemCount() {
        // Caps the count at three, so 5 entries show 3 and 2 entries show 2.
        if(getDataList().size()>3){
            return 3;
        }else{
            return getDataList().size();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_visitor_vip_guide_avatar;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {

        CircleImageView avatarIv = holder.getView(R.id.avatarIv);
        BlurringView blurringView = holder.getView(R.id.blurringView);
        ConstraintLayout itemAllCl = holder.getView(R.id.itemAllCl);
        // Only the last visible row has its right margin cleared. The cast holds only when
        // itemAllCl carries RecyclerView.LayoutParams, as the item root does.
        if(position == (getItemCount() - 1)){
            ViewGroup.MarginLayoutParams layoutParams = (RecyclerView.LayoutParams) itemAllCl.getLayoutParams();
            layoutParams.rightMargin = 0;
            itemAllCl.setLayoutParams(layoutParams);
        }
        GlideUtil.loadImage(mContext,getDataList().get(position),avatarIv);
        (avatarIv).post(new Runnable() {
            @Override
            public void run() {
                // Runs later from the avatar's post, after this bind returns. It then points the
                // blur at the avatar and requests a redraw through postInvalidate.
                blurringView.setBlurredView(avatarIv);
                blurringView.postInvalidate();
            }
        });
    }

}
