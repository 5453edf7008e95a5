/*
 * Shows plain-text quick replies and passes the tapped string, unchanged, to the listener
 * registered through addListener.
 */
package com.eltaria.discovery.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.eltaria.R;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;

public class DiscoveryReplyQuickTextAdapter extends ListBaseAdapter<String> {
    private TextView textTv;
    private OnAdapterListener mListener;

    public DiscoveryReplyQuickTextAdapter(Context context) {
        super(context);
    }

    public void addListener(OnAdapterListener mListener) {
        this.mListener = mListener;
    }

    @Override
    public SuperViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SuperViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_reply_quick_text, null));
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        final String text = mDataList.get(position);
        textTv = holder.getView(R.id.textTv);
        // An empty string leaves the view's existing text untouched.
        if (!TextUtils.isEmpty(text)) {
            textTv.setText(text);
        }
        textTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is called without a null check, so addListener must be called
                // before any item can be tapped.
                mListener.selectQuickContent(text);
            }
        });
    }

    public interface OnAdapterListener {
        void selectQuickContent(String result);
    }
}
