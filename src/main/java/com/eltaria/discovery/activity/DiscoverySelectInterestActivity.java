/*
 * Lets the user pick up to five tags for a post and returns them to the caller. The adapter holds
 * one flat list: an optional "我的动态标签" header with the selected beans under it, a "全部标签" header,
 * then the unselected beans and sometimes a "NO_MORE" marker. allInterestStart tracks the index
 * just past the "全部标签" header, and both moveItem and getSelectTagList rely on it. For that reason,
 * every insert or removal above that header has to adjust it. loadData fetches all tags once; tags
 * passed in as "selectBeans" are placed first and filtered out of the full list.
 */
package com.eltaria.discovery.activity;

import android.content.Intent;
import android.graphics.Typeface;
import android.view.View;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bytedance.applog.tracker.Tracker;
import com.eltaria.base.component.BaseActivity;
import com.eltaria.discovery.adapter.DiscoverySelectInterestAdapter;
import com.eltaria.discovery.entity.SelectInterestBean;
import com.eltaria.discovery.viewmodel.DiscoveryViewModel;
import com.eltaria.tim.R;
import com.eltaria.util.AppToast;
import com.eltaria.widget.ViewFactory;
import com.eltaria.widget.listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

@Route(path = "/app/DiscoverySelectInterestActivity")
public class DiscoverySelectInterestActivity  extends BaseActivity {

    private String title = "选择标签";

    private RecyclerView recyclerView;
    private DiscoverySelectInterestAdapter adapter;
    /**
     * Time of the last accepted tap; taps that come within a second of it are dropped.
     */
    private long clickTime;
    private DiscoveryViewModel viewModel;
    /**
     * Set to 1 once the "我的动态标签" header is at index 0; it is not reset when that header is
     * removed.
     */
    private int myInterestStart = 0;
    /**
     * Index of the first row after the "全部标签" header; that header sits at allInterestStart - 1,
     * and the selected beans sit at 1 to allInterestStart - 2.
     */
    private int allInterestStart = 0;

    private String activityType = "";
    public ArrayList<SelectInterestBean> selectBeans = new ArrayList<>();

    @Override
    public Object layout() {
        return com.eltaria.R.layout.activity_discovery_select_interest;
    }

    @Override
    public void initParams() {
        // May be null when the caller passes no selection; the observer in loadData checks for
        // that before using it.
        selectBeans = getIntent().getParcelableArrayListExtra("selectBeans");
    }

    @Override
    public void initViews(View view) {
        getTitleBarHelper().setTitle(title);
        getTitleBarHelper().addView(ViewFactory.createTextView6(mContext, "确定", Typeface.DEFAULT_BOLD), true, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker.onClick(v);
                List<SelectInterestBean> beans = getSelectTagList();

                // An empty selection shows a toast, and the screen then still finishes with the
                // empty list as its result.
                if (beans == null || beans.size() == 0) {
                    AppToast.showCustomText1(mContext, "请选择最符合你动态的5个标签哦~");
                }
                Intent intent = new Intent();
                intent.putParcelableArrayListExtra("selectBeans", (ArrayList) beans);
                setResult(RESULT_OK, intent);
                finish();
            }
        });

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        adapter = new DiscoverySelectInterestAdapter(mContext);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                long currentTimeMillis = System.currentTimeMillis();
                // Taps within 1000 ms of the last accepted one are ignored; e.g. a tap at 1500 ms
                // after one accepted at 800 ms is dropped.
                if (currentTimeMillis - clickTime > 1000L) {
                    clickTime = currentTimeMillis;
                    moveItem(position);
                }
            }
        });
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 3);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Beans fill one of the three columns; header strings and "NO_MORE" take the whole
                // row.
                return adapter.getDataList().get(position) instanceof SelectInterestBean ? 1 : gridLayoutManager.getSpanCount();
            }
        });
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void loadData() {
        viewModel = new ViewModelProvider(this, new DiscoveryViewModel.Factory(getApplication())).get(DiscoveryViewModel.class);
        viewModel.getSelectInterestObservable().observe(this, new Observer<List<SelectInterestBean>>() {
            @Override
            public void onChanged(List<SelectInterestBean> list) {
                List<Object> newList = new ArrayList<>();
                HashSet<Object> set = new HashSet<>();

                // Preselected beans are marked as set and their ids recorded, so the loop below
                // skips those tags in the full list and no tag appears twice.
                if (null != selectBeans && selectBeans.size() > 0) {
                    newList.add("我的动态标签");
                    myInterestStart = 1;
                    for (SelectInterestBean bean : selectBeans) {
                        bean.setIsSet(1);
                        newList.add(bean);
                        set.add(bean.getId());
                    }
                }
                newList.add("全部标签");
                // For example, two preselected beans give a header, two beans and "全部标签" at index
                // 3, so allInterestStart becomes 4.
                allInterestStart = newList.size();
                for (SelectInterestBean bean : list) {
                    if (!set.contains(bean.getId())) {
                        newList.add(bean);
                    }
                }
                adapter.setDataList(newList);
            }
        });

        viewModel.fetchDiscoverySelectInterest(mContext);
    }

    private void moveItem(int position) {
        Object o = adapter.getDataList().get(position);
        // Header rows and "NO_MORE" do nothing on tap.
        if (o instanceof String) {
            return;
        }

        SelectInterestBean bean = (SelectInterestBean) o;

        if (bean.getIsSet() > 0) {//取消
            // Deselecting: removing a selected row moves the "全部标签" header up by one, hence the
            // decrement.
            adapter.remove(position);
            allInterestStart -= 1;
            List<Object> dataList = adapter.getDataList();
            // If exactly one row now follows the header and that row is "NO_MORE", the marker is
            // removed before the bean may be appended after it.
            if (allInterestStart == dataList.size() - 1) {
                if ("NO_MORE".equals(dataList.get(dataList.size() - 1))) {
                    adapter.remove(allInterestStart);
                }
            }

            // Only beans with isShow above zero go back to the full list, appended at the end; any
            // other bean leaves the list entirely.
            if (bean.getIsShow() > 0) {
                bean.setIsSet(0);
                adapter.add(adapter.getDataList().size(), bean);
            }

            // When "全部标签" is at index 1, no selected beans remain, so the header at index 0 is
            // removed and the index shifts again. For example, header, A, "全部标签", X with
            // allInterestStart 3: deselecting A leaves "全部标签", X, A with allInterestStart 1.
            if (myInterestStart == allInterestStart - 1) {
                adapter.remove(0);
                allInterestStart -= 1;
            }
        } else {//选择
            List<SelectInterestBean> beans = getSelectTagList();
            // getSelectTagList counts the rows between the headers, so a sixth pick is refused
            // with a toast before anything moves.
            if (beans.size() >= 5) {
                AppToast.showCustomText1(mContext, "请选择最符合你动态的5个标签哦~");
                return;
            }
            adapter.remove(position);
            bean.setIsSet(1);
            // Inserts just before the "全部标签" header, at the end of the selected section.
            adapter.add(allInterestStart - 1, bean);
            allInterestStart += 1;

            // With no "我的动态标签" header, the new bean lands at index 0, so the header is added above
            // it and the list scrolls up to show it.
            if (!(adapter.getDataList().get(0) instanceof String)) {//我的动态标签
                adapter.add(0, "我的动态标签");
                myInterestStart = 1;
                recyclerView.scrollToPosition(0);
                allInterestStart += 1;
            }

            List<Object> dataList = adapter.getDataList();
            // When nothing follows "全部标签", "NO_MORE" is appended. For example, "全部标签", X with
            // allInterestStart 1: selecting X gives header, X, "全部标签", "NO_MORE" with
            // allInterestStart 3.
            if (allInterestStart == dataList.size()) {
                if (!"NO_MORE".equals(dataList.get(dataList.size() - 1))) {
                    adapter.add(allInterestStart, "NO_MORE");
                }
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     *  获取标签数据
     */
    private List<SelectInterestBean> getSelectTagList()  {
        List<SelectInterestBean> tagList = new ArrayList<>();
        // Reads indices 1 to allInterestStart - 2, the rows between the two headers; with no
        // "我的动态标签" header allInterestStart is 1, so the result is empty.
        for(int i=1; i < allInterestStart-1; i++) {
            tagList.add((SelectInterestBean)adapter.getDataList().get(i));
        }
        return tagList;
    }

    @Override
    public void onStop() {
        super.onStop();
    }
}
