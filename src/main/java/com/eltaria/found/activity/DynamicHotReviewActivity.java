/*
 * Shows a paged list of hot comments on one user's dynamics and lets the viewer reply to a comment
 * by text or voice, or like it. loadData, pull-to-refresh and load-more all go through
 * fetchDynamicHotData, which turns each server record into a TidingEntity row and either replaces
 * (page 1) or appends to the adapter's list. A reply tap stores the target ids in fields and opens
 * the shared comment input. Its callbacks then reach commentCallBack, either directly for text or
 * through uploadAudio for a recorded voice clip. A like tap stores the row and icon in fields,
 * asks the view model to praise, and the praise observer reads those fields back to flip the icon,
 * so these fields must be set before the callbacks that read them run.
 */
package com.eltaria.found.activity;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.cyteno.media.audio.DiscoveryRecordAudioUtils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.eltaria.R;
import com.eltaria.base.bean.UploadFileResponseBean;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.component.BaseActivity;
import com.eltaria.common.net.IAppApi;
import com.eltaria.common.utils.DiscoveryCommentInputManager;
import com.eltaria.discovery.net.IDiscoveryApi;
import com.eltaria.discovery.viewmodel.DiscoveryViewModel;
import com.eltaria.found.entity.DynamicHotReviewBean;
import com.eltaria.message.adapter.TidingAdapter;
import com.eltaria.message.entity.TidingEntity;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.net.progress.OnProgressListener;
import com.eltaria.util.AppToast;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

// 动态热评
@Route(path = "/app/DynamicHotReviewActivity")
public class DynamicHotReviewActivity extends BaseActivity {

    /**
     * Built in initViews with its own factory; it sends the praise request and exposes the
     * observable whose result drives the like icon.
     */
    public DiscoveryViewModel viewModel;
    private ImageView likeImageView;
    private TidingAdapter tidingAdapter;
    private SmartRefreshLayout smartRefresh;
    private RecyclerView hotReviewRv;

    private int userId;
    /**
     * Starts at 1; onRefresh resets it to 1 and onLoadMore increments it before each fetch, and
     * onSuccess checks it to choose between replacing and appending rows.
     */
    private int page = 1;
    private int type;
    private int ranking;

   /**
    * Holds the one input callback created on a reply tap, so the voice branch can reopen the input
    * with it and commentCallBack can call its onDismiss after a successful post.
    */
   private DiscoveryCommentInputManager.OnTextFetcher onTextFetcher;
    private String parentId;
    private String dynamicId;
    private String commentsId;

    /**
     * Sends userId, type and the current page, then on the main thread ends the matching refresh
     * or load-more indicator before converting the response into adapter rows.
     */
    public void fetchDynamicHotData() {

        Map<String, Object> map = new HashMap<>();
        map.put("userId", userId);
        map.put("type", type);
        map.put("page", page);
        RetrofitManager.getRetrofit().create(IAppApi.class).fetchDynamicHot(map)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<DynamicHotReviewBean>(mContext) {
                    @Override
                    public void onSuccess(DynamicHotReviewBean bean) throws Exception {
                        // page decides which indicator to close: page 1 came from the first load
                        // or a refresh, any higher page from load-more.
                        if (page == 1) {
                            smartRefresh.finishRefresh();
                        } else {
                            smartRefresh.finishLoadMore();
                        }
                        // An empty list skips all conversion, so the adapter keeps its current
                        // rows, even on page 1.
                        if (bean.getList().size() > 0) {
                            // A fresh list is built for each response, so rows from earlier pages
                            // never go into it twice.
                            tidingEntities = new ArrayList<>();
                            for (int i = 0; i < bean.getList().size(); i++) {
                                TidingEntity entity = new TidingEntity();

                                // The user comes from the top-level bean rather than the list
                                // item, so every row in one response shows the same uid, avatar
                                // and nickname.
                                DynamicHotReviewBean.UserBean user = bean.getUser();
                                entity.setUid(user.getUid());
                                entity.setAvatar(user.getAvatar());
                                entity.setUid_nickname(user.getNickname());

                                TidingEntity.WorkJsonBean workJsonBean = new TidingEntity.WorkJsonBean();
                                DynamicHotReviewBean.ListBean.WorkBean work = bean.getList().get(i).getWork();
                                workJsonBean.setId(work.getId());
                                workJsonBean.setUid(user.getUid());
                                workJsonBean.setWorkNickname(work.getNickname());
                                workJsonBean.setContent(work.getContent());
                                workJsonBean.setTitle(work.getTitle());
                                workJsonBean.setForwardId(work.getForwardId());
                                // Maps the server status onto the adapter's values: status 2
                                // becomes workStatus 1, and any other status, for example 0 or 1,
                                // becomes 2.
                                workJsonBean.setWorkStatus(work.getStatus() == 2 ? 1 : 2);
                                workJsonBean.setType(work.getType());

                                TidingEntity.WorkJsonBean.AttachmentBean attachmentBean = new TidingEntity.WorkJsonBean.AttachmentBean();
                                DynamicHotReviewBean.ListBean.WorkBean.AttachmentBean attachment = bean.getList().get(i).getWork().getAttachment();
                                // With no attachment the work keeps no attachment object, and the
                                // empty AttachmentBean built above is dropped.
                                if (attachment != null) {
                                    attachmentBean.setId(attachment.getId());
                                    attachmentBean.setWid(attachment.getWid());
                                    attachmentBean.setAnnexType(attachment.getAnnexType());
                                    attachmentBean.setAnnexTitle(attachment.getAnnexTitle());
                                    attachmentBean.setAnnexContent(attachment.getAnnexContent());
                                    attachmentBean.setBaseUrl(attachment.getBaseUrl());
                                    attachmentBean.setCoverUrl(attachment.getCoverUrl());
                                    // Duration arrives as a number and the adapter's bean stores
                                    // it as text, so 30 becomes "30".
                                    attachmentBean.setDuration(String.valueOf(attachment.getDuration()));
                                    attachmentBean.setAuthor(attachment.getAuthor());
                                    workJsonBean.setAttachment(attachmentBean);
                                }

                                DynamicHotReviewBean.ListBean.CommentBean comment = bean.getList().get(i).getComment();
                                entity.setContent(comment.getContent());
                                entity.setComment_id(comment.getId());
                                entity.setCommentsId(comment.getBelongCommentsId());
                                entity.setReply_nickname("");
                                // Audio fields are only set when the comment carries audio info.
                                // The audio time arrives as a string and is parsed to an int.
                                if (comment.getAudioInfo() != null) {
                                    entity.setAudioUrl(comment.getAudioInfo().getAudioUrl());// 评论音频链接
                                    entity.setAudioTime(Integer.parseInt(comment.getAudioInfo().getAudioTime()));// 评论语音时长
                                    entity.setAudioStatus(comment.getAudioInfo().getAudioStatus() == 1);// 语音状态是否通过审核
                                }

                                entity.setTime(comment.getCreateTime());
                                entity.setReplyNum(comment.getReplyNum());
                                entity.setPraiseNum(comment.getPraiseNum());
                                // Praise state is the string flag "1"; any other value, including
                                // null, counts as not praised.
                                entity.setPraise("1".equals(comment.getIsPraise()));

                                TidingEntity.WorkJsonBean.ForwardBean forwardBean = new TidingEntity.WorkJsonBean.ForwardBean();
                                DynamicHotReviewBean.ListBean.WorkBean.ForwardInfoBean forwardInfo = bean.getList().get(i).getWork().getForwardInfo();// 转发信息
                                // Only a forwarded work gets a forward bean. A forwarded status of
                                // 2 is stored as true and every other status as false.
                                if (forwardInfo != null) {
                                    TidingEntity.WorkJsonBean.ForwardBean.WorksBean worksBean = new TidingEntity.WorkJsonBean.ForwardBean.WorksBean();
                                    worksBean.setId(forwardInfo.getId());
                                    worksBean.setNickname(forwardInfo.getNickname());// 被转发的作品的名称
                                    forwardBean.setWorks(worksBean);
                                    forwardBean.setStatus(forwardInfo.getStatus() == 2);
                                    workJsonBean.setForward(forwardBean);
                                }
                                entity.setWorkJson(workJsonBean);
                                tidingEntities.add(entity);
                            }

                            if (tidingEntities != null && tidingEntities.size() > 0) {
                                if (page == 1) {
                                    tidingAdapter.setDataList(tidingEntities);
                                } else {
                                    tidingAdapter.addAll(tidingEntities);
                                }
                            }
                        }

                    }
                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int errorCode, String msg) throws Exception {
                        // A failed request ends the refresh spinner or the load-more footer too.
                        if (page == 1) {
                            smartRefresh.finishRefresh(false);
                        } else {
                            smartRefresh.finishLoadMore(false);
                        }
                        // After closing the indicator, the base error handler's own handling and
                        // return value are kept.
                        return super.onErrorAll(errorCode, msg);
                    }
                });

    }

    @Override
    public void initParams() {
        super.initParams();
        // Missing extras fall back to 0 for userId, type and ranking. ranking is only sent with
        // the page enter and leave events.
        userId = getIntent().getIntExtra("userId", 0);
        type = getIntent().getIntExtra("type", 0);
        ranking = getIntent().getIntExtra("ranking", 0);
    }

    @Override
    public void initViews(View v) {
        getTitleBarHelper().setTitle("趣评详情");
        viewModel = new ViewModelProvider(this, new DiscoveryViewModel.Factory(getApplication())).get(DiscoveryViewModel.class);
        smartRefresh = (SmartRefreshLayout) findViewById(R.id.smartRefresh);
        hotReviewRv = (RecyclerView) findViewById(R.id.hotReviewRv);
        tidingAdapter = new TidingAdapter(mContext);
        hotReviewRv.setLayoutManager(new LinearLayoutManager(mContext));
        hotReviewRv.setAdapter(tidingAdapter);

        smartRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Resetting to 1 before fetching makes onSuccess replace the list instead of
                // appending to it.
                page = 1;
                fetchDynamicHotData();
            }
        });
        smartRefresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The page number rises before the request. A failed request leaves it raised, so
                // the next load-more asks for the page after it.
                page++;
                fetchDynamicHotData();
            }
        });

        // Puts the shared adapter into hot-review mode, so its taps reach the hot-review callback
        // set below.
        tidingAdapter.setHotReview(true);

        tidingAdapter.setOnHotReviewCallBack(new TidingAdapter.OnHotReviewListener() {
            @Override
            public void onCommentListener(TidingEntity entity) {
                if (entity == null) return;
                // The work id, this comment's id and its belonging comments id are saved before
                // the input opens, because commentCallBack reads them from the fields when the
                // reply is posted.
                dynamicId = String.valueOf(entity.getWorkJson().getId());
                parentId = String.valueOf(entity.getComment_id());
                commentsId = String.valueOf(entity.getCommentsId());
                MobAgentUtils.addAgent(mContext, "xqd_community_ranklist_hotcomm_comm");

                DiscoveryCommentInputManager.getInstance().show(mContext,
                        null,
                        null,
                        "回复 " + entity.getUid_nickname(),
                        140,
                        "",
                        0,
                        String.valueOf(entity.getWorkJson().getId()),
                        false,
                        true,
                        "动态热评列表",
                        onTextFetcher = new DiscoveryCommentInputManager.OnTextFetcher() {

                            @Override
                            public void onDismiss() {

                            }

                            @Override
                            public boolean onFetch(String content, String affectId, String imgUrl, String type, boolean isFullScreenComment) {
                                // A reply is rejected only when both the text and affectId are
                                // empty. affectId is later sent as the image id, so an image alone
                                // is enough.
                                if (TextUtils.isEmpty(content) && TextUtils.isEmpty(affectId)) {
                                    AppToast.showCustomText1(mContext, "评论内容不能为空...");

                                    return false;
                                }

                                // Empty audio arguments make commentCallBack take its text branch.
                                commentCallBack(content, "", "", affectId, imgUrl);

                                return true;
                            }

                            @Override
                            public boolean onFetchAudio(String type, String affectId, String imgUrl, String content, boolean isFullScreenComment) {

                                // Uses the audioPath and audioTime fields stored by the last
                                // recording, not any argument. It returns false whether or not the
                                // upload starts.
                                uploadAudio(mContext, content, audioPath, audioTime, isFullScreenComment, affectId, imgUrl);

                                return false;
                            }

                            @Override
                            public void recordVoice() {
                                DiscoveryRecordAudioUtils.record(mContext, new DiscoveryRecordAudioUtils.Callback() {
                                    @Override
                                    public void onComplete(final int code, final String audioPath, final int soundsTime) {

                                        // The recorder callback is handled by posting to the main
                                        // looper before touching fields or showing the input
                                        // again.
                                        Handler mHandler = new Handler(Looper.getMainLooper());
                                        mHandler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                //回到主线程执行
                                                if (!TextUtils.isEmpty(audioPath)) {
                                                    // Stored on the activity so that a later
                                                    // onFetchAudio sends this clip and commentCallBack
                                                    // reports this duration.
                                                    DynamicHotReviewActivity.this.audioPath = audioPath;
                                                    DynamicHotReviewActivity.this.audioTime = soundsTime;

                                                    // Reopens the input with the recorded path and
                                                    // duration and an empty work id, reusing the same
                                                    // onTextFetcher so sending goes through
                                                    // onFetchAudio.
                                                    DiscoveryCommentInputManager.getInstance().show(mContext,
                                                            null,
                                                            null,
                                                            "点赞是美德，评论显真情",
                                                            140,
                                                            audioPath,
                                                            soundsTime,
                                                            "",
                                                            false,
                                                            true,
                                                            "动态热评列表",//列表上页面来源
                                                            onTextFetcher);
                                                }

                                            }
                                        });


                                    }
                                });

                            }
                        });
            }

            @Override
            public void onLikeListener(TidingEntity tidingEntity, ImageView imageView) {
                // Only the most recent tap is held. A second tap before the first response arrives
                // overwrites both the row and the icon that the observer will update.
                DynamicHotReviewActivity.this.tidingEntity = tidingEntity;
                likeImageView = imageView;
                viewModel.praiseComment(mContext, "", String.valueOf(tidingEntity.getComment_id()));
            }
        });

        // A false result is ignored. On success the stored row is found in the adapter's list by
        // indexOf, its praise flag flips (false becomes true), and the icon is chosen from the new
        // value.
        viewModel.getPraiseCommentObservable().observe(this, aBoolean -> {
            if (aBoolean) {
                MobAgentUtils.addAgent(mContext, "xqd_community_ranklist_hotcomm_like");
                if (likeImageView != null && tidingEntity != null) {
                    TidingEntity entity = tidingAdapter.getDataList().get(tidingAdapter.getDataList().indexOf(tidingEntity));
                    entity.setPraise(!entity.isPraise());
                    likeImageView.setImageResource(entity.isPraise() ? R.mipmap.discovery_card_praise_select : R.mipmap.discovery_card_praise);
                }
            }
        });
    }

    @Override
    public Object layout() {
        return R.layout.activity_dynamic_hot_review;
    }

    @Override
    public void loadData() {
        fetchDynamicHotData();
    }

    @Override
    public void onPause() {
        super.onPause();

        // The ranking from the intent goes with both the page-leave and page-enter events as
        // "number".
        MobAgentUtils.addAgent(mContext, "xqd_leftpage_community_ranklist_hotcomm", new Pair<String, String>("number", String.valueOf(ranking)));
    }

    @Override
    public void onResume() {
        super.onResume();

        MobAgentUtils.addAgent(mContext, "xqd_page_community_ranklist_hotcomm", new Pair<String, String>("number", String.valueOf(ranking)));
    }

    /**
     * Rebuilt for each non-empty response and then handed to the adapter.
     */
    private List<TidingEntity> tidingEntities;
    private TidingEntity tidingEntity;
    /**
     * Set only by a successful recording; stays null until the first recording.
     */
    private String audioPath;
    private int audioTime;// 评论语音时长

    /**
     * Posts a reply to the comment chosen in onCommentListener, using dynamicId as wid and adding
     * parentId and commentsId only when they are not empty.
     */
    private void commentCallBack(String comment, String audioUrl, String audioId, String imgKey, String imgUrl) {
        Map<String, String> params = new HashMap< >();
        params.put("wid", dynamicId);

        if (!TextUtils.isEmpty(parentId)) {
            params.put("parentId", parentId);
        }
        if (!TextUtils.isEmpty(commentsId)) {
            params.put("commentsId", commentsId);
        }

        // Text wins over audio. With comment "" and audioUrl "u", audioId "5" and audioTime 12,
        // the request carries audioId=5, audio_time=12, audio_url=u and type=2. With non-empty
        // text, no audio fields are sent.
        if (!TextUtils.isEmpty(comment)) {
            params.put("content", comment);
        } else if (!TextUtils.isEmpty(audioUrl)) {
            params.put("audioId", audioId);// 评论音频资源id
            // The duration comes from the audioTime field set by recordVoice, not from a
            // parameter.
            params.put("audio_time", String.valueOf(audioTime));// 评论语音时长
            params.put("audio_url", audioUrl);// 评论语音链接
            params.put("type", "2");// 评论类型，没有文字传2
        }
        // The image id and url go together and are only added when the id is not empty. This can
        // happen for a text reply or an audio reply.
        if (!TextUtils.isEmpty(imgKey)) {
            params.put("imgId", imgKey);
            params.put("imgUrl", imgUrl);
        }

        RetrofitManager.getRetrofit().create(IDiscoveryApi.class).comment(params)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(mContext) {
                    @Override
                    public void onSuccess(String data) throws Exception {
                        AppToast.showShortText(mContext, "评论成功");
                        // After a successful post, onDismiss is called on the stored callback. Its
                        // body here is empty.
                        if (onTextFetcher != null)
                            onTextFetcher.onDismiss();
                    }
                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int errorCode, String msg) throws Exception {
                        // A positive error code shows the failure toast and returns true; zero or
                        // negative codes return false with no toast.
                        if (errorCode > 0) {
                            AppToast.showShortText(mContext, "评论失败");
                            return true;
                        }
                        return false;
                    }
                });
    }

    /**
     * Uploads the recorded file through the input manager and, once the upload completes, posts
     * the reply with the uploaded file's url and id.
     */
    public void uploadAudio(Context c, String comment, String audioPath, int audioTime, boolean isFullScreenComment, String imgKey, String imgUrl) {
        DiscoveryCommentInputManager.getInstance().uploadVoiceFile(c, comment, audioPath, audioTime, isFullScreenComment, new OnProgressListener() {
            @Override
            public void onProgress(int progress, long total, long current) {
            }

            // Only an UploadFileResponseBean result leads to a post. Its baseUrl becomes the audio
            // url and its id the audio id, and the text is passed as empty, so the comment
            // argument is not sent with the voice reply.
            @Override
            public void onCompleted(Object data) {
                if (data instanceof UploadFileResponseBean) {
                    UploadFileResponseBean bean = (UploadFileResponseBean) data;
                    commentCallBack("", bean.getBaseUrl(), String.valueOf(bean.getId()), imgKey, imgUrl);

                }
            }

            @Override
            public void onError(Throwable error) {
                // A failed upload shows a toast and sends no comment.
                AppToast.showCustomText1(c, "语音上传失败");
            }
        });

    }
}
