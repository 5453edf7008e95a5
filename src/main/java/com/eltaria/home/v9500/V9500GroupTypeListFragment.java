/*
 * Shows a horizontal strip of group-category tabs above a ViewPager2 whose pages match the tabs
 * one to one. loadData requests the category payload. On success the code converts the position
 * and newAdd lists into header items, then rebuilds the category list with a fixed hot entry at
 * index 0 followed by the server categories. It feeds that list to the tab adapter and only then
 * creates the pager adapter. Tab clicks and page selection both centre the tab and set the
 * selected position, so the tab highlight follows the visible page. refreshCurrentFragment
 * forwards a refresh to whichever page is showing.
 */
package com.eltaria.home.v9500;

import android.os.Bundle;
import android.util.Pair;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.component.BaseFragment;
import com.eltaria.common.net.IAppApi;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.util.AppToast;
import com.eltaria.util.HorizontalItemDecoration;
import com.eltaria.widget.listener.OnItemClickListener;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class V9500GroupTypeListFragment extends BaseFragment {

    private RecyclerView groupTypeRv;
    private ViewPager2 groupTypeVp;

    private V9500GroupCategoryTabAdapter tabAdapter;
    private FragmentStateAdapter vpAdapter;
    /**
     * The pager's getItemCount and createFragment read this list directly, so its size is the page
     * count. After a successful load, index 0 is the hot entry and later indices are server
     * categories in response order.
     */
    private List<V9500GroupCategoryBean.CategoryBean> categories = new ArrayList<>();
    /**
     * Filled before the pager adapter is created, so page 0 has header data when it is built.
     * Stays null until the first successful response.
     */
    private List<HotHeaderItemBean> positionData;
    private List<HotHeaderItemBean> newAddData;
    /**
     * Assigned each time the adapter creates page 0. refreshCurrentFragment uses it directly
     * instead of a tag lookup.
     */
    private V9500GroupHotFragment hotFragment;
    /**
     * Holds the only request this fragment starts, so onDestroy can cancel it.
     */
    private Disposable categoryDisposable;

    @Override
    public Object layout() {
        return R.layout.fragment_v9500_group_type_list;
    }

    @Override
    public void initViews(View view) {
        getTitleBarHelper().hideTitleBar();

        groupTypeRv = view.findViewById(R.id.groupTypeRv);
        groupTypeVp = view.findViewById(R.id.groupTypeVp);
        // 禁止手动左右滑动切换，只允许点击tab切换
        groupTypeVp.setUserInputEnabled(false);

        groupTypeRv.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false));
        groupTypeRv.addItemDecoration(new HorizontalItemDecoration(10, mContext));
        tabAdapter = new V9500GroupCategoryTabAdapter(mContext);
        groupTypeRv.setAdapter(tabAdapter);
        tabAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Indexing categories by the tab position relies on the tab adapter being given
                // this same list in the same order.
                MobAgentUtils.addAgent(mContext, "xqd_newgroup_qzflicon_click", new Pair<String, String>("type", categories.get(position).name));
                scrollToTabCenter(position);

                tabAdapter.setSelectPos(position);
                // A full rebind lets both the newly selected and the previously selected tab
                // redraw their state.
                tabAdapter.notifyDataSetChanged();

                // ViewPager2切换页面，false表示不需要平滑滚动
                groupTypeVp.setCurrentItem(position, false);
            }
        });

        // ViewPager2页面选中监听，同步tab状态
        groupTypeVp.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                scrollToTabCenter(position);
                tabAdapter.setSelectPos(position);
                tabAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void loadData() {
        fetchCategoryData();
    }

    @Override
    public void onDestroyView() {
      super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // The view is reused and loadData runs once, so the request is released only here.
        if (categoryDisposable != null) {
            categoryDisposable.dispose();
        }
        super.onDestroy();
    }

    /**
     * 请求分类数据
     */
    private void fetchCategoryData() {
        // Work runs on the io scheduler, but results arrive on the main thread because the success
        // path updates adapters and views.
        categoryDisposable = RetrofitManager
                .getRetrofit()
                .create(IAppApi.class)
                .getGroupCategory()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<V9500GroupCategoryBean>(mContext) {
                    @Override
                    public void onSuccess(V9500GroupCategoryBean bean) throws Exception {
                        // A null body leaves the tabs, the pager and the stored header lists
                        // unchanged.
                        if (bean != null) {
                            // 处理position数据
                            positionData = convertPositionData(bean.position);

                            // 处理newAdd数据（新增板块）
                            newAddData = convertNewAddData(bean.newAdd);

                            // 处理category数据
                            categories.clear();

                            // 添加固定的"热门"分类（id=0），显示在最前面
                            V9500GroupCategoryBean.CategoryBean hotCategory = new V9500GroupCategoryBean.CategoryBean();
                            hotCategory.id = 0;
                            hotCategory.name = "热门";
                            hotCategory.resId = R.mipmap.icon_group_hot_type;
                            // For example, three server categories give four entries: tab 0 is the
                            // hot entry, and tab 3 is the third server category.
                            categories.add(hotCategory);

                            if (bean.category != null) {
                                categories.addAll(bean.category);
                            }
                            tabAdapter.setDataList(categories);

                            // A new pager adapter is built on every success, after categories is
                            // filled, so its item count matches the tabs.
                            initViewPager2();
                        }
                    }
                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int code, String msg) throws Exception {
                        // Only positive error codes show the server message as a toast. The same
                        // test is returned as the result.
                        if (code > 0) {
                            AppToast.showCustomText1(mContext, msg);
                        }
                        return code > 0;
                    }
                });
    }

    /**
     * 转换newAdd数据
     */
    private List<HotHeaderItemBean> convertNewAddData(List<V9500GroupCategoryBean.NewAddBean> dataList) {
        // Null input yields an empty list, not null. Each newAdd item maps to type "group" with id
        // 0 and its gid in the last argument.
        List<HotHeaderItemBean> list = new ArrayList<>();
        if (dataList != null) {
            for (V9500GroupCategoryBean.NewAddBean item : dataList) {
                list.add(new HotHeaderItemBean(item.avatar, item.name, "group", 0, item.gid));
            }
        }
        return list;
    }

    /**
     * 转换position数据
     */
    private List<HotHeaderItemBean> convertPositionData(List<V9500GroupCategoryBean.PositionBean> dataList) {
        // Null input yields an empty list. Each position item keeps its own type and id, with 0 in
        // the last argument, the reverse of the newAdd mapping.
        List<HotHeaderItemBean> list = new ArrayList<>();
        if (dataList != null) {
            for (V9500GroupCategoryBean.PositionBean item : dataList) {
                list.add(new HotHeaderItemBean(item.image, item.title, item.type, item.id, 0));
            }
        }
        return list;
    }

    private void initViewPager2() {
        // 创建FragmentStateAdapter
        vpAdapter = new FragmentStateAdapter(getChildFragmentManager(), getLifecycle()) {
            @Override
            public int getItemCount() {
                return categories.size();
            }

          @NonNull
          @Override
            public Fragment createFragment(int position) {
                // 第一个tab是热门Fragment
                if (position == 0) {
                    // 创建热门Fragment时传递数据（ArrayList实现了Serializable）
                    hotFragment = V9500GroupHotFragment.newInstance(
                            positionData != null ? new ArrayList<>(positionData) : null,
                            newAddData != null ? new ArrayList<>(newAddData) : null
                    );
                        // If the pager recreates page 0, this replaces the previous hotFragment
                        // reference.
                        return hotFragment;
                }
                // 其他tab使用V9500GroupSubFragment，通过分类id区分
                V9500GroupCategoryBean.CategoryBean category = categories.get(position);
                // Every page after the first is keyed only by its category id. For example,
                // position 2 loads the second server category.
                return V9500GroupSubFragment.newInstance(category.id);
            }
        };

        // 设置Adapter到ViewPager2
        groupTypeVp.setAdapter(vpAdapter);
    }

    /**
     * 创建Fragment实例
     */
    public static V9500GroupTypeListFragment newInstance() {
        Bundle args = new Bundle();
        V9500GroupTypeListFragment fragment = new V9500GroupTypeListFragment();
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * 刷新当前页面的数据
     */
    public void refreshCurrentFragment() {
        // Null until initViews has run, so calls made before the view exists do nothing.
        if (groupTypeVp == null) {
            return;
        }

        int currentItem = groupTypeVp.getCurrentItem();
        // If page 0 is showing but hotFragment has not been created yet, nothing is refreshed.
        if (currentItem == 0 && hotFragment != null) {
            // 刷新热门Fragment的数据
            hotFragment.refreshData();
        } else if (currentItem > 0) {
            // 刷新其他类型的Fragment数据
            // ViewPager2的Fragment TAG格式为 "f" + position
            String fragmentTag = "f" + currentItem;
            // FragmentStateAdapter's default item id is the position, so current item 3 is looked
            // up as "f3". A page that is not currently attached is not found, and the instanceof
            // check skips it.
            androidx.fragment.app.Fragment fragment = getChildFragmentManager().findFragmentByTag(fragmentTag);
            if (fragment instanceof V9500GroupSubFragment) {
                ((V9500GroupSubFragment) fragment).refreshData();
            }
        }
    }

    /**
     * 将Tab滚动到中心位置
     */
    private void scrollToTabCenter(int position) {
        LinearLayoutManager layoutManager = (LinearLayoutManager) groupTypeRv.getLayoutManager();
        if (layoutManager == null) {
            return;
        }

        // 获取目标item的View
        View targetView = layoutManager.findViewByPosition(position);
        // If the tab is not laid out yet, the code first scrolls it into view, then retries after
        // the next layout pass. It keeps retrying until the view exists.
        if (targetView == null) {
            // 如果View还未创建，先滚动到该位置
            layoutManager.scrollToPositionWithOffset(position, 0);
            // 延迟执行居中
            groupTypeRv.post(() -> scrollToTabCenter(position));
            return;
        }

        // 计算居中偏移量
        int itemWidth = targetView.getWidth();
        int rvWidth = groupTypeRv.getWidth();
        // For example, a 1080 px strip and a 200 px tab give an offset of 440. The tab's left edge
        // then sits at 440 px, centring it.
        int offset = (rvWidth - itemWidth) / 2;

        // 滚动到居中位置
        layoutManager.scrollToPositionWithOffset(position, offset);
    }
}
