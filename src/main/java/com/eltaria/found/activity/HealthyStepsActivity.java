package com.eltaria.found.activity;

import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.eltaria.R;
import com.eltaria.base.component.BaseActivity;
import com.eltaria.found.datasource.FoundViewModel;
import com.eltaria.found.entity.StepHomeBean;
import com.eltaria.motion.HealthStepHelper;
import com.eltaria.net.glide.GlideUtil;
import com.eltaria.util.FontUtil;
import com.eltaria.widget.ViewFactory;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;
import com.eltaria.widget.round.RoundRectImageView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * 健康步行: today's steps (read from the phone's step source through HealthStepHelper), the
 * walk page of the last seven days from the server (days on target, today's rank, the tip, the
 * daily counts, the step tasks and today's step champion), a link to the step ranking and one to
 * share the health sign.
 */
@Route(path = "/app/HealthyStepsActivity")
public class HealthyStepsActivity extends BaseActivity implements View.OnClickListener {

    private TextView stepNumberTv;
    private TextView stepTipTv;
    private TextView stepDaysTv;
    private TextView stepRankTv;
    private View walkRankCl;
    private RoundRectImageView walkRankAvatarIv;
    private TextView walkRankNameTv;
    private DayStepAdapter dayStepAdapter;
    private StepTaskAdapter stepTaskAdapter;
    private FoundViewModel foundViewModel;

    @Override
    public Object layout() {
        return R.layout.activity_healthy_steps;
    }

    @Override
    public void initViews(View view) {
        foundViewModel = new ViewModelProvider(this, new FoundViewModel.Factory(getApplication())).get(FoundViewModel.class);
        getTitleBarHelper().setTitle("步行");
        getTitleBarHelper().addView(ViewFactory.createHealthTextView(mContext, "分享健康签"), true,
                v -> ARouter.getInstance().build("/app/HealthSignActivity")
                        .withInt("tabIndex", HealthSignActivity.JUMP_INDEX_STEP)
                        .navigation(mContext));

        stepNumberTv = findViewById(R.id.stepNumberTv);
        stepTipTv = findViewById(R.id.stepTipTv);
        stepDaysTv = findViewById(R.id.stepDaysTv);
        stepRankTv = findViewById(R.id.stepRankTv);
        walkRankCl = findViewById(R.id.walkRankCl);
        walkRankAvatarIv = findViewById(R.id.walkRankAvatarIv);
        walkRankNameTv = findViewById(R.id.walkRankNameTv);
        stepNumberTv.setTypeface(FontUtil.getInstance().getDinCondensedBoldTypeFace(mContext));
        stepRankTv.setOnClickListener(this);
        walkRankCl.setOnClickListener(this);

        RecyclerView dayStepRv = findViewById(R.id.dayStepRv);
        dayStepRv.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        dayStepAdapter = new DayStepAdapter();
        dayStepRv.setAdapter(dayStepAdapter);

        RecyclerView stepTaskRv = findViewById(R.id.stepTaskRv);
        stepTaskRv.setLayoutManager(new LinearLayoutManager(mContext));
        stepTaskAdapter = new StepTaskAdapter();
        stepTaskRv.setAdapter(stepTaskAdapter);

        foundViewModel.getStepHomeObservation().observe(this, this::showStepHome);
    }

    @Override
    public void loadData() {
        // The page covers the last seven days, today included.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        Calendar calendar = Calendar.getInstance();
        String endDate = format.format(calendar.getTime());
        calendar.add(Calendar.DAY_OF_MONTH, -6);
        String startDate = format.format(calendar.getTime());
        foundViewModel.fetchStepHome(mContext, startDate, endDate);
    }

    @Override
    public void onResume() {
        super.onResume();
        HealthStepHelper.getInstance().getOnceCurrentSteps(mContext, todaySteps -> stepNumberTv.setText(String.valueOf(todaySteps)));
    }

    private void showStepHome(StepHomeBean bean) {
        if (bean == null) {
            return;
        }
        stepTipTv.setText(bean.getTips());
        stepDaysTv.setText(String.format(Locale.CHINA, "已连续达标%d天", bean.getDays()));
        stepRankTv.setText(bean.getRank() > 0 ? String.format(Locale.CHINA, "今日排名第%d", bean.getRank()) : "暂未上榜");
        StepHomeBean.WalkRankBean walkRank = bean.getWalkRank();
        if (walkRank != null) {
            walkRankCl.setVisibility(View.VISIBLE);
            GlideUtil.loadIcon(mContext, walkRank.getAvatar(), walkRankAvatarIv);
            walkRankNameTv.setText(String.format("%s 占领了今日步数榜首", walkRank.getNickname()));
        } else {
            walkRankCl.setVisibility(View.GONE);
        }
        if (bean.getLists() != null) {
            dayStepAdapter.setDataList(bean.getLists());
        }
        if (bean.getTasks() != null) {
            stepTaskAdapter.setDataList(bean.getTasks());
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.stepRankTv || v.getId() == R.id.walkRankCl) {
            ARouter.getInstance().build("/app/StepsRankingActivity").navigation(mContext);
        }
    }

    /**
     * One day of the week: its date and its step count.
     */
    private class DayStepAdapter extends ListBaseAdapter<StepHomeBean.ListsBean> {

        DayStepAdapter() {
            super(HealthyStepsActivity.this);
        }

        @Override
        public int getLayoutId() {
            return R.layout.item_healthy_day_step;
        }

        @Override
        public void onBindItemHolder(SuperViewHolder holder, int position) {
            StepHomeBean.ListsBean day = mDataList.get(position);
            TextView dateTv = holder.getView(R.id.dateTv);
            TextView numberTv = holder.getView(R.id.numberTv);
            dateTv.setText(day.getDate());
            numberTv.setText(String.valueOf(day.getNumber()));
        }
    }

    /**
     * A step task: its reward and whether it is done and collected.
     */
    private class StepTaskAdapter extends ListBaseAdapter<StepHomeBean.TasksBean> {

        StepTaskAdapter() {
            super(HealthyStepsActivity.this);
        }

        @Override
        public int getLayoutId() {
            return R.layout.item_healthy_step_task;
        }

        @Override
        public void onBindItemHolder(SuperViewHolder holder, int position) {
            StepHomeBean.TasksBean task = mDataList.get(position);
            TextView pointsTv = holder.getView(R.id.pointsTv);
            TextView stateTv = holder.getView(R.id.stateTv);
            pointsTv.setText(String.format(Locale.CHINA, "+%d金币", task.getPoints()));
            if (task.getIsGet() == 1) {
                stateTv.setText("已领取");
            } else if (task.getIsDone() == 1) {
                stateTv.setText("已完成");
            } else {
                stateTv.setText("未完成");
            }
        }
    }
}
