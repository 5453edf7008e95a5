/*
 * Shows one bullet-comment row for the signed-in user: the avatar, a name line led by at most one
 * badge, and the message text. setData reads everything except the message from UserConfig. It
 * picks one badge: the admin icon when id is 2, otherwise the VIP or SVIP icon, otherwise a wealth
 * icon downloaded from a URL. The first two are drawable resources inserted at once. The wealth
 * icon is fetched on an IO thread through SpanBuilder and inserted into the same builder later, on
 * the main thread, so the name first shows without it.
 */
package com.eltaria.live.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.tencent.qcloud.tim.uikit.utils.MD5Utils;
import com.eltaria.R;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.net.glide.GlideMediaUtil;
import com.eltaria.util.DensityUtil;
import com.eltaria.util.DisplayUtil;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class LiveDanmuItemView extends ConstraintLayout {

    /**
     * Bound only by the attribute constructor, which inflates the row layout.
     */
    ImageView avatarIv;
    TextView nameTv;
    TextView contentTv;

    /**
     * Does not inflate the layout, so the three view fields stay unset; setData needs a view built
     * with the attribute constructor.
     */
    public LiveDanmuItemView(@NonNull Context context) {
        super(context);
    }

    /**
     * Only the value 2 of id is tested; any other id falls through to the VIP and wealth checks.
     */
    public void setData(int id, String msg) {
        GlideMediaUtil.loadIcon(getContext(), UserConfig.getInstance().getAvatar(), avatarIv);
        String nickName = UserConfig.getInstance().getNickName();

        // url stays empty unless the user has not hidden wealth (INVISIBLE_WEALTH is anything but
        // 1) and wealth info exists; an empty url skips the wealth badge.
        String url = "";
        SpannableStringBuilder nickspan = new SpannableStringBuilder("");
        if (UserConfig.getInstance().getInt("INVISIBLE_WEALTH", 0) != 1
                && UserConfig.getInstance().getWealthLevelInfo() != null) {
            url = UserConfig.getInstance().getWealthLevelInfo().minIcon;
        }

        // The admin badge takes precedence, so an admin who is also VIP shows only the admin icon.
        if (id == 2) {
            // The five-character placeholder is covered by the span set on the last five
            // characters, so those characters render as the image instead of text.
            nickspan.append("<img>");
            nickspan.setSpan(new ImageSpan(getContext(), R.mipmap.icon_rtc_admi, ImageSpan.ALIGN_BASELINE) {
                // Draws the icon vertically centred on the text line rather than on the baseline
                // that ALIGN_BASELINE would give.
                @Override
                public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, @NonNull Paint paint) {
                    try {
                        Drawable b = getDrawable();
                        canvas.save();
                        // Shift is the text centre (y plus the average of ascent and descent)
                        // minus the drawable centre. For example, with y = 40, ascent = -30,
                        // descent = 8 and bounds 0..18, the text centre is 29 and the icon centre
                        // is 9, so the icon is drawn 20 px down.
                        Paint.FontMetrics fm = paint.getFontMetrics();
                        //修复font和这个iamge上下对齐
                        int transY = (int) ((y + fm.ascent + y + fm.descent) / 2 - (b.getBounds().bottom + b.getBounds().top) / 2);
                        canvas.translate(x, transY);
                        b.draw(canvas);
                        canvas.restore();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // Bounds are reset on each call, and draw calls this, so the fixed size applies
                // every time the span is drawn.
                @Override
                public Drawable getDrawable() {
                    Drawable drawable = super.getDrawable();
                    // 18 times the scaled density, so the square icon follows the user's
                    // font-scale setting as well as screen density.
                    drawable.setBounds(0, 0,
                        (int) (DensityUtil.getScaledDensity(getContext()) * 18), (int) (DensityUtil.getScaledDensity(getContext()) * 18));
                    return drawable;
                }
            }, nickspan.length() - 5, nickspan.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The space keeps the badge from touching the nickname.
            nickspan.append(" ");
        } else {
            if (UserConfig.getInstance().getIsVip()) {
                nickspan.append("<img>");
                // vipLevel 2 selects the SVIP icon and any other level the VIP icon; both are
                // drawn 42 by 16 scaled units.
                nickspan.setSpan(new ImageSpan(getContext(), UserConfig.getInstance().getVipLevel() == 2 ? R.mipmap.icon_svip : R.mipmap.icon_vip, ImageSpan.ALIGN_BASELINE) {
                    @Override
                    public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, @NonNull Paint paint) {
                        try {
                            Drawable b = getDrawable();
                            canvas.save();
                            Paint.FontMetrics fm = paint.getFontMetrics();
                            //修复font和这个iamge上下对齐
                            int transY = (int) ((y + fm.ascent + y + fm.descent) / 2 - (b.getBounds().bottom + b.getBounds().top) / 2);
                            canvas.translate(x, transY);
                            b.draw(canvas);
                            canvas.restore();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public Drawable getDrawable() {
                        Drawable drawable = super.getDrawable();
                        drawable.setBounds(0, 0,
                            (int) (DensityUtil.getScaledDensity(getContext()) * 42), (int) (DensityUtil.getScaledDensity(getContext()) * 16));
                        return drawable;
                    }
                }, nickspan.length() - 5, nickspan.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                nickspan.append(" ");
            } else if (!TextUtils.isEmpty(url)) {
                // The download finishes after nameTv has already been given the plain nickname.
                // Its callback inserts the badge at offset 0 of this same builder and sets the
                // text again.
                new SpanBuilder().setImgUrl(url).setSpanStar(0).build(nameTv, nickspan);
            }
        }

        nickspan.append(nickName);
        nameTv.setText(nickspan);
        // A null or empty message leaves contentTv with whatever text it had before.
        if (!TextUtils.isEmpty(msg)) {
            contentTv.setText(msg);
        }

    }


    /**
     * Fluent builder: set the URL and the insert offset, then call build with the target TextView
     * and the builder that receives the badge.
     */
    public class SpanBuilder {
        private int shape;
        private String url;
        private int spanStart;
        private String md5;

        /**
         * With no URL it returns before subscribing, so the consumer never runs and no badge is
         * inserted.
         */
        private void downloadImg(Consumer<Drawable> consumer) {
            if (TextUtils.isEmpty(url)) {
                return;
            }
            // Work runs on an IO thread for the network read, and the consumer runs on the main
            // thread so it can touch views.
            Observable
                // 定义被观察者
                .just(url)
                // 定义子线程(被观察者)
                .map(new Function<String, Drawable>() {
                    // Connection errors are caught and leave drawable null. With RxJava 2, a null
                    // returned from map becomes an error, so only the error consumer runs and
                    // nothing is inserted.
                    @NonNull
                    @Override
                    public Drawable apply(@NonNull String url) throws Exception {
                        InputStream is = null;
                        Drawable drawable = null;
                        HttpURLConnection connection = null;
                        try {
                            connection = (HttpURLConnection) new URL(SpanBuilder.this.url).openConnection();
                            connection.connect();
                            is = connection.getInputStream();
                            // shape is 0 unless setShape gave it a positive value, in which case
                            // no drawable is made and the stream ends in the error path.
                            if (shape <= 0) {
                                // 转换为Drawable对象
                                drawable = Drawable.createFromStream(is, "minicon");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            // The connection and stream are released whether or not the read
                            // succeeded; an exception from close also reaches the error consumer.
                            if (connection != null) {
                                connection.disconnect();
                            }
                            if (is != null) {
                                is.close();
                            }
                        }
                        return drawable;
                    }
                })
                .subscribeOn(Schedulers.io())// 讲现成的运行环境绑定
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(consumer, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                    }
                });
        }

        /**
         * Inserts a space carrying the image span plus a plain space at spanStart. For example, a
         * builder holding "Alice" with spanStart 0 becomes "[icon] Alice", two characters longer.
         */
        public void build(TextView tvContent, SpannableStringBuilder builder) {
            downloadImg(new Consumer<Drawable>() {
                @Override
                public void accept(Drawable drawable) throws Exception {
                    SpannableStringBuilder shape = new SpannableStringBuilder(" ");
                    int length = shape.length();
                    shape.setSpan(new CustomImageSpan(drawable, ImageSpan.ALIGN_BASELINE), 0, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    shape.append(" ");
                    builder.insert(spanStart, shape);
                    tvContent.setText(builder, TextView.BufferType.SPANNABLE);
                }
            });

        }

        /**
         * Also stores the MD5 string of the URL.
         */
        public SpanBuilder setImgUrl(String url) {
            this.url = url;
            this.md5 = MD5Utils.getMD5String(url);
            return this;
        }

        public SpanBuilder setShape(int shape) {
            this.shape = shape;
            return this;
        }

        public SpanBuilder setSpanStar(int spanStart) {
            this.spanStart = spanStart;
            return this;
        }
    }


    /**
     * 自定义 ImageSpan，需要控制 Drawable 的宽高及与文字居中
     */
    public class CustomImageSpan extends ImageSpan {

        /**
         * Wraps a drawable that is already loaded, such as the one SpanBuilder downloads.
         */
        public CustomImageSpan(Drawable d, int verticalAlignment) {
            super(d, verticalAlignment);
        }

        /**
         * Uses the same centring arithmetic as the resource badges in setData.
         */
        @Override
        public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, @NonNull Paint paint) {
            try {
                Drawable b = getDrawable();
                canvas.save();
                Paint.FontMetrics fm = paint.getFontMetrics();
                //修复font和这个iamge上下对齐
                int transY = (int) ((y + fm.ascent + y + fm.descent) / 2 - (b.getBounds().bottom + b.getBounds().top) / 2);
                canvas.translate(x, transY);
                b.draw(canvas);
                canvas.restore();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public Drawable getDrawable() {
            Drawable drawable = super.getDrawable();
            // Fixed 38 by 18 dp bounds, reapplied each time the drawable is fetched.
            drawable.setBounds(0, 0, DisplayUtil.dip2px(getContext(), 38), DisplayUtil.dip2px(getContext(), 18));
            return drawable;
        }
    }


    /**
     * Inflates the row layout into this view and binds the avatar, name and content views that
     * setData fills.
     */
    public LiveDanmuItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        View root = View.inflate(context, R.layout.item_live_danmu, this);
        avatarIv = root.findViewById(R.id.avatarIv);
        nameTv = root.findViewById(R.id.nameTv);
        contentTv = root.findViewById(R.id.contentTv);
    }
}
