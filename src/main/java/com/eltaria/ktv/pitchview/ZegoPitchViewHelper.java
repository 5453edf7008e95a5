/*
 * Turns a parsed pitch response into a flat list of MusicPitch notes, and supplies a builder for
 * the pitch view's colours. parsePitch walks the nested ZGKTVPitch data and copies each note's
 * begin time, duration and value. getConfigBuilder returns a builder preloaded with default
 * colours; setters override them before build produces the config object. The two parts share no
 * state.
 */
package com.eltaria.ktv.pitchview;

import android.graphics.Color;

import com.eltaria.ktv.pitchview.model.MusicPitch;
import com.eltaria.ktv.pitchview.model.ZGKTVPitch;

import java.util.ArrayList;
import java.util.List;

public class ZegoPitchViewHelper {

    public static ZegoPitchViewUIConfigBuilder getConfigBuilder() {
        return new ZegoPitchViewUIConfigBuilder();
    }

    /**
     * 解析音高json数据
     */
    public static List<MusicPitch> parsePitch(ZGKTVPitch ZGKTVPitch) {
        List<MusicPitch> musicPitches = new ArrayList<>();
        // Any failed check, such as a null response, a nonzero code or a missing pitch list,
        // yields an empty list rather than null, so callers can iterate the result directly.
        if (ZGKTVPitch != null
                && ZGKTVPitch.getCode() == 0
                && ZGKTVPitch.getData() != null
                && ZGKTVPitch.getData().getPitch() != null) {
            for (ZGKTVPitch.DataModel.PitchModel pitchModel : ZGKTVPitch.getData().getPitch()) {
                // Null entries in the pitch array are skipped, and the remaining notes keep their
                // input order. For example, three entries with the middle one null give a two-item
                // list.
                if (pitchModel != null) {
                    MusicPitch musicPitch = new MusicPitch(
                            pitchModel.getBeginTime(),
                            pitchModel.getDuration(),
                            pitchModel.getValue());
                    musicPitches.add(musicPitch);
                }
            }
        }
        return musicPitches;
    }

    /**
     * Holds six ARGB colour ints, and each setter returns the builder so calls can be chained.
     */
    public static class ZegoPitchViewUIConfigBuilder {

        private int standardPitchColor;
        private int hitPitchColor;
        private int pitchIndicatorColor;
        private int staffColor;
        private int verticalLineColor;
        private int scoreTextColor;

        public ZegoPitchViewUIConfigBuilder() {
            // Color.parseColor accepts #RRGGBB or #AARRGGBB. Six-digit strings such as the hit
            // colour come out fully opaque, while eight-digit ones carry their own alpha byte.
            this.standardPitchColor = Color.parseColor("#FF5D3B94");
            this.hitPitchColor = Color.parseColor("#FF3751");
            this.pitchIndicatorColor = Color.parseColor("#FFFFFF");
            this.staffColor = Color.parseColor("#33FFFFFF");
            this.verticalLineColor = Color.parseColor("#FFA87BF1");
            this.scoreTextColor = Color.parseColor("#FFFFFFFF");
        }

        public ZegoPitchViewUIConfigBuilder setStandardPitchColor(int standardPitchColor) {
            this.standardPitchColor = standardPitchColor;
            return this;
        }

        public ZegoPitchViewUIConfigBuilder setHitPitchColor(int hitPitchColor) {
            this.hitPitchColor = hitPitchColor;
            return this;
        }

        public ZegoPitchViewUIConfigBuilder setPitchIndicatorColor(int pitchIndicatorColor) {
            this.pitchIndicatorColor = pitchIndicatorColor;
            return this;
        }

        public ZegoPitchViewUIConfigBuilder setStaffColor(int staffColor) {
            this.staffColor = staffColor;
            return this;
        }

        public ZegoPitchViewUIConfigBuilder setVerticalLineColor(int verticalLineColor) {
            this.verticalLineColor = verticalLineColor;
            return this;
        }

        public ZegoPitchViewUIConfigBuilder setScoreTextColor(int scoreTextColor) {
            this.scoreTextColor = scoreTextColor;
            return this;
        }

        /**
         * Each call creates a fresh config that copies the current int values. One builder can
         * therefore yield several configs, and later setter calls leave earlier configs unchanged.
         */
        public ZegoPitchViewUIConfig build() {

            ZegoPitchViewUIConfig zegoPitchViewUIConfig = new ZegoPitchViewUIConfig();
            zegoPitchViewUIConfig.setStandardPitchColor(standardPitchColor);
            zegoPitchViewUIConfig.setHitPitchColor(hitPitchColor);
            zegoPitchViewUIConfig.setPitchIndicatorColor(pitchIndicatorColor);
            zegoPitchViewUIConfig.setStaffColor(staffColor);
            zegoPitchViewUIConfig.setVerticalLineColor(verticalLineColor);
            zegoPitchViewUIConfig.setScoreTextColor(scoreTextColor);

            return zegoPitchViewUIConfig;
        }
    }
}
