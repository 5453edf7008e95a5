/*
 * Holds the shared flow for adding text or voice comments on a dynamic's detail page. Subclasses
 * decide how the comment is finally sent. showCommentDialog may first show a one-time
 * phone-binding prompt and then opens the singleton input manager. The manager calls back onFetch
 * for text or image comments, or recordVoice and onFetchAudio for voice comments. The text path
 * builds a parameter map and calls commentContent. The voice path records audio, keeps its path
 * and duration in fields, uploads the file, and on success calls commentVoice. Replies read the
 * target comment's ids and nickname from commentParams, so the subclass must fill it before a
 * reply is made.
 */
package com.eltaria.discovery.fragment;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.lifecycle.ViewModelProvider;

import com.cyteno.dialog.base.OnClickDismissListener;
import com.cyteno.media.audio.DiscoveryRecordAudioUtils;
import com.eltaria.base.bean.UploadFileResponseBean;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.common.sp.SpContants;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.base.component.BaseFragment;
import com.eltaria.common.utils.DiscoveryCommentInputManager;
import com.eltaria.discovery.adapter.DiscoveryVideosCommentAdapter;
import com.eltaria.discovery.viewmodel.DiscoveryViewModel;
import com.eltaria.net.aliyun.AliyunManager;
import com.eltaria.net.progress.OnProgressListener;
import com.eltaria.util.AppToast;
import com.eltaria.util.DialogUtil;
import com.eltaria.util.StringUtil;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 动态详情添加评论流程抽象类
 */
public abstract class DynamicDetailCommentAbsFragment extends BaseFragment implements DiscoveryCommentInputManager.OnTextFetcher {
    private static final int REQUEST_CODE_AUDIO_RECORD = 1001;
    public DiscoveryVideosCommentAdapter mAdapter = null;
    /**
     * Must be a non-null map set by the subclass before any comment is sent, because every send
     * path calls putAll on it. Replies read comment_id, commentsId, rep_uid and rep_nickname from
     * it.
     */
    public Map<String, String> commentParams;
    public Map<String, String> deleteParams;
    public DiscoveryViewModel viewModel;
    /**
     * audioPath and audioTime are written by the recording callback and later read by
     * onFetchAudio, which has no other source for them.
     */
    public String audioPath;
    public int totalComment;
    public boolean isAudioComment;
    public int audioTime;
    public String pageFrom = "";
    public String recommendSourceFrom = "";


    @Override
    public void initViews(View view) {
        viewModel = new ViewModelProvider(this, new DiscoveryViewModel.Factory(getActivity().getApplication())).get(DiscoveryViewModel.class);
    }

    @Override
    public void loadData() {

    }

    public void showCommentDialog(String dynamicId, boolean isReplayComment, View anchorView, View scolledView) {
        //未绑定手机号且未提示过时，先弹出绑定手机号提示
        if (TextUtils.isEmpty(UserConfig.getInstance().getString("PHONE")) && !UserConfig.getInstance().getBoolean(SpContants.BIND_PHONE_TIPS)) {
            DialogUtil.showBindPhone(getContext(), new OnClickDismissListener() {
                @Override
                public void onClick(View dialog, View view) {
                    // On the prompt path, the comment input opens from this click callback and not
                    // right away.
                    showRealDialog(dynamicId, isReplayComment, anchorView, scolledView);
                }
            });

            // The flag is set as soon as the prompt is shown, whatever the user then does, so it
            // appears at most once.
            UserConfig.getInstance().setBoolean(SpContants.BIND_PHONE_TIPS, true);
        } else {
            showRealDialog(dynamicId, isReplayComment, anchorView, scolledView);
        }
    }

    private void showRealDialog(String dynamicId, boolean isReplayComment, View anchorView, View scolledView) {
        if (isReplayComment) {
            // If rep_nickname is missing, string concatenation makes the hint "回复 null".
            String repNickname = commentParams.get("rep_nickname");
            DiscoveryCommentInputManager.getInstance().setAudioComment(isAudioComment);
            DiscoveryCommentInputManager.getInstance().show(getActivity(), anchorView, scolledView, "回复 " + repNickname, 140, "", 0, dynamicId, true, true, "动态-详情", this);
        } else {
            //编辑弹动态评论
            if (!TextUtils.isEmpty(pageFrom) && TextUtils.equals("EDITOR_COMMENT_FROM", pageFrom)) {
                DiscoveryCommentInputManager.getInstance().setPageType(109);
            }

            DiscoveryCommentInputManager.getInstance().setAudioComment(isAudioComment);
            DiscoveryCommentInputManager.getInstance().show(getActivity(), anchorView, scolledView, "点赞是美德，评论显真情", 140, "", 0, dynamicId, false, true, "动态-详情", this);
        }
    }


    @Override
    public boolean onFetch(String text, String imgId, String imgUrl, String dynamicId, boolean isReplayComment) {
        // Rejects the comment only when both the text and the image id are empty, so an image
        // alone is accepted. Returning false tells the manager nothing was sent.
        if (TextUtils.isEmpty(text) && TextUtils.isEmpty(imgId)) {
            AppToast.showCustomText1(getActivity(), "评论内容不能为空...");
            return false;
        }

        Map<String, String> params = new HashMap<>();
        if (isReplayComment) {
            //这里是回复评论的情况
            params.put("comment_id", commentParams.get("comment_id"));
            params.put("parentId", commentParams.get("comment_id"));
            params.put("commentsId", commentParams.get("commentsId"));
            params.put("wid", dynamicId);
            params.put("replyUid", commentParams.get("rep_uid"));
            params.put("is_reply", "true");
            params.put("content", text);
            if (!TextUtils.isEmpty(imgId)) {
                params.put("imgId", imgId);
                params.put("imgUrl", imgUrl);
            }
            // putAll merges into commentParams without clearing it, so keys from earlier comments
            // stay there. The subclass gets the fresh map built for this comment.
            commentParams.putAll(params);
            commentContent(params);
        } else {
            //这里是文本评论的分支
            params.put("wid", dynamicId);
            params.put("content", text);
            if (!TextUtils.isEmpty(imgId)) {
                params.put("imgId", imgId);
                params.put("imgUrl", imgUrl);
            }
            commentParams.putAll(params);
            commentContent(params);
        }
        return true;
    }

    @Override
    public void onDismiss() {

    }

    @Override
    public void recordVoice() {
        MobAgentUtils.addAgent(getActivity(), 3, "comments_voice");
        // The input is hidden before recording starts. The recording callback reopens it.
        DiscoveryCommentInputManager.getInstance().hideAll(getActivity());
        recordAudio();
    }

    /**
     * 开启录制
     */
    private void recordAudio() {
        DiscoveryRecordAudioUtils.record(getActivity(), new DiscoveryRecordAudioUtils.Callback() {
            @Override
            public void onComplete(int status, String audioPath, int audioTime) {
                // UI work is posted through runOnUiThread, and the fragment may be detached when
                // the callback arrives, so both points check for an activity.
                Activity activity = getActivity();
                if (activity == null) {
                    return;
                }
                activity.runOnUiThread(() -> {
                    if (getActivity() == null) {
                        return;
                    }
                    // A recorded path is stored in the fields for onFetchAudio and then shown in
                    // the reopened input with its duration. The input's anchor, hint, dynamic id
                    // and reply flag are taken back from the manager.
                    if (!TextUtils.isEmpty(audioPath)) {
                        DynamicDetailCommentAbsFragment.this.audioPath = audioPath;
                        DynamicDetailCommentAbsFragment.this.audioTime = audioTime;
                        DiscoveryCommentInputManager.getInstance().setAudioComment(false);
                        DiscoveryCommentInputManager.getInstance().show(getActivity(), DiscoveryCommentInputManager.getInstance().getAnchorView(), null, DiscoveryCommentInputManager.getInstance().getHint(), 140, audioPath, audioTime,
                                DiscoveryCommentInputManager.getInstance().getDynamicId(),
                                DiscoveryCommentInputManager.getInstance().isReplyComment(), true, "首页-视频",
                                DynamicDetailCommentAbsFragment.this);
                    } else {
                        // With an empty result, the input reopens with the manager's earlier audio
                        // path and duration, and the fields stay unchanged.
                        DiscoveryCommentInputManager.getInstance().setAudioComment(false);
                        //录制音频为空
                        DiscoveryCommentInputManager.getInstance().show(getActivity(), DiscoveryCommentInputManager.getInstance().getAnchorView(), null, DiscoveryCommentInputManager.getInstance().getHint(), 140,
                                DiscoveryCommentInputManager.getInstance().getAudioPath(),
                                DiscoveryCommentInputManager.getInstance().getAudioDuration(),
                                DiscoveryCommentInputManager.getInstance().getDynamicId(),
                                DiscoveryCommentInputManager.getInstance().isReplyComment(), true, "首页-视频", DynamicDetailCommentAbsFragment.this);
                    }
                });
            }
        });
    }

    @Override
    public boolean onFetchAudio(String text, String imgId, String imgUrl, String dynamicId, boolean isReplayComment) {
        // The text is ignored. The upload uses the fields from the last successful recording.
        uploadAudio(getActivity(), dynamicId, audioPath, audioTime, isReplayComment, imgId, imgUrl);
        return true;
    }

    /**
     * 评论语音动态或者回复
     */
    public void uploadAudio(Context appContext, String dynamicId, String audioPathValue, int audioTimeValue, boolean isReplayComment, String imgId, String imgUrl) {
        String extension = StringUtil.getExtension(audioPathValue);
        Map<String, Object> params = new HashMap<>();

        // File.length() returns 0 for a missing file, so size is 0 in that case.
        File file = new File(audioPathValue);

        params.put("name", file.getName());
        params.put("size", file.length());
        params.put("extension", extension);
        params.put("duration", audioTimeValue);
        params.put("file", file);
        params.put("type", 3);
        params.put("origin", 1);
        params.put("position", 2);
        params.put("baseUrl", AliyunManager.getInstance().getObjectKey(audioPathValue));
        params.put("mime", "audio/mpeg");

        // The metadata map goes along with the upload request, and the listener receives the
        // result.
        AliyunManager.getInstance().resumableUpload(audioPathValue, new OnProgressListener() {
            @Override
            public void onProgress(int progress, long fileSize, long currentUploadSize) {

            }

            @Override
            public void onCompleted(Object object) {
                // Only an UploadFileResponseBean leads to a comment. Any other result object is
                // dropped without a message.
                if (object instanceof UploadFileResponseBean) {
                    UploadFileResponseBean uploadFileResponseBean = (UploadFileResponseBean) object;
                    // This map shadows the upload metadata map of the same name and holds only the
                    // comment fields.
                    Map<String, String> params = new HashMap<>();

                    if (isReplayComment) {
                        //说明是回复的某条评论
                        params.put("comment_id", commentParams.get("comment_id"));
                        params.put("commentsId", commentParams.get("commentsId"));
                        params.put("parentId", commentParams.get("comment_id"));
                        params.put("wid", dynamicId);
                        params.put("replyUid", commentParams.get("rep_uid"));
                        // The uploaded file's id and base URL link the comment to the audio.
                        params.put("audioId", String.valueOf(uploadFileResponseBean.getId()));
                        params.put("audio_time", String.valueOf(audioTimeValue));
                        params.put("audio_url", uploadFileResponseBean.getBaseUrl());
                        params.put("is_reply", "true");
                        params.put("type", "2");
                        if (!TextUtils.isEmpty(imgId)) {
                            params.put("imgId", imgId);
                            params.put("imgUrl", imgUrl);
                        }
                        commentParams.putAll(params);
                        commentVoice(params);
                    } else {
                        //动态的评论
                        params.put("wid", dynamicId);
                        params.put("audioId", String.valueOf(uploadFileResponseBean.getId()));
                        params.put("audio_time", String.valueOf(audioTimeValue));
                        params.put("audio_url", uploadFileResponseBean.getBaseUrl());
                        params.put("type", "2");

                        // An image chosen in the input is sent together with the voice comment.
                        if (!TextUtils.isEmpty(imgId)) {
                            params.put("imgId", imgId);
                            params.put("imgUrl", imgUrl);
                        }
                        commentParams.putAll(params);
                        commentVoice(params);
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                // On failure only a toast is shown. commentVoice is not called, and the stored
                // audio fields are kept.
                AppToast.showCustomText1(appContext, "语音上传失败");
            }
        }, params);
    }

    /**
     * Called with the final text-comment map, which is already merged into commentParams.
     */
    public abstract void commentContent(Map<String, String> params);

    /**
     * Called after a successful audio upload, with a map that has the audio id, duration and URL.
     */
    public abstract void commentVoice(Map<String, String> params);

}
