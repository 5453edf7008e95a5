/*
 * Lays out privilege icons as fixed-width cells, each with a hot badge and a title whose colour
 * depends on the renewal-scene flag. Cells are sized so four and a half fit across the screen, and
 * clicks go to an OnVipPrivilegeClickListener. Entries that are null or have an id of zero or less
 * get no content and ignore clicks, but they are still sized.
 */
package com.eltaria.mine.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltaria.R;
import com.eltaria.bean.VipPrivilegeBean;
import com.eltaria.net.glide.GlideUtil;
import com.eltaria.util.DisplayUtil;
import com.eltaria.widget.imageview.CircleImageView;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;

public class VipPrivilegeAdapter extends ListBaseAdapter<VipPrivilegeBean> {

   /**
    * When true the title text is dark, and when false it is light. The setter doesn't notify the
    * adapter, so a change only shows after the rows are bound again.
    */
   private boolean isRenewalScene = false;

    public VipPrivilegeAdapter(Context context) {
        super(context);
    }

    public interface OnVipPrivilegeClickListener{
        /**
         * Called with the adapter position of the tapped item.
         */
        void privilegeClick(int id);
    }
    private OnVipPrivilegeClickListener clickListener;

    public void setClickListener(OnVipPrivilegeClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_vip_privilege;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        VipPrivilegeBean bean = getDataList().get(position);
        // Content is filled only for positive ids. Any other entry leaves its views showing
        // whatever they held before.
        if(bean!=null&&bean.getId()>0){
            CircleImageView privilegeIv = holder.getView(R.id.privilegeIv);
            TextView privilegeTitleTv = holder.getView(R.id.privilegeTitleTv);
            ImageView hotIv = holder.getView(R.id.hotIv);
            hotIv.setVisibility(bean.getHot()==1?View.VISIBLE:View.GONE);
            GlideUtil.loadImage(mContext,bean.getIcon(),privilegeIv);
            privilegeTitleTv.setText(bean.getName());
            privilegeTitleTv.setTextColor(Color.parseColor(isRenewalScene?"#1F1F1F":"#F9F2E0"));
        }
        // The same guard is checked again at click time, using the bean captured at bind.
        holder.itemView.setOnClickListener(v -> {
            if(bean!=null&&bean.getId()>0){
                if(clickListener!=null){
                    clickListener.privilegeClick(position);
                }
            }

        });
        ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
        // Width = (screen width in px − 16dp) / 4.5, truncated. For example, a screen 1080 px wide
        // at density 3 gives 16dp = 48 px, so (1080 − 48) / 4.5 = 229.33 and the cell is 229 px.
        layoutParams.width= (int) ((mContext.getResources().getDisplayMetrics().widthPixels- DisplayUtil.dip2px(mContext,16)) / 4.5);
        layoutParams.height= ViewGroup.LayoutParams.WRAP_CONTENT;
        holder.itemView.setLayoutParams(layoutParams);
    }

    public void setRenewalScene(boolean renewalScene) {
        isRenewalScene = renewalScene;
    }

    /**
     * Pads text shorter than six characters with two tabs on each side, so "VIP" becomes two tabs,
     * VIP, then two tabs. Text of six or more characters is returned as is. text must be non-null.
     */
    public String completeString(String text){
        if(text.length()<6){
            return "\t\t"+text+"\t\t";
        }
        return text;
    }
}
