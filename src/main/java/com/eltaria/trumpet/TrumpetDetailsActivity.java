/*
 * Shows the detail page for one horn type, where the user picks a friend and sends it using a
 * member free use, coins at the discounted price, or a coin top-up first. initParams copies the
 * intent extras into trumpetDetailBean, trumpetParameterBean, userGold, trumpetId and particleImg,
 * and the view, price and click code read those fields, so they must be set before initViews runs.
 * Picking a friend goes through ChooseFollowUserActivity and returns in onActivityResult, which
 * sets selectedUid for sendTrumpet to post. A successful send broadcasts a queue entry for the
 * horn and navigates to the main screen. A VIP purchase refreshes state through getTrumpetData,
 * and a coin recharge refreshes it through inquireGold.
 */
package com.eltaria.trumpet;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;
import android.util.Pair;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bumptech.glide.Glide;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.eltaria.R;
import com.eltaria.base.bean.TrumpetQueueBean;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.base.component.BaseActivity;
import com.eltaria.bean.TrumpetParameterBean;
import com.eltaria.broadcast.BroadcastManager;
import com.eltaria.common.net.IAppApi;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.net.glide.GlideUtil;
import com.eltaria.trumpet.entity.TrumpetBean;
import com.eltaria.trumpet.entity.TrumpetDetailBean;
import com.eltaria.util.AppToast;
import com.eltaria.util.BaseGoldRechargeDialog;
import com.eltaria.util.ToolNumberFormatBigNum;
import com.eltaria.util.UserPointsUtil;
import com.eltaria.util.VipPayManager;
import com.eltaria.widget.TrumpetGiftView;
import com.eltaria.widget.UserHeaderView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

/**
 * Describe 小喇叭的详情
 */
@Route(path = "/app/TrumpetDetailsActivity")
public class TrumpetDetailsActivity extends BaseActivity implements View.OnClickListener {

    //选中好友
    private RelativeLayout selectedUserRl;

    //未选择好友
    private RelativeLayout noSelectedUserRl;

    /**
     * Avatar and nickname of the chosen recipient, shown inside selectedUserRl once a friend is
     * preset or picked.
     */
    private UserHeaderView headIv;
    private TextView userNameTv;

    //选择好友
    private RelativeLayout chooseUserRl;
    //喇叭题价格
    private TextView trumpetPriceTv;
    //金币钱包
    private TextView goldBalanceTv;
    //送出
    private TextView sendOutTv;
    //折扣提示
    private TextView discountTipsTv;
    //会员悄悄送
    private TextView memberPrivateTv;

    /**
     * Request code passed to the friend picker and matched in onActivityResult to recognise its
     * result.
     */
    private static final int CHOOSE_BUDDY_TYPE = 1;

    /**
     * Caller context from the intent: an optional preset recipient (fromUid, fromAvatar,
     * fromNickname, fromTag) and an isOnly flag that locks the recipient row.
     */
    private TrumpetParameterBean trumpetParameterBean;
    private ImageView trumpetGiftIv;
    private TextView trumpetGiftNameTv;
    /**
     * Coin balance compared with the discounted price on send; seeded from the detail extra, then
     * overwritten by getTrumpetData and inquireGold.
     */
    private int userGold;

    //被选中的好友uid
    private String selectedUid, particleImg, nickName, avatar, hintText;
    /**
     * Price, discount, free times, content and roll times for this horn type. getTrumpetData
     * updates its vipFreeTimes in place, so the send branch sees the new count.
     */
    TrumpetDetailBean trumpetDetailBean;
    /**
     * Sent to the server as typeId when the horn is given.
     */
    private int trumpetId;
    private TrumpetGiftView giftView;

    /**
     * Start and stop report page events with the same pageId, so each entry to the page can be
     * paired with its exit.
     */
    @Override
    public void onStart() {
        super.onStart();
        MobAgentUtils.addPageAgent(mContext, "xqd_page_spread_choose_edit", pageId);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reads trumpetDetailBean, which initParams has already filled from the intent.
        MobAgentUtils.addAgent(mContext, "xqd_show_newhorn_detailspage", new Pair<>("name", trumpetDetailBean.getName()));
    }

    @Override
    public void onStop() {
        super.onStop();
        MobAgentUtils.addPageAgent(mContext, "xqd_leftpage_spread_choose_edit", pageId);
    }

    @Override
    public void initParams() {
        super.initParams();
        // Later code dereferences both beans without checks, so callers must supply both the
        // trumpetParameterBean and trumpetDetailBean extras.
        trumpetParameterBean = getIntent().getParcelableExtra("trumpetParameterBean");
        trumpetDetailBean = (TrumpetDetailBean) getIntent().getSerializableExtra("trumpetDetailBean");
        userGold = trumpetDetailBean.getCoinNum();
        hintText = trumpetDetailBean.getContent();
        trumpetId = trumpetDetailBean.getId();
        particleImg = trumpetDetailBean.getParticleImg();
    }

    /**
     * Swaps the empty placeholder for the chosen-friend row; called when a recipient is preset
     * from the intent or returned by the picker.
     */
    public void checkUi() {
        selectedUserRl.setVisibility(View.VISIBLE);
        noSelectedUserRl.setVisibility(View.GONE);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void initViews(View view) {
        getTitleBarHelper().setTitle("闲趣岛小喇叭");

        trumpetPriceTv = (TextView) findViewById(R.id.trumpetPriceTv);

        goldBalanceTv = (TextView) findViewById(R.id.goldBalanceTv);
        sendOutTv = (TextView) findViewById(R.id.sendOutTv);

        headIv = (UserHeaderView) findViewById(R.id.headIv);
        userNameTv = (TextView) findViewById(R.id.userNameTv);
        memberPrivateTv = (TextView) findViewById(R.id.memberPrivateTv);
        selectedUserRl = (RelativeLayout) findViewById(R.id.selectedUserRl);
        noSelectedUserRl = (RelativeLayout) findViewById(R.id.noSelectedUserRl);
        giftView = (TrumpetGiftView) findViewById(R.id.giftView);

        trumpetGiftIv = (ImageView) findViewById(R.id.trumpetGiftIv);
        trumpetGiftNameTv = (TextView) findViewById(R.id.trumpetGiftNameTv);
        discountTipsTv = findViewById(R.id.discountTipsTv);

        // The discount label shows only when a discount percent exists and no free times are left;
        // e.g. percent "8" with 0 free times shows 限时8折, while 3 free times hides it because the
        // send would be free.
        if (!TextUtils.isEmpty(trumpetDetailBean.getDiscountPercent())) {
            // 没有会员免费次数时显示折扣
            if (trumpetDetailBean.getVipFreeTimes() == 0) {
                discountTipsTv.setVisibility(View.VISIBLE);
                discountTipsTv.setText(String.format("限时%s折", trumpetDetailBean.getDiscountPercent()));
            } else {
                discountTipsTv.setVisibility(View.GONE);
            }
        } else {
            discountTipsTv.setVisibility(View.GONE);
        }

        GlideUtil.loadIcon(mContext, particleImg, trumpetGiftIv);

        if (!TextUtils.isEmpty(trumpetDetailBean.getName())) {
            trumpetGiftNameTv.setText(trumpetDetailBean.getName());
        }

        // 刷新价格视图
        refreshPriceView(trumpetDetailBean.getCoinNum(), trumpetDetailBean.getVipFreeTimes());

        memberPrivateTv.setOnClickListener(this);
        sendOutTv.setOnClickListener(this);
        chooseUserRl = (RelativeLayout) findViewById(R.id.chooseUserRl);
        // Opens the picker with the current selectedUid; the choice comes back through
        // onActivityResult under CHOOSE_BUDDY_TYPE.
        chooseUserRl.setOnClickListener(view1 -> {
            MobAgentUtils.addAgent(mContext, "xqd_click_newhorn_detailspage_towhom", new Pair<>("name", trumpetDetailBean.getName()));
            ARouter.getInstance().build("/app/ChooseFollowUserActivity")
                    .withString("selectedUid", selectedUid)
                    .navigation((Activity) mContext, CHOOSE_BUDDY_TYPE);
        });

        // A recipient is preset only when fromTag is exactly "false" and both fromUid and
        // fromAvatar are non-empty; the nickname is not checked and may be empty.
        if (!TextUtils.isEmpty(trumpetParameterBean.getFromTag()) && TextUtils.equals("false", trumpetParameterBean.getFromTag()) && !TextUtils.isEmpty(trumpetParameterBean.getFromUid()) && !TextUtils.isEmpty(trumpetParameterBean.getFromAvatar())) {
            checkUi();
            selectedUid = trumpetParameterBean.getFromUid();
            headIv.with().setAvatar(trumpetParameterBean.getFromAvatar()).build();
            userNameTv.setText(trumpetParameterBean.getFromNickname());
        }
        // With isOnly equal to 1 the picker row cannot be tapped, so the preset recipient stays
        // fixed; any other value keeps the row tappable.
        if (trumpetParameterBean.isOnly() == 1) {
            chooseUserRl.setClickable(false);
        } else {
            chooseUserRl.setClickable(true);
        }

        // The particle bitmap is requested 500 ms after the post and handed to
        // initTrumpetGiftAnimation when ready; onLoadCleared is left empty.
        giftView.postDelayed(() -> Glide.with(mContext).asBitmap().load(particleImg).into(new CustomTarget<Bitmap>() {

            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                initTrumpetGiftAnimation(resource);
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
            }
        }), 500);
    }

    /**
     * Sets the size and speed values, the bitmap and looping, then starts the animation; onDestroy
     * later turns looping off and releases the view.
     */
    public void initTrumpetGiftAnimation(Bitmap bitmap) {
        giftView.setGiftAnimationSize(9);
        giftView.setGiftAnimationSpeed(4);
        giftView.setGiftBitMap(bitmap);
        giftView.setIsLoop(true);
        giftView.start(true);
    }

    @Override
    public Object layout() {
        return R.layout.activity_trumpetdetails;
    }

    /**
     * Empty: the page runs on the intent extras alone until a VIP purchase or a recharge triggers
     * a refresh.
     */
    @Override
    public void loadData() {

    }

    /**
     * Takes the balance and free count as arguments but reads discountCoin and coin from
     * trumpetDetailBean. A VIP with free times, e.g. 2, sees only 剩余免费次数：2. Everyone else sees the
     * discounted price and the original price, plus the wallet balance.
     */
    public void refreshPriceView(long coinNum, int vipFreeTimes) {
        if (UserConfig.getInstance().getIsVip() && vipFreeTimes > 0) {
            trumpetPriceTv.setVisibility(View.GONE);
            goldBalanceTv.setVisibility(View.VISIBLE);
            // 会员免费
            goldBalanceTv.setText(String.format("剩余免费次数：%d", vipFreeTimes));
        } else {
            trumpetPriceTv.setVisibility(View.VISIBLE);
            goldBalanceTv.setVisibility(View.VISIBLE);
            // Cleared first because the price parts are appended below; without this, each refresh
            // would add another copy of the price.
            trumpetPriceTv.setText("");
            String discountCoin = String.valueOf(trumpetDetailBean.getDiscountCoin());
            SpannableString spannableString = new SpannableString(discountCoin);
            // The discounted price is drawn bold at full size, followed by a smaller "金币" unit.
            spannableString.setSpan(new StyleSpan(Typeface.BOLD), 0, discountCoin.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);    //粗体
            spannableString.setSpan(new RelativeSizeSpan(1f), 0, discountCoin.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); //字体大小为1
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FFED6A0C")), 0, discountCoin.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//前景色

            SpannableString jd = new SpannableString("金币");
            jd.setSpan(new StyleSpan(Typeface.BOLD), 0, jd.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);    //粗体
            jd.setSpan(new RelativeSizeSpan(0.66f), 0, jd.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); //字体大小为0.66
            jd.setSpan(new ForegroundColorSpan(Color.parseColor("#FFED6A0C")), 0, jd.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//前景色


            // The original coin price is shown smaller, grey and struck through after a space. The
            // discounted price above is not passed through ToolNumberFormatBigNum.
            String overdiscountCoin = ToolNumberFormatBigNum.getTenThousandOfANumber(trumpetDetailBean.getCoin());
            SpannableString overSpannableString = new SpannableString(overdiscountCoin);
            overSpannableString.setSpan(new StyleSpan(Typeface.NORMAL), 0, overdiscountCoin.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);    //常规
            overSpannableString.setSpan(new RelativeSizeSpan(0.58f), 0, overSpannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); //字体大小为0.58
            overSpannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FF969799")), 0, overdiscountCoin.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//前景色
            overSpannableString.setSpan(new StrikethroughSpan(), 0, overdiscountCoin.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//设置删除线

            trumpetPriceTv.append(spannableString);
            trumpetPriceTv.append(jd);
            trumpetPriceTv.append(" ");
            trumpetPriceTv.append(overSpannableString);


            // The HTML wrapper is built first, then coinNum fills %s; e.g. 1200 gives 钱包余额: 1200
            // 金币.
            String walletAmount = String.format(
                    new StringBuilder()
                            .append("<font color='576B95' size='16px'>")
                            .append("钱包余额: %s 金币").append("</font>")
                            .toString(), coinNum);
            goldBalanceTv.setText(Html.fromHtml(walletAmount));
        }

    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.memberPrivateTv) {
            // Only SVIP users can toggle the private option, and its selected state becomes
            // secretSend in sendTrumpet. Others get the VIP purchase dialog, and a successful
            // payment calls getTrumpetData to refresh free times and balance.
            if (UserConfig.getInstance().getIsSVip()) {
                //如果是会员点击
                memberPrivateTv.setSelected(!memberPrivateTv.isSelected());
                if (memberPrivateTv.isSelected()) {
                    MobAgentUtils.addAgent(mContext, "xqd_click_newhorn_detailspage_confidential", new Pair<>("name", trumpetDetailBean.getName()));
                } else {
                    MobAgentUtils.addAgent(mContext, "xqd_click_newhorn_detailspage_confidential", new Pair<>("name", trumpetDetailBean.getName()));
                }
            } else {
                //非会员去开通
                new VipPayManager.Builder()
                        .setDefaultPrivilegeIndex(10)
                        .setPageFromName("私密赠送小喇叭")
                        .setMainOpenMember(true)
                        .setFragmentManager(getSupportFragmentManager())
                        .addPaymentSuccessListener(this::getTrumpetData)
                        .showVipDialog();
            }

        } else if (id == R.id.sendOutTv) {
            // Sending needs a recipient, set either by the preset in initViews or by the picker
            // result.
            if (TextUtils.isEmpty(selectedUid)) {
                AppToast.makeToast(mContext, "请选择赠送好友吧~");
                return;
            }
            // 选择好友点击-送出
            MobAgentUtils.addAgent(mContext, "xqd_click_newhorn_detailspage_givebutton");
            //是否有VIP 免费
            if (trumpetDetailBean.getVipFreeTimes() > 0) {
                //会员免费
                sendTrumpet();
            } else {
                // 非会员
                // 获取折扣价 是否有折扣
                if (trumpetDetailBean.getDiscountCoin() > userGold) {
                    //余额不足充值
                    BaseGoldRechargeDialog baseGoldRechargeDialog = new BaseGoldRechargeDialog();
                    // Reached when the discounted price exceeds userGold, e.g. price 500 with
                    // balance 300; an equal balance sends. After a successful recharge,
                    // inquireGold refreshes userGold, and the send is not retried automatically.
                    baseGoldRechargeDialog.setPagename("小喇叭详情页");
                    baseGoldRechargeDialog.show(getSupportFragmentManager(),
                            "dialog");
                    baseGoldRechargeDialog.setPayResultSuccessCallBack(() -> {
                        //充值成功
                        AppToast.makeToast(mContext, "充值成功");
                        inquireGold();
                    });
                } else {
                    // The balance covers the discounted price, so the horn is sent as a paid gift.
                    sendTrumpet();
                }
            }

        }

    }

    /**
     * Always requests page 1. Its result redraws the price view and gives the send logic the same
     * free count and balance the view shows.
     */
    public void getTrumpetData() {
        //获取喇叭信息接口
        RetrofitManager.getRetrofit().create(IAppApi.class)
                .getTrumpetList(1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<TrumpetBean>(mContext) {
                    @SuppressLint("SetTextI18n")
                    @Override
                    public void onSuccess(TrumpetBean trumpetBean) throws Exception {
                        // A null result leaves everything unchanged. Otherwise the free count and
                        // userGold are stored first, so a later send reads the same values the
                        // redrawn view shows.
                        if (trumpetBean != null) {
                            trumpetDetailBean.setVipFreeTimes(trumpetBean.getVipSurplusFreeTimes());
                            userGold = trumpetBean.getCoinNum();
                            // 刷新价格视图
                            refreshPriceView(trumpetBean.getCoinNum(), trumpetBean.getVipSurplusFreeTimes());
                        }
                    }
                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int e, String msg) throws Exception {
                        // Shows the server message only for positive codes and returns whether it
                        // did.
                        if (e > 0) {
                            AppToast.showShortText(mContext, msg);
                        }
                        return e > 0;
                    }
                });
    }

    /**
     * 赠送
     */
    public void sendTrumpet() {
        // Request body: toUid is the chosen friend, secretSend is 1 when the private option is
        // selected and 0 otherwise, and typeId is trumpetId.
        Map<String, Object> paramsMap = new HashMap<>();
        //好友uid
        paramsMap.put("toUid", selectedUid);
        //secretSend 0是公开赠送,1是秘密赠送(只有会员可秘密赠送)
        paramsMap.put("secretSend", memberPrivateTv.isSelected() ? 1 : 0);
        //typeId 喇叭类型id
        paramsMap.put("typeId", trumpetId);

        //赠送接口
        RetrofitManager.getRetrofit().create(IAppApi.class)
                .sendTrumpet(paramsMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(mContext) {
                    @SuppressLint("SetTextI18n")
                    @Override
                    public void onSuccess(String result) throws Exception {
                        AppToast.makeToast(mContext, "赠送成功");
                        // Redraws locally without a refetch, passing userGold minus discountCoin
                        // as the balance, e.g. 1000 - 300 shows 700. The userGold field itself is
                        // not changed here.
                        refreshPriceView(userGold - trumpetDetailBean.getDiscountCoin(), trumpetDetailBean.getVipFreeTimes());
                        TrumpetQueueBean trumpetQueueBean = new TrumpetQueueBean();
                        trumpetQueueBean.setReceiverType(1);
                        // Both selectedUid and the sender uid are parsed as ints here, so they
                        // must be numeric strings.
                        trumpetQueueBean.setReceiverId(Integer.parseInt(selectedUid));
                        trumpetQueueBean.setParticleImg(particleImg);
                        // The preset avatar and nickname win unless onActivityResult has cleared
                        // them, in which case the picker's avatar and nickName are used.
                        trumpetQueueBean.setReceiverAvatar(TextUtils.isEmpty(trumpetParameterBean.getFromAvatar()) ? avatar : trumpetParameterBean.getFromAvatar());
                        trumpetQueueBean.setReceiverNickname(TextUtils.isEmpty(trumpetParameterBean.getFromNickname()) ? nickName : trumpetParameterBean.getFromNickname());
                        trumpetQueueBean.setContent(trumpetDetailBean.getContent());
                        trumpetQueueBean.setIsShowParticle(1);
                        trumpetQueueBean.setAvatarType(1);
                        trumpetQueueBean.setSenderAvatar(UserConfig.getInstance().getAvatar());
                        trumpetQueueBean.setSenderUid(Integer.parseInt(UserConfig.getInstance().getUid()));
                        trumpetQueueBean.setSenderNickname(UserConfig.getInstance().getNickName());
                        trumpetQueueBean.setRollTimes(trumpetDetailBean.getRollTimes());

                        // The queue entry is broadcast under the CONTENT key. The app then returns
                        // to MainActivity on tab 0 with trumpetSuccess set.
                        BroadcastManager.newBuilder(mContext, ".main.horn.global_me")
                                .withSerializable("CONTENT", trumpetQueueBean)
                                .sendBroadCast();
                        //跳转回首页
                        ARouter.getInstance().build("/app/MainActivity")
                                .withInt("jumpTab", 0)
                                .withBoolean("trumpetSuccess", true)
                                .navigation(mContext);
                    }
                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int e, String msg) throws Exception {
                        if (e > 0) {
                            AppToast.showShortText(mContext, msg);
                        }
                        return e > 0;
                    }
                });
    }

    /**
     * 查询金币
     */
    public void inquireGold() {
        /** 查询金币 */
        UserPointsUtil.fetchUserPoints(mContext, false, new JsonConsumer<Long>(mContext) {
            @Override
            public void onSuccess(Long l) throws Exception {
                super.onSuccess(l);
                try {
                    // Math.toIntExact throws for balances outside int range. The catch then leaves
                    // userGold and the label unchanged, and this label uses a different prefix
                    // from refreshPriceView.
                    userGold = Math.toIntExact(l);
                    goldBalanceTv.setText("金币钱包：" + ToolNumberFormatBigNum.getTenThousandOfANumber(l) + "金币");
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Looping is switched off before release so the animation does not keep restarting.
        giftView.setIsLoop(false);
        giftView.release();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result without data is ignored. A picker result replaces the recipient and clears the
        // preset avatar and nickname, so sendTrumpet falls back to the picked values.
        if (data != null) {
            if (requestCode == CHOOSE_BUDDY_TYPE) {
                checkUi();
                selectedUid = data.getStringExtra("uid");
                nickName = data.getStringExtra("nickName");
                avatar = data.getStringExtra("avatar");
                userNameTv.setText(nickName);
                headIv.with().setAvatar(avatar).build();
                trumpetParameterBean.setFromAvatar("");
                trumpetParameterBean.setFromNickname("");
            }
        }

    }
}
