package com.tencent.qcloud.tim.uikit.modules.conversation;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.modules.conversation.base.ConversationInfo;
import com.tencent.qcloud.tim.uikit.modules.conversation.holder.ConversationAdHolder;
import com.tencent.qcloud.tim.uikit.modules.conversation.holder.ConversationBaseHolder;
import com.tencent.qcloud.tim.uikit.modules.conversation.holder.ConversationC2CCommonHolder;
import com.tencent.qcloud.tim.uikit.modules.conversation.holder.ConversationCommonHolder;
import com.eltaria.widget.listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter of the conversation list. A row's type is its ConversationInfo type: 1 a group row,
 * 3 a one-to-one row, ITEM_TYPE_AD an ad slot. The text sizes, when set, apply to every row.
 */
public class ConversationListAdapter extends RecyclerView.Adapter<ConversationBaseHolder> {

    public static final int ITEM_TYPE_COMMON = 1;
    public static final int ITEM_TYPE_C2C = 3;
    public static final int ITEM_TYPE_AD = 4;

    private final List<ConversationInfo> mDataSource = new ArrayList<>();
    private int mItemTopTextSize;
    private int mItemBottomTextSize;
    private int mItemDateTextSize;
    private OnItemClickListener mOnItemClickListener;

    public void setDataSource(List<ConversationInfo> dataSource) {
        mDataSource.clear();
        if (dataSource != null) {
            mDataSource.addAll(dataSource);
        }
        notifyDataSetChanged();
    }

    public List<ConversationInfo> getDataSource() {
        return mDataSource;
    }

    public ConversationInfo getItem(int position) {
        return position >= 0 && position < mDataSource.size() ? mDataSource.get(position) : null;
    }

    /**
     * Drops the ad slots (an ad was closed).
     */
    public void removeAdItem() {
        for (int i = mDataSource.size() - 1; i >= 0; i--) {
            if (mDataSource.get(i).getType() == ITEM_TYPE_AD) {
                mDataSource.remove(i);
                notifyItemRemoved(i);
            }
        }
    }

    /**
     * Hears a tap on a row.
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public int getItemTopTextSize() {
        return mItemTopTextSize;
    }

    public void setItemTopTextSize(int size) {
        mItemTopTextSize = size;
    }

    public int getItemBottomTextSize() {
        return mItemBottomTextSize;
    }

    public void setItemBottomTextSize(int size) {
        mItemBottomTextSize = size;
    }

    public int getItemDateTextSize() {
        return mItemDateTextSize;
    }

    public void setItemDateTextSize(int size) {
        mItemDateTextSize = size;
    }

    @Override
    public int getItemCount() {
        return mDataSource.size();
    }

    @Override
    public int getItemViewType(int position) {
        return mDataSource.get(position).getType();
    }

    @NonNull
    @Override
    public ConversationBaseHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        ConversationBaseHolder holder;
        if (viewType == ITEM_TYPE_AD) {
            FrameLayout container = new FrameLayout(parent.getContext());
            container.setId(R.id.ad_container);
            holder = new ConversationAdHolder(container);
        } else if (viewType == ITEM_TYPE_C2C) {
            View view = inflater.inflate(R.layout.conversation_adapter_c2c, parent, false);
            holder = new ConversationC2CCommonHolder(view);
        } else {
            View view = inflater.inflate(R.layout.conversation_adapter, parent, false);
            holder = new ConversationCommonHolder(view);
        }
        holder.setAdapter(this);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ConversationBaseHolder holder, int position) {
        holder.layoutViews(mDataSource.get(position), position);
        holder.itemView.setOnClickListener(v -> {
            if (mOnItemClickListener != null && holder.getBindingAdapterPosition() != RecyclerView.NO_POSITION) {
                mOnItemClickListener.onItemClick(v, holder.getBindingAdapterPosition());
            }
        });
    }
}
