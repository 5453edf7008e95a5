/*
 * Shows one image from an address in a bottom sheet and dismisses when the close area is tapped.
 * newInstance records the address both in the arguments Bundle and in a static field.
 * onCreateDialog sizes a CustomBottomSheetDialog from display metrics and inflates the layout.
 * initView then wires the close click and starts the Glide load. The loader sets the image view to
 * the screen width and, once the drawable arrives, sets its height so the picture keeps its aspect
 * ratio.
 */
package com.eltaria.widget.vipdialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.eltaria.base.R;
import com.eltaria.base.component.CustomBottomSheetDialog;

public class VipShowDialogFragment extends BottomSheetDialogFragment implements View.OnClickListener {

    private ImageView mImageView;
    private RelativeLayout rlCloseVipShow;
    public int totalComment;

    private int peekHeight,maxHeight;
    private float scaledDensity;
    /**
     * Static, so it is shared by every instance and overwritten by each newInstance call; initView
     * reads it only as a fallback when the arguments lack the key.
     */
    private static String mShowImgAdresss;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle has to run before the dialog is created in onCreateDialog, or the style is not
        // applied.
        setStyle(STYLE_NORMAL, R.style.BottomSheetDialogStyle);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        scaledDensity = getContext().getResources().getDisplayMetrics().scaledDensity;
        // 600 scaled pixels converted to pixels, e.g. 1800 when scaledDensity is 3; maxHeight is
        // the full display height in pixels.
        peekHeight = (int) (600 * scaledDensity);
        maxHeight = getContext().getResources().getDisplayMetrics().heightPixels;

        CustomBottomSheetDialog dialog = new CustomBottomSheetDialog(getContext(), getTheme(), peekHeight, maxHeight);
        View contentView = View.inflate(getContext(), R.layout.fragment_dialog_vip_show, null);
        dialog.setContentView(contentView);
        ((View) contentView.getParent()).setBackgroundColor(getResources().getColor(android.R.color.transparent));
        initView(contentView);
        return dialog;
    }

    private void initView(View contentView) {
        rlCloseVipShow = contentView.findViewById(R.id.rlCloseVipShow);
        mImageView = contentView.findViewById(R.id.ivImageView);

        rlCloseVipShow.setOnClickListener(this);

        Bundle args = getArguments();
        // The Bundle value survives fragment re-creation; the static field is used when there are
        // no arguments or the key is absent.
        String showImgAdresss = args != null ? args.getString("showImgAdresss", mShowImgAdresss) : mShowImgAdresss;
        voidloadIntoUseFitWidth(getContext(), showImgAdresss, mImageView);

    }


    public static VipShowDialogFragment newInstance(String showImgAdresss) {
        // Stored in the static field and in the Bundle; the fragment arguments carry this
        // instance's own address.
        mShowImgAdresss = showImgAdresss;
        Bundle bundle = new Bundle();
        bundle.putString("showImgAdresss", showImgAdresss);
        VipShowDialogFragment fragment = new VipShowDialogFragment();
        fragment.setArguments(bundle);
        return fragment;
    }



    /**
     * Makes the sheet background transparent, fixes its height and peek height to peekHeight, and
     * sets its behavior state.
     */
    private void setDialogConfig(CustomBottomSheetDialog dialog) {
        Window window = dialog.getWindow();
        window.findViewById(R.id.design_bottom_sheet).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        FrameLayout bottomSheet = (FrameLayout) dialog.getDelegate().findViewById(R.id.design_bottom_sheet);
        if (bottomSheet != null) {
            CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) bottomSheet.getLayoutParams();
            layoutParams.height = peekHeight;
            bottomSheet.setLayoutParams(layoutParams);
            BottomSheetBehavior behavior = BottomSheetBehavior.from(bottomSheet);
            behavior.setPeekHeight(peekHeight);
            //初始为展开状态
            behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        }
    }




    @Override
    public void onResume() {
        super.onResume();
    }



    @Override
    public void onClick(View view) {
        // Only the close area is handled; any other clicked view is ignored.
        if (view.getId() == R.id.rlCloseVipShow) {
            dismiss();
        }
    }




    public void voidloadIntoUseFitWidth(Context context, final String imageUrl, final ImageView imageView) {
        //获取屏幕的宽高
        WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // Display width in pixels becomes the view width, which onResourceReady later uses to
        // derive the height.
        int packWidth = manager.getDefaultDisplay().getWidth();
        manager.getDefaultDisplay().getHeight();

        //根据图片的宽度来计算高度
        ViewGroup.LayoutParams params = imageView.getLayoutParams();
        params.width = packWidth;
        imageView.setLayoutParams(params);
        com.bumptech.glide.Glide.with(context)
                .load(imageUrl)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {

                        // Returning false leaves failure handling to Glide and the target.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource,
                                                   boolean isFirstResource) {
                        if (imageView == null) {
                            return false;
                        }
                        // FIT_XY stretches the drawable to the view bounds; since the height is
                        // set to match the aspect ratio below, the image is not distorted.
                        if (imageView.getScaleType() != ImageView.ScaleType.FIT_XY) {
                            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                        }
                        ViewGroup.LayoutParams params = imageView.getLayoutParams();
                        // For example, a 1080-pixel content width and a 540×300 drawable give a
                        // scale of 2.0 and a height of 600 plus vertical padding. If the view is
                        // not laid out yet, the width is 0 and the height is just the padding.
                        int vw = imageView.getWidth() - imageView.getPaddingLeft() - imageView.getPaddingRight();
                        float scale = (float) vw / (float) resource.getIntrinsicWidth();
                        int vh = Math.round(resource.getIntrinsicHeight() * scale) + imageView.getPaddingTop() + imageView.getPaddingBottom();
                        params.height = vh;
                        imageView.setLayoutParams(params);
                        // Returning false lets Glide still set the drawable on the view.
                        return false;
                    }
                }).diskCacheStrategy(DiskCacheStrategy.RESOURCE).into(imageView);
    }


}
