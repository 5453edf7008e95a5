/*
 * Builds and posts app notifications through a ContextWrapper. On Android O and later the
 * constructor first registers the notification channel, plus a grouped message channel on one
 * device brand. Chained setters store options in fields. getNotification, sendNotification and
 * sendNotificationCompat read those fields each time they build, picking the platform builder on O
 * and later and the compat builder below it. Extra flag bits are ORed in after building. Options
 * stay set on the instance, so later notifications from the same object reuse them until changed.
 */
package com.eltaria.grayrelease;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationChannelGroup;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.widget.RemoteViews;

import androidx.annotation.RequiresApi;
import androidx.core.app.NotificationCompat;

import com.eltaria.util.SystemUtil;

/**
 * 创建通知工具类
 */

public class NotificationUtils extends ContextWrapper {

    /**
     * Cached by getManager on first use, so each send and cancel reuses one system
     * NotificationManager.
     */
    private NotificationManager mManager;

    public static final String CHANNEL_ID = "com.bxmb.xqd";//通知频道id
    public static final String MSG_CHANNEL_ID = "com.bxmb.xqd.msg";//消息通知频道
    public static final String GROUP_ID = "com.bxmb.xqd.group";//通知频道组 区别 频道id   在创建频道前创建组
    private static final String CHANNEL_NAME = "xqd";//频道名称


    /**
     * Options below are read on every build, so a value set once applies to all later
     * notifications from this object until it is set again. Zero, null or empty values leave the
     * builder's own default in place.
     */
    private boolean ongoing = false;
    private RemoteViews remoteViews = null;

    private PendingIntent intent = null;

    private String ticker = "";

    /**
     * Passed straight to setPriority; 0 equals Notification.PRIORITY_DEFAULT.
     */
    private int priority = 0;

    private boolean onlyAlertOnce = false;

    /**
     * Post time in epoch milliseconds; 0 leaves the builder's own timestamp.
     */
    private long when = 0;
    private Uri sound = null;
    private int defaults = 0;
    private long pattern[] = null;

    /**
     * Bits ORed into Notification.flags after build; this can only add bits and never clears ones
     * the builder set, such as auto-cancel.
     */
    private int[] flags;

    /**
     * An O+ notification names its channel, so the channel must exist before anything is posted.
     * It is registered here, before any build method can run; older releases have no channels.
     */
    public NotificationUtils(Context base) {
        super(base);
        //创建通知频道
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createNotificationChannel();
        }
    }

    @TargetApi(Build.VERSION_CODES.O)
    private void createNotificationChannel() {
        // Registers the channel every O+ build path uses: high importance, hidden on the lock
        // screen, red light, badge, and no channel sound. On O+ the channel rather than the
        // builder decides sound, so this channel stays silent.
        NotificationChannel channel = new NotificationChannel(CHANNEL_ID,
                CHANNEL_NAME, NotificationManager.IMPORTANCE_HIGH);
        channel.canBypassDnd();
        channel.enableLights(true);
        //设置在锁屏界面上是否显示此频道中的通知
        channel.setLockscreenVisibility(NotificationCompat.VISIBILITY_SECRET);
        //设置指示灯颜色
        channel.setLightColor(Color.RED);
        //是否显示角标
        channel.canShowBadge();
        channel.getAudioAttributes();
        channel.getGroup();
        //是否绕过免打扰模式
        channel.setBypassDnd(true);
        //设置提示音
        channel.setSound(null, null);
        channel.shouldShowLights();
        channel.setShowBadge(true);


        // Creating a channel whose id already exists, as happens on each construction, keeps
        // settings the user has changed.
        getManager().createNotificationChannel(channel);
        Log.d("DeviceBrand", "DeviceBrand: " + SystemUtil.getDeviceBrand());
        // Only on a device whose reported brand matches this string is a second, grouped channel
        // for messages created. The group is registered first because the channel refers to it by
        // GROUP_ID.
        if (SystemUtil.getDeviceBrand().equalsIgnoreCase("OPPO")) {
            NotificationManager NManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            // 消息组
            if (NManager != null) {
                NManager.createNotificationChannelGroup
                        (new NotificationChannelGroup(GROUP_ID, "消息通知"));
                NotificationChannel msgChannel = new NotificationChannel(MSG_CHANNEL_ID,
                        "好友消息", NotificationManager.IMPORTANCE_HIGH);
                msgChannel.setGroup(GROUP_ID);
                msgChannel.enableLights(true);
                msgChannel.enableVibration(true);
                NManager.createNotificationChannel(msgChannel);
            }
        }

    }

    /**
     * 获取通知
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    private Notification.Builder getChannelNotification
    (String title, String content, int drawable) {
        // Always posts on CHANNEL_ID. Optional fields are applied below only when set, so unset
        // ones keep builder defaults, and auto-cancel removes the notification when it is tapped.
        Notification.Builder builder = new Notification.Builder(getApplicationContext(), CHANNEL_ID)
                .setContentTitle(title).setContentText(content)
                .setSmallIcon(drawable)
                .setOngoing(ongoing)
                .setPriority(priority)
                .setOnlyAlertOnce(onlyAlertOnce)
                .setAutoCancel(true);

        if (remoteViews != null) {
            builder.setContent(remoteViews);
        }
        if (intent != null) {
            builder.setContentIntent(intent);
        }
        if (ticker != null && ticker.length() > 0) {
            builder.setTicker(ticker);
        }
        if (when != 0) {
            builder.setWhen(when);
        }
        if (sound != null) {
            builder.setSound(sound);
        }
        if (defaults != 0) {
            builder.setDefaults(defaults);
        }
        if (pattern != null) {
            builder.setVibrate(pattern);
        }
        return builder;
    }

    /**
     * 获取通知兼容
     */
    private NotificationCompat.Builder getNotificationCompat
    (String title, String content, int drawable) {
        NotificationCompat.Builder builder;
        // Below O the compat builder has no channel. The default priority set in that branch is
        // overwritten by the priority field a few lines later, so the field decides in both
        // branches.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder = new NotificationCompat.Builder(getApplicationContext(), CHANNEL_ID);
        } else {
            builder = new NotificationCompat.Builder(getApplicationContext());
            builder.setPriority(Notification.PRIORITY_DEFAULT);
        }
        builder.setContentTitle(title);
        builder.setContentText(content);
        builder.setSmallIcon(drawable);
        builder.setPriority(priority);
        builder.setOnlyAlertOnce(onlyAlertOnce);
        builder.setOngoing(ongoing);

        if (remoteViews != null) {
            builder.setContent(remoteViews);
        }
        if (intent != null) {
            builder.setContentIntent(intent);
        }
        if (ticker != null && ticker.length() > 0) {
            builder.setTicker(ticker);
        }
        if (when != 0) {
            builder.setWhen(when);
        }
        if (sound != null) {
            builder.setSound(sound);
        }
        if (defaults != 0) {
            builder.setDefaults(defaults);
        }
        // Unlike the platform builder path, the vibration pattern field is not read here.
        builder.setAutoCancel(true);

        return builder;
    }

    public void clearNotification() {
        getManager().cancelAll();
    }

    /**
     * Lazily fetches and caches the service; if the system returns null, the next call tries
     * again.
     */
    public NotificationManager getManager() {
        if (mManager == null) {
            mManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        }
        return mManager;
    }

    /**
     * 获取通知对象
     */
    public Notification getNotification(String title, String content, int drawable) {
        // Builds without posting, with the same builder choice and flag merging as
        // sendNotification, so the caller decides where the notification goes.
        Notification notification;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notification = getChannelNotification(title, content, drawable).build();
        } else {
            notification = getNotificationCompat(title, content, drawable).build();
        }
        // Each stored bit is ORed in. For example, flags holding FLAG_AUTO_CANCEL (0x10) become
        // 0x30 after setFlags(Notification.FLAG_NO_CLEAR) adds 0x20.
        if (flags != null && flags.length > 0) {
            for (int i = 0; i < flags.length; i++) {
                notification.flags |= flags[i];
            }
        }
        return notification;
    }

    /**
     * 发送通知
     */
    public void sendNotification(int id, String title, String content, int drawable) {
        Notification notification;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notification = getChannelNotification(title, content, drawable).build();
        } else {
            notification = getNotificationCompat(title, content, drawable).build();
        }
        if (flags != null && flags.length > 0) {
            for (int i = 0; i < flags.length; i++) {
                notification.flags |= flags[i];
            }
        }
        // Posting again with the same id replaces the earlier notification instead of adding a
        // second one.
        getManager().notify(id, notification);
    }

    /**
     * 发送通知
     */
    public void sendNotificationCompat(int id, String title, String content, int drawable) {
        // Always uses the compat builder, which on O+ is still tied to CHANNEL_ID; this is the
        // only difference from sendNotification.
        Notification notification = getNotificationCompat(title, content, drawable).build();
        if (flags != null && flags.length > 0) {
            for (int i = 0; i < flags.length; i++) {
                notification.flags |= flags[i];
            }
        }
        getManager().notify(id, notification);
    }


    public NotificationUtils setContent(RemoteViews remoteViews) {
        this.remoteViews = remoteViews;
        return this;
    }

    /**
     * 设置点击事件
     */
    public NotificationUtils setContentIntent(PendingIntent intent) {
        this.intent = intent;
        return this;
    }

    /**
     * 使用默认声音、震动、呼吸灯
     *
     * @param defaults Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE;
     */
    public NotificationUtils setDefaults(int defaults) {
        this.defaults = defaults;
        return this;
    }

    /**
     * Stores the varargs array as given. Calling with no arguments stores an empty array, which
     * the build methods skip.
     */
    public NotificationUtils setFlags(int... flags) {
        this.flags = flags;
        return this;
    }

    public NotificationUtils setOngoing(boolean ongoing) {
        this.ongoing = ongoing;
        return this;
    }

    public NotificationUtils setOnlyAlertOnce(boolean onlyAlertOnce) {
        this.onlyAlertOnce = onlyAlertOnce;
        return this;
    }

    public NotificationUtils setPriority(int priority) {
        this.priority = priority;
        return this;
    }

    public NotificationUtils setSound(Uri sound) {
        this.sound = sound;
        return this;
    }

    public NotificationUtils setTicker(String ticker) {
        this.ticker = ticker;
        return this;
    }

    /**
     * Read only by the platform builder path used on O+.
     */
    public NotificationUtils setVibrate(long pattern[]) {
        this.pattern = pattern;
        return this;
    }

    public NotificationUtils setWhen(long when) {
        this.when = when;
        return this;
    }
}
