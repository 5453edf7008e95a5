/*
 * Shows a screen of coin gifts sorted into category tabs, previews whichever gift a category page
 * reports as checked, and can turn a gift into a chat message to forward. The scene list and
 * default gift id come from the intent. initViews builds one tab and one pager page per scene,
 * only when that list has entries. Pages call checkedGiftListChanged, which drives showGiftImg to
 * swap between an SVGA animation and a static image and to set the charm text. sendGift builds a
 * MessageGift and routes to the conversation picker, and onStart and onStop log page enter and
 * leave events.
 */
package com.eltaria.gold;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewpager.widget.ViewPager;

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
import com.tencent.qcloud.tim.uikit.component.face.DressBoldTransitionPagerTitleView;
import com.tencent.qcloud.tim.uikit.modules.message.custom.MessageGift;
import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.component.BaseActivity;
import com.eltaria.bean.Gift;
import com.eltaria.bean.ScenesBean;
import com.eltaria.gold.adapter.NewGiftAdapter;
import com.eltaria.gold.adapter.NewGoldGiftAdapter;
import com.eltaria.ktv.utils.MiscUtils;
import com.eltaria.net.glide.GlideMediaUtil;
import com.eltaria.util.DisplayUtil;
import com.eltaria.util.log.LogUtil;
import com.eltaria.widget.viewpager.VpViewPager;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

//金币礼物页面
@Route(path = "/app/GiveGiftActivity")
public class GiveGiftActivity extends BaseActivity implements View.OnClickListener,
        NewGoldGiftFragment.giftCheckListener {

    private TextView backTv;
    private TextView giveTv, giftPointTv;
    private ConstraintLayout defaultTipCl;

    /**
     * Replaced in initParams by the intent's scene list; each entry becomes one tab and one pager
     * page, in the same order.
     */
    private List<ScenesBean> giftTitleList = new ArrayList<>();
    private MagicIndicator indicatorMagic;
    private CommonNavigator commonNavigator;
    private VpViewPager vvp;
    private NewGoldGiftAdapter newGiftAdapter;
    private Group bottomGroup;
    private TextView giftPublicityTv, titleTv;
    private ImageView tipIv;
    private ImageView previewGiftIv;
    /**
     * Reset to -1 whenever the pager settles on a new page.
     */
    private int selected = -1;
    /**
     * Id of the scene on the currently selected page; stays 0 until the first page change.
     */
    private int sceneId = 0;
    /**
     * Handed to the pager adapter; 0 when the intent carries no value.
     */
    private int defaultOptGiftId = 0;

    private SVGAImageView svgIv;

    /**
     * Parsing runs asynchronously; only on success is the drawable set and played. A malformed
     * address is caught and printed, so no animation starts.
     */
    private void playGiftSvg(String giftPlayAddress) {
        SVGAParser svgaParser = new SVGAParser(mContext);
        try {
            svgaParser.decodeFromURL(new URL(giftPlayAddress), new SVGAParser.ParseCompletion() {
                @Override
                public void onComplete(@NonNull SVGAVideoEntity videoEntity) {
                    svgIv.setImageDrawable(new SVGADrawable(videoEntity));
                    // Repeats the clip up to 1000 times while the preview stays open.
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
     * Called back by the category pages. Position -1 means nothing is checked, so the preview is
     * cleared. A null adapter with a valid position changes nothing.
     */
    @Override
    public void checkedGiftListChanged(NewGiftAdapter itemAdapter, int currentCheckedPos) {
        if (currentCheckedPos == -1) {//全部item未选中才清空
            showGiftImg(null);
            return;
        }
        if (itemAdapter != null) {
            itemAdapter.setSelected(currentCheckedPos);
            // The position must lie within this adapter's data list.
            showGiftImg(itemAdapter.getDataList().get(currentCheckedPos));
        }
    }

    @Override
    public void initParams() {
        super.initParams();
        // Both values are read later by initViews when it builds the tabs and the pager adapter.
        giftTitleList = getIntent().getParcelableArrayListExtra("giftScenesList");
        defaultOptGiftId = getIntent().getIntExtra("defaultOptGiftId", 0);
    }

    @Override
    public void initViews(View view) {
        setStatusBar(true, 0);
        getTitleBarHelper().hideTitleBar();
        backTv = findViewById(R.id.backTv);//返回控件
        giveTv = findViewById(R.id.giveTv);//赠送按钮
        giftPointTv = findViewById(R.id.giftPointTv);//礼物值
        defaultTipCl = findViewById(R.id.defaultTipCl);//单个礼物提示
        previewGiftIv = findViewById(R.id.previewGiftIv);//礼物预览
        indicatorMagic = findViewById(R.id.indicatorMagic);//礼物分类
        vvp = findViewById(R.id.vvp);
        giftPublicityTv = findViewById(R.id.giftPublicityTv);//礼物提示
        tipIv = findViewById(R.id.tipIv);//提示
        titleTv = findViewById(R.id.titleTv);//标题
        svgIv = findViewById(R.id.svgIv);
        // Starting state: the single-gift tip is hidden while the preview caption and tip icon
        // stay visible.
        defaultTipCl.setVisibility(View.GONE);
        giftPublicityTv.setVisibility(View.VISIBLE);
        tipIv.setVisibility(View.VISIBLE);
        commonNavigator = new CommonNavigator(mContext);
        // With adjust mode off, tabs keep their own widths and scroll rather than stretching to
        // fill the bar.
        commonNavigator.setAdjustMode(false);//是否自适应标题大小

        backTv.setOnClickListener(this);

        // The give button and bottom bar stay hidden on this screen.
        giveTv.setVisibility(View.GONE);
        bottomGroup = findViewById(R.id.bottomGroup);
        bottomGroup.setVisibility(View.GONE);

        titleTv.setText("可赠送礼物");

        // With no scenes, neither the navigator nor the pager gets an adapter, so the tab bar and
        // pages stay empty.
        if (!giftTitleList.isEmpty()) {
            commonNavigator.setAdapter(new CommonNavigatorAdapter() {
                @Override
                public int getCount() {
                    return giftTitleList.size();
                }

                @Override
                public IPagerIndicator getIndicator(Context context) {
                    LinePagerIndicator indicator = new LinePagerIndicator(context);
                    // MODE_EXACTLY makes the line use this fixed 44dp width under every tab, not
                    // the title's width.
                    indicator.setLineWidth(MiscUtils.dp2px(context, 44));
                    indicator.setLineHeight(MiscUtils.dp2px(context, 4));
                    indicator.setColors(Color.parseColor("#ff7011"));
                    indicator.setRoundRadius(4);
                    indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                    return indicator;
                }

                @Override
                public IPagerTitleView getTitleView(Context context, int index) {
                    DressBoldTransitionPagerTitleView titleView = new DressBoldTransitionPagerTitleView(context);
                    // Padding is posted to the view's queue, so it is applied after the current
                    // setup code has finished.
                    titleView.post(new Runnable() {
                        @Override
                        public void run() {
                            titleView.setPadding(DisplayUtil.dip2px(mContext, 10), 0, DisplayUtil.dip2px(mContext, 10), 0);
                        }
                    });
                    titleView.setText(giftTitleList.get(index).getTitle());
                    // Each tab keeps its own index, so a tap moves the pager to the matching page.
                    titleView.setOnClickListener(view -> vvp.setCurrentItem(index));
                    return titleView;
                }
            });
            // Passing this activity as the listener lets each page report checked gifts back
            // through checkedGiftListChanged.
            newGiftAdapter = new NewGoldGiftAdapter(getSupportFragmentManager(), giftTitleList, true, defaultOptGiftId, "", this);
            // A limit equal to the page count keeps every category page alive, so checked items
            // survive swiping. With 4 scenes the limit is 4.
            vvp.setOffscreenPageLimit(giftTitleList.size());
            vvp.setAdapter(newGiftAdapter);
            vvp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    sceneId = giftTitleList.get(position).getId();
                    selected = -1;
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
            indicatorMagic.setNavigator(commonNavigator);
            // Binding keeps the indicator line in step with pager scrolls and page selections.
            ViewPagerHelper.bind(indicatorMagic, vvp);
        }
    }

    @Override
    public Object layout() {
        return R.layout.activity_gold_gift;
    }

    @Override
    public void loadData() {
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.backTv) {
            onBackPressed();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Logs entry to the coin gift page; onStop logs the matching leave event.
        MobAgentUtils.addAgent(mContext, "xqd_page_coin_gift_bag");
    }

    @Override
    public void onStop() {
        super.onStop();
        MobAgentUtils.addAgent(mContext, "xqd_leftpage_coin_gift_bag");
    }

    //礼物赠送
    public void sendGift(Gift item) {
        // Logs the send tap before the message is built.
        MobAgentUtils.addAgent(mContext, "xqd_coin_gift_bag_tosend");
        sendGiftChat(item);
    }

    /**
     * A gift with id "0" gets a bare message with a fixed title and icon. Other gifts use the full
     * constructor with animation fields. Both set a count of 1, the money and the charm, then
     * build the message body before the picker opens.
     */
    public void sendGiftChat(Gift item) {
        MessageGift msg;
        if ("0".equals(item.getId())) {
            msg = new MessageGift();
            msg.setTitle("送花给你");
            msg.setGiftNum(String.valueOf(1));
            msg.setIcon(item.getIcon());
            msg.setName(item.getName());
        } else {
            msg = new MessageGift(item.getId(), item.getMessage(), item.getIcon(), item.getMoveIcon(), item.getAnimation());
            msg.setAnim(item.getMoveIcon());
            msg.setGiftNum(String.valueOf(1));
            msg.setName(item.getName());
        }
        msg.setMoney(item.getMoney());
        msg.setGiftCharm(item.getCharm());
        // Formats the display title from the name that was just set on the message.
        msg.setV6220Title(MessageGift.formatV6220Title(msg.getName(), null, false));
        msg.buildGiftMessage(item);//根据礼物构建消息内容

        // The built message travels to the picker as the serializable "CONTENT" extra.
        ARouter.getInstance().build("/tim/ConversationSelectActivity")
                .withInt("TYPE", 13)
                .withSerializable("CONTENT", msg)
                .withInt("CONVERSATION_TYPE", 1)
                .navigation(mContext);
    }

    /**
     * Preview order: the SVGA animation if present, else the moving icon, else the plain icon.
     * Caption: label type 1 gives plain text. Id 0 named "鲜花" always shows a plus sign. Otherwise
     * upDown 1 shows "+" and any other value "-", so charm 5 with upDown 2 reads "-5".
     */
    public void showGiftImg(Gift gift) {
        if (gift != null) {
            if (!TextUtils.isEmpty(gift.getAnimation())) {
                svgIv.setVisibility(View.VISIBLE);
                previewGiftIv.setVisibility(View.GONE);
                playGiftSvg(gift.getAnimation());
            } else {
                if (!TextUtils.isEmpty(gift.getMoveIcon())) {
                    svgIv.setVisibility(View.GONE);
                    previewGiftIv.setVisibility(View.VISIBLE);
                    GlideMediaUtil.loadIcon(mContext, gift.getMoveIcon(), previewGiftIv);
                } else {
                    svgIv.setVisibility(View.GONE);
                    previewGiftIv.setVisibility(View.VISIBLE);
                    GlideMediaUtil.loadIcon(mContext, gift.getIcon(), previewGiftIv);
                }
            }
            if (gift.getLabelType() == 1) {
                giftPublicityTv.setText("礼物效果预览");
            } else if (Integer.parseInt(gift.getId()) == 0 && TextUtils.equals("鲜花", gift.getName())) {
                giftPublicityTv.setText(String.format("礼物效果预览，收到礼物者+%d魅力值", gift.getCharm()));
            } else {
                giftPublicityTv.setText(String.format("礼物效果预览，收到礼物者%s%d魅力值",
                        gift.getUpDown() == 1 ? "+" : "-", gift.getCharm()));
            }
        } else {
            // Clearing hides both preview views and stops any running animation, so nothing keeps
            // looping behind the hidden view.
            previewGiftIv.setVisibility(View.GONE);
            svgIv.stopAnimation();
            svgIv.setVisibility(View.GONE);
            giftPublicityTv.setText("礼物效果预览");
        }
    }

}
