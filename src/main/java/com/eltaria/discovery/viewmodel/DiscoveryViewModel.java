/*
 * Sends the discovery feature's network requests and hands their results to screens through
 * MediatorLiveData fields. Each request method builds a Retrofit service from RetrofitManager,
 * runs the call on the io scheduler, switches to the Android main thread, and then posts the
 * parsed entity to one field. On failure it posts null, an empty list, FALSE or the empty string,
 * and shows a toast for some error codes. Screens observe a field through its getter and then call
 * the matching method, so observation normally starts before the request. Many list calls share
 * mDiscoveryObservable, so its value is whichever of those requests finished last. Many calls open
 * the static ProgressDialog before the request and cancel it in their callbacks, and instances
 * come from the nested Factory.
 */
package com.eltaria.discovery.viewmodel;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.tencent.qcloud.tim.uikit.modules.chat.C2CChatManagerKit;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfoUtil;
import com.tencent.qcloud.tim.uikit.modules.message.custom.MessageGift;
import com.eltaria.base.common.IBaseApi;
import com.eltaria.base.common.sp.SpManager;
import com.eltaria.bean.DynamicQuickGiftBean;
import com.eltaria.bean.FreeGiftBean;
import com.eltaria.bean.IslandBean;
import com.eltaria.common.entity.ReportBean;
import com.eltaria.common.entity.SystemWordEntity;
import com.eltaria.discovery.entity.ChattingIsLand;
import com.eltaria.discovery.entity.CheckDeleteDynamicQABean;
import com.eltaria.discovery.entity.DiscoverBannerEntity;
import com.eltaria.discovery.entity.DiscoveryAlbumArticleEntity;
import com.eltaria.discovery.entity.DiscoveryAlbumListEntity;
import com.eltaria.discovery.entity.DiscoveryDynamicEntity;
import com.eltaria.discovery.entity.DiscoveryGraphicsEntity;
import com.eltaria.discovery.entity.DiscoveryGreatAnswerEntity;
import com.eltaria.discovery.entity.DiscoveryMainEntity;
import com.eltaria.discovery.entity.DiscoveryPhotoWallEntity;
import com.eltaria.discovery.entity.DiscoveryQADetailEntity;
import com.eltaria.discovery.entity.DiscoveryQuestionMainEntity;
import com.eltaria.discovery.entity.DiscoverySelectCateBean;
import com.eltaria.discovery.entity.DiscoveryTalkTopicEntity;
import com.eltaria.discovery.entity.DiscoveryThemePageEntity;
import com.eltaria.discovery.entity.DiscoveryVideosComment;
import com.eltaria.discovery.entity.EditReviewRecordBean;
import com.eltaria.discovery.entity.FollowResultEntity;
import com.eltaria.discovery.entity.ForwardEntity;
import com.eltaria.discovery.entity.GroupCoverDynamicBean;
import com.eltaria.discovery.entity.InspectDiscoveryQABean;
import com.eltaria.discovery.entity.QuickReplyListEntity;
import com.eltaria.discovery.entity.RecommendHeadEntity;
import com.eltaria.discovery.entity.SelectInterestBean;
import com.eltaria.discovery.entity.TalkDynamicBean;
import com.eltaria.discovery.entity.TopicContributeBean;
import com.eltaria.discovery.entity.UserConcentrateBean;
import com.eltaria.discovery.net.IDiscoveryApi;
import com.eltaria.discovery.upload.DynamicParamsHelper;
import com.eltaria.discovery.util.DynamicBonusUtil;
import com.eltaria.gallery.api.GalleryApi;
import com.eltaria.gallery.bean.AlbumModelBean;
import com.eltaria.island.datasource.IIslandApi;
import com.eltaria.mine.entity.FollowTopicEntity;
import com.eltaria.mine.entity.FollowTopicResponse;
import com.eltaria.net.IRecAgentApi;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.net.http.base.ProgressDialog;
import com.eltaria.util.AppToast;
import com.eltaria.widget.flow.TopicEntity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import org.json.JSONObject;

/**
 * Every subscribe call below discards the Disposable it returns, and this suppression keeps lint
 * from flagging those ignored results. Nothing in the class disposes a request, so a request runs
 * to completion and its callback still sets the LiveData even when no screen observes it any more.
 */
@SuppressLint("CheckResult")
public class DiscoveryViewModel extends ViewModel {
    //点赞
    final MediatorLiveData<Boolean> mPraiseObservable = new MediatorLiveData<>();
    //点赞评论
    private final MediatorLiveData<Boolean> mPraiseCommentObservable = new MediatorLiveData<>();
    //评论
    final MediatorLiveData<String> mCommentObservable = new MediatorLiveData<>();
    //话题详情
    private final MediatorLiveData<DiscoveryThemePageEntity> mThemePageObservable = new MediatorLiveData<>();
    //创建生活秀的名字
    private final MediatorLiveData<Boolean> mCreateLifeShowNameObservable = new MediatorLiveData<>();
    //获取话题列表
    private final MediatorLiveData<List<TopicEntity>> mTopicListObservable = new MediatorLiveData<>();
    /**
     * Help-talk topics written by fetchTopicHelpTalk: the server list on success, null on any
     * failure. Screens read it through getTopicHTObservable, not through the topic list field.
     */
    private final MediatorLiveData<List<TopicEntity>> mTopicHTObservable = new MediatorLiveData<>();
    //投票
    private final MediatorLiveData<Boolean> mVoteObservable = new MediatorLiveData<>();
    //删除
    private final MediatorLiveData<Boolean> mDeleteDynamicObservable = new MediatorLiveData<>();
    //举报
    private final MediatorLiveData<HashMap<String, Boolean>> mResultObservable = new MediatorLiveData<>();
    /**
     * Written only by follow(): the server's FollowResultEntity on success, and null on every
     * failure, including the 423 case that skips the toast. Null is therefore the only failure
     * signal an observer receives, and it can't tell which error happened.
     */
    private MediatorLiveData<FollowResultEntity> mFollowResultObservable = new MediatorLiveData<>();
    //快速回复列表
    private final MediatorLiveData<List<QuickReplyListEntity>> mQuickReplyListObservable = new MediatorLiveData<>();
    //回复评论
    private final MediatorLiveData<String> mReplyCommentObservable = new MediatorLiveData<>();
    //举报标签列表
    private final MediatorLiveData<List<ReportBean>> mReportListObservable = new MediatorLiveData<>();
    //广告列表
    private final MediatorLiveData<List<DiscoverBannerEntity>> mBannerListObservable = new MediatorLiveData<>();
    /**
     * Set by blockUserOrDynamic when type is 1, to the literal "success" or "fail".
     */
    private final MediatorLiveData<String> mBlockUserObservable = new MediatorLiveData<>();
    /**
     * Set by blockUserOrDynamic when type is 2, with the same "success" and "fail" strings. A call
     * with any other type leaves both block fields unchanged.
     */
    private final MediatorLiveData<String> mBlockDynamicContentObservable = new MediatorLiveData<>();

    /**
     * Comment page shared by getAllComments and getUserAllComments. Whichever of them answers last
     * sets the value, and either one posts null on failure.
     */
    private final MediatorLiveData<DiscoveryVideosComment> mDiscoveryVideosCommentObservable = new MediatorLiveData<>();
    private final MediatorLiveData<DiscoveryVideosComment> mDiscoveryVideosReplyCommentObservable = new MediatorLiveData<>();

    /**
     * Result of deleteComment: the response's "message" field on success and the empty string on
     * failure. optString also gives "" when the field is missing, so an empty value alone doesn't
     * prove that the call failed.
     */
    private MediatorLiveData<String> mDeleteCommentObservable = new MediatorLiveData<>();
    /**
     * Result of reportComment, with the same message-or-empty convention as the delete-comment
     * field.
     */
    private MediatorLiveData<String> mReportCommentObservable = new MediatorLiveData<>();

    /**
     * Island list from fetchChattingIsLand. Failures post an empty list rather than null, so
     * observers can iterate the value without a null check on that path.
     */
    private MediatorLiveData<List<ChattingIsLand>> mChattingIsLandObservable = new MediatorLiveData<>();
    /**
     * Island list from fetchSelectIsland, also reset to an empty list on failure.
     */
    private MediatorLiveData<List<IslandBean>> mSelectIsLandObservable = new MediatorLiveData<>();
    /**
     * Recommend head data from fetchRecommendHotTopic, or null after a failure.
     */
    private MediatorLiveData<RecommendHeadEntity> mHotTopicObservable = new MediatorLiveData<>();

    /**
     * Result of deleteReplyComment. It uses the same deleteComment endpoint as deleteComment but
     * is a separate field, so an observer of one field never receives the other's result.
     */
    private MediatorLiveData<String> mDeleteReplyCommentObservable = new MediatorLiveData<>();

    //收藏动态
    private MediatorLiveData<String> mStoreDynamicObservable = new MediatorLiveData<>();
    /**
     * Recommended video page from fetchVideoList, or null after a failure.
     */
    private MediatorLiveData<List<DiscoveryDynamicEntity>> mVideoListObservable = new MediatorLiveData<>();
    /**
     * Pin state label shared by stickDynamic, stickNewDynamic, cancelStickDynamic and
     * cancelNewStickDynamic. It is "addToTop" or "cancelToTop" and is posted only when the
     * response body's code is 200; request failures and other codes post nothing.
     */
    private MediatorLiveData<String> mStickDynamicObservable = new MediatorLiveData<>();

    /**
     * Album detail from getAlbumModel, or null after a failure.
     */
    private MediatorLiveData<AlbumModelBean> mAlbumModelObservable = new MediatorLiveData<>();

    /**
     * Single dynamic shared by fetchDynamicDetail, fetchEditDynamicDetail and
     * fetchHomeDynamicDetail. Each of them posts null on failure, and the last one to answer sets
     * the value.
     */
    private MediatorLiveData<DiscoveryDynamicEntity> mDynamicEntityObservable = new MediatorLiveData<>();

    /**
     * Related dynamics page from fetchRelatedDynamic, or an empty list on failure.
     */
    private MediatorLiveData<List<ForwardEntity>> mRelatedDynamicObservable = new MediatorLiveData<>();
    /**
     * Album article page from fetchAlbumArticleList, or null after a failure.
     */
    private final MediatorLiveData<DiscoveryAlbumArticleEntity> mAlbumArticleObservable = new MediatorLiveData<>();
    /**
     * Album list written by both fetchDiscoveryAlbumList and fetchDiscoveryAlbumListV6700, each
     * posting null on failure.
     */
    private final MediatorLiveData<DiscoveryAlbumListEntity> mDiscoveryAlbumListEntityObservable = new MediatorLiveData<>();

    /**
     * Album id from createOrEditAlbum when the body code is 200, and the empty string when the
     * request itself fails. A body with any other code posts nothing, so observers then see no
     * change at all.
     */
    private final MediatorLiveData<String> mUpdateDiscoveryAlbumObservable = new MediatorLiveData<>();
    //话题
    private final MediatorLiveData<String> mCreateTopicObservable = new MediatorLiveData<>();
    /**
     * Contribution data for one topic from getTopicContribute, or null after a failure.
     */
    private final MediatorLiveData<TopicContributeBean> mTopicContributeObservable = new MediatorLiveData<>();
    /**
     * Talk topic page from fetchTalkTopicList, or null on failure.
     */
    private final MediatorLiveData<DiscoveryTalkTopicEntity> talkTopicObservable = new MediatorLiveData<>();
    /**
     * Dynamics of one talk topic from fetchTalkDynamicList. The getter that exposes it is named
     * getTopicDynamicObservable.
     */
    private final MediatorLiveData<TalkDynamicBean> talkDynamicObservable = new MediatorLiveData<>();
    /**
     * Review record from getEditReviewRecordData, or null on failure.
     */
    private final MediatorLiveData<EditReviewRecordBean> editReviewRecordObservable = new MediatorLiveData<>();
    /**
     * Question page shared by getQuestionList, getEditorQuestionList, getSearchQList and
     * getHotQuestionList. Each posts null on failure, and the last request to answer sets the
     * value, so one screen should drive only one of them at a time.
     */
    private final MediatorLiveData<DiscoveryQuestionMainEntity> questionMainObservable = new MediatorLiveData<>();

    /**
     * Written only by getGreatReplyList. getGreatAnswers, despite its name, sends its page to the
     * shared discovery observable instead.
     */
    private final MediatorLiveData<DiscoveryGreatAnswerEntity> greatAnswerObservable = new MediatorLiveData<>();

    /**
     * Raw question detail from getQuestionDetail. The same call also derives an answer list for
     * the shared discovery observable, and on failure it posts null here only.
     */
    private final MediatorLiveData<DiscoveryQADetailEntity> qaDetailObservable = new MediatorLiveData<>();


    /**
     * Raw response string from choiceEditorInterestId, or null on failure.
     */
    private final MediatorLiveData<String> mChoiceEditorInterestObservable = new MediatorLiveData<>();
    /**
     * Server string from publishAskQuestion, or null on failure.
     */
    private final MediatorLiveData<String> mAskQuestionObservable = new MediatorLiveData<>();
    /**
     * Server string from editQuestion, or null on failure.
     */
    private final MediatorLiveData<String> mEditQuestionObservable = new MediatorLiveData<>();
    /**
     * Server string from stickTopComment, or the empty string on failure.
     */
    private MediatorLiveData<String> mStickTopCommentObservable = new MediatorLiveData<>();

    /**
     * The Application argument is not stored. Every request method takes its own Context instead
     * and uses it for its consumers, dialogs and toasts.
     */
    public DiscoveryViewModel(@NonNull Application application) {
    }

    public MediatorLiveData<DiscoveryAlbumArticleEntity> getAlbumArticleObservable() {
        return mAlbumArticleObservable;
    }

    public MediatorLiveData<DiscoveryAlbumListEntity> getmDiscoveryAlbumListEntityObservable() {
        return mDiscoveryAlbumListEntityObservable;
    }

    /**
     * Draft id from copyToDraft when the body code is 200, and the empty string when the request
     * fails.
     */
    private final MediatorLiveData<String> mCopyArticleDraftObservable = new MediatorLiveData<>();

    /**
     * Set to true by deleteArticleCollect on any successful response. Failures post nothing, so
     * observers never receive false from this field.
     */
    private final MediatorLiveData<Boolean> mDeleteArticleCollectObservable = new MediatorLiveData<>();

    /**
     * Photo wall page from getPhotoWallList. It is null when the request fails and also when the
     * list-shaped onSuccess overload runs.
     */
    private final MediatorLiveData<DiscoveryPhotoWallEntity> photoWallEntityObservable = new MediatorLiveData<>();

    /**
     * Interest choices from fetchDiscoverySelectInterest, taken from the bean's list, or an empty
     * list on failure.
     */
    private final MediatorLiveData<List<SelectInterestBean>> selectInterestObservable = new MediatorLiveData<>();

    /**
     * Graphics page from fetchGraphisData, or null on failure.
     */
    private final MediatorLiveData<DiscoveryGraphicsEntity> graphicsEntityObservable = new MediatorLiveData<>();

    /**
     * Server string from followTopic, or null on failure.
     */
    private final MediatorLiveData<String> followTopicObservable = new MediatorLiveData<>();
    /**
     * Topic list from the five-argument fetchTopicList, taken from the response's list, or an
     * empty list on failure. The other two fetchTopicList overloads write mTopicListObservable
     * instead, so pick the field by overload.
     */
    private final MediatorLiveData<List<FollowTopicEntity>> followTopicListObservable = new MediatorLiveData<>();

    /**
     * Notice page from getDiscoveryNoticeData, or null on failure.
     */
    private MediatorLiveData<DiscoveryMainEntity> mDiscoveryNoticeObservable = new MediatorLiveData<>();
    /**
     * Publicity works page from getPublicityWorksData, or null on failure.
     */
    private MediatorLiveData<DiscoveryMainEntity> mPublicityWorksObservable = new MediatorLiveData<>();

    /**
     * Status string from checkDynamicRecord: the response's "status" field, or the literal "false"
     * when the request fails. It is a String field, so observers compare text rather than a
     * boolean.
     */
    private final MediatorLiveData<String> mRemoveDynamicObservable = new MediatorLiveData<>();
    /**
     * Dynamic list shared by getRecommendDiscovery and getUserConcentrateDynamic. Both post null
     * on failure, and the later answer replaces the earlier one.
     */
    private final MediatorLiveData<List<DiscoveryDynamicEntity>> mRecommendDynamic = new MediatorLiveData<>();
    /**
     * Concentrate info from getUserConcentrateInfo.
     */
    private final MediatorLiveData<UserConcentrateBean> mUserConcentrateObservable = new MediatorLiveData<>();

    public MediatorLiveData<List<DiscoveryDynamicEntity>> getRecommendDiscoveryObservable() {
        return mRecommendDynamic;
    }

    public MediatorLiveData<String> getRemoveDynamicObservable() {
        return mRemoveDynamicObservable;
    }

    public MediatorLiveData<DiscoveryDynamicEntity> getmDynamicEntityObservable() {
        return mDynamicEntityObservable;
    }

    public MediatorLiveData<String> getmUpdateDiscoveryAlbumObservable() {
        return mUpdateDiscoveryAlbumObservable;
    }

    public MediatorLiveData<String> getmCopyArticleDraftObservable() {
        return mCopyArticleDraftObservable;
    }

    public MediatorLiveData<TopicContributeBean> getTopicContributeData() {
        return mTopicContributeObservable;
    }

    /**
     * Loads contribution data for topicId into mTopicContributeObservable. Like every request
     * here, the call runs on the io scheduler and its callbacks run on the main thread, which
     * LiveData.setValue requires; setValue called off the main thread throws
     * IllegalStateException.
     */
    public void getTopicContribute(Context context, int topicId) {
        RetrofitManager.getRetrofit()
                .create(IDiscoveryApi.class)
                .getTopicContribute(topicId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<TopicContributeBean>(context) {
                    @Override
                    public void onSuccess(TopicContributeBean entity) throws Exception {
                        mTopicContributeObservable.setValue(entity);
                    }
                }, new ThrowableConsumer(context) {
                    @Override
                    public boolean onErrorAll(int errorCode, String errorMessage) throws Exception {
                        // Null is posted before the toast decision, so observers hear of every
                        // failure whatever the code.
                        mTopicContributeObservable.setValue(null);
                        // A toast with the server message appears only for positive codes. A zero
                        // or negative code skips the toast and hands false back to
                        // ThrowableConsumer; most handlers in this class repeat this split.
                        if (errorCode > 0) {
                            AppToast.showShortText(context, errorMessage);
                            return true;
                        }
                        return false;
                    }
                });
    }

    public MediatorLiveData<List<SelectInterestBean>> getSelectInterestObservable() {
        return selectInterestObservable;
    }

    public MediatorLiveData<DiscoveryGraphicsEntity> getGraphicsEntityObservable() {
        return graphicsEntityObservable;
    }

    public MediatorLiveData<List<FollowTopicEntity>> getFollowTopicListObservable() {
        return followTopicListObservable;
    }

    public MediatorLiveData<String> getFollowTopicObservable() {
        return followTopicObservable;
    }

    public MediatorLiveData<DiscoveryQADetailEntity> getQaDetailObservable() {
        return qaDetailObservable;
    }

    /**
     * Praises with aims fixed at 1 and no extra consumer, so the result reaches callers only
     * through mPraiseObservable.
     */
    public void praise(Context context, String id) {
        praise(context, 1, id);
    }

    public MediatorLiveData<Boolean> getPraiseObservable() {
        return mPraiseObservable;
    }

    public MediatorLiveData<Boolean> getPraiseCommentObservable() {
        return mPraiseCommentObservable;
    }

    /**
     * Builds the form map, with aims as the type in decimal text and id passed through unchanged.
     * For type 3 and id "42" the map is {aims=3, id=42}, and the map overload then sends it.
     */
    public void praise(Context context, int type, String id) {
        Map<String, String> map = new HashMap<>();
        map.put("aims", String.valueOf(type));
        map.put("id", id);
        praise(context, map);
    }

    /**
     * Map form without an extra consumer. Callers that need keys beyond aims and id build the map
     * themselves and come in here.
     */
    public void praise(Context context, Map<String, String> map) {
        praise(context, map, null);
    }

    /**
     * Sends the praise map. Success posts TRUE, then hands the raw response string to jsonConsumer
     * when one is given. Any failure posts FALSE, shows no toast and returns true, and
     * jsonConsumer never learns of it, so callers that pass one must also watch mPraiseObservable
     * for failures.
     */
    public void praise(Context context, Map<String, String> map, JsonConsumer<String> jsonConsumer) {
        RetrofitManager.getRetrofit()
                .create(IDiscoveryApi.class)
                .praise(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(context) {
                    @Override
                    public void onSuccess(String result) throws Exception {
                        // setValue notifies active observers at once, so LiveData observers react
                        // to TRUE before the caller's consumer runs.
                        mPraiseObservable.setValue(Boolean.TRUE);
                        if (jsonConsumer != null) {
                            jsonConsumer.onSuccess(result);
                        }
                    }
                }, new ThrowableConsumer(context) {
                    @Override
                    public boolean onErrorAll(int errorCode, String errorMessage) throws Exception {
                        mPraiseObservable.setValue(Boolean.FALSE);
                        return true;
                    }
                });
    }

    /**
     * Praises a comment through the two-argument praise endpoint with type 2 and commentId;
     * dynamicId is not sent. The result goes to mPraiseCommentObservable, so comment praise never
     * changes the dynamic praise field.
     */
    public void praiseComment(Context context, String dynamicId, String commentId) {
        RetrofitManager.getRetrofit()
                .create(IDiscoveryApi.class)
                .praise(2, commentId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(context) {
                    @Override
                    public void onSuccess(String result) throws Exception {
                        mPraiseCommentObservable.setValue(Boolean.TRUE);
                    }
                }, new ThrowableConsumer(context) {
                    @Override
                    public boolean onErrorAll(int errorCode, String errorMessage) throws Exception {
                        mPraiseCommentObservable.setValue(Boolean.FALSE);
                        return true;
                    }
                });
    }

    /**
     * Praises a photo wall item. An empty or null id skips the request. A non-numeric id makes
     * Integer.parseInt throw NumberFormatException, which the catch below prints, so no request is
     * made in that case either. The success body is ignored.
     */
    public void praisePhotoWall(Context context, String id) {
        try {
            if (!TextUtils.isEmpty(id)) {
                RetrofitManager.getRetrofit()
                        .create(GalleryApi.class)
                        .photoWallPraise(Integer.parseInt(id))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new JsonConsumer<String>(context) {
                            @Override
                            public void onSuccess(String result) {
                            }
                        }, new ThrowableConsumer(context) {
                            @Override
                            public boolean onErrorAll(int errorCode, String errorMessage) throws Exception {
                                // Positive codes show the server message, and the returned flag
                                // uses the same test.
                                if (errorCode > 0) {
                                    AppToast.showShortText(context, errorMessage);
                                }
                                return errorCode > 0;
                            }
                        });
            }
        } catch (Exception e) {
            // Catches a parse or setup failure on the caller's thread; request errors reach the
            // ThrowableConsumer instead.
            e.printStackTrace();
        }
    }


    /**
     * Publishes a question from the caller's form map under a progress dialog. The server's string
     * goes to mAskQuestionObservable, or null on failure; both callbacks close the dialog before
     * they post.
     */
    public void publishAskQuestion(Context context, Map<String, Object> map) {
        ProgressDialog.show(context, true, "数据加载中");
        RetrofitManager.getRetrofit()
                .create(IDiscoveryApi.class)
                .publishQuestion(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(context) {
                    @Override
                    public void onSuccess(String entity) throws Exception {
                        ProgressDialog.cancel();
                        mAskQuestionObservable.setValue(entity);
                    }
                }, new ThrowableConsumer(context) {
                    @Override
                    public boolean onErrorAll(int errorCode, String errorMessage) throws Exception {
                        ProgressDialog.cancel();
                        mAskQuestionObservable.setValue(null);
                        if (errorCode > 0) {
                            AppToast.showShortText(context, errorMessage);
                            return true;
                        }
                        return false;
                    }
                });
    }

    /**
     * Same flow as publishAskQuestion, but against updateQuestion, and it reports through
     * mEditQuestionObservable.
     */
    public void editQuestion(Context context, Map<String, Object> map) {
        ProgressDialog.show(context, true, "数据加载中");
        RetrofitManager.getRetrofit()
                .create(IDiscoveryApi.class)
                .updateQuestion(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(context) {
                    @Override
                    public void onSuccess(String entity) throws Exception {
                        ProgressDialog.cancel();
                        mEditQuestionObservable.setValue(entity);
                    }
                }, new ThrowableConsumer(context) {
                    @Override
                    public boolean onErrorAll(int errorCode, String errorMessage) throws Exception {
                        ProgressDialog.cancel();
                        mEditQuestionObservable.setValue(null);
                        if (errorCode > 0) {
                            AppToast.showShortText(context, errorMessage);
                            return true;
                        }
                        return false;
                    }
                });
    }

    public MediatorLiveData<String> getEditQuestionObservable() {
        return mEditQuestionObservable;
    }

    /**
     * Votes without an extra consumer, so the outcome reaches callers only through
     * mVoteObservable.
     */
    public void startVote(Context context, int dynamicId, int optionId) {
        startVote(context, dynamicId, optionId, null);
    }

    /**
     * Votes for optionId on dynamicId under a progress dialog. Success cancels the dialog, posts
     * TRUE, then forwards the response to jsonConsumer if one is given. Failure cancels the
     * dialog, posts FALSE and shows a toast only for positive codes.
     */
    public void startVote(Context context, int dynamicId, int optionId, JsonConsumer<String> jsonConsumer) {
        ProgressDialog.show(context, false, "数据加载中");
        RetrofitManager.getRetrofit()
                .create(IDiscoveryApi.class)
                .vote(dynamicId, optionId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(context) {
                    @Override
                    public void onSuccess(String result) throws Exception {
                        ProgressDialog.cancel();
                        mVoteObservable.setValue(Boolean.TRUE);
                        if (jsonConsumer != null) {
                            jsonConsumer.onSuccess(result);
                        }
                    }
                }, new ThrowableConsumer(context) {
                    @Override
                    public boolean onErrorAll(int errorCode, String errorMessage) throws Exception {
                        ProgressDialog.cancel();
                        mVoteObservable.setValue(Boolean.FALSE);
                        if (errorCode > 0) {
                            AppToast.showShortText(context, errorMessage);
                            return true;
                        }
                        return false;
                    }
                });
    }

    public MediatorLiveData<Boolean> getVoteObservable() {
        return mVoteObservable;
    }

    /**
     * Votes in an activity and uses the caller's consumer as the success handler. This method
     * opens the dialog but cancels it only on failure, so the consumer passed in has to call
     * ProgressDialog.cancel() on success. No LiveData is written, and consumer is required.
     */
    public void voteActivity(Context context, int activityId, int optionId, JsonConsumer<String> consumer) {
        ProgressDialog.showNoCount(context, false, "请等待...");
        RetrofitManager.getRetrofit()
                .create(IDiscoveryApi.class)
                .voteActivity(activityId, optionId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(consumer, new ThrowableConsumer(context) {
                    @Override
                    public boolean onErrorAll(int errorCode, String errorMessage) throws Exception {
                        ProgressDialog.cancel();
                        if (errorCode > 0) {
                            AppToast.showShortText(context, errorMessage);
                        }
                        return errorCode > 0;
                    }
                });
    }

    /**
     * Follows or unfollows with type 0, which selects the one-argument endpoint.
     */
    public void follow(Context context, String id) {
        follow(context, id, 0);
    }

    /**
     * Type 0 calls followAddOrCancel(id), and any other type calls the overload that also sends
     * type. For follow(ctx, "9", 2) the request carries id "9" and type 2. Either way the result
     * goes to mFollowResultObservable.
     */
    public void follow(Context context, String id, int type) {
        (type == 0
                ? RetrofitManager.getRetrofit()
                .create(IDiscoveryApi.class)
                .followAddOrCancel(id)
                : RetrofitManager.getRetrofit()
                .create(IDiscoveryApi.class)
                .followAddOrCancel(id, type))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<FollowResultEntity>(context) {
                    @Override
                    public void onSuccess(FollowResultEntity entity) throws Exception {
                        // The base JsonConsumer handler runs before the value is posted.
                        super.onSuccess(entity);
                        mFollowResultObservable.setValue(entity);
                    }
                }, new ThrowableConsumer(context) {
                    @Override
                    public boolean onErrorAll(int errorCode, String errorMessage) throws Exception {
                        // 423 不弹提示
                        if (errorCode != 423) {
                            AppToast.showCustomText1(context, errorMessage);
                        }
                        // Every failure posts null and returns true, whether or not a toast was
                        // shown.
                        mFollowResultObservable.setValue(null);
                        return true;
                    }
                });
    }

    /**
     * Toggles a follow on a topic. The dialog opens only when showLoading is true, but both
     * callbacks call cancel unconditionally. The server string or null goes to
     * followTopicObservable, and only positive codes show a toast.
     */
    public void followTopic(Context context, int id, boolean showLoading) {
        if (showLoading) {
            ProgressDialog.show(context, false);
        }
        RetrofitManager.getRetrofit()
                .create(IDiscoveryApi.class)
                .followTopic(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(context) {
                    @Override
                    public void onSuccess(String str) throws Exception {
                        super.onSuccess(str);
                        ProgressDialog.cancel();
                        followTopicObservable.setValue(str);
                    }
                }, new ThrowableConsumer(context) {
                    @Override
                    public boolean onErrorAll(int errorCode, String errorMessage) throws Exception {
                        ProgressDialog.cancel();
                        followTopicObservable.setValue(null);
                        if (errorCode > 0) {
                            AppToast.showShortText(context, errorMessage);
                        }
                        return errorCode > 0;
                    }
                });
    }

    public MediatorLiveData<FollowResultEntity> getFollowResultObservable() {
        return mFollowResultObservable;
    }

    /*************************评论****************************************/
    public void replyComment(Context context, Map<String, String> params, boolean showLoading) {
        // Posts a reply built from the caller's params. With showLoading the dialog opens here and
        // both callbacks close it. Success shows a fixed toast and posts the new reply's id read
        // from the JSON string. Failure shows a fixed failure toast whatever the code, posts the
        // empty string and returns true.
        if (showLoading) {
            ProgressDialog.show(context, false, "数据加载中");
        }
        RetrofitManager.getRetrofit()
                .create(IDiscoveryApi.class)
                .replyComment(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(context) {
                    @Override
                    public void onSuccess(String s) throws Exception {

                        if (showLoading) {
                            ProgressDialog.cancel();
                        }
                        AppToast.showShortText(context, "回复评论成功");
                        // getString throws JSONException when "id" is missing. In that case the
                        // success toast has already appeared, but no id is posted.
                        JSONObject jsonObject = new JSONObject(s);
                        mReplyCommentObservable.setValue(jsonObject.getString("id"));
                    }
                }, new ThrowableConsumer(context) {
                    @Override
                    public boolean onErrorAll(int errorCode, String errorMessage) throws Exception {
                        if (showLoading) {
                            ProgressDialog.cancel();
                        }
                        AppToast.showShortText(context, "回复评论失败");
                        // The empty string is the failure marker observers check for.
                        mReplyCommentObservable.setValue("");
                        return true;
                    }
                });
    }

    public MediatorLiveData<String> getReplyCommentObservable() {
        return mReplyCommentObservable;
    }

    public void comment(Context context, Map<String, String> params, boolean showLoading) {
        // Posts a top-level comment from params and reports the new comment's id, or "" on
        // failure, through mCommentObservable. The dialog follows showLoading.
        if (showLoading) {
            ProgressDialog.show(context, false, "数据加载中");
        }
        RetrofitManager.getRetrofit()
                .create(IDiscoveryApi.class)
                .comment(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(context) {
                    @Override
                    public void onSuccess(String entity) throws Exception {
                        if (showLoading) {
                            ProgressDialog.cancel();
                        }
                        // The new comment's id, as replyComment reads it.
                        mCommentObservable.setValue(new JSONObject(entity).getString("id"));
                    }
                }, new ThrowableConsumer(context) {
                    @Override
                    public boolean onErrorAll(int errorCode, String errorMessage) throws Exception {
                        // The observable is reset before the error code check, so observers always
                        // get "" on failure. The dialog is always cancelled, and a toast is only
                        // shown when errorCode is above 0. When from is "1", the server message is
                        // shown; otherwise a generic one.
                        mCommentObservable.setValue("");
                        // Cancel runs only when showLoading is true, because only then did this
                        // call open the dialog.
                        if (showLoading) {
                            ProgressDialog.cancel();
                        }
                        if (errorCode > 0) {
                            // A null params map falls through to the generic text.
                            if (params != null && "1".equals(params.get("from"))) {
                                AppToast.showCustomText1(context, errorMessage);
                            } else {
                                AppToast.showShortText(context, "评论失败");
                            }
                            return true;
                        }
                        return false;
                    }
                });
    }

    public MediatorLiveData<String> getCommentObservable() {
        return mCommentObservable;
    }

    /**
     * Fetches quick replies and hands the raw ResponseBody to the caller's consumers on the main
     * thread. Nothing is parsed or posted to a LiveData here; mQuickReplyListObservable stays
     * untouched and context is unused.
     */
    public void fetchQuickReplyList(Context context, Consumer<ResponseBody> onSuccess, Consumer<Throwable> onError) {
        RetrofitManager.getRetrofit()
                .create(IDiscoveryApi.class)
                .quickReplyList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(onSuccess, onError);
    }

    /******************************话题****************************************/
    public void fetchTopicList(Context context, int page, int size) {
        // Searches topics page by page with a map of Integer values, for example {page=1,
        // size=20}. The list goes to mTopicListObservable, and failure posts null. The channel
        // overload posts an empty list on failure instead, so observers of this shared field must
        // handle both null and empty.
        Map<String, Object> map = new HashMap<>();
        map.put("page", page);
        map.put("size", size);
        RetrofitManager.getRetrofit()
                .create(IDiscoveryApi.class)
                .searchTopic(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<TopicEntity>(context) {
                    @Override
                    public void onSuccess(List<TopicEntity> entity) throws Exception {
                        mTopicListObservable.setValue(entity);
                    }
                }, new ThrowableConsumer(context) {
                    @Override
                    public boolean onErrorAll(int errorCode, String errorMessage) throws Exception {
                        mTopicListObservable.setValue(null);
                        if (errorCode > 0) {
                            AppToast.showShortText(context, errorMessage);
                            return true;
                        }
                        return false;
                    }
                });
    }

    /**
     * Topics offered on a publish channel (the topic picker asks for channel 2); the list goes to
     * the topic list observable, a failure posts an empty list.
     */
    public void fetchTopicList(Context context, int channel) {
        RetrofitManager.getRetrofit()
                .create(IDiscoveryApi.class)
                .fetchTopicList(channel)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<TopicEntity>(context) {
                    @Override
                    public void onSuccess(List<TopicEntity> entity) throws Exception {
                        mTopicListObservable.setValue(entity);
                    }
                }, new ThrowableConsumer(context) {
                    @Override
                    public boolean onErrorAll(int errorCode, String errorMessage) throws Exception {
                        mTopicListObservable.setValue(new ArrayList<>());
                        // No toast is shown here, even for positive codes, though the returned
                        // flag still follows the code.
                        return errorCode > 0;
                    }
                });
    }

    public MediatorLiveData<List<TopicEntity>> getTopicListObservable() {
        return mTopicListObservable;
    }

    public MediatorLiveData<List<TopicEntity>> getTopicHTObservable() {
        return mTopicHTObservable;
    }

    /**
     * Loads help-talk topics into mTopicHTObservable. A failure posts null and shows a toast for
     * positive codes.
     */
    public void fetchTopicHelpTalk(Context context) {
        RetrofitManager.getRetrofit()
                .create(IDiscoveryApi.class)
                .fetchTopicHT()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<TopicEntity>(context) {
                    @Override
                    public void onSuccess(List<TopicEntity> entity) throws Exception {
                        mTopicHTObservable.setValue(entity);
                    }
                }, new ThrowableConsumer(context) {
                    @Override
                    public boolean onErrorAll(int errorCode, String errorMessage) throws Exception {
                        mTopicHTObservable.setValue(null);
                        if (errorCode > 0) {
                            AppToast.showShortText(context, errorMessage);
                            return true;
                        }
                        return false;
                    }
                });
    }

    /*******************************话题动态***************************************/
    public void getTopicUserDynamicList(Context context, int page, int id, String searchTopic, int type, boolean updateLoading) {
        // Loads one page of a topic's user dynamics, filtered by searchTopic and type, into the
        // shared discovery observable. The dialog opens and closes only when updateLoading is
        // true.
        if (updateLoading) {
            ProgressDialog.show(context, true, "数据加载中");
        }
        RetrofitManager.getRetrofit()
                .create(IDiscoveryApi.class)
                .fetchTopicUserDynamicList(page, id, searchTopic, type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<DiscoveryMainEntity>(context) {
                    @Override
                    public void onSuccess(DiscoveryMainEntity entity) throws Exception {
                        if (updateLoading) {
                            ProgressDialog.cancel();
                        }
                        mDiscoveryObservable.setValue(entity);
                    }
                }, new ThrowableConsumer(context) {
                    @Override
                    public boolean onErrorAll(int errorCode, String errorMessage) throws Exception {
                        if (updateLoading) {
                            ProgressDialog.cancel();
                        }
                        mDiscoveryObservable.setValue(null);
                        if (errorCode > 0) {
                            AppToast.showShortText(context, errorMessage);
                            return true;
                        }
                        return false;
                    }
                });
    }

    /*******************************图文+动态***************************************/
    /**
     * One page of a user's articles and dynamics (for picking works into an album); the page goes
     * to the discovery observable, a failure posts null.
     */
    public void getArticleAndDynamicList(Context context, int type, String groupId, String uid, int articleType,
                                         int isOriginal, int albumId, int page, int size, boolean updateLoading) {
        if (updateLoading) {
            ProgressDialog.show(context, true, "数据加载中");
        }
        RetrofitManager.getRetrofit()
                .create(IDiscoveryApi.class)
                .getArticleAndDynamicList(type, groupId, uid, articleType, isOriginal, albumId, page, size)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<DiscoveryMainEntity>(context) {
                    @Override
                    public void onSuccess(DiscoveryMainEntity entity) throws Exception {
                        if (updateLoading) {
                            ProgressDialog.cancel();
                        }
                        mDiscoveryObservable.setValue(entity);
                    }
                }, new ThrowableConsumer(context) {
                    @Override
                    public boolean onErrorAll(int errorCode, String errorMessage) throws Exception {
                        if (updateLoading) {
                            ProgressDialog.cancel();
                        }
                        mDiscoveryObservable.setValue(null);
                        if (errorCode > 0) {
                            AppToast.showShortText(context, errorMessage);
                            return true;
                        }
                        return false;
                    }
                });
    }

    /*********************************获取动态******************************************/
    private final MediatorLiveData<DiscoveryMainEntity> mDiscoveryObservable = new MediatorLiveData<>();

    /**
     * Discovery page without an interview id or keyword; both are sent as empty strings rather
     * than null.
     */
    public void getDiscoveryInfo(Context context, int id, int page, int mode, boolean updateLoading) {
        getDiscoveryInfo(context, id, page, mode, "", "", updateLoading);
    }

    /**
     * Loads a discovery page into mDiscoveryObservable. The endpoint takes mode first, then id,
     * page, interviewId and keyword, so its argument order differs from this method's parameter
     * order; keep that in mind when adding parameters.
     */
    public void getDiscoveryInfo(Context context, int id, int page, int mode, String interviewId, String keyword, boolean updateLoading) {
        if (updateLoading) {
            ProgressDialog.show(context, true, "数据加载中");
        }
        RetrofitManager.getRetrofit()
                .create(IDiscoveryApi.class)
                .getDiscoveryInfo(mode, id, page, interviewId, keyword)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<DiscoveryMainEntity>(context) {
                    @Override
                    public void onSuccess(DiscoveryMainEntity entity) throws Exception {
                        if (updateLoading) {
                            ProgressDialog.cancel();
                        }
                        mDiscoveryObservable.setValue(entity);
                    }
                }, new ThrowableConsumer(context) {
                    @Override
                    public boolean onErrorAll(int errorCode, String errorMessage) throws Exception {
                        // The error is logged under a fixed tag before the dialog and LiveData are
                        // touched; the search and list calls below log under the same tag.
                        Log.d("DiscoveryMainEntity", "DiscoveryMainEntity: " + errorMessage);
                        if (updateLoading) {
                            ProgressDialog.cancel();
                        }
                        mDiscoveryObservable.setValue(null);
                        if (errorCode > 0) {
                            AppToast.showShortText(context, errorMessage);
                            return true;
                        }
                        return false;
                    }
                });
    }

    /**
     * Map-driven discovery page for the V6700 endpoint. It shows no dialog and posts to the same
     * field, in the same way as the other overloads.
     */
    public void getDiscoveryInfo(Context context, Map<String, Object> map) {
        RetrofitManager.getRetrofit()
                .create(IDiscoveryApi.class)
                .getDiscoveryInfoV6700(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<DiscoveryMainEntity>(context) {
                    @Override
                    public void onSuccess(DiscoveryMainEntity entity) throws Exception {
                        mDiscoveryObservable.setValue(entity);
                    }
                }, new ThrowableConsumer(context) {
                    @Override
                    public boolean onErrorAll(int errorCode, String errorMessage) throws Exception {
                        mDiscoveryObservable.setValue(null);
                        if (errorCode > 0) {
                            AppToast.showShortText(context, errorMessage);
                            return true;
                        }
                        return false;
                    }
                });
    }

    /**
     * Written by getTopicUserDynamicList, getArticleAndDynamicList, all getDiscoveryInfo
     * overloads, getFollowDynamicList, getNewestDynamicList, searchDiscoveryInfo,
     * getSecretDynamicList, getSameCityDynamicList, getGreatAnswers, getQuestionDetail (on success
     * only), getEditorList, getGroupDynamicTopList, getGroupMemberDynamicList, getUserAnswers,
     * getExerciseDynamicList, fetchStoreDynamicList, getFraudDetectDynamicList, getFineDynamicList
     * and getEssenceDynamicList. Its value is whichever finished last, and null marks a failure.
     */
    public MediatorLiveData<DiscoveryMainEntity> getDiscoveryObservable() {
        return mDiscoveryObservable;
    }

    /**
     * Loads a page of followed users' dynamics for id and mode into the shared discovery
     * observable. Dialog handling follows updateLoading.
     */
    public void getFollowDynamicList(Context context, int id, int pageNo, int mode, boolean updateLoading) {
        if (updateLoading) {
            ProgressDialog.show(context, true, "数据加载中");
        }
        RetrofitManager.getRetrofit()
                .create(IDiscoveryApi.class)
                .fetchFollowDynamic(id, pageNo, mode)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<DiscoveryMainEntity>(context) {
                    @Override
                    public void onSuccess(DiscoveryMainEntity entity) throws Exception {
                        if (updateLoading) {
                            ProgressDialog.cancel();
                        }
                        mDiscoveryObservable.setValue(entity);
                    }
                }, new ThrowableConsumer(context) {
                    @Override
                    public boolean onErrorAll(int errorCode, String errorMessage) throws Exception {
                        if (updateLoading) {
                            ProgressDialog.cancel();
                        }
                        mDiscoveryObservable.setValue(null);
                        if (errorCode > 0) {
                            AppToast.showShortText(context, errorMessage);
                            return true;
                        }
                        return false;
                    }
                });
    }

    /**
     * Newest dynamics, with the same arguments, dialog rule and posting as getFollowDynamicList.
     */
    public void getNewestDynamicList(Context context, int id, int pageNo, int mode, boolean updateLoading) {
        if (updateLoading) {
            ProgressDialog.show(context, true, "数据加载中");
        }
        RetrofitManager.getRetrofit()
                .create(IDiscoveryApi.class)
                .fetchNewestDynamic(id, pageNo, mode)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<DiscoveryMainEntity>(context) {
                    @Override
                    public void onSuccess(DiscoveryMainEntity entity) throws Exception {
                        if (updateLoading) {
                            ProgressDialog.cancel();
                        }
                        mDiscoveryObservable.setValue(entity);
                    }
                }, new ThrowableConsumer(context) {
                    @Override
                    public boolean onErrorAll(int errorCode, String errorMessage) throws Exception {
                        if (updateLoading) {
                            ProgressDialog.cancel();
                        }
                        mDiscoveryObservable.setValue(null);
                        if (errorCode > 0) {
                            AppToast.showShortText(context, errorMessage);
                            return true;
                        }
                        return false;
                    }
                });
    }

    /**
     * Searches dynamics by keyword within type and mode and posts the page, or null, to the shared
     * discovery observable. Failures are logged under the same tag as getDiscoveryInfo.
     */
    public void searchDiscoveryInfo(Context context, int type, int page, String keyword, int mode, boolean updateLoading) {
        if (updateLoading) {
            ProgressDialog.show(context, true, "数据加载中");
        }
        RetrofitManager.getRetrofit()
                .create(IDiscoveryApi.class)
                .searchDiscoveryInfo(type, page, keyword, mode)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<DiscoveryMainEntity>(context) {
                    @Override
                    public void onSuccess(DiscoveryMainEntity entity) throws Exception {
                        if (updateLoading) {
                            ProgressDialog.cancel();
                        }
                        mDiscoveryObservable.setValue(entity);
                    }
                }, new ThrowableConsumer(context) {
                    @Override
                    public boolean onErrorAll(int errorCode, String errorMessage) throws Exception {
                        Log.d("DiscoveryMainEntity", "DiscoveryMainEntity: " + errorMessage);
                        if (updateLoading) {
                            ProgressDialog.cancel();
                        }
                        mDiscoveryObservable.setValue(null);
                        if (errorCode > 0) {
                            AppToast.showShortText(context, errorMessage);
                            return true;
                        }
                        return false;
                    }
                });
    }

    /**
     * Loads secret dynamics from a caller-built map without a dialog. A positive error code shows
     * the server message, and the returned flag follows that code.
     */
    public void getSecretDynamicList(Context context, Map<String, Object> map) {
        RetrofitManager.getRetrofit()
                .create(IDiscoveryApi.class)
                .getSecretDynamicList(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<DiscoveryMainEntity>(context) {
                    @Override
                    public void onSuccess(DiscoveryMainEntity entity) throws Exception {
                        mDiscoveryObservable.setValue(entity);
                    }
                }, new ThrowableConsumer(context) {
                    @Override
                    public boolean onErrorAll(int errorCode, String errorMessage) throws Exception {
                        mDiscoveryObservable.setValue(null);
                        if (errorCode > 0) {
                            AppToast.showShortText(context, errorMessage);
                        }
                        return errorCode > 0;
                    }
                });
    }


    public MediatorLiveData<DiscoveryPhotoWallEntity> getPhotoWallEntityObservable() {
        return photoWallEntityObservable;
    }

    /**
     * Loads a photo wall page from the caller's map into photoWallEntityObservable, without a
     * dialog.
     */
    public void getPhotoWallList(Context context, HashMap<String, Object> map) {
        RetrofitManager.getRetrofit()
                .create(IDiscoveryApi.class)
                .fetchPhotoWallList(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<DiscoveryPhotoWallEntity>(context) {
                    @Override
                    public void onSuccess(DiscoveryPhotoWallEntity entity) throws Exception {
                        photoWallEntityObservable.setValue(entity);
                    }

                    // Runs when the consumer delivers a list instead of one entity. The base
                    // handler runs first, then null is posted, the same value a failure posts.
                    @Override
                    public void onSuccess(List<DiscoveryPhotoWallEntity> entity) throws Exception {
                        super.onSuccess(entity);
                        photoWallEntityObservable.setValue(null);
                    }
                }, new ThrowableConsumer(context) {
                    @Override
                    public boolean onErrorAll(int errorCode, String errorMessage) throws Exception {
                        photoWallEntityObservable.setValue(null);
                        if (errorCode > 0) {
                            AppToast.showShortText(context, errorMessage);
                            return true;
                        }
                        return false;
                    }
                });
    }


    public MediatorLiveData<DiscoveryQuestionMainEntity> getQuestionMainObservable() {
        return questionMainObservable;
    }

    /**
     * Loads one page of questions of the given type, ten per page, into questionMainObservable.
     * The page size is fixed here, so callers decide that a page is the last one by counting items
     * against 10.
     */
    public void getQuestionList(Context context, int type, int page) {
        RetrofitManager.getRetrofit()
                .create(IDiscoveryApi.class)
                .getQuestionList(type, page, 10)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<DiscoveryQuestionMainEntity>(context) {
                    @Override
                    public void onSuccess(DiscoveryQuestionMainEntity entity) throws Exception {
                        questionMainObservable.setValue(entity);
                    }
                }, new ThrowableConsumer(context) {
                    @Override
                    public boolean onErrorAll(int errorCode, String errorMessage) throws Exception {
                        questionMainObservable.setValue(null);
                        if (errorCode > 0) {
                            AppToast.showShortText(context, errorMessage);
                            return true;
                        }
                        return false;
                    }
                });
    }

    /**
     * 获取编辑问答列表
     */
    public void getEditorQuestionList(Context context, int type) {
        // Editor question list for type, without paging, written to the same question observable
        // as getQuestionList.
        RetrofitManager.getRetrofit()
                .create(IDiscoveryApi.class)
                .getEditorQuestionList(type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<DiscoveryQuestionMainEntity>(context) {
                    @Override
                    public void onSuccess(DiscoveryQuestionMainEntity entity) throws Exception {
                        questionMainObservable.setValue(entity);
                    }
                }, new ThrowableConsumer(context) {
                    @Override
                    public boolean onErrorAll(int errorCode, String errorMessage) throws Exception {
                        questionMainObservable.setValue(null);
                        if (errorCode > 0) {
                            AppToast.showShortText(context, errorMessage);
                            return true;
                        }
                        return false;
                    }
                });
    }

    /**
     * Loads a same-city page into the shared discovery observable and sends the stored location
     * when one is known. Dialog handling follows updateLoading.
     */
    public void getSameCityDynamicList(Context context, int pageNo, String trackId, boolean updateLoading) {
        if (updateLoading) {
            ProgressDialog.show(context, true, "数据加载中");
        }

        Map<String, Object> map = new HashMap<>();
        map.put("page", pageNo);
        // mark is added only when trackId is non-empty, so a request without a track id carries
        // page alone plus any location.
        if (!TextUtils.isEmpty(trackId)) {
            map.put("mark", trackId);
        }

        // Coordinates come from the common preferences under "LAT" and "LON", and a value of 0 is
        // treated as unknown and left out. If LAT reads 31.2 and LON reads 0, the map becomes
        // {page, lat=31.2} with no lng; a real coordinate of exactly 0 is dropped the same way.
        float lat = SpManager.getCommonInstance().getFloat("LAT");
        float lng = SpManager.getCommonInstance().getFloat("LON");
        if (lat != 0) {
            map.put("lat", lat);
        }
        if (lng != 0) {
            map.put("lng", lng);
        }

        RetrofitManager.getRetrofit()
                .create(IDiscoveryApi.class)
                .fetchSameCityDynamicList(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<DiscoveryMainEntity>(context) {
                    @Override
                    public void onSuccess(DiscoveryMainEntity entity) throws Exception {
                        if (updateLoading) {
                            ProgressDialog.cancel();
                        }
                        mDiscoveryObservable.setValue(entity);
                    }
                }, new ThrowableConsumer(context) {
                    @Override
                    public boolean onErrorAll(int errorCode, String errorMessage) throws Exception {
                        Log.d("DiscoveryMainEntity", "DiscoveryMainEntity: " + errorMessage);
                        if (updateLoading) {
                            ProgressDialog.cancel();
                        }
                        mDiscoveryObservable.setValue(null);
                        if (errorCode > 0) {
                            AppToast.showShortText(context, errorMessage);
                            return true;
                        }
                        return false;
                    }
                });
    }


    /**
     * Searches questions by content, ten per page, into the shared question observable.
     */
    public void getSearchQList(Context context, String content, int page) {
        RetrofitManager.getRetrofit()
                .create(IDiscoveryApi.class)
                .getSearchQList(content, page, 10)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<DiscoveryQuestionMainEntity>(context) {
                    @Override
                    public void onSuccess(DiscoveryQuestionMainEntity entity) throws Exception {
                        questionMainObservable.setValue(entity);
                    }
                }, new ThrowableConsumer(context) {
                    @Override
                    public boolean onErrorAll(int errorCode, String errorMessage) throws Exception {
                        questionMainObservable.setValue(null);
                        if (errorCode > 0) {
                            AppToast.showShortText(context, errorMessage);
                            return true;
                        }
                        return false;
                    }
                });
    }


    public MediatorLiveData<DiscoveryGreatAnswerEntity> getGreatAnswerObservable() {
        return greatAnswerObservable;
    }


    /**
     * Loads great answers for a question, twenty per page, into the shared discovery observable
     * rather than greatAnswerObservable.
     */
    public void getGreatAnswers(Context context, int questionId, int page) {
        RetrofitManager.getRetrofit()
                .create(IDiscoveryApi.class)
                .getGreatAnswers(questionId, page, 20)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<DiscoveryMainEntity>(context) {
                    @Override
                    public void onSuccess(DiscoveryMainEntity entity) throws Exception {
                        mDiscoveryObservable.setValue(entity);
                    }
                }, new ThrowableConsumer(context) {
                    @Override
                    public boolean onErrorAll(int errorCode, String errorMessage) throws Exception {
                        mDiscoveryObservable.setValue(null);
                        if (errorCode > 0) {
                            AppToast.showShortText(context, errorMessage);
                            return true;
                        }
                        return false;
                    }
                });
    }


    /**
     * Loads a question's detail and one page of its answers; lastWid carries dynamicId and
     * newPublishWid is sent only when positive. On success the raw entity goes to
     * qaDetailObservable and the answer list to the discovery observable. On failure only
     * qaDetailObservable gets null, so discovery observers are not told.
     */
    public void getQuestionDetail(Context context, int questionId, int dynamicId, int page, int answerNum, int currentCount, int newPublishWid) {
        Map<String, Object> map = new HashMap<>();
        map.put("id", questionId);
        map.put("lastWid", dynamicId);
        map.put("page", page);
        if (newPublishWid > 0) {
            map.put("newPublishWid", newPublishWid);
        }

        RetrofitManager.getRetrofit()
                .create(IDiscoveryApi.class)
                .getQuestionDetail(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<DiscoveryQADetailEntity>(context) {
                    @Override
                    public void onSuccess(DiscoveryQADetailEntity entity) throws Exception {
                        qaDetailObservable.setValue(entity);
                        // The new entity carries only a list; its other fields keep their
                        // defaults, so discovery observers must not read paging or header fields
                        // from it.
                        DiscoveryMainEntity discoveryMainEntity = new DiscoveryMainEntity();
                        //翻页无数据且回答数多于已加载数时，插入隐藏回答项
                        if (page > 1 && entity.list.size() == 0 && answerNum > currentCount) {
                            // This branch runs for a later page with no answers when answerNum
                            // exceeds currentCount, and it adds one placeholder bean for the rest.
                            // With answerNum 25, currentCount 20 and page 3 returning nothing, the
                            // list holds a single bean with a hidden count of 5. On page 1 an
                            // empty list passes through unchanged.
                            DiscoveryDynamicEntity bean = new DiscoveryDynamicEntity();
                            bean.setShowType(90009);
                            bean.setAnswerHiddenCount(answerNum - currentCount);
                            discoveryMainEntity.list.add(bean);
                        } else {
                            // Otherwise the server's list object is reused as is, so both
                            // observables hold the same list instance.
                            discoveryMainEntity.list = entity.list;
                        }
                        mDiscoveryObservable.setValue(discoveryMainEntity);
                    }
                }, new ThrowableConsumer(context) {
                    @Override
                    public boolean onErrorAll(int errorCode, String errorMessage) throws Exception {
                        qaDetailObservable.setValue(null);
                        if (errorCode > 0) {
                            AppToast.showShortText(context, errorMessage);
                            return true;
                        }
                        return false;
                    }
                });
    }


    public MediatorLiveData<DiscoveryThemePageEntity> getThemePageObservable() {
        return mThemePageObservable;
    }

    /**
     * Theme page without a place list, so placeList is sent as null.
     */
    public void getThemePageInfo(Context context, int id, int type, int page, int antherId, boolean updateLoading) {
        getThemePageInfo(context, id, type, page, antherId, null, updateLoading);
    }

    /**
     * Loads a theme page. With both ids 0 it shows a toast and returns without touching any
     * LiveData or opening a dialog. A nonzero antherId selects getWorkGreatList with ten per page,
     * and id and placeList are then not sent; otherwise getThemePageInfo uses id, type, page and
     * placeList.
     */
    public void getThemePageInfo(Context context, int id, int type, int page, int antherId, String placeList, boolean updateLoading) {
        if (id == 0 && antherId == 0) {
            Toast.makeText(context, "数据异常", Toast.LENGTH_SHORT).show();
            return;
        }
        if (updateLoading) {
            ProgressDialog.show(context, false, "数据加载中");
        }
        IDiscoveryApi iDiscoveryApi = RetrofitManager.getRetrofit().create(IDiscoveryApi.class);
        (antherId == 0
                ? iDiscoveryApi.getThemePageInfo(id, type, page, placeList)
                : iDiscoveryApi.getWorkGreatList(antherId, type, page, 10))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<DiscoveryThemePageEntity>(context) {
                    @Override
                    public void onSuccess(DiscoveryThemePageEntity entity) throws Exception {
                        if (updateLoading) {
                            ProgressDialog.cancel();
                        }
                        if (entity != null) {
                            // The requested type is stored on the entity, so observers can read
                            // which type produced this page.
                            entity.setType(type);
                        }
                        mThemePageObservable.setValue(entity);
                    }
                }, new ThrowableConsumer(context) {
                    @Override
                    public boolean onErrorAll(int errorCode, String errorMessage) throws Exception {
                        if (updateLoading) {
                            ProgressDialog.cancel();
                        }
                        mThemePageObservable.setValue(null);
                        if (errorCode > 0) {
                            AppToast.showShortText(context, errorMessage);
                            // Error 417 with an Activity context also finishes that Activity after
                            // the toast. With any other context only the toast appears.
                            if (errorCode == 417 && context instanceof Activity) {
                                ((Activity) context).finish();
                            }
                            return true;
                        }
                        return false;
                    }
                });
    }

    /**
     * Creates a life show name with the first argument fixed at 1, posting true on success and
     * false on failure.
     */
    public void createLifeShowName(Context context, String name) {
        RetrofitManager.getRetrofit().create(IDiscoveryApi.class)
                .createLifeShowName(1, name)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(context) {
                    @Override
                    public void onSuccess(String jsonString) throws Exception {
                        mCreateLifeShowNameObservable.setValue(true);
                    }
                }, new ThrowableConsumer(context) {
                    @Override
                    public boolean onErrorAll(int errorCode, String errorMessage) throws Exception {
                        mCreateLifeShowNameObservable.setValue(false);
                        if (errorCode > 0) {
                            AppToast.showShortText(context, errorMessage);
                            return true;
                        }
                        return false;
                    }
                });
    }

    public MediatorLiveData<Boolean> getCreateLifeShowNameObservable() {
        return mCreateLifeShowNameObservable;
    }

    /*****************************删除动态**********************************************/
    public void deleteDynamic(Context context, String dynamicId) {
        // Deletes a dynamic under a progress dialog and posts true or false. Failures show the
        // server message for every code, unlike most calls here, and always return true.
        ProgressDialog.show(context, false, "正在删除");
        RetrofitManager.getRetrofit().create(IDiscoveryApi.class)
                .deleteDynamic(dynamicId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(context) {
                    @Override
                    public void onSuccess(String s) throws Exception {
                        ProgressDialog.cancel();
                        mDeleteDynamicObservable.setValue(true);
                    }
                }, new ThrowableConsumer(context) {
                    @Override
                    public boolean onErrorAll(int errorCode, String errorMessage) throws Exception {
                        ProgressDialog.cancel();
                        AppToast.showShortText(context, errorMessage);
                        mDeleteDynamicObservable.setValue(false);
                        return true;
                    }
                });
    }

    public MediatorLiveData<Boolean> getDeleteDynamicObservable() {
        return mDeleteDynamicObservable;
    }

    /*****************************举报社区**********************************/
    public void report(Context context, String reasonId, String reason, String targetId, String dynamicId, int type, int antherId, String antherId2Nd) {
        // Reports content without opening a dialog, yet both callbacks call
        // ProgressDialog.cancel(), so a caller may show the dialog before calling. The posted map
        // always has reportResult. Only success adds isReport, which optBoolean reads as false
        // when the key is absent.
        RetrofitManager.getRetrofit()
                .create(IDiscoveryApi.class)
                .report(reasonId, reason, targetId, dynamicId, type, antherId, antherId2Nd)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(context) {
                    @Override
                    public void onSuccess(String s) throws Exception {
                        ProgressDialog.cancel();
                        JSONObject jsonObject = new JSONObject(s);
                        HashMap<String, Boolean> map = new HashMap<>();
                        map.put("reportResult", true);
                        map.put("isReport", jsonObject.optBoolean("isReport"));
                        mResultObservable.setValue(map);
                    }
                }, e -> {
                    // A plain lambda handles errors, so there is no toast and no code check. The
                    // map lacks isReport, and reading that entry into a boolean would throw
                    // NullPointerException, so observers must test reportResult first.
                    ProgressDialog.cancel();
                    HashMap<String, Boolean> map = new HashMap<>();
                    map.put("reportResult", false);
                    mResultObservable.setValue(map);
                });
    }

    /**
     * Reports a comment under a dialog with the fixed arguments 2 and "". The raw body is parsed
     * here, and its "message" field is posted, or "" when absent. Any error posts "" with no
     * toast.
     */
    public void reportComment(Context context, String commentId) {
        ProgressDialog.show(context, false, "正在举报");
        RetrofitManager.getRetrofit()
                .create(IDiscoveryApi.class)
                .reportDynamicOrComment(commentId, 2, "")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(responseBody -> {
                    ProgressDialog.cancel();
                    // An OkHttp ResponseBody can be consumed only once, so the text is read into a
                    // local before parsing.
                    String response = responseBody.string();
                    JSONObject jsonObject = new JSONObject(response);
                    String message = jsonObject.optString("message");
                    mReportCommentObservable.setValue(message);
                }, e -> {
                    ProgressDialog.cancel();
                    mReportCommentObservable.setValue("");
                });

    }

    public MediatorLiveData<String> getReportCommentObservable() {
        return mReportCommentObservable;
    }

    /**
     * Reports a group over a time range and posts the same result map as report(). Its parameter
     * order is dynamicId then targetId, the reverse of report(), so check the order when switching
     * between the two.
     */
    public void reportGroup(Context context, String reasonId, String reason, String dynamicId, String targetId, int type, int antherId, String antherId2Nd, long startTime, long endTime) {
        RetrofitManager.getRetrofit()
                .create(IDiscoveryApi.class)
                .reportGroup(reasonId, reason, dynamicId, targetId, type, antherId, antherId2Nd, startTime, endTime)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(context) {
                    @Override
                    public void onSuccess(String s) throws Exception {
                        ProgressDialog.cancel();
                        JSONObject jsonObject = new JSONObject(s);
                        HashMap<String, Boolean> map = new HashMap<>();
                        map.put("reportResult", true);
                        map.put("isReport", jsonObject.optBoolean("isReport"));
                        mResultObservable.setValue(map);
                    }
                }, e -> {
                    ProgressDialog.cancel();
                    HashMap<String, Boolean> map = new HashMap<>();
                    map.put("reportResult", false);
                    mResultObservable.setValue(map);
                });
    }

    public MediatorLiveData<HashMap<String, Boolean>> getResultObservable() {
        return mResultObservable;
    }

    /**
     * Loads report reasons from the response's report list. Any error posts an empty list with no
     * toast.
     */
    public void fetchReportTypeList(Context context) {
        RetrofitManager.getRetrofit()
                .create(IDiscoveryApi.class)
                .fetchReportTypeList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<SystemWordEntity>(context) {
                    @Override
                    public void onSuccess(SystemWordEntity entity) throws Exception {
                        super.onSuccess(entity);
                        mReportListObservable.setValue(entity.report);
                    }
                }, e -> {
                    mReportListObservable.setValue(new ArrayList<>());
                });
    }

    public MediatorLiveData<List<ReportBean>> getReportListObservable() {
        return mReportListObservable;
    }

    /**
     * Loads banners. A list response posts that list; any error posts an empty list with no toast.
     */
    public void getRecommendBanner(Context context) {
        RetrofitManager.getRetrofit()
                .create(IDiscoveryApi.class)
                .getRecommendBanner()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<DiscoverBannerEntity>(context) {
                    @Override
                    public void onSuccess(List<DiscoverBannerEntity> list) throws Exception {
                        super.onSuccess(list);
                        mBannerListObservable.setValue(list);
                    }
                }, e -> {
                    mBannerListObservable.setValue(new ArrayList<>());
                });
    }

    public MediatorLiveData<List<DiscoverBannerEntity>> getBannerListObservable() {
        return mBannerListObservable;
    }

    /**********************************举报拉黑动态或者用户*****************************************/
    public void blockUserOrDynamic(Context context, int type, int id, int isBlock) {
        // Blocks a user (type 1) or a dynamic (type 2) under a dialog. Two independent requests
        // start: a heat push whose outcome is ignored, and the block itself, which posts "success"
        // or "fail" to the field for its type. Any other type still cancels the dialog but posts
        // nothing.
        ProgressDialog.show(context, false, "数据加载中");
        // The heat value is 7 for type 1 and 6 for every other type. Both callbacks are empty, so
        // this request's result never reaches the UI.
        RetrofitManager.getRetrofit().create(IRecAgentApi.class)
                .pushHeat(String.valueOf(id), type == 1 ? 7 : 6)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(responseBody -> {
                }, e -> {
                });
        // This request starts right after the heat push and does not wait for it; the two may
        // finish in either order.
        RetrofitManager.getRetrofit()
                .create(IDiscoveryApi.class)
                .blockUserOrDynamic(type, id, isBlock)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(responseBody -> {
                    ProgressDialog.cancel();
                    if (type == 2) {
                        mBlockDynamicContentObservable.setValue("success");
                    } else if (type == 1) {
                        mBlockUserObservable.setValue("success");
                    }
                }, e -> {
                    ProgressDialog.cancel();
                    if (type == 2) {
                        mBlockDynamicContentObservable.setValue("fail");
                    } else if (type == 1) {
                        mBlockUserObservable.setValue("fail");
                    }
                });
    }

    public MediatorLiveData<String> getBlockUserObservable() {
        return mBlockUserObservable;
    }

    public MediatorLiveData<String> getBlockDynamicContentObservable() {
        return mBlockDynamicContentObservable;
    }

    /**
     * Builds DiscoveryViewModel instances for ViewModelProvider. It ignores modelClass and always
     * returns this type through an unchecked cast, so it must be used only to obtain a
     * DiscoveryViewModel; asking it for another class fails with ClassCastException where the
     * caller uses the result.
     */
    public static class Factory implements ViewModelProvider.Factory {
        private Application application;

        public Factory(Application application) {
            this.application = application;
        }

        @NonNull
        @Override
        public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
            // Each call creates a fresh instance; ViewModelProvider decides whether a stored one
            // is reused.
            return (T) new DiscoveryViewModel(application);
        }
    }

    /**
     * Loads a page of comments for id and type into the shared comment observable. Errors post
     * null without a toast.
     */
    public void getAllComments(Context context, int id, String type, int page, int size) {
        RetrofitManager.getRetrofit()
                .create(IDiscoveryApi.class)
                .getAllComments(id, type, page, size)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<DiscoveryVideosComment>(context) {
                    @Override
                    public void onSuccess(DiscoveryVideosComment entity) throws Exception {
                        super.onSuccess(entity);
                        mDiscoveryVideosCommentObservable.setValue(entity);
                    }
                }, e -> {
                    mDiscoveryVideosCommentObservable.setValue(null);
                });
    }

    /**
     * Same as getAllComments, but through getUserAllComments, and it writes the same field.
     */
    public void getUserAllComments(Context context, int id, String type, int page, int size) {
        RetrofitManager.getRetrofit()
                .create(IDiscoveryApi.class)
                .getUserAllComments(id, type, page, size)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<DiscoveryVideosComment>(context) {
                    @Override
                    public void onSuccess(DiscoveryVideosComment entity) throws Exception {
                        super.onSuccess(entity);
                        mDiscoveryVideosCommentObservable.setValue(entity);
                    }
                }, e -> {
                    mDiscoveryVideosCommentObservable.setValue(null);
                });
    }

    public MediatorLiveData<DiscoveryVideosComment> getDiscoveryVideosCommentObservable() {
        return mDiscoveryVideosCommentObservable;
    }

    /**
     * Loads chatting islands. Failures post an empty list, and ThrowableConsumer's own onErrorAll
     * supplies the returned flag.
     */
    public void fetchChattingIsLand(Context context) {
        RetrofitManager.getRetrofit()
                .create(IDiscoveryApi.class)
                .fetchChattingIsLand()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<ChattingIsLand>(context) {
                    @Override
                    public void onSuccess(List<ChattingIsLand> entity) throws Exception {
                        super.onSuccess(entity);
                        mChattingIsLandObservable.setValue(entity);
                    }
                }, new ThrowableConsumer(context) {
                    @Override
                    public boolean onErrorAll(int errorCode, String errorMessage) throws Exception {
                        mChattingIsLandObservable.setValue(new ArrayList<>());
                        return super.onErrorAll(errorCode, errorMessage);
                    }
                });
    }

    public MediatorLiveData<List<ChattingIsLand>> getChattingIsLandObservable() {
        return mChattingIsLandObservable;
    }

    /**
     * Loads selectable islands. Failures post an empty list and show a toast for positive codes.
     */
    public void fetchSelectIsland(Context context) {
        RetrofitManager.getRetrofit()
                .create(IDiscoveryApi.class)
                .fetchSelectIsLand()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<IslandBean>(context) {
                    @Override
                    public void onSuccess(List<IslandBean> entity) throws Exception {
                        mSelectIsLandObservable.setValue(entity);
                    }
                }, new ThrowableConsumer(context) {
                    @Override
                    public boolean onErrorAll(int errorCode, String errorMessage) throws Exception {
                        mSelectIsLandObservable.setValue(new ArrayList<>());
                        if (errorCode > 0) {
                            AppToast.showShortText(context, errorMessage);
                            return true;
                        }
                        return false;
                    }
                });
    }

    public MediatorLiveData<List<IslandBean>> getSelectIsLandObservable() {
        return mSelectIsLandObservable;
    }

    /**
     * Loads hot topics for the recommend head. Failures post null and leave the returned flag to
     * the base handler.
     */
    public void fetchRecommendHotTopic(Context context) {
        RetrofitManager.getRetrofit()
                .create(IDiscoveryApi.class)
                .fetchRecommendHotTopic()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<RecommendHeadEntity>(context) {
                    @Override
                    public void onSuccess(RecommendHeadEntity entity) throws Exception {
                        super.onSuccess(entity);
                        mHotTopicObservable.setValue(entity);
                    }
                }, new ThrowableConsumer(context) {
                    @Override
                    public boolean onErrorAll(int errorCode, String errorMessage) throws Exception {
                        mHotTopicObservable.setValue(null);
                        return super.onErrorAll(errorCode, errorMessage);
                    }
                });
    }

    public MediatorLiveData<RecommendHeadEntity> getHotTopicObservable() {
        return mHotTopicObservable;
    }

    /**
     * Deletes a comment with serial number 1.
     */
    public void deleteComment(Context context, String dynamicId, int dynamicAuthor, String commentId) {
        deleteComment(context, dynamicId, dynamicAuthor, commentId, 1);
    }

    /**
     * Deletes a comment under a dialog and posts the response's "message" field, or "" on failure.
     * commentId must be a decimal integer: Integer.parseInt runs on the caller's thread after the
     * dialog opens and throws NumberFormatException before any request is made.
     */
    public void deleteComment(Context context, String dynamicId, int dynamicAuthor, String commentId, int serialNum) {
        ProgressDialog.show(context, false, "正在删除");
        RetrofitManager.getRetrofit().create(IDiscoveryApi.class)
                .deleteComment(Integer.parseInt(commentId), dynamicId, dynamicAuthor, serialNum)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(responseBody -> {
                    ProgressDialog.cancel();
                    String string = responseBody.string();
                    JSONObject jsonObject = new JSONObject(string);
                    String message = jsonObject.optString("message");
                    mDeleteCommentObservable.setValue(message);
                }, new ThrowableConsumer(context) {
                    @Override
                    public boolean onErrorAll(int errorCode, String errorMessage) throws Exception {
                        ProgressDialog.cancel();
                        mDeleteCommentObservable.setValue("");
                        // Any non-empty error message is shown, whatever the code, and then the
                        // base handler decides the returned flag.
                        if (!TextUtils.isEmpty(errorMessage)) {
                            AppToast.showCustomText1(context, errorMessage);
                        }
                        return super.onErrorAll(errorCode, errorMessage);
                    }
                });
    }

    public MediatorLiveData<String> getDeleteCommentObservable() {
        return mDeleteCommentObservable;
    }

    /**
     * Same request as deleteComment with serial number 1, but it reports through
     * mDeleteReplyCommentObservable. commentId must parse as an integer here too.
     */
    public void deleteReplyComment(Context context, String dynamicId, int dynamicAuthor, String commentId) {
        ProgressDialog.show(context, false, "正在删除");
        RetrofitManager.getRetrofit().create(IDiscoveryApi.class)
                .deleteComment(Integer.parseInt(commentId), dynamicId, dynamicAuthor, 1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(responseBody -> {
                    ProgressDialog.cancel();
                    String string = responseBody.string();
                    JSONObject jsonObject = new JSONObject(string);
                    String message = jsonObject.optString("message");
                    mDeleteReplyCommentObservable.setValue(message);
                }, new ThrowableConsumer(context) {
                    @Override
                    public boolean onErrorAll(int errorCode, String errorMessage) throws Exception {
                        ProgressDialog.cancel();
                        mDeleteReplyCommentObservable.setValue("");
                        if (!TextUtils.isEmpty(errorMessage)) {
                            AppToast.showCustomText1(context, errorMessage);
                        }
                        return super.onErrorAll(errorCode, errorMessage);
                    }
                });
    }

    public MediatorLiveData<String> getDeleteReplyCommentObservable() {
        return mDeleteReplyCommentObservable;
    }

    /**
     * 收藏动态
     */
    public void storeDynamic(Context context, String dynamicId, int type) {
        // Collects a dynamic. The consumer overrides accept to read the raw body itself, so the
        // envelope code is checked here. On code 200 it posts whether this was the first collect,
        // as "true" or "false". Any other code closes the dialog and posts nothing.
        ProgressDialog.show(context, false, "请等待...");
        RetrofitManager.getRetrofit().create(IDiscoveryApi.class)
                .storeDynamic(dynamicId, type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer(context) {
                    @Override
                    public void accept(ResponseBody responseBody) throws Exception {
                        ProgressDialog.cancel();
                        JSONObject jsonObject = new JSONObject(responseBody.string());
                        if (jsonObject.optInt("code") == 200) {
                            JSONObject dataJson = jsonObject.optJSONObject("data");
                            // optBoolean yields false when the key is missing, so a missing flag
                            // reads as "false".
                            boolean isFirstCollect = dataJson.optBoolean("isFirstCollect");
                            mStoreDynamicObservable.setValue(String.valueOf(isFirstCollect));
                        }
                    }
                }, new ThrowableConsumer(context) {
                    @Override
                    public boolean onErrorAll(int errorCode, String errorMessage) throws Exception {
                        ProgressDialog.cancel();
                        if (errorCode > 0) {
                            AppToast.showShortText(context, errorMessage);
                            return true;
                        }
                        return false;
                    }
                });
    }

    public MediatorLiveData<String> getStoreDynamicObservable() {
        return mStoreDynamicObservable;
    }

    /**
     * 置顶动态
     */
    public void stickDynamic(Context context, String dynamicId, int type, String islandId) {
        // Pins a dynamic for type and islandId and posts "addToTop" when the body code is 200.
        // Failures toast only positive codes.
        ProgressDialog.show(context, false, "请等待...");
        RetrofitManager.getRetrofit().create(IDiscoveryApi.class)
                .addToTopDynamic(dynamicId, type, islandId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer(context) {
                    @Override
                    public void accept(ResponseBody responseBody) throws Exception {
                        ProgressDialog.cancel();
                        JSONObject jsonObject = new JSONObject(responseBody.string());
                        if (jsonObject.optInt("code") == 200) {
                            mStickDynamicObservable.setValue("addToTop");
                        }
                    }
                }, new ThrowableConsumer(context) {
                    @Override
                    public boolean onErrorAll(int errorCode, String errorMessage) throws Exception {
                        ProgressDialog.cancel();
                        if (errorCode > 0) {
                            AppToast.showShortText(context, errorMessage);
                            return true;
                        }
                        return false;
                    }
                });
    }

    /**
     * 动态置顶
     */
    public void stickNewDynamic(Context context, int dynamicId, int beVipIsland, int serialNum) {
        // Pins through dynamicToTop with beVipIsland and serialNum and posts "addToTop" on a 200
        // body.
        ProgressDialog.show(context, false, "请等待...");
        RetrofitManager.getRetrofit().create(IDiscoveryApi.class)
                .dynamicToTop(dynamicId, beVipIsland, serialNum)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer(context) {
                    @Override
                    public void accept(ResponseBody responseBody) throws Exception {
                        ProgressDialog.cancel();
                        JSONObject jsonObject = new JSONObject(responseBody.string());
                        if (jsonObject.optInt("code") == 200) {
                            mStickDynamicObservable.setValue("addToTop");
                        }
                    }
                }, new ThrowableConsumer(context) {
                    @Override
                    public boolean onErrorAll(int errorCode, String errorMessage) throws Exception {
                        ProgressDialog.cancel();
                        if (errorCode > 0) {
                            AppToast.showShortText(context, errorMessage);
                            return true;
                        }
                        return false;
                    }
                });
    }

    /**
     * Pins a comment. The server string goes to mStickTopCommentObservable on success, and "" on
     * error, with no toast.
     */
    public void stickTopComment(Context context, String dynamicId, String commentId, int beVipIsland) {
        ProgressDialog.show(context, false, "请等待");
        RetrofitManager.getRetrofit().create(IDiscoveryApi.class)
                .stickTopComment(dynamicId, commentId, beVipIsland)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(context) {
                    @Override
                    public void onSuccess(String entity) throws Exception {
                        super.onSuccess(entity);
                        ProgressDialog.cancel();
                        mStickTopCommentObservable.setValue(entity);
                    }
                }, e -> {
                    ProgressDialog.cancel();
                    mStickTopCommentObservable.setValue("");
                });
    }

    public MediatorLiveData<String> getStickTopCommentObservable() {
        return mStickTopCommentObservable;
    }

    /**
     * 取消置顶动态
     */
    public void cancelStickDynamic(Context context, String dynamicId, int type) {
        // Unpins through cancelToTopDynamic and posts "cancelToTop" on a 200 body.
        ProgressDialog.show(context, false, "请等待...");
        RetrofitManager.getRetrofit().create(IDiscoveryApi.class)
                .cancelToTopDynamic(dynamicId, type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer(context) {
                    @Override
                    public void accept(ResponseBody responseBody) throws Exception {
                        ProgressDialog.cancel();
                        JSONObject jsonObject = new JSONObject(responseBody.string());
                        if (jsonObject.optInt("code") == 200) {
                            mStickDynamicObservable.setValue("cancelToTop");
                        }
                    }
                }, new ThrowableConsumer(context) {
                    @Override
                    public boolean onErrorAll(int errorCode, String errorMessage) throws Exception {
                        ProgressDialog.cancel();
                        if (errorCode > 0) {
                            AppToast.showShortText(context, errorMessage);
                            return true;
                        }
                        return false;
                    }
                });
    }

    /**
     * 动态取消置顶
     */
    public void cancelNewStickDynamic(Context context, int dynamicId, int beVipIsland, int serialNum) {
        // Sends the same dynamicToTop request, with the same arguments, as stickNewDynamic; only
        // the posted label differs, so this method does not choose between pinning and unpinning.
        ProgressDialog.show(context, false, "请等待...");
        RetrofitManager.getRetrofit().create(IDiscoveryApi.class)
                .dynamicToTop(dynamicId, beVipIsland, serialNum)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer(context) {
                    @Override
                    public void accept(ResponseBody responseBody) throws Exception {
                        ProgressDialog.cancel();
                        JSONObject jsonObject = new JSONObject(responseBody.string());
                        if (jsonObject.optInt("code") == 200) {
                            mStickDynamicObservable.setValue("cancelToTop");
                        }
                    }
                }, new ThrowableConsumer(context) {
                    @Override
                    public boolean onErrorAll(int errorCode, String errorMessage) throws Exception {
                        ProgressDialog.cancel();
                        if (errorCode > 0) {
                            AppToast.showShortText(context, errorMessage);
                            return true;
                        }
                        return false;
                    }
                });
    }

    public MediatorLiveData<String> getStickDynamicObservable() {
        return mStickDynamicObservable;
    }

    /**
     * Loads ten recommended videos after lastWorkId. A null or empty id is sent as "0", so callers
     * can pass nothing for the first load.
     */
    public void fetchVideoList(Context context, String lastWorkId) {
        if (TextUtils.isEmpty(lastWorkId)) {
            lastWorkId = "0";
        }
        RetrofitManager.getRetrofit().create(IDiscoveryApi.class)
                .fetchRecommendVideoList(lastWorkId, 10)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<DiscoveryDynamicEntity>(context) {
                    @Override
                    public void onSuccess(List<DiscoveryDynamicEntity> entity) throws Exception {
                        mVideoListObservable.setValue(entity);
                    }
                }, new ThrowableConsumer(context) {
                    @Override
                    public boolean onErrorAll(int errorCode, String errorMessage) throws Exception {
                        mVideoListObservable.setValue(null);
                        if (errorCode > 0) {
                            AppToast.showShortText(context, errorMessage);
                            return true;
                        }
                        return false;
                    }
                });
    }

    public MediatorLiveData<List<DiscoveryDynamicEntity>> getVideoListObservable() {
        return mVideoListObservable;
    }

    /**
     * 获取相册详情
     */
    public void getAlbumModel(Context context, String albumId) {
        // Loads an album's model from GalleryApi into mAlbumModelObservable. A positive error code
        // shows a toast, and the returned flag follows that code.
        RetrofitManager.getRetrofit()
                .create(GalleryApi.class)
                .getAlbumModel(albumId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<AlbumModelBean>(context) {
                    @Override
                    public void onSuccess(AlbumModelBean entity) throws Exception {
                        mAlbumModelObservable.setValue(entity);
                    }
                }, new ThrowableConsumer(context) {
                    @Override
                    public boolean onErrorAll(int errorCode, String errorMessage) throws Exception {
                        mAlbumModelObservable.setValue(null);
                        if (errorCode > 0) {
                            AppToast.showShortText(context, errorMessage);
                        }
                        return errorCode > 0;
                    }
                });
    }

    public MediatorLiveData<AlbumModelBean> getAlbumModelObservable() {
        return mAlbumModelObservable;
    }


    public MediatorLiveData<List<ForwardEntity>> getmRelatedDynamicObservable() {
        return mRelatedDynamicObservable;
    }

    /**
     * Loads related dynamics for workId and page. Failures post an empty list.
     */
    public void fetchRelatedDynamic(Context context, int workId, int page) {
        RetrofitManager.getRetrofit()
                .create(IDiscoveryApi.class)
                .fetchRelatedDynamic(workId, page)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<ForwardEntity>(context) {
                    @Override
                    public void onSuccess(List<ForwardEntity> entity) throws Exception {
                        mRelatedDynamicObservable.setValue(entity);
                    }
                }, new ThrowableConsumer(context) {
                    @Override
                    public boolean onErrorAll(int errorCode, String errorMessage) throws Exception {
                        mRelatedDynamicObservable.setValue(new ArrayList<>());
                        if (errorCode > 0) {
                            AppToast.showShortText(context, errorMessage);
                            return true;
                        }
                        return false;
                    }
                });
    }

    /**
     * Reports browse data from the caller's map. Success and failure are both ignored, and the
     * error path returns true without a toast.
     */
    public void browseData(Context context, Map<String, Object> map) {
        RetrofitManager.getRetrofit()
                .create(IDiscoveryApi.class)
                .browseData(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(context) {
                    @Override
                    public void onSuccess(String str) throws Exception {
                    }
                }, new ThrowableConsumer(context) {
                    @Override
                    public boolean onErrorAll(int errorCode, String errorMessage) throws Exception {
                        return true;
                    }
                });
    }

    /**
     * Dynamic detail with type 0.
     */
    public void fetchDynamicDetail(Context context, int workId, int source) {
        fetchDynamicDetail(context, workId, source, 0);
    }

    /**
     * Loads a dynamic for editing, with the third argument fixed at 1, under a dialog.
     */
    public void fetchEditDynamicDetail(Context context, int id, int source) {
        ProgressDialog.show(context, false, "请等待...");
        RetrofitManager.getRetrofit()
                .create(IDiscoveryApi.class)
                .fetchEditDynamicDetail(id, source, 1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<DiscoveryDynamicEntity>(context) {
                    @Override
                    public void onSuccess(DiscoveryDynamicEntity entity) throws Exception {
                        // setValue runs before the dialog is cancelled, so observers react while
                        // the dialog is still showing.
                        mDynamicEntityObservable.setValue(entity);
                        ProgressDialog.cancel();
                    }
                }, new ThrowableConsumer(context) {
                    @Override
                    public boolean onErrorAll(int errorCode, String errorMessage) throws Exception {
                        ProgressDialog.cancel();
                        mDynamicEntityObservable.setValue(null);
                        if (errorCode > 0) {
                            AppToast.showShortText(context, errorMessage);
                            return true;
                        }
                        return false;
                    }
                });
    }

    /**
     * Loads a dynamic's detail under a dialog into mDynamicEntityObservable.
     */
    public void fetchDynamicDetail(Context context, int workId, int source, int type) {
        ProgressDialog.show(context, false, "请等待...");
        RetrofitManager.getRetrofit()
                .create(IDiscoveryApi.class)
                .fetchDynamicDetail(workId, source, type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<DiscoveryDynamicEntity>(context) {
                    @Override
                    public void onSuccess(DiscoveryDynamicEntity entity) throws Exception {
                        mDynamicEntityObservable.setValue(entity);
                        ProgressDialog.cancel();
                    }
                }, new ThrowableConsumer(context) {
                    @Override
                    public boolean onErrorAll(int errorCode, String errorMessage) throws Exception {
                        ProgressDialog.cancel();
                        mDynamicEntityObservable.setValue(null);
                        if (errorCode > 0) {
                            AppToast.showShortText(context, errorMessage);
                            return true;
                        }
                        return false;
                    }
                });
    }

    /**
     * Loads the home variant of a dynamic's detail, without a dialog.
     */
    public void fetchHomeDynamicDetail(Context context, int workId) {
        RetrofitManager.getRetrofit()
                .create(IDiscoveryApi.class)
                .fetchHomeDynamicDetail(workId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<DiscoveryDynamicEntity>(context) {
                    @Override
                    public void onSuccess(DiscoveryDynamicEntity entity) throws Exception {
                        mDynamicEntityObservable.setValue(entity);
                    }
                }, new ThrowableConsumer(context) {
                    @Override
                    public boolean onErrorAll(int errorCode, String errorMessage) throws Exception {
                        mDynamicEntityObservable.setValue(null);
                        if (errorCode > 0) {
                            AppToast.showShortText(context, errorMessage);
                            return true;
                        }
                        return false;
                    }
                });
    }

    /**
     * 分享动态
     */
    public void share(Context context, String dynamicId, int mode) {
        // Shares a dynamic, sending mode as a string, and reacts to any bonus in the reply. Errors
        // are swallowed: there is no toast and the flag is true.
        RetrofitManager.getRetrofit()
                .create(IDiscoveryApi.class)
                .share(dynamicId, String.valueOf(mode))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(context) {
                    @Override
                    public void onSuccess(String jsonString) throws Exception {
                        if (!TextUtils.isEmpty(jsonString)) {
                            try {
                                JSONObject jsonObject = new JSONObject(jsonString);
                                // The bonus value decides the outcome: -1 shows the no-bonus
                                // toast, a positive value opens the bonus dialog for dynamicId,
                                // and 0 does nothing. A missing key makes getInt throw, and the
                                // catch prints it.
                                int getCoinNumFormWorkBonus = jsonObject.getInt("getCoinNumFormWorkBonus");
                                if (getCoinNumFormWorkBonus == -1) {// 没有抽中红包
                                    AppToast.showCustomText1(context, "很遗憾，没有抽中红包");
                                } else if (getCoinNumFormWorkBonus > 0) {// 中了红包，显示中奖对话框
                                    DynamicBonusUtil.showDynamicBonusInfoDialog(context, dynamicId);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }, new ThrowableConsumer(context) {
                    @Override
                    public boolean onErrorAll(int errorCode, String errorMessage) throws Exception {
                        return true;
                    }
                });
    }

    /**
     * Records a share through IRecAgentApi, with dynamicId sent as a string, and handles the bonus
     * reply the same way as share().
     */
    public void shareAdd(Context context, String id, int dynamicId, int channel) {
        RetrofitManager.getRetrofit()
                .create(IRecAgentApi.class)
                .shareAdd(id, String.valueOf(dynamicId), channel)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(context) {
                    @Override
                    public void onSuccess(String jsonString) throws Exception {
                        if (!TextUtils.isEmpty(jsonString)) {
                            try {
                                JSONObject jsonObject = new JSONObject(jsonString);
                                int getCoinNumFormWorkBonus = jsonObject.getInt("getCoinNumFormWorkBonus");
                                if (getCoinNumFormWorkBonus == -1) {// 没有抽中红包
                                    AppToast.showCustomText1(context, "很遗憾，没有抽中红包");
                                } else if (getCoinNumFormWorkBonus > 0) {// 中了红包，显示中奖对话框
                                    // The bonus dialog here receives id, not dynamicId.
                                    DynamicBonusUtil.showDynamicBonusInfoDialog(context, id);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }, new ThrowableConsumer(context) {
                    @Override
                    public boolean onErrorAll(int errorCode, String errorMessage) throws Exception {
                        return true;
                    }
                });
    }

    /**
     * Checks an editor interest log entry and posts the raw string, or null on failure.
     */
    public void choiceEditorInterestId(Context context, int logId) {
        RetrofitManager.getRetrofit().create(IDiscoveryApi.class).checkEditorInterest(logId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(context) {
                    @Override
                    public void onSuccess(String jsonString) throws Exception {
                        mChoiceEditorInterestObservable.setValue(jsonString);
                    }
                }, new ThrowableConsumer(context) {
                    @Override
                    public boolean onErrorAll(int errorCode, String errorMessage) throws Exception {
                        mChoiceEditorInterestObservable.setValue(null);
                        if (errorCode > 0) {
                            AppToast.showShortText(context, errorMessage);
                            return true;
                        }
                        return false;
                    }
                });
    }

    public MediatorLiveData<String> getChoiceEditorInterestObservable() {
        return mChoiceEditorInterestObservable;
    }

    public MediatorLiveData<String> getAskQuestionObservable() {
        return mAskQuestionObservable;
    }

    /**
     * Loads great replies for id. The endpoint takes the page size of 10 before page.
     */
    public void getGreatReplyList(Context context, int id, int page) {
        RetrofitManager.getRetrofit().create(IDiscoveryApi.class).getGreatReplyList(id, 10, page)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<DiscoveryGreatAnswerEntity>(context) {
                    @Override
                    public void onSuccess(DiscoveryGreatAnswerEntity entity) throws Exception {
                        greatAnswerObservable.setValue(entity);
                    }
                }, new ThrowableConsumer(context) {
                    @Override
                    public boolean onErrorAll(int errorCode, String errorMessage) throws Exception {
                        greatAnswerObservable.setValue(null);
                        if (errorCode > 0) {
                            AppToast.showShortText(context, errorMessage);
                            return true;
                        }
                        return false;
                    }
                });
    }


    /**
     * 创建或编辑专辑
     */
    public void createOrEditAlbum(Context context, Map<String, Object> map, boolean showLoading) {
        // Creates or edits an album from the caller's map. The dialog opens only with showLoading,
        // but both callbacks cancel. A 200 body posts data.id, other codes post nothing, and a
        // request failure posts "".
        if (showLoading) {
            ProgressDialog.show(context, false, "请等待");
        }
        RetrofitManager.getRetrofit().create(IDiscoveryApi.class).createOrEditAlbum(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer(context) {
                    @Override
                    public void accept(ResponseBody responseBody) throws Exception {
                        ProgressDialog.cancel();
                        JSONObject jsonObject = new JSONObject(responseBody.string());
                        int code = jsonObject.optInt("code");
                        if (code == 200) {
                            JSONObject dataJson = jsonObject.optJSONObject("data");
                            String id = dataJson.optString("id");
                            mUpdateDiscoveryAlbumObservable.setValue(id);
                        }
                    }
                }, new ThrowableConsumer(context) {
                    @Override
                    public boolean onErrorAll(int errorCode, String errorMessage) throws Exception {
                        ProgressDialog.cancel();
                        mUpdateDiscoveryAlbumObservable.setValue("");
                        if (errorCode > 0) {
                            AppToast.showShortText(context, errorMessage);
                            return true;
                        }
                        return false;
                    }
                });
    }


    /**
     * 专辑文章
     */
    public void fetchAlbumArticleList(Context context, int id, int userId, int page, int PAGE_STEP) {
        // Loads album articles with PAGE_STEP as the page size. Only page 1 opens a dialog, so
        // later pages load without one, but cancel runs in both callbacks on every page.
        if (page == 1) {
            ProgressDialog.show(context, false, "请等待");
        }
        RetrofitManager.getRetrofit().create(IDiscoveryApi.class)
                .fetchAlbumArticleList(id, userId, page, PAGE_STEP)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<DiscoveryAlbumArticleEntity>(context) {
                    @Override
                    public void onSuccess(DiscoveryAlbumArticleEntity entity) throws Exception {
                        ProgressDialog.cancel();
                        mAlbumArticleObservable.setValue(entity);
                    }
                }, new ThrowableConsumer(context) {
                    @Override
                    public boolean onErrorAll(int errorCode, String errorMessage) throws Exception {
                        ProgressDialog.cancel();
                        mAlbumArticleObservable.setValue(null);
                        if (errorCode > 0) {
                            AppToast.showShortText(context, errorMessage);
                            return true;
                        }
                        return false;
                    }
                });
    }

    /**
     * 专辑列表
     */
    public void fetchDiscoveryAlbumList(Context context, String userId, int isAll, int page, int size) {
        // Loads a user's album list, passing isAll to the endpoint unchanged. A dialog opens only
        // on page 1.
        if (page == 1) {
            ProgressDialog.show(context, false, "请等待");
        }
        RetrofitManager.getRetrofit().create(IDiscoveryApi.class)
                .fetchDiscoveryAlbumList(userId, isAll, page, size)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<DiscoveryAlbumListEntity>(context) {
                    @Override
                    public void onSuccess(DiscoveryAlbumListEntity entity) throws Exception {
                        ProgressDialog.cancel();
                        mDiscoveryAlbumListEntityObservable.setValue(entity);
                    }
                }, new ThrowableConsumer(context) {
                    @Override
                    public boolean onErrorAll(int errorCode, String errorMessage) throws Exception {
                        ProgressDialog.cancel();
                        mDiscoveryAlbumListEntityObservable.setValue(null);
                        if (errorCode > 0) {
                            AppToast.showShortText(context, errorMessage);
                            return true;
                        }
                        return false;
                    }
                });
    }

    /**
     * 增加专辑计数
     */
    public void addAlbumFieldNum(Context context, String id, int isAll) {
        // Bumps an album counter. Both outcomes are ignored, and the error path returns false.
        RetrofitManager.getRetrofit().create(IDiscoveryApi.class)
                .addAlbumFieldNum(id, isAll)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer(context) {
                    @Override
                    public void accept(ResponseBody body) throws Exception {
                    }
                }, new ThrowableConsumer(context) {
                    @Override
                    public boolean onErrorAll(int errorCode, String errorMessage) throws Exception {
                        return false;
                    }
                });
    }

    /**
     * User album list from the V6700 endpoint. It writes the same field as fetchDiscoveryAlbumList
     * and follows the same page-1 dialog rule.
     */
    public void fetchDiscoveryAlbumListV6700(Context context, String userId, int page, int size) {
        if (page == 1) {
            ProgressDialog.show(context, false, "请等待");
        }
        RetrofitManager.getRetrofit().create(IDiscoveryApi.class)
                .fetchUserDiscoveryAlbumList(userId, page, size)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<DiscoveryAlbumListEntity>(context) {
                    @Override
                    public void onSuccess(DiscoveryAlbumListEntity entity) throws Exception {
                        ProgressDialog.cancel();
                        mDiscoveryAlbumListEntityObservable.setValue(entity);
                    }
                }, new ThrowableConsumer(context) {
                    @Override
                    public boolean onErrorAll(int errorCode, String errorMessage) throws Exception {
                        ProgressDialog.cancel();
                        mDiscoveryAlbumListEntityObservable.setValue(null);
                        if (errorCode > 0) {
                            AppToast.showShortText(context, errorMessage);
                            return true;
                        }
                        return false;
                    }
                });
    }

    /**
     * 复制文章到草稿
     */
    public void copyToDraft(Context context, String id, boolean showLoading) {
        // Copies an article to drafts. A 200 body posts the new draft's data.id, and a request
        // failure posts "".
        if (showLoading) {
            ProgressDialog.show(context, false, "请等待");
        }
        RetrofitManager.getRetrofit().create(IDiscoveryApi.class).copyToDraft(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer(context) {
                    @Override
                    public void accept(ResponseBody responseBody) throws Exception {
                        ProgressDialog.cancel();
                        JSONObject jsonObject = new JSONObject(responseBody.string());
                        int code = jsonObject.optInt("code");
                        if (code == 200) {
                            JSONObject dataJson = jsonObject.optJSONObject("data");
                            String id = dataJson.optString("id");
                            mCopyArticleDraftObservable.setValue(id);
                        }
                    }
                }, new ThrowableConsumer(context) {
                    @Override
                    public boolean onErrorAll(int errorCode, String errorMessage) throws Exception {
                        ProgressDialog.cancel();
                        mCopyArticleDraftObservable.setValue("");
                        if (errorCode > 0) {
                            AppToast.showShortText(context, errorMessage);
                            return true;
                        }
                        return false;
                    }
                });
    }

    /**
     * 上报广告点击
     */
    public void uploadAdsHit(String url) {
        // Reports an ad click for url without any Context. Both callbacks are empty, so no UI
        // hears the result.
        RetrofitManager.getRetrofit().create(IDiscoveryApi.class).adsHit(url)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(responseBody -> {
                }, e -> {
                });
    }


    /**
     * 创建话题
     */
    public void createTopic(Context context, String topicName, int topicId) {
        // Creates a topic from topicName and topicId and posts the server string, or null.
        RetrofitManager.getRetrofit().create(IDiscoveryApi.class).createTopic(topicName, topicId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(context) {
                    @Override
                    public void onSuccess(String jsonString) throws Exception {
                        mCreateTopicObservable.setValue(jsonString);
                    }
                }, new ThrowableConsumer(context) {
                    @Override
                    public boolean onErrorAll(int errorCode, String errorMessage) throws Exception {
                        mCreateTopicObservable.setValue(null);
                        if (errorCode > 0) {
                            AppToast.showShortText(context, errorMessage);
                            return true;
                        }
                        return false;
                    }
                });
    }

    public MediatorLiveData<String> getCreatedTopicStatus() {
        return mCreateTopicObservable;
    }

    /**
     * 编辑器推荐动态列表
     */
    public void getEditorList(Context context, int type, int page, boolean showLoading) {
        // Loads the editor list into the shared discovery observable. Before posting, the entity's
        // checkRewardCoin is copied into the static DiscoveryMainEntity.checkCoin, a static field
        // that keeps the last value for the whole process after this ViewModel is gone.
        if (showLoading) {
            ProgressDialog.show(context, true, "数据加载中");
        }
        RetrofitManager.getRetrofit()
                .create(IDiscoveryApi.class)
                .fetchEditorList(type, page)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<DiscoveryMainEntity>(context) {
                    @Override
                    public void onSuccess(DiscoveryMainEntity entity) throws Exception {
                        if (showLoading) {
                            ProgressDialog.cancel();
                        }
                        DiscoveryMainEntity.checkCoin = entity.checkRewardCoin;
                        mDiscoveryObservable.setValue(entity);
                    }
                }, new ThrowableConsumer(context) {
                    @Override
                    public boolean onErrorAll(int errorCode, String errorMessage) throws Exception {
                        Log.d("DiscoveryMainEntity", "DiscoveryMainEntity: " + errorMessage);
                        if (showLoading) {
                            ProgressDialog.cancel();
                        }
                        mDiscoveryObservable.setValue(null);
                        if (errorCode > 0) {
                            AppToast.showShortText(context, errorMessage);
                            return true;
                        }
                        return false;
                    }
                });
    }

    /**
     * Loads a page of talk topics into talkTopicObservable.
     */
    public void fetchTalkTopicList(Context context, int page) {
        RetrofitManager.getRetrofit()
                .create(IDiscoveryApi.class)
                .fetchTalkTopicList(page)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<DiscoveryTalkTopicEntity>(context) {
                    @Override
                    public void onSuccess(DiscoveryTalkTopicEntity entity) throws Exception {
                        talkTopicObservable.setValue(entity);
                    }
                }, new ThrowableConsumer(context) {
                    @Override
                    public boolean onErrorAll(int errorCode, String errorMessage) throws Exception {
                        talkTopicObservable.setValue(null);
                        if (errorCode > 0) {
                            AppToast.showShortText(context, errorMessage);
                            return true;
                        }
                        return false;
                    }
                });
    }

    public MediatorLiveData<DiscoveryTalkTopicEntity> getTalkTopicObservable() {
        return talkTopicObservable;
    }

    public MediatorLiveData<TalkDynamicBean> getTopicDynamicObservable() {
        return talkDynamicObservable;
    }

    /**
     * Loads the dynamics of one talk topic into talkDynamicObservable.
     */
    public void fetchTalkDynamicList(Context context, int topicId) {
        RetrofitManager.getRetrofit()
                .create(IDiscoveryApi.class)
                .fetchTopicDynamicList(topicId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<TalkDynamicBean>(context) {
                    @Override
                    public void onSuccess(TalkDynamicBean entity) throws Exception {
                        talkDynamicObservable.setValue(entity);
                    }
                }, new ThrowableConsumer(context) {
                    @Override
                    public boolean onErrorAll(int errorCode, String errorMessage) throws Exception {
                        talkDynamicObservable.setValue(null);
                        if (errorCode > 0) {
                            AppToast.showShortText(context, errorMessage);
                            return true;
                        }
                        return false;
                    }
                });
    }

    /**
     * 编辑器审核记录
     */
    public void getEditReviewRecordData(Context context, int workId) {
        // Loads the review record for workId.
        RetrofitManager.getRetrofit()
                .create(IDiscoveryApi.class)
                .getEditorReviewRecord(workId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<EditReviewRecordBean>(context) {
                    @Override
                    public void onSuccess(EditReviewRecordBean entity) throws Exception {
                        editReviewRecordObservable.setValue(entity);
                    }
                }, new ThrowableConsumer(context) {
                    @Override
                    public boolean onErrorAll(int errorCode, String errorMessage) throws Exception {
                        editReviewRecordObservable.setValue(null);
                        if (errorCode > 0) {
                            AppToast.showShortText(context, errorMessage);
                            return true;
                        }
                        return false;
                    }
                });
    }

    public MediatorLiveData<EditReviewRecordBean> getEditReviewRecordObservable() {
        return editReviewRecordObservable;
    }

    /**
     * Group classify dynamics from getGroupDiscovery, or null on failure.
     */
    private final MediatorLiveData<List<DiscoveryDynamicEntity>> mGroupDynamicObservable = new MediatorLiveData<>();
    /**
     * Group hot dynamics taken from GroupCoverDynamicBean.getList(), or null on failure.
     */
    private final MediatorLiveData<List<DiscoveryDynamicEntity>> mGroupHotDynamicObservable = new MediatorLiveData<>();

    /**
     * 获取圈子动态
     */
    public void getGroupDiscovery(Context context, boolean showLoading, int type, int page) {
        // Loads ten group dynamics per page for type. Dialog handling follows showLoading.
        if (showLoading) {
            ProgressDialog.show(context, true, "数据加载中");
        }
        RetrofitManager.getRetrofit()
                .create(IDiscoveryApi.class)
                .getGroupClassifyDynamic(page, 10, type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<DiscoveryDynamicEntity>(context) {
                    @Override
                    public void onSuccess(List<DiscoveryDynamicEntity> entity) throws Exception {
                        if (showLoading) {
                            ProgressDialog.cancel();
                        }
                        mGroupDynamicObservable.setValue(entity);
                    }
                }, new ThrowableConsumer(context) {
                    @Override
                    public boolean onErrorAll(int errorCode, String errorMessage) throws Exception {
                        if (showLoading) {
                            ProgressDialog.cancel();
                        }
                        mGroupDynamicObservable.setValue(null);
                        if (errorCode > 0) {
                            AppToast.showShortText(context, errorMessage);
                            return true;
                        }
                        return false;
                    }
                });
    }


    public MediatorLiveData<List<DiscoveryDynamicEntity>> getGroupDiscoveryObservable() {
        return mGroupDynamicObservable;
    }

    /**
     * 圈子热门动态
     */
    public void getGroupHotDynamicData(Context context, boolean showLoading, int id) {
        if (showLoading) {
            ProgressDialog.show(context, true, "数据加载中");
        }
        RetrofitManager.getRetrofit()
                .create(IDiscoveryApi.class)
                .getGroupHotDynamic(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<GroupCoverDynamicBean>(context) {
                    @Override
                    public void onSuccess(GroupCoverDynamicBean bean) throws Exception {
                        if (showLoading) {
                            ProgressDialog.cancel();
                        }
                        // Only the bean's list is posted; the rest of the bean is not kept.
                        mGroupHotDynamicObservable.setValue(bean.getList());
                    }
                }, new ThrowableConsumer(context) {
                    @Override
                    public boolean onErrorAll(int errorCode, String errorMessage) throws Exception {
                        if (showLoading) {
                            ProgressDialog.cancel();
                        }
                        mGroupHotDynamicObservable.setValue(null);
                        if (errorCode > 0) {
                            AppToast.showShortText(context, errorMessage);
                            return true;
                        }
                        return false;
                    }
                });
    }

    public MediatorLiveData<List<DiscoveryDynamicEntity>> getGroupHotDynamicObservable() {
        return mGroupHotDynamicObservable;
    }

    /**
     * 圈子调度的热门作品
     */
    public void getGroupDynamicTopList(Context context, String islandId, int page, int isBanner, int isToShow) {
        // Loads an island's top works into the shared discovery observable, passing isBanner and
        // isToShow through unchanged.
        RetrofitManager.getRetrofit().create(IIslandApi.class)
                .getGroupTopWorkList(islandId, page, isBanner, isToShow)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<DiscoveryMainEntity>(context) {
                    @Override
                    public void onSuccess(DiscoveryMainEntity entity) throws Exception {
                        mDiscoveryObservable.setValue(entity);
                    }
                }, new ThrowableConsumer(context) {
                    @Override
                    public boolean onErrorAll(int errorCode, String errorMessage) throws Exception {
                        mDiscoveryObservable.setValue(null);
                        if (errorCode > 0) {
                            AppToast.showShortText(context, errorMessage);
                            return true;
                        }
                        return false;
                    }
                });
    }

    /**
     * 圈子添加调度的作品/取消调度的作品
     */
    public void addOrCancelTopWork(Context context, int workId, int isToShow, JsonConsumer<String> jsonConsumer) {
        // Adds or removes a top work for the island. jsonConsumer must not be null, because
        // success closes the dialog and then calls it. No LiveData is written.
        ProgressDialog.show(context, true, "请等待");
        RetrofitManager.getRetrofit().create(IIslandApi.class)
                .addOrCancelTopWork(workId, isToShow)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(context) {
                    @Override
                    public void onSuccess(String entity) throws Exception {
                        super.onSuccess(entity);
                        ProgressDialog.cancel();
                        jsonConsumer.onSuccess(entity);
                    }
                }, new ThrowableConsumer(context) {
                    @Override
                    public boolean onErrorAll(int errorCode, String errorMessage) throws Exception {
                        ProgressDialog.cancel();
                        // Any non-empty error message is shown, whatever the code; an empty
                        // message returns false.
                        if (!TextUtils.isEmpty(errorMessage)) {
                            AppToast.showShortText(context, errorMessage);
                            return true;
                        }
                        return false;
                    }
                });
    }


    /**
     * 圈子申请热门
     */
    public void applyTopWork(Context context, int workId, JsonConsumer<String> jsonConsumer) {
        // Applies for a top work, with the same consumer contract as addOrCancelTopWork.
        ProgressDialog.show(context, true, "请等待");
        RetrofitManager.getRetrofit().create(IIslandApi.class)
                .applyTopWork(workId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(context) {
                    @Override
                    public void onSuccess(String entity) throws Exception {
                        super.onSuccess(entity);
                        ProgressDialog.cancel();
                        jsonConsumer.onSuccess(entity);
                    }
                }, new ThrowableConsumer(context) {
                    @Override
                    public boolean onErrorAll(int errorCode, String errorMessage) throws Exception {
                        ProgressDialog.cancel();
                        if (!TextUtils.isEmpty(errorMessage)) {
                            AppToast.showShortText(context, errorMessage);
                            return true;
                        }
                        return false;
                    }
                });
    }

    /**
     * 圈子拒绝热门
     */
    public void refuseTopWork(Context context, int workId, JsonConsumer<String> jsonConsumer) {
        // Refuses a top work, with the same consumer contract as addOrCancelTopWork.
        ProgressDialog.show(context, true, "请等待");
        RetrofitManager.getRetrofit().create(IIslandApi.class)
                .refuseTopWork(workId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(context) {
                    @Override
                    public void onSuccess(String entity) throws Exception {
                        super.onSuccess(entity);
                        ProgressDialog.cancel();
                        jsonConsumer.onSuccess(entity);
                    }
                }, new ThrowableConsumer(context) {
                    @Override
                    public boolean onErrorAll(int errorCode, String errorMessage) throws Exception {
                        ProgressDialog.cancel();
                        if (!TextUtils.isEmpty(errorMessage)) {
                            AppToast.showShortText(context, errorMessage);
                            return true;
                        }
                        return false;
                    }
                });
    }

    /**
     * 圈子成员流
     */
    public void getGroupMemberDynamicList(Context context, String islandId, int page, int isBest, int sec) {
        // Loads the group member work stream into the shared discovery observable.
        RetrofitManager.getRetrofit().create(IIslandApi.class)
                .getGroupWorkList(islandId, page, isBest, sec)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<DiscoveryMainEntity>(context) {
                    @Override
                    public void onSuccess(DiscoveryMainEntity entity) throws Exception {
                        mDiscoveryObservable.setValue(entity);
                    }
                }, new ThrowableConsumer(context) {
                    @Override
                    public boolean onErrorAll(int errorCode, String errorMessage) throws Exception {
                        mDiscoveryObservable.setValue(null);
                        if (errorCode > 0) {
                            AppToast.showShortText(context, errorMessage);
                            return true;
                        }
                        return false;
                    }
                });
    }

    /**
     * 用户问答
     */
    public void getUserAnswers(Context context, int page, int statusType) {
        // Loads the user's answers filtered by statusType into the shared discovery observable.
        RetrofitManager.getRetrofit().create(IDiscoveryApi.class)
                .getUserAnswers(page, statusType)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<DiscoveryMainEntity>(context) {
                    @Override
                    public void onSuccess(DiscoveryMainEntity entity) throws Exception {
                        mDiscoveryObservable.setValue(entity);
                    }
                }, new ThrowableConsumer(context) {
                    @Override
                    public boolean onErrorAll(int errorCode, String errorMessage) throws Exception {
                        mDiscoveryObservable.setValue(null);
                        if (errorCode > 0) {
                            AppToast.showShortText(context, errorMessage);
                            return true;
                        }
                        return false;
                    }
                });
    }

    /**
     * 热门问题列表
     */
    public void getHotQuestionList(Context context, int page, int userId) {
        // Hot question list. The endpoint takes userId before page, the reverse of this method's
        // parameters.
        RetrofitManager.getRetrofit().create(IDiscoveryApi.class)
                .getHotQuestionList(userId, page)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<DiscoveryQuestionMainEntity>(context) {
                    @Override
                    public void onSuccess(DiscoveryQuestionMainEntity entity) throws Exception {
                        questionMainObservable.setValue(entity);
                    }
                }, new ThrowableConsumer(context) {
                    @Override
                    public boolean onErrorAll(int errorCode, String errorMessage) throws Exception {
                        questionMainObservable.setValue(null);
                        if (errorCode > 0) {
                            AppToast.showShortText(context, errorMessage);
                            return true;
                        }
                        return false;
                    }
                });
    }

    /**
     * Exercise dynamics go into the shared discovery observable. Dialog handling follows
     * updateLoading.
     */
    public void getExerciseDynamicList(Context context, int pageNo, int mode, boolean updateLoading) {
        if (updateLoading) {
            ProgressDialog.show(context, true, "数据加载中");
        }
        RetrofitManager.getRetrofit()
                .create(IDiscoveryApi.class)
                .fetchExerciseDynamicList(pageNo, mode)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<DiscoveryMainEntity>(context) {
                    @Override
                    public void onSuccess(DiscoveryMainEntity entity) throws Exception {
                        if (updateLoading) {
                            ProgressDialog.cancel();
                        }
                        mDiscoveryObservable.setValue(entity);
                    }
                }, new ThrowableConsumer(context) {
                    @Override
                    public boolean onErrorAll(int errorCode, String errorMessage) throws Exception {
                        Log.d("DiscoveryMainEntity", "DiscoveryMainEntity: " + errorMessage);
                        if (updateLoading) {
                            ProgressDialog.cancel();
                        }
                        mDiscoveryObservable.setValue(null);
                        if (errorCode > 0) {
                            AppToast.showShortText(context, errorMessage);
                            return true;
                        }
                        return false;
                    }
                });
    }


    /**
     * One hot blog entity from getHotBlogDynamicData, or null on failure.
     */
    private final MediatorLiveData<DiscoveryDynamicEntity> mHotBlogDynamicObservable = new MediatorLiveData<>();

    public MediatorLiveData<DiscoveryDynamicEntity> getHotBlogDynamicObservable() {
        return mHotBlogDynamicObservable;
    }

    /**
     * Loads hot blog dynamics as a single entity into mHotBlogDynamicObservable.
     */
    public void getHotBlogDynamicData(Context context, boolean updateLoading, int pageNo, int mode) {
        if (updateLoading) {
            ProgressDialog.show(context, true, "数据加载中");
        }
        RetrofitManager.getRetrofit()
                .create(IDiscoveryApi.class)
                .getHotBlogDynamic(pageNo, mode)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<DiscoveryDynamicEntity>(context) {
                    @Override
                    public void onSuccess(DiscoveryDynamicEntity entity) throws Exception {
                        if (updateLoading) {
                            ProgressDialog.cancel();
                        }
                        mHotBlogDynamicObservable.setValue(entity);
                    }
                }, new ThrowableConsumer(context) {
                    @Override
                    public boolean onErrorAll(int errorCode, String errorMessage) throws Exception {
                        if (updateLoading) {
                            ProgressDialog.cancel();
                        }
                        mHotBlogDynamicObservable.setValue(null);
                        if (errorCode > 0) {
                            AppToast.showShortText(context, errorMessage);
                            return true;
                        }
                        return false;
                    }
                });
    }


    /**
     * Server string from deleteQuestion, or null on failure.
     */
    private final MediatorLiveData<String> mDeleteQuestionObservable = new MediatorLiveData<>();

    /**
     * Deletes a question by dynamicId, without a dialog.
     */
    public void deleteQuestion(Context context, int dynamicId) {
        RetrofitManager.getRetrofit()
                .create(IDiscoveryApi.class)
                .deleteQuestion(dynamicId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(context) {
                    @Override
                    public void onSuccess(String str) throws Exception {
                        mDeleteQuestionObservable.setValue(str);
                    }
                }, new ThrowableConsumer(context) {
                    @Override
                    public boolean onErrorAll(int errorCode, String errorMessage) throws Exception {
                        mDeleteQuestionObservable.setValue(null);
                        if (errorCode > 0) {
                            AppToast.showShortText(context, errorMessage);
                            return true;
                        }
                        return false;
                    }
                });
    }

    public MediatorLiveData<String> getDeleteQuestionObservable() {
        return mDeleteQuestionObservable;
    }


    /**
     * Loads collected dynamics into the shared discovery observable.
     */
    public void fetchStoreDynamicList(Context context, int pageNo, int mode, boolean updateLoading) {
        if (updateLoading) {
            ProgressDialog.show(context, true, "数据加载中");
        }
        RetrofitManager.getRetrofit()
                .create(IDiscoveryApi.class)
                .getStoreDiscoveryInfo(pageNo, mode)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<DiscoveryMainEntity>(context) {
                    @Override
                    public void onSuccess(DiscoveryMainEntity entity) throws Exception {
                        if (updateLoading) {
                            ProgressDialog.cancel();
                        }
                        mDiscoveryObservable.setValue(entity);
                    }
                }, new ThrowableConsumer(context) {
                    @Override
                    public boolean onErrorAll(int errorCode, String errorMessage) throws Exception {
                        Log.d("DiscoveryMainEntity", "DiscoveryMainEntity: " + errorMessage);
                        if (updateLoading) {
                            ProgressDialog.cancel();
                        }
                        mDiscoveryObservable.setValue(null);
                        if (errorCode > 0) {
                            AppToast.showShortText(context, errorMessage);
                            return true;
                        }
                        return false;
                    }
                });
    }

    /**
     * 提问前检查
     */
    public void inspectDiscoveryQa(Context context) {
        // Pre-ask check with an empty map.
        inspectDiscoveryQa(context, new HashMap<>());
    }

    /**
     * 提问前检查
     */
    public void inspectDiscoveryQa(Context context, Map<String, Object> map) {
        // Pre-ask check; the bean, or null on failure, goes to inspectDiscoveryQAObservable.
        RetrofitManager.getRetrofit()
                .create(IDiscoveryApi.class)
                .getQaBeforeAsk(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<InspectDiscoveryQABean>(context) {
                    @Override
                    public void onSuccess(InspectDiscoveryQABean bean) throws Exception {
                        inspectDiscoveryQAObservable.setValue(bean);
                    }
                }, new ThrowableConsumer(context) {
                    @Override
                    public boolean onErrorAll(int errorCode, String errorMessage) throws Exception {
                        inspectDiscoveryQAObservable.setValue(null);
                        if (errorCode > 0) {
                            AppToast.showShortText(context, errorMessage);
                            return true;
                        }
                        return false;
                    }
                });
    }

    /**
     * Pre-ask check result from inspectDiscoveryQa.
     */
    private final MediatorLiveData<InspectDiscoveryQABean> inspectDiscoveryQAObservable = new MediatorLiveData<>();

    public MediatorLiveData<InspectDiscoveryQABean> getInspectDiscoveryQAObservable() {
        return inspectDiscoveryQAObservable;
    }

    /**
     * Loads a channel page through getWorkChannelList into the shared discovery observable.
     */
    public void getFraudDetectDynamicList(Context context, int id, int pageNo, int mode, boolean updateLoading) {
        if (updateLoading) {
            ProgressDialog.show(context, true, "数据加载中");
        }
        RetrofitManager.getRetrofit()
                .create(IDiscoveryApi.class)
                .getWorkChannelList(id, pageNo, mode)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<DiscoveryMainEntity>(context) {
                    @Override
                    public void onSuccess(DiscoveryMainEntity entity) throws Exception {
                        if (updateLoading) {
                            ProgressDialog.cancel();
                        }
                        mDiscoveryObservable.setValue(entity);
                    }
                }, new ThrowableConsumer(context) {
                    @Override
                    public boolean onErrorAll(int errorCode, String errorMessage) throws Exception {
                        if (updateLoading) {
                            ProgressDialog.cancel();
                        }
                        mDiscoveryObservable.setValue(null);
                        if (errorCode > 0) {
                            AppToast.showShortText(context, errorMessage);
                            return true;
                        }
                        return false;
                    }
                });
    }

    /**
     * 检查动态状态
     */
    public void checkDynamicRecord(Context context, int id) {
        // Checks a dynamic's status and posts its "status" field; optString gives "" when the
        // field is absent. A failed request posts the literal "false" and shows no toast.
        RetrofitManager.getRetrofit()
                .create(IDiscoveryApi.class)
                .checkDynamicStatus(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(context) {
                    @Override
                    public void onSuccess(String jsonString) throws Exception {
                        JSONObject object = new JSONObject(jsonString);
                        String status = object.optString("status");
                        mRemoveDynamicObservable.setValue(status);
                    }
                }, new ThrowableConsumer(context) {
                    @Override
                    public boolean onErrorAll(int errorCode, String errorMessage) throws Exception {
                        mRemoveDynamicObservable.setValue("false");
                        return true;
                    }
                });
    }

    /**
     * 图文流数据接口
     */
    public void fetchGraphisData(Context context, int workId, int page, int size, boolean showLoading) {
        // Loads the graphics stream for workId. The dialog opens only with showLoading, and cancel
        // runs in both callbacks.
        if (showLoading) {
            ProgressDialog.show(context, false);
        }
        RetrofitManager.getRetrofit()
                .create(IDiscoveryApi.class)
                .fetchGraphisData(workId, page, size)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<DiscoveryGraphicsEntity>(context) {
                    @Override
                    public void onSuccess(DiscoveryGraphicsEntity entity) throws Exception {
                        super.onSuccess(entity);
                        ProgressDialog.cancel();
                        graphicsEntityObservable.setValue(entity);
                    }
                }, new ThrowableConsumer(context) {
                    @Override
                    public boolean onErrorAll(int errorCode, String errorMessage) throws Exception {
                        ProgressDialog.cancel();
                        graphicsEntityObservable.setValue(null);
                        if (errorCode > 0) {
                            AppToast.showShortText(context, errorMessage);
                        }
                        return errorCode > 0;
                    }
                });
    }

    /**
     * Loads interest choices under a dialog. The bean's list is posted, or an empty list on
     * failure.
     */
    public void fetchDiscoverySelectInterest(Context context) {
        ProgressDialog.show(context, false);
        RetrofitManager.getRetrofit()
                .create(IDiscoveryApi.class)
                .fetchDiscoverySelectInterest()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<DiscoverySelectCateBean>(context) {
                    @Override
                    public void onSuccess(DiscoverySelectCateBean entity) throws Exception {
                        super.onSuccess(entity);
                        ProgressDialog.cancel();
                        selectInterestObservable.setValue(entity.list);
                    }
                }, new ThrowableConsumer(context) {
                    @Override
                    public boolean onErrorAll(int errorCode, String errorMessage) throws Exception {
                        ProgressDialog.cancel();
                        selectInterestObservable.setValue(new ArrayList<>());
                        if (errorCode > 0) {
                            AppToast.showShortText(context, errorMessage);
                        }
                        return errorCode > 0;
                    }
                });
    }

    /**
     * 发送带动态的礼物消息
     */
    public void createMessageDynamic(Context context, FreeGiftBean bean, String uid) {
        // Sends a gift chat message with a dynamic embedded in it. The dynamic for bean's source
        // id is fetched first, then a MessageGift is built from bean and sent to uid. sourceId
        // must parse as an integer, because parseInt runs on the caller's thread before the
        // request. No LiveData is written.
        RetrofitManager.getRetrofit()
                .create(IBaseApi.class)
                .fetchDynamicDetail(Integer.parseInt(bean.getSourceId()), 0)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<DiscoveryDynamicEntity>(context) {
                    @Override
                    public void onSuccess(DiscoveryDynamicEntity dylist) throws Exception {
                        MessageGift gift = new MessageGift("" + bean.getGiftId(), bean.getGiftMessage(),
                                bean.getGiftIcon(), bean.getGiftMoveIcon(), bean.getGiftAnimation());
                        gift.setAnim(bean.getGiftMoveIcon());
                        gift.setGiftNum(String.valueOf(bean.getNumber()));
                        // An empty gift message falls back to the gift name as the title.
                        if (TextUtils.isEmpty(bean.getGiftMessage())) {
                            gift.setTitle(bean.getGiftName());
                        } else {
                            gift.setTitle(bean.getGiftMessage());
                        }
                        gift.setGiftCharm(bean.getCharm());
                        gift.setMoney(bean.getMoney());
                        gift.setName(bean.getGiftName());
                        // The formatted title is built from the name set just above, so setName
                        // must stay before this line.
                        gift.setV6220Title(MessageGift.formatV6220Title(gift.getName(), null, false));
                        // The fetched dynamic is converted here, which is why the send waits for
                        // the fetch.
                        gift.setMessageDynamic(DynamicParamsHelper.createMessageDynamic(dylist));
                        // The gift message goes to uid with an empty third argument.
                        C2CChatManagerKit.sendMessage(MessageInfoUtil.buildGiftMsg(gift), uid, "");
                    }
                }, new ThrowableConsumer(context) {
                    @Override
                    public boolean onErrorAll(int errorCode, String errorMessage) throws Exception {
                        if (errorCode > 0) {
                            AppToast.showShortText(context, errorMessage);
                            return true;
                        }
                        return false;
                    }
                });
    }

    /**
     * 获取精品文章列表流
     */
    public void getFineDynamicList(Context context, int pageNo, boolean updateLoading) {
        // Fine article stream page into the shared discovery observable.
        if (updateLoading) {
            ProgressDialog.show(context, true, "数据加载中");
        }
        RetrofitManager.getRetrofit()
                .create(IDiscoveryApi.class)
                .fetchFineDynamicList(pageNo)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<DiscoveryMainEntity>(context) {
                    @Override
                    public void onSuccess(DiscoveryMainEntity entity) throws Exception {
                        if (updateLoading) {
                            ProgressDialog.cancel();
                        }
                        mDiscoveryObservable.setValue(entity);
                    }
                }, new ThrowableConsumer(context) {
                    @Override
                    public boolean onErrorAll(int errorCode, String errorMessage) throws Exception {
                        Log.d("DiscoveryMainEntity", "DiscoveryMainEntity: " + errorMessage);
                        if (updateLoading) {
                            ProgressDialog.cancel();
                        }
                        mDiscoveryObservable.setValue(null);
                        if (errorCode > 0) {
                            AppToast.showShortText(context, errorMessage);
                            return true;
                        }
                        return false;
                    }
                });
    }

    /**
     * 获取精华列表流
     */
    public void getEssenceDynamicList(Context context, int pageNo, int subjectId, boolean updateLoading) {
        // Essence stream for subjectId into the shared discovery observable.
        if (updateLoading) {
            ProgressDialog.show(context, true, "数据加载中");
        }
        RetrofitManager.getRetrofit()
                .create(IDiscoveryApi.class)
                .fetchEssenceDynamicList(pageNo, subjectId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<DiscoveryMainEntity>(context) {
                    @Override
                    public void onSuccess(DiscoveryMainEntity entity) throws Exception {
                        if (updateLoading) {
                            ProgressDialog.cancel();
                        }
                        mDiscoveryObservable.setValue(entity);
                    }
                }, new ThrowableConsumer(context) {
                    @Override
                    public boolean onErrorAll(int errorCode, String errorMessage) throws Exception {
                        Log.d("DiscoveryMainEntity", "DiscoveryMainEntity: " + errorMessage);
                        if (updateLoading) {
                            ProgressDialog.cancel();
                        }
                        mDiscoveryObservable.setValue(null);
                        if (errorCode > 0) {
                            AppToast.showShortText(context, errorMessage);
                            return true;
                        }
                        return false;
                    }
                });
    }

    /**
     * 删除相册文章
     */
    public void deleteArticleCollect(Context context, String id, boolean showLoading) {
        // Deletes an article collect entry. Any successful response posts true without reading the
        // body. Failures show a toast only for positive codes.
        if (showLoading) {
            ProgressDialog.show(context, false, "请等待");
        }
        RetrofitManager.getRetrofit().create(IDiscoveryApi.class).deleteArticleCollect(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer(context) {
                    @Override
                    public void accept(ResponseBody responseBody) throws Exception {
                        ProgressDialog.cancel();
                        mDeleteArticleCollectObservable.setValue(true);
                    }
                }, new ThrowableConsumer(context) {
                    @Override
                    public boolean onErrorAll(int errorCode, String errorMessage) throws Exception {
                        ProgressDialog.cancel();
                        if (errorCode > 0) {
                            AppToast.showShortText(context, errorMessage);
                            return true;
                        }
                        return false;
                    }
                });
    }

    public MediatorLiveData<Boolean> getDeleteArticleCollectObservable() {
        return mDeleteArticleCollectObservable;
    }

    /**
     * Bean from getDeleteDiscoveryQACheckGold, or null on failure.
     */
    private final MediatorLiveData<CheckDeleteDynamicQABean> mDeleteDiscoveryQACheckGoldObservable = new MediatorLiveData<>();

    /**
     * Queries deleteDiscoveredQAGold for answerId and posts the bean.
     */
    public void getDeleteDiscoveryQACheckGold(Context context, int answerId) {
        RetrofitManager.getRetrofit().create(IDiscoveryApi.class).deleteDiscoveredQAGold(answerId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<CheckDeleteDynamicQABean>(context) {
                    @Override
                    public void onSuccess(CheckDeleteDynamicQABean bean) throws Exception {
                        mDeleteDiscoveryQACheckGoldObservable.setValue(bean);
                    }
                }, new ThrowableConsumer(context) {
                    @Override
                    public boolean onErrorAll(int errorCode, String errorMessage) throws Exception {
                        mDeleteDiscoveryQACheckGoldObservable.setValue(null);
                        if (errorCode > 0) {
                            AppToast.showShortText(context, errorMessage);
                            return true;
                        }
                        return false;
                    }
                });
    }

    public MediatorLiveData<CheckDeleteDynamicQABean> getDeleteDiscoveryQACheckGoldObservable() {
        return mDeleteDiscoveryQACheckGoldObservable;
    }

    /**
     * Quick gift data from getDynamicQuickGiftData, or null on failure.
     */
    private final MediatorLiveData<DynamicQuickGiftBean> mDynamicQuickGiftObservable = new MediatorLiveData<>();

    public void getDynamicQuickGiftData(Context context) {
        RetrofitManager.getRetrofit()
                .create(IDiscoveryApi.class)
                .fetchcommunityQuickSendGift()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<DynamicQuickGiftBean>(context) {
                    @Override
                    public void onSuccess(DynamicQuickGiftBean bean) throws Exception {
                        mDynamicQuickGiftObservable.setValue(bean);
                    }
                }, new ThrowableConsumer(context) {
                    @Override
                    public boolean onErrorAll(int errorCode, String errorMessage) throws Exception {
                        mDynamicQuickGiftObservable.setValue(null);
                        if (errorCode > 0) {
                            AppToast.showShortText(context, errorMessage);
                            return true;
                        }
                        return false;
                    }
                });
    }

    public MediatorLiveData<DynamicQuickGiftBean> getDynamicQuickGiftObservable() {
        return mDynamicQuickGiftObservable;
    }

    /**
     * Loads another user's dynamics into mUserInfoDiscoveryObservable rather than the shared
     * discovery field, so observers of the shared field never receive this page.
     */
    public void getOtherUserInfoDiscoveryInfoData(Context context, int type, int userId, int dynamicId, String mark, boolean updateLoading) {
        if (updateLoading) {
            ProgressDialog.show(context, true, "数据加载中");
        }
        RetrofitManager.getRetrofit()
                .create(IDiscoveryApi.class)
                .getOtherUserInfoDiscoveryInfo(type, userId, dynamicId, mark)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<DiscoveryMainEntity>(context) {
                    @Override
                    public void onSuccess(DiscoveryMainEntity entity) throws Exception {
                        if (updateLoading) {
                            ProgressDialog.cancel();
                        }
                        mUserInfoDiscoveryObservable.setValue(entity);
                    }
                }, new ThrowableConsumer(context) {
                    @Override
                    public boolean onErrorAll(int errorCode, String errorMessage) throws Exception {
                        if (updateLoading) {
                            ProgressDialog.cancel();
                        }
                        mUserInfoDiscoveryObservable.setValue(null);
                        if (errorCode > 0) {
                            AppToast.showShortText(context, errorMessage);
                            return true;
                        }
                        return false;
                    }
                });
    }

    private final MediatorLiveData<DiscoveryMainEntity> mUserInfoDiscoveryObservable = new MediatorLiveData<>();


    public MediatorLiveData<DiscoveryMainEntity> getOtherUserInfoDiscoveryObservable() {
        return mUserInfoDiscoveryObservable;
    }

    /**
     * Loads followed topics for topicId into followTopicListObservable. This overload differs from
     * the other fetchTopicList methods in both its target field and its response type.
     */
    public void fetchTopicList(Context context, boolean showProgress, int topicId, int page, int size) {
        if (showProgress) {
            ProgressDialog.show(context, false);
        }
        RetrofitManager.getRetrofit()
                .create(IDiscoveryApi.class)
                .fetchFollowTopicList(topicId, page, size)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<FollowTopicResponse>(context) {
                    @Override
                    public void onSuccess(FollowTopicResponse entity) throws Exception {
                        super.onSuccess(entity);
                        ProgressDialog.cancel();
                        followTopicListObservable.setValue(entity.list);
                    }
                }, new ThrowableConsumer(context) {
                    @Override
                    public boolean onErrorAll(int errorCode, String errorMessage) throws Exception {
                        ProgressDialog.cancel();
                        followTopicListObservable.setValue(new ArrayList<>());
                        if (errorCode > 0) {
                            AppToast.showShortText(context, errorMessage);
                        }
                        return errorCode > 0;
                    }
                });
    }


    /**
     * Loads notices for type. Errors post null with no toast.
     */
    public void getDiscoveryNoticeData(Context context, int type) {
        RetrofitManager.getRetrofit()
                .create(IDiscoveryApi.class)
                .fetchDynamicNotice(type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<DiscoveryMainEntity>(context) {
                    @Override
                    public void onSuccess(DiscoveryMainEntity entity) throws Exception {
                        super.onSuccess(entity);
                        mDiscoveryNoticeObservable.setValue(entity);
                    }
                }, e -> {
                    mDiscoveryNoticeObservable.setValue(null);
                });
    }

    public MediatorLiveData<DiscoveryMainEntity> getDiscoveryNoticeObservable() {
        return mDiscoveryNoticeObservable;
    }

    /**
     * Loads publicity works for userId. Errors post null with no toast.
     */
    public void getPublicityWorksData(Context context, int userId) {
        RetrofitManager.getRetrofit()
                .create(IDiscoveryApi.class)
                .fetchPublicityWorks(userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<DiscoveryMainEntity>(context) {
                    @Override
                    public void onSuccess(DiscoveryMainEntity entity) throws Exception {
                        super.onSuccess(entity);
                        mPublicityWorksObservable.setValue(entity);
                    }
                }, e -> {
                    mPublicityWorksObservable.setValue(null);
                });
    }

    public MediatorLiveData<DiscoveryMainEntity> getPublicityWorksObservable() {
        return mPublicityWorksObservable;
    }

    /**********************************获取推荐流数据***************************************/

    /**
     * 获取推荐流
     */
    public void getRecommendDiscovery(Context context, boolean showLoading, int page, int mode) {
        // Loads recommended dynamics into mRecommendDynamic. Dialog handling follows showLoading.
        if (showLoading) {
            ProgressDialog.show(context, true, "数据加载中");
        }
        RetrofitManager.getRetrofit()
                .create(IDiscoveryApi.class)
                .getRecommendDynamic(page, mode)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<DiscoveryDynamicEntity>(context) {
                    @Override
                    public void onSuccess(List<DiscoveryDynamicEntity> entity) throws Exception {
                        if (showLoading) {
                            ProgressDialog.cancel();
                        }
                        mRecommendDynamic.setValue(entity);
                    }
                }, new ThrowableConsumer(context) {
                    @Override
                    public boolean onErrorAll(int errorCode, String errorMessage) throws Exception {
                        if (showLoading) {
                            ProgressDialog.cancel();
                        }
                        mRecommendDynamic.setValue(null);
                        if (errorCode > 0) {
                            AppToast.showShortText(context, errorMessage);
                            return true;
                        }
                        return false;
                    }
                });
    }

    /**
     * 获取用户专注信息
     */
    public void getUserConcentrateInfo(Context context, int userId) {
        // Loads concentrate info for userId into mUserConcentrateObservable.
        RetrofitManager.getRetrofit()
                .create(IDiscoveryApi.class)
                .getUserConcentrateInfo(userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<UserConcentrateBean>(context) {
                    @Override
                    public void onSuccess(UserConcentrateBean entity) throws Exception {
                        mUserConcentrateObservable.setValue(entity);
                    }
                }, new ThrowableConsumer(context) {
                    @Override
                    public boolean onErrorAll(int errorCode, String errorMessage) throws Exception {
                        // Failure posts null to the concentrate observable.
                        mUserConcentrateObservable.setValue(null);
                        if (errorCode > 0) {
                            AppToast.showShortText(context, errorMessage);
                            return true;
                        }
                        return false;
                    }
                });
    }

    /**
     * 获取用户专注动态
     */
    public void getUserConcentrateDynamic(Context context, int page, int size, int markType) {
        // Loads concentrate dynamics into mRecommendDynamic, the same field getRecommendDiscovery
        // writes, so the later answer replaces the earlier one for any observer.
        RetrofitManager.getRetrofit()
                .create(IDiscoveryApi.class)
                .getUserConcentrateDynamic(page, size, markType)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<DiscoveryDynamicEntity>(context) {
                    @Override
                    public void onSuccess(List<DiscoveryDynamicEntity> entity) throws Exception {
                        super.onSuccess(entity);
                        mRecommendDynamic.setValue(entity);
                    }
                }, new ThrowableConsumer(context) {
                    @Override
                    public boolean onErrorAll(int errorCode, String errorMessage) throws Exception {
                        mRecommendDynamic.setValue(null);
                        if (errorCode > 0) {
                            AppToast.showShortText(context, errorMessage);
                            return true;
                        }
                        return false;
                    }
                });
    }

    public MediatorLiveData<UserConcentrateBean> getUserConcentrateObservable() {
        return mUserConcentrateObservable;
    }


}
