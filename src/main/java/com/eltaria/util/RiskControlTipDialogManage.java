/*
 * Builds and shows the prompt that appears when entered text fails a content check, plus a
 * follow-up dialog after a report. Callers fill a Builder with context, page name, source type,
 * feedback type, flagged words and edited text, then call showImTextCheckDialog. That dialog logs
 * an exposure event and keeps its confirm button disabled for a three-second countdown. Its report
 * button logs an event and posts the stored words and text to the feedback API; on success a
 * confirmation dialog is shown. The integer constants below are codes for where the checked text
 * came from.
 */
package com.eltaria.util;

import android.content.Context;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Pair;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.cyteno.dialog.base.DismissController;
import com.cyteno.dialog.base.OnClickDismissListener;
import com.cyteno.dialog.base.OnDismissListener;
import com.cyteno.dialog.base.OnViewFetcher;
import com.cyteno.dialog.common.ADialog;
import com.eltaria.base.R;
import com.eltaria.base.common.IBaseApi;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RiskControlTipDialogManage {

    public static class Builder {
        private Context mContext;                                                  //context
        /**
         * Sent as the "type" field of the feedback request.
         */
        private int feedbackType;                                                  //反馈的类型
        /**
         * Any value other than 2 is logged as IM in the analytics events.
         */
        private int sourceType = 2;                                                //来源 2：非im，1：im
        /**
         * Sent as the pagename analytics parameter; it defaults to an empty string rather than
         * null.
         */
        private String pageFrom = "";
        /**
         * Replaces the layout's default body text only when it is non-empty.
         */
        private String tipText;
        /**
         * Sent unchanged under "words" when the user reports.
         */
        private List<String> wordTexts;
        private String editWords;
        /**
         * There is one timer per Builder. Showing a second dialog from the same Builder replaces
         * the reference, and dismissing a dialog cancels whichever timer is stored at that moment.
         */
        private CountDownTimer countDownTimer;

        /**
         * Each setter returns this, so calls can be chained before showImTextCheckDialog.
         */
        public Builder setContext(Context context) {
            mContext = context;
            return this;
        }

        public Builder setEditWords(String editWords) {
            this.editWords = editWords;
            return this;
        }

        public Builder setFeedbackType(int feedbackType) {
            this.feedbackType = feedbackType;
            return this;
        }

        public Builder setPageFrom(String pageFrom) {
            this.pageFrom = pageFrom;
            return this;
        }

        public Builder setWordTexts(List<String> wordTexts) {
            this.wordTexts = wordTexts;
            return this;
        }

        public Builder setSourceType(int sourceType) {
            this.sourceType = sourceType;
            return this;
        }

        public Builder setTipText(String tipText) {
            this.tipText = tipText;
            return this;
        }

        public void showImTextCheckDialog() {
            ADialog.newBuilder().with(mContext)
                    .layoutId(R.layout.dialog_im_text_check)
                    .width(0.8f)
                    .gravity(Gravity.CENTER)
                    .onDismissListener(new OnDismissListener() {
                        @Override
                        public void onDismiss(View view) {
                            // Stops the countdown so it no longer updates the button of a closed
                            // dialog, then drops the reference. This relies on onFetcher having
                            // already created the timer.
                            countDownTimer.cancel();
                            countDownTimer = null;
                        }
                    })
                    .viewOnClickDismissListener(R.id.reportTv, new OnClickDismissListener() {
                        @Override
                        public void onClick(View view, View controller) {
                            //埋点
                            MobAgentUtils.addAgent(mContext,
                                    "xqd_safe_sensitive_notice_report",
                                    new Pair<>("type", sourceType == 2 ? "非IM" : "IM"),
                                    new Pair<>("pagename", pageFrom));

                            //提交反馈
                            Map<String, Object> map = new HashMap<>();
                            // The body pairs the flagged words, source, feedback type and edited
                            // text. Fields left unset go in as null, or 0 for feedbackType.
                            map.put("words", wordTexts);
                            map.put("sourceType", sourceType);
                            map.put("type", feedbackType);
                            map.put("text", editWords);
                            // The result arrives asynchronously in feedbackText's callbacks, not
                            // here.
                            feedbackText(map);
                        }
                    })
                    .viewFetcher(new OnViewFetcher() {
                        @Override
                        public void onFetcher(View view, DismissController controller) {
                            //埋点
                            MobAgentUtils.addAgent(mContext,
                                    "xqd_safe_sensitive_notice_exposure",
                                    new Pair<>("type", sourceType == 2 ? "非IM" : "IM"),
                                    new Pair<>("pagename", pageFrom));

                            // Confirm starts both unclickable and disabled; only onFinish restores
                            // both, so it cannot be pressed during the countdown.
                            TextView textView = view.findViewById(R.id.tvConfirm);
                            TextView contentView = view.findViewById(R.id.tvContent);
                            textView.setClickable(false);
                            textView.setEnabled(false);

                            if (!TextUtils.isEmpty(tipText)) {
                                contentView.setText(tipText);
                            }

                            // Counts down 3000 ms at a 1000 ms interval; onTick receives the
                            // remaining time and onFinish runs at the end.
                            countDownTimer = new CountDownTimer(3000, 1000) {
                                @Override
                                public void onTick(long millisUntilFinished) {
                                    // Integer division truncates, so a tick with 2990 ms remaining
                                    // shows 2 and one with 1005 ms shows 1.
                                    int value = (int) (millisUntilFinished / 1000);
                                    // Zero remaining shows the plain label. Other ticks set the
                                    // shape_e3e3e3_r background and append the seconds in
                                    // full-width brackets.
                                    if (millisUntilFinished == 0) {
                                        textView.setText("我知道了");
                                    } else {
                                        textView.setBackgroundResource(R.drawable.shape_e3e3e3_r);
                                        textView.setText("我知道了（" + value + "秒）");
                                    }
                                }

                                @Override
                                public void onFinish() {
                                    // At the end the button switches to the shape_7c63fb_r
                                    // background, drops the seconds and accepts clicks again.
                                    textView.setBackgroundResource(R.drawable.shape_7c63fb_r);
                                    textView.setText("我知道了");
                                    textView.setClickable(true);
                                    textView.setEnabled(true);
                                }
                            }.start();
                        }
                    })
                    .viewOnClickDismissListener(R.id.tvConfirm, new OnClickDismissListener() {
                        @Override
                        public void onClick(View view, View controller) {
                            //埋点
                            MobAgentUtils.addAgent(mContext,
                                    "xqd_safe_sensitive_notice_iknow",
                                    new Pair<>("type", sourceType == 2 ? "非IM" : "IM"),
                                    new Pair<>("pagename", pageFrom));
                        }
                    })
                    .show();
        }

        private void feedbackText(Map<String, Object> map) {
            // The request uses the shared Retrofit instance and is subscribed on the IO scheduler.
            // It is observed on the main thread so the callbacks can show dialogs and toasts.
            RetrofitManager.getRetrofit().create(IBaseApi.class).feedbackText(map)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new JsonConsumer<String>(mContext) {
                        @Override
                        public void onSuccess(String result) throws Exception {
                            // Success shows the report confirmation dialog whatever the response
                            // string holds.
                            showTextCheckReportDialog();
                        }
                    }, new ThrowableConsumer(mContext) {
                        @Override
                        public boolean onErrorAll(int code, String msg) throws Exception {
                            // Positive codes show the server message and return true. Zero or
                            // negative codes return false, leaving them to ThrowableConsumer's own
                            // handling.
                            if (code > 0) {
                                AppToast.showCustomText1(mContext, msg);
                            }
                            return code > 0;
                        }
                    });
        }

        private void showTextCheckReportDialog() {
            ADialog.newBuilder().with(mContext)
                    .layoutId(R.layout.dialog_text_check_report)
                    .width(0.8f)
                    .gravity(Gravity.CENTER)
                    .viewOnClickDismissListener(R.id.tvConfirm, new OnClickDismissListener() {
                        @Override
                        public void onClick(View view, View controller) {
                        }
                    })
                    .show();
        }
    }

    //文本检测埋点类型
    public static final int USER_NICKNAME = 1;                                 //用户昵称
    /**
     * Codes run from 1 to 23, then 26 and 27; values 24 and 25 are taken by the group below.
     */
    public static final int SINGLE_CHAT_IM = 2;                                //单聊IM
    public static final int GROUP_CHAT_IM = 3;                                 //群聊IM
    public static final int LIVE_CHATROOM_IM = 4;                              //聊天室IM
    public static final int KARAOKE_CHATROOM_IM = 5;                           //K歌聊天室IM
    public static final int USER_INTRODUCTION = 6;                             //用户详情
    public static final int DATING_DECLARATION = 7;                            //派对约吃约玩宣言
    public static final int KARAOKE_ROOM_NAME = 8;                             //K歌房标题
    public static final int VOICE_CHATROOM_NAME = 9;                           //嘿歌房标题
    public static final int LIVE_CHATROOM_NAME = 10;                           //聊天室标题
    public static final int LIVE_CHATROOM_INTRODUCTION = 11;                   //聊天室自我介绍
    public static final int COMMUNITY_ASK_QUESTION = 12;                       //社区提问
    public static final int COMMUNITY_WRITE_ANSWER = 13;                       //社区回答
    public static final int COMMUNITY_PUBLISH_POST = 14;                       //社区发布帖子
    public static final int COMMUNITY_PUBLISH_ARTICLE = 15;                    //社区发布文章
    public static final int COMMUNITY_CREATE_TOPIC = 16;                       //社区创建话题
    public static final int COMMUNITY_WRITE_COMMENT = 17;                      //社区评论
    public static final int SINGLE_CHAT_RED_PACKET = 18;                       //私聊页发红包
    public static final int GROUP_CHAT_RED_PACKET = 19;                        //群聊页发红包
    public static final int GROUP_CHAT_PAIR_RED_PACKET = 20;                   //私聊页发送双人红包
    public static final int HORN_DIV_MESSAGE = 21;                             //喇叭留言发送页
    public static final int LIVE_ADD_COMMENT_TEXT = 22;                        //直播间发表评论
    public static final int MINE_MOOD_TEXT = 23;                               //我的心情
    public static final int LIVE_END_PRIVATE_MESSAGE_INPUT = 26;
    public static final int REGISTER_NICKNAME = 27;                            //注册昵称

    //友缘相关
    public static final int FRIEND_STYLE_INTEREST_HOBBIES_MAX_LENGTH = 24;                              //兴趣爱好
    /**
     * These two share the same number space as the constants above, filling 24 and 25.
     */
    public static final int FRIEND_STYLE_FRIENDSHIP_DECLARATION_MAX_LENGTH = 25;                        //友情宣言
}
