/*
 * A fragment showing one goods item (image, title and price) from a TopicGoodsInfo passed in its
 * arguments; tapping anywhere routes to the item's url through ActivityConTroller. It should be
 * created with newInstance so initParams finds the "data" argument.
 */
package com.eltaria.common.widget;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltaria.ActivityConTroller;
import com.eltaria.R;
import com.eltaria.base.component.BaseFragment;
import com.eltaria.discovery.entity.TopicGoodsInfo;
import com.eltaria.net.glide.GlideMediaUtil;

/**
 * initViews reads entity, so initParams has to have run before it.
 */
public class DiscoveryTopicGoodsFragment extends BaseFragment {
    TopicGoodsInfo entity;

    public static DiscoveryTopicGoodsFragment newInstance(TopicGoodsInfo info) {
        
        Bundle args = new Bundle();
        DiscoveryTopicGoodsFragment fragment = new DiscoveryTopicGoodsFragment();
        // Stored as Serializable under "data", the same key initParams reads back.
        args.putSerializable("data", info);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initParams() {
        super.initParams();
        entity = (TopicGoodsInfo)getArguments().getSerializable("data");
    }

    @Override
    public void loadData() {

    }

    @Override
    public Object layout() {
        return R.layout.item_discovery_topic_goods;
    }

    @Override
    public void initViews(View view) {
        // Hides the BaseFragment title bar so only the goods layout is shown.
        getTitleBarHelper().hideTitleBar();

        ImageView goodsIv = view.findViewById(R.id.goodsIv);
        TextView goodsName = view.findViewById(R.id.goodsName);
        TextView goodsPrice = view.findViewById(R.id.goodsPrice);
        GlideMediaUtil.loadIcon(getContext(), entity.image, goodsIv);
        goodsName.setText(entity.title);
        goodsPrice.setText(entity.price);

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // mContext comes from BaseFragment; the url decides which page opens.
                ActivityConTroller.toPage(mContext, entity.url);
            }
        });
    }
}
