/*
 * Builds the settings panel of a group ("island") info page and runs the actions its rows trigger.
 * init stores the group and member beans, wires two lists that share one adapter class, fills the
 * notice area, reads top and collect state from the conversation kit, and works out the caller's
 * role. It then asks the IM SDK for the group's receive option, and only when that succeeds does
 * it fill the personal rows and the role-gated manager rows. Switch rows change top, collect and
 * do-not-disturb through SDK calls and flip the cached flags the adapter reads. Arrow rows open
 * pages, web pages or dialogs, and two of them call the island API.
 */
package com.eltaria.island.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.cyteno.dialog.base.OnClickDismissListener;
import com.cyteno.dialog.common.ADialog;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMConversationOperationResult;
import com.tencent.imsdk.v2.V2TIMGroupInfoResult;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMSendCallback;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationDressUtil;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationManagerKit;
import com.tencent.qcloud.tim.uikit.utils.GroupCarDialogUtil;
import com.tencent.qcloud.tim.uikit.utils.GroupDressDialogUtil;
import com.eltaria.ActivityConTroller;
import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.common.sp.SpManager;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.base.component.ActivityManager;
import com.eltaria.bean.IslandBean;
import com.eltaria.bean.IslandMemberBean;
import com.eltaria.broadcast.BroadcastManager;
import com.eltaria.island.datasource.IIslandApi;
import com.eltaria.island.datasource.IslandViewModel;
import com.eltaria.island.util.IslandUserAvatarDialog;
import com.eltaria.net.NetContants;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.net.http.base.ProgressDialog;
import com.eltaria.tim.utils.GroupExtensionDialogUtil;
import com.eltaria.util.AppToast;
import com.eltaria.util.DialogUtil;
import com.eltaria.util.FontUtil;
import com.eltaria.util.TaskGuideManager;
import com.eltaria.widget.TaskGuideView;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds two lists: settingRv shows rows for every member, and recyclerView (inside managerCl)
 * shows only the rows the caller's role allows. Both lists are driven by SettingAdapter. init must
 * run before showGuide or any row click, because both read the beans and views that init stores.
 */
public class IslandInfoSettingView extends ConstraintLayout {
    /**
     * List of personal settings. It is looked up and given its adapter only on the first init
     * call.
     */
    private RecyclerView settingRv;
    private SettingAdapter setAdapter;
    /**
     * List of manager actions. It sits inside managerCl, which is hidden when the caller's role
     * gives no manager rows.
     */
    private RecyclerView recyclerView;
    private SettingAdapter managerAdapter;
    private TextView groupNoticeTv;
    private ConstraintLayout groupNoticeCl;
    private TextView emptyNoticeTv;

    public IslandInfoSettingView(@NonNull Context context) {
        super(context);
    }

    public IslandInfoSettingView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Cached switch states. The switch callbacks read each flag to pick the request value and the
     * toast text, then flip it on success, so a flag stays in step with its switch only if nothing
     * else changes the conversation in the meantime.
     */
    private boolean isTop;
    private boolean isCollect;
    /**
     * 0 for an ordinary member, 1 for the owner, 2 for a manager, as set by parseMyRole. It
     * decides which manager rows appear and is passed on to the member-removal page.
     */
    private int finalMyRole;
    private boolean isDonotDistrub;//是否是免打扰
    private IslandBean mIslandBean;
    private IslandMemberBean mIslandMemberBean;

    /**
     * Turns the comma-separated manager id string into a role code. The manager check runs after
     * the owner check, so a uid found in both places ends up as 2. For example, with owner "7",
     * managers "3,9" and my uid "9", the owner test fails, "9" is in the list, and the result is
     * 2. An empty manager string splits to one empty entry, so it matches no non-empty uid.
     */
    private int parseMyRole(IslandBean islandBean) {
        String myUid = UserConfig.getInstance().getUid();
        String[] managers = islandBean.getManagerSplits().split(",");
        List<String> managerIds = Arrays.asList(managers);
        int myRole = 0;
        if (islandBean.getOwnerUid().equals(myUid)) {
            myRole = 1;
        }
        if (managerIds.contains(myUid)) {
            myRole = 2;
        }
        return myRole;
    }

    /**
     * Gives the same role codes as parseMyRole but reads the manager bean list, and the owner
     * check wins here: an owner is never checked against the managers, so the owner stays 1.
     */
    public int getRoleValue(IslandBean islandBean) {
        int role = 0;
        if (UserConfig.getInstance().getUid().equals(islandBean.getOwnerUid())) {
            role = 1; //群主
        } else {
            for (IslandBean.Manager manager : islandBean.getManagers()) {
                if (UserConfig.getInstance().getUid().equals(manager.getUid())) {
                    role = 2;
                    break;
                }
            }
        }
        return role;
    }

    private IslandViewModel islandViewModel;

    /**
     * Shorthand for init without a member bean. The nickname and guard-level rows then show no
     * right-hand text, and the guard-level row does nothing when tapped.
     */
    public void init(IslandBean islandBean, IslandViewModel islandViewModel) {
        init(islandBean, islandViewModel, null);
    }

    /**
     * Shows a one-time guide over the first settings row after 500 ms, which leaves the list time
     * to lay out its rows first. The guide is skipped once the common-prefs flag is set, and also
     * when the registration version stored for the user reaches the cut-off.
     */
    public void showGuide() {
        IslandInfoSettingView.this.postDelayed(new Runnable() {
            @Override
            public void run() {
                //检测是否显示过
                boolean isShowGuideInfo = SpManager.getCommonInstance().getBoolean("GROUP_UPDATE_NICKNAME_CARD_GUIDE_INFO", false);
                if (isShowGuideInfo) {
                    return;
                }
                // The version string has its dots removed and the rest is parsed as one number, so
                // "7.10.0" becomes 7100 and returns early. An empty or missing value leaves
                // verCode at 0, so the guide is shown. Any character other than digits and dots
                // would make parseInt throw.
                String ver = SpManager.getUserInstance().getString("USER_REGISTER_VERSION");
                int verCode = 0;
                if (!TextUtils.isEmpty(ver)) {
                    verCode = Integer.parseInt(ver.replace(".", ""));
                }
                //大于7.1.0版本，不给新用户展示
                if (verCode >= 7100) {
                    return;
                }
                TaskGuideManager.getInstance().startNewTask(0);
                // The guide is anchored to whatever row is laid out first at that moment. That is
                // the nickname row once the list has been filled, because that row is always added
                // first.
                View view = settingRv.getChildAt(0);
                TaskGuideManager.getInstance().showIsLandDetailTabGuide(ActivityManager.getInstance().getLast(), view, new TaskGuideView.OnTaskGuideListener() {
                    @Override
                    public void onClickRect() {
                    }

                    // The shown flag is stored only when the guide is dismissed, so a guide that
                    // is never dismissed will be offered again on the next call.
                    @Override
                    public void onDismiss() {
                        //记录显示过
                        SpManager.getCommonInstance().putBoolean("GROUP_UPDATE_NICKNAME_CARD_GUIDE_INFO", true);
                        TaskGuideManager.getInstance().stopNewTask();
                    }
                });
            }
        }, 500);
    }

    /**
     * Re-applies the title size to the manager header only. It is guarded for null because this
     * layout may not contain that view.
     */
    public void updateFontSize() {
        TextView managerTitleTv = findViewById(R.id.managerTitleTv);
        if (managerTitleTv != null) {
            managerTitleTv.setTextSize(FontUtil.getFontSize(4));
        }
    }

    /**
     * Can run more than once. The adapters and their layout managers are created only on the first
     * call, while the beans, the notice views and the text sizes are refreshed on every call. The
     * row lists are not filled here: they are filled in the getGroupsInfo callback below, so if
     * that request fails both lists keep whatever they showed before.
     */
    public void init(IslandBean islandBean, IslandViewModel islandViewModel, IslandMemberBean islandMemberBean) {
        mIslandBean = islandBean;
        this.islandViewModel = islandViewModel;
        mIslandMemberBean = islandMemberBean;
        if (setAdapter == null) {
            settingRv = findViewById(R.id.settingRv);
            settingRv.setLayoutManager(new LinearLayoutManager(getContext()));
            setAdapter = new SettingAdapter(getContext());
            settingRv.setAdapter(setAdapter);
        }
        if (managerAdapter == null) {
            recyclerView = findViewById(R.id.recyclerView);
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            managerAdapter = new SettingAdapter(getContext());
            recyclerView.setAdapter(managerAdapter);
        }
        this.emptyNoticeTv = findViewById(R.id.emptyNoticeTv);
        this.groupNoticeTv = findViewById(R.id.groupNoticeTv);
        this.groupNoticeCl = findViewById(R.id.groupNoticeCl);

        TextView setTitleTv = findViewById(R.id.setTitleTv);
        TextView leftTextView = findViewById(R.id.leftTv);
        TextView managerTitleTv = findViewById(R.id.managerTitleTv);
        setTitleTv.setTextSize(FontUtil.getFontSize(4));
        leftTextView.setTextSize(FontUtil.getFontSize(3));
        if (managerTitleTv != null) {
            managerTitleTv.setTextSize(FontUtil.getFontSize(4));
        }

        // The notice text appears only when the group type is "1" and the topic text is not empty.
        // In every other case the placeholder view is shown instead.
        if (TextUtils.equals(islandBean.getType(), "1") && !TextUtils.isEmpty(islandBean.getTopic_content())) {
            groupNoticeTv.setVisibility(VISIBLE);
            emptyNoticeTv.setVisibility(GONE);
            groupNoticeTv.setText(islandBean.getTopic_content());
        } else {
            groupNoticeTv.setVisibility(GONE);
            emptyNoticeTv.setVisibility(VISIBLE);
        }
        // The click decision uses getUser_sf() together with whether a notice exists. When
        // getUser_sf() is 1 or 2 and there is no notice yet, the editor page opens with an empty
        // notice. When a notice exists, any caller gets the announcement-click broadcast. For
        // other values with no notice, a toast says only the owner and deputy owner can edit.
        groupNoticeCl.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (islandBean.getUser_sf() == 1 || islandBean.getUser_sf() == 2) {
                    if (TextUtils.isEmpty(islandBean.getTopic_content())) {
                        ARouter.getInstance().build("/app/EditGroupNoticeActivity").withString("notice", islandBean.getTopic_content()).withString("gid", islandBean.getGid()).withBoolean("discuss", false).navigation(getContext());
                    } else {
                        BroadcastManager.newBuilder(getContext(), ".group.announcement.click").sendBroadCast();
                    }
                } else {
                    if (!TextUtils.isEmpty(islandBean.getTopic_content())) {
                        BroadcastManager.newBuilder(getContext(), ".group.announcement.click").sendBroadCast();
                    } else {
                        AppToast.showCustomText1(getContext(), "仅群主和副群主可编辑");
                    }
                }
            }
        });
        // Top and collect states come from the local conversation kit, so they are ready at once.
        // The do-not-disturb state is only known after the SDK call below returns.
        isTop = ConversationManagerKit.getInstance().isTop(islandBean.getGid());
        isCollect = ConversationManagerKit.getInstance().isCollect(islandBean.getGid());
        finalMyRole = parseMyRole(islandBean);
        List<String> gidList = new ArrayList<>();
        gidList.add(islandBean.getGid());
        // Exactly one gid is requested, which is why the success handler reads only element 0.
        // onError is empty, so a failed request leaves both lists as they were and leaves
        // managerCl's visibility unchanged.
        V2TIMManager.getGroupManager().getGroupsInfo(gidList, new V2TIMSendCallback<List<V2TIMGroupInfoResult>>() {
            @Override
            public void onProgress(int progress) {

            }

            @Override
            public void onError(int code, String desc) {

            }

            @Override
            public void onSuccess(List<V2TIMGroupInfoResult> v2TIMGroupInfoResults) {
                if (v2TIMGroupInfoResults != null && !v2TIMGroupInfoResults.isEmpty()) {
                    //V2TIM_GROUP_RECEIVE_NOT_NOTIFY 接收消息但不提醒
                    //V2TIM_GROUP_RECEIVE_MESSAGE 普通消息，后台正常接收，前台弹窗提醒
                    int receiveMessage = v2TIMGroupInfoResults.get(0).getGroupInfo().getRecvOpt();
                    // Only receive option 2 counts as do-not-disturb. Any other value, including
                    // 0, shows the switch as off.
                    isDonotDistrub = (receiveMessage == 2);
                    List<ActionBean> actionBeans = new ArrayList<>();
                    // The two-text constructor is used only when a member bean exists and the
                    // value is not empty. Otherwise the row gets no right-hand text, so the
                    // adapter hides that text view.
                    if (islandMemberBean != null && !TextUtils.isEmpty(islandMemberBean.getMyGroupNickName())) {
                        actionBeans.add(new ActionBean(ActionBean.ACTION_GROUP_UPDATE_NICKNAME, "我在本群昵称", islandMemberBean.getMyGroupNickName(), 1, 0));
                    } else {
                        actionBeans.add(new ActionBean(ActionBean.ACTION_GROUP_UPDATE_NICKNAME, "我在本群昵称", 1, 0));
                    }
                    if (islandMemberBean != null && !TextUtils.isEmpty(islandMemberBean.getGuardLevelName())) {
                        actionBeans.add(new ActionBean(ActionBean.ACTION_GROUP_GUARD_LEVEL, "我本群守护等级", islandMemberBean.getGuardLevelName(), 1, 0));
                    } else {
                        actionBeans.add(new ActionBean(ActionBean.ACTION_GROUP_GUARD_LEVEL, "我本群守护等级", 1, 0));
                    }

                    // Switch rows (arrowType 2) take their starting position from the cached
                    // flags: for example, isTop true gives isOpen 1, and the adapter then draws
                    // that switch as selected.
                    actionBeans.add(new ActionBean(ActionBean.ACTION_SET_TOP, "置顶本群", 2, isTop ? 1 : 0));
                    actionBeans.add(new ActionBean(ActionBean.ACTION_COLLECT, "收藏群聊", 2, isCollect ? 1 : 0));
                    actionBeans.add(new ActionBean(ActionBean.ACTION_DONOT_DISTRUB, "消息免打扰", 2, isDonotDistrub ? 1 : 0));
                    actionBeans.add(new ActionBean(ActionBean.ACTION_FONT_SIZE_SETTINGS, "字体大小设置", 1, 0));
                    actionBeans.add(new ActionBean(ActionBean.ACTION_GROUP_MY_CAR, "设置我的座驾", 1, 0));
                    actionBeans.add(new ActionBean(ActionBean.ACTION_GROUP_LIMIT_HEAD, "设置我的限定头像", 1, 0));
                    setAdapter.setDataList(actionBeans);
                    // Owner (role 1) gets all six manager rows in this order: remove, clear
                    // inactive, promote, quit record, aide, invite talent. A manager (role 2) gets
                    // four of them, without clear inactive and invite talent. Role 0 gets an empty
                    // list, and managerCl is then hidden.
                    List<ActionBean> managerActions = new ArrayList<>();
                    if (finalMyRole == 1 || finalMyRole == 2) {
                        managerActions.add(new ActionBean(ActionBean.ACTION_REMOVE_MEMBER, "移除成员", 1));
                    }
                    if (finalMyRole == 1) {
                        managerActions.add(new ActionBean(ActionBean.ACTION_CLEAR_UNACTIVE_MEMBER, "清理不活跃成员", 1));
                    }
                    if (finalMyRole == 1 || finalMyRole == 2) {
                        managerActions.add(new ActionBean(ActionBean.ACTION_GROUP_EXTENSION, "推广群组", 1));
                    }
                    if (finalMyRole == 1 || finalMyRole == 2) {
                        managerActions.add(new ActionBean(ActionBean.ACTION_GROUP_QUIT_RECORD, "退群记录", 1));
                    }
                    if (finalMyRole == 1 || finalMyRole == 2) {
                        managerActions.add(new ActionBean(ActionBean.ACTION_GROUP_AIDE, "管理助手", 1));
                    }
                    if (finalMyRole == 1) {
                        managerActions.add(new ActionBean(ActionBean.ACTION_GROUP_TALENT, "邀请人才", 1));
                    }
                    managerAdapter.setDataList(managerActions);
                    findViewById(R.id.managerCl).setVisibility(managerActions.isEmpty() ? GONE : VISIBLE);
                }
            }
        });
    }

    /**
     * Describes one row: actionId picks the click behaviour, text is the left label, rightText is
     * optional grey text on the right, arrowType picks an arrow or a switch, and isOpen sets the
     * switch's starting state. Several ACTION_ ids have click handling in the adapter but are
     * never added by init in this file.
     */
    public static class ActionBean {
        public String actionId;
        public String text;
        public String rightText;
        public int isOpen = 0;//0是关，1是开
        public static final String ACTION_REMOVE_MEMBER = "remove_member";
        public static final String ACTION_SET_TOP = "setTop";
        public static final String ACTION_GROUP_UPDATE_NICKNAME = "group_update_nickname";
        public static final String ACTION_COLLECT = "collect";
        public static final String ACTION_DONOT_DISTRUB = "donotDistrub";
        public static final String ACTION_DELETE_CHAT = "delete_chat";
        public static final String ACTION_CLEAR_MSG = "clearMsg";
        public static final String ACTION_CLEAR_UNACTIVE_MEMBER = "clear_unactive_member";
        public static final String ACTION_EDIT = "edit";
        public static final String ACTION_CHANGE_CHAT_BG = "change_chat_bg";
        public static final String ACTION_GROUP_DRESS = "group_dress";
        public static final String ACTION_GROUP_QUIT_RECORD = "group_quit_record";
        public static final String ACTION_GROUP_START = "group_start";
        public static final String ACTION_GROUP_REPORT = "group_report";
        public static final String ACTION_GROUP_EXTENSION = "group_extension";
        public static final String ACTION_GROUP_AIDE = "group_aide";
        public static final String ACTION_GROUP_TASK = "group_task";
        public static final String ACTION_ABSORBED = "absorbed";
        public static final String ACTION_GROUP_TALENT = "group_talent";
        public static final String ACTION_GROUP_GUARD_LEVEL = "group_guard_level";
        public static final String ACTION_GROUP_MY_CAR = "group_my_car";
        public static final String ACTION_GROUP_LIMIT_HEAD = "group_limit_head";
        public static final String ACTION_FONT_SIZE_SETTINGS = "font_size_settings";
        public int arrowType;//1右箭头，2是右开关

        /**
         * Builds an arrow or switch row that starts switched off and has no right-hand text.
         */
        public ActionBean(String actionId, String text, int arrowType) {
            this(actionId, text, arrowType, 0);
        }

        public ActionBean(String actionId, String text, int arrowType, int isOpen/*0是关，1是开*/) {
            this.actionId = actionId;
            this.text = text;
            this.arrowType = arrowType;
            this.isOpen = isOpen;
        }

        /**
         * Same as the four-argument constructor, plus the right-hand text. Passing null or an
         * empty string hides that text when the row is bound.
         */
        public ActionBean(String actionId, String text, String rightText, int arrowType, int isOpen) {
            this.actionId = actionId;
            this.text = text;
            this.arrowType = arrowType;
            this.isOpen = isOpen;
            this.rightText = rightText;
        }
    }

    /**
     * Non-static inner class, so its click handlers read and write the outer view's cached flags,
     * beans and finalMyRole directly. Both lists use their own instance of it, and every row id is
     * handled in the same onBindItemHolder.
     */
    public class SettingAdapter extends ListBaseAdapter<ActionBean> {
        public SettingAdapter(Context context) {
            super(context);
        }

        @Override
        public int getLayoutId() {
            return R.layout.item_island_info_setting;
        }

        /**
         * Resets every per-row view state on each bind (tip visibility, arrow or switch, click
         * listeners), so a recycled holder never keeps state from the row it showed before.
         */
        @Override
        public void onBindItemHolder(SuperViewHolder holder, int position) {
            ActionBean actionBean = getDataList().get(position);
            TextView leftTv = (TextView) holder.getView(R.id.leftTv);
            ImageView arrowIv = (ImageView) holder.getView(R.id.arrowIv);
            ImageView ivSwitcher = (ImageView) holder.getView(R.id.ivSwitcher);
            TextView rightTv = (TextView) holder.getView(R.id.rightTv);
            final View fontSizeTipView = holder.getView(R.id.fontSizeTipView);
            leftTv.setTextSize(FontUtil.getFontSize(3));
            rightTv.setTextSize(FontUtil.getFontSize(12));
            leftTv.setText(actionBean.text);
            rightTv.setVisibility(TextUtils.isEmpty(actionBean.rightText) ? GONE : VISIBLE);
            rightTv.setText(actionBean.rightText);
            // The red tip on the font-size row stays visible until the user-prefs flag is set,
            // which happens in that row's click handler further down. Every other row always hides
            // the tip.
            if (ActionBean.ACTION_FONT_SIZE_SETTINGS.equals(actionBean.actionId)) {
                boolean openGuide = SpManager.getUserInstance().getBoolean("V9300_FONT_GROUP_SETTING_GUIDE");
                if (!openGuide) {
                    fontSizeTipView.setVisibility(VISIBLE);
                } else {
                    fontSizeTipView.setVisibility(GONE);
                }
            } else {
                fontSizeTipView.setVisibility(GONE);
            }
            // Switch rows react only to taps on the switch image. The item-level listener is
            // cleared because a recycled holder may still carry an arrow row's listener.
            if (actionBean.arrowType == 2) {
                arrowIv.setVisibility(GONE);
                ivSwitcher.setVisibility(VISIBLE);
                ivSwitcher.setSelected(actionBean.isOpen == 1);
                holder.itemView.setOnClickListener(null);
                ivSwitcher.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (ActionBean.ACTION_SET_TOP.equals(actionBean.actionId)) {
                            MobAgentUtils.addAgent(mContext, "new_qunziliao_zhiding");
                            ProgressDialog.show(getContext(), false);
                            // Sends the opposite of the cached state and shows a blocking progress
                            // dialog until the SDK answers. On error only the dialog and a failure
                            // toast appear: neither the switch nor isTop changes.
                            ConversationManagerKit.getInstance().setConversationTop(mIslandBean.getGid(), !isTop, new V2TIMCallback() {
                                @Override
                                public void onSuccess() {
                                    ProgressDialog.cancel();
                                    // The switch flips its current drawn state on success instead
                                    // of reading back the server value. isTop is flipped after the
                                    // toast, so the toast text is based on the state before the change.
                                    ivSwitcher.setSelected(!ivSwitcher.isSelected());
                                    AppToast.showCustomText1(mContext, (!isTop ? "聊天置顶" : "取消置顶") + "成功");
                                    isTop = !isTop;
                                }

                                @Override
                                public void onError(int i, String s) {
                                    ProgressDialog.cancel();
                                    AppToast.showCustomText1(mContext, (!isTop ? "聊天置顶" : "取消置顶") + "失败");
                                }
                            });
                        } else if (ActionBean.ACTION_COLLECT.equals(actionBean.actionId)) {
                            // The conversation id is the gid with a "group_" prefix, so gid "123"
                            // becomes "group_123". The new value is captured in mark before the
                            // call so the callback stores and reports the value that was actually
                            // sent.
                            ProgressDialog.show(getContext(), false);
                            List<String> chatIds = new ArrayList<>();
                            String conversationId = String.format("group_%s", mIslandBean.getGid());
                            chatIds.add(conversationId);
                            final boolean mark = !isCollect;
                            // On error the toast shows the SDK error code and message, and
                            // isCollect and the switch stay as they were.
                            ConversationManagerKit.getInstance().markConversation(mIslandBean.getGid(), chatIds, 4294967296L, mark, new V2TIMValueCallback<List<V2TIMConversationOperationResult>>() {
                                @Override
                                public void onSuccess(List<V2TIMConversationOperationResult> v2TIMConversationOperationResults) {
                                    ProgressDialog.cancel();
                                    isCollect = mark;
                                    ivSwitcher.setSelected(!ivSwitcher.isSelected());
                                    AppToast.showCustomText1(getContext(), (mark ? "已收藏" : "取消收藏"));
                                    MobAgentUtils.addAgent(getContext(), "xqd_click_groupset_collect",
                                            new Pair<String, String>("state", mark ? "开" : "关")
                                    );
                                }

                                @Override
                                public void onError(int i, String s) {
                                    ProgressDialog.cancel();
                                    AppToast.showCustomText1(getContext(), "收藏失败:" + i + " " + s);
                                }
                            });
                        } else if (ActionBean.ACTION_DONOT_DISTRUB.equals(actionBean.actionId)) {
                            // No progress dialog is shown here, and onError is empty, so a failed
                            // request changes nothing on screen and gives no feedback.
                            MobAgentUtils.addAgent(mContext, "new_qunziliao_xiaoximiandarao");
                            V2TIMCallback callback = new V2TIMCallback() {
                                @Override
                                public void onSuccess() {
                                    ivSwitcher.setSelected(!ivSwitcher.isSelected());
                                    // These messages run before isDonotDistrub is flipped, so they
                                    // describe the old state. Turning the option off sends STATE 0
                                    // and turning it on sends STATE 2, which are the same codes
                                    // used for the receive option below.
                                    AppToast.showCustomText1(mContext, (isDonotDistrub ? "取消" : "消息") + "免打扰设置成功！");
                                    BroadcastManager.newBuilder(mContext, ".group.donot.distrub")
                                            .sendBroadCast();
                                    BroadcastManager.newBuilder(mContext, ".update.conversation.state")
                                            .withString("ID", mIslandBean.getGid())
                                            .withInt("STATE", isDonotDistrub ? 0 : 2)
                                            .sendBroadCast();
                                    isDonotDistrub = !isDonotDistrub;
                                }

                                @Override
                                public void onError(int i, String s) {
                                }
                            };
                            // 0: receive normally, 2: receive without notification
                            if (isDonotDistrub) {
                                V2TIMManager.getMessageManager().setGroupReceiveMessageOpt(mIslandBean.getGid(), 0, callback);
                            } else {
                                V2TIMManager.getMessageManager().setGroupReceiveMessageOpt(mIslandBean.getGid(), 2, callback);
                            }
                        } else if (ActionBean.ACTION_ABSORBED.equals(actionBean.actionId)) {
                            // An absorbed_status above 0 means the mode is on. The tracking event
                            // therefore logs the state the user is switching to, and the dialog
                            // receives the current state.
                            MobAgentUtils.addAgent(mContext, "xqd_group_chat_focus",
                                    new Pair<String, String>("switchstate", mIslandBean.getAbsorbed_status() > 0 ? "off" : "on")
                            );
                            showFocuseInDialog(mIslandBean.getAbsorbed_status() > 0);
                        }
                    }
                });
            } else {
                // Arrow rows react to taps anywhere on the row, and their switch image is hidden.
                arrowIv.setVisibility(VISIBLE);
                ivSwitcher.setVisibility(GONE);
                holder.itemView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (ActionBean.ACTION_GROUP_UPDATE_NICKNAME.equals(actionBean.actionId)) {
                            ARouter.getInstance().build("/app/UpdateGroupNickNameActivity")
                                    .withString("gid", mIslandBean.getGid())
                                    .navigation(mContext);
                        } else if (ActionBean.ACTION_EDIT.equals(actionBean.actionId)) {
                            MobAgentUtils.addAgent(mContext, "xqd_island_edit");
                            ARouter.getInstance().build("/app/EditIslandActivity")
                                    .withSerializable("ISLAND", mIslandBean)
                                    .navigation(mContext);
                        } else if (ActionBean.ACTION_CHANGE_CHAT_BG.equals(actionBean.actionId)) {
                            MobAgentUtils.addAgent(mContext, "xqd_chat_changebackground",
                                    new Pair<String, String>("pagename", "群聊")
                            );
                            ARouter.getInstance().build("/tim/V6300SelectGroupChatBgActivity")
                                    .withString("chatId", mIslandBean.getGid())
                                    .navigation(mContext);
                        } else if (ActionBean.ACTION_CLEAR_UNACTIVE_MEMBER.equals(actionBean.actionId)) {
                            MobAgentUtils.addAgent(mContext, "xqd_click_clearmember_button");
                            getUnActiveMemberCount();
                        } else if (ActionBean.ACTION_GROUP_DRESS.equals(actionBean.actionId)) {
                            GroupDressDialogUtil.INSTANCE.init(mContext, mIslandBean.getGid(), new GroupDressDialogUtil.GroupDressListener() {
                                @Override
                                public void onBuyGroupDress() {
                                    mIslandBean.setDecorationStatus(1);
                                    BroadcastManager.newBuilder(mContext, ".buy.group.dress")
                                            .sendBroadCast();
                                }
                            });
                        } else if (ActionBean.ACTION_GROUP_QUIT_RECORD.equals(actionBean.actionId)) {
                            MobAgentUtils.addAgent(mContext, "xqd_groupchat_more_tuiqunjilu");
                            ARouter.getInstance().build("/app/IslandQuitRecordActivity")
                                    .withString("gid", mIslandBean.getGid())
                                    .navigation(mContext);
                        } else if (ActionBean.ACTION_GROUP_EXTENSION.equals(actionBean.actionId)) {
                            GroupExtensionDialogUtil.INSTANCE.init(mContext, mIslandBean.getGid());
                        } else if (ActionBean.ACTION_GROUP_AIDE.equals(actionBean.actionId)) {
                            MobAgentUtils.addAgent(mContext, "xqd_group_administrativeassistant");
                            ActivityConTroller.toPage(mContext, NetContants.getH5URL() + "/album/pages/island/group-data?gid=" + mIslandBean.getGid());
                        } else if (ActionBean.ACTION_GROUP_TASK.equals(actionBean.actionId)) {
                            MobAgentUtils.addAgent(mContext, "new_qunliao_ziliao");
                            // The gid is parsed to an int here and in the restart branch, so those
                            // two branches need a gid made only of digits.
                            ARouter.getInstance().build("/app/GroupTaskRootActivity")
                                    .withInt("gid", Integer.parseInt(mIslandBean.getGid()))
                                    .withSerializable("islandBean", mIslandBean)
                                    .navigation(mContext);
                        } else if (ActionBean.ACTION_REMOVE_MEMBER.equals(actionBean.actionId)) {
                            MobAgentUtils.addAgent(mContext, "xqd_group_shiftout");
                            // Passes the cached role so the removal page knows whether the caller
                            // is the owner (1) or a manager (2).
                            ARouter.getInstance().build("/app/IslandMemberRemoveActivity")
                                    .withInt("MYROLE", finalMyRole)
                                    .withString("GROUP_ID", mIslandBean.getGid())
                                    .navigation(mContext);
                        } else if (ActionBean.ACTION_GROUP_START.equals(actionBean.actionId)) {
                            MobAgentUtils.addAgent(mContext, "xqd_click_morepage_restart_icon");
                            DialogUtil.showGroupRestart(mContext, Integer.parseInt(mIslandBean.getGid()), "群组更多页");
                        } else if (ActionBean.ACTION_GROUP_TALENT.equals(actionBean.actionId)) {
                            MobAgentUtils.addAgent(mContext, "xqd_click_group_invitetalents");
                            ActivityConTroller.toPage(mContext, NetContants.getH5URL() + "/common/rank/community?tab=1&gid=" + mIslandBean.getGid());
                        } else if (ActionBean.ACTION_GROUP_GUARD_LEVEL.equals(actionBean.actionId)) {
                            // Without a member bean this row does nothing. Otherwise the level and
                            // score are put into the query: for example, level 3 and score 120
                            // give "?level=3&num=120".
                            if (mIslandMemberBean != null) {
                                int level = mIslandMemberBean.getGuardLevel();
                                int num = mIslandMemberBean.getGuardScore();
                                ActivityConTroller.toPage(mContext, NetContants.getH5URL() + String.format("/common/rule/group_level?level=%d&num=%d", level, num));
                            }
                        } else if (ActionBean.ACTION_GROUP_MY_CAR.equals(actionBean.actionId)) {
                            GroupCarDialogUtil.INSTANCE.init(getContext(), mIslandBean.getGid(), s -> {
                            });
                        } else if (ActionBean.ACTION_GROUP_LIMIT_HEAD.equals(actionBean.actionId)) {
                            IslandUserAvatarDialog.showDialog(getContext(), mIslandBean.getGid());
                        } else if (ActionBean.ACTION_FONT_SIZE_SETTINGS.equals(actionBean.actionId)) {
                            // The flag is stored before the page opens, so the tip stays hidden on
                            // later binds too. The tip is also hidden directly, so this row
                            // updates without a rebind.
                            SpManager.getUserInstance().putBoolean("V9300_FONT_GROUP_SETTING_GUIDE", true);
                            fontSizeTipView.setVisibility(GONE);
                            ARouter.getInstance().build("/app/AdjustFontActivity").navigation(mContext);
                        }
                    }
                });

            }
        }

        /**
         * Two steps. It first fetches a description text and shows it in a confirm dialog, and
         * only the button with the "clean now" label sends the clean-up request. The other button
         * only logs an event. The first progress dialog can be cancelled, while the one shown
         * during the clean-up request cannot.
         */
        private void getUnActiveMemberCount() {
            ProgressDialog.show(mContext, true);
            RetrofitManager.getRetrofit().create(IIslandApi.class)
                    .getUnActiveMemberCount(mIslandBean.getGid())
                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new JsonConsumer<String>(mContext) {
                        @Override
                        public void onSuccess(String response) {
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                // A missing "desc" key gives an empty string, and the dialog still
                                // opens. A body that is not JSON skips the dialog, and the finally
                                // block still closes the progress dialog.
                                String content = jsonObject.optString("desc");
                                MobAgentUtils.addAgent(mContext, "xqd_show_clearmember_popup");
                                ADialog.newBuilder()
                                        .with(mContext)
                                        .width(0.8f)
                                        .layoutId(R.layout.dialog_v2_cancel_confirm)
                                        .viewText(R.id.tvContent, content)
                                        .viewText(R.id.tvCancel, "立即清理")
                                        .viewText(R.id.tvConfirm, "先不清理")
                                        .viewOnClickDismissListener(R.id.tvCancel, new OnClickDismissListener() {
                                            @Override
                                            public void onClick(View view, View customView) {
                                                MobAgentUtils.addAgent(mContext, "xqd_click_clearnow_button");
                                                ProgressDialog.show(mContext, false);
                                                RetrofitManager.getRetrofit().create(IIslandApi.class)
                                                        .clearUnActiveMember(mIslandBean.getGid())
                                                        .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                                                        .subscribe(new JsonConsumer<String>(mContext) {
                                                            @Override
                                                            public void onSuccess(String response) {
                                                                ProgressDialog.cancel();
                                                                AppToast.showCustomText1(mContext, "正在清理，请稍后查看。");
                                                            }
                                                        }, new ThrowableConsumer(mContext) {
                                                            @Override
                                                            public boolean onErrorAll(int code, String msg) throws Exception {
                                                                ProgressDialog.cancel();
                                                                // Only positive error codes show the server message
                                                                // and make this return true. Zero or negative codes
                                                                // show nothing here and return false.
                                                                if (code > 0) {
                                                                    AppToast.showShortText(mContext, msg);
                                                                }
                                                                return code > 0;
                                                            }
                                                        });
                                            }
                                        })
                                        .viewOnClickDismissListener(R.id.tvConfirm, new OnClickDismissListener() {
                                            @Override
                                            public void onClick(View view, View customView) {
                                                MobAgentUtils.addAgent(mContext, "xqd_click_notcleaning_button");
                                            }
                                        })
                                        .show();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            } finally {
                                ProgressDialog.cancel();
                            }
                        }
                    }, new ThrowableConsumer(mContext) {
                        // Same rule as the clean-up request: the progress dialog always closes,
                        // and only a positive code shows the message and returns true.
                        @Override
                        public boolean onErrorAll(int code, String msg) throws Exception {
                            ProgressDialog.cancel();
                            if (code > 0) {
                                AppToast.showShortText(mContext, msg);
                            }
                            return code > 0;
                        }
                    });
        }

        /**
         * oldStatus true means focus mode is on now, and every dialog text is chosen from it.
         * Confirming sends the opposite status: true sends 0 and false sends 1. No progress dialog
         * is shown while the request runs.
         */
        private void showFocuseInDialog(boolean oldStatus) {
            ADialog.newBuilder()
                    .with(getContext())
                    .width(0.8f)
                    .layoutId(R.layout.dialog_select2)
                    .viewText(R.id.tvTitle, "温馨提示")
                    .viewText(R.id.tvContent, !oldStatus ? "开启专注模式后，只能看到大家的聊天内容哦，看不到群内的红包，无法抢红包哦。" : "解除专注模式后，可接收群内红包等一切消息。")
                    .viewText(R.id.tvCancel, !oldStatus ? "不开启" : "不解除")
                    .viewText(R.id.tvConfirm, !oldStatus ? "确定开启" : "确定解除")
                    .viewOnClickDismissListener(R.id.tvCancel, null)
                    .viewOnClickDismissListener(R.id.tvConfirm, new OnClickDismissListener() {
                        @Override
                        public void onClick(View view, View customView) {
                            final int newStatus = oldStatus ? 0 : 1;
                            RetrofitManager.getRetrofit().create(IIslandApi.class)
                                    .focuseIn(mIslandBean.getGid(), newStatus)
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(new JsonConsumer<String>(getContext()) {
                                        @Override
                                        public void onSuccess(String response) {
                                            // On success the new status is written to the bean and
                                            // to the conversation helper, then broadcast with its
                                            // value. This keeps later dialogs and listeners in
                                            // step with the server.
                                            AppToast.showCustomText1(mContext, newStatus > 0 ? "已开启专注模式" : "已解除专注模式，可接收红包等一切消息");
                                            mIslandBean.setAbsorbed_status(newStatus);
                                            ConversationDressUtil.INSTANCE.setAbsorbedStatus(mIslandBean.getAbsorbed_status());
                                            BroadcastManager.newBuilder(mContext, ".group.donot.distrub")
                                                    .withInt("status", newStatus)
                                                    .sendBroadCast();
                                        }
                                    }, new ThrowableConsumer(getContext()) {
                                        @Override
                                        public boolean onErrorAll(int code, String msg) throws Exception {
                                            // On failure the bean and helper keep the old status.
                                            // Only a positive code shows the message, and the
                                            // return value is true only in that case.
                                            if (code > 0) {
                                                AppToast.showShortText(getContext(), msg);
                                            }
                                            return code > 0;
                                        }
                                    });
                        }
                    })
                    .show();
        }
    }
}
