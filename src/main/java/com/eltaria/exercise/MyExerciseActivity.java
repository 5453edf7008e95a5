/*
 * Lists the user's own offline exercises in one RecyclerView, split into upcoming and ended
 * sections. loadData asks the view model for the list, which arrives through
 * getMyExerciseDataObserver. The observer sorts each bean by offline status into one of two lists,
 * marks the first of each as a section header, and appends upcoming before ended to the adapter.
 */
package com.eltaria.exercise;

import android.view.View;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.eltaria.R;
import com.eltaria.base.component.BaseActivity;
import com.eltaria.bean.OfflineExerciseDetailBean;
import com.eltaria.exercise.adapter.WonderfulExerciseAdapter;
import com.eltaria.exercise.datasource.OfflineExerciseViewModel;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/app/MyExerciseActivity")
public class MyExerciseActivity extends BaseActivity {

    private OfflineExerciseViewModel exerciseViewModel;
    private RecyclerView myActivityRv;
    private WonderfulExerciseAdapter wonderfulExerciseAdapter;
    /**
     * Section buffers filled by the observer; upcoming items are added to the adapter before ended
     * ones.
     */
    private List<OfflineExerciseDetailBean> aboutExerciseList,endExerciseList;

    @Override
    public Object layout() {
        return R.layout.activity_my_exercise;
    }

    @Override
    public void loadData() {
        exerciseViewModel.getMyExerciseDataList(mContext);
    }


    @Override
    public void initViews(View view) {
        getTitleBarHelper().setTitle("我的活动");
        // Must run before loadData, which calls this view model.
        exerciseViewModel = new ViewModelProvider(this, new OfflineExerciseViewModel.Factory(getApplication())).get(OfflineExerciseViewModel.class);

        aboutExerciseList = new ArrayList<>();
        endExerciseList = new ArrayList<>();

        myActivityRv = findViewById(R.id.myActivityRv);

        myActivityRv.setLayoutManager(new LinearLayoutManager(mContext));
        wonderfulExerciseAdapter = new WonderfulExerciseAdapter(mContext);
        myActivityRv.setAdapter(wonderfulExerciseAdapter);


        // An empty or null list leaves the adapter unchanged.
        exerciseViewModel.getMyExerciseDataObserver().observe(this, data -> {
            if (data != null && data.size() > 0) {
                for (OfflineExerciseDetailBean bean : data) {
                    // Status 1 goes to the upcoming list and 2 to the ended list; other statuses
                    // are dropped. For statuses [2,1,2,3], upcoming gets the second item, ended
                    // gets the first and third, and the fourth is dropped.
                    if (bean.getOfflineStatus() == 1) {//即将开始
                        bean.setExerciseListTitle("即将开始的活动");
                        aboutExerciseList.add(bean);
                    } else if (bean.getOfflineStatus() == 2) {//结束
                        bean.setExerciseListTitle("已结束活动");
                        endExerciseList.add(bean);
                    }
                }
                // Only the first bean of each section is flagged, so each title is shown once,
                // above its section.
                if (aboutExerciseList.size() > 0) aboutExerciseList.get(0).setShowTitle(true);
                if (endExerciseList.size() > 0) endExerciseList.get(0).setShowTitle(true);

                wonderfulExerciseAdapter.addAll(aboutExerciseList);
                wonderfulExerciseAdapter.addAll(endExerciseList);
            }
        });


    }
}
