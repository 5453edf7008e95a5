/*
 * Styles one tab of the home top tab bar: bindItem sets only the title, and refreshItem marks
 * selection with white text over a background image, or dark text with the image hidden.
 */
package com.eltaria.home;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltaria.R;
import com.eltaria.discovery.entity.DiscoveryTabEntity;
import com.eltaria.widget.tablayout.ItemHolder;
import com.eltaria.widget.tablayout.SuperViewHolder;

//首页顶部tab
public class V6900HomeTopTabHolder implements ItemHolder<DiscoveryTabEntity> {
    private Context mContext;


    public V6900HomeTopTabHolder(Context context) {
        mContext = context;
    }

    @Override
    public void refreshItem(SuperViewHolder holder, int position, boolean isSelect) {
        TextView tv = holder.getView(R.id.tv);
        ImageView bgIv = holder.getView(R.id.bgIv);
        float scale = mContext.getResources().getDisplayMetrics().scaledDensity;
        if (isSelect) {
            tv.setTextColor(Color.parseColor("#FFFFFF"));
            bgIv.setVisibility(View.VISIBLE);
        } else {
            tv.setTextColor(Color.parseColor("#1E1E1E"));
            // INVISIBLE keeps the background's layout space, so the tab does not resize when
            // selection changes.
            bgIv.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void bindItem(SuperViewHolder holder, int index, DiscoveryTabEntity data) {
        // Only the title is bound here; colour and background depend on selection and are set in
        // refreshItem.
        TextView tv = holder.getView(R.id.tv);
        tv.setText(data.title);
    }
}
