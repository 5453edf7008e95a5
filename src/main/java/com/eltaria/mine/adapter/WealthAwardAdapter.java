/*
 * Binds privilege rows that show an icon, a "N级特权" level label and a name. Each row shows a lock
 * overlay until the user's current level reaches that privilege's level.
 */
package com.eltaria.mine.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eltaria.R;
import com.eltaria.mine.entity.WealthCharmTopBean;
import com.eltaria.net.glide.GlideMediaUtil;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;

public class WealthAwardAdapter extends ListBaseAdapter<WealthCharmTopBean.PrivilegeBean> {

    /**
     * Stays 0 until setCurrentLevel is called, so every privilege above level 0 shows as locked at
     * first.
     */
    private int currentLevel = 0; // 当前所在的等级


    public WealthAwardAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_wealth_award;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, final int position) {
        final WealthCharmTopBean.PrivilegeBean item = getDataList().get(position);
        TextView titleTv = holder.getView(R.id.privilegeTitleTv);
        ImageView iconIv = holder.getView(R.id.privilegesIv);
        TextView levelGardeTv = holder.getView(R.id.privilegesGradeTv);
        LinearLayout lockLl = holder.getView(R.id.lockLl);

        GlideMediaUtil.loadIcon(mContext, item.getIcon(), iconIv);
        // A privilege level of 3 is shown as "3级特权".
        levelGardeTv.setText(String.format("%s级特权", item.getLevel()));

        titleTv.setText(item.getName());

        //当前等级已达到该特权等级时隐藏锁
        if (currentLevel >= item.getLevel()) {
            lockLl.setVisibility(View.GONE);
        } else {
            lockLl.setVisibility(View.VISIBLE);
        }

    }

    /**
     * This only stores the level, and rows already on screen keep their old lock state until the
     * adapter rebinds them.
     */
    public void setCurrentLevel(int currentLevel) {
        this.currentLevel = currentLevel;
    }
}
