/*
 * Abstract base for paged feed lists on the discovery screen; subclasses fetch the data in
 * onLoadChildData. pageType chooses the layout in initViews: either a horizontal strip with
 * refresh and load-more off, or a two-column grid with load-more on. loadData and refreshData both
 * reset currentPage to 1 before they delegate to the subclass. The horizontal strip also runs an
 * auto-scroll loop: a Runnable scrolls 1 px every 16 ms. The loop starts on resume and when a
 * scroll comes to rest, and stops on pause and when the user drags. pageType must be set before
 * initViews runs.
 */
package com.eltaria.found;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.eltaria.R;
import com.eltaria.base.component.BaseFragment;
import com.eltaria.found.adapter.FoundKtvListAdapter;

import java.util.Objects;

/**
 * 首页发现列表 分页信息流
 */
public abstract class BaseFoundListFragment extends BaseFragment {

	public static final int PAGE_RECOMMEND = 1;//发现页 推荐
	public static final int PAGE_MY = 2;//发现页 我的
	public static final int PAGE_RECOMMEND_HORIZONTAL = 3;//发现页 推荐房间横向滑动
	public static final int PAGE_RECOMMEND_GROUP = 4;//发现页 推荐圈子

	/**
	 * Read by initViews and startAutoScroll, so it has to be set before the view is created; the
	 * default is the recommend grid.
	 */
	int pageType = PAGE_RECOMMEND;
	int currentPage = 1;//获取第几页的数据
	/**
	 * Not read in this class; it is there for the subclasses' requests.
	 */
	final int pageSize = 20;//每页获取的数据量
	public RecyclerView recyclerView;
	/**
	 * Assigned only by refreshData, so it stays null until the first refresh.
	 */
	SmartRefreshLayout parentRefreshLayout;
	SmartRefreshLayout refreshLayout;
	View emptyView;

	/**
	 * Holds one listener, and each addListener call replaces the last; this class never calls it.
	 */
	OnFoundListImp listener;

	public void addListener(OnFoundListImp listener){
		this.listener = listener;
	}

	@Override
	public void initViews(View view) {
		getTitleBarHelper().hideTitleBar();
		refreshLayout = view.findViewById(R.id.refreshLayout);
		recyclerView = view.findViewById(R.id.recyclerView);
		emptyView = view.findViewById(R.id.emptyView);
		// The horizontal strip has neither pull-to-refresh nor load-more, so it shows only what a
		// single load returns.
		if (pageType == PAGE_RECOMMEND_HORIZONTAL){
			refreshLayout.setEnableRefresh(false);
			refreshLayout.setEnableLoadMore(false);
			LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
			recyclerView.setLayoutManager(layoutManager);
		}else {
			// The grid leaves pull-to-refresh off (a refresh comes in through refreshData) and
			// turns load-more on.
			refreshLayout.setEnableRefresh(false);
			refreshLayout.setEnableLoadMore(true);
			GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 2);
			gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
				@Override
				public int getSpanSize(int position) {
					// Only a FoundKtvListAdapter changes spans: an item whose viewType is 1 fills
					// both columns, and any other item fills one. For example, a type-1 item
					// followed by two others gives a full-width row and then two side-by-side
					// cells.
					if (recyclerView.getAdapter() instanceof FoundKtvListAdapter) {
						int type = ((FoundKtvListAdapter) Objects.requireNonNull(recyclerView.getAdapter())).getDataList().get(position).viewType;
						return type == 1 ? 2 : 1;
					}
					return 1;
				}
			});
			recyclerView.setLayoutManager(gridLayoutManager);
		}

        // In grid mode, startAutoScroll returns early and stopAutoScroll finds no runnable, so
        // this listener only has an effect on the horizontal strip.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(@NonNull RecyclerView recyclerViews, int newState) {
				super.onScrollStateChanged(recyclerViews, newState);
				if (newState == RecyclerView.SCROLL_STATE_IDLE) {
					// 滚动停止，自动恢复滚动
					startAutoScroll(false);
				} else {
					// 用户正在拖动或惯性滚动，停止自动滚动
					stopAutoScroll();
				}
			}
        });
	}

	@Override
	public void loadData() {
		currentPage = 1;
		onLoadChildData();
	}

	@Override
	public void onPause() {
		super.onPause();
		stopAutoScroll();
	}

	@Override
	public void onResume() {
		super.onResume();
		startAutoScroll(false);
	}

	//刷新,父refreshLayout 需要关闭刷新&加载
	public void refreshData(SmartRefreshLayout parentRefreshLayout){
		this.parentRefreshLayout = parentRefreshLayout;
		currentPage = 1;
		// Clears any earlier "no more data" state so load-more works again, and jumps to the top
		// so the new first page shows from its start.
		refreshLayout.resetNoMoreData();
		if (recyclerView != null){
			recyclerView.scrollToPosition(0);
		}
		onLoadChildData();
	}

	/**
	 *  加载列表数据 子类实现
	 */
	public abstract void onLoadChildData();

	public interface OnFoundListListener{
		//列表为空
		void isLoadEmptyData(boolean isLoadEmptyData);
	}

	/**
	 * An empty implementation; a caller can subclass it and override only isLoadEmptyData.
	 */
	public static class OnFoundListImp implements OnFoundListListener{

        @Override
        public void isLoadEmptyData(boolean isLoadEmptyData) {

        }
    }

	/**
	 * 是否自动滚动
	 */
	public boolean isAutoScroll = true;

	/**
	 * 动态设置是否自动滚动
	 */
	public void setIsAutoScroll(boolean isAutoScroll) {
		this.isAutoScroll = isAutoScroll;
	}

	/**
	 * 展示为空的视图
	 * 
	 * @param iconRes 图标资源
	 * @param desc 描述
	 * @param buttonText 按钮文本
	 */
	public void showEmptyView(int iconRes, String desc, String buttonText, View.OnClickListener listener) {
		// Looks the views up through getView() on every call, so this works only while the
		// fragment has a view; it does not change emptyView's visibility.
		ImageView emptyIv = getView().findViewById(R.id.emptyIv);
		TextView emptyDescTv = getView().findViewById(R.id.emptyDescTv);
		TextView emptyBtn = getView().findViewById(R.id.emptyBtn);
		// If setting the icon throws, the old image stays, and the text and button are still
		// updated.
		try {
			emptyIv.setImageResource(iconRes);
		} catch (Exception e) {
			// 图标资源找不到
		}
		emptyDescTv.setText(desc);
		emptyBtn.setText(buttonText);
		emptyBtn.setOnClickListener(listener);
	}

	/**
	 * 横向滚动的 Runnable 对象
	 */
	private Runnable runnable;

	/**
	 * 开始自动滚动
	 */
	public void startAutoScroll(boolean isAutoScrollTo) {
		if (pageType != PAGE_RECOMMEND_HORIZONTAL || !isAutoScroll || recyclerView == null) {
			return;
		}
		// Cancels the pending tick first, so repeated starts (resume, then an idle scroll state)
		// never stack loops that would multiply the speed.
		if (runnable != null) {
			recyclerView.removeCallbacks(runnable);
		}
		if (isAutoScrollTo) {
			recyclerView.scrollToPosition(0);
		}
		// Each tick scrolls 1 px to the right and posts itself again 16 ms later, about 62 px per
		// second, until its callbacks are removed.
		runnable = new Runnable() {
			@Override
			public void run() {
				if (recyclerView != null) {
					recyclerView.scrollBy(1, 0);
				}
				recyclerView.postDelayed(this, 16);
			}
		};
		recyclerView.postDelayed(runnable, 16);
	}

	/**
	 * 停止自动滚动
	 */
	public void stopAutoScroll() {
		if (recyclerView == null) {
			return;
		}
		// Setting the field to null after removing the callbacks means a second stop does nothing,
		// and the next start posts a fresh runnable.
		if (runnable != null) {
			recyclerView.removeCallbacks(runnable);
			runnable = null;
		}
	}
}
