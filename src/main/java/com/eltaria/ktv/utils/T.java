/*
 * Shows a toast on the application context: long duration for text over 16 characters, short
 * duration for anything else, including null.
 */
package com.eltaria.ktv.utils;

import android.widget.Toast;

import com.eltaria.base.common.APPConfigs;

/**
 * 自定义toast
 */
public class T {

    public static void show(String content) {
        if (content != null && content.length() > 16) {
            Toast.makeText(APPConfigs.getInstance().getAppContext(), content, Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(APPConfigs.getInstance().getAppContext(), content, Toast.LENGTH_SHORT).show();
        }
    }

}
