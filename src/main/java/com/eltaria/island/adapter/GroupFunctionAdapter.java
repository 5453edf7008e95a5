/*
 * Binds each group game entry to a clickable title and turns a click into an action. A game of
 * type 1 with a URL opens in a web page, with the user's uid and token added to the query. Other
 * entries are dispatched by game id to a screen, a dialog, a broadcast or the host's callback. The
 * host must call setIslandBean before any click that reads the island. It may also set a dismiss
 * action, which runs first on every click, and a listener for the entry that is handed back to it.
 * An id that matches no case does nothing beyond the dismiss action.
 */
package com.eltaria.island.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.cyteno.dialog.base.OnClickDismissListener;
import com.cyteno.dialog.common.ADialog;
import com.eltaria.ActivityConTroller;
import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.bean.IslandBean;
import com.eltaria.broadcast.BroadcastManager;
import com.eltaria.island.bean.V9200GroupRelevantBean;
import com.eltaria.ktv.manager.KTVRoomManager;
import com.eltaria.net.NetContants;
import com.eltaria.util.DialogLiveWindowIntercept;
import com.eltaria.util.KtvRoomDialogUtils;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;

public class GroupFunctionAdapter extends ListBaseAdapter<V9200GroupRelevantBean.GamesDTO> {

    /**
     * Callback for the "kkt" entry, the only entry whose action is left to the host.
     */
    public interface OnFunctionClickListener {
        void onKuaKuaClick();
    }

    private OnFunctionClickListener onFunctionClickListener;
    /**
     * Island that the entries act on. Its gid and KTV room id are read when a title is clicked,
     * not when the row is bound, so calling setIslandBean again affects rows already on screen.
     */
    private IslandBean islandBean;
    /**
     * Runs at the start of every click, before the entry's own action is chosen.
     */
    private Runnable dismissAction;

    public GroupFunctionAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_group_function_v9200;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        // The bean is captured by the click listener below, so each row's click acts on the entry
        // that row was last bound to.
        V9200GroupRelevantBean.GamesDTO gameBean = getDataList().get(position);

        TextView nameTv = holder.getView(R.id.functionNameTv);
        nameTv.setText(gameBean.getTitle());

        // Only the title text is clickable, not the whole row.
        nameTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dismissAction != null) {
                    dismissAction.run();
                }

                // Type 1 with an empty URL is not treated as a web game; it falls through to the
                // switch on the game id.
                if (gameBean.getGameType() == 1 && !TextUtils.isEmpty(gameBean.getUrl())) {
                    // 打开网页游戏
                    String finalGameUrl = gameBean.getUrl();
                    String uid = UserConfig.getInstance().getUid();
                    String authToken = UserConfig.getInstance().getToken();
                    // If uid or token is empty, nothing opens, but the return below still skips
                    // the id switch.
                    if (!TextUtils.isEmpty(finalGameUrl) && !TextUtils.isEmpty(uid) && !TextUtils.isEmpty(authToken)) {
                        String webUrl = finalGameUrl;
                        // A URL ending in g?a=1 gets &uid=..&token=.. appended, while one ending
                        // in g gets ?uid=..&token=.. so the query stays well formed.
                        if (finalGameUrl.contains("?")) {
                            webUrl += "&uid=" + uid + "&token=" + authToken;
                        } else {
                            webUrl += "?uid=" + uid + "&token=" + authToken;
                        }
                        ARouter.getInstance()
                            .build("/app/WebActivity")
                            .withString("Web", webUrl)
                            .navigation(mContext);
                    }
                    return;
                }

                switch (gameBean.getGameId()) {
                    case "ddz": {
                        // 斗地主
                        ARouter.getInstance()
                            .build("/app/SFGameHomeActivity")
                            .navigation(mContext);
                        break;
                    }
                    case "cgf": {
                        // ktv
                        String roomId = islandBean.getKtv().getKtv_id();
                        if (TextUtils.isEmpty(roomId)) {
                            // 创建房间
                            KtvRoomDialogUtils.getInstance().clickCreateButton(mContext, islandBean.getGid());
                        } else {
                            // A user is sent through the interception check when a live window is
                            // showing and they are in no room or in another room. Rejoining the
                            // room they are already in goes straight through, and parseInt
                            // requires a numeric room id.
                            if (DialogLiveWindowIntercept.isDialogLiveWindow()
                                    && (KTVRoomManager.getInstance().getRoomInfo() == null || !KTVRoomManager.getInstance().getRoomInfo().getRoomId().equals(roomId))) {
                                DialogLiveWindowIntercept.checkDialogLiveWindow(mContext, "进入别的语聊房");
                            } else {
                                // 直接进入房间
                                KTVRoomManager.getInstance().loginRoom(mContext, Integer.parseInt(roomId), "IM");
                            }
                        }
                        break;
                    }
                    case "kkt": {
                        if (onFunctionClickListener != null) {
                            onFunctionClickListener.onKuaKuaClick();
                        }
                        break;
                    }
                    case "qwwd": {
                        // Opens the question page for this island by passing its gid as a query
                        // parameter on the H5 host.
                        ActivityConTroller.toPage(mContext, NetContants.getH5URL() + "/common/question/entry?gid=" + islandBean.getGid());
                        break;
                    }
                    case "cyjl": {
                        // Sends a broadcast with task id 111 instead of navigating, so the effect
                        // depends on whoever listens for this action.
                        BroadcastManager.newBuilder(mContext, ".group.task.island.done")
                            .withInt("taskId", 111)
                            .sendBroadCast();
                        break;
                    }
                    case "ttyj": {
                        ARouter.getInstance()
                            .build("/app/WebActivity")
                            .withString("Web", NetContants.getH5URL() + "/game")
                            .navigation(mContext);
                        break;
                    }
                    case "xxhd": {
                        // 线下活动
                        ADialog.newBuilder()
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
                                public void onClick(View dialogView, View view) {
                                    ARouter.getInstance()
                                        .build("/app/WonderfulExerciseActivity")
                                        .navigation(mContext);
                                }
                            })
                            .viewOnClickDismissListener(R.id.tvConfirm, new OnClickDismissListener() {
                                @Override
                                public void onClick(View dialogView, View view) {
                                    ARouter.getInstance()
                                        .build("/app/PublishOfflineExerciseActivity")
                                        .withInt("gid", Integer.parseInt(islandBean.getGid()))
                                        .navigation(mContext);
                                }
                            })
                            .show();
                        break;
                    }
                    case "yczxh": {
                        // 真心话
                        MobAgentUtils.addAgent(mContext, "xqd_click_group_play_truewords");
                        ARouter.getInstance()
                            .build("/app/TruthfulCreateActivity")
                            .withSerializable("data", islandBean)
                            .navigation(mContext);
                        break;
                    }
                    case "qysj": {
                        // Records an analytics event before navigating and passes the gid as a
                        // string extra.
                        MobAgentUtils.addAgent(mContext, "xqd_groupchat_gameqysjrk_click");
                        ARouter.getInstance()
                            .build("/app/GroupWorldActivity")
                            .withString("gid", islandBean.getGid())
                            .navigation(mContext);
                        break;
                    }
                }
            }
        });
    }

    public void setOnFunctionClickListener(OnFunctionClickListener onFunctionClickListener) {
        this.onFunctionClickListener = onFunctionClickListener;
    }

    public void setIslandBean(IslandBean islandBean) {
        this.islandBean = islandBean;
    }

    public void setDismissAction(Runnable dismissAction) {
        this.dismissAction = dismissAction;
    }
}
