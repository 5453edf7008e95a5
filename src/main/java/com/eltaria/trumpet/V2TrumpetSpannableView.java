/*
 * Turns a gift or announcement bean into one line of styled text and scrolls it sideways as a
 * marquee inside a parent HorizontalScrollView. initData clears the text, bumps dataVersion and
 * appends the first copy of the message; startAnim then appends more copies and, after one second,
 * animates the parent's scroll. Avatars are fetched one at a time on a single-thread executor and
 * inserted as one-character image spans on the main thread. A fetch result is dropped if initData
 * ran again since it was queued, so images never land in a newer message.
 */
package com.eltaria.trumpet;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.util.Log;
import android.view.animation.LinearInterpolator;
import android.widget.HorizontalScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.eltaria.base.bean.TopAnnouncementBean;
import com.eltaria.base.bean.TrumpetQueueBean;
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

public class V2TrumpetSpannableView extends AppCompatTextView implements Drawable.Callback{
    static String TAG= V2TrumpetSpannableView.class.getSimpleName();
    ValueAnimator animator;
    /**
     * One worker thread means avatar downloads finish in the order they were queued; SpanBuilder's
     * insert offsets depend on that order.
     */
    private ExecutorService singleExecutorService= Executors.newSingleThreadExecutor();
    /**
     * Unscaled size; CustomImageSpan.getDrawable multiplies it by the scaled density, so 20 at
     * density 3 gives 60 px.
     */
    private final float AVATAR_SPAN_WIDTH= 20;
    private final float AVATAR_SPAN_HEIGHT= 20;
    private int maxShowLines=1;
    /**
     * Incremented by each initData call; SpanBuilder.build captures it and discards any download
     * that completes after it has changed.
     */
    private int dataVersion;

    public V2TrumpetSpannableView(@NonNull Context context) {
        super(context);
    }

    public V2TrumpetSpannableView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Sums the per-character widths that Paint reports. The compound += narrows each partial sum
     * to int, so fractions drop at every step: widths 3.6 and 3.6 give 3, then 6. An empty string
     * gives 0.
     */
    public int getTheTextNeedWidth(Paint paint, String text) {
        int textLength = text.length();
        float[] widths = new float[text.length()];
        paint.getTextWidths(text, widths);
        int textWidth = 0;
        for (int i=0; i<textLength; i++) {
            textWidth += widths[i];
        }
        return textWidth;
    }

    /**
     * Paints a bitmap through a clamped BitmapShader as either a rounded rectangle or a circle.
     * setBounds must run before draw, because it creates mRectF and scales the shader.
     */
    public static class RoundCircleDrawable extends Drawable {

        Context context;
        private Bitmap mBitmap;
        private Paint mPaint;
        private RectF mRectF;
        private int mWidth;
        private int mRound;
        private int mRadius;
        /**
         * With the default round type and mRound still 0, draw produces a plain rectangle until
         * setRound is called.
         */
        private Type mType=Type.TYPE_ROUND;
        private final Matrix mShaderMatrix = new Matrix();
        BitmapShader shader;
        public RoundCircleDrawable(Context context ,Bitmap bitmap) {
            this.context=context;
            mBitmap = bitmap;
            mPaint = new Paint();
            mPaint.setAntiAlias(true);
            shader = new BitmapShader(mBitmap, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP);
            mPaint.setShader(shader);
            int bitmapWidth = mBitmap.getWidth();
            int bitmapHeight = mBitmap.getHeight();
            // The shorter side is used, so a circle samples a square from the top-left of a
            // non-square bitmap.
            mWidth = Math.min(bitmapWidth, bitmapHeight);
            mRadius = mWidth / 2;
        }

        private void updateShaderMatrix() {
            mShaderMatrix.set(null);
            // Maps mWidth bitmap pixels onto the bounds width; a 120 px bitmap in 60 px bounds
            // gives scale 0.5.
            float scale = mRectF.width() / (float) mWidth;
            Log.d(TAG,"scale: "+scale);
            mShaderMatrix.setScale(scale, scale);
            shader.setLocalMatrix(mShaderMatrix);
        }

        @Override
        public void draw(Canvas canvas) {
            if (mType == Type.TYPE_ROUND) {
                canvas.drawRoundRect(mRectF, mRound, mRound, mPaint);
            } else {
                // The centre is taken from the width alone, relative to the origin and not
                // mRectF.left. That matches the square bounds starting at 0,0 that CustomImageSpan
                // sets.
                canvas.drawCircle(mRectF.width() / 2.0f, mRectF.width() / 2.0f, mRectF.width() / 2, mPaint);
            }
        }

        /**
         * A circle reports the square side; the round type reports the full bitmap size.
         */
        @Override
        public int getIntrinsicWidth() {
            return mType == Type.TYPE_CICLE ? mWidth : mBitmap.getWidth();
        }

        @Override
        public int getIntrinsicHeight() {
            return mType == Type.TYPE_CICLE ? mWidth : mBitmap.getHeight();
        }

        @Override
        public void setAlpha(int alpha) {
            mPaint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            mPaint.setColorFilter(colorFilter);
        }

        /**
         * Translucent because the pixels outside the rounded or circular shape are left unpainted.
         */
        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
       }

        public enum Type {
            TYPE_ROUND,
            TYPE_CICLE
        }

        public void setRound(int round) {
            mRound = round;
        }

        public void setType(Type type) {
            mType = type;
        }

        /**
         * Rebuilds the rectangle and the shader scale on every bounds change, so the image follows
         * whatever size the span assigns.
         */
        @Override
        public void setBounds(int left, int top, int right, int bottom) {
            super.setBounds(left, top, right, bottom);
            mRectF = new RectF(left, top, right, bottom);
            updateShaderMatrix();
        }
    }

    //头像类的SPAN
    public class CustomImageSpan extends ImageSpan{

        public CustomImageSpan(Drawable b, int verticalAlignment) {
            super(b, verticalAlignment);
        }

        /**
         * Centres the avatar vertically on the text line instead of on the baseline. Any exception
         * is printed and the span then draws nothing.
         */
        @Override
        public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, @NonNull Paint paint) {

            try {
                Drawable b = getDrawable();
                canvas.save();
                Paint.FontMetrics fontMetrics =paint.getFontMetrics();
                // Midpoint between the ascent line y+ascent and the descent line y+descent. With
                // y=40, ascent -30 and descent 8 this is 29; bounds 0..60 have centre 30, so the
                // canvas moves up by 1.
                float lineCenterY=((fontMetrics.ascent+y+y+fontMetrics.descent)/2f);
                //这里控制头像的位置
                canvas.translate(x,(int)(lineCenterY-((b.getBounds().bottom+b.getBounds().top)/2)));
                b.draw(canvas);
                canvas.restore();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        /**
         * Resets the bounds on every call, so both drawing and the space the span reserves use the
         * scaled avatar size, whatever size the drawable had.
         */
        @Override
        public Drawable getDrawable() {
            //这里控制头像的宽高
            Drawable drawable = super.getDrawable();
            drawable.setBounds(0, 0, (int)(AVATAR_SPAN_WIDTH*DensityUtil.getScaledDensity(getContext())), (int)(AVATAR_SPAN_HEIGHT* DensityUtil.getScaledDensity(getContext())));
            return drawable;
        }
    }

    /**
     * Holds one avatar's URL, shape and insert offset; build downloads the image and inserts it
     * into the text.
     */
    public class SpanBuilder{
        private String url;
        private int shape;
        private int spanStart;

        /**
         * On an empty URL it returns without calling the subscriber, so no span is added.
         */
        private void downloadImg(Consumer<Drawable>subscriber){
            Log.d(TAG,"downloadImg url: "+url+" shape: "+shape);
            if (TextUtils.isEmpty(url))return;
            Observable.just(url).map(new Function<String, Drawable>() {
                @NonNull
                @Override
                public Drawable apply(@NonNull String url) throws Exception {
                    HttpURLConnection conn = null;
                    InputStream is = null;
                    try {
                        URL myFileUrl = new URL(SpanBuilder.this.url);// 把传过来的路径转成URL
                        conn = (HttpURLConnection) myFileUrl.openConnection();// 获取链接
                        conn.connect(); // 连接
                        is = conn.getInputStream(); // 获取输入流
                        Drawable drawable;
                        // Shape 1 gives a circle, any other positive value a rounded rectangle
                        // with a 4-unit scaled radius, and 0 or below a plain drawable decoded
                        // from the stream.
                        if (shape>0){
                            RoundCircleDrawable roundCircleDrawable= new RoundCircleDrawable(getContext(),BitmapFactory.decodeStream(is));
                            drawable=roundCircleDrawable;
                            if (shape==1){
                                roundCircleDrawable.setType(RoundCircleDrawable.Type.TYPE_CICLE);
                            }else {
                                roundCircleDrawable.setType(RoundCircleDrawable.Type.TYPE_ROUND);
                                roundCircleDrawable.setRound((int) (4*DensityUtil.getScaledDensity(getContext())));
                            }
                        }else{
                            drawable = Drawable.createFromStream(is, "trumper");
                        }


                        return drawable;
                    } catch (Exception err) {
                        err.printStackTrace();
                    }finally {
                        if (conn!=null) {
                            conn.disconnect();
                        }
                        if (is!=null) {
                            is.close();
                        }
                    }
                    // Reached after any exception. RxJava 2 turns a null from map into an error,
                    // so the error consumer prints it and no span is inserted.
                    return null;
                }
            }).subscribeOn(Schedulers.from(singleExecutorService)).observeOn(AndroidSchedulers.mainThread()).subscribe(subscriber, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    throwable.printStackTrace();
                }
            });

        }

        /**
         * Captures dataVersion now, because the callback runs later on the main thread after the
         * download.
         */
        public void build(TextView view){
            final int version = dataVersion;
            downloadImg(new Consumer<Drawable>() {
                @Override
                public void accept(Drawable drawable) throws Exception {
                    // initData ran since this download was queued; the offset belongs to old text,
                    // so the image is dropped.
                    if (version != dataVersion) {
                        return;
                    }
                    Log.d(TAG,"downloadImg drawable hash: "+drawable.hashCode());
                    String positionStr =" ";
                    SpannableString span = new SpannableString(positionStr);
                    int len = span.length();
                    CustomImageSpan imageSpan =  new CustomImageSpan(drawable, ImageSpan.ALIGN_BASELINE);

                    span.setSpan(imageSpan, 0, len, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    // Inserts a one-space string carrying the image span, which shifts all later
                    // text right by one. It relies on the earlier append calls having switched the
                    // view to an editable buffer.
                    view.getEditableText().insert(spanStart,span);
                }
            });

        }

        public SpanBuilder setImgUrl(String url){
            this.url=url;
            return this;
        }
        public SpanBuilder setSpanStar(int start){
            this.spanStart=start;
            return this;
        }
        public SpanBuilder setShape(int shape){
            this.shape=shape;
            return this;
        }
    }

    /**
     * Scroll duration in milliseconds is 7500 per roll. rollTimes 3 gives 22500, any other bean
     * type gives 7500, and rollTimes 0 gives 0.
     */
    public static int getTimeFromContent(Object messageBean){
        double TEXT_TIME=7.5;
        int rollTimes=1;
        if (messageBean instanceof TrumpetQueueBean){
            rollTimes = ((TrumpetQueueBean)messageBean).getRollTimes();
        }else {
            rollTimes=1;
        }
        return  (int)Math.round(TEXT_TIME*1000)*rollTimes;
    }

    /**
     * Appends one copy of the message. hasHeader is true only for the copy added by initData,
     * false for the copies added by setMarquee.
     */
    private void appendContent(Object messageBean,boolean hasHeader){
        if (messageBean instanceof TopAnnouncementBean.ListBean){
            append(((TopAnnouncementBean.ListBean)messageBean).getTitle());
        }else if(messageBean instanceof TrumpetQueueBean){
            TrumpetQueueBean trumpetQueueBean=(TrumpetQueueBean)messageBean;
            // Type 15 shows only the raw content, with no names or avatars.
            if (trumpetQueueBean.getTypeId() == 15) {
                append(trumpetQueueBean.getContent());
            }else {
                if (trumpetQueueBean.isSupremeGift()){
                    append("恭喜");
                }
                //头像
                boolean hasAvator=false;
                //神秘人
                String senderName;
                // Secret senders get a fixed name and no avatar.
                if (trumpetQueueBean.getIsSecretSend() == 1) {
                    senderName = "神秘会员";
                } else {
                    if (!TextUtils.isEmpty(trumpetQueueBean.getSenderAvatar())) {
                        // The first copy without a supreme gift puts the avatar at the very start
                        // of the text. Otherwise it goes one past the current length, just after
                        // the placeholder space appended below.
                        new SpanBuilder().setImgUrl(trumpetQueueBean.getSenderAvatar()).setShape(trumpetQueueBean.getAvatarType()).setSpanStar((trumpetQueueBean.isSupremeGift()||!hasHeader)? length()+1:0).build(this);
                        hasAvator=true;
                        append(" ");
                    }
                    senderName = trumpetQueueBean.getSenderNickname();
                }

                if(!TextUtils.isEmpty(senderName)) {
                    // Names over 5 characters keep the first 5 plus "...", so a 7-character name
                    // becomes 8 characters.
                    if (senderName.length() > 5) {
                        senderName = senderName.substring(0, 5) + "...";
                    }
                    SpannableString spannableSenderNickname = new SpannableString(senderName);
                    spannableSenderNickname.setSpan(new StyleSpan(Typeface.BOLD), 0, senderName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//加粗
                    spannableSenderNickname.setSpan(new RelativeSizeSpan(1f), 0, senderName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//放大/缩小尺寸
                    spannableSenderNickname.setSpan(new ForegroundColorSpan(Color.parseColor("#FFFFD947")), 0, senderName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    append(spannableSenderNickname);
                }

                if (trumpetQueueBean.isSupremeGift()){
                    append(String.format("抽中盲盒至尊礼物【%s】",trumpetQueueBean.getGiftName()));
                }
                // The receiver part appears if either a nickname or an avatar exists; custom horns
                // use the other connective words and add a closing phrase.
                if (!TextUtils.isEmpty(trumpetQueueBean.getReceiverNickname()) || !TextUtils.isEmpty(trumpetQueueBean.getReceiverAvatar())) {
                    if (trumpetQueueBean.isCustomHorn()) {
                        append(" 对 ");
                    } else {
                        append(" 送给 ");
                    }

                    if (!TextUtils.isEmpty(trumpetQueueBean.getReceiverAvatar())) {
                        // The extra 1 makes room for the sender image, which is queued first on
                        // the single-thread executor and so is inserted earlier in the text before
                        // this one lands.
                        new SpanBuilder().setImgUrl(trumpetQueueBean.getReceiverAvatar()).setShape(trumpetQueueBean.getAvatarType()).setSpanStar(hasAvator? length()+1:length()).build(this);
                        append(" ");
                    }

                    String receiverName = trumpetQueueBean.getReceiverNickname();

                    if (!TextUtils.isEmpty(receiverName)) {
                        if (receiverName.length() > 5) {
                            receiverName = receiverName.substring(0, 5) + "...";
                        }
                        SpannableString spannableReceiverNickname = new SpannableString(receiverName);
                        spannableReceiverNickname.setSpan(new StyleSpan(Typeface.BOLD), 0, receiverName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//加粗
                        spannableReceiverNickname.setSpan(new RelativeSizeSpan(1f), 0, receiverName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//放大/缩小尺寸
                        spannableReceiverNickname.setSpan(new ForegroundColorSpan(Color.parseColor("#FF19F0C4")), 0, receiverName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                        append(spannableReceiverNickname);
                    }
                    if (trumpetQueueBean.isCustomHorn()) {
                        append(" 说: ");
                    }
                }

                // Supreme gifts already carry the gift name, so their content text is left out.
                if (!trumpetQueueBean.isSupremeGift() && !TextUtils.isEmpty(trumpetQueueBean.getContent())){
                    append(" ");
                    append(trumpetQueueBean.getContent());
                }
            }
        }
    }

    /**
     * Does nothing when hasHeader is false; startAnim always passes true.
     */
    private void setMarquee(Object messageBean,boolean hasHeader, final int count){

        if (hasHeader) {
            for (int i=0;i<count;i++) {
                // Four spaces separate each extra copy from the one before it.
                append("    ");
                appendContent(messageBean, false);
            }
            // getWidth is read when this runs, a second later, after the appended copies have had
            // a chance to be laid out.
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Throws ClassCastException unless the parent is a HorizontalScrollView.
                    HorizontalScrollView scrollView=(HorizontalScrollView)getParent();
                    Log.d(TAG,"scrollW: "+scrollView.getWidth()+" w: "+getWidth()+"  screenW:"+DensityUtil.getScreenWidth(getContext()));
                    scrollTo(0,0);
                    setScrollX(0);
                    int time=getTimeFromContent(messageBean);
                    // Scrolls the parent linearly from 0 to the view's full width. Together with
                    // the left padding of half the screen, the text enters from mid-screen.
                    animator = ValueAnimator.ofInt(0,
                            getWidth());
                    animator.setInterpolator(new LinearInterpolator());
                    animator.setDuration(time);
                    animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            int scorllX = (int)animation.getAnimatedValue();
                            scrollView.scrollTo(scorllX, 0);
                        }
                    });
                    animator.start();
                }
            }, 1000);
        }
    }


    /**
     * Must run before startAnim, which only appends further copies to the text built here.
     */
    public void initData(Object messageBean) {
        // A left padding of half the screen width makes the text start in the middle of the
        // screen.
        setPadding((DensityUtil.getScreenWidth(getContext())/2),0,0,0);
        // Bumped before clearing the text, so pending avatar downloads from the previous message
        // insert nothing into the new one.
        dataVersion++;
        setText("");

        appendContent(messageBean,true);
    }

    @Override
    public void invalidateDrawable(@NonNull Drawable who) {
        invalidate();
    }

    @Override
    public void scheduleDrawable(@NonNull Drawable who, @NonNull  Runnable what, long when) {
        // Drawables pass an absolute uptime; subtracting the current uptime gives the delay
        // postDelayed expects, so now+16 means 16 ms.
        postDelayed(what, when - SystemClock.uptimeMillis());
    }

    @Override
    public void unscheduleDrawable(@NonNull Drawable who, @NonNull  Runnable what) {
        removeCallbacks(what);
    }

    public void startAnim(Object messageBean) {
        if (messageBean instanceof TopAnnouncementBean.ListBean){
            setMarquee(messageBean, true, 1);
        }else if (messageBean instanceof TrumpetQueueBean){
             // Copies added here equal rollTimes minus 1, but never fewer than 1. rollTimes 3 adds
             // 2 copies, and 1 or 0 adds 1, while the duration still uses the full rollTimes.
             int times=((TrumpetQueueBean)messageBean).getRollTimes()-1;
             times=times>=1?times:1;
            setMarquee(messageBean,true, times);
        }
    }
}
