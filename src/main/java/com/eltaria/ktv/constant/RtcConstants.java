/*
 * Default audio levels and a reverb table: an index from 0 to 8 selects both a display name and a
 * ZegoReverbPreset, in the same order.
 */
package com.eltaria.ktv.constant;

import im.zego.zegoexpress.constants.ZegoReverbPreset;

public class RtcConstants {

    /**
     * 主音量
     */
    public static final int VolumeNum = 80;
    /**
     * 耳返
     */
    public static final int HeadphoneMonitorVolumeNum = 50;
    /**
     * 采集音量
     */
    public static final int CaptureVolumeNum = 150;

    /**
     * Default preset index 0, which gives ZegoReverbPreset.NONE and the first name in the table.
     */
    public static final int ZegoReverbPresetType = 0;

    private static String[] mZegoReverbName = {"原声", "流行", "摇滚", "录音棚", "演唱会", "KTV", "房间", "大教堂", "音乐厅"};

    public static String getZegoReverbName(int index) {
        // Only the upper bound is checked: index 9 falls back to the first name, but a negative
        // index throws ArrayIndexOutOfBoundsException.
        if (index < mZegoReverbName.length) {
            return mZegoReverbName[index];
        }
        return mZegoReverbName[0];
    }

    public static ZegoReverbPreset getZegoReverbPreset(int index) {
        // Indices outside 0 to 8, negative ones included, fall through to NONE, unlike
        // getZegoReverbName, which throws on a negative index.
        if (index == 0) {
            return ZegoReverbPreset.NONE;
        } else if (index == 1) {
            return ZegoReverbPreset.POPULAR;
        } else if (index == 2) {
            return ZegoReverbPreset.ROCK;
        } else if (index == 3) {
            return ZegoReverbPreset.RECORDING_STUDIO;
        } else if (index == 4) {
            return ZegoReverbPreset.VOCAL_CONCERT;
        } else if (index == 5) {
            return ZegoReverbPreset.KTV;
        } else if (index == 6) {
            return ZegoReverbPreset.SOFT_ROOM;
        } else if (index == 7) {
            return ZegoReverbPreset.LARGE_ROOM;
        } else if (index == 8) {
            return ZegoReverbPreset.CONCERT_HALL;
        }

        return ZegoReverbPreset.NONE;
    }
}
