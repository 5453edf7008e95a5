/*
 * Shows the info page for one island group and keeps it in step with the server and with group
 * events. The group passed in the arguments supplies the group id, and each resume asks the view
 * model for fresh detail. Each matching detail update fills the header, share, honor and member
 * views and then calls getGroupShowName for the caller's own member record, level and pending
 * application count. Broadcasts about role changes, removals and owner transfer patch the member
 * and settings views in place. Leaving the group, opening the discussion group and sharing a group
 * card each run through view model observables or an activity result.
 */
package com.eltaria.island;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.cyteno.dialog.base.OnClickDismissListener;
import com.cyteno.dialog.common.ADialog;
import com.tencent.qcloud.tim.uikit.modules.chat.C2CChatManagerKit;
import com.tencent.qcloud.tim.uikit.modules.chat.GroupChatManagerKit;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationDressUtil;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationManagerKit;
import com.tencent.qcloud.tim.uikit.modules.group.info.SetManagerResultInfo;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfoUtil;
import com.eltaria.ActivityConTroller;
import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.component.ActivityManager;
import com.eltaria.base.component.BaseFragment;
import com.eltaria.bean.DiscussMemberResultBean;
import com.eltaria.bean.GroupRankTopImageBean;
import com.eltaria.bean.IsLandLevelInfoBean;
import com.eltaria.bean.IslandBean;
import com.eltaria.bean.IslandMemberBean;
import com.eltaria.broadcast.XActions;
import com.eltaria.broadcast.XReceiver;
import com.eltaria.island.bean.DiscussGidBean;
import com.eltaria.island.datasource.IIslandApi;
import com.eltaria.island.datasource.IslandViewModel;
import com.eltaria.island.widget.IsLandInfoHonorBoard8100View;
import com.eltaria.island.widget.IslandInfoGrade8100View;
import com.eltaria.island.widget.IslandInfoMeView;
import com.eltaria.island.widget.IslandInfoMember8100View;
import com.eltaria.island.widget.IslandInfoMemberView;
import com.eltaria.island.widget.IslandInfoSettingView;
import com.eltaria.island.widget.IslandInfoShareView;
import com.eltaria.net.NetContants;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.net.glide.GlideUtil;
import com.eltaria.net.http.base.ProgressDialog;
import com.eltaria.tim.ConversationSelectActivity;
import com.eltaria.util.AppToast;
import com.eltaria.util.DialogV6420Manage;
import com.eltaria.util.DialogV8200Manage;
import com.eltaria.util.FontUtil;
import com.eltaria.util.PhotoDestroyUtil;
import com.eltaria.widget.GroupAvatarView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import org.json.JSONObject;

/**
 * Hosts the group info screen; it has to be built through newInstance so that initParams finds its
 * arguments.
 */
public class GroupInfoFragment extends BaseFragment {

    private NestedScrollView              scrollView;
    private GroupAvatarView               islandAvatarIv;
    private TextView                      nameTv;
    private IslandInfoMemberView          islandMemberView;
    private IslandInfoShareView           islandShareView;
    private IslandInfoSettingView         islandSettingView;
    private TextView                      gidTv;
    private ViewGroup                     honorRankCl;
    private ImageView                     honorRankIv;
    private TextView                      honorRankTv;
    private TextView                      levelValueTv;
    private IslandInfoMeView              islandMeView;
    private TextView                      groupInfoTv;
    /**
     * Activity level panel, filled only when getGroupShowName returns level info.
     */
    private IslandInfoGrade8100View activeLevelCl;
    /**
     * Member summary panel; it also reports pending transfers for the host's red dot.
     */
    private IslandInfoMember8100View groupNumBerInfoCl;
    private IsLandInfoHonorBoard8100View isLandInfoHonorBoard8100View;

    /**
     * Created in loadData and used by onResume, the observers and the click handlers, so loadData
     * has to run before any of them.
     */
    private IslandViewModel viewModel;
    /**
     * Stays null until the first detail update whose gid matches, which is why most handlers check
     * it before use.
     */
    private IslandBean      mIslandBean;
    /**
     * Read from the arguments in initParams; detail updates for any other gid are ignored.
     */
    private String          gid;
    /**
     * One-shot flag: the detail observer scrolls once and then clears it, and setScrollToPostion
     * can set it again.
     */
    private boolean         isAutoScroll;
    /**
     * Reason picked in the leave dialog; the leave observer reads it, and 0 means no reason was
     * chosen.
     */
    private int leaveGroupReasonId = 0;
    private List<GroupRankTopImageBean> groupRankList;

    /**
     * Fetches the caller's view of the group on the io scheduler and handles it on the main
     * thread. It is called from the detail observer only after mIslandBean is set, and it
     * reinitialises the settings view each time.
     */
    private void getGroupShowName() {
        RetrofitManager.getRetrofit().create(IIslandApi.class)
                .getGroupShowName(gid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(mContext) {
                    @Override
                    public void onSuccess(String bean1) throws Exception {
                        ProgressDialog.cancel();
                        // These defaults apply when a field is absent or parsing stops early:
                        // waitApply stays 0 and both beans stay null, so the views that need them
                        // are skipped below.
                        int waitApply = 0;
                        IslandMemberBean bean = null;
                        IsLandLevelInfoBean levelInfoBean = null;
                        try {
                            JSONObject jsonObject = new JSONObject(bean1);
                            // throws when the response has no introduceName
                            jsonObject.getString("introduceName");
                            waitApply = jsonObject.optInt("waitApply");
                            jsonObject.optJSONObject("dayStarInfo");
                            // selfUser and levelInfo are nested JSON strings that Gson maps onto
                            // the member and level beans.
                            bean = new Gson().fromJson(jsonObject.optString("selfUser"), IslandMemberBean.class);
                            levelInfoBean = new Gson().fromJson(jsonObject.optString("levelInfo"), IsLandLevelInfoBean.class);
                            String nameCard = jsonObject.optString("nameCard");
                            // The group name card replaces the nickname only when it is non-empty,
                            // so an empty card keeps the nickname from selfUser.
                            if (bean != null && !TextUtils.isEmpty(nameCard)) {
                                bean.setMyGroupNickName(nameCard);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        if (mIslandBean != null) {
                            // The member panel gets the pending application count, and its share
                            // action reuses the same picker flow as the share view.
                            groupNumBerInfoCl.setData(mIslandBean, waitApply, () ->{
                                shareGroupChat(mIslandBean.getName());
                            });
                        }
                        if (bean != null) {
                            islandMeView.setData(gid, bean);
                        }
                        // The level text and grade panel need both the group and the level info;
                        // if either is missing they keep their earlier content.
                        if (mIslandBean != null && levelInfoBean != null) {
                            levelValueTv.setText(String.format("%s", levelInfoBean.getLevel()));
                            activeLevelCl.setData(mIslandBean, levelInfoBean);
                        }
                        // With a member record the settings view gets role-aware data; without one
                        // it falls back to the group-only form.
                        if (mIslandBean != null && bean != null) {
                            islandSettingView.init(mIslandBean, viewModel, bean);
                        } else if (mIslandBean != null) {
                            islandSettingView.init(mIslandBean, viewModel);
                        }
                    }
                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int code, String msg) throws Exception {
                        ProgressDialog.cancel();
                        // Only positive error codes show their message; the return value mirrors
                        // that same check.
                        if (code > 0) {
                            AppToast.makeShortToast(mContext, msg);
                        }
                        return code > 0;
                    }
                });
    }

    /**
     * Packs the group under "data" and the scroll flag under "isAutoScroll", the keys initParams
     * reads back, so IslandBean has to be Serializable.
     */
    public static GroupInfoFragment newInstance(IslandBean islandBean, boolean isAutoScroll) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", islandBean);
        bundle.putBoolean("isAutoScroll", isAutoScroll);
        GroupInfoFragment fragment = new GroupInfoFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * 分享小岛群聊
     */
    private void shareGroupChat(String name) {
        // Logs the share event before the picker opens.
        MobAgentUtils.addAgent(mContext, "xqd_group_share_share");

        // Opens the conversation picker for result. Request code 100 is what onActivityResult
        // checks before sending the card; for a group named "Sunset" the content reads "[邀您入群]
        // Sunset".
        Intent intent = new Intent(mContext, ConversationSelectActivity.class);
        String content = String.format("[邀您入群] %s", name);
        intent.putExtra("CONTENT", content);
        intent.putExtra("TYPE", 5);
        intent.putExtra("CONVERSATION_TYPE", 1);
        startActivityForResult(intent, 100);
    }

    /**
     * Applies the current font sizes to the header texts and the child panels. It runs on every
     * resume, and each view is null-checked so that a call before the views are bound does
     * nothing. The integers select font slots from FontUtil.
     */
    private void updateFontSize(){
        if (nameTv != null) {
            nameTv.setTextSize(FontUtil.getFontSize(0));
        }
        if (levelValueTv != null) {
            levelValueTv.setTextSize(FontUtil.getFontSize(7));
        }
        if (gidTv != null) {
            gidTv.setTextSize(FontUtil.getFontSize(1));
        }
        if (groupInfoTv != null) {
            groupInfoTv.setTextSize(FontUtil.getFontSize(2));
        }
        if (activeLevelCl != null){
            activeLevelCl.updateFontSize();
        }
        if (groupNumBerInfoCl != null){
            groupNumBerInfoCl.updateFontSize();
        }
        if (isLandInfoHonorBoard8100View != null){
            isLandInfoHonorBoard8100View.updateFontSize();
        }
        if (islandSettingView != null) {
            islandSettingView.updateFontSize();
        }
        if (islandShareView != null) {
            islandShareView.updateFontSize();
        }
    }

    @Override
    public void initParams() {
        super.initParams();
        // Arguments are expected to come from newInstance; a missing "data" entry would fail at
        // getGid.
        Bundle bundle = getArguments();
        IslandBean islandBean = (IslandBean) bundle.getSerializable("data");
        isAutoScroll = bundle.getBoolean("isAutoScroll");
        gid = islandBean.getGid();
        // 广播
        broadcastManager.register(new XReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                if (XActions.equals(context, ".refresh.group.member", intent.getAction())) {// 刷新成员列表
                    // A "member" extra means an admin change and is handled here; otherwise the
                    // bean is read from "jiabin".
                    if (intent.hasExtra("member")) {// 设置管理员
                        SetManagerResultInfo bean = (SetManagerResultInfo) intent.getSerializableExtra("member");
                        if (bean != null) {
                            // An operation of 1 grants role 2 and any other value resets it to 0.
                            // For example, operation 1 gives updateRole(bean, 2).
                            islandMemberView.updateRole(bean, bean.getOperation() == 1 ? 2 : 0);
                        }
                    } else {
                        SetManagerResultInfo bean = (SetManagerResultInfo) intent.getSerializableExtra("jiabin");
                        if (bean != null) {
                            // Same mapping with role 3: operation 1 gives 3 and anything else
                            // gives 0.
                            islandMemberView.updateRole(bean, bean.getOperation() == 1 ? 3 : 0);
                        }
                    }
                } else if (XActions.equals(context, ".group.remove.people", intent.getAction())) {
                    String uid = intent.getStringExtra("uid");
                    islandMemberView.removeMember(uid);
                } else if (XActions.equals(context, ".group.transfer.admin", intent.getAction())) {// 交接群主
                    // This local gid comes from the broadcast and can differ from the field; it is
                    // handed to the member view only.
                    String gid = intent.getStringExtra("gid");
                    String toUid = intent.getStringExtra("toUid");
                    islandMemberView.transferGroup(gid, toUid);
                    // The new owner is recorded before the settings view is rebuilt with the
                    // group-only init, so the owner-dependent options follow the new owner.
                    mIslandBean.setOwnerUid(toUid);
                    islandSettingView.init(mIslandBean, viewModel);
                }
            }
        }, ".refresh.group.member", ".group.remove.people", ".group.transfer.admin");
    }

    @Override
    public void initViews(View parentView) {
        // The page draws its own header, so the base title bar is hidden.
        getTitleBarHelper().hideTitleBar();
        scrollView = parentView.findViewById(R.id.scrollView);
        islandAvatarIv = parentView.findViewById(R.id.islandAvatarIv);
        nameTv = parentView.findViewById(R.id.nameTv);
        islandMemberView = parentView.findViewById(R.id.islandMemberView);
        islandShareView = parentView.findViewById(R.id.islandShareView);
        islandSettingView = parentView.findViewById(R.id.islandSettingView);
        gidTv = parentView.findViewById(R.id.gidTv);
        honorRankCl = parentView.findViewById(R.id.honorRankCl);
        honorRankIv = parentView.findViewById(R.id.honorRankIv);
        honorRankTv = parentView.findViewById(R.id.honorRankTv);
        levelValueTv = parentView.findViewById(R.id.levelValueTv);
        islandMeView = parentView.findViewById(R.id.islandMeView);
        groupInfoTv = parentView.findViewById(R.id.groupInfoTv);
        activeLevelCl = parentView.findViewById(R.id.activeLevelCl);
        groupNumBerInfoCl = parentView.findViewById(R.id.groupNumBerInfoCl);
        isLandInfoHonorBoard8100View = parentView.findViewById(R.id.groupHonorBoardCl);
        // Leaving starts with a reason dialog. The chosen reason is kept so the leave observer can
        // decide whether to show recommendations, and a positive reason is also sent with the
        // leave request.
        parentView.findViewById(R.id.quitGroupTv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobAgentUtils.addAgent(mContext, "new_qunziliao_tuiqun");
                DialogV8200Manage.getInstance()
                        .setOnLeaveGroupListener(new DialogV8200Manage.OnLeaveGroupListener() {
                            @Override
                            public void onLeaveGroup(int reasonId) {
                                leaveGroupReasonId = reasonId;
                                if (reasonId > 0) {
                                    viewModel.leaveIsland(mContext, gid, reasonId, true);
                                } else {
                                    viewModel.leaveIsland(mContext, gid, true);
                                }
                            }
                        })
                        .showReasonDialog(mContext);
            }
        });
        // Opens the group cover page once detail has loaded.
        groupInfoTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mIslandBean != null) {
                    ActivityConTroller.toGroupCover(mContext, mIslandBean.getGid());
                }
            }
        });
        // Opens the level page in the in-app web view, with the group id as the gid query
        // parameter on the H5 base URL.
        levelValueTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mIslandBean != null){
                    ARouter.getInstance().build("/app/WebActivity")
                            .withString("Web", NetContants.getH5URL() + "/album/pages/island/group-level?gid=" + mIslandBean.getGid())
                            .navigation(getContext());
                }
            }
        });
    }

    @Override
    public Object layout() {
        return R.layout.fragment_group_info;
    }

    @Override
    public void loadData() {
        // Scoped to this fragment, so the observers below live and die with it.
        viewModel = new ViewModelProvider(this,
                new IslandViewModel.Factory(getActivity().getApplication()))
                .get(IslandViewModel.class);

        // On a successful leave with a reason, the recommended-group data is fetched and the
        // activity closes when that recommendation closes; without a reason it closes at once. A
        // false value does nothing.
        viewModel.getLeaveIslandObservable().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                if (aBoolean) {
                    if (leaveGroupReasonId > 0) {
                        DialogV8200Manage.getInstance()
                                .setOnQuitRecommendGroupCloseListener(()->{
                                    getActivity().finish();
                                })
                                .fetchQuitRecommendGroupData(mContext,leaveGroupReasonId);
                    }else {
                        getActivity().finish();
                    }
                }
            }
        });

        // An existing discussion gid opens the discussion screen straight away; an empty gid asks
        // the view model to create the group first, and the creation observer below opens the same
        // screen.
        viewModel.getDiscussMemberResultObervable().observe(this, new Observer<DiscussMemberResultBean>() {
            @Override
            public void onChanged(DiscussMemberResultBean discussMemberResultBean) {

                if (mIslandBean != null && discussMemberResultBean != null) {
                    if (!TextUtils.isEmpty(discussMemberResultBean.getGid())) {
                        ARouter.getInstance().build("/app/IslandMemberDiscussActivity")
                                .withString("GROUP_ID", mIslandBean.getGid())
                                .navigation(mContext);
                    } else {
                        viewModel.createDiscussGroup(mContext, mIslandBean.getGid());
                    }
                }

            }
        });

        // Fires after createDiscussGroup succeeds and opens the discussion screen for this group.
        viewModel.getDiscussCreateObservable2().observe(this, new Observer<DiscussGidBean>() {
            @Override
            public void onChanged(DiscussGidBean discussGidBean) {
                if (discussGidBean != null && mIslandBean != null) {
                    ARouter.getInstance().build("/app/IslandMemberDiscussActivity")
                            .withString("GROUP_ID", mIslandBean.getGid())
                            .navigation(mContext);
                }
            }
        });

        // Main refresh path, fired after each getIslandDetail request. A matching group that is
        // forbidden closes the activity, a null detail closes it too, and a non-null detail for
        // another gid is ignored.
        viewModel.getIslandDetailObservable().observe(this, new Observer<IslandBean>() {
            @Override
            public void onChanged(IslandBean islandBean) {
                if (islandBean != null && TextUtils.equals(gid, islandBean.getGid())) {
                    if (islandBean.isForbidden()) {
                        getActivity().finish();
                        return;
                    }
                    mIslandBean = islandBean;
                    // 验证一下角色和昵称
                    getGroupShowName();
                    // Decorated avatars use radius 0 and plain ones use radius 8; the decoration
                    // URL is empty when there is no rank decoration.
                    if (islandBean.isGroupDecorationAvatar()){
                        islandAvatarIv.setAvatarRadius(0);
                    }else {
                        islandAvatarIv.setAvatarRadius(8);
                    }
                    islandAvatarIv
                            .setAvatarUrl(islandBean.getAvatar())
                            .setDecorationUrl(islandBean.getRankDecoration() != null ? islandBean.getRankDecoration().icon : "")
                            .build();

                    // Stores the caller's identity and absorbed status in shared singletons so
                    // other screens can read the current values.
                    PhotoDestroyUtil.INSTANCE.setCurGroupCosplayRole(islandBean.getIdentity());
                    ConversationDressUtil.INSTANCE.setAbsorbedStatus(islandBean.getAbsorbed_status());

                    // Fills in the gid from the arguments when the detail omits it, so later calls
                    // through mIslandBean.getGid() still have an id.
                    if (TextUtils.isEmpty(mIslandBean.getGid())) {
                        mIslandBean.setGid(gid);
                    }

                    nameTv.setText(islandBean.getName());
                    gidTv.setText(String.format("ID:%s", islandBean.getGid()));
                    // When rank info exists, its text, image and click target are bound and the
                    // click opens the rank URL.
                    if (mIslandBean.getGroupRankListInfo() != null) {
                        honorRankCl.setVisibility(View.GONE);
                        honorRankTv.setText(mIslandBean.getGroupRankListInfo().getDesc());
                        GlideUtil.loadImage(mContext, mIslandBean.getGroupRankListInfo().getImg(), honorRankIv);
                        honorRankCl.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ActivityConTroller.toPage(mContext, mIslandBean.getGroupRankListInfo().getUrl());
                            }
                        });
                    } else {
                        honorRankCl.setVisibility(View.GONE);
                    }

                    // Top contributors are saved only when the list is non-empty; the member
                    // levels are saved on every update.
                    if (islandBean.getContributeRankListTopInfo() != null && islandBean.getContributeRankListTopInfo().getUserIds().size() > 0) {
                        ConversationDressUtil.INSTANCE.saveGroupRankTop3Map(islandBean.getGid(), islandBean.getContributeRankListTopInfo().getUserIds());
                    }
                    ConversationDressUtil.INSTANCE.saveGroupMemberLevel(islandBean.getGid(),islandBean.getGroupMemberLevel());
                    // Rebinds the share view's actions on each update; each action reads the
                    // current mIslandBean when it runs.
                    islandShareView.init(islandBean, new IslandInfoShareView.OnIslandInfoShareViewListener() {
                        @Override
                        public void clearChat() {
                            // Asks for confirmation before clearing this group's chat history;
                            // cancel only dismisses.
                            ADialog.newBuilder()
                                    .with(mContext)
                                    .width(0.8f)
                                    .layoutId(R.layout.dialog_chat_confirm)
                                    .viewVisible(R.id.tvTitle, View.GONE)
                                    .viewText(R.id.tvContent, String.format("是否清空群\"%s\"的聊天记录", mIslandBean.getName()))
                                    .viewText(R.id.tvCancel, "取消")
                                    .viewText(R.id.tvConfirm, "清空")
                                    .viewOnClickDismissListener(R.id.tvCancel, null)
                                    .viewOnClickDismissListener(R.id.tvConfirm, new OnClickDismissListener() {
                                        @Override
                                        public void onClick(View view, View v) {
                                            GroupChatManagerKit.getInstance().clearGroupHistoryMessage(mIslandBean.getGid());
                                        }
                                    }).show();
                        }

                        @Override
                        public void deleteChat() {
                            ADialog.newBuilder()
                                    .with(mContext)
                                    .width(0.8f)
                                    .layoutId(R.layout.dialog_chat_confirm)
                                    .viewOnClickDismissListener(R.id.tvCancel, null)
                                    .viewOnClickDismissListener(R.id.tvConfirm, new OnClickDismissListener() {
                                        @Override
                                        public void onClick(View view, View v) {
                                            // Deletes the conversation and then finishes the
                                            // detail and info activities by class name.
                                            ConversationManagerKit.getInstance().deleteConversation(mIslandBean.getGid(), true);
                                            //删除会话并定位到前台
                                            ActivityManager.getInstance().finish("com.eltaria.island.V6500IslandDetailActivity");
                                            ActivityManager.getInstance().finish("com.eltaria.island.IslandInfoActivity");
                                        }
                                    }).show();
                        }

                        @Override
                        public void report() {
                            MobAgentUtils.addAgent(mContext, "xqd_island_more_report");
                            // Opens the report screen for this group with report type 7 and source
                            // 4.
                            ARouter.getInstance().build("/app/ReportActivity")
                                    .withString("contentId", mIslandBean.getGid())
                                    .withInt("type", 7)
                                    .withInt("fromType", 4)
                                    .navigation(mContext);
                        }

                        @Override
                        public void shareChat() {// 分享群聊
                            // Uses the name captured from this update, not from mIslandBean.
                            shareGroupChat(islandBean.getName());
                        }

                        @Override
                        public void shareDiscussion() {
                            MobAgentUtils.addAgent(mContext, "xqd_group_more_discussion_group");
                            if (mIslandBean != null) {
                                // Requests the discussion members; the result arrives at the
                                // discussion observer registered in loadData.
                                viewModel.getDiscussMemberList(mContext, mIslandBean.getGid());
                            }
                        }

                        @Override
                        public void groupPublicityClickListener() {
                            if (!TextUtils.isEmpty(gid)) {
                                // The traffic request takes the gid as an int, so the id has to be
                                // numeric text.
                                DialogV6420Manage.getInstance().getGroupTrafficData(mContext, Integer.parseInt(gid));
                            }
                        }
                    });

                    if (isAutoScroll) {
                        // Posting waits for layout so getBottom is measured before the scroll, and
                        // clearing the flag keeps later refreshes from scrolling again.
                        islandMeView.post(new Runnable() {
                            @Override
                            public void run() {
                                scrollView.scrollTo(0, islandMeView.getBottom());
                            }
                        });
                        isAutoScroll = false;
                    }
                    isLandInfoHonorBoard8100View.setData(islandBean);
                    // The pending-transfer red dot is forwarded only when the host activity is
                    // V6500IslandDetailActivity.
                    groupNumBerInfoCl.setOnTransferRedDotListener(new IslandInfoMember8100View.OnTransferRedDotListener() {
                        @Override
                        public void onTransferStatusChanged(boolean hasPendingTransfer) {
                            if (getActivity() instanceof V6500IslandDetailActivity){
                                ((V6500IslandDetailActivity) getActivity()).updateMoreTabRedDot(hasPendingTransfer);
                            }
                        }
                    });

                }else if (islandBean == null){
                    // A null detail closes the host activity.
                    getActivity().finish();
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles only results from the share picker (request 100) with data. Both the reply id
        // and the name have to be non-empty, and the type falls back to 1 when absent.
        if (resultCode == Activity.RESULT_OK) {
            // 分享群卡片
            if (requestCode == 100 && data != null) {
                String conversationId = data.getStringExtra("ID");
                String replyId = data.getStringExtra("CONVERSATION_ID");
                String replyName = data.getStringExtra("CONVERSATION_NAME");
                int type = data.getIntExtra("CONVERSATION_TYPE", 1);
                if (!TextUtils.isEmpty(replyId) && !TextUtils.isEmpty(replyName)) {
                    // The card is sent to the "ID" extra; replyId is used only in the check above.
                    sendIslandCardMessage(type, conversationId, replyName);
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        updateFontSize();
        viewModel.getIslandDetail(mContext, gid, false);
    }

    /**
     * 发送岛卡片消息
     */
    public void sendIslandCardMessage(int conversationType, String conversationId, String replyName) {
        // Without loaded detail there is no card to build, so a failure toast is shown instead.
        if (mIslandBean == null) {
            AppToast.showShortText(mContext, "分享失败");
            return;
        }
        MessageInfo messageInfo = MessageInfoUtil.buildIslandCardMsg(mIslandBean.getGid(), mIslandBean.getAvatar(), mIslandBean.getName(), mIslandBean.getIntroduction());
        // Type 1 sends through the one-to-one chat manager and any other value through the group
        // chat manager.
        if (conversationType == 1) {
            C2CChatManagerKit.sendMessage(messageInfo, conversationId, replyName);
        } else {
            GroupChatManagerKit.sendMessage(messageInfo, conversationId, replyName);
        }
        AppToast.showShortText(mContext, "小岛卡片分享成功");
    }

    /**
     * 滑动到成员位置
     */
    public void setScrollToPostion(boolean isAutoScroll) {
        // Only sets the flag; the scroll happens on the next matching detail update, such as the
        // one that onResume requests.
        this.isAutoScroll = isAutoScroll;
    }
}
