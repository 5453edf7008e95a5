/*
 * Shows a bottom dialog listing groups ("islands") from IDiscoveryApi so the user can pick one,
 * and reports the choice through OnChooseIslandListener. searchDialog stores the listener and
 * context and builds the dialog; once the dialog's view is fetched, getData sets up an
 * LRecyclerView with a header row and loads the whole list in one request. Tapping the header
 * returns a placeholder bean with gid "0", and tapping a row reaches onBtnClick through the
 * adapter's item listener; both paths dismiss the dialog before calling the listener. Because the
 * views, adapter and controller live in fields of the single instance, each new searchDialog
 * replaces those of the previous dialog.
 */
package com.eltaria.discovery.util;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.cyteno.dialog.base.DismissController;
import com.cyteno.dialog.base.OnClickListener;
import com.cyteno.dialog.base.OnViewFetcher;
import com.cyteno.dialog.common.ADialog;
import com.eltaria.R;
import com.eltaria.bean.IslandBean;
import com.eltaria.common.adapter.BaseRecycleViewAdapter;
import com.eltaria.discovery.listener.ItemBtnClickListener;
import com.eltaria.discovery.net.IDiscoveryApi;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.net.glide.GlideMediaUtil;
import com.eltaria.net.glide.GlideUtil;
import com.eltaria.net.http.base.ProgressDialog;
import com.eltaria.util.AppToast;
import com.eltaria.widget.gallary.ImageLayout;
import com.eltaria.widget.recyclerview.SuperViewHolder;
import com.eltaria.widget.round.RoundRectImageView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class ChooseIslandDialogUtils implements ItemBtnClickListener {

    private static ChooseIslandDialogUtils instance;
    Context mContext;
    OnChooseIslandListener listener;
    private static final int MAX_PAGENUM = 20;

    private ChooseIslandDialogUtils() {
    }

    /**
     * Created on the first call; later calls return the same object, so the state from the last
     * dialog stays in its fields.
     */
    public static ChooseIslandDialogUtils getInstance() {
        if (instance == null) {
            synchronized (ChooseIslandDialogUtils.class) {
                if (instance == null) {
                    instance = new ChooseIslandDialogUtils();
                }
            }
        }
        return instance;
    }

    ImageView closeIV;
    LRecyclerView mList;
    LRecyclerViewAdapter mLRecyclerViewAdapter = null;
    SearchTopicAdapter adapter;
    LinearLayoutManager layoutManager;

    boolean isFlowInfoLoading = false;
    int page = 1;


    /**
     * Stored so that onBtnClick, which gets no controller from the adapter, can close the current
     * dialog.
     */
    DismissController dismissController;

    /**
     * Needs mList already assigned by the view fetcher; each call builds a new adapter, so rows
     * from an earlier dialog are not reused.
     */
    private void getData(View root, DismissController controller) {
        dismissController = controller;
        adapter = new SearchTopicAdapter(mContext);
        adapter.setItemListener(this);
        layoutManager = new LinearLayoutManager(mContext);
        mList.setLayoutManager(layoutManager);

        View headerView = LayoutInflater.from(mContext).inflate(R.layout.layout_choose_island_header, mList, false);
        headerView.setOnClickListener(v -> {
            // Placeholder returned when the header is tapped; gid "0" together with this name
            // stands for choosing no group.
            IslandBean bean = new IslandBean();
            bean.setGid("0");
            bean.setName("不选择群组");
            if (controller != null) {
                controller.dismissDialog();
            }

            if (listener != null) {
                listener.chooseResult(bean);
            }

        });

        mLRecyclerViewAdapter = new LRecyclerViewAdapter(adapter);
        mLRecyclerViewAdapter.addHeaderView(headerView);
        mList.setAdapter(mLRecyclerViewAdapter);

        // 下拉刷新的进度View样式
        mList.setRefreshProgressStyle(23);
        // 下拉刷新的箭头图标
        mList.setArrowImageView(R.drawable.ic_pulltorefresh_arrow);
        // 上拉加载更多的进度View样式
        mList.setLoadingMoreProgressStyle(22);
        //设置是否可以加载更多,true 可以
        mList.setLoadMoreEnabled(true);
        //设置是否可以下拉刷新,true 可以
        mList.setPullRefreshEnabled(false);
        // 下拉刷新的进度条颜色
        mList.setHeaderViewColor(R.color.colorAccent, R.color.dark, R.color.color_F5F6FA);
        // 上拉加载更多的进度条颜色
        mList.setFooterViewColor(R.color.colorAccent, R.color.dark, R.color.color_F5F6FA);
        // 上拉加载更多的颜色及提示文字
        mList.setFooterViewColor(R.color.colorAccent, R.color.gray_AAAAAA, R.color.white);
        // Footer texts for the loading, no-more and failed states, in that order.
        mList.setFooterViewHint("拼命加载中", "已经到底啦~", "网络不给力啊，点击再试一次吧");

        if (!isFlowInfoLoading) {

            getIslandList();
        }


    }

    private void getIslandList() {
        // A progress dialog that cannot be cancelled stays up until the request succeeds or fails;
        // both callbacks close it.
        ProgressDialog.show(mContext, false, "数据加载中");

        RetrofitManager.getRetrofit()
                .create(IDiscoveryApi.class)
                .fetchSelectIsLand()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<IslandBean>(mContext) {
                    @Override
                    public void onSuccess(List<IslandBean> list) {
                        ProgressDialog.cancel();
                        isFlowInfoLoading = false;
                        if (null != list && 0 != list.size()) {
                            // The whole list arrives in one response, so the footer is set to
                            // no-more at once and does not request further pages.
                            mList.setNoMore(true);
                            adapter.setDatas(list);

                            mList.refreshComplete(list.size());
                            return;
                        }
                        // A null or empty response clears any rows left from before and shows an
                        // empty list.
                        adapter.clear();
                        mList.refreshComplete(0);
                        mLRecyclerViewAdapter.notifyDataSetChanged();
                    }
                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int subCode, String message) throws Exception {
                        ProgressDialog.cancel();
                        mList.refreshComplete(0);
                        mLRecyclerViewAdapter.notifyDataSetChanged();
                        // A toast appears only for a positive subCode; the return value reports
                        // the same condition back to ThrowableConsumer.
                        if (subCode > 0) {
                            AppToast.showShortText(mContext, message);
                        }
                        return subCode > 0;
                    }
                });
    }

    public class SearchTopicAdapter extends BaseRecycleViewAdapter {
        public SearchTopicAdapter(Context context) {
            super(context);
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.layout_item_choose_island, parent, false);
            TopicViewHolder topicViewHolder = new TopicViewHolder(view);
            return topicViewHolder;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            TopicViewHolder topicViewHolder = (TopicViewHolder) holder;
            TextView title = (TextView) topicViewHolder.getView(R.id.tv_title);
            TextView desc = (TextView) topicViewHolder.getView(R.id.tv_desc);
            ImageLayout ilheaders = (ImageLayout) topicViewHolder.getView(R.id.il_headers);
            TextView tv_count = (TextView) topicViewHolder.getView(R.id.tv_count);
            TextView tv_type = (TextView) topicViewHolder.getView(R.id.tv_type);
            RoundRectImageView logoImg = (RoundRectImageView) topicViewHolder.getView(R.id.logoImg);
            // Items are stored untyped in BaseRecycleViewAdapter and cast back to IslandBean here.
            IslandBean item = (IslandBean) getItem(position);


            GlideUtil.loadImage(mContext, item.getAvatar(), logoImg, R.mipmap.icon_default_island);

            title.setText(item.getName());
            // Shows the hot post when it is non-empty; otherwise the introduction.
            desc.setText(TextUtils.isEmpty(item.getHotPost()) ? item.getIntroduction() : item.getHotPost());

            List<String> headers = item.getAvatars();
            List<String> showHeaders = headers;
            if (null != headers) {
                // At most three avatars are shown; subList returns a view of the first three
                // entries, e.g. five avatars give indexes 0 to 2.
                if (headers.size() > 3) {
                    showHeaders = headers.subList(0, 3);
                }
            }
            ilheaders.setDatas(showHeaders, (option, imageView) -> {
                GlideMediaUtil.loadIcon(mContext, option, R.mipmap.default_header_icon, imageView);
            });
            // Example: 12 participants are shown as "12人参与".
            tv_count.setText(String.format("%d人参与", item.getPeopleNumber()));

            tv_type.setText(item.getInterestType());
            if (tv_type.getBackground() != null) {
                // mutate() gives this view its own copy of the drawable, so tinting does not
                // change other views that share it.
                tv_type.getBackground().mutate();
            }
            // Color.parseColor throws IllegalArgumentException when the color string is not in a
            // form it accepts.
            tv_type.getBackground().setTint(Color.parseColor(item.getInterestTypeColor()));

            topicViewHolder.itemView.setOnClickListener(v -> {
                // Passes type 0, the row position and the bean, which onBtnClick casts back to
                // IslandBean.
                itemListener.onBtnClick(v, 0, position, item);
            });
        }

        public class TopicViewHolder extends SuperViewHolder {

            public TopicViewHolder(View itemView) {
                super(itemView);
            }
        }
    }

    /**
     * 选择群组回调
     */
    public interface OnChooseIslandListener {
        /**
         * Receives either the bean that was tapped or the placeholder with gid "0".
         */
        void chooseResult(IslandBean bean);
    }


    @Override
    public void onBtnClick(View view, int type, int position, Object data) {
        // The dialog closes first, then the listener is called with the chosen bean.
        if (dismissController != null) {
            dismissController.dismissDialog();
        }

        if (listener != null) {
            listener.chooseResult((IslandBean) data);
        }

    }

    public void searchDialog(Context context, OnChooseIslandListener listener) {
        // Overwrites any listener from setListener or from an earlier dialog.
        this.listener = listener;
        mContext = context;
        ADialog.newBuilder()
                .with(context).layoutId(R.layout.dialog_choose_island)
                .height(0.8f)
                .viewOnClickListener(R.id.backIV, new OnClickListener() {
                    @Override
                    public void onClick(View view, DismissController controller) {
                        // The back button closes the dialog without calling the listener.
                        controller.dismissDialog();
                    }
                })
                .viewFetcher(new OnViewFetcher() {
                    @Override
                    public void onFetcher(View view, DismissController controller) {
                        closeIV = view.findViewById(R.id.closeIV);
                        mList = view.findViewById(R.id.mSearchList);
                        getData(view, controller);
                    }
                })
                .outsideTouchable(true)
                .gravity(Gravity.BOTTOM)
                .show();
    }

    /**
     * Same field that searchDialog overwrites, so a listener set here lasts only until the next
     * searchDialog call.
     */
    public void setListener(OnChooseIslandListener listener) {
        this.listener = listener;
    }


}
