/*
 * Shows a scheduled live broadcast and lets the user book it before it starts. initParams reads
 * the live id and an optional list and position from the intent. loadData fetches the live detail,
 * and initUi fills the header, anchor card and booking button from it, keeping the result in
 * mLiveDetailBean for the click handlers. initUi also compares the start time with the clock: it
 * shows the full date if the start is more than an hour away, runs a one-second countdown if it is
 * sooner, and jumps straight into the room once the start has passed. Follow, booking and unfollow
 * requests each end by refreshing the detail or starting the next request, so the screen always
 * redraws from fresh server data.
 */
package com.eltaria.live;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Pair;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.cyteno.dialog.base.OnClickDismissListener;
import com.cyteno.dialog.common.ADialog;
import com.cyteno.dialog.common.FragDialog;
import com.tencent.qcloud.tim.uikit.component.face.GiftManager;
import com.tencent.qcloud.tim.uikit.modules.message.custom.MessageLiveNative;
import com.eltaria.ActivityConTroller;
import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.base.component.BaseActivity;
import com.eltaria.bean.LiveDetailBean;
import com.eltaria.bean.LiveListBean;
import com.eltaria.common.net.IAppApi;
import com.eltaria.common.widget.BlurringView;
import com.eltaria.live.util.LiveShareUtil;
import com.eltaria.login.util.ShareUtils;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.net.glide.GlideUtil;
import com.eltaria.util.AppToast;
import com.eltaria.widget.UserHeaderView;
import com.eltaria.widget.ViewFactory;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.concurrent.TimeUnit;

/**
 * Registered with ARouter under this path, so other screens can open it by route; the extras it
 * expects are read in initParams.
 */
@Route(path = "/app/ReserveLiveActivity")
public class ReserveLiveActivity extends BaseActivity implements AppBarLayout.OnOffsetChangedListener, View.OnClickListener {
    /**
     * Returns the layout resource that the base activity inflates before initViews runs.
     */
    @Override
    public Object layout() {
        return R.layout.activity_reserve_live;
    }

    private CoordinatorLayout coordinatorLayout;
    private AppBarLayout scrollAppbar;
    private CollapsingToolbarLayout toolbarLayout;
    private ImageView avatarIv;
    private ImageView gradeIv;
    private ImageView iconIv;
    private BlurringView blurringView;
    private TextView backTv;
    private TextView shareTv;
    private TextView minTv;
    private TextView reserveNumberTv;
    private TextView introductionTv;
    private TextView interestTv;
    private TextView sendGiftTv;
    private TextView isFollowTv;
    private TextView userNameTv;
    private TextView userInfoTv;
    private TextView descTv;
    private TextView talentSloganTv;
    private TextView detailsTv;
    private TextView backIv02;
    private TextView shareTv02;
    private TextView reserveTv;
    private UserHeaderView headIv;
    private RecyclerView tags;
    private FrameLayout titleBarFl02;
    private RelativeLayout talentRl;
    private LinearLayout liveShortLl;
    private LinearLayout liveLongLl;
    private TextView liveLongPlayTv;
    private LinearLayout anchorInfoLl;

    /**
     * Hides the shared title bar because the layout draws its own two bars: backTv and shareTv sit
     * over the collapsing header, and titleBarFl02 with backIv02 and shareTv02 fades in as the
     * header scrolls away.
     */
    @Override
    public void initViews(View view) {
        setStatusBar(true, 0);
        getTitleBarHelper().hideTitleBar();
        coordinatorLayout = findViewById(R.id.coordinatorLayout);
        scrollAppbar = findViewById(R.id.scrollAppbar);
        toolbarLayout = findViewById(R.id.toolbarLayout);
        avatarIv = findViewById(R.id.avatarIv);
        gradeIv = findViewById(R.id.gradeIv);
        iconIv = findViewById(R.id.iconIv);
        blurringView = findViewById(R.id.blurringView);
        backTv = findViewById(R.id.backTv);
        shareTv = findViewById(R.id.shareTv);
        minTv = findViewById(R.id.minTv);
        reserveNumberTv = findViewById(R.id.reserveNumberTv);
        introductionTv = findViewById(R.id.introductionTv);
        interestTv = findViewById(R.id.interestTv);
        sendGiftTv = findViewById(R.id.sendGiftTv);
        isFollowTv = findViewById(R.id.isFollowTv);
        userNameTv = findViewById(R.id.userNameTv);
        userInfoTv = findViewById(R.id.userInfoTv);
        descTv = findViewById(R.id.descTv);
        talentSloganTv = findViewById(R.id.talentSloganTv);
        detailsTv = findViewById(R.id.detailsTv);
        backIv02 = findViewById(R.id.backIv02);
        shareTv02 = findViewById(R.id.shareTv02);
        reserveTv = findViewById(R.id.reserveTv);
        headIv = findViewById(R.id.headIv);
        tags = findViewById(R.id.tags);
        titleBarFl02 = findViewById(R.id.titleBarFl02);
        talentRl = findViewById(R.id.talentRl);

        liveShortLl = findViewById(R.id.liveShortLl);
        liveLongLl = findViewById(R.id.liveLongLl);
        liveLongPlayTv = findViewById(R.id.liveLongPlayTv);
        anchorInfoLl = findViewById(R.id.anchorInfoLl);
        // Every click below goes to the single onClick switch, which branches on the view id.
        scrollAppbar.addOnOffsetChangedListener(this);
        shareTv.setOnClickListener(this);
        backTv.setOnClickListener(this);
        shareTv02.setOnClickListener(this);
        backIv02.setOnClickListener(this);
        sendGiftTv.setOnClickListener(this);
        reserveTv.setOnClickListener(this);
        headIv.setOnClickListener(this);
        isFollowTv.setOnClickListener(this);
        // Sets up the off-screen share view that LiveShareUtil.createBitmap later captures for the
        // Moments share.
        LiveShareUtil.initShareView(this);
    }


    /**
     * livePosition and liveDatas come from the intent and are only passed on by joinLiveRoom;
     * liveDatas stays null when the caller sent no list.
     */
    int livePosition;
    ArrayList<LiveListBean.ListsBean> liveDatas;
    /**
     * Defaults to 0 when the extra is missing, and joinLiveRoom only opens the room directly when
     * this is above 0.
     */
    private int liveId;
    private String liveTitle;

    /**
     * Takes every value from the launching intent; liveTitle is only used for the page enter and
     * leave analytics.
     */
    @Override
    public void initParams() {
        super.initParams();
        liveId = getIntent().getIntExtra("liveId", 0);
        liveDatas = (ArrayList<LiveListBean.ListsBean>) getIntent().getSerializableExtra("live_data");
        livePosition = getIntent().getIntExtra("livePosition", 0);
        liveTitle = getIntent().getStringExtra("liveTitle");
    }

    @Override
    public void loadData() {
        getLiveDetail();
    }


    /**
     * Holds the running countdown subscription, or null when none is running; startTimer and
     * destroyTime use this null check to keep at most one timer alive.
     */
    private DisposableObserver disposableObserver;
    /**
     * Seconds left until the start, shared by initUi, which sets it, and the timer, which counts
     * it down.
     */
    private int second;

    /**
     * Loads the live detail on an IO thread and handles the result on the main thread; it runs on
     * first load and again after each booking or follow change, so the screen redraws from the
     * server state.
     */
    public void getLiveDetail() {
        RetrofitManager.getRetrofit().create(IAppApi.class)
                .getLiveDetail(liveId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<LiveDetailBean>(mContext) {
                    @Override
                    public void onSuccess(LiveDetailBean liveDetailBean) {
                        // initUi runs before the field is assigned, so during initUi
                        // mLiveDetailBean still holds the previous detail, or null on the first
                        // load.
                        initUi(liveDetailBean);
                        mLiveDetailBean = liveDetailBean;
                    }
                }, new ThrowableConsumer(mContext) {
                    // Shows the server message as a toast only for positive error codes and
                    // returns true only in that case.
                    @Override
                    public boolean onErrorAll(int code, String msg) throws Exception {
                        if (code > 0) AppToast.showShortText(mContext, msg);
                        return code > 0;
                    }
                });
    }

    /**
     * Starts at a value that no real offset can take, because AppBarLayout offsets run from 0 down
     * to minus the scroll range, so the first offset callback always triggers a redraw.
     */
    private int scrollOffset = 4444;
    /**
     * Null until the first detail load succeeds; onClick reads this field, not the argument that
     * initUi gets.
     */
    private LiveDetailBean mLiveDetailBean;

    /**
     * Binds every view from one detail object and decides the countdown state, so calling it again
     * after a refresh rebuilds the whole screen.
     */
    @SuppressLint("SetTextI18n")
    public void initUi(LiveDetailBean liveDetailBean) {

        // Uses the cover picture as the blurred header background and falls back to the current
        // user's own avatar when there is no cover; either way the blur is set up in the load
        // callback, after the bitmap is in avatarIv.
        if (!TextUtils.isEmpty(liveDetailBean.coverPic)) {
            GlideUtil.loadIcon(mContext, liveDetailBean.coverPic, avatarIv, R.mipmap.default_img, (Bitmap bitmap) -> {
                blurringView.setBlurredView(avatarIv);
                blurringView.postInvalidate();
            });
        } else {
            GlideUtil.loadIcon(mContext, UserConfig.getInstance().getAvatar(), avatarIv, R.mipmap.default_img, (Bitmap bitmap) -> {
                blurringView.setBlurredView(avatarIv);
                blurringView.postInvalidate();
            });
        }

        // startTime is in epoch seconds, so the current time is turned into seconds as well; for
        // example, a start at now + 90 gives second = 90.
        second = (int) (liveDetailBean.startTime - System.currentTimeMillis() / 1000);
        // More than an hour away (over 3600 s) shows the formatted start date and starts no timer;
        // an hour or less shows the countdown panel instead.
        if (second > 60 * 60) {
            liveShortLl.setVisibility(View.GONE);
            liveLongLl.setVisibility(View.VISIBLE);
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
            liveLongPlayTv.setText(simpleDateFormat.format(new Date(liveDetailBean.startTime * 1000L)));
        } else {
            liveShortLl.setVisibility(View.VISIBLE);
            liveLongLl.setVisibility(View.GONE);
            // With 90 s left the panel reads 01分钟30秒 and the timer starts; at zero or below the
            // start has passed and the user goes straight to the room.
            if (second > 0) {
                minTv.setText(formatSecondsTo00(second));
                startTimer();
            } else {
                joinLiveRoom();
            }
        }
        // The drawable is mutated before tinting so that the tint does not carry over to other
        // views that share the same background resource.
        if (anchorInfoLl.getBackground() != null) {
            anchorInfoLl.getBackground().mutate();
        }
        // Gender 2 gets the pink card tint and every other value gets the blue one; the same code
        // drives the gender text below, where only 1 gives 男.
        if (liveDetailBean.getGender() == 2) {
            anchorInfoLl.getBackground().setTint(Color.parseColor("#FFF3F1"));
        } else {
            anchorInfoLl.getBackground().setTint(Color.parseColor("#ECF6FF"));
        }

        introductionTv.setText(liveDetailBean.getTitle());
        headIv.setHeadIV(liveDetailBean.getAvatar(), "");
        // The interest badge is hidden when there is no interest; the server color tint is only
        // applied when a color string is present, otherwise the layout's own background stays.
        if (liveDetailBean.getInterest() != null) {
            interestTv.setVisibility(View.VISIBLE);
            interestTv.setText(liveDetailBean.getInterest().getName());
            interestTv.setTextColor(mContext.getResources().getColor(R.color.colorWhite));
            if (!TextUtils.isEmpty(liveDetailBean.getInterest().getColor())) {
                if (interestTv.getBackground() != null) {
                    interestTv.getBackground().mutate();
                }
                interestTv.getBackground().setTint(Color.parseColor(liveDetailBean.getInterest().getColor()));
            }
        } else {
            interestTv.setVisibility(View.GONE);
        }
        userNameTv.setText(liveDetailBean.getNickname());
        // Builds the info line from gender, then /age and then " / city", leaving out any part
        // that is empty; for example, gender 1 with age tag 25 and no city gives 男/25.
        StringBuffer stringBuffer = new StringBuffer();
        if (liveDetailBean.getGender() == 1) {
            stringBuffer.append("男");
        } else {
            stringBuffer.append("女");
        }
        stringBuffer.append(TextUtils.isEmpty(liveDetailBean.getAgeTag()) ? "" : "/" + liveDetailBean.getAgeTag());
        stringBuffer.append(TextUtils.isEmpty(liveDetailBean.getCurrentCityName()) ? "" : " / " + liveDetailBean.getCurrentCityName());
        userInfoTv.setText(stringBuffer.toString());
        descTv.setText(liveDetailBean.getIntroduction());
        ViewFactory.bindRvTags(tags, liveDetailBean.getInterests());
        detailsTv.setText(liveDetailBean.getIntro());
        // isSub 0 means not booked yet and shows the primary booking button; any other value shows
        // the grey booked state.
        if (liveDetailBean.getIsSub() == 0) {
            reserveTv.setText("立即预约");
            reserveTv.setBackground(getResources().getDrawable(R.drawable.shape_color_primary_r_14));
            reserveTv.setTextColor(Color.parseColor("#FFFFFF"));
        } else {
            reserveTv.setText("预约成功");
            reserveTv.setBackground(getResources().getDrawable(R.drawable.shape_f5f6fa_r14));
            reserveTv.setTextColor(Color.parseColor("#4D4D4D"));
        }
        // The recommendation block only appears when the detail has recommendation text.
        if (TextUtils.isEmpty(liveDetailBean.getRecommendIntroduction())) {
            talentRl.setVisibility(View.GONE);
        } else {
            talentRl.setVisibility(View.VISIBLE);
            talentSloganTv.setText(liveDetailBean.getRecommendIntroduction());
        }

        // isFollow 0 shows the follow icon and any other value shows the followed icon; focus()
        // uses the same flag to choose between following and a confirm-to-unfollow dialog.
        if (liveDetailBean.getIsFollow() == 0) {
            isFollowTv.setBackgroundResource(R.mipmap.dynamic_follow);
        } else {
            isFollowTv.setBackgroundResource(R.mipmap.dynamic_followed);
        }
    }


    /**
     * Redraws only when the offset really changes, because this callback can fire repeatedly with
     * the same value.
     */
    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
        if (i != scrollOffset) {
            scrollOffset = i;
            updateTitleBarColor();
        }

    }

    /**
     * Fades the second title bar in as the header collapses: offset -150 with a scroll range of
     * 300 gives alpha 0.5, and a fully expanded header at offset 0 gives alpha 0.
     */
    private void updateTitleBarColor() {
        titleBarFl02.setVisibility(View.VISIBLE);
        float scrolledPercentage = Math.abs(scrollOffset) * 1.0f / scrollAppbar.getTotalScrollRange();
        titleBarFl02.setAlpha(scrolledPercentage);
        // At alpha 0 the bar is also set to GONE, so it stops taking the touches meant for the
        // back and share buttons underneath.
        if (titleBarFl02.getAlpha() == 0) {
            titleBarFl02.setVisibility(View.GONE);
        }
    }

    /**
     * Logs an analytics event for most actions before running them; the event carries the live
     * title from the loaded detail.
     */
    @Override
    public void onClick(View v) {

        // Until the detail has loaded, only back and gift clicks get through; that is why those
        // two branches check mLiveDetailBean for null themselves.
        if (mLiveDetailBean == null && v.getId() != R.id.backTv && v.getId() != R.id.backIv02 && v.getId() != R.id.sendGiftTv) return;
        switch (v.getId()) {
            case R.id.backTv:
            case R.id.backIv02:
                MobAgentUtils.addAgent(mContext, "xqd_livedetails_back",
                        new Pair<String, String>("livename", mLiveDetailBean == null ? "" : mLiveDetailBean.title));
                onBackPressed();
                break;
            case R.id.shareTv:
            case R.id.shareTv02:
                MobAgentUtils.addAgent(mContext, "xqd_livedetails_share",
                        new Pair<String, String>("livename", mLiveDetailBean.title));
                showShareDialog(mLiveDetailBean);
                break;
            case R.id.reserveTv:
                MobAgentUtils.addAgent(mContext, "xqd_livedetails_subscribe",
                        new Pair<String, String>("livename", mLiveDetailBean.title));
                // Booking requires following the anchor first: a follower books directly, or gets
                // a toast if already booked, while a non-follower is followed first with type 1,
                // which then books in liveFollow's success handler.
                if (mLiveDetailBean.getIsFollow() == 1) {
                    if (mLiveDetailBean.getIsSub() == 1) {
                        AppToast.makeToast(mContext, "您已经预约过直播了");
                    } else {
                        subLive();
                    }
                } else {
                    liveFollow(1);
                }
                break;
            case R.id.headIv:
                // Opens the anchor's profile using the anchor's uid as a string.
                ActivityConTroller.toUserDetail(mContext, String.valueOf(mLiveDetailBean.getUid()));
                break;
            case R.id.isFollowTv:
                MobAgentUtils.addAgent(mContext, "xqd_livedetails_follow",
                        new Pair<String, String>("livename", mLiveDetailBean.title));
                focus();
                break;
            case R.id.sendGiftTv:
                MobAgentUtils.addAgent(mContext, "xqd_livedetails_gift",
                        new Pair<String, String>("uid", mLiveDetailBean == null ? "" : String.valueOf(mLiveDetailBean.getUid())),
                        new Pair<String, String>("livename", mLiveDetailBean == null ? "" : mLiveDetailBean.title));
                // The gift event is logged even before the detail has loaded, but the gift dialog
                // itself needs the anchor's uid and nickname, so it stops here when there is no
                // detail.
                if (mLiveDetailBean == null) return;
                // Opens the shared gift dialog for the anchor with source code 102.
                GiftManager.Builder builder = new GiftManager.Builder();
                builder.with(mContext)
                        .setUid(String.valueOf(mLiveDetailBean.getUid()))
                        .setNickName(mLiveDetailBean.getNickname())
                        .setSource(102, "0", "")
                        .showGiftDialog();
                break;
            default:
                break;
        }
    }


    /**
     * Sends the booking flag opposite to the current isSub (0 when already booked, 1 otherwise);
     * onClick and liveFollow only call this when isSub is not 1, so in practice it sends 1.
     */
    public void subLive() {
        RetrofitManager.getRetrofit().create(IAppApi.class).
                getSubLive(mLiveDetailBean.getId(), mLiveDetailBean.getIsSub() == 1 ? 0 : 1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(mContext) {
                    @Override
                    public void onSuccess(String s) {
                        // On success it shows the notice dialog and reloads the detail, so the
                        // button switches to the booked state from server data.
                        showDialog(mContext);
                        getLiveDetail();
                    }
                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int code, String msg) throws Exception {
                        if (code > 0) AppToast.showShortText(mContext, msg);
                        return code > 0;
                    }
                });

    }

    /**
     * Sends the follow request for the anchor; the same request is used for both follow and
     * unfollow. followType 1 continues into booking on success, while 0 only reloads the detail so
     * the follow icon updates.
     */
    public void liveFollow(final int followType) {
        RetrofitManager.getRetrofit().create(IAppApi.class).
                follow(mLiveDetailBean.getUid())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(mContext) {
                    @Override
                    public void onSuccess(String s) {
                        // Checks isSub on the detail loaded before the follow, since no refresh
                        // happens before booking on this path.
                        if (followType != 0) {
                            if (mLiveDetailBean.getIsSub() == 1) {
                                AppToast.makeToast(mContext, "您已经预约过直播了");
                            } else {
                                subLive();
                            }
                        } else {
                            getLiveDetail();
                        }
                    }
                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int code, String msg) throws Exception {
                        if (code > 0) AppToast.showShortText(mContext, msg);
                        return code > 0;
                    }
                });

    }


    /**
     * A modal notice that can only be closed with its confirm button, because back, outside
     * touches and cancel are all turned off.
     */
    private void showDialog(Context context) {
        FragDialog.FBuilder builder = FragDialog.newBuilder();
        builder.cancelable(false)
                .outsideTouchable(false)
                .layoutId(R.layout.dialog_know_base)
                .backCancelable(false)
                .viewText(R.id.titleTv, "预约成功")
                .viewText(R.id.tvContent
                        , "主播开播时会给您发送系统通知，请确保已打开系统通知，才能及时收到开播通知哦~")
                .viewText(R.id.tvConfirm, "我知道了")
                .viewOnClickDismissListener(R.id.tvConfirm, null)
                .with(context)
                .width(0.8f)
                .show();
    }


    /**
     * A user who is not following follows at once; a follower must confirm in a dialog, whose
     * confirm button calls liveFollow(0), and cancel just closes it.
     */
    public void focus() {
        if (mLiveDetailBean.getIsFollow() == 0) {
            liveFollow(0);
        } else {
            // Reuses the success dialog layout with its icon and content hidden, leaving only the
            // title question and the two buttons.
            ADialog.ABuilder aBuilder =
                    ADialog.newBuilder().
                            with(mContext).layoutId(R.layout.dialog_success)
                            .viewVisible(R.id.iconIV, View.GONE)
                            .viewVisible(R.id.contentTV, View.GONE)
                            .viewText(R.id.titleTV, "是否取消关注?")
                            .width(0.8f)
                            .height(ViewGroup.LayoutParams.WRAP_CONTENT)
                            .viewText(R.id.cancelTV, "取消")
                            .viewText(R.id.confirmTV, "确定")
                            .viewOnClickDismissListener(R.id.cancelTV, null)
                            .viewOnClickDismissListener(R.id.confirmTV, (view, dialogFragment) -> liveFollow(0))
                            .outsideTouchable(false)
                            .gravity(Gravity.CENTER);
            // The builder is created and shown on each tap, so every call opens a new dialog.
            aBuilder.create().show();
        }
    }

    /**
     * Bottom sheet of share targets for this broadcast; each button's listener closes the sheet
     * and then runs its action, and the reward badge shows only on the chat option.
     */
    public void showShareDialog(LiveDetailBean bean) {
        ADialog.ABuilder aBuilder =
                ADialog.newBuilder().
                        with(mContext).gravity(Gravity.BOTTOM)
                        .viewVisible(R.id.chatTv, View.VISIBLE)
                        .viewVisible(R.id.wechatTv, View.VISIBLE)
                        .viewVisible(R.id.wechatMomentsTv, View.VISIBLE)
                        .viewVisible(R.id.shareChatAwardIv, View.VISIBLE)
                        .viewVisible(R.id.shareWechatMomentsAwardIv, View.GONE)
                        .layoutId(R.layout.layout_live_room_menu)
                        .viewOnClickDismissListener(R.id.chatTv, (view, dialogFragment) -> {
                            // Sends the live broadcast as a custom chat message: it fills cover,
                            // id and title, then opens the conversation picker with type 10 and
                            // the message as its content.
                            MobAgentUtils.addAgent(mContext, "xqd_livedetails_share_chat",
                                    new Pair<String, String>("livename", mLiveDetailBean.title));
                            MessageLiveNative messageLiveNative = new MessageLiveNative();
                            messageLiveNative.setIcon(bean.getCoverPic());
                            messageLiveNative.setLiveId(String.valueOf(bean.getId()));
                            messageLiveNative.setTitle(bean.getTitle());
                            ARouter.getInstance().build("/tim/ConversationSelectActivity").
                                    withInt("TYPE", 10)
                                    .withSerializable("CONTENT", messageLiveNative)
                                    .navigation(mContext);

                        })
                        .viewOnClickDismissListener(R.id.discoveryTv, (view, dialogFragment) -> {
                            MobAgentUtils.addAgent(mContext, "xqd_livedetails_share_community",
                                    new Pair<String, String>("livename", mLiveDetailBean.title));
                            // The prefilled post text depends on whether the current user is the
                            // anchor: the anchor gets the "now streaming" wording, and anyone else
                            // gets the start time in MM月dd日 HH:mm plus the title.
                            String defaultTitle = UserConfig.getInstance().getUid().equals(String.valueOf(bean.getUid()))
                                    ? String.format("我正在直播%s，快来看看吧！", bean.getTitle())
                                    : String.format("精彩直播即将开播! %s 开始直播,%s 。",
                                    new SimpleDateFormat("MM月dd日 HH:mm").format
                                            (new Date(mLiveDetailBean.startTime * 1000L)), bean.getTitle());
                            ARouter.getInstance().build("/app/DiscoveryPublishActivity")
                                    .withBoolean("isLivePublish", true)
                                    .withString("defaultLiveTitle", defaultTitle)
                                    .withInt("liveId", bean.getId())
                                    .withString("liveCover", bean.getCoverPic())
                                    .navigation(mContext);
                        })
                        .viewOnClickDismissListener(R.id.wechatTv, new OnClickDismissListener() {
                            @Override
                            public void onClick(View view, View customDialog) {
                                // Copies the detail fields into a list item, the type
                                // LiveShareUtil expects, so the shared share view shows this
                                // broadcast.
                                LiveListBean.ListsBean listsBeanItem = new LiveListBean.ListsBean();
                                listsBeanItem.setAvatar(bean.getAvatar());
                                listsBeanItem.setNickname(bean.getNickname());
                                listsBeanItem.setCoverPic(bean.getCoverPic());
                                listsBeanItem.setTitle(bean.getTitle());
                                listsBeanItem.setStartTime(bean.getStartTime());
                                listsBeanItem.setShareUrl(bean.getShareUrl());
                                listsBeanItem.recommendIntroduction = bean.getRecommendIntroduction();
                                // Both share buttons update the share data first and then wait one
                                // second before doing their share.
                                LiveShareUtil.changeLiveShareData(listsBeanItem);
                                // new Handler() binds to the main looper here because click
                                // listeners run on the main thread, so the delayed share also runs
                                // there.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        String queryParams = "id=" + bean.getId();
                                        //这里的路径path，是小程序中的页面路径
                                        String path = "pages/live/appointment/appointment?" + queryParams;
                                        String title = bean.getTitle();
                                        String describe = bean.getTitle();
                                        // Shares a mini-program card whose page path carries the
                                        // live id as its id query parameter, with the broadcast
                                        // title as both title and description; the completion
                                        // callback does nothing.
                                        ShareUtils.shareMiniProgramToWechat(mContext, "YOUR_MINI_PROGRAM_ID", path, "http://www.liveapp.example/", bean.getCoverPic(), title, describe, shared -> {
                                        });
                                    }
                                }, 1000L);
                            }
                        })
                        .viewOnClickDismissListener(R.id.wechatMomentsTv, new OnClickDismissListener() {
                            @Override
                            public void onClick(View view, View customDialog) {
                                // Same copy as the chat option above; for Moments the share is an
                                // image instead of a mini-program card.
                                LiveListBean.ListsBean listsBeanItem = new LiveListBean.ListsBean();
                                listsBeanItem.setAvatar(bean.getAvatar());
                                listsBeanItem.setNickname(bean.getNickname());
                                listsBeanItem.setCoverPic(bean.getCoverPic());
                                listsBeanItem.setTitle(bean.getTitle());
                                listsBeanItem.setStartTime(bean.getStartTime());
                                listsBeanItem.setShareUrl(bean.getShareUrl());
                                listsBeanItem.recommendIntroduction = bean.getRecommendIntroduction();

                                LiveShareUtil.changeLiveShareData(listsBeanItem);
                                // Waits one second after changeLiveShareData and then renders the
                                // share view set up in initViews to a bitmap and shares it as an
                                // image.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        ShareUtils.shareImgToWechatMoments(mContext, LiveShareUtil.createBitmap(ReserveLiveActivity.this));
                                    }
                                }, 1000L);
                            }
                        })
                        .viewOnClickDismissListener(R.id.cancelTV, new OnClickDismissListener() {
                            // The cancel listener is empty; the dismissing listener only closes
                            // the sheet.
                            @Override
                            public void onClick(View view, View customDialog) {

                            }
                        })
                        .width(1.0f);
        aBuilder.show();
    }

    
    /**
     * Disposes the countdown and clears the field, so a later startTimer can create a new
     * subscription.
     */
    public void destroyTime() {
        if (disposableObserver != null) {
            disposableObserver.dispose();
            disposableObserver = null;
        }
    }

    /**
     * Ticks once a second and delivers on the main thread, so the countdown text can be updated
     * directly.
     */
    public void startTimer() {
        // When a timer is already running, a second call, such as from initUi after a refresh,
        // does nothing; the running timer keeps counting down the second value that initUi just
        // reset.
        if (disposableObserver == null) {
            Observable.interval(1, TimeUnit.SECONDS)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(disposableObserver = new DisposableObserver<Long>() {
                        @Override
                        public void onNext(Long aLong) {
                            // At second == 1 this tick reaches 0, opens the room and stops the
                            // timer; otherwise it shows the new value, for example 61 becomes 60
                            // and shows 01分钟00秒.
                            second--;
                            if (second == 0) {
                                joinLiveRoom();
                                destroyTime();
                            } else {
                                minTv.setText(formatSecondsTo00(second));
                            }
                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }
    }

    /**
     * With no list and a valid id it opens the single room directly; with a list it opens the
     * swipeable room list at livePosition; each path then closes this screen. With neither, it
     * only shows a failure toast and stays open.
     */
    public void joinLiveRoom() {
        if (liveDatas == null && liveId > 0) {
            ActivityConTroller.jumpLive(mContext, liveId);
            finish();
            return;
        }
        if (liveDatas != null) {
            ActivityConTroller.jumpComingLive(mContext, liveId, livePosition, liveDatas);
            finish();
        } else {
            AppToast.makeToast(mContext, "加入直播间失败");
        }
    }

    /**
     * Splits the seconds into hours, minutes and seconds and pads each to two digits: 3725 gives
     * hour 1, minute 2, second 5, which shows as 01时02分钟05秒, and 45 shows as 00分钟45秒.
     */
    public String formatSecondsTo00(int seconds) {
        String temp = null;
        //秒
        int second = seconds % 60;
        //分钟
        int minute = seconds / 60;
        // The hour part is added only when the total is at least 3600; below that the text starts
        // with the minutes.
        if (minute > 0) {
            //分钟
            int miniute = minute % 60;
            //小时
            int hour = minute / 60;
            // Hours of 10 or more are printed without padding, so the hour part is never cut
            // short.
            if (hour > 0) {
                temp = (hour >= 10 ? ("" + hour) : ("0" + hour)) + "时" + (miniute >= 10 ? ("" + miniute) : ("0" + miniute)) + "分钟"
                        + (second >= 10 ? ("" + second) : ("0" + second)) + "秒";
            } else {
                temp = (miniute >= 10 ? ("" + miniute) : ("0" + miniute)) + "分钟"
                        + (second >= 10 ? ("" + second) : ("0" + second)) + "秒";
            }
        } else {
            temp = "00分钟" + (second >= 10 ? ("" + second) : ("0" + second)) + "秒";
        }
        return temp;
    }


    /**
     * Stops the countdown so it cannot call joinLiveRoom or update views after the activity is
     * gone.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        destroyTime();
    }

    /**
     * Logs a page-enter event with the intent title, the current time in milliseconds and pageId;
     * it runs on every onStart, not only the first.
     */
    @Override
    public void onStart() {
        super.onStart();
        MobAgentUtils.addAgent(mContext, "xqd_page_livedetails",
                new Pair<String, String>("livename", liveTitle),
                new Pair<String, String>("time", System.currentTimeMillis() + ""),
                new Pair<String, String>("pgid", pageId));
    }

    /**
     * The matching page-leave event, sent on each onStop with the same fields.
     */
    @Override
    public void onStop() {
        super.onStop();
        MobAgentUtils.addAgent(mContext, "xqd_leftpage_livedetails",
                new Pair<String, String>("livename", liveTitle),
                new Pair<String, String>("time", System.currentTimeMillis() + ""),
                new Pair<String, String>("pgid", pageId));
    }
}
