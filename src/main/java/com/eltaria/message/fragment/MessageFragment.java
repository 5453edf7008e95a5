/*
 * Shows the paged message list with pull-to-refresh, load-more and a title-bar button that clears
 * every message. Requests go out through MessageViewModel.getMessageList, and one list observer
 * reads the shared page field to decide whether a reply replaces the adapter's data or is appended
 * to it. The isFlowInfoLoading and isRefreshPending flags keep load-more and refresh requests from
 * running at the same time. exeResume starts a refresh only when the network is available. Item
 * button clicks open a message detail, the main activity's first tab or a tab of MineTabActivity.
 */
package com.eltaria.message.fragment;

import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.cyteno.dialog.common.ADialog;
import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.component.BaseFragment;
import com.eltaria.common.utils.MessageUtils;
import com.eltaria.discovery.listener.ItemBtnClickListener;
import com.eltaria.message.adapter.MessageListAdapter;
import com.eltaria.message.entity.MessageItem;
import com.eltaria.message.entity.MessageListEntity;
import com.eltaria.message.viewmodel.MessageViewModel;
import com.eltaria.mine.activity.MineTabActivity;
import com.eltaria.net.NetworkUtils;
import com.eltaria.util.DensityUtil;
import com.eltaria.widget.recyclerview.LinearDivider;

import java.util.HashMap;
import java.util.Map;

public class MessageFragment extends BaseFragment implements ItemBtnClickListener {
    private LRecyclerView mRecyclerView = null;
    private MessageViewModel messageViewModel;
    private MessageListAdapter messageListAdapter;
    private LRecyclerViewAdapter mLRecyclerViewAdapter = null;
    private View mEmptyView;
    private int totalCount = 0;
    private int mCurrentCounter = 0;
    private boolean isLoadMore = false;
    private View deleteView;
    private View mNoNetWorkView;

    private LinearLayoutManager layoutManager;
    /**
     * True from the moment a load-more request is sent until the list observer gets any reply,
     * including a null one from a failure. While it is set, further load-more calls are ignored
     * and a refresh waits.
     */
    private boolean isFlowInfoLoading = false;
    /**
     * Set when a refresh arrives during a load-more. The list observer then drops that load-more
     * reply and requests page 1 instead.
     */
    private boolean isRefreshPending = false;
    /**
     * 1-based page number of the latest list request. The observer replaces the list when it is 1
     * and appends when it is above 1.
     */
    private int page = 1;
    /**
     * Page size sent as pageNum. A reply with fewer items than this marks the list as having no
     * more pages.
     */
    private static final int MAX_PAGENUM = 20;

    @Override
    public Object layout() {
        return R.layout.fragment_message;
    }

    public static MessageFragment getInstance() {
        return new MessageFragment();
    }

    @Override
    public void initViews(View rootView) {

        getTitleBarHelper().hideTitleBar();
        // The provider is scoped to this fragment and uses the Factory, because MessageViewModel
        // needs an Application.
        messageViewModel = new ViewModelProvider(this, new MessageViewModel.Factory(getActivity().getApplication())).get(MessageViewModel.class);
        FrameLayout titleView = (FrameLayout) rootView.findViewById(R.id.fl_title_bar);
        // The clear-messages button is built in code and placed in the title bar frame. A click
        // only opens the confirmation dialog.
        deleteView = getTextView();
        titleView.addView(deleteView);
        deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MessageFragment.this.clearMessageDialog();
            }
        });


        mRecyclerView = (LRecyclerView) rootView.findViewById(R.id.mSearchList);
        mEmptyView = rootView.findViewById(R.id.mEmptyView);
        mNoNetWorkView = rootView.findViewById(R.id.mNoNetWorkView);
        // Tapping the no-network placeholder runs exeResume again, which rechecks connectivity
        // before refreshing.
        mNoNetWorkView.setOnClickListener(v -> exeResume());
        messageListAdapter = new MessageListAdapter(mContext);
        messageListAdapter.setItemListener(this);
        // The wrapper adds refresh header and footer rows around MessageListAdapter. This is why
        // notifyDataSetChanged is called on the wrapper after the inner adapter is cleared.
        mLRecyclerViewAdapter = new LRecyclerViewAdapter(messageListAdapter);
        mRecyclerView.setAdapter(mLRecyclerViewAdapter);


        layoutManager = new LinearLayoutManager(mContext);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setRefreshProgressStyle(23);
        mRecyclerView.setArrowImageView(R.drawable.ic_pulltorefresh_arrow);
        mRecyclerView.addItemDecoration(new LinearDivider(
                mContext, LinearLayoutManager.VERTICAL, 1,
                Color.parseColor("#f5f5f5")));
        mRecyclerView.setLoadingMoreProgressStyle(22);
        mRecyclerView.setLoadMoreEnabled(true);
        mRecyclerView.setHeaderViewColor(R.color.colorAccent, R.color.dark, android.R.color.white);
        mRecyclerView.setFooterViewColor(R.color.colorAccent, R.color.dark, android.R.color.white);
        mRecyclerView.setFooterViewColor(R.color.colorAccent, R.color.gray_AAAAAA, android.R.color.white);
        mRecyclerView.setFooterViewHint("拼命加载中", "───── 我是有底线的 ─────", "网络不给力啊，点击再试一次吧");
        mRecyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh is deferred until a load-more request still in flight has replied.
                // Otherwise the two replies could arrive in either order, and a late later-page
                // reply would be appended to the fresh first page.
                if (isFlowInfoLoading) {
                    isRefreshPending = true;
                } else {
                    loadFirstPage();
                }
            }
        });
        mRecyclerView.setOnLoadMoreListener(loadMoreListener);

    }

    /**
     * Advances page before sending, so with page 1 loaded the first load-more asks for page 2.
     * While a request is in flight the call does nothing and page stays as it is. Setting the flag
     * after the call is enough: the reply is delivered on the main thread, which this callback is
     * still holding.
     */
    private OnLoadMoreListener loadMoreListener = new OnLoadMoreListener() {
        @Override
        public void onLoadMore() {
            if (!isFlowInfoLoading) {
                page++;
                Map<String, String> params = new HashMap();
                params.put("client", String.valueOf(1));
                params.put("page", String.valueOf(page));
                params.put("pageNum", String.valueOf(MAX_PAGENUM));
                messageViewModel.getMessageList(mContext, params);
                isFlowInfoLoading = true;
            }

        }
    };


    /**
     * Offline, the empty view is hidden and the no-network view shown, and no request is sent.
     * Online, refresh() shows the header and fires the OnRefreshListener, which either loads page
     * 1 or defers.
     */
    @Override
    public void exeResume() {
        super.exeResume();
        Map<String, String> params = new HashMap();
        params.put("client", String.valueOf(1));
        if (!NetworkUtils.isNetAvailable(mContext)) {
            mEmptyView.setVisibility(View.GONE);
            mNoNetWorkView.setVisibility(View.VISIBLE);
            return;
        } else {
            // The page-start analytics event is only reported on the online path.
            MobAgentUtils.pageStart("首页-消息");
            mNoNetWorkView.setVisibility(View.GONE);
            mRecyclerView.refresh();
        }
    }

    /**
     * Builds the clear button as a text view with empty text and a tinted delete icon drawn as its
     * left compound drawable. It sits right-aligned and vertically centred in the title frame.
     */
    private View getTextView() {
        TextView textView = new TextView(mContext);
        textView.setTextColor(getResources().getColor(R.color.gray_333333));
        textView.setTextSize(13);
        textView.setText("");
        FrameLayout.LayoutParams textLp = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // This margin is a raw pixel value, unlike the 10dp drawable padding below, which is
        // converted.
        textLp.rightMargin = 15;
        textLp.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
        textView.setLayoutParams(textLp);
        Drawable rightDrawable = getResources().getDrawable(
                R.mipmap.icon_delete);
        if (rightDrawable != null) {
            // mutate() gives this drawable its own state, so the tint does not change other
            // drawables loaded from the same resource.
            rightDrawable.mutate();
        }
        rightDrawable.setTint(getResources().getColor(R.color.gray_333333));
        // setCompoundDrawables draws nothing unless bounds are set, so the intrinsic size is
        // applied here.
        rightDrawable.setBounds(0, 0, rightDrawable.getIntrinsicWidth(), rightDrawable.getIntrinsicHeight());
        textView.setCompoundDrawables(rightDrawable, null, null, null);
        textView.setCompoundDrawablePadding(DensityUtil.dpToPx(mContext, 10));
        textView.setTag("delete");
        return textView;
    }

    /**
     * Resets page to 1 before sending so that the observer replaces the list. setNoMore(false)
     * turns load-more back on after an earlier reply marked the end of the list.
     */
    private void loadFirstPage() {
        page = 1;
        Map<String, String> params = new HashMap();
        params.put("client", String.valueOf(1));
        params.put("page", String.valueOf(1));
        params.put("pageNum", String.valueOf(MAX_PAGENUM));
        messageViewModel.getMessageList(mContext, params);
        mRecyclerView.setNoMore(false);
    }

    @Override
    public void loadData() {
        // The observer is tied to the fragment's lifecycle. It handles replies to both first-page
        // and load-more requests, which it tells apart only by page.
        messageViewModel.getMessageListObservable().observe(this, new Observer<MessageListEntity>() {
            @Override
            public void onChanged(@Nullable MessageListEntity messageListEntity) {
                // Every reply clears the flag, whether it carries data or is a null from a
                // failure.
                isFlowInfoLoading = false;
                if (isRefreshPending) {
                    isRefreshPending = false;
                    loadFirstPage();
                    return;
                }
                // A null entity, which the view model publishes on any failure, is handled the
                // same as an empty list.
                if (messageListEntity == null || messageListEntity.getList() == null || messageListEntity.getList().size() == 0) {
                    // On page 1 the list is emptied, shown as the empty state and the clear button
                    // is hidden. On later pages an empty or failed reply only stops further
                    // load-more.
                    if (page == 1) {
                        mEmptyView.setVisibility(View.VISIBLE);
                        messageListAdapter.clear();
                        mRecyclerView.refreshComplete(0);
                        mLRecyclerViewAdapter.notifyDataSetChanged();
                        deleteView.setVisibility(View.INVISIBLE);
                    } else {
                        mRecyclerView.setNoMore(true);
                    }
                } else {
                    mEmptyView.setVisibility(View.GONE);
                    deleteView.setVisibility(View.VISIBLE);
                    if (page == 1) {
                        messageListAdapter.setDatas(messageListEntity.getList());
                    } else {
                        messageListAdapter.addAll(messageListEntity.getList());
                    }
                    // With a page size of 20, a page of 7 items ends paging. A full page of 20
                    // leaves load-more on, and the next empty reply ends paging through the branch
                    // above.
                    if (messageListEntity.getList().size() < MAX_PAGENUM)
                        mRecyclerView.setNoMore(true);
                    // Passing the item count ends the header or footer loading state.
                    mRecyclerView.refreshComplete(messageListEntity.getList().size());
                }


            }
        });
        // A clear that fails publishes null, and so does a success with empty data. Both are
        // ignored here, so the list only changes after a clear returns non-empty data.
        messageViewModel.getClearMessageObservable().observe(this, new Observer<String>() {
            @Override
            public void onChanged(@Nullable String s) {
                if (TextUtils.isEmpty(s)) {
                    return;
                }
                // Resetting page makes the next list reply replace the list rather than append to
                // it.
                page = 1;
                deleteView.setVisibility(View.INVISIBLE);
                mEmptyView.setVisibility(View.VISIBLE);
                messageListAdapter.clear();
                mRecyclerView.refreshComplete(0);
                mLRecyclerViewAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onBtnClick(View view, int id, int position, Object data) {
        switch (id) {
            case 2:
            case 3:
            case 4:
            case 5:
            case 14:
                MessageUtils.openMessageDetail(mContext, ((MessageItem) data).getSource(), ((MessageItem) data).getUrl(),"");
                break;
            case 7:
                Postcard postcard = ARouter.getInstance().build("/app/MainActivity").withInt("SWITCH_TO_TAB", 0);
                // The extra boolean is added only when the item has a non-empty family id.
                if (!TextUtils.isEmpty(((MessageItem) data).getFamilyId())) postcard.withBoolean("isRefersh", true);
                postcard.navigation(getActivity());
                break;
            case 15:
                MineTabActivity.start(mContext, 1);
                break;

        }

    }

    /**
     * Only the confirm button sends the clear request, with an empty key. The result comes back
     * through the clear observer registered in loadData.
     */
    private void clearMessageDialog() {

        ADialog.newBuilder().with(mContext)
                .layoutId(R.layout.dialog_success)
                .viewVisible(R.id.contentTV, View.GONE)
                .viewText(R.id.titleTV, "确定清空所有消息吗?")
                .width(0.8f)
                .height(ViewGroup.LayoutParams.WRAP_CONTENT)
                .viewIcon(R.id.iconIV, BitmapFactory.decodeResource(getResources(), R.mipmap.icon_whatup))
                .viewText(R.id.cancelTV, "取消")
                .viewText(R.id.confirmTV, "确定")
                .viewOnClickDismissListener(R.id.cancelTV, null)
                .viewOnClickDismissListener(R.id.confirmTV, (dialog, view) -> {
                    messageViewModel.clearMessage(mContext, "");
                })
                .outsideTouchable(false)
                .gravity(Gravity.CENTER)
                .create()
                .show();
    }
}
