/*
 * Shows a just-recorded photo or video full screen and lets the user discard or accept it,
 * returning the outcome to the caller. The two startForResult helpers put the path and a media
 * type (1 for image, 2 for video) into the Intent, and initParams reads them back. initViews then
 * shows either the PhotoView or the AutoFitTextureView. For video, a MediaPlayer gets the file as
 * its source, and playback starts only once the texture listener reports a surface; onPause,
 * onResume and onDestroy pause, resume and free that one shared player.
 */
package com.cyteno.media.visible;

import android.app.Activity;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.WindowManager;

import com.cyteno.media.R;
import com.cyteno.media.base.BaseActivity;
import com.cyteno.media.widget.preview.PhotoView;
import com.eltaria.base.component.StatusBarUtil;
import com.eltaria.util.FileUtil;

import java.io.File;
import java.io.IOException;

public class RecordPreviewActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Intent extra keys; PATH is also the key under which the accepted path is returned in the
     * result.
     */
    private static final String PATH        = "PATH";
    private static final String MEDIA_TYPE  = "MEDIA_TYPE";
    private static final String NEED_ROTATE = "NEED_ROTATE";
    private static final String WIDTHRATIO  = "WIDTHRATIO";
    private static final String HEIGHTRATIO = "HEIGHTRATIO";
    private int widthRatio;
    private int heightRatio;

    private AutoFitTextureView mTextureView;
    private PhotoView          mPhotoView;
    private MediaPlayer        mMediaPlayer;
    private int                mediaType;
    private boolean            needRotate;
    private String             path;

    /**
     * Opens the preview for a video; the two ratio values size the texture view, and needRotate
     * mirrors it horizontally.
     */
    public static void startForResult(Activity activity, String path, int widthRatio, int heightRatio, boolean needRotate, int requestCode) {
        Intent starter = new Intent(activity, RecordPreviewActivity.class);
        starter.putExtra(PATH, path);
        starter.putExtra(MEDIA_TYPE, 2);
        starter.putExtra(NEED_ROTATE, needRotate);
        starter.putExtra(WIDTHRATIO, widthRatio);
        starter.putExtra(HEIGHTRATIO, heightRatio);
        activity.startActivityForResult(starter, requestCode);
    }

    /**
     * Opens the preview for an image; no ratio or rotation extras are sent, so initParams reads
     * them back as 0 and false.
     */
    public static void startForResult(Activity activity, String path, int requestCode) {
        Intent starter = new Intent(activity, RecordPreviewActivity.class);
        starter.putExtra(PATH, path);
        starter.putExtra(MEDIA_TYPE, 1);
        activity.startActivityForResult(starter, requestCode);
    }

    @Override
    public boolean initParams() {
        // A missing type defaults to 1, the image branch; ratios default to 0, which leaves the
        // texture view at its full offered size.
        mediaType = getIntent().getIntExtra(MEDIA_TYPE, 1);
        needRotate = getIntent().getBooleanExtra(NEED_ROTATE, false);
        path = getIntent().getStringExtra(PATH);
        widthRatio = getIntent().getIntExtra(WIDTHRATIO, 0);
        heightRatio = getIntent().getIntExtra(HEIGHTRATIO, 0);
        return super.initParams();
    }

    @Override
    public boolean initViews() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        StatusBarUtil.setTransparent(getWindow());
        mTextureView = findViewById(R.id.textureView);
        mPhotoView = findViewById(R.id.photoView);
        if (mediaType == 2) {
            mTextureView.setVisibility(View.VISIBLE);
            mPhotoView.setVisibility(View.GONE);
            // A scale of -1 on X mirrors the video left to right.
            mTextureView.setScaleX(needRotate ? -1 : 1);
            mTextureView.setKeepScreenOn(true);
            mTextureView.setAspectRatio(widthRatio, heightRatio);
            try {
                mMediaPlayer = new MediaPlayer();
                // If setDataSource fails, the player is released and set to null, so the surface
                // listener and the lifecycle methods skip playback.
                mMediaPlayer.setDataSource(path);
                mTextureView.setSurfaceTextureListener(textureListener);
            } catch (IOException e) {
                e.printStackTrace();
                mMediaPlayer.release();
                mMediaPlayer = null;
            }
        } else {
            mTextureView.setVisibility(View.GONE);
            mPhotoView.setVisibility(View.VISIBLE);
            mPhotoView.setImageURI(Uri.parse(path));
        }
        findViewById(R.id.ll_redo).setOnClickListener(this);
        findViewById(R.id.ll_publish).setOnClickListener(this);
        return false;
    }

    @Override
    public int layoutId() {
        return R.layout.activity_preview_record;
    }

    @Override
    public void onClick(View view) {
        // With no path there is nothing to delete or return, so both buttons do nothing.
        if (TextUtils.isEmpty(path)) {
            return;
        }
        int id = view.getId();
        if (id == R.id.ll_redo) {
            // Redo deletes the recorded file before cancelling, so the caller gets RESULT_CANCELED
            // and the file no longer exists.
            FileUtil.deleteFile(new File(path));
            setResult(RESULT_CANCELED);
            finish();
        } else if (id == R.id.ll_publish) {
            // Publish asks the media scanner to index the file, then waits 300 ms before returning
            // RESULT_OK with the path.
            mContext.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(path))));
            view.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent();
                    intent.putExtra(PATH, path);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }, 300);
        }
    }

    private TextureView.SurfaceTextureListener textureListener = new TextureView.SurfaceTextureListener() {
        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
            // The player is null when setDataSource failed, so no surface is attached.
            if (null == mMediaPlayer) {
                return;
            }
            mMediaPlayer.setSurface(new Surface(surface));
            startPlay();
        }

        @Override
        public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        }

        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
            surface.release();
            // Returning true tells the TextureView that nothing renders into this SurfaceTexture
            // after this call.
            return true;
        }

        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture surface) {
        }
    };


    private void startPlay() {
        try {
            mMediaPlayer.prepare();
            mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {
                    // Looping makes the preview repeat until the activity pauses or closes.
                    mMediaPlayer.setLooping(true);
                    mMediaPlayer.start();
                }
            });
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        // stop() is called before release() on every player that exists; one that never reached
        // playback rejects stop(), and that rejection is ignored.
        if (mMediaPlayer != null) {
            try {
                mMediaPlayer.stop();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
            mMediaPlayer.release();
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
            mMediaPlayer.pause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // If the surface still exists, playback resumes directly; otherwise the listener is set
        // again so playback starts once a new surface arrives. In image mode the player is null,
        // so the listener does nothing.
        if (mTextureView.isAvailable()) {
            if (mMediaPlayer != null && !mMediaPlayer.isPlaying()) {
                mMediaPlayer.start();
            }
        } else {
            mTextureView.setSurfaceTextureListener(textureListener);
        }
    }
}
