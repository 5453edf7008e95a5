/*
 * Shows one group's page: a title bar, swipeable pages for group chat, an optional posts feed and
 * members, and many dialogs for group actions. Setup runs as initParams (intent extras, tab
 * indices, broadcast receiver), initViews (views and click handlers) and loadData (IslandViewModel
 * observers and first requests); onNewIntent repeats that order. The detail observer stores each
 * result in mIslandBean, updates the bars, then builds the pages once with initTabView or updates
 * them with refreshTabs. Dialogs and broadcast handlers read and change that shared mIslandBean
 * and reach the pages through fragmentAdapter.getAttachedFragment with the tab index fields.
 */
package com.eltaria.island;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Pair;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import cn.jzvd.Jzvd;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSON;
import com.alibaba.android.arouter.launcher.ARouter;
import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGADrawable;
import com.bytedance.sdk.commonsdk.biz.proguard.ra.CompletionListener;
import com.bytedance.sdk.commonsdk.biz.proguard.ra.PermissionRequest;
import com.cyteno.dialog.base.DismissController;
import com.cyteno.dialog.base.OnClickDismissListener;
import com.cyteno.dialog.base.OnClickListener;
import com.cyteno.dialog.base.OnConfirmResultListener;
import com.cyteno.dialog.base.OnDismissListener;
import com.cyteno.dialog.base.OnViewFetcher;
import com.cyteno.dialog.base.list.DataBinder;
import com.cyteno.dialog.base.list.LinearDivider;
import com.cyteno.dialog.common.ADialog;
import com.cyteno.dialog.list.ListADialog;
import com.cyteno.media.widget.MarqueeTextView;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMGroupInfoResult;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMSendCallback;
import com.tencent.qcloud.tim.uikit.modules.chat.C2CChatManagerKit;
import com.tencent.qcloud.tim.uikit.modules.chat.GroupChatManagerKit;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationDressUtil;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationManagerKit;
import com.tencent.qcloud.tim.uikit.modules.group.info.GroupInfo;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfoUtil;
import com.tencent.qcloud.tim.uikit.utils.GroupDressDialogUtil;
import com.eltaria.ActivityConTroller;
import com.eltaria.R;
import com.eltaria.base.bean.SvgaBean;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.common.sp.SpContants;
import com.eltaria.base.common.sp.SpManager;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.base.component.BaseActivity;
import com.eltaria.base.component.StatusBarUtil;
import com.eltaria.bean.DiscussMemberResultBean;
import com.eltaria.bean.GroupCityRightBean;
import com.eltaria.bean.GroupHonorBean;
import com.eltaria.bean.GroupRankTopImageBean;
import com.eltaria.bean.IslandBean;
import com.eltaria.broadcast.BroadcastManager;
import com.eltaria.broadcast.XReceiver;
import com.eltaria.common.utils.MessageUtils;
import com.eltaria.common.widget.DiscoveryPublishView;
import com.eltaria.discovery.fragment.DiscoveryIslandNewestFragment;
import com.eltaria.discovery.net.IDiscoveryApi;
import com.eltaria.island.bean.DiscussGidBean;
import com.eltaria.island.bean.InviteUserCensusBean;
import com.eltaria.island.datasource.IIslandApi;
import com.eltaria.island.datasource.IslandViewModel;
import com.eltaria.island.fragment.IslandMembersFragment;
import com.eltaria.island.util.RedFlagDescDialogUtil;
import com.eltaria.login.bean.TipOffBean;
import com.eltaria.login.util.ShareCallback;
import com.eltaria.login.util.ShareUtils;
import com.eltaria.net.NetContants;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.net.glide.GlideMediaUtil;
import com.eltaria.net.glide.GlideUtil;
import com.eltaria.net.http.base.ProgressDialog;
import com.eltaria.tim.ChatFragment;
import com.eltaria.tim.ConversationSelectActivity;
import com.eltaria.tim.GroupDrawDialog;
import com.eltaria.tim.GroupOperationManager;
import com.eltaria.tim.TransmitGroupOM;
import com.eltaria.tim.utils.GroupExtensionDialogUtil;
import com.eltaria.trumpet.V2TrumpetManager;
import com.eltaria.util.ABTestUtils;
import com.eltaria.util.AppSkinUtils;
import com.eltaria.util.AppToast;
import com.eltaria.util.DialogUtil;
import com.eltaria.util.DisplayUtil;
import com.eltaria.util.KtvRoomDialogUtils;
import com.eltaria.util.LocalManager;
import com.eltaria.util.PhotoDestroyUtil;
import com.eltaria.util.TaskGuideManager;
import com.eltaria.util.ToolsUtils;
import com.eltaria.util.log.LogUtil;
import com.eltaria.widget.GroupLevelView;
import com.eltaria.widget.SvgaUtil;
import com.eltaria.widget.TaskGuideBackView;
import com.eltaria.widget.UserHeaderView;
import com.eltaria.widget.flow.FlowLayout;
import com.eltaria.widget.gallary.ImageLayout;
import com.eltaria.widget.gallary.ImageLoader;
import com.eltaria.widget.round.RoundRectImageView;
import com.eltaria.widget.tablayout.GroupTabGradientListener;
import com.eltaria.widget.tablayout.GroupTabHolder;
import com.eltaria.widget.tablayout.OnItemClickListener;
import com.eltaria.widget.tablayout.SuperTabLayout;
import com.eltaria.widget.viewpager.VpFactory;
import com.eltaria.widget.viewpager.VpStateFragmentAdapter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@Route(path = "/app/IslandDetailActivity")
public class IslandDetailActivity extends BaseActivity implements TransmitGroupOM {
    private static final String TAG = "IslandDetailActivity";
    /**
     * Tab positions used to reach pages through fragmentAdapter. tabIsland stays 0. initParams
     * sets tabMembers to 1 for a special group, which has no posts page, and to 2 otherwise. In a
     * special group tabMembers and tabDynamicNewest are therefore both 1, which is why several
     * checks for the posts page also test !specialGroup.
     */
    public int tabIsland = 0;
    public int tabDynamicNewest = 1;
    public int tabMembers = 2;
    private IslandViewModel viewModel;
    private SuperTabLayout stl;
    private ViewPager viewPager;
    private VpStateFragmentAdapter fragmentAdapter;
    private TextView tvTitle;
    private MarqueeTextView exerciseTitleIv;
    /**
     * Group id from the GID extra. Each incoming detail is matched against it, and
     * Integer.parseInt is applied to it and to the detail's gid in several places, so those calls
     * expect a numeric id.
     */
    private String gid;
    /**
     * Both are read from the intent in initParams (default 0) and handed to the chat page's
     * GroupInfo when initTabView creates that page.
     */
    private int unreadCount;
    private long atMsgSeq;
    /**
     * When true, the detail observer joins the group automatically if the user is not a member.
     * specialGroup forces the same auto-join. It also removes the posts page, clears invitedUid,
     * and changes the analytics names and the people tab label.
     */
    private boolean needJoin;
    private boolean specialGroup;
    /**
     * Uid of the inviter, passed to every joinIsland call. initParams empties it for special
     * groups and when it equals the current user's own uid. A non-empty value makes initTabView
     * open the chat page and show the join prompt to a non-member.
     */
    private String invitedUid;
    private View islandExerciseView;
    private View flDonotAccessable;
    /**
     * Latest group detail, null until the first detail arrives. The detail observer and
     * refreshIslandAndShowDetail replace it. The join, focus, close-activity, dress and broadcast
     * handlers change it in place. Many handlers return early on null, but several broadcast
     * branches and dialog callbacks dereference it directly, so they expect a detail to be loaded
     * already.
     */
    private IslandBean mIslandBean;
    /**
     * flMore is the container of the more button. Inside it, moreTv and the sivCoin animation take
     * turns being visible as changeMoreVisible decides.
     */
    private View flMore;
    private View moreTv;
    private SVGAImageView sivCoin;
    private ImageView ivGroupDress;
    private LinearLayout titleLl;
    private ImageView titleLeftIv;
    /**
     * Page chosen last, through onPageSelected or the group-activity broadcast.
     * refreshGroupActivity reads it to decide whether the activity banner may show.
     */
    private int currentTab;
    private boolean exitFinish;
    private View flJoinInIsland;
    private DiscoveryPublishView discoveryPublishView;
    private ImageView publishIv;
    /**
     * PAGENAME extra. The join button logs it instead of the gid when it is non-empty, and it is
     * passed into the posts feed.
     */
    private String pagename;
    /**
     * Number of pages the adapter creates: 3 normally and 2 for a special group, set in
     * initParams. The same value is used as the ViewPager off-screen limit.
     */
    private int tabCount = 3;
    /**
     * Set just before joinIsland when the join started from the publish prompt. The join observer
     * reads it to open the publisher instead of the profile sheet, then resets it to false on
     * every delivery, whether or not the join succeeded.
     */
    private boolean isJoinToPublish = false;

    /**
     * Request code for the ConversationSelectActivity opened from the share sheet.
     * onActivityResult ignores every other code.
     */
    private static final int REQUEST_CODE_SELECT_CONVERSATION = 100;

    @Override
    public Object layout() {
        return R.layout.acitivity_island_detail;
    }

    /**
     * Finds the views and installs the click handlers. It runs again from onNewIntent, where each
     * handler is simply reassigned, and the pager is reset near the end so that the next detail
     * builds a new adapter.
     */
    @Override
    public void initViews(View view) {
        getTitleBarHelper().hideTitleBar();
        setStatusBar(false, 0);
        View rootLl = this.findViewById(R.id.ll_root);
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) rootLl.getLayoutParams();
        // The negative top margin, equal to the status bar height, pulls the root layout up under
        // the status bar that setStatusBar has just configured.
        layoutParams.topMargin = -StatusBarUtil.getHeight(mContext);
        rootLl.setLayoutParams(layoutParams);
        titleLl = findViewById(R.id.titleLl);
        titleLeftIv = findViewById(R.id.titleLeftIv);
        tvTitle = findViewById(R.id.tvTitle);
        flDonotAccessable = this.findViewById(R.id.flInaccessable);
        islandExerciseView = view.findViewById(R.id.islandExerciseView);
        exerciseTitleIv = view.findViewById(R.id.exerciseTitleIv);
        ivGroupRank = view.findViewById(R.id.ivGroupRank);
        groupRankHead = view.findViewById(R.id.groupRankHead);
        ivGroupRankDefault = view.findViewById(R.id.ivGroupRankDefault);
        // The fallback rank icon, shown when no rank heads are available, opens the rank page with
        // type=1. The stepFlag comes from ToolsUtils.getStepAuthority.
        ivGroupRankDefault.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mIslandBean == null) {
                    return;
                }
                MobAgentUtils.addAgent(mContext, " xqd_group_list", new Pair<>("gid", mIslandBean.getGid()));
                ARouter.getInstance().build("/app/WebActivity")
                        .withString("Web", NetContants.getH5URL() + "/common/groupRank?type=1&gid=" + mIslandBean.getGid()+"&stepFlag="+ ToolsUtils.getStepAuthority())
                        .navigation(mContext);
            }
        });
        // Picks the entry with the same curHeadIndex modulo the list size that rankHeadHandler
        // used, so the page opened matches the avatar on screen. With 3 entries and curHeadIndex
        // 4, entry 1 is used. This needs rankHeadList to be non-empty, which holds while
        // groupRankHead is visible, because the rank observer shows it only after filling the
        // list.
        ivGroupRank.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mIslandBean == null) {
                    return;
                }
                MobAgentUtils.addAgent(mContext, " xqd_group_list", new Pair<>("gid", mIslandBean.getGid()));
                ARouter.getInstance().build("/app/WebActivity")
                        .withString("Web", NetContants.getH5URL() + "/common/groupRank?type=" + rankHeadList.get(curHeadIndex % rankHeadList.size()).getType() + "&gid=" + mIslandBean.getGid()+"&stepFlag="+ ToolsUtils.getStepAuthority())
                        .navigation(mContext);
            }
        });
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        flMore = findViewById(R.id.flMore);
        moreTv = findViewById(R.id.moreTv);
        sivCoin = (SVGAImageView) findViewById(R.id.sivCoin);
        // The mute state is read fresh from the IM SDK on each tap, so the sheet's do-not-disturb
        // label matches the server. A receive option of 2 is what the sheet treats as muted. On
        // error no sheet is shown.
        flMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobAgentUtils.addAgent(mContext, "xqd_island_more");
                List<String> groupIds = new ArrayList<>();
                groupIds.add(gid);
                V2TIMManager.getGroupManager().getGroupsInfo(groupIds, new V2TIMSendCallback<List<V2TIMGroupInfoResult>>() {
                    @Override
                    public void onError(int code, String desc) {
                    }

                    @Override
                    public void onSuccess(List<V2TIMGroupInfoResult> v2TIMGroupInfoResults) {
                        if (v2TIMGroupInfoResults != null && !v2TIMGroupInfoResults.isEmpty()) {
                            int recvOpt = v2TIMGroupInfoResults.get(0).getGroupInfo().getRecvOpt();
                            showMoreDialog(recvOpt == 2, false);
                        }

                    }

                    @Override
                    public void onProgress(int progress) {

                    }
                });
            }
        });
        ivGroupDress = findViewById(R.id.ivGroupDress);
        discoveryPublishView = findViewById(R.id.discoveryPublishView);
        publishIv = findViewById(R.id.publishIv);
        publishIv.setVisibility(View.GONE);
        // Members post directly; non-members are offered a join that ends in the publisher. Users
        // whose user_sf is above 0 go through checkCreateOffline, which decides whether the
        // activity notice is kept. Everyone else gets a clone of the detail with the notice id set
        // to 0 and its content emptied, so the post is not tied to a running activity while
        // mIslandBean keeps its notice.
        publishIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if( mIslandBean != null && mIslandBean.getIsJoin() > 0) {
                    discoveryPublishView.hideTips();
                    // The pagename analytics value maps pager page 0 to the chat label, page 1 to
                    // the second label and any other page to the third. It is taken from the pager
                    // index, not from the tab fields.
                    MobAgentUtils.addAgent(mContext, "xqd_community_release", new Pair<>("pagename", viewPager.getCurrentItem() == 0? "群组_群聊": (viewPager.getCurrentItem() == 1? "群组_热帖":"群组_最新")));
                    if(mIslandBean.getUser_sf() > 0) {
                        checkCreateOffline(mContext, mIslandBean);
                    } else {
                        try{
                            IslandBean islandBean = mIslandBean.clone();
                            islandBean.getActivityNotice().setId(0);
                            islandBean.getActivityNotice().setContent("");
                            ARouter.getInstance().build("/app/DiscoveryPublishActivity")
                                    .withSerializable("ISLAND", islandBean)
                                    .navigation(mContext);
                        } catch (CloneNotSupportedException e) {
                            // If cloning fails, the stack trace is printed and the publisher does
                            // not open.
                            e.printStackTrace();
                        }
                    }
                } else {
                    showJoinWhenPublish();
                }
            }
        });
        flJoinInIsland = findViewById(R.id.flJoin);
        // The join result comes back later through getJoinIslandObservable. This handler only logs
        // analytics (by pagename when the intent supplied one, else by gid) and starts the
        // request.
        findViewById(R.id.joinGroup).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(pagename)) {
                    MobAgentUtils.addAgent(mContext, "xqd_group_join", new Pair<>("gid", gid));
                } else {
                    MobAgentUtils.addAgent(mContext, "xqd_group_join", new Pair<>("pagename", pagename));
                }
                viewModel.joinIsland(mContext, gid, invitedUid, true, true);
            }
        });
        // The banner only becomes visible once refreshGroupActivity finds notice content, so a
        // detail is present by the time it can be tapped.
        findViewById(R.id.islandExerciseView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ARouter.getInstance().build("/app/ExerciseInfoActivity")
                        .withSerializable("ISLAND", mIslandBean)
                        .navigation(mContext);
            }
        });
        // Closing tells the server and then clears the local notice id and content. A later
        // refreshGroupActivity call on the posts page then finds empty content and does not bring
        // the banner back.
        findViewById(R.id.exerciseCloseIv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobAgentUtils.addAgent(mContext, "xqd_group_page_contenttab_activity_close");
                viewModel.closeIslandActivity(mContext, mIslandBean.getActivityNotice().getId());
                islandExerciseView.setVisibility(View.GONE);
                mIslandBean.getActivityNotice().setContent("");
                mIslandBean.getActivityNotice().setId(0);
            }
        });
        stl = (SuperTabLayout) this.findViewById(R.id.stl);
        viewPager = (ViewPager) this.findViewById(R.id.viewPager);
        // initViews also runs from onNewIntent. Dropping the old page listeners and the adapter,
        // and nulling fragmentAdapter, makes the next detail go through initTabView and build new
        // pages, instead of refreshTabs updating the old ones.
        viewPager.clearOnPageChangeListeners();
        viewPager.setAdapter(null);
        fragmentAdapter = null;
        // Only groups with a positive flag_type show the explanation. The dialog receives
        // flag_type minus 1, so flag_type 1 is passed as 0.
        titleLeftIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mIslandBean != null && mIslandBean.getFlag_type() > 0) {
                    MobAgentUtils.addAgent(mContext, "xqd_group_redflaglist_explain", new Pair<>("pagename", "群顶部"));
                    RedFlagDescDialogUtil.showDialog(mContext, mIslandBean.getFlag_logo(), mIslandBean.getFlag_type() - 1);
                }
            }
        });

        // Tapping the title fetches the detail directly, not through the view model.
        // getGroupShowName then fetches the display name and opens the profile sheet.
        tvTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshIslandAndShowDetail();
            }
        });
        exerciseTitleIv.setMarquee(true);
        svgaIvCar = (SVGAImageView) findViewById(R.id.svgaIvCar);
        inviteNewCl = findViewById(R.id.inviteNewCl);
        closeIv = findViewById(R.id.closeIv);
        recommendTv = findViewById(R.id.recommendTv);
        userHeadIl = findViewById(R.id.userHeadIl);
        detailLl = findViewById(R.id.detailLl);
        groupGuideView = findViewById(R.id.groupGuideView);
        recommendTipCl = findViewById(R.id.recommendTipCl);
        groupGuideView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                groupGuideView.setVisibility(View.GONE);
            }
        });
        closeIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobAgentUtils.addAgent(mContext, "xqd_group_masterinvitation_remind_close");
                inviteNewCl.setVisibility(View.GONE);
            }
        });
        // 20秒后自动隐藏邀请提示
        recommendTipCl.post(new Runnable() {
            @Override
            public void run() {
                // The timer starts when initViews runs, not when the invite prompt appears. A
                // prompt made visible more than 20 s later by the invite observer is therefore not
                // hidden by it, and hiding an already closed prompt leaves it GONE.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        inviteNewCl.setVisibility(View.GONE);
                    }
                }, 20000);
            }
        });
        // Opening the invite screen also hides the prompt and passes mIslandBean as a Serializable
        // extra.
        detailLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inviteNewCl.setVisibility(View.GONE);
                MobAgentUtils.addAgent(mContext, "xqd_group_masterinvitation_remind");
                ARouter.getInstance().build("/app/InviteGroupUserActivity")
                        .withSerializable("islandBean", mIslandBean)
                        .navigation(mContext);
            }
        });
    }

    private View groupGuideView;
    /**
     * Wires the tab strip and the pager. The detail observer calls it on each delivery, after
     * stl.setUpWithViewPager, so the handlers see the tab indices set by initParams.
     */
    private void addListener() {
        stl.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // Tab taps only log analytics, except that tapping the posts tab while it is
                // already showing asks the posts fragment to scroll back to the top.
                if (position == tabIsland) {
                    MobAgentUtils.addAgent(mContext, "xqd_island_chat");

                } else if (!specialGroup && position == tabDynamicNewest) {
                    MobAgentUtils.addAgent(mContext, "xqd_island_dynamic_state");
                    if (viewPager.getCurrentItem() == position) {
                        Fragment fragment = fragmentAdapter.getAttachedFragment(position);
                        if (fragment instanceof DiscoveryIslandNewestFragment) {
                            ((DiscoveryIslandNewestFragment) fragment).scrollToTopWhenClickTab();
                        }
                    }
                } else if (position == tabMembers) {
                    MobAgentUtils.addAgent(mContext, specialGroup ? "xqd_makefriends_groupchat_active" : "xqd_island_friend");
                }
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            // On the chat page a non-member gets the join prompt, and the method returns before
            // currentTab is updated and before refreshGroupActivity runs, so the activity banner
            // keeps its previous state. For members the chat list scrolls to the end.
            @Override
            public void onPageSelected(int position) {
                if (position == tabIsland) {
                    publishIv.setVisibility(View.GONE);
                    discoveryPublishView.hideTips();
                    if (mIslandBean != null && mIslandBean.getIsJoin() <= 0) {
                        showJoinInTips();
                        return;
                    }
                    Fragment fragment = fragmentAdapter.getAttachedFragment(tabIsland);
                    if (fragment instanceof ChatFragment) {
                        ((ChatFragment) fragment).scrollToEnd();
                    }
                } else {
                    // The publish button is visible only on the posts page of a non-special group
                    // the user has joined; every other page hides it.
                    publishIv.setVisibility((!specialGroup && position == tabDynamicNewest && mIslandBean != null && mIslandBean.getIsJoin() > 0) ? View.VISIBLE : View.GONE);
                    // The page at the posts index sets up the publish hint view. The members page
                    // hides the hint and reloads its list each time it is selected.
                    if (position == tabDynamicNewest) {
                        discoveryPublishView.init();
                    } else if (position == tabMembers) {
                        discoveryPublishView.hideTips();
                        Fragment fragment = fragmentAdapter.getAttachedFragment(tabMembers);
                        if (fragment instanceof IslandMembersFragment) {
                            ((IslandMembersFragment) fragment).refresh();
                        }
                    }
                }
                // Recorded before refreshGroupActivity, which reads it to show or hide the
                // group-activity banner.
                currentTab = position;
                refreshGroupActivity();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * Creates the view model and its observers, then starts the detail, rank and receive-option
     * requests. ViewModelProvider returns the same IslandViewModel for this activity on each call,
     * so when onNewIntent runs this again the LiveData objects are the ones used before.
     */
    @Override
    public void loadData() {
        viewModel = new ViewModelProvider(this, new IslandViewModel.Factory(getApplication())).get(IslandViewModel.class);
        // LiveData hands its last value to a new observer. Clearing these two first stops a result
        // left from an earlier tap from reopening the discussion screen as soon as the observers
        // below are attached.
        viewModel.getDiscussMemberResultObervable().setValue(null);
        viewModel.getDiscussCreateObservable2().setValue(null);
        // Result of focuseIn: a value above 0 means focus mode is on. It is stored in the detail
        // and in ConversationDressUtil, pushed to the chat page, and the title's left icon is
        // redrawn. Nothing happens before a detail has loaded.
        viewModel.getFocuseInObservable().observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer integer) {
                if (mIslandBean == null || integer == null) {
                    return;
                }
                AppToast.showCustomText1(mContext, integer > 0 ? "已开启专注模式" : "已解除专注模式，可接收红包等一切消息");
                mIslandBean.setAbsorbed_status(integer);
                ConversationDressUtil.INSTANCE.setAbsorbedStatus(mIslandBean.getAbsorbed_status());
                if (fragmentAdapter != null) {
                    Fragment fragment = fragmentAdapter.getAttachedFragment(tabIsland);
                    if (fragment instanceof ChatFragment) {
                        ((ChatFragment) fragment).updateFocuseInState(integer > 0);
                    }
                }
                updateTitleFocuseIn();
            }
        });
        viewModel.getJoinIslandObservable().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean isJoin) {
                // After a successful join a detail is created from gid if none exists, the member
                // count goes up by one, and the join bar makes way for the more button;
                // changeMoreVisible plays the coin animation when flMore was not already visible.
                // The join is broadcast with the group id and the chat page reloads.
                if (isJoin) {
                    if (mIslandBean == null) {
                        mIslandBean = new IslandBean(gid);
                    }
                    mIslandBean.setPeopleNumber(mIslandBean.getPeopleNumber() + 1);
                    mIslandBean.setIsJoin(1);
                    flJoinInIsland.setVisibility(View.GONE);
                    changeMoreVisible(View.VISIBLE);
                    BroadcastManager.newBuilder(mContext, ".join.island").withString("ISLAND_ID", gid).sendBroadCast();
                    if (fragmentAdapter != null) {
                        Fragment fragment = fragmentAdapter.getAttachedFragment(tabIsland);
                        if (fragment instanceof ChatFragment) {
                            ((ChatFragment) fragment).refresh(true);
                        }
                    }
                    // A join started from the publish prompt continues into the publisher with the
                    // full detail. Any other join fetches the detail again and opens the profile
                    // sheet.
                    if (isJoinToPublish) {
                        AppToast.makeShortToast(mContext, "已加入群组");
                        MobAgentUtils.addAgent(mContext, "xqd_community_release", new Pair<>("pagename", viewPager.getCurrentItem() == 0 ? "群组_群聊" : (viewPager.getCurrentItem() == 1 ? "群组_热帖" : "群组_最新")));
                        ARouter.getInstance().build("/app/DiscoveryPublishActivity")
                                .withSerializable("ISLAND", mIslandBean)
                                .navigation(mContext);
                    } else {
                        refreshIslandAndShowDetail();
                    }
                }
                // Reset on every delivery so that a failed join from the publish prompt does not
                // make a later, unrelated join open the publisher.
                isJoinToPublish = false;
            }
        });
        // leaveIsland reports true when the user has left. The activity then finishes, and
        // finish() runs destroyRes first.
        viewModel.getLeaveIslandObservable().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean left) {
                if (left) {
                    exitFinish = true;
                    finish();
                }
            }
        });
        // Analytics step 2 of the group-entry sequence. It carries the reqid built in initParams,
        // so steps 1 to 4 of one entry can be matched.
        MobAgentUtils.addAgent(mContext, "xqd_group_in_step2", new Pair<>("timestamp", "" + System.currentTimeMillis()), new Pair<>("reqid", PhotoDestroyUtil.INSTANCE.getIslandReqId()), new Pair<>("gid", gid));
        // Main handler for detail results. A null result finishes the activity, and a detail for
        // another gid is ignored. A forbidden group finishes; an unregistered one first broadcasts
        // that its conversation should be deleted, then finishes. Otherwise the detail becomes
        // mIslandBean, and the bars, pages, prompts and caches are updated from it.
        viewModel.getIslandDetailObservable().observe(this, new Observer<IslandBean>() {
            @Override
            public void onChanged(IslandBean islandBean) {
                if (islandBean != null && TextUtils.equals(gid, islandBean.getGid())) {
                    // The open group id is saved as an int, so islandBean.getGid() must be numeric
                    // here.
                    SpManager.getUserInstance().putInt(SpContants.CURRENT_OPEN_GROUP_ID, Integer.parseInt(islandBean.getGid()));
                    MobAgentUtils.addAgent(mContext, "xqd_group_in_step3", new Pair<>("timestamp", "" + System.currentTimeMillis()), new Pair<>("reqid", PhotoDestroyUtil.INSTANCE.getIslandReqId()), new Pair<>("gid", gid));
                    if (islandBean.isForbidden()) {
                        finish();
                        return;
                    } else if (islandBean.isUnregister()) {
                        BroadcastManager.newBuilder(mContext, ".delete.conversation").withString("ISLAND_ID", islandBean.getGid()).sendBroadCast();
                        finish();
                        return;
                    }
                    mIslandBean = islandBean;
                    // The publish hint is hidden for a new group (isNew 1) unless the user's
                    // user_sf is exactly 1.
                    if(mIslandBean.getIsNew() == 1 && mIslandBean.getUser_sf() != 1) {
                        discoveryPublishView.setVisibility(View.GONE);
                    } else {
                        discoveryPublishView.setVisibility(View.VISIBLE);
                    }
                    if(mIslandBean.getIsJoin() == 0) {
                        MobAgentUtils.addAgent(mContext, "xqd_group_joinin_exposure", new Pair<>("uid", UserConfig.getInstance().getUid()));
                    }

                    // For type "1" groups with a pending topic pop-up, the notice sheet is shown
                    // first and its dismiss listener calls getGroupCarDisplay. Otherwise the car
                    // display request starts at once. Either way it runs once per detail delivery.
                    if(mIslandBean.getIsTopicPopStatus() == 1&&TextUtils.equals(mIslandBean.getType(),"1")){
                        showNoticeOrTopicDialog(true);
                    }else {
                        getGroupCarDisplay();
                    }
                    // A skin with a chat top image overrides the group's own dress icon. Without
                    // one, the stock dress icon shows only when decorationStatus is 1.
                    if(AppSkinUtils.getAppSkinBean()!=null&&!TextUtils.isEmpty(AppSkinUtils.getAppSkinBean().getChatTopImg())){
                        ivGroupDress.setVisibility(View.VISIBLE);
                        GlideMediaUtil.loadIcon(mContext,AppSkinUtils.getAppSkinBean().getChatTopImg(), ivGroupDress);
                    }else {
                        ivGroupDress.setVisibility(mIslandBean.getDecorationStatus() == 1 ? View.VISIBLE : View.GONE);
                        GlideMediaUtil.loadIcon(mContext, R.mipmap.ic_group_dress, ivGroupDress);
                    }
                    PhotoDestroyUtil.INSTANCE.setCurGroupCosplayRole(islandBean.getIdentity());
                    ConversationDressUtil.INSTANCE.setAbsorbedStatus(islandBean.getAbsorbed_status());
                    if (TextUtils.isEmpty(mIslandBean.getGid())) {
                        mIslandBean.setGid(gid);
                    }
                    tvTitle.setText(islandBean.getName());
                    updateTitleFocuseIn();
                    // Non-members see the blocking overlay only when is_kick is positive; members
                    // never see it.
                    if (mIslandBean.getIsJoin() > 0) {
                        flDonotAccessable.setVisibility(View.GONE);
                    } else {
                        flDonotAccessable.setVisibility(islandBean.getIs_kick() > 0 ? View.VISIBLE : View.GONE);
                    }
                    // There are three states. A group that can no longer chat (canChat 0 or less)
                    // hides both the join bar and the more button. A non-member sees the join bar,
                    // and a member sees the more button. In the first two states the local
                    // conversation for this gid is deleted.
                    if (mIslandBean.getCanChat() <= 0) {
                        flJoinInIsland.setVisibility(View.GONE);
                        changeMoreVisible(View.GONE);
                        ConversationManagerKit.getInstance().deleteConversation(mIslandBean.getGid(), true);
                    } else if (islandBean.getIsJoin() <= 0) {
                        ConversationManagerKit.getInstance().deleteConversation(mIslandBean.getGid(), true);
                        flJoinInIsland.setVisibility(View.VISIBLE);
                        changeMoreVisible(View.GONE);
                    } else {
                        flJoinInIsland.setVisibility(View.GONE);
                        changeMoreVisible(View.VISIBLE);
                    }
                    // A group that can chat, is enabled and is not special shows the activation
                    // tips dialog on every detail delivery where these conditions hold.
                    if (mIslandBean.getCanChat() > 0 && islandBean.getIsEnabled() > 0 && !specialGroup) {
                        showActiveTipsDialog(islandBean.getName());
                    }
                    // The city-right request needs all of these: user_sf 1, a city adcode, the
                    // user not having turned the prompt off (SHOW_GROUP_CITY_RIGHT, default true),
                    // the prompt not yet shown in this activity instance, and a server pop status
                    // of 1. Its result arrives in getGroupCityRightObservable.
                    if(mIslandBean.getUser_sf() == 1 && mIslandBean.getAdcode() > 0 && UserConfig.getInstance().getBoolean(SpContants.SHOW_GROUP_CITY_RIGHT, true) && showCityRightThisTime && mIslandBean.getAdcodeGroupPopStatus() == 1) {
                        viewModel.getGroupCityRight(mContext, gid);
                    }
                    // Tab labels are chat first, then posts for non-special groups with the count
                    // capped at 999+ (0 gives the bare label, 42 gives "(42)", 1500 gives
                    // "(999+)"), then the people tab. The people tab's word depends on
                    // specialGroup or the A/B test, and it shows getPeopleNumber().
                    List<String> titles = new ArrayList<>();
                    titles.add("群聊");
                    if (!specialGroup) {
                        if (mIslandBean.getGroupWorksTotal() == 0) {
                            titles.add("动态");
                        } else {
                            titles.add("动态(" + (mIslandBean.getGroupWorksTotal() > 999 ? "999+" : mIslandBean.getGroupWorksTotal()) + ")");
                        }
                    }
                    titles.add(String.format((specialGroup || ABTestUtils.isOpenGroupTest(islandBean.getGid())? "活跃" : "群友") + "(%d)", islandBean.getPeopleNumber()));
                    // The strip is rebound with the new titles on each delivery so the counts stay
                    // current, then tied to the pager with the gradient listener.
                    stl.bindData(R.layout.widget_layout_group_tab_top, titles, new GroupTabHolder());
                    stl.setUpWithViewPager(viewPager, new GroupTabGradientListener());

                    addListener();
                    // The first detail after initViews builds the pages and logs step 4. Later
                    // deliveries only refresh the existing pages.
                    if (fragmentAdapter == null) {
                        MobAgentUtils.addAgent(mContext, "xqd_group_in_step4", new Pair<>("timestamp", "" + System.currentTimeMillis()), new Pair<>("reqid", PhotoDestroyUtil.INSTANCE.getIslandReqId()), new Pair<>("gid", gid));
                        initTabView();
                    } else {
                        refreshTabs();
                    }
                    // Auto-join for invited or special-group entries. The result comes back
                    // through the join observer, which then fetches the detail again.
                    if ((needJoin || specialGroup) && mIslandBean.getIsJoin() <= 0) {
                        viewModel.joinIsland(mContext, gid, invitedUid, true, true);
                    }
                    setNoticeOrTopic();
                    // Location permission is requested at most once per user config. The flag is
                    // cleared before the request, so a denial is not asked again. After a grant,
                    // one location fix is taken and the chat list is redrawn.
                    if ( UserConfig.getInstance().getBoolean("REQUEST_LOCATION_PERMISSION_GROUPR", true)) {
                        UserConfig.getInstance().setBoolean("REQUEST_LOCATION_PERMISSION_GROUPR", false);
                        PermissionRequest.requestPermissions(new CompletionListener() {
                            @Override
                            public void onComplete(boolean isSuccess, String message) {
                                if (!isSuccess) {
                                    return;
                                }
                                LocalManager.getInstance().getCurrentLocation(new LocalManager.LocationListener() {
                                    @Override
                                    public void onResult(double lat, double lng, String[] address) {
                                        if (fragmentAdapter != null) {
                                            Fragment fragment = fragmentAdapter.getAttachedFragment(tabIsland);
                                            if (fragment instanceof ChatFragment) {
                                                ((ChatFragment) fragment).notifyList();
                                            }
                                        }
                                    }
                                });
                            }
                        }, IslandDetailActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION,
                                // 精准定位
                                Manifest.permission.ACCESS_FINE_LOCATION);
                    }

                    // The KTV room prompt shows once per ktv_id, stored under CHAT_KTV_DIALOG plus
                    // the id. Any exception from the bean or the dialog is printed and does not
                    // stop the rest of the handler.
                    try {
                        if (islandBean.getKtv() != null && !TextUtils.isEmpty(islandBean.getKtv().getKtv_id())) {
                            if (!SpManager.getUserInstance().getBoolean(SpContants.CHAT_KTV_DIALOG + islandBean.getKtv().getKtv_id())) {
                                KtvRoomDialogUtils.getInstance().showEntryKtvRoomDialog(mContext, islandBean.getKtv());
                                SpManager.getUserInstance().putBoolean(SpContants.CHAT_KTV_DIALOG + islandBean.getKtv().getKtv_id(), true);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    //查看群聊是否有局邀
                    viewModel.showGroupInviteDialog(mContext, gid);
                    //群贡献榜前三
                    if(islandBean.getContributeRankListTopInfo()!=null && islandBean.getContributeRankListTopInfo().getUserIds().size()>0){
                        // The top three contributor ids are cached per gid only when the list is
                        // non-empty. Member levels are cached on every delivery.
                        ConversationDressUtil.INSTANCE.saveGroupRankTop3Map(islandBean.getGid(),islandBean.getContributeRankListTopInfo().getUserIds());
                    }
                    ConversationDressUtil.INSTANCE.saveGroupMemberLevel(islandBean.getGid(),islandBean.getGroupMemberLevel());
                } else {
                    if (islandBean == null) {
                        finish();
                    }
                }
            }
        });
        // After a successful dissolve the detail is fetched again with the flag set to true, and
        // the detail observer applies the new state.
        viewModel.getDeleteGroupObservable().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String gid) {
                AppToast.showCustomText1(mContext, "解散成功");
                viewModel.getIslandDetail(mContext, IslandDetailActivity.this.gid, true);
            }
        });
        // For new groups the rank heads stay hidden. A non-empty list replaces rankHeadList and
        // resets curHeadIndex. With more than one entry the rotation handler starts, first
        // changing after 3 s; with one entry its avatar loads at once. An empty or null list shows
        // the default icon.
        viewModel.getGroupRankHeadObservable().observe(this, new Observer<List<GroupRankTopImageBean>>() {
            @Override
            public void onChanged(List<GroupRankTopImageBean> beans) {
                if(mIslandBean != null && mIslandBean.getIsNew() == 1) {
                    ivGroupRankDefault.setVisibility(View.INVISIBLE);
                    groupRankHead.setVisibility(View.GONE);
                    return;
                }
                if(beans != null && beans.size() > 0) {
                    ivGroupRankDefault.setVisibility(View.INVISIBLE);
                    groupRankHead.setVisibility(View.VISIBLE);
                    rankHeadList.clear();
                    rankHeadList.addAll(beans);
                    curHeadIndex = 0;
                    if(rankHeadList.size() > 1) {
                        // The first tick increments before loading, so with three entries the
                        // avatars appear in the order 1, 2, 0, 1, one every 3 s, and ivGroupRank
                        // keeps its old image for the first 3 s. A second delivery adds another
                        // pending message; the handler's removeMessages(0) reduces them back to
                        // one chain.
                        rankHeadHandler.sendEmptyMessageDelayed(0, 3000);
                    } else {
                        GlideUtil.loadImage(mContext, rankHeadList.get(curHeadIndex % rankHeadList.size()).getAvatar(), ivGroupRank);
                    }
                } else {
                    ivGroupRankDefault.setVisibility(View.VISIBLE);
                    groupRankHead.setVisibility(View.GONE);
                }
            }
        });
        // A city-right result is shown once per activity instance, because showCityRightThisTime
        // then blocks any further request from the detail observer.
        viewModel.getGroupCityRightObservable().observe(this, new Observer<GroupCityRightBean>() {
            @Override
            public void onChanged(GroupCityRightBean bean) {
                if(bean != null) {
                    showCityRightThisTime = false;
                    showGroupCityRightDialog(bean.getPopDesc());
                }
            }
        });
        viewModel.getGroupHonorObservable().observe(this, new Observer<GroupHonorBean>() {
            @Override
            public void onChanged(GroupHonorBean bean) {
                if(bean != null) {
                    showGroupHonorDialog(bean);
                }
            }
        });
        // If the discussion group already exists (non-empty gid), its screen opens. Otherwise one
        // is created, and getDiscussCreateObservable2 opens the screen once creation succeeds.
        // Both paths navigate with the parent group's gid.
        viewModel.getDiscussMemberResultObervable().observe(this, new Observer<DiscussMemberResultBean>() {
            @Override
            public void onChanged(DiscussMemberResultBean result) {
                if(result != null) {
                    if(!TextUtils.isEmpty(result.getGid())) {
                        ARouter.getInstance().build("/app/IslandMemberDiscussActivity")
                                .withString("GROUP_ID", mIslandBean.getGid())
                                .navigation(mContext);
                    } else {
                        viewModel.createDiscussGroup(mContext, mIslandBean.getGid());
                    }
                }
            }
        });
        viewModel.getDiscussCreateObservable2().observe(this, new Observer<DiscussGidBean>() {
            @Override
            public void onChanged(DiscussGidBean gid) {
                if(gid != null) {
                    ARouter.getInstance().build("/app/IslandMemberDiscussActivity")
                            .withString("GROUP_ID", mIslandBean.getGid())
                            .navigation(mContext);
                }
            }
        });
        // First requests: the detail (flag false) and the rank heads. Their results arrive in the
        // observers registered above.
        viewModel.getIslandDetail(mContext, gid, false);
        viewModel.getGroupRankHeadList(mContext, gid);

        // The title icons are set from the IM group info. The left icon marks focus mode, but only
        // if the detail has arrived; the right icon marks a receive option of 2. The red flag icon
        // is refreshed afterwards.
        V2TIMManager.getGroupManager().getGroupsInfo(Arrays.asList(gid), new V2TIMSendCallback<List<V2TIMGroupInfoResult>>() {

            @Override
            public void onError(int code, String desc) {
            }

            @Override
            public void onSuccess(List<V2TIMGroupInfoResult> v2TIMGroupInfoResults) {
                if (v2TIMGroupInfoResults == null || v2TIMGroupInfoResults.isEmpty()) {
                    return;
                }
                int recvOpt = v2TIMGroupInfoResults.get(0).getGroupInfo().getRecvOpt();
                tvTitle.setCompoundDrawablesWithIntrinsicBounds(mIslandBean != null && mIslandBean.getAbsorbed_status() > 0 ? R.mipmap.icon_title_focus_in : 0, 0, recvOpt == 2 ? R.mipmap.icon_chat_donot_distrupt_flag : 0, 0);
                updateRedFlatView();
            }

            @Override
            public void onProgress(int progress) {

            }
        });


        // Fills the invite prompt with the group's interest type and the avatars of recently
        // joined users. An empty user list keeps the text but sets no avatars.
        viewModel.getInviteUserCensusObservable().observe(this, new Observer<InviteUserCensusBean>() {
            @Override
            public void onChanged(InviteUserCensusBean inviteUserCensusBean) {
                if(inviteUserCensusBean!=null){
                    recommendTv.setText(String.format("有爱好【%s】的新岛友刚刚上岛\n邀请他们来群里吧",mIslandBean.getInterestType()));
                    if (inviteUserCensusBean.getList().size()>0){
                        userHeadIl.setDatas(getHeaders(inviteUserCensusBean.getList()), new ImageLoader() {
                            @Override
                            public void load(String url, ImageView imageView) {
                                GlideUtil.loadImage(mContext, url, imageView);
                            }
                        });
                    }

                }
            }
        });

        // The server reply is a JSON string. inviteNewPop equal to 1 shows the invite prompt and
        // requests the user census that fills it. A parse error is printed and the prompt stays
        // hidden.
        viewModel.getIsShowInviteDialogObservable().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String s) {
                if(!TextUtils.isEmpty(s)){
                    try {
                        if(new JSONObject(s).optInt("inviteNewPop") == 1) {
                            MobAgentUtils.addAgent(mContext, "xqd_group_masterinvitation_remind_exposure");
                            inviteNewCl.setVisibility(View.VISIBLE);
                            viewModel.getInviteUserCensusData(mContext, IslandDetailActivity.this.gid);
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Maps the census list to avatar URLs in the same order, for ImageLayout.
     */
    private List<String> getHeaders(List<InviteUserCensusBean.ListBean> list){
        List<String> listNew = new ArrayList<>();
        for (int i = 0;i<list.size();i++){
            listNew.add(list.get(i).getAvatar());
        }
        return listNew;
    }

    private ConstraintLayout recommendTipCl, inviteNewCl;
    private Group groupRankHead;
    private TextView recommendTv;
    private ImageLayout userHeadIl;
    private LinearLayout detailLl;
    private ImageView closeIv, ivGroupRank, ivGroupRankDefault;
    private SVGAImageView svgaIvCar;
    /**
     * Rank heads shown in rotation. curHeadIndex only grows and is reduced modulo the list size
     * wherever an entry is picked.
     */
    private List<GroupRankTopImageBean> rankHeadList = new ArrayList<>();
    private int curHeadIndex = 0;
    /**
     * Cleared after the city-right dialog has been shown, so it does not pop up again while this
     * activity lives.
     */
    private boolean showCityRightThisTime = true;
    private boolean isShareDialogHideTop = false;
    /**
     * Rotates the rank avatar every 3 s. Each tick advances the index, loads the next avatar and
     * replaces any pending message with one new delayed message, so at most one tick is queued.
     * onDestroy removes all its messages to stop the loop.
     */
    private final Handler rankHeadHandler = new Handler(Looper.myLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            curHeadIndex++;
            GlideUtil.loadImage(mContext, rankHeadList.get(curHeadIndex % rankHeadList.size()).getAvatar(), ivGroupRank);
            removeMessages(0);
            sendEmptyMessageDelayed(0, 3000);
        }
    };
    /**
     * Closing offers the notification-off sheet. The get-people button logs analytics and opens
     * the more sheet with hightlightWx set, which makes that sheet show its TaskGuideBackView.
     */
    private void showGroupCityRightDialog(String desc) {
        new ADialog.ABuilder()
                .with(mContext)
                .layoutId(R.layout.dialog_group_city_right)
                .viewText(R.id.tvContent, desc)
                .viewOnClickDismissListener(R.id.ivClose, new OnClickDismissListener() {
                    @Override
                    public void onClick(View mRootView, View v) {
                        showCityNotifyDialog();
                    }
                })
                .viewOnClickDismissListener(R.id.tvGetPeople, new OnClickDismissListener() {
                    @Override
                    public void onClick(View mRootView, View v) {
                        MobAgentUtils.addAgent(mContext, "xqd_groupchat_honour_citygroup_share");
                        List<String> list = new ArrayList<>();
                        list.add(gid);
                        // As with the more button, the receive option is fetched first so the
                        // sheet's mute label is current.
                        V2TIMManager.getGroupManager().getGroupsInfo(list, new V2TIMSendCallback<List<V2TIMGroupInfoResult>>(){

                            @Override
                            public void onSuccess(List<V2TIMGroupInfoResult> v2TIMGroupInfoResults) {
                                if(v2TIMGroupInfoResults != null && !v2TIMGroupInfoResults.isEmpty()) {
                                    int recvOpt = v2TIMGroupInfoResults.get(0).getGroupInfo().getRecvOpt();
                                    showMoreDialog(recvOpt == 2, true);
                                }
                            }

                            @Override
                            public void onError(int i, String s) {

                            }

                            @Override
                            public void onProgress(int i){

                            }
                        });
                    }
                }
        ).show();
    }

    /**
     * Honour dialog built from the server message. subTab 3 opens a separate H5 page; other values
     * open the common page with the subTab and the group id. The celebrate button opens the bonus
     * creator for this group with CHATTYPE 2, BONUS_TYPE 2 and FROM 0.
     */
    private void showGroupHonorDialog(GroupHonorBean data) {
        new ADialog.ABuilder()
                .with(mContext)
                .layoutId(R.layout.dialog_group_honor)
                .viewText(R.id.tvContent, data.getMsg())
                .viewOnClickDismissListener(R.id.ivClose, null)
                .onDismissListener(new OnDismissListener() {
                    @Override
                    public void onDismiss(View view) {

                    }
                })
                .viewOnClickDismissListener(R.id.tvGoWeb, new OnClickDismissListener() {
                    @Override
                    public void onClick(View rootView, View view) {
                        MobAgentUtils.addAgent(mContext, "xqd_groupchat_honour_see");
                        if (data.getSubTab() == 3) {
                            ARouter.getInstance().build("/app/WebActivity")
                                    .withString("Web", NetContants.getH5URL() + "/album/pages/hotflag/index")
                                    .navigation(mContext);
                        } else {
                            ARouter.getInstance().build("/app/WebActivity")
                                    .withString("Web", NetContants.getH5URL() + "/common/?tab=2&subTab=" + data.getSubTab()+"&upGid="+mIslandBean.getGid())
                                    .navigation(mContext);
                        }
                    }
                })
                .viewOnClickDismissListener(R.id.tvGoBonus, new OnClickDismissListener() {
                    @Override
                    public void onClick(View rootView, View view) {
                        MobAgentUtils.addAgent(mContext, "xqd_groupchat_honour_celebrate");
                        Bundle bundle = new Bundle();
                        bundle.putInt("CHATTYPE", 2);
                        bundle.putString("CHATID", mIslandBean.getGid());
                        bundle.putString("CHATNAME", mIslandBean.getName());
                        bundle.putInt("BONUS_TYPE", 2);
                        bundle.putInt("FROM", 0);
                        ARouter.getInstance().build("/tim/BonusCreateActivity").with(bundle).navigation(mContext);
                    }
                })
        .show();
    }

    /**
     * Bottom sheet that cannot be cancelled by an outside touch. tvCancelNow asks the server to
     * cancel this group's notification. tvCancelForever only stores SHOW_GROUP_CITY_RIGHT as
     * false, which the detail observer checks before asking for the city right again. tvCancel
     * just closes.
     */
    private void showCityNotifyDialog() {
        new ADialog.ABuilder()
                .with(mContext)
                .layoutId(R.layout.dialog_notify_group_city_right)
                .gravity(Gravity.BOTTOM)
                .cancelable(false)
                .onDismissListener(new OnDismissListener() {
                    @Override
                    public void onDismiss(View view) {

                    }
                })
                .viewOnClickDismissListener(R.id.tvCancelNow, new OnClickDismissListener() {
                    @Override
                    public void onClick(View mRootView, View v) {
                        viewModel.cancelGroupNotifyForever(mContext, gid);
                    }
                })
                .viewOnClickDismissListener(R.id.tvCancelForever, new OnClickDismissListener() {
                    @Override
                    public void onClick(View mRootView, View v) {
                        MobAgentUtils.addAgent(mContext,"xqd_groupchat_citygroup_closedforever");
                        UserConfig.getInstance().setBoolean(SpContants.SHOW_GROUP_CITY_RIGHT, false);
                    }
                })
                .viewOnClickDismissListener(R.id.tvCancel, null).show();
    }

    /**
     * Bottom sheet for the group notice (showNotice true) or the topic. The title, button and tip
     * texts switch on showNotice; the owner name, date and content come from mIslandBean. The edit
     * entry, owner badges, banner and avatar are set in the view fetcher.
     */
    private void showNoticeOrTopicDialog(boolean showNotice) {
        if(mIslandBean == null) {
            return;
        }
        ADialog.newBuilder()
                        .with(mContext)
                        .layoutId(R.layout.dialog_group_notice)
                        .width(1f)
                        .gravity(Gravity.BOTTOM)
                        .viewText(R.id.tvTitle, showNotice ? "群公告" : "群话题")
                        .viewText(R.id.tvConfirm, showNotice ? "知道了" : "去参与")
                        .viewText(R.id.tvTips, showNotice ? "仅群主和副群主可编辑" : "快来参与群聊话题吧！")
                        .viewText(R.id.tvOwnerName, mIslandBean.getEstablish_name())
                        .viewText(R.id.tvTime, mIslandBean.getCreated_at())
                        .viewText(R.id.tvContent, showNotice ? mIslandBean.getTopic_content() : mIslandBean.getTopic_content())
                .viewFetcher(new OnViewFetcher() {
                    @Override
                    public void onFetcher(View mRootView, DismissController dismissController) {
                        TextView editTv = (TextView) mRootView.findViewById(R.id.tvEdit);
                        // Editing is offered only in notice mode, and only to users whose user_sf
                        // is 1 or 2.
                        editTv.setVisibility(showNotice && (mIslandBean.getUser_sf() == 1 || mIslandBean.getUser_sf() == 2) ? View.VISIBLE : View.GONE);
                        editTv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dismissController.dismissDialog();
                                MobAgentUtils.addAgent(mContext, "xqd_chatgroup_notice_edit");
                                ARouter.getInstance().build("/app/EditGroupNoticeActivity")
                                        .withString("notice", mIslandBean.getTopic_content()).withString("gid", mIslandBean.getGid()).withBoolean("discuss" , false)
                                        .navigation(mContext);
                            }
                        });
                        TextView ownerNameTv = (TextView)mRootView.findViewById(R.id.tvOwnerName);
                        UserHeaderView headerView = (UserHeaderView) mRootView.findViewById(R.id.headerView);
                        RoundRectImageView bannerIv = mRootView.findViewById(R.id.bannerIv);
                        TextView bannerTitleTv = mRootView.findViewById(R.id.bannerTitleTv);

                        // The banner title and image are made visible only when their fields are
                        // non-empty. Both clicks open the topic jump URL and do nothing when it is
                        // empty.
                        if (!TextUtils.isEmpty(mIslandBean.getTopic_jump_desc())) {
                            bannerTitleTv.setVisibility(View.VISIBLE);
                            bannerTitleTv.setText( String.format("%s >>", mIslandBean.getTopic_jump_desc()));
                        }
                        if (!TextUtils.isEmpty(mIslandBean.getTopic_banner())) {
                            bannerIv.setVisibility(View.VISIBLE);
                            GlideMediaUtil.loadIcon(mContext, mIslandBean.getTopic_banner(), bannerIv);
                        }
                        bannerTitleTv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (!TextUtils.isEmpty(mIslandBean.getTopic_jump_url())) {
                                    ActivityConTroller.toPage(mContext,mIslandBean.getTopic_jump_url());
                                }
                            }
                        });

                        bannerIv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (!TextUtils.isEmpty(mIslandBean.getTopic_jump_url())) {
                                    ActivityConTroller.toPage(mContext,mIslandBean.getTopic_jump_url());
                                }
                            }
                        });

                        // 用于判断：群主、管理员
                        if(mIslandBean.getOwner_sf() > 0) {
                            // owner_sf 1 shows the admin badge and 2 the manager badge next to the
                            // owner name. Other positive values leave the name without a badge.
                            if(mIslandBean.getOwner_sf() == 1) {
                                ownerNameTv.setCompoundDrawablesWithIntrinsicBounds(0,0, R.mipmap.icon_admin,0);
                            } else if (mIslandBean.getOwner_sf() == 2 ){
                                ownerNameTv.setCompoundDrawablesWithIntrinsicBounds(0,0,R.mipmap.icon_manager,0);
                            }
                        }

                         headerView.with().setAvatar(mIslandBean.getEstablish_avatar())
                                .setShowVip(mIslandBean.getEstablish_is_show())
                                .setDecoration(mIslandBean.getEstablish_avatar_decoration())
                                .build();
                        ImageView userTypeIv = mRootView.findViewById(R.id.userTypeIV);

                        // owner_type picks the badge: 3, 2 and 1 each map to an icon. 0 and any
                        // other value reach the shared default/0 branch and hide the badge.
                        switch (mIslandBean.getOwner_type()) {
                            case 3:
                                userTypeIv.setImageResource(R.mipmap.icon_vt);
                                break;
                            case 2:
                                userTypeIv.setImageResource(R.mipmap.icon_v);
                                break;
                            case 1:
                                userTypeIv.setImageResource(R.mipmap.icon_mvp);
                                break;
                            default:
                            case 0:
                                userTypeIv.setVisibility(View.GONE);
                                break ;
                        }
                    }
                })
                .viewOnClickDismissListener(R.id.tvClose, null)
                .viewOnClickDismissListener(R.id.tvConfirm, !showNotice ? new OnClickDismissListener() {
                    @Override
                    public void onClick(View mRootView, View v) {
                        MobAgentUtils.addAgent(mContext, "xqd_groupchat_qunhuati_canyu");
                        Fragment fragment = fragmentAdapter.getAttachedFragment(IslandDetailActivity.this.tabIsland);
                        if (!(fragment instanceof ChatFragment)) {
                            return;
                        }
                        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder("#").append(mIslandBean.getTopic_content()).append(" ");
                        spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#1896FF")),0,spannableStringBuilder.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        ((ChatFragment)fragment).showInputText(spannableStringBuilder);
                    }
                } : null)
                .onDismissListener(new OnDismissListener() {
                    @Override
                    public void onDismiss(View view) {
                        getGroupCarDisplay();
                    }
                })
                .show();
    }

    /**
     * Join prompt from the publish button. Confirming sets isJoinToPublish, so the join observer
     * opens the publisher when the join succeeds.
     */
    private void showJoinWhenPublish() {
        ADialog.newBuilder()
                .with(mContext)
                .layoutId(R.layout.dialog_select)
                .width(0.8f)
                .viewText(R.id.tv_title, "还未加入该群组\n加入后才能在群组内发帖哦~")
                .viewText(R.id.tv_confirm, "加入群组")
                .viewOnClickDismissListener(R.id.tv_cancel, null)
                .viewOnClickDismissListener(R.id.tv_confirm, new OnClickDismissListener() {
                    @Override
                    public void onClick(View mRootView, View v) {
                        MobAgentUtils.addAgent(mContext,"xqd_group_release_join");
                        isJoinToPublish = true;
                        viewModel.joinIsland(mContext, gid, invitedUid, true, true);
                    }
                })
                .show();
    }

    /**
     * Bottom action sheet. isDonotDistrub comes from the IM receive option, and hightlightWx shows
     * the task guide view. The pin state and the user's role are read once when the sheet opens,
     * so every entry added below uses those values. Entries are added to the FlowLayout in a set
     * order, some only for owners (role 1) or managers (role 2).
     */
    private void showMoreDialog(boolean isDonotDistrub, boolean hightlightWx) {
        if(mIslandBean == null) {
            return;
        }
        boolean isTop = ConversationManagerKit.getInstance().isTop(gid);
        final int myRole = parseMyRole();
        ADialog.newBuilder()
                .with(mContext)
                .layoutId(R.layout.dialog_layout_more_win)
                .width(1f)
                .gravity(Gravity.BOTTOM)
                .viewFetcher(new OnViewFetcher() {
                    @Override
                    public void onFetcher(View mRootView, DismissController dismissController) {
                        MobAgentUtils.addAgent(mContext,"xqd_show_groupoperation_popup");
                        View shareTopCl = (ConstraintLayout) mRootView.findViewById(R.id.shareTopCl);
                        // The share row is hidden for shielded groups (isShield 1). The award
                        // badge needs a stored LEVEL of 2 or more.
                        shareTopCl.setVisibility(mIslandBean.getIsShield()==1 ? View.GONE : View.VISIBLE);
                        ImageView shareChatAwardIv = mRootView.findViewById(R.id.shareChatAwardIv);
                        shareChatAwardIv.setVisibility(UserConfig.getInstance().getInt("LEVEL") >= 2 ? View.VISIBLE : View.GONE);
                        View rlMoreInviteUser = (RelativeLayout)mRootView.findViewById(R.id.rlMoreInviteUser);
                        rlMoreInviteUser.setVisibility(mIslandBean.getUser_sf() == 1 ? View.VISIBLE : View.GONE);
                        rlMoreInviteUser.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dismissController.dismissDialog();
                                MobAgentUtils.addAgent(mContext, "xqd_group_newuserinvitation");
                                ARouter.getInstance().build("/app/InviteGroupUserActivity")
                                        .withSerializable("islandBean", mIslandBean)
                                        .navigation(mContext);

                            }
                        });

                        FlowLayout group = (FlowLayout) mRootView.findViewById(R.id.flList);
                        // The pin label and selected state come from isTop at the time the sheet
                        // opened. The click requests the opposite state and reports success or
                        // failure in a toast.
                        TextView pinTv = createTextView(isTop ? "取消置顶" : "聊天置顶", R.drawable.selector_stick, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dismissController.dismissDialog();
                                MobAgentUtils.addAgent(mContext, "xqd_chat_group_top", new Pair<>("groupid", gid), new Pair<>("groupname", mIslandBean.getName()));
                                ConversationManagerKit.getInstance().setConversationTop(gid, !isTop, new V2TIMCallback() {
                                    @Override
                                    public void onError(int code, String desc) {
                                        AppToast.showCustomText1(mContext, (!isTop ? "聊天置顶" : "取消置顶") + "失败");
                                    }

                                    @Override
                                    public void onSuccess() {
                                        AppToast.showCustomText1(mContext, (!isTop ? "聊天置顶" : "取消置顶") + "成功");
                                    }
                                });
                            }
                        });
                        pinTv.setSelected(isTop);
                        group.addView(pinTv);
                        // 不是群主
                        if(!mIslandBean.getOwnerUid().equals(UserConfig.getInstance().getUid())) {
                            // Report opens the report screen for this gid with type 7 and fromType
                            // 4.
                            group.addView(createTextView("举报", R.mipmap.tip_off_round_white, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dismissController.dismissDialog();
                                    MobAgentUtils.addAgent(mContext, "xqd_island_more_report");
                                    ARouter.getInstance().build("/app/ReportActivity")
                                            .withString("contentId", gid)
                                            .withInt("type", 7)
                                            .withInt("fromType",4)
                                            .navigation(mContext);
                                }
                            }));
                        }
                        group.addView(createTextView("删除聊天", R.mipmap.icon_delete_conversation, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dismissController.dismissDialog();
                                MobAgentUtils.addAgent(mContext, "xqd_chat_deletemessage", new Pair<>("chattype", "群聊"));
                                showDeleteDialog();
                            }
                        }));
                        // Removing members is offered to owners and managers. myRole is passed on
                        // so the removal screen knows which of the two it is.
                        if (myRole == 1|| myRole == 2) {
                            group.addView(createTextView("移出", R.mipmap.icon_remove_people, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dismissController.dismissDialog();
                                    MobAgentUtils.addAgent(mContext, "xqd_group_shiftout");
                                    ARouter.getInstance().build("/app/IslandMemberRemoveActivity")
                                            .withInt("MYROLE", myRole)
                                            .withString("GROUP_ID", mIslandBean.getGid())
                                            .navigation(mContext);
                                }
                            }));
                        }
                        group.addView(createTextView(isDonotDistrub ? "取消免打扰" : "消息免打扰", R.mipmap.icon_donot_distrub, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dismissController.dismissDialog();
                                MobAgentUtils.addAgent(mContext, "xqd_island_more_nodisturb");
                                V2TIMCallback callback = new V2TIMCallback() {

                                    @Override
                                    public void onSuccess() {
                                        AppToast.showCustomText1(mContext, (isDonotDistrub ? "取消" : "消息") + "免打扰设置成功！");
                                        BroadcastManager.newBuilder(mContext, ".update.conversation.state").withString("ID", gid).withInt("STATE", isDonotDistrub ? 0 : 2).sendBroadCast();
                                    }
                                    @Override
                                    public void onError(int code, String desc) {

                                    }
                                };
                                // Option 0 clears mute and 2 sets it. The title's right icon
                                // changes right away, before the callback; on success a toast and
                                // a conversation-state broadcast (STATE 0 or 2) follow, and errors
                                // are ignored. These setCompoundDrawablesWithIntrinsicBounds calls
                                // also clear the left focus icon until updateTitleFocuseIn runs
                                // again.
                                if (isDonotDistrub) {
                                    V2TIMManager.getMessageManager().setGroupReceiveMessageOpt(gid, 0, callback);
                                    tvTitle.setCompoundDrawablesWithIntrinsicBounds(0,0,0, 0);
                                } else {
                                    V2TIMManager.getMessageManager().setGroupReceiveMessageOpt(gid, 2, callback);
                                    tvTitle.setCompoundDrawablesWithIntrinsicBounds(0,0, R.mipmap.icon_chat_donot_distrupt_flag, 0);
                                }
                                updateRedFlatView();
                            }
                        }));
                        group.addView(createTextView("退群", R.mipmap.exit_round_white, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dismissController.dismissDialog();
                                MobAgentUtils.addAgent(mContext, "xqd_island_more_quit");
                                showExitWin();
                            }
                        }));
                        // The focus entry's label and icon follow absorbed_status at the time the
                        // sheet opened. The click asks for confirmation and passes whether focus
                        // is currently on.
                        group.addView(createTextView(mIslandBean.getAbsorbed_status() > 0 ? "已专注" : "专注模式", mIslandBean.getAbsorbed_status() > 0 ? R.mipmap.icon_focuse_in : R.mipmap.icon_focuse_out, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                MobAgentUtils.addAgent(mContext,"xqd_group_chat_focus",new Pair<>("switchstate",mIslandBean.getAbsorbed_status() > 0? "off":"on"));
                                dismissController.dismissDialog();
                                showFocuseInDialog(mIslandBean.getAbsorbed_status() > 0);
                            }
                        }));
                        // Editing uses getRoleValue, which reads the managers list. The other role
                        // checks in this sheet use myRole from parseMyRole, which reads the
                        // comma-separated manager ids.
                        if (getRoleValue() > 0 && getRoleValue() < 3) {
                            group.addView(createTextView("编辑", R.mipmap.icon_edit_island, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dismissController.dismissDialog();
                                    MobAgentUtils.addAgent(mContext, "xqd_island_edit");
                                    if (mIslandBean == null) {
                                        return;
                                    }
                                    ARouter.getInstance().build("/app/EditIslandActivity")
                                            .withSerializable("ISLAND", mIslandBean)
                                            .navigation(mContext);
                                }
                            }));
                        }
                        group.addView(createTextView("更换聊天背景", R.mipmap.icon_change_chat_bg, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dismissController.dismissDialog();
                                MobAgentUtils.addAgent(mContext,"xqd_chat_changebackground",new Pair<>("pagename","群聊"));
                                ARouter.getInstance().build("/tim/V6300SelectGroupChatBgActivity")
                                        .withString("chatId", gid)
                                        .navigation(mContext);
                            }
                        }));

                        if (myRole == 1){//仅群主能够操作
                            group.addView(createTextView("清理不活跃成员", R.mipmap.icon_clear_msg, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    MobAgentUtils.addAgent(mContext, "xqd_click_clearmember_button");
                                    // The count request's reply opens the clear-inactive
                                    // confirmation. This click does not dismiss the sheet.
                                    getUnActiveMemberCount();
                                }
                            }));
                        }


                        TextView spreadTv = (TextView)mRootView.findViewById(R.id.tvSpread);
                        // Spread is visible for province or city groups and INVISIBLE otherwise,
                        // keeping its space. The click checks the role with
                        // ConversationDressUtil.getUserRole. Only role 1 opens the spread settings
                        // with the current extensionStatus; everyone else gets a toast.
                        spreadTv.setVisibility(mIslandBean.getProvinceCode() > 0 || mIslandBean.getAdcode() > 0 ? View.VISIBLE : View.INVISIBLE);
                        spreadTv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (null!=mIslandBean){
                                    String role = UserConfig.getInstance().getUid();
                                    int userRole = ConversationDressUtil.INSTANCE.getUserRole(gid, role);
                                    if(userRole==1){
                                        ARouter.getInstance().build("/app/CityProvinceGroupSpreadActivity")
                                                .withString("gid",mIslandBean.getGid())
                                                .withInt("status",mIslandBean.getExtensionStatus())
                                                .navigation(mContext);
                                    }
                                    else {
                                        AppToast.showCustomText1(mContext,"本权限仅限群主设置哦,如果希望群组壮大可以呼唤群主开启");
                                    }

                                }
                            }
                        });

                        TaskGuideBackView taskBackView = mRootView.findViewById(R.id.taskBackView);
                        taskBackView.setVisibility(View.VISIBLE);
                        // The view's geometry is given in dp (126, 114, 50) and converted to
                        // pixels. Its final visibility is decided by hightlightWx on the next
                        // line.
                        taskBackView.setCircle(DisplayUtil.dip2px(mContext,126), DisplayUtil.dip2px(mContext,114), DisplayUtil.dip2px(mContext,50));
                        taskBackView.setVisibility(hightlightWx ? View.VISIBLE : View.GONE);
                        // Clearing history asks for confirmation first, then clears through
                        // GroupChatManagerKit for this gid.
                        group.addView(createTextView("清除聊天记录", R.mipmap.icon_clear_msg, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dismissController.dismissDialog();
                                ADialog.newBuilder().with(mContext)
                                        .width(0.8f)
                                        .layoutId(R.layout.dialog_chat_confirm)
                                        .viewVisible(R.id.tvTitle, View.GONE)
                                        .viewText(R.id.tvContent, String.format("是否清空群\"%s\"的聊天记录", mIslandBean.getName()))
                                        .viewText(R.id.tvCancel, "取消")
                                        .viewText(R.id.tvConfirm, "清空")
                                        .viewOnClickDismissListener(R.id.tvCancel, null)
                                        .viewOnClickDismissListener(R.id.tvConfirm, new OnClickDismissListener() {
                                            @Override
                                            public void onClick(View mRootView, View v) {
                                                GroupChatManagerKit.getInstance().clearGroupHistoryMessage(mIslandBean.getGid());
                                            }
                                        })
                                        .show();

                            }
                        }));

                        // The dress entry appears only when the group prop status is 1. Buying
                        // through the dress dialog sets decorationStatus to 1 and shows the dress
                        // icon without waiting for a new detail.
                        if(ConversationDressUtil.INSTANCE.getGroupPropStatus() == 1){
                            group.addView(createTextView("装扮本群", R.mipmap.ic_grouo_dress, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    GroupDressDialogUtil.INSTANCE.init(mContext, gid, new GroupDressDialogUtil.GroupDressListener() {
                                        @Override
                                        public void onBuyGroupDress() {
                                            dismissController.dismissDialog();
                                            mIslandBean.setDecorationStatus(1);
                                            ivGroupDress.setVisibility(mIslandBean.getDecorationStatus() == 1 ? View.VISIBLE : View.GONE);
                                            GlideMediaUtil.loadIcon(mContext, R.mipmap.ic_group_dress, ivGroupDress);
                                        }
                                    });
                                }
                            }));
                        }
                        if (myRole == 1){ // 群主转让
                            group.addView(createTextView("群主转让", R.mipmap.ic_give_group, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dismissController.dismissDialog();
                                    // Transfer moves the pager to the last page, which is the
                                    // members page in both layouts, because tabCount minus 1
                                    // equals tabMembers.
                                    viewPager.setCurrentItem(fragmentAdapter.getCount() - 1);
                                }
                            }));
                        }
                        if (myRole == 1 || myRole == 2){ // 退群记录
                            group.addView(createTextView("退群记录", R.mipmap.ic_group_quit_record, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    MobAgentUtils.addAgent(mContext, "xqd_groupchat_more_tuiqunjilu");
                                    dismissController.dismissDialog();
                                    ARouter.getInstance().build("/app/IslandQuitRecordActivity")
                                            .withString("gid", mIslandBean.getGid())
                                            .navigation(mContext);
                                }
                            }));
                        }
                        if (myRole == 1 || myRole == 2){ // 推广群组
                            group.addView(createTextView("推广群组", R.mipmap.ic_group_extension, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dismissController.dismissDialog();
                                    GroupExtensionDialogUtil.INSTANCE.init(mContext, gid);
                                }
                            }));
                        }
                        if (myRole == 1 || myRole == 2){
                            // 管理助手
                            group.addView(createTextView("管理助手", R.mipmap.ic_group_aide, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    MobAgentUtils.addAgent(mContext, "xqd_group_administrativeassistant");
                                    dismissController.dismissDialog();
                                    ActivityConTroller.toPage(mContext, NetContants.getH5URL() + "/album/pages/island/group-data?gid=" + gid);
                                }
                            }));
                        }
                        // Owners of a shielded group (isShield above 0) get the restart request
                        // entry, which parses gid as an int. The talent-invite entry is added for
                        // every owner, and its exposure is logged each time the sheet opens.
                        if (myRole == 1){
                            if(mIslandBean.getIsShield()>0){
                                MobAgentUtils.addAgent(mContext,"xqd_show_morepage_restart_icon");
                                group.addView(createTextView("申请重启群组", R.mipmap.ic_group_restart, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        dismissController.dismissDialog();
                                        MobAgentUtils.addAgent(mContext,"xqd_click_morepage_restart_icon");
                                        DialogUtil.showGroupRestart(mContext,Integer.parseInt(gid),"群组更多页");
                                    }
                                }));
                            }
                            // 群主才出现-人才邀请
                            MobAgentUtils.addAgent(mContext,"xqd_show_group_invitetalents");
                            group.addView(createTextView("邀请人才", R.mipmap.ic_group_talent, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dismissController.dismissDialog();
                                    MobAgentUtils.addAgent(mContext,"xqd_click_group_invitetalents");
                                    ActivityConTroller.toPage(mContext, NetContants.getH5URL() + "/common/rank/community?tab=1&gid=" + gid);
                                }
                            }));
                        }
                        // 群任务
                        group.addView(createTextView("群任务", R.mipmap.ic_group_task, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                MobAgentUtils.addAgent(mContext,"xqd_click_group_task");
                                dismissController.dismissDialog();
                                ARouter.getInstance().build("/app/GroupTaskRootActivity")
                                        .withInt("gid",Integer.parseInt(gid))
                                        .withSerializable("islandBean", mIslandBean)
                                        .navigation(mContext);
                            }
                        }));
                    }
                })
                .viewOnClickDismissListener(R.id.flChat, new OnClickDismissListener() {
                    @Override
                    public void onClick(View mRootView, View v) {
                        MobAgentUtils.addAgent(mContext, "xqd_group_share_share");
                        Intent intent = new Intent(mContext, ConversationSelectActivity.class);
                        intent.putExtra("CONTENT", String.format("[邀您入群] %s", mIslandBean.getName()));
                        intent.putExtra("TYPE", 5);
                        intent.putExtra("CONVERSATION_TYPE", 1);
                        startActivityForResult(intent, REQUEST_CODE_SELECT_CONVERSATION);
                    }
                })
                .viewOnClickDismissListener(R.id.tvWeChat, new OnClickDismissListener() {
                    @Override
                    public void onClick(View mRootView, View v) {
                        MobAgentUtils.addAgent(mContext, "xqd_group_share_wechat");
                        ShareUtils.shareUrlToWechat(mContext, mIslandBean.getShareUrl(), "", "来我的群聊天抢红包",
                                mIslandBean.getIntroduction(), new ShareCallback() {

                                    @Override
                                    public void callback(boolean success) {
                                        if(success) {
                                            TaskGuideManager.getInstance().completeTask(mContext, 121, false);
                                        }
                                    }
                                });
                    }
                })
                .viewOnClickDismissListener(R.id.tv_cancel, null)
                .viewVisible(R.id.flDiscussion, mIslandBean.getIsNew() == 1 ? View.GONE : View.VISIBLE)
                .viewOnClickDismissListener(R.id.flDiscussion, new OnClickDismissListener() {
                    @Override
                    public void onClick(View mRootView, View v) {
                        MobAgentUtils.addAgent(mContext, "xqd_group_more_discussion_group");
                        viewModel.getDiscussMemberList(mContext, mIslandBean.getGid());
                    }
                })
                .show();
    }

    /**
     * Builds one sheet entry sized in multiples of 8 dp: 80 dp wide and 96 dp tall, with an 8 dp
     * gap between the top icon and the label. At density 2.0, 8 dp is 16 px, which gives 160 × 192
     * px and a 16 px gap.
     */
    private TextView createTextView(String text,@DrawableRes int dRes, View.OnClickListener onClickListener) {
        float result = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8f, getResources().getDisplayMetrics());
        TextView tv = new TextView(mContext);
        tv.setLayoutParams(new ViewGroup.LayoutParams((int)(result * 10),(int)(result * 12)));
        tv.setCompoundDrawablesWithIntrinsicBounds(0,dRes, 0, 0);
        tv.setText(text);
        tv.setGravity(Gravity.CENTER_HORIZONTAL);
        tv.setCompoundDrawablePadding((int)result);
        tv.setTextColor(getResources().getColor(R.color.color_4d4d4d));
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        tv.setOnClickListener(onClickListener);
        return tv;
    }

    /**
     * Confirmation for switching focus mode. When focus is on it sends 0 to turn it off, otherwise
     * 1 to turn it on. The focus observer in loadData handles the result.
     */
    private void showFocuseInDialog(boolean isFocuseIn) {
        ADialog.newBuilder()
                .with(mContext)
                .width(0.8f)
                .layoutId(R.layout.dialog_select2)
                .viewText(R.id.tvTitle, "温馨提示")
                .viewText(R.id.tvContent, isFocuseIn ? "解除专注模式后，可接收群内红包等一切消息。" : "开启专注模式后，只能看到大家的聊天内容哦，看不到群内的红包，无法抢红包哦。")
                .viewText(R.id.tvCancel, isFocuseIn ? "不解除" : "不开启")
                .viewText(R.id.tvConfirm, isFocuseIn ? "确定解除" : "确定开启")
                .viewOnClickDismissListener(R.id.tvCancel, null)
                .viewOnClickDismissListener(R.id.tvConfirm, new OnClickDismissListener() {
                    @Override
                    public void onClick(View mRootView, View v) {
                        viewModel.focuseIn(mContext, gid, isFocuseIn ? 0 : 1);
                    }
                })
                .show();
    }

    /**
     * Role from the detail: 1 for the owner, 2 when the uid is in the comma-separated manager ids,
     * otherwise 0. The manager check runs last, so an owner also listed as a manager gets 2. For
     * ids "12,34" and uid "34" the result is 2. It needs a loaded detail with a non-null owner uid
     * and manager string.
     */
    private int parseMyRole() {
        String uid = UserConfig.getInstance().getUid();
        String splits = mIslandBean.getManagerSplits();
        int role = 0;
        if(mIslandBean.getOwnerUid().equals(uid)) {
            role = 1;
        }
        if(Arrays.asList(splits.split(",")).contains(uid)) {
            // 群管理员
            role = 2;
        }
        return role;
    }

    /**
     * Fetches the group's display name and opens the profile sheet with it. A reply without
     * introduceName is caught and the sheet opens with an empty name, which the regional text
     * replaces with the group name. Both paths cancel the progress dialog shown by
     * refreshIslandAndShowDetail.
     */
    private void getGroupShowName() {
        RetrofitManager.getRetrofit().create(IIslandApi.class).getGroupShowName(gid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(mContext) {
                    @Override
                    public void onSuccess(String json) throws Exception {
                        ProgressDialog.cancel();
                        String introduceName = "";
                        try {
                            JSONObject jsonObject = new JSONObject(json);
                            introduceName = jsonObject.getString("introduceName");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        showIslandProfile(introduceName);
                    }
                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int code, String errorMsg) throws Exception {
                        ProgressDialog.cancel();
                        // Toasts only positive server codes and returns whether the code was
                        // positive, the same pattern as the other requests here.
                        if (code > 0) {
                            AppToast.makeShortToast(mContext, errorMsg);
                        }
                        return code > 0;
                    }
                });
    }

    /**
     * Calls the same endpoint with the argument 1; this reply carries the car animation and the
     * not-signed flag. The flag is stored in ConversationDressUtil, and a value of 1 asks the chat
     * page to show its sign-in tip. Any exception while parsing or reaching the page is printed.
     */
    private void getGroupCarDisplay() {
        RetrofitManager.getRetrofit().create(IIslandApi.class).getGroupShowName(gid, 1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(mContext) {
                    @Override
                    public void onSuccess(String json) throws Exception {
                        ProgressDialog.cancel();
                        try {
                            JSONObject jsonObject = new JSONObject(json);
                            // A missing carAnimation is read as empty, so the sign check still runs.
                            String carAnimation = jsonObject.optString("carAnimation");
                            // 展示座驾动画
                            if(!TextUtils.isEmpty(carAnimation)) {
                                SvgaUtil.displaySvg(mContext, new SvgaBean(carAnimation, ""));
                            }
                            int notSign = jsonObject.optInt("notSign");
                            ConversationDressUtil.INSTANCE.setNotSignStatus(notSign);
                            if(notSign == 1) {
                                Fragment fragment = fragmentAdapter.getAttachedFragment(tabIsland);
                                if (fragment instanceof ChatFragment) {
                                    ((ChatFragment)fragment).showGroupNotSignedTip();
                                }
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int code, String errorMsg) throws Exception {
                        ProgressDialog.cancel();
                        if (code > 0) {
                            AppToast.makeShortToast(mContext, errorMsg);
                        }
                        return code > 0;
                    }
                });
    }


    /**
     * Builds the profile sheet. The description depends on the group. Non-special province or city
     * groups get the long regional text, built from introduceName (or the group name when it is
     * empty) and the interest type. Other groups get the interest line, with a set word used for
     * special groups.
     */
    private void showIslandProfile(String introduceName) {
        if(mIslandBean == null) {
            return;
        }
        // True for owner (1) or manager (2) according to getRoleValue. It decides whether the edit
        // button is visible.
        boolean isNotOwner = getRoleValue() > 0 && getRoleValue() < 3;
        String desc ;
        if (!specialGroup && (mIslandBean.getAdcode() > 0 || mIslandBean.getProvinceCode() > 0)) {
            if(mIslandBean.getProvinceCode() <= 0 && mIslandBean.getAdcode() <= 0) {
                if (mIslandBean.getOwner_type() == 3){
                    desc = String.format("%d位\"%s主播\"的粉丝正在分享、交流",mIslandBean.getPeopleNumber(),mIslandBean.getOwnerName());
                }else {
                    desc = String.format("%d位<%s>的群友正在分享、交流", mIslandBean.getPeopleNumber(), mIslandBean.getName().replace("群", ""));
                }
            } else {
                desc =  String.format("%d位<%S>的群友正在分享、交流" +
                                "有缘同省，一起欢乐！这里都是和你一样，来自%s的兄弟姐妹们，众里寻他千百度，那人也许就在群里等你！同省相约相聚，生活更精彩！",
                        mIslandBean.getPeopleNumber(), TextUtils.isEmpty(introduceName) ? mIslandBean.getName() : introduceName, mIslandBean.getInterestType());
            }
        } else {
            desc = String.format("%d位喜爱<%s>的群友正在分享、交流", mIslandBean.getPeopleNumber(), specialGroup ? "聊天" : mIslandBean.getInterestType());
        }

        // Province ranking wins over city ranking. A ranking of 0 or less shows the no-rank text
        // instead; a province group ranked 7 gets 7 filled into the province format.
        String rankDesc = "排名：第%d名";
        if(mIslandBean.getProvinceCode() > 0) {
            rankDesc = "省份排名：第%d名";
        } else if(mIslandBean.getAdcode() > 0) {
            rankDesc = "城市排名：第%d名";
        }
        ADialog.newBuilder()
                .with(mContext)
                .layoutId(R.layout.dialog_island_profile)
                .width(1f)
                .gravity(Gravity.BOTTOM)
                .viewVisible(R.id.tvCheckTips, mIslandBean.getIsApply() > 0 ? View.VISIBLE : View.GONE)
                .viewVisible(R.id.tvEdit, isNotOwner ? View.VISIBLE : View.INVISIBLE)
                .viewText(R.id.tvCreateDate, "本群创建于" + mIslandBean.getGroup_created_at())
                .viewText(R.id.tvTitle, mIslandBean.getName())
                .viewText(R.id.tvId, "ID：" + gid)

                .viewText(R.id.islandActiveTv,String.format("年活跃值: %d",mIslandBean.getActive()))
                .viewText(R.id.islandRankTv, mIslandBean.getRanking() <= 0 ? "暂无排名" : String.format(rankDesc,mIslandBean.getRanking()))
                .viewText(R.id.tvDesc, desc)
                .viewText(R.id.tvProfile, mIslandBean.getIntroduction())
                .viewFetcher(new OnViewFetcher() {
                    @Override
                    public void onFetcher(View mRootView, DismissController dismissController) {
                        ImageView headerIv = mRootView.findViewById(R.id.rriv_header);
                        GroupLevelView groupLevelView = mRootView.findViewById(R.id.groupLevelTv);
                        ConstraintLayout rankCl = mRootView.findViewById(R.id.isLandRankCl);
                        ImageView rankIv = mRootView.findViewById(R.id.rankIv);
                        TextView rankTv = mRootView.findViewById(R.id.rankTv);
                        ViewGroup rankLv = mRootView.findViewById(R.id.rankNumLl);
                        ViewGroup noRankCl = mRootView.findViewById(R.id.isLandNoRankCl);
                        TextView noRankTv = mRootView.findViewById(R.id.noRankTv);
                        //推荐介绍
                        ConstraintLayout authenticationCl = mRootView.findViewById(R.id.authenticationCl);
                        TextView authenticationTv = mRootView.findViewById(R.id.authenticationTv);
                        if(!TextUtils.isEmpty(mIslandBean.getRecommendIntroduction())){
                            authenticationCl.setVisibility(View.VISIBLE);
                            authenticationTv.setText(mIslandBean.getRecommendIntroduction());
                        }else {
                            authenticationCl.setVisibility(View.GONE);
                        }
                        // New groups hide the level badge and the rank row; other groups show
                        // their level name.
                        if (null!=mIslandBean && mIslandBean.getIsNew()==1){
                            groupLevelView.setVisibility(View.GONE);
                            rankLv.setVisibility(View.GONE);
                        }else {
                            groupLevelView.setData(mIslandBean.getGid(),mIslandBean.getLevelName());
                            rankLv.setVisibility(View.VISIBLE);
                        }
                        GlideMediaUtil.loadIcon(mContext,mIslandBean.getAvatar(), R.mipmap.icon_default_island,headerIv);
                        // A rank-list entry shows its image, text and link. Without one, both rank
                        // areas are hidden, and the billboard text shows only when it is
                        // non-empty.
                        if (mIslandBean.getGroupRankListInfo()!=null){
                            rankCl.setVisibility(View.VISIBLE);
                            noRankCl.setVisibility(View.GONE);
                            GlideUtil.loadImage(mContext, mIslandBean.getGroupRankListInfo().getImg(),rankIv);
                            rankTv.setText(mIslandBean.getGroupRankListInfo().getDesc());
                            rankCl.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    ActivityConTroller.toPage(mContext, mIslandBean.getGroupRankListInfo().getUrl());
                                }
                            });
                        }else {
                            rankCl.setVisibility(View.GONE);
                            noRankCl.setVisibility(View.GONE);
                            if (!TextUtils.isEmpty(mIslandBean.getBillboardDesc())){
                                noRankCl.setVisibility(View.VISIBLE);
                                noRankTv.setText(mIslandBean.getBillboardDesc());
                            }
                        }


                    }
                })
                .viewOnClickDismissListener(R.id.tvCancel, null)
                .viewOnClickDismissListener(R.id.tvEdit, new OnClickDismissListener() {
                    @Override
                    public void onClick(View mRootView, View v) {
                        MobAgentUtils.addAgent(mContext, "xqd_island_edit");
                        if (mIslandBean == null) {
                            return;
                        }
                        ARouter.getInstance().build("/app/EditIslandActivity")
                                .withSerializable("ISLAND", mIslandBean)
                                .navigation(mContext);
                    }
                })
                .viewOnClickDismissListener(R.id.islandActiveTv, new OnClickDismissListener() {
                    @Override
                    public void onClick(View mRootView, View v) {
                        MobAgentUtils.addAgent(mContext,"xqd_groupchat_seehuoyue");
                        //群活跃详情
                        if(mIslandBean!=null){
                            MessageUtils.openMessageDetail(mContext,"",mIslandBean.getActiveUrl());
                        }
                    }
                })
                .viewOnClickListener(R.id.islandRankTv, new OnClickListener() {
                    @Override
                    public void onClick(View mRootView, DismissController dismissController) {
                        if(mIslandBean.getProvinceCode() > 0) {
                            MobAgentUtils.addAgent(mContext,"xqd_group_provincelist", new Pair<>("pagename", "群内查看"));
                        }
                        ARouter.getInstance().build("/app/IslandRankListActivity")
                                .withString("GID", gid)
                                .withInt("SAME_CITY", mIslandBean.getProvinceCode() > 0 ? 2 : mIslandBean.getAdcode() > 0? 1 : 0)
                                .navigation(mContext);
                        dismissController.dismissDialog();
                    }
                })

                .viewOnClickDismissListener(R.id.groupLevelTv, new OnClickDismissListener() {
                    @Override
                    public void onClick(View mRootView, View v) {
                        if(mIslandBean!=null){
                            ARouter.getInstance().build("/app/WebActivity")
                                    .withString("Web", NetContants.getH5URL() + "/album/pages/island/group-level?gid=" + mIslandBean.getGid())
                                    .navigation(mContext);
                        }
                    }
                })
                .show();
    }

    /**
     * Confirming finishes the activity, with destroyRes running inside finish, and then deletes
     * the local conversation for this gid.
     */
    private void showDeleteDialog() {
        ADialog.newBuilder()
                .with(mContext)
                .width(0.8f)
                .layoutId(R.layout.dialog_chat_confirm)
                .viewOnClickDismissListener(R.id.tvCancel, null)
                .viewOnClickDismissListener(R.id.tvConfirm, new OnClickDismissListener() {
                    @Override
                    public void onClick(View mRootView, View v) {
                        finish();
                        ConversationManagerKit.getInstance().deleteConversation(gid, true);
                    }
                }).show();

    }

    /**
     * Role from the managers list: 1 when the current uid equals the owner uid, 2 when any manager
     * entry has that uid, otherwise 0. The managers list must be non-null whenever the user is not
     * the owner.
     */
    private int getRoleValue() {
        if( UserConfig.getInstance().getUid().equals(mIslandBean.getOwnerUid())) {
            return 1;
        } else {
            List<IslandBean.Manager> managerList = mIslandBean.getManagers();
            for (IslandBean.Manager manager : managerList) {
                if (UserConfig.getInstance().getUid().equals(manager.getUid())) {
                    return 2;
                }
            }
        }
        return 0;
    }

    /**
     * Sets flMore's visibility. When it becomes visible from a hidden state, the coin SVGA from
     * assets plays in place of the text, and the text comes back when the animation finishes or
     * fails to decode. If it was already visible the text shows at once. Hiding leaves sivCoin and
     * moreTv as they were.
     */
    private void changeMoreVisible(int visible) {
        int originVisible = flMore.getVisibility();
        flMore.setVisibility(visible);
        if (visible == View.VISIBLE) {
            if (originVisible == visible) {
                sivCoin.setVisibility(View.GONE);
                moreTv.setVisibility(View.VISIBLE);
            } else {
                moreTv.setVisibility(View.GONE);
                sivCoin.setVisibility(View.VISIBLE);
                sivCoin.setCallback(new SVGACallback() {
                    @Override
                    public void onFinished() {
                        sivCoin.setVisibility(View.GONE);
                        moreTv.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onStep(int i, double v) {

                    }

                    @Override
                    public void onPause() {

                    }

                    @Override
                    public void onRepeat() {

                    }
                });
                SVGAParser parser = new SVGAParser(sivCoin.getContext());
                parser.decodeFromAssets("coin.svga", new SVGAParser.ParseCompletion() {
                    @Override
                    public void onComplete(SVGAVideoEntity videoItem) {
                        sivCoin.setImageDrawable(new SVGADrawable(videoItem));
                        sivCoin.startAnimation();
                    }

                    @Override
                    public void onError() {
                        sivCoin.setVisibility(View.GONE);
                        moreTv.setVisibility(View.VISIBLE);
                    }
                });
            }
        }
    }

    /**
     * Exit confirmation. The leave observer finishes the activity when leaveIsland reports
     * success.
     */
    private void showExitWin() {
        ADialog.newBuilder()
                .with(mContext)
                .layoutId(R.layout.dialog_select)
                .width(0.8f)
                .viewText(R.id.tv_title, "是否退出群组")
                .viewText(R.id.tv_confirm, "退出")
                .viewOnClickDismissListener(R.id.tv_cancel, null)
                .viewOnClickDismissListener(R.id.tv_confirm, new OnClickDismissListener() {
                    @Override
                    public void onClick(View mRootView, View v) {
                        viewModel.leaveIsland(mContext, gid, true);
                    }
                })
                .show();
    }

    private void setNoticeOrTopic() {
        if(fragmentAdapter == null) {
            return;
        }
        Fragment fragment = fragmentAdapter.getAttachedFragment(tabIsland);
        if (fragment instanceof ChatFragment) {
            ChatFragment chatFragment = (ChatFragment)fragment;
        }
    }

    /**
     * Builds an island card from the detail and sends it. chatType 1 goes to a one-to-one chat. A
     * group id equal to this gid goes through the open chat page so the card appears in its list.
     * Any other group is sent through GroupChatManagerKit. The success toast shows right after
     * sending, without waiting for delivery.
     */
    public void sendIslandCardMessage(int chatType, String chatId, String title){
        MessageInfo info = MessageInfoUtil.buildIslandCardMsg(mIslandBean.getGid(), mIslandBean.getAvatar(), mIslandBean.getName(), mIslandBean.getIntroduction());
        if(chatType == 1) {
            C2CChatManagerKit.sendMessage(info, chatId, title);
        } else if (gid.equals(chatId)) {
            Fragment fragment = fragmentAdapter.getAttachedFragment(tabIsland);
            if (fragment instanceof ChatFragment) {
                ((ChatFragment)fragment).sendMessage(info);
            }
        } else {
            GroupChatManagerKit.sendMessage(info, chatId, title);
        }
        AppToast.showShortText(mContext, "小岛卡片分享成功");
    }

    /**
     * The red flag icon shows only for a member with isJoin exactly 1, in a flagged group, with
     * focus mode off; every other state hides it.
     */
    private void updateRedFlatView() {
        if(mIslandBean!=null&&mIslandBean.getIsJoin()==1&&mIslandBean.getFlag_type()>0&&mIslandBean.getAbsorbed_status()==0){
            titleLeftIv.setVisibility(View.VISIBLE);
            GlideMediaUtil.loadIcon(mContext,mIslandBean.getFlag_logo(),titleLeftIv);
        }else {
            titleLeftIv.setVisibility(View.GONE);
        }
    }

    /**
     * Replaces only the left drawable (the focus icon when absorbed_status is above 0, otherwise
     * none) and keeps the top, right and bottom ones, so the mute flag on the right stays. Then it
     * refreshes the red flag icon.
     */
    private void updateTitleFocuseIn(){

        Drawable[] drawables = tvTitle.getCompoundDrawables();
        Drawable leftDrawable = mIslandBean != null && mIslandBean.getAbsorbed_status() > 0 ?
                getResources().getDrawable(R.mipmap.icon_title_focus_in)  : null;
        tvTitle.setCompoundDrawablesWithIntrinsicBounds(leftDrawable, drawables[1], drawables[2], drawables[3]);
        updateRedFlatView();
    }

    /**
     * Join prompt shown to non-members on the chat page or when entering through an invite.
     * Closing it for any reason logs the close event.
     */
    private void showJoinInTips() {
        MobAgentUtils.addAgent(mContext,"xqd_island_join_windows");
        ADialog.newBuilder()
                .with(mContext)
                .layoutId(R.layout.dialog_select)
                .width(0.8f)
                .viewText(R.id.tv_title, "加入群组后才能聊天哦\n还可以一起抢红包哦")
                .viewText(R.id.tv_confirm, "我要加入")
                .onDismissListener(new OnDismissListener() {
                    @Override
                    public void onDismiss(View view) {
                        MobAgentUtils.addAgent(mContext, "xqd_island_windows_close");
                    }
                })
                .viewOnClickDismissListener(R.id.tv_cancel, null)
                .viewOnClickDismissListener(R.id.tv_confirm, new OnClickDismissListener() {
                    @Override
                    public void onClick(View mRootView, View v) {
                        MobAgentUtils.addAgent(mContext, "xqd_island_windows_join");
                        viewModel.joinIsland(mContext, gid, invitedUid, true, true);
                    }
                })
                .show();
    }

    /**
     * Activation tips, with the group name filled into the preset text.
     */
    private void showActiveTipsDialog(String groupName){
        ADialog.newBuilder()
                .with(mContext)
                .layoutId(R.layout.dialog_show_active_tips)
                .width(0.8f)
                .viewText(R.id.tv_content, String.format("亲爱的岛友们，欢迎您加入%s群组，发布动态或群聊消息激活群组，让其他岛友发现您的群组，和岛友分享快乐。\n" +
                        "若您在3天内不发布动态或群聊消息，群组将会失效，请务必在3天内激活群组。\n" +
                        "群组人数少于5人时，要积极分享群组哦，不然无法被其他岛友发现呢～",groupName)).viewOnClickDismissListener(R.id.iv_confirm,null).show();
    }

    /**
     * Broadcasts the island refresh and tears down the chat before the default back handling runs.
     */
    @Override
    public void onBackPressed() {
        destroyRes();
        super.onBackPressed();
    }

    /**
     * Pausing clears queued SVGA animations and pauses the trumpet manager. Video playback is
     * paused in onStop and resumed in onResume.
     */
    @Override
    public void onPause() {
        super.onPause();
        SvgaUtil.clearAnimationList();
        V2TrumpetManager.getInstance().goOnPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        Jzvd.goOnPlayOnPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        Jzvd.goOnPlayOnResume();
        // The trumpet manager is initialised again with this activity only when it holds a horn of
        // type 6.
        if(V2TrumpetManager.getInstance().containsHorn(6)) {
            V2TrumpetManager.getInstance().init(this);
        }
    }

    /**
     * Only a successful conversation pick with data is handled, and only when both CONVERSATION_ID
     * and CONVERSATION_NAME are non-empty. CONVERSATION_TYPE defaults to 1, which is the
     * one-to-one branch of sendIslandCardMessage.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK || requestCode != REQUEST_CODE_SELECT_CONVERSATION || data == null) {
            return;
        }
        String chatName = data.getStringExtra("ID");
        String chatId = data.getStringExtra("CONVERSATION_ID");
        String title = data.getStringExtra("CONVERSATION_NAME");
        int chatType = data.getIntExtra("CONVERSATION_TYPE", 1);
        if(TextUtils.isEmpty(chatId) || TextUtils.isEmpty(title)) {
            return;
        }
        sendIslandCardMessage(chatType, chatName, title);
    }

    /**
     * Re-entry with a new intent repeats the setup in the same order as the first start:
     * parameters, then views (which resets the pager so the pages are rebuilt), then data.
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        initParams();
        initViews(getTitleBarHelper().getRootView());
        loadData();
    }

    /**
     * Reads the intent and prepares the per-entry state. The analytics reqid is
     * uid_gid_currentMillis and tags steps 1 to 4. specialGroup is also switched on when
     * ConversationDressUtil knows the gid as special.
     */
    @Override
    public void initParams() {
        gid = getIntent().getStringExtra("GID");
        PhotoDestroyUtil.INSTANCE.setIslandReqId(UserConfig.getInstance().getUid() + "_" + gid + "_" + System.currentTimeMillis());
        MobAgentUtils.addAgent(mContext, "xqd_group_in_step1", new Pair<>("timestamp", "" + System.currentTimeMillis()), new Pair<>("reqid", PhotoDestroyUtil.INSTANCE.getIslandReqId()), new Pair<>("gid", gid));
        unreadCount = getIntent().getIntExtra("UNREAD_COUNT", 0);
        atMsgSeq = getIntent().getLongExtra("AT_MSG_SEQ", 0);
        needJoin = getIntent().getBooleanExtra("NEED_JOIN", false);
        specialGroup = getIntent().getBooleanExtra("SPECIAL_GROUP", false);
        invitedUid = getIntent().getStringExtra("INVITED_UID");
        pagename = getIntent().getStringExtra("PAGENAME");
        if(ConversationDressUtil.INSTANCE.isSpecialGroup(gid)){
            specialGroup=true;
        }
        if(specialGroup || TextUtils.equals(invitedUid, UserConfig.getInstance().getUid())) {
            invitedUid = "";
        }
        // Special groups drop the posts page and have 2 pages with members at 1; other groups have
        // 3 pages with members at 2.
        tabCount = specialGroup ? 2 : 3;
        tabMembers = specialGroup ? 1 : 2;
        // Receiver for group events. Each branch compares the action with the package name plus
        // one of the suffixes passed to register below. Several branches dereference mIslandBean
        // or call viewModel, so they expect a detail to have been loaded.
        broadcastManager.register(new XReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getAction().equals(mContext.getPackageName() + ".change.group.info")) {
                    viewModel.getIslandDetail(mContext, gid, false);
                } else if (intent.getAction().equals(mContext.getPackageName() + ".change.group.activity.info")) {
                    // A new activity notice updates the detail, selects the posts index without
                    // animation, sets currentTab to match, and shows the banner through
                    // refreshGroupActivity.
                    int exerciseId = intent.getIntExtra("exerciseId", 0);
                    String exeContent = intent.getStringExtra("exerciseContent");
                    mIslandBean.getActivityNotice().setId(exerciseId);
                    mIslandBean.getActivityNotice().setContent(exeContent);
                    stl.setSelectedTab(tabDynamicNewest, false);
                    currentTab = tabDynamicNewest;
                    refreshGroupActivity();
                } else if (intent.getAction().equals(mContext.getPackageName() + ".change.group.spread.status")) {
                    int extensionStatus = intent.getIntExtra("status",1);
                    mIslandBean.setExtensionStatus(extensionStatus);
                }else if (intent.getAction().equals(mContext.getPackageName() + ".discuss.destroy")) {
                    viewModel.getIslandDetail(mContext, gid, false);
                }else if (intent.getAction().equals(mContext.getPackageName() + ".request.join.island")) {
                    viewModel.joinIsland(mContext, gid, invitedUid, true, true);
                }else if (intent.getAction().equals(mContext.getPackageName() + ".group.sign.draw")) {
                    // The draw dialog opens when either the single result or the result list is
                    // present. With both missing there is nothing to show.
                    String result = intent.getStringExtra("luckSecret");
                    ArrayList<String> luckSecretList = intent.getStringArrayListExtra("luckSecretList");
                    if(TextUtils.isEmpty(result) && luckSecretList == null) {
                        return;
                    }
                    showGroupDrawDialog(result, luckSecretList);
                }else if (intent.getAction().equals(mContext.getPackageName() + ".buy.group.dress")) {
                    mIslandBean.setDecorationStatus(1);
                    ivGroupDress.setVisibility(mIslandBean.getDecorationStatus() == 1 ? View.VISIBLE : View.GONE);
                    GlideMediaUtil.loadIcon(mContext, R.mipmap.ic_group_dress, ivGroupDress);
                } else if (intent.getAction().equals(mContext.getPackageName() + ".dynamic.publish.from.group")) {
                    ARouter.getInstance().build("/app/DiscoveryPublishActivity")
                            .withSerializable("ISLAND", mIslandBean)
                            .navigation(mContext);
                } else if (intent.getAction().equals(mContext.getPackageName() + ".group.activate.notice")) {
                    refreshIslandAndShowDetail();
                } else if (intent.getAction().equals(mContext.getPackageName() + ".group.task.island.done")) {
                    // Group-task completion routes by taskId. 102 clicks the more button, opening
                    // the action sheet. 107 opens the dress dialog. 103 and 105 call the chat
                    // page's sign and gift hooks. 108 to 110 select the chat tab, and 111 opens
                    // the chat page's game. Other ids do nothing.
                    int taskId = intent.getIntExtra("taskId", 0);
                    if(taskId == 102 && flMore != null) {
                        flMore.performClick();
                    } else if(taskId == 107) {
                        GroupDressDialogUtil.INSTANCE.init(mContext, gid, new GroupDressDialogUtil.GroupDressListener() {
                            @Override
                            public void onBuyGroupDress() {
                                mIslandBean.setDecorationStatus(1);
                                ivGroupDress.setVisibility(mIslandBean.getDecorationStatus() == 1 ? View.VISIBLE : View.GONE);
                                GlideMediaUtil.loadIcon(mContext, R.mipmap.ic_group_dress, ivGroupDress);
                            }
                        });
                    } else if(taskId == 103) {
                        if(fragmentAdapter != null) {
                            Fragment fragment = fragmentAdapter.getAttachedFragment(tabIsland);
                            if (fragment instanceof ChatFragment) {
                                ((ChatFragment) fragment).groupTaskSign();
                            }
                        }
                    } else if(taskId == 105) {
                        if(fragmentAdapter != null) {
                            Fragment fragment = fragmentAdapter.getAttachedFragment(tabIsland);
                            if (fragment instanceof ChatFragment) {
                                ((ChatFragment) fragment).onGroupGiftSend();
                            }
                        }
                    } else if (taskId == 108 || taskId == 109 || taskId == 110){
                        stl.setSelectedTab(tabIsland, false);
                    }else if (taskId == 111){
                        if(fragmentAdapter != null) {
                            Fragment fragment = fragmentAdapter.getAttachedFragment(tabIsland);
                            if (fragment instanceof ChatFragment) {
                                ((ChatFragment) fragment).showGroupGame();
                            }
                        }
                    }
                }
            }
        }, ".change.group.info", ".change.group.activity.info", ".discuss.destroy", ".change.group.spread.status"
                , ".request.join.island", ".group.sign.draw", ".buy.group.dress", ".dynamic.publish.from.group"
                , ".group.activate.notice", ".group.task.island.done");
    }

    /**
     * Creates the pages once per adapter. createView maps tabMembers to the members fragment, the
     * posts index (non-special groups only) to the posts feed, and anything else to the chat page.
     * The off-screen limit equals the page count, so the pager keeps every page alive and
     * getAttachedFragment can find each one later. The first page selected is chat for members or
     * invited users, otherwise tabDynamicNewest.
     */
    private void initTabView() {
        if(mIslandBean == null) {
            return;
        }
        fragmentAdapter = new VpStateFragmentAdapter(getSupportFragmentManager(), new VpFactory<Fragment>() {
            @Override
            public int totalCount() {
                return tabCount;
            }

            @Override
            public Fragment createView(int index) {
                if(index == tabMembers) {
                    return IslandMembersFragment.newInstance(mIslandBean == null ? null : getIslandMembersBundle());
                } else if(!specialGroup && index == tabDynamicNewest){
                    return DiscoveryIslandNewestFragment.newInstance(gid, mIslandBean.getOwnerUid(),pagename);
                }
                // GroupInfo type is 1 for special groups, 2 for groups with a city adcode, and 0
                // otherwise.
                GroupInfo groupInfo = new GroupInfo( specialGroup ? 1 : mIslandBean != null && mIslandBean.getAdcode() > 0 ? 2 : 0);
                groupInfo.setId(gid);
                groupInfo.setChatName(mIslandBean.getName());
                groupInfo.setWithTitleBar(false);
                groupInfo.setShowInput(mIslandBean.getIsJoin() > 0);
                groupInfo.setDissolved(mIslandBean.getCanChat() <= 0);
                groupInfo.setFrom("群组-聊天");
                // START_GAME is read from the current intent at the moment the chat page is
                // created.
                groupInfo.setStartGame(getIntent().getBooleanExtra("START_GAME", false));
                groupInfo.setWelcomeMessage(mIslandBean.getWelcomeMessage());
                groupInfo.setUnreadCount(unreadCount);
                groupInfo.setAtMsgSeq(atMsgSeq);
                groupInfo.setLeftCoinCount(mIslandBean.getGroupPoints());
                groupInfo.setFocuseIn(mIslandBean.getAbsorbed_status() > 0);
                groupInfo.setKtv(mIslandBean.getKtv());
                groupInfo.setIsNewJoin(mIslandBean.getIsNewJoin());
                groupInfo.setGroupStatus(mIslandBean.getUser_sf());
                groupInfo.setSendNewPeopleBonusStatus(mIslandBean.getSendNewPeopleBonusStatus());
                groupInfo.setDiscuss(false);
                groupInfo.setIsjoin(mIslandBean.getIsJoin());
                groupInfo.setLastButtonState(mIslandBean.getDiscussCount()>0?1:0);
                groupInfo.setDecorationStatus(mIslandBean.getDecorationStatus());
                groupInfo.setTreasureIcon(mIslandBean.getTreasureIcon());
                groupInfo.setTreasurePath(mIslandBean.getTreasurePath());
                groupInfo.setIsDiscussGroup(specialGroup);
                groupInfo.setIsNew(mIslandBean.getIsNew());
                ChatFragment chatFragment = ChatFragment.newInstance(groupInfo);
                chatFragment.setiAmOwner(parseMyRole() == 1);
                return chatFragment;
            }
        });
        viewPager.setOffscreenPageLimit(tabCount);
        viewPager.setAdapter(fragmentAdapter);
        stl.setSelectedTab((mIslandBean.getIsJoin() > 0 || !TextUtils.isEmpty(invitedUid)) ? tabIsland : tabDynamicNewest, false);
        // Invited non-members are asked to join right after the pages are built.
        if (mIslandBean.getIsJoin() <= 0 && !TextUtils.isEmpty(invitedUid)) {
            showJoinInTips();
        }
    }

    /**
     * Returns the chat page's GroupOperationManager. It returns null before the pages exist or
     * when the chat page is not attached.
     */
    @Override
    public GroupOperationManager getGroupOM() {
        if(fragmentAdapter != null) {
            Fragment fragment = fragmentAdapter.getAttachedFragment(tabIsland);
            return fragment instanceof ChatFragment ? ((ChatFragment) fragment).initGroupOM(): null;
        }
        return null;
    }

    /**
     * Updates the existing pages after a later detail. It selects chat for members and the posts
     * index otherwise, and passes the discussion state to chat (1 when discussCount is above 0).
     * It also gives the posts feed the new owner uid for non-special groups and reloads the
     * members page.
     */
    private void refreshTabs() {
        int index = mIslandBean != null && mIslandBean.getIsJoin() > 0 ? tabIsland : tabDynamicNewest;
        stl.setSelectedTab(index, false);
        Fragment fragment = fragmentAdapter.getAttachedFragment(tabIsland);
        if (fragment instanceof ChatFragment) {
            ChatFragment chatFragment = (ChatFragment)fragment;
            chatFragment.refresh(mIslandBean.getDiscussCount() > 0 ? 1 : 0);
        }
        if(!specialGroup){
            Fragment dynamicFragment = fragmentAdapter.getAttachedFragment(tabDynamicNewest);
            if(dynamicFragment instanceof DiscoveryIslandNewestFragment){
                ((DiscoveryIslandNewestFragment) dynamicFragment).refreshWhenChangeGroupAdmin(mIslandBean.getOwnerUid());
            }
        }

        Fragment membersFragment = fragmentAdapter.getAttachedFragment(tabMembers);
        if (membersFragment instanceof IslandMembersFragment) {
            ((IslandMembersFragment) membersFragment).refresh();
        }
    }

    /**
     * Arguments for the members page. IS_JOIN is true only when isJoin is exactly 1, and
     * OFFICIAL_PROVINCE_OR_CITY is false here.
     */
    private Bundle getIslandMembersBundle() {
        Bundle bundle = new Bundle();
        bundle.putString("GID", mIslandBean.getGid());
        bundle.putString("GROUP_NAME", mIslandBean.getName());
        bundle.putString("GROUP_DESC", mIslandBean.getIntroduction());
        bundle.putBoolean("IS_JOIN", mIslandBean.getIsJoin() == 1);
        bundle.putBoolean("SPECIAL_GROUP", specialGroup);
        bundle.putString("ACTIVE_URL",mIslandBean.getActiveUrl());
        bundle.putBoolean("OFFICIAL_PROVINCE_OR_CITY", false);
        return bundle;
    }

    /**
     * Fetches the detail directly with a progress dialog, bypassing the view model, then chains to
     * getGroupShowName, which cancels the dialog and opens the profile. On error, code 444 gives a
     * placeholder marked unregistered and 403 one marked forbidden. Any other code leaves
     * mIslandBean null, so showIslandProfile returns without a sheet.
     */
    private void refreshIslandAndShowDetail() {
        ProgressDialog.show(mContext, true);
        RetrofitManager.getRetrofit().create(IIslandApi.class).getIslandDetail(gid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<IslandBean>(mContext) {
                    @Override
                    public void onSuccess(IslandBean islandBean) throws Exception {
                        mIslandBean = islandBean;
                        PhotoDestroyUtil.INSTANCE.setCurGroupCosplayRole(islandBean.getIdentity());
                        getGroupShowName();
                    }
                }, new ThrowableConsumer(mContext) {

                    @Override
                    public boolean onErrorAll(int code, String errorMsg) throws Exception {
                        if (code > 0) {
                            AppToast.makeShortToast(mContext, errorMsg);
                        }
                        IslandBean islandBean = new IslandBean(gid);
                        if (code == 444) {
                            islandBean.setUnregister(true);
                        } else if (code == 403) {
                            islandBean.setForbidden(true);
                        } else {
                            islandBean = null;
                        }
                        mIslandBean = islandBean;
                        getGroupShowName();
                        return code > 0;
                    }
                });
    }

    /**
     * Reads the cached complaint reasons (TIP_OFF_LIST, JSON) and shows a single-choice list with
     * the first reason preselected. Confirming reports the group with the chosen complaint id.
     * Nothing is shown when the cache is empty or parses to no items. The nested casts keep the
     * builder chain typed as ListABuilder between calls.
     */
    private void showIslandTipOffWin() {
        String json = SpManager.getCommonInstance().getString("TIP_OFF_LIST");
        LogUtil.d(json);
        if(TextUtils.isEmpty(json)) {
            return;
        }
        List<TipOffBean> tipOffBeans = JSON.parseArray(json, TipOffBean.class);
        if(tipOffBeans == null || tipOffBeans.isEmpty()) {
            return;
        }
        ((ListADialog.ListABuilder) ((ListADialog.ListABuilder) ((ListADialog.ListABuilder) ((ListADialog.ListABuilder) ((ListADialog.ListABuilder) ((ListADialog.ListABuilder) ((ListADialog.ListABuilder) ((ListADialog.ListABuilder) ((ListADialog.ListABuilder) ((ListADialog.ListABuilder) ((ListADialog.ListABuilder) ((ListADialog.ListABuilder) ListADialog.newBuilder(TipOffBean.class)
                .with(mContext))
                .layoutId(R.layout.dialog_tip_off_list))
                .width(1.0f))
                .gravity(Gravity.BOTTOM))
                .recyclerViewId(R.id.rv))
                .maxSelectedCount(1))
                .fillDatas(tipOffBeans))
                .selectedData(tipOffBeans.size() > 0 ? tipOffBeans.get(0) : new TipOffBean()))
                .itemDecoration(new LinearDivider(mContext, 1, 1, getResources().getColor(R.color.color_F3F4F8))))
                .bindItem(R.layout.layout_item_tip_off, new DataBinder<TipOffBean>() {
                    @Override
                    public void bind(RecyclerView.ViewHolder holder, TipOffBean bean) {
                        ((TextView)holder.itemView.findViewById(R.id.tv_content)).setText(bean.getName());
                    }
                }))
                .viewOnClickDismissListener(R.id.tv_cancel, null))
                .confirmResultListener(R.id.tv_confirm, new OnConfirmResultListener<TipOffBean>() {
                    @Override
                    public void onClick(View dialogView, View dialogRootView, DismissController dismissController, List<TipOffBean> resultList) {
                        if(resultList != null && resultList.size() > 0) {
                            viewModel.tipOffIsland(mContext, resultList.get(0).getComplaintId(), gid, true);
                        }
                        dismissController.dismissDialog();
                    }
                }))
                .show();
    }

    /**
     * Static, so it can run with any context. An empty reply shows a network-error toast.
     * Otherwise, role above 0 with on set opens the publisher with the full detail, activity
     * notice included; in every other case a clone with the notice id and content cleared is
     * passed. Any non-empty reply sets show_exercise_new to false.
     */
    public static void checkCreateOffline(Context context, IslandBean islandBean){
        RetrofitManager.getRetrofit().create(IDiscoveryApi.class).checkCreateOffline(Integer.parseInt(islandBean.getGid())).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new JsonConsumer<String>(context) {
            @Override
            public void onSuccess(String json) throws Exception {
                super.onSuccess(json);
                if(!TextUtils.isEmpty(json)){
                    SpManager.getUserInstance().putBoolean("show_exercise_new", false);
                    try {
                        JSONObject jsonObject = new JSONObject(json);
                        int role = jsonObject.optInt("role");
                        boolean on = jsonObject.optInt("on") >0;
                        if(on && role > 0){
                            ARouter.getInstance().build("/app/DiscoveryPublishActivity")
                                    .withSerializable("ISLAND", islandBean)
                                    .navigation(context);
                        }else {
                            try{
                                IslandBean islandBeanNew = islandBean.clone();
                                islandBeanNew.getActivityNotice().setId(0);
                                islandBeanNew.getActivityNotice().setContent("");
                                ARouter.getInstance().build("/app/DiscoveryPublishActivity")
                                        .withSerializable("ISLAND", islandBeanNew)
                                        .navigation(context);
                            } catch (CloneNotSupportedException e) {
                                e.printStackTrace();
                            }
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }else {
                    AppToast.showShortText(context,"网络错误，请稍后再试");
                }


            }
        }, new ThrowableConsumer(context){
            @Override
            public boolean onErrorAll(int code, String errorMsg) throws Exception {
                if (code > 0) {
                    AppToast.showShortText(context, errorMsg);
                }
                return code > 0;
            }
        });
    }



    /**
     * Asks for the number of inactive members and shows its desc in the confirmation. The finally
     * block cancels the progress dialog whether or not the JSON parses.
     */
    private void getUnActiveMemberCount(){
        ProgressDialog.show(mContext, true);
        RetrofitManager.getRetrofit().create(IIslandApi.class).getUnActiveMemberCount(mIslandBean.getGid()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new JsonConsumer<String>(mContext) {
            @Override
            public void onSuccess(String json) {
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    String desc = jsonObject.optString("desc");
                    showUnActiveClearDialog(desc);
                } catch (JSONException e) {
                    e.printStackTrace();
                }finally {
                    ProgressDialog.cancel();
                }

            }
        }, new ThrowableConsumer(mContext){
            @Override
            public boolean onErrorAll(int code, String errorMsg) throws Exception {
                ProgressDialog.cancel();
                if (code > 0) {
                    AppToast.showShortText(mContext, errorMsg);
                }
                return code > 0;
            }
        });

    }

    /**
     * Starts the cleanup on the server. Success only means it has begun, so the toast tells the
     * user to check later.
     */
    private void clearUnActiveMember(){
        ProgressDialog.show(mContext, false);
        RetrofitManager.getRetrofit().create(IIslandApi.class).clearUnActiveMember(mIslandBean.getGid()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new JsonConsumer<String>(mContext) {
            @Override
            public void onSuccess(String json) {
                ProgressDialog.cancel();
                AppToast.showCustomText1(mContext, "正在清理，请稍后查看。");
            }
        }, new ThrowableConsumer(mContext){
            @Override
            public boolean onErrorAll(int code, String errorMsg) throws Exception {
                ProgressDialog.cancel();
                if (code > 0) {
                    AppToast.showShortText(mContext, errorMsg);
                }
                return code > 0;
            }
        });
    }

    /**
     * tvCancel carries the clean-now label and action (clearUnActiveMember). tvConfirm carries the
     * decline and only logs analytics.
     */
    private void showUnActiveClearDialog(String desc){
        MobAgentUtils.addAgent(mContext,"xqd_show_clearmember_popup");
        ADialog.newBuilder().with(mContext)
                .width(0.8f)
                .layoutId(R.layout.dialog_v2_cancel_confirm)
                .viewText(R.id.tvContent,desc)
                .viewText(R.id.tvCancel, "立即清理")
                .viewText(R.id.tvConfirm, "先不清理")
                .viewOnClickDismissListener(R.id.tvCancel, new OnClickDismissListener() {
                    @Override
                    public void onClick(View rootView, View view) {
                        MobAgentUtils.addAgent(mContext,"xqd_click_clearnow_button");
                        clearUnActiveMember();
                    }
                })
                .viewOnClickDismissListener(R.id.tvConfirm, new OnClickDismissListener() {
                    @Override
                    public void onClick(View rootView, View view) {
                        MobAgentUtils.addAgent(mContext,"xqd_click_notcleaning_button");
                    }
                })
                .show();
    }

    /**
     * Skips the dialog once the activity is finishing or destroyed.
     */
    private void showGroupDrawDialog(String title, ArrayList<String> luckSecretList) {
        if(isFinishing() || this.isDestroyed()) {
            return;
        }
        GroupDrawDialog.Companion.newInstance(title, luckSecretList).show(getSupportFragmentManager(), "groupDraw");
    }

    /**
     * Tells the island list to refresh and tears down the chat page if it exists. It runs from
     * both finish and onBackPressed.
     */
    private void destroyRes() {
        BroadcastManager.newBuilder(mContext, ".refresh.island.main").sendBroadCast();
        if(fragmentAdapter == null) {
            return;
        }
        Fragment fragment = fragmentAdapter.getAttachedFragment(tabIsland);
        if (fragment instanceof ChatFragment) {
            ChatFragment chatFragment = (ChatFragment)fragment;
            chatFragment.destroyChat();
        }
    }

    /**
     * Clears the cosplay role set from the detail and stops the rank rotation, so no handler
     * message reaches this activity after it is destroyed.
     */
    @Override
    public void onDestroy() {
        PhotoDestroyUtil.INSTANCE.setCurGroupCosplayRole("");
        rankHeadHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Every finish path, including the forbidden, unregistered, leave and delete flows, runs
     * destroyRes first.
     */
    @Override
    public void finish() {
        destroyRes();
        super.finish();
    }

    /**
     * On the posts index the banner shows only when the notice content is non-empty, and its
     * exposure is logged each time; any other page hides it. On the posts index with empty content
     * the banner's visibility is left unchanged.
     */
    private void refreshGroupActivity() {
        if (currentTab == tabDynamicNewest) {
            if (mIslandBean != null && mIslandBean.getActivityNotice() != null) {
                String exeContent = mIslandBean.getActivityNotice().getContent();
                if (!TextUtils.isEmpty(exeContent)) {
                    islandExerciseView.setVisibility(View.VISIBLE);
                    exerciseTitleIv.setText("群活动:" + exeContent);
                    MobAgentUtils.addAgent(mContext, "xqd_group_page_contenttab_activity");
                }
            }
        } else {
            islandExerciseView.setVisibility(View.GONE);
        }
    }
}
