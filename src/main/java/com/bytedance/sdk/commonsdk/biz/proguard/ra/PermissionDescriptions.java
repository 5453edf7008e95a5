/*
 * Maps Android permission strings to short Chinese labels and turns requested permissions into
 * display text. describePermissions looks each permission up in the shared static table and joins
 * the labels with commas. buildRationaleMessages folds related permissions into one titled
 * explanation per group. Both methods are static and read only constants or the table, which is
 * filled once when the class loads, so they can be called in any order.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.ra;

import android.Manifest;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Helper class to map and describe permissions.
 */
public class PermissionDescriptions {

    /**
     * Public and mutable, so any caller can add or replace entries, and describePermissions reads
     * whatever the map holds at call time. Keys are full permission names, including several
     * outside the android.permission namespace.
     */
    public static Map<String, String> permissionDescriptions;

    static {
        // A plain HashMap, so lookups need an exact string match and iteration order does not
        // follow insertion order.
        permissionDescriptions = new HashMap<>();
        permissionDescriptions.put("com.google.android.gms.permission.CAR_VENDOR_EXTENSION", "-");
        permissionDescriptions.put("com.google.android.gms.permission.CAR_MILEAGE", "--");
        permissionDescriptions.put("com.google.android.gms.permission.CAR_FUEL", "---");
        permissionDescriptions.put("android.permission.GET_ACCOUNTS", "读取账户信息");
        permissionDescriptions.put("android.permission.READ_CONTACTS", "读取联系人");
        permissionDescriptions.put("android.permission.WRITE_CONTACTS", "修改联系人信息");
        permissionDescriptions.put("android.permission.ANSWER_PHONE_CALLS", "接收来电");
        permissionDescriptions.put("android.permission.READ_PHONE_NUMBERS", "读取电话号码");
        permissionDescriptions.put("android.permission.READ_PHONE_STATE", "获取通话状态");
        permissionDescriptions.put("android.permission.ACCEPT_HANDOVER", "同时呼叫");
        permissionDescriptions.put("android.permission.CALL_PHONE", "拨打电话");
        permissionDescriptions.put("android.permission.USE_SIP", "获取sip服务");
        permissionDescriptions.put("com.android.voicemail.permission.ADD_VOICEMAIL", "允许添加语音邮件到系统");
        permissionDescriptions.put("android.permission.READ_CALENDAR", "读取系统日历");
        permissionDescriptions.put("android.permission.WRITE_CALENDAR", "修改系统日历");
        permissionDescriptions.put("android.permission.READ_CALL_LOG", "读取通话记录");
        permissionDescriptions.put("android.permission.WRITE_CALL_LOG", "修改通话记录");
        permissionDescriptions.put("android.permission.PROCESS_OUTGOING_CALLS", "监听、拦截播出电话");
        permissionDescriptions.put("android.permission.CAMERA", "相机");
        permissionDescriptions.put("android.permission.BODY_SENSORS", "身体传感器");
        permissionDescriptions.put("android.permission.ACCESS_FINE_LOCATION", "精确位置");
        permissionDescriptions.put("android.permission.ACCESS_COARSE_LOCATION", "大致位置");
        permissionDescriptions.put("com.google.android.gms.permission.CAR_SPEED", "获取车速");
        permissionDescriptions.put("android.permission.READ_EXTERNAL_STORAGE", "读取存储");
        permissionDescriptions.put("android.permission.WRITE_EXTERNAL_STORAGE", "修改存储");
        permissionDescriptions.put("android.permission.RECORD_AUDIO", "录音");
        permissionDescriptions.put("android.permission.READ_SMS", "读取短信");
        permissionDescriptions.put("android.permission.RECEIVE_WAP_PUSH", "接收网络推送");
        permissionDescriptions.put("android.permission.RECEIVE_MMS", "接收彩信");
        permissionDescriptions.put("android.permission.RECEIVE_SMS", "接收短信");
        permissionDescriptions.put("android.permission.SEND_SMS", "发送短信");
        permissionDescriptions.put("android.permission.ACTIVITY_RECOGNITION", "健康运动");
        // Several keys share the same dash value; lookup depends only on the key, so repeated
        // values do not interfere with each other.
        permissionDescriptions.put("android.permission.READ_CELL_BROADCASTS", "----");
        permissionDescriptions.put("com.google.android.providers.talk.permission.READ_ONLY", "----");
        permissionDescriptions.put("com.google.android.providers.talk.permission.WRITE_ONLY","----");
    }

    /**
     * Describes a list of permissions as a comma-separated string.
     * @param permissions One or more permissions to describe
     * @return A comma-separated String description.
     */

    public static String describePermissions(String... permissions) {
        // For each permission, get the description and place it in a List.
        if (permissions == null) {
            // A null array yields an empty string rather than an exception. An empty array reaches
            // the join below and also produces an empty string.
            return "";
        }
        List<String> descriptions = new ArrayList<>();
        for (String permission : permissions){
            // Concatenating with the empty string turns the lookup result into text, so a
            // permission missing from the table contributes the word null instead of throwing. For
            // example, CAMERA followed by an unlisted name gives 相机,null.
            descriptions.add(""+ permissionDescriptions.get(permission));
        }
        // Return a list of descriptions, separated by commas
        return android.text.TextUtils.join(",", descriptions);
    }

    /**
     * Creates a HashMap containing a rationale message for each permission passed.
     * Groups related permissions so that the message is more readable.
     *
     * @param permissions A list of permissions for which we want messages
     * @return A map keyed by a human-readable name with a value of the rationale message
     */

    public static HashMap<String, String> buildRationaleMessages (List<String> permissions) {
        // A null list gives an empty, mutable map, so callers can iterate the result without a
        // null check.
        if (permissions == null) {
            return new HashMap<>();
        }

        // Build up a map of human-readable permission groups and rationale messages
        HashMap<String, String> messages = new HashMap<>();

        // Each element must be non-null, because the first comparison calls equals on it.
        // Permissions outside the listed groups are skipped and add no entry.
        for (String permission : permissions) {
            // Read and write variants share one key, so the list [READ_CALENDAR, WRITE_CALENDAR,
            // CAMERA] yields two entries, not three.
            if (permission.equals(Manifest.permission.READ_CALENDAR) || permission.equals(Manifest.permission.WRITE_CALENDAR)) {
                // The containsKey guard keeps the first message stored for a group. Each group's
                // text is a constant, so a repeat would only write the same value again.
                if (!messages.containsKey("日历")) {
                    messages.put("日历", "示例应用需要您的同意,在提醒、签到等业务中使用您的日历");
                }
            } else if (permission.equals(Manifest.permission.CAMERA)) {
                if (!messages.containsKey("相机")) {
                    messages.put("相机", "示例应用需要您的同意，在发布动态、视频聊天等服务中使用您的相机");
                }
            } else if (permission.equals(Manifest.permission.ACCESS_FINE_LOCATION) || permission.equals(Manifest.permission.ACCESS_COARSE_LOCATION)) {
                if (!messages.containsKey("位置")) {
                    messages.put("位置", "示例应用需要您的同意，访问位置权限，为您定位您当前所在的城市，推荐与您同城的好友");
                }
            } else if (permission.equals(Manifest.permission.READ_EXTERNAL_STORAGE) || permission.equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                if (!messages.containsKey("存储")) {
                    messages.put("存储", "示例应用需要您的同意，在发布动态、视频聊天等服务中使用您的相册");
                }
            } else if (permission.equals(Manifest.permission.RECORD_AUDIO)) {
                if (!messages.containsKey("麦克风")) {
                    messages.put("麦克风", "示例应用需要您的同意，在发布动态、聊天等服务中使用您的麦克风");
                }
            } else if (permission.equals(Manifest.permission.ACTIVITY_RECOGNITION)) {
                if (!messages.containsKey("运动健康")) {
                    messages.put("运动健康", "示例应用想要访问您的健康数据以获取步数信息");
                }
            } else if (permission.equals(Manifest.permission.READ_PHONE_STATE)) {
                if (!messages.containsKey("手机状态信息")) {
                    messages.put("手机状态信息", "示例应用想要访问您的手机状态信息，以便在一键登录等业务中使用");
                }
            }
        }
        // Keys are Chinese group titles. Because the result is a HashMap, it has no guaranteed
        // order, so a caller that needs request order must track it separately.
        return messages;
    }

}
