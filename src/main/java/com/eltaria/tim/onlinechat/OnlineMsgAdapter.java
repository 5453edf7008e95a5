/*
 * Backs a RecyclerView of chat messages kept in an in-memory list that grows only through addAll.
 * Each message's type is also its view type, so onCreateViewHolder asks the holder factory for a
 * holder of that type. onBindViewHolder then gives the holder the item, its position and the
 * current click listener. Because the listener is copied at bind time, set it before items are
 * bound. Attaching to a RecyclerView records it and widens its view cache, and detaching clears
 * that reference.
 */
package com.eltaria.tim.onlinechat;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.MessageLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder.MessageBaseHolder;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder.MessageContentHolder;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;

import java.util.ArrayList;
import java.util.List;

public class OnlineMsgAdapter extends RecyclerView.Adapter {
    private List<MessageInfo> mDataList = new ArrayList<>();
    MessageLayout.OnItemClickListener mOnItemClickListener;
    RecyclerView mRecycleView;


    public void addAll(List<MessageInfo> data) {
        if (data == null || data.isEmpty()) {
            return;
        }
        // begin is the index of the first new item. For example, 5 existing items plus 3 new ones
        // give begin 5, an inserted range of 5 to 7, and end 7, so the changed range also starts
        // at 5 with a count of 3.
        int begin = mDataList.size();
        if (mDataList.addAll(data)) {
            notifyItemRangeInserted(begin, data.size());

            int end = mDataList.size() - 1;
            // When a single item is added, begin equals end, so only the insert notice is sent and
            // the changed notice is skipped.
            if (begin < end) {
                notifyItemRangeChanged(begin, end - begin + 1);
            }
        }
    }

    public List<MessageInfo> getDataList() {
        return mDataList;
    }

    public MessageInfo getItem(int position) {
        // An empty list yields null. Otherwise the position is passed straight to the list.
        if (mDataList.size() == 0) {
            return null;
        }
        return mDataList.get(position);
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The message type goes unchanged into onCreateViewHolder as viewType, so each type gets
        // its own holder pool.
        return getItem(position).getMsgType();
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        mRecycleView = recyclerView;
        mRecycleView.setItemViewCacheSize(10);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        MessageInfo messageInfo = getItem(position);
        MessageBaseHolder baseHolder = (MessageBaseHolder) holder;
        // The listener is read at bind time, so a holder bound before setOnItemClickListener keeps
        // the older listener until it is bound again.
        baseHolder.setOnItemClickListener(mOnItemClickListener);
        baseHolder.layoutViews(messageInfo, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return MessageBaseHolder.Factory.getInstance(parent, this, viewType, false);
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        mRecycleView = null;
    }


    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
    }

    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        // The content frame's background is cleared so a reused holder does not show the previous
        // message's background before it is rebound.
        if (holder instanceof MessageContentHolder) {
            ((MessageContentHolder) holder).msgContentFrame.setBackground(null);
        }
    }

    public void setOnItemClickListener(MessageLayout.OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }
}
