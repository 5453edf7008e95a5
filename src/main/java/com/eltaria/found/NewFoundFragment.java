/*
 * Shows a four-tab discovery screen with one right-hand image button whose icon and action change
 * with the selected tab. initTabView builds the tab titles and the page fragments together, then
 * binds the tab strip and the pager to each other. tabIndex is the shared state: it sets the
 * starting tab, is updated by page selection and switchTab, and drives refreshRightBtn. initViews
 * must run before loadData, because initTabView and refreshRightBtn use the views it looks up. A
 * broadcast registered in initParams can also start KTV room creation, which checks a user limit,
 * then microphone permission, then a member limit before the create dialog appears.
 */
package com.eltaria.found;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Pair;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bytedance.sdk.commonsdk.biz.proguard.ra.CompletionListener;
import com.bytedance.sdk.commonsdk.biz.proguard.ra.PermissionRequest;
import com.eltaria.ActivityConTroller;
import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.base.component.ActivityManager;
import com.eltaria.base.component.BaseFragment;
import com.eltaria.broadcast.XReceiver;
import com.eltaria.discovery.adapter.holder.SimpleBoldFoundViewHolder;
import com.eltaria.discovery.entity.DiscoveryTabEntity;
import com.eltaria.discovery.listener.SimpleGradientBoldListener;
import com.eltaria.ktv.callback.IExecuteCallback;
import com.eltaria.ktv.constant.Constants;
import com.eltaria.ktv.manager.KTVRoomManager;
import com.eltaria.net.NetContants;
import com.eltaria.util.ForbadeActionDialogUtil;
import com.eltaria.util.KtvRoomDialogUtils;
import com.eltaria.util.LiveBaseUtil;
import com.eltaria.util.UserLimitUtil;
import com.eltaria.widget.MessageDialog;
import com.eltaria.widget.tablayout.OnItemClickListener;
import com.eltaria.widget.tablayout.SuperTabLayout;
import com.eltaria.widget.viewpager.VpFactory;
import com.eltaria.widget.viewpager.VpStateFragmentAdapter;
import com.eltaria.widget.viewpager.VpViewPager;

import java.util.ArrayList;
import java.util.List;

public class NewFoundFragment extends BaseFragment {
    /**
     * Tab positions; they must match the order tabs are added in initTabView and the branches in
     * createView, refreshRightBtn, onPageSelected and the right-button click handler.
     */
    public static final int RECOMMEND_TAB = 0;
    public static final int KTV_TAB = 1;
    public static final int LIVE_TAB = 2;
    public static final int GROUP_TAB = 3;
    private SuperTabLayout stl;

    private VpViewPager  vvp;

    private VpStateFragmentAdapter vpFragmentAdapter ;

    /**
     * Replaced by a new list on each initTabView; the pager factory's totalCount reads this field,
     * so its size (4) sets the page count.
     */
    private List<DiscoveryTabEntity> tabs = new ArrayList<>();

    /**
     * Starts at 0 (recommend) and is passed to setUpWithViewPager as the starting tab, so a
     * rebuild opens on the last selected tab.
     */
    private int tabIndex = 0;
    private ImageView rightIv;

    /**
     * Runs the creation gates in order: returns at once when UserLimitUtil.checkLimit reports a
     * limit, otherwise requests RECORD_AUDIO; if it is granted, calls ktvLimitMember with 8 and
     * shows the create dialog only from onSuccess.
     */
    private void createKtvRoom() {
        if (UserLimitUtil.checkLimit(mContext)){
            return;
        }

        PermissionRequest.requestPermissions(new CompletionListener() {
            @Override
            public void onComplete(boolean ok, String message) {
                if (ok) {
                    KTVRoomManager.getInstance().ktvLimitMember(mContext, 8, new IExecuteCallback() {
                        @Override
                        public void onFailed(int code, Constants.OperationType operationType, String... args) {
                            // Only this failure code opens the forbidden-action dialog, on
                            // ActivityManager's last activity, with the first extra argument as
                            // its text; any other code shows nothing here.
                            if (code == 20002) {
                                ForbadeActionDialogUtil.showDialog(ActivityManager.getInstance().getLast(), args[0]);
                            }
                        }

                        @Override
                        public void onSuccess(Constants.OperationType operationType) {
                            showCreateRoomDialog();
                        }
                    });
                } else {
                    // On refusal, a dialog with cancel and open-permission buttons explains that
                    // voice needs the microphone.
                    MessageDialog messageDialog = new MessageDialog(mContext, R.layout.dialog_msg);
                    messageDialog.setMsgTitle("");
                    messageDialog.setMsgContent("不开启麦克风权限时，无法语音哦，请先开启权限吧");
                    messageDialog.setRightBtnContent("开启权限");
                    messageDialog.setLeftBtnContent("取消");
                    // The cancel listener only dismisses the dialog and shows a toast.
                    messageDialog.setCancelListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            messageDialog.dismiss();
                            Toast.makeText(mContext, "打开麦克风失败", Toast.LENGTH_SHORT).show();
                        }
                    });
                    // The sure listener opens this app's system settings page, so the user can
                    // grant the microphone there.
                    messageDialog.setSureListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            messageDialog.dismiss();
                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                                    .setData(Uri.fromParts("package", getActivity().getPackageName(), null));
                            startActivityForResult(intent, 666);
                        }
                    });
                }
            }
        }, mContext, Manifest.permission.RECORD_AUDIO);

    }
    /**
     * Records the live-creation event tagged with the user's type label; because the catch
     * swallows any exception from that call, LiveBaseUtil.toCreateLive is still reached.
     */
    private void createLiveRoom() {
        //1.Mob埋点开启直播事件
        try {
            MobAgentUtils.addAgent(mContext, "xqd_create_live",new Pair(("usertype"), getMobUserType(UserConfig.getInstance().getInt("USER_TYPE"))));
        } catch (Exception e) {}
        //2.检测创建直播权限 & 跳转创建直播页面
        LiveBaseUtil.toCreateLive(mContext,true);
    }
    /**
     * Maps the stored user type to an event label; values 1 to 4 each get a label, and any other
     * value yields an empty string.
     */
    private String getMobUserType(int userType){
        String mob_user_type="";
        if (userType == 3) {
            mob_user_type = "主播";
        } else if (userType == 4) {
            mob_user_type = "群主";
        } else if (userType == 1) {
            mob_user_type = "达人";
        } else if (userType == 2) {
            mob_user_type = "会员";
        }
        return mob_user_type;
    }
    /**
     * Rebuilds the tabs and a fresh adapter on each call: it clears the old adapter's fragments,
     * creates the four titled entries, binds the pager and the tab strip, adds page-change
     * analytics and sets the right button's icon.
     */
    private void initTabView() {
        if(vpFragmentAdapter!=null){
            vpFragmentAdapter.clear();
        }
        tabs = new ArrayList<>();
        DiscoveryTabEntity recommendTab = new DiscoveryTabEntity();
        recommendTab.title = "推荐";

        DiscoveryTabEntity singTab = new DiscoveryTabEntity();
        singTab.title = "唱歌";

        DiscoveryTabEntity liveTab = new DiscoveryTabEntity();
        liveTab.title = "直播";

        DiscoveryTabEntity groupTab = new DiscoveryTabEntity();
        groupTab.title = "群组";

        tabs.add(recommendTab);
        tabs.add(singTab);
        tabs.add(liveTab);
        tabs.add(groupTab);

        // Notifies the old adapter, if any, after its fragments were cleared and before it is
        // replaced below.
        if(vpFragmentAdapter!=null){
            vpFragmentAdapter.notifyDataSetChanged();
        }
        // The offscreen limit equals the tab count (4), so every page stays in memory and
        // switching tabs does not recreate the other pages.
        vvp.setOffscreenPageLimit(tabs.size());
        vpFragmentAdapter = new VpStateFragmentAdapter(getChildFragmentManager(),
                new VpFactory<Fragment>() {
                    @Override
                    public int totalCount() {
                        return tabs.size();
                    }

                    @Override
                    public Fragment createView(int position) {
                        // Positions map to fragments in the same order as the tabs list; any
                        // position past LIVE_TAB gets the group fragment.
                        if (position == RECOMMEND_TAB) {


                            return FoundRecommendFragment.newInstance();

                        } else if (position == KTV_TAB) {

                            return FoundKtvFragment.newInstance();

                        } else if (position == LIVE_TAB) {

                            return FoundLiveFragment.newInstance();

                        } else {

                            return FoundGroupFragment.newInstance();

                        }
                    }
                });
        vvp.setAdapter(vpFragmentAdapter);

        // The list bound here must be the same tabs instance that the factory counts, or the strip
        // and the pager would disagree on the number of pages.
        stl.bindData(R.layout.widget_layout_tab_more_found, tabs,
                new SimpleBoldFoundViewHolder(getActivity()), true);


        stl.setUpWithViewPager(vvp,tabIndex,new SimpleGradientBoldListener());
        stl.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (vvp.getCurrentItem() == position) {
                    vpFragmentAdapter.getAttachedFragment(position);
                }
            }
        });
        vvp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Each selected tab logs its own browse event; a position outside 0 to 3 logs
                // nothing but still updates tabIndex.
                if (position == KTV_TAB) {
                    //Mob埋点:广场-唱歌-浏览次数
                    MobAgentUtils.addAgent(mContext, "xqd_square_sing_click");
                } else if (position == RECOMMEND_TAB) {
                    //Mob埋点:广场-推荐-浏览次数
                    MobAgentUtils.addAgent(mContext, "xqd_square_recommend_click");
                } else if (position == LIVE_TAB) {
                    //Mob埋点:广场-直播-浏览次数
                    MobAgentUtils.addAgent(mContext, "xqd_square_webcast_click");
                } else if (position == GROUP_TAB) {
                    //Mob埋点:广场-群组-浏览次数
                    MobAgentUtils.addAgent(mContext, "xqd_square_group_click");
                }
                // Storing the position before refreshRightBtn is what makes the icon follow the
                // visible page.
                tabIndex = position;
                refreshRightBtn();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // Sets the icon for the current tabIndex without waiting for a page change.
        refreshRightBtn();

    }

    public static NewFoundFragment newInstance() {
        Bundle args = new Bundle();
        NewFoundFragment fragment = new NewFoundFragment();
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * Picks the icon from tabIndex; an index outside 0 to 3 leaves the current image unchanged.
     */
    private void refreshRightBtn() {

        switch (tabIndex){
            case RECOMMEND_TAB:
                rightIv.setImageResource(R.mipmap.icon_found_right_recommend);
                break;
            case KTV_TAB:
                rightIv.setImageResource(R.mipmap.icon_found_right_ktv);
                break;
            case LIVE_TAB:
                rightIv.setImageResource(R.mipmap.icon_found_right_live);
                break;
            case GROUP_TAB:
                rightIv.setImageResource(R.mipmap.icon_found_right_group);
                break;
        }


    }

    /**
     * Reached only after the user-limit, permission and member-limit checks in createKtvRoom pass;
     * it logs the event and then opens the dialog.
     */
    private void showCreateRoomDialog() {
        MobAgentUtils.addAgent(mContext,  "xqd_livehouse_list_create");
        KtvRoomDialogUtils.showCreateRoomDialog(mContext);

    }

    @Override
    public void initParams() {
        super.initParams();

        // Starts room creation only when the action matches and MainActivity is on top, so a
        // broadcast that arrives while another screen is in front does nothing.
        broadcastManager.register(new XReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                // The action is compared against the runtime package name plus the suffix
                // registered below.
                if ((getActivity().getPackageName() + ".create.ktv.room").equals(action)) {
                    if (ActivityManager.isTopActivity("MainActivity", requireActivity())) {
                        createKtvRoom();
                    }
                }
            }
        }, ".create.ktv.room");

    }

    @Override
    public void initViews(View view) {
        getTitleBarHelper().hideTitleBar();
        stl = view.findViewById(R.id.stl);
        vvp = view.findViewById(R.id.vvp);
        rightIv = view.findViewById(R.id.rightIv);

        // The action follows the pager's current item rather than tabIndex; both are normally the
        // same because onPageSelected keeps tabIndex in step.
        rightIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int currentItem = vvp.getCurrentItem();
                switch (currentItem) {
                    case RECOMMEND_TAB:
                        // MobAgent： 广场-总榜单-浏览次数
                        MobAgentUtils.addAgent(mContext, "xqd_square_overalllist");
                        // Opens the rank page by appending its path to the H5 base URL from
                        // NetContants.
                        ARouter.getInstance().build("/app/WebActivity").withString("Web", NetContants.getH5URL() + "/common/rank").navigation(getContext());
                        break;
                    case KTV_TAB:
                        // Mob:  广场-唱歌-点击开唱
                        MobAgentUtils.addAgent(mContext, "xqd_square_sing_start");
                        createKtvRoom();
                        break;
                    case LIVE_TAB:
                        // Mob: 广场-直播-点击开播
                        MobAgentUtils.addAgent(mContext, "xqd_square_webcast_start");
                        createLiveRoom();
                        break;
                    case GROUP_TAB:
                        MobAgentUtils.addAgent(mContext, "xqd_square_group_searchgroup");
                        ActivityConTroller.toIslandFindPage(mContext, "pagename", "广场_群组_发现群");
                        break;

                }
            }
        });
    }

    @Override
    public Object layout() {
        return R.layout.fragment_new_found;
    }

    @Override
    public void loadData() {
        // Tab setup runs here rather than in initViews and depends on the views found there.
        initTabView();
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    /**
     * Stores the index so that a later initTabView starts on it, and selects it on the existing
     * strip, which needs initViews to have run first.
     */
    public void switchTab(int index) {
        tabIndex = index;
        stl.setSelectedTab(index, false);
    }
}
