/*
 * Lets the user pick one recipient and returns that user's uid, nickname and avatar to the caller
 * through setResult. The default list is built in two stages. First, fetchData walks the IM
 * conversation list page by page, collecting one-to-one chats that have numeric user ids. Then, if
 * fewer than 20 were found, loadFollowList puts those users first and appends a page of follows
 * from the server. A non-empty keyword search switches to searchFollowList, and the shared fields
 * page, nextSeq, isSearch, conversationInfos and uids carry state between these callbacks.
 */
package com.eltaria.trumpet;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.imsdk.v2.V2TIMConversationListFilter;
import com.tencent.imsdk.v2.V2TIMConversationResult;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.eltaria.R;
import com.eltaria.base.component.BaseActivity;
import com.eltaria.bean.IslandMemberBean;
import com.eltaria.common.net.IAppApi;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.net.http.base.ProgressDialog;
import com.eltaria.trumpet.adapter.ChooseFollowAdapter;
import com.eltaria.trumpet.entity.SearchFollowUserBean;
import com.eltaria.util.AppToast;
import com.eltaria.util.log.LogUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Route(path = "/app/ChooseFollowUserActivity")
public class ChooseFollowUserActivity extends BaseActivity {
    private EditText searchEt;
    private RecyclerView userFollowRv;
    /**
     * Users taken from one-to-one conversations. The list is rebuilt when fetchData starts from
     * nextSeq 0, and it is placed ahead of the first follow page in loadFollowList.
     */
    ArrayList<SearchFollowUserBean.ListBean> conversationInfos;
    private ChooseFollowAdapter chooseFollowAdapter;
    private SmartRefreshLayout refreshLayout;
    private LinearLayout mEmptyView;
    /**
     * Server page number shared by search and follow loading: reset to 1 on search and refresh,
     * incremented on load-more.
     */
    private int page = 1;
    /**
     * True after a non-empty keyword search; refresh and load-more then call searchFollowList with
     * the current text instead of the conversation/follow path.
     */
    private boolean isSearch;
    /**
     * User ids collected from conversations, sent as filterUserIds with follow requests.
     */
    private List<String> uids = new ArrayList<>();
    /**
     * Paging cursor for the conversation list. It is reset to 0 before each fresh load, so a
     * later fetchData starts over instead of continuing from the last cursor.
     */
    private long nextSeq;
    /**
     * Uid preselected by the caller, read from the intent extra "selectedUid"; it may be null.
     */
    private String selectedUid;

    @Override
    public void initParams() {
        super.initParams();
        selectedUid = getIntent().getStringExtra("selectedUid");
    }

    @Override
    public void initViews(View view) {
        getTitleBarHelper().setTitle("选择赠送人");

        searchEt = findViewById(R.id.searchEt);
        userFollowRv = findViewById(R.id.userFollowRv);
        mEmptyView = findViewById(R.id.mEmptyView);
        refreshLayout = findViewById(R.id.refreshLayout);

        userFollowRv.setLayoutManager(new LinearLayoutManager(mContext));
        chooseFollowAdapter = new ChooseFollowAdapter(mContext);
        userFollowRv.setAdapter(chooseFollowAdapter);
        // A missing or empty selectedUid is passed as an empty string, so the adapter never
        // receives null.
        chooseFollowAdapter.setSelectedUid(TextUtils.isEmpty(selectedUid) ? "" : selectedUid);

        searchEt.setOnEditorActionListener((v, actionId, event) -> {
            // Only the search IME action is handled. The page, refresh and load-more state is
            // reset first, and setNoMoreData(false) re-enables load-more for the new result set.
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                String content = searchEt.getText().toString();
                page = 1;
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                refreshLayout.setNoMoreData(false);
                // 关注搜索
                if (!TextUtils.isEmpty(content)) {
                    isSearch = true;
                    ProgressDialog.show(mContext, false, "请等待...");
                    searchFollowList(content, page);
                } else {
                    // An empty keyword returns to the default list; nextSeq is zeroed so fetchData
                    // rebuilds conversationInfos and uids from scratch.
                    isSearch = false;
                    nextSeq = 0;
                    fetchData(true);
                }
            }
            // Returning false leaves the editor action unconsumed, so the default handling still
            // runs.
            return false;
        });
        chooseFollowAdapter.setFollowItemOnClick((position) -> {
            // position indexes the adapter's current data list, so the same handler serves search
            // results and conversation/follow rows.
            String uid = String.valueOf(chooseFollowAdapter.getDataList().get(position).getUid());
            String nickName = chooseFollowAdapter.getDataList().get(position).getNickname();
            Intent intent = new Intent();
            intent.putExtra("uid", uid);
            // The regex strips the opening <span style='color:red'> and closing </span> tags so
            // the caller receives a plain nickname; getNickname must not be null here.
            intent.putExtra("nickName", nickName.replaceAll("<span style='color:red'>|</span>", ""));
            intent.putExtra("avatar", chooseFollowAdapter.getDataList().get(position).getAvatar());
            setResult(RESULT_OK, intent);
            finish();
        });
        refreshLayout.setOnRefreshListener(refreshLayout -> {
            // Refresh restarts both paging cursors, and fetchData(false) reloads without showing
            // the progress dialog.
            page = 1;
            nextSeq = 0;
            if (isSearch) {
                searchFollowList(searchEt.getText().toString(), page);
            } else {
                fetchData(false);
            }
        });
        refreshLayout.setOnLoadMoreListener(refreshLayout -> {
            // page is incremented before the request. In default mode, load-more pages only the
            // follow list; conversations are not fetched again.
            page++;
            if (isSearch) {
                searchFollowList(searchEt.getText().toString(), page);
            } else {
                loadFollowList();
            }
        });

    }

    @Override
    public Object layout() {
        return R.layout.activity_choose_follow_search;
    }

    @Override
    public void loadData() {
        // The initial load walks conversations from the beginning and shows the progress dialog.
        nextSeq = 0;
        fetchData(true);
    }

    /**
     * search follow list
     */
    public void searchFollowList(String key, int page) {
        // Requests 20 users per page on an IO thread and handles the result on the main thread.
        // Inside the callbacks, page refers to this method's parameter rather than the field. Page
        // 1 replaces the adapter data and later pages append to it. An empty page 1 hides the list
        // and shows the empty view, while an empty later page only stops the load-more animation.
        RetrofitManager.getRetrofit()
                .create(IAppApi.class)
                .searchUsers(key, page, 20)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<IslandMemberBean>(mContext) {
                    @Override
                    public void onSuccess(List<IslandMemberBean> results) {
                        ProgressDialog.cancel();
                        if (results.size() > 0) {
                            List<SearchFollowUserBean.ListBean> list = new ArrayList<>();
                            for (IslandMemberBean islandMemberBean : results) {
                                // Each result is converted to the same row type that conversation
                                // and follow entries use, so one adapter serves all sources.
                                list.add(convertFromIslandMemberBean(islandMemberBean));
                            }
                            if (page <= 1) {
                                refreshLayout.setVisibility(View.VISIBLE);
                                mEmptyView.setVisibility(View.GONE);
                                chooseFollowAdapter.setDataList(list);
                                refreshLayout.finishRefresh();
                            } else {
                                refreshLayout.finishLoadMore();
                                chooseFollowAdapter.addAll(list);
                            }
                        } else {
                            if (page <= 1) {
                                refreshLayout.setVisibility(View.GONE);
                                mEmptyView.setVisibility(View.VISIBLE);
                            }
                        }

                        if (page == 1) {
                            refreshLayout.finishRefresh();
                        } else {
                            refreshLayout.finishLoadMore();
                        }
                    }
                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int errorType, String message) throws Exception {
                        // The dialog is cancelled on every error; a toast appears only for a
                        // positive errorType, which is also the value returned.
                        ProgressDialog.cancel();
                        if (errorType > 0) {
                            AppToast.showCustomText1(mContext, message);
                        }
                        return errorType > 0;
                    }
                });
    }

    /**
     * 获取关注列表
     */
    public void loadFollowList() {
        // The request carries the field page and, when conversations supplied any, their uids
        // under filterUserIds.
        Map<String, Object> map = new HashMap<>();
        map.put("page", page);
        if (uids.size() > 0) {
            map.put("filterUserIds", uids);
        }
        RetrofitManager.getRetrofit()
                .create(IAppApi.class)
                .searchFollows(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<SearchFollowUserBean>(mContext) {
                    @Override
                    public void onSuccess(SearchFollowUserBean result) throws Exception {
                        if (result.getList().size() > 0) {
                            if (page <= 1) {
                                refreshLayout.setVisibility(View.VISIBLE);
                                mEmptyView.setVisibility(View.GONE);
                                // On page 1 conversation users come first. With none, the server
                                // list is set directly; otherwise the adapter is cleared and
                                // refilled with conversations followed by follows. Example: 12
                                // conversation users and 20 follows give 32 rows.
                                if (conversationInfos == null || conversationInfos.size() == 0) {
                                    chooseFollowAdapter.setDataList(result.getList());
                                } else {
                                    chooseFollowAdapter.clear();
                                    chooseFollowAdapter.getDataList().addAll(conversationInfos);
                                    chooseFollowAdapter.getDataList().addAll(result.getList());
                                    chooseFollowAdapter.notifyDataSetChanged();
                                }
                                refreshLayout.finishRefresh();
                            } else {
                                refreshLayout.finishLoadMore();
                                chooseFollowAdapter.addAll(result.getList());
                            }
                        } else {
                            // An empty first follow page still shows the conversation users if
                            // there are any; the empty view appears only when both sources are
                            // empty.
                            if (page <= 1) {
                                if (conversationInfos == null || conversationInfos.size() == 0) {
                                    refreshLayout.setVisibility(View.GONE);
                                    mEmptyView.setVisibility(View.VISIBLE);
                                } else {
                                    chooseFollowAdapter.setDataList(conversationInfos);
                                }

                            }
                        }

                        if (page == 1) {
                            refreshLayout.finishRefresh();
                        } else {
                            refreshLayout.finishLoadMore();
                        }

                    }
                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int errorType, String message) throws Exception {
                        // This error path does not touch the progress dialog; on the fetchData
                        // route the dialog is already cancelled before this method is called.
                        if (errorType > 0) {
                            AppToast.showShortText(mContext, message);
                        }
                        return errorType > 0;
                    }
                });
    }

    /**
     * Recursively pages through conversations 50 at a time from nextSeq, filtered by conversation
     * type 1. Each successful page advances nextSeq and calls fetchData again without the dialog,
     * until the result reports finished. Callers must set nextSeq to 0 first, because that value
     * triggers the reset of conversationInfos and uids in onSuccess.
     */
    private void fetchData(boolean showBar) {
        if (showBar)
            ProgressDialog.show(mContext, false, "请等待...");
        V2TIMConversationListFilter filter = new V2TIMConversationListFilter();
        filter.setConversationType(1);
        V2TIMManager.getConversationManager().getConversationListByFilter(filter, nextSeq, 50, new V2TIMValueCallback<V2TIMConversationResult>() {
            @Override
            public void onError(int code, String desc) {
                // On failure the dialog is cancelled and the error is logged; there is no retry,
                // and the adapter keeps its existing rows.
                ProgressDialog.cancel();
                LogUtil.d("conversation thread:" + Thread.currentThread().getName() + "," + Thread.currentThread().getId());
                refreshLayout.finishLoadMore();
                LogUtil.d("code:" + code + ",msg:" + desc);
            }

            @Override
            public void onSuccess(V2TIMConversationResult v2TIMConversationResult) {
                // This runs on every page callback of the recursive walk, including intermediate
                // ones.
                refreshLayout.finishLoadMore();
                if (v2TIMConversationResult == null) {
                    return;
                }
                // This list and its uids are recreated only on the first page callback. When paging
                // continues, later pages are appended to them.
                if (nextSeq == 0) {
                    conversationInfos = new ArrayList<>();
                    uids.clear();
                }
                List<V2TIMConversation> _data = v2TIMConversationResult.getConversationList();
                if (_data != null && !_data.isEmpty()) {
                    for (int i = 0; i < _data.size(); i++) {
                        V2TIMConversation item = _data.get(i);
                        // Only one-to-one conversations whose user id is all digits are kept,
                        // because convertToSearchFollowUserBean parses that id as an int.
                        if (item.getType() != V2TIMConversation.V2TIM_C2C || !TextUtils.isDigitsOnly(item.getUserID()))
                            continue;
                        SearchFollowUserBean.ListBean model = convertToSearchFollowUserBean(item);
                        if (model != null) {
                            conversationInfos.add(model);
                            // Each kept uid is recorded so that loadFollowList can send it as
                            // filterUserIds.
                            uids.add(String.valueOf(model.getUid()));
                        }
                    }
                    LogUtil.d("conversationInfos size= " + conversationInfos.size() + " nextSeq=" + nextSeq);
                }
                if (!v2TIMConversationResult.isFinished()) {
                    nextSeq = v2TIMConversationResult.getNextSeq();
                    fetchData(false);
                } else {
                    ProgressDialog.cancel();
                    // With fewer than 20 conversation users, the list is topped up from the follow
                    // list; with 20 or more, only conversations are shown. Example: 12 users leads
                    // to loadFollowList, while 25 users go straight to the adapter.
                    if (conversationInfos.size() < 20) {
                        loadFollowList();
                    } else {
                        refreshLayout.finishRefresh();
                        chooseFollowAdapter.setDataList(conversationInfos);
                    }
                }
            }
        });
    }

    /**
     * convert conversation to searchFollowUserBean
     */
    private SearchFollowUserBean.ListBean convertToSearchFollowUserBean(V2TIMConversation item) {
        SearchFollowUserBean.ListBean searchFollowUserBean = new SearchFollowUserBean.ListBean();
        searchFollowUserBean.setAvatar(item.getFaceUrl());
        searchFollowUserBean.setNickname(item.getShowName());
        // The user id is parsed as an int; fetchData passes only conversations whose id is all
        // digits.
        searchFollowUserBean.setUid(Integer.parseInt(item.getUserID()));
        return searchFollowUserBean;
    }

    private SearchFollowUserBean.ListBean convertFromIslandMemberBean(IslandMemberBean islandMemberBean) {
        SearchFollowUserBean.ListBean searchFollowUserBean = new SearchFollowUserBean.ListBean();
        searchFollowUserBean.setAvatar(islandMemberBean.getAvatar());
        searchFollowUserBean.setNickname(islandMemberBean.getNickname());
        // IslandMemberBean holds the uid as a string, which is parsed to an int here as well.
        searchFollowUserBean.setUid(Integer.parseInt(islandMemberBean.getUid()));
        return searchFollowUserBean;
    }

}
