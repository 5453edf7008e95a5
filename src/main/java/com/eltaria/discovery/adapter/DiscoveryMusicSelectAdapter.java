/*
 * Binds selectable music entries, each with a cover, title, coin price and access label, and marks
 * the one whose id equals selectId. An entry with id 0 stands for choosing no music and gets a
 * built-in icon instead of a loaded cover. setSelect and setHideCoins only store state, so they
 * take effect on the next bind.
 */
package com.eltaria.discovery.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltaria.R;
import com.eltaria.discovery.entity.DiscoveryMusicMainEntity;
import com.eltaria.net.glide.GlideMediaUtil;
import com.eltaria.widget.recyclerview.SuperViewHolder;

public class DiscoveryMusicSelectAdapter extends DiscoveryMusicNotePageAdapter<DiscoveryMusicMainEntity.ListEntity> {

    public DiscoveryMusicSelectAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_discovery_music_select;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {

        DiscoveryMusicMainEntity.ListEntity entity = getDataList().get(position);

        ViewGroup selectView = holder.getView(R.id.selectView);
        ImageView bgIv = holder.getView(R.id.bgIv);
        TextView nameTv = holder.getView(R.id.nameTv);
        ViewGroup coinsLl = holder.getView(R.id.coinsLl);
        TextView coinsTv = holder.getView(R.id.coinsTv);
        ImageView coinsIv = holder.getView(R.id.coinsIv);
        TextView tagTv = holder.getView(R.id.tagTv);

        // selectId starts at 0, so the id 0 "no music" entry appears selected until setSelect is
        // called.
        if(entity.id == selectId){
            selectView.setVisibility(View.VISIBLE);
        }else{
            selectView.setVisibility(View.GONE);
        }

        if(entity.id== 0){
            bgIv.setImageResource(R.mipmap.icon_music_no);
            nameTv.setText("无音乐");
            coinsTv.setText("");
            coinsIv.setVisibility(View.GONE);
        }else{
            GlideMediaUtil.loadIcon(mContext, entity.coverImg, bgIv);
            nameTv.setText(entity.title);
            // A coin value of 0 shows the free text and hides the coin icon; any other value shows
            // the number with the icon.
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
            // This runs after the price branch, so type 2 overrides any coin price already
            // written, including on the id 0 entry.
            coinsTv.setText("免费使用");
            coinsIv.setVisibility(View.GONE);
        }

        // Evaluated on every bind, so calling setHideCoins needs a refresh before it reaches rows
        // already on screen.
        coinsLl.setVisibility(isHideCoins ? View.GONE:View.VISIBLE);
    }

    int selectId;
    public void setSelect(int id){
        selectId = id;
    }

    private boolean isHideCoins = false;
    public void setHideCoins(boolean isHideCoins){
        this.isHideCoins = isHideCoins;
    }
}
