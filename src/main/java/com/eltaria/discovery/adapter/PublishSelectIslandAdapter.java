/*
 * Binds an IslandBean to one row of an island list. It shows the name, the introduction, a row of
 * avatar images and a participant count, and keeps the row's cancel icon hidden.
 */
package com.eltaria.discovery.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltaria.R;
import com.eltaria.island.bean.IslandBean;
import com.eltaria.net.glide.GlideMediaUtil;
import com.eltaria.widget.gallary.ImageLayout;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;

import java.util.List;

public class PublishSelectIslandAdapter extends ListBaseAdapter<IslandBean> {

    public PublishSelectIslandAdapter(Context context) {
        super(context);
    }

    @Override
    public SuperViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated with no parent, so the root layout parameters from the XML are not
        // applied.
        return new SuperViewHolder(LayoutInflater.from(mContext).inflate(R.layout.layout_publish_island, null));
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        IslandBean islandBean = getDataList().get(position);
        TextView titleTv = holder.getView(R.id.titleTv);
        TextView descTv = holder.getView(R.id.descTv);
        ImageLayout headersView = holder.getView(R.id.headersView);
        TextView countTv = holder.getView(R.id.countTv);
        ImageView cancelIv = holder.getView(R.id.cancelIv);
        cancelIv.setVisibility(View.GONE);
        titleTv.setText(islandBean.getName());
        descTv.setText(islandBean.getIntroduction());
        List<String> url = islandBean.getAvatars();
        // At most six avatars are shown: with nine URLs, only the first six are passed on. A null
        // list is passed through unchanged.
        if (url != null && url.size() > 6) {
            url = url.subList(0, 6);
        }
        // ImageLayout calls back once per URL, and each image is loaded with the default header
        // icon as its placeholder.
        headersView.setDatas(url, (url1, imageView) -> GlideMediaUtil.loadIcon(mContext, url1, R.mipmap.default_header_icon, imageView));
        // The participant count is formatted into the localized label as a decimal integer.
        countTv.setText(String.format("%d人参与", islandBean.getPeopleNumber()));
    }
}
