/*
 * Binds each charm privilege into a cell with its icon, name and level label, and overlays a lock
 * on privileges above the user's current level. The two setters only store state that
 * onBindItemHolder reads, so they take effect on the next bind.
 */
package com.eltaria.charm.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.eltaria.R;
import com.eltaria.mine.entity.WealthCharmTopBean;
import com.eltaria.net.glide.GlideMediaUtil;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;

public class CharmPrivilegeAdapter extends ListBaseAdapter<WealthCharmTopBean.PrivilegeBean> {
    /**
     * Picks which dimension ratio string the icon box gets.
     */
    private boolean isMoreList = false;
    /**
     * Privileges whose level exceeds this value show the lock.
     */
    private int currentLevel = 0;

    public CharmPrivilegeAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_charm_privileges;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        WealthCharmTopBean.PrivilegeBean bean = getDataList().get(position);

        TextView titleView = (TextView) holder.getView(R.id.privilegeTitleTv);
        ImageView iconView = (ImageView) holder.getView(R.id.privilegesIv);
        TextView gradeView = (TextView) holder.getView(R.id.privilegesGradeTv);
        LinearLayout lockLayout = (LinearLayout) holder.getView(R.id.lockLl);
        ConstraintLayout privilegeIconLayout = (ConstraintLayout) holder.getView(R.id.privilegeIconCl);

        ConstraintLayout.LayoutParams privilegeLayoutParams = (ConstraintLayout.LayoutParams) privilegeIconLayout.getLayoutParams();
        // Both ratios are 1:1 and the leading "h" makes ConstraintLayout derive the height from
        // the width, so the box stays square either way.
        if (isMoreList) {
            privilegeLayoutParams.dimensionRatio = "h,97:97";
        } else {
            privilegeLayoutParams.dimensionRatio = "h,74:74";
        }
        privilegeIconLayout.setLayoutParams(privilegeLayoutParams);

        GlideMediaUtil.loadIcon(mContext, bean.getIcon(), iconView);
        // The level fills a "level N privilege" label, for example level 5 gives "5级特权".
        gradeView.setText(String.format("%d级特权", bean.getLevel()));
        // A privilege unlocks once the current level reaches it: with current level 3, levels 1 to
        // 3 show open and level 4 shows the lock.
        lockLayout.setVisibility(currentLevel >= bean.getLevel() ? View.GONE : View.VISIBLE);
        titleView.setText(bean.getName());
    }

    public void setCurrentLevel(int currentLevel) {
        this.currentLevel = currentLevel;
    }

    public void setMoreList(boolean moreList) {
        isMoreList = moreList;
    }
}
