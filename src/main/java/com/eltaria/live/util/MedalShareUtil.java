/*
 * Builds a shareable medal image. initShareView inflates the share layout and fills it with the
 * medal's icon, title and award date, the current user's nickname and avatar, and a QR code that
 * links to a share page. createBitmap then measures and lays out that view at full screen size and
 * draws it onto a white bitmap. Both methods rely on the same static context, view and medal
 * fields, so initShareView must run before createBitmap.
 */
package com.eltaria.live.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltaria.R;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.bean.MedalHomeBean;
import com.eltaria.net.NetContants;
import com.eltaria.net.glide.GlideUtil;
import com.eltaria.util.QRCodeUtil;
import com.eltaria.widget.imageview.CircleImageView;

import java.text.SimpleDateFormat;
import java.util.Date;

public class MedalShareUtil {

    /**
     * The context and view are kept in static fields between the two calls, so the last inflated
     * layout stays alive until the next initShareView replaces it.
     */
    @SuppressLint("StaticFieldLeak")
    private static Context mContext;
    @SuppressLint("StaticFieldLeak")
    private static View view;
    private static MedalHomeBean.MedalsBean mBean;


    @SuppressLint("InflateParams")
    public static void initShareView(Context context, MedalHomeBean.MedalsBean medalsBean) {
        mContext = context;
        mBean = medalsBean;

        // The layout is inflated with a null parent, so the root's layout params are not applied;
        // its size comes only from the exact measure specs in createBitmap.
        view = LayoutInflater.from(context).inflate(R.layout.layout_medal_share, null);
        initDataShareData();
    }


    /**
     * 将分享视图按屏幕尺寸生成bitmap
     */
    public static Bitmap createBitmap(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int width = dm.widthPixels;
        int heigh = dm.heightPixels;
        // Both specs are EXACTLY the screen size, so the bitmap always covers one full screen. For
        // example, 1080×2340 pixels at ARGB_8888 takes about 10 MB.
        int measureWidth = View.MeasureSpec.makeMeasureSpec(width,
                View.MeasureSpec.EXACTLY);
        int measureheight = View.MeasureSpec.makeMeasureSpec(heigh,
                View.MeasureSpec.EXACTLY);
        view.measure(measureWidth, measureheight);
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        Bitmap b = Bitmap.createBitmap(view.getWidth(), view.getHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        // The canvas is filled white first, so transparent areas of the layout come out white in
        // the bitmap.
        c.drawColor(Color.WHITE);
        view.draw(c);
        return b;
    }

    @SuppressLint("SetTextI18n")
    private static void initDataShareData() {
        CircleImageView iv = view.findViewById(R.id.medalIv);
        TextView name = view.findViewById(R.id.userNameTv);
        TextView titleTv = view.findViewById(R.id.medalTitle);

        TextView medalTimeTv = view.findViewById(R.id.medalTime);
        CircleImageView headerIv = view.findViewById(R.id.headerIv);
        TextView shareNameTv = view.findViewById(R.id.shareNickNameTv);
        ImageView codeIv = view.findViewById(R.id.codeIv);
        // current_level is 1-based, so level 3 reads list index 2. A level of 0, or one larger
        // than the list size, throws.
        GlideUtil.loadIcon(mContext, mBean.getLevel().get(mBean.getCurrent_level() - 1).getIcon()
                , iv, R.mipmap.default_header_icon);
        name.setText(UserConfig.getInstance().getNickName());
        titleTv.setText(mBean.getTitle());
        // The avatar is loaded only when it is non-empty; otherwise headerIv keeps the image set
        // in the layout.
        if (!UserConfig.getInstance().getAvatar().isEmpty()) {
            GlideUtil.loadIcon(mContext, UserConfig.getInstance().getAvatar(), headerIv);
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        // created_at is parsed as seconds and multiplied by 1000 to get milliseconds for Date. A
        // non-numeric value throws NumberFormatException, and the date is formatted in the
        // device's default time zone.
        String time = format.format(new Date(Long.parseLong(mBean.getCreated_at()) * 1000));
        medalTimeTv.setText(time);
        shareNameTv.setText(UserConfig.getInstance().getNickName());
        // The QR code's width and height are both 210 dp converted to pixels, e.g. 630 px at a
        // density of 3.0.
        Bitmap mbit = QRCodeUtil.createQRImage(NetContants.getH5URL()
                + "/common/medalShareDownApp?id=" + mBean.getGet_id() + "&inviteCode=" + UserConfig.getInstance().getInviteCode() + "&from_uid=" + UserConfig.getInstance().getUid()
                , (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 210.0f,
                        mContext.getResources().getDisplayMetrics())
                , (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 210.0f,
                        mContext.getResources().getDisplayMetrics())
                , null);

        codeIv.setImageBitmap(mbit);
    }

}
