/*
 * Shows one user's avatar full screen and lets the viewer download an original-quality copy with
 * progress. initParams reads the image URL and uid from the intent. initViews shows the edit
 * entries only when that uid is the signed-in user, then loadUrl builds a full-quality URL, and
 * either shows a cached copy named by its MD5 or shows the preview with a "view original" label.
 * Tapping the label calls preLoad, which runs the download on a new single-thread scheduler kept
 * in a field. The close button and the progress callbacks check that field, so a cancelled
 * download stops updating the screen.
 */
package com.eltaria.mine.activity;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationDressUtil;
import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.common.sp.SpManager;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.base.component.BaseActivity;
import com.eltaria.login.util.DialogShowCameraChooseManage;
import com.eltaria.mobagent.V8700Agent;
import com.eltaria.net.RetrofitManagerUD;
import com.eltaria.net.glide.GlideUtil;
import com.eltaria.net.progress.OnProgressListener;
import com.eltaria.util.DensityUtil;
import com.eltaria.util.FileUtil;
import com.eltaria.util.ToolsUtils;

import io.reactivex.Scheduler;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

@Route(path = "/app/ShowAvatarActivity")
public class ShowAvatarActivity extends BaseActivity implements View.OnClickListener {


    private String headUrl;
    private String uid;
    private ImageView avatarIV;
    private ViewGroup updateAvatarCl;
    private ViewGroup updatePersonalityCl;
    private ViewGroup aiOptCl;

    private ProgressBar downProView;
    private TextView downloadTv;
    private FrameLayout downloadFl;
    private ImageView downCloseIv;

    @Override
    public void initParams() {
        super.initParams();
        // headUrl must be non-null, because loadUrl passes it to parseQualityUrl, which calls
        // indexOf on it; a null uid only makes the owner check false.
        headUrl = getIntent().getStringExtra("headUrl");
        uid = getIntent().getStringExtra("uid");
    }

    @Override
    public void initViews(View rootView) {
        setStatusBar(true,Color.TRANSPARENT);
        getTitleBarHelper().hideTitleBar();
        downloadFl = rootView.findViewById(R.id.downloadFl);
        downloadTv = rootView.findViewById(R.id.downloadTv);
        downProView = rootView.findViewById(R.id.downProView);
        downCloseIv = rootView.findViewById(R.id.downCloseIv);
        avatarIV = findViewById(R.id.avatarIV);
        updateAvatarCl = findViewById(R.id.updateAvatarCl);
        updatePersonalityCl = findViewById(R.id.updatePersonalityCl);
        aiOptCl = findViewById(R.id.aiOptCl);
        // Tapping the background or the avatar closes the screen through onClick below.
        findViewById(R.id.content).setOnClickListener(this);
        findViewById(R.id.backTv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        avatarIV.setOnClickListener(this);
        // Only the owner of the avatar sees the change-avatar, frame and AI-optimize entries;
        // other viewers get all three hidden.
        if (UserConfig.getInstance().getUid().equals(uid)) {
            updateAvatarCl.setVisibility(View.VISIBLE);
            updatePersonalityCl.setVisibility(View.VISIBLE);
            aiOptCl.setVisibility(ConversationDressUtil.INSTANCE.getSudGameStatus() == 1 ? View.VISIBLE : View.GONE);
            // The badge shows until the preference flag is true; the click handler sets it, so
            // after one tap the badge stays hidden on later visits.
            rootView.findViewById(R.id.aioptHotTv).setVisibility(SpManager.getUserInstance().getBoolean("show_ai_photo_optimize_hot") ? View.GONE : View.VISIBLE);
            aiOptCl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MobAgentUtils.addAgent(mContext, V8700Agent.XQD_EDITTX_AIOPTIMIZETX_CLICK);
                    rootView.findViewById(R.id.aioptHotTv).setVisibility(View.GONE);
                    SpManager.getUserInstance().putBoolean("show_ai_photo_optimize_hot", true);
                    ARouter.getInstance().build("/app/AIOptimizeImageActivity").navigation(mContext);
                }
            });
            updateAvatarCl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MobAgentUtils.addAgent(mContext, "xqd_mine_change_avatar");
                    // The picker callback only reloads the large image from the chosen local path;
                    // an empty path leaves the current image.
                    DialogShowCameraChooseManage.newInstance().addListener(filepath -> {
                        if (!TextUtils.isEmpty(filepath)) {
                            GlideUtil.loadImage(mContext, filepath, avatarIV, R.mipmap.default_img);
                        }
                    }).showCameraChooseDialog(mContext, "头像大图选择");
                }
            });

            updatePersonalityCl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MobAgentUtils.addAgent(mContext, "xqd_mine_editprofile_headphoto_changeframe");
                    ARouter.getInstance().build("/app/PersonalityDressActivity").withInt("jumpTab", 0).navigation(mContext);
                }
            });
        } else {
            aiOptCl.setVisibility(View.GONE);
            updateAvatarCl.setVisibility(View.GONE);
            updatePersonalityCl.setVisibility(View.GONE);
        }
        loadUrl(headUrl);
    }

    /**
     * progState 1 shows the whole downloading bar, 2 hides the bar, and any other value (0 here)
     * shows only the label.
     */
    private void initDownloadView(int progState) {
        if (progState == 1) {// 下载中
            downloadFl.setVisibility(View.VISIBLE);
            downProView.setVisibility(View.VISIBLE);
            downloadTv.setVisibility(View.VISIBLE);
            downCloseIv.setVisibility(View.VISIBLE);
        } else if (progState == 2) {// 全部隐藏
            downloadFl.setVisibility(View.GONE);
        } else {// 只显示下载字眼
            downloadFl.setVisibility(View.VISIBLE);
            downProView.setVisibility(View.GONE);
            downloadTv.setVisibility(View.VISIBLE);
            downCloseIv.setVisibility(View.GONE);
        }
        // Each call also repositions the views: for the owner the avatar is pinned 120 units below
        // the top and the bar sits bottom-left 180 units up, leaving room for the edit entries;
        // for others the avatar is centred and the bar is 20 units from the bottom.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) avatarIV.getLayoutParams();
        if (UserConfig.getInstance().getUid().equals(uid)) {
            layoutParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
            layoutParams.topMargin = (int) (120 * DensityUtil.getScaledDensity(mContext));

            FrameLayout.LayoutParams downloadFlParams = (FrameLayout.LayoutParams) downloadFl.getLayoutParams();
            downloadFlParams.gravity = Gravity.BOTTOM | Gravity.LEFT;
            downloadFlParams.bottomMargin = (int) (180 * DensityUtil.getScaledDensity(mContext));
            downloadFlParams.leftMargin = (int) (20 * DensityUtil.getScaledDensity(mContext));
            downloadFl.setLayoutParams(downloadFlParams);

        } else {
            layoutParams.gravity = Gravity.CENTER;
            layoutParams.topMargin = 0;
            FrameLayout.LayoutParams downloadFlParams = (FrameLayout.LayoutParams) downloadFl.getLayoutParams();
            downloadFlParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
            downloadFlParams.bottomMargin = (int) (20 * DensityUtil.getScaledDensity(mContext));
            downloadFl.setLayoutParams(downloadFlParams);
        }
        avatarIV.setLayoutParams(layoutParams);
    }

    private void loadUrl(String url) {
        // The cache file name comes from the MD5 of the full-quality URL, so the check below looks
        // for the downloaded original, not the preview.
        String qualityUrl = parseQualityUrl(url);
        File localFile = FileUtil.getExternalMediaDirs(mContext, "image");
        File destFile = new File(localFile, "Image_" + ToolsUtils.toMd5String(qualityUrl) + ".jpg");
        if (destFile.exists()) {
            initDownloadView(2);
            GlideUtil.loadImageFitCenter(mContext, destFile, avatarIV, 0, 0);
        } else {
            initDownloadView(0);
            // The preview uses the URL as given, with its processing parameters, while the file
            // size is requested for the full-quality URL.
            GlideUtil.loadImageFitCenter(mContext, url, avatarIV, 0, 0);
            ToolsUtils.getRemoteFileSize(qualityUrl, new Consumer<Integer>() {
                @Override
                public void accept(Integer size) throws Exception {
                    downloadTv.setText(String.format("查看原图(%s)", ToolsUtils.getStoreFormatSize(size)));
                }
            });
            downloadTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Switches the bar to its progress state before the download begins, so
                    // progress callbacks have a visible bar to update.
                    initDownloadView(1);
                    preLoad(qualityUrl);
                }
            });
            downCloseIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // scheduler is null until a download starts and after it is cancelled. Shutting
                    // down its executor stops the download and the bar returns to the "view original" state.
                    // The partial file is deleted so a later visit does not take it for the original.
                    if (scheduler != null) {
                        scheduler.shutdown();
                        downloadExecutor.shutdownNow();
                        scheduler = null;
                        destFile.delete();
                        initDownloadView(0);
                    }
                }
            });
        }
    }

    private String parseQualityUrl(String url) {
        // For example, "a.jpg?t=1&x-oss-process=image/resize,w_200" has no quality part and
        // becomes "a.jpg?t=1", while ".../quality,q_60" becomes ".../quality,q_100" with anything
        // after q_ dropped; URLs without "&x-oss-process" come back unchanged.
        int pos = url.indexOf("&x-oss-process");// 去掉后面附加的处理参数，拿到原图路径
        if (pos != -1) {
            int pos2 = url.indexOf("quality,q_");
            if (pos2 != -1) {
                url = url.substring(0, pos2) + "quality,q_100";///quality,q_100  100就是最大的清晰度
            } else {
                url = url.substring(0, pos);
            }
        }
        return url;
    }

    /**
     * Shared by preLoad, its callbacks and the close button; it holds the scheduler of the
     * download currently in progress.
     */
    Scheduler scheduler;
    private ExecutorService downloadExecutor;

    private void preLoad(String url) {
        File destFile = FileUtil.getNewFile(
                FileUtil.getExternalMediaDirs(mContext, "image"),
                "Image", ToolsUtils.toMd5String(url), ".jpg");
        // Each download gets its own executor, so shutting it down on cancel stops only that
        // download.
        downloadExecutor = Executors.newSingleThreadExecutor();
        scheduler = Schedulers.from(downloadExecutor);
        // The local copy identifies this download; once the field is cleared or replaced by a
        // newer download, this download's callbacks see a mismatch and do nothing.
        final Scheduler download = scheduler;
        RetrofitManagerUD.getInstance().donwloadFile(url, destFile, scheduler, new OnProgressListener() {
            @Override
            public void onCompleted(Object o) {
                if (scheduler != download) {
                    return;
                }
                GlideUtil.loadImageFitCenter(mContext, destFile, avatarIV, 0, 0);
                downloadTv.setText("已完成");
                downCloseIv.setVisibility(View.GONE);
                // Leaves the "已完成" label visible for 500 ms before the bar is hidden.
                downloadTv.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        initDownloadView(2);
                    }
                }, 500);
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onProgress(int percent, long current, long total) {
                if (scheduler != download) {
                    return;
                }
                // The same percent drives the label and the bar, for example 42 shows "42%" and
                // fills the bar to 42.
                downloadTv.setText(percent + "%");
                downProView.setProgress(percent);
            }
        });

    }

    @Override
    public Object layout() {
        return R.layout.activity_show_avatar;
    }

    @Override
    public void loadData() {

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Only avatar and background clicks reach here; the other views have their own listeners.
        if (id == R.id.avatarIV || id == R.id.content) {
            onBackPressed();
        }
    }
}
