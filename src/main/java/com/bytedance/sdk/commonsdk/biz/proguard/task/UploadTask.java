/*
 * Sends the collected parameters through EventUploader once per run. start posts reportTask
 * through TaskManager after 100 ms. reportTask clears its pending posts from the handler, then
 * passes a new UploadTask with delay 0 and period 30000 to TaskManager.execute. run never reposts
 * itself. Exceptions from reading parameters and from uploading are caught and ignored.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.task;

import android.content.Context;
import android.os.Handler;

import com.bytedance.sdk.commonsdk.biz.proguard.report.EventUploader;
import com.bytedance.sdk.commonsdk.biz.proguard.report.TaskManager;
import com.bytedance.sdk.commonsdk.biz.proguard.app.AppInfo;
import com.bytedance.sdk.commonsdk.biz.proguard.params.ReportParams;

import java.util.Map;

public class UploadTask extends PeriodicTask {

    public static Runnable reportTask = new Runnable() {
        @Override
        public void run() {
            // Drops any posts of reportTask still queued on this handler.
            TaskManager.getInstance().getHandler().removeCallbacks(this);//移除尚未执行的本任务
            TaskManager.getInstance().execute(new UploadTask(TaskManager.getInstance().getHandler(),0,30000, AppInfo.getContext()));
        }
    };
    public Context context;


    public static void start(){
        TaskManager.getInstance().postDelayed(reportTask,100); //100ms 之后执行
    }

    public UploadTask(Handler handler,long delayMs, long periodMs,Context context) {
        super(handler,delayMs, periodMs);
        this.context = context;
    }

    @Override
    public void run() {
        // Stays null if getParams throws, and the upload below is still attempted with null.
        Map<String, Object> params = null;
        try{
            params = AppInfo.getDataProvider().getParams();
        }catch (Throwable throwable){
        }
        try {
            EventUploader.getInstance().upload(params, ReportParams.current());
        }catch (Throwable throwable){
        }
    }
}
