package com.eltaria.mine.utils;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.provider.CalendarContract;
import android.text.TextUtils;

import java.util.TimeZone;

/**
 * 系统日历里的每日提醒（签到提醒、喝水提醒）：事件每天重复，到点弹提醒；按标题删除。
 */
public class CalendarReminderUtils {
    private static final String CALENDARS_NAME = "reminder";
    private static final String CALENDARS_ACCOUNT_NAME = "calendar.example";
    private static final String CALENDARS_ACCOUNT_TYPE = "com.example.calendar";
    private static final String CALENDARS_DISPLAY_NAME = "Reminders";
    private static final Uri CALENDER_URI = CalendarContract.Calendars.CONTENT_URI;
    private static final Uri CALENDER_EVENT_URI = CalendarContract.Events.CONTENT_URI;
    private static final Uri CALENDER_REMINDER_URI = CalendarContract.Reminders.CONTENT_URI;

    /**
     * 添加每天重复的提醒事件
     *
     * @param remindDateMillis 第一次提醒的时间戳
     * @param remindAheadMinutes 提前多少分钟提醒
     */
    public static void addCalendarEvent(Context context, String eventTitle, String eventDescription, long remindDateMillis, int remindAheadMinutes) {
        if (context == null) {
            return;
        }
        int calId = checkAndAddCalendarAccount(context);
        if (calId < 0) {
            return;
        }
        insertDailyEvent(context, calId, eventTitle, eventDescription, remindDateMillis, remindAheadMinutes);
    }

    /**
     * 喝水提醒：每个时间点各一个每天重复的事件，标题相同，删除时一并按标题删掉
     */
    public static void addDrinkWaterCalendarEvent(Context context, String eventTitle, String eventDescription, long[] remindDateMillis, int remindAheadMinutes) {
        if (context == null || remindDateMillis == null) {
            return;
        }
        int calId = checkAndAddCalendarAccount(context);
        if (calId < 0) {
            return;
        }
        for (long millis : remindDateMillis) {
            insertDailyEvent(context, calId, eventTitle, eventDescription, millis, remindAheadMinutes);
        }
    }

    /**
     * 按标题删除事件
     *
     * @param onlyFirst true 时删掉第一个同名事件就停（只加过一个的提醒），false 时删掉全部同名事件
     */
    public static void deleteCalendarEvent(Context context, String title, boolean onlyFirst) {
        if (context == null || TextUtils.isEmpty(title)) {
            return;
        }
        Cursor cursor = context.getContentResolver().query(CALENDER_EVENT_URI,
                new String[]{CalendarContract.Events._ID},
                CalendarContract.Events.TITLE + " = ?", new String[]{title}, null);
        if (cursor == null) {
            return;
        }
        try {
            while (cursor.moveToNext()) {
                long id = cursor.getLong(0);
                int rows = context.getContentResolver().delete(ContentUris.withAppendedId(CALENDER_EVENT_URI, id), null, null);
                if (rows > 0 && onlyFirst) {
                    return;
                }
            }
        } finally {
            cursor.close();
        }
    }

    private static void insertDailyEvent(Context context, int calId, String title, String description, long start, int aheadMinutes) {
        ContentValues event = new ContentValues();
        event.put(CalendarContract.Events.TITLE, title);
        event.put(CalendarContract.Events.DESCRIPTION, description);
        event.put(CalendarContract.Events.CALENDAR_ID, calId);
        event.put(CalendarContract.Events.DTSTART, start);
        // A repeating event takes a duration instead of an end time: ten minutes, every day.
        event.put(CalendarContract.Events.DURATION, "PT10M");
        event.put(CalendarContract.Events.RRULE, "FREQ=DAILY");
        event.put(CalendarContract.Events.HAS_ALARM, 1);
        event.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());
        Uri newEvent = context.getContentResolver().insert(CALENDER_EVENT_URI, event);
        if (newEvent == null) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put(CalendarContract.Reminders.EVENT_ID, ContentUris.parseId(newEvent));
        values.put(CalendarContract.Reminders.MINUTES, aheadMinutes);
        values.put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT);
        context.getContentResolver().insert(CALENDER_REMINDER_URI, values);
    }

    /**
     * 已有日历账户时返回第一个的 id，否则建一个本地账户再返回；失败返回 -1
     */
    private static int checkAndAddCalendarAccount(Context context) {
        int oldId = checkCalendarAccount(context);
        if (oldId >= 0) {
            return oldId;
        }
        return addCalendarAccount(context) >= 0 ? checkCalendarAccount(context) : -1;
    }

    private static int checkCalendarAccount(Context context) {
        Cursor cursor = context.getContentResolver().query(CALENDER_URI, new String[]{CalendarContract.Calendars._ID}, null, null, null);
        if (cursor == null) {
            return -1;
        }
        try {
            return cursor.moveToFirst() ? cursor.getInt(0) : -1;
        } finally {
            cursor.close();
        }
    }

    private static long addCalendarAccount(Context context) {
        ContentValues values = new ContentValues();
        values.put(CalendarContract.Calendars.NAME, CALENDARS_NAME);
        values.put(CalendarContract.Calendars.ACCOUNT_NAME, CALENDARS_ACCOUNT_NAME);
        values.put(CalendarContract.Calendars.ACCOUNT_TYPE, CALENDARS_ACCOUNT_TYPE);
        values.put(CalendarContract.Calendars.CALENDAR_DISPLAY_NAME, CALENDARS_DISPLAY_NAME);
        values.put(CalendarContract.Calendars.VISIBLE, 1);
        values.put(CalendarContract.Calendars.CALENDAR_COLOR, Color.BLUE);
        values.put(CalendarContract.Calendars.CALENDAR_ACCESS_LEVEL, CalendarContract.Calendars.CAL_ACCESS_OWNER);
        values.put(CalendarContract.Calendars.SYNC_EVENTS, 1);
        values.put(CalendarContract.Calendars.CALENDAR_TIME_ZONE, TimeZone.getDefault().getID());
        values.put(CalendarContract.Calendars.OWNER_ACCOUNT, CALENDARS_ACCOUNT_NAME);
        values.put(CalendarContract.Calendars.CAN_ORGANIZER_RESPOND, 0);
        Uri uri = CALENDER_URI.buildUpon()
                .appendQueryParameter(CalendarContract.CALLER_IS_SYNCADAPTER, "true")
                .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_NAME, CALENDARS_ACCOUNT_NAME)
                .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_TYPE, CALENDARS_ACCOUNT_TYPE)
                .build();
        Uri result = context.getContentResolver().insert(uri, values);
        return result == null ? -1 : ContentUris.parseId(result);
    }
}
