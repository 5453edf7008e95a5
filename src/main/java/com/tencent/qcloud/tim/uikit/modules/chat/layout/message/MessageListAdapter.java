package com.tencent.qcloud.tim.uikit.modules.chat.layout.message;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.imsdk.v2.V2TIMElem;
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatManagerKit;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatManagerKitListener;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder.MessageBaseHolder;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder.MessageContentHolder;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder.MessageHeaderHolder;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder.IOnCustomMessageDrawListener;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;
import com.eltaria.ActivityConTroller;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter of the chat list. Position 0 is the header row (type -99, the "loading" line); the
 * messages follow, oldest first, so message i is at position i + 1. The row type is the message's
 * msgType, and MessageBaseHolder.Factory builds the row for it.
 */
public class MessageListAdapter extends RecyclerView.Adapter implements ChatManagerKitListener {

    public static final int MSG_TYPE_HEADER_VIEW = -99;

    public static final int DATA_CHANGE_TYPE_REFRESH = 0;
    public static final int DATA_CHANGE_TYPE_LOAD = 1;
    public static final int DATA_CHANGE_TYPE_ADD_BACK = 3;
    public static final int DATA_CHANGE_TYPE_UPDATE = 4;
    public static final int DATA_CHANGE_TYPE_DELETE = 5;

    private final List<MessageInfo> mDataSource = new ArrayList<>();
    private MessageLayout mRecycleView;
    private MessageLayout.OnItemClickListener mOnItemClickListener;
    private IOnCustomMessageDrawListener mOnCustomMessageDrawListener;
    private ChatManagerKit mChatManager;
    private boolean showSelect;

    public void setOnItemClickListener(MessageLayout.OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public MessageLayout.OnItemClickListener getOnItemClickListener() {
        return mOnItemClickListener;
    }

    public void setOnCustomMessageDrawListener(IOnCustomMessageDrawListener listener) {
        mOnCustomMessageDrawListener = listener;
    }

    /**
     * Whether rows show their select box (multi-select mode); tip rows are hidden meanwhile.
     */
    public void setShowSelect(boolean showSelect) {
        this.showSelect = showSelect;
        notifyDataSetChanged();
    }

    public boolean isShowSelect() {
        return showSelect;
    }

    /**
     * The chat whose messages this list shows: its loaded messages are shown and its new, sent
     * and changed messages follow.
     */
    public void setChatManager(ChatManagerKit chatManager) {
        if (mChatManager != null) {
            mChatManager.setChatManagerKitListener(null);
        }
        mChatManager = chatManager;
        mDataSource.clear();
        if (chatManager != null) {
            chatManager.setChatManagerKitListener(this);
            mDataSource.addAll(chatManager.getMessages());
        }
        notifyDataSourceChanged(DATA_CHANGE_TYPE_REFRESH, mDataSource.size());
    }

    public ChatManagerKit getChatManager() {
        return mChatManager;
    }

    /**
     * The live list of messages; position i + 1 of the adapter shows element i.
     */
    public List<MessageInfo> getDataSource() {
        return mDataSource;
    }

    public void setDataSource(List<MessageInfo> dataSource) {
        mDataSource.clear();
        if (dataSource != null) {
            mDataSource.addAll(dataSource);
        }
        notifyDataSourceChanged(DATA_CHANGE_TYPE_REFRESH, mDataSource.size());
    }

    /**
     * Older messages were put in front: the first value rows are new.
     */
    public void addOlder(List<MessageInfo> older) {
        if (older == null || older.isEmpty()) {
            return;
        }
        mDataSource.addAll(0, older);
        notifyDataSourceChanged(DATA_CHANGE_TYPE_LOAD, older.size());
    }

    /**
     * Tells the list what changed: REFRESH (all, then scroll to the end), LOAD (value older
     * messages in front), ADD_BACK (value new messages at the end, then scroll), UPDATE (the
     * message at data index value), DELETE (the row at data index value was removed).
     */
    public void notifyDataSourceChanged(int type, int value) {
        switch (type) {
            case DATA_CHANGE_TYPE_LOAD:
                notifyItemRangeInserted(1, value);
                notifyItemChanged(0);
                break;
            case DATA_CHANGE_TYPE_ADD_BACK:
                notifyItemRangeInserted(mDataSource.size() + 1 - value, value);
                scrollToEnd();
                break;
            case DATA_CHANGE_TYPE_UPDATE:
                notifyItemChanged(value + 1);
                break;
            case DATA_CHANGE_TYPE_DELETE:
                notifyItemRemoved(value + 1);
                break;
            case DATA_CHANGE_TYPE_REFRESH:
            default:
                notifyDataSetChanged();
                scrollToEnd();
                break;
        }
    }

    private void scrollToEnd() {
        if (mRecycleView != null) {
            mRecycleView.scrollToEnd();
        }
    }

    /**
     * A new, sent or changed message of the chat: its row is redrawn, or added at the end.
     */
    @Override
    public void onReceiveMsg(MessageInfo info) {
        int index = mDataSource.indexOf(info);
        if (index >= 0) {
            notifyDataSourceChanged(DATA_CHANGE_TYPE_UPDATE, index);
        } else {
            mDataSource.add(info);
            notifyDataSourceChanged(DATA_CHANGE_TYPE_ADD_BACK, 1);
        }
    }

    /**
     * Sends msg again (a failed message tapped to retry); the row follows its status.
     */
    public void sendMessage(final MessageInfo msg) {
        if (mChatManager == null || msg == null) {
            return;
        }
        mChatManager.sendMessage(msg, true, new IUIKitCallBack() {
            @Override
            public void onSuccess(Object data) {
                onReceiveMsg(msg);
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
                onReceiveMsg(msg);
            }
        });
        onReceiveMsg(msg);
    }

    /**
     * Opens the profile of the user uid (from a welcome card).
     */
    public void showUserCard(String uid) {
        if (mRecycleView != null && uid != null) {
            ActivityConTroller.toUserDetail(mRecycleView.getContext(), uid);
        }
    }

    public MessageInfo getItem(int position) {
        if (position == 0 || position > mDataSource.size()) {
            return null;
        }
        return mDataSource.get(position - 1);
    }

    @Override
    public int getItemCount() {
        return mDataSource.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return MSG_TYPE_HEADER_VIEW;
        }
        return getItem(position).getMsgType();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return MessageBaseHolder.Factory.getInstance(parent, this, viewType, showSelect);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        MessageInfo msg = getItem(position);
        if (!(holder instanceof MessageBaseHolder)) {
            return;
        }
        MessageBaseHolder baseHolder = (MessageBaseHolder) holder;
        baseHolder.setOnItemClickListener(mOnItemClickListener);
        if (position == 0 || msg == null) {
            if (holder instanceof MessageHeaderHolder) {
                ((MessageHeaderHolder) holder).setLoadingStatus(mChatManager != null && mChatManager.isMore());
            }
            return;
        }
        baseHolder.layoutViews(msg, position);
        if (mOnCustomMessageDrawListener != null && holder instanceof MessageContentHolder
                && msg.getTimMessage() != null && msg.getTimMessage().getElemType() == V2TIMElem.V2TIM_ELEM_TYPE_CUSTOM) {
            mOnCustomMessageDrawListener.onDraw((MessageContentHolder) holder, msg);
        }
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        if (recyclerView instanceof MessageLayout) {
            mRecycleView = (MessageLayout) recyclerView;
        }
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        mRecycleView = null;
    }

    /**
     * A recycled row drops the previous message's bubble.
     */
    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        if (holder instanceof MessageContentHolder) {
            ((MessageContentHolder) holder).msgContentFrame.setBackground(null);
        }
    }
}
