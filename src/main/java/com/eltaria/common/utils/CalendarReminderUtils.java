/*
 * Adds and removes reminder events in the device calendar through the CalendarContract content
 * provider. addCalendarEvent first gets a calendar id from checkAndAddCalendarAccount, which
 * reuses the first calendar the provider returns or inserts a local one and then queries again. It
 * then inserts a 10-minute event and a reminder row linked to the new event's id.
 * deleteCalendarEvent scans every event and deletes those whose title equals the given one. The
 * calendar, event and reminder writes all need the app to hold the calendar permissions.
 */
package com.eltaria.common.utils;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.provider.CalendarContract;
import android.text.TextUtils;

import java.util.Calendar;
import java.util.TimeZone;

public class CalendarReminderUtils {
    private static String CALENDARS_NAME = "reminder";
    private static String CALENDARS_ACCOUNT_NAME = "calendar.example";
    private static String CALENDARS_ACCOUNT_TYPE = "com.example.calendar";
    private static String CALENDARS_DISPLAY_NAME = "Reminders";
    private static String CALENDER_URL = "content://com.android.calendar/calendars";
    private static String CALENDER_EVENT_URL = "content://com.android.calendar/events";
    private static String CALENDER_REMINDER_URL = "content://com.android.calendar/reminders";

    /**
     * Inserts a visible, syncing calendar with root access for the fixed account name and type,
     * and returns the new row id, or -1 when the provider returns no URI.
     */
    private static long addCalendarAccount(Context context) {
        TimeZone timeZone = TimeZone.getDefault();
        ContentValues values = new ContentValues();
        values.put(CalendarContract.Calendars.NAME, CALENDARS_NAME);
        values.put(CalendarContract.Calendars.ACCOUNT_NAME, CALENDARS_ACCOUNT_NAME);
        values.put(CalendarContract.Calendars.ACCOUNT_TYPE, CALENDARS_ACCOUNT_TYPE);
        values.put(CalendarContract.Calendars.CALENDAR_DISPLAY_NAME, CALENDARS_DISPLAY_NAME);
        values.put(CalendarContract.Calendars.VISIBLE, 1);
        values.put(CalendarContract.Calendars.CALENDAR_COLOR, Color.BLUE);
        values.put(CalendarContract.Calendars.CALENDAR_ACCESS_LEVEL, CalendarContract.Calendars.CAL_ACCESS_ROOT);
        values.put(CalendarContract.Calendars.SYNC_EVENTS, 1);
        values.put(CalendarContract.Calendars.CALENDAR_TIME_ZONE, timeZone.getID());
        values.put(CalendarContract.Calendars.OWNER_ACCOUNT, CALENDARS_ACCOUNT_NAME);
        values.put(CalendarContract.Calendars.CAN_ORGANIZER_RESPOND, 0);

        // The provider accepts writes to the calendars table only from a sync adapter, so the URI
        // carries CALLER_IS_SYNCADAPTER=true and the account name and type.
        Uri uri = Uri.parse(CALENDER_URL);
        uri = uri.buildUpon()
                .appendQueryParameter(CalendarContract.CALLER_IS_SYNCADAPTER, "true")
                .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_NAME, CALENDARS_ACCOUNT_NAME)
                .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_TYPE, CALENDARS_ACCOUNT_TYPE)
                .build();

        Uri result = context.getContentResolver().insert(uri, values);
        return result == null ? -1 : ContentUris.parseId(result);
    }

    /**
     * 添加事件
     *
     * @param context
     * @param eventTitle       事件名称，标题等信息
     * @param eventDescription
     * @param remindDateMillis 需要提醒事件的时间戳
     * @param remindAheadhour  提前多少分钟提醒
     */
    public static void addCalendarEvent(Context context, String eventTitle, String eventDescription, long remindDateMillis, int remindAheadhour) {
        if (context == null) {
            return;
        }

        //获取日历账户或创建
        int calId = checkAndAddCalendarAccount(context);
        // A negative id means no calendar could be found or created, so no event is written.
        if (calId < 0) {
            return;
        }

        //添加日历事件
        Calendar mCalendar = Calendar.getInstance();
        mCalendar.setTimeInMillis(remindDateMillis);
        // The event runs for 10 minutes from the reminder time. For example, a start of 1,000,000
        // ms gives an end of 1,000,000 + 600,000 = 1,600,000 ms.
        long start = mCalendar.getTime().getTime();
        mCalendar.setTimeInMillis(start + 10 * 60 * 1000);
        long end = mCalendar.getTime().getTime();
        ContentValues event = new ContentValues();
        event.put(CalendarContract.Events.TITLE, eventTitle);
        event.put(CalendarContract.Events.DESCRIPTION, eventDescription);
        event.put(CalendarContract.Events.CALENDAR_ID, calId);
        event.put(CalendarContract.Events.DTSTART, start);
        event.put(CalendarContract.Events.DTEND, end);
        event.put(CalendarContract.Events.HAS_ALARM, 1); // 开启
        // The event time zone is fixed to Asia/Shanghai, whatever the device zone is. The new
        // calendar uses the device default zone.
        event.put(CalendarContract.Events.EVENT_TIMEZONE, "Asia/Shanghai");
        Uri newEvent = context.getContentResolver().insert(Uri.parse(CALENDER_EVENT_URL), event);

        if (newEvent == null) { // 添加日历事件失败直接return
            return;
        }
        //事件提醒的设定
        long id = ContentUris.parseId(newEvent);
        ContentValues values = new ContentValues();
        values.put(CalendarContract.Reminders.EVENT_ID, id);
        values.put(CalendarContract.Reminders.MINUTES, remindAheadhour);//设置提前多少分钟提醒
        values.put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT);
        // 添加事件开始前的提醒
        Uri uri = context.getContentResolver().insert(Uri.parse(CALENDER_REMINDER_URL), values);
    }

    /**
     * 检查是否存在日历账户，如果有则返回有效ID，否则添加一个日历账户再返回
     */
    private static int checkAndAddCalendarAccount(Context context) {
        // When no calendar exists, the id comes from a second query after the insert rather than
        // from the insert itself. It is therefore the first calendar the provider lists.
        int oldId = checkCalendarAccount(context);
        if (oldId >= 0) {
            return oldId;
        } else {
            long addId = addCalendarAccount(context);
            if (addId >= 0) {
                return checkCalendarAccount(context);
            } else {
                return -1;
            }
        }
    }

    /**
     * 检查是否存在日历账户
     */
    private static int checkCalendarAccount(Context context) {
        // The query has no selection, so it returns every calendar the provider lists, including
        // ones from other accounts.
        Cursor cursor = context.getContentResolver().query(Uri.parse(CALENDER_URL), null, null, null, null);
        if (cursor == null) {
            if (cursor != null) {
                cursor.close();
            }
            return -1; // 查询返回空值
        }
        try {
            int count = cursor.getCount();
            if (count > 0) { //存在现有账户，取第一个账户的id返回
                cursor.moveToFirst();
                return cursor.getInt(cursor.getColumnIndex(CalendarContract.Calendars._ID));
            } else {
                return -1;
            }
        } finally {
            cursor.close();

        }

    }

    /**
     * 删除日历事件
     */
    public static void deleteCalendarEvent(Context context, String title) {
        if (context == null) {
            return;
        }
        // Every event in the provider is loaded and matched by title in code, not by a query
        // selection.
        Cursor eventCursor = context.getContentResolver().query(Uri.parse(CALENDER_EVENT_URL), null, null, null, null);
        if (eventCursor == null) {
            if (eventCursor != null) {
                eventCursor.close();
            }
            return;
        }
        try {
            if (eventCursor.getCount() > 0) { //遍历所有事件，找到title跟需要查询的title一样的项
                eventCursor.moveToFirst();
                while (!eventCursor.isAfterLast()) {
                    String eventTitle = eventCursor.getString(eventCursor.getColumnIndex("title"));

                    // An empty or null title matches nothing, so nothing is deleted. Every event
                    // with an equal title is deleted, not just the first.
                    if (!TextUtils.isEmpty(title) && title.equals(eventTitle)) {

                        // Calendars._ID is the shared "_id" column name, so it also reads the
                        // event row's id here.
                        int id = eventCursor.getInt(eventCursor.getColumnIndex(CalendarContract.Calendars._ID));//取得id

                        Uri deleteUri = ContentUris.withAppendedId(Uri.parse(CALENDER_EVENT_URL), id);
                        int rows = context.getContentResolver().delete(deleteUri, null, null);
                        // A result of -1 ends the scan at once, and any later matching events stay
                        // in place.
                        if (rows == -1) { //事件删除失败
                            return;
                        }

                    }
                    eventCursor.moveToNext();
                }
            }
        } finally {
            eventCursor.close();
        }
    }

}
