/*
 * Shows rights rows whose text colour and icon come from resource ids carried by each
 * VipRightsBean. Taps are reported by position to an IOnItemListener given either in the
 * constructor or through setListener.
 */
package com.eltaria.mine.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.eltaria.R;
import com.eltaria.mine.entity.VipRightsBean;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;

public class VipRightAdapter extends ListBaseAdapter<VipRightsBean> {

    private IOnItemListener listener;

    public VipRightAdapter(Context context) {
        super(context);
    }

    public VipRightAdapter(Context context, IOnItemListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_item_vip_right;
    }

    public IOnItemListener getListener() {
        return listener;
    }

    public void setListener(IOnItemListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        VipRightsBean bean = mDataList.get(position);
        TextView tvTitle = holder.getView(R.id.tvTitle);
        TextView tvDes = holder.getView(R.id.tvDes);
        ImageView ivIcon = holder.getView(R.id.ivIcon);
        // getTextColor returns a colour resource id, which ContextCompat resolves for both the
        // title and the description. A value that isn't a valid resource id makes getColor throw
        // Resources.NotFoundException.
        tvTitle.setTextColor(ContextCompat.getColor(mContext, bean.getTextColor()));
        tvDes.setTextColor(ContextCompat.getColor(mContext, bean.getTextColor()));
        tvTitle.setText(bean.getTitle());
        tvDes.setText(bean.getRights());
        // getIconRes is likewise a drawable resource id.
        ivIcon.setImageResource(bean.getIconRes());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The listener is read at click time, and position is the value captured when this
                // row was bound.
                if (listener != null) {
                    listener.onItemClick(position);
                }
            }
        });
    }

    public interface IOnItemListener {
        void onItemClick(int position);
    }
}
