/*
 * A round avatar with an optional frame drawn over it. The frame is either a decoration icon or a
 * VIP ring, which can be static or animated. Size comes from XML attributes in the two-argument
 * constructor, or from setHeaderWH. The chained setters only store values; build() applies the
 * size, loads the avatar and chooses the frame. Clicks on the outer frame go first to an
 * OnHeaderListener, otherwise to the ordinary click listener.
 */
package com.eltaria.ktv.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.eltaria.R;
import com.eltaria.bean.AvatarDecoration;
import com.eltaria.net.glide.GlideMediaUtil;
import com.eltaria.net.glide.GlideUtil;
import com.eltaria.util.DensityUtil;
import com.eltaria.widget.imageview.CircleImageView;

public class KtvMicHeaderView extends FrameLayout implements View.OnClickListener {
    private RelativeLayout rootFl;
    private CircleImageView headIV;
    private ImageView headDecorationIv;

    /**
     * Avatar size in pixels; 0 leaves the size defined in the layout.
     */
    private int mHeaderHeight = 0;
    private int mHeaderWidth = 0;

    private OnHeaderListener headerListener;
    private Context mContext;

    private View.OnClickListener thisViewListener;
    private Object headUrl;
    private AvatarDecoration avatarDecoration;
    /**
     * Already in pixels: setHeaderWH multiplies its argument by the scaled density.
     */
    private int wh;
    /**
     * 1 shows the VIP ring when there is no decoration icon; any other value hides the frame.
     */
    private int showVip = 0;

    public KtvMicHeaderView(@NonNull Context context) {
        super(context);
        this.mContext = context;

    }

    public KtvMicHeaderView with() {
        return this;
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        this.measure(LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public KtvMicHeaderView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;

        View view = View.inflate(context, R.layout.layout_ktv_mic_header, this);
        rootFl = view.findViewById(R.id.rootFl);
        headIV = view.findViewById(R.id.userHeadIV);
        headDecorationIv = view.findViewById(R.id.headDecorationIv);


        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.KtvMicHeaderView);
        // getIndexCount counts only attributes actually given in XML, so missing ones leave the
        // sizes at 0.
        final int N = a.getIndexCount();
        for (int i = 0; i < N; i++) {
            int index = a.getIndex(i);
            // styleable indices of the header height and width attributes
            if (index == 2) {
                mHeaderHeight = (int) a.getDimension(index, 0);
            } else if (index == 5) {
                mHeaderWidth = (int) a.getDimension(index, 0);
            }
        }
        a.recycle();
        // Both sizes must be positive before anything is resized; otherwise the layout's own
        // dimensions stay.
        if (mHeaderHeight > 0 && mHeaderWidth > 0) {
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) headIV.getLayoutParams();
            lp.width = mHeaderWidth;
            lp.height = mHeaderHeight;
            headIV.setLayoutParams(lp);

            FrameLayout.LayoutParams rootlp = (FrameLayout.LayoutParams) rootFl.getLayoutParams();
            // The outer frame is 1.16666 times the avatar so the frame image has room around it.
            // For example, a 60 px avatar gives (int) 69.9996, which is 69 px.
            rootlp.width = (int) (mHeaderWidth * 1.16666);
            rootlp.height = (int) (mHeaderHeight * 1.16666);
            rootFl.setLayoutParams(rootlp);

        }

    }

    public KtvMicHeaderView setAvatar(Object headUrl) {
        this.headUrl = headUrl;
        return this;
    }

    public KtvMicHeaderView setDecoration(AvatarDecoration decoration) {
        this.avatarDecoration = decoration;
        return this;
    }

    public KtvMicHeaderView setHeaderWH(int wh) {
        // The value is truncated to an int; for example, setHeaderWH(50) at a scaled density of 3
        // stores 150 px.
        this.wh = (int) (wh * DensityUtil.getScaledDensity(this.getContext()));
        return this;
    }

    public void build() {
        // When setHeaderWH was never called, the size from XML or the layout is kept.
        if (this.wh > 0) {
            mHeaderWidth = this.wh;
            mHeaderHeight = this.wh;
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) headIV.getLayoutParams();
            lp.width = mHeaderWidth;
            lp.height = mHeaderHeight;
            headIV.setLayoutParams(lp);

            FrameLayout.LayoutParams rootlp = (FrameLayout.LayoutParams) rootFl.getLayoutParams();
            rootlp.width = (int) (mHeaderWidth * 1.16666);
            rootlp.height = (int) (mHeaderHeight * 1.16666);
            rootFl.setLayoutParams(rootlp);


        }
        setHeadIV(headUrl);
        headIV.clearAnimation();
        // The frame is hidden first so each branch below leaves it in a known state.
        headDecorationIv.setVisibility(View.GONE);
        // A decoration icon takes priority over the VIP ring; inside this branch avatarDecoration
        // is non-null, so the "" fallback is never used.
        if (null != avatarDecoration && !TextUtils.isEmpty(avatarDecoration.icon)) {
            headDecorationIv.setVisibility(View.VISIBLE);
            GlideMediaUtil.loadIcon(mContext, null == avatarDecoration ? "" : avatarDecoration.icon, headDecorationIv);
        } else {
            //显示vip
            if (showVip == 1) {
                headDecorationIv.setVisibility(View.VISIBLE);
                // The looping GIF is loaded only when asked for; otherwise a static ring image is
                // shown.
                if (playVipAnim) {
                    Glide.with(mContext).asGif().load(R.drawable.gif_circle_vip).apply(new RequestOptions().fitCenter()).into(headDecorationIv);
                } else {
                    headDecorationIv.setImageResource(R.mipmap.icon_show_vip_circle);
                }
            } else {
                headDecorationIv.setVisibility(View.GONE);
            }
        }

    }

    public void setHeadIV(Object url) {
        GlideUtil.loadIcon(mContext, url, headIV, R.mipmap.default_header_icon);
    }

    @Override
    public void onClick(View v) {
        // Only rootFl registers this view as its listener. When both listeners are set,
        // headerListener wins and the plain listener is not called.
        switch (v.getId()) {
            case R.id.rootFl:
                if (null != headerListener) {
                    headerListener.onClickAvatar();
                } else if (this.thisViewListener != null) {
                    this.thisViewListener.onClick(this);
                }
                break;
        }
    }

    @Override
    public void setOnClickListener(@Nullable OnClickListener listener) {
        // Clicks on rootFl are re-reported with this view as the source. Passing null does not
        // unregister rootFl, so its clicks then go to headerListener or are dropped.
        super.setOnClickListener(listener);
        this.thisViewListener = listener;
        if (this.thisViewListener != null) {
            rootFl.setOnClickListener(this);
        }
    }

    public void setOnHeaderListener(OnHeaderListener headerListener) {
        this.headerListener = headerListener;
        if (null != headerListener) {
            rootFl.setOnClickListener(this);
        }
    }

    private boolean playVipAnim = false;

    public KtvMicHeaderView setShowVip(int i) {
        showVip = i;
        return this;
    }

    public KtvMicHeaderView setPlayVipAnim(boolean i) {
        playVipAnim = i;
        return this;
    }

    public interface OnHeaderListener {
        void onClickAvatar();
    }
}
