/*
 * Runs the daily water-drinking screen: loadData asks FoundViewModel for today's record, and the
 * drink-home observer draws the cup count, the water image height, the tip and the streak. Tapping
 * the drink button sends drinkWater, whose observer either updates the count and image or toasts
 * the returned title. After calendar permissions are granted, the calendar switch adds or deletes
 * eight daily reminder events and stores the choice under DRINK_CALENDAR_TIP, which
 * checkCalendarText reads to set the switch and the next-reminder label. Other buttons go back,
 * open the rule web page or open the sign page, each logging an analytics event.
 */
package com.eltaria.found.activity;

import android.Manifest;
import android.util.Pair;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bytedance.sdk.commonsdk.biz.proguard.ra.CompletionListener;
import com.bytedance.sdk.commonsdk.biz.proguard.ra.PermissionRequest;
import com.eltaria.ActivityConTroller;
import com.eltaria.R;
import com.eltaria.base.common.APPConfigs;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.common.sp.SpManager;
import com.eltaria.base.component.BaseActivity;
import com.eltaria.base.component.StatusBarUtil;
import com.eltaria.common.widget.FoundActivityBannerView;
import com.eltaria.found.HealthBottomView;
import com.eltaria.found.datasource.FoundViewModel;
import com.eltaria.found.entity.DrinkHomeBean;
import com.eltaria.found.entity.DrinkWaterBean;
import com.eltaria.mine.utils.CalendarReminderUtils;
import com.eltaria.net.NetContants;
import com.eltaria.net.glide.GlideMediaUtil;
import com.eltaria.util.AppToast;
import com.eltaria.util.DateUtil;
import com.eltaria.util.FontUtil;
import com.eltaria.util.TaskGuideManager;
import com.eltaria.utlis.DialogManage;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

@Route(path = "/app/DrinkWaterActivity")
public class DrinkWaterActivity extends BaseActivity implements View.OnClickListener {
    private TextView backTv;
    private TextView ruleTv;
    private TextView drinkTv;
    private TextView drinkNumBerTv;
    private TextView drinkTipTv;
    private TextView tipTv;
    private FoundActivityBannerView healthDrinkBannerView;
    private HealthBottomView healthBottomView;
    private TextView remindTimeTv;
    private ImageView calendarSwitcher;
    private RelativeLayout titleView;
    private TextView drinkLimitTv;
    private ImageView waterLevelIv;
    private TextView shareClockTv;

    /**
     * Reminder times of day; each is appended to today's date and parsed into one calendar event
     * timestamp, giving one event per entry.
     */
    private String[] remindTimeStr = new String[]{
            "7:00:00",
            "9:00:00",
            "11:00:00",
            "13:00:00",
            "15:00:00",
            "17:00:00",
            "19:00:00",
            "21:00:00",
    };

    /**
     * The same hours as whole numbers, used only to build the next-reminder label, so the two
     * arrays need to list the same hours in the same order.
     */
    private Integer[] calendarTime = new Integer[]{
            7,
            9,
            11,
            13,
            15,
            17,
            19,
            21
    };
    /**
     * Label text such as 11:00 produced by checkCalendarText and shown only while reminders are
     * on.
     */
    private String calendarTimeText;

    private FoundViewModel foundViewModel;

    @Override
    public void initViews(View contentView) {
        // The ViewModel is scoped to this activity, so the two observers below receive its
        // LiveData updates while the screen is alive.
        foundViewModel = new ViewModelProvider(this, new FoundViewModel.Factory(getApplication())).get(FoundViewModel.class);
        setStatusBar(true, 0);
        getTitleBarHelper().hideTitleBar();
        backTv = findViewById(R.id.backTv);
        ruleTv = findViewById(R.id.ruleTv);
        drinkNumBerTv = findViewById(R.id.drinkNumBerTv);
        drinkTv = findViewById(R.id.drinkTv);
        drinkTipTv = findViewById(R.id.drinkTipTv);
        tipTv = findViewById(R.id.tipTv);
        healthDrinkBannerView = findViewById(R.id.healthDrinkBannerView);
        drinkNumBerTv.setTypeface(FontUtil.getInstance().getDinCondensedBoldTypeFace(mContext));
        tipTv = findViewById(R.id.tipTv);
        healthDrinkBannerView.init(9);
        remindTimeTv = findViewById(R.id.remindTimeTv);
        calendarSwitcher = findViewById(R.id.calendarSwitcher);
        titleView = findViewById(R.id.titleView);
        drinkLimitTv = findViewById(R.id.drinkLimitTv);
        waterLevelIv = findViewById(R.id.waterLevelIv);

        shareClockTv = findViewById(R.id.shareClockTv);
        shareClockTv.setOnClickListener(this);

        drinkLimitTv.setTypeface(FontUtil.getInstance().getDinCondensedBoldTypeFace(mContext));
        backTv.setOnClickListener(this);
        ruleTv.setOnClickListener(this);
        drinkTv.setOnClickListener(this);
        calendarSwitcher.setOnClickListener(this);
        // Runs after layout so the title view has its layout params, then sets its top margin to
        // the status bar height to keep it clear of the status bar.
        titleView.post(() -> {
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) titleView.getLayoutParams();
            layoutParams.topMargin = StatusBarUtil.getHeight(mContext);
            titleView.setLayoutParams(layoutParams);
        });

        // Sets the switch and label from the stored flag before any data arrives.
        checkCalendarText();

        foundViewModel.getDrinkHomeObservation().observe(this, new Observer<DrinkHomeBean>() {
            @Override
            public void onChanged(DrinkHomeBean result) {
                if (result == null) {
                    return;
                }
                initWaterLevelHeight(result.getNumber());
                drinkNumBerTv.setText(String.valueOf(result.getNumber()));
                // A count above 7, meaning eight or more cups, marks the goal as met, and the
                // congratulations dialog is shown each time such home data arrives.
                if (result.getNumber() > 7) {
                    DialogManage.getInstance().healthCongratulationsDialog(mContext, 1);
                    drinkTipTv.setText("今日的饮水量已经达标啦!");
                } else {
                    drinkTipTv.setText(result.getTips());
                }

                // The streak count from the server fills the %d placeholder, e.g. 3 gives
                // 已连续3天完成挑战.
                tipTv.setText(String.format("已连续%d天完成挑战", result.getDays()));
            }
        });

        foundViewModel.getDrinkWaterObservation().observe(this, new Observer<DrinkWaterBean>() {
            @Override
            public void onChanged(DrinkWaterBean result) {
                if (result == null) {
                    return;
                }
                // Only status 1 with a positive count is treated as a recorded drink; any other
                // result shows the server's title as a toast and leaves the display unchanged.
                if (result.getStatus() == 1 && result.getNumber() > 0) {
                    MobAgentUtils.addAgent(mContext, "xqd_health_drink_record",
                            new Pair<>("number", String.valueOf(result.getNumber())));
                    drinkNumBerTv.setText(String.valueOf(result.getNumber()));
                    initWaterLevelHeight(result.getNumber());

                    // Every successful record above 7 cups calls fetchTaskCoins again, not only
                    // the first one that reaches the goal.
                    if (result.getNumber() > 7) {
                        TaskGuideManager.getInstance().fetchTaskCoins(APPConfigs.getInstance().getAppContext(), 502);
                    }
                } else {
                    AppToast.showCustomText1(mContext, result.getTitle());
                }
            }
        });

        // Loads the animated water drawable into the image whose vertical position
        // initWaterLevelHeight controls.
        GlideMediaUtil.loadIcon(mContext, R.drawable.icon_water_health_animation, waterLevelIv);
    }


    // The water image rises one step per cup; from the 8th cup on it is full.
    public void initWaterLevelHeight(int number) {
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) waterLevelIv.getLayoutParams();
        float density = mContext.getResources().getDisplayMetrics().scaledDensity;
        int maxHeight = (int) (200 * density);
        int unitHeight = (int) (28 * density);
        if (number > 7) {
            layoutParams.topMargin = 0;
        } else {
            // Worked example with scaledDensity 3: maxHeight is 600 and unitHeight 84, so 0 cups
            // gives a top margin of 600, 3 cups gives 348 and 7 cups gives 12, leaving the image
            // nearly at the top before the full state at 8.
            layoutParams.topMargin = maxHeight - number * unitHeight;
        }
        waterLevelIv.setLayoutParams(layoutParams);
    }

    @Override
    public Object layout() {
        return R.layout.activity_drink_water;
    }

    @Override
    public void loadData() {
        // Only starts the request; the result comes back through the drink-home observer
        // registered in initViews.
        foundViewModel.drinkHome(mContext);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.shareClockTv:
                MobAgentUtils.addAgent(mContext, "xqd_health_drink_share");
                ARouter.getInstance()
                        .build("/app/HealthSignActivity")
                        .withInt("tabIndex", HealthSignActivity.JUMP_INDEX_DRINK)
                        .navigation(mContext);
                break;
            case R.id.backTv:
                onBackPressed();
                break;
            case R.id.drinkTv:
                // The new count is applied by the drink-water observer, not here.
                foundViewModel.drinkWater(mContext);
                break;
            case R.id.calendarSwitcher:
                // The switch's selected state means reminders are on, so a selected switch turns
                // them off and an unselected one turns them on.
                if (calendarSwitcher.isSelected()) {

                    // Both branches first ask for calendar read and write permission; if either is
                    // denied the callback does nothing, and the switch and stored flag stay as
                    // they were.
                    PermissionRequest.requestPermissions(new CompletionListener() {
                                                           @Override
                                                           public void onComplete(boolean isAllGranted, String deniedPermissions) {
                                                               if (isAllGranted) {
                                                                   CalendarReminderUtils.deleteCalendarEvent(mContext, "闲趣岛健康喝水温馨提醒", false);
                                                                   // Clearing the flag before checkCalendarText matters
                                                                   // because that method sets the switch and label from
                                                                   // the flag alone.
                                                                   SpManager.getUserInstance().putBoolean("DRINK_CALENDAR_TIP", false);
                                                                   calendarSwitcher.setSelected(false);
                                                                   checkCalendarText();
                                                                   MobAgentUtils.addAgent(mContext, "xqd_health_drink_remind",
                                                                           new Pair<String, String>("type", "关闭"));
                                                               }
                                                           }
                                                       },
                            mContext, Manifest.permission.READ_CALENDAR,
                            Manifest.permission.WRITE_CALENDAR);
                } else {

                    PermissionRequest.requestPermissions(new CompletionListener() {
                                                           @Override
                                                           public void onComplete(boolean isAllGranted, String deniedPermissions) {
                                                               if (isAllGranted) {
                                                                   try {
                                                                       // Builds one millisecond timestamp per reminder for
                                                                       // today by joining DateUtil's date string with each
                                                                       // time, so toDayDateStr has to produce the
                                                                       // yyyy年MM月dd日 form. SimpleDateFormat reads a
                                                                       // one-digit hour such as 7:00:00 because numeric
                                                                       // fields take as many digits as are present, and the
                                                                       // device's default time zone applies.
                                                                       long[] timesArray = new long[remindTimeStr.length];
                                                                       SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss");
                                                                       for (int i = 0; i < remindTimeStr.length; i++) {
                                                                           timesArray[i] = sdf.parse(DateUtil.toDayDateStr() + " " + remindTimeStr[i]).getTime();
                                                                       }
                                                                       CalendarReminderUtils.addDrinkWaterCalendarEvent(mContext, "闲趣岛健康喝水温馨提醒", "喝杯水，休息一会吧~", timesArray, 0);
                                                                       SpManager.getUserInstance().putBoolean("DRINK_CALENDAR_TIP", true);
                                                                       calendarSwitcher.setSelected(true);
                                                                       checkCalendarText();
                                                                       MobAgentUtils.addAgent(mContext, "xqd_health_drink_remind",
                                                                               new Pair<String, String>("type", "打开"));
                                                                   } catch (ParseException e) {
                                                                       e.printStackTrace();
                                                                   }
                                                               }
                                                           }
                                                       },
                            mContext, Manifest.permission.READ_CALENDAR,
                            Manifest.permission.WRITE_CALENDAR);
                }
                break;
            case R.id.ruleTv:
                MobAgentUtils.addAgent(mContext, "xqd_health_drink_rule");
                // The rule page URL is the H5 base address from NetContants followed by
                // /common/h5/healthRule.
                ActivityConTroller.toPage(mContext, NetContants.getH5URL() + "/common/h5/healthRule");
                break;
        }
    }

    public void checkCalendarText() {
        Calendar calendar = Calendar.getInstance();
        // Only the hour is compared, so the next reminder is the first listed hour strictly later
        // than the current hour: at 10:30 that is 11:00, from 9:00 through 9:59 it is also 11:00,
        // and at 6:15 it is 7:00.
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        // After the last reminder of the day, the next one is the first of tomorrow.
        calendarTimeText = calendarTime[0] + ":00";
        for (int i = 0; i < calendarTime.length; i++) {
            if (calendarTime[i] > hour) {
                if (i + 1 > calendarTime.length) {
                    calendarTimeText = calendarTime[0] + ":00";
                } else {
                    calendarTimeText = calendarTime[i] + ":00";
                }

                break;
            }
        }
        // The switch and label follow the stored flag, not the calendar's actual events, so they
        // show the last choice saved through SpManager.
        if (!SpManager.getUserInstance().getBoolean("DRINK_CALENDAR_TIP")) {
            remindTimeTv.setText("每天8杯水，日历提醒");
            calendarSwitcher.setSelected(false);
        } else {
            remindTimeTv.setText("下次提醒" + calendarTimeText);
            calendarSwitcher.setSelected(true);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Logs a page exposure event with pageId every time the screen resumes, including returns
        // from the sign or rule pages.
        MobAgentUtils.addPageAgent(mContext, "xqd_health_drink_exposure", pageId);
    }
}
