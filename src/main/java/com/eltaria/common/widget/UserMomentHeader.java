/*
 * Pull-to-refresh header for a user's moments page. It stretches a background image as the user
 * pulls, slides and spins a refresh icon, and lets the page owner pick and upload a new
 * background. The IRefreshHeader callbacks onPrepare, onMove and onRelease handle the drag, and
 * onRefreshing and refreshComplete handle the refresh itself. Entering state 2 starts a spin loop
 * on mHandler that ends once the state changes; state 3 animates the icon away and returns to 0
 * after 500 ms. Resting heights and icon limits are measured once in initView, and every height
 * change goes through setHeaderViewHeight, which never goes below the resting height.
 */
package com.eltaria.common.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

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
import com.eltaria.widget.imageview.CircleImageView;

import com.cyteno.media.GalleryUtil;
import com.cyteno.media.scan.Callback;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.List;

import top.zibin.luban.OnCompressListener;

public class UserMomentHeader extends FrameLayout implements IRefreshHeader,View.OnClickListener {

    // 0: normal, 1: prepare, 2: refreshing, 3: recover
    public int mState = 0;
    /**
     * Background image whose layout height is stretched while pulling; its height measured in
     * initView is the resting height.
     */
    public ImageView mHeaderView;
    /**
     * Refresh icon, moved between the hide and show translations and rotated by mRotateAngle.
     */
    public ImageView mRefreshView;
    public CircleImageView userHeaderView;
    public TextView userNameTV,userBirthDayTV,settingBGTV;
    public LinearLayout userInfoLL;

    /**
     * Resting height of the background image; setHeaderViewHeight clamps to it, and the release
     * and move logic measure stretch against it.
     */
    public int mHeaderViewHeight;
    /**
     * Height of the whole header beyond the background image. It is used when re-laying out during
     * an upward push and in getVisibleHeight.
     */
    public int mDeltaHeight;
    /**
     * Accumulated rotation in degrees. Both drag deltas and the spin loop add to it, and it is
     * never reset.
     */
    public float mRotateAngle;
    public float mRefreshHideTranslationY;
    public float mRefreshShowTranslationY;
    /**
     * Runs the delayed state changes and the spin loop.
     */
    public WeakHandler mHandler = new WeakHandler();

    public Context mContext;
    /**
     * When true, tapping the background opens the picker flow; setYourSelf changes it.
     */
    public boolean isYourSelf=true;
    /**
     * Current background URL set by setMHeaderView. While it is empty, a tap goes straight to the
     * gallery instead of the dialog.
     */
    public String bgImg;

    @Override
    public View getHeaderView() {
        return this;
    }

    @Override
    public int getType() {
        return 1;
    }

    public UserMomentHeader(Context context) {
        super(context);
        mContext=context;
        initView();
    }

    public UserMomentHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext=context;
        initView();
    }

    @Override
    public void onPrepare() {
        setState(1);
    }

    @Override
    public void onMove(float delta, float sumDelta) {
        // getTop of 0 means the header sits at the top of its parent; only then does a downward
        // drag stretch it.
        int visibleHeight = getTop();
        int headerViewHeight = getHeaderViewHeight();
        // delta is negative when pulling down, so subtracting it grows the height, e.g. 300 with
        // delta -12 gives 312.
        int newHeaderViewHeight = headerViewHeight - (int) delta;
        if (delta < 0 && visibleHeight == 0) {//向下拉
            setHeaderViewHeight(newHeaderViewHeight);
            //移动mRefreshView
            refreshTranslation(headerViewHeight, delta);
        } else if (delta > 0 && headerViewHeight > mHeaderViewHeight) {//向上推
            // When pushing up while stretched, the header is re-laid out with its bottom at
            // mDeltaHeight plus the shrunk image height, so it contracts without waiting for the
            // next layout pass.
            layout(getLeft(), 0, getRight(), mDeltaHeight + newHeaderViewHeight);
            setHeaderViewHeight(newHeaderViewHeight);
            refreshTranslation(headerViewHeight, delta);
        }
    }

    @Override
    public boolean onRelease() {
        boolean isOnRefresh = false;
        int headerViewHeight = getHeaderViewHeight();
        if (headerViewHeight > mHeaderViewHeight) {
            // Refresh starts when half the extra stretch exceeds the icon's travel range and the
            // state is 0 or 1. For example, a 40 px icon travels from -60 to 40, a range of 100,
            // so the image must be stretched more than 200 px past resting. The integer division
            // drops any odd pixel.
            if ((headerViewHeight - mHeaderViewHeight) / 2 > (mRefreshShowTranslationY - mRefreshHideTranslationY) && mState < 2) {
                setState(2);
                isOnRefresh = true;
            }
            // Whether or not a refresh started, the stretched image springs back to its resting
            // height.
            headerRest();
        }
        // If no refresh started and the icon has moved, it slides back to hidden.
        if (!isOnRefresh && mRefreshView.getTranslationY() != mRefreshHideTranslationY) {
            refreshRest();
        }
        return isOnRefresh;
    }

    @Override
    public void onReset() {
        setState(0);
    }

    @Override
    public void onRefreshing() {
        setState(2);
    }

    @Override
    public void refreshComplete() {
        // Waits 200 ms before entering state 3, which starts the hide animation.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                setState(3);
            }
        }, 200);
    }

    @Override
    public int getVisibleHeight() {
        // How far the header currently extends past its resting layout.
        return getHeight() - (mHeaderViewHeight + mDeltaHeight);
    }

    @Override
    public int getVisibleWidth() {
        return 0;
    }


    public void setState(int state) {
        // Repeated requests for the current state are ignored, which also stops a second spin loop
        // from starting.
        if (state == mState) return;
        if (state == 2) {
            // The icon snaps to its shown position before spinning. mState is assigned only after
            // this, but the spin loop's first tick runs 50 ms later and sees state 2 by then.
            mRefreshView.setTranslationY(mRefreshShowTranslationY);
            refreshing();
        } else if (state == 3) {
            reset();
        }
        mState = state;
    }

    public void reset() {
        // The spin loop has already stopped, since it continues only while mState is 2; after the
        // slide starts, state returns to 0 after 500 ms.
        refreshRest();
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                setState(0);
            }
        }, 500);
    }

    private void headerRest() {
        int headerViewHeight = getHeaderViewHeight();
        // Animates the image height from its current value to the resting height over 300 ms. Each
        // update goes through setHeaderViewHeight, and the animator cancels itself once the
        // resting height is reached.
        ValueAnimator animator = ValueAnimator.ofInt(headerViewHeight, mHeaderViewHeight);
        animator.setDuration(300).start();
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (mHeaderView.getLayoutParams().height == mHeaderViewHeight) {
                    animation.cancel();
                } else {
                    setHeaderViewHeight((int) animation.getAnimatedValue());
                }
            }
        });
    }

    private void refreshRest() {
        // Animates the icon back to its hidden translation over 300 ms after a 60 ms delay, and
        // cancels once it arrives.
        ValueAnimator animator = ValueAnimator.ofFloat(mRefreshView.getTranslationY(), mRefreshHideTranslationY);
        animator.setStartDelay(60);
        animator.setDuration(300).start();
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (mRefreshView.getTranslationY() == mRefreshHideTranslationY) {
                    animation.cancel();
                } else {
                    mRefreshView.setTranslationY((float) animation.getAnimatedValue());
                }
            }
        });
    }

    private void refreshing() {
        // Turns the icon 8 degrees per tick and reposts itself while mState stays 2, so after 10
        // ticks it has turned 80 degrees. Any other state ends the loop at the next tick.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mState == 2) {
                    mRotateAngle += 8;
                    mRefreshView.setRotation(mRotateAngle);
                    mHandler.post(this);
                }
            }
        }, 50);
    }

    private void refreshTranslation(int headerViewHeight, float delta) {
        //移动mRefreshView
        if ((headerViewHeight - mHeaderViewHeight) / 2 < mRefreshShowTranslationY - mRefreshHideTranslationY) {
            // The icon follows the drag at half speed, so delta -10 moves it down 5 px. It is
            // clamped between the hidden and shown positions, and it only moves while half the
            // extra stretch is below its travel range.
            float tranY = mRefreshView.getTranslationY() - delta / 2;
            if (tranY > mRefreshShowTranslationY) {
                tranY = mRefreshShowTranslationY;
            } else if (tranY < mRefreshHideTranslationY) {
                tranY = mRefreshHideTranslationY;
            }
            if (Math.abs(tranY) != mRefreshView.getTranslationY()) {
                mRefreshView.setTranslationY(tranY);
            }
        }
        //旋转mRefreshView
        mRotateAngle -= delta;
        // Rotation follows the full raw delta, so pulling down and pushing up spin in opposite
        // directions.
        mRefreshView.setRotation(mRotateAngle);
    }

    private void setHeaderViewHeight(int height) {
        // The clamp keeps the image from shrinking below its measured resting size.
        height = height < mHeaderViewHeight ? mHeaderViewHeight : height;
        mHeaderView.getLayoutParams().height = height;
        mHeaderView.requestLayout();
    }

    private int getHeaderViewHeight() {
        return mHeaderView.getLayoutParams().height;
    }

    private void initView() {
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.setMargins(0, 0, 0, 0);
        this.setLayoutParams(lp);
        this.setPadding(0, 0, 0, 0);

        FrameLayout.inflate(getContext(), R.layout.layout_user_moment_header, this);
        mHeaderView = (ImageView)findViewById(R.id.headerView);
        mRefreshView = (ImageView)findViewById(R.id.refreshView);
        userHeaderView = (CircleImageView)findViewById(R.id.userHeaderView);
        userNameTV = (TextView)findViewById(R.id.userNameTV);
        userBirthDayTV = (TextView)findViewById(R.id.userBirthDayTV);
        userInfoLL = (LinearLayout)findViewById(R.id.userInfoLL);
        settingBGTV = (TextView)findViewById(R.id.settingBGTV);

        // Measures the inflated layout once, so resting heights and icon limits are known before
        // the first drag; these values are not recomputed afterwards.
        measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mHeaderViewHeight = mHeaderView.getMeasuredHeight();
        // Extra header height beyond the image, e.g. 420 measured minus a 300 image gives 120.
        mDeltaHeight = getMeasuredHeight() - mHeaderViewHeight;

        // Hidden puts the icon its own height plus 20 px above its layout spot; shown puts it its
        // own height below.
        mRefreshHideTranslationY = -mRefreshView.getMeasuredHeight() - 20;
        mRefreshShowTranslationY = mRefreshView.getMeasuredHeight();
        // The header handles taps on the info row, image and avatar itself, but onClick acts only
        // on the image.
        userInfoLL.setOnClickListener(this);
        mHeaderView.setOnClickListener(this);
        userHeaderView.setOnClickListener(this);
    }

    public void setMHeaderView(String bgStr) {
        bgImg=bgStr;
        // Keeps the URL in bgImg so that taps can tell whether a background exists; the mipmap is
        // passed to GlideUtil as the default image.
        GlideUtil.loadImage(mContext,bgStr,mHeaderView,R.mipmap.login_background);
    }

    public void setUserHeaderView(String adrr){
        GlideUtil.loadImage(mContext,adrr,userHeaderView,R.mipmap.default_header_icon);
    }

    public void setUserNameTV(String name){
        userNameTV.setText(name);
    }

    public void setUserBirthDayTV(String birth){
        userBirthDayTV.setText(birth);
    }

    public void setYourSelf(boolean yourSelf,String bg){
        isYourSelf = yourSelf;
        // The set-background hint shows only to the owner when no background is set, and is hidden
        // for everyone else.
        if(isYourSelf) {
            if (TextUtils.isEmpty(bg)) {
                settingBGTV.setVisibility(View.VISIBLE);
            } else {
                settingBGTV.setVisibility(View.GONE);
            }
        }else {
            settingBGTV.setVisibility(GONE);
        }
    }

    public boolean isYourSelf() {
        return isYourSelf;
    }

    public void setHeaderViewOnClickListener(OnClickListener l){
        // Replaces this header's own listener on the image, so the built-in background picker no
        // longer runs on tap.
        mHeaderView.setOnClickListener(l);
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
         // Only the image tap is handled, and only for the owner. With no background the gallery
         // opens directly; otherwise a bottom dialog offers the choice first.
         if(i == R.id.headerView){
             if(isYourSelf()){
                 if(TextUtils.isEmpty(bgImg)) {
                     chooseBgImg();
                 }else {
                     showChooseBgImgDialog();
                 }
             }
        }
    }

    public void showChooseBgImgDialog(){
        // Bottom-aligned, full-width dialog. The choose entry leads to chooseBgImg, and the cancel
        // entry passes no action.
        ADialog.newBuilder().with(mContext).withShadow(true).layoutId(R.layout.dialog_choose_bgimg).width(1.0f).height(WindowManager.LayoutParams.WRAP_CONTENT)
                .viewOnClickDismissListener(R.id.chooseBgImgTV, (v, dialog) -> chooseBgImg())
                .viewOnClickDismissListener(R.id.cancelTV, null)
                .outsideTouchable(true).gravity(android.view.Gravity.BOTTOM).create().show();
    }

    public void chooseBgImg(){
        String title="信息流个人详情页背景图";
        // Opens the gallery picker with a fixed title and ignores a null or empty result.
        // Otherwise the first file's path is compressed before uploading.
        GalleryUtil.startGalleryForImage(mContext,title,true,1, new Callback<List<AlbumFile>>(){
            @Override public void scanComplete(List<AlbumFile> albumFiles) {
                if (albumFiles == null||albumFiles.size()==0) return;
                final String imgUrl = albumFiles.get(0).getPath();
                BitmapUtil.compressImage(mContext, imgUrl, new OnCompressListener() {
                    @Override
                    public void onError(Throwable e) {
                        LogUtil.d("压缩失败："+imgUrl);
                    }

                    @Override
                    public void onStart() {
                        LogUtil.d("开始压缩："+imgUrl);
                    }

                    @Override
                    public void onSuccess(File file) {
                        LogUtil.d("压缩成功："+imgUrl);
                        // Both the extension and the Base64 content come from the compressed file,
                        // not the picked path.
                        String axtension = StringUtil.getExtension(file.getAbsolutePath());
                        String base64 = BitmapUtil.fileToBase64(file);
                        upLoadFile(base64,axtension);

                    }
                });
            }
        });
    }

    public void upLoadFile(String base64,String axt){
        IAppApi iAppApi = RetrofitManager.getRetrofit().create(IAppApi.class);
        Observable<BaseResultEntity<UploadFileResponseBean>> observable = iAppApi.uploadFile(base64, axt);
        // The request runs on the IO scheduler, and results are delivered on the main thread so
        // the toasts below can be shown.
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new AppObserver<UploadFileResponseBean>(mContext, true) {
                    @Override
                    public void onSuccees(BaseResultEntity<UploadFileResponseBean> t) {
                        if (t != null && t.getData() != null) {
                            t.getData().getBaseUrl();
                        }
                    }

                    @Override
                    public void onCodeError(BaseResultEntity<UploadFileResponseBean> t) {
                        // A server error code shows the upload-failed toast and logs the message.
                        AppToast.makeShortToast(mContext,getResources().getString(R.string.txt_toast_img_upload_failed));
                        LogUtil.e(t.getMessage());
                    }

                    @Override
                    public void onFailure(Throwable e, boolean netWorkErr) {
                        LogUtil.e(e.getMessage());
                        // Network failures show a toast; other failures are only logged.
                        if(netWorkErr){
                            Toast.makeText(mContext, mContext.getResources().getString(R.string.txt_network_error), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }
}
