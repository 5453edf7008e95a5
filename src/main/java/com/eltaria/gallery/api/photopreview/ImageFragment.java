/*
 * Shows one picture full screen inside a preview page, with an optional blur cover, a
 * thumbnail-then-original download bar, a save button and a like panel. newInstance packs a
 * PreviewBean into arguments, initParams unpacks them, and initViews decides whether to show a
 * local file, a cached original, or a thumbnail with the download bar. initDownloadView switches
 * the bar between its states and places it; loadUrl, preLoad and the close button all change state
 * through it. The shared scheduler field links preLoad to the close button. On each proxy resume
 * the blind-unlock or lock dialog is shown, and its buttons apply for access, send a broadcast,
 * navigate or close the activity.
 */
package com.eltaria.gallery.api.photopreview;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bytedance.sdk.commonsdk.biz.proguard.ra.CompletionListener;
import com.bytedance.sdk.commonsdk.biz.proguard.ra.PermissionRequest;
import com.github.mmin18.widget.RealtimeBlurView;
import com.cyteno.dialog.base.OnClickDismissListener;
import com.cyteno.dialog.common.ADialog;
import com.cyteno.media.base.BaseFragment;
import com.cyteno.media.preview.base.OnClickBlankListener;
import com.eltaria.base.common.IBaseApi;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.bean.PictureBean;
import com.eltaria.broadcast.BroadcastManager;
import com.eltaria.gallery.R;
import com.eltaria.gallery.api.photopreview.preview1.PreviewBean;
import com.eltaria.gallery.ui.widget.PhotoWallPraiseView;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.RetrofitManagerUD;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.net.glide.GlideUtil;
import com.eltaria.net.http.base.ProgressDialog;
import com.eltaria.net.progress.OnProgressListener;
import com.eltaria.util.AppToast;
import com.eltaria.util.DensityUtil;
import com.eltaria.util.DialogV6600Manage;
import com.eltaria.util.FileUtil;
import com.eltaria.util.ToolsUtils;

import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.List;
import java.util.concurrent.Executors;

/**
 * 资料卡-相册-点击相片预览 = 大图预览
 */

public class ImageFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Large image view that receives a local file, a cached original or a finished download;
     * thumbIv holds the lower-quality image until preLoad completes.
     */
    private ImageView mSsiv;
    /**
     * Read back from the data argument and dereferenced in many places without a null check, so
     * the fragment has to be built through newInstance.
     */
    private PreviewBean previewBean;
    private String mFileUrl;
    private String mFilePath;
    /**
     * Set from newInstance's type argument; a value of 0 makes a tap on the page finish the
     * hosting activity instead of notifying onClickBlankListener.
     */
    @SuppressWarnings({"FieldCanBeLocal", "unused"})
    private int mType;
    private PhotoWallPraiseView photoWallPraiseView;
    private RealtimeBlurView blurView;

    private OnClickBlankListener onClickBlankListener;

    private ImageView thumbIv;

    private FrameLayout downloadFl;
    private TextView downloadTv;
    private ProgressBar downProView;
    private TextView bottomSaveTv;
    private ImageView downCloseIv;

    /**
     * True when the bean's getReadingBurningBool() is 1; such pictures only get the thumbnail,
     * with the download bar hidden and the cache neither checked nor written.
     */
    private boolean destroy;
    private String pageFrom;//展示照片来源

    @Override
    public boolean initParams() {
        // Every field is copied from the Bundle built by newInstance, and the method always
        // returns false.
        mFileUrl = getArguments().getString("fileUrl");
        mFilePath = getArguments().getString("filePath");
        mType = getArguments().getInt("type");
        previewBean = getArguments().getParcelable("data");
        destroy = getArguments().getBoolean("destroy");
        pageFrom = getArguments().getString("pageFrom");
        return false;
    }

    @Override
    public int layoutId() {
        return R.layout.fragment_preview_image;
    }

    @Override
    public void initViews(View view) {
        // The root view and mSsiv share the onClick below, so a tap on the picture either closes
        // the activity or is forwarded as a blank click.
        view.setOnClickListener(this);
        thumbIv = view.findViewById(R.id.thumbIv);
        mSsiv = view.findViewById(R.id.ssiv);
        downloadFl = view.findViewById(R.id.downloadFl);
        downloadTv = view.findViewById(R.id.downloadTv);
        downProView = view.findViewById(R.id.downProView);
        downCloseIv = view.findViewById(R.id.downCloseIv);
        bottomSaveTv = view.findViewById(R.id.bottomSaveTv);
        // The save button is only made visible for group_poster pages, by initDownloadView.
        bottomSaveTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveToAlbum();
            }
        });
        mSsiv.setOnClickListener(this);


        photoWallPraiseView = view.findViewById(R.id.photoWallPraiseView);

        // The thumbnail starts visible; only a completed download in preLoad hides it again.
        thumbIv.setVisibility(View.VISIBLE);
        blurView = view.findViewById(R.id.blurView);
        // Blind-unlock and locked pictures get the blur cover; ordinary album pictures leave it
        // INVISIBLE, which keeps its layout space.
        if (previewBean.getUnlockBlindPic() == 1){//解锁照片

            blurView.setVisibility(View.VISIBLE);

        }else if (previewBean.getLock() == 1){//加锁照片

            blurView.setVisibility(View.VISIBLE);

        }else {

            //相册
            blurView.setVisibility(View.INVISIBLE);

        }
        // The empty listener makes the blur view clickable, so taps on it are consumed instead of
        // falling through to the close-or-forward handler.
        blurView.setOnClickListener(new View.OnClickListener() {//阻断点击事件
            @Override
            public void onClick(View v) {


            }
        });
        // filePath wins over fileUrl; a path containing http anywhere is treated as a remote URL,
        // otherwise it is loaded as a local file straight into mSsiv without touching the download
        // bar. If both are empty nothing is loaded.
        if (!TextUtils.isEmpty(mFilePath)) {
            if (mFilePath.contains("http")) {
                loadUrl(mFilePath);
            } else {
                File file = new File(mFilePath);
                GlideUtil.loadImageFitCenter(this, file, mSsiv, 0, 0);
            }
        } else if (!TextUtils.isEmpty(mFileUrl)) {
            loadUrl(mFileUrl);
        }
    }


    /**
     * Picks one of three states for a remote picture. Example: for a non-burning picture whose
     * cache file exists, the bar is hidden and the cached original goes into mSsiv; if the file is
     * missing, the thumbnail goes into thumbIv and the bar offers the original with its size.
     */
    private void loadUrl(String url) {
        final String qualityUrl = parseQualityUrl(url);
        final File mediaDir = FileUtil.getExternalMediaDirs(mContext, "image");
        // Two URLs that parseQualityUrl reduces to the same string share one cached file, because
        // the name is Image_ plus the MD5 of that string.
        final File file = new File(mediaDir, "Image_" + ToolsUtils.toMd5String(qualityUrl) + ".jpg");
        if (destroy) {
            initDownloadView(SHOW_THUMB);
            // The unmodified URL is shown as the thumbnail only.
            GlideUtil.loadImageFitCenter(mContext, url, thumbIv, 0, 0);
        } else {
            if (file.exists()) {
                initDownloadView(NORMAL);
                GlideUtil.loadImageFitCenter(mContext, file, mSsiv, 0, 0);
            } else {
                initDownloadView(SHOW_BOTTOM);
                GlideUtil.loadImageFitCenter(mContext, url, thumbIv, 0, 0);
                // Fetches the original's byte size asynchronously and writes it into the bar label
                // once known.
                ToolsUtils.getRemoteFileSize(qualityUrl, new Consumer<Integer>() {
                    @Override
                    public void accept(Integer integer) throws Exception {
                        downloadTv.setText(String.format("查看原图(%s)", ToolsUtils.getStoreFormatSize(integer)));
                    }
                });
                // Tapping the label switches to the progress state and downloads the quality URL,
                // not the thumbnail URL.
                downloadTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        initDownloadView(SHOW_PROGRESS);
                        preLoad(qualityUrl);
                    }
                });
                downCloseIv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // scheduler stays null until preLoad has run, so the close button does
                        // nothing before the first download; afterwards it shuts down the latest
                        // scheduler and returns the bar to its offer state.
                        if (scheduler != null) {
                            scheduler.shutdown();
                            initDownloadView(SHOW_BOTTOM);
                        }
                    }
                });
            }
        }
    }

    @Override
    public void loadData() {

    }

    /**
     * States for initDownloadView: 0 shows the label only, 1 shows label, progress bar and close
     * button, 2 hides the bar. NORMAL and SHOW_THUMB share the value 2, so both hide it.
     */
    private static final int SHOW_THUMB = 2;
    private static final int NORMAL = SHOW_THUMB;
    private static final int SHOW_BOTTOM = 0;
    private static final int SHOW_PROGRESS = 1;

    /**
     * Compares against the literals 1 and 2, so any other value falls to the label-only branch.
     * After setting visibility it always hides the save button first, then repositions the bar for
     * one of three page layouts; all offsets are multiplied by DensityUtil.getScaledDensity.
     */
    private void initDownloadView(int type) {
        if (type == 1) {
            downloadFl.setVisibility(View.VISIBLE);
            downProView.setVisibility(View.VISIBLE);
            downloadTv.setVisibility(View.VISIBLE);
            downCloseIv.setVisibility(View.VISIBLE);
        } else if (type == 2) {
            downloadFl.setVisibility(View.GONE);
        } else {
            downloadFl.setVisibility(View.VISIBLE);
            downProView.setVisibility(View.GONE);
            downloadTv.setVisibility(View.VISIBLE);
            downCloseIv.setVisibility(View.GONE);
        }
        downloadFl.setBackgroundResource(R.drawable.radius_363636);
        bottomSaveTv.setVisibility(View.GONE);

        // Pages with the like panel put the bar bottom-left, 90 units above the bottom and 16 from
        // the left edge.
        if (previewBean.showPhotoWallPraise==1) {


            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) downloadFl.getLayoutParams();
            layoutParams.gravity = Gravity.LEFT | Gravity.BOTTOM;
            layoutParams.bottomMargin = (int) (90 * DensityUtil.getScaledDensity(mContext));
            layoutParams.leftMargin = (int) (16 * DensityUtil.getScaledDensity(mContext));
            downloadFl.setLayoutParams(layoutParams);
        }else {
            // The page source comes from previewBean, not from the pageFrom field; group poster
            // pages show the save button and a fixed 140 by 42 bordered bar at bottom-left.
            if (TextUtils.equals("group_poster",previewBean.getPageFrom())) {
                bottomSaveTv.setVisibility(View.VISIBLE);
                downloadFl.setBackgroundResource(R.drawable.border_white_r);
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) downloadFl.getLayoutParams();
                layoutParams.gravity = Gravity.LEFT | Gravity.BOTTOM;
                layoutParams.width = (int) (140 * DensityUtil.getScaledDensity(mContext));
                layoutParams.height = (int) (42 * DensityUtil.getScaledDensity(mContext));
                layoutParams.bottomMargin = (int) (90 * DensityUtil.getScaledDensity(mContext));
                layoutParams.leftMargin = (int) (28 * DensityUtil.getScaledDensity(mContext));
                downloadFl.setLayoutParams(layoutParams);

                // Uses the visibility set at the top of this method: a hidden bar lets the save
                // button centre itself, otherwise it sits bottom-right, 28 units in, beside the
                // bar.
                if (downloadFl.getVisibility()==View.GONE){
                    FrameLayout.LayoutParams saveParams = (FrameLayout.LayoutParams) bottomSaveTv.getLayoutParams();
                    saveParams.gravity = Gravity.CENTER | Gravity.BOTTOM;
                    saveParams.rightMargin = 0;
                    bottomSaveTv.setLayoutParams(saveParams);
                }else {
                    FrameLayout.LayoutParams saveParams = (FrameLayout.LayoutParams) bottomSaveTv.getLayoutParams();
                    saveParams.gravity = Gravity.RIGHT | Gravity.BOTTOM;
                    saveParams.rightMargin = (int) (28 * DensityUtil.getScaledDensity(mContext));
                    bottomSaveTv.setLayoutParams(saveParams);
                }

            } else {

                // Every other page centres the bar 20 units above the bottom.
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) downloadFl.getLayoutParams();
                layoutParams.gravity = Gravity.CENTER | Gravity.BOTTOM;
                layoutParams.bottomMargin = (int) (20 * DensityUtil.getScaledDensity(mContext));
                downloadFl.setLayoutParams(layoutParams);
            }

        }

    }

    /**
     * Writes the keys initParams reads except pageFrom. Example: a bean with
     * getReadingBurningBool() of 1 and type 0 yields destroy=true, so the page shows only the
     * thumbnail and a tap finishes the activity.
     */
    public static Fragment newInstance(PreviewBean bean, int type) {
        Fragment fragment = new ImageFragment();
        Bundle arguments = new Bundle();
        arguments.putString("fileUrl", bean.getFileUrl());
        arguments.putString("filePath", bean.getFilePath());
        arguments.putBoolean("destroy", bean.getReadingBurningBool() == 1);
        arguments.putInt("type", type);
        arguments.putParcelable("data", bean);
        fragment.setArguments(arguments);
        return fragment;
    }

    /**
     * Rewrites an image-processing URL to ask for the original quality. Example:
     * a.jpg?k=1&x-oss-process=image/resize,w_200/quality,q_60 becomes
     * a.jpg?k=1&x-oss-process=image/resize,w_200/quality,q_100, and
     * a.jpg?k=1&x-oss-process=image/resize,w_200 becomes a.jpg?k=1.
     */
    private String parseQualityUrl(String url) {
        Log.d("parseQualityUrl", "parseQualityUrl: " + url);
        // Only the literal &x-oss-process marker triggers a rewrite; any other URL is returned
        // unchanged.
        int index = url.indexOf("&x-oss-process");
        if (index != -1) {
            int i = url.indexOf("quality,q_");
            if (i != -1) {
                // Everything from quality,q_ onward is replaced, so parameters after the quality
                // value are dropped with it.
                url = url.substring(0, i) + "quality,q_100";
            } else {
                url = url.substring(0, index);
            }
        }
        return url;
    }


    /**
     * Replaced on each preLoad call by a scheduler over a new single-thread executor; read only by
     * the close button set up in loadUrl.
     */
    Scheduler scheduler;

    /**
     * Downloads the quality URL into the media directory on that scheduler. Progress writes a
     * percentage into the label and the progress bar; on completion the file goes into mSsiv, the
     * label reads done, and 500 ms later the thumbnail is hidden and the bar removed through
     * NORMAL.
     */
    private void preLoad(final String url) {
        final File file = FileUtil.getExternalMediaDirs(mContext, "image");
        final File destFile = FileUtil.getNewFile(file, "Image", ToolsUtils.toMd5String(url), ".jpg");
        // The assignment inside the argument list overwrites any earlier scheduler, so the close
        // button targets the most recent download.
        RetrofitManagerUD.getInstance().donwloadFile(url, destFile, scheduler = Schedulers.from(Executors.newSingleThreadExecutor()), new OnProgressListener() {
            @Override
            public void onProgress(int progress, long soFarBytes, long totalBytes) {
                downloadTv.setText(progress + "%");
                downProView.setProgress(progress);
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onCompleted(Object paths) {
                GlideUtil.loadImageFitCenter(mContext, destFile, mSsiv, 0, 0);
                downloadTv.setText("已完成");
                downCloseIv.setVisibility(View.GONE);
                downloadTv.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        thumbIv.setVisibility(View.GONE);
                        initDownloadView(NORMAL);
                    }
                }, 500);

            }

        });
    }

    /**
     * Saves the full-quality picture after the storage permission is granted; a refusal returns
     * silently. A blocking progress dialog covers the download and is cancelled on both success
     * and error.
     */
    private void saveToAlbum() {
        PermissionRequest.requestPermissions(new CompletionListener() {
            @Override
            public void onComplete(boolean success, String msg) {
                if (!success) {
                    return;
                }
                ProgressDialog.show(mContext, false, "正在保存中");
                final File sdFile = FileUtil.getExternalMediaDirs(mContext, "image");
                final File destFile = FileUtil.getNewFile(sdFile, "Image", ".jpg");

                // Always saves from mFileUrl, never mFilePath; null is passed as an empty string
                // so parseQualityUrl never calls indexOf on null.
                RetrofitManagerUD.getInstance().donwloadFile(parseQualityUrl(mFileUrl == null ? "" : mFileUrl), destFile, new OnProgressListener() {
                    @Override
                    public void onProgress(int i, long l, long l1) {
                        ;
                    }

                    @Override
                    public void onError(Throwable e) {
                        ProgressDialog.cancel();
                        AppToast.showCustomText(mContext, R.mipmap.failed, "保存失败，请再次点击保存图片");
                    }

                    @Override
                    public void onCompleted(Object o) {
                        ProgressDialog.cancel();
                        // The media scanner broadcast makes the saved file show up in the device
                        // gallery.
                        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                        intent.setData(Uri.fromFile(destFile));
                        mContext.sendBroadcast(intent);
                        AppToast.showCustomText(mContext, R.mipmap.success, "图片已保存至手机相册");
                    }
                });

            }
        }, mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE);


    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The activity takes priority; the parent fragment is used only when the activity does not
        // implement OnClickBlankListener. If neither does, blank taps are dropped.
        if (getActivity() instanceof OnClickBlankListener) {
            onClickBlankListener = (OnClickBlankListener) getActivity();
        } else if (getParentFragment() instanceof OnClickBlankListener) {
            onClickBlankListener = (OnClickBlankListener) getParentFragment();
        }
    }

    @Override
    public void onClick(View v) {
        // Type 0 pages close the hosting activity on tap; other types forward the tap, or ignore
        // it when no listener was found.
        if (mType == 0 && getActivity() != null) { // is viewBigImage
            getActivity().finish();
        } else {
            if (onClickBlankListener != null)
                onClickBlankListener.onClick();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The like panel is re-initialised from previewBean on every resume.
        if (photoWallPraiseView!=null) {
            if (previewBean.showPhotoWallPraise == 1) {
                photoWallPraiseView.setVisibility(View.VISIBLE);
                photoWallPraiseView.init(previewBean,false);
            } else {
                photoWallPraiseView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onProxyResume() {
        super.onProxyResume();
        // Blind-unlock pictures show the purchase dialog priced with the bean's coin amount each
        // time this hook runs.
        if (previewBean.getUnlockBlindPic() == 1){//解锁照片
            DialogV6600Manage.getInstance().setBuyBlindCallback(new DialogV6600Manage.OnBuyBlindInfoDialogListener() {
                @Override
                public void onBuyBlindInfoListener() {
                    // Sources 1 and 2 each send their own broadcast; any other source sends none
                    // but still finishes the activity.
                    if (previewBean.getUnLockBlindSource() == 1){//大图

                        BroadcastManager.newBuilder(getContext(), ".img.preview.buy.blind")
                                .sendBroadCast();
                    }
                    if (previewBean.getUnLockBlindSource() == 2){//相册

                        BroadcastManager.newBuilder(getContext(), ".img.buy.blind.for.album")
                                .sendBroadCast();
                    }

                    if (getActivity()!=null) {
                        Activity mActivity = getActivity();
                        mActivity.finish();


                    }
                }

                @Override
                public void onclickBlindInfoDialogListener() {
                    // The other dialog callback also finishes the activity, without sending a
                    // broadcast.
                    if (getActivity()!=null) {
                        Activity mActivity = getActivity();
                        mActivity.finish();


                    }
                }
            }).showBuyBlindInfoDialog(getContext(),previewBean.getBuyBlindImgCoins());

        }else {

            // A locked picture shows the lock dialog each time this hook runs.
            if (previewBean.getLock() == 1) {//加锁照片

                showLockDialog();
            }

        }
    }

    /**
     * Dialog at 80% width: the confirm button applies to view the owner's photos, the cancel
     * button routes to the current user's own photo wall using the stored uid, and the close
     * button gets no action of its own.
     */
    private void showLockDialog() {
        ADialog.newBuilder().with(requireContext())
                .width(0.8f)
                .layoutId(com.eltaria.base.R.layout.dialog_two_button_vertical)
                .viewText(com.eltaria.base.R.id.tvTitle, "照片已上锁")
                .viewText(com.eltaria.base.R.id.tvContent, "对方照片已上锁，您只能查看前9张照片，如想查看更多照片请申请")
                .viewText(com.eltaria.base.R.id.tvSure, "向对方申请查看")
                .viewText(com.eltaria.base.R.id.tvCancel, "我的照片也想上锁")
                .viewOnClickDismissListener(com.eltaria.base.R.id.tvSure, new OnClickDismissListener() {
                    @Override
                    public void onClick(View dialogView, View clickView) {
                        applyPhotoWallScan();
                    }
                })
                .viewOnClickDismissListener(com.eltaria.base.R.id.tvCancel, new OnClickDismissListener() {
                    @Override
                    public void onClick(View dialogView, View clickView) {
                        // 跳转到自己的照片墙
                        ARouter.getInstance().build("/app/UserPhotoWallActivity").withString("uid", UserConfig.getInstance().getUid()).navigation(mContext);
                    }
                })
                .viewOnClickDismissListener(com.eltaria.base.R.id.ivClose, null)
                .create().show();
    }

    /**
     * 申请看照片
     */
    private void applyPhotoWallScan() {
        // Sends the view request for previewBean.uid on the io scheduler and handles the result on
        // the main thread; both outcomes cancel the progress dialog.
        ProgressDialog.show(requireContext(), true);
        RetrofitManager.getRetrofit().create(IBaseApi.class)
                .applyPhotoWallScan(previewBean.uid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<PictureBean>(mContext) {

                    @Override
                    public void onSuccess(List<PictureBean> list) {
                        ProgressDialog.cancel();
                        AppToast.showCustomText1(mContext, "申请成功");
                    }
                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int error, String errMsg) throws Exception {
                        ProgressDialog.cancel();
                        // Only positive error codes get a toast, and the returned flag is true
                        // exactly in that case.
                        if (error > 0) {
                            AppToast.showShortText(mContext, errMsg);
                        }
                        return error > 0;
                    }
                });
    }

}
