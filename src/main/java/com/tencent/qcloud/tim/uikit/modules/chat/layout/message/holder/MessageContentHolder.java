package com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.alibaba.android.arouter.launcher.ARouter;
import com.tencent.api.IChatApi;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.component.gatherimage.UserIconView;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationDressUtil;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfoUtil;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.util.AppToast;
import com.eltaria.util.DisplayUtil;
import com.eltaria.util.VipPayManager;
import com.eltaria.widget.VipNickTextView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base holder for messages drawn as a chat row with avatar: it sets up avatars, nickname, role
 * badges, send status and read receipts, puts the content in a bubble when showBuble says so
 * (left for others, right for the user's own), then hands the message body to
 * layoutVariableViews.
 */
public abstract class MessageContentHolder extends MessageEmptyHolder implements ICustomMessageViewGroup {

    public ConstraintLayout msgContentLinear;
    public ProgressBar sendingProgress;
    public ImageView statusImage;
    public TextView isReadText;
    public TextView unreadAudioText;
    public UserIconView leftUserIcon;
    public UserIconView rightUserIcon;
    public VipNickTextView usernameText;
    private TextView tvCosplay;
    public ImageView ivChoose;
    public TextView tvVipTip;
    private ImageView ivGroupGift;
    private ImageView ivMemberRole;
    private TextView newDynamicTipsTv;
    private LinearLayout llNick;
    private TextView tvHotChat;
    public TextView tvCommonTips;
    private ImageView ivNewMemberTag;

    public MessageContentHolder(View itemView) {
        super(itemView);
        rootView = itemView;
        leftUserIcon = itemView.findViewById(R.id.left_user_icon_view);
        rightUserIcon = itemView.findViewById(R.id.right_user_icon_view);
        usernameText = itemView.findViewById(R.id.user_name_tv);
        msgContentLinear = itemView.findViewById(R.id.msg_content_ll);
        statusImage = itemView.findViewById(R.id.message_status_iv);
        sendingProgress = itemView.findViewById(R.id.message_sending_pb);
        isReadText = itemView.findViewById(R.id.is_read_tv);
        unreadAudioText = itemView.findViewById(R.id.audio_unread);

        tvCosplay = itemView.findViewById(R.id.tvCosplay);
        ivChoose = itemView.findViewById(R.id.ivChoose);
        tvVipTip = itemView.findViewById(R.id.tvVipTip);
        ivGroupGift = itemView.findViewById(R.id.ivGroupGift);
        ivMemberRole = itemView.findViewById(R.id.ivMemberRole);
        newDynamicTipsTv = itemView.findViewById(R.id.newDynamicTipsTv);
        llNick = itemView.findViewById(R.id.llNick);
        tvHotChat = itemView.findViewById(R.id.tvHotChat);
        tvCommonTips = itemView.findViewById(R.id.tvCommonTips);
        ivNewMemberTag = itemView.findViewById(R.id.ivNewMemberTag);
    }

    /**
     * Looks up the sender's latest dynamic on an IO thread and opens its detail page on the main
     * thread. If the response has no "id", an empty dynamic_id is passed.
     */
    private void toDyanmicDetail(final Context context, final String fromUser) {
        IChatApi api = RetrofitManager.getRetrofit().create(IChatApi.class);
        api.getLastDynamicFromUid(fromUser)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(context) {
                    @Override
                    public void onSuccess(String json) throws Exception {
                        super.onSuccess(json);

                        JSONObject object = new JSONObject(json);
                        String dynamicId = object.optString("id");

                        ARouter.getInstance().build("/app/DiscoveryDynamicDetailActivity")
                                .withString("dynamic_id", dynamicId)
                                .navigation(context);
                    }
                }, new ThrowableConsumer(context) {
                    @Override
                    public boolean onErrorAll(int code, String message) throws Exception {
                        if (!TextUtils.isEmpty(message)) AppToast.showShortText(context, message);
                        // Returns true only for positive error codes; what that return value
                        // controls is decided by ThrowableConsumer.
                        return code > 0;
                    }
                });
    }

    @Override
    public void layoutViews(final MessageInfo msg, final int position) {
        super.layoutViews(msg, position);

        if (ivChoose != null) {
            ivChoose.setVisibility(isShowSelect() ? View.VISIBLE : View.GONE);
            ivChoose.setSelected(msg.isSelect());
        }

        if (tvVipTip != null) {
            tvVipTip.setVisibility(msg.isShowVipTip() ? View.VISIBLE : View.GONE);
            tvVipTip.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MobAgentUtils.addAgent(itemView.getContext(), "xqd_chat_messageread");

                    new VipPayManager.Builder()
                            .setDefaultPrivilegeIndex(4)
                            .setPageFromName("消息已读提醒")
                            .setFragmentManager(((AppCompatActivity) itemView.getContext()).getSupportFragmentManager())
                            .showVipDialog();
                }
            });
        }

        if (ivGroupGift != null) {
            ivGroupGift.setVisibility(msg.isGroup() && !msg.isSelf() ? View.VISIBLE : View.GONE);
            ivGroupGift.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // onItemClickListener is not null-checked here, unlike in the avatar listeners
                    // below.
                    onItemClickListener.onUserGiftClick(v, position, msg);
                }
            });
        }

        // Group rows get a 30dp name row aligned to the sender's side; one-to-one rows get 15dp,
        // always aligned to the start.
        ViewGroup.LayoutParams llParams = llNick.getLayoutParams();
        if (msg.isGroup()) {
            llParams.height = DisplayUtil.dip2px(itemView.getContext(), 30);
            llNick.setGravity(msg.isSelf() ? Gravity.END | Gravity.CENTER_VERTICAL : Gravity.START | Gravity.CENTER_VERTICAL);
        } else {
            llParams.height = DisplayUtil.dip2px(itemView.getContext(), 15);
            llNick.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
        }
        llNick.setLayoutParams(llParams);

        if (msg.isSelf()) {
            leftUserIcon.setVisibility(View.GONE);
            rightUserIcon.setVisibility(View.VISIBLE);
            // These calls and many below dereference getTimMessage() without a check, so every
            // message bound here must carry a V2TIMMessage.
            rightUserIcon.setIsVip(msg.getTimMessage().getCloudCustomData());
        } else {
            leftUserIcon.setVisibility(View.VISIBLE);
            leftUserIcon.setIsVip(msg.getTimMessage().getCloudCustomData());
            rightUserIcon.setVisibility(View.GONE);
        }
        // A zero value from properties means "unset", so the built-in default avatar and a radius
        // of 5 are applied instead.
        if (properties.getAvatar() != 0) {
            leftUserIcon.setDefaultImageResId(properties.getAvatar());
            rightUserIcon.setDefaultImageResId(properties.getAvatar());
        } else {
            leftUserIcon.setDefaultImageResId(R.mipmap.default_header_icon);
            rightUserIcon.setDefaultImageResId(R.mipmap.default_header_icon);
        }
        if (properties.getAvatarRadius() != 0) {
            leftUserIcon.setRadius(properties.getAvatarRadius());
            rightUserIcon.setRadius(properties.getAvatarRadius());
        } else {
            leftUserIcon.setRadius(5);
            rightUserIcon.setRadius(5);
        }
        // The custom size is applied only when exactly two values are given, read as width then
        // height.
        if (properties.getAvatarSize() != null && properties.getAvatarSize().length == 2) {
            ViewGroup.LayoutParams leftAvatarParams = leftUserIcon.getLayoutParams();
            leftAvatarParams.width = properties.getAvatarSize()[0];
            leftAvatarParams.height = properties.getAvatarSize()[1];
            leftUserIcon.setLayoutParams(leftAvatarParams);

            ViewGroup.LayoutParams rightAvatarParams = rightUserIcon.getLayoutParams();
            rightAvatarParams.width = properties.getAvatarSize()[0];
            rightAvatarParams.height = properties.getAvatarSize()[1];
            rightUserIcon.setLayoutParams(rightAvatarParams);
        }
        // Even when the name is configured visible, it shows only in group chats. Any other
        // configured visibility is applied as is.
        if (properties.getLeftNameVisibility() == View.VISIBLE) {
            if (msg.isGroup()) {
                usernameText.setVisibility(View.VISIBLE);
            } else {
                usernameText.setVisibility(View.GONE);
            }
        } else {
            usernameText.setVisibility(properties.getLeftNameVisibility());
        }
        if (msg.isGroup()) {
            // Roles 1, 2 and 3 choose the badge icon. Any other positive role shows the badge with
            // whatever icon the recycled view last held.
            int role = ConversationDressUtil.INSTANCE.getUserRole(msg.getTimMessage().getGroupID(), msg.getFromUser());
            ivMemberRole.setVisibility(role > 0 ? View.VISIBLE : View.GONE);
            switch (role) {
                case 1:
                    ivMemberRole.setImageResource(R.mipmap.ic_group_role_owner);
                    break;
                case 2:
                    ivMemberRole.setImageResource(R.mipmap.ic_group_role_manager);
                    break;
                case 3:
                    ivMemberRole.setImageResource(R.mipmap.ic_group_role_jiabin);
                    break;
            }
            // This check repeats the outer isGroup test, so the else branch cannot run.
            if (msg.isGroup()) {
                boolean hasNewDynamic = ConversationDressUtil.INSTANCE.hasNewDynamic(msg.getTimMessage().getGroupID(), msg.getFromUser());
                newDynamicTipsTv.setVisibility(hasNewDynamic && !msg.isSelf() ? View.VISIBLE : View.GONE);
                newDynamicTipsTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        toDyanmicDetail(itemView.getContext(), msg.getFromUser());
                    }
                });
            } else {
                newDynamicTipsTv.setVisibility(View.GONE);
            }
        } else {
            ivMemberRole.setVisibility(View.GONE);
            newDynamicTipsTv.setVisibility(View.GONE);
        }
        usernameText.setCloudVip(msg.isSelf(), msg.getTimMessage().getCloudCustomData(), properties.getNameFontColor());
        if (properties.getNameFontSize() != 0) {
            usernameText.setTextSize(properties.getNameFontSize());
        }
        V2TIMMessage message = msg.getTimMessage();

        // Only group messages can override the avatar with activeAvatar. Missing or invalid cloud
        // data leaves it empty, and the face URL is used instead.
        String activeAvatar = "";
        try {
            if (msg.isGroup()) {
                JSONObject object = new JSONObject(msg.getTimMessage().getCloudCustomData());
                activeAvatar = object.optString("activeAvatar");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (!TextUtils.isEmpty(activeAvatar)) {
            List<Object> icons = new ArrayList<>();
            icons.add(activeAvatar);
            if (msg.isSelf()) {
                rightUserIcon.setIconUrls(icons);
                // The active avatar drops the VIP decoration and the corner radius that were set
                // above.
                rightUserIcon.setIsVip(null);
                rightUserIcon.setRadius(0);
            } else {
                leftUserIcon.setIconUrls(icons);
                leftUserIcon.setIsVip(null);
                leftUserIcon.setRadius(0);
            }
        } else if (!TextUtils.isEmpty(message.getFaceUrl())) {
            List<Object> icons = new ArrayList<>();
            icons.add(message.getFaceUrl());
            if (msg.isSelf()) {
                rightUserIcon.setIconUrls(icons);
            } else {
                leftUserIcon.setIconUrls(icons);
            }
        } else {
            // When there is no face URL, your own messages fall back to the locally stored avatar
            // and log an analytics event. Others get an empty icon list.
            if (msg.isSelf()) {
                MobAgentUtils.addAgent(itemView.getContext(), "msg_self_face_empty");
                List<Object> icons = new ArrayList<>();
                String userIcon = UserConfig.getInstance().getAvatar();
                if (!TextUtils.isEmpty(userIcon)) {
                    icons.add(userIcon);
                }
                rightUserIcon.setIconUrls(icons);
            } else {
                leftUserIcon.setIconUrls(new ArrayList<>());
            }
        }
        // The spinner shows for your own messages until the status is 3 or 2, or the peer has read
        // the message.
        if (msg.isSelf()) {
            // 3: 发送失败, 2: 发送成功
            if (msg.getStatus() == 3
                    || msg.getStatus() == 2
                    || msg.isPeerRead()
            ) {
                sendingProgress.setVisibility(View.GONE);
            } else {
                sendingProgress.setVisibility(View.VISIBLE);
            }
        } else {
            sendingProgress.setVisibility(View.GONE);
        }
        // In selection mode, clicks on the avatar, status icon and row toggle the selection
        // instead of running their usual action. Long clicks are also consumed.
        if (onItemClickListener != null) {
            leftUserIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isShowSelect()) {
                        msg.setSelect(!msg.isSelect());
                        mAdapter.notifyItemChanged(position);
                        return;
                    }
                    onItemClickListener.onUserIconClick(v, position, msg);
                }
            });
            rightUserIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isShowSelect()) {
                        msg.setSelect(!msg.isSelect());
                        mAdapter.notifyItemChanged(position);
                        return;
                    }
                    onItemClickListener.onUserIconClick(v, position, msg);
                }
            });

            leftUserIcon.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(final View v) {
                    if (isShowSelect()) {
                        msg.setSelect(!msg.isSelect());
                        mAdapter.notifyItemChanged(position);
                        return true;
                    }
                    // The long-click callback is posted so it runs after the touch event finishes,
                    // and the listener is null-checked again when it runs.
                    v.post(new Runnable() {
                        @Override
                        public void run() {
                            if (onItemClickListener != null) {
                                onItemClickListener.onUserIconLongClick(v, position, msg);
                            }
                        }
                    });
                    return true;
                }
            });
            rightUserIcon.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(final View v) {
                    if (isShowSelect()) {
                        msg.setSelect(!msg.isSelect());
                        mAdapter.notifyItemChanged(position);
                        return true;
                    }
                    v.post(new Runnable() {
                        @Override
                        public void run() {
                            if (onItemClickListener != null) {
                                onItemClickListener.onUserIconLongClick(v, position, msg);
                            }
                        }
                    });
                    return true;
                }
            });
        }

        // If the cloud data is missing or not JSON, the hot-chat tag is hidden. The margin goes on
        // the side facing away from the sender, 20dp.
        try {
            JSONObject object = new JSONObject(msg.getTimMessage().getCloudCustomData());
            String hotChat = object.optString("hot_chat");
            tvHotChat.setVisibility(TextUtils.isEmpty(hotChat) ? View.GONE : View.VISIBLE);
            tvHotChat.setGravity(msg.isSelf() ? Gravity.END : Gravity.START);
            tvHotChat.setText(hotChat);

            // The cast requires the parent of tvHotChat to be a RelativeLayout in every layout
            // that uses this holder.
            RelativeLayout.LayoutParams hotChatParams = (RelativeLayout.LayoutParams) tvHotChat.getLayoutParams();
            hotChatParams.leftMargin = msg.isSelf() ? DisplayUtil.dip2px(itemView.getContext(), 20) : 0;
            hotChatParams.rightMargin = msg.isSelf() ? 0 : DisplayUtil.dip2px(itemView.getContext(), 20);
            tvHotChat.setLayoutParams(hotChatParams);
        } catch (JSONException e) {
            e.printStackTrace();
            tvHotChat.setVisibility(View.GONE);
        }

        // Both branches set the name. A parse failure is the only case where getName gets !isSelf
        // as its flag; otherwise it gets false.
        String identity = "";
        boolean isNew = false;
        try {
            JSONObject object = new JSONObject(msg.getTimMessage().getCloudCustomData());
            identity = object.optString("identity");
            isNew = object.optBoolean("isNew", false);

            // Like the identity tag, the new-member tag shows only in group chats.
            ivNewMemberTag.setVisibility(isNew && msg.isGroup() ? View.VISIBLE : View.GONE);
            tvCosplay.setVisibility(!TextUtils.isEmpty(identity) && msg.isGroup() ? View.VISIBLE : View.GONE);
            usernameText.setText(MessageInfoUtil.getName(message, null, false));
            tvCosplay.setText(identity);
            tvCosplay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onMessageTypeClick(position, "MESSAGE_CLICK_TYPE_GROUP_ROLE_CLICK", msg);
                    }
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
            tvCosplay.setVisibility(View.GONE);

            usernameText.setText(MessageInfoUtil.getName(message, null, !msg.isSelf()));
        }
        // 3: 发送失败，点击重发
        if (msg.getStatus() == 3) {
            statusImage.setVisibility(View.VISIBLE);
            statusImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isShowSelect()) {
                        msg.setSelect(!msg.isSelect());
                        mAdapter.notifyItemChanged(position);
                        return;
                    }
                    if (mAdapter != null) {
                        mAdapter.sendMessage(msg);
                    }
                }
            });
        } else {
            statusImage.setVisibility(View.GONE);
        }

        msgContentLinear.setVisibility(View.VISIBLE);

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isShowSelect()) {
                    msg.setSelect(!msg.isSelect());
                    mAdapter.notifyItemChanged(position);
                }

            }
        });

        Log.e("wt", UserConfig.getInstance().getIsVip() + "---" + UserConfig.getInstance().getEndTime());
        // Read receipts show only on your own one-to-one messages, and only while the VIP is
        // active. getEndTime is in seconds, so it is multiplied by 1000 to compare with
        // milliseconds; for example, 1700000000 becomes 1700000000000.
        if (msg.isSelf() && UserConfig.getInstance().getIsVip() && System.currentTimeMillis() <= (UserConfig.getInstance().getEndTime() * 1000L)) {
            if (msg.isGroup()) {
                isReadText.setVisibility(View.GONE);
            } else {
                isReadText.setVisibility(View.VISIBLE);
                if (msg.isPeerRead()) {
                    isReadText.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.color_AAAAAA));
                    isReadText.setText(R.string.has_read);
                } else {
                    isReadText.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.color_1896FF));
                    isReadText.setText(R.string.unread);
                }
            }
        } else {
            isReadText.setVisibility(View.GONE);
        }

        // The unread audio dot is always hidden here; subclasses may show it again in
        // layoutVariableViews.
        unreadAudioText.setVisibility(View.GONE);

        // The bubble: the configured one, else the default left or right bubble; none for cards.
        if (showBuble()) {
            if (msg.isSelf()) {
                if (properties.getRightBubble() != null) {
                    msgContentFrame.setBackground(properties.getRightBubble().getConstantState().newDrawable());
                } else {
                    msgContentFrame.setBackgroundResource(R.drawable.chat_bubble_myself);
                }
            } else {
                if (properties.getLeftBubble() != null) {
                    msgContentFrame.setBackground(properties.getLeftBubble().getConstantState().newDrawable());
                } else {
                    msgContentFrame.setBackgroundResource(R.drawable.chat_other_bg);
                }
            }
        } else {
            msgContentFrame.setBackground(null);
        }

        // A tap on the content goes to the list's listener, which opens the card's page (a red packet, a
        // shared group...); the cards that take taps themselves, or none, set their own in layoutVariableViews.
        msgContentFrame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onMessageClick(v, position, msg);
                }
            }
        });

        // Runs last so subclasses can override any of the shared view state set above.
        layoutVariableViews(msg, position);
    }

    /**
     * Whether the content sits in a chat bubble; card rows keep the default, none.
     */
    public boolean showBuble() {
        return false;
    }

    @Override
    public void addMessageContentView(View view) {
        msgContentFrame.addView(view);
    }

    @Override
    public ViewGroup getMessageContentView() {
        return msgContentFrame;
    }

    /**
     * Binds the message-type-specific content; it is called at the end of every layoutViews pass.
     */
    public abstract void layoutVariableViews(MessageInfo msg, int position);

}
