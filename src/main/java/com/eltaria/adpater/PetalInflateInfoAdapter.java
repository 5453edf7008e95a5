/*
 * Shows petal charge details as a mixed list. String entries are section titles, and every other
 * entry is a PetLogBean.ListBean record showing an avatar, nickname and time. getItemViewType
 * picks the type from the entry's class, and onCreateViewHolder picks a layout and holder class
 * from that type. onBindItemHolder branches on the holder class, so the three must stay in step.
 */
package com.eltaria.adpater;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.eltaria.base.R;
import com.eltaria.bean.PetLogBean;
import com.eltaria.net.glide.GlideMediaUtil;
import com.eltaria.widget.imageview.CircleImageView;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;

/**
 * 花瓣充能详情
 */

public class PetalInflateInfoAdapter extends ListBaseAdapter<Object> {

    /**
     * View type codes: 0 for String titles and 1 for record entries.
     */
    public static final int PETAL_TITLE_TYPE = 0;
    public static final int PETAL_INFO_TYPE = 1;

    public PetalInflateInfoAdapter(Context context) {
        super(context);
    }

    @Override
    public int getItemViewType(int position) {
        // Every non-String entry gets PETAL_INFO_TYPE and is cast to PetLogBean.ListBean when it
        // is bound.
        if(getDataList().get(position) instanceof String){
            return PETAL_TITLE_TYPE;
        }
        return PETAL_INFO_TYPE;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        // A holder of neither class falls through both branches and is left unbound.
        if(holder instanceof PetalTitleViewHolder){
            String title = (String) getDataList().get(position);
            // The title string is written into the view with id timeTv.
            TextView timeTv = holder.getView(R.id.timeTv);
            timeTv.setText(title);
        }else if(holder instanceof PetalInfoViewHolder){
            PetLogBean.ListBean bean = (PetLogBean.ListBean) getDataList().get(position);
            CircleImageView userAvatarIv = holder.getView(R.id.userAvatarIv);
            TextView nickNameTv = holder.getView(R.id.nickNameTv);
            TextView infoTimeTv = holder.getView(R.id.infoTimeTv);

            GlideMediaUtil.loadIcon(mContext, bean.getAvatar(), userAvatarIv);
            nickNameTv.setText(bean.getNickname());
            infoTimeTv.setText(bean.getTime());
        }
    }

    @NonNull
    @Override
    public SuperViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if(viewType == PETAL_TITLE_TYPE){
            View inflateTitle = LayoutInflater.from(mContext).inflate(R.layout.item_petal_inflate_title, parent, false);
            return new PetalTitleViewHolder(inflateTitle);
        }else {
            View inflateInfoView = LayoutInflater.from(mContext).inflate(R.layout.item_petal_inflate_info, parent, false);
            return new PetalInfoViewHolder(inflateInfoView);
        }

    }

    /**
     * Adds nothing to SuperViewHolder. onBindItemHolder uses this class and PetalInfoViewHolder to
     * pick the branch.
     */
    public static class PetalTitleViewHolder extends SuperViewHolder {

        public PetalTitleViewHolder(View itemView) {
            super(itemView);
        }
    }

    public static class PetalInfoViewHolder extends SuperViewHolder {

        public PetalInfoViewHolder(View itemView) {
            super(itemView);
        }
    }
}
