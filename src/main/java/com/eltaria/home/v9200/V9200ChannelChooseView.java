/*
 * Channel editor panel with two four-column grids: the user's chosen channels and recommended
 * channels that can be added. setData loads both lists from the server in parallel and shows the
 * panel; the chosen list always starts with four fixed tabs whose channelId is 0. In edit mode,
 * removing a chosen tab moves it to the add grid, and tapping a recommended tab moves it to the
 * chosen grid, entering edit mode first if needed. Tapping done sends the positive channel ids in
 * their current order, passes the server's reply to the callback and hides the panel, which also
 * resets edit mode.
 */
package com.eltaria.home.v9200;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.eltaria.R;
import com.eltaria.discovery.net.IDiscoveryApi;
import com.eltaria.login.citypicker.adapter.decoration.GridItemDecoration;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.net.http.base.ProgressDialog;
import com.eltaria.util.AppToast;
import com.eltaria.util.DensityUtil;
import com.eltaria.widget.listener.OnItemClickListener;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class V9200ChannelChooseView extends ConstraintLayout {
    private ChooseAdapter chooseAdapter;
    private AddAdapter addAdapter;
    /**
     * Copy of the chosen list as last loaded, including the four fixed tabs; refreshed on each
     * successful load.
     */
    private List<ChannelTabBean> originalChooseList = new ArrayList<>();
    /**
     * Copy of the recommended list as last loaded; left unchanged when a reply brings an empty
     * list.
     */
    private List<ChannelTabBean> originalAddList = new ArrayList<>();
    /**
     * Edit mode of the panel; each place that changes it also updates chooseAdapter and the edit
     * button text, so the three stay in step.
     */
    private boolean isEdit;
    private TextView editTv;
    private RecyclerView chooseRv;
    private RecyclerView addRv;
    private ImageView arrowIv;
    /**
     * Optional; when null, a successful save still hides the panel but nobody is told.
     */
    private OnChooseResultCallback onChooseResultCallback;


    public V9200ChannelChooseView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        View rootView = inflate(context, R.layout.layout_channel_choose, this);
        editTv = rootView.findViewById(R.id.editTv);
        chooseRv = rootView.findViewById(R.id.chooseRv);
        addRv = rootView.findViewById(R.id.addRv);
        arrowIv = rootView.findViewById(R.id.arrowIv);
        // Tapping the root layout or the arrow hides the panel without saving; the moved tabs stay
        // in the adapters until the next setData reloads them.
        rootView.findViewById(R.id.rootCl).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                hideView();
            }
        });

        arrowIv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                hideView();
            }
        });

        editTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same button toggles: the first tap enters edit mode, the second saves.
                if (!isEdit) {
                    isEdit = true;
                    chooseAdapter.setIsEdit(isEdit);
                    editTv.setText("完成");
                } else {
                    // 完成编辑
                    List<ChannelTabBean> list = chooseAdapter.getDataList();
                    List<Integer> request = new ArrayList<>();
                    // Fixed tabs carry channelId 0 and are skipped, so only real channels are
                    // sent; four fixed tabs followed by channels 12 and 7 send [12, 7], in grid
                    // order.
                    for (ChannelTabBean channelTabBean : list) {
                        if (channelTabBean.channelId > 0) {
                            request.add(channelTabBean.channelId);
                        }
                    }
                    // Both handlers below cancel this dialog, so it closes on success and on
                    // error.
                    ProgressDialog.show(getContext(), false);
                    ChannelRequestBean channelRequestBean = new ChannelRequestBean();
                    channelRequestBean.channelIds = request;
                    RetrofitManager.getRetrofit().create(IDiscoveryApi.class).configChannel(channelRequestBean)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new JsonConsumer<ChannelMainBean>(getContext()) {
                                @Override
                                public void onSuccess(ChannelMainBean channelMainBean) throws Exception {
                                    // The callback gets the server's reply, not the local list;
                                    // the panel hides only on success, and on error it stays open
                                    // in edit mode so the user can try again.
                                    super.onSuccess(channelMainBean);
                                    ProgressDialog.cancel();
                                    if (onChooseResultCallback != null) {
                                        onChooseResultCallback.onComplete(channelMainBean);
                                    }
                                    hideView();
                                }
                            }, new ThrowableConsumer(getContext()) {
                                @Override
                                public boolean onErrorAll(int code, String error) throws Exception {
                                    ProgressDialog.cancel();
                                    if (!TextUtils.isEmpty(error)) {
                                        AppToast.showCustomText1(getContext(), error);
                                    }
                                    // Returns whether the code is positive to the base consumer
                                    // instead of calling the base onErrorAll.
                                    return code > 0;
                                }
                            });
                }
            }
        });

        // Both grids use four columns; chosen cells are spaced 2 and add cells 10, each multiplied
        // by the scaled density.
        chooseRv.setLayoutManager(new GridLayoutManager(getContext(), 4));
        chooseRv.addItemDecoration(new GridItemDecoration(4, (int) (2 * DensityUtil.getScaledDensity(context))));

        addRv.setLayoutManager(new GridLayoutManager(getContext(), 4));
        addRv.addItemDecoration(new GridItemDecoration(4, (int) (10 * DensityUtil.getScaledDensity(context))));
        chooseAdapter = new ChooseAdapter(getContext());
        addAdapter = new AddAdapter(getContext());

        // A tab removed from the chosen grid is appended to the add grid, so it can be added back
        // in the same session.
        chooseAdapter.setOnRemoveListener(new ChooseAdapter.OnRemoveListener() {
            @Override
            public void onRemove(int position) {
                ChannelTabBean remove = chooseAdapter.remove(position);
                addAdapter.add(remove);
            }
        });
        chooseRv.setAdapter(chooseAdapter);

        addAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Picking a recommended channel counts as editing, so edit mode is switched on
                // before the tab is moved into the chosen grid.
                if (!isEdit) {
                    isEdit = true;
                    chooseAdapter.setIsEdit(true);
                    editTv.setText("完成");
                }

                ChannelTabBean removeChannelTabBean = addAdapter.remove(position);
                chooseAdapter.add(removeChannelTabBean);
            }
        });
        addRv.setAdapter(addAdapter);

    }


    /**
     * Finds where a tab sat in a snapshot list: by id when the id is positive, otherwise by name,
     * since the fixed tabs all have id 0. Returns the index of the first match, so a fixed tab
     * named 福利 in the chosen snapshot gives 2.
     */
    private int findOriginalPosition(ChannelTabBean channelTabBean, List<ChannelTabBean> originalList) {
        for (int i = 0; i < originalList.size(); i++) {
            ChannelTabBean originalChannelTabBean = originalList.get(i);
            if (channelTabBean.id > 0) {
                if (originalChannelTabBean.id == channelTabBean.id) {
                    return i;
                }
            } else {
                if (originalChannelTabBean.name.equals(channelTabBean.name)) {
                    return i;
                }
            }
        }
        // No match returns the list size, which works as an append-at-the-end index.
        return originalList.size();
    }


    /**
     * Leaves edit mode and hides the panel; any unsaved moves stay in the two lists.
     */
    public void hideView() {
        isEdit = false;
        editTv.setText("编辑");
        chooseAdapter.setIsEdit(isEdit);
        setVisibility(GONE);
    }

    /**
     * Both requests start at once and the panel becomes visible right away, before either reply;
     * each grid fills when its own reply arrives, and a failed request leaves that grid as it was.
     */
    public void setData() {
        RetrofitManager.getRetrofit().create(IDiscoveryApi.class).getMyChannel()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<ChannelMainBean>(getContext()) {
                    @Override
                    public void onSuccess(ChannelMainBean channelMainBean) throws Exception {
                        super.onSuccess(channelMainBean);
                        List<ChannelTabBean> chooseList = new ArrayList<>();
                        // The four fixed tabs always come first, with ids 0, so saving skips them
                        // and findOriginalPosition matches them by name.
                        chooseList.add(new ChannelTabBean(0, 0, "推荐"));
                        chooseList.add(new ChannelTabBean(0, 0, "交友"));
                        chooseList.add(new ChannelTabBean(0, 0, "福利"));
                        chooseList.add(new ChannelTabBean(0, 0, "社区"));
                        if (channelMainBean.list != null && !channelMainBean.list.isEmpty()) {
                            chooseList.addAll(channelMainBean.list);
                        }
                        chooseAdapter.setDataList(chooseList);
                        // originalChooseList is its own list holding the same bean objects, so
                        // moves in the grid do not change its order.
                        originalChooseList.clear();
                        originalChooseList.addAll(chooseList);


                    }
                }, new ThrowableConsumer(getContext()) {
                    @Override
                    public boolean onErrorAll(int code, String error) throws Exception {
                        if (!TextUtils.isEmpty(error)) {
                            AppToast.showCustomText1(getContext(), error);
                        }
                        return code > 0;
                    }
                });

        RetrofitManager.getRetrofit().create(IDiscoveryApi.class).getRecommendChannel()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<ChannelMainBean>(getContext()) {
                    @Override
                    public void onSuccess(ChannelMainBean channelMainBean) throws Exception {
                        super.onSuccess(channelMainBean);
                        // An empty or null list leaves the add grid and its snapshot untouched.
                        if (channelMainBean.list != null && !channelMainBean.list.isEmpty()) {
                            for (ChannelTabBean channelTabBean : channelMainBean.list) {
                                // Saving sends channelId and drops values that are not above 0, so
                                // id is copied into it; an item with id 15 gets channelId 15 and
                                // is kept when saved.
                                channelTabBean.channelId = channelTabBean.id;
                            }
                            addAdapter.setDataList(channelMainBean.list);
                            originalAddList.clear();
                            originalAddList.addAll(channelMainBean.list);
                        }
                    }
                }, new ThrowableConsumer(getContext()) {
                    @Override
                    public boolean onErrorAll(int code, String error) throws Exception {
                        if (!TextUtils.isEmpty(error)) {
                            AppToast.showCustomText1(getContext(), error);
                        }
                        return code > 0;
                    }
                });
        setVisibility(VISIBLE);

    }

    public void setOnChooseResultCallback(OnChooseResultCallback onChooseResultCallback) {
        this.onChooseResultCallback = onChooseResultCallback;
    }

    /**
     * onComplete receives the server's reply after a successful save.
     */
    public interface OnChooseResultCallback {
        void onChannelClick(int position);

        void onComplete(ChannelMainBean channelMainBean);
    }

    /**
     * Inner adapter for the add grid that only shows each name; clicks come through the
     * OnItemClickListener set in the constructor.
     */
    public class AddAdapter extends ListBaseAdapter<ChannelTabBean> {

        public AddAdapter(Context context) {
            super(context);
        }

        @Override
        public int getLayoutId() {
            return R.layout.item_channel_add;
        }

        @Override
        public void onBindItemHolder(SuperViewHolder holder, int position) {
            ChannelTabBean channelTabBean = getDataList().get(position);
            TextView channelTv = holder.getView(R.id.channelTv);
            channelTv.setText(channelTabBean.name);
        }
    }


    /**
     * Adapter for the chosen grid with its own edit flag, which the panel updates through
     * setIsEdit.
     */
    public static class ChooseAdapter extends ListBaseAdapter<ChannelTabBean> {

        private OnRemoveListener onRemoveListener;

        private boolean isEdit = false;

        public ChooseAdapter(Context context) {
            super(context);
        }

        @Override
        public int getLayoutId() {
            return R.layout.item_channel_choose;
        }

        @Override
        public void onBindItemHolder(SuperViewHolder holder, int position) {
            final TextView channelTv = holder.getView(R.id.channelTv);
            final ImageView removeIv = holder.getView(R.id.removeIv);
            channelTv.setText(getDataList().get(position).name);
            // The first four positions are the fixed tabs: grey background and no remove icon,
            // whatever the edit flag. INVISIBLE keeps the icon's space, so every cell keeps the
            // same size, and an invisible icon takes no clicks.
            if (position < 4) {
                channelTv.setBackgroundResource(R.drawable.shape_f0f0f0_r4);
                removeIv.setVisibility(View.INVISIBLE);
            } else {
                channelTv.setBackgroundResource(R.drawable.border_white_cccccc_r);
                removeIv.setVisibility(isEdit ? View.VISIBLE : View.INVISIBLE);
            }
            // The position handed to the listener is the one captured at this bind.
            removeIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onRemoveListener != null) {

                        onRemoveListener.onRemove(position);
                    }
                }
            });
        }

        /**
         * Rebinds every cell so that all remove icons appear or disappear together.
         */
        public void setIsEdit(boolean isEdit) {
            this.isEdit = isEdit;
            notifyDataSetChanged();
        }

        public void setOnRemoveListener(OnRemoveListener onRemoveListener) {
            this.onRemoveListener = onRemoveListener;
        }

        public interface OnRemoveListener {
            void onRemove(int position);
        }
    }
}
