/*
 * Shows a multi-select grid of interests with name and icon. Each tap flips the bean's selected
 * flag, adds the bean to or removes it from selectedDatas, redraws the list and calls
 * OnInterestListener.onSelected with no arguments. The host then reads the result back through
 * getSelectedCount or getSelectedData.
 */
package com.eltaria.login.ui.v8800;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltaria.bean.InterestingBean;
import com.eltaria.login.R;
import com.eltaria.net.glide.GlideMediaUtil;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

/**
 * 兴趣爱好页适配器
 */
public class InterestSelectionAdapter extends ListBaseAdapter<InterestingBean> {
    private OnInterestListener onInterestListener;
    //选中兴趣爱好集合
    private Set<InterestingBean> selectedDatas = new HashSet<>();

    public InterestSelectionAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_interest_selection;
    }

    public int getSelectedCount() {
        return selectedDatas.size();
    }

    /**
     * 获取选中的兴趣爱好集合
     * @return
     */
    public ArrayList<InterestingBean> getSelectedData() {
        // A new ArrayList is built on each call, so changing it does not touch the set. Its order
        // is the set's iteration order, not the order rows are displayed.
        ArrayList<InterestingBean> data = new ArrayList<>();
        data.addAll(selectedDatas);
        return data;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int i) {
        final InterestingBean bean = getDataList().get(i);
        final TextView contentTv = (TextView) holder.getView(R.id.contentTv);
        final ImageView interestIv = (ImageView) holder.getView(R.id.interestIv);

        // The selected state is set on the whole row view, so the row's layout decides how
        // selection looks.
        holder.itemView.setSelected(bean.isSelected());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bean.isSelected()) {
                    bean.setSelected(false);
                    selectedDatas.remove(bean);
                } else {
                    bean.setSelected(true);
                    selectedDatas.add(bean);
                }

                holder.itemView.setSelected(bean.isSelected());
                // This rebinds every row after the tapped row's state was already set directly on
                // the line above.
                notifyDataSetChanged();
                if(onInterestListener != null) {
                    // The listener runs after the set has been updated, so getSelectedCount
                    // already includes this tap.
                    onInterestListener.onSelected();
                }

            }
        });
        contentTv.setText(bean.getName());
        // The icon is loaded again through GlideMediaUtil each time the row is bound, from the
        // bean's register icon.
        GlideMediaUtil.loadIcon(mContext, bean.getRegisterIcon(), interestIv);
    }

    /**
     * 选择、取消选择一个兴趣爱好监听
     * @param onInterestListener
     */
    public void setOnInterestListener(OnInterestListener onInterestListener) {
        this.onInterestListener = onInterestListener;
    }

    public interface OnInterestListener {
        void onSelected();
    }

}
