/*
 * Adapts a list of ConversationInfo entries to a RecyclerView with two row layouts chosen by each
 * entry's getType(). A type of 3 builds a C2C holder, and anything else builds a common holder
 * whose icon gets a density-scaled corner radius on every bind. Row clicks go to one registered
 * OnItemClickListener with the bound position. The adapter owns its list, and changes reach
 * RecyclerView through setDataList, addAll or notifyItemForConversationId.
 */
package com.tencent.qcloud.tim.uikit.modules.conversation;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.modules.conversation.base.ConversationInfo;
import com.tencent.qcloud.tim.uikit.modules.conversation.holder.ConversationBaseHolder;
import com.tencent.qcloud.tim.uikit.modules.conversation.holder.ConversationC2CCommonHolder;
import com.tencent.qcloud.tim.uikit.modules.conversation.holder.ConversationCommonHolder;
import com.eltaria.util.DensityUtil;
import com.eltaria.util.log.LogUtil;
import com.eltaria.widget.listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class ConversationForSelectAdapter extends RecyclerView.Adapter {

    /**
     * Created once and never reassigned. Callers holding it from getDataList see every later
     * change.
     */
    private List<ConversationInfo> dataList = new ArrayList<>();
    private OnItemClickListener onItemClickListener;

    /**
     * Appends after the current end and notifies just that range. For example, 2 rows plus 4 new
     * gives notifyItemRangeInserted(2, 4). Null or empty input is ignored.
     */
    public void addAll(List<ConversationInfo> infos) {
        int before = dataList.size();
        if (infos != null && !infos.isEmpty()) {
            dataList.addAll(infos);
            notifyItemRangeInserted(before, infos.size());
        }
    }

    /**
     * Hands out the adapter's own list, not a copy. Direct edits need a separate notify call.
     */
    public List<ConversationInfo> getDataList() {
        return dataList;
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (dataList != null) {
            return dataList.get(position).getType();
        }
        return 1;
    }

    /**
     * Refreshes the first row whose conversation id equals the argument, compared with
     * TextUtils.equals so nulls compare without throwing. Later duplicates are left alone.
     */
    public void notifyItemForConversationId(String conversationId) {
        for (int i = 0; i < dataList.size(); i++) {
            ConversationInfo conversationInfo = dataList.get(i);
            if (TextUtils.equals(conversationInfo.getConversationId(), conversationId)) {
                notifyItemChanged(i);
                break;
            }
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ConversationInfo conversationInfo = dataList.get(position);
        LogUtil.d("ConversationForSelectAdapter"+"---------------------" + conversationInfo);
        // A null entry returns early, leaving whatever the recycled view showed and did on click
        // before.
        if (conversationInfo == null) {
            return;
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    // The position passed is the one from this bind, not a later lookup.
                    onItemClickListener.onItemClick(holder.itemView, position);
                }
            }
        });
        if (holder instanceof ConversationCommonHolder) {
            ConversationCommonHolder commonHolder = ((ConversationCommonHolder) holder);
            commonHolder.layoutViews(conversationInfo, position);
            // Corner radius of 8 passed through DensityUtil.dip2px with the row's context, applied
            // after layoutViews so it is set on each bind.
            commonHolder.conversationIconView.setRadius(DensityUtil.dip2px(holder.itemView.getContext(),8.0F));
        }else {
            // Non-common holders are cast to the C2C holder. These are the only two kinds
            // onCreateViewHolder creates.
            ConversationC2CCommonHolder commonHolder = ((ConversationC2CCommonHolder) holder);
            commonHolder.layoutViews(conversationInfo, position);
        }
    }

    @Override
    public @NonNull
    RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LogUtil.d("ConversationForSelectAdapter"+"---------");
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View view;
        ConversationBaseHolder baseHolder;
        // Any view type other than 3, including 1 and unknown values, falls to the common layout.
        switch (viewType) {
            case 1:
            default:
                view = layoutInflater.inflate(R.layout.conversation_adapter, parent, false);
                baseHolder = new ConversationCommonHolder(view);
                break;
            case 3:
                view = layoutInflater.inflate(R.layout.conversation_adapter_c2c, parent, false);
                baseHolder = new ConversationC2CCommonHolder(view);
                break;
        }
        return baseHolder;
    }

    /**
     * Clears first, then refills and redraws everything. Passing null or an empty list just
     * empties the adapter.
     */
    public void setDataList(List<ConversationInfo> datas) {
        dataList.clear();
        if (datas != null && !datas.isEmpty()) {
            dataList.addAll(datas);
        }
        notifyDataSetChanged();
    }

    /**
     * A single listener serves all rows. Setting null stops row clicks from being reported.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

}
