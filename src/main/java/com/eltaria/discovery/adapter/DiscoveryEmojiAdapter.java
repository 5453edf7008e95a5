/*
 * Shows emoji strings in rows of eight equal-width cells sized from the screen width. Tapping an
 * emoji passes its string to the registered OnAdapterListener.
 */
package com.eltaria.discovery.adapter;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.eltaria.R;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;

public class DiscoveryEmojiAdapter extends ListBaseAdapter<String> {

    private OnAdapterListener mListener;

    /**
     * Holds only the most recently bound text view, so it does not refer to any particular row.
     */
    private TextView emojiTv;

    public DiscoveryEmojiAdapter(Context context) {
        super(context);
    }

    @Override
    public SuperViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new SuperViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_discovery_emoji, null));//布局
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        // The cell width is the screen width minus 10 scaled pixels, divided by 8; for example,
        // 1080 px at scaledDensity 3 gives (1080 - 30) / 8 = 131 px.
        DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
        int widthPixels = dm.widthPixels;
        int size = (int) (widthPixels - 10 * dm.scaledDensity);
        ViewGroup.MarginLayoutParams marginLayoutParams = new ViewGroup.MarginLayoutParams((int) (size / 8.0f),
                ViewGroup.LayoutParams.WRAP_CONTENT);
        holder.getView(R.id.rootRl).setLayoutParams(marginLayoutParams);

        final String emoji = mDataList.get(position);
        emojiTv = (TextView) holder.getView(R.id.emojiTv);
        emojiTv.setText(emoji);

        // The emoji string is captured at bind time, so a recycled row reports the emoji it
        // currently shows.
        emojiTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mListener != null) {
                    mListener.onClickEmoji(emoji);
                }
            }
        });
    }

    /**
     * A single listener is kept; taps are ignored while none is set.
     */
    public void addListener(OnAdapterListener onAdapterListener) {
        this.mListener = onAdapterListener;
    }

    public interface OnAdapterListener {
        void onClickEmoji(String emoji);
    }
}
