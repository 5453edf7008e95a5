/*
 * Shows the promotion list in a fixed list with pull-to-refresh and load-more turned off. loadData
 * creates the MessageViewModel, observes its promotion list to replace the adapter's rows, and
 * requests the list once. Tapping a row logs an analytics event with the row's title and opens the
 * row's page path.
 */
package com.eltaria.message.activity;

import android.text.TextUtils;
import android.util.Pair;
import android.view.View;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.eltaria.ActivityConTroller;
import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.component.BaseActivity;
import com.eltaria.message.adapter.PromotionAdapter;
import com.eltaria.message.entity.PromotionEntity;
import com.eltaria.message.viewmodel.MessageViewModel;
import com.eltaria.widget.listener.OnItemClickListener;

import java.util.List;

@Route(path = "/app/PromotionActivity")
public class PromotionActivity extends BaseActivity {

    private LRecyclerView mRv;
    private PromotionAdapter promotionAdapter;
    private MessageViewModel viewModel;

    @Override
    public Object layout() {
        return R.layout.acitivity_list_container;
    }

    @Override
    public void initViews(View view) {
        getTitleBarHelper().setTitle("活动");
        mRv = findViewById(R.id.rv);
        mRv.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false));
        promotionAdapter = new PromotionAdapter(mContext);
        mRv.setAdapter(new LRecyclerViewAdapter(promotionAdapter));
        mRv.setPullRefreshEnabled(false);
        mRv.setLoadMoreEnabled(false);
        promotionAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                PromotionEntity bean = promotionAdapter.getDataList().get(position);
                MobAgentUtils.addAgent(mContext, "xqd_message_official_detail", new Pair<String, String>("officialoptions", bean.getTitle()));
                final String pagePath = bean.getPagePath();
                // Rows without a page path only log the event.
                if (TextUtils.isEmpty(pagePath)) return;
                try {
                    // A positive pageId is appended as a path segment, so "a/b" with id 7 becomes
                    // "a/b/7", and a pageType of 1 sets the third argument to true. Any exception
                    // from opening the page is caught and printed, so the tap does nothing
                    // further.
                    ActivityConTroller.toPage(mContext, bean.getPageId() > 0 ? pagePath + "/" + bean.getPageId() : pagePath, bean.getPageType() == 1, false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void loadData() {
        viewModel = new ViewModelProvider(this, new MessageViewModel.Factory(getApplication())).get(MessageViewModel.class);
        viewModel.getPromotionListObservable().observe(this, new Observer<List<PromotionEntity>>() {
            @Override
            public void onChanged(List<PromotionEntity> promotionEntities) {
                // Each emission replaces the whole list, since paging is off.
                promotionAdapter.setDataList(promotionEntities);
            }
        });
        // This is the single request, since there is no refresh or load-more to repeat it.
        viewModel.getPromotionList(mContext, true);
    }
}
