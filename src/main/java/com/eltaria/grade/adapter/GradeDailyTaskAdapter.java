/*
 * Binds a mixed list of section-title strings and three kinds of task beans into two row layouts.
 * String entries use the title layout and any other object uses the task layout, as chosen by
 * getItemViewType and getLayoutId. onBindItemHolder then branches again on the runtime type of
 * each entry to fill that shared task layout, logs an exposure event the first time each task id
 * is bound, and passes button taps to the OnTaskClickListener by list position. The daily-tasks
 * title row also carries a switch that stores a reminder flag in SpManager and adds or removes a
 * calendar event once the calendar permissions are granted.
 */
package com.eltaria.grade.adapter;

import android.Manifest;
import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.util.Pair;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.bytedance.sdk.commonsdk.biz.proguard.ra.PermissionRequest;
import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.common.sp.SpContants;
import com.eltaria.base.common.sp.SpManager;
import com.eltaria.bean.LiveTaskMainBean;
import com.eltaria.gold.bean.WithdrawHomeBean;
import com.eltaria.grade.GradeRecordActivity;
import com.eltaria.grade.bean.ScoreTaskEntity;
import com.eltaria.mine.utils.CalendarReminderUtils;
import com.eltaria.net.glide.GlideUtil;
import com.eltaria.util.DateUtil;
import com.eltaria.util.FontUtil;
import com.eltaria.util.TaskParserHelp;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;
import com.eltaria.widget.round.RoundRectImageView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashSet;
import java.util.Objects;

/**
 * The three exposure sets live as long as the adapter, so each exposure event fires once per id
 * even though rows are rebound on every scroll. Clearing them means creating a new adapter.
 */
public class GradeDailyTaskAdapter extends ListBaseAdapter<Object> {

    /**
     * Ids of grade task beans already reported as exposed. It is kept apart from the other two
     * sets, so the same number used as a withdrawal or live task id is tracked on its own.
     */
    private HashSet<Integer> toDayTaskExposureHashSet;
    /**
     * Ids of live task beans already reported as exposed.
     */
    private HashSet<Integer> taskIdExposureHashSet;
    /**
     * Ids of withdrawal task beans already reported as exposed.
     */
    private HashSet<Integer> cashTaskIdExposureHashSet;

    /**
     * May be null. Every click handler checks it first and does nothing, not even the click
     * logging, when it is absent.
     */
    private OnTaskClickListener onTaskClickListener;

    /**
     * Each callback gets the adapter position, not a task id, so the receiver looks the entry up
     * by index in the same list. clickTask serves grade tasks, clickWithdrawalTask serves
     * withdrawal tasks and clickLiveTask serves live tasks.
     */
    public interface OnTaskClickListener {
        void clickTask(int index);

        void clickWithdrawalTask(int index);

        void clickLiveTask(int index);
    }

    /**
     * There are only two view types. All bean types share the task layout, and the bind method
     * tells them apart by instanceof.
     */
    private static final int TYPE_TITLE = 1;
    private static final int TYPE_CREDITTASK = 2;

    public GradeDailyTaskAdapter(Context context, OnTaskClickListener listener) {
        super(context);
        toDayTaskExposureHashSet = new HashSet<>();
        taskIdExposureHashSet = new HashSet<>();
        cashTaskIdExposureHashSet = new HashSet<>();
        this.onTaskClickListener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        // Any String is a section header. Every other object, whatever its class, gets the task
        // layout.
        if (mDataList.get(position) instanceof String) {
            return TYPE_TITLE;
        } else {
            return TYPE_CREDITTASK;
        }
    }

    @Override
    public int getLayoutId(int viewType) {

        if (viewType == TYPE_TITLE) {
            return R.layout.item_adapter_grade_title;
        } else {
            return R.layout.item_adapter_grade_task;
        }
    }

    @Override
    public void onBindItemHolder(final SuperViewHolder holder, final int position) {
        Object object = mDataList.get(position);
        if (object instanceof String) {
            RelativeLayout taskSignRl = ((RelativeLayout) holder.getView(R.id.taskSignRl));
            Switch taskSignSwitch = ((Switch) holder.getView(R.id.taskSignSwitch));
            TextView titleTV = ((TextView) holder.getView(R.id.titleTV));
            TextView recordTV = ((TextView) holder.getView(R.id.recordTV));
            TextView descTitleTV = ((TextView) holder.getView(R.id.descTitleTV));
            View titleTopTv = holder.getView(R.id.titleTopTv);
            // The top spacer is hidden only on the header at position 0, so later headers keep a
            // gap above them.
            if(position == 0){
                titleTopTv.setVisibility(View.GONE);
            }else{
                titleTopTv.setVisibility(View.VISIBLE);
            }
            recordTV.setOnClickListener(v -> {
                GradeRecordActivity.start(mContext);
            });
            String titlename = (String) object;
            // Matching is on the exact title text. The daily-tasks title shows the reminder
            // switch. The super-tasks and multi-day-tasks titles show a fixed subtitle instead.
            // Any other title shows neither.
            if ("每日任务".equals(titlename)) {
                taskSignRl.setVisibility(View.VISIBLE);
                descTitleTV.setVisibility(View.GONE);
            } else if ("超级任务".equals(titlename)) {
                taskSignRl.setVisibility(View.GONE);
                descTitleTV.setVisibility(View.VISIBLE);
                descTitleTV.setText("获得大量经验值和礼物");
            } else if ("多日任务".equals(titlename)) {
                taskSignRl.setVisibility(View.GONE);
                descTitleTV.setVisibility(View.VISIBLE);
                descTitleTV.setText("连续完成可获得额外奖励");
            } else {
                taskSignRl.setVisibility(View.GONE);
                descTitleTV.setVisibility(View.GONE);
            }
            recordTV.setVisibility(View.GONE);
            titleTV.setText((String) object);
            // Because the row is recycled, the listener from an earlier bind is still attached
            // when setChecked runs here. The isPressed guard in that listener keeps this call from
            // starting a calendar action.
            if (SpManager.getCommonInstance().getBoolean(SpContants.MINE_SIGN)) {
                taskSignSwitch.setChecked(true);
            } else {
                taskSignSwitch.setChecked(false);
            }
            taskSignSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
                // Only changes made by a touch pass this guard. Programmatic setChecked calls,
                // like the one above, return here.
                if (!buttonView.isPressed()) return;
                if (isChecked) {
                    // The switch is already stored as on, so no second calendar event is added.
                    if (SpManager.getCommonInstance().getBoolean(SpContants.MINE_SIGN))
                        return;
                    MobAgentUtils.addAgent(mContext, "xqd_daytask_remind_open", new Pair<>("pagename", "等级页面"));

                    // The event is scheduled only when both calendar permissions are granted. On
                    // denial nothing is stored and no event is added.
                    PermissionRequest.requestPermissions((allPermissionsGranted, list) -> {
                        if (!allPermissionsGranted) {
                            return;
                        }
                        // Builds today's date at 10:00:00 by formatting today's date and then
                        // parsing it back with a time appended. Both formats use the default
                        // locale and time zone.
                        SimpleDateFormat dayFormat = new SimpleDateFormat("yyyy年MM月dd日");
//                시간을 입력하여 자동으로 날짜를 생성합니다. 날짜는 현재 날짜입니다.
                        String todayAtTen = dayFormat.format(new Date(System.currentTimeMillis())) + " 10:00:00";
                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss");
                        try {
                            Date date = simpleDateFormat.parse(todayAtTen);
                            Objects.requireNonNull(date);
                            long startTime = date.getTime();
//                该系统时间大于今天10点。就设置明天
                            if (System.currentTimeMillis() > startTime) {
                                // Past 10:00 today, the reminder starts at 10:00 tomorrow instead.
                                // Enabling it at 14:30 gives tomorrow 10:00, while enabling it at
                                // 09:00 gives today 10:00. If the DateUtil string does not fit the
                                // pattern, the ParseException below is caught and the flag stays
                                // unset.
                                date = simpleDateFormat.parse(DateUtil.tomorrowDateStr() + " 10:00:00");
                                Objects.requireNonNull(date);
                                startTime = date.getTime();
                            }
                            // The flag is stored only after both parses succeed, so a parse
                            // failure leaves the reminder recorded as off.
                            SpManager.getCommonInstance().putBoolean(SpContants.MINE_SIGN, true);
                            // deleteCalendarEvent below finds this event by the same title string,
                            // so the two strings must stay identical.
                            CalendarReminderUtils.addCalendarEvent(mContext, "【星乐谷】每日签到可获得金币奖励，快来签到吧！", "打开星乐谷APP，进入“我的”进行签到。", startTime, 0);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }, mContext, Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR);
                } else {
                    MobAgentUtils.addAgent(mContext, "xqd_daytask_remind_close", new Pair<>("pagename", "等级页面"));
                    // Turning the switch off clears the flag at once, whatever the permission
                    // result. Only the calendar deletion waits for the permissions.
                    SpManager.getCommonInstance().putBoolean(SpContants.MINE_SIGN, false);
                    PermissionRequest.requestPermissions((allPermissionsGranted, list) -> {
                        if (!allPermissionsGranted) {
                            // On denial the switch is set to unchecked and the calendar event
                            // stays in place.
                            taskSignSwitch.setChecked(false);
                            return;
                        }
                        CalendarReminderUtils.deleteCalendarEvent(mContext, "【星乐谷】每日签到可获得金币奖励，快来签到吧！", true);
                    }, mContext, Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR);
                }
            });
        } else if (object instanceof ScoreTaskEntity.GradeTasksBean) {
            ScoreTaskEntity.GradeTasksBean item = (ScoreTaskEntity.GradeTasksBean) object;
            // Logs the generic exposure event plus a second event with the task id appended, once
            // per id for this adapter.
            if (!toDayTaskExposureHashSet.contains(item.getId())) {
                toDayTaskExposureHashSet.add(item.getId());
                MobAgentUtils.addAgent(mContext, "xqd_mine_leveltask_exposure");
                String xqd_mine_leveltask_exposure_id = "xqd_mine_leveltask_exposure_id" + item.getId();
                MobAgentUtils.addAgent(mContext, xqd_mine_leveltask_exposure_id);
            }
            FrameLayout rootLl = ((FrameLayout) holder.getView(R.id.rootLl));
            TextView taskNameTV = ((TextView) holder.getView(R.id.taskNameTV));
            TextView taskCreditTV = ((TextView) holder.getView(R.id.taskCreditTV)); //经验值
            TextView finishTaskTV = ((TextView) holder.getView(R.id.finishTaskTV)); //去完成
            FrameLayout progressFL = ((FrameLayout) holder.getView(R.id.progressFL)); //进度条
            ProgressBar progressBar = ((ProgressBar) holder.getView(R.id.progressBar)); //进度条
            TextView progressTV = ((TextView) holder.getView(R.id.progressTV));

            RoundRectImageView rewardGiftIv = ((RoundRectImageView) holder.getView(R.id.rewardGiftIv));
            TextView rewardNumTv = ((TextView) holder.getView(R.id.rewardNumTv));
            TextView tagNumTv = ((TextView) holder.getView(R.id.tagNumTv));
            TextView bigRewardTv = ((TextView) holder.getView(R.id.bigRewardTv));

            tagNumTv.setTypeface(FontUtil.getInstance().getDinCondensedBoldTypeFace(mContext));
            // Numbers of 9 or below are zero-padded to two digits: 7 shows as 07, while 12 shows
            // as 12.
            tagNumTv.setText(item.getTaskNumber() <= 9 ? String.format("%02d", item.getTaskNumber()) : String.valueOf(item.getTaskNumber()));

            // Multi-day gift tasks show days done out of total days. Other tasks show times done
            // out of total times. Either count is capped at the total, so 5 done of 3 shows 3/3
            // with a full bar.
            if(TaskParserHelp.getInstance().isMoreDayGiftTask(item.getId())){
                progressFL.setVisibility(View.VISIBLE);
                progressTV.setText((item.getDoneDay() >= item.getTotalDays() ? item.getTotalDays() : item.getDoneDay()) + "/" + item.getTotalDays());
                progressBar.setMax(item.getTotalDays());
                progressBar.setProgress(Math.min(item.getDoneDay(), item.getTotalDays()));
            }else{
                // With a total of 0 the whole progress area is hidden, although its text and bar
                // are still set.
                progressFL.setVisibility(item.getTotalTime() == 0 ? View.GONE : View.VISIBLE);
                progressTV.setText((item.getTime() >= item.getTotalTime() ? item.getTotalTime() : item.getTime()) + "/" + item.getTotalTime());
                progressBar.setMax(item.getTotalTime());
                progressBar.setProgress(Math.min(item.getTime(), item.getTotalTime()));
            }

            // This event is logged on every bind of id 150, not once per id through the exposure
            // set.
            if (item.getId() == 150) {
                MobAgentUtils.addAgent(mContext, "xqd_level_task_newgift_exposure");
            }

            // 这些任务在按钮旁显示礼物图标和数量
            boolean isGiftTask =
                    item.getId() == 161
                            || item.getId() == 162
                            || item.getId() == 163
                            || item.getId() == 166
                            || item.getId() == 158
                            || item.getId() == 159
                            || item.getId() == 160
                            || item.getId() == 151
                            || item.getId() == 152
                            || item.getId() == 153
                            || item.getId() == 154;

            // The gift icon and count are hidden on every bind because the holder may be recycled
            // from a gift row. Only unfinished gift tasks show them again.
            rewardGiftIv.setVisibility(View.GONE);
            rewardNumTv.setVisibility(View.GONE);
            // A value of 1 means finished. Ids 501 and 502 still offer the orange claim button
            // while getAd() is nonzero and getIsGet() is not 1. Every other finished task shows
            // the grey claimed label with its click listener removed.
            if (item.getDone() == 1) {
                if (item.getId() == 502
                        || item.getId() == 501) {
                    if (item.getAd() != 0 && item.getIsGet() != 1) {
                        finishTaskTV.setTextColor(Color.parseColor("#ffffff"));
                        finishTaskTV.setBackgroundResource(R.drawable.shape_ff7011_r);
                        finishTaskTV.setText("去领取");
                        finishTaskTV.setOnClickListener(view -> {
//                        领取当前的任务
                            if (onTaskClickListener != null) {
                                onTaskClickListener.clickTask(position);
                            }
                        });
                    } else {
                        finishTaskTV.setBackgroundResource(R.mipmap.bg_task_finish_btn);
                        finishTaskTV.setText("已领取");
                        finishTaskTV.setTextColor(Color.parseColor("#8F939B"));
                        finishTaskTV.setOnClickListener(null);
                    }
                } else {
                    finishTaskTV.setBackgroundResource(R.mipmap.bg_task_finish_btn);
                    finishTaskTV.setText("已领取");
                    finishTaskTV.setTextColor(Color.parseColor("#8F939B"));
                    finishTaskTV.setOnClickListener(null);
                }
            } else {

                // Unfinished tasks always get the orange button style. Only the label and the
                // reward icon depend on the id.
                finishTaskTV.setTextColor(Color.parseColor("#ffffff"));
                finishTaskTV.setBackgroundResource(R.drawable.shape_ff7011_r);

                // Gift tasks show the gift icon and count beside a go-complete label. A 0 passed
                // to GlideUtil is forwarded unchanged.
                if (isGiftTask) {
                    rewardGiftIv.setVisibility(View.VISIBLE);
                    rewardNumTv.setVisibility(View.VISIBLE);
                    GlideUtil.loadIcon(mContext, item.getGiftIcon(), rewardGiftIv, 0);
                    rewardNumTv.setText(String.valueOf(item.getGiftNumber()));

                    finishTaskTV.setText("去完成");
                } else {
                    // The label is chosen by id. Ids 100 and 109 get the sign-in label. Id 104
                    // shows keep inviting once getTime() is above 0, and go invite before that. Id
                    // 105 gets the fill-in label. Every other id gets go complete.
                    if (item.getId() == 100
                            || item.getId() == 109) {
//                        签到
                        finishTaskTV.setText("签到");
                    } else if(item.getId() == 104) {
//                        邀请徒弟
                        if(item.getTime()>0){
                            finishTaskTV.setText("继续邀请");
                        }else{
                            finishTaskTV.setText("去邀请");
                        }
                    }else if(item.getId() == 105) {
                        finishTaskTV.setText("去完善");
                    }else{
                        finishTaskTV.setText("去完成");
                    }
                }
                // A tap logs both exposure events again without checking the exposure set, then
                // reports the position to clickTask.
                finishTaskTV.setOnClickListener(view -> {
//                        领取当前的任务
                    if (onTaskClickListener != null) {
                        MobAgentUtils.addAgent(mContext, "xqd_mine_leveltask_exposure");
                        MobAgentUtils.addAgent(mContext, "xqd_mine_leveltask_exposure_id" + item.getId());
                        onTaskClickListener.clickTask(position);
                    }
                });
            }

            taskNameTV.setText(item.getName());
            // getInfo() is parsed as HTML, so markup in that text formats the credit line.
            taskCreditTV.setText(Html.fromHtml(item.getInfo()));
            // The big-reward tag shows only when getIsBig() is 1.
            bigRewardTv.setVisibility(item.getIsBig() == 1 ? View.VISIBLE : View.GONE);

        } else if (object instanceof WithdrawHomeBean.TasksBean) {
            WithdrawHomeBean.TasksBean item = (WithdrawHomeBean.TasksBean) object;

            // Uses the money-suffixed event name and the separate withdrawal set, so these ids
            // don't collide with grade task ids.
            if (!cashTaskIdExposureHashSet.contains(item.getId())) {
                cashTaskIdExposureHashSet.add(item.getId());
                MobAgentUtils.addAgent(mContext, "xqd_mine_leveltask_exposure");
                String xqd_mine_leveltask_exposure_money = "xqd_mine_leveltask_exposure_money" + item.getId();
                MobAgentUtils.addAgent(mContext, xqd_mine_leveltask_exposure_money);
            }
            TextView taskNameTV = ((TextView) holder.getView(R.id.taskNameTV));
            TextView taskCreditTV = ((TextView) holder.getView(R.id.taskCreditTV)); //经验值
            TextView finishTaskTV = ((TextView) holder.getView(R.id.finishTaskTV)); //去完成
            FrameLayout progressFL = ((FrameLayout) holder.getView(R.id.progressFL)); //进度条
            ProgressBar progressBar = ((ProgressBar) holder.getView(R.id.progressBar)); //进度条
            TextView progressTV = ((TextView) holder.getView(R.id.progressTV));

            RoundRectImageView rewardGiftIv = ((RoundRectImageView) holder.getView(R.id.rewardGiftIv));
            TextView rewardNumTv = ((TextView) holder.getView(R.id.rewardNumTv));
            TextView bigRewardTv = ((TextView) holder.getView(R.id.bigRewardTv));
            TextView tagNumTv = ((TextView) holder.getView(R.id.tagNumTv));

            // Withdrawal rows never show the big-reward tag or the gift reward. They are hidden
            // explicitly because a recycled holder may have shown them for a grade task.
            bigRewardTv.setVisibility(View.GONE);
            rewardGiftIv.setVisibility(View.GONE);
            rewardNumTv.setVisibility(View.GONE);

            tagNumTv.setTypeface(FontUtil.getInstance().getDinCondensedBoldTypeFace(mContext));
            tagNumTv.setText(item.getWithdrawTaskNumber() <= 9 ? String.format("%02d", item.getWithdrawTaskNumber()) : String.valueOf(item.getWithdrawTaskNumber()));

            taskNameTV.setText(item.getName());
            taskCreditTV.setText(item.getInfo());

            // The progress bar appears only when the daily ad-view total is positive. The count is
            // capped at the total, so 4 of 3 shows 3/3.
            if (item.getToDayAdViewTotal() > 0) {
                progressFL.setVisibility(View.VISIBLE);
                progressBar.setMax(item.getToDayAdViewTotal());
                progressBar.setProgress(Math.min(item.getToDayAdViewNum(), item.getToDayAdViewTotal()));
                progressTV.setText((item.getToDayAdViewNum() >= item.getToDayAdViewTotal() ? item.getToDayAdViewTotal() : item.getToDayAdViewNum()) + "/" + item.getToDayAdViewTotal());
            } else {
                progressFL.setVisibility(View.GONE);
            }

            // A value of 0 shows the item's own button text in the orange style. Any other value
            // shows the grey claimed label.
            if (item.getDone() == 0) {
                finishTaskTV.setText(item.getButton());
                finishTaskTV.setTextColor(Color.parseColor("#ffffff"));
                finishTaskTV.setBackgroundResource(R.drawable.shape_ff7011_r);
            } else {
                finishTaskTV.setBackgroundResource(R.mipmap.bg_task_finish_btn);
                finishTaskTV.setText("已领取");
                finishTaskTV.setTextColor(Color.parseColor("#8F939B"));
                finishTaskTV.setOnClickListener(null);
            }
            // This listener is attached after the done check, so it applies to every withdrawal
            // row. It logs the click events and passes the position to clickWithdrawalTask.
            finishTaskTV.setOnClickListener(view -> {
                if (onTaskClickListener != null) {
                    MobAgentUtils.addAgent(mContext, "xqd_mine_leveltask_click_money" + item.getId());
                    MobAgentUtils.addAgent(mContext, "xqd_mine_leveltask_click");
                    onTaskClickListener.clickWithdrawalTask(position);
                }
            });
        } else if (object instanceof LiveTaskMainBean.TaskBean) {
            LiveTaskMainBean.TaskBean item = (LiveTaskMainBean.TaskBean) object;
            // Live task beans expose public fields rather than getters, and their ids go into
            // their own exposure set.
            if (!taskIdExposureHashSet.contains(item.taskId)) {
                taskIdExposureHashSet.add(item.taskId);
                MobAgentUtils.addAgent(mContext, "xqd_mine_leveltask_exposure");
                String xqd_mine_leveltask_exposure_id = "xqd_mine_leveltask_exposure_id" + item.taskId;
                MobAgentUtils.addAgent(mContext, xqd_mine_leveltask_exposure_id);
            }
            TextView taskNameTV = ((TextView) holder.getView(R.id.taskNameTV));
            TextView taskCreditTV = ((TextView) holder.getView(R.id.taskCreditTV)); //经验值
            TextView finishTaskTV = ((TextView) holder.getView(R.id.finishTaskTV)); //去完成
            FrameLayout progressFL = ((FrameLayout) holder.getView(R.id.progressFL)); //进度条
            ProgressBar progressBar = ((ProgressBar) holder.getView(R.id.progressBar)); //进度条
            TextView progressTV = ((TextView) holder.getView(R.id.progressTV));

            RoundRectImageView rewardGiftIv = ((RoundRectImageView) holder.getView(R.id.rewardGiftIv));
            TextView rewardNumTv = ((TextView) holder.getView(R.id.rewardNumTv));
            TextView tagNumTv = ((TextView) holder.getView(R.id.tagNumTv));
            TextView bigRewardTv = ((TextView) holder.getView(R.id.bigRewardTv));
            bigRewardTv.setVisibility(View.GONE);

            tagNumTv.setTypeface(FontUtil.getInstance().getDinCondensedBoldTypeFace(mContext));
            // The tag number comes from taskId, padded the same way as the other task types.
            tagNumTv.setText(item.taskId <= 9 ? String.format("%02d", item.taskId) : String.valueOf(item.taskId));

            rewardGiftIv.setVisibility(View.GONE);
            rewardNumTv.setVisibility(View.GONE);

            taskNameTV.setText(item.name);
            taskCreditTV.setText(item.info);

            // Live task rows always hide progress and show the orange go-complete button, whatever
            // the task state.
            progressFL.setVisibility(View.GONE);
            finishTaskTV.setText("去完成");
            finishTaskTV.setTextColor(Color.parseColor("#ffffff"));
            finishTaskTV.setBackgroundResource(R.drawable.shape_ff7011_r);
            // A tap logs the id-suffixed and generic click events, then passes the position to
            // clickLiveTask.
            finishTaskTV.setOnClickListener(view -> {
                if (onTaskClickListener != null) {
                    MobAgentUtils.addAgent(mContext, "xqd_mine_leveltask_click_id" + item.taskId);
                    MobAgentUtils.addAgent(mContext, "xqd_mine_leveltask_click");
                    onTaskClickListener.clickLiveTask(position);
                }
            });
        }
    }
}
