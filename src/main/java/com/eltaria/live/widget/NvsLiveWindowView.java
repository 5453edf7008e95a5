package com.eltaria.live.widget;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.opengl.GLSurfaceView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.eltaria.gallery.veltatix.NvAsset;
import com.eltaria.gallery.veltatix.render.CameraProxy;
import com.eltaria.gallery.veltatix.render.LiveRenderHelper;
import com.eltaria.live.rtc.RtcLive;
import com.eltaria.net.glide.GlideMediaUtil;

/**
 * 主播（及上麦用户）推流画面：管理摄像头采集、美颜/滤镜/道具参数（交给 LiveRenderHelper），
 * 以及不同直播类型下的显示（0 摄像头画面，1 语音直播显示背景图，1000 电脑推流显示远端画面）。
 */
public class NvsLiveWindowView extends FrameLayout {
    private static final String TAG = "NvsLiveWindowView";

    /**
     * 采集的预览尺寸
     */
    private static final int PREVIEW_WIDTH = 1280;
    private static final int PREVIEW_HEIGHT = 720;

    public CameraProxy mCameraProxy;
    /**
     * 摄像头预览输出的纹理
     */
    public SurfaceTexture mCameraPreviewTexture;
    /**
     * 摄像头每一帧的回调；加入频道后的帧才送去推流
     */
    public Camera.PreviewCallback mPreviewCallback;
    public LiveRenderHelper renderHelper;
    /**
     * 已拿到摄像头、录音权限
     */
    public boolean hasPermision;
    /**
     * init 过推流 View 与容器
     */
    public boolean isInit;

    private GLSurfaceView pushVideoView;
    private ViewGroup localContainer;
    private RtcLive rtcLive;
    private boolean isJoined;
    private int liveStatus;
    private final ImageView liveBgIv;

    public NvsLiveWindowView(Context context) {
        this(context, null);
    }

    public NvsLiveWindowView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NvsLiveWindowView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mCameraProxy = new CameraProxy(context);
        renderHelper = LiveRenderHelper.newInstance();
        liveBgIv = new ImageView(context);
        liveBgIv.setScaleType(ImageView.ScaleType.CENTER_CROP);
        liveBgIv.setVisibility(GONE);
        addView(liveBgIv, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mPreviewCallback = new Camera.PreviewCallback() {
            @Override
            public void onPreviewFrame(byte[] data, Camera camera) {
                if (!isJoined || rtcLive == null) {
                    return;
                }
                // 美颜参数在渲染线程上生效后再随帧送出
                renderHelper.renderEffect(getContext());
            }
        };
    }

    /**
     * 绑定本地推流的 GLSurfaceView 和画面容器
     */
    public NvsLiveWindowView init(GLSurfaceView pushVideoView, ViewGroup localContainer) {
        this.pushVideoView = pushVideoView;
        this.localContainer = localContainer;
        if (mCameraPreviewTexture == null) {
            mCameraPreviewTexture = new SurfaceTexture(0);
        }
        isInit = true;
        return this;
    }

    public NvsLiveWindowView setRtcLive(RtcLive rtcLive) {
        this.rtcLive = rtcLive;
        return this;
    }

    public NvsLiveWindowView setRenderHelper(LiveRenderHelper renderHelper) {
        if (renderHelper != null) {
            this.renderHelper = renderHelper;
        }
        refreshLiveType(this.renderHelper.liveType);
        return this;
    }

    /**
     * 加入频道后才推帧
     */
    public void setJoined(boolean joined) {
        isJoined = joined;
    }

    /**
     * 打开当前摄像头并开始预览（需要已 init 且有权限）
     */
    public void startCapturePreview() {
        if (!hasPermision || !isInit) {
            return;
        }
        if (!mCameraProxy.isCameraOpen() && !mCameraProxy.openCamera(CameraProxy.mCameraId)) {
            Log.d(TAG, "startCapturePreview openCamera failed");
            return;
        }
        mCameraProxy.setPreviewSize(PREVIEW_WIDTH, PREVIEW_HEIGHT);
        mCameraProxy.startPreview(mCameraPreviewTexture, mPreviewCallback);
    }

    /**
     * 停止采集并释放摄像头
     */
    public void stopCapture() {
        mCameraProxy.releaseCamera();
    }

    public void destoryGLResource() {
        renderHelper.destoryGLResource();
    }

    /**
     * 直播类型：0 摄像头，1 语音（显示背景图），1000 电脑推流（容器里是远端画面）
     */
    public void refreshLiveType(int liveType) {
        renderHelper.liveType = liveType;
        if (pushVideoView != null) {
            pushVideoView.setVisibility(liveType == 0 ? VISIBLE : GONE);
        }
        if (localContainer != null) {
            localContainer.setVisibility(liveType == 1 ? GONE : VISIBLE);
        }
        if (liveType == 0) {
            liveBgIv.setVisibility(GONE);
            startCapturePreview();
        } else {
            stopCapture();
            refreshLiveBg();
        }
    }

    /**
     * 直播状态：暂停（100）和被管理员停播（101）时停止采集，回到直播中（3）再打开
     */
    public void refreshLiveStataus(int liveStatus) {
        this.liveStatus = liveStatus;
        if (liveStatus == 100 || liveStatus == 101) {
            stopCapture();
        } else if (liveStatus == 3 && renderHelper.liveType == 0) {
            startCapturePreview();
        }
    }

    /**
     * 语音直播的背景图
     */
    public void refreshLiveBg() {
        if (renderHelper.liveType == 0 || TextUtils.isEmpty(renderHelper.liveBgUrl)) {
            liveBgIv.setVisibility(GONE);
            return;
        }
        liveBgIv.setVisibility(VISIBLE);
        GlideMediaUtil.loadIcon(getContext(), renderHelper.liveBgUrl, liveBgIv);
    }

    public void setArSceneFace(NvAsset asset) {
        renderHelper.setArSceneFace(asset);
    }

    public void setBeautyFaceParams(NvAsset asset) {
        renderHelper.setBeautyFaceParams(asset);
    }

    public void setFilterParams(NvAsset asset) {
        renderHelper.setFilterParams(asset);
    }

    public void setMakeUpParams(NvAsset asset) {
        renderHelper.setMakeUpParams(getContext(), asset);
    }

    public void setMakeUpPro(NvAsset asset) {
        renderHelper.setMakeUpPro(asset);
    }

    public void setSkinCare(NvAsset asset) {
        renderHelper.setSkinCare(asset);
    }

    public void setSkinBuffingParams(NvAsset asset) {
        renderHelper.setSkinBuffing(asset);
    }

    public void setSkinBuffingPro(NvAsset asset) {
        renderHelper.setSkinBuffingPro(asset);
    }

    public void setSkinColorParams(NvAsset asset) {
        renderHelper.setSkinColorParams(asset);
    }

    public void setSkinColorPro(NvAsset asset) {
        renderHelper.setSkinColorPro(asset);
    }

    public void setSkinWhitePro(NvAsset asset) {
        renderHelper.setSkinWhitePro(asset);
    }

    public void setSkinReddeningPro(NvAsset asset) {
        renderHelper.setSkinReddeningPro(asset);
    }
}
