/*
 * Caches task data from a remote API in two static concurrent maps: grade tasks keyed by task id
 * and live-room tasks keyed by live id. fetchTaskList merges every category of the grade response
 * into the first map and then notifies an optional listener, while fetchLiveTaskList replaces the
 * second map's contents through updateLiveTaskList. isDoneTask and hasLiveTask only read these
 * maps, and doneTask and doneLiveTask change them after a task completes. Requests run on the io
 * scheduler and deliver results on the Android main thread, so successful fetches write the maps
 * from there. Because the maps are static, every instance sees the same cache.
 */
package com.eltaria.util;

import android.content.Context;
import android.util.Log;

import com.eltaria.bean.GradeTaskBean;
import com.eltaria.bean.LiveTaskMainBean;
import com.eltaria.net.IRecAgentApi;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 任务攻略辅助类
 */
public class TaskParserHelp {
    /**
     * Singleton holder, created on the first getInstance call through an unsynchronized null
     * check.
     */
    private static TaskParserHelp taskParserHelp;
    /**
     * Grade tasks keyed by task id, filled by fetchTaskList from six category lists; doneTask
     * marks entries in place rather than removing them.
     */
    private static ConcurrentHashMap<Integer, GradeTaskBean.TaskBean> concurrentHashMap = new ConcurrentHashMap<>();
    /**
     * Live-room tasks keyed by liveId rather than task id, wholly replaced on each
     * updateLiveTaskList call.
     */
    private static ConcurrentHashMap<Integer, LiveTaskMainBean.TaskBean> liveMap = new ConcurrentHashMap<>();
    private String TAG = TaskParserHelp.class.getSimpleName();

    /**
     * 任务完成了，根据id删除本地缓存
     */
    public LiveTaskMainBean.TaskBean doneLiveTask(int taskId) {
        return liveMap.remove(taskId);
    }

    /**
     * Sets done to 1 on the cached bean so isDoneTask reports it finished without a refetch; ids
     * not in the cache are ignored, and a later fetchTaskList overwrites the bean with the
     * server's copy.
     */
    public void doneTask(int taskId) {
        GradeTaskBean.TaskBean taskBean = concurrentHashMap.get(taskId);
        if (taskBean != null) {
            taskBean.done = 1;
        }
    }

    /**
     * Lazily creates the single instance; calls that find it non-null return the same object.
     */
    public static TaskParserHelp getInstance() {
        if (taskParserHelp == null) {
            taskParserHelp = new TaskParserHelp();
        }
        return taskParserHelp;
    }

    /**
     * Requests the live task list; on success the response replaces the live map, and nothing else
     * is notified.
     */
    public void fetchLiveTaskList(final Context context) {
        RetrofitManager.getRetrofit()
                .create(IRecAgentApi.class)
                .getLiveTaskList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<LiveTaskMainBean>(context) {
                    @Override
                    public void onSuccess(LiveTaskMainBean data) throws Exception {
                        updateLiveTaskList(data);
                    }

                }, new ThrowableConsumer(context) {
                    @Override
                    public boolean onErrorAll(int errorCode, String errorMsg) throws Exception {
                        // A positive error code shows the server message as a short toast and
                        // returns true; zero or negative codes return false with no toast from
                        // this handler.
                        if (errorCode > 0) {
                            AppToast.showShortText(context, errorMsg);
                            return true;
                        }
                        return false;
                    }
                });
    }

    /**
     * Callback passed to fetchTaskList, run after a successful response has been stored in the
     * grade map.
     */
    public interface TaskParserListener {
        void loadTaskComplete();
    }

    public void fetchTaskList(final Context context, final TaskParserListener listener) {
        RetrofitManager.getRetrofit()
                .create(IRecAgentApi.class)
                .gradeHome()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<GradeTaskBean>(context) {
                    @Override
                    public void onSuccess(GradeTaskBean data) throws Exception {
                        // Each category list may be null and is then skipped; an id present in
                        // several lists keeps the bean from the last one in the order new,
                        // advanced, super, day, many-days, special. The map is not cleared first,
                        // so tasks from earlier fetches that are absent from this response stay
                        // cached.
                        List<GradeTaskBean.TaskBean> newTaskList = data.newTasks;
                        if (newTaskList != null) {
                            for (GradeTaskBean.TaskBean task : newTaskList) {
                                concurrentHashMap.put(task.id, task);
                            }
                        }
                        List<GradeTaskBean.TaskBean> advancedTasks = data.advancedTasks;
                        if (advancedTasks != null) {
                            for (GradeTaskBean.TaskBean task : advancedTasks) {
                                concurrentHashMap.put(task.id, task);
                            }
                        }
                        List<GradeTaskBean.TaskBean> superTasks = data.superTasks;
                        if (superTasks != null) {
                            for (GradeTaskBean.TaskBean task : superTasks) {
                                concurrentHashMap.put(task.id, task);
                            }
                        }
                        List<GradeTaskBean.TaskBean> dayTasks = data.dayTasks;
                        if (dayTasks != null) {
                            for (GradeTaskBean.TaskBean task : dayTasks) {
                                concurrentHashMap.put(task.id, task);
                            }
                        }
                        List<GradeTaskBean.TaskBean> manyDaysTasks = data.manyDaysTasks;
                        if (manyDaysTasks != null) {
                            for (GradeTaskBean.TaskBean task : manyDaysTasks) {
                                concurrentHashMap.put(task.id, task);
                            }
                        }
                        List<GradeTaskBean.TaskBean> specialTasks = data.specialTasks;
                        if (specialTasks != null) {
                            for (GradeTaskBean.TaskBean task : specialTasks) {
                                concurrentHashMap.put(task.id, task);
                            }
                        }
                        // The listener is optional and fires only on success, never from the error
                        // handler.
                        if (listener != null) {
                            listener.loadTaskComplete();
                        }
                    }

                }, new ThrowableConsumer(context) {
                    @Override
                    public boolean onErrorAll(int errorCode, String errorMsg) throws Exception {
                        if (errorCode > 0) {
                            AppToast.showShortText(context, errorMsg);
                            return true;
                        }
                        return false;
                    }
                });
    }

    /**
     * 直播间任务列表存到本地
     */
    public void updateLiveTaskList(LiveTaskMainBean liveTaskBean) {
        // Clearing first drops live rooms missing from the new response; a null response or null
        // list leaves the map empty, and two tasks with the same liveId keep the later one.
        liveMap.clear();
        if (liveTaskBean != null && liveTaskBean.taskList != null) {
            for (LiveTaskMainBean.TaskBean task : liveTaskBean.taskList) {
                liveMap.put(task.liveId, task);
            }
        }
    }

    /**
     * 是否为多日礼包任务
     */
    public boolean isMoreDayGiftTask(int taskId) {
        // True for exactly nine fixed ids, each also declared in TaskConstants (DAY_152 to DAY_154
        // and DAY_158 to DAY_163); every other id returns false.
        return taskId == 152
                || taskId == 153
                || taskId == 154
                || taskId == 158
                || taskId == 159
                || taskId == 160
                || taskId == 161
                || taskId == 162
                || taskId == 163;
    }

    /**
     * 直播间是否存在对应任务
     */
    public boolean hasLiveTask(Context context, int liveId) {
        // When the map exists, no fetch happens here, so the answer reflects the last
        // fetchLiveTaskList or updateLiveTaskList. True only when an entry exists for liveId and
        // its own liveId is positive; an empty map gives false.
        if (liveMap == null) {
            liveMap = new ConcurrentHashMap<>();
            fetchLiveTaskList(context);
            return false;
        }
        LiveTaskMainBean.TaskBean taskBean = liveMap.get(liveId);
        if (taskBean != null && taskBean.liveId > 0) {
            return true;
        }
        return false;
    }

    /**
     * 任务列表来自远程服务器
     * 判断某个任务 是否完成
     */
    public boolean isDoneTask(Context context, int taskId) {
        // When the map exists, it is only read, with no fetch. An id missing from the cache counts
        // as done: before any fetch has stored data, isDoneTask(context, 112) returns true. A
        // cached task returns true for any nonzero done value and false only when done is 0.
        if (concurrentHashMap == null) {
            concurrentHashMap = new ConcurrentHashMap<>();
            fetchTaskList(context, null);
            return false;
        }
        GradeTaskBean.TaskBean taskBean = concurrentHashMap.get(taskId);
        if (taskBean == null)  {
            return true;
        }
        return taskBean.done != 0;
    }

    /**
     * Task ids named after their own numeric values; the numbering has gaps (for example 106, 126
     * to 128 and 505 are absent).
     */
    public static class TaskConstants {
        public static final int DAY_100 = 100;
        public static final int DAY_101 = 101;
        public static final int DAY_102 = 102;
        public static final int DAY_103 = 103;
        public static final int DAY_104 = 104;
        public static final int DAY_105 = 105;
        public static final int DAY_107 = 107;
        public static final int DAY_108 = 108;
        public static final int DAY_109 = 109;
        public static final int DAY_110 = 110;
        public static final int DAY_111 = 111;
        public static final int DAY_112 = 112;
        public static final int DAY_113 = 113;
        public static final int DAY_114 = 114;
        public static final int DAY_115 = 115;
        public static final int DAY_116 = 116;
        public static final int DAY_117 = 117;
        public static final int DAY_118 = 118;
        public static final int DAY_119 = 119;
        public static final int DAY_120 = 120;
        public static final int DAY_121 = 121;
        public static final int DAY_122 = 122;
        public static final int DAY_123 = 123;
        public static final int DAY_124 = 124;
        public static final int DAY_125 = 125;
        public static final int DAY_129 = 129;
        public static final int DAY_130 = 130;
        public static final int DAY_138 = 138;
        public static final int DAY_139 = 139;
        public static final int DAY_140 = 140;
        public static final int DAY_141 = 141;
        public static final int DAY_143 = 143;
        public static final int DAY_144 = 144;
        public static final int DAY_145 = 145;
        public static final int DAY_146 = 146;
        public static final int DAY_148 = 148;
        public static final int DAY_149 = 149;
        public static final int DAY_150 = 150;
        public static final int DAY_151 = 151;
        public static final int DAY_152 = 152;
        public static final int DAY_153 = 153;
        public static final int DAY_154 = 154;
        public static final int DAY_155 = 155;
        public static final int DAY_156 = 156;
        public static final int DAY_157 = 157;
        public static final int DAY_158 = 158;
        public static final int DAY_159 = 159;
        public static final int DAY_160 = 160;
        public static final int DAY_161 = 161;
        public static final int DAY_162 = 162;
        public static final int DAY_163 = 163;
        public static final int DAY_166 = 166;
        public static final int DAY_168 = 168;
        public static final int DAY_169 = 169;
        public static final int DAY_170 = 170;
        public static final int DAY_171 = 171;
        public static final int DAY_172 = 172;
        public static final int DAY_173 = 173;
        public static final int DAY_174 = 174;
        public static final int DAY_175 = 175;
        public static final int DAY_176 = 176;
        public static final int DAY_177 = 177;
        public static final int DAY_178 = 178;
        public static final int DAY_179 = 179;
        public static final int DAY_180 = 180;
        public static final int DAY_181 = 181;
        public static final int DAY_182 = 182;
        public static final int DAY_183 = 183;
        public static final int DAY_184 = 184;
        public static final int DAY_186 = 186;
        public static final int DAY_187 = 187;

        public static final int DAY_500 = 500;
        public static final int DAY_501 = 501;
        public static final int DAY_502 = 502;
        public static final int DAY_503 = 503;
        public static final int DAY_504 = 504;


        public static final int DAY_506 = 506;
        public static final int DAY_507 = 507;
        public static final int DAY_508 = 508;


        public static final int DAY_509 = 509;
        public static final int DAY_510 = 510;
        public static final int DAY_511 = 511;
        public static final int DAY_512 = 512;

    }

    /**
     * 获取未完成的新手教程任务
     */
    public LinkedHashMap<Integer, GradeTaskBean.TaskBean> getGuideUnFinishTask() {
        // Builds a new empty LinkedHashMap and returns it unchanged, so the size log always
        // reports 0 and callers always receive an empty map.
        Log.d(TAG, "getGuideUnFinishTask");
        LinkedHashMap<Integer, GradeTaskBean.TaskBean> maps = new LinkedHashMap<>();
        Log.d(TAG, "getGuideUnFinishTask size: " + maps.size());
        return maps;
    }

    /**
     * 获取的已完成的下一个任务的名字
     */
    public String getNextLevelText(int taskId) {
        // Maps seven task ids to fixed Chinese labels, for example DAY_112 gives "点赞动态"; the ids
        // are distinct, so branch order does not affect the result, and any other id falls through
        // to an empty string.
        if (taskId ==  TaskConstants.DAY_112) {
            return "点赞动态";
        } else if (taskId ==  TaskConstants.DAY_113) {
            return "关注一个好友";
        } else if (taskId ==  TaskConstants.DAY_111) {
            return "首次评论";
        } else if (taskId ==  TaskConstants.DAY_115) {
            return "首次送花";
        } else if (taskId ==  TaskConstants.DAY_114) {
            return "和岛友聊天";
        } else if (taskId ==  TaskConstants.DAY_116) {
            return "加入一个群组";
        } else if (taskId ==  TaskConstants.DAY_105) {
            return "完善个人信息";
        }
        return "";
    }
}
