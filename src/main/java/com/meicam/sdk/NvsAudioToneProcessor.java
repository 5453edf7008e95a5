/*
 * Wraps a native voice-changer object whose handle is kept in m_internalObject. The public
 * constructor creates it for one of the AUDIO_TONE_MODE values, processAudioSample and
 * setCustomToneModeParam forward work to it, and release or finalize destroy it. Every public
 * method checks the handle first, so after release each call does nothing instead of reaching
 * native code with a zero handle.
 */
package com.meicam.sdk;

import java.nio.ByteBuffer;

/**
 * 语音变声处理基类
 */
public class NvsAudioToneProcessor {

    private final String TAG = "NvsAudioToneProcessor";
    /**
     * Native handle: 0 means not created or already destroyed, and every method treats 0 as "do
     * nothing".
     */
    private long m_internalObject = 0;

    /**
     *  语音变声男声
     */
    public final static int AUDIO_TONE_MODE_MALE = 0;

    /**
     *  语音变声女声
     */
    public final static int AUDIO_TONE_MODE_FEMALE = 1;

    /**
     *  语音变声卡通
     */
    public final static int AUDIO_TONE_MODE_CARTOON = 2;

    /**
     *  语音变声快卡通
     */
    public final static int AUDIO_TONE_MODE_FASTCARTOON = 3;

    /**
     *  语音变声怪兽声
     */
    public final static int AUDIO_TONE_MODE_MONSTER = 4;

    /**
     * 语音变声自定义
     */
    public final static int AUDIO_TONE_MODE_CUSTOM = 5;

    /**
     * 语音变声回音
     */
    public final static int AUDIO_TONE_MODE_ECHO = 6;

    /**
     * 语音变声电音
     */
    public final static int AUDIO_TONE_MODE_WAHWAH = 7;

    /**
     * 语音变声混响
     */
    public final static int AUDIO_TONE_MODE_REVERB = 8;

    /**
     * Being private, this constructor keeps outside code from making an instance without a tone
     * mode.
     */
    private NvsAudioToneProcessor(){}

    /**
     * 语音变声构造函数
     * @param audioToneMode 变声类型 @link AUDIO_TONE_MODE
     */
    public NvsAudioToneProcessor(int audioToneMode){
        // The mode goes straight to native code with no range check here, and the returned handle
        // is what every later call uses.
        m_internalObject = nativeInit(audioToneMode);
    }

    /**
     * 析构函数
     * @throws Throwable
     */
    @Override
    public void finalize() throws Throwable {
        // The guard keeps a finalize that follows release from destroying the same native object a
        // second time.
        if (0 != m_internalObject) {
            nativeDestory(m_internalObject);
            m_internalObject = 0;
        }
        super.finalize();
    }

    /**
     * 释放对象
     */
    public void release(){
        if (0 != m_internalObject) {
            nativeDestory(m_internalObject);
        }
        // Zeroing after destroy turns repeated release calls and the later finalize into no-ops.
        m_internalObject = 0;
    }

    /**
     * 清除变声内部残留的源数据
     */
    public void clearRemainSamples(){
        if (0 != m_internalObject) {
            // Discards samples the native processor still holds from earlier calls, and does
            // nothing once released.
            nativeClearRemainSamples(m_internalObject);
        }
    }

    /**
     * 语音变声处理
     * @param audioSample 需要处理的音频采样
     */
    public void processAudioSample(NvsAudioSampleBuffers audioSample)
    {
        if (0 != m_internalObject) {
            // Buffer, sample rate, channel count, format and actual sample count all come from the
            // one NvsAudioSampleBuffers and are handed over together. audioSample is only read
            // while the handle is live.
            nativeProcessAudioSample(m_internalObject,audioSample.audioBuffer,audioSample.sampleRate,
                    audioSample.channelCount,audioSample.sampleformat,audioSample.actualSampleCount);
        }
    }

    /**
     * 设置语音变声自定义参数
     * @param pitchCent 音高
     * @param formantCent 第一共振峰参数
     * @param formantCent1 输出共振峰参数
     * @param useFormant 是否使用共振峰
     */
    public void setCustomToneModeParam(float pitchCent,float formantCent,float formantCent1,boolean useFormant)
    {
        if (0 != m_internalObject) {
            // All four values are forwarded unchanged, and nothing checks their ranges on the Java
            // side.
            nativeSetCustomToneModeParam(m_internalObject,pitchCent,formantCent,formantCent1,useFormant);
        }
    }

    private native long nativeInit(int audioToneMode);
    private native void nativeDestory(long internalObject);
    private native void nativeClearRemainSamples(long internalObject);
    private native void nativeProcessAudioSample(long internalObject, ByteBuffer audioSampleBuffer, int sampleRate, int channelCount, int sampleFormat, int actualSampleCount);
    private native void nativeSetCustomToneModeParam(long internalObject,float pitchCent,float firstFormantCent,float outFormantCent,boolean useFormant);

}
