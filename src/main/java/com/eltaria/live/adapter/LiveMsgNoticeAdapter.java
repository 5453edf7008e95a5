/*
 * Shows mic-request notices. The text and which buttons appear are chosen from the business ID
 * and, for callbacks, from the ask and result states. Every button reports through one listener
 * with the notice, a type code and the row position, leaving the action to the caller. Notices
 * that cannot be shown have their row hidden rather than removed, so they keep their place in the
 * list.
 */
package com.eltaria.live.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.eltaria.R;
import com.eltaria.liveoperation.MicActionBean;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;

public class LiveMsgNoticeAdapter extends ListBaseAdapter<MicActionBean> {
    /**
     * Receives button taps: type 0 comes from the close button, 1 from the No button and 2 from
     * the Yes button.
     */
    private OnButtonClickListener mOnButtonClickListener;

    public LiveMsgNoticeAdapter(Context context) {
        super(context);
    }
    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_adapter_ktv_mesage;
    }
    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        final MicActionBean mMicActionBean = mDataList.get(position);
        // Visibility is reset first because a recycled row may have been hidden by an earlier
        // bind.
        holder.itemView.setVisibility(View.VISIBLE);
        final TextView contentTv = (TextView) holder.getView(R.id.tvKtvMessage);
        final TextView tvKtvMessageNo = (TextView) holder.getView(R.id.tvKtvMessageNo);
        final TextView tvKtvMessageYes = (TextView) holder.getView(R.id.tvKtvMessageYes);
        final TextView tvKtvMessageClose = (TextView) holder.getView(R.id.tvKtvMessageClose);

        // All three buttons get listeners on every bind, but only those made visible below can be
        // tapped.
        tvKtvMessageNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnButtonClickListener != null) {
                    mOnButtonClickListener.onClick(mMicActionBean, 1, position);
                }
            }
        });
        tvKtvMessageYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnButtonClickListener != null) {
                    mOnButtonClickListener.onClick(mMicActionBean, 2, position);
                }
            }
        });
        tvKtvMessageClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnButtonClickListener != null) {
                    mOnButtonClickListener.onClick(mMicActionBean, 0, position);
                }
            }
        });
        // Callback notices report a result, so only the close button shows. Ask state 1 reports
        // the anchor's answer to the user's own request, and ask state 2 a user's answer to an
        // invitation. Result state 0 means refused; any other value means accepted.
        if (TextUtils.equals(mMicActionBean.getBusinessID(), "live_mic_callback")) {
            tvKtvMessageNo.setVisibility(View.GONE);
            tvKtvMessageYes.setVisibility(View.GONE);
            tvKtvMessageClose.setVisibility(View.VISIBLE);
            if (mMicActionBean.getAskState() == 1) {
                if (mMicActionBean.getResultState() == 0) {
                    contentTv.setText("主播拒绝您的上麦申请");
                } else {
                    contentTv.setText("主播同意您的上麦申请");
                }
            } else if (mMicActionBean.getAskState() == 2) {
                if (mMicActionBean.getResultState() == 0) {
                    contentTv.setText(mMicActionBean.getSelfName() + "拒绝上麦邀请");
                } else {
                    contentTv.setText(mMicActionBean.getSelfName() + "同意上麦邀请");
                }
            } else {
                // Other ask states fall back to the message text, and a null message hides the
                // row.
                if (mMicActionBean.getMessage() != null) {
                    contentTv.setText(String.valueOf(mMicActionBean.getMessage()));
                } else {
                    holder.itemView.setVisibility(View.GONE);
                }
            }
        } else if (TextUtils.equals(mMicActionBean.getBusinessID(), "live_mic_ask")) {
            tvKtvMessageNo.setVisibility(View.VISIBLE);
            tvKtvMessageYes.setVisibility(View.VISIBLE);
            tvKtvMessageClose.setVisibility(View.GONE);
            contentTv.setText(mMicActionBean.getSelfName() + " 申请上麦");
        } else if (TextUtils.equals(mMicActionBean.getBusinessID(), "live_mic_invite")) {
            tvKtvMessageNo.setVisibility(View.VISIBLE);
            tvKtvMessageYes.setVisibility(View.VISIBLE);
            tvKtvMessageClose.setVisibility(View.GONE);
            contentTv.setText(mMicActionBean.getSelfName() + "邀请您上麦");
        } else {
            holder.itemView.setVisibility(View.GONE);
        }
    }

    /**
     * Despite its name, this sets the button listener, not the base adapter's item-click listener.
     */
    public void setOnItemClickListener(OnButtonClickListener onItemClickListener) {
        this.mOnButtonClickListener = onItemClickListener;
    }

    public interface OnButtonClickListener {
        void onClick(MicActionBean micActionBean, int type, int position);
    }
}
