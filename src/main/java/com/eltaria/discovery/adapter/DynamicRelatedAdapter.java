/*
 * Binds each forwarded entity to a related-content view with a source line built from the work's
 * nickname. It also reports an exposure for every bound entity that has a work.
 */
package com.eltaria.discovery.adapter;

import android.content.Context;
import android.widget.FrameLayout;

import com.eltaria.R;
import com.eltaria.base.common.RecAgentUtils;
import com.eltaria.common.widget.DynamicRelatedView;
import com.eltaria.discovery.entity.ForwardEntity;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;

public class DynamicRelatedAdapter extends ListBaseAdapter<ForwardEntity> {

    /**
     * Overwritten on each bind, so it refers only to the view of the most recently bound row.
     */
    DynamicRelatedView relatedView;

    public DynamicRelatedAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_dynamic_related;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        ForwardEntity entity = getDataList().get(position);
        // 推荐算法的曝光数据统计
        if(entity.works!=null){
            // Runs on every bind, so a row scrolled away and back reports again.
            RecAgentUtils.pushDatagrandBhv(1, entity.datagrandId);
        }
        relatedView = holder.getView(R.id.relatedView);
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) relatedView.getLayoutParams();
        relatedView.setLayoutParams(layoutParams);
        ForwardEntity.WorksBean works = entity.works;
        // For a work with nickname abc the text is the prefix followed by abc; when the work or
        // its nickname is null, only the prefix and its trailing space remain.
        String sourceText = "来自 " + (works != null && works.nickname != null ? works.nickname : "");
        relatedView.setData(sourceText, entity);
    }
}
