/*
 * A fragment that shows one of two paged record lists and lets the user act on a row. fragmentType
 * picks the list: 1 loads steal records through getStealMyListData, and any other value loads
 * group records through attackGroupRecord. Pull-to-refresh and load-more change the shared
 * currentPage before calling loadData, and each response or error handler reads currentPage again
 * to pick which refresh indicator to stop and whether to replace or append rows. For the non-steal
 * list, bananaProp can block requests, and onBananaPropStatusChanged reloads from page 1. Tapping
 * a row sends a prop request through useGameProps, and the first page's prop count goes to the
 * registered listener.
 */
package com.eltaria.island.game.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.C2CChatManagerKit;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfoUtil;
import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.component.BaseFragment;
import com.eltaria.broadcast.BroadcastManager;
import com.eltaria.island.game.IWorldApi;
import com.eltaria.island.game.adapter.GameWorldPromptAdapter;
import com.eltaria.island.game.bean.AttackableMyGroupBean;
import com.eltaria.island.game.bean.StealGroupInfoBean;
import com.eltaria.island.game.bean.StealLogBean;
import com.eltaria.island.game.bean.StolenBean;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.util.AppToast;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Arguments are read in initParams and views are bound in initViews; the list methods use
 * smartRefresh, emptyView and the adapter without null checks, so they depend on initViews having
 * run first.
 */
public class GameWorldPromptRightFragment extends BaseFragment {

    private LinearLayout emptyView;
    private TextView emptyTv;
    private SmartRefreshLayout smartRefresh;
    private RecyclerView recyclerView;
    private GameWorldPromptAdapter gameWorldPromptAdapter;
    //右侧Item的类型
    private int fragmentType = 1;
    /**
     * Sent with every list request and every prop request; it is 0 when the argument is missing.
     */
    private int mapId;
    /**
     * Falls back to an empty string when the argument is missing; it is sent to attackGroupRecord
     * and with every prop request.
     */
    private String sourceGid;
    /**
     * A 1-based page cursor shared by both loaders and all their callbacks; page 1 means a refresh
     * that replaces the list, and any higher page means an append.
     */
    private int currentPage = 1;
    /**
     * Set through setOnRightPropNumberListener and may stay null, so each call to it is
     * null-checked.
     */
    private OnRightPropNumberListener onRightPropNumberListener;
    // 香蕉皮功能开关：1开启 0关闭，默认开启
    private int bananaProp = 1;

    /**
     * Receives the prop count from a successful first-page load of either list.
     */
    public interface OnRightPropNumberListener {
        void onRightPropNumberReceived(int propNumber);
    }

    /**
     * Stores the three values in the fragment arguments so initParams can read them back.
     */
    public static GameWorldPromptRightFragment newInstance(int fragmentType, int mapId, String sourceGid) {
        Bundle bundle = new Bundle();
        bundle.putInt("fragmentType", fragmentType);
        bundle.putInt("mapId", mapId);
        bundle.putString("sourceGid", sourceGid);
        GameWorldPromptRightFragment gameWorldPromptRightFragment = new GameWorldPromptRightFragment();
        gameWorldPromptRightFragment.setArguments(bundle);
        return gameWorldPromptRightFragment;
    }

    @Override
    public void initParams() {
        super.initParams();
        // Without arguments the field defaults stay in place: type 1, mapId 0 and a null
        // sourceGid.
        if (getArguments() != null) {
            fragmentType = getArguments().getInt("fragmentType", 1);
            mapId = getArguments().getInt("mapId", 0);
            sourceGid = getArguments().getString("sourceGid", "");
        }

    }

    @Override
    public void initViews(View view) {
        getTitleBarHelper().hideTitleBar();

        emptyView = (LinearLayout) view.findViewById(R.id.emptyView);
        emptyTv = emptyView.findViewById(R.id.emptyTv);
        smartRefresh = (SmartRefreshLayout) view.findViewById(R.id.smartRefresh);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);

        // The item type is set from fragmentType, so the adapter builds rows for the same record
        // kind the loader fetches.
        gameWorldPromptAdapter = new GameWorldPromptAdapter(mContext);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setAdapter(gameWorldPromptAdapter);
        gameWorldPromptAdapter.setItemType(fragmentType);
        smartRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // A refresh always restarts at the first page, so the success handler replaces the
                // adapter data.
                currentPage = 1;
                loadData();
            }
        });
        smartRefresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The page moves forward before the request, so the success handler sees a page
                // above 1 and appends.
                currentPage += 1;
                loadData();
            }
        });

        // Row objects can be of either record type; type 1 comes from a StealLogBean and type 2
        // from a StealGroupInfoBean.
        gameWorldPromptAdapter.setOnItemClickListener(new GameWorldPromptAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, Object o) {

                if (o instanceof StealLogBean) {
                    //掠夺记录 --》快捷操作掠夺
                    MobAgentUtils.addAgent(mContext, "xqd_groupqysj_stealhand_click");

                    StealLogBean stealLogBean = (StealLogBean) o;

                    // The request carries the map and source group, plus the uid and gid of the
                    // record the user tapped.
                    Map<String, Object> gameOperMap = new HashMap<>();
                    gameOperMap.put("mapId", mapId);
                    gameOperMap.put("sourceGid", sourceGid);
                    gameOperMap.put("uid", stealLogBean.getUid());
                    //类型 1玩家被偷 2香蕉驱赶
                    gameOperMap.put("type", 1);
                    gameOperMap.put("gid", stealLogBean.getGid());
                    //被掠夺的人的id 昵称
                    useGameProps(gameOperMap, stealLogBean.getUid(), stealLogBean.getNickname());
                } else if (o instanceof StealGroupInfoBean) {
                    //使用香蕉皮
                    MobAgentUtils.addAgent(mContext, "xqd_groupqysj_bananarepel_click");

                    StealGroupInfoBean stealGroupInfoBean = (StealGroupInfoBean) o;

                    // No uid is put in this map, only the target group's gid.
                    Map<String, Object> gameOperMap = new HashMap<>();
                    gameOperMap.put("mapId", mapId);
                    gameOperMap.put("sourceGid", sourceGid);
                    gameOperMap.put("type", 2);
                    gameOperMap.put("gid", stealGroupInfoBean.getGid());
                    // With uid 0 and an empty nickname, the chat-message check in useGameProps
                    // fails, so no message is sent for this action.
                    useGameProps(gameOperMap, 0, "");

                }
            }
        });


    }

    @Override
    public Object layout() {
        return R.layout.fragment_game_world_prompt_right;
    }

    /**
     * Fetches one page of group records and flattens it into adapter rows.
     */
    public void loadBananaData() {
        RetrofitManager.getRetrofit()
                .create(IWorldApi.class)
                .attackGroupRecord(mapId, sourceGid, currentPage, 2)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<AttackableMyGroupBean>(mContext) {
                    @Override
                    public void onSuccess(AttackableMyGroupBean attackableMyGroupBean) throws Exception {
                        super.onSuccess(attackableMyGroupBean);
                        // The indicator is stopped before the null check, so a null body still
                        // ends the spinner.
                        if (currentPage == 1) {
                            smartRefresh.finishRefresh();
                        } else {
                            smartRefresh.finishLoadMore();
                        }


                        if (attackableMyGroupBean == null) {
                            return;
                        }

                        // Each group's list is concatenated into one flat list, and only the first
                        // item of each group gets the group's dateTime. For example, groups of 3
                        // and 2 items give 5 rows, and rows 0 and 3 carry dates.
                        if (!attackableMyGroupBean.getGroupList().isEmpty()) {
                            emptyView.setVisibility(View.GONE);
                            List list = new ArrayList<>();
                            for (int i = 0; i < attackableMyGroupBean.getGroupList().size(); i++) {
                                List<StealGroupInfoBean> groupListBeans = attackableMyGroupBean.getGroupList().get(i).getList();
                                if (!groupListBeans.isEmpty()) {
                                    groupListBeans.get(0).setDateTime(attackableMyGroupBean.getGroupList().get(i).getDateTime());
                                }
                                list.addAll(attackableMyGroupBean.getGroupList().get(i).getList());
                            }

                            // Page 1 replaces the adapter contents; later pages append to them.
                            if (currentPage == 1) {
                                gameWorldPromptAdapter.setDataList(list);
                            } else {
                                gameWorldPromptAdapter.addAll(list);
                            }
                        } else {
                            // An empty later page leaves the existing rows in place. Only an empty
                            // first page shows the empty view.
                            if (currentPage == 1) {
                                emptyView.setVisibility(View.VISIBLE);
                                if (emptyTv != null) {
                                    emptyTv.setText("暂无数据");
                                }
                            }
                        }

                        // The prop count is reported only on page 1, so load-more responses do not
                        // report it again.
                        if (currentPage == 1 && onRightPropNumberListener != null) {
                            onRightPropNumberListener.onRightPropNumberReceived(attackableMyGroupBean.getPropNumber());
                        }

                    }
                }, new ThrowableConsumer(mContext) {
                    // A failed request still stops the matching indicator, then passes the error
                    // to the base handler.
                    @Override
                    public boolean onErrorAll(int code, String msg) throws Exception {
                        if (currentPage == 1) {
                            smartRefresh.finishRefresh();
                        } else {
                            smartRefresh.finishLoadMore();
                        }
                        return super.onErrorAll(code, msg);
                    }
                });
    }

    /**
     * Sends the request that matches fragmentType for the current page.
     */
    @Override
    public void loadData() {
        // 香蕉皮关闭时，不请求接口（包括下拉刷新/上拉加载）
        if (fragmentType == 2 && bananaProp == 0) {
            // With the feature off, the request is skipped, the list is cleared, and the active
            // indicator is still stopped so the spinner does not stay on.
            showBananaDisabledEmpty();
            if (currentPage == 1) {
                smartRefresh.finishRefresh();
            } else {
                smartRefresh.finishLoadMore();
            }
            return;
        }
        // Only type 1 loads steal records; every other type loads group records.
        if (fragmentType == 1) {
            loadStealData();
        } else {
            loadBananaData();
        }
    }

    /**
     * Fetches one page of steal records. It uses mapId but not sourceGid, and otherwise follows
     * the same flatten, replace or append, and empty-view steps as loadBananaData.
     */
    public void loadStealData() {
        RetrofitManager.getRetrofit()
                .create(IWorldApi.class)
                .getStealMyListData(mapId, currentPage, 2)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<StolenBean>(mContext) {
                    @Override
                    public void onSuccess(StolenBean stolenBean) throws Exception {
                        super.onSuccess(stolenBean);
                        if (currentPage == 1) {
                            smartRefresh.finishRefresh();
                        } else {
                            smartRefresh.finishLoadMore();
                        }


                        if (stolenBean == null) {
                            return;
                        }
                        // Only the first record of each day group gets that group's dateTime
                        // before all records are added to the flat list.
                        if (!stolenBean.getStealList().isEmpty()) {
                            emptyView.setVisibility(View.GONE);
                            List list = new ArrayList<>();
                            for (int i = 0; i < stolenBean.getStealList().size(); i++) {
                                List<StealLogBean> stealLogBeans = stolenBean.getStealList().get(i).getList();
                                if (!stealLogBeans.isEmpty()) {
                                    stealLogBeans.get(0).setDateTime(stolenBean.getStealList().get(i).getDateTime());
                                }
                                list.addAll(stolenBean.getStealList().get(i).getList());
                            }

                            if (currentPage == 1) {
                                gameWorldPromptAdapter.setDataList(list);
                            } else {
                                gameWorldPromptAdapter.addAll(list);
                            }
                        } else {
                            // This branch does not set emptyTv's text, unlike the group-record
                            // loader.
                            if (currentPage == 1) {
                                emptyView.setVisibility(View.VISIBLE);
                            }
                        }

                        if (currentPage == 1 && onRightPropNumberListener != null) {
                            onRightPropNumberListener.onRightPropNumberReceived(stolenBean.getPropNumber());
                        }

                    }
                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int code, String msg) throws Exception {
                        if (currentPage == 1) {
                            smartRefresh.finishRefresh();
                        } else {
                            smartRefresh.finishLoadMore();
                        }
                        return super.onErrorAll(code, msg);
                    }
                });
    }

    /**
     * The value is always stored, but only a type-2 fragment reloads. A type-1 fragment keeps the
     * value without using it.
     */
    public void onBananaPropStatusChanged(int bananaPropValue) {
        this.bananaProp = bananaPropValue;
        // 仅香蕉Fragment响应开关变化
        if (fragmentType == 2) {
            // Resetting to page 1 makes loadData either show the disabled empty state or run a
            // full refresh.
            currentPage = 1;
            loadData();
        }
    }

    public void setOnRightPropNumberListener(OnRightPropNumberListener listener) {
        this.onRightPropNumberListener = listener;
    }


    /**
     * Clears the adapter so no rows stay behind the empty view; the adapter null check guards
     * calls made before initViews.
     */
    private void showBananaDisabledEmpty() {
        emptyView.setVisibility(View.VISIBLE);
        if (emptyTv != null) {
            emptyTv.setText("因关闭香蕉皮功能，暂无数据，可点击上方开启");
        }
        if (gameWorldPromptAdapter != null) {
            gameWorldPromptAdapter.clear();
        }
    }

    /**
     * Sends the prop action built by the click handler, then reports the result on the main
     * thread.
     */
    public void useGameProps(final Map<String, Object> params, final int uid, final String nickName) {
        RetrofitManager.getRetrofit()
                .create(IWorldApi.class)
                .gameUseProps(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(mContext) {
                    @Override
                    public void onSuccess(String result) throws Exception {
                        super.onSuccess(result);
                        // The reply is parsed as JSON, and missing numeric keys read as 0 through
                        // optInt.
                        JSONObject jsonObject = new JSONObject(result);
                        jsonObject.optInt("taskExp");
                        // decr is the number shown in the toast. Its wording depends on the
                        // request's type, where 1 gets the first message and any other value gets
                        // the second.
                        int decr = jsonObject.optInt("decr");
                        if ((Integer) params.get("type") == 1) {
                            AppToast.showCustomText1(mContext, String.format("搭车成功\n成功获取%d探索值", decr));
                        } else {
                            AppToast.showCustomText1(mContext, String.format("对方被香蕉皮滑到\n倒退%d探索值", decr));
                        }
                        // A propNumber of 0 is still broadcast when the key is absent.
                        int propNumber = jsonObject.optInt("propNumber");
                        BroadcastManager.newBuilder(mContext, ".refresh.prop.count")
                                .withInt("propNumber", propNumber)
                                .sendBroadCast();

                        String stealMsg = jsonObject.optString("stealMsg");
                        // A chat message goes out only when there is server text, a non-empty
                        // nickname and a positive uid, so the type-2 action never sends one.
                        if (!TextUtils.isEmpty(stealMsg) && !TextUtils.isEmpty(nickName) && uid > 0) {
                            C2CChatManagerKit.sendMessage(MessageInfoUtil.buildTextMessage(stealMsg), String.valueOf(uid), nickName);
                        }

                    }
                }, new ThrowableConsumer(mContext) {
                    // Errors go straight to the base handler with no list refresh.
                    @Override
                    public boolean onErrorAll(int code, String msg) throws Exception {
                        return super.onErrorAll(code, msg);
                    }
                });
    }
}
