/*
 * Shows an island group's detail page and keeps it in step with server data and local broadcasts.
 * The gid comes from the launching intent. Each resume asks the view model for the island detail,
 * and the detail observer renders the header, rankings, members, share and settings widgets, then
 * fetches the show name and pending-applicant count. Broadcast receivers patch member roles,
 * removals and owner transfer in place without a reload. Share, discussion-group and leave actions
 * go through the view model or other screens and come back through LiveData observers or
 * onActivityResult.
 */
package com.eltaria.island;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.cyteno.dialog.base.OnClickDismissListener;
import com.cyteno.dialog.common.ADialog;
import com.tencent.api.IChatApi;
import com.tencent.qcloud.tim.uikit.component.GroupRankMemberSetView;
import com.tencent.qcloud.tim.uikit.modules.chat.C2CChatManagerKit;
import com.tencent.qcloud.tim.uikit.modules.chat.GroupChatManagerKit;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationDressUtil;
import com.tencent.qcloud.tim.uikit.modules.group.info.SetManagerResultInfo;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfoUtil;
import com.eltaria.ActivityConTroller;
import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.base.component.ActivityManager;
import com.eltaria.base.component.BaseActivity;
import com.eltaria.bean.DiscussMemberResultBean;
import com.eltaria.bean.GroupRankTopImageBean;
import com.eltaria.bean.IslandBean;
import com.eltaria.bean.IslandMemberBean;
import com.eltaria.broadcast.XActions;
import com.eltaria.broadcast.XReceiver;
import com.eltaria.common.utils.MessageUtils;
import com.eltaria.island.bean.DiscussGidBean;
import com.eltaria.island.datasource.IIslandApi;
import com.eltaria.island.datasource.IslandViewModel;
import com.eltaria.island.widget.IslandInfoMeView;
import com.eltaria.island.widget.IslandInfoMemberView;
import com.eltaria.island.widget.IslandInfoSettingView;
import com.eltaria.island.widget.IslandInfoShareView;
import com.eltaria.net.NetContants;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.net.glide.GlideMediaUtil;
import com.eltaria.net.glide.GlideUtil;
import com.eltaria.net.http.base.ProgressDialog;
import com.eltaria.tim.ConversationSelectActivity;
import com.eltaria.util.AppToast;
import com.eltaria.util.DensityUtil;
import com.eltaria.util.DialogV6420Manage;
import com.eltaria.util.PhotoDestroyUtil;
import com.eltaria.util.ToolsUtils;
import com.eltaria.widget.flow.FlowLayout;
import com.eltaria.widget.imageview.CircleImageView;
import com.eltaria.widget.round.RoundRectImageView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import org.json.JSONObject;

@Route(path = "/app/IslandInfoActivity")
public class IslandInfoActivity extends BaseActivity {
    private String TAG = IslandInfoActivity.class.getSimpleName();

    private NestedScrollView scrollView;

    private ViewGroup headerCl;
    private ImageView bgIv;
    private RoundRectImageView islandAvatarIv;
    private TextView titleTv;
    private TextView islandEditTv;
    private TextView nameTv;
    private IslandInfoMemberView islandMemberView;
    private IslandInfoShareView islandShareView;
    private IslandInfoSettingView islandSettingView;
    private TextView gidTv;

    private ViewGroup honorRankCl;
    private ImageView honorRankIv;
    private TextView honorRankTv;


    private TextView createTv;
    private TextView infoTv;
    private TextView introduceTv;

    private TextView activeValueTv;
    private TextView levelValueTv;


    private ViewGroup islandRankLl;
    private TextView islandRankTv;
    private ViewGroup groupRankCl;
    private ConstraintLayout newGroupNotifyCl;
    private TextView newGroupNumberNotifyTv;

    /**
     * Group id read from the "gid" intent extra; every request, route and observer filter on this
     * page is keyed by it.
     */
    private String gid;

    private IslandViewModel viewModel;

    /**
     * Latest detail accepted by the island-detail observer; it stays null until the first matching
     * response arrives, which is why click handlers check it first.
     */
    private IslandBean mIslandBean;

    /**
     * Holds the last rank-head list from the server; the avatar strip is rebuilt straight from
     * each response rather than from this field.
     */
    private List<GroupRankTopImageBean> groupRankList;

    GroupRankMemberSetView groupRankMemberSetView;

    private IslandInfoMeView islandMeView;

    @Override
    public void initParams() {
        // Reads the gid before registering the receiver, since the later handlers and requests all
        // depend on it.
        super.initParams();
        gid = getIntent().getStringExtra("gid");
        // One receiver handles three actions, all registered in the same call: role changes,
        // member removal and owner transfer; each patches the current widgets instead of reloading
        // the detail.
        broadcastManager.register(new XReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (XActions.equals(context, ".refresh.group.member", intent.getAction())) {
                    // A "member" extra means an admin role change and a "jiabin" extra means the
                    // other promotable role; operation 1 grants role 2 or 3 respectively, and any
                    // other operation resets the member to role 0.
                    if (intent.hasExtra("member")) {//管理员Or普通成员
                        SetManagerResultInfo resultInfo = (SetManagerResultInfo) intent.getSerializableExtra("member");
                        if (resultInfo != null) {
                            islandMemberView.updateRole(resultInfo, resultInfo.getOperation() == 1 ? 2 : 0);
                        }
                    } else {
                        SetManagerResultInfo resultInfo = (SetManagerResultInfo) intent.getSerializableExtra("jiabin");
                        if (resultInfo != null) {
                            islandMemberView.updateRole(resultInfo, resultInfo.getOperation() == 1 ? 3 : 0);
                        }
                    }
                } else if (XActions.equals(context, ".group.remove.people", intent.getAction())) {
                    //踢出群聊
                    String uid = intent.getStringExtra("uid");
                    // Drops the kicked member, identified by uid, from the member widget only.
                    islandMemberView.removeMember(uid);
                } else if (XActions.equals(context, ".group.transfer.admin", intent.getAction())) {
                    //转让岛主
                    String gid = intent.getStringExtra("gid");
                    String toUid = intent.getStringExtra("toUid");
                    // Owner transfer moves the owner mark in the member widget, then records the
                    // new owner on the cached bean so that the settings widget and the role check
                    // below see the new owner.
                    islandMemberView.transferGroup(gid, toUid);
                    //刷新页面
                    mIslandBean.setOwnerUid(toUid);
                    // Re-initialising with the updated bean lets the settings widget recompute
                    // what the current user may do.
                    islandSettingView.init(mIslandBean, viewModel);
                    //是否显示编辑岛
                    if (islandSettingView.getRoleValue(mIslandBean) > 0 &&
                            islandSettingView.getRoleValue(mIslandBean) < 3) {
                        // Editing is offered only for role values 1 and 2; 0 and 3 or above hide
                        // the button but keep its space, because INVISIBLE is used instead of
                        // GONE.
                        islandEditTv.setVisibility(View.VISIBLE);
                    } else {
                        islandEditTv.setVisibility(View.INVISIBLE);
                    }
                }
            }
        }, ".refresh.group.member", ".group.remove.people", ".group.transfer.admin");
    }


    /**
     * Fetches the display name, pending-applicant count, day-star info and the caller's own member
     * record, then fills the intro text, applicant badge and "me" widget. It reads mIslandBean, so
     * it must run only after the detail observer has stored the bean.
     */
    private void getGroupShowName() {
        RetrofitManager.getRetrofit().create(IIslandApi.class).getGroupShowName(gid).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new JsonConsumer<String>(mContext) {
            @Override
            public void onSuccess(String s) throws Exception {
                // Dismisses any progress dialog whether or not the body parses.
                ProgressDialog.cancel();

                // Defaults used when parsing fails part-way: an empty name, zero applicants and no
                // self record.
                String name = "";
                JSONObject dayStarInfo = null;
                int waitApply = 0;
                IslandMemberBean islandMemberBean = null;
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    // getString throws if "introduceName" is missing, and the fields after it then
                    // keep their defaults: waitApply stays 0 and islandMemberBean stays null, so
                    // the badge hides and the "me" widget is not updated.
                    name = jsonObject.getString("introduceName");
                    waitApply = jsonObject.optInt("waitApply");
                    dayStarInfo = jsonObject.optJSONObject("dayStarInfo");
                    islandMemberBean = new Gson().fromJson(jsonObject.optString("selfUser"), IslandMemberBean.class);
                    // Only the island owner gets the day-star data passed to the rank member
                    // setting view.
                    if (UserConfig.getInstance().getUid().equals(mIslandBean.getOwnerUid())) {
                        groupRankMemberSetView.setData(mIslandBean.getGid(), dayStarInfo);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                String introduce;
                // With neither a city code nor a province code the island counts as
                // interest-based, and the text is built from member count and interest type; e.g.
                // 42 members become a sentence beginning with "42".
                if (mIslandBean.getAdcode() <= 0 && mIslandBean.getProvinceCode() <= 0) {
                    introduce = String.format("%d位喜爱<%s>的群友正在分享、交流", mIslandBean.getPeopleNumber(), mIslandBean.getInterestType());
                } else if (mIslandBean.getProvinceCode() <= 0 && mIslandBean.getAdcode() <= 0) {
                    if (mIslandBean.getOwner_type() == 3) {
                        introduce = String.format("%d位\"%s主播\"的粉丝正在分享、交流", mIslandBean.getPeopleNumber(), mIslandBean.getOwnerName());
                    } else {
                        introduce = String.format("%d位<%s>的群友正在分享、交流", mIslandBean.getPeopleNumber(), mIslandBean.getName().replace("群", ""));
                    }
                } else {
                    // Islands with a positive province or city code use the longer same-province
                    // text, filling the name slot with introduceName or, when that is empty, the
                    // island name.
                    introduce = String.format("%d位<%S>的群友正在分享、交流有缘同省，一起欢乐！这里都是和你一样，来自%s的兄弟姐妹们，众里寻他千百度，那人也许就在群里等你！同省相约相聚，生活更精彩！",
                            mIslandBean.getPeopleNumber(), TextUtils.isEmpty(name) ? mIslandBean.getName() : name, mIslandBean.getInterestType());
                }
                infoTv.setText(introduce);
                // A positive waitApply shows the pending-applicant badge with the count, e.g. 3
                // shows "3"; zero or a failed parse removes the badge from layout.
                if (waitApply > 0) {
                    newGroupNotifyCl.setVisibility(View.VISIBLE);
                    newGroupNumberNotifyTv.setText(String.valueOf(waitApply));
                } else {
                    newGroupNotifyCl.setVisibility(View.GONE);
                }
                // The self record is optional in the response, so the "me" widget keeps its
                // previous state when the record is absent.
                if (islandMemberBean != null) {
                    islandMeView.setData(gid, islandMemberBean);
                }


            }
        }, new ThrowableConsumer(mContext) {
            @Override
            public boolean onErrorAll(int code, String msg) throws Exception {
                ProgressDialog.cancel();
                // Only positive error codes show the server message as a toast and report the
                // error as handled; other codes return false.
                if (code > 0) {
                    AppToast.makeShortToast(mContext, msg);
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public void initViews(View rootView) {
        // The page draws its own title bar, so the shared one is hidden and the status bar is set
        // up before the views are bound.
        getTitleBarHelper().hideTitleBar();
        setStatusBar(false, 0);
        scrollView = rootView.findViewById(R.id.scrollView);
        headerCl = rootView.findViewById(R.id.headerCl);
        bgIv = rootView.findViewById(R.id.bgIv);
        islandAvatarIv = rootView.findViewById(R.id.islandAvatarIv);
        titleTv = rootView.findViewById(R.id.titleTv);
        islandEditTv = rootView.findViewById(R.id.islandEditTv);
        nameTv = rootView.findViewById(R.id.nameTv);
        islandMemberView = rootView.findViewById(R.id.islandMemberView);
        islandShareView = rootView.findViewById(R.id.islandShareView);
        islandSettingView = rootView.findViewById(R.id.islandSettingView);
        islandRankTv = rootView.findViewById(R.id.islandRankTv);
        gidTv = rootView.findViewById(R.id.gidTv);
        honorRankCl = rootView.findViewById(R.id.honorRankCl);
        honorRankIv = rootView.findViewById(R.id.honorRankIv);
        honorRankTv = rootView.findViewById(R.id.honorRankTv);


        createTv = rootView.findViewById(R.id.createTv);
        infoTv = rootView.findViewById(R.id.infoTv);
        introduceTv = rootView.findViewById(R.id.introduceTv);

        activeValueTv = rootView.findViewById(R.id.activeValueTv);
        levelValueTv = rootView.findViewById(R.id.levelValueTv);
        groupRankCl = rootView.findViewById(R.id.groupRankCl);
        islandRankLl = rootView.findViewById(R.id.islandRankLl);

        newGroupNotifyCl = rootView.findViewById(R.id.newGroupNotifyCl);
        groupRankMemberSetView = rootView.findViewById(R.id.groupRankMemberSetView);
        islandMeView = rootView.findViewById(R.id.islandMeView);

        newGroupNotifyCl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the applicant list. gid is parsed to int here, so this assumes a numeric
                // gid; a non-numeric value would throw NumberFormatException on click.
                ARouter.getInstance().build("/app/IslandInviteActivity").withInt("gid", Integer.parseInt(gid)).navigation(mContext);
            }
        });
        newGroupNumberNotifyTv = rootView.findViewById(R.id.newGroupNumberNotifyTv);

        TextView backTv = rootView.findViewById(R.id.backTv);
        backTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        islandEditTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //岛编辑
                if (mIslandBean != null) {
                    // The edit page receives the whole cached bean as a serializable extra.
                    // onResume reloads the detail when the user comes back, so edits show up.
                    MobAgentUtils.addAgent(mContext, "new_qunziliao_bianji");
                    //跳转岛编辑页面
                    ARouter.getInstance().build("/app/EditIslandActivity").withSerializable("ISLAND", mIslandBean).navigation(mContext);
                }
            }
        });
        rootView.findViewById(R.id.islandRankLl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //岛排行
                if (mIslandBean != null) {
                    MobAgentUtils.addAgent(mContext, "new_qunziliao_qunpaiming");
                    // SAME_CITY is chosen in priority order: a positive province code gives 2,
                    // otherwise a positive city code gives 1, otherwise 3. For example,
                    // provinceCode 0 and adcode 310000 yield 1. The list opens on the daily board.
                    ARouter.getInstance().build("/app/IslandRankListActivity").withString("GID", gid).withInt("SAME_CITY", mIslandBean.getProvinceCode() > 0 ?
                            2 :
                            (mIslandBean.getAdcode() > 0 ? 1 : 3)).withString("timeType", "day").navigation(mContext);
                }

            }
        });
        rootView.findViewById(R.id.activeCl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mIslandBean != null) {
                    // Opens the island's active-value page from the URL carried in the detail.
                    MessageUtils.openMessageDetail(mContext, "", mIslandBean.getActiveUrl());
                }
            }
        });
        rootView.findViewById(R.id.levelCl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mIslandBean != null) {
                    // Builds the group-level H5 URL from the configured H5 host and the island
                    // gid.
                    ARouter.getInstance().build("/app/WebActivity").withString("Web", NetContants.getH5URL() + "/album/pages/island/group-level?gid=" + mIslandBean.getGid()).navigation(mContext);
                }

            }
        });
        rootView.findViewById(R.id.quitGroupTv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //退出群聊
                MobAgentUtils.addAgent(mContext, "new_qunziliao_tuiqun");
                // Asks for confirmation first; only the confirm button calls leaveIsland, and the
                // result comes back through the leave observer registered in loadData.
                ADialog.newBuilder().with(mContext).layoutId(R.layout.dialog_select).width(0.8f).viewText(R.id.tv_title, "是否退出群组").viewText(R.id.tv_confirm, "退出").viewOnClickDismissListener(R.id.tv_cancel, null).viewOnClickDismissListener(R.id.tv_confirm, new OnClickDismissListener() {
                    @Override
                    public void onClick(View view, View rootView) {
                        viewModel.leaveIsland(mContext, gid, true);
                    }
                }).show();
            }
        });
        groupRankCl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mIslandBean != null) {
                    MobAgentUtils.addAgent(mContext, "new_qunziliao_qunbangdan");
                    // The rank web page gets type 3, the gid and the step-authority flag from
                    // ToolsUtils as query parameters.
                    String url = NetContants.getH5URL() + "/common/groupRank?type=3&gid=" + mIslandBean.getGid() + "&stepFlag=" + ToolsUtils.getStepAuthority();
                    ARouter.getInstance().build("/app/WebActivity").withString("Web", url).navigation(mContext);
                }
            }
        });

        scrollView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Fades the title bar in over the first 80 scaled dp of scroll. At scaled density
                // 3, maxHeight is 240 px, so scrollY 120 gives alpha 127 and from 240 px on the
                // value is capped at 255.
                float maxHeight = 80 * DensityUtil.getScaledDensity(mContext);
                int alpha = Math.min(255,  (int) (scrollY / maxHeight * 255));
                // The views are looked up again on every scroll event rather than held in fields.
                ViewGroup titleBarCl = rootView.findViewById(R.id.titleBarCl);
                TextView backTv = rootView.findViewById(R.id.backTv);
                TextView titleTv = rootView.findViewById(R.id.titleTv);
                titleBarCl.setBackgroundColor(Color.argb(alpha, 255, 255, 255));
                // Above alpha 100, about 39% opacity, the bar is light enough that the back icon
                // and title switch to #1e1e1e and the edit button changes from an icon to a text
                // label. Below that they return to white with the icon.
                if (alpha > 100) {
                    backTv.setCompoundDrawableTintList(new ColorStateList(new int[][]{new int[0]}, new int[]{Color.parseColor("#1e1e1e")}));
                    backTv.setTextColor(Color.parseColor("#1e1e1e"));
                    titleTv.setTextColor(Color.parseColor("#1e1e1e"));
                    islandEditTv.setBackgroundResource(0);
                    islandEditTv.setText("编辑");
                } else {
                    backTv.setCompoundDrawableTintList(new ColorStateList(new int[][]{new int[0]}, new int[]{Color.parseColor("#ffffff")}));
                    backTv.setTextColor(Color.parseColor("#ffffff"));
                    titleTv.setTextColor(Color.parseColor("#ffffff"));
                    islandEditTv.setBackgroundResource(R.mipmap.icon_island_edit);
                    islandEditTv.setText("");
                }
            }
        });


    }

    @Override
    public Object layout() {
        return R.layout.activity_island_info;
    }


    @Override
    public void loadData() {

        // The view model is created here, not in initParams, so every observer below and the
        // onResume refresh depend on loadData having run.
        viewModel = new ViewModelProvider(this, new IslandViewModel.Factory(getApplication())).get(IslandViewModel.class);
        //退出岛聊结果
        viewModel.getLeaveIslandObservable().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                // Leaving succeeded, so the island detail screen is closed by its class name
                // through the activity manager and then this page closes, which stops the user
                // from returning to a group they have left.
                if (aBoolean) {
                    ActivityManager.getInstance().finish("com.eltaria.island.V6500IslandDetailActivity");
                    IslandInfoActivity.this.finish();
                }
            }
        });
        //获取该岛成员参与的讨论组结果
        viewModel.getDiscussMemberResultObervable().observe(this, new Observer<DiscussMemberResultBean>() {
            @Override
            public void onChanged(DiscussMemberResultBean bean) {
                // The observer needs the island gid for navigation, so results that arrive before
                // the detail or with a null body are ignored.
                if (mIslandBean == null || bean == null) {
                    return;
                }
                // A non-empty discussion gid means the user already belongs to a discussion group
                // and goes straight to its members. Otherwise a group is created, and the create
                // observer below finishes the navigation.
                if (!TextUtils.isEmpty(bean.getGid())) {
                    //已参与讨论
                    //跳转岛群成员
                    ARouter.getInstance().build("/app/IslandMemberDiscussActivity").withString("GROUP_ID", mIslandBean.getGid()).navigation(mContext);
                } else {
                    //创建讨论组
                    viewModel.createDiscussGroup(mContext, mIslandBean.getGid());
                }
            }
        });
        // Completes the create path: once a discussion group exists, the same member-discussion
        // page opens.
        viewModel.getDiscussCreateObservable2().observe(this, new Observer<DiscussGidBean>() {
            @Override
            public void onChanged(DiscussGidBean data) {
                if (data == null || mIslandBean == null) {
                    return;
                }
                //跳转岛群成员
                ARouter.getInstance().build("/app/IslandMemberDiscussActivity").withString("GROUP_ID", mIslandBean.getGid()).navigation(mContext);
            }
        });
        viewModel.getIslandDetailObservable().observe(this, new Observer<IslandBean>() {
            @Override
            public void onChanged(IslandBean islandBean) {
                // A null detail closes the page; a detail for another gid is only skipped, because
                // the view model may serve several pages.
                if (islandBean == null || !TextUtils.equals(gid, islandBean.getGid())) {
                    if (islandBean == null) {
                        finish();
                    }
                    return;
                }

                // A forbidden island closes the page before any of its data is shown.
                if (islandBean.isForbidden()) {
                    finish();
                    return;
                }
                // Stored before getGroupShowName, whose callback reads this bean.
                mIslandBean = islandBean;
                getGroupShowName();
                if (!TextUtils.isEmpty(islandBean.getAvatar())) {
                    // The header background is shown only when an avatar exists; otherwise the
                    // header is removed from layout.
                    headerCl.setVisibility(View.VISIBLE);
                    GlideMediaUtil.loadIcon(mContext, islandBean.getAvatar(), bgIv);
                } else {
                    headerCl.setVisibility(View.GONE);
                }
                // Decoration avatars get radius 0 (square corners); others get radius 1000.
                if (islandBean.isGroupDecorationAvatar()) {
                    islandAvatarIv.setRadius(0);
                } else {
                    islandAvatarIv.setRadius(1000);
                }
                GlideMediaUtil.loadIcon(mContext, islandBean.getAvatar(), islandAvatarIv);
                // Pushes the user's cosplay identity and absorbed status for this group into
                // shared singletons that other chat components read.
                PhotoDestroyUtil.INSTANCE.setCurGroupCosplayRole(islandBean.getIdentity());
                ConversationDressUtil.INSTANCE.setAbsorbedStatus(islandBean.getAbsorbed_status());
                // Falls back to the intent gid when the response leaves the gid empty, so later
                // URLs and shares still carry an id.
                if (TextUtils.isEmpty(mIslandBean.getGid())) {
                    mIslandBean.setGid(gid);
                }
                nameTv.setText(islandBean.getName());
                gidTv.setText(String.format("ID：%s", islandBean.getGid()));
                // Rankings appear only for group type 1 that is not a discussion group. Otherwise
                // the rank row is hidden but keeps its space, and the group-rank entry is removed.
                if (islandBean.getGroupType() == 1 && islandBean.getIsDiscuss() == 0) {
                    islandRankLl.setVisibility(View.VISIBLE);
                    groupRankCl.setVisibility(View.VISIBLE);
                } else {
                    islandRankLl.setVisibility(View.INVISIBLE);
                    groupRankCl.setVisibility(View.GONE);
                    // With the rank row hidden, the ID label drops its end constraint (-1 is
                    // ConstraintLayout's unset value) and anchors its start to the name label, so
                    // it lines up under the name.
                    ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) gidTv.getLayoutParams();
                    layoutParams.endToEnd = -1;
                    layoutParams.startToStart = R.id.nameTv;
                    gidTv.setLayoutParams(layoutParams);
                }
                if (mIslandBean.getGroupRankListInfo() != null) {
                    honorRankCl.setVisibility(View.VISIBLE);
                    honorRankTv.setText(mIslandBean.getGroupRankListInfo().getDesc());
                    GlideUtil.loadImage(mContext, mIslandBean.getGroupRankListInfo().getImg(), honorRankIv);
                    // The click reads the rank info from the bean at click time, so a later
                    // refresh changes where it leads.
                    honorRankCl.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            ActivityConTroller.toPage(mContext, mIslandBean.getGroupRankListInfo().getUrl());
                        }
                    });
                } else {
                    honorRankCl.setVisibility(View.GONE);
                }
                // The top-three contributor map is saved only when the list is non-empty; the
                // member level map is saved on every refresh.
                if (islandBean.getContributeRankListTopInfo() != null && islandBean.getContributeRankListTopInfo().getUserIds().size() > 0) {
                    ConversationDressUtil.INSTANCE.saveGroupRankTop3Map(islandBean.getGid(), islandBean.getContributeRankListTopInfo().getUserIds());
                }
                ConversationDressUtil.INSTANCE.saveGroupMemberLevel(islandBean.getGid(), islandBean.getGroupMemberLevel());
                createTv.setText(String.format("本群创建于" + mIslandBean.getGroup_created_at()));
                introduceTv.setText(mIslandBean.getIntroduction());
                activeValueTv.setText(String.valueOf(mIslandBean.getActive()));
                levelValueTv.setText(mIslandBean.getLevelName());
                // The board label follows the same province, then city, then interest order as the
                // rank click; a ranking of 0 or below shows the no-rank text instead. For example,
                // adcode 1 and ranking 5 give the same-city label with 5.
                String format = mIslandBean.getProvinceCode() > 0
                        ? "同省榜 | 日榜排名：第%d名" :
                        mIslandBean.getAdcode() > 0
                                ? "同城榜 | 日榜排名：第%d名"
                                : "兴趣榜 | 日榜排名：第%d名";
                islandRankTv.setText(mIslandBean.getRanking() <= 0 ? "暂无排名" : String.format(format, mIslandBean.getRanking()));
                //岛成员更新
                islandMemberView.init(islandBean, null);
                //岛分享
                islandShareView.init(islandBean, new IslandInfoShareView.OnIslandInfoShareViewListener() {
                    @Override
                    public void groupPublicityClickListener() {
                        if (!TextUtils.isEmpty(gid)) {
                            // Traffic data needs an int gid, so the parse runs only for a
                            // non-empty gid and still expects it to be numeric.
                            DialogV6420Manage.getInstance().getGroupTrafficData(mContext, Integer.parseInt(gid));
                        }
                    }

                    @Override
                    public void shareChat() {
                        MobAgentUtils.addAgent(mContext, "xqd_group_share_share");
                        //分享岛群
                        //选择对话
                        Intent intent = new Intent(mContext, ConversationSelectActivity.class);
                        // Opens the conversation picker with the invite text, type 5 and
                        // conversation type 1. Request code 100 is matched in onActivityResult,
                        // which sends the card.
                        intent.putExtra("CONTENT", String.format("[邀您入群] %s", islandBean.getName()));
                        intent.putExtra("TYPE", 5);
                        intent.putExtra("CONVERSATION_TYPE", 1);
                        startActivityForResult(intent, 100);
                    }

                    @Override
                    public void shareDiscussion() {
                        MobAgentUtils.addAgent(mContext, "xqd_group_more_discussion_group");
                        if (mIslandBean != null) {
                            //获取该岛成员参与的讨论组
                            viewModel.getDiscussMemberList(mContext, mIslandBean.getGid());
                        }
                    }

                    // The delete, report and clear callbacks are empty on this page.
                    @Override
                    public void deleteChat() {

                    }

                    @Override
                    public void report() {

                    }

                    @Override
                    public void clearChat() {

                    }
                });
                //岛设置
                islandSettingView.init(islandBean, viewModel);

                //是否显示编辑岛
                if (islandSettingView.getRoleValue(islandBean) > 0 &&
                        islandSettingView.getRoleValue(islandBean) < 3) {
                    // Only shows the edit button for role 1 or 2. Nothing in this observer hides
                    // it, so the visibility comes from the layout or from an earlier
                    // owner-transfer broadcast.
                    islandEditTv.setVisibility(View.VISIBLE);
                }
            }
        });
        //获取群排行头像
        RetrofitManager.getRetrofit().create(IChatApi.class).getGroupRankHeadList(gid).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new JsonConsumer<GroupRankTopImageBean>(mContext) {
            @Override
            public void onSuccess(List<GroupRankTopImageBean> list) throws Exception {
                super.onSuccess(list);
                groupRankList = list;
                FlowLayout rankAvatarFl = findViewById(R.id.rankAvatarFl);
                // Clears the strip before refilling it, so repeated responses do not stack
                // avatars.
                rankAvatarFl.removeAllTags();
                if (list != null && list.size() > 0) {
                    for (GroupRankTopImageBean item : list) {
                        // Only entries of type 3 become avatars; other types in the list are
                        // skipped.
                        if (item.getType() == 3) {
                            String img = item.getAvatar();
                            CircleImageView avatarView = new CircleImageView(mContext);
                            // Each avatar is a square 50 times the scaled density in pixels, e.g.
                            // 150 px at density 3.
                            int size = (int) (50 * DensityUtil.getScaledDensity(mContext));
                            avatarView.setLayoutParams(new ViewGroup.LayoutParams(size, size));
                            GlideUtil.loadImage(mContext, img, avatarView);
                            rankAvatarFl.addView(avatarView);
                        }
                    }
                }
            }
        }, new ThrowableConsumer(mContext) {
            @Override
            public boolean onErrorAll(int code, String msg) throws Exception {
                // As in the show-name request, only positive codes show the message and count as
                // handled.
                if (code > 0) {
                    AppToast.makeShortToast(mContext, msg);
                    return true;
                }
                return false;
            }
        });
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for request 100 with data sends a card; a cancelled picker sends
        // nothing.
        if (resultCode == RESULT_OK) {
            if (requestCode == 100 && data != null) {
                String id = data.getStringExtra("ID");
                String conversationId = data.getStringExtra("CONVERSATION_ID");
                String conversationName = data.getStringExtra("CONVERSATION_NAME");
                // A missing CONVERSATION_TYPE defaults to 1, which sends the card as a one-to-one
                // message.
                int conversationType = data.getIntExtra("CONVERSATION_TYPE", 1);
                // Both the conversation id and the name must be non-empty before sending, although
                // the "ID" extra is the value handed on as the conversation id.
                if (!TextUtils.isEmpty(conversationId) && !TextUtils.isEmpty(conversationName)) {
                    sendIslandCardMessage(conversationType, id, conversationName);
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads the detail on each resume, so changes made on the edit or settings pages show up
        // when the user returns; the result is rendered by the detail observer.
        viewModel.getIslandDetail(mContext, gid, false);
    }

    /**
     * Builds an island card from the cached bean's gid, avatar, name and introduction, so
     * mIslandBean must already be set. Type 1 goes through the one-to-one chat kit and any other
     * value through the group chat kit.
     */
    public void sendIslandCardMessage(int type, String conversationId, String conversationName) {
        MessageInfo info = MessageInfoUtil.buildIslandCardMsg(mIslandBean.getGid(), mIslandBean.getAvatar(), mIslandBean.getName(), mIslandBean.getIntroduction());
        if (type == 1) {
            C2CChatManagerKit.sendMessage(info, conversationId, conversationName);
        } else {
            GroupChatManagerKit.sendMessage(info, conversationId, conversationName);
        }
        // The success toast is shown right after the send calls return, without waiting for a send
        // result.
        AppToast.showShortText(mContext, "小岛卡片分享成功");
    }


}
