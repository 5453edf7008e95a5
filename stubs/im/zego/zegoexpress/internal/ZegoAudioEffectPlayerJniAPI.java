// Stand-in for the ZEGO Express SDK's native audio-effect player bridge (im.zego:express-audio, JNI), which no registry here serves: there is no native engine, so creating a player fails with a negative code and every other call answers -1 or does nothing.
package im.zego.zegoexpress.internal;

import im.zego.zegoexpress.entity.ZegoAudioEffectPlayConfig;

class ZegoAudioEffectPlayerJniAPI {
    /** Error code given back while no native engine is present. */
    static final int ERROR_NO_ENGINE = -1;

    static int createZegoAudioEffectPlayerJni() {
        return ERROR_NO_ENGINE;
    }

    static void destroyAudioEffectPlayerJni(int index) {
    }

    static long getCurrentProgress(int audioEffectID, int index) {
        return ERROR_NO_ENGINE;
    }

    static long getTotalDuration(int audioEffectID, int index) {
        return ERROR_NO_ENGINE;
    }

    static int loadResourceJni(int audioEffectID, int index, String path) {
        return ERROR_NO_ENGINE;
    }

    static void pause(int audioEffectID, int index) {
    }

    static void pauseAll(int index) {
    }

    static void resume(int audioEffectID, int index) {
    }

    static void resumeAll(int index) {
    }

    static int seekToJni(int audioEffectID, int index, long millisecond) {
        return ERROR_NO_ENGINE;
    }

    static void setPlaySpeed(int audioEffectID, float speed, int index) {
    }

    static void setVolume(int audioEffectID, int volume, int index) {
    }

    static void setVolumeAll(int volume, int index) {
    }

    static void start(int audioEffectID, String path, ZegoAudioEffectPlayConfig config, int index) {
    }

    static void stop(int audioEffectID, int index) {
    }

    static void stopAll(int index) {
    }

    static void unloadResource(int audioEffectID, int index) {
    }
}
