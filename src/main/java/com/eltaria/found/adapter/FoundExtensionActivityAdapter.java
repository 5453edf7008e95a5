/*
 * Binds promotional section items from the home found data as rows showing a cover and a title. A
 * tap logs a course click event when the item has a title. It then opens the item's url as an
 * in-app page, or through the mini program launcher when a mini program key is set. Items without
 * a url open nothing.
 */
package com.eltaria.found.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.widget.TextView;

import com.eltaria.ActivityConTroller;
import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.login.util.WXUtil;
import com.eltaria.mine.entity.HomeFoundTopBean;
import com.eltaria.net.glide.GlideMediaUtil;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;
import com.eltaria.widget.round.RoundRectImageView;

public class FoundExtensionActivityAdapter extends ListBaseAdapter<HomeFoundTopBean.SectionBean> {

    public FoundExtensionActivityAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_found_business_activity;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, final int position) {
        HomeFoundTopBean.SectionBean bean = getDataList().get(position);
        RoundRectImageView businessActivityIv = holder.getView(R.id.businessActivityIv);
        TextView businessActivityTitleTv = holder.getView(R.id.businessActivityTitleTv);
        TextView joinNumberTv = holder.getView(R.id.joinNumberTv);

        GlideMediaUtil.loadIcon(mContext, bean.getCover_url(), businessActivityIv);
        businessActivityTitleTv.setText(bean.getTitle());

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Items with an empty title send no event, while an item with a title but no url
                // is still logged before the url check stops it.
                if (!TextUtils.isEmpty(bean.getTitle())){
                    MobAgentUtils.addAgent(mContext,"xqd_lohas_course",new Pair<>("name",bean.getTitle()));
                }

                if (TextUtils.isEmpty(bean.getUrl())){
                    return;
                }

                // A null or empty key routes to the in-app page with the url; any other key
                // launches the mini program with url, key and env.
                if (TextUtils.isEmpty(bean.getMini_program_key())) {
                    ActivityConTroller.toPage(mContext, bean.getUrl());
                } else {
                    // A null or non-numeric env opens the default mini program type.
                    WXUtil.launchBusinessMiniProgram(mContext,
                            bean.getUrl(),
                            bean.getMini_program_key(),
                            bean.getEnv());
                }

            }
        });

    }
}
