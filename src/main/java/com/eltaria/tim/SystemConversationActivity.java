/*
 * Shows a fixed set of system sender conversations, which are loaded once from the IM conversation
 * manager in onCreate and sorted newest first. A conversation listener then replaces or prepends
 * matching items. A broadcast receiver removes items deleted elsewhere and redraws rows when
 * message settings change. onResume fetches a recommended group banner from the server unless the
 * MESSAGE_SETTING_GROUP_RECOMMEND flag is set. A long press opens a one-item delete menu. The
 * adapter's data list is the only item state, and the load callback, listener, receiver and menu
 * all read and change it.
 */
package com.eltaria.tim;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.cyteno.dialog.base.SysBarManager;
import com.tencent.api.IChatApi;
import com.tencent.bean.SystemRecommendGroupBean;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.imsdk.v2.V2TIMConversationListener;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.tencent.qcloud.tim.uikit.base.BaseActvity;
import com.tencent.qcloud.tim.uikit.component.action.PopActionClickListener;
import com.tencent.qcloud.tim.uikit.component.action.PopDialogAdapter;
import com.tencent.qcloud.tim.uikit.component.action.PopMenuAction;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationManagerKit;
import com.tencent.qcloud.tim.uikit.modules.conversation.base.ConversationInfo;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfoUtil;
import com.tencent.qcloud.tim.uikit.utils.PopWindowUtil;
import com.eltaria.ActivityConTroller;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.common.sp.SpContants;
import com.eltaria.base.common.sp.SpManager;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.broadcast.BroadcastManager;
import com.eltaria.broadcast.XActions;
import com.eltaria.broadcast.XReceiver;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.net.http.base.ProgressDialog;
import com.eltaria.tim.adapter.SystemNotifitionAdapter;
import com.eltaria.util.AppToast;
import com.eltaria.util.log.LogUtil;
import com.eltaria.widget.listener.OnItemClickListener;
import com.eltaria.widget.listener.OnItemLongClickListener;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 系统消息的界面
 */
@Route(path = "/tim/SystemConversationActivity")
public class SystemConversationActivity extends BaseActvity {

    /**
     * 目标会话列表
     */
    private List<String> dstConversationIds = Arrays.asList(String.format("c2c_%s", "liveAdmin")
            , String.format("c2c_%s", "system")
            , String.format("c2c_%s", "hornAdmin")
            , String.format("c2c_%s", "communityAdmin")
            , String.format("c2c_%s", "bonusAdmin")
            , String.format("c2c_%s", "ranksAdmin")
            , String.format("c2c_%s", "anexpertAdmin")
            , String.format("c2c_%s", "friendsAdmin")

    );
    /**
     * Bare user IDs in the same order as dstConversationIds; listener events are filtered with
     * these because each ConversationInfo id is set to the user ID, not the prefixed conversation
     * ID.
     */
    private List<String> dstIds = Arrays.asList("liveAdmin", "system", "hornAdmin", "communityAdmin", "bonusAdmin", "ranksAdmin", "anexpertAdmin", "friendsAdmin");
    private RecyclerView rvList;
    private SystemNotifitionAdapter systemNotifitionAdapter;
    private PopupWindow mConversationPopWindow;
    private View mRootView;
    private View flEmpty;
    private TextView tvSystemMessageSetting;

    private ConstraintLayout clRecommendGroup;
    private TextView tvRecommendContent;
    /**
     * Stays empty until a recommended group is loaded, and the banner click does nothing while it
     * is empty.
     */
    private String recommendGid = "";
    private View unReadGroupIv;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        BroadcastManager broadcastManager = new BroadcastManager(this);
        XReceiver xReceiver = new XReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (null == intent) {
                    return;
                }
                // Removes only the first item whose id equals the C2C_ID extra; if no item
                // matches, the list is left unchanged.
                if (XActions.equals(context, ".delete.conversation", intent.getAction())) {
                    String id = intent.getStringExtra("C2C_ID");
                    List<ConversationInfo> dataList = systemNotifitionAdapter.getDataList();
                    for (int i = 0; i < dataList.size(); i++) {
                        if (TextUtils.equals(id, dataList.get(i).getId())) {
                            systemNotifitionAdapter.remove(i);
                            break;
                        }
                    }
                } else if (XActions.equals(context, ".refresh.system.message.setting", intent.getAction())) {
                    // Rebinds every row without reloading the data list.
                    systemNotifitionAdapter.notifyDataSetChanged();
                }
            }
        };
        broadcastManager.register(xReceiver, ".delete.conversation", ".refresh.system.message.setting");

        SysBarManager sysBarManager;
        sysBarManager = new SysBarManager(getWindow());
        sysBarManager.applyImmersed(true, true);
        setContentView(R.layout.activity_system_notifications);

        mRootView = findViewById(R.id.llRoot);
        flEmpty = findViewById(R.id.flEmpty);

        tvSystemMessageSetting = findViewById(R.id.tvSystemMessageSetting);


        TextView tvTitle = findViewById(R.id.tvTitle);
        tvTitle.setText("消息通知");
        findViewById(R.id.tvBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        findViewById(R.id.tvSystemMessageSetting).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ARouter.getInstance().build("/tim/SystemMessageSettingActivity").navigation();
            }
        });

        rvList = findViewById(R.id.rvList);


        // context here is the field inherited from BaseActvity, used for all views, routes and
        // analytics in this class.
        rvList.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        systemNotifitionAdapter = new SystemNotifitionAdapter(context);
        systemNotifitionAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Ignores a click whose position is beyond the current list, for example after an
                // item was removed before the click arrived.
                if (position >= systemNotifitionAdapter.getDataList().size()) {
                    return;
                }
                // A general analytics event is sent for every click, then at most one more event
                // depending on the sender.
                MobAgentUtils.addAgent(context, "xqd_chat_systemmessage");

                ConversationInfo s = systemNotifitionAdapter.getDataList().get(position);
                if ("communityAdmin".equals(s.getId())) {
                    MobAgentUtils.addAgent(context, "xqd_chat_systemmessage_community_notice");

                } else if ("bonusAdmin".equals(s.getId())) {
                    MobAgentUtils.addAgent(context, "xqd_message_redpacketmessage");

                } else if ("anexpertAdmin".equals(s.getConversationId())) {
                    MobAgentUtils.addAgent(context, "xqd_messageset_author_recommend_click");

                } else if ("friendsAdmin".equals(s.getConversationId())) {

                }

                // The expert sender marks its C2C messages read and opens the recommendation page,
                // the community sender opens the notice page, and every other sender opens an
                // ordinary chat that is passed the unread count.
                if ("anexpertAdmin".equals(s.getId())) {
                    V2TIMManager.getMessageManager().markC2CMessageAsRead(s.getId(), null);
                    ARouter.getInstance().build("/app/IntelligentActivity").withString("pagename", "系统通知达人推荐").navigation(context);
                } else if ("communityAdmin".equals(s.getId())) {
                    ARouter.getInstance().build("/app/DiscoveryNoticeActivity").navigation(context);
                } else {
                    ActivityConTroller.toChatUser(context, s.getId(), s.getTitle(), null, null, s.getUnRead());
                }
            }
        });
        systemNotifitionAdapter.setOnItemLongClickListener(new OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(View view, int position) {
                // Returning true consumes the long press so no normal click follows it.
                startPopShow(view, position, systemNotifitionAdapter.getDataList().get(position));
                return true;
            }
        });
        rvList.setAdapter(systemNotifitionAdapter);

        // Registered before the first fetch; onConversationChanged only replaces items already in
        // the list, so changes that arrive before onSuccess fills it are not applied.
        V2TIMManager.getConversationManager().addConversationListener(conversationListener);
        // Asks only for the eight fixed conversation IDs, so no other conversations can enter the
        // initial list.
        V2TIMManager.getConversationManager().getConversationList(dstConversationIds, new V2TIMValueCallback<List<V2TIMConversation>>() {
            @Override
            public void onError(int code, String desc) {
                AppToast.showCustomText1(context, desc + code);
            }

            @Override
            public void onSuccess(List<V2TIMConversation> v2TIMConversations) {
                List<ConversationInfo> conversationInfos = new ArrayList<ConversationInfo>();
                // A null result still sets an empty list, so the adapter always gets a list after
                // a successful call.
                if (null == v2TIMConversations) {
                    systemNotifitionAdapter.setDataList(conversationInfos);
                    return;
                }
                for (V2TIMConversation conversation : v2TIMConversations) {
                    // Conversations that are not C2C or group, or that have no last message, come
                    // back null and are skipped.
                    ConversationInfo e = TIMConversation2ConversationInfo(conversation);
                    if (null != e) {
                        conversationInfos.add(e);
                    }
                }
                Collections.sort(conversationInfos, new Comparator<ConversationInfo>() {
                    @Override
                    public int compare(ConversationInfo o1, ConversationInfo o2) {
                        if (o1 == null && o2 == null) {
                            return 0;
                        } else if (o1 == null) {
                            return -1;
                        } else if (o2 == null) {
                            return 1;
                        } else {
                            // Sorts newest first: if o2 is at 1700 and o1 at 1600, the difference
                            // 100 gives signum 1, so o1 goes after o2; signum keeps the long
                            // difference from overflowing when cast to int.
                            return (int) Math.signum(o2.getLastMessageTime() - o1.getLastMessageTime());
                        }
                    }
                });
                systemNotifitionAdapter.setDataList(conversationInfos);
            }
        });

        clRecommendGroup = findViewById(R.id.clRecommendGroup);
        tvRecommendContent = findViewById(R.id.tvRecommendContent);
        unReadGroupIv = findViewById(R.id.unReadGroupIv);
        clRecommendGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobAgentUtils.addAgent(context, "xqd_message_group_see");
                // Storing 1 records that the group was opened, so getRecommendGroup no longer
                // shows the unread dot.
                if (!TextUtils.isEmpty(recommendGid)) {
                    SpManager.getUserInstance().putInt("show_recommend_group_unread", 1);
                    unReadGroupIv.setVisibility(View.GONE);
                    ActivityConTroller.toChatGroup(context, recommendGid);
                }
            }
        });

        findViewById(R.id.helloCl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobAgentUtils.addAgent(context, "xqd_message_greetinglist");
                ARouter.getInstance().build("/tim/HelloMessageListActivity").navigation(context);
            }
        });
    }

    //实现 V2TIMConversationListener 接口，监听会话事件
    private V2TIMConversationListener conversationListener = new V2TIMConversationListener() {

        // 会话改变，例如：指定会话更新、指定会话已读标记更新、指定会话草稿更新以及指定会话消息接收选项更新
        @Override
        public void onConversationChanged(List<V2TIMConversation> conversationList) {
            super.onConversationChanged(conversationList);
            if (null == conversationList) {
                return;
            }
            // Each changed conversation is converted the same way as the initial load, and those
            // that convert to null are skipped.
            for (V2TIMConversation conversation : conversationList) {
                ConversationInfo e = TIMConversation2ConversationInfo(conversation);
                if (null == e) {
                    continue;
                }
                // Only the fixed senders are considered; the matching item is replaced in place,
                // and a changed conversation not already in the list is not added.
                if (dstIds.contains(e.getId())) {
                    for (int i = 0; i < systemNotifitionAdapter.getDataList().size(); i++) {
                        ConversationInfo conversationInfo = systemNotifitionAdapter.getDataList().get(i);
                        if (TextUtils.equals(e.getId(), conversationInfo.getId())) {
                            systemNotifitionAdapter.set(i, e);
                            break;
                        }
                    }
                }
            }
        }

        // 新增会话列表
        @Override
        public void onNewConversation(List<V2TIMConversation> conversationList) {
            super.onNewConversation(conversationList);
            if (null == conversationList) {
                return;
            }
            // The adapter is created in onCreate before the listener is registered; this check
            // only matters if an event comes in without it.
            if (null == systemNotifitionAdapter) {
                return;
            }
            for (V2TIMConversation conversation : conversationList) {
                ConversationInfo e = TIMConversation2ConversationInfo(conversation);
                if (null == e) {
                    continue;
                }
                if (dstIds.contains(e.getId())) {
                    // New sender conversations go to position 0, which keeps the newest-first
                    // order of the list.
                    systemNotifitionAdapter.add(0, e);
                }
            }
        }

    };

    @Override
    public void onDestroy() {
        // Removed before super.onDestroy so the SDK stops calling into this activity and its
        // adapter once it is destroyed.
        V2TIMManager.getConversationManager().removeConversationListener(conversationListener);
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the banner is fetched again or hidden after the user returns
        // from the settings screen.
        if (!UserConfig.getInstance().getBoolean(SpContants.MESSAGE_SETTING_GROUP_RECOMMEND)) {
            getRecommendGroup();
        } else {
            clRecommendGroup.setVisibility(View.GONE);
        }
    }

    //TIMConversation 转 ConversationInfo
    private ConversationInfo TIMConversation2ConversationInfo(V2TIMConversation conversation) {
        // Only C2C and group conversations are converted; any other type yields null.
        int type = conversation.getType();
        if (type != V2TIMConversation.V2TIM_C2C &&
                type != V2TIMConversation.V2TIM_GROUP) {
            return null;
        }
        V2TIMMessage lastMsg = conversation.getLastMessage();
        // A conversation with no last message yields null, so it never appears in the list.
        if (lastMsg == null) {
            return null;
        }
        boolean isGroup = (type == V2TIMConversation.V2TIM_GROUP);

        ConversationInfo info = new ConversationInfo();
        info.setLastMessageTime(lastMsg.getTimestamp());
        info.setOrderKey(conversation.getOrderKey());
        // The converter may return several MessageInfo entries, and the last one is used as the
        // preview.
        List<MessageInfo> msgs = MessageInfoUtil.TIMMessage2MessageInfo(lastMsg, false);
        if (null != msgs && msgs.size() > 0) {
            info.setLastMessage(msgs.get(msgs.size() - 1));
        }
        // The group ID for groups and the user ID for C2C, so C2C sender items match the bare
        // names in dstIds.
        info.setId(isGroup ? conversation.getGroupID() : conversation.getUserID());
        List<Object> iconList = new ArrayList<>();
        // Falls back to the UI kit's default header icon resource when the conversation has no
        // face URL.
        if (TextUtils.isEmpty(conversation.getFaceUrl())) {
            iconList.add(com.tencent.qcloud.tim.uikit.R.mipmap.default_header_icon);
        } else {
            iconList.add(conversation.getFaceUrl());
        }
        info.setIconUrlList(iconList);
        // Must run after setId because the title is chosen by id.
        setTitleJudge(info, conversation.getShowName());
        info.setTop(conversation.isPinned());
        info.setRecvOpt(conversation.getRecvOpt());
        info.setConversationId(conversation.getConversationID());
        info.setGroup(isGroup);
        info.setUnRead(conversation.getUnreadCount());
        return info;
    }

    /**
     * 获取系统指定群
     */
    private void getRecommendGroup() {
        // Shown without a cancel option; both the success and the error consumer cancel it.
        ProgressDialog.show(context, false);
        RetrofitManager.getRetrofit()
                .create(IChatApi.class)
                .getRecommendGroup()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<SystemRecommendGroupBean>(context) {
                    @Override
                    public void onSuccess(SystemRecommendGroupBean systemRecommendGroupBean) throws Exception {
                        ProgressDialog.cancel();
                        // Only the first group is used; a null or empty result leaves the banner
                        // in whatever state it already had.
                        if (systemRecommendGroupBean != null && null != systemRecommendGroupBean.getGroup() && systemRecommendGroupBean.getGroup().size() > 0) {
                            clRecommendGroup.setVisibility(View.VISIBLE);
                            recommendGid = systemRecommendGroupBean.getGroup().get(0).getGid();
                            tvRecommendContent.setText("现邀请你加入" + systemRecommendGroupBean.getGroup().get(0).getName() + "聊天室，里面人聊的可火热了，你也来看看吧！");
                            // The dot appears only while the stored flag is still 0, which means
                            // the user has not opened the group from the banner yet.
                            if (SpManager.getUserInstance().getInt("show_recommend_group_unread") == 0) {
                                unReadGroupIv.setVisibility(View.VISIBLE);
                            }
                        }

                    }


                }, new ThrowableConsumer(context) {
                    @Override
                    public boolean onErrorAll(int code, String message) throws Exception {
                        ProgressDialog.cancel();
                        // A toast is shown only for positive codes, and the method returns true
                        // only in that case.
                        if (code > 0) AppToast.showShortText(context, message);
                        return code > 0;
                    }
                });
    }


    /**
     * 设置自定义看title
     */
    private void setTitleJudge(ConversationInfo info, String showName) {
        if (null == info) {
            return;
        }
        // Known sender IDs get fixed titles, including groupAdmin, which is not in dstIds; every
        // other id uses the SDK's show name.
        switch (info.getId()) {
            case "liveAdmin":
                info.setTitle("直播唱歌通知");
                break;
            case "hornAdmin":
                info.setTitle("闲趣岛小喇叭");
                break;
            case "system":
                info.setTitle("系统通知");
                break;
            case "bonusAdmin":
                info.setTitle("红包通知");
                break;
            case "ranksAdmin":
                info.setTitle("榜单通知");
                break;
            case "anexpertAdmin":
                info.setTitle("达人推荐");
                break;
            case "communityAdmin":
                info.setTitle("动态通知");
                break;
            case "friendsAdmin":
                info.setTitle("好友通知");
                break;
            case "groupAdmin":
                info.setTitle("群组通知");
                break;
            default:
                info.setTitle(showName);
                break;
        }

    }

    private void showItemPopMenu(final int position, final ConversationInfo messageInfo, float x, float y) {
        // Builds a menu with a single delete action.
        List<PopMenuAction> conversationPopActions = new ArrayList<>();
        PopMenuAction delete = new PopMenuAction();
        delete.setActionClickListener(new PopActionClickListener() {
            @Override
            public void onActionClick(int postion, Object data) {
                // Reads the item at the captured position when the action runs, not the
                // messageInfo passed to the menu.
                final ConversationInfo info = systemNotifitionAdapter.getDataList().get(position);
                ConversationManagerKit.getInstance().deleteConversation(info.getConversationId(), new V2TIMCallback() {
                    @Override
                    public void onError(int code, String desc) {
                        LogUtil.i("deleteConversation error:" + code + ", desc:" + desc);

                    }

                    @Override
                    public void onSuccess() {
                        LogUtil.i("deleteConversation success");
                        int size = systemNotifitionAdapter.getDataList().size();
                        // The list may have changed while the delete was running, so the item is
                        // removed by position only if that position is still in range.
                        if (size > 0 && position < size) {
                            systemNotifitionAdapter.getDataList().remove(position);
                            systemNotifitionAdapter.notifyDataSetChanged();
                        }
                    }
                });
            }
        });

        delete.setActionName(this.getResources().getString(R.string.chat_delete));
        conversationPopActions.add(delete);
        View leftItemView = LayoutInflater.from(context).inflate(R.layout.pop_menu_layout, null);
        ListView listView = leftItemView.findViewById(R.id.pop_menu_list);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                // The listener gets the row's original position, not the menu index pos.
                PopMenuAction action = conversationPopActions.get(pos);
                if (null != action.getActionClickListener()) {
                    action.getActionClickListener().onActionClick(position, messageInfo);
                }
                mConversationPopWindow.dismiss();
            }
        });
        PopDialogAdapter popDialogAdapter = new PopDialogAdapter();

        listView.setAdapter(popDialogAdapter);
        popDialogAdapter.setDataSource(conversationPopActions);
        // Opens the menu over mRootView at the given window coordinates, cast to int.
        mConversationPopWindow = PopWindowUtil.popupWindow(leftItemView, mRootView, (int) x, (int) y);
        // Closes the menu after 10 * 1000 ms, which is 10 seconds, if the user has not chosen an
        // action.
        mRootView.postDelayed(new Runnable() {
            @Override
            public void run() {
                mConversationPopWindow.dismiss();
            }
        }, 10 * 1000);
    }

    private void startPopShow(View itemView, int pos, ConversationInfo conversationInfo) {
        int[] location = new int[2];
        itemView.getLocationInWindow(location);
        // Places the menu half an item height above the item's top: an item at window y 400 and
        // height 120 gives a y of 340.
        showItemPopMenu(pos, conversationInfo, location[0], location[1] - itemView.getHeight() / 2f);
    }
}
