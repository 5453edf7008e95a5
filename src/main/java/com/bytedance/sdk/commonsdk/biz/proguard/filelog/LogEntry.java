/*
 * Holds seven string fields describing one log event and renders them as a single comma-separated
 * line. The line starts with the current local time at millisecond precision, taken when toString
 * is called rather than when the object is built. The first four fields are written in full, and
 * the last three are shortened.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.filelog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import android.text.TextUtils;

public final class LogEntry {
    public String appId = null;
    public String detail = null;
    public String extra = null;
    public String tag = null;
    public String deviceId = null;
    public String content = null;
    public String eventId = null;

    /**
     * Stores the arguments as given, without checks; any of them may be null.
     */
    public LogEntry(
            String tag,
            String eventId,
            String appId,
            String deviceId,
            String content,
            String detail,
            String extra
    ) {
        this.tag = tag;
        this.eventId = eventId;
        this.appId = appId;
        this.deviceId = deviceId;
        this.content = content;
        this.detail = detail;
        this.extra = extra;
    }

    // 后三个字段最多保留前 20 个字符
    @Override
    public final String toString() {
        // A new formatter is created on each call, so concurrent toString calls share no formatter
        // state.
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmssSSS");
        Date now = Calendar.getInstance().getTime();
        StringBuffer buffer = new StringBuffer(format.format(now));
        // Null fields are written as the text "null" through string concatenation, for example
        // ",null".
        StringBuffer result = buffer.append("," + this.tag).append("," + this.eventId).append("," + this.appId).append("," + this.deviceId);
        String value = this.content;
        // A null or empty content takes the else branch and is written unchanged; a 25-character
        // value becomes its first 20 characters, and a value of exactly 20 stays the same.
        if (!TextUtils.isEmpty(value) && this.content.length() >= 20) {
            value = this.content.substring(0, 20);
        } else {
            value = this.content;
        }

        StringBuffer withContent = result.append("," + value);
        value = this.detail;
        String detailPart;
        if (!TextUtils.isEmpty(value) && this.detail.length() >= 20) {
            detailPart = this.detail.substring(0, 20);
        } else {
            detailPart = this.detail;
        }

        result = withContent.append("," + detailPart);
        value = this.extra;
        String extraPart;
        if (!TextUtils.isEmpty(value) && this.extra.length() >= 20) {
            extraPart = this.extra.substring(0, 20);
        } else {
            extraPart = this.extra;
        }

        // The result has eight comma-separated parts: the timestamp followed by tag, eventId,
        // appId, deviceId, content, detail and extra.
        return result.append("," + extraPart).toString();
    }
}
