/*
 * Shows a fixed list of match entries from a UserExperienceBean passed in the launching intent,
 * under a title also taken from the intent. initParams reads the extras and initViews builds the
 * list from them, so the extras must be read before the views are set up. Paging and
 * pull-to-refresh are off, so the list shows only what the intent carried.
 */
package com.eltaria.mine.activity;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.eltaria.R;
import com.eltaria.base.component.BaseActivity;
import com.eltaria.bean.UserExperienceBean;
import com.eltaria.discovery.listener.ItemBtnClickListener;
import com.eltaria.mine.adapter.ExperienceResultsAdapter;

@Route(path = "/app/ExperienceResultsListActivity")
public class ExperienceResultsListActivity extends BaseActivity implements ItemBtnClickListener {

    /**
     * Default title, replaced when the intent carries a TITLE extra.
     */
    private String title = "战友";
    private LRecyclerView lRecyclerView;
    private LRecyclerViewAdapter lRecyclerViewAdapter;
    private ExperienceResultsAdapter experienceResultsAdapter;
    /**
     * Being static, the field outlives the activity instance, so an intent without DATA leaves the
     * bean from an earlier launch in place.
     */
    private static UserExperienceBean userExperienceBean;


    @Override
    public void initParams() {
        if (getIntent().hasExtra("TITLE")) {
            title = getIntent().getStringExtra("TITLE");
        }
        if (getIntent().hasExtra("DATA")) {
            userExperienceBean = (UserExperienceBean) getIntent().getSerializableExtra("DATA");
        }
    }

    @Override
    public void initViews(View rootView) {
        getTitleBarHelper().setTitle(title);
        lRecyclerView = findViewById(R.id.resultsList);
        experienceResultsAdapter = new ExperienceResultsAdapter(mContext);
        experienceResultsAdapter.setItemListener(this);
        lRecyclerViewAdapter = new LRecyclerViewAdapter(experienceResultsAdapter);
        lRecyclerView.setAdapter(lRecyclerViewAdapter);
        lRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        lRecyclerView.setPullRefreshEnabled(false);
        lRecyclerView.setLoadMoreEnabled(false);
        // The adapter gets the bean's match list once, and nothing reloads it later.
        experienceResultsAdapter.setDatas(userExperienceBean.getMatchList());
    }

    @Override
    public Object layout() {
        return R.layout.activity_experience_results_list;
    }

    @Override
    public void loadData() {

    }

    @Override
    public void onBtnClick(View view, int position, int button, Object object) {

    }
}
