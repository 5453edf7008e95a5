/*
 * Renders the author header, group banner, extra-info line, right-hand button and gift/flower
 * actions for one community post, and sends gifts and flowers for it. Subclasses call bindData
 * first to store the post and click listener, then call the init/refresh methods. Several view
 * fields (extraInfoTv, the island views, rightMenuTv, sendGiftHeaderView) are read here but never
 * looked up, so they must already be assigned. Both send paths end by sending an IM message to the
 * author and a local broadcast, so other screens can refresh.
 */
package com.eltaria.common.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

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
import com.eltaria.discovery.entity.DiscoveryNotePageMainEntity;
import com.eltaria.discovery.listener.ItemBtnClickListener;
import com.eltaria.home.datasource.IMainApi;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.net.glide.GlideUtil;
import com.eltaria.net.http.base.ProgressDialog;
import com.eltaria.util.AppToast;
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

/**
 * Abstract base for post-detail header views; it holds the bound post, the click listener and
 * public view references that the init/refresh methods read.
 */
public abstract class HomeDetailParentView extends ConstraintLayout {
    /**
     * Stored by bindData along with pageFrom; no method in this class reads either of them.
     */
    int pageType;
    String pageFrom;
    /**
     * The post last passed to bindData; the gift and flower callbacks read this field, not only
     * their own parameters, so it must be set before those buttons are clicked.
     */
    public DiscoveryDynamicEntity dynamicEntity;
    /**
     * Receives group-banner clicks from initIslandTitleView; it is read only when the click
     * happens, so bindData must have run by then.
     */
    public ItemBtnClickListener listener;
    public SpannableAllTextView contentTv;
    public UserHeaderView rriv_header;
    public TextView dynamicTitleTv;
    public VipNickTextView tvName;
    public ImageView levelIv;
    public TextView ageGenderTv;
    public TextView extraInfoTv;
    public TextView islandTitleTv;
    public TextView islandCountTv;
    public ImageView islandTitleTag;
    public FrameLayout islandTitleViewLl;
    public DynamicSendGiftHeaderView sendGiftHeaderView;
    public TextView rightMenuTv;
    /**
     * The urge container and its two buttons are looked up again on every initUrgeView call,
     * replacing any earlier references.
     */
    public View urgeLl;
    public View sendPopularGiftll;
    public View sendFlowerll;

    public HomeDetailParentView(@NonNull Context context) {
        super(context);
    }

    public HomeDetailParentView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public HomeDetailParentView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    /**
     * Stores state only and touches no view; callers then run the init/refresh methods, whose
     * click handlers read these fields later.
     */
    public void bindData(DiscoveryDynamicEntity dynamicEntity, int pageType, String pageFrom, ItemBtnClickListener listener) {
        this.dynamicEntity = dynamicEntity;
        this.pageType = pageType;
        this.listener = listener;
        this.pageFrom = pageFrom;

    }

    /**
     * Shows the extra-info row only when the author has a non-empty showStr; a missing user object
     * or an empty string hides the row.
     */
    public void initExtraInfoView(DiscoveryDynamicEntity dynamicEntity) {
        LinearLayout extraInfoLl = findViewById(R.id.extraInfoLl);
        // The buffer only ever gets showStr, so its text is either that string or empty.
        StringBuffer stringBuffer=new StringBuffer();
        if(dynamicEntity.getUser() != null && !TextUtils.isEmpty(dynamicEntity.getUser().showStr)){
            stringBuffer.append(dynamicEntity.getUser().showStr);
        }
        if (TextUtils.isEmpty(stringBuffer.toString())) {
            extraInfoLl.setVisibility(View.GONE);
        } else {
            extraInfoLl.setVisibility(View.VISIBLE);
            extraInfoTv.setText(stringBuffer.toString());
        }
    }

    /**
     * Fills the group banner from the post's group info and hides it when there is no group name;
     * a null post returns without touching any view.
     */
    public void initIslandTitleView(DiscoveryDynamicEntity dynamicEntity) {
        if (dynamicEntity == null) {
            return;
        }
        // Sets the default icon before the image load, so a post without a group, or an image that
        // has not loaded yet, never shows the previous post's icon.
        islandTitleTag.setImageResource(R.mipmap.icon_default_island);
        if (dynamicEntity.getGroupInfo() != null && !TextUtils.isEmpty(dynamicEntity.getGroupInfo().getName())) {
            islandTitleViewLl.setVisibility(View.VISIBLE);
            // A positive group activity id adds a suffix to the label and skips the exposure
            // event; only plain group posts log the exposure with the group id.
            if (dynamicEntity.getGroupActivityId() > 0) {
                islandTitleTv.setText(String.format("来自群 %s", dynamicEntity.getGroupInfo().getName()) + " [群活动]");
            } else {
                islandTitleTv.setText(String.format("来自群 %s", dynamicEntity.getGroupInfo().getName()));
                MobAgentUtils.addAgent(getContext(), "xqd_community_article_detail_group_exposure", new Pair<String, String>("gid", dynamicEntity.getGroupInfo().getGid()));
            }
            islandTitleTv.setTextColor(getResources().getColor(R.color.color_1E1E1E));
            islandCountTv.setText(String.format("%d 人加入", dynamicEntity.getGroupInfo().getPeopleNumber()));
            GlideUtil.loadIcon(getContext(), dynamicEntity.getGroupInfo().getAvatar(), islandTitleTag);
        } else {
            islandTitleViewLl.setVisibility(View.GONE);
        }
        // The click listener is attached even when the banner is hidden, and it forwards action
        // code 10 with position 0 and this post.
        islandTitleViewLl.setOnClickListener(v -> this.listener.onBtnClick(v, 10, 0, dynamicEntity));
    }

    /**
     * Shows the gift and flower buttons only when the signed-in user is not the author; on your
     * own post the whole urge row is hidden.
     */
    public void initUrgeView(DiscoveryDynamicEntity discoveryDynamicEntity) {
        urgeLl = findViewById(R.id.urgeLl);
        sendPopularGiftll = findViewById(R.id.sendPopularGiftll);
        sendFlowerll = findViewById(R.id.sendFlowerll);

        // Both buttons are made visible first, so a reused view that hid them earlier starts again
        // from a known state.
        sendPopularGiftll.setVisibility(View.VISIBLE);
        sendFlowerll.setVisibility(View.VISIBLE);

        String uid = UserConfig.getInstance().getUid();
        // The signed-in uid is compared as a string with the post's uid; a match means the viewer
        // is the author.
        if (!uid.equals(discoveryDynamicEntity.getUid())) {
            urgeLl.setVisibility(VISIBLE);
            sendPopularGiftll.setVisibility(View.VISIBLE);
            sendPopularGiftll.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The balance is fetched first, because the gift manager needs it as haveMoney
                    // to decide whether it has to buy the gift before sending.
                    UserPointsUtil.fetchUserPoints(getContext(), false, new JsonConsumer<Long>(getContext()) {
                        @Override
                        public void onSuccess(Long s) throws Exception {
                            super.onSuccess(s);
                            // The gift is the post's popular gift, sent as one public copy with
                            // auto-buy on; the report below runs only once the manager calls
                            // sendUserGiftSuccess.
                            Gift gift = discoveryDynamicEntity.getPopularGift();
                            new SendGiftManager.Builder()
                                    .with(getContext())
                                    .setIsPrivateGift(0)
                                    .setGiftNumber(1)
                                    .setGift(gift)
                                    .setPageFrom("作品详情人气礼物")
                                    .setAutoBuyGift(true)
                                    .setHaveMoney(s)
                                    .setSendGiftListener(new SendGiftListener() {
                                        @Override
                                        public void sendUserGiftSuccess() {
                                            // A blocking progress dialog covers the server report;
                                            // every success and error path below cancels it.
                                            ProgressDialog.showNoCount(getContext(), false, "请等待...");
                                            // Report to the server: the recipient, one public copy
                                            // of the gift, source 2 with the post id, a source
                                            // title, and a gift message that falls back to the
                                            // gift name when the gift has no message.
                                            HashMap<String, Object> hashMap = new HashMap<>();
                                            hashMap.put("uid", dynamicEntity.getUid());
                                            hashMap.put("giftId", gift.getId());
                                            hashMap.put("nickname", dynamicEntity.getNickName());
                                            hashMap.put("isPrivate", 0);
                                            hashMap.put("number", 1);
                                            hashMap.put("source", 2);
                                            hashMap.put("sourceId", String.valueOf(dynamicEntity.getId()));
                                            // The title falls back from the post title to its
                                            // content and then to a fixed label, so it is never
                                            // empty at the length check.
                                            String title = "";
                                            if (!TextUtils.isEmpty(discoveryDynamicEntity.getTitle())) {
                                                title = discoveryDynamicEntity.getTitle();
                                            } else {
                                                if (!TextUtils.isEmpty(discoveryDynamicEntity.getContent())) {
                                                    title = discoveryDynamicEntity.getContent();
                                                } else {
                                                    title = "社区动态";
                                                }
                                            }
                                            // Titles over 100 characters are cut to their first
                                            // 90; for example a 130-character content becomes 90
                                            // characters, while a 95-character title is kept
                                            // whole.
                                            if (!TextUtils.isEmpty(title)) {
                                                if (title.length() > 100) {
                                                    title = title.substring(0, 90);
                                                }
                                            } else {
                                                title = "";
                                            }
                                            hashMap.put("sourceTitle", title);
                                            hashMap.put("giftMessage", !TextUtils.isEmpty(gift.getMessage()) ? gift.getMessage() : gift.getName());

                                            // The request runs on the IO scheduler and its result
                                            // comes back on the main thread, so the callbacks can
                                            // touch dialogs and toasts directly.
                                            RetrofitManager.getRetrofit().create(IChatApi.class)
                                                    .giftSend(hashMap)
                                                    .subscribeOn(Schedulers.io())
                                                    .observeOn(AndroidSchedulers.mainThread())
                                                    .subscribe(new JsonConsumer<String>(getContext()) {
                                                        @Override
                                                        public void onSuccess(String s) throws Exception {
                                                            super.onSuccess(s);
                                                            ProgressDialog.cancel();
                                                            MobAgentUtils.addAgent(getContext(), "xqd_community_articlekjslsrq_click", new Pair<>("type", "成功"));
                                                            //送礼物成功，发送消息
                                                            MessageGift messageGift = new MessageGift();
                                                            // After the server accepts the gift, an IM gift
                                                            // message is built from the sender's own profile and
                                                            // the gift's price, icon, animations and charm, with
                                                            // a count of one.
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
                                                            // Records the send for recommendation tracking,
                                                            // using the post's request id, the author, the gift
                                                            // id and a count of "1".
                                                            V2RecAgentUtils.trackSendGift(dynamicEntity.getRequest_id(), dynamicEntity.getUid(), gift.getId(), "1", "home");
                                                            C2CChatManagerKit.sendMessage(MessageInfoUtil.buildGiftMsg(messageGift)
                                                                    , String.valueOf(dynamicEntity.getUid())
                                                                    , dynamicEntity.getNickName());

                                                            // The action is the app package name plus a fixed
                                                            // suffix; LocalBroadcastManager delivers it only
                                                            // inside this process.
                                                            Intent dynamicGiftSendSuccess = new Intent(APPConfigs.getInstance().getAppContext().getPackageName() + ".dynamicGiftSendSuccess");
                                                            LocalBroadcastManager.getInstance(APPConfigs.getInstance().getAppContext()).sendBroadcast(dynamicGiftSendSuccess);
                                                        }

                                                        // The list-typed success callback only cancels the
                                                        // dialog; no message or broadcast is sent on that
                                                        // path.
                                                        @Override
                                                        public void onSuccess(List<String> s) throws Exception {
                                                            super.onSuccess(s);
                                                            ProgressDialog.cancel();
                                                        }
                                                    }, new ThrowableConsumer(getContext()) {
                                                        // Logs the failure event, and only for positive
                                                        // error codes shows the server message and returns
                                                        // true; codes of zero or below return false and show
                                                        // nothing here.
                                                        @Override
                                                        public boolean onErrorAll(int errorCode, String msg) throws Exception {
                                                            ProgressDialog.cancel();
                                                            MobAgentUtils.addAgent(getContext(), "xqd_community_articlekjslsrq_click", new Pair<>("type", "失败"));
                                                            if (errorCode > 0) {
                                                                AppToast.makeShortToast(getContext(), msg);
                                                            }
                                                            return errorCode > 0;
                                                        }
                                                    });
                                        }
                                    }).buyOrSendGift();
                        }
                    });

                }
            });
            // Flower clicks closer than 1000 ms to the previous one are dropped, so a double tap
            // starts only one sendFlower request chain.
            sendFlowerll.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!FastlyDotsClickUtils.isFastDoubleClick(1000)) {
                        MobAgentUtils.addAgent(getContext(), "xqd_community_articlekjslsxh_click");
                        sendFlower(dynamicEntity);
                    }
                }
            });
        } else {
            urgeLl.setVisibility(GONE);
        }
    }

    /**
     * Looks up its own header views, fills either the anonymous or the real author header, and
     * always ends by refreshing the extra-info row.
     */
    public void refreshHeaderView(DiscoveryDynamicEntity dynamicEntity) {
        rriv_header = findViewById(R.id.rriv_header);
        tvName = findViewById(R.id.tv_name);
        levelIv = findViewById(R.id.levelIv);
        ageGenderTv = findViewById(R.id.ageGenderTv);

        // Anonymous posts get a fixed mystery avatar and label, and the avatar, the name and the
        // whole header area each only show a toast instead of opening a profile.
        if (dynamicEntity.isUnnamed()) {
            rriv_header
                    .setAvatar(getContext().getDrawable(R.mipmap.icon_mystery_avatar))
                    .setType(0)
                    .setDecoration(null)
                    .setAvatarStatus(null)
                    .setShowDefaultDecoration(true)
                    .build();
            tvName.setText("匿名回答");
            tvName.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppToast.showCustomText1(getContext(), "对方已匿名");
                }
            });
            rriv_header.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppToast.showCustomText1(getContext(), "对方已匿名");
                }
            });
            findViewById(R.id.userHeaderView).setOnClickListener((v) -> {
                AppToast.showCustomText1(getContext(), "对方已匿名");
            });
            levelIv.setVisibility(View.GONE);
        } else {
            // The nickname is drawn in the author's VIP colour; this branch reads getUser()
            // without a null check, so named posts must carry a user object.
            tvName.setShowVipColor(dynamicEntity.getUser().vipNicknameColor).build().setText(dynamicEntity.getUser().nickname);

            // The age badge needs both a positive gender and a positive age; gender 1 picks the
            // male icon and blue shape, any other positive value the female ones, so gender 2 with
            // age 25 shows "25" on the female badge.
            if (dynamicEntity.getUser().gender > 0 && dynamicEntity.getUser().age > 0) {
                ageGenderTv.setVisibility(View.VISIBLE);
                ageGenderTv.setText(String.valueOf(dynamicEntity.getUser().age));
                ageGenderTv.setCompoundDrawablesWithIntrinsicBounds(dynamicEntity.getUser().gender == 1 ? R.mipmap.icon_dynamic_male : R.mipmap.icon_dynamic_female, 0, 0, 0);
                ageGenderTv.setBackgroundResource(dynamicEntity.getUser().gender == 1 ? R.drawable.shape_638ffb_r : R.drawable.shape_ff79b8_r);
            } else {
                ageGenderTv.setVisibility(View.GONE);
            }

            // The avatar builder also gets live status and live URL, membership type, VIP flag,
            // decoration and avatar status, so the header view can draw these itself.
            rriv_header
                    .with()
                    .setType(dynamicEntity.getMemberType())
                    .setAvatar(dynamicEntity.getAvatar())
                    .setIsLive(dynamicEntity.getIsLive())
                    .setLiveUrl(dynamicEntity.getLiveUrl())
                    .setUid(dynamicEntity.getUid())
                    .setShowVip(dynamicEntity.getUser().showVip)
                    .setDecoration(dynamicEntity.getUser().avatarDecoration)
                    .setAvatarStatus(dynamicEntity.getUser().avatarStatus)
                    .setShowDefaultDecoration(true)
                    .build();


            // The avatar and the header area open the same profile, passing the uid, a fixed page
            // name and the post id; only the header-area click also logs an analytics event.
            rriv_header.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    ActivityConTroller.toUserDetail(getContext(), dynamicEntity.getUid(), new Pair<>("uid", dynamicEntity.getUid()), new Pair<>("pagename", "社区"), new Pair<>("wid", String.valueOf(dynamicEntity.getId())));
                }
            });
            findViewById(R.id.userHeaderView).setOnClickListener((v) -> {
                MobAgentUtils.addAgent(getContext(), "xqd_community_detail_userhead");
                ActivityConTroller.toUserDetail(getContext(), dynamicEntity.getUid(), new Pair<>("uid", dynamicEntity.getUid()), new Pair<>("pagename", "社区"), new Pair<>("wid", String.valueOf(dynamicEntity.getId())));
            });
            // The level icon is hidden on both branches.
            levelIv.setVisibility(View.GONE);

        }

        // Run last so the extra-info row reflects the same post; it needs extraInfoTv already
        // assigned.
        initExtraInfoView(dynamicEntity);
    }

    /**
     * Chooses the right-hand button style from two facts: whether the viewer is the author, and
     * whether the post has a background template.
     */
    public void refreshRightBtnView(DiscoveryDynamicEntity dynamicEntity) {
        DiscoveryNotePageMainEntity.ListEntity bgTpl = dynamicEntity.getBgTpl();

        // Shown first and hidden again only for anonymous posts by someone else, so a reused view
        // never stays hidden.
        rightMenuTv.setVisibility(VISIBLE);
        String uid = UserConfig.getInstance().getUid();
        if (!uid.equals(dynamicEntity.getUid())) {
            if (dynamicEntity.isUnnamed()) {
                rightMenuTv.setVisibility(GONE);
            } else {
                // For other users' posts the button is an image-only greeting: zero padding, a
                // background drawable and empty text.
                rightMenuTv.setPadding(0, 0, 0, 0);
                rightMenuTv.setBackgroundResource(R.mipmap.icon_dynamic_detail_hello);
                rightMenuTv.setText("");
            }
        } else {
            // Template posts by the author change only padding and text, keeping whatever colour
            // and background the view already has; edit status 3 selects the second label and 2 or
            // any other status the first.
            if(bgTpl != null){
                //自己发布的图文动态
                if(dynamicEntity.getEditStatus() == 2 || dynamicEntity.getEditStatus() == 3){
                    //已编辑
                    rightMenuTv.setPadding((int) (16 * DensityUtil.getScaledDensity(getContext())), (int) (4 * DensityUtil.getScaledDensity(getContext())),(int) (16 * DensityUtil.getScaledDensity(getContext())), (int) (4 * DensityUtil.getScaledDensity(getContext())));
                    if(dynamicEntity.getEditStatus() == 3){
                        rightMenuTv.setText("已编辑");
                    }else{
                        rightMenuTv.setText("编辑");
                    }
                }else{
                    // Padding is 16 by 4 scaled units; with a scaled density of 3 that is 48 px
                    // left and right and 12 px top and bottom.
                    rightMenuTv.setPadding((int) (16 * DensityUtil.getScaledDensity(getContext())), (int) (4 * DensityUtil.getScaledDensity(getContext())),(int) (16 * DensityUtil.getScaledDensity(getContext())), (int) (4 * DensityUtil.getScaledDensity(getContext())));
                    rightMenuTv.setText("编辑");
                }
            }else{
                // For non-template posts, edit status 2 or 3 uses the grey pill, and any other
                // status uses the orange outlined style.
                if(dynamicEntity.getEditStatus() == 2 || dynamicEntity.getEditStatus() == 3){
                    rightMenuTv.setTextColor(getContext().getResources().getColor(R.color.color_707070));
                    rightMenuTv.setBackgroundResource(R.drawable.shape_e2e2e2_r30);
                    rightMenuTv.setPadding((int) (16 * DensityUtil.getScaledDensity(getContext())), (int) (4 * DensityUtil.getScaledDensity(getContext())),(int) (16 * DensityUtil.getScaledDensity(getContext())), (int) (4 * DensityUtil.getScaledDensity(getContext())));
                    if(dynamicEntity.getEditStatus() == 3){
                        rightMenuTv.setText("已编辑");
                    }else{
                        rightMenuTv.setText("编辑");
                    }
                }else{
                    //自己发布的普通动态
                    rightMenuTv.setTextColor(Color.parseColor("#ff7011"));
                    rightMenuTv.setBackgroundResource(R.drawable.shape_ffffff_stroke_1a000000_r16);
                    rightMenuTv.setPadding((int) (16 * DensityUtil.getScaledDensity(getContext())), (int) (4 * DensityUtil.getScaledDensity(getContext())),(int) (16 * DensityUtil.getScaledDensity(getContext())), (int) (4 * DensityUtil.getScaledDensity(getContext())));
                    rightMenuTv.setText("编辑");
                }
            }
        }
    }

    /**
     * Checks the remaining flower count, then sends one flower to the post author, and on success
     * sends an IM flower message, stores the new counts and broadcasts.
     */
    public void sendFlower(DiscoveryDynamicEntity entity) {
        // This dialog stays up across both requests; each exit path cancels it, including the
        // zero-count early return.
        ProgressDialog.show(getContext(), false);
        RetrofitManager.getRetrofit().create(IMainApi.class)
                .getFlowerNum()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(getContext()) {
                    @Override
                    public void onSuccess(String resultBean) throws Exception {
                        JSONObject jsonObject = new JSONObject(resultBean);
                        // optInt returns 0 when the key is missing, so a reply without the count
                        // is handled like having no flowers left.
                        int surplusNum = jsonObject.optInt("surplusNum");
                        // With no flowers left, no send request is made; instead the dialog about
                        // earning more flowers is shown.
                        if (surplusNum <= 0) {
                            ProgressDialog.cancel();
                            AdCanObtainedFlowerDialog.getInstance().checkCanObtainedFlowersDialog(getContext());
                            return;
                        }
                        // The recipient comes from the entity argument, while sourceId and the
                        // title rules below read the bound dynamicEntity field.
                        Map<String, Object> params = new HashMap<>();
                        params.put("toUid", entity.getUid());
                        params.put("number", 1);
                        params.put("source", 2);
                        params.put("sourceId", String.valueOf(dynamicEntity.getId()));
                        String title = "";
                        if (!TextUtils.isEmpty(dynamicEntity.getTitle())) {
                            title = dynamicEntity.getTitle();
                        } else {
                            if (!TextUtils.isEmpty(dynamicEntity.getContent())) {
                                title = dynamicEntity.getContent();
                            } else {
                                title = "社区动态";
                            }
                        }
                        // Same rule as the gift path: titles over 100 characters are cut to 90, so
                        // a 150-character title keeps its first 90.
                        if (!TextUtils.isEmpty(title)) {
                            if (title.length() > 100) {
                                title = title.substring(0, 90);
                            }
                        } else {
                            title = "";
                        }
                        params.put("sourceTitle", title);
                        RetrofitManager.getRetrofit()
                                .create(IChatApi.class)
                                .sendFlower(params)
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new JsonConsumer<ImBean>(getContext()) {
                                    @Override
                                    public void onSuccess(ImBean imBean) throws Exception {
                                        ProgressDialog.cancel();
                                        // The remaining-flower count is clamped at zero before it
                                        // is stored, so a server value of -1 is saved as 0; the ad
                                        // count is stored unchanged.
                                        UserConfig.getInstance().setInt("FLOWER_LEFT_COUNT", Math.max(imBean.getSurplusNum(), 0));
                                        UserConfig.getInstance().setInt("SURPLUS_AD_NUM", imBean.getSurplusAdNum());
                                        MessageGift messageGift = new MessageGift();
                                        messageGift.setGiftId("0");
                                        messageGift.setUid(entity.getUid());
                                        messageGift.setNickname(entity.getNickName());
                                        // The message title is "@", the recipient nickname and a
                                        // U+2005 space, followed by the server-provided message
                                        // text.
                                        messageGift.setTitle(String.format("@%s\u2005", messageGift.getNickname()) + imBean.getMessage());
                                        messageGift.setV6220Title(MessageGift.formatV6220Title(messageGift.getName(), messageGift.getNickname(), false));
                                        // A flower uses gift id "0", and the tracking call below
                                        // also uses "0" as the gift id.
                                        C2CChatManagerKit.sendMessage(MessageInfoUtil.buildFlowMsg(messageGift), entity.getUid(), entity.getNickName(), null);

                                        V2RecAgentUtils.trackSendGift(entity.getRequest_id(), entity.getUid(), "0", "1", "home");
                                        AppToast.showCustomText1(getContext(), "送花成功");

                                        Intent dynamicGiftSendSuccess = new Intent(APPConfigs.getInstance().getAppContext().getPackageName() + ".dynamicGiftSendSuccess");
                                        LocalBroadcastManager.getInstance(APPConfigs.getInstance().getAppContext()).sendBroadcast(dynamicGiftSendSuccess);
                                    }
                                }, new ThrowableConsumer(getContext()) {
                                    // Any send failure shows the same generic toast, and returns
                                    // true only for positive error codes.
                                    @Override
                                    public boolean onErrorAll(int errorCode, String msg) throws Exception {
                                        ProgressDialog.cancel();
                                        AppToast.showCustomText1(getContext(), "送花失败");
                                        return errorCode > 0;
                                    }
                                });
                    }
                }, new ThrowableConsumer(getContext()) {
                    // A failure while checking the count cancels the dialog and defers to the base
                    // error handling.
                    @Override
                    public boolean onErrorAll(int errorCode, String msg) throws Exception {
                        ProgressDialog.cancel();
                        return super.onErrorAll(errorCode, msg);
                    }
                });
    }

    public void showPraiseUser(DiscoveryDynamicEntity entity) {

    }

    /**
     * Shows the gift-sender header and caps the sender list at three; for example five senders
     * become a new list of the first three.
     */
    public void showSendGifUser(DiscoveryDynamicEntity entity) {
        sendGiftHeaderView.setVisibility(VISIBLE);
        // The emptiness check reads the bound dynamicEntity, while the trim acts on the entity
        // argument; when they are the same object, the trimmed list is what the header view
        // receives.
        if (dynamicEntity.getSendGiftUsers() != null && !dynamicEntity.getSendGiftUsers().isEmpty()) {
            if (entity.getSendGiftUsers().size() > 3) {
                entity.setSendGiftUsers(new ArrayList<>(entity.getSendGiftUsers().subList(0, 3)));
            }
        }
        // The header view always gets the bound dynamicEntity, not the argument.
        sendGiftHeaderView.setData(dynamicEntity);
    }

}
