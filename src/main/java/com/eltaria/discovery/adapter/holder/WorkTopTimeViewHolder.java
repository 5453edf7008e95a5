/*
 * Binds a row that shows a release time. The root is forced to full width and wrap-content height,
 * then the text is set from the entity's release timestamp formatted by DiscoveryUtils.
 */
package com.eltaria.discovery.adapter.holder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.eltaria.R;
import com.eltaria.discovery.adapter.DiscoveryDynamicAdapter;
import com.eltaria.discovery.entity.DiscoveryDynamicEntity;
import com.eltaria.discovery.listener.ItemBtnClickListener;
import com.eltaria.discovery.util.DiscoveryUtils;
import com.eltaria.widget.recyclerview.SuperViewHolder;

public class WorkTopTimeViewHolder extends SuperViewHolder {

    TextView workTopTimeTv;
    ViewGroup rootCl;

    public WorkTopTimeViewHolder(View itemView) {
        super(itemView);
    }

    public void bindData(Context context, DiscoveryDynamicAdapter adapter, ItemBtnClickListener listener, DiscoveryDynamicEntity entity) {
        workTopTimeTv = (TextView) getView(R.id.workTopTimeTv);
        rootCl = (ViewGroup) getView(R.id.rootCl);
        // If the root already has layout params, they are changed in place. If not,
        // MarginLayoutParams are created so the width and height can still be applied.
        ViewGroup.LayoutParams layoutParams = rootCl.getLayoutParams();
        if (layoutParams !=null){
            layoutParams.width= ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height=ViewGroup.LayoutParams.WRAP_CONTENT;
        }else{
            layoutParams = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        rootCl.setLayoutParams(layoutParams);
        // The timestamp is multiplied by 1000 before formatting, so 1579771933 becomes
        // 1579771933000. The long literal makes the product long, so it cannot overflow int.
        workTopTimeTv.setText(DiscoveryUtils.formatReleaseTime(entity.getReleaseTimestamp() * 1000L));
    }

}
