/*
 * Shows the user's islands as a horizontal list under a title row. init sets up the views, adapter
 * and click handlers once. It then hides the view for empty data, or shows it and passes the list
 * to MyIslandAdapter. Tapping an island opens its group page with its join state; tapping the
 * title opens the full island list.
 */
package com.eltaria.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.eltaria.ActivityConTroller;
import com.eltaria.R;
import com.eltaria.bean.IslandBean;
import com.eltaria.net.glide.GlideMediaUtil;
import com.eltaria.widget.listener.OnItemClickListener;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;
import com.eltaria.widget.round.RoundRectImageView;

import java.util.List;

public class DiscoveryMyIslandView extends LinearLayout {
    private MyIslandAdapter adapter;
    RecyclerView recyclerView;
    LinearLayout titleLl;

    public DiscoveryMyIslandView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Can be called repeatedly with new data. The views, adapter and listeners are created only on
     * the first call.
     */
    public void init(List<IslandBean> list) {
        if (adapter == null) {
            titleLl = findViewById(R.id.titleLl);
            recyclerView = findViewById(R.id.recyclerView);
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
            adapter = new MyIslandAdapter(getContext());
            recyclerView.setAdapter(adapter);
            adapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    IslandBean bean = adapter.getDataList().get(position);
                    // An isJoin value greater than zero is passed as joined.
                    ActivityConTroller.toGroupAndCheckJoin(getContext(), bean.getGid(), bean.getIsJoin() > 0);
                }
            });

            titleLl.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    ARouter.getInstance().build("/app/MyIslandListActivity").navigation(getContext());
                }
            });
        }
        // Unlike the follow strip, an empty list only hides the view; its layout params are left
        // unchanged.
        if (list == null || list.size() <= 0) {
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
            adapter.setDataList(list);
        }
    }

    public class MyIslandAdapter extends ListBaseAdapter<IslandBean> {
        TextView nameTv;
        RoundRectImageView islandAvatarIv;
        LinearLayout itemLl;

        public MyIslandAdapter(Context context) {
            super(context);
        }

        @Override
        public SuperViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new SuperViewHolder(LayoutInflater.from(mContext).inflate(R.layout.view_discovery_my_island_item, null));
        }

        @Override
        public void onBindItemHolder(SuperViewHolder holder, int position) {
            IslandBean bean = getDataList().get(position);
            nameTv = holder.getView(R.id.nameTv);
            islandAvatarIv = holder.getView(R.id.islandAvatarIv);
            itemLl = holder.getView(R.id.itemLl);
            float mDensity = DiscoveryMyIslandView.this.getContext().getResources().getDisplayMetrics().scaledDensity;
            DisplayMetrics dm = DiscoveryMyIslandView.this.getContext().getResources().getDisplayMetrics();
            int mWidthPx = dm.widthPixels;
            // Item width is the screen width minus 75 scaled units, divided by 4.25. Example: 1080
            // px at density 3 gives round(855 / 4.25) = 201. Height is left to the item layout.
            int width = Math.round((mWidthPx - 75 * mDensity) / 4.25f);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) itemLl.getLayoutParams();
            layoutParams.width = width;
            // Only the last item gets a 15-unit right margin. The others are set to 0, which
            // resets recycled holders.
            if (position != getDataList().size() - 1) {
                layoutParams.rightMargin = 0;
            } else {
                layoutParams.rightMargin = (int) (15 * mContext.getResources().getDisplayMetrics().scaledDensity);
            }
            itemLl.setLayoutParams(layoutParams);
            nameTv.setText(bean.getName());
            // A null avatar is passed as an empty string, and icon_default_island is passed to
            // loadIcon as the fallback image.
            GlideMediaUtil.loadIcon(mContext, bean.getAvatar() == null ? "" : bean.getAvatar(), R.mipmap.icon_default_island, islandAvatarIv);
        }
    }
}
