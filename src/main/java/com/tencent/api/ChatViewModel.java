/*
 * Connects the chat screens to the chat backend. Each public request method creates an IChatApi
 * service (IBaseApi for one call) from RetrofitManager, runs the call on the RxJava io scheduler
 * and switches back to the Android main thread. It then publishes the parsed result into one of
 * the MediatorLiveData fields, which screens read through the matching getters. No request method
 * returns a value, so callers start a request and react when the LiveData changes; several
 * requests write into the same LiveData, so an observer cannot tell from the value alone which
 * call produced it. Errors are handled in ThrowableConsumer.onErrorAll, where most methods show
 * the server message only for positive codes and some also post null so observers can reset.
 * Optional progress dialogs are opened before a request and cancelled in the callbacks, and a few
 * calls also write to UserConfig or SpManager preferences or send app broadcasts.
 */
package com.tencent.api;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;

import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.ViewModel;

import com.alibaba.fastjson.JSON;
import com.cyteno.dialog.base.OnClickDismissListener;
import com.cyteno.dialog.common.ADialog;
import com.tencent.bean.BlackListBean;
import com.tencent.bean.BonusBean;
import com.tencent.bean.BonusCoverBean;
import com.tencent.bean.BonusCoverStateBean;
import com.tencent.bean.BonusOnlyBean;
import com.tencent.bean.BonusRecordBean;
import com.tencent.bean.BonusRecordResultBean;
import com.tencent.bean.BonusTotalBean;
import com.tencent.bean.CollectEmojiBean;
import com.tencent.bean.FriendlyBean;
import com.tencent.bean.GoldCountBean;
import com.tencent.bean.GroupMemberRoleBean;
import com.tencent.bean.GuideBean;
import com.tencent.bean.ImBean;
import com.tencent.bean.RecommendGroupBean;
import com.tencent.bean.RecommendKtvLiveBean;
import com.tencent.bean.RecommendUserBean;
import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.component.face.AdCanObtainedFlowerDialog;
import com.tencent.qcloud.tim.uikit.modules.conversation.base.ConversationBonusGiftBean;
import com.tencent.qcloud.tim.uikit.modules.conversation.base.ConversationBoxBean;
import com.tencent.qcloud.tim.uikit.modules.conversation.base.ConversationDressResultBean;
import com.tencent.qcloud.tim.uikit.modules.group.info.SetManagerResultInfo;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfoUtil;
import com.tencent.qcloud.tim.uikit.modules.message.custom.MessageBonus;
import com.tencent.qcloud.tim.uikit.modules.message.custom.MessageDiscussInvite;
import com.tencent.qcloud.tim.uikit.modules.message.custom.MessageFriendReward;
import com.tencent.qcloud.tim.uikit.modules.message.custom.MessageGift;
import com.tencent.qcloud.tim.uikit.modules.message.custom.MessageLotteryCard;
import com.tencent.qcloud.tim.uikit.modules.message.custom.MessageThanksCard;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;
import com.eltaria.base.common.IBaseApi;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.common.sp.SpContants;
import com.eltaria.base.common.sp.SpManager;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.bean.BigGiftBean;
import com.eltaria.bean.BigGiftParentBean;
import com.eltaria.bean.GiftSendResultBean;
import com.eltaria.bean.GroupDonateConfigBean;
import com.eltaria.bean.GuaGuaInfoBean;
import com.eltaria.bean.LotteryResultBean;
import com.eltaria.bean.LotteryRollBean;
import com.eltaria.bean.UserInfoBean;
import com.eltaria.bean.UserSimple;
import com.eltaria.broadcast.BroadcastManager;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.net.consumer.TotalBean;
import com.eltaria.net.http.base.ProgressDialog;
import com.eltaria.util.ABTestUtils;
import com.eltaria.util.AppToast;
import com.eltaria.util.log.LogUtil;
import com.eltaria.util.span.SpanBean;
import com.eltaria.util.span.SpanUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import org.json.JSONObject;

/**
 * ViewModel that owns every chat-related LiveData, so the values survive configuration changes of
 * the observing screen. setValue may only be called on the main thread, which is why almost every
 * chain calls observeOn(AndroidSchedulers.mainThread()) before its callbacks write to these
 * fields.
 */
public class ChatViewModel extends ViewModel {
    /**
     * Holds the integer "status" field from the checkBlack response; optInt yields 0 when the
     * field is missing, so a response without it reads the same as status 0.
     */
    private final MediatorLiveData<Integer> mCheckBlackObservable = new MediatorLiveData<>();
    /**
     * Written by blackIt with the state after the change: true after a successful add to the
     * blacklist, false after a successful removal.
     */
    private final MediatorLiveData<Boolean> mBlackItObservable = new MediatorLiveData<>();
    private final MediatorLiveData<BlackListBean> mBlackListObservable = new MediatorLiveData<>();
    private final MediatorLiveData<ImBean> mSendFlowerObservable = new MediatorLiveData<>();
    /**
     * Shared by getUserInfo and getGroupUserInfo, which both post a UserInfoBean here on success;
     * an observer that triggers both must rely on its own bookkeeping to tell the results apart.
     */
    private final MediatorLiveData<UserInfoBean> mGetUserInfoObservable = new MediatorLiveData<>();
    /**
     * Fed only by getRecommendUserInfo, which calls the same getUserInfo endpoint as the plain
     * profile load but writes here instead, so ordinary profile loads never reach observers of
     * this field.
     */
    private final MediatorLiveData<UserInfoBean> mGetRecommendUserInfoObservable = new MediatorLiveData<>();
    /**
     * Receives the "status" integer parsed from the follow response, not the isFollowed flag the
     * caller passed in.
     */
    private final MediatorLiveData<Integer> mFollowUserObservable = new MediatorLiveData<>();
    private final MediatorLiveData<GuideBean> mGuideObservable = new MediatorLiveData<>();
    /**
     * Filled only on the non-A/B branch of getWelcomeWords; when the group-welcome A/B switch is
     * on, nothing is posted here.
     */
    private final MediatorLiveData<MessageInfo> mWelcomeWordsObservable = new MediatorLiveData<>();
    private final MediatorLiveData<Boolean> mPromotionNewObservable = new MediatorLiveData<>();
    /**
     * Echoes the isBlackIt argument of deleteGroupMember after the server accepts the removal;
     * nothing is posted on failure.
     */
    private final MediatorLiveData<Boolean> mDeleteGroupMemberObservable = new MediatorLiveData<>();
    /**
     * Carries the uid and status that changeManger sent, built locally once the server confirms.
     */
    private final MediatorLiveData<SetManagerResultInfo> mSetMangerObservable = new MediatorLiveData<>();
    private final MediatorLiveData<List<RecommendUserBean>> mObtainRecommendUserObservable = new MediatorLiveData<>();
    private final MediatorLiveData<BonusBean> mBonusObservable = new MediatorLiveData<>();
    /**
     * Shared by getBonusRecord and getBigGiftRecord: both post the getLists() page on success and
     * null on failure.
     */
    private final MediatorLiveData<List<BonusRecordBean>> mBonusRecordObservable = new MediatorLiveData<>();
    private final MediatorLiveData<List<BonusRecordBean>> mGroupFlowerRecordObservable = new MediatorLiveData<>();
    /**
     * Shared by getBonusTotal and getBigGiftTotal, which differ only in the first argument passed
     * to bonusTotal.
     */
    private final MediatorLiveData<BonusTotalBean> mBonusTotalObservable = new MediatorLiveData<>();
    private final MediatorLiveData<BonusTotalBean> mGroupFlowerTotalObservable = new MediatorLiveData<>();
    /**
     * Receives the created MessageBonus on success and null on any request failure, so observers
     * can stop waiting either way.
     */
    private final MediatorLiveData<MessageBonus> mCreateBonusObservable = new MediatorLiveData<>();
    private final MediatorLiveData<GoldCountBean> mGoldCountObservable = new MediatorLiveData<>();
    /**
     * Written by both chatSetting overloads with the state that was sent, after it has been saved
     * under "CHAT_SETTING".
     */
    private final MediatorLiveData<Integer> mChatSettingObservable = new MediatorLiveData<>();
    /**
     * Built by hand in getFriends from the raw JSON (total plus the "list" array); null when the
     * body is empty or the request fails.
     */
    private final MediatorLiveData<TotalBean<UserInfoBean>> mGetFriendsObservable = new MediatorLiveData<>();
    private final MediatorLiveData<BonusOnlyBean> mBonusOnlyObservable = new MediatorLiveData<>();
    private final MediatorLiveData<FriendlyBean> mUserChatTipsObservable = new MediatorLiveData<>();
    private final MediatorLiveData<FriendlyBean> mObtainFriendlyChatScoreObservable = new MediatorLiveData<>();
    /**
     * Holds the "points" integer read from the raw getRainGoldCount response, 0 when absent.
     */
    private final MediatorLiveData<Integer> mRainGoldCountObservable = new MediatorLiveData<>();
    private final MediatorLiveData<Integer> mSetChatStateObservable = new MediatorLiveData<>();
    private final MediatorLiveData<List<RecommendGroupBean>> mRecommendGroupListObservable = new MediatorLiveData<>();
    /**
     * Set to true on any successful checkCall response regardless of its body, and to false on any
     * error.
     */
    private final MediatorLiveData<Boolean> mCheckCallObservable = new MediatorLiveData<>();
    private final MediatorLiveData<List<UserSimple>> mAtListObservable = new MediatorLiveData<>();
    /**
     * Shared by getSearchAtListByName and getSearchAtListByCode; both post the list on success and
     * null on failure.
     */
    private final MediatorLiveData<List<UserSimple>> mSearchAtListObservable = new MediatorLiveData<>();
    private final MediatorLiveData<List<RecommendGroupBean>> mObtainRecommendGroupObservable = new MediatorLiveData<>();
    private final MediatorLiveData<CollectEmojiBean> mCollectEmojiObservable = new MediatorLiveData<>();
    /**
     * Receives the raw response string of batchRemoveCollectEmoji on success; nothing is posted on
     * failure.
     */
    private final MediatorLiveData<String> mRemoveCollectEmojiObservable = new MediatorLiveData<>();
    /**
     * Receives the very MessageDiscussInvite instance the caller passed to joinDiscuss, with its
     * changeCount raised by one.
     */
    private final MediatorLiveData<MessageDiscussInvite> mJoinDiscussObservable = new MediatorLiveData<>();
    private final MediatorLiveData<List<BonusCoverBean>> mBonusCoverObservable = new MediatorLiveData<>();
    private final MediatorLiveData<BonusCoverBean> mMySetBonusCoverObservable = new MediatorLiveData<>();
    private final MediatorLiveData<BonusCoverStateBean> mSetBonusCoverObservable = new MediatorLiveData<>();
    /**
     * Carries the uid and jiabin_status sent by setGroupMemberJiabin, built locally after the
     * server confirms.
     */
    private final MediatorLiveData<SetManagerResultInfo> mGroupSetJiabinObservable = new MediatorLiveData<>();
    private final MediatorLiveData<ConversationDressResultBean> mConversationDressObervable = new MediatorLiveData<>();
    private final MediatorLiveData<List<GroupMemberRoleBean>> mGroupMemberRoleObservable = new MediatorLiveData<>();
    /**
     * Shared by getFriendReward and getThanksReward; the posted object's type is set to 2 or 1
     * respectively, which is how observers distinguish them.
     */
    private final MediatorLiveData<MessageFriendReward> mFriendRewardObservable = new MediatorLiveData<>();
    /**
     * Each posted map holds exactly one entry, configId mapped to status, created fresh per
     * successful setMemberConfig call.
     */
    private final MediatorLiveData<HashMap<Integer, Integer>> mMemberConfigObservable = new MediatorLiveData<>();
    /**
     * Receives a MessageGift assembled locally in sendThanksCard from the thanks card fields and
     * the send result's series.
     */
    private final MediatorLiveData<MessageGift> mThanksCardObservable = new MediatorLiveData<>();
    /**
     * Only non-null results reach this field, each stamped with the conversation ID as its uid so
     * observers know which conversation it belongs to.
     */
    private final MediatorLiveData<ConversationBonusGiftBean> mConversationBonusGiftObervable = new MediatorLiveData();
    private final MediatorLiveData<List<Integer>> mNewDynamicListObservable = new MediatorLiveData();
    private final MediatorLiveData<Boolean> mGroupSpreadObservable = new MediatorLiveData();
    private final MediatorLiveData<List<BigGiftParentBean>> mGroupBigGiftInfoObservable = new MediatorLiveData();
    private final MediatorLiveData<BigGiftBean> mGroupBigGiftObservable = new MediatorLiveData();
    private final MediatorLiveData<GuaGuaInfoBean> mGuaGuaInfoObservable = new MediatorLiveData();
    /**
     * Shared by buyGuaGuaCard (group) and buyGuaGuaCardOnly (conversation), which both post the
     * returned MessageLotteryCard.
     */
    private final MediatorLiveData<MessageLotteryCard> mGuaGuaCardBuyObservable = new MediatorLiveData();
    private final MediatorLiveData<List<LotteryRollBean>> mLotteryRollListObservable = new MediatorLiveData();
    /**
     * Declared as Object because it carries two kinds of value: a LotteryResultBean on success,
     * or, from fetchLotteryCard and fetchLotteryCardOnly, the error message String on failure.
     * Observers must check the runtime type before using it.
     */
    private final MediatorLiveData<Object> fetchLottertCardObservable = new MediatorLiveData();
    /**
     * Holds getBonusScale() from the group donate configuration fetched by getDonateConfig.
     */
    private final MediatorLiveData<Integer> groupDonatePercentObservable = new MediatorLiveData();
    private final MediatorLiveData<List<RecommendKtvLiveBean>> mObtainRecommendKtvLiveObservable = new MediatorLiveData<>();
    private final MediatorLiveData<ConversationBoxBean> mConversationBoxObservable = new MediatorLiveData();
    private final MediatorLiveData<String> mConversationVisitorNumberObservable = new MediatorLiveData();
    /**
     * Set to the literal "success" when the avatar-upload check succeeds and to null on failure;
     * observers only need to test for null.
     */
    private final MediatorLiveData<String> getFriendInviteUploadAvatarSuccessObservable = new MediatorLiveData();

    /**
     * Confirmation shown after blackIt adds a user to the blacklist, but only when the caller
     * asked for it via isShowDialog. It reuses the two-button layout with the cancel view hidden,
     * leaving only the confirm button, which is registered with a null listener, so tapping it
     * runs no extra action.
     */
    private void showBlackDialog(Context context) {
        ADialog.newBuilder()
                .with(context)
                .width(0.8f)
                .layoutId(R.layout.dialog_select2)
                .viewText(R.id.tvTitle, "已成功加入黑名单")
                .viewText(R.id.tvContent, "对方无法再联系到您，避免对您产生骚扰。若您有反悔，可以在单人聊天窗口选择【更多-移除黑名单】对方就可以联系到您。")
                .viewText(R.id.tvCancel, "加入黑名单")
                .viewVisible(R.id.tvCancel, View.GONE)
                .viewText(R.id.tvConfirm, "我知道了")
                .viewOnClickDismissListener(R.id.tvConfirm, null)
                .show();
    }

    /**
     * Explains why a member could not be removed; deleteGroupMember opens it when the server
     * rejects the removal with code 20002, the new-member protection case described in the text.
     */
    private void showNewMemberProtectDialog(Context context) {
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(
                "星海湾是一个互帮互助有爱的大家庭，我们重视老朋友的感受，也欢迎新朋友，新朋友刚登岛有些规则还不太清楚，请多带带新朋友一起融入大家庭哦！新注册用户三天内不可移出群聊，");

        // Appends the closing sentence as a colored span built by SpanUtil, so it renders in
        // color_fa4013 after the plain introduction in a single text view.
        spannableStringBuilder.append(SpanUtil.convertTo(
                new SpanBean("如果对方违规您可以禁言处理，感谢支持！", context.getResources().getColor(R.color.color_fa4013))));

        // The cancel button is hidden, leaving a single acknowledgement button whose listener runs
        // the analytics call below.
        ADialog.newBuilder()
                .with(context)
                .width(0.8f)
                .layoutId(R.layout.dialog_select2)
                .viewText(R.id.tvTitle, "新人保护期")
                .viewText(R.id.tvContent, spannableStringBuilder)
                .viewVisible(R.id.tvCancel, View.GONE)
                .viewText(R.id.tvConfirm, "我知道了")
                .viewOnClickDismissListener(R.id.tvConfirm, new OnClickDismissListener() {
                    @Override
                    public void onClick(View v, View anchorView) {
                        // Records an analytics event when the user acknowledges the notice; the
                        // context is the one captured from the outer showNewMemberProtectDialog
                        // call.
                        MobAgentUtils.addAgent(context, "xqd_groupchat_newprotect");
                    }
                })
                .show();

    }

    public MediatorLiveData<Boolean> getBlackItObservable() {
        return mBlackItObservable;
    }

    public MediatorLiveData<BlackListBean> getBlackListObservable() {
        return mBlackListObservable;
    }

    public MediatorLiveData<ImBean> getSendFlowerObservable() {
        return mSendFlowerObservable;
    }

    public MediatorLiveData<UserInfoBean> getUserInfoObservable() {
        return mGetUserInfoObservable;
    }

    public MediatorLiveData<UserInfoBean> getRecommendUserInfoObservable() {
        return mGetRecommendUserInfoObservable;
    }

    public MediatorLiveData<Integer> getFollowUserObservable() {
        return mFollowUserObservable;
    }

    public MediatorLiveData<GuideBean> getGuideObservable() {
        return mGuideObservable;
    }

    public MediatorLiveData<MessageInfo> getWelcomeWordsObservable() {
        return mWelcomeWordsObservable;
    }

    public MediatorLiveData<Boolean> getPromotionNewObservable() {
        return mPromotionNewObservable;
    }

    public MediatorLiveData<Boolean> getDeleteGroupMemberObservable() {
        return mDeleteGroupMemberObservable;
    }

    public MediatorLiveData<SetManagerResultInfo> getSetMangerObservable() {
        return mSetMangerObservable;
    }

    public MediatorLiveData<List<RecommendUserBean>> getObtainRecommendUserObservable() {
        return mObtainRecommendUserObservable;
    }

    public MediatorLiveData<BonusBean> getBonusObservable() {
        return mBonusObservable;
    }

    public MediatorLiveData<BonusTotalBean> getGroupFlowerTotalObservable() {
        return mGroupFlowerTotalObservable;
    }

    public MediatorLiveData<BonusTotalBean> getBonusTotalObservable() {
        return mBonusTotalObservable;
    }

    public MediatorLiveData<List<BonusRecordBean>> getBonusRecordObservable() {
        return mBonusRecordObservable;
    }

    public MediatorLiveData<List<BonusRecordBean>> getGroupFlowerRecordObservable() {
        return mGroupFlowerRecordObservable;
    }

    public MediatorLiveData<MessageBonus> getCreateBonusObservable() {
        return mCreateBonusObservable;
    }

    public MediatorLiveData<GoldCountBean> getGoldCountObservable() {
        return mGoldCountObservable;
    }

    public MediatorLiveData<Integer> getChatSettingObservable() {
        return mChatSettingObservable;
    }

    public MediatorLiveData<Integer> getCheckBlackObservable() {
        return mCheckBlackObservable;
    }

    public MediatorLiveData<TotalBean<UserInfoBean>> getGetFriendsObservable() {
        return mGetFriendsObservable;
    }

    public MediatorLiveData<BonusOnlyBean> getBonusOnlyObservable() {
        return mBonusOnlyObservable;
    }

    public MediatorLiveData<FriendlyBean> getUserChatTipsObservable() {
        return mUserChatTipsObservable;
    }

    public MediatorLiveData<FriendlyBean> getObtainFriendlyChatScoreObservable() {
        return mObtainFriendlyChatScoreObservable;
    }

    public MediatorLiveData<Integer> getRainGoldCountObservable() {
        return mRainGoldCountObservable;
    }

    public MediatorLiveData<Integer> getSetChatStateObservable() {
        return mSetChatStateObservable;
    }

    public MediatorLiveData<List<RecommendGroupBean>> getRecommendGroupListObservable() {
        return mRecommendGroupListObservable;
    }

    public MediatorLiveData<List<UserSimple>> getAtListObservable() {
        return mAtListObservable;
    }

    public MediatorLiveData<List<RecommendGroupBean>> getObtainRecommendGroupObservable() {
        return mObtainRecommendGroupObservable;
    }

    public MediatorLiveData<CollectEmojiBean> getCollectEmojiObservable() {
        return mCollectEmojiObservable;
    }

    public MediatorLiveData<String> getRemoveCollectEmojiObservable() {
        return mRemoveCollectEmojiObservable;
    }

    public MediatorLiveData<Boolean> getCheckCallObservable() {
        return mCheckCallObservable;
    }

    public MediatorLiveData<List<UserSimple>> getSearchAtListObservable() {
        return mSearchAtListObservable;
    }

    public MediatorLiveData<MessageDiscussInvite> getJoinDiscussObservable() {
        return mJoinDiscussObservable;
    }

    public MediatorLiveData<List<BonusCoverBean>> getBonusCoverObservable() {
        return mBonusCoverObservable;
    }

    public MediatorLiveData<BonusCoverBean> getMySetBonusCoverObservable() {
        return mMySetBonusCoverObservable;
    }

    public MediatorLiveData<BonusCoverStateBean> getSetBonusCoverObservable() {
        return mSetBonusCoverObservable;
    }

    public MediatorLiveData<SetManagerResultInfo> getGroupSetJiabinObservable() {
        return mGroupSetJiabinObservable;
    }

    public MediatorLiveData<ConversationDressResultBean> getConversationDressObervable() {
        return mConversationDressObervable;
    }

    public MediatorLiveData<List<GroupMemberRoleBean>> getGroupMemberRoleObervable() {
        return mGroupMemberRoleObservable;
    }

    public MediatorLiveData<MessageFriendReward> getFriendRewardObservable() {
        return mFriendRewardObservable;
    }

    public MediatorLiveData<HashMap<Integer, Integer>> getMemberConfigObservable() {
        return mMemberConfigObservable;
    }

    public MediatorLiveData<MessageGift> getmThanksCardObservable() {
        return mThanksCardObservable;
    }

    public MediatorLiveData<ConversationBonusGiftBean> getmConversationBonusGiftObervable() {
        return mConversationBonusGiftObervable;
    }

    public MediatorLiveData<List<Integer>> getNewDynamicListObservable() {
        return mNewDynamicListObservable;
    }

    public MediatorLiveData<Boolean> getGroupSpreadObservable() {
        return mGroupSpreadObservable;
    }

    public MediatorLiveData<List<BigGiftParentBean>> getGroupBigGiftInfoObservable() {
        return mGroupBigGiftInfoObservable;
    }

    public MediatorLiveData<BigGiftBean> getGroupBigGiftObservable() {
        return mGroupBigGiftObservable;
    }

    public MediatorLiveData<GuaGuaInfoBean> getmGuaGuaInfoObservable() {
        return mGuaGuaInfoObservable;
    }

    public MediatorLiveData<MessageLotteryCard> getmGuaGuaCardBuyObservable() {
        return mGuaGuaCardBuyObservable;
    }

    public MediatorLiveData<List<LotteryRollBean>> getmLotteryRollListObservable() {
        return mLotteryRollListObservable;
    }

    public MediatorLiveData<Object> getFetchLottertCardObservable() {
        return fetchLottertCardObservable;
    }

    public MediatorLiveData<Integer> getGroupDonatePercentObservable() {
        return groupDonatePercentObservable;
    }

    public MediatorLiveData<List<RecommendKtvLiveBean>> getObtainRecommendKtvLiveObservable() {
        return mObtainRecommendKtvLiveObservable;
    }

    public MediatorLiveData<ConversationBoxBean> getConversationBoxObservable() {
        return mConversationBoxObservable;
    }

    public MediatorLiveData<String> getInviteUploadAvatarSuccessObservable() {
        return getFriendInviteUploadAvatarSuccessObservable;
    }

    /**
     * 查询是否在黑名单
     */
    public void checkBlack(final Context context, String id) {

        // The response is taken as a raw JSON string and only its "status" field is read. The
        // error handler returns true for every code and shows nothing, so a failed check leaves
        // mCheckBlackObservable at its previous value.
        RetrofitManager.getRetrofit().create(IChatApi.class).checkBlack(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(context) {
                    @Override
                    public void onSuccess(String result) throws Exception {
                        JSONObject jsonObject = new JSONObject(result);

                        mCheckBlackObservable.setValue(jsonObject.optInt("status"));
                    }
                }, new ThrowableConsumer(context) {
                    @Override
                    public boolean onErrorAll(int code, String msg) throws Exception {
                        return true;
                    }
                });
    }

    /**
     * 获取黑名单列表
     */
    public void getBlackList(final Context context, int type, int page) {
        // The page size is fixed at 15 and type and page pass straight through. The whole
        // BlackListBean of one page is posted, so merging pages is left to the observer.
        RetrofitManager.getRetrofit().create(IChatApi.class).getBlackList(type, page, 15)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<BlackListBean>(context) {
                    @Override
                    public void onSuccess(BlackListBean result) throws Exception {
                        mBlackListObservable.setValue(result);
                    }
                }, new ThrowableConsumer(context) {
                    @Override
                    public boolean onErrorAll(int code, String msg) throws Exception {
                        // The server message is shown only for positive codes, and the handler
                        // returns the same condition, true only when code > 0.
                        if (code > 0) {
                            ToastUtil.toastShortMessage(msg);
                        }
                        return code > 0;
                    }
                });
    }


    /**
     * 加入黑名单
     */
    public void blackIt(final Context context, String id, boolean isBlacked, boolean isShowLoading) {
        // Defaults isShowDialog to false, so this overload never opens the post-blacklist
        // confirmation dialog.
        blackIt(context, id, isBlacked, isShowLoading, false);
    }

    /**
     * 加入/移除黑名单
     */
    public void blackIt(final Context context, String id, boolean isBlacked, boolean isShowLoading, boolean isShowDialog) {
        // The dialog opened here is cancelled in both callbacks below under the same isShowLoading
        // check, so the show and cancel calls stay paired.
        if (isShowLoading) {
            ProgressDialog.show(context, false);
        }

        // isBlacked describes the current state: true selects blackItOut to remove the user, false
        // selects blackIt to add. For example, isBlacked=false with isShowDialog=true calls
        // blackIt, shows the "added" toast, posts true and opens the confirmation dialog.
        IChatApi iChatApi = RetrofitManager.getRetrofit().create(IChatApi.class);
        (isBlacked ? iChatApi.blackItOut(id) : iChatApi.blackIt(id))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(context) {
                    @Override
                    public void onSuccess(String result) throws Exception {
                        if (isShowLoading) {
                            ProgressDialog.cancel();
                        }
                        ToastUtil.toastShortMessage(isBlacked ? "已移除黑名单" : "已加入黑名单");

                        // Posts the new state, which is always the inverse of the isBlacked
                        // argument.
                        mBlackItObservable.setValue(!isBlacked);
                        // The explanatory dialog is offered only after an add, never after a
                        // removal.
                        if (!isBlacked && isShowDialog) {
                            showBlackDialog(context);
                        }
                    }
                }, new ThrowableConsumer(context) {
                    // Failures only close the loading dialog and return true; no toast is shown
                    // here and mBlackItObservable is left unchanged.
                    @Override
                    public boolean onErrorAll(int code, String msg) throws Exception {
                        if (isShowLoading) {
                            ProgressDialog.cancel();
                        }
                        return true;
                    }
                });
    }

    /**
     * 送花
     */
    public void sendFlower(final Context context, String id) {
        // Passes a null id, which makes the three-argument overload choose the single-argument
        // sendFlower(fuid) endpoint.
        sendFlower(context, null, id);
    }

    /**
     * 送花
     */
    public void sendFlower(Context context, String id, String fuid) {
        // An empty or null id selects sendFlower(fuid); otherwise both id and fuid are sent
        // through the two-argument endpoint.
        IChatApi iChatApi = RetrofitManager.getRetrofit().create(IChatApi.class);
        ((TextUtils.isEmpty(id)) ? iChatApi.sendFlower(fuid) : iChatApi.sendFlower(id, fuid))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<ImBean>(context) {
                    @Override
                    @SuppressLint("DefaultLocale")
                    public void onSuccess(ImBean result) throws Exception {
                        // Caches the remaining flower count, clamped at 0 so negatives never reach
                        // UserConfig. For example, a surplus of -2 is stored as 0 and a surplus of
                        // 3 as 3; the ad-count value is stored unclamped.
                        UserConfig.getInstance().setInt("FLOWER_LEFT_COUNT", result.getSurplusNum() < 0 ? 0 : result.getSurplusNum());
                        UserConfig.getInstance().setInt("SURPLUS_AD_NUM", result.getSurplusAdNum());
                        // A positive remainder shows the count in a custom toast; zero or a
                        // negative remainder opens the check for earning flowers through an ad
                        // instead.
                        if (result.getSurplusNum() > 0) {
                            AppToast.showFlowerCustomText(context, result.getSurplusNum());
                        } else {
                            // 花已用完，检查是否可以通过广告领取
                            AdCanObtainedFlowerDialog.getInstance().checkCanObtainedFlowersDialog(context);
                        }
                        // The result is posted only after the counts are cached and the toast or
                        // ad dialog has been triggered.
                        mSendFlowerObservable.setValue(result);
                    }
                }, new ThrowableConsumer(context) {
                    @Override
                    public boolean onErrorAll(int code, String msg) throws Exception {
                        // Positive codes show the server message; any other code falls back to a
                        // fixed "send failed" text. Returns true in every case.
                        ToastUtil.toastShortMessage(code > 0 ? msg : "送花失败");
                        return true;
                    }
                });
    }

    /**
     * 获取用户详情
     */
    public void getUserInfo(final Context context, String params) {
        // Defaults showLoading to false, so callers of this overload get no progress dialog.
        getUserInfo(context, params, false);
    }

    /**
     * 获取用户详情
     */
    public void getUserInfo(final Context context, String params, boolean showLoading) {
        // When showLoading is set, both callbacks cancel the dialog before doing anything else, so
        // a failure never leaves it open.
        if (showLoading) {
            ProgressDialog.show(context, true);
        }
        // Posts into mGetUserInfoObservable, which getGroupUserInfo also writes. Errors are
        // silent: the handler returns true without a toast and posts nothing.
        RetrofitManager.getRetrofit().create(IChatApi.class).getUserInfo(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<UserInfoBean>(context) {
                    @Override
                    public void onSuccess(UserInfoBean result) throws Exception {
                        if (showLoading) {
                            ProgressDialog.cancel();
                        }
                        mGetUserInfoObservable.setValue(result);
                    }
                }, new ThrowableConsumer(context) {
                    @Override
                    public boolean onErrorAll(int code, String msg) throws Exception {
                        if (showLoading) {
                            ProgressDialog.cancel();
                        }
                        return true;
                    }
                });
    }

    public void getRecommendUserInfo(final Context context, String params) {
        // Always opens a loading dialog and cancels it in both callbacks. It calls the same
        // endpoint as getUserInfo but posts into mGetRecommendUserInfoObservable, so the two flows
        // do not trigger each other's observers.
        ProgressDialog.show(context, true);
        RetrofitManager.getRetrofit().create(IChatApi.class).getUserInfo(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<UserInfoBean>(context) {
                    @Override
                    public void onSuccess(UserInfoBean result) throws Exception {
                        ProgressDialog.cancel();
                        mGetRecommendUserInfoObservable.setValue(result);
                    }
                }, new ThrowableConsumer(context) {
                    @Override
                    public boolean onErrorAll(int code, String msg) throws Exception {
                        ProgressDialog.cancel();
                        return true;
                    }
                });
    }

    public void followUser(final Context context, final String uid, final boolean isFollowed, boolean isShowLoading) {
        // Passes an empty string as the "from" value, so the request body always contains both
        // keys.
        followUser(context, uid, isFollowed, "", isShowLoading);
    }

    /**
     * 取消关注 关注
     */
    public void followUser(final Context context, final String uid, final boolean isFollowed, String tips, boolean isShowLoading) {
        if (isShowLoading) {
            ProgressDialog.show(context, false, "数据加载中");
        }

        // Request body for follow: for example, uid "1001" from the four-argument overload becomes
        // {"uid": "1001", "from": ""}.
        Map<String, Object> params = new HashMap<>();
        params.put("uid", uid);
        params.put("from", tips);
        RetrofitManager.getRetrofit().create(IChatApi.class).follow(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(context) {
                    @Override
                    public void onSuccess(String result) throws Exception {
                        if (isShowLoading) {
                            ProgressDialog.cancel();
                        }
                        // The toast wording depends on the isFollowed argument (true means this
                        // was an unfollow), not on anything in the response.
                        AppToast.makeShortToast(context, isFollowed ? "取消关注成功" : "关注成功");

                        // The server's "status" value is posted rather than a locally flipped
                        // flag, so observers see the state the server reports.
                        int state = new JSONObject(result).optInt("status");
                        mFollowUserObservable.setValue(state);
                    }
                }, new ThrowableConsumer(context) {
                    @Override
                    public boolean onErrorAll(int code, String msg) throws Exception {
                        if (isShowLoading) {
                            ProgressDialog.cancel();
                        }

                        // Only positive codes produce a toast, and the handler returns whether
                        // code > 0.
                        if (code > 0) {
                            AppToast.makeShortToast(context, msg);
                        }
                        return code > 0;
                    }
                });
    }

    /**
     * 获取新手指引
     *
     * @param uid     发消息目标uid
     */
    public void getGuideInfo(final Context context, String uid, final int sourceFrom, boolean isShowLoading) {

        // The loading dialog carries the "loading data" text and is cancelled in both callbacks
        // under the same flag.
        if (isShowLoading) {
            ProgressDialog.show(context, false, "数据加载中");
        }

        // sourceFrom 1 sends "blind" as the source; any other value, for example 0 or 2, sends an
        // empty source string.
        String source = sourceFrom == 1 ? "blind" : "";
        RetrofitManager.getRetrofit().create(IChatApi.class).getV2GuideInfo(uid, source)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<GuideBean>(context) {
                    @Override
                    public void onSuccess(GuideBean result) throws Exception {
                        if (isShowLoading) {
                            ProgressDialog.cancel();
                        }
                        mGuideObservable.setValue(result);
                    }
                }, new ThrowableConsumer(context) {
                    @Override
                    public boolean onErrorAll(int code, String msg) throws Exception {
                        if (isShowLoading) {
                            ProgressDialog.cancel();
                        }
                        return true;
                    }
                });
    }

    /**
     * 获取群欢迎语
     *
     * @param groupId   群组id
     * @param uid       新成员id
     * @param nickname  新成员昵称
     * @param vip_color 新成员vip颜色
     */
    public void getWelcomeWords(final Context context, String groupId, final String uid, final String nickname, final int vip_color) {

        // An A/B switch picks between two flows. When it is on, the server-side welcome endpoint
        // is called and nothing is posted; when it is off, the welcome text is fetched and a local
        // group message is built and posted.
        if (ABTestUtils.isOpenGroupWelcomeNew()) {
            ProgressDialog.show(context, false);
            // The A/B branch never uses nickname or vip_color, and its success callback only
            // closes the loading dialog, so mWelcomeWordsObservable stays untouched on this path.
            RetrofitManager.getRetrofit().create(IChatApi.class).welcomeNewGroupPeople(groupId, uid)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new JsonConsumer<String>(context) {
                        @Override
                        public void onSuccess(String result) throws Exception {
                            ProgressDialog.cancel();
                        }
                    }, new ThrowableConsumer(context) {
                        @Override
                        public boolean onErrorAll(int code, String msg) throws Exception {
                            ProgressDialog.cancel();
                            // Any non-empty message is shown whatever the code's sign, and the
                            // handler always returns true.
                            if (!TextUtils.isEmpty(msg)) {
                                AppToast.showCustomText1(context, msg);
                            }
                            return true;
                        }
                    });
        } else {
            // The legacy branch shows no loading dialog, so neither of its callbacks cancels one.
            RetrofitManager.getRetrofit().create(IChatApi.class).getWelcomeWords(groupId, uid)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new JsonConsumer<String>(context) {
                        @Override
                        public void onSuccess(String result) throws Exception {
                            JSONObject jsonObject = new JSONObject(result);
                            // Combines the server's "message" text with the new member's uid,
                            // nickname and vip_color passed by the caller to build a group welcome
                            // MessageInfo locally.
                            MessageInfo messageInfo = MessageInfoUtil.buildGroupWelcomeMessage(uid, nickname, jsonObject.optString("message"), vip_color);

                            mWelcomeWordsObservable.setValue(messageInfo);
                        }
                    }, new ThrowableConsumer(context) {
                        @Override
                        public boolean onErrorAll(int code, String msg) throws Exception {
                            if (!TextUtils.isEmpty(msg)) {
                                AppToast.showCustomText1(context, msg);
                            }
                            return true;
                        }
                    });
        }

    }

    /**
     * 检查是否有官方新消息
     */
    public void promotionNew(final Context context) {

        // Reads "hasOfficialNews" from the raw JSON; optBoolean yields false when the field is
        // missing.
        RetrofitManager.getRetrofit().create(IChatApi.class).promotionNew()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(context) {
                    @Override
                    public void onSuccess(String result) throws Exception {
                        JSONObject jsonObject = new JSONObject(result);
                        mPromotionNewObservable.setValue(jsonObject.optBoolean("hasOfficialNews"));
                    }
                }, new ThrowableConsumer(context) {
                    @Override
                    public boolean onErrorAll(int code, String msg) throws Exception {
                        // Any failure first posts false so a pending indicator is cleared. A toast
                        // follows only for positive codes other than 423, which is silenced.
                        mPromotionNewObservable.setValue(false);
                        if (code > 0 && code != 423) {
                            AppToast.makeShortToast(context, msg);
                        }
                        return code > 0;
                    }
                });
    }

    /**
     * 删除群成员
     */
    public void deleteGroupMember(final Context context, final String id, final String uid, final boolean isBlackIt) {
        // The loading dialog shows the "please wait" text and is cancelled at the start of both
        // callbacks.
        ProgressDialog.show(context, false, "请等待...");

        RetrofitManager.getRetrofit().create(IChatApi.class).deleteGroupMember(id, uid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(context) {
                    @Override
                    public void onSuccess(String result) throws Exception {
                        ProgressDialog.cancel();
                        // The isBlackIt argument is passed back untouched, so the observer
                        // receives what the caller intended alongside the confirmation.
                        mDeleteGroupMemberObservable.setValue(isBlackIt);
                    }
                }, new ThrowableConsumer(context) {
                    @Override
                    public boolean onErrorAll(int code, String msg) throws Exception {
                        ProgressDialog.cancel();
                        if (code > 0) {
                            // Code 20002 opens the new-member protection dialog instead of a
                            // toast; other positive codes show the server message, and
                            // non-positive codes show nothing.
                            if (code == 20002) {
                                // 新注册用户三天内不可移出群聊，提示新人保护期
                                showNewMemberProtectDialog(context);
                            } else {
                                AppToast.showShortText(context, msg);
                            }
                        }
                        return code > 0;
                    }
                });
    }

    /**
     * 设置聊天状态
     *
     */
    public void chatSetting(final Context context, final int state) {
        // The state is saved to UserConfig and posted only after the server accepts it; on failure
        // neither the local value nor the LiveData changes, so the UI keeps the old state.
        RetrofitManager.getRetrofit().create(IChatApi.class).chatSetting(state)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(context) {
                    @Override
                    public void onSuccess(String result) throws Exception {
                        UserConfig.getInstance().setInt("CHAT_SETTING", state);
                        mChatSettingObservable.setValue(state);
                    }
                }, new ThrowableConsumer(context) {
                    @Override
                    public boolean onErrorAll(int code, String msg) throws Exception {

                        if (code > 0) {
                            AppToast.makeShortToast(context, msg);
                        }
                        return code > 0;
                    }
                });
    }

    /**
     * 打招呼
     *
     */
    public void chatGreet(final Context context, String id) {
        // Fire-and-forget: success is ignored and only positive error codes surface as a toast.
        RetrofitManager.getRetrofit().create(IChatApi.class).chatGreet(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(context) {
                    @Override
                    public void onSuccess(String result) throws Exception {

                    }
                }, new ThrowableConsumer(context) {
                    @Override
                    public boolean onErrorAll(int code, String msg) throws Exception {
                        if (code > 0) {
                            AppToast.makeShortToast(context, msg);
                        }
                        return code > 0;
                    }
                });
    }

    /**
     * 关闭vip提示
     *
     */
    public void closeVipTip(final Context context, String id) {
        // The first argument to closeVipTip is the fixed value 1 with the conversation id second;
        // success delegates to JsonConsumer's own handling and posts nothing.
        RetrofitManager.getRetrofit().create(IChatApi.class).closeVipTip(1, id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(context) {
                    @Override
                    public void onSuccess(String result) throws Exception {
                        super.onSuccess(result);
                    }
                }, new ThrowableConsumer(context) {
                    @Override
                    public boolean onErrorAll(int code, String msg) throws Exception {
                        if (code > 0) {
                            AppToast.makeShortToast(context, msg);
                        }
                        return code > 0;
                    }
                });
    }

    /**
     * 删除单聊会话
     *
     */
    public void deleteC2CConversation(final Context context, String id, final JsonConsumer<String> consumer) {
        // Always opens a loading dialog. On success it is cancelled and the result is forwarded to
        // the caller's consumer; on failure the caller's consumer is not called at all, and only a
        // toast for positive codes appears.
        ProgressDialog.show(context, false);

        RetrofitManager.getRetrofit().create(IChatApi.class).deleteConversation(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(context) {
                    @Override
                    public void onSuccess(String result) throws Exception {
                        // Runs the base handling first, then closes the dialog, then hands the raw
                        // result to the caller's consumer, so the dialog is already gone when the
                        // caller reacts.
                        super.onSuccess(result);
                        ProgressDialog.cancel();
                        consumer.onSuccess(result);
                    }
                }, new ThrowableConsumer(context) {
                    @Override
                    public boolean onErrorAll(int code, String msg) throws Exception {
                        ProgressDialog.cancel();
                        if (code > 0) {
                            AppToast.showCustomText1(context, msg);
                        }
                        return code > 0;
                    }
                });
    }

    /**
     * 删除群聊天记录
     *
     */
    public void deleteMessage(final Context context, final String groupid, final String uid) {

        // The success body is only logged; callers get no LiveData signal that the group messages
        // were deleted.
        RetrofitManager.getRetrofit().create(IChatApi.class).deleteMessage(groupid, uid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(context) {
                    @Override
                    public void onSuccess(String result) throws Exception {
                        LogUtil.d(result);
                    }
                }, new ThrowableConsumer(context) {
                    @Override
                    public boolean onErrorAll(int code, String msg) throws Exception {

                        if (code > 0) {
                            AppToast.makeShortToast(context, msg);
                        }
                        return code > 0;
                    }
                });
    }

    /**
     * 标记群话题已读
     *
     */
    public void readGroupTopic(final Context context, String groupId, String topicId) {
        // Unlike the other requests, results are observed on the io scheduler, so both callbacks
        // run off the main thread. They only log and touch no LiveData, because setValue may only
        // be called on the main thread.
        RetrofitManager.getRetrofit().create(IChatApi.class).readGroupTopic(groupId, topicId)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new JsonConsumer<String>(context) {
                    @Override
                    public void onSuccess(String result) throws Exception {
                        LogUtil.d(result);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                    }
                });
    }

    /**
     * 检查会话提示
     *
     */
    public void userChatTipsCheck(final Context context, String uid, int type) {

        // The type parameter passes through unchanged. Errors go to a plain Consumer that prints
        // the stack trace and posts nothing, so observers never see a failure.
        RetrofitManager.getRetrofit().create(IChatApi.class).userChatTipsCheck(uid, type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<FriendlyBean>(context) {
                    @Override
                    public void onSuccess(FriendlyBean result) throws Exception {
                        mUserChatTipsObservable.setValue(result);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                    }
                });
    }

    /**
     * 获取好友度分值。The score comes from the same chat info request as userChatTipsCheck (from 1).
     * Errors are printed and nothing is posted.
     */
    public void obtainFriendlyChatScore(final Context context, String uid) {
        // Sends the same request as userChatTipsCheck with type 1, but writes into a separate
        // LiveData, so a score refresh never triggers the tips observers.
        RetrofitManager.getRetrofit().create(IChatApi.class).userChatTipsCheck(uid, 1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<FriendlyBean>(context) {
                    @Override
                    public void onSuccess(FriendlyBean result) throws Exception {
                        mObtainFriendlyChatScoreObservable.setValue(result);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                    }
                });
    }

    /**
     * 关闭会话提示
     *
     */
    public void closeUserChatTips(final Context context, String uid) {

        // Both callbacks are empty, so success and failure alike are invisible to the caller.
        RetrofitManager.getRetrofit().create(IChatApi.class).userChatTipsClose(uid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(context) {
                    @Override
                    public void onSuccess(String result) throws Exception {

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                });
    }

    /**
     * 发红包，chatType 为 2 时发群红包，否则发单人红包
     *
     */
    public void createBonus(final Context context, final Map<String, Object> params, final int chatType, final boolean isShowLoading) {
        // When isShowLoading is set the dialog opens here; the error handler cancels it under the
        // same flag.
        if (isShowLoading) {
            ProgressDialog.show(context, false);
        }
        // chatType 2 selects the group endpoint createBonus; any other value, for example 1,
        // selects createBonusOnly.
        IChatApi iChatApi = RetrofitManager.getRetrofit().create(IChatApi.class);
        (chatType == 2 ? iChatApi.createBonus(params) : iChatApi.createBonusOnly(params))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<MessageBonus>(context) {
                    @Override
                    public void onSuccess(MessageBonus result) throws Exception {
                        try {
                            // Copies the caller's "total" onto the result as text. The map value
                            // must be a Long: for example 500L becomes "500", while any other type
                            // throws and lands in the catch below, which skips posting.
                            if (result != null && params.containsKey("total")) {
                                result.setTotal(String.valueOf(((Long) params.get("total")).longValue()));
                            }
                            // Any activity description from the server is shown as a custom toast.
                            if (result != null && !TextUtils.isEmpty(result.getGroupActiveDesc())) {
                                AppToast.showCustomText1(context, result.getGroupActiveDesc());
                            }
                            // In the group flow the same description check runs again, and a
                            // non-empty luck secret is broadcast on ".group.sign.draw" with the
                            // key "luckSecret".
                            if (chatType == 2) {
                                if (!TextUtils.isEmpty(result.getGroupActiveDesc())) {
                                    AppToast.showCustomText1(context, result.getGroupActiveDesc());
                                }
                                if (!TextUtils.isEmpty(result.getTaskLuckSecret())) {
                                    BroadcastManager.newBuilder(context, ".group.sign.draw")
                                            .withString("luckSecret", result.getTaskLuckSecret())
                                            .sendBroadCast();
                                }
                            }
                            // Reads the pending unread-bonus marker from user preferences; -1 is
                            // the "no message" sentinel used for both the default and the reset
                            // below.
                            boolean unreadBonusStatus = SpManager.getUserInstance().getBoolean(SpContants.CHAT_UNREAD_BONUS_STATUS, false);
                            int unreadBonusMsgId = SpManager.getUserInstance().getInt(SpContants.CHAT_UNREAD_BONUS_MSG_ID, -1);
                            // Runs only when a marker is pending. For example, status true, id 42,
                            // chatType 1 and a non-empty "toUid" broadcast 42 on
                            // ".refresh.chat.unread.bonus.status"; chatType 2 needs a non-empty
                            // "praiseUids" instead. The map values must be Strings for these
                            // casts.
                            if (unreadBonusStatus && unreadBonusMsgId != -1) {
                                if (chatType == 2 && !TextUtils.isEmpty((String) params.get("praiseUids"))) {
                                    BroadcastManager.newBuilder(context, ".refresh.chat.unread.bonus.status")
                                            .withInt("unReadBonusMsgId", unreadBonusMsgId)
                                            .sendBroadCast();
                                } else if (chatType == 1 && !TextUtils.isEmpty((String) params.get("toUid"))) {
                                    BroadcastManager.newBuilder(context, ".refresh.chat.unread.bonus.status")
                                            .withInt("unReadBonusMsgId", unreadBonusMsgId)
                                            .sendBroadCast();
                                }
                                // Clears both preferences whenever a marker was pending, whether
                                // or not a broadcast was sent, so the same marker is never handled
                                // twice.
                                SpManager.getUserInstance().putBoolean(SpContants.CHAT_UNREAD_BONUS_STATUS, false);
                                SpManager.getUserInstance().putInt(SpContants.CHAT_UNREAD_BONUS_MSG_ID, -1);
                            }
                            // Posted last, after the toasts, broadcasts and preference updates
                            // above have run.
                            mCreateBonusObservable.setValue(result);
                        } catch (Exception e) {
                            // Any exception thrown in the steps above stops processing before the
                            // post, and only the loading dialog is closed, when one was shown.
                            if (isShowLoading) {
                                ProgressDialog.cancel();
                            }
                        }
                    }
                }, new ThrowableConsumer(context) {
                    @Override
                    public boolean onErrorAll(int code, String msg) throws Exception {
                        if (isShowLoading) {
                            ProgressDialog.cancel();
                        }
                        // Posts null before any toast so observers can reset a waiting state even
                        // for non-positive codes.
                        mCreateBonusObservable.setValue(null);
                        if (code > 0) {
                            AppToast.showCustomText1(context, msg);
                        }
                        return code > 0;
                    }
                });
    }

    /**
     * 获取会话-红包
     *
     */
    public void getBonus(final Context context, String session,
                         String code1, String code2, String code3) {
        // Always opens a loading dialog, cancelled as the first step of both callbacks.
        ProgressDialog.show(context, true);
        // An empty or null code3 selects the three-code overload of getBonus; otherwise all four
        // values are sent.
        IChatApi iChatApi = RetrofitManager.getRetrofit().create(IChatApi.class);
        (TextUtils.isEmpty(code3) ?
                iChatApi.getBonus(session, code1, code2) : iChatApi.getBonus(session, code1, code2, code3))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<BonusBean>(context) {
                    @Override
                    public void onSuccess(BonusBean result) throws Exception {
                        ProgressDialog.cancel();
                        // A non-empty apiDesc is shown as a toast before the bean is posted.
                        if (!TextUtils.isEmpty(result.getApiDesc())) {
                            AppToast.showCustomText1(context, result.getApiDesc());
                        }
                        mBonusObservable.setValue(result);
                    }
                }, new ThrowableConsumer(context) {
                    @Override
                    public boolean onErrorAll(int code, String msg) throws Exception {
                        ProgressDialog.cancel();
                        // Null is posted on every failure, so observers can close an opening
                        // animation even when no message is shown.
                        mBonusObservable.setValue(null);

                        if (code > 0) {
                            AppToast.showCustomText1(context, msg);
                        }
                        return code > 0;
                    }
                });
    }

    /**
     * 获取会话-单发红包
     *
     */
    public void getBonusOnly(final Context context, String id) {

        // Always opens a loading dialog. Unlike getBonus, failures post nothing, so observers only
        // ever receive successful beans.
        ProgressDialog.show(context, true);

        RetrofitManager.getRetrofit().create(IChatApi.class).getBonusOnly(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<BonusOnlyBean>(context) {
                    @Override
                    public void onSuccess(BonusOnlyBean result) throws Exception {
                        ProgressDialog.cancel();

                        mBonusOnlyObservable.setValue(result);
                    }
                }, new ThrowableConsumer(context) {
                    @Override
                    public boolean onErrorAll(int code, String msg) throws Exception {
                        ProgressDialog.cancel();

                        if (code > 0) {
                            AppToast.showCustomText1(context, msg);
                        }
                        return code > 0;
                    }
                });
    }

    /**
     * 获取会话-领取记录
     *
     */
    public void getBonusRecord(final Context context, int page, int pageSize,
                               long targetId, boolean isShowLoading) {

        if (isShowLoading) {
            ProgressDialog.show(context, true);
        }

        // The first argument is the fixed value 500, which getBonusTotal also sends;
        // getBigGiftRecord issues the same call with 720.
        RetrofitManager.getRetrofit().create(IChatApi.class).bonusRecord(500, page, pageSize, targetId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<BonusRecordResultBean>(context) {
                    @Override
                    public void onSuccess(BonusRecordResultBean result) throws Exception {

                        if (isShowLoading) {
                            ProgressDialog.cancel();
                        }
                        // Only the getLists() page is posted, not the wrapper bean, so paging
                        // metadata in the wrapper does not reach observers.
                        mBonusRecordObservable.setValue(result.getLists());
                    }
                }, new ThrowableConsumer(context) {
                    @Override
                    public boolean onErrorAll(int code, String msg) throws Exception {
                        if (isShowLoading) {
                            ProgressDialog.cancel();
                        }
                        mBonusRecordObservable.setValue(null);
                        if (code > 0) {
                            AppToast.showCustomText1(context, msg);
                        }
                        return code > 0;
                    }
                });
    }

    /**
     * 获取群送花记录
     *
     */
    public void getGroupFlowerRecord(final Context context, int page, int pageSize, boolean isShowLoading) {

        if (isShowLoading) {
            ProgressDialog.show(context, true);
        }

        // The consumer is typed on the element BonusRecordBean and overrides the List form of
        // onSuccess, so the parsed list goes straight into mGroupFlowerRecordObservable.
        RetrofitManager.getRetrofit().create(IChatApi.class).groupFlowerRecord(page, pageSize)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<BonusRecordBean>(context) {
                    @Override
                    public void onSuccess(List<BonusRecordBean> result) throws Exception {

                        if (isShowLoading) {
                            ProgressDialog.cancel();
                        }
                        mGroupFlowerRecordObservable.setValue(result);
                    }
                }, new ThrowableConsumer(context) {
                    @Override
                    public boolean onErrorAll(int code, String msg) throws Exception {
                        if (isShowLoading) {
                            ProgressDialog.cancel();
                        }
                        // Null on failure lets observers end a loading-more state.
                        mGroupFlowerRecordObservable.setValue(null);
                        if (code > 0) {
                            AppToast.showCustomText1(context, msg);
                        }
                        return code > 0;
                    }
                });
    }

    /**
     * 获取大礼物-领取记录
     *
     */
    public void getBigGiftRecord(final Context context, int page, int pageSize,
                                 long targetId, boolean isShowLoading) {

        if (isShowLoading) {
            ProgressDialog.show(context, true);
        }

        // Identical to getBonusRecord except for the fixed first argument 720; results land in the
        // same mBonusRecordObservable.
        RetrofitManager.getRetrofit().create(IChatApi.class).bonusRecord(720, page, pageSize, targetId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<BonusRecordResultBean>(context) {
                    @Override
                    public void onSuccess(BonusRecordResultBean result) throws Exception {
                        super.onSuccess(result);

                        if (isShowLoading) {
                            ProgressDialog.cancel();
                        }
                        // Because the LiveData is shared with getBonusRecord, a screen that runs
                        // both requests receives both pages on one observer.
                        mBonusRecordObservable.setValue(result.getLists());
                    }
                }, new ThrowableConsumer(context) {
                    @Override
                    public boolean onErrorAll(int code, String msg) throws Exception {
                        if (isShowLoading) {
                            ProgressDialog.cancel();
                        }
                        mBonusRecordObservable.setValue(null);
                        if (code > 0) {
                            AppToast.showCustomText1(context, msg);
                        }
                        return code > 0;
                    }
                });
    }

    /**
     * 获取会话-统计
     *
     */
    public void getBonusTotal(final Context context, boolean isShowLoading) {

        if (isShowLoading) {
            ProgressDialog.show(context, true);
        }

        // The fixed argument 500 matches the one getBonusRecord sends; failures post nothing, only
        // a toast for positive codes.
        RetrofitManager.getRetrofit().create(IChatApi.class).bonusTotal(500)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<BonusTotalBean>(context) {
                    @Override
                    public void onSuccess(BonusTotalBean result) throws Exception {

                        if (isShowLoading) {
                            ProgressDialog.cancel();
                        }
                        mBonusTotalObservable.setValue(result);
                    }
                }, new ThrowableConsumer(context) {
                    @Override
                    public boolean onErrorAll(int code, String msg) throws Exception {
                        if (isShowLoading) {
                            ProgressDialog.cancel();
                        }
                        if (code > 0) {
                            AppToast.showCustomText1(context, msg);
                        }
                        return code > 0;
                    }
                });
    }

    /**
     * 获取群送花-统计
     *
     */
    public void getGroupFlowerTotal(final Context context, boolean isShowLoading) {

        if (isShowLoading) {
            ProgressDialog.show(context, true);
        }

        // Takes no arguments and writes only to mGroupFlowerTotalObservable, separate from the
        // bonus totals.
        RetrofitManager.getRetrofit().create(IChatApi.class).groupFlowerTotal()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<BonusTotalBean>(context) {
                    @Override
                    public void onSuccess(BonusTotalBean result) throws Exception {

                        if (isShowLoading) {
                            ProgressDialog.cancel();
                        }
                        mGroupFlowerTotalObservable.setValue(result);
                    }
                }, new ThrowableConsumer(context) {
                    @Override
                    public boolean onErrorAll(int code, String msg) throws Exception {
                        if (isShowLoading) {
                            ProgressDialog.cancel();
                        }
                        if (code > 0) {
                            AppToast.showCustomText1(context, msg);
                        }
                        return code > 0;
                    }
                });
    }

    /**
     * 获取大礼物-统计
     *
     */
    public void getBigGiftTotal(final Context context, boolean isShowLoading) {

        if (isShowLoading) {
            ProgressDialog.show(context, true);
        }

        // Same call as getBonusTotal with 720, posting into the shared mBonusTotalObservable.
        RetrofitManager.getRetrofit().create(IChatApi.class).bonusTotal(720)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<BonusTotalBean>(context) {
                    @Override
                    public void onSuccess(BonusTotalBean result) throws Exception {

                        if (isShowLoading) {
                            ProgressDialog.cancel();
                        }
                        mBonusTotalObservable.setValue(result);
                    }
                }, new ThrowableConsumer(context) {
                    @Override
                    public boolean onErrorAll(int code, String msg) throws Exception {
                        if (isShowLoading) {
                            ProgressDialog.cancel();
                        }
                        if (code > 0) {
                            AppToast.showCustomText1(context, msg);
                        }
                        return code > 0;
                    }
                });
    }

    /**
     * 会话 -获取头像昵称
     *
     */
    public void getGroupUserInfo(final Context context, String id, String uid, boolean isShowLoading) {
        if (isShowLoading) {
            ProgressDialog.show(context, true);
        }

        // Posts into mGetUserInfoObservable, the same LiveData getUserInfo uses. Failures return
        // true without a toast and post nothing.
        RetrofitManager.getRetrofit().create(IChatApi.class).getGroupUserInfo(id, uid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<UserInfoBean>(context) {
                    @Override
                    public void onSuccess(UserInfoBean result) throws Exception {
                        if (isShowLoading) {
                            ProgressDialog.cancel();
                        }
                        mGetUserInfoObservable.setValue(result);
                    }
                }, new ThrowableConsumer(context) {
                    @Override
                    public boolean onErrorAll(int code, String msg) throws Exception {
                        if (isShowLoading) {
                            ProgressDialog.cancel();
                        }
                        return true;
                    }
                });

    }

    /**
     * 会话 -设置/取消管理员
     *
     */
    public void changeManger(final Context context, String id, final String uid, final int status) {
        // Always shows a "please wait" dialog, cancelled at the start of both callbacks.
        ProgressDialog.show(context, false, "请等待...");

        RetrofitManager.getRetrofit().create(IChatApi.class).changeManager(id, uid, status)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(context) {
                    @Override
                    public void onSuccess(String result) throws Exception {
                        ProgressDialog.cancel();
                        // The posted result is built from the method's own arguments, since the
                        // response body is not read.
                        mSetMangerObservable.setValue(new SetManagerResultInfo(uid, status));
                    }
                }, new ThrowableConsumer(context) {
                    @Override
                    public boolean onErrorAll(int code, String msg) throws Exception {
                        ProgressDialog.cancel();

                        // Code 406 is silenced; other positive codes show the server message.
                        if (code > 0 && code != 406) {
                            AppToast.showCustomText1(context, msg);
                        }
                        return code > 0;
                    }
                });

    }

    /**
     * 获取金币数量
     *
     */
    public void getGoldCount(final Context context, boolean isShowLoading) {
        // Delegates with source 0.
        getGoldCount(context, isShowLoading, 0);
    }

    public void getGoldCount(final Context context, boolean isShowLoading, int source) {
        if (isShowLoading) {
            ProgressDialog.show(context, true);
        }

        // source passes straight to getGoldCount; the loading dialog, when shown, is cancelled
        // first in both callbacks.
        RetrofitManager.getRetrofit().create(IChatApi.class).getGoldCount(source)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<GoldCountBean>(context) {
                    @Override
                    public void onSuccess(GoldCountBean result) throws Exception {
                        if (isShowLoading) {
                            ProgressDialog.cancel();
                        }
                        // Caches the point balance as a long under "POINTS" before posting, so
                        // other screens reading UserConfig see the new value.
                        UserConfig.getInstance().setLong("POINTS", result.getPoints());
                        mGoldCountObservable.setValue(result);
                    }
                }, new ThrowableConsumer(context) {
                    @Override
                    public boolean onErrorAll(int code, String msg) throws Exception {
                        if (isShowLoading) {
                            ProgressDialog.cancel();
                        }
                        if (code > 0) {
                            AppToast.showCustomText1(context, msg);
                        }
                        return code > 0;
                    }
                });
    }

    /**
     * 是否被接听
     *
     */
    public void checkCall(final Context context, String uid) {
        // Only whether the call succeeded matters: any success posts true and any failure posts
        // false, and no toast is ever shown.
        RetrofitManager.getRetrofit().create(IChatApi.class).checkCall(uid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(context) {
                    @Override
                    public void onSuccess(String result) throws Exception {
                        mCheckCallObservable.setValue(true);
                    }
                }, new ThrowableConsumer(context) {
                    @Override
                    public boolean onErrorAll(int code, String msg) throws Exception {
                        mCheckCallObservable.setValue(false);

                        return true;
                    }
                });
    }

    /**
     * 获取好友
     *
     */
    public void getFriends(final Context context, int page, boolean isShowLoading) {

        if (isShowLoading) {
            ProgressDialog.show(context, false);
        }

        // Page size is fixed at 15. The body arrives as a raw string and is parsed by hand below
        // instead of through a typed JsonConsumer.
        RetrofitManager.getRetrofit().create(IChatApi.class).getFriends(page, 15)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(context) {
                    @Override
                    public void onSuccess(String result) throws Exception {
                        if (isShowLoading) {
                            ProgressDialog.cancel();
                        }
                        // An empty body posts null and returns before any JSON parsing is
                        // attempted.
                        if (TextUtils.isEmpty(result)) {
                            mGetFriendsObservable.setValue(null);
                            return;
                        }

                        TotalBean<UserInfoBean> totalBean = new TotalBean<>();

                        // "total" falls back to 0 via optInt; the "list" array is re-serialized
                        // and parsed by fastjson into UserInfoBean objects, so the response must
                        // contain that array.
                        JSONObject jsonObject = new JSONObject(result);
                        totalBean.setTotal(jsonObject.optInt("total"));
                        totalBean.setList(JSON.parseArray(jsonObject.optJSONArray("list").toString(), UserInfoBean.class));
                        mGetFriendsObservable.setValue(totalBean);
                    }
                }, new ThrowableConsumer(context) {
                    @Override
                    public boolean onErrorAll(int code, String msg) throws Exception {
                        if (isShowLoading) {
                            ProgressDialog.cancel();
                        }
                        if (code > 0) {
                            AppToast.showShortText(context, msg);
                        }
                        // Null is posted on every failure, after the optional toast.
                        mGetFriendsObservable.setValue(null);
                        return code > 0;
                    }
                });
    }

    /**
     * 获取雨点
     *
     */
    public void getRainGoldCount(final Context context, boolean isShowLoading) {

        if (isShowLoading) {
            ProgressDialog.show(context, true);
        }

        // "points" is read from the raw JSON with optInt, so a missing field posts 0.
        RetrofitManager.getRetrofit().create(IChatApi.class).getRainGoldCount()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(context) {
                    @Override
                    public void onSuccess(String result) throws Exception {

                        if (isShowLoading) {
                            ProgressDialog.cancel();
                        }

                        JSONObject jsonObject = new JSONObject(result);
                        mRainGoldCountObservable.setValue(jsonObject.optInt("points"));
                    }
                }, new ThrowableConsumer(context) {
                    @Override
                    public boolean onErrorAll(int code, String msg) throws Exception {

                        if (isShowLoading) {
                            ProgressDialog.cancel();
                        }
                        if (code > 0) {
                            AppToast.showCustomText1(context, msg);
                        }
                        return code > 0;
                    }
                });
    }

    /**
     * 设置状态
     *
     */
    public void setChatState(final Context context, final int state, boolean isShowLoading) {

        if (isShowLoading) {
            ProgressDialog.show(context, true);
        }

        // The state value passes straight to setChatState and is echoed to the LiveData on
        // success.
        RetrofitManager.getRetrofit().create(IChatApi.class).setChatState(state)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(context) {
                    @Override
                    public void onSuccess(String result) throws Exception {

                        if (isShowLoading) {
                            ProgressDialog.cancel();
                        }

                        JSONObject jsonObject = new JSONObject(result);
                        String tips = jsonObject.optString("tips");

                        // Server tips appear only when switching to state 1. For example, state 0
                        // with non-empty tips shows nothing, while state 1 with tips shows them.
                        if (!TextUtils.isEmpty(tips) && state == 1) {
                            AppToast.showCustomText1(context, tips);
                        }

                        mSetChatStateObservable.setValue(state);
                    }
                }, new ThrowableConsumer(context) {
                    @Override
                    public boolean onErrorAll(int code, String msg) throws Exception {

                        if (isShowLoading) {
                            ProgressDialog.cancel();
                        }
                        if (code > 0) {
                            AppToast.showCustomText1(context, msg);
                        }
                        return code > 0;
                    }
                });
    }

    /**
     * 获取推荐群
     *
     */
    public void getRecommendGroupList(final Context context) {

        // Reads the "groups" array from the raw JSON and parses it with fastjson into
        // RecommendGroupBean objects; failures post null.
        RetrofitManager.getRetrofit().create(IChatApi.class).getRecommendGroupList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(context) {
                    @Override
                    public void onSuccess(String result) throws Exception {

                        JSONObject jsonObject = new JSONObject(result);
                        List<RecommendGroupBean> list = JSON.parseArray(jsonObject.optJSONArray("groups").toString(), RecommendGroupBean.class);
                        mRecommendGroupListObservable.setValue(list);
                    }
                }, new ThrowableConsumer(context) {
                    @Override
                    public boolean onErrorAll(int code, String msg) throws Exception {
                        if (code > 0) {
                            AppToast.showShortText(context, msg);
                        }

                        mRecommendGroupListObservable.setValue(null);
                        return code > 0;
                    }
                });
    }

    /**
     * 修改群推广状态
     *
     */
    public void changeGroupSpreadStatus(final Context context, String id, int spreadStatus) {

        ProgressDialog.show(context, false);

        // Always shows a loading dialog. Both onSuccess forms are overridden, so true is posted
        // whether the response parses as a single value or a list.
        RetrofitManager.getRetrofit().create(IChatApi.class).changeGroupSpreadStatus(id, spreadStatus)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(context) {
                    @Override
                    public void onSuccess(String result) throws Exception {
                        super.onSuccess(result);

                        ProgressDialog.cancel();
                        mGroupSpreadObservable.setValue(true);
                    }

                    // The list form of the response gets the same handling as the single-value
                    // form above.
                    @Override
                    public void onSuccess(List<String> list) throws Exception {
                        super.onSuccess(list);

                        ProgressDialog.cancel();
                        mGroupSpreadObservable.setValue(true);
                    }
                }, new ThrowableConsumer(context) {
                    @Override
                    public boolean onErrorAll(int code, String msg) throws Exception {

                        ProgressDialog.cancel();
                        if (code > 0) {
                            AppToast.makeShortToast(context, msg);
                        }
                        return code > 0;
                    }
                });
    }

    /**
     * 获取群成员
     *
     */
    public void getAtList(final Context context, HashMap<String, Object> map, boolean isShowLoading) {

        if (isShowLoading) {
            ProgressDialog.show(context, false, "数据加载中");
        }

        // The caller's map is sent as-is, so paging and group keys are the caller's
        // responsibility.
        RetrofitManager.getRetrofit().create(IChatApi.class).getAtList(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<UserSimple>(context) {
                    @Override
                    public void onSuccess(List<UserSimple> list) throws Exception {

                        if (isShowLoading) {
                            ProgressDialog.cancel();
                        }
                        // Posts the parsed member list for @-mentions; failures post null after
                        // the optional toast.
                        mAtListObservable.setValue(list);

                    }
                }, new ThrowableConsumer(context) {
                    @Override
                    public boolean onErrorAll(int code, String msg) throws Exception {

                        if (isShowLoading) {
                            ProgressDialog.cancel();
                        }

                        if (code > 0) {
                            AppToast.makeShortToast(context, msg);
                        }
                        mAtListObservable.setValue(null);
                        return code > 0;
                    }
                });
    }

    /**
     * 获取群成员
     *
     */
    public void getSearchAtListByName(final Context context, String id, String name, int page, int size, boolean isShowLoading) {

        if (isShowLoading) {
            ProgressDialog.show(context, false, "数据加载中");
        }

        // page and size come from the caller, and the fixed value 15 is sent as a fifth argument.
        RetrofitManager.getRetrofit().create(IChatApi.class).getSearchAtListByName(id, name, page, size, 15)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<UserSimple>(context) {
                    @Override
                    public void onSuccess(List<UserSimple> list) throws Exception {

                        if (isShowLoading) {
                            ProgressDialog.cancel();
                        }
                        mSearchAtListObservable.setValue(list);

                    }
                }, new ThrowableConsumer(context) {
                    @Override
                    public boolean onErrorAll(int code, String msg) throws Exception {

                        if (isShowLoading) {
                            ProgressDialog.cancel();
                        }

                        if (code > 0) {
                            AppToast.makeShortToast(context, msg);
                        }
                        mSearchAtListObservable.setValue(null);
                        return code > 0;
                    }
                });
    }

    /**
     * 获取群成员 code
     *
     */
    public void getSearchAtListByCode(final Context context, String id, String code, int page, boolean isShowLoading) {

        if (isShowLoading) {
            ProgressDialog.show(context, false, "数据加载中");
        }

        // Shares mSearchAtListObservable with the name search, so the latest finished search wins,
        // whichever kind it was.
        RetrofitManager.getRetrofit().create(IChatApi.class).getSearchAtListByCode(id, code, page)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<UserSimple>(context) {
                    @Override
                    public void onSuccess(List<UserSimple> list) throws Exception {

                        if (isShowLoading) {
                            ProgressDialog.cancel();
                        }
                        mSearchAtListObservable.setValue(list);

                    }
                }, new ThrowableConsumer(context) {
                    @Override
                    public boolean onErrorAll(int code, String msg) throws Exception {

                        if (isShowLoading) {
                            ProgressDialog.cancel();
                        }

                        if (code > 0) {
                            AppToast.makeShortToast(context, msg);
                        }
                        mSearchAtListObservable.setValue(null);
                        return code > 0;
                    }
                });
    }

    /**
     * 获取推荐群卡片
     *
     */
    public void obtainRecommendGroupCard(final Context context) {

        // No loading dialog; success posts the parsed card list and any failure posts null.
        RetrofitManager.getRetrofit().create(IChatApi.class).obtainRecommendGroupCard()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<RecommendGroupBean>(context) {
                    @Override
                    public void onSuccess(List<RecommendGroupBean> list) throws Exception {

                        mObtainRecommendGroupObservable.setValue(list);
                    }
                }, new ThrowableConsumer(context) {
                    @Override
                    public boolean onErrorAll(int code, String msg) throws Exception {

                        if (code > 0) {
                            AppToast.showCustomText1(context, msg);
                        }

                        mObtainRecommendGroupObservable.setValue(null);
                        return code > 0;
                    }
                });
    }

    /**
     * 获取推荐ktv
     *
     */
    public void obtainRecommendKtvLiveCard(final Context context) {

        // Same pattern as the group card request, writing into mObtainRecommendKtvLiveObservable.
        RetrofitManager.getRetrofit().create(IChatApi.class).obtainRecommendKtvLiveCard()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<RecommendKtvLiveBean>(context) {
                    @Override
                    public void onSuccess(List<RecommendKtvLiveBean> list) throws Exception {

                        mObtainRecommendKtvLiveObservable.setValue(list);
                    }
                }, new ThrowableConsumer(context) {
                    @Override
                    public boolean onErrorAll(int code, String msg) throws Exception {

                        if (code > 0) {
                            AppToast.showCustomText1(context, msg);
                        }
                        mObtainRecommendKtvLiveObservable.setValue(null);
                        return code > 0;
                    }
                });
    }

    /**
     * 添加收藏表情：先按 url 查询 id，再加入收藏
     *
     */
    public void addToCollect(final Context context, String category, String url, Consumer<ResponseBody> consumer) {

        // Two requests in sequence: the first looks up the emoji's id from its URL, and only after
        // it succeeds is the add-to-collection request started with that id.
        RetrofitManager.getRetrofit().create(IChatApi.class).getIdByUrl(url)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(context) {
                    @Override
                    public void onSuccess(String result) throws Exception {
                        super.onSuccess(result);
                        JSONObject jsonObject = new JSONObject(result);
                        // optString reads the id from the first response, and the id is used as
                        // given.
                        String id = jsonObject.optString("id");
                        // The nested call reports success straight to the caller's
                        // Consumer<ResponseBody>, so the caller receives the raw body of the
                        // second request, not the first.
                        RetrofitManager.getRetrofit().create(IChatApi.class).addToCollect(category, id)
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(consumer, new ThrowableConsumer(context) {
                                    @Override
                                    public boolean onErrorAll(int code, String msg) throws Exception {
                                        if (code > 0) {
                                            // Code 409 replaces the server message with a fixed
                                            // text saying the emoji limit has been reached; other
                                            // positive codes show the server message.
                                            if (code == 409) {
                                                AppToast.showCustomText1(context, "你添加的表情数量已经达到上限，请删除部分表情再试");
                                            } else {
                                                AppToast.makeShortToast(context, msg);
                                            }
                                        }
                                        return code > 0;
                                    }
                                });
                    }
                }, new ThrowableConsumer(context) {
                    // Handles failures of the id lookup; in that case the add request never runs
                    // and the caller's consumer is never called.
                    @Override
                    public boolean onErrorAll(int code, String msg) throws Exception {

                        if (code > 0) {
                            AppToast.makeShortToast(context, msg);
                        }

                        return code > 0;
                    }
                });
    }

    /**
     * 获取收藏表情
     *
     */
    public void fetchCollectEmoji(final Context context) {

        // Failures post null before the optional toast, so the emoji panel can clear its state.
        RetrofitManager.getRetrofit().create(IChatApi.class).getCollectEmojiList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<CollectEmojiBean>(context) {
                    @Override
                    public void onSuccess(CollectEmojiBean result) throws Exception {
                        super.onSuccess(result);
                        mCollectEmojiObservable.setValue(result);
                    }
                }, new ThrowableConsumer(context) {
                    @Override
                    public boolean onErrorAll(int code, String msg) throws Exception {

                        mCollectEmojiObservable.setValue(null);
                        if (code > 0) {
                            AppToast.makeShortToast(context, msg);
                        }
                        return code > 0;
                    }
                });
    }

    /**
     * 批量移除收藏表情
     *
     */
    public void batchRemoveCollectEmoji(final Context context, String ids) {

        // Uses the showNoCount variant of the progress dialog and sends the fixed string "6"
        // alongside the id list.
        ProgressDialog.showNoCount(context, false, "数据加载中");

        RetrofitManager.getRetrofit().create(IChatApi.class).batchRemoveCollectEmoji(ids, "6")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(context) {
                    @Override
                    public void onSuccess(String result) throws Exception {
                        super.onSuccess(result);
                        ProgressDialog.cancel();
                        mRemoveCollectEmojiObservable.setValue(result);
                    }
                }, new ThrowableConsumer(context) {
                    @Override
                    public boolean onErrorAll(int code, String msg) throws Exception {
                        ProgressDialog.cancel();
                        if (code > 0) {
                            AppToast.makeShortToast(context, msg);
                        }

                        return code > 0;
                    }
                });
    }

    /**
     * 获取红包封面
     *
     */
    public void getBonusCoverList(final Context context, int bonusType, long bonusId) {

        // Cancels a progress dialog in both callbacks although it opens none itself;
        // getMyCoverSetting opens one and leaves it to this method to close.
        RetrofitManager.getRetrofit().create(IChatApi.class).getBonusCoverList(bonusType, bonusId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<BonusCoverBean>(context) {
                    @Override
                    public void onSuccess(List<BonusCoverBean> result) throws Exception {
                        super.onSuccess(result);
                        ProgressDialog.cancel();
                        mBonusCoverObservable.setValue(result);
                    }
                }, new ThrowableConsumer(context) {
                    @Override
                    public boolean onErrorAll(int code, String msg) throws Exception {

                        ProgressDialog.cancel();
                        if (code > 0) {
                            AppToast.makeShortToast(context, msg);
                        }

                        return code > 0;
                    }
                });
    }

    /**
     * 获取已设置的红包封面，成功后继续加载封面列表
     *
     */
    public void getMyCoverSetting(final Context context, int bonusType, long bonusId) {
        // Opens a loading dialog that stays up through both requests: it is closed here only on
        // failure, and on success getBonusCoverList closes it.
        ProgressDialog.show(context, false);

        RetrofitManager.getRetrofit().create(IChatApi.class).getMyCoverSetting(bonusType)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<BonusCoverBean>(context) {
                    @Override
                    public void onSuccess(BonusCoverBean result) throws Exception {
                        super.onSuccess(result);
                        // The current selection is posted before the cover list request starts, so
                        // observers can mark the chosen cover when the list arrives.
                        mMySetBonusCoverObservable.setValue(result);
                        getBonusCoverList(context, bonusType, bonusId);
                    }
                }, new ThrowableConsumer(context) {
                    @Override
                    public boolean onErrorAll(int code, String msg) throws Exception {

                        ProgressDialog.cancel();
                        if (code > 0) {
                            AppToast.makeShortToast(context, msg);
                        }

                        return code > 0;
                    }
                });
    }

    /**
     * 设置红包封面
     *
     */
    public void setMyVipBonusCover(final Context context, int bonusType, String bonusCoverId) {
        ProgressDialog.show(context, false);

        // Always opens a loading dialog; the returned BonusCoverStateBean is posted unchanged.
        RetrofitManager.getRetrofit().create(IChatApi.class).setMyVipBonusCover(bonusType, bonusCoverId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<BonusCoverStateBean>(context) {
                    @Override
                    public void onSuccess(BonusCoverStateBean result) throws Exception {
                        super.onSuccess(result);
                        ProgressDialog.cancel();
                        mSetBonusCoverObservable.setValue(result);
                    }
                }, new ThrowableConsumer(context) {
                    @Override
                    public boolean onErrorAll(int code, String msg) throws Exception {

                        ProgressDialog.cancel();
                        if (code > 0) {
                            AppToast.makeShortToast(context, msg);
                        }

                        return code > 0;
                    }
                });
    }

    /**
     * 加入讨论组
     *
     */
    public void joinDiscuss(final Context context, final MessageDiscussInvite messageDiscussInvite, long timestamp) {
        // Uses the showNoCount dialog with the "joining discussion group" text, cancelled at the
        // start of both callbacks.
        ProgressDialog.showNoCount(context, false, "加入讨论组中");

        RetrofitManager.getRetrofit().create(IChatApi.class).joinDiscuss(messageDiscussInvite.getIslandId(), timestamp)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<Object>(context) {
                    @Override
                    public void onSuccess(Object result) throws Exception {
                        super.onSuccess(result);
                        ProgressDialog.cancel();
                        // Mutates the caller's invite object, for example changeCount 2 becomes 3,
                        // and then posts that same instance.
                        messageDiscussInvite.setChangeCount(messageDiscussInvite.getChangeCount() + 1);
                        mJoinDiscussObservable.setValue(messageDiscussInvite);
                    }
                }, new ThrowableConsumer(context) {
                    @Override
                    public boolean onErrorAll(int code, String msg) throws Exception {
                        ProgressDialog.cancel();
                        if (code > 0) {
                            AppToast.makeShortToast(context, msg);
                        }

                        return code > 0;
                    }
                });
    }

    /**
     * 设置群嘉宾
     *
     */
    public void setGroupMemberJiabin(final Context context, String islandId, String uid, int jiabin_status) {
        ProgressDialog.show(context, false);
        // Always shows a loading dialog; the posted result is rebuilt from uid and jiabin_status,
        // as changeManger does.
        RetrofitManager.getRetrofit().create(IChatApi.class).setGroupMemberJiabin(islandId, uid, jiabin_status)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(context) {
                    @Override
                    public void onSuccess(String result) throws Exception {
                        super.onSuccess(result);
                        ProgressDialog.cancel();
                        mGroupSetJiabinObservable.setValue(new SetManagerResultInfo(uid, jiabin_status));
                    }
                }, new ThrowableConsumer(context) {
                    @Override
                    public boolean onErrorAll(int code, String msg) throws Exception {
                        ProgressDialog.cancel();
                        if (code > 0) {
                            AppToast.makeShortToast(context, msg);
                        }

                        return code > 0;
                    }
                });
    }

    /**
     * 获取装扮信息
     *
     */
    public void getUserDress(final Context context, String islandId, String uid) {
        // No loading dialog; the dress result is posted unchanged and failures post nothing.
        RetrofitManager.getRetrofit().create(IChatApi.class).getUserDress(islandId, uid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<ConversationDressResultBean>(context) {
                    @Override
                    public void onSuccess(ConversationDressResultBean conversationDressResultBean) throws Exception {
                        super.onSuccess(conversationDressResultBean);
                        mConversationDressObervable.setValue(conversationDressResultBean);
                    }
                }, new ThrowableConsumer(context) {
                    @Override
                    public boolean onErrorAll(int code, String msg) throws Exception {
                        if (code > 0) {
                            AppToast.makeShortToast(context, msg);
                        }

                        return code > 0;
                    }
                });
    }

    /**
     * 获取群管理员及群主列表
     *
     */
    public void getGroupManagerList(final Context context, String id) {
        // Posts the parsed list of managers and the owner; failures post nothing, only a toast for
        // positive codes.
        RetrofitManager.getRetrofit().create(IChatApi.class).getGroupManagerList(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<GroupMemberRoleBean>(context) {
                    @Override
                    public void onSuccess(List<GroupMemberRoleBean> result) throws Exception {
                        super.onSuccess(result);
                        mGroupMemberRoleObservable.setValue(result);
                    }
                }, new ThrowableConsumer(context) {
                    @Override
                    public boolean onErrorAll(int code, String msg) throws Exception {
                        if (code > 0) {
                            AppToast.makeShortToast(context, msg);
                        }

                        return code > 0;
                    }
                });
    }

    /**
     * 领取好友奖励
     *
     */
    public void getFriendReward(final Context context, final MessageFriendReward messageFriendReward) {

        ProgressDialog.show(context, false);
        // Copies reward_date from the response onto the caller's message, marks it type 2 and
        // posts that same instance.
        RetrofitManager.getRetrofit().create(IChatApi.class).getFriendReward(messageFriendReward.getId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<MessageFriendReward>(context) {
                    @Override
                    public void onSuccess(MessageFriendReward result) throws Exception {
                        ProgressDialog.cancel();
                        messageFriendReward.setReward_date(result.getReward_date());
                        messageFriendReward.setType(2);
                        mFriendRewardObservable.setValue(messageFriendReward);
                    }
                }, new ThrowableConsumer(context) {
                    @Override
                    public boolean onErrorAll(int code, String msg) throws Exception {
                        ProgressDialog.cancel();
                        if (code > 0) {
                            AppToast.makeShortToast(context, msg);
                        }

                        return code > 0;
                    }
                });
    }

    /**
     * 领取感谢奖励
     *
     */
    public void getThanksReward(final Context context, final MessageFriendReward messageFriendReward) {

        ProgressDialog.show(context, false);
        // Mirrors getFriendReward but calls getThanksReward and marks the message type 1.
        RetrofitManager.getRetrofit().create(IChatApi.class).getThanksReward(messageFriendReward.getId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<MessageFriendReward>(context) {
                    @Override
                    public void onSuccess(MessageFriendReward result) throws Exception {
                        ProgressDialog.cancel();
                        messageFriendReward.setReward_date(result.getReward_date());
                        messageFriendReward.setType(1);
                        mFriendRewardObservable.setValue(messageFriendReward);
                    }
                }, new ThrowableConsumer(context) {
                    @Override
                    public boolean onErrorAll(int code, String msg) throws Exception {
                        ProgressDialog.cancel();
                        if (code > 0) {
                            AppToast.makeShortToast(context, msg);
                        }

                        return code > 0;
                    }
                });
    }

    /**
     * 设置用户配置项，并同步到本地
     */
    public void setMemberConfig(final Context context, final int configId, final int status) {

        // The local preference is updated only after the server accepts the change, so a failed
        // request leaves local and LiveData state untouched.
        RetrofitManager.getRetrofit().create(IChatApi.class).setMemberConfig(configId, status)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(context) {
                    @Override
                    public void onSuccess(String result) throws Exception {

                        HashMap<Integer, Integer> hashMap = new HashMap<>();
                        hashMap.put(configId, status);

                        // Five config ids are mirrored into UserConfig: 102, 105, 113, 119 and
                        // 124, each to its own key. For example, configId 105 with status 1 stores
                        // WX_NOTIFY=1 and posts {105: 1}; other ids are only posted.
                        if (configId == 102) {
                            UserConfig.getInstance().setInt(SpContants.MINE_ONLINE_USER_MSG_STATUS, status);
                        }

                        if (configId == 105) {
                            UserConfig.getInstance().setInt("WX_NOTIFY", status);
                        }

                        if (configId == 113) {
                            UserConfig.getInstance().setInt("CLOSE_CHAT_TRUNK_MSG", status);
                        }

                        if (configId == 119) {
                            UserConfig.getInstance().setInt(SpContants.FREE_FLOWER_AUTO_SEND, status);
                        }

                        if (configId == 124) {
                            UserConfig.getInstance().setInt("AUTO_RECEIVE_FLOWER", status);
                        }

                        mMemberConfigObservable.setValue(hashMap);
                    }
                }, new ThrowableConsumer(context) {
                    @Override
                    public boolean onErrorAll(int code, String msg) throws Exception {
                        // Positive codes show the server message and return true; all others
                        // return false without a toast.
                        if (code > 0) {
                            AppToast.showShortText(context, msg);
                            return true;
                        }
                        return false;
                    }
                });
    }

    /**
     * 发送感谢卡礼物
     *
     */
    public void sendThanksCard(final Context context, HashMap<String, Object> map, final MessageThanksCard messageThanksCard) {
        ProgressDialog.show(context, false);

        // Always opens a loading dialog. On success it shows a fixed success toast and builds a
        // MessageGift from the thanks card, so the chat can show the gift without another request.
        RetrofitManager.getRetrofit().create(IChatApi.class).giftSend(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<GiftSendResultBean>(context) {
                    @Override
                    public void onSuccess(GiftSendResultBean result) throws Exception {
                        super.onSuccess(result);
                        ProgressDialog.cancel();
                        AppToast.showShortText(context, "送礼成功");
                        // The gift id, message, icon and animation come from the card, with an
                        // empty string in the fourth constructor slot.
                        MessageGift messageGift = new MessageGift(messageThanksCard.getGift_id(), messageThanksCard.getMessage(), messageThanksCard.getGift_icon(), "", messageThanksCard.getAnimation());
                        messageGift.setAnim("");
                        messageGift.setAnimation(messageThanksCard.getAnimation());
                        messageGift.setGiftNum("1");
                        messageGift.setTitle(messageThanksCard.getMessage());
                        // uid and nickname come from the card's ambassador fields, and the card
                        // message doubles as both title and name.
                        messageGift.setUid(messageThanksCard.getAmbassador_uid());
                        messageGift.setNickname(messageThanksCard.getAmbassador_nickname());
                        messageGift.setName(messageThanksCard.getMessage());
                        // The title is formatted from the gift name with null and false as the
                        // remaining arguments.
                        messageGift.setV6220Title(MessageGift.formatV6220Title(messageGift.getName(), null, false));
                        // The series is copied only when the send result carries one.
                        if (result.series != null) {
                            messageGift.setSeries(result.series);
                        }
                        mThanksCardObservable.setValue(messageGift);

                    }

                    // If the result arrives in list form, only the dialog is closed; no toast is
                    // shown and nothing is posted.
                    @Override
                    public void onSuccess(List<GiftSendResultBean> list) throws Exception {
                        super.onSuccess(list);
                        ProgressDialog.cancel();
                    }
                }, new ThrowableConsumer(context) {
                    @Override
                    public boolean onErrorAll(int code, String msg) throws Exception {
                        ProgressDialog.cancel();
                        if (code > 0) {
                            AppToast.makeShortToast(context, msg);
                        }

                        return code > 0;
                    }
                });
    }

    /**
     * 查询用户是否有新动态
     *
     */
    public void getNewDynamicList(final Context context, String cllectionUIds) {
        // The id string passes through unchanged; the returned integer list is posted as-is.
        RetrofitManager.getRetrofit().create(IChatApi.class).getUserListHasDynamic(cllectionUIds)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<Integer>(context) {
                    @Override
                    public void onSuccess(List<Integer> list) throws Exception {
                        super.onSuccess(list);
                        mNewDynamicListObservable.setValue(list);
                    }
                }, new ThrowableConsumer(context) {
                    @Override
                    public boolean onErrorAll(int code, String msg) throws Exception {

                        if (code > 0) {
                            AppToast.makeShortToast(context, msg);
                        }
                        return code > 0;
                    }
                });
    }

    /**
     * 获取离线红包/礼物消息
     *
     */
    public void getUnreadBonusGiftCount(final Context context, String conversationID, String type) {
        // Asks for offline bonus and gift messages of one conversation; conversationID and type
        // pass straight through.
        RetrofitManager.getRetrofit().create(IChatApi.class).getUnreadBonusGiftCount(conversationID, type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<ConversationBonusGiftBean>(context) {
                    @Override
                    public void onSuccess(ConversationBonusGiftBean result) throws Exception {
                        super.onSuccess(result);

                        // A null result is dropped silently; otherwise it is stamped with
                        // conversationID as its uid before posting.
                        if (result == null) {
                            return;
                        }
                        result.setUid(conversationID);
                        mConversationBonusGiftObervable.setValue(result);
                    }
                }, new ThrowableConsumer(context) {
                    @Override
                    public boolean onErrorAll(int code, String msg) throws Exception {

                        if (code > 0) {
                            AppToast.makeShortToast(context, msg);
                        }
                        return code > 0;
                    }
                });
    }

    /**
     * 获取会话盒子信息
     *
     */
    public void getConversationBoxData(final Context context) {
        // No loading dialog; failures post null after the optional toast so the conversation box
        // can clear.
        RetrofitManager.getRetrofit().create(IChatApi.class).convertChatboxSessionInfo()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<ConversationBoxBean>(context) {
                    @Override
                    public void onSuccess(ConversationBoxBean result) throws Exception {
                        mConversationBoxObservable.setValue(result);
                    }
                }, new ThrowableConsumer(context) {
                    @Override
                    public boolean onErrorAll(int code, String msg) throws Exception {
                        if (code > 0) {
                            AppToast.showCustomText1(context, msg);
                        }
                        mConversationBoxObservable.setValue(null);
                        return code > 0;
                    }
                });
    }

    /**
     * 获取大礼物列表
     *
     */
    public void getBigGiftInfo(final Context context, int id) {

        // Always shows a loading dialog; the parsed parent list is posted after it closes.
        ProgressDialog.show(context, false);

        RetrofitManager.getRetrofit().create(IChatApi.class).getBigGiftInfo(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<BigGiftParentBean>(context) {
                    @Override
                    public void onSuccess(List<BigGiftParentBean> list) throws Exception {
                        super.onSuccess(list);
                        ProgressDialog.cancel();
                        mGroupBigGiftInfoObservable.setValue(list);
                    }
                }, new ThrowableConsumer(context) {
                    @Override
                    public boolean onErrorAll(int code, String msg) throws Exception {
                        ProgressDialog.cancel();
                        if (code > 0) {
                            AppToast.makeShortToast(context, msg);
                        }

                        return code > 0;
                    }
                });
    }

    /**
     * 赠送大礼物
     *
     */
    public void sendBigGift(final Context context, HashMap<String, Object> map) {
        ProgressDialog.show(context, false);

        // The caller's map is sent as-is; the returned BigGiftBean is posted after the dialog
        // closes.
        RetrofitManager.getRetrofit().create(IChatApi.class).sendBigGift(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<BigGiftBean>(context) {
                    @Override
                    public void onSuccess(BigGiftBean bigGiftBean) throws Exception {
                        ProgressDialog.cancel();
                        mGroupBigGiftObservable.setValue(bigGiftBean);
                    }
                }, new ThrowableConsumer(context) {
                    @Override
                    public boolean onErrorAll(int code, String msg) throws Exception {
                        ProgressDialog.cancel();
                        if (code > 0) {
                            AppToast.makeShortToast(context, msg);
                        }
                        return code > 0;
                    }
                });
    }

    /**
     * 获取刮刮乐信息
     *
     */
    public void getGuaGuaInfo(final Context context, int id) {

        ProgressDialog.show(context, false);

        // Always shows a loading dialog; failures post nothing.
        RetrofitManager.getRetrofit().create(IChatApi.class).getGuaGuaInfo(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<GuaGuaInfoBean>(context) {
                    @Override
                    public void onSuccess(GuaGuaInfoBean guaGuaInfoBean) throws Exception {
                        ProgressDialog.cancel();
                        mGuaGuaInfoObservable.setValue(guaGuaInfoBean);
                    }
                }, new ThrowableConsumer(context) {
                    @Override
                    public boolean onErrorAll(int code, String msg) throws Exception {
                        ProgressDialog.cancel();
                        if (code > 0) {
                            AppToast.makeShortToast(context, msg);
                        }

                        return code > 0;
                    }
                });
    }

    /**
     * 群聊 - 购买刮刮乐
     *
     */
    public void buyGuaGuaCard(final Context context, HashMap<String, Object> map) {

        ProgressDialog.show(context, false);

        // Group purchase: the caller's map goes to buyGuaGuaCard, and the returned card is posted
        // into the LiveData shared with buyGuaGuaCardOnly.
        RetrofitManager.getRetrofit().create(IChatApi.class).buyGuaGuaCard(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<MessageLotteryCard>(context) {
                    @Override
                    public void onSuccess(MessageLotteryCard messageLotteryCard) throws Exception {
                        ProgressDialog.cancel();
                        mGuaGuaCardBuyObservable.setValue(messageLotteryCard);
                    }
                }, new ThrowableConsumer(context) {
                    @Override
                    public boolean onErrorAll(int code, String msg) throws Exception {
                        ProgressDialog.cancel();
                        if (code > 0) {
                            AppToast.makeShortToast(context, msg);
                        }

                        return code > 0;
                    }
                });
    }

    /**
     * 会话-购买刮刮乐
     *
     */
    public void buyGuaGuaCardOnly(final Context context, HashMap<String, Object> map) {

        ProgressDialog.show(context, false);

        // Conversation purchase, identical to buyGuaGuaCard apart from the endpoint.
        RetrofitManager.getRetrofit().create(IChatApi.class).buyGuaGuaCardOnly(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<MessageLotteryCard>(context) {
                    @Override
                    public void onSuccess(MessageLotteryCard messageLotteryCard) throws Exception {
                        ProgressDialog.cancel();
                        mGuaGuaCardBuyObservable.setValue(messageLotteryCard);
                    }
                }, new ThrowableConsumer(context) {
                    @Override
                    public boolean onErrorAll(int code, String msg) throws Exception {
                        ProgressDialog.cancel();
                        if (code > 0) {
                            AppToast.makeShortToast(context, msg);
                        }

                        return code > 0;
                    }
                });
    }


    /**
     * 查看中奖滚动列表
     *
     */
    public void getGuaGuaRollList(final Context context) {
        // No loading dialog; the winner roll list is posted after JsonConsumer's own handling.
        RetrofitManager.getRetrofit().create(IChatApi.class).getGuaGuaRollList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<LotteryRollBean>(context) {
                    @Override
                    public void onSuccess(List<LotteryRollBean> lotteryRollBeanList) throws Exception {
                        super.onSuccess(lotteryRollBeanList);
                        mLotteryRollListObservable.setValue(lotteryRollBeanList);
                    }
                }, new ThrowableConsumer(context) {
                    @Override
                    public boolean onErrorAll(int code, String msg) throws Exception {
                        if (code > 0) {
                            AppToast.makeShortToast(context, msg);
                        }

                        return code > 0;
                    }
                });
    }

    /**
     * 获取卡券信息
     *
     */
    public void getLotteryCardInfo(final Context context, String id) {
        ProgressDialog.show(context, false);

        // Posts a LotteryResultBean on success. Unlike the two fetch methods, a failure posts
        // nothing and shows a toast for positive codes instead.
        RetrofitManager.getRetrofit().create(IChatApi.class).getLotteryCardInfo(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<LotteryResultBean>(context) {
                    @Override
                    public void onSuccess(LotteryResultBean result) throws Exception {
                        ProgressDialog.cancel();
                        fetchLottertCardObservable.setValue(result);
                    }
                }, new ThrowableConsumer(context) {
                    @Override
                    public boolean onErrorAll(int code, String msg) throws Exception {
                        ProgressDialog.cancel();
                        if (code > 0) {
                            AppToast.makeShortToast(context, msg);
                        }
                        return code > 0;
                    }
                });
    }

    /**
     * 捞一捞领取卡券
     *
     */
    public void fetchLotteryCardOnly(final Context context, HashMap<String, Object> map) {
        ProgressDialog.show(context, false);

        // On failure the server message itself is posted into the Object-typed LiveData with no
        // toast, so the observer must show it; the return value is still code > 0.
        RetrofitManager.getRetrofit().create(IChatApi.class).fetchLotteryCardOnly(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<LotteryResultBean>(context) {
                    @Override
                    public void onSuccess(LotteryResultBean result) throws Exception {
                        ProgressDialog.cancel();
                        fetchLottertCardObservable.setValue(result);

                    }
                }, new ThrowableConsumer(context) {
                    @Override
                    public boolean onErrorAll(int code, String msg) throws Exception {
                        ProgressDialog.cancel();
                        fetchLottertCardObservable.setValue(msg);
                        return code > 0;
                    }
                });
    }

    /**
     * 群捞一捞
     *
     */
    public void fetchLotteryCard(final Context context, HashMap<String, Object> map) {
        ProgressDialog.show(context, false);

        // Group version of fetchLotteryCardOnly with the same convention: result bean on success,
        // message String on failure.
        RetrofitManager.getRetrofit().create(IChatApi.class).fetchLotteryCard(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<LotteryResultBean>(context) {
                    @Override
                    public void onSuccess(LotteryResultBean result) throws Exception {
                        ProgressDialog.cancel();
                        fetchLottertCardObservable.setValue(result);

                    }
                }, new ThrowableConsumer(context) {
                    @Override
                    public boolean onErrorAll(int code, String msg) throws Exception {
                        ProgressDialog.cancel();
                        fetchLottertCardObservable.setValue(msg);
                        return code > 0;
                    }
                });
    }

    /**
     * 获取群捐赠配置
     *
     */
    public void getDonateConfig(final Context context) {
        // Posts only the bonus scale from the configuration. Failures show nothing and return
        // true.
        RetrofitManager.getRetrofit().create(IChatApi.class).getGroupDonateItem()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<GroupDonateConfigBean>(context) {
                    @Override
                    public void onSuccess(GroupDonateConfigBean groupDonateConfigBean) throws Exception {
                        ProgressDialog.cancel();
                        groupDonatePercentObservable.setValue(groupDonateConfigBean.getBonusScale());
                    }
                }, new ThrowableConsumer(context) {
                    @Override
                    public boolean onErrorAll(int code, String msg) throws Exception {
                        ProgressDialog.cancel();

                        return true;
                    }
                });
    }

    /**
     * 获取推荐聊天用户
     *
     */
    public void obtainRecommendChatUser(final Context context) {

        // Failures post null first; a toast follows for positive codes other than 423.
        RetrofitManager.getRetrofit().create(IChatApi.class).obtainRecommendChatUser()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<RecommendUserBean>(context) {
                    @Override
                    public void onSuccess(List<RecommendUserBean> list) throws Exception {

                        mObtainRecommendUserObservable.setValue(list);
                    }
                }, new ThrowableConsumer(context) {
                    @Override
                    public boolean onErrorAll(int code, String msg) throws Exception {
                        mObtainRecommendUserObservable.setValue(null);
                        if (code > 0 && code != 423) {
                            AppToast.showCustomText1(context, msg);
                        }

                        return code > 0;
                    }
                });
    }

    /**
     * 发给所有的新人 红包
     *
     */
    public void sendNewGuysBonus(final Context context, String redGift) {

        ProgressDialog.show(context, false);

        // Always opens a loading dialog. Both onSuccess forms show the same fixed success toast,
        // and nothing is posted to any LiveData.
        RetrofitManager.getRetrofit().create(IChatApi.class).sendNewGuysBonus(redGift)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(context) {
                    @Override
                    public void onSuccess(String result) throws Exception {
                        super.onSuccess(result);
                        ProgressDialog.cancel();
                        AppToast.showCustomText1(context, "发送成功");
                    }

                    @Override
                    public void onSuccess(List<String> list) throws Exception {
                        super.onSuccess(list);
                        ProgressDialog.cancel();
                        AppToast.showCustomText1(context, "发送成功");
                    }
                }, new ThrowableConsumer(context) {
                    @Override
                    public boolean onErrorAll(int code, String msg) throws Exception {
                        ProgressDialog.cancel();
                        if (code > 0) {
                            AppToast.makeShortToast(context, msg);
                        }
                        return code > 0;
                    }
                });
    }

    /**
     * The caller's params go to muteGroupMember. On success only the loading dialog closes;
     * nothing is posted, so callers cannot observe the outcome through this class.
     */
    public void muteGroupMember(final Context context, Map<String, Object> params) {

        ProgressDialog.show(context, false);

        RetrofitManager.getRetrofit().create(IChatApi.class).muteGroupMember(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<MessageFriendReward>(context) {
                    @Override
                    public void onSuccess(MessageFriendReward result) throws Exception {
                        ProgressDialog.cancel();
                    }
                }, new ThrowableConsumer(context) {
                    @Override
                    public boolean onErrorAll(int code, String msg) throws Exception {
                        ProgressDialog.cancel();
                        if (code > 0) {
                            AppToast.makeShortToast(context, msg);
                        }
                        return code > 0;
                    }
                });
    }

    /**
     * applyStatus 1 sends 7 as the third argument and shows the "approved" toast; any other
     * status, for example 2, sends 0 and shows the "ignored" toast.
     */
    public void handlePhotoWallApply(final Context context, int applyStatus, String applyId) {
        ProgressDialog.show(context, false);

        RetrofitManager.getRetrofit().create(IChatApi.class).handlePhotoWallApply(applyStatus, applyId, applyStatus == 1 ? 7 : 0)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(context) {
                    @Override
                    public void onSuccess(String result) throws Exception {
                        ProgressDialog.cancel();
                        AppToast.showCustomText1(context, applyStatus == 1 ? "通过成功" : "忽略成功");
                    }
                }, new ThrowableConsumer(context) {
                    @Override
                    public boolean onErrorAll(int code, String msg) throws Exception {
                        ProgressDialog.cancel();
                        if (code > 0) {
                            AppToast.makeShortToast(context, msg);
                        }
                        return code > 0;
                    }
                });
    }

    /**
     * 隐藏单聊快捷引导，仅对纯数字 uid 生效
     *
     */
    public void hideC2CQuickGuide(final Context context, String uid) {
        // Returns without a request when uid contains any non-digit character, for example "abc1";
        // only all-digit ids reach the server.
        if (!TextUtils.isDigitsOnly(uid)) {
            return;
        }
        // Calls hideTopicGuide. Errors never show a toast; the handler only returns code > 0.
        RetrofitManager.getRetrofit().create(IChatApi.class).hideTopicGuide(uid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(context) {
                    @Override
                    public void onSuccess(String result) throws Exception {
                        super.onSuccess(result);
                    }
                }, new ThrowableConsumer(context) {
                    @Override
                    public boolean onErrorAll(int code, String msg) throws Exception {
                        return code > 0;
                    }
                });
    }

    /**
     * Same request and state handling as the two-argument chatSetting, with an analytics event
     * added on success.
     */
    public void chatSetting(final Context context, final int state, String messageOptions) {
        RetrofitManager.getRetrofit().create(IChatApi.class).chatSetting(state)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(context) {
                    @Override
                    public void onSuccess(String result) throws Exception {
                        UserConfig.getInstance().setInt("CHAT_SETTING", state);
                        // The event carries the caller's messageOptions under the key
                        // "messageoptions" and is recorded after the state is saved locally and
                        // before it is posted.
                        MobAgentUtils.addAgent(context, "xqd_message_set_options", new Pair<String, String>("messageoptions", messageOptions));

                        mChatSettingObservable.setValue(state);
                    }
                }, new ThrowableConsumer(context) {
                    @Override
                    public boolean onErrorAll(int code, String msg) throws Exception {

                        if (code > 0) {
                            AppToast.makeShortToast(context, msg);
                        }
                        return code > 0;
                    }
                });
    }

    /**
     * Sends the md5 with the fixed flag 1; success is ignored and only positive error codes
     * produce a toast.
     */
    public void recordEmojiStatus(Context context, String md5) {
        RetrofitManager.getRetrofit().create(IChatApi.class).recordEmojiStatus(md5, 1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(context) {
                    @Override
                    public void onSuccess(String result) throws Exception {
                        // 上报成功
                    }
                }, new ThrowableConsumer(context) {
                    @Override
                    public boolean onErrorAll(int code, String msg) throws Exception {
                        if (code > 0) {
                            AppToast.makeShortToast(context, msg);
                        }
                        return code > 0;
                    }
                });
    }

    /**
     * Shows a fixed success toast on success and the server message for positive error codes;
     * nothing is posted.
     */
    public void tipOffIsland(Context context, String islandId, String reason) {
        RetrofitManager.getRetrofit().create(IChatApi.class).tipOffIsland(islandId, reason)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(context) {
                    @Override
                    public void onSuccess(String result) throws Exception {
                        AppToast.makeShortToast(context, "举报成功");
                    }
                }, new ThrowableConsumer(context) {
                    @Override
                    public boolean onErrorAll(int code, String msg) throws Exception {
                        if (code > 0) {
                            AppToast.makeShortToast(context, msg);
                        }
                        return code > 0;
                    }
                });
    }

    /**
     * Sends the fixed value 4 before uid and reason. On success a fixed toast promises
     * confidentiality and warns that malicious reports are penalised.
     */
    public void tipOffUser(Context context, String uid, String reason, boolean isShowLoading) {
        if (isShowLoading) {
            ProgressDialog.show(context, false, "数据加载中");
        }
        RetrofitManager.getRetrofit().create(IChatApi.class).tipOffUser(4, uid, reason)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(context) {
                    @Override
                    public void onSuccess(String result) throws Exception {
                        if (isShowLoading) {
                            ProgressDialog.cancel();
                        }
                        AppToast.makeShortToast(context, "举报成功，我们会为您保密，但恶意举报会被处罚。");
                    }
                }, new ThrowableConsumer(context) {
                    @Override
                    public boolean onErrorAll(int code, String msg) throws Exception {
                        if (isShowLoading) {
                            ProgressDialog.cancel();
                        }
                        if (code > 0) {
                            AppToast.makeShortToast(context, msg);
                        }
                        return code > 0;
                    }
                });
    }

    /**
     * The only call made through IBaseApi instead of IChatApi. Success posts the literal "success"
     * and failure posts null, so observers only check for null.
     */
    public void getInviteUploadAvatarSuccess(final Context context) {
        RetrofitManager.getRetrofit().create(IBaseApi.class).fetchUpdateAvatarAvatarSuccess()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(context) {
                    @Override
                    public void onSuccess(String result) {
                        getFriendInviteUploadAvatarSuccessObservable.setValue("success");
                    }
                }, new ThrowableConsumer(context) {
                    @Override
                    public boolean onErrorAll(int code, String msg) throws Exception {
                        getFriendInviteUploadAvatarSuccessObservable.setValue(null);
                        if (code > 0) {
                            AppToast.showShortText(context, msg);
                        }
                        return code > 0;
                    }
                });
    }

    /**
     * The type argument passes straight through. Any non-empty error message is shown whatever the
     * code's sign, and success only closes the dialog.
     */
    public void receiveRPSGame(Context context, final int type, String rewardId) {
        ProgressDialog.show(context, false);
        RetrofitManager.getRetrofit().create(IChatApi.class).receiveRPSGame(type, rewardId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(context) {
                    @Override
                    public void onSuccess(String result) throws Exception {
                        ProgressDialog.cancel();
                    }
                }, new ThrowableConsumer(context) {
                    @Override
                    public boolean onErrorAll(int code, String msg) throws Exception {
                        ProgressDialog.cancel();
                        if (!TextUtils.isEmpty(msg)) {
                            AppToast.showCustomText1(context, msg);
                        }
                        return code > 0;
                    }
                });
    }

    /**
     * Fire-and-forget: the success callback is empty, and errors go to a plain Consumer that only
     * prints the stack trace.
     */
    public void updateChatRead(Context context, String toUid) {
        RetrofitManager.getRetrofit().create(IChatApi.class).updateChatRead(toUid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(context) {
                    @Override
                    public void onSuccess(String result) throws Exception {
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                    }
                });
    }

}
