/*
 * Binds each privilege into a detail page showing its pop-up icon, name and description. The page
 * has close and open-VIP buttons that call a DialogClickListener. Each bind also logs an analytics
 * event tagged with the privilege name, so the event fires again whenever a page is bound again.
 */
package com.eltaria.mine.adapter;

import android.content.Context;
import android.util.Pair;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.bean.VipPrivilegeBean;
import com.eltaria.net.glide.GlideMediaUtil;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;
import com.eltaria.widget.round.RoundRectImageView;

public class VipPrivilegeDetailAdapter extends ListBaseAdapter<VipPrivilegeBean> {

    private DialogClickListener clickListener;

    public VipPrivilegeDetailAdapter(Context context) {
        super(context);
    }

    /**
     * Neither callback takes an argument, so neither tells which privilege was showing.
     */
    public interface DialogClickListener {

        void closeDialogClick();

        void openVipClick();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_dialog_vip_privilege_detail;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        VipPrivilegeBean bean = getDataList().get(position);
        // A null entry returns early, leaving whatever the recycled views last showed.
        if(bean==null){
            return;
        }
        RoundRectImageView privilegeTopIv = holder.getView(R.id.privilegeTopIv);
        ImageView closeIv = holder.getView(R.id.closeIv);
        TextView titleTv = holder.getView(R.id.titleTv);
        TextView descTv = holder.getView(R.id.descTv);
        TextView openVipTv = holder.getView(R.id.openVipTv);
        GlideMediaUtil.loadIcon(mContext,bean.getPopIcon(),privilegeTopIv);
        titleTv.setText(bean.getName());
        descTv.setText(bean.getDesc());
        // Both button listeners read clickListener at tap time, so while it is null the buttons do
        // nothing.
        closeIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(clickListener!=null){
                   clickListener.closeDialogClick();
                }
            }
        });
        openVipTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(clickListener!=null){
                   clickListener.openVipClick();
                }
            }
        });
        // This runs on every bind, not only the first time this page is shown.
        MobAgentUtils.addAgent(mContext,"xqd_show_new_member__Introductiondetails", new Pair<>("name",bean.getName()));
    }

    public void setClickListener(DialogClickListener clickListener) {
        this.clickListener = clickListener;
    }
}
