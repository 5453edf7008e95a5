/*
 * Shows interest covers as square images sized so that five fit across the screen. Each cover is
 * loaded only when it has a URL. The adapter inflates its item layout itself in
 * onCreateViewHolder.
 */
package com.eltaria.discovery.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.eltaria.R;
import com.eltaria.discovery.entity.RecommendHeadEntity;
import com.eltaria.net.glide.GlideMediaUtil;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;

public class RecommendInterestAdapter extends ListBaseAdapter<RecommendHeadEntity.Interest> {

    public RecommendInterestAdapter(Context context) {
        super(context);
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        RecommendHeadEntity.Interest entity = getDataList().get(position);
        ImageView iv = holder.getView(R.id.iv);
        // The cast needs the image's parent to be a FrameLayout. When no params are set yet,
        // sizing is skipped.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) iv.getLayoutParams();
        if (params != null) {
            int scrW = mContext.getResources().getDisplayMetrics().widthPixels;
            float f = mContext.getResources().getDisplayMetrics().scaledDensity;
            // Subtracts 50 scaled-density units of spacing from the screen width and splits the
            // rest five ways. At 1080 px and density 3 that is (1080 - 90 - 60) / 5 = 186 px per
            // side, used for both height and width.
            int width = (int) (((float) scrW - 30 * f - 20 * f) / 5f);
            params.height = width;
            params.width = width;
        }
        if (!TextUtils.isEmpty(entity.coverUrl)) {
            GlideMediaUtil.loadIcon(mContext, entity.coverUrl, iv);
        }
    }

    @Override
    public SuperViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_recommend_interest, null);
        return new SuperViewHolder(view);
    }
}
