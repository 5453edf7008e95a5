/*
 * Lists a user's gift records page by page in a RecyclerView inside a pull-to-refresh layout.
 * initViews sets a month timestamp, loads the first page, and wires pull-to-refresh (reset page to
 * 1) and load-more (advance page). fetchGiftRecordData reads the shared page, timestamp and uid
 * fields, runs the request on an IO thread and handles the result on the main thread. Page 1
 * replaces the adapter's rows and later pages append; on success or error the refresh or load-more
 * animation is stopped according to page.
 */
package com.eltaria.mine.activity;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.eltaria.R;
import com.eltaria.base.component.BaseActivity;
import com.eltaria.common.net.IAppApi;
import com.eltaria.mine.adapter.FollowerGiftRecordAdapter;
import com.eltaria.mine.entity.GiftRecordEntity;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.util.AppToast;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Calendar;
import java.util.HashMap;

//我的粉丝收礼记录
@Route(path = "/app/FollowerGiftRecordActivity")
public class FollowerGiftRecordActivity extends BaseActivity {

  private SmartRefreshLayout refreshLayout;
  private RecyclerView recyclerView;
  private FollowerGiftRecordAdapter followerGiftRecordAdapter;
  /**
   * Page number sent with each request; 1 means the first page and decides whether results replace
   * or append.
   */
  private int page = 1;
  /**
   * Seconds since the epoch for the first day of the current month, set once in initViews.
   */
  private long timestamp;
  /**
   * Defaults to 0 when the intent carries no uid.
   */
  private int uid;

  @Override
  public void initParams() {
    super.initParams();
    uid = getIntent().getIntExtra("uid", 0);
  }

  @Override
  public Object layout() {
    return R.layout.activity_follower_relation_gift_record;
  }

  @Override
  public void loadData() {

  }

  @Override
  public void initViews(View viewContent) {
    getTitleBarHelper().setTitle("他的收礼记录（仅展示当天)");
    refreshLayout = findViewById(R.id.refreshLayout);
    recyclerView = findViewById(R.id.recyclerView);
    followerGiftRecordAdapter = new FollowerGiftRecordAdapter(mContext);
    recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
    recyclerView.setAdapter(followerGiftRecordAdapter);

    Calendar calendar = Calendar.getInstance();
    // Adding 0 months leaves the date unchanged; only the day is moved. If now is the 15th at
    // 10:30, the result is the 1st of this month at 10:30, and dividing by 1000 turns milliseconds
    // into seconds.
    calendar.add(Calendar.MONTH, 0);
    calendar.set(Calendar.DAY_OF_MONTH, 1);
    timestamp = calendar.getTimeInMillis() / 1000;


    // The first load runs right away with page still at its initial 1.
    fetchGiftRecordData();

    refreshLayout.setOnRefreshListener(new OnRefreshListener() {
      @Override
      public void onRefresh(@NonNull RefreshLayout refreshlayout) {
        page = 1;
        fetchGiftRecordData();
      }
    });

    refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
      @Override
      public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
        // The counter advances before the request, so the fetch asks for the next page.
        page++;
        fetchGiftRecordData();
      }
    });
  }


  private void fetchGiftRecordData() {
    HashMap<String, Object> map = new HashMap<>();
    map.put("month", timestamp);
    map.put("page", page);
    // 20 rows are requested per page.
    map.put("number", 20);
    map.put("isDay", 1);
    map.put("uid", uid);

    RetrofitManager.getRetrofit()
        .create(IAppApi.class)
        .getFollowerGiftRecord(map)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new JsonConsumer<GiftRecordEntity>(mContext) {
          @Override
          public void onSuccess(GiftRecordEntity giftRecordEntity) throws Exception {
            super.onSuccess(giftRecordEntity);
            // The page value tells which gesture started this request, so only that animation is
            // stopped.
            if (page == 1) {
              refreshLayout.finishRefresh();
            } else {
              refreshLayout.finishLoadMore();
            }
            // An empty result leaves the current rows in place, on refresh as well as on
            // load-more.
            if (giftRecordEntity.list.size() > 0) {
              if (page == 1) {
                followerGiftRecordAdapter.setDataList(giftRecordEntity.list);
              } else {
                followerGiftRecordAdapter.addAll(giftRecordEntity.list);
              }
            }
          }
        }, new ThrowableConsumer(mContext) {
          @Override
          public boolean onErrorAll(int code, String err) throws Exception {
            if (page == 1) {
              refreshLayout.finishRefresh();
            } else {
              refreshLayout.finishLoadMore();
            }
            // Errors with a code of zero or below are not shown to the user; the animation is
            // still stopped above.
            if (code > 0) {
              AppToast.showCustomText1(mContext, err);
            }
            return true;
          }
        });
  }
}
