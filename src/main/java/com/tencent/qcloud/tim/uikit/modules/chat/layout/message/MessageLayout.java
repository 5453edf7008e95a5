package com.tencent.qcloud.tim.uikit.modules.chat.layout.message;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.imsdk.v2.V2TIMElem;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;
import com.tencent.qcloud.tim.uikit.component.action.PopActionClickListener;
import com.tencent.qcloud.tim.uikit.component.action.PopDialogAdapter;
import com.tencent.qcloud.tim.uikit.component.action.PopMenuAction;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatManagerKit;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder.IOnCustomMessageDrawListener;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;
import com.tencent.qcloud.tim.uikit.modules.message.custom.MessageFriendReward;
import com.tencent.qcloud.tim.uikit.modules.message.custom.MessageThanksCard;
import com.tencent.qcloud.tim.uikit.utils.PopWindowUtil;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The chat's message list: a vertical list that keeps to the newest message, with the row clicks
 * passed to an OnItemClickListener and a long-press menu (copy, delete, revoke).
 */
public class MessageLayout extends MessageLayoutUI {

    /**
     * A sent message can be revoked for this long, in seconds.
     */
    private static final long REVOKE_TIME_LIMIT = 2 * 60;

    protected OnItemClickListener mOnItemClickListener;
    private PopupWindow mPopWindow;

    public MessageLayout(Context context) {
        super(context);
        init();
    }

    public MessageLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MessageLayout(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        CatchLinearLayoutManager layoutManager = new CatchLinearLayoutManager(getContext());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        setLayoutManager(layoutManager);
        setItemAnimator(null);
    }

    @Override
    public void setAdapter(@Nullable Adapter adapter) {
        super.setAdapter(adapter);
        if (adapter instanceof MessageListAdapter && mOnItemClickListener != null) {
            ((MessageListAdapter) adapter).setOnItemClickListener(mOnItemClickListener);
        }
    }

    private MessageListAdapter listAdapter() {
        return getAdapter() instanceof MessageListAdapter ? (MessageListAdapter) getAdapter() : null;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
        if (listAdapter() != null) {
            listAdapter().setOnItemClickListener(listener);
        }
    }

    public OnItemClickListener getOnItemClickListener() {
        return mOnItemClickListener;
    }

    public void setOnCustomMessageDrawListener(IOnCustomMessageDrawListener listener) {
        if (listAdapter() != null) {
            listAdapter().setOnCustomMessageDrawListener(listener);
        }
    }

    /**
     * Redraws every row (after a look change such as the font size).
     */
    public void refreshList() {
        if (getAdapter() != null) {
            getAdapter().notifyDataSetChanged();
        }
    }

    public void scrollToEnd() {
        if (getAdapter() != null && getAdapter().getItemCount() > 0) {
            scrollToPosition(getAdapter().getItemCount() - 1);
        }
    }

    /**
     * The long-press menu of the message at data index index: copy for text, delete, and revoke
     * for the user's own message sent in the last two minutes.
     */
    public void showItemPopMenu(final int index, final MessageInfo messageInfo, View view) {
        if (messageInfo == null) {
            return;
        }
        final MessageListAdapter adapter = listAdapter();
        final ChatManagerKit chatManager = adapter == null ? null : adapter.getChatManager();
        final List<PopMenuAction> actions = new ArrayList<>();
        if (messageInfo.getTimMessage() != null && messageInfo.getTimMessage().getElemType() == V2TIMElem.V2TIM_ELEM_TYPE_TEXT) {
            PopMenuAction copy = new PopMenuAction();
            copy.setActionName("复制");
            copy.setActionClickListener(new PopActionClickListener() {
                @Override
                public void onActionClick(int position, Object data) {
                    ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                    if (clipboard != null && messageInfo.getExtra() != null) {
                        clipboard.setPrimaryClip(ClipData.newPlainText("message", messageInfo.getExtra().toString()));
                        ToastUtil.toastShortMessage("已复制");
                    }
                }
            });
            actions.add(copy);
        }
        if (chatManager != null) {
            PopMenuAction delete = new PopMenuAction();
            delete.setActionName(getContext().getString(R.string.chat_delete));
            delete.setActionClickListener(new PopActionClickListener() {
                @Override
                public void onActionClick(int position, Object data) {
                    chatManager.deleteMessage(messageInfo, new IUIKitCallBack() {
                        @Override
                        public void onSuccess(Object data) {
                            int i = adapter.getDataSource().indexOf(messageInfo);
                            if (i >= 0) {
                                adapter.getDataSource().remove(i);
                                adapter.notifyDataSourceChanged(MessageListAdapter.DATA_CHANGE_TYPE_DELETE, i);
                            }
                        }

                        @Override
                        public void onError(String module, int errCode, String errMsg) {
                            ToastUtil.toastShortMessage(errMsg);
                        }
                    });
                }
            });
            actions.add(delete);
            long now = V2TIMManager.getInstance().getServerTime();
            if (messageInfo.isSelf() && messageInfo.getStatus() == MessageInfo.MSG_STATUS_SEND_SUCCESS
                    && now - messageInfo.getMsgTime() < REVOKE_TIME_LIMIT) {
                PopMenuAction revoke = new PopMenuAction();
                revoke.setActionName("撤回");
                revoke.setActionClickListener(new PopActionClickListener() {
                    @Override
                    public void onActionClick(int position, Object data) {
                        chatManager.revokeMessage(messageInfo, new IUIKitCallBack() {
                            @Override
                            public void onSuccess(Object data) {
                                adapter.onReceiveMsg(messageInfo);
                            }

                            @Override
                            public void onError(String module, int errCode, String errMsg) {
                                ToastUtil.toastShortMessage(errMsg);
                            }
                        });
                    }
                });
                actions.add(revoke);
            }
        }
        if (actions.isEmpty()) {
            return;
        }
        View menu = LayoutInflater.from(getContext()).inflate(R.layout.pop_menu_layout, null);
        ListView listView = menu.findViewById(R.id.pop_menu_list);
        PopDialogAdapter popAdapter = new PopDialogAdapter();
        listView.setAdapter(popAdapter);
        popAdapter.setDataSource(actions);
        listView.setOnItemClickListener((parent, itemView, pos, id) -> {
            PopMenuAction action = actions.get(pos);
            if (action.getActionClickListener() != null) {
                action.getActionClickListener().onActionClick(index, messageInfo);
            }
            if (mPopWindow != null) {
                mPopWindow.dismiss();
            }
        });
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        mPopWindow = PopWindowUtil.popupWindow(menu, this, location[0] + view.getWidth() / 2, location[1]);
    }

    /**
     * What a tap or long press on a row does. The first four are the common ones; the rest are
     * for the app's cards and default to nothing.
     */
    public interface OnItemClickListener {

        void onMessageLongClick(View view, int position, MessageInfo messageInfo);

        void onUserIconClick(View view, int position, MessageInfo messageInfo);

        void onUserIconLongClick(View view, int position, MessageInfo messageInfo);

        void onMessageClick(View view, int position, MessageInfo messageInfo);

        /**
         * A typed action inside a card: type names it (for example
         * "MESSAGE_CLICK_TYPE_GROUP_ROLE_CLICK"), data is the card's payload or the message.
         */
        default void onMessageTypeClick(int position, String type, Object data) {
        }

        default void onUserGiftClick(MessageInfo messageInfo, String userId) {
        }

        default void onUserGiftClick(View view, int position, MessageInfo messageInfo) {
        }

        default void onThanksCardClick(int position, MessageInfo messageInfo, MessageThanksCard thanksCard) {
        }

        default void onFriendRewardClick(MessageFriendReward reward) {
        }

        default void onThanksRewardClick(MessageFriendReward reward) {
        }

        default void onGroupSignClick() {
        }

        default void onGroupBonusClick() {
        }

        /**
         * Accept (1) or refuse (2) a photo wall application.
         */
        default void handlePhotoWallApply(int status, String applyId) {
        }

        default void onGroupQuestionUserMessageClick(int position, String question) {
        }

        default void onChatReport() {
        }
    }
}
