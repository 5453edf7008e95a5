/*
 * Runs a combo gift-sending panel. init shows the gift preview, works out how many presses the
 * user can afford, and starts a two-second countdown ring. Each press on giftInfoCl restarts the
 * countdown and raises comboNum. When a countdown ends without being flagged as a restart, the
 * whole count goes out in one request: the flower endpoint for gift id "0", the send endpoint when
 * the bag holds more than the count, and otherwise a buy call followed by a send. initView must
 * run before init, since init and its listeners use the context and views it stores. The isCancel
 * flag is shared between the click handlers and the animator's end listener to tell a restart from
 * a real timeout.
 */
package com.tencent.qcloud.tim.uikit.component;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.util.Log;
import android.util.Pair;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.opensource.svgaplayer.SVGADrawable;
import com.google.gson.Gson;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.tencent.api.IChatApi;
import com.tencent.bean.ImBean;
import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.component.face.GiftManager;
import com.tencent.qcloud.tim.uikit.modules.message.custom.MessageGift;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.common.RemoteLogUtil;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.bean.GiftSeriesBean;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.net.glide.GlideMediaUtil;
import com.eltaria.net.http.base.ProgressDialog;
import com.eltaria.util.AppToast;
import com.eltaria.util.BaseGoldRechargeDialog;
import com.eltaria.util.CoinsRechargeErrorManage;
import com.eltaria.util.DisplayUtil;
import com.eltaria.util.PhotoDestroyUtil;
import com.eltaria.util.ToolNumberFormatBigNum;
import com.eltaria.util.UserPointsUtil;
import com.eltaria.widget.RingProgressLeftView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Holds the combo state for one gift at a time (comboNum, maxComBoNum, bagGiftNum). init resets
 * all three to zero, so reusing the view for another gift starts a fresh combo.
 */
public abstract class GiftContinuityView extends ConstraintLayout {
    public String TAG = GiftContinuityView.class.getSimpleName();
    Context mContext;
    int mPageType;//当前页面类型
    /**
     * Expected values for mPageType, which initView receives from the caller.
     */
    public static final int CHAT_PAGE = 1;
    public static final int RTC_PAGE = 2;
    TextView comboPreViewTv;
    ConstraintLayout giftPreViewCl;
    RingProgressLeftView progressGift;
    TextView comboTv;
    ImageView giftBgIv;
    /**
     * Number of presses in the current combo. It starts at 0 and only grows. A timeout with 0
     * presses hides the view without sending anything.
     */
    int comboNum = 0;
    String uid;
    MessageGift mMessageGift;
    /**
     * Upper bound on counted presses. For paid gifts it is cached points divided by unit price, so
     * 1000 points at price 30 gives 33. For gift id "0" it equals bagGiftNum.
     */
    int maxComBoNum = 0;
    /**
     * Units the user already holds, taken from getGiftSurplusNumBer. At timeout it decides between
     * a plain send and buy-then-send.
     */
    int bagGiftNum = 0;

    ImageView giftPreviewBgIv;//礼物背景
    /**
     * The countdown currently running. Each startProgressAnimation replaces it with a new
     * animator, so cancel calls act only on the latest one.
     */
    ValueAnimator valueAnimator;
    /**
     * True only while a press deliberately cancels the countdown in order to restart it. The end
     * listener skips sending while it is set.
     */
    boolean isCancel = false;
    String pageName;
    ConstraintLayout comboSendGiftCl;
    ConstraintLayout giftInfoCl;
    SVGAImageView svgPreViewGiftIv;
    public GiftContinuityView(@NonNull Context context) {
        super(context);
    }

    public GiftContinuityView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public GiftContinuityView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Does nothing unless isOpenComBo() is true. Otherwise it resets counts, loads the preview,
     * computes the press limit, wires both click listeners and starts the first countdown.
     */
    public void init(MessageGift messageGift, String uid, String pageName) {
        if (!messageGift.isOpenComBo()){
            return;
        }
        this.pageName = pageName;
        // Exposure event, reported once per successful init together with the page name.
        MobAgentUtils.addAgent(getContext(), "xqd_gift_hit_exposure", Pair.create("pagename", pageName));
        setVisibility(VISIBLE);
        // Marks the shared combo status as active. The zero-press timeout and every send result
        // set it back to false.
        PhotoDestroyUtil.INSTANCE.setGiftComboStatus(true);
        comboNum = 0;
        maxComBoNum = 0;
        bagGiftNum = 0;
        this.uid = uid;
        this.mMessageGift = messageGift;
        Log.d(TAG, "animation: "+messageGift.getAnimation()+" anim: "+messageGift.getAnim()+" icon: "+messageGift.getIcon());
        // A non-empty animation URL is played as SVGA. Otherwise a static image is loaded from
        // anim, falling back to icon when anim is empty.
        if (!TextUtils.isEmpty(messageGift.getAnimation())){
            giftPreviewBgIv.setVisibility(GONE);
            svgPreViewGiftIv.setVisibility(VISIBLE);
            playGiftSvg(mContext,svgPreViewGiftIv,messageGift.getAnimation());
        }else {
            svgPreViewGiftIv.setVisibility(GONE);
            giftPreviewBgIv.setVisibility(VISIBLE);
            GlideMediaUtil.loadIcon(mContext, !TextUtils.isEmpty(messageGift.getAnim())?messageGift.getAnim():messageGift.getIcon(), giftPreviewBgIv);
        }
        // The preview container stays hidden until the first counted press makes it visible.
        giftPreViewCl.setVisibility(INVISIBLE);
        // Draws the starting count of 0 before any press.
        updateComboNum(comboNum);
        GlideMediaUtil.loadIcon(mContext, messageGift.getIcon(), giftBgIv);
        bagGiftNum = messageGift.getGiftSurplusNumBer();
        long mPoint = UserConfig.getInstance().getLong("POINTS");
        // Gift id "0" is limited by what is in the bag. Any other id is limited by affordable
        // units at the cached POINTS balance.
        if (!"0".equals(messageGift.getGiftId()))
            maxComBoNum = (int) mPoint / Integer.parseInt(messageGift.getGiftPrice());
        else
            maxComBoNum = bagGiftNum;
        giftInfoCl.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A paid gift whose count has reached the limit opens the recharge dialog instead
                // of counting. After a successful payment the callback calls inquireGold.
                if ( comboNum >= maxComBoNum && !"0".equals(messageGift.getGiftId())){
                    // 正常礼物，且金币不足
                    BaseGoldRechargeDialog goldRechargeDialog = new BaseGoldRechargeDialog();
                    goldRechargeDialog.setGoldInsufficient(true);
                    goldRechargeDialog.setPagename("连击礼物送礼");
                    // This cast requires mContext to be an AppCompatActivity.
                    goldRechargeDialog.show(((AppCompatActivity) mContext).getSupportFragmentManager(), "dialog");
                    goldRechargeDialog.setPayResultSuccessCallBack(() -> {
                        inquireGold();
                    });
                    return;
                }

                // For gift id "0" at its limit, a press only restarts the countdown and redraws
                // the same number. The next timeout still sends the presses already counted.
                if (comboNum >= maxComBoNum && "0".equals(messageGift.getGiftId())){
                    // 鲜花不足时重新倒计时，连击数不变
                    if (valueAnimator != null && valueAnimator.isRunning()) {
                        // The flag must be set before cancel(). cancel() runs the end listener
                        // immediately, and that listener reads the flag to skip sending.
                        isCancel = true;
                        valueAnimator.cancel();
                    }
                    startProgressAnimation();
                    updateComboNum(comboNum);
                    return;
                }

                MobAgentUtils.addAgent(mContext, "xqd_gift_hit_click", Pair.create("pagename", pageName));
                // Same restart pattern as above: every counted press gives the combo a fresh
                // two-second window.
                if (valueAnimator != null && valueAnimator.isRunning()) {
                    isCancel = true;
                    valueAnimator.cancel();
                }
                startProgressAnimation();
                giftPreViewCl.setVisibility(VISIBLE);
                // Pre-increment, so the drawn number and the number later sent both include this
                // press. For example, the third press draws 3.
                updateComboNum(++comboNum);

                PhotoDestroyUtil photoDestroyUtil = PhotoDestroyUtil.INSTANCE;
                // With getCharmStatus 1 the label shows total charm, comboNum × getGiftCharm. With
                // status 0 it shows total coin value, comboNum × getMoney, through the "w"
                // formatter. Other statuses, or a zero per-unit value, leave the label untouched.
                if (photoDestroyUtil.getCharmStatus() == 1 && messageGift.getGiftCharm()>0){
                    giftCharmTv.setVisibility(VISIBLE);
                    giftCharmTv.setText(String.format("魅力值+%s",ToolNumberFormatBigNum.formatNum(comboNum*messageGift.getGiftCharm())));
                }else if (photoDestroyUtil.getCharmStatus() == 0 && messageGift.getMoney()> 0){
                    giftCharmTv.setVisibility(VISIBLE);
                    giftCharmTv.setText(String.format("价值金币+%s",ToolNumberFormatBigNum.getMorningTenThousandOfANumber((comboNum*messageGift.getMoney()),"w")));
                }
            }
        });

        // Pressing send cancels with isCancel false. The end listener therefore treats it as a
        // timeout and sends the current count at once.
        comboSendGiftCl.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (valueAnimator != null) {
                    isCancel = false;
                    valueAnimator.cancel();
                }
            }
        });
        // The first countdown starts before any press. If none comes within two seconds, the view
        // hides without a request.
        startProgressAnimation();
    }

    /**
     * Delegates to UserPointsUtil.fetchUserPoints with the stored context.
     */
    public void inquireGold() {
        UserPointsUtil.fetchUserPoints(mContext);
    }

    /**
     * Builds a new animator that counts from 100 down to 0 over 2000 ms and mirrors each value
     * into the ring. Resetting isCancel here means this run's end counts as a timeout unless a
     * later press flags it.
     */
    private void startProgressAnimation() {
        isCancel = false;
        valueAnimator = ValueAnimator.ofInt(100, 0);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int animatedValue = (int) animation.getAnimatedValue();
                progressGift.setProgress(animatedValue);
            }
        });
        valueAnimator.setDuration(2 * 1000);
        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Runs on every non-restart end: timeout, send press or detach. mMessageGift is
                // null only if init never got past its isOpenComBo check.
                if (mMessageGift != null && !isCancel) {
                    if (comboNum <= 0){
                        PhotoDestroyUtil.INSTANCE.setGiftComboStatus(false);
                        GiftContinuityView.this.setVisibility(GONE);
                        return;
                    }
                    if ("0".equals(mMessageGift.getGiftId()))
                        sendFlower(mMessageGift);
                    else {
                        // The comparison is strict. With bag 5 and combo 5 the code takes
                        // buyGiftAndSend; with bag 6 and combo 5 it sends directly.
                        if (bagGiftNum>comboNum)
                            sendGift(mMessageGift);
                        else
                            buyGiftAndSend(mMessageGift);
                    }
                    // The view hides as soon as the request is dispatched. Results arrive later on
                    // the main thread.
                    setVisibility(GONE);
                }
            }


        });
        valueAnimator.start();
    }

    /**
     * Buys the units the bag cannot cover, then calls sendGift, which sends the full comboNum.
     */
    private void buyGiftAndSend(MessageGift mMessageGift) {
        // Shortfall: with bag 3 and combo 7 it buys 4, and with an empty bag it buys all 7.
        int giftNum = bagGiftNum>0?comboNum-bagGiftNum:comboNum;
        Map<String, Object> infos = new HashMap<>();
        infos.put("giftId", mMessageGift.getGiftId());
        // A computed zero is sent as 1. For example, bag 5 with combo 5 gives 0, so 1 is
        // requested.
        infos.put("number", giftNum == 0 ? 1 : giftNum);
        infos.put("sceneId", mMessageGift.getSceneId());
        // Source fields are attached only when GiftManager.isContainerSource accepts source, and
        // empty sourceId or sourceTitle values are left out. sendGift and sendFlower apply the
        // same rule.
        if (GiftManager.isContainerSource(source)) {
            infos.put("source",source);
            if (!TextUtils.isEmpty(sourceId)) {
                infos.put("sourceId", sourceId);
            }
            if (!TextUtils.isEmpty(sourceTitle)) {
                infos.put("sourceTitle", sourceTitle);
            }
        }
        // The request runs on the io scheduler and callbacks run on the main thread, so the
        // handlers can touch views and show dialogs.
        RetrofitManager.getRetrofit().create(IChatApi.class).giftBuy(infos)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(getContext()) {
                    @Override
                    @SuppressLint("DefaultLocale")
                    public void onSuccess(String bean) throws Exception {
                        ProgressDialog.cancel();
                        JSONObject jsonObject = new JSONObject(bean);
                        // optInt gives 0 when the key is absent, so no toast appears then.
                        int wealth = jsonObject.optInt("wealth");
                        if (wealth > 0) {
                            AppToast.showShortText(GiftContinuityView.this.getContext(), String.format("恭喜您，获得%d财富值", wealth));
                        }
                        long currentPoints = UserConfig.getInstance().getLong("POINTS");
                        // Subtracts one unit price from the cached points. If the balance is not
                        // above that price it becomes 0, unless it is already 0.
                        if (currentPoints > Integer.parseInt(mMessageGift.getGiftPrice())) {
                            UserConfig.getInstance().setLong("POINTS", currentPoints - Integer.parseInt(mMessageGift.getGiftPrice()));
                        } else if (currentPoints != 0L) {
                            UserConfig.getInstance().setLong("POINTS", 0L);
                        }
                        sendGift(mMessageGift);
                    }
                }, new ThrowableConsumer(getContext()) {
                    @Override
                    public boolean onErrorAll(int code, String msg) throws Exception
                    {
                        ProgressDialog.cancel();
                        // Error code 20002 opens the coin recharge dialog for this activity. Any
                        // other code shows msg in a toast. The handler returns code > 0 to
                        // ThrowableConsumer.
                        if (code == 20002) {
                            new CoinsRechargeErrorManage.Builder().setContext(GiftContinuityView.this.mContext).setPageName("直播间/唱歌房-礼物连击送礼-金币不足").setManager(((AppCompatActivity) GiftContinuityView.this.mContext).getSupportFragmentManager()).showCoinRechargeDialog();
                        } else {
                            AppToast.showCustomText1(GiftContinuityView.this.getContext(), msg);
                        }
                        return code > 0;
                    }
                });
    }

    /**
     * Sends comboNum units of the gift to uid with isPrivate 0. On success it merges response
     * fields into mMessageGift and hands that object to comboCallback.
     */
    private void sendGift(MessageGift mMessageGift) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("uid", uid);
        params.put("giftId", mMessageGift.getGiftId());
        params.put("isPrivate", 0);
        params.put("number", comboNum);
        params.put("sceneId", mMessageGift.getSceneId());
        if (GiftManager.isContainerSource(source)) {
            params.put("source",source);
            if (!TextUtils.isEmpty(sourceId)) {
                params.put("sourceId", sourceId);
            }
            if (!TextUtils.isEmpty(sourceTitle)) {
                params.put("sourceTitle", sourceTitle);
            }
        }

        RetrofitManager.getRetrofit()
                .create(IChatApi.class)
                .giftSend(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(getContext()) {
                    @Override
                    public void onSuccess(String s) throws Exception {
                        //            送完礼物清除状态
                        PhotoDestroyUtil.INSTANCE.setGiftComboStatus(false);
                        // The stored gift count is replaced by comboNum only when both the old
                        // count and the price parse as positive.
                        int oldGiftNum = Integer.parseInt(mMessageGift.getGiftNum());
                        if (oldGiftNum > 0 && Integer.parseInt(mMessageGift.getGiftPrice()) > 0) {
                            mMessageGift.setGiftNum(String.valueOf(comboNum));
                        }

                        try {
                            JSONObject jsonObject = new JSONObject(s);

                            // Each field is copied only when its key is present, so absent keys
                            // keep the values mMessageGift already had.
                            if (jsonObject.has("giftIncome")) {
                                String giftIncome = jsonObject.optString("giftIncome");
                                mMessageGift.setGiftIncome(giftIncome);
                            }

                            if (jsonObject.has("isVipTag")) {
                                int isVipTag = jsonObject.optInt("isVipTag");
                                mMessageGift.setIsVipTag(isVipTag);
                            }

                            if (jsonObject.has("wealthLevel")) {
                                int wealthLevel = jsonObject.optInt("wealthLevel");
                                mMessageGift.setWealthLevel(wealthLevel);
                            }

                            if (jsonObject.has("guardLevel")) {
                                int guardLevel = jsonObject.optInt("guardLevel");
                                mMessageGift.setGuardLevel(guardLevel);
                            }

                            //系列礼物
                            GiftSeriesBean series = null;
                            // The series value is read as a string and parsed with Gson into
                            // GiftSeriesBean. It is applied only when parsing yields non-null.
                            if (jsonObject.has("series")) {
                                series = new Gson().fromJson(jsonObject.optString("series"), GiftSeriesBean.class);
                            }
                            if (series != null) {
                                mMessageGift.setSeries(series);
                            }
                            // The callback is invoked in both branches. The catch below also
                            // invokes it when anything in this block throws.
                            if (jsonObject.has("gift")) {
                                if (comboCallback != null) {
                                    comboCallback.onComboGiftCallBack(mMessageGift);
                                }
                            }else {
                                if (comboCallback != null) {
                                    comboCallback.onComboGiftCallBack(mMessageGift);
                                }
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                            if (comboCallback != null) {
                                comboCallback.onComboGiftCallBack(mMessageGift);
                            }
                        }


                        switch (mPageType){
                            case CHAT_PAGE:
                                break;
                            case RTC_PAGE:
                                break;
                        }
                        // Hides the charm/value label once the send has succeeded.
                        giftCharmTv.setVisibility(GONE);
                    }
                }, new ThrowableConsumer(getContext()) {
                    @Override
                    public boolean onErrorAll(int code, String msg) throws Exception {
                        // On failure it shows the server message, clears the combo status and
                        // passes the code and message to RemoteLogUtil.
                        AppToast.showCustomText1(GiftContinuityView.this.getContext(), msg);
                        PhotoDestroyUtil.INSTANCE.setGiftComboStatus(false);
                        RemoteLogUtil.log(3, code, msg);
                        return code > 0;
                    }
                });
    }

    /**
     * Decodes the bundled send_flower.svga asset asynchronously and plays it in the given view.
     * Decode errors are ignored and leave the view unchanged.
     */
    private void playFlowerSvg(Context context, SVGAImageView svgPreViewGiftIv) {
        SVGAParser parser = new SVGAParser(context);
        try {
            parser.decodeFromAssets("send_flower.svga", new SVGAParser.ParseCompletion() {
                @Override
                public void onComplete(@NonNull SVGAVideoEntity videoItem) {
                    svgPreViewGiftIv.setImageDrawable(new SVGADrawable(videoItem));
                    svgPreViewGiftIv.startAnimation();
                }

                @Override
                public void onError() {
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Decodes SVGA from the URL asynchronously and plays it when ready. A malformed URL is caught
     * and printed, and onError does nothing, so the view keeps its previous content.
     */
    private void playGiftSvg(Context context, SVGAImageView svgPreViewGiftIv, String giftSvgUrl) {
        SVGAParser parser = new SVGAParser(context);
        try {
            parser.decodeFromURL(new URL(giftSvgUrl), new SVGAParser.ParseCompletion() {
                @Override
                public void onComplete(@NonNull SVGAVideoEntity videoItem) {
                    svgPreViewGiftIv.setImageDrawable(new SVGADrawable(videoItem));
                    svgPreViewGiftIv.startAnimation();
                }

                @Override
                public void onError() {
                }
            });
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
    }
    /**
     * Must run before init. It stores the context and page type and binds the child views.
     * progressGift is looked up among this layout's own children; the others are looked up inside
     * the passed view.
     */
    public void initView(Context mContext, View view, int mPageType) {
        this.mContext = mContext;
        this.mPageType = mPageType;
        giftPreviewBgIv = view.findViewById(R.id.giftPreviewBgIv);
        svgPreViewGiftIv = view.findViewById(R.id.svgPreViewGiftIv);
        comboPreViewTv = view.findViewById(R.id.comboPreViewTv);
        giftPreViewCl = view.findViewById(R.id.giftPreViewCl);
        comboSendGiftCl = view.findViewById(R.id.comboSendGiftCl);
        giftInfoCl = view.findViewById(R.id.giftInfoCl);
        giftBgIv = view.findViewById(R.id.giftBgIv);
        comboTv = view.findViewById(R.id.comboTv);
        progressGift = findViewById(R.id.progressGift);
        giftCharmTv = view.findViewById(R.id.giftCharmTv);
    }

    TextView giftCharmTv;

    /**
     * 更新连击数
     *
     * @param comboNum 连击数
     */
    private void updateComboNum(int comboNum) {
        // Builds the count as images: a leading space, one icon_b_num_x image, one
        // icon_b_num_<digit> image per decimal digit, then a trailing space. Each span covers the
        // five-character "<img>" just appended, hence the range length-5 to length. For 12 the
        // text becomes " <img><img><img> " with spans for x, 1 and 2.
        SpannableStringBuilder ssb = new SpannableStringBuilder(" ");
        ssb.append("<img>");
        String number = String.valueOf(comboNum);
        int drawable2 = getResources().getIdentifier("mipmap/icon_b_num_x", null, getContext().getPackageName());
        ssb.setSpan(new ImageSpan(getContext(), drawable2, ImageSpan.ALIGN_CENTER) {
            @Override
            public Drawable getDrawable() {
                Drawable drawable = super.getDrawable();
                // The prefix image is drawn 15 × 30 dp; digit images below use 28 × 30 dp.
                drawable.setBounds(0, 0, DisplayUtil.dip2px(mContext, 15f), DisplayUtil.dip2px(mContext, 30f));
                return drawable;
            }
        }, ssb.length() - 5, ssb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        for (int i = 0; i < number.length(); i++) {
            ssb.append("<img>");
            // The digit resource is resolved by name at runtime. comboNum is never negative in
            // this code, so every character is a digit.
            int mipmapId = getResources().getIdentifier("mipmap/icon_b_num_" + number.charAt(i), null, getContext().getPackageName());
            ssb.setSpan(new ImageSpan(getContext(), mipmapId, ImageSpan.ALIGN_CENTER) {
                @Override
                public Drawable getDrawable() {
                    Drawable drawable = super.getDrawable();
                    drawable.setBounds(0, 0, DisplayUtil.dip2px(mContext, 28f), DisplayUtil.dip2px(mContext, 30f));
                    return drawable;
                }
            }, ssb.length() - 5, ssb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        ssb.append(" ");
        comboPreViewTv.setText(ssb, TextView.BufferType.SPANNABLE);
        // comboTv shows the same count as plain text.
        comboTv.setText(String.valueOf(number));

        // Each update gives the image text a pop, scaling from 1.2 back to 1 over 500 ms.
        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator scaleXAnim = ObjectAnimator.ofFloat(comboPreViewTv, "scaleX", 1.2f, 1f);
        ObjectAnimator scaleYAnim = ObjectAnimator.ofFloat(comboPreViewTv, "scaleY", 1.2f, 1f);

        animatorSet.playTogether(scaleXAnim, scaleYAnim);
        animatorSet.setDuration(500);
        animatorSet.start();
    }

    @Override
    public void onDetachedFromWindow() {
        // Detaching cancels with isCancel false, so the end listener runs as a timeout. It sends
        // any counted presses, or hides the view when there are none.
        if (valueAnimator != null) {
            isCancel = false;
            valueAnimator.cancel();
        }
        super.onDetachedFromWindow();
    }


    /**
     * Receives the updated MessageGift after a successful gift or flower send.
     */
    public interface OnComboGiftSendListener {
        void onComboGiftCallBack(MessageGift messageGift);
    }

    OnComboGiftSendListener comboCallback;

    /**
     * Only one listener is kept; a later call replaces the earlier one.
     */
    public void setComboCallback(OnComboGiftSendListener comboCallback) {
        this.comboCallback = comboCallback;
    }

    /**
     * Sends comboNum flowers to uid. On success it copies the response message into the title,
     * gives an empty name the fixed flower label and rebuilds the V6220 title. It then clears the
     * combo status, stores counts and notifies comboCallback.
     */
    public void sendFlower(MessageGift mMessageGift) {
        //  连击接口
        Map<String, Object> infos = new HashMap<>();
        infos.put("toUid", uid);//被赠送用户ID
        infos.put("number", comboNum);//赠送数量
        if (GiftManager.isContainerSource(source)) {
            infos.put("source",source);
            if (!TextUtils.isEmpty(sourceId)) {
                infos.put("sourceId", sourceId);
            }
            if (!TextUtils.isEmpty(sourceTitle)) {
                infos.put("sourceTitle", sourceTitle);
            }
        }

        RetrofitManager.getRetrofit()
                .create(IChatApi.class)
                .sendFlower(infos)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<ImBean>(mContext) {
                    @Override
                    public void onSuccess(ImBean body) throws Exception {
                        // Same count replacement as in sendGift, but with no price check.
                        if (Integer.parseInt(mMessageGift.getGiftNum()) > 0) {
                            mMessageGift.setGiftNum(String.valueOf(comboNum));
                        }
                        mMessageGift.setTitle(body.getMessage());
                        if (TextUtils.isEmpty(mMessageGift.getName())) {
                            mMessageGift.setName("鲜花");
                        }
                        mMessageGift.setV6220Title(MessageGift.formatV6220Title(mMessageGift.getName(), null, false));
                        PhotoDestroyUtil.INSTANCE.setGiftComboStatus(false);
                        // Saves the remaining flower and ad counts from the response into
                        // UserConfig.
                        UserConfig.getInstance().setInt("FLOWER_LEFT_COUNT", body.getSurplusNum());
                        UserConfig.getInstance().setInt("SURPLUS_AD_NUM", body.getSurplusAdNum());
                        if (comboCallback != null) {
                            comboCallback.onComboGiftCallBack(mMessageGift);
                        }
                    }
                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int code, String msg) throws Exception {
                        PhotoDestroyUtil.INSTANCE.setGiftComboStatus(false);
                        // Any non-positive error code replaces msg with a fixed failure text
                        // before the toast. The handler returns true whatever the code.
                        if (code <= 0) {
                            msg = "送花失败";
                        }
                        ToastUtil.toastShortMessage(msg);
                        return true;
                    }
                });
    }

    /**
     * Set through setSource and read only when a request is built, so all three can change between
     * init and timeout.
     */
    int source;
    String sourceTitle;
    String sourceId;

    /**
     * Returns this so calls can be chained. It can run before or after init, since the values are
     * read only at send time.
     */
    public GiftContinuityView setSource(int source, String sourceId, String sourceTitle) {
        this.source = source;
        this.sourceId = sourceId;
        this.sourceTitle = sourceTitle;
        return this;
    }


}
