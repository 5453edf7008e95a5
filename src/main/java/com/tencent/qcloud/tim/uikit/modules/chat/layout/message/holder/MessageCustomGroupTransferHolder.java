/*
 * Shows an invitation for the user to become a group's new owner and, on received messages, a
 * button to answer it. initVariableViews caches the group name and button views.
 * layoutVariableViews parses the custom JSON envelope and its content into a tips bean, sets the
 * invitation text, and binds a click handler. That handler resolves the group and transfer IDs,
 * then opens an accept or reject dialog through GroupOwnerTransferManager. Any exception while
 * parsing or binding is caught and printed, leaving the views as they were.
 */
package com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.modules.message.MessageCustom;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;
import com.tencent.qcloud.tim.uikit.modules.message.custom.MessageTipsWithButton;
import com.eltaria.tim.GroupOwnerTransferManager;
import com.eltaria.util.AppToast;

public class MessageCustomGroupTransferHolder extends MessageContentHolder {
    private TextView groupNameTv;
    private TextView handleTransferTv;

    public MessageCustomGroupTransferHolder(View itemView) {
        super(itemView);
    }

    @Override
    public int getVariableLayout() {
        return R.layout.item_message_group_transfer;
    }

    @Override
    public void initVariableViews() {
        groupNameTv = rootView.findViewById(R.id.groupNameTv);
        handleTransferTv = rootView.findViewById(R.id.handleTransferTv);
    }

    @Override
    public void layoutVariableViews(MessageInfo msg, int position) {
        // Clears the message frame background so no bubble is drawn behind the card.
        msgContentFrame.setBackground(null);

        try {
            String data = new String(msg.getTimMessage().getCustomElem().getData());
            MessageCustom messageCustom = gson.fromJson(data, MessageCustom.class);
            MessageTipsWithButton messageTipsWithButton = gson.fromJson(messageCustom.content, MessageTipsWithButton.class);
            // With no group name, the text uses a generic group placeholder instead of an empty
            // pair of brackets.
            if (!TextUtils.isEmpty(messageTipsWithButton.getGroupName())) {
                groupNameTv.setText(String.format("邀请您成为[%s]的新群主", messageTipsWithButton.getGroupName()));
            } else {
                groupNameTv.setText("邀请您成为[群组]的新群主");
            }

            // The sender of the invitation never sees the answer button; only the receiving side
            // can accept or reject.
            if (msg.isSelf()) {
                handleTransferTv.setVisibility(View.GONE);
            } else {
                handleTransferTv.setVisibility(View.VISIBLE);


                handleTransferTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // The group ID is resolved at tap time in a fixed order. It tries the
                        // envelope's gid, then the group UID in the content, then the group ID of
                        // the underlying message. If all three are empty, a toast is shown and
                        // nothing else happens.
                        String gid = messageCustom.gid;
                        if (TextUtils.isEmpty(gid)) {
                            if (messageTipsWithButton != null) {
                                gid = messageTipsWithButton.getGroupUid();
                            }
                        }
                        if (TextUtils.isEmpty(gid)) {
                            if (msg != null && msg.getTimMessage() != null) {
                                gid = msg.getTimMessage().getGroupID();
                            }
                        }
                        if (TextUtils.isEmpty(gid)) {
                            AppToast.showShortText(itemView.getContext(), "群信息缺失");
                            return;
                        }
                        // Without a rotate ID, the dialog is opened by group ID alone. With one,
                        // the ID must parse as a positive long before the manager is built with
                        // the group nickname and name. For example, "abc" fails parsing and "0"
                        // fails the positive check, so each ends in a toast and no dialog.
                        if (messageTipsWithButton == null || TextUtils.isEmpty(messageTipsWithButton.getRotateId())) {
                            GroupOwnerTransferManager.showTransferAcceptInquiryDialogByGid(itemView.getContext(), gid,
                                    new GroupOwnerTransferManager.OnTransferActionListener() {
                                        @Override
                                        public void onAcceptSuccess() {
                                            // After an accept or a reject, the button is hidden so
                                            // the invitation is no longer offered from this view.
                                            AppToast.showCustomText1(itemView.getContext(), "您已接受群主之位,请尽心尽责管理好群哦");
                                            handleTransferTv.setVisibility(View.GONE);

                                        }

                                        @Override
                                        public void onError(int code, String msg) {

                                        }

                                        @Override
                                        public void onRejectSuccess() {
                                            AppToast.showCustomText1(itemView.getContext(), "您选择了不接受群主之位,您的身份没有任何变化");
                                            handleTransferTv.setVisibility(View.GONE);
                                        }
                                    });
                            return;
                        }
                        long rotateIdLong;
                        try {
                            rotateIdLong = Long.parseLong(messageTipsWithButton.getRotateId());

                        } catch (NumberFormatException e) {
                            AppToast.showShortText(itemView.getContext(), "转让信息格式错误");
                            return;
                        }

                        if (rotateIdLong <= 0) {
                            AppToast.showShortText(itemView.getContext(), "转让信息不存在");
                            return;
                        }
                        String groupNickname = messageTipsWithButton.getGroupNickname();
                        String groupName = messageTipsWithButton.getGroupName();


                        // A new manager is created for each tap and carries the group ID,
                        // nickname, name and transfer ID the dialog needs.
                        GroupOwnerTransferManager manager = new GroupOwnerTransferManager(itemView.getContext(), gid, groupNickname, groupName, rotateIdLong);
                        manager.showTransferAcceptInquiryDialog(new GroupOwnerTransferManager.OnTransferActionListener() {
                            @Override
                            public void onAcceptSuccess() {
                                AppToast.showCustomText1(itemView.getContext(), "您已接受群主之位,请尽心尽责管理好群哦");
                                handleTransferTv.setVisibility(View.GONE);

                            }

                            @Override
                            public void onError(int code, String msg) {

                            }

                            @Override
                            public void onRejectSuccess() {
                                AppToast.showCustomText1(itemView.getContext(), "您选择了不接受群主之位,您的身份没有任何变化");
                                handleTransferTv.setVisibility(View.GONE);
                            }
                        });

                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();

        }
    }
}
