/*
 * Binds an invitation to follow the sender, tied to a voice call, a video call or a plain invite
 * button, and lets the receiver follow from the row. The payload is parsed through
 * parseInviteFollow. When that succeeds, an exposure event is logged, the title is filled, and the
 * follow button is styled by sender side and the isFans flag. When the receiver taps the button,
 * the follow API runs on an IO thread; on success it broadcasts the change and rewrites the
 * message's stored payload with isFans set to 1, so later binds show the followed state.
 */
package com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder;

import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.api.IChatApi;
import com.tencent.imsdk.v2.V2TIMCompleteCallback;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatManagerKit;
import com.tencent.qcloud.tim.uikit.modules.message.MessageCustom;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;
import com.tencent.qcloud.tim.uikit.modules.message.custom.MessageInviteFollow;
import com.eltaria.base.common.APPConfigs;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.broadcast.BroadcastManager;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.net.http.base.ProgressDialog;
import com.eltaria.util.AppToast;
import com.eltaria.util.FontUtil;
import com.eltaria.util.log.LogUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class MessageInviteFollowHolder extends MessageContentHolder {
    private String TAG = MessageInviteFollowHolder.class.getSimpleName();
    TextView titleTv;
    TextView followTv;
    ImageView faceIv;

    public MessageInviteFollowHolder(View itemView) {
        super(itemView);
    }

    @Override
    public int getVariableLayout() {
        return R.layout.message_adapter_item_invite_follow;
    }

    /**
     * Returns null instead of throwing when either gson step fails or the envelope itself is null,
     * which Gson returns for empty input. The caller treats null as an invalid payload.
     */
    private MessageInviteFollow parseInviteFollow(String dataStr) {
        try {
            MessageCustom messageCustom = gson.fromJson(dataStr, MessageCustom.class);
            return messageCustom == null ? null : gson.fromJson(messageCustom.content, MessageInviteFollow.class);
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public void initVariableViews() {
        titleTv = rootView.findViewById(R.id.titleTv);
        followTv = rootView.findViewById(R.id.followTv);
        faceIv = rootView.findViewById(R.id.faceIv);
    }

    @Override
    public void layoutVariableViews(MessageInfo msg, int position) {
        // The inherited bubble background is removed for this card.
        msgContentFrame.setBackground(null);
        byte[] data = msg.getTimMessage().getCustomElem().getData();
        String dataStr = new String(data);
        // A payload that cannot be parsed leaves the row without a click handler.
        MessageInviteFollow messageInviteFollow = parseInviteFollow(dataStr);
        // Only the button's handler is cleared here; the title and avatar keep whatever an earlier
        // bind set.
        if (messageInviteFollow == null) {
            LogUtil.d(TAG + " invalid invite follow payload");
            followTv.setOnClickListener(null);
            return;
        }
        // callType 3 reports the invite-button label, 2 reports video, and any other value reports
        // voice. The click event below uses the same mapping.
        MobAgentUtils.addAgent(itemView.getContext(),"xqd_show_invitefollow_message",new Pair<>("type",messageInviteFollow.getCallType()==3?"邀请关注按钮":messageInviteFollow.getCallType()==2?"视频":"语音"));

        titleTv.setTextSize(FontUtil.getFontSize(6));
        // Without custom content, the title is built from callType: 2 inserts the video word, and
        // any other value inserts voice.
        if (!TextUtils.isEmpty(messageInviteFollow.getContent())) {
            titleTv.setText(messageInviteFollow.getContent());
        }else {
            titleTv.setText(String.format("我想跟你%s通话，真诚的邀请你关注我~",messageInviteFollow.getCallType()==2?"视频":"语音"));
        }
        // Sender's own copy: the avatar is INVISIBLE, so it still takes up space. The button only
        // reflects isFans, with one of two backgrounds, and its click handler is cleared.
        if (msg.isSelf()) {
            faceIv.setVisibility(View.INVISIBLE);
            if (messageInviteFollow.getIsFans() == 1) {
                followTv.setText("已关注我");
                followTv.setBackgroundResource(R.drawable.shape_969799_r);
            } else {
                followTv.setText("未关注我");
                followTv.setBackgroundResource(R.drawable.shape_7c63fb_r);
            }
            followTv.setOnClickListener(null);
        } else {
            faceIv.setVisibility(View.VISIBLE);
            // Receiver side with isFans 1: the button uses the sender's followed background, and a
            // tap only shows a toast.
            if (messageInviteFollow.getIsFans() == 1) {
                followTv.setText("已关注");
                followTv.setBackgroundResource(R.drawable.shape_969799_r);
                followTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AppToast.showCustomText1(itemView.getContext(), "按钮已失效");
                    }
                });
            } else {
                // A gender of 2 picks the female pronoun; any other value picks the male one.
                followTv.setText(String.format("关注%s", messageInviteFollow.getGender() == 2 ? "她" : "他"));
                followTv.setBackgroundResource(R.drawable.shape_7c63fb_r);
                followTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MobAgentUtils.addAgent(itemView.getContext(), "xqd_click_invitefollow_message", new Pair<>("type", messageInviteFollow.getCallType() == 3 ? "邀请关注按钮" : messageInviteFollow.getCallType() == 2 ? "视频" : "语音"));
                        // The progress dialog stays up until onSuccess or onErrorAll cancels it.
                        ProgressDialog.show(itemView.getContext(), false);
                        // Calls followAddOrCancel with the sender's ID and action 1 on an IO
                        // thread, and delivers the result on the main thread.
                        RetrofitManager.getRetrofit()
                                .create(IChatApi.class)
                                .followAddOrCancel(msg.getFromUser(), 1)
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new JsonConsumer<String>(itemView.getContext()) {
                                    @Override
                                    public void onSuccess(String json) throws Exception {
                                        super.onSuccess(json);
                                        ProgressDialog.cancel();
                                        AppToast.showCustomText1(itemView.getContext(), "您已关注对方");
                                        // A broadcast with isFollow true is sent through the app
                                        // context, not the row's context.
                                        BroadcastManager.newBuilder(APPConfigs.getInstance().getAppContext(),
                                                        ".invite.follow.msg")
                                                .withBoolean("isFollow", true)
                                                .sendBroadCast();
                                        V2TIMMessage timMessage = msg.getTimMessage();
                                        // The envelope is re-read from the message's current
                                        // bytes, and only its content is replaced, using the
                                        // bind-time payload now marked isFans 1. Other envelope
                                        // fields are therefore kept as stored.
                                        MessageCustom messageCustom = gson.fromJson(new String(timMessage.getCustomElem().getData()), MessageCustom.class);
                                        messageInviteFollow.setIsFans(1);
                                        messageCustom.content = gson.toJson(messageInviteFollow);
                                        String dataNew = gson.toJson(messageCustom);
                                        // The new bytes are set on the local message object before
                                        // modifyMessage is called; the completion callback only
                                        // writes a log line.
                                        timMessage.getCustomElem().setData(dataNew.getBytes());
                                        ChatManagerKit.modifyMessage(timMessage, new V2TIMCompleteCallback<V2TIMMessage>() {
                                            @Override
                                            public void onComplete(int code, String desc, V2TIMMessage v2TIMMessage) {
                                                LogUtil.d(TAG + " modifyMessage success");
                                            }
                                        });
                                    }
                                }, new ThrowableConsumer(itemView.getContext()) {
                                    @Override
                                    public boolean onErrorAll(int code, String error) throws Exception {
                                        ProgressDialog.cancel();
                                        if (!TextUtils.isEmpty(error)) {
                                            AppToast.showCustomText1(itemView.getContext(), error);
                                        }
                                        return code > 0;
                                    }
                                });
                    }
                });
            }
        }
    }
}
