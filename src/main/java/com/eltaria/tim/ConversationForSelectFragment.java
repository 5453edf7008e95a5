/*
 * Shows the IM SDK's conversation list as a pick list for sharing, filtered by the type passed in
 * the arguments. loadData pulls pages of up to 100 conversations using nextSeq, and
 * detailConversationList filters and converts each page into ConversationInfo rows. The first page
 * replaces the adapter data and later pages are appended. After each page, cacheCoverList holds a
 * copy of the adapter list, which searchCoversation filters by title on a background thread. A tap
 * on a one-to-one row passes it straight to the host activity's SelectListener, while a group row
 * is checked with the server first. When the host is GameConversationActivity, each page is
 * narrowed again by a server request before display, and isLoading stays set until that request
 * ends.
 */
package com.eltaria.tim;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.tencent.api.IChatApi;
import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.imsdk.v2.V2TIMConversationResult;
import com.tencent.imsdk.v2.V2TIMGroupMemberFullInfo;
import com.tencent.imsdk.v2.V2TIMGroupMemberInfo;
import com.tencent.imsdk.v2.V2TIMGroupMemberInfoResult;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.tencent.qcloud.tim.uikit.TUIKit;
import com.tencent.qcloud.tim.uikit.base.BaseFragment;
import com.tencent.qcloud.tim.uikit.component.gatherimage.TeamHeadSynthesizer;
import com.tencent.qcloud.tim.uikit.config.TUIKitConfigs;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationForSelectAdapter;
import com.tencent.qcloud.tim.uikit.modules.conversation.base.ConversationInfo;
import com.tencent.qcloud.tim.uikit.modules.conversation.base.ConversationManagerIds;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfoUtil;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.net.http.base.ProgressDialog;
import com.eltaria.util.AppToast;
import com.eltaria.util.log.LogUtil;
import com.eltaria.widget.listener.OnItemClickListener;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class ConversationForSelectFragment extends BaseFragment {
    /**
     * Argument key for the list type, read in onCreate; a missing key keeps
     * TYPE_ALL_WITHOUT_SYSTEM.
     */
    public static final String KEY_TYPE = "TYPE";
    /**
     * Shares the default branch of the switch in detailConversationList, so any value not matched
     * there is treated like this one.
     */
    public static final int TYPE_ALL = 0;
    public static final int TYPE_C2C_ONLY = 1;      //单聊
    public static final int TYPE_GROUP_ONLY = 2;    //群
    public static final int TYPE_ALL_WITHOUT_SYSTEM = 3;    //除系统通知（单聊）

    private LRecyclerView rvList;
    /**
     * Overwritten from the arguments in onCreate when a Bundle is present.
     */
    private int type = TYPE_ALL_WITHOUT_SYSTEM;    //默认不显示系统通知

    private TextView tvEmpty;

    /**
     * Set while a request is in flight so load-more and loadData do not start a second overlapping
     * page request.
     */
    private boolean isLoading;

    /**
     * 会话列表的下一会话序列
     * <p>
     * 用于分页拉取，第一次调用 nextSeq 传 0，下次分页拉取传上次分页拉取成功回调里的 nextSeq
     */
    private long nextSeq = 0;

    /**
     * Page size passed to every getConversationList call.
     */
    private static final int PAGE_COUNT = 100;

    private ConversationForSelectAdapter conversationListAdapter;

    /**
     * Copy of the adapter rows taken after each page loads; search filters over it, and an empty
     * query restores it to the adapter.
     */
    List<ConversationInfo> cacheCoverList = new ArrayList<>();
    /**
     * Read from the arguments; the only value tested here is 13, which swaps the empty-list text.
     */
    private int openType;

    /**
     * Both values travel in the fragment arguments, so they are read again in onCreate and are
     * kept when the fragment is recreated.
     */
    public static ConversationForSelectFragment getInstance(int type, int openType) {
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_TYPE, type);
        bundle.putInt("openType", openType);
        ConversationForSelectFragment fragment = new ConversationForSelectFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Without arguments, type stays TYPE_ALL_WITHOUT_SYSTEM and openType stays 0.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            type = bundle.getInt(KEY_TYPE, TYPE_ALL_WITHOUT_SYSTEM);
            openType = bundle.getInt("openType");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.conversation_for_select, container, false);
    }

    /**
     * Builds the list, attaches the row click and load-more handlers, then starts the first page
     * load; the adapter must exist before loadData, because its callbacks write into it.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rvList = view.findViewById(R.id.lrv);
        tvEmpty = view.findViewById(R.id.tvEmpty);
        if (openType == 13) {
            tvEmpty.setText("还没有聊天消息");
        }

        rvList.setLayoutManager(new LinearLayoutManager(view.getContext()));
        conversationListAdapter = new ConversationForSelectAdapter();
        conversationListAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // The position indexes the adapter's current data list, which may be the
                // search-filtered list rather than the full cache.
                final ConversationInfo conversationInfo = conversationListAdapter.getDataList().get(position);
                // System, community-notice and visitor conversations are rejected with a toast
                // before any selection happens.
                if (ConversationManagerIds.isSystemManager(conversationInfo.getId())) {
                    AppToast.showShortText(getContext(), "不能分享给系统消息哦");
                } else if (ConversationManagerIds.isDiscoveryNotice(conversationInfo.getId())) {
                    AppToast.showShortText(getContext(), "不能分享给社区通知哦");
                } else if (ConversationManagerIds.isVisitorAdmin(conversationInfo.getId())) {
                    AppToast.showShortText(getContext(), "不能分享给访客哦");
                } else {
                    // One-to-one conversations are handed over at once; if the activity does not
                    // implement SelectListener, the tap does nothing.
                    if (!conversationInfo.isGroup()) {
                        if (getActivity() instanceof SelectListener) {
                            ((SelectListener) getActivity()).onSelect(conversationInfo);
                        }
                    } else {
                        // Group conversations first ask the server for the group's details; the
                        // progress dialog is cancelled in both the success and the error callback.
                        ProgressDialog.show(getContext(), false);
                        RetrofitManager.getRetrofit().create(IChatApi.class)
                                .getIslandDetail(conversationInfo.getId())
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new JsonConsumer<String>(getContext()) {
                                    @Override
                                    public void onSuccess(String dataJson) throws Exception {
                                        ProgressDialog.cancel();
                                        final JSONObject root = new JSONObject(dataJson);
                                        // A missing canChat key defaults to 1, so only an explicit
                                        // value of 0 or less blocks the share.
                                        if (root.optInt("canChat", 1) > 0) {
                                            if (getActivity() instanceof SelectListener) {
                                                ((SelectListener) getActivity()).onSelect(conversationInfo);
                                            }
                                        } else {
                                            AppToast.showShortText(getContext(), "该群组已被解散，请选择其他群组分享");
                                        }
                                    }
                                }, new ThrowableConsumer(getContext()) {
                                    @Override
                                    public boolean onErrorAll(int errorCode, String msg) throws Exception {
                                        ProgressDialog.cancel();
                                        // Error code 444 gets its own toast and returns true;
                                        // codes of 0 or less return false and all other codes
                                        // return true to ThrowableConsumer.
                                        if (errorCode == 444) {
                                            AppToast.showShortText(getContext(), "该群组已被注销，请选择其他群组分享");
                                            return true;
                                        }
                                        if (errorCode <= 0) {
                                            return false;
                                        }
                                        return true;
                                    }
                                });
                    }
                }
            }
        });
        // Pull-to-refresh is off, so after the first load new pages arrive only through load-more.
        rvList.setPullRefreshEnabled(false);
        rvList.setEmptyView(view.findViewById(R.id.llEmpty));
        rvList.setAdapter(new LRecyclerViewAdapter(conversationListAdapter));
        rvList.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // While a request is running, load-more only ends the footer's loading state with
                // refreshComplete(0) and starts nothing.
                if (isLoading) {
                    rvList.refreshComplete(0);
                } else {
                    loadData();
                }
            }
        });
        // Reset before the first load; it becomes true only once the SDK reports the list
        // finished.
        rvList.setNoMore(false);
        loadData();
    }

    /**
     * Requests the page after nextSeq, and on success routes it either through the game-host
     * server filter or straight into detailConversationList, then advances nextSeq or marks the
     * end. On error nextSeq is left alone, so the next load-more asks for the same page again.
     */
    private void loadData() {
        if (isLoading) {
            return;
        }
        // Cleared in both SDK callbacks. In the game branch it is set again until the second,
        // server-side filter request finishes.
        isLoading = true;
        V2TIMManager.getConversationManager().getConversationList(nextSeq, PAGE_COUNT, new V2TIMValueCallback<V2TIMConversationResult>() {
            @Override
            public void onError(int code, String msg) {
                // Logs the callback thread, since later steps touch views directly.
                LogUtil.d("conversation thread:" + Thread.currentThread().getName() + "," + Thread.currentThread().getId());
                isLoading = false;
                rvList.refreshComplete(0);
                LogUtil.d("code:" + code + ",msg:" + msg);
            }

            @Override
            public void onSuccess(final V2TIMConversationResult v2TIMConversationResult) {
                LogUtil.d("conversation thread:" + Thread.currentThread().getName() + "," + Thread.currentThread().getId());
                isLoading = false;
                rvList.refreshComplete(0);
                // A null result returns early, leaving nextSeq, the no-more state and the cache
                // unchanged.
                if (v2TIMConversationResult == null) {
                    return;
                }
                final List<V2TIMConversation> conversationList = v2TIMConversationResult.getConversationList();
                LogUtil.d("v2TIMConversationResult size=" + (conversationList == null ? 0 : conversationList.size()));
                // An empty page only refreshes the host's search view; paging state and the cache
                // are still updated below.
                if (conversationList == null || conversationList.isEmpty()) {
                    if (getActivity() != null) {
                        if (getActivity() instanceof ConversationSelectActivity) {
                            ((ConversationSelectActivity) getActivity()).refreshSearchView(false);
                        } else if (getActivity() instanceof GameConversationActivity) {
                            ((GameConversationActivity) getActivity()).refreshSearchView(false);
                        }
                    }
                } else {
                    if (getActivity() != null) {
                        // For the game host, only conversations with type 1 whose user ID is all
                        // digits are sent to the server; all other conversations on the page are
                        // dropped.
                        if (getActivity() instanceof GameConversationActivity) {
                            List<String> userIds = new ArrayList<>();
                            for (V2TIMConversation conversation : conversationList) {
                                if (conversation.getType() == 1 && TextUtils.isDigitsOnly(conversation.getUserID())) {
                                    userIds.add(conversation.getUserID());
                                }
                            }
                            if (userIds.size() > 0) {
                                HashMap<String, Object> paramsMap = new HashMap<>();
                                paramsMap.put("userIds", userIds);
                                // Sent as given together with the ID list; the server's answer
                                // decides which IDs stay.
                                paramsMap.put("version", 6100);
                                isLoading = true;
                                RetrofitManager.getRetrofit().create(IChatApi.class)
                                        .filterChatByVersion(paramsMap)
                                        .subscribeOn(Schedulers.io())
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .subscribe(new JsonConsumer<String>(context) {
                                                       @Override
                                                       public void onSuccess(String dataJson) throws Exception {
                                                           isLoading = false;
                                                           // This set shadows the outer list and holds the IDs
                                                           // the server sent back, so lookups in the loop below
                                                           // are by hash.
                                                           Set<String> userIds = new HashSet<>();
                                                           final JSONObject json = new JSONObject(dataJson);
                                                           final JSONArray jaIds = json.optJSONArray("userIds");
                                                           // Each returned element is cast to String; the IDs
                                                           // must arrive as JSON strings for the cast to work.
                                                           for (int i = 0; i < jaIds.length(); i++) {
                                                               userIds.add((String) jaIds.get(i));
                                                           }
                                                           // Keeps the SDK's page order and repeats the local
                                                           // digit check, so only server-approved IDs from this
                                                           // page remain.
                                                           List<V2TIMConversation> newList = new ArrayList<>();
                                                           for (V2TIMConversation conversation : conversationList) {
                                                               if (conversation.getType() == 1 && TextUtils.isDigitsOnly(conversation.getUserID()) && userIds.contains(conversation.getUserID())) {
                                                                   newList.add(conversation);
                                                               }
                                                           }
                                                           // Runs before nextSeq moves on, so
                                                           // detailConversationList still sees 0 on the first
                                                           // page and replaces rather than appends.
                                                           detailConversationList(newList);
                                                           if (!v2TIMConversationResult.isFinished()) {
                                                               nextSeq = v2TIMConversationResult.getNextSeq();
                                                           } else {
                                                               rvList.setNoMore(true);
                                                           }
                                                           // The cache is copied only after this page reaches
                                                           // the adapter, so search covers it.
                                                           cacheCoverList = new ArrayList<>(conversationListAdapter.getDataList());
                                                       }
                                                   }
                                                , new ThrowableConsumer(context) {
                                                            @Override
                                                            public boolean onErrorAll(int errorCode, String msg) throws Exception {
                                                                // Clears the flag but does not advance nextSeq, so
                                                                // the next load-more requests this SDK page again.
                                                                isLoading = false;
                                                                return super.onErrorAll(errorCode, msg);
                                                            }
                                                        }
                                        );
                            } else {
                                // No eligible IDs on this page. Passing an empty list still runs
                                // the replace/append step and refreshes the search view. Paging
                                // state is advanced here, because of the return below.
                                detailConversationList(new ArrayList<>());
                                if (!v2TIMConversationResult.isFinished()) {
                                    nextSeq = v2TIMConversationResult.getNextSeq();
                                } else {
                                    rvList.setNoMore(true);
                                }
                            }
                            // Skips the shared tail below, because the game branch has already
                            // handled or deferred paging and the cache copy.
                            return;
                        }
                    }

                    // Hosts other than the game activity show the whole page, filtered only by
                    // type.
                    detailConversationList(conversationList);
                }
                // Order matters: detailConversationList has already used the old nextSeq to choose
                // between replace and append. On the first page nextSeq is 0, so the rows replace;
                // after that nextSeq is nonzero, so later pages are appended.
                if (!v2TIMConversationResult.isFinished()) {
                    nextSeq = v2TIMConversationResult.getNextSeq();
                } else {
                    rvList.setNoMore(true);
                }
                // Copies the adapter list so that later search filtering does not work on the list
                // the adapter is showing.
                cacheCoverList = new ArrayList<>(conversationListAdapter.getDataList());
            }
        });
    }

    /**
     * Filters one SDK page by the list type, converts the survivors, sorts them and puts them into
     * the adapter. It then refreshes the host's search view. Conversations that
     * convertToConversationInfo returns null for are dropped in every branch.
     */
    private void detailConversationList(List<V2TIMConversation> v2TIMConversationResult) {
        List<ConversationInfo> conversationInfos = new ArrayList<>();
        // Sorting happens per page, so appended pages are ordered only among themselves, not
        // against earlier rows.
        switch (type) {
            case TYPE_ALL:
            default:
                for (int i = 0; i < v2TIMConversationResult.size(); i++) {
                    V2TIMConversation item = v2TIMConversationResult.get(i);
                    ConversationInfo info = convertToConversationInfo(item);
                    if (info != null) {
                        // Groups get type 1 and others type 3 for the adapter; the same mapping is
                        // applied again in search.
                        info.setType(info.isGroup() ? 1 : 3);
                        conversationInfos.add(info);
                    }
                }
                break;
            case TYPE_ALL_WITHOUT_SYSTEM:
                for (int i = 0; i < v2TIMConversationResult.size(); i++) {
                    V2TIMConversation item = v2TIMConversationResult.get(i);
                    // Group conversations always pass here; a non-group passes only if its user ID
                    // is not a hidden, system or visitor-admin manager ID.
                    if (item.getType() == V2TIMConversation.V2TIM_GROUP) {
                        ConversationInfo info = convertToConversationInfo(item);
                        if (info != null) {
                            info.setType(info.isGroup() ? 1 : 3);
                            conversationInfos.add(info);
                        }
                    } else if (!(ConversationManagerIds.isNotShowManager(item.getUserID())
                            || ConversationManagerIds.isSystemManager(item.getUserID()))
                            && !ConversationManagerIds.isVisitorAdmin(item.getUserID())) {
                        ConversationInfo info = convertToConversationInfo(item);
                        if (info != null) {
                            info.setType(info.isGroup() ? 1 : 3);
                            conversationInfos.add(info);
                        }
                    }
                }
                break;
            case TYPE_C2C_ONLY:
                for (int i = 0; i < v2TIMConversationResult.size(); i++) {
                    V2TIMConversation item = v2TIMConversationResult.get(i);
                    // One-to-one only, with the same three manager-ID exclusions as the branch
                    // above.
                    if (item.getType() == V2TIMConversation.V2TIM_C2C
                            && !ConversationManagerIds.isNotShowManager(item.getUserID())
                            && !ConversationManagerIds.isSystemManager(item.getUserID())
                            && !ConversationManagerIds.isVisitorAdmin(item.getUserID())) {
                        ConversationInfo info = convertToConversationInfo(item);
                        if (info != null) {
                            info.setType(info.isGroup() ? 1 : 3);
                            conversationInfos.add(info);
                        }
                    }
                }
                break;
            case TYPE_GROUP_ONLY:
                for (int i = 0; i < v2TIMConversationResult.size(); i++) {
                    V2TIMConversation item = v2TIMConversationResult.get(i);
                    // Groups only, with no manager-ID checks, since those checks are keyed on user
                    // IDs.
                    if (item.getType() == V2TIMConversation.V2TIM_GROUP) {
                        ConversationInfo info = convertToConversationInfo(item);
                        if (info != null) {
                            info.setType(info.isGroup() ? 1 : 3);
                            conversationInfos.add(info);
                        }
                    }
                }
                break;
        }
        LogUtil.d("conversationInfos size=" + conversationInfos.size());
        // Uses ConversationInfo's natural ordering; an empty list skips the sort.
        if (!conversationInfos.isEmpty()) {
            Collections.sort(conversationInfos);
        }
        // A nextSeq of 0 means this is the first page, so its rows replace whatever the adapter
        // held.
        if (nextSeq == 0) {
            conversationListAdapter.setDataList(conversationInfos);
        } else {
            conversationListAdapter.addAll(conversationInfos);
        }
        LogUtil.d("nextSeq=" + nextSeq);
        // Tells either known host to refresh its search view; other hosts are not notified.
        if (getActivity() != null) {
            if (getActivity() instanceof ConversationSelectActivity) {
                ((ConversationSelectActivity) getActivity()).refreshSearchView(false);
            } else if (getActivity() instanceof GameConversationActivity) {
                ((GameConversationActivity) getActivity()).refreshSearchView(false);
            }
        }
    }


    /**
     * Returns null for conversation types other than one-to-one and group, and for groups whose
     * type contains "chatroom" in any letter case. Otherwise it copies last message, order key,
     * ID, icon, title, pin, receive option, conversation ID, group flag and unread count into a
     * new ConversationInfo.
     */
    private ConversationInfo convertToConversationInfo(V2TIMConversation conversation) {
        if (conversation.getType() != V2TIMConversation.V2TIM_C2C && conversation.getType() != V2TIMConversation.V2TIM_GROUP) {
            return null;
        }

        final ConversationInfo info = new ConversationInfo();
        final boolean isGroup = conversation.getType() == V2TIMConversation.V2TIM_GROUP;
        // The last message's timestamp is copied first, then the last element of the converted
        // message list becomes the preview; an empty or null conversion leaves the preview unset.
        if (conversation.getLastMessage() != null) {
            info.setLastMessageTime(conversation.getLastMessage().getTimestamp());
            List<MessageInfo> msgInfos = MessageInfoUtil.TIMMessage2MessageInfo(conversation.getLastMessage(), false);
            if (msgInfos != null && msgInfos.size() > 0) {
                info.setLastMessage(msgInfos.get(msgInfos.size() - 1));
            }
        }
        info.setOrderKey(conversation.getOrderKey());
        // The row ID is the group ID for groups and the peer user ID otherwise; setTitleJudge
        // below switches on it.
        info.setId(isGroup ? conversation.getGroupID() : conversation.getUserID());
        if (isGroup) {
            // A null group type counts as a normal group; a "chatroom" match returns null before
            // the title and flags are set.
            if (conversation.getGroupType() == null
                    || !conversation.getGroupType().toLowerCase().contains("chatroom")) {
                fillConversationUrlForGroup(info, conversation.getFaceUrl());
            } else {
                return null;
            }
        } else {
            // One-to-one icons are a single entry: either the face URL string or the default
            // header resource ID, so the list mixes types.
            List<Object> conversationUrlList = new ArrayList<>();
            if (TextUtils.isEmpty((conversation.getFaceUrl()))) {
                conversationUrlList.add(com.tencent.qcloud.tim.uikit.R.mipmap.default_header_icon);
            } else {
                conversationUrlList.add(conversation.getFaceUrl());
            }
            info.setIconUrlList(conversationUrlList);
        }
        setTitleJudge(info, conversation.getShowName());
        info.setTop(conversation.isPinned());
        info.setRecvOpt(conversation.getRecvOpt());
        info.setConversationId(conversation.getConversationID());
        info.setGroup(isGroup);
        info.setUnRead(conversation.getUnreadCount());
        return info;
    }


    /**
     * Gives the fixed admin IDs their built-in Chinese titles; any other ID keeps the SDK's show
     * name passed in as defaultContent.
     */
    private void setTitleJudge(ConversationInfo info, String defaultContent) {
        if (info == null) {
            return;
        }
        String forSale = info.getId();
        switch (forSale) {
            case "system":
                info.setTitle("系统通知");
                break;
            case "anexpertAdmin":
                info.setTitle("达人推荐");
                break;
            case "friendsAdmin":
                info.setTitle("好友通知");
                break;
            case "communityAdmin":
                info.setTitle("动态通知");
                break;
            case "liveAdmin":
                info.setTitle("直播唱歌通知");
                break;
            case "groupAdmin":
                info.setTitle("群组通知");
                break;
            case "bonusAdmin":
                info.setTitle("红包通知");
                break;
            case "ranksAdmin":
                info.setTitle("榜单通知");
                break;
            default:
                info.setTitle(defaultContent);
                break;
        }
    }

    /**
     * A group with its own face URL uses that single URL; otherwise the icon is built from a
     * cached image or member faces.
     */
    private void fillConversationUrlForGroup(ConversationInfo info, String addressUrlPath) {
        if (TextUtils.isEmpty(addressUrlPath)) {
            fillFaceUrlList(info);
        } else {
            List<Object> tmp = new ArrayList<>();
            tmp.add(addressUrlPath);
            info.setIconUrlList(tmp);
        }
    }

    /**
     * First looks for a stored synthesized image whose file still exists; only if none is found
     * does it fetch members from the SDK. That fetch is asynchronous, so the row may first show
     * without icons and is redrawn once they arrive.
     */
    private void fillFaceUrlList(ConversationInfo info) {
        String serFaceId = TeamHeadSynthesizer.getSynthesizedId(info.getConversationId());
        if (!TextUtils.isEmpty(serFaceId)) {
            String addressUrlPath = getGroupConversationAvatar(serFaceId);
            if (!TextUtils.isEmpty(addressUrlPath)) {
                List<Object> conversationUrlList = new ArrayList<>();
                conversationUrlList.add(addressUrlPath);
                info.setIconUrlList(conversationUrlList);
                return;
            }
        }
        // Passes 0 as both the member filter and the paging position, so only the SDK's first page
        // of members is used.
        V2TIMManager.getGroupManager().getGroupMemberList(info.getId(),
                0,
                0,
                new V2TIMValueCallback<V2TIMGroupMemberInfoResult>() {
                    @Override
                    public void onError(int code, String desc) {
                        LogUtil.i("getGroupMemberList failed! groupID:" + info.getId() + "|code:" + code + "|desc: " + desc);
                    }

                    @Override
                    public void onSuccess(V2TIMGroupMemberInfoResult v2TIMGroupMemberInfoResult) {
                        List<V2TIMGroupMemberFullInfo> infoList = v2TIMGroupMemberInfoResult.getMemberInfoList();
                        // The first four members returned are kept; with 6 members maxCount
                        // becomes 4 and members 5 and 6 are ignored.
                        int maxCount = infoList.size();
                        if (infoList.size() > 4) {
                            infoList = infoList.subList(0, 4);
                            maxCount = 4;
                        }
                        // Sorts the kept members by join time, earliest first, with null entries
                        // placed ahead of the rest.
                        Collections.sort(infoList, new Comparator<V2TIMGroupMemberFullInfo>() {
                            @Override
                            public int compare(V2TIMGroupMemberFullInfo o1, V2TIMGroupMemberFullInfo o2) {
                                if (o1 == null && o2 == null) {
                                    return 0;
                                }
                                if (o1 == null) {
                                    return -1;
                                }
                                if (o2 == null) {
                                    return 1;
                                }
                                // The long difference is reduced to -1, 0 or 1 instead of being
                                // cast to int, so large join-time gaps cannot give the wrong sign.
                                long diff = o1.getJoinTime() - o2.getJoinTime();
                                int result = 0;
                                if (diff < 0) {
                                    result = -1;
                                } else if (diff > 0) {
                                    result = 1;
                                } else {
                                    result = 0;
                                }
                                return result;
                            }
                        });
                        // Each kept member adds their face URL or the default header resource ID,
                        // so the icon list has at most four entries.
                        List<Object> conversationUrlList = new ArrayList<Object>();
                        for (int index = 0; index < maxCount; index++) {
                            V2TIMGroupMemberInfo v2TIMGroupMemberInfo = infoList.get(index);
                            if (TextUtils.isEmpty(v2TIMGroupMemberInfo.getFaceUrl())) {
                                conversationUrlList.add(com.tencent.qcloud.tim.uikit.R.mipmap.default_header_icon);
                            } else {
                                conversationUrlList.add(v2TIMGroupMemberInfo.getFaceUrl());
                            }
                        }
                        // Builds the synthesized ID from the conversation ID and these faces, then
                        // checks whether a composed image file is already stored under it; if so,
                        // that one path replaces the member faces.
                        String faceId = TeamHeadSynthesizer.buildTargetSynthesizedId(info.getConversationId(), conversationUrlList);
                        String addressUrlPath = getGroupConversationAvatar(faceId);
                        if (!TextUtils.isEmpty(addressUrlPath)) {
                            conversationUrlList.clear();
                            conversationUrlList.add(addressUrlPath);
                        }
                        info.setIconUrlList(conversationUrlList);
                        // The adapter is notified through a post on the list view, so the redraw
                        // runs on the main thread after the icon list is updated.
                        rvList.post(new Runnable() {
                            @Override
                            public void run() {
                                if (conversationListAdapter != null) {
                                    conversationListAdapter.notifyItemForConversationId(info.getConversationId());
                                }
                            }
                        });
                    }
                });
    }

    /**
     * Reads a per-SDKAppId SharedPreferences file for the path stored under faceId; it returns
     * that path only if it names an existing regular file, and otherwise returns an empty string.
     */
    public String getGroupConversationAvatar(String faceId) {
        String sdkAppId = TUIKitConfigs.getConfigs().getGeneralConfig().getSDKAppId() + "_conversation_group_face";
        SharedPreferences sharedPreferences = TUIKit.getAppContext().getSharedPreferences(sdkAppId, Context.MODE_PRIVATE);
        String storePathStr = sharedPreferences.getString(faceId, "");
        if (!TextUtils.isEmpty(storePathStr) && new File(storePathStr).isFile() && new File(storePathStr).exists()) {
            return storePathStr;
        }
        return "";

    }


    /**
     * An empty query puts the cached list back into the adapter; a non-empty query with an empty
     * cache does nothing.
     */
    public void searchCoversation(String input) {
        if (TextUtils.isEmpty(input)) {
            conversationListAdapter.setDataList(cacheCoverList);
        } else {
            if (cacheCoverList.size() > 0) {
                filterCoversationBySearch(input);
            }
        }
    }

    private void filterCoversationBySearch(String input) {
        // Emits the whole cache as one item; the title match runs on an io thread and the result
        // is set on the main thread.
        Observable.fromArray(cacheCoverList)
                .map(new Function<List<ConversationInfo>, List<ConversationInfo>>() {
                    @Override
                    public List<ConversationInfo> apply(List<ConversationInfo> coninfos) throws Exception {
                        List<ConversationInfo> newSelects = new ArrayList<>();
                        for (ConversationInfo info : coninfos) {
                            // The match is a case-sensitive substring test on the title; a null
                            // title throws, and the error consumer only prints the stack trace.
                            if (info.getTitle().contains(input)) {
                                // Sets the same type mapping as detailConversationList on the
                                // shared ConversationInfo objects before they are shown.
                                info.setType(info.isGroup() ? 1 : 3);
                                newSelects.add(info);
                            }
                        }

                        return newSelects;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<ConversationInfo>>() {
                    @Override
                    public void accept(List<ConversationInfo> others) throws Exception {
                        // Replaces the adapter data with the matches only, so paging appends after
                        // a search go onto the filtered list.
                        conversationListAdapter.setDataList(others);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable errorThrowabel) throws Exception {
                        errorThrowabel.printStackTrace();
                    }
                });

    }
}
