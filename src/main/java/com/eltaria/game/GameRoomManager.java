/*
 * Holds the client-side state of one game room in a static shared instance: the room id, an
 * ordered seat list whose first entry is treated as the host, and the human and robot player lists
 * built when a game starts. Room requests go through the Retrofit API on an io thread, and their
 * replies are handled on the main thread, where they update this state and notify every registered
 * GameRoomCallback. Seat pushes passed in as GameSessionBean are ignored unless their roomId
 * matches the stored one, so fetchRoomDetail or loginRoom must set roomId first. The game-start
 * push handles another room's id on a separate path. clearData resets everything, including the
 * listener list.
 */
package com.eltaria.game;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.net.IGameApi;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.net.http.base.ProgressDialog;
import com.eltaria.util.AppToast;
import com.eltaria.util.log.LogUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;

public class GameRoomManager {

    private String TAG = GameRoomManager.class.getSimpleName();
    /**
     * Created eagerly when the class loads, and returned by getInstance to every caller, so room
     * state outlives any single screen until clearData runs.
     */
    private static GameRoomManager instance = new GameRoomManager();
    /**
     * Copy-on-write, so listeners can add or remove themselves while a notification loop is
     * running; each loop iterates over a snapshot taken when it began.
     */
    List<GameRoomCallback> callbackList = new CopyOnWriteArrayList<>();


    /**
     * Stays empty until fetchRoomDetail or loginRoom succeeds; the seat handlers compare each
     * bean's roomId against it.
     */
    private String roomId = "";
    /**
     * fetchRoomDetail appends one empty seat only while the seat list is shorter than this.
     */
    public static final int MAX_SEAT_NUM = 3;
    /**
     * Ordered seats for the room. Index 0 is the host: isSelfHost reads it, and leaveSeatUser
     * swaps a new host into it. A seat whose uid is empty or "0" counts as free.
     */
    private List<GameSeatUser> seatUserList = new ArrayList<>();
    /**
     * Filled by refreshAllSeatUserWhenStart with the same seat objects as seatUserList, split by
     * whether the uid is real; finishGame and clearData empty both lists.
     */
    private List<GameSeatUser> gameUserList = new ArrayList<>();
    private List<GameSeatUser> robotUserList = new ArrayList<>();

    /**
     * Starts at 0, and clearData resets it to 0; in this class only the getter reads it.
     */
    private long matchExpireTimeStamp = 0;


    public static GameRoomManager getInstance() {
        return instance;
    }

    public void addListener(GameRoomCallback callback) {
        if (callback != null) {
            callbackList.add(callback);
        }
    }

    /**
     * Copies a newly arrived player's fields onto the first free seat from getIdleSeat, in place,
     * and then has listeners redraw. If no seat is free, the bean is dropped with only a log line,
     * and the list never grows here.
     */
    public void addSeatUser(GameSessionBean bean) {
        if (!bean.roomId.equals(roomId)) {
            LogUtil.d(TAG + " addSeatUser not same room");
            return;
        }

        GameSeatUser seatUser = getIdleSeat();
        if (seatUser == null) {
            LogUtil.d(TAG + " addSeatUser seatUser is null");
            return;
        } else {
            LogUtil.d(TAG + " addSeatUser seatUser uid: " + bean.uid);
        }

        seatUser.uid = bean.uid;
        seatUser.avatar = bean.avatar;
        seatUser.nickname = bean.nickname;
        seatUser.status = bean.status;
        // Listeners receive the live list, not a copy, so later in-place seat edits show through
        // the same reference.
        for (GameRoomCallback callback : callbackList) {
            callback.onRefreshSeatList(seatUserList);
        }
    }

    /**
     * Resets the manager to its starting state. Because this also drops every listener, screens
     * that still need events must register again. leaveRoom takes a copy of the listeners first,
     * and that copy is what its reply reaches.
     */
    public void clearData() {
        matchExpireTimeStamp = 0;
        callbackList.clear();
        roomId = "";
        seatUserList.clear();
        gameUserList.clear();
        robotUserList.clear();
    }

    /**
     * Loads the room from the server and rebuilds the seats from the reply. roomId is stored only
     * on success, so a failed load leaves the previous room in place. On error code 400, a toast
     * is shown and listeners get onDismissRoom with the requested id; every error then goes to the
     * base handler.
     */
    public void fetchRoomDetail(Context activity, @NonNull String roomId) {
        RetrofitManager.getRetrofit().create(IGameApi.class)
                .getGameDetail(roomId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<GameRoomDetailBean>(activity) {
                    @Override
                    public void onSuccess(GameRoomDetailBean bean) throws Exception {
                        super.onSuccess(bean);
                        // Writes to the shared static instance rather than through this, and uses
                        // the requested id, not anything in the reply.
                        instance.roomId = roomId;

                        List<GameSeatUser> originSeatUserList = bean.users;
                        if (originSeatUserList != null && originSeatUserList.size() > 0) {
                            // A fresh list replaces the old one, so the list object given to
                            // listeners earlier stops changing. If the reply has no users, the
                            // previous seatUserList is kept as is.
                            seatUserList = new ArrayList<>();
                            for (int i = 0; i < originSeatUserList.size(); i++) {
                                // The entry whose uid equals bean.uid moves to the front, and the
                                // rest keep server order: users [B, A, C] with bean.uid A give [A,
                                // B, C]. If several entries matched, the last one would end up
                                // first.
                                if (originSeatUserList.get(i).uid.equals(bean.uid)) {
                                    // 自己永远排第一个
                                    seatUserList.add(0, originSeatUserList.get(i));
                                } else {
                                    seatUserList.add(originSeatUserList.get(i));
                                }
                            }
                        }
                        // Pads at most one empty seat, even when two are missing. One user gives
                        // two seats, two users give three, and three or more users get no padding.
                        if (seatUserList.size() < MAX_SEAT_NUM) {
                            seatUserList.add(new GameSeatUser());
                        }
                        for (GameRoomCallback callback : callbackList) {
                            callback.onRoomDetailInit(bean, seatUserList);
                        }
                    }
                }, new ThrowableConsumer(activity) {
                    @Override
                    public boolean onErrorAll(int code, String msg) throws Exception {
                        if (code == 400) { // 房间已经解散
                            AppToast.showCustomText1(activity, "房间解散了");
                            for (GameRoomCallback callback : callbackList) {
                                callback.onDismissRoom(roomId);
                            }
                        }
                        return super.onErrorAll(code, msg);
                    }
                });
    }

    /**
     * Empties only the per-game player split; roomId, seats and listeners are left untouched.
     */
    public void finishGame() {
        gameUserList.clear();
        robotUserList.clear();
    }

    /**
     * Reports an abnormal end for gameId while a progress dialog is shown. The dialog is closed on
     * both outcomes, and the player lists are cleared only when the server accepts the report.
     */
    public void gameExceptionOver(Context activity, @NonNull String gameId) {
        ProgressDialog.show(activity, false);
        // 游戏异常结束
        RetrofitManager.getRetrofit().create(IGameApi.class)
                .gameExceptionOver(gameId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(activity) {
                    @Override
                    public void onSuccess(String o) throws Exception {
                        super.onSuccess(o);
                        ProgressDialog.cancel();
                        finishGame();
                    }
                }, new ThrowableConsumer(activity) {
                    @Override
                    public boolean onErrorAll(int code, String msg) throws Exception {
                        ProgressDialog.cancel();
                        return super.onErrorAll(code, msg);
                    }
                });
    }

    /**
     * Follows the same flow as gameExceptionOver against the normal-end endpoint. On success it
     * clears the lists and then passes the raw reply to the caller's consumer; errors never reach
     * that consumer.
     */
    public void gameOver(Context activity, @NonNull String gameId, JsonConsumer<String> jsonConsumer) {
        ProgressDialog.show(activity, false);
        // 游戏正常结束
        RetrofitManager.getRetrofit().create(IGameApi.class)
                .gameOver(gameId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(activity) {
                    @Override
                    public void onSuccess(String o) throws Exception {
                        super.onSuccess(o);
                        ProgressDialog.cancel();
                        finishGame();
                        jsonConsumer.onSuccess(o);
                    }
                }, new ThrowableConsumer(activity) {
                    @Override
                    public boolean onErrorAll(int code, String msg) throws Exception {
                        ProgressDialog.cancel();
                        return super.onErrorAll(code, msg);
                    }
                });
    }

    /**
     * Returns the live list, not a copy; its contents are replaced at every game start.
     */
    public List<GameSeatUser> getGameUserList() {
        return gameUserList;
    }

    /**
     * Scans the seats in order and returns the first seat whose uid is empty or "0". Returns null
     * when every seat is filled or the list is empty.
     */
    public GameSeatUser getIdleSeat() {
        for (GameSeatUser user : seatUserList) {
            if (TextUtils.isEmpty(user.uid) || "0".equals(user.uid)) {
                return user;
            }
        }
        return null;
    }

    public long getMatchExpireTimeStamp() {
        return matchExpireTimeStamp;
    }

    public List<GameSeatUser> getRobotUserList() {
        return robotUserList;
    }

    public String getRoomId() {
        return roomId;
    }

    /**
     * True only when every seat has a real uid and a non-zero status. A single empty seat, such as
     * the padding seat from fetchRoomDetail, makes it false: [A status 1, empty] gives false. An
     * empty list returns true, because the loop never runs.
     */
    public boolean isAllReady() {
        boolean flag = true;
        for (GameSeatUser seatUser : seatUserList) {
            if (TextUtils.isEmpty(seatUser.uid) || "0".equals(seatUser.uid) || seatUser.status == 0) {
                flag = false;
                break;
            }
        }
        LogUtil.d("manager isAllReady: " + flag);
        return flag;
    }

    /**
     * Compares the local uid from UserConfig with seat 0; returns false when there are no seats.
     */
    public boolean isSelfHost() {
        boolean flag = false;
        if (seatUserList.size() > 0) {
            GameSeatUser seatUser = seatUserList.get(0);
            if (UserConfig.getInstance().getUid().equals(seatUser.uid)) {
                flag = true;
            }
        }
        return flag;
    }

    /**
     * Blanks every seat holding bean.uid in place, so seats stay in the list and only their fields
     * reset. Listeners are told which uid left. Unlike leaveSeatUser, this never changes which
     * seat is at index 0.
     */
    public void kickOutSeatUser(GameSessionBean bean) {
        if (!bean.roomId.equals(roomId)) {
            LogUtil.d(TAG + " kickOutSeatUser not same room");
            return;
        }
        for (int i = 0; i < seatUserList.size(); i++) {
            GameSeatUser seatUser = seatUserList.get(i);
            if (bean.uid.equals(seatUser.uid)) {
                seatUser.cleanData();
            }
        }
        for (GameRoomCallback callback : callbackList) {
            callback.onkickOutUser(seatUserList, bean.uid);
        }
    }

    /**
     * Local state is cleared whatever the reply is, so a failed request still leaves the manager
     * empty.
     */
    public void leaveRoom(Context activity, @NonNull String roomId) {
        // A plain copy taken before clearData empties callbackList; the success handler below
        // iterates this copy.
        final List<GameRoomCallback> leaveCallbacks = new ArrayList<>(callbackList);
        RetrofitManager.getRetrofit().create(IGameApi.class)
                .leaveRoom(roomId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(activity) {
                    @Override
                    public void onSuccess(String o) throws Exception {
                        super.onSuccess(o);
                        for (GameRoomCallback callback : leaveCallbacks) {
                            callback.onLeaveRoom();
                        }
                    }
                }, new ThrowableConsumer(activity) {
                    @Override
                    public boolean onErrorAll(int code, String msg) throws Exception {
                        return super.onErrorAll(code, msg);
                    }
                });
        // Runs right after the request is sent, before any answer, so listeners are removed before
        // onSuccess runs; onLeaveRoom goes to the listeners registered when leaveRoom was called.
        clearData();
    }

    /**
     * Blanks the leaving player's seat. When the bean names a new host, it also moves that
     * player's seat to index 0 by swapping positions with the old seat 0.
     */
    public void leaveSeatUser(GameSessionBean bean) {
        if (!bean.roomId.equals(roomId)) {
            LogUtil.d(TAG + " leaveSeatUser not same room");
            return;
        }
        int selfIndex = -1;
        String newRoomUid = bean.newRoomUid;
        // One pass does two jobs: it records the index of newRoomUid and blanks the seat of
        // bean.uid. Without a new host, the loop stops at the leaver.
        for (int i = 0; i < seatUserList.size(); i++) {
            GameSeatUser seatUser = seatUserList.get(i);
            if (!TextUtils.isEmpty(newRoomUid) && !"0".equals(newRoomUid) && newRoomUid.equals(seatUser.uid)) {
                selfIndex = i;
            }
            if (bean.uid.equals(seatUser.uid)) {
                seatUser.cleanData();
                if (!TextUtils.isEmpty(newRoomUid) && !"0".equals(newRoomUid)) {
                    // 有新房主时继续遍历，以找到新房主的位置
                } else {
                    break;
                }
            }
        }
        // This is a swap, not a shift. With seats [A, B, C], A leaving and newRoomUid C, A's seat
        // is blanked and then swapped with index 2, giving [C, B, empty]. When the new host is
        // already at index 0, nothing moves.
        if (selfIndex > 0) {
            // 不是0则是新房主uid对应的位置跟0换一下位置
            GameSeatUser oldOwner = seatUserList.get(0);
            GameSeatUser newOwner = seatUserList.get(selfIndex);

            seatUserList.set(0, newOwner);
            seatUserList.set(selfIndex, oldOwner);
        }

        for (GameRoomCallback callback : callbackList) {
            callback.onRefreshSeatList(seatUserList);
        }
    }

    /**
     * Asks the server to enter roomId. On a non-empty reply, the manager's roomId is taken from
     * the reply's "id" field rather than from the argument, and listeners get onLogin with it. An
     * empty reply changes nothing and notifies no one.
     */
    public void loginRoom(Context activity, @NonNull String roomId) {
        RetrofitManager.getRetrofit().create(IGameApi.class)
                .enterRoom(roomId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(activity) {
                    @Override
                    public void onSuccess(String o) throws Exception {
                        super.onSuccess(o);
                        if (!TextUtils.isEmpty(o)) {
                            JSONObject jsonObject = new JSONObject(o);
                            GameRoomManager.this.roomId = jsonObject.optString("id");
                            for (GameRoomCallback callback : callbackList) {
                                callback.onLogin(GameRoomManager.this.roomId);
                            }
                        }
                    }
                }, new ThrowableConsumer(activity) {
                    @Override
                    public boolean onErrorAll(int code, String msg) throws Exception {
                        // Codes 410 to 413 each show their own toast before the base handler runs;
                        // other codes go to the base handler only.
                        if (code == 410) {
                            AppToast.showCustomText1(activity, "已满员");
                        } else if (code == 411) {
                            AppToast.showCustomText1(activity, "已开始游戏");
                        } else if (code == 412) {
                            AppToast.showCustomText1(activity, "匹配中");
                        } else if (code == 413) {
                            AppToast.showCustomText1(activity, "已解散");
                        }
                        return super.onErrorAll(code, msg);
                    }
                });
    }

    /**
     * Handles the game-start push. Both player lists are cleared before the room check, so even a
     * push for another room empties them.
     */
    public void refreshAllSeatUserWhenStart(GameSessionBean bean) {
        gameUserList.clear();
        robotUserList.clear();

        // For another room, the stored seats are left alone. Each listener gets its own new
        // GameStatusBean holding the push's room, host and users, split into robots (uid empty or
        // "0") and humans, through onStartSingleGame.
        if (!bean.roomId.equals(roomId)) {
            LogUtil.d(TAG + " refreshAllSeatUserWhenStart not same room");
            for (GameRoomCallback callback : callbackList) {
                GameStatusBean statusBean = new GameStatusBean();
                statusBean.roomId = bean.roomId;
                statusBean.hostUid = bean.uid;

                // 区分真人用户和机器人
                if (bean.users.size() > 0) {
                    for (int i = 0; i < bean.users.size(); i++) {
                        GameSeatUser gameSeatUser = bean.users.get(i);
                        if (TextUtils.isEmpty(gameSeatUser.uid) || "0".equals(gameSeatUser.uid)) {
                            statusBean.robotUserList.add(gameSeatUser);
                        } else {
                            statusBean.gameUserList.add(gameSeatUser);
                        }
                    }
                }
                callback.onStartSingleGame(statusBean, true);
            }
            return;
        }
        // 刷新座位用户信息
        if (bean.users.size() > 0) {
            // Walks the existing seats and copies the user at the same index onto each one, so
            // seat order follows the push. Every seat is then marked status 1 and sorted into one
            // of the two lists. For example, users [A, R, B] where R has uid "0" give gameUserList
            // [A, B] and robotUserList [R].
            for (int i = 0; i < seatUserList.size(); i++) {
                GameSeatUser seatUser = seatUserList.get(i);
                seatUser.uid = bean.users.get(i).uid;
                seatUser.avatar = bean.users.get(i).avatar;
                seatUser.nickname = bean.users.get(i).nickname;
                seatUser.status = 1;
                if (TextUtils.isEmpty(seatUser.uid) || "0".equals(seatUser.uid)) {
                    robotUserList.add(seatUser);
                } else {
                    gameUserList.add(seatUser);
                }
            }
        }
        // The new bean carries only status 1 and the live seat list. The human and robot lists
        // stay reachable through getGameUserList and getRobotUserList.
        for (GameRoomCallback callback : callbackList) {
            LogUtil.d(TAG + " refreshAllSeatUserWhenStart onStartGame");
            GameStatusBean statusBean = new GameStatusBean();
            statusBean.status = 1;
            statusBean.seatUsers = seatUserList;
            callback.onStartGame(statusBean, true);
        }
    }

    /**
     * This method and the next three only forward a room id to the matching listener method; they
     * change no state and do not compare the id with roomId.
     */
    public void refreshCancelMatchStatus(String roomId) {
        for (GameRoomCallback callback : callbackList) {
            callback.onCancelMatch(roomId);
        }
    }

    public void refreshGameErrorStatus(String roomId) {
        for (GameRoomCallback callback : callbackList) {
            callback.onGameError(roomId);
        }
    }

    public void refreshMatchErrorStatus(String roomId) {
        for (GameRoomCallback callback : callbackList) {
            callback.onMatchError(roomId);
        }
    }

    public void refreshMatchingStatus(String roomId) {
        for (GameRoomCallback callback : callbackList) {
            callback.onMatching(roomId);
        }
    }

    /**
     * Updates only the status of the first seat holding bean.uid. An unknown uid changes nothing,
     * but listeners are still told to redraw.
     */
    public void refreshSeatUser(GameSessionBean bean) {
        if (!bean.roomId.equals(roomId)) {
            LogUtil.d(TAG + " refreshSeatUser not same room");
            return;
        }
        for (GameSeatUser user : seatUserList) {
            if (bean.uid.equals(user.uid)) {
                user.status = bean.status;
                break;
            }
        }
        for (GameRoomCallback callback : callbackList) {
            callback.onRefreshSeatList(seatUserList);
        }
    }

    public void removeListener(GameRoomCallback callback) {
        callbackList.remove(callback);
    }

    public void setMatchExpireTimeStamp(long matchExpireTimeStamp) {
        this.matchExpireTimeStamp = matchExpireTimeStamp;
    }

    /**
     * Asks the server to start gameId while a progress dialog is shown, and passes the parsed
     * GameStatusBean to the caller's consumer. Unlike refreshAllSeatUserWhenStart, it does not
     * touch the seats or the player lists.
     */
    public void startGame(Context activity, @NonNull String gameId, JsonConsumer<GameStatusBean> consumer) {
        ProgressDialog.show(activity, false);
        RetrofitManager.getRetrofit().create(IGameApi.class)
                .startGame(gameId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<GameStatusBean>(activity) {
                    @Override
                    public void onSuccess(GameStatusBean bean) throws Exception {
                        super.onSuccess(bean);
                        ProgressDialog.cancel();
                        consumer.onSuccess(bean);
                    }
                }, new ThrowableConsumer(activity) {
                    @Override
                    public boolean onErrorAll(int code, String msg) throws Exception {
                        ProgressDialog.cancel();
                        return super.onErrorAll(code, msg);
                    }
                });
    }
}
