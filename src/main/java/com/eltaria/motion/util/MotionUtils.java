/*
 * Reads step records from a content provider into a list, and reads a boolean feature flag by
 * calling a static method of a named class through reflection; the two helpers share no state.
 */
package com.eltaria.motion.util;

import android.content.Context;
import android.database.Cursor;

import com.eltaria.motion.bean.Step;
import com.eltaria.motion.cursor.Steps;

import java.util.LinkedList;

public class MotionUtils {
    public static LinkedList<Step> getAllSteps(Context context, String selection, String[] selectionArgs) {
        LinkedList<Step> steps = new LinkedList();
        // Rows come back ordered by _id ascending, so the list keeps the rows in id order.
        Cursor cursor = context.getContentResolver().query(Steps.CONTENT_URI, Steps.projection, selection, selectionArgs, "_id asc");
        if (cursor == null) {
            return steps;
        }
        if (cursor.moveToFirst()) {
            do {
                // Column indexes 0 to 4 assume the order of Steps.projection; reordering that
                // array changes which value lands in each Step field.
                steps.add(new Step(cursor.getInt(0), cursor.getLong(1), cursor.getLong(2), cursor.getInt(3), cursor.getInt(4)));
            } while (cursor.moveToNext());
        }
        cursor.close();
        return steps;
    }

    public static boolean getBoolean(String key, boolean defaultValue) throws Exception {
        return ((Boolean) Class.forName("miui.util.FeatureParser").getMethod("getBoolean", new Class[]{String.class, Boolean.TYPE}).invoke(null, new Object[]{key, Boolean.valueOf(defaultValue)})).booleanValue();
    }
}
