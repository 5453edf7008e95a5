/*
 * Shows a praise card dialog for one user, either in a one-to-one chat (gid "0") or in a group,
 * and sends the typed praise as a custom chat message. A praise config is fetched from the server
 * first: it holds the suggested lines and the skin images and colours. Static fields hold the
 * target user, the config, the dialog and the views of the latest dialog, and these are shared by
 * showDialog, refreshUser, refreshUI and the click handlers. showDialog has to run first, because
 * it creates the dialog and binds the views only after the fetch succeeds; refreshUser can then
 * swap the target and redraw those same views. A send passes length checks, a forbidden-words
 * check and a server check that returns the charm value, then goes out as a one-to-one or group
 * message, and the dialog closes.
 */
package com.tencent.qcloud.tim.uikit.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.cyteno.dialog.base.CommonUtil;
import com.cyteno.dialog.base.DismissController;
import com.cyteno.dialog.base.OnDismissListener;
import com.cyteno.dialog.base.OnViewFetcher;
import com.cyteno.dialog.common.ADialog;
import com.tencent.api.IChatApi;
import com.tencent.bean.MessageKuaKuaBean;
import com.tencent.bean.PraiseConfigBean;
import com.tencent.bean.PraiseSkinBean;
import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;
import com.tencent.qcloud.tim.uikit.modules.chat.C2CChatManagerKit;
import com.tencent.qcloud.tim.uikit.modules.chat.GroupChatManagerKit;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfoUtil;
import com.eltaria.base.common.APPConfigs;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.bean.UserSimple;
import com.eltaria.broadcast.BroadcastManager;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.net.glide.GlideMediaUtil;
import com.eltaria.net.glide.GlideUtil;
import com.eltaria.net.http.base.ProgressDialog;
import com.eltaria.util.AppToast;
import com.eltaria.widget.RiskControlEditTextView;

import org.json.JSONObject;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.Random;

/**
 * Every member is static, so all callers share one set of fields, and a later showDialog
 * overwrites the dialog and view references left by an earlier one.
 */
public class KuakuaUserDialogUtil {

    /**
     * Views of the most recently built dialog, assigned in onFetcher each time a dialog is
     * created; refreshUI and the click handlers read them, so they are null until the first dialog
     * has been built.
     */
    static ImageView headerIv;
    static TextView nameTv;
    static ImageView cardRootIv;
    static RiskControlEditTextView editText;
    static ConstraintLayout contentInfoCl;
    static ImageView sendKuaKuaIv;


    /**
     * Hooks with empty default bodies, so a caller overrides only the ones it needs.
     * kuakuaSendSuccessListener runs when the message send succeeds, changeUser runs when the
     * change-person icon is tapped, and dismiss runs when the dialog closes.
     */
    public static abstract class OnKuakuaUserCallBack {
        public void kuakuaSendSuccessListener(){};
        public void changeUser(UserSimple userSimple){};
        public void dismiss(){};
    }

    /**
     * Config for the current target, replaced on each successful fetch; its desc list feeds the
     * suggested text and its skin styles both the card and the sent message.
     */
    static PraiseConfigBean sPraiseConfigBean;

    /**
     * Redraws the avatar and nickname from sUserSimple, then fills the input with one random
     * suggested line from the current config, replacing whatever the user typed. It expects
     * sPraiseConfigBean to be set already, which holds whenever it runs from a fetch success.
     */
    static void refreshUI(Context context) {

        if (null != headerIv && nameTv != null && editText != null) {
            GlideUtil.loadIcon(context, sUserSimple.getAvatar(), headerIv);
            nameTv.setText(sUserSimple.getNickname());
        }

        // nextInt(size) returns a value from 0 to size-1. With three lines, for example, it picks
        // index 0, 1 or 2. An empty or null list leaves the text unchanged.
        List<String> tipString = sPraiseConfigBean.desc;
        if (tipString != null && tipString.size() > 0) {
            editText.setText(tipString.get(new Random().nextInt(tipString.size())));
        }
    }

    /**
     * Last dialog created; assigned only after the config fetch succeeds, so it stays null if
     * every fetch has failed.
     */
    static ADialog dialog;
    /**
     * Target user whose uid, avatar and nickname go into the sent message; it is read at send
     * time, not at the moment the dialog is built.
     */
    static UserSimple sUserSimple;

    /**
     * Requests the praise config for group gid and user uid. The request runs on the io scheduler
     * and the result comes back on the main thread, so jsonConsumer can touch views directly.
     */
    private static void fetchData(Context context, String gid, String uid, JsonConsumer<PraiseConfigBean> jsonConsumer) {
        RetrofitManager.getRetrofit().create(IChatApi.class).fetchPraiseConfig(gid, uid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(jsonConsumer, new ThrowableConsumer(context) {
                    @Override
                    public boolean onErrorAll(int code, String msg) throws Exception {
                        // Shows the server message only when one exists, then leaves any further
                        // handling to the base consumer.
                        if (!TextUtils.isEmpty(msg)) {
                            AppToast.showCustomText1(context, msg);
                        }
                        return super.onErrorAll(code, msg);
                    }
                });
    }

    /**
     * False before any dialog exists, and again once the last one is dismissed.
     */
    public static boolean isShowing() {
        return null != dialog && dialog.isShowing();
    }

    /**
     * Switches the open card to another user without rebuilding the dialog. It does nothing before
     * showDialog has set a user, and nothing when the uid is unchanged.
     */
    public static void refreshUser(Context context, String gid, UserSimple userSimple) {
        if (null != sUserSimple && (userSimple.getUid() != sUserSimple.getUid())) {
            fetchData(context, gid, userSimple.getUid() + "", new JsonConsumer<PraiseConfigBean>(context) {
                @Override
                public void onSuccess(PraiseConfigBean praiseConfigBean) throws Exception {
                    super.onSuccess(praiseConfigBean);
                    // The user and config are replaced only on success, so a failed fetch leaves
                    // the card showing the previous target with matching data.
                    sPraiseConfigBean = praiseConfigBean;
                    sUserSimple = userSimple;
                    // Uses editText's context because the views from the existing dialog are
                    // redrawn in place; this needs a dialog to have been built.
                    refreshUI(editText.getContext());
                }
            });
        }
    }

    /**
     * Fetches the config for userSimple, then builds and shows the card. gid "0" selects
     * one-to-one mode, and any other value is used as the group id. name is passed through to the
     * message send. No dialog appears if the fetch fails.
     */
    public static void showDialog(Context context, String gid, String name, UserSimple userSimple, OnKuakuaUserCallBack callBack) {

        // Set before the request goes out, so the target is known even though the config arrives
        // later.
        sUserSimple = userSimple;
        fetchData(context, gid, userSimple.getUid() + "", new JsonConsumer<PraiseConfigBean>(context) {

            @Override
            public void onSuccess(PraiseConfigBean praiseConfigBean) throws Exception {
                super.onSuccess(praiseConfigBean);
                sPraiseConfigBean = praiseConfigBean;

                // The dialog is created inside the success callback, so the skin and suggested
                // lines are already available when the views are bound.
                dialog = ADialog.newBuilder().with(context)
                        .layoutId(R.layout.view_doudou_card)
                        .onDismissListener(new OnDismissListener() {
                            @Override
                            public void onDismiss(View view) {
                                // Hides the keyboard opened for the input before notifying the
                                // caller.
                                CommonUtil.hideSoftInput(context, editText);
                                if (callBack != null) {
                                    callBack.dismiss();
                                }
                            }
                        })
                        .viewFetcher(new OnViewFetcher() {
                            @Override
                            public void onFetcher(View contentView, final DismissController dismissController) {
                                TextView titleTv = contentView.findViewById(R.id.titleTv);
                                // In one-to-one mode the title is replaced; in group mode the
                                // layout's own title stays.
                                if ("0".equals(gid)) {
                                    titleTv.setText("夸夸Ta");
                                    MobAgentUtils.addAgent(contentView.getContext(), "xqd_show_chatwindow_praise_popup");
                                } else {
                                    MobAgentUtils.addAgent(contentView.getContext(), "xqd_show_praise_popup");
                                }
                                headerIv = contentView.findViewById(R.id.headerIv);
                                nameTv = contentView.findViewById(R.id.nameTv);
                                cardRootIv = contentView.findViewById(R.id.cardRootIv);
                                ImageView changeUserIv = contentView.findViewById(R.id.changeUserIv);
                                editText = contentView.findViewById(R.id.editText);
                                TextView clearTv = contentView.findViewById(R.id.clearTv);
                                ImageView changeContentIv = contentView.findViewById(R.id.changeContentIv);
                                final TextView sendTv = contentView.findViewById(R.id.sendTv);
                                sendKuaKuaIv = contentView.findViewById(R.id.sendKuaKuaIv);
                                contentInfoCl = contentView.findViewById(R.id.contentInfoCl);
                                RelativeLayout sendMsgRl = contentView.findViewById(R.id.sendMsgRl);

                                // Runs after the views are bound, so the avatar, name and first
                                // suggested line appear as soon as the dialog opens.
                                refreshUI(editText.getContext());

                                // Changing the person only makes sense in a group, so the icon is
                                // hidden in one-to-one mode.
                                changeUserIv.setVisibility("0".equals(gid) ? View.GONE : View.VISIBLE);

                                // Only the "Before" skin images are used on the card itself, and
                                // each one replaces the layout default only when its URL is
                                // non-empty.
                                if (null != praiseConfigBean.skin) {
                                    if (!TextUtils.isEmpty(praiseConfigBean.skin.getBeforeBackgroundImg())) {
                                        GlideMediaUtil.loadIcon(context, praiseConfigBean.skin.getBeforeBackgroundImg(), cardRootIv);
                                    }
                                    if (!TextUtils.isEmpty(praiseConfigBean.skin.getBeforePeopleImg())) {
                                        GlideMediaUtil.loadIcon(context, praiseConfigBean.skin.getBeforePeopleImg(), changeUserIv);
                                    }
                                    if (!TextUtils.isEmpty(praiseConfigBean.skin.getBeforeWordImg())) {
                                        GlideMediaUtil.loadIcon(context, praiseConfigBean.skin.getBeforeWordImg(), changeContentIv);
                                    }
                                    if (!TextUtils.isEmpty(praiseConfigBean.skin.getBeforeButtonImg())) {
                                        GlideMediaUtil.loadIcon(context, praiseConfigBean.skin.getBeforeButtonImg(), sendKuaKuaIv);
                                    }

                                    // The colour string goes through createDrawable, so it must be
                                    // in a form Color.parseColor accepts.
                                    if (!TextUtils.isEmpty(praiseConfigBean.skin.getWordBackgroundColor())) {
                                        contentInfoCl.setBackground(createDrawable(praiseConfigBean.skin.getWordBackgroundColor()));
                                    }

                                }


                                changeUserIv.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // 换一个人
                                        if (callBack != null) {
                                            if ("0".equals(gid)) {
                                                MobAgentUtils.addAgent(contentView.getContext(), "xqd_click_chatwindow_praise_popup_changecharacters");
                                            } else {
                                                MobAgentUtils.addAgent(contentView.getContext(), "xqd_click_praise_popup_changepeolpe");
                                            }
                                            // Hands back the user currently shown; the card itself
                                            // changes only if refreshUser is called afterwards.
                                            callBack.changeUser(sUserSimple);
                                        }
                                    }
                                });

                                // 清空文案
                                clearTv.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Clears the input and opens the keyboard on it so the
                                        // user can type their own praise at once.
                                        editText.setText("");
                                        editText.requestFocus();
                                        CommonUtil.showSoftInput(context, editText);
                                    }
                                });

                                changeContentIv.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // 换一换文案
                                        MobAgentUtils.addAgent(contentView.getContext(), "xqd_click_praise_popup_changecharacters");
                                        // Reads the current config, so after refreshUser it
                                        // suggests lines for the new target.
                                        List<String> tipString = sPraiseConfigBean.desc;
                                        if (tipString != null && tipString.size() > 0) {
                                            editText.setText(tipString.get(new Random().nextInt(tipString.size())));
                                        }
                                    }
                                });

                                // 发送夸夸
                                sendMsgRl.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {

                                        if ("0".equals(gid)) {
                                            MobAgentUtils.addAgent(contentView.getContext(), "xqd_click_chatwindow_praise_popup_send");
                                        } else {
                                            MobAgentUtils.addAgent(contentView.getContext(), "xqd_click_praise_popup_send");
                                        }
                                        // Trims the text and removes line breaks before measuring
                                        // it. For example, "  nice\njob " becomes "nicejob", which
                                        // has 7 characters and passes the check.
                                        String inputString = editText.getText().toString().trim().replaceAll("\n|\r", "");
                                        // Accepts only 5 to 30 characters after that normalising:
                                        // "good" (4) is rejected, and a 31-character text is
                                        // rejected too.
                                        if (TextUtils.isEmpty(inputString)) {
                                            AppToast.showCustomText1(editText.getContext(), "内容不能为空");
                                            return;
                                        } else if (inputString.length() < 5) {
                                            AppToast.showCustomText1(editText.getContext(), "最低输入5个字");
                                            return;
                                        } else if (inputString.length() > 30) {
                                            AppToast.showCustomText1(editText.getContext(), "最多可输入30字");
                                            return;
                                        }

                                        // The server call happens only in the forbidden-words
                                        // success callback, so text that fails this check is never
                                        // sent.
                                        editText.startCheckingForbiddenWords(inputString);

                                        editText.setPageFrom("夸夸群成员");
                                        editText.setSourceType(3);
                                        editText.setOnCheckingForbiddenWords(new RiskControlEditTextView.OnCheckingForbiddenWordsListener() {
                                            @Override
                                            public void onCheckingForbiddenWordsSuccess() {
                                                // The progress dialog is cancelled in both the
                                                // success path and the error path below.
                                                ProgressDialog.show(context, false);
                                                // Checks against the user targeted at tap time,
                                                // which may differ from the one the dialog opened
                                                // with.
                                                RetrofitManager.getRetrofit().create(IChatApi.class).checkKuakua(sUserSimple.getUid() + "")
                                                        .subscribeOn(Schedulers.io())
                                                        .observeOn(AndroidSchedulers.mainThread())
                                                        .subscribe(new JsonConsumer<String>(context) {
                                                            @Override
                                                            public void onSuccess(String jsonResult) throws Exception {
                                                                super.onSuccess(jsonResult);
                                                                // Parsed up front because the charm value is read
                                                                // from it further down.
                                                                JSONObject jsonObject = new JSONObject(jsonResult);
                                                                ProgressDialog.cancel();
                                                                MessageKuaKuaBean messageKuaKuaBean = new MessageKuaKuaBean();
                                                                // The message carries the target's identity and the
                                                                // trimmed text that passed validation, not the raw
                                                                // input.
                                                                messageKuaKuaBean.uid = sUserSimple.getUid() + "";
                                                                messageKuaKuaBean.avatar = sUserSimple.getAvatar();
                                                                messageKuaKuaBean.nickname = sUserSimple.getNickname();
                                                                messageKuaKuaBean.praiseStr = inputString;
                                                                // The sent message uses the skin's non-"Before"
                                                                // images and colours, which are separate from the
                                                                // ones shown on the card.
                                                                if (sPraiseConfigBean.skin != null) {
                                                                    PraiseSkinBean skin = sPraiseConfigBean.skin;
                                                                    messageKuaKuaBean.backgroundImg = skin.getBackgroundImg();
                                                                    messageKuaKuaBean.buttonImg = skin.getButtonImg();
                                                                    messageKuaKuaBean.nicknameColor = skin.getNicknameColor();
                                                                    messageKuaKuaBean.textColor = skin.getTextColor();
                                                                    messageKuaKuaBean.charmColor = skin.getCharmColor();
                                                                }
                                                                // optInt returns 0 when the response has no charm
                                                                // field.
                                                                messageKuaKuaBean.charm = jsonObject.optInt("charm");
                                                                if ("0".equals(gid)) {

                                                                    // One-to-one sends go to the target user's uid;
                                                                    // group sends below go to gid.
                                                                    C2CChatManagerKit.sendMessage(MessageInfoUtil.buildKuaKuaUserMsg(messageKuaKuaBean), messageKuaKuaBean.uid, name, new IUIKitCallBack() {
                                                                        @Override
                                                                        public void onSuccess(Object data) {
                                                                            if (null != callBack) {
                                                                                callBack.kuakuaSendSuccessListener();
                                                                            }
                                                                            AppToast.showCustomText1(sendTv.getContext(), "发送成功");
                                                                        }

                                                                        @Override
                                                                        public void onError(String module, int errCode, String errMsg) {
                                                                            AppToast.showCustomText1(sendTv.getContext(), "发送失败");
                                                                        }
                                                                    });
                                                                } else {
                                                                    GroupChatManagerKit.sendMessage(MessageInfoUtil.buildKuaKuaUserMsg(messageKuaKuaBean), gid, name, new IUIKitCallBack() {
                                                                        @Override
                                                                        public void onSuccess(Object data) {
                                                                            if (null != callBack) {
                                                                                callBack.kuakuaSendSuccessListener();
                                                                            }
                                                                            // Only a successful group send triggers this
                                                                            // broadcast, which uses the application context.
                                                                            BroadcastManager.newBuilder(APPConfigs.getInstance().getAppContext(), "chat.kuakua.play.anim")
                                                                                    .sendBroadCast();
                                                                            AppToast.showCustomText1(sendTv.getContext(), "发送成功");
                                                                        }

                                                                        @Override
                                                                        public void onError(String module, int errCode, String errMsg) {
                                                                            AppToast.showCustomText1(sendTv.getContext(), "发送失败");
                                                                        }
                                                                    });
                                                                    // Sent right after the group send is started,
                                                                    // without waiting for its result.
                                                                    BroadcastManager.newBuilder(contentView.getContext(), ".group.task.island.done")
                                                                            .sendBroadCast();
                                                                }
                                                                // Closes the card as soon as the send has started.
                                                                // The later success or failure toast uses sendTv's
                                                                // context, which was captured when the dialog was
                                                                // built.
                                                                dismissController.dismissDialog();
                                                            }
                                                        }, new ThrowableConsumer(context) {
                                                            @Override
                                                            public boolean onErrorAll(int code, String msg) throws Exception {
                                                                // Clears the progress dialog on failure as well, and
                                                                // leaves the card open so the user can retry.
                                                                ProgressDialog.cancel();
                                                                if (!TextUtils.isEmpty(msg)) {
                                                                    AppToast.showCustomText1(context, msg);
                                                                }
                                                                return super.onErrorAll(code, msg);
                                                            }
                                                        });
                                            }
                                        });
                                    }
                                });
                            }
                        })
                        // The window keeps the card layout's own size and is centred.
                        .gravity(Gravity.CENTER)
                        .create();
                dialog.show();
            }
        });
    }

    /**
     * Builds a rounded background with corner radius 16 in pixels. Color.parseColor takes forms
     * such as "#RRGGBB" or "#AARRGGBB" and throws IllegalArgumentException on anything it cannot
     * parse.
     */
    static GradientDrawable createDrawable(String colorStr) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(Color.parseColor(colorStr));
        gradientDrawable.setCornerRadius(16);
        return gradientDrawable;
    }
}
