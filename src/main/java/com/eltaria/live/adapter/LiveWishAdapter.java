/*
 * Shows a wish list of gifts as fixed-width cards with icon, price, progress and top sender. The
 * two-argument constructor sets whether the viewer is the anchor and computes a width that fits
 * three cards across the screen. The anchor sees the top-sender group; anyone else sees a send
 * button that hands the gift to OnLiveWishListener.
 */
package com.eltaria.live.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;

import com.eltaria.R;
import com.eltaria.live.bean.LiveWishDetailBean;
import com.eltaria.net.glide.GlideUtil;
import com.eltaria.util.DensityUtil;
import com.eltaria.util.ToolNumberFormatBigNum;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;

public class LiveWishAdapter extends ListBaseAdapter<LiveWishDetailBean.WishGift> {

    /**
     * Card width in pixels. It stays 0 with the one-argument constructor, which also leaves
     * isAnchor false.
     */
    int itemWidth;
    OnLiveWishListener listener;
    boolean isAnchor;

    public void setListener(OnLiveWishListener listener) {
        this.listener = listener;
    }

    public LiveWishAdapter(Context context) {
        super(context);
    }

    public LiveWishAdapter(Context context, boolean isAnchor) {
        super(context);
        this.isAnchor = isAnchor;
        int space = DensityUtil.getScreenWidth(context) - DensityUtil.dip2px(context, 50);
        // Screen width minus 50 dp, split in three and truncated; e.g. 1080 px at density 3.0
        // gives (1080 - 150) / 3 = 310 px.
        itemWidth = (int) (space / 3.0f);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_live_wish;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        ViewGroup contentClView = (ViewGroup) holder.getView(R.id.contentCl);
        ViewGroup.LayoutParams layoutParams = contentClView.getLayoutParams();
        // The width is applied on every bind, so recycled cards keep the computed size.
        layoutParams.width = itemWidth;
        contentClView.setLayoutParams(layoutParams);
        ImageView giftIv = (ImageView) holder.getView(R.id.giftIv);
        TextView nameTv = (TextView) holder.getView(R.id.nameTv);
        TextView priceTv = (TextView) holder.getView(R.id.priceTv);
        TextView numTv = (TextView) holder.getView(R.id.numTv);
        ImageView avatarIv = (ImageView) holder.getView(R.id.avatarIv);
        TextView rankTv = (TextView) holder.getView(R.id.rankTv);
        TextView sendGiftTv = (TextView) holder.getView(R.id.sendGiftTv);
        ImageView tagIv = (ImageView) holder.getView(R.id.tagIv);
        Group avatarGroup = (Group) holder.getView(R.id.avatarGroup);
        LiveWishDetailBean.WishGift data = mDataList.get(position);

        GlideUtil.loadIcon(mContext, data.getIcon(), giftIv);
        nameTv.setText(data.getName());
        priceTv.setText(ToolNumberFormatBigNum.getTenThousandOfANumber(data.getMoney()));
        String currentCountString = String.valueOf(data.currentCount);
        // Builds "current/target", e.g. "3/10". The current count is styled pink at 14 dp over
        // range 0..1, and "/10" white at 12 dp over range 1..4. The true flag makes the sizes dp
        // rather than pixels.
        String text = String.format("%s/%s", currentCountString, String.valueOf(data.num));
        SpannableString spannableString = new SpannableString(text);
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FFFC9EC1")), 0, currentCountString.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new AbsoluteSizeSpan(14, true), 0, currentCountString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(Color.WHITE), currentCountString.length(), text.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new AbsoluteSizeSpan(12, true), currentCountString.length(), text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        numTv.setText(spannableString);
        LiveWishDetailBean.WishUser topUser = data.topUser;
        // A top user counts only with a positive uid; otherwise a placeholder avatar and a
        // vacant-slot label are shown.
        if (topUser != null && topUser.uid > 0) {
            GlideUtil.loadIcon(mContext, topUser.avatar, avatarIv);
            rankTv.setText("Top 1");
        } else {
            avatarIv.setImageResource(R.mipmap.icon_wish_user_empty);
            rankTv.setText("虚位以待");
        }
        // Anchor and viewer views exclude each other: the anchor sees the top-sender group, a
        // viewer sees the send button.
        avatarGroup.setVisibility(isAnchor ? View.VISIBLE : View.GONE);
        sendGiftTv.setVisibility(isAnchor ? View.GONE : View.VISIBLE);
        // The completed tag needs the count to equal the target exactly; a count above the target
        // does not show it.
        tagIv.setVisibility(data.currentCount == data.num ? View.VISIBLE : View.GONE);
        // The listener is read at tap time, so setListener may be called after rows are bound.
        sendGiftTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onSendGift(data);
                }
            }
        });
    }

    public interface OnLiveWishListener {
        void onSendGift(LiveWishDetailBean.WishGift item);
    }
}
