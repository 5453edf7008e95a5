package com.eltaria.login.adapter;

import android.content.Context;
import android.widget.TextView;

import com.eltaria.bean.InterestingBean;
import com.eltaria.login.R;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;

import java.util.ArrayList;

/**
 * Multi-choice list of hobby tags at sign-up (LoginHobbiesActivity). A tap toggles the tag; the selection is kept in each bean's flag, so
 * callers read it from getDataList() or getSelectedData(), and the listener hears every change.
 */
public class InterestAdapter extends ListBaseAdapter<InterestingBean> {

    public interface OnInterestListener {
        void onInterestChanged();
    }

    private OnInterestListener onInterestListener;

    public InterestAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_adapter_login_hobby;
    }

    public void setOnInterestListener(OnInterestListener onInterestListener) {
        this.onInterestListener = onInterestListener;
    }

    /**
     * The selected tags in list order, as a new list.
     */
    public ArrayList<InterestingBean> getSelectedData() {
        ArrayList<InterestingBean> selected = new ArrayList<>();
        for (InterestingBean bean : mDataList) {
            if (bean.isSelected()) {
                selected.add(bean);
            }
        }
        return selected;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        final InterestingBean bean = mDataList.get(position);
        TextView nameTv = holder.getView(R.id.nameTV);
        nameTv.setText(bean.getName());
        holder.itemView.setSelected(bean.isSelected());
        nameTv.setSelected(bean.isSelected());
        holder.itemView.setOnClickListener(v -> {
            bean.setSelected(!bean.isSelected());
            notifyItemChanged(holder.getAdapterPosition());
            if (onInterestListener != null) {
                onInterestListener.onInterestChanged();
            }
        });
    }
}
