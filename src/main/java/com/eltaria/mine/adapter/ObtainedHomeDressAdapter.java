/*
 * Binds the owned-dress grid and keeps at most one row selected, with the id -1 entry acting as a
 * "no dress" tile. The selected row is tracked by tempIndex, where -1 means none. onBindItemHolder
 * draws each row from its bean's selected flag. A tap moves the flag from the old row to the new
 * one, rebinds both rows, then reports the tap through OnDressClickListener. setTempIndex lets the
 * owner match tempIndex to a row it marked selected itself.
 */
package com.eltaria.mine.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.eltaria.R;
import com.eltaria.bean.DressDetailsBean;
import com.eltaria.net.glide.GlideMediaUtil;
import com.eltaria.util.CreateViewDrawable;
import com.eltaria.util.DateUtil;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;
import com.eltaria.widget.round.RoundRectImageView;

/**
 * 我拥有的装扮商店  首页展示页面adapter
 */
public class ObtainedHomeDressAdapter extends ListBaseAdapter<DressDetailsBean> {

    /**
     * Position of the row whose bean is currently selected, or -1 when no row has been tapped or
     * set through setTempIndex.
     */
    private int tempIndex = -1;//临时下标

    public ObtainedHomeDressAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_obtained_home_dress;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, final int position) {
        final DressDetailsBean dressBean = getDataList().get(position);
        ConstraintLayout dressRootCl = (ConstraintLayout) holder.getView(R.id.dressRootCl);//装扮根布局
        ConstraintLayout coverRootLl = (ConstraintLayout) holder.getView(R.id.coverRootLl);//截图布局 因为在这里增加了描边选中和不能选中的两种样式
        RoundRectImageView coverBgIv = (RoundRectImageView) holder.getView(R.id.coverBgIv);
        RoundRectImageView maskIv = (RoundRectImageView) holder.getView(R.id.maskIv);
        RoundRectImageView selectedIv = (RoundRectImageView) holder.getView(R.id.selectedIv);
        TextView coverTitleTv = (TextView) holder.getView(R.id.coverTitleTv);
        TextView validityDayTv = (TextView) holder.getView(R.id.validityDayTv);
        ConstraintLayout cancelDressCl = (ConstraintLayout) holder.getView(R.id.cancelDressCl);//取消装扮 布局
        RoundRectImageView cancelSelectedIv = (RoundRectImageView) holder.getView(R.id.cancelSelectedIv);

        // The id -1 bean shows the cancel layout instead of a cover, and its own check mark
        // appears only while it is selected.
        if (dressBean.isSelected() && dressBean.getId() == -1) {
            cancelSelectedIv.setVisibility(View.VISIBLE);
        } else {
            cancelSelectedIv.setVisibility(View.GONE);
        }
        coverRootLl.setSelected(dressBean.isSelected());
        if (dressBean.getId() == -1) { //默认
            dressRootCl.setVisibility(View.GONE);
            cancelDressCl.setVisibility(View.VISIBLE);
        } else {
            dressRootCl.setVisibility(View.VISIBLE);
            cancelDressCl.setVisibility(View.GONE);
        }
        GlideMediaUtil.loadIcon(mContext, dressBean.getIcon(), coverBgIv);
        coverTitleTv.setText(dressBean.getName());
        //这里处理 有效期条件
        if (dressBean.getId() != -1 && dressBean.getExpire_day() > 0
                || dressBean.getStop_time() != 0) {
            if (dressBean.getGet_id() > 0
                    && dressBean.getStop_time() != 0) {
                validityDayTv.setVisibility(View.VISIBLE);
                String validityDay = DateUtil.getBetweenDays(dressBean.getStop_time() * 1000L);
                validityDayTv.setText(validityDay);
                validityDayTv.setBackground(CreateViewDrawable.setViewDrawable(mContext, "#F73D3D"));
            } else {
                validityDayTv.setVisibility(View.GONE);
            }
        } else {
            validityDayTv.setVisibility(View.GONE);
        }
        if (dressBean.isSelected()) { //选中
            maskIv.setVisibility(View.GONE);
            selectedIv.setVisibility(View.VISIBLE);
        } else { //未选中
            maskIv.setVisibility(View.VISIBLE);
            selectedIv.setVisibility(View.GONE);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only a direct visual change on the tapped view; the rebinds below reset it from
                // the bean's selected flag.
                if (dressBean.getId() == -1) {
                    coverRootLl.setSelected(false);
                } else {
                    coverRootLl.setSelected(true);
                }
                if (tempIndex == -1) { //一开始首页默认不选中
                    tempIndex = position;
                    dressBean.setSelected(true);
                    notifyItemChanged(tempIndex);
                } else {
                    // A repeat tap on the selected row returns before the listener, so the
                    // callback fires only when the selection changes.
                    if (tempIndex == position) { //如果点击的是同一个 就不处理任何逻辑了
                        return;
                    }
                    // For example, with tempIndex 2 and a tap on row 5: bean 2 is cleared and
                    // rebound, tempIndex becomes 5, bean 5 is set and rebound, and then the
                    // callback gets (5, bean).
                    getDataList().get(tempIndex).setSelected(false);
                    notifyItemChanged(tempIndex);
                    tempIndex = position;
                    getDataList().get(tempIndex).setSelected(true);
                    notifyItemChanged(tempIndex);
                }
                if (onDressClickListener != null) {
                    onDressClickListener.onDressClickCallBack(position, dressBean);
                }
            }
        });
    }

    /**
     * Must point at the row whose bean is already selected, because the next tap clears whatever
     * row tempIndex names.
     */
    public void setTempIndex(int tempIndex) {
        this.tempIndex = tempIndex;
    }

    public void setOnDressClickListener(OnDressClickListener onDressClickListener) {
        this.onDressClickListener = onDressClickListener;
    }

    private OnDressClickListener onDressClickListener;

    public interface OnDressClickListener {
        //选中装扮 使用接口 回调
        void onDressClickCallBack(int position, DressDetailsBean dressDetailsBean);

        void onCancelDressClickCallBack(int position);
    }
}
