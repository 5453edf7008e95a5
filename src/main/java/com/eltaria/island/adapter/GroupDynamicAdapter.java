/*
 * Lists group activity entries, each with an icon picked by its type code and a title text.
 */
package com.eltaria.island.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltaria.R;
import com.eltaria.island.bean.V9200GroupRelevantBean;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;

public class GroupDynamicAdapter extends ListBaseAdapter<V9200GroupRelevantBean.DynamicDTO> {

    public GroupDynamicAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_group_dynamic_v9200;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        V9200GroupRelevantBean.DynamicDTO dynamicDTO = getDataList().get(position);

        ImageView dynamicTypeIv = holder.getView(R.id.dynamicTypeIv);
        TextView dynamicContentTv = holder.getView(R.id.dynamicContentTv);

        int type = dynamicDTO.getType();
        // Types 1 and 2 get their own icons. Every other value, including 0 or a new code, falls
        // to the new-member icon unless a case is added here.
        switch (type) {
            case 1:
                //签到
                dynamicTypeIv.setImageResource(R.mipmap.icon_group_info_sign_in);
                break;
            case 2:
                //活动
                dynamicTypeIv.setImageResource(R.mipmap.icon_group_info_activity);
                break;
            default:
                //新加入
                dynamicTypeIv.setImageResource(R.mipmap.icon_group_info_new_join);
                break;
        }

        dynamicContentTv.setText(dynamicDTO.getTitle());
    }
}
