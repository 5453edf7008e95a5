/*
 * Runs a screen with two swipeable pages: a recommended-users page with filter tabs and a page of
 * existing friends. A MainViewModel fetches recommendation pages using the current filter and page
 * number, and three observers react to its results. They update the tip, the buttons and the
 * comma-joined uid list, forward a fresh list to the first page, and send greetings after a batch
 * say-hi succeeds. The uid list is shared by the "replace" and "say hi" buttons, and a successful
 * replace clears it and reloads page 1. Page changes toggle the filter tabs, header height and
 * buttons, and each onResume re-requests the current page.
 */
package com.eltaria.home.trunk;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.facade.annotation.Route;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import com.tencent.qcloud.tim.uikit.component.face.CharmBoldTransitionPagerTitleView;
import com.tencent.qcloud.tim.uikit.modules.chat.C2CChatManagerKit;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfoUtil;
import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.common.sp.SpManager;
import com.eltaria.base.component.BaseActivity;
import com.eltaria.home.datasource.MainViewModel;
import com.eltaria.home.trunk.bean.ChatTrunkUserBean;
import com.eltaria.home.trunk.bean.TrunkSayHiBean;
import com.eltaria.home.trunk.fragment.ChatTrunkUserFragment;
import com.eltaria.home.trunk.fragment.MyTrunkFriendsFragment;
import com.eltaria.util.AppToast;
import com.eltaria.util.DensityUtil;
import com.eltaria.util.DisplayUtil;
import com.eltaria.util.FastlyDotsClickUtils;
import com.eltaria.utlis.DialogManage;
import com.eltaria.widget.viewpager.VpFactory;
import com.eltaria.widget.viewpager.VpStateFragmentAdapter;
import com.eltaria.widget.viewpager.VpViewPager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ClipPagerTitleView;

import org.json.JSONException;
import org.json.JSONObject;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import com.alibaba.android.arouter.launcher.ARouter;

@Route(path = "/app/ChatOpenTrunkActivity")
public class ChatOpenTrunkActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Page indexes that match the order in which the two fragments are added to the list in
     * initViews.
     */
    public static final int CHAT_TRUNK_USER_TAB = 0;
    public static final int CHAT_MY_TRUNK_FRIEND = 1;
    private MagicIndicator magicIndicator, tabMagicIndicator;
    private MainViewModel mainViewModel;

    private VpViewPager vvp;
    private TextView blackTv, replaceTv, tipTv, sayHiTv, newUserReplaceTv;
    private ImageView topImgBg;
    private LinearLayout buttonLayout, newUserButtonLayout;
    private List<Fragment> fragments;
    private VpStateFragmentAdapter vpFragmentAdapter;
    private int screenIndex = 0;
    /**
     * Set from each response. The code branches on 1 (the new-user button set and plain paging)
     * and 2 (the regular buttons with a limited replace count); it stays 0 until the first
     * response arrives.
     */
    public int userType = 0;
    /**
     * Remaining replace count from the latest recommendation response. When it is 0 or less and
     * userType is 2, a replace click opens the exhaust screen instead of requesting new users.
     */
    private int changeNumber = 0;
    /**
     * Page number sent with each request. New-user paging advances it, while a filter change
     * resets it to 1, and onResume reuses it.
     */
    private int currentPage = 1;
    private static final String[] tabTitle = new String[]{"聊天开宝箱", "我的宝箱好友"};
    private static final String[] tabScreenTitle = new String[]{"全部", "同城", "同省", "相同兴趣"};
    /**
     * One of these greetings is picked at random for each user that a batch say-hi reports as
     * successful.
     */
    private String[] HelloTips = {"你好呀，岛友！", "你好，可以认识下吗？", "在忙吗？聊会天！", "希望可以认识一下你。", "你平时都有什么兴趣？可以聊聊", "听说有气质的都回复了。", "打个招呼，认识一下。", "今天过得怎么样？", "你好，很高兴有缘相识！", "幸会！", "今天心情怎么样，聊会儿天？"};
    /**
     * Comma-joined uids of the users now listed, for example "11,22,33". It is filled only for
     * userType 2 with a non-empty list, so otherwise both replace and say-hi show the busy toast.
     */
    private StringBuilder lastUserUidSb;
    private int chatTrunkDataSize = 0;

    /**
     * Cached so that returning to the first page restores its tip after the second page has
     * overwritten tipTv.
     */
    private String chatUserTabTipText = "";

    /**
     * Turns screenIndex into one-hot flags, so 0 sends all flags as 0, 1 sets isCity, 2 sets
     * isProvince and 3 sets isInterest. It then asks for five users on the given page, and the
     * result arrives through the chat-trunk observer.
     */
    public void initParamsValue(int page) {
        Map<String, Object> map = new HashMap<>();
        map.put("page", page);
        map.put("number", "5");
        map.put("isProvince", screenIndex == 2 ? 1 : 0);//省
        map.put("isCity", screenIndex == 1 ? 1 : 0);//市
        map.put("isInterest", screenIndex == 3 ? 1 : 0);//同兴趣
        mainViewModel.getChatTrunkUserData(mContext, map);
    }

    @Override
    public Object layout() {
        return R.layout.activity_chat_trunk;
    }

    @Override
    public void initViews(View view) {
        getTitleBarHelper().hideTitleBar();
        // The list must exist before the adapter factory reads it and before the adapter is
        // attached in initTabMagicIndicator.
        fragments = new ArrayList<>();
        setStatusBar(true, 0);
        mainViewModel = new ViewModelProvider(this, new MainViewModel.Factory(getApplication())).get(MainViewModel.class);
        lastUserUidSb = new StringBuilder();

        magicIndicator = (MagicIndicator) findViewById(R.id.magicIndicator);
        tipTv = (TextView) findViewById(R.id.tipTv);
        tabMagicIndicator = (MagicIndicator) findViewById(R.id.tabMagicIndicator);
        blackTv = (TextView) findViewById(R.id.blackTv);
        topImgBg = (ImageView) findViewById(R.id.topImgBg);

        vvp = (VpViewPager) findViewById(R.id.vvp);
        replaceTv = (TextView) findViewById(R.id.replaceTv);
        sayHiTv = (TextView) findViewById(R.id.sayHiTv);
        buttonLayout = (LinearLayout) findViewById(R.id.buttonLayout);

        newUserButtonLayout = findViewById(R.id.newUserButtonLayout);
        newUserReplaceTv = findViewById(R.id.newUserReplaceTv);

        fragments.add(ChatTrunkUserFragment.newInstance());
        fragments.add(MyTrunkFriendsFragment.newInstance());

        // The factory serves the two pre-built fragments by index, so its count is always the list
        // size, which is two.
        vpFragmentAdapter = new VpStateFragmentAdapter(getSupportFragmentManager(), new VpFactory<Fragment>() {
            @Override
            public int totalCount() {
                return fragments.size();
            }

            @Override
            public Fragment createView(int viewType) {
                return fragments.get(viewType);
            }
        });

        // Must run after vpFragmentAdapter is created, because this call attaches the adapter to
        // the pager.
        initTabMagicIndicator();
        initTabScreenMagicIndicator();

        blackTv.setOnClickListener(this);
        sayHiTv.setOnClickListener(this);
        replaceTv.setOnClickListener(this);
        newUserReplaceTv.setOnClickListener(this);

        mainViewModel.getChatTrunkUserObservable().observe(this, new Observer<ChatTrunkUserBean>() {
            @Override
            public void onChanged(ChatTrunkUserBean chatTrunkUserBean) {
                // A null result is ignored and leaves all the previous state and views unchanged.
                if (chatTrunkUserBean == null) return;
                userType = chatTrunkUserBean.getUser_type();
                changeNumber = chatTrunkUserBean.getChangeNumber();
                tipTv.setText(chatTrunkUserBean.getTips());
                chatUserTabTipText = chatTrunkUserBean.getTips();
                // The uid list is cleared before every rebuild, so a response that is not type 2
                // or has no users leaves it empty.
                lastUserUidSb.replace(0, lastUserUidSb.length(), "");
                if (chatTrunkUserBean.getList().size() > 0 && chatTrunkUserBean.getUser_type() == 2) {
                    for (int i = 0; i < chatTrunkUserBean.getList().size(); i++) {
                        if (i == 0) {
                            lastUserUidSb.append(chatTrunkUserBean.getList().get(i).getUid() + "");
                        } else {
                            lastUserUidSb.append(",").append(chatTrunkUserBean.getList().get(i).getUid() + "");
                        }
                    }
                }
                // Kept so that onPageSelected can hide the regular buttons when no users were
                // returned.
                chatTrunkDataSize = chatTrunkUserBean.getList().size();
                if (chatTrunkUserBean.getUser_type() == 1) {
                    buttonLayout.setVisibility(View.GONE);
                    // New users see their button row only when the page has users; a regular
                    // user's row is always shown here.
                    newUserButtonLayout.setVisibility(chatTrunkUserBean.getList().size() > 0 ? View.VISIBLE : View.GONE);
                } else {
                    newUserButtonLayout.setVisibility(View.GONE);
                    buttonLayout.setVisibility(View.VISIBLE);
                    // With changeNumber 3, the label becomes the base text followed by "（3）"; at 0
                    // or below the count is dropped.
                    if (chatTrunkUserBean.getChangeNumber() > 0) {
                        replaceTv.setText(String.format("换一换 （%d）", chatTrunkUserBean.getChangeNumber()));
                    } else {
                        replaceTv.setText("换一换");
                    }
                }
                // The first page may not be attached yet. In that case the data is not forwarded
                // here, and the fragment takes it when its view is made.
                Fragment attachedFragment = vpFragmentAdapter.getAttachedFragment(0);
                if(attachedFragment != null){
                    ((ChatTrunkUserFragment)attachedFragment).refreshLoadData(chatTrunkUserBean);
                }

            }
        });

        mainViewModel.getChangeChatUserObservable().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String s) {
                int changeNumber;
                try {
                    // Parses the replace response. This local changeNumber shadows the field, so
                    // the field changes only when the reloaded page arrives.
                    changeNumber = new JSONObject(s).optInt("changeNumber");
                    lastUserUidSb.replace(0, lastUserUidSb.length(), "");
                    // A missing key gives 0, which still triggers the page-1 reload; only a
                    // negative count skips it. A parse failure is only logged, and the uid list is
                    // then left as it was.
                    if (changeNumber >= 0) {
                        initParamsValue(1);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

        mainViewModel.getTrunkSaiHiObservable().observe(this, new Observer<TrunkSayHiBean>() {
            @Override
            public void onChanged(TrunkSayHiBean trunkSayHiBean) {
                if (trunkSayHiBean != null) {
                    // Sends one greeting message per successful uid, each with its own random pick
                    // from HelloTips. The toast follows once, and only when the result is
                    // non-null.
                    for (String successUid : trunkSayHiBean.getSuccessUid()) {
                        C2CChatManagerKit.sendMessage(MessageInfoUtil.buildHelloMsg(HelloTips[new Random().nextInt(HelloTips.length)], "聊天开宝箱打招呼"), successUid, "");
                    }
                    AppToast.showShortText(mContext, "打招呼成功");
                }

            }
        });

        vvp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // The first page shows the filter tabs and a taller header. For example, 231 ×
                // scaled density 3.0 gives 693 px.
                if (i == 0) {
                    ConstraintLayout.LayoutParams constraintParams = (ConstraintLayout.LayoutParams) topImgBg.getLayoutParams();
                    constraintParams.height = (int) (231 * DensityUtil.getScaledDensity(mContext));
                    topImgBg.setLayoutParams(constraintParams);
                    tabMagicIndicator.setVisibility(View.VISIBLE);
                    // On return, a new user's button row is shown even if the list was empty,
                    // unlike in the data observer.
                    if (userType == 1) {
                        newUserButtonLayout.setVisibility(View.VISIBLE);
                    } else {
                        newUserButtonLayout.setVisibility(View.GONE);
                        buttonLayout.setVisibility(chatTrunkDataSize != 0 ? View.VISIBLE : View.GONE);
                    }
                    tipTv.setText(chatUserTabTipText);
                } else {
                    // The friends page uses a shorter header (191 × scaled density), hides the
                    // filter tabs and both button rows, and sets a fixed tip.
                    ConstraintLayout.LayoutParams constraintParams = (ConstraintLayout.LayoutParams) topImgBg.getLayoutParams();
                    constraintParams.height = (int) (191 * DensityUtil.getScaledDensity(mContext));
                    topImgBg.setLayoutParams(constraintParams);
                    tabMagicIndicator.setVisibility(View.GONE);
                    buttonLayout.setVisibility(View.GONE);
                    newUserButtonLayout.setVisibility(View.GONE);
                    tipTv.setText("请在有效期内，升级友好度，开启幸运宝箱。");
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });


    }

    /**
     * 初始化tab
     */
    public void initTabMagicIndicator() {
        // Adjust mode spreads the two titles across the full indicator width.
        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return tabTitle.length;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator linePagerIndicator = new LinePagerIndicator(context);
                // The indicator is sized as a pill inside a 40-unit bar. With a density of 3, px =
                // 120 and the line height is 3, so the height is 114 and the radius is 57, offset
                // 3 from the bottom.
                float px = mContext.getResources().getDisplayMetrics().scaledDensity * 40;
                float lineHeight = UIUtil.dip2px(context, 1.0);
                linePagerIndicator.setLineHeight(px - lineHeight * 2);
                linePagerIndicator.setRoundRadius((px - lineHeight * 2) / 2);
                linePagerIndicator.setYOffset(lineHeight);
                linePagerIndicator.setColors(Color.parseColor("#FF7011"));
                return linePagerIndicator;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                ClipPagerTitleView clipPagerTitleView = new ClipPagerTitleView(context);
                clipPagerTitleView.setText(tabTitle[index]);
                clipPagerTitleView.setTextColor(Color.parseColor("#1E1E1E"));
                clipPagerTitleView.setClipColor(Color.WHITE);
                clipPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Switches the pager and updates the indicator's selection at once,
                        // without waiting for the pager callbacks.
                        vvp.setCurrentItem(index);
                        magicIndicator.onPageSelected(index);
                        magicIndicator.onPageScrolled(index, 0.0f, 0);
                    }
                });
                return clipPagerTitleView;
            }
        });
        // The adapter is attached here, and ViewPagerHelper.bind then keeps the title indicator in
        // step with swipes.
        vvp.setAdapter(vpFragmentAdapter);
        magicIndicator.setNavigator(commonNavigator);
        ViewPagerHelper.bind(magicIndicator, vvp);

    }

    /**
     * 筛选tab
     */
    public void initTabScreenMagicIndicator() {
        // The filter tabs are not bound to any pager, so their selection is driven only by the
        // click handler below.
        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return tabScreenTitle.length;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                // Returning null means no underline is drawn, so the selected filter shows only
                // through its title view.
                return null;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int i) {
                CharmBoldTransitionPagerTitleView charmBoldTransitionPagerTitleView = new CharmBoldTransitionPagerTitleView(context);
                charmBoldTransitionPagerTitleView.setPadding(DisplayUtil.dip2px(mContext, 15), 0, DisplayUtil.dip2px(mContext, 15), 0);
                charmBoldTransitionPagerTitleView.setText(tabScreenTitle[i]);
                charmBoldTransitionPagerTitleView.setOnClickListener(view -> {
                    // Stores the filter for initParamsValue and marks the tab as selected by hand,
                    // since no pager drives it.
                    screenIndex = i;
                    tabMagicIndicator.onPageSelected(i);
                    tabMagicIndicator.onPageScrolled(i, 0.0f, 0);
                    String type = "";
                    switch (i) {
                        case 0:
                            type = "全部";
                            break;
                        case 1:
                            type = "同城";
                            break;
                        case 2:
                            type = "同省";
                            break;
                        case 3:
                            type = "相同兴趣";
                            break;
                    }
                    // Sends the filter label as the "type" parameter of the analytics event. The
                    // four cases match the four titles in tabScreenTitle.
                    MobAgentUtils.addAgent(mContext, "xqd_chat_treasure_recommend_filter", new Pair<>("type", type));
                    // Each filter change restarts at page 1 and requests new data at once.
                    currentPage = 1;
                    initParamsValue(currentPage);
                });
                return charmBoldTransitionPagerTitleView;
            }
        });
        tabMagicIndicator.setNavigator(commonNavigator);
    }


    @Override
    public void onResume() {
        super.onResume();
        // Requests on every resume, including the first one after initViews, so the list refreshes
        // whenever the screen returns to the foreground.
        initParamsValue(currentPage);
        MobAgentUtils.addAgent(mContext, "xqd_chat_treasure_recommend_exposure");
    }

    @Override
    public void loadData() {

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.blackTv:
                onBackPressed();
                break;
            case R.id.replaceTv:
                // Rapid repeat taps are dropped before any paging or server call.
                if (FastlyDotsClickUtils.isFastDoubleClick()) {
                    return;
                }
                // New users do not spend replace counts; they just page forward with the current
                // filter.
                if (userType == 1) {
                    currentPage += 1;
                    initParamsValue(currentPage);
                    return;
                }

                // A regular user's first-ever tap only sets a stored flag and shows an explanation
                // dialog. No replacement is requested until the next tap.
                if (!SpManager.getUserInstance().getBoolean("FIRST_CLICK_REPLACE", false) && userType == 2) {
                    SpManager.getUserInstance().putBoolean("FIRST_CLICK_REPLACE", true);
                    DialogManage.getInstance().showFirstClickReplace(mContext);
                    return;
                }

                if (userType == 1) {
                    MobAgentUtils.addAgent(mContext, "xqd_chat_treasure_recommend_replacenew");
                } else {
                    MobAgentUtils.addAgent(mContext, "xqd_chat_treasure_recommend_replace", new Pair<>("number", String.valueOf(changeNumber)));
                }
                // When no replace counts are left, the user is sent to another screen and no
                // request is made.
                if (userType == 2 && changeNumber <= 0) {
                    ARouter.getInstance().build("/app/ChatTrunkExhaustActivity").navigation(mContext);
                    return;
                }

                // An empty uid list means the last response was not type 2 or had no users, so the
                // user sees a busy toast instead of a call.
                if (!TextUtils.isEmpty(lastUserUidSb.toString())) {
                    mainViewModel.changeChatUserData(mContext, lastUserUidSb.toString());
                } else {
                    AppToast.showCustomText1(mContext, "系统繁忙，请稍后再试");
                }
                break;
            case R.id.newUserReplaceTv:
                // Pages forward in the same way as the new-user branch of replaceTv, except there
                // is no double-tap guard and no analytics.
                currentPage += 1;
                initParamsValue(currentPage);
                break;
            case R.id.sayHiTv:
                if (FastlyDotsClickUtils.isFastDoubleClick()) {
                    return;
                }
                MobAgentUtils.addAgent(mContext, "xqd_chat_treasure_recommend_sayhiall");
                // Greets every listed user in one request with the batch mode; per-user greetings
                // are sent in the say-hi observer.
                if (!TextUtils.isEmpty(lastUserUidSb.toString())) {
                    mainViewModel.trunkSayHi(mContext, lastUserUidSb.toString(), "BATCH");
                } else {
                    AppToast.showCustomText1(mContext, "系统繁忙，请稍后再试");
                }
                break;
        }
    }

    //viewPage联动tabLayout
    public void viewPageToTab(int position) {
        // Guards against calls made before initViews has assigned the pager.
        if (vvp != null) {
            vvp.setCurrentItem(position);
        }
    }
}
