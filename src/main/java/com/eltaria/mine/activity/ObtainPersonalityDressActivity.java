/*
 * Shows the dress items the user already owns in four tabs: avatar frame, chat bubble, home
 * background and home welcome animation. Under the tabs are a preview strip and a button that
 * applies or cancels the selected item. loadData asks MineViewModel for the decoration list. When
 * the DressBean arrives, the observer stores it in dressData, builds the tab navigator and the
 * four fragments, and opens the tab given by the jumpTab extra. Fragments report back through
 * DressClickInterface: dressClickData records the chosen item, and inDressPreview or
 * defaultPreView rebuild the preview strip. Leaving through the back label first re-reads the user
 * profile and offers to save previewed items that differ from those worn.
 */
package com.eltaria.mine.activity;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.facade.annotation.Route;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.badge.BadgeRule;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import com.tencent.qcloud.tim.uikit.component.face.DressBoldTransitionPagerTitleView;
import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.common.sp.SpContants;
import com.eltaria.base.common.sp.SpManager;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.base.component.BaseActivity;
import com.eltaria.bean.DressDetailsBean;
import com.eltaria.bean.UserInfoBean;
import com.eltaria.common.net.IAppApi;
import com.eltaria.ktv.utils.MiscUtils;
import com.eltaria.mine.DressClickInterface;
import com.eltaria.mine.adapter.DressPreviewAdapter;
import com.eltaria.mine.adapter.SmartDressAdapter;
import com.eltaria.mine.dialog.DressVipEquityDialog;
import com.eltaria.mine.entity.DressBean;
import com.eltaria.mine.entity.DressPreviewBean;
import com.eltaria.mine.fragment.ObtainedHomeDressFragment;
import com.eltaria.mine.fragment.PersonalityDressFragment;
import com.eltaria.mine.viewmodel.MineViewModel;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.util.AppToast;
import com.eltaria.util.DisplayUtil;
import com.eltaria.widget.viewpager.VpViewPager;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.badge.BadgePagerTitleView;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.badge.BadgeAnchor;

/**
 * 装扮商城-已获得
 */
@Route(path = "/app/ObtainPersonalityDressActivity")
public class ObtainPersonalityDressActivity extends BaseActivity implements View.OnClickListener, DressClickInterface {

    private TextView backTv, obtainTv;
    private View newObtainTipView;

    private RecyclerView previewRv;

    private ImageView dressPreviewEnlargeIv;

    private TextView dressPublicityTv;

    private MagicIndicator indicatorMagic;
    private CommonNavigator commonNavigator;
    private VpViewPager vvp;
    /**
     * The title count sets the tab count and the offscreen page limit, and each index must match
     * the fragment order built in the data observer and the tip at the same index in tipStr.
     */
    private String[] titleStr = new String[]{"个性相框", "聊天气泡", "主页背景", "主页欢迎动画"};
    /**
     * Read by page position in onPageSelected, so it needs at least as many entries as titleStr
     * has tabs.
     */
    private String[] tipStr = new String[]{"换个相框，换个好心情～", "每一次发言都显得与众不同", "背景不沉默，它在替你说话", "主页第一句话，由你亲自撰写"};
    private List<Fragment> fragments;
    private SmartDressAdapter smartDressAdapter;
    private TextView titleTv;

    private TextView demandDressTv, buyOrUseDressTv, sendDressTv;

    private MineViewModel mineViewModel;

    private DressPreviewAdapter dressPreviewAdapter;

    private List<DressPreviewBean> dressPreviewBeanList;

    private DressBean dressData;

    private LinearLayout bottomDressLl;
    private ImageView dressBgIv;

    /**
     * An id of -1 means nothing of that kind has been previewed. inDressPreview fills these for
     * types 1 to 3, and checkDressDiff compares them with the dress the profile reports as worn.
     */
    private int temporaryAvatarId = -1;//临时头像
    private int temporaryBubbleId = -1;//临时气泡
    private int temporaryHomePageId = -1;//临时主页

    /**
     * Set by checkDressDiff and read back in the save dialog callback to decide which kinds get
     * applied.
     */
    private boolean isSaveAvatar = false;//是否需要保存
    private boolean isSaveBubble =false;
    private boolean isSaveHomePage = false;

    /**
     * The last item passed in by dressClickData. An id of -1 sends the action button down the
     * cancel path instead of the apply path.
     */
    private DressDetailsBean mClickDressBean;

    /**
     * Number of applyDress responses still expected. The apply-state observer decrements it and
     * shows the success dialog once it reaches zero.
     */
    private int responseCount = 0;

    /**
     * One-based tab index from the intent; the default of 1 opens page 0.
     */
    private  int jumpTab  ;
    /**
     * Passed unchanged to the avatar and bubble fragments.
     */
    private int defaultOptId = 0;

    @Override
    public void initParams() {
        super.initParams();
        jumpTab = getIntent().getIntExtra("jumpTab", 1);
        defaultOptId = getIntent().getIntExtra("defaultOptId", 0);
    }

    @Override
    public Object layout() {
        return R.layout.activity_personalitydress;
    }



    /**
     * The outcome is not returned here; it arrives later through the getApplyDressState observer
     * in initViews.
     */
    public void buyOrDress(DressDetailsBean dressDetailsBean,int type){
        mineViewModel.applyDress(mContext, dressDetailsBean, type);
    }
    /**
     * Asks the server to remove the worn dress of the given type. On success it logs an analytics
     * event, clears the locally cached decoration and shows a toast.
     */
    public void cancelDress(int dressType){
        RetrofitManager.getRetrofit()
                .create(IAppApi.class)
                .cancelDress(dressType)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(mContext) {
                    @Override
                    public void onSuccess(String s) throws Exception {
                        // Maps the type code to an analytics label: 1, 2 and 3 get their own
                        // label, and any other code is logged under the fallback label.
                        String type="其他";
                        if(dressType==1){
                            type="头像框";
                        }else if(dressType==2) {
                            type="消息气泡";
                        }else if(dressType==3){
                            type="主页装扮";
                        }
                        MobAgentUtils.addAgent(mContext,"xqd_coin_show_bag_cancelshow",new Pair("type",type));
                        // Only types 1 and 2 have local state to clear: the avatar decoration in
                        // UserConfig, or the five bubble preference strings set to empty. Other
                        // types change nothing locally.
                        if(dressType==1){
                            UserConfig.getInstance().setAvatarDecoration(null);
                        }else if(dressType==2) {
                            SpManager.getUserInstance().putString(SpContants.DRESS_BUBBLE_LEFT, "");
                            SpManager.getUserInstance().putString(SpContants.DRESS_BUBBLE_RIGHT, "");
                            SpManager.getUserInstance().putString(SpContants.DRESS_BUBBLE_IOS_LEFT, "");
                            SpManager.getUserInstance().putString(SpContants.DRESS_BUBBLE_IOS_RIGHT, "");
                            SpManager.getUserInstance().putString(SpContants.DRESS_BUBBLE_FONT_COLOR, "");
                        }

                        AppToast.showShortText(mContext,"取消成功");
                    }
                }, new ThrowableConsumer(mContext) {
                    //接口请求失败
                    @Override
                    public boolean onErrorAll(int code, String msg) throws Exception {
                        // A positive code shows the server message and returns true to mark the
                        // error as handled here; zero or negative codes return false.
                        if (code > 0) {
                            AppToast.showShortText(mContext, msg);
                            return true;
                        } else {
                            return false;
                        }
                    }
                });
    }

    /**
     * Called from the back label. It fetches the current profile and compares each previewed id
     * with the worn one. If any differ, it shows a dialog whose save choice applies those items;
     * otherwise it leaves the screen.
     */
    public void checkDressDiff(){
        RetrofitManager.getRetrofit()
                .create(IAppApi.class)
                .getUserInfo(UserConfig.getInstance().getUid())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<UserInfoBean>(mContext) {
                    @Override
                    public void onSuccess(UserInfoBean userInfoBean) throws Exception {
                            // Example: temporaryAvatarId 12 against a worn avatar id of 7 makes
                            // isSaveAvatar true. With temporaryAvatarId still -1 the flag stays
                            // false whatever is worn.
                            isSaveAvatar = temporaryAvatarId != -1 && userInfoBean.getAvatarDecoration().id != temporaryAvatarId;
                            isSaveBubble = temporaryBubbleId != -1 && userInfoBean.getMessageDecoration().getId() != temporaryBubbleId;
                            isSaveHomePage = temporaryHomePageId != -1 && userInfoBean.getProfileDecoration().getId() != temporaryHomePageId;
                            if(isSaveAvatar || isSaveBubble || isSaveHomePage) {
                                // Reset before the save callback counts one pending response per
                                // applyDress call, so earlier counts do not carry over.
                                responseCount=0;
                                DressVipEquityDialog.getInstance().dressBuySuccessDialog(mContext, new DressVipEquityDialog.saveDressClickListener() {
                                    @Override
                                    public void backListener() {
                                        onBackPressed();
                                    }

                                    @Override
                                    public void saveDressListener() {
                                        // With no item clicked yet, choosing save just leaves the
                                        // screen instead of applying anything.
                                        if (mClickDressBean == null) {
                                            onBackPressed();
                                            return;
                                        }
                                        // Each pending type applies its own previewed dress, with
                                        // its own dress type code 1, 2 or 3.
                                        DressDetailsBean avatarBean = isSaveAvatar ? findDress(dressData.getList().getAvatarDecoration(), temporaryAvatarId) : null;
                                        DressDetailsBean bubbleBean = isSaveBubble ? findDress(dressData.getList().getMessageDecoration(), temporaryBubbleId) : null;
                                        DressDetailsBean homeBean = isSaveHomePage ? findDress(dressData.getList().getProfileDecoration(), temporaryHomePageId) : null;
                                        if (avatarBean != null) {
                                            // The counter is raised before each call. Example:
                                            // avatar and bubble pending gives 2, and only the
                                            // second response brings it to zero and shows the
                                            // success dialog. A previewed id missing from its list
                                            // gives null and is skipped without counting.
                                            responseCount++;
                                            mineViewModel.applyDress(mContext, avatarBean, 1);
                                        }
                                        if (bubbleBean != null) {
                                            responseCount++;
                                            mineViewModel.applyDress(mContext, bubbleBean, 2);
                                        }
                                        if (homeBean != null) {
                                            responseCount++;
                                            mineViewModel.applyDress(mContext, homeBean, 3);
                                        }
                                    }
                                });
                            }else {
                                // Nothing differs from what is worn, so the screen closes without
                                // a dialog.
                                onBackPressed();
                            }
                    }
                }, new ThrowableConsumer(mContext) {
                    //接口请求失败
                    @Override
                    public boolean onErrorAll(int code, String msg) throws Exception {
                        if (code > 0) {
                            AppToast.showShortText(mContext, msg);
                            return true;
                        } else {
                            return false;
                        }
                    }
                });
    }


    /**
     * Linear scan that returns the first item whose id matches, or null when none does or the list
     * is empty.
     */
    private DressDetailsBean findDress(List<DressDetailsBean> list, int id) {
        for (DressDetailsBean bean : list) {
            if (bean.getId() == id) return bean;
        }
        return null;
    }

    @Override
    public void initViews(View parentView) {
        setStatusBar(true, 0);
        getTitleBarHelper().hideTitleBar();
        // The ViewModel is scoped to this activity and built through its Factory with the
        // application, so the observers below and loadData share one instance.
        mineViewModel = new ViewModelProvider(this, new MineViewModel.Factory(getApplication())).get(MineViewModel.class);

        fragments = new ArrayList<>();

        backTv = (TextView) findViewById(R.id.backTv);
        obtainTv = (TextView) findViewById(R.id.obtainTv);
        newObtainTipView = findViewById(R.id.newObtainTipView);
        previewRv = (RecyclerView) findViewById(R.id.previewRv);
        dressPreviewEnlargeIv = (ImageView) findViewById(R.id.dressPreviewEnlargeIv);
        dressPublicityTv = (TextView) findViewById(R.id.dressPublicityTv);
        indicatorMagic = (MagicIndicator) findViewById(R.id.indicatorMagic);
        vvp = (VpViewPager) findViewById(R.id.vvp);
        titleTv = (TextView) findViewById(R.id.titleTv);
        dressBgIv = (ImageView) findViewById(R.id.dressBgIv);
        demandDressTv = (TextView) findViewById(R.id.demandDressTv);
        buyOrUseDressTv = (TextView) findViewById(R.id.buyOrUseDressTv);
        sendDressTv = (TextView) findViewById(R.id.sendDressTv);
        bottomDressLl = (LinearLayout) findViewById(R.id.bottomDressLl);

        demandDressTv.setOnClickListener(this);
        buyOrUseDressTv.setOnClickListener(this);
        sendDressTv.setOnClickListener(this);

        // On this screen only the apply button is shown. It starts as the apply label until
        // dressClickData switches it for a -1 item.
        demandDressTv.setVisibility(View.GONE);
        sendDressTv.setVisibility(View.GONE);
        buyOrUseDressTv.setText("立即装扮");
        buyOrUseDressTv.setBackgroundResource(R.drawable.shape_7c63fb_r);


        dressPreviewBeanList = new ArrayList<>();
        dressPreviewAdapter = new DressPreviewAdapter(mContext);
        previewRv.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        previewRv.setAdapter(dressPreviewAdapter);
        backTv.setOnClickListener(this);
        obtainTv.setVisibility(View.GONE);
        newObtainTipView.setVisibility(View.GONE);
        titleTv.setText("已获得装扮");

        //顶部指示tab
        commonNavigator = new CommonNavigator(mContext);
        commonNavigator.setAdjustMode(false);//true宽度自动平分

        //数据
        mineViewModel.getDressData().observe(this, new Observer<DressBean>() {
            @Override
            public void onChanged(DressBean dressBeans) {
                // Each emission stores the bean for later index lookups, then appends four
                // fragments for types 1, 2, 4 and 5. Their order must line up with titleStr,
                // tipStr and the pages onPageSelected expects.
                dressData = dressBeans;
                initTab(dressBeans);
                fragments.add(PersonalityDressFragment.newInstance(dressBeans.getList().getAvatarDecoration(),true,1,defaultOptId,ObtainPersonalityDressActivity.this));
                fragments.add(PersonalityDressFragment.newInstance(dressBeans.getList().getMessageDecoration(),true,2,defaultOptId,ObtainPersonalityDressActivity.this));
                fragments.add(ObtainedHomeDressFragment.newInstance(dressBeans.getList().getBackgroundDecoration(), 4, ObtainPersonalityDressActivity.this));
                fragments.add(ObtainedHomeDressFragment.newInstance(dressBeans.getList().getWelcomeDecoration(), 5, ObtainPersonalityDressActivity.this));
                smartDressAdapter = new SmartDressAdapter(getSupportFragmentManager(), fragments);
                // Setting the limit to the tab count keeps all four pages alive once created,
                // instead of destroying pages far from the current one.
                vvp.setOffscreenPageLimit(titleStr.length);
                vvp.setAdapter(smartDressAdapter);
                indicatorMagic.setNavigator(commonNavigator);
                ViewPagerHelper.bind(indicatorMagic, vvp);
                // The first page gets setDefault here; the other pages get it from onPageSelected
                // when they are selected.
                Fragment fragment = smartDressAdapter.getAttachedFragment(0);
                if(fragment instanceof PersonalityDressFragment){
                    ((PersonalityDressFragment)fragment).setDefault();
                }


                // Converts the one-based extra to a page index; for example jumpTab 3 opens the
                // home background tab at index 2.
                vvp.setCurrentItem(jumpTab - 1);
            }
        });
        vvp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                        // Whichever fragment kind is now shown is told to set its default
                        // selection, which reports back through defaultPreView or dressClickData.
                        Fragment fragment = smartDressAdapter.getAttachedFragment(position);
                        if(fragment instanceof PersonalityDressFragment){
                            ((PersonalityDressFragment)fragment).setDefault();
                        } else if(fragment instanceof ObtainedHomeDressFragment){
                            ((ObtainedHomeDressFragment)fragment).setDefault();
                        }
                        dressPublicityTv.setText(tipStr[position]);
                        // The enlarge button shows only on pages 2 and 3, and only while the
                        // profile decoration list is not empty.
                        if (position > 1 && !dressData.getList().getProfileDecoration().isEmpty()){
                            dressPreviewEnlargeIv.setVisibility(View.VISIBLE);
                        }else {
                            dressPreviewEnlargeIv.setVisibility(View.GONE);
                        }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // For a clicked item of type 4 or 5, each response shows a toast and leaves the counter
        // untouched.
        mineViewModel.getApplyDressState().observe(this, s -> {
            if(mClickDressBean!=null && (mClickDressBean.getType()==4 || mClickDressBean.getType()==5)){
                AppToast.showCustomText1(mContext,"装扮成功");
                return;
            }
            // Other types decrement the counter. Example: dressClickData sets it to 1, the button
            // applies once, the response brings it to 0 and the success dialog appears.
            if(--responseCount == 0){
                MobAgentUtils.addAgent(mContext, "xqd_show_savesucceed_notice");
                DressVipEquityDialog.getInstance().dressSuccessDialog(mContext);
            }
        });


        // Ignores taps when nothing is selected or the selection is the -1 entry. Otherwise it
        // logs an analytics event and opens a dialog with the item's preview icons.
        dressPreviewAdapter.setHomeDressClickListener(() -> {
            if (mClickDressBean == null) return;
            if (mClickDressBean.getId() == -1) return;
            // The label checks in this order: vip_status 1, then gender above 0, then vip_status
            // 2, else the normal label. So a gendered item with vip_status 1 still counts as
            // member-limited.
            String gender = mClickDressBean.getVip_status() == 1 ? "会员限定" : mClickDressBean.getGender() > 0 ? "性别限定" : mClickDressBean.getVip_status() == 2 ? "会员免费" : "普通";
            MobAgentUtils.addAgent(mContext, "xqd_coin_show_clickzone_preview", new Pair("giftname", mClickDressBean.getName()), new Pair("type", gender));
            List<String> previewIcon = mClickDressBean.getConfig().getPreview_icon();
            DressVipEquityDialog.getInstance().homePreviewShowDialog(mContext, previewIcon);
        });
    }

    /**
     * Builds one title per titleStr entry under a fixed-width line indicator. The bean is read
     * only for the two new-item flags that add badges.
     */
    public void initTab(DressBean DressBean) {
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return titleStr.length;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // MODE_EXACTLY keeps the underline at the given 44dp width whatever the title
                // width; it is 4dp thick.
                indicator.setLineWidth(MiscUtils.dp2px(context, 44));
                indicator.setLineHeight(MiscUtils.dp2px(context, 4));
                indicator.setColors(Color.parseColor("#ff7011"));
                indicator.setRoundRadius(4);
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                return indicator;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, int position) {
                BadgePagerTitleView badgePagerTitleView = new BadgePagerTitleView(context);
                badgePagerTitleView.setPadding(DisplayUtil.dip2px(mContext, 10), 0, DisplayUtil.dip2px(mContext, 10), 0);//设置title左右两边的空白间距
                // A badge appears on the bubble tab when the new-message flag equals 1, and on the
                // home background tab when the new-profile flag equals 1.
                if(DressBean.getIsNewMessageDecoration()==1 && position==1){
                    View view = LayoutInflater.from(mContext).inflate(R.layout.simple_count_badge_layout,null);
                    badgePagerTitleView.setBadgeView(view);
                    badgePagerTitleView.setXBadgeRule(new BadgeRule(BadgeAnchor.CONTENT_RIGHT, 0));
                    badgePagerTitleView.setYBadgeRule(new BadgeRule(BadgeAnchor.CONTENT_TOP, 0));
                }
                if(DressBean.getIsNewProfileDecoration()==1 && position==2){
                    View view = LayoutInflater.from(mContext).inflate(R.layout.simple_count_badge_layout,null);
                    badgePagerTitleView.setBadgeView(view);
                    badgePagerTitleView.setXBadgeRule(new BadgeRule(BadgeAnchor.CONTENT_RIGHT, 0));
                    badgePagerTitleView.setYBadgeRule(new BadgeRule(BadgeAnchor.CONTENT_TOP, 0));
                }
                DressBoldTransitionPagerTitleView commonPagerTitleView = new DressBoldTransitionPagerTitleView(context);


                commonPagerTitleView.setText(titleStr[position]);
                // The bold title view sits inside the badge container, which is the view returned
                // to the navigator.
                badgePagerTitleView.setInnerPagerTitleView(commonPagerTitleView);

                // Selecting the page here also runs onPageSelected, because the indicator and
                // pager are bound in the data observer.
                badgePagerTitleView.setOnClickListener(v -> {
                    vvp.setCurrentItem(position);
                });

                //关闭自动取消徽标
                badgePagerTitleView.setAutoCancelBadge(false);

                return badgePagerTitleView;
            }
        });

    }

    @Override
    public void loadData() {
        // Only starts the request; the result reaches initViews through the getDressData observer.
        mineViewModel.getDecorationList(mContext, 1);
    }

    @Override
    public void onClick(View v) {
        // Back goes through checkDressDiff, which decides whether to offer saving before leaving.
        switch (v.getId()) {
            case R.id.backTv:
                checkDressDiff();
                break;
            case R.id.buyOrUseDressTv:
                //使用或取消装扮
                if(mClickDressBean==null)return;
                // The -1 entry cancels the worn dress of that type; any other item is applied with
                // its own type code.
                if(mClickDressBean.getId()==-1){
                    cancelDress(mClickDressBean.getType());
                }else{
                    buyOrDress(mClickDressBean,mClickDressBean.getType());
                }
                break;

        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void defaultPreView(int dressId, int dressType) {
        initPreViewData(dressType, dressId);
    }

    //点击后保存点击的dress信息，改变装扮按钮文字
    @Override
    public void dressClickData(int dressType, DressDetailsBean dressDetailsBean) {
        // Reset to 1 so that one apply from the action button reaches zero in the apply-state
        // observer and shows the success dialog.
        responseCount = 1;
        mClickDressBean = dressDetailsBean;
        if(mClickDressBean.getId()==-1){
            buyOrUseDressTv.setText("取消装扮");
        }else{
            buyOrUseDressTv.setText("立即装扮");
        }
    }

    //预览底部装扮页面点击切换时数据;dressType 1头像 2气泡 3主页
    @Override
    public void inDressPreview(int dressPosition, int dressType) {
        // Records the previewed item's id for types 1 to 3 only, so checkDressDiff can compare it;
        // types 4 and 5 only refresh the preview.
        if (dressType == 1) {
            temporaryAvatarId = dressData.getList().getAvatarDecoration().get(dressPosition).getId();
        } else if (dressType == 2) {
            temporaryBubbleId = dressData.getList().getMessageDecoration().get(dressPosition).getId();
        } else if( dressType == 3){
            temporaryHomePageId = dressData.getList().getProfileDecoration().get(dressPosition).getId();
        }
        initPreViewData(dressType, dressPosition);
    }

    public void initPreViewData(int dressType, int dressPosition) {
        dressPreviewBeanList.clear();
        // Type -1 empties the strip. The shared list is cleared first so no entries from the
        // previous preview remain.
        if (dressType == -1) {//底部预览不显示
            dressPreviewAdapter.setDataList(dressPreviewBeanList);
            return;
        }

        //底部展开条件
        if (dressType == 1) {
            // The bottom bar appears only when the list for that kind holds more than one item;
            // one item, an empty list or an unknown type hides it.
            if (dressData.getList().getAvatarDecoration().size() <= 1) {
                bottomDressLl.setVisibility(View.GONE);
            } else {
                bottomDressLl.setVisibility(View.VISIBLE);
            }
        } else if (dressType == 2) {
            if (dressData.getList().getMessageDecoration().size() <= 1) {
                bottomDressLl.setVisibility(View.GONE);
            } else {
                bottomDressLl.setVisibility(View.VISIBLE);
            }
        }else if (dressType == 3) {
            if(dressData.getList().getProfileDecoration().size()<=1){
                bottomDressLl.setVisibility(View.GONE);
            }else {
                bottomDressLl.setVisibility(View.VISIBLE);
            }
        } else if (dressType == 4) {
            if(dressData.getList().getBackgroundDecoration().size()<=1){
                bottomDressLl.setVisibility(View.GONE);
            }else {
                bottomDressLl.setVisibility(View.VISIBLE);
            }
        } else if (dressType == 5) {
            if(dressData.getList().getWelcomeDecoration().size()<=1){
                bottomDressLl.setVisibility(View.GONE);
            }else {
                bottomDressLl.setVisibility(View.VISIBLE);
            }
        } else  {
            bottomDressLl.setVisibility(View.GONE);
        }

        //只预览
        if (dressType == 1) {//头像

            // For avatars the header entry is added before the deleted check, so a deleted avatar
            // still leaves this one header in the strip. The other kinds check first and end up
            // empty.
            dressPreviewBeanList.add(new DressPreviewBean(1));
            DressPreviewBean previewBean = new DressPreviewBean();
            DressPreviewBean gifPreviewBean = new DressPreviewBean();
            DressDetailsBean dressDetailsBean = dressData.getList().getAvatarDecoration().get(dressPosition);
            //根据逻辑删除状态，更新数据
            if (dressDetailsBean.isDeleteDress()){
                dressPreviewAdapter.setDataList(dressPreviewBeanList);
                dressPreviewAdapter.notifyDataSetChanged();
                return;
            }

            previewBean.setIcon(dressDetailsBean.getIcon());
            previewBean.setType(dressDetailsBean.getType());
            dressPreviewBeanList.add(previewBean);
            // A second entry is added only when the item has a non-empty png9 value, giving one or
            // two preview images after the header.
            if(!TextUtils.isEmpty(dressDetailsBean.getPng9())){//png9图
                gifPreviewBean.setPng9(dressDetailsBean.getPng9());
                gifPreviewBean.setType(dressDetailsBean.getType());
                dressPreviewBeanList.add(gifPreviewBean);
            }
        } else if (dressType == 2) {//气泡

            DressDetailsBean dressDetailsBean = dressData.getList().getMessageDecoration().get(dressPosition);
            // 逻辑删除
            if (dressDetailsBean.isDeleteDress()) {
                dressPreviewAdapter.setDataList(dressPreviewBeanList);
                dressPreviewAdapter.notifyDataSetChanged();
                return;
            }

            DressPreviewBean previewBean = new DressPreviewBean();
            // Bubbles show their png9 image in the icon slot and get no header entry.
            previewBean.setIcon(dressDetailsBean.getPng9());
            previewBean.setType(dressDetailsBean.getType());
            dressPreviewBeanList.add(previewBean);
        } else if (dressType == 3) {//主页装饰
            // 逻辑删除
            DressDetailsBean dressDetailsBean = dressData.getList().getProfileDecoration().get(dressPosition);
            if (dressDetailsBean.isDeleteDress()) {
                dressPreviewAdapter.setDataList(dressPreviewBeanList);
                dressPreviewAdapter.notifyDataSetChanged();
                return;
            }
            dressPreviewBeanList.add(new DressPreviewBean(3));
            // One entry follows the header for each preview icon, in list order; an empty icon
            // list leaves only the header.
            for (int i = 0 ; i < dressDetailsBean.getConfig().getPreview_icon().size() ; i++){
                DressPreviewBean previewBean = new DressPreviewBean();
                previewBean.setIcon(dressDetailsBean.getConfig().getPreview_icon().get(i));
                previewBean.setType(dressDetailsBean.getType());
                dressPreviewBeanList.add(previewBean);
            }
        }else if (dressType == 4) {//主页背景

            DressDetailsBean dressDetailsBean= dressData.getList().getBackgroundDecoration().get(dressPosition);
            // 逻辑删除
            if (dressDetailsBean.isDeleteDress()) {
                dressPreviewAdapter.setDataList(dressPreviewBeanList);
                dressPreviewAdapter.notifyDataSetChanged();
                return;
            }
            dressPreviewBeanList.add(new DressPreviewBean(4));
            DressPreviewBean previewBean = new DressPreviewBean();
            previewBean.setType(dressDetailsBean.getType());
            previewBean.setIcon(dressDetailsBean.getIcon());
            dressPreviewBeanList.add(previewBean);
        }else if (dressType == 5) {//主页动画

            DressDetailsBean dressDetailsBean= dressData.getList().getWelcomeDecoration().get(dressPosition);
            // 逻辑删除
            if (dressDetailsBean.isDeleteDress()) {
                dressPreviewAdapter.setDataList(dressPreviewBeanList);
                dressPreviewAdapter.notifyDataSetChanged();
                return;
            }
            dressPreviewBeanList.add(new DressPreviewBean(5));
            DressPreviewBean previewBean = new DressPreviewBean();
            previewBean.setIcon(dressDetailsBean.getIcon());
            previewBean.setType(dressDetailsBean.getType());
            dressPreviewBeanList.add(previewBean);
        }
        // Hands the rebuilt list to the adapter for the kinds that reach the end, while the
        // deleted branches above return earlier.
        dressPreviewAdapter.setDataList(dressPreviewBeanList);
    }


}
