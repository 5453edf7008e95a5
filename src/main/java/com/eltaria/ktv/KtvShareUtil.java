/*
 * Renders a room's share poster into a bitmap. initShareView inflates the poster layout and fills
 * in name, title, avatar, cover and QR code. createBitmap then lays that view out at full screen
 * size and draws it onto a white bitmap. View, context and room live in static fields, so
 * initShareView must run before createBitmap, and each call replaces the previous poster.
 */
package com.eltaria.ktv;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltaria.R;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.ktv.bean.RoomInfo;
import com.eltaria.ktv.manager.KTVRoomManager;
import com.eltaria.net.glide.GlideUtil;
import com.eltaria.util.QRCodeUtil;
import com.eltaria.widget.imageview.CircleImageView;

public class KtvShareUtil {
    @SuppressLint("StaticFieldLeak")
    private static View view;
    @SuppressLint("StaticFieldLeak")
    private static Context mContext;
    private static RoomInfo mBean;

    @SuppressLint("SetTextI18n")
    public static Bitmap createBitmap(Activity activity) {

        // getRealMetrics includes the system bar areas, so the poster spans the whole physical
        // screen. For example, 1080 x 2340 px gives an ARGB_8888 bitmap of about 10 MB.
        DisplayMetrics dm = new DisplayMetrics();
        Display display = activity.getWindowManager().getDefaultDisplay();
        display.getRealMetrics(dm);
        int width = dm.widthPixels;
        int height = dm.heightPixels;
        int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY);
        int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY);
        // The inflated view is never attached to a window, so it has no size until measured and
        // laid out here.
        view.measure(widthMeasureSpec, heightMeasureSpec);
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Painting white first makes transparent parts of the layout come out white.
        canvas.drawColor(Color.WHITE);
        view.draw(canvas);
        return bitmap;
    }

    @SuppressLint("SetTextI18n")
    private static void initDataShareData() {
        TextView userNameTv = view.findViewById(R.id.userNameTv);
        TextView liveTitleTv = view.findViewById(R.id.liveTitleTv);
        CircleImageView headerIv = view.findViewById(R.id.headerIv);
        TextView shareNickNameTv = view.findViewById(R.id.shareNickNameTv);
        ImageView codeIv = view.findViewById(R.id.codeIv);
        ImageView liveCoverIv = view.findViewById(R.id.liveCoverIv);
        userNameTv.setText(mBean.getNickname());
        liveTitleTv.setText(mBean.getSubject());
        GlideUtil.loadIcon(mContext, mBean.getAvatar(), headerIv);
        shareNickNameTv.setText(mBean.getNickname());
        // The cover follows the room type held by KTVRoomManager, not the roomInfo passed in; type
        // 1 selects the other cover image.
        if (KTVRoomManager.getInstance().getRoomInfo().type==1){
            liveCoverIv.setImageResource(R.mipmap.bg_ktv_chat_share);
        }else {
            liveCoverIv.setImageResource(R.mipmap.bg_ktv_share);
        }
        // Without a share URL no QR code is made, and codeIv keeps what the layout gives it.
        if (!TextUtils.isEmpty(mBean.getShareUrl())) {
            // Encodes the share URL with the current user id, room id and invite code appended,
            // 210 dp square with the share logo; at density 3 that is 630 px.
            Bitmap qrImage = QRCodeUtil.createQRImage(mBean.getShareUrl()
                    + "&from_uid=" + UserConfig.getInstance().getUid()
                    + "&singId=" + mBean.getRoomId() + "&inviteCode=" + UserConfig.getInstance().getInviteCode(), (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 210, mContext.getResources().getDisplayMetrics()),
                    (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 210, mContext.getResources().getDisplayMetrics()),
                    BitmapFactory.decodeResource(mContext.getResources(), R.drawable.icon_share_logo));
            codeIv.setImageBitmap(qrImage);
        }
    }

    @SuppressLint("InflateParams")
    public static void initShareView(Activity context, RoomInfo roomInfo) {
        mContext = context;
        mBean = roomInfo;
        view = context.getLayoutInflater().inflate(R.layout.activity_ktv_share, null);
        initDataShareData();
    }


}
