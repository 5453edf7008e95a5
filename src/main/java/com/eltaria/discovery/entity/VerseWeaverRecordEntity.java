/*
 * Holds one record made of text fields and a createdAt string that getFormattedTime turns into a
 * readable date.
 */
package com.eltaria.discovery.entity;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class VerseWeaverRecordEntity implements Serializable {

    public int id;
    public String title;
    public String content;
    public String createdAt;
    public String genderImage;
    public int status;
    public int layout;

    public String getFormattedTime() {
        if (createdAt == null || createdAt.isEmpty()) {
            return "";
        }

        try {

            // createdAt is read as seconds and scaled to milliseconds. For example, "60" becomes
            // 60000 ms, which prints as 1970-01-01 00:01 when the default zone is UTC. Non-numeric
            // text falls into the catch block and yields "".
            long timestamp = Long.parseLong(createdAt) * 1000L;
            // Creating a new SimpleDateFormat on each call avoids sharing that non-thread-safe
            // class. The format uses the default time zone as well as the default locale.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
            Date date = new Date(timestamp);
            return sdf.format(date);
        } catch (Exception e) {
            return "";
        }
    }
}
