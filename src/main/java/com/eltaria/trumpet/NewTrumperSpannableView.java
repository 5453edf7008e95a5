/*
 * Shows one trumpet message in a text view of at most two lines, built from a plain string or a
 * TrumpetQueueBean. initData writes the text at once. For bean messages it also starts a
 * SpanBuilder, which downloads an image on a single background thread and then, on the main
 * thread, inserts it as a one-space CustomImageSpan at a fixed character offset. Each initData
 * call bumps dataVersion, and a download whose captured version no longer matches is dropped, so
 * only the latest message gets its image. After layout, a posted task cuts any text past the
 * second line and ends it with "...". Circle and rounded images are painted by RoundCircleDrawable
 * through a scaled BitmapShader.
 */
package com.eltaria.trumpet;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.eltaria.base.bean.TrumpetQueueBean;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.util.DensityUtil;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class NewTrumperSpannableView extends AppCompatTextView implements Drawable.Callback {

    private String TAG = NewTrumperSpannableView.class.getSimpleName();

    /**
     * One worker thread runs every image download, so downloads run one at a time in the order
     * build started them.
     */
    private ExecutorService singleExecutorService = Executors.newSingleThreadExecutor();

    public NewTrumperSpannableView(@NonNull Context context) {
        super(context);
    }

    /**
     * Line cap reapplied on every initData call and used again by the posted truncation check.
     */
    private int maxShowLines = 2;

    /**
     * Incremented by each initData call; SpanBuilder.build captures it so that a download
     * finishing after a newer message is ignored.
     */
    private int dataVersion;

    public NewTrumperSpannableView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Sums the per-character advance widths from Paint.getTextWidths; empty text gives 0. Because
     * += on an int casts the sum back to int at each step, fractions are dropped as it goes:
     * widths 3.6 and 3.6 give 3, then (int)(3 + 3.6) = 6, not 7.
     */
    public int getTheTextNeedWidth(Paint paint, String text) {
        int txtNeedWidth = 0;
        // 此次的关键函数getTextWidths(String text , float[] widths)

        // 文本字符长度
        int length = text.length();
        float[] widths = new float[length];
        paint.getTextWidths(text, widths);

        // 根据计算结果统计占有宽度
        for (int i = 0; i < length; i++) {
            txtNeedWidth += widths[i];
        }
        return txtNeedWidth;
    }

    public void initData(Object object) {
        // Bumped before anything else, so any image still downloading for the previous message is
        // discarded when it arrives.
        dataVersion++;
        // Clears the previous message and its spans; the new text is then built up with append
        // calls.
        setText("");
        setMaxLines(maxShowLines);
        if (object instanceof String) {
            append(object.toString());
        } else if (object instanceof TrumpetQueueBean) {
            TrumpetQueueBean data = (TrumpetQueueBean) object;
            // Birthday messages put the current user's avatar, as a circle (shape 1), at offset 0,
            // in front of the content.
            if (data.isBirthDay()) {
                new SpanBuilder()
                        .setImgUrl(UserConfig.getInstance().getAvatar())
                        .setShape(1)
                        .setSpanStar(0)
                        .build(NewTrumperSpannableView.this);
                append(data.getContent());
            } else if (!TextUtils.isEmpty(data.getGiftImg())) {
                append(data.getSenderNickname() + "送给" + data.getReceiverNickname());
                // The span position is taken after the sender/receiver text is appended and before
                // the content, so the gift image sits between them. If a new message has been set
                // by the time the download finishes, the image is dropped.
                new SpanBuilder()
                        .setImgUrl(data.getGiftImg())
                        .setShape(0)
                        .setSpanStar(getText().length())
                        .build(NewTrumperSpannableView.this);
                append(data.getContent());
            } else {
                // Other messages get the receiver's avatar as a circle at offset 0. Once it is
                // inserted, it sits in front of the two spaces appended next, which separate it
                // from the text.
                new SpanBuilder()
                        .setImgUrl(data.getReceiverAvatar())
                        .setShape(1)
                        .setSpanStar(0)
                        .build(NewTrumperSpannableView.this);

                append("  ");
                // For secret sends, the real sender name is shown only when the signed-in uid
                // equals the sender uid or the receiver id, both turned to strings for the
                // comparison. Everyone else sees the fixed anonymous label.
                if (data.getIsSecretSend() == 1) {
                    boolean isMe = TextUtils.equals(UserConfig.getInstance().getUid(), String.valueOf(data.getSenderUid())) ||
                            TextUtils.equals(UserConfig.getInstance().getUid(), String.valueOf(data.getReceiverId()));
                    if (isMe) {
                        append(data.getReceiverNickname() + data.getContent() + "  发送人: " + data.getSenderNickname());
                    } else {
                        append(data.getReceiverNickname() + data.getContent() + "  发送人: 神秘会员");
                    }
                } else {
                    append(data.getReceiverNickname() + data.getContent() + "  发送人: " + data.getSenderNickname());
                }
            }
        }
        // Posted so that it runs after the new text has been laid out and getLineCount and
        // getLayout reflect it. If there are more than maxShowLines lines, the text is cut at the
        // end of the last allowed line less three characters, a trailing newline is dropped, and
        // "..." is appended. Example: line index 1 ends at offset 58, so offsets 0 to 54 are kept
        // and "..." takes the place of the last three.
        this.post(new Runnable() {
            @Override
            public void run() {
                Log.d(TAG, " spanMoreView lineCount: " + getLineCount());
                if (maxShowLines < getLineCount()) {
                    try {
                        int moreSubWidth = getTheTextNeedWidth(getPaint(), "...");
                        int textSubWidth = getLayout().getWidth() - moreSubWidth;
                        Log.d(TAG, " spanMoreView lineRight: " + getLayout().getLineRight(maxShowLines - 1));
                        setText(getText().subSequence(0, getLayout().getLineEnd(maxShowLines - 1) - 3));
                        if (getText().toString().endsWith("\n")) {
                            if (getText().length() >= 1) {
                                setText(getText().subSequence(0, getText().length() - 1));
                            }
                        }
                        append("...");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    @Override
    public void invalidateDrawable(@NonNull Drawable who) {
        invalidate();
    }

    @Override
    public void scheduleDrawable(@NonNull Drawable who, @NonNull Runnable what, long when) {
        // The when passed to scheduleDrawable is an uptime timestamp, so it is turned into a
        // delay for postDelayed.
        postDelayed(what, when - SystemClock.uptimeMillis());
    }

    @Override
    public void unscheduleDrawable(@NonNull Drawable who, @NonNull Runnable what) {
        // Drops a frame that scheduleDrawable posted and that has not run yet.
        removeCallbacks(what);
    }

    /**
     * Image span that centres its drawable on the text line instead of resting it on the baseline,
     * and forces a fixed square size.
     */
    public class CustomImageSpan extends ImageSpan {

        public CustomImageSpan(Drawable d, int verticalAlignment) {
            super(d, verticalAlignment);
        }

        @Override
        public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, @NonNull Paint paint) {
            try {
                Drawable b = getDrawable();
                canvas.save();
                Paint.FontMetrics fm = paint.getFontMetrics();
                // Moves to the span's x, and vertically to the line's centre minus the drawable's
                // centre. Example: baseline y 100, ascent -30 and descent 8 give a line centre of
                // (-30 + 8 + 200) / 2 = 89; bounds 0 to 40 have centre 20, so the drawable is
                // drawn from 69 to 109.
                canvas.translate(x, (int) ((fm.ascent + fm.descent + y + y) / 2 - (b.getBounds().bottom + b.getBounds().top) / 2));
                b.draw(canvas);
                canvas.restore();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public Drawable getDrawable() {
            Drawable drawable = super.getDrawable();
            // Bounds are reset on every call to a square of 20 times the scaled font density; a
            // scaled density of 3 gives 60 px. For a RoundCircleDrawable this also rebuilds its
            // rect and its shader scale.
            drawable.setBounds(0, 0, (int) (DensityUtil.getScaledDensity(NewTrumperSpannableView.this.getContext()) * 20),
                    (int) (DensityUtil.getScaledDensity(NewTrumperSpannableView.this.getContext()) * 20));
            return drawable;
        }
    }


    /**
     * Collects the image URL, shape and insert offset; build then downloads the image and inserts
     * it. Shape 0 lets any drawable type be decoded, 1 crops to a circle, and any other positive
     * value gives rounded corners.
     */
    public class SpanBuilder {
        private int shape;
        private int spanStart;
        private String url;

        public SpanBuilder setImgUrl(String url) {
            this.url = url;
            return this;
        }


        public SpanBuilder setShape(int shape) {
            this.shape = shape;
            return this;
        }

        /**
         * Offset into the text as it stands when build is called; the insertion later uses this
         * value unchanged.
         */
        public SpanBuilder setSpanStar(int spanStart) {
            this.spanStart = spanStart;
            return this;
        }

        private void downloadImg(Consumer<Drawable> consumer) {
            Log.d(TAG, "downloadImg url: " + url + " shape: " + shape);
            // With no URL nothing is subscribed, so the consumer never runs and no image is
            // inserted.
            if (TextUtils.isEmpty(url)) {
                return;
            }

            Observable.just(url)
                    .map(new Function<String, Drawable>() {
                        @Override
                        public Drawable apply(@NonNull String s) throws Exception {
                            InputStream is = null;
                            HttpURLConnection conn = null;
                            try {
                                conn = (HttpURLConnection) new URL(url).openConnection();
                                conn.connect();
                                is = conn.getInputStream();
                                // Positive shapes decode to a Bitmap and wrap it. Zero and
                                // negative values let Drawable.createFromStream choose the
                                // decoder.
                                if (shape > 0) {
                                    Bitmap longPic = BitmapFactory.decodeStream(is);
                                    RoundCircleDrawable drawable = new RoundCircleDrawable(getContext(), longPic);
                                    if (shape == 1) {
                                        drawable.setType(RoundCircleDrawable.Type.TYPE_CICLE);
                                    } else {
                                        drawable.setType(RoundCircleDrawable.Type.TYPE_ROUND);
                                        // Corner radius is 4 times the scaled font density.
                                        drawable.setRound((int) (DensityUtil.getScaledDensity(getContext()) * 4));
                                    }
                                    return drawable;
                                } else {
                                    return Drawable.createFromStream(is, "trumper");
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            } finally {
                                // Done in finally, so the connection and stream are released on
                                // both success and failure.
                                if (conn != null) {
                                    conn.disconnect();
                                }
                                if (is != null) {
                                    is.close();
                                }
                            }
                            return null;
                        }
                    })
                    .subscribeOn(Schedulers.from(singleExecutorService))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(consumer, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            throwable.printStackTrace();
                        }
                    });
        }

        public void build(TextView textView) {
            // Captured now, so the callback can tell whether initData has been called again since.
            final int version = dataVersion;
            downloadImg(new Consumer<Drawable>() {
                @Override
                public void accept(Drawable drawable) throws Exception {
                    if (version != dataVersion) {
                        return;
                    }
                    Log.d(TAG, "downloadImg drawable hash: " + drawable.hashCode());
                    // A single space carries the image span, so the image takes up exactly one
                    // character.
                    SpannableString spannableString = new SpannableString(" ");
                    int length = spannableString.length();
                    spannableString.setSpan(new CustomImageSpan(drawable, ImageSpan.ALIGN_BASELINE),
                            0, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    // Inserts straight into the view's editable text, so text at or after
                    // spanStart shifts right by one character.
                    textView.getEditableText().insert(spanStart, spannableString);
                }
            });
        }
    }

    /**
     * Paints a bitmap through a BitmapShader as either a circle or a rounded rectangle. setBounds
     * must be called before draw, since mRectF stays null until then.
     */
    public static class RoundCircleDrawable extends Drawable {
        Context context;
        private Bitmap mBitmap;
        private Paint mPaint;
        private int mWidth;
        private RectF mRectF;
        private final Matrix mShaderMatrix = new Matrix();
        BitmapShader shader;
        private int mRadius;
        private Type mType = Type.TYPE_ROUND;
        private int mRound;

        public enum Type {
            TYPE_ROUND, TYPE_CICLE
        }

        public RoundCircleDrawable(Context context, Bitmap bitmap) {
            this.context = context;
            mBitmap = bitmap;
            mPaint = new Paint();
            mPaint.setAntiAlias(true);
            shader = new BitmapShader(mBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            mPaint.setShader(shader);
            // Shortest bitmap side. It is the circle's intrinsic size and the reference length for
            // the shader scale.
            mWidth = Math.min(mBitmap.getWidth(), mBitmap.getHeight());
            mRadius = mWidth / 2;
        }

        private void updateShaderMatrix() {
            mShaderMatrix.set(null);
            // Scales the shortest bitmap side to the bounds width. For example, bounds 60 wide and
            // mWidth 60 give a scale of 1.
            float scale = mRectF.width() / mWidth;
            mShaderMatrix.setScale(scale, scale);
            shader.setLocalMatrix(mShaderMatrix);
        }

        @Override
        public void draw(@NonNull Canvas canvas) {
            if (mType == Type.TYPE_ROUND) {
                canvas.drawRoundRect(mRectF, mRound, mRound, mPaint);
            } else {
                // The circle is centred at half the bounds width from the canvas origin, with that
                // same radius, so it fills a square of the bounds width; the bounds height plays
                // no part.
                canvas.drawCircle(mRectF.width() / 2, mRectF.width() / 2, mRectF.width() / 2, mPaint);
            }
        }

        @Override
        public int getIntrinsicHeight() {
            // A circle reports a square of the shortest side; the rounded type reports the full
            // bitmap size.
            if (mType == Type.TYPE_CICLE) {
                return mWidth;
            }
            return mBitmap.getHeight();
        }

        @Override
        public int getIntrinsicWidth() {
            if (mType == Type.TYPE_CICLE) {
                return mWidth;
            }
            return mBitmap.getWidth();
        }

        @Override
        public int getOpacity() {
            // Translucent because pixels outside the circle or the rounded corners are left
            // unpainted.
            return PixelFormat.TRANSLUCENT;
        }

        @Override
        public void setAlpha(int alpha) {
            mPaint.setAlpha(alpha);
        }

        @Override
        public void setBounds(int left, int top, int right, int bottom) {
            super.setBounds(left, top, right, bottom);
            // Rebuilt on every bounds change, and the shader scale follows it.
            mRectF = new RectF(left, top, right, bottom);
            updateShaderMatrix();
        }

        @Override
        public void setColorFilter(@Nullable ColorFilter colorFilter) {
            mPaint.setColorFilter(colorFilter);
        }

        public void setRound(int round) {
            mRound = round;
        }

        public void setType(Type type) {
            mType = type;
        }
    }
}
