/*
 * Renders one RecyclerView list that mixes section titles (plain Strings) with three kinds of task
 * records: grade tasks, withdrawal tasks and live tasks. getItemViewType sends Strings to the
 * title layout and everything else to the shared task layout, and onBindItemHolder then branches
 * on the item's runtime class to fill that layout. Binding reports an exposure event the first
 * time each task id is seen, and button clicks go to OnTaskClickListener along with the adapter
 * position. Separately, attaching a grade task's view queues a delayed Handler message keyed by
 * the task id, and detaching removes it. As a result, the timed exposure event fires only for rows
 * that stay attached for 500 ms.
 */
package com.eltaria.grade.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.Pair;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.bean.LiveTaskMainBean;
import com.eltaria.gold.bean.WithdrawHomeBean;
import com.eltaria.grade.GradeRecordActivity;
import com.eltaria.grade.bean.ScoreTaskEntity;
import com.eltaria.net.glide.GlideUtil;
import com.eltaria.util.FontUtil;
import com.eltaria.util.TaskParserHelp;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;
import com.eltaria.widget.round.RoundRectImageView;

import java.util.HashSet;

public class GradeTaskAdapter extends ListBaseAdapter<Object> {

    /**
     * View type ids. getItemViewType returns them and getLayoutId maps them back to layouts.
     */
    private static final int TYPE_TITLE = 1;
    private static final int TYPE_CREDITTASK = 2;

    private OnTaskClickListener onTaskClickListener;
    /**
     * Task ids already reported as exposed, kept for the adapter's lifetime so each id is logged
     * once. Grade tasks and live tasks share this set, so a live task whose id matches a grade
     * task is not reported again. Withdrawal tasks keep their own set.
     */
    private HashSet<Integer> taskIdExposureHashSet = new HashSet();
    private HashSet<Integer> cashTaskIdExposureHashSet = new HashSet();

    public GradeTaskAdapter(Context context, OnTaskClickListener onTaskClickListener) {
        super(context);
        this.onTaskClickListener = onTaskClickListener;
    }

    @Override
    public int getItemViewType(int position) {
        // Every non-String item, including any type onBindItemHolder does not handle, gets the
        // task layout.
        Object object = mDataList.get(position);
        if (object instanceof String) {
            return TYPE_TITLE;
        } else {
            return TYPE_CREDITTASK;
        }
    }

    @Override
    public int getLayoutId(int viewType) {
        // Starts from the task layout and switches to the title layout only for TYPE_TITLE.
        int layoutId = R.layout.item_adapter_grade_task;
        if (viewType == TYPE_TITLE) {
            layoutId = R.layout.item_adapter_grade_title;
        }
        return layoutId;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {

        Object object = mDataList.get(position);
        if (object instanceof String) {
            // Title rows reuse recycled views, so all three optional views are hidden first and
            // only the matching title turns its description back on.
            RelativeLayout taskSignRl = (RelativeLayout) holder.getView(R.id.taskSignRl);
            TextView titleTV = (TextView) holder.getView(R.id.titleTV);
            TextView recordTV = (TextView) holder.getView(R.id.recordTV);
            TextView descTitleTV = (TextView) holder.getView(R.id.descTitleTV);

            recordTV.setOnClickListener(v -> GradeRecordActivity.start(mContext));

            taskSignRl.setVisibility(View.GONE);
            recordTV.setVisibility(View.GONE);
            descTitleTV.setVisibility(View.GONE);


            String title = (String) object;
            // Only these two literal titles get a description line; any other title shows just
            // titleTV.
            if ("超级任务".equals(title)) {
                descTitleTV.setVisibility(View.VISIBLE);
                descTitleTV.setText("获得大量经验值和礼物");
            } else if ("多日任务".equals(title)) {
                descTitleTV.setVisibility(View.VISIBLE);
                descTitleTV.setText("连续完成可获得额外奖励");
            }

            titleTV.setText(title);
        } else if (object instanceof ScoreTaskEntity.GradeTasksBean) {
            ScoreTaskEntity.GradeTasksBean bean = (ScoreTaskEntity.GradeTasksBean) object;

            // The set check makes the two exposure events fire once per task id rather than on
            // every rebind or scroll.
            if (!taskIdExposureHashSet.contains(bean.getId())) {
                taskIdExposureHashSet.add(bean.getId());
                MobAgentUtils.addAgent(mContext, "xqd_mine_leveltask_exposure");
                MobAgentUtils.addAgent(mContext, "xqd_mine_leveltask_exposure_id" + bean.getId());
            }

            FrameLayout rootLl = (FrameLayout) holder.getView(R.id.rootLl);
            TextView taskNameTV = (TextView) holder.getView(R.id.taskNameTV);
            TextView taskCreditTV = (TextView) holder.getView(R.id.taskCreditTV);
            TextView expTV = (TextView) holder.getView(R.id.expTV);
            TextView finishTaskTV = (TextView) holder.getView(R.id.finishTaskTV);
            FrameLayout progressFL = (FrameLayout) holder.getView(R.id.progressFL);
            ProgressBar progressBar = (ProgressBar) holder.getView(R.id.progressBar);
            TextView progressTV = (TextView) holder.getView(R.id.progressTV);

            RoundRectImageView rewardGiftIv = (RoundRectImageView) holder.getView(R.id.rewardGiftIv);
            TextView rewardNumTv = (TextView) holder.getView(R.id.rewardNumTv);
            TextView tagNumTv = (TextView) holder.getView(R.id.tagNumTv);
            tagNumTv.setTypeface(FontUtil.getInstance().getDinCondensedBoldTypeFace(mContext));
            // Pads small numbers to two digits. For example, 5 becomes "05" and 12 stays "12".
            tagNumTv.setText(bean.getTaskNumber() <= 9 ? String.format("%02d", bean.getTaskNumber()) : String.valueOf(bean.getTaskNumber()));


            // Multi-day tasks measure progress in days and other tasks in time units. In both
            // cases the text and the bar are capped at the total; for example, doneDay 5 with
            // totalDays 3 shows "3/3" and a full bar.
            if (TaskParserHelp.getInstance().isMoreDayGiftTask(bean.getId())) {
                progressFL.setVisibility(View.VISIBLE);
                progressTV.setText(((bean.getDoneDay() >= bean.getTotalDays()) ? bean.getTotalDays() : bean.getDoneDay()) + "/" + bean.getTotalDays());
                progressBar.setMax(bean.getTotalDays());
                progressBar.setProgress(Math.min(bean.getDoneDay(), bean.getTotalDays()));
            } else {
                // A total time of 0 means the task has no progress to show, so the whole progress
                // frame is hidden.
                progressFL.setVisibility((bean.getTotalTime() == 0) ? View.GONE : View.VISIBLE);
                progressTV.setText(((bean.getTime() >= bean.getTotalTime()) ? bean.getTotalTime() : bean.getTime()) + "/" + bean.getTotalTime());
                progressBar.setMax(bean.getTotalTime());
                progressBar.setProgress(Math.min(bean.getTime(), bean.getTotalTime()));
            }

            // Unlike the exposure events above, this one is not deduplicated, so it fires on every
            // bind of task 150.
            if (bean.getId() == 150) {
                MobAgentUtils.addAgent(mContext, "xqd_level_task_newgift_exposure");
            }

            // Resets the gift views and the background on every bind, because the switch below
            // only turns them on for certain ids. Without this, a recycled row would keep another
            // task's gift or border.
            rewardGiftIv.setVisibility(View.GONE);
            rewardNumTv.setVisibility(View.GONE);
            rootLl.setBackgroundResource(R.drawable.radius_white);
            // A done value of 1 shows the grey claimed state and removes the click listener. Any
            // other value falls into the actionable branch.
            if (bean.getDone() == 1) {
                //已领取
                finishTaskTV.setBackgroundResource(R.mipmap.bg_task_finish_btn);
                finishTaskTV.setText("已领取");
                finishTaskTV.setTextColor(Color.parseColor("#8F939B"));
                finishTaskTV.setOnClickListener(null);
            } else {

                finishTaskTV.setTextColor(Color.parseColor("#ffffff"));
                finishTaskTV.setBackgroundResource(R.drawable.shape_7c63fb_r);

                // The button label, row border and gift badge are chosen by task id. Ids not
                // listed get the default "去完成" label with no gift and the white background.
                switch (bean.getId()) {
                    case 100:
                    case 109:
                        finishTaskTV.setText("签到");
                        break;

                    case 104:
                        if (bean.getTime() > 0) {
                            finishTaskTV.setText("继续邀请");
                        } else {
                            finishTaskTV.setText("去邀请");
                        }
                        rootLl.setBackgroundResource(R.drawable.border_fffaee_fa4013_r8);
                        break;

                    // There is no break here, so 151 falls through into the gift cases: it gets
                    // the blue border and also the gift icon and count.
                    case 151:
                        rootLl.setBackgroundResource(R.drawable.border_ebf4ff_036efd_r8);
                    case 152:
                    case 153:
                    case 154:
                    case 158:
                    case 159:
                    case 160:
                    case 161:
                    case 162:
                    case 163:
                    case 166:
                        rewardGiftIv.setVisibility(View.VISIBLE);
                        rewardNumTv.setVisibility(View.VISIBLE);
                        // Passes 0 as the placeholder argument along with the gift icon source.
                        GlideUtil.loadIcon(mContext, bean.getGiftIcon(), rewardGiftIv, 0);
                        rewardNumTv.setText(String.valueOf(bean.getGiftNumber()));
                        finishTaskTV.setText("去完成");
                        break;
                    case 105:
                        finishTaskTV.setText("去完善");
                        break;

                    default:
                        finishTaskTV.setText("去完成");
                }
                // The lambda captures the position at bind time, so the listener receives that
                // index and looks up the item itself. Analytics are sent only when a listener
                // exists.
                finishTaskTV.setOnClickListener(view -> {
                    if (onTaskClickListener != null) {
                        MobAgentUtils.addAgent(mContext,"xqd_mine_leveltask_click_id"+bean.getId());
                        MobAgentUtils.addAgent(mContext,"xqd_mine_leveltask_click");
                        onTaskClickListener.clickTask(position);
                    }
                });
            }

            taskNameTV.setText(bean.getName());
            // The info text is parsed as HTML, so the server text can carry markup. The withdrawal
            // and live branches set their info as plain text.
            taskCreditTV.setText(Html.fromHtml(bean.getInfo()));

        } else if (object instanceof WithdrawHomeBean.TasksBean) {
            // Withdrawal tasks use their own exposure set and event names with a "money" suffix,
            // so their ids cannot collide with grade task ids.
            WithdrawHomeBean.TasksBean bean = (WithdrawHomeBean.TasksBean) object;
            if (!cashTaskIdExposureHashSet.contains(bean.getId())) {
                cashTaskIdExposureHashSet.add(bean.getId());
                MobAgentUtils.addAgent(mContext, "xqd_mine_leveltask_exposure");
                MobAgentUtils.addAgent(mContext, "xqd_mine_leveltask_exposure_money" + bean.getId());
            }


            TextView taskNameTV = (TextView) holder.getView(R.id.taskNameTV);
            TextView taskCreditTV = (TextView) holder.getView(R.id.taskCreditTV);
            TextView expTV = (TextView) holder.getView(R.id.expTV);
            TextView finishTaskTV = (TextView) holder.getView(R.id.finishTaskTV);
            FrameLayout progressFL = (FrameLayout) holder.getView(R.id.progressFL);
            ProgressBar progressBar = (ProgressBar) holder.getView(R.id.progressBar);
            TextView progressTV = (TextView) holder.getView(R.id.progressTV);


            RoundRectImageView rewardGiftIv = (RoundRectImageView) holder.getView(R.id.rewardGiftIv);
            TextView rewardNumTv = (TextView) holder.getView(R.id.rewardNumTv);
            rewardGiftIv.setVisibility(View.GONE);
            rewardNumTv.setVisibility(View.GONE);

            //隐藏经验
            expTV.setVisibility(View.GONE);
            TextView tagNumTv = (TextView) holder.getView(R.id.tagNumTv);

            tagNumTv.setTypeface(FontUtil.getInstance().getDinCondensedBoldTypeFace(mContext));
            tagNumTv.setText(bean.getWithdrawTaskNumber() <= 9 ? String.format("%02d", bean.getWithdrawTaskNumber()) : String.valueOf(bean.getWithdrawTaskNumber()));

            taskNameTV.setText(bean.getName());
            taskCreditTV.setText(bean.getInfo());
            // Progress is shown only when there is a daily target. The count is capped like the
            // grade tasks; for example, 7 viewed with a target of 5 shows "5/5".
            if (bean.getToDayAdViewTotal() > 0) {
                progressFL.setVisibility(View.VISIBLE);
                progressBar.setMax(bean.getToDayAdViewTotal());
                progressBar.setProgress(Math.min(bean.getToDayAdViewNum(), bean.getToDayAdViewTotal()));
                progressTV.setText((bean.getToDayAdViewNum() >= bean.getToDayAdViewTotal() ?
                        bean.getToDayAdViewTotal() : bean.getToDayAdViewNum()) + "/" + bean.getToDayAdViewTotal());
            } else {
                progressFL.setVisibility(View.GONE);
            }
            // A done value of 0 shows the button text supplied by the bean. Any other value shows
            // the claimed style.
            if (bean.getDone() == 0) {
                //未完成
                finishTaskTV.setText(bean.getButton());
                finishTaskTV.setTextColor(Color.parseColor("#ffffff"));
                finishTaskTV.setBackgroundResource(R.drawable.shape_7c63fb_r);
            } else {
                //已领取
                finishTaskTV.setBackgroundResource(R.mipmap.bg_task_finish_btn);
                finishTaskTV.setText("已领取");
                finishTaskTV.setTextColor(Color.parseColor("#8F939B"));
                finishTaskTV.setOnClickListener(null);
            }

            // This listener is assigned after the done check for every withdrawal task, so it
            // applies whether or not the task is done, and it routes to clickWithdrawalTask.
            finishTaskTV.setOnClickListener(view -> {
                if (onTaskClickListener != null) {
                    MobAgentUtils.addAgent(mContext,"xqd_mine_leveltask_click_money"+bean.getId());
                    MobAgentUtils.addAgent(mContext,"xqd_mine_leveltask_click");
                    onTaskClickListener.clickWithdrawalTask(position);
                }
            });
        } else if (object instanceof LiveTaskMainBean.TaskBean) {
            // Live tasks share taskIdExposureHashSet and the "_id" event names with grade tasks.
            LiveTaskMainBean.TaskBean bean = (LiveTaskMainBean.TaskBean) object;
            if (!taskIdExposureHashSet.contains(bean.taskId)) {
                taskIdExposureHashSet.add(bean.taskId);
                MobAgentUtils.addAgent(mContext, "xqd_mine_leveltask_exposure");
                MobAgentUtils.addAgent(mContext, "xqd_mine_leveltask_exposure_id" + bean.taskId);
            }


            TextView taskNameTV = (TextView) holder.getView(R.id.taskNameTV);
            TextView taskCreditTV = (TextView) holder.getView(R.id.taskCreditTV);
            TextView expTV = (TextView) holder.getView(R.id.expTV);
            TextView finishTaskTV = (TextView) holder.getView(R.id.finishTaskTV);
            FrameLayout progressFL = (FrameLayout) holder.getView(R.id.progressFL);
            ProgressBar progressBar = (ProgressBar) holder.getView(R.id.progressBar);
            TextView progressTV = (TextView) holder.getView(R.id.progressTV);


            RoundRectImageView rewardGiftIv = (RoundRectImageView) holder.getView(R.id.rewardGiftIv);
            TextView rewardNumTv = (TextView) holder.getView(R.id.rewardNumTv);

            TextView tagNumTv = (TextView) holder.getView(R.id.tagNumTv);
            tagNumTv.setTypeface(FontUtil.getInstance().getDinCondensedBoldTypeFace(mContext));
            int taskId = bean.taskId;
            // The tag shows the task id itself, padded the same way as the other task numbers.
            tagNumTv.setText((taskId <= 9) ? String.format("%02d", taskId) : String.valueOf(taskId));

            rewardGiftIv.setVisibility(View.GONE);
            rewardNumTv.setVisibility(View.GONE);
            expTV.setVisibility(View.GONE);

            taskNameTV.setText(bean.name);
            taskCreditTV.setText(bean.info);

            // Live tasks never show progress and always show the same active button. The gift,
            // experience and progress views are all hidden explicitly so recycled rows are reset.
            progressFL.setVisibility(View.GONE);

            finishTaskTV.setText("去完成");
            finishTaskTV.setTextColor(Color.parseColor("#ffffff"));
            finishTaskTV.setBackgroundResource(R.drawable.shape_7c63fb_r);
            finishTaskTV.setOnClickListener(view -> {
                if (onTaskClickListener != null) {
                    MobAgentUtils.addAgent(mContext,"xqd_mine_leveltask_click_id"+bean.taskId);
                    MobAgentUtils.addAgent(mContext,"xqd_mine_leveltask_click");
                    onTaskClickListener.clickLiveTask(position);
                }
            });
        }
    }

    /**
     * Uses the task id as the message's what value, so endTimerWithAgents can cancel exactly this
     * task's pending message. The bundle carries the id and name to handleMessage, and the 500 ms
     * delay is the time a row must stay attached before the event counts.
     */
    public void startTimerWithAgents(ScoreTaskEntity.GradeTasksBean bean) {
        Message msg = new Message();
        msg.what = bean.getId();
        Bundle bundle = new Bundle();
        bundle.putString("taskId", String.valueOf(bean.getId()));
        bundle.putString("taskName", bean.getName());
        msg.setData(bundle);
        mHandler.sendMessageDelayed(msg, 500);
    }

    /**
     * Removes every pending message with this task's id. If the task was not queued, nothing
     * happens.
     */
    public void endTimerWithAgents(ScoreTaskEntity.GradeTasksBean bean) {
        if (mHandler != null) {
            mHandler.removeMessages(bean.getId());
        }
    }

    @Override
    public void onViewAttachedToWindow(@NonNull SuperViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // Guards against a layout position past the end of the list, for example after the data
        // has shrunk, before indexing into it. Only grade tasks start the timed exposure.
        if (holder.getLayoutPosition() < getDataList().size()) {
            Object object = getDataList().get(holder.getLayoutPosition());
            if (object instanceof ScoreTaskEntity.GradeTasksBean) {
                //开始计时
                startTimerWithAgents((ScoreTaskEntity.GradeTasksBean) object);
            }
        }
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull SuperViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        // Uses the same bounds guard as attach. Detaching cancels the pending message, so a row
        // scrolled away in under 500 ms never reports the timed exposure.
        if (holder.getLayoutPosition() < getDataList().size()) {
            Object object = getDataList().get(holder.getLayoutPosition());
            if (object instanceof ScoreTaskEntity.GradeTasksBean) {
                //结束计时
                endTimerWithAgents((ScoreTaskEntity.GradeTasksBean) object);
            }
        }
    }

    /**
     * Created with the no-argument constructor, so it runs on the looper of the thread that builds
     * the adapter. Each delivered message sends one exposure event tagged with the task id and
     * name from its bundle, and sends nothing if mContext is null.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (mContext != null) {
                Bundle bundle = msg.getData();
                MobAgentUtils.addAgent(mContext, "xqd_task_exposure",
                        new Pair<String, String>("id", bundle.getString("taskId")),
                        new Pair<String, String>("idname", bundle.getString("taskName"))
                );
            }
        }
    };

    /**
     * Has one callback per task kind. Each receives the adapter position captured at bind time, so
     * the implementer reads the item from the data list and should expect an index that counts the
     * title rows too.
     */
    public interface OnTaskClickListener {
        void clickTask(int position);

        void clickWithdrawalTask(int position);

        void clickLiveTask(int position);
    }
}
