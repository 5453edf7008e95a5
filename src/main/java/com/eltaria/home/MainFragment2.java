package com.eltaria.home;

import android.content.Context;
import android.text.TextUtils;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * What is left of the second home page: the record of the user cards seen in its recommend and
 * newest lists (PredestinedMemberAdapter adds each card it binds there). A card counts once.
 */
public class MainFragment2 {

    private static final Set<String> scanUsers = Collections.synchronizedSet(new LinkedHashSet<>());

    public static void addScanUser(Context context, String uid) {
        if (!TextUtils.isEmpty(uid)) {
            scanUsers.add(uid);
        }
    }
}
