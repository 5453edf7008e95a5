/*
 * Shows a bottom dialog where the user picks which groups to notify, and reports the picked groups
 * back through OnDialogListener. newInstance stores a NoticeGroupBean in the arguments.
 * onCreateDialog reads it and builds the dialog with ADialog, whose view fetcher calls initView to
 * fill the list with every incoming group selected at first. Tapping a row toggles it in the
 * adapter's selection and updates the count on the confirm label. Confirm hands the listener the
 * current selection and the cancel icon hands it an empty list; both then dismiss, and
 * outsideTouchable and backCancelable are both set to false.
 */
package com.eltaria.live.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Pair;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyteno.dialog.base.OnClickDismissListener;
import com.cyteno.dialog.common.ADialog;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.bean.IslandBean;
import com.eltaria.live.bean.NoticeGroupBean;
import com.eltaria.net.glide.GlideUtil;
import com.eltaria.widget.listener.OnItemClickListener;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 通知群组对话框
 */
public class LiveNoticeGroupDialog extends DialogFragment {
    /**
     * Set in onAttach, which runs before onCreateDialog, so the builder and initView have a
     * context to use.
     */
    private Context mContext;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView rvList;
    private NoticeGroupBean noticeGroupBean;
    private NoticeGroupAdapter adapter;
    private TextView tvConfirm;
    private OnDialogListener listener;

    private void initView(View view) {
        // Logs an exposure event under this key each time the view is set up.
        MobAgentUtils.addAgent(mContext, "xqd_mclive_settings_groupinform_exposure");

        refreshLayout = view.findViewById(R.id.refreshLayout);
        rvList = view.findViewById(R.id.rvList);
        tvConfirm = view.findViewById(R.id.tvConfirm);

        //禁止刷新数据
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(false);

        rvList.setLayoutManager(new LinearLayoutManager(mContext));
        adapter = new NoticeGroupAdapter(mContext);
        rvList.setAdapter(adapter);

        // The selection starts as the incoming group list itself, so every group shows as selected
        // and the label reads, e.g., 通知5个群组 for 5 groups. With no groups, the label keeps the text
        // from the layout.
        if (noticeGroupBean != null && noticeGroupBean.list != null && noticeGroupBean.list.size() > 0) {
            adapter.setSelectList(noticeGroupBean.list);
            adapter.setDataList(noticeGroupBean.list);
            tvConfirm.setText(String.format("通知%d个群组", adapter.getSelectList().size()));
        }

        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Toggles the tapped group and recounts; e.g. deselecting one of 5 groups changes
                // the label to 通知4个群组.
                IslandBean data = adapter.getDataList().get(position);
                adapter.setSelectData(data);
                tvConfirm.setText(String.format("通知%d个群组", adapter.getSelectList().size()));
            }
        });

        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Logs the selected count as the num parameter before handing the selection to the
                // listener.
                MobAgentUtils.addAgent(mContext, "xqd_mclive_settings_groupinform_inform", new Pair<>("num", String.valueOf(adapter.getSelectList().size())));
                //确定选择
                if (listener != null) {
                    listener.onSelectGroup(adapter.getSelectList());
                }
                dismiss();
            }
        });
    }

    public static LiveNoticeGroupDialog newInstance(NoticeGroupBean noticeGroupBean) {
        LiveNoticeGroupDialog dialog = new LiveNoticeGroupDialog();
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", noticeGroupBean);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Read before the dialog is built, because initView fills the list from it.
            noticeGroupBean = (NoticeGroupBean) bundle.getSerializable("data");
        }

        final Dialog dialog = ADialog.newBuilder()
                .with(mContext)
                .gravity(Gravity.BOTTOM)
                .layoutId(R.layout.dialog_notice_group_choose)
                .viewFetcher((view, controller) -> {
                    initView(view);
                })
                .viewOnClickDismissListener(R.id.ivCancel, new OnClickDismissListener() {
                    @Override
                    public void onClick(View view, View confirmView) {
                        MobAgentUtils.addAgent(mContext, "xqd_mclive_settings_groupinform_cancel");
                        if (LiveNoticeGroupDialog.this.listener != null) {
                            // Cancel still calls the listener, passing a new empty list, so the
                            // caller learns that the choice ended with nothing selected.
                            LiveNoticeGroupDialog.this.listener.onSelectGroup(new ArrayList<>());
                        }
                        dismiss();
                    }
                })
                .outsideTouchable(false)
                .backCancelable(false)
                .create();
        dialog.show();
        return dialog;
    }

    public void setListener(OnDialogListener listener) {
        this.listener = listener;
    }

    public interface OnDialogListener {
        void onSelectGroup(List<IslandBean> list);
    }

    /**
     * Keeps a selection list alongside the shown data; a row's check mark shows whether its group
     * is in that selection.
     */
    public class NoticeGroupAdapter extends ListBaseAdapter<IslandBean> {
        private List<IslandBean> selectList = new ArrayList<>();

        public NoticeGroupAdapter(Context context) {
            super(context);
        }

        @Override
        public int getLayoutId() {
            return R.layout.item_adapter_notice_group;
        }

        public List<IslandBean> getSelectList() {
            return selectList;
        }

        @Override
        public void onBindItemHolder(SuperViewHolder holder, int position) {
            final IslandBean data = getDataList().get(position);
            ImageView selectIv = holder.getView(R.id.selectIv);
            ImageView coverIv = holder.getView(R.id.coverIv);
            TextView titleTv = holder.getView(R.id.titleTv);
            TextView peopleNumTv = holder.getView(R.id.peopleNumTv);

            GlideUtil.loadIcon(mContext, data.getAvatar(), coverIv);
            titleTv.setText(data.getName());
            peopleNumTv.setText(String.format("%d人加入群组", data.getPeopleNumber()));
            // contains relies on IslandBean's equals, so the check mark depends on how IslandBean
            // defines equality.
            selectIv.setSelected(selectList.contains(data));
        }

        /**
         * Removes the group if it is already selected and adds it otherwise, then redraws every
         * row so the check marks match.
         */
        public void setSelectData(IslandBean data) {
            if (selectList.contains(data)) {
                selectList.remove(data);
            } else {
                selectList.add(data);
            }
            notifyDataSetChanged();
        }

        /**
         * Keeps a reference to the list that is passed in, so later toggles add to and remove from
         * that same list object.
         */
        public void setSelectList(List<IslandBean> selectList) {
            this.selectList = selectList;
        }
    }
}
