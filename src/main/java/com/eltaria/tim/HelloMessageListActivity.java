/*
 * Shows a paged list of one-to-one conversations, keeping only those whose user id passes
 * ConversationDressUtil.hasHelloUid. Each onResume calls refreshList, which resets paging and
 * bumps fetchGeneration before fetchData asks the IM SDK conversation manager for up to PAGE_COUNT
 * C2C conversations starting at nextSeq. The success callback converts the kept conversations with
 * convertToConversationInfo and sorts each page. It replaces the adapter data on the first page
 * and appends on later ones, and it keeps requesting pages by itself while fewer than 20 rows are
 * shown. A broadcast receiver drops a row when a "fromUser" id arrives, and tapping a row opens
 * the chat with that user.
 */
package com.eltaria.tim;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.imsdk.v2.V2TIMConversationListFilter;
import com.tencent.imsdk.v2.V2TIMConversationResult;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationC2CAdapter;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationDressUtil;
import com.tencent.qcloud.tim.uikit.modules.conversation.base.ConversationInfo;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfoUtil;
import com.eltaria.ActivityConTroller;
import com.eltaria.base.component.BaseActivity;
import com.eltaria.broadcast.XReceiver;
import com.eltaria.util.log.LogUtil;
import com.eltaria.widget.listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * Registered with ARouter under this path, so other screens open it by route string rather than by
 * class.
 */
@Route(path = "/tim/HelloMessageListActivity")
public class HelloMessageListActivity extends BaseActivity {

    /**
     * Page size for each SDK request; rows are filtered after the fetch, so a page of 100
     * conversations can yield anywhere from 0 to 100 rows.
     */
    private static final int PAGE_COUNT = 100;
    RecyclerView recyclerView;
    ViewGroup dataCl;
    ViewGroup llEmpty;
    SmartRefreshLayout refreshLayout;
    ConversationC2CAdapter adapter;
    /**
     * Sequence sent with the next request; 0 marks the first page, which makes onSuccess replace
     * the adapter list instead of appending to it.
     */
    private long nextSeq = 0;
    /**
     * Set while a request is outstanding so a load-more pull during it is dropped; refreshList
     * clears it so a reload is not blocked by an earlier request.
     */
    private boolean isLoading;
    /**
     * Bumped on every reload; callbacks from requests started before the latest reload are ignored.
     */
    private int fetchGeneration;


    @Override
    public Object layout() {
        return R.layout.activity_hello_message_list;
    }

    /**
     * Copies the fields the adapter shows from an SDK conversation into a new ConversationInfo;
     * the last-message preview and time stay unset when the conversation has no last message.
     */
    private ConversationInfo convertToConversationInfo(V2TIMConversation v2TIMConversation) {
        ConversationInfo info = new ConversationInfo();
        if (v2TIMConversation.getLastMessage() != null) {
            info.setLastMessageTime(v2TIMConversation.getLastMessage().getTimestamp());
            // The converter returns a list, and its last element becomes the preview message; a
            // null or empty list leaves the preview unset.
            List<MessageInfo> infoList = MessageInfoUtil.TIMMessage2MessageInfo(v2TIMConversation.getLastMessage(), false);
            if (infoList != null && infoList.size() > 0) {
                info.setLastMessage(infoList.get(infoList.size() - 1));
            }
        }

        info.setOrderKey(v2TIMConversation.getOrderKey());
        info.setId(v2TIMConversation.getUserID());

        List<Object> iconUrlList = new ArrayList<>();
        // An empty face URL falls back to the default header drawable id, so the list holds either
        // an Integer resource id or a String URL, hence List<Object>.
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
     * Requests one page and handles it in the callback, which may call fetchData again; the
     * isLoading flag makes calls made while a request is pending return at once.
     */
    private void fetchData() {
        if (isLoading) return;
        isLoading = true;
        // Captured so the callbacks can tell whether refreshList ran after this request was sent.
        final int generation = fetchGeneration;
        V2TIMConversationListFilter filter = new V2TIMConversationListFilter();
        filter.setConversationType(V2TIMConversation.V2TIM_C2C);
        V2TIMManager.getConversationManager().getConversationListByFilter(filter, nextSeq, PAGE_COUNT, new V2TIMValueCallback<V2TIMConversationResult>() {
            @Override
            public void onSuccess(V2TIMConversationResult v2TIMConversationResult) {
                // A response from before the latest reload returns without touching isLoading,
                // nextSeq or the list, since refreshList has already reset them.
                if (generation != fetchGeneration) {
                    return;
                }
                LogUtil.d("conversation thread:" + Thread.currentThread().getName() + "," + Thread.currentThread().getId());
                // Cleared before the follow-up fetchData below, otherwise the isLoading guard
                // would drop that request.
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
                        // Keeps only C2C conversations whose user id passes hasHelloUid; every
                        // kept row gets type 3.
                        if (v2TIMConversation.getType() == V2TIMConversation.V2TIM_C2C && ConversationDressUtil.INSTANCE.hasHelloUid(v2TIMConversation.getUserID())) {
                            ConversationInfo info = convertToConversationInfo(v2TIMConversation);
                            if (info != null) {
                                info.setType(3);
                                conversationInfos.add(info);
                            }
                        }
                    }
                    LogUtil.d("conversationInfos size=" + conversationInfos.size());
                    if (!conversationInfos.isEmpty()) {
                        // Sorts with ConversationInfo's own ordering and only within this page;
                        // rows appended from later pages are not merged into earlier ones.
                        Collections.sort(conversationInfos);
                    }
                    // nextSeq still holds the value this request was sent with; it is advanced
                    // only further down.
                    if (nextSeq == 0) {
                        adapter.setDataList(conversationInfos);
                    } else {
                        adapter.addAll(conversationInfos);
                    }
                    LogUtil.d("nextSeq=" + nextSeq);
                }
                // Example: a first page of 100 conversations with 5 kept shows 5 rows, and 5 < 20,
                // so the next page is requested at once with the returned nextSeq; once 20 or more
                // rows are shown, further pages wait for a load-more pull.
                if (!v2TIMConversationResult.isFinished()) {
                    nextSeq = v2TIMConversationResult.getNextSeq();
                    // keep paging while too few matching conversations are shown
                    if (adapter.getDataList().size() < 20) {
                        fetchData();
                    }
                } else {
                    // Only the final page chooses between the empty view and the list; until then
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
                // An error leaves nextSeq unchanged, so the next load-more retries the same page.
                if (generation != fetchGeneration) {
                    return;
                }
                LogUtil.d("conversation thread:" + Thread.currentThread().getName() + "," + Thread.currentThread().getId());
                isLoading = false;
                refreshLayout.finishLoadMore();
                LogUtil.d("code:" + i + ",msg:" + s);
            }
        });
    }

    @Override
    public void initParams() {
        super.initParams();
        // Listens for the ".refresh.conversation.list" action; a non-empty fromUser removes the
        // first row with that user id, and a missing or empty extra changes nothing.
        broadcastManager.register(new XReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                String fromUser=intent.getStringExtra("fromUser");
                if (!TextUtils.isEmpty(fromUser)) {
                    Iterator<ConversationInfo> iterator=adapter.getDataList().iterator();
                    while(iterator.hasNext()){
                        ConversationInfo info=iterator.next();
                        if(fromUser.equals(info.getId())){
                            // Breaking right after the removal stops the iteration once the list
                            // has changed and the adapter has been notified.
                            iterator.remove();
                            adapter.notifyDataSetChanged();
                            break;
                        }
                    }
                }
            }
        }, ".refresh.conversation.list");
    }

    /**
     * Nothing to load here; the list is loaded from onResume through refreshList.
     */
    @Override
    public void loadData() {

    }

    @Override
    public void initViews(View mContentView) {
        getTitleBarHelper().setTitle("打出的招呼");
        recyclerView = (RecyclerView) mContentView.findViewById(R.id.recyclerView);
        dataCl = (ViewGroup) mContentView.findViewById(R.id.dataCl);
        llEmpty = (ViewGroup) mContentView.findViewById(R.id.llEmpty);
        refreshLayout = (SmartRefreshLayout) mContentView.findViewById(R.id.refreshLayout);
        adapter = new ConversationC2CAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setAdapter(adapter);
        // Pull-to-refresh is off, so only load-more paging is active, and full reloads come from
        // onResume.
        refreshLayout.setEnableRefresh(false);

        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // position indexes the adapter's current data list; the chat opens with that row's
                // user id, title and unread count.
                ConversationInfo conversationInfo = adapter.getDataList().get(position);
                ActivityConTroller.toChatUser(mContext, conversationInfo.getId(), conversationInfo.getTitle(), null, null, conversationInfo.getUnRead());
            }
        });

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout1) {
                fetchData();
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
     * Resets paging and starts a fresh first-page fetch; it uses refreshLayout, so it must run
     * after initViews.
     */
    public void refreshList() {
        nextSeq = 0;
        // Makes callbacks from requests already in flight return with no effect.
        fetchGeneration++;
        isLoading=false;
        // Clears the no-more-data state left by an earlier final page so load-more works again.
        refreshLayout.setNoMoreData(false);
        fetchData();
    }
}
