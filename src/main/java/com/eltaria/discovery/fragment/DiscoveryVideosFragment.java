/*
 * Shows a vertical feed of video posts one page at a time, auto-plays the visible clip, preloads
 * the next one on Wi-Fi and asks for five more posts as the user nears the end. Results reach
 * DiscoveryViewModel observers, and dealResult merges them into the adapter, advancing currentPage
 * after each non-empty page. onBtnClick stores each button's parameter map in a field before
 * calling the view model, and the matching observer later reads that map to patch the list and
 * send local broadcasts. Text and voice comments flow from the input manager through onFetch,
 * onFetchAudio and uploadAudio.
 */
package com.eltaria.discovery.fragment;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

import cn.jzvd.JZUtils;
import cn.jzvd.Jzvd;
import cn.jzvd.VideoPlayWrapper;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bytedance.sdk.commonsdk.biz.proguard.ra.CompletionListener;
import com.bytedance.sdk.commonsdk.biz.proguard.ra.PermissionRequest;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.cyteno.dialog.base.OnClickDismissListener;
import com.cyteno.dialog.common.ADialog;
import com.cyteno.media.audio.DiscoveryRecordAudioUtils;
import com.cyteno.media.audio.record.SoundPlayerManager;
import com.cyteno.media.base.BaseFragment;
import com.opensource.svgaplayer.SVGAImageView;
import com.eltaria.R;
import com.eltaria.base.bean.UploadFileResponseBean;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.common.RecAgentUtils;
import com.eltaria.base.common.V2RecAgentUtils;
import com.eltaria.base.common.sp.SpManager;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.common.entity.AnnexEntity;
import com.eltaria.common.entity.CommentEntity;
import com.eltaria.common.utils.DiscoveryCommentInputManager;
import com.eltaria.common.widget.DiscoveryVideosJzvdStd;
import com.eltaria.discovery.adapter.DiscoveryDynamicAdapter;
import com.eltaria.discovery.adapter.DiscoveryVideosAdapter;
import com.eltaria.discovery.adapter.OnViewPagerListener;
import com.eltaria.discovery.adapter.ViewPagerLayoutManager;
import com.eltaria.discovery.entity.DiscoveryDynamicEntity;
import com.eltaria.discovery.entity.DiscoveryMainEntity;
import com.eltaria.discovery.entity.FollowResultEntity;
import com.eltaria.discovery.listener.ItemBtnClickListener;
import com.eltaria.discovery.util.ShareDynamicUtils;
import com.eltaria.discovery.viewmodel.DiscoveryViewModel;
import com.eltaria.login.util.ShareCallback;
import com.eltaria.login.util.ShareUtils;
import com.eltaria.net.RetrofitManagerUD;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.http.base.ProgressDialog;
import com.eltaria.net.progress.OnProgressListener;
import com.eltaria.util.AppToast;
import com.eltaria.util.DateUtil;
import com.eltaria.util.FileUtil;
import com.eltaria.util.StringUtil;
import com.eltaria.widget.UserHeaderView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Serves both as the adapter's item button listener and as the text source for the shared comment
 * input. The parameter maps kept as fields pair each request with its later observer callback, so
 * each kind of request keeps only its latest map.
 */
public class DiscoveryVideosFragment extends BaseFragment implements ItemBtnClickListener, DiscoveryCommentInputManager.OnTextFetcher {
    private String TAG = DiscoveryVideosFragment.class.getSimpleName();
    private LinearLayout dropTipLl;
    LRecyclerViewAdapter lRecyclerViewAdapter;
    ViewPagerLayoutManager mLayoutManager;
    /**
     * Starts at -1 so that the first onPageSelected, whatever its position, counts as a change and
     * starts playback.
     */
    int mCurrentPosition = -1;
    DiscoveryVideosAdapter mAdapter;
    LRecyclerView rvInfoFlow;
    DiscoveryViewModel viewModel;
    /**
     * Set in onBtnClick for the comment action and then extended by onFetch and uploadAudio. The
     * reply observer reads content, audio and recipient fields from it, so a comment has to be
     * started through onBtnClick before text or audio is sent.
     */
    Map<String, String> commentParams;
    /**
     * Shared by comment deletion (keys position and commentId) and post deletion (keys POSITION
     * and DYNAMIC_ID), so both delete observers see whichever map was set last.
     */
    Map<String, String> deleteParams;
    static final int FIRST_PAGE = 1;
    /**
     * The next page to request. dealResult increments it after each non-empty page, and refresh or
     * retry resets it to FIRST_PAGE, which also makes the next result replace the list.
     */
    int currentPage = FIRST_PAGE;
    private static Runnable mRunnable;
    String pageFrom;
    View emptyView, retryBtn;
    private Map<String, String> praiseParams;
    Map<String, String> followParams;
    Map<String, String> blockDynamicParams;
    Map<String, String> blockUserParams;
    Map<String, String> storeParasm;
    private static final int REQUEST_CODE_AUDIO_RECORD = 1001;
    private String audioPath;
    private int audioTime;
    /**
     * Starts at zero, so the first download request always passes the one-second check in
     * shareUrlTo.
     */
    private long clickTime;//防止连续快速点击时重复下载

    //记录每条内容开始展示的时间，用于计算浏览时长
    private ConcurrentHashMap<String, Long> recTimeHashMap = new ConcurrentHashMap<>();

    @Override
    public boolean initParams() {
        // Reads pageFrom, which initViews hands to the adapter and which shareUrlTo uses to choose
        // the share dialog's page type.
        Bundle bundle = getArguments();
        if (bundle != null) {
            pageFrom = bundle.getString("pageFrom");
        }
        return false;
    }

    @Override
    public int layoutId() {
        return R.layout.fragment_discovery_videos;
    }

    @Override
    public void initViews(View view) {
        super.initViews(view);
        dropTipLl = view.findViewById(R.id.dropTipLl);
        rvInfoFlow = view.findViewById(R.id.rv);
        emptyView = view.findViewById(R.id.emptyView);
        retryBtn = view.findViewById(R.id.retryBtn);
        // The layout manager pages one item at a time vertically and reports page changes through
        // the listener set below.
        mLayoutManager = new ViewPagerLayoutManager(mContext, OrientationHelper.VERTICAL, false);
        rvInfoFlow.setLayoutManager(mLayoutManager);

        mAdapter = new DiscoveryVideosAdapter(mContext);

        // Retry and refresh both reset to the first page so that dealResult clears the adapter
        // before adding. They read viewModel when they run, and that field is only assigned in
        // loadData.
        retryBtn.setOnClickListener(v -> {
            currentPage = FIRST_PAGE;
            viewModel.getDiscoveryInfo(mContext, 5, 0, currentPage, false);
        });

        mAdapter.setPageFrom(pageFrom);
        // The video scan callbacks are empty. The sound callbacks tie video volume to audio
        // playback: playResume mutes, and playStop restores, the first attached child that has a
        // player.
        mAdapter.addListener(this, new DiscoveryVideosAdapter.OnScanVideoListener() {
            @Override
            public void startPlay(String path) {

            }

            @Override
            public void stopPlay(String path) {

            }
        }, new SoundPlayerManager.PlaySoundListener() {
            @Override
            public void startPrepare() {

            }

            @Override
            public void playStop() {
                // Walks the attached children in order and stops at the first one that contains a
                // jzVideo player, even if its media interface is not ready yet, so at most one
                // player's volume is changed.
                for (int i = 0; i < rvInfoFlow.getChildCount(); i++) {
                    View view = rvInfoFlow.getChildAt(i);
                    if (view == null) {
                        continue;
                    }
                    DiscoveryVideosJzvdStd jzVideo = view.findViewById(R.id.jzVideo);
                    if (jzVideo == null) {
                        continue;
                    }
                    if (jzVideo.mediaInterface != null) {
                        jzVideo.mediaInterface.setVolume(1.0f, 1.0f);
                    }
                    break;
                }
            }

            @Override
            public void playResume() {
                for (int i = 0; i < rvInfoFlow.getChildCount(); i++) {
                    View view = rvInfoFlow.getChildAt(i);
                    if (view == null) {
                        continue;
                    }
                    DiscoveryVideosJzvdStd jzVideo = view.findViewById(R.id.jzVideo);
                    if (jzVideo == null) {
                        continue;
                    }
                    if (jzVideo.mediaInterface != null) {
                        jzVideo.mediaInterface.setVolume(0.0f, 0.0f);
                    }
                    break;
                }
            }

            @Override
            public void playPause() {

            }

            @Override
            public void playError() {

            }
        });

        // Positions reported by the list are one more than the data index, as the -1 in the attach
        // callbacks and the +1 in the scroll and notify calls assume.
        lRecyclerViewAdapter = new LRecyclerViewAdapter(mAdapter);
        rvInfoFlow.setAdapter(lRecyclerViewAdapter);

        // Pull-to-refresh and load-more are turned off; further pages are requested from
        // onPageSelected instead.
        rvInfoFlow.setPullRefreshEnabled(false);
        rvInfoFlow.setLoadMoreEnabled(false);

        rvInfoFlow.setOnRefreshListener(() -> {
            currentPage = FIRST_PAGE;
            viewModel.getDiscoveryInfo(mContext, 5, 0, currentPage, false);
        });

        mLayoutManager.setOnViewPagerListener(new OnViewPagerListener() {
            @Override
            public void onInitComplete() {
                attachPlayVideo();
                if (JZUtils.isWifiConnected(getContext()) && mAdapter.getDataList().size() > 1) {
                    DiscoveryDynamicEntity info = mAdapter.getDataList().get(1);
                    if (info.getPics() == null || info.getPics().size() == 0) {
                        return;
                    }
                    String videoUrl = info.getPics().get(0).getBaseUrl();
                    VideoPlayWrapper.getInstance().preload(videoUrl);
                }
            }

            @Override
            public void onPageRelease(boolean isNext, int position) {
            }

            @Override
            public void onPageSelected(int position, boolean bottom) {
                // Ignores a repeated report for the same page and any position past the end of the
                // data list.
                if (mCurrentPosition != position) {
                    if (position < mAdapter.getDataList().size()) {
                        mCurrentPosition = position;
                        autoPlayVideo();
                        if (JZUtils.isWifiConnected(getContext())) {
                            // Preloads only the next post's first attachment, and only on Wi-Fi. A
                            // next post with no attachments returns early, which also skips the
                            // paging check below.
                            if (position + 1 < mAdapter.getDataList().size()) {
                                DiscoveryDynamicEntity info = mAdapter.getDataList().get(position + 1);
                                if (info.getPics() == null || info.getPics().size() == 0) {
                                    return;
                                }
                                String videoUrl = info.getPics().get(0).getBaseUrl();
                                VideoPlayWrapper.getInstance().preload(videoUrl);
                            }
                        }
                        // Requests the next page when more than five posts are loaded and the user
                        // reaches the fifth-from-last or the last one. With 10 posts that is
                        // position 5 or 9; with five or fewer posts it never fires.
                        if (mAdapter.getDataList().size() > 5
                                && (mCurrentPosition == mAdapter.getDataList().size() - 5
                                || mCurrentPosition == mAdapter.getDataList().size() - 1)) {
                            viewModel.getDiscoveryInfo(mContext, 5, 0, currentPage, false);
                        }
                    }
                }
            }
        });
        rvInfoFlow.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {

            @Override
            public void onChildViewAttachedToWindow(View view) {
                // Maps the attached view back to a data index by subtracting one from its list
                // position. A view at list position 0 gives -1 and is skipped, as is any index
                // beyond the data.
                int position = rvInfoFlow.getChildAdapterPosition(view) - 1;
                if (position >= 0 && position < mAdapter.getDataList().size()) {
                    //判断附着到窗口的view的position为哪条的index，path统一使用dynamicId
                    DiscoveryDynamicEntity data = mAdapter.getDataList().get(position);
                    String wid = String.valueOf(data.getId());

                    //根据content_id存入开始时间
                    if (!recTimeHashMap.containsKey(wid)) {
                        recTimeHashMap.put(wid, System.currentTimeMillis());
                    }

                    //视频直播动画
                    SVGAImageView liveSvgView = view.findViewById(R.id.liveSvgView);
                    UserHeaderView headerIv = view.findViewById(R.id.headerIv);

                    // Starts the live animation on this post's header; clearLiveAnim in the detach
                    // callback undoes it.
                    mAdapter.refreshLiveAnim(liveSvgView, headerIv, data);

                    //推荐的浏览埋点
                    RecAgentUtils.pushHeatBhv(wid, 1);
                }
            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
                int position = rvInfoFlow.getChildAdapterPosition(view) - 1;
                if (position >= 0 && position < mAdapter.getDataList().size()) {
                    //直播动画
                    SVGAImageView liveSvgView = view.findViewById(R.id.liveSvgView);
                    UserHeaderView headerIv = view.findViewById(R.id.headerIv);

                    mAdapter.clearLiveAnim(liveSvgView, headerIv);

                    //判断消失的view的position为哪条的index，path统一使用dynamicId
                    DiscoveryDynamicEntity data = mAdapter.getDataList().get(position);
                    String wid = String.valueOf(data.getId());
                    long endTime = System.currentTimeMillis();

                    // Computes the visible span from the stored attach time. For example, 2300 ms
                    // gives 2.3 seconds and is reported as "2300", while a span under 1.5 seconds,
                    // such as 1000 ms, sends nothing.
                    if (recTimeHashMap.containsKey(wid)) {
                        long startTime = recTimeHashMap.get(wid);
                        recTimeHashMap.remove(wid);
                        long timeDiff = endTime - startTime;
                        float seconds = timeDiff / 1000f;
                        //丢弃无效数据
                        if (seconds >= 0.5f) {
                            Map<String, String> params1 = new HashMap<>();
                            params1.put("page_id", "4");

                            if (seconds >= 1.5f) {
                                Map<String, String> params = new HashMap<>();
                                params.put("page_id", "4");

                                //推荐的浏览时长埋点
                                RecAgentUtils.pushHeatBhv(wid, 2, String.valueOf(timeDiff));
                            }
                        }
                    }
                }
                // Stops all playback when the detached view's player holds the URL that is playing
                // now, unless the current player's screen value is 1, so a clip scrolled out of
                // view does not keep running.
                Jzvd vdStd = view.findViewById(R.id.jzVideo);
                if (vdStd != null && Jzvd.CURRENT_JZVD != null && vdStd.jzDataSource != null &&
                        vdStd.jzDataSource.containsTheUrl(Jzvd.CURRENT_JZVD.jzDataSource.getCurrentUrl())) {
                    if (Jzvd.CURRENT_JZVD != null && Jzvd.CURRENT_JZVD.screen != 1) {
                        Jzvd.releaseAllVideos();
                    }
                }
            }
        });
    }


    @Override
    public void loadData() {
        super.loadData();
        // The view model is scoped to this fragment, and every observer below is tied to the
        // fragment's lifecycle.
        viewModel = new ViewModelProvider(this, new DiscoveryViewModel.Factory(getActivity()
                .getApplication())).get(DiscoveryViewModel.class);
        viewModel.getDiscoveryObservable().observe(this, new Observer<DiscoveryMainEntity>() {
            @Override
            public void onChanged(DiscoveryMainEntity discoveryMainEntity) {
                if (rvInfoFlow != null) {
                    // Ends any refresh indicator even when the result is null.
                    rvInfoFlow.refreshComplete(0);
                }

                if (discoveryMainEntity == null) {
                    return;
                }
                dealResult(discoveryMainEntity.list);
            }
        });
        viewModel.getFollowResultObservable().observe(this, new Observer<FollowResultEntity>() {
            @Override
            public void onChanged(FollowResultEntity followResultEntity) {
                // followParams is the map stored by the follow button, with POSITION added.
                // FOLLOW_STATUS "true" means the user already followed before the click, so that
                // branch marks every post by the same uid as unfollowed, while the other branch
                // marks them followed.
                int position = Integer.parseInt(followParams.get("POSITION"));
                List<DiscoveryDynamicEntity> entities = mAdapter.getDataList();
                if (followResultEntity != null) {
                    //更新列表中同一用户的关注状态
                    if (!followParams.get("FOLLOW_STATUS").equals("true")) {
                        String uid = followParams.get("FOLLOW_UID");
                        for (DiscoveryDynamicEntity entity : entities) {
                            if (!TextUtils.isEmpty(entity.getUid()) && entity.getUid().equals(uid)) {
                                entity.setFollow(true);
                                //关注推荐内容的数据埋点
                                RecAgentUtils.pushDatagrandBhv(8, entity.getDatagrandId());
                            }
                        }
                        AppToast.showCustomText1(mContext, "关注成功");
                    } else {
                        for (DiscoveryDynamicEntity entity : entities) {
                            if (!TextUtils.isEmpty(entity.getUid()) && entity.getUid().equals(followParams.get("FOLLOW_UID"))) {
                                entity.setFollow(false);
                            }
                        }
                        AppToast.showCustomText1(mContext, "取消关注成功");
                    }

                } else {
                    // A null result shows a network-error toast and returns before the broadcast,
                    // leaving the list unchanged.
                    AppToast.showShortText(mContext, "网络失败");
                    return;
                }
                // Sends the uid and the status returned by the server in a local broadcast under
                // an action prefixed with the package name.
                Intent intent = new Intent(getContext().getPackageName() + ".DiscoveryFollowRefresh");
                intent.putExtra("uid", followParams.get("FOLLOW_UID"));
                // The broadcast reports the new follow state, the inverse of the state before the
                // click. This point is reached only when followResultEntity is present.
                intent.putExtra("follow", !followParams.get("FOLLOW_STATUS").equals("true"));
                intent.putExtra("follow_status", followResultEntity.status);
                LocalBroadcastManager.getInstance(getContext().getApplicationContext())
                        .sendBroadcast(intent);
            }
        });
        viewModel.getPraiseObservable().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean success) {
                // Only a successful praise is broadcast, carrying the inverse of PRARISE_STATUS as
                // the new state; the list entry itself is not changed here.
                if (success) {
                    String contentId = praiseParams.get("CONTENT_ID");
                    boolean parsieStatus = Boolean.parseBoolean(praiseParams.get("PRARISE_STATUS"));
                    Intent intent = new Intent(getContext().getPackageName() + ".refresh.discovery.praise");
                    intent.putExtra("dynamicId", contentId);
                    intent.putExtra("parsieStatus", !parsieStatus);
                    LocalBroadcastManager.getInstance(getContext().getApplicationContext())
                            .sendBroadcast(intent);
                }
            }
        });

        viewModel.getBlockDynamicContentObservable().observe(this, s -> {
            // On success, sends a delete broadcast for the blocked post id and closes the host
            // activity; any other value only shows a toast. The map is filled when the share
            // dialog reports type 1.
            if (s.equals("success")) {
                if (blockDynamicParams != null) {
                    String position = blockDynamicParams.get("POSITION");
                    String dynamicId = blockDynamicParams.get("DYNAMIC_ID");
                    Intent intent = new Intent(mContext.getPackageName() + ".refresh.discovery.delete");
                    intent.putExtra("dynamicId", dynamicId);
                    LocalBroadcastManager.getInstance(mContext.getApplicationContext())
                            .sendBroadcast(intent);
                    getActivity().finish();
                }
            } else {
                //屏蔽失败
                AppToast.showShortText(getContext(), "屏蔽失败");
            }
        });
        viewModel.getBlockUserObservable().observe(this, s -> {
            // Works like the post block above but for the uid stored when the share dialog reports
            // type 2. Nothing is sent or closed when that uid is empty.
            if (s.equals("success")) {
                String position = blockUserParams.get("POSITION");
                String uid = blockUserParams.get("UID");
                if (!TextUtils.isEmpty(uid)) {
                    Intent intent = new Intent(mContext.getPackageName() + ".refresh.discovery.block.delete");
                    intent.putExtra("uid", uid);
                    LocalBroadcastManager.getInstance(mContext.getApplicationContext())
                            .sendBroadcast(intent);
                    getActivity().finish();
                }
            } else {
                //屏蔽失败
                AppToast.showShortText(getContext(), "屏蔽失败");
            }
        });
        viewModel.getReplyCommentObservable().observe(this, new Observer<String>() {
            @Override
            public void onChanged(@Nullable String commentId) {
                // A null or empty comment id leaves the list untouched.
                if (!TextUtils.isEmpty(commentId)) {
                    int position = Integer.parseInt(commentParams.get("POSITION"));
                    String content = commentParams.get("content");
                    String audioUrl = commentParams.get("audio_url");
                    // audio_time is present only after uploadAudio has merged it into
                    // commentParams, so text replies default to zero.
                    int audioTime = 0;
                    if (commentParams.get("audio_time") != null) {
                        audioTime = Integer.parseInt(commentParams.get("audio_time"));
                    }
                    DiscoveryDynamicEntity entity = mAdapter.getDataList().get(position);
                    List<CommentEntity> comments = entity.getComments();
                    if (comments == null) {
                        comments = new ArrayList<>();
                    }
                    CommentEntity comment = new CommentEntity();
                    comment.setContent(content);
                    comment.setAudioTime(audioTime);
                    comment.setAudioUrl(audioUrl);
                    comment.setCommentId(commentId);
                    comment.setUid(UserConfig.getInstance().getUid());
                    comment.setUidNickname(UserConfig.getInstance().getNickName());
                    comment.setUidAvatar(UserConfig.getInstance().getAvatar());
                    comment.setToUid(commentParams.get("touid"));
                    comment.setToUidAvatar(commentParams.get("toUidAvatar"));
                    comment.setToUidNickname(commentParams.get("toUidNickname"));
                    // The new comment goes to the front of the post's comment list, which is
                    // created if it is null. The wrapper is then notified at index plus one with
                    // the REPLY_COMMENT payload.
                    comments.add(0, comment);
                    entity.setComments(comments);
                    lRecyclerViewAdapter.notifyItemChanged(position + 1, "REPLY_COMMENT");
                }
            }
        });
        viewModel.getDeleteCommentObservable().observe(this, new Observer<String>() {
            @Override
            public void onChanged(@Nullable String success) {
                if (!TextUtils.isEmpty(success)) {
                    // Reads the lower-case keys set by showMenuDialog. When deleteParams was last
                    // filled by post deletion, these keys are absent and the observer does
                    // nothing.
                    String position = deleteParams.get("position");
                    if (!TextUtils.isEmpty(position)) {
                        String deleteCommentId = deleteParams.get("commentId");
                        DiscoveryDynamicEntity entity = mAdapter.getDataList().get(Integer.parseInt(position));
                        int index = -1;
                        int commentNum = -1;

                        // Finds the first comment with the deleted id. If one is found, it is
                        // removed and commentNum drops by one, for example from 12 to 11;
                        // otherwise the counts stay the same and only the notify runs.
                        for (CommentEntity commentEntity : entity.getComments()) {
                            if (commentEntity.getCommentId().equals(deleteCommentId)) {
                                index = entity.getComments().indexOf(commentEntity);
                                break;
                            }
                        }
                        if (index >= 0) {
                            commentNum = entity.getCommentNum();
                            entity.getComments().remove(index);
                            entity.setCommentNum(commentNum - 1);
                        }
                        // Notifies the inner adapter, so the data index is passed without the
                        // wrapper's offset.
                        mAdapter.notifyItemChanged(Integer.parseInt(position), "ACTION_DELETE_COMMENT");
                    }
                }
            }
        });
        viewModel.getStoreDynamicObservable().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String response) {
                // isCollect is the state before the click, recorded when the share dialog reports
                // type 5. Posts with showType 5 keep the flag in their operation object and other
                // posts keep it on the entity; either way it is set to the inverse.
                int position = Integer.parseInt(storeParasm.get("POSITION"));
                boolean isCollect = Boolean.valueOf(storeParasm.get("isCollect"));
                DiscoveryDynamicEntity entity = mAdapter.getDataList().get(position);
                if (entity.getShowType() == 5) {
                    entity.getOperation().isCollect = !isCollect;
                } else {
                    entity.setCollect(!isCollect);
                }
                mAdapter.notifyItemChanged(position, "ACTION_STORE");
                // When collecting, a response that parses as true shows the store-success dialog
                // and anything else shows a plain toast; uncollecting always shows the toast.
                if (!isCollect) {
                    //收藏
                    if (Boolean.valueOf(response)) {
                        ShareDynamicUtils.getInstance().showStoreSuccessDialog(mContext);
                    } else {
                        AppToast.showCustomText1(mContext, "操作成功");
                    }
                } else {
                    //取消收藏
                    AppToast.showCustomText1(mContext, "操作成功");
                }
                // The broadcast carries the whole updated entity as its extra.
                Intent intent = new Intent(getContext().getPackageName() + ".refresh.discovery.store");
                intent.putExtra("dynamic_data", entity);
                LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
            }
        });
        viewModel.getDeleteDynamicObservable().observe(this, new Observer<Boolean>() {
            @Override
            // 删除成功后通知刷新列表
            public void onChanged(Boolean success) {
                // Sends the deleted post id and closes the host activity; nothing happens if
                // deleteParams is null.
                if (success) {
                    if (deleteParams != null) {
                        Intent intent = new Intent(getContext().getPackageName() + ".refresh.discovery.delete");
                        intent.putExtra("dynamicId", deleteParams.get("DYNAMIC_ID"));
                        LocalBroadcastManager.getInstance(getContext().getApplicationContext())
                                .sendBroadcast(intent);
                        getActivity().finish();
                    }
                }
            }
        });
        //使用传入的数据，数据不足或接近末尾时继续请求
        ArrayList<DiscoveryDynamicEntity> data = (ArrayList<DiscoveryDynamicEntity>) getArguments().getSerializable("dynamic_data");
        // With passed-in data, currentPage comes from the page argument, and dealResult then
        // advances it by one, so passing page 3 means page 4 is requested next. The list jumps to
        // the chosen post at index plus one.
        if (data != null && data.size() > 0) {
            currentPage = getArguments().getInt("page", FIRST_PAGE);
            dealResult(data);
            int index = getArguments().getInt("position");
            LinearLayoutManager layoutManager = (LinearLayoutManager) rvInfoFlow.getLayoutManager();
            layoutManager.scrollToPositionWithOffset(index + 1, 0);
            // Fetches more right away when fewer than 10 posts were passed or the chosen post is
            // among the last two. For 12 posts, index 10 or 11 triggers the fetch.
            if (data.size() < 10 || index >= data.size() - 2) {
                viewModel.getDiscoveryInfo(mContext, 5, 0, currentPage, false);
            }
        } else {
            // Without passed-in data, the first page is requested and the list fills when the
            // observer fires.
            viewModel.getDiscoveryInfo(mContext, 5, 0, currentPage, false);
        }
    }

    /**
     * Packs the caller's posts, page and selected index into the arguments. loadData reads
     * dynamic_data, page and position, and initParams reads pageFrom.
     */
    public static DiscoveryVideosFragment newInstance(String pageFrom, ArrayList<DiscoveryDynamicEntity> data, int page, int position) {
        Bundle args = new Bundle();
        DiscoveryVideosFragment fragment = new DiscoveryVideosFragment();
        args.putString("pageFrom", pageFrom);
        args.putSerializable("dynamic_data", data);
        args.putInt("page", page);
        args.putInt("position", position);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Merges one page into the adapter. Page one clears the list first. A null or empty page marks
     * the list as having no more and, on page one, swaps the list for the empty view. A non-empty
     * page is appended and advances currentPage, for example from 1 to 2.
     */
    public void dealResult(List<DiscoveryDynamicEntity> list) {
        // Skips results that arrive after the host activity is finishing or destroyed.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        if (getActivity() != null && (getActivity().isFinishing() || getActivity().isDestroyed())) {
            return;
        }
        if (currentPage == FIRST_PAGE) {
            mAdapter.clear();
        }
        if (list == null || list.isEmpty()) {
            //第一页没有数据则显示缺省页
            rvInfoFlow.setNoMore(true);
            if (currentPage == FIRST_PAGE && null != emptyView) {
                rvInfoFlow.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
            }
            return;
        } else {
            if (emptyView != null) {
                emptyView.setVisibility(View.GONE);
            }
            rvInfoFlow.setVisibility(View.VISIBLE);
        }
        mAdapter.addAll(list);
        currentPage++;
    }

    /**
     * Hides the tip bar and saves FIRST_SCAN_VIDEOS as true in the user preferences.
     */
    public void hideTipUI() {
        dropTipLl.setVisibility(View.GONE);
        SpManager.getUserInstance().putBoolean("FIRST_SCAN_VIDEOS", true);
    }

    @Override
    public void onBtnClick(View view, int actionButtonId, int index, Object object) {
        // index is a data index, and object is the button's parameter map supplied by the adapter.
        // The praise, follow and comment branches keep that map in a field, with POSITION added,
        // for the observer that handles the result.
        DiscoveryDynamicEntity entity = mAdapter.getDataList().get(index);
        Map<String, String> params = new HashMap<>();
        params.put("page_id", "4");
        switch (actionButtonId) {
            case 2:
                // 点赞
                praiseParams = (Map<String, String>) object;
                praiseParams.put("POSITION", "" + index);
                viewModel.praise(mContext, praiseParams.get("CONTENT_ID"));
                // 取消点赞
                if (Boolean.parseBoolean(praiseParams.get("PRARISE_STATUS"))) {
                    MobAgentUtils.addAgent(mContext, "xqd_community_content_unlike",
                            new Pair<>("pagename", "首页-视频"),
                            new Pair<>("content_id", String.valueOf(entity.getId())));

                    // 点赞
                } else {

                    MobAgentUtils.addAgent(mContext, "xqd_community_video_detail_like");
                    MobAgentUtils.addAgent(mContext, "xqd_community_content_like",
                            new Pair<>("pagename", "首页-视频"),
                            new Pair<>("content_id", String.valueOf(entity.getId())));

                    //推荐的点赞
                    RecAgentUtils.pushHeatBhv(String.valueOf(entity.getId()), 3);
                    //关注推荐内容的数据埋点,点击行为
                    RecAgentUtils.pushDatagrandBhv(3, entity.getDatagrandId());
                    //首页扫视频点赞埋点
                    V2RecAgentUtils.trackLike(entity.getRequest_id(), Collections.singletonList(entity.getId()), "feed", "community", true);

                }
                break;
            case 8:
                // 关注
                followParams = (HashMap<String, String>) object;
                followParams.put("POSITION", "" + index);
                viewModel.follow(getActivity(), mAdapter.getDataList().get(index).getUid());
                MobAgentUtils.addAgent(mContext, "xqd_community_content_follow",
                        new Pair<>("pagename", "首页-视频"),
                        new Pair<>("content_id", String.valueOf(entity.getId())));

                MobAgentUtils.addAgent(mContext, "xqd_community_video_detail_follow");
                break;
            case 4:
                // 分享第三方
                MobAgentUtils.addAgent(mContext, "xqd_community_video_detail_share");
                MobAgentUtils.addAgent(mContext, "xqd_community_video_click_share",
                        new Pair<>("pagename", "看视频-列表"));
                Map<String, String> shareParams = (Map<String, String>) object;
                shareUrlTo(mContext, index, shareParams.get("URL"), shareParams.get("IMG_URL"),
                        shareParams.get("TITLE"), shareParams.get("CONTENT"), null, null, shareParams.get("USER_ID"),
                        new ShareCallback() {
                            // Raises the local share count whenever the share flow reports back,
                            // but reports the share to the server only when it succeeded and
                            // CONTENT_ID is present.
                            @Override
                            public void callback(boolean success) {
                                DiscoveryDynamicEntity entity = mAdapter.getDataList().get(index);
                                entity.setShareNum(entity.getShareNum() + 1);
                                mAdapter.set(index, entity);
                                String content_id = shareParams.get("CONTENT_ID");

                                if (success && !TextUtils.isEmpty(content_id)) {
                                    viewModel.shareAdd(mContext, content_id, 1, 2);
                                }
                            }
                        });
                break;
            case 3:
                // Opens the comment list sheet for the post. When the sheet reports a new count,
                // the entry is updated and the wrapper is notified at the adapter's own position
                // for that index.
                MobAgentUtils.addAgent(mContext, "xqd_community_content_comment",
                        new Pair<>("pagename", "首页-视频"),
                        new Pair<>("content_id", String.valueOf(entity.getId())));

                //推荐的评论
                RecAgentUtils.pushHeatBhv(String.valueOf(entity.getId()), 4);
                //评论列表
                DiscoveryCommentFragment commentFragment = DiscoveryCommentFragment.newInstance(entity, entity.getShowType(), "");
                commentFragment.show(getChildFragmentManager(), "comment");
                commentFragment.setCommentCallback(new DiscoveryCommentFragment.commentCallback() {
                    @Override
                    public void operate(int commentNum) {
                        int position = mAdapter.getCustomAdapterPosition(index);
                        mAdapter.getDataList().get(index).setCommentNum(commentNum);
                        lRecyclerViewAdapter.notifyItemChanged(position);
                    }
                });
                break;
            case 11:
                // 点击评论
                MobAgentUtils.addAgent(mContext, "xqd_community_video_detail_comments");
                MobAgentUtils.addAgent(mContext, "xqd_community_content_comment",
                        new Pair<>("pagename", "首页-视频"),
                        new Pair<>("content_id", String.valueOf(entity.getId())));

                //推荐的评论
                RecAgentUtils.pushHeatBhv(String.valueOf(entity.getId()), 4);

                // Pauses playback before the comment input opens; onDismiss resumes it.
                Jzvd.goOnPlayOnPause();

                commentParams = (HashMap<String, String>) object;
                commentParams.put("POSITION", "" + index);
                String touid = commentParams.get("touid");
                // Commenting with no recipient, or replying to someone else, opens the input with
                // a 140-character limit. When touid is the current user, the tap instead offers to
                // delete that comment.
                if (TextUtils.isEmpty(touid) || !touid.equals(UserConfig.getInstance().getUid())) {
                    List<AnnexEntity> attaches = new ArrayList<>();
                    // A reply passes true as the reply flag along with a hint naming the
                    // recipient; a plain comment passes false and a fixed hint.
                    if (commentParams.get("isReplyComment") != null && commentParams.get("isReplyComment").equals("true")) {
                        String toUidNickname = commentParams.get("toUidNickname");
                        DiscoveryCommentInputManager.getInstance().show(mContext, null,
                                null, "回复 " + toUidNickname, 140, "", 0,
                                commentParams.get("CONTENT_ID"), true, true, "首页-视频", this);
                    } else {
                        DiscoveryCommentInputManager.getInstance().show(mContext, null,
                                null, "点赞是美德，评论显真情", 140, "", 0,
                                commentParams.get("CONTENT_ID"), false, true, "首页-视频", this);

                    }
                } else {
                    showMenuDialog(index, commentParams.get("CONTENT_ID"), commentParams.get("comment_id"));
                }
                break;
        }
    }

    /**
     * Opens the recorder and, on the main thread, reopens the comment input with the new clip. An
     * empty path reopens the input with the clip the input manager already held, so an empty
     * result keeps whatever clip was there.
     */
    private void recordAudio() {
        DiscoveryRecordAudioUtils.record(mContext, new DiscoveryRecordAudioUtils.Callback() {
            @Override
            public void onComplete(int result, String audioFilePath, int duration) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (!TextUtils.isEmpty(audioFilePath)) {
                            // Saves the clip's path and duration for onFetchAudio, which uploads
                            // them when the user sends.
                            audioPath = audioFilePath;
                            audioTime = duration;
                            DiscoveryCommentInputManager.getInstance().show(mContext,
                                    DiscoveryCommentInputManager.getInstance().getAnchorView(),
                                    rvInfoFlow, DiscoveryCommentInputManager.getInstance().getHint(),
                                    140, audioPath, audioTime, DiscoveryCommentInputManager.getInstance().getDynamicId(),
                                    DiscoveryCommentInputManager.getInstance().isReplyComment(), true, "首页-视频", DiscoveryVideosFragment.this);
                        } else {
                            DiscoveryCommentInputManager.getInstance().show(mContext,
                                    DiscoveryCommentInputManager.getInstance().getAnchorView(),
                                    rvInfoFlow, DiscoveryCommentInputManager.getInstance().getHint(),
                                    140, DiscoveryCommentInputManager.getInstance().getAudioPath(),
                                    DiscoveryCommentInputManager.getInstance().getAudioDuration(),
                                    DiscoveryCommentInputManager.getInstance().getDynamicId(),
                                    DiscoveryCommentInputManager.getInstance().isReplyComment(), true, "首页-视频", DiscoveryVideosFragment.this);
                        }
                    }
                });
            }
        });
    }

    @Override
    public void recordVoice() {
        // Hides the comment input before recording; recordAudio reopens it when the recorder
        // returns.
        DiscoveryCommentInputManager.getInstance().hideAll(getActivity());
        recordAudio();
    }

    /**
     * Starts the player in the first attached child, if that child has one, as soon as the page
     * changes.
     */
    private void autoPlayVideo() {
        if (rvInfoFlow == null || rvInfoFlow.getChildAt(0) == null) {
            return;
        }
        View itemView = rvInfoFlow.getChildAt(0);
        DiscoveryVideosJzvdStd jzVideo = itemView.findViewById(R.id.jzVideo);
        if (jzVideo != null) {
            jzVideo.start(true);
        }
    }

    /**
     * Waits 800 ms on the calling thread's looper, then starts the first attached player whose
     * state is not 5. With an empty list, nothing is scheduled.
     */
    public void attachPlayVideo() {
        if (mAdapter.getDataList() == null || mAdapter.getDataList().size() == 0) {
            return;
        }
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (rvInfoFlow == null) {
                    return;
                }
                for (int i = 0; i < rvInfoFlow.getChildCount(); i++) {
                    View view = rvInfoFlow.getChildAt(i);
                    if (view == null) {
                        continue;
                    }
                    DiscoveryVideosJzvdStd jzVideo = view.findViewById(R.id.jzVideo);
                    if (jzVideo != null && jzVideo.getState() != 5) {
                        jzVideo.start(true);
                        break;
                    }
                }
            }
        }, 800);
    }

    /**
     * Shows a bottom sheet with delete and cancel. Delete stores the comment id and the data index
     * in deleteParams under lower-case keys before calling deleteComment, and the delete-comment
     * observer then reads them.
     */
    private void showMenuDialog(final int position, String wid, String commentId) {
        final BottomSheetDialog mBottomSheetDialog = new BottomSheetDialog(getContext());
        View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_bottom_sheet, null);
        final TextView tv01 = view.findViewById(R.id.menuTv01);
        TextView tvCancel = view.findViewById(R.id.menuCancel);
        tv01.setText("删除");
        mBottomSheetDialog.setContentView(view);
        tv01.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                deleteParams = new HashMap<>();
                deleteParams.put("commentId", commentId);
                deleteParams.put("position", String.valueOf(position));
                viewModel.deleteComment(getActivity(), wid, 1, commentId);
                mBottomSheetDialog.dismiss();
            }
        });
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mBottomSheetDialog.dismiss();
            }
        });
        mBottomSheetDialog.show();
    }

    @Override
    public void onDestroy() {
        // Clears saved playback progress and releases every player before the fragment is torn
        // down.
        JZUtils.clearSavedProgress(getActivity(), null);
        //释放所有视频
        Jzvd.releaseAllVideos();
        super.onDestroy();
    }

    /**
     * Configures the shared dialog helper for this post and routes each chosen action by its share
     * type. The store and block choices only fill their maps here, and the matching observers in
     * loadData read those maps when results arrive.
     */
    public void shareUrlTo(Context context, int position, String url, String imgUrl, String title, String content,
                           final String wxappPath, final String originId, String dynamicUserId, ShareCallback callback) {
        DiscoveryDynamicEntity entity = mAdapter.getDataList().get(position);
        String storeText = "收藏";
        boolean isMyselfDynamic = false;
        // Posts with showType 5 read the collect flag from their operation object and never count
        // as the user's own. For other posts, ownership compares the uid with the current user,
        // and it decides whether the delete option is shown.
        if (entity.getShowType() == 5) {
            if (entity.getOperation().isCollect) {
                storeText = "取消收藏";
            } else {
                storeText = "收藏";
            }
        } else {
            if (entity.isCollect()) {
                storeText = "取消收藏";
            } else {
                storeText = "收藏";
            }
            if (!TextUtils.isEmpty(entity.getUid())) {
                isMyselfDynamic = entity.getUid().equals(UserConfig.getInstance().getUid());
            }
        }
        // "首页-动态" as pageFrom selects the recommend page type; any other value, including null,
        // selects the newest type.
        int pageType = 0;
        if ("首页-动态".equals(pageFrom)) {
            pageType = DiscoveryDynamicAdapter.TYPE_DISCOVER_RECOMMEND_SHOW;
        } else {
            pageType = DiscoveryDynamicAdapter.TYPE_ISLAND_NEWEST;
        }
        // The builder calls set the store and delete labels, download, page type and style. The
        // gallery option is hidden only when unType is 19, and dismissing the dialog resumes
        // playback.
        ShareDynamicUtils.getInstance().setStoreText(storeText)
                .setDeleteText(isMyselfDynamic)
                .setDownloadSave(true)
                .setPageType(pageType)
                .setShareStyle(ShareDynamicUtils.ShareStyle.ALL_STYLE)
                .setShowChatAward(false, false)
                .setShowShareGallery(entity.getUnType() != 19)
                .showShareDialog(context, viewModel, entity, "首页-视频", new ShareDynamicUtils.OnDynamicShareCallBack() {
                    @Override
                    public void onDismiss() {
                        Jzvd.goOnPlayOnResume();
                    }

                    @Override
                    public void onShare(int shareType) {
                        if (shareType == 9) {
                            //下载保存
                            long currentTime = System.currentTimeMillis();
                            // Limits downloads to one per second. With clickTime at 0 the first
                            // tap passes; a tap 600 ms after it is ignored, and a tap 1200 ms
                            // after it starts another download.
                            if (currentTime - clickTime >1000) {
                                clickTime = currentTime;
                                downloadFile(entity);
                            }

                        } else if (shareType == 8) {
                            //删除动态
                            ADialog.newBuilder().with(mContext)
                                    .width(0.8f)
                                    .height(WindowManager.LayoutParams.WRAP_CONTENT)
                                    .layoutId(R.layout.dialog_discovery_remove)
                                    .viewOnClickDismissListener(R.id.tv_cancel, null)
                                    .viewOnClickDismissListener(R.id.tv_confirm, new OnClickDismissListener() {
                                        @Override
                                        public void onClick(View view, View v) {
                                            // Confirming stores the position and post id in
                                            // deleteParams before deleteDynamic is called, so the
                                            // delete observer can broadcast that id.
                                            MobAgentUtils.addAgent(context, "xqd_community_share_delete_done");
                                            deleteParams = new HashMap<>();
                                            deleteParams.put("POSITION", "" + position);
                                            deleteParams.put("DYNAMIC_ID", String.valueOf(entity.getId()));
                                            viewModel.deleteDynamic(mContext, deleteParams.get("DYNAMIC_ID"));
                                        }
                                    }).create().show();
                        } else if (shareType == 1) {
                            //屏蔽动态
                            Map<String, String> params = new HashMap<>();
                            params.put("page_id", "4");
                            RecAgentUtils.pushHeatBhv(String.valueOf(entity.getId()), 6);
                            blockDynamicParams = new HashMap<>();
                            blockDynamicParams.put("POSITION", String.valueOf(position));
                            blockDynamicParams.put("DYNAMIC_ID", String.valueOf(entity.getId()));
                        } else if (shareType == 2) {
                            //屏蔽用户
                            String uid = null;
                            // showType 5 posts keep their author uid in the operation object, so
                            // the blocked uid is read from there.
                            if (entity.getShowType() == 5) {
                                uid = entity.getOperation().uid;
                            } else {
                                uid = entity.getUid();
                            }
                            RecAgentUtils.pushHeatBhv(String.valueOf(entity.getId()), 7);
                            blockUserParams = new HashMap<>();
                            blockUserParams.put("POSITION", String.valueOf(position));
                            blockUserParams.put("UID", uid);
                        } else if (shareType == 5) {
                            //收藏
                            storeParasm = new HashMap<>();
                            storeParasm.put("POSITION", String.valueOf(position));
                            if (entity.getShowType() == 5) {
                                storeParasm.put("isCollect", String.valueOf(entity.getOperation().isCollect));
                            } else {
                                storeParasm.put("isCollect", String.valueOf(entity.isCollect()));
                            }
                        } else if (shareType == 3) {
                            //微信
                            if (wxappPath == null && originId == null) {
                                // With no mini-program path and no origin id, the plain URL share
                                // is used. The only call in this class passes both as null.
                                ShareUtils.shareUrlToWechat(context, url,
                                        imgUrl, title, content, callback);
                            } else {
                                ShareUtils.shareMiniProgramToWechat(context, wxappPath, originId, url,
                                        imgUrl, title, content, callback);
                            }

                        } else if (shareType == 4) {
                            //朋友圈
                            ShareUtils.shareUrlToWechatMoments(context, url,
                                    imgUrl, title, content, callback);
                        } else if (shareType == 10) {
                            // Navigates to the share route through the router, passing the post
                            // id.
                            ARouter.getInstance()
                                    .build("/app/DiscoveryDynamicShareActivity")
                                    .withInt("dynamicId", entity.getId())
                                    .navigation(mContext);

                        }
                    }
                });
    }

    /**
     * Requests write-storage permission and, only when it is granted, downloads the post's first
     * attachment. annexType 1 is saved as a new .mp4 under the video media directory, and anything
     * else as a .jpg under the image directory.
     */
    private void downloadFile(DiscoveryDynamicEntity entity) {

        PermissionRequest.requestPermissions(new CompletionListener() {
            @Override
            public void onComplete(boolean status, String permission) {
                if (!status) {
                    return;
                }
                String pageName = entity.getType() == 8 ? "社区文章视频" : "社区动态视频";
                MobAgentUtils.addAgent(mContext, "xqd_community_photopage_more_preservation",
                        new Pair<>("pagename", pageName));
                List<AnnexEntity> pics = entity.getPics();

                if (pics != null && pics.size() > 0) {

                    AnnexEntity annexEntity = pics.get(0);
                    String url = annexEntity.getBaseUrl();
                    // The progress dialog opened here is cancelled by both the completion and the
                    // error callbacks.
                    ProgressDialog.show(getActivity(),false,"正在保存中");
                    File file;
                    if (annexEntity.annexType == 1) {//视频
                        File rootPath = FileUtil.getExternalMediaDirs(mContext, "video");
                        file = FileUtil.getNewFile(rootPath, "Video", ".mp4");
                    } else {
                        File rootPath = FileUtil.getExternalMediaDirs(mContext, "image");
                        file = FileUtil.getNewFile(rootPath, "Image", ".jpg");
                    }
                    // The callbacks need an effectively final reference to the chosen file for the
                    // media-scan broadcast.
                    File finalFile = file;
                    RetrofitManagerUD.getInstance().donwloadFile(url, file, new OnProgressListener() {
                        @Override
                        public void onProgress(int progress, long downProgress, long totalSize) {
                        }

                        @Override
                        public void onCompleted(Object t) {
                            ProgressDialog.cancel();
                            //通知图库更新
                            mContext.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(finalFile)));
                            AppToast.showCustomText(mContext, R.mipmap.success, "视频已保存至手机相册");
                        }

                        @Override
                        public void onError(Throwable throwable) {
                            ProgressDialog.cancel();
                            AppToast.showCustomText(mContext, R.mipmap.failed, "保存失败，请再次点击保存视频");
                        }
                    });
                }
            }
        }, mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * Jumps to the first item and calls refresh on the list; it does nothing before initViews has
     * set rvInfoFlow.
     */
    public void scrollToTopWhenClickTab() {
        if (rvInfoFlow != null) {
            rvInfoFlow.scrollToPosition(0);
            rvInfoFlow.refresh();
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        // Logs page-leave events under both names and pauses the playing video. onResume logs the
        // matching page-enter events but does not resume playback.
        MobAgentUtils.addPageAgent(mContext, "xqd_community_leftpage_video", pageId);
        MobAgentUtils.addPageAgent(mContext, "xqd_leftpage_community_video_detail", pageId);

        Jzvd.goOnPlayOnPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        MobAgentUtils.addPageAgent(mContext, "xqd_community_page_video", pageId);
        MobAgentUtils.addPageAgent(mContext, "xqd_page_community_video_detail", pageId);
    }

    /**
     * true mutes, and false restores full volume on, the first attached child that has a player,
     * using the same search as the sound callbacks in initViews.
     */
    public void playSound(boolean play) {
        if (play) {
            //静音
            for (int i = 0; i < rvInfoFlow.getChildCount(); i++) {
                View view = rvInfoFlow.getChildAt(i);
                if (view == null) {
                    continue;
                }
                DiscoveryVideosJzvdStd jzVideo = view.findViewById(R.id.jzVideo);
                if (jzVideo == null) {
                    continue;
                }
                if (jzVideo.mediaInterface != null) {
                    jzVideo.mediaInterface.setVolume(0.0f, 0.0f);
                }
                break;
            }
        } else {
            for (int i = 0; i < rvInfoFlow.getChildCount(); i++) {
                View view = rvInfoFlow.getChildAt(i);
                if (view == null) {
                    continue;
                }
                DiscoveryVideosJzvdStd jzVideo = view.findViewById(R.id.jzVideo);
                if (jzVideo == null) {
                    continue;
                }
                if (jzVideo.mediaInterface != null) {
                    jzVideo.mediaInterface.setVolume(1.0f, 1.0f);
                }
                break;
            }
        }
    }

    @Override
    public boolean onFetch(String content, String imgId, String url, String wid, boolean isReplyComment) {
        // Rejects input that has neither text nor an image id by returning false; otherwise it
        // builds the request and returns true.
        if (TextUtils.isEmpty(content) && TextUtils.isEmpty(imgId)) {
            AppToast.showCustomText1(mContext, "评论内容不能为空...");
            return false;
        }
        Map<String, String> params = new HashMap<>();
        // A reply sends comment_id both under its own key and as parentId, along with commentsId
        // and the recipient as replyUid. The image id and URL are added together, and only when an
        // image id exists.
        if (isReplyComment) {
            //回复
            params.put("comment_id", commentParams.get("comment_id"));//当前的评论id
            params.put("commentsId", commentParams.get("commentsId"));
            params.put("parentId", commentParams.get("comment_id"));
            params.put("wid", wid);
            params.put("replyUid", commentParams.get("touid"));
            params.put("content", content);
            if (!TextUtils.isEmpty(imgId)) {
                //有图片时同时传 id 和 url
                params.put("imgId", imgId);
                params.put("imgUrl", url);
            }
            // Merging into commentParams lets the reply observer read the sent content when it
            // builds the local comment.
            commentParams.putAll(params);
            viewModel.replyComment(getContext(), params, false);
        } else {
            //评论
            params.put("wid", wid);
            params.put("content", content);
            if (!TextUtils.isEmpty(imgId)) {
                params.put("imgId", imgId);
                params.put("imgUrl", url);
            }
            commentParams.putAll(params);
            viewModel.comment(getContext(), params, false);
        }
        return true;
    }

    @Override
    public boolean onFetchAudio(String content, String imgId, String url, String wid, boolean isReplyComment) {
        // Uploads the clip path and duration saved by recordAudio, passing the image id and URL
        // through.
        uploadAudio(getActivity(), wid, audioPath, audioTime, isReplyComment, imgId, url);
        return true;
    }

    @Override
    public void onDismiss() {
        // Resumes the playback that the comment action paused.
        Jzvd.goOnPlayOnResume();
    }

    /**
     * Uploads the voice file with its extension, the current timestamp and its duration, then
     * posts a comment or reply of type "2" carrying the returned audio id and URL. A failed upload
     * only shows a toast.
     */
    public void uploadAudio(final Context context, final String dynamicId, String filePath, final int time, final boolean isReplyComment, final String imgId, final String imgUrl) {
        String extension = StringUtil.getExtension(filePath);
        Map<String, Object> params = new HashMap<>();
        params.put("extension", extension);
        params.put("filming_time", DateUtil.getCurrentDateWithTime());
        params.put("duration", time);
        params.put("file", new File(filePath));

        RetrofitManagerUD.getInstance().uploadFileCommon(params, new JsonConsumer<UploadFileResponseBean>(context) {
            @Override
            public void onSuccess(UploadFileResponseBean uploadFileResponseBean) throws Exception {
                Map<String, String> params = new HashMap<>();
                if (isReplyComment) {
                    //回复
                    params.put("comment_id", commentParams.get("comment_id"));//当前的评论id
                    params.put("commentsId", commentParams.get("commentsId"));
                    params.put("parentId", commentParams.get("comment_id"));
                    params.put("wid", dynamicId);
                    params.put("replyUid", commentParams.get("touid"));
                    params.put("audioId", String.valueOf(uploadFileResponseBean.getId()));
                    params.put("audio_time", String.valueOf(time));
                    params.put("audio_url", uploadFileResponseBean.getBaseUrl());
                    params.put("type", "2");
                    if (!TextUtils.isEmpty(imgId)) {
                        params.put("imgId", imgId);
                        params.put("imgUrl", imgUrl);
                    }
                    // Merging adds audio_url and audio_time to commentParams, and the reply
                    // observer reads them to build the voice comment locally.
                    commentParams.putAll(params);
                    viewModel.replyComment(DiscoveryVideosFragment.this.getContext(), params, false);
                } else {
                    //评论
                    params.put("wid", dynamicId);
                    params.put("audioId", String.valueOf(uploadFileResponseBean.getId()));
                    params.put("audio_time", String.valueOf(time));
                    params.put("audio_url", uploadFileResponseBean.getBaseUrl());
                    params.put("type", "2");
                    if (!TextUtils.isEmpty(imgId)) {
                        params.put("imgId", imgId);
                        params.put("imgUrl", imgUrl);
                    }
                    commentParams.putAll(params);
                    viewModel.comment(DiscoveryVideosFragment.this.getContext(), params, false);
                }
            }
        }, throwable -> AppToast.makeShortToast(mContext, "语音上传失败"));
    }
}
