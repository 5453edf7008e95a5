/*
 * Fills one inflated share-card layout with a live stream's cover, title, start time, host name
 * and avatar, and a QR code for the share link, then renders that layout to a screen-sized bitmap.
 * State lives in static fields, so the calls must come in order: an initShareView overload
 * inflates the layout and stores the Activity, then a fill method writes data into it
 * (initShareView with a bean does both), and only after that can createBitmap draw it. Each fill
 * method reads the same seven child views, takes its text from a different bean type, and appends
 * the current user's uid to the QR link.
 */
package com.eltaria.live.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltaria.R;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.bean.LiveDetailBean;
import com.eltaria.bean.LiveListBean;
import com.eltaria.live.bean.CreateLiveBean;
import com.eltaria.liveoperation.LiveDialogUtil;
import com.eltaria.net.glide.GlideUtil;
import com.eltaria.util.QRCodeUtil;
import com.eltaria.widget.imageview.CircleImageView;

import java.util.Date;

public class LiveShareUtil {


    /**
     * The Activity from the last initShareView call, used for image loading and density lookups;
     * it stays referenced until the next initShareView replaces it.
     */
    @SuppressLint("StaticFieldLeak")
    private static Context mContext;
    /**
     * The share layout, inflated with no parent and never attached to a window; it is null until
     * initShareView runs, and every other method dereferences it.
     */
    @SuppressLint("StaticFieldLeak")
    private static View view;

    /**
     * The list bean that changeLiveShareData and initShareView(Activity, bean) fill the card from.
     */
    private static LiveListBean.ListsBean mBean;

    /**
     * Refills the view that already exists with another list entry; initShareView must have run
     * first, since view and mContext are not set here.
     */
    public static void changeLiveShareData(LiveListBean.ListsBean bean) {
        mBean = bean;
        initDataShareData();
    }

    /**
     * Measures and lays out the detached view itself, because it never goes through a window's
     * layout pass; without the measure and layout calls its width and height would be zero and
     * createBitmap would fail.
     */
    public static Bitmap createBitmap(Activity activity) {
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getRealMetrics(dm);
        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;

        // Lay out the detached share view at full screen size before drawing it
        int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(screenWidth, View.MeasureSpec.EXACTLY);
        int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(screenHeight, View.MeasureSpec.EXACTLY);
        view.measure(widthMeasureSpec, heightMeasureSpec);
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        // Uses the real display size, including system bars, so a 1080 x 2400 screen gives a 1080
        // x 2400 ARGB_8888 bitmap of 1080 × 2400 × 4 = 10,368,000 bytes.
        Bitmap mBitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas mCanvas = new Canvas(mBitmap);
        // The view is drawn onto a fresh transparent bitmap, so it is filled with opaque white
        // first, so the image does not come out with transparent gaps.
        mCanvas.drawColor(Color.WHITE);
        view.draw(mCanvas);
        return mBitmap;
    }


    /**
     * Stores the Activity, inflates a new layout that replaces any earlier one, and fills it from
     * the given list bean at once.
     */
    @SuppressLint("InflateParams")
    public static void initShareView(Activity mContext, LiveListBean.ListsBean bean) {
        LiveShareUtil.mContext = mContext;
        mBean = bean;
        view = mContext.getLayoutInflater().inflate(R.layout.activity_live_share, null);
        initDataShareData();
    }

    /**
     * Inflates the layout without filling it; the caller then picks the initLiveDataShareData
     * overload that matches its bean.
     */
    @SuppressLint("InflateParams")
    public static void initShareView(Activity mContext) {
        LiveShareUtil.mContext = mContext;
        view = mContext.getLayoutInflater().inflate(R.layout.activity_live_share, null);
    }

    /**
     * Fills the card from mBean; a null mBean or a layout missing any of these ids makes the calls
     * below throw.
     */
    @SuppressLint("SetTextI18n")
    private static void initDataShareData() {

        final ImageView liveCoverIv = view.findViewById(R.id.liveCoverIv);
        final TextView userNameTv = view.findViewById(R.id.userNameTv);
        TextView liveTitleTv = view.findViewById(R.id.liveTitleTv);
        TextView liveStartTimeTv = view.findViewById(R.id.liveStartTimeTv);
        CircleImageView headerIv = view.findViewById(R.id.headerIv);
        TextView shareNickNameTv = view.findViewById(R.id.shareNickNameTv);
        ImageView codeIv = view.findViewById(R.id.codeIv);

        GlideUtil.loadIcon(mContext, mBean.getCoverPic(), liveCoverIv, R.mipmap.default_img, liveCoverIv::setImageBitmap);
        userNameTv.setText(mBean.getNickname());
        liveTitleTv.setText(mBean.getTitle());
        // Start time is in seconds; the long literal makes the product long, so a value such as
        // 1,700,000,000 seconds becomes milliseconds without the int overflow that × 1000 would
        // cause.
        liveStartTimeTv.setText("直播时间：" + LiveDialogUtil.sdfYMD_Hm.format(new Date(mBean.getStartTime() * 1000L)));
        GlideUtil.loadIcon(mContext, mBean.getAvatar(), headerIv);
        shareNickNameTv.setText(mBean.getNickname());
        if (!TextUtils.isEmpty(mBean.getShareUrl())) {
            // The QR code is 210 dp square, converted to pixels by screen density, so at density
            // 3.0 it is 630 × 630; "&inviteCode=" is appended directly, so shareUrl must already
            // carry a query part. With an empty URL the QR view keeps whatever image it had
            // before.
            final Bitmap bitmap = QRCodeUtil.createQRImage(mBean.getShareUrl() + "&inviteCode=" + UserConfig.getInstance().getUid(), (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 210, mContext.getResources().getDisplayMetrics()), (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 210, mContext.getResources().getDisplayMetrics()), null);
            codeIv.setImageBitmap(bitmap);
        }
    }


    /**
     * Same steps as initDataShareData, but the host name and avatar come from UserConfig, the
     * logged-in user, and not from the bean.
     */
    @SuppressLint("SetTextI18n")
    public static void initLiveDataShareData(CreateLiveBean createLiveBean) {

        final ImageView liveCoverIv = view.findViewById(R.id.liveCoverIv);
        final TextView userNameTv = view.findViewById(R.id.userNameTv);
        TextView liveTitleTv = view.findViewById(R.id.liveTitleTv);
        TextView liveStartTimeTv = view.findViewById(R.id.liveStartTimeTv);
        CircleImageView headerIv = view.findViewById(R.id.headerIv);
        TextView shareNickNameTv = view.findViewById(R.id.shareNickNameTv);
        ImageView codeIv = view.findViewById(R.id.codeIv);

        GlideUtil.loadIcon(mContext, createLiveBean.coverPic, liveCoverIv, R.mipmap.default_img, liveCoverIv::setImageBitmap);
        userNameTv.setText(UserConfig.getInstance().getNickName());
        liveTitleTv.setText(createLiveBean.title);
        liveStartTimeTv.setText("直播时间：" + LiveDialogUtil.sdfYMD_Hm.format(new Date(createLiveBean.startTime * 1000L)));
        GlideUtil.loadIcon(mContext, UserConfig.getInstance().getAvatar(), headerIv);
        shareNickNameTv.setText(UserConfig.getInstance().getNickName());
        if (!TextUtils.isEmpty(createLiveBean.shareUrl)) {
            final Bitmap bitmap = QRCodeUtil.createQRImage(createLiveBean.shareUrl + "&inviteCode=" + UserConfig.getInstance().getUid(), (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 210, mContext.getResources().getDisplayMetrics()), (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 210, mContext.getResources().getDisplayMetrics()), null);
            codeIv.setImageBitmap(bitmap);
        }
    }

    /**
     * Same fill, with every field taken from a live detail bean, including host name and avatar.
     */
    public static void initLiveDataShareData(LiveDetailBean createLiveBean) {

        final ImageView liveCoverIv = view.findViewById(R.id.liveCoverIv);
        final TextView userNameTv = view.findViewById(R.id.userNameTv);
        TextView liveTitleTv = view.findViewById(R.id.liveTitleTv);
        TextView liveStartTimeTv = view.findViewById(R.id.liveStartTimeTv);
        CircleImageView headerIv = view.findViewById(R.id.headerIv);
        TextView shareNickNameTv = view.findViewById(R.id.shareNickNameTv);
        ImageView codeIv = view.findViewById(R.id.codeIv);

        GlideUtil.loadIcon(mContext, createLiveBean.getCoverPic(), liveCoverIv, R.mipmap.default_img, liveCoverIv::setImageBitmap);
        userNameTv.setText(createLiveBean.getNickname());
        liveTitleTv.setText(createLiveBean.getTitle());
        liveStartTimeTv.setText("直播时间：" + LiveDialogUtil.sdfYMD_Hm.format(new Date(createLiveBean.getStartTime() * 1000L)));
        GlideUtil.loadIcon(mContext, createLiveBean.getAvatar(), headerIv);
        shareNickNameTv.setText(createLiveBean.getNickname());
        if (!TextUtils.isEmpty(createLiveBean.getShareUrl())) {
            final Bitmap bitmap = QRCodeUtil.createQRImage(createLiveBean.getShareUrl() + "&inviteCode=" + UserConfig.getInstance().getUid(), (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 210, mContext.getResources().getDisplayMetrics()), (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 210, mContext.getResources().getDisplayMetrics()), null);
            codeIv.setImageBitmap(bitmap);
        }
    }

}
