/*
 * Runs a full-screen Camera2 preview on a TextureView and records through MediaRecorder, turning
 * each press of a ring button into either a photo or a video of up to ten seconds. On first open,
 * every camera is scanned, a video size near the screen's area is chosen per lens facing, and the
 * choice is cached in a static table keyed by cameraIndex. A camera-lock semaphore orders opening
 * against closing, and a background thread runs the capture sessions. A main-thread handler drives
 * the recording: START_INIT starts the recorder, ONE_PO_TICK counts 25 ms steps for the progress
 * ring, and END_FINISH leads to stopRecord. stopRecord keeps a frame as a JPEG if under 300 ms was
 * recorded, keeps the MP4 otherwise, and opens the preview screen, whose OK result is passed back
 * to the caller.
 */
package com.cyteno.media.visible;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.RectF;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CameraMetadata;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.media.MediaMetadataRetriever;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.util.Size;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.Display;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.BounceInterpolator;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresPermission;

import com.bytedance.applog.tracker.Tracker;
import com.cyteno.media.R;
import com.cyteno.media.base.BaseActivity;
import com.cyteno.media.widget.RingView;
import com.eltaria.net.http.base.ProgressDialog;
import com.eltaria.util.log.LogUtil;

import app.album.camera.VideoCameraInfo;
import app.album.util.FileUtils;
import app.common.ToastUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

/**
 * Screen that records a clip or grabs a still from one; lifecycle callbacks open and close the
 * camera, and touch events on the ring view start and end each capture.
 */
public class RecordVideoActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Static cache of the chosen camera id and video size, keyed by the lens-facing constant (0
     * front, 1 back), which is the same value as cameraIndex; findSize fills it once, and later
     * instances reuse it without scanning cameras again.
     */
    public static final SparseArray<VideoCameraInfo> CAMERA_INFOS = new SparseArray<>();

    /**
     * Orientation hint for sensors mounted at 90 degrees, indexed by display rotation; for
     * example, ROTATION_0 maps to a 90 degree hint.
     */
    public static final SparseIntArray ORIENTATIONS = new SparseIntArray();

    static {
        ORIENTATIONS.append(Surface.ROTATION_0, 90);
        ORIENTATIONS.append(Surface.ROTATION_90, 0);
        ORIENTATIONS.append(Surface.ROTATION_180, 270);
        ORIENTATIONS.append(Surface.ROTATION_270, 180);
    }

    /**
     * Orientation hint for sensors mounted at 270 degrees; here ROTATION_0 maps to 270.
     */
    public static final SparseIntArray INVERSE_ORIENTATIONS = new SparseIntArray();

    static {
        INVERSE_ORIENTATIONS.append(Surface.ROTATION_0, 270);
        INVERSE_ORIENTATIONS.append(Surface.ROTATION_90, 180);
        INVERSE_ORIENTATIONS.append(Surface.ROTATION_180, 90);
        INVERSE_ORIENTATIONS.append(Surface.ROTATION_270, 0);
    }

    public AutoFitTextureView textureView;
    public View changeCameraView;
    public CameraDevice cameraDevice;
    public CaptureRequest.Builder previewBuilder;
    public CameraCaptureSession captureSession;
    /**
     * Single permit taken by openCamera and given back only in a device callback or an error path;
     * closeCamera takes it too, so closing waits for a pending open.
     */
    public Semaphore cameraLock = new Semaphore(1);
    public HandlerThread backgroundThread;
    /**
     * Handler on backgroundThread that receives capture-session callbacks and repeating requests;
     * it exists only between onResume and onPause.
     */
    public Handler backgroundHandler;
    /**
     * Main-thread handler that runs the HandlerMsg recording steps, so recorder start and ring
     * updates happen on the UI thread.
     */
    public Handler handler;


    public RingView ringView;
    public TextView tipsView;
    public MediaRecorder mediaRecorder;
    public String videoPath;
    public String imagePath;
    /**
     * True from START_INIT until stopRecord or closeCamera; startRecordingSession refuses to begin
     * a second recording while it is set.
     */
    public boolean recording;
    /**
     * SENSOR_ORIENTATION of the open camera, read in readSensorOrientation and used by
     * setUpMediaRecorder to pick an orientation table.
     */
    public Integer sensorOrientation;
    public boolean pressing;
    public boolean withVideo;
    /**
     * Grows by 25 per tick and is reset at each recording start; a value below 300 when stopRecord
     * runs makes the result a photo.
     */
    public int recordedMillis = 0;
    /**
     * Either 0 or 1, used as a key into CAMERA_INFOS; switchCamera flips it, and in stopRecord the
     * value 0 means the front lens, whose frames are mirrored.
     */
    public int cameraIndex = 0;


    @Override
    public int layoutId() {
        return R.layout.activity_record_video;
    }

    /**
     * Posted by END_FINISH 600 ms after release, so the last frames reach the file before
     * stopRecord stops the recorder.
     */
    public Runnable finishRecordingRunnable = new Runnable() {
        @Override
        public void run() {
            stopRecord();
            ProgressDialog.cancel();
        }
    };

    @Override
    public boolean initParams() {
        Intent intent=getIntent();
        // Defaults to true; false turns each touch into a photo only, because ticks are never
        // scheduled and recordedMillis stays 0.
        withVideo=intent.getBooleanExtra("WithVideo",true);
        return super.initParams();
    }

    @Override
    public boolean initViews() {
        handler=new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                switch (msg.what) {
                    // Sent only from the recording session's onConfigured, so the recorder starts
                    // after its surface is already a capture target.
                    case HandlerMsg.START_INIT:
                        Log.d("recordVideo", " start record");
                        recording = true;
                        if (mediaRecorder != null) {
                            mediaRecorder.start();
                        }

                        if (withVideo) {
                            handler.sendEmptyMessageDelayed(HandlerMsg.ONE_PO_TICK, 25);
                        }
                        break;
                    // Each tick either stops or reschedules itself 25 ms later; a tick that breaks
                    // early ends the chain.
                    case HandlerMsg.ONE_PO_TICK:
                        if (!recording) {
                            ringView.setProgress(0);
                            break;
                        }
                        recordedMillis += 25;
                        // The button was released before 300 ms, so ticking stops with the ring
                        // left at 0; END_FINISH will follow and stopRecord will take the photo
                        // path.
                        if (!pressing && recordedMillis < 300) {
                            ringView.setProgress(0);
                            break;
                        }
                        // Scales elapsed time to 0..100 over ten seconds; for example, 2550 ms
                        // gives 2550 / 100 = 25.
                        int progress = recordedMillis / 10 / 10;
                        if (ringView != null && ringView.getProgress() != progress) {
                            ringView.setProgress(progress);
                        }
                        // Hard stop at ten seconds: pending messages are dropped, and stopRecord
                        // runs once the ring has shrunk back to normal size.
                        if (recordedMillis >= 10000) {
                            if (handler.hasMessages(HandlerMsg.START_INIT))
                                handler.removeMessages(HandlerMsg.START_INIT);
                            if (handler.hasMessages(HandlerMsg.ONE_PO_TICK))
                                handler.removeMessages(HandlerMsg.ONE_PO_TICK);
                            ringView.animate().cancel();
                            ringView.animate().scaleX(1f).scaleY(1f).setInterpolator(new BounceInterpolator()).setDuration(300).setListener(new AnimatorListenerAdapter() {
                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    stopRecord();
                                }
                            }).start();
                            break;
                        }

                        handler.sendEmptyMessageDelayed(HandlerMsg.ONE_PO_TICK, 25);

                        break;
                    // Sent by finishCapture on release, or right after the press when withVideo is
                    // false; it stops ticking and cancels any earlier finish still queued, so
                    // stopRecord runs once.
                    case HandlerMsg.END_FINISH:
                        handler.removeMessages(HandlerMsg.ONE_PO_TICK);
                        handler.removeCallbacks(finishRecordingRunnable);
                        ringView.animate().cancel();
                        ringView.animate().scaleX(1f).scaleY(1f).setInterpolator(new BounceInterpolator()).setDuration(300).setListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                            }
                        }).start();
                        // The dialog stays up until finishRecordingRunnable cancels it after
                        // stopRecord.
                        ProgressDialog.show(mContext, false, "生成中...");
                        handler.postDelayed(finishRecordingRunnable, 600);
                        break;
                    default:
                        break;
                }
                return true;
            }
        });
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        setStatusBar(false, Color.TRANSPARENT);

        findViewById(R.id.iv_change_camera).setOnClickListener(this);
        findViewById(R.id.iv_back).setOnClickListener(this);

        textureView = findViewById(R.id.textureView);
        changeCameraView = findViewById(R.id.iv_change_camera);
        tipsView = findViewById(R.id.tv_tips);
        ringView = findViewById(R.id.rpv);
        // The tip text shown depends on whether long-press video is allowed.
        tipsView.setText(withVideo?"点击拍照，长按摄影":"点击拍照");

        ringView.setOnTouchListener(new View.OnTouchListener() {
            // Time of the last accepted press, used to reject presses that come too soon after the
            // previous one.
            public long lastDownTime;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // disableRecordButtonBriefly turns the ring off for 800 ms after each release, and
                // touches during that window are not consumed.
                if (!ringView.isEnabled()) {
                    return false;
                }
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // A new press within 1200 ms of the previous accepted one is ignored while
                        // no press is active.
                        if (!pressing && System.currentTimeMillis() - lastDownTime < 1200) {
                            break;
                        }
                        lastDownTime = System.currentTimeMillis();
                        Log.d("recordVideo", "onTouch ACTION_DOWN withVideo: " + withVideo);
                        pressing = true;
                        changeCameraView.setVisibility(View.INVISIBLE);
                        // Builds the recording session asynchronously; the recorder does not start
                        // until that session is configured and START_INIT arrives.
                        startRecordingSession();

                        if (!withVideo) {
                            // In photo-only mode the capture is finished at once, so
                            // recordedMillis stays below 300 and a single frame is kept.
                            finishCapture();
                        } else {
                            ringView.setBackgroundResource(R.drawable.shape_record_video_ing);
                            ringView.setProgress(0);
                            ringView.animate().scaleX(1.3f).scaleY(1.3f).setInterpolator(new BounceInterpolator()).setDuration(300).setListener(new AnimatorListenerAdapter() {
                                @Override
                                public void onAnimationEnd(Animator animation) {

                                }
                            }).start();
                        }
                        break;
                    // Falls through on purpose, so lifting the finger is handled the same as a
                    // cancelled gesture.
                    case MotionEvent.ACTION_UP:
                        Log.d("recordVideo", "onTouch ACTION_DOWN");
                    case MotionEvent.ACTION_CANCEL:
                        Log.d("recordVideo", "onTouch ACTION_CANCEL");
                        disableRecordButtonBriefly();
                        pressing = false;
                        ringView.setBackgroundResource(R.drawable.shape_record_video_prepare);
                        ringView.setProgress(0);
                        // In video mode the release ends the capture; in photo-only mode
                        // finishCapture already ran on press.
                        if(withVideo){
                            finishCapture();
                        }
                        break;
                    default:
                        break;
                }
                return true;
            }
        });

        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 30010 is the request code stopRecord passes to RecordPreviewActivity; on OK, that
        // screen's data becomes this screen's result.
        if (requestCode == 30010) {
            if (resultCode == Activity.RESULT_OK) {
                Log.d("recordVideoBack", "RecordVideoActivity data: " + data);
                setResult(RESULT_OK, data);
                finish();
            }
        }
    }

    @Override
    @RequiresPermission(Manifest.permission.CAMERA)
    public void onClick(View v) {
        Tracker.onClick(v);
        int id = v.getId();
        if (id == R.id.iv_back) {
            onBackPressed();
        } else if (id == R.id.iv_change_camera) {
            switchCamera();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        // The camera is closed before the background thread stops, so no session callback is left
        // waiting on a dead looper.
        closeCamera();
        stopBackgroundThread();
        super.onPause();
    }

    @Override
    @RequiresPermission(Manifest.permission.CAMERA)
    public void onResume() {
        super.onResume();
        startBackgroundThread();

        // If the texture is already available (such as on resume after a pause) the camera opens
        // now; otherwise the listener opens it once the surface exists.
        if (textureView.isAvailable()) {
            openCamera(textureView.getWidth(), textureView.getHeight());
        } else {
            textureView.setSurfaceTextureListener(surfaceTextureListener);
        }
    }

    public TextureView.SurfaceTextureListener surfaceTextureListener
            = new TextureView.SurfaceTextureListener() {
        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture,
                                              int width, int height) {
            openCamera(width, height);
        }

        @Override
        public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture,
                                                int width, int height) {
            configureTransform(width, height);
        }

        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
            // Returning true lets the TextureView release the SurfaceTexture itself.
            return true;
        }

        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
        }

    };

    /**
     * Takes the lock, picks a camera and video size, sizes and transforms the view, creates a
     * fresh MediaRecorder, then opens the device; the lock is released in cameraStateCallback or
     * in the catch blocks.
     */
    public final void openCamera(int width, int height) {
        if (isFinishing()) {
            return;
        }
        CameraManager cameraManager = (CameraManager) getSystemService(Context.CAMERA_SERVICE);
        try {
            // Waits at most 2.5 s for a previous open or close to finish before giving up.
            if (!cameraLock.tryAcquire(2500, TimeUnit.MILLISECONDS)) {
                throw new RuntimeException("Time out waiting to lock camera opening.");
            }
            String cameraId = chooseCameraId(cameraManager, width);
            if (cameraId == null) {
                throw new CameraAccessException(CameraAccessException.CAMERA_ERROR);
            }

            // The video size is stored landscape (width greater than height), so in portrait the
            // aspect ratio is swapped to match the upright view.
            int orientation = getResources().getConfiguration().orientation;
            Size videoSize = CAMERA_INFOS.get(cameraIndex).getVideoSize();
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                textureView.setAspectRatio(videoSize.getWidth(), videoSize.getHeight());
            } else {
                textureView.setAspectRatio(videoSize.getHeight(), videoSize.getWidth());
            }
            configureTransform(width, height);
            mediaRecorder = new MediaRecorder();

            // With a null handler the device callbacks run on the calling thread's looper, here
            // the main thread.
            cameraManager.openCamera(cameraId, cameraStateCallback, null);
        } catch (CameraAccessException e) {
            cameraLock.release();
            ToastUtils.show(mContext, "Cannot access the camera.");
            finish();
        } catch (NullPointerException e) {
            cameraLock.release();
            ToastUtils.show(mContext, "the Camera2API is used but not supported on the device this code runs");
            finish();
        } catch (InterruptedException e) {
            throw new RuntimeException("Interrupted while trying to lock camera opening.");
        }
    }

    /**
     * Each device callback releases the lock that openCamera acquired, so a later closeCamera or
     * openCamera is not blocked.
     */
    public CameraDevice.StateCallback cameraStateCallback
            = new CameraDevice.StateCallback() {
        @Override
        public void onOpened(@NonNull CameraDevice currentCameraDevice) {
            cameraDevice = currentCameraDevice;
            // The preview session is requested before the lock is released; the session itself is
            // delivered later on backgroundHandler.
            createPreviewSession();
            cameraLock.release();
            if (textureView != null) {
                configureTransform(textureView.getWidth(), textureView.getHeight());
            }
        }

        @Override
        public void onDisconnected(@NonNull CameraDevice currentCameraDevice) {
            cameraLock.release();
            currentCameraDevice.close();
            cameraDevice = null;
        }

        @Override
        public void onError(@NonNull CameraDevice currentCameraDevice, int error) {
            cameraLock.release();
            currentCameraDevice.close();
            cameraDevice = null;
            finish();
        }
    };

    public final void closeCamera() {
        try {
            // Blocks until any open in progress has reached a device callback, so the device and
            // session fields are settled before teardown.
            cameraLock.acquire();
            closeCaptureSession();
            if (null != cameraDevice) {
                cameraDevice.close();
                cameraDevice = null;
            }
            if (null != mediaRecorder) {
                mediaRecorder.release();
                mediaRecorder = null;
            }
            recording = false;
        } catch (InterruptedException e) {
            throw new RuntimeException("Interrupted while trying to lock camera closing.");
        } finally {
            cameraLock.release();
        }
    }

    public final void closeCaptureSession() {
        if (null != captureSession) {
            captureSession.close();
            captureSession = null;
        }
    }

    /**
     * Maps the camera buffer onto the view when the display is rotated 90 or 270 degrees; in other
     * rotations an identity matrix is set, clearing any earlier transform.
     */
    public final void configureTransform(int viewWidth, int viewHeight) {

        Size videoSize = CAMERA_INFOS.get(cameraIndex).getVideoSize();

        if (null == textureView || null == videoSize) {
            return;
        }

        int rotation = getWindowManager().getDefaultDisplay().getRotation();
        Matrix matrix = new Matrix();
        RectF viewRect = new RectF(0, 0, viewWidth, viewHeight);
        // Width and height are swapped so the buffer rectangle matches the upright orientation of
        // the sensor output.
        RectF bufferRect = new RectF(0, 0, videoSize.getHeight(), videoSize.getWidth());
        float centerX = viewRect.centerX();
        float centerY = viewRect.centerY();

        if (Surface.ROTATION_90 == rotation || Surface.ROTATION_270 == rotation) {
            bufferRect.offset(centerX - bufferRect.centerX(), centerY - bufferRect.centerY());
            matrix.setRectToRect(viewRect, bufferRect, Matrix.ScaleToFit.FILL);
            // Fills the view height; for example, a 1080-tall video in a 1080-tall view gives a
            // scale of 1.0.
            float scale = (float) viewHeight / videoSize.getHeight();
            matrix.postScale(scale, scale, centerX, centerY);
            // ROTATION_90 (1) gives 90 × (1 − 2) = −90 degrees, and ROTATION_270 (3) gives +90,
            // undoing the display rotation.
            matrix.postRotate(90 * (rotation - 2), centerX, centerY);
        }
        textureView.setTransform(matrix);
    }

    /**
     * What codes the main handler acts on: START_INIT starts recording, ONE_PO_TICK advances
     * progress, END_FINISH leads to stopRecord.
     */
    private static class HandlerMsg {
        //recording
        public static final int ONE_PO_TICK = 10001;
        public static final int END_FINISH = 10002;
        public static final int START_INIT = 10000;
    }

    @RequiresPermission(Manifest.permission.CAMERA)
    public final void switchCamera() {
        // The ring is disabled while the camera reopens, so a press cannot start recording on a
        // closing device.
        disableRecordButtonBriefly();
        closeCamera();
        // Toggles between the two CAMERA_INFOS entries, the front (0) and back (1) facings.
        cameraIndex = cameraIndex == 0 ? 1 : 0;
        openCamera(textureView.getWidth(), textureView.getHeight());
    }

    public final void disableRecordButtonBriefly() {
        ringView.setEnabled(false);
        ringView.postDelayed(new Runnable() {
            @Override
            public void run() {
                ringView.setEnabled(true);
            }
        }, 800);
    }

    /**
     * Returns the camera id for cameraIndex and records its sensor orientation; the first call
     * also fills CAMERA_INFOS, and null comes back when there are no cameras or access fails.
     */
    public final String chooseCameraId(CameraManager cameraManager, int width) {
        try {
            // Later calls, even from new instances, reuse the static cache and skip the scan.
            if (CAMERA_INFOS.size() > 0) {
                VideoCameraInfo currentCameraInfo = CAMERA_INFOS.get(cameraIndex);
                String cameraId = currentCameraInfo.getCameraId();
                readSensorOrientation(cameraManager, cameraId);
                return cameraId;
            }

            String[] cameraIdList = cameraManager.getCameraIdList();
            if (cameraIdList == null || cameraIdList.length == 0) {
                return null;
            }
            Map<String, Size[]> frontCameraSizes = new HashMap<>();
            Map<String, Size[]> backCameraSizes = new HashMap<>();
            for (String cameraId : cameraIdList) {
                CameraCharacteristics characteristics
                        = cameraManager.getCameraCharacteristics(cameraId);
                Integer facing = characteristics.get(CameraCharacteristics.LENS_FACING);

                StreamConfigurationMap map = characteristics.get(
                        CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
                Size[] videoSizes = map.getOutputSizes(MediaRecorder.class);
                // A camera with no MediaRecorder output sizes cannot record and is left out of
                // both maps.
                if (videoSizes == null || videoSizes.length <= 0) {
                    //不支持录影
                    continue;
                }
                LogUtil.d("CCCCC: facing:" + facing + "," + cameraId + ": " + Arrays.asList(videoSizes).toString());
                // Only front and back lenses are kept; any other facing value matches no case and
                // is dropped.
                switch (facing) {
                    case CameraCharacteristics.LENS_FACING_BACK:
                        backCameraSizes.put(cameraId, videoSizes);
                        break;
                    case CameraCharacteristics.LENS_FACING_FRONT:
                        frontCameraSizes.put(cameraId, videoSizes);
                        break;
                }
            }

            Display display = getWindowManager().getDefaultDisplay();
            Point size = new Point();
            // The full physical screen size, including system bars, is used as the target
            // resolution.
            display.getRealSize(size);
            // Each call stores its pick in CAMERA_INFOS under the facing constant, which lines up
            // with cameraIndex.
            chooseVideoSize(frontCameraSizes, size.x, size.y, CameraCharacteristics.LENS_FACING_FRONT);
            chooseVideoSize(backCameraSizes, size.x, size.y, CameraCharacteristics.LENS_FACING_BACK);

            SparseArray<VideoCameraInfo> cameraInfos = CAMERA_INFOS;

            LogUtil.d("CCCCC: " + cameraInfos.get(CameraCharacteristics.LENS_FACING_FRONT).toString());
            LogUtil.d("CCCCC: " + cameraInfos.get(CameraCharacteristics.LENS_FACING_BACK).toString());

            // Read straight from the cache that the two chooseVideoSize calls just filled.
            VideoCameraInfo currentCameraInfo = cameraInfos.get(cameraIndex);
            String cameraId = currentCameraInfo.getCameraId();
            readSensorOrientation(cameraManager, cameraId);
            return cameraId;
        } catch (CameraAccessException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Tries the screen size first, then a 16:9 and then a 4:3 shape at screen width; for a
     * 1080-wide screen the fallbacks are 1080×1920 and 1080×1440. Returns null if none is close.
     */
    public final Size chooseVideoSize(Map<String, Size[]> sizesMap, int width,
                                 int height, int cameraIndex) {
        Size findSize = findSize(sizesMap, width, height, cameraIndex);
        if (findSize == null) {
            findSize = findSize(sizesMap, width, width * 16 / 9, cameraIndex);
        }
        if (findSize == null) {
            findSize = findSize(sizesMap, width, width * 4 / 3, cameraIndex);
        }
        return findSize;
    }

    /**
     * First pass keeps, for each camera, the sizes within 10% of the target area and tracks the
     * largest of them. Second pass returns the first kept size smaller than that largest one, or
     * the largest itself if none is smaller, and caches camera and size under cameraIndex.
     */
    public final Size findSize(Map<String, Size[]> sizesMap, int width,
                          int height, int cameraIndex) {
        Map<String, List<Size>> videoSizesMap = new HashMap<>();
        String targetCameraId = null;
        // A zero area, so the first close size found always becomes the running largest.
        Size targetMinimumSize = new Size(0, 0);
        for (String cameraId1 : sizesMap.keySet()) {
            Size[] value = sizesMap.get(cameraId1);
            if (value != null) {
                if (!videoSizesMap.containsKey(cameraId1)) {
                    videoSizesMap.put(cameraId1, new ArrayList<Size>());
                }
                for (Size size : value) {
                    if (size == null) {
                        continue;
                    }

                    if (isSizeClose(size, new Size(width, height))) {
                        videoSizesMap.get(cameraId1).add(size);
                        if (size.getHeight() * size.getWidth() > targetMinimumSize.getWidth() * targetMinimumSize.getHeight()) {
                            targetCameraId = cameraId1;
                            targetMinimumSize = size;
                        }
                    }
                }
                if (videoSizesMap.get(cameraId1).isEmpty()) {
                    videoSizesMap.remove(cameraId1);
                }
            }
        }
        // Nothing was close for any camera, so targetCameraId is still null and the result is
        // null, leaving the cache untouched for this facing.
        if (videoSizesMap.isEmpty()) {
            return targetCameraId == null ? null : targetMinimumSize;
        }
        //找尺寸更小的
        for (String cameraId1 : videoSizesMap.keySet()) {
            // Map iteration order decides which smaller size wins when there are several.
            for (Size size : videoSizesMap.get(cameraId1)) {
                if (size.getHeight() * size.getWidth() < targetMinimumSize.getWidth() * targetMinimumSize.getHeight()) {
                    CAMERA_INFOS.put(cameraIndex, new VideoCameraInfo(cameraId1, size));
                    return size;
                }
            }
        }
        // Every kept size equals the largest area, so the largest size and its camera are cached.
        CAMERA_INFOS.put(cameraIndex, new VideoCameraInfo(targetCameraId, targetMinimumSize));
        return targetMinimumSize;
    }

    /**
     * Compares areas, not shapes: for a 1080×1920 target (2,073,600) the tolerance is 207,360, so
     * 1920×1080 qualifies and 1280×720 (921,600) does not.
     */
    public final boolean isSizeClose(Size size, Size targetMinimumSize) {
        return Math.abs(size.getWidth() * size.getHeight() - targetMinimumSize.getWidth() * targetMinimumSize.getHeight())
                < targetMinimumSize.getWidth() * targetMinimumSize.getHeight() / 10.0;
    }

    public final void readSensorOrientation(CameraManager cameraManager, String cameraId) throws CameraAccessException {
        CameraCharacteristics characteristics
                = cameraManager.getCameraCharacteristics(cameraId);
        sensorOrientation = characteristics.get(CameraCharacteristics.SENSOR_ORIENTATION);
    }

    /**
     * Resets and reconfigures the recorder for one clip; MediaRecorder requires sources, then
     * output format, then file, size and encoders, with prepare last.
     */
    public final void setUpMediaRecorder() throws IOException {
        if (null == mediaRecorder) {
            return;
        }
        Size videoSize = CAMERA_INFOS.get(cameraIndex).getVideoSize();
        mediaRecorder.reset();
        mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        mediaRecorder.setVideoSource(MediaRecorder.VideoSource.SURFACE);
        mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        mediaRecorder.setOutputFile(videoPath);
        // 10 × 1024 × 1024 = 10,485,760 bits per second.
        mediaRecorder.setVideoEncodingBitRate(10 * 1024 * 1024);
        mediaRecorder.setVideoFrameRate(30);
        mediaRecorder.setVideoSize(videoSize.getWidth(), videoSize.getHeight());
        mediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
        mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        int rotation = getWindowManager().getDefaultDisplay().getRotation();
        // Only 90 and 270 degree sensors get an orientation hint; other values leave the
        // recorder's default.
        switch (sensorOrientation) {
            case 90:
                mediaRecorder.setOrientationHint(ORIENTATIONS.get(rotation));
                break;
            case 270:
                mediaRecorder.setOrientationHint(INVERSE_ORIENTATIONS.get(rotation));
                break;
        }
        mediaRecorder.prepare();
    }

    /**
     * Called from onResume, paired with stopBackgroundThread in onPause; backgroundHandler is
     * valid only in between.
     */
    public final void startBackgroundThread() {
        backgroundThread = new HandlerThread("CameraBackground");
        backgroundThread.start();
        backgroundHandler = new Handler(backgroundThread.getLooper());
    }

    /**
     * Preview-only session: a single preview target with no recorder surface;
     * startRecordingSession replaces it when capture starts.
     */
    public final void createPreviewSession() {
        Size videoSize = CAMERA_INFOS.get(cameraIndex).getVideoSize();
        if (cameraDevice == null || !textureView.isAvailable() || null == videoSize) {
            return;
        }
        try {
            SurfaceTexture texture = textureView.getSurfaceTexture();
            // The buffer is set to the chosen video size so preview and recording share one
            // resolution.
            texture.setDefaultBufferSize(videoSize.getWidth(), videoSize.getHeight());
            previewBuilder = cameraDevice.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW);

            Surface previewSurface = new Surface(texture);
            previewBuilder.addTarget(previewSurface);

            cameraDevice.createCaptureSession(Collections.singletonList(previewSurface),
                    new CameraCaptureSession.StateCallback() {
                        @Override
                        public void onConfigured(@NonNull CameraCaptureSession session) {
                            // The activity may be closing by the time the session is ready; in
                            // that case the session is not stored or started.
                            if (isFinishing() || isDestroyed()) {
                                return;
                            }
                            captureSession = session;
                            startPreview();
                        }

                        @Override
                        public void onConfigureFailed(@NonNull CameraCaptureSession session) {
                            ToastUtils.show(mContext, "Failed");
                        }
                    }, backgroundHandler);
        } catch (CameraAccessException e) {
            e.printStackTrace();
        }

    }

    /**
     * Writes the bitmap as a quality-100 JPEG; IO errors are only logged, so the caller cannot
     * tell whether the file was written.
     */
    public static void saveBitmap(Bitmap bitmap, File file) {
        FileOutputStream output = null;
        try {
            output = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, output);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (null != output) {
                try {
                    output.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Makes fresh video and image files, then swaps the preview session for a recording session
     * that targets both the preview and the recorder surface; recording itself begins when
     * START_INIT is handled.
     */
    public final void startRecordingSession() {
        // Both output paths are made on every press, before the guard below; stopRecord later
        // deletes whichever file is not kept.
        videoPath = FileUtils.createTimestampFile(FileUtils.getMediaDirectory(mContext, "Video"), "Video", ".mp4").getAbsolutePath();
        imagePath = FileUtils.createTimestampFile(FileUtils.getMediaDirectory(mContext, "Image"), "Image", ".jpg").getAbsolutePath();
        Size videoSize = CAMERA_INFOS.get(cameraIndex).getVideoSize();
        // The recording flag blocks a second session while one is running.
        if (mediaRecorder == null || cameraDevice == null || !textureView.isAvailable() || null == videoSize || recording) {
            return;
        }
        try {
            recordedMillis = 0;
            // The recorder must be prepared before getSurface below returns a usable surface.
            setUpMediaRecorder();
            SurfaceTexture texture = textureView.getSurfaceTexture();
            texture.setDefaultBufferSize(videoSize.getWidth(), videoSize.getHeight());
            // The record template is used for both targets, so preview and video get the same
            // request settings.
            previewBuilder = cameraDevice.createCaptureRequest(CameraDevice.TEMPLATE_RECORD);

            List<Surface> surfaces = new ArrayList<>();

            Surface previewSurface = new Surface(texture);
            surfaces.add(previewSurface);
            previewBuilder.addTarget(previewSurface);

            Surface recorderSurface = mediaRecorder.getSurface();
            surfaces.add(recorderSurface);
            previewBuilder.addTarget(recorderSurface);

            cameraDevice.createCaptureSession(surfaces,
                    new CameraCaptureSession.StateCallback() {

                        @Override
                        public void onConfigured(@NonNull CameraCaptureSession session) {
                            if (isFinishing() || isDestroyed()) {
                                return;
                            }
                            Log.d("recordVideo", "createCaptureSession onConfigured");
                            captureSession = session;
                            Log.d("recordVideo", "updatePreview start");
                            startPreview();
                            Log.d("recordVideo", "updatePreview end");
                            // The recorder is started only once frames are flowing to its surface.
                            handler.sendEmptyMessage(HandlerMsg.START_INIT);
                        }

                        @Override
                        public void onConfigureFailed(
                                @NonNull CameraCaptureSession cameraCaptureSession) {
                            ToastUtils.show(mContext, "Failed");
                        }
                    }, backgroundHandler);
        } catch (CameraAccessException | IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs the current previewBuilder as a repeating request on captureSession; the preview and
     * recording session callbacks both call it after storing their session.
     */
    public final void startPreview() {
        if (null == cameraDevice) {
            return;
        }
        try {
            previewBuilder.set(CaptureRequest.CONTROL_MODE, CameraMetadata.CONTROL_MODE_AUTO);
            captureSession.setRepeatingRequest(previewBuilder.build(), null, backgroundHandler);
        } catch (CameraAccessException e) {
            e.printStackTrace();
        }
    }

    public final void stopBackgroundThread() {
        // quitSafely lets queued messages finish, and join waits for the thread to exit before the
        // fields are cleared.
        backgroundThread.quitSafely();
        try {
            backgroundThread.join();
            backgroundThread = null;
            backgroundHandler = null;
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }


    /**
     * Stops the recorder, then keeps either a still frame or the clip depending on recordedMillis
     * and opens the preview screen for the result; on any failure both output files are deleted.
     */
    public final void stopRecord() {
        Log.d("recordVideo", " stop record");
        if (!recording || mediaRecorder == null || TextUtils.isEmpty(videoPath)) {
            return;
        }
        try {
            mediaRecorder.stop();
            mediaRecorder.reset();
            recording = false;
            // Under 300 ms counts as a tap: the frame at 300 µs is saved as the photo and the
            // video file is deleted.
            if (recordedMillis < 300) {
                MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
                mediaMetadataRetriever.setDataSource(videoPath);
                // MediaMetadataRetriever takes this time in microseconds, so this asks for a frame
                // very close to the start.
                Bitmap bitmap = mediaMetadataRetriever.getFrameAtTime(300L);
                mediaMetadataRetriever.release();
                // Index 0 is the front lens, so the frame is flipped horizontally to mirror it.
                if (cameraIndex == 0) {
                    Matrix m = new Matrix();
                    m.postScale(-1, 1);
                    bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, false);
                }
                saveBitmap(bitmap, new File(imagePath));
                RecordPreviewActivity.startForResult(mContext, imagePath, 30010);
                FileUtils.deleteRecursively(new File(videoPath));
            } else {
                Size videoSize = CAMERA_INFOS.get(cameraIndex).getVideoSize();
                // Height and width are passed in swapped order to match portrait display; the
                // boolean tells the preview whether the front camera was used.
                RecordPreviewActivity.startForResult(mContext, videoPath, videoSize.getHeight(), videoSize.getWidth(), cameraIndex == 0, 30010);
                FileUtils.deleteRecursively(new File(imagePath));
            }
            // The recording session is closed after each capture; the next press builds a new one.
            closeCaptureSession();
        } catch (Exception e) {
            recording = false;
            FileUtils.deleteRecursively(new File(videoPath));
            FileUtils.deleteRecursively(new File(imagePath));
            e.printStackTrace();
        }
    }

    /**
     * Shows the camera switch again and hands the finish sequence to the handler via END_FINISH.
     */
    public final void finishCapture() {
        changeCameraView.setVisibility(View.VISIBLE);
        handler.sendEmptyMessage(HandlerMsg.END_FINISH);
    }

}
