/*
 * Sends recommendation and exposure events to the backend through Retrofit services, and holds the
 * int and string codes that callers pass as groups, item types, pages and actions. Most methods
 * send one request at once with RxJava: the request runs on the io scheduler and its result is
 * handled on the Android main thread. Every result handler here either ignores the body or only
 * looks at the error code. Single-item heat events instead go through the shared RecHeatHelp,
 * which queues them in a list and sends them as one batch on a repeating 3-second Timer. That
 * timer stops when the queue is empty, when a batch fails or when no user id is present, and each
 * new push starts it again.
 */
package com.eltaria.base.common;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.bean.DatagrandAppBean;
import com.eltaria.bean.DatagrandBean;
import com.eltaria.bean.RecBatchHeat;
import com.eltaria.net.IRecAgentApi;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.Serializable;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;

public class RecAgentUtils {

    /**
     * Built during class initialisation, and its constructor starts the flush timer right away.
     * With nothing queued yet, that timer stops on its first tick after 3 s.
     */
    private static RecHeatHelp sRecHeatHelp = new RecHeatHelp();

    public static final class DatagrandScene {
        /**
         * 个人首页动态feed流的场景
         */
        public static final String SCENE_DYNAMIC_PERSONAL = "android_community_personal";
        /**
         * 动态详情页相关推荐的场景
         */
        public static final String SCENE_DYNAMIC_RELATED = "android_community_related";
    }

    /**
     * 推荐用户默认特征 -1,0
     */
    public static int GROUP_DEFAULT = 0;
    /**
     * 11 最常联系人，,关注人，推荐好友，同龄人，同生日人，同城人，群好友
     */
    public static int GROUP_FRIENDS_TOP = 1;
    /**
     * 推荐好友 7
     */
    public static int GROUP_RECOMMEND_FRIEND = 2;
    /**
     * 推荐圈子  群主，群管理，同城，同龄，同生日,群热度
     */
    public static int GROUP_RECOMMEND_COMMUNITY = 3;
    /**
     * 推荐聊天顶部卡片 3
     */
    public static int GROUP_RECOMMEND_CHAT_CARD = 4;
    /**
     * 推荐聊天顶部轮播 6
     */
    public static int GROUP_RECOMMEND_CHAT_CAROUSEL = 5;
    /**
     * 14 圈子频道名称，圈子频道隐式反馈，圈子频道关键字搜索，热聊tab访问，动态tab访问，— > 圈子频道下的圈子冷数据， 16
     * 群特质：兴趣， 圈子频道名称，圈子频道隐式反馈，圈子频道关键字搜索，热聊tab访问，动态tab访问，圈子所属的频道，圈子类型（主题，情感，地区，兴趣），
     * 热聊tab访问，圈主是否是明星或达人，热聊tab访问
     */
    public static int GROUP_JOIN_GROUP_RECOMMEND = 8;
    /**
     * 首页模块： 1 默认特征 2 隐式反馈 3 用户标签 4 同龄人 5 同城人
     */
    public static int GROUP_FOUND_HOME = 9;
    /**
     * 圈子模块： 1默认特征 2隐式反馈 3加入的圈子 4同城人加入圈子 5同年龄人加入的圈子 6通讯录好友圈子
     */
    public static int GROUP_DISCOVER_RECOMMEND_LIST = 10;
    /**
     * 首页模块： 1 默认特征 2 隐式反馈 3 用户标签 4 4 同龄人 5 同城人
     */
    public static int GROUP_HOME_RECOMMEND_GROUP = 12;

    /**
     * 1. 圈子频道名称 2. 圈子频道隐式反馈， 3. 圈子频道关键字搜索, 4. 热聊tab访问, 5. 好友tab访问
     */
    public static int GROUP_HOME_CIRCLE = 13;


    /**
     * 屏蔽推荐群
     */
    public static void blockRecommendGroup(Context context, String id, int groupId) {
        // The request runs on the io scheduler and both handlers run on the main thread. Success
        // is ignored, and the error handler returns true only for a positive code: 500 gives true,
        // while 0 or -1 gives false. The other report methods up to exposeUserFeed follow this
        // same pattern.
        RetrofitManager.getRetrofit().create(IBaseApi.class).blockRecommendIsland(id, groupId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(context) {
                    @Override
                    public void onSuccess(String data) throws Exception {

                    }
                }, new ThrowableConsumer(context) {
                    @Override
                    public boolean onErrorAll(int code, String message) throws Exception {
                        return code > 0;
                    }
                });
    }

    /**
     * 配置投放频道 上报
     */
    public static void configChannelReport(Context context, int template, int page_id) {
        // Reports the template and page id of the shown channel slot, with the same handling as
        // blockRecommendGroup.
        RetrofitManager.getRetrofit().create(IBaseApi.class).configChannelReport(template, page_id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(context) {
                    @Override
                    public void onSuccess(String data) throws Exception {

                    }
                }, new ThrowableConsumer(context) {
                    @Override
                    public boolean onErrorAll(int code, String message) throws Exception {
                        return code > 0;
                    }
                });
    }

    /**
     * 曝光结友卡样式
     */
    public static void exposeFriendStyle(Context context, String uid, int template) {
        // Same pattern, carrying the user id and the card template that was shown.
        RetrofitManager.getRetrofit().create(IBaseApi.class).exposeFriendStyle(uid, template)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(context) {
                    @Override
                    public void onSuccess(String data) throws Exception {

                    }
                }, new ThrowableConsumer(context) {
                    @Override
                    public boolean onErrorAll(int code, String message) throws Exception {
                        return code > 0;
                    }
                });
    }

    /**
     * 小游戏曝光
     */
    public static void exposeGame(Context context, String gameId) {
        // Only the game id is sent.
        RetrofitManager.getRetrofit().create(IBaseApi.class).exposeGame(gameId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(context) {
                    @Override
                    public void onSuccess(String data) throws Exception {

                    }
                }, new ThrowableConsumer(context) {
                    @Override
                    public boolean onErrorAll(int code, String message) throws Exception {
                        return code > 0;
                    }
                });
    }

    /**
     * 首页豆流曝光、点击上报 type 1、2
     */
    public static void exposeHomeDouFlow(Context context, String idString, String type) {
        // idString is passed to douFlowExposure as given; nothing here splits or checks it.
        RetrofitManager.getRetrofit().create(IBaseApi.class).douFlowExposure(idString, type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(context) {
                    @Override
                    public void onSuccess(String data) throws Exception {

                    }
                }, new ThrowableConsumer(context) {
                    @Override
                    public boolean onErrorAll(int code, String message) throws Exception {
                        return code > 0;
                    }
                });
    }


    /**
     * 首页直播曝光
     */
    public static void exposeHomeLive(Context context, int channel) {
        // Only the channel number is reported.
        RetrofitManager.getRetrofit().create(IBaseApi.class).exposeLive(channel)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(context) {
                    @Override
                    public void onSuccess(String data) throws Exception {

                    }
                }, new ThrowableConsumer(context) {
                    @Override
                    public boolean onErrorAll(int code, String message) throws Exception {
                        return code > 0;
                    }
                });
    }


    /**
     * 上报动态曝光
     */
    public static void exposeUserFeed(Context context, String feedAnchor, String isGallery) {
        // Posts the feed anchor and gallery flag to readFeed. On success, a non-empty body is
        // parsed as a JSON object and its unreadFeed field is read with optInt, which yields 0
        // when the key is missing. An empty body is skipped, so JSONObject is never given an empty
        // string.
        RetrofitManager.getRetrofit().create(IBaseApi.class).readFeed(feedAnchor, isGallery)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(context) {
                    @Override
                    public void onSuccess(String data) throws Exception {
                        if (!TextUtils.isEmpty(data)) {
                            JSONObject object = new JSONObject(data);
                            int unreadFeed = object.optInt("unreadFeed");
                        }

                    }
                }, new ThrowableConsumer(context) {
                    @Override
                    public boolean onErrorAll(int code, String message) throws Exception {
                        return code > 0;
                    }
                });
    }

    /**
     * Returns the one shared RecHeatHelp, so every caller queues into the same list and shares one
     * timer.
     */
    public static RecHeatHelp getRecHeatInstance() {
        return sRecHeatHelp;
    }

    /**
     * Codes are not in name order (ALL_IMAGE is 1, ITEM_TEXT is 2), so always compare against the
     * constants.
     */
    public static final class ItemType {
        /**
         * 文本
         */
        public final static int ITEM_TEXT = 2;
        /**
         * 全景图
         */
        public final static int ALL_IMAGE = 1;
        /**
         * 大视频
         */
        public final static int LARGE_VIDEO = 3;
        /**
         * 小视频
         */
        public final static int SHORT_VIDEO = 4;
        /**
         * 音乐
         */
        public final static int MUSIC = 5;
        /**
         * 菜谱
         */
        public final static int RECIPE = 6;
        /**
         * 广告
         */
        public final static int ITEM_AD = 7;

        /**
         * 富文本
         */
        public final static int RICH_TEXT = 8;

        /**
         * 带图文
         */
        public final static int ARTICLE_ALBUM = 9;

    }

    /**
     * Page codes are numeric strings from "1" to "14", one per page, not ints.
     */
    public static final class Page {
        /**
         * 推荐页
         */
        public final static String PAGE_RECOMMEND = "1";
        /**
         * 关注页
         */
        public final static String PAGE_FOLLOW = "2";
        /**
         * 最新页
         */
        public final static String PAGE_NEWEST = "3";
        /**
         * 视频页
         */
        public final static String PAGE_VIDEOS = "4";
        /**
         * 普通圈子话题
         */
        public final static String PAGE_NORMAL_TOPIC_DETAIL = "5";
        /**
         * pk话题
         */
        public final static String PAGE_PK_TOPIC_DETAIL = "6";
        /**
         * 投票话题
         */
        public final static String PAGE_VOTE_TOPIC_DETAIL = "7";
        /**
         * 圈子热门
         */
        public final static String PAGE_ISLAND_HOT = "8";
        /**
         * 圈子最新
         */
        public final static String PAGE_ISLAND_NEWEST = "9";
        /**
         * 个人动态
         */
        public final static String PAGE_MINE_DYNAMIC = "10";
        /**
         * 个人点赞
         */
        public final static String PAGE_MINE_PRAISE = "11";
        /**
         * 个人评论
         */
        public final static String PAGE_MINE_COMMENT = "12";

        public final static String PAGE_DYNAMIC_PHOTO = "13";//动态相册

        public final static String PAGE_FRAUD_DETECT = "14";//甄假辨伪专栏
    }


    /*************************************** 结友动态 ************************************************/

    public static final class ActionType {
        /**
         * 结友动态 行为action
         */
        public static final class FriendsDatagrandAction {
            /**
             * 曝光
             */
            public static final int EXPOSE = 1;
            /**
             * 无动态click
             */
            public static final int NO_DATAGRAND_CLICK = 2;
            /**
             * 有动态click
             */
            public static final int DATAGRAND_CLICK = 3;
            /**
             * 加黑
             */
            public static final int ADD_BLACK = 4;
            /**
             * 加好友
             */
            public static final int ADD_FRIEND = 5;
            /**
             * 送礼物
             */
            public static final int SEND_GIFT = 6;
            /**
             * 举报
             */
            public static final int REPORT = 7;
            /**
             * 匹配聊天
             */
            public static final int MATCH_CHAT = 8;
            /**
             * 搜索好友
             */
            public static final int SEARCH = 9;
            /**
             * 置顶聊天
             */
            public static final int STICK_TOP_CHAT = 10;
            /**
             * 删除聊天
             */
            public static final int DELETE_CHAT = 11;
            /**
             * 打招呼
             */
            public static final int HELLO = 12;
            /**
             * 欢迎
             */
            public static final int WECLOME = 13;
            /**
             * 聊天
             */
            public static final int CHAT = 14;

        }


        /**
         * 结友动态APP
         */
        public static final class DatagrandAction {
            /**
             * 曝光
             */
            public static final int EXPOSE = 1;
            /**
             * 进入动态详情
             */
            public static final int DYNAMIC_DETAIL = 2;
            /**
             * 点赞
             */
            public static final int PRAISE = 3;
            /**
             * 评论
             */
            public static final int COMMENT = 4;
            /**
             * 分享
             */
            public static final int SHARE = 5;
            /**
             * 屏蔽动态
             */
            public static final int MASK_DYNAMICS = 6;
            /**
             * 赠送
             */
            public static final int SEND_GIFT = 7;
            /**
             * 关注
             */
            public static final int FOLLOW = 8;
            /**
             * 媒体点击
             */
            public static final int CLICK_MEDIA_ITEM = 9;
        }

        /**
         * 单动态 action
         */
        public static final class HeatAction {
            /**
             * 曝光
             */
            public static final int EXPOSE = 1;
            /**
             * 停留 viewpager
             */
            public static final int STAY = 2;
            /**
             * 点赞
             */
            public static final int PRAISE = 3;
            /**
             * 评论
             */
            public static final int COMMENT = 4;
            /**
             * 站内分享
             */
            public static final int SHARE_INNER = 5;
            /**
             * 屏蔽内容
             */
            public static final int BLOCK_CONTENT = 6;
            /**
             * 屏蔽用户
             */
            public static final int BLOCK_USER = 7;
            /**
             * 站外分享
             */
            public static final int SHARE_OUT = 11;
            /**
             * 送礼
             */
            public static final int SEND_GIFT = 12;
            /**
             * banner 点击量
             */
            public static final int CLICK_BANNER = 101;
            /**
             * banner 浏览量
             */
            public static final int BROWSE_BANNER = 102;

        }

    }





    /**
     * ============================================================================================
     * 推荐算法数据上报
     */
    public static class RecEntity implements Serializable {
        public String id; // 文章id or 圈子id
        public int type; // 曝光-1、停留-2、点赞-3、评论-4、分享-5、屏蔽内容-6 、屏蔽用户-7 、搜索-8、 站外分享-11 、送礼-12
        /**
         * Only the three-argument pushHeatData fills this; the two-argument overload leaves it
         * null.
         */
        public String stay;// 停留时间 （停留时使用）
        /**
         * Wall-clock milliseconds as a decimal string. It is set when the entity is queued, not
         * when it is sent, so a batch keeps each event's own time.
         */
        public String timeStamp;
    }

    /**
     * 发现页统计工具
     */
    public static class RecHeatHelp {

        /**
         * Null whenever no flush is scheduled. uploadRecHeatData creates a Timer only when this is
         * null, and endTimerTask resets it to null so the next push can start a fresh one, since a
         * cancelled Timer cannot schedule again.
         */
        Timer timer;
        /**
         * Pending events: callers append to it, the Timer thread reads it, and the main-thread
         * success handler trims it. CopyOnWriteArrayList iterates over a snapshot, so these
         * overlapping uses do not throw ConcurrentModificationException.
         */
        List<Object> dataList = new CopyOnWriteArrayList<>();

        /**
         * Starting the timer here means a new helper polls once even before anything is pushed.
         */
        public RecHeatHelp() {
            uploadRecHeatData();
        }

        /**
         * Also called from inside the timer's own task. Timer.cancel there lets the running tick
         * finish and prevents any later ones.
         */
        private void endTimerTask() {
            if (timer != null) {
                timer.cancel();
                timer = null;
            }
        }

        /**
         * Drops all queued events without touching the timer; the next tick then finds nothing and
         * stops it.
         */
        public void clear() {
            dataList.clear();
        }

        /**
         * datagrandId 消息id
         */
        public void pushDatagrandData(int clickType, String datagrandId) {
            // A null or empty id sends nothing. Unlike pushHeatData, the event is not queued but
            // posted at once through pushDatagrand.
            if (!TextUtils.isEmpty(datagrandId)) {
                DatagrandBean.Datagrand datagrand = new DatagrandBean.Datagrand();
                datagrand.datagrandId = datagrandId;
                datagrand.type = clickType;
                pushDatagrand(datagrand);
            }
        }

        /**
         * id 文章id or 圈子id
         */
        public void pushHeatData(String id, int type) {
            // Queues one event without a stay time and makes sure the flush timer runs. The event
            // leaves the queue only after a batch containing it succeeds.
            RecEntity entity = new RecEntity();
            entity.id = id;
            entity.type = type;
            entity.timeStamp = String.valueOf(System.currentTimeMillis());
            dataList.add(entity);
            uploadRecHeatData();
        }


        /**
         * Starts the periodic flush if none is running and otherwise does nothing, so calling it
         * on every push is cheap. The task first runs 3000 ms after scheduling and then every 3000
         * ms. Each run sends everything queued at that moment as one batch.
         */
        public void uploadRecHeatData() {
            if (timer == null) {
                timer = new Timer();
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        // With no user or an empty uid, the timer stops but the queue is kept.
                        // Events queued meanwhile go out after a later push, once a uid exists.
                        if (UserConfig.getInstance() == null || TextUtils.isEmpty(UserConfig.getInstance().getUid())) {
                            endTimerTask();
                            return;
                        }
                        // Copies only RecEntity items from the queue into a fresh batch; any other
                        // objects in the list are skipped and left where they are.
                        RecBatchHeat datas = new RecBatchHeat();
                        if (dataList != null && dataList.size() > 0) {
                            for (Object o : dataList) {
                                if (o instanceof RecEntity) {
                                    RecEntity entity = (RecEntity) o;
                                    datas.list.add(entity);
                                }
                            }
                        }
                        // An empty batch ends the polling, so the timer runs only while there is
                        // something to send.
                        if (datas.list.isEmpty()) {
                            endTimerTask();
                        }
                        if (!datas.list.isEmpty()) {
                            // RecEntity does not override equals, so the removeAll in the success
                            // handler drops exactly the instances sent in this batch. Events
                            // queued after this tick's snapshot stay in the list for a later tick.
                            RetrofitManager.getRetrofit().create(IRecAgentApi.class).pushBatchHeat(datas)
                                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(body -> {
                                        // Success removes the sent entries. Failure keeps the entries
                                        // and stops the timer, so they are resent only after
                                        // another push restarts it.
                                        dataList.removeAll(datas.list);
                                    }, new Consumer<Throwable>() {
                                        @Override
                                        public void accept(@io.reactivex.annotations.NonNull Throwable throwable) throws Exception {
                                            endTimerTask();
                                        }
                                    });
                        }
                    }
                }, 3000, 3000);
            }
        }

        /**
         * id 文章id or 圈子id
         */
        public void pushHeatData(String id, int type, String stay) {
            // Same as the two-argument pushHeatData but also records the stay time, stored as
            // given without any format check.
            RecEntity entity = new RecEntity();
            entity.id = id;
            entity.type = type;
            entity.stay = stay;
            entity.timeStamp = String.valueOf(System.currentTimeMillis());
            dataList.add(entity);
            uploadRecHeatData();
        }

    }




    /**
     * ============================================================================================
     * 推荐算法数据上报
     */

    public static void pushHeatBhv(String datagrandId, int type) {
        // Delegates with an empty keyword, so both overloads reach the same pushHeat endpoint.
        pushHeatBhv(datagrandId, type, "");
    }

    public static void pushHeatBhv(String datagrandId, int type, String keyword) {
        // Posts a single event at once, bypassing the RecHeatHelp queue. Both outcomes are
        // ignored, and nothing is retried.
        RetrofitManager.getRetrofit().create(IRecAgentApi.class).pushHeat(datagrandId, type, keyword)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(body -> {}, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) throws Exception {
                    }
                });
    }



    /************************************** friends feed *************************************************/

    public static void pushFriendOperationBhv(String datagrandId, int action) {
        // Sends one friend-feed action code for the given id immediately; success and failure are
        // both ignored.
        RetrofitManager.getRetrofit().create(IRecAgentApi.class).pushFriendOperationBhv(datagrandId, action)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(body -> {}, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) throws Exception {
                    }
                });
    }

    /************************************** 动态行为 post动图 *************************************************/
    private static void pushDatagrand(DatagrandBean.Datagrand datagrand) {
        // A null argument is ignored. Otherwise the Datagrand object is passed to
        // pushDynamicBehavior, and the outcome is ignored.
        if (datagrand != null) {
            RetrofitManager.getRetrofit().create(IRecAgentApi.class).pushDynamicBehavior(datagrand)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(body -> {}, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable e) throws Exception {
                        }
                    });
        }
    }

    public static void pushDatagrandBhv(int action, String datagrandId) {
        // Same effect as RecHeatHelp.pushDatagrandData, with the arguments in the other order. An
        // empty id sends nothing; otherwise one Datagrand carrying the id, with the action as its
        // type, is posted right away.
        if (!TextUtils.isEmpty(datagrandId)) {
            DatagrandBean datagrandBean = new DatagrandBean();
            DatagrandBean.Datagrand datagrand = new DatagrandBean.Datagrand();
            datagrand.datagrandId = datagrandId;
            datagrand.type = action;
            pushDatagrand(datagrand);
        }
    }




    /************************************* APP式 动态 ****************************************************/
    /**
     * 组装一条结友动态行为（时间戳以秒计），当前不上报
     */
    public static void pushFriendDatagrandBhv(int action, String datagrandId, @Nullable String keyword) {
        // An empty id skips everything. The timestamp is in seconds: for example, 1234567 ms
        // becomes 1234 after integer division. keyword is set only when non-empty, so null and ""
        // both leave the field at its default.
        if (!TextUtils.isEmpty(datagrandId)) {
            DatagrandAppBean datagrandBean = new DatagrandAppBean();
            DatagrandAppBean.Datagrand data = new DatagrandAppBean.Datagrand();
            if (datagrandId != null) {
                data.datagrandId = datagrandId;
            }
            data.timestamp = String.valueOf(System.currentTimeMillis() / 1000);
            data.action = action;
            if (!TextUtils.isEmpty(keyword)) {
                data.keyword = keyword;
            }
            datagrandBean.list.add(data);
        }

    }
}
