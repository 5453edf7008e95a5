// Stand-in for Tencent VAP (animplayer, not served by any registry here): only the members this app calls.
package com.tencent.qgame.animplayer;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.tencent.qgame.animplayer.inter.IAnimListener;
import com.tencent.qgame.animplayer.inter.IFetchResource;
import com.tencent.qgame.animplayer.inter.OnResourceClickListener;
import com.tencent.qgame.animplayer.util.ScaleType;

import java.io.File;

/**
 * Plays a VAP animation file (an MP4 whose left half is the picture and right half its alpha).
 * The stand-in plays the video with MediaPlayer and shows its left half, without the alpha
 * mask (transparent parts show black); it mixes no resources into the picture.
 */
public class AnimView extends FrameLayout implements TextureView.SurfaceTextureListener {
    public static final int ERROR_TYPE_PLAY = 10001;

    private final TextureView mTextureView;
    private MediaPlayer mPlayer;
    private Surface mSurface;
    private IAnimListener mAnimListener;
    private IFetchResource mFetchResource;
    private OnResourceClickListener mResourceClickListener;
    private ScaleType mScaleType = ScaleType.FIT_XY;
    private int mLoop = 1;
    private int mPlayedCount;
    private AnimConfig mConfig;

    public AnimView(Context context) {
        this(context, null);
    }

    public AnimView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AnimView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTextureView = new TextureView(context);
        mTextureView.setOpaque(false);
        mTextureView.setSurfaceTextureListener(this);
        addView(mTextureView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setAnimListener(IAnimListener listener) {
        mAnimListener = listener;
    }

    public void setFetchResource(IFetchResource fetchResource) {
        mFetchResource = fetchResource;
    }

    public void setOnResourceClickListener(OnResourceClickListener listener) {
        mResourceClickListener = listener;
    }

    public void setScaleType(ScaleType type) {
        mScaleType = type;
        updateTransform();
    }

    /** Number of plays (1 by default). */
    public void setLoop(int playLoop) {
        mLoop = Math.max(1, playLoop);
    }

    public boolean isRunning() {
        return mPlayer != null;
    }

    public void startPlay(File file) {
        MediaPlayer player = newPlayer();
        try {
            player.setDataSource(file.getAbsolutePath());
        } catch (Exception e) {
            fail(player, "file: " + e);
            return;
        }
        prepare(player);
    }

    public void startPlay(AssetManager assetManager, String assetsPath) {
        MediaPlayer player = newPlayer();
        try (AssetFileDescriptor afd = assetManager.openFd(assetsPath)) {
            player.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
        } catch (Exception e) {
            fail(player, "asset: " + e);
            return;
        }
        prepare(player);
    }

    public void stopPlay() {
        release();
    }

    private MediaPlayer newPlayer() {
        release();
        mPlayedCount = 0;
        final MediaPlayer player = new MediaPlayer();
        mPlayer = player;
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                if (mp != mPlayer) {
                    return;
                }
                AnimConfig config = new AnimConfig();
                config.setWidth(Math.max(1, mp.getVideoWidth() / 2));
                config.setHeight(Math.max(1, mp.getVideoHeight()));
                config.setTotalFrames(Math.max(1, mp.getDuration() * config.getFps() / 1000));
                mConfig = config;
                if (mAnimListener != null && !mAnimListener.onVideoConfigReady(config)) {
                    release();
                    return;
                }
                updateTransform();
                mp.start();
                if (mAnimListener != null) {
                    mAnimListener.onVideoStart();
                }
            }
        });
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (mp != mPlayer) {
                    return;
                }
                mPlayedCount++;
                if (mPlayedCount < mLoop) {
                    mp.seekTo(0);
                    mp.start();
                    return;
                }
                if (mAnimListener != null) {
                    mAnimListener.onVideoComplete();
                }
                release();
            }
        });
        player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                if (mp == mPlayer) {
                    fail(mp, "what=" + what + " extra=" + extra);
                }
                return true;
            }
        });
        if (mSurface != null) {
            player.setSurface(mSurface);
        }
        return player;
    }

    private void prepare(MediaPlayer player) {
        try {
            player.prepareAsync();
        } catch (Exception e) {
            fail(player, "prepare: " + e);
        }
    }

    private void fail(MediaPlayer player, String msg) {
        if (player != mPlayer) {
            return;
        }
        if (mAnimListener != null) {
            mAnimListener.onFailed(ERROR_TYPE_PLAY, msg);
        }
        release();
    }

    private void release() {
        MediaPlayer player = mPlayer;
        if (player == null) {
            return;
        }
        mPlayer = null;
        try {
            player.reset();
        } catch (Exception ignored) {
            // Releasing anyway.
        }
        player.release();
        if (mAnimListener != null) {
            mAnimListener.onVideoDestroy();
        }
    }

    /** Shows the video's left (picture) half in the view, fitted by the scale type. */
    private void updateTransform() {
        AnimConfig config = mConfig;
        float w = getWidth();
        float h = getHeight();
        if (config == null || w <= 0 || h <= 0) {
            return;
        }
        Matrix matrix = new Matrix();
        if (mScaleType == ScaleType.FIT_XY) {
            matrix.setScale(2f, 1f);
        } else {
            float sx = w / config.getWidth();
            float sy = h / config.getHeight();
            float s = mScaleType == ScaleType.CENTER_CROP ? Math.max(sx, sy) : Math.min(sx, sy);
            float dw = config.getWidth() * s;
            float dh = config.getHeight() * s;
            matrix.setScale(2f * dw / w, dh / h);
            matrix.postTranslate((w - dw) / 2f, (h - dh) / 2f);
        }
        mTextureView.setTransform(matrix);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateTransform();
    }

    @Override
    protected void onDetachedFromWindow() {
        release();
        super.onDetachedFromWindow();
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        mSurface = new Surface(surface);
        if (mPlayer != null) {
            mPlayer.setSurface(mSurface);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        updateTransform();
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        if (mPlayer != null) {
            mPlayer.setSurface(null);
        }
        if (mSurface != null) {
            mSurface.release();
            mSurface = null;
        }
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
        MediaPlayer player = mPlayer;
        if (player != null && mAnimListener != null && mConfig != null) {
            mAnimListener.onVideoRender(player.getCurrentPosition() * mConfig.getFps() / 1000, mConfig);
        }
    }
}
