/*
 * Pull-to-refresh header for the refresh library's IRefreshHeader contract: it stretches a
 * background image as the user drags, slides and spins a refresh icon, and lets the owner tap the
 * image to pick and upload a new background. The list feeds drag offsets to onMove, then calls
 * onRelease, which decides from the stretch whether to enter the refreshing state. setState drives
 * the icon through RESET, PREPARE, REFRESHING and COMPLETE. Resting sizes measured once in
 * initView are the baseline for every height and translation computed later. The tap path runs
 * gallery pick, compression, Base64 encoding and upload in that order.
 */
package com.eltaria.common.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.cyteno.media.GalleryUtil;
import com.cyteno.media.scan.Callback;

import com.github.jdsjlzx.interfaces.IRefreshHeader;
import com.github.jdsjlzx.util.WeakHandler;
import com.cyteno.dialog.common.ADialog;
import com.eltaria.R;
import com.eltaria.base.bean.UploadFileResponseBean;
import com.eltaria.bean.AlbumFile;
import com.eltaria.common.net.AppObserver;
import com.eltaria.common.net.IAppApi;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.glide.GlideUtil;
import com.eltaria.net.http.base.BaseResultEntity;
import com.eltaria.util.AppToast;
import com.eltaria.util.BitmapUtil;
import com.eltaria.util.StringUtil;
import com.eltaria.util.log.LogUtil;

import java.io.File;
import java.util.List;

import top.zibin.luban.OnCompressListener;

public class MainHeader extends FrameLayout implements IRefreshHeader, View.OnClickListener {

    /**
     * State codes are compared with < in onRelease, so their numeric order matters: only RESET and
     * PREPARE may start a refresh.
     */
    private static final int RESET = 0;
    private static final int PREPARE = 1;
    private static final int REFRESHING = 2;
    private static final int COMPLETE = 3;
    private static final int TYPE_PIN = 1;

    /**
     * Current state code; setState ignores a repeat of it, and the spin loop in refreshing polls
     * it to know when to stop.
     */
    public int mState = 0;
    public ImageView mRefreshView;
    public ImageView mHeaderView;
    public int mHeaderViewHeight;         //HeaderView初始高度
    public float mRefreshHideTranslationY;//刷新图标在下拉过程中隐藏的Y偏移量
    public float mRefreshShowTranslationY;//刷新图标在打开过程中隐藏的Y偏移量
    public float mRotateAngle;            //旋转角度
    public int mDeltaHeight;                  //RefreshLayout与HeaderView的高度差
    public Context mContext;

    /**
     * Shared by refreshing, refreshComplete and reset, so their delayed runnables all go through
     * one handler.
     */
    public WeakHandler mHandler = new WeakHandler();

    public MainHeader(Context context) {
        super(context);
        mContext = context;
        initView();
    }

    public MainHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
    }

    /**
     * Reads the live layout height, which grows while dragged, unlike mHeaderViewHeight, the fixed
     * resting height.
     */
    private int getHeaderViewHeight() {
        return mHeaderView.getLayoutParams().height;
    }

    /**
     * Animates the image from its current height back to the resting height over 300 ms; the
     * listener stops early once the height already equals the baseline, and setHeaderViewHeight
     * clamps each value to that minimum.
     */
    private void headerRest() {
        //向上回到视图之前的状态
        ValueAnimator animator = ValueAnimator.ofInt(mHeaderView.getLayoutParams().height, mHeaderViewHeight);
        animator.setDuration(300).start();
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                if (mHeaderView.getLayoutParams().height == mHeaderViewHeight) {
                    animator.cancel();
                } else {
                    setHeaderViewHeight((int) animator.getAnimatedValue());
                }
            }
        });
    }

    private void initView() {
        LayoutParams layoutParams = new LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, 0, 0, 0);
        this.setLayoutParams(layoutParams);
        this.setPadding(0, 0, 0, 0);

        inflate(getContext(), R.layout.layout_main_header, this);

        mHeaderView = (ImageView) findViewById(R.id.headerView);
        mRefreshView = (ImageView) findViewById(R.id.refreshView);
        settingBGTV = (TextView) findViewById(R.id.settingBGTV);
        // Measures before any layout pass so the resting image height, the extra height of the
        // rest of the header and the icon size are known for every later computation.
        measure(-2, -2);
        mHeaderViewHeight = mHeaderView.getMeasuredHeight();

        mDeltaHeight = this.getMeasuredHeight() - mHeaderViewHeight;
        // The hidden offset puts the icon its own height plus 20 px above its slot, and the shown
        // offset one icon height below; e.g. a 40 px icon gives -60 and 40, a travel span of 100
        // that onRelease and refreshTranslation compare against half the stretch.
        mRefreshHideTranslationY = -mRefreshView.getMeasuredHeight() - 20;
        mRefreshShowTranslationY = mRefreshView.getMeasuredHeight();

        mHeaderView.setOnClickListener(this);
    }

    /**
     * Slides the icon back to the hidden offset after a 60 ms delay over 300 ms, stopping once it
     * is there; used both when a drag is released without refreshing and by reset after
     * completion.
     */
    private void refreshRest() {
        //向上回到视图之前的状态,隐藏刷新图标
        ValueAnimator animator = ValueAnimator.ofFloat(mRefreshView.getTranslationY(), mRefreshHideTranslationY);
        animator.setStartDelay(60);
        animator.setDuration(300).start();
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                if (mRefreshView.getTranslationY() == mRefreshHideTranslationY) {
                    animator.cancel();
                } else {
                    mRefreshView.setTranslationY((float) animator.getAnimatedValue());
                }
            }
        });
    }

    /**
     * Moves the icon by half the drag while half the stretch beyond the resting height is still
     * under the icon's travel span, clamping between the hidden and shown offsets, and turns it by
     * the full drag every time. E.g. a drag of -10 px moves the icon 5 px down and adds 10 degrees
     * of rotation.
     */
    private void refreshTranslation(int finalHeigh, float dY) {
        //不断刷新刷新图标的Y轴偏移量和旋转角度
        if ((finalHeigh - mHeaderViewHeight) / 2 < mRefreshShowTranslationY - mRefreshHideTranslationY) {
            float translationY = mRefreshView.getTranslationY() - dY / 2;
            if (translationY > mRefreshShowTranslationY) {
                translationY = mRefreshShowTranslationY;
            } else if (translationY < mRefreshHideTranslationY) {
                translationY = mRefreshHideTranslationY;
            }

            if (Math.abs(translationY) != mRefreshView.getTranslationY()) {
                mRefreshView.setTranslationY(translationY);
            }
        }
        mRotateAngle -= dY;
        mRefreshView.setRotation(mRotateAngle);
    }

    /**
     * Starts a spin loop: after 50 ms the runnable adds 8 degrees and reposts itself with no delay
     * while the state stays REFRESHING. setState assigns mState only after calling this, so the
     * state check lives in the posted runnable rather than here.
     */
    private void refreshing() {
        //旋转图标
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mState == REFRESHING) {
                    mRefreshView.setRotation(mRotateAngle = mRotateAngle + 8);
                    mHandler.post(this);
                }
            }
        }, 50);
    }

    private void setHeaderViewHeight(int height) {
        //向下拉的时候,保证HeaderView最小高度
        height = height < mHeaderViewHeight ? mHeaderViewHeight : height;
        mHeaderView.getLayoutParams().height = height;
        mHeaderView.requestLayout();
    }

    @Override
    public View getHeaderView() {
        return this;
    }

    @Override
    public int getType() {
        return TYPE_PIN;
    }

    @Override
    public int getVisibleWidth() {
        return 0;
    }

    /**
     * Extra height beyond the resting size measured in initView; e.g. a header laid out 50 px
     * taller than at rest reports 50.
     */
    @Override
    public int getVisibleHeight() {
        return getHeight() - (mHeaderViewHeight + mDeltaHeight);
    }

    /**
     * Negative offsets with the header at the top of its parent grow the image by the drag amount
     * (height 300 and offset -12 give 312). Positive offsets shrink it only while it is stretched,
     * first laying this view out to the new image height plus mDeltaHeight. The icon update is
     * passed the height from before this step.
     */
    @Override
    public void onMove(float offSet, float sumOffSet) {
        int top = getTop();
        int headerViewHeight = getHeaderViewHeight();
        int finalHeight = headerViewHeight - (int) offSet;
        if (offSet < 0 && top == 0) {
            setHeaderViewHeight(finalHeight);
            refreshTranslation(headerViewHeight, offSet);
        } else if (offSet > 0 && headerViewHeight > mHeaderViewHeight) {
            layout(getLeft(), 0, getRight(), finalHeight + mDeltaHeight);
            setHeaderViewHeight(finalHeight);
            refreshTranslation(headerViewHeight, offSet);
        }
    }

    /**
     * Starts a refresh only when half the stretch exceeds the icon travel span and the state is
     * RESET or PREPARE; with the 100 px span above, integer division means the image must be at
     * least 202 px taller than at rest. A stretched image always springs back, and the icon is
     * hidden again unless a refresh began. Returns true only when this call started the refresh.
     */
    @Override
    public boolean onRelease() {
        boolean isRefresh = false;
        int finalHeight = mHeaderView.getLayoutParams().height;

        if (finalHeight > mHeaderViewHeight) {
            if ((finalHeight - mHeaderViewHeight) / 2 > mRefreshShowTranslationY - mRefreshHideTranslationY
                    && mState < REFRESHING) {
                setState(REFRESHING);
                isRefresh = true;
            }
            headerRest();
        }

        if (!isRefresh && mRefreshView.getTranslationY() != mRefreshHideTranslationY) {
            refreshRest();
        }

        return isRefresh;
    }

    @Override
    public void onRefreshing() {
        setState(REFRESHING);
    }

    @Override
    public void onPrepare() {
        setState(PREPARE);
    }

    @Override
    public void onReset() {
        setState(RESET);
    }

    /**
     * Waits 200 ms before switching to COMPLETE, which hides the icon and, 500 ms later, returns
     * to RESET.
     */
    @Override
    public void refreshComplete() {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                setState(COMPLETE);
            }
        }, 200);
    }

    /**
     * Repeating the current state does nothing, so a second REFRESHING call cannot start a second
     * spin loop. REFRESHING snaps the icon to its shown offset and starts spinning; COMPLETE
     * triggers reset; PREPARE and RESET only record the code.
     */
    public void setState(int state) {
        if (state == mState) return;

        if (state == REFRESHING) {
            mRefreshView.setTranslationY(mRefreshShowTranslationY);
            refreshing();
        } else if (state == COMPLETE) {
            reset();
        }
        mState = state;
    }

    /**
     * Called by setState before it stores COMPLETE; the RESET posted 500 ms later brings the state
     * back so a later release can pass the state check in onRelease.
     */
    public void reset() {
        //还原值
        refreshRest();
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                setState(RESET);
            }
        }, 500);
    }

    public TextView settingBGTV;

    public boolean isYourSelf() {
        return isYourSelf;
    }

    /**
     * Defaults to true, so a tap can open the background picker until setYourSelf says otherwise.
     */
    public boolean isYourSelf = true;
    public String bgImg;

    /**
     * Stores the URL that onClick checks and loads it into the image, passing the login background
     * resource to the loader.
     */
    public void setMHeaderView(String bgImg) {
        this.bgImg = bgImg;
        GlideUtil.loadImage(mContext, bgImg, mHeaderView, R.mipmap.login_background);
    }

    /**
     * Only the owner can change the background: with no stored URL the gallery opens directly,
     * otherwise a bottom dialog offers choosing a new one.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.headerView) {
            if (isYourSelf()) {
                if (TextUtils.isEmpty(bgImg)) {
                    //编辑
                    chooseBgImg();
                } else {
                    showChooseBgImgDialog();
                }
            }
        }
    }

    /**
     * The bgImg argument only decides whether the setting hint shows, which it does just for the
     * owner without a background. It is not stored, so onClick still relies on the value from
     * setMHeaderView.
     */
    public void setYourSelf(boolean yourSelf, String bgImg) {
        isYourSelf = yourSelf;
        if (yourSelf) {
            if (TextUtils.isEmpty(bgImg)) {
                settingBGTV.setVisibility(View.VISIBLE);
            } else {
                settingBGTV.setVisibility(View.GONE);
            }
        } else {
            settingBGTV.setVisibility(View.GONE);

        }
    }

    /**
     * Opens the gallery and, when at least one file comes back, compresses only the first, then
     * reads its extension, encodes the compressed file as Base64 and hands both to upLoadFile. A
     * null or empty result does nothing, and compression errors are only logged.
     */
    public void chooseBgImg() {
        GalleryUtil.startGalleryForImage(mContext,
                "信息流个人详情页背景图", true, 1, new Callback<List<AlbumFile>>() {
                    @Override
                    public void scanComplete(List<AlbumFile> list) {
                        if (list != null && list.size() != 0) {
                            final String imgUrl = list.get(0).getPath();

                            BitmapUtil.compressImage(mContext, imgUrl, new OnCompressListener() {
                                @Override
                                public void onError(Throwable e) {
                                    LogUtil.d("压缩失败：" + imgUrl);
                                }

                                @Override
                                public void onStart() {
                                    LogUtil.d("开始压缩：" + imgUrl);
                                }

                                @Override
                                public void onSuccess(File file) {
                                    LogUtil.d("压缩成功：" + imgUrl);
                                    String extension = StringUtil.getExtension(file.getAbsolutePath());

                                    String fileBase64 = BitmapUtil.fileToBase64(file);
                                    upLoadFile(fileBase64, extension);
                                }
                            });
                        }
                    }
                });
    }

    /**
     * Bottom-anchored dialog that closes on either button or an outside touch; the choose button
     * reruns the gallery flow.
     */
    public void showChooseBgImgDialog() {
        ADialog.newBuilder().with(mContext)
                .withShadow(true)
                .layoutId(R.layout.dialog_choose_bgimg)
                .width(1f)
                .height(-2f)
                .viewOnClickDismissListener(R.id.chooseBgImgTV, (view, aDialog) -> chooseBgImg())
                .viewOnClickDismissListener(R.id.cancelTV, null)
                .outsideTouchable(true)
                .gravity(Gravity.BOTTOM)
                .create().show();
    }

    /**
     * Sends the Base64 content and extension through the Retrofit API on the IO scheduler and
     * handles the result on the main thread. A server error code shows an upload-failed toast;
     * other failures are logged and show a network toast only when flagged as network errors.
     */
    public void upLoadFile(String fileBase64, String extension) {
        IAppApi rxApi = RetrofitManager.getRetrofit().create(IAppApi.class);
        rxApi.uploadFile(fileBase64, extension).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new AppObserver<UploadFileResponseBean>(mContext, true) {
                    @Override
                    public void onSuccees(BaseResultEntity<UploadFileResponseBean> t) {
                        if (t != null && t.getData() != null) {
                            t.getData().getBaseUrl();
                        }
                    }

                    @Override
                    public void onCodeError(BaseResultEntity<UploadFileResponseBean> t) {
                        AppToast.makeShortToast(context, getResources().getString(R.string.txt_toast_img_upload_failed));
                        LogUtil.e(t.getMessage());
                    }

                    @Override
                    public void onFailure(Throwable e, boolean isNetWorkError) {
                        LogUtil.e(e.getMessage());
                        if (isNetWorkError) {
                            Toast.makeText(mContext, mContext.getResources().getString(R.string.txt_network_error), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }
}
