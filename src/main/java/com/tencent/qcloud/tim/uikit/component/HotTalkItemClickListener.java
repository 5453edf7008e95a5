/*
 * Marks the tapped row as the selected talk by handing its bean to the shared adapter;
 * LaunchClickListener later reads it back with getSelectBean.
 */
package com.tencent.qcloud.tim.uikit.component;

import android.view.View;

import com.eltaria.widget.listener.OnItemClickListener;

class HotTalkItemClickListener implements OnItemClickListener {
    final HotTalkCreateViewFetcher parent;
    final HotTalkView.HotTalkAdapter adapter;

    public HotTalkItemClickListener(HotTalkCreateViewFetcher parent, HotTalkView.HotTalkAdapter adapter) {
        this.parent = parent;
        this.adapter = adapter;
    }

    @Override
    public void onItemClick(View v, int position) {
        adapter.setSelectId(adapter.getDataList().get(position));
    }
}
