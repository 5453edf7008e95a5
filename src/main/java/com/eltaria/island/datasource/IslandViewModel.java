/*
 * Exposes island (group) data and actions to screens through MediatorLiveData outputs fed by
 * asynchronous network calls. Each fetch or action method builds a Retrofit service from
 * RetrofitManager, runs the request on the RxJava io scheduler, switches back to the Android main
 * thread, and then either posts the parsed result into one of the LiveData fields or shows a toast
 * or dialog directly. A screen observes a field through its getter before calling the matching
 * method; on failure many methods post null, false, an empty list or an empty string, so observers
 * must handle those values. Several fields are fed by more than one method, so an observer of such
 * a field sees whichever request finished last. Many methods can also wrap the request in the
 * shared ProgressDialog, which is shown before subscribing and cancelled in the success and error
 * handlers; the nested Factory builds the model from an Application.
 */
package com.eltaria.island.datasource;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.alibaba.fastjson.JSON;
import com.bytedance.sdk.commonsdk.biz.proguard.ra.ToastUtils;
import com.cyteno.dialog.common.ADialog;
import com.tencent.api.IChatApi;
import com.tencent.qcloud.tim.uikit.component.face.AdCanObtainedFlowerDialog;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;
import com.eltaria.R;
import com.eltaria.base.common.APPConfigs;
import com.eltaria.base.common.IBaseApi;
import com.eltaria.base.common.V2RecAgentUtils;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.bean.DiscussMemberResultBean;
import com.eltaria.bean.EditorInterestingBean;
import com.eltaria.bean.GroupCityRightBean;
import com.eltaria.bean.GroupDressBuyItemBean;
import com.eltaria.bean.GroupHonorBean;
import com.eltaria.bean.GroupRankTopImageBean;
import com.eltaria.bean.InterestingBean;
import com.eltaria.bean.IslandBean;
import com.eltaria.bean.IslandMemberBean;
import com.eltaria.broadcast.BroadcastManager;
import com.eltaria.common.net.IAppApi;
import com.eltaria.discovery.entity.DiscoveryFollowResponse;
import com.eltaria.discovery.entity.QAInviteEntity;
import com.eltaria.discovery.net.IDiscoveryApi;
import com.eltaria.home.bean.FriendMainOperationBean;
import com.eltaria.island.bean.CanCreateGroupBean;
import com.eltaria.island.bean.ChatRecommendGroupBean;
import com.eltaria.island.bean.DiscussGidBean;
import com.eltaria.island.bean.FollowResultBean;
import com.eltaria.island.bean.FriendsRecommendGroupBean;
import com.eltaria.island.bean.GroupInviteBean;
import com.eltaria.island.bean.GroupTaskBean;
import com.eltaria.island.bean.HomeLiveUserBean;
import com.eltaria.island.bean.InterestingBeanList;
import com.eltaria.island.bean.InviteGroupUserBean;
import com.eltaria.island.bean.InviteUserCensusBean;
import com.eltaria.island.bean.IsLandRankTopBean;
import com.eltaria.island.bean.IslandBeanList;
import com.eltaria.island.bean.IslandRankBean;
import com.eltaria.island.bean.RecommendGroup;
import com.eltaria.island.bean.RecommendUserBean;
import com.eltaria.island.bean.TypeIslandList;
import com.eltaria.matchmaking.bean.BlindBean;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.net.http.base.ProgressDialog;
import com.eltaria.util.AppToast;
import com.eltaria.util.DialogUtil;
import com.eltaria.util.UserLimitUtil;
import com.eltaria.utlis.DialogManage;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;
import com.alibaba.android.arouter.launcher.ARouter;

/**
 * Extends AndroidViewModel so the Application is available, and keeps no state besides the
 * LiveData fields below. The Disposable returned by every subscribe call in this class is
 * discarded, so nothing here cancels a request in flight; its handlers run whenever the response
 * or error arrives, even if the calling screen has gone.
 */
public class IslandViewModel extends AndroidViewModel {


    /**
     * Each field is one output channel for a request type. They are written with setValue, which
     * LiveData requires on the main thread; that is why every request chain that writes one first
     * applies observeOn(AndroidSchedulers.mainThread()). LiveData keeps the last value, so an
     * observer that attaches later immediately receives the most recent result. This field
     * receives the user's own island list from getMyIslandList, or null on error.
     */
    private final MediatorLiveData<List<IslandBean>> mMyIslandListObservable = new MediatorLiveData<>();
    /**
     * Holds the server bean on success; on error code 444 or 403 it instead holds a bean built
     * from only the requested gid with a flag set, and on any other error it holds null.
     */
    private final MediatorLiveData<IslandBean> mIslandDetailObservable = new MediatorLiveData<>();
    /**
     * Receives the "gid" field read from the JSON returned by createIsland; nothing is posted on
     * failure.
     */
    private final MediatorLiveData<String> mCreateIslandObservable = new MediatorLiveData<>();
    /**
     * Written by two paths: editIsland posts the gid from the response JSON, while editGroupNotice
     * with isDiscuss false posts the gid taken from its own request parameters.
     */
    private final MediatorLiveData<String> mEditIslandObservable = new MediatorLiveData<>();
    /**
     * The discussion-group counterpart of the field above, written by editDiscuss and by
     * editGroupNotice when isDiscuss is true.
     */
    private final MediatorLiveData<String> mEditDiscussObservable = new MediatorLiveData<>();
    /**
     * Carries the "joinStatus" boolean from the join methods. It is not written when the server
     * refuses with a level string, on error, or when the caller asked for no callback.
     */
    private final MediatorLiveData<Boolean> mJoinIslandObservable = new MediatorLiveData<>();

    /**
     * Receives "quitStatus" from leaveIsland on success and false on any error, so observers
     * always get a value after a leave attempt.
     */
    private final MediatorLiveData<Boolean> mLeaveIslandObservable = new MediatorLiveData<>();
    /**
     * Shared by getInterestingList and getInterestingGroups: both post an InterestingBeanList
     * here, so an observer cannot tell which request produced the value.
     */
    private final MediatorLiveData<InterestingBeanList> mInterestingListObservable = new MediatorLiveData<>();
    /**
     * Holds the interest state after a successful toggle, which is the opposite of the flag passed
     * to interestedIn.
     */
    private final MediatorLiveData<Boolean> mInterestedInObservable = new MediatorLiveData<>();

    /**
     * True after interestedInAll succeeds, false after it fails.
     */
    private final MediatorLiveData<Boolean> mInterestedInAllObservable = new MediatorLiveData<>();
    /**
     * Written out in full because a different InterestingBean type, from com.eltaria.bean, is
     * imported; this field holds the island bean type returned by getInterestingDetail.
     */
    private final MediatorLiveData<com.eltaria.island.bean.InterestingBean> mInterestingDetailObservable = new MediatorLiveData<>();
    private final MediatorLiveData<IslandBeanList> mIslandListObservable = new MediatorLiveData<>();

    /**
     * Filled by getIslandMemberList; searches use a caller-supplied consumer instead and do not
     * touch this field.
     */
    private final MediatorLiveData<List<IslandMemberBean>> mIslandMemberListObservable = new MediatorLiveData<>();
    /**
     * Not final, unlike the other fields, because setDiscussMemberResultObervable can swap in
     * another instance; getDiscussMemberList always writes to whichever instance is current at
     * response time.
     */
    private MediatorLiveData<DiscussMemberResultBean> mDiscussMemberResultObervable = new MediatorLiveData<>();
    /**
     * Receives a FollowResultBean that pairs the list position given by the caller with the
     * "status" integer from the follow response, so the screen can update one row.
     */
    private final MediatorLiveData<FollowResultBean> mFollowUserObservable = new MediatorLiveData<>();
    /**
     * Set by fetchRankingIsland only on success; an error leaves the previous ranking in place.
     */
    private final MediatorLiveData<IslandRankBean> mIslandRankObservable = new MediatorLiveData<>();
    /**
     * Fed by five methods: getHotintIslandList and getTypeIslandList post the server's
     * TypeIslandList, while getAuthGroupIslandList, getNewIslandList and getSameCityIslandList
     * wrap a raw list in a new TypeIslandList first.
     */
    private final MediatorLiveData<TypeIslandList> mTypeIslandListObservable = new MediatorLiveData<>();
    /**
     * Receives the raw "surplusNum" read by sendFlower, which is not clamped here even though the
     * stored preference copy is.
     */
    private final MediatorLiveData<Integer> mSendFlowerObservable = new MediatorLiveData<>();
    /**
     * Receives only the list member of the DiscoveryFollowResponse returned by fetchFollower;
     * errors post nothing.
     */
    private final MediatorLiveData<List<IslandMemberBean>> mFollowerObservable = new MediatorLiveData<>();

    private final MediatorLiveData<List<RecommendUserBean>> mRecommendFollowerObservable = new MediatorLiveData<>();
    /**
     * Only ever set to true; when creation is not allowed checkCanCreateGroup opens a dialog
     * instead of posting false.
     */
    private final MediatorLiveData<Boolean> mCheckCanCreateGroupObservable = new MediatorLiveData<>();
    /**
     * Receives search results, or null when the search request fails.
     */
    private final MediatorLiveData<List<IslandBean>> mSearchIslandObservable = new MediatorLiveData<>();
    /**
     * Set to a fixed marker string only when the raw response has code 200; the other marker
     * fields below work the same way.
     */
    private final MediatorLiveData<String> mDeleteGroupObservable = new MediatorLiveData<>();
    private final MediatorLiveData<String> mTransferGroupObservable = new MediatorLiveData<>();
    private final MediatorLiveData<String> mDeleteGroupMemberObservable = new MediatorLiveData<>();
    /**
     * Receives the "number" integer from the batch delete response.
     */
    private final MediatorLiveData<Integer> mBatchDeleteGroupMemberObservable = new MediatorLiveData<>();
    /**
     * Shared by fetchChatRecommendGroup and both branches of getRecommendGroupList, so whichever
     * of those finishes last decides the value.
     */
    private final MediatorLiveData<List<IslandBean>> mRecommendGroupListObservable = new MediatorLiveData<>();
    /**
     * On error getGroupInviteList posts an empty list here rather than null.
     */
    private final MediatorLiveData<List<GroupInviteBean>> mGroupInviteListObservable = new MediatorLiveData<>();
    /**
     * Receives the response string from commitInvite, or an empty string on error.
     */
    private final MediatorLiveData<String> mGroupInviteResultObservable = new MediatorLiveData<>();
    /**
     * Filled by parsing the "list" array of the blind-card response with fastjson into BlindBean
     * objects.
     */
    private final MediatorLiveData<List<BlindBean>> mRecommendBlindListObservable = new MediatorLiveData<>();

    /**
     * Echoes back the status integer that focuseIn sent, posted only after the server accepts it.
     */
    private final MediatorLiveData<Integer> mFocuseInObservable = new MediatorLiveData<>();
    /**
     * Set to true once inviteMemberToDiscuss succeeds, including the invite chained from
     * createDiscussGroup(name, uids).
     */
    private final MediatorLiveData<Boolean> mDiscussCreateObservable = new MediatorLiveData<>();
    /**
     * Receives the DiscussGidBean of a newly created discussion group, before any member invite is
     * sent.
     */
    private final MediatorLiveData<DiscussGidBean> mDiscussCreateObservable2 = new MediatorLiveData<>();
    private final MediatorLiveData<Boolean> mDiscussDestroyObservable = new MediatorLiveData<>();
    private final MediatorLiveData<List<GroupRankTopImageBean>> mGroupRankHeadObservable = new MediatorLiveData<>();
    private final MediatorLiveData<GroupCityRightBean> mGroupCityRightObservable = new MediatorLiveData<>();
    private final MediatorLiveData<GroupHonorBean> mGroupHonorObservable = new MediatorLiveData<>();
    /**
     * Set by the join methods to a string: the text of the joinStatus boolean on success, the text
     * of the code when the error is 403, or null for other errors.
     */
    private final MediatorLiveData<String> mNewJoinIslandObservable = new MediatorLiveData<>();
    private final MediatorLiveData<List<GroupDressBuyItemBean>> mGroupDressBuyObservable = new MediatorLiveData<>();
    /**
     * Shared by fetchInviteFriends and fetchInviteTalent; both post a QAInviteEntity or null, so
     * observers see whichever list loaded last.
     */
    private final MediatorLiveData<QAInviteEntity> qaInviteObservable = new MediatorLiveData<>();
    private final MediatorLiveData<EditorInterestingBean> mEditorInterestingObservable = new MediatorLiveData<>();
    private final MediatorLiveData<FriendMainOperationBean> mFriendOperationObservable = new MediatorLiveData<>();
    private final MediatorLiveData<List<IslandBean>> mV5RecommendGroupListObservable = new MediatorLiveData<>();
    private final MediatorLiveData<InviteGroupUserBean> mInviteGroupUserObservable = new MediatorLiveData<>();
    private final MediatorLiveData<String> mInviteGroupUserAddObservable = new MediatorLiveData<>();
    private final MediatorLiveData<InviteUserCensusBean> mInviteUserCensusObservable = new MediatorLiveData<>();
    /**
     * Receives the raw response string from showGroupInviteDialog without parsing, or null on
     * error.
     */
    private final MediatorLiveData<String> mIsShowInviteDialogObservable = new MediatorLiveData<>();
    private final MediatorLiveData<FriendsRecommendGroupBean> mFriendRecommendGroupObservable = new MediatorLiveData<>();
    private final MediatorLiveData<List<IslandBean>> mRecommendGroupListV2Observable = new MediatorLiveData<>();
    private final MediatorLiveData<List<IslandBean>> mCategoryGroupListV2Observable = new MediatorLiveData<>();
    private final MediatorLiveData<List<IslandBean>> mHotGroupListV2Observable = new MediatorLiveData<>();
    private final MediatorLiveData<IsLandRankTopBean> mIsLandRankTopObservable = new MediatorLiveData<>();
    private final MediatorLiveData<List<InterestingBean>> mGroupInterestingV2Observable = new MediatorLiveData<>();
    private final MediatorLiveData<GroupTaskBean> mGroupTaskObservable = new MediatorLiveData<>();
    /**
     * Set to the bean only when its lives list is non-empty; an empty list, a null bean and an
     * error all post null.
     */
    private final MediatorLiveData<HomeLiveUserBean> mFindHomeLiveUserObservable = new MediatorLiveData<>();
    /**
     * Receives the task type integer that was sent, converted to a string, once
     * fetchGroupWelfareTask succeeds.
     */
    private final MediatorLiveData<String> mGroupWelfareTaskObservable = new MediatorLiveData<>();
    /**
     * Receives the group id that was sent, converted to a string, once receiveGroupWelfareGift
     * succeeds.
     */
    private final MediatorLiveData<String> mGroupWelfareGiftObservable = new MediatorLiveData<>();


    /**
     * Does no work beyond handing the Application to AndroidViewModel; every field is initialised
     * at its declaration.
     */
    public IslandViewModel(@NonNull Application application) {
        super(application);

    }

    public MediatorLiveData<GroupTaskBean> getGroupTaskObservable() {
        return mGroupTaskObservable;
    }

    public MediatorLiveData<String> getGroupWelfareTaskObservable() {
        return mGroupWelfareTaskObservable;
    }

    /**
     * Returns the field fed by receiveGroupWelfareGift; unlike the other getters its name does not
     * start with get.
     */
    public MediatorLiveData<String> groupWelfareGiftTaskObservable() {
        return mGroupWelfareGiftObservable;
    }

    public MediatorLiveData<List<InterestingBean>> getGroupInterestingV2Observable() {
        return mGroupInterestingV2Observable;
    }

    public MediatorLiveData<IsLandRankTopBean> getIsLandRankTopObservable() {
        return mIsLandRankTopObservable;
    }

    public MediatorLiveData<HomeLiveUserBean> getFindHomeLiveUserDataObservable() {
        return mFindHomeLiveUserObservable;
    }

    public MediatorLiveData<List<IslandBean>> getRecommendGroupListV2Observable() {
        return mRecommendGroupListV2Observable;
    }

    public MediatorLiveData<List<IslandBean>> getCategoryGroupListV2Observable() {
        return mCategoryGroupListV2Observable;
    }

    public MediatorLiveData<List<IslandBean>> getHotGroupListV2Observable() {
        return mHotGroupListV2Observable;
    }

    public MediatorLiveData<FriendsRecommendGroupBean> getFriendRecommendGroupObservable() {
        return mFriendRecommendGroupObservable;
    }

    public MediatorLiveData<Integer> getFocuseInObservable() {
        return mFocuseInObservable;
    }

    /**
     * Replaces the LiveData instance itself. Observers attached to the old instance get no later
     * results, so callers must swap before observing, or observe again through the getter
     * afterwards.
     */
    public void setDiscussMemberResultObervable(MediatorLiveData<DiscussMemberResultBean> mDiscussMemberResultObervable) {
        this.mDiscussMemberResultObervable = mDiscussMemberResultObervable;
    }

    public MediatorLiveData<InviteUserCensusBean> getInviteUserCensusObservable() {
        return mInviteUserCensusObservable;
    }

    public MediatorLiveData<String> getInviteGroupUserAddObservable() {
        return mInviteGroupUserAddObservable;
    }

    public MediatorLiveData<String> getIsShowInviteDialogObservable() {
        return mIsShowInviteDialogObservable;
    }

    public MediatorLiveData<InviteGroupUserBean> getInviteGroupUserObservable() {
        return mInviteGroupUserObservable;
    }

    public MediatorLiveData<List<IslandBean>> getV5RecommendGroupListObservable() {
        return mV5RecommendGroupListObservable;
    }

    public MediatorLiveData<FriendMainOperationBean> getFriendOperationObservable() {
        return mFriendOperationObservable;
    }

    public MediatorLiveData<EditorInterestingBean> getEditorInterestingObservable() {
        return mEditorInterestingObservable;
    }

    public MediatorLiveData<QAInviteEntity> getQaInviteObservable() {
        return qaInviteObservable;
    }

    public MediatorLiveData<List<GroupDressBuyItemBean>> getGroupDressBuyObservable() {

        return mGroupDressBuyObservable;
    }

    public MediatorLiveData<String> getNewJoinIslandObservable() {
        return mNewJoinIslandObservable;
    }

    public MediatorLiveData<GroupHonorBean> getGroupHonorObservable() {
        return mGroupHonorObservable;
    }

    public MediatorLiveData<GroupCityRightBean> getGroupCityRightObservable() {
        return mGroupCityRightObservable;
    }

    public MediatorLiveData<List<GroupRankTopImageBean>> getGroupRankHeadObservable() {
        return mGroupRankHeadObservable;
    }

    public MediatorLiveData<String> getTransferGroupObservable() {
        return mTransferGroupObservable;
    }

    public MediatorLiveData<DiscussMemberResultBean> getDiscussMemberResultObervable() {
        return mDiscussMemberResultObervable;
    }

    public MediatorLiveData<Boolean> getCheckCanCreateGroupObservable() {
        return mCheckCanCreateGroupObservable;
    }

    public MediatorLiveData<List<IslandMemberBean>> getFollowerObservable() {
        return mFollowerObservable;
    }

    public MediatorLiveData<Integer> getSendFlowerObservable() {
        return mSendFlowerObservable;
    }

    public MediatorLiveData<String> getCreateIslandObservable() {
        return mCreateIslandObservable;
    }

    public MediatorLiveData<String> getEditIslandObservable() {
        return mEditIslandObservable;
    }

    public MediatorLiveData<Boolean> getJoinIslandObservable() {
        return mJoinIslandObservable;
    }

    public MediatorLiveData<com.eltaria.island.bean.InterestingBean> getInterestingDetailObservable() {
        return mInterestingDetailObservable;
    }

    public MediatorLiveData<IslandBeanList> getIslandListObservable() {
        return mIslandListObservable;
    }

    public MediatorLiveData<List<IslandMemberBean>> getIslandMemberListObservable() {
        return mIslandMemberListObservable;
    }

    public MediatorLiveData<IslandRankBean> getIslandRankObservable() {
        return mIslandRankObservable;
    }

    public MediatorLiveData<List<RecommendUserBean>> getRecommendFollowerObservable() {
        return mRecommendFollowerObservable;
    }

    public MediatorLiveData<List<IslandBean>> getMyIslandListObservable() {
        return mMyIslandListObservable;
    }

    public MediatorLiveData<IslandBean> getIslandDetailObservable() {
        return mIslandDetailObservable;
    }

    public MediatorLiveData<Boolean> getLeaveIslandObservable() {
        return mLeaveIslandObservable;
    }

    public MediatorLiveData<InterestingBeanList> getInterestingListObservable() {
        return mInterestingListObservable;
    }

    public MediatorLiveData<Boolean> getInterestedInObservable() {
        return mInterestedInObservable;
    }

    public MediatorLiveData<Boolean> getInterestedInAllObservable() {
        return mInterestedInAllObservable;
    }

    public MediatorLiveData<TypeIslandList> getTypeIslandListObservable() {
        return mTypeIslandListObservable;
    }

    public MediatorLiveData<FollowResultBean> getFollowUserObservable() {
        return mFollowUserObservable;
    }

    public MediatorLiveData<List<IslandBean>> getSearchIslandObservable() {
        return mSearchIslandObservable;
    }

    public MediatorLiveData<String> getDeleteGroupObservable() {
        return mDeleteGroupObservable;
    }

    public MediatorLiveData<String> getDeleteGroupMemberObservable() {
        return mDeleteGroupMemberObservable;
    }

    public MediatorLiveData<List<IslandBean>> getRecommendGroupListObservable() {
        return mRecommendGroupListObservable;
    }

    public MediatorLiveData<List<GroupInviteBean>> getGroupInviteListObservable() {
        return mGroupInviteListObservable;
    }

    /**
     * Returns the field that commitInvite writes to.
     */
    public MediatorLiveData<String> getmGroupInviteResultObservable() {
        return mGroupInviteResultObservable;
    }

    public MediatorLiveData<List<BlindBean>> getRecommendBlindListObservable() {
        return mRecommendBlindListObservable;
    }

    public MediatorLiveData<Integer> getBatchDeleteGroupMemberObservable() {
        return mBatchDeleteGroupMemberObservable;
    }

    public MediatorLiveData<Boolean> getDiscussCreateObservable() {
        return mDiscussCreateObservable;
    }

    public MediatorLiveData<DiscussGidBean> getDiscussCreateObservable2() {
        return mDiscussCreateObservable2;
    }

    public MediatorLiveData<Boolean> getDiscussDestroyObservable() {
        return mDiscussDestroyObservable;
    }

    public MediatorLiveData<String> getEditDiscussObservable() {
        return mEditDiscussObservable;
    }

    /**
     * 获取兴趣列表
     *
     * @param context
     * @param needLoading
     */
    public void getInterestingList(final Context context, final boolean needLoading) {

        // The loading dialog is shown only when needLoading is true, and both handlers below
        // cancel it under the same flag, so a call with false never closes a dialog another caller
        // opened.
        if (needLoading) {
            ProgressDialog.show(context, false, "数据加载中");
        }

        // The service is created per call from the shared Retrofit instance; the request runs on
        // the io scheduler and its result is delivered on the main thread, where setValue is
        // allowed.
        RetrofitManager
                .getRetrofit()
                .create(IIslandApi.class)
                .getInterestedList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<InterestingBeanList>(context) {
                    @Override
                    public void onSuccess(InterestingBeanList interestingBeanList) throws Exception {
                        if (needLoading) {
                            ProgressDialog.cancel();
                        }
                        mInterestingListObservable.setValue(interestingBeanList);
                    }
                }, new ThrowableConsumer(context) {
                    // The base ThrowableConsumer passes in an error code and message. Only
                    // positive codes produce a toast; the boolean returned is code > 0.
                    @Override
                    public boolean onErrorAll(int code, String message) throws Exception {
                        if (needLoading) {
                            ProgressDialog.cancel();
                        }
                        if (code > 0) {
                            AppToast.makeShortToast(context, message);
                        }
                        // Null is posted on every error so an observer can stop its own loading
                        // state even when no toast was shown.
                        mInterestingListObservable.setValue(null);
                        return code > 0;
                    }
                });
    }

    /**
     * 获取已经关注的列表
     *
     * @param context
     * @param needLoading
     */
    public void getInterestingGroups(final Context context, final boolean needLoading) {

        if (needLoading) {
            ProgressDialog.show(context, false, "数据加载中");
        }

        // Uses a different endpoint from getInterestingList but posts into the same
        // InterestingBeanList field with identical error handling.
        RetrofitManager
                .getRetrofit()
                .create(IIslandApi.class)
                .getInterestedGroups()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<InterestingBeanList>(context) {
                    @Override
                    public void onSuccess(InterestingBeanList interestingBeanList) throws Exception {
                        if (needLoading) {
                            ProgressDialog.cancel();
                        }
                        mInterestingListObservable.setValue(interestingBeanList);
                    }
                }, new ThrowableConsumer(context) {
                    @Override
                    public boolean onErrorAll(int code, String message) throws Exception {
                        if (needLoading) {
                            ProgressDialog.cancel();
                        }
                        if (code > 0) {
                            AppToast.makeShortToast(context, message);
                        }
                        mInterestingListObservable.setValue(null);
                        return code > 0;
                    }
                });
    }

    /**
     * Loads a TypeIslandList from the hot-list endpoint into the shared type-list field, with the
     * same optional loading dialog as the other loaders.
     */
    public void getHotintIslandList(final Context context, final boolean needLoading) {

        if (needLoading) {
            ProgressDialog.show(context, false, "数据加载中");
        }

        RetrofitManager
                .getRetrofit()
                .create(IIslandApi.class)
                .getHotingIslandList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<TypeIslandList>(context) {
                    @Override
                    public void onSuccess(TypeIslandList typeIslandList) throws Exception {
                        if (needLoading) {
                            ProgressDialog.cancel();
                        }
                        // A response whose list is empty posts nothing, so observers keep their
                        // previous value. An error, by contrast, posts null below. The list must
                        // be non-null for this size check to run.
                        if(typeIslandList.getList().size() <= 0){
                            return;
                        }
                        mTypeIslandListObservable.setValue(typeIslandList);
                    }
                }, new ThrowableConsumer(context) {
                    @Override
                    public boolean onErrorAll(int code, String message) throws Exception {
                        if (needLoading) {
                            ProgressDialog.cancel();
                        }
                        if (code > 0) {
                            AppToast.makeShortToast(context, message);
                        }
                        mTypeIslandListObservable.setValue(null);
                        return code > 0;
                    }
                });
    }

    /**
     * Requests the top ranking with the fixed arguments 0 and "total". No dialog and no toast are
     * used; errors post null silently.
     */
    public void fetchIsLandRankTop(final Context context) {
        RetrofitManager.getRetrofit().create(IIslandApi.class)
                .getIslandRankTop3(0, "total")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<IsLandRankTopBean>(context) {
                    @Override
                    public void onSuccess(IsLandRankTopBean isLandRankTopBean) throws Exception {
                        mIsLandRankTopObservable.setValue(isLandRankTopBean);
                    }
                }, new ThrowableConsumer(context) {
                    @Override
                    public boolean onErrorAll(int i, String s) throws Exception {
                        mIsLandRankTopObservable.setValue(null);
                        return i > 0;
                    }
                });
    }

    /**
     * Requests page 1 only; type, timeType and order come straight from the caller and are passed
     * in that order to fetchRankingIslandForTimeType.
     */
    public void fetchRankingIsland(final Context context, String type, int timeType, String order, boolean needLoading) {
        if (needLoading) {
            ProgressDialog.show(context, false, "数据加载中");
        }
        RetrofitManager.getRetrofit().create(IIslandApi.class)
                .fetchRankingIslandForTimeType(type, timeType, order, 1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<IslandRankBean>(context) {
                    @Override
                    public void onSuccess(IslandRankBean typeIslandList) throws Exception {
                        if (needLoading) {
                            ProgressDialog.cancel();
                        }
                        mIslandRankObservable.setValue(typeIslandList);
                    }
                }, new ThrowableConsumer(context) {
                    @Override
                    public boolean onErrorAll(int code, String message) throws Exception {
                        // Unlike most loaders, the error path posts no value, so the observer
                        // keeps showing the last successful ranking.
                        if (needLoading) {
                            ProgressDialog.cancel();
                        }
                        if (code > 0) {
                            AppToast.makeShortToast(context, message);
                        }

                        return code > 0;
                    }
                });
    }

    /**
     * Loads islands of the given type into the shared type-list field; unlike getHotintIslandList,
     * an empty list is still posted.
     */
    public void getTypeIslandList(final Context context, String type, boolean needLoading) {

        if (needLoading) {
            ProgressDialog.show(context, false, "数据加载中");
        }

        RetrofitManager
                .getRetrofit()
                .create(IIslandApi.class)
                .getIslandListByType(type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<TypeIslandList>(context) {
                    @Override
                    public void onSuccess(TypeIslandList typeIslandList) throws Exception {
                        if (needLoading) {
                            ProgressDialog.cancel();
                        }
                        mTypeIslandListObservable.setValue(typeIslandList);
                    }
                }, new ThrowableConsumer(context) {
                    @Override
                    public boolean onErrorAll(int code, String message) throws Exception {
                        if (needLoading) {
                            ProgressDialog.cancel();
                        }
                        if (code > 0) {
                            AppToast.makeShortToast(context, message);
                        }
                        mTypeIslandListObservable.setValue(null);
                        return code > 0;
                    }
                });
    }



    /**
     * JsonConsumer is parameterised with the element type, and only its List overload is
     * overridden here, so the result arrives as a list of InterestingBean.
     */
    public void getGroupInterestingV2Data(Context context) {
        RetrofitManager.getRetrofit().create(IIslandApi.class)
                .getGroupTypeV2()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new JsonConsumer<InterestingBean>(context) {
                            @Override
                            public void onSuccess(List<InterestingBean> list) throws Exception {
                                mGroupInterestingV2Observable.setValue(list);
                            }
                        }, new ThrowableConsumer(context) {
                            @Override
                            public boolean onErrorAll(int code, String message) throws Exception {
                                if (code > 0) {
                                    AppToast.makeShortToast(context, message);
                                }
                                mGroupInterestingV2Observable.setValue(null);
                                return code > 0;
                            }
                        }
                );
    }

    /**
     * Same request pattern as the loaders above, but an error with a positive code is shown with
     * showCustomText1 rather than a short toast before null is posted.
     */
    public void getGroupTaskData(Context context, int type) {
        RetrofitManager.getRetrofit().create(IIslandApi.class)
                .getGroupTaskData(type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new JsonConsumer<GroupTaskBean>(context) {
                            @Override
                            public void onSuccess(GroupTaskBean groupTaskBean) throws Exception {
                                mGroupTaskObservable.setValue(groupTaskBean);
                            }
                        }, new ThrowableConsumer(context) {
                            @Override
                            public boolean onErrorAll(int code, String message) throws Exception {
                                if (code > 0) {
                                    AppToast.showCustomText1(context, message);
                                }
                                mGroupTaskObservable.setValue(null);
                                return code > 0;
                            }
                        }
                );
    }

    /**
     * Requests a fixed page size of 20 for the given tag and page number. No toast is shown on
     * error; only null is posted.
     */
    public void fetchCategoryGroupListV2(final Context context, String tag, int page) {
        RetrofitManager.getRetrofit().create(IIslandApi.class)
                .getCategoryGroupListV2(tag, page, 20)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new JsonConsumer<IslandBean>(context) {
                            @Override
                            public void onSuccess(List<IslandBean> list) throws Exception {
                                mCategoryGroupListV2Observable.setValue(list);
                            }
                        }, new ThrowableConsumer(context) {
                            @Override
                            public boolean onErrorAll(int code, String message) throws Exception {
                                mCategoryGroupListV2Observable.setValue(null);
                                return code > 0;
                            }
                        }
                );
    }

    /**
     * Takes no paging arguments and, like the category loader, reports errors only by posting
     * null.
     */
    public void fetchHotGroupListV2(final Context context) {
        RetrofitManager.getRetrofit().create(IIslandApi.class)
                .getV2HotGroupList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new JsonConsumer<IslandBean>(context) {
                            @Override
                            public void onSuccess(List<IslandBean> list) throws Exception {
                                mHotGroupListV2Observable.setValue(list);
                            }
                        }, new ThrowableConsumer(context) {
                            @Override
                            public boolean onErrorAll(int code, String message) throws Exception {
                                mHotGroupListV2Observable.setValue(null);
                                return code > 0;
                            }
                        }
                );
    }

    /**
     * 查询岛详情
     *
     * @param context
     * @param gid
     * @param needLoading
     */
    public void getIslandDetail(final Context context, final String gid, boolean needLoading) {

        // Whether the dialog shows depends on needLoading, but the handlers below cancel it under
        // the same flag, keeping show and cancel paired.
        if (needLoading) {
            ProgressDialog.show(context, false, "数据加载中");
        }

        RetrofitManager
                .getRetrofit()
                .create(IIslandApi.class)
                .getIslandDetail(gid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<IslandBean>(context) {
                    @Override
                    public void onSuccess(IslandBean islandBean) throws Exception {
                        if (needLoading) {
                            ProgressDialog.cancel();
                        }
                        mIslandDetailObservable.setValue(islandBean);
                    }
                }, new ThrowableConsumer(context) {
                    @Override
                    public boolean onErrorAll(int code, String message) throws Exception {
                        if (needLoading) {
                            ProgressDialog.cancel();
                        }
                        // A positive code gives a toast before the branching below, so codes 444
                        // and 403 both show the server message and also post a flagged bean.
                        if (code > 0) {
                            AppToast.makeShortToast(context, message);
                        }
                        // A placeholder bean carrying only the requested gid. For example, an
                        // error with code 444 for gid "57" posts a bean for "57" with unregister
                        // set, so the detail screen can show a specific state instead of nothing.
                        IslandBean islandBean = new IslandBean(gid);
                        if (code == 444) {
                            islandBean.setUnregister(true);
                            mIslandDetailObservable.setValue(islandBean);
                        } else if (code == 403) {
                            islandBean.setForbidden(true);
                            mIslandDetailObservable.setValue(islandBean);
                        } else {
                            mIslandDetailObservable.setValue(null);
                        }
                        return code > 0;
                    }
                });
    }


    /**
     * 查询岛详情 -- 好友列表入口
     *
     * @param context
     * @param gid
     * @param consumer
     */
    public void getIslandDetailFromFriends(final Context context, final String gid, JsonConsumer<IslandBean> consumer) {

        // The caller supplies the success consumer, so nothing is posted to LiveData; only errors
        // are handled here, with a toast for positive codes.
        RetrofitManager
                .getRetrofit()
                .create(IIslandApi.class)
                .getIslandDetail(gid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(consumer, new ThrowableConsumer(context) {
                    @Override
                    public boolean onErrorAll(int code, String message) throws Exception {
                        if (code > 0) {
                            AppToast.makeShortToast(context, message);
                        }
                        return code > 0;
                    }
                });
    }

    /**
     * 获取关注的群
     *
     * @param context
     * @param needLoading
     */
    public void getIslandList(final Context context, boolean needLoading) {

        if (needLoading) {
            ProgressDialog.show(context, false, "数据加载中");
        }

        // Loads the followed-group list into mIslandListObservable; an error posts null after the
        // optional toast.
        RetrofitManager
                .getRetrofit()
                .create(IIslandApi.class)
                .getIslandList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<IslandBeanList>(context) {
                    @Override
                    public void onSuccess(IslandBeanList islandBeanList) throws Exception {
                        if (needLoading) {
                            ProgressDialog.cancel();
                        }
                        mIslandListObservable.setValue(islandBeanList);
                    }
                }, new ThrowableConsumer(context) {
                    @Override
                    public boolean onErrorAll(int code, String message) throws Exception {
                        if (needLoading) {
                            ProgressDialog.cancel();
                        }
                        if (code > 0) {
                            AppToast.makeShortToast(context, message);
                        }
                        mIslandListObservable.setValue(null);
                        return code > 0;
                    }
                });
    }

    /**
     * Loads the user's own islands; only the List overload of JsonConsumer is overridden, so the
     * result arrives as a list of IslandBean.
     */
    public void getMyIslandList(final Context context, boolean needLoading) {

        if (needLoading) {
            ProgressDialog.show(context, false, "数据加载中");
        }

        RetrofitManager
                .getRetrofit()
                .create(IIslandApi.class)
                .getMyIslandList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<IslandBean>(context) {
                    @Override
                    public void onSuccess(List<IslandBean> list) throws Exception {
                        if (needLoading) {
                            ProgressDialog.cancel();
                        }
                        mMyIslandListObservable.setValue(list);
                    }
                }, new ThrowableConsumer(context) {
                    @Override
                    public boolean onErrorAll(int code, String message) throws Exception {
                        if (needLoading) {
                            ProgressDialog.cancel();
                        }
                        if (code > 0) {
                            AppToast.makeShortToast(context, message);
                        }
                        mMyIslandListObservable.setValue(null);
                        return code > 0;
                    }
                });
    }

    /**
     * 获取岛成员列表
     *
     * @param context
     * @param gid
     * @param page
     * @param number
     * @param lastTime
     * @param needLoading
     */
    public void getIslandMemberList(final Context context, final String gid, int page, int number, int lastTime, boolean needLoading) {

        // Packs the arguments under the keys "gid", "page", "number" and "lastTime" and delegates
        // to the map overload. For example gid "9", page 2, number 20, lastTime 0 produces a
        // four-entry map sent as-is.
        HashMap<String, Object> params = new HashMap<>();
        params.put("gid", gid);
        params.put("page", page);
        params.put("number", number);
        params.put("lastTime", lastTime);

        getIslandMemberList(context, params, needLoading);
    }

    /**
     * 获取岛成员列表
     *
     * @param context
     * @param params
     * @param needLoading
     */
    public void getIslandMemberList(final Context context, Map<String, Object> params, boolean needLoading) {

        // Callers can also build the map themselves and call this overload directly to send keys
        // other than the four above.
        if (needLoading) {
            ProgressDialog.show(context, false, "数据加载中");
        }

        RetrofitManager
                .getRetrofit()
                .create(IIslandApi.class)
                .getIslandMemberList(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<IslandMemberBean>(context) {
                    @Override
                    public void onSuccess(List<IslandMemberBean> islandMemberBeanList) throws Exception {
                        if (needLoading) {
                            ProgressDialog.cancel();
                        }
                        mIslandMemberListObservable.setValue(islandMemberBeanList);
                    }
                }, new ThrowableConsumer(context) {
                    @Override
                    public boolean onErrorAll(int code, String message) throws Exception {
                        if (needLoading) {
                            ProgressDialog.cancel();
                        }
                        if (code > 0) {
                            AppToast.makeShortToast(context, message);
                        }
                        mIslandMemberListObservable.setValue(null);
                        return code > 0;
                    }
                });
    }

    /**
     * 搜索群成员列表
     *
     * @param context
     * @param gid
     * @param page
     * @param number
     * @param lastTime
     * @param condition
     */
    public void searchIslandMemberList(final Context context, final String gid, int page, int number, int lastTime, String condition, JsonConsumer<IslandMemberBean> consumer) {

        // The caller supplies the success consumer, so search results never reach
        // mIslandMemberListObservable; only errors are handled here.
        RetrofitManager
                .getRetrofit()
                .create(IIslandApi.class)
                .searchIslandMemberList(gid, page, number, lastTime, condition)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(consumer, new ThrowableConsumer(context) {
                    @Override
                    public boolean onErrorAll(int code, String message) throws Exception {
                        if (code > 0) {
                            AppToast.makeShortToast(context, message);
                        }
                        return code > 0;
                    }
                });
    }

    public void getDiscussMemberList(final Context context, final String gid) {

        // Always shows the loading dialog, so both handlers cancel it unconditionally.
        ProgressDialog.show(context, false, "数据加载中");


        RetrofitManager
                .getRetrofit()
                .create(IIslandApi.class)
                .getDiscussMemberList(gid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<DiscussMemberResultBean>(context) {
                    @Override
                    public void onSuccess(DiscussMemberResultBean bean) throws Exception {
                        ProgressDialog.cancel();
                        // Writes to whatever instance the field holds when the response arrives,
                        // which may differ from the one returned by the getter earlier if the
                        // setter ran in between.
                        mDiscussMemberResultObervable.setValue(bean);
                    }
                }, new ThrowableConsumer(context) {
                    @Override
                    public boolean onErrorAll(int code, String message) throws Exception {
                        ProgressDialog.cancel();
                        if (code > 0) {
                            AppToast.makeShortToast(context, message);
                        }
                        mDiscussMemberResultObervable.setValue(null);
                        return code > 0;
                    }
                });
    }

    /**
     * Uses IChatApi rather than IIslandApi. Both success overloads call super first; the
     * single-bean overload posts the bean, while the list overload posts null, so observers only
     * receive data from the single-object form.
     */
    public void getGroupCityRight(Context mContext, String gid) {
        RetrofitManager
                .getRetrofit()
                .create(IChatApi.class)
                .getGroupCityRight(gid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<GroupCityRightBean>(mContext) {
                    @Override
                    public void onSuccess(GroupCityRightBean bean) throws Exception {
                        super.onSuccess(bean);
                        mGroupCityRightObservable.setValue(bean);
                    }

                    @Override
                    public void onSuccess(List<GroupCityRightBean> bean) throws Exception {
                        super.onSuccess(bean);
                        mGroupCityRightObservable.setValue(null);
                    }
                }, new ThrowableConsumer(mContext) {
                    // The error path shows a toast for positive codes but posts nothing, so
                    // observers see no value after a failure.
                    @Override
                    public boolean onErrorAll(int code, String message) throws Exception {
                        if (code > 0) {
                            AppToast.makeShortToast(mContext, message);
                        }
                        return code > 0;
                    }
                });
    }

    /**
     * Same structure as getGroupCityRight: a single bean is posted, the list overload posts null,
     * and errors only produce a toast through showShortText.
     */
    public void getGroupHonorInfo(Context mContext, String groupId) {
        RetrofitManager
                .getRetrofit()
                .create(IChatApi.class)
                .getGroupHonorInfo(groupId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<GroupHonorBean>(mContext) {
                    @Override
                    public void onSuccess(GroupHonorBean bean) throws Exception {
                        super.onSuccess(bean);
                        mGroupHonorObservable.setValue(bean);
                    }

                    @Override
                    public void onSuccess(List<GroupHonorBean> bean) throws Exception {
                        super.onSuccess(bean);
                        mGroupHonorObservable.setValue(null);
                    }
                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int code, String message) throws Exception {
                        if (code > 0) {
                            AppToast.showShortText(mContext, message);
                        }
                        return code > 0;
                    }
                });
    }

    /**
     * Only the List overload is overridden, so the ranking head images arrive as a list; errors
     * post nothing.
     */
    public void getGroupRankHeadList(Context mContext, String gid) {
        RetrofitManager
                .getRetrofit()
                .create(IChatApi.class)
                .getGroupRankHeadList(gid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<GroupRankTopImageBean>(mContext) {
                    @Override
                    public void onSuccess(List<GroupRankTopImageBean> bean) throws Exception {
                        super.onSuccess(bean);
                        mGroupRankHeadObservable.setValue(bean);
                    }
                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int code, String message) throws Exception {
                        if (code > 0) {
                            AppToast.makeShortToast(mContext, message);
                        }
                        return code > 0;
                    }
                });
    }

    /**
     * No dialog or toast is involved: success posts the census bean and any error posts null.
     */
    public void getInviteUserCensusData(Context mContext, String gid) {
        RetrofitManager
                .getRetrofit()
                .create(IIslandApi.class)
                .inviteUserCensusData(gid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<InviteUserCensusBean>(mContext) {
                    @Override
                    public void onSuccess(InviteUserCensusBean groupDressBuyItemBean) throws Exception {
                        mInviteUserCensusObservable.setValue(groupDressBuyItemBean);
                    }
                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int code, String message) throws Exception {
                        mInviteUserCensusObservable.setValue(null);
                        return code > 0;
                    }
                });
    }

    public void getGroupDressItem(Context mContext, int diyGroupId) {
        // Uses the two-argument ProgressDialog.show, unlike the three-argument form used
        // elsewhere; both handlers cancel it.
        ProgressDialog.show(mContext, true);
        RetrofitManager
                .getRetrofit()
                .create(IChatApi.class)
                .getGroupDressItem(diyGroupId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<GroupDressBuyItemBean>(mContext) {
                    // Calls super before cancelling the dialog and posting the list.
                    @Override
                    public void onSuccess(List<GroupDressBuyItemBean> beans) throws Exception {
                        super.onSuccess(beans);
                        ProgressDialog.cancel();
                        mGroupDressBuyObservable.setValue(beans);
                    }
                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int code, String s) throws Exception {
                        ProgressDialog.cancel();
                        if (code > 0) {
                            AppToast.showShortText(mContext, s);
                        }
                        return code > 0;
                    }
                });
    }

    /**
     * 编辑岛
     *
     * @param context
     * @param params
     * @param needLoading
     */
    public void editIsland(final Context context, Map<String, Object> params, final boolean needLoading) {

        // The edit parameters are passed straight to the API; this method adds no keys of its own.
        if (needLoading) {
            ProgressDialog.show(context, false, "数据加载中");
        }

        RetrofitManager
                .getRetrofit()
                .create(IIslandApi.class)
                .editIsland(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(context) {
                    @Override
                    public void onSuccess(String jsonResult) throws Exception {
                        if (needLoading) {
                            ProgressDialog.cancel();
                        }
                        // The result is the gid read from the response JSON, not the one in
                        // params. A response that is not a JSON object makes the JSONObject
                        // constructor throw inside onSuccess.
                        JSONObject json = new JSONObject(jsonResult);
                        String gid = json.optString("gid");
                        mEditIslandObservable.setValue(gid);
                    }
                }, new ThrowableConsumer(context) {
                    @Override
                    public boolean onErrorAll(int code, String message) throws Exception {
                        // Cancels the dialog whether or not needLoading showed one. Nothing is
                        // posted on error, so the edit observer fires only on success.
                        ProgressDialog.cancel();
                        if (code > 0) {
                            AppToast.makeShortToast(context, message);
                        }
                        return code > 0;
                    }
                });
    }

    /**
     * Search has no loading dialog; the error handler posts null before showing the server
     * message.
     */
    public void search(Context context, int page, int limit, String condition) {
        RetrofitManager.getRetrofit()
                .create(IIslandApi.class)
                .searchGroups(page, limit, condition)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<IslandBean>(context) {

                    @Override
                    public void onSuccess(List<IslandBean> list) {
                        mSearchIslandObservable.setValue(list);
                    }
                }, new ThrowableConsumer(context) {
                    @Override
                    public boolean onErrorAll(int code, String reason) throws Exception {
                        mSearchIslandObservable.setValue(null);
                        if (code > 0) {
                            AppToast.showShortText(context, reason);
                        }
                        return code > 0;
                    }
                });
    }


    /**
     * Mirrors editIsland but calls the discussion endpoint and posts the returned gid into
     * mEditDiscussObservable; here the error path cancels the dialog only under needLoading.
     */
    public void editDiscuss(final Context context, Map<String, Object> params, final boolean needLoading) {

        if (needLoading) {
            ProgressDialog.show(context, false, "数据加载中");
        }

        RetrofitManager
                .getRetrofit()
                .create(IIslandApi.class)
                .editDiscuss(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(context) {
                    @Override
                    public void onSuccess(String jsonResult) throws Exception {
                        if (needLoading) {
                            ProgressDialog.cancel();
                        }
                        JSONObject json = new JSONObject(jsonResult);
                        String gid = json.optString("gid");
                        mEditDiscussObservable.setValue(gid);
                    }
                }, new ThrowableConsumer(context) {
                    @Override
                    public boolean onErrorAll(int code, String message) throws Exception {
                        if (needLoading) {
                            ProgressDialog.cancel();
                        }
                        if (code > 0) {
                            AppToast.makeShortToast(context, message);
                        }
                        return code > 0;
                    }
                });
    }

    /**
     * 创建圈子
     *
     * @param context
     * @param params
     * @param needLoading
     */
    public void createIsland(final Context context, Map<String, Object> params, final boolean needLoading) {

        // Creation sends the caller's map unchanged and reports the new group id, read from the
        // response JSON, through mCreateIslandObservable.
        if (needLoading) {
            ProgressDialog.show(context, false, "数据加载中");
        }

        RetrofitManager
                .getRetrofit()
                .create(IIslandApi.class)
                .createIsland(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(context) {
                    @Override
                    public void onSuccess(String jsonResult) throws Exception {
                        if (needLoading) {
                            ProgressDialog.cancel();
                        }
                        JSONObject json = new JSONObject(jsonResult);
                        String gid = json.optString("gid");
                        mCreateIslandObservable.setValue(gid);
                    }
                }, new ThrowableConsumer(context) {
                    @Override
                    public boolean onErrorAll(int code, String message) throws Exception {
                        if (needLoading) {
                            ProgressDialog.cancel();
                        }
                        // Code 406 is excluded from the toast, so that error ends silently; other
                        // positive codes show the server message. Nothing is posted on any error.
                        if (code > 0 && code != 406) {
                            AppToast.makeShortToast(context, message);
                        }
                        return code > 0;
                    }
                });
    }

    /**
     * 加入群组
     *
     * @param context
     * @param gid
     * @param needLoading
     */
    public void joinIsland(final Context context, final String gid, boolean needLoading) {

        // Shortcut for a join without password or reason, with the callback enabled.
        joinIsland(context, gid, "", needLoading, 0, "", true);
    }

    /**
     * 加入群组
     *
     * @param context
     * @param gid
     * @param passwd
     * @param needLoading
     */
    public void joinIsland(final Context context, final String gid, String passwd, boolean needLoading, boolean needCallback) {

        // Password join without a reason; needCallback is passed through so the caller can silence
        // all result handling.
        joinIsland(context, gid, passwd, needLoading, 0, "", needCallback);
    }

    /**
     * Reason-bearing join without a password, always with the callback enabled.
     */
    public void joinIsland(final Context context, final String gid, boolean needLoading, int reason, String reasonRemark) {

        joinIsland(context, gid, "", needLoading, reason, reasonRemark, true);
    }

    public void joinIsland(final Context context, final String gid, String passwd, boolean needLoading, int reason, String reasonRemark, boolean needCallback) {

        // The dialog is shown only when both flags are true. The handlers check needCallback
        // before needLoading, so with needCallback false nothing is cancelled, which matches
        // nothing having been shown.
        if (needCallback && needLoading) {
            ProgressDialog.show(context, false, "请稍等");
        }

        IIslandApi api = RetrofitManager
                .getRetrofit()
                .create(IIslandApi.class);

        // A positive reason selects the four-argument endpoint that also sends reason and
        // reasonRemark; zero or a negative reason sends only gid and password.
        Observable<ResponseBody> observable = reason > 0 ? api.joinIsland(gid, passwd, reason, reasonRemark) : api.joinIsland(gid, passwd);


        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(context) {
                    @Override
                    public void onSuccess(String jsonResult) throws Exception {
                        // With needCallback false the response is ignored entirely: no dialog
                        // cancel, no LiveData update and no toast.
                        if (!needCallback) {
                            return;
                        }
                        if (needLoading) {
                            ProgressDialog.cancel();
                        }
                        JSONObject json = new JSONObject(jsonResult);
                        boolean status = json.optBoolean("joinStatus");
                        String level = json.optString("level");
                        // A refused join that carries a level string opens the level-limit dialog
                        // and returns before any LiveData is written, so observers get no value
                        // for this outcome.
                        if (!status && !TextUtils.isEmpty(level)) {
                            showLevelLimitDialog(context, level);
                            return;
                        }
                        // An optional server message is shown before the result is posted.
                        String chatRoomMsg = json.optString("chatRoomMsg");
                        if (!TextUtils.isEmpty(chatRoomMsg)) {
                            AppToast.showCustomText1(context, chatRoomMsg);
                        }
                        mJoinIslandObservable.setValue(status);
                        mNewJoinIslandObservable.setValue(String.valueOf(status));
                        if (status) {
                            // Tracking parses gid as a decimal integer, so this overload requires
                            // a numeric gid; a non-numeric one throws inside onSuccess before the
                            // final toast.
                            V2RecAgentUtils.trackJoinGroup(null, Integer.parseInt(gid));
                        }
                        AppToast.makeShortToast(context, "加入群组成功");
                    }
                }, new ThrowableConsumer(context) {
                    @Override
                    public boolean onErrorAll(int code, String message) throws Exception {
                        // Returns true without any UI when the caller asked for no callback.
                        if (!needCallback) {
                            return true;
                        }
                        if (needLoading) {
                            ProgressDialog.cancel();
                        }
                        // Code 403 is handled by the branch below instead of a toast.
                        if (code > 0 && code != 403) {
                            AppToast.makeShortToast(context, message);
                        }
                        // For 403 the code text is posted and the recommend-group dialog opens;
                        // every other error posts null to mNewJoinIslandObservable.
                        // mJoinIslandObservable is not written on error.
                        if (code == 403) {
                            mNewJoinIslandObservable.setValue(String.valueOf(code));
                            DialogManage.getInstance().showRecommendJoinGroupDialog(context);
                        } else {
                            mNewJoinIslandObservable.setValue(null);
                        }
                        return code > 0;
                    }
                });
    }

    /**
     * Creates a discussion group from a prepared parameter string and posts its gid bean. Unlike
     * the name and uids overload, no member invite follows.
     */
    public void createDiscussGroup(final Context context, String params) {
        ProgressDialog.showNoCount(context, false, "");

        RetrofitManager
                .getRetrofit()
                .create(IAppApi.class)
                .createDiscussGroup(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<DiscussGidBean>(context) {
                    @Override
                    public void onSuccess(DiscussGidBean bean) throws Exception {
                        super.onSuccess(bean);
                        ProgressDialog.cancel();
                        // A null bean is reported with a fixed toast instead of a post, so
                        // observers only ever receive a non-null bean.
                        if (bean != null) {
                            mDiscussCreateObservable2.setValue(bean);
                        } else {
                            AppToast.showShortText(context, "创建失败");
                        }
                    }
                }, new ThrowableConsumer(context) {
                    @Override
                    public boolean onErrorAll(int code, String message) throws Exception {
                        ProgressDialog.cancel();
                        if (code > 0) {
                            AppToast.showShortText(context, message);
                        }
                        return code > 0;
                    }
                });
    }

    /**
     * Creates the group and then chains the member invite. The dialog shown here stays open across
     * both requests and is closed by the invite's handlers.
     */
    public void createDiscussGroup(final Context context, String name, String uids) {
        ProgressDialog.showNoCount(context, false, "");

        RetrofitManager
                .getRetrofit()
                .create(IAppApi.class)
                .createDiscussGroup(name)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<DiscussGidBean>(context) {
                    @Override
                    public void onSuccess(DiscussGidBean bean) throws Exception {
                        super.onSuccess(bean);
                        if (bean != null) {
                            mDiscussCreateObservable2.setValue(bean);
                            // needLoading false stops the invite from opening a second dialog; its
                            // handlers still cancel unconditionally, which closes the dialog
                            // opened above. The gid bean is posted before the invite starts, so
                            // mDiscussCreateObservable2 fires first and mDiscussCreateObservable
                            // fires after the invite succeeds.
                            inviteMemberToDiscuss(context, bean.getGid(), uids, false);
                        } else {
                            // A null bean ends the chain here, so the dialog must be cancelled on
                            // this path.
                            ProgressDialog.cancel();
                            AppToast.showShortText(context, "创建失败");
                        }
                    }
                }, new ThrowableConsumer(context) {
                    @Override
                    public boolean onErrorAll(int code, String message) throws Exception {
                        ProgressDialog.cancel();
                        if (code > 0) {
                            AppToast.showShortText(context, message);
                        }
                        return code > 0;
                    }
                });
    }

    /**
     * Invites the given users into a discussion group. Both success overloads cancel the dialog
     * and post true, so a single-value or list-shaped success both count as done.
     */
    public void inviteMemberToDiscuss(final Context context, String gid, String uids, boolean needLoading) {
        if (needLoading) {
            ProgressDialog.showNoCount(context, false, "");
        }

        RetrofitManager
                .getRetrofit()
                .create(IAppApi.class)
                .inviteMemberToDiscuss(gid, uids)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(context) {
                    @Override
                    public void onSuccess(String rs) throws Exception {
                        super.onSuccess(rs);
                        ProgressDialog.cancel();
                        mDiscussCreateObservable.setValue(true);
                    }

                    @Override
                    public void onSuccess(List<String> list) throws Exception {
                        super.onSuccess(list);
                        ProgressDialog.cancel();
                        mDiscussCreateObservable.setValue(true);
                    }
                }, new ThrowableConsumer(context) {
                    @Override
                    public boolean onErrorAll(int code, String message) throws Exception {
                        // Cancels unconditionally, since this method may be closing a dialog
                        // opened by createDiscussGroup rather than by itself.
                        ProgressDialog.cancel();
                        if (code > 0) {
                            AppToast.showShortText(context, message);
                        }
                        return code > 0;
                    }
                });
    }

    /**
     * Always shows the dialog; success posts true, while errors only toast and post nothing.
     */
    public void destroyDiscuss(final Context context, String group_id) {

        ProgressDialog.show(context, false, "");

        RetrofitManager
                .getRetrofit()
                .create(IAppApi.class)
                .destroyDiscuss(group_id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(context) {
                    @Override
                    public void onSuccess(String bean) throws Exception {
                        super.onSuccess(bean);
                        ProgressDialog.cancel();
                        mDiscussDestroyObservable.setValue(true);
                    }
                }, new ThrowableConsumer(context) {
                    @Override
                    public boolean onErrorAll(int code, String message) throws Exception {
                        ProgressDialog.cancel();
                        if (code > 0) {
                            AppToast.showShortText(context, message);
                        }
                        return code > 0;
                    }
                });
    }


    /**
     * 加入群组
     *
     * @param context
     * @param params
     * @param needLoading
     */
    public void joinIsland(final Context context, boolean needLoading, final Map<String, Object> params) {

        // Map-based join: the caller's map is sent as-is and the handling matches the main
        // joinIsland overload, except that there is no needCallback switch.
        if (needLoading) {
            ProgressDialog.show(context, false, "数据加载中");
        }

        RetrofitManager
                .getRetrofit()
                .create(IIslandApi.class)
                .joinIsland(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(context) {
                    @Override
                    public void onSuccess(String jsonResult) throws Exception {
                        if (needLoading) {
                            ProgressDialog.cancel();
                        }
                        JSONObject json = new JSONObject(jsonResult);
                        boolean status = json.optBoolean("joinStatus");
                        String level = json.optString("level");
                        if (!status && !TextUtils.isEmpty(level)) {
                            showLevelLimitDialog(context, level);
                            return;
                        }
                        String chatRoomMsg = json.optString("chatRoomMsg");
                        if (!TextUtils.isEmpty(chatRoomMsg)) {
                            AppToast.showCustomText1(context, chatRoomMsg);
                        }
                        mJoinIslandObservable.setValue(status);
                        mNewJoinIslandObservable.setValue(String.valueOf(status));
                        if (status) {
                            // Tracking runs only when the map holds a non-null "gid".
                            // String.valueOf lets the value be stored as an Integer or a String,
                            // but it must still parse as a decimal integer.
                            if (params != null && params.containsKey("gid")) {
                                Object gid = params.get("gid");
                                if (gid != null) {
                                    V2RecAgentUtils.trackJoinGroup(null, Integer.parseInt(String.valueOf(gid)));
                                }
                            }

                        }
                        AppToast.makeShortToast(context, "加入群组成功");
                    }
                }, new ThrowableConsumer(context) {
                    @Override
                    public boolean onErrorAll(int code, String message) throws Exception {
                        if (needLoading) {
                            ProgressDialog.cancel();
                        }
                        if (code > 0 && code != 403) {
                            AppToast.makeShortToast(context, message);
                        }
                        if (code == 403) {
                            mNewJoinIslandObservable.setValue(String.valueOf(code));
                            DialogManage.getInstance().showRecommendJoinGroupDialog(context);
                        } else {
                            mNewJoinIslandObservable.setValue(null);
                        }
                        return code > 0;
                    }
                });
    }


    /**
     * 加入群组
     *
     * @param context
     * @param gid
     * @param needLoading
     */
    public void joinIslandFromFriends(final Context context, final String gid, boolean needLoading) {

        // With needLoading true no join request is made: the method only opens the island detail
        // route with the gid and returns.
        if (needLoading) {
            ARouter.getInstance().build("/app/IslandDetailActivity").withString("GID", gid).navigation(context);
            return;
        }

        // From here the join is immediate, with a fixed dialog that both handlers cancel.
        ProgressDialog.show(context, false, "入群中");

        RetrofitManager
                .getRetrofit()
                .create(IIslandApi.class)
                .joinIsland(gid, "")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(context) {
                    @Override
                    public void onSuccess(String jsonResult) throws Exception {
                        ProgressDialog.cancel();
                        JSONObject json = new JSONObject(jsonResult);
                        boolean status = json.optBoolean("joinStatus");
                        String level = json.optString("level");
                        // The same level-limit refusal as the other joins; it returns before
                        // navigating.
                        if (!status && !TextUtils.isEmpty(level)) {
                            showLevelLimitDialog(context, level);
                            return;
                        }
                        String warn = json.optString("chatRoomMsg");
                        if (!TextUtils.isEmpty(warn)) {
                            AppToast.showCustomText1(context, warn);
                        }
                        // On a successful response the detail screen opens directly; nothing is
                        // posted to LiveData on this path.
                        ARouter.getInstance().build("/app/IslandDetailActivity").withString("GID", gid).navigation(context);
                        AppToast.makeShortToast(context, "已进入该群聊");
                    }
                }, new ThrowableConsumer(context) {
                    @Override
                    public boolean onErrorAll(int code, String message) throws Exception {
                        ProgressDialog.cancel();
                        if (code > 0 && code != 403) {
                            AppToast.makeShortToast(context, message);
                        }
                        // A 403 here only opens the recommend-group dialog; no LiveData is written
                        // on this path.
                        if (code == 403) {
                            DialogManage.getInstance().showRecommendJoinGroupDialog(context);
                        }
                        return code > 0;
                    }
                });
    }

    /**
     * Static so other classes can show the same dialog; the server's level string becomes the
     * warning and a fixed explanatory body is shown with it.
     */
    public static void showLevelLimitDialog(Context mContext, String warn) {
        DialogUtil.showLevelLimitDialog(mContext, warn, "已经加入不少群组啦，先去和群友聊聊，努力升级再加入更多有趣的群组吧！", true);
    }

    /**
     * 退出群组
     *
     * @param context
     * @param gid
     * @param needLoading
     */
    public void leaveIsland(final Context context, final String gid, boolean needLoading) {
        // Passes -1, which the next overload treats as no reason.
        leaveIsland(context, gid, -1, needLoading);
    }

    /**
     * 退出群组
     *
     * @param context
     * @param gid
     * @param needLoading
     */
    public void leaveIsland(final Context context, final String gid, int reason, boolean needLoading) {

        if (needLoading) {
            ProgressDialog.show(context, false, "数据加载中");
        }

        // The map always holds "gid", and "reason" only when it is positive; for example reason 0
        // or -1 sends only the gid.
        Map<String, Object> params = new HashMap<>();
        params.put("gid", gid);
        if (reason > 0) {
            params.put("reason", reason);
        }
        RetrofitManager
                .getRetrofit()
                .create(IIslandApi.class)
                .leaveIsland(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(context) {
                    @Override
                    public void onSuccess(String jsonResult) throws Exception {
                        if (needLoading) {
                            ProgressDialog.cancel();
                        }
                        JSONObject json = new JSONObject(jsonResult);
                        // The result comes from "quitStatus"; the two broadcasts below run only
                        // when it is true.
                        boolean status = json.optBoolean("quitStatus");
                        if (status) {
                            // Tells other components that this island was left, passing its id,
                            // and then sends an online flag of false on a second action.
                            BroadcastManager.newBuilder(context, ".exit.island")
                                    .withString("ISLAND_ID", gid)
                                    .sendBroadCast();
                            BroadcastManager.newBuilder(context, ".special.island.online")
                                    .withBoolean("ONLINE", false)
                                    .sendBroadCast();
                        }
                        mLeaveIslandObservable.setValue(status);
                    }
                }, new ThrowableConsumer(context) {
                    @Override
                    public boolean onErrorAll(int code, String message) throws Exception {
                        if (needLoading) {
                            ProgressDialog.cancel();
                        }
                        if (code > 0) {
                            AppToast.makeShortToast(context, message);
                        }
                        mLeaveIslandObservable.setValue(false);
                        return code > 0;
                    }
                });
    }

    /**
     * 关注感兴趣的群
     *
     * @param context
     * @param params
     * @param needLoading
     */
    public void interestedInAll(final Context context, String[] params, boolean needLoading) {

        // A null array returns before any dialog or request, so no value is posted either.
        if (params == null) {
            return;
        }

        if (needLoading) {
            ProgressDialog.show(context, false, "数据加载中");
        }

        Map<String, Object> paramsMap = new HashMap<>();
        // The whole array goes under the single key "ids"; an empty array is still sent.
        paramsMap.put("ids", params);

        RetrofitManager
                .getRetrofit()
                .create(IIslandApi.class)
                .interestedInAll(paramsMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(context) {
                    @Override
                    public void onSuccess(String jsonResult) throws Exception {
                        if (needLoading) {
                            ProgressDialog.cancel();
                        }
                        mInterestedInAllObservable.setValue(true);
                    }
                }, new ThrowableConsumer(context) {
                    @Override
                    public boolean onErrorAll(int code, String message) throws Exception {
                        if (needLoading) {
                            ProgressDialog.cancel();
                        }
                        if (code > 0) {
                            AppToast.makeShortToast(context, message);
                        }
                        mInterestedInAllObservable.setValue(false);
                        return code > 0;
                    }
                });
    }

    /**
     * 感兴趣
     *
     * @param context
     * @param myId
     * @param interested
     * @param needLoading
     */
    public void interestedIn(final Context context, String myId, boolean interested, boolean needLoading) {

        if (needLoading) {
            ProgressDialog.show(context, false, "数据加载中");
        }
        IIslandApi api = RetrofitManager
                .getRetrofit()
                .create(IIslandApi.class);

        // The flag is the current state: true calls the uninterest endpoint and false the interest
        // endpoint.
        Observable<ResponseBody> observable = interested ? api.uninterestedIn(myId) : api.interestedIn(myId);

        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(context) {
                    @Override
                    public void onSuccess(String jsonResult) throws Exception {
                        if (needLoading) {
                            ProgressDialog.cancel();
                        }
                        ToastUtils.showToast(context, interested ? "取消兴趣成功" : "设为兴趣成功");
                        // Posts the new state, which is the negation of the flag passed in.
                        mInterestedInObservable.setValue(!interested);
                        // Uses the application context from APPConfigs rather than the caller's
                        // context for the broadcast.
                        BroadcastManager.newBuilder(APPConfigs.getInstance().getAppContext(), ".interested.edit.success").sendBroadCast();
                    }
                }, new ThrowableConsumer(context) {
                    // Errors post nothing, so observers keep the old state.
                    @Override
                    public boolean onErrorAll(int code, String message) throws Exception {
                        if (needLoading) {
                            ProgressDialog.cancel();
                        }
                        if (code > 0) {
                            AppToast.makeShortToast(context, message);
                        }
                        return code > 0;
                    }
                });
    }

    /**
     * 查询兴趣详情
     *
     * @param context
     * @param myId
     * @param needLoading
     */
    public void getInterestingDetail(final Context context, String myId, boolean needLoading) {

        // Loads one interest's detail into mInterestingDetailObservable; errors post null after
        // the optional toast.
        if (needLoading) {
            ProgressDialog.show(context, false, "数据加载中");
        }

        RetrofitManager
                .getRetrofit()
                .create(IIslandApi.class)
                .getInterestingDetail(myId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<com.eltaria.island.bean.InterestingBean>(context) {
                    @Override
                    public void onSuccess(com.eltaria.island.bean.InterestingBean bean) throws Exception {
                        if (needLoading) {
                            ProgressDialog.cancel();
                        }
                        mInterestingDetailObservable.setValue(bean);
                    }
                }, new ThrowableConsumer(context) {
                    @Override
                    public boolean onErrorAll(int code, String message) throws Exception {
                        if (needLoading) {
                            ProgressDialog.cancel();
                        }
                        if (code > 0) {
                            AppToast.makeShortToast(context, message);
                        }
                        mInterestingDetailObservable.setValue(null);
                        return code > 0;
                    }
                });
    }

    public void fetchFollower(final Context mContext, int page, int number) {
        // Requests followed users with "from" fixed to 1 alongside page and number.
        Map<String, Object> params = new HashMap<>();
        params.put("page", page);
        params.put("number", number);
        params.put("from", 1);

        RetrofitManager.getRetrofit().create(IAppApi.class)
                .getFollows(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<DiscoveryFollowResponse>(mContext) {
                    @Override
                    public void onSuccess(DiscoveryFollowResponse discoveryFollowResponse) {
                        // Only the list member of the response is posted; errors post nothing.
                        mFollowerObservable.setValue(discoveryFollowResponse.list);
                    }
                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int code, String reason) throws Exception {
                        if (code > 0) {
                            AppToast.showShortText(mContext, reason);
                        }
                        return code > 0;
                    }
                });
    }

    public void fetchInviteFriends(final Context mContext, int page, int pageSize) {
        // Calls the same getFollows endpoint with the same "from" value as fetchFollower but
        // parses the body as QAInviteEntity, posting into the invite field shared with
        // fetchInviteTalent.
        Map<String, Object> params = new HashMap<>();
        params.put("page", page);
        params.put("number", pageSize);
        params.put("from", 1);

        RetrofitManager.getRetrofit().create(IAppApi.class)
                .getFollows(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<QAInviteEntity>(mContext) {
                    @Override
                    public void onSuccess(QAInviteEntity discoveryFollowResponse) {
                        qaInviteObservable.setValue(discoveryFollowResponse);
                    }
                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int code, String reason) throws Exception {
                        qaInviteObservable.setValue(null);
                        if (code > 0) {
                            AppToast.showShortText(mContext, reason);
                        }
                        return code > 0;
                    }
                });
    }

    public void fetchInviteTalent(final Context mContext, int page) {
        // Sends only the page number, into the same shared invite field as fetchInviteFriends.
        Map<String, Object> params = new HashMap<>();
        params.put("page", page);
        RetrofitManager.getRetrofit().create(IAppApi.class)
                .fetchInviteTalent(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<QAInviteEntity>(mContext) {
                    @Override
                    public void onSuccess(QAInviteEntity response) {
                        qaInviteObservable.setValue(response);
                    }
                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int code, String reason) throws Exception {
                        qaInviteObservable.setValue(null);
                        if (code > 0) {
                            AppToast.showShortText(mContext, reason);
                        }
                        return code > 0;
                    }
                });
    }

    public void fetchRecommendFollower(final Context mContext, int page, int number) {
        // Uses IDiscoveryApi; success posts the list, and errors toast for positive codes without
        // posting.
        RetrofitManager.getRetrofit().create(IDiscoveryApi.class)
                .fetchRecommendUsers(page, number)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<RecommendUserBean>(mContext) {
                    @Override
                    public void onSuccess(List<RecommendUserBean> list) throws Exception {
                        mRecommendFollowerObservable.setValue(list);
                    }

                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int code, String reason) throws Exception {
                        if (code > 0) {
                            AppToast.showShortText(mContext, reason);
                        }
                        return code > 0;
                    }
                });

    }

    public void fetchChatRecommendGroup(final Context mContext) {
        // Only the groups member of the response bean is posted, into the recommend field shared
        // with getRecommendGroupList; errors post null silently.
        RetrofitManager
                .getRetrofit()
                .create(IIslandApi.class)
                .getRecommendGroupFromChat()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<ChatRecommendGroupBean>(mContext) {
                    @Override
                    public void onSuccess(ChatRecommendGroupBean bean) throws Exception {
                        mRecommendGroupListObservable.setValue(bean.groups);
                    }
                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int code, String reason) throws Exception {
                        mRecommendGroupListObservable.setValue(null);
                        return code > 0;
                    }
                });
    }

    public void fetchV5ChatRecommendGroup(final Context mContext) {
        // Same as fetchChatRecommendGroup but from the V5 endpoint and into its own field.
        RetrofitManager
                .getRetrofit()
                .create(IIslandApi.class)
                .getV5RecommendGroupFromChat()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<ChatRecommendGroupBean>(mContext) {
                    @Override
                    public void onSuccess(ChatRecommendGroupBean bean) throws Exception {
                        mV5RecommendGroupListObservable.setValue(bean.groups);
                    }
                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int code, String reason) throws Exception {
                        mV5RecommendGroupListObservable.setValue(null);
                        return code > 0;
                    }
                });
    }

    public void fetchFriendsRecommendGroup(final Context mContext) {
        // Calls the friends endpoint with the fixed argument 1 and posts the whole bean, or null
        // on error.
        RetrofitManager
                .getRetrofit()
                .create(IIslandApi.class)
                .getRecommendGroupFromFriends(1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<FriendsRecommendGroupBean>(mContext) {
                    @Override
                    public void onSuccess(FriendsRecommendGroupBean bean) throws Exception {
                        super.onSuccess(bean);
                        mFriendRecommendGroupObservable.setValue(bean);
                    }
                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int code, String reason) throws Exception {
                        mFriendRecommendGroupObservable.setValue(null);
                        return code > 0;
                    }
                });
    }

    public void fetchRecommendGroupListV2(final Context mContext) {
        // Calls the V2 endpoint with the fixed argument 2 and posts only the groups member.
        RetrofitManager
                .getRetrofit()
                .create(IIslandApi.class)
                .getRecommendGroupV2(2)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<ChatRecommendGroupBean>(mContext) {
                    @Override
                    public void onSuccess(ChatRecommendGroupBean bean) throws Exception {
                        mRecommendGroupListV2Observable.setValue(bean.groups);
                    }
                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int code, String reason) throws Exception {
                        mRecommendGroupListV2Observable.setValue(null);
                        return code > 0;
                    }
                });
    }


    public void getRecommendGroupList(final Context context, boolean needLoading, int showType) {

        if (needLoading) {
            ProgressDialog.show(context, false, "数据加载中");
        }

        // Converts showType into two 0/1 flags. For example showType 3 gives setCity 1 and
        // setAgeAndSex 0, showType 4 gives the reverse, and any other value gives 0 and 0.
        int setAgeAndSex = showType == 4 ? 1 : 0;
        int setCity = showType == 3 ? 1 : 0;

        // The OR is non-zero when either flag is set, that is, for showType 3 or 4; both cases use
        // the RecommendGroup wrapper.
        if ((setAgeAndSex | setCity) != 0) {
            // Type 3 calls the same-city endpoint; otherwise, which inside this branch means type
            // 4, it calls the blind endpoint.
            Observable<ResponseBody> observable = showType == 3 ? RetrofitManager
                    .getRetrofit()
                    .create(IIslandApi.class)
                    .getRecommendGroupFromSameCity() :
                    RetrofitManager
                            .getRetrofit()
                            .create(IIslandApi.class)
                            .getRecommendGroupFromBlind();

            observable.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new JsonConsumer<RecommendGroup>(context) {
                        @Override
                        public void onSuccess(RecommendGroup bean) throws Exception {
                            if (needLoading) {
                                ProgressDialog.cancel();
                            }
                            mRecommendGroupListObservable.setValue(bean.groups);
                        }
                    }, new ThrowableConsumer(context) {
                        @Override
                        public boolean onErrorAll(int code, String message) throws Exception {
                            if (needLoading) {
                                ProgressDialog.cancel();
                            }
                            if (code > 0) {
                                AppToast.makeShortToast(context, message);
                            }
                            mRecommendGroupListObservable.setValue(null);
                            return code > 0;
                        }
                    });
        } else {
            // Every other showType reads a plain list of IslandBean into the same field, so
            // observers get the same type either way.
            RetrofitManager
                    .getRetrofit()
                    .create(IIslandApi.class)
                    .getRecommendGroup()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new JsonConsumer<IslandBean>(context) {
                        @Override
                        public void onSuccess(List<IslandBean> bean) throws Exception {
                            if (needLoading) {
                                ProgressDialog.cancel();
                            }
                            mRecommendGroupListObservable.setValue(bean);
                        }
                    }, new ThrowableConsumer(context) {
                        @Override
                        public boolean onErrorAll(int code, String message) throws Exception {
                            if (needLoading) {
                                ProgressDialog.cancel();
                            }
                            if (code > 0) {
                                AppToast.makeShortToast(context, message);
                            }
                            mRecommendGroupListObservable.setValue(null);
                            return code > 0;
                        }
                    });
        }

    }

    /**
     * Sends the status and, on success, posts that same status back; errors toast for positive
     * codes and post nothing.
     */
    public void focuseIn(final Context context, String gid, int status) {
        RetrofitManager
                .getRetrofit()
                .create(IIslandApi.class)
                .focuseIn(gid, status)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(context) {
                    @Override
                    public void onSuccess(String jsonResult) {
                        mFocuseInObservable.setValue(status);
                    }
                }, new ThrowableConsumer(context) {
                    @Override
                    public boolean onErrorAll(int code, String message) throws Exception {
                        if (code > 0) {
                            AppToast.showShortText(context, message);
                        }
                        return code > 0;
                    }
                });
    }

    /**
     * 关注群成员
     *
     * @param context
     * @param userId
     * @param isFollowed
     * @param position
     * @param needLoading
     */
    public void followUser(final Context context, String userId, boolean isFollowed, int position, boolean needLoading) {

        if (needLoading) {
            ProgressDialog.show(context, false, "数据加载中");
        }

        RetrofitManager
                .getRetrofit()
                .create(IIslandApi.class)
                .followUser(userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(context) {
                    @Override
                    public void onSuccess(String jsonResult) throws Exception {
                        if (needLoading) {
                            ProgressDialog.cancel();
                        }

                        // The toast text depends on the isFollowed flag passed in, not on the
                        // response; the status integer read next is what the observer receives,
                        // together with the position.
                        String text = isFollowed ? "取消关注成功" : "关注成功";
                        AppToast.makeShortToast(context, text);
                        JSONObject json = new JSONObject(jsonResult);
                        int status = json.optInt("status");
                        mFollowUserObservable.setValue(new FollowResultBean(position, status));
                    }
                }, new ThrowableConsumer(context) {
                    @Override
                    public boolean onErrorAll(int code, String message) throws Exception {
                        if (needLoading) {
                            ProgressDialog.cancel();
                        }
                        if (code > 0) {
                            AppToast.makeShortToast(context, message);
                        }
                        return code > 0;
                    }
                });

    }

    public void installFindHomeLiveUserData(Context mContext) {
        RetrofitManager
                .getRetrofit()
                .create(IIslandApi.class)
                .fetchFindHomeLiveUserData()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<HomeLiveUserBean>(mContext) {
                    @Override
                    public void onSuccess(HomeLiveUserBean bean) throws Exception {
                        // A non-null bean with a non-empty lives list is posted; anything else
                        // posts null. The bean's lives list must be non-null for isEmpty to run.
                        if (bean != null && !bean.getLives().isEmpty()) {
                            mFindHomeLiveUserObservable.setValue(bean);
                        } else {
                            mFindHomeLiveUserObservable.setValue(null);
                        }
                    }
                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int code, String s) throws Exception {
                        if (code > 0) {
                            AppToast.showCustomText1(mContext, s);
                        }
                        mFindHomeLiveUserObservable.setValue(null);
                        return code > 0;
                    }
                });
    }

    /**
     * 发送鲜花
     */
    public void sendFlower(Context context, String myId, String userId) {

        RetrofitManager
                .getRetrofit()
                .create(IIslandApi.class)
                .sendFlower(myId, userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(context) {
                    @Override
                    public void onSuccess(String jsonResult) throws Exception {
                        // Worked example: surplusNum 3 stores 3, shows the dialog with 3 and posts
                        // 3. surplusNum -1 stores 0 as the remaining count, opens the ad dialog
                        // instead, and still posts -1.
                        JSONObject json = new JSONObject(jsonResult);
                        int count = json.optInt("surplusNum");
                        int surplusAdNum = json.optInt("surplusAdNum");
                        // Both values are saved into UserConfig before any UI runs, so other
                        // screens can read the remaining counts.
                        UserConfig.getInstance().setInt("SURPLUS_AD_NUM", surplusAdNum);
                        UserConfig.getInstance().setInt("FLOWER_LEFT_COUNT", count >= 0 ? count : 0);
                        if (count > 0) {
                            showSendFlowerDialog(context, count);
                        } else {
                            AdCanObtainedFlowerDialog.getInstance().checkCanObtainedFlowersDialog(context);
                        }
                        mSendFlowerObservable.setValue(count);
                    }
                }, new ThrowableConsumer(context) {
                    @Override
                    public boolean onErrorAll(int code, String message) throws Exception {
                        // Positive codes show the server message and others show a fixed failure
                        // text; the handler returns true whatever the code, and nothing is posted.
                        String text = code > 0 ? message : "送花失败";
                        ToastUtil.toastShortMessage(text);
                        return true;
                    }
                });
    }

    /**
     * 显示送花弹框
     *
     * @param context
     * @param count
     */
    private void showSendFlowerDialog(Context context, int count) {

        // The text depends on count: a positive count is formatted into the remaining-flowers
        // sentence, for example 5 yields the sentence with 5; zero or less selects the fixed
        // out-of-flowers sentence.
        String text = count <= 0 ? "每天有10朵免费鲜花，明天再送吧" : String.format("今日还可送%d朵鲜花", count);

        // Builds the dialog at 80 percent width from layout_send_flower; the title, icon and
        // padding view also switch on whether count is positive, and the confirm view dismisses
        // it.
        ADialog.newBuilder()
                .with(context)
                .width(0.8f)
                .layoutId(R.layout.layout_send_flower)
                .viewText(R.id.tv_title, count > 0 ? "送花成功！" : "已经送完啦！")
                .viewVisible(R.id.iv_icon, count > 0 ? View.VISIBLE : View.GONE)
                .viewVisible(R.id.v_padding, count > 0 ? View.VISIBLE : View.GONE)
                .viewText(R.id.tv_content, text)
                .viewOnClickDismissListener(R.id.iv_confirm, null)
                .show();
    }

    /**
     * 编辑群公告
     *
     * @param context
     * @param params
     */
    public void editGroupNotice(Context context, HashMap<String, Object> params, final boolean isDiscuss) {

        // Always shows the dialog; both handlers cancel it.
        ProgressDialog.show(context, false, "");

        RetrofitManager
                .getRetrofit()
                .create(IChatApi.class)
                .editGroupNotice(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(context) {
                    @Override
                    public void onSuccess(String rs) throws Exception {
                        super.onSuccess(rs);
                        ProgressDialog.cancel();
                        if (isDiscuss) {
                            // The posted gid comes from the request map and is cast to String, so
                            // callers must store "gid" as a String or this cast throws.
                            mEditDiscussObservable.setValue((String) params.get("gid"));
                        } else {
                            mEditIslandObservable.setValue((String) params.get("gid"));
                        }
                        AppToast.showCustomText1(context, "编辑成功");
                    }
                }, new ThrowableConsumer(context) {
                    @Override
                    public boolean onErrorAll(int code, String message) throws Exception {
                        ProgressDialog.cancel();
                        if (code > 0) {
                            AppToast.showShortText(context, message);
                        }
                        return code > 0;
                    }
                });

    }

    /**
     * Only a toast reports the outcome; no LiveData is written on either path.
     */
    public void cancelGroupNotifyForever(Context context, String gid) {

        ProgressDialog.show(context, false, "");

        RetrofitManager
                .getRetrofit()
                .create(IChatApi.class)
                .cancelGroupNotifyForever(gid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(context) {
                    @Override
                    public void onSuccess(String rs) throws Exception {
                        super.onSuccess(rs);
                        ProgressDialog.cancel();
                        AppToast.showCustomText1(context, "设置成功");
                    }
                }, new ThrowableConsumer(context) {
                    @Override
                    public boolean onErrorAll(int code, String message) throws Exception {
                        ProgressDialog.cancel();
                        if (code > 0) {
                            AppToast.showShortText(context, message);
                        }
                        return code > 0;
                    }
                });
    }

    /**
     * 举报圈子
     *
     * @param context
     * @param gid
     * @param reason
     * @param needLoading
     */
    public void tipOffIsland(final Context context, final String gid, String reason, boolean needLoading) {

        // Reporting gives toast feedback only and posts nothing.
        if (needLoading) {
            ProgressDialog.show(context, false, "数据加载中");
        }

        RetrofitManager
                .getRetrofit()
                .create(IIslandApi.class)
                .tipOffIsland(gid, reason)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(context) {
                    @Override
                    public void onSuccess(String jsonResult) throws Exception {
                        if (needLoading) {
                            ProgressDialog.cancel();
                        }
                        AppToast.makeShortToast(context, "举报成功");
                    }
                }, new ThrowableConsumer(context) {
                    @Override
                    public boolean onErrorAll(int code, String message) throws Exception {
                        if (needLoading) {
                            ProgressDialog.cancel();
                        }
                        if (code > 0) {
                            AppToast.makeShortToast(context, message);
                        }
                        return code > 0;
                    }
                });
    }

    /**
     * No dialog or toast: success posts the bean and any error posts null.
     */
    public void fetchInviteGroupUsers(Context mContext, HashMap<String, Object> params) {
        RetrofitManager.
                getRetrofit().create(IIslandApi.class)
                .getInviteGroupData(params).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<InviteGroupUserBean>(mContext) {
                               @Override
                               public void onSuccess(InviteGroupUserBean inviteGroupUserBean) throws Exception {
                                   mInviteGroupUserObservable.setValue(inviteGroupUserBean);
                               }
                           }, new ThrowableConsumer(mContext) {
                               @Override
                               public boolean onErrorAll(int i, String s) throws Exception {
                                   mInviteGroupUserObservable.setValue(null);
                                   return i > 0;
                               }
                           }
                );
    }

    /**
     * Posts the fixed string "success" rather than the response, or null on error.
     */
    public void addInviteGroupUser(Context mContext, HashMap<String, Object> params) {
        RetrofitManager.
                getRetrofit().create(IIslandApi.class)
                .addInviteGroupUser(params).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(mContext) {
                               @Override
                               public void onSuccess(String inviteGroupUserBean) throws Exception {
                                   mInviteGroupUserAddObservable.setValue("success");
                               }
                           }, new ThrowableConsumer(mContext) {
                               @Override
                               public boolean onErrorAll(int i, String s) throws Exception {
                                   mInviteGroupUserAddObservable.setValue(null);
                                   return i > 0;
                               }
                           }
                );
    }

    /**
     * Transfers ownership of gid to new_master behind a dialog that both handlers cancel.
     */
    public void transferGroup(final Context context, final String gid, String new_master) {

        ProgressDialog.show(context, false, "请等待...");

        RetrofitManager.getRetrofit().create(IAppApi.class)
                .transferGroup(gid, new_master)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<ResponseBody>(context) {
                    // Overrides accept itself, so the raw body is read here; JsonConsumer's own
                    // parsing and the onSuccess callbacks are skipped. OkHttp's
                    // ResponseBody.string reads the body once.
                    @Override
                    public void accept(ResponseBody responseBody) throws Exception {
                        ProgressDialog.cancel();
                        JSONObject jsonObject = new JSONObject(responseBody.string());
                        // Only code 200 posts the marker; any other code posts nothing and shows
                        // nothing.
                        if (jsonObject.optInt("code") == 200) {
                            mTransferGroupObservable.setValue("transferGroupSuccess");
                        }
                    }
                }, new ThrowableConsumer(context) {
                    @Override
                    public boolean onErrorAll(int code, String message) throws Exception {
                        ProgressDialog.cancel();
                        if (code > 0) {
                            AppToast.showShortText(context, message);
                        }
                        return code > 0;
                    }
                });
    }

    public void checkCanCreateGroup(final Context context) {

        // When UserLimitUtil.checkLimit reports true the method returns before any request.
        if (UserLimitUtil.checkLimit(context)) {
            return;
        }

        RetrofitManager.getRetrofit().create(IIslandApi.class).canCreateGroup()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<CanCreateGroupBean>(context) {
                    @Override
                    public void onSuccess(CanCreateGroupBean bean) throws Exception {
                        // A null bean ends the handler with no post and no dialog.
                        if (bean == null) {
                            return;
                        }
                        if (bean.isCanCreate()) {
                            mCheckCanCreateGroupObservable.setValue(true);
                        } else {
                            // A refusal opens the level-limit dialog only when the bean lists at
                            // least one condition; with an empty list nothing happens at all.
                            if (bean.getCanCreateWhere().size() > 0) {
                                DialogManage.getInstance().show6220LevelLimitDialog(context, bean);
                            }
                        }
                    }
                }, new ThrowableConsumer(context) {
                    @Override
                    public boolean onErrorAll(int code, String message) throws Exception {
                        // As in createIsland, 406 is excluded from the toast; this one uses
                        // ToastUtil, which needs no context.
                        if (code > 0 && code != 406) {
                            ToastUtil.toastShortMessage(message);
                        }
                        return code > 0;
                    }
                });
    }

    /**
     * Despite its name this method opens no dialog itself; it posts the raw response for the
     * observer to decide.
     */
    public void showGroupInviteDialog(Context context, String gToken) {
        RetrofitManager.getRetrofit().create(IIslandApi.class)
                .showInviteGroupDialog(gToken)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(context) {

                    @Override
                    public void onSuccess(String jsonResult) throws Exception {
                        mIsShowInviteDialogObservable.setValue(jsonResult);
                    }
                }, new ThrowableConsumer(context) {
                    @Override
                    public boolean onErrorAll(int code, String message) throws Exception {
                        mIsShowInviteDialogObservable.setValue(null);
                        return code > 0;
                    }
                });
    }

    public void getFriendOperationList(final Context context, boolean needLoading) {

        if (needLoading) {
            ProgressDialog.show(context, false, "数据加载中");
        }

        RetrofitManager
                .getRetrofit()
                .create(IDiscoveryApi.class)
                .getFriendOperationList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<FriendMainOperationBean>(context) {
                    @Override
                    public void onSuccess(FriendMainOperationBean friendOperationBean) throws Exception {
                        if (needLoading) {
                            ProgressDialog.cancel();
                        }
                        // Logs the list size, so the response's list must be non-null here.
                        Log.d("friendOperationBean", "getFriendOperationList size: " + friendOperationBean.list.size());
                        mFriendOperationObservable.setValue(friendOperationBean);
                    }
                }, new ThrowableConsumer(context) {
                    @Override
                    public boolean onErrorAll(int code, String message) throws Exception {
                        if (needLoading) {
                            ProgressDialog.cancel();
                        }
                        // Errors toast for positive codes but post nothing, so the observer keeps
                        // the previous value.
                        if (code > 0) {
                            AppToast.makeShortToast(context, message);
                        }
                        return code > 0;
                    }
                });
    }

    /**
     * Loads the editable interest data; success posts the bean and errors post null.
     */
    public void getEditorInterestingData(final Context context, boolean needLoading) {

        if (needLoading) {
            ProgressDialog.show(context, false, "数据加载中");
        }

        RetrofitManager
                .getRetrofit()
                .create(IIslandApi.class)
                .getEditorInterestedList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<EditorInterestingBean>(context) {
                    @Override
                    public void onSuccess(EditorInterestingBean editorInterestingBean) throws Exception {
                        if (needLoading) {
                            ProgressDialog.cancel();
                        }
                        mEditorInterestingObservable.setValue(editorInterestingBean);
                    }
                }, new ThrowableConsumer(context) {
                    @Override
                    public boolean onErrorAll(int code, String message) throws Exception {
                        if (needLoading) {
                            ProgressDialog.cancel();
                        }
                        if (code > 0) {
                            AppToast.makeShortToast(context, message);
                        }
                        mEditorInterestingObservable.setValue(null);
                        return code > 0;
                    }
                });
    }

    /**
     * Requests a fixed count of 10 for the given type and wraps the plain list in a new
     * TypeIslandList before posting to the shared field.
     */
    public void getAuthGroupIslandList(final Context context, int type, boolean needLoading) {

        if (needLoading) {
            ProgressDialog.show(context, false, "数据加载中");
        }

        RetrofitManager
                .getRetrofit()
                .create(IIslandApi.class)
                .getAuthGroupList(type, 10)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<IslandBean>(context) {
                    @Override
                    public void onSuccess(List<IslandBean> list) throws Exception {
                        if (needLoading) {
                            ProgressDialog.cancel();
                        }
                        TypeIslandList typeIslandList = new TypeIslandList();
                        typeIslandList.setList(list);
                        mTypeIslandListObservable.setValue(typeIslandList);
                    }
                }, new ThrowableConsumer(context) {
                    @Override
                    public boolean onErrorAll(int code, String message) throws Exception {
                        if (needLoading) {
                            ProgressDialog.cancel();
                        }
                        if (code > 0) {
                            AppToast.makeShortToast(context, message);
                        }
                        mTypeIslandListObservable.setValue(null);
                        return code > 0;
                    }
                });
    }

    /**
     * Uses a fixed page size of 10 and wraps the list the same way as getAuthGroupIslandList.
     */
    public void getNewIslandList(final Context context, int page, boolean needLoading) {

        if (needLoading) {
            ProgressDialog.show(context, false, "数据加载中");
        }

        RetrofitManager
                .getRetrofit()
                .create(IIslandApi.class)
                .getNewIslandList(page, 10)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<IslandBean>(context) {
                    @Override
                    public void onSuccess(List<IslandBean> list) throws Exception {
                        if (needLoading) {
                            ProgressDialog.cancel();
                        }
                        TypeIslandList typeIslandList = new TypeIslandList();
                        typeIslandList.setList(list);
                        mTypeIslandListObservable.setValue(typeIslandList);
                    }
                }, new ThrowableConsumer(context) {
                    @Override
                    public boolean onErrorAll(int code, String message) throws Exception {
                        if (needLoading) {
                            ProgressDialog.cancel();
                        }
                        if (code > 0) {
                            AppToast.makeShortToast(context, message);
                        }
                        mTypeIslandListObservable.setValue(null);
                        return code > 0;
                    }
                });
    }

    /**
     * Also uses page size 10, sent together with page and type, and wraps the list the same way
     * before posting.
     */
    public void getSameCityIslandList(final Context context, int page, int type, boolean needLoading) {

        if (needLoading) {
            ProgressDialog.show(context, false, "数据加载中");
        }

        RetrofitManager
                .getRetrofit()
                .create(IIslandApi.class)
                .getSameCityIslandList(page, 10, type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<IslandBean>(context) {
                    @Override
                    public void onSuccess(List<IslandBean> list) throws Exception {
                        if (needLoading) {
                            ProgressDialog.cancel();
                        }
                        TypeIslandList typeIslandList = new TypeIslandList();
                        typeIslandList.setList(list);
                        mTypeIslandListObservable.setValue(typeIslandList);
                    }
                }, new ThrowableConsumer(context) {
                    @Override
                    public boolean onErrorAll(int code, String message) throws Exception {
                        if (needLoading) {
                            ProgressDialog.cancel();
                        }
                        if (code > 0) {
                            AppToast.makeShortToast(context, message);
                        }
                        mTypeIslandListObservable.setValue(null);
                        return code > 0;
                    }
                });
    }

    public void getRecommendBlindList(final Context context, boolean needLoading) {

        if (needLoading) {
            ProgressDialog.show(context, false, "数据加载中");
        }

        RetrofitManager
                .getRetrofit()
                .create(IIslandApi.class)
                .getRecommendBlindCard()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(context) {
                    @Override
                    public void onSuccess(String rs) throws Exception {
                        if (needLoading) {
                            ProgressDialog.cancel();
                        }
                        // The response must carry a "list" array: optJSONArray gives null when it
                        // is missing, and ja.toString would then throw. The array is re-serialised
                        // and parsed by fastjson into BlindBean objects.
                        JSONObject jo = new JSONObject(rs);
                        JSONArray ja = jo.optJSONArray("list");
                        mRecommendBlindListObservable.setValue(JSON.parseArray(ja.toString(), BlindBean.class));
                    }
                }, new ThrowableConsumer(context) {
                    @Override
                    public boolean onErrorAll(int code, String message) throws Exception {
                        if (needLoading) {
                            ProgressDialog.cancel();
                        }
                        if (code > 0) {
                            AppToast.makeShortToast(context, message);
                        }
                        mRecommendBlindListObservable.setValue(null);
                        return code > 0;
                    }
                });
    }


    /**
     * Uses the no-count dialog variant only when needLoading is true, but both handlers cancel
     * unconditionally.
     */
    public void getGroupInviteList(Context context, HashMap<String, Object> params, boolean needLoading) {
        if (needLoading) {
            ProgressDialog.showNoCount(context, false, "请等待...");
        }
        RetrofitManager.getRetrofit().create(IAppApi.class).getGroupInviteList(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<GroupInviteBean>(context) {
                    @Override
                    public void onSuccess(List<GroupInviteBean> groupInviteList) throws Exception {
                        super.onSuccess(groupInviteList);
                        ProgressDialog.cancel();
                        mGroupInviteListObservable.setValue(groupInviteList);
                    }
                }, new ThrowableConsumer(context) {
                    @Override
                    public boolean onErrorAll(int code, String message) throws Exception {
                        // Posts an empty list rather than null, so observers can treat a failure
                        // like no invites.
                        mGroupInviteListObservable.setValue(new ArrayList<>());
                        ProgressDialog.cancel();
                        if (code > 0) {
                            AppToast.showShortText(context, message);
                        }
                        return code > 0;
                    }
                });

    }

    /**
     * Sends the apply id, user id, agree flag and type; the dialog is always shown and both
     * handlers cancel it.
     */
    public void commitInvite(final Context context, int applyId, int uid, int is_agree, int type) {
        ProgressDialog.showNoCount(context, false, "请等待...");
        RetrofitManager.getRetrofit().create(IAppApi.class).commitInvite(applyId, uid, is_agree, type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(context) {
                    @Override
                    public void onSuccess(String value) throws Exception {
                        super.onSuccess(value);
                        ProgressDialog.cancel();
                        mGroupInviteResultObservable.setValue(value);
                    }
                }, new ThrowableConsumer(context) {
                    @Override
                    public boolean onErrorAll(int code, String message) throws Exception {
                        // An empty string signals failure to the observer, since success posts the
                        // response string instead.
                        mGroupInviteResultObservable.setValue("");
                        ProgressDialog.cancel();
                        if (code > 0) {
                            AppToast.showShortText(context, message);
                        }
                        return code > 0;
                    }
                });
    }

    /**
     * Sends the invite's applyId and uid with type fixed at 1, and the caller supplies both
     * consumers. Only observeOn is applied, so the thread the request starts on is left to the
     * returned observable.
     */
    public void commitAgreeInviteSync(final Context context, GroupInviteBean invite, int is_agree, JsonConsumer<String> t, ThrowableConsumer throwable) {
        RetrofitManager.getRetrofit().create(IAppApi.class).commitInvite(invite.applyId, invite.uid, is_agree, 1)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(t, throwable);
    }

    /**
     * No observeOn is applied, so the caller's consumer runs on the io thread rather than the main
     * thread; it must not call setValue or touch views directly. The error handler only defers to
     * the base behaviour.
     */
    public void completeProTask(Context context, String taskId, int type, JsonConsumer<String> consumer) {
        RetrofitManager.getRetrofit().create(IBaseApi.class).completeProTask(String.valueOf(taskId), type)
                .subscribeOn(Schedulers.io())
                .subscribe(consumer, new ThrowableConsumer(context) {
                    @Override
                    public boolean onErrorAll(int code, String message) throws Exception {
                        return super.onErrorAll(code, message);
                    }
                });
    }

    /**
     * Reads the raw body like transferGroup; only a body code of 200 posts the marker, and the
     * dialog is cancelled either way.
     */
    public void deleteGroup(final Context context, String gid) {

        ProgressDialog.show(context, false, "请等待...");

        RetrofitManager.getRetrofit().create(IAppApi.class)
                .deleteGroup(gid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<ResponseBody>(context) {
                    @Override
                    public void accept(ResponseBody responseBody) throws Exception {
                        ProgressDialog.cancel();
                        JSONObject jsonObject = new JSONObject(responseBody.string());
                        if (jsonObject.optInt("code") == 200) {
                            mDeleteGroupObservable.setValue("deleteGroupSucess");
                        }
                    }
                }, new ThrowableConsumer(context) {
                    @Override
                    public boolean onErrorAll(int code, String message) throws Exception {
                        ProgressDialog.cancel();
                        if (code > 0) {
                            AppToast.showShortText(context, message);
                        }
                        return code > 0;
                    }
                });
    }

    /**
     * Same raw-body handling as deleteGroup, for a single member.
     */
    public void deleteGroupMember(final Context context, String gid, String memberId) {

        ProgressDialog.show(context, false, "请等待...");

        RetrofitManager.getRetrofit().create(IAppApi.class)
                .deleteGroupMember(gid, memberId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<ResponseBody>(context) {
                    @Override
                    public void accept(ResponseBody responseBody) throws Exception {
                        ProgressDialog.cancel();
                        JSONObject jsonObject = new JSONObject(responseBody.string());
                        if (jsonObject.optInt("code") == 200) {
                            mDeleteGroupMemberObservable.setValue("deleteGroupMemberSuccess");
                        }
                    }
                }, new ThrowableConsumer(context) {
                    @Override
                    public boolean onErrorAll(int code, String message) throws Exception {
                        ProgressDialog.cancel();
                        if (code > 0) {
                            AppToast.showShortText(context, message);
                        }
                        return code > 0;
                    }
                });
    }

    //批量删除群成员
    public void deleteBatchIslandMember(Context context, String gid, String members, boolean needLoading) {

        // Members are passed as one string, in whatever form the endpoint expects; on success the
        // count read from "number" is posted, and errors only toast.
        if (needLoading) {
            ProgressDialog.showNoCount(context, false, "数据加载中");
        }
        RetrofitManager.getRetrofit().create(IIslandApi.class)
                .deleteBatchMember(gid, members)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(context) {
                    @Override
                    public void onSuccess(String rs) throws Exception {
                        if (needLoading) {
                            ProgressDialog.cancel();
                        }
                        JSONObject js = new JSONObject(rs);
                        mBatchDeleteGroupMemberObservable.setValue(js.optInt("number"));
                    }
                }, new ThrowableConsumer(context) {
                    @Override
                    public boolean onErrorAll(int code, String message) throws Exception {
                        if (needLoading) {
                            ProgressDialog.cancel();
                        }
                        if (code > 0) {
                            AppToast.makeShortToast(context, message);
                        }
                        return code > 0;
                    }
                });
    }

    /**
     * Success does nothing beyond the base handler, and errors only toast; no LiveData is
     * involved.
     */
    public void closeIslandActivity(Context context, int activityId) {
        RetrofitManager.getRetrofit().create(IAppApi.class)
                .closeGroupExercise(activityId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(context) {
                    @Override
                    public void onSuccess(String s) throws Exception {
                        super.onSuccess(s);
                    }
                }, new ThrowableConsumer(context) {
                    @Override
                    public boolean onErrorAll(int i, String s) throws Exception {
                        if (i > 0) {
                            AppToast.showShortText(context, s);
                        }
                        return i > 0;
                    }
                });
    }

    /**
     * Uses the same endpoint as blockRecommendGroupFromNewComer with the second argument 2 instead
     * of 1; both handlers are silent.
     */
    public void blockRecommendGroupFromChat(Context context, String gid) {
        RetrofitManager.getRetrofit()
                .create(IIslandApi.class)
                .blockRecommendIslandFromNewComer(gid, 2)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(context) {
                    @Override
                    public void onSuccess(String s) throws Exception {

                    }
                }, new ThrowableConsumer(context) {
                    @Override
                    public boolean onErrorAll(int i, String s) throws Exception {
                        return i > 0;
                    }
                });
    }

    /**
     * The newcomer variant sends 1 as the second argument; the outcome is not reported.
     */
    public void blockRecommendGroupFromNewComer(Context context, String gid) {
        RetrofitManager.getRetrofit()
                .create(IIslandApi.class)
                .blockRecommendIslandFromNewComer(gid, 1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(context) {
                    @Override
                    public void onSuccess(String s) throws Exception {

                    }
                }, new ThrowableConsumer(context) {
                    @Override
                    public boolean onErrorAll(int i, String s) throws Exception {
                        return i > 0;
                    }
                });
    }

    /**
     * On success posts the type that was sent as a string, so observers learn which task finished;
     * errors toast via showCustomText1 and post null.
     */
    public void fetchGroupWelfareTask(Context mContext, int type, int groupId) {
        RetrofitManager
                .getRetrofit()
                .create(IIslandApi.class)
                .doneGroupWelfareAd(type, groupId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(mContext) {
                    @Override
                    public void onSuccess(String msg) throws Exception {
                        super.onSuccess(msg);
                        mGroupWelfareTaskObservable.setValue(String.valueOf(type));
                    }
                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int code, String msg) throws Exception {
                        if (code > 0) {
                            AppToast.showCustomText1(mContext, msg);
                        }
                        mGroupWelfareTaskObservable.setValue(null);
                        return code > 0;
                    }
                });
    }

    /**
     * Mirrors fetchGroupWelfareTask, posting the group id instead of the type.
     */
    public void receiveGroupWelfareGift(Context mContext, int groupId) {
        RetrofitManager
                .getRetrofit()
                .create(IIslandApi.class)
                .receiveGroupWelfareGift(groupId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(mContext) {
                    @Override
                    public void onSuccess(String msg) throws Exception {
                        super.onSuccess(msg);
                        mGroupWelfareGiftObservable.setValue(String.valueOf(groupId));
                    }
                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int code, String msg) throws Exception {
                        if (code > 0) {
                            AppToast.showCustomText1(mContext, msg);
                        }
                        mGroupWelfareGiftObservable.setValue(null);
                        return code > 0;
                    }
                });
    }


    /**
     * A ViewModelProvider factory that passes the stored Application into IslandViewModel.
     */
    public static class Factory implements ViewModelProvider.Factory {
        private Application application;

        public Factory(Application application) {
            this.application = application;
        }

        @NonNull
        @Override
        public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
            // modelClass is ignored and an IslandViewModel is always returned through an unchecked
            // cast, so this factory suits only requests for IslandViewModel or a supertype of it.
            return (T) new IslandViewModel(application);
        }
    }


}
