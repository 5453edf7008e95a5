/*
 * Renders room mic and entry messages, one MicActionBean per row, and passes button taps on each
 * row to a single registered listener. ListBaseAdapter supplies the row layout through getLayoutId
 * and calls onBindItemHolder for each position. onBindItemHolder reads the bean's business ID to
 * choose the message text and which buttons show. Request rows show the no and yes buttons, while
 * outcome and notice rows show only close. The two room-entry message kinds also read the current
 * room type from KTVRoomManager.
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

public class ktvMessageListAdapter extends ListBaseAdapter<MicActionBean> {

    /**
     * Null until setOnItemClickListener is called. Each click handler reads this field at tap
     * time, so a listener set after binding still gets taps.
     */
    private OnButtonClickListener mOnButtonClickListener;

    public ktvMessageListAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_adapter_ktv_mesage_list;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        // mDataList comes from ListBaseAdapter. The click handlers below capture this bean and
        // position, so a tap reports the values from this row's most recent bind.
        MicActionBean mMicActionBean = mDataList.get(position);

        // Rows are recycled and several branches below hide the whole row, so visibility is reset
        // first. Without this, a row hidden once would stay hidden after it is bound to a new
        // bean.
        holder.itemView.setVisibility(View.VISIBLE);

        TextView tvKtvMessage = (TextView) holder.getView(R.id.tvKtvMessage);
        TextView tvKtvMessageNo = (TextView) holder.getView(R.id.tvKtvMessageNo);
        TextView tvKtvMessageYes = (TextView) holder.getView(R.id.tvKtvMessageYes);
        TextView tvKtvMessageClose = (TextView) holder.getView(R.id.tvKtvMessageClose);

        // button codes: 0 close, 1 no, 2 yes
        tvKtvMessageNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnButtonClickListener != null) {
                    mOnButtonClickListener.onClick(mMicActionBean, 1, position);
                }
            }
        });

        tvKtvMessageYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnButtonClickListener != null) {
                    mOnButtonClickListener.onClick(mMicActionBean, 2, position);
                }
            }
        });

        tvKtvMessageClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnButtonClickListener != null) {
                    mOnButtonClickListener.onClick(mMicActionBean, 0, position);
                }
            }
        });

        // A callback reports how a mic request ended. askState 1 shows the host refusing or
        // approving the user's own request. askState 2 shows selfName refusing or accepting an
        // invitation. resultState 0 means refused and any other value means accepted. Any other
        // askState falls back to the raw message.
        if (TextUtils.equals(mMicActionBean.getBusinessID(), "ktv_mic_callback")) {
            tvKtvMessageNo.setVisibility(View.GONE);
            tvKtvMessageYes.setVisibility(View.GONE);
            tvKtvMessageClose.setVisibility(View.VISIBLE);
            if (mMicActionBean.getAskState() == 1) {
                if (mMicActionBean.getResultState() == 0) {
                    tvKtvMessage.setText("房主拒绝您的上麦申请");
                } else {
                    tvKtvMessage.setText("房主同意您的上麦申请");
                }
            } else if (mMicActionBean.getAskState() == 2) {
                if (mMicActionBean.getResultState() == 0) {
                    tvKtvMessage.setText(mMicActionBean.getSelfName() + "拒绝上麦邀请");
                } else {
                    tvKtvMessage.setText(mMicActionBean.getSelfName() + "同意上麦邀请");
                }
            } else {
                // String.valueOf turns the non-null message into text. A null message leaves
                // nothing to show, so the row is hidden.
                if (mMicActionBean.getMessage() != null) {
                    tvKtvMessage.setText(String.valueOf(mMicActionBean.getMessage()));
                } else {
                    holder.itemView.setVisibility(View.GONE);
                }
            }
        } else if (TextUtils.equals(mMicActionBean.getBusinessID(), "ktv_mic_ask")) {
            tvKtvMessageNo.setVisibility(View.VISIBLE);
            tvKtvMessageYes.setVisibility(View.VISIBLE);
            tvKtvMessageClose.setVisibility(View.GONE);

            tvKtvMessage.setText(mMicActionBean.getSelfName() + " 申请上麦");
        } else if (TextUtils.equals(mMicActionBean.getBusinessID(), "ktv_mic_invite")) {
            tvKtvMessageNo.setVisibility(View.VISIBLE);
            tvKtvMessageYes.setVisibility(View.VISIBLE);
            tvKtvMessageClose.setVisibility(View.GONE);

            tvKtvMessage.setText(mMicActionBean.getSelfName() + "邀请您上麦");
        } else if (TextUtils.equals(mMicActionBean.getBusinessID(), "ktv_general_message")) {
            tvKtvMessageNo.setVisibility(View.GONE);
            tvKtvMessageYes.setVisibility(View.GONE);
            tvKtvMessageClose.setVisibility(View.VISIBLE);

            if (mMicActionBean.getMessage() != null) {
                tvKtvMessage.setText(String.valueOf(mMicActionBean.getMessage()));
            } else {
                holder.itemView.setVisibility(View.GONE);
            }
        }else if (TextUtils.equals(mMicActionBean.getBusinessID(), "ktv_refuse_comein")){
            tvKtvMessageNo.setVisibility(View.GONE);
            tvKtvMessageYes.setVisibility(View.GONE);
            tvKtvMessageClose.setVisibility(View.VISIBLE);
            // Room info type 1 names a voice-chat room and any other type a singing room. The type
            // is read from the manager's current room info on every bind.
            tvKtvMessage.setText(mMicActionBean.getNickname() + String.format(" 放弃进入%s", (KTVRoomManager.getInstance().getRoomInfo().type != 1 ? "歌房" : "语聊房")));
        } else if (TextUtils.equals(mMicActionBean.getBusinessID(), "ktv_apply_enter")){
            tvKtvMessageNo.setVisibility(View.VISIBLE);
            tvKtvMessageYes.setVisibility(View.VISIBLE);
            tvKtvMessageClose.setVisibility(View.GONE);
            // Uses the same room-type choice as the refused-entry row, but this row is a request,
            // so no and yes show instead of close.
            tvKtvMessage.setText(mMicActionBean.getNickname() + String.format(" 申请加入%s", (KTVRoomManager.getInstance().getRoomInfo().type != 1 ? "歌房" : "语聊房")));
        } else {
            // Any other business ID, null included, hides the row, since TextUtils.equals never
            // matches null against these constants.
            holder.itemView.setVisibility(View.GONE);
        }
    }

    /**
     * button is one of the three codes set in onBindItemHolder, and position is the adapter
     * position from the row's last bind.
     */
    public interface OnButtonClickListener {
        void onClick(MicActionBean bean, int button, int position);
    }

    /**
     * Stores the one button listener. A later call replaces the earlier listener, and passing null
     * makes taps do nothing.
     */
    public void setOnItemClickListener(OnButtonClickListener listener) {
        mOnButtonClickListener = listener;
    }
}
