/*
 * Shows a paged list of recommended users with pull-to-refresh and load-more, fetching ten users
 * per page through FoundViewModel and showing them with FoundRecommendUserAdapter. MAX_PAGE is
 * state shared by three parts: refresh resets it to 1, load-more increments it, and the result
 * observer reads it to decide whether to replace or append rows and which animation to finish. The
 * adapter is handed MainViewModel, and greet results from that view model's greet observable
 * either mark the row at the reported position as greeted or, for position -1, open the
 * greet-count dialog.
 */
package com.eltaria.found.activity;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.eltaria.R;
import com.eltaria.base.component.BaseActivity;
import com.eltaria.found.adapter.FoundRecommendUserAdapter;
import com.eltaria.found.datasource.FoundViewModel;
import com.eltaria.found.entity.FoundRecommendUserBean;
import com.eltaria.home.bean.GreetBean;
import com.eltaria.home.datasource.MainViewModel;
import com.eltaria.utlis.HomeGreetDialogUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * @Description: 感兴趣的人
 */
@Route(path = "/app/RecommendUserActivity")
public class RecommendUserActivity extends BaseActivity {

  private FoundViewModel foundViewModel;
  private MainViewModel mainViewModel;
  private SmartRefreshLayout refreshLayout;
  private RecyclerView interestedUserRv;
  private FoundRecommendUserAdapter foundRecommendUserAdapter;
  /**
   * Current page number, starting at 1; a response is always interpreted against whichever page
   * was last requested, since the observer reads this field rather than anything in the response.
   */
  private int MAX_PAGE = 1;

  @Override
  public void initViews(View view) {

    foundViewModel = new ViewModelProvider(this,
        new FoundViewModel.Factory(getApplication())).get(FoundViewModel.class);
    mainViewModel = new ViewModelProvider(this,
        new MainViewModel.Factory(getApplication())).get(MainViewModel.class);

    getTitleBarHelper().setTitle("感兴趣的人");

    foundRecommendUserAdapter = new FoundRecommendUserAdapter(mContext);

    refreshLayout = findViewById(R.id.refreshLayout);

    interestedUserRv = findViewById(R.id.interestedUserRv);
    interestedUserRv.setLayoutManager(new LinearLayoutManager(mContext));
    interestedUserRv.setAdapter(foundRecommendUserAdapter);
    foundRecommendUserAdapter.setViewModel(mainViewModel);

    refreshLayout.setOnRefreshListener(new OnRefreshListener() {
      @Override
      public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Reset before requesting so the observer replaces the list instead of appending, e.g.
        // after pages 1 to 3 were loaded, a pull asks for page 1 again and shows only those ten
        // users.
        MAX_PAGE = 1;

        Map<String, Object> map = new HashMap<>();
        map.put("page", MAX_PAGE);
        map.put("number", 10);

        foundViewModel.getFoundInterestedUserData(mContext, map);
      }
    });

    refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
      @Override
      public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // Incremented before the request, e.g. from 2 the request asks for page 3 and the observer
        // then appends its users.
        MAX_PAGE = MAX_PAGE + 1;
        Map<String, Object> map = new HashMap<>();
        map.put("page", MAX_PAGE);
        map.put("number", 10);
        foundViewModel.getFoundInterestedUserData(mContext, map);
      }
    });

    foundViewModel.getFoundRecommendUserObservable()
        .observe(this, new Observer<FoundRecommendUserBean>() {
          @Override
          public void onChanged(FoundRecommendUserBean foundRecommendUserBean) {

            // A null or empty response leaves the rows untouched, but the animation is still
            // finished below so the spinner stops even when nothing came back.
            if (foundRecommendUserBean != null
                && foundRecommendUserBean.getLists().size() > 0) {

              if (MAX_PAGE == 1) {
                foundRecommendUserAdapter.setDataList(foundRecommendUserBean.getLists());
              } else {
                foundRecommendUserAdapter.addAll(foundRecommendUserBean.getLists());
              }

            }

            // Page 1 means the request came from the first load or a pull-to-refresh, so the
            // refresh animation is the one running.
            if (MAX_PAGE == 1) {
              refreshLayout.finishRefresh();
            } else {
              refreshLayout.finishLoadMore();
            }
          }
        });

    mainViewModel.getGreetObservable().observe(this, new Observer<GreetBean>() {
      @Override
      public void onChanged(GreetBean greetBean) {

        int position = greetBean.getPosition();

        // A position of -1 opens the greet-count dialog and changes no row.
        if (position == -1) {
          HomeGreetDialogUtil.INSTANCE.showGreetCountOutDialog(mContext,
              getSupportFragmentManager());
          return;
        }

        // Skips positions beyond the current list, e.g. when a refresh has shrunk it since the
        // greet was sent.
        if (position >= foundRecommendUserAdapter.getDataList().size()) {
          return;
        }

        // Flags the item as greeted in place and redraws only that row.
        foundRecommendUserAdapter.getDataList().get(position).setIsGreet(1);
        foundRecommendUserAdapter.notifyItemChanged(position);
      }
    });

  }

  @Override
  public Object layout() {
    return R.layout.activity_recommend_user;
  }

  @Override
  public void loadData() {
    // Uses MAX_PAGE as it stands, which is 1 unless a listener has already changed it, with the
    // same ten-per-page size as the listeners.
    Map<String, Object> map = new HashMap<>();
    map.put("page", MAX_PAGE);
    map.put("number", 10);
    foundViewModel.getFoundInterestedUserData(mContext, map);
  }
}
