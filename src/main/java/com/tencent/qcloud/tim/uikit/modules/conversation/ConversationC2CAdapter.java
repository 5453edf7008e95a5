/*
 * Adapts a list of ConversationInfo entries to a RecyclerView and picks one of two row holders by
 * each entry's type. getItemViewType returns the entry's getType(). onCreateViewHolder maps 3 to
 * the C2C holder and every other value to the common holder. onBindViewHolder fills whichever
 * holder it receives and wires a row click to the registered OnItemClickListener. The adapter owns
 * the list, and setDataList, addAll and notifyItemForConversationId are the calls that report
 * changes to RecyclerView.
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
import com.eltaria.util.log.LogUtil;
import com.eltaria.widget.listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class ConversationC2CAdapter extends RecyclerView.Adapter {

    /**
     * The backing list is never replaced; it is only cleared and refilled, so references obtained
     * from getDataList stay current.
     */
    private List<ConversationInfo> dataList = new ArrayList<>();
    private OnItemClickListener onItemClickListener;

    /**
     * Notifies only the new range. For example, 5 existing rows plus 3 new ones gives
     * notifyItemRangeInserted(5, 3). Null or empty input changes nothing.
     */
    public void addAll(List<ConversationInfo> infos) {
        int before = dataList.size();
        if (infos != null && !infos.isEmpty()) {
            dataList.addAll(infos);
            notifyItemRangeInserted(before, infos.size());
        }
    }

    /**
     * Returns the live list. Edits made through it reach RecyclerView only if the caller also
     * notifies.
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
     * Linear scan that refreshes only the first entry whose id matches. With no match, nothing is
     * notified.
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
        // A null entry is skipped entirely, so a recycled view keeps its previous content and
        // click listener.
        if (conversationInfo == null) {
            return;
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    // The listener receives the position captured when this row was bound.
                    onItemClickListener.onItemClick(holder.itemView, position);
                }
            }
        });
        if (holder instanceof ConversationCommonHolder) {
            ConversationCommonHolder commonHolder = ((ConversationCommonHolder) holder);
            commonHolder.layoutViews(conversationInfo, position);
            // Applied after layoutViews on every bind of a common holder.
            commonHolder.conversationIconView.setRadius(10000);
        }else {
            // Any holder that is not common is taken to be the C2C holder, matching the two kinds
            // that onCreateViewHolder builds.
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
        // Case 1 shares its branch with default, so unknown types also get the common layout. Only
        // 3 selects the C2C layout.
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
     * Replaces all content and redraws every row. Null or empty input leaves the list empty.
     */
    public void setDataList(List<ConversationInfo> datas) {
        dataList.clear();
        if (datas != null && !datas.isEmpty()) {
            dataList.addAll(datas);
        }
        notifyDataSetChanged();
    }

    /**
     * One listener is shared by every row. Null disables row clicks.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

}
