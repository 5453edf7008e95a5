/*
 * Shows the intimacy level between the signed-in user and the user in `toUid`, the tiered reward
 * list unlocked by that level, and a grid of gifts that raise intimacy faster. Each `onResume`
 * with a non-empty `toUid` fetches the home data and the gift list through Retrofit and RxJava,
 * with results handled on the main thread, and fills the two adapters. Tapping a reward row
 * switches on its level (1 to 5) and sends a request that uses, cancels or claims that reward. On
 * success the row's `is_use` flag is changed locally and only that position is redrawn, so the
 * adapter's data list and the positions it hands out are state shared by every callback. Sending a
 * grid gift runs in order: purchase through `SendGiftManager`, then the gift-send request, then a
 * gift message in the chat.
 */
package com.eltaria.tim;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.android.material.appbar.AppBarLayout;
import com.google.gson.Gson;
import com.cyteno.dialog.base.OnClickDismissListener;
import com.cyteno.dialog.common.ADialog;
import com.tencent.api.IChatApi;
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;
import com.tencent.qcloud.tim.uikit.component.FriendlyView;
import com.tencent.qcloud.tim.uikit.component.SendGiftListener;
import com.tencent.qcloud.tim.uikit.component.SendGiftManager;
import com.tencent.qcloud.tim.uikit.component.face.GiftManager;
import com.tencent.qcloud.tim.uikit.modules.chat.C2CChatManagerKit;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfoUtil;
import com.tencent.qcloud.tim.uikit.modules.message.custom.MessageGift;
import com.eltaria.ActivityConTroller;
import com.eltaria.base.bean.SvgaBean;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.common.sp.SpContants;
import com.eltaria.base.common.sp.SpManager;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.base.component.BaseActivity;
import com.eltaria.bean.Gift;
import com.eltaria.bean.IntimacyBubbleBean;
import com.eltaria.bean.IntimacyFiveRewardBean;
import com.eltaria.bean.IntimacyGiftBean;
import com.eltaria.bean.IntimacyHomeBean;
import com.eltaria.bean.UserInfoDetailValueBean;
import com.eltaria.broadcast.XReceiver;
import com.eltaria.html.HtmlUtil;
import com.eltaria.net.NetContants;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.net.glide.GlideMediaUtil;
import com.eltaria.net.http.base.ProgressDialog;
import com.eltaria.tim.adapter.IntimacyHomeSendGiftAdapter;
import com.eltaria.tim.adapter.IntimacyRewardAdapter;
import com.eltaria.util.AppToast;
import com.eltaria.util.RecyclerviewLinearTopSmoothScroller;
import com.eltaria.util.ToolNumberFormatBigNum;
import com.eltaria.util.VipPayManager;
import com.eltaria.widget.SvgaUtil;
import com.eltaria.widget.round.RoundRectImageView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 当前亲密度
 */
@Route(path = "/tim/CurrentIntimacyActivity")
public class CurrentIntimacyActivity extends BaseActivity implements View.OnClickListener {


    /**
     * Uid of the other user, read from the intent; it is passed to every request and is the suffix
     * of the preference keys written below.
     */
    private String toUid;
    private String nickname;
    private TextView backTv;
    private TextView tipTv;
    private TextView hideBackTv;
    private TextView hideTipTv;
    private TextView sendGiftTv;
    private RoundRectImageView ownAvatarIv;
    private RoundRectImageView othersAvatarIv;
    private AppBarLayout scrollAppbar;
    /**
     * Overwritten by the app bar listener with the current vertical offset, which is zero when the
     * bar is fully expanded and negative as it collapses.
     */
    private int scrollOffset = 4444;
    private ConstraintLayout titleHideViewCl;
    private RecyclerView rewardRv;
    private IntimacyRewardAdapter intimacyRewardAdapter;
    /**
     * Created once in `initViews`, refilled from each home-data response and handed to the reward
     * adapter after every refresh.
     */
    private IntimacyFiveRewardBean intimacyFiveRewardBean;
    private ImageView userCurrentIntimacyIv;
    private LinearLayoutManager linearLayoutManager;
    private RecyclerView giftRv;
    private IntimacyHomeSendGiftAdapter intimacyHomeSendGiftAdapter;
    private TextView diffValueTv;
    private TextView sendGiftTipTv;
    private ConstraintLayout vipTipCl;
    private TextView openVipTv;
    private TextView upLevelTipTv;
    //聊天页面传递进来的等级，不为-1的时候自动定位到对应的位置
    private int level = -1;

    @Override
    public Object layout() {
        return R.layout.activity_current_intimacy;
    }

    @Override
    public void initParams() {
        super.initParams();
        // All three extras come from the caller; `level` defaults to -1, which turns off
        // auto-scrolling in `getIntimacyHomeData`.
        toUid = getIntent().getStringExtra("toUid");
        nickname = getIntent().getStringExtra("nickname");
        level = getIntent().getIntExtra("level", -1);
        // The receiver is registered with only the action suffix, but it compares the full action
        // against the package name plus that suffix, so the sender must include the package prefix
        // for the match to succeed.
        broadcastManager.register(new XReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if ((mContext.getPackageName() + ".update.intimacy.home.show").equals(action)) {
                    //切换最后一项的岛伴开启状态
                    IntimacyHomeBean.ListBean listBean = intimacyRewardAdapter.getDataList().get(intimacyRewardAdapter.getDataList().size() - 1);
                    setIntimacyChum(listBean.getIs_use() == 0 ? 1 : 0, intimacyRewardAdapter.getDataList().size() - 1);
                }
            }
        }, ".update.intimacy.home.show");
    }

    @Override
    public void initViews(View contentView) {
        setStatusBar(true, 0);
        getTitleBarHelper().hideTitleBar();
        intimacyFiveRewardBean = new IntimacyFiveRewardBean();
        // Views come in pairs: `backTv`/`tipTv` sit in the expanded header, and
        // `hideBackTv`/`hideTipTv` sit in `titleHideViewCl`, which fades in as the app bar
        // collapses. Both pairs share the same click handler.
        backTv = (TextView) findViewById(R.id.backTv);
        tipTv = (TextView) findViewById(R.id.tipTv);

        hideBackTv = (TextView) findViewById(R.id.hideBackTv);
        hideTipTv = (TextView) findViewById(R.id.hideTipTv);

        sendGiftTv = (TextView) findViewById(R.id.sendGiftTv);
        ownAvatarIv = (RoundRectImageView) findViewById(R.id.ownAvatarIv);
        othersAvatarIv = (RoundRectImageView) findViewById(R.id.othersAvatarIv);
        titleHideViewCl = (ConstraintLayout) findViewById(R.id.titleHideViewCl);
        rewardRv = (RecyclerView) findViewById(R.id.rewardRv);
        userCurrentIntimacyIv = (ImageView) findViewById(R.id.userCurrentIntimacyIv);
        scrollAppbar = (AppBarLayout) findViewById(R.id.scrollAppbar);
        intimacyRewardAdapter = new IntimacyRewardAdapter(mContext);
        linearLayoutManager = new LinearLayoutManager(mContext);
        rewardRv.setLayoutManager(linearLayoutManager);
        rewardRv.setAdapter(intimacyRewardAdapter);
        giftRv = (RecyclerView) findViewById(R.id.giftRv);
        upLevelTipTv = (TextView) findViewById(R.id.upLevelTipTv);
        intimacyHomeSendGiftAdapter = new IntimacyHomeSendGiftAdapter(mContext);
        // Gift grid with three columns.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 3);
        giftRv.setLayoutManager(gridLayoutManager);
        giftRv.setAdapter(intimacyHomeSendGiftAdapter);
        backTv.setOnClickListener(this);
        tipTv.setOnClickListener(this);
        hideBackTv.setOnClickListener(this);
        hideTipTv.setOnClickListener(this);
        sendGiftTv.setOnClickListener(this);
        diffValueTv = (TextView) findViewById(R.id.diffValueTv);
        sendGiftTipTv = (TextView) findViewById(R.id.sendGiftTipTv);
        vipTipCl = (ConstraintLayout) findViewById(R.id.vipTipCl);
        openVipTv = (TextView) findViewById(R.id.openVipTv);
        // Two lines of HTML-formatted rules. Chatting adds up to 20 intimacy per day. Gifts add
        // intimacy at 1000 coins for 2 points with no daily cap.
        String content = "<font color='#707070'>1、更多的聊天互动可提升亲密度，</font><font color='#707070'>每日上限20亲密度</font>" + "<br/>" + "<font color='#707070'>2、送礼物可加速提升亲密度，</font><font color='#707070'>1000金币=2亲密度，且每日无上限</font>";
        upLevelTipTv.setText(HtmlUtil.fromHtml(content));
        scrollAppbar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // The alpha is |offset| divided by the total scroll range. For example, a range of
                // 400 and an offset of -100 gives 0.25, and a fully collapsed bar gives 1.
                scrollOffset = verticalOffset;
                titleHideViewCl.setVisibility(View.VISIBLE);
                titleHideViewCl.setAlpha(Math.abs(scrollOffset) * 1.0f / appBarLayout.getTotalScrollRange());
                // When fully expanded the alpha is 0, and the view is set to GONE so it takes no
                // space and receives no touches.
                if (titleHideViewCl.getAlpha() == 0) {
                    titleHideViewCl.setVisibility(View.GONE);
                }
            }
        });
        // Checked once when the views are built, so the button stays visible only for users who
        // were not VIP at that moment.
        openVipTv.setVisibility(UserConfig.getInstance().getIsVip() ? View.GONE : View.VISIBLE);
        openVipTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobAgentUtils.addAgent(mContext, "xqd_click_chat_Intimacy_levelpage_vipbutton");
                new VipPayManager.Builder().setDefaultPrivilegeIndex(26).setMainOpenMember(true).setPageFromName("亲密度-五倍亲密度").setFragmentManager(getSupportFragmentManager()).showVipDialog();
            }
        });
        // The row's level picks the action. Levels outside 1 to 5 do nothing.
        intimacyRewardAdapter.setCallback(position -> {
            IntimacyHomeBean.ListBean listBean = intimacyRewardAdapter.getDataList().get(position);
            switch (listBean.getLevel()) {
                case 1:
                    //聊天背景
                    setChatBgData(listBean.getIs_use() == 0 ? listBean.getBg_url() : "", position);
                    break;
                case 2:
                    //私聊气泡
                    setIntimacyChatBubble(listBean.getDecoration_id(), position);
                    break;
                case 3:
                    //聊天风格
                    setIntimacyStyle(listBean.getIs_use() == 0 ? 1 : 0, position);
                    break;
                case 4:
                    //专属礼物
                    getIntimacyGift(String.valueOf(listBean.getGift_id()), position);
                    break;
                case 5:
                    //岛伴
                    setIntimacyChum(listBean.getIs_use() == 0 ? 1 : 0, position);
                    break;
            }
        });
        intimacyHomeSendGiftAdapter.setCallback(new IntimacyHomeSendGiftAdapter.onGiftSendListener() {
            @Override
            public void onGiftClickListener(Gift gift, int position) {
                // A client-side cap of three sends per gift per day, checked against `daySendNum`.
                // `sendGiftMessage` increments that count locally after a successful send, so the
                // cap takes effect without a reload.
                if (gift.getDaySendNum() >= 3) {
                    AppToast.showCustomText1(mContext, "今日送出已达上限");
                    return;
                }
                MobAgentUtils.addAgent(mContext, "xqd_click_chat_Intimacy_levelpage_gift");
                // Buys or sends one public gift. Only when the manager reports success does
                // `sendGiftMessage` post the gift to the server and into the chat.
                new SendGiftManager.Builder()
                        .with(mContext)
                        .setGift(gift)
                        .setGiftNumber(1)
                        .setIsPrivateGift(0)
                        .setPageFrom("亲密度多倍送礼")
                        .setSendGiftListener(new SendGiftListener() {
                            @Override
                            public void sendUserGiftSuccess() {
                                super.sendUserGiftSuccess();
                                sendGiftMessage(toUid, gift, position);

                            }

                        }).buyOrSendGift();
            }
        });
    }

    /**
     * <p>描述：创建自定义消息实体</p>
     */
    private MessageGift createMessageGift(Gift gift) {
        // Builds the chat payload for a single gift. The count is fixed at "1" to match the
        // `number` sent in `sendGiftMessage`.
        MessageGift messageGift = new MessageGift(gift.getId(), gift.getMessage(), gift.getIcon(), gift.getMoveIcon(), gift.getAnimation());
        messageGift.setAnim(gift.getMoveIcon());
        messageGift.setTransitionsAnimation(gift.getTransitionsAnimation());
        messageGift.setGiftNum("1");
        // The title falls back to the gift name when the gift has no message text.
        if (TextUtils.isEmpty(gift.getMessage())) {
            messageGift.setTitle(gift.getName());
        } else {
            messageGift.setTitle(gift.getMessage());
        }
        messageGift.setName(gift.getName());
        messageGift.setMoney(gift.getMoney());
        messageGift.setGiftCharm(gift.getCharm());
        messageGift.buildGiftMessage(gift);
        return messageGift;
    }
    @Override
    public void onResume() {
        // Both lists reload on every resume, so state changed on other screens (gift dialog, VIP
        // purchase) shows up on return. With no `toUid` nothing is requested.
        super.onResume();
        MobAgentUtils.addPageAgent(mContext, "xqd_show_chat_Intimacy_levelpage", pageId);
        if (!TextUtils.isEmpty(toUid)) {
            getIntimacyHomeData();
            getIntimacyGiftData();
        }
    }


    @Override
    public void onClick(View v) {
        // Either back button closes the screen. The send button opens the general gift dialog for
        // `toUid`. Either tip button opens the rule page built from the H5 base URL.
        if (v.getId() == R.id.backTv || v.getId() == R.id.hideBackTv) {
            onBackPressed();
        } else if (v.getId() == R.id.sendGiftTv) {
            MobAgentUtils.addAgent(mContext, "xqd_click_chat_Intimacy_levelpage_givegift");
            new GiftManager.Builder().with(mContext).setUid(toUid).setNickName(nickname).setSource(0, "0", "").showGiftDialog();
        }else if (v.getId() == R.id.tipTv || v.getId() == R.id.hideTipTv) {
            MobAgentUtils.addAgent(mContext, "xqd_click_chat_Intimacy_levelpage_illustrate");
            ActivityConTroller.toPage(mContext, NetContants.getH5URL() + "/common/rule/intimacyRule");
        }
    }

    /**
     * 发送礼物消息
     */
    public void sendGiftMessage(String toUid, Gift gift, int giftPosition) {
        // The request body is the target uid, the gift id, a public flag of 0 and a count of 1.
        HashMap<String, Object> map = new HashMap<>();
        map.put("uid", toUid);
        map.put("giftId", gift.getId());
        map.put("isPrivate", 0);
        map.put("number", 1);
        RetrofitManager.getRetrofit().create(IChatApi.class).giftSend(map).subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).subscribe(new JsonConsumer<String>(mContext) {
            @Override
            public void onSuccess(String s) throws Exception {
                // Counts the send locally and redraws only that gift cell, which keeps the
                // three-per-day check in the click callback current.
                gift.setDaySendNum(gift.getDaySendNum() + 1);
                intimacyHomeSendGiftAdapter.notifyItemChanged(giftPosition);
                MessageGift messageGift = createMessageGift(gift);
                // Runs after the server send has already succeeded, so a failure here only shows a
                // "send failed" toast and the gift is not rolled back.
                C2CChatManagerKit.getInstance().sendMessage(MessageInfoUtil.buildGiftMsg(messageGift), false, new IUIKitCallBack() {
                    @Override
                    public void onSuccess(Object data) {

                    }

                    @Override
                    public void onError(String module, int errCode, String errMsg) {
                        AppToast.showCustomText1(mContext, "发送失败");
                    }
                });
            }
        }, new ThrowableConsumer(mContext) {
            @Override
            public boolean onErrorAll(int errorCode, String errMessage) throws Exception {
                // Unlike the other handlers, this toast is shown for every error code. It returns
                // whether the code is positive, like its siblings.
                AppToast.showCustomText1(mContext, errMessage);
                return errorCode > 0;
            }
        });
    }

    /**
     * 设置聊天背景数据
     */
    private void setChatBgData(String bg_url, int position) {
        // An empty `bg_url` means cancel and a non-empty one means apply. The progress dialog
        // shown here is cancelled on both success and error.
        ProgressDialog.show(mContext, false);
        RetrofitManager.getRetrofit().create(IChatApi.class).setChatBgImg(bg_url, toUid).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new JsonConsumer<String>(mContext) {
            @Override
            public void onSuccess(String s) throws Exception {
                super.onSuccess(s);
                ProgressDialog.cancel();
                IntimacyHomeBean.ListBean listBean = intimacyRewardAdapter.getDataList().get(position);
                // Flips the row's flag instead of reading it from the response, relying on the
                // request having matched the state the tap was based on.
                listBean.setIs_use(listBean.getIs_use() == 0 ? 1 : 0);
                intimacyRewardAdapter.notifyItemChanged(position);
                if (!TextUtils.isEmpty(bg_url)) {
                    MobAgentUtils.addAgent(mContext, "xqd_click_chat_Intimacy_levelpage_usebackground_one");
                    // Stores the applied URL under the prefix plus the other user's uid, so each
                    // conversation keeps its own background. Cancelling stores an empty string
                    // under the same key.
                    SpManager.getUserInstance().putString(SpContants.CHAT_SELECT_BG_PREFIX + toUid, bg_url);
                    AppToast.showCustomText1(mContext, "背景使用成功");
                } else {
                    MobAgentUtils.addAgent(mContext, "xqd_click_chat_Intimacy_levelpage_cancelbackground_one");
                    SpManager.getUserInstance().putString(SpContants.CHAT_SELECT_BG_PREFIX + toUid, "");
                    AppToast.showCustomText1(mContext, "背景取消使用");
                }

            }
        }, new ThrowableConsumer(mContext) {
            @Override
            public boolean onErrorAll(int errorCode, String errMessage) throws Exception {
                ProgressDialog.cancel();
                // Only non-empty error messages are toasted; the result comes from the base
                // handler.
                if (!TextUtils.isEmpty(errMessage)) {
                    AppToast.showCustomText1(mContext, errMessage);
                }
                return super.onErrorAll(errorCode, errMessage);
            }
        });
    }

    /**
     * 设置聊天气泡
     */
    public void setIntimacyChatBubble(int decoration_id, int position) {
        // The same decoration id is sent to both use and cancel; which one happens depends on the
        // server, and the local flag is flipped after.
        RetrofitManager.getRetrofit().create(IChatApi.class).setIntimacyChatBubble(toUid, decoration_id).
                subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new JsonConsumer<IntimacyBubbleBean>(mContext) {
            @Override
            public void onSuccess(IntimacyBubbleBean s) throws Exception {
                if (s != null) {
                    if (s.getMessageDecoration() != null) {
                        MobAgentUtils.addAgent(mContext, "xqd_click_chat_Intimacy_levelpage_usebubble_two");
                        // The decoration is stored as JSON only when the server returns one with a
                        // positive id.
                        if (s.getMessageDecoration().getId() > 0) {
                            SpManager.getUserInstance().putString(SpContants.CHAT_INTIMACY_DECORATION + toUid, new Gson().toJson(s.getMessageDecoration()));
                        }
                    }

                }
                IntimacyHomeBean.ListBean listBean = intimacyRewardAdapter.getDataList().get(position);
                listBean.setIs_use(listBean.getIs_use() == 0 ? 1 : 0);
                intimacyRewardAdapter.notifyItemChanged(position);
                // After flipping, a flag of 0 means the bubble was cancelled, so the stored
                // decoration is cleared. This runs after the save above, so a cancel always ends
                // with an empty value.
                if (listBean.getIs_use() == 0) {
                    MobAgentUtils.addAgent(mContext, "xqd_click_chat_Intimacy_levelpage_cancelbubble_two");
                    SpManager.getUserInstance().putString(SpContants.CHAT_INTIMACY_DECORATION + toUid, "");
                }
            }
        }, new ThrowableConsumer(mContext) {
            @Override
            public boolean onErrorAll(int errorCode, String errMessage) throws Exception {
                if (errorCode > 0) {
                    AppToast.showCustomText1(mContext, errMessage);
                }
                return errorCode > 0;
            }
        });
    }

    /**
     * 设置岛伴
     */
    public void setIntimacyChum(int type, int position) {
        // `type` is 1 to enable and 0 to disable. The broadcast receiver and the level-5 reward
        // row both call this.
        RetrofitManager.getRetrofit().create(IChatApi.class).setIntimacyChum(type, toUid).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new JsonConsumer<String>(mContext) {
            @Override
            public void onSuccess(String s) throws Exception {
                // Sets the flag to the requested type instead of toggling it, so a repeated call
                // with the same type leaves the row unchanged.
                intimacyRewardAdapter.getDataList().get(position).setIs_use(type);
                intimacyRewardAdapter.notifyItemChanged(position);
                // Only enabling shows the dialog offering to open the user's own profile.
                if (type == 1) {
                    MobAgentUtils.addAgent(mContext, "xqd_click_chat_Intimacy_levelpage_Islandcompanion_five");
                    showSetPartnerSuccessDialog();
                } else {
                    MobAgentUtils.addAgent(mContext, "xqd_click_chat_Intimacy_levelpage_cancelcompanion_five");
                }
            }
        }, new ThrowableConsumer(mContext) {
            @Override
            public boolean onErrorAll(int errorCode, String errMessage) throws Exception {
                if (errorCode > 0) {
                    AppToast.showCustomText1(mContext, errMessage);
                }
                return errorCode > 0;
            }
        });
    }

    /**
     * 设置聊天风格
     */
    public void setIntimacyStyle(int type, int position) {
        // Same pattern as the chum setting: 1 enables the style and 0 disables it, and the row's
        // flag becomes `type` on success.
        RetrofitManager.getRetrofit().create(IChatApi.class).setIntimacyStyle(type, toUid).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new JsonConsumer<String>(mContext) {
            @Override
            public void onSuccess(String s) throws Exception {
                intimacyRewardAdapter.getDataList().get(position).setIs_use(type);
                intimacyRewardAdapter.notifyItemChanged(position);
            }
        }, new ThrowableConsumer(mContext) {
            @Override
            public boolean onErrorAll(int errorCode, String errMessage) throws Exception {
                if (errorCode > 0) {
                    AppToast.showCustomText1(mContext, errMessage);
                }
                return errorCode > 0;
            }
        });
    }

    /**
     * 领取专属礼物
     */
    public void getIntimacyGift(String gift_id, int position) {
        // Claims the exclusive gift for this pair. A non-empty response body is parsed for the
        // gift's media and value.
        RetrofitManager.getRetrofit().create(IChatApi.class).getIntimacyGift(gift_id, toUid).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new JsonConsumer<String>(mContext) {
            @Override
            public void onSuccess(String s) throws Exception {
                if (!TextUtils.isEmpty(s)) {
                    AppToast.showCustomText1(mContext, "领取成功");
                    JSONObject jsonObject = new JSONObject(s);
                    String icon = jsonObject.optString("icon");
                    String move_icon = jsonObject.optString("move_icon");
                    String animation = jsonObject.optString("animation");
                    int charm = jsonObject.optInt("charm");
                    int money = jsonObject.optInt("money");
                    SvgaBean svgaBean = new SvgaBean();
                    svgaBean.setSkipAnim(false);
                    svgaBean.setGiftNum(1);
                    svgaBean.setGiftCharm(charm);
                    svgaBean.setMoney(money);
                    svgaBean.setContent("");
                    // Plays the `animation` field if it is present, otherwise `move_icon`. With
                    // neither, no animation runs but the row is still updated.
                    if (!TextUtils.isEmpty(animation)) {
                        svgaBean.setSvga(animation);
                        SvgaUtil.displaySvg(mContext, svgaBean);
                    } else if (!TextUtils.isEmpty(move_icon)) {
                        svgaBean.setSvga(move_icon);
                        SvgaUtil.displaySvg(mContext, svgaBean);
                    }
                }
                // The flag is flipped and the row redrawn even when the response body is empty.
                IntimacyHomeBean.ListBean listBean = intimacyRewardAdapter.getDataList().get(position);
                listBean.setIs_use(listBean.getIs_use() == 0 ? 1 : 0);
                intimacyRewardAdapter.notifyItemChanged(position);
                MobAgentUtils.addAgent(mContext, "xqd_click_chat_Intimacy_levelpage_receivegifts_four");

            }
        }, new ThrowableConsumer(mContext) {
            @Override
            public boolean onErrorAll(int errorCode, String errMessage) throws Exception {
                if (errorCode > 0) {
                    AppToast.showCustomText1(mContext, errMessage);
                }
                return errorCode > 0;
            }
        });
    }

    /**
     * 获取亲密度专享礼物
     */
    public void getIntimacyGiftData() {
        // An empty list leaves the grid's earlier data in place instead of clearing it.
        RetrofitManager.getRetrofit().create(IChatApi.class).getIntimacyGiftData(toUid).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new JsonConsumer<IntimacyGiftBean>(mContext) {
            @Override
            public void onSuccess(IntimacyGiftBean s) throws Exception {
                if (!s.getLists().isEmpty()) {
                    intimacyHomeSendGiftAdapter.setDataList(s.getLists());
                }

            }
        }, new ThrowableConsumer(mContext) {
            @Override
            public boolean onErrorAll(int errorCode, String errMessage) throws Exception {
                if (errorCode > 0) {
                    AppToast.showCustomText1(mContext, errMessage);
                }
                return errorCode > 0;
            }
        });
    }


    /**
     * 获取亲密度首页数据
     */
    public void getIntimacyHomeData() {
        // Shows a progress dialog that is cancelled in both the success and error handlers.
        ProgressDialog.show(mContext, true);
        RetrofitManager.getRetrofit().create(IChatApi.class).getIntimacyHomeInfo(toUid).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new JsonConsumer<IntimacyHomeBean>(mContext) {
            @Override
            public void onSuccess(IntimacyHomeBean s) throws Exception {
                ProgressDialog.cancel();
                if (s.getInfo() != null) {
                    IntimacyHomeBean.InfoBean infoBean = s.getInfo();
                    GlideMediaUtil.loadIcon(mContext, s.getInfo().getAvatar(), ownAvatarIv);
                    GlideMediaUtil.loadIcon(mContext, s.getInfo().getOtherAvatar(), othersAvatarIv);
                    // `FriendlyView.getTextProValue` maps the intimacy value to an index into
                    // `INTIMACY_RES`, which picks the level badge image.
                    userCurrentIntimacyIv.setImageResource(FriendlyView.INTIMACY_RES[FriendlyView.getTextProValue(s.getInfo().getIntimacy())]);
                    intimacyRewardAdapter.setUserCurrentIntimacy(infoBean.getIntimacy());
                    // A difference of 0 means the top level has been reached. Otherwise both ways
                    // to level up are shown. For example, a difference of 15 gives "差15亲密度升级",
                    // plus the gift coin total as formatted by `ToolNumberFormatBigNum`.
                    if (infoBean.getDiffIntimacy() == 0) {
                        diffValueTv.setText("亲密度已满");
                        sendGiftTipTv.setText("你们的亲密度已达最高");
                    } else {
                        diffValueTv.setText(String.format("差%d亲密度升级", infoBean.getDiffIntimacy()));
                        sendGiftTipTv.setText(String.format("或送%s金币礼物", ToolNumberFormatBigNum.getTenThousandOfANumber(infoBean.getGiftMoney())));
                    }

                }
                // As with the gift grid, an empty list keeps the rows already shown.
                if (!s.getList().isEmpty()) {
                    intimacyRewardAdapter.setDataList(s.getList());
                }
                // `toUid` is set on every response, but the gift fields are copied only when a
                // five-times gift config is present. Otherwise the values from any earlier
                // response are kept.
                intimacyFiveRewardBean.setToUid(toUid);
                if (s.getFiveGiftConfig() != null) {
                    intimacyFiveRewardBean.setGiftId(String.valueOf(s.getFiveGiftConfig().getGift_id()));
                    intimacyFiveRewardBean.setMp4Cartoon(s.getFiveGiftConfig().getMp4Cartoon());
                    intimacyFiveRewardBean.setIs_get(s.getFiveGiftConfig().getIs_get());
                    intimacyFiveRewardBean.setIs_use(s.getFiveGiftConfig().getIs_use());
                    intimacyFiveRewardBean.setPicImg(s.getFiveGiftConfig().getImgUrl());
                    intimacyFiveRewardBean.setAnimation(s.getFiveGiftConfig().getAnimation());
                }
                intimacyRewardAdapter.setIntimacyFiveRewardBean(intimacyFiveRewardBean);
                // Scrolls to the first row whose level matches the one passed by the chat screen.
                // `level` is never reset, so this repeats on each resume.
                if (level != -1) {
                    for (int i = 0; i < s.getList().size(); i++) {
                        if (level == s.getList().get(i).getLevel()) {
                            toTargetItem(i);
                            break;
                        }
                    }
                }
            }
        }, new ThrowableConsumer(mContext) {
            @Override
            public boolean onErrorAll(int errorCode, String errMessage) throws Exception {
                ProgressDialog.cancel();
                if (errorCode > 0) {
                    AppToast.showCustomText1(mContext, errMessage);
                }
                return errorCode > 0;
            }
        });
    }

    @Override
    public void loadData() {

    }

    /**
     * 设置成功岛伴弹窗
     */
    public void showSetPartnerSuccessDialog() {
        // A dialog at 80% of the screen width that cannot be closed by back or by an outside tap,
        // so the user must choose one of the buttons. Confirm opens the current user's own detail
        // page, and cancel just dismisses.
        ADialog.newBuilder().cancelable(false).outsideTouchable(false).layoutId(R.layout.dialog_dress_base).
                backCancelable(false).viewText(R.id.tvContent, "岛伴空间展示成功，\n是否去看看？").viewText(R.id.tvConfirm, "去看看").
                viewText(R.id.tvCancel, "先不看了").viewOnClickDismissListener(R.id.tvConfirm, new OnClickDismissListener() {
            @Override
            public void onClick(View v, View dialog) {
                UserInfoDetailValueBean userInfoDetailValueBean = new UserInfoDetailValueBean();
                userInfoDetailValueBean.setUid(UserConfig.getInstance().getUid());
                ActivityConTroller.toUserInfoDetailActivity(mContext, userInfoDetailValueBean);

            }
        }).viewOnClickDismissListener(R.id.tvCancel, null)
                .gravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL)
                .with(mContext).width(0.8f).create().show();
    }

    /**
     * 开启定位滚动到目标item
     */
    public void toTargetItem(int targetPosition) {
        // Posted so it runs after the pending layout pass. It first collapses the app bar, then
        // smooth-scrolls with a scroller that brings the target row to the top of the list.
        scrollAppbar.post(() -> {
            scrollAppbar.setExpanded(false);
            RecyclerView.SmoothScroller smoothScroller = new RecyclerviewLinearTopSmoothScroller(mContext, true);
            smoothScroller.setTargetPosition(targetPosition);
            linearLayoutManager.startSmoothScroll(smoothScroller);
        });
    }

}
