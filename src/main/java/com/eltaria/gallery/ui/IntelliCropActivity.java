/*
 * Lets the user mark the four corners of a photo and crop it, then hands the result to the repair
 * screen. loadData waits for the crop frame to be laid out, decodes a downscaled copy on a
 * background thread, saves a JPEG copy and calls crop on the UI thread. crop runs a classifier:
 * label "1" asks the view model for corner points, which the observer registered in initParams
 * applies (falling back to SmartCropper), while any other label uses the full image corners.
 * Dragging points records manual points, and confirming crops, saves the crop and routes on with
 * both point sets scaled back to source pixels. onResume refreshes the title-bar badge and
 * thumbnail from the saved-photo table.
 */
package com.eltaria.gallery.ui;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bytedance.applog.tracker.Tracker;
import com.cyteno.dialog.base.OnClickDismissListener;
import com.cyteno.dialog.common.ADialog;
import com.cyteno.perm.PermManager;
import com.eltaria.base.bean.QuardPointBean;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.base.component.BaseActivity;
import com.eltaria.bean.AlbumFile;
import com.eltaria.gallery.R;
import com.eltaria.gallery.ui.widget.CropImageView;
import com.eltaria.gallery.viewmodel.GalleryViewModel;
import com.eltaria.net.NetContants;
import com.eltaria.net.glide.GlideUtil;
import com.eltaria.repo.RoomDb;
import com.eltaria.repo.entity.OldPhotoEntity;
import com.eltaria.util.AppExecutors;
import com.eltaria.util.AppToast;
import com.eltaria.util.BitmapUtil;
import com.eltaria.util.FileUtil;
import com.eltaria.util.ThumbnailUtil;
import com.eltaria.util.log.LogUtil;

import lib.common.album.MediaScanner;
import app.media.scan.ScanCallback;
import com.cyteno.perm.PermissionListener;

import vision.image.model.lite.app.classify.Classifier;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import me.pqpo.smartcropperlib.SmartCropper;

/**
 * checkAndChooseFilePath navigates to this same route to reopen the screen with a chosen file.
 */
@Route(path = "/gallery/IntelliCropActivity")
public class IntelliCropActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Intent extra key for the source path, shared by startSelf, the router call in
     * checkAndChooseFilePath, initParams and onNewIntent.
     */
    private static final String SRC_FILE = "src_file";

    /**
     * Opens the crop screen for the image at srcFilePath.
     */
    public static void startSelf(android.content.Context context, String srcFilePath) {
        Intent intent = new Intent(context, IntelliCropActivity.class);
        intent.putExtra(SRC_FILE, srcFilePath);
        context.startActivity(intent);
    }

    private CropImageView ivCrop;

    private FrameLayout flCrop;
    private String srcFilePath;

    private Bitmap mBmp;
    private GalleryViewModel viewModel;
    private View viewIcon;

    private TextView tvYes,tvNo,tvOk;
    private int ivReadyWidth;
    private int ivReadyHeight;

    /**
     * Source width divided by displayed bitmap width, set in getShowBitmap; multiplying a display
     * point by it gives source pixels. Example: a 4000 px wide source shown 1000 px wide gives
     * 4.0, so x = 250 maps to 1000.
     */
    private float rate;
    private TextView tvCount;
    private ImageView ivIcon;

    /**
     * Points applied automatically, by the classifier branch or the view-model observer, and read
     * back from ivCrop.
     */
    private Point[] autoPoints;
    /**
     * Latest points after a user drag; reset to null each time automatic points are applied, so it
     * stays null if the user never drags.
     */
    private Point[] manulPoints;

    /**
     * Id from the view model's point result, forwarded as QUARD_IMAGE_ID; null when no result bean
     * arrived, and "" after onNewIntent.
     */
    private String imageId;

    /**
     * Uses integer division of the longer source side by the matching frame side and clamps the
     * result to at least 1. Example: 3000x4000 source in a frame 1000 high gives 4000 / 1000 = 4.
     * Reads flCrop's size, so it must run after the frame is measured, which loadData arranges by
     * posting.
     */
    private int calculateSampleSize(int widthSrc, int heightSrc) {
        int inSampleSize = 1;

        int heightDst = flCrop.getHeight();
        int widthDst = flCrop.getWidth();

        if (heightSrc > heightDst || widthSrc > heightDst) {
            if (heightSrc > widthSrc) {
                inSampleSize = heightSrc / heightDst;
            } else {
                inSampleSize = widthSrc / widthDst;
            }
        }

        if (inSampleSize < 1) {
            inSampleSize = 1;
        }
        return inSampleSize;
    }

    private Bitmap compressBitmap(Bitmap bitmap) {
        Bitmap result = null;

        ByteArrayOutputStream baos = null;
        try {
            int options = 90;
            // The first check uses the in-memory size; for 1000x750 at 4 bytes per pixel that is
            // 3,000,000 bytes, far below the 500 MiB limit, so the loop never runs and baos stays
            // null.
            long totalMemorySize = bitmap.getByteCount();
            // Each pass re-encodes as JPEG at 10 lower quality (90, 80, ...) and measures the
            // encoded size, stopping once it is under the limit or quality reaches 0.
            while (totalMemorySize > 500L * 1024 * 1024 && options > 0) {
                if (null != baos) {
                    baos.flush();
                    baos.close();
                }
                baos = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);
                totalMemorySize = baos.toByteArray().length;
                options -= 10;
            }

            if (null != baos) {
                result = BitmapFactory.decodeStream(new ByteArrayInputStream(baos.toByteArray()));
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Falls back to the input bitmap when the loop never ran or decoding failed, so callers
        // always get a bitmap back.
        if (null == result) {
            result = bitmap;
        }

        return result;
    }

    /**
     * Maps display points to source pixels using rate; a null array gives an empty list, so the
     * repair screen always receives a list.
     */
    private ArrayList<String> convertToString(Point[] quadPoints) {
        ArrayList<String> list = new ArrayList<String>();
        if (quadPoints != null) {
            for (Point pQuad : quadPoints) {
                list.add(String.format("", (int) (pQuad.x * rate), (int) (pQuad.y * rate)));
            }
        }
        return list;
    }

    /**
     * Only acts when no path was passed: scans media and reopens this route with the first file's
     * path, or finishes when the scan finds nothing.
     */
    private void checkAndChooseFilePath() {
        if (!TextUtils.isEmpty(srcFilePath)) return;
        MediaScanner.scan(mContext, "", false, 0,
                new ScanCallback<List<AlbumFile>>() {
                    @Override
                    public void scanComplete(List<AlbumFile> list) {
                        if (list == null || list.isEmpty()) {
                            finish();
                            return;
                        }
                        AlbumFile file = list.get(0);
                        String filePath = file.getPath();
                        ARouter.getInstance().build("/gallery/IntelliCropActivity")
                                .withString(SRC_FILE, filePath)
                                .navigation(mContext);
                    }
                });
    }

    /**
     * @param bmp 数据来源
     */
    private void crop(Bitmap bmpShow, Bitmap bmp, File mFile) {
        // The downscaled display bitmap is shown, while the compressed copy is what gets
        // classified.
        ivCrop.setImageBitmap(bmpShow);
        try {
            Classifier classifier = Classifier.create(this, Classifier.Model.CONORIMAGE_CLASSIFICATION, Classifier.Device.CPU, 1);
            final Classifier.Recognition result = classifier.classify(bmp, 0);
            Log.d("Classifier", "" + result.getLabel() + " confidence: " + result.getConfidence());
            // The view model is given the saved compressed file, and its answer arrives later
            // through the observer set up in initParams.
            if (result.getLabel().equals("1")) {
                viewModel.quard(mContext, mFile);
            } else {
                // Without a "1" label the crop starts as the full image, corner by corner
                // clockwise from top-left, in display-bitmap coordinates.
                final Point[] manulPoints = new Point[]{new Point(0, 0), new Point(mBmp.getWidth(), 0), new Point(mBmp.getWidth(), mBmp.getHeight()), new Point(0, mBmp.getHeight())};
                ivCrop.setCropPoints(manulPoints);
                // Reads points back from the view rather than keeping the array, so autoPoints
                // matches what the view holds.
                IntelliCropActivity.this.autoPoints = ivCrop.getCropPoints();
                IntelliCropActivity.this.manulPoints = null;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private Bitmap getShowBitmap(String filePath) {
        /**
         * 获得原始图片的宽高
         */
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first decode reads only the size; the second, with inSampleSize, loads the scaled
        // pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);
        options.inJustDecodeBounds = false;
        int widthSrc = options.outWidth;
        int heightSrc = options.outHeight;
        LogUtil.d("widthSrc:" + widthSrc + "heightSrc,:" + heightSrc);

        /**
         * 计算缩放比例
         */
        options.inSampleSize = calculateSampleSize(widthSrc, heightSrc);

        /**
         * 缩放图片
         */
        Bitmap back = BitmapFactory.decodeFile(filePath, options);
        // A failed decode returns null, and loadData then finishes the screen.
        if (back == null) {
            return null;
        }
        Bitmap newBack = null;
        // Compares aspect ratios by cross-multiplying integers. Example: bitmap 1000x500 in a
        // 900x1200 area gives 1000*1200 > 900*500, so it fits the width: 900x450.
        if ((back.getWidth() * ivReadyHeight) > (ivReadyWidth * back.getHeight())) {
            newBack = Bitmap.createScaledBitmap(back, ivReadyWidth,
                    back.getHeight() * ivReadyWidth / back.getWidth(), false);
        } else {
            newBack = Bitmap.createScaledBitmap(back, back.getWidth() * ivReadyHeight
                    / back.getHeight(), ivReadyHeight, false);
        }

        // Taken from the scaled bitmap before rotation, relative to the source width from the
        // bounds pass.
        rate = widthSrc * 1.0f / newBack.getWidth();

        /**
         * 检查图片是否旋转
         */
        Bitmap result = ThumbnailUtil.getRotateBitmap(srcFilePath, newBack);
        return result;
    }

    private void printPoints(String tips, Point[] points) {
        if (points != null && points.length != 0) {
            StringBuilder builder = new StringBuilder(tips + ":[");
            for (int i = 0; i < points.length; i++) {
                Point point = points[i];
                // Logged coordinates are scaled by rate into source pixels.
                builder.append("" + (int) (point.x * rate) + "" + (int) (point.y * rate) + "}");
                builder.append(",");
            }
            // Drops the trailing comma left by the loop before closing the bracket.
            builder.deleteCharAt(builder.length() - 1).append("]");
            LogUtil.d(builder.toString());
        } else {
            LogUtil.d(tips + ":null");
        }
    }

    @Override
    public void initParams() {
        super.initParams();
        // Without an intent there is no path to load, so the screen closes.
        if (getIntent() == null) {
            finish();
            return;
        }
        srcFilePath = getIntent().getStringExtra(SRC_FILE);
        checkAndChooseFilePath();

        viewModel = new ViewModelProvider(this, new GalleryViewModel.Factory(getApplication())).get(GalleryViewModel.class);
        // Runs each time the view model publishes a point result; registered here before loadData
        // can trigger a request.
        viewModel.getQuardObservable().observe(this, new Observer<QuardPointBean>() {
            @Override
            public void onChanged(@Nullable QuardPointBean bean) {
                IntelliCropActivity.this.imageId = bean == null ? null : bean.getId();
                Point[] quardPoints = bean == null ? null : bean.getPoints();
                // When the bean or its points are null, SmartCropper.scan detects corners on the
                // display bitmap instead.
                if (quardPoints == null) {
                    LogUtil.d("四点定位失败，使用本地智能识别");
                    quardPoints = SmartCropper.scan(mBmp);
                    ivCrop.setCropPoints(quardPoints);
                } else {
                    LogUtil.d("四点定位成功");
                    ivCrop.setCropPoints(bean.getPoints());
                }
                IntelliCropActivity.this.autoPoints = ivCrop.getCropPoints();
                IntelliCropActivity.this.manulPoints = null;
            }
        });
    }

    @Override
    public void initViews(View rootView) {
        // Inflated without a parent; onResume attaches it to the title bar.
        viewIcon = LayoutInflater.from(mContext).inflate(R.layout.layout_title_bar_icon, null, false);
        tvCount = viewIcon.findViewById(R.id.tv_count);
        ivIcon = viewIcon.findViewById(R.id.iv_icon);
        ivIcon.setScaleType(ImageView.ScaleType.CENTER_CROP);

        tvNo = findViewById(R.id.tv_no);
        tvYes = findViewById(R.id.tv_yes);
        tvOk = findViewById(R.id.tv_ok);


        tvNo.setOnClickListener(this);
        tvYes.setOnClickListener(this);
        tvOk.setOnClickListener(this);

        ivCrop = findViewById(R.id.iv_crop);

        flCrop = findViewById(R.id.fl_crop);

        getTitleBarHelper().addView(LayoutInflater.from(mContext).inflate(R.layout.layout_title_bar_course, null), 0, true, false, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker.onClick(v);
                ARouter.getInstance().build("/app/WebActivity").withString(
                        "Web", NetContants.getH5URL() + "/album/pages/island/album").navigation(mContext);
            }
        });

        // The first drag swaps the Yes/No buttons for OK; later drags enable OK only while
        // ivCrop.canRightCrop() holds.
        ivCrop.setOnMovePointListener(new CropImageView.OnMovePointListener() {
            @Override
            public void onMove() {
                IntelliCropActivity.this.manulPoints = IntelliCropActivity.this.ivCrop.getCropPoints();
                if (tvOk.getVisibility() == View.VISIBLE) {
                    if (ivCrop.canRightCrop() && !tvOk.isEnabled()) {
                        tvOk.setEnabled(true);
                    } else if (!ivCrop.canRightCrop() && tvOk.isEnabled()) {
                        tvOk.setEnabled(false);
                    }
                } else {
                    tvNo.setVisibility(View.GONE);
                    tvYes.setVisibility(View.GONE);
                    tvOk.setVisibility(View.VISIBLE);
                    tvOk.setEnabled(true);
                }
            }
        });
    }

    @Override
    public Object layout() {
        return R.layout.activity_crop_intelli;
    }

    @Override
    public void loadData() {
        if (TextUtils.isEmpty(srcFilePath)) return;

        // A 30dp margin is taken off the frame size to give the area the image is scaled into.
        final int value = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30,
                getResources().getDisplayMetrics());
        // Posting delays the work until flCrop has been laid out, so its width and height are real
        // rather than zero.
        flCrop.post(new Runnable() {
            @Override
            public void run() {
                ivReadyWidth = flCrop.getWidth() - value;
                ivReadyHeight = flCrop.getHeight() - value;
                // Decoding, compressing and saving run off the main thread; mBmp is assigned here
                // and later read by the observer and crop.
                AppExecutors.getInstance().computeIO().execute(new Runnable() {
                    @Override
                    public void run() {
                        mBmp = getShowBitmap(srcFilePath);
                        if (mBmp == null) {
                            finish();
                            return;
                        }
                        final Bitmap mFinallyBmp = compressBitmap(mBmp);
                        File compressDir = FileUtil.getFileDir(mContext, "compress");
                        // The compressed copy is saved as a JPEG under the "compress" directory so
                        // the view model can work from a file.
                        final File mFile = FileUtil.getNewFile(compressDir, "Old_Compress", ".jpg");
                        BitmapUtil.saveBitmap(mFinallyBmp, mFile);

                        // Back on the UI thread because crop updates ivCrop.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                crop(mBmp, mFinallyBmp, mFile);
                            }
                        });
                    }
                });
            }
        });

    }

    @Override
    public void onClick(View v) {
        Tracker.onClick(v);
        int id = v.getId();
        // "No" asks for storage permission, then shows a dialog whose confirm button swaps the
        // Yes/No buttons for OK.
        if (id == R.id.tv_no) {
            MobAgentUtils.addAgent(mContext, "xqd_oldphoto_fix_notat_btn");
            PermManager.request(new PermissionListener() {
                @Override
                public void onComplete(boolean success, String errorInfo) {
                    if (!success) return;
                    ADialog.newBuilder()
                            .with(mContext)
                            .width(0.9f)
                            .height(-2.f)
                            .layoutId(R.layout.dialog_move_ok)
                            .viewOnClickDismissListener(R.id.tv_confirm, new OnClickDismissListener() {
                                @Override
                                public void onClick(View view, View dialogView) {
                                    tvNo.setVisibility(View.GONE);
                                    tvYes.setVisibility(View.GONE);
                                    tvOk.setVisibility(View.VISIBLE);
                                }
                            })
                            .show();
                }
            }, mContext, Manifest.permission.READ_EXTERNAL_STORAGE);
        } else if (id == R.id.tv_yes || id == R.id.tv_ok) {
            // Only the Yes button records an analytics event; OK shares the rest of the path.
            if (id == R.id.tv_yes) {
                MobAgentUtils.addAgent(mContext, "xqd_oldphoto_fix_at_btn");
            }
            PermManager.request(new PermissionListener() {
                @Override
                public void onComplete(boolean success, String errorInfo) {
                    if (!success) return;
                    // Crops only when the view reports a usable quad; otherwise a toast is shown
                    // and nothing is saved.
                    if (IntelliCropActivity.this.ivCrop.canRightCrop()) {
                        Bitmap mCropped = IntelliCropActivity.this.ivCrop.crop();
                        File mOldPhotoDir = FileUtil.getFileDir(mContext, "oldPhoto");
                        // The crop is saved under the "oldPhoto" directory using the source file's
                        // name.
                        File mNewFilePath = new File(mOldPhotoDir, new File(IntelliCropActivity.this.srcFilePath).getName());
                        BitmapUtil.saveBitmap(mCropped, mNewFilePath);
                        IntelliCropActivity.this.printPoints("autoPoints", IntelliCropActivity.this.autoPoints);
                        IntelliCropActivity.this.printPoints("manulPoints", IntelliCropActivity.this.manulPoints);
                        // Both point sets go on as source-pixel strings, with the saved crop path
                        // and the point-result id.
                        ARouter.getInstance().build("/gallery/RepairOldPhotoActivity")
                                .withStringArrayList("AUTO_POINTS", IntelliCropActivity.this.convertToString(IntelliCropActivity.this.autoPoints))
                                .withStringArrayList("MANUL_POINTS", IntelliCropActivity.this.convertToString(IntelliCropActivity.this.manulPoints))
                                .withString("CROP_FILEPATH", mNewFilePath.getAbsolutePath())
                                .withString("QUARD_IMAGE_ID", IntelliCropActivity.this.imageId)
                                .navigation(IntelliCropActivity.this.mContext);
                    } else {
                        AppToast.showShortText(mContext, "cannot crop correctly");
                        return;
                    }
                }
            }, mContext, Manifest.permission.READ_EXTERNAL_STORAGE);
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent == null) {
            finish();
            return;
        }
        // Resets the buttons to the initial Yes/No state, with OK disabled until a drag enables
        // it.
        tvNo.setVisibility(View.VISIBLE);
        tvYes.setVisibility(View.VISIBLE);
        tvOk.setVisibility(View.GONE);
        tvOk.setEnabled(false);
        // Re-reads the path and reloads, so a reused instance shows the new image.
        srcFilePath = intent.getStringExtra(SRC_FILE);
        imageId = "";
        checkAndChooseFilePath();
        loadData();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Queries the saved-photo table on every resume; the badge is hidden when the current user
        // has none.
        List<OldPhotoEntity> entityList = RoomDb.getInstance(mContext).oldPhotoDao().queryAll(UserConfig.getInstance().getUid());
        if (entityList == null || entityList.size() == 0) {
            tvCount.setVisibility(View.GONE);
        } else {
            tvCount.setVisibility(View.VISIBLE);
            tvCount.setText(String.valueOf(entityList.size()));
        }

        OldPhotoEntity entity = RoomDb.getInstance(mContext).oldPhotoDao().queryRecent(UserConfig.getInstance().getUid());
        if (entity != null) {
            Object iconUri = null;
            // Uses the local repaired file when its path is set, otherwise the repaired URL.
            if (TextUtils.isEmpty(entity.getRepairedPath())) {
                iconUri = entity.getRepairedUrl();
            } else {
                iconUri = new File(entity.getRepairedPath());
            }
            GlideUtil.loadIcon(mContext, iconUri, ivIcon);
            // The icon view is detached before being re-added, because each resume adds it again
            // and a view can have only one parent.
            if (viewIcon.getParent() != null) {
                ((ViewGroup) viewIcon.getParent()).removeView(viewIcon);
            }
            getTitleBarHelper().addView(viewIcon, true, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Tracker.onClick(v);
                    ARouter.getInstance().build("/gallery/OldPhotoDraftActivity")
                            .navigation(mContext);
                }
            });
        } else {
            // With no saved photo a placeholder icon is shown, added without a click listener.
            ivIcon.setImageResource(R.mipmap.icon_kong);
            if (viewIcon.getParent() != null) {
                ((ViewGroup) viewIcon.getParent()).removeView(viewIcon);
            }
            getTitleBarHelper().addView(viewIcon, true, null);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }
}
