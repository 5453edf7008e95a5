/*
 * Wraps android.hardware.Camera for a preview and capture pipeline. openCamera releases any camera
 * already held, opens the requested id, reads its CameraInfo, fixes the display orientation at 90
 * and applies default focus, flash, preview and picture parameters. startPreview then attaches a
 * SurfaceTexture and an optional frame callback. Zoom is exposed as a ratio and mapped onto the
 * camera's zoom ratio table, which stores values multiplied by 100. mCameraId and isMirror are
 * static, so every instance shares them; addPreviewCallbackBuffer, getParameters and
 * setOneShotPreviewCallback use mCamera without a null check and so expect a successful openCamera
 * first.
 */
package com.eltaria.gallery.veltatix.render;

import android.content.Context;
import android.graphics.Point;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.util.Log;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class CameraProxy {
	private static final String TAG = "CameraProxy";
	/**
	 * Static, so the id of the last camera opened by any instance is visible to all; starts as the
	 * front camera.
	 */
	public static int         mCameraId             = Camera.CameraInfo.CAMERA_FACING_FRONT;
	private              Camera       mCamera                = null;
	private              Context      mContext;
	private              boolean      isCameraOpen           = false;
	private              boolean      mCameraOpenFailed      = false;
	private              Camera.CameraInfo mCameraInfo       = new Camera.CameraInfo();
	/**
	 * A value of -1 means no limit; when positive, getSuitablePictureSize skips picture widths at
	 * or above it.
	 */
	private              int          maxTexture             = -1;
	/**
	 * The ratio last applied by setZoom; openCamera resets it to 1.
	 */
	private              float        zoomratio              = 1;
	public static        boolean      isMirror               = false;            //是否是镜面的

	public CameraProxy(Context context) {
		mContext = context;
	}

	public void addPreviewCallbackBuffer(byte[] cb) {
		mCamera.addCallbackBuffer(cb);
	}

	public boolean cameraOpenFailed() {
		return mCameraOpenFailed;
	}

	public List<Integer> getAllZoomRatio() {

		// Returns null either when no camera is open or when zoom is unsupported, so callers
		// cannot tell these cases apart.
		if (mCamera == null) {
			return null;
		}

		Camera.Parameters params = mCamera.getParameters();
		if (!params.isZoomSupported()) {
			return null;
		} else {
			return params.getZoomRatios();
		}
	}

	/**
	 * Return the opened camera
	 *
	 * @return the mCamera
	 */
	public Camera getCamera() {
		return mCamera;
	}

	/**
	 * Return the id of the current camera
	 *
	 * @return the camera id
	 */
	public int getCameraId() {
		return mCameraId;
	}

	/**
	 * Return the opened camera Zoom Value
	 *
	 * @return 返回当前预览的缩放倍率
	 */

	public float getCurrentZoomRatio() {
		return zoomratio;
	}

	/**
	 * This method will return orientation according to the front camera's
	 * upside-down special case
	 *
	 * @param degrees the degrees according to screen orientation
	 * @return the adjusted camera orientation
	 */
	public int getDisplayOrientation(int degrees) {
		// Only for the front camera: XOR with 2 swaps 0 with 2 and 1 with 3, so sensor orientation
		// 270 with degrees 1 gives 3, and orientation 90 with degrees 0 gives 2.
		if (isFrontCamera()
				&& ((mCameraInfo.orientation == 270 && (degrees & 1) == 1) || (mCameraInfo.orientation == 90
				&& (degrees & 1) == 0))) {
			degrees ^= 0x2;
		}
		return degrees;
	}

	public int getMaxZoom() {
		List zooms = getAllZoomRatio();
		if (zooms == null) {
			return 1;
		}

		// The last entry of the ratio table is the largest; for example, 400 gives 4, and 350
		// rounds to 4.
		float max = (float) ((Integer) zooms.get(zooms.size() - 1)).intValue();
		return Math.round(max / 100F);
	}

	public int getNumberOfCameras() {
		return Camera.getNumberOfCameras();
	}

	public int getOrientation() {
		return mCameraInfo == null ? 0 : mCameraInfo.orientation;
	}

	public Camera.Parameters getParameters() {
		return mCamera.getParameters();
	}

	public Camera.Size getPictureSize() {
		return mCamera != null ? mCamera.getParameters().getPictureSize() : null;
	}

	public int getPreviewHeight() {

		if (mCamera == null) {
			// Falls back to 720 (and to 1280 for the width) when no camera is open.
			return 720;
		}
		Camera.Parameters params = mCamera.getParameters();

		return params.getPreviewSize().height;
	}

	public Camera.Size getPreviewSize() {
		return mCamera != null ? mCamera.getParameters().getPreviewSize() : null;
	}

	public int getPreviewWidth() {
		if (mCamera == null) {
			return 1280;
		}
		Camera.Parameters params = mCamera.getParameters();

		return params.getPreviewSize().width;
	}

	public ArrayList<String> getSupportedPreviewSize(String[] supportRate) {
		ArrayList<String> showRate = new ArrayList<String>();
		if (mCamera != null) {
			List<Camera.Size> previewSizeList = mCamera.getParameters().getSupportedPreviewSizes();

			for (String rate : supportRate) {
				int cha =(int) 'x';
				// Each entry must have the form "WxH"; entries without 'x' are skipped, and
				// non-numeric parts make Integer.parseInt throw.
				int index = rate.indexOf(cha);
				if (index != -1) {
					int width = Integer.parseInt(rate.substring(0, index));
					int height = Integer.parseInt(rate.substring(index + 1));
					for (Camera.Size s : previewSizeList) {
						if (s.width == width && s.height == height)
							showRate.add(rate);
					}
				}
			}
		}
		return showRate;
	}

	/**
	 * 根据缩放倍数获取索引。
	 *
	 * @param zoomRatio 缩放倍数
	 * @return index 索引，<0失败
	 */

	public int getZoomIndexByZoomratio(float zoomRatio) {
		// Error codes: -3 means no ratio table, -4 an empty table and -1 that no bracketing pair
		// was found.
		List zoomRatios = getAllZoomRatio();
		if (zoomRatios == null) {
			Log.d(com.eltaria.gallery.veltatix.render.CameraProxy.TAG, "获取zoom集合失败");
			return -3;
		}

		if (zoomRatios.size() <= 0) {
			Log.d(com.eltaria.gallery.veltatix.render.CameraProxy.TAG, "获取zoom集合为空");
			return -4;
		}

		if (zoomRatio == 1.0F) {
			return 0;
		}

		if (zoomRatio == (float) getMaxZoom()) {
			return zoomRatios.size() - 1;
		}

		// Returns the upper index of the first neighbouring pair that brackets ratio*100; with
		// table [100,150,200] and ratio 1.2, 120 lies between 100 and 150, giving index 1.
		for (int i = 1; i < zoomRatios.size(); i++) {
			float curzoom = zoomRatio * 100;
			Log.d(TAG, "zoomRatios: " + curzoom + "  item: " + zoomRatios.get(i - 1) + " item_a: " + zoomRatios.get(i));
			if ((Integer) zoomRatios.get(i) >= curzoom &&
					(Integer) zoomRatios.get(i - 1) <= curzoom) {
				return i;
			}
		}

		return -1;
	}

	public boolean isCameraOpen() {
		return this.isCameraOpen;
	}

	public boolean isFlipHorizontal() {
		return mCameraInfo == null ? false : mCameraInfo.facing == 1;
	}

	public boolean isFrontCamera() {
		return mCameraId == Camera.CameraInfo.CAMERA_FACING_FRONT;
	}


	/**
	 * 渲染是否需要镜像
	 *
	 * @return
	 */
	public boolean isMirror() {
		return !isMirror;
	}


	public boolean needMirror() {
		return isFrontCamera() ? true : false;
	}

	public boolean openCamera(int cameraId) {
		try {
			// Releasing first keeps a reopen from holding two cameras; isCameraOpen stays false
			// unless every later step succeeds.
			releaseCamera();
			zoomratio = 1F;
			mCamera = Camera.open(cameraId);
			mCameraId = cameraId;
			Camera.getCameraInfo(cameraId, mCameraInfo);

			mCamera.setDisplayOrientation(90);
			setDefaultParameters();
			isCameraOpen = true;
			mCameraOpenFailed = false;
			return true;
		} catch (Exception e) {
			// A camera that was opened but then failed during setup is released here, so a failed
			// open holds no camera.
			mCameraOpenFailed = true;
			if (mCamera != null) {
				mCamera.release();
			}
			mCamera = null;
			Log.i(TAG, "openCamera fail msg=" + e.getMessage());
			return false;
		}
	}

	public void releaseCamera() {
		isCameraOpen = false;
		if (mCamera != null) {
			// The frame callback is cleared before preview stops and the camera is released, so no
			// callback runs against a released camera.
			mCamera.setPreviewCallback(null);
			mCamera.stopPreview();
			mCamera.release();
			mCamera = null;
		}
	}

	public void setCameraMaxTexture(int maxTexture) {
		Log.i(TAG, "GL_MAX_TEXTURE_SIZE --->  " + maxTexture);
		this.maxTexture = maxTexture;
	}


	/**
	 * 设置渲染是否需要镜像
	 *
	 * @param isMirror 是否需要镜像
	 */
	public void setMirror(boolean isMirror) {
		CameraProxy.isMirror = isMirror;
	}

	/**
	 * 设置一次性的预览回调。在预览回调中可以获取camera的预览YUV数据
	 *
	 * @param cb - The callback to notify when a frame from the preview is available. The data being
	 *           sent by this callback will be the same size and format as the previously set
	 *           picture size and format.
	 */
	public void setOneShotPreviewCallback(Camera.PreviewCallback cb) {
		mCamera.setOneShotPreviewCallback(cb);
	}

	/**
	 * 设置预览尺寸
	 *
	 * @param width
	 * @param height
	 */

	public void setPreviewSize(int width, int height) {
		if (mCamera == null) {
			return;
		}

		Camera.Parameters params = mCamera.getParameters();
		params.setPreviewSize(width, height);
		mCamera.setParameters(params);
	}

	public void setRotation(int rotation) {
		if (mCamera != null) {
			Camera.Parameters params = mCamera.getParameters();
			params.setRotation(rotation);
			mCamera.setParameters(params);
		}
	}

	/**
	 * Set the opened camera zoom value
	 *
	 * @param zoomRatio
	 */

	public void setZoom(float zoomRatio) {
		if (mCamera != null) {
			Camera.Parameters params = mCamera.getParameters();
			if (params.isZoomSupported()) {
				int index = getZoomIndexByZoomratio(zoomRatio);
				// zoomratio changes only when a valid index is found, so getCurrentZoomRatio
				// always reports the last ratio the camera accepted.
				if (index >= 0) {
					zoomratio = zoomRatio;
					params.setZoom(index);
					mCamera.setParameters(params);
				}
			}
		}
	}

	public void startPreview(SurfaceTexture surfaceTexture, Camera.PreviewCallback previewCallback) {
		Log.d(TAG, "startPreview");

		try {
			if (mCamera == null) {
				return;
			}

			this.mCamera.setPreviewTexture(surfaceTexture);
			if (previewCallback != null && mCamera != null) {
				mCamera.setPreviewCallback(previewCallback);
			}

			//Important: Call startPreview() to start updating the preview surface.
			//Preview must be started before you can take a picture.
			mCamera.startPreview();
		} catch (IOException e) {
			// An IOException from setPreviewTexture is only logged, and preview is then not
			// started.
			Log.e(TAG, "startPreview e:" + e.toString());
			e.printStackTrace();
		}
	}

	/**
	 * @function: 停止camera的预览
	 */

	public void stopPreview() {
		if (mCamera != null) {
			mCamera.stopPreview();
		}
	}

	/**
	 * Takes a picture, and invokes the specified callbacks when the image
	 * becomes available.
	 *
	 * @see android.hardware.Camera#takePicture(Camera.ShutterCallback
	 * , Camera.PictureCallback, Camera.PictureCallback)
	 */
	public void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw,
	                        Camera.PictureCallback jpeg) {
		if (mCamera != null) {
			mCamera.takePicture(shutter, raw, jpeg);
		}
	}

	/**
	 * 开始相机的预览
	 */
	public void startPreview() {
		if (mCamera != null) {
			mCamera.startPreview();
		}
	}

	private Point getSuitablePictureSize() {
		// Returns 4608x3456 if supported; otherwise the widest size below maxTexture. For example,
		// with maxTexture 4096 a width of 4160 is skipped, and if every size is skipped the result
		// is (0,0).
		Point p = new Point(4608, 3456);
		if (mCamera != null) {
			Point pTem = new Point(0, 0);

			List<Camera.Size> spss = mCamera.getParameters().getSupportedPictureSizes();
			for (Camera.Size size : spss) {
				if (size.width == p.x && size.height == p.y)
					return p;
				if (pTem.x < size.width) {
					if (maxTexture > 0 && size.width >= maxTexture) {
						Log.i(TAG, "----> Texture too large   next");
						continue;
					}
					pTem.x = size.width;
					pTem.y = size.height;
				}
			}
			return pTem;
		} else
			return null;
	}

	private Point getSuitablePreviewSize() {
		// Returns 1920x1080 when the camera supports it and 640x480 otherwise; null when no camera
		// is open.
		Point p = new Point(1920, 1080);
		if (mCamera != null) {
			List<Camera.Size> spss = mCamera.getParameters().getSupportedPreviewSizes();
			for (Camera.Size size : spss) {
				if (size.width == p.x && size.height == p.y)
					return p;
			}
			return new Point(640, 480);
		} else
			return null;
	}

	private void setDefaultParameters() {

		if (mCamera != null) {
			Camera.Parameters prepackParams = mCamera.getParameters();           // 相机参数
			Log.e(TAG, "parameters: " + prepackParams.flatten());

			List modes = prepackParams.getSupportedFocusModes();
			// Continuous-picture focus is requested only when it is listed as supported.
			if (modes.contains("continuous-picture")) {
				prepackParams.setFocusMode("continuous-picture");
			}

			List flashMode = prepackParams.getSupportedFlashModes();
			// getSupportedFlashModes returns null on cameras without flash, hence the check before
			// turning flash off.
			if (flashMode != null) {
				if (flashMode.contains(Camera.Parameters.FLASH_MODE_OFF)) {
					prepackParams.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
				}
			}


			//设置预览分辨率
			getSuitablePreviewSize();
			// The preview size is set to 640x480 here.
			prepackParams.setPreviewSize(640, 480);

			//设置照片分辨率
			Point p = getSuitablePictureSize();
			Log.i(TAG, "--->Picture Size : X=" + p.x + "    Y=" + p.y);
			prepackParams.setPictureSize(p.x, p.y);


			// All default changes are committed to the camera in this single setParameters call.
			mCamera.setParameters(prepackParams);
		}

	}
}
