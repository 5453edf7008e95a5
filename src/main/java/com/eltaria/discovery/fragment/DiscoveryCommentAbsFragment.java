/*
 * Base bottom-sheet fragment for writing comments on a dynamic: it builds a non-draggable sheet,
 * binds the comment list and input views, and serves as the text fetcher for the shared
 * DiscoveryCommentInputManager singleton. showCommentDialog opens the input panel with either a
 * reply hint or a new-comment hint. The manager then calls back onFetch for text or image
 * comments, or onFetchAudio for voice comments. Voice follows recordVoice, recordAudio (which
 * reopens the panel holding audioPath and audioTime), onFetchAudio, uploadAudio and finally
 * commentVoice. Subclasses implement commentContent and commentVoice to send the assembled maps.
 * commentParams is shared state: it must hold comment_id, commentsId, rep_uid and rep_nickname
 * before a reply, and every submission merges its own values back into it.
 */
package com.eltaria.discovery.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.cyteno.media.audio.DiscoveryRecordAudioUtils;
import com.eltaria.R;
import com.eltaria.base.bean.UploadFileResponseBean;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.component.CustomBottomSheetDialog;
import com.eltaria.common.utils.DiscoveryCommentInputManager;
import com.eltaria.discovery.adapter.DiscoveryVideosCommentAdapter;
import com.eltaria.discovery.viewmodel.DiscoveryViewModel;
import com.eltaria.net.aliyun.AliyunManager;
import com.eltaria.net.progress.OnProgressListener;
import com.eltaria.util.AppToast;
import com.eltaria.util.DensityUtil;
import com.eltaria.util.StringUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Abstract because sending a comment is left to subclasses; this class only assembles parameter
 * maps and drives the input panel and the voice upload.
 */
public abstract class DiscoveryCommentAbsFragment extends BottomSheetDialogFragment implements DiscoveryCommentInputManager.OnTextFetcher {

    /**
     * 评论参数
     */
    public Map<String, String> commentParams;
    /**
     * Gets its layout manager in onCreateDialog, but no adapter is set on it here.
     */
    public LRecyclerView commentRv;
    /**
     * 空白视图容器
     */
    public TextView emptyTv;
    /**
     * Stays null unless a subclass assigns it.
     */
    public DiscoveryVideosCommentAdapter mAdapter = null;
    /**
     * 总评论统计
     */
    public TextView totalCommentTv;
    /**
     * 当前的评论总数
     */
    public int totalComment;
    /**
     * Read by showCommentDialog to choose audio mode and log a voice event; the recording callback
     * resets it to false in both of its branches.
     */
    public boolean isAudioComment;
    /**
     * Path of the latest recording, set in recordAudio's callback and passed to uploadAudio by
     * onFetchAudio.
     */
    public String audioPath;
    public int audioTime;
    public TextView inputTv;
    public LinearLayout commentInputLl;
    public ImageView recordAudioIv;
    /**
     * Created in onCreate with a factory that takes the Application, scoped to this fragment.
     */
    public DiscoveryViewModel viewModel;
    /**
     * 删除参数
     */
    public Map<String, String> deleteParams;
    private ImageView closeIv;
    private int peekHeight;
    private int maxHeight;
    private float scaledDensity;
    private String commentImageUrl;
    private static final int REQUEST_CODE_AUDIO_RECORD = 1001;
    /**
     * Passed to every show call on the input manager; the value "EDITOR_COMMENT_FROM" also
     * switches the manager's page type in showCommentDialog.
     */
    public String pageFrom = "";//埋点来源页面


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(BottomSheetDialogFragment.STYLE_NORMAL, R.style.BottomSheetDialogStyle);
        // getActivity() must be non-null here, which holds once the fragment is attached.
        viewModel = new ViewModelProvider(this, new DiscoveryViewModel.Factory(getActivity().getApplication())).get(DiscoveryViewModel.class);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        scaledDensity = getContext().getResources().getDisplayMetrics().scaledDensity;
        // Peek and max heights use the same fraction of the real screen height, so the sheet opens
        // at its full allowed height; for example a 2000px screen gives (int) 1477.83 = 1477px for
        // both.
        peekHeight = (int) (DensityUtil.getRealScreenHeight(getContext()) * 0.738916256f);
        maxHeight = (int) (DensityUtil.getRealScreenHeight(getContext()) * 0.738916256f);

        // CustomBottomSheetDialog receives the theme chosen in onCreate together with the two
        // computed heights.
        final CustomBottomSheetDialog dialog = new CustomBottomSheetDialog(getContext(), getTheme(), peekHeight, maxHeight);
        View view = View.inflate(getContext(), R.layout.fragment_discovery_comment, null);
        dialog.setContentView(view);
        ((View) view.getParent()).setBackgroundColor(getResources().getColor(android.R.color.transparent));
        BottomSheetBehavior behavior = dialog.getBottomSheetBehavior();
        // With dragging off, the sheet cannot be swiped away, so closing goes through closeIv or a
        // normal dialog dismissal.
        behavior.setDraggable(false);
        // Once shown, the sheet's height is reset to WRAP_CONTENT so it fits its content instead
        // of a fixed size.
        dialog.setOnShowListener(dialog1 -> {
            FrameLayout bottomSheet = dialog.findViewById(R.id.design_bottom_sheet);
            if (bottomSheet != null) {
                ViewGroup.LayoutParams layoutParams = bottomSheet.getLayoutParams();
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                bottomSheet.setLayoutParams(layoutParams);
            }
        });

        totalCommentTv = view.findViewById(R.id.totalCommentTv);
        closeIv = view.findViewById(R.id.closeIv);
        commentRv = view.findViewById(R.id.commentRv);
        emptyTv = view.findViewById(R.id.emptyTv);
        commentInputLl = view.findViewById(R.id.commentInputLl);
        recordAudioIv = view.findViewById(R.id.recordAudioIv);
        inputTv = view.findViewById(R.id.inputTv);

        // Only the layout manager is set here; the comment adapter is left to subclasses.
        commentRv.setLayoutManager(new LinearLayoutManager(getActivity()));

        return dialog;
    }


    /**
     * 弹窗消失
     */
    public void onDismiss() {

    }

    /**
     * Rejects a submission only when both text and image id are empty and returns false; otherwise
     * builds the map, merges it into commentParams and hands it to commentContent. A reply copies
     * comment_id into both comment_id and parentId and marks is_reply as "true".
     */
    @Override
    public boolean onFetch(String content, String imgId, String imgUR, String dynamicId, boolean isReplyComment) {
        if (TextUtils.isEmpty(content) && TextUtils.isEmpty(imgId)) {
            AppToast.showCustomText1(getActivity(), "评论内容不能为空...");
            return false;
        }
        Map<String, String> params = new HashMap<>();
        if (isReplyComment) {
            params.put("comment_id", commentParams.get("comment_id"));
            params.put("parentId", commentParams.get("comment_id"));
            params.put("commentsId", commentParams.get("commentsId"));
            params.put("wid", dynamicId);
            params.put("replyUid", commentParams.get("rep_uid"));
            params.put("is_reply", "true");
            params.put("content", content);
            // Image fields are added only when an image id exists, so a text-only comment carries
            // no imgId or imgUrl keys.
            if (!TextUtils.isEmpty(imgId)) {
                params.put("imgId", imgId);
                params.put("imgUrl", imgUR);
            }
            // putAll overwrites keys already in the shared map, such as content and wid, so
            // commentParams always reflects the most recent submission.
            commentParams.putAll(params);
            commentContent(params);
        } else {
            params.put("wid", dynamicId);
            params.put("content", content);
            if (!TextUtils.isEmpty(imgId)) {
                params.put("imgId", imgId);
                params.put("imgUrl", imgUR);
            }
            commentParams.putAll(params);
            commentContent(params);

        }
        return true;
    }

    @Override
    public boolean onFetchAudio(String content, String audioId, String audioUrl, String dynamicId, boolean isReplyComment) {
        uploadAudio(getActivity(), dynamicId, audioPath, audioTime, isReplyComment, audioId, audioUrl);
        return true;
    }


    @Override
    public void onResume() {
        super.onResume();
        // The listener is attached on every resume; closeIv is already bound because
        // onCreateDialog runs before onResume.
        closeIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    public void recordVoice() {
        MobAgentUtils.addAgent(getActivity(), 3, "comments_voice");
        // Input panels are hidden before the recorder starts, and recordAudio reopens them when
        // recording finishes.
        DiscoveryCommentInputManager.getInstance().hideAll(getActivity());
        recordAudio();
    }

    private void recordAudio() {

        DiscoveryRecordAudioUtils.record(getActivity(), new DiscoveryRecordAudioUtils.Callback() {
            @Override
            public void onComplete(int resultCode, String filePath, int time) {
                // The recorder callback may arrive off the main thread, so all view and
                // input-manager work is posted to the UI thread. If the fragment is detached by
                // then, getActivity() returns null and nothing is done.
                Activity activity = getActivity();
                if (activity == null) {
                    return;
                }
                activity.runOnUiThread(() -> {
                    // Checked again inside the posted task because the fragment can detach between
                    // posting and running.
                    if (getActivity() == null) {
                        return;
                    }

                    // A non-empty path means a new recording, which is stored and shown in the
                    // reopened panel; an empty path reopens the panel with the audio path and
                    // duration the manager already holds.
                    if (!TextUtils.isEmpty(filePath)) {
                        audioPath = filePath;
                        audioTime = time;
                        isAudioComment = false;
                        DiscoveryCommentInputManager.getInstance().setAudioComment(false);
                        // Hint, anchor view, dynamic id and reply flag are read back from the
                        // manager, so the reopened panel keeps the context of the one opened by
                        // showCommentDialog.
                        DiscoveryCommentInputManager.getInstance().show(getActivity(), DiscoveryCommentInputManager.getInstance().getAnchorView(), null, DiscoveryCommentInputManager.getInstance().getHint(), 140, audioPath, audioTime, DiscoveryCommentInputManager.getInstance().getDynamicId(), DiscoveryCommentInputManager.getInstance().isReplyComment(), true, pageFrom,DiscoveryCommentAbsFragment.this);
                    } else {
                        isAudioComment = false;
                        DiscoveryCommentInputManager.getInstance().setAudioComment(false);
                        DiscoveryCommentInputManager.getInstance().show(getActivity(), DiscoveryCommentInputManager.getInstance().getAnchorView(), null, DiscoveryCommentInputManager.getInstance().getHint(), 140, DiscoveryCommentInputManager.getInstance().getAudioPath(), DiscoveryCommentInputManager.getInstance().getAudioDuration(), DiscoveryCommentInputManager.getInstance().getDynamicId(), DiscoveryCommentInputManager.getInstance().isReplyComment(), true, pageFrom,DiscoveryCommentAbsFragment.this);
                    }
                });
            }
        });
    }


    /**
     * Called from onFetch with the text or image parameters.
     */
    public abstract void commentContent(Map<String, String> params);

    /**
     * Called from the upload callback once the audio file has an id and URL.
     */
    public abstract void commentVoice(Map<String, String> params);


    /**
     * Opens the input panel with no audio (empty path, zero duration) for the given dynamic. The
     * reply branch reads rep_nickname from commentParams for its hint, so commentParams must be
     * filled before it runs.
     */
    public void showCommentDialog(String dynamicId, boolean isReply, View anchorView, View anchorChildContentView) {
        if (isAudioComment) {
            MobAgentUtils.addAgent(getContext(), "xqd_page_content_detail_comment_voice", new Pair<>("pagename", "评论页"));
        }
        List<String> images = new ArrayList<>();
        if (isReply) {
            String repNickname = commentParams.get("rep_nickname");
            DiscoveryCommentInputManager.getInstance().setAudioComment(isAudioComment);
            DiscoveryCommentInputManager.getInstance().show(getActivity(), anchorView, anchorChildContentView, "回复 " + repNickname, 140, "", 0, dynamicId, true, true, pageFrom,DiscoveryCommentAbsFragment.this);
        } else {
            // Only the editor page source sets page type 109; any other source leaves the
            // manager's page type untouched.
            if(!TextUtils.isEmpty(pageFrom)&& TextUtils.equals("EDITOR_COMMENT_FROM",pageFrom)){
                DiscoveryCommentInputManager.getInstance().setPageType(109);
            }
            DiscoveryCommentInputManager.getInstance().setAudioComment(isAudioComment);
            DiscoveryCommentInputManager.getInstance().show(getActivity(), anchorView, anchorChildContentView, "点赞是美德，评论显真情", 140, "", 0, dynamicId, false, true, pageFrom,DiscoveryCommentAbsFragment.this);
        }
    }

    /**
     * 上传语音文件
     */
    public void uploadAudio(Context context, String dynamicId, String fileName, int time, boolean isReplyComment, String imgId, String imgUrl) {


        String extension = StringUtil.getExtension(fileName);
        Map<String, Object> params = new HashMap<>();
        File file = new File(fileName);
        params.put("name", file.getName());
        // File.length() returns 0 when the file does not exist, so a missing recording is uploaded
        // with size 0.
        params.put("size", file.length());
        params.put("extension", extension);
        params.put("duration", time);
        params.put("file", file);
        params.put("type", 3);
        params.put("origin", 1);
        params.put("position", 2);
        params.put("baseUrl", AliyunManager.getInstance().getObjectKey(fileName));
        params.put("mime", "audio/mpeg");
        AliyunManager.getInstance().resumableUpload(fileName, new OnProgressListener() {
            @Override
            public void onProgress(int progress, long currentSize, long totalSize) {

            }

            @Override
            public void onCompleted(Object data) {
                // Completion data of any other type is ignored, so no comment is sent.
                if (data instanceof UploadFileResponseBean) {
                    UploadFileResponseBean uploadFileResponseBean = (UploadFileResponseBean) data;
                    // This map shadows the upload metadata map of the same name and carries only
                    // the comment fields.
                    Map<String, String> params = new HashMap<>();
                    if (isReplyComment) {
                        params.put("comment_id", commentParams.get("comment_id"));
                        params.put("commentsId", commentParams.get("commentsId"));
                        params.put("parentId", commentParams.get("comment_id"));
                        params.put("wid", dynamicId);
                        params.put("replyUid", commentParams.get("rep_uid"));
                        params.put("audioId", String.valueOf(uploadFileResponseBean.getId()));
                        // The duration is sent as the int passed in, turned into a string.
                        params.put("audio_time", String.valueOf(time));
                        params.put("audio_url", uploadFileResponseBean.getBaseUrl());
                        params.put("is_reply", "true");
                        // Both branches mark the comment map with type "2", separate from the
                        // upload metadata's type 3.
                        params.put("type", "2");
                        if (!TextUtils.isEmpty(imgId)) {
                            params.put("imgId", imgId);
                            params.put("imgUrl", imgUrl);
                        }
                        // Merged into the shared map before sending, as onFetch does.
                        commentParams.putAll(params);
                        commentVoice(params);
                    } else {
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
                        commentVoice(params);
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                AppToast.showCustomText1(context, "语音上传失败");
            }
        }, params);
    }
}
