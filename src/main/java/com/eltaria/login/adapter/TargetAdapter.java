/*
 * Shows interest cards that can be chosen several at a time. Each InterestingBean carries its own
 * selected flag, and selectedDatas mirrors the beans whose flag was set when their row was last
 * bound. A tap flips the flag, unless that would leave the last selected card unselected, and then
 * rebinds all rows so the set catches up. getSelectedData returns that set copied into a new list.
 */
package com.eltaria.login.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.eltaria.bean.InterestingBean;
import com.eltaria.login.R;
import com.eltaria.net.glide.GlideUtil;
import com.eltaria.util.AppToast;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class TargetAdapter extends ListBaseAdapter<InterestingBean> {
    /**
     * Updated only inside onBindItemHolder, never in the click handler; it depends on the
     * notifyDataSetChanged after each tap to stay in step with the beans' flags.
     */
    private Set<InterestingBean> selectedDatas = new HashSet<>();
    private OnSelectedListener onSelectedListener;

    public TargetAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_adapter_login_target;
    }

    /**
     * The copy comes from a HashSet, so the returned order is not tied to the list order.
     */
    public ArrayList<InterestingBean> getSelectedData() {
        ArrayList<InterestingBean> itemSelected = new ArrayList<>();
        itemSelected.addAll(selectedDatas);

        return itemSelected;
    }

    @SuppressLint("NotifyDataSetChanged")
    @Override
    public void onBindItemHolder(SuperViewHolder holder, int mPosition) {
        final InterestingBean bean = mDataList.get(mPosition);
        holder.itemView.setSelected(bean.isSelected());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Refuses to deselect when the set holds at most one bean. For example, with two
                // cards selected, one can be cleared; after the rebind the set holds one, so
                // tapping the remaining card only shows the toast.
                if (selectedDatas.size() <= 1) {
                    if (bean.isSelected()) {
                        AppToast.showShortText(mContext, "请至少选择1个意向哦~");
                        return;
                    }
                }
                bean.setSelected(!bean.isSelected());
                holder.itemView.setSelected(bean.isSelected());
                notifyDataSetChanged();
            }
        });

        ImageView iconIV = (ImageView) holder.getView(R.id.iconIV);
        // Chooses a placeholder by bean id; an id other than the three listed loads no image.
        switch (bean.getId()) {
            case "10001":
                GlideUtil.loadImage(mContext, bean.getIcon(), iconIV, R.mipmap.icon_login_interest_card1);
                break;
            case "10002":
                GlideUtil.loadImage(mContext, bean.getIcon(), iconIV, R.mipmap.icon_login_interest_card2);
                break;
            case "10003":
                GlideUtil.loadImage(mContext, bean.getIcon(), iconIV, R.mipmap.icon_login_interest_card3);
                break;
        }

        // Runs on every bind of a selected row, so onSelected fires again whenever such a row is
        // rebound, including after each tap's full refresh.
        if (bean.isSelected()) {
            selectedDatas.add(bean);
            if (onSelectedListener != null) {
                onSelectedListener.onSelected();
            }
        } else {
            selectedDatas.remove(bean);
        }

    }

    public void setOnSelectedListener(OnSelectedListener onSelectedListener) {
        this.onSelectedListener = onSelectedListener;
    }

    public interface OnSelectedListener {
        void onSelected();
    }
}
