/*
 * Runs a live chat room screen. loadData joins the room through OnlineChatManager and connects the
 * input bar, so it needs the layouts that initViews looks up. Tapping a bonus message runs a
 * chain: an optional tip dialog, then checkGroupBonusState, then displayDifferentBonus, which
 * picks an answer dialog, a reply dialog or a direct claim by bonus type. Every claim path ends in
 * showFetchBonusDialog, which opens BonusFetchActivity when its animation ends. Gifts go through
 * GiftManager dialogs; picking recipients runs AtListActivity through
 * giftListChooseResultLanucher, and the picked list is kept in users and passed back into the open
 * gift fragment.
 */
package com.eltaria.tim.onlinechat;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.cyteno.dialog.base.DismissController;
import com.cyteno.dialog.base.OnClickListener;
import com.cyteno.dialog.base.OnDismissListener;
import com.cyteno.dialog.base.OnViewFetcher;
import com.cyteno.dialog.common.ADialog;
import com.tencent.api.IChatApi;
import com.tencent.bean.BonusBean;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.qcloud.tim.uikit.component.face.AdCanObtainedFlowerDialog;
import com.tencent.qcloud.tim.uikit.component.face.GiftManager;
import com.tencent.qcloud.tim.uikit.component.face.GiftViewFragment;
import com.tencent.qcloud.tim.uikit.component.face.OnSendGiftMsgListener;
import com.tencent.qcloud.tim.uikit.modules.chat.GroupChatManagerKit;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.input.InputLayout;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationDressUtil;
import com.tencent.qcloud.tim.uikit.modules.message.MessageCustom;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfoUtil;
import com.tencent.qcloud.tim.uikit.modules.message.custom.MessageAt;
import com.tencent.qcloud.tim.uikit.modules.message.custom.MessageBonus;
import com.tencent.qcloud.tim.uikit.modules.message.custom.MessageGift;
import com.tencent.qcloud.tim.uikit.modules.message.custom.MessageLiveGenderBean;
import com.eltaria.ActivityConTroller;
import com.eltaria.base.bean.SvgaBean;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.common.sp.SpContants;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.base.component.BaseActivity;
import com.eltaria.bean.AppConfigBean;
import com.eltaria.bean.ChatInfo;
import com.eltaria.bean.GroupCheckLimitPopBean;
import com.eltaria.bean.UserInfoBean;
import com.eltaria.bean.UserSimple;
import com.eltaria.net.NetContants;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.net.http.base.ProgressDialog;
import com.eltaria.tim.AtListActivity;
import com.eltaria.tim.R;
import com.eltaria.util.AppToast;
import com.eltaria.util.DialogUtil;
import com.eltaria.util.DialogV6420Manage;
import com.eltaria.util.DialogV6500Manage;
import com.eltaria.widget.SvgaUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import pl.droidsonroids.gif.GifImageView;
import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.AnimationListener;

/**
 * Registers this screen under an ARouter path, so other modules can open it by that path rather
 * than by class.
 */
@Route(path = "/tim/OnlineChatActivity")
public class OnlineChatActivity extends BaseActivity {
    /**
     * The three custom layouts are looked up in initViews; onlineMsgView is bound to
     * onlineInputView there, and onlineInputView is bound to mChatInfo in loadData.
     */
    private OnlineUserLayout onlineUserView;
    private OnlineMsgLayout onlineMsgView;
    private OnlineInputLayout onlineInputView;
    /**
     * Created in loadData; the click handlers, gift sources and bonus navigation all read its id,
     * name and type, so they assume loadData has already run.
     */
    private ChatInfo mChatInfo;
    /**
     * Copy of the chat id, read by checkGroupBonusState through Integer.parseInt, so it must be a
     * decimal integer string such as "115".
     */
    private String chatId;
    /**
     * Registered in initViews and launched by toSelectGroupGifUser; its callback pushes the picked
     * recipients into the fragment of giftBuilder.
     */
    private ActivityResultLauncher<Intent> giftListChooseResultLanucher;
    /**
     * Replaced each time the input bar opens the gift dialog; the recipient picker result only
     * reaches a fragment through this builder.
     */
    private GiftManager.Builder giftBuilder;
    /**
     * Recipients picked in AtListActivity. It is sent back to the picker as the USERS extra and
     * cleared after a batch gift callback or when the gift dialog closes.
     */
    private ArrayList<UserSimple> users;
    /**
     * Set to true each time the input-bar gift dialog opens and reset by the first batch callback,
     * so a batch sent to several users plays the animation once.
     */
    private boolean isBatchGifPlayAnim;
    /**
     * One shared Gson instance, used to parse the custom payload of tapped messages.
     */
    private Gson gson = new Gson();

    /**
     * Asks the server whether this user may open the bonus in this group. A non-empty desc blocks
     * the bonus and shows it in an error dialog. An empty desc stores 1 under
     * CHECK_GROUP_BONUS_STATE and continues to displayDifferentBonus.
     */
    private void checkGroupBonusState(MessageBonus messageBonus, MessageInfo messageInfo) {
        RetrofitManager.getRetrofit()
                .create(IChatApi.class)
                .checkLimitPop(Integer.parseInt(chatId), messageBonus.getSecret())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<GroupCheckLimitPopBean>(mContext) {
                    @Override
                    public void onSuccess(GroupCheckLimitPopBean groupCheckLimitPopBean) throws Exception {
                        if (!TextUtils.isEmpty(groupCheckLimitPopBean.getDesc())) {
                            MobAgentUtils.addAgent(mContext, "xqd_show_activescore_popup");
                            // The sign status is passed along so the error dialog can vary its
                            // content with it; the bonus is not opened on this path.
                            DialogUtil.showGetGroupBonusErrorDialog(mContext,
                                    groupCheckLimitPopBean.getDesc(),
                                    groupCheckLimitPopBean.getSignStatus());
                        } else {
                            // Stored before the bonus is shown, so the flag is set even if the
                            // later claim fails.
                            UserConfig.getInstance().setInt(SpContants.CHECK_GROUP_BONUS_STATE, 1);
                            displayDifferentBonus(messageBonus, messageInfo);
                        }
                    }
                }, new ThrowableConsumer(mContext) {
                    // Every failure returns true and does nothing else here, so a failed check
                    // never opens the bonus.
                    @Override
                    public boolean onErrorAll(int i, String s) throws Exception {
                        return true;
                    }
                });
    }

    /**
     * Chooses how to open a bonus from its type string. "1" opens a web page. "9" goes through the
     * status check and answer dialog. "14" goes through the reply flow. "7", "2", "8" and every
     * other type, "15" included, claim directly through showAnimThenSkip.
     */
    private void displayDifferentBonus(MessageBonus bonus, MessageInfo info) {
        if (TextUtils.equals("1", bonus.getType())) {
            // For secret "abc" this gives the H5 base URL plus
            // "/album/pages/red/index?secret=abc"; Uri.Builder encodes the secret as a query
            // value.
            String url = Uri.parse(NetContants.getH5URL() + "/album/pages/red/index").buildUpon()
                    .appendQueryParameter("secret", bonus.getSecret()).build().toString();
            ARouter.getInstance().build("/app/WebActivity")
                    .withString("Web", url).navigation(mContext);
        } else if (TextUtils.equals("9", bonus.getType())) {
            // The sender name comes from MessageInfoUtil.getRealName on the raw IM message, the
            // same way as in the other branches.
            obtainStatusThenShowAnswerDialog(bonus, info.getFromUser(),
                    MessageInfoUtil.getRealName(info.getTimMessage(), null, false));
        } else if (TextUtils.equals("7", bonus.getType()) || TextUtils.equals("2", bonus.getType())
                || TextUtils.equals("8", bonus.getType())) {
            showAnimThenSkip(bonus, info.getFromUser(), MessageInfoUtil.getRealName(info.getTimMessage(), null, false), null, null);
        } else if (TextUtils.equals("14", bonus.getType())) {
            getBonusStateThenSkip(bonus, info.getFromUser(), MessageInfoUtil.getRealName(info.getTimMessage(), null, false));
        } else {
            // Same call as the "7"/"2"/"8" branch, so unlisted types behave like those.
            showAnimThenSkip(bonus, info.getFromUser(), MessageInfoUtil.getRealName(info.getTimMessage(), null, false), null, null);
        }
    }

    /**
     * When the current user sent the bonus, it is claimed at once with no reply dialog. Otherwise
     * a progress dialog covers the status request.
     */
    private void getBonusStateThenSkip(MessageBonus messageBonus, String senderId, String senderName) {
        if (TextUtils.equals(senderId, UserConfig.getInstance().getUid())) {
            showAnimThenSkip(messageBonus, senderId, senderName, null, null);
        } else {
            ProgressDialog.show(mContext, false);
            RetrofitManager.getRetrofit()
                    .create(IChatApi.class)
                    .getHelloBonusStatus(messageBonus.getSecret())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new JsonConsumer<String>(mContext) {
                        @Override
                        public void onSuccess(String status) throws Exception {
                            ProgressDialog.cancel();
                            // The status string is not inspected: any successful response leads to
                            // the reply dialog, and the bonus is only claimed after the user sends
                            // a reply there.
                            showHelloBonusDialog(messageBonus, senderId, senderName);
                        }
                    }, new ThrowableConsumer(mContext) {
                        @Override
                        public boolean onErrorAll(int i, String s) throws Exception {
                            ProgressDialog.cancel();
                            // A failed status request still claims the bonus directly, skipping
                            // the reply step; the return value is true only for positive error
                            // codes.
                            showAnimThenSkip(messageBonus, senderId, senderName, null, null);
                            return i > 0;
                        }
                    });
        }
    }

    /**
     * Typed text takes priority over the quick replies. With no text, the first selected quick
     * reply is used, and the third is the fallback; tvSure only calls this once text exists or one
     * reply is selected.
     */
    private String getReply(EditText etReply, TextView tvReply1, TextView tvReply2, TextView tvReply3) {
        String reply = "";
        if (!TextUtils.isEmpty(etReply.getText().toString())) {
            reply = etReply.getText().toString();
        } else {
            if (tvReply1.isSelected()) {
                reply = tvReply1.getText().toString();
            } else if (tvReply2.isSelected()) {
                reply = tvReply2.getText().toString();
            } else {
                reply = tvReply3.getText().toString();
            }
        }
        return reply;
    }

    /**
     * Fetches the bonus status for a question bonus. An empty string or one shorter than 10
     * characters opens the answer dialog. Anything longer is treated as a BonusBean JSON and goes
     * straight to the open animation with an empty answer.
     */
    private void obtainStatusThenShowAnswerDialog(
            MessageBonus bonus, String senderId, String senderName) {
        RetrofitManager.getRetrofit()
                .create(IChatApi.class)
                .fetchBonusStatus(bonus.getSecret())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(mContext) {

                    @Override
                    public void onSuccess(String s) throws Exception {
                        if (TextUtils.isEmpty(s) || s.length() < 10) {
                            showAnswerDialog(bonus, senderId, senderName);
                        } else {
                            BonusBean bonusBean = new Gson().fromJson(s, BonusBean.class);
                            // The raw string is passed as result and the parsed bean alongside it.
                            // The empty answer means onDismiss will not post an @ reply, while
                            // result's apiDesc is still shown as a toast.
                            showFetchBonusDialog(bonus, senderId, senderName, "", s, bonusBean);
                        }
                    }
                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int i, String s) throws Exception {
                        // Only positive error codes show the server message; other failures stay
                        // silent.
                        if (i > 0) {
                            AppToast.showShortText(mContext, s);
                        }
                        return i > 0;
                    }
                });
    }

    /**
     * Builds the gift animation from the message fields; a null or empty MP4 name is sent as "" so
     * the SvgaBean never receives null for it.
     */
    private void playGiftAnim(MessageGift msg) {
        SvgaUtil.displaySvg(mContext, new SvgaBean(msg.getAnimation(), msg.getTitle(), msg.getGiftNum())
                .setMp4Cartoon(!TextUtils.isEmpty(msg.getMp4Cartoon()) ? msg.getMp4Cartoon() : "")
                .setGiftCharm(msg.getGiftCharm())
                .setGiftExp(msg.getExp())
                .setMoney(msg.getMoney())
                .setAnimGif(msg.getAnim()));
    }

    /**
     * Claims the bonus on the server and, on success, plays the opening dialog. An empty or null
     * answer picks the three-argument getBonus; a non-empty answer picks the overload that also
     * carries the answer.
     */
    private void showAnimThenSkip(
            MessageBonus messageBonus, String senderId, String senderName, String answer, String result) {
        ProgressDialog.show(mContext, true);
        IChatApi api = RetrofitManager.getRetrofit().create(IChatApi.class);
        (TextUtils.isEmpty(answer) ?
                api.getBonus(messageBonus.getSecret(), messageBonus.getType(), "")
                : api.getBonus(messageBonus.getSecret(), messageBonus.getType(), "", answer))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<BonusBean>(mContext) {
                    @Override
                    public void onSuccess(BonusBean bonusBean) throws Exception {
                        ProgressDialog.cancel();
                        // A server note in apiDesc is shown before the dialog, separately from the
                        // result JSON that onDismiss reads.
                        if (!TextUtils.isEmpty(bonusBean.getApiDesc())) {
                            AppToast.showCustomText1(mContext, bonusBean.getApiDesc());
                        }
                        showFetchBonusDialog(messageBonus, senderId, senderName, answer, result, bonusBean);
                    }
                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int i, String s) throws Exception {
                        ProgressDialog.cancel();
                        // Code 460 gets the red packet failure dialog, and any other positive
                        // code, 399 included, shows the message as a toast. Zero or negative codes
                        // show nothing; the return value is true only for positive codes.
                        if (i > 0) {
                            if (i == 460) {
                                DialogV6420Manage.getInstance().showRedPacketFailDialog(mContext, s);
                            } else if (i == 399) {
                                AppToast.showCustomText1(mContext, s, 1);
                            } else {
                                AppToast.showCustomText1(mContext, s, 1);
                            }
                        }
                        return i > 0;
                    }
                });
    }

    /**
     * Shows the question in a dialog and sends the typed answer to showAnimThenSkip, which claims
     * the bonus with it.
     */
    private void showAnswerDialog(final MessageBonus bonus, String senderId, String senderName) {
        ADialog.newBuilder()
                .with(mContext)
                .layoutId(R.layout.dialog_bonus_answer)
                .viewText(R.id.tvQuestion, bonus.getTitle())
                .viewFetcher(new OnViewFetcher() {
                    @Override
                    public void onFetcher(View view, DismissController controller) {
                        EditText etAnswer = view.findViewById(R.id.etAnswer);
                        TextView tvAnswerIndex = view.findViewById(R.id.tvAnswerIndex);
                        // Keeps the answer without whitespace and at most 24 characters, and
                        // updates the counter after each edit.
                        etAnswer.addTextChangedListener(new TextWatcher() {
                            // Time of the last length warning; it starts at 0, so the first
                            // overflow always shows the toast.
                            private long lastTime;
                            private static final int TEXT_MAX_COUNT = 24;

                            @Override
                            public void beforeTextChanged(CharSequence sequence, int i, int i1, int i2) {

                            }

                            @Override
                            public void onTextChanged(CharSequence sequence, int i, int i1, int i2) {

                            }

                            @Override
                            public void afterTextChanged(Editable editable) {
                                // The watcher removes itself before rewriting the text, so its own
                                // setText does not call afterTextChanged again; it is added back
                                // at the end.
                                etAnswer.removeTextChangedListener(this);
                                // Strips every whitespace character, including spaces in the
                                // middle: typing "ab c" becomes "abc" and the counter reads
                                // "3/24".
                                String text = editable.toString().replaceAll("\\s", "");
                                if (text.length() > TEXT_MAX_COUNT) {
                                    text = text.substring(0, TEXT_MAX_COUNT);
                                    // The length warning is shown at most once per 6000 ms.
                                    // Pasting 30 characters truncates to 24 and warns only if 6
                                    // seconds have passed since the last warning.
                                    if (System.currentTimeMillis() - lastTime > 6 * 1000) {
                                        AppToast.showCustomText1(mContext,
                                                String.format("字数控制在%d个字内哦 ~", TEXT_MAX_COUNT));
                                        lastTime = System.currentTimeMillis();
                                    }
                                }
                                // setText runs only when the text actually changed, and the cursor
                                // is moved to the end because setText would otherwise reset it.
                                if (!TextUtils.equals(editable.toString(), text)) {
                                    etAnswer.setText(text);
                                    etAnswer.setSelection(text.length());
                                }
                                tvAnswerIndex.setText(String.format("%d/%d", text.length(), TEXT_MAX_COUNT));
                                etAnswer.addTextChangedListener(this);
                            }
                        });
                    }
                })
                .viewOnClickListener(R.id.ivConfirm, new OnClickListener() {
                    @Override
                    public void onClick(View view, DismissController controller) {
                        // Looks up the answer field through the button's parent, so ivConfirm and
                        // etAnswer must share the same parent in dialog_bonus_answer.
                        EditText etAnswer = ((ViewGroup) view.getParent()).findViewById(R.id.etAnswer);
                        // An answer made only of spaces was already stripped to empty by the
                        // watcher, so it is rejected here too.
                        if (TextUtils.isEmpty(etAnswer.getText())) {
                            AppToast.showCustomText1(mContext, "请输入答案");
                        } else {
                            String s = etAnswer.getText().toString();
                            // The dialog closes right after the claim starts; the claim result
                            // arrives later through showAnimThenSkip.
                            showAnimThenSkip(bonus, senderId, senderName, s, null);
                            controller.dismissDialog();
                        }
                    }
                })
                .show();
    }

    /**
     * Plays a one-shot opening GIF and, when the dialog closes, sends the optional answer message
     * and opens BonusFetchActivity with every detail of the claim. The dialog is not cancelable,
     * so the end of the animation is what normally closes it.
     */
    private void showFetchBonusDialog(
            final MessageBonus messageBonus, final String senderId, final String senderName, final String answer, final String result, BonusBean bonusBean) {
        ADialog.newBuilder()
                .with(mContext)
                .layoutId(R.layout.dialog_bonus_open)
                .viewFetcher(new OnViewFetcher() {
                    @Override
                    public void onFetcher(View view, DismissController dismissController) {
                        GifImageView ivGif = view.findViewById(R.id.ivGif);
                        if (TextUtils.equals("9", messageBonus.getType())) {
                            ivGif.setImageResource(R.drawable.icon_bonus_question_open);
                        } else if (TextUtils.equals("8", messageBonus.getType())) {
                            ivGif.setImageResource(R.drawable.icon_bonus_at_open);
                        } else if ("15".equals(messageBonus.getType())) {
                            ivGif.setImageResource(R.drawable.icon_bonus_pair_open);
                        } else {
                            // For other types the total picks the artwork: "150000" gives the
                            // diamond GIF, "20000" the large one, and "" (treated as 0) or "9999"
                            // the plain one. A non-numeric total makes parseLong throw.
                            long diamonds = TextUtils.isEmpty(messageBonus.getTotal()) ? 0 : Long.parseLong(messageBonus.getTotal());
                            if (diamonds >= 100000) {
                                ivGif.setImageResource(R.drawable.icon_bonus_diamond_open);
                            } else if (diamonds >= 10000) {
                                ivGif.setImageResource(R.drawable.icon_bonus_large_open);
                            } else {
                                ivGif.setImageResource(R.drawable.icon_bonus_open);
                            }
                        }
                        // The cast assumes each chosen drawable resource loads as a GifDrawable;
                        // with no drawable at all the dialog closes at once, so navigation still
                        // happens.
                        GifDrawable gif = ((GifDrawable) ivGif.getDrawable());
                        if (gif == null) {
                            dismissController.dismissDialog();
                        } else {
                            gif.addAnimationListener(new AnimationListener() {
                                @Override
                                public void onAnimationCompleted(int i) {
                                    // Completing the first loop closes the dialog, which triggers
                                    // the onDismiss navigation below.
                                    dismissController.dismissDialog();
                                }
                            });
                        }
                    }
                })
                .onDismissListener(new OnDismissListener() {
                    @Override
                    public void onDismiss(View view) {
                        // Only a question bonus claimed with a typed answer posts the answer to
                        // the group, as an @-mention of the sender followed by a U+2005 space and
                        // the answer, flagged with setIsAnswer(1).
                        if (TextUtils.equals("9", messageBonus.getType()) && !TextUtils.isEmpty(answer)) {
                            MessageAt msg = new MessageAt(senderId, senderName, String.format("@%s\u2005", senderName) + answer);
                            msg.setIsAnswer(1);
                            GroupChatManagerKit.sendMessage(MessageInfoUtil.buildAtMsg(msg), mChatInfo.getId(), mChatInfo.getChatName());
                        }
                        if ("15".equals(messageBonus.getType())) {
                            MobAgentUtils.addAgent(mContext, "xqd_click_pair_redpacket_open");
                        }
                        // result is only set on the status-check path; its apiDesc field, if
                        // present, is shown as a toast, and malformed JSON is printed and ignored.
                        if (!TextUtils.isEmpty(result)) {
                            try {
                                JSONObject jsonObject = new JSONObject(result);
                                String desc = jsonObject.optString("apiDesc");
                                if (!TextUtils.isEmpty(desc)) {
                                    AppToast.showCustomText1(mContext, desc);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        // The total is parsed again here for the size flag: 9999 gives
                        // IS_SMALL_BONUS true and 10000 gives false.
                        long diamonds = TextUtils.isEmpty(messageBonus.getTotal()) ? 0 : Long.parseLong(messageBonus.getTotal());
                        ARouter.getInstance().build("/tim/BonusFetchActivity")
                                .withString("SECRET", messageBonus.getSecret())
                                .withString("TYPE", messageBonus.getType())
                                .withString("KEYWORD", "")
                                .withString("GID", mChatInfo.getId())
                                .withInt("CHATYPE", mChatInfo.getType())
                                .withString("GNAME", mChatInfo.getChatName())
                                .withString("SENDERID", senderId)
                                .withString("SENDERNAME", senderName)
                                .withString("ANSWER", answer)
                                .withString("RESULT", result)
                                .withBoolean("IS_SMALL_BONUS", diamonds < 10000)
                                .withSerializable("bonusBean", bonusBean)
                                .navigation(mContext);
                    }
                })
                .cancelable(false)
                .show();
    }

    /**
     * Shows the sender's greeting and asks for a reply, either typed or one of three quick
     * replies. Sending the reply posts it as a text message and then claims the bonus without an
     * answer.
     */
    private void showHelloBonusDialog(MessageBonus messageBonus, String senderId, String senderName) {
        ADialog.newBuilder()
                .with(mContext)
                .width(0.8f)
                .layoutId(R.layout.dialog_hello_bonus_reply)
                .viewFetcher(new OnViewFetcher() {
                    @Override
                    public void onFetcher(View view, DismissController dismissController) {
                        TextView tvContent = (TextView) view.findViewById(R.id.tvContent);
                        TextView tvReply1 = (TextView) view.findViewById(R.id.tvQuickReply1);
                        TextView tvReply2 = (TextView) view.findViewById(R.id.tvQuickReply2);
                        TextView tvReply3 = (TextView) view.findViewById(R.id.tvQuickReply3);
                        TextView tvSure = (TextView) view.findViewById(R.id.tvSure);
                        EditText etReply = (EditText) view.findViewById(R.id.etReply);
                        ImageView ivSelect = (ImageView) view.findViewById(R.id.ivSelect);
                        tvContent.setText("对方的祝福语: " + messageBonus.getTitle());

                        // The three quick replies act as a single choice: selecting one clears the
                        // others and moves ivSelect next to it by pointing its bottomToBottom
                        // constraint at that reply.
                        tvReply1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Selection is refused while custom text exists, so typed text and
                                // a quick reply are never both active.
                                if (etReply.getText().toString().length() > 0) {
                                    AppToast.showCustomText1(mContext, "您已经输入自定义回复哦");
                                } else {
                                    tvReply1.setSelected(true);
                                    tvReply2.setSelected(false);
                                    tvReply3.setSelected(false);
                                    ivSelect.setVisibility(View.VISIBLE);
                                    ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams)ivSelect.getLayoutParams();
                                    layoutParams.bottomToBottom = R.id.tvQuickReply1;
                                    ivSelect.setLayoutParams(layoutParams);
                                }
                            }
                        });

                        tvReply2.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (etReply.getText().toString().length() > 0) {
                                    AppToast.showCustomText1(mContext, "您已经输入自定义回复哦");
                                } else {
                                    tvReply1.setSelected(false);
                                    tvReply2.setSelected(true);
                                    tvReply3.setSelected(false);

                                    ivSelect.setVisibility(View.VISIBLE);
                                    ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams)ivSelect.getLayoutParams();
                                    layoutParams.bottomToBottom = R.id.tvQuickReply2;
                                    ivSelect.setLayoutParams(layoutParams);
                                }
                            }
                        });

                        tvReply3.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (etReply.getText().toString().length() > 0) {
                                    AppToast.showCustomText1(mContext, "您已经输入自定义回复哦");
                                } else {
                                    tvReply1.setSelected(false);
                                    tvReply2.setSelected(false);
                                    tvReply3.setSelected(true);

                                    ivSelect.setVisibility(View.VISIBLE);
                                    ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams)ivSelect.getLayoutParams();
                                    layoutParams.bottomToBottom = R.id.tvQuickReply3;
                                    ivSelect.setLayoutParams(layoutParams);
                                }
                            }
                        });

                        // Typing clears every quick reply and hides the marker. Deleting the text
                        // again does not bring the old selection back.
                        etReply.addTextChangedListener(new TextWatcher() {
                            @Override
                            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                            }

                            @Override
                            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                            }

                            @Override
                            public void afterTextChanged(Editable editable) {
                                if (etReply.getText().toString().length() > 0) {
                                    tvReply1.setSelected(false);
                                    tvReply2.setSelected(false);
                                    tvReply3.setSelected(false);

                                    ivSelect.setVisibility(View.GONE);
                                }
                            }
                        });

                        tvSure.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Requires typed text or a selected quick reply, so getReply never
                                // falls back to an unselected third reply.
                                if (TextUtils.isEmpty(etReply.getText().toString()) && !tvReply1.isSelected() && !tvReply2.isSelected() && !tvReply3.isSelected()) {
                                    AppToast.showCustomText1(mContext, "请选择或输入回复");
                                } else {
                                    MobAgentUtils.addAgent(mContext, "xqd_makefriends_hellored_ling");
                                    // The reply is posted through OnlineChatManager before the
                                    // claim starts, so the reply is sent even if the claim later
                                    // fails.
                                    OnlineChatManager.getInstance().sendCustomMessage(MessageInfoUtil.buildTextMessage(getReply(etReply, tvReply1, tvReply2, tvReply3)), true);
                                    showAnimThenSkip(messageBonus, senderId, senderName, null, null);
                                    dismissController.dismissDialog();
                                }
                            }
                        });
                    }
                }).create().show();
    }

    /**
     * Opens the member picker for gift recipients, capped at one user in single mode. Otherwise
     * the cap is the configured appGroupSendGiftNum when it is positive, or 20: a config value of
     * 50 gives 50, and 0 or a missing config gives 20.
     */
    private void toSelectGroupGifUser(boolean isAutoSendGift, boolean isSingleUser) {
        Intent intent = new Intent(mContext, AtListActivity.class);
        AppConfigBean appConfigBean = AppConfigBean.getData();
        int MAX_COUNT;
        if (isSingleUser) {
            MAX_COUNT = 1;
        } else if (appConfigBean != null && appConfigBean.appConfig != null) {
            MAX_COUNT = appConfigBean.appConfig.appGroupSendGiftNum > 0
                    ? appConfigBean.appConfig.appGroupSendGiftNum : 20;
        } else {
            MAX_COUNT = 20;
        }
        intent.putExtra("MAX_COUNT", MAX_COUNT);
        intent.putExtra("GID", mChatInfo.getId());
        // The current selection is passed along; it may be null before the first pick, or empty
        // after a clear.
        intent.putExtra("USERS", users);
        intent.putExtra("scene", 1);
        intent.putExtra("title", "送礼物给他");
        intent.putExtra("isAutoSendGift", isAutoSendGift);
        intent.putExtra("pageFrom", "group");
        // The result comes back in the callback registered in initViews.
        giftListChooseResultLanucher.launch(intent);
    }
    @Override
    public void initViews(View rootView) {
        getTitleBarHelper().setTitle("在线聊天");
        onlineUserView = rootView.findViewById(R.id.onlineUserView);
        onlineMsgView = rootView.findViewById(R.id.onlineMsgView);
        onlineInputView = rootView.findViewById(R.id.onlineInputView);
        // AndroidX requires registerForActivityResult before the activity is started, so this
        // registration belongs in view setup rather than in a click handler.
        giftListChooseResultLanucher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
                    @Override
                    public void onActivityResult(ActivityResult result) {
                        int resultCode = result.getResultCode();
                        // A cancelled picker leaves users and the gift fragment untouched.
                        if (Activity.RESULT_OK != resultCode) {
                            return;
                        }
                        Intent data = result.getData();
                        // users is replaced before the empty check, so an empty or missing list
                        // still overwrites the earlier selection.
                        users = (ArrayList<UserSimple>) data.getSerializableExtra("USERS");
                        boolean isAutoSendGift = data.getBooleanExtra("isAutoSendGift", false);
                        if (users == null || users.size() == 0) {
                            AppToast.showCustomText1(mContext, "至少选择一个群成员送礼");
                            return;
                        }
                        // The fragment is reached through the builder from the last onSendGift;
                        // with no builder or fragment the picked users are only stored.
                        if (giftBuilder != null) {
                            GiftViewFragment fragment = giftBuilder.getGiftFragment();
                            if (fragment != null) {
                                fragment.refreshSelectGiftUser(users);
                                if (isAutoSendGift) {
                                    // When the picker was opened for an automatic send, the gift
                                    // is sent right after the recipients are refreshed.
                                    fragment.sendGifWhenSelectGroupUser();
                                }
                            }
                        }
                    }
                }
        );
        onlineMsgView.init(onlineInputView, new OnlineMsgLayout.OnItemClickListener() {
            @Override
            public void onMessageClick(View view, int position, MessageInfo messageInfo) {
                // 161: bonus (red packet) custom message
                if (messageInfo.getMsgType() == 161) {
                    // The custom payload bytes are decoded with the platform default charset, then
                    // parsed twice: the outer MessageCustom, and its content string as a
                    // MessageBonus.
                    String customJson = new String(messageInfo.getTimMessage().getCustomElem().getData());
                    MessageCustom messageCustom = gson.fromJson(customJson, MessageCustom.class);
                    MessageBonus messageBonus = gson.fromJson(messageCustom.content, MessageBonus.class);
                    if (!TextUtils.isEmpty(messageBonus.getIllustrate())) {
                        // A non-empty illustrate text puts a tip dialog first, and its confirm
                        // callback continues into the same group check.
                        DialogV6500Manage.getInstance().showPacketReceiveTipDialog(mContext, messageBonus.getIllustrate(), () -> {
                            checkGroupBonusState(messageBonus, messageInfo);
                        });
                    } else {
                        checkGroupBonusState(messageBonus, messageInfo);
                    }
                }

            }

            @Override
            public void onMessageTypeClick(int position, String messageType, Object data) {
                switch (messageType) {
                    case "MESSAGE_CLICK_TYPE_CHAT_BACK_GIFT":
                        if (data instanceof MessageInfo) {
                            MessageInfo messageInfo = (MessageInfo) data;
                            // Role stays 0 for non-group messages; a group role of 1 later
                            // switches the gift scene from 0 to 4.
                            int role = 0;
                            if (messageInfo.isGroup()) {
                                role = ConversationDressUtil.INSTANCE.getUserRole(messageInfo.getTimMessage().getGroupID(), messageInfo.getFromUser());
                            }
                            ProgressDialog.show(mContext, true);
                            int finalRole = role;
                            // User info is fetched first, so a banned user (banDay not 0) gets a
                            // toast instead of the gift dialog.
                            RetrofitManager.getRetrofit().create(IChatApi.class).getUserInfo(messageInfo.getFromUser())
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(new JsonConsumer<UserInfoBean>(mContext) {
                                        @Override
                                        public void onSuccess(UserInfoBean userInfoBean) throws Exception {
                                            ProgressDialog.cancel();
                                            if (userInfoBean.getBanDay() == 0) {
                                                MobAgentUtils.addAgent(mContext, "xqd_group_headgift");
                                                GiftManager.Builder builder = new GiftManager.Builder().with(mContext)
                                                        .setUid(String.valueOf(userInfoBean.getUid()))
                                                        .setNickName(userInfoBean.getNickname())
                                                        .setSingChatBack(messageInfo.isGroup() ? 0 : 1)
                                                        .setSource(mChatInfo.getType() == 2 ? 4 : 100, mChatInfo.getId(),
                                                                mChatInfo.getType() == 2 ? mChatInfo.getChatName() : "")
                                                        .setGiftScene(finalRole == 1 ? 4 : 0)
                                                        .setGiftSuccessListener(new OnSendGiftMsgListener() {
                                                            @Override
                                                            public void onSendGiftSuccess(MessageGift msg) {
                                                                playGiftAnim(msg);
                                                            }
                                                        })
                                                        .setGiftSendListener(new OnSendGiftMsgListener() {
                                                            @Override
                                                            public void onSendGift(MessageGift msg, int diamond) {
                                                                // Only when diamond is 0 or less, or the chat is
                                                                // type 1, is the gift message built and posted from
                                                                // here.
                                                                if (diamond <= 0 || mChatInfo.getType() == 1) {
                                                                    msg.setUid(String.valueOf(userInfoBean.getUid()));
                                                                    msg.setNickname(userInfoBean.getNickname());
                                                                    if (mChatInfo.getType() == 1) {
                                                                        msg.setTitle(msg.getTitle());
                                                                        msg.setV6220Title(MessageGift.formatV6220Title(msg.getName(), null, false));
                                                                    } else {
                                                                        // Outside type-1 chats the title is prefixed with an
                                                                        // @-mention of the receiver and a U+2005 space; in
                                                                        // type-1 chats the title is kept as it is and the
                                                                        // formatted title omits the nickname.
                                                                        msg.setTitle(String.format("@%s\u2005", msg.getNickname()) + msg.getTitle());
                                                                        msg.setV6220Title(MessageGift.formatV6220Title(msg.getName(), msg.getNickname(), false));
                                                                    }
                                                                    MessageInfo imMessage;
                                                                    // Gift id "0" is built as a flower message, and any
                                                                    // other id as a normal gift message.
                                                                    if ("0".equals(msg.getGiftId())) {
                                                                        imMessage = MessageInfoUtil.buildFlowMsg(msg);
                                                                    } else {
                                                                        imMessage = MessageInfoUtil.buildGiftMsg(msg);
                                                                    }
                                                                    OnlineChatManager.getInstance().sendCustomMessage(imMessage,true);
                                                                }
                                                            }
                                                        });
                                                builder.showGiftDialog();
                                            } else {
                                                AppToast.showCustomText1(mContext, "该用户涉嫌违禁，已被系统封禁处理");
                                            }
                                        }
                                    }, new ThrowableConsumer(mContext) {
                                        @Override
                                        public boolean onErrorAll(int i, String s) throws Exception {
                                            // Failures only close the progress dialog; returning
                                            // true leaves any further reporting to
                                            // ThrowableConsumer.
                                            ProgressDialog.cancel();
                                            return true;
                                        }
                                    });
                        }
                        break;
                    case "MESSAGE_CLICK_TYPE_FLOWER_AD":
                        MobAgentUtils.addAgent(mContext, "xqd_chat_flowerim_adgetfreeflower");
                        AdCanObtainedFlowerDialog.getInstance().checkCanObtainedFlowersDialogFromMessage(mContext);
                        break;
                }
            }

            @Override
            public void onUserIconClick(View view, int position, MessageInfo messageInfo) {
                // A null message is ignored; otherwise the sender's profile opens with uid, page
                // name and group id as extra pairs.
                if (messageInfo == null) {
                    return;
                }
                String toUser = messageInfo.getFromUser();
                ActivityConTroller.toUserDetail(view.getContext(), toUser, new Pair("uid", toUser),
                        new Pair("pagename", "群聊"), new Pair("gid", mChatInfo.getId()));
            }
        });

    }

    /**
     * Tells BaseActivity which layout resource to inflate for this screen.
     */
    @Override
    public Object layout() {
        return R.layout.activity_online_chat;
    }

    @Override
    public void loadData() {
        // The chat room is built here with a fixed id and name; no type is set, so ChatInfo's
        // default type is what the gift logic compares against.
        mChatInfo = new ChatInfo();
        mChatInfo.setId("115");
        mChatInfo.setChatName("测试");
        chatId = mChatInfo.getId();
        // addOnChangeListener returns the manager, so the listener is registered before joinChat
        // runs; incoming gifts play the same animation as sent ones.
        OnlineChatManager.getInstance()
                .addOnChangeListener(new OnlineChatManager.OnChangeAdapter() {
                    @Override
                    public void onGiftReceive(String str, String id, MessageGift msg) {
                        playGiftAnim(msg);
                    }

                    @Override
                    public void onUserJoin(MessageLiveGenderBean messageLiveGenderBean) {

                    }
                })
                .joinChat(mChatInfo.getId(), 0, new V2TIMCallback() {
                    @Override
                    public void onSuccess() {

                    }

                    @Override
                    public void onError(int code, String desc) {

                    }
                });
        // Needs onlineInputView from initViews; typed messages go out through OnlineChatManager
        // like every other message on this screen.
        onlineInputView.init(mChatInfo, new InputLayout.MessageHandler() {
            @Override
            public void sendMessage(MessageInfo msg) {
                OnlineChatManager.getInstance().sendCustomMessage(msg, true);
            }
        }, new InputLayout.ChatInputHandler() {
            @Override
            public void onRecordStatusChanged(int i) {

            }

            @Override
            public void onInputAreaClick() {
                // Posting to the main looper runs the scroll after the current input-area click
                // has been handled instead of during it.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        OnlineChatManager.getInstance().scrollToEndNow();
                    }
                });
            }

            @Override
            public void onSendBlindBox() {

            }

            @Override
            public void onSendGift() {
                // Re-armed on every opening, so each gift dialog plays at most one batch
                // animation.
                isBatchGifPlayAnim = true;
                // A new builder replaces the old one each time, so the picker callback always
                // talks to the dialog opened last.
                giftBuilder = new GiftManager.Builder().with(mContext)
                        .setGiftScene(0)
                        .setSource(4, mChatInfo.getId(), mChatInfo.getChatName())
                        .setSelectGroupUser(true)
                        .setGiftSuccessListener(new OnSendGiftMsgListener() {
                            @Override
                            public void onSendGiftSuccess(MessageGift msg) {
                                Log.d("groupGiftSend", " onSendGiftSuccess");
                                playGiftAnim(msg);
                            }
                        })
                        .setOnGroupGiftCallBackListener(new GiftViewFragment.OnGroupGiftCallBackListener() {
                            @Override
                            public void groupGiftCallBack(boolean isAutoSendGift, boolean isSingleUser) {
                                Log.d("groupGiftSend", " groupGiftCallBack");
                                // Opens the member picker when the fragment asks for recipients;
                                // the result returns through giftListChooseResultLanucher.
                                toSelectGroupGifUser(isAutoSendGift, isSingleUser);
                            }
                        })
                        .setGiftBatchListener(new OnSendGiftMsgListener() {
                            @Override
                            public void onBatchSendGift(MessageGift msg, int diamond, UserSimple userSimple) {
                                super.onBatchSendGift(msg, diamond, userSimple);
                                Log.d("groupGiftSend", " onBatchSendGift");
                                // A gift message is posted per recipient only for non-null users
                                // with diamond 0 or less; the title gets that user's @-mention and
                                // a U+2005 space.
                                if (userSimple != null && diamond <= 0) {
                                    msg.setUid("" + userSimple.getUid());
                                    msg.setNickname(userSimple.getNickname());
                                    msg.setTitle(String.format("@%s\u2005", userSimple.getNickname()) + msg.getTitle());
                                    msg.setV6220Title(MessageGift.formatV6220Title(msg.getName(), msg.getNickname(), false));
                                    MessageInfo imMessage = MessageInfoUtil.buildGiftMsg(msg);
                                    OnlineChatManager.getInstance().sendCustomMessage(imMessage,true);
                                }
                                if (isBatchGifPlayAnim) {
                                    isBatchGifPlayAnim = false;
                                    playGiftAnim(msg);
                                }
                                // users is emptied after every batch callback, so the next dialog
                                // starts with no preselected recipients.
                                if (users != null) {
                                    users.clear();
                                }
                            }
                        }).setOnSendFlowListener(new OnSendGiftMsgListener() {
                            @Override
                            public void onBatchSendFlow(MessageGift giftMsg, int position, UserSimple userSimple) {
                                Log.d("groupGiftSend", " onBatchSendFlow");
                                // Only positions 0 or below post a flower message, and a non-null
                                // but empty users list still passes this check.
                                if (users != null && position <= 0) {
                                    // clone refers to the same object as giftMsg, so the setters
                                    // change giftMsg itself, and the formatted title reads the
                                    // nickname just set.
                                    MessageGift clone = giftMsg;
                                    clone.setUid(String.valueOf(userSimple.getUid()));
                                    clone.setNickname(userSimple.getNickname());
                                    clone.setTitle(String.format("@%s", userSimple.getNickname()) + giftMsg.getTitle());
                                    clone.setV6220Title(MessageGift.formatV6220Title(giftMsg.getName(), giftMsg.getNickname(), false));
                                    MessageInfo imMessage = MessageInfoUtil.buildFlowMsg(clone);
                                    OnlineChatManager.getInstance().sendCustomMessage(imMessage,true);
                                }
                            }
                        })
                        .setOnGiftDialogDismiss(new OnSendGiftMsgListener() {
                            @Override
                            public void onGiftDialogDismiss() {
                                // Closing the gift dialog drops the selection, just as a finished
                                // batch does.
                                if (users != null) {
                                    users.clear();
                                }
                            }
                        });
                giftBuilder.showGiftDialog();
            }
        });
    }

    @Override
    public void onDestroy() {
        // The activity is torn down first, then the chat room is left through the manager.
        super.onDestroy();
        OnlineChatManager.getInstance().quitChat();
    }
}
