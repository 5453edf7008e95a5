/*
 * Binds selectable note-paper entries as cover images with a coin price and an access label, and
 * hides the name text on every row. It mirrors the music picker: id 0 stands for choosing no
 * paper, selectId marks the chosen entry, and userType 2 replaces the price with the free text.
 * One optional listener can be stored through addListener, and its interface declares a single
 * load-more callback.
 */
package com.eltaria.discovery.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltaria.R;
import com.eltaria.discovery.entity.DiscoveryNotePageMainEntity;
import com.eltaria.net.glide.GlideMediaUtil;
import com.eltaria.widget.recyclerview.SuperViewHolder;

public class DiscoveryNotePaperAdapter extends DiscoveryMusicNotePageAdapter<DiscoveryNotePageMainEntity.ListEntity> {

    /**
     * Holds at most one listener; each addListener call replaces the previous one.
     */
    OnAdapterListener adapterListener;
    public void addListener(OnAdapterListener l){
        this.adapterListener = l;
    }

    public DiscoveryNotePaperAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_discovery_note_paper;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {

        DiscoveryNotePageMainEntity.ListEntity entity = getDataList().get(position);

        ViewGroup selectView = holder.getView(R.id.selectView);
        ImageView bgIv = holder.getView(R.id.bgIv);
        TextView nameTv = holder.getView(R.id.nameTv);
        ViewGroup coinsLl = holder.getView(R.id.coinsLl);
        TextView coinsTv = holder.getView(R.id.coinsTv);
        ImageView coinsIv = holder.getView(R.id.coinsIv);
        TextView tagTv = holder.getView(R.id.tagTv);
        // The name is hidden on every bind, so only the cover identifies a paper.
        nameTv.setVisibility(View.GONE);
        // selectId defaults to 0, so the id 0 placeholder is marked as selected until setSelect
        // supplies another id.
        if(entity.id == selectId){
            selectView.setVisibility(View.VISIBLE);
        }else{
            selectView.setVisibility(View.GONE);
        }

        // id 0 is the no-paper entry. It gets the built-in icon and an empty price with no coin
        // icon.
        if(entity.id== 0){
            bgIv.setImageResource(R.mipmap.icon_note_page_no);
            coinsIv.setVisibility(View.GONE);
            coinsTv.setText("");
        }else{
            GlideMediaUtil.loadIcon(mContext, entity.coverImg, bgIv);
            if(entity.coin == 0){
                coinsTv.setText("免费使用");
                coinsIv.setVisibility(View.GONE);
            }else{
                coinsTv.setText(String.valueOf(entity.coin));
                coinsIv.setVisibility(View.VISIBLE);
            }

        }
        setUserType(tagTv, entity.userType);

        //会员免费使用
        if(entity.userType==2){
            // Written after the coin branch, so a userType 2 entry always shows the free text and
            // no coin icon, whatever its coin value.
            coinsTv.setText("免费使用");
            coinsIv.setVisibility(View.GONE);
        }

        // Evaluated per bind. Calling setHideCoins or setSelect alone does not redraw rows already
        // on screen.
        coinsLl.setVisibility(isHideCoins ? View.GONE:View.VISIBLE);
    }

    private boolean isHideCoins = false;
    public void setHideCoins(boolean isHideCoins){
        this.isHideCoins = isHideCoins;
    }

    int selectId;
    public void setSelect(int id){
        selectId = id;
    }


    public interface OnAdapterListener{
        void onLoadMore();
    }
}
