/*
 * Shows a community post's detail views (author block, follow or edit button, red-pocket badge,
 * group title, question-and-answer markers, gift, flower and accept-answer actions) and applies an
 * optional background template with background music. bindData only stores the post, page type,
 * page label and click listener, and later refresh methods and click handlers read those fields,
 * so it has to run first. refreshNotePageAndMusic applies the template, remembers it and the music
 * entity, and picks which of two music buttons drives the shared SoundPlayerManager; the player's
 * callbacks start and stop every loaded GIF animation together. Network actions run through
 * Retrofit services on the io scheduler, are observed on the main thread and are bracketed by a
 * progress dialog. Concrete subclasses supply content colouring and the extra info row.
 */
package com.eltaria.common.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.util.Pair;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.cyteno.dialog.base.OnClickDismissListener;
import com.cyteno.dialog.common.ADialog;
import com.cyteno.media.audio.record.SoundPlayerManager;
import com.lzf.easyfloat.EasyFloat;
import com.tencent.api.IChatApi;
import com.tencent.bean.ImBean;
import com.tencent.qcloud.tim.uikit.component.SendGiftListener;
import com.tencent.qcloud.tim.uikit.component.SendGiftManager;
import com.tencent.qcloud.tim.uikit.component.face.AdCanObtainedFlowerDialog;
import com.tencent.qcloud.tim.uikit.modules.chat.C2CChatManagerKit;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfoUtil;
import com.tencent.qcloud.tim.uikit.modules.message.custom.MessageGift;
import com.eltaria.ActivityConTroller;
import com.eltaria.R;
import com.eltaria.base.common.APPConfigs;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.common.V2RecAgentUtils;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.bean.Gift;
import com.eltaria.discovery.entity.DiscoveryDynamicEntity;
import com.eltaria.discovery.entity.DiscoveryMusicMainEntity;
import com.eltaria.discovery.entity.DiscoveryNotePageMainEntity;
import com.eltaria.discovery.listener.ItemBtnClickListener;
import com.eltaria.discovery.net.IDiscoveryApi;
import com.eltaria.discovery.util.DynamicBonusUtil;
import com.eltaria.home.datasource.IMainApi;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.net.glide.GlideMediaUtil;
import com.eltaria.net.glide.GlideUtil;
import com.eltaria.net.http.base.ProgressDialog;
import com.eltaria.util.AppToast;
import com.eltaria.util.ColorUtil;
import com.eltaria.util.DensityUtil;
import com.eltaria.util.FastlyDotsClickUtils;
import com.eltaria.util.UserPointsUtil;
import com.eltaria.widget.UserHeaderView;
import com.eltaria.widget.VipNickTextView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public abstract class DiscoveryDetailParentView extends ConstraintLayout {


    /**
     * Last music entity passed to playBgMusic. playBgMusic compares it by reference to avoid
     * restarting the same track, and hasMusic and showInternalMusicPlay read its id.
     */
    DiscoveryMusicMainEntity.ListEntity musicEntity;
    /**
     * Template applied by the previous refreshNotePageAndMusic call. A reference comparison
     * against it skips rebuilding the background images when the same object is passed again, and
     * it decides which music button is active.
     */
    DiscoveryNotePageMainEntity.ListEntity notePageEntity;
    /**
     * Only rriv_header, tvName, levelIv, expertIv and ageGenderTv are looked up in
     * refreshHeaderView, and extraView in refreshNotePageAndMusic. Public views such as
     * redPocketFl, overTv, rightMenuTv, bottomDateTv, the island title views, sendGiftHeaderView
     * and the title views are not assigned anywhere in this class. They must be set before the
     * methods that use them run, or those calls throw NullPointerException.
     */
    public UserHeaderView rriv_header;
    public VipNickTextView tvName;
    public ImageView levelIv;
    public ImageView expertIv;
    public TextView ageGenderTv;
    public TextView extraInfoTv;
    public TextView bottomDateTv;
    public TextView dynamicTitleTv;
    public TextView articleTitleTv;
    public SpannableAllTextView contentTv;
    public TextView rightMenuTv;
    public ViewGroup extraView;
    /**
     * Stored by bindData. initIslandTitleView forwards group-title taps to it with action code 10.
     */
    ItemBtnClickListener listener;
    /**
     * Stored by bindData. Value 2 makes the fallback header name show the signed-in user's
     * nickname, and it suppresses the template's tail background.
     */
    int pageType;
    public ImageView islandTitleTag;
    public TextView islandTitleTv;
    public FrameLayout islandTitleViewLl;
    public TextView islandCountTv;
    public View urgeLl;
    public View redPocketFl;
    public View sendPopularGiftll;
    public View sendFlowerll;
    public TextView urgeTv;
    public TextView overTv;
    public TextView acceptAnswerTv;
    public DynamicSendGiftHeaderView sendGiftHeaderView;
    public LinearLayout praiseLl;
    public LinearLayout praiseHeaderLl;
    public TextView allPraiseTv;
    /**
     * Container whose visibility is recomputed from its children after each layout pass, once
     * refreshGiftUrgeView has registered the listener.
     */
    public ViewGroup sendGiftAndUrgeView;
    /**
     * musicPlay01 is used when the template has an image header (headType 2 with a non-empty
     * headVal), and musicPlay otherwise. Both stay null until refreshNotePageAndMusic looks them
     * up, which is why the show and hide helpers null-check them.
     */
    ImageView musicPlay;
    ImageView musicPlay01;
    /**
     * Captured when Glide delivers the animation so the player callbacks can start or stop them
     * later. Each stays null until its load completes.
     */
    GifDrawable musicPlayGifDrawable;
    GifDrawable musicPlay01GifDrawable;

    /**
     * Called by refreshNotePageAndMusic with the template when its id is positive, and with null
     * otherwise, so implementations receive null whenever no template applies.
     */
    public abstract void refreshContentColor(DiscoveryNotePageMainEntity.ListEntity notePageEntity);

    /**
     * Hook called by refreshHeaderView for both anonymous and named posts, after the name and
     * avatar are set and before the release date is shown.
     */
    public abstract void initExtraInfoView(DiscoveryDynamicEntity discoveryDynamicEntity);

    public DiscoveryDetailParentView(@NonNull Context context) {
        super(context);
    }

    public DiscoveryDetailParentView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public DiscoveryDetailParentView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void refreshBonusView(DiscoveryDynamicEntity discoveryDynamicEntity) {
        // The badge appears only when a bonus exists with a non-empty bonusId. A missing bonus or
        // a blank id hides it.
        if (discoveryDynamicEntity.getBonus() != null && !TextUtils.isEmpty(discoveryDynamicEntity.getBonus().bonusId)) {
            redPocketFl.setVisibility(VISIBLE);
            // For the post's own author, allReceived wins over isReceived. Example: author,
            // allReceived false, isReceived true, so overTv shows the second label. Other viewers
            // only see the isReceived label.
            if (UserConfig.getInstance().getUid().equals(discoveryDynamicEntity.getUid())) {
                if (discoveryDynamicEntity.getBonus().allReceived) {
                    overTv.setVisibility(VISIBLE);
                    overTv.setText("领完");
                } else {
                    if (discoveryDynamicEntity.getBonus().isReceived) {
                        overTv.setVisibility(VISIBLE);
                        overTv.setText("已领");
                    } else {
                        overTv.setVisibility(GONE);
                    }
                }
            } else {
                if (discoveryDynamicEntity.getBonus().isReceived) {
                    overTv.setVisibility(VISIBLE);
                    overTv.setText("已领");
                } else {
                    overTv.setVisibility(GONE);
                }
            }
        } else {
            redPocketFl.setVisibility(GONE);
        }
        // The click listener is installed whatever the bonus state. It reads getBonus() at tap
        // time: a received bonus opens the bonus info dialog for this post id, otherwise the
        // description dialog gets the whole entity and pageFrom.
        redPocketFl.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (discoveryDynamicEntity.getBonus().isReceived) {
                    DynamicBonusUtil.showDynamicBonusInfoDialog(getContext(), String.valueOf(discoveryDynamicEntity.getId()), false);
                } else {
                    DynamicBonusUtil.showBonusDescDialog(getContext(), discoveryDynamicEntity,pageFrom);
                }
            }
        });
    }

    /**
     * Compares the page label stored by bindData against a fixed constant. Calling equals on the
     * constant means a null pageFrom simply gives false.
     */
    public boolean isArticlePage() {
        return "文章-详情".equals(pageFrom);
    }

    /**
     * Exactly one of the two title views is coloured: the article title on article pages, the
     * dynamic title otherwise. The template colour is used only when ColorUtil.isColor accepts it;
     * anything else, including a null template, falls back to #1E1E1E.
     */
    public void refreshTitleColor(DiscoveryNotePageMainEntity.ListEntity notePageEntity) {
        if (notePageEntity != null && ColorUtil.isColor(notePageEntity.titleColor)) {
            if (isArticlePage()) {
                articleTitleTv.setTextColor(Color.parseColor(notePageEntity.titleColor));
            } else {
                dynamicTitleTv.setTextColor(Color.parseColor(notePageEntity.titleColor));
            }
        } else {
            if (isArticlePage()) {
                articleTitleTv.setTextColor(Color.parseColor("#1E1E1E"));
            } else {
                dynamicTitleTv.setTextColor(Color.parseColor("#1E1E1E"));
            }
        }
    }

    /**
     * No-op in this class.
     */
    public void loadCommonView(DiscoveryDynamicEntity discoveryDynamicEntity, int type) {
    }

    /**
     * On fallback, the name text is also reset, and anonymous posts keep their placeholder name.
     * Otherwise pageType 2 uses the signed-in user's own nickname
     * and VIP colour, and other page types use the bound entity's author. This reads the field set
     * in bindData, not a parameter.
     */
    public void refreshHeaderTextColor(DiscoveryNotePageMainEntity.ListEntity notePageEntity) {
        if (notePageEntity != null && ColorUtil.isColor(notePageEntity.nicknameColor)) {
            tvName.setTextColor(Color.parseColor(notePageEntity.nicknameColor));
        } else {
            tvName.setTextColor(Color.parseColor("#4d4d4d"));
            if (dynamicEntity != null && dynamicEntity.isUnnamed()) {
                tvName.setText("匿名回答");
            } else if (pageType == 2) {
                tvName.setShowVipColor(UserConfig.getInstance().getShowVipNick()).build().setText(UserConfig.getInstance().getNickName());
            } else {
                tvName.setShowVipColor(dynamicEntity.getUser().vipNicknameColor).build().setText(dynamicEntity.getUser().nickname);
            }
        }
        // The time colour is decided separately from the nickname colour. Example: a template with
        // a valid nicknameColor but an invalid timeColor gets the custom name colour and the
        // default #FF4D4D4D time colour.
        if (notePageEntity != null && ColorUtil.isColor(notePageEntity.timeColor)) {
            extraInfoTv.setTextColor(Color.parseColor(notePageEntity.timeColor));
        } else {
            extraInfoTv.setTextColor(Color.parseColor("#FF4D4D4D"));
        }
    }

    /**
     * Looks the header views up on every call, so the layout must already be inflated. On
     * anonymous posts it shows the mystery avatar and a placeholder name, and every tap on the
     * avatar, name or header row only shows a toast instead of opening a profile.
     */
    public void refreshHeaderView(DiscoveryDynamicEntity dynamicEntity) {
        rriv_header = findViewById(R.id.rriv_header);
        tvName = findViewById(R.id.tv_name);
        levelIv = findViewById(R.id.levelIv);
        expertIv = findViewById(R.id.expertIv);
        ageGenderTv = findViewById(R.id.ageGenderTv);
        if (dynamicEntity.isUnnamed()) {
            rriv_header.setAvatar(getContext().getDrawable(R.mipmap.icon_mystery_avatar)).setType(0)
                    .setDecoration(null).setAvatarStatus(null).setShowDefaultDecoration(true).build();
            tvName.setText("匿名回答");
            tvName.setOnClickListener(v -> AppToast.showCustomText1(getContext(), "对方已匿名"));
            rriv_header.setOnClickListener(v -> AppToast.showCustomText1(getContext(), "对方已匿名"));
            findViewById(R.id.userHeaderView).setOnClickListener(v -> AppToast.showCustomText1(getContext(), "对方已匿名"));
            levelIv.setVisibility(GONE);
        } else {
            tvName.setShowVipColor(dynamicEntity.getUser().vipNicknameColor).build().setText(dynamicEntity.getUser().nickname);
            // Gender 1 picks the male icon and its background, and any other positive value picks
            // the female ones. Zero or negative hides the badge. The text is cleared so only the
            // compound icon is shown.
            if (dynamicEntity.getUser().gender > 0) {
                ageGenderTv.setVisibility(VISIBLE);
                ageGenderTv.setText("");
                ageGenderTv.setCompoundDrawablesWithIntrinsicBounds(dynamicEntity.getUser().gender == 1 ? R.mipmap.icon_dynamic_male : R.mipmap.icon_dynamic_female, 0, 0, 0);
                ageGenderTv.setBackgroundResource(dynamicEntity.getUser().gender == 1 ? R.drawable.shape_638ffb_r : R.drawable.shape_ff79b8_r);
            } else {
                ageGenderTv.setVisibility(GONE);
            }
            rriv_header.with().setType(dynamicEntity.getMemberType()).setAvatar(dynamicEntity.getAvatar())
                    .setIsLive(dynamicEntity.getIsLive()).setLiveUrl(dynamicEntity.getLiveUrl())
                    .setUid(dynamicEntity.getUid()).setShowVip(dynamicEntity.getUser().showVip)
                    .setDecoration(dynamicEntity.getUser().avatarDecoration)
                    .setAvatarStatus(dynamicEntity.getUser().avatarStatus).setShowDefaultDecoration(true).build();
            // The avatar and the wider header row open the same user detail page with the same
            // extras (uid, page name, post id). Only the header row also records an analytics
            // event.
            rriv_header.setOnClickListener(v -> ActivityConTroller.toUserDetail(getContext(), dynamicEntity.getUid(),
                    new Pair[]{new Pair("uid", dynamicEntity.getUid()), new Pair("pagename", "社区"),
                            new Pair("wid", String.valueOf(dynamicEntity.getId()))}));
            findViewById(R.id.userHeaderView).setOnClickListener(v -> {
                MobAgentUtils.addAgent(getContext(), "xqd_community_detail_userhead");
                ActivityConTroller.toUserDetail(getContext(), dynamicEntity.getUid(),
                        new Pair[]{new Pair("uid", dynamicEntity.getUid()), new Pair("pagename", "社区"),
                                new Pair("wid", String.valueOf(dynamicEntity.getId()))});
            });
            // The level icon is hidden on both the anonymous and the named path. Only the expert
            // icon depends on the entity.
            levelIv.setVisibility(GONE);
            if (dynamicEntity.isExpert()) {
                expertIv.setVisibility(VISIBLE);
            } else {
                expertIv.setVisibility(GONE);
            }
        }
        initExtraInfoView(dynamicEntity);
        // The release date row is shown only when the entity has a non-empty release time,
        // prefixed with a fixed label.
        if (!TextUtils.isEmpty(dynamicEntity.getReleaseTime())) {
            bottomDateTv.setVisibility(VISIBLE);
            bottomDateTv.setText(String.format("发布于 %s", dynamicEntity.getReleaseTime()));
        } else {
            bottomDateTv.setVisibility(GONE);
        }
    }

    public void refreshRightBtnView(DiscoveryDynamicEntity dynamicEntity) {
        // With a template (bgTpl non-null), the button's colours are left to refreshRightBtnColor.
        // Without one, this method sets the text colour and background itself.
        DiscoveryNotePageMainEntity.ListEntity bgTpl = dynamicEntity.getBgTpl();
        rightMenuTv.setVisibility(View.VISIBLE);
        // Viewer is not the author. Anonymous posts hide the button and return early. Otherwise
        // followStatus 0 shows the follow label and any other value shows the private-chat label.
        if (!UserConfig.getInstance().getUid().equals(dynamicEntity.getUid())) {//不是自己
            if (dynamicEntity.isUnnamed()) {
                rightMenuTv.setVisibility(View.GONE);
                return;
            }
            if (bgTpl != null) {
                if (dynamicEntity.getFollowStatus() == 0) {
                    rightMenuTv.setText("关注");
                } else {
                    rightMenuTv.setText("私聊");
                }
            } else {
                rightMenuTv.setTextColor(Color.parseColor("#FF7011"));
                rightMenuTv.setBackgroundResource(R.drawable.shape_stroke_ff7011_r);
                if (dynamicEntity.getFollowStatus() == 0) {
                    rightMenuTv.setText("关注");
                } else {
                    rightMenuTv.setText("私聊");
                }
            }
        } else {//自己的文章
            // Viewer is the author. editStatus 3 shows the edited label, while 2 and every other
            // value show the edit label, so with a template only the text changes.
            if (bgTpl != null) {
                if (dynamicEntity.getEditStatus() == 2 || dynamicEntity.getEditStatus() == 3) {
                    if (dynamicEntity.getEditStatus() == 3) {
                        rightMenuTv.setText("已编辑");
                    } else {
                        rightMenuTv.setText("编辑");
                    }
                } else {
                    rightMenuTv.setText("编辑");
                }
            } else {
                // Without a template, editStatus 2 or 3 gets the grey style and any other status
                // gets the orange stroke style. Example: own post, no template, editStatus 3 gives
                // grey text, grey background and the edited label.
                if (dynamicEntity.getEditStatus() == 2 || dynamicEntity.getEditStatus() == 3) {
                    rightMenuTv.setTextColor(getContext().getResources().getColor(R.color.color_707070));
                    rightMenuTv.setBackgroundResource(R.drawable.shape_e2e2e2_r30);
                    if (dynamicEntity.getEditStatus() == 3) {
                        rightMenuTv.setText("已编辑");
                    } else {
                        rightMenuTv.setText("编辑");
                    }
                } else {
                    rightMenuTv.setTextColor(Color.parseColor("#FF7011"));
                    rightMenuTv.setBackgroundResource(R.drawable.shape_stroke_ff7011_r);
                    rightMenuTv.setText("编辑");
                }
            }
        }
    }

    public void refreshRightBtnColor(DiscoveryNotePageMainEntity.ListEntity bgTpl) {
        rightMenuTv.getText().toString();
        // Only overrides the text colour when the template carries a colour ColorUtil accepts. A
        // null template or an invalid colour leaves whatever refreshRightBtnView set, with no
        // reset.
        if (bgTpl != null && ColorUtil.isColor(bgTpl.followButtonTextColor)) {
            rightMenuTv.setTextColor(Color.parseColor(bgTpl.followButtonTextColor));
        }
    }
    String pageFrom;
    DiscoveryDynamicEntity dynamicEntity;
    /**
     * Stores the state only and refreshes nothing. refreshHeaderTextColor, isArticlePage, the
     * red-pocket click, the group title click, gift sending and sendFlower all read these fields
     * later, so this call has to come before them.
     */
    public void bindData(DiscoveryDynamicEntity entity, int pageType, String from, ItemBtnClickListener listener) {
        this.dynamicEntity = entity;
        this.pageType = pageType;
        this.listener = listener;
        this.pageFrom = from;
    }

    /**
     * Hides both internal buttons without touching playback. The null checks cover calls made
     * before refreshNotePageAndMusic has looked the buttons up.
     */
    public void hideInternalMusicPlay() {
        if (musicPlay != null) {
            musicPlay.setVisibility(GONE);
        }

        if (musicPlay01 != null) {
            musicPlay01.setVisibility(GONE);
        }
    }

    public void showInternalMusicPlay() {
        // Uses the same button-selection rule as refreshNotePageAndMusic. The button is shown only
        // when the remembered music entity has a positive id.
        if (notePageEntity != null && notePageEntity.id > 0 && notePageEntity.headType == 2 && !TextUtils.isEmpty(notePageEntity.headVal)) {
            if (musicPlay01 != null && musicEntity != null && musicEntity.id > 0) {
                musicPlay01.setVisibility(VISIBLE);
            }
        } else {
            if (musicPlay != null && musicEntity != null && musicEntity.id > 0) {
                musicPlay.setVisibility(VISIBLE);
            }
        }
    }

    public void toggleMusicPlay() {
        ImageView playView;
        // Picks musicPlay01 whenever the template id is positive and headType is 2, and musicPlay
        // otherwise. performClick then runs the listener installed by playBgMusic, which plays,
        // pauses or switches tracks.
        if (notePageEntity != null && notePageEntity.id > 0 && notePageEntity.headType == 2) {
            playView = musicPlay01;
        } else {
            playView = musicPlay;
        }
        if (playView != null) {
            playView.performClick();
        }
    }

    private ImageView externalMusicPlayIv;

    /**
     * An ImageView outside this layout whose animation is driven by the same start and stop calls
     * as the internal buttons.
     */
    public void setExternalMusicPlayView(ImageView view) {
        this.externalMusicPlayIv = view;
    }

    /**
     * Returns early until setExternalMusicPlayView has supplied a view. The GIF is set to loop
     * forever (-1) and then started or stopped to match whether the player is already playing, so
     * a late load still reflects the current state.
     */
    public void loadExternalMusicGif() {
        if (externalMusicPlayIv == null) return;
        RequestManager request = Glide.with(getContext());
        request.asGif().load(R.drawable.icon_detail_music_play_anim).into(new SimpleTarget<GifDrawable>() {
            @Override
            public void onResourceReady(@NonNull GifDrawable resource, @Nullable Transition<? super GifDrawable> transition) {
                externalMusicPlayGifDrawable = resource;
                externalMusicPlayIv.setImageDrawable(resource);
                resource.setLoopCount(-1);
                if (SoundPlayerManager.getInstance().isPlaying()) {
                    resource.start();
                } else {
                    resource.stop();
                }
            }
        });
    }
    private GifDrawable externalMusicPlayGifDrawable;
    /**
     * Stores the loaded drawable in the field that matches the button by reference, so start and
     * stop can reach it. A view that is neither button still shows the animation but is not
     * tracked. Unlike the external load, the animation always starts at once.
     */
    private void loadMusicGif(ImageView iv) {
        RequestManager request = Glide.with(getContext());
        request.asGif().load(R.drawable.icon_detail_music_play_anim).into(new SimpleTarget<GifDrawable>() {
            @Override
            public void onResourceReady(@NonNull GifDrawable resource, @Nullable Transition<? super GifDrawable> transition) {
                if (iv == musicPlay) {
                    musicPlayGifDrawable = resource;
                } else if (iv == musicPlay01) {
                    musicPlay01GifDrawable = resource;
                }
                iv.setImageDrawable(resource);
                resource.setLoopCount(-1);
                resource.start();
            }
        });
    }

    /**
     * Stops every loaded animation together. Drawables whose load has not finished are skipped.
     */
    private void stopMusicGif() {
        if (musicPlayGifDrawable != null) {
            musicPlayGifDrawable.stop();
        }
        if (musicPlay01GifDrawable != null) {
            musicPlay01GifDrawable.stop();
        }
        if (externalMusicPlayGifDrawable != null) {
            externalMusicPlayGifDrawable.stop();
        }
    }

    /**
     * Restarts every loaded animation together. Called from the player's start and resume
     * callbacks.
     */
    private void startMusicGif() {
        if (musicPlayGifDrawable != null) {
            musicPlayGifDrawable.start();
        }
        if (musicPlay01GifDrawable != null) {
            musicPlay01GifDrawable.start();
        }
        if (externalMusicPlayGifDrawable != null) {
            externalMusicPlayGifDrawable.start();
        }
    }

    /**
     * Decides between two modes. The accept-answer mode applies only when the post is an answer
     * (QA topic present), no answer is accepted yet (answerId 0), the topic status is not 3, and
     * the viewer owns the question. Every other case uses the gift and flower mode. Example:
     * viewer owns the question, status 1, answerId 0, so only the accept button appears.
     */
    public void initUrgeView(DiscoveryDynamicEntity discoveryDynamicEntity) {
        urgeLl = findViewById(R.id.urgeLl);
        sendPopularGiftll = findViewById(R.id.sendPopularGiftll);
        sendFlowerll = findViewById(R.id.sendFlowerll);
        urgeTv = findViewById(R.id.urgeTv);
        acceptAnswerTv = findViewById(R.id.acceptAnswerTv);
        acceptAnswerTv.setVisibility(GONE);
        if (discoveryDynamicEntity.getAnswerId() != 0 || discoveryDynamicEntity.getQATopic() == null || discoveryDynamicEntity.getQATopic().topic.getStatus() == 3 || !UserConfig.getInstance().getUid().equals(discoveryDynamicEntity.getQATopic().topic.getUid())) {
            // In gift and flower mode, the post's own author gets no action row and the method
            // returns.
            if (!UserConfig.getInstance().getUid().equals(discoveryDynamicEntity.getUid())) {
                urgeLl.setVisibility(View.VISIBLE);
                sendPopularGiftll.setVisibility(VISIBLE);
                sendFlowerll.setVisibility(VISIBLE);
                sendPopularGiftll.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The user's points are fetched first so SendGiftManager knows the
                        // balance. With auto-buy enabled, it can buy the popular gift before
                        // sending one.
                        UserPointsUtil.fetchUserPoints(getContext(), false, new JsonConsumer<Long>(getContext()) {
                            @Override
                            public void onSuccess(Long aLong) throws Exception {
                                super.onSuccess(aLong);
                                Gift gift = discoveryDynamicEntity.getPopularGift();
                                new SendGiftManager.Builder().with(getContext()).setIsPrivateGift(0)
                                        .setGiftNumber(1).setGift(gift).setPageFrom("作品详情人气礼物").setAutoBuyGift(true).setHaveMoney(aLong)
                                        .setSendGiftListener(new SendGiftListener() {
                                            @Override
                                            public void sendUserGiftSuccess() {
                                                // Runs after SendGiftManager reports success and
                                                // records the gift on the server. Receiver uid,
                                                // nickname and source id come from the bound
                                                // dynamicEntity field, while the title and the gift
                                                // come from the method's parameter.
                                                ProgressDialog.showNoCount(getContext(),false,"请等待...");
                                                HashMap<String, Object> map = new HashMap<>();
                                                map.put("uid", dynamicEntity.getUid());
                                                map.put("giftId", gift.getId());
                                                map.put("nickname", dynamicEntity.getNickName());
                                                map.put("isPrivate", 0);
                                                map.put("number", 1);
                                                map.put("source", 2);
                                                map.put("sourceId", String.valueOf(dynamicEntity.getId()));

                                                // Title falls back from the title, to the content,
                                                // to a fixed label. Text longer than 100 characters
                                                // is cut to its first 90. Example: 150 characters
                                                // gives 90, while exactly 100 stays whole.
                                                String title;
                                                if (!TextUtils.isEmpty(discoveryDynamicEntity.getTitle())) {
                                                    title = discoveryDynamicEntity.getTitle();
                                                } else if (!TextUtils.isEmpty(discoveryDynamicEntity.getContent())) {
                                                    title = discoveryDynamicEntity.getContent();
                                                } else {
                                                    title = "社区动态";
                                                }
                                                if (!TextUtils.isEmpty(title)) {
                                                    if (title.length() > 100) {
                                                        title = title.substring(0, 90);
                                                    }
                                                } else {
                                                    title = "";
                                                }
                                                map.put("sourceTitle", title);
                                                map.put("giftMessage", !TextUtils.isEmpty(gift.getMessage()) ? gift.getMessage() : gift.getName());
                                                // The request runs on the io scheduler and its
                                                // result is delivered on the main thread, where the
                                                // dialog and toasts are touched.
                                                RetrofitManager.getRetrofit().create(IChatApi.class)
                                                        .giftSend(map)
                                                        .subscribeOn(Schedulers.io())
                                                        .observeOn(AndroidSchedulers.mainThread())
                                                        .subscribe(new JsonConsumer<String>(getContext()) {
                                                            @Override
                                                            public void onSuccess(String o) throws Exception {
                                                                // On success it closes the dialog, records the
                                                                // event, builds a gift chat message (sender fields
                                                                // from UserConfig, receiver fields from the bound
                                                                // post author) and sends it to the author. It also
                                                                // broadcasts an in-process intent whose action is
                                                                // the package name plus .dynamicGiftSendSuccess.
                                                                super.onSuccess(o);
                                                                ProgressDialog.cancel();
                                                                MobAgentUtils.addAgent(getContext(), "xqd_community_articlekjslsrq_click", new Pair<String, String>("type", "成功"));
                                                                MessageGift messageGift = new MessageGift();
                                                                messageGift.setLevelIcon(UserConfig.getInstance().getGradeLevelIcon());
                                                                messageGift.setIsvip(UserConfig.getInstance().getShowVip());
                                                                messageGift.setVipLevel(UserConfig.getInstance().getVipLevel());
                                                                messageGift.setNickname(UserConfig.getInstance().getNickName());
                                                                messageGift.setAvatar(UserConfig.getInstance().getAvatar());
                                                                messageGift.setGiftId(gift.getId());
                                                                messageGift.setGiftNum("1");
                                                                messageGift.setTitle(gift.getName());
                                                                messageGift.setToAvatar(dynamicEntity.getAvatar());
                                                                messageGift.setTonickname(dynamicEntity.getNickName());
                                                                messageGift.setTouid(String.valueOf(dynamicEntity.getUid()));
                                                                messageGift.setGiftPrice(String.valueOf(gift.getMoney()));
                                                                messageGift.setGiftSurplusNumBer(gift.getNumber());
                                                                messageGift.setIcon(gift.getIcon());
                                                                messageGift.setAnim(gift.getMoveIcon());
                                                                messageGift.setAnimation(gift.getAnimation());
                                                                messageGift.setMp4Cartoon(gift.getMp4Cartoon());
                                                                messageGift.setGender(UserConfig.getInstance().getGender());
                                                                messageGift.setIsVip(UserConfig.getInstance().getIsVip() ? 1 : 0);
                                                                messageGift.setOpenComBo(false);
                                                                messageGift.setMoney(gift.getMoney());
                                                                messageGift.setGiftCharm(gift.getCharm());
                                                                messageGift.buildGiftMessage(gift);
                                                                V2RecAgentUtils.trackSendGift(dynamicEntity.getRequest_id(), dynamicEntity.getUid(), gift.getId(), "1", "community");
                                                                C2CChatManagerKit.sendMessage(MessageInfoUtil.buildGiftMsg(messageGift), String.valueOf(dynamicEntity.getUid()), dynamicEntity.getNickName());
                                                                LocalBroadcastManager.getInstance(APPConfigs.getInstance().getAppContext()).sendBroadcast(new Intent(APPConfigs.getInstance().getAppContext().getPackageName() + ".dynamicGiftSendSuccess"));
                                                            }

                                                            @Override
                                                            public void onSuccess(List<String> list) throws Exception {
                                                                super.onSuccess(list);
                                                                ProgressDialog.cancel();
                                                            }
                                                        }, new ThrowableConsumer(getContext()) {
                                                            @Override
                                                            public boolean onErrorAll(int code, String msg) throws Exception {
                                                                ProgressDialog.cancel();
                                                                MobAgentUtils.addAgent(getContext(), "xqd_community_articlekjslsrq_click", new Pair<String, String>("type", "失败"));
                                                                if (code > 0) {
                                                                    AppToast.makeShortToast(getContext(), msg);
                                                                }
                                                                if (code > 0) {
                                                                    return true;
                                                                }
                                                                return false;
                                                            }
                                                        });
                                            }
                                        }).buyOrSendGift();
                            }
                        });
                    }
                });

                sendFlowerll.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Taps within 1000 ms of the previous one are ignored, so one flower
                        // request runs per burst of taps.
                        if (!FastlyDotsClickUtils.isFastDoubleClick(1000)) {
                            sendFlower(dynamicEntity);
                        }
                    }
                });
            } else {
                urgeLl.setVisibility(View.GONE);
                return;
            }
        } else {
            // Accept-answer mode: the row is shown with both gift actions hidden and only the
            // accept button visible.
            urgeLl.setVisibility(VISIBLE);
            sendPopularGiftll.setVisibility(GONE);
            sendFlowerll.setVisibility(GONE);
            acceptAnswerTv.setVisibility(VISIBLE);
            acceptAnswerTv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    MobAgentUtils.addAgent(getContext(), "xqd_community_content_detail_answer_accept");
                    // Opens a confirmation dialog. Cancel only records an event, and confirm sends
                    // the accept request.
                    ADialog.newBuilder().with(getContext())
                            .layoutId(R.layout.dialog_cancel_confirm)
                            .viewText(R.id.titleTv, "采纳答案")
                            .viewText(R.id.tvContent, String.format("采纳此答案，给作者发放悬赏奖励。"))
                            .width(0.9f)
                            .height(-2.0f)
                            .viewText(R.id.tvCancel, "取消")
                            .viewText(R.id.tvConfirm, "确定")
                            .viewOnClickDismissListener(R.id.tvCancel, new OnClickDismissListener() {
                                @Override
                                public void onClick(View view, View view1) {
                                    MobAgentUtils.addAgent(getContext(), "xqd_community_content_detail_answer_accept_cancel");
                                }
                            })
                            .viewOnClickDismissListener(R.id.tvConfirm, new OnClickDismissListener() {
                                @Override
                                public void onClick(View view, View dismiss) {
                                    MobAgentUtils.addAgent(getContext(), "xqd_community_content_detail_answer_accept_sure");
                                    ProgressDialog.showNoCount(getContext(), false, "请等待...");
                                    // Sends the question's relationId and this post's id to the
                                    // server.
                                    RetrofitManager.getRetrofit().create(IDiscoveryApi.class)
                                            .acceptAnswer(discoveryDynamicEntity.getQATopic().topic.getRelationId(), discoveryDynamicEntity.getId())
                                            .subscribeOn(Schedulers.io())
                                            .observeOn(AndroidSchedulers.mainThread())
                                            .subscribe(new JsonConsumer<String>(getContext()) {
                                                @Override
                                                public void onSuccess(String s) throws Exception {
                                                    super.onSuccess(s);
                                                    ProgressDialog.cancel();
                                                    // Marks the local entity accepted and sets answerId
                                                    // to its own id, then redraws. initUrgeView now
                                                    // takes the gift branch because answerId is
                                                    // non-zero, and refreshQAView shows the accepted
                                                    // title because answerId equals the id.
                                                    discoveryDynamicEntity.setIsAccept(true);
                                                    discoveryDynamicEntity.setAnswerId(discoveryDynamicEntity.getId());
                                                    initUrgeView(discoveryDynamicEntity);
                                                    refreshQAView(discoveryDynamicEntity);
                                                }
                                            }, new ThrowableConsumer(getContext()) {
                                                @Override
                                                public boolean onErrorAll(int code, String msg) throws Exception {
                                                    ProgressDialog.cancel();
                                                    return super.onErrorAll(code, msg);
                                                }
                                            });
                                }
                            })
                            .outsideTouchable(false)
                            .gravity(Gravity.CENTER)
                            .show();
                }
            });
        }

    }

    /**
     * Two-step flow. It first asks the server how many flowers remain and sends one only when the
     * count is positive. The recipient uid comes from the parameter, while the source id and title
     * come from the bound dynamicEntity field.
     */
    public void sendFlower(DiscoveryDynamicEntity entity) {
        ProgressDialog.show(getContext(), false);
        RetrofitManager.getRetrofit().create(IMainApi.class).getFlowerNum()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(getContext()) {
                    @Override
                    public void onSuccess(String data) throws Exception {
                        JSONObject jsonObject = new JSONObject(data);
                        // optInt gives 0 for a missing key, so an absent count is treated like
                        // zero: the obtain-flowers dialog opens and nothing is sent.
                        int surplusNum = jsonObject.optInt("surplusNum");
                        if (surplusNum <= 0) {
                            ProgressDialog.cancel();
                            AdCanObtainedFlowerDialog.getInstance().checkCanObtainedFlowersDialog(getContext());
                            return;
                        }
                        Map<String, Object> params = new HashMap<>();
                        params.put("toUid", entity.getUid());
                        params.put("number", 1);
                        params.put("source", 2);
                        params.put("sourceId", String.valueOf(dynamicEntity.getId()));
                        String title;
                        if (!TextUtils.isEmpty(dynamicEntity.getTitle())) {
                            title = dynamicEntity.getTitle();
                        } else if (!TextUtils.isEmpty(dynamicEntity.getContent())) {
                            title = dynamicEntity.getContent();
                        } else {
                            title = "社区动态";
                        }
                        if (!TextUtils.isEmpty(title)) {
                            if (title.length() > 100) {
                                title = title.substring(0, 90);
                            }
                        } else {
                            title = "";
                        }
                        params.put("sourceTitle", title);
                        RetrofitManager.getRetrofit().create(IChatApi.class).sendFlower(params)
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new JsonConsumer<ImBean>(getContext()) {
                                    @Override
                                    public void onSuccess(ImBean rsp) throws Exception {
                                        ProgressDialog.cancel();
                                        // Stores the remaining count clamped at zero (for example
                                        // -3 is saved as 0) and the ad count, both taken from the
                                        // response.
                                        UserConfig.getInstance().setInt("FLOWER_LEFT_COUNT", Math.max(rsp.getSurplusNum(), 0));
                                        UserConfig.getInstance().setInt("SURPLUS_AD_NUM", rsp.getSurplusAdNum());
                                        String result = rsp.getMessage();
                                        MessageGift gift = new MessageGift();
                                        // Gift id "0" stands for a flower, here and in the
                                        // tracking call. The title is "@", the nickname, a
                                        // four-per-em space (U+2005) and the server's message.
                                        gift.setGiftId("0");

                                        gift.setUid(entity.getUid());
                                        gift.setNickname(entity.getNickName());
                                        gift.setTitle("@" + gift.getNickname() + "\u2005" + result);
                                        gift.setV6220Title(MessageGift.formatV6220Title(gift.getName(), gift.getNickname(), false));
                                        C2CChatManagerKit.sendMessage(MessageInfoUtil.buildFlowMsg(gift), entity.getUid(), entity.getNickName(), null);
                                        V2RecAgentUtils.trackSendGift(entity.getRequest_id(), entity.getUid(), "0", "1", "community");
                                        AppToast.showCustomText1(getContext(), "送花成功");
                                        LocalBroadcastManager.getInstance(APPConfigs.getInstance().getAppContext()).sendBroadcast(new Intent(APPConfigs.getInstance().getAppContext().getPackageName() + ".dynamicGiftSendSuccess"));
                                    }
                                }, new ThrowableConsumer(getContext()) {
                                    @Override
                                    public boolean onErrorAll(int code, String msg) throws Exception {
                                        ProgressDialog.cancel();
                                        AppToast.showCustomText1(getContext(), "送花失败");
                                        if (code > 0) {
                                            return true;
                                        }
                                        return false;
                                    }
                                });
                    }
                }, new ThrowableConsumer(getContext()) {
                    @Override
                    public boolean onErrorAll(int code, String msg) throws Exception {
                        ProgressDialog.cancel();
                        return super.onErrorAll(code, msg);
                    }
                });
    }

    public void showSendGifUser(DiscoveryDynamicEntity entity) {
        // Trims the parameter's list to its first three users when it has more than three, but
        // checks and renders the bound dynamicEntity field. Example: the bound entity passed in
        // with 5 users shows 3.
        if (dynamicEntity.getSendGiftUsers() != null && !dynamicEntity.getSendGiftUsers().isEmpty()) {
            if (entity.getSendGiftUsers().size() > 3) {
                entity.setSendGiftUsers(new ArrayList<>(entity.getSendGiftUsers().subList(0, 3)));
            }
        }
        sendGiftHeaderView.setData(dynamicEntity);
    }

    public void showPraiseUser(DiscoveryDynamicEntity dynamicEntity) {

    }

    /**
     * A null entity leaves the view untouched. An empty or missing group name hides the title row.
     */
    public void initIslandTitleView(DiscoveryDynamicEntity dynamicEntity) {
        if (dynamicEntity == null) {
            return;
        }

        islandTitleTag.setImageResource(R.mipmap.icon_default_island);
        if (dynamicEntity.getGroupInfo() == null || TextUtils.isEmpty(dynamicEntity.getGroupInfo().getName())) {
            islandTitleViewLl.setVisibility(GONE);
        } else {
            islandTitleViewLl.setVisibility(VISIBLE);
            // A positive group activity id appends an activity tag and records no exposure event.
            // Otherwise the plain title is shown and an exposure event with the group id is
            // recorded.
            if (dynamicEntity.getGroupActivityId() > 0) {
                islandTitleTv.setText(String.format("来自群 %s", dynamicEntity.getGroupInfo().getName()) + " [群活动]");
            } else {
                islandTitleTv.setText(String.format("来自群 %s", dynamicEntity.getGroupInfo().getName()));
                MobAgentUtils.addAgent(getContext(),"xqd_community_article_detail_group_exposure",new Pair<>("gid",dynamicEntity.getGroupInfo().getGid()));
            }
            islandTitleTv.setTextColor(getResources().getColor(R.color.color_1E1E1E));
            islandCountTv.setText(String.format("%d 人加入", dynamicEntity.getGroupInfo().getPeopleNumber()));
            GlideUtil.loadIcon(getContext(), dynamicEntity.getGroupInfo().getAvatar(), islandTitleTag);
        }
        // The click listener is installed even when the row is hidden. It forwards action code 10
        // with position 0 and the entity to the listener from bindData.
        islandTitleViewLl.setOnClickListener(view -> {
            listener.onBtnClick(view, 10, 0, dynamicEntity);
        });
    }

    // Hides the gift/urge container when none of its children is visible
    private void refreshGiftUrgeView$lambda() {
        ViewGroup vg = sendGiftAndUrgeView;
        if (vg == null) {
            return;
        }
        boolean find = false;
        for (int i = 0; i < vg.getChildCount(); i++) {
            View child = vg.getChildAt(i);
            if (child.getVisibility() == View.VISIBLE) {
                find = true;
                break;
            }
        }
        // Visibility is set only when it differs from the computed value. A layout pass that finds
        // no change leaves the view as it is.
        if (!find) {
            if (vg.getVisibility() != GONE) {
                vg.setVisibility(GONE);
            }
        } else {
            if (vg.getVisibility() != VISIBLE) {
                vg.setVisibility(VISIBLE);
            }
        }
    }

    /**
     * Each call adds another global layout listener, and none is removed in this class, so the
     * visibility check runs after every later layout of the container.
     */
    public void refreshGiftUrgeView() {
        if (sendGiftAndUrgeView == null) {
            return;
        }
        sendGiftAndUrgeView.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            refreshGiftUrgeView$lambda();
        });
    }

    public void refreshQAView(DiscoveryDynamicEntity entity) {
        // The answered-question label appears for any post linked to a question.
        if (entity.getQATopic() != null) {
            ((TextView) findViewById(R.id.qaAnswerTv)).setVisibility(VISIBLE);
            ((TextView) findViewById(R.id.qaAnswerTv)).setText("回答了问题");
        } else {
            ((TextView) findViewById(R.id.qaAnswerTv)).setVisibility(GONE);
        }
        // The accepted title appears only when answerId is positive and equals this post's id.
        // Example: answerId 42 and id 42 shows it; answerId 42 and id 7 (another answer accepted)
        // hides it.
        if (entity.getAnswerId() > 0 && entity.getAnswerId() == entity.getId()) {
            findViewById(R.id.qaAcceptTitleTv).setVisibility(VISIBLE);
        } else {
            findViewById(R.id.qaAcceptTitleTv).setVisibility(GONE);
        }

    }

    /**
     * Shows the button, loads its GIF (which starts animating once delivered) and starts the
     * track. Start and resume callbacks restart every tracked animation, and pause, stop and error
     * stop them all.
     */
    private void startPlay(ImageView imageView, DiscoveryMusicMainEntity.ListEntity musicEntity) {
        imageView.setVisibility(View.VISIBLE);
        loadMusicGif(imageView);
        SoundPlayerManager.getInstance().playRecorder(musicEntity.musicUrl, true, false, new SoundPlayerManager.PlaySoundListener() {
            @Override
            public void startPrepare() {
                Log.d("refreshNotePageAndMusic", "startPrepare " + ("musicId: " + musicEntity.id) + " musicUrl: " + musicEntity.musicUrl);
                startMusicGif();
            }

            @Override
            public void playPause() {
                Log.d("refreshNotePageAndMusic", "playPause " + ("musicId: " + musicEntity.id) + " musicUrl: " + musicEntity.musicUrl);
                stopMusicGif();
            }

            @Override
            public void playStop() {
                Log.d("refreshNotePageAndMusic", "playStop " + ("musicId: " + musicEntity.id) + " musicUrl: " + musicEntity.musicUrl);
                stopMusicGif();
            }

            @Override
            public void playError() {
                Log.d("refreshNotePageAndMusic", "playError " + ("musicId: " + musicEntity.id) + " musicUrl: " + musicEntity.musicUrl);
                stopMusicGif();
            }

            @Override
            public void playResume() {
                Log.d("refreshNotePageAndMusic", "playResume " + ("musicId: " + musicEntity.id) + " musicUrl: " + musicEntity.musicUrl);
                startMusicGif();
            }
        });
    }

    private void playBgMusic(ImageView iv, DiscoveryMusicMainEntity.ListEntity data, int scene) {
        Log.d("refreshNotePageAndMusic", "refreshNotePageAndMusic musicEntity: " + data + " pre musicEntity: " + musicEntity);

        // Tap behaviour: when nothing is playing, it starts this track unless a "liveFloat" or
        // "ktvFloat" floating window is showing. When something is playing, the same URL is paused
        // and a different URL is replaced by this track.
        iv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!SoundPlayerManager.getInstance().isPlaying()) {
                    if (EasyFloat.appFloatIsShow("liveFloat") || EasyFloat.appFloatIsShow("ktvFloat")) {
                        //小窗期间不能播放音乐
                        AppToast.showCustomText1(getContext(), "小窗期间不能播放音乐");
                        return;
                    }
                    startPlay(iv, data);
                } else {
                    if (!TextUtils.isEmpty(SoundPlayerManager.getInstance().getSoundPath()) && SoundPlayerManager.getInstance().getSoundPath().equals(data.musicUrl)) {
                        SoundPlayerManager.getInstance().pausePlay();
                    } else {
                        startPlay(iv, data);
                    }
                }
            }
        });

        // If the same object was passed last time, the button is shown and animated without
        // restarting playback. A positive id with a URL starts playback, or just loads and stops
        // the animation while a floating window shows. Any other non-zero id stops the player and
        // hides the button.
        if (data != null && data.id != 0) {
            if (data == musicEntity) {
                iv.setVisibility(View.VISIBLE);
                loadMusicGif(iv);
                return;
            }

            if (data.id > 0 && !TextUtils.isEmpty(data.musicUrl)) {
                Log.d("refreshNotePageAndMusic", "refreshNotePageAndMusic musicId: " + data.id);
                if (EasyFloat.appFloatIsShow("liveFloat") || EasyFloat.appFloatIsShow("ktvFloat")) {
                    iv.setVisibility(View.VISIBLE);
                    loadMusicGif(iv);
                    stopMusicGif();
                } else {
                    startPlay(iv, data);
                }
            } else {
                SoundPlayerManager.getInstance().stopPlay();
                iv.setVisibility(View.GONE);
            }
            musicEntity = data;
            return;
        }
        // Null data or id 0: only scene 2 stops the player. The button is hidden and the
        // remembered entity becomes data, so hasMusic then returns false.
        if (scene == 2) {
            SoundPlayerManager.getInstance().stopPlay();
        }
        iv.setVisibility(View.GONE);
        musicEntity = data;
    }

    //是否有模板音乐
    public boolean hasMusic() {
        // True only when the last music passed to playBgMusic has a positive id.
        if (musicEntity == null) {
            return false;
        }
        return musicEntity.id > 0;
    }

    public void refreshNotePageAndMusic(DiscoveryNotePageMainEntity.ListEntity notePageEntity, DiscoveryMusicMainEntity.ListEntity data, int scene) {
        // Looks up every template view on each call, so it needs the inflated layout.
        musicPlay01 = findViewById(R.id.musicPlay01);
        musicPlay = findViewById(R.id.musicPlay);
        ViewGroup topContentView = findViewById(R.id.topContentView);
        ViewGroup bottomContentView = findViewById(R.id.bottomContentView);
        ImageView contentBgIv = findViewById(R.id.contentBgIv);
        ImageView topBgIv = findViewById(R.id.topBgIv);
        ImageView bottomBgIv = findViewById(R.id.bottomBgIv);
        View topBgLineView = findViewById(R.id.topBgLineView);
        View bottomBgLineView = findViewById(R.id.bottomBgLineView);

        extraView = findViewById(R.id.extraView);
        // Another global layout listener is added on each call. It hides extraView whenever none
        // of its children is visible.
        extraView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                ViewGroup vg = extraView;
                if (vg == null) {
                    return;
                }
                boolean shouldShow = false;
                for (int i = 0; i < vg.getChildCount(); i++) {
                    View child = vg.getChildAt(i);
                    if (child != null && child.getVisibility() == VISIBLE) {
                        shouldShow = true;
                        break;
                    }
                }
                if (shouldShow) {
                    extraView.setVisibility(VISIBLE);
                } else {
                    extraView.setVisibility(GONE);
                }
            }
        });

        // A template applies only when it is non-null with a positive id. The four colour
        // refreshes then receive it, and the top spacer height is topHeight times the scaled
        // density, defaulting to 134. Example: topHeight 100 at density 3 gives 300 px.
        if (notePageEntity != null && notePageEntity.id > 0) {
            refreshTitleColor(notePageEntity);
            refreshContentColor(notePageEntity);
            refreshHeaderTextColor(notePageEntity);
            refreshRightBtnColor(notePageEntity);
            ViewGroup.LayoutParams viewGroup = topBgLineView.getLayoutParams();
            if (notePageEntity.topHeight > 0) {
                viewGroup.height = (int) (notePageEntity.topHeight * DensityUtil.getScaledDensity(getContext()));
            } else {
                viewGroup.height = (int) (134 * DensityUtil.getScaledDensity(getContext()));
            }
            topBgLineView.setLayoutParams(viewGroup);

            // The background images are rebuilt only when a different template object arrives.
            // Passing the same object again keeps the current images.
            if (notePageEntity != this.notePageEntity) {
                if (!TextUtils.isEmpty(notePageEntity.middleVal)) {
                    contentBgIv.setVisibility(View.VISIBLE);
                    // middleType 1 treats middleVal as a colour string; any other type loads it as
                    // an image through Glide.
                    if (notePageEntity.middleType == 1) {
                        contentBgIv.setImageDrawable(new ColorDrawable(Color.parseColor(!TextUtils.isEmpty(notePageEntity.middleVal) ? notePageEntity.middleVal : "#ffffff")));
                    } else {
                        GlideMediaUtil.loadIcon(getContext(), notePageEntity.middleVal, contentBgIv);
                    }
                } else {
                    contentBgIv.setVisibility(View.GONE);
                }

                if (!TextUtils.isEmpty(notePageEntity.headVal)) {
                    // headType 1 paints the top area with a colour and hides the header image. Any
                    // other type shows a full-screen-width image whose height follows the width
                    // and height query parameters of the header URL.
                    if (notePageEntity.headType == 1) {
                        topBgLineView.setVisibility(View.GONE);
                        topBgIv.setVisibility(View.GONE);
                        topContentView.setBackgroundColor(Color.parseColor(!TextUtils.isEmpty(notePageEntity.headVal) ? notePageEntity.headVal : "#ffffff"));
                    } else {
                        topBgLineView.setVisibility(View.VISIBLE);
                        topBgIv.setVisibility(View.VISIBLE);
                        ViewGroup.LayoutParams layoutParams = topBgIv.getLayoutParams();
                        layoutParams.width = DensityUtil.getScreenWidth(getContext());
                        if (!TextUtils.isEmpty(notePageEntity.headVal)) {
                            try {
                                Uri uri = Uri.parse(notePageEntity.headVal);
                                String videoWidth = uri.getQueryParameter("width");
                                String videoHeight = uri.getQueryParameter("height");
                                // Missing or zero dimensions fall back to 450 by 450, which makes
                                // the header square.
                                if (TextUtils.isEmpty(videoWidth)
                                        || TextUtils.isEmpty(videoHeight)
                                        || Integer.parseInt(videoWidth) == 0
                                        || Integer.parseInt(videoHeight) == 0) {
                                    videoWidth = "450";
                                    videoHeight = "450";
                                }
                                // Height is width times height over width. Example: URL width 750,
                                // height 375 on a 1080 px screen gives 540 px.
                                layoutParams.height = (int) (layoutParams.width * (Integer.parseInt(videoHeight) * 1f / Integer.parseInt(videoWidth)));
                                topBgIv.setLayoutParams(layoutParams);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        GlideMediaUtil.loadIcon(getContext(), notePageEntity.headVal, topBgIv);
                        topContentView.setBackgroundColor(Color.TRANSPARENT);
                    }
                } else {
                    topBgLineView.setVisibility(View.GONE);
                    topBgIv.setVisibility(View.GONE);
                    topContentView.setBackgroundColor(Color.TRANSPARENT);
                }

                // The tail background is skipped for page type 2, and also when tailVal is empty.
                // tailType 1 paints a colour, while other types load an image.
                if (!TextUtils.isEmpty(notePageEntity.tailVal) && pageType != 2) {
                    if (notePageEntity.tailType == 1) {
                        bottomBgLineView.setVisibility(View.GONE);
                        bottomBgIv.setVisibility(View.GONE);
                        bottomContentView.setBackgroundColor(Color.parseColor(!TextUtils.isEmpty(notePageEntity.tailVal) ? notePageEntity.tailVal : "#ffffff"));
                    } else {
                        bottomBgLineView.setVisibility(View.VISIBLE);
                        bottomBgIv.setVisibility(View.VISIBLE);
                        GlideMediaUtil.loadIcon(getContext(), notePageEntity.tailVal, bottomBgIv);
                        bottomContentView.setBackgroundColor(Color.TRANSPARENT);
                    }
                } else {
                    bottomBgLineView.setVisibility(View.GONE);
                    bottomBgIv.setVisibility(View.GONE);
                    bottomContentView.setBackgroundColor(Color.TRANSPARENT);
                }
            }
        } else {
            // No template: every colour refresh gets null, and all background images and spacers
            // are hidden with transparent backgrounds.
            Log.d("refreshNotePageAndMusic", "refreshNotePageAndMusic note : " + notePageEntity);
            refreshTitleColor(null);
            refreshContentColor(null);
            refreshHeaderTextColor(null);
            refreshRightBtnColor(null);
            topBgLineView.setVisibility(View.GONE);
            bottomBgLineView.setVisibility(View.GONE);

            contentBgIv.setVisibility(View.GONE);
            topBgIv.setVisibility(View.GONE);
            bottomBgIv.setVisibility(View.GONE);

            topContentView.setBackgroundColor(Color.TRANSPARENT);
            bottomContentView.setBackgroundColor(Color.TRANSPARENT);
        }
        // Stored only after the reference comparison above, so the next call compares against this
        // template.
        this.notePageEntity = notePageEntity;
        // An image header (headType 2 with a non-empty headVal) moves music control to musicPlay01
        // and hides musicPlay. Every other case uses musicPlay and hides musicPlay01.
        if (notePageEntity != null && notePageEntity.id > 0 && notePageEntity.headType == 2 && !TextUtils.isEmpty(notePageEntity.headVal)) {
            musicPlay.setVisibility(View.GONE);
            playBgMusic(musicPlay01, data, scene);
        } else {
            musicPlay01.setVisibility(View.GONE);
            playBgMusic(musicPlay, data, scene);
        }
    }
}
