/*
 * Keeps the state of the one karaoke or voice room the user is in, and drives entering, operating
 * and leaving it. createRoom and loginRoom ask RoomAPI for a room. They then run initSdk, store
 * the room with setRoomInfo (which also loads its current song) and log into the RTC channel.
 * After that they rebuild the mic-slot list, the host entry and the user's own entry, and open
 * KtvRoomActivity with a role. getroomDetail and getUserList later refresh the same fields from a
 * fresh fetch, and logoutRoom clears them. A second part handles paid song orders: it fetches
 * purchase options, shows a selection dialog, buys an option and counts down the order quota kept
 * in freeNumBean.
 */
package com.eltaria.ktv.manager;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.util.Log;
import android.util.Pair;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.cyteno.dialog.base.DismissController;
import com.cyteno.dialog.base.OnClickDismissListener;
import com.cyteno.dialog.base.OnClickListener;
import com.cyteno.dialog.base.OnDismissListener;
import com.cyteno.dialog.base.list.DataBinder;
import com.cyteno.dialog.base.list.GridDivider;
import com.cyteno.dialog.base.list.ListAdapter;
import com.cyteno.dialog.common.FragDialog;
import com.cyteno.dialog.list.ListFragDialog;
import com.lzf.easyfloat.EasyFloat;
import com.eltaria.ActivityConTroller;
import com.eltaria.base.R;
import com.eltaria.base.common.APPConfigs;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.common.sp.SpManager;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.base.component.ActivityManager;
import com.eltaria.bean.SongPayOption;
import com.eltaria.bean.SongPayOptionInfo;
import com.eltaria.ktv.KtvFloatUtil;
import com.eltaria.ktv.bean.FreeNumBean;
import com.eltaria.ktv.bean.OrderedSongInfo;
import com.eltaria.ktv.bean.RoomInfo;
import com.eltaria.ktv.bean.UserInfo;
import com.eltaria.ktv.callback.IExecuteCallback;
import com.eltaria.ktv.constant.Constants;
import com.eltaria.ktv.download.FileDownloadManager;
import com.eltaria.ktv.protocol.ICommonResponseCallback;
import com.eltaria.ktv.protocol.ICreateRoomCallback;
import com.eltaria.ktv.protocol.IGetUserListCallback;
import com.eltaria.ktv.protocol.ILoginRoomCallback;
import com.eltaria.ktv.protocol.IRoomBaseCallback;
import com.eltaria.ktv.protocol.RoomAPI;
import com.eltaria.ktv.rtc.RTCSDKManager;
import com.eltaria.ktv.rtc.ZGKTVCopyrightedMusicManager;
import com.eltaria.ktv.rtc.ZGKTVCopyrightedSong;
import com.eltaria.ktv.rtc.ZGKTVPlayerManager;
import com.eltaria.ktv.rtc.callbacks.IRTCCommonCallback;
import com.eltaria.ktv.utils.BaseKtvDialogUtil;
import com.eltaria.ktv.utils.L;
import com.eltaria.net.IKTVApi;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.net.http.base.ProgressDialog;
import com.eltaria.util.AppToast;
import com.eltaria.util.BaseGoldRechargeDialog;
import com.eltaria.util.DialogLiveWindowIntercept;
import com.eltaria.util.ForbadeActionDialogUtil;
import com.eltaria.util.RtcHeartTimerUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Callbacks from every method below write into the fields of the one instance returned by
 * getInstance, so the entry flows, the refresh calls and logoutRoom all share the same room, user
 * and mic-list state.
 */
public class KTVRoomManager {

    private static final String TAG = "KTVRoomManager";
    /**
     * Declared volatile so the first, unlocked null check in getInstance never sees a half-built
     * instance published by another thread.
     */
    private static volatile KTVRoomManager singleton;
    /**
     * Set to true when the user taps apply in the entry-verification dialog of loginRoom; nothing
     * in this class sets it back.
     */
    public boolean hasApplyKtv = false;
    /**
     * Current room; it is set by setRoomInfo during entry and set to null by logoutRoom. loginRoom
     * compares its room id with a requested id to decide whether a request is a re-entry into the
     * same room.
     */
    private RoomInfo mRoomInfo;
    /**
     * Clone of the mic entry flagged as host, written by every flow that rebuilds the mic list;
     * createRoom falls back to the user's own id and nickname when no entry is flagged host, and
     * logoutRoom leaves it as it is.
     */
    private UserInfo mHostUserInfo;
    /**
     * Despite its name this is an ArrayList indexed by mic slot: each rebuild clears it and
     * inserts every entry at its own getMicIndex, and setUserModelMap can swap in another list
     * object.
     */
    protected ArrayList<UserInfo> mUserModelMap = new ArrayList<>();
    /**
     * Handed out live by getOrderedSongListData; no method in this class adds to it or clears it.
     */
    private List<OrderedSongInfo.OrderedSongItemInfo> mOrderedSongList = new ArrayList<>();
    /**
     * String-keyed flags handed out live by getAudioTrackCheckMap and emptied by logoutRoom, so
     * any flag a caller stores lasts only until the user leaves the room.
     */
    private Map<String, Boolean> audioTrackCheckMap = new ArrayMap<>();
    /**
     * True only when the last successful loginRoom was called with the exact chat-top page name;
     * logoutRoom reports the stay time only while it is true.
     */
    private boolean isFromTopKtvChat = false;
    /**
     * Milliseconds since the epoch, written when the RTC login inside loginRoom succeeds;
     * logoutRoom subtracts it from logoutTimeStamp to get the stay time and does not reset it.
     */
    private long loginTimeStamp = 0L;
    private long logoutTimeStamp = 0L;

    private KTVRoomManager() {
    }

    /**
     * Returns the map itself, not a copy, so entries put by a caller are seen by every other
     * caller until logoutRoom clears it.
     */
    public Map<String, Boolean> getAudioTrackCheckMap() {
        return audioTrackCheckMap;
    }

    /**
     * Unlike the other room fields this one is static. It is set by the entry and refresh flows,
     * set to null by logoutRoom, and rebuilt on demand by getmMyUserInfo.
     */
    private static UserInfo mMyUserInfo;


    //////////////////计费//////////////////////////////////////////////////////////////////

    private FreeNumBean freeNumBean;
    /**
     * Option picked in the purchase dialog; set when confirm is tapped and set back to null
     * whenever that dialog is dismissed.
     */
    private SongPayOption songPayOption;
    /**
     * Balance view of the open purchase dialog, captured on confirm; the dismiss listener nulls
     * it, so the instance keeps no view of a closed dialog.
     */
    private TextView tvCoins;

    /**
     * Quota of song orders split into free, vip and buy counts; it is filled from outside this
     * class and counted down by consumeFreeNum.
     */
    public FreeNumBean getFreeNumBean() {
        return freeNumBean;
    }

    public void setFreeNumBean(FreeNumBean freeNumBean) {
        this.freeNumBean = freeNumBean;
    }

    /**
     * Buys the chosen option through the buySong endpoint, sending its id. The request runs on the
     * io scheduler and results come back on the main thread. On success it broadcasts a purchase
     * event, shows a toast naming the amount and closes the purchase dialog through controller. On
     * an error code of 400 it closes the dialog and opens the recharge dialog instead. Any other
     * error only closes the dialog and shows the message when the code is positive.
     */
    private void toBuyMinutes(Context context, SongPayOption buied, DismissController controller) {
        RetrofitManager.getRetrofit().create(IKTVApi.class)
                .buySong(buied.id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(context) {
                    @Override
                    public void onSuccess(String result) throws Exception {
                        // 广播购买成功
                        Intent buySongAction = new Intent();
                        // The action is the package name plus a fixed suffix, so a receiver only
                        // gets it when it registered the same prefixed string;
                        // LocalBroadcastManager delivers it inside this process only.
                        buySongAction.setAction(context.getPackageName() + ".buySongSuccess");
                        LocalBroadcastManager.getInstance(context).sendBroadcast(buySongAction);
                        AppToast.showCustomText1(context, "购买了" + buied.song + "快去点歌吧");
                        controller.dismissDialog();
                    }
                }, new ThrowableConsumer(context) {
                    @Override
                    public boolean onErrorAll(int code, String msg) throws Exception {
                        if (code == 400) {
                            controller.dismissDialog();
                            // 余额不足，充值成功后重新打开购买弹窗
                            BaseGoldRechargeDialog baseGoldRechargeDialog = new BaseGoldRechargeDialog();
                            baseGoldRechargeDialog.setGoldInsufficient(true);
                            baseGoldRechargeDialog.setPagename("唱歌房");
                            // The cast holds because toBuyMinutes has a single caller, the confirm
                            // button of a dialog that showBuySongDialog builds only after checking
                            // the context is an AppCompatActivity.
                            baseGoldRechargeDialog.show(((AppCompatActivity) context).getSupportFragmentManager(), "dialog");
                            baseGoldRechargeDialog.setPayResultSuccessCallBack(new BaseGoldRechargeDialog.PayResultSuccessCallBack() {
                                @Override
                                public void onPaySuccess() {
                                    // Calling showBuySongDialog again fetches the options and the
                                    // balance anew, so the reopened dialog shows the recharged
                                    // balance.
                                    showBuySongDialog(context);
                                }
                            });
                        } else {
                            controller.dismissDialog();
                            // Codes of zero or below close the dialog without a toast.
                            if (code > 0) {
                                AppToast.showCustomText1(context, msg);
                            }
                        }
                        return code > 0;
                    }
                });
    }

    /**
     * Fetches the purchase options and the user's gold balance, then shows a bottom list dialog.
     * The dialog shows the options three per row with at most two rows visible, allows one
     * selection and has a second option already selected. Confirm passes the selection to
     * toBuyMinutes; the service button opens customer service and cancel just closes. A failed
     * fetch shows a toast only for a positive code.
     */
    public void showBuySongDialog(Context context) {
        RetrofitManager.getRetrofit().create(IKTVApi.class)
                .buySongInfo()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<SongPayOptionInfo>(context) {
                               @Override
                               public void onSuccess(SongPayOptionInfo result) throws Exception {
                                   // Returns without any message when the context is not an
                                   // activity; this guard also keeps the later cast in
                                   // toBuyMinutes valid.
                                   if (!(context instanceof AppCompatActivity)) {
                                       return;
                                   }
                                   // Converts 4dp to pixels for the grid gap; at density 3.0 that
                                   // is 12 px, and at density 2.625 the value 10.5 is truncated to
                                   // 10 by the int cast.
                                   int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, context.getResources().getDisplayMetrics());
                                   // selectedData uses result.buyInfo.get(1), so buyInfo must hold
                                   // at least two options; with fewer, get throws before the
                                   // dialog is shown. The balance line formats result.points into
                                   // the text of tvCoins.
                                   ListFragDialog.ListFragBuilder builder = ListFragDialog.newBuilder(SongPayOption.class)
                                           .with(context)
                                           .fillDatas(result.buyInfo)
                                           .layoutId(R.layout.dialog_song_buy)
                                           .viewText(R.id.tvCoins, String.format("我的余额：%s金币", result.points))
                                           .recyclerViewId(R.id.rvList)
                                           .maxRowsShow(2)
                                           .spanCount(3)
                                           .maxSelectedCount(1)
                                           .itemDecoration(new GridDivider(padding, 0))
                                           .selectedData(result.buyInfo.get(1))
                                           .bindItem(R.layout.item_song_buy, new DataBinder<SongPayOption>() {
                                               @Override
                                               public void bind(RecyclerView.ViewHolder holder, SongPayOption data) {
                                                   // Each grid cell shows the option's song text as the
                                                   // amount and its money text as the price.
                                                   TextView tvDuration = holder.itemView.findViewById(R.id.tvDuration);
                                                   TextView tvCoins = holder.itemView.findViewById(R.id.tvCoins);
                                                   tvDuration.setText(data.song);
                                                   tvCoins.setText(data.money);
                                               }
                                           })
                                           .viewOnClickDismissListener(R.id.tvCancel, null)
                                           .viewOnClickDismissListener(R.id.tvKefu, new OnClickDismissListener() {
                                               @Override
                                               public void onClick(View dialogView, View view) {
                                                   ActivityConTroller.toKefu(context);
                                               }
                                           })
                                           .viewOnClickListener(R.id.tvConfirm, new OnClickListener() {
                                               @Override
                                               public void onClick(View view, DismissController controller) {
                                                   // Treats the confirm button's parent as the dialog
                                                   // root, so rvList and tvCoins must be descendants of
                                                   // that parent for the lookups below to find them.
                                                   View root = (ViewGroup) view.getParent();
                                                   RecyclerView rvList = root.findViewById(R.id.rvList);
                                                   ListAdapter adapter = (ListAdapter) rvList.getAdapter();
                                                   // A missing adapter and an empty selection both lead
                                                   // to the prompt-to-select toast instead of a
                                                   // purchase.
                                                   List<SongPayOption> selectedDatas = adapter == null ? null : (List<SongPayOption>) adapter.getSelectedDatas();
                                                   if (selectedDatas != null && !selectedDatas.isEmpty()) {
                                                       tvCoins = root.findViewById(R.id.tvCoins);
                                                       songPayOption = selectedDatas.get(0);
                                                       // controller is passed along so the purchase result,
                                                       // success or failure, can close this dialog.
                                                       toBuyMinutes(context, songPayOption, controller);
                                                   } else {
                                                       AppToast.showCustomText1(context, "请选择点歌数");
                                                   }
                                               }
                                           })
                                           .onDismissListener(new OnDismissListener() {
                                               @Override
                                               public void onDismiss(View view) {
                                                   // Runs on every dismissal, including the one a
                                                   // successful purchase triggers, so both fields are
                                                   // null whenever no purchase dialog is open.
                                                   tvCoins = null;
                                                   songPayOption = null;
                                               }
                                           })
                                           .gravity(Gravity.BOTTOM);
                                   builder.show();

                               }
                           }, new ThrowableConsumer(context) {
                               @Override
                               public boolean onErrorAll(int code, String msg) throws Exception {
                                   // Only positive codes show the server message to the user.
                                   if (code > 0) {
                                       AppToast.showCustomText1(context, msg);
                                   }
                                   return code > 0;
                               }
                           }
                );
    }

    ///////////////////////////////////////////////////////////////////////////

    public static KTVRoomManager getInstance() {
        // Double-checked locking: the outer check skips the lock once the instance exists, and the
        // inner check stops two threads that both passed the outer check from creating two
        // instances.
        if (singleton == null) {
            synchronized (KTVRoomManager.class) {
                if (singleton == null) {
                    singleton = new KTVRoomManager();
                }
            }
        }
        return singleton;
    }


    /**
     * Creates a room owned by the current user, with a progress dialog showing until the server
     * replies. On success it runs initSdk, stores the room, sets the host ids on RTCSDKManager and
     * logs into the room's RTC channel. After the login it rebuilds the mic list and opens the
     * room as host, role 3. On failure, code 20001 shows a notice dialog with only a dismiss
     * button, code 20002 shows the forbidden-action dialog over the top activity with errMsg, and
     * any other code shows nothing from here.
     */
    public void createRoom(Context context, String title, String bgImg, int bgType, int enterType, int slotCount) {

        ProgressDialog.showNoCount(context, false, "请等待...");
        RoomAPI.createRoom(context, title, bgImg, bgType, enterType, slotCount, new ICreateRoomCallback() {
            @Override
            public void onCreateRoom(RoomInfo roomInfo) {
                ProgressDialog.cancel();
                // setRoomInfo and the RTC login below run whatever errorCode initSdk reports.
                initSdk(new IRTCCommonCallback() {
                    @Override
                    public void onRTCCallback(int errorCode) {
                        // setRoomInfo also starts loading the room's current song, so that load
                        // begins before the RTC login completes.
                        setRoomInfo(roomInfo);
                        RTCSDKManager.getInstance().setHost(roomInfo.getHostId(), roomInfo.getCreatorId());

                        // With an empty channel no RTC login is attempted; an analytics event
                        // tagged with the room id is logged, a failure toast is shown, and the
                        // user stays on the current screen.
                        if (!TextUtils.isEmpty(roomInfo.getChannel())) {
                            RTCSDKManager.getInstance().loginRoom(String.valueOf(roomInfo.getChannel()), new IRTCCommonCallback() {
                                @Override
                                public void onRTCCallback(int errorCode) {
                                    Log.d(TAG, "rtc login_room errorCode:" + errorCode);
                                    // Any non-zero code is only logged, so the room screen opens
                                    // only after a successful RTC login.
                                    if (errorCode == 0) {
                                        // The list must be empty before the refill, because add at
                                        // an index shifts later elements instead of replacing
                                        // them.
                                        mUserModelMap.clear();
                                        List<UserInfo> arrayList = new ArrayList<>();
                                        // If getMicPosition throws, the loop below runs over the
                                        // empty list created above.
                                        try {
                                            arrayList = roomInfo.getMicPosition();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        // When the uid is not numeric myID stays 0, so no mic
                                        // entry is taken as the user's own unless its user id is
                                        // 0.
                                        long myID = 0;
                                        try {
                                            myID = Long.parseLong(UserConfig.getInstance().getUid());
                                        } catch (NumberFormatException e) {
                                            e.printStackTrace();
                                        }
                                        for (UserInfo userModel : arrayList) {
                                            try {
                                                // The host entry is cloned into mHostUserInfo
                                                // whoever holds it, and any entry whose user id
                                                // equals myID is cloned into mMyUserInfo.
                                                if (userModel.isHost()) {
                                                    mHostUserInfo = userModel.clone();
                                                    if (userModel.getUserID() == myID) {
                                                        mMyUserInfo = userModel.clone();
                                                    }
                                                } else {
                                                    if (userModel.getUserID() == myID) {
                                                        mMyUserInfo = userModel.clone();
                                                    }
                                                }
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            // ArrayList.add at an index throws when the index is
                                            // larger than the current size, so the entries must
                                            // come ordered by mic index from 0; indices 0, 1, 2
                                            // work, while 0 then 2 throws on the second entry.
                                            mUserModelMap.add(userModel.getMicIndex(), userModel);

                                        }
                                        // When the creator is not among the mic entries, both
                                        // fallbacks use the user's own id and nickname with role
                                        // 3.
                                        if (null == mMyUserInfo) {
                                            mMyUserInfo = new UserInfo(myID, UserConfig.getInstance().getNickName(), 3);
                                        }
                                        if (null == mHostUserInfo) {
                                            mHostUserInfo = new UserInfo(myID, UserConfig.getInstance().getNickName(), 3);
                                        }
                                        // The role passed to the room screen is always 3 here,
                                        // because the creator enters as host.
                                        ARouter.getInstance().build("/app/KtvRoomActivity").withInt("role", 3).navigation(context);
                                    }
                                }
                            });
                        } else {
                            MobAgentUtils.addAgent(context, "ktv_channel_create_null_id_" + roomInfo.getRoomId());
                            AppToast.showCustomText1(context, "进入房间失败");
                        }

                    }
                });
            }

            @Override
            public void onCreateFailed(int code, String errMsg) {
                if(code == 20001) {
                    if(context != null) {
                        FragDialog.newBuilder()
                                .cancelable(true).outsideTouchable(true).layoutId(R.layout.dialog_know_base).backCancelable(true)
                                .viewText(R.id.titleTv, "暂时不能进入别的房间")
                                .viewText(R.id.tvContent, "您正在房间内，需要先退出房间才能进入新的房间")
                                .viewText(R.id.tvConfirm, "我知道了")
                                .viewOnClickDismissListener(R.id.tvConfirm, null)
                                .with(context)
                                .width(0.8f)
                                .show();
                    }
                }
                else if(code == 20002){
                    ForbadeActionDialogUtil.showDialog(ActivityManager.getInstance().getLast(), errMsg);
                }
            }
        });

    }

    /**
     * Returns null when no room is held, either before any entry or after logoutRoom.
     */
    public RoomInfo getRoomInfo() {

        return mRoomInfo;

    }

    /**
     * Stores the room and, when it has a current song, copies the song's id, share token, krc
     * token, name and duration into the player's cache entry for that id before asking the player
     * to load it. A null room only clears the field.
     */
    public void setRoomInfo(RoomInfo roomInfo) {

        mRoomInfo = roomInfo;

        if (null != roomInfo) {
            if (null != roomInfo.song) {
                // An entry already cached under this song id is reused and its fields overwritten;
                // a new entry is created only when none exists.
                ZGKTVCopyrightedSong song = ZGKTVPlayerManager.getInstance().getSong(mRoomInfo.song.getSongId());
                if (null == song) {
                    song = new ZGKTVCopyrightedSong();
                }
                song.setSongID(mRoomInfo.song.getSongId());
                song.setToken(mRoomInfo.song.getShareToken());
                song.setKrcToken(mRoomInfo.song.getKrcToken());
                song.setSongName(mRoomInfo.song.getSongName());
                song.setDuration(mRoomInfo.song.getDuration());
                ZGKTVPlayerManager.getInstance().putSong(roomInfo.song.getSongId(), song);
                ZGKTVPlayerManager.getInstance().load(roomInfo.song.getSongId());
            }

        }

    }

    /**
     * May return the host of a room the user has already left, since logoutRoom does not clear it.
     */
    public UserInfo getHostInfo() {

        return mHostUserInfo;

    }

    public void setHostUserInfo(UserInfo mHostUserInfo) {
        this.mHostUserInfo = mHostUserInfo;
    }

    /**
     * Replaces the list object itself, so later clears and refills from the fetch callbacks act on
     * the list passed in here.
     */
    public void setUserModelMap(ArrayList<UserInfo> userModelMap) {

        mUserModelMap = userModelMap;

    }

    /**
     * The empty list returned for null is not stored, so anything a caller adds to it is lost.
     */
    public ArrayList<UserInfo> getUserModelMap() {
        if (mUserModelMap == null) {
            return new ArrayList<>();
        }
        return mUserModelMap;

    }

    /**
     * Returns the live list, not a copy.
     */
    public List<OrderedSongInfo.OrderedSongItemInfo> getOrderedSongListData() {

        return mOrderedSongList;
    }

    public void setMyUserInfo(UserInfo myUserInfo) {

        mMyUserInfo = myUserInfo;

    }

    /**
     * Creates the user's own entry on first use from the stored uid and nickname with role 1, and
     * logs an analytics event each time that fallback is needed. If parsing the uid throws, the
     * exception is printed and null is returned.
     */
    public UserInfo getmMyUserInfo() {
        try {

            if (null == mMyUserInfo) {
                mMyUserInfo = new UserInfo(Long.parseLong(UserConfig.getInstance().getUid()), UserConfig.getInstance().getNickName(), 1);
                MobAgentUtils.addAgent(APPConfigs.getInstance().getAppContext(),"ktvUserNull");
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
        return mMyUserInfo;

    }

    /**
     * Same as the full form with no page name, so no page analytics event is logged, and with the
     * entry check on.
     */
    public void loginRoom(Context context, int roomId) {
        loginRoom(context, roomId, "");

    }

    /**
     * Uses the entry check whenever the room requires one.
     */
    public void loginRoom(Context context, int roomId, String pageName) {
        loginRoom(context, roomId, pageName, true);
    }

    /**
     * Enters room roomId, or reopens it at once when it is already the held room. Otherwise it
     * asks the server and stops early for a forbidden room, a user level below 1 or a pending
     * entry verification. Before joining it closes any other room shown in the floating window. A
     * room with status 1 opens the end page; any other status runs initSdk, the RTC login and the
     * mic-list rebuild. It then opens the room screen with a role of 1 for audience, 2 for a
     * non-host mic or 3 for host.
     */
    public void loginRoom(Context context, int roomId, String pageName, boolean needEnterCheck) {
        if (!TextUtils.isEmpty(pageName)) {
            MobAgentUtils.addAgent(context, "xqd_livehouse_details",
                    new Pair<>("pageName", pageName)
            );
        }
        // 如果未退出或者就是在这个房间，就直接进入
        KTVRoomManager ktvManager = KTVRoomManager.getInstance();
        // getmMyUserInfo creates a role-1 entry when none is held, so that part of the check is
        // false only when that creation throws; a matching room id skips every server call and
        // reuses the stored role.
        if (ktvManager.getRoomInfo() != null && ktvManager.getmMyUserInfo() != null
                && !TextUtils.isEmpty(ktvManager.getRoomInfo().getRoomId()) &&
                ktvManager.getRoomInfo().getRoomId().equals(String.valueOf(roomId))) {
            ARouter.getInstance().build("/app/KtvRoomActivity").withInt("role", KTVRoomManager.getInstance().getmMyUserInfo().role).navigation(context);
            return;
        }

        RoomAPI.loginRoom(context, roomId, new ILoginRoomCallback() {
            @Override
            public void onLoginRoom(RoomInfo roomInfo) {
                // A room with forbiddenEnter equal to 1 blocks everyone except super admins.
                if (roomInfo.forbiddenEnter == 1 && UserConfig.getInstance().getKtvSuperAdmin() == 0) {
                    BaseKtvDialogUtil.showForbiddenDialog(context, roomInfo, null);
                    return;
                }
                // Users below level 1 get a dialog whose button opens the grade page, and entry
                // stops.
                if (UserConfig.getInstance().getInt("LEVEL") < 1) {
                    BaseKtvDialogUtil.showGradeLimitDialog(context, roomInfo, new OnClickDismissListener() {
                        @Override
                        public void onClick(View dialogView, View view) {
                            ARouter.getInstance().build("/app/GradeActivity").navigation(context);
                        }
                    });
                    return;
                }
                UserConfig.getInstance().setCarInfo(roomInfo.getCarInfo());
                // A host id of 0 falls back to the creator id; with host id 0 and creator id 123,
                // a user with uid "123" passes the verification check below as host.
                long hostId = roomInfo.getHostId();
                if (hostId == 0) {
                    hostId = roomInfo.getCreatorId();
                }
                // Verification applies only when the room has enterCheck equal to 1 and the caller
                // asked for it; the host and super admins skip it. Everyone else stops here after
                // seeing one of two dialogs.
                if (roomInfo.enterCheck == 1 && needEnterCheck) {
                    if (!UserConfig.getInstance().getUid().equals(String.valueOf(hostId))
                            && UserConfig.getInstance().getKtvSuperAdmin() == 0) {
                        // If the floating window shows a different room, the user gets the
                        // leave-the-current-room dialog instead of the verification dialog. The
                        // held room id is compared as text with the int id, so roomId 42 matches
                        // "42".
                        if (EasyFloat.appFloatIsShow("ktvFloat") && KTVRoomManager.getInstance().getRoomInfo() != null &&
                                !KTVRoomManager.getInstance().getRoomInfo().getRoomId().equals(String.valueOf(roomId))) {
                            DialogLiveWindowIntercept.checkDialogLiveWindow(context, roomInfo.type == 1 ? "进入别的语聊房" : "进入别的唱歌房");
                        } else {
                            // Tapping apply marks hasApplyKtv and sends the join request for
                            // roomInfo.id; the user does not enter the room until that is answered
                            // elsewhere.
                            BaseKtvDialogUtil.showVerifyDialog(context, roomInfo.type, new OnClickDismissListener() {
                                @Override
                                public void onClick(View dialogView, View view) {
                                    KTVRoomManager.getInstance().hasApplyKtv = true;
                                    RoomAPI.inviteToKtv(context, roomInfo.id);
                                }
                            });
                        }
                        return;
                    }
                }
                //如果有其他房间，关闭当前房间
                if (EasyFloat.appFloatIsShow("ktvFloat") && KTVRoomManager.getInstance().getRoomInfo() != null &&
                        !KTVRoomManager.getInstance().getRoomInfo().getRoomId().equals(String.valueOf(roomId))) {
                    try {
                        // The reflective call requires closeRoom to be a public static method with
                        // no parameters, because invoke is given a null target; any failure is
                        // printed and the entry carries on.
                        KtvFloatUtil.class.getMethod("closeRoom").invoke(null);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // A room with status 1 is stored and its details shown on the end page, with no
                // RTC login.
                if (roomInfo.getStatus() == 1) {
                    setRoomInfo(roomInfo);
                    ARouter.getInstance().build("/app/KtvRoomEndActivity").withSerializable("roomInfo", roomInfo).navigation(context);
                } else {
                    initSdk(new IRTCCommonCallback() {
                        @Override
                        public void onRTCCallback(int errorCode) {
                            // As in createRoom, the room is stored and the host ids set whatever
                            // errorCode initSdk reports.
                            setRoomInfo(roomInfo);
                            RTCSDKManager.getInstance().setHost(roomInfo.getHostId(), roomInfo.getCreatorId());
                            if (!TextUtils.isEmpty(roomInfo.getChannel())) {
                                RTCSDKManager.getInstance().loginRoom(String.valueOf(roomInfo.getChannel()), new IRTCCommonCallback() {
                                    @Override
                                    public void onRTCCallback(int errorCode) {
                                        Log.d(TAG, "rtc login_room errorCode:" + errorCode);
                                        if (errorCode == 0) {
                                            mUserModelMap.clear();
                                            List<UserInfo> arrayList = new ArrayList<>();
                                            try {
                                                arrayList = roomInfo.getMicPosition();
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            long myID = 0;
                                            try {
                                                myID = Long.parseLong(UserConfig.getInstance().getUid());
                                            } catch (NumberFormatException e) {
                                                e.printStackTrace();
                                            }
                                            // Starts as audience (1); the loop raises it to 3 if
                                            // the user holds the host mic, or to 2 if the user
                                            // holds another mic.
                                            int role = 1;
                                            for (UserInfo userModel : arrayList) {
                                                try {
                                                    if (userModel.isHost()) {
                                                        mHostUserInfo = userModel.clone();
                                                        if (userModel.getUserID() == myID) {
                                                            role = 3;
                                                            mMyUserInfo = userModel.clone();
                                                        }
                                                    } else {
                                                        if (userModel.getUserID() == myID) {
                                                            role = 2;
                                                            mMyUserInfo = userModel.clone();
                                                        }
                                                    }
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                                mUserModelMap.add(userModel.getMicIndex(), userModel);

                                            }
                                            // A fallback is built only when mMyUserInfo is null,
                                            // so an entry held from earlier stays as it is when
                                            // the user has no mic in this room.
                                            if (null == mMyUserInfo) {
                                                mMyUserInfo = new UserInfo(myID, UserConfig.getInstance().getNickName(), role);
                                            }
                                            // Start of the stay time that logoutRoom reports.
                                            KTVRoomManager.getInstance().loginTimeStamp = System.currentTimeMillis();
                                            // Only this exact page name marks the entry as coming
                                            // from the chat-top recommendation; any other name,
                                            // including an empty one, clears the mark.
                                            if("聊天顶部推荐语聊".equals(pageName)) {
                                                KTVRoomManager.getInstance().isFromTopKtvChat = true;
                                            }
                                            else {
                                                KTVRoomManager.getInstance().isFromTopKtvChat = false;
                                            }
                                            // The room screen gets the local role worked out
                                            // above, not the role stored inside mMyUserInfo.
                                            ARouter.getInstance().build("/app/KtvRoomActivity").withInt("role", role).navigation(context);
                                        }


                                    }
                                });
                            } else {
                                MobAgentUtils.addAgent(context, "ktv_channel_create_null_id_" + roomInfo.getRoomId());
                                AppToast.showCustomText1(context, "进入房间失败");
                            }


                        }
                    });
                }
            }
        });

    }

    public void logoutRoom(boolean exit) {
        KTVRoomManager.getInstance().logoutTimeStamp = System.currentTimeMillis();
        if(KTVRoomManager.getInstance().loginTimeStamp > 0 && KTVRoomManager.getInstance().logoutTimeStamp > 0 && isFromTopKtvChat) {
            // Integer division truncates to whole seconds: a login at 1,000,000 ms and a logout at
            // 1,065,500 ms give 65,500 / 1000 = 65.
            int diff = (int) ((KTVRoomManager.getInstance().logoutTimeStamp - KTVRoomManager.getInstance().loginTimeStamp) / 1000);
            Log.d(TAG,"isFromTopKtvChat stay time: " + diff);
            // This reads mRoomInfo.id, so it must stay ahead of the line below that sets mRoomInfo
            // to null.
            MobAgentUtils.addAgent(APPConfigs.getInstance().getAppContext(), "xqd_chat_topvoicetime",
                    new Pair<>("roomid", String.valueOf(mRoomInfo.id)),
                    new Pair<>("time", String.valueOf(diff)));
        }
        // Publishing is stopped before the RTC logout, so the audio stream ends while the session
        // is still open.
        RtcHeartTimerUtil.endTimer();
        RTCSDKManager.getInstance().stopPublishAudio(null);
        RTCSDKManager.getInstance().logoutRoom();
        mUserModelMap.clear();
        mRoomInfo = null;
        mMyUserInfo = null;
        audioTrackCheckMap.clear();
        ZGKTVCopyrightedMusicManager.getInstance().clearData();
        FileDownloadManager.getInstance().clearData();
        KTVRoomOrderSongManager.getInstance().clearData();
    }

    /**
     * Operation 0 counts as success and anything else as failure with the server messages; both
     * outcomes are reported as UP_MIC_STATE_ALLOWS, and a null callback is ignored.
     */
    public void ktvLimitMember(Context context, int count, IExecuteCallback executeCallback) {
        RoomAPI.ktvLimitMember(context, count, new ICommonResponseCallback() {
            @Override
            public void onResponse(int operation, String... msg) {
                if (operation == 0) {
                    if (executeCallback != null) {
                        executeCallback.onSuccess(Constants.OperationType.UP_MIC_STATE_ALLOWS);
                    }
                } else {
                    if (executeCallback != null) {
                        executeCallback.onFailed(operation, Constants.OperationType.UP_MIC_STATE_ALLOWS, msg);
                    }
                }
            }
        });
    }

    /**
     * Same shape as ktvLimitMember and reports under the same operation type UP_MIC_STATE_ALLOWS,
     * so a caller using both tells them apart by which callback it passed.
     */
    public void ktvLimitMicUp(Context context, String type, IExecuteCallback executeCallback) {
        RoomAPI.ktvLimitMicUp(context, type, new ICommonResponseCallback() {
            @Override
            public void onResponse(int operation, String... msg) {
                if (operation == 0) {
                    if (executeCallback != null) {
                        executeCallback.onSuccess(Constants.OperationType.UP_MIC_STATE_ALLOWS);
                    }
                } else {
                    if (executeCallback != null) {
                        executeCallback.onFailed(operation, Constants.OperationType.UP_MIC_STATE_ALLOWS, msg);
                    }
                }
            }
        });
    }

    /**
     * Cancels a progress dialog that this method does not show itself. On success the callback
     * runs before logoutRoom(false), so it can still read the room state that logoutRoom then
     * clears.
     */
    public void closeRoom(Context context, long id, IExecuteCallback executeCallback) {
        RoomAPI.closeRoom(context, id, new ICommonResponseCallback() {
            @Override
            public void onResponse(int operation, String... msg) {
                ProgressDialog.cancel();
                if (operation == 0) {
                    if (executeCallback != null) {
                        executeCallback.onSuccess(Constants.OperationType.CLOSE_ROOM);
                    }
                    logoutRoom(false);
                } else {
                    if (executeCallback != null) {
                        executeCallback.onFailed(operation, Constants.OperationType.CLOSE_ROOM);
                    }
                }
            }
        });
    }

    /**
     * Shows a progress dialog that the response callback cancels on success and on failure alike.
     */
    public void editMicStateOperation(Context context, int micIndex, int userId, int enableMic, IExecuteCallback executeCallback) {
        L.i(TAG, "editMicOperation");
        ProgressDialog.showNoCount(context, false, "请等待...");
        RoomAPI.editMic(context, micIndex, userId, enableMic, new ICommonResponseCallback() {
            @Override
            public void onResponse(int operation, String... msg) {
                ProgressDialog.cancel();
                if (operation == 0) {
                    if (executeCallback != null) {
                        executeCallback.onSuccess(Constants.OperationType.EDIT_MICS_STATE_SWITCH);
                    }
                } else {
                    if (executeCallback != null) {
                        executeCallback.onFailed(operation, Constants.OperationType.EDIT_MICS_STATE_SWITCH);
                    }
                }
            }
        });
    }

    /**
     * Reports EDIT_MIC_SWITCH, while editMicStateOperation reports EDIT_MICS_STATE_SWITCH, so
     * callers can tell the two mic requests apart by the operation type.
     */
    public void editMicVoiceOperation(Context context, int micIndex, int userId, int enableVoice, IExecuteCallback executeCallback) {
        L.i(TAG, "editMicOperation");
        ProgressDialog.showNoCount(context, false, "请等待...");
        RoomAPI.editMic(context, micIndex, 1, enableVoice, new ICommonResponseCallback() {
            @Override
            public void onResponse(int operation, String... msg) {
                ProgressDialog.cancel();
                if (operation == 0) {
                    if (executeCallback != null) {
                        executeCallback.onSuccess(Constants.OperationType.EDIT_MIC_SWITCH);
                    }
                } else {
                    if (executeCallback != null) {
                        executeCallback.onFailed(operation, Constants.OperationType.EDIT_MIC_SWITCH);
                    }
                }
            }
        });
    }

    /**
     * Server request to take userId off the stage; no progress dialog is shown, and a failure code
     * is also logged.
     */
    public void offStageOperation(Context context, long roomId, long userId, int executeCode, IExecuteCallback executeCallback) {
        L.i(TAG, "offStageOperation");
        RoomAPI.setOffStage(context, userId, executeCode, new ICommonResponseCallback() {
            @Override
            public void onResponse(int operation, String... msg) {
                if (operation == 0) {
                    if (executeCallback != null) {
                        executeCallback.onSuccess(Constants.OperationType.OFF_STAGE);
                    }
                } else {
                    if (executeCallback != null) {
                        executeCallback.onFailed(operation, Constants.OperationType.OFF_STAGE);
                    }
                    L.i(TAG, "onStageOperation errorcode = " + operation);
                }
            }
        });
    }

    /**
     * Server request to put userId on the stage with token; on failure the server messages are
     * passed on to the callback.
     */
    public void onStageOperation(Context context, long roomId, String userId, int executeCode, String token, IExecuteCallback executeCallback) {
        L.i(TAG, "onStageOperation");
        RoomAPI.setOnStage(context, userId, executeCode, token, new ICommonResponseCallback() {
            @Override
            public void onResponse(int operation, String... msg) {
                if (operation == 0) {
                    if (executeCallback != null) {
                        executeCallback.onSuccess(Constants.OperationType.ON_STAGE);
                    }
                } else {
                    if (executeCallback != null) {
                        executeCallback.onFailed(operation, Constants.OperationType.ON_STAGE, msg);
                    }
                }
            }
        });
    }

    /**
     * Switches local RTC to performer mode: it stops network monitoring and the aux playback,
     * starts publishing audio and plays the streams already in the room. stageOperationSetRtc runs
     * the reverse steps.
     */
    public void onStageOperation() {
        L.i(TAG, "onStageOperation");
        RTCSDKManager.getInstance().stopNetworkMonitor();
        RTCSDKManager.getInstance().stopPlayingAux();
        RTCSDKManager.getInstance().startPublishAudio(new IRTCCommonCallback() {
            @Override
            public void onRTCCallback(int errorCode) {
                Log.d(TAG, "rtc login_room errorCode:" + errorCode);
            }
        });
        RTCSDKManager.getInstance().startPlayingExistedStreams();


    }

    /**
     * Switches local RTC back to listener mode: it plays aux again, stops the room streams, stops
     * the song player and its timer, and stops publishing audio.
     */
    public void stageOperationSetRtc() {

        RTCSDKManager.getInstance().startPlayingAux();
        RTCSDKManager.getInstance().stopPlayingExistedStreams();
        ZGKTVPlayerManager.getInstance().stop();
        ZGKTVPlayerManager.getInstance().stopTimerTask();
        RTCSDKManager.getInstance().stopPublishAudio(new IRTCCommonCallback() {
            @Override
            public void onRTCCallback(int errorCode) {

            }
        });

    }

    /**
     * The local leave-stage switch is exactly stageOperationSetRtc.
     */
    public void offStageOperation() {

        stageOperationSetRtc();
    }

    /**
     * Fetches the room and, on error code 0 with a room present, rebuilds the mic list, the host
     * entry and the user's own role and stage state before calling loadSuccess. Any other result
     * calls loadFailed with an empty message and leaves the stored state as it was.
     */
    public void getroomDetail(Context context, long roomId, IRoomBaseCallback<RoomInfo> callBack) {
        RoomAPI.fetchKTVRoomInfo(context, roomId, new IGetUserListCallback() {
            @Override
            public void onGetUserList(int errorCode, RoomInfo roomInfo) {
                if (errorCode == 0 && roomInfo != null) {
                    mUserModelMap.clear();
                    List<UserInfo> arrayList = new ArrayList<>();
                    try {
                        arrayList = roomInfo.getMicPosition();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    long myID = 0;
                    try {
                        myID = Long.parseLong(UserConfig.getInstance().getUid());
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                    // This resets our own entry to audience (role 1, onstage state 1) before the
                    // scan, so a user who left the mic is demoted unless the loop finds them
                    // again. The reset is skipped when mMyUserInfo is not set.
                    if (mMyUserInfo != null) {
                        mMyUserInfo.setRole(1);
                        mMyUserInfo.setOnstageState(1);
                    }
                    for (UserInfo userModel : arrayList) {
                        try {
                            // A user found on the host mic becomes role 3 and one on another mic
                            // becomes role 2, both with stage state 2, replacing the audience
                            // values set just above.
                            if (userModel.isHost()) {
                                mHostUserInfo = userModel.clone();
                                if (userModel.getUserID() == myID) {
                                    mMyUserInfo = userModel.clone();
                                    mMyUserInfo.setRole(3);
                                    mMyUserInfo.setOnstageState(2);
                                }
                            } else {
                                if (userModel.getUserID() == myID) {
                                    mMyUserInfo = userModel.clone();
                                    mMyUserInfo.setRole(2);
                                    mMyUserInfo.setOnstageState(2);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // As in the entry flows, the insert needs entries ordered by mic index
                        // from 0.
                        mUserModelMap.add(userModel.getMicIndex(), userModel);
                    }
                    if (callBack != null) {
                        callBack.loadSuccess(roomInfo);
                    }
                } else {
                    if (callBack != null) {
                        callBack.loadFailed(errorCode, "");
                    }
                }
            }
        });
    }

    /**
     * Runs the same fetch as getroomDetail but changes no stored state; it only passes the room or
     * the error code to the callback.
     */
    public void getroomGift(Context context, long roomId, IRoomBaseCallback<RoomInfo> callBack) {
        RoomAPI.fetchKTVRoomInfo(context, roomId, new IGetUserListCallback() {
            @Override
            public void onGetUserList(int errorCode, RoomInfo roomInfo) {
                if (errorCode == 0 && roomInfo != null) {
                    if (callBack != null) {
                        callBack.loadSuccess(roomInfo);
                    }
                } else {
                    if (callBack != null) {
                        callBack.loadFailed(errorCode, "");
                    }
                }
            }
        });
    }

    /**
     * Repeats getroomDetail's rebuild step for step and reports through IExecuteCallback as
     * GET_ONSTAGE_USERS, so a change to one rebuild has to be made in both to keep roles the same.
     */
    public void getUserList(Context context, long roomId, IExecuteCallback executeCallback) {
        RoomAPI.fetchKTVRoomInfo(context, roomId, new IGetUserListCallback() {
            @Override
            public void onGetUserList(int errorCode, RoomInfo roomInfo) {
                if (errorCode == 0 && roomInfo != null) {
                    mUserModelMap.clear();
                    List<UserInfo> arrayList = new ArrayList<>();
                    try {
                        arrayList = roomInfo.getMicPosition();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    long myID = 0;
                    try {
                        myID = Long.parseLong(UserConfig.getInstance().getUid());
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                    // Same reset as in getroomDetail: start as audience and let the loop below
                    // promote us if we still hold a mic. The reset is skipped when mMyUserInfo is
                    // not set.
                    if (mMyUserInfo != null) {
                        mMyUserInfo.setRole(1);
                        mMyUserInfo.setOnstageState(1);
                    }
                    // Same role rules as getroomDetail: 3 on the host mic, 2 on any other mic,
                    // both with stage state 2.
                    for (UserInfo userModel : arrayList) {
                        try {
                            if (userModel.isHost()) {
                                mHostUserInfo = userModel.clone();
                                if (userModel.getUserID() == myID) {
                                    mMyUserInfo = userModel.clone();
                                    mMyUserInfo.setRole(3);
                                    mMyUserInfo.setOnstageState(2);
                                }
                            } else {
                                if (userModel.getUserID() == myID) {
                                    mMyUserInfo = userModel.clone();
                                    mMyUserInfo.setRole(2);
                                    mMyUserInfo.setOnstageState(2);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        mUserModelMap.add(userModel.getMicIndex(), userModel);
                    }
                    if (executeCallback != null) {
                        executeCallback.onSuccess(Constants.OperationType.GET_ONSTAGE_USERS);
                    }
                } else {
                    if (executeCallback != null) {
                        executeCallback.onFailed(errorCode, Constants.OperationType.GET_ONSTAGE_USERS);
                    }
                }
            }
        });
    }

    /**
     * Only the error code decides success here; unlike the fetches above, the returned room is
     * neither checked for null nor stored.
     */
    public void reconnection(Context context, long roomId, IExecuteCallback executeCallback) {
        RoomAPI.reconnection(context, roomId, new IGetUserListCallback() {
            @Override
            public void onGetUserList(int errorCode, RoomInfo roomInfo) {
                if (errorCode == 0) {
                    if (executeCallback != null) {
                        executeCallback.onSuccess(Constants.OperationType.RESTART_CONNECT_ROOM);
                    }
                } else {
                    if (executeCallback != null) {
                        executeCallback.onFailed(errorCode, Constants.OperationType.RESTART_CONNECT_ROOM);
                    }
                }
            }
        });
    }

    /**
     * Cancels any progress dialog on reply, and reports both outcomes as NEXT_SONG whatever status
     * was sent.
     */
    public void setPlaySongState(Context context, String songId, int status, IExecuteCallback executeCallback) {
        RoomAPI.setPlaySongStatus(context, songId, status, new ICommonResponseCallback() {
            @Override
            public void onResponse(int operation, String... msg) {
                ProgressDialog.cancel();
                if (operation == 0) {
                    if (executeCallback != null) {
                        executeCallback.onSuccess(Constants.OperationType.NEXT_SONG);
                    }
                } else {
                    if (executeCallback != null) {
                        executeCallback.onFailed(operation, Constants.OperationType.NEXT_SONG);
                    }
                }
            }
        });

    }

    /**
     * Gives the user's id and nickname to both RTC and music managers, then starts the music
     * manager and passes its error code on to callback, which may be null. The uid is parsed here
     * without a catch, so a non-numeric uid throws NumberFormatException to the caller before init
     * starts.
     */
    public void initSdk(IRTCCommonCallback callback) {
        RTCSDKManager.getInstance().setUserID(Long.parseLong(UserConfig.getInstance().getUid()), UserConfig.getInstance().getNickName());
        ZGKTVCopyrightedMusicManager.getInstance().setUserID(Long.parseLong(UserConfig.getInstance().getUid()), UserConfig.getInstance().getNickName());

        ZGKTVCopyrightedMusicManager.getInstance().init(APPConfigs.getInstance().getAppContext(), new IRTCCommonCallback() {
            @Override
            public void onRTCCallback(int errCode) {
                if (callback != null) {
                    callback.onRTCCallback(errCode);
                }
            }
        });
    }

    public void translateRoom(Context context, long roomId, long id, IExecuteCallback executeCallback) {
        RoomAPI.translateRoom(context, roomId, id, new ICommonResponseCallback() {
            @Override
            public void onResponse(int operation, String... msg) {
                if (operation == 0) {
                    if (executeCallback != null) {
                        executeCallback.onSuccess(Constants.OperationType.TRANSLATE_ROOM);
                    }
                } else {
                    if (executeCallback != null) {
                        executeCallback.onFailed(operation, Constants.OperationType.TRANSLATE_ROOM);
                    }
                }
            }
        });

    }

    /**
     * 更新房间信息（名称、类型等相关信息）
     *
     * @param context    上下文
     * @param roomId     房间id
     * @param title      房间名称
     * @param enterCheck 进房验证，小于0时不修改
     */
    public void updateRoomInfo(Context context, String roomId, String gid, String title, int enterCheck, String bgImg, JsonConsumer<String> consumer) {
        // Shows a progress dialog that the error handler below cancels.
        ProgressDialog.showNoCount(context, false, "请等待...");
        // id is always sent; every other field is sent only when set. For example roomId "42", gid
        // null, title "", enterCheck -1 and bgImg "bg.png" give {id=42, bgImg=bg.png}.
        Map<String, String> params = new HashMap<>();
        {
            params.put("id", roomId);
            if (!TextUtils.isEmpty(gid)) {
                params.put("gid", gid);
            }
            if (!TextUtils.isEmpty(title)) {
                params.put("title", title);
            }
            if (enterCheck >= 0) {
                params.put("enterCheck", String.valueOf(enterCheck));
            }
            if (!TextUtils.isEmpty(bgImg)) {
                params.put("bgImg", bgImg);
            }

        }

        // Success goes to the caller's consumer, and the progress dialog is cancelled only on the
        // error path, so that consumer has to cancel it on success.
        RetrofitManager.getRetrofit().create(IKTVApi.class)
                .updateRoomInfo(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(consumer, new ThrowableConsumer(context) {
                    @Override
                    public boolean onErrorAll(int code, String msg) throws Exception {
                        ProgressDialog.cancel();
                        // The server message is shown only for a positive code with a non-empty
                        // message.
                        if (code > 0 && !TextUtils.isEmpty(msg)) {
                            AppToast.showCustomText1(context, msg);
                        }
                        return code > 0;
                    }
                });
    }

    /**
     * Sets up RTC for a user who has just become host: it stops aux playback, starts publishing
     * audio, plays the existing streams and publishes the MV stream. It then starts the room's
     * current song, if any, as soon as it has loaded. A room must be held, because getRoomInfo()
     * is dereferenced without a null check.
     */
    public void onHostSwitch(long dbOptTime, boolean needAuth) {
        L.i(TAG, "onHostSwitch");
        RTCSDKManager.getInstance().stopPlayingAux();
        RTCSDKManager.getInstance().startPublishAudio(new IRTCCommonCallback() {
            @Override
            public void onRTCCallback(int errorCode) {
                Log.d(TAG, "rtc login_room errorCode:" + errorCode);
            }
        });
        // 重新拉取已有的流
        RTCSDKManager.getInstance().startPlayingExistedStreams();
        RTCSDKManager.getInstance().startPublishMV(null);
        // 当前有歌曲时加载并播放
        OrderedSongInfo.OrderedSongItemInfo info = getInstance().getRoomInfo().getSongInfo();
        if (null != info) {
            // Passes RTC network time and dbOptTime together with needAuth to the player.
            ZGKTVPlayerManager.getInstance().startImmediateAfterLoad(info.getSongId(), needAuth, RTCSDKManager.getInstance().getNetworkTime(), dbOptTime);
        }

    }

    /**
     * Only mutes or unmutes the microphone locally through RTCSDKManager; no server call is made
     * and executeCallback is never invoked.
     */
    public void switchMic(long orderId, boolean enable, IExecuteCallback executeCallback) {
        RTCSDKManager.getInstance().muteMicphone(enable);
    }

    /**
     * 扣减一次点歌次数并广播点歌成功
     */
    public void consumeFreeNum() {
        // Without a quota nothing is counted and no broadcast is sent.
        if (freeNumBean == null) {
            return;
        }
        //Free->Vip->Buy
        if (freeNumBean.free.num > 0) {
            int num = freeNumBean.free.num - 1;
            freeNumBean.free.num = num;
        } else if (freeNumBean.vip.num > 0) {
            int num = freeNumBean.vip.num - 1;
            freeNumBean.vip.num = num;
        } else if (freeNumBean.buy.num > 0) {
            int num = freeNumBean.buy.num - 1;
            freeNumBean.buy.num = num;
        }
        // Built from the application context, so it works without an activity; receivers must
        // register the package-prefixed action.
        Intent orderSongSuccess = new Intent();
        orderSongSuccess.setAction(APPConfigs.getInstance().getAppContext().getPackageName() + ".orderSongSuccess");
        LocalBroadcastManager.getInstance(APPConfigs.getInstance().getAppContext()).sendBroadcast(orderSongSuccess);
    }

    /**
     * True for a non-empty roomId in two cases. The first is when the floating window shows a
     * different room and the user's role there is not 1. The second is when no floating window
     * shows and DialogLiveWindowIntercept.isDialogKtvExcludeMe() is true. For example, with the
     * window showing room "7", roomId "9" and role 2 the result is true, while role 1 gives false.
     */
    public boolean checkKtvFloat(String roomId) {
        return !TextUtils.isEmpty(roomId) &&
                ((EasyFloat.appFloatIsShow("ktvFloat") && KTVRoomManager.getInstance().getRoomInfo() != null &&
                        !KTVRoomManager.getInstance().getRoomInfo().getRoomId().equals(roomId) && KTVRoomManager.getInstance().getmMyUserInfo().getRole() != 1) ||
                        (!EasyFloat.appFloatIsShow("ktvFloat") && DialogLiveWindowIntercept.isDialogKtvExcludeMe()));
    }

    /**
     * Read from the per-user preferences; false until setFirstQuickFlowerSend has stored a value
     * for this user.
     */
    public boolean isFirstQuickFlowerSend() {
        Boolean b = SpManager.getUserInstance().getBoolean("ktv_quick_flower_show", false);
        return b;
    }

    public void setFirstQuickFlowerSend(boolean isFirst) {
        SpManager.getUserInstance().putBoolean("ktv_quick_flower_show", isFirst);
    }

    /**
     * Read from the per-user preferences under its own key; false until setFirstQuickGiftSend has
     * stored a value.
     */
    public boolean isFirstQuickGiftSend() {
        Boolean b = SpManager.getUserInstance().getBoolean("ktv_quick_gift_show", false);
        return b;
    }

    public void setFirstQuickGiftSend(boolean isFirst) {
        SpManager.getUserInstance().putBoolean("ktv_quick_gift_show", isFirst);
    }
}
