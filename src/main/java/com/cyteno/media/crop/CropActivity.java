/*
 * Shows a crop screen for one local image and returns the cropped JPEG to the caller as an
 * activity result. Callers launch it through the static startSelfForResult overloads, which all
 * funnel into one getIntent that packs path, style, tips and rotate flag as extras. initParams
 * reads those extras back, and initViews sets the frame ratio and points the crop view at the
 * source file and a new cache file. Confirm runs crop(), which writes into that cache file and
 * returns an AlbumFile describing it; back, or a failed crop, finishes without setting a result.
 */
package com.cyteno.media.crop;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.cyteno.media.R;
import com.cyteno.media.base.BaseActivity;
import com.cyteno.media.util.FileUtil;
import com.cyteno.media.widget.crop.BitmapCropCallback;
import com.cyteno.media.widget.crop.UCropView;
import com.eltaria.bean.AlbumFile;

import java.io.File;

public class CropActivity extends BaseActivity {

    /**
     * Extra key for the frame shape; initViews maps 0, 1, 2 and 4 to ratios, and a missing extra
     * reads as 0, a square frame.
     */
    public static final String CROP_STYLE = "crop_style";
    private static final String IMAGE_PATH = "image_path";
    private static final String CROP_TIPS = "crop_tips";
    private static final String SHOW_ROTATE = "show_rotate";

    /**
     * Result extra key for the parcelable AlbumFile set in crop();
     * GalleryManager.dealActivityResult reads it back with this same key.
     */
    public static final String IMAGE_FILE = "image_file";

    private String srcImagePath;
    private int mCropStyle;
    private String mCropTips;
    private boolean mShowRotate;

    private UCropView mCv;
    /**
     * Output target chosen in initViews before any crop, so crop() can describe it after the crop
     * view has written the JPEG.
     */
    private File dstFile;

    @Override
    public int layoutId() {
        return R.layout.activity_gallery_crop;
    }

    @Override
    public boolean initParams() {
        srcImagePath = getIntent().getStringExtra(IMAGE_PATH);
        mCropStyle = getIntent().getIntExtra(CROP_STYLE, 0);
        mCropTips = getIntent().getStringExtra(CROP_TIPS);
        mShowRotate = getIntent().getBooleanExtra(SHOW_ROTATE, false);
        // An empty or missing path closes the screen, since initViews would have no source file to
        // load.
        if (TextUtils.isEmpty(srcImagePath)) {
            finish();
        }
        return super.initParams();
    }

    @Override
    public boolean initViews() {
        setStatusBar(false, 0);
        TextView tvTips = findViewById(R.id.tvTips);
        View tvRotate = findViewById(R.id.tvRotate);
        // Tips and the rotate button are never shown together: the rotate flag hides the tips text
        // even when tips were passed.
        if(mShowRotate){
            tvTips.setVisibility(View.GONE);
            tvRotate.setVisibility(View.VISIBLE);
            tvRotate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each tap turns the image a further 90 degrees in the negative direction, so
                    // four taps bring it back to its start.
                    mCv.getCropImageView().postRotate(-90);
                }
            });
        }else{
            tvTips.setVisibility(View.VISIBLE);
            tvRotate.setVisibility(View.GONE);
            if(!TextUtils.isEmpty(mCropTips)){
                tvTips.setText(mCropTips);
            }
        }
        findViewById(R.id.tvBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The action name is built from the package name, so only receivers registered in
                // this app's local broadcast manager for that exact string see it.
                Intent intent = new Intent(mContext.getPackageName() + ".gallery.select.crop.back");
                LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
                // No setResult precedes this, so the caller receives RESULT_CANCELED and no
                // AlbumFile.
                onBackPressed();
            }
        });
        findViewById(R.id.tvConfirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                crop();
            }
        });

        mCv = findViewById(R.id.cv);
        mCv.getOverlayView().setCropFrameColor(Color.WHITE);
        mCv.getOverlayView().setCropFrameStrokeWidth(3);
        mCv.getOverlayView().setShowCropGrid(false);
        mCv.getOverlayView().setShowCropFrame(true);

        // The same ratio goes to both the overlay and the image view so the drawn frame and the
        // crop bounds agree; for example case 1 gives 4 / 3f ≈ 1.333 and case 2 gives 0.75.
        switch (mCropStyle) {
            case 0:   // 1:1
                mCv.getOverlayView().setTargetAspectRatio(1);
                mCv.getCropImageView().setTargetAspectRatio(1);
                break;
            case 1:  // 4:3
                mCv.getOverlayView().setTargetAspectRatio(4 / 3f);
                mCv.getCropImageView().setTargetAspectRatio(4 / 3f);
                break;
            case 2:  // 3:4
                mCv.getOverlayView().setTargetAspectRatio(3 / 4f);
                mCv.getCropImageView().setTargetAspectRatio(3 / 4f);
                break;
            // Any style value other than 0, 1, 2 or 4 matches no case, so neither view gets a
            // target ratio here.
            case 4:
                mCv.getOverlayView().setTargetAspectRatio(1.7772021F);
                mCv.getCropImageView().setTargetAspectRatio(1.7772021F);
                break;
        }

        // A new randomly named file in the cache dir; the ".jpg" suffix matches the JPEG format
        // that crop() compresses to.
        dstFile = FileUtil.getRandomNewFile(FileUtil.getCacheDir(mContext), "Image", ".jpg");

        // A failure here is only logged, so the screen stays open with whatever the crop view
        // shows.
        try {
            mCv.getCropImageView().setImageUri(Uri.fromFile(new File(srcImagePath)), Uri.fromFile(dstFile));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return super.initViews();
    }

    private void crop() {
        // Saves at JPEG quality 100 into the output URI given in initViews, that is into dstFile.
        mCv.getCropImageView().cropAndSaveImage(Bitmap.CompressFormat.JPEG, 100, new BitmapCropCallback() {
            @Override
            public void onBitmapCropped(@NonNull Uri resultUri, int offsetX, int offsetY, int imageWidth, int imageHeight) {
                AlbumFile albumFile = new AlbumFile(1);
                albumFile.setPath(dstFile.getAbsolutePath());
                albumFile.setWidth(imageWidth);
                albumFile.setHeight(imageHeight);
                albumFile.setMimeType("image/jpeg");
                albumFile.setDisplayName(dstFile.getName());
                // Size is read from disk inside the callback, after the crop view has written the
                // file, so it reflects the saved JPEG.
                albumFile.setSize(dstFile.length());
                Intent intent = new Intent();
                intent.putExtra(IMAGE_FILE, albumFile);
                setResult(RESULT_OK, intent);
                finish();
            }

            @Override
            public void onCropFailure(@NonNull Throwable t) {
                // Finishing without setResult makes the caller see RESULT_CANCELED, the same as
                // pressing back.
                finish();
            }
        });
    }

    /**
     * The shorter overloads fill in defaults: empty tips, then rotate off.
     */
    private static Intent getIntent(Context context, String imagePath, int cropStyle) {
        return getIntent(context, imagePath, cropStyle, "");
    }

    private static Intent getIntent(Context context, String imagePath, int cropStyle, String cropTips) {
        return getIntent(context, imagePath, cropStyle, cropTips, false);
    }

    /**
     * The single place the four extras are written; initParams reads them back under the same
     * keys.
     */
    private static Intent getIntent(Context context, String imagePath, int cropStyle, String cropTips, boolean showRotate) {
        Intent intent = new Intent(context, CropActivity.class);
        intent.putExtra(IMAGE_PATH, imagePath);
        intent.putExtra(CROP_STYLE, cropStyle);
        intent.putExtra(CROP_TIPS, cropTips);
        intent.putExtra(SHOW_ROTATE, showRotate);
        return intent;
    }

    public static void startSelfForResult(Activity activity, int requestCode, String imagePath, int cropStyle) {
        activity.startActivityForResult(getIntent(activity, imagePath, cropStyle), requestCode);
    }

    public static void startSelfForResult(Fragment fragment, int requestCode, String imagePath, int cropStyle, String cropTips) {
        fragment.startActivityForResult(getIntent(fragment.getContext(), imagePath, cropStyle, cropTips), requestCode);
    }
    /**
     * Only entry that passes the rotate flag from a fragment; GalleryManager uses it for the
     * direct crop mode.
     */
    public static void startSelfForResult(Fragment fragment, int requestCode, String imagePath, int cropStyle, String cropTips,boolean showRotate) {
        fragment.startActivityForResult(getIntent(fragment.getContext(), imagePath, cropStyle, cropTips,showRotate), requestCode);
    }


    public static void startSelfForResult(Activity activity, int requestCode, String imagePath, int cropStyle, boolean showRotate) {
        activity.startActivityForResult(getIntent(activity, imagePath, cropStyle,"",showRotate), requestCode);
    }
}
