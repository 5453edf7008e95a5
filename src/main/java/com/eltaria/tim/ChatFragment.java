/*
 * Hosts one chat conversation, one-to-one or group, on a ChatLayout and connects it to a
 * fragment-scoped ChatViewModel. onCreate reads the ChatInfo argument. onViewCreated builds the
 * views, then the view model, then the group operation manager, and fires requests whose results
 * come back through the observers set up in initViewModel. Taps on custom messages are decoded
 * from their JSON payload by message type and routed to screens through ARouter or to view-model
 * calls. One-to-one chats run a chain of one-time guide popups, each gated by a per-user
 * preference flag. Group chats get notice bars and task entry points that the host screen calls.
 */
package com.eltaria.tim;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bytedance.applog.tracker.Tracker;
import com.google.gson.Gson;
import com.cyteno.dialog.base.DismissController;
import com.cyteno.dialog.base.OnClickDismissListener;
import com.cyteno.dialog.base.OnDismissListener;
import com.cyteno.dialog.base.OnViewFetcher;
import com.cyteno.dialog.common.ADialog;
import com.cyteno.dialog.common.FragDialog;
import com.cyteno.dialog.common.PopupWin;
import com.cyteno.media.widget.MarqueeTextView;
import com.tencent.api.ChatViewModel;
import com.tencent.api.IChatApi;
import com.tencent.bean.BonusBean;
import com.tencent.bean.FriendlyBean;
import com.tencent.bean.GuideBean;
import com.tencent.bean.ImBean;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.imsdk.v2.V2TIMGroupMemberFullInfo;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMSendCallback;
import com.tencent.qcloud.tim.uikit.base.BaseFragment;
import com.tencent.qcloud.tim.uikit.component.AudioPlayer;
import com.tencent.qcloud.tim.uikit.component.NoticeLayout;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.tencent.qcloud.tim.uikit.component.face.GiftManager;
import com.tencent.qcloud.tim.uikit.modules.chat.ChatLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.base.OnEmptyMsgListener;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.input.InputLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.MessageLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.MessageListAdapter;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationManagerKit;
import com.tencent.qcloud.tim.uikit.modules.conversation.base.ConversationManagerIds;
import com.tencent.qcloud.tim.uikit.modules.group.info.SetManagerResultInfo;
import com.tencent.qcloud.tim.uikit.modules.message.MessageCustom;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfoUtil;
import com.tencent.qcloud.tim.uikit.modules.message.custom.MessageActivity;
import com.tencent.qcloud.tim.uikit.modules.message.custom.MessageAt;
import com.tencent.qcloud.tim.uikit.modules.message.custom.MessageAudioStation;
import com.tencent.qcloud.tim.uikit.modules.message.custom.MessageBlindChild;
import com.tencent.qcloud.tim.uikit.modules.message.custom.MessageBonus;
import com.tencent.qcloud.tim.uikit.modules.message.custom.MessageDynamic;
import com.tencent.qcloud.tim.uikit.modules.message.custom.MessageDynamicForbidden;
import com.tencent.qcloud.tim.uikit.modules.message.custom.MessageDynamicPerfect;
import com.tencent.qcloud.tim.uikit.modules.message.custom.MessageIslandCard;
import com.tencent.qcloud.tim.uikit.modules.message.custom.MessageLive;
import com.tencent.qcloud.tim.uikit.modules.message.custom.MessageLiveNative;
import com.tencent.qcloud.tim.uikit.modules.message.custom.MessageMusic;
import com.tencent.qcloud.tim.uikit.modules.message.custom.MessageTopic;
import com.tencent.qcloud.tim.uikit.modules.message.custom.MessageWelcome;
import com.tencent.qcloud.tim.uikit.modules.message.custom.MessageWelcomeTips;
import android.graphics.drawable.Drawable;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.tencent.bean.GroupGameDialogDataBean;
import com.tencent.bean.GroupRelevantBean;
import com.tencent.bean.GroupTopicBean;
import com.tencent.bean.IdiomReportBean;
import com.tencent.qcloud.tim.uikit.base.IGroupAnnounceListener;
import com.tencent.qcloud.tim.uikit.component.GroupAnnounceNoticeView;
import com.tencent.qcloud.tim.uikit.component.GroupChatRankNoticeView;
import com.tencent.qcloud.tim.uikit.component.GroupTopicTopView;
import com.tencent.qcloud.tim.uikit.component.GroupUserBirthdayNoticeView;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationDressUtil;
import com.tencent.qcloud.tim.uikit.modules.group.info.GroupInfo;
import com.tencent.qcloud.tim.uikit.utils.GroupAnnounceHelper;
import com.eltaria.bean.IslandBean;
import com.eltaria.broadcast.BroadcastManager;
import com.eltaria.tim.game.GroupGameDialog;
import com.eltaria.ActivityConTroller;
import com.eltaria.base.bean.SvgaBean;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.common.sp.SpContants;
import com.eltaria.base.common.sp.SpManager;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.bean.ChatInfo;
import com.eltaria.bean.PredestinedMember;
import com.eltaria.bean.UserInfoBean;
import com.eltaria.broadcast.XReceiver;
import com.eltaria.net.NetContants;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.tim.helper.ChatLayoutHelper;
import com.eltaria.util.AppToast;
import com.eltaria.util.DialogLiveWindowIntercept;
import com.eltaria.util.FontUtil;
import com.eltaria.widget.SvgaUtil;
import com.eltaria.widget.UserHeaderView;

import com.cyteno.media.audio.record.SoundPlayerManager;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;

import pl.droidsonroids.gif.AnimationListener;
import pl.droidsonroids.gif.GifDrawable;

import pl.droidsonroids.gif.GifImageView;
import io.reactivex.schedulers.Schedulers;

/**
 * 聊天窗口界面，用于显示一个聊天窗口
 */
public class ChatFragment extends BaseFragment {
    private static final String TAG = ChatLayout.class.getSimpleName();
    /**
     * Read from the "chatInfo" argument in onCreate and used without null checks by most methods,
     * so the fragment must always be created with one.
     */
    private ChatInfo mChatInfo;
    /**
     * Found in initView. Methods that can run before the view exists guard it against null, while
     * others such as sendMessage, getGuideLayout and refresh() assume it is already set.
     */
    private ChatLayout mChatLayout;
    private View mBaseView;
    /**
     * Empty-state panel shown in place of mChatLayout. refresh() and the empty-message listener in
     * initView are the only places that swap the two.
     */
    private View mLlEmpty;
    private TitleBarLayout mTitleBar;
    /**
     * Obtained in initViewModel; until then it is null, which is why initGroupOM and several click
     * handlers check it before use.
     */
    private ChatViewModel chatViewModel;
    /** The red packet being opened, and its sender's id and name, till its result comes. */
    private MessageBonus openingBonus;
    private String[] openingSender;
    /**
     * Registered in onCreate and launched by the title-bar report button, so the report screen's
     * result can lead to showHasTipOffDialog.
     */
    private ActivityResultLauncher<Intent> activityResultLauncher;
    /**
     * Set from the guide result and overwritable through setSimiliar; exitNeedDialog reads it to
     * decide whether leaving needs a dialog.
     */
    private boolean isSimiliar;//是否显示过相似度弹框
    /**
     * Both this flag and isLogout make exitNeedDialog return false. Together with isForever it
     * also closes the chat as soon as the guide result arrives.
     */
    private boolean isBan;//是否直接封号了
    private boolean isForever;//是否永久封禁
    private boolean isLogout;//是否注销
    /**
     * Whether the other user is on the block list, as last reported by the block or block-check
     * observer; it picks the label and the action of the block entry in the more-options sheet.
     */
    private boolean mBlackedIt;
    /**
     * Created lazily by initGroupOM once chatViewModel exists, then reused for every later call.
     */
    private GroupOperationManager groupOperationManager;
    private boolean iAmOwner;//当前用户是否群主
    /**
     * Needed because the same NoticeLayout also carries topic and chat-tip content, so a
     * successful sign-in hides the bar only while it still shows this tip.
     */
    private boolean mShowingNotSignedTip;//提示条当前显示的是未签到提示
    /**
     * Once set, showNextNoticeView stops showing the small announcement bar for the rest of this
     * fragment's life.
     */
    private boolean mNoticeSmallClicked;//群公告小条已点开过
    private GroupAnnounceNoticeView mNoticeSmallView;//群公告小条
    private GroupChatRankNoticeView mRankNoticeView;//每日一星公告
    private GroupUserBirthdayNoticeView mBirthdayNoticeView;//群成员生日公告
    private GroupTopicTopView mTopicTopView;//群话题置顶
    private View mGroupChestReminderView;//限时珍藏宝箱待领取提醒

    /**
     * 创建实例
     *
     * @return 返回初始化生成的实例
     */
    public static ChatFragment newInstance(ChatInfo chatInfo) {
        // The ChatInfo is stored as a Serializable under "chatInfo", the key that onCreate reads
        // back.
        Bundle bundle = new Bundle();
        ChatFragment fragment = new ChatFragment();
        bundle.putSerializable("chatInfo", chatInfo);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * The caller's bundle is used as is, so it must already hold a ChatInfo under "chatInfo";
     * onCreate dereferences that value without a check.
     */
    public static ChatFragment newInstance(Bundle bundle) {
        ChatFragment fragment = new ChatFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing or wrongly typed argument fails at this cast or the next line. The top-chat
        // flag is refreshed from the conversation manager so the more-options sheet labels pin and
        // unpin correctly.
        mChatInfo = (ChatInfo) getArguments().getSerializable("chatInfo");
        mChatInfo.setTopChat(ConversationManagerKit.getInstance().isTop(mChatInfo.getId()));
        //监听字体变化
        broadcastManager.register(new XReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // refreshFontSize checks mChatLayout itself, so a font-scale broadcast that
                // arrives before or after the view exists is harmless.
                refreshFontSize();
            }
        }, ".adjust.font.scale");
        // registerForActivityResult has to be called before the fragment is started, which is why
        // the launcher is created here rather than in the click handler that uses it.
        activityResultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
            @Override
            public void onActivityResult(ActivityResult result) {
                // Only an OK result whose intent carries isReport=true leads to the
                // already-reported dialog; a cancelled result, a null intent or a missing extra
                // does nothing.
                if (Activity.RESULT_OK != result.getResultCode())
                    return;
                Intent data = result.getData();
                boolean isReport = false;
                if (data != null)
                    isReport = data.getBooleanExtra("isReport", false);
                if (isReport)
                    showHasTipOffDialog();
            }
        });
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             Bundle savedInstanceState) {
        mBaseView = inflater.inflate(R.layout.chat_fragment, container, false);
        return mBaseView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Order matters: initView finds mChatLayout, initViewModel then creates chatViewModel and
        // its observers, and only after that can the layout be given the view model and
        // initGroupOM build its manager, which it returns as null while chatViewModel is null.
        initView();
        initViewModel();
        mChatLayout.setViewModel(chatViewModel, mChatInfo.getId());
        initGroupOM();//开启群成员操作管理员
        if (mChatInfo.getType() == V2TIMConversation.V2TIM_C2C && !ConversationManagerIds.isSystemManager(mChatInfo.getId())) {
            //加载黑名单状态
            chatViewModel.checkBlack(getContext(), mChatInfo.getId());
            // When getFrom() equals the literal shown, getGuideInfo gets 1 and userChatTipsCheck
            // gets 2; any other source sends 0 and 1. The replies land in the guide and chat-tips
            // observers.
            chatViewModel.getGuideInfo(getContext(), mChatInfo.getId(), TextUtils.equals("相亲", mChatInfo.getFrom()) ? 1 : 0, false);
            chatViewModel.obtainFriendlyChatScore(context, mChatInfo.getId());
            chatViewModel.userChatTipsCheck(context, mChatInfo.getId(), TextUtils.equals("相亲", mChatInfo.getFrom()) ? 2 : 1);
            // Posting defers the first guide popup until after the current layout pass, since the
            // popup anchors to a title-bar view.
            mChatLayout.post(new Runnable() {
                @Override
                public void run() {
                    showGuide(0);
                }
            });
        } else if (mChatInfo.getType() == V2TIMConversation.V2TIM_GROUP) {
            // Groups skip the title-bar guides and only try the new-feature tip after a 600 ms
            // delay; showNewFunctionTips returns without showing anything if the fragment is not
            // resumed or the more button is not visible at that moment.
            mChatLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    showNewFunctionTips(true);
                }
            }, 600);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // mChatInfo is set in onCreate; this guard keeps a resume without it from touching the
        // layout.
        if (mChatInfo == null) {
            return;
        }
        if (mChatLayout != null && mChatLayout.getInputLayout() != null)
            mChatLayout.getInputLayout().buyAudioDialogOnResume();
        // A new helper is built on every resume and re-applies its customization to the layout
        // each time.
        new ChatLayoutHelper(getActivity()).customizeChatLayout(mChatLayout);
    }

    @Override
    public void onPause() {
        // Stopping playback before the super call keeps a voice message from playing on after the
        // chat leaves the screen.
        AudioPlayer.getInstance().stopPlay();
        super.onPause();
    }

    private void initView() {
        // 从布局文件中获取聊天面板组件
        mLlEmpty = mBaseView.findViewById(R.id.llEmpty);
        TextView tvEmpty = mBaseView.findViewById(R.id.tvEmpty);
        TextView tvEmptyContent = mBaseView.findViewById(R.id.tvEmptyContent);
        mChatLayout = mBaseView.findViewById(R.id.chat_layout);
        mNoticeSmallView = mBaseView.findViewById(R.id.groupAnnounceNoticeView);
        mRankNoticeView = mBaseView.findViewById(R.id.groupChatRankNoticeView);
        mBirthdayNoticeView = mBaseView.findViewById(R.id.groupUserBirthdayNoticeView);
        mTopicTopView = mBaseView.findViewById(R.id.groupTopicTopView);
        mGroupChestReminderView = mBaseView.findViewById(R.id.groupChestReminderView);
        // The listener only acts for dissolved groups: when such a chat reports no messages, the
        // layout is swapped for the empty panel with its own icon and text, and the secondary line
        // is hidden.
        mChatLayout.setOnEmptyMsgListener(new OnEmptyMsgListener() {
            @Override
            public void onEmpty() {
                if (mChatInfo.isDissolved()) {
                    mChatLayout.setVisibility(View.GONE);
                    mLlEmpty.setVisibility(View.VISIBLE);
                    tvEmpty.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.discovery_empty, 0, 0);
                    tvEmpty.setText("该群组已解散");
                    tvEmptyContent.setVisibility(View.GONE);
                }
            }
        });
        mChatLayout.initDefault();
        refreshFontSize();
        // InputLayout.from is static, so the source written here is shared by every InputLayout
        // and the last opened chat's value wins.
        InputLayout.from = mChatInfo.getFrom();
        // Applies the stored show-input flag: a chat that is neither dissolved nor allowed input
        // shows the empty panel instead of the layout.
        refresh(mChatInfo.isShowInput());
        // 单聊组件的默认UI和交互初始化
        mTitleBar = mChatLayout.getTitleBar();
        mTitleBar.setOnLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each click handler in this class first reports the view to the click tracker and
                // then does its own work.
                Tracker.onClick(v);
                if (getActivity() != null) {
                    getActivity().onBackPressed();
                }
            }
        });
        // One-to-one chats with a real user show the right title group, pass false to the gift and
        // random-bonus disable calls and true to music, rain-bonus and publish, and enable audio
        // and video calls; the else branch flips every one of these flags except random bonus.
        if (mChatInfo.getType() == V2TIMConversation.V2TIM_C2C && !ConversationManagerIds.isSystemManager(mChatInfo.getId())) {
            mTitleBar.getRightGroup().setVisibility(View.VISIBLE);
            mChatLayout.getInputLayout().disableSendGift(false);
            mChatLayout.getInputLayout().disableRecordMusicAction(true);
            mChatLayout.getInputLayout().disableSendRandomBonusAction(false);
            mChatLayout.getInputLayout().disableSendRainBonusAction(true);
            mChatLayout.getInputLayout().disablePublishDynamicAction(true);
            mChatLayout.getInputLayout().enableAudioCall();
            mChatLayout.getInputLayout().enableVideoCall();
            mTitleBar.getMiddleTitle().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Tracker.onClick(v);
                    MobAgentUtils.addAgent(getContext(), "xqd_chat_nicheng");
                    if (mChatInfo != null)
                        ActivityConTroller.toUserDetail(getContext(), mChatInfo.getId());
                }
            });
            mTitleBar.getRightTitle().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Tracker.onClick(v);
                    MobAgentUtils.addAgent(getContext(), 3, "im_report");
                    Intent intent = new Intent();
                    // The report screen is started by class name in this package, with the other
                    // user's id as contentId and type 4, through the launcher so its result comes
                    // back to the callback set up in onCreate.
                    intent.setClassName(context.getPackageName(), "com.eltaria.common.activity.ReportActivity");
                    intent.putExtra("contentId", mChatInfo.getId());
                    intent.putExtra("type", 4);
                    activityResultLauncher.launch(intent);
                }
            });
            mTitleBar.getRightTitle1().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Tracker.onClick(v);
                    showMoreOptionDialog();
                }
            });
        } else {
            // Groups and system conversations hide the right title group, use the opposite input
            // flags and also call defaultInputType(1, true).
            mTitleBar.getRightGroup().setVisibility(View.GONE);
            mChatLayout.getInputLayout().disableSendGift(true);
            mChatLayout.getInputLayout().disableRecordMusicAction(false);
            mChatLayout.getInputLayout().disableSendRandomBonusAction(false);
            mChatLayout.getInputLayout().disableSendRainBonusAction(false);
            mChatLayout.getInputLayout().disablePublishDynamicAction(false);
            mChatLayout.getInputLayout().defaultInputType(1, true);
        }
        mChatLayout.getMessageLayout().setOnItemClickListener(new MessageLayout.OnItemClickListener() {
            // One Gson instance per listener is reused for every message tap.
            private Gson gson = new Gson();

            @Override
            public void onMessageLongClick(View view, int position, final MessageInfo messageInfo) {
                mChatLayout.getMessageLayout().showItemPopMenu(position - 1, messageInfo, view);
            }

            @Override
            public void onUserIconClick(View view, int position, final MessageInfo info) {
                if (info == null)
                    return;
                MobAgentUtils.addAgent(context, "xqd_island_avatar", new Pair<>("pagename", mChatInfo.getFrom()));
                String uid = info.getFromUser();
                // Inside a group, tapping someone else's avatar opens the in-chat user card;
                // tapping one's own avatar, or any avatar in a one-to-one chat, opens the full
                // profile screen.
                if (info.isGroup() && !UserConfig.getInstance().getUid().equals(uid)) {
                    getUserInfoThenShowDialog(uid);
                } else {
                    ActivityConTroller.toUserDetail(view.getContext(), uid);
                }
            }

            @Override
            public void onUserIconLongClick(View view, final int position, final MessageInfo messageInfo) {
                MobAgentUtils.addAgent(getContext(), "xqd_chat_group_at");
                // Long-pressing another user's avatar replies to that message only after a fresh
                // profile fetch shows banDay 0; a banned user gets a toast instead, and one's own
                // avatar does nothing.
                if (messageInfo != null && !messageInfo.isSelf()) {
                    RetrofitManager.getRetrofit().create(IChatApi.class).getUserInfo(messageInfo.getFromUser())
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new JsonConsumer<UserInfoBean>(context) {
                                @Override
                                public void onSuccess(UserInfoBean user) throws Exception {
                                    if (user.getBanDay() == 0) {
                                        if (mChatLayout != null)
                                            mChatLayout.replyMessage(position, messageInfo);
                                    } else {
                                        AppToast.showCustomText1(context, "该用户涉嫌违禁，已被系统封禁处理");
                                    }
                                }
                            }, new ThrowableConsumer(context) {
                                @Override
                                public boolean onErrorAll(int errorCode, String message) throws Exception {
                                    // Every error is returned as true here with no toast shown,
                                    // unlike groupTaskSign, which toasts only positive codes.
                                    return true;
                                }
                            });
                }
            }

            @Override
            public void onMessageClick(View view, int position, MessageInfo messageInfo) {
                try {
                    // The tapped view is disabled for 700 ms so a quick double tap cannot open the
                    // same target twice.
                    view.setEnabled(false);
                    view.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            view.setEnabled(true);
                        }
                    }, 700);
                    // Each branch below follows one pattern: the custom element bytes become a
                    // string, Gson reads the MessageCustom wrapper, and its content field is
                    // parsed again into the type-specific class. Bad JSON, a message without a
                    // custom element or a non-numeric id all throw and end in the catch at the
                    // bottom.
                    if (messageInfo.getMsgType() == 151) {
                        String data = new String(messageInfo.getTimMessage().getCustomElem().getData());
                        MessageCustom json = gson.fromJson(data, MessageCustom.class);
                        MessageActivity ma = gson.fromJson(json.content, MessageActivity.class);
                        ARouter.getInstance().build("/app/WebActivity").withString("Web", ma.getUrl()).navigation(getContext());
                    } else if (messageInfo.getMsgType() == 145) {
                        MobAgentUtils.addAgent(getContext(), "xqd_group_share_cardclick");
                        String data = new String(messageInfo.getTimMessage().getCustomElem().getData());
                        MessageCustom json = gson.fromJson(data, MessageCustom.class);
                        MessageIslandCard card = gson.fromJson(json.content, MessageIslandCard.class);
                        joinThenSkipToGroup(card);
                    } else if (messageInfo.getMsgType() == 137) {
                        // Type 137 sends a flower to the message's sender; the outcome returns
                        // through the send-flower observer.
                        if (chatViewModel != null)
                            chatViewModel.sendFlower(getContext(), messageInfo.getFromUser());
                    } else if (messageInfo.getMsgType() == 136) {
                        String data = new String(messageInfo.getTimMessage().getCustomElem().getData());
                        MessageCustom json = gson.fromJson(data, MessageCustom.class);
                        MessageDynamicForbidden msg = gson.fromJson(json.content, MessageDynamicForbidden.class);
                        toWeb(msg.getUrl());
                    } else if (messageInfo.getMsgType() == 155) {
                        MobAgentUtils.addAgent(context, "xqd_chat_childrendate_details");
                        String data = new String(messageInfo.getTimMessage().getCustomElem().getData());
                        MessageCustom json = gson.fromJson(data, MessageCustom.class);
                        MessageBlindChild mbc = gson.fromJson(json.content, MessageBlindChild.class);
                        ARouter.getInstance().build("/app/BlindDateDetailActivity").withString("BLIND_DATE_ID", mbc.getBlindId()).navigation(getContext());
                    } else if (messageInfo.getMsgType() == 160) {
                        String data = new String(messageInfo.getTimMessage().getCustomElem().getData());
                        MessageCustom json = gson.fromJson(data, MessageCustom.class);
                        MessageDynamic md = gson.fromJson(json.content, MessageDynamic.class);
                        // parseInt on the dynamic id throws for a non-numeric id, which the
                        // surrounding catch absorbs.
                        ARouter.getInstance().build("/app/DiscoveryAlbumArticleActivity").withInt("albumId", Integer.parseInt(md.getDynamicId())).withInt("albumType", 0).navigation(getContext());
                    } else if (messageInfo.getMsgType() == 157) {
                        String data = new String(messageInfo.getTimMessage().getCustomElem().getData());
                        MessageCustom json = gson.fromJson(data, MessageCustom.class);
                        MessageDynamic md = gson.fromJson(json.content, MessageDynamic.class);
                        ARouter.getInstance().build("/app/DiscoveryDynamicDetailActivity").withString("dynamic_id", md.getDynamicId()).navigation(getContext());
                    } else if (messageInfo.getMsgType() == 146) {
                        String data = new String(messageInfo.getTimMessage().getCustomElem().getData());
                        MessageCustom json = gson.fromJson(data, MessageCustom.class);
                        MessageTopic mt = gson.fromJson(json.content, MessageTopic.class);
                        ARouter.getInstance().build("/app/TopicDetailActivity").withInt("THEME_ID", mt.getTopicId()).navigation(getContext());
                    } else if (messageInfo.getMsgType() == 153) {
                        // While the dialog live window is active, the tap goes to the intercept
                        // with its label instead of opening music.
                        if (DialogLiveWindowIntercept.isDialogLiveWindow()) {
                            DialogLiveWindowIntercept.checkDialogLiveWindow(getContext(), "听音乐");
                        } else {
                            String data = new String(messageInfo.getTimMessage().getCustomElem().getData());
                            MessageCustom json = gson.fromJson(data, MessageCustom.class);
                            MessageMusic music = gson.fromJson(json.content, MessageMusic.class);
                            // TextUtils.equals treats two nulls as equal, so a track with no URL
                            // also takes the delayed branch when the player has no path.
                            if (TextUtils.equals(music.getUrl(), SoundPlayerManager.getInstance().getSoundPath())) {
                                //如果是正在播放的音乐
                                view.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        skipMusicActivity(messageInfo, music);
                                    }
                                }, 800);
                            } else {
                                skipMusicActivity(messageInfo, music);
                            }
                        }
                    } else if (messageInfo.getMsgType() == 152) {
                        String data = new String(messageInfo.getTimMessage().getCustomElem().getData());
                        MessageCustom json = gson.fromJson(data, MessageCustom.class);
                        // With both ids the player screen opens at that track; with only the album
                        // id the album page opens; with no album id the tap does nothing.
                        // Non-numeric ids throw from parseInt or parseLong and end in the catch.
                        MessageAudioStation station = gson.fromJson(json.content, MessageAudioStation.class);
                        if (!TextUtils.isEmpty(station.getPlayId()) && !TextUtils.isEmpty(station.getAsId())) {//跳转到播放界面
                            ARouter.getInstance().build("/app/TingPlayActivity").withInt("albumId", Integer.parseInt(station.getAsId())).withLong("trackId", Long.parseLong(station.getPlayId())).navigation(getContext());
                        } else if (!TextUtils.isEmpty(station.getAsId())) {
                            ARouter.getInstance().build("/app/TingAlbumDetailActivity").withInt("albumId", Integer.parseInt(station.getAsId())).navigation(getContext());
                        }
                    } else if (messageInfo.getMsgType() == 159) {
                        // Type 159 flowers use the sendFlower overload that also takes the group
                        // id.
                        MobAgentUtils.addAgent(getContext(), "xqd_group_sing_flower");
                        if (chatViewModel != null)
                            chatViewModel.sendFlower(getContext(), mChatInfo.getId(), messageInfo.getFromUser());
                    } else if (messageInfo.getMsgType() == 161) {
                        String data = new String(messageInfo.getTimMessage().getCustomElem().getData());
                        MessageCustom json = gson.fromJson(data, MessageCustom.class);
                        MessageBonus mb = gson.fromJson(json.content, MessageBonus.class);
                        // The bonus type picks the flow: "1" opens the red-packet web page with
                        // the secret as a query parameter, "7" plays the opening animation and
                        // then opens BonusFetchOnlyActivity without a result, and every other type
                        // is fetched first.
                        if (TextUtils.equals("1", mb.getType())) {
                            String url = Uri.parse(NetContants.getH5URL() + "/album/pages/red/index")
                                    .buildUpon()
                                    .appendQueryParameter("secret", mb.getSecret())
                                    .build()
                                    .toString();
                            ARouter.getInstance().build("/app/WebActivity").withString("Web", url).navigation(getContext());
                        } else if (TextUtils.equals("7", mb.getType())) {
                            showAnimThenSkip(mb, messageInfo.getFromUser(), MessageInfoUtil.getName(messageInfo.getTimMessage()));
                        } else {
                            // BonusFetchActivity shows the opened packet it is handed (RESULT): open it first.
                            openingBonus = mb;
                            // Sender id and name are kept only for types "2" and "8"; other types
                            // get a two-slot array of nulls, which the bonus observer can still
                            // index.
                            openingSender = TextUtils.equals("2", mb.getType()) || TextUtils.equals("8", mb.getType())
                                    ? new String[]{messageInfo.getFromUser(), MessageInfoUtil.getName(messageInfo.getTimMessage())} : new String[2];
                            // The reply comes back through getBonusObservable; openingBonus being
                            // non-null is what tells that observer the reply belongs to this tap.
                            chatViewModel.getBonus(getContext(), mb.getSecret(), mb.getType(), "", null);
                        }
                    } else if (messageInfo.getMsgType() == 162) {
                        String data = new String(messageInfo.getTimMessage().getCustomElem().getData());
                        MessageCustom json = gson.fromJson(data, MessageCustom.class);
                        MessageLive messageLive = gson.fromJson(json.content, MessageLive.class);
                        // Live-course messages without a URL get a toast; otherwise the shop web
                        // screen opens with no transition, the teacher uid and the resource id.
                        if (TextUtils.isEmpty(messageLive.getUrl())) {
                            AppToast.showShortText(context, "链接不存在");
                        } else {
                            ARouter.getInstance().build("/app/XeShopWebActivity").withTransition(0, 0).withString("url", messageLive.getUrl()).withString("teacherUid", messageLive.getTeacherUid()).withString("xeResourceId", messageLive.getXeResourceId()).navigation(getContext());
                        }
                    } else if (messageInfo.getMsgType() == 164) {
                        // Live taps log whether the chat is a group and, for groups only, the
                        // group id; the live id is parsed as an int before the jump.
                        MobAgentUtils.addAgent(context, "xqd_live",
                                new Pair<>("pagename",
                                        messageInfo.isGroup() ? "群聊" : "单聊"),
                                new Pair<>("fromuid", messageInfo.getFromUser()),
                                new Pair<>("groupid", messageInfo.isGroup() ? messageInfo.getTimMessage().getGroupID() : "")
                        );
                        String data = new String(messageInfo.getTimMessage().getCustomElem().getData());
                        MessageCustom json = gson.fromJson(data, MessageCustom.class);
                        MessageLiveNative mln = gson.fromJson(json.content, MessageLiveNative.class);
                        ActivityConTroller.jumpLive(getContext(), Integer.parseInt(mln.getLiveId()));
                    } else if (messageInfo.getMsgType() == 156) {
                        String data = new String(messageInfo.getTimMessage().getCustomElem().getData());
                        MessageCustom json = gson.fromJson(data, MessageCustom.class);
                        MessageAt atMessage = gson.fromJson(json.content, MessageAt.class);
                        ActivityConTroller.toUserDetail(getContext(), atMessage.getUser().getUid());
                    } else if (messageInfo.getMsgType() == 150) {
                        String data = new String(messageInfo.getTimMessage().getCustomElem().getData());
                        MessageCustom json = gson.fromJson(data, MessageCustom.class);
                        PredestinedMember pm = gson.fromJson(json.content, PredestinedMember.class);
                        MobAgentUtils.addAgent(getContext(), "xqd_chat_usercard", new Pair<>("opposite_uid", pm.getUid()));
                        ActivityConTroller.toUserDetail(getContext(), pm.getUid());
                    } else if (messageInfo.getMsgType() == 149) {
                        String data = new String(messageInfo.getTimMessage().getCustomElem().getData());
                        MessageCustom json = gson.fromJson(data, MessageCustom.class);
                        MessageDynamicPerfect msg = gson.fromJson(json.content, MessageDynamicPerfect.class);
                        toWeb(msg.getUrl());
                    } else if (messageInfo.getMsgType() == 148) {
                        String data = new String(messageInfo.getTimMessage().getCustomElem().getData());
                        MessageCustom json = gson.fromJson(data, MessageCustom.class);
                        MessageDynamic msg = gson.fromJson(json.content, MessageDynamic.class);
                        // Type 148 prefers the in-app dynamic detail and falls back to the web
                        // page only when the dynamic id is empty.
                        if (!TextUtils.isEmpty(msg.getDynamicId())) {
                            ARouter.getInstance().build("/app/DiscoveryDynamicDetailActivity").withString("dynamic_id", msg.getDynamicId()).navigation(getContext());
                        } else {
                            toWeb(msg.getUrl());
                        }
                    } else if (messageInfo.getMsgType() == 163) {
                        String data = new String(messageInfo.getTimMessage().getCustomElem().getData());
                        MessageCustom json = gson.fromJson(data, MessageCustom.class);
                        MessageActivity ma = gson.fromJson(json.content, MessageActivity.class);
                        if (TextUtils.isEmpty(ma.getUrl())) {
                            AppToast.showShortText(context, "链接不存在");
                        } else {
                            toWeb(ma.getUrl());
                        }
                    } else if (messageInfo.getMsgType() == 134) {
                        String data = new String(messageInfo.getTimMessage().getCustomElem().getData());
                        MessageCustom json = gson.fromJson(data, MessageCustom.class);
                        MessageWelcomeTips msg = gson.fromJson(json.content, MessageWelcomeTips.class);
                        // Welcome-tip taps log a different label for type 1 than for any other
                        // value, then request welcome words; in group chats the welcome-words
                        // observer sends the returned message.
                        MobAgentUtils.addAgent(context, "xqd_island_chat_welcome", new Pair<>("welcome", msg.getType() == 1 ? "再次欢迎" : "欢迎新人"));
                        chatViewModel.getWelcomeWords(getContext(), mChatInfo.getId(), msg.getUid(), msg.getNickname(), msg.getVipLevel());
                    } else if (messageInfo.getMsgType() == 135) {
                        String data = new String(messageInfo.getTimMessage().getCustomElem().getData());
                        MessageCustom json = gson.fromJson(data, MessageCustom.class);
                        MessageWelcome msg = gson.fromJson(json.content, MessageWelcome.class);
                        // Welcome messages open the tapped user's card, the same one an avatar tap
                        // shows in a group.
                        getUserInfoThenShowDialog(msg.getUid());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Opens the music screen with the track's metadata. The URL passed is the message's local data
     * path when that file exists, else the remote URL from the message payload.
     */
    private void skipMusicActivity(MessageInfo messageInfo, MessageMusic music) {
        MobAgentUtils.addAgent(getContext(), "xqd_chat_listenmusic", new Pair<>("chattype", messageInfo.isGroup() ? "群聊" : "单聊"));
        ARouter.getInstance().build("/app/MusicActivity").withString("musicTitle", music.getTitle()).withString("musicSinger", music.getSinger()).withInt("musicDuration", music.getDuration()).withString("musicCover", music.getCover()).withString("musicUrl", !TextUtils.isEmpty(messageInfo.getDataPath()) && new File(messageInfo.getDataPath()).exists() ? messageInfo.getDataPath() : music.getUrl()).navigation(getContext());
    }

    /**
     * Any URL containing "xiaoe" goes to the shop web screen with no transition; everything else
     * opens the plain web screen. A null URL throws here, which the tap handler's catch absorbs.
     */
    private void toWeb(String url) {
        if (url.contains("xiaoe")) {
            ARouter.getInstance().build("/app/XeShopWebActivity").withTransition(0, 0).withString("url", url).navigation(getContext());
        } else {
            ARouter.getInstance().build("/app/WebActivity").withString("Web", url).navigation(getContext());
        }
    }

    /**
     * Shows the message adapter's user card for uid; nothing happens if the layout or its adapter
     * is missing.
     */
    private void getUserInfoThenShowDialog(String uid) {
        if (mChatLayout != null && mChatLayout.getAdapter() != null)
            mChatLayout.getAdapter().showUserCard(uid);
    }

    /**
     * Confirms, then calls deleteGroupMember with the flag true; the delete observer's toast
     * depends on the boolean it receives. The user-info dialog reaches this only for a user no
     * longer in the group.
     */
    private void blackIt(final UserInfoBean userInfo) {
        if (userInfo == null)
            return;
        if (mChatInfo == null)
            return;
        ADialog.newBuilder()
                .with(getContext())
                .width(0.8f)
                .layoutId(R.layout.dialog_select2)
                .viewOnClickDismissListener(R.id.tvCancel, null)
                .viewOnClickDismissListener(R.id.tvConfirm, new OnClickDismissListener() {
                    @Override
                    public void onClick(View dialogView, View view) {
                        MobAgentUtils.addAgent(context, "xqd_groupchat_black");
                        chatViewModel.deleteGroupMember(context, mChatInfo.getId(), String.valueOf(userInfo.getUid()), true);
                    }
                })
                .show();
    }

    private void showDeleteDialog() {
        ADialog.newBuilder()
                .with(getContext())
                .width(0.8f)
                .layoutId(R.layout.dialog_chat_confirm)
                .viewText(R.id.tvContent, "请确认是否删除聊天，删除后，将不显示您和他的对话框和之前的聊天内容哦")
                .viewOnClickDismissListener(R.id.tvCancel, null)
                .viewOnClickDismissListener(R.id.tvConfirm, new OnClickDismissListener() {
                    @Override
                    public void onClick(View dialogView, View view) {
                        // The activity is finished before the conversation is deleted, and nothing
                        // happens at all if the fragment is no longer attached to an activity.
                        if (getActivity() != null) {
                            // 结束当前 Activity
                            getActivity().finish();
                            ConversationManagerKit.getInstance().deleteConversation(mChatInfo.getId(), false);
                        }
                    }
                })
                .show();
    }

    private void showFriendlyDialog() {
        ADialog.newBuilder()
                .with(context)
                .width(0.8f)
                .layoutId(R.layout.dialog_confirm1)
                .viewText(R.id.tv_title, "友好值说明")
                .viewText(R.id.tv_desc, "友好值是岛友间友谊的象征，\n好好聊天记录友谊升华感情，\n祝您在闲趣岛认识更多朋友。\n")
                .viewOnClickDismissListener(R.id.iv_confirm, null)
                .show();
    }

    /**
     * Two-step title-bar guide: step 0 anchors to the right title (the report button), step 1 to
     * the second right title (more options). Once CHAT_GUIDE_SHOW is set, both steps are skipped
     * and the chain moves on to showGuide1.
     */
    private void showGuide(int i) {
        if (SpManager.getUserInstance().getBoolean("CHAT_GUIDE_SHOW")) {
            showGuide1();
            return;
        }
        if (getTitleBar() == null)
            return;
        TitleBarLayout titleBar = getTitleBar();
        TextView anchor = i == 0 ? titleBar.getRightTitle() : titleBar.getRightTitle1();
        // The seen flag is written only when step 1 is shown, so leaving after step 0 shows both
        // steps again next time.
        if (i == 1)
            SpManager.getUserInstance().putBoolean("CHAT_GUIDE_SHOW", true);
        PopupWin win = PopupWin.newBuilder()
                .with(getContext())
                .layoutId(i == 0 ? R.layout.dialog_guide_chat : R.layout.dialog_guide_chat1)
                .anchor(anchor)
                .viewOnClickDismissListener(R.id.ll, null)
                .create();
        // Dismissing step 0 shows step 1 and dismissing step 1 continues to the words guide, so
        // each popup is closed before the next one opens.
        win.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (i == 0)
                    showGuide(1);
                else
                    showGuide1();
            }
        });
        // The popup is shifted left by 185 dp for step 0 or 205 dp for step 1, converted to
        // pixels; at density 3 that is 555 or 615 px, with a vertical offset of 10.
        win.showAtBottom(Gravity.START, -(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, i == 0 ? 185 : 205, getResources().getDisplayMetrics()), 10);
    }

    /**
     * Guide for the suggested-words bar, shown once and only while that bar is visible; in every
     * path the chain then goes to the new-feature tip and, if that is not shown, to the charge
     * tip.
     */
    private void showGuide1() {
        if (SpManager.getUserInstance().getBoolean("CHAT_WORDS_GUIDE_SHOW") || !hasWordsView()) {
            if (!showNewFunctionTips(false)) {
                checkChargeTips();
            }
            return;
        }
        // The flag is set before showing, so a second call, such as the delayed one from the guide
        // observer, goes straight on to the later tips.
        SpManager.getUserInstance().putBoolean("CHAT_WORDS_GUIDE_SHOW", true);
        TextView anchor = mChatLayout.findViewById(R.id.tv_words);
        PopupWin win = PopupWin.newBuilder()
                .with(getContext())
                .layoutId(R.layout.dialog_guide_chat2)
                .anchor(anchor)
                .viewOnClickDismissListener(R.id.ll, null)
                .create();
        win.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (!showNewFunctionTips(false)) {
                    checkChargeTips();
                }
            }
        });
        win.showAtTop(Gravity.CENTER_HORIZONTAL, 0, 10);
    }

    /**
     * Shows the new-feature tip pointing at the input panel's more button and returns true only
     * when it was shown. Groups and one-to-one chats use separate seen flags and images; the
     * fragment must be resumed, visible and added, and the more button visible, or it returns
     * false without writing the flag.
     */
    private boolean showNewFunctionTips(boolean group) {
        if (!group && SpManager.getUserInstance().getBoolean("SHOW_CHAT_NEW_FUNCTION_USER_TIPS")) {
            return false;
        } else if (group && SpManager.getUserInstance().getBoolean("SHORECHARGE_ACTIVITYW_CHAT_NEW_FUNCTION_TIPS")) {
            return false;
        }
        if (!isResumed() || isHidden() || isDetached() || isRemoving() || !isAdded() || !getUserVisibleHint())
            return false;
        if (mChatLayout == null || mChatLayout.getInputLayout() == null || mChatLayout.getInputLayout().getVisibility() != View.VISIBLE)
            return false;
        View moreBtn = mChatLayout.getInputLayout().findViewById(R.id.more_btn);
        if (moreBtn == null || moreBtn.getVisibility() != View.VISIBLE)
            return false;
        // The flag is written before the dialog opens, so the tip appears at most once per flag
        // however the dialog is later closed.
        SpManager.getUserInstance().putBoolean(group ? "SHORECHARGE_ACTIVITYW_CHAT_NEW_FUNCTION_TIPS" : "SHOW_CHAT_NEW_FUNCTION_USER_TIPS", true);
        FragDialog.newBuilder()
                .withShadow(true)
                .with(getContext())
                .gravity(Gravity.END | Gravity.BOTTOM)
                .layoutId(R.layout.dialog_new_function_tips)
                .viewFetcher(new OnViewFetcher() {
                    @Override
                    public void onFetcher(View dialogView, DismissController dismissController) {
                        ImageView ivTips = dialogView.findViewById(R.id.ivTips);
                        ivTips.setImageResource(group ? R.mipmap.icon_chat_new_function_tips : R.mipmap.icon_chat_user_new_function_tips);
                    }
                })
                .viewOnClickDismissListener(R.id.rrfl, new OnClickDismissListener() {
                    @Override
                    public void onClick(View dialogView, View view) {
                        // Tapping the tip forwards a click to the real more button, opening the
                        // panel it points at.
                        moreBtn.performClick();
                    }
                })
                .onDismissListener(new OnDismissListener() {
                    @Override
                    public void onDismiss(View dialog) {
                        // Dismissal moves on to the charge tip, which returns at once for group
                        // chats.
                        checkChargeTips();
                    }
                })
                .show();
        return true;
    }

    /**
     * One-time tip bubble above the send-gift button: only for one-to-one chats with a real user,
     * only while the gift button is visible, and never when the RECHARGE_ACTIVITY config flag is
     * on or IM_BOTTOM_CHARGE_TIPS is already set.
     */
    private void checkChargeTips() {
        if (mChatInfo.getType() != V2TIMConversation.V2TIM_C2C ||
                ConversationManagerIds.isSystemManager(mChatInfo.getId()))
            return;
        if (mChatLayout == null || mChatLayout.getChargeTips() == null
                || mChatLayout.getInputLayout() == null || mChatLayout.getInputLayout().getSendGiftButton() == null
                || mChatLayout.getInputLayout().getSendGiftButton().getVisibility() != View.VISIBLE)
            return;
        if (UserConfig.getInstance().getBoolean(SpContants.RECHARGE_ACTIVITY))
            return;
        if (SpManager.getUserInstance().getBoolean("IM_BOTTOM_CHARGE_TIPS", false))
            return;
        SpManager.getUserInstance().putBoolean("IM_BOTTOM_CHARGE_TIPS", true);
        mChatLayout.getChargeTips().setVisibility(View.VISIBLE);
        // Placement is posted because the bubble has no width until it is laid out after being
        // made visible. The start margin centers it on the button: a button at x 300 px that is 80
        // px wide, with a 120 px bubble, gives 300 + 40 − 60 = 280.
        mChatLayout.getChargeTips().post(new Runnable() {
            @Override
            public void run() {
                int[] position = new int[2];
                mChatLayout.getInputLayout().getSendGiftButton().getLocationInWindow(position);
                RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) mChatLayout.getChargeTips().getLayoutParams();
                rlp.setMarginStart(position[0] + (mChatLayout.getInputLayout().getSendGiftButton().getWidth() / 2) - (mChatLayout.getChargeTips().getWidth() / 2));
                mChatLayout.getChargeTips().setLayoutParams(rlp);
            }
        });
    }

    /**
     * Shown after the report screen returns isReport. Its cancel button is relabelled as adding
     * the user to the block list and calls blackIt with false, true, true, while the confirm
     * button only closes.
     */
    private void showHasTipOffDialog() {
        ADialog.newBuilder()
                .with(getContext())
                .width(0.8f)
                .layoutId(R.layout.dialog_select2)
                .viewText(R.id.tvTitle, "已经举报过该用户")
                .viewText(R.id.tvContent, "您对该用户的举报我们正在加急处理，请您耐心等候。如果该用户仍然对您产生不好的使用体验，您可以将此人加入黑名单。")
                .viewText(R.id.tvCancel, "加入黑名单")
                .viewOnClickDismissListener(R.id.tvCancel, new OnClickDismissListener() {
                    @Override
                    public void onClick(View dialogView, View view) {
                        if (chatViewModel != null)
                            chatViewModel.blackIt(context, mChatInfo.getId(), false, true, true);
                    }
                })
                .viewText(R.id.tvConfirm, "我知道了")
                .viewOnClickDismissListener(R.id.tvConfirm, null)
                .show();
    }

    /**
     * Has no null check, unlike hasWordsView, so it must only be called once the view exists.
     */
    public View getGuideLayout() {
        return mChatLayout.getGuideLayout();
    }

    /**
     * True only while the suggested-words bar is visible, which the guide observer sets once topic
     * guides arrive.
     */
    public boolean hasWordsView() {
        if (mChatLayout == null)
            return false;
        return mChatLayout.getGuideLayout().getVisibility() == View.VISIBLE;
    }

    public void showInputText(CharSequence text) {
        if (mChatLayout != null)
            mChatLayout.showMessage(text);
    }

    /**
     * The scroll is posted 30 ms later rather than done at once; a call before the view exists is
     * ignored.
     */
    public void scrollToEnd() {
        if (mChatLayout == null) {
            return;
        }
        mChatLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                mChatLayout.scrollToEndNow();
            }
        }, 30);
    }

    /**
     * Reads the message font size from FontUtil and redraws the whole list; called during view
     * setup and on each font-scale broadcast.
     */
    public void refreshFontSize() {
        if (mChatLayout != null && mChatLayout.getMessageLayout() != null) {
            mChatLayout.getMessageLayout().setChatContextFontSize(FontUtil.getImMessageFontSize());
            mChatLayout.getMessageLayout().refreshList();
        }
    }

    /**
     * Stores the flag on the ChatInfo before refreshing, so refresh() and the ChatLayout it is
     * handed see the same value.
     */
    public void refresh(boolean shouInput) {
        mChatInfo.setShowInput(shouInput);
        refresh();
    }

    /**
     * A dissolved group always shows the layout, leaving the empty listener to swap it if there
     * are no messages; any other chat shows it only when input is allowed. Either way the layout
     * is handed the ChatInfo again.
     */
    public void refresh() {
        if (!mChatInfo.isDissolved() && !mChatInfo.isShowInput()) {
            mChatLayout.setVisibility(View.GONE);
            mLlEmpty.setVisibility(View.VISIBLE);
        } else {
            mChatLayout.setVisibility(View.VISIBLE);
            mLlEmpty.setVisibility(View.GONE);
        }
        mChatLayout.setChatInfo(mChatInfo);
    }

    /**
     * Fills the shared notice bar with a scrolling topic or announcement. An empty topic or
     * version 1 hides the bar and stops; otherwise the bar gets a fixed background, the text and
     * close icon share one tint, and the text gets the prefix chosen by isAd.
     */
    public void setNoticeOrTopic(String topic, int version, boolean isAd, View.OnClickListener listener) {
        if (mChatLayout == null)
            return;
        if (mChatLayout.getNoticeLayout() == null)
            return;
        NoticeLayout noticeLayout = mChatLayout.getNoticeLayout();
        if (TextUtils.isEmpty(topic) || version == 1) {
            noticeLayout.setVisibility(View.GONE);
            return;
        }
        noticeLayout.setVisibility(View.VISIBLE);
        int color = Color.parseColor("#EAF5FF");
        noticeLayout.setBackgroundColor(color);
        MarqueeTextView textView = noticeLayout.getContentView();
        int color1 = getResources().getColor(R.color.color_1896FF);
        textView.setTextColor(color1);
        ImageView closeView = noticeLayout.getCloseView();
        // A single empty state set matches every state, so the close icon is tinted color1
        // whatever its state.
        ColorStateList csl = new ColorStateList(
                new int[][]{
                        new int[]{},
                },
                new int[]{
                        color1,
                }
        );
        closeView.setImageTintList(csl);
        // The close button's background runs left to right from the background color at zero alpha
        // to the opaque color, so the scrolling text fades out under the button instead of ending
        // at a hard edge.
        GradientDrawable drawable = new GradientDrawable();
        drawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        drawable.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);
        int c1 = Color.parseColor("#00EAF5FF");
        drawable.setColors(new int[]{c1, color, color, color, color});
        closeView.setBackground(drawable);
        textView.setText((isAd ? "群公告：" : "群话题：") + topic);
        textView.setMarquee(true);
        // Closing the bar also marks the topic as read for the current user through
        // readGroupTopic.
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker.onClick(v);
                noticeLayout.setVisibility(View.GONE);
                chatViewModel.readGroupTopic(context, mChatInfo.getId(), UserConfig.getInstance().getUid());
            }
        });
        textView.setOnClickListener(listener);
    }

    public void setiAmOwner(boolean iAmOwner) {
        this.iAmOwner = iAmOwner;
    }

    /**
     * 专注模式（关注群）状态变化：写入群聊信息并刷新消息列表
     */
    public void updateFocuseInState(boolean focuseIn) {
        // Only a group ChatInfo carries the focus flag; for any other ChatInfo only the list is
        // redrawn.
        if (mChatInfo instanceof GroupInfo) {
            ((GroupInfo) mChatInfo).setFocuseIn(focuseIn);
        }
        notifyList();
    }

    /**
     * discussState: 0 群内没有讨论组，1 群内有讨论组，2 本身是讨论组
     */
    public void refresh(int discussState) {
        // Any state above zero marks the chat as having discussion: 1 and 2 both set true, 0 sets
        // false. The view refresh waits until mChatLayout exists.
        if (mChatInfo instanceof GroupInfo) {
            ((GroupInfo) mChatInfo).setDiscuss(discussState > 0);
        }
        if (mChatLayout != null) {
            refresh();
        }
    }

    /**
     * 群任务：签到
     */
    public void groupTaskSign() {
        // Calls the group sign-in API for this group on an IO thread and handles the reply on the
        // main thread.
        RetrofitManager.getRetrofit().create(IChatApi.class).groupSign(mChatInfo.getId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(context) {
                    @Override
                    public void onSuccess(String result) throws Exception {
                        // On success the shared dress state is switched to signed, and the notice
                        // bar is hidden only if it still shows the not-signed tip rather than some
                        // other notice.
                        ConversationDressUtil.INSTANCE.setNotSignStatus(0);
                        ConversationDressUtil.INSTANCE.setNowSignStatus(1);
                        if (mShowingNotSignedTip && mChatLayout != null) {
                            mShowingNotSignedTip = false;
                            mChatLayout.getNoticeLayout().setVisibility(View.GONE);
                        }
                        AppToast.showCustomText1(context, "签到成功");
                    }
                }, new ThrowableConsumer(context) {
                    @Override
                    public boolean onErrorAll(int code, String msg) throws Exception {
                        // Only positive error codes are toasted and returned as true; zero or
                        // negative codes return false and are left to ThrowableConsumer.
                        if (code > 0) {
                            AppToast.showCustomText1(context, msg);
                        }
                        return code > 0;
                    }
                });
    }

    /**
     * 群任务：送礼物，打开群聊礼物面板
     */
    public void onGroupGiftSend() {
        new GiftManager.Builder().with(getContext())
                .setSource(GiftManager.PAGE_FROM_GROUP, mChatInfo.getId(), mChatInfo.getChatName())
                .setPageFrom(GiftManager.PAGE_FROM_GROUP)
                .setChatManagerKit(mChatLayout.getChatManager())
                .showGiftDialog();
    }

    /**
     * 群任务：送盲盒，盲盒在群聊礼物面板中选择
     */
    public void onGroupBlindBoxSend() {
        onGroupGiftSend();
    }

    /**
     * 群任务：玩一局成语接龙，先取报名详情再打开游戏弹框
     */
    public void showGroupGame() {
        RetrofitManager.getRetrofit().create(IChatApi.class).getIdiomReportDetail(mChatInfo.getId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<IdiomReportBean>(context) {
                    @Override
                    public void onSuccess(IdiomReportBean reportBean) throws Exception {
                        // The reply can arrive after the fragment is detached, when
                        // getChildFragmentManager would throw, so the dialog is shown only while
                        // added.
                        if (!isAdded())
                            return;
                        GroupGameDialog.Companion.newInstance(new GroupGameDialogDataBean(reportBean, 1, mChatInfo.getId()))
                                .show(getChildFragmentManager(), "GroupGameDialog");
                    }
                }, new ThrowableConsumer(context) {
                    @Override
                    public boolean onErrorAll(int code, String msg) throws Exception {
                        if (code > 0) {
                            AppToast.showCustomText1(context, msg);
                        }
                        return code > 0;
                    }
                });
    }

    /**
     * 未签到提示条，点击即签到
     */
    public void showGroupNotSignedTip() {
        // Turns the shared notice bar into a tap-to-sign bar. Both its content and close listeners
        // are replaced, so any listener set by setNoticeOrTopic is gone until that method runs
        // again.
        if (mChatLayout == null || mChatLayout.getNoticeLayout() == null)
            return;
        NoticeLayout noticeLayout = mChatLayout.getNoticeLayout();
        mShowingNotSignedTip = true;
        noticeLayout.setVisibility(View.VISIBLE);
        noticeLayout.getContentView().setText("今日还未签到，点击签到");
        noticeLayout.getContentView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker.onClick(v);
                groupTaskSign();
            }
        });
        noticeLayout.getCloseView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker.onClick(v);
                mShowingNotSignedTip = false;
                noticeLayout.setVisibility(View.GONE);
            }
        });
    }

    /**
     * 群自定义皮肤：图片作为聊天区背景
     */
    public void setChatBg(String url) {
        // Empty URLs are ignored. Glide.with(this) ties the load to this fragment's lifecycle, and
        // the drawable becomes the background of the message list, not of the whole layout.
        if (mChatLayout == null || TextUtils.isEmpty(url))
            return;
        Glide.with(this).load(url).into(new CustomTarget<Drawable>() {
            @Override
            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                if (mChatLayout != null)
                    mChatLayout.getMessageLayout().setBackground(resource);
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
            }
        });
    }

    public View getNoticeSmallView() {
        return mNoticeSmallView;
    }

    /**
     * 打开礼物面板，送给群内某个成员
     */
    public void sendUserGift(String uid) {
        // Same setup as onGroupGiftSend, with setUid(uid) added for the given member.
        new GiftManager.Builder().with(getContext())
                .setUid(uid)
                .setSource(GiftManager.PAGE_FROM_GROUP, mChatInfo.getId(), mChatInfo.getChatName())
                .setPageFrom(GiftManager.PAGE_FROM_GROUP)
                .setChatManagerKit(mChatLayout.getChatManager())
                .showGiftDialog();
    }

    /**
     * 按 GroupAnnounceHelper 队列显示最新的一条通知（每日一星 / 群成员生日 / 群话题），
     * 关闭后显示下一条；队列为空时显示群公告小条
     */
    public void showNextNoticeView(IslandBean islandBean, GroupRelevantBean groupRelevantBean, IGroupAnnounceListener listener) {
        // At most one of the four notice views is visible at a time: all are hidden first, then
        // the helper's first key decides which one to show.
        if (mBaseView == null || islandBean == null)
            return;
        if (mRankNoticeView != null) mRankNoticeView.setVisibility(View.GONE);
        if (mBirthdayNoticeView != null) mBirthdayNoticeView.setVisibility(View.GONE);
        if (mTopicTopView != null) mTopicTopView.setVisibility(View.GONE);
        if (mNoticeSmallView != null) mNoticeSmallView.setVisibility(View.GONE);
        GroupAnnounceHelper helper = GroupAnnounceHelper.getInstance();
        int key = helper.getFirstKey();
        // Each close callback deletes its key and calls this method again, so notices drain one by
        // one in the helper's order until getFirstKey returns 0. A key whose view is missing shows
        // nothing, and any other key matches no branch.
        if (key == GroupAnnounceHelper.KEY_RANK_NOTICE && mRankNoticeView != null) {
            // The helper returns an untyped value per key; each branch casts it to the bean stored
            // for that key, so a mismatched value would throw ClassCastException here.
            GroupRelevantBean.DayStarInfo dayStarInfo = (GroupRelevantBean.DayStarInfo) helper.getKeyTimePair(key);
            mRankNoticeView.loadData(islandBean.getGid(), true, dayStarInfo.avatar, dayStarInfo.desc, new GroupChatRankNoticeView.OnGroupChatRankListener() {
                @Override
                public void onHideRankNotice() {
                    helper.deleteKey(GroupAnnounceHelper.KEY_RANK_NOTICE);
                    showNextNoticeView(islandBean, groupRelevantBean, listener);
                }

                @Override
                public void onSendGift() {
                    sendUserGift(dayStarInfo.uid);
                }
            });
        } else if (key == GroupAnnounceHelper.KEY_BIRTHDAY_NOTICE && mBirthdayNoticeView != null) {
            GroupRelevantBean.BirthdayUser birthdayUser = (GroupRelevantBean.BirthdayUser) helper.getKeyTimePair(key);
            mBirthdayNoticeView.setVisibility(View.VISIBLE);
            mBirthdayNoticeView.init(islandBean, birthdayUser.list, new GroupUserBirthdayNoticeView.OnGroupUserBirthdayListener() {
                @Override
                public void onHideBirthdayNotice() {
                    helper.deleteKey(GroupAnnounceHelper.KEY_BIRTHDAY_NOTICE);
                    mBirthdayNoticeView.setVisibility(View.GONE);
                    showNextNoticeView(islandBean, groupRelevantBean, listener);
                }

                @Override
                public void onSendGift(GroupRelevantBean.BirthdayUserList bean) {
                    sendUserGift(String.valueOf(bean.uid));
                }
            });
        } else if (key == GroupAnnounceHelper.KEY_GROUP_TOPIC && mTopicTopView != null) {
            mTopicTopView.setVisibility(View.VISIBLE);
            mTopicTopView.init((GroupTopicBean) helper.getKeyTimePair(key), new GroupTopicTopView.OnGroupTopicTopListener() {
                @Override
                public void onCloseGroupTopic() {
                    helper.deleteKey(GroupAnnounceHelper.KEY_GROUP_TOPIC);
                    mTopicTopView.setVisibility(View.GONE);
                    showNextNoticeView(islandBean, groupRelevantBean, listener);
                }
            });
        } else if (key == 0 && !mNoticeSmallClicked && mNoticeSmallView != null && !TextUtils.isEmpty(islandBean.getTopic_content())) {
            mNoticeSmallView.setVisibility(View.VISIBLE);
            mNoticeSmallView.init(islandBean, new IGroupAnnounceListener() {
                @Override
                public void onClickNotice() {
                    mNoticeSmallClicked = true;
                    if (listener != null)
                        listener.onClickNotice();
                }
            }, islandBean.getTopic_content(), islandBean.getIsNew() == 1);
        }
    }

    /**
     * 公告置顶（话题）：点击打开群公告
     */
    public void setNoticeOrTopic(IslandBean islandBean, GroupRelevantBean groupRelevantBean) {
        // Calls the string variant with version 0, so only an empty topic hides the bar; type "1"
        // selects the announcement prefix, and a tap broadcasts the .group.announcement.click
        // action.
        if (groupRelevantBean == null || groupRelevantBean.topic == null)
            return;
        setNoticeOrTopic(groupRelevantBean.topic.topic_content, 0, "1".equals(groupRelevantBean.topic.type), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker.onClick(v);
                BroadcastManager.newBuilder(context, ".group.announcement.click").sendBroadCast();
            }
        });
    }

    /**
     * 限时珍藏宝箱待领取提醒
     */
    public void showLimitedTimeGroupChestPendingReminder(boolean show) {
        if (mGroupChestReminderView != null)
            mGroupChestReminderView.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * Bottom sheet for another group member, fed by the user-info observer with both roles and
     * mute state, or with isRemoved true when the member lookup did not return both users.
     */
    private void showUserInfoDialog(final UserInfoBean userInfo, final int myRole, final int oppositeRole, final boolean isNoSpeaking, final boolean isRemoved) {
        ADialog.newBuilder()
                .with(getContext())
                .layoutId(R.layout.dialog_user_info_im)
                .viewFetcher(new OnViewFetcher() {
                    @Override
                    public void onFetcher(View dialogView, DismissController dismissController) {
                        UserHeaderView headerView = dialogView.findViewById(R.id.headerView);
                        TextView followTv = dialogView.findViewById(R.id.followTv);
                        TextView valuesTv = dialogView.findViewById(R.id.valuesTv);
                        TextView nameTv = dialogView.findViewById(R.id.tv_name);
                        nameTv.setText(userInfo.getNickname());
                        headerView.with()
                                .setAvatar(userInfo.getAvatar())
                                .setShowVip(userInfo.getIsShow())
                                .build();
                        // isFollow > 0 with isFans > 0 shows mutual, isFollow > 0 alone shows
                        // followed, otherwise the follow prompt, which is also the only selected
                        // state.
                        followTv.setSelected(userInfo.getIsFollow() == 0);
                        followTv.setText(userInfo.getIsFollow() > 0 ? (userInfo.getIsFans() > 0 ? "相互关注" : "已关注") : "＋关注");
                        valuesTv.setText(String.format("魅力值：%d", userInfo.getCharms()));
                    }
                })
                .viewOnClickDismissListener(R.id.tv_tip_off, new OnClickDismissListener() {
                    @Override
                    public void onClick(View dialogView, View view) {
                        MobAgentUtils.addAgent(getContext(), "xqd_group_user_report");
                        // Reporting from this sheet goes through ARouter, not the result launcher,
                        // so it never leads to the already-reported dialog.
                        ARouter.getInstance().build("/app/ReportActivity").withString("contentId", String.valueOf(userInfo.getUid())).withInt("type", 4).navigation(getContext());
                    }
                })
                .viewText(R.id.tv_more, isRemoved ? "列入群黑名单" : "更多")
                // 仅群主，或管理员面对普通成员时显示“更多”
                .viewVisible(R.id.tv_more,
                        !isRemoved && myRole != 400 &&
                                (myRole != 300 || oppositeRole == 400 || oppositeRole == 300) ?
                                View.GONE : View.VISIBLE)
                .viewOnClickDismissListener(R.id.tv_more, new OnClickDismissListener() {
                    @Override
                    public void onClick(View dialogView, View view) {
                        // More is visible when isRemoved, when myRole is 400, or when myRole is
                        // 300 and the other role is neither 400 nor 300; for example 300 against
                        // 200 shows it, 300 against 300 hides it. A removed user goes to the
                        // block-list confirm, anyone else to the group operation manager's menu.
                        if (isRemoved) {//不在群里，点击列入群黑名单
                            blackIt(userInfo);
                        } else {
                            (initGroupOM()).showUserMore(myRole, oppositeRole, String.valueOf(userInfo.getUid()), userInfo.getNickname(), isNoSpeaking, isRemoved, userInfo.getType(), userInfo.getRole() == 3, true);
                        }
                    }
                })
                .viewOnClickDismissListener(R.id.followTv, new OnClickDismissListener() {
                    @Override
                    public void onClick(View dialogView, View view) {
                        // Passes whether the user was followed when the dialog was built, not a
                        // freshly read state.
                        chatViewModel.followUser(context, String.valueOf(userInfo.getUid()), userInfo.getIsFollow() > 0, true);
                    }
                })
                .viewOnClickDismissListener(R.id.headerView, new OnClickDismissListener() {
                    @Override
                    public void onClick(View dialogView, View view) {
                        MobAgentUtils.addAgent(context, "xqd_group_picture_card_picture");
                        ActivityConTroller.toUserDetail(context, String.valueOf(userInfo.getUid()));
                    }
                })
                .viewOnClickDismissListener(R.id.userInfoFl, new OnClickDismissListener() {
                    @Override
                    public void onClick(View dialogView, View view) {
                        ActivityConTroller.toUserDetail(context, String.valueOf(userInfo.getUid()));
                    }
                })
                .viewOnClickDismissListener(R.id.userGiftFl, new OnClickDismissListener() {
                    @Override
                    public void onClick(View dialogView, View view) {
                        GiftManager.showGiftPage(getContext(), String.valueOf(userInfo.getUid()), userInfo.getNickname());//送礼物
                    }
                })
                .viewOnClickDismissListener(R.id.userChatFl, new OnClickDismissListener() {
                    @Override
                    public void onClick(View dialogView, View view) {
                        ActivityConTroller.toChatUser(context, String.valueOf(userInfo.getUid()), userInfo.getNickname());//聊天
                    }
                })
                .gravity(Gravity.BOTTOM)
                .show();
    }

    /**
     * Builds the manager on the first call once chatViewModel exists and reuses it afterwards;
     * before initViewModel it returns null, and the More button dereferences the result directly.
     */
    public GroupOperationManager initGroupOM() {
        if (groupOperationManager == null && chatViewModel != null)
            groupOperationManager = GroupOperationManager.newInstance(context, mChatInfo.getId(), chatViewModel);
        return groupOperationManager;
    }

    /**
     * Bottom sheet with delete, pin and block entries; the pin and block labels and selected
     * states are read from isTopChat and mBlackedIt when it opens.
     */
    private void showMoreOptionDialog() {
        ADialog.newBuilder()
                .with(getContext())
                .layoutId(com.tencent.qcloud.tim.uikit.R.layout.dialog_chat_room_operator)
                .viewText(com.tencent.qcloud.tim.uikit.R.id.tv_add_black_content, mBlackedIt ? "移除黑名单" : "加入黑名单")
                .viewSelected(com.tencent.qcloud.tim.uikit.R.id.tv_add_black, mBlackedIt)
                .viewText(com.tencent.qcloud.tim.uikit.R.id.tv_set_top_content, mChatInfo.isTopChat() ? "取消置顶" : "聊天置顶")
                .viewSelected(com.tencent.qcloud.tim.uikit.R.id.tv_set_top, mChatInfo.isTopChat())
                .viewOnClickDismissListener(com.tencent.qcloud.tim.uikit.R.id.tv_delete_conversation, new OnClickDismissListener() {
                    @Override
                    public void onClick(View dialogView, View view) {
                        MobAgentUtils.addAgent(getContext(), "xqd_chat_deletemessage", new Pair<>("chattype", "单聊"));
                        showDeleteDialog();
                    }
                })
                .viewOnClickDismissListener(com.tencent.qcloud.tim.uikit.R.id.tv_set_top, new OnClickDismissListener() {
                    @Override
                    public void onClick(View dialogView, View view) {
                        MobAgentUtils.addAgent(getContext(), "xqd_chat_top", new Pair<>("chatuid", mChatInfo.getId()), new Pair<>("chatuser", mChatInfo.getChatName()));
                        // The toast text is computed before the flag flips, so it names the action
                        // just done: pinning an unpinned chat reports pin success and then
                        // isTopChat becomes true. A failure leaves the flag unchanged.
                        ConversationManagerKit.getInstance().setConversationTop(mChatInfo.getId(), !mChatInfo.isTopChat(), new V2TIMCallback() {
                            @Override
                            public void onSuccess() {
                                AppToast.showCustomText1(getContext(), (!mChatInfo.isTopChat() ? "聊天置顶" : "取消置顶") + "成功");
                                mChatInfo.setTopChat(!mChatInfo.isTopChat());
                            }

                            @Override
                            public void onError(int code, String desc) {
                                AppToast.showCustomText1(getContext(), (!mChatInfo.isTopChat() ? "聊天置顶" : "取消置顶") + "失败");
                            }
                        });
                    }
                })
                .viewOnClickDismissListener(com.tencent.qcloud.tim.uikit.R.id.tv_add_black, new OnClickDismissListener() {
                    @Override
                    public void onClick(View dialogView, View view) {
                        MobAgentUtils.addAgent(getContext(), 3, "im_blacklist");
                        // An already blocked user is unblocked at once with the flag true;
                        // blocking goes through a confirm dialog that passes false. The block
                        // observer then updates mBlackedIt.
                        if (mBlackedIt) {
                            if (chatViewModel != null)
                                chatViewModel.blackIt(context, mChatInfo.getId(), true, true);
                        } else {
                            showAddBlackTips();
                        }
                    }
                })
                .viewOnClickDismissListener(com.tencent.qcloud.tim.uikit.R.id.tv_cancel, null)
                .gravity(Gravity.BOTTOM)
                .show();
    }

    private void showAddBlackTips() {
        ADialog.newBuilder()
                .with(getContext())
                .width(0.8f)
                .layoutId(com.tencent.qcloud.tim.uikit.R.layout.dialog_select)
                .viewText(com.tencent.qcloud.tim.uikit.R.id.tv_title, "是否将对方加入黑名单？")
                .viewOnClickDismissListener(com.tencent.qcloud.tim.uikit.R.id.tv_cancel, null)
                .viewOnClickDismissListener(com.tencent.qcloud.tim.uikit.R.id.tv_confirm, new OnClickDismissListener() {
                    @Override
                    public void onClick(View dialogView, View view) {
                        MobAgentUtils.addAgent(getContext(), 3, "im_confirmblacklist");
                        if (chatViewModel != null)
                            chatViewModel.blackIt(context, mChatInfo.getId(), false, true);
                    }
                })
                .gravity(Gravity.CENTER)
                .show();
    }

    private void initViewModel() {
        // Scoped to this fragment; every observer below is bound to the view lifecycle, so it
        // stops with the view.
        chatViewModel = new ViewModelProvider(this).get(ChatViewModel.class);
        chatViewModel.getBonusObservable().observe(getViewLifecycleOwner(), new Observer<BonusBean>() {
            @Override
            public void onChanged(BonusBean bonusBean) {
                // Only a reply to a tap from this fragment is used: openingBonus is cleared after
                // every emission, including a null one, so later emissions open nothing. The
                // BonusBean is passed on as JSON in the RESULT extra.
                if (bonusBean != null && openingBonus != null) {
                    showAnimThenSkip(openingBonus, openingSender[0], openingSender[1], new Gson().toJson(bonusBean));
                }
                openingBonus = null;
            }
        });
        chatViewModel.getSendFlowerObservable().observe(getViewLifecycleOwner(), new Observer<ImBean>() {
            @Override
            public void onChanged(ImBean imBean) {
                // A negative surplus count means nothing happens. Otherwise one-to-one chats also
                // send a flower message, and every chat type plays the flower animation at 220 by
                // 220.
                if (imBean.getSurplusNum() >= 0) {
                    if (mChatLayout == null)
                        return;
                    if (mChatInfo.getType() == V2TIMConversation.V2TIM_C2C) //单聊发送送花消息
                        sendMessage(MessageInfoUtil.buildFlowerMsg(imBean.getMessage()));
                    SvgaUtil.displaySvg(getContext(), new SvgaBean("send_flower.svga", null, 220, 220));
                }
            }
        });
        // Observers are registered only for the chat type that issues the matching requests:
        // one-to-one chats with a real user get tips, friendliness, guide and block state; groups
        // get member management, welcome words and user info.
        if (mChatInfo.getType() == V2TIMConversation.V2TIM_C2C && !ConversationManagerIds.isSystemManager(mChatInfo.getId())) {
            chatViewModel.getUserChatTipsObservable().observe(getViewLifecycleOwner(), new Observer<FriendlyBean>() {
                @Override
                public void onChanged(FriendlyBean tips) {
                    // The tips bar reuses the shared notice bar with its own background; tapping
                    // anywhere on it hides it and calls closeUserChatTips.
                    boolean showTips = tips.getIsTips() > 0;
                    mChatLayout.getNoticeLayout().setBackgroundColor(getResources().getColor(R.color.color_FFF2F0));
                    mChatLayout.getNoticeLayout().setVisibility(showTips ? View.VISIBLE : View.GONE);
                    mChatLayout.getNoticeLayout().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Tracker.onClick(view);
                            mChatLayout.getNoticeLayout().setVisibility(View.GONE);
                            chatViewModel.closeUserChatTips(context, mChatInfo.getId());
                        }
                    });
                }
            });

            chatViewModel.getObtainFriendlyChatScoreObservable().observe(getViewLifecycleOwner(), new Observer<FriendlyBean>() {
                @Override
                public void onChanged(FriendlyBean value) {
                    // The title icon is set whenever isShow is true, even when the score is zero.
                    // The score badge appears only for positive scores and caps its text, so 12000
                    // shows as 9999+ and 9999 as is.
                    if (getTitleBar() != null && value.isShow()) {
                        getTitleBar().getMiddleTitle().setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_show_vip, 0, 0, 0);
                    }
                    if (mChatLayout == null || mChatLayout.getFriendlyLayout() == null)
                        return;
                    if (value.getScore() <= 0) {
                        return;
                    }
                    LinearLayout friendlyLayout = mChatLayout.getFriendlyLayout();
                    friendlyLayout.setVisibility(View.VISIBLE);
                    TextView textView = friendlyLayout.findViewById(com.tencent.qcloud.tim.uikit.R.id.tvFriendlyValue);
                    textView.setText("友好值 " + (value.getScore() < 10000 ? value.getScore() : "9999+"));
                    friendlyLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Tracker.onClick(view);
                            MobAgentUtils.addAgent(getContext(), "xqd_chat_friendly");
                            showFriendlyDialog();
                        }
                    });
                }
            });
            chatViewModel.getGuideObservable().observe(getViewLifecycleOwner(), new Observer<GuideBean>() {
                @Override
                public void onChanged(GuideBean value) {
                    if (mChatLayout == null)
                        return;
                    if (value.getSimilarityPercentage() > 0) {
                        //如果存在相似度弹框，返回的时候提示
                        isSimiliar = true;
                        // The format uses %d%%, so a value of 80 reads as 80%; any positive value
                        // also sets isSimiliar for exitNeedDialog.
                        AppToast.showCustomText1(context, String.format("你俩的相似度%d%%哦", value.getSimilarityPercentage()));
                    } else {
                        isSimiliar = false;
                    }
                    isBan = value.getBanStatus() > 0;
                    isForever = value.getIsForeverForbidden() > 0;
                    // A user both banned and forbidden forever closes the chat at once: the
                    // activity finishes, the conversation is deleted and the rest of the result is
                    // skipped. Without an activity the code falls through and keeps going.
                    if (isBan && isForever) {
                        if (getActivity() != null) {
                            //直接封号，并且永久封禁，将对话删除
                            AppToast.showCustomText1(getContext(), "该用户因违规被举报封禁，已为您删除此聊天");
                            // 结束当前 Activity
                            getActivity().finish();
                            ConversationManagerKit.getInstance().deleteConversation(mChatInfo.getId(), false);
                            return;
                        }
                    }
                    isLogout = value.getLogoutStatus() > 0;
                    if (value.getTopicGuide() == null || value.getTopicGuide().isEmpty()) {
                        mChatLayout.getMessageLayout().setPadding(0, 0, 0, 0);
                        mChatLayout.getGuideLayout().setVisibility(View.GONE);
                    } else {
                        // A 40 dp bottom padding on the message list leaves room for the guide
                        // bar; it is reset to 0 when there are no guides.
                        int bottom = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, getResources().getDisplayMetrics());
                        mChatLayout.getMessageLayout().setPadding(0, 0, 0, bottom);
                        mChatLayout.getGuideLayout().setVisibility(View.VISIBLE);
                        mChatLayout.getGuideLayout().startAnimation(AnimationUtils.loadAnimation(context, R.anim.anim_flip_in));
                        // The words guide anchors to tv_words, which only becomes visible now, so
                        // after the 520 ms flip-in showGuide1 is re-run, but only for users past
                        // the title-bar guides, since showGuide chains there otherwise.
                        mChatLayout.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (SpManager.getUserInstance().getBoolean("CHAT_GUIDE_SHOW")) {
                                    showGuide1();
                                }
                            }
                        }, 520);
                        TextView tvWords = mChatLayout.getGuideLayout().findViewById(R.id.tv_words);
                        View tvChange = mChatLayout.getGuideLayout().findViewById(R.id.tv_change);
                        // A random index from 0 to size − 1 picks a phrase; the list is non-empty
                        // in this branch.
                        tvWords.setText(value.getTopicGuide().get(new Random().nextInt(value.getTopicGuide().size())));
                        tvChange.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Tracker.onClick(view);
                                MobAgentUtils.addAgent(getContext(), "xqd_chat_lead_switch_btn", new Pair<>("opposite_uid", mChatInfo.getId()));
                                tvWords.setText(value.getTopicGuide().get(new Random().nextInt(value.getTopicGuide().size())));
                                tvWords.startAnimation(AnimationUtils.loadAnimation(context, R.anim.anim_flip_in));
                            }
                        });
                        tvWords.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Tracker.onClick(view);
                                String words = tvWords.getText().toString();
                                MobAgentUtils.addAgent(getContext(), "xqd_chat_lead", new Pair<>("opposite_uid", mChatInfo.getId())
                                        , new Pair<>("content", words));
                                // Tapping a phrase switches the input to mode 0, puts the phrase
                                // in the box with the cursor at its end, and rotates to a new
                                // random phrase.
                                mChatLayout.getInputLayout().defaultInputType(0, true);
                                mChatLayout.getInputLayout().getInputText().setText(words);
                                mChatLayout.getInputLayout().getInputText().setSelection(words.length());
                                tvWords.setText(value.getTopicGuide().get(new Random().nextInt(value.getTopicGuide().size())));
                                tvWords.startAnimation(AnimationUtils.loadAnimation(context, R.anim.anim_flip_in));
                            }
                        });
                    }
                }
            });
            chatViewModel.getBlackItObservable().observe(getViewLifecycleOwner(), new Observer<Boolean>() {
                @Override
                public void onChanged(@Nullable Boolean blacked) {
                    mBlackedIt = blacked;
                }
            });
            chatViewModel.getCheckBlackObservable().observe(getViewLifecycleOwner(), new Observer<Integer>() {
                @Override
                public void onChanged(@Nullable Integer type) {
                    // Bit 0x2 of the check result marks the block: 2 and 3 give true, 0 and 1 give
                    // false, and null counts as not blocked.
                    mBlackedIt = type != null && (type & 0x2) > 0;
                }
            });
        } else if (mChatInfo.getType() == V2TIMConversation.V2TIM_GROUP) {
            chatViewModel.getSetMangerObservable().observe(getViewLifecycleOwner(), new Observer<SetManagerResultInfo>() {
                @Override
                public void onChanged(SetManagerResultInfo type) {
                    // Operation 1 reports setting a deputy owner; any other value reports
                    // cancelling one.
                    AppToast.showCustomText1(context, (1 == type.getOperation() ? "设为" : "取消") + "副群主成功");
                }
            });
            chatViewModel.getDeleteGroupMemberObservable().observe(getViewLifecycleOwner(), new Observer<Boolean>() {
                @Override
                public void onChanged(Boolean result) {
                    // The toast depends only on the emitted boolean: true gives the group
                    // block-list message, false the plain removal one.
                    AppToast.showCustomText1(context, result ? "列入群黑名单成功，对方将无法加入您的群组" : "移出成功");
                }
            });
            chatViewModel.getWelcomeWordsObservable().observe(getViewLifecycleOwner(), new Observer<MessageInfo>() {
                @Override
                public void onChanged(MessageInfo messageInfo) {
                    sendMessage(messageInfo);
                }
            });
            //查在群成员列表信息 + 用户详情
            chatViewModel.getUserInfoObservable().observe(getViewLifecycleOwner(), new Observer<UserInfoBean>() {
                @Override
                public void onChanged(UserInfoBean userInfo) {
                    // Asks the IM SDK for both the current user and the tapped user in this group;
                    // errors and progress are ignored, so a failed lookup shows no dialog.
                    List<String> userIDList = new ArrayList<>();
                    userIDList.add(UserConfig.getInstance().getUid());
                    userIDList.add(String.valueOf(userInfo.getUid()));
                    V2TIMManager.getGroupManager().getGroupMembersInfo(mChatInfo.getId(), userIDList, new V2TIMSendCallback<List<V2TIMGroupMemberFullInfo>>() {
                        @Override
                        public void onError(int code, String desc) {

                        }

                        @Override
                        public void onProgress(int progress) {

                        }

                        @Override
                        public void onSuccess(List<V2TIMGroupMemberFullInfo> v2TIMGroupMemberFullInfos) {
                            // The reply order is not relied on: the entries are swapped when the
                            // second one is the current user. Fewer than two entries means the
                            // tapped user is not in the group, so the dialog opens in removed mode
                            // with roles 0.
                            if (v2TIMGroupMemberFullInfos != null && v2TIMGroupMemberFullInfos.size() >= 2) {
                                V2TIMGroupMemberFullInfo myInfo = v2TIMGroupMemberFullInfos.get(0);
                                V2TIMGroupMemberFullInfo oppositeInfo = v2TIMGroupMemberFullInfos.get(1);
                                if (TextUtils.equals(oppositeInfo.getUserID(), UserConfig.getInstance().getUid())) {
                                    oppositeInfo = v2TIMGroupMemberFullInfos.get(0);
                                    myInfo = v2TIMGroupMemberFullInfos.get(1);
                                }
                                int myRole = myInfo.getRole();
                                // Mute end is in seconds and is compared with the current time
                                // divided by 1000; any future second counts as muted.
                                boolean isNoSpeaking = oppositeInfo.getMuteUntil() > new Date().getTime() / 1000;
                                int oppositeRole = oppositeInfo.getRole();
                                showUserInfoDialog(userInfo, myRole, oppositeRole, isNoSpeaking, false);
                            } else {
                                showUserInfoDialog(userInfo, 0, 0, false, true);
                            }
                        }
                    });

                }
            });
        }

    }

    public void sendMessage(MessageInfo msg) {
        // Used for the flower and welcome messages produced in this class, always with the flag
        // false.
        mChatLayout.sendMessage(msg, false);
    }

    public void notifyList() {
        if (mChatLayout != null) {
            mChatLayout.notifyList();
        }
    }

    public void setWelcomeMessage(String welcomeMessage) {
        if (mChatInfo != null) {
            mChatInfo.setWelcomeMessage(welcomeMessage);
        }
    }

    private void joinThenSkipToGroup(MessageIslandCard card) {
        ActivityConTroller.toChatGroup(getContext(), card.getIslandId(), card.getInvitedUid());
    }

    /**
     * Used for type 7 packets: the result is null, so the fetch screen receives no RESULT.
     */
    private void showAnimThenSkip(MessageBonus messageBonus, String senderId, String senderName) {
        showAnimThenSkip(messageBonus, senderId, senderName, null);
    }

    /**
     * Plays the packet-opening animation in a dialog and, when it closes, opens
     * BonusFetchOnlyActivity for type 7 or BonusFetchActivity otherwise, with secret, type, an
     * empty keyword, group id and name, sender and any result.
     */
    private void showAnimThenSkip(MessageBonus messageBonus, String senderId, String senderName, String result) {
        ADialog.newBuilder()
                .with(context)
                .layoutId(R.layout.dialog_bonus_open)
                .viewFetcher(new OnViewFetcher() {
                    @Override
                    public void onFetcher(View dialogView, DismissController dismissController) {
                        GifImageView ivGif = dialogView.findViewById(R.id.ivGif);
                        if (TextUtils.equals("8", messageBonus.getType())) {
                            ivGif.setImageResource(R.drawable.icon_bonus_at_open);
                        } else {
                            // Type 8 uses its own animation; other types pick the large one when
                            // the total is 10000 or more, an empty total counting as 0, so 9999
                            // gets the normal one and 10000 the large one. A non-numeric total
                            // throws from parseLong.
                            ivGif.setImageResource((TextUtils.isEmpty(messageBonus.getTotal()) ? 0 : Long.parseLong(messageBonus.getTotal())) >= 10000 ? R.drawable.icon_bonus_large_open : R.drawable.icon_bonus_open);
                        }
                        GifDrawable animDrawable = (GifDrawable) ivGif.getDrawable();
                        // With no GIF drawable the dialog is dismissed at once, which still runs
                        // onDismiss and so still opens the fetch screen.
                        if (animDrawable == null) {
                            dismissController.dismissDialog();
                            return;
                        }
                        animDrawable.addAnimationListener(new AnimationListener() {
                            @Override
                            public void onAnimationCompleted(int i) {
                                dismissController.dismissDialog();
                            }
                        });
                    }
                })
                .onDismissListener(new OnDismissListener() {
                    @Override
                    public void onDismiss(View dialog) {
                        String path = TextUtils.equals("7", messageBonus.getType()) ? "/tim/BonusFetchOnlyActivity" : "/tim/BonusFetchActivity";
                        ARouter.getInstance().build(path).withString("SECRET", messageBonus.getSecret()).withString("TYPE", messageBonus.getType()).withString("KEYWORD", "").withString("GID", mChatInfo.getId()).withString("GNAME", mChatInfo.getChatName()).withString("SENDERID", senderId).withString("SENDERNAME", senderName).withString("RESULT", result).navigation(getContext());
                    }
                })
                .cancelable(false)
                .show();
    }

    /**
     * Destroys the chat manager's session when the layout exists and always stops any recording.
     */
    public void destroyChat() {
        if (mChatLayout != null)
            mChatLayout.getChatManager().destroyChat();
        AudioPlayer.getInstance().stopRecord();
    }

    /**
     * Asks for an exit dialog only when the user is neither logged out nor banned, the last
     * message in the list has type 150 and isSimiliar is set; an empty list or any other last type
     * gives false.
     */
    public boolean exitNeedDialog() {
        if (isLogout || isBan)
            return false;
        MessageListAdapter adapter = mChatLayout.getAdapter();
        if (adapter != null) {
            List<MessageInfo> messageInfoList = adapter.getDataSource();
            if (messageInfoList != null && !messageInfoList.isEmpty()) {
                MessageInfo info = messageInfoList.get(messageInfoList.size() - 1);
                if (info != null && info.getMsgType() == 150) {
                    return isSimiliar;
                }
            }
        }
        return false;
    }

    public void setSimiliar(boolean simiiar) {
        isSimiliar = simiiar;
    }

    public ChatLayout getmChatLayout() {
        return mChatLayout;
    }

    /**
     * Returns null until the view exists, which showGuide and the friendliness observer check
     * before use.
     */
    public TitleBarLayout getTitleBar() {
        return mChatLayout == null ? null : mChatLayout.getTitleBar();
    }
}
