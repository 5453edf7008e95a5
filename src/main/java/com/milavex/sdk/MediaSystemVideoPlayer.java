/*
 * Plays a video through Android's MediaPlayer using two handlers. Calls that touch the player are
 * posted to an IO worker handler. MediaPlayer events are reposted to callbackHandler, created on
 * the thread that calls prepare(), before they reach the owning VideoPlayer. prepare() runs when
 * the TextureView surface first becomes available, sets both handlers and builds a fresh player on
 * the worker thread, so start, seekTo and setVolume do nothing until it has run; release() hands
 * the old player to a last worker task and clears both fields.
 */
package com.milavex.sdk;

import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.view.Surface;

import java.lang.reflect.Method;
import java.util.Map;

public class MediaSystemVideoPlayer extends VideoPlayerBase implements
	MediaPlayer.OnPreparedListener,
	MediaPlayer.OnCompletionListener,
	MediaPlayer.OnBufferingUpdateListener,
	MediaPlayer.OnSeekCompleteListener,
	MediaPlayer.OnErrorListener,
	MediaPlayer.OnInfoListener,
	MediaPlayer.OnVideoSizeChangedListener{

	/**
	 * Assigned on the worker thread in prepare(), read by getPosition and getDuration on the
	 * caller's thread, and cleared by release().
	 */
	public MediaPlayer player;
	private boolean surfaceAttached;
	public MediaSystemVideoPlayer(VideoPlayer videoPlayer) {
		super(videoPlayer);
	}

	@Override
	public long getPosition() {
		// Returns 0 while no player exists, including the gap between release and the worker task
		// that creates the next player.
		return player != null ? player.getCurrentPosition() :0;
	}

	@Override
	public long getDuration() {
		return player!=null?player.getDuration():0;
	}

	@Override
	public void pause() {
		if (workerHandler == null || player == null)
			return;

		workerHandler.post(new Runnable() {
			@Override
			public void run() {
				// The player is checked again inside the task because release() may clear it
				// between posting and running.
				if (player == null)
					return;
				player.pause();
			}
		});
	}

	@Override
	public void release() {
		if (workerHandler == null || player == null)
			return;

		// The player is captured so the queued task releases this instance even after the field is
		// cleared or a new player is assigned.
		final MediaPlayer mediaPlayer = player;
		workerHandler.post(new Runnable() {
			@Override
			public void run() {
				mediaPlayer.setSurface(null);
				mediaPlayer.release();
			}
		});
		// The worker handler is dropped here, not in the posted task, so start, pause, seekTo and
		// setVolume calls become no-ops until prepare() sets it again, and a task still queued
		// cannot drop the handler a later prepare() has set.
		workerHandler = null;
		player = null;
	}

	@Override
	public void start() {
		if (workerHandler == null)
			return;

		workerHandler.post(new Runnable() {
			@Override
			public void run() {
				if (player == null)
					return;
				player.start();
			}
		});
	}

	@Override
	public void onBufferingUpdate(final MediaPlayer mp, final int percent) {
		if (callbackHandler == null)
			return;

		this.callbackHandler.post(new Runnable() {
			@Override
			public void run() {
				if (videoPlayer == null)
					return;

				videoPlayer.onBufferingUpdate(percent);
			}
		});
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		if (callbackHandler == null)
			return;

		callbackHandler.post(new Runnable() {
			@Override
			public void run() {
				if (videoPlayer == null)
					return;

				videoPlayer.onCompletion();
			}
		});
	}

	/**
	 * Returning true tells MediaPlayer the error was handled, so it does not follow up with
	 * onCompletion; without a callbackHandler, false is returned.
	 */
	@Override
	public boolean onError(MediaPlayer mp, final int what, final int extra) {
		if (callbackHandler == null)
			return false;

		callbackHandler.post(new Runnable() {
			@Override
			public void run() {
				if (videoPlayer == null)
					return;

				videoPlayer.onError(what, extra);
			}
		});

		return true;
	}

	@Override
	public boolean onInfo(MediaPlayer mp, final int what, final int extra) {
		if (callbackHandler == null || videoPlayer == null)
			return false;

		callbackHandler.post(new Runnable() {
			@Override
			public void run() {
				if (videoPlayer == null)
					return;

				videoPlayer.onInfo(what, extra);
			}
		});

		// Both paths return false, so MediaPlayer treats the info event as not handled.
		return false;

	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		if (callbackHandler == null)
			return;

		callbackHandler.post(new Runnable() {
			@Override
			public void run() {
				if (videoPlayer == null)
					return;

				videoPlayer.onPrepared();

			}
		});
	}

	@Override
	public void onSeekComplete(MediaPlayer mp) {
		if (callbackHandler == null)
			return;

		callbackHandler.post(new Runnable() {
			@Override
			public void run() {
				if (videoPlayer == null)
					return;

				videoPlayer.onSeekComplete();

			}
		});

	}

	@Override
	public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
		if (videoPlayer == null)
			return;

		// The first texture is kept and starts preparation; for any later call the kept texture is
		// passed to videoPlayer.setSurface and the new one is not stored.
		if (null == this.surfaceTexture) {
			this.surfaceTexture = texture;
			prepare();
		}else {
			videoPlayer.setSurface(this.surfaceTexture);
		}

	}

	@Override
	public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
		// Returning false keeps the SurfaceTexture alive after the view detaches, which lets the
		// stored texture be reused on the next onSurfaceTextureAvailable.
		return false;
	}

	@Override
	public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

	}

	@Override
	public void onSurfaceTextureUpdated(SurfaceTexture surface) {
	}

	@Override
	public void onVideoSizeChanged(MediaPlayer mp, final int width, final int height) {
		if (callbackHandler == null)
			return;

		callbackHandler.post(new Runnable() {
			@Override
			public void run() {
				if (videoPlayer == null)
					return;
				videoPlayer.onSizeChanged(width, height);
			}
		});
	}

	private void applyVolume(float volume) {
		if (player == null)
			return;
		player.setVolume(volume, volume);
	}
	@Override
	public void setVolume(final float volume) {
		if (workerHandler == null)
			return;
		final MediaSystemVideoPlayer self = this;
		workerHandler.post(()-> {
			self.applyVolume(volume);
		});
	}

	public void prepare() {
		// When the surfaceAttached flag is set and both a player and a texture exist, only a new
		// Surface is attached and the player is not rebuilt.
		if (surfaceAttached && player != null && this.surfaceTexture != null) {
			surfaceAttached = false;
			player.setSurface(new Surface(this.surfaceTexture));
			return;
		}

		// Any previous player is released first; new Handler() then binds callbackHandler to the
		// current thread's Looper, so prepare() must run on a thread that has one.
		release();

		callbackHandler = new Handler();

		workerHandler = ThreadManager.IoThread.getInstance().getHandler();
		workerHandler.post(new Runnable() {
			@Override
			public void run() {
				try{
					UrlList urlList = videoPlayer.getRenderer();
					player = new MediaPlayer();
					player.setAudioStreamType(AudioManager.STREAM_MUSIC);
					player.setLooping(urlList.loop);
					player.setOnPreparedListener(MediaSystemVideoPlayer.this);
					player.setOnCompletionListener(MediaSystemVideoPlayer.this);
					player.setOnBufferingUpdateListener(MediaSystemVideoPlayer.this);
					player.setScreenOnWhilePlaying(true);
					player.setOnSeekCompleteListener(MediaSystemVideoPlayer.this);
					player.setOnErrorListener(MediaSystemVideoPlayer.this);
					player.setOnInfoListener(MediaSystemVideoPlayer.this);
					player.setOnVideoSizeChangedListener(MediaSystemVideoPlayer.this);

					// setDataSource(String, Map) with request headers is called via reflection
					Method setDataSource = MediaPlayer.class.getDeclaredMethod("setDataSource", String.class, Map.class);
					setDataSource.invoke(player, urlList.getCurrentUrl().toString(), urlList.headers);

					// The surface is attached after prepareAsync is requested; readiness arrives
					// later through onPrepared on callbackHandler.
					player.prepareAsync();
					if (null != surfaceTexture) {
						surfaceAttached = false;
						player.setSurface(new Surface(surfaceTexture));
					}
				}
				catch (Throwable e) {
					// Any failure, such as a missing reflective method or a bad URL, reaches
					// videoPlayer as onError(0, 0).
					Logger2.error("VideoPlayerMediaSystem----- prepare error", e);
					callbackHandler.post(new Runnable() {
						@Override
						public void run() {
							if (videoPlayer == null)
								return;
							videoPlayer.onError(0, 0);
						}
					});
				}
			}
		});
	}

	@Override
	public void seekTo(final long position) {
		if (workerHandler == null)
			return;

		workerHandler.post(new Runnable() {
			@Override
			public void run() {
				try {
					if (player == null)
						return;

					player.seekTo((int)position);
				}
				catch (IllegalStateException e) {
					// An IllegalStateException, thrown when the player's state does not allow
					// seeking, is only logged.
					Logger2.error("VideoPlayerMediaSystem seekTo error", e);
				}
			}
		});

	}
}
