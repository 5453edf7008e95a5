package com.tencent.qcloud.tim.uikit.component;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

import com.cyteno.dialog.base.DismissController;
import com.cyteno.dialog.base.OnClickDismissListener;
import com.cyteno.dialog.base.OnViewFetcher;
import com.cyteno.dialog.common.ADialog;
import com.tencent.api.IChatApi;
import com.tencent.bean.HotTalkBean;
import com.tencent.bean.HotTalkDetailBean;
import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationDressUtil;
import com.eltaria.ActivityConTroller;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.bean.ChatInfo;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.net.glide.GlideUtil;
import com.eltaria.net.http.base.ProgressDialog;
import com.eltaria.util.AppToast;
import com.eltaria.util.CommonUtils;
import com.eltaria.widget.UserHeaderView;
import com.eltaria.widget.imageview.CircleImageView;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import okhttp3.ResponseBody;

/**
 * 群热聊模块
 */
public class HotTalkView extends FrameLayout
{

    /**
     * 热聊话题列表请求回调
     */
    static class HotTalkListConsumer extends JsonConsumer<HotTalkBean>
    {
        /**
         * Callback notified after the topic list request succeeds.
         */
        private final OnHotTalkListener listener;

        /**
         * Only the first context (passed to the base consumer) and the listener are kept; the
         * remaining arguments are not stored.
         */
        public HotTalkListConsumer(Context context, OnHotTalkListener listener, Context context1, ChatInfo chatInfo)
        {
            super(context);
            this.listener = listener;
        }

        /**
         * Lets the base consumer handle the parsed list first, then fires onCreateNewTalk; the
         * HotTalkBean itself is not passed on, so the listener receives no list data.
         */
        @Override
        public void onSuccess(HotTalkBean hotTalkBean) throws Exception
        {
            super.onSuccess(hotTalkBean);
            listener.onCreateNewTalk();
        }
    }

    /**
     * Input limit of 50 characters; showNewHotTalk declares a local with the same value, and that
     * local is the one its dialog uses.
     */
    final int maxInput = 50;
    private TextView closeHotChat;
    private TextView joinHotChat;
    /**
     * Latest topic from a detail fetch with a non-zero id; reset to null when a fetch returns no
     * topic, an empty list or an error, so callers can read null as "no topic now".
     */
    public HotTalkDetailBean detailBean;
    private UserHeaderView userHeadIv;
    private View hotTalkCl;
    private ImageView closeIv;
    private AppCompatEditText talkContentEt;
    // 热聊数量
    private TextView joinNumTv;
    /**
     * Minimized button; its text is the topic name cut to at most eight characters and broken into
     * lines by the load methods.
     */
    private TextView contentWinTv;
    private HotTalkImp mListener;
    /**
     * Whatever message arrives, it clicks closeIv, which runs whichever collapse listener the most
     * recent load installed. loadData sends what=1000 with a 10-second delay; the expanded-mode
     * click handlers and onDetachedFromWindow remove it so a user action or detaching cancels the
     * automatic collapse. The no-argument Handler binds to the looper of the thread that builds
     * the view.
     */
    final Handler handler = new Handler()
    {
        @Override
        public void handleMessage(@NonNull Message msg)
        {
            super.handleMessage(msg);
            if (closeIv != null)
            {
                closeIv.performClick();
            }
        }
    };

    /**
     * Each constructor delegates to init, so the child views exist before any load method runs.
     */
    public HotTalkView(@NonNull Context context)
    {
        super(context);
        init();
    }

    public HotTalkView(@NonNull Context context, @Nullable AttributeSet attrs)
    {
        super(context, attrs);
        init();
    }

    public HotTalkView(Context context, @Nullable AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Confirmation dialog at 80% of the screen width. Its cancel-side button (tvCancel, labelled
     * to cancel the hot talk) clears the group's topic through updateGroupHotTalk with talkId 0,
     * while the confirm-side button (tvConfirm, labelled to change it) hands control to
     * mListener.onUpdateHotTalk, which does nothing if no listener is set.
     */
    private void closeHotTalk(Context context, ChatInfo chatInfo)
    {
        ADialog.newBuilder().with(context).width(0.8f).layoutId(R.layout.dialog_cancel_confirm).viewText(R.id.titleTv, "温馨提示")
                .viewText(R.id.tvContent, "想更换一个新热聊话题吗？可以点击下方更换热聊按钮，或者可以点击取消热聊按钮，不再显示热聊话题。").viewText(R.id.tvCancel, "取消热聊").viewText(R.id.tvConfirm, "更换热聊").viewOnClickDismissListener(R.id.tvCancel, new OnClickDismissListener()
        {

            @Override
            public void onClick(View root, View view)
            {
                // Analytics event tagged with the group id.
                MobAgentUtils.addAgent(getContext(), "xqd_group_hotchat_cancel_confirm", new Pair<>("gid", chatInfo.getId()));
                // A talkId of 0 is sent to clear the topic; a null DismissController means the
                // success path dismisses nothing itself.
                updateGroupHotTalk(context, chatInfo, 0, null);
            }
        }).viewOnClickDismissListener(R.id.tvConfirm, new OnClickDismissListener()
        {
            @Override
            public void onClick(View root, View view)
            {
                MobAgentUtils.addAgent(getContext(), "xqd_group_hotchat_cancel_change", new Pair<>("gid", chatInfo.getId()));
                if (mListener != null)
                {
                    mListener.onUpdateHotTalk();
                }
            }
        }).show();
    }

    /**
     * Shows a progress dialog, posts the new topic name for the group and, on success, cancels the
     * dialog and toasts a success message. The error path also cancels the dialog, so it cannot
     * stay on screen after a failed request; a non-empty server message is toasted and the base
     * consumer receives whether retCode is positive.
     */
    private static void createGroupHotTalk(Context context, ChatInfo chatInfo, String name)
    {
        ProgressDialog.show(context, false, "请等待...");
        RetrofitManager.getRetrofit().create(IChatApi.class).createGroupHotTalk(chatInfo.getId(), name).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new JsonConsumer<String>(context)
        {

            @Override
            public void onSuccess(String s) throws Exception
            {
                super.onSuccess(s);
                ProgressDialog.cancel();
                AppToast.showCustomText1(context, "创建成功");
            }
        }, new ThrowableConsumer(context)
        {
            @Override
            public boolean onErrorAll(int retCode, String retErrMsg) throws Exception
            {
                ProgressDialog.cancel();
                if (!TextUtils.isEmpty(retErrMsg))
                {
                    AppToast.showCustomText1(context, retErrMsg);
                }
                return retCode > 0;
            }
        });
    }

    /**
     * Returns a cold Observable: no request is sent until a load method subscribes, and results
     * arrive on the main thread.
     */
    private static Observable<ResponseBody> fetchGroupHotTalkDetail(String gid)
    {
        return RetrofitManager.getRetrofit().create(IChatApi.class).fetchGroupHotTalkDetail(gid).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Package-private topic list query; type is passed through unchanged, and showCreateDialog
     * uses 0.
     */
    static Observable<ResponseBody> fetchGroupHotTalkList(String gid, int type)
    {
        return RetrofitManager.getRetrofit().create(IChatApi.class).getGroupHotTalkList(gid, type).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Inflates layout_hot_talk with this view as parent, so its children attach directly to this
     * FrameLayout, then caches the child views the load methods fill.
     */
    private void init()
    {
        View view = View.inflate(getContext(), R.layout.layout_hot_talk, this);
        hotTalkCl = view.findViewById(R.id.hotTalkCl);
        closeIv = view.findViewById(R.id.closeIv);
        joinNumTv = view.findViewById(R.id.joinNumTv);// 热聊数
        userHeadIv = view.findViewById(R.id.userHeadIv);// 头像
        talkContentEt = view.findViewById(R.id.talkContentEt);// 热聊内容编辑框
        closeHotChat = view.findViewById(R.id.closeHotChat);//取消热聊
        joinHotChat = view.findViewById(R.id.joinHotChat);// 加入热聊
        contentWinTv = view.findViewById(R.id.contentWinTv);// 缩小化后的热聊按钮
        // Setting any click listener makes the view clickable, so taps on the banner are consumed
        // here and do not reach views beneath it.
        setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {

            }
        });
    }

    // 创建群热聊话题
    public static void showCreateDialog(Context context, ChatInfo chatInfo, @NonNull OnHotTalkListener listener)
    {
        // Logs an exposure event, then fetches list type 0; success goes to HotTalkListConsumer,
        // which fires listener.onCreateNewTalk, and failure only toasts a non-empty server
        // message. No dialog is built here; what follows a successful fetch is left to the
        // listener.
        MobAgentUtils.addAgent(context, "xqd_group_hotchat_create_exposure", new Pair<>("gid", chatInfo.getId()));
        fetchGroupHotTalkList(chatInfo.getId(), 0).subscribe(new HotTalkListConsumer(context, listener, context, chatInfo), new ThrowableConsumer(context)
        {
            @Override
            public boolean onErrorAll(int retCode, String retErrMsg) throws Exception
            {
                if (!TextUtils.isEmpty(retErrMsg))
                {
                    AppToast.showCustomText1(context, retErrMsg);
                }
                return retCode > 0;
            }
        });
    }

    /**
     * Sets the group's topic to talkId, with 0 used by closeHotTalk to clear it. The progress
     * dialog is cancelled on both success and error; on success, a non-null dismissController also
     * closes the dialog that started the request.
     */
    public static void updateGroupHotTalk(Context context, ChatInfo chatInfo, int talkId, DismissController dismissController)
    {
        ProgressDialog.show(context, false, "请等待...");
        RetrofitManager.getRetrofit().create(IChatApi.class).updateGroupHotTalk(chatInfo.getId(), talkId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new JsonConsumer<String>(context)
        {

            @Override
            public void onSuccess(String s) throws Exception
            {
                super.onSuccess(s);
                ProgressDialog.cancel();
                if (dismissController != null)
                {
                    dismissController.dismissDialog();
                }
            }
        }, new ThrowableConsumer(context)
        {
            @Override
            public boolean onErrorAll(int retCode, String retErrMsg) throws Exception
            {
                ProgressDialog.cancel();
                if (!TextUtils.isEmpty(retErrMsg))
                {
                    AppToast.showCustomText1(context, retErrMsg);
                }
                return retCode > 0;
            }
        });
    }

    /**
     * 热聊收起动画：向缩小后的按钮缩小、平移并渐隐
     *
     * @param view     展开的热聊布局
     * @param openView 缩小化后的热聊按钮
     */
    public void hiddenHotView(View view, View openView)
    {
        // Both rectangles are in screen coordinates, so their center difference is the translation
        // that moves the panel's center onto the button's center, and the size ratios shrink the
        // panel to the button's size around its default center pivot.
        Rect openRect = new Rect();
        view.getGlobalVisibleRect(openRect);
        Rect closeRect = new Rect();
        openView.getGlobalVisibleRect(closeRect);
        // Example: panel rect (0,200)-(1000,400), center (500,300); button rect
        // (900,150)-(1000,250), center (950,200); x = 450, y = -100, xScale = 100/1000 = 0.1,
        // yScale = 100/200 = 0.5.
        int x = closeRect.centerX() - openRect.centerX();
        int y = closeRect.centerY() - openRect.centerY();
        float xScale = closeRect.width() * 1.0f / openRect.width();
        float yScale = closeRect.height() * 1.0f / openRect.height();

        //缩小+平移+渐隐
        ObjectAnimator tx = ObjectAnimator.ofFloat(view, "translationX", 0, x);
        ObjectAnimator ty = ObjectAnimator.ofFloat(view, "translationY", 0, y);
        ObjectAnimator vx = ObjectAnimator.ofFloat(view, "scaleX", 1f, xScale);
        ObjectAnimator vy = ObjectAnimator.ofFloat(view, "scaleY", 1f, yScale);
        ObjectAnimator al = ObjectAnimator.ofFloat(view, "alpha", 1f, 0f);
        //组装动画
        AnimatorSet set = new AnimatorSet();
        set.playTogether(tx, ty, vx, vy, al);
        // All five properties animate together over 300 ms.
        set.setDuration(300);
        set.addListener(new Animator.AnimatorListener()
        {
            @Override
            public void onAnimationStart(Animator animation)
            {
            }

            @Override
            public void onAnimationEnd(Animator animation)
            {
                // Only visibility is reset at the end; translation, scale and alpha keep their end
                // values, which is why the load methods call resetAnim and showHotView starts from
                // the current values.
                view.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation)
            {
            }

            @Override
            public void onAnimationRepeat(Animator animation)
            {
            }
        });
        set.start();
    }

    /**
     * 获取热聊数据并以展开状态显示
     *
     * @param chatInfo 会话信息
     */
    public void loadData(Context context, ChatInfo chatInfo)
    {
        // Expanded-mode load. A topic with a non-zero id fills the panel and re-installs every
        // click handler so they capture this chatInfo and bean; anything else hides both states.
        fetchGroupHotTalkDetail(chatInfo.getId()).subscribe(new JsonConsumer<HotTalkDetailBean>(context)
        {
            @Override
            public void onSuccess(HotTalkDetailBean hotTalkDetailBean) throws Exception
            {
                super.onSuccess(hotTalkDetailBean);
                // A null bean or an id of 0 counts as "no topic" and falls through to hiding both
                // views.
                if (hotTalkDetailBean != null && hotTalkDetailBean.id != 0)
                {
                    detailBean = hotTalkDetailBean;

                    // 如果正在做动画，重置动画状态
                    resetAnim(hotTalkCl);

                    // 界面显示对应状态
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) getLayoutParams();
                    // The expanded state is anchored below groupAdsView; the collapsed state
                    // re-anchors below rlTopInfoParent.
                    params.addRule(RelativeLayout.BELOW, R.id.groupAdsView);
                    setLayoutParams(params);

                    // 界面显示对应状态
                    hotTalkCl.setVisibility(VISIBLE);
                    joinNumTv.setVisibility(VISIBLE);
                    contentWinTv.setVisibility(GONE);

                    if (!TextUtils.isEmpty(hotTalkDetailBean.name))
                    {
                        try
                        {
                            // The first eight characters are kept, with a break after the third
                            // and the sixth; index 7 accounts for the first inserted newline.
                            // Example "ABCDEFGHIJ" (10 chars): "ABCDEFGH", then "ABC\nDEFGH", then
                            // "ABC\nDEF\nGH", then "ABC\nDEF\nGH..." because the length exceeds 9.
                            // "ABCDE" gives "ABC\nDE". If any step throws, the full name is shown
                            // instead.
                            String substring = hotTalkDetailBean.name.substring(0, Math.min(8, hotTalkDetailBean.name.length()));
                            StringBuilder sb = new StringBuilder(substring);
                            if (hotTalkDetailBean.name.length() > 3)
                            {
                                sb.insert(3, "\n");
                            }
                            if (hotTalkDetailBean.name.length() > 6)
                            {
                                sb.insert(7, "\n");
                            }
                            if (hotTalkDetailBean.name.length() > 9)
                            {
                                sb.append("...");
                            }
                            contentWinTv.setText(sb.toString());
                        }
                        catch (Exception e)
                        {
                            contentWinTv.setText(hotTalkDetailBean.name);
                        }
                    }

                    // 填充数据
                    userHeadIv.with().setAvatar(hotTalkDetailBean.avatar).setShowDefaultDecoration(true).build();
                    talkContentEt.setText(hotTalkDetailBean.name);
                    // 禁止输入框内容编辑
                    talkContentEt.setEnabled(false);
                    // The field only displays the topic here; input is switched on only in
                    // showNewHotTalk's separate dialog.
                    talkContentEt.setFocusable(false);
                    talkContentEt.setClickable(false);
                    // %d requires hot_talk_num to be an integral type, or String.format throws.
                    joinNumTv.setText(String.format("%d热聊数", hotTalkDetailBean.hot_talk_num));
                    // 判断当前话题可设置热聊状态
                    int role = ConversationDressUtil.INSTANCE.getUserRole(chatInfo.getId(), UserConfig.getInstance().getUid());
                    if (role == 1 || role == 2 || role == 3)
                    {
                        closeHotChat.setVisibility(VISIBLE);
                    }
                    else
                    {
                        closeHotChat.setVisibility(GONE);
                    }
                    joinHotChat.setVisibility(VISIBLE);

                    // 删除当前热聊话题
                    closeHotChat.setOnClickListener(new OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                            // User interaction cancels the pending automatic collapse.
                            handler.removeMessages(1000);
                            MobAgentUtils.addAgent(getContext(), "xqd_group_hotchat_cancel", new Pair<>("gid", chatInfo.getId()));
                            closeHotTalk(context, chatInfo);
                        }
                    });

                    // 热聊话题
                    joinHotChat.setOnClickListener(new OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                            handler.removeMessages(1000);
                            MobAgentUtils.addAgent(getContext(), "xqd_group_hotchat_quote", new Pair<>("gid", chatInfo.getId()));
                            // Without a listener the click only logs. With one, it switches to the
                            // minimized button at once, without animation, and passes this load's
                            // bean.
                            if (mListener != null)
                            {
                                hotTalkCl.setVisibility(GONE);
                                contentWinTv.setVisibility(VISIBLE);
                                mListener.onJoinHotTalk(hotTalkDetailBean);
                            }
                        }
                    });

                    // 收起热聊
                    closeIv.setOnClickListener(new OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                            handler.removeMessages(1000);
                            MobAgentUtils.addAgent(getContext(), "xqd_group_hotchat_close", new Pair<>("gid", chatInfo.getId()));
                            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) getLayoutParams();
                            params.removeRule(RelativeLayout.BELOW);
                            params.addRule(RelativeLayout.BELOW, R.id.rlTopInfoParent);
                            setLayoutParams(params);
                            // The minimized button must be visible and laid out before its screen
                            // rectangle is read; posting the animation defers the measurement
                            // until after the pending layout, so both rectangles reflect the new
                            // anchor.
                            contentWinTv.setVisibility(VISIBLE);
                            contentWinTv.post(new Runnable()
                            {
                                @Override
                                public void run()
                                {
                                    hiddenHotView(hotTalkCl, contentWinTv);
                                }
                            });
                        }
                    });

                    // Expands again: re-anchors below groupAdsView, shows the panel and animates
                    // it from the shrunken, transparent state left by hiddenHotView back to its
                    // normal transform.
                    contentWinTv.setOnClickListener(new OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                            handler.removeMessages(1000);
                            MobAgentUtils.addAgent(getContext(), "xqd_group_hotchat_small", new Pair<>("gid", chatInfo.getId()));
                            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) getLayoutParams();
                            params.removeRule(RelativeLayout.BELOW);
                            params.addRule(RelativeLayout.BELOW, R.id.groupAdsView);
                            setLayoutParams(params);
                            hotTalkCl.setVisibility(VISIBLE);
                            contentWinTv.setVisibility(GONE);
                            hotTalkCl.post(new Runnable()
                            {
                                @Override
                                public void run()
                                {
                                    showHotView(hotTalkCl);
                                }
                            });
                        }
                    });

                    // Arms the automatic collapse: 10 * 1000 = 10000 ms later the handler clicks
                    // closeIv.
                    Message message = Message.obtain();
                    message.what = 1000;
                    handler.sendMessageDelayed(message, 10 * 1000);
                    return;
                }
                // Reached when no topic exists: neither state is shown and detailBean is cleared.
                hotTalkCl.setVisibility(GONE);
                contentWinTv.setVisibility(GONE);
                detailBean = null;
            }

            // Overload for a list payload: a null or empty list hides both states, while a
            // non-empty list leaves the views unchanged.
            @Override
            public void onSuccess(List<HotTalkDetailBean> t) throws Exception
            {
                super.onSuccess(t);
                if (t == null || t.size() == 0)
                {
                    hotTalkCl.setVisibility(GONE);
                    contentWinTv.setVisibility(GONE);
                    detailBean = null;
                }
            }
        }, new ThrowableConsumer(context)
        {
            // Clears the topic, then leaves error reporting to the base consumer.
            @Override
            public boolean onErrorAll(int retCode, String retErrMsg) throws Exception
            {
                detailBean = null;
                return super.onErrorAll(retCode, retErrMsg);
            }
        });

    }

    /**
     * Drops the pending collapse message so the handler cannot click closeIv after the view has
     * left the window.
     */
    @Override
    public void onDetachedFromWindow()
    {
        handler.removeMessages(1000);
        super.onDetachedFromWindow();
    }

    /**
     * 刷新热聊数据，以缩小状态显示
     *
     * @param chatInfo 会话信息
     */
    public void refreshData(Context context, ChatInfo chatInfo)
    {
        // Minimized-mode load: the same fill steps as loadData, but the panel and count are
        // hidden, and the handlers switch states instantly, without analytics, animation or the
        // 10-second timer. A timer armed by an earlier loadData is not removed here; if it fires,
        // it runs this method's instant collapse handler.
        fetchGroupHotTalkDetail(chatInfo.getId()).subscribe(new JsonConsumer<HotTalkDetailBean>(context)
        {
            @Override
            public void onSuccess(HotTalkDetailBean hotTalkDetailBean) throws Exception
            {
                super.onSuccess(hotTalkDetailBean);
                if (hotTalkDetailBean != null && hotTalkDetailBean.id != 0)
                {
                    detailBean = hotTalkDetailBean;

                    // 如果正在做动画，重置动画状态
                    resetAnim(hotTalkCl);

                    // 界面显示对应状态
                    hotTalkCl.setVisibility(GONE);
                    // The count is hidden in this mode; loadData makes it visible again.
                    joinNumTv.setVisibility(GONE);
                    contentWinTv.setVisibility(VISIBLE);

                    if (!TextUtils.isEmpty(hotTalkDetailBean.name))
                    {
                        try
                        {
                            String substring = hotTalkDetailBean.name.substring(0, Math.min(8, hotTalkDetailBean.name.length()));
                            StringBuilder sb = new StringBuilder(substring);
                            if (hotTalkDetailBean.name.length() > 3)
                            {
                                sb.insert(3, "\n");
                            }
                            if (hotTalkDetailBean.name.length() > 6)
                            {
                                sb.insert(7, "\n");
                            }
                            if (hotTalkDetailBean.name.length() > 9)
                            {
                                sb.append("...");
                            }
                            contentWinTv.setText(sb.toString());
                        }
                        catch (Exception e)
                        {
                            contentWinTv.setText(hotTalkDetailBean.name);
                        }
                    }

                    // 填充数据
                    userHeadIv.with().setAvatar(hotTalkDetailBean.avatar).setShowDefaultDecoration(true).build();
                    talkContentEt.setText(hotTalkDetailBean.name);
                    // 禁止输入框内容编辑
                    talkContentEt.setEnabled(false);
                    talkContentEt.setFocusable(false);
                    talkContentEt.setClickable(false);
                    joinNumTv.setText(String.format("%d热聊数", hotTalkDetailBean.hot_talk_num));
                    // 判断当前话题可设置热聊状态
                    int role = ConversationDressUtil.INSTANCE.getUserRole(chatInfo.getId(), UserConfig.getInstance().getUid());
                    // Same role rule as loadData: 1, 2 or 3 shows the cancel/change button.
                    if (role == 1 || role == 2 || role == 3)
                    {
                        closeHotChat.setVisibility(VISIBLE);
                    }
                    else
                    {
                        closeHotChat.setVisibility(GONE);
                    }
                    joinHotChat.setVisibility(VISIBLE);

                    // 删除当前热聊话题
                    closeHotChat.setOnClickListener(new OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                            closeHotTalk(context, chatInfo);
                        }
                    });

                    // 热聊话题
                    joinHotChat.setOnClickListener(new OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                            if (mListener != null)
                            {
                                hotTalkCl.setVisibility(GONE);
                                contentWinTv.setVisibility(VISIBLE);
                                mListener.onJoinHotTalk(hotTalkDetailBean);
                            }
                        }
                    });

                    // 收起热聊
                    closeIv.setOnClickListener(new OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                            // Instant collapse: re-anchors below rlTopInfoParent and swaps
                            // visibility without animation.
                            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) getLayoutParams();
                            params.removeRule(RelativeLayout.BELOW);
                            params.addRule(RelativeLayout.BELOW, R.id.rlTopInfoParent);
                            setLayoutParams(params);
                            hotTalkCl.setVisibility(GONE);
                            contentWinTv.setVisibility(VISIBLE);
                        }
                    });

                    contentWinTv.setOnClickListener(new OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                            // Instant expand back below groupAdsView.
                            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) getLayoutParams();
                            params.removeRule(RelativeLayout.BELOW);
                            params.addRule(RelativeLayout.BELOW, R.id.groupAdsView);
                            setLayoutParams(params);
                            hotTalkCl.setVisibility(VISIBLE);
                            contentWinTv.setVisibility(GONE);
                        }
                    });

                    return;
                }
                hotTalkCl.setVisibility(GONE);
                contentWinTv.setVisibility(GONE);
                detailBean = null;
            }

            @Override
            public void onSuccess(List<HotTalkDetailBean> t) throws Exception
            {
                super.onSuccess(t);
                if (t == null || t.size() == 0)
                {
                    hotTalkCl.setVisibility(GONE);
                    contentWinTv.setVisibility(GONE);
                    detailBean = null;
                }
            }
        }, new ThrowableConsumer(context)
        {
            @Override
            public boolean onErrorAll(int retCode, String retErrMsg) throws Exception
            {
                detailBean = null;
                return super.onErrorAll(retCode, retErrMsg);
            }
        });

    }

    /**
     * Restores the identity transform and full opacity.
     */
    public void resetAnim(View view)
    {
        view.setTranslationX(0);
        view.setTranslationY(0);
        view.setScaleX(1f);
        view.setScaleY(1f);
        view.setAlpha(1f);
    }

    /**
     * Keeps a single listener, replacing any earlier one, and returns this so calls can be
     * chained.
     */
    public HotTalkView setListener(HotTalkImp listener)
    {
        mListener = listener;
        return this;
    }

    /**
     * Reverse of hiddenHotView: translation and scale run from their current values to identity,
     * while alpha always starts at 0 and ends at 1, over 300 ms.
     */
    public void showHotView(View view)
    {
        Rect currentRect = new Rect();
        view.getGlobalVisibleRect(currentRect);


        //平移+渐现
        ObjectAnimator tx = ObjectAnimator.ofFloat(view, "translationX", view.getTranslationX(), 0);
        ObjectAnimator ty = ObjectAnimator.ofFloat(view, "translationY", view.getTranslationY(), 0);
        ObjectAnimator vx = ObjectAnimator.ofFloat(view, "scaleX", view.getScaleX(), 1f);
        ObjectAnimator vy = ObjectAnimator.ofFloat(view, "scaleY", view.getScaleY(), 1f);
        ObjectAnimator al = ObjectAnimator.ofFloat(view, "alpha", 0f, 1f);

        //组装动画
        AnimatorSet set = new AnimatorSet();
        set.playTogether(tx, ty, vx, vy, al);
        set.setDuration(300);
        set.addListener(new Animator.AnimatorListener()
        {
            @Override
            public void onAnimationStart(Animator animation)
            {
            }

            @Override
            public void onAnimationEnd(Animator animation)
            {
            }

            @Override
            public void onAnimationCancel(Animator animation)
            {
            }

            @Override
            public void onAnimationRepeat(Animator animation)
            {
            }
        });
        set.start();
    }

    /**
     * Opens a full-width topic input dialog that ignores the back key and outside taps, so it
     * closes only through its own buttons. It shows the current user's avatar, keeps input to 50
     * characters with no line breaks, and on submit hides the keyboard, closes the dialog and
     * sends the name to createGroupHotTalk.
     */
    public void showNewHotTalk(ChatInfo chatInfo)
    {
        final int maxInput = 50;
        ADialog.newBuilder()
                .with(getContext())
                .width(1.0f)
                .backCancelable(false)
                .outsideTouchable(false)
                .layoutId(R.layout.dialog_hot_talk_input)
                .viewFetcher(new OnViewFetcher()
                {
                    @Override
                    public void onFetcher(View root, DismissController dismissController)
                    {
                        UserHeaderView userHeadIv = root.findViewById(R.id.userHeadIv);
                        EditText talkContentEt = root.findViewById(R.id.talkContentEt);// 热聊内容编辑框
                        TextView joinHotChat = root.findViewById(R.id.joinHotChat);// 加入热聊按钮
                        ImageView closeIv = root.findViewById(R.id.closeIv);// 关闭按钮
                        userHeadIv.with().setAvatar(UserConfig.getInstance().getAvatar()).setShowDefaultDecoration(true).build();
                        talkContentEt.setText("");
                        talkContentEt.setHint(String.format("请输入热聊话题，最多%d个字", maxInput));
                        // 设置焦点
                        talkContentEt.setFocusable(true);
                        talkContentEt.setEnabled(true);
                        talkContentEt.requestFocus();

                        talkContentEt.addTextChangedListener(new TextWatcher()
                        {
                            @Override
                            public void beforeTextChanged(CharSequence s, int start, int count, int after)
                            {

                            }

                            @Override
                            public void onTextChanged(CharSequence s, int start, int before, int count)
                            {

                            }

                            @Override
                            public void afterTextChanged(Editable s)
                            {
                                // The watcher is detached while it rewrites the text; otherwise
                                // setText below would call afterTextChanged again from inside
                                // itself.
                                talkContentEt.removeTextChangedListener(this);
                                if (!TextUtils.isEmpty(s))
                                {
                                    // Line breaks are removed and the text is cut to maxInput.
                                    // Example: 52 characters plus a pasted newline become 52
                                    // characters, are cut to 50 with a toast, and the cursor moves
                                    // to position 50. Text that is already clean is not rewritten,
                                    // so the cursor stays where the user left it.
                                    String text = s.toString().replaceAll("\n|\r", "");
                                    if (text.length() > maxInput)
                                    {
                                        text = text.substring(0, maxInput);
                                        AppToast.showCustomText1(getContext(), String.format("简介最多%d个字符", maxInput));
                                    }
                                    if (!text.equals(s.toString()))
                                    {
                                        talkContentEt.setText(text);
                                        talkContentEt.setSelection(text.length());
                                    }
                                }
                                talkContentEt.addTextChangedListener(this);
                            }
                        });

                        joinHotChat.setOnClickListener(new OnClickListener()
                        {
                            @Override
                            public void onClick(View v)
                            {
                                MobAgentUtils.addAgent(getContext(), "xqd_group_hotchat_create_new_launch", new Pair<>("gid", chatInfo.getId()));
                                // Trimming before checking rejects whitespace-only input as empty,
                                // with a prompt.
                                String s = talkContentEt.getText().toString().trim().replaceAll("\n|\r", "");
                                if (TextUtils.isEmpty(s))
                                {
                                    AppToast.showCustomText1(getContext(), "请输入内容");
                                    return;
                                }
                                CommonUtils.hideSoftInput(getContext(), talkContentEt);
                                // The input dialog closes before the request starts; the progress
                                // dialog and result toast from createGroupHotTalk then use the
                                // same context.
                                dismissController.dismissDialog();
                                // 提交创建请求
                                createGroupHotTalk(getContext(), chatInfo, s);
                            }
                        });
                        closeIv.setOnClickListener(new OnClickListener()
                        {
                            @Override
                            public void onClick(View v)
                            {
                                MobAgentUtils.addAgent(getContext(), "xqd_group_hotchat_create_new_close", new Pair<>("gid", chatInfo.getId()));
                                CommonUtils.hideSoftInput(getContext(), talkContentEt);
                                dismissController.dismissDialog();
                            }
                        });
                        // 自动弹出输入法
                        CommonUtils.showSoftInput(getContext(), talkContentEt);
                    }
                })
                .show();
    }

    /**
     * Callbacks to the host: onCreateNewTalk after a successful list fetch in showCreateDialog,
     * onJoinHotTalk from either join button, and onUpdateHotTalk from the change button in
     * closeHotTalk's dialog.
     */
    public interface OnHotTalkListener
    {
        // 创建一个新的热聊
        void onCreateNewTalk();

        // 加入当前热聊
        void onJoinHotTalk(HotTalkDetailBean detailBean);

        // 更换热聊
        void onUpdateHotTalk();
    }

    /**
     * No-op base, so a host overrides only the callbacks it needs; setListener accepts this type.
     */
    public static abstract class HotTalkImp implements OnHotTalkListener
    {

        @Override
        public void onCreateNewTalk()
        {

        }

        @Override
        public void onJoinHotTalk(HotTalkDetailBean detailBean)
        {

        }

        @Override
        public void onUpdateHotTalk()
        {

        }
    }

    /**
     * 热聊话题列表 adapter
     */
    public static class HotTalkAdapter extends ListBaseAdapter<HotTalkBean.Resultbean>
    {

        /**
         * Selected row, compared by reference in onBindItemHolder: only the same instance is
         * highlighted, not an equal copy. Null means no selection.
         */
        private HotTalkBean.Resultbean selectBean = null;


        public HotTalkAdapter(Context context)
        {
            super(context);
        }


        @Override
        public int getLayoutId()
        {
            return R.layout.item_hot_talk_create;
        }


        public HotTalkBean.Resultbean getSelectBean()
        {
            return selectBean;
        }

        /**
         * Binds one topic row: optional source-user line, current user's avatar on the first row
         * only, a type icon before the name, and a highlighted background for the selected bean.
         */
        @Override
        public void onBindItemHolder(SuperViewHolder holder, final int position)
        {
            HotTalkBean.Resultbean bean = getDataList().get(position);
            UserHeaderView userHeaderView = holder.getView(R.id.userHeadIv);
            TextView contentText = holder.getView(R.id.contentTv);
            ImageView selectIv = holder.getView(R.id.selectIv);

            //处理来自人
            Group groupFrom = holder.getView(R.id.groupFrom);
            TextView tvNick = holder.getView(R.id.tvNick);
            CircleImageView ivHead = holder.getView(R.id.ivHead);
            TextView tvFromTitle = holder.getView(R.id.tvFromTitle);
            ConstraintLayout clContent = holder.getView(R.id.clContent);
            // The title, nickname and avatar of the source user all log the same event and open
            // that user's detail page.
            tvFromTitle.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    MobAgentUtils.addAgent(mContext, "xqd_group_hotchat_create_clickuser");
                    ActivityConTroller.toUserDetail(mContext, bean.showUserFrom.uid);
                }
            });
            tvNick.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    MobAgentUtils.addAgent(mContext, "xqd_group_hotchat_create_clickuser");
                    ActivityConTroller.toUserDetail(mContext, bean.showUserFrom.uid);
                }
            });
            ivHead.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    MobAgentUtils.addAgent(mContext, "xqd_group_hotchat_create_clickuser");
                    ActivityConTroller.toUserDetail(mContext, bean.showUserFrom.uid);
                }
            });
            // The source-user group is shown only when showUserFrom is present.
            groupFrom.setVisibility(bean.showUserFrom == null ? View.GONE : View.VISIBLE);
            if (bean.showUserFrom != null)
            {
                GlideUtil.loadImage(mContext, bean.showUserFrom.avatar, ivHead);
                tvNick.setText(bean.showUserFrom.nickname);
            }

            //填充数据
            contentText.setText("");
            String myAvatar = UserConfig.getInstance().getAvatar();
            userHeaderView.with()
                    .setAvatar(myAvatar)
                    .setShowDefaultDecoration(false)
                    .build();
            // Row 0 shows the avatar; other rows use INVISIBLE rather than GONE, so the space is
            // kept and the text lines up across rows.
            if (position == 0)
            {
                userHeaderView.setVisibility(VISIBLE);
            }
            else
            {
                userHeaderView.setVisibility(INVISIBLE);
            }

            // -1 marks "no icon"; only types "top" and "hot" map to an icon.
            int typeIconId = -1;
            if ("top".equals(bean.type))
            {
                typeIconId = R.mipmap.icon_hot_talk_stick;
            }
            else if ("hot".equals(bean.type))
            {
                typeIconId = R.mipmap.icon_hot_talk_hot;
            }

            if (typeIconId != -1)
            {
                // A one-space SpannableString serves as the placeholder that the ImageSpan draws
                // over.
                SpannableString sss = new SpannableString(" ");
                int ssslen = sss.length();
                @DrawableRes int finalResId = typeIconId;
                ImageSpan span = new ImageSpan(mContext, finalResId, ImageSpan.ALIGN_BASELINE)
                {
                    @Override
                    public void draw(@NonNull Canvas canvas, CharSequence text,
                                     int start, int end, float x,
                                     int top, int y, int bottom, @NonNull Paint paint)
                    {
                        try
                        {
                            Drawable b = getDrawable();
                            canvas.save();
                            Paint.FontMetrics fm = paint.getFontMetrics();
                            // 图标与文字垂直居中
                            canvas.translate(x, (int) ((y + fm.ascent + y + fm.descent) / 2.0f - (b.getBounds().bottom + b.getBounds().top) / 2));
                            b.draw(canvas);
                            canvas.restore();

                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                    }
                };
                sss.setSpan(span, 0, ssslen, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                contentText.append(sss);
                // The extra space separates the icon from the name.
                contentText.append(" ");
            }
            if (!TextUtils.isEmpty(bean.name))
            {
                contentText.append(bean.name);
            }

            // The selected row gets the stroked background and a check icon; the rest get the
            // plain background and no check.
            if (selectBean == bean)
            {
                clContent.setBackgroundResource(R.drawable.shape_ffffff_r6_stroke2_036efd);
                selectIv.setVisibility(VISIBLE);
            }
            else
            {
                clContent.setBackgroundResource(R.drawable.shape_ffffff_r6);
                selectIv.setVisibility(GONE);
            }
        }

        /**
         * Stores the selection (null clears it) and redraws every row, because the previously
         * selected row also has to lose its highlight.
         */
        public void setSelectId(HotTalkBean.Resultbean selectBean)
        {
            this.selectBean = selectBean;
            this.notifyDataSetChanged();
        }
    }
}
