/*
 * Wraps each KTV room server call in a static method that builds a request through
 * RetrofitManager's IKTVApi, runs it on the RxJava io scheduler and delivers the outcome on the
 * Android main thread, so callbacks, toasts and dialog calls run there. Most methods first check
 * KTVRoomManager for a current room, report -4 to the callback and send nothing when none is held,
 * and otherwise read the room id from that shared room. Success reaches the caller's callback as
 * code 0. Failures pass through ThrowableConsumer.onErrorAll, which in most methods toasts the
 * server message for positive codes and returns whether the code was positive. Several methods
 * cancel the shared ProgressDialog without showing it, so callers pair them with their own show.
 */
package com.eltaria.ktv.protocol;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.eltaria.base.component.ActivityManager;
import com.eltaria.ktv.bean.OrderedSongInfo;
import com.eltaria.ktv.bean.RoomInfo;
import com.eltaria.ktv.bean.RoomLimitInfo;
import com.eltaria.ktv.bean.ktv.SongInfoInfo;
import com.eltaria.ktv.manager.KTVRoomManager;
import com.eltaria.ktv.protocol.ktv.ISongInfoCallback;
import com.eltaria.ktv.rtc.RTCSDKManager;
import com.eltaria.ktv.utils.BaseKtvDialogUtil;
import com.eltaria.net.IKTVApi;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.net.http.base.ProgressDialog;
import com.eltaria.util.AppToast;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds no state of its own. The room that most calls depend on lives in KTVRoomManager, so a call
 * made while no room is set there ends in the -4 branch.
 */
public class RoomAPI {

    private static final String TAG = "RoomAPI";


    /**
     * Asks the server to close the room held by KTVRoomManager; the request is built from that
     * room's id, not from the roomId argument. Success reports 0 and positive failure codes show
     * the server message. No dialog is shown or cancelled here.
     */
    public static void closeRoom(Context context,long roomId, ICommonResponseCallback callback) {

        // -4 is this class's local code for "no current room"; returning before the request keeps
        // the chain below from calling getRoomId on a null RoomInfo.
        if (KTVRoomManager.getInstance().getRoomInfo() == null){
            if (callback != null) {
                callback.onResponse(-4);
            }
            return;
        }

        // ktvHouseClose takes the id as text, so the room id is converted with String.valueOf
        // first.
        RetrofitManager.getRetrofit().create(IKTVApi.class)
                .ktvHouseClose(String.valueOf(KTVRoomManager.getInstance().getRoomInfo().getRoomId()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<Object>(context) {
                    @Override
                    public void onSuccess(List<Object> roomInfos) throws Exception {
                        if (callback != null) {
                            callback.onResponse(0);
                        }
                    }
                }, new ThrowableConsumer(context) {
                    @Override
                    public boolean onErrorAll(int errCode, String msg) throws Exception {
                        // Zero and negative codes get no toast, and the returned boolean mirrors
                        // the same test, e.g. errCode 3 gives a toast and true, errCode -1 gives
                        // neither and false.
                        if (errCode > 0) {
                            AppToast.showShortText(context, msg);
                        }
                        return errCode > 0;
                    }
                });
    }

    /**
     * Builds a form map for room creation; the three ints go out as decimal strings, e.g.
     * enterCheck 1, type 2, sonType 0 become "1", "2" and "0". The created RoomInfo goes straight
     * to onCreateRoom and is not stored in KTVRoomManager here, while the room-checked methods
     * below read only that manager.
     */
    public static void createRoom(Context context,String title, String cover, int enterCheck,
                                  int type, int sonType,
                                  ICreateRoomCallback callback) {

        Map<String, String> map = new HashMap<>();
        map.put("title", title);
        // A null or empty cover leaves the gid key out entirely instead of sending an empty value.
        if (!TextUtils.isEmpty(cover)) {
            map.put("gid", cover);
        }
        map.put("enterCheck", String.valueOf(enterCheck));
        map.put("type", String.valueOf(type));
        map.put("sonType", String.valueOf(sonType));

        RetrofitManager.getRetrofit().create(IKTVApi.class)
                .createKTVRoom(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<RoomInfo>(context) {
                    @Override
                    public void onSuccess(RoomInfo roomInfo) {
                        callback.onCreateRoom(roomInfo);
                    }
                }, new ThrowableConsumer(context) {
                    @Override
                    public boolean onErrorAll(int errCode, String msg) throws Exception {

                        // The dialog is cancelled before the callback, and onCreateFailed receives
                        // every error code, including zero and negative ones that get no toast.
                        ProgressDialog.cancel();
                        callback.onCreateFailed(errCode, msg);

                        if (errCode > 0) {
                            // Code 20002 and an empty message produce no toast, so the caller
                            // learns of them only through onCreateFailed, e.g. errCode 20002 with
                            // msg "x" reaches the callback only, while errCode 500 with msg "x"
                            // reaches the callback and a toast.
                            if (errCode == 20002 || TextUtils.isEmpty(msg)){
                            }else{
                                AppToast.showShortText(context, msg);
                            }
                        }
                        return errCode > 0;
                    }
                });
    }


    /**
     * Sends a mic slot change for the current room, passing position, lock and audioEffect to
     * ktvMicEdit unchanged. The method cancels ProgressDialog on every path, including the no-room
     * return, but never shows it, so the caller opens the dialog before calling.
     */
    public static void editMic(Context context,int position, int lock, int audioEffect, ICommonResponseCallback callback) {

        if (KTVRoomManager.getInstance().getRoomInfo() == null){
            if (callback != null) {
                callback.onResponse(-4);
            }
            ProgressDialog.cancel();
            return;
        }

        RetrofitManager.getRetrofit().create(IKTVApi.class)
                .ktvMicEdit(KTVRoomManager.getInstance().getRoomInfo().getRoomId(),
                        position,
                        lock,
                        audioEffect)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<Object>(context) {
                    // On success the callback runs before the cancel; on failure the cancel comes
                    // first, so the dialog closes either way.
                    @Override
                    public void onSuccess(List<Object> roomInfos) throws Exception {
                        if (callback != null) {
                            callback.onResponse(0);
                        }
                        ProgressDialog.cancel();
                    }
                }, new ThrowableConsumer(context) {
                    @Override
                    public boolean onErrorAll(int errCode, String msg) throws Exception {
                        ProgressDialog.cancel();
                        if (errCode > 0) {
                            AppToast.showShortText(context, msg);
                        }
                        return errCode > 0;
                    }
                });
    }

    /**
     * Refreshes the current room from the server and writes the result back into KTVRoomManager,
     * so later calls in this class use the new RoomInfo. The id sent is the stored room's id, not
     * the roomId argument.
     */
    public static void fetchKTVRoomInfo(Context context,long roomId, IGetUserListCallback callback) {

        if (KTVRoomManager.getInstance().getRoomInfo() == null){
            if (callback != null) {
                callback.onGetUserList(-4, null);
            }
            return;
        }

        RetrofitManager.getRetrofit().create(IKTVApi.class)
                .fetchKTVRoomInfo(String.valueOf(KTVRoomManager.getInstance().getRoomInfo().getRoomId()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<RoomInfo>(context) {
                    @Override
                    public void onSuccess(RoomInfo roomInfo) throws Exception {
                        super.onSuccess(roomInfo);

                        // Status 1 stores the room and opens KtvRoomEndActivity with it, and the
                        // callback is not called on that path. Any other status updates the RTC
                        // host and creator ids, stores the room and reports 0, so RTCSDKManager
                        // already holds the new host when the callback runs.
                        if (roomInfo.getStatus() == 1){
                            //关闭 就先退出
                            KTVRoomManager.getInstance().setRoomInfo(roomInfo);
                            ARouter.getInstance().build("/app/KtvRoomEndActivity").withSerializable("roomInfo",roomInfo).navigation(context);
                        }else{
                            RTCSDKManager.getInstance().setHost(roomInfo.getHostId(),roomInfo.getCreatorId());
                            KTVRoomManager.getInstance().setRoomInfo(roomInfo);
                            if (callback != null) {
                                callback.onGetUserList(0, roomInfo);
                            }
                        }
                    }
                }, new ThrowableConsumer(context) {
                    @Override
                    public boolean onErrorAll(int errCode, String msg) throws Exception {
                        // Failures are silent here: no toast and no callback, so a failed refresh
                        // leaves the stored RoomInfo as it was and the caller gets no reply.
                        return errCode > 0;
                    }
                });
    }

    /**
     * Loads the current room's ordered-song queue; the list form of onSuccess hands the parsed
     * items to the callback with code 0.
     */
    public static void getOrderedSongList(Context context,IGetOrderedSongListCallback callback) {
        if (KTVRoomManager.getInstance().getRoomInfo() == null){
            if (callback != null) {
                callback.onGetOrderedSongList(-4, null);
            }
            return;
        }
        RetrofitManager.getRetrofit().create(IKTVApi.class)
                .getOrderSongList(KTVRoomManager.getInstance().getRoomInfo().getRoomId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<OrderedSongInfo.OrderedSongItemInfo>(context) {
                    @Override
                    public void onSuccess(List<OrderedSongInfo.OrderedSongItemInfo> orderedSongInfo) throws Exception {
                        if (callback != null) {
                            callback.onGetOrderedSongList(0, orderedSongInfo);
                        }
                    }
                }, new ThrowableConsumer(context) {
                    @Override
                    public boolean onErrorAll(int errCode, String msg) throws Exception {
                        if (errCode > 0) {
                            AppToast.showShortText(context, msg);
                        }

                        return errCode > 0;
                    }
                });
    }

    /**
     * 获取房间信息
     */
    public static void getRoomInfo(Context context,long roomId, IGetRoomInfoCallback callback) {

        if (KTVRoomManager.getInstance().getRoomInfo() == null){
            if (callback != null) {
                callback.onGetRoomInfo(-4, null);
            }
            return;
        }

        // Uses the same fetch as fetchKTVRoomInfo but ignores the room status and does not store
        // the result in KTVRoomManager; it only updates the RTC host ids and passes the RoomInfo
        // to the callback.
        RetrofitManager.getRetrofit().create(IKTVApi.class)
                .fetchKTVRoomInfo(String.valueOf(KTVRoomManager.getInstance().getRoomInfo().getRoomId()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<RoomInfo>(context) {
                    @Override
                    public void onSuccess(RoomInfo roomInfo) throws Exception {
                        super.onSuccess(roomInfo);
                        RTCSDKManager.getInstance().setHost(roomInfo.getHostId(),roomInfo.getCreatorId());
                        if (callback != null) {
                            callback.onGetRoomInfo(0, roomInfo);
                        }
                    }
                }, new ThrowableConsumer(context) {
                    @Override
                    public boolean onErrorAll(int errCode, String msg) throws Exception {
                        // As in fetchKTVRoomInfo, failures produce neither a toast nor a callback.
                        return errCode > 0;
                    }
                });
    }

    /**
     * Joins the song ids into one comma-separated string and asks for their details in the current
     * room. There is no -4 check here, so the room is read from KTVRoomManager directly and must
     * already be set.
     */
    public static void getSongInfo(Context context,List<String> songIdList, ISongInfoCallback<SongInfoInfo> callback) {
        StringBuffer stringBuffer = new StringBuffer();

        for (String s: songIdList) {
            stringBuffer.append(s);
            // indexOf of each element is compared with the last position to decide on a comma: for
            // ["7","8","9"] it gives 0, 1, 2, only 2 equals size - 1, and the result is "7,8,9". A
            // single id yields just "7", and an empty list sends an empty string.
            if (songIdList.indexOf(s) != songIdList.size() -1)
                stringBuffer.append(",");
        }

        RetrofitManager.getRetrofit().create(IKTVApi.class)
                .getSongInfo(stringBuffer.toString()
                        ,KTVRoomManager.getInstance().getRoomInfo().getRoomId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<SongInfoInfo.SongsDTO>(context) {
                    @Override
                    public void onSuccess(List<SongInfoInfo.SongsDTO> roomInfos) {
                        if (callback != null) {
                            ((ISongInfoCallback) callback).onSongInfo(0, roomInfos);
                        }
                    }
                }, new ThrowableConsumer(context) {
                    @Override
                    public boolean onErrorAll(int errCode, String msg) throws Exception {
                        if (errCode > 0) {
                            AppToast.showShortText(context, msg);
                        }

                        return errCode > 0;
                    }
                });
    }


    /**
     * Shows ProgressDialog, sends a join request for the given uid and closes the dialog on either
     * outcome. There is no callback, so success is signalled to the user only through the fixed
     * custom toast.
     */
    public static void inviteToKtv(Context context,String uid){
        ProgressDialog.show(context, false);
        RetrofitManager.getRetrofit().create(IKTVApi.class)
                .inviteToKtv(uid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(context) {
                    @Override
                    public void onSuccess(String roomInfo) {
                        ProgressDialog.cancel();
                        AppToast.showCustomText1(context, "已经发送加入申请，请耐心等待");
                    }
                }, new ThrowableConsumer(context) {
                    @Override
                    public boolean onErrorAll(int errCode, String msg) throws Exception {
                        ProgressDialog.cancel();
                        if (errCode > 0) {
                            AppToast.showShortText(context, msg);
                        }

                        return errCode > 0;
                    }
                });
    }

    /**
     * Checks a limit for the given behavior, sent as its decimal string. The RoomLimitInfo answer
     * chooses the result: no limit reports 0, a limit reports 20002 with the server's document
     * text, and a null body reports nothing, though the dialog is still cancelled.
     */
    public static void ktvLimitMember(Context mContext, int behavior, ICommonResponseCallback callback) {
        // Show and cancel are wrapped so an exception from them is printed and does not stop the
        // request or the callbacks.
        try {
            ProgressDialog.show(mContext,true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Map<String, String> params = new HashMap<>();
        params.put("behavior", String.valueOf(behavior));
        RetrofitManager.getRetrofit().create(IKTVApi.class)
                .ktvLimitMember(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<RoomLimitInfo>(mContext) {

                    @Override
                    public void onSuccess(RoomLimitInfo bean) throws Exception {
                        super.onSuccess(bean);
                        if(bean != null){
                            if(!bean.isHasLimit()){
                                if (callback != null) {
                                    callback.onResponse(0);
                                }
                            }else{
                                if (callback != null) {
                                    callback.onResponse(20002, bean.getDocument());
                                }
                            }
                        }
                        // Cancelling after the branches closes the dialog whichever one ran,
                        // including the null-body case.
                        try {
                            ProgressDialog.cancel();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int errCode, String msg) throws Exception {
                        try {
                            ProgressDialog.cancel();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (errCode > 0) {
                            AppToast.showShortText(mContext, msg);
                        }
                        return errCode > 0;
                    }
                });
    }



    /**
     * Requests a mic-up for the current room, sending ktv_id and, when given, the invited uid. The
     * dialog opens only after the room check, so the -4 return leaves none open.
     */
    public static void ktvLimitMicUp(Context mContext, String invitedUid, ICommonResponseCallback callback) {

        if (KTVRoomManager.getInstance().getRoomInfo() == null){
            if (callback != null) {
                callback.onResponse(-4);
            }
            return;
        }

        try {
            ProgressDialog.show(mContext,true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Map<String, String> params = new HashMap<>();
        params.put("ktv_id", KTVRoomManager.getInstance().getRoomInfo().getRoomId());
        // Null and empty uids both leave the uid key out of the form.
        if(invitedUid != null && !TextUtils.isEmpty(invitedUid))
            params.put("uid", invitedUid);
        RetrofitManager.getRetrofit().create(IKTVApi.class)
                .ktvLimitMicUp(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(mContext) {
                    @Override
                    public void onSuccess(String mInfo) throws Exception {
                        super.onSuccess(mInfo);
                        if (callback != null) {
                            callback.onResponse(0);
                        }
                        try {
                            ProgressDialog.cancel();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int errCode, String msg) throws Exception {
                        try {
                            ProgressDialog.cancel();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (errCode > 0) {
                            // Code 20002 goes to the callback with the server message instead of a
                            // toast, so the caller decides how to present it. Other positive codes
                            // are toasted, and zero or negative codes reach neither the toast nor
                            // the callback.
                            if (errCode == 20002){
                                if (callback != null) {
                                    callback.onResponse(errCode, msg);
                                }
                            }else{
                                AppToast.showShortText(mContext, msg);
                            }
                        }
                        return errCode > 0;
                    }
                });
    }

    /**
     * Posts a notice built from id, title and body. The loading flag gates the show and both
     * cancels, so with loading false the method leaves any dialog the caller owns untouched.
     */
    public static void ktvNotice(Context mContext, String id, String title, String body, boolean loading, ICommonResponseCallback callback) {
        if(loading){
            ProgressDialog.show(mContext,true);
        }
        RetrofitManager.getRetrofit().create(IKTVApi.class)
                .ktvNotice(id, title, body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<Object>(mContext) {
                    @Override
                    public void onSuccess(List<Object> result) throws Exception {
                        if(loading){
                            ProgressDialog.cancel();
                        }
                        if (callback != null) {
                            callback.onResponse(0);
                        }

                    }
                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int errCode, String msg) throws Exception {
                        if(loading){
                            ProgressDialog.cancel();
                        }
                        if (errCode > 0) {
                            AppToast.showShortText(mContext, msg);
                        }
                        return errCode > 0;
                    }
                });
    }

    /**
     * Fetches a room by the id given rather than the stored one, with no check on KTVRoomManager,
     * and hands the RoomInfo to onLoginRoom without storing it.
     */
    public static void loginRoom(Context context,int id, ILoginRoomCallback callback) {
        RetrofitManager.getRetrofit().create(IKTVApi.class)
                .fetchKTVRoomInfo(String.valueOf(id))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<RoomInfo>(context) {
                    @Override
                    public void onSuccess(RoomInfo roomInfo) throws Exception {
                        super.onSuccess(roomInfo);
                        // BaseKtvDialogUtil.isPreparIntoKtv is cleared here and on the error path,
                        // so the flag is reset whichever way the request ends.
                        BaseKtvDialogUtil.isPreparIntoKtv = false;
                        callback.onLoginRoom(roomInfo);
                    }
                }, new ThrowableConsumer(context) {
                    @Override
                    public boolean onErrorAll(int errCode, String msg) throws Exception {

                        // On failure onLoginRoom is not called; only the flag reset and, for
                        // positive codes, the toast happen.
                        BaseKtvDialogUtil.isPreparIntoKtv = false;

                        if (errCode > 0) {
                            AppToast.showShortText(context, msg);
                        }

                        return errCode > 0;
                    }
                });
    }

    /**
     * Orders a song into the current room's queue with name, artist, category and duration; the id
     * argument is not part of the request. Success reports 0 with a null payload.
     */
    public static void orderSong(Context context,long id, String name, String artist, String bookCategory, int duration, IOrderSongCallback callback) {
        if (KTVRoomManager.getInstance().getRoomInfo() == null){
            if (callback != null) {
                callback.onOrderSong(-4, null);
            }
            return;
        }
        RetrofitManager.getRetrofit().create(IKTVApi.class)
                .orderSong(KTVRoomManager.getInstance().getRoomInfo().getRoomId(),
                        name,
                        artist,
                        bookCategory,
                        duration)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(context) {
                    @Override
                    public void onSuccess(String jsonObject) {
                        if (callback != null) {
                            callback.onOrderSong(0, null);
                        }
                    }
                }, new ThrowableConsumer(context) {
                    @Override
                    public boolean onErrorAll(int errCode, String msg) throws Exception {
                        // Code 404 opens the buy-song dialog on the activity that ActivityManager
                        // returns from getLast, and because 404 is positive the check below toasts
                        // the server message as well.
                        if (errCode == 404){
                            KTVRoomManager.getInstance().showBuySongDialog(ActivityManager.getInstance().getLast());
                        }

                        if (errCode > 0) {
                            AppToast.showShortText(context, msg);
                        }

                        return errCode > 0;
                    }
                });
    }


    /**
     * Tells the server the client reconnected to the current room; the orderSongId argument is not
     * sent.
     */
    public static void reconnection(Context context,long orderSongId, IGetUserListCallback callback) {
        if (KTVRoomManager.getInstance().getRoomInfo() == null){
            if (callback != null) {
                callback.onGetUserList(-4, null);
            }
            return;
        }
        RetrofitManager.getRetrofit().create(IKTVApi.class)
                .reconnection(String.valueOf(KTVRoomManager.getInstance().getRoomInfo().getRoomId()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(context) {
                    @Override
                    public void onSuccess(String jsonObject) throws Exception {
                        if (callback != null) {
                            // The callback receives a newly constructed RoomInfo rather than
                            // server data, so its fields carry only default values.
                            callback.onGetUserList(0, new RoomInfo());
                        }
                    }
                }, new ThrowableConsumer(context) {
                    @Override
                    public boolean onErrorAll(int errCode, String msg) throws Exception {

                        // Failures are silent, with no toast and no callback.
                        return errCode > 0;
                    }
                });
    }

    /**
     * Sends a refusal for the given user id. Success does nothing, while failure cancels
     * ProgressDialog, which this method never showed, and toasts positive codes.
     */
    public static void refuseToKtv(Context context,int userInfo){

        RetrofitManager.getRetrofit().create(IKTVApi.class)
                .refuseToKtv(userInfo)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(context) {
                    @Override
                    public void onSuccess(String roomInfo) {}
                }, new ThrowableConsumer(context) {
                    @Override
                    public boolean onErrorAll(int errCode, String msg) throws Exception {
                        ProgressDialog.cancel();
                        if (errCode > 0) {
                            AppToast.showShortText(context, msg);
                        }

                        return errCode > 0;
                    }
                });
    }

    /**
     * Removes an ordered song from the current room's queue. The dialog opens only after the room
     * check passes, so the -4 path leaves nothing to close, and both outcomes cancel it.
     */
    public static void setCancelSong(Context mContext, String songId, ICommonResponseCallback callback) {
        if (KTVRoomManager.getInstance().getRoomInfo() == null){
            if (callback != null) {
                callback.onResponse(-4);
            }
            return;
        }
        ProgressDialog.showNoCount(mContext, false, "请等待...");
        RetrofitManager.getRetrofit().create(IKTVApi.class)
                .deleteOrderSong(songId,KTVRoomManager.getInstance().getRoomInfo().getRoomId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(mContext) {
                    @Override
                    public void onSuccess(String jsonObject) throws Exception {
                        super.onSuccess(jsonObject);
                        ProgressDialog.cancel();
                        if (callback != null) {
                            callback.onResponse(0);
                        }
                    }
                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int errCode, String msg) throws Exception {

                        ProgressDialog.cancel();
                        if (errCode > 0) {
                            AppToast.showShortText(mContext, msg);
                        }

                        return errCode > 0;
                    }
                });
    }

    /**
     * Takes a user off a mic slot in the current room through ktvMicDown with the user id and slot
     * index. The returned RoomInfo is not used, and the callback only gets 0.
     */
    public static void setOffStage(Context context,long userId, int index, ICommonResponseCallback callback) {

        if (KTVRoomManager.getInstance().getRoomInfo() == null){
            if (callback != null) {
                callback.onResponse(-4);
            }
            return;
        }

        RetrofitManager.getRetrofit().create(IKTVApi.class)
                .ktvMicDown(KTVRoomManager.getInstance().getRoomInfo().getRoomId(),
                        userId,
                        index)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<RoomInfo>(context) {
                    @Override
                    public void onSuccess(RoomInfo roomInfo) throws Exception {
                        super.onSuccess(roomInfo);
                        if (callback != null) {
                            callback.onResponse(0);
                        }
                    }
                }, new ThrowableConsumer(context) {
                    @Override
                    public boolean onErrorAll(int errCode, String msg) throws Exception {
                        if (errCode > 0) {
                            AppToast.showShortText(context, msg);
                        }
                        return errCode > 0;
                    }
                });
    }

    /**
     * Builds the mic-up form for the current room. The position argument is sent under the key uid
     * and the id argument under position, e.g. setOnStage(ctx, "42", 3, null, cb) sends uid "42"
     * and position "3". A null position goes out as the text "null".
     */
    public static void setOnStage(Context context,String position, int id, String invitedUid, ICommonResponseCallback callback) {
        if (KTVRoomManager.getInstance().getRoomInfo() == null) {
            if (callback != null) {
                callback.onResponse(-4);
            }
            return;
        }

        Map<String, String> params = new HashMap<>();
        params.put("id", KTVRoomManager.getInstance().getRoomInfo().getRoomId());
        params.put("uid", String.valueOf(position));
        params.put("position", String.valueOf(id));
        // Only null leaves invitedUid out; an empty string is still sent, unlike the empty check
        // in ktvLimitMicUp.
        if (invitedUid != null)
            params.put("invitedUid", invitedUid);//被邀请连麦者uid
        RetrofitManager.getRetrofit().create(IKTVApi.class)
                .ktvMicUp(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<RoomInfo>(context) {
                    @Override
                    public void onSuccess(RoomInfo roomInfo) throws Exception {
                        super.onSuccess(roomInfo);
                        if (callback != null) {
                            callback.onResponse(0);
                        }

                    }
                }, new ThrowableConsumer(context) {
                    @Override
                    public boolean onErrorAll(int errCode, String msg) throws Exception {
                        if (errCode > 0) {
                            // Same split as ktvLimitMicUp: 20002 goes to the callback with the
                            // message, other positive codes are toasted.
                            if (errCode == 20002){
                                if (callback != null) {
                                    callback.onResponse(errCode, msg);
                                }
                            }else{
                                AppToast.showShortText(context, msg);
                            }
                        }
                        return errCode > 0;
                    }
                });
    }

    /**
     * Reports a play status for a song, sending the duration of the song stored in the current
     * RoomInfo together with the room id.
     */
    public static void setPlaySongStatus(Context context,String songId, int status, ICommonResponseCallback callback) {
        if (KTVRoomManager.getInstance().getRoomInfo() == null){
            if (callback != null) {
                callback.onResponse(-4);
            }
            return;
        }

        // When the room has no song info the method returns without any callback, so the caller
        // gets neither 0 nor -4 in that case.
        if (KTVRoomManager.getInstance().getRoomInfo() == null || KTVRoomManager.getInstance().getRoomInfo().getSongInfo() == null) {
            return;
        }
        RetrofitManager.getRetrofit().create(IKTVApi.class)
                .setPlaySongStatus(songId, status, KTVRoomManager.getInstance().getRoomInfo().getSongInfo().getDuration(),
                        KTVRoomManager.getInstance().getRoomInfo().getRoomId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(context) {
                    @Override
                    public void onSuccess(String roomInfo) throws Exception {
                        super.onSuccess(roomInfo);
                        if (callback != null) {
                            callback.onResponse(0);
                        }

                    }
                }, new ThrowableConsumer(context) {
                    @Override
                    public boolean onErrorAll(int errCode, String msg) throws Exception {
                        // Only the error path cancels ProgressDialog, inside a try so that a
                        // failing cancel is printed and the toast still follows.
                        try {
                            ProgressDialog.cancel();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (errCode > 0) {
                            AppToast.showShortText(context, msg);
                        }

                        return errCode > 0;
                    }
                });
    }

    /**
     * Hands the current room over through ktvHouseTranslate with the room id and opUserId;
     * newRoomLordId is not part of the request. Both outcomes cancel ProgressDialog without this
     * method having shown it, so the call closes a dialog the caller opened.
     */
    public static void translateRoom(Context context, long newRoomLordId, long opUserId, ICommonResponseCallback callback) {

        if (KTVRoomManager.getInstance().getRoomInfo() == null){
            if (callback != null) {
                callback.onResponse(-4);
            }
            return;
        }

        RetrofitManager.getRetrofit().create(IKTVApi.class)
                .ktvHouseTranslate(String.valueOf(KTVRoomManager.getInstance().getRoomInfo().getRoomId()),
                        opUserId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<Object>(context) {
                    @Override
                    public void onSuccess(List<Object> result) throws Exception {
                        ProgressDialog.cancel();
                        if (callback != null) {
                            callback.onResponse(0);
                        }

                    }
                }, new ThrowableConsumer(context) {
                    @Override
                    public boolean onErrorAll(int errCode, String msg) throws Exception {
                        ProgressDialog.cancel();
                        if (errCode > 0) {
                            AppToast.showShortText(context, msg);
                        }
                        return errCode > 0;
                    }
                });
    }
}
