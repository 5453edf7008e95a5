/*
 * Shows a paged, swipe-deletable list of one-to-one conversations whose user id passes
 * ConversationDressUtil.hasMatchUid, with a title-bar button and an empty-state button that both
 * open the match screen. Each onResume calls refreshList, which resets nextSeq and isLoading and
 * calls fetchData. fetchData asks the IM SDK conversation manager for up to PAGE_COUNT C2C
 * conversations, and its callback filters, converts, sorts and shows them, replacing the list on
 * the first page and appending afterwards, and keeps fetching while fewer than 20 rows are shown.
 * Deleting a row goes through a confirm dialog and is refused while the match record's is_stop
 * differs from 1. Several user actions report an event key through MobAgentUtils.
 */
package com.eltaria.tim;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.alibaba.android.arouter.launcher.ARouter;
import com.cyteno.dialog.base.DismissController;
import com.cyteno.dialog.base.OnClickDismissListener;
import com.cyteno.dialog.base.OnViewFetcher;
import com.cyteno.dialog.common.ADialog;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.imsdk.v2.V2TIMConversationListFilter;
import com.tencent.imsdk.v2.V2TIMConversationResult;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationDressUtil;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationManagerKit;
import com.tencent.qcloud.tim.uikit.modules.conversation.MatchConversationAdapter;
import com.tencent.qcloud.tim.uikit.modules.conversation.base.ConversationInfo;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfoUtil;
import com.eltaria.ChatInfoBuilder;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.component.BaseActivity;
import com.eltaria.bean.MatchInfoBean;
import com.eltaria.broadcast.XReceiver;
import com.eltaria.util.AppToast;
import com.eltaria.util.log.LogUtil;
import com.eltaria.widget.SlideRecyclerView;
import com.eltaria.widget.listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * Registered with ARouter under this path, so other screens open it by route string rather than by
 * class.
 */
@Route(path = "/tim/MatchChatListActivity")
public class MatchChatListActivity extends BaseActivity {

    /**
     * Page size for each SDK request; filtering happens after the fetch, so the rows added per
     * page range from 0 to 100.
     */
    private static final int PAGE_COUNT = 100;

    /**
     * A SlideRecyclerView, whose open swipe menu is closed through closeMenu before a row is
     * deleted.
     */
    SlideRecyclerView recyclerView;
    ViewGroup dataCl;
    ViewGroup llEmpty;
    /**
     * Button in the empty state that leaves this screen for the match screen.
     */
    TextView toMatchTv;
    SmartRefreshLayout refreshLayout;
    MatchConversationAdapter adapter;
    /**
     * Sequence for the next request; 0 marks the first page, which makes onSuccess replace the
     * adapter list instead of appending to it.
     */
    private long nextSeq = 0;
    /**
     * Set while a request is outstanding so overlapping calls to fetchData return at once;
     * refreshList clears it before reloading.
     */
    private boolean isLoading;


    @Override
    public Object layout() {
        return R.layout.activity_match_chat_list;
    }

    /**
     * Copies the fields the adapter shows into a new ConversationInfo; without a last message the
     * preview and its time stay unset, and an empty face URL becomes the default header drawable
     * id, so the icon list holds an Integer or a String.
     */
    private ConversationInfo convertToConversationInfo(V2TIMConversation v2TIMConversation) {
        ConversationInfo info = new ConversationInfo();
        if (v2TIMConversation.getLastMessage() != null) {
            info.setLastMessageTime(v2TIMConversation.getLastMessage().getTimestamp());
            List<MessageInfo> infoList = MessageInfoUtil.TIMMessage2MessageInfo(v2TIMConversation.getLastMessage(), false);
            if (infoList != null && infoList.size() > 0) {
                // The converter returns a list, and only its last element is used as the preview.
                info.setLastMessage(infoList.get(infoList.size() - 1));
            }
        }

        info.setOrderKey(v2TIMConversation.getOrderKey());
        info.setId(v2TIMConversation.getUserID());

        List<Object> iconUrlList = new ArrayList<>();
        if (TextUtils.isEmpty(v2TIMConversation.getFaceUrl())) {
            iconUrlList.add(com.tencent.qcloud.tim.uikit.R.mipmap.default_header_icon);
        } else {
            iconUrlList.add(v2TIMConversation.getFaceUrl());
        }

        info.setIconUrlList(iconUrlList);
        info.setTitle(v2TIMConversation.getShowName());
        info.setTop(v2TIMConversation.isPinned());
        info.setRecvOpt(v2TIMConversation.getRecvOpt());
        info.setConversationId(v2TIMConversation.getConversationID());
        info.setGroup(false);
        info.setUnRead(v2TIMConversation.getUnreadCount());
        return info;
    }

    /**
     * Requests one page and handles it in the callback, which may call fetchData again to fill the
     * screen.
     */
    private void fetchData() {
        if (isLoading) return;
        isLoading = true;
        V2TIMConversationListFilter filter = new V2TIMConversationListFilter();
        filter.setConversationType(V2TIMConversation.V2TIM_C2C);
        V2TIMManager.getConversationManager().getConversationListByFilter(filter, nextSeq, PAGE_COUNT, new V2TIMValueCallback<V2TIMConversationResult>() {
            @Override
            public void onSuccess(V2TIMConversationResult v2TIMConversationResult) {
                LogUtil.d("conversation thread:" + Thread.currentThread().getName() + "," + Thread.currentThread().getId());
                // Cleared before the follow-up fetchData further down, otherwise the isLoading
                // guard would drop that request.
                isLoading = false;
                refreshLayout.finishLoadMore();
                if (v2TIMConversationResult == null) {
                    return;
                }
                List<V2TIMConversation> v2TIMConversationList = v2TIMConversationResult.getConversationList();
                LogUtil.d("v2TIMConversationResult size=" + (v2TIMConversationList == null ? 0 : v2TIMConversationList.size()));
                if (v2TIMConversationList != null && !v2TIMConversationList.isEmpty()) {
                    List<ConversationInfo> conversationInfos = new ArrayList<>();
                    for (int i = 0; i < v2TIMConversationList.size(); i++) {
                        V2TIMConversation v2TIMConversation = v2TIMConversationList.get(i);
                        // Keeps only C2C conversations whose user id passes hasMatchUid; every
                        // kept row gets type 3.
                        if (v2TIMConversation.getType() == V2TIMConversation.V2TIM_C2C && ConversationDressUtil.INSTANCE.hasMatchUid(v2TIMConversation.getUserID())) {
                            ConversationInfo info = convertToConversationInfo(v2TIMConversation);
                            if (info != null) {
                                info.setType(3);
                                conversationInfos.add(info);
                            }
                        }
                    }
                    LogUtil.d("conversationInfos size=" + conversationInfos.size());
                    if (!conversationInfos.isEmpty()) {
                        // Orders rows only within this page; rows from later pages are appended
                        // after the earlier ones, not merged with them.
                        Collections.sort(conversationInfos);
                    }
                    // nextSeq still holds the value this request was sent with, so 0 here means
                    // the response is the first page.
                    if (nextSeq == 0) {
                        adapter.setDataList(conversationInfos);
                    } else {
                        adapter.addAll(conversationInfos);
                    }
                    LogUtil.d("nextSeq=" + nextSeq);
                }
                // Example: a first page with 12 kept rows is below 20, so the next page is fetched
                // at once; if it adds 10 more, the 22 rows shown stop the automatic paging, and
                // the next page waits for a load-more pull.
                if (!v2TIMConversationResult.isFinished()) {
                    nextSeq = v2TIMConversationResult.getNextSeq();
                    // keep paging while too few matching conversations are shown
                    if (adapter.getDataList().size() < 20) {
                        fetchData();
                    }
                } else {
                    // Only the final page chooses between the empty state and the list; until then
                    // their visibility stays as the layout set it.
                    refreshLayout.setNoMoreData(true);
                    if (adapter.getDataList().size() == 0) {
                        llEmpty.setVisibility(View.VISIBLE);
                        dataCl.setVisibility(View.GONE);
                    } else {
                        dataCl.setVisibility(View.VISIBLE);
                        llEmpty.setVisibility(View.GONE);
                    }
                }

            }

            @Override
            public void onError(int i, String s) {
                LogUtil.d("conversation thread:" + Thread.currentThread().getName() + "," + Thread.currentThread().getId());
                isLoading = false;
                // An error leaves nextSeq unchanged, so the next load-more retries the same page.
                refreshLayout.finishLoadMore();
                LogUtil.d("code:" + i + ",msg:" + s);
            }
        });
    }

    @Override
    public void initParams() {
        super.initParams();
        // Listens for the ".refresh.conversation.list" action; a non-empty fromUser removes the
        // first row with that user id and stops, and a missing or empty extra changes nothing.
        broadcastManager.register(new XReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                String fromUser=intent.getStringExtra("fromUser");
                if (!TextUtils.isEmpty(fromUser)) {
                    Iterator<ConversationInfo> iterator=adapter.getDataList().iterator();
                    while(iterator.hasNext()){
                        ConversationInfo info=iterator.next();
                        if(fromUser.equals(info.getId())){
                            iterator.remove();
                            adapter.notifyDataSetChanged();
                            break;
                        }
                    }
                }
            }
        }, ".refresh.conversation.list");
    }

    @Override
    public void loadData() {
        // Only reports the page-shown event key; the list is loaded from onResume through
        // refreshList.
        MobAgentUtils.addAgent( mContext,"xqd_show_matched_chat_page");
    }

    @Override
    public void initViews(View mContentView) {
        getTitleBarHelper().setTitle("匹配消息");
        // The title-bar button opens the match screen without the isFromMatchEmpty flag and leaves
        // this list open.
        getTitleBarHelper().addTextView("重新匹配", "rematch", true, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobAgentUtils.addAgent( mContext,"xqd_click_matched_chat_page_rematch");
                ARouter.getInstance().build("/tim/V9400MatchActivity").navigation(mContext);
            }
        });
        recyclerView = (SlideRecyclerView) mContentView.findViewById(R.id.recyclerView);
        dataCl = (ViewGroup) mContentView.findViewById(R.id.dataCl);
        llEmpty = (ViewGroup) mContentView.findViewById(R.id.llEmpty);
        toMatchTv = (TextView) mContentView.findViewById(R.id.toMatchTv);
        refreshLayout = (SmartRefreshLayout) mContentView.findViewById(R.id.refreshLayout);
        adapter = new MatchConversationAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setAdapter(adapter);
        // Pull-to-refresh is off, so only load-more paging is active, and full reloads come from
        // onResume.
        refreshLayout.setEnableRefresh(false);

        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                MobAgentUtils.addAgent( mContext,"xqd_click_matched_chat_page_message");
                // position indexes the adapter's current data list; the chat room gets a C2C
                // ChatInfo built from that row's id, title and unread count.
                ConversationInfo conversationInfo = adapter.getDataList().get(position);
                ARouter.getInstance().build("/tim/MatchChatRoomActivity")
                        .withSerializable("chatInfo", new ChatInfoBuilder().setId(conversationInfo.getId()).setChatName(conversationInfo.getTitle()).setChatType(V2TIMConversation.V2TIM_C2C).setUnreadCount(conversationInfo.getUnRead()).build())
                        .navigation(MatchChatListActivity.this.mContext);
            }
        }, new MatchConversationAdapter.OnAdapterListener() {
            @Override
            public void onDeleteConversation(final int position) {
                MobAgentUtils.addAgent( mContext,"xqd_click_matched_chat_page_deletemessage");
                // Builds a confirm dialog at 0.8 of the width from the cancel/confirm layout; both
                // buttons use dismiss listeners, which close the dialog after their handlers run.
                ADialog.newBuilder().with(mContext)
                        .width(0.8f)
                        .layoutId(R.layout.dialog_v2_cancel_confirm)
                        .viewText(R.id.tvContent,"是否删除对话？")
                        .viewText(R.id.tvCancel,"取消")
                        .viewText(R.id.tvConfirm,"删除")
                        .viewFetcher(new OnViewFetcher() {
                            @Override
                            public void onFetcher(View root, @NonNull DismissController dismissController) {
                                // Runs when the dialog view is fetched and only reports the
                                // popup-shown event key.
                                MobAgentUtils.addAgent( mContext,"xqd_show_matched_chat_page_deletemessage_popup");
                            }
                        })
                        .viewOnClickDismissListener(R.id.tvCancel, new OnClickDismissListener() {
                            @Override
                            public void onClick(View clickView, View root) {
                                MobAgentUtils.addAgent( mContext,"xqd_show_matched_chat_page_deletemessage_popup_no");
                            }
                        })
                        .viewOnClickDismissListener(R.id.tvConfirm, new OnClickDismissListener() {
                            @Override
                            public void onClick(View clickView, View root) {
                                MobAgentUtils.addAgent( mContext,"xqd_show_matched_chat_page_deletemessage_popup_yes");
                                // Closes the open swipe menu before the list changes under it.
                                recyclerView.closeMenu();
                                ConversationInfo conversationInfo = adapter.getDataList().get(position);
                                MatchInfoBean info = ConversationDressUtil.INSTANCE.getMatchUid(conversationInfo.getId());
                                // A null record allows deletion; a record whose is_stop is not 1
                                // only shows a toast and keeps the row.
                                if (info != null && info.is_stop != 1) {
                                    AppToast.showCustomText1(mContext,"对话在有效期内，无法删除");
                                } else {
                                    // Deletion removes the match id from ConversationDressUtil,
                                    // deletes the conversation through ConversationManagerKit, and
                                    // then drops the row at position.
                                    ConversationDressUtil.INSTANCE.removeMatchUid(conversationInfo.getId());
                                    ConversationManagerKit.getInstance().deleteConversation(conversationInfo.getId(), false, true);
                                    adapter.getDataList().remove(position);
                                    // A full notify redraws every row, since the rows after the
                                    // removed one have moved up a position.
                                    adapter.notifyDataSetChanged();
                                }
                            }
                        })
                         .show();
            }
        });

        // Load-more pulls fetch the next page from the current nextSeq.
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                fetchData();
            }
        });

        toMatchTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The empty-state button opens the match screen with isFromMatchEmpty set to true,
                // then finishes this list.
                ARouter.getInstance().build("/tim/V9400MatchActivity").withBoolean("isFromMatchEmpty",true).navigation(mContext);
                finish();
            }
        });
    }


    @Override
    public void onResume() {
        super.onResume();
        // Rebuilds the list from the first page each time the screen returns to the foreground.
        refreshList();
    }

    /**
     * Resets paging and the loading flag, clears the no-more-data state, and starts a first-page
     * fetch; it uses refreshLayout, so it must run after initViews.
     */
    public void refreshList() {
        nextSeq = 0;
        isLoading=false;
        refreshLayout.setNoMoreData(false);
        fetchData();
    }
}
