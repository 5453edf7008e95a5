/*
 * Shows the medals a user has unlocked in a three-column grid, with an "unlocked x/total" count.
 * initViews asks MineViewModel for the medal data of the uid from the intent and observes
 * getMedalHomeData. The observer counts medals whose get_id is above 0, writes the count, gives
 * those medals to the adapter, and switches to the empty layout when none are unlocked. onStart
 * and onStop log page enter and leave events.
 */
package com.eltaria.mine.activity;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.component.BaseActivity;
import com.eltaria.bean.MedalHomeBean;
import com.eltaria.mine.adapter.MineUserMedalAdapter;
import com.eltaria.mine.viewmodel.MineViewModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户勋章页面
 */
@Route(path = "/app/UserMedalActivity")
public class UserMedalActivity extends BaseActivity {
    private RecyclerView showMedalRv;
    private MineUserMedalAdapter mineUserMedalAdapter;
    private MineViewModel mineViewModel;
    private List<MedalHomeBean.MedalsBean> medalsBeanList;
    /**
     * Read as a string extra and passed unchanged to getMedalData.
     */
    private String uid;
    private TextView unlockTv;
    private LinearLayout noDataEmptyLl;
    /**
     * Held in a field, like medalsBeanList, so the observer adds to the values left by earlier
     * calls rather than starting from zero.
     */
    private int unlockSize = 0;

    @Override
    public void initParams() {
        super.initParams();
        uid = getIntent().getStringExtra("uid");
    }

    @Override
    public void initViews(View rootView) {
        getTitleBarHelper().setTitle("成就勋章");
        mineViewModel = new ViewModelProvider(this, new MineViewModel.Factory(getApplication())).get(MineViewModel.class);

        showMedalRv = findViewById(R.id.showMedalRv);
        unlockTv = findViewById(R.id.unlockTv);
        noDataEmptyLl = findViewById(R.id.noDataEmptyLl);
        mineUserMedalAdapter = new MineUserMedalAdapter(mContext);
        medalsBeanList = new ArrayList<>();
        // Three columns per row.
        showMedalRv.setLayoutManager(new GridLayoutManager(mContext, 3));
        showMedalRv.setAdapter(mineUserMedalAdapter);
        mineViewModel.getMedalData(mContext, uid);
        mineViewModel.getMedalHomeData().observe(this, new Observer<MedalHomeBean>() {
            @SuppressLint("DefaultLocale")
            @Override
            public void onChanged(MedalHomeBean medalHomeBean) {
                // A medal counts as unlocked when get_id is above 0. Example: get_id values 3, 0,
                // 7, 0, 0 give unlockSize 2 and the text "已解锁（2/5)".
                for (int i = 0; i < medalHomeBean.getAll_medals().size(); i++) {
                    if (medalHomeBean.getAll_medals().get(i).getGet_id() > 0) {
                        unlockSize++;
                    }
                }
                unlockTv.setText(String.format("已解锁（%d/%d)", unlockSize, medalHomeBean.getAll_medals().size()));
                // Only medals with get_id above 0 are added to the list handed to the adapter,
                // after setSelf(false) is set on it.
                if (medalHomeBean.getAll_medals().size() > 0) {
                    mineUserMedalAdapter.setSelf(false);
                    for (int i = 0; i < medalHomeBean.getAll_medals().size(); i++) {
                        if (medalHomeBean.getAll_medals().get(i).getGet_id() > 0) {
                            medalsBeanList.add(medalHomeBean.getAll_medals().get(i));
                        }
                    }
                    mineUserMedalAdapter.setDataList(medalsBeanList);
                }
                // No unlocked medals, including an empty list, hides the grid and shows the empty
                // layout.
                if (unlockSize == 0) {
                    showMedalRv.setVisibility(View.GONE);
                    noDataEmptyLl.setVisibility(View.VISIBLE);
                }
            }
        });
    }


    @Override
    public Object layout() {
        return R.layout.activity_user_medal_list;
    }

    @Override
    public void loadData() {

    }

    @Override
    public void onStart() {
        super.onStart();
        MobAgentUtils.addAgent(mContext, "xqd_page_userprofile_medallist");
    }

    @Override
    public void onStop() {
        super.onStop();
        MobAgentUtils.addAgent(mContext, "xqd_leftpage_userprofile_medallist");
    }
}
