/*
 * Shows emoji quick replies, and on a tap hands a composed reply string to the listener registered
 * through addListener.
 */
package com.eltaria.discovery.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.discovery.entity.QuickReplyListEntity;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;

import java.util.List;
import java.util.Random;

public class DiscoveryReplyQuickAdapter extends ListBaseAdapter<QuickReplyListEntity> {
    private TextView emojiTv;
    private OnAdapterListener mListener;

    public DiscoveryReplyQuickAdapter(Context context) {
        super(context);
    }

    public void addListener(OnAdapterListener mListener) {
        this.mListener = mListener;
    }

    @Override
    public SuperViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SuperViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_reply_quick, null));
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        final QuickReplyListEntity entity = mDataList.get(position);
        emojiTv = holder.getView(R.id.emojiTv);
        // The emoji text is set only when non-empty; otherwise the reused view keeps whatever text
        // it already had.
        if (!TextUtils.isEmpty(entity.emoji)) {
            emojiTv.setText(entity.emoji);
        }
        emojiTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<String> text = entity.text;
                // With a non-empty phrase list, the tap logs the emoji id and returns the emoji
                // followed by one randomly chosen phrase. With two phrases, nextInt(2) picks index
                // 0 or 1. A null or empty list returns the emoji alone, without logging.
                if (text != null && text.size() > 0) {
                    MobAgentUtils.addAgent(mContext, "xqd_communit_comment_emoji", new Pair<>("emojiuid", String.valueOf(entity.id)));
                    String postfix = entity.text.get(new Random().nextInt(entity.text.size()));
                    // The listener is optional; without one, a tap only logs.
                    if (mListener != null) {
                        mListener.selectQuickContent(entity.emoji + postfix);
                    }
                } else {
                    if (mListener != null) {
                        mListener.selectQuickContent(entity.emoji);
                    }
                }
            }
        });
    }

    /**
     * Receives the final reply text built from a tapped item.
     */
    public interface OnAdapterListener {
        void selectQuickContent(String result);
    }
}
