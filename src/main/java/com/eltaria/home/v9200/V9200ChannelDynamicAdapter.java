/*
 * Binds feed rows in two ways. A full bind fills an ExcellentContentViewHolder through bindData
 * and reports the item to the recommendation agents. A bind with a payload only plays the praise
 * animation, using the "ACTION_PRAISE" payload the channel fragment sends. Every view type gets
 * the same layout and holder class.
 */
package com.eltaria.home.v9200;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.opensource.svgaplayer.SVGAImageView;
import com.eltaria.R;
import com.eltaria.base.common.RecAgentUtils;
import com.eltaria.discovery.entity.DiscoveryDynamicEntity;
import com.eltaria.discovery.listener.ItemBtnClickListener;
import com.eltaria.discovery.viewholder.ExcellentContentViewHolder;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;

import java.util.List;

public class V9200ChannelDynamicAdapter extends ListBaseAdapter<DiscoveryDynamicEntity> {

    /**
     * Passed into bindData on each full bind, so rows bound before setListener is called get
     * whatever value the field held at that time.
     */
    private ItemBtnClickListener mListener;

    private String TAG = V9200ChannelDynamicAdapter.class.getSimpleName();

    public V9200ChannelDynamicAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_found_splendid_excellent_content;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, final int position, List<Object> payloads) {
        super.onBindItemHolder(holder, position, payloads);
        // With no payload, nothing past the base call runs here; the praise animation happens only
        // for payload updates.
        if (payloads == null || payloads.isEmpty()) {
            return;
        }
        // Only the first payload is read, and it is cast to String, so any payload sent to this
        // adapter must be a String.
        String payload = (String) payloads.get(0);
        DiscoveryDynamicEntity entity = getDataList().get(position);
        if ("ACTION_PRAISE".equals(payload) && holder instanceof ExcellentContentViewHolder) {
            SVGAImageView imageView = holder.getView(R.id.contentLikeIv);
            ((ExcellentContentViewHolder) holder).playPraiseAnim(imageView, entity);
        }
    }

    public void setListener(ItemBtnClickListener listener) {
        mListener = listener;
    }

    @Override
    public SuperViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the view itself; the parent is
        // passed only so the layout params resolve.
        View view = LayoutInflater.from(mContext).inflate(getLayoutId(), parent, false);
        return new ExcellentContentViewHolder(view);
    }

    @SuppressLint({"DefaultLocale", "SetTextI18n"})
    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        DiscoveryDynamicEntity entity = getDataList().get(position);

        if (holder instanceof ExcellentContentViewHolder) {
            ((ExcellentContentViewHolder) holder).bindData(entity, position, mListener);
        }
        //热度推送
        RecAgentUtils.getRecHeatInstance().pushHeatData(String.valueOf(entity.getId()), 1);
        // The second push is skipped when the entity has no datagrand id.
        if (!TextUtils.isEmpty(entity.getDatagrandId())) {
            //数据大脑推送
            RecAgentUtils.getRecHeatInstance().pushDatagrandData(1, entity.getDatagrandId());
        }
    }
}
