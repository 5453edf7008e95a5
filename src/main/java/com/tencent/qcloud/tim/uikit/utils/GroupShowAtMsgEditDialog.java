package com.tencent.qcloud.tim.uikit.utils;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Pair;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cyteno.dialog.base.CommonUtil;
import com.cyteno.dialog.base.DismissController;
import com.cyteno.dialog.common.ADialog;
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;
import com.tencent.qcloud.tim.uikit.modules.chat.GroupChatManagerKit;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfoUtil;
import com.tencent.qcloud.tim.uikit.modules.message.custom.MessageAt;
import com.eltaria.base.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.bean.UnReadAtMsgBean;
import com.eltaria.util.AppToast;
import com.eltaria.util.log.LogUtil;

/**
 * Full-screen reply box for an unread @-mention; replying sends an @-message back to the original
 * sender in that group.
 */
public class GroupShowAtMsgEditDialog {
    /**
     * msg may be null; it is only notified after a successful send.
     */
    public static void showAtMsgEditDialog(Context context, UnReadAtMsgBean.ListBean bean, OnUpdateReadAtMsg msg) {
        ADialog.newBuilder()
                .with(context)
                .withShadow(true)
                .layoutId(com.tencent.qcloud.tim.uikit.R.layout.dialog_unread_at_edit)
                .width(1f)
                .height(-1f)
                .viewFetcher((inflate, dismissController) -> {
                    EditText inputEt = inflate.findViewById(R.id.inputEt);
                    TextView sendTv = inflate.findViewById(R.id.sendTv);
                    MobAgentUtils.addAgent(context, "xqd_show_group_@me_popup_Inputbox");
                    // Keyboard is raised after a 100 ms delay so the input is attached and
                    // focusable when it opens.
                    inflate.postDelayed(() -> CommonUtil.showSoftInput(context, inputEt), 100);

                    inputEt.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {
                            // The send button looks active whenever any text is present, including
                            // whitespace only.
                            if (TextUtils.isEmpty(s.toString())) {
                                sendTv.setBackgroundResource(R.drawable.shape_f8f9fc_r_);
                                sendTv.setTextColor(context.getResources().getColor(R.color.color_4d4d4d));
                            } else {
                                sendTv.setBackgroundResource(R.drawable.shape_7c63fb_r);
                                sendTv.setTextColor(context.getResources().getColor(R.color.colorWhite));
                            }
                        }

                        @Override
                        public void afterTextChanged(Editable s) {

                        }
                    });

                    sendTv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Only a fully empty input is rejected; whitespace-only text still
                            // passes and is sent.
                            if (TextUtils.isEmpty(inputEt.getText().toString())) {
                                AppToast.showCustomText1(context, "请输入回复的内容");
                                return;
                            }

                            MobAgentUtils.addAgent(context, "xqd_click_group_@me_popup_Inputbox_send", new Pair<>("touid", String.valueOf(bean.getSendUid())));

                            // Nickname and reply are joined into one "@name+text" string ending in
                            // a four-per-em space (U+2005).
                            String content = String.format("@%s\u2005", bean.getSendNickname() + inputEt.getText().toString());
                            MessageInfo messageInfo = MessageInfoUtil.buildAtMsg(new MessageAt(String.valueOf(bean.getSendUid()), bean.getSendNickname(), content));
                            GroupChatManagerKit.sendMessage(messageInfo, String.valueOf(bean.getGid()), bean.getGroupName(), new IUIKitCallBack() {
                                @Override
                                public void onSuccess(Object data) {
                                    if (msg != null) {
                                        // The callback tells the caller this mention was answered,
                                        // so it can update its unread state.
                                        msg.onUpdateReadAtMsgCallback(bean);
                                    }
                                }

                                @Override
                                public void onError(String module, int errCode, String errMsg) {
                                    LogUtil.d("-----------------发送失败 "+errMsg + " code "+errCode);
                                }
                            });

                            // Hides the keyboard and dismisses at once, before the send result
                            // arrives.
                            CommonUtil.hideSoftInput(context, inputEt);
                            dismissController.dismissDialog();
                        }
                    });
                })
                .show();
    }

    /**
     * Notified with the answered mention once its reply is sent successfully.
     */
    public interface OnUpdateReadAtMsg {
        void onUpdateReadAtMsgCallback(UnReadAtMsgBean.ListBean bean);
    }
}
