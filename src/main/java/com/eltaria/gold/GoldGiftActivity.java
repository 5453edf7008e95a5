/*
 * Runs a gold-coin gift shop screen: gifts are grouped into tabbed pager pages, the gift picked in
 * a page is previewed as an MP4, SVGA or image, and the header shows the user's coin balance and a
 * count badge. initParams reads the intent extras and registers a receiver that adds to the badge,
 * and initViews then builds the tab navigator and pager from the fields it set. Each onResume
 * refetches the gift info to refresh the balance and badge. Pages report selections through
 * checkedGiftListChanged, which forwards the chosen gift to showGiftImg.
 */
package com.eltaria.gold;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.opensource.svgaplayer.SVGADrawable;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.tencent.api.IChatApi;
import com.tencent.bean.GiftAboutInfo;
import com.tencent.qcloud.tim.uikit.component.face.DressBoldTransitionPagerTitleView;
import com.tencent.qcloud.tim.uikit.modules.message.custom.MessageGift;
import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.common.sp.SpContants;
import com.eltaria.base.common.sp.SpManager;
import com.eltaria.base.component.BaseActivity;
import com.eltaria.bean.Gift;
import com.eltaria.bean.ScenesBean;
import com.eltaria.broadcast.BroadcastManager;
import com.eltaria.broadcast.XReceiver;
import com.eltaria.gold.adapter.NewGiftAdapter;
import com.eltaria.gold.adapter.NewGoldGiftAdapter;
import com.eltaria.ktv.utils.MiscUtils;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.net.glide.GlideMediaUtil;
import com.eltaria.net.http.base.ProgressDialog;
import com.eltaria.util.AppToast;
import com.eltaria.util.BaseGoldRechargeDialog;
import com.eltaria.util.DisplayUtil;
import com.eltaria.util.ToolNumberFormatBigNum;
import com.eltaria.util.log.LogUtil;
import com.eltaria.widget.GiftMp4AnimView;
import com.eltaria.widget.viewpager.VpViewPager;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

/**
 * @prjectName 用户-金币商城礼物
 */
@Route(path = "/app/GoldGiftActivity")
public class GoldGiftActivity extends BaseActivity implements View.OnClickListener,
        NewGoldGiftFragment.giftCheckListener {
    private TextView backTv,titleTv,rechargeTv,giveTv,giftPointTv,giftPublicityTv,userGoldTv;
    private ImageView previewGiftIv,tipIv;
    private MagicIndicator indicatorMagic;
    private VpViewPager vvp;
    private SVGAImageView svgIv;
    private NewGoldGiftAdapter newGiftAdapter;
    private GiftMp4AnimView giftMp4AnimView;
    private CommonNavigator commonNavigator;
    private ConstraintLayout defaultTipCl;
    //礼物标题列表
    private List<ScenesBean> giftTitleList = new ArrayList<>();

    /**
     * Read from the intent. When true, the title reads "特殊道具", the give button is hidden, tabs use
     * adjust mode, the first-visit guide is skipped and getGiftData stops after updating the
     * balance.
     */
    private boolean isV7400SpecialGift = false;

    /**
     * Read from the intent with a default of 0 and handed to the pager adapter unchanged.
     */
    private int giftId;

    /**
     * Origin of the screen. "friend_shop" forces the shop title, and in the non-special case the
     * value is passed on to the pager adapter.
     */
    private String pageFrom;

    @Override
    public Object layout() {
        return R.layout.activity_gold_gift;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initParams() {
        super.initParams();
        // Replaces the empty default list, so callers are expected to supply "giftScenesList":
        // initViews calls isEmpty on it and builds every tab from it.
        giftTitleList = getIntent().getParcelableArrayListExtra("giftScenesList");
        isV7400SpecialGift = getIntent().getBooleanExtra("isV7400SpecialGift", false);

        giftId = getIntent().getIntExtra("giftId", 0);

        pageFrom = getIntent().getStringExtra("pageFrom");

        // Keeps the badge in step with size-change broadcasts by adding the sent giftSize to the
        // number already shown. For example, a badge of "5" and a giftSize of 3 becomes "8".
        broadcastManager.register(new XReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getAction().equals(mContext.getPackageName() + ".gift.refresh.size")) {
                    int giftSize = intent.getIntExtra("giftSize",0);
                    // "99+" can't be parsed as an int, so it is left as it is. Any other text is
                    // parsed and summed, which needs the badge to hold digits, as getGiftData
                    // writes them.
                    if (TextUtils.equals("99+", giftPointTv.getText().toString())) {
                        giftPointTv.setText("99+");
                    } else {
                        String s = giftPointTv.getText().toString();
                        int size = Integer.parseInt(s);
                        giftPointTv.setText(String.valueOf(size + giftSize));
                        return;
                    }

                }
            }
        },".gift.refresh.size");

    }

    /**
     * Shows the first-visit tip only while the user-scoped OPEN_NEW_FIRST_GIFT flag is unset.
     * Later visits go straight to the publicity text and tip icon.
     */
    public void initGoldGuide() {
        //初始化状态显示
        boolean isOpenFirstGift = SpManager.getUserInstance().getBoolean(SpContants.OPEN_NEW_FIRST_GIFT);
        if (!isOpenFirstGift) {
            defaultTipCl.setVisibility(View.VISIBLE);
            giftPublicityTv.setVisibility(View.INVISIBLE);
            tipIv.setVisibility(View.INVISIBLE);
        } else {
            defaultTipCl.setVisibility(View.GONE);
            giftPublicityTv.setVisibility(View.VISIBLE);
            tipIv.setVisibility(View.VISIBLE);
        }
        // True exactly when the flag was unset, so the delayed swap runs once per user until the
        // flag is stored.
        if (defaultTipCl.getVisibility() == View.VISIBLE) {
            // After 2000 ms the flag is saved, so the tip never returns. The views are swapped
            // back, and a broadcast with scenesId 0 asks the gift pages to show their guide.
            defaultTipCl.postDelayed(new Runnable() {
                @Override
                public void run() {
                    SpManager.getUserInstance().putBoolean(SpContants.OPEN_NEW_FIRST_GIFT,
                            true);
                    defaultTipCl.setVisibility(View.GONE);
                    giftPublicityTv.setVisibility(View.VISIBLE);
                    tipIv.setVisibility(View.VISIBLE);
                    //显示礼物界面的礼物引导
                    BroadcastManager.newBuilder(mContext, ".gift.guide.check")
                            .withInt("scenesId", 0)
                            .sendBroadCast();
                }
            }, 2000);
        }
    }

    @Override
    public void checkedGiftListChanged(NewGiftAdapter adapter, int checkedPosition) {
        if (checkedPosition == -1) {
            // 全部 取消选择
            showGiftImg(null);
        } else {
            if (adapter != null) {
                adapter.setSelected(checkedPosition);
                showGiftImg(adapter.getDataList().get(checkedPosition));
            }
        }
    }

    @Override
    public void initViews(final View view) {
        setStatusBar(true, 0);
        getTitleBarHelper().hideTitleBar();
        backTv = findViewById(R.id.backTv);
        giveTv = findViewById(R.id.giveTv);
        giftPointTv = findViewById(R.id.giftPointTv);
        defaultTipCl = findViewById(R.id.defaultTipCl);
        previewGiftIv = findViewById(R.id.previewGiftIv);
        indicatorMagic = findViewById(R.id.indicatorMagic);
        giftPublicityTv = findViewById(R.id.giftPublicityTv);
        userGoldTv = findViewById(R.id.userGoldTv);
        rechargeTv = findViewById(R.id.rechargeTv);
        titleTv = findViewById(R.id.titleTv);
        tipIv = findViewById(R.id.tipIv);
        vvp = findViewById(R.id.vvp);
        svgIv = findViewById(R.id.svgIv);
        giftMp4AnimView = findViewById(R.id.giftMp4AnimView);

        commonNavigator = new CommonNavigator(mContext);
        commonNavigator.setAdjustMode(false);


        backTv.setOnClickListener(this);
        giveTv.setOnClickListener(this);


        // A "friend_shop" origin always shows the shop title, even when the special flag is set.
        if ("friend_shop".equals(pageFrom)) {
            titleTv.setText("闲趣商城");
        } else {
            titleTv.setText(isV7400SpecialGift ? "特殊道具" : "闲趣商城");
        }

        giveTv.setVisibility(isV7400SpecialGift ? View.GONE : View.VISIBLE);

        // In adjust mode the tab titles share the indicator width instead of scrolling, so
        // special-item tabs spread across the bar.
        commonNavigator.setAdjustMode(isV7400SpecialGift);
        rechargeTv.setOnClickListener(this);
        // Posted so the 55dp bottom padding is applied once the pager has been laid out.
        vvp.post(()-> vvp.setPadding(0,0,0, DisplayUtil.dip2px(mContext,55)));
        // With an empty scene list no navigator or adapter is attached, so the pager stays blank
        // and only the guide logic below runs.
        if (!giftTitleList.isEmpty()) {
            commonNavigator.setAdapter(new CommonNavigatorAdapter() {
                @Override
                public int getCount() {
                    return giftTitleList.size();
                }

                @Override
                public IPagerIndicator getIndicator(Context context) {
                    LinePagerIndicator indicator = new LinePagerIndicator(context);
                    // MODE_EXACTLY draws a fixed 44dp by 4dp line in the given colour under the
                    // selected tab, whatever the title width.
                    indicator.setLineWidth(MiscUtils.dp2px(context, 44));
                    indicator.setLineHeight(MiscUtils.dp2px(context, 4));
                    indicator.setColors(Color.parseColor("#ff7011"));
                    indicator.setRoundRadius((float) 4.0);
                    indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                    return indicator;
                }

                @Override
                public IPagerTitleView getTitleView(Context context, int index) {
                    DressBoldTransitionPagerTitleView titleView = new DressBoldTransitionPagerTitleView(context);
                    titleView.post(new Runnable() {
                        @Override
                        public void run() {
                            // Posted so the 10dp side padding is set after the title view has
                            // applied its own layout.
                            titleView.setPadding(DisplayUtil.dip2px(mContext,10), 0, DisplayUtil.dip2px(mContext,10), 0);
                        }
                    });
                    titleView.setText(giftTitleList.get(index).getTitle());
                    titleView.setOnClickListener(view1 -> {

                        MobAgentUtils.addAgent(mContext, "xqd_coin_gift_clicktab", (
                                        new Pair<String, String>("tabname", giftTitleList.get(index).getTitle())
                        ));

                        vvp.setCurrentItem(index);
                    });
                    return titleView;
                }
            });
            // The special case passes the fixed label "特殊道具" in place of pageFrom. Both branches
            // share the scene list, giftId and this activity as the selection listener.
            if (isV7400SpecialGift) {
                newGiftAdapter = new NewGoldGiftAdapter(getSupportFragmentManager(), giftTitleList, false,
                        giftId,"特殊道具",this);
            } else {
                newGiftAdapter = new NewGoldGiftAdapter(getSupportFragmentManager(), giftTitleList, false,
                        giftId,pageFrom,this);
            }
            // A limit equal to the page count keeps every tab's fragment alive, so a page's
            // selection survives switching tabs.
            vvp.setOffscreenPageLimit(giftTitleList.size());
            vvp.setAdapter(newGiftAdapter);
            indicatorMagic.setNavigator(commonNavigator);
            ViewPagerHelper.bind(indicatorMagic,vvp);
        }
        // The first-visit guide is only for the regular shop.
        if (!isV7400SpecialGift) {
            initGoldGuide();
        }
    }

    @Override
    public void loadData() {

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.backTv) {
            onBackPressed();
        } else if (id == R.id.giveTv) {
            // The give screen receives the same scene list this page was built from.
            ARouter.getInstance().build("/app/GiveGiftActivity")
                    .withParcelableArrayList("giftScenesList",(ArrayList) giftTitleList)
                    .navigation(mContext);
        } else if (id == R.id.rechargeTv) {
            BaseGoldRechargeDialog dialog = new BaseGoldRechargeDialog();
            dialog.setPagename("金币商城");
            dialog.show(getSupportFragmentManager(), "dialog");
            // After a payment result the gift info is refetched, so the coin balance shows the
            // top-up.
            dialog.setPayResultCallBack(() -> getGiftData());
        }

    }


    @Override
    public void onStart() {
        super.onStart();
        MobAgentUtils.addAgent(mContext,"xqd_page_coin_gift");
    }

    @Override
    public void onStop() {
        super.onStop();
        MobAgentUtils.addAgent(mContext,"xqd_leftpage_coin_gift");
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops MP4 playback while the screen is not visible. showGiftImg also ignores selections
        // until the activity is resumed.
        if (giftMp4AnimView != null) {
            giftMp4AnimView.stopAnimView();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refetched on every resume, so balance and badge are current after returning from the
        // give, recharge or conversation screens.
        getGiftData();
    }

    /**
     * Fetches the gift info on an IO thread and handles the result on the main thread. Nothing is
     * updated when the returned list is null or empty.
     */
    public void getGiftData() {
        RetrofitManager.getRetrofit().create(IChatApi.class)
                .getGiftList(0,0,0)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<GiftAboutInfo>(mContext) {
                    @Override
                    public void onSuccess(GiftAboutInfo giftAboutInfo) throws Exception {
                        if (giftAboutInfo.getList() != null
                                && !giftAboutInfo.getList().isEmpty()) {
                            userGoldTv.setText(ToolNumberFormatBigNum.getTenThousandOfANumber(giftAboutInfo.getPoints()));
                            if(isV7400SpecialGift) {
                                return;
                            }
                            // Badge rule: a count over 99 shows "99+", a count from 1 to 99 shows
                            // the number, and 0 or less hides the badge. For example, 150 gives
                            // "99+" and 7 gives "7".
                            if (giftAboutInfo.getNumber() > 0) {
                                giftPointTv.setVisibility(View.VISIBLE);
                                if (giftAboutInfo.getNumber() > 99) {
                                    giftPointTv.setText("99+");
                                } else {
                                    giftPointTv.setText(String.valueOf(giftAboutInfo.getNumber()));
                                }
                            } else {
                                giftPointTv.setVisibility(View.GONE);
                            }
                        }
                    }
                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int i, String s) throws Exception {
                        // A positive code closes any progress dialog, toasts the server message
                        // and returns true. Other codes return false.
                        if (i > 0) {
                            ProgressDialog.cancel();
                            AppToast.showShortText(mContext, s);
                            return true;
                        }
                        return false;
                    }
                });
    }

    public void showGiftImg(Gift gift) {
        // mResumed comes from BaseActivity. Selections that arrive while the screen isn't resumed
        // are dropped, so no animation starts off screen.
        if (!mResumed) {
            return;
        }
        if (gift != null) {

            // The first non-empty source wins: MP4, then SVGA animation, then moving icon, then
            // static icon. Only the matching view is left visible.
            if (!TextUtils.isEmpty(gift.getMp4Cartoon())) {
                giftMp4AnimView.setVisibility(View.VISIBLE);
                svgIv.setVisibility(View.GONE);
                previewGiftIv.setVisibility(View.GONE);
                giftMp4AnimView.init(mContext, gift.getMp4Cartoon());
            } else if (!TextUtils.isEmpty(gift.getAnimation())) {
                giftMp4AnimView.setVisibility(View.GONE);
                svgIv.setVisibility(View.VISIBLE);
                previewGiftIv.setVisibility(View.GONE);
                playGiftSvg(gift.getAnimation());
            } else if (!TextUtils.isEmpty(gift.getMoveIcon())) {
                giftMp4AnimView.setVisibility(View.GONE);
                svgIv.setVisibility(View.GONE);
                previewGiftIv.setVisibility(View.VISIBLE);
                GlideMediaUtil.loadIcon(mContext, gift.getMoveIcon(), previewGiftIv);
            } else {
                giftMp4AnimView.setVisibility(View.GONE);
                svgIv.setVisibility(View.GONE);
                previewGiftIv.setVisibility(View.VISIBLE);
                GlideMediaUtil.loadIcon(mContext, gift.getIcon(), previewGiftIv);
            }
            // Label type 1 marks a special item, which carries no charm value, so only the plain
            // preview text is shown.
            if (gift.getLabelType() == 1) {
                giftPublicityTv.setText("礼物效果预览");
            } else {
                // The id must be numeric here, since parseInt throws otherwise. Gift id 0 named
                // "鲜花" always shows "+".
                if (Integer.parseInt(gift.getId()) == 0 && TextUtils.equals("鲜花", gift.getName())) {
                    giftPublicityTv.setText(String.format("礼物效果预览，收到礼物者+%d魅力值",
                            gift.getCharm()));
                } else {
                    // Other gifts take their sign from upDown: 1 gives "+" and anything else gives
                    // "-". For example, charm 5 with upDown 2 reads "收到礼物者-5魅力值".
                    giftPublicityTv.setText(String.format("礼物效果预览，收到礼物者%s%d魅力值",
                            gift.getUpDown() == 1 ? "+" : "-", gift.getCharm()));
                }
            }
        } else {
            // With no gift, both animations are stopped before their views are hidden, so nothing
            // keeps playing in the background.
            previewGiftIv.setVisibility(View.GONE);
            giftMp4AnimView.stopAnimView();
            giftMp4AnimView.setVisibility(View.GONE);
            svgIv.stopAnimation();
            svgIv.setVisibility(View.GONE);
            giftPublicityTv.setText("礼物效果预览");
        }

    }

    /**
     * Decodes the SVGA file from the URL asynchronously and starts it in svgIv when done. A decode
     * error is only logged, and a malformed URL is printed with nothing played.
     */
    private void playGiftSvg(String gifUrl) {
        SVGAParser parser = new SVGAParser(mContext);
        try {
            parser.decodeFromURL(
                    new URL(gifUrl),
                    new SVGAParser.ParseCompletion() {
                        @Override
                        public void onComplete(@NonNull SVGAVideoEntity videoItem) {
                            SVGADrawable drawable = new SVGADrawable(videoItem);

                            svgIv.setImageDrawable(drawable);
                            // 1000 loops keeps the preview running for as long as the gift stays
                            // selected in practice.
                            svgIv.setLoops(1000);
                            svgIv.startAnimation();
                        }

                        @Override
                        public void onError() {
                            LogUtil.d("-----GoldSvgErr");
                        }
                    });
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
    }

    /**
     * 发送礼物消息
     *
     * @param mGift 礼物
     */
    public void sendGiftChat(Gift mGift) {
        // Builds the chat gift message and opens the conversation picker with it.
        MessageGift gift = null;
        // Id "0" is the flower case: a fixed title, a count of 1, and only the icon and name. All
        // other gifts use the full constructor.
        if ("0".equals(mGift.getId())) {
            gift = new MessageGift();
            gift.setTitle("送花给你");
            gift.setGiftNum(String.valueOf(1));
            gift.setIcon(mGift.getIcon());
            gift.setName(mGift.getName());
        } else {
            gift = new MessageGift(mGift.getId(), mGift.getMessage(),
                    mGift.getIcon(), mGift.getMoveIcon(), mGift.getAnimation());
            // The MP4 address is copied only when present, and the moving icon is also used as the
            // message animation.
            if (!TextUtils.isEmpty(mGift.getMp4Cartoon())) {
                gift.setMp4Cartoon(mGift.getMp4Cartoon());
            }
            gift.setAnim(mGift.getMoveIcon());
            gift.setGiftNum(String.valueOf(1));
            gift.setName(mGift.getName());
        }
        // Money, charm and the formatted title are set for both cases, and the title is built from
        // the name set above.
        gift.setMoney(mGift.getMoney());
        gift.setGiftCharm(mGift.getCharm());
        gift.setV6220Title(MessageGift.formatV6220Title(gift.getName(),null,false));
        gift.buildGiftMessage(mGift);
        // Special items, label type 1, are flagged and carry their experience value into the
        // message.
        if (mGift.getLabelType() == 1) {
            gift.setSpecialItem(1);
            gift.setExp(mGift.getExp());
        }
        // TYPE is 27 for special items and 13 for other gifts, and the message travels as a
        // Serializable extra under "CONTENT".
        ARouter.getInstance().build("/tim/ConversationSelectActivity")
                .withInt("TYPE", mGift.getLabelType() == 1 ? 27 : 13)
                .withSerializable("CONTENT", gift)
                .withInt("CONVERSATION_TYPE", 1)
                .navigation(mContext);
    }


}
