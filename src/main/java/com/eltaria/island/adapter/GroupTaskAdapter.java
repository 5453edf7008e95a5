/*
 * Renders a mixed list in which each String entry is a section header and each
 * GroupTaskBean.TasksBean is a task row. getItemViewType picks the row type from the entry's
 * runtime class, getLayoutId maps that type to a layout, and onBindItemHolder fills the views. The
 * first time a task id is bound, it is reported through MobAgentUtils; taskIdHashSet keeps those
 * reports to one per id. Taps on a task's action button go to the registered
 * OnGroupTaskClickListener. Ids 126, 127 and 128 go to onWelfareTaskClick, and other ids go to
 * onGroupTaskClick only while the task is open, or always for id 117.
 */
package com.eltaria.island.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.island.bean.GroupTaskBean;
import com.eltaria.widget.recyclerview.ListBaseAdapter;
import com.eltaria.widget.recyclerview.SuperViewHolder;

import java.util.HashSet;

public class GroupTaskAdapter extends ListBaseAdapter<Object> {
    private static final int TYPE_TITLE = 1;
    private static final int TYPE_TASK = 2;
    private OnGroupTaskClickListener onGroupTaskClickListener;
    /**
     * Ids already reported as shown. The set lives as long as the adapter and is never cleared
     * here, so scrolling back, rebinding or replacing the list does not report an id a second
     * time.
     */
    private HashSet<Integer> taskIdHashSet = new HashSet<>();

    public GroupTaskAdapter(Context context) {
        super(context);
    }

    @Override
    public int getItemViewType(int position) {
        // Only String entries become headers; any other object, including a TasksBean, is typed
        // TYPE_TASK.
        Object data = getDataList().get(position);
        if (data instanceof String) {
            return TYPE_TITLE;
        } else {
            return TYPE_TASK;
        }
    }

    @Override
    public int getLayoutId(int viewType) {
        if (viewType == TYPE_TITLE) {
            return R.layout.item_group_task_title;
        }
        return R.layout.item_group_task;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        Object data = getDataList().get(position);

        if (data instanceof String) {
            View titleTopIv = holder.getView(R.id.titleTopView);
            ImageView taskTitleIv = holder.getView(R.id.taskTitleIv);
            TextView taskTitleTv = holder.getView(R.id.taskTitleTv);
            String taskTitle = (String) data;
            // The header text is matched against four fixed titles, and each match sets an icon
            // and the same text. Two of the titles share one icon. Any other string sets neither
            // the icon nor the text.
            if ("群主任务".equals(taskTitle)) {
                taskTitleIv.setImageResource(R.mipmap.icon_task_owner_title);
                taskTitleTv.setText("群主任务");
            } else if ("群员任务".equals(taskTitle)) {
                taskTitleIv.setImageResource(R.mipmap.icon_task_member_title);
                taskTitleTv.setText("群员任务");
            } else if ("集体任务".equals(taskTitle)) {
                taskTitleIv.setImageResource(R.mipmap.icon_task_all_title);
                taskTitleTv.setText("集体任务");
            }else if ("群福利任务".equals(taskTitle)) {
                taskTitleIv.setImageResource(R.mipmap.icon_task_all_title);
                taskTitleTv.setText("群福利任务");
            }
            // Only the header at adapter position 0 hides its top spacer, so every later section
            // keeps a gap above it.
            if (position != 0) {
                titleTopIv.setVisibility(View.VISIBLE);
            } else {
                titleTopIv.setVisibility(View.GONE);
            }
        } else if (data instanceof GroupTaskBean.TasksBean) {
            GroupTaskBean.TasksBean tasksBean = (GroupTaskBean.TasksBean) data;

            // The contains/add pair reports each id once. It sends a total event and a per-id
            // event whose key is the fixed prefix with the id appended, so id 42 gives
            // "xqd_show_grouptask_page_task_id42".
            if (!taskIdHashSet.contains(tasksBean.getId())) {
                taskIdHashSet.add(tasksBean.getId());
                //记录打开任务页的任务
                MobAgentUtils.addAgent(mContext, "xqd_show_grouptask_page_task"); //总条数
                MobAgentUtils.addAgent(mContext, "xqd_show_grouptask_page_task_id" + tasksBean.getId());//对应id的条数
            }


            ConstraintLayout taskInfoCl = holder.getView(R.id.taskInfoCl); //任务背景布局
            View taskBottomDivideView = holder.getView(R.id.divideView); // 底部分割线
            TextView taskTitleTv = holder.getView(R.id.taskTitleTv); // 任务标题
            TextView taskScoreTv = holder.getView(R.id.taskScoreTv);// 任务分数
            TextView taskDescriptionTv = holder.getView(R.id.taskDescTv);// 任务描述
            FrameLayout taskProgressFl = holder.getView(R.id.progressFL); // 任务进度控件
            ProgressBar taskProgressBar = holder.getView(R.id.progressBar); // 任务进度
            TextView taskProgressTv = holder.getView(R.id.progressTV); //任务进度文字
            TextView taskGotoTv = holder.getView(R.id.doTaskTv);//任务去完成

            taskTitleTv.setText(tasksBean.getName());

            // When isBack is 1, the row gets the tinted rounded background and no bottom divider;
            // any other value gives the plain background with the divider.
            if (tasksBean.getIsBack() == 1) {
                taskBottomDivideView.setVisibility(View.GONE);
                taskInfoCl.setBackgroundResource(R.drawable.shape_0f7c63fb_r8);
            } else {
                taskBottomDivideView.setVisibility(View.VISIBLE);
                taskInfoCl.setBackgroundResource(R.drawable.shape_ffffff);
            }

            // A positive active value shows "+N分", or "额外+N分" when isBack is 1; active 5 with
            // isBack 1 shows "额外+5分". With zero or a negative value, ids 126–128 hide the score
            // and all other ids show "无上限".
            if (tasksBean.getActive() > 0) {
                taskScoreTv.setVisibility(View.VISIBLE);
                if (tasksBean.getIsBack() == 1) {
                    taskScoreTv.setText(String.format("额外+%d分", tasksBean.getActive()));
                } else {
                    taskScoreTv.setText(String.format("+%d分", tasksBean.getActive()));
                }
            } else {
                if (tasksBean.getId() == 126 || tasksBean.getId() == 127 || tasksBean.getId() == 128) {
                    taskScoreTv.setVisibility(View.GONE); // 福利任务不显示分数
                } else {
                    taskScoreTv.setVisibility(View.VISIBLE);
                    taskScoreTv.setText("无上限");
                }
            }
            taskDescriptionTv.setText(tasksBean.getInfo());
            // The progress area appears only when totalProgress is above zero. The bar is capped
            // at the total while the text shows the raw count, so now 7 and total 5 give a full
            // bar and "7/5", or "name:7/5" when progressName is not empty.
            if (tasksBean.getTotalProgress() > 0) {
                taskProgressFl.setVisibility(View.VISIBLE);
                taskProgressBar.setMax(tasksBean.getTotalProgress());
                taskProgressBar.setProgress(Math.min(tasksBean.getNowProgress(), tasksBean.getTotalProgress()));
                String progressName = tasksBean.getProgressName();
                int now = tasksBean.getNowProgress();
                int total = tasksBean.getTotalProgress();
                taskProgressTv.setText(TextUtils.isEmpty(progressName) ? String.format("%d/%d",
                        now, total) : String.format("%s:%d/%d", progressName, now, total));
            } else {
                taskProgressFl.setVisibility(View.GONE);
            }

            // done 0 shows the purple "去完成" button. Any other value counts as completed. For ids
            // 126 and 127, isGet 1 gives "已领取" and any other value gives "领奖励"; every other id,
            // including 128, shows "已完成".
            if (tasksBean.getDone() == 0) { // 去完成
                taskGotoTv.setText("去完成");
                taskGotoTv.setBackgroundResource(R.drawable.shape_7c63fb_r);
            } else {
                // 任务已完成处理
                if (tasksBean.getId() == 126 || tasksBean.getId() == 127) {
                    //special for these tasks
                    if (tasksBean.getIsGet() == 1) {
                        taskGotoTv.setText("已领取");
                        taskGotoTv.setBackgroundResource(R.drawable.shape_dcdee0_r);
                    } else {
                        taskGotoTv.setText("领奖励");
                        taskGotoTv.setBackgroundResource(R.drawable.shape_7c63fb_r);
                    }
                } else {
                    //common
                    taskGotoTv.setBackgroundResource(R.drawable.shape_dcdee0_r);
                    taskGotoTv.setText("已完成");
                }
            }

            // A new listener is set on every bind and captures this bind's tasksBean, so a
            // recycled view always acts on the row it currently shows.
            taskGotoTv.setOnClickListener(view -> {
                // Ids 126–128 reach onWelfareTaskClick whatever their done state, and no click
                // events are reported for them.
                if (isSpecifiedTask(tasksBean.getId())){
                    if (onGroupTaskClickListener != null){
                        onGroupTaskClickListener.onWelfareTaskClick(tasksBean.getId(),tasksBean);
                    }
                }else {
                    // Click events are reported only when a listener is set, just before
                    // onGroupTaskClick. Completed tasks other than 117 ignore the tap.
                    if (tasksBean.getDone() == 0 || tasksBean.getId() == 117) { // 117 任务完成后仍可点击
                        if (onGroupTaskClickListener != null) {
                            MobAgentUtils.addAgent(mContext, "xqd_click_grouptask_page_task"); //总条数
                            MobAgentUtils.addAgent(mContext, "xqd_click_grouptask_page_task_id" + tasksBean.getId());//对应id的条数
                            onGroupTaskClickListener.onGroupTaskClick(tasksBean.getId());
                        }
                    }
                }
            });
        }
    }

    /**
     * Passing null turns off all button callbacks, and taps are then ignored.
     */
    public void setOnGroupTaskClickListener(OnGroupTaskClickListener listener) {
        this.onGroupTaskClickListener = listener;
    }

    /**
     * Callbacks for the row button: onGroupTaskClick gets only the id, and onWelfareTaskClick also
     * gets the bound bean.
     */
    public interface OnGroupTaskClickListener {
        void onGroupTaskClick(int taskId);
        void onWelfareTaskClick(int taskId, GroupTaskBean.TasksBean bean);
    }

    /**
     * True for ids 126, 127 and 128. This is the same set that hides the score, while the button
     * label treats only 126 and 127 specially.
     */
    private boolean isSpecifiedTask(int taskId) {
        if (taskId==126||taskId == 127 || taskId == 128) return true;
        return false;
    }
}
