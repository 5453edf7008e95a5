/*
 * Holds the observable state of a KTV room screen and wraps the room's network calls. Each request
 * method builds an API interface from RetrofitManager, runs the call on the io scheduler and
 * handles the result on the Android main thread. There it cancels any ProgressDialog it opened,
 * shows toasts, and either forwards the result to an IRoomBaseCallback or pushes it into LiveData.
 * The setter methods let player and quality-monitoring code on any thread update LiveData: they
 * call setValue when already on the main looper and postValue otherwise. Views read the state
 * through getters that hand out the mutable holders themselves.
 */
package com.eltaria.ktv.viewmodel;

import android.content.Context;
import android.os.Looper;

import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.tencent.api.IChatApi;
import com.eltaria.bean.UserInfoBean;
import com.eltaria.ktv.bean.AdjustTypeBean;
import com.eltaria.ktv.bean.KtvBgBean;
import com.eltaria.ktv.bean.RoomInfo;
import com.eltaria.ktv.bean.UserDataMonitorInfo;
import com.eltaria.ktv.protocol.IRoomBaseCallback;
import com.eltaria.ktv.rtc.RTCSDKManager;
import com.eltaria.net.IKTVApi;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.net.http.base.ProgressDialog;
import com.eltaria.util.AppToast;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class KTVRoomViewModel extends ViewModel {

    public final String TAG="KTVRoomViewModel";

    private MutableLiveData<String> mAvatar = new MutableLiveData<>();
    private MutableLiveData<Long> mTotalTime = new MutableLiveData<>();
    private MutableLiveData<Long> mPlayTime = new MutableLiveData<>();
    private MutableLiveData<String> mSubject = new MutableLiveData<>();
    private MutableLiveData<Integer> mSongType = new MutableLiveData<>();
    /**
     * Both monitor holders start with a non-null UserDataMonitorInfo. setHostPlayQuality depends
     * on this, because it edits the current value without a null check.
     */
    private MutableLiveData<UserDataMonitorInfo> mMonitorInfoMutableLiveData = new MutableLiveData(new UserDataMonitorInfo());
    private MutableLiveData<UserDataMonitorInfo> mMyMonitorInfoMutableLiveData = new MutableLiveData(new UserDataMonitorInfo());
    /**
     * Public final, yet also exposed through getAdjustType and written through setAdjustType. It
     * has no initial value, so observers receive nothing until the first set.
     */
    public final MutableLiveData<AdjustTypeBean> mAdjustType=new MutableLiveData<>();
    /**
     * Starts at false, so an observer attached before any call to setNeedShowAdjustView receives
     * false at once.
     */
    public final MutableLiveData<Boolean> mNeedShowAdjustView =new MutableLiveData<>(false);

    /**
     * Declared as MediatorLiveData, but no sources are added in this class. fetchKtvBgList is its
     * only writer here, using setValue on the main thread.
     */
    private MediatorLiveData<List<KtvBgBean>> ktvBgObservable = new MediatorLiveData<>();

    /**
     * Loads room details for id. On success it registers the room's host and creator ids with
     * RTCSDKManager before invoking the callback, so callback code can already rely on the manager
     * knowing the host. callback may be null. Errors never reach it and go only to
     * ThrowableConsumer's base handling.
     */
    public void roomDetail(Context context,String id, IRoomBaseCallback<RoomInfo> callback){
        RetrofitManager.getRetrofit().create(IKTVApi.class).fetchKTVRoomInfo(id)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<RoomInfo>(context) {
                    @Override
                    public void onSuccess(RoomInfo roomInfo) throws Exception {
                        super.onSuccess(roomInfo);
                        RTCSDKManager.getInstance().setHost(roomInfo.getHostId(),roomInfo.getCreatorId());
                        if(callback!=null) callback.loadSuccess(roomInfo);
                    }
                }, new ThrowableConsumer(context){
                    // Overrides only to defer to the base handler, so the returned flag is
                    // whatever ThrowableConsumer decides.
                    @Override
                    public boolean onErrorAll(int code, String message) throws Exception {
                        return super.onErrorAll(code, message);
                    }
                });
    }

    /**
     * Sends a praise request of the given type and ignores the success payload.
     */
    public void praiseLive(Context context,String id,int type){
        RetrofitManager.getRetrofit().create(IKTVApi.class).praiseLive(id,type)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<Object>(context) {
                    @Override
                    public void onSuccess(List<Object> list) throws Exception {

                    }
                }, new ThrowableConsumer(context){
                    // Shows the server message only for a positive code and returns true exactly
                    // in that case. For a zero or negative code it returns false with no toast.
                    @Override
                    public boolean onErrorAll(int code, String message) throws Exception {
                        if(code>0){
                            AppToast.showShortText(context,message);
                        }
                        return code>0;
                    }
                });
    }

    /**
     * Approves a user's entry by calling the agreeUserEnter endpoint with 1 as its third argument.
     * A ProgressDialog opens before the request and is cancelled on both the success and error
     * paths, so each path must keep its cancel call.
     */
    public void agreeUserEnter(Context context,String roomId,String userId){
        ProgressDialog.show(context,true);
        RetrofitManager.getRetrofit().create(IKTVApi.class).agreeUserEnter(roomId,userId,1)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<Object>(context) {
                    @Override
                    public void onSuccess(List<Object> list) throws Exception {
                        ProgressDialog.cancel();
                        // Shows a fixed confirmation through showCustomText1, while the error path
                        // uses showShortText with the server's message.
                        AppToast.showCustomText1(context,"已经通过审核，等待岛友进入");
                    }
                }, new ThrowableConsumer(context){
                    @Override
                    public boolean onErrorAll(int code, String message) throws Exception {
                        ProgressDialog.cancel();
                        // Same rule as in praiseLive: toast and true only when code is positive.
                        if(code>0){
                            AppToast.showShortText(context,message);
                        }
                        return code>0;
                    }
                });
    }

    /**
     * Rejection uses the same endpoint as agreeUserEnter, with 2 instead of 1. Success only closes
     * the dialog and shows no toast.
     */
    public void refuseUserEnter(Context context,String roomId,String userId){
        ProgressDialog.show(context,true);
        RetrofitManager.getRetrofit().create(IKTVApi.class).agreeUserEnter(roomId,userId,2)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<Object>(context) {
                    @Override
                    public void onSuccess(List<Object> list) throws Exception {
                        ProgressDialog.cancel();
                    }
                }, new ThrowableConsumer(context){
                    @Override
                    public boolean onErrorAll(int code, String message) throws Exception {
                        ProgressDialog.cancel();
                        if(code>0){
                            AppToast.showShortText(context,message);
                        }
                        return code>0;
                    }
                });
    }

    /**
     * Publishes a room notice with a title and content. needLoading is captured by both callbacks,
     * so the show and cancel calls stay matched. With false, no dialog is touched at all.
     */
    public void ktvNotice(Context context, String roomId, String title, String content,boolean needLoading){
        if(needLoading) ProgressDialog.show(context,true);
        RetrofitManager.getRetrofit().create(IKTVApi.class).ktvNotice(roomId,title,content)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<Object>(context) {
                    @Override
                    public void onSuccess(List<Object> list) throws Exception {
                        if(needLoading) ProgressDialog.cancel();
                    }
                }, new ThrowableConsumer(context){
                    @Override
                    public boolean onErrorAll(int code, String message) throws Exception {
                        if(needLoading) ProgressDialog.cancel();
                        if(code>0){
                            AppToast.showShortText(context,message);
                        }
                        return code>0;
                    }
                });
    }

    /**
     * Fetches a user's profile through IChatApi rather than IKTVApi. A null context returns before
     * any dialog or request, so the callback is then never invoked.
     */
    public void getUserInfo(Context context,String userId,boolean needLoading,IRoomBaseCallback<UserInfoBean> callback){
        if(context==null) return;
        if(needLoading) ProgressDialog.show(context,true);
        RetrofitManager.getRetrofit().create(IChatApi.class).getUserInfo(userId)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<UserInfoBean>(context) {
                    @Override
                    public void onSuccess(UserInfoBean userInfoBean) throws Exception {
                        if(needLoading) ProgressDialog.cancel();
                        if(callback!=null) callback.loadSuccess(userInfoBean);
                    }
                }, new ThrowableConsumer(context){
                    @Override
                    public boolean onErrorAll(int code, String message) throws Exception {
                        if(needLoading) ProgressDialog.cancel();
                        // Returns true for every error code without showing a toast. The callback
                        // is not told of the failure, so a caller waiting on it gets no result.
                        return true;
                    }
                });
    }

    /**
     * Loads the background choices of the given type and publishes the whole list to
     * ktvBgObservable. It uses the list overload of onSuccess, unlike roomDetail, which receives a
     * single object.
     */
    public void fetchKtvBgList(Context context, int type){
        RetrofitManager.getRetrofit().create(IKTVApi.class).fetchKtvBgList(type)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<KtvBgBean>(context) {
                    @Override
                    public void onSuccess(List<KtvBgBean> list) throws Exception {
                        ktvBgObservable.setValue(list);
                    }
                }, new ThrowableConsumer(context){
                    @Override
                    public boolean onErrorAll(int code, String message) throws Exception {
                        // Same outcome as the other handlers, written as two returns: a positive
                        // code shows the message and returns true, and anything else returns false
                        // without a toast.
                        if(code>0){
                            AppToast.showShortText(context,message);
                            return true;
                        }
                        return false;
                    }
                });
    }

    /**
     * Removes userId from roomId. The API takes roomId, userType, userId, an order that differs
     * from this method's parameters. The dialog is cancelled on both paths.
     */
    public void kickUserOut(Context context,int userType, String roomId, int userId){
        ProgressDialog.show(context,true);
        RetrofitManager.getRetrofit().create(IKTVApi.class).kickUserOut(roomId,userType,userId)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<Object>(context) {
                    @Override
                    public void onSuccess(List<Object> list) throws Exception {
                        ProgressDialog.cancel();
                        AppToast.showShortText(context,"踢出成功");
                    }
                }, new ThrowableConsumer(context){
                    @Override
                    public boolean onErrorAll(int code, String message) throws Exception {
                        ProgressDialog.cancel();
                        if(code>0){
                            AppToast.showShortText(context,message);
                        }
                        return code>0;
                    }
                });
    }

    /**
     * Updates the host's link quality: localQuality becomes rtt, fromProperty the peer-to-peer
     * delay and lostProperty the packet loss. The current instance is edited in place and then set
     * again. Anyone holding the old reference sees the new fields at once, and the set or post is
     * what notifies observers.
     */
    public void setHostPlayQuality(long localQuality, long fromProperty, double lostProperty) {
        UserDataMonitorInfo value = mMonitorInfoMutableLiveData.getValue();
        value.setRtt(localQuality);
        value.setPeerToPeerDelay(fromProperty);
        value.setPacketLoss(lostProperty);
        // setValue must run on the main thread, while postValue can be called from any thread and
        // delivers later on the main thread. Several posts made before delivery reach observers
        // only as the last one. Every setter below uses the same check.
        if(Looper.getMainLooper().equals(Looper.myLooper())){
            mMonitorInfoMutableLiveData.setValue(value);
        }else{
            mMonitorInfoMutableLiveData.postValue(value);
        }
    }

    /**
     * Total and played time are separate holders. For example, a player thread calling setPlayTime
     * off the main looper goes through postValue, so a fast run of updates may reach observers
     * only as its latest value.
     */
    public void setTotalTime(Long value){
        if(Looper.myLooper()==Looper.getMainLooper()){
            mTotalTime.setValue(value);
        }else{
            mTotalTime.postValue(value);
        }
    }

    public void setPlayTime(Long value){
        if(Looper.myLooper()==Looper.getMainLooper()){
            mPlayTime.setValue(value);
        }else{
            mPlayTime.postValue(value);
        }
    }

    public void setSubject(String value){
        if(Looper.getMainLooper().equals(Looper.myLooper())){
            mSubject.setValue(value);
        }else{
            mSubject.postValue(value);
        }
    }

    public void setSongType(int type){
        if(Looper.myLooper()==Looper.getMainLooper()){
            mSongType.setValue(type);
        }else{
            mSongType.postValue(type);
        }
    }

    public void setAvatar(String url){
        if(Looper.getMainLooper().equals(Looper.myLooper())){
            mAvatar.setValue(url);
        }else{
            mAvatar.postValue(url);
        }
    }

    /**
     * Replaces the local user's monitor info with the given object, unlike setHostPlayQuality,
     * which edits the host's existing one.
     */
    public void setMyMonitorInfoMutableLiveData(UserDataMonitorInfo data){
        if(Looper.getMainLooper().equals(Looper.myLooper())){
            mMyMonitorInfoMutableLiveData.setValue(data);
        }else{
            mMyMonitorInfoMutableLiveData.postValue(data);
        }
    }

    /**
     * Replaces the whole host monitor object, and later setHostPlayQuality calls then edit this
     * newly set instance.
     */
    public void setHostMonitorInfoMutableLiveData(UserDataMonitorInfo data){
        if(Looper.getMainLooper().equals(Looper.myLooper())){
            mMonitorInfoMutableLiveData.setValue(data);
        }else{
            mMonitorInfoMutableLiveData.postValue(data);
        }
    }

    /**
     * The getters return the holders themselves. Callers can observe them and can also write to
     * them directly, skipping the thread check that the setters apply.
     */
    public MutableLiveData<String> getSubject() {
        return mSubject;
    }

    public MutableLiveData<Long> getTotalTime() {
        return mTotalTime;
    }

    public MutableLiveData<Long> getPlayTime() {
        return mPlayTime;
    }

    public MutableLiveData<Integer> getSongType() {
        return mSongType;
    }

    public MutableLiveData<String> getAvatar() {
        return mAvatar;
    }

    public MutableLiveData<UserDataMonitorInfo> getMonitorInfoMutableLiveData() {
        return mMonitorInfoMutableLiveData;
    }

    public MutableLiveData<UserDataMonitorInfo> getMyMonitorInfoMutableLiveData() {
        return mMyMonitorInfoMutableLiveData;
    }

    public MutableLiveData<AdjustTypeBean> getAdjustType() {
        return mAdjustType;
    }

    public void setAdjustType(AdjustTypeBean adjustTypeBean){
        if(Looper.getMainLooper().equals(Looper.myLooper())){
            mAdjustType.setValue(adjustTypeBean);
        }else{
            mAdjustType.postValue(adjustTypeBean);
        }
    }

    public void setNeedShowAdjustView(Boolean needShowAdjustView){
        if(Looper.getMainLooper().equals(Looper.myLooper())){
            mNeedShowAdjustView.setValue(needShowAdjustView);
        }else{
            mNeedShowAdjustView.postValue(needShowAdjustView);
        }
    }

    public MutableLiveData<Boolean> getNeedShowAdjustView() {
        return mNeedShowAdjustView;
    }

    /**
     * Returns the background-list holder written by fetchKtvBgList. It holds no value until the
     * first successful fetch.
     */
    public MediatorLiveData<List<KtvBgBean>> getKtvBgObservable() {
        return ktvBgObservable;
    }
}
