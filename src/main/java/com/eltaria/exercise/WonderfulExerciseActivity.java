/*
 * Shows a paged list of offline activities, grouped under section titles, with pull-to-refresh and
 * load-more. loadExerciseData sets the page counter, builds the query and asks the view model for
 * data. The LiveData observer registered in initViews receives each page and groups its items by
 * offline status in cacheMap. It marks the first item of each newly seen group with a title from
 * titleArray, then either replaces the adapter's list (page 1) or appends to it. Both sides read
 * MAX_PAGE, and loadExerciseData needs the exerciseViewModel that initViews creates.
 */
package com.eltaria.exercise;

import android.view.View;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.android.material.appbar.AppBarLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.eltaria.ActivityConTroller;
import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.component.BaseActivity;
import com.eltaria.bean.OfflineExerciseDetailBean;
import com.eltaria.common.widget.WonderfulExerciseBannerView;
import com.eltaria.exercise.adapter.WonderfulExerciseAdapter;
import com.eltaria.exercise.datasource.OfflineExerciseViewModel;
import com.eltaria.net.NetContants;
import com.eltaria.widget.ViewFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

@Route(path = "/app/WonderfulExerciseActivity")
public class WonderfulExerciseActivity extends BaseActivity {
    private AppBarLayout scrollAppbar;
    private SmartRefreshLayout smartLayout;
    private RecyclerView activityRv;
    private WonderfulExerciseBannerView activityBanner;
    private WonderfulExerciseAdapter wonderfulExerciseAdapter;
    private OfflineExerciseViewModel exerciseViewModel;
    private int categoryId;

    /**
     * Page most recently requested. It is 1 for a fresh load, and the observer compares it to 1 to
     * choose between replacing and appending, and between finishing a refresh and finishing a
     * load-more.
     */
    private int MAX_PAGE = 1;
    private int MAX_SIZE = 10;

    private double longitude;//经度
    private double latitude;//纬度

    /**
     * Groups keyed by offline status as a string, kept in first-seen order. After delivery each
     * group's list is emptied, so only its title flag carries over to later pages. Clearing the
     * map makes titles appear again.
     */
    private LinkedHashMap<String, ExercisListBean> cacheMap = new LinkedHashMap<>();
    /**
     * Status keys 1 to 4 pick these titles in order. For example, key "3" gives index 2.
     */
    private final String[] titleArray = new String[]{"我的活动", "附近活动", "其他城市活动", "已结束活动"};

    @Override
    public void initParams() {
        super.initParams();
        // Defaults to 0, and then no category filter is sent (see loadExerciseData).
        categoryId = getIntent().getIntExtra("categoryId", 0);
    }

    @Override
    public Object layout() {
        return R.layout.activity_wonderful_exercise;
    }

    @Override
    public void loadData() {
        // First load asks for page 1 with zero coordinates, so both lat and lng are sent as empty
        // strings.
        loadExerciseData(0, 0, false);
    }

    @Override
    public void initViews(View view) {
        getTitleBarHelper().setTitle("精彩活动报名");
        exerciseViewModel = new ViewModelProvider(this, new OfflineExerciseViewModel.Factory(getApplication())).get(OfflineExerciseViewModel.class);

        // The title-bar rule button logs an event and then opens an H5 rule page.
        getTitleBarHelper().addView(ViewFactory.create282828TextView(mContext, "规则"), true, v -> {
            MobAgentUtils.addAgent(mContext, "xqd_offlineactivity_activities_rule");
            ActivityConTroller.toPage(mContext, NetContants.getH5URL() + "/album/pages/council/rule1");
        });
        scrollAppbar = (AppBarLayout) findViewById(R.id.scrollAppbar);
        smartLayout = (SmartRefreshLayout) findViewById(R.id.smartLayout);
        activityRv = (RecyclerView) findViewById(R.id.activityRv);
        activityBanner = (WonderfulExerciseBannerView) findViewById(R.id.activityBanner);
        activityBanner.init();


        activityRv.setLayoutManager(new LinearLayoutManager(mContext));
        wonderfulExerciseAdapter = new WonderfulExerciseAdapter(mContext);
        activityRv.setAdapter(wonderfulExerciseAdapter);

        smartLayout.setOnLoadMoreListener(refreshLayout -> {
            loadExerciseData(latitude, longitude, true);
        });
        smartLayout.setOnRefreshListener(refreshLayout -> {
            // Emptying the groups resets every title flag, so the first item of each group on the
            // new page 1 gets its header again.
            cacheMap.clear();
            loadExerciseData(latitude, longitude, false);
        });

        wonderfulExerciseAdapter.setOnItemClickListener((View view1, int position) -> {
            // The position indexes the adapter's combined list, which spans all pages loaded so
            // far.
            OfflineExerciseDetailBean item = wonderfulExerciseAdapter.getDataList().get(position);
            ActivityConTroller.toOfflineExerciseDetail(mContext, item.getId(), String.valueOf(item.getUid()));
        });

        exerciseViewModel.getExerciseDataListObserver().observe(this, new Observer<List<OfflineExerciseDetailBean>>() {
            @Override
            public void onChanged(List<OfflineExerciseDetailBean> list) {
                // A null or empty page adds nothing, but the refresh or load-more indicator below
                // still finishes.
                if (list != null && list.size() > 0) {
                    //标题处理
                    for (int i = 0; i < list.size(); i++) {
                        OfflineExerciseDetailBean bean = list.get(i);
                        String statusKey = String.valueOf(bean.getOfflineStatus());
                        // The first item of an unseen status starts a new group whose title flag
                        // is 0.
                        if (!cacheMap.containsKey(statusKey)) {
                            ExercisListBean exercisListBean = new ExercisListBean();
                            exercisListBean.haveTitle = 0;
                            exercisListBean.array = new ArrayList<>();
                            exercisListBean.array.add(bean);
                            cacheMap.put(statusKey, exercisListBean);
                        } else {
                            cacheMap.get(statusKey).array.add(bean);
                        }
                    }
                    Set<String> set = cacheMap.keySet();
                    // Example: page 1 has statuses 1,1,2. This gives groups "1":[a,b] and "2":[c];
                    // a and c get titles, and the list becomes [a,b,c]. If page 2 then has
                    // statuses 2 and 4, d is appended untitled, while e starts group "4" and gets
                    // the ended title. Within a page, items come out grouped, not in server order.
                    if (MAX_PAGE == 1) {
                        List<OfflineExerciseDetailBean> dataList = new ArrayList<>();
                        for (String key : set) {
                            if (cacheMap.get(key).haveTitle == 0) {
                                cacheMap.get(key).array.get(0).setExerciseListTitle(titleArray[(Integer.parseInt(key) - 1)]);
                                cacheMap.get(key).array.get(0).setShowTitle(true);
                                cacheMap.get(key).haveTitle = 1;
                            }
                            dataList.addAll(cacheMap.get(key).array);
                            // Emptying the group stops its items from being delivered again with
                            // the next page.
                            cacheMap.get(key).array.clear();
                        }
                        wonderfulExerciseAdapter.setDataList(dataList);
                    } else {
                        // Append path. Groups left empty from earlier pages already have titles
                        // and add nothing.
                        for (String key : set) {
                            if (cacheMap.get(key).haveTitle == 0) {
                                cacheMap.get(key).array.get(0).setExerciseListTitle(titleArray[(Integer.parseInt(key) - 1)]);
                                cacheMap.get(key).array.get(0).setShowTitle(true);
                                cacheMap.get(key).haveTitle = 1;
                            }
                            wonderfulExerciseAdapter.addAll(cacheMap.get(key).array);
                            cacheMap.get(key).array.clear();
                        }
                    }
                }
                if (MAX_PAGE == 1) {
                    smartLayout.finishRefresh();
                } else {
                    smartLayout.finishLoadMore();
                }
            }
        });


    }

    /**
     * Page is reset to 1 unless loading more, in which case it moves up by one. A coordinate is
     * sent only when it is positive, otherwise as an empty string. The category is added only when
     * it is above 0. The result arrives through the observer set in initViews, not through a
     * return value.
     */
    public void loadExerciseData(double latitude, double longitude, boolean loadMore) {
        if (loadMore) {
            MAX_PAGE++;
        } else {
            MAX_PAGE = 1;
        }
        Map<String, Object> param = new HashMap<>();
        param.put("page", MAX_PAGE);
        param.put("size", MAX_SIZE);
        param.put("lng", longitude > 0 ? String.valueOf(longitude) : "");
        param.put("lat", latitude > 0 ? String.valueOf(latitude) : "");

        if (categoryId > 0) {
            param.put("category", categoryId);
        }
        exerciseViewModel.getExerciseDataList(mContext, param);

    }

    /**
     * One status group. haveTitle is 0 until its first item carries the section header and 1
     * after. array holds that status's items from the current page until they are handed to the
     * adapter.
     */
    public class ExercisListBean {
        public int haveTitle;
        public List<OfflineExerciseDetailBean> array;
    }
}
