/*
 * Previews a just-captured photo or video file and lets the user discard or confirm it. startSelf
 * packs the path, the beauty and filter ids and an aspect ratio into the intent, and initParams
 * reads them back. A zero width and height ratio marks a photo, shown in a PhotoView; any other
 * pair marks a video, played looping on a TextureView. Video playback waits for the surface:
 * loadData creates the player and registers the texture listener, whose availability callback
 * attaches the surface and prepares asynchronously. Confirm scans the file, builds an album entry
 * and hands it to publishing, while redo deletes the file and closes.
 */
package com.eltaria.gallery.veltatix;

import android.content.Context;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.WindowManager;

import com.cyteno.media.scan.Callback;
import com.cyteno.media.scan.MediaSC;
import com.cyteno.media.scan.parser.ImageParser;
import com.cyteno.media.scan.parser.VideoParser;
import com.cyteno.media.visible.AutoFitTextureView;
import com.cyteno.media.widget.preview.PhotoView;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.component.BaseActivity;
import com.eltaria.bean.AlbumFile;
import com.eltaria.bean.DecorateAlbumFile;
import com.eltaria.controller.PublishStartController;
import com.eltaria.gallery.R;
import com.eltaria.net.glide.GlideMediaUtil;
import com.eltaria.util.AppToast;

import java.io.File;
import java.io.IOException;

public class VeltatixPreviewActivity extends BaseActivity implements View.OnClickListener {

    private AutoFitTextureView mTextureView;

    private MediaPlayer mMediaPlayer;

    private String filePath;
    private String beautyId;
    private String filterId;

    private boolean isVideo;

    /**
     * Becomes true only in the prepared callback; it decides whether startPlay resumes or
     * prepares, and whether onDestroy calls stop before release.
     */
    private boolean mPrepared;

    private PhotoView mPhotoView;

    private int widthRatio;
    private int heightRatio;


    /**
     * Acts only when loadData has already created the player and the activity is not finishing;
     * this is where video playback first begins.
     */
    private TextureView.SurfaceTextureListener textureListener = new TextureView.SurfaceTextureListener() {
        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
            if (mMediaPlayer != null) {
                if (!isDestroyed() && !isFinishing()) {
                    mMediaPlayer.setSurface(new Surface(surface));
                    //开始播放
                    startPlay();
                }
            }
        }

        @Override
        public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

        }

        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
            surface.release();
            return true;
        }

        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture surface) {

        }
    };

    /**
     * The first call registers the prepared listener and calls prepareAsync, so playback starts
     * later inside the callback with looping on. Later calls, such as after the surface is
     * recreated, just resume. Any exception, such as an IllegalStateException, is printed and
     * swallowed.
     */
    private void startPlay() {
        try {
            if (mPrepared) {
                mMediaPlayer.start();
                return;
            }
            mMediaPlayer.setOnPreparedListener(mp -> {
                mPrepared = true;
                //设置循环播放
                mMediaPlayer.setLooping(true);
                mMediaPlayer.start();
            });
            mMediaPlayer.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Callers pass 0 and 0 as the ratios for a photo and the real video ratios otherwise, because
     * the activity infers the media type from them.
     */
    public static void startSelf(Context context, String path, String beautyId, String filterId,
                                 int widthRatio, int heightRatio) {
        Intent intent = new Intent(context, VeltatixPreviewActivity.class);
        intent.putExtra("PATH", path);
        intent.putExtra("BEAUTYID", beautyId);
        intent.putExtra("FILTERID", filterId);
        intent.putExtra("WIDTHRATIO", widthRatio);
        intent.putExtra("HEIGHTRATIO", heightRatio);
        context.startActivity(intent);
    }

    @Override
    public void initParams() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        filePath = getIntent().getStringExtra("PATH");
        beautyId = getIntent().getStringExtra("BEAUTYID");
        filterId = getIntent().getStringExtra("FILTERID");

        // The default of 0 means an intent without ratios is treated as a photo.
        widthRatio = getIntent().getIntExtra("WIDTHRATIO", 0);
        heightRatio = getIntent().getIntExtra("HEIGHTRATIO", 0);

    }

    @Override
    public void initViews(View rootView) {
        setStatusBar(false, 0);
        getTitleBarHelper().hideTitleBar();

        mTextureView = findViewById(R.id.textureView);
        //保持屏幕常亮
        mTextureView.setKeepScreenOn(true);

        // Only both ratios being zero means a photo; for example 9 and 16 give a video, and so do
        // 0 and 16.
        if (widthRatio == 0 && heightRatio == 0) {
            isVideo = false;
        } else {
            isVideo = true;
        }
        // Applied for photos too, even though the texture view is then hidden.
        mTextureView.setAspectRatio(widthRatio, heightRatio);

        mPhotoView = findViewById(R.id.pv);
        if (isVideo) {
            mTextureView.setVisibility(View.VISIBLE);
            mPhotoView.setVisibility(View.GONE);
        } else {
            mTextureView.setVisibility(View.GONE);
            mPhotoView.setVisibility(View.VISIBLE);
            mPhotoView.setMinimumScale(0.6f);
        }

        findViewById(R.id.tv_redo).setOnClickListener(this);
        findViewById(R.id.tv_confirm).setOnClickListener(this);
    }

    @Override
    public Object layout() {
        return R.layout.activity_veltatix_preview;
    }

    @Override
    public void loadData() {
        if (!isVideo) {
            GlideMediaUtil.loadIcon(mContext, new File(filePath), mPhotoView);
        } else {
            try {
                // Only the data source is set here; preparation waits until the surface exists. If
                // setDataSource throws, the player stays unprepared and no texture listener is
                // registered.
                mMediaPlayer = new MediaPlayer();
                mMediaPlayer.setDataSource(filePath);
                mTextureView.setSurfaceTextureListener(textureListener);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_redo) {
            MobAgentUtils.addAgent(mContext, 3, "camera_photo_back");

            // Without a path the button does nothing and the activity stays open.
            if (TextUtils.isEmpty(filePath)) return;
            File file = new File(filePath);
            if (file.exists()) {
                // The discarded capture is removed from storage before the page closes.
                file.delete();
            }
            finish();
        } else if (id == R.id.tv_confirm) {
            MobAgentUtils.addAgent(mContext, 3, "camera_photo_sure");

            if (TextUtils.isEmpty(filePath)) return;
            MediaSC mediaSC = new MediaSC(mContext);
            // The album entry is read only after the scan reports completion, and the page closes
            // from inside this callback.
            mediaSC.scan(new File(filePath), new Callback<String>() {
                @Override
                public void scanComplete(String path) {
                    //读取当前路径对应的媒体文件
                    AlbumFile albumFile = null;
                    if (isVideo) {
                        albumFile = VideoParser.getMediaFileByPath(mContext, filePath);
                    } else {
                        albumFile = ImageParser.getMediaFileByPath(mContext, filePath);
                    }
                    // The beauty and filter ids travel with the album file into publishing.
                    PublishStartController.startPublish(mContext,
                            DecorateAlbumFile.createFrom(beautyId, filterId, albumFile));
                    AppToast.showCustomText1(mContext, "已保存至手机相册");
                    finish();
                }
            });
        }
    }

    @Override
    public void onDestroy() {
        // Released only when video created a player, and stopped only once prepared; after release
        // the instance must not be used again.
        if (mMediaPlayer != null) {
            if (mPrepared) {
                mMediaPlayer.stop();
            }
            mMediaPlayer.release();
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Photos have no player, so lifecycle handling stops here; for videos the player exists
        // from loadData onward.
        if (!isVideo) {
            return;
        }
        // Pausing rather than stopping keeps the prepared state and position, so onResume can call
        // start again.
        if (mMediaPlayer.isPlaying()) {
            mMediaPlayer.pause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!isVideo) {
            return;
        }
        // On the first resume the texture is usually not ready, so the listener is set and
        // playback starts once the surface arrives; on later resumes the player is restarted
        // directly.
        if (mTextureView.isAvailable()) {
            if (!mMediaPlayer.isPlaying()) {
                mMediaPlayer.start();
            }
        } else {
            //如果SurfaceTexture还未创建，等待其创建后再开始播放
            mTextureView.setSurfaceTextureListener(textureListener);
        }
    }
}
