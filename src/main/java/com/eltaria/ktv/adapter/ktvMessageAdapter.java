/*
 * Turns MicActionBean entries into message rows, choosing the text and which of three buttons (no,
 * yes, close) to show from the bean's business id. Requests for the mic, mic invites and requests
 * to enter show no and yes. Mic results, general messages and refusals to come in show only close.
 * Unknown ids, and entries whose message text is needed but null, hide the row. Every button
 * reports the bean, an action type and the bind-time position to the one listener set through
 * setOnItemClickListener.
 */
package com.eltaria.ktv.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.eltaria.R;
import com.eltaria.ktv.manager.KTVRoomManager;
import com.eltaria.liveoperation.MicActionBean;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;

public class ktvMessageAdapter extends ListBaseAdapter<MicActionBean> {
    public ktvMessageAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_adapter_ktv_mesage;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, final int position) {

        // Reads mDataList directly, with no range check on the position.
        final MicActionBean mMicActionBean = mDataList.get(position);
        // The row is made visible first because a recycled view may have been hidden by an earlier
        // bind. The branches below hide it again when there is nothing to show.
        holder.itemView.setVisibility(View.VISIBLE);
        TextView tvKtvMessage = (TextView) holder.getView(R.id.tvKtvMessage);

        TextView mTvKtvMessageNo = (TextView) holder.getView(R.id.tvKtvMessageNo);
        TextView mTvKtvMessageYes = (TextView) holder.getView(R.id.tvKtvMessageYes);
        TextView mTvKtvMessageClose = (TextView) holder.getView(R.id.tvKtvMessageClose);
        // The action types are 1 for no, 2 for yes and 0 for close. The listener is read at click
        // time, so one set after binding still receives taps.
        mTvKtvMessageNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnButtonClickListener != null) {
                    mOnButtonClickListener.onClick(mMicActionBean, 1, position);
                }
            }
        });
        mTvKtvMessageYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnButtonClickListener != null) {
                    mOnButtonClickListener.onClick(mMicActionBean, 2, position);
                }
            }
        });
        mTvKtvMessageClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnButtonClickListener != null) {
                    mOnButtonClickListener.onClick(mMicActionBean, 0, position);
                }
            }
        });

        // For mic results, askState 1 and 2 pick the wording, and resultState 0 gives the refused
        // text while any other value gives the accepted text. Example: askState 2 with resultState
        // 3 shows the name followed by the accepted-invitation text. Any other askState falls back
        // to the raw message.
        if (TextUtils.equals(mMicActionBean.getBusinessID(), "ktv_mic_callback")) {
            mTvKtvMessageNo.setVisibility(View.GONE);
            mTvKtvMessageYes.setVisibility(View.GONE);
            mTvKtvMessageClose.setVisibility(View.VISIBLE);
            if (mMicActionBean.getAskState() == 1) {
                //我向群主申请上麦
                if (mMicActionBean.getResultState() == 0) {
                    tvKtvMessage.setText("房主拒绝您的上麦申请");
                } else {
                    tvKtvMessage.setText("房主同意您的上麦申请");
                }
            } else if (mMicActionBean.getAskState() == 2) {
                //群主邀请我上麦
                if (mMicActionBean.getResultState() == 0) {
                    tvKtvMessage.setText(mMicActionBean.getSelfName() + "拒绝上麦邀请");
                } else {
                    tvKtvMessage.setText(mMicActionBean.getSelfName() + "同意上麦邀请");

                }
            } else {
                // A null message hides the row rather than showing empty text.
                if (mMicActionBean.getMessage() != null) {
                    tvKtvMessage.setText(String.valueOf(mMicActionBean.getMessage()));
                } else {
                    holder.itemView.setVisibility(View.GONE);
                }
            }


        } else if (TextUtils.equals(mMicActionBean.getBusinessID(), "ktv_mic_ask")) {
            mTvKtvMessageNo.setVisibility(View.VISIBLE);
            mTvKtvMessageYes.setVisibility(View.VISIBLE);
            mTvKtvMessageClose.setVisibility(View.GONE);
            tvKtvMessage.setText(mMicActionBean.getSelfName() + " 申请上麦");
        } else if (TextUtils.equals(mMicActionBean.getBusinessID(), "ktv_mic_invite")) {
            mTvKtvMessageNo.setVisibility(View.VISIBLE);
            mTvKtvMessageYes.setVisibility(View.VISIBLE);
            mTvKtvMessageClose.setVisibility(View.GONE);
            tvKtvMessage.setText(mMicActionBean.getSelfName() + "邀请您上麦");
        } else if (TextUtils.equals(mMicActionBean.getBusinessID(), "ktv_general_message")) {
            //普通消息
            mTvKtvMessageNo.setVisibility(View.GONE);
            mTvKtvMessageYes.setVisibility(View.GONE);
            mTvKtvMessageClose.setVisibility(View.VISIBLE);
            if (mMicActionBean.getMessage() != null) {
                tvKtvMessage.setText(String.valueOf((mMicActionBean.getMessage())));
            } else {
                holder.itemView.setVisibility(View.GONE);
            }

        } else if (TextUtils.equals(mMicActionBean.getBusinessID(), "ktv_apply_enter")) {
            mTvKtvMessageNo.setVisibility(View.VISIBLE);
            mTvKtvMessageYes.setVisibility(View.VISIBLE);
            mTvKtvMessageClose.setVisibility(View.GONE);
            // Room type 1 picks one room label and every other type picks the other. getRoomInfo()
            // must be non-null for this branch and the refusal branch below.
            tvKtvMessage.setText(mMicActionBean.getNickname() + String.format(" 申请加入%s", (KTVRoomManager.getInstance().getRoomInfo().type != 1) ? "歌房" : "语聊房"));
        } else if (TextUtils.equals(mMicActionBean.getBusinessID(), "ktv_refuse_comein")) {
            mTvKtvMessageNo.setVisibility(View.GONE);
            mTvKtvMessageYes.setVisibility(View.GONE);
            mTvKtvMessageClose.setVisibility(View.VISIBLE);
            tvKtvMessage.setText(mMicActionBean.getNickname() + String.format(" 放弃进入%s", (KTVRoomManager.getInstance().getRoomInfo().type != 1) ? "歌房" : "语聊房"));
        } else {
            // Any business id not matched above hides the row, while the button listeners set
            // earlier stay attached.
            holder.itemView.setVisibility(View.GONE);
        }

    }
    /**
     * A single listener serves every button on every row. While it is null, taps do nothing.
     */
    private OnButtonClickListener mOnButtonClickListener;

    public interface OnButtonClickListener {
        void onClick(MicActionBean mMicActionBean, int type, int position);
    }

    /**
     * Registers the listener for all three buttons. Rows bound earlier use it too, because it is
     * read only when a button is tapped.
     */
    public void setOnItemClickListener(OnButtonClickListener mOnButtonClickListener) {
        this.mOnButtonClickListener = mOnButtonClickListener;
    }
}
