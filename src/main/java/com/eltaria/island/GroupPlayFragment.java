/*
 * Lists group games in a four-column grid and sends each tap to a matching screen, dialog or
 * broadcast. loadData seeds gameList with five built-in entries backed by local drawables, then
 * fetchGameData asks the server for park games; the fetched entries are inserted ahead of the
 * built-ins, and any banner list goes to the banner view. The click handler first reports the tap
 * when the group id is numeric, then dispatches either by a "lovable" platform tag, which opens a
 * web page carrying the user's uid and token, or by game id. The praise flow runs through an
 * activity-result launcher: the member picker returns users, the first one is shown in the praise
 * dialog, and the dialog's change-user callback relaunches the picker.
 */
package com.eltaria.island;

import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.cyteno.dialog.base.OnClickDismissListener;
import com.cyteno.dialog.common.ADialog;
import com.tencent.qcloud.tim.uikit.utils.KuakuaUserDialogUtil;
import com.eltaria.ActivityConTroller;
import com.eltaria.R;
import com.eltaria.adpater.AutoDialogPagerAdapter;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.base.component.BaseFragment;
import com.eltaria.bean.AutoBannerBean;
import com.eltaria.bean.IslandBean;
import com.eltaria.bean.UserSimple;
import com.eltaria.broadcast.BroadcastManager;
import com.eltaria.common.net.IAppApi;
import com.eltaria.found.entity.ParkGameBean;
import com.eltaria.found.entity.ParkHomeGameBean;
import com.eltaria.island.widget.GroupGameBannerView;
import com.eltaria.ktv.manager.KTVRoomManager;
import com.eltaria.net.NetContants;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.net.glide.GlideMediaUtil;
import com.eltaria.tim.AtListActivity;
import com.eltaria.util.AppToast;
import com.eltaria.util.DialogLiveWindowIntercept;
import com.eltaria.util.KtvRoomDialogUtils;
import com.eltaria.widget.listener.OnItemClickListener;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;
import com.eltaria.widget.viewpager.AutoScrollViewWidthPager;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class GroupPlayFragment extends BaseFragment {

    RecyclerView recyclerView;
    private GroupGameBannerView gameBannerView;

    PlayAdapter adapter;
    /**
     * Group this page acts on, read back from the "data" argument in initParams; its gid string is
     * the key used for statistics, rooms and navigation.
     */
    IslandBean islandBean;

    /**
     * Holds the built-in entries from loadData; after a non-empty fetch the server entries are
     * prepended, so server games come first, followed by the five built-ins.
     */
    List<ParkGameBean> gameList = new ArrayList<>();

    /**
     * Requests park games with argument 2 on the IO scheduler and handles the result on the main
     * thread, where views may be touched.
     */
    private void fetchGameData() {
        RetrofitManager.getRetrofit().create(IAppApi.class)
                .fetchParkGames(2)

                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<ParkHomeGameBean>(mContext) {
                    @Override
                    public void onSuccess(ParkHomeGameBean bean) throws Exception {
                        // The banner is set only when the response carries a non-empty banner
                        // list; otherwise the banner view is left untouched.
                        if (bean.banner != null && !bean.banner.isEmpty()) {
                            gameBannerView.initBanner(bean.banner);
                        }
                        if (bean.list != null && !bean.list.isEmpty()) {
                            // Example: with the 5 built-ins present and 3 fetched games, gameList
                            // becomes 8 items, with the server games at positions 0 to 2. The
                            // adapter receives data only in this block, so the grid is filled only
                            // once a fetch returns a non-empty list.
                            if (gameList != null && !gameList.isEmpty()) {
                                gameList.addAll(0, bean.list);
                                adapter.setDataList(gameList);
                            } else {
                                adapter.setDataList(bean.list);
                            }
                        }
                    }
                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int code, String msg) throws Exception {
                        // Only positive codes show the server message; the return value is true
                        // exactly when a toast was shown.
                        if (code > 0) {
                            AppToast.showShortText(mContext, msg);
                        }
                        return code > 0;
                    }
                });
    }

    /**
     * Reports a tap on gameId for this group; the success body is ignored, and errors produce no
     * toast. Callers invoke it only after checking that the gid is all digits, so parseInt
     * receives a digit string.
     */
    private void gameClickStatistics(String gameId) {
        RetrofitManager.getRetrofit().create(IAppApi.class)
                .gameCensus(Integer.parseInt(islandBean.getGid()), gameId)

                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(mContext) {
                    @Override
                    public void onSuccess(String s) throws Exception {
                    }
                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int code, String msg) throws Exception {
                        return code > 0;
                    }
                });
    }

    /**
     * Passes the group as a Serializable argument so it survives fragment recreation; initParams
     * reads it back under the same "data" key.
     */
    public static GroupPlayFragment newInstance(IslandBean data) {
        Bundle args = new Bundle();
        args.putSerializable("data", data);
        GroupPlayFragment fragment = new GroupPlayFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Object layout() {
        return R.layout.fragment_group_play;
    }

    @Override
    public void initParams() {
        super.initParams();
        islandBean = (IslandBean) getArguments().getSerializable("data");
    }

    @Override
    public void loadData() {
        // Every built-in entry is flagged as a group game, which makes PlayAdapter show its
        // drawable resource instead of loading a remote icon. Their game ids match cases in the
        // click switch.
        ParkGameBean ktvGameBean = new ParkGameBean();
        ktvGameBean.setGameId("cgf");
        ktvGameBean.setRes(R.drawable.icon_group_play_ktv);
        ktvGameBean.setTitle("语聊房");
        ktvGameBean.setSubtitle("语音聊天，多人交友");
        ktvGameBean.setGroupGame(true);

        ParkGameBean charadesGameBean = new ParkGameBean();
        charadesGameBean.setGameId("cyjl");
        charadesGameBean.setRes(R.drawable.icon_group_play_idiom);
        charadesGameBean.setTitle("成语接龙");
        charadesGameBean.setSubtitle("成语小游戏，拉进彼此距离");
        charadesGameBean.setGroupGame(true);

        ParkGameBean rateGameBean = new ParkGameBean();
        rateGameBean.setGameId("kkt");
        rateGameBean.setRes(R.drawable.icon_group_play_brag);
        rateGameBean.setTitle("夸夸团");
        rateGameBean.setSubtitle("喜欢ta，就多夸夸ta");
        rateGameBean.setGroupGame(true);

        ParkGameBean honestyBean = new ParkGameBean();
        honestyBean.setGameId("yczxh");
        honestyBean.setRes(R.drawable.icon_group_play_truthful);
        honestyBean.setTitle("勇闯真心话");
        honestyBean.setSubtitle("用诚实与大胆交朋友");
        honestyBean.setGroupGame(true);

        ParkGameBean offlineBean = new ParkGameBean();
        offlineBean.setGameId("xxhd");
        offlineBean.setRes(R.mipmap.default_icon);
        offlineBean.setTitle("线下活动");
        offlineBean.setSubtitle("线下活动测试查看");
        offlineBean.setGroupGame(true);

        gameList.add(ktvGameBean);
        gameList.add(charadesGameBean);
        gameList.add(rateGameBean);
        gameList.add(honestyBean);
        gameList.add(offlineBean);

        // Started after the built-ins are in gameList, so the success handler takes the prepend
        // branch instead of showing only the fetched list.
        fetchGameData();

    }

    /**
     * Opens the member picker with a limit of one selection and passes the previous selection
     * (null on the first launch). The result arrives in the callback registered in initViews.
     */
    private void toSelectGroupPraiseUser() {
        Intent intent = new Intent(getContext(), AtListActivity.class);
        intent.putExtra("MAX_COUNT", 1);
        intent.putExtra("GID", islandBean.getGid());
        intent.putExtra("USERS", users);
        intent.putExtra("scene", 1);
        intent.putExtra("title", "选择想夸夸的人");
        intent.putExtra("pageFrom", "group");
        intent.putExtra("isShowGroupBigGiftTips", false);
        kuakuaUserChooseResultLanucher.launch(intent);
    }

    /**
     * Assigned in initViews; toSelectGroupPraiseUser relies on it and must not run before that.
     */
    private ActivityResultLauncher<Intent> kuakuaUserChooseResultLanucher;
    /**
     * Last selection returned by the picker; the praise dialog's dismiss callback empties it.
     */
    private ArrayList<UserSimple> users;

    @Override
    public void initViews(View view) {
        getTitleBarHelper().hideTitleBar();
        gameBannerView = view.findViewById(R.id.gameBannerView);
        recyclerView = view.findViewById(R.id.recyclerView);
        adapter = new PlayAdapter(mContext);
        recyclerView.setLayoutManager(new GridLayoutManager(mContext, 4));
        recyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Reads from the adapter's list rather than gameList, because the adapter may hold
                // the fetched list object directly.
                ParkGameBean dataBean = adapter.getDataList().get(position);

                if (!TextUtils.isEmpty(dataBean.getGameId())) {
                    // Statistics are sent only for items with a game id and only when gid is a
                    // non-empty digit string.
                    if (islandBean != null && !TextUtils.isEmpty(islandBean.getGid()) && TextUtils.isDigitsOnly(islandBean.getGid())) {
                        gameClickStatistics(dataBean.getGameId());
                    }
                }

                // Example: a url of path/x?a=1 becomes path/x?a=1&uid=U&token=T, while path/x
                // becomes path/x?uid=U&token=T. The handler returns after this block even when
                // nothing opened, so these items never reach the switch.
                if ("lovable".equals(dataBean.getPlat())) {
                    String url = dataBean.getUrl();
                    String uid = UserConfig.getInstance().getUid();
                    String token = UserConfig.getInstance().getToken();
                    if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(uid) && !TextUtils.isEmpty(token)) {
                        if (url.contains("?")) {
                            url += "&";
                        } else {
                            url += "?";
                        }
                        url += "uid=" + uid + "&token=" + token;
                        ARouter.getInstance().build("/app/WebActivity")
                                .withString("Web", url)
                                .navigation(mContext);
                    }

                    return;
                }
                // Switching on a null String would throw NullPointerException, so items without an
                // id stop here.
                if (dataBean.getGameId() == null) {
                    return;
                }
                switch (dataBean.getGameId()) {
                    case "cgf":
                        // 语聊房
                        String roomId = islandBean.getKtv() == null ? null : islandBean.getKtv().getKtv_id();
                        // An empty room id, meaning no ktv object or no ktv_id on it, leads to the
                        // room-creation flow instead of entering a room.
                        if (TextUtils.isEmpty(roomId)) {
                            // 房间不存在
                            KtvRoomDialogUtils.getInstance().clickCreateButton(mContext, islandBean.getGid());
                        } else {
                            // While the floating live window is active, entry is allowed only if
                            // the current room is this same room; no room info or a different room
                            // shows the interception prompt and stops.
                            if (DialogLiveWindowIntercept.isDialogLiveWindow()) {
                                if (KTVRoomManager.getInstance().getRoomInfo() == null || !KTVRoomManager.getInstance().getRoomInfo().getRoomId().equals(roomId)) {
                                    DialogLiveWindowIntercept.checkDialogLiveWindow(mContext, "进入别的语聊房");
                                    return;
                                }
                            }
                            // The room id string is parsed to an int for login, with "IM" as the
                            // third argument.
                            KTVRoomManager.getInstance().loginRoom(getContext(), Integer.parseInt(roomId), "IM");

                        }
                        break;
                    case "kkt":
                        //夸夸团
                        toSelectGroupPraiseUser();
                        break;
                    // The idiom game opens no screen; it only sends a broadcast with task id 111.
                    case "cyjl":
                        // 成语接龙
                        BroadcastManager.newBuilder(mContext, ".group.task.island.done")
                                .withInt("taskId", 111).sendBroadCast();
                        break;
                    case "yczxh":
                        // 勇闯真心话
                        MobAgentUtils.addAgent(mContext, "xqd_click_group_play_truewords");
                        ARouter.getInstance().build("/app/TruthfulCreateActivity").withSerializable("data", islandBean).navigation(mContext);
                        break;
                    // This id and the ones below are not among the built-ins, so they are reached
                    // only through server-supplied entries.
                    case "qysj":
                        MobAgentUtils.addAgent(mContext, "xqd_groupchat_gameqysjrk_click");
                        ARouter.getInstance().build("/app/GroupWorldActivity")
                                .withString("gid", islandBean.getGid())
                                .navigation(mContext);
                        break;
                    case "ddz":
                        ARouter.getInstance().build("/app/SFGameHomeActivity").navigation(mContext);
                        break;
                    case "qwwd":
                        ActivityConTroller.toPage(mContext, NetContants.getH5URL() + "/common/question/entry?gid=" + islandBean.getGid());
                        break;
                    case "ttyj":
                        ARouter.getInstance().build("/app/WebActivity")
                                .withString("Web", NetContants.getH5URL() + "/game")
                                .navigation(mContext);
                        break;
                    case "xxhd":
                        // Two-button dialog: the cancel-side button opens the activity list, and
                        // the confirm-side button opens the publish screen with gid as an int.
                        // Both are registered through viewOnClickDismissListener.
                        ADialog.ABuilder abuilder = ADialog.newBuilder()
                                .with(mContext)
                                .layoutId(R.layout.dialog_cancel_confirm)
                                .width(0.85f)
                                .viewVisible(R.id.titleTv, View.GONE)
                                .viewVisible(R.id.titleLineView, View.GONE)
                                .viewText(R.id.tvContent, "精彩线下活动")
                                .viewText(R.id.tvCancel, "查看活动")
                                .viewText(R.id.tvConfirm, "发布活动")
                                .viewOnClickDismissListener(R.id.tvCancel, new OnClickDismissListener() {
                                    @Override
                                    public void onClick(View v, View view) {
                                        ARouter.getInstance().build("/app/WonderfulExerciseActivity").navigation(mContext);
                                    }
                                })
                                .viewOnClickDismissListener(R.id.tvConfirm, new OnClickDismissListener() {
                                    @Override
                                    public void onClick(View v, View view) {
                                        ARouter.getInstance().build("/app/PublishOfflineExerciseActivity")
                                                .withInt("gid", Integer.parseInt(islandBean.getGid()))
                                                .navigation(mContext);
                                    }
                                });
                        abuilder.show();

                        break;
                    // Unrecognised game ids do nothing.
                    default:

                }
            }
        });

        // Proceeds only on RESULT_OK, and an empty selection shows a toast. When the praise dialog
        // is already open, it is refreshed with the first chosen user rather than opening a second
        // dialog.
        kuakuaUserChooseResultLanucher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
            @Override
            public void onActivityResult(ActivityResult result) {
                if (Activity.RESULT_OK != result.getResultCode()) {
                    return;
                }
                Intent intent = result.getData();
                // Replaces the stored selection; this list is passed back to the picker on its
                // next launch.
                users = (ArrayList<UserSimple>) intent.getSerializableExtra("USERS");
                if (users == null || users.size() == 0) {
                    AppToast.showCustomText1(requireContext(), "至少选择一个群成员去夸夸");
                    return;
                }
                if (KuakuaUserDialogUtil.isShowing()) {
                    KuakuaUserDialogUtil.refreshUser(getContext(), islandBean.getGid(), users.get(0));
                } else {
                    KuakuaUserDialogUtil.showDialog(getContext(), islandBean.getGid(), islandBean.getName(), users.get(0), new KuakuaUserDialogUtil.OnKuakuaUserCallBack() {
                        @Override
                        public void changeUser(UserSimple user) {
                            // Relaunches the picker; its result returns to this same callback,
                            // which then takes the isShowing branch and refreshes the open dialog.
                            toSelectGroupPraiseUser();
                        }

                        @Override
                        public void dismiss() {
                            // Emptying the list means the next picker launch receives an empty
                            // list, so no users are preselected.
                            if (users != null) {
                                users.clear();
                            }
                        }
                    });
                }
            }
        });


    }

    /**
     * Checks the floating live window first and stops with a prompt when it is active. Otherwise
     * the dialog's pager shows the given banners, the create button records an event and runs the
     * same creation flow used when a group has no room, and cancel only dismisses. Outside touches
     * do not close the dialog.
     */
    public void showCreateKtvRoomDialog(List<AutoBannerBean> datas, String gid) {
        if (DialogLiveWindowIntercept.isDialogLiveWindow()) {
            DialogLiveWindowIntercept.checkDialogLiveWindow(mContext, "创建新的唱歌房");
            return;
        }
        ADialog.newBuilder()
                .with(mContext)
                .layoutId(R.layout.dialog_ktvroom_create_choice)
                .viewFetcher((view, controller) -> {
                    AutoScrollViewWidthPager autoScrollBannerView = view.findViewById(R.id.photoAlbumVP);
                    autoScrollBannerView.setAdapter(new AutoDialogPagerAdapter(mContext, datas));
                })
                .viewText(R.id.tv_cancel, "取消")
                .viewText(R.id.tv_entry, "创建")
                .viewOnClickDismissListener(R.id.rl_entry, (v, view) -> {
                    MobAgentUtils.addAgent(mContext, "xqd_group_livehouse_create");
                    KtvRoomDialogUtils.getInstance().clickCreateButton(getContext(), gid);


                })
                .viewOnClickDismissListener(R.id.rl_cancel, null)
                .width(0.8f)
                .height(WRAP_CONTENT)
                .outsideTouchable(false)
                .gravity(Gravity.CENTER)
                .create()
                .show();
    }

    /**
     * Binds each game's cover image and title into the grid cell layout.
     */
    public class PlayAdapter extends ListBaseAdapter<ParkGameBean> {

        public PlayAdapter(Context context) {
            super(context);
        }

        @Override
        public int getLayoutId() {
            return R.layout.item_group_play;
        }

        @Override
        public void onBindItemHolder(SuperViewHolder holder, int position) {
            ParkGameBean dataBean = getDataList().get(position);
            ImageView coverIv = (ImageView) holder.getView(R.id.coverIv);
            TextView titleTv = (TextView) holder.getView(R.id.titleTv);
            TextView descTv = (TextView) holder.getView(R.id.descTv);
            // Group-game entries carry a local drawable id in res, while server entries carry an
            // icon URL that is loaded through the Glide helper.
            if (dataBean.isGroupGame()) {
                coverIv.setImageResource(dataBean.getRes());
            } else {
                GlideMediaUtil.loadIcon(mContext, dataBean.getIcon(), coverIv);
            }
            titleTv.setText(dataBean.getTitle());


        }

    }
}
