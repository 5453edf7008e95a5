/*
 * Static helpers shared by the lucky-bag dialogs. setupGiftList lays out gift icons in a centered,
 * wrapping flexbox list whose width depends on the gift count. startCountdown drives an mm:ss
 * label. The caller holds the returned timer and passes it back to the next startCountdown or to
 * cancelTimer so that an older timer stops writing to the label.
 */
package com.eltaria.live.dialog;

import android.content.Context;
import android.os.CountDownTimer;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;
import com.eltaria.R;
import com.eltaria.bean.Gift;
import com.eltaria.net.glide.GlideUtil;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;

import java.util.List;
import java.util.Locale;

/**
 * 福袋弹窗公共逻辑（倒计时、礼物列表布局）
 */
public class LuckyBagDialogHelper {

    /**
     * Private constructor: the helpers are static and the class is not instantiated.
     */
    private LuckyBagDialogHelper() {
    }

    /**
     * Accepts null. It does not clear the caller's reference, so callers reset their own field.
     */
    public static void cancelTimer(CountDownTimer timer) {
        if (timer != null) {
            timer.cancel();
        }
    }

    public static void setupGiftList(Context context, RecyclerView recyclerView, List<Gift> giftConfig) {
        FlexboxLayoutManager lm = new FlexboxLayoutManager(context);
        lm.setFlexDirection(FlexDirection.ROW);
        lm.setFlexWrap(FlexWrap.WRAP);
        lm.setJustifyContent(JustifyContent.CENTER);
        recyclerView.setLayoutManager(lm);
        ListBaseAdapter<Gift> adapter = new GiftAdapter(context);
        recyclerView.setAdapter(adapter);
        // A null config counts as zero gifts.
        int count = giftConfig != null ? giftConfig.size() : 0;
        final int gridMaxWidthDp = 118;
        final int listMaxWidthDp = 178;
        // Exactly four gifts get the 118 dp width; any other count, zero included, gets 178 dp.
        // For example, 118 dp at density 3.0 is 354 px.
        int widthDp = count == 4 ? gridMaxWidthDp : listMaxWidthDp;
        ViewGroup.LayoutParams lp = recyclerView.getLayoutParams();
        lp.width = (int) (widthDp * context.getResources().getDisplayMetrics().density);
        recyclerView.setLayoutParams(lp);
        if (giftConfig != null) {
            adapter.setDataList(giftConfig);
        }
    }

    /**
     * The old timer is always cancelled first. A non-positive remainder shows 00:00 and returns
     * null, which the caller stores as its new timer.
     */
    public static CountDownTimer startCountdown(CountDownTimer oldTimer, final TextView countdownTv, long remainingSeconds) {
        cancelTimer(oldTimer);
        if (remainingSeconds <= 0) {
            countdownTv.setText("00:00");
            return null;
        }
        // Seconds become milliseconds with one-second ticks; for example, 125 s gives 125000 ms.
        long intervalMs = remainingSeconds * 1000L;
        CountDownTimer timer = new CountDownTimer(intervalMs, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                // For example, 125000 ms gives 125 s, shown as "02:05". Minutes are not capped at
                // 59, so 3700 s shows "61:40".
                long secs = millisUntilFinished / 1000L;
                long min = secs / 60L;
                long sec = secs % 60L;
                countdownTv.setText(String.format(Locale.getDefault(), "%02d:%02d", min, sec));
            }

            @Override
            public void onFinish() {
                // Ticks are not guaranteed to land on zero, so finishing writes 00:00 explicitly.
                countdownTv.setText("00:00");
            }
        };
        timer.start();
        return timer;
    }

    /**
     * Each row shows "x" plus the gift number and the gift icon.
     */
    public static class GiftAdapter extends ListBaseAdapter<Gift> {
        public GiftAdapter(Context context) {
            super(context);
        }

        @Override
        public int getLayoutId() {
            return R.layout.item_lucky_bag_gift;
        }

        @Override
        public void onBindItemHolder(SuperViewHolder holder, int position) {
            Gift gift = getDataList().get(position);
            ImageView iv = holder.getView(R.id.giftIv);
            TextView tv = holder.getView(R.id.giftCountTv);
            tv.setText("x" + gift.getNumber());
            // A null or empty icon clears the image so that a recycled row does not keep the
            // previous gift's icon.
            if (gift.getIcon() != null && !gift.getIcon().isEmpty()) {
                GlideUtil.loadIcon(mContext, gift.getIcon(), iv);
            } else {
                iv.setImageDrawable(null);
            }
        }
    }
}
