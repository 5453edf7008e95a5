/*
 * Reads incoming SMS PDUs from the broadcast intent and passes the first four-digit run in each
 * message body to the listener set through setMessageListener. Each PDU is handled on its own, so
 * a message split across several PDUs can report more than one code.
 */
package com.eltaria.login.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.SmsMessage;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 接收短信
 */
public class SMSReceiver extends BroadcastReceiver {
    private MessageListener mMessageListener;

    @Override
    public void onReceive(Context context, Intent intent) {
        //接收传递过来的短信
        Object[] objects = (Object[]) intent.getExtras().get("pdus");
        //短信拆分成组
        for (Object object : objects) {
            //每组短信转换成字节流并创建一个短信对象
            SmsMessage sms = SmsMessage.createFromPdu((byte[]) object);
            String msg = sms.getMessageBody();
            // Matches the first four digits in a row anywhere in the body, so "code 123456" yields
            // "1234".
            Pattern pattern = Pattern.compile("(\\d{4})");
            Matcher matcher = pattern.matcher(msg);
            if (matcher.find()) {
                String code = matcher.group(0);
                // With no listener set, the code is dropped.
                if (mMessageListener != null) {
                    mMessageListener.onReceived(code);
                }
            }
        }
    }

    public void setMessageListener(MessageListener mMessageListener) {
        this.mMessageListener = mMessageListener;
    }

    public interface MessageListener {
        void onReceived(String msg);
    }

}
