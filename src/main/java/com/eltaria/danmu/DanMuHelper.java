/*
 * Turns DanmukuEntity items into DanMuModel objects and hands them to a registered danmaku
 * container. Containers are registered with add and held only through weak references, and
 * addDanMu always delivers to the first one registered. Building a model sets sizes, text and
 * background right away, while a remote avatar or small icon is filled into the same model later
 * by a Glide callback. release releases every reachable container and drops the list and the
 * context, after which add and addDanMu do nothing.
 */
package com.eltaria.danmu;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.util.Pair;

import androidx.core.content.ContextCompat;

import com.anbetter.danmuku.view.IDanMuParent;
import com.eltaria.util.DensityUtil;
import com.eltaria.util.DisplayUtil;
import com.anbetter.danmuku.model.DanMuModel;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.eltaria.base.R;
import com.eltaria.base.common.APPConfigs;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.danmu.model.DanmukuEntity;
import com.eltaria.net.glide.GlideUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public final class DanMuHelper {
    /**
     * A container can be collected while it is still listed, so each use must check get() for
     * null.
     */
    private ArrayList<WeakReference<IDanMuParent>> mDanMuViewParents;
    private Context mContext;

    public DanMuHelper(Context context) {
        this.mContext = context.getApplicationContext();
        mDanMuViewParents = new ArrayList<>();
    }

    /**
     * Every entity gets mode 1, looping off, and style 51 if wishId is positive or 50 otherwise.
     * Only type 1 entities also get an avatar, badge, name, content, background and margins; other
     * types return an almost bare model.
     */
    private DanMuModel createDanMuView(DanmukuEntity entity) {
        final DanMuModel danMuView = new DanMuModel();
        danMuView.setMode(1);
        if (entity.wishId > 0) {
            danMuView.setStyle(51);
        } else {
            danMuView.setStyle(50);
        }
        danMuView.avatarMargin = DensityUtil.dip2px(mContext, 16);
        if (entity.getType() == 1) {
            int size;
            // For example, a type 1 entity with wishId 3 gets style 51 and a 38 dp avatar, while
            // wishId 0 gives style 50 and a 36 dp avatar.
            if (danMuView.getStyle() == 51) {
                size = DensityUtil.dip2px(mContext, 38);
            } else {
                size = DensityUtil.dip2px(mContext, 36);
            }
            danMuView.avatarWidth = size;
            danMuView.avatarHeight = size;
            //showAvatar
            String avatar = entity.getAvatar();
            // Tycoon identity 1 uses a fixed local icon and skips loading the avatar URL.
            if (entity.getTycoonIdentity() == 1) {
                Drawable drawable = ContextCompat.getDrawable(mContext, R.mipmap.icon_live_mystery);
                if (drawable != null)
                    danMuView.avatar = drawable2Bitmap(drawable);
            } else {
                // The load is asynchronous, so the model is returned, and may already be added to
                // a container, before the bitmap is set.
                GlideUtil.loadImageFile(mContext, avatar, new CircleCrop(),
                        new GlideUtil.OnLoadCallback() {
                            @Override
                            public void callback(Bitmap resource) {
                                danMuView.avatar = resource;
                            }
                        });
            }

            //showBadge
            if (entity.getRole() == 2) {
                // Badge priority is role 2, then isVip 1, then a remote small icon, and an empty
                // icon string leaves no badge. drawable2Bitmap can return null here, which leaves
                // the badge null while its size is still set.
                danMuView.badge = drawable2Bitmap(ContextCompat.getDrawable(mContext, entity.getAdmiRes()));
                danMuView.badgeWidth = DensityUtil.dip2px(mContext, 18);
                danMuView.badgeHeight = DensityUtil.dip2px(mContext, 18);
            } else if (entity.getIsVip() == 1) {
                danMuView.badge = drawable2Bitmap(ContextCompat.getDrawable(mContext, entity.getVipRes()));
                danMuView.badgeWidth = DensityUtil.dip2px(mContext, 42);
                danMuView.badgeHeight = DensityUtil.dip2px(mContext, 16);
            } else {
                if (!TextUtils.isEmpty(entity.getMinIcon())) {
                    GlideUtil.loadImageFile(mContext, entity.getMinIcon(), new GlideUtil.OnLoadCallback() {
                        @Override
                        public void callback(Bitmap resource) {
                            // After release sets mContext to null, a late callback returns here
                            // without touching the model.
                            if (mContext == null) {
                                return;
                            }
                            danMuView.badge = resource;
                            danMuView.badgeWidth = DensityUtil.dip2px(mContext, 34);
                            danMuView.badgeHeight = DensityUtil.dip2px(mContext, 16);
                        }
                    });
                }
            }

            //showNameTextWithSpanEx
            danMuView.nameStart = DensityUtil.dip2px(mContext, 5); //文字开始位置
            final String name = entity.getName();
            SpannableString msp = new SpannableString(name);
            msp.setSpan(new ForegroundColorSpan(Color.parseColor("#E6FFFFFF")), 0, name.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            msp.setSpan(new RelativeSizeSpan(0.8F), 0, name.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            danMuView.nameText = msp;
            if (danMuView.getStyle() == 51) {
                danMuView.nameTextSize = DisplayUtil.sp2px(mContext, 13);
                danMuView.nameColor = ContextCompat.getColor(mContext, R.color.colorWhite);
                danMuView.contentStart = DensityUtil.dip2px(mContext, 6);
            } else {
                danMuView.nameTextSize = DisplayUtil.sp2px(mContext, 16);
                danMuView.nameColor = ContextCompat.getColor(mContext, R.color.colorWhite);
                danMuView.contentStart = DensityUtil.dip2px(mContext, 4);
            }
            // showContent
            danMuView.contentText = entity.getText();
            danMuView.danmuId = entity.getId();

            // Style 51 uses the wish background image with no left margin and a 12 dp top margin.
            // Style 50 uses the shape drawable with 6 dp for both margins.
            if (danMuView.getStyle() == 51) {
                danMuView.background = ContextCompat.getDrawable(mContext, R.mipmap.icon_wish_danmu_bg);
                danMuView.marginLeft = 0;
                danMuView.marginTop = DensityUtil.dip2px(mContext, 12);
            } else {
                danMuView.background = ContextCompat.getDrawable(mContext, R.drawable.shape_item_danmu_bg);
                danMuView.marginLeft = DensityUtil.dip2px(mContext, 6); //左边距
                danMuView.marginTop = DensityUtil.dip2px(mContext, 6);
            }
            danMuView.marginRight = DensityUtil.dip2px(mContext, 6);
            danMuView.marginBottom = DensityUtil.dip2px(mContext, 6);
            danMuView.setCanLoop(false); //是否允许循环
        } else {
            danMuView.setCanLoop(false); //是否允许循环
        }
        return danMuView;
    }


    /**
     * A BitmapDrawable returns its own bitmap without copying. A nine-patch is drawn at its
     * intrinsic size into a new bitmap, which uses RGB_565 only when the drawable is fully opaque.
     * Null or any other drawable type returns null.
     */
    private Bitmap drawable2Bitmap(Drawable drawable) {
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        } else if (drawable instanceof NinePatchDrawable) {
            Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(),
                    drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            drawable.draw(canvas);
            return bitmap;
        } else {
            return null;
        }
    }


    /**
     * The container is cleared before it is stored, so registering it discards anything it already
     * showed.
     */
    public void add(IDanMuParent danMuContainer) {
        if (danMuContainer != null) {
            danMuContainer.clear();
        }
        if (mDanMuViewParents != null) {
            this.mDanMuViewParents.add(new WeakReference<>(danMuContainer));
        }
    }

    public void addDanMu(int index, DanmukuEntity danmuInfo) {
        if (mDanMuViewParents != null) {
            // add must be called first, since get(0) on an empty list throws
            // IndexOutOfBoundsException.
            WeakReference<IDanMuParent> reference = mDanMuViewParents.get(0);
            DanMuModel danMuView = createDanMuView(danmuInfo);
            // The exposure event is logged on every call, even when the container has been
            // collected and the model is never shown.
            MobAgentUtils.addAgent(APPConfigs.getInstance().getAppContext(), "xqd_live_comment_danmu_room_exposure",
                    new Pair<>("id", danmuInfo.getId()));
            if (reference != null && danMuView != null && reference.get() != null) {
                // a negative index appends, otherwise the item is inserted at that position
                if (index < 0) {
                    reference.get().add(danMuView);
                } else {
                    reference.get().add(index, danMuView);
                }
            }
        }
    }


    /**
     * Releases each container that is still reachable, then nulls the list and the context; the
     * helper cannot be reused after this.
     */
    public void release() {
        if (mDanMuViewParents != null) {
            for (WeakReference<IDanMuParent> r : mDanMuViewParents) {
                if (r != null) {
                    IDanMuParent controller = r.get();
                    if (controller != null) {
                        controller.release();
                    }
                }
            }
            mDanMuViewParents.clear();
            mDanMuViewParents = null;
        }
        mContext = null;
    }
}
