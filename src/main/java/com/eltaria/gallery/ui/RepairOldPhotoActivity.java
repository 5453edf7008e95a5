/*
 * Runs the old-photo repair flow for one cropped image named by the launching Intent. It shows a
 * blurred, display-sized preview, compresses the crop file with Luban, and uploads it with the
 * chosen points. The repaired result is downloaded, saved to media storage, inserted into the Room
 * table and compared against the blurred preview. A black-and-white result offers a colorize step
 * through GalleryViewModel, whose result is saved and written back to the same entity. The flow
 * ends with a save dialog that routes to the draft list. Main-thread and diskIO work alternate,
 * and the fields set by each stage are read by the next.
 */
package com.eltaria.gallery.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.renderscript.RSRuntimeException;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bytedance.applog.tracker.Tracker;
import com.cyteno.dialog.base.DismissController;
import com.cyteno.dialog.base.OnClickDismissListener;
import com.cyteno.dialog.base.OnDismissListener;
import com.cyteno.dialog.base.OnViewFetcher;
import com.cyteno.dialog.common.ADialog;
import com.cyteno.dialog.common.FragDialog;
import com.eltaria.FinishNavigationCallback;
import com.eltaria.base.bean.UploadFileResponseBean;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.common.sp.SpManager;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.base.component.BaseActivity;
import com.eltaria.gallery.R;
import com.eltaria.gallery.utils.FastBlur;
import com.eltaria.gallery.utils.RSBlur;
import com.eltaria.gallery.viewmodel.GalleryViewModel;
import com.eltaria.net.NetContants;
import com.eltaria.net.RetrofitManagerUD;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.net.glide.GlideUtil;
import com.eltaria.repo.RoomDb;
import com.eltaria.repo.entity.OldPhotoEntity;
import com.eltaria.util.AppExecutors;
import com.eltaria.util.BitmapUtil;
import com.eltaria.util.FileUtil;
import com.eltaria.util.TaskGuideManager;
import com.eltaria.util.log.LogUtil;
import com.eltaria.widget.imageview.ScanImageView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import top.zibin.luban.CompressionPredicate;
import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * 老照片修复页(修复完成保存一次、上色完成保存覆盖一次)
 */
@Route(path = "/gallery/RepairOldPhotoActivity")
public class RepairOldPhotoActivity extends BaseActivity implements View.OnClickListener {
    private ScanImageView ivReady;
    /**
     * Sent unchanged as the "autoPoint[]" request parameter; with manualPoints it must be
     * non-null, because repairOldPhoto calls toArray on both.
     */
    private ArrayList<String> autoPoints;
    private ArrayList<String> manualPoints;
    private String cropPath;
    /**
     * Optional id, added to the repair request only when non-empty.
     */
    private String quardImageId;
    private TextView tvTips;
    private View flColorTips;
    /**
     * True only on the first open ever, when the common preference flag was not yet set;
     * setViewsVisible toggles flColorTips only while this is true.
     */
    private boolean firstIn;
    private TextView tvTitle;

    private View llColorBtns;
    private View tvKeep;
    private View tvColor;

    private GalleryViewModel viewModel;
    /**
     * Filled from the repair response and later passed to colourizePhoto, so the colorize button
     * only has valid input after a repair has succeeded.
     */
    private int repairedImageId;
    private String repairedImageUrl;
    /**
     * Decides what follows the repair comparison: true shows the colorize buttons (state 3), false
     * goes straight to the save dialog.
     */
    private boolean isWhiteBlackPhoto;
    /**
     * Created once per successful repair and inserted; the colorize path sets more fields on this
     * same instance and passes it to update.
     */
    private OldPhotoEntity oldPhotoEntity;
    /**
     * Display-sized repaired bitmap, built on the diskIO thread and later used as the "before"
     * image of the colorize comparison.
     */
    private Bitmap showBitmap;
    /**
     * Measured size of ivReady, set inside the post in loadData; every scaling calculation divides
     * by these values, so they must be non-zero first.
     */
    private int ivReadyWidth;
    private int ivReadyHeight;

    @Override
    public Object layout() {
        return R.layout.activity_repair_old_photo;
    }

    @Override
    public void initParams() {
        super.initParams();
        // Without the crop path there is nothing to repair, so the page closes; the other extras
        // are read only when it is present.
        if (getIntent() != null && getIntent().hasExtra("CROP_FILEPATH")) {
            autoPoints = getIntent().getStringArrayListExtra("AUTO_POINTS");
            manualPoints = getIntent().getStringArrayListExtra("MANUL_POINTS");
            cropPath = getIntent().getStringExtra("CROP_FILEPATH");
            quardImageId = getIntent().getStringExtra("QUARD_IMAGE_ID");

            // The flag is written the first time it reads false, so later opens leave firstIn
            // false.
            if (!SpManager.getCommonInstance().getBoolean("OLD_PHOTO_REPAIR_NOT_FIRST_IN")) {
                SpManager.getCommonInstance().putBoolean("OLD_PHOTO_REPAIR_NOT_FIRST_IN", true);
                firstIn = true;
            }
        } else {
            finish();
        }
    }

    @Override
    public void initViews(View view) {
        getTitleBarHelper().hideTitleBar();
        setStatusBar(false, Color.parseColor("#52000000"));
        ivReady = findViewById(R.id.iv_ready);

        tvTips = findViewById(R.id.tv_tips);
        flColorTips = findViewById(R.id.fl_color_tips);
        tvTitle = findViewById(R.id.tv_title);
        SpannableStringBuilder spb = new SpannableStringBuilder("新增黑白老照片上色功能，一键让照片变彩色！");
        // Indices 18 to 20 (end exclusive) cover the two characters "彩色" of the 21-character text,
        // so only that word is drawn in the accent color.
        spb.setSpan(new ForegroundColorSpan(Color.parseColor("#F85D42")), 18, 20, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvTitle.setText(spb);

        llColorBtns = findViewById(R.id.ll_color_btns);
        tvKeep = findViewById(R.id.tv_keep);
        tvColor = findViewById(R.id.tv_color);

        tvKeep.setOnClickListener(this);
        tvColor.setOnClickListener(this);

        // State 1 shows the "preparing" tip and hides the color buttons before any work starts.
        setState(1);
    }

    @Override
    public void loadData() {
        ViewModelProvider.Factory factory = new GalleryViewModel.Factory(getApplication());
        viewModel = new ViewModelProvider(this, factory).get(GalleryViewModel.class);
        // A null result means colorizing failed, so the loading view is dropped and the color
        // buttons return (state 3); otherwise the URL is stored and the colorized image is
        // fetched.
        viewModel.getColorizeObservable().observe(this, new Observer<UploadFileResponseBean>() {
            @Override
            public void onChanged(@Nullable final UploadFileResponseBean bean) {
                if (bean == null) {
                    getTitleBarHelper().hideLoadingView();
                    setState(3);
                } else {
                    // 图片上色结果
                    oldPhotoEntity.setColorizedUrl(bean.getBaseUrl());
                    downloadColorizeBitmap(oldPhotoEntity);
                }
            }
        });

        // 视图尺寸确定后显示模糊的原图并开始修复
        ivReady.post(new Runnable() {
            @Override
            public void run() {
                // Read inside post so they hold laid-out sizes; getSuitableBitmap and
                // getShowBitmap both depend on them.
                ivReadyWidth = ivReady.getWidth();
                ivReadyHeight = ivReady.getHeight();
                Bitmap bitmap = getSuitableBitmap(cropPath);
                // The blurred preview is scaled to fit the view; this same bitmap is later the
                // "before" image of the repair comparison.
                bitmap = getShowBitmap(getBlurBitmap(bitmap));
                ivReady.setImageBitmap(bitmap);
                // The loading view stays up until a success path reaches the UI thread or a
                // failure path hides it.
                getTitleBarHelper().showLoadingView(mContext, R.layout.dialog_repair);
                compressThenRepairOldPhoto(bitmap);
            }
        });
    }


    @Override
    public void onResume() {
        super.onResume();
        // 我的相册
        MobAgentUtils.addAgent(this, 3, "album_user");
    }

    private void compressThenRepairOldPhoto(final Bitmap oldBlurBitmap) {
        // Compresses the original crop file, not the preview bitmap; with ignoreBy(2048), files
        // under 2048 KB are not compressed, and the output goes to the app's "compress" external
        // directory.
        Luban.with(mContext)
                .load(cropPath)
                .ignoreBy(2048)
                .setTargetDir(FileUtil.getExternalFileDir(mContext, "compress").getAbsolutePath())
                .filter(new CompressionPredicate() {
                    @Override
                    public boolean apply(String path) {
                        // Empty paths and GIFs are rejected by the filter and so are not
                        // compressed.
                        return !TextUtils.isEmpty(path) && !path.toLowerCase().endsWith(".gif");
                    }
                })
                .setCompressListener(new OnCompressListener() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(File file) {
                        // Runs with the compressed file; every failure path hides the loading view
                        // and shows the re-choose dialog.
                        repairOldPhoto(file, oldBlurBitmap);
                    }

                    @Override
                    public void onError(Throwable e) {
                        getTitleBarHelper().hideLoadingView();
                        LogUtil.d("failed-----------压缩失败-----------" + e.getMessage());
                        showFailedDialog();
                    }
                }).launch();
    }

    private void repairOldPhoto(File file, final Bitmap oldBlurBitmap) {
        Map<String, Object> params = new HashMap<>();
        // Both point lists are sent as string arrays under array-style keys, next to the
        // compressed file.
        params.put("autoPoint[]", autoPoints.toArray(new String[0]));
        params.put("point[]", manualPoints.toArray(new String[0]));
        params.put("file", file);
        if (!TextUtils.isEmpty(quardImageId)) {
            params.put("id", quardImageId);
        }
        RetrofitManagerUD.getInstance().repairedOldPhoto(params, new JsonConsumer<UploadFileResponseBean>(mContext) {
            @Override
            public void onSuccess(UploadFileResponseBean bean) throws Exception {
                // 老照片修复
                MobAgentUtils.addAgent(mContext, "xqd_api_fix_oldphoto");
                // 任务中心-老照片修复
                TaskGuideManager.getInstance().fetchTaskCoins(mContext, 118);

                // These fields must be filled before the color button is tapped, since onClick
                // reads them for colourizePhoto.
                repairedImageId = bean.getId();
                repairedImageUrl = bean.getBaseUrl();
                isWhiteBlackPhoto = bean.isBwp();
                oldPhotoEntity = new OldPhotoEntity();
                oldPhotoEntity.setUid(UserConfig.getInstance().getUid());
                oldPhotoEntity.setRepairedUrl(bean.getBaseUrl());
                // The UID and repaired URL are set here; the local path is added after download,
                // before the row is inserted.
                downloadRepairedBitmap(oldBlurBitmap, oldPhotoEntity);
            }
        }, new ThrowableConsumer(mContext) {
            @Override
            public boolean onErrorAll(int errorNo, String errorMsg) throws Exception {
                getTitleBarHelper().hideLoadingView();
                LogUtil.d("failed-----------修复失败-----------" + errorMsg);
                showFailedDialog();
                return true;
            }
        });
    }

    private void downloadRepairedBitmap(final Bitmap oldBlurBitmap, final OldPhotoEntity oldPhotoEntity) {
        GlideUtil.loadImageFile(this, oldPhotoEntity.getRepairedUrl(), new GlideUtil.OnLoadCallback() {
            @Override
            public void callback(final Bitmap bitmap) {
                // A null bitmap means the download failed and is handled like a repair failure;
                // otherwise saving moves off the main thread.
                if (bitmap == null) {
                    getTitleBarHelper().hideLoadingView();
                    LogUtil.d("failed------------修复下载失败----------" + oldPhotoEntity.getRepairedUrl());
                    showFailedDialog();
                } else {
                    AppExecutors.getInstance().diskIO().execute(new Runnable() {
                        @Override
                        public void run() {
                            saveRepairedBitmapThenShow(bitmap, oldBlurBitmap, oldPhotoEntity);
                        }
                    });
                }
            }
        });
    }

    /**
     * Runs on the diskIO executor, where file writing and the Room insert happen. The file name
     * comes from the crop file's name inside the "repaired" media directory.
     */
    private void saveRepairedBitmapThenShow(Bitmap bitmap, final Bitmap oldBlurBitmap, OldPhotoEntity oldPhotoEntity) {
        File file = FileUtil.getNewFile(FileUtil.getExternalMediaDirs(mContext, "repaired"), "Repaired", new File(cropPath).getName());
        BitmapUtil.saveBitmap(bitmap, file);
        oldPhotoEntity.setRepairedPath(file.getAbsolutePath());
        RoomDb.getInstance(mContext).oldPhotoDao().insert(oldPhotoEntity);

        // 保存、缩放到显示的大小
        showBitmap = getShowBitmap(bitmap);
        // View updates need the main thread; showBitmap is assigned before this Runnable is
        // posted, so the compare and the later colorize step both see it.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                getTitleBarHelper().hideLoadingView();
                setState(2);
                ivReady.setImageBitmap(showBitmap);
                // Compares the repaired image against the blurred preview; when the animation
                // ends, isWhiteBlackPhoto picks state 3 or the save dialog.
                ivReady.startCompare(oldBlurBitmap, R.mipmap.scan_ready, new ScanImageView.CompareListener() {
                    @Override
                    public void compareFinish() {
                        if (isWhiteBlackPhoto) {
                            setState(3);
                        } else {
                            showSaveDialog();
                        }
                    }
                });
            }
        });
    }

    private void downloadColorizeBitmap(final OldPhotoEntity oldPhotoEntity) {
        GlideUtil.loadImageFile(this, oldPhotoEntity.getColorizedUrl(), new GlideUtil.OnLoadCallback() {
            @Override
            public void callback(final Bitmap bitmap) {
                // On a null bitmap only the loading view is hidden; no failure dialog is shown on
                // this path.
                if (bitmap == null) {
                    getTitleBarHelper().hideLoadingView();
                    LogUtil.d("failed------------上色下载失败----------" + oldPhotoEntity.getColorizedUrl());
                } else {
                    AppExecutors.getInstance().diskIO().execute(new Runnable() {
                        @Override
                        public void run() {
                            saveColorizedBitmapThenShow(bitmap, oldPhotoEntity);
                        }
                    });
                }
            }
        });
    }

    /**
     * Also runs on diskIO. The colorized file goes to the "colorized" media directory, and the
     * entity inserted after repair now carries the colorized URL and path, so it goes to update
     * rather than insert.
     */
    private void saveColorizedBitmapThenShow(Bitmap bitmap, OldPhotoEntity oldPhotoEntity) {
        File file = FileUtil.getNewFile(FileUtil.getExternalMediaDirs(mContext, "colorized"), "Colorized", new File(cropPath).getName());
        BitmapUtil.saveBitmap(bitmap, file);
        oldPhotoEntity.setColorizedPath(file.getAbsolutePath());
        RoomDb.getInstance(mContext).oldPhotoDao().update(oldPhotoEntity);

        // 通知我的照片列表更新
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(new Intent(getPackageName() + ".NewOldPhoto"));

        // 保存、缩放到显示的大小
        final Bitmap colorBitmap = getShowBitmap(bitmap);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                getTitleBarHelper().hideLoadingView();
                ivReady.setImageBitmap(colorBitmap);
                // The "before" side is the repaired display bitmap, so this comparison shows
                // repaired versus colorized.
                ivReady.startCompare(showBitmap, R.mipmap.scan_ready, new ScanImageView.CompareListener() {
                    @Override
                    public void compareFinish() {
                        setState(5);
                        // State 5 shows the completion tip with its icon, and the save dialog
                        // opens 1500 ms later so the tip stays visible first.
                        ivReady.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                showSaveDialog();
                            }
                        }, 1500);
                    }
                });
            }
        });
    }

    /**
     * Decodes twice: first bounds only, to read the size, then pixels with a sample size fitted to
     * the view.
     */
    private Bitmap getSuitableBitmap(String urlString) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        //只解码图片边沿信息，不解码图片具体像素信息（ARGB），这样将大大减少内存开销，避免OOM的发生。
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(urlString, opts);
        // set inJustDecodeBounds to false again
        opts.inJustDecodeBounds = false;
        // 依据显示区域的大小计算采样率压缩图片
        if (opts.outWidth * ivReadyHeight > ivReadyWidth * opts.outHeight) {
            opts.inSampleSize = opts.outWidth / ivReadyWidth;
        } else {
            opts.inSampleSize = opts.outHeight / ivReadyHeight;
        }
        // An image smaller than the view gives 0 from integer division (for example 500/1000),
        // which is raised to 1 so it decodes at full size.
        if (opts.inSampleSize < 1) {
            opts.inSampleSize = 1;
        }
        return BitmapFactory.decodeFile(urlString, opts);
    }

    private Bitmap getBlurBitmap(Bitmap scrBitmap) {
        //利用RenderScript模糊图片，失败时改用FastBlur
        try {
            // If RenderScript throws RSRuntimeException, the blur falls back to FastBlur on the
            // same bitmap.
            return RSBlur.blur(mContext, scrBitmap, 1.1f);
        } catch (RSRuntimeException e) {
            return FastBlur.blur(scrBitmap, 1, true);
        }
    }

    private Bitmap getShowBitmap(Bitmap scrBitmap) {
        Bitmap showBitmap;
        // Scales to fit inside the view with the aspect kept. Example: 800x1600 in 1000x1500 gives
        // 1,200,000 < 1,600,000, so the height is set to 1500 and the width becomes 800*1500/1600
        // = 750.
        if (scrBitmap.getWidth() * ivReadyHeight > ivReadyWidth * scrBitmap.getHeight()) {
            showBitmap = Bitmap.createScaledBitmap(scrBitmap, ivReadyWidth, scrBitmap.getHeight() * ivReadyWidth / scrBitmap.getWidth(), false);
        } else {
            showBitmap = Bitmap.createScaledBitmap(scrBitmap, scrBitmap.getWidth() * ivReadyHeight / scrBitmap.getHeight(), ivReadyHeight, false);
        }
        return showBitmap;
    }

    /**
     * 1准备美化照片，请稍后…
     * 2正在美化照片细节...
     * 3显示上色选择按钮
     * 4正在黑白照片变彩色…
     * 5老照片上色完成
     */
    private void setState(int state) {
        // States 1, 2, 4 and 5 show the tip line and hide the color buttons; state 3 does the
        // reverse. State 3 leaves the tip text unchanged.
        switch (state) {
            case 1:
                tvTips.setText("准备美化照片，请稍后…");
                setViewsVisible(true);
                break;
            case 2:
                tvTips.setText("正在美化照片细节...");
                setViewsVisible(true);
                break;
            // Reached from two places: after a black-and-white repair finishes, and after a
            // colorize request fails.
            case 3:
                setViewsVisible(false);
                break;
            case 4:
                setViewsVisible(true);
                tvTips.setText("正在黑白照片变彩色…");
                break;
            case 5:
                setViewsVisible(true);
                tvTips.setText("老照片上色完成");
                tvTips.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.repair_ok, 0, 0, 0);
                break;
            default:
                break;
        }
    }

    /**
     * The tip line and the button row are always set to opposite visibilities. The first-time tips
     * follow the buttons but only when firstIn is set. Comparing first skips setVisibility calls
     * that would not change anything.
     */
    private void setViewsVisible(boolean visible) {
        int visibility = visible ? View.VISIBLE : View.GONE;
        int visibility2 = visible ? View.GONE : View.VISIBLE;
        if (tvTips.getVisibility() != visibility) {
            tvTips.setVisibility(visibility);
        }
        if (llColorBtns.getVisibility() != visibility2) {
            llColorBtns.setVisibility(visibility2);
        }
        // When firstIn is false, flColorTips is never touched here.
        if (firstIn && flColorTips.getVisibility() != visibility2) {
            flColorTips.setVisibility(visibility2);
        }
    }

    /**
     * Tracker.onClick receives the view before any dispatch. "Keep" goes straight to the save
     * dialog with the repaired image only.
     */
    @Override
    public void onClick(View v) {
        Tracker.onClick(v);
        int id = v.getId();
        if (id == R.id.tv_keep) {
            MobAgentUtils.addAgent(mContext, "xqd_oldphoto_keepcolor");
            showSaveDialog();
        } else if (id == R.id.tv_color) {
            MobAgentUtils.addAgent(mContext, "xqd_oldphoto_coloring");
            // State 4 and the loading view stay until the colorize observer in loadData receives a
            // result.
            setState(4);
            getTitleBarHelper().showLoadingView(mContext, R.layout.dialog_repair);
            viewModel.colourizePhoto(mContext, repairedImageId, repairedImageUrl);
        }
    }

    /**
     * Stops the scan animation and shows a dialog that cannot be dismissed by back or outside
     * touch; its confirm button opens IntelliCropActivity.
     */
    private void showFailedDialog() {
        // 老照片修复失败提示
        MobAgentUtils.addAgent(mContext, 3, "oldphoto_fix_failure_notice");

        ivReady.setScanning(false);
        FragDialog.newBuilder()
                .with(mContext)
                .cancelable(false).outsideTouchable(false).backCancelable(false)
                .layoutId(R.layout.dialog_rechoose_photo)
                .width(0.9f).height(-2f)
                .viewFetcher(new OnViewFetcher() {
                    @Override
                    public void onFetcher(View view, DismissController dismissController) {
                        ImageView shootPhotoIv = view.findViewById(R.id.shootPhotoIv);
                        // The sample image is loaded from the remote file base URL joined with a
                        // string resource path.
                        Glide.with(mContext)
                                .asBitmap()
                                .load(NetContants.getRemoteFileUrl() + mContext.getString(R.string.remote_file_url_shoot_photo))
                                .apply(new RequestOptions().fitCenter())
                                .into(shootPhotoIv);
                    }
                })
                .viewOnClickDismissListener(R.id.tv_confirm, new OnClickDismissListener() {
                    @Override
                    public void onClick(View view, View view1) {
                        startActivity(new Intent(mContext, IntelliCropActivity.class));
                    }
                })
                .show();
    }

    /**
     * The only button closes the dialog with no listener of its own. Every dismissal then routes
     * to the draft list through onDismissListener.
     */
    private void showSaveDialog() {
        ADialog.newBuilder()
                .with(mContext)
                .width(0.8f)
                .layoutId(R.layout.dialog_confirm1)
                .viewVisible(R.id.tv_desc, View.GONE)
                .viewText(R.id.tv_title, "已保存到手机相册，方便您随时追忆曾经的时光")
                .viewOnClickDismissListener(R.id.iv_confirm, null)
                .onDismissListener(new OnDismissListener() {
                    @Override
                    public void onDismiss(View dialog) {
                        // ARouter navigates with FinishNavigationCallback as the navigation
                        // callback.
                        ARouter.getInstance().build("/gallery/OldPhotoDraftActivity")
                                .navigation(mContext, new FinishNavigationCallback(mContext));
                    }
                })
                .show();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
