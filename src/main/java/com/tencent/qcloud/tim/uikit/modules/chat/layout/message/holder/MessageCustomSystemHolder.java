/*
 * Shows a custom chat message that carries a system notice, and turns its fields into views and
 * tap actions. layoutViews parses the raw custom payload with Gson into a MessageCustom, then
 * parses that object's content string again into a MessageSystem. Those fields decide the header,
 * an optional work or question card, an optional image, up to two buttons and the content text
 * with clickable spans. Taps are routed by comparing the notice's page path, or its other page
 * path for the second button, against fixed route strings; anything unmatched falls through to
 * skipWithId or skipWithIdOther, which pass the path to ActivityConTroller.toPage. Several routes
 * start Retrofit requests through RxJava that run on the io scheduler and deliver on the Android
 * main thread, and most of them show a ProgressDialog that both callbacks cancel.
 */
package com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.Pair;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.alibaba.android.arouter.launcher.ARouter;
import com.tencent.api.IChatApi;
import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.modules.chat.C2CChatManagerKit;
import com.tencent.qcloud.tim.uikit.modules.conversation.base.ConversationManagerIds;
import com.tencent.qcloud.tim.uikit.modules.message.MessageCustom;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfoUtil;
import com.tencent.qcloud.tim.uikit.modules.message.custom.MessageGift;
import com.tencent.qcloud.tim.uikit.modules.message.custom.MessageSystem;
import com.tencent.qcloud.tim.uikit.utils.DateTimeUtil;
import com.tencent.qcloud.tim.uikit.utils.GroupCarDialogUtil;
import com.tencent.qcloud.tim.uikit.utils.GroupCosplayRoleDialogUtil;
import com.tencent.qcloud.tim.uikit.utils.TUIKitUtils;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;
import com.eltaria.ActivityConTroller;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.common.sp.SpContants;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.bean.Gift;
import com.eltaria.gallery.api.photopreview.preview1.PreviewBean;
import com.eltaria.login.util.ShareUtils;
import com.eltaria.net.NetContants;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.net.glide.GlideMediaUtil;
import com.eltaria.net.glide.GlideUtil;
import com.eltaria.net.http.base.ProgressDialog;
import com.eltaria.tim.utils.GroupExtensionDialogUtil;
import com.eltaria.util.AppToast;
import com.eltaria.util.ClipBoardUtil;
import com.eltaria.util.DialogUtil;
import com.eltaria.util.DisplayUtil;
import com.eltaria.util.SetRemarksDialogManage;
import com.eltaria.util.log.LogUtil;
import com.eltaria.widget.round.RoundRectImageView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONObject;

/**
 * Row holder for system-notice messages. The child views are looked up once in the constructor and
 * then reused for every message bound to this row, so layoutViews sets visibility and listeners in
 * both branches of most checks, which stops state from an earlier message from leaking into the
 * next.
 */
public class MessageCustomSystemHolder extends MessageBaseHolder {

    /**
     * Pixel size of one density-independent pixel on this display, computed once in the
     * constructor from the item view's display metrics.
     */
    private final float ref;
    /**
     * Tag for the debug log that prints the page path while the content text is being built.
     */
    private String TAG = MessageCustomSystemHolder.class.getSimpleName();

    /**
     * Header and body views: sender icon, optional large image, title, content text, primary
     * button and timestamp.
     */
    private ImageView mIvIcon;
    private ImageView mRriv;
    private TextView mTvName;
    private TextView mTvContent;
    private TextView mTvButton;
    private TextView mTvTime;

    /**
     * Card for a linked work or a question. ivWorkCover is shown only for works that have a cover
     * URL, and coinsTv only for questions.
     */
    private ConstraintLayout clWork;
    private TextView tvWorkTitle;
    private TextView tvWorkTime;
    private RoundRectImageView ivWorkCover;
    private TextView coinsTv;
    /**
     * Holds the second button, tvOtherButton, whose label and route come from otherButton and
     * otherPagePath rather than button and pagePath.
     */
    private ConstraintLayout clButton;
    private TextView tvOtherButton;
    /**
     * Close icon, made visible only when the notice's senderMark is farm_game; tapping it opens
     * DialogUtil's close-game-message dialog.
     */
    private ImageView closeGameMessageIv;

    /**
     * Looks up each child view once so layoutViews only changes their contents. The content
     * TextView is also prepared here, so the spans that layoutViews adds later can react to taps.
     */
    public MessageCustomSystemHolder(View itemView) {
        super(itemView);
        DisplayMetrics metrics = itemView.getResources().getDisplayMetrics();
        // applyDimension converts 1 dip into pixels, so on a display with density 3.0 this stores
        // 3.0f.
        ref = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, metrics);
        mIvIcon = rootView.findViewById(R.id.ivIcon);
        mTvName = rootView.findViewById(R.id.tvName);
        mTvTime = rootView.findViewById(R.id.tvTime);
        mTvContent = rootView.findViewById(R.id.tvContent);
        mRriv = rootView.findViewById(R.id.rriv);
        mTvButton = rootView.findViewById(R.id.tvButton);
        closeGameMessageIv = rootView.findViewById(R.id.closeGameMessageIv);
        // ClickableSpan only receives taps when the TextView has a LinkMovementMethod. layoutViews
        // sets the same method again on the nickname path.
        mTvContent.setMovementMethod(LinkMovementMethod.getInstance());
        // Returning true consumes long presses on the content text, so they stop at this view
        // instead of opening a selection or menu there.
        mTvContent.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });

        clWork = rootView.findViewById(R.id.clWork);
        tvWorkTitle = rootView.findViewById(R.id.tvWorkTitle);
        tvWorkTime = rootView.findViewById(R.id.tvWorkTime);
        ivWorkCover = rootView.findViewById(R.id.ivWorkCover);
        coinsTv = rootView.findViewById(R.id.coinsTv);

        clButton = rootView.findViewById(R.id.clButton);
        tvOtherButton = rootView.findViewById(R.id.tvOtherButton);
    }

    /**
     * Makes the text between the first and last double-quote characters of the content clickable,
     * blue and not underlined. For example, in Join "Cats" now, indexOf gives 5 and lastIndexOf
     * gives 10, so both spans cover 5 to 11, quote marks included. If there is no quote, the plain
     * content is returned. If there is exactly one quote, start equals end and only that single
     * character becomes the link.
     */
    private CharSequence checkWords(final MessageSystem messageSystem, final ClickableSpan span) {

        String text = messageSystem.getContent();
        int start = text.indexOf("\"");
        int end = text.lastIndexOf("\"");
        // Checking end alone is enough: both searches look for the same character, so start is -1
        // only when end is -1 too.
        if (end != -1) {
            SpannableStringBuilder style = new SpannableStringBuilder(text);
            style.setSpan(span, start, end + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // This anonymous ForegroundColorSpan also turns off underlining, so the linked range
            // looks like plain blue text.
            style.setSpan(new ForegroundColorSpan(Color.parseColor("#189BFF")) {
                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    ds.setUnderlineText(false);
                    super.updateDrawState(ds);
                }
            }, start, end + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            return style;
        }
        return messageSystem.getContent();
    }

    /**
     * Records an analytics event, then asks the server whether the current user may create a
     * group. If canCreate is true it opens the group-creation screen. Otherwise it shows the
     * level-limit dialog with the user's level name, the condition rendered from HTML, and the
     * levelLimit flag. Both button handlers call this for the group/create route.
     */
    public void checkCanCreateGroup(final Context mContext) {
        MobAgentUtils.addAgent(mContext, "xqd_click_groupmessage_creategroup");
        RetrofitManager
                .getRetrofit()
                .create(IChatApi.class)
                .canCreateGroup()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(mContext) {
                    @Override
                    public void onSuccess(String result) throws Exception {
                        JSONObject object = new JSONObject(result);
                        // optBoolean returns false when the key is missing, so a reply without
                        // canCreate leads to the limit dialog, not to the creation screen.
                        boolean canCreate = object.optBoolean("canCreate");
                        if (canCreate == true) {
                            ARouter.getInstance().build("/app/CreateIslandActivity").navigation(mContext);
                        } else {
                            String currentLevelName = object.optString("level");
                            boolean levelLimit = object.optBoolean("levelLimit");
                            String condition = object.optString("condition");
                            ///判断是人数不足还是等级不足
                            DialogUtil.showLevelLimitDialog(mContext, currentLevelName, Html.fromHtml(condition, Html.FROM_HTML_MODE_COMPACT, null, null), levelLimit);
                        }
                    }
                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int code, String message) throws Exception {
                        // Any positive error code except 406 is shown as a short toast with the
                        // server's message. The return value is true for every positive code, 406
                        // included, so 406 differs from other positive codes only in getting no
                        // toast.
                        if (code > 0 && code != 406) {
                            ToastUtil.toastShortMessage(message);
                        }
                        return code > 0;
                    }
                });
    }

    /**
     * Wraps the whole of text in a ClickableSpan that forwards to onClickListener and in a blue,
     * non-underlined colour span. layoutViews appends the result after the content to add a
     * trailing link phrase. A null listener makes the link do nothing when tapped.
     */
    private CharSequence createClickSpan(String text, final View.OnClickListener onClickListener) {
        SpannableStringBuilder style = new SpannableStringBuilder(text);
        style.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                // The listener is captured when the span is created, so a null check here covers
                // callers that pass null.
                if (onClickListener != null) {
                    onClickListener.onClick(widget);
                }
            }
        }, 0, style.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        style.setSpan(new ForegroundColorSpan(Color.parseColor("#189BFF")) {
            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setUnderlineText(false);
                super.updateDrawState(ds);
            }
        }, 0, style.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return style;
    }

    // 获取可点击位置
    private CharSequence getClickSpan(String text, String clickText, final View.OnClickListener onClickListener) {
        // Links only the first occurrence of clickText. For example, text abc快去看看吧 with a
        // five-character clickText gives start 3, so both spans cover 3 to 8.
        int start = text.indexOf(clickText);
        // With no match, the original String comes back unchanged. layoutViews relies on this: it
        // uses instanceof SpannableStringBuilder to tell whether a link was made.
        if (start < 0) {
            return text;
        }
        SpannableStringBuilder style = new SpannableStringBuilder(text);
        // The ClickableSpan and the colour span get the same range, so the whole tappable phrase
        // shows in blue.
        style.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                if (onClickListener != null) {
                    onClickListener.onClick(widget);
                }
            }
        }, start/*起始位置*/, start + clickText.length()/*结束位置*/, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE/*flags*/);
        style.setSpan(new ForegroundColorSpan(Color.parseColor("#189BFF")) {
            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setUnderlineText(false);
                super.updateDrawState(ds);
            }
        }, start/*起始位置*/, start + clickText.length()/*结束位置*/, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE/*flags*/);
        return style;
    }

    /**
     * Binds one message to the row in a fixed order: time, long-click, parse, icon, close icon,
     * work or question card, title, image, exposure analytics, row click, primary button, second
     * button, and finally the content text. The content step ends in several early returns; this
     * is harmless because nothing comes after it. Any exception thrown inside the try, for example
     * from parsing or from a null page path, is printed, and the views keep whatever the earlier
     * steps had already set.
     */
    @Override
    public void layoutViews(final MessageInfo msg, final int position) {
        // msgTime is in seconds and Date expects milliseconds, so 1000 seconds becomes 1000000 ms.
        // The 1000L literal makes the multiply run in long arithmetic, so large timestamps do not
        // overflow int.
        mTvTime.setText(DateTimeUtil.getTimeFormatText(new Date(msg.getMsgTime() * 1000L)));
        // The custom element's bytes are decoded with the platform default charset before being
        // parsed as JSON.
        String data = new String(msg.getTimMessage().getCustomElem().getData());
        // Messages from communityAdmin hide the timestamp with INVISIBLE rather than GONE, so the
        // layout keeps the space the time would take.
        mTvTime.setVisibility(msg.getFromUser().equals("communityAdmin") ? View.INVISIBLE : View.VISIBLE);

        // This is set before the try block, so a message whose payload fails to parse, or whose
        // binding returns early, still gets the long-click menu.
        if (onItemClickListener != null) {
            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    onItemClickListener.onMessageLongClick(v, position, msg);
                    return true;
                }
            });
        }

        try {
            // The payload is parsed in two steps: first the outer MessageCustom, then its content
            // string as a MessageSystem. Malformed JSON at either step throws and skips the rest
            // of the binding.
            final MessageCustom mMessageCustom = gson.fromJson(data, MessageCustom.class);
            // 系统消息要显示
            final MessageSystem messageSystem = gson.fromJson(mMessageCustom.content, MessageSystem.class);
            // The sender's user ID picks a header icon resource. A result of 0 means there is no
            // mapping, so the generic system icon is used instead.
            int systemHeaderIcon = TUIKitUtils.getSystemHeaderIcon(msg.getTimMessage().getUserID());
            if(systemHeaderIcon==0){
                systemHeaderIcon=R.mipmap.icon_system;
            }
            // The notice's images field is used as the icon URL, and the resource chosen above is
            // passed as the fallback image.
            GlideUtil.loadIcon(itemView.getContext(), messageSystem.getImages(), mIvIcon, systemHeaderIcon);
            LogUtil.e(msg.getFromUser() + "---communityAdmin----" + ((msg.getFromUser().equals("communityAdmin"))) + "---" + messageSystem.getTitle());
            // Only farm_game notices show the close icon; every other notice hides it with GONE,
            // so no gap is left.
            if(TextUtils.equals("farm_game",messageSystem.getSenderMark())){
                closeGameMessageIv.setVisibility(View.VISIBLE);
            }else{
                closeGameMessageIv.setVisibility(View.GONE);
            }
            // The close listener is attached even when the icon is hidden. A hidden view receives
            // no taps, so this has no effect in that case.
            closeGameMessageIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DialogUtil.closeGameMessageDialog(itemView.getContext());
                }
            });
            // A work with a non-empty wid takes priority over a question. The question card is
            // considered only when there is no such work.
            if (messageSystem.getWorks() != null && !TextUtils.isEmpty(messageSystem.getWorks().getWid())) {
                clWork.setVisibility(View.VISIBLE);
                // The cover is made visible first so a row reused from a coverless work starts in
                // a known state. It is hidden again below if this work has no cover URL.
                ivWorkCover.setVisibility(View.VISIBLE);
                coinsTv.setVisibility(View.GONE);
                tvWorkTitle.setText(messageSystem.getWorks().getTitle());
                tvWorkTime.setText(messageSystem.getWorks().getReleaseTime());
                if (!TextUtils.isEmpty(messageSystem.getWorks().getCoverUrl())) {
                    ivWorkCover.setVisibility(View.VISIBLE);
                    GlideUtil.loadImage(itemView.getContext(), messageSystem.getWorks().getCoverUrl(), ivWorkCover);
                } else {
                    ivWorkCover.setVisibility(View.GONE);
                }
                clWork.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    	// For the recruit-report path, tapping the card does the same as tapping
                    	// the primary button, whose listener is attached later in this same
                    	// binding. Any other path opens the work's detail page, keyed by its wid.
                    	if("xqd://groupRecruit/report".equals(messageSystem.getPagePath())){
                    		mTvButton.performClick();
						}else {
							ARouter.getInstance().build("/app/DiscoveryDynamicDetailActivity").withString("dynamic_id", messageSystem.getWorks().getWid()).navigation(itemView.getContext());
						}
                    }
                });
            } else if (messageSystem.getQuestion() != null && !TextUtils.isEmpty(messageSystem.getQuestion().getId())) {
                clWork.setVisibility(View.VISIBLE);

                tvWorkTitle.setText(messageSystem.getQuestion().getTitle());
                // Formats the reply count with the default locale, so a talkNum of 12 shows as
                // 12回答. The coin count below is formatted the same way.
                tvWorkTime.setText(String.format("%d回答", messageSystem.getQuestion().getTalkNum()));
                ivWorkCover.setVisibility(View.GONE);
                coinsTv.setVisibility(View.VISIBLE);
                coinsTv.setText(String.format("%d金币", messageSystem.getQuestion().getCoin()));
                clWork.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 问答跳转
                        MobAgentUtils.addAgent(itemView.getContext(), "xqd_chat_systemmessage_answer_checkanswer");
                        // The question id must be a decimal integer. It is parsed only when the
                        // card is tapped, which happens after this method's try block has already
                        // finished.
                        ARouter.getInstance().build("/app/QADetailActivity").withInt("id", Integer.parseInt(messageSystem.getQuestion().getId())).navigation(itemView.getContext());
                    }
                });
            } else {
                // Neither a work nor a question is present, so the card is removed from the
                // layout.
                clWork.setVisibility(View.GONE);
            }

            mTvName.setText(messageSystem.getTitle());
            // An image URL is present, so rebuildImage sizes the view from the URL's width and
            // height query values, loads the image, and sets the tap action. Without a URL the
            // view is hidden.
            if (!TextUtils.isEmpty(messageSystem.getImg())) {
                rebuildImage(messageSystem.getPagePath(), messageSystem.getImg(), mRriv);
                mRriv.setVisibility(View.VISIBLE);
            } else {
                mRriv.setVisibility(View.GONE);
            }

            // 曝光
            if ("xqd://group/create".equals(messageSystem.getPagePath())) {
                MobAgentUtils.addAgent(itemView.getContext(), "xqd_show_groupmessage");
            } else if (!TextUtils.isEmpty(messageSystem.getPagePath()) && messageSystem.getPagePath().contains("mark=rankRewardSysMsg")) {
                MobAgentUtils.addAgent(itemView.getContext(), "xqd_chat_systemmessage_goods_exposure");
            }

            /**
             * 若 Button 内容不为空时，Content 内容为不可点击的文本提示。
             * 若 Button 内容为空时，Content 内容为可点击的
             */
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!TextUtils.isEmpty(messageSystem.getButton())) {
                        // When button text is set, pagePath must not be null, because equals is
                        // called on it directly.
                        if (messageSystem.getPagePath().equals("edit_nickname_notice")) {
                            ActivityConTroller.toUserDetail(itemView.getContext(), messageSystem.getPageId());
                        } else {
                            mTvButton.performClick();
                        }
                    }
                }
            });
            if (!TextUtils.isEmpty(messageSystem.getButton())) {
                // 按钮
                mTvContent.setVisibility(View.VISIBLE);
                // The content is set here as plain text. The content step at the end of
                // layoutViews may replace it or add to it.
                mTvContent.setText(messageSystem.getContent());
                mTvButton.setText(messageSystem.getButton());
                mTvButton.setVisibility(View.VISIBLE);
                // The chain is checked from the top and the first matching branch runs. Most
                // branches compare pagePath exactly, but some use startsWith, so a path with an
                // extra suffix still matches those. Paths that match nothing go to skipWithId.
                mTvButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 点击
                        if (messageSystem.getPagePath().contains("mark=rankRewardSysMsg")) {
                            MobAgentUtils.addAgent(itemView.getContext(), "xqd_chat_systemmessage_goods_click");
                        }
                        if (messageSystem.getPagePath().equals("edit_nickname_notice")) {
                            // An empty pageId leaves the remarks dialog unopened, and nothing else
                            // happens for this path.
                            if (!TextUtils.isEmpty(messageSystem.getPageId())) {
                                SetRemarksDialogManage.getInstance().showSetRemarksDialog(itemView.getContext(), messageSystem.getPageId());
                            }
                        } else if (messageSystem.getPagePath().startsWith("xqd://live/create")) {
                            ActivityConTroller.goOpenLive(itemView.getContext());
                        } else if (messageSystem.getPagePath().startsWith("xqd://group/list")) {
                            // 最新群组
                            MobAgentUtils.addAgent(itemView.getContext(), "xqd_message_newmessage");
                            ActivityConTroller.toIslandFindPage(itemView.getContext());
                        } else if (messageSystem.getPagePath().startsWith("xqd://group/level_rule")) {
                            // 查看岛屿相关规则
                            ARouter.getInstance().build("/app/WebActivity").withString("Web", "https://articles.example/group/level-rule").navigation(itemView.getContext());
                        } else if (messageSystem.getPagePath().startsWith("xqd://zonefilter/pocket")) {
                            // 個性裝扮
                            MobAgentUtils.addAgent(itemView.getContext(), "xqd_notice_dress_go");
                            // Works out the dress tab: the default is 1, pageId 4 or 5 is lowered
                            // by one (5 becomes 4), and any other id is used as given (2 stays 2).
                            // A non-numeric id throws NumberFormatException.
                            int pageId = 1;
                            if (!TextUtils.isEmpty(messageSystem.getPageId())) {
                                if (!("4").equals(messageSystem.getPageId()) && !("5").equals(messageSystem.getPageId())) {
                                    pageId = Integer.parseInt(messageSystem.getPageId());
                                } else {
                                    pageId = Integer.parseInt(messageSystem.getPageId()) - 1;
                                }
                            }
                            ARouter.getInstance().build("/app/ObtainPersonalityDressActivity").withInt("jumpTab", pageId).navigation(itemView.getContext());
                        } else if ((NetContants.getH5URL() + "/album/pages/apply/index?id=275").equals(messageSystem.getPagePath())) {
                            // 邀请主播页
                            MobAgentUtils.addAgent(itemView.getContext(), "xqd_notice_inviteanchor_signup", new Pair<String, String>("uid", UserConfig.getInstance().getUid()));
                            ARouter.getInstance().build("/app/WebActivity").withString("Web", messageSystem.getPagePath()).navigation(itemView.getContext());
                        } else if (TextUtils.equals("xqd://xqd/chat", messageSystem.getPagePath())) {
                            // 直接go进入聊天界面
                            ActivityConTroller.toChatUser(itemView.getContext(), messageSystem.getPageId(), "");
                        } else if (TextUtils.equals("xqd://chat/thanks", messageSystem.getPagePath())) {
                            // Same chat target as the xqd/chat route, with an extra thanks
                            // argument passed to the chat screen.
                            ActivityConTroller.toChatUser(itemView.getContext(), messageSystem.getPageId(), "", "thanks");
                        } else if (messageSystem.getPagePath().startsWith("xqd://ambassador")) {
                            // 星球大使
                            ARouter.getInstance().build("/tim/AmbassadorMainActivity").navigation(itemView.getContext());
                        } else if (TextUtils.equals("xqd://offline/info", messageSystem.getPagePath())) {
                            MobAgentUtils.addAgent(itemView.getContext(), "xqd_notice_pending_go");
                            // Integer.valueOf boxes the parsed id and withInt unboxes it, so a
                            // null or non-numeric pageId throws at tap time.
                            ARouter.getInstance().build("/app/AuthorExerciseDetailActivity").withInt("activityId", Integer.valueOf(messageSystem.getPageId())).navigation(itemView.getContext());
                        } else if (TextUtils.equals("xqd://invite/bind_code", messageSystem.getPagePath())) {
                            // 绑定邀请码
                            ARouter.getInstance().build("/app/MyInviterActivity").navigation(itemView.getContext());
                        } else if ("xqd://birthday/edit".equals(messageSystem.getPagePath())) {
                            ARouter.getInstance().build("/app/UpdateAgeActivity").withString("userInfoEdit", "1").navigation(itemView.getContext());
                        } else if ("xqd://birthday/closeGroupMember".equals(messageSystem.getPagePath())) {
                            // Sends the request that turns off group birthday notices. The user
                            // sees a progress dialog and then a toast.
                            closeGroupBirth();
                        } else if (TextUtils.equals("xqd://agent-vip/thank", messageSystem.getPagePath())) {
                            MobAgentUtils.addAgent(itemView.getContext(), "xqd_vip_gaosu_chakan", new Pair<String, String>("switchstate", "感谢对方"));
                            // vip赠送鲜花
                            sendFlowerByVip(messageSystem.getOtherPageId());
                        } else if (TextUtils.equals("xqd://groupMemberIdentity/pay", messageSystem.getPagePath())) {
                            // 续费身份
                            MobAgentUtils.addAgent(itemView.getContext(), "xqd_groupchat_tips_xufeiid");
                            // Opens the role-renewal dialog for the group given by pageId.
                            GroupCosplayRoleDialogUtil.INSTANCE.init(itemView.getContext(), messageSystem.getPageId(), 2, null);
                        } else if (TextUtils.equals("xqd://groupCar/pay", messageSystem.getPagePath())) {
                            // 续费座驾
                            MobAgentUtils.addAgent(itemView.getContext(), "xqd_groupchat_tips_xufeizuojia");
                            GroupCarDialogUtil.INSTANCE.init(itemView.getContext(), null);
                        } else if ("xqd://giftorders/express".equals(messageSystem.getPagePath())) {
                            // Copies pageId to the clipboard as the express tracking number. If
                            // pageId is empty it shows a toast and stops before copying.
                            if (TextUtils.isEmpty(messageSystem.getPageId())) {
                                AppToast.showCustomText1(itemView.getContext(), "快递单号为空");
                                return;
                            }
                            ClipBoardUtil.copyTextToClipboard(itemView.getContext(), "expressCode", messageSystem.getPageId());
                            AppToast.showCustomText1(itemView.getContext(), "复制成功!");
                        } else if ("xqd://group/examine".equals(messageSystem.getPagePath())) {
                            // 群组的邀请处理
                            ARouter.getInstance().build("/app/IslandInviteActivity").withInt("gid", Integer.parseInt(messageSystem.getPageId())).withString("uid", messageSystem.getOtherPageId()).navigation(itemView.getContext());
                        } else if ("xqd://groupOwner/rotatePop".equals(messageSystem.getPagePath())) {
                            // Shows the give-group dialog, passing pageDesc as its text and pageId
                            // as the group.
                            DialogUtil.showGiveGroupDialog(itemView.getContext(), messageSystem.getPageDesc(), messageSystem.getPageId());
                        } else if ("xqd://points/receiveSupport".equals(messageSystem.getPagePath())) {
                            getGroupSupportReward(messageSystem.getPageId());
                        } else if ("xqd://groupProp/get-prop".equals(messageSystem.getPagePath())) {
                            receiveCar(messageSystem.getPageId());
                        } else if ("xqd://groupRecruit/report".equals(messageSystem.getPagePath())) {
                        	ARouter.getInstance().build("/tim/ExtensionReportActivity").withString("reportId", messageSystem.getPageId()).navigation(itemView.getContext());
						} else if ("xqd://group/my_list".equals(messageSystem.getPagePath())) {
                        	// Opens the current user's group list. The stored uid is converted to
                        	// an int, and gender code 1 maps to 男 while any other value maps to 女.
                        	ARouter.getInstance().build("/app/UserGroupActivity")
									.withInt("uid", Integer.valueOf(UserConfig.getInstance().getUid()))
									.withString("nickName", UserConfig.getInstance().getNickName())
									.withString("gender", UserConfig.getInstance().getGender() == 1 ? "男" : "女")
									.withInt("pageType",1)
									.navigation(itemView.getContext());
						}else if ("xqd://group/recruit".equals(messageSystem.getPagePath())) {
                        	try {
								// Looks up the declared init(Context, String) method and the
								// no-argument constructor of GroupExtensionDialogUtil by
								// reflection, makes both accessible, creates an instance and calls
								// init with pageId. A failure during lookup or creation is
								// printed, and so is an exception thrown inside init, which
								// arrives wrapped in InvocationTargetException.
								Method method = GroupExtensionDialogUtil.class.getDeclaredMethod("init", Context.class, String.class); //参数name：方法名，parameterTypes：参数类型
								if (!method.isAccessible()) {method.setAccessible(true);}
								Constructor constructor = GroupExtensionDialogUtil.class.getDeclaredConstructor();
								if (!constructor.isAccessible()) {constructor.setAccessible(true);}
								Object obj = constructor.newInstance();
								method.invoke(obj, itemView.getContext(), messageSystem.getPageId());
							} catch (NoSuchMethodException | IllegalAccessException | InstantiationException | InvocationTargetException e) {
								e.printStackTrace();
							}
						} else if ("xqd://user/charm".equals(messageSystem.getPagePath())){
                        	// Charm and wealth pages opened from the primary button are for the
                        	// user whose id is in pageId.
                        	ARouter.getInstance().build("/app/NewCharmActivity").withString("uid",messageSystem.getPageId()).navigation(itemView.getContext());
						} else if ("xqd://user/wealth".equals(messageSystem.getPagePath())){
                        	ARouter.getInstance().build("/app/WealthActivity").withString("uid",messageSystem.getPageId()).navigation(itemView.getContext());
						} else if ("xqd://community/answer".equals(messageSystem.getPagePath())){
                            ARouter.getInstance().build("/app/QADetailActivity")
                                    .withInt("id", Integer.parseInt(messageSystem.getPageId()))
                                    .navigation(itemView.getContext());
						} else if ("xqd://dating/home".equals(messageSystem.getPagePath())){
							ARouter.getInstance().build("/app/MatchMakingActivity")
									.navigation(itemView.getContext());
						} else if ("xqd://health/home".equals(messageSystem.getPagePath())){
							ARouter.getInstance().build("/app/HealthHomeActivity")
									.navigation(itemView.getContext());
						} else if ("xqd://health/walk".equals(messageSystem.getPagePath())){
							ARouter.getInstance().build("/app/HealthyStepsActivity")
									.navigation(itemView.getContext());
						} else if ("xqd://health/drink".equals(messageSystem.getPagePath())){
							ARouter.getInstance().build("/app/DrinkWaterActivity")
									.navigation(itemView.getContext());
						} else if ("xqd://health/sleep".equals(messageSystem.getPagePath())){
							ARouter.getInstance().build("/app/SleepActivity")
									.navigation(itemView.getContext());
						} else if ("xqd://health/share".equals(messageSystem.getPagePath())){
							ARouter.getInstance().build("/app/HealthSignActivity")
									.navigation(itemView.getContext());
						} else if ("xqd://group/create".equals(messageSystem.getPagePath())){
							// Group creation first asks the server whether the user is allowed;
							// the screen opens only if the reply says yes.
							checkCanCreateGroup(itemView.getContext());
						} else if ("xqd://health/getup".equals(messageSystem.getPagePath())){
							ARouter.getInstance().build("/app/MorningSignActivity")
									.navigation(itemView.getContext());
						} else if ("xqd://points".equals(messageSystem.getPagePath())){
							ARouter.getInstance().build("/app/MyGoldV2Activity")
									.withBoolean("isGoldInsufficient", false)
									.navigation(itemView.getContext());
						} else if ("xqd://xunbao".equals(messageSystem.getPagePath())) {
							ARouter.getInstance().build("/tim/TreasureHuntActivity").navigation(itemView.getContext());
						} else if ("xqd://car".equals(messageSystem.getPagePath())){
							// The car dialog opens with an empty string and a buy listener that
							// does nothing, so buying a car here has no effect on this row.
							GroupCarDialogUtil.INSTANCE.init(itemView.getContext(), "", new GroupCarDialogUtil.GroupCarBuyListener() {
								@Override
								public void onBuyGroupCar(@NonNull String carIcon) {

								}
							});
						} else if ("xqd://imconfig/autoSendFlower".equals(messageSystem.getPagePath())) {
                            // Sends setMemberConfig(119, 1). On success it stores
                            // FREE_FLOWER_AUTO_SEND as 1 locally, opens message settings and shows
                            // a confirmation toast. On error it shows the server message for
                            // positive codes and returns true only for those.
                            RetrofitManager.getRetrofit().create(IChatApi.class)
                                    .setMemberConfig(119, 1)
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(new JsonConsumer<String>(itemView.getContext()) {

                                        @Override
                                        public void onSuccess(String str) throws Exception {
                                            UserConfig.getInstance().setInt(SpContants.FREE_FLOWER_AUTO_SEND, 1);
                                            ARouter.getInstance().build("/app/MessageSettingActivity").navigation(itemView.getContext());
                                            AppToast.showCustomText1(itemView.getContext(), "功能设置成功");
                                        }
                                    }, new ThrowableConsumer(itemView.getContext()) {
                                        @Override
                                        public boolean onErrorAll(int errno, String errmsg) throws Exception {
                                            if (errno > 0) {
                                                AppToast.showShortText(itemView.getContext(), errmsg);
                                                return true;
                                            }
                                            return false;
                                        }
                                    });
                        } else if ("xqd://group/applyLivelyPop".equals(messageSystem.getPagePath())) {
                            MobAgentUtils.addAgent(itemView.getContext(), "xqd_click_groupnotice_restart_botton");
							// The group id for the restart dialog is parsed from pageId, so it
							// must be numeric.
							DialogUtil.showGroupRestart(itemView.getContext(),Integer.parseInt(messageSystem.getPageId()),"群组休眠通知");
						} else if ("xqd://popularity/home".equals(messageSystem.getPagePath())) {
							ARouter.getInstance().build("/app/PopularityInfoActivity").navigation(itemView.getContext());
						} else if (messageSystem.getPagePath().startsWith("xqd://homePageBackground")) {
							// Both nameplate routes open the same screen. The activity route
							// selects tab 1, and the identity route selects tab 0.
							ARouter.getInstance().build("/app/CoverBackgroundActivity").navigation(itemView.getContext());
						} else if (messageSystem.getPagePath().startsWith("xqd://namePlate/activity")) {
							ARouter.getInstance().build("/app/NameplateDressActivity").withInt("jumpTab", 1).navigation(itemView.getContext());
						} else if (messageSystem.getPagePath().startsWith("xqd://namePlate/identity")) {
							ARouter.getInstance().build("/app/NameplateDressActivity").withInt("jumpTab", 0).navigation(itemView.getContext());
						} else {
                            // Any other path, including web addresses and xqd routes not listed
                            // above, goes to the generic router with pageId appended.
                            skipWithId(messageSystem);
                        }
                    }
                });
            } else {
                // With no button text the primary button is hidden. The row click listener above
                // then does nothing, because it checks the same text.
                mTvButton.setVisibility(View.GONE);
            }
            // The second button is shown and wired only when otherButton has text. It sets the
            // content text again, the same way the primary button branch does.
            if (!TextUtils.isEmpty(messageSystem.getOtherButton())) {
                // 按钮
                mTvContent.setVisibility(View.VISIBLE);
                mTvContent.setText(messageSystem.getContent());
                tvOtherButton.setText(messageSystem.getOtherButton());
                tvOtherButton.setVisibility(View.VISIBLE);
                tvOtherButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Each branch compares otherPagePath or pagePath, as written in its own
                        // condition. Paths that match nothing go to skipWithIdOther. otherPagePath
                        // must not be null, because startsWith is called on it first.
                        if (messageSystem.getOtherPagePath().startsWith("xqd://live/create")) {
                            ActivityConTroller.goOpenLive(itemView.getContext());
                        } else if (messageSystem.getPagePath().startsWith("xqd://group/list")) {
                            // 最新群组
                            MobAgentUtils.addAgent(itemView.getContext(), "xqd_message_newmessage");
                            ActivityConTroller.toIslandFindPage(itemView.getContext());
                        } else if (messageSystem.getOtherPagePath().startsWith("xqd://group/level_rule")) {
                            // 查看岛屿相关规则
                            ARouter.getInstance().build("/app/WebActivity").withString("Web", "https://articles.example/group/level-rule").navigation(itemView.getContext());
                        } else if (messageSystem.getOtherPagePath().startsWith("xqd://zonefilter/pocket")) {
                            // 個性裝扮
                            MobAgentUtils.addAgent(itemView.getContext(), "xqd_notice_dress_go");
                            // Same tab mapping as for the primary button, read from otherPageId:
                            // default 1, 4 becomes 3, 5 becomes 4, and any other value is used as
                            // given.
                            int pageId = 1;
                            if (!TextUtils.isEmpty(messageSystem.getOtherPageId())) {
                                if (!("4").equals(messageSystem.getOtherPageId()) && !("5").equals(messageSystem.getOtherPageId())) {
                                    pageId = Integer.parseInt(messageSystem.getOtherPageId());
                                } else {
                                    pageId = Integer.parseInt(messageSystem.getOtherPageId()) - 1;
                                }
                            }
                            ARouter.getInstance().build("/app/ObtainPersonalityDressActivity").withInt("jumpTab", pageId).navigation(itemView.getContext());
                        } else if ((NetContants.getH5URL() + "/album/pages/apply/index?id=275").equals(messageSystem.getOtherPagePath())) {
                            // 邀请主播页
                            MobAgentUtils.addAgent(itemView.getContext(), "xqd_notice_inviteanchor_signup", new Pair<String, String>("uid", UserConfig.getInstance().getUid()));
                            // Opens the matched H5 apply address in the web screen, using
                            // otherPagePath as the URL.
                            ARouter.getInstance().build("/app/WebActivity").withString("Web", messageSystem.getOtherPagePath()).navigation(itemView.getContext());
                        } else if (TextUtils.equals("xqd://xqd/chat", messageSystem.getOtherPagePath())) {
                            // 直接go进入聊天界面
                            ActivityConTroller.toChatUser(itemView.getContext(), messageSystem.getOtherPageId(), "");
                        } else if (TextUtils.equals("xqd://agent-vip/thank", messageSystem.getOtherPagePath())) {
                            MobAgentUtils.addAgent(itemView.getContext(), "xqd_vip_gaosu_chakan", new Pair<String, String>("switchstate", "感谢对方"));
                            // vip赠送鲜花
                            sendFlowerByVip(messageSystem.getOtherPageId());
                        } else if (TextUtils.equals("xqd://chat/thanks", messageSystem.getOtherPagePath())) {
                            ActivityConTroller.toChatUser(itemView.getContext(), messageSystem.getOtherPageId(), "", "thanks");
                        } else if (messageSystem.getOtherPagePath().startsWith("xqd://ambassador")) {
                            // 星球大使
                            ARouter.getInstance().build("/tim/AmbassadorMainActivity").navigation(itemView.getContext());
                        } else if (TextUtils.equals("xqd://offline/info", messageSystem.getOtherPagePath())) {
                            MobAgentUtils.addAgent(itemView.getContext(), "xqd_notice_pending_go");
                            // otherPageId must be a numeric activity id; it is boxed by valueOf
                            // and then unboxed for withInt.
                            ARouter.getInstance().build("/app/AuthorExerciseDetailActivity").withInt("activityId", Integer.valueOf(messageSystem.getOtherPageId())).navigation(itemView.getContext());
                        } else if (TextUtils.equals("xqd://invite/bind_code", messageSystem.getOtherPagePath())) {
                            // 绑定邀请码
                            ARouter.getInstance().build("/app/MyInviterActivity").navigation(itemView.getContext());
                        } else if ("xqd://giftorders/express".equals(messageSystem.getOtherPagePath())) {
                            if (TextUtils.isEmpty(messageSystem.getOtherPageId())) {
                                AppToast.showCustomText1(itemView.getContext(), "快递单号为空");
                                return;
                            }
                            // Copies otherPageId as the tracking number; if it is empty, a toast
                            // is shown and nothing is copied.
                            ClipBoardUtil.copyTextToClipboard(itemView.getContext(), "expressCode", messageSystem.getOtherPageId());
                            AppToast.showCustomText1(itemView.getContext(), "复制成功!");
                        } else if ("xqd://birthday/edit".equals(messageSystem.getOtherPagePath())) {
                            ARouter.getInstance().build("/app/UpdateAgeActivity").withString("userInfoEdit", "1").navigation(itemView.getContext());
                        } else if ("xqd://birthday/closeGroupMember".equals(messageSystem.getOtherPagePath())) {
                            closeGroupBirth();
                        } else if ("xqd://group/recruit".equals(messageSystem.getOtherPagePath())) {
							try {
								Method method = GroupExtensionDialogUtil.class.getDeclaredMethod("init", Context.class, String.class); //参数name：方法名，parameterTypes：参数类型
								if (!method.isAccessible()) {method.setAccessible(true);}
								Constructor constructor = GroupExtensionDialogUtil.class.getDeclaredConstructor();
								if (!constructor.isAccessible()) {constructor.setAccessible(true);}
								Object obj = constructor.newInstance();
								// The recruit dialog here is initialised with pageId, not
								// otherPageId.
								method.invoke(obj, itemView.getContext(), messageSystem.getPageId());
							} catch (NoSuchMethodException | IllegalAccessException | InstantiationException | InvocationTargetException e) {
								e.printStackTrace();
							}
						} else if ("xqd://user/charm".equals(messageSystem.getOtherPagePath())){
							// Charm and wealth pages opened from the second button are always for
							// the logged-in user's stored uid, not for an id from the message.
							ARouter.getInstance().build("/app/NewCharmActivity").withString("uid", UserConfig.getInstance().getUid()).navigation(itemView.getContext());
						} else if ("xqd://user/wealth".equals(messageSystem.getOtherPagePath())){
							ARouter.getInstance().build("/app/WealthActivity").withString("uid",UserConfig.getInstance().getUid()).navigation(itemView.getContext());
						} else if ("xqd://community/answer".equals(messageSystem.getOtherPagePath())){
							ARouter.getInstance().build("/app/QADetailActivity")
									.withInt("id", Integer.parseInt(messageSystem.getOtherPageId()))
									.navigation(itemView.getContext());
						} else if ("xqd://dating/home".equals(messageSystem.getPagePath())){
							ARouter.getInstance().build("/app/MatchMakingActivity")
									.navigation(itemView.getContext());
						} else if ("xqd://health/home".equals(messageSystem.getPagePath())){
							ARouter.getInstance().build("/app/HealthHomeActivity")
									.navigation(itemView.getContext());
						} else if ("xqd://health/walk".equals(messageSystem.getPagePath())){
							ARouter.getInstance().build("/app/HealthyStepsActivity")
									.navigation(itemView.getContext());
						} else if ("xqd://health/drink".equals(messageSystem.getPagePath())){
							ARouter.getInstance().build("/app/DrinkWaterActivity")
									.navigation(itemView.getContext());
						} else if ("xqd://health/sleep".equals(messageSystem.getPagePath())){
							ARouter.getInstance().build("/app/SleepActivity")
									.navigation(itemView.getContext());
						} else if ("xqd://health/share".equals(messageSystem.getPagePath())){
							ARouter.getInstance().build("/app/HealthSignActivity")
									.navigation(itemView.getContext());
						} else if ("xqd://group/create".equals(messageSystem.getPagePath())){
							checkCanCreateGroup(itemView.getContext());
						} else if ("xqd://health/getup".equals(messageSystem.getPagePath())){
							ARouter.getInstance().build("/app/MorningSignActivity")
									.navigation(itemView.getContext());
						} else if ("xqd://points".equals(messageSystem.getPagePath())){
							ARouter.getInstance().build("/app/MyGoldV2Activity")
									.withBoolean("isGoldInsufficient", false)
									.navigation(itemView.getContext());
						} else if ("xqd://xunbao".equals(messageSystem.getPagePath())) {
							ARouter.getInstance().build("/tim/TreasureHuntActivity").navigation(itemView.getContext());
						}else if ("xqd://car".equals(messageSystem.getPagePath())){
							GroupCarDialogUtil.INSTANCE.init(itemView.getContext(), "", new GroupCarDialogUtil.GroupCarBuyListener() {
								@Override
								public void onBuyGroupCar(@NonNull String carIcon) {

								}
							});
						} else if ("xqd://imconfig".equals(messageSystem.getPagePath())) {
                            // Opens message settings directly, without making a server call first.
                            ARouter.getInstance().build("/app/MessageSettingActivity").navigation(itemView.getContext());
                        } else if ("xqd://imconfig/autoSendFlower".equals(messageSystem.getPagePath())) {
                            RetrofitManager.getRetrofit().create(IChatApi.class)
                                    .setMemberConfig(119, 1)
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(new JsonConsumer<String>(itemView.getContext()) {

                                        @Override
                                        public void onSuccess(String s) throws Exception {
                                            UserConfig.getInstance().setInt(SpContants.FREE_FLOWER_AUTO_SEND, 1);
                                            ARouter.getInstance().build("/app/MessageSettingActivity").navigation(itemView.getContext());
                                            AppToast.showCustomText1(itemView.getContext(), "功能设置成功");
                                        }
                                    }, new ThrowableConsumer(itemView.getContext()) {
                                        @Override
                                        public boolean onErrorAll(int errno, String errmsg) throws Exception {
                                            if (errno > 0) {
                                                AppToast.showShortText(itemView.getContext(), errmsg);
                                                return true;
                                            }
                                            return false;
                                        }
                                    });
                        }else if ("xqd://group/applyLivelyPop".equals(messageSystem.getPagePath())) {
							MobAgentUtils.addAgent(itemView.getContext(), "xqd_click_groupnotice_restart_botton");
							DialogUtil.showGroupRestart(itemView.getContext(),Integer.parseInt(messageSystem.getPageId()),"群组休眠通知");
						} else if ("xqd://popularity/home".equals(messageSystem.getPagePath())) {
							ARouter.getInstance().build("/app/PopularityInfoActivity").navigation(itemView.getContext());
						} else if (messageSystem.getPagePath().startsWith("xqd://homePageBackground")) {
							ARouter.getInstance().build("/app/CoverBackgroundActivity").navigation(itemView.getContext());
						} else if (messageSystem.getPagePath().startsWith("xqd://namePlate/activity")) {
							ARouter.getInstance().build("/app/NameplateDressActivity").withInt("jumpTab", 1).navigation(itemView.getContext());
						} else if (messageSystem.getPagePath().startsWith("xqd://namePlate/identity")) {
							ARouter.getInstance().build("/app/NameplateDressActivity").withInt("jumpTab", 0).navigation(itemView.getContext());
						} else {
                            // Unmatched second-button paths go to skipWithIdOther, which appends
                            // otherPageId and routes on otherPagePath.
                            skipWithIdOther(messageSystem);
                        }
                    }
                });
            } else {
                // With no second-button text the second button is hidden, so a reused row does not
                // keep the previous message's button.
                tvOtherButton.setVisibility(View.GONE);
            }
            // The content step runs last. If there is no content, the text view is hidden;
            // otherwise the text it shows depends on lineNickname and on the page path.
            if (TextUtils.isEmpty(messageSystem.getContent())) {
                mTvContent.setVisibility(View.GONE);
            } else {
                mTvContent.setVisibility(View.VISIBLE);
                // When lineNickname is set, the code assumes the content starts with that
                // nickname. The first lineNickname.length() characters are coloured and made to
                // open the profile for lineUid; for example, nickname Amy in Amy liked your post
                // links characters 0 to 3.
                if (!TextUtils.isEmpty(messageSystem.getLineNickname())) {
                    SpannableStringBuilder style = new SpannableStringBuilder(messageSystem.getContent());
                    int textColor = Color.parseColor("#189BFF");// 蓝色
                    ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(textColor);
                    // This ClickableSpan replaces updateDrawState entirely, setting blue and no
                    // underline itself, so the default link style is never applied.
                    ClickableSpan clickableSpan = new ClickableSpan() {
                        @Override
                        public void onClick(@NonNull View widget) {
                            ActivityConTroller.toUserDetail(itemView.getContext(), String.valueOf(messageSystem.getLineUid()));
                        }

                        @Override
                        public void updateDrawState(@NonNull TextPaint ds) {
                            ds.setColor(Color.parseColor("#189BFF"));
                            ds.setUnderlineText(false);
                        }
                    };
                    style.setSpan(foregroundColorSpan, 0, messageSystem.getLineNickname().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    style.setSpan(clickableSpan, 0, messageSystem.getLineNickname().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    mTvContent.setText(style);
                    mTvContent.setMovementMethod(LinkMovementMethod.getInstance());
                    // Returning here skips all page-path handling, so a nickname notice gets no
                    // other links even if it has a page path.
                    return;
                }

                mTvContent.setText(messageSystem.getContent());
                // Without a page path the content stays as plain text.
                if (TextUtils.isEmpty(messageSystem.getPagePath())) {
                    return;
                }
                Log.d(TAG, "pagePath: " + messageSystem.getPagePath());
                // For the dress notice the large image is loaded again with GlideMediaUtil,
                // replacing what rebuildImage loaded earlier in this binding; the content gets no
                // link.
                if ("xqd://zonefilter/pocket".equals(messageSystem.getPagePath())) {
                    // 覆盖图片
                    GlideMediaUtil.loadIcon(itemView.getContext(), messageSystem.getImg(), mRriv);
                    return;
                } else if ("xqd://service".equals(messageSystem.getPagePath())) {
                    return;
                } else if ("xqd://group/rule".equals(messageSystem.getPagePath())) {
                    mTvContent.append("，");
                    mTvContent.append(createClickSpan("查看群组管理规范", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ActivityConTroller.toPage(itemView.getContext(), "https://articles.example/group/rule");// 社区规范
                        }
                    }));
                    return;
                } else if ("xqd://level".equals(messageSystem.getPagePath())) {
                    // Appends a link to the level page, using the notice's own page path as the
                    // target.
                    mTvContent.append(",");
                    mTvContent.append(createClickSpan("点击查看我的等级", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ActivityConTroller.toPage(itemView.getContext(), messageSystem.getPagePath());
                        }
                    }));
                    return;
                } else if ("xqd://photoWall".equals(messageSystem.getPagePath())) {
                    // The photo-wall link is appended straight after the content, with no
                    // separator, and records an analytics event when tapped.
                    mTvContent.append(createClickSpan("您的照片墙", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // 增加一个点击率——照片墙
                            MobAgentUtils.addAgent(itemView.getContext(), "xqd_chat_systemmessage_photo");
                            ActivityConTroller.toPage(itemView.getContext(), messageSystem.getPagePath());
                        }
                    }));
                    return;
                } else if ("xqd://head-img/auth".equals(messageSystem.getPagePath())) {
                    // 增加一个点击率——重新更换头像
                    mTvContent.append(createClickSpan("重新更换头像", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            MobAgentUtils.addAgent(itemView.getContext(), "xqd_shtz_cxghtx");
                            ActivityConTroller.toPage(itemView.getContext(), messageSystem.getPagePath() + "/" + messageSystem.getPageId());
                        }
                    }));
                    return;
                } else if ("xqd://group/examine".equals(messageSystem.getPagePath())) {
                    // 群组的邀请处理
                    mTvContent.append("，请");
                    // Appends ，请 and a link phrase that opens the examine page for pageId.
                    mTvContent.append(createClickSpan("前往处理", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ActivityConTroller.toPage(itemView.getContext(), messageSystem.getPagePath() + "/" + messageSystem.getPageId());
                        }
                    }));
                    return;
                } else if (!TextUtils.isEmpty(messageSystem.getOtherPagePath())) {
                    return;
                } else if (!TextUtils.isEmpty(messageSystem.getButton())) {
                    // 配置了按钮的系统消息
                    return;
                } else if ((NetContants.getH5URL() + "/album/pages/apply/index?id=275").equals(messageSystem.getPagePath())) {
                    // 邀请主播页
                    return;
                } else if (messageSystem.getPagePath().contains("/common/idiomsSolitaireSystem")) {
                    return;
                } else {
                    // Tries to link the first 快去看看吧 inside the content itself; tapping it goes
                    // through skipWithId.
                    CharSequence charSequence = getClickSpan(messageSystem.getContent(), "快去看看吧", new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            skipWithId(messageSystem);
                        }
                    });
                    // A SpannableStringBuilder means the phrase was found and linked. A plain
                    // String means it was not, so the quoted-word handling below runs instead.
                    if (charSequence instanceof SpannableStringBuilder) {
                        mTvContent.setText(charSequence);
                        return;
                    } else {
                        if ("xqd://group/activity/info".equals(messageSystem.getPagePath())) {
                            mTvContent.append("，");
                            mTvContent.append(createClickSpan("快去看看吧", new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    ActivityConTroller.toPage(itemView.getContext(), messageSystem.getPagePath() + "/" + messageSystem.getPageId());
                                }
                            }));
                        }

                        // Makes the quoted part of the content clickable. The tap then either
                        // shares an invite, opens a group's detail or cover page, or falls back to
                        // skipWithId. setText replaces whatever text the view held before.
                        charSequence = checkWords(messageSystem, new ClickableSpan() {
                            @Override
                            public void onClick(@NonNull View widget) {
                                if ("xqd://chat".equals(messageSystem.getPagePath())) {
                                    MobAgentUtils.addAgent(itemView.getContext(), "xqd_chat_systemmessage_invitefriend");
                                    // Shares the stored RECOMMEND_SHARE_URL through ShareUtils,
                                    // using a fixed icon, an age-based title and a fixed
                                    // description.
                                    ShareUtils.shareUrlToWechat(itemView.getContext(), UserConfig.getInstance().getString("RECOMMEND_SHARE_URL"), R.mipmap.icon_login_sqrt, ShareUtils.getShareTitleOneFromAge(), "交友学习，快乐生活！", null);
                                } else if ("xqd://group/info".equals(messageSystem.getPagePath())) {
                                    MobAgentUtils.addAgent(itemView.getContext(), "xqd_chat_systemmessage_group");
                                    // Opens the group detail screen for pageId on its first tab,
                                    // index 0.
                                    ARouter.getInstance().build("/app/IslandDetailActivity").withString("GID", messageSystem.getPageId()).withInt("TAB_INDEX", 0).navigation(widget.getContext());
                                } else if ("xqd://group/cover".equals(messageSystem.getPagePath())) {
                                    ARouter.getInstance().build("/app/GroupCoverActivity").withString("gid", messageSystem.getPageId()).navigation(widget.getContext());
                                } else {
                                    skipWithId(messageSystem);
                                }
                            }
                        });
                        mTvContent.setText(charSequence);
                    }
                }
            }
        } catch (Exception e) {
            // Every failure during binding ends here and is only printed; views already set for
            // this message stay as they are.
            e.printStackTrace();
        }
    }

    /**
     * 关闭生日
     */
    private void closeGroupBirth() {
        // Shows a cancellable-style progress dialog, then sends the request that turns off group
        // birthday notices. Both callbacks cancel the dialog before they show any toast.
        ProgressDialog.show(itemView.getContext(), true);
        RetrofitManager.getRetrofit().create(IChatApi.class)
                .closeGroupBirth()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(itemView.getContext()) {
                    @Override
                    public void onSuccess(String badWords) throws Exception {
                        // super.onSuccess runs before the dialog is cancelled and the success
                        // toast appears.
                        super.onSuccess(badWords);
                        ProgressDialog.cancel();
                        AppToast.showCustomText1(itemView.getContext(), "关闭成功");
                    }
                }, new ThrowableConsumer(itemView.getContext()) {
                    @Override
                    public boolean onErrorAll(int errno, String errmsg) throws Exception {
                        ProgressDialog.cancel();
                        // Positive error codes show the server message and return true. Zero or
                        // negative codes show nothing here and return false.
                        if (errno > 0) {
                            AppToast.makeShortToast(itemView.getContext(), errmsg);
                            return true;
                        }
                        return false;
                    }
                }
        );
    }

    /**
     * vip赠送鲜花
     */
    private void sendFlowerByVip(String id) {
        // Calls the VIP flower endpoint for id. On success it toasts, then, if a Gift came back,
        // builds a MessageGift from it and sends that as a one-to-one chat message to the same id.
        ProgressDialog.show(itemView.getContext(), true);
        RetrofitManager.getRetrofit().create(IChatApi.class)
                .sendFlowerForVipCharge(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<Gift>(itemView.getContext()) {

                               @Override
                               public void onSuccess(Gift gift) throws Exception {
                                   super.onSuccess(gift);
                                   ProgressDialog.cancel();
                                   AppToast.showCustomText1(itemView.getContext(), "感谢成功");

                                   // A null gift still counts as success for the user, with the
                                   // toast shown, but no chat message is sent.
                                   if (gift == null) {
                                       return;
                                   }

                                   MessageGift messageGift = new MessageGift(gift.getId(), gift.getMessage(), gift.getIcon(), gift.getMoveIcon(), gift.getAnimation());
                                   messageGift.setAnim(gift.getMoveIcon());
                                   messageGift.setGiftNum(String.valueOf(gift.getSelectNumber()));
                                   // The gift's own message becomes the title when it has one;
                                   // otherwise the gift name is used.
                                   if (TextUtils.isEmpty(gift.getMessage())) {
                                       messageGift.setTitle(gift.getName());
                                   } else {
                                       messageGift.setTitle(gift.getMessage());
                                   }
                                   messageGift.setName(gift.getName());
                                   // The V6220 title is built from the gift name, which was set on
                                   // the line above.
                                   messageGift.setV6220Title(MessageGift.formatV6220Title(messageGift.getName(), null, false));
                                   messageGift.buildGiftMessage(gift);
                                   // 发送礼物消息
                                   C2CChatManagerKit.sendMessage(MessageInfoUtil.buildGiftMsg(messageGift), id, "");
                               }
                           }, new

                        ThrowableConsumer(itemView.getContext()) {
                            @Override
                            public boolean onErrorAll(int errno, String errmsg) throws Exception {
                                ProgressDialog.cancel();
                                if (errno > 0) {
                                    AppToast.makeShortToast(itemView.getContext(), errmsg);
                                    return true;
                                }
                                return false;
                            }
                        }

                );
    }

    /**
     * 领取车的奖励
     */
    private void receiveCar(String prop) {
        // Claims the car reward named by prop. On success it toasts and opens the car dialog with
        // a null listener; on failure it cancels the progress dialog and reports positive error
        // codes.
        ProgressDialog.show(itemView.getContext(), true);
        RetrofitManager.getRetrofit().create(IChatApi.class)
                .receiveCar(prop)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(itemView.getContext()) {
                    @Override
                    public void onSuccess(String badWords) throws Exception {
                        super.onSuccess(badWords);
                        ProgressDialog.cancel();
                        AppToast.showCustomText1(itemView.getContext(), "领取成功");
						GroupCarDialogUtil.INSTANCE.init(itemView.getContext(), null);
                    }
                }, new ThrowableConsumer(itemView.getContext()) {
                    @Override
                    public boolean onErrorAll(int errno, String errmsg) throws Exception {
                        ProgressDialog.cancel();
                        if (errno > 0) {
                            AppToast.makeShortToast(itemView.getContext(), errmsg);
                            return true;
                        }
                        return false;
                    }
                }
        );
    }

    /**
     * 领取群组等级的奖励
     */
    private void getGroupSupportReward(String groupLevelLogId) {
        // Claims the group-level support reward for the given log id, showing a progress dialog
        // that either callback cancels.
        ProgressDialog.show(itemView.getContext(), true);
        RetrofitManager.getRetrofit().create(IChatApi.class)
                .getGroupSupportReward(groupLevelLogId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(itemView.getContext()) {

                               @Override
                               public void onSuccess(String str) throws Exception {
                                   super.onSuccess(str);
                                   ProgressDialog.cancel();
                                   AppToast.showCustomText1(itemView.getContext(), "领取成功");
                               }
                           }, new

                        ThrowableConsumer(itemView.getContext()) {
                            @Override
                            public boolean onErrorAll(int errno, String errmsg) throws Exception {
                                ProgressDialog.cancel();
                                if (errno > 0) {
                                    AppToast.makeShortToast(itemView.getContext(), errmsg);
                                    return true;
                                }
                                return false;
                            }
                        }

                );
    }

    /**
     * Sizes the image view from width and height query values in the image URL. Landscape uses the
     * window width minus 32dp by 180dp, square uses 180 by 180dp, portrait uses 180 by 240dp, and
     * missing values use 180 by 180dp. It then loads the image with a default placeholder and sets
     * a tap action chosen from pagePath.
     */
    private void rebuildImage(final String pagePath, final String path, ImageView imageView) {
        Uri uri = Uri.parse(path);
        String width = uri.getQueryParameter("width");
        String height = uri.getQueryParameter("height");
        ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
        if (!TextUtils.isEmpty(width) && !TextUtils.isEmpty(height)) {
            // A non-numeric width or height throws here. Because layoutViews calls this inside its
            // try, that ends the binding. Example: ?width=800&height=600 gives w greater than h,
            // so the landscape size is used.
            int w = Integer.parseInt(width);
            int h = Integer.parseInt(height);
            if (w > h) {
                layoutParams.width = DisplayUtil.getWindowWidth(itemView.getContext()) - DisplayUtil.dip2px(itemView.getContext(), 32);
                layoutParams.height = DisplayUtil.dip2px(itemView.getContext(), 180);
            } else if (w == h) {
                layoutParams.width = DisplayUtil.dip2px(itemView.getContext(), 180);
                layoutParams.height = DisplayUtil.dip2px(itemView.getContext(), 180);
            } else {
                layoutParams.width = DisplayUtil.dip2px(itemView.getContext(), 180);
                layoutParams.height = DisplayUtil.dip2px(itemView.getContext(), 240);
            }
        } else {
            layoutParams.width = DisplayUtil.dip2px(itemView.getContext(), 180);
            layoutParams.height = DisplayUtil.dip2px(itemView.getContext(), 180);
        }

        // The modified layout params are set back on the view so the new size takes effect.
        imageView.setLayoutParams(layoutParams);
        GlideUtil.loadIcon(itemView.getContext(), path, imageView, R.mipmap.default_img);
        imageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The /game check runs first, so an http page path that contains /game opens the
                // H5 game page rather than that address.
                if (!TextUtils.isEmpty(pagePath) && pagePath.contains("/game")) {
                    // 游戏跳转
                    ARouter.getInstance().build("/app/WebActivity").withString("Web", NetContants.getH5URL() + "/game").navigation(itemView.getContext());
                } else if (!TextUtils.isEmpty(pagePath) && pagePath.startsWith("http")) {
                    // 跳web
                    ARouter.getInstance().build("/app/WebActivity").withString("Web", pagePath).navigation(itemView.getContext());
                } else {
                    // 网络图片
                    ArrayList<PreviewBean> mData = new ArrayList<>();
                    // A single-item list holding this image's URL is passed to the preview screen.
                    mData.add(new PreviewBean("", path, null, ""));
                    ARouter.getInstance().build("/gallery/PreviewActivity")
                            .withSerializable("photo_datas", mData)
                            .withBoolean("MORE", true)
                            .navigation(itemView.getContext());
                }
            }
        });
    }

    private void skipWithId(final MessageSystem messageSystem) {
        // 统计case
        MobAgentUtils.addAgent(itemView.getContext(), "xqd_chat_message_report_click");
        if (messageSystem.getPagePath().startsWith("xqd://") && !TextUtils.isEmpty(messageSystem.getPageId())) {
            messageSystem.setPagePath(messageSystem.getPagePath() + "/" + messageSystem.getPageId());
        }
        // Horn notices record an extra spread analytics event before routing, with the page name
        // set.
        if (messageSystem.getPagePath().startsWith("xqd://horn")){
            MobAgentUtils.addAgent(itemView.getContext(), "xqd_spread_details", new Pair<String, String>("pagename", "小喇叭系统消息"));
        }
        // 这里需要判断，开始拼接一部分
        boolean isManager = TextUtils.equals("11007", messageSystem.getPageId()) || ConversationManagerIds.isSystemManager(messageSystem.getPageId()) || ConversationManagerIds.isNotShowManager(messageSystem.getPageId());
        String mPageId = String.valueOf(isManager);
        if (messageSystem.getPagePath() != null) {
            // After the append, a discover path still starts with this prefix. A pageType of 1
            // opens the topic screen with pageId parsed as an int; any other non-empty type opens
            // the dynamic detail. If the type or the id is missing, only the analytics event is
            // recorded.
            if (messageSystem.getPagePath().startsWith("xqd://message/discover")) {
                // 话题
                MobAgentUtils.addAgent(itemView.getContext(), "xqd_chat_systemmessage_community_notice_check", new Pair<String, String>("topicid", messageSystem.getPageId()));
                if (!TextUtils.isEmpty(messageSystem.getPageType()) && !TextUtils.isEmpty(messageSystem.getPageId())) {
                    if (messageSystem.getPageType().equals("1")) {
                        ARouter.getInstance().build("/app/TopicDetailActivity").withInt("THEME_ID", Integer.parseInt(messageSystem.getPageId())).navigation(itemView.getContext());
                    } else {
                        ARouter.getInstance().build("/app/DiscoveryDynamicDetailActivity").withString("dynamic_id", messageSystem.getPageId()).navigation(itemView.getContext());
                    }
                }
                return;
            } else if (messageSystem.getPagePath().equals("edit_nickname_notice")) {
                AppToast.showCustomText1(itemView.getContext(), "无效路由");
                return;
            }
        }

        // All remaining paths go to the app router with the possibly extended path, pageId, horn
        // sender nickname and avatar, and the manager flag string.
        ActivityConTroller.toPage(itemView.getContext(), messageSystem.getPagePath(), messageSystem.getPageId(), messageSystem.getHornSenderNickname(), messageSystem.getHornSenderAvatar(), mPageId);
    }

    /**
     * Same steps as skipWithId, but driven by otherPagePath and otherPageId. It also writes the
     * extended path back into messageSystem. pageType is read from the shared field, and there is
     * no edit_nickname_notice check.
     */
    private void skipWithIdOther(final MessageSystem messageSystem) {
        // 统计case
        MobAgentUtils.addAgent(itemView.getContext(), "xqd_chat_message_report_click");
        if (messageSystem.getOtherPagePath().startsWith("xqd://") && !TextUtils.isEmpty(messageSystem.getOtherPageId())) {
            messageSystem.setOtherPagePath(messageSystem.getOtherPagePath() + "/" + messageSystem.getOtherPageId());
        }
        if (messageSystem.getOtherPagePath().startsWith("xqd://horn")){
            MobAgentUtils.addAgent(itemView.getContext(), "xqd_spread_details", new Pair<String, String>("pagename", "小喇叭系统消息"));
        }
        // 这里需要判断，开始拼接一部分
        boolean isManager = TextUtils.equals("11007", messageSystem.getOtherPageId()) || ConversationManagerIds.isSystemManager(messageSystem.getOtherPageId()) || ConversationManagerIds.isNotShowManager(messageSystem.getOtherPageId());
        String mPageId = String.valueOf(isManager);
        // The discover check repeats the primary version: type 1 opens the topic with otherPageId
        // parsed as an int, any other type opens the dynamic detail.
        if (messageSystem.getOtherPagePath() != null && messageSystem.getOtherPagePath().startsWith("xqd://message/discover")) {
            // 话题
            MobAgentUtils.addAgent(itemView.getContext(), "xqd_chat_systemmessage_community_notice_check", new Pair<String, String>("topicid", messageSystem.getOtherPageId()));
            if (!TextUtils.isEmpty(messageSystem.getPageType()) && !TextUtils.isEmpty(messageSystem.getOtherPageId())) {
                if (messageSystem.getPageType().equals("1")) {
                    ARouter.getInstance().build("/app/TopicDetailActivity").withInt("THEME_ID", Integer.parseInt(messageSystem.getOtherPageId())).navigation(itemView.getContext());
                } else {
                    ARouter.getInstance().build("/app/DiscoveryDynamicDetailActivity").withString("dynamic_id", messageSystem.getOtherPageId()).navigation(itemView.getContext());
                }
            }
            return;
        }

        // All remaining second-button paths go to the app router with otherPageId and the manager
        // flag derived from it.
        ActivityConTroller.toPage(itemView.getContext(), messageSystem.getOtherPagePath(), messageSystem.getOtherPageId(), messageSystem.getHornSenderNickname(), messageSystem.getHornSenderAvatar(), mPageId);
    }
}
