/*
 * Shows one of two lists in a game-world prompt, chosen by fragmentType. Type 1 loads log entries
 * page by page with pull-to-refresh and load-more; any other type loads one unpaged list of
 * groups. Both loads go through loadData and share currentPage, which decides whether adapter data
 * is replaced or appended and which refresh indicator to finish. Page 1 reports the prop count to
 * an optional listener. Tapping an entry sends a prop-use request whose type value (1 for log
 * entries, 2 for groups) picks the toast text and whether chat messages follow. bananaProp, set
 * from outside, turns the type 2 load into an empty state without a request.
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
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;
import com.tencent.qcloud.tim.uikit.modules.chat.C2CChatManagerKit;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfoUtil;
import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.component.BaseFragment;
import com.eltaria.broadcast.BroadcastManager;
import com.eltaria.island.game.IWorldApi;
import com.eltaria.island.game.adapter.GameWorldPromptAdapter;
import com.eltaria.island.game.bean.StealGroupInfoBean;
import com.eltaria.island.game.bean.StealListInfoBean;
import com.eltaria.island.game.bean.StealLogBean;
import com.eltaria.island.game.bean.TodayAttackableGroupBean;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.util.AppToast;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class GameWorldPromptLeftFragment extends BaseFragment {
    private TextView emptyTv;
    private LinearLayout emptyView;
    private SmartRefreshLayout smartRefresh;
    private GameWorldPromptAdapter gameWorldPromptAdapter;
    /**
     * 1 selects the log tab, any other value the group tab; replaced from the arguments in
     * initParams.
     */
    private int fragmentType = 1;
    /**
     * 1-based page shared by both loaders: reset to 1 on refresh, incremented before load-more,
     * and read by the response handlers to choose replace or append.
     */
    private int currentPage = 1;
    private int mapId;
    private String sourceGid;

    private OnPropNumberListener propNumberListener;

    /**
     * Packs the three values into arguments so initParams can read them back when the fragment is
     * created.
     */
    public static GameWorldPromptLeftFragment newInstance(int type, int mapId, String sourceGid) {
        Bundle args = new Bundle();
        args.putInt("fragmentType", type);
        args.putInt("mapId", mapId);
        args.putString("sourceGid", sourceGid);
        GameWorldPromptLeftFragment fragment = new GameWorldPromptLeftFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Only consulted when fragmentType is 2, and changed only through onBananaPropStatusChanged.
     */
    private int bananaProp = 1; // 道具使用状态（0 停用，1 正常）

    /**
     * Shows the empty view with the disabled prompt and clears the adapter so rows from an earlier
     * load do not stay visible.
     */
    private void showBananaDisabledEmpty() {
        emptyView.setVisibility(View.VISIBLE);
        if (emptyTv != null) {
            emptyTv.setText("因关闭香蕉皮功能，暂无数据，可点击上方开启");
        }
        // 清空列表
        if (gameWorldPromptAdapter != null) {
            gameWorldPromptAdapter.clear();
        }
    }

    @Override
    public void initParams() {
        super.initParams();
        // Defaults match the field defaults where present: type 1, map 0, empty source gid.
        if (getArguments() != null) {
            fragmentType = getArguments().getInt("fragmentType", 1);
            mapId = getArguments().getInt("mapId", 0);
            sourceGid = getArguments().getString("sourceGid", "");
        }
    }

    @Override
    public void initViews(@NonNull View view) {
        getTitleBarHelper().hideTitleBar();
        emptyView = (LinearLayout) view.findViewById(R.id.emptyView);
        // Looked up inside emptyView; later code checks it for null before setting text.
        emptyTv = emptyView.findViewById(R.id.emptyTv);
        smartRefresh = (SmartRefreshLayout) view.findViewById(R.id.smartRefresh);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        gameWorldPromptAdapter = new GameWorldPromptAdapter(mContext);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setAdapter(gameWorldPromptAdapter);
        gameWorldPromptAdapter.setItemType(fragmentType);
        // Only the log tab is paged; the group tab gets everything in one request, so both
        // gestures are turned off.
        if (fragmentType == 1) {
            smartRefresh.setEnableRefresh(true);
            smartRefresh.setEnableLoadMore(true);
        } else {
            smartRefresh.setEnableRefresh(false);
            smartRefresh.setEnableLoadMore(false);
        }
        smartRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                currentPage = 1;
                loadData();
            }
        });
        smartRefresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The page advances before the request and is not rolled back on failure, so the
                // next load-more asks for the following page.
                currentPage++;
                loadData();
            }
        });
        gameWorldPromptAdapter.setOnItemClickListener(new GameWorldPromptAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int i, Object object) {
                // Log entry tap: type 1 request aimed at the entry's user and group, passing uid
                // and nickname on so a returned message can be sent to that user.
                if (object instanceof StealLogBean) {
                    StealLogBean stealLogBean = (StealLogBean) object;
                    Map<String, Object> map = new HashMap<>();
                    map.put("mapId", mapId);
                    map.put("sourceGid", sourceGid);
                    map.put("uid", stealLogBean.getUid());
                    map.put("type", 1);
                    map.put("gid", stealLogBean.getGid());
                    useGameProps(map, stealLogBean.getUid(), stealLogBean.getNickname());
                    MobAgentUtils.addAgent(mContext, "xqd_groupqysj_stealhand_click");
                } else if (object instanceof StealGroupInfoBean) {
                    StealGroupInfoBean stealGroupInfoBean = (StealGroupInfoBean) object;
                    Map<String, Object> map = new HashMap<>();
                    map.put("mapId", mapId);
                    map.put("sourceGid", sourceGid);
                    map.put("type", 2);
                    map.put("gid", stealGroupInfoBean.getGid());
                    MobAgentUtils.addAgent(mContext, "xqd_groupqysj_bananarepel_click");

                    useGameProps(map, 0, "");
                }
            }
        });
    }

    @Override
    public Object layout() {
        return R.layout.fragment_game_world_prompt_left;
    }


    @Override
    public void loadData() {
        // 如果是香蕉皮页签且开关关闭，直接显示空视图，不请求
        if (fragmentType == 2 && bananaProp == 0) {
            showBananaDisabledEmpty();
            return;
        }

        if (fragmentType == 1) {
            loadStealData();
        } else {
            loadBananaData();
        }
    }

    //今日可攻略群
    public void loadBananaData() {
        // No page is sent, so currentPage only chooses the indicator to finish and replace versus
        // append.
        RetrofitManager.getRetrofit().create(IWorldApi.class).repelGroupList(mapId, sourceGid).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<TodayAttackableGroupBean>(mContext) {
                    @Override
                    public void onSuccess(TodayAttackableGroupBean data) throws Exception {
                        super.onSuccess(data);
                        // The indicator is finished before the null check so it stops even when
                        // the body is empty.
                        if (currentPage == 1) {
                            smartRefresh.finishRefresh();
                        } else {
                            smartRefresh.finishLoadMore();
                        }
                        if (data == null) {
                            return;
                        }
                        // A non-empty list hides the empty view; page 1 replaces the adapter data
                        // and later pages append.
                        if (!data.getGroupRanks().isEmpty()) {
                            emptyView.setVisibility(View.GONE);
                            if (currentPage == 1) {
                                gameWorldPromptAdapter.setDataList(data.getGroupRanks());
                            } else {
                                gameWorldPromptAdapter.addAll(data.getGroupRanks());
                            }
                        } else {
                            // An empty later page leaves the current rows and empty view as they
                            // are.
                            if (currentPage == 1) {
                                emptyView.setVisibility(View.VISIBLE);
                                if (emptyTv != null) {
                                    emptyTv.setText("暂无数据");
                                }
                            }
                        }
                        // 第一页时回调道具数量
                        if (currentPage == 1 && propNumberListener != null) {
                            propNumberListener.onPropNumberReceived(data.getPropNumber());
                        }
                    }
                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int code, String msg) throws Exception {
                        return super.onErrorAll(code, msg);
                    }
                });
    }


    public void loadStealData() {
        // Asks for page currentPage with 10 entries per page for this map.
        RetrofitManager.getRetrofit().create(IWorldApi.class).getStealListData(mapId, currentPage, 10).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<StealListInfoBean>(mContext) {
                    @Override
                    public void onSuccess(StealListInfoBean data) throws Exception {
                        super.onSuccess(data);
                        if (currentPage == 1) {
                            smartRefresh.finishRefresh();
                        } else {
                            smartRefresh.finishLoadMore();
                        }
                        if (data == null) {
                            return;
                        }
                        // Same replace-or-append rule as the group loader, keyed on currentPage.
                        if (!data.getStealList().isEmpty()) {
                            emptyView.setVisibility(View.GONE);
                            if (currentPage == 1) {
                                gameWorldPromptAdapter.setDataList(data.getStealList());
                            } else {
                                gameWorldPromptAdapter.addAll(data.getStealList());
                            }
                        } else {
                            // Unlike the group tab, the empty text is not rewritten here, so
                            // emptyTv keeps whatever text it last had.
                            if (currentPage == 1) {
                                emptyView.setVisibility(View.VISIBLE);
                            }
                        }
                        // 第一页时回调道具数量
                        if (currentPage == 1 && propNumberListener != null) {
                            propNumberListener.onPropNumberReceived(data.getPropNumber());
                        }
                    }
                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int code, String msg) throws Exception {
                        // Ending the matching indicator on error lets the user pull or load again.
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
     * Stores the new status and reloads from page 1 only for the group tab. loadData then either
     * clears the list when the status is 0 or fetches groups.
     */
    public void onBananaPropStatusChanged(int propStatus) {
        // 更新道具状态
        this.bananaProp = propStatus;

        // 如果当前是香蕉皮页签，从第一页刷新数据
        if (fragmentType == 2) {
            currentPage = 1;
            loadData(); // 重新加载数据（会根据新状态决定显示什么）
        }
    }

    // 设置道具数量监听
    public void setPropNumberListener(OnPropNumberListener listener) {
        this.propNumberListener = listener;
    }

    // 道具数量回调接口
    public interface OnPropNumberListener {
        void onPropNumberReceived(int propNumber);
    }


    /**
     * Posts the map as a prop-use request. On success it reads decr, propNumber and stealMsg from
     * the JSON body, shows a toast chosen by type, broadcasts the new prop count, and may send
     * chat messages to stealId.
     */
    public void useGameProps(Map<String, Object> map, int stealId, String stealNickname) {
        RetrofitManager.getRetrofit().create(IWorldApi.class).gameUseProps(map).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(mContext) {
                    @Override
                    public void onSuccess(String data) throws Exception {
                        super.onSuccess(data);
                        JSONObject jsonObject = new JSONObject(data);
                        int taskExp = jsonObject.optInt("taskExp");
                        int decr = jsonObject.optInt("decr");
                        // Needs an Integer under "type", as both tap handlers put; the cast
                        // unboxes it.
                        if ((int) map.get("type") == 1) {
                            // decr fills both toasts, so with decr 5 the type 1 text reports 5
                            // gained and the type 2 text reports 5 lost by the other side.
                            AppToast.showCustomText1(mContext, String.format("搭车成功\n成功获取%d探索值", decr));
                        } else {
                            AppToast.showCustomText1(mContext, String.format("对方被香蕉皮滑到\n倒退%d探索值", decr));
                        }
                        int propNumber = jsonObject.optInt("propNumber");
                        // Lets other screens update their prop count; optInt gives 0 when
                        // propNumber is missing from the body.
                        BroadcastManager.newBuilder(mContext, ".refresh.prop.count")
                                .withInt("propNumber", propNumber).sendBroadCast();
                        String stealMsg = jsonObject.optString("stealMsg");
                        // Messages go out only when the server returned text and the target has a
                        // nickname and a positive id, which rules out group taps.
                        if (TextUtils.isEmpty(stealMsg) || TextUtils.isEmpty(stealNickname) || stealId <= 0) {
                            return;
                        }
                        C2CChatManagerKit.sendMessage(MessageInfoUtil.buildTextMessage(stealMsg), String.valueOf(stealId), stealNickname, new IUIKitCallBack() {
                            @Override
                            public void onSuccess(Object data) {
                                // The tips message with a button follows only after the first
                                // message succeeds, and only for type 1; send errors are ignored.
                                if ((int) map.get("type") == 1) {
                                    C2CChatManagerKit.sendMessage(MessageInfoUtil.buildTipsMessageWithButton("什么情况,", 23, sourceGid), String.valueOf(stealId), stealNickname);
                                }
                            }

                            @Override
                            public void onError(String module, int errCode, String errMsg) {

                            }
                        });


                    }
                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int code, String msg) throws Exception {
                        return super.onErrorAll(code, msg);
                    }
                });
    }
}
