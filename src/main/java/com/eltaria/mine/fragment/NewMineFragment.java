/*
 * Builds and refreshes the signed-in user's own profile screen. It has a collapsing header with
 * user details, a drawer menu owned by the host activity, and a three-page pager whose tabs are
 * labelled with dynamics, album and draft counts. initViews binds the views, inflates the header
 * once and creates the three page fragments, and loadData then attaches them to the pager.
 * exeResume reloads the profile, which is copied field by field into UserConfig and SpManager and
 * may open several dialogs, while onResume reloads the work counts behind the tab labels. The app
 * bar's scroll offset drives the fade of an overlay view, and two broadcast actions can refresh
 * the dynamics page or start a profile share. Every network call here subscribes on the io
 * scheduler and observes on the main thread, so the view updates in its callbacks run on the main
 * thread.
 */
package com.eltaria.mine.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.alibaba.android.arouter.launcher.ARouter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.cyteno.dialog.base.OnClickDismissListener;
import com.cyteno.dialog.base.OnDismissListener;
import com.cyteno.dialog.common.ADialog;
import com.tencent.qcloud.tim.uikit.component.face.MineBoldTransitionPagerTitleView;
import com.eltaria.ActivityConTroller;
import com.eltaria.R;
import com.eltaria.base.TransmitViewModel;
import com.eltaria.base.common.LogoutManager;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.common.RemoteLogUtil;
import com.eltaria.base.common.sp.SpContants;
import com.eltaria.base.common.sp.SpManager;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.bean.PopularityInfoBean;
import com.eltaria.bean.UserInfoBean;
import com.eltaria.broadcast.BroadcastManager;
import com.eltaria.broadcast.XReceiver;
import com.eltaria.common.net.IAppApi;
import com.eltaria.common.widget.DiscoveryUploadFileView;
import com.eltaria.discovery.activity.DiscoveryPublishActivity;
import com.eltaria.discovery.fragment.DiscoveryAlbumArticleFragment;
import com.eltaria.discovery.fragment.DiscoveryAlbumSelectFragment;
import com.eltaria.discovery.fragment.DiscoveryUserDynamicFragment;
import com.eltaria.discovery.net.IDiscoveryApi;
import com.eltaria.grayrelease.AppUpdateUtils;
import com.eltaria.grayrelease.GrayInfoBean;
import com.eltaria.grayrelease.GrayReleaseUtil;
import com.eltaria.home.HomeCallBackImp;
import com.eltaria.home.MainActivity;
import com.eltaria.home.datasource.MainViewModel;
import com.eltaria.login.bean.WarnBean;
import com.eltaria.mine.HeightCheckHelper;
import com.eltaria.mine.MineMenuDrawerView;
import com.eltaria.mine.MineV2HeadView;
import com.eltaria.mine.UserPetEntryView;
import com.eltaria.mine.activity.MyDynamicActivity;
import com.eltaria.net.NetContants;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.net.glide.GlideUtil;
import com.eltaria.net.http.base.ProgressDialog;
import com.eltaria.util.ABTestUtils;
import com.eltaria.util.AntiFraudDialog;
import com.eltaria.util.AppToast;
import com.eltaria.util.DensityUtil;
import com.eltaria.util.DialogV7700Manage;
import com.eltaria.util.DialogV8800Manage;
import com.eltaria.util.DisplayUtil;
import com.eltaria.util.EmojiCheckUtils;
import com.eltaria.util.LiveBaseUtil;
import com.eltaria.util.ToolsUtils;
import com.eltaria.util.UpdateAppManager;
import com.eltaria.util.UserPopularityInfoUtils;
import com.eltaria.utlis.DialogManage;
import com.eltaria.widget.viewpager.VpFactory;
import com.eltaria.widget.viewpager.VpFragmentAdapter;
import com.eltaria.widget.viewpager.VpViewPager;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

import org.json.JSONObject;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.ViewPagerHelper;

/**
 * Acts as its own listener for app-bar offset changes and for clicks on the header, setting,
 * rollback and grade controls. Both callbacks share the fields below, so where the offset listener
 * is added (initViewFindId, onResume) and removed (onPause) decides when scrollOffset is kept
 * current.
 */
public class NewMineFragment extends AbsMineFragment implements AppBarLayout.OnOffsetChangedListener, View.OnClickListener {

    private Toolbar scroll_toolbar;
    private CoordinatorLayout coordinatorLayout;
    private AppBarLayout appBarLayout;
    private MagicIndicator magicIndicator;
    private VpViewPager vvp;
    /**
     * Created in initViews, but its adapter is only set after the first work-count response in
     * initMyPublish, so the tab strip stays empty until then.
     */
    private CommonNavigator commonNavigator;
    /**
     * Filled in initViews with exactly three pages in a fixed order: dynamics, album selection,
     * articles. Indices 0 and 1 are relied on by the broadcast receiver and initMyPublish, and the
     * tab labels built in initMyPublish assume three entries.
     */
    private List<Fragment> fragmentList;
    private VpFragmentAdapter fragmentAdapter;
    private RelativeLayout rlSetting, rl_rollback, rl_vip_setting;
    private RelativeLayout publishRl;
    private TextView settingPointTv;
    private RelativeLayout gradeIvRl;
    private ImageView userGradeIv;
    private FrameLayout topContainerFl;
    /**
     * Latest vertical offset of the app bar: 0 when fully expanded and negative as it collapses.
     * The starting value is a marker that updateTitleBarColor compares against, hiding the overlay
     * while no real offset has been stored.
     */
    private int scrollOffset = 0x115C;
    private View rootView;
    private TransmitViewModel transmitViewModel;

    private ImageView reserveVipSettingIv;

    private ImageView shareIv;
    private MineV2HeadView mineV2HeadView;
    private MineMenuDrawerView mineMenuDrawerView;
    private UserInfoBean mUserInfoBean;
    private MainViewModel mainViewModel;
    /**
     * True between onPause and onResume. updateTitleBarColor returns early while it is set, so
     * offsets arriving during that time don't touch the overlay.
     */
    private boolean isPause;
    private DiscoveryUploadFileView uploadFileView;

    private View hideTopView;
    private int userWorksNum;
    private View topView;
    private ConstraintLayout clearCacheCl, inviteSetCl, mineKefuCl;
    private UserPetEntryView userPetEntryView;

    /**
     * Copied from the warning response's nickname flag. Any non-zero value makes showFirstDialog
     * open the nickname dialog, and a successful nickname edit resets it to 0.
     */
    private int isCheckedName = 0;
    /**
     * Suggested nickname from the same warning response, used to prefill the nickname dialog.
     */
    private String recommendNick;

    @Override
    public Object layout() {
        return R.layout.fragment_revision_mine;
    }

    /**
     * Each resume reloads the full profile and re-checks whether the rollback row should show.
     * super runs first, so base-class resume work comes before these requests.
     */
    @Override
    public void exeResume() {
        super.exeResume();
        getUserinfoData();
        getGrayTestInfo();
    }

    /**
     * Asks the server about the rollback entry only when a gray-release message is stored, its
     * type is 1 and its version equals the exact value tested. In every other case rl_rollback
     * keeps its current visibility. The response sets the row to visible or gone from
     * showRollbackButton, and a null body leaves it unchanged.
     */
    private void getGrayTestInfo() {
        if (GrayReleaseUtil.getGrayMsg() != null) {
            //如果命中灰度发布 显示回滚按钮
            if (GrayReleaseUtil.getGrayMsg().getGreyType() == 1 && GrayReleaseUtil.getGrayMsg().getVersion() == 9610) {
                RetrofitManager.getRetrofit().create(IDiscoveryApi.class)
                        .getGrayInfo(GrayReleaseUtil.getGrayMsg().getId())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new JsonConsumer<GrayInfoBean>(mContext) {
                            @Override
                            public void onSuccess(GrayInfoBean value) throws Exception {
                                if (value != null) {
                                    rl_rollback.setVisibility(value.showRollbackButton ? View.VISIBLE : View.GONE);
                                }
                            }
                        }, new ThrowableConsumer(mContext) {
                            @Override
                            public boolean onErrorAll(int code, String msg) throws Exception {
                                // Returns true exactly for positive error codes. No toast is shown
                                // here in either case, so a failed lookup is silent.
                                return code > 0;
                            }
                        });
            }
        }
    }

    /**
     * Started once from onActivityCreated. It stores the nickname flag and suggestion for
     * showFirstDialog, which runs inside the profile success callback. If this response arrives
     * after the profile response, the nickname dialog is not shown on that pass. Positive error
     * codes show the server message as a toast.
     */
    public void checkNickName() {
        RetrofitManager.getRetrofit().create(IAppApi.class)
                .getWarnInfo()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<WarnBean>(mContext) {
                               @Override
                               public void onSuccess(WarnBean warnBean) throws Exception {
                                   if (warnBean != null) {
                                       isCheckedName = warnBean.updateNicknameType;

                                       recommendNick = warnBean.suggestName;

                                   }
                               }
                           }
                        , new ThrowableConsumer(mContext) {
                            @Override
                            public boolean onErrorAll(int code, String msg) throws Exception {
                                if (code > 0) {
                                    AppToast.showShortText(mContext, msg);
                                }
                                return code > 0;
                            }
                        });
    }

    /**
     * Opens a centred dialog, 80% of the width, prefilled with the suggestion; touching outside
     * doesn't close it. The confirm button trims the input and rejects an empty result with a
     * toast. Otherwise it sends only the nickname field to editUserInfo while the title bar's
     * loading view is shown.
     */
    public void showNickNameDialog(String recommendNick) {
        ADialog.newBuilder()
                .with(mContext)
                .layoutId(R.layout.dialog_recommended_nickname)
                .viewFetcher((view, controller) -> {
                    EditText editText = view.findViewById(R.id.et_nickname);

                    editText.setText(recommendNick);
                    // The cursor moves to the end of the trimmed suggestion only when no emoji is
                    // detected. For example, "Luna  " trims to length 4, so the cursor lands after
                    // "Luna", before the trailing spaces.
                    if (!EmojiCheckUtils.containsEmoji(recommendNick)) {
                        editText.setSelection(recommendNick.trim().length());
                    }

                    // Focus swaps between a bordered background and a plain one. The done key is
                    // passed to MobAgentUtils.addAgent on every focus change, whether focus is
                    // gained or lost.
                    editText.setOnFocusChangeListener((view1, b) -> {
                        if (b) {
                            view1.setBackgroundResource(R.drawable.border_f5f7fa_1896ff_b2_r10);
                        } else {
                            view1.setBackgroundResource(R.drawable.shape_f5f7fa_r10);
                        }
                        MobAgentUtils.addAgent(mContext, "xqd_mine_recommend_name_done");
                    });
                }).viewOnClickDismissListener(R.id.tv_confirm_nickname, new OnClickDismissListener() {

                    @Override
                    public void onClick(View view, View view1) {
                        final EditText editText = view.findViewById(R.id.et_nickname);
                        editText.requestFocus(); //强制获取焦点
                        final String nickname = editText.getText().toString().trim();

                        if (TextUtils.isEmpty(nickname)) {
                            AppToast.makeShortToast(mContext, "昵称不能为空!");
                            return;
                        }

                        MobAgentUtils.addAgent(mContext, "xqd_mine_recommend_name_edit");

                        // The request body carries only the trimmed nickname; no other profile
                        // field is sent.
                        Map<String, String> map = new HashMap<>();
                        map.put("nickname", nickname);
                        getTitleBarHelper().showLoadingView(mContext);
                        RetrofitManager.getRetrofit()
                                .create(IAppApi.class)
                                .editUserInfo(map)
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new JsonConsumer<String>(mContext) {
                                    @Override
                                    public void onSuccess(String s) throws Exception {
                                        // On success the loading view is hidden and the new name
                                        // is written to UserConfig under NICKNAME. isCheckedName
                                        // is then reset, so a later showFirstDialog call won't
                                        // reopen the dialog.
                                        getTitleBarHelper().hideLoadingView();
                                        UserConfig.getInstance().setString("NICKNAME", nickname);
                                        isCheckedName = 0; //重置
                                        AppToast.makeShortToast(mContext, "修改成功,用新名字和岛友们打个招呼吧");
                                    }
                                }, new ThrowableConsumer(mContext) {
                                    @Override
                                    public boolean onErrorAll(int code, String msg) throws Exception {
                                        // The loading view is hidden on every error before the
                                        // code check, so it doesn't stay up after a failure with a
                                        // non-positive code.
                                        getTitleBarHelper().hideLoadingView();
                                        if (code > 0) {
                                            AppToast.showShortText(mContext, msg);
                                        }
                                        return code > 0;
                                    }
                                });
                    }
                }).width(0.8f)
                .height(ViewGroup.LayoutParams.WRAP_CONTENT)
                .outsideTouchable(false)
                .gravity(Gravity.CENTER)
                .create()
                .show();
    }

    /**
     * Must run after initViews has filled fragmentList, because both the offscreen limit and the
     * factory read it. The limit is set to the page count, 3. The factory hands back the prebuilt
     * instances by position rather than creating new fragments.
     */
    private void initPublishVp() {
        vvp.setOffscreenPageLimit(fragmentList.size());
        fragmentAdapter = new VpFragmentAdapter(getChildFragmentManager(), new VpFactory<Fragment>() {
            @Override
            public int totalCount() {
                return fragmentList.size();
            }

            @Override
            public Fragment createView(int position) {
                return fragmentList.get(position);
            }
        });
        vvp.setAdapter(fragmentAdapter);
    }

    /**
     * Attaches the pager, asks the view model to fetch popularity data, and observes the result
     * with this fragment as lifecycle owner. Each non-null value is copied into
     * UserPopularityInfoUtils, and null values are ignored.
     */
    @Override
    public void loadData() {
        initPublishVp();
        mainViewModel.getPopularityInfoData(mContext);
        mainViewModel.getPopularityInfo().observe(this, new Observer<PopularityInfoBean>() {
            @Override
            public void onChanged(PopularityInfoBean value) {
                if (value != null) {
                    UserPopularityInfoUtils.setPopularityInfoData(value);
                }
            }
        });

    }

    /**
     * Takes no arguments; the UID and all profile data are read from UserConfig and the network
     * after creation.
     */
    public static NewMineFragment newInstance() {
        NewMineFragment fragment = new NewMineFragment();
        return fragment;
    }

    /**
     * Binds the view references, builds the view model and registers this fragment as click
     * listener on the grade, rollback, setting and VIP-setting rows. It also decides whether the
     * header is inflated and creates the three pager fragments.
     */
    @Override
    public void initViews(View view) {
        rootView = view;
        getTitleBarHelper().hideTitleBar();
        // The provider is keyed on this fragment, so each fragment instance gets its own
        // MainViewModel from it rather than the activity's.
        mainViewModel = new ViewModelProvider(this, new MainViewModel.Factory(requireActivity().getApplication()))
                .get(MainViewModel.class);

        magicIndicator = view.findViewById(R.id.magicIndicator);
        vvp = view.findViewById(R.id.vvp);
        commonNavigator = new CommonNavigator(mContext);
        coordinatorLayout = view.findViewById(R.id.coordinatorLayout);
        appBarLayout = view.findViewById(R.id.scrollAppbar);
        rl_rollback = view.findViewById(R.id.rl_rollback);
        rlSetting = view.findViewById(R.id.rl_setting);
        rl_vip_setting = view.findViewById(R.id.rl_vip_setting);
        reserveVipSettingIv = view.findViewById(R.id.reserveVipSettingIv);
        scroll_toolbar = view.findViewById(R.id.scroll_toolbar);
        publishRl = view.findViewById(R.id.publishRl);
        settingPointTv = view.findViewById(R.id.settingPointTv);
        gradeIvRl = view.findViewById(R.id.gradeIvRl);
        userGradeIv = view.findViewById(R.id.userGradeIv);

        gradeIvRl.setOnClickListener(this);
        rl_rollback.setOnClickListener(this);
        rlSetting.setOnClickListener(this);
        rl_vip_setting.setOnClickListener(this);
        hideTopView = view.findViewById(R.id.hideTopView);
        uploadFileView = view.findViewById(R.id.uploadFileView);
        // The upload progress view is optional in the layout; when present it is initialised here
        // and again on every onResume.
        if (uploadFileView != null) {
            //初始化上传页面进度View
            uploadFileView.init(false);
        }

        // The red marker on the VIP-setting row shows until that row is clicked once, because the
        // click handler stores MINE_VIP_SETTING_ITEM as true.
        if (!SpManager.getUserInstance().getBoolean(SpContants.MINE_VIP_SETTING_ITEM)) {
            reserveVipSettingIv.setVisibility(View.VISIBLE);
        }

        commonNavigator.setAdjustMode(true);
        fragmentList = new ArrayList<>();
        topContainerFl = view.findViewById(R.id.topContainerFl);
        // The header container is emptied before the one-time inflation below, so the inflated
        // header is its only child.
        topContainerFl.removeAllViews();
        userPetEntryView = view.findViewById(R.id.userPetEntryView);
        // A drawer exists only when the host is MainActivity. With any other host it stays null,
        // and setupMineMenuDrawer and the open-drawer callback then do nothing.
        mineMenuDrawerView = (getActivity() instanceof MainActivity) ? ((MainActivity) getActivity()).getMineMenuDrawerView() : null;


        // The header is inflated and added only on the first call for this instance.
        // initViewFindId then looks up the header's child views through rootView, which is why
        // that call must come after addView.
        if (isFirstAddTopView) {
            MineV2HeadView mineHeadV2FoldView = (MineV2HeadView) LayoutInflater.from(mContext).inflate(R.layout.layout_mine_head_v2, null);
            topContainerFl.addView(mineHeadV2FoldView);

            if (rootView != null) {
                initViewFindId(rootView);
            }
            isFirstAddTopView = false;
        }

        // The page order set here fixes the tab order in initMyPublish and the indices used
        // elsewhere: 0 is the user's dynamics, 1 the album selection, 2 the article list. The
        // first two pages are built for the cached UID.
        fragmentList.add(DiscoveryUserDynamicFragment.newInstance(UserConfig.getInstance().getString("UID")));
        fragmentList.add(DiscoveryAlbumSelectFragment.newInstance(UserConfig.getInstance().getString("UID"), 3, false));
        fragmentList.add(DiscoveryAlbumArticleFragment.newInstance(0, 1, "个人主页"));
    }


    /**
     * Guards the one-time header inflation in initViews; it is cleared right after the first
     * inflation.
     */
    private boolean isFirstAddTopView = true;

    /**
     * Wires the header controls that initViews inflated and starts listening to app-bar offsets.
     * When the host is MainActivity and checkIsFragmentIndex is true, it stores NEW_MIAN_NINE as
     * true and asks the activity to show its new-profile tip. With a MainActivity host it calls
     * activate in either case to refresh the settings dot.
     */
    public void initViewFindId(View view) {

        shareIv = view.findViewById(R.id.shareIv);
        shareIv.setOnClickListener(this);
        mineV2HeadView = view.findViewById(R.id.mineHeadV2View);
        mineMenuDrawerView = (getActivity() instanceof MainActivity) ? ((MainActivity) getActivity()).getMineMenuDrawerView() : null;
        topView = view.findViewById(R.id.topView);
        clearCacheCl = view.findViewById(R.id.clearCacheCl);
        inviteSetCl = view.findViewById(R.id.inviteSetCl);
        mineKefuCl = view.findViewById(R.id.mineKefuCl);

        clearCacheCl.setOnClickListener(this);
        inviteSetCl.setOnClickListener(this);
        mineKefuCl.setOnClickListener(this);
        appBarLayout.addOnOffsetChangedListener(this);

        if (getActivity() instanceof MainActivity) {
            MainActivity mainActivity = (MainActivity) getActivity();
            if (mainActivity.checkIsFragmentIndex()) {
                SpManager.getUserInstance().putBoolean(SpContants.NEW_MIAN_NINE, true);
                mainActivity.showNewMineTip();
            }
            activate();
        }
    }

    /**
     * Called on every successful profile load, so the drawer's title, medal count, dating purpose
     * and click listener are replaced each time. It returns early when there is no drawer or no
     * profile.
     */
    private void setupMineMenuDrawer(final UserInfoBean userInfoBean) {
        if (mineMenuDrawerView == null || userInfoBean == null) {
            return;
        }
        mineMenuDrawerView.setTitle(userInfoBean.getNickname());
        // The medal count is rendered with the unit suffix; for example 5 medals becomes "5个".
        mineMenuDrawerView.setMedalsCount(String.format("%d个", userInfoBean.getMedals()));

        // An empty purpose text leaves the drawer's current value unchanged instead of clearing
        // it.
        if (!TextUtils.isEmpty(userInfoBean.getIntention().getIntention())) {
            mineMenuDrawerView.setDatingPurpose(userInfoBean.getIntention().getIntention());
        }
        mineMenuDrawerView.setOnMenuItemClickListener(new MineMenuDrawerView.OnMenuItemClickListener() {
            @Override
            public void onSettingsClick() {
                MobAgentUtils.addAgent(mContext, "xqd_mine_settings");
                ARouter.getInstance().build("/app/SettingRootActivity")
                        .navigation(mContext);
            }

            @Override
            public void onDatingPurposeClick() {
                // After a successful change the drawer shows the new value directly. mUserInfoBean
                // is not updated, so the intention id passed to the next dialog stays as loaded
                // until the profile is fetched again.
                DialogV8800Manage.getInstance().setOnDatingPurposeModifyListener(new DialogV8800Manage.OnDatingPurposeModifyListener() {
                    @Override
                    public void onDatingPurposeModifySuccess(String modifyValue) {
                        mineMenuDrawerView.setDatingPurpose(modifyValue);
                    }
                }).showModifyDatingPurposeDialog(mContext, mUserInfoBean.getIntention().getId());
            }

            @Override
            public void onCollectionsClick() {
                MobAgentUtils.addAgent(mContext, "xqd_mine_mycollection");
                MyDynamicActivity.start(mContext);
            }

            @Override
            public void onQaClick() {
                MobAgentUtils.addAgent(mContext, "xqd_mine_mytopic");
                ARouter.getInstance().build("/app/FollowTopicListActivity")
                        .navigation(mContext);
            }

            @Override
            public void onMedalsClick() {
                MobAgentUtils.addAgent(mContext, "xqd_mine_medal_btn");
                ARouter.getInstance().build("/app/AchievementMedalActivity")
                        .navigation(mContext);
            }

            @Override
            public void onRollbackVersionClick() {
                showRollbackVersionDialog();
            }

            @Override
            public void onShareClick() {
                MobAgentUtils.addAgent(mContext, "xqd_click_newmypage_share");
                if (mUserInfoBean != null) {
                    toShareUserCard(mContext, mUserInfoBean);
                }
            }

            @Override
            public void onCustomerServiceClick() {
                MobAgentUtils.addAgent(mContext, "xqd_mine_customer_service");
                ActivityConTroller.toKefu(mContext);
            }

            // Users who are already anchors only get a toast. Otherwise users whose cached
            // LIVE_REAL_AUTH is 1 get the invite dialog, and all others are sent to ID-card
            // verification with request_page_type 2.
            @Override
            public void onApplyAnchorClick() {
                MobAgentUtils.addAgent(mContext, "xqd_mine_function_mc_apply");
                //主播认证
                if (ToolsUtils.isAnchorStatus()) {
                    AppToast.showShortText(mContext, "已经是主播了");
                    return;
                }
                if (SpManager.getUserInstance().getInt(SpContants.LIVE_REAL_AUTH) == 1) {
                    LiveBaseUtil.showInviteAnchorDialog(mContext);
                } else {
                    ARouter.getInstance().build("/app/IDCardActivity")
                            .withInt("request_page_type", 2)
                            .navigation(mContext);
                }
            }

            @Override
            public void onApplyEditorialClick() {
                MobAgentUtils.addAgent(mContext, "xqd_mine_function_editorial_apply");
                DialogManage.instance.mineEditIdentityChoiceDialog(mContext, mUserInfoBean);
            }

            @Override
            public void onApplyTalentClick() {
                MobAgentUtils.addAgent(mContext, "xqd_mine_function_author_apply");
                // Users who are already talents only get a toast; others open the apply page under
                // the H5 base URL in the web activity.
                if (ToolsUtils.isTalentStatus()) {
                    AppToast.showShortText(mContext, "已经是达人了");
                    return;
                }
                ARouter.getInstance().build("/app/WebActivity").withString("Web", NetContants.getH5URL() + "/album/pages/apply/index?id=177").navigation(mContext);
            }

            @Override
            public void onEarlyRiseChallengeClick() {
                ARouter.getInstance().build("/app/MorningSignActivity")
                        .navigation(mContext);
            }

            @Override
            public void onDailyStepsClick() {
                ARouter.getInstance().build("/app/HealthyStepsActivity")
                        .navigation(mContext);
            }

            @Override
            public void onWaterRecordClick() {
                ARouter.getInstance().build("/app/DrinkWaterActivity")
                        .navigation(mContext);
            }

            @Override
            public void onDailyTasksClick() {
                ARouter.getInstance().build("/app/GradeActivity")
                        .navigation(mContext);
            }

            // Opens the same settings page as onSettingsClick, but with select_tab set to 1,
            // matching the VIP-setting row in onClick.
            @Override
            public void onVipSettingsClick() {
                MobAgentUtils.addAgent(mContext, "xqd_mine_vip_settings");
                ARouter.getInstance().build("/app/SettingRootActivity").withInt("select_tab", 1)
                        .navigation(mContext);
            }

            @Override
            public void onRenewalManagementClick() {
                ARouter.getInstance().build("/app/VipRenewalManagementActivity").navigation(mContext);
            }

        });

        // The header's open-drawer action works only when a drawer was found in initViews or
        // initViewFindId.
        mineV2HeadView.setOnOpenDrawerListener(() -> {
            if (mineMenuDrawerView != null) {
                mineMenuDrawerView.openDrawer();
            }
        });
    }

    /**
     * Shows the progress dialog and fetches the profile for the cached UID. On success it fills
     * the header, drawer and pet entry, then writes many profile fields into UserConfig and
     * SpManager for other screens to read, and may open dialogs. The progress dialog closes at
     * once on error, but on success only when the delayed task posted on the header runs 2000 ms
     * later.
     */
    public void getUserinfoData() {
        //获取用户的信息
        ProgressDialog.show(mContext, false, "加载中");
        RetrofitManager.getRetrofit().create(IAppApi.class)
                .getUserInfo(UserConfig.getInstance().getString("UID"))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<UserInfoBean>(mContext) {
                               @Override
                               public void onSuccess(UserInfoBean userInfoBean) throws Exception {
                                   // mUserInfoBean is set before setupMineMenuDrawer, so the
                                   // drawer callbacks that read it see this profile.
                                   mUserInfoBean = userInfoBean;
                                   mineV2HeadView.init(mContext, userInfoBean);
                                   setupMineMenuDrawer(userInfoBean);

                                   // topView's height depends on whether an avatar decoration icon
                                   // is present: 44 scaled units with one, 55 without. At a scaled
                                   // density of 3.0 that is 132 px versus 165 px. The cast
                                   // requires topView's parent to be a ConstraintLayout.
                                   ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) topView.getLayoutParams();

                                   if (!TextUtils.isEmpty(userInfoBean.getAvatarDecoration().icon)) {
                                       layoutParams.height = (int) (44 * DensityUtil.getScaledDensity(mContext));
                                   } else {
                                       layoutParams.height = (int) (55 * DensityUtil.getScaledDensity(mContext));
                                   }
                                   topView.setLayoutParams(layoutParams);

                                   userPetEntryView.initUserPetView(mContext, userInfoBean);
                                   userPetEntryView.setFromMinePage(true);
                                   UserConfig.getInstance().setLong("POINTS", userInfoBean.getPoints());
                                   SpManager.getUserInstance().putInt("LEVEL", userInfoBean.getLevel());
                                   UserConfig.getInstance().setInt("USER_TYPE", userInfoBean.getType());
                                   UserConfig.getInstance().setString(SpContants.PLATERIGHTS, userInfoBean.getPlateRights());
                                   //缓存用户兴趣标签长度
                                   if (userInfoBean.getInterestTags() != null) {
                                       UserConfig.getInstance().setInt(SpContants.INTEREST_TAGS_COUNT, userInfoBean.getInterestTags().size());
                                   }
                                   UserConfig.getInstance().setString("INTRODUCTION", userInfoBean.getIntroduction());
                                   UserConfig.getInstance().setInt("USER_EDITOR_ROLE", userInfoBean.getEditorRole());

                                   // An empty avatar URL doesn't overwrite the cached AVATAR
                                   // value.
                                   if (!TextUtils.isEmpty(userInfoBean.getAvatar())) {
                                       UserConfig.getInstance().setString("AVATAR", userInfoBean.getAvatar());
                                   }

                                   // showFirstDialog reads isCheckedName, which is only set once
                                   // the nickname check started in onActivityCreated has answered.
                                   if (getActivity() instanceof MainActivity && ((MainActivity) getActivity()).checkIsFragmentIndex()) {
                                       showFirstDialog();
                                   }


                                   // Status 1 opens the account-cancelled page. Status 2 writes a
                                   // remote log entry and logs the user out. The cache writes
                                   // below still run in both cases.
                                   if (userInfoBean.getStatus() == 1) {
                                       //注销
                                       ARouter.getInstance().build("/app/LogoutAccountSuccessActivity").navigation(mContext);

                                   } else if (mUserInfoBean.getStatus() == 2) {
                                       RemoteLogUtil.log(2, -103, "getStatus()==2");
                                       LogoutManager.logout(getActivity());
                                   }

                                   UserConfig.getInstance().setInt("SHOW_VIP", userInfoBean.getIsShow());//是否显示VIP标志
                                   UserConfig.getInstance().setInt("SHOW_VIP_NICK", userInfoBean.getVipNicknameColor());//是否显示VIP昵称
                                   UserConfig.getInstance().setInt("INVISIBLE_VISIT", userInfoBean.getInvisibleVisit());//隐身访客
                                   UserConfig.getInstance().setInt("INVISIBLE_FOLLOW", userInfoBean.getInvisibleFollow());//隐身关注
                                   UserConfig.getInstance().setInt("INVISIBLE_FANS", userInfoBean.getInvisibleFans());//隐身粉丝
                                   UserConfig.getInstance().setInt("INVISIBLE_GROUP", userInfoBean.getInvisibleGroup());
                                   UserConfig.getInstance().setInt("INVISIBLE_CHARM", userInfoBean.getInvisibleCharm());//隐身魅力
                                   UserConfig.getInstance().setInt("FREE_MINUTES", userInfoBean.getFreeMinutes());//免费通话时间
                                   UserConfig.getInstance().setLong("ENDTIME_VIP", userInfoBean.getEndTime());
                                   UserConfig.getInstance().setBoolean("ISVIP", userInfoBean.isVip());
                                   UserConfig.getInstance().setInt("VIP_LEVEL", userInfoBean.getVipLevel());
                                   UserConfig.getInstance().setInt("INVISIBLE_WEALTH", userInfoBean.getInvisibleWealth());//隐身财富

                                   // Only a non-empty city replaces the cached CURRENTCITYNAME.
                                   if (!TextUtils.isEmpty(userInfoBean.getCurrentCity())) {
                                       UserConfig.getInstance().setString("CURRENTCITYNAME", userInfoBean.getCurrentCity());
                                   }
                                   // The guard status is written only when the profile carries a
                                   // guard object.
                                   if (userInfoBean.getGuard() != null) {
                                       UserConfig.getInstance().setInt(SpContants.MINE_GUARD_STATUS, userInfoBean.getGuard().guardStatus);
                                   }
                                   UserConfig.getInstance().setInt("INVISIBLE_TRUMPET", userInfoBean.getInvisibleCharm());//隐身小喇叭
                                   GlideUtil.loadIcon(mContext, userInfoBean.getLevelIcon(), userGradeIv);

                                   if (!TextUtils.isEmpty(userInfoBean.getBirthday())) {
                                       UserConfig.getInstance().setString("BIRTHDAY", userInfoBean.getBirthday());//生日
                                   }

                                   // This one write is wrapped, so an exception from it or its
                                   // getter is printed and the remaining writes still run.
                                   try {
                                       UserConfig.getInstance().setInt(SpContants.USER_BLIND_VERIFIED, userInfoBean.getBlindDateRealNameAuth());
                                   } catch (Exception e) {
                                       e.printStackTrace();
                                   }

                                   UserConfig.getInstance().setInt(SpContants.MINE_HOME_PAGE_OPEN_AD, userInfoBean.getProfileAd());
                                   SpManager.getUserInstance().putInt(SpContants.IS_EDITOR, userInfoBean.getIsEditor());
                                   SpManager.getUserInstance().putString(SpContants.IS_EDITOR_IMG, userInfoBean.getIsEditorImage());
                                   SpManager.getUserInstance().putInt(SpContants.LIVE_REAL_AUTH, userInfoBean.getLiveRealNameAuth());
                                   SpManager.getUserInstance().putInt(SpContants.LIVE_APPLY, userInfoBean.getLiveApply());
                                   SpManager.getUserInstance().putInt(SpContants.IS_SUB_WECHAT, userInfoBean.getIsSubWechat());
                                   SpManager.getUserInstance().putInt("KTV_SUPER_ADMIN", userInfoBean.getKtvSupertube());
                                   SpManager.getUserInstance().putInt("DISCOVERY_SAME_CITY_AB", userInfoBean.getLocalDynamicOfAB());
                                   SpManager.getUserInstance().putString("EDITOR_PERMISSION_BIT", userInfoBean.getEditorsPermissionBit());
                                   SpManager.getUserInstance().putString("USER_REGISTER_VERSION", userInfoBean.getSourceVersion());

                                   UserConfig.getInstance().setWealthLevelInfo(userInfoBean.getWealthLevelInfo());
                                   UserConfig.getInstance().setCharmsLevelInfo(userInfoBean.getCharmsLevelInfo());
                                   UserConfig.getInstance().setInt("LIVE_OFFICIAL_MARK", userInfoBean.getLiveOfficial());
                                   UserConfig.getInstance().setInt("LIVE_BONUS_MARK", userInfoBean.getLiveBonus());
                                   //是否有高清开关直播权限
                                   UserConfig.getInstance().setInt("LIVE_VD_OPEN", userInfoBean.getLiveHd());

                                   //开通抢单赢奖励开关权限
                                   UserConfig.getInstance().setInt(SpContants.CHECK_GROUP_BONUS_STATE, userInfoBean.getGroupBonusCheckActive());


                                   //是否是默认头像
                                   UserConfig.getInstance().setInt("DEFAULT_AVATAR", userInfoBean.getIsDefaultAvatar());

                                   //用户充值缓存
                                   SpManager.getUserInstance().putInt(SpContants.USER_RECHARGE_NUMBER, userInfoBean.getPays());

                                   //登录岛龄
                                   UserConfig.getInstance().setInt(SpContants.USER_LAND_AGE, userInfoBean.getIslandAge());

                                   //排行榜入口装修
                                   UserConfig.getInstance().setUserRankTopInfoV6230(userInfoBean.getUserRankTopInfo());

                                   //ABTest Park 直播、唱吧
                                   ABTestUtils.setParkLiveKtvAb(userInfoBean.getABConfig().getParkLiveKtvAb() == 1);

                                   //青少年模式是否开启
                                   UserConfig.getInstance().setInt("NONAGE_IS_OPEN", userInfoBean.getTeenagerMode());

                                   //真人交友认证通过用户
                                   UserConfig.getInstance().setInt(SpContants.FRIEND_REAL_AUTH, userInfoBean.getDataRealNameAuth());


                                   //头像质量
                                   UserConfig.getInstance().setInt("AVATAR_QUALITY", userInfoBean.getAvatarQuality());

                                   //VIP ABTest
                                   ABTestUtils.setIsNewPayVip(userInfoBean.getABConfig().getPayVipType() == 1);

                                   //PK免费次数
                                   UserConfig.getInstance().setInt(SpContants.PK_TODAY_FREE_NUMBER, userInfoBean.getPkFreeNumber());

                                   UserConfig.getInstance().setInt(SpContants.HIDE_WALL_LOCK_6900_TIP, userInfoBean.getVipPhotoPop());
                                   UserConfig.getInstance().setInt(SpContants.HIDE_GIFT_RECORD_6900_TIP, userInfoBean.getVipCharmAPop());
                                   UserConfig.getInstance().setInt(SpContants.HIDE_CHARMS_INFO_6900_TIP, userInfoBean.getVipCharmBPop());
                                   UserConfig.getInstance().setInt(SpContants.HIDE_POPULARITY_CARD_6900_TIP, userInfoBean.getPopularityBanner());

                                   UserConfig.getInstance().setInt("USER_AIM", userInfoBean.getAim());

                                   //VIP到期、开通提示弹窗
                                   if (userInfoBean.getVipBeOutPop() == 1 || userInfoBean.getVipOutPop() == 1) {
                                       DialogManage.showMineVipExpireTipDialog(mContext, userInfoBean, type -> {
                                           if (type == 3) {
                                               setCloseVipPop(3);
                                           } else if (type == 4) {
                                               setCloseVipPop(4);
                                           }
                                       });
                                   }

                                   //设置用户信息延迟关闭提示
                                   mineV2HeadView.postDelayed(() -> {
                                       ProgressDialog.cancel();
                                       if (AppUpdateUtils.isHasNewVersion()) {
                                           HeightCheckHelper heightCheckHelper = new HeightCheckHelper(mContext, appBarLayout, coordinatorLayout);
                                           heightCheckHelper.startCheck();
                                           AppUpdateUtils.setHasNewVersion(false);
                                       }


                                   }, 2000);

                                   //用户头像优化弹窗
                                   if (userInfoBean.getAvatarScorePop() == 1) {
                                       DialogV7700Manage.getInstance().showAvatarUpdateTipDialog(mContext, "个人中心");
                                   }

                                   //标记用户危险弹窗
                                   UserConfig.getInstance().setInt(SpContants.V9010_USER_HIGH_RISK, userInfoBean.getIsHighRisk());
                                   // The high-risk flag is always cached, but the warning dialog
                                   // opens only when the warning pop flag is 1.
                                   if (userInfoBean.getRicheWarningPop() == 1) {
                                       AntiFraudDialog.getInstance().showRiskControlWarningDialog(mContext);
                                   }
                                   //是否为限制用户
                                   UserConfig.getInstance().setInt(SpContants.USER_IS_LIMIT, userInfoBean.getIsLimit());


                                   //新人举报专区弹窗
                                   UserConfig.getInstance().setInt(SpContants.V9600_NEW_PEOPLE_REPORT_POP, userInfoBean.getNewPeopleReportPop());

                                   //年龄合规弹窗
                                   UserConfig.getInstance().setInt(SpContants.V9600_BIRTHDAY_OUT_AGE_POP, userInfoBean.getBirthdayOutAgePop());

                                   // The age dialog opens only when the out-of-age flag is 1, and
                                   // it shows the profile's current age.
                                   if (userInfoBean.getBirthdayOutAgePop() == 1) {
                                       showAgeConfirmDialog(userInfoBean.getAge());
                                   }

                                   //字体优化弹窗
                                   UserConfig.getInstance().setInt(SpContants.V9600_FONT_OPTIMIZE_POP, userInfoBean.getFontOptimizePop());

                               }
                           }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int code, String msg) throws Exception {

                        // On error the progress dialog closes immediately. Positive codes also
                        // show the server message as a toast, and the returned flag is true only
                        // for them.
                        ProgressDialog.cancel();
                        if (code > 0) {
                            AppToast.showShortText(mContext, msg);
                            return true;
                        }
                        return false;
                    }
                });
    }

    /**
     * Opens a dialog that ignores back presses, outside touches and cancel, so the user leaves
     * through one of its two buttons. The age is formatted into the text; for example 17 becomes
     * "当前资料显示：17岁". "Go modify" opens the age editing page, and "skip" only dismisses. The dismiss
     * listener calls setCloseVipPop with 20.
     */
    private void showAgeConfirmDialog(int age) {
        MobAgentUtils.addAgent(mContext, "xqd_data_modifyage_exposure");
        ADialog.newBuilder()
                .with(mContext)
                .layoutId(R.layout.dialog_age_confirm)
                .width(0.8f)
                .height(ViewGroup.LayoutParams.WRAP_CONTENT)
                .outsideTouchable(false)
                .cancelable(false)
                .backCancelable(false)
                .gravity(Gravity.CENTER)
                .viewFetcher((view, controller) -> {
                    TextView tvAgeInfo = view.findViewById(R.id.tv_age_info);
                    tvAgeInfo.setText(String.format("当前资料显示：%d岁", age));
                })
                .onDismissListener(new OnDismissListener() {
                    @Override
                    public void onDismiss(View view) {
                        //关闭接口
                        setCloseVipPop(20);

                    }
                })
                .viewOnClickDismissListener(R.id.tv_go_modify, new OnClickDismissListener() {
                    @Override
                    public void onClick(View view, View viewDismiss) {
                        MobAgentUtils.addAgent(mContext, "xqd_data_modifyage_click");
                        //修改年龄页面
                        ARouter.getInstance().build("/app/UpdateAgeActivity").navigation(mContext);
                    }
                })
                .viewOnClickDismissListener(R.id.tv_skip, null
                )
                .show();
    }

    /**
     * Sends the given popup type to closeDialogPop. Callers here pass 3 or 4 from the VIP dialog
     * callback and 20 when the age dialog is dismissed. The success body is not used beyond the
     * base handling, and positive error codes show a toast.
     */
    public void setCloseVipPop(int type) {
        //弹窗关闭接口
        RetrofitManager.getRetrofit().create(IAppApi.class)
                .closeDialogPop(type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(mContext) {
                               @Override
                               public void onSuccess(String s) throws Exception {
                                   super.onSuccess(s);

                               }
                           }
                        , new ThrowableConsumer(mContext) {
                            @Override
                            public boolean onErrorAll(int code, String msg) throws Exception {
                                if (code > 0) {
                                    AppToast.showShortText(mContext, msg);
                                }
                                return code > 0;
                            }
                        });
    }

    /**
     * Runs on every onResume. It reads worksNum, albumNum and draftWorksNum from the JSON, where
     * optInt gives 0 for missing keys. It then shows the publish row, sets the toolbar height to
     * 70dp, and rebuilds the tab labels and navigator adapter from scratch each time.
     */
    public void initMyPublish() {
        RetrofitManager.getRetrofit().create(IDiscoveryApi.class)
                .getPublishWorkNum()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(mContext) {
                               @Override
                               public void onSuccess(String u) throws Exception {
                                   JSONObject jsonObject = new JSONObject(u);
                                   int worksNum = jsonObject.optInt("worksNum");//发布的作品数
                                   int albumNum = jsonObject.optInt("albumNum");//所有专辑数
                                   int draftWorksNum = jsonObject.optInt("draftWorksNum");//草稿箱作品数

                                   userWorksNum = worksNum;

                                   publishRl.setVisibility(View.VISIBLE);
                                   // The cast requires the toolbar to sit directly in a
                                   // CollapsingToolbarLayout.
                                   CollapsingToolbarLayout.LayoutParams linearLayoutParams = (CollapsingToolbarLayout.LayoutParams) scroll_toolbar.getLayoutParams();
                                   linearLayoutParams.height = DisplayUtil.dip2px(mContext, 70);
                                   scroll_toolbar.setLayoutParams(linearLayoutParams);

                                   List<String> tabs = new ArrayList<>();
                                   // Negative counts are clamped to 0 for both the label and the
                                   // cached value. For example, worksNum -1 gives "动态(0)" and
                                   // stores 0, while worksNum 12 gives "动态(12)" and stores 12.
                                   tabs.add(String.format("动态(%d)", worksNum > 0 ? worksNum : 0));
                                   tabs.add(String.format("专栏(%d)", albumNum > 0 ? albumNum : 0));
                                   tabs.add(String.format("草稿箱(%d)", draftWorksNum > 0 ? draftWorksNum : 0));
                                   SpManager.getUserInstance().putInt(SpContants.MINE_WORKS_NUM_V6700, worksNum <= 0 ? 0 : worksNum);
                                   SpManager.getUserInstance().putInt(SpContants.MINE_ALBUM_NUM_V6700, albumNum <= 0 ? 0 : albumNum);
                                   SpManager.getUserInstance().putInt(SpContants.MINE_DRAFT_WORKS_NUM_V6700, draftWorksNum <= 0 ? 0 : draftWorksNum);

                                   // getCount uses fragmentList's size while the titles come from
                                   // tabs, so both must stay at three entries. A fourth page
                                   // without a fourth label would make tabs.get throw.
                                   commonNavigator.setAdapter(new CommonNavigatorAdapter() {
                                       @Override
                                       public int getCount() {
                                           return fragmentList.size();
                                       }

                                       @Override
                                       public IPagerIndicator getIndicator(Context context) {
                                           // Returning null means no indicator is drawn under the
                                           // titles; only the title views mark the selection.
                                           return null;
                                       }

                                       @Override
                                       public IPagerTitleView getTitleView(Context context, final int pos) {
                                           MineBoldTransitionPagerTitleView simpleTitleView = new MineBoldTransitionPagerTitleView(context);
                                           simpleTitleView.setPadding(DisplayUtil.dip2px(mContext, 10), 0, DisplayUtil.dip2px(mContext, 10), 0);
                                           simpleTitleView.setText(tabs.get(pos));
                                           // Clicking a title switches the pager to that page's
                                           // position.
                                           simpleTitleView.setOnClickListener(v -> vvp.setCurrentItem(pos));
                                           return simpleTitleView;
                                       }

                                   });

                                   magicIndicator.setNavigator(commonNavigator);
                                   // The indicator is bound to the pager, and page 0 selected,
                                   // only on the first successful response for this instance.
                                   // Later responses just replace the navigator's adapter, keeping
                                   // the current page.
                                   if (isFirstLoad.get()) {
                                       isFirstLoad.set(false);
                                       vvp.setCurrentItem(0);//viewpager指定项
                                       ViewPagerHelper.bind(magicIndicator, vvp);//联系对应
                                   }


                                   // Page 1 is refreshed only if the adapter already holds an
                                   // attached album-selection fragment there, so the album list
                                   // follows the new counts. An unattached page is skipped.
                                   if (fragmentAdapter != null) {
                                       Fragment fragment = fragmentAdapter.getAttachedFragment(1);
                                       if (fragment instanceof DiscoveryAlbumSelectFragment) {
                                           ((DiscoveryAlbumSelectFragment) fragment).refresh();
                                       }
                                   }


                               }
                           }
                        , new ThrowableConsumer(mContext) {
                            @Override
                            public boolean onErrorAll(int code, String msg) throws Exception {
                                if (code > 0) {
                                    AppToast.showShortText(mContext, msg);
                                }
                                return code > 0;
                            }
                        });
    }

    /**
     * Set false by the first successful initMyPublish response, so the indicator is bound to the
     * pager only once per fragment instance.
     */
    private AtomicBoolean isFirstLoad = new AtomicBoolean(true);

    /**
     * Registers one receiver for two action suffixes. Inside, the incoming action is compared with
     * the package name followed by each suffix, and any other action is ignored.
     */
    @Override
    public void initParams() {
        super.initParams();

        broadcastManager = new BroadcastManager(mContext);//个人动态广播
        broadcastManager.register(new XReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                {
                    if ((mContext.getPackageName() + ".refresh.mine.dynamic").equals(action)) {
                        //刷新个人动态
                        if (fragmentAdapter != null) {
                            // Page 0 is cast directly to DiscoveryUserDynamicFragment, relying on
                            // the page order set in initViews.
                            Fragment fragment = fragmentAdapter.getAttachedFragment(0);
                            if (fragment != null) {
                                ((DiscoveryUserDynamicFragment) fragment).refresh();
                            }
                        }
                    } else if ((mContext.getPackageName() + ".mine.share.info").equals(action)) {
                        // Sharing needs a loaded profile; before the first profile response the
                        // broadcast does nothing.
                        if (mUserInfoBean != null) {
                            toShareUserCard(mContext, mUserInfoBean);
                        }
                    }

                }
            }
        }, ".refresh.mine.dynamic", ".mine.share.info");
    }

    /**
     * isPause is cleared before super.onResume, so the overlay can update again. The offset
     * listener removed in onPause is added back. After the next layout pass, the behavior's
     * current offset is read so the overlay matches the restored scroll position. The work counts
     * are then reloaded.
     */
    @Override
    public void onResume() {
        isPause = false;
        super.onResume();
        if (uploadFileView != null) {
            uploadFileView.init(false);
        }

        MobAgentUtils.addPageAgent(mContext, "xqd_mine_page_mine", pageId);
        if (appBarLayout != null) {
            appBarLayout.addOnOffsetChangedListener(this);
            appBarLayout.post(() -> {
                ViewGroup.LayoutParams lp = appBarLayout.getLayoutParams();
                CoordinatorLayout.LayoutParams clp = (CoordinatorLayout.LayoutParams) lp;
                CoordinatorLayout.Behavior behavior1 = clp.getBehavior();
                if (behavior1 instanceof AppBarLayout.Behavior) {
                    scrollOffset = ((AppBarLayout.Behavior) behavior1).getTopAndBottomOffset();
                    updateTitleBarColor();
                }
            });
        }


        initMyPublish();
    }

    /**
     * isPause is set first, so offset callbacks during teardown are ignored. The listener is then
     * removed and the header paused. Unlike onResume, this assumes appBarLayout is non-null.
     */
    @Override
    public void onPause() {
        isPause = true;
        super.onPause();
        MobAgentUtils.addPageAgent(mContext, "xqd_mine_leftpage_mine", pageId);
        appBarLayout.removeOnOffsetChangedListener(this);
        if (mineV2HeadView != null) {
            mineV2HeadView.pauseView();
        }
    }

    /**
     * TransmitViewModel is obtained with the activity as owner, so it is shared with the activity.
     * The nickname check starts here, once per activity creation, before any profile response can
     * call showFirstDialog.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getActivity() != null) {
            transmitViewModel = new ViewModelProvider(getActivity(),
                    new TransmitViewModel.Factory(getActivity().getApplication()))
                    .get(TransmitViewModel.class);
        }

        checkNickName();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Dispatches by view id, and unknown ids are ignored. The share, clear-cache, invite and
     * customer-service rows get this listener in initViewFindId; the grade, rollback, setting and
     * VIP-setting rows get it in initViews.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.publishIv:
                if (vvp.getCurrentItem() == 0) {
                    //发布动态
                    DiscoveryPublishActivity.startSelfForDynamic(mContext, null);
                } else {
                    //发布文章
                    MobAgentUtils.addAgent(mContext, "xqd_community_release_article",
                            new Pair<>("pagename", "我的-个人中心_发文章"));
                    ARouter.getInstance().build("/app/DiscoveryArticleEditActivity").navigation(mContext);
                }
                break;
            case R.id.shareIv:
                //分享个人名片
                if (mUserInfoBean != null) {
                    MobAgentUtils.addAgent(mContext, "xqd_click_newmypage_share");
                    toShareUserCard(mContext, mUserInfoBean);
                }
                break;
            case R.id.clearCacheCl:
                ARouter.getInstance().build("/app/ClearCacheActivity").navigation(mContext);
                break;
            case R.id.inviteSetCl:
                ARouter.getInstance().build("/app/InvitationUserActivity").navigation(mContext);
                break;
            case R.id.mineKefuCl:
                MobAgentUtils.addAgent(mContext, "xqd_mine_customer_service");
                ActivityConTroller.toKefu(mContext);
                break;
            case R.id.rl_rollback:
                //回退到老版本
                showRollbackVersionDialog();
                break;
            case R.id.rl_setting:
                MobAgentUtils.addAgent(mContext, "xqd_mine_settings");
                ARouter.getInstance().build("/app/SettingRootActivity").navigation(getContext());
                break;
            case R.id.rl_vip_setting:
                // The flag is stored before navigating, so the red marker stays hidden on later
                // initViews calls.
                SpManager.getUserInstance().putBoolean(SpContants.MINE_VIP_SETTING_ITEM, true);
                reserveVipSettingIv.setVisibility(View.GONE);

                //vip设置
                MobAgentUtils.addAgent(mContext, "xqd_vip_set",
                        new Pair<>("pagename", "会员设置"));
                ARouter.getInstance().build("/app/SettingRootActivity").withInt("select_tab", 1).navigation(getContext());
                break;
            case R.id.gradeIvRl:
                //等级跳转
                MobAgentUtils.addAgent(mContext, "xqd_mine_level");
                ARouter.getInstance().build("/app/GradeActivity").navigation(getContext());
                break;
            default:
                break;
        }
    }


    /**
     * Asks the user to confirm leaving the new version; back presses and outside touches don't
     * close it. Cancel only closes the dialog, and confirm opens the rollback reason page. It is
     * reached from the rollback row and from the drawer menu.
     */
    private void showRollbackVersionDialog() {
        //回退到老版本
        ADialog.newBuilder()
                .with(mContext)
                .cancelable(false)
                .outsideTouchable(false)
                .layoutId(R.layout.dialog_cancel_confirm)
                .backCancelable(false)
                .viewText(R.id.titleTv, "确定要回到老版本吗？")
                .viewText(R.id.tvContent, "您正在体验新版本，确定不再体验回到老版本吗？")
                .width(0.9f)
                .viewText(R.id.tvCancel, "取消")
                .viewText(R.id.tvConfirm, "回到老版本")
                .viewOnClickDismissListener(R.id.tvCancel, null)
                .viewOnClickDismissListener(R.id.tvConfirm, new OnClickDismissListener() {
                    @Override
                    public void onClick(View view, View view1) {
                        ARouter.getInstance().build("/app/RollBackReasonActivity").navigation(mContext);
                    }
                })
                .show();
    }

    /**
     * Stores the new offset and recomputes the overlay. Callbacks only arrive while this fragment
     * is registered on the app bar.
     */
    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        scrollOffset = verticalOffset;
        updateTitleBarColor();


    }

    /**
     * Opacity is |scrollOffset| divided by totalScrollRange. For example, an offset of -150 with a
     * range of 300 gives 0.5, so the overlay shows at half opacity. An offset of 0 gives 0, so it
     * is gone, and full collapse gives 1. While scrollOffset still holds its starting marker, the
     * overlay is hidden whatever the ratio.
     */
    private void updateTitleBarColor() {
        if (isPause) {
            return;
        }

        if (appBarLayout == null) {
            return;
        }


        float offsetHeight = Math.abs(scrollOffset) * 1f;

        float scrollRageHeight = appBarLayout.getTotalScrollRange();

        float alpha = offsetHeight / scrollRageHeight;

        if (alpha <= 0 || scrollOffset == 0x115C) {
            hideTopView.setVisibility(View.GONE);
            hideTopView.setAlpha(0);

        } else {
            hideTopView.setVisibility(View.VISIBLE);
            hideTopView.setAlpha(alpha);
        }

    }


    /**
     * Shows the settings dot whenever UpdateAppManager reports a new version and hides it
     * otherwise. It is called from initViewFindId with a MainActivity host.
     */
    public void activate() {
        //更新小红点
        settingPointTv.setVisibility(UpdateAppManager.isHasNewVersion() ? View.VISIBLE : View.GONE);
    }


    /**
     * Requires loadData to have created fragmentAdapter. It first scrolls the current page's list
     * to position 0, reading each page type's list field directly. It then resets the app-bar
     * behavior's offset so the header is shown fully as well.
     */
    public void scrollToTop() {
        Fragment fragment = fragmentAdapter.getAttachedFragment(vvp.getCurrentItem());
        if (fragment != null) {
            if (fragment instanceof DiscoveryUserDynamicFragment) {
                ((DiscoveryUserDynamicFragment) fragment).rvInfoFlow.scrollToPosition(0);
            } else if (fragment instanceof DiscoveryAlbumSelectFragment) {
                ((DiscoveryAlbumSelectFragment) fragment).recyclerView.scrollToPosition(0);
            } else if (fragment instanceof DiscoveryAlbumArticleFragment) {
                ((DiscoveryAlbumArticleFragment) fragment).recyclerView.scrollToPosition(0);
            }
        }


        ViewGroup.LayoutParams lp = appBarLayout.getLayoutParams();
        CoordinatorLayout.LayoutParams clp = (CoordinatorLayout.LayoutParams) lp;
        CoordinatorLayout.Behavior behavior1 = clp.getBehavior();
        if (behavior1 instanceof AppBarLayout.Behavior) {
            AppBarLayout.Behavior behavior = (AppBarLayout.Behavior) behavior1;
            // An offset of 0 is applied; per the comments below,
            // -totalScrollRange is the fully collapsed position and 0 is fully expanded.
            int topAndBottomOffset = 0;
            // totalScrollRange: 最大可滚动高度，即 mAppBarLayout.getTotalScrollRange()
            //-totalScrollRange: 最大顶起高度，列表完全显示，appbarLayout收起最多
            behavior.setTopAndBottomOffset(topAndBottomOffset);
            // The coordinator is re-laid out so the new behavior offset takes effect on screen.
            coordinatorLayout.requestLayout();
        }
    }


    /**
     * Opens the nickname dialog with the stored suggestion only while the nickname flag from
     * checkNickName is non-zero.
     */
    private void showFirstDialog() {
        if (isCheckedName != 0) {
            showNickNameDialog(recommendNick);
        }

    }

    private void refreshScrollTopView() {
        //滚动超出头部时显示回到顶部按钮
        if (getActivity() != null && getActivity() instanceof MainActivity) {
            if (Math.abs(scrollOffset) >= appBarLayout.getTotalScrollRange()) {
                HomeCallBackImp homeCallBack = new HomeCallBackImp() {
                    @Override
                    public void onBackTop() {
                        super.onBackTop();
                        scrollToTop();
                    }
                };
                ((MainActivity) getActivity()).showBackTopView(homeCallBack, 4);
            } else {
                ((MainActivity) getActivity()).backTopIv.setVisibility(View.GONE);
            }
        }
    }
}
