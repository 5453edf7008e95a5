/*
 * Shows a "today's tasks" card on the profile screen: the level icon, a list of the day's tasks,
 * the number of tasks left, and the coins and experience still to earn. Inflated children are
 * bound in init, which also sets up click handlers and starts one network fetch for the task data.
 * When the response arrives on the main thread it fills the adapter and the text views and stores
 * the task parent key. Click handlers later read that key to open the grade screen on the matching
 * section.
 */
package com.eltaria.mine.v6500;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.bean.UserInfoBean;
import com.eltaria.common.net.IAppApi;
import com.eltaria.discovery.activity.DiscoveryPublishActivity;
import com.eltaria.mine.adapter.MineV2TaskAdapter;
import com.eltaria.mine.entity.MineTaskBean;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.net.glide.GlideMediaUtil;
import com.eltaria.util.AppToast;
import com.eltaria.util.ToolsUtils;
import com.eltaria.widget.MediumTextView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class MineTodayTaskView extends ConstraintLayout {
    private MediumTextView taskTitleTv;
    private ImageView gradeIv;
    private RecyclerView taskRecyclerView;
    private LinearLayout allTaskLl;
    private TextView allTaskNumTv;
    private TextView taskAwardTv, goTaskPageTv;
    private ImageView publishIv;
    private MineV2TaskAdapter mineV2TaskAdapter;
    /**
     * Holds the parent key from the last successful fetch. Until a response arrives it stays
     * empty, so early clicks send an empty "taskParent" extra.
     */
    private String taskParent = "";
    private boolean isTaskCompleted = false;

    public MineTodayTaskView(@NonNull Context context) {
        super(context);
    }

    public MineTodayTaskView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MineTodayTaskView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Requests the task data on the IO scheduler and handles the result on the main thread,
     * because the success callback writes to views. It needs init to have bound the views and
     * created the adapter first; a null bean leaves the card unchanged.
     */
    private void fetchUserTodayTaskData(final Context mContext) {
        RetrofitManager.getRetrofit().create(IAppApi.class).getMineTodayTask(1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<MineTaskBean>(mContext) {
                    @Override
                    public void onSuccess(MineTaskBean bean) {
                        if (bean != null) {
                            taskParent = bean.getParent();
                            mineV2TaskAdapter.setDataList(bean.getDayTasks());
                            // Tasks still to do equal the total minus the completed ones. For
                            // example, a total of 5 with 3 done shows "2".
                            int dayTaskRemaining = bean.getDayTaskTotal() - bean.getDayTaskSuccess();
                            allTaskNumTv.setText(String.valueOf(dayTaskRemaining));
                            taskAwardTv.setText(String.format("金币 +%d 经验 +%d", bean.getTodaySurplusPoint(), bean.getTodaySurplusExp()));
                            // The button reads "已完成" (done) only when both the remaining coins and
                            // the remaining experience are zero. If either is above zero, it reads
                            // "去完成" (go complete).
                            if (bean.getTodaySurplusPoint() == 0 && bean.getTodaySurplusExp() == 0) {
                                goTaskPageTv.setText("已完成");
                            } else {
                                goTaskPageTv.setText("去完成");
                            }
                            // When the remaining count is zero, the count view is hidden instead
                            // of showing "0".
                            allTaskNumTv.setVisibility(dayTaskRemaining == 0 ? GONE : VISIBLE);
                        }
                    }
                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int code, String msg) throws Exception {
                        // Positive error codes are shown to the user as a toast. Zero or negative
                        // codes are not shown, and the handler returns true exactly when it showed
                        // a toast.
                        if (code > 0) {
                            AppToast.showShortText(mContext, msg);
                        }
                        return (code > 0);
                    }
                });

    }

    /**
     * Call this after the layout's children exist, because it looks them up by id; userInfoBean
     * must not be null. Calling it again rebinds the views, replaces every click listener and
     * fetches again, but keeps the first adapter.
     */
    public void init(final Context mContext, UserInfoBean userInfoBean) {
        taskTitleTv = findViewById(R.id.taskTitleTv);
        gradeIv = findViewById(R.id.gradeIv);
        taskRecyclerView = findViewById(R.id.taskRecyclerView);
        allTaskLl = findViewById(R.id.allTaskLl);
        allTaskNumTv = findViewById(R.id.allTaskNumTv);
        taskAwardTv = findViewById(R.id.taskAwardTv);
        goTaskPageTv = findViewById(R.id.goTaskPageTv);
        publishIv = findViewById(R.id.publishIv);
        // The adapter and layout manager are created only once, so repeated init calls keep the
        // same list instance.
        if (mineV2TaskAdapter == null) {
            mineV2TaskAdapter = new MineV2TaskAdapter(mContext);
            taskRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
            taskRecyclerView.setAdapter(mineV2TaskAdapter);
        }

        GlideMediaUtil.loadIcon(getContext(), userInfoBean.getLevelIcon(), R.mipmap.icon_grade_level1_1, gradeIv);
        MobAgentUtils.addAgent(mContext, "xqd_mine_task_notice_levelbtn_exposure");
        // A tap on any task row opens the grade screen with the parent title, whichever row was
        // tapped.
        mineV2TaskAdapter.setOnItemClickListener((View view, int position) -> {
            if (isTaskCompleted) {
                MobAgentUtils.addAgent(mContext, "xqd_mine_task", new Pair<>("type", "任务已完成"));
            }
            // The parent key is turned into a title only when it is non-empty; otherwise an empty
            // string is passed.
            ARouter.getInstance().build("/app/GradeActivity")
                    .withString("taskParent", !TextUtils.isEmpty(taskParent) ? ToolsUtils.getTaskParentTitle(taskParent) : "")
                    .navigation(mContext);

        });

        goTaskPageTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                MobAgentUtils.addAgent(mContext, "xqd_profile_task_tocomplet_click");
                ARouter.getInstance().build("/app/GradeActivity")
                        .withString("taskParent", !TextUtils.isEmpty(taskParent) ? ToolsUtils.getTaskParentTitle(taskParent) : "")
                        .navigation(mContext);
            }
        });
        allTaskLl.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                MobAgentUtils.addAgent(mContext, "xqd_profile_alltasks_click");
                ARouter.getInstance().build("/app/GradeActivity")
                        .withString("taskParent", !TextUtils.isEmpty(taskParent) ? ToolsUtils.getTaskParentTitle(taskParent) : "")
                        .navigation(mContext);
            }
        });

        // The fetch starts only after the adapter exists, since onSuccess calls setDataList on it.
        fetchUserTodayTaskData(mContext);

        publishIv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                MobAgentUtils.addAgent(mContext, "xqd_community_minelevel_release");
                MobAgentUtils.addAgent(mContext, "xqd_mine_task_notice_release");
                // Opens the publish screen for a dynamic post with a null second argument.
                DiscoveryPublishActivity.startSelfForDynamic(mContext, null);
            }
        });
        // The title and the level icon open the grade screen without a "taskParent" extra, unlike
        // the task list, button and count area.
        taskTitleTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobAgentUtils.addAgent(mContext, "xqd_mine_task_notice_levelbtn_click");
                ARouter.getInstance().build("/app/GradeActivity").navigation(mContext);
            }
        });
        gradeIv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                MobAgentUtils.addAgent(mContext, "xqd_mine_task_notice_levelbtn_click");
                ARouter.getInstance().build("/app/GradeActivity").navigation(mContext);
            }
        });
    }
}
