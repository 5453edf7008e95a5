/*
 * Shows each template entity as a cell holding a TemplateComposerView sized from the screen width.
 * It tracks one selected position, which gets an outline and is reported to the listener when a
 * cell is clicked.
 */
package com.eltaria.discovery.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.eltaria.R;
import com.eltaria.discovery.TemplateComposerView;
import com.eltaria.discovery.entity.DiscoveryTemplateEntity;
import com.eltaria.util.DensityUtil;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;

public class DiscoveryTemplateAdapter extends ListBaseAdapter<DiscoveryTemplateEntity> {

    public interface OnTemplateListener{
        void onSelect(int position);
    }
    private OnTemplateListener listener;
    /**
     * Starts at 0, so the first cell is outlined before any click.
     */
    private int selectPos=0;

    public DiscoveryTemplateAdapter(Context context,OnTemplateListener listener) {
        super(context);
        this.listener=listener;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_discovery_template;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, final int position) {
        final DiscoveryTemplateEntity entity = getDataList().get(position);
        ViewGroup rootView=  (ViewGroup)holder.getView(R.id.rootCl);
        TemplateComposerView compossView=  (TemplateComposerView)holder.getView(R.id.composerView);
        // Each cell is 24% of the screen width and 4:3 tall. On a 1080 px screen w is 259 and h is
        // 345, and setData receives the same two numbers.
        float width = DensityUtil.getScreenWidth( mContext ) * 0.24F;

        ViewGroup.LayoutParams layoutParams=compossView.getLayoutParams();
        int w=   (int) width;
        int h=   (int) (1.3333334F * width);
        layoutParams.width=w;
        layoutParams.height=h;
        compossView.setLayoutParams(layoutParams);
        compossView.setData(entity,w,h);
        compossView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectPos=position;
                // Rebinding every row clears the old outline and draws the new one before the
                // listener hears of the choice.
                notifyDataSetChanged();
                listener.onSelect(position);
            }
        });
        if (selectPos==position){
            rootView.setBackgroundResource(R.drawable.border_7c63fb_b3_r8);
        }else{
            rootView.setBackgroundResource(0);
        }
    }
}
