package com.eltaria.motion.cursor;

import android.net.Uri;

/**
 * The contract of MIUI's step-counter provider that XiaomiStepParser reads through
 * MotionUtils.getAllSteps: its item table and the columns, in the order the Step constructor
 * takes them (id, begin time, end time, mode, steps).
 */
public final class Steps {

    public static final Uri CONTENT_URI = Uri.parse("content://com.miui.providers.steps/item");

    public static final String ID = "_id";
    public static final String BEGIN_TIME = "_begin_time";
    public static final String END_TIME = "_end_time";
    public static final String MODE = "_mode";
    public static final String STEPS = "_steps";

    public static final String[] projection = new String[]{ID, BEGIN_TIME, END_TIME, MODE, STEPS};

    private Steps() {
    }
}
