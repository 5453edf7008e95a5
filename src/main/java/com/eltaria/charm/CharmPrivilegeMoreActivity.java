/*
 * Shows the full grid of charm or wealth privileges in three columns and opens a detail dialog
 * when one is tapped. The launching intent supplies source, level and score. Source picks the
 * title, the request type and the unit shown in the dialog, while level and score feed the adapter
 * and the dialog. loadData asks MineViewModel for the privilege list, and the LiveData observer
 * set up in initViews pushes the result into the adapter, so initViews must run before loadData.
 */
package com.eltaria.charm;

import android.text.TextUtils;
import android.view.View;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.eltaria.R;
import com.eltaria.base.component.BaseActivity;
import com.eltaria.charm.adapter.CharmPrivilegeAdapter;
import com.eltaria.mine.entity.WealthCharmTopBean;
import com.eltaria.mine.viewmodel.MineViewModel;
import com.eltaria.utlis.DialogManage;

import java.util.HashMap;
import java.util.Map;

@Route(path = "/app/CharmPrivilegeMoreActivity")
public class CharmPrivilegeMoreActivity extends BaseActivity {

    private MineViewModel mineViewModel;
    private RecyclerView morePrivilegeRv;
    private CharmPrivilegeAdapter charmPrivilegeAdapter;

    /**
     * source is compared against "charm" to choose the charm labels, and any other value,
     * including null, gets the wealth labels in the title and dialog. level and score default to 0
     * when the intent lacks them.
     */
    private String source;
    private int level,score;

    @Override
    public void initParams() {
        super.initParams();
        source = getIntent().getStringExtra("source");
        level = getIntent().getIntExtra("level",0);
        score = getIntent().getIntExtra("score",0);
    }

    @Override
    public void initViews(View view) {

        getTitleBarHelper().setTitle(TextUtils.equals(source,"charm")?"魅力特权":"道具奖励");

        mineViewModel = new ViewModelProvider(this,new MineViewModel.Factory(getApplication())).get(MineViewModel.class);

        morePrivilegeRv = findViewById(R.id.morePrivilegeRv);
        morePrivilegeRv.setLayoutManager(new GridLayoutManager(mContext,3));
        charmPrivilegeAdapter = new CharmPrivilegeAdapter(mContext);
        charmPrivilegeAdapter.setMoreList(true);
        morePrivilegeRv.setAdapter(charmPrivilegeAdapter);

        mineViewModel.getWealthCharmPrivilegeObservable().observe(this, new Observer<WealthCharmTopBean>() {
            @Override
            public void onChanged(WealthCharmTopBean wealthCharmTopBean){
                // An empty privilege list is ignored, so the grid keeps whatever it showed before.
                // The level is set before the list is handed over.
                if (wealthCharmTopBean.getPrivilege().size()>0)
                {
                    charmPrivilegeAdapter.setCurrentLevel(level);
                    charmPrivilegeAdapter.setDataList(wealthCharmTopBean.getPrivilege());
                }
            }
        });

        charmPrivilegeAdapter.setOnItemClickListener((itemView, position) -> {

            WealthCharmTopBean.PrivilegeBean privilegeBean = charmPrivilegeAdapter.getDataList().get(position);

            if (TextUtils.equals(source,"charm"))
            {
                // The fourth argument is the gap still needed. With a min of 500 and a score of
                // 320 it passes 180, and a score above min gives a negative number.
                DialogManage.getInstance().showPrivilegeDialog(mContext,
                        privilegeBean,
                        level,
                        privilegeBean.getMin()-score,
                        "魅力值");
            }
            else
            {
                DialogManage.getInstance().showPrivilegeDialog(mContext,
                        privilegeBean,
                        level,
                        privilegeBean.getMin()-score,
                        "财富值");
            }
        });

    }

    @Override
    public Object layout() {
        return R.layout.activity_more_charm_privilege;
    }


    @Override
    public void loadData() {
        Map<String,Object> map = new HashMap<>();
        // A missing or empty source requests type "charm"; any other source is sent as the type
        // unchanged.
        if (TextUtils.isEmpty(source))
        {
            map.put("type","charm");
        }
        else
        {
            map.put("type",source);
        }
        mineViewModel.getWealthCharmPrivilegeData(mContext,map);
    }

}
