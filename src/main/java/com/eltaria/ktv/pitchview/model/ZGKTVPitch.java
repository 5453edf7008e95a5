/*
 * Gson-mapped shape of the pitch response: a status code, a message, and a data object holding a
 * list of notes, each with a begin time, duration and value. The SerializedName annotations bind
 * the JSON keys, so renaming a Java field leaves parsing intact, but changing an annotation breaks
 * it.
 */
package com.eltaria.ktv.pitchview.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ZGKTVPitch {

    /**
     * ZegoPitchViewHelper.parsePitch treats only 0 as success and returns no notes for any other
     * code.
     */
    @SerializedName("code")
    private int code;

    @SerializedName("data")
    private DataModel data;

    @SerializedName("message")
    private String message;

    public int getCode() {
        return code;
    }

    public DataModel getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setData(DataModel data) {
        this.data = data;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public static class DataModel {
        @SerializedName("pitch")
        private List<PitchModel> pitch;

        public List<PitchModel> getPitch() {
            return pitch;
        }

        public void setPitch(List<PitchModel> pitch) {
            this.pitch = pitch;
        }

        public static class PitchModel {
            /**
             * Maps the snake_case key begin_time. When a key is absent from the JSON, Gson leaves
             * the field at its default, 0 for numbers and null for objects.
             */
            @SerializedName("begin_time")
            private long beginTime;

            @SerializedName("duration")
            private long duration;

            @SerializedName("value")
            private int value;

            public long getBeginTime() {
                return beginTime;
            }

            public long getDuration() {
                return duration;
            }

            public int getValue() {
                return value;
            }

            public void setBeginTime(long beginTime) {
                this.beginTime = beginTime;
            }

            public void setDuration(long duration) {
                this.duration = duration;
            }

            public void setValue(int value) {
                this.value = value;
            }
        }
    }
}
