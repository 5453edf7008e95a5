/*
 * Polls the data provider for a device ID until one is found and stored. Each run returns at once
 * if the store already reports done. A non-empty ID other than "0" is saved and polling stops.
 * Otherwise the task reposts itself after its period, which is the only thing that keeps the loop
 * going.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.task;

import android.os.Handler;
import android.text.TextUtils;

import com.bytedance.sdk.commonsdk.biz.proguard.log.Logger2;
import com.bytedance.sdk.commonsdk.biz.proguard.app.AppInfo;

/**
 * 设备ID检测轮询定时器
 */
public class DeviceIdCheckTask extends PeriodicTask {

    public DeviceIdCheckTask(Handler handler,long delayMs, long periodMs) {
        super(handler,delayMs, periodMs);
    }

    @Override
    public void run() {
        if(AppInfo.getDeviceIdStore().isDone()){
            //已获取到设备ID，则不再继续检测
            Logger2.log("[DeviceIdTask] did is done, stop check.");
            return;
        }
        String deviceId = AppInfo.getDataProvider().getDeviceId();
        if(!TextUtils.isEmpty(deviceId) && !"0".equals(deviceId)){
            //获取成功立即停止
            AppInfo.getDeviceIdStore().save(deviceId);
            Logger2.log("[DeviceIdTask] did is " + deviceId);
            return;
        } else {
            // A period of 0 or less reposts without delay.
            scheduleAfter(getPeriodMs());
            Logger2.log("[DeviceIdTask] did is null, continue check.");
            return;
        }
    }


}
