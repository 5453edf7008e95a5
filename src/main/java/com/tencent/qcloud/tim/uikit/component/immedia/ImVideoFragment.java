/*
 * Shows one video message full screen: its cover image, a player sized to the snapshot's aspect
 * ratio, and buttons to share or save the video. The video element comes in through the fragment
 * arguments. The cover is fetched when the view is created, but the video is only fetched or bound
 * on the first resume. A play/pause toggle, completion handling and pause/resume all go through
 * startVideo. The flags loading and hasLoaded are shared by the download callback, the click
 * handlers and the lifecycle methods, so play, share and save wait until the local file is ready.
 */
package com.tencent.qcloud.tim.uikit.component.immedia;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bytedance.sdk.commonsdk.biz.proguard.ra.CompletionListener;
import com.bytedance.sdk.commonsdk.biz.proguard.ra.PermissionRequest;
import com.cyteno.media.util.Callback;
import com.cyteno.media.util.FileUtil;
import com.tencent.imsdk.v2.V2TIMDownloadCallback;
import com.tencent.imsdk.v2.V2TIMElem;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMVideoElem;
import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.base.BaseFragment;
import com.tencent.qcloud.tim.uikit.component.picture.imageEngine.impl.GlideEngine;
import com.tencent.qcloud.tim.uikit.component.video.UIKitVideoView;
import com.tencent.qcloud.tim.uikit.component.video.proxy.IPlayer;
import com.tencent.qcloud.tim.uikit.utils.TUIKitConstants;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.bean.MediaMessageBean;
import com.eltaria.util.AppToast;
import com.eltaria.util.log.LogUtil;

import java.io.File;

public class ImVideoFragment extends BaseFragment {

    /**
     * Read back from the arguments in onCreate; every later step reads its paths, UUIDs, sizes and
     * snapshot dimensions.
     */
    private V2TIMVideoElem videoElem;
    private UIKitVideoView videoPlayView;
    private ImageView ivCover;
    private View ivPlay, pbLoading;
    /**
     * True only while downloadVideo is running; the click handlers check it and show a toast
     * instead of acting.
     */
    private boolean loading;
    /**
     * Play state recorded in onPause so onResume knows whether to restart playback.
     */
    private boolean isplaying;
    /**
     * Local video file path, set by bindVideo before any download; save copies from it and share
     * passes it on.
     */
    private String videoPath;
    /**
     * Set once the local file has been bound to the player, or scheduled to be bound. It is never
     * cleared, so later resumes only restart playback.
     */
    private boolean hasLoaded;
    /**
     * Local cover path, set by bindCover and passed with the video path when sharing.
     */
    private String snapshotPath;

    /**
     * Stores the message's video element under the key "Video", which onCreate reads back.
     */
    public static Fragment newInstance(V2TIMMessage msg) {
        Bundle args = new Bundle();
        Fragment fragment = new ImVideoFragment();

        args.putSerializable("Video", msg.getVideoElem());
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            videoElem = (V2TIMVideoElem) getArguments().getSerializable("Video");
        }
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_im_video_view, container, false);
    }


    @Override
    public void onDestroy() {
        if (videoPlayView != null)
            videoPlayView.stop();
        super.onDestroy();
    }

    @Override
    public void onPause() {
        // Must be read before startVideo(false, false), which pauses the player and would make
        // isPlaying() false.
        isplaying = videoPlayView != null && videoPlayView.isPlaying();
        startVideo(false, false);
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d("ImVideo", videoElem.getVideoUUID());
        // The first resume downloads or binds the file. Later resumes restart only if playback was
        // running when the page was paused.
        if (!hasLoaded) {
            bindVideo();
        } else {
            if (isplaying) {
                startVideo(true, false);
            }
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        videoPlayView = view.findViewById(R.id.videoPlayView);
        ivCover = view.findViewById(R.id.ivCover);
        ivPlay = view.findViewById(R.id.ivPlay);
        pbLoading = view.findViewById(R.id.pbLoading);
        // Runs after the views are found, because bindCover and setPreviewSize use ivPlay, ivCover
        // and videoPlayView.
        bindCover();
        setPreviewSize();
        bindOperation(view);
    }

    private void bindCover() {

        // Shows the play icon and the cover, and keeps the player paused, while the cover image
        // loads.
        startVideo(false, true);
        // Uses the element's own snapshot path when it has one; otherwise builds a path from the
        // thumbnail directory and the snapshot UUID.
        snapshotPath = TextUtils.isEmpty(videoElem.getSnapshotPath()) ? TUIKitConstants.IMAGE_THUMB_DIR + videoElem.getSnapshotUUID() : videoElem.getSnapshotPath();
        File file = new File(snapshotPath);
        if (file.exists()) {
            GlideEngine.loadImage(ivCover, snapshotPath, null);
            return;
        }

        // The cover is not on disk yet, so it is downloaded to snapshotPath and loaded only after
        // onSuccess.
        videoElem.downloadSnapshot(snapshotPath, new V2TIMDownloadCallback() {
            @Override
            public void onSuccess() {
                GlideEngine.loadImage(ivCover, snapshotPath, null);
            }

            @Override
            public void onProgress(V2TIMElem.V2ProgressInfo v2ProgressInfo) {
                LogUtil.i("downloadSnapshot progress current:" + v2ProgressInfo.getCurrentSize() + ", total:" + v2ProgressInfo.getTotalSize());
            }

            @Override
            public void onError(int error, String message) {
                LogUtil.e("MessageListAdapter video getImage" + error + ":" + message);
            }
        });
    }

    private void bindOperation(View view) {
        // When playback ends, the player pauses and the cover and play icon come back.
        videoPlayView.setOnCompletionListener(new IPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(IPlayer iPlayer) {
                startVideo(false, true);
            }
        });

        videoPlayView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (loading) {
                    AppToast.showCustomText1(context, "下载中");
                    return;
                }
                // Toggles playback. If the file is not bound yet, startVideo(true, ...) falls
                // through to bindVideo.
                startVideo(!videoPlayView.isPlaying(), false);
            }
        });

        view.findViewById(R.id.tvShare).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (loading) {
                    AppToast.showCustomText1(context, "下载中");
                    return;
                }
                MobAgentUtils.addAgent(context, "xqd_chat_share");
                // Opens the conversation picker with type 7 and a MediaMessageBean that carries
                // the local snapshot path, the video path, the snapshot size and the duration.
                ARouter.getInstance()
                        .build("/tim/ConversationSelectActivity")
                        .withInt("TYPE", 7)
                        .withSerializable("CONTENT", new MediaMessageBean(snapshotPath, videoPath,
                                videoElem.getSnapshotWidth(), videoElem.getSnapshotHeight(),
                                videoElem.getDuration()))
                        .navigation(context);
            }
        });

        view.findViewById(R.id.tvSave).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (loading) {
                    AppToast.showCustomText1(context, "下载中");
                    return;
                }
                MobAgentUtils.addAgent(context, "xqd_chat_save");
                // Asks for both storage permissions; when they are refused, the message from the
                // permission request is shown as a toast.
                PermissionRequest.requestPermissions(new CompletionListener() {
                    @Override
                    public void onComplete(boolean isSuccess, String msg) {
                        if (!isSuccess) {
                            AppToast.showCustomText1(getContext(), msg);
                            return;
                        }

                        File dir = FileUtil.getExternalMediaDirs(getContext(), "Video");
                        // The saved copy is named by the video UUID. An existing file with that
                        // name is taken as already saved, and only a toast is shown.
                        File file = new File(dir, videoElem.getVideoUUID());
                        if (!file.exists()) {
                            FileUtil.copy(videoPath, file.getAbsolutePath(), new Callback() {
                                @Override
                                public void onComplete() {
                                    AppToast.showCustomText1(getContext(), String.format("视频已保存至 %s 文件夹", dir.getAbsolutePath()));
                                    // 300 ms after the copy finishes, a media-scanner broadcast
                                    // for the new file is sent so it can show up in media apps.
                                    v.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            v.getContext().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
                                        }
                                    }, 300);
                                }
                            });
                            return;
                        }
                        AppToast.showCustomText1(getContext(), "已下载");
                    }
                }, context, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);

            }
        });
    }


    /**
     * Fits the player and the cover into the screen while keeping the snapshot's aspect ratio. For
     * example, on a 1080x1920 screen a 720x1600 snapshot gives 1728000 > 1382400, so the size is
     * 864x1920. A 1280x720 snapshot takes the else branch and gives 1080x607.
     */
    private void setPreviewSize() {
        int w = getResources().getDisplayMetrics().widthPixels;
        int h = getResources().getDisplayMetrics().heightPixels;
        // A zero snapshot width or height is replaced by the screen's own, so the ratio stays
        // defined and the divisors are not zero.
        int imgW = (videoElem.getSnapshotWidth() == 0 ? w : videoElem.getSnapshotWidth());
        int imgH = (videoElem.getSnapshotHeight() == 0 ? h : videoElem.getSnapshotHeight());
        int wXh = w * imgH;
        int hXw = h * imgW;

        // Comparing the cross products w*imgH and h*imgW compares the two aspect ratios without
        // floating point. When the snapshot is the taller one, the height is fixed; otherwise the
        // width is.
        if (wXh > hXw) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) videoPlayView.getLayoutParams();
            layoutParams.width = hXw / imgH;
            layoutParams.height = h;
            videoPlayView.setLayoutParams(layoutParams);

            RelativeLayout.LayoutParams cParams = (RelativeLayout.LayoutParams) ivCover.getLayoutParams();
            cParams.width = layoutParams.width;
            cParams.height = layoutParams.height;
            ivCover.setLayoutParams(cParams);
        } else {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) videoPlayView.getLayoutParams();
            layoutParams.width = w;
            layoutParams.height = wXh / imgW;
            videoPlayView.setLayoutParams(layoutParams);

            RelativeLayout.LayoutParams cParams = (RelativeLayout.LayoutParams) ivCover.getLayoutParams();
            cParams.width = layoutParams.width;
            cParams.height = layoutParams.height;
            ivCover.setLayoutParams(cParams);
        }
    }

    /**
     * Binds the local file if it is already complete; otherwise downloads it first. It can be
     * called both from onResume and from a play tap.
     */
    private void bindVideo() {
        // A download is already running, so only the progress view is shown again; no second
        // download starts.
        if (loading) {
            pbLoading.setVisibility(View.VISIBLE);
            return;
        }

        // Same fallback as the cover: the element's path if set, else the download directory plus
        // the video UUID.
        videoPath = TextUtils.isEmpty(videoElem.getVideoPath()) ? TUIKitConstants.VIDEO_DOWNLOAD_DIR + videoElem.getVideoUUID() : videoElem.getVideoPath();
        File file = new File(videoPath);
        // a local file within 20 bytes of the reported size counts as already downloaded
        if (file.exists() && Math.abs(file.length() - videoElem.getVideoSize()) < 20) {
            hasLoaded = true;
            loading = false;
            bindUriAndStart(file);
        } else {
            loading = true;
            pbLoading.setVisibility(View.VISIBLE);
            videoElem.downloadVideo(videoPath, new V2TIMDownloadCallback() {
                @Override
                public void onSuccess() {
                    loading = false;
                    pbLoading.setVisibility(View.GONE);
                    // Binds only if the page is still in front. Otherwise hasLoaded stays false,
                    // so the next onResume runs bindVideo, which finds the file on disk and binds
                    // it.
                    if (isResumed()) {
                        hasLoaded = true;
                        videoPlayView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                bindUriAndStart(file);
                            }
                        }, 100);
                    }
                }

                @Override
                public void onProgress(V2TIMElem.V2ProgressInfo v2ProgressInfo) {

                }

                @Override
                public void onError(int i, String s) {
                    // hasLoaded stays false after a failure, so the next play tap or first resume
                    // calls bindVideo and tries again.
                    loading = false;
                    pbLoading.setVisibility(View.GONE);
                    LogUtil.d("code:" + i + ",msg:" + s);
                }
            });
        }
    }

    /**
     * Sets the file URI on the player. The play icon and the cover stay visible until the player
     * reports it is prepared.
     */
    private void bindUriAndStart(File videoFile) {
        Uri uri = Uri.fromFile(videoFile);
        Log.d("Video", "bindUriAndStart(File videoFile)  \n" + videoFile.getAbsolutePath() + "\nuri:" + uri);
        if (uri == null) return;
        videoPlayView.setVideoURI(uri);
        videoPlayView.setOnPreparedListener(new IPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(IPlayer iPlayer) {
                ivPlay.setVisibility(View.GONE);
                ivCover.setVisibility(View.GONE);
            }
        });
    }

    /**
     * start=false pauses and shows the play icon, and also the cover when isEnd is true.
     * start=true plays only after the file is bound; otherwise it calls bindVideo.
     */
    private void startVideo(boolean start, boolean isEnd) {
        if (!start) {
            ivPlay.setVisibility(View.VISIBLE);
            if (isEnd)
                ivCover.setVisibility(View.VISIBLE);
            videoPlayView.pause();
        } else if (hasLoaded) {
            ivPlay.setVisibility(View.GONE);
            ivCover.setVisibility(View.GONE);
            videoPlayView.start();
        } else {
            bindVideo();
        }
    }
}
