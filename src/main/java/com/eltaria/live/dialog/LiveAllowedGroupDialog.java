/*
 * Shows a fixed-height bottom sheet listing the groups the user may allow. Any number of groups
 * can be checked by tapping, and the checked groups are broadcast when the sheet closes.
 * newInstance passes the starting selection through the arguments, and onCreateDialog builds the
 * sheet and calls initView. initView wires the adapter and makes one unpaged request for the group
 * list. The inner adapter owns the selection, matched by gid, and onDismiss sends it under the
 * live_allowed_group key.
 */
package com.eltaria.live.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.eltaria.R;
import com.eltaria.base.component.CustomBottomSheetDialog;
import com.eltaria.bean.IslandBean;
import com.eltaria.broadcast.BroadcastManager;
import com.eltaria.gallery.ui.widget.SpaceItemDecoration;
import com.eltaria.live.net.ILiveApi;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.net.glide.GlideUtil;
import com.eltaria.util.DensityUtil;
import com.eltaria.widget.listener.OnItemClickListener;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class LiveAllowedGroupDialog extends BottomSheetDialogFragment implements View.OnClickListener {

    private RecyclerView recyclerView;
    private View emptyView;
    private TextView titleTv;
    private LiveAllowedGroupAdapter adapter;
    /**
     * Starting selection from the arguments. The adapter takes this list itself as its selection,
     * so taps add to it and remove from it directly.
     */
    private List<IslandBean> islandBeans;
    private int peekHeight;
    private int maxHeight;

    public static LiveAllowedGroupDialog newInstance(List<IslandBean> islandBeans) {
        LiveAllowedGroupDialog liveAllowedGroupDialog = new LiveAllowedGroupDialog();
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", (Serializable) islandBeans);
        liveAllowedGroupDialog.setArguments(bundle);
        return liveAllowedGroupDialog;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backIv:
                dismiss();
                break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.BottomSheetDialogStyle);
        // getArguments() is not null-checked, so the fragment must be created through newInstance.
        islandBeans = (List<IslandBean>) getArguments().getSerializable("data");
    }

    @SuppressLint("InflateParams")
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // Peek and max heights are both the same fraction of the real screen height, for example
        // 1507 px on a 2400 px screen.
        peekHeight = (int) (DensityUtil.getRealScreenHeight(getContext()) * 0.6280788f);
        maxHeight = (int) (DensityUtil.getRealScreenHeight(getContext()) * 0.6280788f);
        CustomBottomSheetDialog bottomSheetDialog = new CustomBottomSheetDialog(getContext(), getTheme(), peekHeight, maxHeight);
        View contentView = View.inflate(getContext(), R.layout.dialog_live_allowed_group, null);
        contentView.findViewById(R.id.backIv).setOnClickListener(this);
        bottomSheetDialog.setContentView(contentView);
        ((View) contentView.getParent()).setBackgroundColor(getResources().getColor(android.R.color.transparent));
        // Swiping is disabled; the back arrow dismisses the sheet.
        bottomSheetDialog.getBottomSheetBehavior().setDraggable(false);
        // Once shown, the sheet container is set to maxHeight, so its size does not follow the
        // list length.
        bottomSheetDialog.setOnShowListener(dialogInterface -> {
            FrameLayout bottomSheet = bottomSheetDialog.findViewById(R.id.design_bottom_sheet);
            if (bottomSheet != null) {
                ViewGroup.LayoutParams layoutParams = bottomSheet.getLayoutParams();
                layoutParams.height = maxHeight;
                bottomSheet.setLayoutParams(layoutParams);
            }
        });
        initView(contentView);
        return bottomSheetDialog;
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        // Sent on every dismissal with the current selection, which may be empty. The action
        // string matches the course dialog; only the extra key differs.
        BroadcastManager.newBuilder(getContext(), ".REFRESH_LIVE_ALLOWED")
                .withSerializable("live_allowed_group", (Serializable) adapter.getSelectList())
                .sendBroadCast();
    }

    private void initView(View rootView) {
        recyclerView = rootView.findViewById(R.id.recyclerView);
        emptyView = rootView.findViewById(R.id.emptyView);
        titleTv = rootView.findViewById(R.id.titleTv);
        adapter = new LiveAllowedGroupAdapter(getContext(), islandBeans);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        // Items are spaced 30 scaled pixels apart, which is 90 px at a scaledDensity of 3.
        recyclerView.addItemDecoration(new SpaceItemDecoration((int) (30f * getContext().getResources().getDisplayMetrics().scaledDensity), 1));
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, int position) {
                adapter.selectBean(adapter.getDataList().get(position));
            }
        });
        // There is no paging here: a single request fills the whole list.
        fetchData();
    }

    private void fetchData() {
        // Loads all groups on an IO thread and updates the views on the main thread.
        RetrofitManager.getRetrofit().create(ILiveApi.class)
                .fetchLiveAllowedGroupList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<IslandBean>(getContext()) {
                    @Override
                    public void onSuccess(List<IslandBean> data) throws Exception {
                        super.onSuccess(data);
                        // Null or empty data shows the empty view and hides the list; the adapter
                        // is left as it was.
                        if (data == null || data.size() == 0) {
                            emptyView.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.GONE);
                            return;
                        }
                        emptyView.setVisibility(View.GONE);
                        // The list is replaced in one step and then made visible.
                        adapter.setDataList(data);
                        recyclerView.setVisibility(View.VISIBLE);
                    }
                }, new ThrowableConsumer(getContext()) {
                    @Override
                    public boolean onErrorAll(int code, String msg) throws Exception {
                        // Errors go only to the base handler, and the views keep their current
                        // visibility.
                        return super.onErrorAll(code, msg);
                    }
                });
    }

    /**
     * Adapter for the group rows. A row is checked when selectList holds a group with the same
     * non-null gid.
     */
    public class LiveAllowedGroupAdapter extends ListBaseAdapter<IslandBean> {

        private List<IslandBean> selectList = new ArrayList<>();

        public LiveAllowedGroupAdapter(Context context) {
            super(context);
        }

        public LiveAllowedGroupAdapter(Context context, List<IslandBean> selectList) {
            super(context);
            // A null selection becomes a fresh empty list, so getSelectList never returns null.
            this.selectList = (selectList == null ? new ArrayList<>() : selectList);
        }

        @Override
        public int getLayoutId() {
            return R.layout.item_live_allowed_group;
        }

        public List<IslandBean> getSelectList() {
            return selectList;
        }

        @Override
        public void onBindItemHolder(SuperViewHolder holder, int position) {
            IslandBean bean = getDataList().get(position);
            ImageView checkIv = holder.getView(R.id.checkIv);
            ImageView avatarIv = holder.getView(R.id.avatarIv);
            TextView nameTv = holder.getView(R.id.nameTv);
            boolean isCheck = false;
            for (IslandBean islandBean : selectList) {
                // Entries whose gid is null never match on either side, so such a row is never
                // shown as checked.
                if (islandBean.getGid() != null && islandBean.getGid().equals(bean.getGid())) {
                    isCheck = true;
                    break;
                }
            }
            if (isCheck) {
                checkIv.setImageResource(R.mipmap.icon_live_allowed_check);
            } else {
                checkIv.setImageResource(R.mipmap.icon_live_allowed_uncheck);
            }

            GlideUtil.loadIcon(mContext, bean.getAvatar(), avatarIv);
            String tempName = bean.getName();
            // Names longer than 9 characters keep their first 9 plus "...", so a 12-character name
            // shows 9 characters and then the ellipsis. The people count follows in brackets, as
            // in Readers(12人).
            if (tempName.length() > 9) {
                tempName = tempName.substring(0, 9) + "...";
            }
            // The name is passed as a format argument, so a '%' in a group name is shown as is.
            nameTv.setText(String.format("%s(%s人)", tempName, bean.getPeopleNumber()));
        }

        /**
         * Multi-select toggle: a group whose gid is already selected is removed and any other is
         * appended. With [A] selected, tapping B gives [A, B] and then tapping A gives [B].
         */
        public void selectBean(IslandBean bean) {
            boolean isCheck = false;
            for (IslandBean islandBean : selectList) {
                if (islandBean.getGid() != null && islandBean.getGid().equals(bean.getGid())) {
                    isCheck = true;
                    break;
                }
            }
            if (isCheck) {
                int selectIndex = -1;
                // Uses the same gid test as the scan above, so selectIndex is found whenever
                // isCheck is true.
                for (int i = 0; i < selectList.size(); i++) {
                    if (selectList.get(i).getGid() != null && selectList.get(i).getGid().equals(bean.getGid())) {
                        selectIndex = i;
                        break;
                    }
                }
                selectList.remove(selectIndex);
            } else {
                selectList.add(bean);
            }
            // All rows are rebound so the changed check mark is redrawn.
            notifyDataSetChanged();
        }
    }
}
