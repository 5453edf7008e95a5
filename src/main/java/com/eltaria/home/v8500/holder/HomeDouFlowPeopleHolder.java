/*
 * Binds one recommended-user card in a home feed list and handles the actions on it: sending a
 * gift, following, greeting, opening the filter and opening the profile. bindData stores the
 * member and feed entity in fields, clears the container and fills it with one of two layouts. An
 * avatar score of 32 or more gives a swipeable large-photo carousel; anything lower gives a
 * compact profile with facts, photos or a recent post. The click handlers read those fields when
 * they fire, so bindData must run first. Network actions run through Retrofit and RxJava on the io
 * scheduler and report back on the main thread. The carousel's Handler posts are started and
 * stopped by window attach and detach, by rebinding and by the user dragging.
 */
package com.eltaria.home.v8500.holder;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.alibaba.android.arouter.launcher.ARouter;
import com.tencent.api.IChatApi;
import com.tencent.bean.FriendlyBean;
import com.tencent.qcloud.tim.uikit.component.SendGiftListener;
import com.tencent.qcloud.tim.uikit.component.SendGiftManager;
import com.tencent.qcloud.tim.uikit.modules.chat.C2CChatManagerKit;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationDressUtil;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfoUtil;
import com.tencent.qcloud.tim.uikit.modules.message.custom.MessageGift;
import com.eltaria.ActivityConTroller;
import com.eltaria.ChatInfoBuilder;
import com.eltaria.IHelloCallback;
import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.common.RecAgentUtils;
import com.eltaria.base.common.V2RecAgentUtils;
import com.eltaria.base.common.sp.SpManager;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.bean.Gift;
import com.eltaria.bean.HomeDouFlowRecentWork;
import com.eltaria.bean.InterestingBean;
import com.eltaria.bean.PictureBean;
import com.eltaria.bean.PredestinedMember;
import com.eltaria.bean.UserFirstRankInfoBean;
import com.eltaria.broadcast.BroadcastManager;
import com.eltaria.common.widget.BlurringView;
import com.eltaria.discovery.activity.TopicDetailActivity;
import com.eltaria.discovery.net.IDiscoveryApi;
import com.eltaria.gallery.api.photopreview.preview1.PreviewBean;
import com.eltaria.home.datasource.MainViewModel;
import com.eltaria.home.v8500.HomeDouFlowAdapter;
import com.eltaria.home.v8500.HomeDouflowWorkTextView;
import com.eltaria.home.v8500.HomeFlowIndicator;
import com.eltaria.home.v8500.entity.HomeDouFlowEntity;
import com.eltaria.login.citypicker.adapter.decoration.GridItemDecoration;
import com.eltaria.mobagent.V8500Agent;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.net.glide.GlideUtil;
import com.eltaria.net.http.base.ProgressDialog;
import com.eltaria.util.AppToast;
import com.eltaria.util.DensityUtil;
import com.eltaria.util.FastlyDotsClickUtils;
import com.eltaria.util.UserPointsUtil;
import com.eltaria.util.UserVisitorUtil;
import com.eltaria.widget.MatchScoreTextView;
import com.eltaria.widget.RankCommonTextView;
import com.eltaria.widget.TaskGuideBackView;
import com.eltaria.widget.UserHeaderView;
import com.eltaria.widget.flow.TopicEntity;
import com.eltaria.widget.listener.OnItemClickListener;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Random;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * The holder is reused for different feed positions, so each bindData call overwrites the member,
 * entity, avatar list and pager fields. Listeners and callbacks then act on whatever was bound
 * last.
 */
public class HomeDouFlowPeopleHolder extends SuperViewHolder {

    /**
     * Emptied and refilled with one inflated layout on every bind, so the views found under it
     * belong to the current bind only.
     */
    private ViewGroup viewContainerFl;

    private TextView sendGiftTv, followTv, helloTv;

    private ViewGroup sendGiftLl, rightMenuLl;

    private ImageView sendGiftIv, filterIv;

    /**
     * Kept so sendGift can read flowGift at click time rather than at bind time.
     */
    private HomeDouFlowEntity flowEntity;

    private MainViewModel mainViewModel;

    /**
     * Cast from the bound entity's obj on every bind. The follow, greet, gift, click and
     * ClickableSpan handlers all read this field when they run.
     */
    private PredestinedMember predestinedMember;

    /**
     * Assigned only in the large-photo branch. startAutoScroll and its runnable treat null as
     * nothing to scroll.
     */
    private ViewPager2 photoViewPager;

    /**
     * Built fresh in the large-photo branch with the main avatar at index 0 and the photo wall
     * after it. Its size drives the indicator count, the modulo wrap of the carousel and the
     * more-than-one-page checks.
     */
    private List<String> avatarList; // 自动滚动的总头像列表

    // 自动轮播相关字段
    private Handler autoScrollHandler = new Handler(Looper.getMainLooper());
    /**
     * Used both as the first delay after startAutoScroll and as the repost interval inside the
     * runnable.
     */
    private static final long AUTO_SCROLL_DELAY = 3000; // 3秒滚动一次
    /**
     * Set to true on drag and back to false on idle by the page-change callback. Both
     * startAutoScroll and the posted runnable check it before moving the pager.
     */
    private boolean isUserScrolling = false; // 标记用户是否正在滚动

    /**
     * Overlay shown by showGuideView. Its touch listener hides it and records that it was seen.
     */
    private ViewGroup guideView;

    private ImageView giftGuideIv;

    /**
     * Receives the gift button's on-screen rectangle through setRoundRect in showGuideView.
     */
    private TaskGuideBackView guideBackView;

    /**
     * Looks up the fixed views of the card once; the per-member layouts are looked up again on
     * each bind. The attach-state listener ties the carousel to window attachment, so a card
     * scrolled out of the list stops posting page changes and resumes when it is attached again.
     */
    public HomeDouFlowPeopleHolder(@NonNull View itemView) {
        super(itemView);

        viewContainerFl = itemView.findViewById(R.id.viewContainerFl);
        sendGiftTv = itemView.findViewById(R.id.sendGiftTv);
        sendGiftLl = itemView.findViewById(R.id.sendGiftLl);
        sendGiftIv = itemView.findViewById(R.id.sendGiftIv);
        followTv = itemView.findViewById(R.id.followTv);
        helloTv = itemView.findViewById(R.id.helloTv);

        filterIv = itemView.findViewById(R.id.filterIv);
        rightMenuLl = itemView.findViewById(R.id.rightMenuLl);

        guideView = itemView.findViewById(R.id.guideView);
        guideBackView = itemView.findViewById(R.id.guideBackView);
        giftGuideIv = itemView.findViewById(R.id.giftGuideIv);

        // 监听生命周期，当View附加到窗口时启动自动滚动，分离时停止
        itemView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                // startAutoScroll checks its own preconditions, so attaching before any
                // large-photo bind, or with a single photo, posts nothing.
                startAutoScroll();
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                // Removes every pending callback on the handler, including a runnable that was
                // about to repost itself.
                stopAutoScroll(); // 停止自动滚动
            }
        });
    }

    /**
     * The adapter is used only to find this entity's index with indexOf. That index can be -1 when
     * the entity is not in the list. It gates the gift guide here and is looked up again at click
     * time for greeting.
     */
    public void bindData(MainViewModel viewModel, HomeDouFlowAdapter adapter, HomeDouFlowEntity bindEntity) {
        mainViewModel = viewModel;
        flowEntity = bindEntity;

        // The inflate calls below attach to this container. Without clearing it, each rebind would
        // stack another card layout on top of the previous one.
        viewContainerFl.removeAllViews();
        predestinedMember = (PredestinedMember) bindEntity.obj;
        // Stops the previous member's carousel before anything else, so a pending runnable cannot
        // move the pager while it is being rebuilt.
        stopAutoScroll(); // 停止之前的轮播

        // Gift icon and name are updated only when a feed gift is configured. The name is cut to
        // its first three characters, for example a five-character name shows as its first three.
        if (bindEntity.flowGift != null) {
            GlideUtil.loadIcon(itemView.getContext(), bindEntity.flowGift.getIcon(), sendGiftIv);
            String giftName = bindEntity.flowGift.getName();
            if (giftName.length() > 3) {
                giftName = giftName.substring(0, 3);
            }
            sendGiftTv.setText(giftName);
        }

        // The click is wired even without a gift. sendGift shows a toast and returns in that case.
        sendGiftLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobAgentUtils.addAgent(itemView.getContext(), com.eltaria.mobagent.V8500Agent.XQD_NEWHOME_DRJSGIFT_CLICK);
                sendGift();
            }
        });

        filterIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only sends a broadcast with this action string; the holder does nothing else on
                // this click.
                BroadcastManager.newBuilder(itemView.getContext(), ".douflow.filter.dialog").sendBroadCast();
            }
        });

        // An already-followed member (isFollow 1) has the button hidden. In every other case the
        // text, top icon and visibility are set again, because this reused view may still carry
        // the "followed" label or GONE state left by an earlier follow animation.
        if (predestinedMember.getIsFollow() == 1) {
            followTv.setVisibility(View.GONE);
        } else {
            followTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps within 1000 ms of the previous one are ignored, so one tap sends one
                    // follow request.
                    if (FastlyDotsClickUtils.isFastDoubleClick(1000)) {
                        return;
                    }
                    MobAgentUtils.addAgent(itemView.getContext(), com.eltaria.mobagent.V8500Agent.XQD_NEWHOME_DRJSATTENTION_CLICK);
                    // The follow is tracked with the member's request id and numeric uid before
                    // the request is made.
                    V2RecAgentUtils.trackFollow(predestinedMember.getRequest_id(), Integer.parseInt(predestinedMember.getUid()), "home");

                    follow(predestinedMember);
                }
            });

            followTv.setText("关注");
            followTv.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.mipmap.icon_douflow_follow_add, 0, 0);
            followTv.setVisibility(View.VISIBLE);
        }

        // The greeting button is hidden on the current user's own card, judged by uid equality
        // with UserConfig.
        if (!UserConfig.getInstance().getUid().equals(predestinedMember.getUid())) {
            helloTv.setVisibility(View.VISIBLE);
            // isGreet 1 labels the button "go chat"; any other value labels it "say hi". sayHello
            // sets isGreet to 1 through the hello callback.
            helloTv.setText(predestinedMember.getIsGreet() == 1 ? "去聊天" : "打招呼");
            helloTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MobAgentUtils.addAgent(itemView.getContext(), com.eltaria.mobagent.V8500Agent.XQD_NEWHOME_DRJSSAYHELLO_CLICK);
                    // The position is looked up when the button is clicked, not at bind time, so
                    // it reflects the adapter list at that moment.
                    sayHello(adapter.getDataList().indexOf(bindEntity));
                }
            });
        } else {
            helloTv.setVisibility(View.GONE);
        }

        // Chooses the layout. For example, a score of 32 gives the large photo carousel and 31
        // gives the compact card.
        boolean isHasPhotoUseLarge = predestinedMember.getAvatarScore() >= 32; // 有照片时的显示
        // Casting to the ConstraintLayout params requires the right menu's parent to be a
        // ConstraintLayout. The large layout lifts the menu 75dp and the compact layout 20dp.
        ViewGroup.MarginLayoutParams layoutParams = (ConstraintLayout.LayoutParams) rightMenuLl.getLayoutParams();

        if (isHasPhotoUseLarge) {
            layoutParams.bottomMargin = DensityUtil.dip2px(itemView.getContext(), 75);
        } else {
            layoutParams.bottomMargin = DensityUtil.dip2px(itemView.getContext(), 20);
        }
        rightMenuLl.setLayoutParams(layoutParams);

        // The guide is considered only for positions above 0, so the first card and an entity not
        // found (-1) never show it.
        int position = adapter.getDataList().indexOf(bindEntity);
        if (position > 0) {
            showGuideView(isHasPhotoUseLarge);
        }

        if (isHasPhotoUseLarge) {
            // Each bind builds a new list. A member with two wall photos gives three pages: the
            // avatar, then the two photos in wall order.
            avatarList = new ArrayList<>();
            // 自动轮播的总头像列表，需要增加主头像
            avatarList.add(predestinedMember.getAvatar());
            if (predestinedMember.getPhotoWall() != null) {
                for (PictureBean pictureBean : predestinedMember.getPhotoWall()) {
                    avatarList.add(pictureBean.getPhotoUrl());
                }
            }

            // inflate with a non-null root attaches the layout to viewContainerFl and returns the
            // container itself, so the lookups below search the container.
            View hasPhotoView = LayoutInflater.from(itemView.getContext()).inflate(R.layout.layout_douflow_people_hasphoto, viewContainerFl);

            photoViewPager = hasPhotoView.findViewById(R.id.photoViewPager);
            HomeFlowIndicator indicator = hasPhotoView.findViewById(R.id.indicator);
            TextView contentTv = hasPhotoView.findViewById(R.id.contentTv);
            UserHeaderView headerIv = hasPhotoView.findViewById(R.id.headerIv);
            TextView nickNameTv = hasPhotoView.findViewById(R.id.nickNameTv);
            TextView extraInfoTv = hasPhotoView.findViewById(R.id.extraInfoTv);
            RankCommonTextView rankCommonTv = hasPhotoView.findViewById(R.id.rankCommonTv);
            MatchScoreTextView matchScoreTv = hasPhotoView.findViewById(R.id.matchScoreTv);
            TextView newTipsTv = hasPhotoView.findViewById(R.id.newTipsTv);

            // Shown only for a positive percentage; "%s%%" renders the value followed by a literal
            // percent sign, for example 85 becomes 85%.
            if (predestinedMember.getMatchPercentage() > 0) {
                matchScoreTv.setVisibility(View.VISIBLE);
                matchScoreTv.setText(String.format("匹配度%s%%", predestinedMember.getMatchPercentage()));
            } else {
                matchScoreTv.setVisibility(View.GONE);
            }

            // 显示排行榜信息
            if (predestinedMember.getRankFirstInfo() != null &&
                    !TextUtils.isEmpty(predestinedMember.getRankFirstInfo().getT())) {
                // buildRankText returns an empty string for an unknown type or period or a rank of
                // zero or less. Those cases hide the badge, as does a missing rank object or type.
                String rankInfoText = buildRankText(predestinedMember.getRankFirstInfo());
                if (!TextUtils.isEmpty(rankInfoText)) {
                    rankCommonTv.setVisibility(View.VISIBLE);
                    rankCommonTv.setText(rankInfoText);
                } else {
                    rankCommonTv.setVisibility(View.GONE);
                }
            } else {
                rankCommonTv.setVisibility(View.GONE);
            }

            // 显示新用户标签
            if (!TextUtils.isEmpty(predestinedMember.getTag())) {
                // Any non-empty tag text is shown as is.
                newTipsTv.setVisibility(View.VISIBLE);
                newTipsTv.setText(predestinedMember.getTag());
            } else {
                newTipsTv.setVisibility(View.GONE);
            }

            // The header is built with the member's avatar, uid, decoration and avatar status,
            // with the default decoration enabled.
            headerIv.with()
                    .setAvatar(predestinedMember.getAvatar())
                    .setUid(predestinedMember.getUid())
                    .setShowDefaultDecoration(true)
                    .setDecoration(predestinedMember.getAvatarDecoration())
                    .setAvatarStatus(predestinedMember.getAvatarStatus())
                    .build();
            nickNameTv.setText(predestinedMember.getNickname());

            // Final so the deferred layout listener can capture it.
            final String finalText = predestinedMember.getIntroduction();
            if (!TextUtils.isEmpty(finalText)) {
                contentTv.setVisibility(View.VISIBLE);

                // 确保TextView已经测量完成
                if (contentTv.getWidth() <= 0) {
                    // A freshly inflated TextView has width 0 until its first layout pass, and
                    // updateTextViewText returns early without a width. So the truncation waits
                    // for the first global layout; the listener removes itself so it runs once.
                    contentTv.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            contentTv.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            updateTextViewText(contentTv, finalText, 2, "展开");
                        }
                    });
                } else {
                    // The width is already known, so the text is measured and set at once, with
                    // two lines and the "expand" link.
                    updateTextViewText(contentTv, finalText, 2, "展开");
                }
            } else {
                contentTv.setVisibility(View.GONE);
            }

            // Joins the non-blank parts with "·". With all three present the result is wake
            // text·city·zodiac; with an empty city it becomes wake text·zodiac.
            String formattedString = Stream.of(
                            predestinedMember.getLastWakeTxt(),
                            predestinedMember.getCurrentCity(),
                            String.format("属%s", predestinedMember.getZodiac())
                    )
                    .filter(s -> s != null && !s.trim().isEmpty())
                    .collect(Collectors.joining("·"));
            SpannableString spannableFormattedString = new SpannableString(formattedString);
            // The wake text is the first element of the joined string, so coloring range 0 to its
            // length covers exactly that segment.
            if (!TextUtils.isEmpty(predestinedMember.getLastWakeTxt())) {
                spannableFormattedString.setSpan(new ForegroundColorSpan(Color.parseColor("#FF00FFA5")), 0, predestinedMember.getLastWakeTxt().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            extraInfoTv.setText(spannableFormattedString);

            // The pager swipes horizontally.
            photoViewPager.setOrientation(ViewPager2.ORIENTATION_HORIZONTAL);
            // The pager comes from the layout inflated on this bind, so it has no adapter yet. Its
            // adapter, page callback and item click are attached here.
            if (photoViewPager.getAdapter() == null) {
                photoViewPager.setAdapter(new PhotoLargeAdapter(itemView.getContext()));
                photoViewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
                    @Override
                    public void onPageScrollStateChanged(int state) {
                        super.onPageScrollStateChanged(state);
                        // A drag marks the user as scrolling and cancels the carousel. Reaching
                        // idle restarts it when there is more than one page. Programmatic page
                        // changes also end in idle, and startAutoScroll clears the pending
                        // runnable and posts a fresh delay. So each automatic step waits the
                        // scroll time plus AUTO_SCROLL_DELAY.
                        if (state == ViewPager2.SCROLL_STATE_DRAGGING) {
                            isUserScrolling = true;
                            stopAutoScroll(); // 用户开始拖动时停止自动滚动
                        } else if (state == ViewPager2.SCROLL_STATE_IDLE) {
                            isUserScrolling = false;
                            // 如果有多张图片，并且滚动结束，重新启动自动滚动
                            if (avatarList != null && avatarList.size() > 1) {
                                startAutoScroll(); // startAutoScroll会处理延迟，所以直接调用
                            }
                        }
                    }

                    @Override
                    public void onPageSelected(int position) {
                        // Keeps the indicator in step with every selected page, whether reached by
                        // swipe or by the carousel.
                        super.onPageSelected(position);
                        // 页面被选中时，更新指示器
                        indicator.setCurrentPosition(position);
                    }
                });
                ((PhotoLargeAdapter) photoViewPager.getAdapter()).setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        // Any page tapped logs the large-card type and the member uid, tracks the
                        // click for recommendations, then opens the member's detail page.
                        MobAgentUtils.addAgent(itemView.getContext(), com.eltaria.mobagent.V8500Agent.XQD_NEWHOME_ALLCARD_CLICK,
                                new Pair<>("type", "user_recommend_large"),
                                new Pair<>("id", predestinedMember.getUid()));
                        V2RecAgentUtils.trackClick(predestinedMember.getRequest_id(), Collections.singletonList(Integer.parseInt(predestinedMember.getUid())), "user", "home");
                        ActivityConTroller.toUserDetail(itemView.getContext(), predestinedMember.getUid());
                    }
                });
            }
            // The indicator gets one dot per page, matching the list handed to the adapter next.
            indicator.setIndicatorCount(avatarList.size());
            ((PhotoLargeAdapter) photoViewPager.getAdapter()).setDataList(avatarList);

            // 初始设置，确保第一张图片正确显示，并启动自动滚动
            if (avatarList != null && !avatarList.isEmpty()) {
                // Jumps to page 0 without animation, then starts the carousel only when there are
                // at least two pages.
                photoViewPager.setCurrentItem(0, false); // 确保从第一张开始
                if (avatarList.size() > 1) {
                    startAutoScroll();
                }
            }

        } else {
            // Compact branch. As above, inflate returns the container, so this click listener
            // covers the whole card area and opens the member's detail page with the small-card
            // type.
            View noHotView = LayoutInflater.from(itemView.getContext()).inflate(R.layout.layout_douflow_people_nophoto, viewContainerFl);
            noHotView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MobAgentUtils.addAgent(itemView.getContext(), com.eltaria.mobagent.V8500Agent.XQD_NEWHOME_ALLCARD_CLICK,
                            new Pair<>("type", "user_recommend_small"),
                            new Pair<>("id", predestinedMember.getUid()));
                    V2RecAgentUtils.trackClick(predestinedMember.getRequest_id(), Collections.singletonList(Integer.parseInt(predestinedMember.getUid())), "user", "home");
                    ActivityConTroller.toUserDetail(itemView.getContext(), predestinedMember.getUid());
                }
            });

            ImageView coverBgIv = noHotView.findViewById(R.id.coverBgIv);
            BlurringView blurringView = noHotView.findViewById(R.id.blurringView);

            String headerUrl = predestinedMember.getAvatar();
            if (!TextUtils.isEmpty(headerUrl)) {
                // The cover is loaded only when an avatar URL exists. The blur view is pointed at
                // the cover inside the load callback, so it samples the cover after the bitmap is
                // in place; postInvalidate asks it to redraw.
                GlideUtil.loadIcon(itemView.getContext(), headerUrl, coverBgIv, 0, new GlideUtil.OnLoadCallback() {
                    @Override
                    public void callback(Bitmap resource) {
                        blurringView.setBlurredView(coverBgIv);
                        blurringView.postInvalidate();
                    }
                });
            }

            UserHeaderView headerIv = noHotView.findViewById(R.id.headerIv);
            TextView nameTv = noHotView.findViewById(R.id.nameTv);
            TextView extraInfoTv = noHotView.findViewById(R.id.extraInfoTv);
            headerIv.with()
                    .setAvatar(predestinedMember.getAvatar())
                    .setUid(predestinedMember.getUid())
                    .setShowDefaultDecoration(true)
                    .setDecoration(predestinedMember.getAvatarDecoration())
                    .setAvatarStatus(predestinedMember.getAvatarStatus())
                    .build();
            nameTv.setText(predestinedMember.getNickname());

            // Same three-part line as the large layout: blank parts are dropped, the rest joined
            // with "·", and the wake text is colored.
            String formattedString = Stream.of(
                            predestinedMember.getLastWakeTxt(),
                            predestinedMember.getCurrentCity(),
                            String.format("属%s", predestinedMember.getZodiac())
                    )
                    .filter(s -> s != null && !s.trim().isEmpty())
                    .collect(Collectors.joining("·"));
            SpannableString spannableFormattedString = new SpannableString(formattedString);
            if (!TextUtils.isEmpty(predestinedMember.getLastWakeTxt())) {
                spannableFormattedString.setSpan(new ForegroundColorSpan(Color.parseColor("#FF00FFA5")), 0, predestinedMember.getLastWakeTxt().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            extraInfoTv.setText(spannableFormattedString);

            RankCommonTextView rankCommonTv = noHotView.findViewById(R.id.rankCommonTv);
            MatchScoreTextView matchScoreTv = noHotView.findViewById(R.id.matchScoreTv);
            TextView newTipsTv = noHotView.findViewById(R.id.newTipsTv);

            // Same match-percentage rule as the large layout: hidden unless the percentage is
            // positive.
            if (predestinedMember.getMatchPercentage() > 0) {
                matchScoreTv.setVisibility(View.VISIBLE);
                matchScoreTv.setText(String.format("匹配度%s%%", predestinedMember.getMatchPercentage()));
            } else {
                matchScoreTv.setVisibility(View.GONE);
            }

            // 显示排行榜信息
            if (predestinedMember.getRankFirstInfo() != null &&
                    !TextUtils.isEmpty(predestinedMember.getRankFirstInfo().getT())) {
                // Same rank badge rule as the large layout.
                String rankInfoText = buildRankText(predestinedMember.getRankFirstInfo());
                if (!TextUtils.isEmpty(rankInfoText)) {
                    rankCommonTv.setVisibility(View.VISIBLE);
                    rankCommonTv.setText(rankInfoText);
                } else {
                    rankCommonTv.setVisibility(View.GONE);
                }
            } else {
                rankCommonTv.setVisibility(View.GONE);
            }

            // 显示新用户标签
            if (!TextUtils.isEmpty(predestinedMember.getTag())) {
                // Same tag rule as the large layout: shown only for a non-empty tag.
                newTipsTv.setVisibility(View.VISIBLE);
                newTipsTv.setText(predestinedMember.getTag());
            } else {
                newTipsTv.setVisibility(View.GONE);
            }

            TextView professionValueTv = noHotView.findViewById(R.id.professionValueTv);
            TextView ageValueTv = noHotView.findViewById(R.id.ageValueTv);
            TextView intentionValueTv = noHotView.findViewById(R.id.intentionValueTv);
            TextView hobbyValueTv = noHotView.findViewById(R.id.hobbyValueTv);
            // Made visible first, then filled with the profession. If there is no profession the
            // hometown city is used, and if there is neither the row is hidden.
            professionValueTv.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(predestinedMember.getProfessionName())) {
                setPartialBoldText(professionValueTv, String.format("职业：%s", predestinedMember.getProfessionName()), "职业：");
            } else {
                if (!TextUtils.isEmpty(predestinedMember.getCityName())) {
                    setPartialBoldText(professionValueTv, String.format("家乡：%s", predestinedMember.getCityName()), "家乡：");
                } else {
                    professionValueTv.setVisibility(View.GONE);
                }
            }

            // Age is always written, whatever value the getter returns.
            setPartialBoldText(ageValueTv, String.format("年龄：%s", predestinedMember.getAge()), "年龄：");
            // Intention ids 1, 2 and 3 map to fixed phrases. Any other id picks one of two phrases
            // with Random on each bind, so the same member can show different text after a rebind.
            // With no intention object the row is left as inflated.
            if (predestinedMember.getIntention() != null) {
                int intention = predestinedMember.getIntention().getId();
                setPartialBoldText(intentionValueTv, String.format("交友目的：%s", intention == 1 ? "寻一人相伴，遇灵魂共鸣" :
                        (intention == 2 ? "觅志趣相投之友" : (intention == 3 ? "一起找点乐子，舒心就好" : (new String[]{"找个能玩到一块儿的朋友，简简单单", "找个人一起打发时间，找点乐子"})[new Random().nextInt(2)]))), "交友目的：");
            }
            // At most the first three interest names are shown, separated by spaces, with " ..."
            // added when there are more. For example, five interests show the first three followed
            // by " ...".
            if (predestinedMember.getUserInterest() != null && predestinedMember.getUserInterest().size() > 0) {
                hobbyValueTv.setVisibility(View.VISIBLE);

                int totalInterests = predestinedMember.getUserInterest().size();
                setPartialBoldText(hobbyValueTv, String.format("爱好：%s",
                        String.join(" ", new ArrayList<>(predestinedMember.getUserInterest()
                                        .subList(0, Math.min(3, predestinedMember.getUserInterest().size())))
                                .stream()
                                .map(InterestingBean::getName)
                                .collect(Collectors.toList()))), "爱好：");

                if (totalInterests > 3) {
                    hobbyValueTv.append(" ...");
                }
            } else {
                hobbyValueTv.setVisibility(View.GONE);
            }

            // The introduction block uses four lines and a "more" link, measured after layout the
            // same way as the large layout.
            ViewGroup introCl = noHotView.findViewById(R.id.introCl);
            TextView introductionTv = noHotView.findViewById(R.id.introductionTv);

            final String content = predestinedMember.getIntroduction();
            if (!TextUtils.isEmpty(content)) {
                introCl.setVisibility(View.VISIBLE);

                // 确保TextView已经测量完成
                if (introductionTv.getWidth() <= 0) {
                    introductionTv.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            // 移除监听器避免重复调用
                            introductionTv.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            updateTextViewText(introductionTv, content, 4, "更多");
                        }
                    });
                } else {
                    // 直接计算
                    updateTextViewText(introductionTv, content, 4, "更多");
                }
            } else {
                introCl.setVisibility(View.GONE);
            }

            ViewGroup photoCl = noHotView.findViewById(R.id.photoCl);
            RecyclerView photoRv = noHotView.findViewById(R.id.photoRv);

            ViewGroup dynamicCl = noHotView.findViewById(R.id.dynamicCl);

            // 初始化默认显示效果
            photoCl.setVisibility(View.GONE);
            // Both blocks start hidden and at most one is shown. The photo wall wins; the recent
            // post appears only when the wall is null or empty and the post has an id above 0.
            dynamicCl.setVisibility(View.GONE);

            // Raw list, so each element is cast to PictureBean where it is read.
            List photoList = predestinedMember.getPhotoWall();
            if (photoList != null && !photoList.isEmpty()) {
                photoCl.setVisibility(View.VISIBLE);

                // Three-column grid. Spacing is added only when the view has no decoration yet, so
                // repeated setup does not double the gaps.
                photoRv.setLayoutManager(new GridLayoutManager(itemView.getContext(), 3));
                if (photoRv.getItemDecorationCount() == 0) {
                    photoRv.addItemDecoration(new GridItemDecoration(3, DensityUtil.dip2px(itemView.getContext(), 5)));
                }

                PhotoSmallAdapter photoSmallAdapter = new PhotoSmallAdapter(itemView.getContext());
                photoRv.setAdapter(photoSmallAdapter);

                // At most the first three wall photos appear in the grid.
                List<String> smallPhotoList = new ArrayList<>();
                for (int i = 0; i < photoList.size(); i++) {
                    PictureBean bean = (PictureBean) photoList.get(i);
                    smallPhotoList.add(bean.getPhotoUrl());
                    if (smallPhotoList.size() >= 3) {
                        break;
                    }
                }
                photoSmallAdapter.setDataList(smallPhotoList);

                photoSmallAdapter.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        // The preview list holds the whole photo wall, not just the three shown.
                        // The tapped position is not passed to the preview route.
                        List<PreviewBean> previewList = new ArrayList<>();
                        for (int i = 0; i < photoList.size(); i++) {
                            previewList.add(new PreviewBean(((PictureBean) photoList.get(i)).getPhotoUrl(), "", ""));
                        }

                        ARouter.getInstance().build("/gallery/PreviewActivity")
                                .withSerializable("photo_datas", (Serializable) previewList)
                                .withBoolean("showMoreMenu", true)
                                .withBoolean("hasPraise", true)
                                .navigation(itemView.getContext());
                    }
                });
            } else {
                // A work object with an id of 0 or less is treated as no post.
                if (predestinedMember.getWork() != null && predestinedMember.getWork().id > 0) {
                    dynamicCl.setVisibility(View.VISIBLE);

                    TextView questionTitleTv = dynamicCl.findViewById(R.id.questionTitleTv);

                    ViewGroup imgTextCl = dynamicCl.findViewById(R.id.imgTextCl);
                    ImageView coverIv = dynamicCl.findViewById(R.id.coverIv);
                    ImageView playIv = dynamicCl.findViewById(R.id.playIv);
                    TextView dynamicTitleTv = dynamicCl.findViewById(R.id.dynamicTitleTv);
                    HomeDouflowWorkTextView dynamicContentTv = dynamicCl.findViewById(R.id.dynamicContentTv);

                    ViewGroup onlyImgCl = dynamicCl.findViewById(R.id.onlyImgCl);
                    RecyclerView allImgRv = dynamicCl.findViewById(R.id.allImgRv);

                    ViewGroup topicCl = dynamicCl.findViewById(R.id.topicCl);
                    TextView topicTitleTv = dynamicCl.findViewById(R.id.topicTitleTv);
                    TextView topicDescTv = dynamicCl.findViewById(R.id.topicDescTv);
                    ImageView topicCoverIv = dynamicCl.findViewById(R.id.topicCoverIv);
                    TextView topicContentTv = dynamicCl.findViewById(R.id.topicContentTv);

                    // 隐藏所有内容模块
                    questionTitleTv.setVisibility(View.GONE);
                    // Every sub-block is hidden first, then only the one matching the post kind is
                    // shown.
                    imgTextCl.setVisibility(View.GONE);
                    onlyImgCl.setVisibility(View.GONE);
                    topicCl.setVisibility(View.GONE);

                    // Same work object as predestinedMember.getWork(), read from the bound entity.
                    HomeDouFlowRecentWork recentWork = ((PredestinedMember) bindEntity.obj).getWork();
                    // unType 17 renders a topic card. The outer click is cleared at the end of
                    // this branch, so only the topic card area navigates.
                    if (recentWork.unType == 17) {
                        TopicEntity topic = recentWork.topic;
                        if (topic != null) {
                            // 话题类动态，展示话题卡片
                            topicCl.setVisibility(View.VISIBLE);
                            if (!TextUtils.isEmpty(recentWork.content)) {
                                topicDescTv.setVisibility(View.VISIBLE);
                                topicDescTv.setText(recentWork.content);
                            } else {
                                topicDescTv.setVisibility(View.GONE);
                            }

                            if (!TextUtils.isEmpty(topic.getTitle())) {
                                topicTitleTv.setVisibility(View.VISIBLE);
                                topicTitleTv.setText(topic.getTitle());
                            } else {
                                topicTitleTv.setVisibility(View.GONE);
                            }

                            if (!TextUtils.isEmpty(topic.getContent())) {
                                topicContentTv.setVisibility(View.VISIBLE);
                                topicContentTv.setText(topic.getContent());
                            } else {
                                topicContentTv.setVisibility(View.GONE);
                            }

                            GlideUtil.loadIcon(itemView.getContext(), topic.getThumbnailUrl(), topicCoverIv);
                            topicCl.setOnClickListener(view -> {
                                // A topic whose unType is 4 opens the question-answer detail by
                                // relation id. Any other topic opens the topic detail, with its
                                // string id parsed to an int.
                                if (topic.getUnType() == 4) {
                                    ARouter.getInstance().build("/app/QADetailActivity").withInt("id", topic.getRelationId()).navigation(itemView.getContext());
                                } else {
                                    ARouter.getInstance().build("/app/TopicDetailActivity").withInt("THEME_ID", Integer.parseInt(topic.getId())).navigation(itemView.getContext());
                                }
                            });
                        }
                        // Clears any card-level click, so a tap outside the topic card does
                        // nothing.
                        dynamicCl.setOnClickListener(null);
                    } else {
                        // 普通动态，unType 为 19 时额外展示问题标题
                        if (recentWork.unType == 19) {
                            // unType 19 adds the topic title as a question heading, then renders
                            // the post normally below.
                            TopicEntity topic = recentWork.topic;
                            if (topic != null) {
                                questionTitleTv.setText(topic.getTitle());
                                questionTitleTv.setVisibility(View.VISIBLE);
                            }
                        }

                        // type 1 shows up to three attachment images in a three-column grid;
                        // tapping any image opens the post detail by id.
                        if (recentWork.type == 1) {
                            onlyImgCl.setVisibility(View.VISIBLE);

                            allImgRv.setLayoutManager(new GridLayoutManager(itemView.getContext(), 3));
                            if (allImgRv.getItemDecorationCount() == 0) {
                                allImgRv.addItemDecoration(new GridItemDecoration(3, DensityUtil.dip2px(itemView.getContext(), 5)));
                            }

                            PhotoSmallAdapter photoSmallAdapter = new PhotoSmallAdapter(itemView.getContext());
                            photoSmallAdapter.setOnItemClickListener(new OnItemClickListener() {
                                @Override
                                public void onItemClick(View view, int position) {
                                    ARouter.getInstance().build("/app/DiscoveryDynamicDetailActivity")
                                            .withString("dynamic_id", String.valueOf(recentWork.id))
                                            .navigation(itemView.getContext());
                                }
                            });
                            allImgRv.setAdapter(photoSmallAdapter);

                            List<String> smallPhotoList = new ArrayList<>();
                            if (recentWork.attach != null) {
                                for (HomeDouFlowRecentWork.AttachBean attachBean : recentWork.attach) {
                                    smallPhotoList.add(attachBean.baseUrl);
                                    if (smallPhotoList.size() >= 3) {
                                        break;
                                    }
                                }
                            }
                            photoSmallAdapter.setDataList(smallPhotoList);
                        } else {
                            // All other types show the first attachment as a cover, when it has a
                            // URL, with the play icon for annexType 1. Without a cover, both the
                            // cover and the icon are hidden.
                            imgTextCl.setVisibility(View.VISIBLE);

                            HomeDouFlowRecentWork.AttachBean coverBean = null;
                            if (recentWork.attach != null && recentWork.attach.size() > 0) {
                                coverBean = recentWork.attach.get(0);
                            }
                            if (coverBean != null && !TextUtils.isEmpty(coverBean.baseUrl)) {
                                GlideUtil.loadIcon(itemView.getContext(), coverBean.baseUrl, coverIv);
                                playIv.setVisibility(coverBean.annexType == 1 ? View.VISIBLE : View.GONE);
                            } else {
                                coverIv.setVisibility(View.GONE);
                                playIv.setVisibility(View.GONE);
                            }

                            // Title and content are shown only when non-empty.
                            if (!TextUtils.isEmpty(recentWork.title)) {
                                dynamicTitleTv.setVisibility(View.VISIBLE);
                                dynamicTitleTv.setText(recentWork.title);
                            } else {
                                dynamicTitleTv.setVisibility(View.GONE);
                            }

                            if (!TextUtils.isEmpty(recentWork.content)) {
                                dynamicContentTv.setVisibility(View.VISIBLE);
                                // The content view is emptied before the listener and new content
                                // are set.
                                dynamicContentTv.setText(""); // 清除之前设置的内容
                                // Of these callbacks, only the essence-topic one does anything: it
                                // opens that topic's detail.
                                dynamicContentTv.addListener(new HomeDouflowWorkTextView.SpannableAllListener() {
                                    @Override
                                    public void onClickTopic(int id) {
                                    }

                                    @Override
                                    public void onClickContent() {
                                    }

                                    @Override
                                    public void onClickOriginTopic() {
                                    }

                                    @Override
                                    public void onClickEssenceTopic(int id) {
                                        TopicDetailActivity.startSelfFromTag(itemView.getContext(), id);
                                    }

                                    @Override
                                    public void onClickUser(String uid) {
                                    }
                                });
                                // 设置点击监听
                                dynamicContentTv.setOnClickListener(new View.OnClickListener() {
                                    // Taps on the content body are passed to dynamicCl with
                                    // performClick, which runs the card listener set below and
                                    // opens the post detail.
                                    @Override
                                    public void onClick(View v) {
                                        // 内容区域的点击转发给父控件
                                        dynamicCl.performClick();
                                    }
                                });
                                // 设置文本内容
                                dynamicContentTv.setContent(0, recentWork.tag, false, new ArrayList<>(), null, recentWork.content, 4);
                            } else {
                                // Empty content hides the text view, leaving the cover and title.
                                dynamicContentTv.setVisibility(View.GONE);
                            }
                        }

                        // Registered after the content view's forwarding listener. performClick
                        // uses whatever listener is set when the tap happens, so order at bind
                        // time does not matter.
                        dynamicCl.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ARouter.getInstance().build("/app/DiscoveryDynamicDetailActivity")
                                        .withString("dynamic_id", String.valueOf(recentWork.id))
                                        .navigation(itemView.getContext());
                            }
                        });
                    }
                }
            }
        }
    }

    /**
     * Posts to the container so the check and layout happen after the current pass. The stored
     * flag is read inside the runnable, so a guide dismissed on another card before this runs is
     * not shown again.
     */
    @SuppressLint("MissingInflatedId")
    private void showGuideView(boolean isHasPhotoUseLarge) {
        viewContainerFl.post(new Runnable() {
            @Override
            public void run() {
                boolean douFlowGuideShowed = SpManager.getUserInstance().getBoolean("douflow_gift_tips");
                if (douFlowGuideShowed) {
                    return;
                }

                // 不展示大头像时引导图位置稍微下移
                ViewGroup.MarginLayoutParams layoutParams = (ConstraintLayout.LayoutParams) giftGuideIv.getLayoutParams();
                // The guide image sits 140dp up over the large layout and 90dp over the compact
                // one.
                layoutParams.bottomMargin = isHasPhotoUseLarge ? DensityUtil.dip2px(itemView.getContext(), 140) : DensityUtil.dip2px(itemView.getContext(), 90);
                giftGuideIv.setLayoutParams(layoutParams);

                guideView.setVisibility(View.VISIBLE);
                guideView.setClickable(true);
                guideView.setEnabled(true);

                // A second post lets the now-visible guide lay out before the gift button's
                // rectangle is read. The rectangle is in screen coordinates, and a radius of half
                // its height gives a pill shape: a 40px-tall button gets radius 20.
                guideView.post(new Runnable() {

                    @Override
                    public void run() {
                        Rect rect = new Rect();
                        sendGiftLl.getGlobalVisibleRect(rect);
                        guideBackView.setRoundRect(rect, rect.height() / 2);
                        guideView.setOnTouchListener(new View.OnTouchListener() {
                            @Override
                            public boolean onTouch(View v, MotionEvent event) {
                                // Returning true consumes every touch, so the card beneath gets
                                // nothing while the guide shows. Lifting or cancelling the touch
                                // hides the guide and stores the flag that stops it from showing
                                // again.
                                if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                                    guideView.setVisibility(View.GONE);
                                    SpManager.getUserInstance().putBoolean("douflow_gift_tips", true);
                                }

                                return true;
                            }
                        });
                    }
                });
            }
        });
    }

    // 辅助方法：部分文字加粗
    private void setPartialBoldText(TextView textView, String text, String boldPart) {
        // Bolds only the first occurrence of boldPart. When it is not found, the text is set with
        // no style.
        textView.setText("");
        SpannableString sp = new SpannableString(text);
        int start = text.indexOf(boldPart);
        if (start != -1) {
            int end = start + boldPart.length();
            sp.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        textView.setText(sp);
    }

    /**
     * Measures the trimmed text plus the link label with a StaticLayout at the view's inner width.
     * If it needs more than maxLine lines, the content is cut five characters before the end of
     * line maxLine, then "...", then a bold white clickable link. For example, with maxLine 2 and
     * line two ending at index 40, the content is cut at 35 and the link follows "...".
     */
    private void updateTextViewText(TextView contentTv, String finalText, int maxLine, String text) {
        int contentWidth = contentTv.getWidth() - contentTv.getPaddingLeft() - contentTv.getPaddingRight();
        // Without a measured width nothing is set, so callers defer until after layout.
        if (contentWidth <= 0) {
            return;
        }

        String content = finalText;
        String linkText = text;
        String displayText = content.trim() + linkText;
        TextPaint textPaint = contentTv.getPaint();
        StaticLayout staticLayout = new StaticLayout(displayText, textPaint, contentWidth, Layout.Alignment.ALIGN_NORMAL, 1.0f, 0f, false);
        if (staticLayout.getLineCount() > maxLine) {
            int lastLineEnd = staticLayout.getLineEnd(maxLine - 1);
            // Math.max keeps the cut at 0 when the last kept line ends before index 5.
            int cutEnd = Math.max(0, lastLineEnd - 5);

            String truncatedContent = content.substring(0, cutEnd) + "...";
            String fullTruncatedText = truncatedContent + linkText;

            SpannableString spannableText = new SpannableString(fullTruncatedText);
            // The bold style and the click cover only the link label, which starts right after
            // "...".
            spannableText.setSpan(new StyleSpan(Typeface.BOLD),
                    truncatedContent.length(),
                    truncatedContent.length() + linkText.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    // The link opens the detail page of the member bound when it is tapped.
                    ActivityConTroller.toUserDetail(itemView.getContext(), predestinedMember.getUid());
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    super.updateDrawState(ds);
                    // The link keeps the text color white with no underline instead of the default
                    // link style.
                    ds.setColor(Color.parseColor("#FFFFFF"));
                    ds.setUnderlineText(false);
                }
            };
            spannableText.setSpan(clickableSpan,
                    truncatedContent.length(),
                    truncatedContent.length() + linkText.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            contentTv.setText(spannableText);
        } else {
            contentTv.setText(content);
        }

        // Needed for ClickableSpan to receive taps; it is set in both branches.
        contentTv.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Checks for a configured gift, fetches the user's balance, then lets SendGiftManager buy or
     * send one gift. When its listener reports success, the gift is posted to the server. If the
     * server accepts it, the local count drops by one and a gift message is sent over C2C chat to
     * the member.
     */
    private void sendGift() {
        if (flowEntity.flowGift == null) {
            AppToast.showCustomText1(itemView.getContext(), "没有配置礼物");
            return;
        }

        // The fetched balance is passed to the builder as haveMoney, with auto-buy enabled, for a
        // single non-private gift.
        UserPointsUtil.fetchUserPoints(itemView.getContext(), false, new JsonConsumer<Long>(itemView.getContext()) {
            @Override
            public void onSuccess(Long haveMoney) throws Exception {
                super.onSuccess(haveMoney);

                Gift gift = flowEntity.flowGift;
                new SendGiftManager.Builder()
                        .with(itemView.getContext())
                        .setIsPrivateGift(0)
                        .setGiftNumber(1)
                        .setGift(gift)
                        .setPageFrom("首页推荐用户")
                        .setAutoBuyGift(true)
                        .setHaveMoney(haveMoney)
                        .setSendGiftListener(new SendGiftListener() {
                            @Override
                            public void sendUserGiftSuccess() {
                                // A progress dialog is shown before the request; the success
                                // handlers and the error handler each cancel it.
                                ProgressDialog.showNoCount(itemView.getContext(), false, "请等待...");

                                HashMap<String, Object> giftInfo = new HashMap<>();
                                giftInfo.put("uid", predestinedMember.getUid());
                                giftInfo.put("giftId", gift.getId());
                                giftInfo.put("nickname", predestinedMember.getNickname());
                                giftInfo.put("isPrivate", 0);
                                giftInfo.put("number", 1);
                                // The gift message text falls back to the gift name when the gift
                                // has no message of its own.
                                giftInfo.put("giftMessage", !TextUtils.isEmpty(gift.getMessage()) ? gift.getMessage() : gift.getName());

                                RetrofitManager.getRetrofit().create(IChatApi.class).giftSend(giftInfo)
                                        .subscribeOn(Schedulers.io())
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .subscribe(new JsonConsumer<String>(itemView.getContext()) {
                                            @Override
                                            public void onSuccess(String data) throws Exception {
                                                super.onSuccess(data);
                                                ProgressDialog.cancel();
                                                // The count never goes below zero: 0 stays 0 and 3
                                                // becomes 2.
                                                gift.setNumber(Math.max(0, gift.getNumber() - 1));

                                                UserConfig userConfig = UserConfig.getInstance();
                                                MessageGift messageGift = new MessageGift();
                                                // The message is built from the sender's profile in
                                                // UserConfig, the recipient member and the gift's
                                                // price, count and animation fields.
                                                messageGift.setLevelIcon(userConfig.getGradeLevelIcon());
                                                messageGift.setIsvip(userConfig.getShowVip());
                                                messageGift.setVipLevel(userConfig.getVipLevel());
                                                messageGift.setNickname(userConfig.getNickName());
                                                messageGift.setAvatar(userConfig.getAvatar());
                                                messageGift.setGiftId(gift.getId());
                                                messageGift.setGiftNum("1");
                                                messageGift.setTitle(gift.getName());
                                                messageGift.setToAvatar(predestinedMember.getAvatar());
                                                messageGift.setTonickname(predestinedMember.getNickname());
                                                messageGift.setTouid(String.valueOf(predestinedMember.getUid()));
                                                messageGift.setGiftPrice(String.valueOf(gift.getMoney()));
                                                messageGift.setGiftSurplusNumBer(gift.getNumber());
                                                messageGift.setIcon(gift.getIcon());
                                                messageGift.setAnim(gift.getMoveIcon());
                                                messageGift.setAnimation(gift.getAnimation());
                                                messageGift.setMp4Cartoon(gift.getMp4Cartoon());
                                                messageGift.setGender(userConfig.getGender());
                                                messageGift.setIsVip(userConfig.getIsVip() ? 1 : 0);
                                                messageGift.setOpenComBo(false);
                                                messageGift.setMoney(gift.getMoney());
                                                messageGift.setGiftCharm(gift.getCharm());
                                                messageGift.setName(gift.getName());
                                                messageGift.buildGiftMessage(gift);

                                                V2RecAgentUtils.trackSendGift(predestinedMember.getRequest_id(), predestinedMember.getUid(), gift.getId(), "1", "home");

                                                // The chat message goes to the member's uid; the
                                                // tracking call just before records the send for
                                                // recommendations.
                                                C2CChatManagerKit.sendMessage(MessageInfoUtil.buildGiftMsg(messageGift), String.valueOf(predestinedMember.getUid()), predestinedMember.getNickname());
                                            }

                                            // A list payload only cancels the dialog; no chat
                                            // message is sent.
                                            @Override
                                            public void onSuccess(List<String> data) throws Exception {
                                                super.onSuccess(data);
                                                ProgressDialog.cancel();
                                            }
                                        }, new ThrowableConsumer(itemView.getContext()) {
                                            @Override
                                            public boolean onErrorAll(int status, String msg) throws Exception {
                                                ProgressDialog.cancel();
                                                // A toast is shown only for a positive status, and
                                                // the handler returns true under the same condition.
                                                if (status > 0)
                                                    AppToast.makeShortToast(itemView.getContext(), msg);

                                                return status > 0 ? true : false;
                                            }
                                        });
                            }
                        })
                        .buyOrSendGift();
            }
        });
    }

    /**
     * The shrink animation starts right away, before the request. The request type is 1 when
     * isFollow is 0, otherwise 2. On success the button grows back, switches to the followed
     * label, fades out and is removed. isFollow is set to 1 so a later rebind hides the button.
     */
    public void follow(PredestinedMember userBean) {
        startFollowAnimation();

        RetrofitManager.getRetrofit().create(IDiscoveryApi.class).followAddOrCancel(userBean.getUid(), userBean.getIsFollow() == 0 ? 1 : 2)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(itemView.getContext()) {
                    @Override
                    public void onSuccess(String s) {
                        ProgressDialog.cancel();
                        startFollowSuccessAnimation();
                        userBean.setIsFollow(1);

                        AppToast.showCustomText1(itemView.getContext(), "关注成功");
                    }
                }, new ThrowableConsumer(itemView.getContext()) {
                    @Override
                    public boolean onErrorAll(int i, String s) throws Exception {
                        // On failure the dialog is cancelled and any non-empty message is shown;
                        // the return value is true only for a positive code.
                        ProgressDialog.cancel();
                        if (!TextUtils.isEmpty(s)) {
                            AppToast.showShortText(itemView.getContext(), s);
                        }

                        return i > 0 ? true : false;
                    }
                });
    }

    /**
     * Errors are only printed, so the caller's consumer hears back only on a response.
     */
    public void fetchChatInfo(String toUid, int intentType, JsonConsumer<FriendlyBean> jsonConsumer) {
        RetrofitManager.getRetrofit().create(IChatApi.class).userChatTipsCheck(toUid, intentType)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(jsonConsumer, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                    }
                });
    }

    /**
     * Intent type 3 is sent for a popularity member (isPopularity 1), otherwise 1. If the check
     * reports limited chat or offers gifts, the chat screen opens with interception on, and a
     * hello callback later marks the member greeted and relabels the button. Otherwise a member
     * not yet greeted gets a greeting through the view model with the feed position and a visitor
     * record. A member already greeted opens the chat directly.
     */
    private void sayHello(int position) {
        this.fetchChatInfo(predestinedMember.getUid(), predestinedMember.getIsPopularity() == 1 ? 3 : 1, new JsonConsumer<FriendlyBean>(itemView.getContext()) {
            @Override
            public void onSuccess(FriendlyBean friendlyBean) throws Exception {
                // A null response falls to the plain greeting path.
                if (friendlyBean != null && (friendlyBean.isLimitChat() || (friendlyBean.getGifts() != null && friendlyBean.getGifts().size() > 0))) {
                    ChatInfoBuilder builder = new ChatInfoBuilder();
                    builder.setId(predestinedMember.getUid());
                    builder.setChatName(predestinedMember.getNickname());
                    builder.setHotC2CUserHello(true);
                    builder.setChatIntercept(true);
                    builder.setFrom(predestinedMember.getIsPopularity() == 1 ? "人气卡" : "");
                    ActivityConTroller.toChatUser(itemView.getContext(), builder);

                    ConversationDressUtil.INSTANCE.setHelloCallback(new IHelloCallback() {
                        @Override
                        public void onCallback(int flag1) {
                            predestinedMember.setIsGreet(1);
                            helloTv.setText("去聊天");
                        }
                    });
                } else {
                    if (predestinedMember.getIsGreet() == 0) {
                        V2RecAgentUtils.trackChat(predestinedMember.getRequest_id(), Integer.parseInt(predestinedMember.getUid()), "home");
                        mainViewModel.greet(itemView.getContext(), predestinedMember.getUid(), predestinedMember.getNickname(), position, "首页推荐用户问好", true);
                        UserVisitorUtil.addUserVisitor(itemView.getContext(), predestinedMember.getUid(), 13);
                    } else {
                        V2RecAgentUtils.trackChat(predestinedMember.getRequest_id(), Integer.parseInt(predestinedMember.getUid()), "home");
                        RecAgentUtils.pushFriendDatagrandBhv(14,
                                predestinedMember.getDatagrandId(), "");
                        ActivityConTroller.toChatUser(itemView.getContext(), predestinedMember.getUid(), predestinedMember.getNickname(), predestinedMember.getIsPopularity() == 1 ? "人气卡" : "");
                    }
                }
            }
        });
    }

    /**
     * Scales from 1.0 to 0.9 around the center over 300 ms. setFillAfter keeps the button shrunk
     * until the success animation replaces it.
     */
    private void startFollowAnimation() {
        // 缩小关注按钮
        Animation scaleAnimation = new ScaleAnimation(
                1.0f, 0.9f, 1.0f, 0.9f, // 从1缩小到0.9
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(300);
        scaleAnimation.setFillAfter(true);
        followTv.startAnimation(scaleAnimation);
    }

    /**
     * Scales 0.9 back to 1.0 over 300 ms. The label and icon switch when the animation starts, and
     * the fade is chained from its end.
     */
    private void startFollowSuccessAnimation() {
        // 恢复按钮大小并切换为已关注
        Animation scaleAnimation = new ScaleAnimation(
                0.9f, 1.0f, 0.9f, 1.0f, // 从0.9回到1.0，表示成功
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(300);
        scaleAnimation.setFillAfter(true);
        scaleAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                followTv.setText("已关注");
                followTv.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.mipmap.icon_douflow_follow, 0, 0);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // 动画结束后执行成功确认动画
                executeSuccessConfirmationAnimation();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        followTv.startAnimation(scaleAnimation);
    }

    /**
     * Fades from fully visible to invisible over 300 ms after a 200 ms offset. setFillAfter holds
     * it invisible until the end listener sets GONE.
     */
    private void executeSuccessConfirmationAnimation() {
        // 关注成功后淡出关注按钮
        AnimationSet animationSet = new AnimationSet(true);

        Animation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
        alphaAnimation.setDuration(300);
        alphaAnimation.setStartOffset(200);

        animationSet.addAnimation(alphaAnimation);
        animationSet.setFillAfter(true);
        animationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                followTv.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        followTv.startAnimation(animationSet);
    }

    // ========== 自动轮播相关方法 ==========
    /**
     * 启动自动轮播
     */
    private void startAutoScroll() {
        // Nothing to rotate without a pager or with fewer than two pages, and no start while the
        // user is dragging.
        if (photoViewPager == null || avatarList == null || avatarList.size() <= 1 || isUserScrolling) {
            return; // 不满足滚动条件，或用户正在滚动，则不启动
        }

        // Clearing first keeps a single repost chain, however many times start is called.
        stopAutoScroll(); // 确保先停止可能正在运行的任务

        autoScrollHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Checked again when the runnable fires, since a drag may have begun during the
                // delay.
                if (photoViewPager != null && !isUserScrolling) {
                    // Wraps with modulo. With three pages, the next page after index 2 is 0.
                    int nextItem = (photoViewPager.getCurrentItem() + 1) % avatarList.size();
                    // 从最后一页回到第一页时瞬时跳转，其余页面之间平滑滚动
                    boolean smoothScroll = true;
                    // Only the wrap from the last page to the first jumps without animation; every
                    // other step scrolls smoothly.
                    if (nextItem == 0 && photoViewPager.getCurrentItem() == avatarList.size() - 1) {
                        // 这是从最后一项到第一项的切换，设置为非平滑滚动（即瞬时跳转）
                        smoothScroll = false;
                    }

                    photoViewPager.setCurrentItem(nextItem, smoothScroll);
                    // Reposts itself, so the carousel keeps running until stopAutoScroll clears
                    // the handler.
                    autoScrollHandler.postDelayed(this, AUTO_SCROLL_DELAY); // 延迟后继续执行
                }
            }
        }, AUTO_SCROLL_DELAY);
    }

    /**
     * 停止自动轮播
     */
    public void stopAutoScroll() {
        // A null token removes every callback and message queued on this handler.
        autoScrollHandler.removeCallbacksAndMessages(null);
    }


    /**
     * 构建排行榜文案
     * 排行类型映射：
     * - talent -> 作者榜
     * - anchor -> 主播榜
     * - wealth -> 财富榜
     * - charm -> 魅力榜
     * - anchor-new -> 主播新人榜
     * <p>
     * 排行时间映射：
     * - day -> 日榜
     * - week -> 周榜
     * - month -> 月榜
     * - year -> 年榜
     */
    private String buildRankText(UserFirstRankInfoBean rankInfo) {
        // Builds the text from the type, period and order. For example, type "charm", period
        // "week" and rank 2 produce the charm label, then the weekly label, then "No. 2".
        if (rankInfo == null) {
            return "";
        }

        String rankTypeName = getRankTypeText(rankInfo.getT());
        String rankTimeName = getRankPeriodText(rankInfo.getD());
        int rankOrder = rankInfo.getR();

        // 只有当排行类型和时间都同时有值时，才展示排行榜信息；且排名为正整数时才展示
        if (!rankTypeName.isEmpty() && !rankTimeName.isEmpty() && rankOrder > 0) {
            // %d takes the int order directly. The type and period text come from the two lookup
            // methods below.
            return String.format("%s榜%s榜第%d名", rankTypeName, rankTimeName, rankOrder);
        }
        return "";
    }

    /**
     * 获取排行类型文字描述
     */
    private String getRankTypeText(String rankType) {
        // A null or unlisted type gives an empty string, which makes buildRankText return empty.
        if (rankType == null) {
            return "";
        }

        switch (rankType) {
            case "talent":
                return "作者";
            case "anchor":
                return "主播";
            case "wealth":
                return "财富";
            case "charm":
                return "魅力";
            case "anchor-new":
                return "主播新人";
            default:
                return "";
        }
    }

    /**
     * 排行时间展示映射：
     * day → 日
     * week → 周
     * month → 月
     * year → 年
     */
    private String getRankPeriodText(String desc) {
        // A null or unlisted period gives an empty string, which also blanks the badge.
        if (desc == null) {
            return "";
        }

        switch (desc) {
            case "day":
                return "日";
            case "week":
                return "周";
            case "month":
                return "月";
            case "year":
                return "年";
            default:
                return "";
        }
    }

    /**
     * Inner class, so it can use the holder's itemView context when loading images. It backs the
     * large-photo pager with one URL per page.
     */
    public class PhotoLargeAdapter extends ListBaseAdapter<String> {

        public PhotoLargeAdapter(Context context) {
            super(context);
        }

        @Override
        public int getLayoutId() {
            return R.layout.item_home_flow_photo_large;
        }

        @Override
        public void onBindItemHolder(SuperViewHolder holder, int position) {
            ImageView photoLargeIv = holder.getView(R.id.photoLargeIv);

            // 动态设置布局
            ViewGroup.MarginLayoutParams params = (ConstraintLayout.LayoutParams) photoLargeIv.getLayoutParams();
            // Page 0 is sized as a square of the screen width.
            if (position == 0) {
                params.width = DensityUtil.getScreenWidth(mContext); // 第一张使用屏幕宽度的正方形
                params.height = DensityUtil.getScreenWidth(mContext);
            } else {
                // MATCH_PARENT also resets a reused item view that was previously bound
                // as page 0.
                params.width = ViewGroup.LayoutParams.MATCH_PARENT; // 其余图片铺满
                params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            }

            String avatarUrl = getDataList().get(position);
            // Loads each URL fitted inside the view with loadImageFitCenter.
            GlideUtil.loadImageFitCenter(itemView.getContext(), avatarUrl, photoLargeIv, 0, 0);
        }
    }

    /**
     * Inner adapter used by both three-column grids: the photo wall and the post's images. Clicks
     * reach the listener the bind code sets through the base adapter.
     */
    public class PhotoSmallAdapter extends ListBaseAdapter<String> {

        public PhotoSmallAdapter(Context context) {
            super(context);
        }

        @Override
        public int getLayoutId() {
            return R.layout.item_home_flow_photo_small;
        }

        @Override
        public void onBindItemHolder(SuperViewHolder holder, int position) {
            ImageView photoSmallIv = holder.getView(R.id.photoSmallIv);

            String avatarUrl = getDataList().get(position);
            // Loads each thumbnail URL with loadIcon.
            GlideUtil.loadIcon(itemView.getContext(), avatarUrl, photoSmallIv);
        }
    }
}
