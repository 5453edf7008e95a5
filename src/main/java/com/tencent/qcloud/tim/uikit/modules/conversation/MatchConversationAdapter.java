/*
 * Adapts conversation entries to a RecyclerView where every row is a MatchConversationC2CHolder
 * with a delete control. Row taps go to an OnItemClickListener, and delete taps report the row
 * position to an OnAdapterListener. Both listeners are registered together through
 * setOnItemClickListener. The adapter removes nothing itself; the list changes only through
 * setDataList, addAll, or a caller editing the list from getDataList.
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
import com.tencent.qcloud.tim.uikit.modules.conversation.holder.MatchConversationC2CHolder;
import com.eltaria.widget.listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class MatchConversationAdapter extends RecyclerView.Adapter {

    private List<ConversationInfo> dataList = new ArrayList<>();
    private OnItemClickListener onItemClickListener;
    /**
     * Receives delete taps. It is set only together with the click listener.
     */
    private OnAdapterListener listener;

    /**
     * Appends and notifies only the added range, starting at the old size. For example, 3 rows
     * plus 2 new gives notifyItemRangeInserted(3, 2). Null or empty input does nothing.
     */
    public void addAll(List<ConversationInfo> infos) {
        int before = dataList.size();
        if (infos != null && !infos.isEmpty()) {
            dataList.addAll(infos);
            notifyItemRangeInserted(before, infos.size());
        }
    }

    /**
     * Returns the live backing list. Edits through it are not reported to RecyclerView unless the
     * caller notifies.
     */
    public List<ConversationInfo> getDataList() {
        return dataList;
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    /**
     * Types are still reported per entry, but onCreateViewHolder ignores them, so every type gets
     * the same holder.
     */
    @Override
    public int getItemViewType(int position) {
        if (dataList != null) {
            return dataList.get(position).getType();
        }
        return 1;
    }

    /**
     * Refreshes only the first row whose conversation id matches. If nothing matches, no refresh
     * happens.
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
        // A null entry is skipped, so a recycled row keeps its old content and both old listeners.
        if (conversationInfo == null) {
            return;
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(holder.itemView, position);
                }
            }
        });
        // This cast always succeeds because onCreateViewHolder builds only this holder type.
        MatchConversationC2CHolder commonHolder = ((MatchConversationC2CHolder) holder);
        commonHolder.layoutViews(conversationInfo, position);

        commonHolder.deleteTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener!=null){
                    // Only reports the bind-time position. Nothing is removed from the list here.
                    listener.onDeleteConversation(position);
                }
            }
        });
    }

    @Override
    public @NonNull
    RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        view = layoutInflater.inflate(R.layout.match_conversation_adapter_c2c, parent, false);
        return new MatchConversationC2CHolder(view);
    }

    /**
     * Replaces the whole list and redraws all rows. Null or empty input leaves the adapter empty.
     */
    public void setDataList(List<ConversationInfo> datas) {
        dataList.clear();
        if (datas != null && !datas.isEmpty()) {
            dataList.addAll(datas);
        }
        notifyDataSetChanged();
    }

    /**
     * Replaces both listeners at once. Passing null for either one turns off that callback.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener, OnAdapterListener onAdapterListener) {
        this.onItemClickListener = onItemClickListener;
        this.listener = onAdapterListener;
    }

    /**
     * Callback for the delete control in each row, receiving the position the row was bound at.
     */
    public interface OnAdapterListener{
        void onDeleteConversation(int position);
    }

}
