/*
 * Shows talent authors in two parts: a RecyclerView of category tabs driven by
 * IntelligentTypeAdapter, and an IntelligentFragment in fl_content that lists the authors. A
 * single getTalentList request feeds both. Each successful response puts a leading "全部" tab on the
 * tab list, passes tabs and authors to the fragment, and marks the selected tab. initViews must
 * run before loadData or any tab click, because the response handler uses the adapter and fragment
 * it creates.
 */
package com.eltaria.discovery.activity;

import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bytedance.applog.tracker.Tracker;
import com.eltaria.ActivityConTroller;
import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.component.BaseActivity;
import com.eltaria.common.net.IAppApi;
import com.eltaria.discovery.adapter.IntelligentTypeAdapter;
import com.eltaria.discovery.entity.IntelligentEntity;
import com.eltaria.discovery.fragment.IntelligentFragment;
import com.eltaria.net.NetContants;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.net.http.base.ProgressDialog;
import com.eltaria.util.AppToast;
import com.eltaria.widget.ViewFactory;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

//达人作者
@Route(path = "/app/IntelligentActivity")
public class IntelligentActivity extends BaseActivity {


    private RecyclerView rvIntelligentTypeList;
    private IntelligentTypeAdapter interestingListAdapter;
    private FrameLayout flContent;

    private IntelligentFragment intelligentFragment;

    private int page = 1;

    public void getIntelligentData(int category, int page) {
        getIntelligentData(category, 0, page);
    }

    /**
     * isHot is 1 for the hot tab (tab id -1), which is asked for with an extra "isHot" flag
     * (the key name is inferred from the caller); other tabs send the category alone.
     */
    public void getIntelligentData(int category, int isHot, int page) {
        ProgressDialog.showNoCount(mContext, true, "数据加载中");
        Map<String, Object> parameter = new HashMap<>();
        parameter.put("type", category);
        if (isHot == 1) {
            parameter.put("isHot", isHot);
        }
        parameter.put("page", page);
        // The request asks for 20 authors per page, sent as "number".
        parameter.put("number", 20);

        // The request runs on the io scheduler and both callbacks run on the main thread, so they
        // can touch the views and fragment directly. Both callbacks close the loading dialog shown
        // above.
        RetrofitManager.getRetrofit().create(IAppApi.class).getTalentList(parameter)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new JsonConsumer<IntelligentEntity>(mContext) {
            @Override
            public void onSuccess(IntelligentEntity data) {
                ProgressDialog.cancel();
                // A local tab with id "0" goes in front of each response's tab list, so position 0
                // is the all tab, and category 0 from loadData matches it.
                data.getTable().add(0, new IntelligentEntity.TableBean("0", "全部"));
                interestingListAdapter.setDataList(data.getTable()); //tab刷新

                // finishLoad gets 1 when page is 1 or less, and 2 otherwise.
                if (page <= 1) {
                    intelligentFragment.finishLoad(1);
                } else {
                    intelligentFragment.finishLoad(2);
                }

                // A non-empty author list updates the fragment's tabs and authors. An empty first
                // page shows the empty state instead, while an empty later page is still passed to
                // setTalentData with its page number.
                if (data.getList() != null && data.getList().size() > 0) {
                    intelligentFragment.setTabData(data.getTable(), category);
                    intelligentFragment.setTalentData(data.getList(), page);
                } else {
                    if (page <= 1) {
                        intelligentFragment.emptyData();
                    } else {
                        intelligentFragment.setTalentData(data.getList(), page);
                    }
                }

                // Here the category value is used as an index into the tab list. From a tab click
                // it is the clicked tab's position.
                interestingListAdapter.setSelectedByIndex(category);
            }
        }, new ThrowableConsumer(mContext) {
            @Override
            public boolean onErrorAll(int errorCode, String msg) {
                ProgressDialog.cancel();
                // The toast appears only for positive error codes, and true is returned only then.
                // For zero or negative codes nothing is shown here and false is returned.
                if (errorCode > 0) {
                    AppToast.showShortText(IntelligentActivity.this.mContext, msg);
                }
                return errorCode > 0;
            }
        });

    }


    @Override
    public Object layout() {
        return R.layout.activity_intelligent;
    }

    @Override
    public void initViews(View view) {
        getTitleBarHelper().setTitle("达人作者");
        getTitleBarHelper().addView(ViewFactory.createWhiteR6TextView(mContext, "规则"), true, clickView -> {
            Tracker.onClick(clickView);
            MobAgentUtils.addAgent(mContext, "xqd_community_rule");
            //活动规则
            ActivityConTroller.toPage(mContext, NetContants.getH5URL() + "/album/pages/activity/talent", false);
        });

        rvIntelligentTypeList = findViewById(R.id.rv_intelligent_type_list);
        flContent = findViewById(R.id.fl_content);


        interestingListAdapter = new IntelligentTypeAdapter(mContext);
        rvIntelligentTypeList.setLayoutManager(new LinearLayoutManager(mContext));
        rvIntelligentTypeList.setAdapter(interestingListAdapter);

        intelligentFragment = IntelligentFragment.newInstance("达人作者");

        getSupportFragmentManager().beginTransaction().replace(R.id.fl_content, intelligentFragment).commit();

        // Every tab click reuses the field page, which this class never changes from 1, so
        // switching category always reloads from the first page. A tab id of -1 is the hot tab.
        interestingListAdapter.setiOnItemListener((itemView, category) -> getIntelligentData(category,
                Integer.parseInt(interestingListAdapter.getDataList().get(category).getId()) == -1 ? 1 : 0, page));
    }

    @Override
    public void loadData() {
        // The first load asks for category 0, the "全部" tab, at page 1.
        getIntelligentData(0, page);
    }
}
