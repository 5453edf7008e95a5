/*
 * Hosts a tabbed room list screen in which a MagicIndicator tab strip and a VpViewPager are bound
 * together, so swipes and tab taps keep each other in sync and currentIndex follows the selected
 * page. initViews builds the page list, which here holds one ChatRoomFragment and its title, and
 * both the navigator adapter and the pager adapter read from that same fragments list. The
 * create-room button first checks a non-age restriction and then uses currentIndex to pick between
 * the live-room path and createChatRoom. createChatRoom requests the microphone permission before
 * asking KTVRoomManager whether a room may be created. When the screen is launched with
 * isCreateRoom, a delayed call starts that flow automatically.
 */
package com.eltaria.home.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.provider.Settings;
import android.util.Pair;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bytedance.sdk.commonsdk.biz.proguard.ra.PermissionRequest;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import com.tencent.qcloud.tim.uikit.component.face.SimpleBoldPagerTitleView;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationDressUtil;
import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.base.component.ActivityManager;
import com.eltaria.base.component.BaseActivity;
import com.eltaria.home.fragment.ChatRoomFragment;
import com.eltaria.ktv.callback.IExecuteCallback;
import com.eltaria.ktv.constant.Constants;
import com.eltaria.ktv.manager.KTVRoomManager;
import com.eltaria.ktv.utils.MiscUtils;
import com.eltaria.util.DensityUtil;
import com.eltaria.util.ForbadeActionDialogUtil;
import com.eltaria.util.KtvRoomDialogUtils;
import com.eltaria.util.LiveBaseUtil;
import com.eltaria.util.NonAgeManage;
import com.eltaria.util.ToolsUtils;
import com.eltaria.util.UserLimitUtil;
import com.eltaria.widget.GradientLinePagerIndicator;
import com.eltaria.widget.MediumTextView;
import com.eltaria.widget.MessageDialog;
import com.eltaria.widget.viewpager.VpFactory;
import com.eltaria.widget.viewpager.VpStateFragmentAdapter;
import com.eltaria.widget.viewpager.VpViewPager;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

@Route(path = "/app/RootRoomActivity")
public class RootRoomActivity extends BaseActivity {

    private TextView backTv, createRoomTv;
    private MagicIndicator magicIndicator;
    private VpViewPager vvp;
    /**
     * Pages and their tab titles are parallel lists: tagTitle.get(i) labels fragments.get(i), and
     * both adapters take their counts from fragments.size().
     */
    private List<Fragment> fragments;
    private List<String> tagTitle;
    private CommonNavigator commonNavigator;
    private VpStateFragmentAdapter vpFragmentAdapter;
    /**
     * Index of the selected pager page, changed only in onPageSelected; it chooses the create path
     * in the button handler and the message text in the permission-denied dialog.
     */
    private int currentIndex = 0;
    /**
     * Read from the launch intent in initParams; when true, initViews schedules createChatRoom one
     * second after setup.
     */
    private boolean isCreateRoom = false;


    @Override
    public void initParams() {
        super.initParams();
        // Defaults to false when the extra is absent.
        isCreateRoom = getIntent().getBooleanExtra("isCreateRoom", false);
    }


    @Override
    public void loadData() {

    }

    @Override
    public Object layout() {
        return R.layout.activity_root_room;
    }

    @Override
    public void initViews(View view) {
        // When hideTitleText is true the title view is hidden; the null check covers a layout that
        // has no titleTv.
        boolean isGone = getIntent().getBooleanExtra("hideTitleText", false);
        getTitleBarHelper().hideTitleBar();
        setStatusBar(true, Color.TRANSPARENT);

        magicIndicator = findViewById(R.id.magicIndicator);
        vvp = findViewById(R.id.vvp);
        backTv = findViewById(R.id.backTv);
        createRoomTv = findViewById(R.id.createRoomTv);

        if (isGone) {
            MediumTextView titleTv = findViewById(R.id.titleTv);
            if (titleTv != null) {
                titleTv.setVisibility(View.GONE);
            }
        }

        // A KTV status of 0 hides the create button at launch; onPageSelected repeats the same
        // check for page 0, so the rule still holds after switching tabs.
        if (ConversationDressUtil.INSTANCE.getKtvStatus() == 0) {
            createRoomTv.setVisibility(View.GONE);
        } else {
            createRoomTv.setVisibility(View.VISIBLE);
        }


        backTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RootRoomActivity.this.onBackPressed();
            }
        });

        createRoomTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Restricted users see an intercept dialog and stop here, before any room type is
                // chosen.
                boolean open = ToolsUtils.checkOpenNonAgeStatus();
                if (open) {
                    new NonAgeManage.Builder()
                            .addContext(mContext)
                            .showNonAgeInterceptTipDialog("无法开启直播、唱歌房、语聊房房间");
                    return;
                }
                // Page 1 goes to the live room path; any other index, including the default 0,
                // goes to the chat room flow.
                if (currentIndex == 1) {
                    createLiveRoom();
                } else {
                    createChatRoom();
                }
            }
        });


        fragments = new ArrayList<>();
        tagTitle = new ArrayList<>();

        // Titles and fragments must be appended in matching order, because getTitleView reads
        // tagTitle by the same index the pager uses for fragments.
        tagTitle.add("语聊");

        fragments.add(ChatRoomFragment.newInstance());
        //创建CommonNavigator
        commonNavigator = new CommonNavigator(mContext);
        //自适应模式
        commonNavigator.setAdjustMode(true);
        // The navigator asks this adapter for one title view per fragment and for a single shared
        // indicator.
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                GradientLinePagerIndicator indicator = new GradientLinePagerIndicator(context);
                // The indicator is a fixed 40dp by 3dp bar with 3dp rounded corners; MODE_EXACTLY
                // keeps it at that width instead of matching the title width.
                indicator.setLineWidth(MiscUtils.dp2px(context, 40));
                indicator.setLineHeight(MiscUtils.dp2px(context, 3));
                indicator.setRoundRadius(MiscUtils.dp2px(context, 3));
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                return indicator;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimpleBoldPagerTitleView simplePagerTitleView = new SimpleBoldPagerTitleView(context);
                simplePagerTitleView.setText(tagTitle.get(index));
                simplePagerTitleView.setTextColor(Color.parseColor("#FF707070"));
                // 18 is multiplied by the scaled density, so the value tracks the user's font
                // scale; at a scaled density of 2.0 the value passed is 36.
                simplePagerTitleView.setTextSize(18 * DensityUtil.getScaledDensity(context));
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A tap switches the pager and also pushes the selection and a zero-offset
                        // scroll to the indicator directly, so the line jumps straight to the
                        // tapped title.
                        vvp.setCurrentItem(index);
                        magicIndicator.onPageSelected(index);
                        magicIndicator.onPageScrolled(index, 0f, 0);
                    }
                });
                return simplePagerTitleView;
            }
        });

        //初始化Adapter
        vpFragmentAdapter = new VpStateFragmentAdapter(getSupportFragmentManager(), new VpFactory<Fragment>() {
                    @Override
                    public int totalCount() {
                        return fragments.size();
                    }

                    @Override
                    public Fragment createView(int position) {
                        return fragments.get(position);
                    }
                }
        );

        // Forwards every pager callback to the indicator and records the selected position in
        // currentIndex.
        vvp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
                magicIndicator.onPageScrollStateChanged(state);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                magicIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                magicIndicator.onPageSelected(position);
                currentIndex = position;
                // Page 0 repeats the KTV status check from initViews; every other page always
                // shows the create button.
                if (position == 0) {
                    if (ConversationDressUtil.INSTANCE.getKtvStatus() == 0) {
                        createRoomTv.setVisibility(View.GONE);
                    } else {
                        createRoomTv.setVisibility(View.VISIBLE);
                    }
                } else {
                    createRoomTv.setVisibility(View.VISIBLE);
                }

                // The exposure type label is chosen by position: 0, 1 and any other index each map
                // to a different label.
                MobAgentUtils.addAgent(mContext, "xqd_makefriends_chatdating_exposure", new Pair<String, String>("type", position == 0 ? "聊天" : (position == 1 ? "唱歌" : "直播")));
            }
        });
        vvp.setAdapter(vpFragmentAdapter);

        magicIndicator.setNavigator(commonNavigator);
        ViewPagerHelper.bind(magicIndicator, vvp);

        if (isCreateRoom) {
            // The one-second post runs createChatRoom after the pager and indicator are set up, on
            // the main thread through createRoomTv's handler.
            createRoomTv.postDelayed(new Runnable() {
                @Override
                public void run() {
                    createChatRoom();
                }
            }, 1000);
        }
    }

    /**
     * Logs a creation event with the user's type label, then opens live creation; an exception
     * while reading the type or logging is caught so that navigation still happens.
     */
    private void createLiveRoom() {
        try {
            MobAgentUtils.addAgent(mContext, "xqd_create_live", new Pair<String, String>("usertype", getMobUserType(UserConfig.getInstance().getInt("USER_TYPE"))));
        } catch (Exception e) {
        }

        LiveBaseUtil.toCreateLive(mContext, true);

    }

    /**
     * Maps user type codes 1 to 4 to their analytics labels; any other code yields an empty
     * string.
     */
    private String getMobUserType(int type) {
//        - 达人
//        - 会员
//        - 主播
//        - 群主

        if (type == 3) {
            return "主播";
        } else if (type == 4) {
            return "群主";
        } else if (type == 1) {
            return "达人";
        } else if (type == 2) {
            return "会员";
        } else {
            return "";
        }
    }


    /**
     * Runs a user-limit check and then requests RECORD_AUDIO; if the permission is granted while
     * page 0 is selected, it calls ktvLimitMember passing 8, and only onSuccess shows the
     * create-room dialog.
     */
    public void createChatRoom() {
        // A true result means the user is blocked, and nothing further happens.
        if (UserLimitUtil.checkLimit(mContext)) {
            return;
        }
        PermissionRequest.requestPermissions((status, permission) -> {
            if (status) {
                if (currentIndex == 0) {
                    KTVRoomManager.getInstance().ktvLimitMember(mContext, 8, new IExecuteCallback() {
                        @Override
                        public void onFailed(int code, Constants.OperationType operationType, String... params) {
                            // Only code 20002 shows feedback, a forbidden-action dialog on the
                            // topmost activity using the first message param; other failure codes
                            // produce no UI here.
                            if (code == 20002) {
                                ForbadeActionDialogUtil.showDialog(ActivityManager.getInstance().getLast(), params[0]);
                            }
                        }

                        @Override
                        public void onSuccess(Constants.OperationType operationType) {
                            KtvRoomDialogUtils.showCreateRoomDialog(mContext);
                        }
                    });
                }
            } else {
                // Denial path: a two-button dialog whose message depends on currentIndex.
                final MessageDialog messageDialog = new MessageDialog(mContext, R.layout.dialog_msg);
                messageDialog.setMsgTitle("");
                messageDialog.setMsgContent(currentIndex == 0 ? "不开启麦克风权限时，无法语聊哦，请先开启权限吧" : "不开启麦克风权限时，无法唱歌哦，请先开启权限吧");
                messageDialog.setRightBtnContent("开启权限");
                messageDialog.setLeftBtnContent("取消");
                // The right button ("开启权限") opens app settings, while the cancel listener
                // dismisses the dialog and shows a failure toast.
                messageDialog.setCancelListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        messageDialog.dismiss();
                        Toast.makeText(mContext, "打开麦克风失败", Toast.LENGTH_SHORT).show();
                    }
                });
                // The confirm button delegates to openAppDetails, which dismisses this dialog
                // before leaving.
                messageDialog.setSureListener(v -> openAppDetails(messageDialog));
            }
        }, mContext, Manifest.permission.RECORD_AUDIO);


    }

    //跳转到应用详情界面
    private void openAppDetails(MessageDialog messageDialog) {
        messageDialog.dismiss();
        // Opens the system details screen for this app so the user can grant the microphone there;
        // the data uri takes the form package:<packageName>.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", mContext.getPackageName(), null));
        mContext.startActivity(intent);
    }

}
