package im.zego.minigameengine.log;

import android.util.Log;

import com.tencent.smtt.utils.TbsLog;

public final class LogUtil2 {

    public static void logException(Throwable e, StringBuilder sb, String tag) {
        // The stack trace is appended to the caller's builder, so the caller's StringBuilder is
        // changed after this call.
        String stackTraceStr = Log.getStackTraceString(e);
        sb.append(stackTraceStr);

        TbsLog.i(tag, sb.toString());
    }

}
