/*
 * Turns each KtvMessage in the list into one styled chat row. onBindItemHolder gives the row its
 * backdrop and hands the message to bindShadedContent, which builds a SpannableStringBuilder from
 * an optional VIP icon plus name or notice text colored by message type, and for gifts a remote
 * gift icon. When the message has a min icon, SpanBuilder fetches it on an IO thread and caches it
 * in a static map keyed by the MD5 of its URL. On the main thread it inserts the icon through
 * CustomImageSpan. The builder stored as the TextView's tag lets a late download see that its row
 * was rebound.
 */
package com.eltaria.liveoperation;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.util.Log;
import android.util.TypedValue;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.cyteno.media.base.ListBaseAdapter;
import com.cyteno.media.base.SuperViewHolder;
import com.tencent.qcloud.tim.uikit.modules.message.custom.MessageGift;
import com.tencent.qcloud.tim.uikit.utils.MD5Utils;
import com.eltaria.R;
import com.eltaria.util.DensityUtil;
import com.eltaria.util.DisplayUtil;
import com.eltaria.util.URLImageSpan;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class KtvMessageAdapter extends ListBaseAdapter<KtvMessage> {
    private static final int TEXT_COLOR = 0xffffffff;
    private static final int NAME_COLOR = Color.parseColor("#B9DDFF");
    private static final int NAME_COLOR_VIP = Color.parseColor("#ED6A0C");

    private static final int NAME_COLOR_MAN = Color.parseColor("#FFFFFF");
    private static final int NAME_COLOR_WOMEN = Color.parseColor("#FFFFFF");

    private static final int TEXT_COLOR_TRANSPARENT = Color.parseColor("#57D8FF");
    private static final int NOTIFY_COLOR = Color.parseColor("#FFEE00");

    /**
     * Decoded min icons keyed by the MD5 of their URL. Being static, the map is shared by every
     * adapter instance, and nothing in this class removes entries. It is read inside the IO-thread
     * map step and written on the main thread.
     */
    private static Map<String, Drawable> drawableMap = new ConcurrentHashMap<>();

    private String TAG = KtvMessageAdapter.class.getSimpleName();


    public KtvMessageAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_item_live_message;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        KtvMessage m = mDataList.get(position);

        TextView tvContent = holder.getView(R.id.tvContent);
        ImageView ivTag = holder.getView(R.id.ivTag);
        LinearLayout llRoot = holder.getView(R.id.llRoot);

        llRoot.setBackgroundResource(R.drawable.shape_4c000000_r6);

        bindShadedContent(tvContent, m);
    }

    private void bindShadedContent(final TextView tvContent, final KtvMessage m) {
        try {
            SpannableStringBuilder textSpanBuilder = new SpannableStringBuilder("");
            // Marks which builder the row currently shows, so a late icon load for a recycled row
            // is dropped.
            tvContent.setTag(R.id.tvContent, textSpanBuilder);

            if (m.getIsVip() == 1) {
                // 处理vip图片
                textSpanBuilder.append("<img>");
                // The span covers exactly the five characters of the "<img>" placeholder just
                // appended, so on an empty builder it runs from 0 to 5 and those characters are
                // drawn as the icon.
                textSpanBuilder.setSpan(
                        new ImageSpan(mContext, R.mipmap.icon_live_seat_vip, ImageSpan.ALIGN_BASELINE) {
                            @Override
                            public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end,
                                             float x, int top, int y, int bottom, @NonNull Paint paint) {
                                try {
                                    Drawable d = getDrawable();
                                    canvas.save();
                                    Paint.FontMetrics fm = paint.getFontMetrics();
                                    // Centers the icon on the text's middle. With baseline y=40,
                                    // ascent -30 and descent 8, the text middle is (80-30+8)/2=29.
                                    // Bounds 0 to 18 give an icon middle of 9, so the icon is
                                    // drawn 20 down.
                                    int transY = (int)((y + y + fm.ascent + fm.descent) / 2 -
                                            (d.getBounds().bottom + d.getBounds().top) / 2);
                                    canvas.translate(x, transY);
                                    d.draw(canvas);
                                    canvas.restore();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public Drawable getDrawable() {
                                Drawable drawable = super.getDrawable();
                                // Bounds are reset to 22 by 18 times DensityUtil's scaled density
                                // on each call, so draw() always centers against this size.
                                drawable.setBounds(0, 0, (int)(22 * DensityUtil.getScaledDensity(mContext)),
                                        (int)(18 * DensityUtil.getScaledDensity(mContext)));
                                return drawable;
                            }
                        }, textSpanBuilder.length() - 5, textSpanBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                // A space keeps the VIP icon apart from the name or content that follows.
                textSpanBuilder.append(" ");
            }

            switch (m.getType()) {
                case "text": // 文本
                case "ktv_text":
                    textSpanBuilder.append(m.getFromName()).append(":");
                    // VIP wins the name color. Otherwise gender 0, 1 and any other value pick
                    // NAME_COLOR, NAME_COLOR_MAN and NAME_COLOR_WOMEN. The span starts at 0, so it
                    // also covers the VIP placeholder and the colon, but not the content appended
                    // next.
                    textSpanBuilder.setSpan(new ForegroundColorSpan(m.getIsVip() == 1 ? NAME_COLOR_VIP : (m.getGender() == 0 ? NAME_COLOR : (m.getGender() == 1 ? NAME_COLOR_MAN : NAME_COLOR_WOMEN))),
                            0, textSpanBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                    textSpanBuilder.append(m.getContent());
                    tvContent.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                    break;
                case "ktv_change": // 切歌消息
                    textSpanBuilder.append(m.getContent());

                    // Only the first getFromName().length() characters of the content are colored,
                    // so this expects the content to begin with the sender's name. Example: the
                    // VIP prefix "<img> " is 6 chars and the content "abc切歌" is 5, so length is
                    // 11, start is 6, and the span runs from 6 to 9.
                    int start = textSpanBuilder.length() - m.getContent().length();
                    textSpanBuilder.setSpan(new ForegroundColorSpan(m.getIsVip() == 1 ? NAME_COLOR_VIP : (m.getGender() == 0 ? NAME_COLOR : (m.getGender() == 1 ? NAME_COLOR_MAN : NAME_COLOR_WOMEN))),
                            start, start + m.getFromName().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    tvContent.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                    break;

                case "ktv_praise":
                    textSpanBuilder.append(m.getContent());
                    // Notice rows color the whole line from 0, VIP icon included.
                    textSpanBuilder.setSpan(new ForegroundColorSpan(NOTIFY_COLOR), 0, textSpanBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    tvContent.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                    break;
                case "gift":
                    Gson gson = new Gson();
                    // A gift message's content is JSON for MessageGift. Any exception from parsing
                    // or from the fields below lands in the outer catch before setText runs.
                    MessageGift giftMessage = gson.fromJson(m.getContent(), MessageGift.class);
                    //  送礼物 发送者
                    SpannableString nickname = new SpannableString(giftMessage.getNickname());
                    nickname.setSpan(new ForegroundColorSpan(m.getIsVip() == 1 ? NAME_COLOR_VIP : (m.getGender() == 0 ? NAME_COLOR : (m.getGender() == 1 ? NAME_COLOR_MAN : NAME_COLOR_WOMEN))),
                            0, nickname.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    textSpanBuilder.append(nickname);
                    //  接受者
                    textSpanBuilder.append(" 送给");
                    SpannableString nickname2 = new SpannableString(giftMessage.getTonickname());
                    // The receiver's color depends only on togender; there is no VIP branch here.
                    nickname2.setSpan(new ForegroundColorSpan(giftMessage.getTogender() == 0 ? NAME_COLOR : (giftMessage.getTogender() == 1 ? NAME_COLOR_MAN : NAME_COLOR_WOMEN)),
                            0, nickname2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    textSpanBuilder.append(nickname2);
                    //  礼物数量和名称
                    textSpanBuilder.append(giftMessage.getGiftNum() + "个" + giftMessage.getTitle());
                    //  x数量
                    textSpanBuilder.append("x" + giftMessage.getGiftNum());
                    //  礼物图标url

                    textSpanBuilder.append("<img>");
                    // Uses the same five-character placeholder as the VIP icon, but here the image
                    // is the remote gift icon at 20 by 20 dp, built by URLImageSpan against
                    // tvContent.
                    textSpanBuilder.setSpan(
                            new URLImageSpan.Builder()
                                    .url(giftMessage.getIcon())
                                    .override(DisplayUtil.dip2px(mContext, 20), DisplayUtil.dip2px(mContext, 20))
                                    .build(tvContent),
                            textSpanBuilder.length() - 5,
                            textSpanBuilder.length(),
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    break;
                case "ktv_follow":
                    textSpanBuilder.append(m.getContent());
                    textSpanBuilder.setSpan(new ForegroundColorSpan(NOTIFY_COLOR), 0, textSpanBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    tvContent.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                    break;
                case "ktv_mic":
                    textSpanBuilder.append(m.getContent());
                    textSpanBuilder.setSpan(new ForegroundColorSpan(NOTIFY_COLOR), 0, textSpanBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    tvContent.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                    break;
                case "ktv_msg_tips":
                // ktv_msg_tips shares the default styling: the whole line in
                // TEXT_COLOR_TRANSPARENT at 14sp, where every other case that sets a size uses
                // 16sp.
                default:
                    textSpanBuilder.append(m.getContent());
                    textSpanBuilder.setSpan(new ForegroundColorSpan(TEXT_COLOR_TRANSPARENT), 0, textSpanBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    tvContent.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                    break;
            }

            // With a min icon, the text is set right away and again once the icon has loaded, and
            // the icon is inserted at offset 0 ahead of everything else. Without one, the text is
            // set right away.
            if (!TextUtils.isEmpty(m.getMinIcon())) {
                tvContent.setText(textSpanBuilder, TextView.BufferType.SPANNABLE);
                // No shape is set, so shape stays 0 and downloadImg decodes the image.
                new SpanBuilder()
                        .setImgUrl(m.getMinIcon())
                        .setSpanStar(0)
                        .build(tvContent, textSpanBuilder);
            } else {
                tvContent.setText(textSpanBuilder, TextView.BufferType.SPANNABLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Configures one min-icon load. setImgUrl must come before build: without it url is empty,
     * downloadImg returns early and no icon is added. shape and spanStart default to 0.
     */
    public class SpanBuilder {
        private String url;
        private String md5;
        private int shape;
        private int spanStart;

        private void downloadImg(Consumer<Drawable> consumer) {
            Log.d(TAG, "downloadImg url: " + url + " shape: " + shape);
            // An empty URL returns before subscribing, so the consumer never runs and the text set
            // earlier stays as it is.
            if (TextUtils.isEmpty(url)) {
                return;
            }
            Observable
                    .just(url)
                    .map(new Function<String, Drawable>() {
                        @Override
                        public @NonNull
                        Drawable apply(@NonNull String s) throws Exception {
                            Drawable d = null;
                            HttpURLConnection urlConnection = null;
                            InputStream is = null;

                            try {
                                // A cache hit still goes through the IO scheduler and the
                                // main-thread consumer, so the icon is inserted and the text set
                                // again even when nothing is downloaded.
                                if (drawableMap.get(md5) != null) {
                                    return drawableMap.get(md5);
                                }

                                URL tmpUrl = new URL(url);
                                urlConnection = (HttpURLConnection) tmpUrl.openConnection();
                                urlConnection.connect();
                                is = urlConnection.getInputStream();
                                // Only a shape of zero or less decodes the stream; any other shape
                                // leaves d null.
                                if (shape <= 0) {
                                    d = Drawable.createFromStream(is, "minicon");
                                }
                                return d;
                            } catch (Exception e) {
                                e.printStackTrace();
                            } finally {
                                if (urlConnection != null) {
                                    urlConnection.disconnect();
                                }
                                if (is != null) {
                                    is.close();
                                }
                            }
                            // In RxJava 2 a null returned from map reaches the error consumer
                            // below as a NullPointerException, so a failed load just prints a
                            // stack trace and the row keeps its text.
                            return null;
                        }
                    })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(consumer, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            throwable.printStackTrace();
                        }
                    });
        }

        public void build(final TextView tvContent, final SpannableStringBuilder builder) {
            downloadImg(new Consumer<Drawable>() {
                @Override
                public void accept(Drawable drawable) throws Exception {
                    // If the row has been rebound to another builder, the result is dropped, and
                    // the drawable is then not cached either.
                    if (tvContent.getTag(R.id.tvContent) != builder) {
                        return;
                    }
                    final SpannableStringBuilder end = new SpannableStringBuilder(" ");
                    int length = end.length();
                    end.setSpan(new CustomImageSpan(drawable, ImageSpan.ALIGN_BASELINE), 0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    end.append(" ");
                    // Inserts the icon character plus a trailing space, two characters, at
                    // spanStart. The existing spans shift with their text, so the VIP icon and
                    // name colors stay in place.
                    builder.insert(spanStart, end);
                    tvContent.setText(builder, TextView.BufferType.SPANNABLE);
                    // Cached only after a successful insert, so later binds of the same URL skip
                    // the network.
                    drawableMap.put(md5, drawable);
                }
            });
        }

        public SpanBuilder setImgUrl(String url) {
            this.url = url;
            // The cache key is computed once here, when the URL is set.
            md5 = MD5Utils.getMD5String(url);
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
     * Draws the min icon centered on the text the same way the VIP span is, but sized 38 by 18 dp.
     */
    public class CustomImageSpan extends ImageSpan {

        public CustomImageSpan(Drawable d, int i) {
            super(d, i);
        }

        @Override
        public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, @NonNull Paint paint) {
            try {
                Drawable d = getDrawable();
                canvas.save();
                Paint.FontMetrics fm = paint.getFontMetrics();
                int transY = (int)((y + y + fm.ascent + fm.descent) / 2 -
                        (d.getBounds().bottom + d.getBounds().top) / 2);
                canvas.translate(x, transY);
                d.draw(canvas);
                canvas.restore();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public Drawable getDrawable() {
            Drawable drawable = super.getDrawable();
            // A cached Drawable may be shared by several spans for the same URL. Each call sets
            // the same bounds on that one object, so the spans agree on its size.
            drawable.setBounds(0, 0, DisplayUtil.dip2px(mContext, 38), DisplayUtil.dip2px(mContext, 18));
            return drawable;
        }
    }
}
