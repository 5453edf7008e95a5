/*
 * Shows a one-to-one chat that came from a match: until the conversation is marked public, the
 * partner's name is hidden and the screen shows a 24-hour countdown and a pairing progress bar.
 * initParams reads the ChatInfo extra and registers a receiver for two broadcasts. One switches
 * the screen to its public state; the other merges match progress numbers into chatInfo's
 * MatchInfoBean and redraws the bar. initViews binds the views, connects the chat layout to a
 * ChatViewModel and draws the title, countdown and progress. loadData then requests the block
 * status, which observers store in mBlackedIt for the options dialog, and every exit path cancels
 * the timer.
 */
package com.eltaria.tim;

import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.util.Pair;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.cyteno.dialog.base.OnClickDismissListener;
import com.cyteno.dialog.common.ADialog;
import com.tencent.api.ChatViewModel;
import com.tencent.qcloud.tim.uikit.modules.chat.C2CChatManagerKit;
import com.tencent.qcloud.tim.uikit.modules.chat.MatchChatLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.input.InputLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.MessageLayout;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationDressUtil;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;
import com.tencent.qcloud.tim.uikit.modules.message.custom.MessageFriendReward;
import com.tencent.qcloud.tim.uikit.modules.message.custom.MessageRpsGameInvite;
import com.tencent.qcloud.tim.uikit.modules.message.custom.MessageThanksCard;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.component.BaseActivity;
import com.eltaria.bean.ChatInfo;
import com.eltaria.bean.MatchInfoBean;
import com.eltaria.broadcast.BroadcastManager;
import com.eltaria.broadcast.XReceiver;
import com.eltaria.util.FontUtil;

import java.util.Locale;

@Route(path = "/tim/MatchChatRoomActivity")
public class MatchChatRoomActivity extends BaseActivity {
    private ChatViewModel chatViewModel;
    private MatchChatLayout matchChatLayout;
    private TextView titleTv;
    private TextView countdownTv;
    private ChatInfo chatInfo;
    /**
     * Current block state of the partner, written by both view model observers and read only when
     * the options dialog is built, so an open dialog keeps the label it was created with.
     */
    private boolean mBlackedIt;

    // 进度与倒计时
    private ViewGroup progressLl;
    private ProgressBar progressBar;
    private TextView progressTextTv;
    /**
     * Holds the running countdown so startCountdown, finish, onBackPressed and onDestroy can
     * cancel it; it is set to null after cancelling so later cleanup calls skip it.
     */
    private CountDownTimer countDownTimer;

    @Override
    public Object layout() {
        return R.layout.activity_match_chat_room;
    }

    @Override
    public void initParams() {
        super.initParams();
        // Every later step reads this field, and initViews and loadData dereference it without a
        // null check, so the launching intent is expected to carry a "chatInfo" extra.
        chatInfo = (ChatInfo) getIntent().getSerializableExtra("chatInfo");
        broadcastManager = new BroadcastManager(mContext);
        // The receiver is registered with action suffixes but compares each intent against the
        // package name followed by the suffix, so an action that lacks that prefix falls through
        // both branches and is ignored.
        broadcastManager.register(new XReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if ((mContext.getPackageName() + ".refresh.match.chat.room").equals(action)) {
                    // The public flag is set on the chat manager's current ChatInfo, while the
                    // title below is read from this activity's chatInfo field.
                    ChatInfo info = C2CChatManagerKit.getInstance().getCurrentChatInfo();
                    if (info != null)
                        info.setIsPub(1);
                    // Refreshing the message list and the input layout lets both redraw for the
                    // now public conversation; the countdown is hidden because it only applies
                    // before the conversation is public.
                    matchChatLayout.getMessageLayout().refreshList();
                    matchChatLayout.getInputLayout().refrehInputWhenPub();
                    titleTv.setText(chatInfo.getChatName());
                    if (countdownTv != null)
                        countdownTv.setVisibility(View.GONE);
                } else if ((mContext.getPackageName() + ".refresh.match.chat.room.progress").equals(action)) {
                    handleMatchPro(intent);
                }
            }
        }, ".refresh.match.chat.room", ".refresh.match.chat.room.progress");
    }

    private void handleMatchPro(Intent intent) {
        // Progress updates are dropped once the conversation is public, matching setupProgress,
        // which hides the bar in that state.
        if (chatInfo == null || chatInfo.getIsPub() == 1)
            return;
        // Missing extras default to 0, and only positive values overwrite stored ones, so a
        // broadcast can update a single field: an intent with only twain_num=4 sets twain_num to 4
        // and keeps the stored matchId and twain_max_num.
        int matchId = intent.getIntExtra("matchId", 0);
        int twainNum = intent.getIntExtra("twain_num", 0);
        int twainMaxNum = intent.getIntExtra("twain_max_num", 0);
        MatchInfoBean matchInfoBean = chatInfo.getMatchInfoBean();
        if (matchInfoBean == null) {
            // A bean is created on first use so later progress broadcasts accumulate into the same
            // object held by chatInfo.
            matchInfoBean = new MatchInfoBean();
            chatInfo.setMatchInfoBean(matchInfoBean);
        }
        if (matchId > 0)
            matchInfoBean.matchId = matchId;
        if (twainNum > 0)
            matchInfoBean.twain_num = twainNum;
        if (twainMaxNum > 0)
            matchInfoBean.twain_max_num = twainMaxNum;

        setupProgress();
    }

    @Override
    public void initViews(View rootView) {
        getTitleBarHelper().hideTitleBar();

        chatViewModel = new ViewModelProvider(this).get(ChatViewModel.class);
        chatViewModel.getBlackItObservable().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean aBoolean) {
                // Auto-unboxing assigns the posted Boolean directly, so the dialog label follows
                // the latest add or remove result.
                mBlackedIt = aBoolean;
            }
        });
        chatViewModel.getCheckBlackObservable().observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(@Nullable Integer integer) {
                // Bit value 2 of the check result means blocked: a result of 3 gives 3 & 2 = 2, so
                // true, while 1 gives 0, so false; a null result counts as not blocked.
                mBlackedIt = integer != null && (integer & 2) > 0;
            }
        });

        findViewById(R.id.backIV).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        findViewById(R.id.moreIv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobAgentUtils.addAgent(mContext, "xqd_click_matched_sessionwindow_reportbutton");
                showMoreOptionDialog();
            }
        });

        matchChatLayout = findViewById(R.id.matchChatLayout);
        titleTv = findViewById(R.id.titleTv);
        countdownTv = findViewById(R.id.countdownTv);
        progressLl = findViewById(R.id.progressLl);
        progressBar = findViewById(R.id.progressBar);
        progressTextTv = findViewById(R.id.progressTextTv);

        // 设置聊天布局
        matchChatLayout.getInputLayout().initAfter(chatInfo);
        matchChatLayout.initDefault();
        refreshFontSize();
        // InputLayout.from is a static field, so this value is seen by every InputLayout, not just
        // this screen's.
        InputLayout.from = chatInfo.getFrom();
        chatInfo.setShowInput(true);

        // The chat info is attached before the view model so the layout already knows the
        // conversation when the view model is bound to the chat id.
        matchChatLayout.setChatInfo(chatInfo);
        matchChatLayout.setViewModel(chatViewModel, chatInfo.getId());
        // Only onMessageTypeClick acts; every other callback is deliberately empty, so taps on
        // icons, gifts, cards and long presses do nothing here.
        matchChatLayout.getMessageLayout().setOnItemClickListener(new MessageLayout.OnItemClickListener() {
            @Override
            public void onChatReport() {

            }

            @Override
            public void onMessageClick(View view, int position, MessageInfo info) {
            }

            @Override
            public void onMessageLongClick(View view, int position, MessageInfo messageInfo) {
            }

            @Override
            public void onUserIconClick(View view, int position, MessageInfo messageInfo) {
            }

            @Override
            public void onUserIconLongClick(View view, int position, MessageInfo messageInfo) {
            }

            @Override
            public void onUserGiftClick(MessageInfo messageInfo, String userId) {
            }

            @Override
            public void onUserGiftClick(View view, int position, MessageInfo info) {

            }

            @Override
            public void onThanksCardClick(int msgId, MessageInfo msgInfo, MessageThanksCard content) {
            }

            @Override
            public void onFriendRewardClick(MessageFriendReward content) {
            }

            @Override
            public void onThanksRewardClick(MessageFriendReward content) {
            }

            @Override
            public void onMessageTypeClick(int msgId, String clickType, Object contentData) {
                // Only the accept-invite click type is handled, and only when the payload is a
                // rock-paper-scissors invite; any other click type or payload is ignored.
                switch (clickType) {
                    case "MESSAGE_CLICK_TYPE_RPS_ACCEPT_INVITE":
                        if (contentData instanceof MessageRpsGameInvite) {
                            MessageRpsGameInvite gameInvite = (MessageRpsGameInvite) contentData;
                            chatViewModel.receiveRPSGame(mContext, gameInvite.rpsId, gameInvite.msgId);
                        }

                        break;
                }
            }

            @Override
            public void onGroupSignClick() {

            }

            @Override
            public void onGroupBonusClick() {

            }

            @Override
            public void handlePhotoWallApply(int msgId, String placeHoster) {

            }

            @Override
            public void onGroupQuestionUserMessageClick(int position, String ext) {
            }
        });

        // 设置标题和倒计时
        setupTitleAndCountdown();
        setupProgress();
    }

    private void setupProgress() {
        // Also called from handleMatchPro; the null checks on the views let it run before they are
        // bound, where it would update nothing.
        if (chatInfo == null || chatInfo.getIsPub() == 1) {
            if (progressLl != null)
                progressLl.setVisibility(View.GONE);
            return;
        }

        MatchInfoBean matchInfoBean = chatInfo.getMatchInfoBean();
        int twainNum = 0;
        int maxNum = 10;
        if (matchInfoBean != null) {
            // The shown count is capped at 10 whatever the maximum is, and a non-positive
            // twain_max_num keeps the default maximum of 10. For example twain_num 12 with
            // twain_max_num 0 gives 10/10, and twain_num 3 with twain_max_num 20 gives 3/20.
            twainNum = Math.min(10, matchInfoBean.twain_num);
            if (matchInfoBean.twain_max_num > 0)
                maxNum = matchInfoBean.twain_max_num;
        }
        if (progressLl != null)
            progressLl.setVisibility(View.VISIBLE);
        updateProgress(twainNum, maxNum);
    }

    private void setupTitleAndCountdown() {
        if (chatInfo == null) {
            return;
        }

        // 是否公开
        if (chatInfo.getIsPub() == 1) {
            // 公开状态，显示会话名称
            titleTv.setText(chatInfo.getChatName());
            countdownTv.setVisibility(View.GONE);
        } else {
            // 未公开状态，显示昵称隐藏
            titleTv.setText("昵称隐藏");

            // 显示倒计时
            MatchInfoBean matchInfoBean = chatInfo.getMatchInfoBean();
            // Without a bean or with a matchTime of 0 or less, no timer starts and countdownTv
            // keeps whatever visibility the layout gives it.
            if (matchInfoBean != null && matchInfoBean.matchTime > 0) {
                // 计算剩余时间
                long now = System.currentTimeMillis() / 1000;
                long endTime = matchInfoBean.matchTime + 24 * 60 * 60; // 加上24小时

                long remaining = endTime - now;
                if (remaining > 0) {
                    startCountdown(remaining * 1000);
                    countdownTv.setVisibility(View.VISIBLE);
                } else {
                    countdownTv.setVisibility(View.VISIBLE);
                    countdownTv.setText("已失效");
                }
            }
        }
    }

    /**
     * Confirmation shown only before adding a block; removal goes straight to the view model from
     * the options dialog without asking.
     */
    private void showAddBlackTips() {
        ADialog.newBuilder()
                .with(mContext)
                .width(0.8F)
                .layoutId(com.tencent.qcloud.tim.uikit.R.layout.dialog_select)
                .viewText(com.tencent.qcloud.tim.uikit.R.id.tv_title, "是否将对方加入黑名单？")
                .viewOnClickDismissListener(com.tencent.qcloud.tim.uikit.R.id.tv_cancel, null)
                .viewOnClickDismissListener(com.tencent.qcloud.tim.uikit.R.id.tv_confirm, new OnClickDismissListener() {
                    @Override
                    public void onClick(View v, View dialogView) {
                        if (chatViewModel != null) {
                            // Adding passes false as the third argument, while removal in
                            // showMoreOptionDialog passes true; the result comes back through the
                            // blackIt observer and updates mBlackedIt.
                            chatViewModel.blackIt(mContext, chatInfo.getId(), false, true);
                        }
                    }
                })
                .gravity(Gravity.CENTER)
                .show();
    }

    private void showMoreOptionDialog() {
        // The dialog's label and selected state come from mBlackedIt when it is built, so they
        // show the block state last reported by the observers; the recommend row is shown only
        // when the recommend status equals 1.
        ADialog.newBuilder().with(mContext).layoutId(com.tencent.qcloud.tim.uikit.R.layout.dialog_match_chat_room_operator)
                .viewText(com.tencent.qcloud.tim.uikit.R.id.tv_add_black_content, mBlackedIt ? "移除黑名单" : "加入黑名单")
                .viewSelected(com.tencent.qcloud.tim.uikit.R.id.tv_add_black, mBlackedIt)
                .viewVisible(R.id.llRecommend, ConversationDressUtil.INSTANCE.getUserCardRecommendStatus() == 1 ? View.VISIBLE : View.GONE)
                .viewOnClickDismissListener(com.tencent.qcloud.tim.uikit.R.id.tv_add_black, new OnClickDismissListener() {
                    @Override
                    public void onClick(View v, View dialogView) {
                        if (mBlackedIt) {
                            MobAgentUtils.addAgent(mContext, "xqd_click_matched_sessionwindow_reportbutton_block",
                                    new Pair<>("state", "移出黑名单"));
                            if (chatViewModel != null) {
                                chatViewModel.blackIt(mContext, chatInfo.getId(), true, true);
                            }
                        } else {
                            MobAgentUtils.addAgent(mContext, "xqd_click_matched_sessionwindow_reportbutton_block",
                                    new Pair<>("state", "加入黑名单"));
                            showAddBlackTips();
                        }
                    }
                })
                .viewOnClickDismissListener(com.tencent.qcloud.tim.uikit.R.id.llReport, new OnClickDismissListener() {
                    @Override
                    public void onClick(View v, View dialogView) {
                        MobAgentUtils.addAgent(mContext, "xqd_click_matched_sessionwindow_reportbutton_report");
                        // Opens the report screen through the router with the conversation id as
                        // contentId and fixed type and fromType values.
                        ARouter.getInstance().build("/app/ReportActivity")
                                .withString("contentId", chatInfo.getId())
                                .withInt("type", 4)
                                .withInt("fromType", 5)
                                .navigation(mContext);
                    }
                })
                .viewOnClickDismissListener(com.tencent.qcloud.tim.uikit.R.id.tv_cancel, null).gravity(Gravity.BOTTOM)
                .show();
    }

    private void startCountdown(long millisInFuture) {
        // Cancelling any earlier timer first keeps two timers from writing to countdownTv at once.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }

        countDownTimer = new CountDownTimer(millisInFuture, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Only hours and minutes are shown, so with 5,430,000 ms left the seconds become
                // 5430, giving hours 1 and minutes 30, and the text reads 01:30; hours are not
                // wrapped past 24.
                long seconds = millisUntilFinished / 1000;
                long hours = seconds / 3600;
                long minutes = (seconds % 3600) / 60;
                seconds = seconds % 60;

                String timeText = String.format(Locale.getDefault(), "对话倒计时%02d:%02d", hours, minutes);
                countdownTv.setText(timeText);
            }

            @Override
            public void onFinish() {
                countdownTv.setText("已失效");
            }
        }.start();
    }

    private void updateProgress(int current, int max) {
        if (progressBar != null) {
            // The maximum is set before the progress because a ProgressBar clamps progress to its
            // current maximum; with an old maximum of 10, setting 15 first and then raising the
            // maximum to 20 would leave the bar at 10.
            progressBar.setMax(max);
            progressBar.setProgress(current);
        }
        if (progressTextTv != null) {
            progressTextTv.setText(String.format(Locale.getDefault(), "%d/%d", current, max));
        }
    }

    @Override
    public void finish() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        if (matchChatLayout != null)
            matchChatLayout.getChatManager().destroyChat();
        super.finish();
    }

    @Override
    public void loadData() {
        MobAgentUtils.addAgent(mContext, "xqd_show_matched_sessionwindow");
        // The answer arrives through the check observer registered in initViews, which must
        // therefore run before this call for the result to reach mBlackedIt.
        chatViewModel.checkBlack(mContext, chatInfo.getId());
    }

    @Override
    public void onBackPressed() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        if (matchChatLayout != null)
            matchChatLayout.getChatManager().destroyChat();
        super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        // Only the timer is cancelled here, so a screen destroyed without finish or back still
        // stops ticking into a detached view.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        super.onDestroy();
    }

    /**
     * Applies the configured message font size and then refreshes the list so existing messages
     * redraw with it; it does nothing until the chat layout and its message layout exist.
     */
    public void refreshFontSize() {
        if (matchChatLayout != null && matchChatLayout.getMessageLayout() != null) {
            matchChatLayout.getMessageLayout().setChatContextFontSize(FontUtil.getImMessageFontSize());
            matchChatLayout.getMessageLayout().refreshList();
        }
    }
}
