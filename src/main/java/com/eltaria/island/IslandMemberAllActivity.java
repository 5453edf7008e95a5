/*
 * Lists the members of group gid in pages, with keyword search, and keeps the shown rows in step
 * with broadcasts about role changes, removals and owner transfer. One params map is shared by
 * every request: initParams puts gid and number, refresh sets or removes keyword, and loadMore
 * sets page and lastTime. refresh resets the cursor and calls loadMore, and the LiveData observer
 * set up in loadData either replaces the rows on page 1, adding "MY" and "ALL" header strings when
 * there is no keyword, or appends them, then stores the last row's lastTime and moves currentPage
 * on. Adapter rows are plain Objects mixing header strings and IslandMemberBean, so every scan
 * checks instanceof.
 */
package com.eltaria.island;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.tencent.qcloud.tim.uikit.modules.group.info.SetManagerResultInfo;
import com.eltaria.ActivityConTroller;
import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.base.component.BaseActivity;
import com.eltaria.bean.IslandMemberBean;
import com.eltaria.broadcast.XActions;
import com.eltaria.broadcast.XReceiver;
import com.eltaria.gallery.ui.widget.SpaceItemDecoration;
import com.eltaria.island.adapter.V6220IslandMemberAdapter;
import com.eltaria.island.datasource.IslandViewModel;
import com.eltaria.util.FastlyDotsClickUtils;
import com.eltaria.widget.listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@Route(path = "/app/IslandMemberAllActivity")
public class IslandMemberAllActivity extends BaseActivity {

    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    private EditText searchET;

    /**
     * 1-based page for the next request; refresh sets it to 1 and each non-empty response moves it
     * on by one.
     */
    private int currentPage = 1;
    /**
     * Cursor taken from the last member of the previous page and sent with the next page; 0 on
     * refresh.
     */
    private int lastTime = 0;
    private String gid;
    private V6220IslandMemberAdapter adapter;

    private IslandViewModel viewModel;
    /**
     * Reused across requests, so a key stays until it is overwritten or removed; keyword is
     * removed explicitly when the search box is empty.
     */
    private HashMap<String, Object> params = new HashMap<>();

    @Override
    public void initParams() {
        gid = getIntent().getStringExtra("gid");
        params.put("gid", gid);
        params.put("number", 20);

        // One receiver handles three actions and edits the shown rows in place rather than
        // reloading from the server.
        broadcastManager.register(new XReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // With a "member" extra, operation 1 sets role 2 and any other value sets 0;
                // otherwise the "jiabin" extra is used, where operation 1 sets role 3 and any
                // other 0. Only the first row with a matching uid is updated before returning.
                if (XActions.equals(context, ".refresh.group.member", intent.getAction())) {
                    if (intent.hasExtra("member")) {
                        SetManagerResultInfo operateInfo = (SetManagerResultInfo) intent.getSerializableExtra("member");
                        if (operateInfo != null) {
                            for (int i = 0; i < adapter.getDataList().size(); i++) {
                                if (adapter.getDataList().get(i) instanceof IslandMemberBean) {
                                    IslandMemberBean bean = (IslandMemberBean) adapter.getDataList().get(i);
                                    if (bean.getUid().equals(operateInfo.getUid())) {
                                        bean.setRole(operateInfo.getOperation() == 1 ? 2 : 0);
                                        adapter.notifyItemChanged(i);
                                        return;
                                    }
                                }
                            }
                        }
                    } else {
                        SetManagerResultInfo operateInfo = (SetManagerResultInfo) intent.getSerializableExtra("jiabin");
                        if (operateInfo != null) {
                            for (int i = 0; i < adapter.getDataList().size(); i++) {
                                if (adapter.getDataList().get(i) instanceof IslandMemberBean) {
                                    IslandMemberBean bean = (IslandMemberBean) adapter.getDataList().get(i);
                                    if (bean.getUid().equals(operateInfo.getUid())) {
                                        bean.setRole(operateInfo.getOperation() == 1 ? 3 : 0);
                                        adapter.notifyItemChanged(i);
                                        return;
                                    }
                                }
                            }
                        }
                    }

                } else if (XActions.equals(context, ".group.remove.people", intent.getAction())) {
                    // Removes the first member row whose uid matches and redraws the whole list;
                    // header strings stay, and an unknown uid changes nothing.
                    String uid = intent.getStringExtra("uid");
                    int index = -1;
                    for (int i = 0; i < adapter.getDataList().size(); i++) {
                        if (adapter.getDataList().get(i) instanceof IslandMemberBean && ((IslandMemberBean)adapter.getDataList().get(i)).getUid().equals(uid)) {
                            index = i;
                            break;
                        }
                    }
                    if (index >= 0) {
                        adapter.getDataList().remove(index);
                        adapter.notifyDataSetChanged();
                    }
                } else if (XActions.equals(context, ".group.transfer.admin", intent.getAction())) {
                    // Owner transfer: every member row gets selfRole 0, the row for toUid gets
                    // role 1, and the current user's row gets role 0.
                    String toUid = intent.getStringExtra("toUid");
                    for (int i = 0; i < adapter.getDataList().size(); i++) {
                        if (adapter.getDataList().get(i) instanceof IslandMemberBean) {
                            IslandMemberBean bean = ((IslandMemberBean)adapter.getDataList().get(i));
                            bean.setSelfRole(0);
                            if (bean.getUid().equals(toUid)) {
                                bean.setRole(1);
                            }
                            if (bean.getUid().equals(UserConfig.getInstance().getUid())) {
                                bean.setRole(0);
                            }
                        }
                    }
                    adapter.notifyDataSetChanged();
                }
            }
        }, ".refresh.group.member", ".group.remove.people", ".group.transfer.admin");
    }

    @Override
    public void initViews(View rootView) {
        getTitleBarHelper().setBackViewText("返回群资料");
        refreshLayout = rootView.findViewById(R.id.refreshLayout);
        recyclerView = rootView.findViewById(R.id.recyclerView);
        searchET = rootView.findViewById(R.id.searchET);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.addItemDecoration(new SpaceItemDecoration((int) (mContext.getResources().getDisplayMetrics().scaledDensity * 8), RecyclerView.VERTICAL));
        // The adapter is given gid along with the context.
        adapter = new V6220IslandMemberAdapter(mContext, gid);
        recyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Only member rows open the user-detail screen; taps on header strings do nothing.
                Object item = adapter.getDataList().get(position);
                if (item instanceof IslandMemberBean) {
                    ActivityConTroller.toUserDetail(view.getContext(), ((IslandMemberBean) item).getUid());
                }
            }
        });
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                loadMore();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                refresh();
            }
        });
        searchET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String keyword = s.toString();
                if (TextUtils.isEmpty(keyword)) refresh();
            }
        });
        searchET.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Logs a search event, ignores repeats within 1000 ms, then reloads from page 1
                // with the typed keyword; returning false in every case leaves the editor's
                // default handling in place.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    //搜索埋点
                    MobAgentUtils.addAgent(mContext, "xqd_grouplist_search", new Pair<String, String>("pagename", "群友列表"));
                    if (FastlyDotsClickUtils.isFastDoubleClick(1000)) return false;
                    refresh();
                    return false;
                }
                return false;
            }
        });

    }

    @Override
    public Object layout() {
        return R.layout.activity_island_member_all;
    }

    @Override
    public void loadData() {
        // Must run before refresh below, because loadMore sends the request through this view
        // model.
        viewModel = new ViewModelProvider(this, new IslandViewModel.Factory(getApplication())).get(IslandViewModel.class);

        viewModel.getIslandMemberListObservable().observe(this, new Observer<List<IslandMemberBean>>() {
            @Override
            public void onChanged(List<IslandMemberBean> list) {
                // Both indicators are cleared on every response, whichever request started it.
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                if (list != null && list.size() > 0) {
                    if (currentPage == 1) {
                        // Copied into a List<Object> so header strings can sit between member
                        // rows.
                        List<Object> list1 = new ArrayList<>(list);
                        // Without a search keyword, insert the "MY" and "ALL" section headers
                        if (TextUtils.isEmpty(searchET.getText())) {
                            // "MY" goes at index 0 and "ALL" at index 2 only when there are two or
                            // more members: [a, b, c] becomes ["MY", a, "ALL", b, c], so only the
                            // first member sits under "MY"; a single member gives ["MY", a].
                            list1.add(0, "MY");
                            if (list.size() > 1) {
                                list1.add(2, "ALL");
                            }
                        }
                        adapter.setDataList(list1);
                    } else {
                        adapter.addAll(list);
                    }
                    // Read from the raw page, not the header list, so the cursor is always a
                    // member's lastTime; after page 1 loads, currentPage becomes 2.
                    lastTime = list.get(list.size() - 1).getLastTime();
                    currentPage++;
                } else {
                    // A null or empty page stops load-more; on page 1 it clears the earlier rows.
                    if (currentPage == 1) {
                        adapter.setDataList(new ArrayList<Object>());
                    }
                    refreshLayout.setNoMoreData(true);
                }
            }
        });
        refresh();
    }

    /**
     * page and lastTime are written into the shared map together, so each request carries the
     * cursor left by the previous response.
     */
    public void loadMore() {
        params.put("page", currentPage);
        params.put("lastTime", lastTime);
        viewModel.getIslandMemberList(mContext, params, false);
    }

    /**
     * Resets the cursor, then sets keyword from the search box; text made only of spaces passes
     * the isEmpty check and is sent as an empty keyword. It reads searchET, so it needs initViews
     * to have run.
     */
    public void refresh() {
        currentPage = 1;
        lastTime = 0;
        Editable text = searchET.getText();
        if (!TextUtils.isEmpty(text)) params.put("keyword", text.toString().trim());
        else params.remove("keyword");
        loadMore();
    }
}
