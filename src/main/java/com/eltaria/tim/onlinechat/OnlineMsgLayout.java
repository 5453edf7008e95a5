/*
 * Inflates its own message list, sets it up with its own adapter and hands both to the
 * OnlineChatManager singleton when built from XML. Every touch inside it first resets the linked
 * input panel if that panel is in state 0, 2 or 3, and the touch is then dispatched as usual. init
 * links the input panel and wraps a caller's listener so each message callback is forwarded only
 * when that listener is non-null. The nested abstract listener supplies empty bodies, so callers
 * override only the events they need.
 */
package com.eltaria.tim.onlinechat;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.CatchLinearLayoutManager;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.MessageLayout;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;
import com.tencent.qcloud.tim.uikit.modules.message.custom.MessageFriendReward;
import com.tencent.qcloud.tim.uikit.modules.message.custom.MessageThanksCard;
import com.eltaria.tim.R;

public class OnlineMsgLayout extends ConstraintLayout {
    private OnlineInputLayout inputLayout;
    private RecyclerView msgRv;
    private OnlineMsgAdapter msgAdapter;

    /**
     * This constructor inflates nothing, so msgRv and msgAdapter stay unset; only the constructor
     * taking attributes builds the list.
     */
    public OnlineMsgLayout(@NonNull Context context) {
        super(context);
    }

    public OnlineMsgLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        View rootView = inflate(context, R.layout.layout_online_msg, this);
        msgRv = rootView.findViewById(R.id.msgRv);
        // Fixed size lets RecyclerView skip re-measuring itself on item changes. Removing the item
        // animator makes new messages appear without animation.
        msgRv.setHasFixedSize(true);
        msgRv.setItemAnimator(null);
        CatchLinearLayoutManager layoutManager = new CatchLinearLayoutManager(msgRv.getContext(), RecyclerView.VERTICAL, true);
        msgRv.setLayoutManager(layoutManager);
        msgAdapter = new OnlineMsgAdapter();
        msgRv.setAdapter(msgAdapter);

        // The context is cast to Activity, so this view must be inflated with an Activity context
        // or a ClassCastException is thrown. The manager receives the same list and adapter that
        // were just created.
        OnlineChatManager.getInstance().initView((Activity) getContext(), msgRv, msgAdapter);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (inputLayout != null) {
            // Only states 0, 2 and 3 are cleared; any other state is left alone. The event is then
            // passed on unchanged, so the panel is reset without consuming the touch.
            if (inputLayout.getCurrentState() == 2 || inputLayout.getCurrentState() == 3 || inputLayout.getCurrentState() == 0) {
                inputLayout.clearState();
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Call this after construction so clicks reach the caller. It replaces the adapter's listener,
     * and holders already bound keep the previous one until they are rebound.
     */
    public void init(OnlineInputLayout inputLayout, final OnItemClickListener listener) {
        this.inputLayout = inputLayout;
        // Wrapping the listener means a null listener is allowed: every forwarded callback checks
        // it first and otherwise does nothing.
        msgAdapter.setOnItemClickListener(new MessageLayout.OnItemClickListener() {
            @Override
            public void onMessageClick(View view, int position, MessageInfo messageInfo) {
                if (listener != null) {
                    listener.onMessageClick(view, position, messageInfo);
                }
            }

            @Override
            public void onUserIconClick(View view, int position, MessageInfo messageInfo) {
                if (listener != null) {
                    listener.onUserIconClick(view, position, messageInfo);
                }
            }

            @Override
            public void onUserIconLongClick(View view, int position, MessageInfo messageInfo) {
                if (listener != null) {
                    listener.onUserIconLongClick(view, position, messageInfo);
                }
            }

            @Override
            public void onMessageLongClick(View view, int position, MessageInfo messageInfo) {
                if (listener != null) {
                    listener.onMessageLongClick(view, position, messageInfo);
                }
            }

            // Photo-wall, gift, reward, thanks-card, group and report events all pass through here
            // with their arguments unchanged.
            @Override
            public void handlePhotoWallApply(int status, String content) {
                if (listener != null) {
                    listener.handlePhotoWallApply(status, content);
                }
            }

            @Override
            public void onMessageTypeClick(int type, String url, Object object) {
                if (listener != null) {
                    listener.onMessageTypeClick(type, url, object);
                }
            }

            @Override
            public void onUserGiftClick(MessageInfo customInfo, String content) {
                if (listener != null) {
                    listener.onUserGiftClick(customInfo, content);
                }
            }

            @Override
            public void onThanksRewardClick(MessageFriendReward messageFriendReward) {
                if (listener != null) {
                    listener.onThanksRewardClick(messageFriendReward);
                }
            }

            @Override
            public void onThanksCardClick(int cardId, MessageInfo content, MessageThanksCard thanksCard) {
                if (listener != null) {
                    listener.onThanksCardClick(cardId, content, thanksCard);
                }
            }

            @Override
            public void onFriendRewardClick(MessageFriendReward messageFriendReward) {
                if (listener != null) {
                    listener.onFriendRewardClick(messageFriendReward);
                }
            }

            @Override
            public void onGroupSignClick() {
                if (listener != null) {
                    listener.onGroupSignClick();
                }
            }

            @Override
            public void onGroupBonusClick() {
                if (listener != null) {
                    listener.onGroupBonusClick();
                }
            }

            @Override
            public void onChatReport() {
                if (listener != null) {
                    listener.onChatReport();
                }
            }

            @Override
            public void onUserGiftClick(View v, int position, MessageInfo info) {
                if (listener != null) {
                    listener.onUserGiftClick(v, position, info);
                }
            }

            @Override
            public void onGroupQuestionUserMessageClick(int type, String question) {
                if (listener != null) {
                    listener.onGroupQuestionUserMessageClick(type, question);
                }
            }
        });
    }

    /**
     * Every method is empty, so a subclass overrides only the events it handles. It is abstract
     * only so that it must be subclassed before it is passed to init.
     */
    public static abstract class OnItemClickListener implements MessageLayout.OnItemClickListener {
        @Override
        public void onMessageClick(View view, int position, MessageInfo messageInfo) {

        }

        @Override
        public void onUserIconClick(View view, int position, MessageInfo messageInfo) {

        }

        @Override
        public void onUserIconLongClick(View view, int position, MessageInfo messageInfo) {

        }

        @Override
        public void onMessageLongClick(View view, int position, MessageInfo messageInfo) {

        }

        @Override
        public void handlePhotoWallApply(int status, String content) {

        }

        @Override
        public void onMessageTypeClick(int type, String url, Object object) {

        }

        @Override
        public void onUserGiftClick(MessageInfo customInfo, String content) {

        }

        @Override
        public void onThanksRewardClick(MessageFriendReward messageFriendReward) {

        }

        @Override
        public void onThanksCardClick(int cardId, MessageInfo content, MessageThanksCard thanksCard) {

        }

        @Override
        public void onFriendRewardClick(MessageFriendReward messageFriendReward) {

        }

        @Override
        public void onGroupQuestionUserMessageClick(int type, String question) {

        }

        @Override
        public void onGroupSignClick() {

        }

        @Override
        public void onGroupBonusClick() {

        }

        @Override
        public void onChatReport() {

        }

        @Override
        public void onUserGiftClick(View v, int position, MessageInfo info) {

        }
    }
}
