/*
 * Shows a strip of photo thumbnails with one selected index, as the other photo adapter does, but
 * picks the row layout from a swipe flag first and an A/B test group second. Only the rows that
 * gain or lose the selection are refreshed when it moves.
 */
package com.eltaria.home.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.eltaria.R;
import com.eltaria.bean.PictureBean;
import com.eltaria.net.glide.GlideUtil;
import com.eltaria.util.ABTestUtils;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;

public class FindImageV2Adapter extends ListBaseAdapter<PictureBean> {

    private int selectedPos;

    /**
     * getLayoutId reads this flag on each call, so it should be set before rows are laid out.
     */
    private boolean isSwipe=false;

    public FindImageV2Adapter(Context context) {
        super(context);
        selectedPos = 0;
    }

    @Override
    public int getLayoutId() {
        // Swipe mode takes precedence over the test group; otherwise only group "c" gets the find
        // layout, and any other value, null included, gets the plain small layout.
        if (isSwipe){
            return R.layout.layout_meet_image_wall;
        }else {
            String isFriendsAb = ABTestUtils.getIsFriendsAb();
            if ("c".equals(isFriendsAb)){
                return R.layout.layout_find_image_small;
            }else {
                return R.layout.layout_image_small;
            }

        }

    }

    public int getSelectedPos() {
        return selectedPos;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        PictureBean item = mDataList.get(position);
        ImageView imageView = holder.getView(R.id.rriv);
        // Set on every bind so recycled views lose a highlight left from another position.
        imageView.setSelected(selectedPos == position);
        GlideUtil.loadImage(mContext, item.getPhotoUrl(), imageView);
    }

    public void setSelected(int position) {
        int oldPosition = selectedPos;
        this.selectedPos = position;
        // Nothing refreshes when the same index is chosen again.
        if (oldPosition != selectedPos) {
            notifyItemChanged(oldPosition);
            notifyItemChanged(selectedPos);
        }
    }

    public void setSwipe(boolean swipe) {
        isSwipe = swipe;
    }
}
