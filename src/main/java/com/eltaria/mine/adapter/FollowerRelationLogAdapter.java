/*
 * Builds one log line per entry as styled text: the taking user's nickname as a dark grey link to
 * their profile, a fixed lighter grey phrase, then the other user's nickname as a second link.
 * Each link's click handler captures the row's bean, so it opens the uid of the row it was bound
 * with. The links only react to taps because LinkMovementMethod is set on the TextView after the
 * text. getImageSpan is a separate helper that fills a TextView with a single-character image span
 * once Glide delivers a bitmap.
 */
package com.eltaria.mine.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.eltaria.ActivityConTroller;
import com.eltaria.R;
import com.eltaria.mine.entity.FollowerLostBean;
import com.eltaria.net.glide.GlideUtil;
import com.eltaria.util.DensityUtil;
import com.eltaria.widget.imageview.CircleImageView;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;

public class FollowerRelationLogAdapter extends ListBaseAdapter<FollowerLostBean.ListBean> {

    public FollowerRelationLogAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_follower_relation_log;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        // The anonymous spans below close over this local, which is why it is effectively final
        // for the rest of the bind.
        FollowerLostBean.ListBean listBean = getDataList().get(position);
        TextView logTextTv = (TextView) holder.getView(R.id.logTextTv);

        // 创建圆形图片视图
        CircleImageView circleImageView1 = new CircleImageView(mContext);
        // Each side is 20 times the scaled density, truncated to int, e.g. 60 px at a scaled
        // density of 3.
        ViewGroup.LayoutParams layoutParams1 = new ViewGroup.LayoutParams(
                (int) (20 * DensityUtil.getScaledDensity(mContext)),
                (int) (20 * DensityUtil.getScaledDensity(mContext))
        );
        circleImageView1.setLayoutParams(layoutParams1);
        GlideUtil.loadImage(mContext, listBean.getPkAvatar(), circleImageView1);

        // 添加抢走居民的用户昵称
        SpannableString text1 = new SpannableString(listBean.getPkNickname());
        // The span covers the whole nickname from 0 to its length; SPAN_EXCLUSIVE_EXCLUSIVE keeps
        // text inserted at either edge from becoming part of the link.
        text1.setSpan(new NoUnderlineClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                //点击跳转user_id
                ActivityConTroller.toUserDetail(mContext, String.valueOf(listBean.getPkUid()));
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // 设置文本不带下划线
                ds.setUnderlineText(false);
            }
        }, 0, text1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Nicknames use #4d4d4d while the connecting phrase uses the lighter #707070, so the names
        // stand out from the fixed text.
        text1.setSpan(new ForegroundColorSpan(Color.parseColor("#4d4d4d")), 0, text1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The leading and trailing spaces are the only separators, since the builder appends the
        // three pieces with nothing between them.
        SpannableString text2 = new SpannableString(" 抢走了你的居民 ");
        text2.setSpan(new ForegroundColorSpan(Color.parseColor("#707070")), 0, text2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // 创建第二张圆形图片
        CircleImageView circleImageView2 = new CircleImageView(mContext);
        ViewGroup.LayoutParams layoutParams2 = new ViewGroup.LayoutParams(
                (int) (20 * DensityUtil.getScaledDensity(mContext)),
                (int) (20 * DensityUtil.getScaledDensity(mContext))
        );
        circleImageView2.setLayoutParams(layoutParams2);
        GlideUtil.loadImage(mContext, listBean.getPkAvatar(), circleImageView2);

        // 添加另一方用户昵称
        SpannableString text3 = new SpannableString(listBean.getOtherNickname());
        text3.setSpan(new NoUnderlineClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                //点击跳转user_id
                ActivityConTroller.toUserDetail(mContext, String.valueOf(listBean.getOtherUid()));
            }


            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // 设置文本不带下划线
                ds.setUnderlineText(false);
            }
        }, 0, text3.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        text3.setSpan(new ForegroundColorSpan(Color.parseColor("#4d4d4d")), 0, text3.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // 将文本添加到 SpannableStringBuilder 中
        SpannableStringBuilder builder = new SpannableStringBuilder();
        // Append order fixes the sentence as taker, phrase, other user; each piece keeps its own
        // spans inside the builder.
        builder.append(text1).append(text2).append(text3);

        // 将 SpannableStringBuilder 设置到 TextView 中
        logTextTv.setText(builder);

        // Without a movement method the ClickableSpans would draw but never receive taps.
        logTextTv.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Returns the one-space string at once, with no image on it yet; only when Glide delivers the
     * bitmap does the span get attached and the TextView's whole text get replaced by that
     * one-character string.
     */
    private SpannableString getImageSpan(String headUrl, TextView textView) {
        SpannableString spannableString = new SpannableString(" ");
        CircleImageView circleImageView3 = new CircleImageView(mContext);
        Glide.with(mContext).asBitmap().load(headUrl).into(new CustomTarget<Bitmap>() {
            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {

            }

            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                //宽高：20dp
                ViewGroup.LayoutParams layoutParams3 = new ViewGroup.LayoutParams(
                        (int) (20 * DensityUtil.getScaledDensity(mContext)),
                        (int) (20 * DensityUtil.getScaledDensity(mContext))
                );
                circleImageView3.setLayoutParams(layoutParams3);
                circleImageView3.setImageBitmap(resource);
                // The ImageSpan wraps the drawable the view built from the bitmap, so the image
                // shows in the text and the CircleImageView itself is never placed in a layout.
                ImageSpan imageSpan = new ImageSpan(circleImageView3.getDrawable());
                imageSpan.getDrawable().setBounds(0, 0, 20, 20);
                spannableString.setSpan(imageSpan, 0, 1, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
                textView.setText(spannableString);

            }
        });
        return spannableString;
    }

    //去掉下划线自定义Span
    public abstract class NoUnderlineClickableSpan extends ClickableSpan {
        /**
         * The private constructor means only code inside this adapter, such as the anonymous spans
         * in onBindItemHolder, can subclass it; as an inner class each instance holds a reference
         * to the adapter.
         */
        private NoUnderlineClickableSpan() {
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // super applies the paint's link color and underline first, so clearing the underline
            // afterwards is what removes it.
            super.updateDrawState(ds);
            // 设置文本不带下划线
            ds.setUnderlineText(false);
        }
    }

}
