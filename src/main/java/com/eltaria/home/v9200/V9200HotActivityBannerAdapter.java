/*
 * Binds promotion entries into a banner that scrolls without end: the adapter reports
 * Integer.MAX_VALUE items, and each position is folded back onto the real list by modulo, so the
 * entries repeat in a cycle. Each item shows the entry's title, content and image. A click logs an
 * analytics event and opens the entry's page path, with the page id appended when it is positive.
 * getRealItemCount gives the true number of entries, which the inflated count hides.
 */
package com.eltaria.home.v9200;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.eltaria.ActivityConTroller;
import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.message.entity.PromotionEntity;
import com.eltaria.net.glide.GlideMediaUtil;
import com.eltaria.widget.round.RoundRectImageView;

import java.util.List;

public class V9200HotActivityBannerAdapter extends RecyclerView.Adapter<V9200HotActivityBannerAdapter.ViewHolder> {

    private Context mContext;
    private List<PromotionEntity> mDataList;

    public V9200HotActivityBannerAdapter(Context mContext, List<PromotionEntity> mDataList) {
        this.mContext = mContext;
        this.mDataList = mDataList;
    }

    @Override
    public int getItemCount() {
        // This huge count lets the banner keep scrolling. onBindViewHolder maps every position
        // back into the real list.
        return Integer.MAX_VALUE;
    }

    /**
     * Callers that need the actual number of entries use this instead of getItemCount.
     */
    public int getRealItemCount() {
        return mDataList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // With 3 entries, position 7 binds entry 7 % 3 = 1. The list must hold at least one entry,
        // because its size is the divisor.
        position %= mDataList.size();
        PromotionEntity entity = mDataList.get(position);
        holder.bannerTitleTv.setText(entity.getTitle());
        holder.bannerDescTv.setText(entity.getContent());
        GlideMediaUtil.loadIcon(mContext, entity.getImages(), holder.activityBannerIv);
        holder.itemView.setOnClickListener(v -> {
            String path = entity.getPagePath();
            // Entries without a page path do nothing when tapped, and no analytics event is
            // logged.
            if (TextUtils.isEmpty(path)) {
                return;
            }
            MobAgentUtils.addAgent(mContext, "xqd_group_activity_poster_click");
            try {
                // A path "/p" with page id 12 opens "/p/12", and an id of 0 or less opens "/p"
                // unchanged. The third argument is true only when pageType is 1. Any exception
                // from navigation is printed and then ignored.
                ActivityConTroller.toPage(mContext, entity.getPageId() > 0 ? path + "/" + entity.getPageId() : path, entity.getPageType() == 1, false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_v9200_hot_activity_banner, parent, false);
        // Setting MATCH_PARENT on both axes makes each item fill the whole banner area.
        view.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.MATCH_PARENT));
        return new ViewHolder(view);
    }


    public static class ViewHolder extends RecyclerView.ViewHolder {
        RoundRectImageView activityBannerIv;
        TextView bannerTitleTv;
        TextView bannerDescTv;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            activityBannerIv = itemView.findViewById(R.id.activityBannerIv);
            bannerTitleTv = itemView.findViewById(R.id.bannerTitleTv);
            bannerDescTv = itemView.findViewById(R.id.bannerDescTv);
        }
    }
}
