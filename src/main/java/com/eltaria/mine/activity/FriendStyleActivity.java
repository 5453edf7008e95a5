/*
 * Shows recommended user profiles one page at a time in a ViewPager2 whose swiping is turned off,
 * so pages advance only from code. fetchData loads the profile list into islandFriends and resets
 * the pager. refreshData then appends one item per call and scrolls to it: the next profile, the
 * user's own profile, or a "timerRefresh" marker. Each profile it shows is recorded in exposeSet,
 * and the size of exposeSet decides when the refresh button shows a VIP dialog instead. A VIP
 * payment calls loadMoreData, which appends up to ten more profiles. The page-change callback
 * shows the chat, refresh and edit controls to match the current item. initViews must run before
 * loadData, because the fetch callbacks use the views and the adapter.
 */
package com.eltaria.mine.activity;

import android.annotation.SuppressLint;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.ViewModelProvider;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.cyteno.dialog.base.DismissController;
import com.cyteno.dialog.base.OnClickDismissListener;
import com.cyteno.dialog.base.OnClickListener;
import com.cyteno.dialog.base.OnDismissListener;
import com.cyteno.dialog.base.OnViewFetcher;
import com.cyteno.dialog.common.ADialog;
import com.eltaria.ActivityConTroller;
import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.common.RecAgentUtils;
import com.eltaria.base.common.sp.SpManager;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.base.component.BaseActivity;
import com.eltaria.bean.FriendsStylesUserBean;
import com.eltaria.bean.UserInfoBean;
import com.eltaria.common.net.IAppApi;
import com.eltaria.home.datasource.MainViewModel;
import com.eltaria.mine.adapter.FriendStyleAdapter;
import com.eltaria.mine.entity.FriendStyleBean;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.util.AppToast;
import com.eltaria.util.DateUtil;
import com.eltaria.util.DensityUtil;
import com.eltaria.util.DialogV7310Manage;
import com.eltaria.util.FastlyDotsClickUtils;
import com.eltaria.util.VipPayManager;
import androidx.viewpager2.widget.ViewPager2;
import com.eltaria.widget.TaskGuideBackView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/app/FriendStyleActivity")
public class FriendStyleActivity extends BaseActivity {
    private ViewPager2 viewPager;

    private TextView rightTextView;

    /**
     * Read from the "fromUid" extra and sent to both fetch requests only when positive; otherwise
     * the request gets null.
     */
    private int fromUid;
    /**
     * Position in islandFriends of the next profile that refreshData appends; clearData resets it
     * to 0, but loadMoreData does not, so it carries on into appended entries.
     */
    private int index;
    private ViewGroup friendStyleRefreshCl, friendStyleChatCl, friendStyleEditCl, guideView;
    private List<FriendsStylesUserBean> islandFriends = new ArrayList<>();
    private FriendStyleAdapter adapter;
    /**
     * Uid strings of every profile appended, in order; it is a List, so repeats count. Its size
     * triggers the self-profile insert every 18 entries and the end-of-list marker.
     */
    private List<String> exposeSet = new ArrayList<>();
    private boolean isInsertSelf;
    /**
     * The viewer's own profile from the last response whose self entry had a non-zero uid;
     * refreshData inserts it at most once into the adapter list.
     */
    private FriendsStylesUserBean selfBean;
    /**
     * Set by the adapter's reset callback so the next refreshData skips the end-of-list marker;
     * refreshData clears it again after every call.
     */
    private boolean resetFindStatus;

    private ImageView changeGuideIv, chatGuideIv;
    private TaskGuideBackView guideBackView;
    /**
     * Gates the VIP bonus dialog; it becomes false after a successful payment or when that dialog
     * is dismissed, and stays false for the life of the activity.
     */
    private boolean showVipTisDialog = true;

    private MainViewModel mainViewModel;

    /**
     * Only resets the pager position and adapter contents; islandFriends and exposeSet are left
     * alone, so callers clear those themselves when needed.
     */
    private void clearData() {
        index = 0;
        adapter.clear();
    }

    /**
     * Reloads the profile list and rebuilds the pager from scratch; on success the first
     * refreshData starts again at index 0 with an empty exposeSet.
     */
    private void fetchData() {
        IAppApi iAppApi = RetrofitManager.getRetrofit().create(IAppApi.class);
        iAppApi.fetchFriendStyleDetail(fromUid > 0 ? String.valueOf(fromUid) : null)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<FriendStyleBean>(mContext) {
                    @Override
                    public void onSuccess(FriendStyleBean data) throws Exception {
                        super.onSuccess(data);
                        isInsertSelf = false;
                        clearData();
                        exposeSet.clear();

                        // A null or empty list keeps the previous islandFriends, so the buttons
                        // are hidden below only if there was no earlier list either.
                        if (data.list != null && data.list.size() > 0) {
                            islandFriends.clear();
                            islandFriends.addAll(data.list);

                            friendStyleRefreshCl.setVisibility(View.VISIBLE);
                            friendStyleChatCl.setVisibility(View.VISIBLE);
                        }
                        // A missing self entry, or one with uid 0, keeps the earlier selfBean
                        // rather than clearing it.
                        if (data.self != null && data.self.getUid() != 0) {
                            selfBean = data.self;
                        }
                        refreshEditView(true);

                        // With index 0 and exposeSet empty, refreshData always takes its plain
                        // branch here and shows islandFriends[0].
                        if (!islandFriends.isEmpty()) {
                            refreshData();
                        } else {
                            friendStyleRefreshCl.setVisibility(View.GONE);
                            friendStyleChatCl.setVisibility(View.GONE);
                        }
                    }
                }, new ThrowableConsumer(mContext) {
                    // Any request failure hides both action buttons before handing the error to
                    // the base consumer.
                    @Override
                    public boolean onErrorAll(int resultCode, String result) throws Exception {
                        friendStyleRefreshCl.setVisibility(View.GONE);
                        friendStyleChatCl.setVisibility(View.GONE);
                        return super.onErrorAll(resultCode, result);
                    }
                });
    }

    /**
     * Builds the title-bar label and stores it in rightTextView; refreshEditView uses that field,
     * so this must run first, as it does in initViews.
     */
    private TextView getRightTextView(){
        rightTextView = new TextView(mContext);
        String content1 = "我的风采";
        rightTextView.setText(content1);
        float scale = mContext.getResources().getDisplayMetrics().scaledDensity;
        rightTextView.setTextSize(16);
        rightTextView.setTextColor(getResources().getColor(R.color.color_4d4d4d));
        rightTextView.setGravity(Gravity.CENTER);

        return rightTextView;
    }

    /**
     * Sends a greeting through the view model. On success it reads whatever item is on the current
     * page at that moment, not the item argument, and opens chat after 500 ms. A response of
     * "1001" selects the toChatUser overload with the extra true flag.
     */
    private void helloUser(UserInfoBean item) {
        mainViewModel.greet(mContext, String.valueOf(item.getUid()), item.getNickname(), "岛友风采用户问好", new JsonConsumer<String>(mContext) {
            @Override
            public void onSuccess(String data) throws Exception {
                super.onSuccess(data);
                Object object = adapter.getDataList().get(viewPager.getCurrentItem());
                if (object instanceof UserInfoBean) {
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (!TextUtils.isEmpty(data) && "1001".equals(data)) {
                                ActivityConTroller.toChatUser(mContext, String.valueOf(((UserInfoBean) object).getUid()), ((UserInfoBean) object).getNickname(), "风采", true);
                            } else {
                                ActivityConTroller.toChatUser(mContext, String.valueOf(((UserInfoBean) object).getUid()), ((UserInfoBean) object).getNickname(), "风采");
                            }
                        }
                    }, 500L);
                }
            }
        });
    }

    /**
     * Requests the same list as fetchData but appends without resetting anything: only the first
     * ten entries are kept. For example, 25 returned entries add 10, and refreshData then shows
     * the profile at the current index.
     */
    private void loadMoreData() {
        IAppApi iAppApi = RetrofitManager.getRetrofit().create(IAppApi.class);
        iAppApi.fetchFriendStyleDetail(fromUid > 0 ? String.valueOf(fromUid) : null)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<FriendStyleBean>(mContext) {
                    @Override
                    public void onSuccess(FriendStyleBean data) throws Exception {
                        super.onSuccess(data);
                        if (data.list != null && data.list.size() > 0) {
                            // An empty or null list appends nothing and does not advance the
                            // pager.
                            islandFriends.addAll(data.list.subList(0, Math.min(10, data.list.size())));
                            refreshData();
                        }
                    }
                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int resultCode, String result) throws Exception {
                        friendStyleRefreshCl.setVisibility(View.GONE);
                        friendStyleChatCl.setVisibility(View.GONE);
                        return super.onErrorAll(resultCode, result);
                    }
                });
    }

    /**
     * Opens the VIP purchase flow. On success it logs the event, turns off the bonus dialog,
     * closes the calling dialog when one is passed (the adapter's button passes null), and loads
     * ten more profiles.
     */
    private void openVip(DismissController dismissController) {
        new VipPayManager.Builder()
                .setDefaultPrivilegeIndex(18)
                .setPageFromName("岛友风采弹窗")
                .setMainOpenMember(true)
                .setFragmentManager(((AppCompatActivity) mContext).getSupportFragmentManager())
                .addPaymentSuccessListener(new VipPayManager.OnPaymentSuccessListener() {
                    @Override
                    public void onPaymentSuccess() {
                        MobAgentUtils.addAgent(mContext, "xqd_dyfc_fcvip_open");
                        showVipTisDialog = false;
                        AppToast.showCustomText1(mContext, "已开通会员");
                        if (dismissController != null) {
                            dismissController.dismissDialog();
                        }
                        loadMoreData();
                    }
                })
                .showVipDialog();
    }

    /**
     * Appends one item and scrolls to it, choosing in this order. First, when the exposure count
     * is a positive multiple of 18 and selfBean is not yet in the list, it adds selfBean. Second,
     * when the count is a positive multiple of the friend count and no reset is pending, it adds
     * the "timerRefresh" marker; for example, 10 friends and 10 exposures gives the marker.
     * Otherwise it adds islandFriends[index], reports the exposure, and advances index. Only the
     * third case changes exposeSet, so the next call checks the same count again.
     */
    @SuppressLint("NotifyDataSetChanged")
    private void refreshData() {
        List<Object> dataList = adapter.getDataList();
        if (exposeSet.size() > 0 && exposeSet.size() % 18 == 0 && selfBean != null && dataList.lastIndexOf(selfBean) == -1) {
            dataList.add(selfBean);
        } else if (exposeSet.size() > 0 && exposeSet.size() % islandFriends.size() == 0 && !resetFindStatus) {
            dataList.add("timerRefresh");
        } else {
            FriendsStylesUserBean friendsStylesUserBean = islandFriends.get(index);
            dataList.add(friendsStylesUserBean);

            RecAgentUtils.exposeFriendStyle(mContext, String.valueOf(friendsStylesUserBean.getUid()), 3);
            exposeSet.add(String.valueOf(friendsStylesUserBean.getUid()));
            index++;
        }
        adapter.notifyDataSetChanged();
        // Smooth-scrolls to the item just appended, which is always the last one.
        viewPager.setCurrentItem(adapter.getDataList().size() - 1, true);
        resetFindStatus = false;
    }

    /**
     * With true, shows the title label when selfBean has type 2 and a positive status, and the
     * edit block otherwise; with false, hides both.
     */
    private void refreshEditView(boolean p){
        if(p){
            if (selfBean != null && selfBean.getType()==2 && selfBean.getStatus()>0){
                rightTextView.setVisibility(View.VISIBLE);
                friendStyleEditCl.setVisibility(View.GONE);
            }else {
                rightTextView.setVisibility(View.GONE);
                friendStyleEditCl.setVisibility(View.VISIBLE);
            }
        }else {
            rightTextView.setVisibility(View.GONE);
            friendStyleEditCl.setVisibility(View.GONE);
        }
    }

    /**
     * Prompts a non-VIP user to buy VIP. Closing it still moves on to the next item, and
     * confirming starts the purchase with this dialog's dismiss controller.
     */
    private void showBuyVipDialog() {
        ADialog.newBuilder()
                .with(mContext)
                .layoutId(R.layout.dialog_friend_style_vip_open)
                .width(0.8f)
                .viewOnClickDismissListener(R.id.closeIv, new OnClickDismissListener() {
                    @Override
                    public void onClick(View view, View dismissView) {
                        refreshData();
                    }
                })
                .viewOnClickListener(R.id.tvConfirm, new OnClickListener() {
                    @Override
                    public void onClick(View view, DismissController dismissController) {
                        MobAgentUtils.addAgent(mContext, "xqd_dyfc_window_openbutton_click");
                        openVip(dismissController);
                    }
                })
                .show();
    }

    /**
     * Two-step coach mark, shown only until the "showFriendStyleGuide" preference has been stored.
     * Step 0 highlights the refresh button and step 1 the chat button.
     */
    private void showGuideView(final int guideIndex){
        if (SpManager.getUserInstance().getBoolean("showFriendStyleGuide", false)) {
            return;
        }

        guideView.setVisibility(View.VISIBLE);
        // Posted so the target buttons are laid out before their on-screen rectangle is read.
        guideView.post(new Runnable() {
            @Override
            public void run() {
                Rect rect = new Rect();
                if (guideIndex == 0) {
                    changeGuideIv.setVisibility(View.VISIBLE);
                    chatGuideIv.setVisibility(View.GONE);
                    friendStyleRefreshCl.getGlobalVisibleRect(rect);
                }else if (guideIndex == 1) {
                    chatGuideIv.setVisibility(View.VISIBLE);
                    changeGuideIv.setVisibility(View.GONE);
                    friendStyleChatCl.getGlobalVisibleRect(rect);
                }

                Log.d("friendStyle", "rect top: "+ rect.top + " bottom: " + rect.bottom + " width: " + rect.width() + " height: " + rect.height() + " screenHeight: " + DensityUtil.getScreenHeight(mContext));

                // The offset is the status bar height plus 44 times the scaled density; for
                // example, 24 px + 3.0 × 44 gives 156 px, which is subtracted from the
                // screen-space rectangle.
                int toast = (int) (DensityUtil.getStatusBarHeight(mContext) + DensityUtil.getScaledDensity(mContext) * 44);

                rect.top -= toast;
                rect.bottom -= toast;
                // A corner radius of half the height gives the highlight fully rounded ends.
                guideBackView.setRoundRect(rect, rect.height() / 2);

                guideView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A tap on step 0 moves to step 1; a tap on step 1 hides the guide and
                        // stores the flag, so it is never shown again.
                        if (guideIndex == 0) {
                            showGuideView(1);
                        }else {
                            guideView.setVisibility(View.GONE);
                            SpManager.getUserInstance().putBoolean("showFriendStyleGuide", true);
                        }
                    }
                });
            }
        });
    }

    /**
     * Tells a VIP user that the list is finished but ten more profiles can be viewed. Both buttons
     * continue with refreshData.
     */
    private void showMoreVipTipsDialog() {
        ADialog.newBuilder()
                .with(mContext)
                .layoutId(R.layout.dialog_friend_style_vip_continue)
                .width(0.8f)
                .viewFetcher(new OnViewFetcher() {
                    @Override
                    public void onFetcher(View view, final DismissController dismissController) {
                        TextView contentTv = (TextView) view.findViewById(R.id.tvContent);
                        contentTv.setText(Html.fromHtml("当前推荐岛友已全部浏览完， <font color='#FF215D'>由于您已开通会员，可额外再查看10位岛友～</font>"));

                        // Saving today's date makes the refresh-button check skip this dialog for
                        // the rest of the day.
                        SpManager.getUserInstance().putString("friend_style_vip_more_tips", DateUtil.getCurrentDate());

                    }
                })
                .onDismissListener(new OnDismissListener() {
                    @Override
                    public void onDismiss(View dismissView) {
                        showVipTisDialog = false;

                    }
                })
                .viewOnClickDismissListener(R.id.closeIv, new OnClickDismissListener() {
                    @Override
                    public void onClick(View view, View dismissView) {
                        refreshData();
                    }
                })
                .viewOnClickDismissListener(R.id.tvConfirm, new OnClickDismissListener() {
                    @Override
                    public void onClick(View view, View dismissView) {
                        refreshData();
                    }
                })
                .show();

    }

    @Override
    public void initParams() {
        super.initParams();
        // Defaults to the field's current value, which is 0 at this point, so a missing extra
        // means no uid is sent.
        fromUid = getIntent().getIntExtra("fromUid", fromUid);

        MobAgentUtils.addAgent(mContext, "xqd_dyfc_detailpage_enter", new Pair<String, String>("uid", fromUid + ""));
    }

    @Override
    public Object layout() {
        return R.layout.activity_friend_style;
    }

    @Override
    public void initViews(View root) {
        getTitleBarHelper().setTitle("岛友风采");
        // Tapping the title-bar label behaves exactly like tapping the edit block.
        getTitleBarHelper().addView(getRightTextView(), true,new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                friendStyleEditCl.performClick();
            }
        });
        // Stays invisible until refreshEditView decides, after the first fetch, whether it should
        // show.
        rightTextView.setVisibility(View.INVISIBLE);

        viewPager = root.findViewById(R.id.viewPager);
        friendStyleRefreshCl = root.findViewById(R.id.friendStyleRefreshCl);
        friendStyleChatCl = root.findViewById(R.id.friendStyleChatCl);
        friendStyleEditCl = root.findViewById(R.id.friendStyleEditCl);
        // Swiping is turned off, so pages change only through refreshData's setCurrentItem.
        viewPager.setUserInputEnabled(false);

        guideView = root.findViewById(R.id.guideView);
        guideBackView = root.findViewById(R.id.guideBackView);
        changeGuideIv = root.findViewById(R.id.changeGuideIv);
        chatGuideIv = root.findViewById(R.id.chatGuideIv);

        viewPager.setOrientation(ViewPager2.ORIENTATION_HORIZONTAL);
        adapter = new FriendStyleAdapter(mContext, new FriendStyleAdapter.OnFriendStyleListener() {
            @Override
            public void onOpenVip() {
                MobAgentUtils.addAgent(mContext, "xqd_dyfc_detailpage_openbutton_click");

                openVip(null);
            }

            @Override
            public void onRefresh() {
                //移除计时器子视图
                int size = adapter.getDataList().size() - 1;
                if (size > 0) {
                    adapter.getDataList().remove(size);
                }

                fetchData();
            }

            @Override
            public void onResetFind() {
                // The pending flag makes the refreshData below skip the marker and restart at
                // islandFriends[0], even though exposeSet still holds a multiple of the list size.
                resetFindStatus = true;
                clearData();
                refreshData();
            }
        });
        viewPager.setAdapter(adapter);
        // Refresh clicks closer than 500 ms apart are ignored.
        friendStyleRefreshCl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!FastlyDotsClickUtils.isFastDoubleClick(500)){
                    MobAgentUtils.addAgent(mContext, "xqd_dyfc_changeanother_click");

                    // The VIP checks apply once every friend has been shown (the exposure count is
                    // a multiple of the list size) or when index is exactly 5. For example, after
                    // 5 profiles a non-VIP user gets the purchase dialog, while a VIP who has not
                    // yet seen today's bonus dialog gets that one. A VIP past both checks falls
                    // through and continues normally.
                    if (exposeSet.size() > 0 && (exposeSet.size() % islandFriends.size() == 0 || index == 5)) {
                        boolean isVip = UserConfig.getInstance().getIsVip();
                        if (isVip && showVipTisDialog && !DateUtil.getCurrentDate().equals(SpManager.getUserInstance().getString("friend_style_vip_more_tips"))) {
                            showMoreVipTipsDialog();
                            return;
                        }

                        if (!isVip) {
                            showBuyVipDialog();
                            return;
                        }
                    }

                    // The adapter's child timer is cleared before the next item is appended.
                    adapter.removeChildTimer();
                    refreshData();
                }
            }
        });
        friendStyleChatCl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!FastlyDotsClickUtils.isFastDoubleClick(1000)){
                    // Only profile pages can start a chat; a click on a marker page does nothing.
                    Object object1 = adapter.getDataList().get(viewPager.getCurrentItem());
                    if (object1 instanceof UserInfoBean) {
                        UserInfoBean item1 = (UserInfoBean) object1;
                        MobAgentUtils.addAgent(mContext, "xqd_dyfc_chat_click", new Pair<String, String>("uid", item1.getUid() + ""));
                        helloUser(item1);
                    }
                }
            }
        });
        friendStyleEditCl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!FastlyDotsClickUtils.isFastDoubleClick(1000)){
                    MobAgentUtils.addAgent(mContext, "xqd_dyfc_show_click");
                    DialogV7310Manage.getInstance().showDemeanourTipDialog(mContext);
                }
            }
        });
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // Profile pages show the edit controls; the viewer's own page hides chat and
                // stretches refresh across the parent with 10-unit margins, while other pages
                // restore chat and give refresh a fixed width of 165 scaled units pinned to the
                // start. Non-profile items, such as the timer marker, hide all the controls.
                Object object = adapter.getDataList().get(position);
                if (object instanceof UserInfoBean) {
                    refreshEditView(true);
                    String uid = String.valueOf(((UserInfoBean) object).getUid());
                    if (UserConfig.getInstance().getUid().equals(uid)) {
                        friendStyleChatCl.setVisibility(View.GONE);
                        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) friendStyleRefreshCl.getLayoutParams();
                        layoutParams.width = ConstraintLayout.LayoutParams.MATCH_CONSTRAINT;
                        layoutParams.startToStart = ConstraintLayout.LayoutParams.PARENT_ID;
                        layoutParams.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID;
                        layoutParams.setMarginStart((int) (DensityUtil.getScaledDensity(mContext) * 10));
                        layoutParams.setMarginEnd((int) (DensityUtil.getScaledDensity(mContext) * 10));
                        friendStyleRefreshCl.setLayoutParams(layoutParams);
                        friendStyleRefreshCl.setVisibility(View.VISIBLE);
                    }else {
                        friendStyleChatCl.setVisibility(View.VISIBLE);
                        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) friendStyleRefreshCl.getLayoutParams();
                        layoutParams.width = (int) (DensityUtil.getScaledDensity(mContext) * 165);
                        layoutParams.startToStart = ConstraintLayout.LayoutParams.PARENT_ID;
                        layoutParams.endToEnd = ConstraintLayout.LayoutParams.UNSET;
                        friendStyleRefreshCl.setLayoutParams(layoutParams);
                        friendStyleRefreshCl.setVisibility(View.VISIBLE);
                    }
                }else {
                    friendStyleRefreshCl.setVisibility(View.GONE);
                    friendStyleChatCl.setVisibility(View.GONE);
                    refreshEditView(false);
                }
            }
        });

        // Scoped to this activity and built with the application, for the greeting call in
        // helloUser.
        mainViewModel = new ViewModelProvider(this, new MainViewModel.Factory(getApplication())).get(MainViewModel.class);

    }

    @Override
    public void loadData() {
        fetchData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the adapter's timer when the activity is destroyed.
        adapter.removeTimer();
    }
}
