/*
 * Binds each exercise in the adapter's data list into an item_exercise_history row, showing its
 * content, creation time and view count. The row's detail button opens the detail page for that
 * exercise's id through ARouter.
 */
package com.eltaria.island.exercise;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;

public class ExerciseHistoryAdapter extends ListBaseAdapter<ExerciseBean> {
    public ExerciseHistoryAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_exercise_history;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        final ExerciseBean exerciseBean=getDataList().get(position);

        TextView exerciseTitleTv=holder.getView(R.id.exerciseTitle);
        TextView timeTv=holder.getView(R.id.timeTv);
        TextView browseTv=holder.getView(R.id.browseTv);
        TextView detailTv=holder.getView(R.id.detailTv);

        exerciseTitleTv.setText(exerciseBean.content);
        timeTv.setText(exerciseBean.created_at);
        // For detail_uv 12 the label reads "12人查看"; the number fills the %d slot.
        browseTv.setText(String.format("%d人查看",exerciseBean.detail_uv));

        // The listener captures this row's bean, and each bind sets a new listener, so a recycled
        // holder always opens the exercise last bound to it. The listener reports an event key
        // before navigating.
        detailTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobAgentUtils.addAgent(mContext,"xqd_group_activity_history_see");
                ARouter.getInstance()
                        .build("/app/ExerciseDetailActivity")
                        .withInt("exerciseId",exerciseBean.id)
                        .navigation(mContext);
            }
        });
    }
}
