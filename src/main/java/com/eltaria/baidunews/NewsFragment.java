/*
 * Shows a paged feed of native content items from a NativeCPUManager in a pull-to-refresh list,
 * and handles the manager's load callbacks. initViews builds the list and its listeners. loadData
 * then configures mCpuManager and starts the first refresh, or shows the no-network view.
 * Pull-to-refresh asks for page 1 and load-more asks for the next page; onAdLoaded replaces the
 * adapter data for page 1 and appends for later pages. isFlowInfoLoading and page are shared
 * between the listeners and the callbacks, and item taps come back through onBtnClick.
 */
package com.eltaria.baidunews;

import android.os.Bundle;
import android.util.Log;
import android.util.Pair;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.baidu.mobads.nativecpu.CPUAdRequest;
import com.baidu.mobads.nativecpu.CpuLpFontSize;
import com.baidu.mobads.nativecpu.IBasicCPUData;
import com.baidu.mobads.nativecpu.NativeCPUManager;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.component.BaseFragment;
import com.eltaria.discovery.listener.ItemBtnClickListener;
import com.eltaria.net.NetworkUtils;
import com.eltaria.util.AppToast;

import java.util.List;

public class NewsFragment extends BaseFragment implements ItemBtnClickListener,
        NativeCPUManager.CPUAdListener {

    public static final String TAG = "NewsFragment";
    //应用ID应该替换为自己APP在百度联盟平台的ID
    public final String YOUR_APP_ID = "YOUR_APP_ID";
    public LRecyclerView mRecyclerView = null;
    public LRecyclerViewAdapter mLRecyclerViewAdapter = null;
    public NewsAdapter newsAdapter;
    public LinearLayoutManager layoutManager;

    /**
     * Both listeners check this flag and skip a new request while it is true. Every load callback
     * clears it.
     */
    public boolean isFlowInfoLoading = false;
    public static final int MAX_PAGENUM = 10;
    /**
     * onAdLoaded uses this to choose between replacing the list (page 1) and appending to it (any
     * later page).
     */
    public int page = 1;// 记录当前加载的页数，初始为第一页
    /**
     * initViews overwrites this from the fragment arguments, so 1001 holds only until then.
     */
    public int mChannelId = 1001;
    public NativeCPUManager mCpuManager;

    public View mEmptyView;//无广告时，显示
    public View mNoNetWorkView;//网络不可用时

    /**
     * Stores the channel under the key that initViews reads back. A fragment built without these
     * arguments fails there, because getArguments() returns null.
     */
    public static Fragment newInstance(int stype) {
        Fragment fragment = new NewsFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("mChannelId", stype);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The page-enter and page-leave events carry the current wall-clock time in milliseconds,
        // as a string.
        MobAgentUtils.addAgent(mContext, "xqd_page_news_list",
                        new Pair<>("time", String.valueOf(System.currentTimeMillis())));
    }
    @Override
    public void onStop() {
        super.onStop();
        MobAgentUtils.addAgent(mContext, "xqd_leftpage_news_list",
                new Pair<>("time", String.valueOf(System.currentTimeMillis())));
    }

    @Override
    public void initViews(View view) {
        getTitleBarHelper().hideTitleBar();
        mChannelId = getArguments().getInt("mChannelId");
        mRecyclerView =  view.findViewById(R.id.mList);
        mEmptyView = view.findViewById(R.id.mEmptyView);
        ((TextView)mEmptyView.findViewById(R.id.tv_tips)).setText("暂无内容～");
        mNoNetWorkView = view.findViewById(R.id.mNoNetWorkView);
        // Tapping the no-network view retries through the same refresh path as a pull gesture.
        mNoNetWorkView.setOnClickListener(v -> mRecyclerView.refresh());

        newsAdapter = new NewsAdapter(mContext);
        newsAdapter.setItemListener(this);
        // newsAdapter is wrapped, so onAdLoaded signals list changes through
        // mLRecyclerViewAdapter.
        mLRecyclerViewAdapter = new LRecyclerViewAdapter(newsAdapter);
        mRecyclerView.setAdapter(mLRecyclerViewAdapter);
        layoutManager = new LinearLayoutManager(mContext);
        mRecyclerView.setLayoutManager(layoutManager);

        mRecyclerView.setRefreshProgressStyle(23);
        mRecyclerView.setArrowImageView(R.drawable.ic_pulltorefresh_arrow);

        mRecyclerView.setLoadingMoreProgressStyle(22);
        mRecyclerView.setLoadMoreEnabled(true);

        mRecyclerView.setHeaderViewColor(R.color.colorAccent,R.color.dark, R.color.color_F5F6FA);
        mRecyclerView.setFooterViewColor(R.color.colorAccent, R.color.dark, R.color.color_F5F6FA);
        mRecyclerView.setFooterViewColor(R.color.colorAccent,R.color.gray_AAAAAA, R.color.color_F5F6FA);
        mRecyclerView.setFooterViewHint("拼命加载中", "已经到底啦~", "网络不给力啊，点击再试一次吧");

        mRecyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh restarts at page 1 and re-enables load-more, which an earlier short or
                // empty page may have turned off. It calls mCpuManager, which only exists after
                // loadData has run.
                if (!isFlowInfoLoading) {
                    page = 1;
                    mRecyclerView.setNoMore(false);
                    mCpuManager.loadAd(page, mChannelId, true);
                }
            }
        });

        //加载更多的监听器
        mRecyclerView.setOnLoadMoreListener(loadMoreListener);
    }

    public OnLoadMoreListener loadMoreListener = new OnLoadMoreListener() {
        @Override
        public void onLoadMore() {
            if (!isFlowInfoLoading) {
                // page is advanced before the request, so onAdLoaded sees a value above 1 and
                // appends. For example, after the first page page becomes 2.
                page++;
                mCpuManager.loadAd(page, mChannelId, true);
                isFlowInfoLoading = true;
            }
        }
    };

    @Override
    public Object layout() {
        return R.layout.layout_news_list;
    }

    @Override
    public void loadData() {
        // The manager is built and configured here, before the first refresh, because both
        // listeners call mCpuManager.loadAd.
        mCpuManager = new NativeCPUManager(mContext, YOUR_APP_ID, this);
        //设置着陆页字号--特大字
        mCpuManager.setLpFontSize(CpuLpFontSize.EXTRA_LARGE);
        //设置着陆页夜间模式/白天模式
        mCpuManager.setLpDarkMode(false);
        CPUAdRequest.Builder builder = new CPUAdRequest.Builder();
        builder.setDownloadAppConfirmPolicy(1);
        // May override default request params
        builder.setCustomUserId("123456789abcdefg");
        CPUAdRequest adRequest = builder.build();
        mCpuManager.setRequestParameter(adRequest);
        //设置广告mCpuManager请求和广告展示超时的时间（单位：毫秒）
        mCpuManager.setRequestTimeoutMillis(10000);
        // Without a network no request is made, and the no-network view stays until tapped.
        // Otherwise the list is refreshed, the same path that tap uses.
        if(!NetworkUtils.isNetAvailable(mContext)){//无网络，点击再刷新
            mEmptyView.setVisibility(View.GONE);
            mNoNetWorkView.setVisibility(View.VISIBLE);
        }else{//重新刷新
            mNoNetWorkView.setVisibility(View.GONE);
            mRecyclerView.refresh();
        }
    }

    @Override
    public void onBtnClick(View view, int position, int itemPosition, Object data) {
        // Logs two events carrying the item title, then hands the click to the item itself through
        // handleClick.
        IBasicCPUData itemData = (IBasicCPUData) data;
        MobAgentUtils.addAgent(mContext, "xqd_news_view",new Pair<>("title", itemData.getTitle()));
        MobAgentUtils.addAgent(mContext,"xqd_page_newsdetails_list",new Pair<>("title", itemData.getTitle()));
        itemData.handleClick(view);
    }

    /********************************* CPUAdListener BEGAN *********************************/

    @Override
    public void onAdError(String errorMsg, int errorCode) {
        // Both failure callbacks clear the loading flag and call refreshComplete(0). This stops
        // the header or footer progress, so a later pull or scroll can request again.
        Log.w(TAG, "onAdError reason:" + errorMsg);
        AppToast.showShortText(mContext,"onAdError reason:" + errorMsg);
        isFlowInfoLoading = false;
        mRecyclerView.refreshComplete(0);
    }

    @Override
    public void onNoAd(String errorMsg, int errorCode) {
        // Same handling as onAdError, for a response that has no items.
        Log.w(TAG, "onNoAd reason:" + errorMsg);
        AppToast.showShortText(mContext,"onNoAd reason:" + errorMsg);
        isFlowInfoLoading = false;
        mRecyclerView.refreshComplete(0);
    }

    @Override
    public void onAdLoaded(List<IBasicCPUData> data) {
        isFlowInfoLoading = false;
        // On an empty first page the list is cleared and the empty view is shown. On an empty
        // later page the footer switches to its no-more state. Either way the method returns
        // before any data is added.
        if (data == null || data.size() == 0) {
            if (page == 1) {
                mEmptyView.setVisibility(View.VISIBLE);
                newsAdapter.clear();
                mRecyclerView.refreshComplete(0);
                mLRecyclerViewAdapter.notifyDataSetChanged();
            } else {
                mRecyclerView.setNoMore(true);
            }
            mRecyclerView.refreshComplete(0);
            return;
        }
        mEmptyView.setVisibility(View.GONE);
        if (page == 1) {
            //刷新
            newsAdapter.setDatas(data);
        } else {
            //加载更多
            newsAdapter.addAll(data);
        }
        // A page with fewer than 10 items is treated as the last one. For example, 7 items are
        // appended, load-more is switched off, and the list completes with a count of 7.
        if (data.size() < 10) {
            mRecyclerView.setNoMore(true);
        }
        mRecyclerView.refreshComplete(data.size());
    }

    /**
     * These callbacks are required by CPUAdListener and do nothing here.
     */
    @Override
    public void onAdStatusChanged(String msg) {
    }

    @Override
    public void onAdClick() {
        Log.i(TAG, "onAdClick");
    }

    @Override
    public void onVideoDownloadSuccess() {

    }

    @Override
    public void onVideoDownloadFailed() {
    }
    /********************************* CPUAdListener END ***********************************/
}
