package com.tencent.qcloud.tim.uikit.base;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the kit's activities: context is the activity itself, set before subclasses' onCreate
 * code runs.
 */
public class BaseActvity extends AppCompatActivity {

    protected Context context;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        context = this;
        super.onCreate(savedInstanceState);
    }
}
