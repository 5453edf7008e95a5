/*
 * Comment box shown under a feed item. It switches between states stored on the item's localField:
 * 0 hidden, 1 an input prompt, 2 a posted text comment, 3 a posted voice comment. Because the
 * state is stored on the entity, a later init restores it. init must run first: it binds the child
 * views and stores the entity, page type and listener that every other method reads. A tap in
 * state 1 opens DiscoveryCommentInputManager's dialog, which calls back through the OnTextFetcher
 * methods, while a tap in state 2 opens the detail page. Text or image comments go straight to
 * commentCallBack. A voice comment is recorded by recordVoice and uploaded by uploadAudio, then
 * passed on with the returned URL and id. commentCallBack updates the view, notifies the listener
 * and posts the comment.
 */
package com.eltaria.common.widget;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.cyteno.dialog.base.OnClickDismissListener;
import com.cyteno.media.audio.DiscoveryRecordAudioUtils;
import com.cyteno.media.audio.record.SoundPlayerManager;
import com.tencent.qcloud.tim.uikit.utils.DateTimeUtil;
import com.eltaria.R;
import com.eltaria.base.bean.UploadFileResponseBean;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.common.V2RecAgentUtils;
import com.eltaria.base.common.sp.SpContants;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.common.utils.DiscoveryCommentInputManager;
import com.eltaria.discovery.adapter.DiscoveryDynamicAdapter;
import com.eltaria.discovery.entity.DiscoveryDynamicEntity;
import com.eltaria.discovery.net.IDiscoveryApi;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.net.glide.GlideUtil;
import com.eltaria.net.progress.OnProgressListener;
import com.eltaria.util.AppToast;
import com.eltaria.util.DialogUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

public class DiscoveryCommentInputView extends LinearLayout implements DiscoveryCommentInputManager.OnTextFetcher {
    private String TAG = DiscoveryCommentInputView.class.getSimpleName();
    private ImageView commentHeaderIv;
    private LinearLayout inputLL;
    private TextView commentTv;
    private RelativeLayout voiceRl;
    private TextView audioPlayTimeTv;
    private ImageView audioPlayIv;
    private DiscoveryDynamicEntity dynamicEntity;
    private OnCommentListener commentListener;
    /**
     * Path and duration of the latest recording. recordVoice sets them; onFetchAudio and
     * commentCallBack read them.
     */
    private String audioPath;
    private int audioTime;
    private int pageType;

    public DiscoveryCommentInputView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void init(@NonNull DiscoveryDynamicEntity dynamicEntity, int pageType, @NonNull OnCommentListener listener) {
        Log.d(TAG, " init viewType: " + dynamicEntity.localField.commentInputViewType + " id: " + dynamicEntity.getId());
        this.commentListener = listener;
        this.dynamicEntity = dynamicEntity;
        this.pageType = pageType;
        commentHeaderIv = findViewById(R.id.commentHeaderIv);
        inputLL = findViewById(R.id.inputLL);
        commentTv = findViewById(R.id.commentTv);
        voiceRl = findViewById(R.id.voiceRl);
        audioPlayIv = findViewById(R.id.audioPlayIv);
        audioPlayTimeTv = findViewById(R.id.audioPlayTimeTv);

        GlideUtil.loadIcon(getContext(), UserConfig.getInstance().getAvatar(), commentHeaderIv, R.mipmap.default_header_icon);
        // Type 0 hides the view and types 1 to 3 each select one child. Any other value leaves the
        // view visible with the children's visibility unchanged.
        if (dynamicEntity.localField.commentInputViewType == 0) {
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
            int type = dynamicEntity.localField.commentInputViewType;
            if (type == 1) {
                showInputView();
            } else if (type == 2) {
                showCommentText(dynamicEntity.localField.commentText);
            } else if (type == 3) {
                // A restored voice comment is always marked valid, so it can always be played.
                showVoiceView(dynamicEntity.localField.commentAudioUri, dynamicEntity.localField.commentAudioTime, true);
            }
        }
        setOnClickListener(v -> {
            // The bind-phone dialog appears only when no phone is stored and the tip flag is
            // unset. The flag is set right away, so the dialog shows at most once whatever the
            // user chooses. Its click continues to the input dialog.
            if (TextUtils.isEmpty(UserConfig.getInstance().getString("PHONE"))
                    && !UserConfig.getInstance().getBoolean(SpContants.BIND_PHONE_TIPS)) {
                DialogUtil.showBindPhone(getContext(), new OnClickDismissListener() {
                    @Override
                    public void onClick(View dialog, View view) {
                        startShowInputDialog();
                    }
                });
                UserConfig.getInstance().setBoolean(SpContants.BIND_PHONE_TIPS, true);
                return;
            } else {
                startShowInputDialog();
            }
        });
    }

    /**
     * Type 3, and any other value except 1 and 2, makes the tap do nothing.
     */
    private void startShowInputDialog() {
        int type = dynamicEntity.localField.commentInputViewType;
        if (type == 1) {
            DiscoveryDynamicAdapter.isScanAction = true;
            MobAgentUtils.addAgent(getContext(), "xqd_communit_comment");
            V2RecAgentUtils.trackComment(dynamicEntity.getRequest_id(), dynamicEntity.getId(), "feed", "", "community");
            DiscoveryCommentInputManager.getInstance().setPageType(pageType);
            // The id sent is the operation id when isOperate is 1, otherwise the entity id. This
            // is the same rule commentCallBack uses for "wid".
            DiscoveryCommentInputManager.getInstance().show(getContext(), null, null, "点赞是美德，评论显真情", 140, "", 0, String.valueOf(dynamicEntity.getIsOperate() == 1 ? dynamicEntity.getOperation().id : dynamicEntity.getId()), false, true, "动态列表", DiscoveryCommentInputView.this);
        } else if (type == 2) {
            ARouter.getInstance().build("/app/DiscoveryDynamicDetailActivity").withString("dynamic_id", String.valueOf(dynamicEntity.getId()))
                    .navigation(getContext());
        }
    }

    public void showInputView() {
        setVisibility(VISIBLE);
        // The view is made visible first. An item already in text or voice state is not put back
        // to the prompt.
        if (dynamicEntity.localField.commentInputViewType > 1) {
            return;
        }
        Log.d(TAG, "showInputView");
        dynamicEntity.localField.commentInputViewType = 1;
        inputLL.setVisibility(VISIBLE);
        commentTv.setVisibility(GONE);
        voiceRl.setVisibility(GONE);
    }

    public void showCommentText(@NonNull String value) {
        Log.d(TAG, "showCommentText");
        // Writing to localField before updating the views lets a later init show the same text
        // again.
        dynamicEntity.localField.commentText = value;
        dynamicEntity.localField.commentInputViewType = 2;
        setVisibility(VISIBLE);
        commentTv.setVisibility(View.VISIBLE);
        inputLL.setVisibility(GONE);
        voiceRl.setVisibility(GONE);
        commentTv.setText(value);
    }

    public void showVoiceView(@NonNull String uri, int seconds, boolean isValid) {
        // An empty uri leaves both the stored state and the views unchanged.
        if (TextUtils.isEmpty(uri)) {
            return;
        }
        Log.d(TAG, "showVoiceView");
        dynamicEntity.localField.commentAudioUri = uri;
        dynamicEntity.localField.commentAudioTime = seconds;
        dynamicEntity.localField.commentInputViewType = 3;
        setVisibility(VISIBLE);
        inputLL.setVisibility(GONE);
        commentTv.setVisibility(GONE);
        voiceRl.setVisibility(VISIBLE);
        audioPlayTimeTv.setText(DateTimeUtil.formatSeconds(seconds));
        // The click listener is replaced on every call. An invalid clip only shows a toast and
        // never reaches the player.
        voiceRl.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isValid) {
                    AppToast.showCustomText1(getContext(), "音频违规，无法播放");
                    return;
                }
                SoundPlayerManager.getInstance().playRecorder(audioPlayIv, uri, new SoundPlayerManager.PlaySoundListener() {
                    @Override
                    public void startPrepare() {
                    }

                    @Override
                    public void playResume() {
                        // The action is the package name plus ".DiscoveryVideosPlaySound".
                        // playSound is true on resume and false on stop or error; pause sends
                        // nothing.
                        SoundPlayerManager.getInstance().controlVoiceAnimal(true, R.drawable.audio_voice_anim_02);
                        Intent intent = new Intent();
                        intent.setAction(getContext().getPackageName() + ".DiscoveryVideosPlaySound");
                        intent.putExtra("playSound", true);
                        LocalBroadcastManager.getInstance(getContext().getApplicationContext()).sendBroadcast(intent);
                    }

                    @Override
                    public void playPause() {
                    }

                    @Override
                    public void playStop() {
                        //播放完成发送广播
                        Intent intent = new Intent();
                        intent.setAction(getContext().getPackageName() + ".DiscoveryVideosPlaySound");
                        intent.putExtra("playSound", false);
                        LocalBroadcastManager.getInstance(getContext().getApplicationContext()).sendBroadcast(intent);
                    }

                    @Override
                    public void playError() {
                        Intent intent = new Intent();
                        intent.setAction(getContext().getPackageName() + ".DiscoveryVideosPlaySound");
                        intent.putExtra("playSound", false);
                        LocalBroadcastManager.getInstance(getContext().getApplicationContext()).sendBroadcast(intent);
                    }
                });
            }
        });
    }

    // OnTextFetcher
    @Override
    public boolean onFetch(String content, String imgId, String imgUrl, String id, boolean isValid) {
        // A comment is rejected only when both text and image id are empty, so an image-only
        // comment is accepted.
        if (TextUtils.isEmpty(content) && TextUtils.isEmpty(imgId)) {
            AppToast.showCustomText1(getContext(), "评论内容不能为空...");
            return false;
        }
        commentCallBack(content, "", "", imgId, imgUrl);
        return true;
    }

    @Override
    public void onDismiss() {
    }

    @Override
    public boolean onFetchAudio(String content, String imgId, String imgUrl, String id, boolean isValid) {
        // Uploads the recording stored by recordVoice, using audioPath and audioTime instead of
        // any audio data in the arguments. The return value is always false.
        uploadAudio(this.getContext(), id, audioPath, audioTime, isValid, imgId, imgUrl);
        return false;
    }

    @Override
    public void recordVoice() {
        DiscoveryRecordAudioUtils.record(getContext(), new DiscoveryRecordAudioUtils.Callback() {
            @Override
            public void onComplete(int resultCode, String path, int soundsTime) {
                // The recording callback is posted to the main looper, so the fields and the
                // dialog are updated on the UI thread.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // An empty path leaves the stored recording as it was and does not reopen
                        // the dialog.
                        if (!TextUtils.isEmpty(path)) {
                            audioPath = path;
                            audioTime = soundsTime;
                            // Reopens the input dialog with the recorded path and duration, so the
                            // user can send it through onFetchAudio.
                            DiscoveryCommentInputManager.getInstance().show(getContext(), null, null, "点赞是美德，评论显真情", 140, path, soundsTime, "", false,
                                    true, "动态列表", DiscoveryCommentInputView.this);
                        }
                    }
                });
            }
        });
    }

    public void uploadAudio(Context context, String id, String path, int audioTime, final boolean isValid, String imgId, String imgUrl) {
        DiscoveryCommentInputManager.getInstance().uploadVoiceFile(context, id, path, audioTime, isValid, new OnProgressListener() {
            @Override
            public void onProgress(int progress, long timeRemaining, long total) {
            }

            @Override
            public void onCompleted(Object obj) {
                // Only an UploadFileResponseBean result continues. Its base URL becomes the audio
                // URI and its id becomes the audio id. The text is empty, so commentCallBack takes
                // the voice branch.
                if (obj instanceof UploadFileResponseBean) {
                    UploadFileResponseBean bean = (UploadFileResponseBean) obj;
                    commentCallBack("", bean.getBaseUrl(), String.valueOf(bean.getId()), imgId, imgUrl);
                }
            }

            @Override
            public void onError(Throwable throwable) {
                // An upload failure only shows a toast; the view state and listener are left
                // untouched.
                AppToast.showCustomText1(context, "语音上传失败");
            }
        });
    }

    /**
     * Text takes priority over audio: with non-empty content the audio arguments are ignored. The
     * voice branch takes its duration from the audioTime field, not from uploadAudio's parameter.
     * For example, text "hi" with no image sends {wid, content:"hi"}, while a voice comment adds
     * audioId, audio_time, audio_url and type "2".
     */
    private void commentCallBack(String content, String audioUri, String audioId, String imgId, String imgUrl) {
        Map<String, String> map = new HashMap<>();
        map.put("wid",
                String.valueOf(dynamicEntity.getIsOperate() == 1 ? dynamicEntity.getOperation().id : dynamicEntity.getId()));
        if (!TextUtils.isEmpty(content)) {
            showCommentText(content);
            map.put("content", content);
        } else if (!TextUtils.isEmpty(audioUri)) {
            showVoiceView(audioUri, audioTime, true);
            map.put("audioId", audioId);
            map.put("audio_time", String.valueOf(audioTime));
            map.put("audio_url", audioUri);
            map.put("type", "2");
        }
        if (!TextUtils.isEmpty(imgId)) {
            map.put("imgId", imgId);
            map.put("imgUrl", imgUrl);
        }
        // The listener is called and the view updated before the request finishes. A failed post
        // therefore keeps the shown comment, and only a positive error code adds a toast.
        commentListener.onComment();
        RetrofitManager.getRetrofit().create(IDiscoveryApi.class)
                .comment(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(this.getContext()) {
                    @Override
                    public void onSuccess(String bean) throws Exception {
                    }
                }, new ThrowableConsumer(getContext()) {
                    @Override
                    public boolean onErrorAll(int code, String message) throws Exception {
                        if (code > 0) {
                            AppToast.showShortText(getContext(), "评论失败");
                            return true;
                        } else {
                            return false;
                        }
                    }
                });
    }

    /**
     * Called once for each submitted comment, before the network request, by commentCallBack.
     */
    public interface OnCommentListener {
        void onComment();
    }
}
