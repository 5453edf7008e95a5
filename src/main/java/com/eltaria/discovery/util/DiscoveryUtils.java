/*
 * Provides display helpers for the discovery screens. createRandomTemplateEntity and
 * createTemplateEntity16To25 build template entities for ids 16–25: each gets the same text style,
 * plus its own background, gravity, vertical offset and padding. startTimerWithScan runs a
 * once-per-second browse timer after a server check. It adds up browsing seconds in user
 * preferences, refreshes a TaskScanTimeView on the main thread, and asks TaskGuideManager to
 * complete the task once TOTAL_SCAN_TIME is reached. startTimerWithScan, startTimer and
 * endTimerWithScan share one static timer, and each start cancels the previous timer before making
 * a new one. formatReleaseTime and refreshPraiseNum format release dates and praise counts for
 * display.
 */
package com.eltaria.discovery.util;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ReplacementSpan;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.eltaria.R;
import com.eltaria.base.common.APPConfigs;
import com.eltaria.base.common.sp.SpContants;
import com.eltaria.base.common.sp.SpManager;
import com.eltaria.common.widget.TaskScanTimeView;
import com.eltaria.discovery.entity.DiscoveryTemplateEntity;
import com.eltaria.discovery.net.IDiscoveryApi;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.util.TaskGuideManager;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class DiscoveryUtils {
    /**
     * Used only as the log tag in startTimerWithScan.
     */
    private static String TAG = "DiscoveryUtils";

    /**
     * Number of seconds of browsing needed. It caps the value shown on the view and triggers the
     * completion request.
     */
    public static final int TOTAL_SCAN_TIME = 120; //总的浏览时间

    /**
     * At most one timer runs at a time, because every start cancels the old one through
     * endTimerWithScan. java.util.Timer runs its task on its own background thread, not the UI
     * thread.
     */
    private static Timer timer; //用于浏览任务计时

    /**
     * 创建随机模版
     */
    public static DiscoveryTemplateEntity createRandomTemplateEntity(String text) {
        // nextInt(10) gives 0–9, so the id is 16–25 and always matches a case below. For example,
        // a draw of 3 gives id 19.
        return createTemplateEntity16To25(new Random().nextInt(10) + 16, text);
    }

    /**
     * @param id 模版id
     */
    public static DiscoveryTemplateEntity createTemplateEntity16To25(int id, String text) {
        // The nested template, logo, background and content objects are created first so the
        // switch can assign fields without null checks. An id outside 16–25 matches no case and
        // returns an entity with only the shared text settings: no background path, gravity,
        // offset or padding.
        DiscoveryTemplateEntity entity = new DiscoveryTemplateEntity();
        entity.id = id;
        entity.template = new DiscoveryTemplateEntity.Template();
        entity.template.logo = new DiscoveryTemplateEntity.Template.Logo();
        entity.template.background = new DiscoveryTemplateEntity.Template.Background();
        entity.content = new DiscoveryTemplateEntity.Content();
        //设置公共属性
        entity.content.text = text;
        // Font size range shared by every template id; only the fields set in the switch differ
        // between ids.
        entity.content.fontMin = 10;
        entity.content.fontMax = 45;
        entity.content.color = "#FF000000";
        entity.content.gravity = "top";

        // Each case uses the background drawable numbered one above the id (16 uses bg_17, 25 uses
        // bg_26). Cases 20, 21 and 24 never assign padding, so those entities keep whatever
        // default the Content class holds.
        switch (id) {
            case 16:
                entity.template.background.path = R.drawable.icon_template_bg_17;
                entity.content.contentGravity = "center";
                entity.content.yOffset = 60;
                entity.content.padding = new int[]{0, 0, 0, 20};
                break;
            case 17:
                entity.template.background.path = R.drawable.icon_template_bg_18;
                entity.content.contentGravity = "center";
                entity.content.yOffset = 60;
                entity.content.padding = new int[]{10, 0, 10, 0};
                break;
            case 18:
                entity.template.background.path = R.drawable.icon_template_bg_19;
                entity.content.contentGravity = "center";
                entity.content.yOffset = 60;
                entity.content.padding = new int[]{0, 35, 0, 30};
                break;
            case 19:
                entity.template.background.path = R.drawable.icon_template_bg_20;
                entity.content.contentGravity = "top|center_horizontal";
                entity.content.yOffset = 50;
                entity.content.padding = new int[]{0, 0, 0, 40};
                break;
            case 20:
                entity.template.background.path = R.drawable.icon_template_bg_21;
                entity.content.contentGravity = "center";
                entity.content.yOffset = 60;
                break;
            case 21:
                entity.template.background.path = R.drawable.icon_template_bg_22;
                entity.content.contentGravity = "center";
                entity.content.yOffset = 60;
                break;
            case 22:
                entity.template.background.path = R.drawable.icon_template_bg_23;
                entity.content.contentGravity = "top|center_horizontal";
                entity.content.yOffset = 50;
                entity.content.padding = new int[]{0, 0, 0, 30};
                break;
            case 23:
                entity.template.background.path = R.drawable.icon_template_bg_24;
                entity.content.contentGravity = "center";
                entity.content.yOffset = 53;
                entity.content.padding = new int[]{10, 0, 0, 0};
                break;
            case 24:
                entity.template.background.path = R.drawable.icon_template_bg_25;
                entity.content.contentGravity = "center";
                entity.content.yOffset = 60;
                break;
            case 25:
                entity.template.background.path = R.drawable.icon_template_bg_26;
                entity.content.contentGravity = "top|center_horizontal";
                entity.content.yOffset = 60;
                entity.content.padding = new int[]{0, 0, 0, 20};
                break;
        }

        return entity;
    }

    /**
     * 开启一个浏览效果的计时器
     */
    public static void startTimerWithScan(TaskScanTimeView taskScanTimeView, int taskId) {
        // Cancels any running timer before the network check. A check that fails, or one that
        // reports the task as done, therefore leaves no timer from an earlier call.
        endTimerWithScan();
        // A null view returns here, after the cancel and before any request is made.
        if (taskScanTimeView == null) {
            Log.d(TAG, "taskScanTimeView is null");
            return;
        }

        // checkTask runs on the IO scheduler and is observed on the main thread. Because of that,
        // onSuccess can touch the view directly, and startTimer's status-1 branch hides it on the
        // UI thread.
        RetrofitManager.getRetrofit().create(IDiscoveryApi.class)
                .checkTask(taskId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(APPConfigs.getInstance().getAppContext()) {
                    @Override
                    public void onSuccess(String data) throws Exception {
                        JSONObject jsonObject = new JSONObject(data);
                        // The "status" integer from the response JSON decides whether a timer is
                        // started at all.
                        startTimer(jsonObject.getInt("status"), taskScanTimeView, taskId);
                    }
                }, new ThrowableConsumer(APPConfigs.getInstance().getAppContext()) {
                    @Override
                    public boolean onErrorAll(int code, String msg) throws Exception {
                        // Returns true for positive error codes and false otherwise. No timer runs
                        // on this path, since endTimerWithScan already ran before the request.
                        return code > 0;
                    }
                });
    }

    /**
     * 开启一个浏览效果的计时器
     *
     * @param status 1表示浏览完
     */
    private static void startTimer(final int status, TaskScanTimeView taskScanTimeView, final int taskId) {
        // Status 1 hides the view and starts nothing.
        if (status == 1) {
            taskScanTimeView.setVisibility(View.GONE);
        } else {
            // Cancels again here because two checks can be in flight at once. Each success would
            // otherwise leave its own timer running.
            endTimerWithScan(); //先关闭计时器
            timer = new Timer();
            // The task first runs one second after scheduling, then every second.
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    int scanTotalTime = 0;
                    // Only task id 138 adds up seconds. For any other id, scanTotalTime stays 0 on
                    // every tick, so the view always receives 0 and the completion branch is never
                    // reached.
                    if (taskId == 138) {
                        //每秒累计一次浏览时间
                        scanTotalTime = SpManager.getUserInstance().getInt(SpContants.DISCOVERY_TASK_TIMER_TOTAL_TIME) + 1;
                        // The running total is stored in user preferences, so it carries over
                        // across timer restarts and calls. For example, a stored 59 becomes 60 on
                        // the next tick.
                        SpManager.getUserInstance().putInt(SpContants.DISCOVERY_TASK_TIMER_TOTAL_TIME, scanTotalTime);
                    }
                    // The stored value can go past 120 because it is written before this clamp.
                    // Only the value sent to the view and compared below is capped, so a stored
                    // 121 is shown as 120.
                    if (scanTotalTime > TOTAL_SCAN_TIME) {
                        scanTotalTime = TOTAL_SCAN_TIME;
                    }
                    final int finalScanTotalTime = scanTotalTime;
                    // The timer thread cannot update views, so the refresh is posted to the main
                    // looper with a final copy of the value.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            taskScanTimeView.refresh(finalScanTotalTime, taskId, TOTAL_SCAN_TIME);
                        }
                    });

                    // The timer cancels itself from inside its own task and then requests
                    // completion. Once the stored total has reached 120, any later timer for task
                    // 138 completes on its very first tick.
                    if (scanTotalTime >= TOTAL_SCAN_TIME) {
                        endTimerWithScan(); //关闭计时器

                        TaskGuideManager.getInstance().completeTask(APPConfigs.getInstance().getAppContext(), taskId, false); //请求完成任务
                    }
                }
            }, 1 * 1000, 1 * 1000);
        }
    }

    /**
     * 关闭计时器
     */
    public static void endTimerWithScan() {
        // Nulling the field lets a later start create a fresh Timer. Calling this when no timer
        // exists does nothing.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * 格式化发布时间
     */
    public static SpannableString formatReleaseTime(long releaseTime) {
        // Compares only the calendar year of the release time and of the current time, both in the
        // default time zone.
        Calendar releaseCalendar = Calendar.getInstance();
        releaseCalendar.setTimeInMillis(releaseTime);
        int releaseYear = releaseCalendar.get(Calendar.YEAR);

        Calendar currentCalendar = Calendar.getInstance();
        int currentYear = currentCalendar.get(Calendar.YEAR);

        SpannableString spannableString;
        //同年的时间 显示 4月8日
        if (releaseYear == currentYear) {
            String timeFlag = "M月d日";
            String time = new SimpleDateFormat(timeFlag, Locale.getDefault()).format(new Date(releaseTime));
            spannableString = new SpannableString(time);
            // The span ranges depend on indexOf finding each literal character that the pattern
            // writes into the output.
            int moonIndex = time.indexOf("月"); //获取月份的下标
            int dayIndex = time.indexOf("日"); //获取日的下标
            spannableString.setSpan(new AbsoluteSizeSpan(24, true), 0, moonIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE); //设置月份大小
            spannableString.setSpan(new StyleSpan(Typeface.BOLD), 0, moonIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE); //设置月份加粗
            spannableString.setSpan(new AbsoluteSizeSpan(16, true), moonIndex, moonIndex + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE); //设置月字符大小
            spannableString.setSpan(new AbsoluteSizeSpan(24, true), moonIndex + 1, dayIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE); //设置日前面的数字大小
            spannableString.setSpan(new StyleSpan(Typeface.BOLD), moonIndex + 1, dayIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE); //设置日前面的数字加粗
            spannableString.setSpan(new AbsoluteSizeSpan(16, true), dayIndex, dayIndex + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE); //设置日字符大小
        }
        //不同年的 显示 2019年4月8日
        else {
            // Different-year example: "2019年4月8日" gives yearIndex 4, moonIndex 6 and dayIndex 8.
            // So "2019", "4" and "8" become 24dp bold, and each unit character becomes 16dp.
            String timeFlag = "yyyy年M月d日";
            String time = new SimpleDateFormat(timeFlag, Locale.getDefault()).format(new Date(releaseTime));
            spannableString = new SpannableString(time);
            int yearIndex = time.indexOf("年"); //获取年份的下标
            int moonIndex = time.indexOf("月"); //获取月份的下标
            int dayIndex = time.indexOf("日"); //获取日的下标
            spannableString.setSpan(new AbsoluteSizeSpan(24, true), 0, yearIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE); //设置年份大小
            spannableString.setSpan(new StyleSpan(Typeface.BOLD), 0, yearIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE); //设置年份加粗
            spannableString.setSpan(new AbsoluteSizeSpan(16, true), yearIndex, yearIndex + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE); //设置年字符大小
            spannableString.setSpan(new AbsoluteSizeSpan(24, true), yearIndex + 1, moonIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE); //设置月前面的数字大小
            spannableString.setSpan(new StyleSpan(Typeface.BOLD), yearIndex + 1, moonIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE); //设置月前面的数字加粗
            spannableString.setSpan(new AbsoluteSizeSpan(16, true), moonIndex, moonIndex + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE); //设置月字符大小
            spannableString.setSpan(new AbsoluteSizeSpan(24, true), moonIndex + 1, dayIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE); //设置日前面的数字大小
            spannableString.setSpan(new StyleSpan(Typeface.BOLD), moonIndex + 1, dayIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE); //设置日前面的数字加粗
            spannableString.setSpan(new AbsoluteSizeSpan(16, true), dayIndex, dayIndex + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE); //设置日字符大小
        }

        return spannableString;
    }

    /**
     * A replacement span that keeps the text's measured width but draws it vertically centred
     * within the line's top and bottom.
     */
    public static class VerticalCenterSpan extends ReplacementSpan {
        private VerticalCenterSpan() {
        }

        @Override
        public int getSize(@NonNull Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
            // The width is the plain measured text width. fm is left untouched, so the line height
            // comes from the surrounding text.
            return (int) paint.measureText(text, start, end);
        }

        @Override
        public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x,
                         int top, int y, int bottom, @NonNull Paint paint) {

            Paint.FontMetricsInt fontMetricsInt = paint.getFontMetricsInt();
            int fontHeight = fontMetricsInt.descent - fontMetricsInt.ascent;
            // The baseline is the line's middle, minus half the font height, minus ascent. For
            // example, with top 0, bottom 40, ascent −20 and descent 6: fontHeight is 26 and the
            // baseline is 20 − 13 + 20 = 27, so the glyphs span 7 to 33, centred on 20.
            int fontBottom = (top + bottom) / 2 - fontHeight / 2 - fontMetricsInt.ascent;

            canvas.drawText(text, start, end, x, fontBottom, paint);
        }
    }

    /**
     * 刷新点赞个数
     */
    public static void refreshPraiseNum(TextView tv, int praiseNum) {
        // Zero shows the label text instead of a number. Negative counts fall into the next branch
        // and are shown unchanged.
        if (praiseNum == 0) {
            tv.setText("点赞");
        } else if (praiseNum <= 9999) {
            tv.setText(String.valueOf(praiseNum));
        } else {
            // Counts above 9999 are shown in units of ten thousand with at most one decimal,
            // rounded half-up. For example, 12345 becomes 1.2345 and is shown as "1.2万", and 19999
            // becomes "2万".
            DecimalFormat decimalFormat = new DecimalFormat("0.#");

            // 设置四舍五入模式
            decimalFormat.setRoundingMode(RoundingMode.HALF_UP);
            String value = decimalFormat.format(praiseNum / 10000.0) + "万";
            tv.setText(value);
        }
    }
}
