/*
 * Mutable note record holding a start time, a duration and a pitch value.
 * ZegoPitchViewHelper.parsePitch fills it from the response's begin time, duration and value
 * fields.
 */
package com.eltaria.ktv.pitchview.model;

/**
 * Music pitch model.
 */
public class MusicPitch {
    public long startTime; // 音符开始时间
    public long duration; // 音符持续时间
    public int pitch; // 音高

    /**
     * The first argument fills startTime, and all values are stored unchecked, so zero or negative
     * durations pass through as given.
     */
    public MusicPitch(long time, long duration, int pitch) {
        this.startTime = time;
        this.duration = duration;
        this.pitch = pitch;
    }

    public long getDuration() {
        return duration;
    }

    public int getPitch() {
        return pitch;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setPitch(int pitch) {
        this.pitch = pitch;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }
}
