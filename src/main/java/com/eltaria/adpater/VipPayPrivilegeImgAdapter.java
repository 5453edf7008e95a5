/*
 * Shows VIP privilege icons as single-choice tiles: a selected tile draws its select icon edge to
 * edge with a bold name, and the others draw the back icon inset by margins with a normal name.
 * tempIndex holds the current selection and lastIndex the one before it; a tap on a new tile
 * updates both, rebinds the two rows and passes the bean and both indexes to the callback.
 * setDefaultIndex seeds both indexes, so the first tap on another tile reports the preselected
 * tile as the previous one.
 */
package com.eltaria.adpater;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.eltaria.base.R;
import com.eltaria.bean.VipPrivilegeBean;
import com.eltaria.net.glide.GlideUtil;
import com.eltaria.util.DensityUtil;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;

public class VipPayPrivilegeImgAdapter extends ListBaseAdapter<VipPrivilegeBean> {

    private itemClickListener callBack;
    /**
     * Current selection, or -1 when there is none.
     */
    private int tempIndex = -1;
    /**
     * Previous selection as reported to the callback; it stays -1 on a first tap when no index was
     * seeded.
     */
    private int lastIndex = -1;

    public VipPayPrivilegeImgAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_vip_pay_privilege_img;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, final int position) {
        final VipPrivilegeBean bean = mDataList.get(position);
        ImageView privilegeImgIv = (ImageView) holder.getView(R.id.privilegeImgIv);//图标
        TextView privilegeNameTv = (TextView) holder.getView(R.id.privilegeNameTv);//名称
        ImageView privilegeSelectIv = (ImageView) holder.getView(R.id.privilegeSelectIv);
        privilegeSelectIv.setVisibility(bean.isSelected() ? View.VISIBLE : View.GONE);
        holder.itemView.setSelected(bean.isSelected());

        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) privilegeImgIv.getLayoutParams();
        if(bean.isSelected()) {
            params.topMargin = 0;
            params.bottomMargin = 0;
            params.leftMargin = 0;
            params.rightMargin = 0;
        } else {
            // The cast truncates the scaled density before the multiplication, so a density of
            // 2.75 gives 2 * 8 = 16px on each side.
            params.topMargin = (int) DensityUtil.getScaledDensity(mContext) * 8;
            params.bottomMargin = (int) DensityUtil.getScaledDensity(mContext) * 8;
            params.leftMargin = (int) DensityUtil.getScaledDensity(mContext) * 8;
            params.rightMargin = (int) DensityUtil.getScaledDensity(mContext) * 8;
        }

        privilegeImgIv.setLayoutParams(params);
        // Short names are padded with tabs; see completeString.
        privilegeNameTv.setText(completeString(bean.getName()));
        if(bean.isSelected()) {
            privilegeNameTv.setTypeface(Typeface.DEFAULT_BOLD);
            GlideUtil.loadImage(mContext, bean.getSelectIcon(), privilegeImgIv);
        } else {
            privilegeNameTv.setTypeface(Typeface.DEFAULT);
            GlideUtil.loadImage(mContext, bean.getBackIcon(), privilegeImgIv);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Highlights the tile at once, before the rebind.
                holder.itemView.setSelected(true);
                if (tempIndex == -1) {
                    tempIndex = position;
                    bean.setSelected(true);
                    notifyItemChanged(tempIndex);
                } else {
                    // Tapping the same tile again causes no rebind and no callback.
                    if (tempIndex == position) {
                        return;
                    }
                    // Keeps the old index for the callback before tempIndex moves.
                    lastIndex = tempIndex;
                    mDataList.get(tempIndex).setSelected(false);
                    notifyItemChanged(tempIndex);
                    tempIndex = position;
                    mDataList.get(tempIndex).setSelected(true);
                    notifyItemChanged(tempIndex);
                }
                if (callBack != null) {
                    // On a first tap with no seeded index, lastIndex is still -1 here.
                    callBack.clickCallback(bean, lastIndex, position);
                }
            }
        });
    }

    /**
     * Wraps names shorter than six characters in two tabs on each side; longer names pass through
     * unchanged. A null name throws NullPointerException on length().
     */
    public String completeString(String str){
        if (str.length() < 6) {
            str = "\t\t" + str + "\t\t";
        }
        return str;
    }

    public void setCallBack(itemClickListener callBack){
        this.callBack = callBack;
    }

    public interface itemClickListener{
        void clickCallback(VipPrivilegeBean privilegeBean, int lastIndex, int currentIndex);
    }

    public void setDefaultIndex(int index) {
        this.tempIndex = index;
        this.lastIndex = index;
    }
}
