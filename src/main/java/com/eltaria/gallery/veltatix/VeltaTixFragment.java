/*
 * Runs a camera screen on NvsStreamingContext that takes photos and short videos from a live
 * preview, and applies beauty, makeup, scene and filter effects chosen in child panels. Capture is
 * set up only after loadData's permission request succeeds. initCapture then binds the engine to
 * the live window and registers this fragment for engine callbacks, and initCaptureData prepares
 * the shared effect object mNvsCaptureVideoFx. Every shot starts as a recording: a long press
 * keeps it as a video, while a short tap or a volume key marks it as a photo, and
 * onCaptureRecordingDuration then stops recording and saves one frame of the clip as an image.
 * Finished files are copied into DCIM and handed to pageControlListener, and onProxyPause and
 * onProxyResume tear the engine down and rebuild it.
 */
package com.eltaria.gallery.veltatix;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bytedance.sdk.commonsdk.biz.proguard.ra.CompletionListener;
import com.bytedance.sdk.commonsdk.biz.proguard.ra.PermissionRequest;
import com.cyteno.media.base.BaseFragment;
import com.cyteno.media.util.BitmapUtil;
import com.cyteno.media.util.FileUtil;
import com.meicam.sdk.NvsCaptureVideoFx;
import com.meicam.sdk.NvsLiveWindow;
import com.meicam.sdk.NvsStreamingContext;
import com.meicam.sdk.NvsVideoFrameRetriever;
import com.veltatix.libmakeup.MakeUpHelper;
import com.veltatix.libmakeup.MakeupManager;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.common.sp.APPSharedUtils;
import com.eltaria.gallery.R;
import com.eltaria.gallery.animator.AutoFocuseAnimatorManager;
import com.eltaria.gallery.animator.LightLayoutAnimatorManager;
import com.eltaria.gallery.animator.RecordLayoutAnimatorManager;
import com.eltaria.gallery.bean.SkinCareBean;
import com.eltaria.net.http.base.ProgressDialog;
import com.eltaria.util.AppToast;
import com.eltaria.util.DensityUtil;
import com.eltaria.util.log.LogUtil;
import com.eltaria.widget.RingProgressView;

import java.io.File;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * setStreamingCallback registers this class for the engine's device, recording-duration and
 * recording-started callbacks. The duration callback is the one that turns a recording into a
 * photo.
 */
public class VeltaTixFragment extends BaseFragment implements View.OnClickListener, VeltaTixListener, NvsStreamingContext.CaptureRecordingDurationCallback, NvsStreamingContext.CaptureDeviceCallback, NvsStreamingContext.CaptureRecordingStartedCallback {

    /**
     * Dot on the filter button. It is shown only when the side buttons are visible and the flag
     * from APPSharedUtils.getFilterEffectTabPoint is set.
     */
    private ImageView filterPointIv;
    private ImageView certificationExampleIv;
    //是否支持录视频
    private boolean withVideo = true;

    /**
     * Set in onActivityCreated. While it is null, closing, bottom-bar toggling and delivery of
     * finished shots are all skipped.
     */
    private PageControlListener pageControlListener;

    /**
     * Set in switchFacing and cleared in onCaptureDevicePreviewStarted, so further switches are
     * ignored until the new preview is running.
     */
    private boolean mIsSwitchingCamera;
    /**
     * Copied from the current device's capability. A tap on the preview calls startAutoFocus only
     * when this is true.
     */
    private boolean mSupportAutoFocus;
    private TextView tvTips;
    /**
     * Holds the last value from onCaptureRecordingDuration and is reset to 0 when a press starts
     * recording. ACTION_UP compares it with 1000 * MIN_RECORD_DURATION to decide between video and
     * photo.
     */
    private long currentRecordDuration;
    /**
     * Starts closed and is forced into that state in initViews. changeLightState skips a repeated
     * state unless the call is forced.
     */
    private int mCurrentLightState = LIGHT_STATE_CLOSE;
    private static final int LIGHT_STATE_OPEN = 1;//开启灯光
    private static final int LIGHT_STATE_CLOSE = 3;//关闭灯光

    private static final int RECORD_TYPE_VIDEO = 1;
    private static final int RECORD_TYPE_PHOTO = 2;
    /**
     * VIDEO keeps the recording as a clip. PHOTO makes onCaptureRecordingDuration stop the
     * recording and turn one frame into an image.
     */
    private int mCurrentRecordType = RECORD_TYPE_VIDEO;
    /**
     * onCaptureRecordingDuration multiplies this by 1000, so 15,000,000 is the full value of the
     * ring progress in the callback's duration units.
     */
    private static final int MAX_RECORD_DURATION = 15 * 1000;     //每段视频最长时间
    /**
     * ACTION_UP multiplies this by 1000, so a press keeps its recording as a video only once the
     * duration passes 500,000.
     */
    private static final int MIN_RECORD_DURATION = 500;           //每段视频最短时间小于它为拍照
    /**
     * Obtained in initCapture and set back to null in onDestroy and onProxyPause, which is why
     * most uses check it for null first.
     */
    private NvsStreamingContext mStreamingContext;
    /**
     * videoFile is the temporary clip for the current shot. imgFile is the frame that takePhoto
     * saves from that clip.
     */
    private File videoFile,imgFile;

    /**
     * The filter returned by appendPackagedCaptureVideoFx for the current filterNvAsset. Only its
     * intensity is set here.
     */
    private NvsCaptureVideoFx mFilterFx;

    private ImageView ivClose;
    private View ivSwitchFacing;
    private RingProgressView rpv;
    private View tvFace;
    private View tvFilter;
    private NvsLiveWindow liveWindow;
    private View tvLightClose;
    private View tvLightOpen;
    private ImageView ivLight;
    private View llLight;
    private FrameLayout fragmentFl;
    private ImageView ivAutofocuseRect;

    /**
     * Shared by every changeMode type except the filter types. It is created through NvsStreamProx
     * in initCaptureData and in several changeMode branches whenever it is still null.
     */
    private NvsCaptureVideoFx mNvsCaptureVideoFx;//美容美型和特效
    /**
     * Shape asset applied by changeMode type 3. When the asset is cleared, resetSkinParams runs
     * only if one had been applied.
     */
    private NvAsset skinNvAsset;//美容第一层effect
    /**
     * Scene asset for changeMode type 2. Its effectId is written to the Scene Id parameter.
     */
    private NvAsset displayNvAsset;
    /**
     * Kept so the previous filter can be removed by uuid before a new one is appended.
     */
    private NvAsset filterNvAsset;//滤镜

    private NvsStreamingContext.CaptureDeviceCapability mCapability;
    /**
     * Index of the capture device used for preview. initCapture sets it to 1, and switchFacing
     * flips it between 0 and 1.
     */
    private int mCurrentDeviceIndex;
    /**录制*/
    private boolean isRecording = false;//是否正在录制
    /**美妆*/
    private NvAsset makeUpNvAsset;//美妆
    /**
     * Owns the ring progress. initThenStartProgress and clearProgress return whether the
     * surrounding layout must be hidden or restored.
     */
    private RecordLayoutAnimatorManager recordLayoutAnimatorManager;
    private static int FXMODE_BUILTIN;
    /**
     * Passed to both panel fragments when they are first created.
     */
    private static int FXMODE_PACKAGE = 1;
    /** 权限 */
    private boolean hasPermission;
    /**
     * Both panels are added into fragmentFl by showChooseView the first time they are opened.
     * After that they are only shown or hidden, so each is created at most once.
     */
    private EffectParentFragment effectParentFragment;
    private MakeUpParentFragment makeUpParentFragment;
    private static final int CHOOSE_VIEW_TYPE_FACE = 1;
    private static final int CHOOSE_VIEW_TYPE_FILTER = 2;
    /**
     * Marks that initCapture has run. onProxyPause clears it, so onProxyResume sets the engine up
     * again.
     */
    private boolean hasInited;
    private AutoFocuseAnimatorManager autoFocuseAnimatorManager;
    /**
     * Entry source read from the arguments. One exact value makes certificationExampleIv visible.
     */
    private String from;


    /**
     * Leaves withVideo true and from null, because initParams finds no bundle.
     */
    public static VeltaTixFragment newInstance() {
        return new VeltaTixFragment();
    }

    /**
     * initParams reads these back under the keys WithVideo and from.
     */
    public static VeltaTixFragment newInstance(boolean withVideo,String from) {
        VeltaTixFragment fragment = new VeltaTixFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("WithVideo",withVideo);
        bundle.putString("from",from);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Skin-care preset from the last type 0 asset. Its params JSON maps effect parameter names to
     * values.
     */
    private SkinCareBean currentSkinCareBean;
    @Override
    public boolean initParams() {
        Bundle bundle = getArguments();
        if(bundle != null){
            withVideo = bundle.getBoolean("WithVideo");
            from = bundle.getString("from");
        }
        // Clears the makeup selections held by MakeupManager each time the parameters are read.
        MakeupManager.getInstacne().clearAllData();
        return false;
    }

    @Override
    public void initViews(View view) {
        ivClose = view.findViewById(R.id.iv_close);
        ivClose.setOnClickListener(this);
        ivSwitchFacing = view.findViewById(R.id.iv_switch_facing);
        ivSwitchFacing.setOnClickListener(this);
        tvTips = (TextView) view.findViewById(R.id.tv_tips);
        // The hint depends on withVideo. When withVideo is false, onCaptureRecordingDuration turns
        // every recording into a photo.
        tvTips.setText(withVideo ? "轻触拍照，长按摄像" : "轻触拍照");
        rpv = (RingProgressView)view.findViewById(R.id.rpv);
        tvFace = view.findViewById(R.id.tv_skin_care);
        tvFace.setOnClickListener(this);
        tvFilter = view.findViewById(R.id.tv_filter);
        filterPointIv = (ImageView) view.findViewById(R.id.filterPointIv);
        tvFilter.setOnClickListener(this);
        llLight = view.findViewById(R.id.ll_light);
        ivLight = view.findViewById(R.id.iv_light);
        ivLight.setOnClickListener(this);
        ivAutofocuseRect = (ImageView)view.findViewById(R.id.iv_autofocus_rect);

        liveWindow = (NvsLiveWindow) view.findViewById(R.id.liveWindow);
        tvLightClose = view.findViewById(R.id.tv_light_close);
        tvLightClose.setOnClickListener(this);
        tvLightOpen = view.findViewById(R.id.tv_light_open);
        fragmentFl = view.findViewById(R.id.fragmentFl);
        certificationExampleIv = view.findViewById(R.id.certificationExampleIv);
        // The example image is shown only for one exact from value. A null or different source
        // keeps the layout's default visibility.
        if(!TextUtils.isEmpty(from) && "相亲真人认证".equals(from)){
            certificationExampleIv.setVisibility(View.VISIBLE);
        }
        tvLightOpen.setOnClickListener(this);

        liveWindow.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // The focus rect must fit inside the preview. With a 100 px rect, half is 50, so a
                // touch at x = 30, or within 50 px of any edge, is ignored.
                float half = ivAutofocuseRect.getWidth() / 2;
                if (event.getX() - half < 0 || event.getX() + half > liveWindow.getWidth() || event.getY() - half < 0 || event.getY() + half > liveWindow.getHeight()) {
                } else {
                    ivAutofocuseRect.setX(event.getX() - half);
                    ivAutofocuseRect.setY(event.getY() - half);

                    // The focus area is built from the rect view's new position and size.
                    RectF rect = new RectF();
                    rect.set(ivAutofocuseRect.getX(),ivAutofocuseRect.getY(),
                            ivAutofocuseRect.getX() + ivAutofocuseRect.getWidth(),ivAutofocuseRect.getY() + ivAutofocuseRect.getHeight());

                    //对焦动画
                    if (autoFocuseAnimatorManager != null) {
                        autoFocuseAnimatorManager.startAnim(null);
                    }

                    if (mSupportAutoFocus && mStreamingContext != null) {
                        mStreamingContext.startAutoFocus(new RectF(rect));
                    }
                }

                // Returns false so the event is not consumed here.
                return false;
            }
        });

        // Forced so the buttons and icon show the closed state even though mCurrentLightState
        // already starts closed.
        changeLightState(LIGHT_STATE_CLOSE, true);

        //灯光布局
        lightLayoutAnimatorManager = new LightLayoutAnimatorManager(mContext, llLight, ivLight, false);
        //录制布局动画
        recordLayoutAnimatorManager = new RecordLayoutAnimatorManager(mContext, rpv);

        autoFocuseAnimatorManager = new AutoFocuseAnimatorManager(ivAutofocuseRect);

        //录制点击
        rpv.setOnTouchListener(new View.OnTouchListener() {
            // needHidePannel keeps what initThenStartProgress returned for this press.
            // hasTakeVideo makes sure the clip is saved only once, whether the progress completes
            // first or the finger lifts first.
            private boolean needHidePannel;
            private boolean hasTakeVideo;
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                int eventAction = motionEvent.getAction();
                switch(eventAction){
                    case MotionEvent.ACTION_DOWN:
                        Log.d("videoFrameRetriever","ACTION_DOWN isRecording: " + isRecording);
                        // Reset on each press so the new recording can be saved once.
                        hasTakeVideo = false;
                        // Every press starts as a video. ACTION_UP changes it to a photo if the
                        // press turns out short.
                        mCurrentRecordType = RECORD_TYPE_VIDEO;

                        // Missing permission, an active recording, no file or no engine each end
                        // the press without recording. The handler still returns true.
                        if(!hasPermission){
                            return true;
                        }
                        if(isRecording){
                            return true;
                        }
                        //开始录制
                         videoFile = FileUtil.getRandomNewFile(FileUtil.getExternalMediaDirs(mContext, "Video"), "Video", ".mp4");
                        if (videoFile == null) {
                            return true;
                        }
                        if(mStreamingContext == null){
                            return true;
                        }
                        // isRecording is set and the duration zeroed before startRecording, so
                        // ACTION_UP reads a fresh duration for this press.
                        isRecording = true;
                        currentRecordDuration = 0;
                        mStreamingContext.startRecording(videoFile.getAbsolutePath());

                        // onComplete runs when the ring progress finishes. Unless ACTION_UP
                        // already saved the clip, it restores a hidden layout, stops recording and
                        // saves the clip as a video.
                        needHidePannel = recordLayoutAnimatorManager.initThenStartProgress(new RecordLayoutAnimatorManager.ProgressListener() {
                            @Override
                            public void onComplete() {
                                mCurrentRecordType = RECORD_TYPE_VIDEO;
                                if(!hasTakeVideo) {
                                    hasTakeVideo = true;
                                    if (needHidePannel) {
                                        extraLayoutVisiable(true);
                                    }
                                    stopRecording();
                                    takeVideo();
                                }
                            }
                        });
                        if (needHidePannel) {
                            hidePannel();
                        }
                        break;
                    // ACTION_UP has no break and falls through into ACTION_CANCEL, so both end a
                    // press the same way.
                    case MotionEvent.ACTION_UP:
                        Log.d("videoFrameRetriever","ACTION_UP");
                    case MotionEvent.ACTION_CANCEL:
                    Log.d("videoFrameRetriever","ACTION_CANCEL");
                        if(!hasPermission){
                            return true;
                        }
                        // clearProgress stops the ring. When it returns true, the side buttons,
                        // tips and bottom bar come back.
                        if(recordLayoutAnimatorManager.clearProgress()){
                            extraLayoutVisiable(true);
                        }

                        // Example: 1000 * 500 = 500,000. A longer duration keeps the clip as a
                        // video. Otherwise the type becomes PHOTO and recording continues until
                        // onCaptureRecordingDuration grabs a frame.
                        if (currentRecordDuration > 1000 * MIN_RECORD_DURATION) {
                            mCurrentRecordType = RECORD_TYPE_VIDEO;
                            if(!hasTakeVideo) {
                                hasTakeVideo = true;
                                stopRecording();
                                takeVideo();
                            }
                        } else {
                            mCurrentRecordType = RECORD_TYPE_PHOTO;
                        }

                        break;
                }

                // Always consumes the event, so the ring view keeps receiving MOVE, UP and CANCEL
                // for the press.
                return true;
            }
        });
    }
    /**
     * Created in initViews. Clicking the light icon toggles the light option row through this
     * manager.
     */
    private LightLayoutAnimatorManager lightLayoutAnimatorManager;
    @Override
    public int layoutId() {
        return R.layout.fragment_veltatix_video;
    }

    @Override
    public void loadData() {
        // The audio permission is requested only when video is allowed.
        String[] permission = withVideo ?  new String[] {
                "android.permission.CAMERA",
                "android.permission.RECORD_AUDIO",
                "android.permission.WRITE_EXTERNAL_STORAGE"
        }:new String[] {
                "android.permission.CAMERA",
                "android.permission.WRITE_EXTERNAL_STORAGE"
        };
        // The callback's boolean becomes hasPermission, which every capture entry point checks. On
        // refusal, the message is shown and the engine is not set up.
        PermissionRequest.requestPermissions(new CompletionListener() {
            @Override
            public void onComplete(boolean b, String msg) {
                hasPermission = b;
                if(!b){
                    AppToast.showShortText(mContext, msg);
                    return;
                }
                initCapture();
                initCaptureData();
            }
        }, getContext(), permission);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The parent fragment takes priority. The activity is used only when the parent is not a
        // PageControlListener.
        if (getParentFragment() instanceof PageControlListener) {
            pageControlListener = (PageControlListener) getParentFragment();
        }

        if (pageControlListener == null && getActivity() instanceof PageControlListener) {
            pageControlListener = (PageControlListener) getActivity();
        }
    }

    private void updateSettingsWithCapability(int deviceIndex) {
        // Called only for the current device. A null capability leaves the light row and the
        // autofocus flag unchanged.
        mCapability = mStreamingContext.getCaptureDeviceCapability(deviceIndex);
        if (mCapability == null) {
            return;
        }

        // The light row is made INVISIBLE rather than GONE, so it keeps its space in the layout.
        if (mCapability.supportFlash) {
            llLight.setVisibility(View.VISIBLE);
        } else {
            llLight.setVisibility(View.INVISIBLE);
        }

        mSupportAutoFocus = mCapability.supportAutoFocus;
    }

    private void initCapture() {
        // Set before any check, so an early return below still counts as initialised until the
        // next pause.
        hasInited = true;
        mStreamingContext = NvsStreamingContext.getInstance();
        if (mStreamingContext == null) {
            return;
        }
        // Set callbacks
        setStreamingCallback(false);
        if (mStreamingContext.getCaptureDeviceCount() == 0) {
            return;
        }
        // Connect the camera with liveWindow
        if (!mStreamingContext.connectCapturePreviewWithLiveWindow(liveWindow)) {
            LogUtil.e("Failed to connect capture preview with livewindow!");
            return;
        }

        // Preview starts on device 1 after init. The switch button is enabled only when more than
        // one device exists.
        mCurrentDeviceIndex = 1;
        ivSwitchFacing.setEnabled(mStreamingContext.getCaptureDeviceCount() > 1);
    }

    /**
     * Passing clear as true detaches all three callbacks with null. Passing false registers this
     * fragment for each one.
     */
    private void setStreamingCallback(boolean clear) {
        // Set capture device callback
        mStreamingContext.setCaptureDeviceCallback(clear ? null : this);
        // Set capture recording duration callback
        mStreamingContext.setCaptureRecordingDurationCallback(clear ? null : this);
        // Set capture recording started callback
        mStreamingContext.setCaptureRecordingStartedCallback(clear ? null : this);
    }

    /**
     * Requires mStreamingContext, which initCapture sets. It removes all capture effects, then
     * writes default beauty values to the shared effect object, reusing that object if one is
     * already held.
     */
    private void initCaptureData(){
        //清空上一次的拍摄特效
        mStreamingContext.removeAllCaptureVideoFx();
        if (mNvsCaptureVideoFx == null){
            mNvsCaptureVideoFx = NvsStreamProx.Companion.getInstances().createARSceneEffect(mStreamingContext);
        }
        // 应用美颜
        mNvsCaptureVideoFx.setBooleanVal("Beauty Effect", true);
        mNvsCaptureVideoFx.setBooleanVal("Default Sharpen Enabled", false);
        mNvsCaptureVideoFx.setFloatVal("Beauty Strength", 1);
        mNvsCaptureVideoFx.setFloatVal("Beauty Whitening", .25);
        mNvsCaptureVideoFx.setFloatVal("Beauty Reddening", 1);
        mNvsCaptureVideoFx.setFloatVal("Default Beauty Enabled", 1);
        mNvsCaptureVideoFx.setFloatVal("Default Intensity", 0.5);
        mNvsCaptureVideoFx.setFloatVal("Default Sharpen Enabled", 1);

    }

    /**
     * 开始采集预览
     */
    private boolean startCapturePreview(boolean reStart) {
        // Start the preview
        if ((reStart || getCurrentEngineState() != 1) && !mStreamingContext.startCapturePreview(mCurrentDeviceIndex, 2, 44, null)) {
            // This branch runs only when a start was attempted and failed. With reStart false, a
            // start is attempted only when the engine state is not 1. With reStart true, it is
            // always attempted on mCurrentDeviceIndex.
            LogUtil.e("Failed to start capture preview!");
            return false;
        }

        return true;
    }

    private int getCurrentEngineState() {
        return mStreamingContext.getStreamingEngineState();
    }

    /**
     * 录制结束
     */
    private void stopRecording() {
        // isRecording is cleared even when the engine is gone, so the next press can start a new
        // recording.
        isRecording = false;
        if (mStreamingContext != null) {
            mStreamingContext.stopRecording();
        }
    }

    private void hidePannel() {
        // A positive translation means the panel is already down or moving down, so a second hide
        // is skipped.
        if (fragmentFl.getTranslationY() > 0){
            return;
        }
        // Slides the panel down by its own height over 300 ms. The child fragments are hidden only
        // once the animation ends.
        ObjectAnimator objectAnimator = ObjectAnimator
                .ofFloat(fragmentFl,"translationY", 0,fragmentFl.getHeight())
                .setDuration(300);
        objectAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if(makeUpParentFragment != null){
                    getChildFragmentManager().beginTransaction().hide(makeUpParentFragment).commitAllowingStateLoss();
                }
                if(effectParentFragment != null){
                    getChildFragmentManager().beginTransaction().hide(effectParentFragment).commitAllowingStateLoss();
                }
            }
        });
        objectAnimator.start();
    }

    private void showChooseView(int type) {
        // Without permission, the panels never open.
        if(!hasPermission){
            return;
        }

        extraLayoutVisiable(false);

        // Runs the record button's scale-and-translate animation for the open-panel state.
        // closeView runs it back with false.
        recordLayoutAnimatorManager.toggleScaleWithTranslate(true, null);

        switch (type){
            case CHOOSE_VIEW_TYPE_FACE:
                if(makeUpParentFragment == null) {
                    makeUpParentFragment = MakeUpParentFragment.newInstance(FXMODE_PACKAGE);
                    getChildFragmentManager().beginTransaction()
                            .add(R.id.fragmentFl, makeUpParentFragment)
                            .commitAllowingStateLoss();
                }else {
                    getChildFragmentManager().beginTransaction()
                            .show(makeUpParentFragment)
                            .commitAllowingStateLoss();
                }
                // Called after both add and show, so it runs on every opening of the panel.
                makeUpParentFragment.setAssetDataChangeListener();
                break;
            case CHOOSE_VIEW_TYPE_FILTER:
                if(effectParentFragment== null) {
                    effectParentFragment = EffectParentFragment.newInstance(FXMODE_PACKAGE);
                    getChildFragmentManager().beginTransaction()
                            .add(R.id.fragmentFl, effectParentFragment)
                            .commitAllowingStateLoss();
                }else {
                    getChildFragmentManager().beginTransaction()
                            .show(effectParentFragment)
                            .commitAllowingStateLoss();
                }
                effectParentFragment.setAssetDataChangeListener();
                break;
        }

        // Slides the container from its own height back to 0 while the add or show transaction is
        // committed.
        ObjectAnimator objectAnimator = ObjectAnimator
                .ofFloat(fragmentFl, "translationY", fragmentFl.getHeight(), 0)
                .setDuration(300);

        objectAnimator.start();
    }

    private void changeLightState(int state, boolean force) {
        // Only forced calls re-apply a state equal to the current one.
        if (!force && mCurrentLightState == state) {
            return;
        }

        switch (state) {
            case LIGHT_STATE_CLOSE:
                tvLightOpen.setSelected(false);
                tvLightClose.setSelected(true);
                ivLight.setImageResource(R.mipmap.icon_light_close);
                // Flash is toggled only when the engine exists and its flash state differs from
                // the target, so the buttons can change before capture is set up.
                if (mStreamingContext != null && mStreamingContext.isFlashOn()) {
                    mStreamingContext.toggleFlash(false);
                }
                break;
            case LIGHT_STATE_OPEN:
                tvLightClose.setSelected(false);
                tvLightOpen.setSelected(true);
                ivLight.setImageResource(R.mipmap.icon_light);
                if (mStreamingContext != null && !mStreamingContext.isFlashOn()) {
                    mStreamingContext.toggleFlash(true);
                }
                break;

        }
        // Stored even when the engine was null, so the buttons and the stored state stay in step.
        mCurrentLightState = state;
    }

    /**
     * 切换摄像头
     */
    private void switchFacing() {
        if(!hasPermission){
            return;
        }
        if (mIsSwitchingCamera) {
            return;
        }

        // Flips between device 0 and device 1, then restarts the preview on it.
        if (mCurrentDeviceIndex == 0) {
            mCurrentDeviceIndex = 1;
        } else {
            mCurrentDeviceIndex = 0;
        }

        mIsSwitchingCamera = true;
        startCapturePreview(true);
    }

    private void extraLayoutVisiable(boolean visiable){
        if(pageControlListener != null) {
            pageControlListener.showBottomBar(visiable);
        }

        tvFace.setVisibility(visiable ?  View.VISIBLE: View.GONE);
        tvFilter.setVisibility(visiable ? View.VISIBLE : View.GONE);
        tvTips.setVisibility(visiable   ?View.VISIBLE : View.GONE);
        // The dot is hidden whenever the layout is hidden. When the layout is shown, the dot
        // follows the stored preference.
        if(!visiable || !APPSharedUtils.getFilterEffectTabPoint(mContext)) {
            filterPointIv.setVisibility(View.GONE);
        }else {
            filterPointIv.setVisibility(View.VISIBLE);
        }
    }

    private void takeVideo(){
        // The analytics event is sent before the permission check, so it is logged even when no
        // clip is saved.
        MobAgentUtils.addAgent(mContext, 3, "camera_shoot", new Pair("shoottype","video"));
        if(!hasPermission){
            return;
        }
        // The clip is copied to a DCIM path and added to the system album. Any exception is
        // printed, and complete is then not called.
        if(pageControlListener != null){
            try {
                String path = com.eltaria.util.FileUtil.getSDcardDCIMFile( ".mp4");
                com.eltaria.util.FileUtil.copyFile(videoFile.getAbsolutePath(), path);
                com.eltaria.util.FileUtil.saveVideoToSystemAlbum(mContext,path);
                // ShootBean receives 9 and 16 for videos, and 0 and 0 for photos in takePhoto.
                pageControlListener.complete(new ShootBean(path,"","",9,16));
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    /**
     * time is the frame position given to the retriever. onCaptureRecordingDuration passes
     * currentRecordDuration right after zeroing it, so the frame is read at time 0.
     */
    private void takePhoto(final long time){
        MobAgentUtils.addAgent(mContext, 3, "camera_shoot", new Pair("shoottype","photo"));
        {
            if (!hasPermission) {
                // Without permission, the duration callback that the caller removed is put back
                // before returning.
                mStreamingContext.setCaptureRecordingDurationCallback(this);
                return;
            }
            ProgressDialog.show(mContext, false);
            // The frame is read from the recorded file one second later, with a progress dialog
            // shown in the meantime.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    ProgressDialog.cancel();
                    if (mStreamingContext == null) {
                        return;
                    }

                    if (videoFile != null) {
                        //用videoFrameRetriever对象获得指定时间指定高度的帧图象
                        NvsVideoFrameRetriever videoFrameRetriever = mStreamingContext.createVideoFrameRetriever(videoFile.getAbsolutePath());
                        Log.d("videoFrameRetriever","path: " + videoFile.getAbsolutePath());
                        if(videoFrameRetriever != null) {
                            // The frame is requested at the real screen height, and the retriever
                            // is released right after.
                            Bitmap bitmap = videoFrameRetriever.getFrameAtTimeWithCustomVideoFrameHeight(time, DensityUtil.getRealScreenHeight(getContext()));
                            videoFrameRetriever.release();
                            if (bitmap != null) {
                                // The frame is saved to a private Image file, copied to DCIM,
                                // added to the system album and then reported as a photo.
                                imgFile = FileUtil.getRandomNewFile(FileUtil.getExternalMediaDirs(mContext, "Image"), "Image", ".jpg");
                                BitmapUtil.saveBitmap(bitmap, imgFile);
                                Log.d("videoFrameRetriever","imgFile: " + imgFile.getAbsolutePath());

                                try {
                                    if(pageControlListener != null) {
                                        String path = com.eltaria.util.FileUtil.getSDcardDCIMFile( ".jpg");
                                        com.eltaria.util.FileUtil.copyFile(imgFile.getAbsolutePath(),path);
                                        com.eltaria.util.FileUtil.saveImageToSystemAlbum(mContext, path);
                                        pageControlListener.complete(new ShootBean(path, "", "", 0, 0));
                                    }
                                }catch (Exception e){
                                    e.printStackTrace();
                                }
                            }
                            // The temporary clip is deleted whether or not a frame was obtained.
                            // It is kept only when no retriever could be created.
                            videoFile.delete();
                        }
                    }
                    // Re-registers the duration callback that onCaptureRecordingDuration removed,
                    // so the next recording reports its progress again.
                    mStreamingContext.setCaptureRecordingDurationCallback(VeltaTixFragment.this);

                }
            }, 1000);


        }
    }

    /* ***********************************************   生命周期 ******************************************************/

    @Override
    public void onClick(View view) {
        // Clicks are routed by view id. The light buttons pass force as false, so clicking the
        // active state again does nothing.
        final int id = view.getId();
        if (id == R.id.iv_close) {
            close();
        } else if (id == R.id.iv_switch_facing) {
            MobAgentUtils.addAgent(mContext, "xqd_community_camera_flip_camera");
            switchFacing();
        } else if (id == R.id.tv_skin_care) {
            MobAgentUtils.addAgent(mContext, 3, "xqd_community_camera_beauty");
            showChooseView(CHOOSE_VIEW_TYPE_FACE);
        } else if (id == R.id.tv_filter) {
            MobAgentUtils.addAgent(mContext, 3,"xqd_community_camera_filter");
            showChooseView(CHOOSE_VIEW_TYPE_FILTER);
        } else if (id == R.id.tv_light_open) {
            changeLightState(LIGHT_STATE_OPEN, false);
        } else if (id == R.id.tv_light_close) {
            changeLightState(LIGHT_STATE_CLOSE, false);
        } else if (id == R.id.iv_light) {
            if (lightLayoutAnimatorManager != null) {
                lightLayoutAnimatorManager.toggleLightLayout();
            }
        }
    }

    private void close() {
        if (pageControlListener != null) {
            pageControlListener.close();
        }
    }

    @Override
    public void onDestroy() {
        // Animators are cleared first, then the engine is torn down if one is held.
        if (autoFocuseAnimatorManager != null) {
            autoFocuseAnimatorManager.clear();
        }

        if (lightLayoutAnimatorManager != null) {
            lightLayoutAnimatorManager.clearAnimator();
        }

        if (recordLayoutAnimatorManager != null) {
            recordLayoutAnimatorManager.clearProgress();
        }

        // Remove all capture video effects
        if (mStreamingContext != null) {
            // Callbacks are detached before the effects are removed and the engine is stopped and
            // dropped.
            setStreamingCallback(true);
            mStreamingContext.removeAllCaptureVideoFx();
            mStreamingContext.stop();
            mStreamingContext = null;
        }

        super.onDestroy();
    }

    @Override
    public void onProxyPause() {
        // Remove all capture video effects
        if (mStreamingContext != null) {
            // Same teardown as onDestroy. Clearing hasInited and isRecording makes onProxyResume
            // run initCapture and initCaptureData again, and lets a new recording start.
            setStreamingCallback(true);
            mStreamingContext.removeAllCaptureVideoFx();
            mStreamingContext.stop();
            mStreamingContext = null;
        }
        hasInited = false;
        isRecording = false;
    }

    @Override
    public void onProxyResume() {
        // The filter dot is refreshed from the preference on every resume.
        filterPointIv.setVisibility(APPSharedUtils.getFilterEffectTabPoint(mContext) ?  View.VISIBLE : View.GONE);
        if(hasPermission){
            try {
                // Re-initialises only after a pause, then starts the preview without forcing a
                // restart. Any exception is logged instead of propagating.
                if(!hasInited) {
                    initCapture();
                    initCaptureData();
                }
                startCapturePreview(false);
            }catch (Exception e ){
                e.printStackTrace();
                LogUtil.e("startCapturePreviewException: initCapture failed,under 6.0 device may has no access to camera");
            }
        }
    }

    /* *********************************************** 拍照 ******************************************************/

    @Override
    public void onCaptureDeviceCapsReady(int i) {
        // Capabilities reported for any device other than the current one are ignored.
        if (i != mCurrentDeviceIndex) {
            return;
        }

        updateSettingsWithCapability(i);
    }

    @Override
    public void onCaptureDevicePreviewStarted(int i) {
        // Ends the switch that switchFacing started, so the next switch is allowed.
        mIsSwitchingCamera = false;
    }

    @Override
    public void onCaptureDevicePreviewResolutionReady(int i) {

    }

    @Override
    public void onCaptureDeviceStopped(int i) {

    }

    @Override
    public void onCaptureDeviceError(int i, int i1) {
        LogUtil.e("onCaptureDeviceError: initCapture failed,under 6.0 device may has no access to camera");
    }

    @Override
    public void onCaptureRecordingError(int i) {

    }

    @Override
    public void onCaptureDeviceAutoFocusComplete(int i, boolean b) {

    }

    @Override
    public void onCaptureRecordingDuration(int i, long l) {

        // Example: MAX_RECORD_DURATION * 1000 = 15,000,000 is passed as the full value alongside
        // the current duration l.
        recordLayoutAnimatorManager.updateProgress(l, MAX_RECORD_DURATION*1000);
        currentRecordDuration = l;
        LogUtil.d("l:" + l );
        //启动拍照
        if((!withVideo || mCurrentRecordType == RECORD_TYPE_PHOTO) && currentRecordDuration > 40000) {
            // Reached once the duration passes 40000 while withVideo is false or the press is
            // marked PHOTO. Video presses only update the ring.
            recordLayoutAnimatorManager.clearProgress();
            currentRecordDuration = 0;

            Log.d("videoFrameRetriever","onCaptureRecordingDuration i: " + i + " l:" + l);
            // The callback is removed before stopping, so further duration calls cannot trigger
            // the capture again. takePhoto restores it.
            mStreamingContext.setCaptureRecordingDurationCallback(null);
            stopRecording();
            takePhoto(currentRecordDuration);
        }
    }

    @Override
    public void onCaptureRecordingStarted(int i) {

    }

    @Override
    public void onCaptureRecordingFinished(int i) {

    }

    /**
     * Volume key up starts a recording already marked PHOTO, so onCaptureRecordingDuration turns
     * it into a picture. isRecording is set only when startRecording returns true.
     */
    public void caputreKeyUp(int keycode, KeyEvent keyEvent) {
        if(keycode == KeyEvent.KEYCODE_VOLUME_UP || keycode == KeyEvent.KEYCODE_VOLUME_DOWN){
            if(!hasPermission){
                return;
            }
            if(isRecording){
                return;
            }
            //开始录制
            videoFile = FileUtil.getRandomNewFile(FileUtil.getExternalMediaDirs(mContext, "Video"), "Video", ".mp4");
            if (videoFile == null) {
                return;
            }
            if(mStreamingContext == null){
                return;
            }
            if(mStreamingContext.startRecording(videoFile.getAbsolutePath())){
                isRecording = true;
                mCurrentRecordType = RECORD_TYPE_PHOTO;
                hidePannel();
                // Hides the panel and clears any ring progress, restoring the layout when
                // clearProgress asks for it.
                if(recordLayoutAnimatorManager.clearProgress()){
                    extraLayoutVisiable(true);
                }
            }
        }
    }

    /**********************************       监听******************************************/


    /**按类型应用或清除美型、美妆、美颜、道具与滤镜效果*/
    @Override
    public void changeMode(int type, Object assetData, int value) {
        Log.d("changeMode","type: " + type);
        // Type 3 applies a shape asset. It enables shape and face mesh, selects the asset's effect
        // under its package id and sets the asset's strength from value.
        if(type == 3){
            // A null asset resets shape parameters through the makeup panel, but only if a shape
            // asset was applied before.
            if (assetData == null) {
                if (mNvsCaptureVideoFx != null && skinNvAsset != null) {
                    makeUpParentFragment.resetSkinParams(mNvsCaptureVideoFx);
                }
                skinNvAsset = null;
                return;
            }
            skinNvAsset = (NvAsset)assetData;
            if (mNvsCaptureVideoFx == null){
                mNvsCaptureVideoFx = NvsStreamProx.Companion.getInstances().createARSceneEffect(mStreamingContext);
            }
            mNvsCaptureVideoFx.setBooleanVal("Beauty Shape",true);
            mNvsCaptureVideoFx.setBooleanVal("Face Mesh Internal Enabled", true);
            mNvsCaptureVideoFx.setStringVal(skinNvAsset.getBeautyPackageId(),skinNvAsset.effectId);
            // When endValue exceeds 100, value is centred on 100: 150 gives 0.5 and 50 gives -0.5.
            // Otherwise value is a plain percentage, so 40 gives 0.4.
            if (skinNvAsset.endValue >100) {
                String beautyShapeId = skinNvAsset.getBeautyShapeId();
                double doubleValue = (value-100)/100.0D;
                LogUtil.d("beautyShapeId: "+beautyShapeId+" value: "+doubleValue+" effectId: "+skinNvAsset.effectId);
                mNvsCaptureVideoFx.setFloatVal(skinNvAsset.getBeautyShapeId(), doubleValue);
            } else {
                String beautyShapeId = skinNvAsset.getBeautyShapeId();
                double doubleValue=value/100.0D;
                LogUtil.d("beautyShapeId: "+beautyShapeId+" value: "+doubleValue+" effectId: "+skinNvAsset.effectId);
                mNvsCaptureVideoFx.setFloatVal(skinNvAsset.getBeautyShapeId(),doubleValue);
            }
        } else if(type == 1){
            // 关掉美颜
            if (mNvsCaptureVideoFx != null){
                mNvsCaptureVideoFx.setFloatVal("Beauty Strength", 0);
                mNvsCaptureVideoFx.setFloatVal("Beauty Whitening", 0);
                mNvsCaptureVideoFx.setFloatVal("Beauty Reddening", 0);
                mNvsCaptureVideoFx.setFloatVal("Default Beauty Enabled", 0);
                mNvsCaptureVideoFx.setFloatVal("Default Intensity", 0);
                mNvsCaptureVideoFx.setFloatVal("Default Sharpen Enabled", 0);
            }

            // Type 1 first zeroes the default beauty values. A null asset then removes the makeup,
            // the same uuid only changes intensity, and a new asset swaps the makeup in from its
            // download folder.
            if(assetData == null){
                makeUpNvAsset = null;
                if(mNvsCaptureVideoFx != null){
                    MakeUpHelper.Companion.getInstances().removeCaptureMakeupEffect(mContext, mNvsCaptureVideoFx);
                }
            }else {
                // For the same uuid, only the intensity changes: value 80 becomes 0.8.
                if (makeUpNvAsset != null && makeUpNvAsset.uuid.equals(((NvAsset) assetData).uuid)) {
                    MakeUpHelper.Companion.getInstances().setMakeUpIntensity(mNvsCaptureVideoFx, value / 100f);
                } else {
                    if (mNvsCaptureVideoFx != null) {
                        MakeUpHelper.Companion.getInstances().removeCaptureMakeupEffect(mContext, mNvsCaptureVideoFx);
                    }
                    makeUpNvAsset = (NvAsset) assetData;
                    // The makeup is applied only if its folder under download path 31 already
                    // exists. If not, makeUpNvAsset is still replaced but nothing is applied.
                    String dirPath = PathUtils.getAssetDownloadPath(31) + File.separator + makeUpNvAsset.uuid;
                    File dirFile = new File(dirPath);
                    if (dirFile.exists()) {
                        if (mNvsCaptureVideoFx == null) {
                            mNvsCaptureVideoFx = NvsStreamProx.Companion.getInstances().createARSceneEffect(mStreamingContext);
                        }
                        MakeUpHelper.Companion.getInstances().applyCaptureMakeupEffect(mContext, mNvsCaptureVideoFx, dirFile);
                    }
                }
            }
        }else if(type == 0){
            // Type 0 removes any makeup and zeroes the default beauty values, then applies the
            // preset from the asset's skinCareBean.
            makeUpNvAsset = null;
            if(mNvsCaptureVideoFx != null){
                MakeUpHelper.Companion.getInstances().removeCaptureMakeupEffect(mContext, mNvsCaptureVideoFx);
                // 关掉美颜
                mNvsCaptureVideoFx.setFloatVal("Beauty Strength", 0);
                mNvsCaptureVideoFx.setFloatVal("Beauty Whitening", 0);
                mNvsCaptureVideoFx.setFloatVal("Beauty Reddening", 0);
                mNvsCaptureVideoFx.setFloatVal("Default Beauty Enabled", 0);
                mNvsCaptureVideoFx.setFloatVal("Default Intensity", 0);
                mNvsCaptureVideoFx.setFloatVal("Default Sharpen Enabled", 0);
            }

            if(assetData == null){
                return;
            }
            currentSkinCareBean = ((NvAsset)assetData).skinCareBean;

            if(currentSkinCareBean != null){
                try {
                    // Each key in the params JSON is set as a float parameter on the shared
                    // effect, and optDouble yields NaN for a non-numeric value. A malformed JSON
                    // string is printed, and keys already set stay set.
                    JSONObject jsonObject = new JSONObject(currentSkinCareBean.getParams());
                    Iterator<String> iterator = jsonObject.keys();
                    while (iterator.hasNext()){
                        String key = iterator.next();
                        float floatValue = (float) jsonObject.optDouble(key);
                        mNvsCaptureVideoFx.setFloatVal(key, floatValue);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        } else if(type == 2){
            // Type 2 sets or clears the Scene Id on the shared effect.
            if (assetData == null) {
                displayNvAsset = null;
                if (mNvsCaptureVideoFx != null) {
                    mNvsCaptureVideoFx.setStringVal("Scene Id",null);
                }
                return;
            }
            displayNvAsset = (NvAsset)assetData;
            if (mNvsCaptureVideoFx == null){
                mNvsCaptureVideoFx = NvsStreamProx.Companion.getInstances().createARSceneEffect(mStreamingContext);
            }
            LogUtil.d("veltatix display Scene Id: " + displayNvAsset.effectId);
            mNvsCaptureVideoFx.setStringVal("Scene Id",displayNvAsset.effectId);
        }else if(type == 4 || type == 5){

            // Types 4 and 5 share the filter path. The old filter is removed by uuid before a null
            // asset clears it or a new filter is appended.
            if(filterNvAsset != null){
                FilterManager.removeFilterFxById(mStreamingContext,filterNvAsset.uuid);
            }

            if(assetData == null){
                filterNvAsset = null;
                return;
            }
            filterNvAsset = (NvAsset) assetData;
            LogUtil.d("veltatix effect Id: " + filterNvAsset.uuid);
            mFilterFx = mStreamingContext.appendPackagedCaptureVideoFx(filterNvAsset.uuid);

            if(mFilterFx != null){
                // value is a percentage, so 70 gives intensity 0.7.
                mFilterFx.setFilterIntensity(value*1.f/100);
            }


            // Type 5 resets filter parameters in the makeup panel and type 4 resets effect
            // parameters in the effect panel, each only if that panel exists.
            if(makeUpParentFragment != null && type == 5){
                makeUpParentFragment.resetFilterParams();
            }else if(effectParentFragment != null && type == 4){
                effectParentFragment.resetEffectParams();
            }

        }
    }

    /**关闭选择界面*/
    @Override
    public void closeView() {
        // Slides the panel away and runs the record button animation back. The side buttons and
        // bottom bar return when that animation ends.
        hidePannel();
        recordLayoutAnimatorManager.toggleScaleWithTranslate(false, new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                extraLayoutVisiable(true);
            }
        });
    }
}
