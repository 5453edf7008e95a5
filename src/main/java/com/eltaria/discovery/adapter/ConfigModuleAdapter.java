/*
 * Binds channel album cards with a cover, an optional status label tinted by album status, a title
 * and an optional author, and reports each entity's exposure once. pageFrom chooses between the
 * compact and the large card layout and decides whether an extra column exposure event is sent.
 * Reported ids are kept in a set that lasts as long as the adapter, so rebinding or scrolling back
 * never reports the same id twice.
 */
package com.eltaria.discovery.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.common.RecAgentUtils;
import com.eltaria.discovery.entity.DiscoveryConfigChannelEntity;
import com.eltaria.net.glide.GlideUtil;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;

import java.util.HashSet;

public class ConfigModuleAdapter extends ListBaseAdapter<DiscoveryConfigChannelEntity.ListEntity> {

    /**
     * These views are reassigned on every bind, so they only refer to the row currently being
     * bound.
     */
    ImageView coverIv;
    TextView statusTv;
    TextView titleTv;

    //已曝光上报集合
    private HashSet<Integer> exposeSet=new HashSet<>();

    /**
     * "社区最新" selects the compact layout and the extra column event. Any other value, including
     * null, uses the large layout.
     */
    String  pageFrom;
    public ConfigModuleAdapter(Context context,String pageFrom) {
        super(context);
        this.pageFrom=pageFrom;
    }

    @Override
    public int getLayoutId() {
        if("社区最新".equals(pageFrom)){
            return R.layout.layout_config_module;
        }else{
            return R.layout.layout_config_module_large;
        }

    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        DiscoveryConfigChannelEntity.ListEntity entity=getDataList().get(position);

        coverIv=holder.getView(R.id.coverIv);
        statusTv=holder.getView(R.id.statusTv);
        titleTv=holder.getView(R.id.titleTv);


        // A null cover URL is passed as an empty string, with the default icon as the placeholder.
        GlideUtil.loadIcon(mContext, entity.coverImg == null ? "" : entity.coverImg, coverIv, R.mipmap.default_icon);


        String statusTxt=entity.statusText;
        if(!TextUtils.isEmpty(statusTxt)){
            statusTv.setVisibility(View.VISIBLE);
            statusTv.setText(statusTxt);
        }else{
            statusTv.setVisibility(View.GONE);
        }


        // Calling mutate first keeps the tint on this label's own drawable instead of on a
        // drawable shared with other rows.
        statusTv.getBackground().mutate();
        // Only statuses 1, 2 and 100 set a tint; any other value leaves the background's tint
        // unchanged.
        switch (entity.albumStatus){
            case 1:
                statusTv.getBackground().setTint(Color.parseColor("#FFED6A0C"));
                break;
            case 2:
                statusTv.getBackground().setTint(Color.parseColor("#ffff7011"));
                break;
            case 100:
                statusTv.getBackground().setTint(Color.parseColor("#FFFF6370"));
                break;
        }

        // An empty album title leaves the text view as it was.
        if(!TextUtils.isEmpty(entity.albumTitle)){
            titleTv.setText(entity.albumTitle);
        }

        TextView authorTv=holder.getView(R.id.authorTv);
        // The author line is shown only when this layout has the view and the author has a
        // nickname. Otherwise its visibility is not changed here.
        if(authorTv!=null && entity.author!=null && !TextUtils.isEmpty(entity.author.nickname)){
            authorTv.setVisibility(View.VISIBLE);
            authorTv.setText(String.format("作者：%s",entity.author.nickname));
        }


        // Exposure is keyed by entity id. The first bind of an id sends the channel report, plus
        // the column event with album id and title on the 社区最新 page. Later binds of the same id
        // send nothing.
        if(!exposeSet.contains(entity.id)){
            if("社区最新".equals(pageFrom)){
                MobAgentUtils.addAgent(mContext, "xqd_community_article_new_story_columnexposure",
                        new Pair<>("column",String.valueOf(entity.albumId)),new Pair<>("columname",entity.albumTitle) );
            }
            RecAgentUtils.configChannelReport(mContext,entity.id,1);
            exposeSet.add(entity.id);
        }


    }




}
