/*
 * Binds map select rows from AllMap items. The tag and the background are picked by cycling on the
 * map id, the label joins a station ordinal with the map name, and a badge shows the status. Only
 * the first row shows the arrow.
 */
package com.eltaria.island.game;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltaria.R;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;

public class GroupWorldSelectAdapter extends ListBaseAdapter<GroupWorldMainBean.AllMap> {


    public GroupWorldSelectAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_group_world_select;
    }

    /**
     * Three-entry arrays indexed by (id - 1) % 3, so ids 1, 4, 7 share the first tag and the first
     * background.
     */
    public static int[] TAG_BG_RES = new int[]{R.drawable.icon_world_local_1, R.drawable.icon_world_local_2, R.drawable.icon_world_local_3};
    public static int[] BG_RES = new int[]{R.drawable.shape_ffcdac_ff8b8b_r, R.drawable.shape_7ee3fe_6697f0_r, R.drawable.shape_f5acff_fe77d2_r};
    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        GroupWorldMainBean.AllMap itemBean = mDataList.get(position);

        ImageView cityTagIv = (ImageView) holder.getView(R.id.cityTagIv);
        ImageView cityBgIv = (ImageView) holder.getView(R.id.cityBgIv);
        TextView cityNameTv = (TextView) holder.getView(R.id.cityNameTv);
        TextView cityStatusTv = (TextView) holder.getView(R.id.cityStatusTv);
        ImageView arrowIv = (ImageView) holder.getView(R.id.arrowIv);

        cityTagIv.setBackgroundResource(TAG_BG_RES[(itemBean.id - 1) % TAG_BG_RES.length]);
        // Status 1 draws the lock image on the tag; every other status draws the plain location
        // image.
        if(itemBean.status == 1) {
            cityTagIv.setImageResource(R.drawable.icon_world_local_lock);
        } else {
            cityTagIv.setImageResource(R.drawable.icon_world_local);
        }
        cityBgIv.setBackgroundResource(BG_RES[(itemBean.id - 1) % BG_RES.length]);
        String  cityNameStr;
        // Ids 1 to 3 use fixed ordinal labels; any other id is formatted as a number, so id 4
        // gives the same label pattern with 4.
        switch (itemBean.id) {
            case 1:
                cityNameStr = "第一站：";
                break;
            case 2:
                cityNameStr = "第二站：";
                break;
            case 3:
                cityNameStr = "第三站：";
                break;
                default:
                    cityNameStr = String.format("第%s站：",itemBean.id);
        }
        cityNameStr += itemBean.name;
        cityNameTv.setText(cityNameStr);

        // The visibility is set on every branch because rows are recycled; only status 1 and
        // status 3 show a badge.
        switch (itemBean.status) {
            case 1:
                cityStatusTv.setVisibility(View.VISIBLE);
                cityStatusTv.setText("待开启");
                break;
            case 3:
                cityStatusTv.setVisibility(View.VISIBLE);
                cityStatusTv.setText("已结束");
                break;
            default:
                cityStatusTv.setVisibility(View.GONE);
        }

        // Only the first row shows the arrow.
        arrowIv.setVisibility(position == 0 ? View.VISIBLE : View.GONE);

    }
}
