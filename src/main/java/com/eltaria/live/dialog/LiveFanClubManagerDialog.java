/*
 * Bottom sheet that lists the fan clubs tied to a live room's user and lets the user pick which
 * one to save. onCreate takes the room bean from the "data" argument. onCreateDialog builds a
 * sheet at a fixed fraction of the screen height and calls initView, which sets up the list and
 * the save button and then loads the data. The inner adapter holds the current selection: initData
 * preselects the entry flagged isShow, row taps change it, and saveTv sends that entry to the
 * server.
 */
package com.eltaria.live.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.eltaria.R;
import com.eltaria.base.component.CustomBottomSheetDialog;
import com.eltaria.bean.LiveFandomMainBean;
import com.eltaria.bean.LiveListBean;
import com.eltaria.gallery.ui.widget.SpaceItemDecoration;
import com.eltaria.live.net.ILiveApi;
import com.eltaria.live.util.LiveRoomManager;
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

/**
 * 直播间-粉丝团
 */
public class LiveFanClubManagerDialog extends BottomSheetDialogFragment implements View.OnClickListener {

    private int peekHeight;
    private int maxHeight;

    /**
     * Room bean from the "data" argument; its uid decides which fan club list initData fetches.
     */
    private LiveListBean.ListsBean bean;
    private int currentPage = 1;
    private int lastScrollDy = 0;

    private View emptyView;
    private Group dataGroupView;
    private RecyclerView recyclerView;
    private TextView titleTv;
    private TextView tipsTv;
    private TextView saveTv;

    /**
     * Besides the rows, the adapter owns the selection that saveTv reads.
     */
    private FanClubManagerAdapter adapter;

    private void initView(View root) {
        emptyView = root.findViewById(R.id.emptyView);
        dataGroupView = root.findViewById(R.id.dataGroupView);
        recyclerView = root.findViewById(R.id.recyclerView);
        titleTv = root.findViewById(R.id.titleTv);
        tipsTv = root.findViewById(R.id.tipsTv);
        saveTv = root.findViewById(R.id.saveTv);

        adapter = new FanClubManagerAdapter(getContext());
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        // Adds 10 scaled pixels of spacing between rows, for example 30 px at a scaledDensity of
        // 3.
        recyclerView.addItemDecoration(new SpaceItemDecoration((int) (10 * getContext().getResources().getDisplayMetrics().scaledDensity), 1));
        recyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Selecting redraws every row, so the check mark moves from the old entry to the
                // tapped one.
                adapter.setSelectBean(adapter.getDataList().get(position));
            }
        });

        saveTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Null when the list was empty or no entry had isShow set, in which case nothing
                // is saved.
                LiveFandomMainBean.FandomBean selectBean = adapter.getSelectBean();
                if (selectBean == null) {
                    return;
                }
                // A progress dialog covers the request, and onSuccess cancels it before dismissing
                // the sheet.
                ProgressDialog.show(getContext(), false);
                RetrofitManager.getRetrofit().create(ILiveApi.class).
                        saveLiveFandom(selectBean.liveUid)
                        .subscribeOn(Schedulers.io()).
                        observeOn(AndroidSchedulers.mainThread()).
                        subscribe(new JsonConsumer<String>(getContext()) {
                            @Override
                            public void onSuccess(String data) throws Exception {
                                super.onSuccess(data);
                                AppToast.showCustomText1(getContext(), "保存成功");
                                ProgressDialog.cancel();
                                dismiss();
                                // The chosen fandomName is stored in LiveRoomManager after
                                // dismiss, within the same success callback.
                                LiveRoomManager.getInstance().setSetFandomName(selectBean.fandomName);
                            }
                        }, new ThrowableConsumer(getContext()) {
                            @Override
                            public boolean onErrorAll(int code, String message) throws Exception {
                                // The server message is toasted only when it is not empty, and
                                // handling then continues in ThrowableConsumer.
                                if (!TextUtils.isEmpty(message)) {
                                    AppToast.showCustomText1(getContext(), message);
                                }
                                return super.onErrorAll(code, message);
                            }
                        });
            }
        });

        initData();
    }

    private void initData() {
        // Called once from initView after the adapter is attached, so the response can fill the
        // adapter directly.
        RetrofitManager.getRetrofit().create(ILiveApi.class).
                fetchLiveFandomList(bean.getUid())
                .subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new JsonConsumer<LiveFandomMainBean>(getContext()) {
                    @Override
                    public void onSuccess(LiveFandomMainBean bean) throws Exception {
                        super.onSuccess(bean);
                        // A missing or empty list swaps the data group for the empty view and
                        // leaves the adapter's earlier data and selection untouched.
                        if (bean.list == null || bean.list.isEmpty()) {
                            dataGroupView.setVisibility(View.GONE);
                            emptyView.setVisibility(View.VISIBLE);
                        } else {
                            dataGroupView.setVisibility(View.VISIBLE);
                            emptyView.setVisibility(View.GONE);
                            adapter.setDataList(bean.list);

                            // The first entry whose isShow is 1 becomes the selection. When no
                            // entry has it, the selection stays as it was, which is null on the
                            // first load.
                            for (LiveFandomMainBean.FandomBean fandomBean : bean.list) {
                                if (fandomBean.isShow == 1) {
                                    adapter.setSelectBean(fandomBean);
                                    break;
                                }
                            }
                        }
                    }
                });
    }

    public static LiveFanClubManagerDialog newInstance(LiveListBean.ListsBean bean) {
        LiveFanClubManagerDialog fragment = new LiveFanClubManagerDialog();
        Bundle bundle = new Bundle();
        // Stored under "data", the key that onCreate reads back.
        bundle.putSerializable("data", bean);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.backIv) {
            dismiss();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.BottomSheetDialogStyle);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Without arguments, bean stays null.
            bean = (LiveListBean.ListsBean) bundle.getSerializable("data");
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Example: a real screen height of 2000 px gives 2000 × 0.5418719 = 1083.74, truncated to
        // 1083 px.
        peekHeight = (int) (DensityUtil.getRealScreenHeight(getContext()) * 0.5418719f);
        maxHeight = (int) (DensityUtil.getRealScreenHeight(getContext()) * 0.5418719f);
        CustomBottomSheetDialog dialog = new CustomBottomSheetDialog(getContext(), getTheme(), peekHeight, maxHeight);
        View view = View.inflate(getContext(), R.layout.dialog_live_fanclub_manager, null);

        view.findViewById(R.id.backIv).setOnClickListener(this);
        dialog.setContentView(view);
        ((View) view.getParent()).setBackgroundColor(getResources().getColor(android
                .R.color.transparent));
        dialog.getBottomSheetBehavior().setDraggable(false);

        //view 动态获取高度
        dialog.setOnShowListener(dialog1 -> {
            FrameLayout bottomSheet = (FrameLayout) dialog.findViewById(R.id.design_bottom_sheet);
            if (bottomSheet != null) {
                ViewGroup.LayoutParams layoutParams = bottomSheet.getLayoutParams();
                // This sheet is pinned to maxHeight once shown rather than wrapping its content,
                // so the list scrolls inside a fixed-height sheet.
                layoutParams.height = maxHeight;
                bottomSheet.setLayoutParams(layoutParams);
            }
        });
        initView(view);
        return dialog;
    }

    /**
     * An inner class, so it is created through a dialog instance; getDataList and setDataList come
     * from ListBaseAdapter.
     */
    public class FanClubManagerAdapter extends ListBaseAdapter<LiveFandomMainBean.FandomBean> {

        /**
         * The selected entry is compared by reference in onBindItemHolder, so it shows as checked
         * only if it is an object from the current data list.
         */
        private LiveFandomMainBean.FandomBean selectBean;

        public FanClubManagerAdapter(Context context) {
            super(context);
        }

        @Override
        public int getLayoutId() {
            return R.layout.item_live_fanclub_manager;
        }

        public LiveFandomMainBean.FandomBean getSelectBean() {
            return selectBean;
        }

        @Override
        public void onBindItemHolder(SuperViewHolder holder, int position) {
            LiveFandomMainBean.FandomBean bean = getDataList().get(position);
            TextView nameTv = holder.getView(R.id.nameTv);
            TextView fanLevelTv = holder.getView(R.id.fanLevelTv);
            ImageView selectIv = holder.getView(R.id.selectIv);
            String name = bean.liveUserNickname;
            // Names longer than five characters are cut to their first five plus "...": "ABCDEFGH"
            // becomes "ABCDE...", while "ABCDE" is kept whole.
            String shortName = !TextUtils.isEmpty(name) && name.length() > 5 ? name.substring(0, 5) + "..." : name;
            nameTv.setText(String.format("%s粉丝团", shortName));
            // The formatting of the fan level name is left to LiveRoomManager.
            fanLevelTv.setText(LiveRoomManager.getInstance().getFormatFandomName(bean.fandomName));

            // Only the row holding the exact selected object gets the check icon; every other row
            // gets the border drawable.
            if (selectBean == bean) {
                selectIv.setImageResource(R.mipmap.icon_check_fine_16);
            } else {
                selectIv.setImageResource(R.drawable.border_white_7c63fb_r);
            }

        }

        public void setSelectBean(LiveFandomMainBean.FandomBean selectBean) {
            this.selectBean = selectBean;
            // Redraws the whole list, since the position of the previously checked row is not
            // tracked.
            notifyDataSetChanged();
        }
    }

}
