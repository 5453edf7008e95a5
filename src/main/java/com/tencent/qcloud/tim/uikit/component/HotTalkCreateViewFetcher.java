/*
 * Sets up the hot-talk dialog's views once the dialog library passes in its root view and dismiss
 * controller. A single HotTalkAdapter, filled with the fetched list, is shared by three listeners.
 * The item listener sets the selection, the exchange listener replaces the rows, and the launch
 * listener reads the selection. The create-new and launch listeners also receive the dismiss
 * controller. Every listener reaches the consumer's context, chat info and callback through this
 * fetcher.
 */
package com.tencent.qcloud.tim.uikit.component;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyteno.dialog.base.DismissController;
import com.cyteno.dialog.base.OnViewFetcher;
import com.tencent.bean.HotTalkBean;
import com.tencent.qcloud.tim.uikit.R;

class HotTalkCreateViewFetcher implements OnViewFetcher {
    final HotTalkCreateConsumer parent;
    final HotTalkBean hotTalkBean;

    public HotTalkCreateViewFetcher(HotTalkCreateConsumer parent, HotTalkBean hotTalkBean) {
        this.parent = parent;
        this.hotTalkBean = hotTalkBean;
    }

    @Override
    public void onFetcher(View view, DismissController dismissController) {
        TextView tvExchange = view.findViewById(R.id.tvExchange);
        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        TextView createNewHotChat = view.findViewById(R.id.createNewHotChat);
        TextView createHotChat = view.findViewById(R.id.createHotChat);

        recyclerView.setLayoutManager(new LinearLayoutManager(parent.context));
        final HotTalkView.HotTalkAdapter adapter = new HotTalkView.HotTalkAdapter(parent.context);
        recyclerView.setAdapter(adapter);
        adapter.setDataList(hotTalkBean.result);
        adapter.setOnItemClickListener(new HotTalkItemClickListener(this, adapter));

        tvExchange.setOnClickListener(new ExchangeClickListener(this, adapter));

        createNewHotChat.setOnClickListener(new CreateNewClickListener(this, dismissController));

        createHotChat.setOnClickListener(new LaunchClickListener(this, adapter, dismissController));
    }
}
