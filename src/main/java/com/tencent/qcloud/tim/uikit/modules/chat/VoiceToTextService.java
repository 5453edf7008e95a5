/*
 * A process-wide singleton sends a voice message's sound URL to the server's soundTrans call and
 * reports the transcribed text to a single listener, tagged with the caller's message id. init
 * must run first to store the application Context that the response consumers need; without it,
 * each request fails at once through onError. The request runs on the IO scheduler, and callbacks
 * arrive on the main thread. The listener field is read only when a response arrives, so a
 * listener swapped in mid-request receives the earlier request's result.
 */
package com.tencent.qcloud.tim.uikit.modules.chat;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.api.IChatApi;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.json.JSONObject;

/**
 * 语音转文字服务类
 * 实现单例模式
 * 需要先调用init(Context)进行初始化
 */
public class VoiceToTextService {
    
    private static final String TAG = "VoiceToTextService";
    
    /**
     * volatile, so the double-checked lock in getInstance publishes a fully built instance to
     * other threads.
     */
    private static volatile VoiceToTextService instance;
    private OnVoiceToTextListener listener;
    private Context mContext;
    
    private VoiceToTextService() {
    }
    
    /**
     * 获取单例实例
     */
    public static VoiceToTextService getInstance() {
        if (instance == null) {
            synchronized (VoiceToTextService.class) {
                // The second null check, inside the lock, stops two threads that both passed the
                // first check from each creating an instance.
                if (instance == null) {
                    instance = new VoiceToTextService();
                }
            }
        }
        return instance;
    }
    
    /**
     * 转录语音为文字
     * @param soundPath 语音URL
     * @param messageId 消息ID，用于回调时标识
     */
    public void convertVoiceToText(String soundPath, final String messageId) {
        // Each early failure reports code -1 without contacting the server; with no listener set,
        // it fails silently.
        if (mContext == null) {
            if (listener != null) {
                listener.onError(messageId, -1, "服务未初始化，请先调用 init(Context)");
            }
            return;
        }
        
        if (TextUtils.isEmpty(soundPath)) {
            if (listener != null) {
                listener.onError(messageId, -1, "语音URL为空");
            }
            return;
        }
        
        IChatApi chatApi = RetrofitManager.getRetrofit().create(IChatApi.class);
        chatApi.soundTrans(soundPath)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(mContext) {
                    @Override
                    public void onSuccess(String jsonStr) throws Exception {
                        JSONObject jsonObject = new JSONObject(jsonStr);
                        // optString returns an empty string when the text key is missing, so a
                        // reply like {} is reported as "语音内容为空" rather than throwing.
                        String text = jsonObject.optString("text");
                        if (!TextUtils.isEmpty(text) && listener != null) {
                            listener.onSuccess(messageId, text);
                        } else if (listener != null) {
                            listener.onError(messageId, -1, "语音内容为空");
                        }
                    }
                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int code, String msg) throws Exception {
                        if (listener != null) {
                            listener.onError(messageId, -1, msg);
                        }
                        // The listener always receives -1, not the server code; the value returned
                        // to ThrowableConsumer is true only when code is positive.
                        return code > 0;
                    }
                });
    }
    
    /**
     * 初始化，保存应用Context
     */
    public void init(Context context) {
        if (context != null) {
            // Keeping the application Context rather than the caller's avoids holding an Activity
            // in this long-lived singleton; a null argument leaves any earlier Context in place.
            this.mContext = context.getApplicationContext();
        }
    }
    
    /**
     * 设置转文字回调监听
     */
    public void setOnVoiceToTextListener(OnVoiceToTextListener listener) {
        this.listener = listener;
    }
    
    /**
     * 转文字回调接口
     */
    public interface OnVoiceToTextListener {
        /**
         * 转文字成功
         * @param messageId 消息ID
         * @param text 转换后的文字
         */
        void onSuccess(String messageId, String text);
        
        /**
         * 转文字失败
         * @param messageId 消息ID
         * @param code 错误码
         * @param message 错误信息
         */
        void onError(String messageId, int code, String message);
    }
}
