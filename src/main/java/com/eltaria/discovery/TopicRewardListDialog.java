/*
 * Shows a bottom-sheet dialog that lists topic rewards grouped under their type description.
 * newInstance stores the reward list in the fragment arguments, and onCreate sets the sheet style.
 * onCreateDialog then builds a fixed-height, non-draggable sheet and calls initView, which reads
 * the arguments back, groups the rewards and feeds one adapter a flat list of title keys and
 * reward entries. The adapter tells the two kinds apart by type and binds each with its own
 * layout.
 */
package com.eltaria.discovery;

import android.app.Dialog;
import android.content.Context;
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
import com.eltaria.discovery.entity.DiscoveryThemeEntity;
import com.eltaria.net.glide.GlideMediaUtil;
import com.eltaria.util.DensityUtil;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class TopicRewardListDialog extends BottomSheetDialogFragment {

    /**
     * Both are set in onCreateDialog to the same fraction of the real screen height and passed to
     * CustomBottomSheetDialog.
     */
    private int peekHeight;
    private int maxHeight;

    /**
     * Needs the arguments created by newInstance, since the list is read back from the "data" key.
     */
    private void initView(View view) {

        ArrayList<DiscoveryThemeEntity.RewardTopicConfig> rewardList =
                getArguments().getParcelableArrayList("data");

        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        RewardAdapter rewardAdapter = new RewardAdapter(getContext());
        recyclerView.setAdapter(rewardAdapter);

        // group rewards by their type description, keeping insertion order
        Map<String, List<DiscoveryThemeEntity.RewardTopicConfig>> map = new LinkedHashMap<>();
        for (DiscoveryThemeEntity.RewardTopicConfig config : rewardList) {
            map.computeIfAbsent(config.rewardTypeDesc, key -> new ArrayList<>())
                    .add(config);
        }

        // Flattens the groups into one list where each type key is followed by its rewards. For
        // rewards A (Gold), B (Silver) and C (Gold) this gives Gold, A, C, Silver, B, because the
        // LinkedHashMap keeps keys in first-seen order.
        List<Object> dataSource = new ArrayList<>();
        for (Map.Entry<String, List<DiscoveryThemeEntity.RewardTopicConfig>> entry : map.entrySet()) {
            dataSource.add(entry.getKey());
            dataSource.addAll(entry.getValue());
        }

        rewardAdapter.setDataList(dataSource);
    }

    /**
     * Stores the list in the fragment arguments, so the dialog can rebuild it from them when the
     * fragment is recreated.
     */
    public static TopicRewardListDialog newInstance(ArrayList<DiscoveryThemeEntity.RewardTopicConfig> t) {
        TopicRewardListDialog signSuccessDialog = new TopicRewardListDialog();
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("data", t);
        signSuccessDialog.setArguments(bundle);
        return signSuccessDialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set here, before onCreateDialog runs, so getTheme returns this style when the dialog is
        // built.
        setStyle(STYLE_NORMAL, R.style.BottomSheetDialogStyle);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // Peek and max heights are the same value. On a 2000px screen both become (int)(2000 ×
        // 0.5418719) = 1083px.
        peekHeight = (int) (DensityUtil.getRealScreenHeight(getContext()) * 0.5418719F);
        maxHeight = (int) (DensityUtil.getRealScreenHeight(getContext()) * 0.5418719F);
        CustomBottomSheetDialog dialog = new CustomBottomSheetDialog(getContext(), getTheme(), peekHeight, maxHeight);
        View view = View.inflate(getContext(), R.layout.dialog_topic_reward_list, null);
        view.findViewById(R.id.backIv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        dialog.setContentView(view);
        // The parent exists only after setContentView; making its background transparent lets the
        // inflated layout's own background show.
        View rootView = (View) view.getParent();
        rootView.setBackgroundColor(getResources().getColor(android.R.color.transparent));

        // Dragging is disabled, so the sheet cannot be swiped down; the back icon dismisses it
        // instead.
        dialog.getBottomSheetBehavior().setDraggable(false);
        // After the dialog shows, the sheet container is set to wrap its content. The null check
        // covers the case where no view has that id.
        dialog.setOnShowListener(dialogInterface -> {
            FrameLayout bottomSheet = (FrameLayout) dialog.findViewById(R.id.design_bottom_sheet);
            if (bottomSheet != null) {
                ViewGroup.LayoutParams layoutParams = bottomSheet.getLayoutParams();
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                bottomSheet.setLayoutParams(layoutParams);
            }
        });

        initView(view);

        return dialog;
    }

    public class RewardAdapter extends ListBaseAdapter<Object> {

        public RewardAdapter(Context context) {
            super(context);
        }

        /**
         * Reward entries get type 1; anything else, including the string or null group keys, is a
         * title row with type 0.
         */
        @Override
        public int getItemViewType(int position) {
            Object bean = getDataList().get(position);
            if (bean instanceof DiscoveryThemeEntity.RewardTopicConfig) {
                return 1;
            } else {
                return 0;
            }
        }

        @Override
        public int getLayoutId(int viewType) {
            if (viewType == 1) {
                return R.layout.item_topic_reward_list;
            } else {
                return R.layout.item_topic_reward_title;
            }
        }

        @Override
        public void onBindItemHolder(SuperViewHolder holder, int position) {
            Object bean = getDataList().get(position);
            int viewType = getItemViewType(position);
            if (viewType == 1) {
                DiscoveryThemeEntity.RewardTopicConfig b = (DiscoveryThemeEntity.RewardTopicConfig) bean;

                ImageView iconIv = holder.getView(R.id.iconIv);
                TextView nameTv = holder.getView(R.id.nameTv);

                GlideMediaUtil.loadIcon(mContext, b.icon, iconIv);
                nameTv.setText(b.name);

            } else {
                View lineView = holder.getView(R.id.lineView);
                TextView titleTextView = holder.getView(R.id.titleTv);

                // A null group key is shown as an empty title.
                String title = bean == null ? "" : bean.toString();
                // The divider above a title is hidden on the first row, so the list does not start
                // with a line.
                lineView.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
                titleTextView.setText(title);
            }

        }
    }

}
