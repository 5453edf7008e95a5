/*
 * Shows a paged, pull-to-refresh list of people found for the search type named by the "TITLE"
 * extra. The list is fetched over Retrofit with RxJava and shown through SearchExperienceAdapter.
 * initParams fixes the title, then initViews builds the list and wires the refresh and load-more
 * listeners. Each listener builds a request map and calls initData for the 战友 and 知青 titles, or
 * initCityLists for any other title. The shared pageSize field is the page number both requests
 * send: refresh sets it to 1, load-more raises it, and a failed load-more lowers it again.
 */
package com.eltaria.island;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.eltaria.R;
import com.eltaria.base.component.BaseActivity;
import com.eltaria.bean.SearchExperienceBean;
import com.eltaria.common.net.IAppApi;
import com.eltaria.island.adapter.SearchExperienceAdapter;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.net.http.base.ProgressDialog;
import com.eltaria.util.AppToast;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.http.FieldMap;

@Route(path = "/app/SearchExperienceActivity")
public class SearchExperienceActivity extends BaseActivity {
    RecyclerView rvSearchList;
    SmartRefreshLayout srl;

    private SearchExperienceAdapter searchExperienceAdapter;
    /**
     * Defaults to 战友, so without a TITLE extra the activity runs the matched-users search with
     * type "1".
     */
    private String title = "战友";
    /**
     * Holds the page number sent as "page", starting at 1. Both success handlers compare it with 1
     * to choose between replacing and appending rows.
     */
    private int pageSize = 1;
    /**
     * Used only by initData, which sets it to a new empty list at the start of each call. Its
     * success handler then fills whatever list the field holds at that moment.
     */
    private List<Object> beanList;

    /**
     * Loads one page of the city search, which serves titles other than 战友 and 知青, with params
     * holding "page" and "number" "20". Rows collect into a list local to this call rather than
     * the beanList field.
     */
    public void initCityLists(@FieldMap Map<String, Object> params) {
        ProgressDialog.show(mContext, false, "数据加载中");
        List<Object> beanList = new ArrayList<>();
        RetrofitManager.getRetrofit().create(IAppApi.class).getCityLists(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<SearchExperienceBean>(mContext) {
                    @Override
                    public void onSuccess(SearchExperienceBean type) throws Exception {
                        ProgressDialog.cancel();
                        // A page with neither matches nor recommendations adds nothing. The
                        // handler only ends the pending gesture, so the list keeps what it showed
                        // and pageSize stays advanced.
                        if (type.getList().isEmpty() && type.getRecommendList().isEmpty()) {
                            if (pageSize > 1) {
                                srl.finishLoadMore();
                            } else {
                                srl.finishRefresh();
                            }
                            return;
                        }
                        // On page 1 a header string goes in front of the matches, so the list
                        // holds String headers alongside bean rows.
                        if (type.getList() != null && type.getList().size() > 0) {
                            if (pageSize == 1) {
                                beanList.add("找到以下岛友，看看有没有认识的同乡");
                            }
                            beanList.addAll(type.getList());
                        }
                        if (type.getRecommendList() != null && type.getRecommendList().size() > 0) {
                            // Recommendations are added only when fewer than 20 matches came back.
                            // For example, 12 matches on page 1 gives header, 12 rows, second
                            // header, then recommendations, while 20 matches drops the
                            // recommendations for that page.
                            if (type.getList().size() < 20) {
                                if (pageSize == 1) {
                                    beanList.add("认识一下其他朋友吧");
                                }
                                beanList.addAll(type.getRecommendList());
                            }
                        }
                        // Page 1 replaces the adapter contents and later pages append, so a
                        // refresh clears rows added by earlier load-mores.
                        if (pageSize > 1) {
                            searchExperienceAdapter.addAll(beanList);
                            srl.finishLoadMore();
                        } else {
                            searchExperienceAdapter.setDataList(beanList);
                            srl.finishRefresh();
                        }
                    }
                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int code, String msg) throws Exception {
                        ProgressDialog.cancel();
                        // A failed request must also end the refresh or load-more gesture. The
                        // page counter is moved back here, so the next load-more asks for the
                        // page that failed again.
                        if (pageSize > 1) {
                            pageSize--;
                            srl.finishLoadMore();
                        } else {
                            srl.finishRefresh();
                        }
                        // Only errors with a positive code have their message toasted and return
                        // true; other errors return false with no toast.
                        if (code > 0) {
                            AppToast.showShortText(SearchExperienceActivity.this.mContext, msg);
                            return true;
                        }
                        return false;
                    }
                });
    }

    /**
     * Loads one page of matched users for the 战友 (type "1") or 知青 (type "2") search. The beanList
     * field is reset before the request is sent.
     */
    public void initData(@FieldMap Map<String, Object> params) {
        beanList = new ArrayList<>();
        ProgressDialog.show(mContext, false, "数据加载中");
        RetrofitManager.getRetrofit().create(IAppApi.class).getMatchUsers(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<SearchExperienceBean>(mContext) {
                    @Override
                    public void onSuccess(SearchExperienceBean type) throws Exception {
                        ProgressDialog.cancel();
                        if (type.getList().size() <= 0 && type.getRecommendList().size() <=0) {
                            if (pageSize > 1) {
                                srl.finishLoadMore();
                            } else {
                                srl.finishRefresh();
                            }
                            return;
                        }
                        if (type.getList() != null && type.getList().size() > 0) {
                            if (pageSize == 1) {
                                // The header wording depends on the title: 战友 gets one text, and
                                // any other title reaching here, which through the listeners is
                                // only 知青, gets the other.
                                beanList.add("战友".equals(title) ? "找到以下岛友，看看有没有当年战友" : "找到以下岛友，看看有没有当年知青");
                            }
                            beanList.addAll(type.getList());
                        }
                        if (type.getRecommendList() != null && type.getRecommendList().size() > 0) {
                            if (type.getList().size() < 20) {
                                if (pageSize == 1) {
                                    beanList.add("战友".equals(title) ? "认识一下有当兵经历的朋友吧" : "认识一下有下乡经历的朋友吧");
                                }
                                beanList.addAll(type.getRecommendList());
                            }
                        }
                        if (pageSize > 1) {
                            searchExperienceAdapter.addAll(beanList);
                            srl.finishLoadMore();
                        } else {
                            searchExperienceAdapter.setDataList(beanList);
                            srl.finishRefresh();
                        }
                    }
                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int code, String msg) throws Exception {
                        ProgressDialog.cancel();
                        // Same rollback as in initCityLists. A failed page 3 sets pageSize back to
                        // 2, so the next load-more asks for page 3 again.
                        if (pageSize > 1) {
                            pageSize--;
                            srl.finishLoadMore();
                        } else {
                            srl.finishRefresh();
                        }
                        if (code > 0) {
                            AppToast.showShortText(SearchExperienceActivity.this.mContext, msg);
                            return true;
                        }
                        return false;
                    }
                });
    }

    @Override
    public Object layout() {
        return R.layout.activity_search_experience_list;
    }

    @Override
    public void initParams() {
        super.initParams();
        // Without the extra, title keeps its 战友 default. It has to be set before initViews, which
        // reads it for the title bar and to choose the request.
        if (getIntent().hasExtra("TITLE")) {
            title = getIntent().getStringExtra("TITLE");
        }
    }

    @Override
    public void initViews(View view) {
        getTitleBarHelper().setTitle(title);
        rvSearchList = findViewById(R.id.rv_search_list);
        srl = findViewById(R.id.srl);
        searchExperienceAdapter = new SearchExperienceAdapter(mContext);
        rvSearchList.setLayoutManager(new LinearLayoutManager(mContext));
        rvSearchList.setAdapter(searchExperienceAdapter);
        // Starts a refresh on open; the page-1 request itself is built in the refresh listener
        // below.
        srl.autoRefresh();
        // Refresh resets to page 1. For 战友 it sends {type: "1", page: 1} and for 知青 type "2"; any
        // other title goes to the city search with number "20".
        srl.setOnRefreshListener(refreshLayout -> {
            pageSize = 1;
            Map<String, Object> params = new HashMap<>(4);
            if ("战友".equals(title) || "知青".equals(title)) {
                params.put("type", "战友".equals(title) ? "1" : "2");
                params.put("page", pageSize);
                initData(params);
            } else {
                params.put("page", pageSize);
                params.put("number", "20");
                initCityLists(params);
            }
        });
        srl.setOnLoadMoreListener(refreshLayout -> {
            // Load-more raises the page before building the same request, so page 1 becomes 2. The
            // error handlers undo the raise if the request fails.
            pageSize++;
            Map<String, Object> params = new HashMap<>(4);
            if ("战友".equals(title) || "知青".equals(title)) {
                params.put("type", "战友".equals(title) ? "1" : "2");
                params.put("page", pageSize);
                initData(params);
            } else {
                params.put("page", pageSize);
                params.put("number", "20");
                initCityLists(params);
            }
        });
    }

    /**
     * Left empty because the first load comes from autoRefresh in initViews.
     */
    @Override
    public void loadData() {

    }
}
