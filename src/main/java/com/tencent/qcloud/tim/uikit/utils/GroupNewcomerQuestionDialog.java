/*
 * Shows a dialog that lets the user send a question to a group member as an @ message.
 * showQuestionDialog first fetches question data for the gid through fetchData, and only on
 * success builds the dialog from the returned bean. The dialog holds the member's avatar and
 * nickname, an edit box prefilled with a random suggested question, and buttons to reshuffle,
 * clear and send. Sending validates the text and starts a forbidden-words check on the edit view;
 * when that check reports success, an @ message to the member is built and sent to the group named
 * by the ChatInfo.
 */
package com.tencent.qcloud.tim.uikit.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyteno.dialog.base.CommonUtil;
import com.cyteno.dialog.base.DismissController;
import com.cyteno.dialog.base.OnViewFetcher;
import com.cyteno.dialog.common.ADialog;
import com.tencent.api.IChatApi;
import com.tencent.bean.GroupQuestionInfoBean;
import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;
import com.tencent.qcloud.tim.uikit.modules.chat.GroupChatManagerKit;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfoUtil;
import com.tencent.qcloud.tim.uikit.modules.message.custom.MessageAt;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.bean.ChatInfo;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.net.glide.GlideMediaUtil;
import com.eltaria.util.AppToast;
import com.eltaria.widget.RiskControlEditTextView;
import com.eltaria.widget.imageview.CircleImageView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.Random;

public class GroupNewcomerQuestionDialog {

    /**
     * Eagerly created shared instance. The class has no other fields, so all per-dialog state
     * lives in the closures built by showQuestionDialog.
     */
    public static final GroupNewcomerQuestionDialog instance = new GroupNewcomerQuestionDialog();

    public static GroupNewcomerQuestionDialog getInstance() {
        return instance;
    }

    /**
     * Requests the group's question data on the io scheduler and delivers both the result and any
     * error on the Android main thread, so the consumers can touch views. A non-empty error
     * message is toasted before the base error handling runs.
     */
    private void fetchData(Context mContext, String gid, JsonConsumer<GroupQuestionInfoBean> jsonConsumer) {
        RetrofitManager.getRetrofit()
                .create(IChatApi.class)
                .fetchGroupQuestion(gid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(jsonConsumer, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int code, String msg) throws Exception {
                        if (!TextUtils.isEmpty(msg)) {
                            AppToast.showCustomText1(mContext, msg);
                        }
                        return super.onErrorAll(code, msg);
                    }
                });
    }

    public void showQuestionDialog(Context mContext, String gid, ChatInfo chatInfo) {
        // Nothing is shown until the fetch succeeds; on failure only the error consumer in
        // fetchData reacts.
        fetchData(mContext, gid, new JsonConsumer<GroupQuestionInfoBean>(mContext) {
            @Override
            public void onSuccess(GroupQuestionInfoBean bean) throws Exception {
                super.onSuccess(bean);
                ADialog.newBuilder()
                        .with(mContext)
                        .cancelable(false)
                        .outsideTouchable(true)
                        .backCancelable(true)
                        .layoutId(R.layout.dialog_group_question_user)
                        .width(0.8f)
                        .viewFetcher(new OnViewFetcher() {
                            @Override
                            public void onFetcher(View inflate, DismissController dismissController) {
                                CircleImageView headerImage = inflate.findViewById(R.id.headerIv);
                                TextView nameTv = inflate.findViewById(R.id.nameTv);
                                RiskControlEditTextView editText = inflate.findViewById(R.id.editText);
                                TextView clearTv = inflate.findViewById(R.id.clearTv);
                                ImageView changeContentIv = inflate.findViewById(R.id.changeContentIv);
                                TextView sendTv = inflate.findViewById(R.id.sendTv);

                                GlideMediaUtil.loadIcon(mContext, bean.getAvatar(), headerImage);
                                nameTv.setText(bean.getNickname());

                                // questionList is captured once and reused by the shuffle button.
                                // A null or empty list leaves the edit box unfilled and makes
                                // shuffling do nothing.
                                List<String> questionList = bean.getQuestion();
                                if (questionList != null && !questionList.isEmpty()) {
                                    // nextInt(size) yields an index from 0 to size-1 (4 questions
                                    // give 0 to 3), so the pick is always in range.
                                    editText.setText(questionList.get(new Random().nextInt(questionList.size())));
                                }

                                changeContentIv.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (questionList != null && !questionList.isEmpty()) {
                                            // Each pick is independent, so a shuffle can return
                                            // the question already shown.
                                            editText.setText(questionList.get(new Random().nextInt(questionList.size())));
                                        }
                                    }
                                });

                                clearTv.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // After clearing, focus is requested and the soft keyboard
                                        // is shown so the user can type right away.
                                        editText.setText("");
                                        editText.requestFocus();
                                        CommonUtil.showSoftInput(mContext, editText);
                                    }
                                });

                                sendTv.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Trims, then strips every CR and LF. For example, "
                                        // hello\nworld " becomes "helloworld", 10 characters,
                                        // before the length checks.
                                        String content = editText.getText().toString().trim().replaceAll("\n|\r", "");

                                        // Checks run in the order empty, under 5, over 30, so
                                        // accepted lengths are 5 to 30 inclusive; each failure
                                        // shows a toast and returns with the dialog still open.
                                        if (TextUtils.isEmpty(content)) {
                                            AppToast.showCustomText1(editText.getContext(), "内容不能为空");
                                            return;
                                        }
                                        if (content.length() < 5) {
                                            AppToast.showCustomText1(editText.getContext(), "最低输入5个字");
                                            return;
                                        }
                                        if (content.length() > 30) {
                                            AppToast.showCustomText1(editText.getContext(), "最多可输入30字");
                                            return;
                                        }
                                        // Logs the send tap with the validated content as the type
                                        // value.
                                        MobAgentUtils.addAgent(mContext, "xqd_questionpopup_sendbutton_click", new Pair<>("type",content));
                                        // No message is sent from this handler directly; sending
                                        // happens only in the success callback of the listener set
                                        // below.
                                        editText.startCheckingForbiddenWords(content);
                                        editText.setPageFrom("提问群成员");
                                        editText.setSourceType(3);
                                        editText.setOnCheckingForbiddenWords(new RiskControlEditTextView.OnCheckingForbiddenWordsListener() {
                                            @Override
                                            public void onCheckingForbiddenWordsSuccess() {
                                                super.onCheckingForbiddenWordsSuccess();
                                                // The text is "@" + nickname, a four-per-em space
                                                // (U+2005), then the content.
                                                String msg = String.format("@%s\u2005%s", bean.getNickname(), content);
                                                // The @ target carries the member's uid as a string
                                                // and the nickname, with msg as the display text.
                                                MessageInfo messageInfo = MessageInfoUtil.buildAtMsg(new MessageAt(
                                                        String.valueOf(bean.getUid()),
                                                        bean.getNickname(),
                                                        msg
                                                ));
                                                // Sent to the group identified by the id and chat
                                                // name of the ChatInfo passed into
                                                // showQuestionDialog.
                                                GroupChatManagerKit.sendMessage(messageInfo, chatInfo.getId(), chatInfo.getChatName(), new IUIKitCallBack() {
                                                    @Override
                                                    public void onSuccess(Object data) {

                                                    }

                                                    @Override
                                                    public void onError(String module, int errCode, String errMsg) {

                                                    }
                                                });
                                            }
                                        });

                                        // The dialog is dismissed as soon as the check has been
                                        // started, without waiting for its result; the listener
                                        // still holds bean, content and chatInfo through its
                                        // closure.
                                        dismissController.dismissDialog();
                                    }
                                });
                            }
                        })
                        .show();
            }
        });
    }
}
